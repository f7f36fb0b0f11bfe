/*
 * Reads one WSDL file and one OWL file from disk, converts each text with its matching converter
 * to SPT form, and prints both results.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.publish.Owls2Spt;
import org.zenvaro.cse.act.service.publish.Sawsdl2Spt;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class testX2SPT {

	public static void main(String[] args) throws Exception {
		FileOperator fop = new FileOperator();
		
		String test1 = fop.fileReader("G:/XSSD_Registry/data/test/WsMachineIDList.wsdl");
		Sawsdl2Spt ss = new Sawsdl2Spt();
		String sawsdlSpt = ss.converse(test1);
		// print adds no newline, so the two outputs run together on the console.
		System.out.print(sawsdlSpt);
		
		String test2 = fop.fileReader("G:/XSSD_Registry/data/test/(260)(20211)GetUpdate.owl");
		Owls2Spt oo = new Owls2Spt();
		String owlSpt = oo.converse(test2);
		System.out.print(owlSpt);
	}
}
