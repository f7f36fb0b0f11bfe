/*
 * Republishes a stored service: once the ontology download succeeds, it deletes the service's
 * parameter, QoS, ontology-mapping and operation rows and rewrites them from a
 * ServicePublishTemplate. It then writes two vector text files for each operation. Update opens
 * the connection held in db, which UpdateServiceInfo and GetMinEquivalentClassID share, and closes
 * it before GenerateVector opens a connection of its own. Each concept ID stored from a resolved
 * URL is first reduced to the smallest ID of its equivalence class. Vector and Vector_S read the
 * rows back and encode them as '#'-separated items, and Vector also merges repeated concepts into
 * counts.
 */
package org.zenvaro.cse.act.service.update;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.zenvaro.cse.act.ontology.OntologyConcepts;
import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.service.publish.Operation;
import org.zenvaro.cse.act.service.publish.ServicePublishTemplate;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.DataBaseTask;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

public class ServiceUpdate
{
	/**
	 * Assigned only in Update, so GetMinEquivalentClassID and UpdateServiceInfo need Update to
	 * have opened it first; until then it is null.
	 */
	private DataBaseTask db;
	
	public ServiceUpdate()
	{
	}
	
	/**
	 * Returns "-2" when the ontology download gives a nonzero result, "0" when UpdateServiceInfo
	 * returns 0, "-1" when vector generation fails, and otherwise the service ID as a string.
	 */
	public String Update(ServicePublishTemplate mySPT,int ServiceID)
	{
		db=new DataBaseTask();	
		db.connectDB();
		OntologyandConceptPublish OCP=new OntologyandConceptPublish();
		int ontologyPublishResult=OCP.download_ontologies(mySPT);
		System.out.println(ontologyPublishResult);
		if(ontologyPublishResult==0)
		{
			// The shared connection is closed once the database rows are rewritten; GenerateVector
			// then reads them back through its own connection.
			ServiceID=UpdateServiceInfo(mySPT,ServiceID);
			db.closeDB();
			// A caller passing ServiceID 0 also lands here, because UpdateServiceInfo returns the
			// ID unchanged on success.
			if(ServiceID==0)
				return "0";
			else
			{
				if(GenerateVector(ServiceID))
					return String.valueOf(ServiceID);
				else
					return "-1";
			}
		}
		else
		{
			db.closeDB();
			return "-2";
		}
	}
	
	/**
	 * Returns the smallest of ConceptID and the IDs listed in its Equivalent column, read through
	 * the shared db. For example, 42 with Equivalent "17,58" gives 17.
	 */
	public int GetMinEquivalentClassID(int ConceptID)
	{
		String Select_Equivalent
		="select Equivalent from ontologyconcept where Concept_ID = "+ConceptID;
		com.mysql.jdbc.ResultSet Equivalent_List
		=(com.mysql.jdbc.ResultSet)this.db.selectData(Select_Equivalent);
		String  EquivalentClasses="";
		String[]  concept_ID_List;
		
		try
		{
			// With no matching row or an empty Equivalent string, ConceptID comes back unchanged.
			if(Equivalent_List.next())
			{
				EquivalentClasses=Equivalent_List.getString("Equivalent");
				if(EquivalentClasses.length()>0)
				{
					concept_ID_List=EquivalentClasses.split(",");	
					for(int j=0,i=concept_ID_List.length;j<i;j++)
			        {
						if(Integer.parseInt(concept_ID_List[j])<ConceptID)
							ConceptID=Integer.parseInt(concept_ID_List[j]);
			        }
				}
			}
		} 
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return ConceptID;
	}
	
	/**
	 * Returns ServiceID on success and 0 only when the deletion step throws; failures in later
	 * steps are printed and the ID is still returned.
	 */
	private int UpdateServiceInfo(ServicePublishTemplate SPT,int ServiceID)
	{
		  
		ArrayList<Operation> operationList = SPT.operationList;
		int operation_id=0;
		int ontology_id=0;
		int concept_id=0;
		String comment;
		String operReference="";
		
		//1.update servicemetadata and delete relative records in other tables
		//delete records in serviceqosinfo
		try
		{
			String sql="delete from serviceqosinfo where Service_ID='"+ServiceID+"'";
			db.deleteData(sql);
			//delete records in serviceparameterinfo
			sql="delete from serviceparameterinfo where Service_ID='"+ServiceID+"'";
			db.deleteData(sql);
			//get operationID through serviceid and then delete records in serviceontologymapping;
			sql="select Operation_ID from servicefunctioninfo where Service_ID='"+ServiceID+"'";
			// serviceontologymapping is keyed only by Operation_ID, so the operation IDs must be
			// read here before their servicefunctioninfo rows are deleted below.
			ResultSet rs=db.selectData(sql);
			
			while (rs.next())
			{
				operation_id= rs.getInt("Operation_ID");
				sql="delete from serviceontologymapping where Operation_ID='"+operation_id+"'";
				db.deleteData(sql);
			}
			//delete records in servicefunctioninfo
			sql="delete from servicefunctioninfo where Service_ID='"+ServiceID+"'";
			db.deleteData(sql);
		} 
		catch (Exception e)
		{
			// Rows already deleted stay deleted, and servicemetadata is not touched on this path.
			e.printStackTrace();
			return 0;
		}
		//update service master data
		String sql="update servicemetadata set Publish_Time='"+(new Timestamp(System.currentTimeMillis()))
		+"'"+",WSDL_Address='"+escapeSql(SPT.wsdl)+"'"+",Enable="+"1 where Service_ID='"+ServiceID+"'";
		// Marks the service enabled again and stamps the current time as its publish time.
		db.updateData(sql);
		
		//2.create servicefunctioninfo
		Iterator<Operation> ite=operationList.iterator();
		Operation oper=null;
		while(ite.hasNext())
		{
			// Each republish gives every operation a fresh random UUID.
			String operation_uuid = UUID.randomUUID().toString();
			oper=ite.next();
			comment=oper.comment;
			// Apostrophes become spaces, then a comment of 100 or more characters keeps only its
			// first 99, so a 150-character comment is stored as 99.
			if(comment!=null) comment=comment.replaceAll("'", " ");
			if(comment!=null&&comment.length()>=100)
			{
				comment=comment.substring(0, 99);
			}
			/*create servicefunctioninfo only with operation name, comment and the
			sizes of inputlist/outputlist/precondition/effect/qoslist
			*/
			sql="insert into servicefunctioninfo (Service_ID,Operation_UUID,ServiceName,"+
			"OperationName,Comment,Input_Num,Output_Num,Precondition_Num,Effect_Num,"+
			"QoS_Num) values('"+ServiceID+"','"+operation_uuid+"','"+escapeSql(SPT.ServiceName)+"','"+escapeSql(oper.operationName)+"','"
			+escapeSql(comment)+"','"+oper.inputList.size()+"','"+oper.outputList.size()+"','"+oper.precondition.size()+
			"','"+oper.effect.size()+"','"+oper.QoSList.size()+"')";
			
			// This first pass stores only names and list sizes; the concept rows need the
			// Operation_IDs these inserts produce.
			db.insertData(sql);
		}
		// A second pass over the same list, now that every operation has a servicefunctioninfo
		// row.
		ite=operationList.iterator();
		//begin to create serviceparameterinfo,serviceqosinfo, serviceontologymapping
		while(ite.hasNext())
		{
			operation_id=0;
			oper=ite.next();
			ArrayList<String[]>  inputList=oper.inputList;
			ArrayList<String[]>  outputList=oper.outputList;
			operReference=oper.operationModelReference;
			ArrayList<String> preconditionList=oper.precondition;
			ArrayList<String> effectList=oper.effect;
				
			// Each map goes from list index to reduced concept ID and holds only entries whose URL
			// resolved; the mapping step below reads them.
			HashMap<Integer,Integer>	inputList_ID=new HashMap<Integer,Integer>();
			HashMap<Integer,Integer>	outputList_ID=new HashMap<Integer,Integer>();
			HashMap<Integer,Integer>	effectlist_ID=new HashMap<Integer,Integer>();
			HashMap<Integer,Integer>	preconditionlist_ID=new HashMap<Integer,Integer>();
			
			// Operations that share a name both get the first row returned, and a missing row
			// leaves operation_id at 0.
			sql ="select Operation_ID from servicefunctioninfo where Service_ID ='"
			+ServiceID + "' and OperationName='"
			+ escapeSql(oper.operationName) + "'";
			ResultSet rs= db.selectData(sql);
			
			try
			{
				if(rs.next())
					operation_id=rs.getInt("Operation_ID");
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			
			Integer id_oper=null;
			//存储operation关联的概念
			if(operReference.indexOf("#")>0)
			{
				id_oper=OntologyConcepts.getIDByUrl(operReference);
				try 
				{
					if(id_oper!=null)
					{
						concept_id=GetMinEquivalentClassID(id_oper);
						sql="insert into serviceparameterinfo(Service_ID,"+
						"Operation_ID,Parameter_Type,Parameter_Name,"+
						"Concept_ID) values('"+ ServiceID+"','"+ operation_id+"',6,'"+ " " + "','"
						+ concept_id+"')";
						db.insertData(sql);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
				
			Integer id_input=null;
			// Each element is [0] parameter name and [1] concept URL; URLs that getIDByUrl cannot
			// resolve add no row. Parameter_Type codes are 1 input, 2 output, 3 precondition, 4
			// effect and 6 operation concept.
			for (int i=0; i < inputList.size(); i++) 
			{
				id_input=OntologyConcepts.getIDByUrl(inputList.get(i)[1]);		
				try
				{
					if(id_input!=null)
					{
						concept_id =GetMinEquivalentClassID(id_input);
						inputList_ID.put(i, concept_id);
						String ParameterName=inputList.get(i)[0];
						// Names longer than 32 characters keep their first 31, so a 40-character
						// name becomes 31; a 32-character name is kept whole.
						if(ParameterName!=null&&ParameterName.length()>32)
						{
							ParameterName=ParameterName.substring(0,31);
						}
						sql="insert into serviceparameterinfo(Service_ID,"+
						"Operation_ID,Parameter_Type,Parameter_Name,"+
						"Concept_ID) values('"+ ServiceID+"','"+ operation_id+"',1,'"+ escapeSql(ParameterName) + "','"
						+ concept_id+"')";
			      	  	db.insertData(sql);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
				
			//write to serviceparameterinfo table outputVector
			Integer id_output=null;
			for (int i = 0; i < outputList.size(); i++)
			{
				 id_output=OntologyConcepts.getIDByUrl(outputList.get(i)[1]);		
				 try
				 {
					 if(id_output!=null)
					 {
						concept_id =GetMinEquivalentClassID(id_output);
						outputList_ID.put(i, concept_id);
						String ParameterName=outputList.get(i)[0];
						if(ParameterName!=null&&ParameterName.length()>32)
						{
							ParameterName=ParameterName.substring(0,31);
						}
						sql="insert into serviceparameterinfo(Service_ID,"+
						"Operation_ID,Parameter_Type,Parameter_Name,"+
						"Concept_ID) values('"+ ServiceID+"','"+ operation_id+"',2,'"+ escapeSql(ParameterName) + "','"
						+ concept_id+"')";
						db.insertData(sql);
					 }
				}
				catch (Exception e)
				{
					e.printStackTrace();	
				}
			}
				
			//write to serviceparameterinfo table preconditionVector
			Integer id=null;
			// Preconditions and effects are bare concept URLs, stored with an empty
			// Parameter_Name.
			for (int i = 0; i < preconditionList.size(); i++)
			{
				id=OntologyConcepts.getIDByUrl(preconditionList.get(i));
				try 
				{
					if(id!=null)
					{
						concept_id =GetMinEquivalentClassID(id);
						preconditionlist_ID.put(i, concept_id);
						sql="insert into serviceparameterinfo(Service_ID,"+
						"Operation_ID,Parameter_Type,Parameter_Name,"+
						"Concept_ID) values('"+ ServiceID + "','"+ operation_id	+ "',3,'"+ "','"
						+ concept_id+"')";
						db.insertData(sql);
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
		    }
				
			//write to the serviceparameterinfo table effectVector
			for (int i = 0; i < effectList.size(); i++)
			{
				id=OntologyConcepts.getIDByUrl(effectList.get(i));	
				try
				{
					if(id!=null)
		            {
						concept_id =GetMinEquivalentClassID(id);
						effectlist_ID.put(i, concept_id);
						sql="insert into serviceparameterinfo(Service_ID,"+
						"Operation_ID,Parameter_Type,Parameter_Name,"+
						"Concept_ID) values('"+ ServiceID+"','"+ operation_id+"',4,'"+ "','"
						+ concept_id+"')";
						db.insertData(sql);
		            }
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			//write to the serviceqosinfo table qosList
			ArrayList<String[]>  qosList=oper.QoSList;	
			int metric_concept_id = 0;
			int unit_concept_id = 0;
			Integer id_qos=null;
			Integer id_unit=null;
			HashMap<Integer,Integer> QoS_Metric_ID=new HashMap<Integer,Integer>();
			HashMap<Integer,Integer> QoS_Unit_ID=new HashMap<Integer,Integer>();
			for (int i = 0; i < qosList.size(); i++)
			{
		    	   // Reset for each entry, so an unresolved metric or unit is stored as concept 0
		    	   // instead of the previous entry's ID.
		    	   metric_concept_id = 0;
		    	   unit_concept_id = 0;
		    	   id_qos=OntologyConcepts.getIDByUrl(qosList.get(i)[0]);	
		    	   try
		    	   {
		    		   if(id_qos!=null)
		    		   {
		    			   metric_concept_id =GetMinEquivalentClassID(id_qos);
		    			   QoS_Metric_ID.put(i, metric_concept_id);
		    		   }
				}
		    	catch (Exception e) 
		    	{
					e.printStackTrace();
				}
		   
		    	// The "#" tests use reference equality, so a part counts as absent only when it is
		    	// the same String instance as the literal.
		    	if(qosList.get(i)[1]!="#")
		    	{
		    		id_unit=OntologyConcepts.getIDByUrl(qosList.get(i)[1]);
		
		    		try
		    		{
		    			if(id_unit!=null)
		    			{
		    				unit_concept_id=GetMinEquivalentClassID(id_unit);
		    				QoS_Unit_ID.put(i, unit_concept_id);
		    			}
		    		}
		    		catch (Exception e)
		    		{
		    			e.printStackTrace();
		    		}
		    	}
		    	   
		    	// The eight blocks cover all eight present/absent combinations of unit, upper and
		    	// lower, so exactly one of them sets sql. Each lists only the present columns; for
		    	// example {"m","#","10","#"} inserts QoS_Metric and UpperLimit.
		    	if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]!="#")
		   		{
		   			sql="insert into serviceqosinfo(Service_ID,"+
		   					"Operation_ID,QoS_Metric,UpperLimit,LowerLimit,QoS_Unit)"+
		   					" values('"+ ServiceID + "','"+operation_id+ "','"
		   					+ metric_concept_id+ "','"+escapeSql(qosList.get(i)[2])
		   					 + "','"+escapeSql(qosList.get(i)[3]) + "','"
		   					+ unit_concept_id+"')";	   
		   		}
		    	if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]=="#")
			   	{
			   			sql="insert into serviceqosinfo(Service_ID,"+
			   					"Operation_ID,QoS_Metric) values('"+ ServiceID + "','"+operation_id+ 
			   					"','"+ metric_concept_id+"')";   
			   	}
		    	if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]!="#")
		    	{
		    			sql="insert into serviceqosinfo(Service_ID,"+
		    					"Operation_ID,QoS_Metric,UpperLimit,LowerLimit)"+
		    					" values('"+ ServiceID + "','"+operation_id+ "','"+ 
		    					metric_concept_id+"','"+escapeSql(qosList.get(i)[2])+
		    					"','"+escapeSql(qosList.get(i)[3]) + "')";	   
		   		}
		    	if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]!="#")
		    	{
		    			sql="insert into serviceqosinfo(Service_ID,"+
		    					"Operation_ID,QoS_Metric,LowerLimit,QoS_Unit)"+
		    				 	" values('"+ ServiceID + "','"+operation_id+ "','"
		    					+ metric_concept_id+"','"+escapeSql(qosList.get(i)[3])+"','" 
		    				 	+ unit_concept_id+"')";	
		    	}
		    	if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]=="#")
		    	{
		    			sql="insert into serviceqosinfo(Service_ID,"+
		    					"Operation_ID,QoS_Metric,UpperLimit,QoS_Unit)"
		    				 	+" values('"+ ServiceID + "','"+operation_id+ 
		    				 	"','"+ metric_concept_id+"','"
		    				 	+escapeSql(qosList.get(i)[2])+"','" 
		    				 	+ unit_concept_id+"')";	
		    	}
		    	if(qosList.get(i)[1]!="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]=="#")
		    	{
		    			sql="insert into serviceqosinfo(Service_ID,"+
		   								"Operation_ID,QoS_Metric,QoS_Unit)"+
		   								" values('"+ ServiceID + "','"+operation_id + "','" 
		   								+ metric_concept_id+"','"+ unit_concept_id +"')";
		    	}
		    	if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]=="#"&&qosList.get(i)[3]!="#")
		    	{
		    			sql="insert into serviceqosinfo(Service_ID,"+
		    					"Operation_ID,QoS_Metric,LowerLimit)"+
		   								" values('"+ ServiceID + "','"+operation_id + "','"
		   								+ metric_concept_id+"','"+escapeSql(qosList.get(i)[3])+"')";	   
		    	}
		    	if(qosList.get(i)[1]=="#"&&qosList.get(i)[2]!="#"&&qosList.get(i)[3]=="#")
		    	{
		    			sql="insert into serviceqosinfo(Service_ID,"+
		    					"Operation_ID,QoS_Metric,UpperLimit)"+
		   								" values('"+ ServiceID + "','"+operation_id +
		   								"','"+ metric_concept_id+"','"+escapeSql(qosList.get(i)[2])+"')";			
		    	}
		    	// One serviceqosinfo row per QoS entry, even when its metric did not resolve and
		    	// is stored as 0.
		    	db.insertData(sql);
		    }
				
				//write to serviceontologymapping 
				for(int i=0;i<inputList.size();i++)
				{
					sql="select Ontology_ID from ontologyconcept where Concept_ID= "
						+inputList_ID.get(i);
					rs=db.selectData(sql);
					try
					{
						if (rs.next())
						{
							ontology_id=rs.getInt(1);
							sql="insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"+operation_id+"','"+ontology_id+"',1)";
							db.insertData(sql);
						}
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
					}
				}
				for(int i=0;i<outputList.size();i++)
				{
					sql="select Ontology_ID from ontologyconcept where Concept_ID = "
						+outputList_ID.get(i);
					rs=db.selectData(sql);
					try 
					{
						if(rs.next())
						{
							ontology_id=rs.getInt(1);
							sql="insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"+operation_id+"','"+ontology_id+"',2)";
							db.insertData(sql);
						}
					} 
					catch (SQLException e)
					{
						e.printStackTrace();
					}
				}   
				// Iterates only resolved keys, so every lookup has a concept ID.
				for (int i : preconditionlist_ID.keySet()) 
				{
					sql="select Ontology_ID from ontologyconcept where Concept_ID= "
						+preconditionlist_ID.get(i);
					rs = db.selectData(sql);
					try 
					{
						if (rs.next()) 
						{
							ontology_id = rs.getInt(1);	
							sql="insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"+operation_id+"','"+ontology_id+"',3)";
							db.insertData(sql);
						}
					} 
					catch (SQLException e)
					{
						e.printStackTrace();
					}			
				}
				for (int i : effectlist_ID.keySet())
				{
					sql="select Ontology_ID from ontologyconcept where Concept_ID= "
						+effectlist_ID.get(i);
					rs = db.selectData(sql);
					try
					{
						if (rs.next()) 
						{
							ontology_id = rs.getInt(1);	
							sql="insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"+operation_id+"','"+ontology_id+"',4)";
							db.insertData(sql);
						}
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
					}
				}
				
				// A metric and its unit are both mapped with Type 5. One mapping row is written
				// per concept, so two concepts from one ontology give two identical rows.
				for (int i = 0; i <qosList.size(); i++)
				{
					sql="select Ontology_ID from ontologyconcept where Concept_ID= "
						+QoS_Metric_ID.get(i);
					rs = db.selectData(sql);
					try 
					{
						if (rs.next())
						{
							ontology_id = rs.getInt(1);
							sql="insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"+operation_id+"','"+ontology_id+"',5)";
							db.insertData(sql);
						}
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
					}
					if(qosList.get(i)[1]!="#")
					{
						sql="select Ontology_ID from ontologyconcept where Concept_ID= "
							+QoS_Unit_ID.get(i);
						rs = db.selectData(sql);
						try 
						{
							if (rs.next())
							{
								ontology_id = rs.getInt(1);
								sql="insert into serviceontologymapping (Operation_ID,Ontology_ID,Type) values('"+operation_id+"','"+ontology_id+"',5)";
								db.insertData(sql);
							}
						}
						catch (SQLException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		return ServiceID;
	}
	
	/**
	 * Doubles backslashes and apostrophes for use inside single-quoted SQL literals, so a'b\c
	 * becomes a''b\\c; null is returned as null.
	 */
	private static String escapeSql(String value)
	{
		if(value==null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Writes two files for every operation of the service and returns false on the first
	 * SQLException. Files written before that point remain.
	 */
	public boolean GenerateVector(int ServiceID)
	{
		// Works on a connection of its own, which the finally block closes.
		DataBaseTask db=new DataBaseTask();
		db.connectDB();
		TansAct_Files Vector_file=new TansAct_Files();
		ConfigFileProvider cfp = new ConfigFileProvider();
		String path=cfp.getVectorSavePath();
		String find_operation_ID_list
		="select Operation_ID from servicefunctioninfo where Service_ID= "
		+ServiceID;
		com.mysql.jdbc.ResultSet rs= (com.mysql.jdbc.ResultSet) db.selectData(find_operation_ID_list);
		int operation_id;
		String vectors;
		try
		{
			while(rs.next())
			{
				operation_id=rs.getInt("Operation_ID");
				// The path is concatenated directly, so path "/v/" and operation 7 give "/v/7.txt"
				// here and "/v/_7.txt" for the unmerged vector.
				String fileName=path+operation_id+".txt";
				vectors=Vector(operation_id, db);
				Vector_file.newFile(fileName, vectors);
				
				String newfileName=path+"_"+operation_id+".txt";
				String vectors_S=Vector_S(operation_id,db);
				Vector_file.newFile(newfileName,vectors_S);
			}
			// Also true when the service has no operations and no files are written.
			return true;
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Runs before either return value reaches the caller.
			db.closeDB();
		}
	}

	/**
	 * Encodes every parameter row as its own item with count 1, without merging repeats, followed
	 * by the QoS items.
	 */
	public String Vector_S(int operation_id,DataBaseTask db)
	{
		String Select_parameters=
		"select * from serviceparameterinfo where Operation_ID= "+operation_id;
		String Select_QoS=
		"select * from serviceqosinfo where Operation_ID= "+operation_id;
		ResultSet rs_parameters=(com.mysql.jdbc.ResultSet)db.selectData(Select_parameters);
		int type;
		int concept_id;
		int ontology_id;
		String parameters="";
		String parameters_String="";
		ResultSet rs_QoS=(com.mysql.jdbc.ResultSet)db.selectData(Select_QoS);
		int Metric_id;
		int Unit_id;
		String QoS="";
		float upperlim;
		float lowerlim;
		int Metric_onto_id;
		int Unit_onto_id;
		String Select_Onto_ID;
		ResultSet Ontology_ID;
		ArrayList<String> paraList=new ArrayList<String>();
		try
		{
			while(rs_parameters.next())
			{
				type=rs_parameters.getInt("Parameter_Type");
				concept_id=rs_parameters.getInt("Concept_ID");
				Select_Onto_ID="select Ontology_ID from ontologyconcept where Concept_ID= "+concept_id;
				ResultSet Onto_ID=(com.mysql.jdbc.ResultSet) db.selectData(Select_Onto_ID);
				// The result of next() is ignored. A concept with no ontologyconcept row makes
				// getInt throw, which ends the method: failing in this loop returns "", because
				// parameters_String is only built afterwards.
				Onto_ID.next();
				ontology_id=Onto_ID.getInt("Ontology_ID");
				// Maps stored types to vector codes: input 1, output 0, precondition 3, effect 4,
				// operation concept 5.
				switch(type)
				{
					case 1:
					{
						parameters="1"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 2:
					{
						parameters="0"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 3:
					{
						parameters="3"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 4:
					{
						parameters="4"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 6:
					{
						parameters="5"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
				}
				paraList.add(parameters);
			}
			int jj=paraList.size();
			// Drops each item's trailing ';' and ends it with '#'. For example, input concept 15
			// of ontology 3 gives "1:3:15,1#".
			for(int kk=0;kk<jj;kk++)
			{
				String temp=paraList.get(kk);
				parameters_String=parameters_String+temp.substring(0, temp.length()-1)+"#";
			}
			// Each QoS row becomes "2:metricOntology:unitOntology:metric;unit;upper;lower#". SQL
			// NULL limits read as 0.0 through getFloat, so metric 20 of ontology 4 with no unit
			// and upper 5 gives "2:4:0:20;0;5.0;0.0#".
			while(rs_QoS.next())
			{
				Metric_id=rs_QoS.getInt("QoS_Metric");
				Unit_id=rs_QoS.getInt("QoS_Unit");
				upperlim=rs_QoS.getFloat("UpperLimit");
				lowerlim=rs_QoS.getFloat("LowerLimit");
				Unit_onto_id=0;
				String Onto_ID="select Ontology_ID from ontologyconcept where Concept_ID= "+Metric_id;
				Ontology_ID=(com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
				Ontology_ID.next();
				Metric_onto_id=Ontology_ID.getInt("Ontology_ID");
				// A NULL unit reads as 0 through getInt, and then its ontology also stays 0.
				if(Unit_id!=0)
				{
					Onto_ID="select Ontology_ID from ontologyconcept where Concept_ID= "+Unit_id;
					Ontology_ID=(com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
					Ontology_ID.next();
					Unit_onto_id=Ontology_ID.getInt("Ontology_ID");	
				}
				QoS=QoS+"2:"+Metric_onto_id+":"+Unit_onto_id+":"+Metric_id+";"+Unit_id+";"
				+upperlim+";"+lowerlim+"#";
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return parameters_String+QoS;
	}
	
	/**
	 * Like Vector_S, but rows with the same type code and ontology merge into one item that counts
	 * how often each concept occurs.
	 */
	public String Vector(int operation_id,DataBaseTask db)
	{
		String Select_parameters
		="select * from serviceparameterinfo where Operation_ID= "+operation_id;
		String Select_QoS
		="select * from serviceqosinfo where Operation_ID= "+operation_id;
		ResultSet rs_parameters=(com.mysql.jdbc.ResultSet)db.selectData(Select_parameters);
		int type;
		int concept_id;
		int ontology_id;
		String parameters="";
		String parameters_String="";
		ResultSet rs_QoS=(com.mysql.jdbc.ResultSet)db.selectData(Select_QoS);
		int Metric_id;
		int Unit_id;
		String QoS="";
		float upperlim;
		float lowerlim;
		int Metric_onto_id;
		int Unit_onto_id;
		String Select_Onto_ID;
		ResultSet Ontology_ID;
		ArrayList<String> paraList=new ArrayList<String>();
		try
		{
			while(rs_parameters.next())
			{
				type=rs_parameters.getInt("Parameter_Type");
				concept_id=rs_parameters.getInt("Concept_ID");
				Select_Onto_ID="select Ontology_ID from ontologyconcept where Concept_ID= "+concept_id;
				ResultSet Onto_ID=(com.mysql.jdbc.ResultSet) db.selectData(Select_Onto_ID);
				Onto_ID.next();
				ontology_id=Onto_ID.getInt("Ontology_ID");
				switch(type)
				{
					case 1:
					{
						parameters="1"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 2:
					{
						parameters="0"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 3:
					{
						parameters="3"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 4:
					{
						parameters="4"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
					case 6:
					{
						parameters="5"+":"+ontology_id+":"+concept_id+","+1+";";
						break;
					}
				}
				
				//merge into an existing entry with the same type and ontology prefix, counting repeated concepts
				int i=parameters.indexOf(":"+concept_id+",");
				String part_para=parameters.substring(0,i+1);
				int j=paraList.size();
				int k=0;
				for(;k<j;k++)
				{
					if(paraList.get(k).indexOf(part_para)==0)
					{
						String temp=paraList.get(k);
						// the concept is found only at an item's start, just after ':' or ';'
						int n=temp.replace(':',';').indexOf(";"+concept_id+",")+1;
						// Increments the count, e.g. "1:3:15,1;" seen again becomes "1:3:15,2;"; a
						// new concept 16 then appends to give "1:3:15,2;16,1;".
						if(n>0)
						{
							String head=temp.substring(0,n);
							String tail=temp.substring(n);
							int m=tail.indexOf(",");
							int l=tail.indexOf(";");
							// The count sits between the concept's ',' and the next ';'.
							int num=Integer.parseInt(tail.substring(m+1,l))+1;
							temp=head+concept_id+","+num+tail.substring(l);
						}
						else
						{
							temp=temp+concept_id+","+1+";";
						}
						// The merged item moves to the end of the list, so item order follows the
						// latest merge, not first appearance.
						paraList.remove(k);
						paraList.add(temp);
						// Sentinel that stops the row from being added again below; the identity
						// test works because both sides are the same interned literal.
						parameters="NULL";
						break;
					}
				}
				if(parameters!="NULL")
				{
					paraList.add(parameters);
				}
			}
			int jj=paraList.size();
			for(int kk=0;kk<jj;kk++)
			{
				String temp=paraList.get(kk);
				parameters_String=parameters_String+temp.substring(0, temp.length()-1)+"#";
			}
			// QoS rows are encoded exactly as in Vector_S, one item per row with no merging.
			while(rs_QoS.next())
			{
				Metric_id=rs_QoS.getInt("QoS_Metric");
				Unit_id=rs_QoS.getInt("QoS_Unit");
				upperlim=rs_QoS.getFloat("UpperLimit");
				lowerlim=rs_QoS.getFloat("LowerLimit");
				Unit_onto_id=0;
				String Onto_ID="select Ontology_ID from ontologyconcept where Concept_ID= "+Metric_id;
				Ontology_ID=(com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
				Ontology_ID.next();
				Metric_onto_id=Ontology_ID.getInt("Ontology_ID");
				if(Unit_id!=0)
				{
					Onto_ID="select Ontology_ID from ontologyconcept where Concept_ID= "+Unit_id;
					Ontology_ID=(com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
					Ontology_ID.next();
					Unit_onto_id=Ontology_ID.getInt("Ontology_ID");	
				}
				QoS=QoS+"2:"+Metric_onto_id+":"+Unit_onto_id+":"+Metric_id+";"+Unit_id+";"
				+upperlim+";"+lowerlim+"#";
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return parameters_String+QoS;
	}
}
