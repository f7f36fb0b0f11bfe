-- XSSD Registry schema (MariaDB/MySQL), loaded by setup.sh.
-- An unset QoS limit reads back as +/-3.40282E38, the marks of an open limit in QoS_Similarity.

CREATE TABLE IF NOT EXISTS providerinfo (
  Provider_ID INT AUTO_INCREMENT PRIMARY KEY,
  Provider_UUID VARCHAR(64),
  Provider_URL VARCHAR(255),
  Provider_ServiceNum INT
);

CREATE TABLE IF NOT EXISTS servicemetadata (
  Service_ID INT AUTO_INCREMENT PRIMARY KEY,
  Service_UUID VARCHAR(64),
  SemanticFile_NS VARCHAR(255),
  Provider_ID INT,
  Publish_Time DATETIME,
  WSDL_Address VARCHAR(255),
  Enable INT
);

CREATE TABLE IF NOT EXISTS servicefunctioninfo (
  Operation_ID INT AUTO_INCREMENT PRIMARY KEY,
  Service_ID INT,
  Operation_UUID VARCHAR(64),
  ServiceName VARCHAR(255),
  OperationName VARCHAR(255),
  Comment VARCHAR(100),
  Input_Num INT,
  Output_Num INT,
  Precondition_Num INT,
  Effect_Num INT,
  QoS_Num INT
);

CREATE TABLE IF NOT EXISTS serviceparameterinfo (
  Service_ID INT,
  Operation_ID INT,
  Parameter_Type INT,
  Parameter_Name VARCHAR(32),
  Concept_ID INT
);

CREATE TABLE IF NOT EXISTS serviceqosinfo (
  Service_ID INT,
  Operation_ID INT,
  QoS_Metric INT,
  UpperLimit FLOAT DEFAULT 3.40282E38,
  LowerLimit FLOAT DEFAULT -3.40282E38,
  QoS_Unit INT
);

CREATE TABLE IF NOT EXISTS serviceontologymapping (
  Operation_ID INT,
  Ontology_ID INT,
  Type INT
);

CREATE TABLE IF NOT EXISTS domainontology (
  Ontology_ID INT AUTO_INCREMENT PRIMARY KEY,
  Base VARCHAR(255),
  NameSpace VARCHAR(255),
  Ontology_UUID VARCHAR(64),
  Version_Info VARCHAR(32),
  LastVersion_Time DATETIME,
  LastVersion_LocalAddr VARCHAR(255),
  Accessibility BOOLEAN,
  Concept_Num INT
);

CREATE TABLE IF NOT EXISTS ontologyconcept (
  Concept_ID INT AUTO_INCREMENT PRIMARY KEY,
  Ontology_ID INT,
  Concept_UUID VARCHAR(64),
  Concept_URL VARCHAR(255),
  Direct_SubClasses TEXT,
  Direct_SuperClasses TEXT,
  Equivalent TEXT,
  INDEX (Concept_URL)
);

CREATE TABLE IF NOT EXISTS ontologymapping (
  DomainOntology_ID INT,
  ReferencedOntology_ID INT
);

CREATE TABLE IF NOT EXISTS requestfunctioninfo (
  Request_ID INT AUTO_INCREMENT PRIMARY KEY,
  Request_UUID VARCHAR(64),
  ServiceNum_Max INT,
  LowestReputation FLOAT,
  Provider_Info VARCHAR(255),
  Operation_Name VARCHAR(255),
  MatchGrade INT,
  Input_Num INT,
  Output_Num INT,
  Precondition_Num INT,
  Result_Num INT,
  QoSMatchGrade INT,
  QoS_Num INT
);

CREATE TABLE IF NOT EXISTS requestparameterinfo (
  Request_ID INT,
  ParameterType INT,
  ParameterName VARCHAR(255),
  Concept_ID INT
);

CREATE TABLE IF NOT EXISTS requestqosinfo (
  Request_ID INT,
  MatchGrade INT,
  Weight FLOAT,
  QoS_Metric INT,
  UpperLimit FLOAT DEFAULT 3.40282E38,
  LowerLimit FLOAT DEFAULT -3.40282E38,
  QoS_Unit INT
);

CREATE TABLE IF NOT EXISTS requestontologymapping (
  Request_ID INT,
  Ontology_ID INT,
  Type INT
);
