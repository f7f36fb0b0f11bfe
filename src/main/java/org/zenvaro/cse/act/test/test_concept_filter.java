/*
 * Runs ServiceFiltering.filtering_Ontology for request 92 over a fixed list of candidate service
 * IDs with the Fuzzy QoS grade, printing each ID it returns between opening and closing the
 * database connection.
 */
package org.zenvaro.cse.act.test;

import java.util.ArrayList;
import java.util.Iterator;

import org.zenvaro.cse.act.service.discover.ServiceFiltering;
import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class test_concept_filter {
	public static void main(String args[]){
		int RequestID = 92;
		ArrayList<Integer> candidate = new ArrayList<Integer>();
		
		candidate.add(103);
		candidate.add(103);
		candidate.add(108);
		candidate.add(109);
		candidate.add(123);
		candidate.add(117);
		candidate.add(168);
		candidate.add(169);
		candidate.add(167);
		candidate.add(170);

		String QoSGrade = "Fuzzy";
		DataBaseTask db = new DataBaseTask();
		db.connectDB();	
		System.out.println("the result is *************");
		ServiceFiltering sfilter = new ServiceFiltering();
		Iterator<Integer> ite = sfilter.filtering_Ontology(QoSGrade, candidate, RequestID, db).iterator();
		// Unlike the category runs, no count is kept; only the IDs are printed.
		while (ite.hasNext()){
		System.out.println(ite.next());
		}
		db.closeDB();
	}
}
