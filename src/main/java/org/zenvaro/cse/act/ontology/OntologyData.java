package org.zenvaro.cse.act.ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.zenvaro.cse.act.toolkit.ClassNode;

/**
 * 本体信息该保存类
 * 
 */

public class OntologyData {
	// 本体的基本信息
	private String xmlns;
	private String base = null;
	private String versionInfo = null;
	private Vector<String> importOntologies;
	private String uuid = null;
	public HashMap<String, ClassNode> nodes = new HashMap<String,ClassNode>();
	public ArrayList<String> individuals = new ArrayList<String>();

	public OntologyData() {
		importOntologies = new Vector<String>();
	}

	/**
	 * 设置xml前缀
	 * 
	 * @param xmlns
	 *            待设置的xml前缀
	 */
	public void setXMLNS(String xmlns) {
		this.xmlns = xmlns;
	}

	/**
	 * 设置本体的基础url
	 * 
	 * @param base
	 *            待设置的基础url
	 */
	public void setBase(String base) {
		this.base = base;
	}

	/**
	 * 设置本体的版本信息
	 * 
	 * @param versionInfo
	 *            本体的版本信息
	 */
	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	/**
	 * 添加本体引用的本体
	 * 
	 * @param importOntology
	 *            本体引用的本体
	 */
	public void addImport(String importOntology) {
		importOntologies.add(importOntology);
	}

	/**
	 * 设置本体的ID值
	 * 
	 * @param uuid
	 */
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * 获得xml的命名空间值
	 * 
	 * @return xml命名空间值
	 */
	public String getXMLNS() {
		return this.xmlns;
	}

	/**
	 * 获得本体的base url
	 * 
	 * @return 本体的base的url
	 */
	public String getBase() {
		return this.base;
	}

	/**
	 * 获得本体的版本信息
	 * 
	 * @return 本体的版本信息
	 */
	public String getVersionInfo() {
		return this.versionInfo;
	}

	/**
	 * 获得本体引用的所有本体
	 * 
	 * @return 本体引用的所有本体
	 */
	public Vector<String> getImportOntologies() {
		return this.importOntologies;
	}

	/**
	 * 获得本体的ID值
	 * 
	 * @return 本体的ID值
	 */
	public String getUUID() {
		return this.uuid;
	}

}
