/*
 * Starts the registry, publishes the travel ontology and launches the Jetty web app once for all
 * tests, then drives that app over HTTP in three ways: raw requests through call, the SOAPClient
 * singleton, and the XSSD_APIStub in blocking and callback modes. The server and everything
 * published into it are shared by every test method, so the tests rely on unique service names
 * rather than a clean registry.
 */
package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zenvaro.cse.act.TestRegistry.WEB;
import static org.zenvaro.cse.act.TestRegistry.list;
import static org.zenvaro.cse.act.TestRegistry.owls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvaro.cse.act.api.XSSD_API;
import org.zenvaro.cse.act.api.code.XSSD_APICallbackHandler;
import org.zenvaro.cse.act.api.code.XSSD_APIStub;
import org.zenvaro.cse.act.soap.router.SOAPClient;
import org.zenvaro.cse.act.test.Test_Jetty6;

/** The web app started by Test_Jetty6, SOAPClient and XSSD_APIStub. */
public class WebAppTest {
	private static final String APP = "http://localhost:8070/XSSD_Registry/";

	@BeforeClass
	public static void start() throws Exception {
		TestRegistry.start();
		assertEquals(0, new XSSD_API().publishOntology(list(WEB + "onto/travel.owl")));
		Test_Jetty6.main(new String[0]);
	}

	/**
	 * A null body sends a GET; setDoOutput turns the request into a POST. The whole reply is read
	 * byte by byte and decoded as UTF-8, and getInputStream throws IOException on an error status,
	 * failing the test.
	 */
	private static String call(String path, String soapAction, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(APP + path).openConnection();
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			text.write(b);
		}
		return text.toString("UTF-8");
	}

	@Test
	public void routerAnswersGetAndSoapPostsByActionAndTheServiceWsdlIsServed() throws Exception {
		assertTrue(call("router", null, null).contains("This is the return of doGet()"));
		// The same envelope goes to all three posts, so the differing answers show the router
		// choosing its reply by the SOAPAction header alone.
		String envelope = new SOAPClient().createSoapMessage("<x/>");
		assertTrue(call("router", "urn:xssd/PublishService", envelope).contains("<ServicePublish><ServiceID  serviceName = \"GetBookPrice\">190</ServiceID></ServicePublish>"));
		assertTrue(call("router", "DeleteService", envelope).contains("<soapenv:Body><ServiceDelete>Success</ServiceDelete></soapenv:Body>"));
		// An action the router does not recognise answers this element instead of an error status.
		assertTrue(call("router", "Other", envelope).contains("<Unknownrequest/>"));
		assertTrue(call("services/XSSD_API?wsdl", null, null).contains("name=\"findService\""));
	}

	@Test
	public void soapClientPostsToTheConfiguredRouterAndAnswersTheBody() throws Exception {
		SOAPClient client = SOAPClient.getInstance();
		assertTrue(client.sendSoapMessage(client.createSoapMessage("<find/>"), "FindService")
				.startsWith("<ResultList><Service><ServiceName>GetBookPrice</ServiceName>"));
	}

	@Test
	public void stubCallsEachOperationBlocking() throws Exception {
		XSSD_APIStub stub = new XSSD_APIStub(APP + "services/XSSD_API");
		// The published id comes back as a string and links the later checks: list entries read
		// id, tab, WSDL address; searchServiceID answers it as an Integer; deleteService takes it
		// as an int.
		String id = stub.publishService(owls("Remote", "Booking", "City", "Hotel", "2", "1")).get_return();

		assertTrue(Arrays.asList(stub.serviceList().get_return()).contains(id + "\t" + WEB + "services/Remote.wsdl"));
		assertEquals(Integer.valueOf(id), stub.searchServiceID(WEB + "services/Remote.wsdl").get_return());
		assertTrue(stub.findService(TestRegistry.srt(10, "Exact", "Hotel")).get_return().contains("\t" + WEB + "services/Remote.wsdl\n"));
		assertEquals("Success", stub.deleteService(Integer.parseInt(id)).get_return());
	}

	/**
	 * Polls every 100 ms for at most 600 rounds, about 60 seconds, and returns quietly on timeout,
	 * so a missing callback shows up as a failed assertion below.
	 */
	private static void waitFor(Map<String, Object> results, int count) throws InterruptedException {
		for (int i = 0; i < 600 && results.size() < count; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void startCallsHandTheirResultsOrErrorsToTheHandler() throws Exception {
		// Callbacks arrive on other threads, hence the concurrent map; it rejects null values, so
		// a callback handing over null would throw inside the handler instead of being stored.
		final Map<String, Object> results = new ConcurrentHashMap<String, Object>();
		XSSD_APICallbackHandler handler = new XSSD_APICallbackHandler() {
			private void put(String operation, Object result) {
				results.put(operation, result);
			}

			public void receiveResultpublishService(XSSD_APIStub.PublishServiceResponse r) {
				put("publish", r.get_return());
			}

			public void receiveResultserviceList(XSSD_APIStub.ServiceListResponse r) {
				put("list", Arrays.asList(r.get_return()));
			}

			public void receiveErrorserviceList(Exception e) {
				put("listError", e);
			}

			public void receiveResultsearchServiceID(XSSD_APIStub.SearchServiceIDResponse r) {
				put("search", r.get_return());
			}

			public void receiveResultfindService(XSSD_APIStub.FindServiceResponse r) {
				put("find", r.get_return());
			}

			public void receiveResultdeleteService(XSSD_APIStub.DeleteServiceResponse r) {
				put("delete", r.get_return());
			}
		};
		XSSD_APIStub stub = new XSSD_APIStub(APP + "services/XSSD_API");
		stub.startpublishService(owls("Started", "Booking", "City", "Hotel", "2", "1"), handler);
		// An empty address, an empty query and id 0 match nothing, giving the -1, "failed\n" and
		// "the service doesn't exist" asserted below.
		stub.startsearchServiceID("", handler);
		stub.startfindService("", handler);
		stub.startdeleteService(0, handler);
		// A stub aimed at a missing endpoint makes serviceList fail, so its exception lands under
		// "listError".
		new XSSD_APIStub(APP + "services/Nothing").startserviceList(handler);
		// Waits for publish, search, find, delete and listError before listing, so the list below
		// already holds Started.wsdl.
		waitFor(results, 5);
		stub.startserviceList(handler);
		waitFor(results, 6);

		assertTrue(Integer.parseInt((String) results.get("publish")) > 0);
		assertEquals(-1, results.get("search"));
		assertEquals("failed\n", results.get("find"));
		assertEquals("the service doesn't exist", results.get("delete"));
		assertTrue(results.get("listError") instanceof Exception);
		assertTrue(results.get("list").toString().contains(WEB + "services/Started.wsdl"));
	}
}
