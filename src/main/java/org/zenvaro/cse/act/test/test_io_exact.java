/*
 * Runs ExactMatching.Matching for request 93 with the Exact grade and ignores the returned list.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.discover.ExactMatching;

public class test_io_exact {
	public static void main(String args[]){
		ExactMatching exact_match = new ExactMatching();
		int RequestID = 93;
		String QoSGrade = "Exact";
		exact_match.Matching(RequestID, QoSGrade);
	}
		
}
