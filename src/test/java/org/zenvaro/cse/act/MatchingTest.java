package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zenvaro.cse.act.TestRegistry.WEB;
import static org.zenvaro.cse.act.TestRegistry.column;
import static org.zenvaro.cse.act.TestRegistry.connections;
import static org.zenvaro.cse.act.TestRegistry.list;
import static org.zenvaro.cse.act.TestRegistry.owls;
import static org.zenvaro.cse.act.TestRegistry.srt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvaro.cse.act.api.XSSD_API;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;

/**
 * findService with exact and fuzzy matching. The request asks for an operation of
 * category Booking from a City to a Hotel, answering within 0..5 seconds.
 */
public class MatchingTest {
	private static final XSSD_API api = new XSSD_API();

	@BeforeClass
	public static void start() throws Exception {
		TestRegistry.start();
		assertEquals(0, api.publishOntology(list(WEB + "onto/travel.owl")));
		api.publishService(owls("HotelFinder", "Booking", "City", "Hotel", "2", "1"));
		api.publishService(owls("SlowHotels", "Booking", "City", "Hotel", "8", "4"));
		api.publishService(owls("CapitalHotels", "Booking", "Capital", "Hotel", "2", "1"));
		api.publishService(owls("CityPrices", "Booking", "City", "Price", "2", "1"));
		api.publishService(TestRegistry.text("services/Weather.wsdl"));
	}

	/** The WSDL addresses of the answer, best first, each with its similarity. */
	private static List<String> found(String answer) {
		List<String> services = new ArrayList<String>();
		for (String line : answer.split("\n")) {
			String[] fields = line.split("\t");
			services.add(fields[2].replace(WEB + "services/", "") + " " + Math.round(Float.parseFloat(fields[1]) * 100) / 100.0);
		}
		return services;
	}

	/** The request with one more input or output (KIND) of a travel.owl concept after its own. */
	private static String plus(String srt, String kind, String concept) {
		String element = "<" + kind + " name=\"" + concept + "\"><modelReference>" + WEB + "onto/travel.owl#" + concept + "</modelReference></" + kind + ">";
		return srt.replace("</" + kind + ">", "</" + kind + ">" + element);
	}

	/** An OWL-S description of category Information that takes IN1, IN2 and gives OUT1, OUT2. */
	private static String information(String name, String in1, String in2, String out1, String out2) throws IOException {
		String more = "";
		for (String[] p : new String[][] { { "Input", in2 }, { "Output", out2 } }) {
			more += "<process:has" + p[0] + "><process:" + p[0] + " rdf:ID=\"second" + p[0] + "\"><process:parameterType>" + WEB
					+ "onto/travel.owl#" + p[1] + "</process:parameterType></process:" + p[0] + "></process:has" + p[0] + ">";
		}
		return owls(name, "Information", in1, out1, "2", "1").replace("</process:AtomicProcess>", more + "</process:AtomicProcess>");
	}

	@Test
	public void aRequestVectorCountsAConceptWhoseIdEndsAnotherOnesApart() throws Exception {
		// two concepts of travel.owl, with no equivalent class, whose ids are n + 10 and n (< 10)
		String[] names = column("select concat(substring_index(b.Concept_URL, '#', -1), ' ', substring_index(a.Concept_URL, '#', -1), ' ', a.Concept_ID)"
				+ " from ontologyconcept a join ontologyconcept b on b.Concept_ID = a.Concept_ID + 10 and b.Ontology_ID = a.Ontology_ID"
				+ " where a.Concept_ID < 10 and a.Equivalent = '' and b.Equivalent = ''").get(0).split(" ");
		api.findService(plus(srt(10, "Exact", "Hotel").replace("#City", "#" + names[0]), "input", names[1]));

		String request = column("select max(Request_ID) from requestfunctioninfo").get(0);
		String vector = new String(Files.readAllBytes(Paths.get(new ConfigFileProvider().getRequestSavePath() + request + ".txt")), "UTF-8");
		assertTrue(vector, vector.contains(":1" + names[2] + ",1;" + names[2] + ",1#"));
	}

	@Test
	public void fuzzyMatchingRanksAnOperationUnpairedOnBothSidesAmongThePartialMatches() throws Exception {
		api.publishService(information("Full", "City", "Price", "Hotel", "Forecast"));
		api.publishService(information("Partial", "City", "Booking", "Hotel", "Booking"));
		String request = plus(plus(srt(10, "Fuzzy", "Hotel").replace("#Booking", "#Information"), "input", "Price"), "output", "Forecast");
		// Partial pairs one of two requested outputs and one of its two inputs: -(0.4 + 0.3 + 0.3)
		assertEquals(list("Full.wsdl 1.0", "Partial.wsdl -1.0"), found(api.findService(request)));
	}

	@Test
	public void exactMatchingRanksTheOperationsThatContainTheRequestByQoS() throws Exception {
		int open = connections();
		assertEquals(list("HotelFinder.wsdl 1.0", "SlowHotels.wsdl 0.0"), found(api.findService(srt(10, "Exact", "Hotel"))));
		assertTrue(connections() <= open);
	}

	@Test
	public void fuzzyMatchingAlsoTakesSubclassesAndPartOfAQoSRange() throws Exception {
		// CapitalHotels takes a Capital, a subclass of City: 0.4 + 0.3 * 0.6 + 0.3; SlowHotels is
		// 1..5 seconds off in 4..8: 0.4 + 0.3 + 0.3 * 0.2
		assertEquals(list("HotelFinder.wsdl 1.0", "CapitalHotels.wsdl 0.88", "SlowHotels.wsdl 0.76"),
				found(api.findService(srt(10, "Fuzzy", "Hotel"))));
		// with only an upper limit of 4.4 seconds, SlowHotels satisfies 0.4 of its 4..8: 0.4 + 0.3 + 0.3 * 0.1
		String upperOnly = srt(10, "Fuzzy", "Hotel").replace("<UpperLimit>5<", "<UpperLimit>4.4<").replace("<LowerLimit>0</LowerLimit>", "");
		assertEquals(list("HotelFinder.wsdl 1.0", "CapitalHotels.wsdl 0.88", "SlowHotels.wsdl 0.73"), found(api.findService(upperOnly)));
	}

	@Test
	public void answersAtMostMaxServiceNumberLines() throws Exception {
		assertEquals(list("HotelFinder.wsdl 1.0"), found(api.findService(srt(1, "Exact", "Hotel"))));
	}

	@Test
	public void answersNoMatchedServiceOrFailed() throws Exception {
		int open = connections();
		for (String grade : new String[] { "Exact", "Fuzzy" }) {
			// no operation of category Airport
			assertEquals("no matched service\n", api.findService(srt(10, grade, "Hotel").replace("#Booking", "#Airport")));
		}
		assertEquals("no matched service\n", api.findService(srt(10, "Exact", "Forecast")));
		assertEquals("failed\n", api.findService(srt(10, "Exact", "Spaceship")));
		assertTrue(connections() <= open);
		assertEquals("failed\n", api.findService(""));
	}
}
