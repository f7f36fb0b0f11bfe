package org.zenvaro.cse.act.service.publish;

import java.util.ArrayList;

import org.act.xservices.rt.metaset.Metaset;

/**
 * Java Template Class:
 * This template is used for Extract Services' Information from MetaSet constructed by the front-end forms.
 */
public class ServicePublishTemplate {
	public ArrayList<String> modelReferenceList = new ArrayList<String>();	
	public String ServiceName = "";		
	public String BusinessInfo = "";		
	public String wsdl = "";						
	public String SemanticDescription = "";			
	public ArrayList<Operation> operationList = new ArrayList<Operation>();			
	/**
	 * Construction Function :
	 * Convert & Check Register From by front-end into service template.
	 * @param MSet
	 * @throws Exception
	 */
	public ServicePublishTemplate(Metaset MSet) throws Exception{
		
		/**
		 * relative variables.
		 */
		int i = 0;
		String modelReference="";		
		
		/**
		 * Add Model Reference
		 */
		int k = MSet.getAttributes().size();
		for (int j = 0; j < k; j++){
			// Only non-empty attribute values become model references; empty ones are dropped.
			modelReference = MSet.getAttributes().get(j).getValue();
			if (modelReference.length() > 0){
				modelReferenceList.add(modelReference);
			}
		}
		
		int children = MSet.getChildrens().size();
		// Assumes exactly four fixed children (ServiceName, BusinessInfo, wsdl,
		// SemanticDescription) and counts all others as operations. For example, 6 children give i
		// = 2, building Operation(MSet, 2) and then Operation(MSet, 1).
		i = children -4;	// number of operation children
	
		for (int j = 0; j < children; j++){

			if (MSet.getChildrens().get(j).getLocalPart().equals("ServiceName")){
				ServiceName = MSet.getChildrens().get(j).getValue();
			}else if (MSet.getChildrens().get(j).getLocalPart().equals("BusinessInfo")){
				BusinessInfo = MSet.getChildrens().get(j).getValue();
				// BusinessInfo and wsdl fall back to "unknown" when null or empty; ServiceName and
				// SemanticDescription are kept as given.
				if (BusinessInfo == null || BusinessInfo.length() <= 0){
					BusinessInfo = "unknown";
				}
			}else if (MSet.getChildrens().get(j).getLocalPart().equals("wsdl")){
				wsdl = MSet.getChildrens().get(j).getValue();
				if (wsdl == null || wsdl.length() <= 0){
					wsdl = "unknown";
				}
			}else if (MSet.getChildrens().get(j).getLocalPart().equals("SemanticDescription")){
				SemanticDescription = MSet.getChildrens().get(j).getValue();
			}else if (MSet.getChildrens().get(j).getLocalPart().equals("operation")){	
				// The whole countdown runs at the first "operation" child and leaves i at 0, so
				// later "operation" children add nothing.
				for (; i > 0; i--){
					Operation operation = new Operation(MSet,i);
					operationList.add(operation);
				}
			}
			
			
		}
		
	}
}
