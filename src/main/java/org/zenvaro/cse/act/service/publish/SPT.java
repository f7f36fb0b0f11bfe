/*
 * Builds a Metaset tree for one service with one operation and returns it as XML. All state lives
 * in static fields, so every SPT instance shares one set of values. Setters store or append
 * values, setSPT reads them into the tree, and clean resets them. The list setters append rather
 * than replace, so paired lists must be filled in matching order. clean must run between services,
 * or entries pile up across them.
 */
package org.zenvaro.cse.act.service.publish;

import java.util.ArrayList;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;

/**@class A SPT class
 * @function draw a metaset from a SPT class
 * 	Structure:Service ---->from ModelReference List
 * 							    ServiceName
 * 								BusinessInformation
 * 								wsdl
 * 								Semantic-description
 * 								operation
 * 								      ---->input;from inputNameList
 * 								      ---->output;from outputNameList
 * 								      ---->preconditions
 * 								      ---->effects
 * 								      ---->Qos;from qosModelReferenceList
 */
public class SPT
{
	/**
	 * This list is public and static, so any code can add to it directly as well as through
	 * setModelReferenceList.
	 */
	public static ArrayList<String> modelReferenceList = new ArrayList<String>();
	private static String ServiceName;
	private static String BusinessInfo;
	private static String wsdl;
	private static String Semantic_description;
	private static String operation;
	private static String operationModelReference;
	private static String comment;
	/**
	 * inputNameList and inputModelReferenceList are paired by index, as are the two output lists
	 * below.
	 */
	private static ArrayList<String> inputNameList =new ArrayList<String>();
	private static ArrayList<String> inputModelReferenceList =new ArrayList<String>();
	private static ArrayList<String> outputNameList = new ArrayList<String>();
	private static ArrayList<String> outputModelReferenceList = new ArrayList<String>();
	private static String Precondition;
	private static String Effect;
	private static ArrayList<String> qosModelReferenceList = new ArrayList<String>();
	/**
	 * UnitList, UpperList and LowerList are paired by index with qosModelReferenceList, one entry
	 * per Qos element.
	 */
	private static ArrayList<String> UnitList = new ArrayList<String>();
	private static ArrayList<String> UpperList = new ArrayList<String>();
	private static ArrayList<String> LowerList = new ArrayList<String>();
	
	/**@function 
	 * 运行SPT类对象之后，空出空间，可以进行下一次分析
	 */
	public void clean()
	{
		// Lists are cleared in place and scalars set to null. A setSPT call right after clean
		// yields a Service with no modelReference attributes and elements with null values.
		modelReferenceList.clear();
		ServiceName = null;
		BusinessInfo = null;
		wsdl = null;
		Semantic_description = null;
		operation = null;
		operationModelReference = null;
		comment = null;
		inputNameList.clear();
		inputModelReferenceList.clear();
		outputNameList.clear();
		outputModelReferenceList.clear();
		Precondition = null;
		Effect = null;
		qosModelReferenceList.clear();
		UnitList.clear();
		UpperList.clear();
		LowerList.clear();
	}
	
	public void setBusinessInfo(String businessInfo) {
		BusinessInfo = businessInfo;
	}

	/**
	 * comment is static even though it is written through this, so the value is shared by every
	 * instance; operation, operationModelReference and wsdl behave the same way.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEffect(String effect) {
		Effect = effect;
	}

	/**
	 * Each call appends one entry; name and reference setters must be called in the same order so
	 * that their indexes line up.
	 */
	public void setInputModelReference(String inputModelReference) {
		inputModelReferenceList.add(inputModelReference);
	}

	public void setInputName(String inputName) {
		inputNameList.add(inputName);
	}

	public void setModelReferenceList(String mr) {
		modelReferenceList.add(mr);
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setOperationModelReference(
			String operationModelReference) {
		this.operationModelReference = operationModelReference;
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
		LowerList.add(lower);
	}

	public void setUnit(String unit) {
		UnitList.add(unit);
	}

	public void setUpper(String upper) {
		UpperList.add(upper);
	}

	public void setWsdl(String wsdl) {
		this.wsdl = wsdl;
	}

	/**
	 * Despite its name, this changes no state; it only builds and returns the XML string.
	 */
	public String setSPT()
	{
		MetasetBuilder mb = MetasetBuilderFactory.newInstance().newMetsetBuilder();
		Metaset service = mb.newMetaset("Service");
		//Service属性
		for (int i = 1; i <= modelReferenceList.size(); i++)
		{
			// Attributes are numbered from 1, so a list of "a" and "b" gives modelReference1="a"
			// and modelReference2="b".
			Attribute modelReferenceAttr = mb.newAttribute("modelReference" + String.valueOf(i),modelReferenceList.get(i-1));
			service.addAttribute(modelReferenceAttr);
		}
		//Service节点
		Metaset serviceName =  mb.newMetaset("ServiceName");
		serviceName.setValue(ServiceName);
		service.addChildren(serviceName);
		
		Metaset binfo =  mb.newMetaset("BusinessInfo");
		binfo.setValue(BusinessInfo);
		service.addChildren(binfo);
		
		Metaset wsdlElement =  mb.newMetaset("wsdl");
		wsdlElement.setValue(wsdl);
		service.addChildren(wsdlElement);
		
		Metaset descElement = mb.newMetaset("SemanticDescription");
		descElement.setValue(Semantic_description);
		service.addChildren(descElement);
		
		//operationName
		Metaset opr = mb.newMetaset("operation");
		// The name and modelReference attributes are made from the static fields even when those
		// are still null.
		Attribute name = mb.newAttribute("name", operation);
		opr.addAttribute(name);
		Attribute reference = mb.newAttribute("modelReference", operationModelReference);
		opr.addAttribute(reference);
		
		Metaset commentElement = mb.newMetaset("comment");
		commentElement.setValue(comment);
		opr.addChildren(commentElement);
		
		//input
		for(int i=0;i<inputNameList.size();i++)
		{
			Metaset in = mb.newMetaset("input");
			Attribute in_name=mb.newAttribute("name",inputNameList.get(i));
			Metaset in_mr = mb.newMetaset("modelReference");
			// The loop runs over the names and reads the reference at the same index. A reference
			// list shorter than the name list throws IndexOutOfBoundsException, and extra
			// references are ignored; the output loop works the same way.
			in_mr.setValue(inputModelReferenceList.get(i));
			in.addAttribute(in_name);
			in.addChildren(in_mr);
			opr.addChildren(in);
		}
		//output
		for(int i=0;i<outputNameList.size();i++)
		{
			Metaset out = mb.newMetaset("output");
			Attribute out_name=mb.newAttribute("name",outputNameList.get(i));
			Metaset out_mr = mb.newMetaset("modelReference");
			out_mr.setValue(outputModelReferenceList.get(i));
			out.addAttribute(out_name);
			out.addChildren(out_mr);
			opr.addChildren(out);
		}
		
		//加上precondition及effect,均为空节点
		Metaset pre  = mb.newMetaset("precondition");
		Metaset eff  = mb.newMetaset("effect");
		opr.addChildren(pre);
		opr.addChildren(eff);
		
		//QoS
		for(int i=0;i<qosModelReferenceList.size();i++)
		{
			Metaset qos = mb.newMetaset("Qos");
			Attribute qos_mr = mb.newAttribute("modelReference",qosModelReferenceList.get(i));
			qos.addAttribute(qos_mr);
			
			// Each of UnitList, UpperList and LowerList needs at least as many entries as
			// qosModelReferenceList. A null entry just omits that child, so a null unit with upper
			// "5" and lower null gives a Qos with only UpperLimit.
			if (UnitList.get(i) != null)
			{
				Metaset unit = mb.newMetaset("Unit");
				unit.setValue(UnitList.get(i));
				qos.addChildren(unit);
			}
			
			if (UpperList.get(i) != null)
			{
				Metaset upper = mb.newMetaset("UpperLimit");
				upper.setValue(UpperList.get(i));
				qos.addChildren(upper);
			}
			
			if (LowerList.get(i) != null)
			{
				Metaset lower = mb.newMetaset("LowerLimit");
				lower.setValue(LowerList.get(i));
				qos.addChildren(lower);
			}
			
			opr.addChildren(qos);
		}
		// The operation's children end up in the order comment, inputs, outputs, precondition,
		// effect, Qos. The operation itself comes after the four service elements.
		service.addChildren(opr);
		return service.toXML();
	}
}
