/*
 * Runs FuzzyMatching.Matching for request 30 with another QoS grade than test_io_fuzzy and prints
 * the first two values of each returned array.
 */
package org.zenvaro.cse.act.test;

import java.util.Iterator;

import org.zenvaro.cse.act.service.discover.FuzzyMatching;

public class test_qos_fuzzy {
	public static void main(String args[]){
		FuzzyMatching fuzzy_match = new FuzzyMatching();
		int RequestID = 30;
		String QoSGrade = "";
		Iterator<float[]> ite=fuzzy_match.Matching(RequestID, QoSGrade).iterator();
		while (ite.hasNext()){
			float temp[]=ite.next();
			System.out.print(temp[0]+"**************");
			System.out.println(temp[1]);
		}		
	}

}
