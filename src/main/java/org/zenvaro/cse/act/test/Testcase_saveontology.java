/*
 * Passes one ontology URL on the loopback address to OntologyandConceptPublish.downloadURL, which
 * accepts a list of URLs; here the list holds one entry.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;

import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;

public class Testcase_saveontology
{
	public static void main(String[] arg)
	{
		  ArrayList<String> url =new ArrayList<String>();
		  OntologyandConceptPublish op=new OntologyandConceptPublish();
		  url.add("http://127.0.0.1/ontology/simplified_sumo.owl");
		  op.downloadURL(url);
	}
}
