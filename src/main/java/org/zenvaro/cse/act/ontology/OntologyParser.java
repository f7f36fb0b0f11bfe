/*
 * Builds an OntologyData summary for one ontology file. The constructor stores the path and then
 * runs scan. scan takes the Jena model that DownloadOntology.modelList holds under that path, and
 * it also parses the raw file as a Metaset. A base attribute, or else the default namespace,
 * decides which named classes and individuals are kept. Each kept class becomes a ClassNode
 * through setNode, and version info, imports and a random UUID complete the record.
 */
package org.zenvaro.cse.act.ontology;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.impl.IndividualImpl;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.zenvaro.cse.act.toolkit.ClassNode;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class OntologyParser
{
	/**
	 * Filled by scan during construction, so callers read it only after the constructor returns.
	 */
	public OntologyData ontData = null;
	
	public String file_name;

	public OntologyParser(String file) throws Exception
	{
		ontData = new OntologyData();
		// Must come before scan, which looks up both the model and the file by this name.
		this.setFile_name(file);
		scan();
	}
	
	private void setFile_name(String file_name)
	{
		this.file_name = file_name;
	}

	public boolean isExist(String concept_name)
	{
		// Keys are class URIs, or the restored URIs when scan ran in xmlns mode.
		return ontData.nodes.containsKey(concept_name);
	}

	/**
	 * Names the node by the class URI, skipping anonymous classes because they have no URI. A
	 * failure on one related class skips only that entry.
	 */
	public ClassNode setNode(OntClass ont)
	{
		ClassNode node = new ClassNode();
		String uri = ont.getURI();
		node.name = uri;
		/****************   read super class   ********************/
		for (ExtendedIterator superIterator = ont.listSuperClasses(); superIterator.hasNext();)
		{
			OntClass sp = (OntClass) superIterator.next();
			if (!sp.isAnon())
			{
				try
				{
					// Only the key is used here, so the value is left null, as for children.
					node.parentList.put(sp.getURI(), null);
				}
				catch (Exception e)
				{
					continue;
				}
			}
		}

		/******************    read sub class  ***********************************/
		for (ExtendedIterator subIterator = ont.listSubClasses(); subIterator.hasNext();)
		{
			OntClass sp = (OntClass) subIterator.next();
			if (!sp.isAnon())
			{
				try
				{
					node.childrenList.put(sp.getURI(), null);

				}
				catch (Exception e)
				{
					continue;
				}
			}
		}
		/******************* read equivalent class *******************************/
		for (ExtendedIterator equivalentIterator = ont.listEquivalentClasses(); equivalentIterator.hasNext();)
		{
			OntClass sp = (OntClass) equivalentIterator.next();
			if (!sp.isAnon())
			{
				try
				{
					// Equivalents map each URI to itself.
					node.equivalentList.put(sp.getURI(), sp.getURI());
				}
				catch (Exception e)
				{
					continue;
				}
			}
		}
		return node;
	}

	private void scan() throws Exception
	{
		OntModel ontModel = DownloadOntology.modelList.get(file_name);

		// If the file cannot be read or parsed, scan stops here and ontData keeps only its initial
		// values.
		Metaset xml = xmlmodel(file_name);
		if (xml == null)
		{
			return;
		}
		/*****************************
		 * read the base
		 ***************************/
		String base = getBase(xml);
		ontData.setBase(base);

		/************* read the xmlns ***************************/
		Model model = ontModel.getBaseModel();
		String xmlns = model.getNsPrefixURI("");

		if (xmlns == null)
		{
			xmlns = "";
		}
		else if (xmlns.endsWith("#"))
		{
			xmlns = xmlns.substring(0, xmlns.indexOf("#"));
		}
		ontData.setXMLNS(xmlns);
		/*************** read the classes ********************************/
		for (ExtendedIterator classIterator = ontModel.listClasses(); classIterator.hasNext();)
		{
			OntClass c = (OntClass) classIterator.next();
			if (!c.isAnon())
			{
				// Base wins over xmlns, and matching is a substring test rather than a prefix
				// test. With neither present, no classes are kept.
				if (null != base)
				{
					//using base
					if (c.getURI().contains(base))
					{
						ClassNode node = setNode(c);
						ontData.nodes.put(node.name, node);
					}
				}
				else if(!xmlns.equals(""))
				{
					//using xmlns
					String url = c.getURI();
					if(url.contains("$"))//restore an encoded URI
					{
						int httpIndex = url.lastIndexOf("http");
						url = url.substring(httpIndex, url.length());
						url = url.replace("$", "/");
						url = url.replace("@", ":");
					}
					if(url.contains(xmlns))
					{
						ClassNode node = setNode(c);
						// Overrides the raw URI that setNode set, so the node name matches its map
						// key.
						node.name = url;
						ontData.nodes.put(url, node);
					}
				}
			}
		}
		/***************** read the  individuals *****************************/
		for (ExtendedIterator individualIterator = ontModel.listIndividuals(); individualIterator.hasNext();)
		{
			IndividualImpl sp = (IndividualImpl) individualIterator.next();
			if (!sp.isAnon())
			{

				if (null != base)
				{
					if (sp.getURI().contains(base))
					{
						ontData.individuals.add(sp.getURI());
					}
				}
				else if(!xmlns.equals(""))
				{
					String url = sp.getURI();
					if(url.contains("$"))//restore an encoded URI
					{
						int httpIndex = url.lastIndexOf("http");
						url = url.substring(httpIndex, url.length());
						url = url.replace("$", "/");
						url = url.replace("@", ":");
					}
					if(url.contains(xmlns))
					{
						ontData.individuals.add(url);
					}
				}
			}
		}
		/**************** read VersionInfo*********************************/
		String version = getVersionInfo(xml);
		// Keeps at most 31 characters, so a 40-character value is cut to its first 31.
		if (version != null && version.length() > 31)
		{
			version = version.substring(0, 31);
		}
		ontData.setVersionInfo(version);
		
		/**************** read the imports ********************************/
		Set<String> imports = ontModel.listImportedOntologyURIs();
		Iterator<String> it = imports.iterator();
		while(it.hasNext())
		{
			String im = it.next();
			ontData.addImport(im);
		}
	
		/**************** read UUID ***************************************/
		ontData.setUUID(UUID.randomUUID().toString());
	}
	
	private Metaset xmlmodel(String path)
	{
		FileOperator fop = new FileOperator();
		// The content serves only as a null check, and the builder then reads the file again by
		// path.
		String content = fop.fileReader(path);
		MetasetBuilder builder = MetasetBuilderFactory.newInstance()
				.newMetsetBuilder();
		Metaset xml = null;
		if (content == null)
		{
			return null;
		}
		try
		{
			xml = builder.parse(path);
		}
		catch (MetasetParsingException e)
		{
			// The error is printed and null is returned, which makes scan stop early.
			System.out.println("*****************" + path);
			e.printStackTrace();
		}
		return xml;
	}

	public String getBase(Metaset xml)
	{
		String base = null;
		if (null != xml)
		{
			List<Attribute> attributes = xml.getAttributes();
			for (int i = 0; i < attributes.size(); i++)
			{
				// Matches on the local part alone, so the first root attribute named base in any
				// namespace is used.
				if (attributes.get(i).getLocalPart().equals("base"))
				{
					base = attributes.get(i).getValue();
					break;
				}
			}
		}
		else
		{
			return null;
		}
		return base;
	}

	public String getVersionInfo(Metaset xml)
	{
		String versionInfo = null;
		if (null != xml)
		{
			try
			{
				Metaset rdf = xml.filter("rdf:RDF\\Ontology");
				if (rdf == null)
				{
					return null;
				}
				List<Metaset> rdf_children = rdf.getChildrens();
				// Reads only the first child of the filtered Ontology element and takes the first
				// versionInfo found under it.
				List<Metaset> children = rdf_children.get(0).getChildrens();
				for (int i = 0; i < children.size(); i++)
				{
					if (children.get(i).getLocalPart().equals("versionInfo"))
					{
						versionInfo = children.get(i).getValue();
						break;
					}
				}
			}
			catch (NullPointerException e)
			{
				System.out.println("fail to get the version info ");
				// After the message, the exception is rethrown, so it propagates through scan to
				// the constructor.
				throw e;
			}
		}
		else
		{
			return null;
		}
		return versionInfo;
	}
}
