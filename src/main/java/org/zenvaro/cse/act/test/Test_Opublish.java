/*
 * Asks OntologyandConceptPublish to download one ontology URL, then loads a local OWL file into an
 * in-memory Jena model. For every named class in that model, it prints the URI of each instance.
 */
package org.zenvaro.cse.act.test;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.impl.IndividualImpl;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.ArrayList;
import java.util.Iterator;

import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.toolkit.ClassNode;

/**
 * 
 * @description: Test downloading a domain ontology, then print the instances of the
 *               named classes in a local ontology file.
 * 
 */
public class Test_Opublish {
	public static void main(String[] args) {
		String URL = "http://sweet.jpl.nasa.gov/ontology/time.owl";
		ArrayList<String> urlList = new ArrayList<String>();
		
		urlList.add(URL);
		OntologyandConceptPublish dl = new OntologyandConceptPublish();
		dl.downloadURL(urlList);
		
		scan();
		
	}
	
	@SuppressWarnings("unchecked")
	public static void scan(){
		{
			OntModel ontModel = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM);
	    	String file_name = "G:/XSSD_Registry/data/test/currency.owl";
	    	try{
				//read from one file
				ontModel.read("file:///" + file_name);
				
			} catch ( NullPointerException e ) {
				System.out.println( "找不到指定的文件" );
			} catch ( Exception e1 ) {
				e1.printStackTrace();
				System.out.println( "无法解析的领域本体" );
			}
			
			// Reached even after a read error, in which case the model holds whatever was parsed,
			// possibly nothing.
			ExtendedIterator iterator = ontModel.listClasses();
			while(iterator.hasNext()){
				OntClass c = (OntClass)iterator.next();
				// Anonymous classes have no URI, so they are skipped before setNode calls getURI.
				if (c.isAnon()) continue;
				
				setNode( c );
			}
			
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private static void setNode( OntClass ont ) {
    	ClassNode node = new ClassNode();
    	node.name = ont.getURI().substring(ont.getURI().indexOf('#')+1);
    	
    	Iterator i = ont.listInstances();
    	if (!i.hasNext()){
    		return;
    	}else{
    		// A second iterator is taken because the first one was used only to test for
    		// emptiness.
    		ExtendedIterator iterator = ont.listInstances();
			
			while( iterator.hasNext() ){
				// The cast relies on Jena returning its IndividualImpl for each instance.
				IndividualImpl sp = (IndividualImpl) iterator.next();
				String strSP = sp.getURI();
				System.out.print(strSP+"\n");
				
			}
    	}
    	
    }
}
