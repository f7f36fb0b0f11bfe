package org.zenvaro.cse.act.request.publish;

import org.act.xservices.rt.metaset.Attribute;
import org.act.xservices.rt.metaset.Metaset;

/**
 * Holds one service request template. If the fields are absent it keeps the defaults: 20 services
 * and reputation "0".
 */
public class ServiceRequestTemplate {
	public int MaxServiceNumber = 20;
	public String BusinessInfo = "";
	public String lowestReputation = "0";
	public RequestOperation operation;
		
	public ServiceRequestTemplate(Metaset SRT) throws Exception{
		try{
			// Only the first attribute is read. If it is not an integer, the exception is caught
			// and 20 stays.
			if(((Attribute)SRT.getAttributes().get(0)).getQName().toString().equals("MaxServiceNumber"))
					MaxServiceNumber = Integer.parseInt(((Attribute)SRT.getAttributes().get(0)).getValue());
		}catch(Exception e){
			e.getStackTrace();
		}
		
		try{
			int i = SRT.getChildrens().size();
			for(int j=0;j<i;j++){
				// An empty child name ends the scan, so later children are never read and
				// operation may stay null.
				if(((Metaset)SRT.getChildrens().get(j)).getLocalPart().isEmpty()){
					throw new Exception();
				}
				if(((Metaset)SRT.getChildrens().get(j)).getLocalPart().toString().equals("BusinessInfo")){
					BusinessInfo = ((Metaset)SRT.getChildrens().get(j)).getValue();
					// lowestReputation is taken only from the first attribute.
					if(((Metaset)SRT.getChildrens().get(j)).getAttributes().size()>0)
						if (((Attribute)((Metaset)SRT.getChildrens().get(j)).getAttributes().get(0)).getQName().toString().equals("lowestReputation"))
							lowestReputation = ((Attribute)((Metaset)SRT.getChildrens().get(j)).getAttributes().get(0)).getValue();
				}else if(((Metaset)SRT.getChildrens().get(j)).getLocalPart().toString().equals("operation")){
					Metaset MS_op = (Metaset)SRT.getChildrens().get(j);
					// A later operation child replaces an earlier one.
					operation = new RequestOperation(MS_op);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
