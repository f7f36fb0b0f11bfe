/*
 * Converts a SAWSDL file to template text. It runs the SODL engine on the file with the SAWSDL2SPT
 * script, then reads back and deletes the file the engine writes beside the input.
 */
package org.zenvaro.cse.act.toolkit;

import java.io.File;

import org.act.sodl.engine.SODLEngine;
import org.act.sodl.exception.EngineExecutionException;

public class WSDLConvertion {
	
	public String converse(String filepath){
		String spt = null;
		// filepath must contain File.separator; otherwise lastIndexOf gives -1 and substring
		// throws.
		String url = filepath.substring(0, filepath.lastIndexOf(File.separator));
		
		//导入SAWSDL2SPT.sodl
		ConfigFileProvider cfp = new ConfigFileProvider();
		String sodl = cfp.getSAWSDL2SPT();
		
		createTemplet(filepath, sodl);
	
		//获得生成的spt文件的位置
		String fname = filepath.substring(filepath.lastIndexOf(File.separator) + 1);
		// Only the last extension is replaced: test2.0.wsdl becomes test2.0_templet.txt in the
		// same directory.
		fname = fname.substring(0,fname.lastIndexOf(".")) +"_templet.txt";
		//读取生成的spt文件
		FileOperator fop = new FileOperator();
		spt = fop.fileReader(url + File.separator + fname);	
		
		//删除生成的spt文件
		File file = new File(url + File.separator + fname);
		file.delete();
		return spt;
	}
	
	public static void main(String args[]){
		WSDLConvertion wc = new WSDLConvertion();
		wc.converse("C:\\Documents and Settings\\user\\桌面\\sawsdl\\sawsdl\\test2.0.wsdl");
	}
	/**
	 * Engine failures are only printed, so converse still goes on to read and delete the expected
	 * output file.
	 */
	public void createTemplet(String wsdlFile,String sodl){
		SODLEngine sodlEngine = new SODLEngine();
		try {
			sodlEngine.execute(wsdlFile, sodl);
		} catch (EngineExecutionException e) {
			e.printStackTrace();
		}
	}
}
