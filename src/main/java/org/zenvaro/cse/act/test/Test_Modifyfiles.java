package org.zenvaro.cse.act.test;

import java.io.File;

import org.zenvaro.cse.act.toolkit.FileOperator;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

/**
 * 
 * @description: SPT files and SRT files can be modified with correct host
 *
 */
public class Test_Modifyfiles {

	public static void main(String[] args) {
		FileOperator fop = new FileOperator();
		TansAct_Files myfile = new TansAct_Files();
		
		
		String path = "G:/2007项目/六方/项目进展/20090928结题验收/演示程序/XSSD_Registry&Client/deploy files and data/data/SAWSDL&OWLS for test/Service_1007-有8080版";
    	File folder = new File(path);
    	File[] files = folder.listFiles();
    	String spt = "";
    	String newstr = "";
    	
    	for(int i = 0;i<files.length;i++){
    		// Each file has its own try, so one file that fails does not stop the rest.
    		try {
    			spt = fop.fileReader(files[i].getAbsolutePath());
    			newstr = spt.replaceAll("http://127.0.0.1", "http://127.0.0.1:8080");
    			myfile.Write_txt_File_NEW(files[i].getAbsolutePath(), newstr);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
		
	}	
}
