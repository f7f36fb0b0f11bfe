package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;
import static org.zenvaro.cse.act.TestRegistry.WEB;
import static org.zenvaro.cse.act.TestRegistry.list;
import static org.zenvaro.cse.act.TestRegistry.owls;
import static org.zenvaro.cse.act.TestRegistry.srt;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zenvaro.cse.act.api.XSSD_API;

/**
 * Jobs 9 and 10: findService with exact and fuzzy matching. The request asks for an operation of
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

	@Test
	public void exactMatchingRanksTheOperationsThatContainTheRequestByQoS() throws Exception {
		assertEquals(list("HotelFinder.wsdl 1.0", "SlowHotels.wsdl 0.0"), found(api.findService(srt(10, "Exact", "Hotel"))));
	}

	@Test
	public void fuzzyMatchingAlsoTakesSubclassesAndPartOfAQoSRange() throws Exception {
		// CapitalHotels takes a Capital, a subclass of City: 0.4 + 0.3 * 0.6 + 0.3; SlowHotels is
		// 1..5 seconds off in 4..8: 0.4 + 0.3 + 0.3 * 0.2
		assertEquals(list("HotelFinder.wsdl 1.0", "CapitalHotels.wsdl 0.88", "SlowHotels.wsdl 0.76"),
				found(api.findService(srt(10, "Fuzzy", "Hotel"))));
	}

	@Test
	public void answersAtMostMaxServiceNumberLines() throws Exception {
		assertEquals(list("HotelFinder.wsdl 1.0"), found(api.findService(srt(1, "Exact", "Hotel"))));
	}

	@Test
	public void answersNoMatchedServiceOrFailed() throws Exception {
		assertEquals("no matched service\n", api.findService(srt(10, "Exact", "Forecast")));
		assertEquals("failed\n", api.findService(srt(10, "Exact", "Spaceship")));
		assertEquals("failed\n", api.findService(""));
	}
}
