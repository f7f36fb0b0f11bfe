/*
 * Builds a class hierarchy from one OWL file with Jena. `scan` reads the file named by `file_name`
 * into an in-memory OWL model and walks its classes. `setNode` turns each named class into a
 * `ClassNode` that lists the local names of its direct super-, sub- and equivalent classes. The
 * nodes are collected in a map keyed by local name. The remaining methods are separate helpers.
 * `getImport` and `getNS` read imports and the default namespace from a Jena model.
 * `getVersionInfo` and `getBase` read the `owl:versionInfo` value and `xml:base` from a parsed
 * `Metaset` tree of the same file.
 */
package org.zenvaro.cse.act.toolkit;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;

/*针对每个Ontology文件，建立类层级图*/
public class Concept {
	private String file_name;
	private HashMap<String,ClassNode> nodes=new HashMap<String,ClassNode>();
	private String xmlns;
	private String base;
	private ArrayList<String> importList=new ArrayList<String>();

	// 设置要载入的owl文件名称
	private void setFile_name(String file_name){
		this.file_name=file_name;
	}
	
	// 判断一个类是否存在
	public boolean isExist(String concept_name){
		return nodes.containsKey(concept_name);
	}
	
	// 设置一个类节点的属性值，利用jena库
	private ClassNode setNode(OntClass ontClass){
		ClassNode node=new ClassNode();
		//获取类名
		String uri=ontClass.getURI();
		node.name=uri.substring(uri.indexOf('#')+1);
		//获取父类列表
		ExtendedIterator  superClasses=ontClass.listSuperClasses();
		while(superClasses.hasNext()){
			OntClass otherClass=(OntClass)superClasses.next();
			String otherUri=otherClass.getURI();
			// An anonymous class returns a null URI, so `substring` throws and the catch drops
			// that entry. Only named classes end up in the lists.
			try{
				node.parentList.put(otherUri.substring(otherUri.indexOf('#')+1),null);
			}catch(Exception e){
				// 匿名类没有URI，忽略
			}
		} 
		//获取子类列表
		ExtendedIterator  subClasses=ontClass.listSubClasses();
		while(subClasses.hasNext()){
			OntClass otherClass=(OntClass)subClasses.next();
			String otherUri=otherClass.getURI();
			try{
				node.childrenList.put(otherUri.substring(otherUri.indexOf('#')+1),null);
			}catch(Exception e){
				// 匿名类没有URI，忽略
			}
		} 	
		//获取等价类列表
		ExtendedIterator  equivalentClasses=ontClass.listEquivalentClasses();
		while(equivalentClasses.hasNext()){
			OntClass otherClass=(OntClass)equivalentClasses.next();
			String otherUri=otherClass.getURI();
			try{
				otherUri=otherUri.substring(otherUri.indexOf('#')+1);
				// Unlike the parent and child maps, which store null values, this map stores the
				// name as its own value.
				node.equivalentList.put(otherUri,otherUri);
			}catch(Exception e){
				// 匿名类没有URI，忽略
			}
		} 
		return node;
	}
	
	// 扫描出领域概念树
	public HashMap scan(){
		OntModel ontModel=ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM);
		// Read and parse failures are only printed. The method then continues with whatever the
		// model holds, so `scan` can return an empty map.
		try{ontModel.read("file:///"+file_name);}
		catch(NullPointerException e1){
			System.out.println("找不到指定的文件");
		}
		catch(Exception e2){
			e2.printStackTrace();
			System.out.println("无法解析的领域本体");
		}
		ExtendedIterator  classes=ontModel.listClasses();
		while(classes.hasNext()){
			OntClass c=(OntClass)classes.next();
			if(!c.isAnon()){
				// Keys are local names only, so two classes with the same name in different
				// namespaces collide and the later one wins. The `nodes` field is never cleared,
				// so repeated scans add to earlier results.
				nodes.put(setNode(c).name,setNode(c));
			}
		}
		// The live field is returned, so callers that change the map change this object's state.
		return nodes;
	}

	public ArrayList getImport(OntModel ontModel){
		Iterator importIterator = ontModel.listImportedOntologyURIs().iterator();
		// `importList` is a field, so each call appends again and repeated calls produce duplicate
		// URIs.
		while(importIterator.hasNext())
			importList.add((String)importIterator.next());	
		return importList;	
	}
	
	/**
	 * Loads a fixed file, prints every class with its parents, children and equivalents, then
	 * prints the elapsed milliseconds.
	 */
	public static void main(String args[]){
		Concept handler=new Concept();
		handler.setFile_name("C:/ontology/36.owl");
		long s=System.currentTimeMillis();
		handler.scan();
		Iterator<String> ite=handler.nodes.keySet().iterator();
		while(ite.hasNext()){
			ClassNode temp=handler.nodes.get(ite.next());
			System.out.println("类名称　　　"+temp.name);
			System.out.println("  父类");
			for(String parent : temp.parentList.keySet())
				System.out.println("   "+parent);
			System.out.println("  子类");
			for(String child : temp.childrenList.keySet())
				System.out.println("   "+child);
			System.out.println("  等价类");
			for(String equivalent : temp.equivalentList.keySet())
				System.out.println("   "+equivalent);
		}
		long e=System.currentTimeMillis();
		System.out.println(e-s);
	}
	
	//获取命名空间	
	public String getNS(OntModel ontModel){
		// The empty prefix is the document's default namespace; when it is missing, the result
		// falls back to "".
		xmlns = ontModel.getBaseModel().getGraph().getPrefixMapping().getNsPrefixURI("");
		
		if(xmlns==null) xmlns="";
		
		if(xmlns.endsWith("#"))
			xmlns=xmlns.substring(0, xmlns.indexOf("#"));
		return xmlns;
	}
	
	public String getVersionInfo(Metaset xml){
		if(xml!=null){
			// Takes the children of the first `owl:Ontology` match and returns the first
			// `versionInfo` value. It returns null if none is found.
			List<Metaset> mmList=xml.filter("rdf:RDF\\owl:Ontology").getChildrens().get(0).getChildrens();
			for(int index=0;index<mmList.size();index++){
				if(mmList.get(index).getLocalPart().equals("versionInfo"))
					return mmList.get(index).getValue();
			}
		}
		else 
			return null;
		
		return null;
	}
	
	//获取rdf:RDF中xml:base值
	public String getBase(Metaset xml){
		if(xml!=null){
			List<Attribute> AttributeList=xml.getAttributes();
			for(int index=0;index<AttributeList.size();index++){
				// Only the first attribute whose local part is "base" is used. The value is also
				// stored in the `base` field.
				if(AttributeList.get(index).getLocalPart().equals("base")){
					base=AttributeList.get(index).getValue();
					if (base.contains(".owl")) {
						return base;
					} else {
						if (base.contains("#")) {
							base = base.replace("#", ".owl#");
							return base;
							
						} else {
							base = base + ".owl";	
							return base;
						}
					}
				}
			}
		}
		else 
			return null;
		return null;
	}
	
}
