package com.eg;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/******************************************************
This will contain all DB information , connection stuff.
******************************************************/

public class EgDbInfo extends EgConfigInfo {


  public static String testTableIndices = EgDbInfo.targetHostColumn + ","+ EgDbInfo.portNoColumn + "," + EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + "," + EgDbInfo.measurementTimeColumn;
  public static String trendTableIndices = EgDbInfo.targetHostColumn + ","+ EgDbInfo.portNoColumn + "," + EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + "," + EgDbInfo.measurementTimeColumn + "," + EgDbInfo.periodColumn;
  public static String dbServType = "" ;
  public static boolean isSqlAdapter = false ;


  private static final String updateDateInTable = "updateDateInTable";

  public boolean searchAndDeleteFromDbTable(String DbTable, String[] infoArray, String[] infoTagArray, Connection dbConn) {
    if( dbConn == null ) return false ;
    boolean result = false;
    PreparedStatement stmt = null;
    try {
      String theQuery = "";

      String theQueryBegin = "DELETE from " + DbTable + " WHERE " ;
      theQuery = theQueryBegin;
      ArrayList bindVals = new ArrayList();

      // Columns whose value is null are left out of the condition
      for(int i=0; i<infoArray.length; i++) {
        if(infoTagArray[i]!=null) {
          theQuery = theQuery + infoArray[i] + "=?" ;
          bindVals.add( infoTagArray[i] );
          if(i != (infoArray.length-1)) theQuery = theQuery + " and ";
        }
      }
      if (theQuery.endsWith(" and ")) {
        int eAndIndex = theQuery.lastIndexOf(" and ");
        theQuery = theQuery.substring(0, eAndIndex);
      }

      stmt = dbConn.prepareStatement( theQuery );
      for(int j=0; j<bindVals.size(); j++) stmt.setString( j+1, (String) bindVals.get(j) );
      stmt.executeUpdate();

      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      result = true;

    } catch (Exception e) {
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("SQLException in searchAndDeleteFromDbTable " + e.toString());
    }

    return result;

  }

  public boolean isDateValue(String theValue) {
    if( dbServType.equals("EgOracleAdapter") ) {
      if( theValue.startsWith("to_date") && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) ) return true;
    }
    else if( dbServType.equals("EgMsSqlAdapter") ) {
      if( ( theValue.startsWith("convert") || theValue.startsWith("cast") ) && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) ) return true;
    }

    return false;
  }

  private boolean isDDDDateValue(String theValue) {
    if( dbServType.equals("EgOracleAdapter") ) {
      if( theValue.startsWith("to_date") && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) && theValue.endsWith(")") && (theValue.indexOf("&") < 0) ) return true;
    }
    else if( dbServType.equals("EgMsSqlAdapter") ) {
      if( ( theValue.startsWith("convert") || theValue.startsWith("cast") ) && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) && theValue.endsWith(")") && (theValue.indexOf("&") < 0) ) return true;
    }

    return false;
  }

  public double[] selectDbColumn(String DbTable, String keyName, String[] whereClauses, Connection dbConn ) {
    if( dbConn == null ) return null ;

    double[] result = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      String theQuery = "";

      String theQueryBegin = "SELECT " + keyName + " FROM " + DbTable ;
      if( isSqlAdapter ) theQueryBegin = theQueryBegin + " WITH(NOLOCK) " ;
      String fullQuery = theQueryBegin + " WHERE " ;
      stmt = dbConn.createStatement();
      theQuery = fullQuery;

      for(int i=0; i<whereClauses.length; i++) {
        theQuery = theQuery + whereClauses[i];
        if(i != (whereClauses.length-1)) theQuery = theQuery + " and ";
      }

      rs = stmt.executeQuery( theQuery );

      java.util.ArrayList vect = new java.util.ArrayList() ;
      double resValue;
      // Negative values are skipped
      while( rs.next() ) {
        resValue = rs.getDouble(keyName);
        if (resValue >= 0 ) {
          vect.add( new Double(resValue) );
        }
      }
      closeResultSet(rs);
      closeStmt(stmt);
      int eSize = vect.size() ;
      if( eSize == 0 ) return result = new double[0] ;

      result = new double[ eSize ] ;
      for(int i=0; i<eSize; i++) result[i] = ((Double)vect.get(i)).doubleValue() ;

    } catch (Exception e) {
      closeResultSet(rs);
      closeStmt(stmt);
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("Exception in selectDbColumn " + eStr );
    }

    return result;
  }

  // SELECT DISTINCT cols FROM TABLE
  public String[] selectDistinctsFromDb(String DbTable, String[] cols, String[] whereClauses, Connection dbConn ) {
    if( dbConn == null ) return null ;

    Statement stmt = null;
    ResultSet rs = null;
    String theQuery = null ;
    try {
      ArrayList vect = new ArrayList() ;
      stmt = dbConn.createStatement();
      rs = null ;
      theQuery = "SELECT " ;
      for(int i=0; i<cols.length; i++) {
        if (i == 0) theQuery = theQuery + "distinct(" + cols[i] + ")" ;
        else theQuery = theQuery + cols[i] ;
        if(i != (cols.length-1)) theQuery = theQuery + ",";
      }
      theQuery = theQuery + " FROM " + DbTable ;
      if( isSqlAdapter ) theQuery = theQuery + " WITH(NOLOCK) " ;
      theQuery = theQuery + " WHERE " ;

      for(int i=0; i<whereClauses.length; i++) {
        theQuery = theQuery + whereClauses[i];
        if(i != (whereClauses.length-1)) theQuery = theQuery + " and ";
      }

      rs = stmt.executeQuery( theQuery );

      // Each row becomes one string with its column values separated by ';'
      while( rs.next() ) {
        String aRow = "";
        for(int i=0; i<cols.length; i++) {
          if (i == 0) aRow = rs.getString(cols[i]);
          else aRow = aRow + ";" + rs.getString(cols[i]);
        }
        vect.add( aRow ) ;
      }

      closeResultSet(rs);
      closeStmt(stmt);

      int eSize = vect.size();
      if( eSize == 0 ) return new String[0] ;

      String[] resultArr = (String[]) vect.toArray( new String[eSize] ) ;
      return resultArr ;

    } catch (Exception e) {
      closeResultSet(rs);
      closeStmt(stmt);
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println(DbTable + "=Exception in selectDistinctsFromDb " + eStr + " Query " + theQuery );
    }

    return null;
  }


  public String getThresholdTableIndices() { return threshTableIndices; }
  public String getTrendTableIndices() { return trendTableIndices; }
  public String getTestTableIndices() { return testTableIndices; }
  public String getConfigTestTableIndices() { return configTestTableIndices; }

  private void closeStmt(Statement stmt) {
    if( stmt == null ) return ;

    try {
      stmt.close() ;
    } catch( Exception e ) {
    }
  }

  private void closeStmt(PreparedStatement stmt) {
    if( stmt == null ) return ;

    try {
      stmt.close() ;
    } catch( Exception e ) {
    }
  }

  private static String quoteLiteral(String value) {
    return (value == null) ? null : value.replace("'", "''");
  }

  private void closeResultSet(ResultSet rs) {
    if( rs == null ) return ;

    try {
      rs.close() ;
    } catch( Exception e ) {
    }
  }


  public ArrayList[] selectDbColumns(String DbTable, String[] keyNames, String[] whereClauses, Connection dbConn ) {
    if( dbConn == null ) return null ;

    ArrayList[] result = new ArrayList[ keyNames.length ];
    for(int i=0; i < result.length; i++) result[i] = new ArrayList();

    Statement stmt = null;
    ResultSet rs = null;
    try {
      String theQuery = "";
      stmt = dbConn.createStatement();
      String theQueryBegin = "SELECT ";
      for(int i=0; i<keyNames.length; i++) {
        theQueryBegin = theQueryBegin + keyNames[i];
        if(i != (keyNames.length-1)) theQueryBegin = theQueryBegin + ",";
      }
      theQueryBegin = theQueryBegin + " FROM " + DbTable ;
      if( isSqlAdapter ) theQueryBegin = theQueryBegin + " WITH(NOLOCK) " ;
      theQueryBegin = theQueryBegin + " WHERE " ;

      theQuery = theQueryBegin;
      for(int i=0; i<whereClauses.length; i++) {
        theQuery = theQuery + whereClauses[i];
        if(i != (whereClauses.length-1)) theQuery = theQuery + " and ";
      }

      rs = stmt.executeQuery( theQuery );
      double tmpD2;

      // Null and negative values are stored as -5
      while( rs.next() ) {
        String tmpS2 = "";
        for(int i=0; i<keyNames.length; i++) {
          tmpS2 = rs.getString( keyNames[i] );
          if( tmpS2 == null ) tmpS2 = "-5" ;
          tmpD2 = Double.parseDouble(tmpS2);
          if (tmpD2 >= 0 ) {
            (result[i]).add(new Double(tmpD2));
          } else {
            (result[i]).add(new Double(-5.0));
          }
        }
      }
      closeResultSet(rs);
      closeStmt(stmt);

    } catch (Exception e) {
      closeResultSet(rs);
      closeStmt(stmt);
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("Exception in selectDbColumns " + e);
      return null;
    }

    return result;
  }

  public static synchronized void logToTmpFile(String theMessage) {
    EgDateInfo egdInfo = new EgDateInfo();
    String currGmtDate = egdInfo.egetDate(false);

    EgConfigInfo egMgrDbInfo = new EgConfigInfo("manager");

    File theFile = new File(egDebugFile) ;

    // Roll the debug file over once it reaches about 500 KB
    if( theFile.length() >= 500000 ) {
      EgInstallInfo.fileRename(egDebugFile, (egDebugFile + ".1" ));
    }
    PrintWriter myFile = null ;
    try { myFile = new PrintWriter(new FileWriter(egDebugFile,true));
    } catch(Exception e) {
      System.err.println("Cannot open log file = /tmp/eg_debug") ;
      return;
    }

    String thisLine = new String(currGmtDate + " " + theMessage) ;
    myFile.println(thisLine) ;
    myFile.close() ;

  }



  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               Connection dbConn ) {
    return updateDateInTable(DbTable, keyName, tmpDate, whereClauses,
                             whereVals, dbConn, true);
  }


  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               Connection dbConn,
                               boolean isEricom ) {
    String queryStr = null ;
    PreparedStatement stmt = null;
    if( dbConn == null ) return -1 ;

    try {
      queryStr = "UPDATE " + DbTable ;
      if( isSqlAdapter ) queryStr = queryStr + " WITH (ROWLOCK)" ;
      queryStr = queryStr + " SET " + keyName + "=" + tmpDate + " WHERE " ;

      for(int i=0; i<whereClauses.length; i++) {
        queryStr = queryStr + whereClauses[i] + "=?" ;
        if(i != (whereClauses.length-1)) queryStr = queryStr + " and ";
      }
      stmt = dbConn.prepareStatement( queryStr );
      for(int i=0; i<whereClauses.length; i++) stmt.setString( i+1, String.valueOf(whereVals[i]) );
      int result = stmt.executeUpdate();
		updateStatistics(queryStr, 1, updateDateInTable, DbTable, 7);
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      return result;
    } catch( Exception e ) {
		updateStatistics(queryStr,0,updateDateInTable,eStack(e),DbTable,7,e.getMessage());
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println( "SQLException in updateDateInTable " + e.toString() + " Query is " + queryStr ) ;
    }

    return -1 ;
  }



  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               String extraNullParams,
                               Connection dbConn) {
    return updateDateInTable(DbTable, keyName, tmpDate, whereClauses,
                             whereVals, extraNullParams, dbConn, true);
  }


  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               String extraNullParams,
                               Connection dbConn,
                               boolean isEricom) {
    String queryStr = null ;
    PreparedStatement stmt = null;
    if( dbConn == null ) return -1 ;

    try {
      queryStr = "UPDATE " + DbTable ;
      if( isSqlAdapter ) queryStr = queryStr + " WITH (ROWLOCK)" ;
      queryStr = queryStr + " SET " + keyName + "=" + tmpDate + " WHERE " ;

      for(int i=0; i<whereClauses.length; i++) {
        queryStr = queryStr + whereClauses[i] + "=?" ;
        if(i != (whereClauses.length-1)) queryStr = queryStr + " and ";
      }
      if (extraNullParams != null) {
        if (whereClauses.length > 0) queryStr = queryStr + " and " + extraNullParams ;
        else queryStr = queryStr + " " + extraNullParams ;
      }

      stmt = dbConn.prepareStatement( queryStr );
      for(int i=0; i<whereClauses.length; i++) stmt.setString( i+1, String.valueOf(whereVals[i]) );
      int result = stmt.executeUpdate();
		updateStatistics(queryStr,1,updateDateInTable, DbTable, 8) ;
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      return result;
    } catch( Exception e ) {
		updateStatistics(queryStr, 0, updateDateInTable, eStack(e), DbTable, 8, e.getMessage());
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("SQLException in updateDateInTable " + eStr );
    }

    return -1 ;
  }



  public void deleteTransFromAllTables(String siteName, String theTest, Connection dbConn) {
    if( (theTest == null) || (theTest.length() <= 1) ) return ;

    String theWhereClause = " WHERE site_name='" + quoteLiteral(siteName) + "' AND " + "info='" + quoteLiteral(theTest) + "'";

    deleteFromDbTable(getReportTable(), theWhereClause, dbConn);
    deleteFromDbTable(getMetaTestTable(), theWhereClause, dbConn);
    deleteFromDbTable(getErrorTable(), theWhereClause, dbConn);
    String theTransTableName = "EGTRANSACTION";
    int plusAt = theTest.indexOf("+") ;
    if( plusAt < 0 ) return ;
    String actualTransName = theTest.substring( plusAt + 1) ;
    theWhereClause = " WHERE trans_name='" + quoteLiteral(actualTransName) + "' AND " + "site_name='" + quoteLiteral(siteName) + "'";
    deleteFromDbTable(theTransTableName, theWhereClause, dbConn );
    deleteTransFromAlarmTable(siteName, theTest, dbConn);
  }

  public void deleteFromAllTables( String compName, String theTestName, String theTest, Connection dbConn ) {
    if( (theTest == null) || (theTest.length() == 0) ) return ;

    String[] testArrToken = tokenizeInfo(theTest) ;
    if( (testArrToken == null) || (testArrToken.length == 0) ) return ;

    String copyCompName = compName;
    String newCompNameForJMX = null;
    int numColos = compName.indexOf(":") ;

    if( numColos < 0 ) {
      newCompNameForJMX = compName + ":NULL" ;
    }
    else {
      newCompNameForJMX = compName.substring(0, numColos) + ":NULL" ;
    }


    // Split the component name into host, port and optional instance
    numColos = copyCompName.indexOf(":") ;
    String tHost = null ;
    String pNo = null ;
    String actualInstance = null ;

    if(numColos < 0 ) {
      tHost = copyCompName ;
      pNo = "NULL";
    } else {
      tHost = copyCompName.substring(0, numColos) ;
      String restOfName = copyCompName.substring(numColos+1) ;
      numColos = restOfName.indexOf(":");
      if( numColos < 0 ) pNo = restOfName ;
      else {
        pNo = restOfName.substring(0, numColos) ;
        actualInstance = restOfName.substring(numColos+1) ;
      }
    }


    String reportTable = getReportTable() ;
    String metaTestTable = getMetaTestTable();
    String[] reportTables = {reportTable, metaTestTable };

    String[] whereClauses = null;
    if ( (compName.indexOf(":") != -1) && (!compName.equals(newCompNameForJMX)) ) {
        whereClauses = new String[2];
        whereClauses[0] = " WHERE comp_name='" + quoteLiteral(compName) + "'" ;
        whereClauses[1] = " WHERE comp_name='" + quoteLiteral(newCompNameForJMX) + "'" ;
    } else {
        whereClauses = new String[1];
        whereClauses[0] = " WHERE comp_name='" + quoteLiteral(newCompNameForJMX) + "'" ;
    }

    String deleteQuery = null;
    ArrayList mTestArPars = new ArrayList() ;
    for(int j=0; j < reportTables.length ; j++) {
      String tName = reportTables[j];
      for(int k=0; k < whereClauses.length; k++) {
        String whereClause = whereClauses[k];
        if (isSqlAdapter) whereClause = "with (rowlock) " + whereClauses[k];
        for(int l=0; l<testArrToken.length; l++) {
          deleteQuery = "DELETE FROM " + tName + " " + whereClause + " AND info='" + quoteLiteral(infoFieldSeparator + testArrToken[l]) +"' AND test_name='" + quoteLiteral(theTestName)+ "'";
          mTestArPars.add(deleteQuery);
        }
      }
    }


    String theErrorTable = getMeasureLastTable() ;

    String[] indexErrClause = null;
    if ( pNo.equals("NULL") ) {
      indexErrClause = new String[1];
      indexErrClause[0] = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "port_no='" + quoteLiteral(pNo)+"'";
    } else {
      indexErrClause = new String[2];
      indexErrClause[0] = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "port_no='" + quoteLiteral(pNo)+"'";
      indexErrClause[1] = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "port_no='NULL'";
    }

    for(int k=0; k < indexErrClause.length; k++) {
      String whereClause2 = indexErrClause[k];
      if (isSqlAdapter)
        whereClause2 = "with (rowlock) " + indexErrClause[k];
      for(int l=0; l<testArrToken.length; l++) {
        deleteQuery = "DELETE FROM " + theErrorTable + " " + whereClause2;
        if (theTestName.startsWith("Ora") && (actualInstance != null)) {
          deleteQuery = deleteQuery + " AND info='" + quoteLiteral(actualInstance + infoFieldSeparator + testArrToken[l]) + "' ";
        }
        else {
          deleteQuery = deleteQuery + " AND info='" + quoteLiteral(infoFieldSeparator + testArrToken[l]) + "' ";
        }

        deleteQuery = deleteQuery + " AND test_name='" + quoteLiteral(theTestName)+ "'";
        mTestArPars.add(deleteQuery);
      }

    }

    deleteFromDbTable(mTestArPars, dbConn);
  }

  public void deleteEjbGroupsFromAllTables( String compName, String testName, String theTest, Connection dbConn ) {
    if( (theTest == null) || (theTest.length() == 0) ) return ;

    String[] testArrToken = tokenizeInfo(theTest) ;
    if( (testArrToken == null) || (testArrToken.length == 0) ) return ;

    String copyCompName = compName;
    String newCompNameForJMX = null;
    int numColos = compName.indexOf(":") ;

    if( numColos < 0 ) {
      newCompNameForJMX = compName + ":NULL" ;
    }
    else {
      newCompNameForJMX = compName.substring(0, numColos) + ":NULL" ;
    }


    // Split the component name into host, port and optional instance
    numColos = copyCompName.indexOf(":") ;
    String tHost = null ;
    String pNo = null ;
    String actualInstance = null ;

    if(numColos < 0 ) {
      tHost = copyCompName ;
      pNo = "NULL";
    } else {
      tHost = copyCompName.substring(0, numColos) ;
      String restOfName = copyCompName.substring(numColos+1) ;
      numColos = restOfName.indexOf(":");
      if( numColos < 0 ) pNo = restOfName ;
      else {
        pNo = restOfName.substring(0, numColos) ;
        actualInstance = restOfName.substring(numColos+1) ;
      }
    }


    String theDeleteClause = null;
    String theBeginClause = " WHERE (comp_name='" + quoteLiteral(compName) + "' OR comp_name='" + quoteLiteral(newCompNameForJMX) + "')";
    String theInfoClause = " AND (info='" ;
    for(int l=0; l<testArrToken.length; l++) {
      if( l != (testArrToken.length-1) )  {
	theInfoClause = theInfoClause + quoteLiteral(infoFieldSeparator + testArrToken[l]) + "' OR info='" ;
      }
      else {
	theInfoClause = theInfoClause + quoteLiteral(infoFieldSeparator + testArrToken[l])+ "')";
      }
    }
    theDeleteClause = " AND test_name='" + quoteLiteral(testName)+ "'";
    deleteFromDbTable(getReportTable(), theBeginClause + theInfoClause + theDeleteClause, dbConn);

    String metaTestTable = getMetaTestTable() ;
    theBeginClause = " WHERE (comp_name='" + quoteLiteral(compName) + "' OR comp_name='" + quoteLiteral(newCompNameForJMX) + "') " ;
    deleteFromDbTable(metaTestTable, theBeginClause + theInfoClause + theDeleteClause, dbConn);

    String theErrorTable = getErrorTable() ;
    theBeginClause = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "(port_no='" + quoteLiteral(pNo)+"' OR port_no='" + "NULL')" ;
    if (testName.startsWith("Ora") && (actualInstance != null)) {
      theInfoClause = " AND (info='" ;
      for(int l=0; l<testArrToken.length; l++) {
        if( l != (testArrToken.length-1) )  {
          theInfoClause = theInfoClause + quoteLiteral(actualInstance + infoFieldSeparator + testArrToken[l]) + "' OR info='" ;
        }
        else {
          theInfoClause = theInfoClause + quoteLiteral(actualInstance + infoFieldSeparator + testArrToken[l])+ "')";
        }
      }
    }
    deleteFromDbTable(theErrorTable, theBeginClause + theInfoClause + theDeleteClause, dbConn);

    deleteFromDbTable(testName, theBeginClause + theInfoClause, dbConn);
    deleteFromAlarmTable(compName, newCompNameForJMX, testName, tokenizeAsArrayList(theTest), dbConn);
  }



}
