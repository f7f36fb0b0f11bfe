/*
 * Stores a parsed ontology in the domainontology and ontologyconcept tables and moves its
 * downloaded file into the configured store folder. saveOntologyInfo is the entry point. It skips
 * storage and deletes the download when some row already has the same base and some row (not
 * necessarily the same one) has the same namespace. Otherwise saveDomainOntology writes the header
 * row and moves the file. Two trim passes then spread equivalence, superclass and subclass links
 * through the ClassNode maps in ontData, which are shared, mutable state. saveOntologyConcept then
 * writes those links as comma-separated concept ids, and saveOntologyMapping queues the imported
 * ontology URLs under the new id.
 */
package org.zenvaro.cse.act.ontology;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;
import java.util.Vector;

import org.zenvaro.cse.act.toolkit.ClassNode;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.DataBaseTask;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class SaveOntology {

	/** db is the work link between the using and database */
	private DataBaseTask db = null;
	/** downData information of ontology from downloading database */
	private DownloadData downData = null;
	/** ontData information of ontology resolved */
	private OntologyData ontData = null;

	/**
	 * Only keeps the three collaborators; no database or file work happens until saveOntologyInfo
	 * is called.
	 */
	public SaveOntology(DownloadData downDate, OntologyData ontData,
			DataBaseTask db) {
		this.db = db;
		this.downData = downDate;
		this.ontData = ontData;
	}

	/**
	 * @function: both save the domain ontology to database and move the
	 *            ontology to the ontology store folder.
	 * 
	 * @return an integer type of ontology ID.
	 * 
	 * @throws Exception
	 *             if the ontology file could not be moved to the store folder
	 */
	private int saveDomainOntology() throws Exception {
		Date date = this.downData.getDownDate();
		// The download date is converted to a Timestamp for the lastversion_time column.
		Timestamp tt = new Timestamp(date.getTime());
		String localpath = this.downData.getLocalpath();
		boolean usable = this.downData.getUsable();
		String uuid = this.ontData.getUUID();
		String base = this.ontData.getBase();
		String namespace = this.ontData.getXMLNS();
		String version = this.ontData.getVersionInfo();
		// concept_num counts class nodes only; individuals, which are stored as concepts later,
		// are not included.
		int concept_num = this.ontData.nodes.size();
		String sql = "insert into domainontology(base,namespace,ontology_uuid,version_info,lastversion_time,accessibility,concept_num) values(?,?,?,?,?,?,?)";

		// The insert leaves ontology_id to the database, so the generated id is recovered below by
		// looking the row up through its uuid; if several rows share the uuid, the first one
		// returned is used.
		this.db.insertData(sql, base, namespace, uuid, version, tt, usable, concept_num);

		sql = "select * from domainontology where ontology_uuid='" + uuid + "'";

		ResultSet rs = this.db.selectData(sql);
		// If the lookup returns no row, id stays 0 and the file is saved as 0.owl.
		int id = 0;
		try {
			if (rs.next()) {
				id = rs.getInt("ontology_id");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}

		ConfigFileProvider cfp = new ConfigFileProvider();
		String savePath = cfp.getOntologySavePath();
		// savePath is joined directly to the id, so it needs its own trailing separator; for id 12
		// the target is savePath followed by "12.owl".
		String saveAddr = savePath + id + ".owl";
		FileOperator fo = new FileOperator();
		if (fo.moveFile(localpath, saveAddr)) {
			sql = "update domainontology set lastVersion_localaddr='" + saveAddr + "' where ontology_id=" + id;

			this.db.updateData(sql);
			return id;
		} else {
			// When the move fails, the header row is removed by uuid so no row points at a missing
			// file, and the bare Exception makes saveOntologyInfo stop before any concepts are
			// written.
			sql = "delete from domainontology where ontology_uuid='" + uuid + "'";
			this.db.deleteData(sql);
			throw new Exception();
		}
	}

	/**
	 * @param id
	 *            the ID of the current ontology
	 */
	public void saveOntologyMapping(int id) {
		// Adds one entry to both OntologyMapping lists per import, keeping them parallel so that
		// index k of each describes the same import; two imports for id 7 add 7 twice plus both
		// URLs.
		Vector<String> ontologyList = this.ontData.getImportOntologies();
		Iterator<String> ite = ontologyList.iterator();
		while (ite.hasNext()) {
			OntologyMapping.id.add(id);
			OntologyMapping.url.add(ite.next());
		}
	}

	/**
	 * @param id
	 *            the ID of the current ontology
	 */
	public void saveOntologyConcept(int id) {
		Iterator<String> iter = null;
		Iterator<String> i = null;
		// First pass inserts one row per class with empty relation columns and a fresh random
		// uuid; every row must exist before the third pass can turn neighbour names into concept
		// ids.
		iter = this.ontData.nodes.keySet().iterator();

		while (iter.hasNext()) {
			String classname = iter.next();
			String uuid = UUID.randomUUID().toString();
			String sql = "insert into ontologyconcept(ontology_id,concept_uuid,concept_url,Direct_SubClasses,Direct_SuperClasses,Equivalent) values(?,?,?,'','','')";
			this.db.insertData(sql, id, uuid, classname);
			OntologyConcepts.addConcept(classname);
		}

		// Individuals go into the same table with empty relation columns and keep them empty,
		// since the third pass walks class nodes only.
		for (int ind = 0; ind < this.ontData.individuals.size(); ++ind) {
			String individual = this.ontData.individuals.get(ind);
			String uuid = UUID.randomUUID().toString();
			String sql = "insert into ontologyconcept(ontology_id,concept_uuid,concept_url,Direct_SubClasses,Direct_SuperClasses,Equivalent) values(?,?,?,'','','')";
			this.db.insertData(sql, id, uuid, individual);
			OntologyConcepts.addConcept(individual);
		}

		// Third pass looks each class back up by URL within this ontology and fills in its
		// relation columns.
		iter = this.ontData.nodes.keySet().iterator();
		while (iter.hasNext()) {
			String classname = iter.next();
			int class_id = 0;
			int ontology_id = 0;

			String sql = "select concept_id,ontology_id from ontologyconcept where concept_url=? and ontology_id=?";
			ResultSet rs_concept_id = this.db.selectData(sql, classname, id);
			try {
				// Every row matching the URL and ontology id is updated, so a duplicated URL gets
				// the same relation strings on each of its rows.
				while (rs_concept_id.next()) {
					class_id = rs_concept_id.getInt("concept_id");
					ontology_id = rs_concept_id.getInt("ontology_id");
					String parent = "";
					i = this.ontData.nodes.get(classname).parentList
							.keySet().iterator();
					boolean first = true;
					int concept_id = 0;
					ResultSet rs = null;
					// Each parent name is resolved to a concept id within the same ontology; names
					// without a row, such as classes defined elsewhere, are skipped, so parents A
					// (id 3), unknown B and C (id 5) give "3,5".
					while (i.hasNext()) {
						sql = "select concept_id from ontologyconcept where concept_url=? and ontology_id=?";
						rs = this.db.selectData(sql, i.next(), ontology_id);
						try {
							if (rs.next()) {
								concept_id = rs.getInt("concept_id");
								if (first) {
									parent = String.valueOf(concept_id);
									first = false;
								} else {
									parent = parent + "," + concept_id;
								}
							}
						} catch (SQLException e1) {
							e1.printStackTrace();
						}

					}

					// Children are resolved the same way and end up in direct_subclasses.
					String children = "";
					first = true;
					i = this.ontData.nodes.get(classname).childrenList
							.keySet().iterator();
					while (i.hasNext()) {
						sql = "select concept_id from ontologyconcept where concept_url=? and ontology_id=?";
						rs = this.db.selectData(sql, i.next(), ontology_id);
						try {
							if (rs.next()) {
								concept_id = rs.getInt("concept_id");
								if (first) {
									children = String.valueOf(concept_id);
									first = false;
								} else {
									children = children + "," + concept_id;
								}
							}
						} catch (SQLException e1) {
							e1.printStackTrace();
						}

					}

					// Equivalent classes are resolved the same way into the Equivalent column.
					String equivalent = "";
					first = true;
					i = this.ontData.nodes.get(classname).equivalentList
							.keySet().iterator();
					while (i.hasNext()) {
						sql = "select concept_id from ontologyconcept where concept_url=? and ontology_id=?";
						rs = this.db.selectData(sql, i.next(), ontology_id);
						try {
							if (rs.next()) {
								concept_id = rs.getInt("concept_id");
								if (first) {
									equivalent = String.valueOf(concept_id);
									first = false;
								} else {
									equivalent = equivalent + "," + concept_id;
								}
							}
						} catch (SQLException e1) {
							e1.printStackTrace();
						}

					}

					// Any of the three strings is empty when none of its names resolved.
					sql = "update ontologyconcept set direct_subclasses='" + children
							+ "',direct_superclasses='" + parent + "',Equivalent='"
							+ equivalent + "' where concept_id=" + class_id;

					this.db.updateData(sql);
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * This is the main function of ontology saving Yet, this implements every
	 * thing you should take care of so that you can save ontology to database
	 * from the file
	 **/
	public void saveOntologyInfo() {
		String base = this.ontData.getBase();
		// <=> is MySQL's null-safe equality, so a null base also matches rows whose base is null.
		String sql = "select * from domainontology where base<=>?";
		String sql_Namespace = "select * from domainontology where NameSpace=?";

		// Both queries run before any branching; the namespace match is checked independently of
		// which row matched the base.
		ResultSet rs = this.db.selectData(sql, base);
		ResultSet rs_Namespace = this.db.selectData(sql_Namespace, this.ontData.getXMLNS());
		try {
			int ontology_id;
			// The order matters: saveDomainOntology supplies the id, and the trim passes must
			// finish before saveOntologyConcept so the stored relations include the propagated
			// links.
			if (!rs.next()) {
				try {
					ontology_id = saveDomainOntology();
					trimClassNode();
					trimClassNode_reverse();
					saveOntologyConcept(ontology_id);
					saveOntologyMapping(ontology_id);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} else if (!rs_Namespace.next()) {
				try {
					ontology_id = saveDomainOntology();
					trimClassNode();
					trimClassNode_reverse();
					saveOntologyConcept(ontology_id);
					saveOntologyMapping(ontology_id);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} else {
				// Both base and namespace already exist, so the download is treated as a duplicate
				// and its file is deleted; the result of delete is not checked.
				String localpath = this.downData.getLocalpath();
				File file = new File(localpath);
				file.delete();
			}

		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Spreads equivalence, superclass and subclass links across equivalent
	 * classes, walking the nodes in forward order.
	 */
	private void trimClassNode() {
		// For each class c1 and each equivalent c2 that has a node, c2 learns c1 and c1's other
		// equivalents, and c1 takes on c2's parents and children with back-links. Then c1's own
		// parents and children are pushed to every equivalent. For example, with A equivalent to B
		// and B below P, visiting A adds A to B's equivalents, P to A's parents and A to P's
		// children.
		Iterator<String> ite = this.ontData.nodes.keySet().iterator();
		while (ite.hasNext()) {
			ClassNode c1 = null;
			if ((c1 = this.ontData.nodes.get(ite.next())) == null) {
				continue;
			}
			Iterator<String> ite_eq = c1.equivalentList.keySet().iterator();
			while (ite_eq.hasNext()) {
				ClassNode c2 = null;
				if ((c2 = this.ontData.nodes.get(ite_eq.next())) == null) {
					continue;
				}
				if (!c2.equivalentList.containsKey(c1.name)) {
					// The containsKey check keeps an existing entry untouched; the map is used as
					// a set of names.
					c2.equivalentList.put(c1.name, c1.name);
				}
				Iterator<String> ite_c3 = c1.equivalentList.keySet().iterator();
				while (ite_c3.hasNext()) {
					String c3 = ite_c3.next();
					if ((c2.equivalentList.containsKey(c3))
							|| (c3.equals(c2.name))) {
						continue;
					}
					c2.equivalentList.put(c3, c3);
				}

				ite_c3 = c2.parentList.keySet().iterator();
				while (ite_c3.hasNext()) {
					String c3 = ite_c3.next();
					if ((c1.parentList.containsKey(c3))
							|| (c3.equals(c1.name))) {
						continue;
					}
					// The parent name is recorded in c1 even when it has no node; only the
					// back-link needs the node.
					c1.parentList.put(c3, c3);
					if (this.ontData.nodes.get(c3) == null) {
						continue;
					}
					this.ontData.nodes.get(c3).childrenList.put(
							c1.name, c1.name);
				}

				ite_c3 = c2.childrenList.keySet().iterator();
				while (ite_c3.hasNext()) {
					String c3 = ite_c3.next();
					if ((c1.childrenList.containsKey(c3))
							|| (c3.equals(c1.name))) {
						continue;
					}
					c1.childrenList.put(c3, c3);
					if (this.ontData.nodes.get(c3) == null) {
						continue;
					}
					this.ontData.nodes.get(c3).parentList.put(
							c1.name, c1.name);
				}
			}

			// Pushes each of c1's parents onto every equivalent class, together with the matching
			// child back-link.
			Iterator<String> ite_sup = c1.parentList.keySet().iterator();
			while (ite_sup.hasNext()) {
				String c_sup = ite_sup.next();
				ite_eq = c1.equivalentList.keySet().iterator();
				while (ite_eq.hasNext()) {
					ClassNode c2 = null;
					if (((c2 = this.ontData.nodes.get(ite_eq
							.next())) == null)
							|| (c2.parentList.containsKey(c_sup))
							|| (this.ontData.nodes.get(c_sup) == null)) {
						continue;
					}
					c2.parentList.put(c_sup, c_sup);
					this.ontData.nodes.get(c_sup).childrenList
							.put(c2.name, c2.name);
				}
			}

			// Pushes each of c1's children onto every equivalent class in the same way, with
			// parent back-links.
			Iterator<String> ite_sub = c1.childrenList.keySet().iterator();
			while (ite_sub.hasNext()) {
				String c_sub = ite_sub.next();
				ite_eq = c1.equivalentList.keySet().iterator();
				while (ite_eq.hasNext()) {
					ClassNode c2 = null;
					if (((c2 = this.ontData.nodes.get(ite_eq
							.next())) == null)
							|| (c2.childrenList.containsKey(c_sub))
							|| (this.ontData.nodes.get(c_sub) == null)) {
						continue;
					}
					c2.childrenList.put(c_sub, c_sub);
					this.ontData.nodes.get(c_sub).parentList.put(
							c2.name, c2.name);
				}
			}
		}
	}

	/**
	 * Same propagation as trimClassNode, walking the nodes in reverse order.
	 */
	private void trimClassNode_reverse() {
		// The key set is copied to a list so it can be walked backwards; keys [A, B, C] are
		// visited as C, B, A. Nodes visited early in the forward pass can then pick up links that
		// were added to their neighbours later in that pass.
		List<String> reverse = new ArrayList<String>(this.ontData.nodes.keySet());
		ListIterator<String> ite_rev = reverse.listIterator(reverse.size());
		while (ite_rev.hasPrevious()) {
			ClassNode c1;
			if ((c1 = this.ontData.nodes.get(ite_rev.previous())) == null) {
				continue;
			}
			Iterator<String> ite_eq = c1.equivalentList.keySet().iterator();
			while (ite_eq.hasNext()) {
				ClassNode c2;
				if ((c2 = this.ontData.nodes.get(ite_eq.next())) == null) {
					continue;
				}
				if (!c2.equivalentList.containsKey(c1.name)) {
					c2.equivalentList.put(c1.name, c1.name);
				}
				Iterator<String> ite_c3 = c1.equivalentList.keySet().iterator();
				while (ite_c3.hasNext()) {
					String c3 = ite_c3.next();
					if ((c2.equivalentList.containsKey(c3))
							|| (c3.equals(c2.name))) {
						continue;
					}
					c2.equivalentList.put(c3, c3);
				}

				ite_c3 = c2.parentList.keySet().iterator();
				while (ite_c3.hasNext()) {
					String c3 = ite_c3.next();
					if ((c1.parentList.containsKey(c3))
							|| (c3.equals(c1.name))) {
						continue;
					}
					c1.parentList.put(c3, c3);
					if (this.ontData.nodes.get(c3) == null) {
						continue;
					}
					this.ontData.nodes.get(c3).childrenList.put(
							c1.name, c1.name);
				}

				ite_c3 = c2.childrenList.keySet().iterator();
				while (ite_c3.hasNext()) {
					String c3 = ite_c3.next();
					if ((c1.childrenList.containsKey(c3))
							|| (c3.equals(c1.name))) {
						continue;
					}
					c1.childrenList.put(c3, c3);
					if (this.ontData.nodes.get(c3) == null) {
						continue;
					}
					this.ontData.nodes.get(c3).parentList.put(
							c1.name, c1.name);
				}
			}

			Iterator<String> ite_sup = c1.parentList.keySet().iterator();
			while (ite_sup.hasNext()) {
				String c_sup = ite_sup.next();
				ite_eq = c1.equivalentList.keySet().iterator();
				while (ite_eq.hasNext()) {
					ClassNode c2;
					if (((c2 = this.ontData.nodes.get(ite_eq
							.next())) == null)
							|| (c2.parentList.containsKey(c_sup))
							|| (this.ontData.nodes.get(c_sup) == null)) {
						continue;
					}
					c2.parentList.put(c_sup, c_sup);
					this.ontData.nodes.get(c_sup).childrenList
							.put(c2.name, c2.name);
				}
			}

			Iterator<String> ite_sub = c1.childrenList.keySet().iterator();
			while (ite_sub.hasNext()) {
				String c_sub = ite_sub.next();
				ite_eq = c1.equivalentList.keySet().iterator();
				while (ite_eq.hasNext()) {
					ClassNode c2;
					if (((c2 = this.ontData.nodes.get(ite_eq
							.next())) == null)
							|| (c2.childrenList.containsKey(c_sub))
							|| (this.ontData.nodes.get(c_sub) == null)) {
						continue;
					}
					c2.childrenList.put(c_sub, c_sub);
					this.ontData.nodes.get(c_sub).parentList.put(
							c2.name, c2.name);
				}
			}
		}
	}
}
