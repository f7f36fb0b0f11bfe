/*
 * Tests publishing, republishing, listing, searching and deleting services through XSSD_API. The
 * registry is emptied once for the class and loaded with travel.owl, whose concepts the
 * descriptions refer to. Descriptions are built from the OWL-S template by owls, or taken from the
 * SAWSDL fixture. Each test checks the answer and then the service tables through column, and
 * compares connections to see that no extra database connections remain open. Tables are not
 * emptied between tests, so every test uses service names of its own.
 */
package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zenvaro.cse.act.TestRegistry.WEB;
import static org.zenvaro.cse.act.TestRegistry.column;
import static org.zenvaro.cse.act.TestRegistry.connections;
import static org.zenvaro.cse.act.TestRegistry.list;
import static org.zenvaro.cse.act.TestRegistry.owls;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvaro.cse.act.api.XSSD_API;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;

/** Publish (OWL-S, SAWSDL), update, list, search and delete services. */
public class ServicePublishTest {
	/**
	 * The exact answer publishService gives when a description names a concept missing from the
	 * registry; it is compared as a whole string, so it has to match the API's wording character
	 * for character.
	 */
	private static final String MISSING = "some concept/concepts is/are not exist";
	private final XSSD_API api = new XSSD_API();

	@BeforeClass
	public static void start() throws Exception {
		TestRegistry.start();
		assertEquals(0, new XSSD_API().publishOntology(list(WEB + "onto/travel.owl")));
	}

	/**
	 * Answers the first operation of the service; every service published here has just one.
	 */
	private static String operationOf(String serviceId) throws Exception {
		return column("select Operation_ID from servicefunctioninfo where Service_ID=" + serviceId).get(0);
	}

	/**
	 * Publishing writes two vector files per operation into the vector save path, one named by the
	 * operation id and one by the id with a leading underscore.
	 */
	private static void assertVectorsWritten(String operation) {
		String path = new ConfigFileProvider().getVectorSavePath();
		assertTrue(new File(path + operation + ".txt").isFile());
		assertTrue(new File(path + "_" + operation + ".txt").isFile());
	}

	@Test
	public void publishesAnOwlsDescription() throws Exception {
		int open = connections();
		// The answer is the new Service_ID as text, which the queries below use directly.
		String id = api.publishService(owls("HotelFinder", "Booking", "City", "Hotel", "2", "1"));
		assertTrue(connections() <= open);

		assertEquals(list(WEB + "services/HotelFinder.wsdl"), column("select WSDL_Address from servicemetadata where Service_ID=" + id));
		assertEquals(list("HotelFinder"), column("select OperationName from servicefunctioninfo where Service_ID=" + id));
		String operation = operationOf(id);
		// Three parameter rows per operation, one per type code, with 1 for the input and 2 for
		// the output.
		assertEquals(list("1", "2", "6"), column("select Parameter_Type from serviceparameterinfo where Operation_ID=" + operation + " order by 1"));
		// UpperLimit holds the upper argument, 2, given to owls.
		assertEquals(list("2"), column("select UpperLimit from serviceqosinfo where Operation_ID=" + operation));
		assertVectorsWritten(operation);
	}

	@Test
	public void readsANamespaceEndingInAHashAndAnEmptyQoSParameterButRefusesBrokenXml() throws Exception {
		// '#' at the end of xml:base or, with none, of the default namespace becomes ".owl"
		String base = api.publishService(owls("HashBase", "Booking", "City", "Hotel", "2", "1").replace("services/HashBase.owl\"", "services/HashBase#\""));
		// Removes xml:base and declares a default namespace ending in '#' in its place, so the
		// namespace has to come from that declaration.
		String byDefault = api.publishService(owls("HashDefault", "Booking", "City", "Hotel", "2", "1")
				.replace("xml:base=\"" + WEB + "services/HashDefault.owl\"", "xmlns=\"" + WEB + "services/HashDefault#\""));
		assertEquals(list(WEB + "services/HashBase.owl", WEB + "services/HashDefault.owl"),
				column("select SemanticFile_NS from servicemetadata where Service_ID in (" + base + ", " + byDefault + ") order by Service_ID"));

		// (?s) lets '.' match line breaks, so the whole QoSList block is removed even when it
		// spans several lines.
		String empty = api.publishService(owls("EmptyQoS", "Booking", "City", "Hotel", "2", "1").replaceAll("(?s)<qos:QoSList>.*</qos:QoSList>", ""));
		assertEquals(list("EmptyQoS"), column("select OperationName from servicefunctioninfo where Service_ID=" + empty));
		// Without a QoS block the publish still succeeds and stores no QoS row.
		assertEquals(list("0"), column("select count(*) from serviceqosinfo where Service_ID=" + empty));

		String cut = owls("Cut", "Booking", "City", "Hotel", "2", "1");
		// Cutting the text in half leaves malformed XML, and the answer is this error text instead
		// of an id.
		assertEquals("generate SPT failed", api.publishService(cut.substring(0, cut.length() / 2)));
	}

	@Test
	public void publishesASawsdlDescription() throws Exception {
		String id = api.publishService(TestRegistry.text("services/Weather.wsdl"));

		assertEquals(list(WEB + "services/weather"), column("select WSDL_Address from servicemetadata where Service_ID=" + id));
		assertEquals(list("GetForecast"), column("select OperationName from servicefunctioninfo where Service_ID=" + id));
		String operation = operationOf(id);
		// Ordering by Parameter_Type gives the input (type 1) first and the output (type 2)
		// second.
		assertEquals(list("city", "forecast"), column("select Parameter_Name from serviceparameterinfo where Parameter_Type in (1,2) and Operation_ID=" + operation + " order by Parameter_Type"));
		assertVectorsWritten(operation);
	}

	@Test
	public void republishingUpdatesTheSameServiceAndAnUnknownConceptIsRefused() throws Exception {
		String id = api.publishService(owls("Repeat", "Booking", "City", "Hotel", "2", "1"));
		int open = connections();
		// The same namespace and WSDL address give back the same id, and the operation is updated
		// in place.
		assertEquals(id, api.publishService(owls("Repeat", "Booking", "Capital", "Price", "2", "1")));
		assertTrue(connections() <= open);

		assertEquals(list(id), column("select Service_ID from servicemetadata where SemanticFile_NS='" + WEB + "services/Repeat.owl'"));
		String operation = operationOf(id);
		String capital = column("select Concept_ID from ontologyconcept where Concept_URL='" + WEB + "onto/travel.owl#Capital'").get(0);
		// Only the new input concept, Capital, remains, and the counts stay at three parameter
		// rows and one QoS row, so old rows are replaced rather than added to.
		assertEquals(list(capital), column("select Concept_ID from serviceparameterinfo where Parameter_Type=1 and Service_ID=" + id));
		assertEquals(list("3"), column("select count(*) from serviceparameterinfo where Service_ID=" + id));
		assertEquals(list("1"), column("select count(*) from serviceqosinfo where Service_ID=" + id));

		// A refused republish has to leave the earlier operation untouched, and a refused new
		// service must store no metadata row; the next two checks confirm both.
		assertEquals(MISSING, api.publishService(owls("Repeat", "Booking", "Spaceship", "Hotel", "2", "1")));
		assertEquals(MISSING, api.publishService(owls("Ghost", "Booking", "Spaceship", "Hotel", "2", "1")));
		assertEquals(list(operation), column("select Operation_ID from servicefunctioninfo where Service_ID=" + id));
		assertEquals(list(), column("select Service_ID from servicemetadata where SemanticFile_NS='" + WEB + "services/Ghost.owl'"));

		// the same namespace with another WSDL address is another service
		String copy = api.publishService(owls("Repeat", "Booking", "City", "Hotel", "2", "1").replace("services/Repeat.wsdl", "services/RepeatCopy.wsdl"));
		// Publishing the copy does not touch the original service's operation.
		assertEquals(list(operation), column("select Operation_ID from servicefunctioninfo where Service_ID=" + id));
		assertEquals(list("Repeat"), column("select OperationName from servicefunctioninfo where Service_ID=" + copy));
	}

	@Test
	public void listsAndSearchesServicesByWsdlAddress() throws Exception {
		String id = api.publishService(owls("Listed", "Booking", "City", "Hotel", "2", "1"));
		int open = connections();

		// Each serviceList entry is the Service_ID, a tab, and the WSDL address.
		assertTrue(api.serviceList().contains(id + "\t" + WEB + "services/Listed.wsdl"));
		assertEquals(Integer.parseInt(id), api.searchServiceID(WEB + "services/Listed.wsdl"));
		// 0 for an address that is not registered, and -1 for an empty address.
		assertEquals(0, api.searchServiceID(WEB + "services/Unknown.wsdl"));
		assertEquals(-1, api.searchServiceID(""));
		assertTrue(connections() <= open);
	}

	@Test
	public void deletesAServiceWithItsRowsAndCountsDownItsProvider() throws Exception {
		// Both services are moved under one host, so Provider derives the same provider URL for
		// both and that provider's service count reaches 2.
		String first = api.publishService(owls("PairA", "Booking", "City", "Hotel", "2", "1").replace(WEB + "services", "http://pair.example"));
		String second = api.publishService(owls("PairB", "Booking", "City", "Hotel", "2", "1").replace(WEB + "services", "http://pair.example"));
		String provider = "select Provider_ServiceNum from providerinfo where Provider_URL='http://pair.example'";
		assertEquals(list("2"), column(provider));
		String operation = operationOf(first);
		int open = connections();

		// Deleting counts the provider down by one and removes the service's rows by Service_ID,
		// and its ontology mapping rows by operation.
		assertEquals("Success", api.deleteService(Integer.parseInt(first)));
		assertEquals(list("1"), column(provider));
		for (String table : new String[] { "servicefunctioninfo", "serviceparameterinfo", "serviceqosinfo" }) {
			assertEquals(list("0"), column("select count(*) from " + table + " where Service_ID=" + first));
		}
		assertEquals(list("0"), column("select count(*) from serviceontologymapping where Operation_ID=" + operation));
		// A second delete of the same id is answered with this text instead of "Success".
		assertEquals("the service doesn't exist", api.deleteService(Integer.parseInt(first)));
		assertEquals(0, api.searchServiceID("http://pair.example/PairA.wsdl"));

		assertEquals("Success", api.deleteService(Integer.parseInt(second)));
		// Deleting the provider's last service removes the providerinfo row altogether.
		assertEquals(list(), column(provider));
		assertTrue(connections() <= open);
	}
}
