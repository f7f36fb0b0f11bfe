/*
 * Plain holder for one ontology class: its local name, plus the local names of its parents,
 * children and equivalent classes kept as map keys.
 */
package org.zenvaro.cse.act.toolkit;

import java.util.HashMap;

public class ClassNode {
	public String name;//类id
	public HashMap<String, String> parentList =new HashMap<String, String>(); //父类名称列表（父类id<==>null）
	public HashMap<String, String> childrenList =new HashMap<String, String>(); //子类名称列表（子类id<==>null）
	public HashMap<String, String> equivalentList =new HashMap<String, String>();//等价类
	
}
