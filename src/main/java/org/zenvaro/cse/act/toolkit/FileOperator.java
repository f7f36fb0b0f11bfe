/*
 * Small file helpers. `fileReader` returns a whole text file as one string, `FileSaver` writes a
 * string to a path, and `moveFile` copies and then deletes through `TansAct_Files`. Errors are
 * printed rather than thrown, so callers learn of failure only through a null or false result.
 */
package org.zenvaro.cse.act.toolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 功能：对文件进行读写操作
 **/
public class FileOperator {

	/**
	 * 方法名 fileReader 功能 读文件 输入 文档路径 输出 字符串
	 * 
	 **/
	public  String fileReader(String fPath) {
		FileReader file = null;
		// 打开文件
		try {
			file = new FileReader(fPath);
		} catch (FileNotFoundException e) {
			System.out.println("无法找到文件: " + fPath);
		}
		// 读文件内容
		if (file != null) {
			BufferedReader fileInput = new BufferedReader(file);
			String text = null;// 文档内容
			StringBuffer sb = new StringBuffer();
			try {
				while ((text = fileInput.readLine()) != null) {
					// Line breaks become single spaces and a trailing space is always left: lines
					// "a" and "b" give "a b ".
					sb.append(text + " ");// 每读一行放在缓存中
				}
			} catch (IOException e) {
				// After a read error, the text gathered so far is still returned.
				e.printStackTrace();
				System.out.println("读文件出错:" + fPath);
			} finally {
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return sb.toString();
		}
		// Null is returned only when the file could not be opened.
		return null;

	}

	/**
	 * 方法名 FileSaver 功能 存文件 输入 存入文件的内容 文档路径 输出
	 **/
	public  void FileSaver(String fContent, String fPath) {
		// 打开文件，如果文件不存在则创建一个文件
		File file = new File(fPath);
		try {
			// `FileWriter` creates the file or truncates an existing one before writing.
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write(fContent);// 写入文件
			fileWriter.close();// 关闭文件连接
		} catch (IOException e) {
			System.out.println("写文件出错");
		}

	}
	/*移动文件
	通过复制文件，删除源文件实现
	*/
	public boolean moveFile(String oldfile,String newfile){
		TansAct_Files tp = new TansAct_Files();
		try{
			// An exception from either step yields false; if it comes from the delete, the copy
			// has already been made.
			tp.Copy_File(oldfile, newfile);
			tp.delFile(oldfile);
			return true;
		}catch(Exception e){
			return false;			
		}		
	}

}
