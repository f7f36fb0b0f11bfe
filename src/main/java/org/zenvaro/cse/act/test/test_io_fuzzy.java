/*
 * Runs FuzzyMatching.Matching for request 30 with the Fuzzy grade; the returned list's size is
 * read but neither stored nor printed.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;

import org.zenvaro.cse.act.service.discover.FuzzyMatching;

public class test_io_fuzzy {
	public static void main(String args[]){
		FuzzyMatching fuzzy_match = new FuzzyMatching();
		int RequestID = 30;
		String QoSGrade = "Fuzzy";
		ArrayList<float[]> matches = fuzzy_match.Matching(RequestID, QoSGrade);
		matches.size();
	}

}
