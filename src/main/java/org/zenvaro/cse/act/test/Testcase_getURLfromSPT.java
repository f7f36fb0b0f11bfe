/*
 * Reads a semantic service description and converts it to template text with the OWL-S or SAWSDL
 * converter. It then parses that text into a ServicePublishTemplate and prints the ontology URLs
 * extracted from it. Input containing an owl:Ontology element is treated as OWL-S; anything else
 * is treated as SAWSDL.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;

import org.act.xservices.rt.metaset.Metaset;
import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.service.publish.Owls2Spt;
import org.zenvaro.cse.act.service.publish.Sawsdl2Spt;
import org.zenvaro.cse.act.service.publish.ServicePublish;
import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Testcase_getURLfromSPT {
	  private static FileOperator fop=new FileOperator();
	  
	  public static void main(String[] arg)throws Exception
	  {
		  String SWSL=fop.fileReader("G:/XSSD_Registry/data/test/SAWSDL/WsRangeForBlackList_sawsdl.wsdl");
		  ServicePublish mp=new ServicePublish();
		  ArrayList<String> ontoURLs=new ArrayList<String>();
	      Owls2Spt OWLS=new Owls2Spt();
		  Sawsdl2Spt SAWSDL = new Sawsdl2Spt();
		  String SPT;
			if (SWSL.contains("<owl:Ontology")) {
				/* is a OWL-S service */
				SPT = OWLS.converse(SWSL);
			} else {
				/* is a SAWSDL service */
				SPT = SAWSDL.converse(SWSL);
				// The text from the first DomainOntology tag up to the last closing Service tag is
				// cut out and later reattached to the Service element as attributes.
				int i = SPT.indexOf("<DomainOntology>");
				int j = SPT.lastIndexOf("</Service>");
				String sub_String = SPT.substring(i, j);
				SPT = SPT.replace(sub_String, "");
				int serviceStart = SPT.indexOf("<Service");
				sub_String=sub_String.replaceAll("<DomainOntology>","");
				// Splitting on the closing tag leaves one piece per ontology, plus any text that
				// followed the last one.
				String[] modelreference=sub_String.split("</DomainOntology>");
				// move each domain ontology into a modelreference attribute of the Service element
				for(int n=0;n<modelreference.length;n++)
					if(modelreference[n].length()>0)
					{
						// serviceStart+8 points just past the eight characters of "<Service", so
						// each pass inserts modelreferenceN right after the tag name. Later
						// entries land before earlier ones; for example, two ontologies give
						// modelreference2 followed by modelreference1. Empty pieces are skipped,
						// but n still advances, so the numbers follow the pieces' positions.
						SPT = SPT.substring(0,serviceStart+8)+"  "+"modelreference"+(n+1)+"= \""+modelreference[n]+"\""+" "+SPT.substring(serviceStart+8,SPT.length());
					}
			}
		  Metaset MySPT = mp.publishservice(SPT);
		  try {
			  OntologyandConceptPublish op=new OntologyandConceptPublish();
		      ServicePublishTemplate SPTp =mp.SPT_Transform(MySPT);
			  ontoURLs=op.extractURL(SPTp);
			  for(int i=0;i<ontoURLs.size();i++){
			   	  System.out.println(ontoURLs.get(i));
			   }

		} catch (Exception e) {
			e.printStackTrace();
		}
  }
	

}
