/*
 * Finds candidate services whose input and output concepts fit a stored request exactly, and
 * scores them. Matching takes candidate IDs from ServiceFiltering, then parses the request file
 * and each candidate's vector file. Records in those files are split on '#' and fields on ':', and
 * they become maps from parameter ID to concept-key/value maps. MatchRS accepts or rejects each
 * candidate. The result is a list of {serviceID, score} pairs. When the request has QoS records,
 * QoS_Similarity gives the scores and Ranking sorts them. Otherwise every match gets 1.0.
 */
package org.zenvaro.cse.act.service.discover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

public class ExactMatching {
	
	ServiceFiltering filtering = new ServiceFiltering();
	TansAct_Files txtfile = new TansAct_Files();
	
	public ArrayList<float[]> Matching(int RequestID, String QoSGrade){
		ArrayList<Integer> MatchingList = new ArrayList<Integer>();
		ConfigFileProvider cfp = new ConfigFileProvider();
		String Request_path =cfp.getRequestSavePath();
		
		ArrayList<Integer> Candidate = filtering.Filtering(RequestID, QoSGrade);
		// An empty candidate list returns null rather than an empty list.
		if(Candidate != null && Candidate.size() == 0)
			return null;
		
		String RequestString = txtfile.ReadFile(Request_path + RequestID + ".txt");
		String[] Request = RequestString.split("#");
		int i = Request.length;
		
		HashMap<Integer, HashMap<Integer, Integer> > RIontology = new  HashMap<Integer, HashMap<Integer, Integer> >();
		HashMap<Integer, HashMap<Integer, Integer> > ROontology = new  HashMap<Integer, HashMap<Integer, Integer> >();
		HashMap<String, float []> RQoSontology = new HashMap<String, float []>();
		
		// The first field picks the record kind. "0" fills ROontology, "1" fills RIontology, and
		// "2" is a QoS record. The form is kind:parameterID:key,value;key,value...
		for(int j = 0; j < i; j++){
			String[] parameter = Request[j].split(":");
			if(parameter[0].equals("0")){
				String[] pare = parameter[2].split(";");
				int k = pare.length;
				HashMap<Integer, Integer> concept = new HashMap<Integer, Integer> ();
				for(int l = 0; l < k; l++){
					// Splitting an element that came from a ";" split again on ";" gives it back
					// unchanged. The pair "12,3" becomes key 12 and value 3. A repeated key keeps
					// the later value.
					String[] number = pare[l].split(";");
					String[] KV = number[0].split(",");
					int key = Integer.parseInt(KV[0]);
					int value = Integer.parseInt(KV[1]);
					concept.put(key, value);
				}
				ROontology.put(Integer.parseInt(parameter[1]), concept);
			}else if(parameter[0].equals("1")){
				String[] pare = parameter[2].split(";");
				int k = pare.length;
				HashMap<Integer, Integer> concept = new HashMap<Integer, Integer> ();
				for(int l = 0; l < k; l++){
					String[] number = pare[l].split(";");
					String[] KV = number[0].split(",");
					int key = Integer.parseInt(KV[0]);
					int value = Integer.parseInt(KV[1]);
					concept.put(key, value);
				}
				RIontology.put(Integer.parseInt(parameter[1]), concept);
			}else if(parameter[0].equals("2")){
				// The fourth field, split on ';', must hold at least six entries, and entries 2 to
				// 5 become the four values. The map key joins the fields. With parameter[1]="5",
				// entry 0 "2", parameter[2]="1" and entry 1 "4", the key is "5-2-1-4".
				String[] QoS_vector = parameter[3].split(";");
				float[] value = new float[4];
				value[0] = Float.parseFloat(QoS_vector[2]);
				value[1] = Float.parseFloat(QoS_vector[3]);
				value[2] = Float.parseFloat(QoS_vector[4]);
				value[3] = Float.parseFloat(QoS_vector[5]);
				String QoS_Concept_ID = parameter[1] + "-" +QoS_vector[0];
				String QoS_Concept_Unit = parameter[2]+ "-" +QoS_vector[1];
				String Metric_Unit = QoS_Concept_ID + "-" + QoS_Concept_Unit;
				RQoSontology.put(Metric_Unit, value);
			}
		}
		
		String path = cfp.getVectorSavePath();
		int n = Candidate.size();
		// Only kinds "0" and "1" are parsed from service files, so any QoS records in them are
		// skipped here.
		for(Integer m = 0; m < n; m++){
			String ServiceString = txtfile.ReadFile(path + Candidate.get(m) + ".txt");
			String[] Service = ServiceString.split("#");
			int q = Service.length;
			
			HashMap<Integer, HashMap<Integer, Integer> >SIontology = new  HashMap<Integer, HashMap<Integer, Integer> >();
			HashMap<Integer, HashMap<Integer, Integer> >SOontology = new  HashMap<Integer, HashMap<Integer, Integer> >();
			
			for(int j = 0; j < q; j++){
			String[] parameter = Service[j].split(":");
			if (parameter[0].equals("0")) {
					String[] pare = parameter[2].split(";");
					int k = pare.length;
					HashMap<Integer, Integer> concept = new HashMap<Integer, Integer>();
					for (int l = 0; l < k; l++) {
						String[] number = pare[l].split(";");
						String[] KV = number[0].split(",");
						int key = Integer.parseInt(KV[0]);
						int value = Integer.parseInt(KV[1]);
						concept.put(key, value);
					}
					SOontology.put(Integer.parseInt(parameter[1]), concept);
				} else if(parameter[0].equals("1")) {
					String[] pare = parameter[2].split(";");
					int k = pare.length;
					HashMap<Integer, Integer> concept = new HashMap<Integer, Integer>();
					for (int l = 0; l < k; l++) {
						String[] number = pare[l].split(";");
						String[] KV = number[0].split(",");
						int key = Integer.parseInt(KV[0]);
						int value = Integer.parseInt(KV[1]);
						concept.put(key, value);
					}
					SIontology.put(Integer.parseInt(parameter[1]), concept);
				}
			}
			
			// A candidate is kept only when both the output test and the input test in MatchRS
			// pass.
			if(MatchRS(ROontology ,RIontology, SOontology,SIontology)){
				MatchingList.add(Candidate.get(m));
			}
		}
		
		if(!RQoSontology.isEmpty()){
			QoS_Similarity SimQoS = new QoS_Similarity();
			ArrayList<float[]> List = SimQoS.QoS_Sim("Exact", RequestID, QoSGrade, MatchingList, RQoSontology);
			List = Ranking(List);
			return List;
		}else{
			int k = MatchingList.size();
			ArrayList<float[]> List = new ArrayList<float[]>();
			for(int in = 0; in < k; in++){
				// The service ID is stored as a float in slot 0 so that it fits the same pair
				// layout as the QoS results.
				float[] sim = new float[2];
				sim[0] = MatchingList.get(in);
				sim[1] = 1.0F;
				List.add(sim);
			}
			return List;
		}
	}
	
	/**
	 * Every request output parameter must exist in the service with every one of its concept keys,
	 * and the request value must be at most the service value. Inputs run the other way: every
	 * service input must appear in the request with a service value at most the request value.
	 * Example: request output {1:{10:2}} against service {1:{10:3}} passes because 2 ≤ 3, while
	 * {1:{10:4}} in the request fails. An empty request map skips that whole test.
	 */
	private boolean MatchRS(HashMap<Integer, HashMap<Integer, Integer> >ROontology, HashMap<Integer, HashMap<Integer, Integer> >RIontology, HashMap<Integer, HashMap<Integer, Integer> >SOontology, HashMap<Integer, HashMap<Integer, Integer> >SIontology){
		
		//O_Request <= O_Service
		if(!ROontology.isEmpty()){
			// Keys are distinct, so a request with more output parameters than the service cannot
			// have them all covered. This size check is an early exit.
			if(ROontology.size() > SOontology.size())
				return false;
			
			for(Integer key : ROontology.keySet()){
			HashMap<Integer, Integer> RO_onto = ROontology.get(key);
				if(SOontology.containsKey(key)){
					HashMap<Integer, Integer> SO_onto = SOontology.get(key);
					for(Integer Con : RO_onto.keySet()){
						if(SO_onto.containsKey(Con)){
							if(RO_onto.get(Con) > SO_onto.get(Con)){
								 return false;
							}									
						}else
							return false;
					}
				}else
					return false;
			}
		}
		
		//I_Service <= I_Request
		if(!RIontology.isEmpty()){
			// By the same reasoning, a service needing more input parameters than the request
			// supplies is rejected at once.
			if(SIontology.size() > RIontology.size())
				return false;
			
			for(Integer key : SIontology.keySet()){
			HashMap<Integer, Integer> SI_onto = SIontology.get(key);
				if(RIontology.containsKey(key)){
					HashMap<Integer, Integer> RI_onto = RIontology.get(key);
					for(Integer Con : SI_onto.keySet()){
						if(RI_onto.containsKey(Con)){
							if(SI_onto.get(Con) > RI_onto.get(Con)){
								 return false;
							}									
						}else
							return false;
					}
				}else
					return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Bubble sort, in place, by score in slot 1, highest first. Passes stop early once a pass
	 * makes no swap. The strict comparison keeps equal scores in their incoming order. Example:
	 * {a,0.5},{b,0.9} becomes {b,0.9},{a,0.5}.
	 */
	private ArrayList<float[]> Ranking(ArrayList<float[]> SimilarityList){
		
    	int flag=1;
    	int j=0;
    	// The array created here is replaced by a list element before it is ever read.
    	float[] temp = new float[2];
    	int k = SimilarityList.size();
    	for(int i=0;i<k-1&&flag==1;i++){
    		flag=0;
    		for(j=0;j<k-1;j++){
    			if(SimilarityList.get(j)[1]<SimilarityList.get(j+1)[1]){
    				temp=SimilarityList.get(j);
    				SimilarityList.set(j, SimilarityList.get(j+1));
    				SimilarityList.set(j+1, temp);
    				flag=1;
    			}
    		}
    	}
    	return SimilarityList;
    }
}
