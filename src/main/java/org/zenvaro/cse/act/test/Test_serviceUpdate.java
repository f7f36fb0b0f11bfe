/*
 * Builds a ServicePublishTemplate from a generated template file the same way as the publish test,
 * then updates the stored service whose semantic description namespace matches it. Only existing
 * services are changed: when no row matches, it prints a notice and leaves the database alone.
 */
package org.zenvaro.cse.act.test;

import com.mysql.jdbc.ResultSet;

import java.sql.SQLException;

import org.act.xservices.rt.metaset.Metaset;
import org.zenvaro.cse.act.service.publish.ServicePublish;
import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;
import org.zenvaro.cse.act.service.update.ServiceUpdate;
import org.zenvaro.cse.act.toolkit.DataBaseTask;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Test_serviceUpdate {
	  private static FileOperator fop=new FileOperator();
	  private DataBaseTask db;
  public static void main(String[] args) {
	    //publish
		ServicePublish mp=new ServicePublish();
		String file="E:/testXSSD/createdFiles/SPT/WsMachineIDList_sawsdl_1.wsdl.spt.txt";
		String s=fop.fileReader(file);
		Metaset metaset = mp.publishservice(s);
		ServicePublishTemplate spt = null;
		try {
			spt = new ServicePublishTemplate(metaset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("SPT: "+spt.BusinessInfo);    
		Test_serviceUpdate sp=new Test_serviceUpdate();	
		String result = sp.update(spt);
		System.out.println("The result is: "+result);				
  }

/**
 * Uses the Service_ID of the first matching servicemetadata row as the target of
 * ServiceUpdate.Update and returns that call's message. A new service or an SQL exception yields
 * the empty string, and the connection is closed either way.
 */
private String update(ServicePublishTemplate spt){
	    
		
		String SMD = spt.SemanticDescription;
		String select="select * from servicemetadata where SemanticFile_NS ='"+SMD+"'";
		
		db = new DataBaseTask();
		db.connectDB();
		ResultSet set = (ResultSet) db.selectData(select);
		
		String result="";
		try {
			if(set.next()) {
				int serviceID = set.getInt("Service_ID");
				ServiceUpdate Update = new ServiceUpdate();
				result = Update.Update(spt,serviceID);
			} else {
				System.out.println("This is a new service!");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.closeDB();
		}
		
		return result;
	}
}
