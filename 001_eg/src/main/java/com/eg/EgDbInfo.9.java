package com.eg;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class  EgDbInfo extends EgConfigInfo{
  public static String dbType=new String("sql");
  public static boolean isOraAdapter=false;
  public static boolean isSqlAdapter=false;
  public static int recordsToDelete=3;
  public static boolean doubleByteEnabled=false;
  EgAggregateInfo aggregateInfo=null;

  //this function is used for UnixDbTest/UnixLoginTest when a group is deleted
  private void deleteFromAlarmTable(String target,String trgtNullPort,String appl,
                                    ArrayList grpNameList,Connection conn){

    if(grpNameList==null ||grpNameList.size()==0)return;
    String alarmTbl=getAlarmTable();
    String tQuery="SELECT problem_desc from "+alarmTbl;
    if(EgDbInfo.isSqlAdapter)tQuery+=" WITH(NOLOCK) ";
    // Rows are matched under either the full target or its "host:NULL" form, so alarms raised
    // without a port are cleaned up too.
    ArrayList probDescList=selectFromDb(tQuery +" WHERE comp_name='"+sqlQuote(target)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"'",conn);
    if(probDescList ==null || probDescList.size()==0)return;
    ArrayList finalTokenList=null,tSvcList=null,tokenList=null,revTokenList=null;
    String finalSvcDesc=null,tSvcDesc=null;
    int svcIdx=0,svcCnt=0;
    ArrayList deleteList = null;
    String alarmInfo=null;
    String probDesc=null;
    for(int i=0;i<probDescList.size();i++){
      boolean entryToDelete=false;
      int deletedInfoCount=0;
      deleteList = new ArrayList();

      finalSvcDesc="";
      probDesc=(String)probDescList.get(i);
      // This is a cheap substring pre-check. The exact group match is made per token below.
      if(probDesc.indexOf(appl)>=0){
        tokenList=tokenizeAsArrayList(probDesc);
        if(tokenList==null || tokenList.size()==0)
          continue;
        for(int j=0;j<tokenList.size();j++){
          alarmInfo=(String)tokenList.get(j);
          // one flag per token, so that deleteList lines up with tokenList
          boolean deleteToken=false;
          if(alarmInfo.indexOf(appl)>=0){
            alarmInfo=getInfoFromProbDesc(alarmInfo);
            // A token counts only if the part after the site separator, minus its first character,
            // is exactly one of the deleted group names.
            if(alarmInfo!=null && alarmInfo.length()!=0 && grpNameList.indexOf(alarmInfo)>=0){
              deleteToken=true;
              entryToDelete=true;
              deletedInfoCount++;
            }
          }
          deleteList.add(new Boolean(deleteToken));
        }
        if(entryToDelete){
          // Only when every token of this problem_desc matched is the whole alarm row deleted;
          // otherwise the row is rewritten without the matched tokens.
          if(deletedInfoCount==tokenList.size())
            deleteFromDbTable(alarmTbl,"WHERE (comp_name='"+sqlQuote(target)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"') AND problem_desc='"+sqlQuote(probDesc) +"'",conn);
          else{
            // Rebuilds problem_desc from the kept tokens, each followed by a comma, so "a,b,c"
            // with b removed becomes "a,c,". The trailing comma is cut off by the substring below,
            // and at least one token is always kept here because deletedInfoCount is below the
            // token count.
            for(int h=0;h<deleteList.size();h++)
              if(((Boolean)deleteList.get(h)).booleanValue()==false)
                finalSvcDesc+=(String)tokenList.get(h)+",";

            String updateQry="UPDATE "+alarmTbl;
            if(EgDbInfo.isSqlAdapter)updateQry+=" WITH (ROWLOCK) ";
            // The WHERE clause matches on the old problem_desc text as well as on the component,
            // so only the row that was read is changed.
            updateAlarmTable(updateQry+" SET problem_desc='"+sqlQuote(finalSvcDesc.substring(0,finalSvcDesc.length()-1))
                              +"' WHERE "+"(comp_name='"+sqlQuote(target)+"' OR "
                              +"comp_name='"+sqlQuote(trgtNullPort)+"') "+"AND PROBLEM_DESC = '"+sqlQuote(probDesc)+"'",conn);
          }
        }
      }
    }
  }

  private void deleteTransFromAlarmTable(String target,String appl,Connection conn){

    String alarmTbl=getAlarmTable();
    String tQuery="SELECT problem_desc from "+alarmTbl;
    if(EgDbInfo.isSqlAdapter)tQuery+=" WITH(NOLOCK) ";
    // There is no WHERE clause, so every alarm row is read and filtered in memory by the test
    // name.
    ArrayList probDescList=selectFromDb(tQuery,conn);
    if(probDescList ==null || probDescList.size()==0)return;

    String probDesc=null,alarmInfo=null;
    String finalSvcDesc=null,tSvcDesc=null;

    ArrayList tokenList=null;
    int svcCnt=0,deletedInfoCount=0;
    ArrayList deleteList = null;

    for(int i=0;i<probDescList.size();i++){
      svcCnt=deletedInfoCount=0;
      finalSvcDesc="";
      boolean entryToDelete=false;
      deleteList = new ArrayList();

      probDesc=(String)probDescList.get(i);
      if(probDesc.indexOf(appl)>=0){
        tokenList=tokenizeAsArrayList(probDesc);
        if(tokenList==null || tokenList.size()==0)
          continue;
        for(int j=0;j<tokenList.size();j++){
          alarmInfo=(String)tokenList.get(j);
          // one flag per token, so that deleteList lines up with tokenList
          boolean deleteToken=false;
          if(alarmInfo.indexOf(appl)>=0){
            alarmInfo=getInfoFromProbDesc(alarmInfo);
            // Unlike deleteFromAlarmTable, a token is dropped only when its info part equals the
            // test name itself.
            if(alarmInfo!=null && alarmInfo.length()!=0 && appl.equals(alarmInfo)){
              deleteToken=true;
              entryToDelete=true;
              deletedInfoCount++;
            }
          }
          deleteList.add(new Boolean(deleteToken));
        }
        if(entryToDelete){
          if(deletedInfoCount==tokenList.size())
            deleteFromDbTable(alarmTbl,"WHERE problem_desc='"+sqlQuote(probDesc)+"'",conn);
          else{
            for(int h=0;h<deleteList.size();h++)
              if(((Boolean)deleteList.get(h)).booleanValue()==false)
                finalSvcDesc+=(String)tokenList.get(h)+",";

            String updateQry="UPDATE "+alarmTbl;
            if(EgDbInfo.isSqlAdapter)updateQry+=" WITH (ROWLOCK) ";
            updateAlarmTable(updateQry+" SET problem_desc='"+sqlQuote(finalSvcDesc.substring(0,finalSvcDesc.length()-1))
                              +"' WHERE "+"problem_desc='"+sqlQuote(probDesc)+"'",conn);
          }
        }
      }
    }
  }



  private void updateAlarmTable(String qry,Connection conn){
    Statement stmt=null;
		try {
			stmt=conn.createStatement();
			stmt.executeUpdate(qry);
      // The commit runs on success and again in the catch below, so a partial transaction is not
      // left open on a non-autocommit connection.
      try{
        if(!conn.getAutoCommit())
          conn.commit();
      }catch (Exception ex){}
			closeStmt(stmt);
		}catch (Exception e) {
      try{
        if(!conn.getAutoCommit())
          conn.commit();
      }catch (Exception ex){}
			closeStmt(stmt);
      String errMsg = e.toString();
      // Connections whose error text looks like an invalid-state SQLException or a recoverable SQL
      // failure are flagged in inValidConnections. The error is then only printed, never rethrown.
      if(errMsg != null && ((errMsg.indexOf("SQLException") > 0 && errMsg.indexOf("Invalid state") > 0) || errMsg.indexOf("SQLRecoverableException") > 0))
        EgInstallInfo.inValidConnections.put(conn,"1");
			System.out.println("Exception in updateAlarmTable "+e.toString());
		}
  }

  /**
   * Returns null when the query fails and an empty list when it finds no rows. Callers treat both
   * as "nothing to do".
   */
  private ArrayList selectFromDb(String qry,Connection conn){

    ArrayList valueList=null;
    Statement stmt1=null;
    ResultSet rs=null;
		try {
			stmt1=conn.createStatement();
			rs=stmt1.executeQuery(qry);
			valueList=new ArrayList();
			while(rs.next())
				valueList.add(rs.getString(1));
			closeResultSet(rs);
			closeStmt(stmt1);
		}catch (Exception e) {
			closeResultSet(rs);
			closeStmt(stmt1);
      String errMsg = e.toString();
      if(errMsg != null && ((errMsg.indexOf("SQLException") > 0 && errMsg.indexOf("Invalid state") > 0) || errMsg.indexOf("SQLRecoverableException") > 0))
        EgInstallInfo.inValidConnections.put(conn,"1");
			System.out.println("Exception in selectFromDb "+e.toString());
		}
    return valueList;
  }

  /**
   * Doubles single quotes so values can be embedded in quoted SQL literals. For example, O'Neil
   * becomes O''Neil.
   */
  private static String sqlQuote(String value){
    return replace(value,"'","''");
  }

  /**
   * Returns the second siteAndInfoSeparator token minus its first character. Returns null when
   * there are fewer than two tokens or when that token is shorter than 2 characters.
   */
  private String getInfoFromProbDesc(String probDesc){

    StringTokenizer tk=new StringTokenizer(probDesc,siteAndInfoSeparator);
    int cnt=tk.countTokens();
    if(cnt<2)return null;
    tk.nextToken();
    String info=tk.nextToken();
    if(info.length() < 2)return null;
    return info.substring(1);
  }

  /**
   * Returns null rather than an empty list when grps has no tokens.
   */
  public ArrayList tokenizeAsArrayList(String grps){

    StringTokenizer str=new StringTokenizer(grps,problemDescSeparator);
    int grpCount=str.countTokens();
    if(grpCount==0)
      return null;
    ArrayList list=new ArrayList();
    for (int i=0; i<grpCount; i++)
      list.add(str.nextToken());

    return list;
  }

  /**
   * Returns null rather than an empty array when grps has no comma-separated tokens.
   */
  public String[] tokenizeInfo(String grps){

    StringTokenizer str=new StringTokenizer(grps,",");
    int grpCount=str.countTokens();
    if (grpCount==0) return null;
    String[] strArray=new String[grpCount];
    for (int i=0; i<grpCount; i++)
      strArray[i]=str.nextToken();

    return strArray;
  }

  /**
   * pollType is a comma list of group names. Matching rows for each group are removed from the
   * report, meta-test, error and test tables, and then from the alarm table.
   */
  public void deleteTestGroupsFromAllTables(String trgtHost,String testName,String pollType,Connection conn){

    if(pollType==null || pollType.length()==0)return;
    String[] grps=tokenizeInfo(pollType);
    if(grps==null || grps.length==0)return;
    String tConn=null,pNo=null,trgtNullPort=null;
    String target=trgtHost,host=null,trgtDb=null;
    // trgtHost takes the form host, host:port or host:port:db, and trgtNullPort keeps only the
    // host. For example, "h:1521:orcl" gives "h:NULL".
    int c = trgtHost.indexOf(":");
    if(c<0)
      trgtNullPort = trgtHost+":NULL";
    else
      trgtNullPort = trgtHost.substring(0,c)+":NULL";

    c=target.indexOf(":");
    if(c>=0){
      host = target.substring(0,c);
      tConn = target.substring(c+1);
      c = tConn.indexOf(":");
      if(c<0)
        pNo=tConn;
      else{
        //DB Test
        pNo=tConn.substring(0,c);
        trgtDb=tConn.substring(c+1);
      }
    }else{
      host=target;
      // Targets without a port use the literal "NULL", matching how port-less rows are stored.
      pNo="NULL";
    }

    String whereClause = " WHERE (comp_name='"+sqlQuote(trgtHost)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"')";

    // Builds a clause like AND (info='<sep>g1' OR info='<sep>g2'), with one alternative per group.
    String pollTypeStr = " AND (info='";
    for (int i=0; i<grps.length; i++) {
      if(i != grps.length -1)
        pollTypeStr += sqlQuote(infoFieldSeparator+grps[i])+"' OR info='";
      else
        pollTypeStr += sqlQuote(infoFieldSeparator+grps[i])+"')";
    }

    String valueStr = " AND test_name='"+sqlQuote(testName)+"'";

    String delQry = whereClause + pollTypeStr + valueStr;
    deleteFromDbTable(getReportTable(),delQry,conn);

    String metaTestTbl=getMetaTestTable();
    whereClause = " WHERE (comp_name='"+sqlQuote(trgtHost)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"') ";
    valueStr = " AND test_name='"+sqlQuote(testName)+"'";
    delQry = whereClause + pollTypeStr + valueStr;
    deleteFromDbTable(metaTestTbl,delQry,conn);

    String errorTbl=getErrorTable();
    String errWhere = " WHERE trgt_host='"+sqlQuote(host)+"' AND "+"(port_no='"+sqlQuote(pNo)+"' OR port_no='NULL')" ;
    // For Ora tests that have a database part, the error and test tables prefix info with the
    // database name, so the info clause is rebuilt before those deletes.
    if(testName.startsWith("Ora") && trgtDb !=null){
      pollTypeStr = " AND (info='";
      for (int i=0; i<grps.length; i++) {
        if(i != grps.length -1)
          pollTypeStr += sqlQuote(trgtDb+infoFieldSeparator+grps[i])+"' OR info='";
        else
          pollTypeStr += sqlQuote(trgtDb+infoFieldSeparator+grps[i])+"')";
      }
    }
    valueStr = " AND test_name='"+sqlQuote(testName)+"'";
    delQry = errWhere + pollTypeStr + valueStr;
    deleteFromDbTable(errorTbl,delQry,conn);
    if(recordsToDelete>0){
      // delete the test table's rows hour by hour, back to recordsToDelete days ago
      EgDateInfo dateInfo = new EgDateInfo();
      String today=dateInfo.egetDate(false);
      long startTime=dateInfo.egetUTCDate(false); //current time
      today=dbDate(today);
      // compTime lies recordsToDelete days back. With the default 3, the loop below runs 72
      // one-hour deletes.
      long compTime=startTime -(EgConfigInfo.msecPerDay*recordsToDelete);
      long hourAgo;
      String dateForm;
      // Each pass deletes rows whose MSMT_TIME falls between one hour ago and the current end. The
      // loop ends only when startTime lands exactly on compTime, which holds because a day is a
      // whole number of hours.
      do {
        hourAgo=startTime - EgConfigInfo.msecPerHour;
        dateForm=dateInfo.egetDate(hourAgo);
        dateForm=dbDate(dateForm);
        deleteFromDbTable(testName,errWhere + " And SITE_NAME>' '" + pollTypeStr + " AND MSMT_HOST> ' ' AND MSMT_TIME between "+dateForm+" and "+today,conn);
        startTime = hourAgo;
        today=dbDate(dateInfo.egetDate(startTime));
      }while(startTime != compTime);
    }else{
      // With recordsToDelete at 0 or below, the time-sliced delete is skipped and all matching
      // rows are removed in one statement.
      deleteFromDbTable(testName,errWhere + pollTypeStr,conn);
    }
    // The alarm table splits on problemDescSeparator rather than on comma, so pollType is
    // tokenized again here.
    ArrayList grpList=tokenizeAsArrayList(pollType);
    deleteFromAlarmTable(target,trgtNullPort,testName,grpList,conn);
    return;
  }

  /**
   * Runs the DDL statements for table tName. bz selects the mssql script, otherwise total.sql is
   * used and triggers are deployed. Config tests build their DDL in getConfigData instead.
   */
  public void createTableInDb(String tName,Connection conn, boolean bz){
        Statement stmt = null;
        boolean errorOccurred=false;
        String testName = getTestForTable(tName);
        boolean isConfigTest = EgInstallInfo.isConfigTest(testName);
        if(conn == null){
                logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to create table - no connection for "+tName);
                return;
        }
          String configFilePath = EgInstallInfo.getInstallDir() + "/bin/database/";
          String trigFilesPath=null;

          if(!isConfigTest) {
            if(bz)
                    configFilePath+= "mssql/total.sql";
            else{
            configFilePath+= "total.sql";
              trigFilesPath = EgInstallInfo.getInstallDir() + "/bin/database/trigger";
            }
          }
                Vector nameList = ((isConfigTest) ? getConfigData(tName,bz) : getData(configFilePath,tName));
          // For a table mapped to a predefined aggregate test, statements already defined for that
          // aggregate are removed from the list so they are not run twice.
          String predefAggTName=aggregateInfo.getMappedPredefinedAggTest(tName);
          if(predefAggTName!=null && predefAggTName.length()>0 && nameList!=null && !nameList.isEmpty()) {
                  Vector tmp = getData(configFilePath,predefAggTName,true);
                  if(tmp!=null && !tmp.isEmpty())
                    nameList.removeAll(tmp);
          }

                if( (nameList !=null) && (nameList.size() != 0) )
                {
                try {
                        try {
                          stmt = conn.createStatement() ;
                        } catch (Exception e) {
                          logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to create table - no statement for "+tName);
                          return;
                        }
                  for(int i = 0;i < nameList.size(); i++) {
                            String query= (((String)nameList.get(i))).trim(); //query

                            // The varchar check runs before the Oracle size halving, so both apply
                            // to the same query text.
                            if(EgDbInfo.doubleByteEnabled)
                                query = checkForVarChar(query);
                            if(EgDbInfo.isOraAdapter && EgDbInfo.doubleByteEnabled){
                              // With double-byte enabled on Oracle, column lengths are halved. For
                              // example, (4000) becomes (2000).
                              query = replace(query,"(2048)","(1024)");
                              query = replace(query,"(4000)","(2000)");
                            }
                            try {
                                    boolean result = stmt.execute(query);
                                    logToErrorFile("INFO","DbInfo:createTableInDb" + " - " + "Executing","" + " Query is " + query+" Result is " + result);
              try{
                if(!conn.getAutoCommit())
                  conn.commit();
              }catch (Exception ex){}
                            } catch (SQLException e)
                            {
                                    // A failing DROP is expected when the table does not exist
                                    // yet, so it does not count as an error.
                                    if(!query.startsWith("DROP"))
                                    {
                                            errorOccurred=true;
                                            e.printStackTrace();
                                            String errorMsg = e.getMessage();
                                            // ORA-01658 reports a lack of tablespace to create the
                                            // segment, and it is logged separately.
                                            if(errorMsg.indexOf("ORA-01658") >= 0)
                                            {
                                                    System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
                                                    logToErrorFile("INFO","DbInfo:createTableInDb",errorMsg + " Query is " + query);
                                            }
                                            else {
                                                    SQLException ex = e;

                                                    System.out.println("Error while creating tables! " + query);
                                                    logToErrorFile("INFO","DbInfo:createTableInDb","Error in creating tables! Query is " + query);
                                                    System.out.println(e.toString());
                                            }
                                    }
                      String errMsg = e.toString();
                      if(errMsg != null && ((errMsg.indexOf("SQLException") > 0 && errMsg.indexOf("Invalid state") > 0) || errMsg.indexOf("SQLRecoverableException") > 0))
                      EgInstallInfo.inValidConnections.put(conn,"1");

                            }
                            catch (Exception e)
                            {
                                    errorOccurred=true;
                                    e.printStackTrace();
                                    logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Exception in create table - " + tName + " Exception is " + e.toString());
                            }
                    }

                } catch (Exception e)
                {
                        logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Exception in create table2 - " + tName + " Exception is " + e.toString());
                        errorOccurred=true;
                }


                if(stmt != null)
                {
                        try {
                                stmt.close() ;
                        } catch (Exception ex) {}
                }
        try{
          if(!conn.getAutoCommit())
            conn.commit();
        }catch (Exception ex){}

        boolean result = true;
        // Triggers are deployed only for the non-config, non-mssql path, where trigFilesPath was
        // set.
        if(!isConfigTest && !bz && (trigFilesPath != null)){
          EgCreateTrigger cTriggr = new EgCreateTrigger(conn,trigFilesPath);
          result = cTriggr.deployTriggers(tName);
          if (!result){
            logToErrorFile("INFO","DbInfo:createTableInDb","Error while creating trigger " + tName);
          }
       }
        try{
          if(!conn.getAutoCommit())
            conn.commit();
        }catch (Exception ex){}

        // The measure-to-table mapping is recorded only when no statement other than a DROP
        // failed.
        if(!errorOccurred)
        {
          try{
            // The lock is the shared static dbType string, so all callers serialize on one object.
            // Reassigning dbType would break that sharing.
            synchronized(EgDbInfo.dbType){
              updateMeasureDbMapping (conn,tName, true);
            }
          }catch(Exception ex){}
        }
        return;
                }
        // Reached only when no DDL was found. An _ag or _agx table fails when its individual test
        // table does not exist yet.
        if(!tName.endsWith("_ag") && !tName.endsWith("_agx"))
          logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to getData from "+configFilePath+" for "+tName);
        else
          logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to create "+tName
                         +" table as its associated individual test table has not yet been created in eG system");
    }


/**
 * Replaces every non-overlapping occurrence of oldSeq from left to right. The input comes back
 * unchanged when any argument is null, oldSeq is empty, or there is no match.
 */
public static String replace(String aString, String oldSeq,
      String newSeq) {
    if (aString == null || oldSeq == null || oldSeq.length() == 0
        || newSeq == null) {
      return aString;
    }
    int pos = aString.indexOf(oldSeq, 0);
    if (pos < 0) {
      return aString;
    }
    final int oldSeqLen = oldSeq.length();
    int diff = newSeq.length() - oldSeqLen;
    if (diff < 0) {
      diff = 0;
    }
    // Leaves room for about 16 growing replacements before the builder must resize.
    int guessLen = aString.length() + diff * 16;
    final StringBuilder buf = new StringBuilder(guessLen);
    int start = 0;
    while (pos >= 0) {
      buf.append(aString, start, pos).append(newSeq);
      start = pos + oldSeqLen;
      pos = aString.indexOf(oldSeq, start);
    }
    buf.append(aString, start, aString.length());
    return buf.toString();
  }


  /**
   * Builds the DDL list for a config-test table. flag true yields MSSQL types and false yields
   * Oracle types. The drop comes first, so existing data in the table is lost.
   */
  public static Vector getConfigData(String tName,boolean flag) {
    java.util.Vector allEgTables = new java.util.Vector();
    String trgtHost = "";
    String pNo      = "";
    String site     = "";
    String msmtHost = "";
    EgDbaseInfo dbInfo = new EgDbaseInfo("manager");

    if(flag){//MSSQL
      String dropCmd="DROP TABLE "+tName;
      String createCmd="CREATE TABLE "+tName+"(" +
                            "TRGT_HOST       nvarchar(32) NOT NULL,"+
                            "PORT_NO         nvarchar(32) NOT NULL,"+
                            "SITE_NAME       nvarchar(64) NOT NULL,"+
                            "INFO            nvarchar(256) NOT NULL,"+
                            "MSMT_HOST       nvarchar(32) NOT NULL,"+
                            "MSMT_TIME_START datetime NOT NULL,"+
                            "MSMT_TIME_END datetime,"+
                            "MSMT_NO smallint NOT NULL,"+
                            "SEQ_NO smallint NOT NULL,"+
                "MSMT_VALUE nvarchar("+dbInfo.getConfigTestFieldSize(tName)+") NOT NULL)";
       String pkCmd="ALTER TABLE "+tName +
                          " ADD constraint PK_"+tName+
                          " PRIMARY KEY (TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME_START,MSMT_NO,SEQ_NO)";
       String idxCmd="CREATE INDEX IDX_"+tName+" ON "+tName+ "(MSMT_TIME_END,TRGT_HOST,PORT_NO)";
       allEgTables.addElement(dropCmd);
       allEgTables.addElement(createCmd);
       allEgTables.addElement(pkCmd);
       allEgTables.addElement(idxCmd);
       // The extra indexes go only on the tables listed here, with names compared
       // case-insensitively.
       if (tName.equalsIgnoreCase("SoftwareList_cf") ||
          tName.equalsIgnoreCase("Hotfix_cf") ||
          tName.equalsIgnoreCase("NwAdapterTest_cf") ||
          tName.equalsIgnoreCase("LogicalDisk_cf") ||
          tName.equalsIgnoreCase("Osinfotest_cf")){
               String idxCmd1="CREATE INDEX IDX1_"+tName+" ON "+tName+ "(MSMT_TIME_END,MSMT_NO,MSMT_VALUE)";
               allEgTables.addElement(idxCmd1);
       }
       if(tName.equalsIgnoreCase("SoftwareList_cf") ||
           tName.equalsIgnoreCase("Hotfix_cf")){
               String idxCmd2="CREATE INDEX IDX2_"+tName+" ON "+tName+ "(MSMT_NO, MSMT_VALUE, MSMT_TIME_START)";
               allEgTables.addElement(idxCmd2);
       }
     }else{//ORACLE
      String dropCmd="DROP TABLE "+tName +" CASCADE CONSTRAINTS";
      String createCmd="CREATE TABLE "+tName+"(" +
                            "TRGT_HOST       varchar2(32) NOT NULL,"+
                            "PORT_NO         varchar2(32) NOT NULL,"+
               "SITE_NAME       varchar2(64) NOT NULL,"+
                            "INFO            varchar2(256) NOT NULL,"+
                            "MSMT_HOST       varchar2(32) NOT NULL,"+
                            "MSMT_TIME_START date NOT NULL,"+
                            "MSMT_TIME_END date,"+
                            "MSMT_NO Number(7,0) NOT NULL,"+
                            "SEQ_NO Number NOT NULL,"+
                "MSMT_VALUE varchar2("+dbInfo.getConfigTestFieldSize(tName)+") NOT NULL)";
       String pkCmd="ALTER TABLE "+tName +
                          " ADD constraint PK_"+tName+
                          " PRIMARY KEY (TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME_START,MSMT_NO,SEQ_NO)";
       String idxCmd="CREATE INDEX IDX_"+tName+" ON "+tName+ "(MSMT_TIME_END,TRGT_HOST,PORT_NO)";
       allEgTables.addElement(dropCmd);
       allEgTables.addElement(createCmd);
       // On Oracle the index is added before the primary key, while the MSSQL path adds the key
       // first.
       allEgTables.addElement(idxCmd);
       allEgTables.addElement(pkCmd);
       if (tName.equalsIgnoreCase("SoftwareList_cf") ||
          tName.equalsIgnoreCase("Hotfix_cf") ||
          tName.equalsIgnoreCase("NwAdapterTest_cf") ||
          tName.equalsIgnoreCase("LogicalDisk_cf") ||
          tName.equalsIgnoreCase("Osinfotest_cf")){
               String idxCmd1="CREATE INDEX IDX1_"+tName+" ON "+tName+ "(MSMT_TIME_END,MSMT_NO,MSMT_VALUE)";
               allEgTables.addElement(idxCmd1);
       }
       if(tName.equalsIgnoreCase("SoftwareList_cf") ||
           tName.equalsIgnoreCase("Hotfix_cf")){
               String idxCmd2="CREATE INDEX IDX2_"+tName+" ON "+tName+ "(MSMT_NO, MSMT_VALUE, MSMT_TIME_START)";
               allEgTables.addElement(idxCmd2);
       }
     }

    return allEgTables;
  } //getConfigData

 }
