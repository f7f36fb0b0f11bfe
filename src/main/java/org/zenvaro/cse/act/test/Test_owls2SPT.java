/*
 * Converts one OWL-S file into service publish template text and saves it with the generated
 * templates, naming the output after the input file plus an .spt.txt suffix.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.publish.Owls2Spt;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Test_owls2SPT {
    public static void main(String[] args) throws Exception{
		FileOperator fop=new FileOperator();	
		String fileName = "ZipCodeFinder.owl";
		String test2=fop.fileReader("E:/testXSSD/ExampleForTest/owl-s/"+fileName);
        Owls2Spt oo=new Owls2Spt();
        String spt=oo.converse(test2);
        String filePath = "E:\\testXSSD\\createdFiles\\SPT\\"+fileName+".spt.txt";
        fop.FileSaver(spt, filePath);
    }
}
