/*
 * Turns a service request given as a Metaset into stored database rows and a text vector file, and
 * returns the new request's ID or 0 on failure. requestPublish drives the sequence: it parses into
 * ServiceRequestTemplate, opens the db field and has OntologyandConceptPublish check the
 * ontologies. It then records the request in the requestfunctioninfo, requestqosinfo,
 * requestparameterinfo and requestontologymapping tables, builds the vector from those rows and
 * closes the connection. RecordRequestInfo and GetMinEquivalentClassID read and write through the
 * shared db field, so they depend on requestPublish having connected it first. GenerateVector
 * opens its own connection and chooses ExactVector or FuzzyVector, which encode rows as
 * '#'-terminated items with ':'-separated fields.
 */
package org.zenvaro.cse.act.request.publish;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.act.xservices.rt.metaset.Metaset;
import org.zenvaro.cse.act.ontology.OntologyandConceptPublish;
import org.zenvaro.cse.act.toolkit.ConfigFileProvider;
import org.zenvaro.cse.act.toolkit.DataBaseTask;
import org.zenvaro.cse.act.toolkit.TansAct_Files;

/**
 * 发布用户请求的SRT文档，返回RequestID，出错时返回0
 * 
 */
public class RequestPublish {

  /**
   * Holds the template parsed by the latest requestPublish call; when parsing throws, the
   * assignment does not happen and the previous value stays.
   */
  public ServiceRequestTemplate mySRT;
  /**
   * Connection opened in requestPublish and closed on each of its return paths after the ontology
   * check; RecordRequestInfo and GetMinEquivalentClassID use it, so they only work between those
   * two points.
   */
  private DataBaseTask db;

  /*
   * 请求发布
   * 1、SRT转换成Java类
   * 2、验证所涉及到的本体内容
   * 3、记录请求信息
   * 4、生成初始化向量
   * 返回值：若有错误，返回0；若无错误，返回RequestID
   */
  public int requestPublish(Metaset SRT) {
    // 0 is the failure value returned by every failing exit path below.
    int RequestID = 0;
    try {
      mySRT = SRT_Transform(SRT);
    } catch (Exception e) {// SRT解析异常
      e.printStackTrace();
      // A parse error returns here before any connection is opened, so there is nothing to close.
      return RequestID;
    }

    // 验证、存储本体
    // 数据库连接
    db = new DataBaseTask();
    db.connectDB();

    OntologyandConceptPublish OCP = new OntologyandConceptPublish();
    // A result of 0 means the ontologies checked out; any other value skips recording and returns
    // 0.
    int ontologyPublishResult = OCP.download_ontologies(mySRT);
    System.out.println(ontologyPublishResult);
    if (ontologyPublishResult == 0) {
      // 本体没有异常时
      // 记录请求信息
      RequestID = RecordRequestInfo(mySRT);
      // 生成初始化向量
      if (RequestID == 0) {
        // Every exit from here on closes db first, because RecordRequestInfo has already used the
        // connection.
        db.closeDB();
        return 0;
      }
      // Rows written by RecordRequestInfo stay in the tables when vector generation fails; only
      // the return value reports the failure.
      if (!GenerateVector(RequestID, mySRT)) {
        db.closeDB();
        return 0;
      }
      // 数据库断开连接
      db.closeDB();
      return RequestID;
    } else {
      db.closeDB();
      return 0;
    }

  }

  /**
   * SRT解析，并保存为ServiceRequestTemplate类
   * @throws Exception
   */
  public ServiceRequestTemplate SRT_Transform(Metaset SRT) throws Exception {
    // Any exception thrown while building the template propagates to requestPublish, which catches
    // it and returns 0.
    return new ServiceRequestTemplate(SRT);
  }

  /**
   * 记录请求信息，生成RequestID
   * 记录SRT中的所有信息
   */
  private int RecordRequestInfo(ServiceRequestTemplate SRT) {
    // Returned as 0 when the ID cannot be read back, when a QoS metric URL is empty or when a QoS
    // insert throws.
    int RequestID = 0;
    int ontology_id = 0, concept_id = 0;
    // 请求编号，系统生成
    String request_uuid = UUID.randomUUID().toString();

    String sql = "";
    // 最大服务个数
    int max = SRT.MaxServiceNumber;
    // 最低信誉
    float lowest = 100;
    // An empty text keeps the default 100; non-numeric text makes Float.valueOf throw
    // NumberFormatException, which nothing in this class catches.
    if (SRT.lowestReputation.length() > 0) {
      lowest = Float.valueOf(SRT.lowestReputation);
    }// 未指定时默认值100
    // 业务描述信息
    String providerInfo = SRT.BusinessInfo;
    // 基本操作
    RequestOperation operation = SRT.operation;
    // 基本操作的相关信息定义
    String oper_name = "", oper_modelReference = "";
    // Grades default to 1 when the request has no operation; gradeConverse turns the text grades
    // into 1, 2, 3 or -1.
    int match_grade = 1, qos_match_grade = 1;
    ArrayList<String[]> inputList = new ArrayList<String[]>();
    ArrayList<String[]> outputList = new ArrayList<String[]>();
    ArrayList<String[]> qosList = new ArrayList<String[]>();
    ArrayList<String> preconditionList = new ArrayList<String>();
    ArrayList<String> effectList = new ArrayList<String>();
    // Without an operation every list stays empty and the reference is empty, so all five counts
    // are 0 and only the function-info row is written.
    if (operation != null) {
      oper_name = operation.OperationName;
      oper_modelReference = operation.OperationReference;
      match_grade = gradeConverse(operation.Grade);
      qos_match_grade = gradeConverse(operation.QoSGrade);
      inputList = operation.inputList;
      outputList = operation.outputList;
      qosList = operation.QoSList;

      preconditionList = operation.precondition;
      effectList = operation.effect;
    }
    // These counts describe the template's lists as given, not how many of their concepts are
    // later found in ontologyconcept.
    int input_num = inputList.size();
    int output_num = outputList.size();
    int qos_num = qosList.size();
    int pre_num = preconditionList.size();
    int eff_num = effectList.size();

    // 用于存放每个parameter的概念ID
    HashMap<Integer, Integer> inputList_ID = new HashMap<Integer, Integer>();
    HashMap<Integer, Integer> outputList_ID = new HashMap<Integer, Integer>();
    HashMap<Integer, Integer> QoS_Metric_ID = new HashMap<Integer, Integer>();
    HashMap<Integer, Integer> QoS_Unit_ID = new HashMap<Integer, Integer>();
    HashMap<Integer, Integer> effectlist_ID = new HashMap<Integer, Integer>();
    HashMap<Integer, Integer> preconditionlist_ID = new HashMap<Integer, Integer>();
    // 数据库写入请求功能的基本信息
    sql =
        "insert into requestfunctioninfo(Request_UUID,ServiceNum_Max,LowestReputation,Provider_Info,Operation_Name,"
            + "MatchGrade,Input_Num,Output_Num,Precondition_Num,Result_Num,QoSMatchGrade,QoS_Num) values('"
            + request_uuid + "','" + max + "','" + lowest + "','" + escapeSql(providerInfo) + "','"
            + escapeSql(oper_name) + "','" + match_grade + "','" + input_num + "','" + output_num
            + "','" + pre_num + "','"
            + eff_num + "','" + qos_match_grade + "','" + qos_num + "')";
    // The function-info row must be written first because every later row carries the Request_ID
    // it generates.
    db.insertData(sql);

    sql = "select Request_ID from requestfunctioninfo where Request_UUID='" + request_uuid + "'";
    ResultSet rs = db.selectData(sql);// 获得刚写入数据库中的Request_ID
    try {
      // If no row is found, RequestID stays 0 and the rest of the method still runs, so the method
      // returns 0.
      if (rs.next()) {
        RequestID = rs.getInt("Request_ID");
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }

    // 数据库写入QoSMetric信息，若QoS度量为空，则返回0
    int metric_concept_id = 0;// 用于标记QoS在本体中的概念ID，最小概念
    int unit_concept_id = 0;// 用于标记单位在本体中的概念ID，最小概念
    // Each QoS entry is read by index: [0] metric URL, [1] grade text, [2] weight, [3] unit URL,
    // [4] upper limit, [5] lower limit, with "#" marking an absent unit or limit.
    for (int i = 0; i < qosList.size(); i++) {
      // Reset per entry so a metric or unit that is not found does not reuse the previous entry's
      // ID.
      metric_concept_id = 0;
      unit_concept_id = 0;
      // An empty metric ends the method with 0 after the function-info row and any earlier QoS
      // rows are already written.
      if (qosList.get(i)[0] == "") {
        return 0;
      }
      sql =
          "select concept_id from ontologyconcept where concept_url='"
              + escapeSql(qosList.get(i)[0]) + "'";
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          metric_concept_id = rs.getInt("concept_id");
          // Concepts are stored by the smallest ID among their equivalent classes, so equivalent
          // concepts share one ID in every table written below.
          metric_concept_id = GetMinEquivalentClassID(metric_concept_id);
          QoS_Metric_ID.put(i, metric_concept_id);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
      // The unit lookup is skipped for "#" and for an empty unit, leaving unit_concept_id at 0.
      if (qosList.get(i)[3] != "#" && qosList.get(i)[3] != "") {
        sql =
            "select concept_id from ontologyconcept where concept_url='"
                + escapeSql(qosList.get(i)[3]) + "'";
        rs = db.selectData(sql);
        try {
          if (rs.next()) {
            unit_concept_id = rs.getInt("concept_id");
            unit_concept_id = GetMinEquivalentClassID(unit_concept_id);
            QoS_Unit_ID.put(i, unit_concept_id);
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
      // 防止上下限为空的情况发生
      if (qosList.get(i)[3] != "#" && qosList.get(i)[4] != "#" && qosList.get(i)[5] != "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,UpperLimit,LowerLimit,QoS_Unit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + escapeSql(qosList.get(i)[4]) + "','" + escapeSql(qosList.get(i)[5]) + "','"
                + unit_concept_id + "')";
      }
      if (qosList.get(i)[3] == "#" && qosList.get(i)[4] == "#" && qosList.get(i)[5] == "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "')";
      }
      if (qosList.get(i)[3] == "#" && qosList.get(i)[4] != "#" && qosList.get(i)[5] != "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,UpperLimit,LowerLimit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + escapeSql(qosList.get(i)[4]) + "','" + escapeSql(qosList.get(i)[5]) + "')";
      }
      if (qosList.get(i)[3] != "#" && qosList.get(i)[4] == "#" && qosList.get(i)[5] != "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,LowerLimit,QoS_Unit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + escapeSql(qosList.get(i)[5]) + "','" + unit_concept_id + "')";
      }
      if (qosList.get(i)[3] != "#" && qosList.get(i)[4] != "#" && qosList.get(i)[5] == "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,UpperLimit,QoS_Unit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + escapeSql(qosList.get(i)[4]) + "','" + unit_concept_id + "')";
      }
      if (qosList.get(i)[3] != "#" && qosList.get(i)[4] == "#" && qosList.get(i)[5] == "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,QoS_Unit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + unit_concept_id + "')";
      }
      if (qosList.get(i)[3] == "#" && qosList.get(i)[4] == "#" && qosList.get(i)[5] != "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,LowerLimit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + escapeSql(qosList.get(i)[5]) + "')";
      }
      if (qosList.get(i)[3] == "#" && qosList.get(i)[4] != "#" && qosList.get(i)[5] == "#") {
        sql =
            "insert into requestqosinfo(Request_ID,MatchGrade,Weight,QoS_Metric,UpperLimit) values('"
                + RequestID + "','" + gradeConverse(qosList.get(i)[1]) + "','"
                + escapeSql(qosList.get(i)[2]) + "','" + metric_concept_id + "','"
                + escapeSql(qosList.get(i)[4]) + "')";
      }
      try {
        // The row is written only when the metric concept was found; otherwise the entry is
        // skipped without failing the request.
        if (metric_concept_id > 0) {
          db.insertData(sql);
        }
      } catch (Exception e) {
        e.printStackTrace();
        // An exception from the insert ends the method with 0, leaving earlier rows in place.
        return 0;
      }
    }

    // The operation's own concept is recorded only when its reference contains '#' after the first
    // character; it is stored as ParameterType 6 with a blank name.
    if (oper_modelReference.indexOf("#") > 0 && oper_modelReference != "") {
      sql =
          "select concept_id from ontologyconcept where concept_url='"
              + escapeSql(oper_modelReference) + "'";
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          concept_id = rs.getInt("concept_id");
          concept_id = GetMinEquivalentClassID(concept_id);
          sql =
              "insert into requestparameterinfo(Request_ID,ParameterType,ParameterName,"
                  + "Concept_ID) values('" + RequestID + "',6,'" + " " + "','" + concept_id + "')";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    // 数据库写入输入参数的信息
    for (int i = 0; i < inputList.size(); i++) {
      // Input and output entries hold the parameter name at [0] and the concept URL at [1]; an
      // entry with an empty URL or an unknown concept gets no row.
      if (inputList.get(i)[1] != "") {
        sql =
            "select concept_id from ontologyconcept where concept_url='"
                + escapeSql(inputList.get(i)[1]) + "'";
        rs = db.selectData(sql);
        try {
          if (rs.next()) {
            concept_id = rs.getInt("concept_id");
            concept_id = GetMinEquivalentClassID(concept_id);
            inputList_ID.put(i, concept_id);
            sql =
                "insert into requestparameterinfo(Request_ID,ParameterType,ParameterName,"
                    + "Concept_ID) values('" + RequestID + "',1,'" + escapeSql(inputList.get(i)[0])
                    + "','"
                    + concept_id + "')";
            db.insertData(sql);
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }

    // 数据库写入输出结果的信息
    for (int i = 0; i < outputList.size(); i++) {
      if (outputList.get(i)[1] != "") {
        sql =
            "select concept_id from ontologyconcept where concept_url='"
                + escapeSql(outputList.get(i)[1]) + "'";
        rs = db.selectData(sql);
        try {
          if (rs.next()) {
            concept_id = rs.getInt("concept_id");
            concept_id = GetMinEquivalentClassID(concept_id);
            outputList_ID.put(i, concept_id);
            sql =
                "insert into requestparameterinfo(Request_ID,ParameterType,ParameterName,"
                    + "Concept_ID) values('" + RequestID + "',2,'" + escapeSql(outputList.get(i)[0])
                    + "','"
                    + concept_id + "')";
            db.insertData(sql);
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }

    // Preconditions and effects are plain concept URLs, so their rows get an empty ParameterName.
    for (int i = 0; i < preconditionList.size(); i++) {
      sql =
          "select concept_id from ontologyconcept where concept_url='"
              + escapeSql(preconditionList.get(i)) + "'";
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          concept_id = rs.getInt("concept_id");
          concept_id = GetMinEquivalentClassID(concept_id);
          preconditionlist_ID.put(i, concept_id);
          sql =
              "insert into requestparameterinfo(Request_ID,ParameterType,ParameterName,Concept_ID) "
                  + "values('" + RequestID + "',3,'" + "','" + concept_id + "')";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    for (int i = 0; i < effectList.size(); i++) {
      sql =
          "select concept_id from ontologyconcept where concept_url='"
              + escapeSql(effectList.get(i)) + "'";
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          concept_id = rs.getInt("concept_id");
          concept_id = GetMinEquivalentClassID(concept_id);
          effectlist_ID.put(i, concept_id);
          sql =
              "insert into requestparameterinfo(Request_ID,ParameterType,ParameterName,Concept_ID) "
                  + "values('" + RequestID + "',4,'" + "','" + concept_id + "')";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    // 建立RequestID和本体、概念的对应关系
    for (int i = 0; i < inputList.size(); i++) {
      sql =
          "select Ontology_ID from ontologyconcept where Concept_ID="
              + inputList_ID.get(i);
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          ontology_id = rs.getInt(1);
          sql =
              "insert into requestontologymapping (Request_ID,Ontology_ID,Type) " + "values('"
                  + RequestID + "','" + ontology_id + "',1)";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    for (int i = 0; i < outputList.size(); i++) {
      sql =
          "select Ontology_ID from ontologyconcept where Concept_ID="
              + outputList_ID.get(i);
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          ontology_id = rs.getInt(1);
          sql =
              "insert into requestontologymapping (Request_ID,Ontology_ID,Type) " + "values('"
                  + RequestID + "','" + ontology_id + "',2)";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    // These loops visit only the stored keys, while the input and output loops above visit every
    // list index.
    for (int i : preconditionlist_ID.keySet()) {
      sql =
          "select Ontology_ID from ontologyconcept where Concept_ID= "
              + preconditionlist_ID.get(i);
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          ontology_id = rs.getInt(1);
          sql =
              "insert into requestontologymapping (Request_ID,Ontology_ID,Type) " + "values('"
                  + RequestID + "','" + ontology_id + "',3)";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    for (int i : effectlist_ID.keySet()) {
      sql =
          "select Ontology_ID from ontologyconcept where Concept_ID= " + effectlist_ID.get(i);
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          ontology_id = rs.getInt(1);
          sql =
              "insert into requestontologymapping (Request_ID,Ontology_ID,Type) " + "values('"
                  + RequestID + "','" + ontology_id + "',4)";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }

    // Metric and unit mappings both use type 5.
    for (int i = 0; i < qosList.size(); i++) {
      sql =
          "select Ontology_ID from ontologyconcept where Concept_ID= "
              + QoS_Metric_ID.get(i);
      rs = db.selectData(sql);
      try {
        if (rs.next()) {
          ontology_id = rs.getInt(1);
          sql =
              "insert into requestontologymapping (Request_ID,Ontology_ID,Type) " + "values('"
                  + RequestID + "','" + ontology_id + "',5)";
          db.insertData(sql);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
      // Units marked "#" get no mapping; QoS_Unit_ID has entries only for units whose lookup
      // succeeded.
      if (qosList.get(i)[3] != "#") {
        sql =
            "select Ontology_ID from ontologyconcept where Concept_ID= "
                + QoS_Unit_ID.get(i);
        rs = db.selectData(sql);
        try {
          if (rs.next()) {
            ontology_id = rs.getInt(1);
            sql =
                "insert into requestontologymapping (Request_ID,Ontology_ID,Type) "
                    + "values('" + RequestID + "','" + ontology_id + "',5)";
            db.insertData(sql);
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }
    return RequestID;
  }

  /**
   * Doubles backslashes and single quotes so the value can sit inside a quoted SQL literal, e.g.
   * it's becomes it''s and a\b becomes a\\b; null is returned as null.
   */
  private static String escapeSql(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Matching is exact and case-sensitive, so "exact" gives -1; a null grade throws
   * NullPointerException.
   */
  private int gradeConverse(String grade) {
    if (grade.equals("Exact"))
      return 1;
    else if (grade.equals("SemiExact"))
      return 2;
    else if (grade.equals("Fuzzy"))
      return 3;
    else
      return -1;
  }

  /**
   * 生成TXT文件
   */
  public boolean GenerateVector(int RequestID, ServiceRequestTemplate template) {
    // 数据库连接
    DataBaseTask db = new DataBaseTask();
    // Uses its own connection rather than the db field; the finally block closes it whether or not
    // generation succeeds.
    db.connectDB();
    TansAct_Files Vector = new TansAct_Files();
    ConfigFileProvider cfp = new ConfigFileProvider();
    // The file name is the path followed directly by the ID, e.g. "/data/req/" and 42 give
    // "/data/req/42.txt", so the configured path needs its trailing separator.
    String path = cfp.getRequestSavePath();// 得到config中的请求向量存储路径
    try {
      // A request with no operation writes no file and still returns true.
      if (template.operation != null) {
        // endsWith sends both "Exact" and "SemiExact" to ExactVector; "Fuzzy" and any other grade
        // go to FuzzyVector.
        if (template.operation.Grade.endsWith("Exact")) {
          // 生成精确匹配的vector
          String vectors = ExactVector(RequestID, db);
          String fileName = path + RequestID + ".txt";
          Vector.newFile(fileName, vectors);
        } else {
          // 生成模糊匹配的vector
          String vectors = FuzzyVector(RequestID, db);
          String fileName = path + RequestID + ".txt";
          Vector.newFile(fileName, vectors);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception, including one from writing the file, reports failure as false.
      return false;
    } finally {
      db.closeDB();
    }

    return true;
  }

  /**
   * 对模糊匹配的Request生成初始化信息向量
   * 不计联合出现概率
   */
  public String FuzzyVector(int request_id, DataBaseTask db) {
    // 查询request中的基本操作
    String Select_parameters =
        "select * from requestparameterinfo where Request_ID= " + request_id;
    // Both queries run before either result is read; the casts need selectData to return an object
    // of the MySQL driver's ResultSet type, or a ClassCastException is thrown.
    String Select_QoS = "select * from requestqosinfo where Request_ID= " + request_id;
    ResultSet rs_parameters = (com.mysql.jdbc.ResultSet) db.selectData(Select_parameters);
    String parameters = "";
    String parameters_String = "";
    ResultSet rs_QoS = (com.mysql.jdbc.ResultSet) db.selectData(Select_QoS);
    String QoS = "";
    ArrayList<String> paraList = new ArrayList<String>();
    try {
      // Each parameter row becomes one item in paraList, in the order the rows come back.
      while (rs_parameters.next()) {
        int type = rs_parameters.getInt("ParameterType");
        int concept_id = rs_parameters.getInt("Concept_ID");
        String Select_Onto_ID =
            "select Ontology_ID, Direct_SubClasses, Direct_SuperClasses from ontologyconcept where Concept_ID= "
                + concept_id;
        ResultSet Onto_ID = (com.mysql.jdbc.ResultSet) db.selectData(Select_Onto_ID);
        int ontology_id = 0;
        // The return of next() is not checked, so the concept must have a row in ontologyconcept
        // or the read below throws SQLException.
        Onto_ID.next();
        ontology_id = Onto_ID.getInt("Ontology_ID");

        String subclassList = null;
        String superclassList = null;
        // Direct_SubClasses holds comma-separated concept IDs; an empty value leaves subclassList
        // null.
        String Direct_SubClasses = Onto_ID.getString("Direct_SubClasses");
        ArrayList<Integer> SubClasses = new ArrayList<Integer>();
        if (Direct_SubClasses.length() > 0 && !Direct_SubClasses.equals("")) {
          String[] concept_ID_List = Direct_SubClasses.split(",");
          for (int i = 0, j = concept_ID_List.length; i < j; i++) {
            if (Integer.parseInt(concept_ID_List[i]) > 0) {
              SubClasses.add(Integer.parseInt(concept_ID_List[i]));
            }
          }
          // Commas become dots because commas already separate the concept ID from its bracketed
          // lists in the item.
          if (Direct_SubClasses.indexOf(",") > 0) {
            subclassList = Direct_SubClasses.replace(",", ".");
          } else {
            subclassList = Direct_SubClasses;
          }
        }

        String Direct_SuperClasses = Onto_ID.getString("Direct_SuperClasses");
        ArrayList<Integer> SuperClasses = new ArrayList<Integer>();
        if (Direct_SuperClasses.length() > 0 && !Direct_SuperClasses.equals("")) {
          String[] concept_ID_List = Direct_SuperClasses.split(",");
          for (int i = 0, j = concept_ID_List.length; i < j; i++) {
            if (Integer.parseInt(concept_ID_List[i]) > 0) {
              SuperClasses.add(Integer.parseInt(concept_ID_List[i]));
            }
          }
          if (Direct_SuperClasses.indexOf(",") > 0) {
            superclassList = Direct_SuperClasses.replace(",", ".");
          } else {
            superclassList = Direct_SuperClasses;
          }
        }

        String concept_id_list = "";
        // Example for concept 20 with subclasses "12,15" and superclass "3": "20,[12.15],[3];";
        // with only the superclass "20,[],[3];"; with only the subclasses "20,[12.15];"; with
        // neither "20;".
        if (subclassList != null && superclassList != null) {
          concept_id_list = concept_id + ",[" + subclassList + "],[" + superclassList + "];";
        } else if (subclassList == null && superclassList != null) {
          concept_id_list = concept_id + ",[],[" + superclassList + "];";
        } else if (subclassList != null && superclassList == null) {
          concept_id_list = concept_id + ",[" + subclassList + "];";
        } else if (subclassList == null && superclassList == null) {
          concept_id_list = concept_id + ";";
        }

        // Stored codes map to vector prefixes: input 1, output 0, precondition 3, effect 4, and
        // operation 6 becomes 5; QoS items use 2.
        switch (type) {
          case 1:// 输入
            parameters = "1:" + ontology_id + ":" + concept_id_list;
            break;
          case 2:// 输出
            parameters = "0:" + ontology_id + ":" + concept_id_list;
            break;
          case 3:// 前置
            parameters = "3:" + ontology_id + ":" + concept_id_list;
            break;
          case 4:// 效果
            parameters = "4:" + ontology_id + ":" + concept_id_list;
            break;
          case 6:// 基本操作
            parameters = "5:" + ontology_id + ":" + concept_id_list;
            break;
          default:
            break;
        }
        paraList.add(parameters);
      }
      int jj = paraList.size();
      for (int kk = 0; kk < jj; kk++) {
        String temp = paraList.get(kk);
        // The trailing ';' is dropped and '#' ends the item, e.g. "1:7:20;" becomes "1:7:20#".
        parameters_String += temp.substring(0, temp.length() - 1) + "#";
      }

      // 接下来是QoS写向量的部分
      while (rs_QoS.next()) {
        int Metric_id = rs_QoS.getInt("QoS_Metric");
        int Unit_id = rs_QoS.getInt("QoS_Unit");
        float upperlim = rs_QoS.getFloat("UpperLimit");
        float lowerlim = rs_QoS.getFloat("LowerLimit");
        int MatchGrade = rs_QoS.getInt("MatchGrade");
        float Weight = rs_QoS.getFloat("Weight");

        int Unit_onto_id = 0;
        String Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= " + Metric_id;
        ResultSet Ontology_ID = (com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
        Ontology_ID.next();
        int Metric_onto_id = Ontology_ID.getInt("Ontology_ID");
        // A unit ID of 0 means no unit and keeps the unit ontology at 0.
        if (Unit_id != 0) {
          Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= " + Unit_id;
          Ontology_ID = (com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
          Ontology_ID.next();
          Unit_onto_id = Ontology_ID.getInt("Ontology_ID");
        }
        QoS =
            QoS + "2:" + Metric_onto_id + ":" + Unit_onto_id + ":" + Metric_id
                + ";" + Unit_id + ";" + upperlim + ";" + lowerlim + ";" + MatchGrade + ";"
                + Weight + "#";
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    // Parameter items come before QoS items, and both end in '#'.
    return (parameters_String + QoS);
  }

  /**
   * 获取该概念的最小等价类概念ID
   */
  public int GetMinEquivalentClassID(int ConceptID) {
    // Reads through the db field, so it only works while requestPublish's connection is open.
    String Select_Equivalent =
        "select Equivalent from ontologyconcept where Concept_ID = " + ConceptID;
    ResultSet Equivalent_List = (com.mysql.jdbc.ResultSet) db.selectData(Select_Equivalent);

    try {
      // Equivalent holds comma-separated concept IDs, and the result is the smallest of ConceptID
      // and those IDs, e.g. 40 with "35,52" gives 35; no row or an empty list returns the input
      // unchanged.
      if (Equivalent_List.next()) {
        String EquivalentClasses = Equivalent_List.getString("Equivalent");
        if (EquivalentClasses.length() > 0) {
          String[] concept_ID_List = EquivalentClasses.split(",");
          for (int i = 0, j = concept_ID_List.length; i < j; i++) {
            if (Integer.parseInt(concept_ID_List[i]) < ConceptID) {
              ConceptID = Integer.parseInt(concept_ID_List[i]);
            }
          }
        }
        return ConceptID;
      } else {
        return ConceptID;
      }
    } catch (NumberFormatException e) {
      // A non-numeric entry stops the scan and returns the smallest ID found before it.
      e.printStackTrace();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return ConceptID;
  }

  /**
   * 对精确匹配的Request生成初始化信息向量
   */
  public String ExactVector(int request_id, DataBaseTask db) {
    // 查询request中的基本操作
    String Select_parameters =
        "select * from requestparameterinfo where Request_ID= " + request_id;
    // Same queries and casts as FuzzyVector, but each concept is encoded with a count instead of
    // its sub- and superclass lists.
    String Select_QoS = "select * from requestqosinfo where Request_ID= " + request_id;
    ResultSet rs_parameters = (com.mysql.jdbc.ResultSet) db.selectData(Select_parameters);
    String parameters = "";
    String parameters_String = "";
    ResultSet rs_QoS = (com.mysql.jdbc.ResultSet) db.selectData(Select_QoS);
    String QoS = "";
    ArrayList<String> paraList = new ArrayList<String>();
    try {
      while (rs_parameters.next()) {
        int type = rs_parameters.getInt("ParameterType");
        int concept_id = rs_parameters.getInt("Concept_ID");
        String Select_Onto_ID =
            "select Ontology_ID from ontologyconcept where Concept_ID= " + concept_id;
        ResultSet Onto_ID = (com.mysql.jdbc.ResultSet) db.selectData(Select_Onto_ID);
        Onto_ID.next();
        int ontology_id = Onto_ID.getInt("Ontology_ID");
        switch (type) {
          case 1:// 输入
            // Items start as "type:ontology:concept,1;", e.g. input concept 20 in ontology 7 gives
            // "1:7:20,1;".
            parameters = "1:" + ontology_id + ":" + concept_id + "," + 1 + ";";
            break;
          case 2:// 输出
            parameters = "0:" + ontology_id + ":" + concept_id + "," + 1 + ";";
            break;
          case 3:// 前置
            parameters = "3:" + ontology_id + ":" + concept_id + "," + 1 + ";";
            break;
          case 4:// 效果
            parameters = "4:" + ontology_id + ":" + concept_id + "," + 1 + ";";
            break;
          case 6:// 基本操作
            parameters = "5:" + ontology_id + ":" + concept_id + "," + 1 + ";";
            break;
          default:
            break;
        }
        // part_para is the "type:ontology:" prefix, e.g. "1:7:", used to find an existing item to
        // merge into.
        int i = parameters.indexOf(":" + concept_id + ",");
        String part_para = parameters.substring(0, i + 1);
        int j = paraList.size();
        int k = 0;
        // 同类型同本体的项合并，相同概念则计数加一
        while (k < j) {
          if (paraList.get(k).indexOf(part_para) == 0) {
            String temp = paraList.get(k);
            // The concept is found only at an item's start, just after ':' or ';'.
            int n = temp.replace(':', ';').indexOf(";" + concept_id + ",") + 1;
            // Example: item "1:7:20,1;25,1;" and concept 25 give n 9, head "1:7:20,1;" and tail
            // "25,1;", so the count rises to 2 and the item becomes "1:7:20,1;25,2;".
            if (n > 0) {
              String head = temp.substring(0, n);
              String tail = temp.substring(n);
              int m = tail.indexOf(",");
              int l = tail.indexOf(";");
              int num = Integer.parseInt(tail.substring(m + 1, l)) + 1;
              temp = head + concept_id + "," + num + tail.substring(l);
            } else {
              // A concept new to the item is appended, e.g. "1:7:20,1;" plus concept 25 gives
              // "1:7:20,1;25,1;".
              temp += concept_id + "," + 1 + ";";
            }
            // The merged item is moved to the end of the list, so item order follows the latest
            // update, not first appearance.
            paraList.remove(k);
            paraList.add(temp);
            // "NULL" marks the row as merged so it is not added again as a separate item below.
            parameters = "NULL";
            break;
          }
          k = k + 1;
        }
        if (parameters != "NULL") {
          paraList.add(parameters);
        }
      }
      int jj = paraList.size();
      for (int kk = 0; kk < jj; kk++) {
        String temp = paraList.get(kk);
        // As in FuzzyVector, the final ';' becomes '#', e.g. "1:7:20,1;25,2#".
        parameters_String += temp.substring(0, temp.length() - 1) + "#";
      }

      // 接下来是QoS写向量的部分
      while (rs_QoS.next()) {
        int Metric_id = rs_QoS.getInt("QoS_Metric");
        int Unit_id = rs_QoS.getInt("QoS_Unit");
        float upperlim = rs_QoS.getFloat("UpperLimit");
        float lowerlim = rs_QoS.getFloat("LowerLimit");
        int MatchGrade = rs_QoS.getInt("MatchGrade");
        float Weight = rs_QoS.getFloat("Weight");

        int Unit_onto_id = 0;
        String Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= " + Metric_id;
        ResultSet Ontology_ID = (com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
        Ontology_ID.next();
        int Metric_onto_id = Ontology_ID.getInt("Ontology_ID");
        if (Unit_id != 0) {
          Onto_ID = "select Ontology_ID from ontologyconcept where Concept_ID= " + Unit_id;
          Ontology_ID = (com.mysql.jdbc.ResultSet) db.selectData(Onto_ID);
          Ontology_ID.next();
          Unit_onto_id = Ontology_ID.getInt("Ontology_ID");
        }
        QoS =
            QoS + "2:" + Metric_onto_id + ":" + Unit_onto_id + ":" + Metric_id
                + ";" + Unit_id + ";" + upperlim + ";" + lowerlim + ";" + MatchGrade + ";"
                + Weight + "#";
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return (parameters_String + QoS);
  }
}
