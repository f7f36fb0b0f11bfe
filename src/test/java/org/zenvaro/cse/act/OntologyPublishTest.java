/*
 * JUnit tests of publishing and listing ontologies through XSSD_API. Before each test,
 * TestRegistry.start empties every registry table and save directory and serves the fixture
 * ontologies over local HTTP. Each test checks the numeric answer of publishOntology, then reads
 * the stored rows directly through column. Comparing connections before and after a call checks
 * that the call leaves no more database connections open than there were.
 */
package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zenvaro.cse.act.TestRegistry.WEB;
import static org.zenvaro.cse.act.TestRegistry.column;
import static org.zenvaro.cse.act.TestRegistry.connections;
import static org.zenvaro.cse.act.TestRegistry.list;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.zenvaro.cse.act.api.XSSD_API;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;

/** publishOntology and ontologyList. */
public class OntologyPublishTest {
	private final XSSD_API api = new XSSD_API();

	/**
	 * Runs before every test rather than once per class, because counts such as the two listed
	 * ontologies or the two domainontology rows only hold on an empty registry.
	 */
	@Before
	public void start() throws Exception {
		TestRegistry.start();
	}

	@Test
	public void publishesAnOntologyWithItsImportAndListsBoth() throws Exception {
		// An answer of 0 means success; publishing travel.owl also stores qos.owl, which is why
		// two ontologies are listed afterwards.
		assertEquals(0, api.publishOntology(list(WEB + "onto/travel.owl")));

		int open = connections();
		List<String> ontologies = api.ontologyList();
		assertTrue(connections() <= open);
		assertEquals(2, ontologies.size());
		// Ids are looked up by Base because they are assigned at publish time and are not fixed by
		// the test.
		String travelId = column("select Ontology_ID from domainontology where Base='" + WEB + "onto/travel.owl'").get(0);
		String qosId = column("select Ontology_ID from domainontology where Base='" + WEB + "onto/qos.owl'").get(0);
		assertTrue(ontologies.contains(travelId + "\t" + WEB + "onto/travel.owl"));
		assertTrue(ontologies.contains(qosId + "\t" + WEB + "onto/qos.owl"));

		assertEquals(list(qosId), column("select ReferencedOntology_ID from ontologymapping where DomainOntology_ID=" + travelId));
		// The number of concept rows stored for travel.owl, which follows from the content of the
		// fixture file.
		assertEquals(list("12"), column("select count(*) from ontologyconcept where Ontology_ID=" + travelId));
		// The published file is saved in the ontology save path under its Ontology_ID.
		assertTrue(new File(new ConfigFileProvider().getOntologySavePath() + travelId + ".owl").isFile());
	}

	@Test
	public void listsAnOntologyWithoutXmlBaseByItsNamespace() throws Exception {
		assertEquals(0, api.publishOntology(list(WEB + "onto/nobase.owl")));
		// Publishing the same URL a second time must not add a row, so the list still holds one
		// entry.
		assertEquals(0, api.publishOntology(list(WEB + "onto/nobase.owl")));

		String id = column("select Ontology_ID from domainontology").get(0);
		assertEquals(list(id + "\t" + WEB + "onto/nobase.owl"), api.ontologyList());
	}

	@Test
	public void storesAnOntologyAboutAnotherOnesClassesApartFromThatOne() throws Exception {
		// notes.owl, with no xml:base, makes travel.owl's Country a Location and has a quote in its version and a class
		assertEquals(0, api.publishOntology(list(WEB + "onto/travel.owl", WEB + "onto/notes.owl")));

		// notes.owl has no xml:base, so its Base is stored as null; the stored version text keeps
		// its apostrophe.
		assertEquals(list("Tom's notes"), column("select Version_Info from domainontology where Base is null"));
		// In SQL, a doubled quote inside a literal matches one quote, so this finds the class name
		// that contains an apostrophe.
		assertEquals(list("1"), column("select count(*) from ontologyconcept where Concept_URL = '" + WEB + "onto/travel.owl#Tom''s_Inn'"));
		// Country has one row per ontology, ordered by Ontology_ID with the earlier-published
		// travel.owl first. travel.owl's row has no direct superclass, while notes.owl's row
		// points to the id of Location within its own ontology's concepts.
		assertEquals(list("", "Location's id"), column("select if(a.Direct_SuperClasses = b.Concept_ID, 'Location''s id', a.Direct_SuperClasses)"
				+ " from ontologyconcept a join ontologyconcept b on b.Ontology_ID = a.Ontology_ID and b.Concept_URL = '" + WEB + "onto/travel.owl#Location'"
				+ " where a.Concept_URL = '" + WEB + "onto/travel.owl#Country' order by a.Ontology_ID"));
	}

	@Test
	public void savesEachOntologyOfOneCallOnce() throws Exception {
		assertEquals(0, api.publishOntology(list(WEB + "onto/notes.owl", WEB + "onto/nobase.owl")));

		// Two distinct files published in one call give exactly two rows.
		assertEquals(list("2"), column("select count(*) from domainontology"));
	}

	@Test
	public void answersMinusOneForAUrlThatCannotBeFetchedAndMinusTwoForOneThatCannotBeParsed() {
		// -1 when fetching fails, as it does for the 404 the test server answers for a missing
		// file; -2 when the file is fetched but cannot be parsed.
		assertEquals(-1, api.publishOntology(list(WEB + "onto/missing.owl")));
		assertEquals(-2, api.publishOntology(list(WEB + "onto/broken.owl")));
	}
}
