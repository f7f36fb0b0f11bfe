/*
 * Reads a stored request template from a local file, passes its text to Matching.Find_Services and
 * prints the answer. The static FileOperator is shared by all calls to toMyString.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.discover.Matching;
import org.zenvaro.cse.act.toolkit.FileOperator;

/**
 * 
 * @description: Test the Find_Services() in Matching
 *
 */
public class Test_Sdiscover {
	
	private static FileOperator fop = new FileOperator(); 
	
	public static void main(String[] args){
		Matching mat = new Matching();
		String srt = toMyString("G:/XSSD_Registry/data/test/SRT[8].txt");
		String answer = mat.Find_Services(srt);
		
		System.out.print(answer);
	}
	
	public static String toMyString(String fPath){
		String fContent = fop.fileReader(fPath);
		return fContent;
	}

}
