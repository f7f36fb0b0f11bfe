/*
 * Keeps a static cache that maps concept URLs to their database IDs. The cache is filled from the
 * ontologyconcept table when the class initializes. Lookups such as isContained and getIDByUrl
 * read only this map. addConcept(String) queries the database for a single URL and adds whatever
 * ID it finds.
 */
package org.zenvaro.cse.act.ontology;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class OntologyConcepts {
	private static HashMap<String, Integer> concepts_id;
	private static DataBaseTask db;

	static {
		concepts_id = new HashMap<String, Integer>();
		db = new DataBaseTask();

		DataBaseTask db = new DataBaseTask();
		String sql = "select Concept_URL,Concept_id from ontologyconcept";

		ResultSet rs = db.selectData(sql);
		try {
			while (rs.next()) {
				addConcept(rs.getString(1), rs.getInt(2));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the URL has no cached entry.
	 */
	public static Integer getIDByUrl(String url) {
		return concepts_id.get(url);
	}

	public static boolean isContained(String url) {
		Integer i = concepts_id.get(url);
		if (i != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将该类的名字放入到缓存起来
	 * 
	 * @param concept_url
	 * @param concept_id
	 */
	public static void addConcept(String concept_url, Integer concept_id) {
		// The first ID stored for a URL is kept, and later duplicates are ignored.
		if (concepts_id.get(concept_url) == null) {
			concepts_id.put(concept_url, concept_id);
		}
	}

	/**
	 * 通过直接访问数据库，来得到新的Concept的ID号
	 * 
	 * @param concept_url
	 */
	public static void addConcept(String concept_url) {
		// 转义反斜杠和单引号，防止拼接进SQL语句时被注入
		String escaped = concept_url.replace("\\", "\\\\").replace("'", "''");
		String sql = "select concept_id from ontologyconcept where concept_url='"
				+ escaped + "'";
		ResultSet rset = db.selectData(sql);
		try {

			while (rset.next()) {
				// Every matching row goes through the two-argument addConcept, so only the first
				// ID is cached.
				addConcept(concept_url, rset.getInt(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
