/*
 * Selects candidate service operations from the database for a stored request. Filtering and
 * FuzzyFiltering each open a connection, run a coarse pass over categories and parameter counts,
 * and then run an ontology pass only when the coarse pass left candidates. They close the
 * connection before returning. The coarse passes build a list of operation IDs to exclude and then
 * keep only enabled operations whose input, output and QoS counts fit the request. The ontology
 * passes compare the request's input, output and QoS concept IDs with each candidate's. Exact
 * matching uses subset tests, and fuzzy matching uses overlap tests.
 */
package org.zenvaro.cse.act.service.discover;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.zenvaro.cse.act.toolkit.DataBaseTask;

/**
 *@Description  服务过滤模块，从数据库中查询Request中匹配的所有候选Operation
 * QoSGrade为Exact时，除Input，Output外还要求服务的QoS包含Request的QoS
 */

public class ServiceFiltering {

	/**
	 * Connection used by both public entry points; it is replaced with a new DataBaseTask on every
	 * call, and the helper methods receive it as a parameter instead of reading the field.
	 */
	private DataBaseTask db;
	/**
	 * @param RequestID,QoSGrade
	 * @description 精确匹配过滤
	 */
	public ArrayList<Integer> Filtering(int RequestID,String QoSGrade){
		// Exact path: the connection must be open before both helpers run, and it is closed on
		// both return paths so that an empty coarse result does not leave it open.
		db=new DataBaseTask();
		db.connectDB();
		//Filtering_Step1:inout_num
		ArrayList<Integer> FilteringList=filtering_IOnum(RequestID,db);
		// An empty candidate list skips the ontology queries entirely and is returned as is.
		if(FilteringList==null||FilteringList.size()==0){
			db.closeDB();
			return FilteringList;
		}
		//Filtering_Step3:Ontology_Conexct
		ArrayList<Integer> Candidate=filtering_Ontology(QoSGrade,FilteringList,RequestID,db);
		
		db.closeDB();
		return Candidate;
	}
	/**
	 * @param RequestID,QoSGrade
	 * @description 模糊匹配过滤
	 */
	public ArrayList<Integer> FuzzyFiltering(int RequestID,String QoSGrade){
		
		// Fuzzy path: it mirrors Filtering but uses the category-neighbourhood coarse pass and the
		// overlap-based ontology pass.
		db=new DataBaseTask();
		db.connectDB();
		//Filtering_Step1:category
		ArrayList<Integer> FilteringList=filtering_Category(RequestID,db);
		if(FilteringList==null||FilteringList.size()==0){
			db.closeDB();
			return FilteringList;
		}
		//Filtering_Step3:neighbour_Ontology_Conexct
		ArrayList<Integer> Candidate=Fuzzyfiltering_Ontology(QoSGrade,FilteringList,RequestID,db);
		
		db.closeDB();
		return Candidate;
	}
	
	
	/**
	 * 按Category（含直接子父类）及输入输出、QoS数量过滤Operation
	 * @param RequestID
	 * @param db
	 * @return 过滤后的operationID列表
	 * **/
	public ArrayList<Integer> filtering_Category(int RequestID,DataBaseTask db){
		// Operation IDs to exclude; it stays empty when the request has no category row, so only
		// the count filter below applies then.
		ArrayList<Integer> List_filtering=new ArrayList<Integer>();
		// Parameter type 6 marks the category concept; only the first returned row is used.
		String req_category="select Concept_ID from requestparameterinfo where Request_ID = "+RequestID+" and ParameterType = "+6;
		ResultSet Ret=db.selectData(req_category);
		try {
			if(Ret.next()){
				int category=Ret.getInt("Concept_ID");
				//开始从Service中查找Category信息
				//首先获取Request的直接子类和直接父类
				String SuperClass=null;
				String SubClass=null;
				ArrayList<Integer> SuperClass_List=new ArrayList<Integer>();
				ArrayList<Integer> SubClass_List=new ArrayList<Integer>();
				String Ser_SupSub="select Direct_SubClasses, Direct_SuperClasses from ontologyconcept where Concept_ID = "+category;
				ResultSet Supsub=db.selectData(Ser_SupSub);
				if(Supsub.next()){
					SuperClass=Supsub.getString("Direct_SuperClasses");
					SubClass=Supsub.getString("Direct_SubClasses");
					
					// Direct_SuperClasses is a comma-separated list of concept IDs: "12,34,56"
					// adds 12 and 34 in the loop, and the remainder "56" is added afterwards; a
					// single value such as "12" takes the else branch.
					if(SuperClass!=null&&SuperClass.length()>0){
						
						if(SuperClass.indexOf(",")>0){
							
							while(SuperClass.indexOf(",")>0){
								SuperClass_List.add(Integer.parseInt(SuperClass.substring(0, SuperClass.indexOf(","))));
								SuperClass=SuperClass.substring(SuperClass.indexOf(",")+1);
							}
							SuperClass_List.add(Integer.parseInt(SuperClass));
						}else{
							
							SuperClass_List.add(Integer.parseInt(SuperClass));
						}
					}
					
					// Direct_SubClasses is parsed the same way; a null or empty column contributes
					// nothing.
					if(SubClass!=null&&SubClass.length()>0){
						if(SubClass.indexOf(",")>0){
							while(SubClass.indexOf(",")>0){
								SubClass_List.add(Integer.parseInt(SubClass.substring(0, SubClass.indexOf(","))));
								SubClass=SubClass.substring(SubClass.indexOf(",")+1);
							}
							SubClass_List.add(Integer.parseInt(SubClass));
						}else{
							SubClass_List.add(Integer.parseInt(SubClass));
						}
					 }
				}
				// Accepted categories are the request's own concept plus its direct sub- and
				// superclasses, one level each way only.
				ArrayList<Integer> List_Cate=new ArrayList<Integer>();//包含了本级别和直接子父类
				List_Cate.addAll(SubClass_List);
				List_Cate.addAll(SuperClass_List);
				List_Cate.add(category);
				
				String ser_category="select Operation_ID, Concept_ID from serviceparameterinfo where Parameter_Type = 6";
				ResultSet cate=db.selectData(ser_category);
				while(cate.next()){
					int oper_ID=cate.getInt("Operation_ID");
					int concept_ID=cate.getInt("Concept_ID");
					// The check is made per category row, so an operation with several category
					// rows is excluded if any one of them falls outside the accepted set;
					// operations with no category row are never excluded.
					if(List_Cate.contains(concept_ID)==false){
						List_filtering.add(oper_ID);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		ArrayList<Integer> List=new ArrayList<Integer>();//存放filtering后的operationID列表
		// These defaults stay 0 if the request has no function-info row, and then only operations
		// with Input_Num at most 0 pass the count filter.
		int inNUM=0;
		int outNUM=0;
		int QoS_Num=0;
		String Select_Input_Num="select Input_Num, Output_Num, Precondition_Num, Result_Num, QoS_Num from requestfunctioninfo where Request_ID = "+RequestID;
		ResultSet resultset=db.selectData(Select_Input_Num);
		try {
			if(resultset.next()){
				inNUM=resultset.getInt("Input_Num");
				outNUM=resultset.getInt("Output_Num");
				QoS_Num=resultset.getInt("QoS_Num");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// An operation may need no more inputs than the request supplies, but it must offer at
		// least as many outputs and QoS entries, and its service must have Enable above 0; for
		// example, a request with 2 inputs and 1 output admits an operation with 1 input and 3
		// outputs.
		String Select_List="select Distinct servicefunctioninfo.Operation_ID from servicefunctioninfo,servicemetadata where servicefunctioninfo.Service_ID = servicemetadata.Service_ID and servicefunctioninfo.Input_Num <="+inNUM+" and servicefunctioninfo.Output_Num >= "+outNUM+" and servicefunctioninfo.QoS_Num >= "+QoS_Num+" and servicemetadata.Enable > "+0;
		ResultSet result=db.selectData(Select_List );
		try {
			while(result.next()){
				int temp=result.getInt("Operation_ID");
				// Removes category-excluded operations; DISTINCT in the query keeps each operation
				// ID once in the result.
				if(List_filtering.contains(temp)==false){
					List.add(temp);
				}
			}
			
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return List;		
	}
	
	/**
	 * 按Category及输入输出、QoS数量过滤Operation
	 * @param RequestID
	 * @param db
	 * @return 过滤后的operationID列表
	 * **/
	public ArrayList<Integer> filtering_IOnum(int RequestID,DataBaseTask db){
		// Same as filtering_Category except that the category test is strict: any operation with a
		// category row different from the request's exact concept is excluded, with no sub- or
		// superclass tolerance.
		ArrayList<Integer> List_filtering=new ArrayList<Integer>();
		String req_category="select Concept_ID from requestparameterinfo where Request_ID = "+RequestID+" and ParameterType = "+6;
		ResultSet Ret=db.selectData(req_category);
		try {
			if(Ret.next()){
				int category=Ret.getInt("Concept_ID");
				String ser_category="select Operation_ID from serviceparameterinfo where Concept_ID <> "+category+" and Parameter_Type = "+6;
				ResultSet cate=db.selectData(ser_category);
				while(cate.next()){
					List_filtering.add(cate.getInt("Operation_ID"));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		ArrayList<Integer> List=new ArrayList<Integer>();//存放filtering后的operationID列表
		int inNUM=0;
		int outNUM=0;
		int QoS_Num=0;
		String Select_Input_Num="select Input_Num, Output_Num, Precondition_Num, Result_Num, QoS_Num from requestfunctioninfo where Request_ID = "+RequestID;
		ResultSet resultset=db.selectData(Select_Input_Num);
		try {
			if(resultset.next()){
				inNUM=resultset.getInt("Input_Num");
				outNUM=resultset.getInt("Output_Num");
				QoS_Num=resultset.getInt("QoS_Num");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		String Select_List="select Distinct servicefunctioninfo.Operation_ID from servicefunctioninfo,servicemetadata where servicefunctioninfo.Service_ID = servicemetadata.Service_ID and servicefunctioninfo.Input_Num <="+inNUM+" and servicefunctioninfo.Output_Num >= "+outNUM+" and servicefunctioninfo.QoS_Num >= "+QoS_Num+" and servicemetadata.Enable > "+0;
		ResultSet result=db.selectData(Select_List );
		try {
			while(result.next()){
				int temp=result.getInt("Operation_ID");
				if(List_filtering.contains(temp)==false){
					List.add(temp);
				}
			}
			
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return List;		
	}
	/**
	 * 按Ontology包含关系过滤候选Operation
	 * @param Candidate,RequestID,db
	 * @return 过滤后的operationID列表
	 * **/
	public ArrayList<Integer> filtering_Ontology(String QoSGrade,ArrayList<Integer> Candidate,int RequestID,DataBaseTask db){
		// Request concept sets are loaded once up front and then compared with each candidate's
		// sets, which are loaded per candidate with three queries each.
		ArrayList<Integer> List=new ArrayList<Integer>();//存放filtering后的operationID列表
		//Search Ontology
		ArrayList<Integer> inOnto=new ArrayList<Integer>();
		ArrayList<Integer> outOnto=new ArrayList<Integer>();
		ArrayList<Integer> QosOnto=new ArrayList<Integer>();
		
		// Mapping type 1 holds input concepts, 2 holds output concepts and 5 holds QoS concepts,
		// and the same codes are used for the service-side mapping.
		String SelectInputOnto="select Distinct Ontology_ID from requestontologymapping where type="+1+" and Request_ID = "+RequestID;
		ResultSet resultIn=db.selectData(SelectInputOnto);
		
		String SelectOutputOnto="select Distinct Ontology_ID from requestontologymapping where type="+2+" and Request_ID = "+RequestID;
		ResultSet resultOut=db.selectData(SelectOutputOnto);
		
		String SelectQoSOnto="select Distinct Ontology_ID from requestontologymapping where type="+5+" and Request_ID = "+RequestID;
		ResultSet resultQoS=db.selectData(SelectQoSOnto);
		
		try {
			while(resultIn.next()){
				inOnto.add(resultIn.getInt("Ontology_ID"));
			}
			while(resultOut.next()){
				outOnto.add(resultOut.getInt("Ontology_ID"));
			}
			while(resultQoS.next()){
				QosOnto.add(resultQoS.getInt("Ontology_ID"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//Search Ontology for Service
		for(Integer i: Candidate){
			// These lists are fresh for each candidate, so concepts from one operation never leak
			// into the next.
			ArrayList<Integer> inServ=new ArrayList<Integer>();
			ArrayList<Integer> outServ=new ArrayList<Integer>();
			ArrayList<Integer> qosServ=new ArrayList<Integer>();
			
			String InputOnto="select Distinct Ontology_ID from serviceontologymapping where type="+1+" and Operation_ID = "+i;
			ResultSet In=db.selectData(InputOnto);
			
			String OutputOnto="select Distinct Ontology_ID from serviceontologymapping where type="+2+" and Operation_ID = "+i;
			ResultSet Out=db.selectData(OutputOnto);
			
			String QoSOnto="select Distinct Ontology_ID from serviceontologymapping where type="+5+" and Operation_ID = "+i;
			ResultSet QoS=db.selectData(QoSOnto);
			
			try {
				while(In.next()){
					inServ.add(In.getInt("Ontology_ID"));
				}
				while(Out.next()){
					outServ.add(Out.getInt("Ontology_ID"));
				}
				while(QoS.next()){
					qosServ.add(QoS.getInt("Ontology_ID"));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			// QoSGrade must be non-null; the comparison is case-sensitive, and any value other
			// than "Exact" drops the QoS requirement.
			if(QoSGrade.equals("Exact")){
				
					// The request must supply every input the operation needs, while the operation
					// must produce every requested output and cover every requested QoS concept.
					// With request inputs {3,4}, service inputs {3} pass and {3,7} fail. Empty
					// service inputs always pass the input test.
					if(inOnto.containsAll(inServ) && outServ.containsAll(outOnto) && qosServ.containsAll(QosOnto)){ 
						
						List.add(i);//Input,QoS,Output
					}
				
				
			}else{
					// Same input and output subset tests as above, with QoS ignored.
					if(inOnto.containsAll(inServ) && outServ.containsAll(outOnto)  ){
						
						List.add(i);//Input,Output
					}
				
			}
			
			
		}
		return List;
	}
	/**
	 * @param Candidate,RequestID,db
	 * Fuzzy_Matching
	 * @return 过滤后的operationID列表
	 * **/
	public ArrayList<Integer> Fuzzyfiltering_Ontology(String QoSGrade,ArrayList<Integer> Candidate,int RequestID,DataBaseTask db){  
		// Unlike filtering_Ontology, this pass asks for overlap instead of containment, and it
		// skips a test when either side has no concepts of that kind.
		ArrayList<Integer> List=new ArrayList<Integer>();//存放filtering后的operationID列表
		//Search Ontology
		ArrayList<Integer> inOnto=new ArrayList<Integer>();
		ArrayList<Integer> outOnto=new ArrayList<Integer>();
		ArrayList<Integer> QosOnto=new ArrayList<Integer>();
		
		String SelectInputOnto="select Distinct Ontology_ID from requestontologymapping where type="+1+" and Request_ID = "+RequestID;
		ResultSet resultIn=db.selectData(SelectInputOnto);
		
		String SelectOutputOnto="select Distinct Ontology_ID from requestontologymapping where type="+2+" and Request_ID = "+RequestID;
		ResultSet resultOut=db.selectData(SelectOutputOnto);
		
		String SelectQoSOnto="select Distinct Ontology_ID from requestontologymapping where type="+5+" and Request_ID = "+RequestID;
		ResultSet resultQoS=db.selectData(SelectQoSOnto);
		
		try {
			while(resultIn.next()){
				inOnto.add(resultIn.getInt("Ontology_ID"));
			}
			while(resultOut.next()){
				outOnto.add(resultOut.getInt("Ontology_ID"));
			}
			while(resultQoS.next()){
				QosOnto.add(resultQoS.getInt("Ontology_ID"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//Search Ontology for Service
		for(Integer i: Candidate){
			ArrayList<Integer> inServ=new ArrayList<Integer>();
			ArrayList<Integer> outServ=new ArrayList<Integer>();
			ArrayList<Integer> qosServ=new ArrayList<Integer>();
			
			String InputOnto="select Distinct Ontology_ID from serviceontologymapping where type="+1+" and Operation_ID = "+i;
			ResultSet In=db.selectData(InputOnto);
			
			String OutputOnto="select Distinct Ontology_ID from serviceontologymapping where type="+2+" and Operation_ID = "+i;
			ResultSet Out=db.selectData(OutputOnto);
			
			String QoSOnto="select Distinct Ontology_ID from serviceontologymapping where type="+5+" and Operation_ID = "+i;
			ResultSet QoS=db.selectData(QoSOnto);
			try {
				while(In.next()){
					inServ.add(In.getInt("Ontology_ID"));
				}
				while(Out.next()){
					outServ.add(Out.getInt("Ontology_ID"));
				}
				while(QoS.next()){
					qosServ.add(QoS.getInt("Ontology_ID"));
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			if(QoSGrade.equals("Exact")){
				
					//Input Judgement
					ArrayList<Integer> Ijoin = new ArrayList<Integer>();
					ArrayList<Integer> Ojoin = new ArrayList<Integer>();
					// The input test applies only when both sides list inputs; request {3,4} and
					// service {4,9} share 4, so Ijoin is {4} and the test passes.
					if(inOnto!=null&&inOnto.size()>0&&inServ!=null&&inServ.size()>0){
						
						for(int z: inOnto){
							if(inServ.contains(z)){
								Ijoin.add(z);
							}
						}
						// When both sides list inputs but share none, the candidate is dropped,
						// because this if has no else branch.
						if(Ijoin!=null&&Ijoin.size()>0){
							
							//Output Judge
							if(outServ!=null&&outServ.size()>0&&outOnto!=null&&outOnto.size()>0){
								
								// Output overlap is tested only when both sides list outputs; with
								// service outputs {5,6} and request outputs {6}, Ojoin is {6}.
								for(int z: outServ){
									if(outOnto.contains(z)){
										Ojoin.add(z);
									}
								}
								if(Ojoin!=null&&Ojoin.size()>0){
									// On top of the overlaps, Exact grade still requires the
									// operation's QoS concepts to include all of the request's; an
									// empty request QoS set always satisfies this.
									if(qosServ.containsAll(QosOnto)){
										List.add(i);//Input,QoS,Output
									}
								}
							}else{
								// Outputs are missing on one side, so only the QoS containment
								// decides.
								if(qosServ.containsAll(QosOnto)){
									List.add(i);
								}
							}
						}
					}else{
						//Output Judge
						if(outServ!=null&&outServ.size()>0&&outOnto!=null&&outOnto.size()>0){
							for(int z: outServ){
								if(outOnto.contains(z)){
									Ojoin.add(z);
								}
							}
							if(Ojoin!=null&&Ojoin.size()>0){
								if(qosServ.containsAll(QosOnto)){
									List.add(i);
								}
							}
						}else{
							if(qosServ.containsAll(QosOnto)){
								List.add(i);
							}
						}
					}
				
			}else{
					//Input Judgement
					ArrayList<Integer> Ijoin = new ArrayList<Integer>();
					// Non-Exact grade uses the same branching with the QoS containment removed, so
					// passing the applicable overlap tests is enough.
					ArrayList<Integer> Ojoin = new ArrayList<Integer>();
					if(inOnto!=null&&inOnto.size()>0&&inServ!=null&&inServ.size()>0){
						
						for(int z: inOnto){
							if(inServ.contains(z)){
								Ijoin.add(z);
							}
						}
						if(Ijoin!=null&&Ijoin.size()>0){
							
							//Output Judge
							if(outServ!=null&&outServ.size()>0&&outOnto!=null&&outOnto.size()>0){
								for(int z: outServ){
									if(outOnto.contains(z)){
										Ojoin.add(z);
									}
								}
								if(Ojoin!=null&&Ojoin.size()>0){
									List.add(i);
								}
							}else{
								// Shared inputs exist and outputs are missing on one side, so the
								// candidate is kept.
								List.add(i);
							}
						}
					}else{
						//Output Judge
						if(outServ!=null&&outServ.size()>0&&outOnto!=null&&outOnto.size()>0){
							for(int z: outServ){
								if(outOnto.contains(z)){
									Ojoin.add(z);
								}
							}
							if(Ojoin!=null&&Ojoin.size()>0){
								List.add(i);
							}
						}else{
							// When neither inputs nor outputs can be compared, the candidate is
							// kept by default.
							List.add(i);
						}
					}
				
				
			}
			
			
		}
		// Survivors keep the order of the incoming candidate list.
		return List;
	}
}
