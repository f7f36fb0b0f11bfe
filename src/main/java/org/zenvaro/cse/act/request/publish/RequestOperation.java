/*
 * Builds a request operation from a Metaset tree. The constructor first reads the element's name,
 * modelReference and matchGrade attributes. It then walks the element's children: input and output
 * children become two-slot name/concept arrays, precondition and effect children become string
 * lists, and each QoSParameter child's items become six-slot QoS arrays. Every non-empty concept
 * met along the way is also appended to modelReferenceList, attributes first and then children in
 * order. That list therefore collects all concepts the operation refers to. The fields are public
 * and are filled only by the constructor.
 */
package org.zenvaro.cse.act.request.publish;

import java.util.ArrayList;

import org.act.xservices.rt.metaset.Metaset;

public class RequestOperation {
	public String OperationName = " ";
	public String OperationReference = " ";
	/**
	 * Defaults to "Exact" and is overwritten only by a non-empty matchGrade attribute on the
	 * operation element.
	 */
	public String Grade="Exact";
	/**
	 * Set from the QoSParameter element's first attribute when that attribute is matchGrade;
	 * unlike Grade, an empty value is copied as is.
	 */
	public String QoSGrade = "Exact";
	/**
	 * Each entry is {name, modelReference}; a slot stays null when its attribute or child is
	 * missing.
	 */
	public ArrayList<String[]> inputList = new ArrayList<String[]>();
	public ArrayList<String[]> outputList = new ArrayList<String[]>();
	/**
	 * Each entry holds six strings in the order modelReference, matchGrade, weight, Unit,
	 * UpperLimit, LowerLimit, with "#" marking a slot the input left unset.
	 */
	public ArrayList<String[]> QoSList = new ArrayList<String[]>();
	public ArrayList<String> precondition = new ArrayList<String>();
	public ArrayList<String> effect = new ArrayList<String>();
	
	public ArrayList<String> modelReferenceList = new ArrayList<String>(); // 存放所有的操作语义关联概念
	/**
	 * Throws when a QoS item has an UpperLimit below its LowerLimit, and a limit that is not a
	 * number makes Float.parseFloat throw NumberFormatException, so callers get no object in
	 * either case.
	 */
	public RequestOperation(Metaset Myoperation) throws Exception{
		String[] Input,Output,QoS;
		Metaset MS_QoS, QoS_MS;
		String QoS_Unit,QoS_UpperLimit,QoS_LowerLimit;
		String paremeterName="";
		String paremetermodelReference="";
		
		int ii = Myoperation.getAttributes().size();
		for (int j = 0; j < ii; j++) {
			// Attributes are matched by the string form of their qualified name; a later duplicate
			// overwrites the earlier value, and each non-empty modelReference is also added to the
			// list.
			if(Myoperation.getAttributes().get(j).getQName().toString().equals("name"))
				OperationName = Myoperation.getAttributes().get(j).getValue();	
			else if(Myoperation.getAttributes().get(j).getQName().toString().equals("modelReference")){
				if(!"".equals(Myoperation.getAttributes().get(j).getValue())){
					OperationReference = Myoperation.getAttributes().get(j).getValue();
					modelReferenceList.add(OperationReference); // 添加到操作语义关联概念列表中
				}
			}else if(Myoperation.getAttributes().get(j).getQName().toString().equals("matchGrade")){
				if(!"".equals(Myoperation.getAttributes().get(j).getValue()))
					Grade = Myoperation.getAttributes().get(j).getValue();
			} 
		}		
		int children = Myoperation.getChildrens().size(); //子元素个数
		for (int k = 0; k < children; k++) {
			if(Myoperation.getChildrens().get(k).getLocalPart().equals("input")) { //参数
				Input = new String[2];
				// Only the first attribute is checked for the name and only the first child for
				// modelReference; for example, an input whose name is its second attribute gets
				// Input[0] = null.
				if(Myoperation.getChildrens().get(k).getAttributes().size()>0 && Myoperation.getChildrens().get(k).getAttributes().get(0).getQName().toString().equals("name")){
					paremeterName = Myoperation.getChildrens().get(k).getAttributes().get(0).getValue();
					Input[0] = paremeterName;
				}
				if(Myoperation.getChildrens().get(k).getChildrens().size()>0 && Myoperation.getChildrens().get(k).getChildrens().get(0).getLocalPart().equals("modelReference")){
					paremetermodelReference = Myoperation.getChildrens().get(k).getChildrens().get(0).getValue();
					Input[1] = paremetermodelReference;
					modelReferenceList.add(paremetermodelReference); // 添加到操作语义关联概念列表中
				}
				inputList.add(Input);
			}
			else if(Myoperation.getChildrens().get(k).getLocalPart().equals("output")){
				Output = new String[2];
				if(Myoperation.getChildrens().get(k).getAttributes().size()>0 && Myoperation.getChildrens().get(k).getAttributes().get(0).getQName().toString().equals("name")){
					paremeterName = Myoperation.getChildrens().get(k).getAttributes().get(0).getValue();
					Output[0] = paremeterName;
				}
				if(Myoperation.getChildrens().get(k).getChildrens().size()>0 && Myoperation.getChildrens().get(k).getChildrens().get(0).getLocalPart().equals("modelReference")){
					paremetermodelReference = Myoperation.getChildrens().get(k).getChildrens().get(0).getValue();
					Output[1] = paremetermodelReference;
					modelReferenceList.add(paremetermodelReference);
				}
				outputList.add(Output);
			}
			else if(Myoperation.getChildrens().get(k).getLocalPart().equals("effect")){ //效果
				// Missing or empty effect text is skipped, so no blank concept enters either list.
				if(Myoperation.getChildrens().get(k).getValue()==null||Myoperation.getChildrens().get(k).getValue().length()<=0){
					continue;} 
				else {
					effect.add(Myoperation.getChildrens().get(k).getValue());
					modelReferenceList.add(Myoperation.getChildrens().get(k).getValue()); // 效果概念加入到操作语义关联概念列表
				}
			}
			else if(Myoperation.getChildrens().get(k).getLocalPart().equals("precondition")){ //前提
				if(Myoperation.getChildrens().get(k).getValue()==null||Myoperation.getChildrens().get(k).getValue().length()<=0){
					continue;} 
				else {
					precondition.add(Myoperation.getChildrens().get(k).getValue());
					modelReferenceList.add(Myoperation.getChildrens().get(k).getValue()); // 前提加入操作语义关联概念列表
				}
			}
			else if(Myoperation.getChildrens().get(k).getLocalPart().equals("QoSParameter")){
				MS_QoS = Myoperation.getChildrens().get(k);
				if(MS_QoS.getAttributes()!=null && MS_QoS.getAttributes().size()>0 && MS_QoS.getAttributes().get(0).getQName().toString().equals("matchGrade"))
					QoSGrade = MS_QoS.getAttributes().get(0).getValue();
				
				// Each child of a QoSParameter is one QoS item: its attributes fill slots 0 to 2,
				// and its Unit, UpperLimit and LowerLimit children fill slots 3 to 5.
				for (int i = 0; i < MS_QoS.getChildrens().size(); i++) { // i = 0,1,2,3...
					QoS = new String[6];
					QoS[0] = "#"; // modelReference
					QoS[1] = "#"; // matchGrade
					QoS[2] = "#"; // weight
					QoS[3] = "#"; // Unit
					QoS[4] = "#"; // UpperLimit
					QoS[5] = "#"; // LowerLimit
					QoS_MS = MS_QoS.getChildrens().get(i);
					
					String Qos_modelReference,Qos_matchGrade,Qos_weight;
					int jj = QoS_MS.getAttributes().size();
					for (int kk = 0; kk < jj; kk++) { 
						if(QoS_MS.getAttributes().get(kk).getQName().toString().equals("modelReference")){
							Qos_modelReference = QoS_MS.getAttributes().get(kk).getValue();
							if(!"".equals(Qos_modelReference)){
								QoS[0] = Qos_modelReference;
								modelReferenceList.add(Qos_modelReference);
							}
						}
						else if(QoS_MS.getAttributes().get(kk).getQName().toString().equals("matchGrade")){
							Qos_matchGrade = QoS_MS.getAttributes().get(kk).getValue();
							if(!"".equals(Qos_matchGrade))
								QoS[1] = Qos_matchGrade;
						}
						else if(QoS_MS.getAttributes().get(kk).getQName().toString().equals("weight")){
							Qos_weight = QoS_MS.getAttributes().get(kk).getValue();
							if(!"".equals(Qos_weight))
								QoS[2] = Qos_weight;
						}
						
					}
					// 缺省的匹配等级和权重
					if(QoS[1].equals("#")) QoS[1] = "Exact";
					// A missing or empty weight becomes "1", so every stored item carries a
					// matchGrade and a weight.
					if(QoS[2].equals("#")) QoS[2] = "1";
					
					int n = QoS_MS.getChildrens().size();
					for (int m = 0; m < n; m++) { // Unit UpperLimit LowerLimit
						if(QoS_MS.getChildrens().get(m).getLocalPart().equals("Unit")){
							QoS_Unit = QoS_MS.getChildrens().get(m).getValue();
							if(!"".equals(QoS_Unit)){
								QoS[3] = QoS_Unit;
								// Unit values also count as concepts and go into
								// modelReferenceList alongside the item's modelReference.
								modelReferenceList.add(QoS_Unit);
							}
						}else if(QoS_MS.getChildrens().get(m).getLocalPart().equals("UpperLimit")){
							QoS_UpperLimit = QoS_MS.getChildrens().get(m).getValue();
							if(!"".equals(QoS_UpperLimit))
								QoS[4] = QoS_UpperLimit;
						}else if(QoS_MS.getChildrens().get(m).getLocalPart().equals("LowerLimit")){
							QoS_LowerLimit = QoS_MS.getChildrens().get(m).getValue();
							if(!"".equals(QoS_LowerLimit))
								QoS[5] = QoS_LowerLimit;
						}
					}
					QoSList.add(QoS);
					// Absent limits take the widest float range, so a single bound passes the
					// check. For example, UpperLimit "5" with no LowerLimit compares 5.0 against
					// -Float.MAX_VALUE and passes, while UpperLimit "5" with LowerLimit "10"
					// throws.
					float UpperLimit = Float.MAX_VALUE, LowerLimit = -Float.MAX_VALUE;
					if(QoS[4]!="#")
						UpperLimit = Float.parseFloat(QoS[4]);
					if(QoS[5]!="#")
						LowerLimit = Float.parseFloat(QoS[5]);
					if(UpperLimit < LowerLimit){
						System.out.println("UpperLimit < LowerLimit");
						throw new Exception();
					}
				} //end of parameter loop
			}// end of QoSParameter
		}
	}
}
