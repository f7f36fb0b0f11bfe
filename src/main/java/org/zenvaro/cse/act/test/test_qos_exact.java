/*
 * Runs ExactMatching.Matching for request 93 and prints the first two values of each returned
 * float array on one line.
 */
package org.zenvaro.cse.act.test;

import java.util.Iterator;

import org.zenvaro.cse.act.service.discover.ExactMatching;

public class test_qos_exact {
	public static void main(String args[]){
		ExactMatching exact_match = new ExactMatching();
		int RequestID = 93;
		String QoSGrade = "Exact";
		Iterator<float[]> ite =exact_match.Matching(RequestID, QoSGrade).iterator();
		 while (ite.hasNext()){
			 float temp[]=ite.next();
			 // Reading index 1 below needs every array to hold at least two values.
			 System.out.print(temp[0]+"**************");
			 System.out.println(temp[1]);
		 }
	}

}
