/*
 * Downloads one ontology from a fixed URL through DownloadOntology.downloads and prints the
 * integer that call returns.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.ontology.DownloadOntology;

public class Testcase_downloadontology {
	public static void main( String[] arg )
	{  
		   String OntoURL="http://141.89.100.105/owl2/gold03-extended.owl";
		   DownloadOntology dl  = new DownloadOntology();
		   int id=dl.downloads(OntoURL);
		   System.out.println(id);
	}

}
