/*
 * Replacement written for this project (stubs/): the maker's own metaset library is served by no
 * registry. An attribute of a Metaset element, with only the members the registry calls.
 */
package org.act.xservices.rt.metaset;

import javax.xml.namespace.QName;

public class Attribute {
	private final QName qname;
	private final String value;

	Attribute(QName qname, String value) {
		this.qname = qname;
		this.value = value;
	}

	public String getLocalPart() {
		return qname.getLocalPart();
	}

	public QName getQName() {
		return qname;
	}

	public String getValue() {
		return value;
	}
}
