/*
 * Extracts service description data from an OWL-S document into an SPT object, and offers helpers
 * that parse XML text into Metasets and convert SAWSDL files. owlsAbstract walks the dom4j tree
 * depth-first, matches each element by namespace URI and local name, and hands it to an owls_*
 * method that copies attributes or text into the shared spt field. The counters times and
 * servicetype persist across calls, so a second walk with the same instance skips both the root
 * header step and the operation name.
 */
package org.zenvaro.cse.act.toolkit;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultAttribute;

public class XMLHandler {
	/**
	 * Parses the input in both str2metaset overloads.
	 */
	private MetasetBuilder builder = MetasetBuilderFactory.newInstance().newMetsetBuilder();
	private MetasetBuilder mb = MetasetBuilderFactory.newInstance().newMetsetBuilder();
	private FileOperator fop = new FileOperator();
	/**
	 * Collects the values the owls_* handlers extract during the walk.
	 */
	private SPT spt = new SPT();
	/**
	 * Counts child elements visited; while it is still zero, owlsAbstract processes the namespace
	 * header of the element it was given.
	 */
	private int times = 0;
	/**
	 * Becomes 1 after the first AtomicProcess or CompositeProcess in walk order, so only that
	 * first process names the operation.
	 */
	private int servicetype = 0;
	
	/**
	 * Encodes the text as UTF-8 and parses it with builder; a parse failure is printed and null is
	 * returned.
	 */
	public Metaset str2metaset(String fContent, String s) {
		Metaset xml = null;
		InputStream inputs = null;
		try {
			inputs = new ByteArrayInputStream(fContent
					.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			xml = builder.parse(inputs);
		} catch (MetasetParsingException e) {
			e.printStackTrace();
		}
		return xml;
	}

	@SuppressWarnings("unchecked")
	public Metaset str2metaset(String fPath) {
		Metaset xml = null;
		InputStream inputs = null;
		String fContent = fop.fileReader(fPath);
		try {
			inputs = new ByteArrayInputStream(fContent
					.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			xml = builder.parse(inputs);
		} catch (MetasetParsingException e) {
			e.printStackTrace();
		}
		return xml;
	}
	
	@SuppressWarnings("unchecked")
	public void owlsAbstract(Element element){
		// Only a call made before any child has been counted reads the base attribute and
		// namespace declarations.
		if(times == 0)
		{
			owls_RDFAttrandBaseandBusinessInfo(element);
		}
		Iterator<Element> i = element.elementIterator();
		while(i.hasNext()){
			Element element_Local = i.next();
			String name = element_Local.getNamespaceURI();
			// Namespace URIs are normalized to end with '#', so a namespace declared with or
			// without a trailing '#' matches the same constant.
			if(!name.endsWith("#")){
				name = name + "#";
			}
			String Qname = element_Local.getName();
			if(name.equals("http://www.w3.org/2002/07/owl#") && Qname.equals("imports"))
			{
				owls_import(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Service.owl#") && Qname.equals("Service"))
			{
				owls_servicename(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Grounding.owl#") && Qname.equals("wsdlDocument"))
			{
				owls_WSDLDoc(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#") && Qname.equals("AtomicProcess")) || (name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#") && Qname.equals("CompositeProcess")))
			{
				if(servicetype == 0)
				{
				owls_operationName(element_Local);
				servicetype++;
				}
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Profile.owl#")&& Qname.equals("textDescription") )
			{
				owls_operationcomment(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#") && Qname.equals("Input"))
			{
				owls_input(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#") && Qname.equals("Output"))
			{
				owls_output(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Profile.owl#") && Qname.equals("serviceParameter"))
			{
				owls_OperationCategoryandQoS(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl") && Qname.equals("hasPrecondition"))
			{
				owls_precondition(element_Local);
			}
			else if(name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl") && Qname.equals("hasResult"))
			{
				owls_effect(element_Local);
			}
			// Incremented for every child, not just matched ones, so the header step never reruns
			// once any child has been seen.
			times++;
			owlsAbstract(element_Local);
		}
	}
	@SuppressWarnings({ "static-access", "unchecked" })
	public void owls_RDFAttrandBaseandBusinessInfo(Element element){
		List<Namespace> aList=element.declaredNamespaces();
		String regex = "rdf|rdfs|xsd|owl|service|profile|process|grounding";
		String base = null;
		if(element.attribute("base") != null){
	    base = element.attribute("base").getStringValue();

			// Normalizes base to an .owl address. A value like a/Book# becomes a/Book.owl, and
			// a/Book also becomes a/Book.owl; a value already containing .owl anywhere is left
			// unchanged.
			if(!base.contains(".owl"))
			{
				if(base.contains("#")){
					base = base.replace("#",".owl");
				}
				else
					base = base + ".owl";
			}
			spt.setSemantic_description(base);

	// Business info is everything before the last '/', so a/b/Book.owl gives a/b; without a '/' it
	// is not set.
	if(base.contains("/")){
			base = base.substring(0,base.lastIndexOf("/"));
	        spt.setBusinessInfo(base);
	      }
		}
	    for(Namespace aa:aList){
		// Reached only when there was no base attribute. The unprefixed default namespace then
		// plays the same role through the same normalization, and once base is set, later
		// namespaces skip this block.
		if(base == null)
		{
			if(aa.getPrefix().equals(""))
			{	
				 base = aa.getStringValue();
				 if(!base.contains(".owl"))
				 {
					 if(base.contains("#")){
						 base = base.replace("#",".owl");
				      }
					 else
						 base = base + ".owl";
				}
				 spt.setSemantic_description(base);
  if(base.contains("/")){
	 base = base.substring(0,base.lastIndexOf("/"));
     spt.setBusinessInfo(base);
		 }
	  }
	}
	      // Namespaces whose prefix is empty or one of the standard ones in regex are skipped. The
	      // rest become model references with '#' removed, added only if not already in the list.
	      if(!aa.getPrefix().matches(regex)){
				if(!aa.getPrefix().equals("")){
					String s;
					if(aa.getStringValue().endsWith("#")){
					s = aa.getStringValue().replace("#","");
					}
					else{
					s = aa.getStringValue();
					}
					boolean flag=false;
					for(int i=0;i<spt.modelReferenceList.size();i++){
					if(spt.modelReferenceList.get(i).equals(s)){
						flag=true;
						break;
					}}
					if(flag==false)
					spt.setModelReferenceList(s);
					}
				}		
	    }
	}
	
	@SuppressWarnings({ "static-access", "unchecked" })
	public void owls_import(Element element){	
		List<DefaultAttribute> aList = element.attributes();
		try{
		  for(DefaultAttribute mm:aList){
			String  s = mm.getValue();
		      if(!s.contains("http://www.daml.org/services/owl-s/1.1/Service.owl")&&
			!s.contains("http://www.daml.org/services/owl-s/1.1/Profile.owl")&&
			!s.contains("http://www.daml.org/services/owl-s/1.1/Process.owl")&&
			!s.contains("http://www.daml.org/services/owl-s/1.1/Grounding.owl")){
			if(s.endsWith("#")){
			s = s.replace("#","");
			}
				if(!spt.modelReferenceList.contains(s))
			       spt.setModelReferenceList(s);
			}
		  }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the ID attribute and falls back to about when ID is missing or empty; if both are
	 * missing, null is stored.
	 */
	public void owls_servicename(Element element){
		try{
			String sn = element.attributeValue("ID");
	    if(sn==null || sn.length() <= 0){
			sn = element.attributeValue("about");
	}
	spt.setServiceName(sn);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	public void owls_WSDLDoc(Element element){	
		try{
			String wsdl = element.getText();
	spt.setWsdl(wsdl);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	/**
	 * Prefers ID over about and drops one leading '#', so #GetPrice becomes GetPrice; with neither
	 * attribute, no operation is set.
	 */
	public void owls_operationName(Element element){
		String oper = null;
		try{
			if(element.attributeValue("ID")!=null){
			oper = element.attributeValue("ID");
			if(oper.startsWith("#")){
			oper = oper.substring(1);
}
		spt.setOperation(oper);
			}
			else if(element.attributeValue("about")!=null){
			oper = element.attributeValue("about");
			if(oper.startsWith("#")){
			oper = oper.substring(1);
			}
		spt.setOperation(oper);
      }
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	public void owls_operationcomment(Element element){
		String comment = "";
		try{
		comment = element.getText();
		}catch(Exception e){
		e.printStackTrace();
		}
	    spt.setComment(comment);
	}
	
	/**
	 * The parameterType text is read before either setter runs. When that child is missing, the
	 * lookup throws and neither the name nor the model reference is stored.
	 */
	public void owls_input(Element element){
		try{
			String name = element.attributeValue("ID");	
			String mr = element.element("parameterType").getText();	
			spt.setInputName(name);
			spt.setInputModelReference(mr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as owls_input, applied to the output side.
	 */
	public void owls_output(Element element){
		try{
			String name = element.attributeValue("ID");	
			String mr = element.element("parameterType").getText();		
			spt.setOutputName(name);
			spt.setOutputModelReference(mr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void owls_precondition(Element element){
		
	}
	public void owls_effect(Element element){
		
	}
	
	public void owls_OperationCategoryandQoS(Element element){
	    // Starts as the string "null" so the comparisons below work when serviceParameterName is
	    // absent; such parameters match neither branch.
	    String parename = "null";
		if(element.element("ServiceParameter") != null)
		{
			Element element_new = element.element("ServiceParameter");
			if(element_new.element("serviceParameterName") != null)
			{
				parename = element_new.element("serviceParameterName").getText();
			}
			// An OperationCategory parameter stores the resource attribute of sParameter as the
			// operation's model reference.
			if(parename.equals("OperationCategory"))
			{
				if(element_new.element("sParameter") != null && element_new.element("sParameter").attribute("resource") != null)
				{
					String category = element_new.element("sParameter").attribute("resource").getValue();
					// 执行添加categories操作
				    if(category!=null){
					spt.setOperationModelReference(category);
				    }
				}
			}
			else if(parename.equals("QoS"))
			{
				if(element_new.element("sParameter") != null)
				{
					if(element_new.element("sParameter").elements() != null)
					{
						if(element_new.element("sParameter").elements().size() > 0)
						{
							// The first child element of sParameter is treated as a container
							// whose child elements are the individual QoS items.
							Element QoS = (Element) element_new.element("sParameter").elements().get(0);
							int qos_number = QoS.elements().size();
							for(int i=0;i<qos_number;i++){
							Element qos = (Element)QoS.elements().get(i);
							String URL = null;
							if(qos.getNamespaceURI() != null && qos.getQName() != null)
							{
								// The QoS model reference is the namespace URI plus the local
								// name: a namespace ns# and an element ResponseTime give
								// ns#ResponseTime.
								URL = qos.getNamespaceURI() + qos.getQName().getName();
							}
							// 执行添加QoSModelReference
					
							spt.setQosModelReferenceList(URL);
							// Each item makes exactly one call each to setUnit, setUpper and
							// setLower, passing null for a missing attribute.
							if(qos.attribute("HasUnit") != null)
							{
								String Unit = qos.attribute("HasUnit").getValue();
						
								spt.setUnit(Unit);
							}
							else
							{
								spt.setUnit(null);
							}
							if(qos.attribute("HasUpperLimit") != null)
							{
								String UpperLimit = qos.attribute("HasUpperLimit").getValue();
								
								spt.setUpper(UpperLimit);
							}
							else
							{
								spt.setUpper(null);
							}
							if(qos.attribute("HasLowerLimit") != null)
							{
								String LowerLimit = qos.attribute("HasLowerLimit").getValue();
				
								spt.setLower(LowerLimit);
							}
							else
							{
								spt.setLower(null);
							}
						}
					}
					}
				}
			}
		}
	}
	/**
	 * Delegates to WSDLConvertion.converse and returns its template text.
	 */
	public String saAbstract(String fpath){
		WSDLConvertion wc = new WSDLConvertion();
		return wc.converse(fpath);
}
	/**
	 * Parses a fixed local OWL-S file and walks it from its root element.
	 */
	public static void main(String[] args) throws DocumentException {
		XMLHandler handler = new XMLHandler();
		SAXReader reader = new SAXReader();
		String dir = "G://XSSD_Registry//data//owlstemp.owl";
		Document document = reader.read(new File(dir));
		Element root = document.getRootElement();
		handler.owlsAbstract(root);
		SPT spt = new SPT();
		System.out.println(spt.setSPT());
	}

}
