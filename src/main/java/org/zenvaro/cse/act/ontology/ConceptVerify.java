package org.zenvaro.cse.act.ontology;

import java.util.ArrayList;
import java.util.Iterator;

import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class ConceptVerify {

	public ArrayList<String> wrongConceptList;

	public ConceptVerify() {
		wrongConceptList = new ArrayList<String>();
	}

	public ArrayList<String> verify(ArrayList<String> urlList) {
		String tmp = null;
		boolean is;
		Iterator<String> ite = urlList.iterator();
		DataBaseTask db = new DataBaseTask();
		db.connectDB();
		while (ite.hasNext()) {
			tmp = ite.next();
			if (tmp.equals("")) {
				continue;
			}
			is = OntologyConcepts.isContained(tmp);
			if (is == false) {
				wrongConceptList.add(tmp);
			}
		}
		db.closeDB();
		return wrongConceptList;
	}
}
