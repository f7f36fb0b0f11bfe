/*
 * Two static lists shared by the whole JVM, kept parallel by index, pair each ontology id with a
 * URL it refers to.
 */
package org.zenvaro.cse.act.ontology;

import java.util.ArrayList;

/**
 * 待映射的本体引用：id.get(i)号本体引用了url.get(i)，由saveMappingSql写入ontologymapping后清空
 */
public class OntologyMapping {
	public static ArrayList<Integer> id = new ArrayList<Integer>();
	public static ArrayList<String> url = new ArrayList<String>();
}
