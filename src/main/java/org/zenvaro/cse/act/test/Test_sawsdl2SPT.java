/*
 * Converts one SAWSDL WSDL file into service publish template text and saves it with the generated
 * templates, naming the output after the input file plus an .spt.txt suffix.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.publish.Sawsdl2Spt;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Test_sawsdl2SPT {
    public static void main(String[] args) {
    	FileOperator fop=new FileOperator();	
		String fileName = "WsMachineIDList_sawsdl_1.wsdl";
		String test1=fop.fileReader("E:/testXSSD/ExampleForTest/sawsdl/"+fileName);
        Sawsdl2Spt ss=new Sawsdl2Spt();
        String spt=ss.converse(test1);
        String filePath = "E:\\testXSSD\\createdFiles\\SPT\\"+fileName+".spt.txt";
        fop.FileSaver(spt, filePath);
    }
}
