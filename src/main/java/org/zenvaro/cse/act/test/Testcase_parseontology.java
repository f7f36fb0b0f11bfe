/*
 * Loads a local OWL file into a Jena OntModel through DownloadOntology and prints the URI of each
 * ontology property it lists. A URI containing "input" is printed twice: once inside the filter
 * and once unconditionally.
 */
package org.zenvaro.cse.act.test;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import org.zenvaro.cse.act.ontology.DownloadOntology;

public class Testcase_parseontology {
	public static void  main(String[] arg){
		
        String Ontofilename="G:/XSSD_Registry/data/owlstemp.owl";
		OntModel onto=null;
		try {
			DownloadOntology dl=new DownloadOntology();
			onto = dl.createOntModel(Ontofilename);
			
	        ExtendedIterator iterator = onto.listOntProperties();  
		     while (iterator.hasNext()) {  
		          Property property = (Property)iterator.next();   
		          String uri=property.getURI();
		          if(uri.contains("input")){
		           System.out.println(uri);
		          }
	           System.out.println(uri);
		     } 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
