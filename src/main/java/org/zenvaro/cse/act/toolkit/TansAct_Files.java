/*
 * Small file helpers that work on paths given as strings: copying, deleting, reading a whole text
 * file, checking whether a line is present, creating a file, and appending or overwriting text.
 * The line-based methods pair up: Write_txt_File puts each value on its own line, so
 * ReadandCompare can later find it by an exact whole-line match. Every method prints the stack
 * trace on an exception, and only Copy_File and delFile rethrow it.
 */
package org.zenvaro.cse.act.toolkit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;

public class TansAct_Files {		// 文件操作
	
	/**
	 * Copies in buffer-sized chunks and prints the running byte total after each chunk; when the
	 * source does not exist, no target file is written.
	 */
	public void Copy_File(String oldPath, String newPath) throws Exception {
	      
		  try { 
		      int bytesum = 0; 
		      int byteread = 0; 
		      File oldfile = new File(oldPath); 
		      if (oldfile.exists()) { // 文件存在时 
		       	   InputStream inStream = new FileInputStream(oldPath); // 读入原文件 	  
		       	   FileOutputStream fs = new FileOutputStream(newPath); 
		       	   byte[] buffer = new byte[9999999]; 
		       	   while ((byteread = inStream.read(buffer)) != -1) { 
		       		    bytesum += byteread; //字节数 文件大小 
		       		    System.out.println(bytesum); 
		       		    fs.write(buffer, 0, byteread); 
		       	      } 
		       	   inStream.close(); 
		       	   fs.close(); 
		      } 
		      
		      System.out.println("文件"+newPath+"已复制！");
		  } 
		  catch (Exception e) { 
			  e.printStackTrace();
			  throw e;
	      }
	  }
	public void delFile(String filePathAndName) throws Exception {
		try {
			java.io.File myDelFile = new java.io.File(filePathAndName);
			myDelFile.delete();		
			System.out.println("文件"+filePathAndName+"存在，已删除");
		} catch (Exception e) {
			e.printStackTrace(); 	
			String Temp=e.getMessage()+"lj";
			System.out.println(Temp);
			System.out.println("文件"+filePathAndName+"不存在");
			throw e;
		}
	}
	
	/**
	 * Concatenates lines with their line breaks removed, so a file holding the lines "a" and "b"
	 * yields "ab". A missing file yields an empty string, and an I/O error yields the exception
	 * message instead of content.
	 */
	public String ReadFile(String file_Name) {
		String line = "";	
		StringBuffer My_String = new StringBuffer(25000);
		try {
			File fileName = new File(file_Name);
			if(fileName.exists()){
				BufferedReader in = new BufferedReader(new FileReader(fileName));
				while((line = in.readLine()) != null)
				   		My_String.append(line);
			    in.close();	
			}
			return My_String.toString();
		} catch (Exception ex){ 
			ex.printStackTrace();
		return ex.getMessage();
		}
	}
	/**
	 * Returns true only if some line equals Service_Addr exactly, and stops at the first match; a
	 * missing file or a read error gives false.
	 */
	public boolean ReadandCompare(String file_Name, String Service_Addr) {
		String line = "";	
		boolean Flag=false;
		try {
			File fileName = new File(file_Name);
			if(fileName.exists()){
				BufferedReader in = new BufferedReader(new FileReader(fileName));
				while((line = in.readLine()) != null)
				   		if(Service_Addr.equals(line))
				   			{
				   				Flag=true;
				   				break;
				   			}
			    in.close();	
			}
			return Flag;
		} catch (Exception ex){ 
			ex.printStackTrace();
		return Flag;
		}
	}
	/**
	 * Replaces any existing content with fileContent followed by a line separator.
	 */
	public void newFile(String filePathAndName, String fileContent) {
		  try {
		   File myFilePath = new File(filePathAndName);
		   if (!myFilePath.exists()) {
		    myFilePath.createNewFile();
		   }
		   FileWriter resultFile = new FileWriter(myFilePath);
		   PrintWriter myFile = new PrintWriter(resultFile);
		   myFile.println(fileContent);
		   resultFile.close();
		  } catch (Exception e) {
			  System.out.println("新建文件操作出错");
		   e.printStackTrace();
		  }
		 }
	/**
	 * Appends CRLF before the value rather than after it, so each value lands on its own line and
	 * an empty file starts with a blank line.
	 */
	public void Write_txt_File(String file_Name, String Service_Addr){
		try {
            BufferedWriter myFile_Writer = new BufferedWriter (new FileWriter(file_Name,true));
            myFile_Writer.append("\r\n") ;			
			myFile_Writer.append(Service_Addr);
		    myFile_Writer.close();
          }
        catch(Exception e)
         {
       	   System.out.println("写文件操作出错");
       	   e.printStackTrace();
         }
	}
	/**
	 * Overwrites the file with the value alone, with no line break added.
	 */
	public void Write_txt_File_NEW(String file_Name, String Service_Addr){
		try {
            BufferedWriter myFile_Writer = new BufferedWriter (new FileWriter(file_Name,false));
			myFile_Writer.append(Service_Addr);
		    myFile_Writer.close();
          }
        catch(Exception e)
         {
       	   System.out.println("写文件操作出错");
       	   e.printStackTrace();
         }
	}
	
}
