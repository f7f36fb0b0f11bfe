/*
 * Tests OntologyVerify.verify on ontology files written into a temporary folder from the
 * weather.owl fixture, each with its base address replaced. When the test HTTP server answers at
 * that base, verify publishes the ontology and moves the file to the target path. When it does
 * not, the file stays where it is and nothing is stored. The registry is emptied only once for the
 * class, so each test looks up its rows by its own Base.
 */
package org.zenvaro.cse.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zenvaro.cse.act.TestRegistry.WEB;
import static org.zenvaro.cse.act.TestRegistry.column;
import static org.zenvaro.cse.act.TestRegistry.list;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zenvaro.cse.act.ontology.OntologyVerify;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

/** OntologyVerify.verify publishes an ontology file whose base answers and moves it. */
public class OntologyVerifyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		TestRegistry.start();
	}

	private File ontologyFile(String base) throws Exception {
		File file = folder.newFile();
		// replace rewrites every occurrence of the fixture's own address, so both the base and the
		// class names built on it point to the new address.
		new TansAct_Files().newFile(file.getPath(), TestRegistry.text("onto/weather.owl").replace(WEB + "onto/weather.owl", base));
		return file;
	}

	@Test
	public void publishesAnOntologyWhoseBaseAnswersAndMovesTheFile() throws Exception {
		File file = ontologyFile(WEB + "onto/weather.owl");
		File moved = new File(folder.getRoot(), "verified.owl");

		new OntologyVerify().verify(file.getPath(), moved.getPath());

		// A Concept_Num of 2 shows that the concepts of the verified file were counted when it was
		// stored.
		assertEquals(list("2"), column("select Concept_Num from domainontology where Base='" + WEB + "onto/weather.owl'"));
		assertFalse(file.exists());
		assertTrue(moved.isFile());
	}

	@Test
	public void leavesAFileWhoseBaseDoesNotAnswer() throws Exception {
		File file = ontologyFile(WEB + "onto/nowhere.owl");
		File moved = new File(folder.getRoot(), "unverified.owl");

		new OntologyVerify().verify(file.getPath(), moved.getPath());

		assertTrue(file.isFile());
		assertFalse(moved.exists());
		assertEquals(list(), column("select Ontology_ID from domainontology where Base='" + WEB + "onto/nowhere.owl'"));
	}
}
