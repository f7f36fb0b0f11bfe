/*
 * Converts SAWSDL text into an SPT template string. It saves the text as a temporary .wsdl file,
 * passes that path to XMLHandler.saAbstract, and then deletes the file. getSawsdlUrl must run
 * first because saAbstract takes a file path, not the text.
 */
package org.zenvaro.cse.act.service.publish;

import java.io.File;

import org.zenvaro.cse.act.toolkit.FileOperator;

public class Sawsdl2Spt {
	/**
	 * 将填写的内容转换为SPT模板
	 * @param sawsdl
	 */
	public String converse(String sawsdl){
		// Stays empty if saAbstract throws, so callers get "" on failure.
		String spt_str = "";
		XMLHandler hh = new XMLHandler();
		
		/*获取sawsdl文件所在的系统目录路径*/
		String url = this.getSawsdlUrl(sawsdl);
		System.out.println(url);
		/*调用hh内部方法saAbstract,返回填好的spt模板字符串*/
		try {
			spt_str = hh.saAbstract(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			/*删除临时文件*/
			File file = new File(url);
			file.delete();
			file = new File("c://");
			file.delete();
		}
		System.out.println(spt_str);
		return spt_str;
	}
	/**
	 * 保存sawsdl文档到本地
	 * @param fcontent
	 * @return
	 */
	private String getSawsdlUrl(String fcontent){
		File dir = new File("c://");
		String temp = "";
		if (dir.isDirectory() && dir.exists()){ //目录存在
			FileOperator fop = new FileOperator();
			temp = dir+File.separator+"temp_sawsdl.wsdl";
			fop.FileSaver(fcontent, temp);
		}
		else{ //目录不存在
			dir.mkdir();
			FileOperator fop = new FileOperator();
			temp = dir+File.separator+"temp_sawsdl.wsdl";
			fop.FileSaver(fcontent, temp);
		}
		return temp;
	}
}
