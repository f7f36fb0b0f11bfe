/*
 * Posts SOAP envelopes over plain HTTP to a router URL taken from the configuration, and returns
 * the inner Body text of the reply. getInstance must run first, because it sets the shared static
 * serverURL that sendSoapMessage connects to. createSoapMessage wraps a payload in an envelope,
 * sendSoapMessage posts it, and getResponseString cuts the reply back down to its Body content.
 */
package org.zenvaro.cse.act.soap.router;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;

public class SOAPClient {
	private static SOAPClient instance = null;
	/**
	 * Set by getInstance before instance is assigned, and read by every sendSoapMessage call.
	 */
	private static URL serverURL;

	/**
	 * The router URL is read until a call succeeds, and an https URL makes this throw
	 * UnknownHostException.
	 */
	public static SOAPClient getInstance() throws Exception {
		if (instance == null) {
			ConfigFileProvider cfp = new ConfigFileProvider();
			serverURL = new URL(cfp.getSoapRouterURL());
			// The protocol check ignores case, so both HTTPS and https are rejected before any
			// instance exists.
			if (serverURL.getProtocol().equalsIgnoreCase("HTTPS")) {
				throw (new UnknownHostException("https is not supported"));
			}
			instance = new SOAPClient();
		}
		return instance;
	}

	public String createSoapMessage(String message_content) throws IOException {
		// The payload goes in unchanged, with no escaping, between the Body tags; a null payload
		// becomes the text null.
		String message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soapenv:Body>"
				+ message_content + "</soapenv:Body> </soapenv:Envelope> ";

		return message;
	}

	public String sendSoapMessage(String message, String request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) serverURL.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Host", serverURL.getHost());
		conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
		// The length counts UTF-8 bytes, not chars, to match the UTF-8 writer below; for example,
		// "é" is one char but two bytes.
		conn.setRequestProperty("Content-Length", Integer.toString(message.getBytes("UTF-8").length));
		conn.setRequestProperty("SOAPAction", request);

		System.out.println("send:--------------");
		System.out.println(message);
		System.out.println();

		conn.connect();
		OutputStreamWriter outWriter = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
		outWriter.write(message, 0, message.length());
		outWriter.flush();
		outWriter.close();
		// An HTTP error status makes getInputStream throw IOException, so only successful replies
		// reach the parsing below.
		InputStreamReader inReader = new InputStreamReader(conn.getInputStream(), "UTF-8");
		int ch;
		StringBuffer response = new StringBuffer();
		while ((ch = inReader.read()) > 0) {
			response.append((char) ch);
		}
		inReader.close();
		String body = this.getResponseString(response);
		return body;
	}

	public String getResponseString(StringBuffer response) {
		String res = response.toString();
		// Keeps the text after the last opening Body tag and then cuts it at the first closing
		// tag, so "<soapenv:Body><a/></soapenv:Body></soapenv:Envelope>" gives "<a/>". A reply
		// without these exact soapenv tags comes back whole.
		String[] strs = res.split("<soapenv:Body>");
		res = strs[strs.length - 1];
		strs = res.split("</soapenv:Body>");
		String body = strs[0];

		System.out.println(body);

		return body;
	}
}
