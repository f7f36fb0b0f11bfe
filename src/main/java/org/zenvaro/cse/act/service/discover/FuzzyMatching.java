/*
 * Ranks candidate services for a stored request by fuzzy concept matching on outputs and inputs,
 * then folds in a QoS similarity and sorts. Matching parses the request file once, then for each
 * candidate from ServiceFiltering parses its vector file and asks FuzzyMatchRS for an output/input
 * score pair. FuzzyMatchRS builds request-by-service weight matrices and uses Judge to pair
 * concepts greedily. It hands its score pair back through the shared simIO field, which Matching
 * must read straight after each call. Fuzzy_Ranking turns the pairs plus QoS similarity into
 * signed scores, and Matching keeps those at least 0.7 in magnitude.
 */
package org.zenvaro.cse.act.service.discover;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.HashMap;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

/***
 * Fuzzy matching at the same time in input and output parameters
 */
public class FuzzyMatching {
	/**
	 * Supplies the prefiltered candidate service ids that Matching iterates over.
	 */
	ServiceFiltering filtering=new ServiceFiltering();
	/**
	 * Reads whole request and service vector files as single strings.
	 */
	TansAct_Files txtfile=new TansAct_Files();
	/**
	 * Holds [output score, input score] from the last successful FuzzyMatchRS call; each call
	 * assigns a fresh array, so the references Matching stores per candidate stay distinct.
	 */
	float[] simIO=new float[2];
	/**
	 * Returns [service id, final score] pairs, strong positive scores first and strong negative
	 * scores after them. Returns null when filtering yields an empty candidate list.
	 */
	public ArrayList<float[]> Matching(int RequestID,String QoSGrade) {
		ArrayList<Integer> MatchingList=new ArrayList<Integer>(); 
		//MatchingList saves the candidate services that can 
		//match the request RequestID.txt.
		//read the configuration to get paths and weights. 
		ConfigFileProvider cfp = new ConfigFileProvider();
		String Request_path = cfp.getRequestSavePath(); 
		float WeightForSubclass_In=cfp.getWeightForSubclass_In();
		float WeightForSuperclass_In=cfp.getWeightForSuperclass_In();
		float WeightForSubclass_Out=cfp.getWeightForSubclass_Out();
		float WeightForSuperclass_Out=cfp.getWeightForSuperclass_Out();
		// Only an empty list ends the method early; the candidate loop below calls
		// Candidate.size() directly.
		ArrayList<Integer> Candidate = filtering.FuzzyFiltering(RequestID,QoSGrade);  
		if(Candidate != null && Candidate.size() == 0)
			return null;
		
		//1-get the concepts of request
		String RequestString=txtfile.ReadFile(Request_path+RequestID+".txt");
		// Request entries are separated by '#' and fields by ':'; field 0 is the kind (0 output, 1
		// input, 2 QoS) and field 1 the ontology number.
		String[] Request =RequestString.split("#");
		int i=Request.length;
		HashMap <Integer,float[]> simIO_List=new HashMap <Integer,float[]> ();
		ArrayList<HashMap<Integer,Object>> RIontology = new ArrayList<HashMap<Integer,Object>>();
		ArrayList<HashMap<Integer,Object>> ROontology = new ArrayList<HashMap<Integer,Object>>();
		ArrayList<Integer> RIontology_Onto_Num=new ArrayList<Integer>();
		ArrayList<Integer> ROontology_Onto_Num=new ArrayList<Integer>();
		HashMap<String,float[]> RQoSontology = new HashMap<String,float[]> ();
		for(int j=0;j<i;j++){
			String[] parameter=Request[j].split(":");
			// concept vector
			if(parameter[0].equals("0")){ // 0 means output parameter 
				// Comma parts are the node id, a bracketed subclass list and a bracketed
				// superclass list. The node gets weight 1.0, and later puts overwrite earlier
				// ones, so an id listed again in a subclass or superclass list takes that list's
				// weight.
				String[] pare=parameter[2].split(",");
				int k=pare.length;
				HashMap<Integer,Object> concept= new HashMap<Integer,Object>();
				// pare [nodeList, childrenList, ancestorsList]
				if(k==1)
					concept.put(Integer.parseInt(pare[0]), 1.0);
				else if(k==2){
					concept.put(Integer.parseInt(pare[0]), 1.0);
					// Strips the brackets; ids are dot-separated, so "[12.15.7]" yields 12, 15 and
					// 7, each mapped to WeightForSubclass_Out.
					String SubClass_List=pare[1].substring(1, pare[1].length()-1);
					if(SubClass_List.indexOf(".")>0){					
						while(SubClass_List.indexOf(".")>0){	
							concept.put(Integer.parseInt(SubClass_List.substring(0,SubClass_List.indexOf("."))), WeightForSubclass_Out);
							SubClass_List=SubClass_List.substring(SubClass_List.indexOf(".")+1);
						}
						concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_Out);
					}
					else{
						concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_Out);	
					}
					
				}
				else if(k==3){ // superclass and subclass exist. 
					concept.put(Integer.parseInt(pare[0]), 1.0);

					// "[]" marks an empty subclass list, so only the superclass list is parsed in
					// the else branch.
					if(!pare[1].equals("[]")){						
						String SubClass_List=pare[1].substring(1, pare[1].length()-1);
						if(SubClass_List.indexOf(".")>0){					
							while(SubClass_List.indexOf(".")>0){	
								concept.put(Integer.parseInt(SubClass_List.substring(0,SubClass_List.indexOf("."))), WeightForSubclass_Out);
								SubClass_List=SubClass_List.substring(SubClass_List.indexOf(".")+1);
							}
							concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_Out);
						}
						else{
							concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_Out);	
						}
						
						String SuperClass_List=pare[2].substring(1, pare[2].length()-1);
						if(SuperClass_List.indexOf(".")>0){					
							while(SuperClass_List.indexOf(".")>0){	
								concept.put(Integer.parseInt(SuperClass_List.substring(0,SuperClass_List.indexOf("."))), WeightForSuperclass_Out);
								SuperClass_List=SuperClass_List.substring(SuperClass_List.indexOf(".")+1);
							}
							concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_Out);
						}
						else{
							concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_Out);	
						}
						
					}
					else{
						String SuperClass_List=pare[2].substring(1, pare[2].length()-1);
							if(SuperClass_List.indexOf(".")>0){								
								while(SuperClass_List.indexOf(".")>0){	
									concept.put(Integer.parseInt(SuperClass_List.substring(0,SuperClass_List.indexOf("."))), WeightForSuperclass_Out);
									SuperClass_List=SuperClass_List.substring(SuperClass_List.indexOf(".")+1);
								}
								concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_Out);
							}
							else{
								concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_Out);	
							}
						
					}
				}
				// Concept maps and their ontology numbers are appended together, so both lists
				// stay aligned by index in file order.
				ROontology.add(concept);
				ROontology_Onto_Num.add(Integer.parseInt(parameter[1]));
			}
			else if(parameter[0].equals("1")){ // 1 means input parameter
				// Same layout as output parameters, but weighted with the input subclass and
				// superclass weights.
				String[] pare=parameter[2].split(",");
				int k=pare.length;
				HashMap<Integer,Object> concept= new HashMap<Integer,Object>();
				if(k==1)
					concept.put(Integer.parseInt(pare[0]), 1.0);
				else if(k==2){
					concept.put(Integer.parseInt(pare[0]), 1.0);
					String SubClass_List=pare[1].substring(1, pare[1].length()-1);
					if(SubClass_List.indexOf(".")>0){					
						while(SubClass_List.indexOf(".")>0){	
							concept.put(Integer.parseInt(SubClass_List.substring(0,SubClass_List.indexOf("."))), WeightForSubclass_In);
							SubClass_List=SubClass_List.substring(SubClass_List.indexOf(".")+1);
						}
						concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_In);
					}
					else{
						concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_In);	
					}
					
				}
				else if(k==3){
					concept.put(Integer.parseInt(pare[0]), 1.0);
					if(!pare[1].equals("[]")){						
						String SubClass_List=pare[1].substring(1, pare[1].length()-1);
						if(SubClass_List.indexOf(".")>0){					
							while(SubClass_List.indexOf(".")>0){	
								concept.put(Integer.parseInt(SubClass_List.substring(0,SubClass_List.indexOf("."))), WeightForSubclass_In);
								SubClass_List=SubClass_List.substring(SubClass_List.indexOf(".")+1);
							}
							concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_In);
						}
						else{
							concept.put(Integer.parseInt(SubClass_List), WeightForSubclass_In);	
						}
						
						String SuperClass_List=pare[2].substring(1, pare[2].length()-1);
						if(SuperClass_List.indexOf(".")>0){					
							while(SuperClass_List.indexOf(".")>0){	
								concept.put(Integer.parseInt(SuperClass_List.substring(0,SuperClass_List.indexOf("."))), WeightForSuperclass_In);
								SuperClass_List=SuperClass_List.substring(SuperClass_List.indexOf(".")+1);
							}
							concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_In);
						}
						else{
							concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_In);	
						}
						
					}
					else{
						String SuperClass_List=pare[2].substring(1, pare[2].length()-1);
						if(SuperClass_List.indexOf(".")>0){					
							while(SuperClass_List.indexOf(".")>0){	
								concept.put(Integer.parseInt(SuperClass_List.substring(0,SuperClass_List.indexOf("."))), WeightForSuperclass_In);
								SuperClass_List=SuperClass_List.substring(SuperClass_List.indexOf(".")+1);
							}
							concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_In);
						}
						else{
							concept.put(Integer.parseInt(SuperClass_List), WeightForSuperclass_In);	
						}
						
					}
				}
				RIontology.add(concept);
				RIontology_Onto_Num.add(Integer.parseInt(parameter[1]));
			}// QoS parameter vector
			else if(parameter[0].equals("2")){
				// The fourth field holds ';'-separated parts: parts 0 and 1 go into the map key,
				// and parts 2 to 5 are the four numbers stored.
				String[] QoS_vector=parameter[3].split(";");
				float[] value=new float[4];
				value[0]=Float.parseFloat(QoS_vector[2]);
				value[1]=Float.parseFloat(QoS_vector[3]);
				value[2]=Float.parseFloat(QoS_vector[4]);
				value[3]=Float.parseFloat(QoS_vector[5]);
				// The key joins four parts with '-', e.g. fields "3" and "a" with parts "5" and
				// "2" give "3-5-a-2".
				String QoS_Concept_ID=parameter[1]+"-"+QoS_vector[0];
				String QoS_Concept_Unit=parameter[2]+"-"+QoS_vector[1];
				String Metric_Unit=QoS_Concept_ID+"-"+QoS_Concept_Unit;
				RQoSontology.put(Metric_Unit, value);
			}
		}
		
		
		//2-get the concepts of service and matching between request and service
		String path = cfp.getVectorSavePath();
		int n = Candidate.size();
		for(Integer m=0;m<n;++m){			
			// Service vectors live at the vector path plus "_" plus the id; each concept field
			// holds ';'-separated "key,value" pairs.
			String ServiceString=txtfile.ReadFile(path+"_"+Candidate.get(m)+".txt");
			String[] Service=ServiceString.split("#");
			int q=Service.length;
			ArrayList<HashMap<Integer,Object>> SIontology = new ArrayList<HashMap<Integer,Object>>();
			ArrayList<HashMap<Integer,Object>> SOontology = new ArrayList<HashMap<Integer,Object>>();
			ArrayList<Integer> SIontology_Onto_Num=new ArrayList<Integer>();
			ArrayList<Integer> SOontology_Onto_Num=new ArrayList<Integer>();
			for(int j=0;j<q;j++){
				String[] parameter=Service[j].split(":");
				// concep vector 
				if(parameter[0].equals("0")){ // 0 means output parameter
					String[] pare=parameter[2].split(";");
					int k=pare.length;
					HashMap<Integer,Object> concept= new HashMap<Integer,Object>();
					for(int l=0;l<k;l++){
						String[] number=pare[l].split(";");
						String[] KV =number[0].split(",");
						// Only the keys take part in matching; the integer values are stored but
						// never read by FuzzyMatchRS.
						int key=Integer.parseInt(KV[0]);
						int value=Integer.parseInt(KV[1]);
						concept.put(key, value);
						}
					SOontology.add(concept);
					SOontology_Onto_Num.add(Integer.parseInt(parameter[1]));
				}
				else if(parameter[0].equals("1")){// 1 means input parameter
					String[] pare=parameter[2].split(";");
					int k=pare.length;
					HashMap<Integer,Object> concept= new HashMap<Integer,Object>();
					for(int l=0;l<k;l++){
						String[] number=pare[l].split(";");
						String[] KV =number[0].split(",");
						int key=Integer.parseInt(KV[0]);
						int value=Integer.parseInt(KV[1]);
						concept.put(key, value);
					}
					SIontology.add(concept);
					SIontology_Onto_Num.add(Integer.parseInt(parameter[1]));
				}
			}
			
			
			// Request lists are built once and reused; the service lists are rebuilt for each
			// candidate.
			if(FuzzyMatchRS(ROontology,ROontology_Onto_Num,RIontology,RIontology_Onto_Num,SOontology,SOontology_Onto_Num,SIontology,SIontology_Onto_Num)){ // a match is found
				MatchingList.add(Candidate.get(m));// put the match into MatchingList
				// simIO was set by the FuzzyMatchRS call just above, which returned true.
				simIO_List.put(Candidate.get(m),simIO);
			}
			
		}
		
		//3-QoSSimilarity among the matching services in MatchingList
		if(!RQoSontology.isEmpty()){
			// if there are QoS properties set by user, then calculate similarity of QoS. 
			// Otherwise, rank only according to functional similarity. 
			QoS_Similarity SimQoS = new QoS_Similarity();
			// QoS_Sim scores only the services that passed concept matching, against the request's
			// QoS map.
			ArrayList<float[]> List=SimQoS.QoS_Sim("Fuzzy",RequestID, QoSGrade,MatchingList,RQoSontology);
			ArrayList<float[]> List_last=new ArrayList<float[]>();

			// Replaces each QoS similarity with the combined signed score and sorts the list.
			List=Fuzzy_Ranking(List,simIO_List);

			for(int ii=0;ii<List.size();ii++){ // List is already sorted
				// Keeps scores of at least 0.7 or at most -0.7; anything between, including 0, is
				// dropped.
				if(List.get(ii)[1]>=0.7||List.get(ii)[1]<=-0.7) // abandon the one with worse quality
					List_last.add(List.get(ii));
			}
			return List_last;
		}
		else{
			// Without request QoS, every matched service gets QoS similarity 1. For example, with
			// weights 0.4, 0.4 and 0.2 and IO scores [1, 1], the score is 1.0.
			int k=MatchingList.size();
			ArrayList<float[]> List=new ArrayList<float[]>();
			for(int in=0;in<k;in++){
				float[] sim=new float[2];
				sim[0]=MatchingList.get(in);
				sim[1]=1;
				List.add(sim);
			}
			List=Fuzzy_Ranking(List,simIO_List);

			ArrayList<float[]> List_last=new ArrayList<float[]>();
			for(int ii=0;ii<List.size();ii++){
				if(List.get(ii)[1]>=0.7||List.get(ii)[1]<=-0.7) // abandon the one with worse quality
					List_last.add(List.get(ii));
			}
			return List_last;
		}
		
	}
	/**
	 * Builds output and input match matrices, scores them, and stores the pair in simIO. With
	 * Judge as written, it reaches the scoring block for every candidate and returns true.
	 */
	private boolean FuzzyMatchRS(ArrayList<HashMap<Integer,Object>> ROontology,ArrayList<Integer> ROontology_Onto_Num,
			ArrayList<HashMap<Integer,Object>> RIontology,ArrayList<Integer> RIontology_Onto_Num,
			ArrayList<HashMap<Integer,Object>> SOontology,ArrayList<Integer> SOontology_Onto_Num,
			ArrayList<HashMap<Integer,Object>> SIontology,ArrayList<Integer> SIontology_Onto_Num){// request,
		// services
		
		float[] simIO_local = new float[2];
		ArrayList<Object> result_O=new ArrayList<Object>(); // list of similarities or zero. 
		
		if(!ROontology.isEmpty()){				
			int i=ROontology_Onto_Num.size(); 
			int n=SOontology_Onto_Num.size(); 
			// Rows are request concepts and columns are service concepts. A cell takes the request
			// weight of the first service key, in HashMap iteration order, that the request
			// concept map contains.
			Matrix RS_O=new Matrix(i,n);
			for(int j=0;j<i;j++)
				for(int m=0;m<n;m++){
					// The else branch zeroes the cell for misses before a hit, so the cell stays 0
					// only when no service key appears in the request map.
					for(int l:SOontology.get(m).keySet()){
						if(ROontology.get(j).get(l)!=null){
							RS_O.set(j, m, Double.parseDouble(ROontology.get(j).get(l).toString()));
							break;
						}
						else
							RS_O.set(j, m,0);
					}
					
				}
			
			// Yields the matched degrees in the order they were picked, possibly fewer than
			// requested.
			result_O=Judge(RS_O,  i,  n); // a list of any degree, or empty. 
		}
		else
			result_O.add("Zero");
		
		
		// Judge always returns a list, so both null checks pass and scoring always runs.
		if(result_O!=null){
			ArrayList<Object> result_I=new ArrayList<Object>();
		    if(!RIontology.isEmpty()){	
		    	int i=RIontology_Onto_Num.size();
		    	int n=SIontology_Onto_Num.size();
		    	Matrix RS_I = new Matrix(i,n);
		    	for(int j=0;j<i;j++)
					for(int m=0;m<n;m++){
						for(int l:SIontology.get(m).keySet()){
							if(RIontology.get(j).get(l)!=null){
								RS_I.set(j, m, Double.parseDouble(RIontology.get(j).get(l).toString()));
								break;
							}
							else 
								RS_I.set(j, m,0);
						}
					}
		    	
		    	 result_I=Judge(RS_I, i,n);  
		    }
		    else
		    	result_I.add("Zero");
		    
		    
		    // Output score: 1 when the request has no outputs, 0 when nothing paired. Otherwise it is
		    // the mean matched degree, negated when fewer pairs than requested outputs were found.
		    // Example: 3 requested, matched [1.0, 0.5], gives -(1.5/2) = -0.75.
		    if(result_I!=null){
			    //*********************************calculate similarity**********************************//
			    
			    if(result_O.size()>0 && result_O.get(0).equals("Zero"))
			    	simIO_local[0]=1;
			    else{
			    	if(result_O.size()>0){
				    	float temp=0;
				    	
				    	for(int s=0;s<result_O.size();s++){
				    		temp=temp+Float.parseFloat(result_O.get(s).toString());
				    	}
				    	//result_O contains matched. 
				    	//If the number of matched < number of requested, matching score should be low. 
				    	if(result_O.size()>=ROontology.size())
				    		simIO_local[0]=temp/result_O.size();
				    	else
				    		simIO_local[0]=0-temp/result_O.size();
			    	}
			    	else if(result_O.size()<=0)
			    		simIO_local[0]=0;
			    }
			    
			    // A request with no inputs scores 0 here, unlike outputs, which score 1. Coverage
			    // is measured against the service's input count: two service inputs with matches
			    // [0.8] give -0.8.
			    if(result_I.size()>0&&result_I.get(0).equals("Zero"))
			    	simIO_local[1]=0;
			    else{
			    	if(result_I.size()>0){
				    	float temp=0;
				    	for(int s=0;s<result_I.size();s++)
				    		temp=temp+Float.parseFloat(result_I.get(s).toString());
				    	//result_I contains matched. 
				    	//If the number of matched < number of service inputs, matching score should be low. 
				    	if(result_I.size()>=SIontology.size())
				    		simIO_local[1]=temp/result_I.size();
				    	else
				    		simIO_local[1]=0-temp/result_I.size();
			    	}
			    	else if(result_I.size()<=0)
			    		simIO_local[1]=0;
			    }
			    
			    // Matching reads simIO right after this returns true, so the assignment must
			    // precede the return.
			    simIO=simIO_local;
			    return true;
		    }
		    else
	    		return false;
	    	
		}
		else
    		return false;
	}
	
	/**
	 * Greedy pairing: repeatedly takes the largest positive cell, records it, then clears its row
	 * and column so each concept is used at most once.
	 */
	private ArrayList<Object> Judge(Matrix RS, int i, int n){ // RS has a default matching grade of 0. 
		// i is number of request sub concepts, n is number of service concepts. 
		ArrayList<Object> result=new ArrayList<Object>();
		
		float element=0;
		int row=0;
		int col=0;

		// At most min(i, n) pairs can be formed.
		int length=i;
		if(n<i)
			length=n;
		for(int z=0;z<length;z++){
			for(int j=0;j<i;j++){
				for(int k=0;k<n;k++){
					// Strict comparison means the first maximum in row-major order wins ties.
					if((float)RS.get(j, k)>element){
						element=(float)RS.get(j, k);
						row=j;
						col=k;
					}
				}
			}
			// Example: [[1, 0.5], [0.5, 0]] picks 1 at (0,0), clears row 0 and column 0, leaving
			// only zeros, so [1.0] is returned after the second pass.
			if(element>0){
				result.add(element);
				element=0;
				for(int s=0;s<i;s++)
					RS.set(s, col, 0);
				for(int s=0;s<n;s++)
					RS.set(row, s, 0);
			}
			else
				return result; // empty or partial
			
		}
		return result; // a complete one
		
	}
	
	/**
	 * Combines output, input and QoS similarity with configured weights into a signed score.
	 * Positive scores are sorted descending and non-positive ones ascending, then the two groups
	 * are joined.
	 */
	private ArrayList<float[]> Fuzzy_Ranking(ArrayList<float[]> SimilarityList, HashMap <Integer,float[]> simIO_List){
		// SimilarityList holds the service id (float[0]) and the QoS similarity (float[1]). 
		// add IO similarity to score. Then sort. 
		ConfigFileProvider cfp = new ConfigFileProvider();
		float WeightForOutput=cfp.WeightForOutput();
		float WeightForInput=cfp.WeightForInput();
		float WeightForQoS=cfp.WeightForQoS();
		for(int m=0;m<SimilarityList.size();m++){
			// Service ids travel as floats in element 0 and are cast back to int for the lookup.
			float[] IO=simIO_List.get((int)SimilarityList.get(m)[0]);
			float sim=0;
			// Both IO scores non-negative gives a positive weighted sum.
			if(IO[0]>=0 && IO[1]>=0){
				sim=IO[0]*WeightForOutput+IO[1]*WeightForInput+SimilarityList.get(m)[1]*WeightForQoS;
				float[] temp=new float[2];
				temp[0]=SimilarityList.get(m)[0];
				temp[1]=sim;
				SimilarityList.set(m, temp);
			}
			else{
				// When both IO scores are negative, the second branch takes both absolute values.
				if(IO[0]>=0 && IO[1]<=0){
					// Only the input score is negative here. Example with weights 0.4, 0.4 and
					// 0.2: IO [0.9, -0.5] and QoS 1 give -(0.36+0.2+0.2) = -0.76. The QoS term is
					// added unchanged.
					sim=0-(IO[0]*WeightForOutput+(0-IO[1])*WeightForInput+
							SimilarityList.get(m)[1]*WeightForQoS);
					float[] temp=new float[2];
					temp[0]=SimilarityList.get(m)[0];
					temp[1]=sim;
					SimilarityList.set(m, temp);
				}
				else{
					// Reached when the output score is negative; both IO magnitudes are summed and
					// the total is negated.
					if(IO[0]<=0){
						sim=0-((0-IO[0])*WeightForOutput+Math.abs(IO[1])*WeightForInput+
								SimilarityList.get(m)[1]*WeightForQoS);
						float[] temp=new float[2];
						temp[0]=SimilarityList.get(m)[0];
						temp[1]=sim;
						SimilarityList.set(m, temp);
					}
				}
				
			}
		}
		
		/*******************************sort*******************************************************/
		boolean flag_p=true, flag_ne=true;
		
		int m = 0;
		int kk=SimilarityList.size();
		ArrayList<float[]> SimilarityList_positive = new ArrayList<float[]>();
		ArrayList<float[]> SimilarityList_negative = new ArrayList<float[]>();
		for(int n=0;n<kk;n++){
			// Zero scores fall into the negative group, since only strictly positive ones go to
			// the first list.
			if(SimilarityList.get(n)[1] > 0)
				SimilarityList_positive.add(SimilarityList.get(n));
			else
				SimilarityList_negative.add(SimilarityList.get(n));
		}
		int p=SimilarityList_positive.size();
		int ne=SimilarityList_negative.size();
		
		// Bubble sort into descending order that stops after a pass with no swaps or after p-1
		// passes.
		while (m < p-1 && flag_p==true) {
			flag_p = false;
			for (int j = 0; j < p-1; j++) {
				if(SimilarityList_positive.get(j)[1] > 0){
					float [] temp = new float[2];
	
					if (SimilarityList_positive.get(j)[1] < SimilarityList_positive.get(j+1)[1]) {
						temp = SimilarityList_positive.get(j);
						SimilarityList_positive.set(j, SimilarityList_positive.get(j+1));
						SimilarityList_positive.set(j+1, temp);
						flag_p = true;
					}					
				}
			}
			m++;
		}
		int i=0;
		// Ascending bubble sort, so the most negative score comes first among the non-positive
		// entries.
		while (i < ne-1 && flag_ne==true) {
			flag_ne = false;
			for (int j = 0; j < ne-1; j++) {
				if(SimilarityList_negative.get(j)[1] < 0){
					float [] temp = new float[2];
	
					if (SimilarityList_negative.get(j)[1] > SimilarityList_negative.get(j+1)[1]) {
						temp = SimilarityList_negative.get(j);
						SimilarityList_negative.set(j, SimilarityList_negative.get(j+1));
						SimilarityList_negative.set(j+1, temp);
						flag_ne = true;
					}

				}
			}
			i++;
		}

		/*
		 *SimilarityList_positive is ordered by descending, SimilarityList_negative is ordered by ascending;
		*/
		SimilarityList_positive.addAll(SimilarityList_negative);
		
		// Strong positive matches come first, best first, followed by the most strongly negative
		// matches.
		return SimilarityList_positive;
	}
}
