/*
 * Builds a fixed service-request template as a Metaset tree and returns it serialized with toXML;
 * main only prints that result. One builder creates every node, and attributes carry either empty
 * values or sample values such as "Exact/Fuzzy". Each subtree is filled in before it is attached
 * to its parent, and the operation node is attached to the root ServiceRequest last.
 */
package org.zenvaro.cse.act.toolkit;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;

public class SRT {
	/**
	 * The tree built here is: ServiceRequest holds BusinessInfo and operation; operation holds
	 * input, output, precondition, effect and QoSParameter; QoSParameter holds Qos, which holds
	 * Unit, UpperLimit and LowerLimit.
	 */
	public String setSRT() {
		MetasetBuilder mb = MetasetBuilderFactory.newInstance().newMetsetBuilder();
		
		Metaset sq= mb.newMetaset("ServiceRequest");
		Attribute number = mb.newAttribute("MaxServiceNumber", "");
		sq.addAttribute(number);
		
		Metaset bi = mb.newMetaset("BusinessInfo");
		Attribute a_bi = mb.newAttribute("lowestReputation","");
		bi.setValue("");
		bi.addAttribute(a_bi);
		sq.addChildren(bi);
		
		Metaset opr = mb.newMetaset("operation");
		Attribute opr_name = mb.newAttribute("name", "");
		Attribute opr_reference = mb.newAttribute("modelReference", "");
		Attribute matchGrade = mb.newAttribute("matchGrade", "Exact/Fuzzy");
		opr.addAttribute(opr_name);
		opr.addAttribute(opr_reference);
		opr.addAttribute(matchGrade);
		
		Metaset input = mb.newMetaset("input");
		Attribute input_name = mb.newAttribute("name" , "");
		input.addAttribute(input_name);
		// The text of this modelReference child is the literal word modelReference, not an empty
		// placeholder; the output side repeats the same pattern.
		Metaset in_mr = mb.newMetaset("modelReference");
		in_mr.setValue("modelReference");
		input.addChildren(in_mr);
		opr.addChildren(input);
		
		Metaset output = mb.newMetaset("output");
		Attribute output_name = mb.newAttribute("name" , "");
		output.addAttribute(output_name);
		Metaset out_mr = mb.newMetaset("modelReference");
		out_mr.setValue("modelReference");
		output.addChildren(out_mr);
		opr.addChildren(output);
		
		Metaset pre = mb.newMetaset("precondition");
		pre.setValue("");
		opr.addChildren(pre);
		
		Metaset eff = mb.newMetaset("effect");
		eff.setValue("");
		opr.addChildren(eff);
		


		Metaset qos_p = mb.newMetaset("QoSParameter");
		Attribute mg = mb.newAttribute("matchGrade", "Exact/Fuzzy");
		qos_p.addAttribute(mg);
		

		Metaset qos=mb.newMetaset("Qos");
		Attribute qos_mr = mb.newAttribute("modelReference", "the modelReference of categorization for interface");
		Attribute qos_mg = mb.newAttribute("matchGrade", "Exact/Fuzzy");
		// Unlike the other placeholders, weight is given a null value rather than an empty string.
		Attribute qos_w = mb.newAttribute("weight" , null);
		qos.addAttribute(qos_mr);
		qos.addAttribute(qos_mg);
		qos.addAttribute(qos_w);

		Metaset unit = mb.newMetaset("Unit");
		unit.setValue("");
		Metaset upper = mb.newMetaset("UpperLimit");
		upper.setValue("");
		Metaset lower = mb.newMetaset("LowerLimit");
		lower.setValue("");
		qos.addChildren(unit);
		qos.addChildren(upper);
		qos.addChildren(lower);
		
		// The Qos subtree and then the operation are attached only after all their own attributes
		// and children have been added.
		qos_p.addChildren(qos);
		opr.addChildren(qos_p);
		sq.addChildren(opr);
		
		return sq.toXML();
	}
	public static void main(String[] args){
		SRT srt = new SRT();
		System.out.println(srt.setSRT());
	}
}
