/*
 * Checks concept URLs against the OntologyConcepts cache and collects those it lacks, skipping
 * empty strings.
 */
package org.zenvaro.cse.act.ontology;

import java.util.ArrayList;
import java.util.Iterator;

public class ConceptVerify {

	/**
	 * Never cleared, so repeated verify calls on one instance keep appending here.
	 */
	public ArrayList<String> wrongConceptList;

	public ConceptVerify() {
		wrongConceptList = new ArrayList<String>();
	}

	public ArrayList<String> verify(ArrayList<String> urlList) {
		String tmp = null;
		Iterator<String> ite = urlList.iterator();
		while (ite.hasNext()) {
			tmp = ite.next();
			if (tmp.equals("")) {
				continue;
			}
			if (!OntologyConcepts.isContained(tmp)) {
				wrongConceptList.add(tmp);
			}
		}
		return wrongConceptList;
	}
}
