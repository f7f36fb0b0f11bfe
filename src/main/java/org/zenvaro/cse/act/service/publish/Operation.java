/*
 * Reads one operation element of a service publication template (a Metaset) into public fields,
 * for other code to read after construction. The constructor takes the operation at child index
 * 3+i. It copies the operation's name and model reference from its attributes. It then walks the
 * operation's children and fills the input, output, Qos, precondition and effect lists. Every
 * reference it meets also goes into modelReferenceList. Most read errors are printed and only drop
 * the item being read, so a partly filled object can result.
 */
package org.zenvaro.cse.act.service.publish;

import java.util.ArrayList;

import org.act.xservices.rt.metaset.Metaset;

public class Operation
{
	public String operationName = "";
	public String operationModelReference = "";
	public String comment = "";
	/**
	 * Each entry is a two-slot array holding the parameter name, then its model reference; a slot
	 * stays null when the element lacks that part.
	 */
	public ArrayList<String[]> inputList = new ArrayList<String[]>();
	public ArrayList<String[]> outputList = new ArrayList<String[]>();
	/**
	 * Each entry holds four strings: model reference, unit, upper limit and lower limit, with "#"
	 * marking a part the Qos element did not supply.
	 */
	public ArrayList<String[]> QoSList = new ArrayList<String[]>();
	public ArrayList<String> precondition = new ArrayList<String>();
	public ArrayList<String> effect = new ArrayList<String>();
	/**
	 * Collects references in document order: the operation's own, each input and output reference,
	 * each kept or dropped Qos reference and unit, and each non-empty effect and precondition.
	 */
	public ArrayList<String> modelReferenceList = new ArrayList<String>();
	
	/**@function to analyze the Operation in a SPT XML file
	 * @param SPT :service publication template of metaset
	 * @param i :the no.i operation or index i in that SPT
	 * @throws Exception
	 */
	@SuppressWarnings("null")
	public Operation(Metaset SPT, int i) throws Exception
	{
		String paremeterName = "";
		String paremetermodelReference = "";
		Metaset Myoperation = null;
		
		// The operation is child 3+i of the template, so i=0 reads child 3 and i=2 reads child 5.
		// This lookup sits outside any try, so an index past the end leaves the constructor as an
		// exception.
		int ii = SPT.getChildrens().get(3+i).getAttributes().size();
		for (int j = 0; j < ii; j++)
		{
			if (SPT.getChildrens().get(3+i).getAttributes().get(j).getQName().toString().equals("name"))
			{
				 operationName = SPT.getChildrens().get(3+i).getAttributes().get(j).getValue();
			}
			else if (SPT.getChildrens().get(3+i).getAttributes().get(j).getQName().toString().equals("modelReference"))
			{
				// Attributes other than name and modelReference are ignored; the operation's
				// reference becomes the first entry of modelReferenceList.
				operationModelReference = SPT.getChildrens().get(3+i).getAttributes().get(j).getValue();
				modelReferenceList.add(operationModelReference);
			}
		}
		
		
		// An exception that escapes the inner try blocks is caught at the end and stops the loop,
		// so later children of the operation are not read.
		try {
			Myoperation = SPT.getChildrens().get(3+i);
			
			int nn = Myoperation.getChildrens().size();
			for (int kk = 0; kk < nn; kk++)
			{
				if (Myoperation.getChildrens().get(kk).getLocalPart().equals("comment"))
				{
					comment = Myoperation.getChildrens().get(kk).getValue();
				}
				if (Myoperation.getChildrens().get(kk).getLocalPart().equals("input"))
				{
					try {
						String[] Input = new String[2];
						
						// Only the first attribute and the first child are checked. If they are
						// not name and modelReference, that slot stays null but the pair is still
						// added. An input with no attributes or no children throws here, is
						// printed, and is left out of inputList.
						if (Myoperation.getChildrens().get(kk).getAttributes().get(0).getQName().toString().equals("name"))
						{
							paremeterName = Myoperation.getChildrens().get(kk).getAttributes().get(0).getValue();
							Input[0] = paremeterName;
						}
						
						if (Myoperation.getChildrens().get(kk).getChildrens().get(0).getLocalPart().equals("modelReference"))
						{
							paremetermodelReference = Myoperation.getChildrens().get(kk).getChildrens().get(0).getValue();
							Input[1] = paremetermodelReference;
							modelReferenceList.add(paremetermodelReference);
						}
						
						inputList.add(Input);
				
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (Myoperation.getChildrens().get(kk).getLocalPart().equals("output"))
				{
					try {
						// Output elements are read exactly as inputs are, into outputList.
						String[] Output = new String[2];
						if (Myoperation.getChildrens().get(kk).getAttributes().get(0).getQName().toString().equals("name"))
						{
							paremeterName = Myoperation.getChildrens().get(kk).getAttributes().get(0).getValue();
							Output[0] = paremeterName;
						}
						if (Myoperation.getChildrens().get(kk).getChildrens().get(0).getLocalPart().equals("modelReference"))
						{
							paremetermodelReference = Myoperation.getChildrens().get(kk).getChildrens().get(0).getValue();
							Output[1] = paremetermodelReference;
							modelReferenceList.add(paremetermodelReference);
						}
						outputList.add(Output);
				
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (Myoperation.getChildrens().get(kk).getLocalPart().equals("Qos"))
				{
					try {
						String[] QoS = new String[4];
						//遇到新Operation,默认QoS项为空,以“#”表示
						QoS[0] = "#";
						QoS[1] = "#";
						QoS[2] = "#";
						QoS[3] = "#";
						
						Metaset QoS_MS = Myoperation.getChildrens().get(kk);
						// If the first attribute is not modelReference, slot 0 keeps "#"; an
						// element with no attributes throws and is skipped.
						if (QoS_MS.getAttributes().get(0).getQName().toString().equals("modelReference"))
						{
							String Qos_modelReference = QoS_MS.getAttributes().get(0).getValue();
							modelReferenceList.add(Qos_modelReference);
							QoS[0] = Qos_modelReference;
						}
						
						
						int n = QoS_MS.getChildrens().size();
						for (int m = 0; m < n; m++)
						{
							if (QoS_MS.getChildrens().get(m).getLocalPart().equals("Unit"))
							{
								// The unit goes into modelReferenceList as well as slot 1; the
								// limits do not.
								String QoS_Unit = QoS_MS.getChildrens().get(m).getValue();
								QoS[1] = QoS_Unit;
								modelReferenceList.add(QoS_Unit);
							}
							else if (QoS_MS.getChildrens().get(m).getLocalPart().equals("UpperLimit"))
							{
								String QoS_UpperLimit = QoS_MS.getChildrens().get(m).getValue();
								QoS[2] = QoS_UpperLimit;
							}
							
							else if (QoS_MS.getChildrens().get(m).getLocalPart().equals("LowerLimit"))
							{
								String QoS_LowerLimit = QoS_MS.getChildrens().get(m).getValue();
								QoS[3] = QoS_LowerLimit;
							}
						}
						
						// A limit left at "#" keeps the widest float bound, so only given limits
						// constrain the check. For example, upper "5" with lower "10" gives 5 < 10
						// and drops the entry, while upper "5" with lower "#" compares 5 against
						// -Float.MAX_VALUE and keeps it.
						float UpperLimit = Float.MAX_VALUE;
						float LowerLimit = -Float.MAX_VALUE;
						
						if (QoS[2] != "#")
							UpperLimit = Float.parseFloat(QoS[2]);
						if (QoS[3] != "#")
							LowerLimit = Float.parseFloat(QoS[3]);
						if (UpperLimit < LowerLimit)
						{
							System.out.println("UpperLimit < LowerLimit");
							// The catch below prints this and skips the Qos entry, but its
							// reference and unit are already in modelReferenceList. A limit that
							// is not a number fails in parseFloat and is skipped the same way.
							throw new Exception();
						}
							
						QoSList.add(QoS);
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				else if (Myoperation.getChildrens().get(kk).getLocalPart().equals("effect"))
				{
					// Null or empty effect values are skipped; others go into both effect and
					// modelReferenceList.
					if (Myoperation.getChildrens().get(kk).getValue() != null && Myoperation.getChildrens().get(kk).getValue().length() > 0)
					{
						effect.add(Myoperation.getChildrens().get(kk).getValue());
						modelReferenceList.add(Myoperation.getChildrens().get(kk).getValue());
					}
				}
				else if (Myoperation.getChildrens().get(kk).getLocalPart().equals("precondition") && Myoperation.getChildrens().get(kk).getValue() != null && Myoperation.getChildrens().get(kk).getValue().length() > 0)
				{
					{
						// The non-empty test is part of the branch condition, so an empty
						// precondition matches no branch and is ignored.
						precondition.add(Myoperation.getChildrens().get(kk).getValue());
						modelReferenceList.add(Myoperation.getChildrens().get(kk).getValue());
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
}
