/*
 * Replacement written for this project (stubs/): the maker's own metaset library is served by no
 * registry. Reads XML documents into Metaset trees (through dom4j) and makes new elements and
 * attributes. Names and values come back interned, since callers compare them with ==; namespace
 * declarations are not attributes.
 */
package org.act.xservices.rt.metaset;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.namespace.QName;

import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MetasetBuilder {

	public Metaset parse(InputStream input) throws MetasetParsingException {
		try {
			return toMetaset(reader().read(input).getRootElement());
		} catch (DocumentException e) {
			throw new MetasetParsingException(e);
		}
	}

	public Metaset parse(String path) throws MetasetParsingException {
		try {
			return toMetaset(reader().read(new File(path)).getRootElement());
		} catch (DocumentException e) {
			throw new MetasetParsingException(e);
		}
	}

	public Metaset newMetaset(String name) {
		return new Metaset(name);
	}

	public Attribute newAttribute(String name, String value) {
		return new Attribute(new QName(name), value);
	}

	private SAXReader reader() throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (org.xml.sax.SAXException e) {
			throw new DocumentException(e);
		}
		return reader;
	}

	private Metaset toMetaset(Element element) {
		Metaset metaset = new Metaset(element.getQualifiedName());
		metaset.setValue(element.getText().trim().intern());
		for (Iterator<?> i = element.attributeIterator(); i.hasNext();) {
			org.dom4j.Attribute a = (org.dom4j.Attribute) i.next();
			QName qname = new QName(a.getNamespaceURI(), a.getName().intern(), a.getNamespacePrefix());
			metaset.addAttribute(new Attribute(qname, a.getValue().intern()));
		}
		for (Iterator<?> i = element.elementIterator(); i.hasNext();) {
			metaset.addChildren(toMetaset((Element) i.next()));
		}
		return metaset;
	}
}
