/*
 * Parses a request text into a Metaset, publishes it to get a request ID, runs exact or fuzzy
 * matching on that ID, and turns the matched operation IDs into lines of ID, similarity and WSDL
 * address looked up in the database. Find_Services drives the whole path, getStream feeds the
 * parser, and ArrayListToXMLString opens and closes its own database connection on each call that
 * has results to look up.
 */
package org.zenvaro.cse.act.service.discover;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.zenvaro.cse.act.request.publish.RequestPublish;
import org.zenvaro.cse.act.toolkit.DataBaseTask;

public class Matching {
    private DataBaseTask db;
    /**
     * Returns "failed\n" for an empty text or a non-positive request ID; a parsing failure leaves
     * the list empty, so the answer becomes "no matched service\n".
     */
    public String Find_Services(String SRTString) {
        ArrayList<float[]> MatchingList = new ArrayList<float[]>();
        ExactMatching Exact = new ExactMatching();
        FuzzyMatching Fuzzy = new FuzzyMatching();

        // the following vars are customized param to request
        int RequestID = 0;
        Metaset SRT = null;
        MetasetBuilder builder = MetasetBuilderFactory.newInstance().newMetsetBuilder();
        String QoSGrade = "Exact";
        int MaxServiceNumber = 20;  // default result number

        try {
            if(SRTString.length() <= 0) {
                return "failed\n";
            }
            SRT = builder.parse(getStream(SRTString));
            RequestPublish Request = new RequestPublish();
            RequestID = Request.requestPublish(SRT);
            if(Request.mySRT.operation != null && Request.mySRT.operation.QoSGrade != null) {
                QoSGrade = Request.mySRT.operation.QoSGrade;
            }
            MaxServiceNumber = Request.mySRT.MaxServiceNumber;

            if(RequestID <= 0) {
                return "failed\n";
            }

            // The matcher is chosen by the request's Grade, not by QoSGrade: a Grade ending in
            // "Exact" goes to ExactMatching and any other to FuzzyMatching, and QoSGrade is passed
            // on to both. With no operation the list stays empty.
            if(Request.mySRT.operation != null) {
                if(Request.mySRT.operation.Grade.endsWith("Exact")) {
                    MatchingList = Exact.Matching(RequestID, QoSGrade);
                } else {
                    MatchingList = Fuzzy.Matching(RequestID, QoSGrade);
                }
            }
        } catch (MetasetParsingException e) {
            e.printStackTrace();
        }
        return ArrayListToXMLString(MatchingList, MaxServiceNumber);
    }

    /**
     * transform the matching results into lines of operation id, similarity and WSDL address
     * @param MatchingList matched operation ids with their similarity
     * @param MaxList maximum number of results
     * @return the result text
     */
    private String ArrayListToXMLString(ArrayList<float[]> MatchingList, int MaxList) {
        if (MatchingList == null || MatchingList.size() == 0) {
            return "no matched service\n";
        }
        this.db = new DataBaseTask();
        this.db.connectDB();

        // Only the first MaxList entries are looked up: 35 matches with MaxList 20 give 20
        // queries, and a MaxList of zero or less gives an empty answer.
        int i = MatchingList.size();
        if (MaxList < i) {
            i = MaxList;
        }
        String answer = "", test ="";
        for(int j = 0; j < i; j++) {
            // Slot 0 of each entry holds the operation ID as a float and is cast back to int to
            // find its service row; slot 1 is the similarity, printed unchanged.
            String mySQL = "select WSDL_Address,SemanticFile_NS from servicemetadata where Service_ID = " +
                    "( select Service_ID from servicefunctioninfo where Operation_ID =" +
                    (int)MatchingList.get(j)[0] + ")";
            ResultSet result = this.db.selectData(mySQL);
            try {
                // An operation with no service row adds no line, so the answer can hold fewer
                // lines than entries, or none at all.
                if(result.next()) {
                    String NS = result.getString("SemanticFile_NS");
                    NS = NS.substring(NS.lastIndexOf("/") + 1, NS.length()-1);
                    test = NS+"*"+test;

                    answer += (int)MatchingList.get(j)[0] + "\t" +
                            MatchingList.get(j)[1] + "\t" + result.getString("WSDL_Address") + "\n";
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        this.db.closeDB();
        return answer;
    }

    /**
     * transform string to inputstream
     * @param content the text to wrap
     * @return
     * InputStream
     */
    public InputStream getStream(String content) {
        try {
            // getBytes uses the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
            return bais;
        } catch (Exception ex) {
            return null;
        }
    }
}
