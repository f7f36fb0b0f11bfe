/*
 * Runs ServiceFiltering.filtering_Category for request 91 against an open database connection,
 * printing every returned service ID followed by the total count.
 */
package org.zenvaro.cse.act.test;

import java.util.Iterator;

import org.zenvaro.cse.act.service.discover.ServiceFiltering;
import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class test_category_fuzzy {
	public static void main(String args[]){
		int RequestID = 91;
		System.out.println("the result is ************");
		ServiceFiltering sfilter = new ServiceFiltering();
		DataBaseTask db = new DataBaseTask();
		db.connectDB();	
		
		// The counter advances once per printed ID, so the final line equals the result size.
		int i=0;
		Iterator<Integer> ite = sfilter.filtering_Category(RequestID,db).iterator();
		while (ite.hasNext()){
		System.out.println(ite.next());
		i++;
		}
		System.out.println(i);
		db.closeDB();
	}

}
