/*
 * Loads key/value settings once, in the constructor, from `config.properties` on the classpath
 * into a `Hashtable`. Each getter then looks up one fixed key. String getters return null for an
 * absent key. Float getters parse the stored text, so a missing key throws `NullPointerException`
 * and a malformed number throws `NumberFormatException`.
 */
package org.zenvaro.cse.act.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ConfigFileProvider {
	private static final int MAX_SIZE = 30;
	public static final String CONFIGPATH = "swsr.conf";
	/**
	 * Store user-specified parameters in hashtable
	 */
	private Hashtable<String, String> ht = null;

	/**
	 * Constructor.
	 */
	public ConfigFileProvider() {
		// `MAX_SIZE` is only the initial capacity; the table grows past it.
		ht = new Hashtable<String, String>(MAX_SIZE);
		readConfigFile();
	}

	/**
	 * Read the configuration from the config.properties resource on the classpath.
	 */
	private void readConfigFile() {
		// If the resource is absent, the stream is null and `load` throws `NullPointerException`,
		// which the `IOException` catch does not handle, so construction fails.
		InputStream inputStream = this.getClass().getClassLoader()
				.getResourceAsStream("org/zenvaro/cse/act/toolkit/config.properties");
		Properties p = new Properties();
		try {
			p.load(inputStream);
			// The stream is closed only when `load` succeeds.
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Enumeration en = p.propertyNames();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			String property = p.getProperty(key);
			ht.put(key, property);
		}
	}

	public String getowlsTemp() {
		return ht.get("owlsTemp");
	}

	public String getSAWSDL2SPT() {
		return ht.get("SAWSDL2SPT");
	}

	public float WeightForInput() {
		return Float.parseFloat(ht.get("WeightForInput"));
	}

	public float WeightForOutput() {
		return Float.parseFloat(ht.get("WeightForOutput"));
	}

	public float WeightForQoS() {
		return Float.parseFloat(ht.get("WeightForQoS"));
	}

	public float getWeightForSubclass_In() {
		// Keys are case-sensitive: this one is spelled "Weightfor…" while the superclass keys use
		// "WeightFor…". The properties file must match each spelling exactly.
		return Float.parseFloat(ht.get("WeightforSubclass_In"));
	}

	public float getWeightForSuperclass_In() {
		return Float.parseFloat(ht.get("WeightForSuperclass_In"));
	}

	public float getWeightForSubclass_Out() {
		return Float.parseFloat(ht.get("WeightforSubclass_Out"));
	}

	public float getWeightForSuperclass_Out() {
		return Float.parseFloat(ht.get("WeightForSuperclass_Out"));
	}

	public String getHostname() {
		return ht.get("Hostname");
	}

	public String getUsername() {
		return ht.get("Username");

	}

	public String getPassword() {
		return ht.get("Password");

	}

	public String getdbName() {
		return ht.get("dbName");

	}

	public String getdbDriver() {
		return ht.get("dbDriver");

	}

	public String getOntologyDownPath() {
		return ht.get("ontologyDownPath");
	}

	public String getOntologySavePath() {
		return ht.get("ontologySavePath");
	}

	public String getVectorSavePath() {
		return ht.get("VectorSavePath");
	}

	public String getRequestSavePath() {
		return ht.get("RequestSavePath");
	}

	public String getSoapRouterURL() {
		return ht.get("SoapRouterURL");
	}

	public static void main(String[] args) {
	}
}
