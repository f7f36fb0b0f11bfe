/*
 * Sends one sample calendar payload through SOAPClient with the SOAPAction "demoaction". Any
 * exception, including the https rejection in getInstance, is caught and printed in main.
 */
package org.zenvaro.cse.act.test;

import org.zenvaro.cse.act.soap.router.SOAPClient;

/**
 * 
 * @description: Test sending a SOAP message with SOAPClient
 *
 */
public class Test_Soap {
	public void test() throws Exception {
		SOAPClient client = SOAPClient.getInstance();
		String body = "<cal:schedule xmlns:cal=\"http://www.example.com/calendar\">"
				+ "<cal:newitem> <cal:eventDate>4/10/2002</cal:eventDate>"
				+ "<cal:title>Fun With Frogs</cal:title></cal:newitem></cal:schedule>";

		String message = client.createSoapMessage(body);
		// The returned Body text is dropped here, because sendSoapMessage already prints both the
		// sent message and the reply body.
		client.sendSoapMessage(message, "demoaction");
	}

	public static void main(String[] args) {
		try {
			Test_Soap soap = new Test_Soap();
			soap.test();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
