package com.eg;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class EgDbInfo extends EgConfigInfo {

  public static String targetHostColumn="TRGT_HOST";
  public static String portNoColumn="PORT_NO";
  public static String siteNameColumn="SITE_NAME";
  public static String infoColumn="INFO";
  public static String measurementEndTimeColumn="MSMT_TIME_END";
  public static String measurementHostColumn="MSMT_HOST";

  // field size used when no size is defined for a test
  public static int default_size_defined=512;

  // maps a test name to its defined field size
  public static Hashtable htSizeOfTests=null;

  public static boolean isOraAdapter=false;
  public static boolean isSqlAdapter=false;

  private static final Hashtable BLOB_MAPPING = new Hashtable();

  private static final String insertToBTMUserExperience = "insertToBTMUserExperience";
  private static final String insertToDDDTable = "insertToDDDTable";
  EgAPMInfo apm = null;

  // this method places the test fields into a DDD table
  public int insertToDDDTable(String tableName, String[] splits, String colNamesStr,
                              Connection connection, boolean commit, String test, String[] columnTypeString){

    if (connection == null)
      return 1;

    boolean apmTest = apm.isAPMTest(tableName);

    // column types and column names actually used for the insert
    String[] tempColumnTypes = null;
    String tempColumns = null;
    int blobIndex=-999;

    // for APM tests, replace the user name with the one mapped to the session
    if (apmTest) {

      String mid = splits[25];

      String mname = splits[40];

      String snm = splits [51];

      splits[40] = APMSessionUserMapping.getInstance().getUserName(snm, mid, mname);

      snm = "-";
      splits[51] = snm;

    }

    // move the BLOB column to the last position
    if (apmTest && !columnTypeString[columnTypeString.length - 1].equals("BLOB")) {
      ArrayList solutions =(ArrayList)BLOB_MAPPING.get(tableName);
      if (solutions != null) {
        tempColumnTypes=(String[])solutions.get(0);
        tempColumns=(String)solutions.get(1);
        blobIndex=((Integer)solutions.get(2)).intValue();
      } else {
        blobIndex = getBLOBColumnIndex(columnTypeString);

        if (blobIndex > -1) {
          tempColumnTypes=modifyBLOBColumnPosition(columnTypeString,blobIndex);
          tempColumns=modifiedFields(colNamesStr,blobIndex);
          ArrayList list = new ArrayList();
          list.add(tempColumnTypes);
          list.add(tempColumns);
          list.add(new Integer(blobIndex));
          BLOB_MAPPING.put(tableName, list);
        }
      }

      if (blobIndex > -1) {
        int lSplits = splits.length;
        String blobstr = splits[blobIndex + 10];
        splits[blobIndex + 10] = splits[lSplits - 1];
        splits[lSplits - 1] = blobstr;
      } else {

        tempColumnTypes = columnTypeString;
        tempColumns = colNamesStr;
      }

      String name = splits[4];
      String timeStamp = splits [8];
      String value = splits[10];
      if(name.indexOf("Entry_") <= -1){
        insertToBTMUserExperience(name,test,value,tableName,connection,commit);
      }

    } else {
      tempColumnTypes = columnTypeString;
      tempColumns = colNamesStr;
    }

    PreparedStatement prepStmt = null;

    String tableName1 = tableName + "_DDD";
    StringBuffer insertQuery = new StringBuffer();

    StringTokenizer tempCol = new StringTokenizer(tempColumns, ",");

    int noCols = tempCol.countTokens();

    insertQuery.append("INSERT INTO " + tableName1);

    if (isSqlAdapter){
      insertQuery.append(" WITH (ROWLOCK) " );
    }

    insertQuery.append(" (").append(tempColumns).append(") VALUES (");

    for(int i=1;i<=noCols;i++ ) {
      insertQuery.append("?");
      if (i != noCols) insertQuery.append(",");
    }
    insertQuery.append(")");

    try {

      prepStmt = connection.prepareStatement(translateForDoubleByte(insertQuery.toString(),true));
      int paramNo = 1;
      long measureTimeTpl =  getTimeInMillis(test);
      Timestamp stamp = new Timestamp(measureTimeTpl);
      //set up the first 8 fields
      for (int index = 0; index < 8; index++){
        prepStmt.setString(paramNo,splits[index]);
        paramNo ++;
      }
      // set up the time based fields
      prepStmt.setTimestamp(paramNo,stamp);
      paramNo ++;
      prepStmt.setInt(paramNo, Integer.parseInt(splits[9]));
      paramNo ++;
      int index = 10;
      for (int indexOfColumnTypes = 0; indexOfColumnTypes < tempColumnTypes.length; indexOfColumnTypes++){
        String valueType = tempColumnTypes[indexOfColumnTypes];
        if (valueType.equalsIgnoreCase("STRING")){
          prepStmt.setString(paramNo,splits[index]);
        } else if (valueType.equalsIgnoreCase("DATE")){
          long time = Long.parseLong(splits[index]);
          prepStmt.setTimestamp(paramNo,new Timestamp(time));
        } else if (valueType.equalsIgnoreCase("INTEGER")){
          prepStmt.setInt(paramNo,Integer.parseInt(splits[index]));
        } else if (valueType.equalsIgnoreCase("DOUBLE")){
          prepStmt.setDouble(paramNo,Double.parseDouble(splits[index]));
        } else if (valueType.equalsIgnoreCase("BLOB")){
          byte[] blobData = getBLOBData(tableName1,splits[index]);
          prepStmt.setBytes(paramNo,blobData);
        }
        paramNo ++;
        index ++;
      }

      prepStmt.executeUpdate();

      commitConnection(commit, connection);
      closeStmt(prepStmt);
      updateStatistics(insertQuery.toString(), 1, insertToDDDTable, tableName1,tableName,splits[4],7);
      return 0;

    } catch(Exception e) {

      closeStmt(prepStmt);

      e.printStackTrace();

      String ex = e.toString().toLowerCase();

      if(ex.indexOf("data truncation") >= 0){
        System.out.println(" data truncation error in insertToOtherTable");
        System.out.println(" String[] values :" + Arrays.asList(splits));
      }

      if(isOraAdapter){
        if (ex.indexOf("unique constraint")<0 && ex.indexOf("sqlrecoverableexception")<0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + insertQuery.toString());
        }
      }else{
        if (ex.indexOf("duplicate key") < 0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + insertQuery.toString());
        }
      }


      String err = e.getMessage().toLowerCase();
      if (isOraAdapter){

        //In case of Oracle
        //If the update is due to unique constraint error then the error string will
        //have the error code ORA-00001.
        updateStatistics(insertQuery.toString(), 0, insertToDDDTable, eStack(e), tableName1,e.getMessage(),tableName,splits[4],7);
        if(err.indexOf("unique constraint") >= 0) {
          return 2;
        } else if(err.indexOf("ora-00001") >= 0) {
          return 2;
        } else if(err.indexOf("unable to extend") >= 0) {
          return 4;
        }
      } else {

        updateStatistics(insertQuery.toString(), 0, insertToDDDTable, eStack(e), tableName1,e.getMessage(),tableName,splits[4],7);

        //In case of MicroSoft SQL Server
        if(err.indexOf("filegroup is full") >= 0){
          return 4;
        } else if(err.indexOf("timed out") >= 0){
          return 4;
        } else if (err.indexOf("violation of primary key") >= 0) {
          return 2;
        } else if (err.indexOf("insert duplicate key") >= 0) {
          return 2;
        }
      }
    }
    return 2;
  }

  private static String modifiedFields(String columnStr, int blobIndex) {
    StringTokenizer temp = new StringTokenizer(columnStr, ",");
    int count = temp.countTokens();
    String[] splits = new String[count];
    int index = 0;
    while (temp.hasMoreTokens()) {
      splits[index] = temp.nextToken();
      index++;
    }
    String blobstr = splits[blobIndex + 10];
    splits[blobIndex + 10] = splits[count - 1];
    splits[count - 1] = blobstr;
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < splits.length - 1; i++) {
      str.append(splits[i]).append(",");
    }
    str.append(blobstr);
    return str.toString();
  }

  private static String[] modifyBLOBColumnPosition(String[] columnTypeString, int blobIndex) {
    int length = columnTypeString.length;
    String[] temp = new String[length];
    for (int i = 0; i < length; i++) {
      temp[i] = columnTypeString[i];
    }
    String blobString = temp[blobIndex];
    temp[blobIndex] = temp[length -1];
    temp[length -1] = blobString;
    return temp;
  }

  private static int getBLOBColumnIndex(String[] columnTypeString) {
    int blobIndex = -999;
    int length = columnTypeString.length;
    for (int i = 0; i < length; i++) {
      String str = columnTypeString[i];
      if (str.equals("BLOB")) {
        blobIndex = i;
        break;
      }
    }
    return blobIndex;
  }

  // inserts the values into the DDD table with a plain statement
  public int insertToDDDTable(String tableName, String[] splits,
                              String colNamesStr, Connection connection,
                              boolean commit){

    if (connection == null)
      return 1;

    String query = null;
    Statement stmt = null;

    String tableName1 = tableName;
    if(!tableName1.equalsIgnoreCase("eg_ud_measure")
        && !tableName1.equalsIgnoreCase("eg_ud_ud_measure")){
      tableName1 = tableName + "_DDD";
    }

    try {
      stmt = connection.createStatement();
      query = "INSERT into "+tableName1;

      if (isSqlAdapter){
        query = query + " WITH (ROWLOCK) ";
      }

      query = query + " (" + colNamesStr + ")" + " values (";

      for(int i=0;i<splits.length;i++){

        if(!isDDDDateValue(splits[i])){
          query = query + "'"+splits[i].replace("'", "''") + "'" ;
        } else {
          query = query + splits[i] ;
        }

        if(i != splits.length - 1 ){
          query = query+",";
        } else {
          query = query+")";
        }

      }

      query=translateForDoubleByte(query,true);
      stmt.executeUpdate(query);

      commitConnection(commit, connection);
      closeStmt(stmt);
      updateStatistics(query,1,insertToDDDTable,tableName1,tableName,splits[4],5);
      return 0;

    } catch(Exception e2) {
      String ex = e2.toString().toLowerCase();
      if (ex.indexOf("data truncation") >= 0) {

        try{
          query = getQueryAfterTruncate(tableName1,splits,colNamesStr,connection);
          query=translateForDoubleByte(query,true);
          stmt.executeUpdate(query);
          updateStatistics(query,1,insertToDDDTable,tableName1,tableName,splits[4],5);
          if (commit) {
            try {
              if (!connection.getAutoCommit()) {
                connection.commit();
              }
            } catch (Exception ce) {}
          }
          closeStmt(stmt);
          return 0;

        }catch(Exception elist){
          System.out.println("Exception While Truncation "+ tableName1);
          elist.printStackTrace();
        }
      }

      // retry with decimal values rounded to 4 places
      if(true || ex.indexOf("error converting data type") >= 0){
        query = "INSERT into "+tableName1;

        if (isSqlAdapter){
          query = query + " WITH (ROWLOCK) ";
        }

        query = query + " (" + colNamesStr + ")" + " values (";

        for(int i=0;i<splits.length;i++){
          if(!isDateValue(splits[i])){
            String spv = splits[i];
            if(i > 7){
              double spvd = -5;
              if(spv.indexOf(".") >= 0){
                try {
                  spv = round(Double.parseDouble(spv),4);
                } catch (Exception qw){
                  spv=splits[i];
                }
              }
            }
            query = query + "'"+spv.replace("'", "''") + "'" ;
          }else{
            query = query + splits[i] ;
          }

          if(i != splits.length - 1 ){
            query = query+",";
          } else {
            query = query+")";
          }
        }

        query=translateForDoubleByte(query,true);
        try {
          stmt.executeUpdate(query);
          commitConnection(commit, connection);
          closeStmt(stmt);
          updateStatistics(query,1,insertToDDDTable,tableName1,tableName,splits[4],5);
          return 0;
        } catch(Exception siw){

          String exSql = siw.toString();
          if(exSql != null && exSql.indexOf("SQLException") > 0 && exSql.indexOf("Invalid state") > 0 ){
            EgInstallInfo.inValidConnections.put(connection,"1");
          }
          ex=exSql.toLowerCase();

        }

      }

      commitConnection(commit, connection);
      closeStmt(stmt);

      if (isOraAdapter){
        if (ex.indexOf("unique constraint")<0 && ex.indexOf("sqlrecoverableexception")<0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + query);
        }
      }else{
        if (ex.indexOf("duplicate key") < 0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + query);
        }
      }

      String err = e2.getMessage().toLowerCase();
      if (isOraAdapter){

        //In case of Oracle
        //If the update is due to unique constraint error then the error string will
        //have the error code ORA-00001.
        updateStatistics(query,0,insertToDDDTable,eStack(e2),tableName1,e2.getMessage(),tableName,splits[4],5);
        if(err.indexOf("unique constraint") >= 0) {
          return 2;
        } else if(err.indexOf("ora-00001") >= 0) {
          return 2;
        } else if(err.indexOf("unable to extend") >= 0) {
          return 4;
        }
      } else {
        //In case of MicroSoft SQL Server

        updateStatistics(query,0,insertToDDDTable,eStack(e2),tableName1,e2.getMessage(),tableName,splits[4],5);

        if(err.indexOf("filegroup is full") >= 0){
          return 4;
        } else if(err.indexOf("timed out") >= 0){
          return 4;
        } else if (err.indexOf("violation of primary key") >= 0) {
          return 2;
        } else if (err.indexOf("insert duplicate key") >= 0) {
          return 2;
        }
      }
      return 2;
    }

  }

  public static String checkForVarChar(String query){

    int strValInd = 0;
    int strValInd1 = 0;

    StringBuffer correctedQuery = new StringBuffer();
    while(query.indexOf("varchar",strValInd) != -1 || query.indexOf("VARCHAR",strValInd) != -1){

      if((query.indexOf("varchar",strValInd) != -1 && query.indexOf("VARCHAR",strValInd) != -1 )){

        if(query.indexOf("varchar",strValInd) > query.indexOf("VARCHAR",strValInd)){
          strValInd1 = query.indexOf("VARCHAR",strValInd);
        } else if(query.indexOf("VARCHAR",strValInd) > query.indexOf("varchar",strValInd)){
          strValInd1 = query.indexOf("varchar",strValInd);
        }

      } else if(query.indexOf("varchar",strValInd) == -1){
        strValInd1 = query.indexOf("VARCHAR",strValInd);
      } else if(query.indexOf("VARCHAR",strValInd) == -1){
        strValInd1 = query.indexOf("varchar",strValInd);
      }

      String substrval = query.substring(strValInd1-1,strValInd1);
      if(substrval.equalsIgnoreCase("N")){
        String substring = query.substring(strValInd,strValInd1);
        String substring1 = query.substring(strValInd1 + 7);
        if(strValInd1 != -1 && strValInd1 + 7 <= query.length()){
          correctedQuery.append(substring+"VARCHAR");
        }else{
          correctedQuery.append(substring+"VARCHAR"+substring1);
        }
      }else{
        String substring = query.substring(strValInd,strValInd1);
        String substring1 = query.substring(strValInd1 + 7);
        if(strValInd1 != -1 && strValInd1 + 7 <= query.length()){
          correctedQuery.append(substring+"NVARCHAR");
        }else{
          correctedQuery.append(substring+"NVARCHAR"+substring1);
        }

      }

      strValInd = strValInd1 + 7;
    }

    correctedQuery.append(query.substring(strValInd));

    if(correctedQuery.length() == 0){
      return query;
    }else{
      return correctedQuery.toString();
    }
  }

  public boolean updateConfigTableEndTime(String tableName, String[] splits,
                                          Connection connection){

    boolean updated=false;
    int index=0;

    if(splits.length < 6) return updated;

    String updateQuery="UPDATE " + tableName;

    if (isSqlAdapter){
      updateQuery = updateQuery + " WITH (ROWLOCK) ";
    }

    // the end time is written as given, the key values are bound as parameters
    updateQuery= updateQuery + " SET " + this.measurementEndTimeColumn + "=" + splits[5]
                 + " WHERE " + this.targetHostColumn + "=?"
                 + " and " + this.portNoColumn + "=?"
                 + " and " + this.siteNameColumn + "=?"
                 + " and " + this.infoColumn + "=?"
                 + " and " + this.measurementHostColumn + "=?"
                 + " and " + this.measurementEndTimeColumn + " IS NULL";

    PreparedStatement stmt = null;
    try {

      stmt = connection.prepareStatement(updateQuery);
      for (int param = 0; param < 5; param++) {
        stmt.setString(param + 1, splits[param]);
      }
      stmt.executeUpdate();
      updated = true;

    }
    catch (Exception e) {

      e.printStackTrace();
      String exSql = e.toString();

      if(exSql != null && exSql.indexOf("SQLException") > 0 && exSql.indexOf("Invalid state") > 0 ){
        EgInstallInfo.inValidConnections.put(connection,"1");
      }

    }
    finally {
      try {
        if (!connection.getAutoCommit()) {
          connection.commit();
        }
      } catch (Exception qwe){}
      try{
        if (stmt != null)
          stmt.close();
      } catch (Exception e){}
    }

    return updated;
  }

  /**
   * Returns the field size defined for the given test, or the default size
   * when none is defined.
   * @param target the test name
   */
  public int getConfigFieldSizeDefined(String target) {
    if (htSizeOfTests == null || htSizeOfTests.size() == 0) {
      return default_size_defined;
    }

    Integer integer=(Integer)htSizeOfTests.get(target);

    if (integer == null) {
      return default_size_defined;
    }

    return integer.intValue();
  }

  public int insertToConfigDbTableFromUpload(String str, String str1, String strArray[], Connection connection)
  {
    return insertToConfigDbTableFromUpload(str, str1, strArray, connection, true);
  }


  public int insertToConfigDbTableFromUpload(String tableName, String colNamesStr, String splits[], Connection connection, boolean commit)
  {
    return insertToConfigDbTableFromUpload(tableName, colNamesStr, splits, connection, commit, "EgDbInfo");
  }


}
