/*
 * A servlet that answers SOAP registry calls with fixed replies. doPost finds an Axis SAAJ factory
 * pair by reflection and caches the classes after the first successful lookup. It then builds a
 * fresh MessageFactory for each request, copies the HTTP headers into a MimeHeaders and parses the
 * body into a SOAPMessage, whose Body children are only logged. The SOAPAction header alone
 * chooses the canned answer, which createSoapMessage wraps in an envelope and writes back as XML.
 * doGet only returns a fixed HTML page.
 */
package org.zenvaro.cse.act.soap.router;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPMessage;

public final class ServletRouter extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/*
	 * The possible SOAPPart and SOAPMessage implementation can detected
	 */
	private Class soapfactoryclass = null;
	/**
	 * Both class fields stay null until initProvider loads a complete pair, and initProvider skips
	 * its search once both are set.
	 */
	private Class messagefactoryclass = null;

	/*
	 * Possible SAAJ implementations with
	 * soapfactoryclass.messagefactoryclass pair
	 */
	private String[][] supportedsaajprovider = { { "org.apache.axis.soap.SOAPFactoryImpl",
			"org.apache.axis.soap.MessageFactoryImpl" }, // Axis SAAJ
	};

	public ServletRouter() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		try {
			System.out.println("******************************************************");
			System.out.println("starting SWSR server..................................");

			System.out.println("start SWSR server successfully........................");
			System.out.println("******************************************************");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 响应GET请求
	 * 
	 * @param request
	 * @param response
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
		try {
			// A fixed page; nothing from the request is read.
			response.setContentType("text/html;charset=gb2312");
			PrintWriter out = response.getWriter();
			out.println("<html><head><title> Get request" + "</title></head>");
			out.println("This is the return of doGet()");
			out.println("</body></html>");
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * 响应POST请求
	 * 
	 * @param request
	 * @param response
	 */
	@SuppressWarnings("unchecked")
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String requestType = null;
		try {
			initProvider();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		MessageFactory msgfactory = null;
		try {
			// A new factory for each request, created from the cached class through its
			// no-argument constructor.
			msgfactory = (MessageFactory) messagefactoryclass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		MimeHeaders mimeHeaders = new CustomMimeHeader();
		// Every header with a non-null value is copied. The SOAPAction value is also kept to
		// choose the reply, with the header name matched case-insensitively.
		for (Enumeration e1 = request.getHeaderNames(); e1.hasMoreElements();) {
			String header = (String) e1.nextElement();
			String value = request.getHeader(header);
			if (header.equalsIgnoreCase("soapaction")) {
				requestType = value;
			}

			if (value == null || header == null) {
				continue;
			} else {
				mimeHeaders.addHeader(header, value);
			}
		}

		System.out.println("request Type=" + requestType);
		SOAPMessage inputmsg = null;
		try {
			// The factory reads the whole request body and interprets it using the copied headers,
			// such as Content-Type.
			inputmsg = msgfactory.createMessage(mimeHeaders, request.getInputStream());
		} catch (SOAPException e1) {
			e1.printStackTrace();
		}

		// Only logged; the answer chosen below does not depend on the body.
		String reqString = getRequestString(inputmsg);
		System.out.println("\nRequest:\n" + reqString);

		String answer = "<Unknownrequest/>";
		// The suffix checks run in this order, so a value like urn:registry/FindService gets the
		// ResultList reply, and a missing or unmatched value keeps <Unknownrequest/>.
		if (requestType == null) {
			// no SOAPAction header: keep the unknown-request answer
		} else if (requestType.endsWith("PublishService")) {
			answer = "<ServicePublish><ServiceID  serviceName = \"GetBookPrice\">190</ServiceID></ServicePublish>";
		} else if (requestType.endsWith("DeleteService")) {
			answer = "<ServiceDelete>Success</ServiceDelete>";
		} else if (requestType.endsWith("FindService")) {
			answer = "<ResultList>"
					+ "<Service><ServiceName>GetBookPrice</ServiceName><Similarity>1</Similarity><DescriptionFile>http://www.services.example/getbook.wsdl</DescriptionFile></Service>"
					+ "</ResultList>";
		}

		PrintWriter out = response.getWriter();
		response.setContentType("text/xml;charset=UTF-8");
		// The same envelope text as SOAPClient.createSoapMessage, so SOAPClient.getResponseString
		// can cut the answer back out of this reply.
		String message = this.createSoapMessage(answer);
		out.println(message);
		out.close();
		System.out.println("\ndoPost end:" + System.currentTimeMillis());
	}

	public String getRequestString(SOAPMessage message) {
		// Joins the toString() of each direct Body child in order; an empty Body yields an empty
		// string.
		String result = "";
		SOAPBody inputbody = null;
		try {
			inputbody = message.getSOAPPart().getEnvelope().getBody();
		} catch (SOAPException e) {
			e.printStackTrace();
		}
		Iterator itr = inputbody.getChildElements();
		while (itr.hasNext()) {
			SOAPElement elem = (SOAPElement) itr.next();
			result += elem.toString();
		}

		return result;
	}

	public String createSoapMessage(String message_content) {
		String message = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soapenv:Body>" + message_content + "</soapenv:Body> </soapenv:Envelope> ";

		return message;
	}

	/**
	 * Reports a missing header as null in three cases: null from the base class, an empty array,
	 * or an ArrayIndexOutOfBoundsException. Callers therefore see either null or a non-empty
	 * array.
	 */
	private class CustomMimeHeader extends MimeHeaders {
		public CustomMimeHeader() {
			super();
		}

		public String[] getHeader(String name) {
			try {
				String[] list = super.getHeader(name);
				if (list == null)
					return null;
				if (list.length == 0)
					return null;
				return list;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}
	}

	/**
	 * 根据需要自动检测SOAPPart与SOAPMessage实现
	 * 
	 * @throws Exception
	 */
	private void initProvider() throws Exception {
		// find what implementation of
		// SOAPPart/SOAPMessage installed.
		if (soapfactoryclass != null && messagefactoryclass != null) {
			// This early return limits the reflection search to requests made before a pair has
			// been cached.
			return;
		}

		try {
			// loop over all possible implementations
			for (int i = 0; i < supportedsaajprovider.length; i++) {
				try {
					processlist(supportedsaajprovider[i]);
					break;
				} catch (java.lang.Throwable x) {
				}
			}
		} catch (java.lang.Throwable x) {
			soapfactoryclass = null;
			messagefactoryclass = null;
		}
	}

	/**
	 * 初始化soapfactoryclass，messagefactoryclass
	 * 
	 * @param providerlist
	 * @throws java.lang.Throwable
	 */
	private void processlist(String[] providerlist) throws java.lang.Throwable {
		// try to load classes
		SOAPFactory ootsoapfactory = (SOAPFactory) loadInstance(providerlist[0]);
		MessageFactory ootmessagefactory = (MessageFactory) loadInstance(providerlist[1]);
		// The fields are assigned only after both instances exist, so a failure on either class
		// leaves the cached pair unset.
		soapfactoryclass = ootsoapfactory.getClass();
		messagefactoryclass = ootmessagefactory.getClass();
	}

	/**
	 * try to load and instantiate a class that implements SAAJ-MessageFactory
	 * or SOAPFactory
	 * 
	 * @param classname
	 * @exception java.lang.Throwable
	 */
	private Object loadInstance(String classname) throws java.lang.Throwable {
		// Class.forName throws when the class is absent, and that Throwable reaches initProvider,
		// which moves on to the next pair.
		Class c = Class.forName(classname);
		if (c != null) {
			// newInstance needs a no-argument constructor; processlist uses the instance only for
			// its runtime class.
			Object classinstance = c.newInstance();
			return classinstance;
		} else {
			throw new java.lang.Exception(); // class does not exist
		}
	}
}
