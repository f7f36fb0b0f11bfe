/*
 * Decides whether an ontology file is accepted and, if so, moves it to a new path. The file is
 * parsed as a metaset, and its base URI is taken from the root element's "base" attribute; if
 * there is none, Jena is used to read the default namespace instead. The base, with its '#'
 * removed, is checked with Verify.connect. If that succeeds, the base is downloaded through
 * OntologyandConceptPublish.downloadURL, and the file is moved only when that returns 0.
 */
package org.zenvaro.cse.act.ontology;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.zenvaro.cse.act.maintain.service.Verify;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class OntologyVerify {
	public FileOperator fop=new FileOperator();
	public ArrayList url=new ArrayList();
	/**
	 * The file is read first only as an existence check: a null from fileReader returns null
	 * before parsing, and a parse error is printed and also gives null.
	 */
	private Metaset xmlmodel(String fpath){
		FileOperator fop=new FileOperator();
		String fContent=fop.fileReader(fpath);
		MetasetBuilder builder = MetasetBuilderFactory.newInstance().newMetsetBuilder();
		Metaset xml=null;
		if(fContent==null){
			return null;
		}
		try
		{
			xml = builder.parse(fpath);
		}  catch(MetasetParsingException e)
		{
			System.out.println("*****************"+fpath);
			e.printStackTrace();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	    return xml;
	}
	/**
	 * Returns the value of the first root attribute whose local name is "base" (for example
	 * xml:base), or null when there is no such attribute or no metaset.
	 */
	public String getBase(Metaset xml){
		String base=null;
		if(xml!=null){
			List<Attribute> AttributeList=xml.getAttributes();
		    for(int index=0;index<AttributeList.size();index++)
		    {
			    if(AttributeList.get(index).getLocalPart().equals("base"))
			    {
			    	base= AttributeList.get(index).getValue();
			    	return base;
			    }
		    }
		    return null;
		}else{
			return null;
		}
		
	}
	/**
	 * Returns without action if the file does not parse as a metaset; otherwise it may move
	 * file_name to newfile_name.
	 */
	public void verify(String file_name,String newfile_name){		
		boolean res=false;
		Metaset xml=xmlmodel(file_name);
		if(xml==null){
			return;
		}
		String base=getBase(xml);
		if(base==null){
			OntModel ontModel= ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM);
			try{
				 ontModel.read("file:///"+file_name);
			}
			catch(NullPointerException e){
				System.out.println("找不到指定的文件");
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("无法解析的领域本体");
			}
			Model model=ontModel.getBaseModel();
			String xmlns=model.getNsPrefixURI("");
			if(xmlns==null){
				xmlns="";
			}
			if(xmlns.endsWith("#")){
				xmlns=xmlns.substring(0, xmlns.length()-1);
			}
			 base=xmlns;
		}	
		// Removes every '#', not only a trailing one, before the reachability check.
		base=base.replace("#", "");
	    Verify vv=new Verify();
	    res=vv.connect(base);
	    if(res==true){
	    		OntologyandConceptPublish ocp=new OntologyandConceptPublish();
	    		// The url field is reused across calls, so it is cleared to make each download
	    		// cover only this base.
	    		url.clear();
	    		url.add(base);
	    		if(ocp.downloadURL(url)==0){
					fop.moveFile(file_name, newfile_name);
				}
	    	}
		
		
	}

	public static void main(String[] args) {
		OntologyVerify ontv = new OntologyVerify();
		String dir="C:/program/data/test/owl/111/";
		String new_dir="C:/program/data/test/correct/";
		File MyFile=new File(dir);
		String file_name;		
		String[] File_List=MyFile.list();	
		// Walks the directory listing from the last entry to the first, writing each accepted file
		// under new_dir with the same name.
		for(int i=File_List.length;i>0;i--){
			file_name=File_List[i-1];
			ontv.verify(dir+file_name, new_dir+file_name);
		}		
	}

}
