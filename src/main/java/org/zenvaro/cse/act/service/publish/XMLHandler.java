/*
 * Extracts service information from semantic service documents into one SPT instance. For OWL-S,
 * owlsAbstract walks a dom4j element tree depth-first and sends each element, by namespace URI and
 * local name, to an owls_* handler that reads attributes or text and calls the matching SPT
 * setter. The times and servicetype counters live on the instance, so the RDF base is read only on
 * the first call and only one process element supplies the operation name; a fresh XMLHandler is
 * needed per document. WSDL-S input goes through saAbstract instead, and the str2metaset overloads
 * parse XML text or a file into a Metaset.
 */
package org.zenvaro.cse.act.service.publish;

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
import org.zenvaro.cse.act.toolkit.FileOperator;
import org.zenvaro.cse.act.toolkit.WSDLConvertion;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultAttribute;

/**
 * 读取并处理wsdl文档格式，得到业务信息
 *
 */
public class XMLHandler {
	
	/**
	 * Parser shared by both str2metaset overloads.
	 */
	private MetasetBuilder builder = MetasetBuilderFactory.newInstance().newMetsetBuilder();
	private MetasetBuilder mb = MetasetBuilderFactory.newInstance().newMetsetBuilder();
	private FileOperator fop = new FileOperator();
	/**
	 * Every value the owls_* handlers extract is passed to this one instance.
	 */
	private SPT spt = new SPT();
	/**
	 * Counts recursive owlsAbstract calls; the root's RDF base is read only while it is 0, that
	 * is, on the very first call.
	 */
	private int times = 0;
	/**
	 * Becomes non-zero once an operation name has been recorded, after which further AtomicProcess
	 * or CompositeProcess elements are ignored.
	 */
	private int servicetype = 0;
	
	/**
	 * 将String转化为MetaSet
	 * @param fContent
	 * @param s
	 * @return
	 */
	public Metaset str2metaset(String fContent, String s){
		// Returns null when parsing fails, since the exception is only printed.
		Metaset xml = null;
		InputStream inputs = null;
		try {
			inputs = new ByteArrayInputStream(fContent.getBytes("utf-8"));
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
	
	/**
	 * 将XML的URL转化为MetaSet
	 * @param fPath
	 * @return
	 */
	public Metaset str2metaset(String fPath){
		Metaset xml = null;
		InputStream inputs = null;
		// Reads the whole file through FileOperator, then parses it exactly as the text overload
		// does, returning null on a parse error.
		String fContent = this.fop.fileReader(fPath);
		try {
			inputs = new ByteArrayInputStream(fContent.getBytes("utf-8"));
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
	
	/**
	 * OWL-S文档处理
	 * @param element
	 */
	public void owlsAbstract(Element element){
			
		// times is an instance field, so this runs for the root of the first tree only, not for
		// nested elements reached by recursion.
		if(times==0){
			owls_RDFAttrandBase(element);
		}
		//当前节点是否还有子节点，即Element的子节点
		Iterator<Element> i = element.elementIterator();
		while(i.hasNext()){
			Element element_Local = i.next();

			String name = element_Local.getNamespaceURI();
			//定义命名空间，方便取出名称空间
			if(!name.endsWith("#"))
				name = name+"#";
			String Qname = element_Local.getName(); 

			
				// 得到rdf或者owls的名称空间
			if ((name.equals("http://www.w3.org/2002/07/owl#"))
					&&(Qname.equals("imports")))
		
			{
				owls_import(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Service.owl#")) 
					&& (Qname.equals("Service")))
			{
				owls_servicename(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Grounding.owl#"))
					&&(Qname.equals("wsdlDocument")))
			{
				owls_WSDLDoc(element_Local);
			}
			else if (((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#"))
					&&(Qname.equals("AtomicProcess"))) || 
					((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#"))
							&&(Qname.equals("CompositeProcess"))))
			{  
				if (servicetype == 0){
					owls_operationName(element_Local);}
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Profile.owl#"))
					&&(Qname.equals("textDescription")))
			{
				owls_operationcomment(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#"))
					&&(Qname.equals("Input")))
			{
				owls_input(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl#"))
					&&(Qname.equals("Output")))
			{
				owls_output(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Profile.owl#"))
					&&(Qname.equals("serviceParameter")))
			{
				owls_OperationCategoryandQoS(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl"))
					&&(Qname.equals("hasPrecondition")))
			{
				owls_precondition(element_Local);
			}
			else if((name.equals("http://www.daml.org/services/owl-s/1.1/Process.owl"))
					&&(Qname.equals("hasResult")))
			{
				owls_effect(element_Local);
			}
		
		// Every child is descended into whichever branch matched, so handlers see elements at any
		// depth and a matched element's own children are visited too.
		times++;
		owlsAbstract(element_Local);
		
		}
		
	}
	
	/**
	 * 处理RDF信息,获得Semantic Description的信息
	 * @param element
	 */
	public void owls_RDFAttrandBase(Element element){
		List<Namespace> aList = element.declaredNamespaces();
		String regex = "rdf|rdfs|xsd|owl|service|profile|process|grounding";
		
		String base = null;
		// An explicit base attribute wins; otherwise the first default (empty-prefix) namespace
		// declared on the element is used.
		if(element.attribute("base") == null)
		{  
			for(Namespace aa : aList){
				if(base==null){
					if(aa.getPrefix().equals("")){
						base = aa.getStringValue();
						if(!base.contains(".owl")){
							if(base.contains("#"))
								base = base.replace("#", ".owl");
							else
								base = base + ".owl";
						}
						spt.setSemantic_description(base);
						break;
					}
					else
						continue;
				}
				else 
					break;
			
		}
	}
		else{
			base = element.attribute("base").getStringValue();
			if(!base.contains(".owl")){
				if(base.contains("#"))
					base = base.replace("#", ".owl");
				else
					base = base + ".owl";
		}
			spt.setSemantic_description(base);
		}  //end else
		
	}
	
	/**
	 * 处理Import信息，获取Model Reference（ontology的URI）
	 * @param element
	 */
	public void owls_import(Element element)
	{
		List<DefaultAttribute> aList = element.attributes();
		String s;
		try{
			for(DefaultAttribute mm : aList){
				s = mm.getValue();
					// The four OWL-S upper ontologies are skipped so only domain ontologies become
					// model references.
					if(s.contains("http://www.daml.org/services/owl-s/1.1/Service.owl")){
						continue;				
					}
					else if(s.contains("http://www.daml.org/services/owl-s/1.1/Profile.owl")){
						continue;
					}
					else if(s.contains("http://www.daml.org/services/owl-s/1.1/Process.owl")){
						continue;
					}
					else if(s.contains("http://www.daml.org/services/owl-s/1.1/Grounding.owl")){
						continue;
					}
					else{
						// replace drops every #, not only the trailing one.
						if(s.endsWith("#")){
							s = s.replace("#", "");
						}
						// modelReferenceList is reached through the class, so this duplicate check
						// covers the list shared by all SPT instances.
						if(!SPT.modelReferenceList.contains(s)){
							spt.setModelReferenceList(s);
						}
					}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取Service Name的信息
	 * @param element
	 */
	public void owls_servicename(Element element)
	{try{
		String sn;
		// ID is preferred when present and non-empty; otherwise about is used, which may be null
		// and is passed on unchanged.
		if((element.attributeValue("ID")!=null)&&(element.attributeValue("ID").length() > 0))
		     sn = element.attributeValue("ID");
		else 
		     sn = element.attributeValue("about");
			spt.setServiceName(sn);
	}
		catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 获取WSDL URL
	 * @param element
	 */
	public void owls_WSDLDoc(Element element)
	{
		try{
			String wsdl = element.getText();
			spt.setWsdl(wsdl);
			
			String businessInfo;
			if(wsdl.contains("/")){
				int index = wsdl.indexOf("//");
				int second_index = wsdl.indexOf("/", index+2);
				if(second_index > 0){
					businessInfo = wsdl.substring(0, second_index);
					spt.setBusinessInfo(businessInfo);}
				else{
					businessInfo = wsdl;
					spt.setBusinessInfo(businessInfo);
				}
			}
			else{
				businessInfo = wsdl;
				spt.setBusinessInfo(businessInfo);
			}
		}
		
		catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取Operation Name
	 * @param element
	 */
	public void owls_operationName(Element element)
	{   
		String oper = null;
		try{
		// A leading # from a fragment reference such as #GetQuote is stripped; servicetype rises
		// only when a name was found, so a process with neither attribute leaves later ones
		// eligible.
		if(element.attributeValue("ID")!=null){
			oper = element.attributeValue("ID");
            if (oper.startsWith("#"))
            	oper = oper.substring(1);			
           spt.setOperation(oper);
           servicetype++;
		}
		else if(element.attributeValue("about")!=null){
			oper = element.attributeValue("about");
			if (oper.startsWith("#"))
	        	oper = oper.substring(1);
			spt.setOperation(oper);
			servicetype++;	
		}
			
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取Operation的comment，即service profile的textDescription
	 * @param element
	 */
	public void owls_operationcomment(Element element)
	{
		String comment = "";
		try{
			comment = element.getText();	
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Runs even if getText failed, passing an empty string.
		spt.setComment(comment);
	}
	
	/**
	 * 获取Operation Input
	 * @param element
	 */
	public void owls_input(Element element)
	{   
		try{
		String name = element.attributeValue("ID");
		// The name and the parameterType text are recorded together only when parameterType
		// exists, keeping input names and references paired; the name is null if ID is absent.
		if(element.element("parameterType")!= null){
			String mr = element.element("parameterType").getText();
			spt.setInputName(name);
		    spt.setInputModelReference(mr);
		}
		}		 
		catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取Operation Output
	 * @param element
	 */
	public void owls_output(Element element)
	{
		try{
			String name = element.attributeValue("ID");
			// Same pairing rule as owls_input, for outputs.
			if(element.element("parameterType")!= null){
				String mr = element.element("parameterType").getText();
				spt.setOutputName(name);
			    spt.setOutputModelReference(mr);
			}
			}		 
			catch(Exception e){
				e.printStackTrace();
			}
	}
	
	/**
	 * Operation Precondition，暂不解析
	 * @param element
	 */
	public void owls_precondition(Element element)
	{
	}
	
	/**
	 * Operation Effect，暂不解析
	 * @param element
	 */
	public void owls_effect(Element element)
	{
	}
	
	
	/**
	 * 获取服务类别的信息
	 * @param element
	 */
	public void owls_OperationCategoryandQoS(Element element)
	{   String parename = "null";
		// parename starts as the string "null", so a missing serviceParameterName matches neither
		// branch.
		if(element.element("ServiceParameter")!=null){
			Element element_new = element.element("ServiceParameter");
			if (element_new.element("serviceParameterName") != null){
			parename = element_new.element("serviceParameterName").getText();
			}
			if(parename.equals("OperationCategory")){
				if(element_new.element("sParameter")!=null && element_new.element("sParameter").attribute("resource")!=null){
			       String category = element_new.element("sParameter").attribute("resource").getValue();
			       if(category != null)
				       spt.setOperationModelReference(category);
				}
			}
			else if(parename.equals("QoS")){
				if(element_new.element("sParameter")!=null && element_new.element("sParameter").elements() != null &&
						element_new.element("sParameter").elements().size() > 0){
				   Element QoS = (Element) (element_new.element("sParameter").elements().get(0));
				   int qos_number = QoS.elements().size();
				   for(int i = 0; i < qos_number; i++){
					   Element qos = (Element) QoS.elements().get(i);
					   String URL = null;
					   if(qos.getNamespaceURI()!=null&&qos.getQName()!=null)
						  URL = qos.getNamespaceURI() + qos.getQName().getName();
					   // Unit, upper and lower are always set, to null when the attribute is
					   // missing, so each QoS item makes one call to each setter and stays aligned
					   // with its reference.
					   spt.setQosModelReferenceList(URL);
					   if(qos.attribute("HasUnit")!= null){
					   String Unit = qos.attribute("HasUnit").getValue();
					   spt.setUnit(Unit);}
					   else spt.setUnit(null);
					   if(qos.attribute("HasUpperLimit")!= null){
					   String UpperLimit = qos.attribute("HasUpperLimit").getValue();
					   spt.setUpper(UpperLimit);}
					   else spt.setUpper(null);
					   if(qos.attribute("HasLowerLimit")!= null){
					   String LowerLimit = qos.attribute("HasLowerLimit").getValue();
					   spt.setLower(LowerLimit);}
					   else spt.setLower(null);
			       }
				}  
			}
			
		}

	}
	
	/**
	 * 处理WSDL-S文档，返回Spt模板
	 * @param fpath
	 */
	public String saAbstract(String fpath){
		
		// WSDL-S files bypass the OWL-S walk entirely; converse receives the path, and its result
		// is returned unchanged.
		WSDLConvertion wc = new WSDLConvertion();
		String spt_str = wc.converse(fpath);
		return spt_str;
	}
	
	/**
	 * @ main function
	 */
	public static void main(String[] args) throws DocumentException{
		
		// Test entry point: parses a fixed local OWL-S file, runs the walk from its root, then
		// prints setSPT() of a new SPT.
		XMLHandler hh = new XMLHandler();
		SAXReader reader = new SAXReader();
	    String dir = "G://XSSD_Registry//data//owlstemp.owl";
		Document document = reader.read(new File(dir));
		Element root = document.getRootElement();
		hh.owlsAbstract(root);//response for simple service
		SPT spt = new SPT();
		System.out.println(spt.setSPT());
	}
	

}
