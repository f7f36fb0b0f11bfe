/*
 * Turns a semantic service description into stored service records and vector files.
 * Publish_Service picks Owls2Spt or Sawsdl2Spt by looking for an "<owl:Ontology" marker, parses
 * the converted text into a Metaset and wraps it in a ServicePublishTemplate. It then either
 * updates the first servicemetadata row that matches on semantic namespace, WSDL address and
 * provider, or calls publish, which records the provider, the service, its operations, parameters,
 * QoS and ontology mappings and then writes vectors. The shared db field must be connected before
 * publish, RecordServiceInfo or GetMinEquivalentClassID run, while GenerateVector opens its own
 * connection. Outcomes come back as strings: a positive service id on success, otherwise a
 * message.
 */
package org.zenvaro.cse.act.service.publish;

import com.mysql.jdbc.ResultSet;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.zenvaro.cse.act.ontology.OntologyConcepts;
import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.service.provider.Provider;
import org.zenvaro.cse.act.service.update.ServiceUpdate;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.DataBaseTask;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

/* This class is to read the s-wsdl file and transfer it. First, dealing with it into a metaset element, 
 * second transferred to a servicepublishtemplate class. Next step is to extract all the infomation of it*/

public class  ServicePublish {

	/**
	 * Built once per instance and reused by every publishservice call.
	 */
	private MetasetBuilder builder;
	/**
	 * Set to a new connection by Publish_Service and read by RecordServiceInfo and
	 * GetMinEquivalentClassID; Publish_Service closes it in its finally block.
	 */
	public DataBaseTask db;
	
	public ServicePublish() {
		builder = MetasetBuilderFactory.newInstance().newMetsetBuilder();
		
	}
	/* convert the content of the file to metaset */
	public Metaset publishservice(String SPT) { 
		// Stays null when parsing throws MetasetParsingException, and Publish_Service treats null
		// as "generate SPT failed".
		Metaset myset = null;
		try {
			// getBytes uses the platform default charset to turn the text into the parser's input
			// stream.
			ByteArrayInputStream bais = new ByteArrayInputStream(SPT.getBytes());
			myset = builder.parse(bais);
		} catch (MetasetParsingException e) {
			e.printStackTrace();
		}
		return myset;
	}
	
	public String Publish_Service(String SWSL){
		String SPT = "";
		Owls2Spt OWLS = new Owls2Spt();
		Sawsdl2Spt SAWSDL = new Sawsdl2Spt();
		// Text without the "<owl:Ontology" marker goes to the SAWSDL converter; anything else goes
		// to the OWL-S converter.
		if (!SWSL.contains("<owl:Ontology")){
			SPT = SAWSDL.converse(SWSL);
			// Cuts out everything from the first "<DomainOntology>" up to the last "</Service>",
			// so the converted text must contain both markers in that order, or substring throws.
			int i = SPT.indexOf("<DomainOntology>");
			int j = SPT.lastIndexOf("</Service>");
			String sub_String = SPT.substring(i, j);	
			SPT = SPT.replace(sub_String, "");			
			// k + 8 is the position just past the 8-character "<Service", where the model
			// references are inserted as attributes.
			int k = SPT.indexOf("<Service");
			sub_String=sub_String.replaceAll("<DomainOntology>", "");
			// split drops trailing empty pieces, and the length check below skips empty ones in
			// the middle.
			String[] modelreference = sub_String.split("</DomainOntology>");		
			// Each piece is inserted at the same spot, so later pieces end up in front: pieces "a"
			// and "b" give `<Service  modelreference2= "b"   modelreference1= "a" ...`.
			for (int n=0; n<modelreference.length; n++){
				if (modelreference[n].length()>0)
					SPT = SPT.substring(0, k+8) + "  " + "modelreference" + (n+1) + "= " + "\"" + modelreference[n] + "\"" + " " + SPT.substring(k+8, SPT.length());
			}
		}
		else{
			try {
				// If conversion throws, SPT stays empty and the parse below decides whether
				// publishing goes on.
				SPT = OWLS.converse(SWSL);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		Metaset MSet = publishservice(SPT);
		if (MSet==null){
			return "generate SPT failed";
		}
		ServicePublishTemplate mySPT = null;
		String result = "";
		try {
			mySPT = SPT_Transform(MSet);
		} catch (Exception e) {
			e.printStackTrace();
			return "generate SPT failed";
		}
		String SMD = mySPT.SemanticDescription;
		String WSDL_Address = mySPT.wsdl;
		String Provider = mySPT.BusinessInfo;
		if(Provider==null||Provider.length()<=0){
			if (WSDL_Address.contains("/")){
				int index = WSDL_Address.indexOf("//");
				int second_index = WSDL_Address.indexOf("/", index+2);		
				if (second_index>0)
					Provider = WSDL_Address.substring(0, second_index);
				else
					Provider = WSDL_Address;
			}
			else{
				if (WSDL_Address != null && WSDL_Address.length() > 0)
					Provider = WSDL_Address;
				else
					Provider = "unknown";
			}
		}
		// Every path that enters the try at the lookup loop closes this connection in the finally
		// block.
		db = new DataBaseTask();
		db.connectDB();
		ResultSet set = null;
		// Stays 0 when the provider has no row, and the metadata lookup then matches Provider_ID =
		// 0.
		int provider_id = 0;
		String get_Provider = "select provider_id from providerinfo where Provider_URL='" + escapeLiteral(Provider) + "'";
		if (Provider != null && Provider.length() > 0) {
			set = (ResultSet)db.selectData(get_Provider);
			try {
				if (set.next())
					provider_id = set.getInt("provider_id");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}		
		// A row matching on namespace, WSDL address and provider means the service already exists,
		// so it is updated instead of inserted.
		String select = "select * from servicemetadata where SemanticFile_NS ='"
				+ escapeLiteral(SMD)
				+ "' and WSDL_Address = '" + escapeLiteral(WSDL_Address) + "' and Provider_ID = "+provider_id;
		set = (ResultSet) db.selectData(select);
		try {
			// Every branch returns, so only the first matching row is updated.
			while (set.next()) {
				int Service_ID = set.getInt("Service_ID");
				ServiceUpdate Update = new ServiceUpdate();
				result = Update.Update(mySPT,Service_ID);
				// Update returns a numeric string: a positive value is returned as it is, -1 means
				// vector generation failed, -2 means a concept is missing, and any other value
				// means the update failed.
				if(Integer.parseInt(result)>0){
					return result;
				}
				else if(Integer.parseInt(result) == -1){
					return "generate vector failed";
				}else if(Integer.parseInt(result) == -2){
					return "some concept/concepts is/are not exist";
				}
				else{
					return "update service failed";
				}
			}
			try {
				// Reached only when no matching row exists; publish uses the same result codes as
				// Update.
				result = publish(mySPT);
				if(Integer.parseInt(result)>0){
					return result;
				}
				else if(Integer.parseInt(result) == -1){
					return "generate vector failed";
				}
				else if(Integer.parseInt(result)== -2){
					return "some concept/concepts is/are not exist";
				}
				else {
					return "publish service failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Returns whatever result last held: an empty string if publish threw before
				// assigning it.
				return result;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return result;
		} finally {
			db.closeDB();
		}
	}
	
	/**
	 * Ontologies must download with result 0 before anything is recorded; otherwise "-2" is
	 * returned and no rows are written.
	 */
	public String publish(ServicePublishTemplate mySPT) throws Exception {
		int ServiceID = 0;
		OntologyandConceptPublish OCP = new OntologyandConceptPublish();
		int ontologyPublishResult = OCP.download_ontologies(mySPT);
		System.out.println(ontologyPublishResult);
		// Vectors are built only after RecordServiceInfo has inserted every row for the new
		// service.
		if (ontologyPublishResult == 0) {
			ServiceID = RecordServiceInfo(mySPT);
			// RecordServiceInfo writes through the db field opened by Publish_Service;
			// GenerateVector works on a connection of its own.
			boolean VectorIdentify = GenerateVector(ServiceID);
			if(!VectorIdentify){
				return "-1";
			}
			return String.valueOf(ServiceID);
		} else {
			return "-2";
		}
	}
	
	public ServicePublishTemplate SPT_Transform(Metaset SPT) throws Exception{
		// Exceptions from the template constructor reach Publish_Service, which reports "generate
		// SPT failed".
		return new ServicePublishTemplate(SPT);
	}
	/*Record the service to the database*/
	private int RecordServiceInfo(ServicePublishTemplate SPT) throws Exception{
		 int ServiceID = 0;//used to mark the service
		
		String businessInfo = SPT.BusinessInfo;
		ArrayList<Operation> operationList = SPT.operationList;
		String operReference = "";
		int provider_id = 0;
		int ontology_id = 0;
		int concept_id = 0;
		
		// Used only if this provider has no row yet.
		String provider_uuid = UUID.randomUUID().toString();
		String service_uuid = UUID.randomUUID().toString();
		Provider provider = new Provider();
		provider.DealwithProvider(SPT);
		
		String WSDL_Address = SPT.wsdl;
		// Same provider fallback as Publish_Service but with no "unknown" default: an empty WSDL
		// address leaves businessInfo empty, skips both provider steps and leaves provider_id at
		// 0.
		if(businessInfo==null||businessInfo.length()<=0){
			if (WSDL_Address.contains("/")){
				int index = WSDL_Address.indexOf("//");
				int second_index = WSDL_Address.indexOf("/", index+2);		
				if (second_index>0)
					businessInfo = WSDL_Address.substring(0, second_index);
				else
					businessInfo = WSDL_Address;
			}
			else{
					businessInfo = WSDL_Address;			
			}
		}
		String sql = "select Provider_ServiceNum from providerinfo where Provider_URL='"+ escapeLiteral(businessInfo) + "'";
		if (businessInfo != null && businessInfo.length() > 0) {
			//get service number of the provider
			java.sql.ResultSet rs = db.selectData(sql);	
			// A provider's first service inserts a count of 1; later services read the stored
			// count and write it back plus one.
			if(!rs.next()){
				sql = "insert into providerinfo(Provider_UUID,Provider_URL,Provider_ServiceNum)values('"
						+ provider_uuid + "','" + escapeLiteral(businessInfo) +"','1'"+ ")"; 
				db.insertData(sql);
			}
			else{
				int num = rs.getInt("Provider_ServiceNum");
				sql="update providerinfo set Provider_ServiceNum ='"+(num+1)+"'where Provider_URL='"+escapeLiteral(businessInfo)+"'";
				db.updateData(sql);
			}
		}
	//service metadata
		sql = "select provider_id from providerinfo where Provider_URL='"+ escapeLiteral(businessInfo) +"'";
		if(businessInfo != null && businessInfo.length() > 0)
		{
			java.sql.ResultSet rs = db.selectData(sql);
			try {
				if(rs.next()) provider_id=rs.getInt("provider_id");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		sql = "insert into servicemetadata(Service_UUID,SemanticFile_NS,Provider_ID,Publish_Time,WSDL_Address,Enable) " +
				"values('" + service_uuid + "','"+escapeLiteral(SPT.SemanticDescription)+"','"+ provider_id +"','"
			            +new Timestamp(System.currentTimeMillis()) + "','" +escapeLiteral(SPT.wsdl) + "',"+1+")";
	    db.insertData(sql);
	    // The id is read back by the row's own UUID.
	    sql = "select service_id from servicemetadata where Service_UUID=?";
	    // Uses the parameterised selectData overload with the UUID as its argument.
	    java.sql.ResultSet rs = db.selectData(sql, service_uuid);
		try { 
			// If no row comes back, ServiceID stays 0 and every row written below refers to
			// Service_ID 0.
			if(rs.next())
				ServiceID = rs.getInt("service_id"); 
		} catch (SQLException e) {
			e.printStackTrace();
		}
	//operations
		Iterator<Operation> ite = operationList.iterator();
		Operation oper = null;
		while (ite.hasNext()){
			String operation_uuid = UUID.randomUUID().toString();
			oper = ite.next();
			String comment = oper.comment;
			// Quotes become spaces, and comments of 100 or more characters are cut to their first
			// 99, so a 150-character comment keeps 99.
			if (comment != null) comment = comment.replaceAll("'", " ");
			if (comment != null && comment.length() >= 100)
				comment = comment.substring(0, 99);
			 sql = "insert into servicefunctioninfo (Service_ID,Operation_UUID,ServiceName,OperationName,Comment,Input_Num,Output_Num,Precondition_Num,Effect_Num,QoS_Num) " +
					"values('" + ServiceID + "','"+ operation_uuid +"','"+ escapeLiteral(SPT.ServiceName) +"','" + escapeLiteral(oper.operationName) + "','" +escapeLiteral(comment)+ "','" + oper.inputList.size() + "','" 
			        + oper.outputList.size() + "','" + oper.precondition.size() + "','"+ oper.effect.size() + "','"+ oper.QoSList.size() + "')"; 
			db.insertData(sql);
		}
	//operation parameters
		ite = operationList.iterator();
		while (ite.hasNext()){
			oper = ite.next();
			ArrayList<String[]>inputList,outputList,qosList;
			ArrayList<String>preconditionList,effectList;
			inputList = oper.inputList;
			outputList = oper.outputList;
			operReference = oper.operationModelReference;
			qosList = oper.QoSList;
			preconditionList = oper.precondition;
			effectList = oper.effect;
			int operation_id = 0;
			// These maps hold list index to canonical concept id, only for entries whose concept
			// URL resolved; the mapping loops below read them.
			HashMap<Integer, Integer> inputList_ID =new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> outputList_ID =new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> effectlist_ID =new HashMap<Integer, Integer>();
			HashMap<Integer, Integer>preconditionlist_ID =new HashMap<Integer, Integer>();
			
			/*get the operation id through operation name*/
			sql = "select Operation_ID from servicefunctioninfo where Service_ID='" + ServiceID +"' and OperationName='"+ escapeLiteral(oper.operationName) +"'";
			rs = db.selectData(sql);
			
			try { 
				if(rs.next())
					operation_id = rs.getInt("Operation_ID"); 
			} catch (SQLException e) {
				e.printStackTrace();
			}
			//operation Model reference
			if(operReference.indexOf("#")>0){
				Integer id_oper = OntologyConcepts.getIDByUrl(operReference);
				try { 
					if(id_oper!=null){
						concept_id = GetMinEquivalentClassID(id_oper);
						sql  =  "insert into serviceparameterinfo(Service_ID,Operation_ID,Parameter_Type,Parameter_Name,Concept_ID) values" +
								"('" + ServiceID + "','" + operation_id + "',6,'" + " " + "','"+ concept_id +"')"; 
					
						
						db.insertData(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//input parameter info					
			for(int i=0;i<inputList.size();i++){
				Integer id_input = OntologyConcepts.getIDByUrl(inputList.get(i)[1]);
				try { 
					if(id_input!=null){
						concept_id = GetMinEquivalentClassID(id_input);
						inputList_ID.put(i, concept_id);
						String ParameterName = inputList.get(i)[0];	
						// Names longer than 32 characters keep their first 31; a name of exactly
						// 32 stays as it is.
						if(ParameterName != null && ParameterName.length() > 32)
							ParameterName = ParameterName.substring(0, 31); 
						    sql  =  "insert into serviceparameterinfo(Service_ID,Operation_ID,Parameter_Type,Parameter_Name," +
								    "Concept_ID) values('"+ ServiceID +"','" + operation_id + "',1,'"+ escapeLiteral(ParameterName) +"','"+ concept_id +"')"; 
							db.insertData(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//output parameter info
			for(int i=0;i<outputList.size();i++){
				Integer id_output = OntologyConcepts.getIDByUrl(outputList.get(i)[1]);
				try { 
					if(id_output!=null){
						concept_id = GetMinEquivalentClassID(id_output);
						outputList_ID.put(i, concept_id);	
						String ParameterName = outputList.get(i)[0];	
						if(ParameterName != null && ParameterName.length() > 32)
							ParameterName = ParameterName.substring(0, 31); 
						    sql  =  "insert into serviceparameterinfo(Service_ID,Operation_ID,Parameter_Type,Parameter_Name," +
								"Concept_ID) values('"+ ServiceID + "','"+ operation_id + "',2,'" + escapeLiteral(ParameterName) +"','"+ concept_id +"')"; 
								db.insertData(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//precondition info
			for(int i=0;i<preconditionList.size();i++){
				Integer id = OntologyConcepts.getIDByUrl(preconditionList.get(i));
				try { 
					if(id!=null){
						concept_id = GetMinEquivalentClassID(id);
						preconditionlist_ID.put(i, concept_id);	
						sql  =  "insert into serviceparameterinfo(Service_ID,Operation_ID,Parameter_Type,Parameter_Name," +
								"Concept_ID) values('"+ ServiceID + "','" + operation_id + "',3,'" + "','" + concept_id +"')"; 
					
						
						db.insertData(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//effect info
			for(int i=0;i<effectList.size();i++){
				Integer id = OntologyConcepts.getIDByUrl(effectList.get(i));
				try { 
					if(id!=null){
						concept_id = GetMinEquivalentClassID(id);
						effectlist_ID.put(i, concept_id);	
						sql  =  "insert into serviceparameterinfo(Service_ID,Operation_ID,Parameter_Type,Parameter_Name," +
								"Concept_ID) values('"+ ServiceID + "','" + operation_id + "',4,'" + "','" + concept_id +"')"; 
						
						db.insertData(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// QoS info
			int metric_concept_id=0;
			int unit_concept_id=0;
			HashMap<Integer, Integer> QoS_Metric_ID=new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> QoS_Unit_ID=new HashMap<Integer, Integer>();
			// Each QoS entry holds metric URL, unit, upper limit and lower limit at indexes 0 to
			// 3, and the "#" literal marks a part that is absent.
			for(int i=0;i<qosList.size();i++){
				// Reset for each entry so that an unresolved metric or unit is stored as 0 rather
				// than the previous entry's id.
				metric_concept_id = 0;
				unit_concept_id = 0;
				Integer id = OntologyConcepts.getIDByUrl(qosList.get(i)[0]);
				try { 
					if(id!=null){
						metric_concept_id = GetMinEquivalentClassID(id);
						QoS_Metric_ID.put(i, metric_concept_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				/*unit concept transmission*/
				if (qosList.get(i)[1]!="#"){
					Integer id_unit = OntologyConcepts.getIDByUrl(qosList.get(i)[1]);
					try { 
						if(id_unit!=null){
							unit_concept_id = GetMinEquivalentClassID(id_unit);
							QoS_Unit_ID.put(i, unit_concept_id);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//qostype, upperlim, lowerlim, unit all exist
				if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]!="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,UpperLimit,LowerLimit,QoS_Unit) " +
							"values('"+ ServiceID + "'," + "'" + operation_id + "','"+ metric_concept_id +"','" + escapeLiteral(qosList.get(i)[2])+ "','"+ escapeLiteral(qosList.get(i)[3]) + "','"+ unit_concept_id + "')"; 
					
				}
				//only qostype exists
				if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]=="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric) " +
							"values('"+ ServiceID + "','" + operation_id + "','" + metric_concept_id + "')"; 	
				}
				//only without unit 
				if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]!="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,UpperLimit,LowerLimit) " +
							"values('"+ ServiceID + "','" + operation_id + "','"+ metric_concept_id + "','"+ escapeLiteral(qosList.get(i)[2]) + "','"+ escapeLiteral(qosList.get(i)[3]) + "')"; 	
				}
				//only without upperlimit
				if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]!="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,LowerLimit,QoS_Unit) " +
							"values('"+ ServiceID + "','" + operation_id + "','"+ metric_concept_id +"','" + escapeLiteral(qosList.get(i)[3])+ "','"+unit_concept_id+"')"; 	
				}
				//only without lowerlimit
				if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]=="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,UpperLimit,QoS_Unit) " +
							"values('"+ ServiceID + "','" + operation_id + "','"+ metric_concept_id +"','" + escapeLiteral(qosList.get(i)[2])+ "','"+unit_concept_id+"')"; 	
				}
				//both without upperlimit and lowerlimit
				if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]=="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,QoS_Unit) " +
							"values('"+ ServiceID + "','" + operation_id + "','"+ metric_concept_id +"','"+unit_concept_id+"')"; 	
				}
				//both without upperlimit and unit
				if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]!="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,LowerLimit) " +
							"values('"+ ServiceID + "','" + operation_id + "','"+ metric_concept_id + "','"+ escapeLiteral(qosList.get(i)[3])+ "')"; 	
				}
				//both without lowerlimit and unit
				if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]=="#"){
					sql  =  "insert into serviceqosinfo(Service_ID,Operation_ID,QoS_Metric,UpperLimit) " +
							"values('"+ ServiceID + "','" + operation_id + "','"+ metric_concept_id +"','" + escapeLiteral(qosList.get(i)[2])+ "')"; 	
				}
				db.insertData(sql);
			}

		      //establish serviceOntologymapping
		        //input
	    	for(int i=0;i<inputList.size();i++){
			   	sql = "select Ontology_ID from ontologyconcept where Concept_ID= "+ inputList_ID.get(i);
				rs = db.selectData(sql);
				try {
					if (rs.next()) {
						ontology_id = rs.getInt("Ontology_ID");
						sql = "insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"
								+ operation_id + "','" + ontology_id + "',1)";
						db.insertData(sql);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
		      }
		   //output
			for(int i=0;i<outputList.size();i++){
				sql = "select Ontology_ID from ontologyconcept where Concept_ID= "+ outputList_ID.get(i);
				rs = db.selectData(sql);
				try {
					if(rs.next()){
						ontology_id = rs.getInt("Ontology_ID");
						sql = "insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"
								+ operation_id + "','" + ontology_id + "',2)";
						db.insertData(sql);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		  //precondition
			for(int i : preconditionlist_ID.keySet()){
				sql = "select Ontology_ID from ontologyconcept where Concept_ID= "+ preconditionlist_ID.get(i);
				rs = db.selectData(sql);
				try {
					if(rs.next()){
						ontology_id = rs.getInt(1);
						sql = "insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"
								+ operation_id + "','" + ontology_id + "',3)";
						db.insertData(sql);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			//effect
			for(int i : effectlist_ID.keySet()){
				sql = "select Ontology_ID from ontologyconcept where Concept_ID= "+ effectlist_ID.get(i);
				rs = db.selectData(sql);
				try {
					if(rs.next()){
						ontology_id = rs.getInt(1);
						sql = "insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"
								+ operation_id + "','" + ontology_id + "',4)";
						db.insertData(sql);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			for(int i=0;i<qosList.size();i++){
				sql = "select Ontology_ID from ontologyconcept where Concept_ID = "+ QoS_Metric_ID.get(i);
				rs = db.selectData(sql);
				try {
					if(rs.next()){
						ontology_id = rs.getInt("Ontology_ID");
						sql = "insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"
								+ operation_id + "','" + ontology_id + "',5)";
						db.insertData(sql);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			
				// A unit mapping is added only for entries that gave a unit, sharing Type 5 with
				// the metric.
				if(qosList.get(i)[1]!="#"){
					sql = "select Ontology_ID from ontologyconcept where Concept_ID = "+ QoS_Unit_ID.get(i);
					rs = db.selectData(sql);
					try {
						if(rs.next()){
							ontology_id = rs.getInt("Ontology_ID");
							sql = "insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"
									+ operation_id + "','" + ontology_id + "',5)";
							db.insertData(sql);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}	
		}		
		return ServiceID;
}
	/**
	 * Doubles backslashes, then single quotes, so a'b\c becomes a''b\\c; null is returned
	 * unchanged.
	 */
	private static String escapeLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Returns the smallest id among the concept and the comma-separated ids in its Equivalent
	 * column, so equivalent concepts share one id: 12 with "7,15" gives 7. If there is no row, or
	 * Equivalent is null or empty, the input comes back as it is. If an element is not numeric,
	 * the minimum found up to that point is returned.
	 */
	public int GetMinEquivalentClassID(int ConceptID){
		String Select_Equivalent = "select Equivalent from ontologyconcept where Concept_ID = " + ConceptID ;
		java.sql.ResultSet Equivalent_List = (ResultSet) db.selectData(Select_Equivalent);
		try{
			if(Equivalent_List.next()){
				String EquivalentClasses = Equivalent_List.getString("Equivalent");
				if(EquivalentClasses != null){
					if( EquivalentClasses.length() > 0){
						String[] concept_ID_List = EquivalentClasses.split(",");
						for(int j = 0, i = concept_ID_List.length;j <i; j++){
							if(Integer.parseInt(concept_ID_List[j])<ConceptID)
								ConceptID = Integer.parseInt(concept_ID_List[j]);
						}
						return ConceptID;
					}
					}else{
						System.out.println("interesting");
					}
			}
		}catch (NumberFormatException e) {
		e.printStackTrace();
		} catch (SQLException e) {
		e.printStackTrace();
		}
		return ConceptID;
	}
//generate vectors and save them in the local path
		public boolean GenerateVector(int ServiceID) {	
			 // A separate local connection is used, not the db field.
			 DataBaseTask db = new DataBaseTask();
			 db.connectDB();
			 TansAct_Files Vector_file=new TansAct_Files();
			 ConfigFileProvider cfp = new ConfigFileProvider();
			 // File names are plain concatenation: path "v/" and operation 5 give "v/5.txt" and
			 // "v/_5.txt".
			 String path = cfp.getVectorSavePath();
			 String find_operation_ID_list = "select Operation_ID from servicefunctioninfo where Service_ID= " + ServiceID;
			 ResultSet rs = (ResultSet)db.selectData(find_operation_ID_list);
			 try {
				while(rs.next()){
					int operation_id = rs.getInt("Operation_ID");
					 String fileName = path + operation_id + ".txt";
					 String vectors = Vector(operation_id,db);			 
					 Vector_file.newFile(fileName, vectors);		
					 
					//generate vector without merging repeated concepts
					 String newfileName = path + "_" + operation_id + ".txt";
					 String vectors_S = Vector_S(operation_id,db);
					 Vector_file.newFile(newfileName, vectors_S);
				}
				// true is returned once every operation has been written, even for a service with
				// no operations; only an SQLException gives false.
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}finally {
				db.closeDB();
			}

		}
		/**
		 * Builds one item per parameter row as "code:ontology:concept,1;", with code 1 for input,
		 * 0 for output, 3 for precondition, 4 for effect and 5 for type 6. Each item's final ';'
		 * is replaced by '#', so input concept 9 in ontology 3 gives "1:3:9,1#". QoS rows follow
		 * as "2:metricOnto:unitOnto:metric;unit;upper;lower#".
		 */
		public String Vector_S(int operation_id,DataBaseTask db){
			 String Select_parameters = "select * from serviceparameterinfo where Operation_ID= "+ operation_id;
			 String Select_QoS = "select * from serviceqosinfo where Operation_ID= "+ operation_id;
			 java.sql.ResultSet rs_parameters = (ResultSet)db.selectData(Select_parameters);
			 String parameters = "";
			 String parameters_String="";
			 java.sql.ResultSet rs_QoS = (ResultSet)db.selectData(Select_QoS);
			 String QoS="";
			 ArrayList<String> paraList = new ArrayList<String>();  
				try {
					while(rs_parameters.next()){
						int type = rs_parameters.getInt("Parameter_Type");
						int concept_id = rs_parameters.getInt("Concept_ID");
					    String Select_Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= "+concept_id;
					    java.sql.ResultSet Onto_ID = (ResultSet)db.selectData(Select_Onto_ID);
					    // Assumes each concept has an ontologyconcept row; next() is not checked.
					    Onto_ID.next();
					    int ontology_id = Onto_ID.getInt("Ontology_ID");		 				
						switch (type) {
						case 1: parameters = "1:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 2: parameters = "0:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 3: parameters = "3:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 4: parameters = "4:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 6: parameters = "5:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						}
					    paraList.add(parameters);
					}
					//"#" to separate parameters
					int jj= paraList.size();
					for(int kk=0;kk<jj;kk++){
						String temp = paraList.get(kk);
						parameters_String = parameters_String + temp.substring(0, temp.length()-1) + "#";				
					}
			   //	QoS 
				while(rs_QoS.next()){
					int Metric_id = rs_QoS.getInt("QoS_Metric");
					int Unit_id = rs_QoS.getInt("QoS_Unit");
					// getFloat gives 0.0 for a NULL limit, so a metric 11 in ontology 4 with no
					// unit or limits yields "2:4:0:11;0;0.0;0.0#".
					float upperlim = rs_QoS.getFloat("UpperLimit");
					float lowerlim = rs_QoS.getFloat("LowerLimit");
					
					int Unit_onto_id = 0;			
					String Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= "+Metric_id;
					java.sql.ResultSet Ontology_ID = (ResultSet)db.selectData(Onto_ID);
					Ontology_ID.next();
					int Metric_onto_id = Ontology_ID.getInt("Ontology_ID");
					
					// Unit 0 means no unit was stored, so its ontology id stays 0.
					if(Unit_id!=0){
						Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= "+Unit_id;
						Ontology_ID = (ResultSet)db.selectData(Onto_ID);
						Ontology_ID.next();
						Unit_onto_id = Ontology_ID.getInt("Ontology_ID");				
					}						
					QoS = QoS +"2:"+ Metric_onto_id+":"+Unit_onto_id+":"+Metric_id+";"+Unit_id+";"+ upperlim+";"+lowerlim+"#"; 
				}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return parameters_String + QoS;
		}
		
		/**
		 * Same format as Vector_S, except rows with the same code and ontology are merged into one
		 * item with a count per concept. Rows (1,3,9), (1,3,9), (1,3,12) give "1:3:9,1;", then
		 * "1:3:9,2;", then "1:3:9,2;12,1;", written as "1:3:9,2;12,1#".
		 */
		public String Vector(int operation_id,DataBaseTask db){
			 String Select_parameters = "select * from serviceparameterinfo where Operation_ID= "+ operation_id;
			 String Select_QoS = "select * from serviceqosinfo where Operation_ID= "+ operation_id;
			 java.sql.ResultSet rs_parameters = (ResultSet)db.selectData(Select_parameters);
			 String parameters = "";
			 String parameters_String="";
			 java.sql.ResultSet rs_QoS = (ResultSet)db.selectData(Select_QoS);
			 String QoS = "";
			 ArrayList<String> paraList = new ArrayList<String> ();  
				try {
					while(rs_parameters.next()){
						int type = rs_parameters.getInt("Parameter_Type");
						int concept_id = rs_parameters.getInt("Concept_ID");
					    String Select_Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= "+concept_id;
					    java.sql.ResultSet Onto_ID = (ResultSet)db.selectData(Select_Onto_ID);
					    Onto_ID.next();
					    int ontology_id = Onto_ID.getInt("Ontology_ID");		 				
						switch (type) {
						case 1: parameters = "1:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 2: parameters = "0:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 3: parameters = "3:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 4: parameters = "4:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						case 6: parameters = "5:"+ontology_id + ":" + concept_id + "," + 1 + ";";break;
						}
						// merge into an existing entry with the same type and ontology prefix
						int	i = parameters.indexOf(":" + concept_id+  ",");
						// The prefix up to and including the colon before the concept, for example
						// "1:3:", identifies the item to merge into.
						String part_para=parameters.substring(0,i+1);
						for(int j=0, k=paraList.size();j<k;j++) {
							if(paraList.get(j).indexOf(part_para)==0){
								String temp = paraList.get(j);
								// the concept is found only at an item's start, just after ':' or ';'
								int n = temp.replace(':', ';').indexOf(";" + concept_id+  ",") + 1;
								// n is 0 when the concept is not in the item yet, so it is
								// appended with count 1; otherwise the count after its comma is
								// incremented.
								if(n>0){
									String head = temp.substring(0, n);
									String tail=temp.substring(n);
									int m = tail.indexOf(",");
									int l = tail.indexOf(";");
									int num = Integer.parseInt(tail.substring(m+1, l));
									num++;
									temp=head+concept_id+  ","+num+ tail.substring(l);									
								}
								else{
									temp=temp+concept_id+  ","+1+";";									
								}
								// The merged item is moved to the end of the list, so item order
								// follows the last update rather than the first appearance.
								paraList.remove(j);
								paraList.add(temp);
								// "NULL" tells the check below that the row was merged and must
								// not be added again.
								parameters = "NULL";
								break;
							}
						}				
						if(parameters!="NULL") paraList.add(parameters);
					}
					//"#" to separate parameters
					int jj= paraList.size();
					for(int kk=0;kk<jj;kk++){
						String temp = paraList.get(kk);
						parameters_String = parameters_String + temp.substring(0, temp.length()-1) + "#";				
					}
			   //	QoS 
				while(rs_QoS.next()){
					int Metric_id = rs_QoS.getInt("QoS_Metric");
					int Unit_id = rs_QoS.getInt("QoS_Unit");
					float upperlim = rs_QoS.getFloat("UpperLimit");
					float lowerlim = rs_QoS.getFloat("LowerLimit");
					
					int Unit_onto_id = 0;			
					String Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= "+Metric_id;
					java.sql.ResultSet Ontology_ID = (ResultSet)db.selectData(Onto_ID);
					Ontology_ID.next();
					int Metric_onto_id = Ontology_ID.getInt("Ontology_ID");
					
					if(Unit_id!=0){
						Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= "+Unit_id;
						Ontology_ID = (ResultSet)db.selectData(Onto_ID);
						Ontology_ID.next();
						Unit_onto_id = Ontology_ID.getInt("Ontology_ID");				
					}						
					QoS = QoS +"2:"+ Metric_onto_id+":"+Unit_onto_id+":"+Metric_id+";"+Unit_id+";"+ upperlim+";"+lowerlim+"#"; 
				}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return parameters_String + QoS;
		}
		
}
