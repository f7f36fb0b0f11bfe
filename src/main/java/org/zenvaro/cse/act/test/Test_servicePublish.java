/*
 * Reads a generated template file, has ServicePublish turn it into a Metaset, and wraps that in a
 * ServicePublishTemplate. The template is stored only if no registered service shares its semantic
 * description namespace. The store step opens its own database connection on each call and closes
 * it in finally.
 */
package org.zenvaro.cse.act.test;

import com.mysql.jdbc.ResultSet;

import java.sql.SQLException;

import org.act.xservices.rt.metaset.Metaset;
import org.zenvaro.cse.act.service.publish.ServicePublish;
import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;
import org.zenvaro.cse.act.toolkit.DataBaseTask;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Test_servicePublish {
	
	  private static FileOperator fop=new FileOperator();
	  private DataBaseTask db;
	  
  public static void main(String[] args) {
	    //publish
		ServicePublish mp=new ServicePublish();
		String file="E:/testXSSD/createdFiles/SPT/ZipService_sawsdl_3.xml.spt.txt";
		String s=fop.fileReader(file);
		Metaset metaset = mp.publishservice(s);
		ServicePublishTemplate spt = null;
		try {
			spt = new ServicePublishTemplate(metaset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("SPT: "+spt.BusinessInfo);    
		Test_servicePublish sp=new Test_servicePublish();	
		String result = sp.store(spt);
		System.out.println("The result is: "+result);				
  }

/**
 * Looks up servicemetadata by SemanticFile_NS. A matching row yields a message carrying its
 * Service_ID; otherwise the result of ServicePublish.publish is returned. An SQL or publish
 * exception is printed and leaves the result as the empty string.
 */
private String store(ServicePublishTemplate spt){
	    
		ServicePublish sp = new ServicePublish();
		
		String SMD = spt.SemanticDescription;
		String select="select * from servicemetadata where SemanticFile_NS ='"+SMD+"'";
		
		db = new DataBaseTask();
		db.connectDB();
		ResultSet set = (ResultSet) db.selectData(select);
		
		String result="";
		try {
			if(set.next()) {
				int id = set.getInt("Service_ID");
				result = "The service exists. It's id is: "+id;
			} else {
				try {
					result = sp.publish(spt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.closeDB();
		}
		
		return result;
	}
  
}
