/*
 * Collects the parts of one semantic service description and turns them into `Service` XML. All
 * state is static, so every `SPT` instance shares one description. The intended order is `clean`,
 * then the setters, then `setSPT`. Single-value setters overwrite a field, while list setters
 * append. Several lists are read together by index: input names with input references, output
 * names with output references, and each QoS reference with its unit, upper and lower limits. The
 * order of setter calls therefore decides which values end up together in the XML.
 */
package org.zenvaro.cse.act.toolkit;

import java.util.ArrayList;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;

public class SPT {
	/**
	 * This list is public and static, so any code can add to it directly as well as through
	 * `setModelReferenceList`.
	 */
	public static ArrayList<String> modelReferenceList=new ArrayList<String>();
	/**
	 * Static fields are shared by all instances. Two descriptions built at the same time would
	 * overwrite each other's values.
	 */
	private static String ServiceName;
	private static String BusinessInfo;
	private static String wsdl;
	private static String Semantic_description;
	private static String operation;
	private static String operationModelReference;
	private static String comment;
	private static ArrayList<String> inputNameList=new ArrayList<String>();
	private static ArrayList<String> inputModelReferenceList=new ArrayList<String>();
	private static ArrayList<String> outputNameList=new ArrayList<String>();
	private static ArrayList<String> outputModelReferenceList=new ArrayList<String>();
	private static String Precondition;
	private static String Effect;
	private static ArrayList<String> qosModelReferenceList=new ArrayList<String>();
	private static ArrayList<String> UnitList=new ArrayList<String>();
	private static ArrayList<String> UpperList=new ArrayList<String>();
	private static ArrayList<String> LowerList=new ArrayList<String>();
	public void clean(){
		// Fresh lists are assigned rather than cleared, so a reference to the old public
		// `modelReferenceList` keeps its previous contents.
		modelReferenceList=new ArrayList<String>();
		ServiceName=null;
		BusinessInfo=null;
		wsdl=null;

		Semantic_description=null;
		operation=null;
		operationModelReference=null;
		comment=null;
		inputNameList=new ArrayList<String>();
		inputModelReferenceList=new ArrayList<String>();
		outputNameList=new ArrayList<String>();
		outputModelReferenceList=new ArrayList<String>();
		Precondition=null;
		Effect=null;
		qosModelReferenceList=new ArrayList<String>();
		UnitList=new ArrayList<String>();
		UpperList=new ArrayList<String>();
		LowerList=new ArrayList<String>();
	}
	public void setBusinessInfo(String businessInfo) {
		BusinessInfo = businessInfo;
	}
	public void setComment(String comment) {
		SPT.comment = comment;
	}
	public void setEffect(String effect) {
		Effect = effect;
	}
	public void setInputModelReference(String inputModelReference) {
		// The reference pairs with the input name at the same index, so the calls must be made in
		// matching order.
		inputModelReferenceList.add(inputModelReference);
	}
	public void setInputName(String inputName) {
		inputNameList.add(inputName);
	}	
	public void setModelReferenceList(String mr) {
		modelReferenceList.add(mr);
	}	
	public void setOperation(String operation) {
		SPT.operation = operation;
	}	
	public void setOperationModelReference(String operationModelReference) {
		SPT.operationModelReference = operationModelReference;
	}
	public void setOutputModelReference(String outputModelReference) {
		outputModelReferenceList.add(outputModelReference);
	}
	public void setOutputName(String outputName) {
		outputNameList.add(outputName);
	}
	public void setPrecondition(String precondition) {
		Precondition = precondition;
	}	
	public void setQosModelReferenceList(String qosModelReference) {
		qosModelReferenceList.add(qosModelReference);
	}	
	public void setSemantic_description(String semantic_description) {
		Semantic_description = semantic_description;
	}	
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}	
	public void setLower(String lower) {
		// One lower, unit and upper value should be appended per QoS reference, passing null to
		// omit an element; otherwise the indices in `setSPT` no longer line up.
		LowerList.add(lower);
	}
	public void setUnit(String unit) {
		UnitList.add(unit); 
	}
	public void setUpper(String upper) {
		UpperList.add(upper);
	}
	public void setWsdl(String wsdl) {
		SPT.wsdl = wsdl;
	}
	// 由已设置的各项内容生成SPT描述的XML
	public String setSPT(){
		MetasetBuilder mb=MetasetBuilderFactory.newInstance().newMetsetBuilder();		
		Metaset service=mb.newMetaset("Service");	
		
		// Attributes are numbered from 1: two references give `modelReference1` and
		// `modelReference2`.
		for(int i=1;i<=modelReferenceList.size();i++){			
			Attribute modelReferenceAttr=mb.newAttribute("modelReference"+String.valueOf(i),modelReferenceList.get(i-1));
			service.addAttribute(modelReferenceAttr);			
		}
		Metaset serviceName=mb.newMetaset("ServiceName");
		serviceName.setValue(ServiceName);
		service.addChildren(serviceName);

		Metaset binfo=mb.newMetaset("BusinessInfo");
		binfo.setValue(BusinessInfo);
		service.addChildren(binfo);

		Metaset wsdlElement=mb.newMetaset("wsdl");
		wsdlElement.setValue(wsdl);
		service.addChildren(wsdlElement);
		Metaset descElement=mb.newMetaset("SemanticDescription");
		descElement.setValue(Semantic_description);
		service.addChildren(descElement);
		// Attribute values come from `operation` and `operationModelReference` as set; this
		// element is added to the service last, after the four simple children.
		Metaset opr=mb.newMetaset("operation");
		Attribute name=mb.newAttribute("name",operation);
		opr.addAttribute(name);
		Attribute reference=mb.newAttribute("modelReference",operationModelReference);
		opr.addAttribute(reference);
		Metaset commentElement=mb.newMetaset("comment");
		commentElement.setValue(comment);
		opr.addChildren(commentElement);
		// The loop is driven by the name list. If there are fewer references than names, `get(i)`
		// throws `IndexOutOfBoundsException`; extra references are ignored.
		for(int i=0;i<inputNameList.size();i++){
			Metaset in=mb.newMetaset("input");
			Attribute in_name=mb.newAttribute("name",inputNameList.get(i));
			Metaset in_mr=mb.newMetaset("modelReference");
			in_mr.setValue(inputModelReferenceList.get(i));	
			in.addAttribute(in_name);
			in.addChildren(in_mr);
			opr.addChildren(in);
		}
		// Same pairing rule as the inputs: output names drive the loop and references are read at
		// the same index.
		for(int i=0;i<outputNameList.size();i++){
			Metaset out=mb.newMetaset("output");
			Attribute out_name=mb.newAttribute("name",outputNameList.get(i));
			Metaset out_mr=mb.newMetaset("modelReference");
			out_mr.setValue(outputModelReferenceList.get(i));	
			out.addAttribute(out_name);
			out.addChildren(out_mr);
			opr.addChildren(out);
		}
		// Precondition and effect are added with the values set, if any.
		Metaset pre=mb.newMetaset("precondition");
		Metaset eff=mb.newMetaset("effect");
		pre.setValue(Precondition);
		eff.setValue(Effect);
		opr.addChildren(pre);
		// Precondition and effect follow all inputs and outputs and come before any QoS element.
		opr.addChildren(eff);
		// The QoS reference list drives the loop, and each side list must be at least as long. For
		// example, a reference "q" with unit "ms", upper null and lower "0" yields a `Qos` element
		// with `Unit` and `LowerLimit` only.
		for(int i=0;i<qosModelReferenceList.size();i++){			
			Metaset qos=mb.newMetaset("Qos");
			Attribute qos_mr=mb.newAttribute("modelReference",qosModelReferenceList.get(i));
			qos.addAttribute(qos_mr);
			if(UnitList.get(i)!=null){
				Metaset unit=mb.newMetaset("Unit");
				unit.setValue(UnitList.get(i));
				qos.addChildren(unit);
			}
			if(UpperList.get(i)!=null){
				Metaset upper=mb.newMetaset("UpperLimit");
				upper.setValue(UpperList.get(i));
				qos.addChildren(upper);
			}
			if(LowerList.get(i)!=null){
				Metaset lower=mb.newMetaset("LowerLimit");
				lower.setValue(LowerList.get(i));
				qos.addChildren(lower);
			}
			opr.addChildren(qos);
		}
		service.addChildren(opr);
		// Shared state is not reset here, so `clean` must be called before building the next
		// description.
		return service.toXML();
	}	
}
