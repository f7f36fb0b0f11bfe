/*
 * Replacement written for this project (stubs/): the maker's own metaset library is served by no
 * registry. An XML element: its name, text value, attributes and child elements.
 */
package org.act.xservices.rt.metaset;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class Metaset {
	private final String name;
	private final String localPart;
	private String value;
	private final List<Attribute> attributes = new ArrayList<Attribute>();
	private final List<Metaset> childrens = new ArrayList<Metaset>();

	Metaset(String name) {
		this.name = name;
		this.localPart = name.substring(name.indexOf(':') + 1).intern();
	}

	public String getLocalPart() {
		return localPart;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public void addAttribute(Attribute attribute) {
		attributes.add(attribute);
	}

	public List<Metaset> getChildrens() {
		return childrens;
	}

	public void addChildren(Metaset child) {
		childrens.add(child);
	}

	/**
	 * Walks the '\'-separated steps from this element down; a step matches an element's qualified
	 * or local name. Answers an element whose children are the matches of the last step, or null.
	 */
	public Metaset filter(String path) {
		String[] steps = path.split("\\\\");
		if (!matches(this, steps[0])) {
			return null;
		}
		List<Metaset> found = new ArrayList<Metaset>();
		found.add(this);
		for (int s = 1; s < steps.length; s++) {
			List<Metaset> next = new ArrayList<Metaset>();
			for (Metaset m : found) {
				for (Metaset child : m.childrens) {
					if (matches(child, steps[s])) {
						next.add(child);
					}
				}
			}
			found = next;
		}
		if (found.isEmpty()) {
			return null;
		}
		Metaset result = new Metaset(steps[steps.length - 1]);
		result.childrens.addAll(found);
		return result;
	}

	private static boolean matches(Metaset m, String step) {
		return m.name.equals(step) || m.localPart.equals(step);
	}

	public String toXML() {
		StringWriter out = new StringWriter();
		XMLWriter writer = new XMLWriter(out, new OutputFormat("  ", true, "UTF-8"));
		try {
			writer.write(toElement());
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}

	private Element toElement() {
		Element element = DocumentHelper.createElement(name);
		for (Attribute a : attributes) {
			element.addAttribute(a.getQName().getLocalPart(), a.getValue() == null ? "" : a.getValue());
		}
		if (value != null) {
			element.setText(value);
		}
		for (Metaset child : childrens) {
			element.add(child.toElement());
		}
		return element;
	}
}
