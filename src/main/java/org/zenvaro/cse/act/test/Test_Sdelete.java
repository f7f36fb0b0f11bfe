/*
 * Lists the registered services, deletes the one with id 14 and prints the string that
 * DeleteService returns.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.delete.ServiceDelete;

/**
 * 
 * @description: Test the DeleteService() in ServiceDelete.java
 * 
 * 
 */
public class Test_Sdelete {

	public static void main(String[] args) {
		int service_id = 14;
		String res = "";
		ServiceDelete delete = new ServiceDelete();
		delete.ServiceList();
		res = delete.DeleteService(service_id);
		System.out.println(res);
	}
}
