/*
 * Hands a single remote ontology URL to OntologyandConceptPublish.downloadURL, which accepts a
 * list of URLs; here the list holds one entry.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;

import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;

public class Testcase_analyseConcept {
	public static void main(String[] arg)
	{
		  ArrayList<String> url =new ArrayList<String>();
		  OntologyandConceptPublish op=new OntologyandConceptPublish();
		  url.add("http://www.comp.lancs.ac.uk/owl_qos/qosont2.owl");
		  op.downloadURL(url);
	}
}
