/*
 * Deletes a registered service and its dependent rows from the database, and offers lookups for
 * choosing which service to delete. Each public method creates its own DataBaseTask, connects,
 * runs plain SQL strings and closes the connection before every return. DeleteService checks that
 * the service exists, then removes its QoS, parameter, ontology-mapping and function rows before
 * its metadata row. Finally it removes the service's provider row or lowers that provider's
 * service count.
 */
package org.zenvaro.cse.act.service.delete;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class ServiceDelete {
	/**
	 * Reassigned at the start of every public method and closed before each return, so it carries
	 * no state from one call to the next.
	 */
	private DataBaseTask db;

	public ArrayList<String> ServiceList(){         //返回已有服务列表元素（serviceID+WSDL）
		ArrayList<String> List = new ArrayList<String>();
		db = new DataBaseTask();
		db.connectDB();
		
		String Select = "select Service_ID, WSDL_Address" + " from servicemetadata";
		ResultSet servicelist = null;
		
		try {
			servicelist = db.selectData(Select);
			while(servicelist.next()){
				// Each entry is the numeric ID, a tab, then the WSDL address, e.g. 7 followed by a
				// tab and the address.
				List.add(servicelist.getInt("Service_ID") + "\t" + servicelist.getString("WSDL_Address"));
			}
		} catch (SQLException e) {
			
			// On a SQL error, the entries read before the failure are still returned.
			e.printStackTrace();
		}
		db.closeDB();
		return List;
	}
	
	public int SearchServiceID(String WSDL_Address){
		int Result = 0;
		db = new DataBaseTask();
		db.connectDB();
		
		// An empty address returns -1, which is kept apart from 0, meaning no service has this
		// address. The connection opened above is closed first.
		if(WSDL_Address.length() <= 0){
			db.closeDB();
			return -1;
		}
	
		// escape the address so it cannot break out of the SQL string literal
		String escapedAddress = WSDL_Address.replace("\\", "\\\\").replace("'", "''");
		String Select = "select Service_ID, WSDL_Address" + " from servicemetadata" + " where WSDL_Address = '" + escapedAddress + "'";
		ResultSet service = null;
		
		try {
			service = db.selectData(Select);
			// If several rows share the address, only the first row's ID is returned.
			if(service.next())
				Result = service.getInt("Service_ID");
			else{
				db.closeDB();
				return 0;  //服务不存在
			}
			
		} catch (SQLException e) {
			// After a SQL error Result stays 0, so the caller sees the same value as for a missing
			// service.
			e.printStackTrace();
		}
		db.closeDB();
			return Result;
	}
	
	public String DeleteService(int ServiceID){
		
		db = new DataBaseTask();
		db.connectDB();
		
		int operation_id = 0;
		//FirstStep:check up the service exists or not
		String sql = "select * from servicemetadata where Service_ID='" + ServiceID +"'";
		// The existence check comes before any delete, so an unknown ID returns a message without
		// changing any table.
		ResultSet rs = db.selectData(sql);
	    
	    try {
	    	if (rs.next()){
		    	   
					
				}else {
					// 服务不存在
					db.closeDB();
				    return "the service doesn't exist";
				}
		} catch (SQLException e1) {
			e1.printStackTrace();
			db.closeDB();
		 	return e1.getMessage();
		}
	    
		//SecondStep:delete all data from table "serviceqosinfo"
	    sql = "delete from serviceqosinfo where Service_ID='" + ServiceID +"'";
	    db.deleteData(sql);
	    
	    //ThirdStep:delete all data from table "serviceparameterinfo"
	    sql = "delete from serviceparameterinfo where Service_ID='" + ServiceID +"'";
	    db.deleteData(sql);
	    
	    //FourthStep:delete all data from table "serviceontologymapping"
	    sql = "select Operation_ID from servicefunctioninfo where Service_ID='" + ServiceID +"'";
	    rs = db.selectData(sql);
	    
	    try {
	    	while(rs.next()){
	    	   operation_id = rs.getInt("Operation_ID");
			   sql = "delete from serviceontologymapping where Operation_ID='" + operation_id +"'";
			   db.deleteData(sql);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			db.closeDB();
			return e.getMessage();
		}
	    
	    //FiveStep:delete all data from table "servicefunctioninfo"
	    sql = "delete from servicefunctioninfo where Service_ID='" + ServiceID +"'";
	    db.deleteData(sql);
	    
	    //SixStep:delete all data from table "servicemetadata"
	    int provider_id = 0;
	    // The provider ID is read before the metadata row is deleted, because that row is the only
	    // place shown that links the service to its provider.
	    sql = "select Provider_ID from servicemetadata where Service_ID='" + ServiceID +"'";
	    rs = db.selectData(sql);
	    try {
	    	if(rs.next()){
	    	   provider_id = rs.getInt("Provider_ID");
			}
		} catch (SQLException e) {
			db.closeDB();
			return e.getMessage();
		}
	    
	    sql = "delete from servicemetadata where Service_ID='" + ServiceID +"'";
	    db.deleteData(sql);
	    
	    //SevenStep:delete the provider from table "providerinfo" or decrease its service count
	    int Provider_ServiceNum = 0;
	    sql = "select Provider_ServiceNum from providerinfo where Provider_ID='" + provider_id +"'";
	    rs = db.selectData(sql);
	    try {
	    	if(rs.next()){
	    	   Provider_ServiceNum = rs.getInt("Provider_ServiceNum");
	    	   // A count of 1 means this was the provider's last service, so the provider row is
	    	   // removed. Otherwise, e.g. 3 is written back as 2. The update is also sent through
	    	   // deleteData.
	    	   if(Provider_ServiceNum == 1){
	    		   sql = "delete from providerinfo where Provider_ID='" + provider_id +"'";
	    		   db.deleteData(sql);
	    	   }else{
	    		   sql = "update  providerinfo set Provider_ServiceNum ='" + (Provider_ServiceNum-1)+ "' where Provider_ID='" + provider_id +"'";
	    		   db.deleteData(sql);
	    	   }
			}
		} catch (SQLException e) {
			db.closeDB();
			return e.getMessage();
		}
		db.closeDB();
		 // Callers tell success from failure only by this string: "Success", "the service doesn't
		 // exist", or a SQL error message.
		 return "Success";
	}


}
