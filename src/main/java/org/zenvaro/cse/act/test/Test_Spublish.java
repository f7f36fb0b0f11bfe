/*
 * Reads a local OWL service description as text and hands it to ServicePublish.Publish_Service;
 * whatever that call returns is ignored.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.service.publish.ServicePublish;
import org.zenvaro.cse.act.toolkit.FileOperator;

/**
 * @description: Test the Publish_Service() in ServicePublish
 *
 */
public class Test_Spublish {

	private static FileOperator fop = new FileOperator();

	public static void main(String[] args) {
		ServicePublish mp = new ServicePublish();
		String spt = fop.fileReader("G://XSSD_Registry//data//test//SAWSDLandOWLS//GetRanges.owl");
		
		mp.Publish_Service(spt);

	}

}
