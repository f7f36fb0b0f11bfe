/*
 * Builds a service request template from a Metaset. It reads a MaxServiceNumber attribute, then
 * scans the children for BusinessInfo, with its lowestReputation attribute, and for the operation,
 * which is handed to RequestOperation. Exceptions in either stage are caught, leaving the values
 * read so far and defaults for the rest.
 */
package org.zenvaro.cse.act.request.publish;

import org.act.xservices.rt.metaset.Metaset;

public class ServiceRequestTemplate {
	public int MaxServiceNumber = 20;
	public String BusinessInfo = "";
	public String lowestReputation = "0";
	public RequestOperation operation;
		
	public ServiceRequestTemplate(Metaset SRT) throws Exception{
		try{
			// Only the first attribute is consulted; a missing attribute or a non-numeric value
			// ends in the catch and keeps the default of 20.
			if(SRT.getAttributes().get(0).getQName().toString().equals("MaxServiceNumber"))
					MaxServiceNumber = Integer.parseInt(SRT.getAttributes().get(0).getValue());
		}catch(Exception e){
			e.getStackTrace();
		}
		
		try{
			int i = SRT.getChildrens().size();
			for(int j=0;j<i;j++){
				// A child with an empty local name stops the scan, so later children are left
				// unread.
				if(SRT.getChildrens().get(j).getLocalPart().isEmpty()){
					throw new Exception();
				}
				if(SRT.getChildrens().get(j).getLocalPart().equals("BusinessInfo")){
					BusinessInfo = SRT.getChildrens().get(j).getValue();
					if(SRT.getChildrens().get(j).getAttributes().size()>0)
						if (SRT.getChildrens().get(j).getAttributes().get(0).getQName().toString().equals("lowestReputation"))
							lowestReputation = SRT.getChildrens().get(j).getAttributes().get(0).getValue();
				}else if(SRT.getChildrens().get(j).getLocalPart().equals("operation")){
					Metaset MS_op = SRT.getChildrens().get(j);
					// A RequestOperation exception, such as from a QoS UpperLimit below
					// LowerLimit, is caught below, leaving operation null unless an earlier
					// operation child set it.
					operation = new RequestOperation(MS_op);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
