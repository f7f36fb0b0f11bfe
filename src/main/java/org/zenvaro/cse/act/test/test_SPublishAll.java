/*
 * Publishes every file in one folder through ServicePublish, deleting each file whose publish call
 * returns an integer string, then prints the start time and the elapsed nanoseconds. A failing
 * file is logged and left in the folder, so a rerun retries only those.
 */
package org.zenvaro.cse.act.test;

import java.io.File;

import org.apache.log4j.Logger;
import org.zenvaro.cse.act.service.publish.ServicePublish;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class test_SPublishAll {
	static Logger logger = Logger.getLogger(test_SPublishAll.class.getName());
	public static void main(String[] args){
		
		FileOperator fop = new FileOperator();
		String path="G:/Service_1007";
		File folder = new File(path);
		File[] files = folder.listFiles();
		long kk=System.nanoTime();
		System.out.println(kk);
		for (int i = 0; i < files.length; i++) {
			
			try{
				
				String temp;
				ServicePublish mp = new ServicePublish();
				temp = fop.fileReader(files[i].getAbsolutePath());
				String a = mp.Publish_Service(temp);
				// The parsed value is discarded; parsing only throws when the result is not an
				// integer, which skips the delete below.
				Integer.parseInt(a);
				files[i].delete();
			} catch (Exception e) {
				logger.debug("failed "+files[i].getAbsolutePath());
				logger.debug(e.getMessage());
				e.printStackTrace();
			}
		}
		long result=System.nanoTime()-kk;
		System.out.println(result);
	}
	

}
