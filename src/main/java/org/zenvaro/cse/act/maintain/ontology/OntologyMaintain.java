/*
 * Reads every row of the domainontology table and turns it into an "id<TAB>base" string. The
 * database connection is closed in the finally block on every path. On SQLException, whatever rows
 * were already collected are returned.
 */
package org.zenvaro.cse.act.maintain.ontology;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.zenvaro.cse.act.toolkit.DataBaseTask;

/**
 * 本体维护模块
 * 
 */
public class OntologyMaintain {
	private DataBaseTask db;

	/**
	 * 列出已注册到系统里的本体
	 * 
	 * @return 本体列表
	 */
	public ArrayList<String> OntologyList() {

		String Select = "select Ontology_ID, Base, NameSpace from domainontology";
		ArrayList<String> List = new ArrayList<String>();
		db = new DataBaseTask();
		db.connectDB();
		ResultSet Ontologylist = db.selectData(Select);
		try {
			while (Ontologylist.next()) {
				String base = Ontologylist.getString("Base");
				String namespace = Ontologylist.getString("NameSpace");
				if (base == null || base.equals("")) {
					base = namespace.replace("#", "");
				}
				List.add(Ontologylist.getInt("Ontology_ID") + "\t" + base);
			}
			return List;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.closeDB();
		}
		return List;
	}
}
