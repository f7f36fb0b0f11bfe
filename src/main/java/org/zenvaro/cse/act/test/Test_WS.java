/*
 * Exercises the registry facade from one entry point. It deletes a service by numeric id,
 * publishes a service description read from disk, runs a query loaded from a request file and
 * looks up a service id by WSDL address. It then prints the service and ontology listings and
 * finally publishes an ontology from a URL list. Each step runs against whatever state the earlier
 * calls left in the registry.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;

import org.zenvaro.cse.act.api.XSSD_API;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Test_WS {
	private static FileOperator fop=new FileOperator();

   public static void main(String[] args){

   XSSD_API ServiceInvoke = new XSSD_API();
   int service_id = 24;
   String srt = fop.fileReader("G:/XSSD_Registry/data/test/SRT[3].txt");
   String swsl=fop.fileReader("G:/XSSD_Registry/data/test/(260)(20211)GetUpdate.owl");
   String WSDL_Address = "http://webservices.amazon.com/AWSECommerceService/AWSECommerceService1.wsdl";
   ArrayList<String> url_List=new ArrayList<String>();
   
   //delete service
   String result = ServiceInvoke.deleteService(service_id);
   System.out.print(result);
   
   //publish service
   result =  ServiceInvoke.publishService(swsl);
   System.out.print(result);
   
   //find service
   result = ServiceInvoke.findService(srt);
   System.out.print(result);
   
   //search service
   int res = ServiceInvoke.searchServiceID(WSDL_Address);
   System.out.print(res);
   
   //service list
   ArrayList<String> rt = ServiceInvoke.serviceList();
   for(int i=0 ; i<rt.size();i++){
	   System.out.println(rt.get(i));
   }
   
   //ontology list
   ArrayList<String> OL = ServiceInvoke.ontologyList();
   for(int i=0 ; i<OL.size() ; i++){
       System.out.println(OL.get(i));
   }
   
   //publish ontology
   url_List.add("http://on.cs.unibas.ch/svn/repos/on/trunk/on-owls/resource/owl/currency.owl");
   // publishOntology accepts a list of URLs; here the list holds a single entry.
   int re = ServiceInvoke.publishOntology(url_List);
   System.out.print(re);

   }
}
