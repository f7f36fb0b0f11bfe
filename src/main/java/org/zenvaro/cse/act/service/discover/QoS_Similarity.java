/*
 * Scores candidate operations against a request's QoS constraints. QoS_Sim reads each candidate's
 * QoS vector file, turns its QoS records into a map from a combined concept-and-unit key to upper
 * and lower limits, and hands that map with the request's map to MatchQoS. MatchQoS returns the
 * operation ID with a similarity: in Exact mode a pass or fail of 1 or 0, in Fuzzy mode a weighted
 * average of per-concept scores. The result list keeps the order of the candidate list, one entry
 * per candidate.
 */
package org.zenvaro.cse.act.service.discover;

import java.util.ArrayList;
import java.util.HashMap;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

public class QoS_Similarity {

    /**
     * Shared reader for the per-candidate QoS vector files.
     */
    TansAct_Files txtfile = new TansAct_Files();

    /** A method for calculating QoS features similarity in services discovery process. */
    public ArrayList<float[]> QoS_Sim(String MatchingGrade, int RequestID, String QoSGrade, ArrayList<Integer> CandidateList,
                                      HashMap<String,float[]> RQoSontology)
    {
        ConfigFileProvider cfp = new ConfigFileProvider();
        String path = cfp.getVectorSavePath(); //read the path to QoS Vector, and real path
        ArrayList<float[]> SimilarityList = new ArrayList<float[]>();
        int i = CandidateList.size();
        for(int j = 0; j < i; j++)
        {
            HashMap<String,float[]> SQoSontology = new HashMap<String,float[]>(); //QoS information of one candidate service

            String ServiceString;

            // Fuzzy matching reads "<path>_<id>.txt"; every other grade reads "<path><id>.txt".
            if (MatchingGrade.equals("Fuzzy")) {
                ServiceString = txtfile.ReadFile(path + "_" + CandidateList.get(j) + ".txt");
            } else {
                ServiceString = txtfile.ReadFile(path + CandidateList.get(j) + ".txt");
            }

            // The file text is split into records on "#" and each record into fields on ":". Only
            // records whose first field is "2" are QoS entries; field 3 holds a ";" list of
            // concept ID, unit, upper limit and lower limit.
            String Service[] = ServiceString.split("#");

            int q = Service.length;
            for(int k = 0; k < q; k++)
            {
                String parameter[] = Service[k].split(":");
                if(parameter[0].equals("2"))
                {
                    String QoS_vector[] = parameter[3].split(";");
                    float value[] = new float[2]; //upper and lower threshold
                    value[0] = Float.parseFloat(QoS_vector[2]);
                    value[1] = Float.parseFloat(QoS_vector[3]);
                    // The key joins field 1, the concept ID, field 2 and the unit with "-", so a
                    // requested concept is found only when all four parts agree; a later record
                    // with the same key replaces the earlier one.
                    String QoS_Concept_ID = parameter[1]+"-"+QoS_vector[0];
                    String QoS_Concept_Unit = parameter[2]+"-"+QoS_vector[1];
                    String Metric_Unit = QoS_Concept_ID+"-"+QoS_Concept_Unit;

                    SQoSontology.put(Metric_Unit, value);

                }
            }

            // Each candidate gets exactly one ID-and-similarity entry, even when its file has no
            // QoS records.
            float ID_Similarity[] = MatchQoS(RequestID,RQoSontology,SQoSontology,CandidateList.get(j),QoSGrade);
            SimilarityList.add(ID_Similarity);
        }
        return SimilarityList;
    }

    /** A method for matching QoS features Between Concept Instance vectors.*/
    private float[] MatchQoS(int RequestID, HashMap<String, float[]> RQoSontology,
                             HashMap<String, float[]> SQoSontology, int OperationID,  String QoSGrade) {
        // Slot 0 of each map value is the upper limit and slot 1 the lower; 3.40282E38F in slot 0
        // means no upper limit and -3.40282E38F in slot 1 means no lower limit. In Fuzzy mode
        // request values also carry the match method in slot 2 and the weight in slot 3. A
        // QoSGrade other than Exact or Fuzzy returns similarity 0.
        float ID_Similarity[] = new float[2];
        ID_Similarity[0] = OperationID;
        if (QoSGrade.equals("Exact")) {
            // Exact mode fails at once if the request lists more concepts than the service, if any
            // requested concept is missing, or if any limit is broken, and returns 1 only when
            // every checked concept passes. An empty request map leaves the score at 0, and a
            // concept with neither limit leaves the score as it was.
            if (RQoSontology.size() <= SQoSontology.size()) //if the size of vector1 is not larger than the size of vector 2
            {
                for (String key : RQoSontology.keySet()) {
                    float[] RValue = RQoSontology.get(key);
                    float[] SValue;
                    if (SQoSontology.containsKey(key)) {
                        SValue = SQoSontology.get(key);
                    } else {  //if the vector2 doesn't have key in vector1, return failed
                        ID_Similarity[1] = 0;
                        return ID_Similarity;
                    }
                    if ((RValue[0] != 3.40282E38F) && (RValue[1] != -3.40282E38F)) //the feature is constrained by both limits.
                    {
                        // Both limits: request 10..20 accepts a service 12..18 (18 <= 20 and 12 >=
                        // 10) but rejects 12..25.
                        if ((SValue[0] <= RValue[0]) && (SValue[1] >= RValue[1])) //the value of each QoS in candidate service should be between the thresholds
                        {
                            ID_Similarity[1] = 1;
                        } else {
                            ID_Similarity[1] = 0;
                            return ID_Similarity;
                        }
                    } else if ((RValue[0] == 3.40282E38F) && (RValue[1] != -3.40282E38F)) //this QoS feature is only constrained by the lower limit
                    {
                        if ((SValue[1] >= RValue[1]))
                        {
                            ID_Similarity[1] = 1;
                        } else {
                            ID_Similarity[1] = 0;
                            return ID_Similarity;
                        }
                    } else if ((RValue[0] != 3.40282E38F) && (RValue[1] == -3.40282E38F)) //this QoS feature is only constrained by the upper limit
                    {
                        if ((SValue[0] <= RValue[0])) {
                            ID_Similarity[1] = 1;
                        } else {
                            ID_Similarity[1] = 0;
                            return ID_Similarity;
                        }
                    }
                }
            } else {
                ID_Similarity[1] = 0;
                return ID_Similarity;
            }
        }else if (QoSGrade.equals("Fuzzy")) {
            float similarity; //similarity between each QoS concept, and QoS concept instance.
            float Weight; //weight of each QoS concept
            int MatchGrade; //The similarity calculation method for each QoS concept.
            ArrayList<Object> WeightList = new ArrayList<Object>();  //weight of QoS concept for the match
            ArrayList<Object> simList = new ArrayList<Object>();  //similarity result of the match
            for (String key : RQoSontology.keySet()) {
                float[] RValue = RQoSontology.get(key);
                // Fuzzy mode scores every requested concept: method 1 gives 1 or 0 as in Exact
                // mode, method 3 gives partial credit for overlap, and a concept missing from the
                // service scores 0 with its weight still counted. A present concept whose method
                // is neither 1 nor 3, or that has neither limit, adds nothing, so its weight is
                // left out of the average.
                MatchGrade = (int) RValue[2];
                Weight = RValue[3];
                if (SQoSontology.containsKey(key)) {
                    float[] SValue = SQoSontology.get(key);
                    if (MatchGrade == 1) {
                        if ((RValue[0] != 3.40282E38F) && (RValue[1] != -3.40282E38F)) //bidirection
                        {
                            if ((SValue[0] <= RValue[0]) && (SValue[1] >= RValue[1])) //within the range
                            {
                                similarity = 1;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                            else //out of range
                            {
                                similarity = 0;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                        }
                        else if((RValue[0] == 3.40282E38F)&&(RValue[1] != -3.40282E38F))  //low bound
                        {
                            if (SValue[1] >= RValue[1]) //not less than the min threshold
                            {
                                similarity = 1;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                            else
                            {
                                similarity = 0;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                        }
                        else if((RValue[0] != 3.40282E38F)&&(RValue[1] == -3.40282E38F))  //up bound
                        {
                            if (SValue[0] <= RValue[0]) //not more than the max threshold
                            {
                                similarity = 1;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            } else {
                                similarity = 0;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                        }
                    }
                    else if(MatchGrade == 3)
                    {
                        if ((RValue[0] != 3.40282E38F) && (RValue[1] != -3.40282E38F)) //bidirection
                        {
                            if ((SValue[0] <= RValue[0]) && (SValue[1] >= RValue[1])) //within the range
                            {
                                similarity = 1;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                            else if((SValue[0] > RValue[0]) && (SValue[1] < RValue[1]))  //service range covers the requested range
                            {
                                WeightList.add(Weight);
                                // Service range wider than the request on both sides: the score is
                                // the request width over the service width, so request 10..20 and
                                // service 5..25 give (20-10)/(25-5) = 0.5.
                                similarity = (RValue[0]-RValue[1])/(SValue[0]-SValue[1]);
                                simList.add(similarity);
                            }
                            else if((SValue[0] > RValue[0]) && (SValue[1] > RValue[1]) && (SValue[1] < RValue[0]))
                            {
                                // Service range reaching past the request's upper limit but
                                // starting inside the request: the score is the overlapped share
                                // of the request range, so request 10..20 and service 15..30 give
                                // (20-15)/(20-10) = 0.5.
                                WeightList.add(Weight);
                                similarity = (RValue[0]-SValue[1])/(RValue[0]-RValue[1]);  //part is greater than the max threshold.
                                simList.add(similarity);

                            }
                            else if((SValue[0] < RValue[0]) && (SValue[1] < RValue[1]) && (SValue[0] > RValue[1]))
                            {
                                // Service range reaching below the request's lower limit: request
                                // 10..20 and service 5..15 give (15-10)/(20-10) = 0.5. Ranges that
                                // do not overlap fall to the last branch and score 0.
                                WeightList.add(Weight);
                                similarity = (SValue[0]-RValue[1])/(RValue[0]-RValue[1]);
                                simList.add(similarity);

                            }else{
                                similarity = 0;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                        }
                        else if((RValue[0] == 3.40282E38F)&&(RValue[1] != -3.40282E38F))  //low bound
                        {
                            if (SValue[1] >= RValue[1]) //not less than the min threshold
                            {
                                similarity = 1;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                            else if((SValue[1] < RValue[1])&&(SValue[0] > RValue[1]))
                            {
                                // Lower limit only, with the service range straddling it: the
                                // score is the share of the service range above the limit, so
                                // limit 10 and service 5..25 give (25-10)/(25-5) = 0.75.
                                WeightList.add(Weight);
                                similarity = (SValue[0]-RValue[1])/(SValue[0]-SValue[1]);  //part is less than the min threshold.
                                simList.add(similarity);
                            }
                            else{
                                similarity = 0;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                        }
                        else if((RValue[0] != 3.40282E38F)&&(RValue[1] == -3.40282E38F))  //up bound
                        {
                            if (SValue[0] <= RValue[0]) //not more than the max threshold
                            {
                                similarity = 1;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                            else if((SValue[0] > RValue[0])&&(SValue[1] < RValue[0]))
                            {
                                WeightList.add(Weight);
                                // Upper limit 10 and service 5..25 give (10-5)/(25-5) = 0.25.
                                similarity = (RValue[0]-SValue[1])/(SValue[0]-SValue[1]);  //part is not more than the max threshold.
                                simList.add(similarity);
                            }
                            else {
                                similarity = 0;
                                WeightList.add(Weight);
                                simList.add(similarity);
                            }
                        }
                    }
                }else {
                    similarity = 0;
                    WeightList.add(Weight);
                    simList.add(similarity);
                }
            }

            //calculate the similarity between the vector1 and vector 2 together.
            int k = WeightList.size();
            float simresult=0,weightresult=0;
            // The lists hold boxed Float objects, so each is turned back into a float through its
            // text. The result is sum(weight × score) / sum(weight): weights 2 and 1 with scores 1
            // and 0.25 give (2 + 0.25) / 3 = 0.75.
            for(int j = 0; j < k; j++)
            {
                simresult += Float.parseFloat(WeightList.get(j).toString()) * Float.parseFloat(simList.get(j).toString());
                weightresult += Float.parseFloat(WeightList.get(j).toString());
            }
            // A zero total weight, as when no concept was scored, yields 0 instead of dividing by
            // zero.
            if(weightresult != 0)
            {
                ID_Similarity[1] = simresult / weightresult;
            }else{
                ID_Similarity[1] = 0;
            }
        }
        return ID_Similarity;
    }
}
