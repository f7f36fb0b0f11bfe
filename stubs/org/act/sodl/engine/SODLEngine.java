/*
 * Replacement written for this project (stubs/): the maker's SODL engine is served by no registry.
 * It does the SAWSDL-to-SPT mapping itself and does not interpret the sodl script. The template
 * (ServiceName, BusinessInfo, wsdl, SemanticDescription, then one operation per WSDL 1.1 portType
 * or WSDL 2.0 interface operation with its annotated inputs and outputs, then one DomainOntology
 * per ontology that the sawsdl:modelReference annotations name) is written beside the input as
 * <name>_templet.txt, in one line with nothing between the elements.
 */
package org.act.sodl.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.act.sodl.exception.EngineExecutionException;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class SODLEngine {
	private static final String SAWSDL = "http://www.w3.org/ns/sawsdl";

	public void execute(String wsdlFile, String sodl) throws EngineExecutionException {
		try {
			Element root = new SAXReader().read(new File(wsdlFile)).getRootElement();
			Element service = DocumentHelper.createElement("Service");
			Element wsdlService = first(root, "service");
			String name = wsdlService != null ? wsdlService.attributeValue("name") : root.attributeValue("name");
			service.addElement("ServiceName").setText(text(name));
			service.addElement("BusinessInfo");
			service.addElement("wsdl").setText(text(address(root)));
			service.addElement("SemanticDescription").setText(text(root.attributeValue("targetNamespace")));
			for (Element op : descendants(root, "operation")) {
				String parent = op.getParent().getName();
				if (!parent.equals("portType") && !parent.equals("interface")) {
					continue;
				}
				Element operation = service.addElement("operation");
				operation.addAttribute("name", op.attributeValue("name"));
				operation.addAttribute("modelReference", text(reference(op)));
				for (Iterator<?> i = op.elementIterator(); i.hasNext();) {
					Element io = (Element) i.next();
					if (io.getName().equals("input") || io.getName().equals("output")) {
						addParameters(root, io, operation);
					}
				}
			}
			Set<String> ontologies = new LinkedHashSet<String>();
			collectOntologies(root, ontologies);
			for (String ontology : ontologies) {
				service.addElement("DomainOntology").setText(ontology);
			}
			write(service, templet(wsdlFile));
		} catch (DocumentException e) {
			throw new EngineExecutionException(e);
		} catch (IOException e) {
			throw new EngineExecutionException(e);
		}
	}

	/** One input or output per annotated message part or schema element that the message names. */
	private void addParameters(Element root, Element io, Element operation) {
		List<Element> parameters = new ArrayList<Element>();
		if (io.attributeValue("message") != null) {
			Element message = named(root, "message", io.attributeValue("message"));
			if (message != null) {
				for (Object o : message.elements("part")) {
					Element part = (Element) o;
					if (reference(part) != null) {
						parameters.add(part);
					} else {
						String decl = part.attributeValue("element");
						Element schema = decl != null ? named(root, "element", decl)
								: named(root, "complexType", part.attributeValue("type"));
						annotated(schema, parameters);
					}
				}
			}
		} else {
			annotated(named(root, "element", io.attributeValue("element")), parameters);
		}
		for (Element p : parameters) {
			Element parameter = operation.addElement(io.getName());
			parameter.addAttribute("name", text(p.attributeValue("name")));
			parameter.addElement("modelReference").setText(reference(p));
		}
	}

	/** The declaration itself when annotated, else its annotated inner elements. */
	private void annotated(Element decl, List<Element> parameters) {
		if (decl == null) {
			return;
		}
		if (reference(decl) != null) {
			parameters.add(decl);
			return;
		}
		for (Element inner : descendants(decl, "element")) {
			if (reference(inner) != null) {
				parameters.add(inner);
			}
		}
	}

	private void collectOntologies(Element element, Set<String> ontologies) {
		String reference = reference(element);
		if (reference != null && reference.contains("#")) {
			ontologies.add(reference.substring(0, reference.indexOf('#')));
		}
		for (Iterator<?> i = element.elementIterator(); i.hasNext();) {
			collectOntologies((Element) i.next(), ontologies);
		}
	}

	/** The first URI of the element's sawsdl:modelReference, or null. */
	private static String reference(Element element) {
		String value = element.attributeValue(QName.get("modelReference", SAWSDL));
		return value == null || value.trim().length() == 0 ? null : value.trim().split("\\s+")[0];
	}

	/** soap:address location (WSDL 1.1) or endpoint address (WSDL 2.0). */
	private static String address(Element root) {
		Element address = first(root, "address");
		if (address != null) {
			return address.attributeValue("location");
		}
		Element endpoint = first(root, "endpoint");
		return endpoint != null ? endpoint.attributeValue("address") : null;
	}

	private static Element named(Element root, String kind, String qname) {
		if (qname == null) {
			return null;
		}
		String name = qname.substring(qname.indexOf(':') + 1);
		for (Element e : descendants(root, kind)) {
			if (name.equals(e.attributeValue("name"))) {
				return e;
			}
		}
		return null;
	}

	private static Element first(Element root, String name) {
		List<Element> found = descendants(root, name);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<Element> descendants(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		for (Iterator<?> i = parent.elementIterator(); i.hasNext();) {
			Element e = (Element) i.next();
			if (e.getName().equals(name)) {
				found.add(e);
			}
			found.addAll(descendants(e, name));
		}
		return found;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/** <name without its last extension>_templet.txt in the input's folder. */
	private static String templet(String wsdlFile) {
		File file = new File(wsdlFile);
		String name = file.getName();
		if (name.contains(".")) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		return new File(file.getParentFile(), name + "_templet.txt").getPath();
	}

	private static void write(Element service, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			XMLWriter writer = new XMLWriter(out, new OutputFormat());
			writer.write(service);
			writer.flush();
		} finally {
			out.close();
		}
	}
}
