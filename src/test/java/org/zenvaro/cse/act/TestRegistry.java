package org.zenvaro.cse.act;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.DataBaseTask;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: serves src/test/resources/web at http://localhost:18080/ (the ontologies and
 * descriptions that the test data names), empties the registry, and reads the database.
 */
public final class TestRegistry {
	public static final String WEB = "http://localhost:18080/";
	private static final String[] TABLES = { "providerinfo", "servicemetadata", "servicefunctioninfo",
			"serviceparameterinfo", "serviceqosinfo", "serviceontologymapping", "domainontology", "ontologyconcept",
			"ontologymapping", "requestfunctioninfo", "requestparameterinfo", "requestqosinfo",
			"requestontologymapping" };
	private static HttpServer server;

	private TestRegistry() {
	}

	/** Starts the file server once per test JVM and empties the registry. */
	public static void start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					URL file = TestRegistry.class.getResource("/web" + exchange.getRequestURI().getPath());
					if (file == null) {
						exchange.sendResponseHeaders(404, -1);
					} else {
						byte[] body = read(file);
						exchange.sendResponseHeaders(200, body.length);
						OutputStream out = exchange.getResponseBody();
						out.write(body);
						out.close();
					}
					exchange.close();
				}
			});
			server.start();
		}
		DataBaseTask db = new DataBaseTask();
		db.connectDB();
		for (String table : TABLES) {
			db.deleteData("truncate table " + table);
		}
		db.closeDB();
		ConfigFileProvider cfp = new ConfigFileProvider();
		for (String dir : Arrays.asList(cfp.getOntologyDownPath(), cfp.getOntologySavePath(), cfp.getVectorSavePath(),
				cfp.getRequestSavePath())) {
			for (File f : new File(dir).listFiles()) {
				f.delete();
			}
		}
	}

	public static byte[] read(URL file) throws IOException {
		try {
			return Files.readAllBytes(Paths.get(file.toURI()));
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
	}

	/** A file of src/test/resources/web as text. */
	public static String text(String path) throws IOException {
		return new String(read(TestRegistry.class.getResource("/web/" + path)), "UTF-8");
	}

	/** An OWL-S description of one operation NAME (CATEGORY, INPUT and OUTPUT in travel.owl). */
	public static String owls(String name, String category, String input, String output, String upper, String lower)
			throws IOException {
		return text("services/service.owl").replace("NAME", name).replace("CATEGORY", category)
				.replace("INPUT", input).replace("OUTPUT", output).replace("UPPER", upper).replace("LOWER", lower);
	}

	/** A service request for an operation of category Booking with input City. */
	public static String srt(int max, String grade, String output) throws IOException {
		return text("requests/request.srt").replace("MAX", String.valueOf(max)).replace("GRADE", grade)
				.replace("OUTPUT", output);
	}

	public static ArrayList<String> list(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}

	/** How many connections the database server holds open. */
	public static int connections() throws Exception {
		return Integer.parseInt(column("select variable_value from information_schema.global_status where variable_name = 'THREADS_CONNECTED'").get(0));
	}

	/** The first column of every row that the query answers, as text. */
	public static ArrayList<String> column(String sql) throws Exception {
		DataBaseTask db = new DataBaseTask();
		ResultSet rs = db.selectData(sql);
		ArrayList<String> values = new ArrayList<String>();
		while (rs.next()) {
			values.add(rs.getString(1));
		}
		db.closeDB();
		return values;
	}
}
