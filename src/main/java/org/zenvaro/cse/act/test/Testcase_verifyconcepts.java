/*
 * Sends five ontology concept identifiers to ConceptVerify.verify and prints the size of the list
 * it returns, so the printed count can be set against the five inputs.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;

import org.zenvaro.cse.act.ontology.ConceptVerify;

public class Testcase_verifyconcepts {
	public static void main(String[] arg){
		ArrayList<String> concepturl = new ArrayList<String>();
		concepturl.add("http://www.comp.lancs.ac.uk/owl_qos/qosont2.owl#CustomerSatisfactionPercentage");
		concepturl.add("http://klt.inf.um.es/~poseacle/OpenEHR-SP-v1.0.owl#DV_GENERAL_TIME_SPECIFICATION");
		concepturl.add("http://www.comp.lancs.ac.uk/owl_qos/qosont2.owl#NumberOfCustomerProblems");
		concepturl.add("http://www.comp.lancs.ac.uk/owl_qos/qosont2.owl#MeanDownstreamDelay");
		concepturl.add("http://klt.inf.um.es/~poseacle/OpenEHR-SP-v1.0.owl#lijing");
		
		ConceptVerify cv=new ConceptVerify();
		// The returned list replaces the input reference, so the original list is no longer
		// reachable here.
		concepturl=cv.verify(concepturl);
		int i=concepturl.size();
		System.out.println(i);
	}

}
