package com.eg;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class EgDbInfo extends EgConfigInfo
{
	public static String writeFlag          = new String("write");
	public static IniFile dbFilePtr         = null;
	private static String dbFileName        = null;
	public static String dbServType         = "";
    public static int measurementFieldStartIndex    = 6;
    public static int dddFieldStartIndex            = 10;
    private static String configDbSection   = "CONFIG_DB_MAPPING";
    public static String infoColumn = "INFO";
    public static boolean isOraAdapter      = false;
    public static boolean isSqlAdapter      = false;

    private static final String getDbColumns        = "getDbColumns";
    private static final String insertToDbTable     = "insertToDbTable";

    public ArrayList getRunningDesktopAgentsTests(int minsToRollback,
                                                  ArrayList testsRequired,
                                                  Connection ipConn) {

        String rollbackTime = dbDate(new EgDateInfo().egetDate());
        Statement stmt = null;
        ResultSet results = null;
        int retFlag = 0;
        ArrayList descAgentHosts = new ArrayList();
        ArrayList runningAgentTests = (ArrayList) testsRequired.clone();
        int numTests = testsRequired.size();
        String tests = "";
        String selectTestForDDD = "";

        // Builds the quoted, comma separated list for the "in" clause.
        for (int loopCount = 0; loopCount < numTests; loopCount++) {

            String tmptn = (String)testsRequired.get(loopCount);
            
            if (loopCount == numTests-1)
                tests += "'" + tmptn + "'";                    
            else
                tests += "'" + tmptn + "'" + ",";
            
        }
        
        try {
              String query = null;

                if (isSqlAdapter) {
                    
                    query = "select distinct trgt_host,test_name from measure_last WITH(NOLOCK) " +
                            "where (msmt_time between DATEADD(minute,-"+ minsToRollback + "," + rollbackTime + ")" +
                            " and " + rollbackTime + ") " +
                            "and test_name in ("+ tests + ")";

                } else {

                    query = "select distinct trgt_host,test_name from measure_last " +
                            "where (msmt_time between " + rollbackTime + "-" + minsToRollback +
                            "/1440 and " + rollbackTime + ") " +
                            "and test_name in (" + tests + ")";

                }
                if ((query != null) && (query.length() != 0)) {

                  stmt = ipConn.createStatement();
                  results = stmt.executeQuery(query);

                  while (results.next()) {
                    descAgentHosts.add(results.getString(1));
                  }

                }
                
			  runningAgentTests.retainAll(descAgentHosts);

		}	catch (Exception e) {
            String excp = e.toString();

            if (((excp != null) && (excp.indexOf("SQLException") > 0)
              && (excp.indexOf("Invalid state") > 0))
              || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
              ) {
                EgInstallInfo.inValidConnections.put(ipConn,"1");
              }
            
            e.printStackTrace();
            return null;
		}
		finally {
            closeResultSet(results);
            closeStmt(stmt);
		}

        return runningAgentTests;
	}
     
	public boolean updateMeasureDbMapping(Connection ipConn) {
       if (ipConn == null)
         return false;
         
       boolean retFlag = false;
       int anomalies = 0;
       String[] tests = getAllTests();

       if ((tests == null) || (tests.length <= 0))
         return false;

       synchronized (writeFlag) {
         IniFile testDetailsFile = new IniFile(dbFileName, true);

         EgDbaseInfo dbInst     = new EgDbaseInfo("manager");
         String[] dynamicTables = dbInst.getDynamicTables();
         List dynamicTablesList = Arrays.asList(dynamicTables);

         for (int i = 0; i < tests.length; i++) {
           boolean configTest   = EgInstallInfo.isConfigTest(tests[i]);
           String tableName     = getTableForTest(tests[i]);
           
           if (!configTest) {

             if (dynamicTablesList.contains(tests[i])) {
               
               String[] measureNames   = getMeasurementsForTest(tests[i]);
               ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

               if ((dbFields == null) || (dbFields.size() == 0))
                 continue;

               retFlag = true;
               int count = 0;
               int dbFieldsSize = dbFields.size();
            
               // Each measurement has a value column followed by its state column.
               for (int nextMesrmnt = EgDbInfo.measurementFieldStartIndex; nextMesrmnt < dbFieldsSize; nextMesrmnt++) {
                 mapMeasureToDb(tests[i], measureNames[count], (String)dbFields.get(nextMesrmnt), testDetailsFile);
                 nextMesrmnt++;
                 mapMeasureToDb(tests[i], measureNames[count] + ":state", (String)dbFields.get(nextMesrmnt), testDetailsFile);
                 count++;
               }

             }

           }
           else {
                     
             String[] measureNames   = this.getMeasurementsForTest(tests[i]);
             ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

             if ((dbFields == null) || (dbFields.size() <= 0) || (measureNames == null) || (measureNames.length == 0))
               continue;

             int count = measureNames.length;
             retFlag = true;

             for (int i1 = 0; i1 < count; i1++)
               mapMeasureToDb(tests[i], measureNames[i1], "" + i1, testDetailsFile);

           }

         }

         if (retFlag)
           testDetailsFile.saveFile();
                                            
       }
       
       update();
       return retFlag;
	}

   public boolean updateMeasureDbMapping(Connection ipConn, String testName) {
     return this.updateMeasureDbMapping(ipConn, testName, false);
   }

   public boolean updateMeasureDbMapping(Connection ipConn, String testName, boolean flag) {
     return this.updateMeasureDbMapping(ipConn, testName, false, null);
   }

   public boolean updateMeasureDbMapping(Connection ipConn, String testName, boolean cflag, String groupName) {

     if (ipConn == null)
       return false;

     int count = 0;            
     boolean retFlag = false;
     String[] tests = this.getAllTests();
       
     if ((tests == null) || (tests.length <= 0))
       return false;

     synchronized (writeFlag) {
       IniFile testDetailsFile = new IniFile(dbFileName, true);

       EgDbaseInfo dbInst = new EgDbaseInfo("manager");
       String[] dynamicTables = dbInst.getDynamicTables();
       List dynamicTablesList = Arrays.asList(dynamicTables);
       
       for (int i = 0; i < tests.length; i++) {

         if (!(tests[i].equals(testName)))
           continue;

         String tableName = getTableForTest(tests[i]);

         if (dynamicTablesList.contains(tests[i])) 
           continue;

         if (!EgInstallInfo.isConfigTest(tests[i])) {
                     
           String[] measureNames   = this.getMeasurementsForTest(tests[i]);
           ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

           if ((dbFields == null) || (dbFields.size() == 0))
             continue;

           retFlag = true;
           count = 0;
           int dbFieldsSize = dbFields.size();
           
           for (int nextMesrmnt = EgDbInfo.measurementFieldStartIndex; nextMesrmnt < dbFieldsSize; nextMesrmnt++) {
             mapMeasureToDb(tests[i], measureNames[count], (String)dbFields.get(nextMesrmnt), testDetailsFile);
             nextMesrmnt++;
             mapMeasureToDb(tests[i], measureNames[count] + ":state", (String)dbFields.get(nextMesrmnt), testDetailsFile);
             count++;
           }
           
         }
         else {

           String[] measureNames   = this.getMeasurementsForTest(tests[i]);
           ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

           if ((dbFields == null) || (dbFields.size() <= 0) || (measureNames == null) || (measureNames.length == 0))
             continue;

           int length = measureNames.length;
           retFlag = true;

           for (int i1 = 0; i1 < length; i1++)
             mapMeasureToDb(tests[i], measureNames[i1], "" + i1, testDetailsFile);

         }

         dynamicTablesList = null;
         dynamicTables = null;
       }
       
       if (retFlag) {
         testDetailsFile.saveFile();

         new EgDbaseInfo("manager").addDynamicTable(testName, groupName);

       }
         
     }

     this.update();
     return retFlag;
   }

   public boolean updateDDDDbMapping(Connection ipConn, String testName) {
     if (ipConn == null)
         return false;

     int anomalies = 0;
     synchronized (writeFlag) {
         IniFile testDetailsFile = new IniFile(dbFileName, true);

         EgFormatInfo dddFormatInfo = new EgFormatInfo("manager");
         String[] tests = dddFormatInfo.getFieldsForDDDTest(testName);

         if ((tests == null) || (tests.length == 0)) {
             this.update();
             System.out.println("OOOPS GONE IN FIELDS ...");
             return false;
         }

         String tableName     = testName + "_DDD";
         ArrayList dbFields   = this.getDbColumns(tableName, ipConn);

         if ((dbFields == null) || (dbFields.size() == 0)) {
             this.update();
             System.out.println("Gone in COLS!");
             return false;

         }

         int count    = 0;
         int dbFieldsSize = dbFields.size();
     
         for (int nextField = EgDbInfo.dddFieldStartIndex ; nextField < dbFieldsSize; nextField++) {
              System.out.println("Setting " + testName + " " + tests[count] + " " + dbFields.get(nextField));
              mapMeasureToDb(tableName, tests[count], (String)dbFields.get(nextField), testDetailsFile);
              count++;
         }
     
         testDetailsFile.saveFile();

     }

     this.update();
     return true;
   }

   public ArrayList getDbColumns(String tableName, Connection ipConn) {
     String query = "";
     String method = "";

     if (ipConn == null)
         return null;
     
     if (isOraAdapter) {
        query = "select column_name from user_tab_columns where table_name='" + tableName.toUpperCase() + "' "
                + " order by column_id";

        method = "user_tab_columns";
        
     }
     else {

         String dbVersion = getDBVersion();
         
         if ((dbVersion != null) && (dbVersion.indexOf("SQL") > -1) && 
             (dbVersion.indexOf("2005") > -1 || dbVersion.indexOf("2000") > -1)) {

             query = "select column_name from information_schema.columns WITH(NOLOCK) where "
                 + "table_name='" + tableName.toUpperCase() + "' "
                 + "order by ordinal_position";
           
             method = "information_schema.columns";

         } else {

             query = "SELECT name FROM sys.columns WITH(NOLOCK) WHERE object_id = OBJECT_ID("
                 + "'" + tableName.toUpperCase() + "') "
                 + "order by column_id";

             method = "sys.columns";

         }

     }

     Statement statement = null;
     ResultSet resultSet = null;
     ArrayList retCols   = new ArrayList();

     try {
       statement    = ipConn.createStatement();
       resultSet    = statement.executeQuery(query);
       this.updateStatistics(query, 1, getDbColumns, method, 2);

       while (resultSet.next()) {
         String field = resultSet.getString(1);
         if (!retCols.contains(field))
           retCols.add(field);

       }

      this.closeResultSet(resultSet);
      this.closeStmt(statement);
      return retCols;
     }
     catch (Exception ex) {
       this.closeResultSet(resultSet);
       this.closeStmt(statement);
       String excp = ex.toString();
       this.updateStatistics(query, 0, getDbColumns, this.eStack(ex), method, 2, ex.getMessage());
       if (((excp != null) && (excp.indexOf("SQLException") > 0)
              && (excp.indexOf("Invalid state") > 0))
              || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
              ) {
           EgInstallInfo.inValidConnections.put(ipConn,"1");
       }
       System.out.println("Exception in getDbColumns " + excp + " " + query);
       ex.printStackTrace();
       return null;
     }

    }

    public boolean updateConfigDbMapping(Connection ipConn) {
       int eventsHToReset = 0;
       int ALRMToReset  = 0;
       int RPTToReset  = 0;
       int METATESTToReset  = 0;
       int STATEHISTORYToReset  = 0;
       int REPORTSTATESUMMARYToReset  = 0;
       int ERRORToReset  = 0;
       int UNKNOWNHISTORYToReset = 0;
       int FIXToReset = 0;
       int DETAILEDDIAGNOSISToReset = 0;
       int MEASURELASTToReset = 0;
       int DDMEASURELASTToReset = 0;
       int UDDETAILEDDIAGNOSISToReset = 0;
       
       synchronized (EgDbInfo.writeFlag) {
           
           IniFile dbTestInfo = new IniFile(EgDbInfo.dbFileName, true);
           dbTestInfo.deleteSubject(this.configDbSection);

           String tableName = this.getReportTable();
           ArrayList dbFields = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               RPTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getMetaTestTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               METATESTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getAlarmTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               ALRMToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getErrorTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               ERRORToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getEventHistoryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               eventsHToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }
      
           tableName = this.getUnknownHistoryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               UNKNOWNHISTORYToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getFixTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               FIXToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }
      
           tableName = this.getDetailedDiagnosisTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               DETAILEDDIAGNOSISToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getUdDetailedDiagnosisTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               UDDETAILEDDIAGNOSISToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getMeasureLastTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               MEASURELASTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getStateHistoryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               STATEHISTORYToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getReportStateSummaryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               REPORTSTATESUMMARYToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getDDMeasureLastTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               DDMEASURELASTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           if (RPTToReset != 0 && METATESTToReset != 0 && ALRMToReset != 0 &&
               ERRORToReset != 0 && eventsHToReset != 0 && UNKNOWNHISTORYToReset != 0 &&
               FIXToReset != 0 && DETAILEDDIAGNOSISToReset != 0 &&
               MEASURELASTToReset != 0 && STATEHISTORYToReset != 0 && 
               REPORTSTATESUMMARYToReset != 0 && DDMEASURELASTToReset != 0 &&
               UDDETAILEDDIAGNOSISToReset != 0) 
           {
             dbTestInfo.saveFile();
             this.update();
             return true;
          }
     }
     this.update();
     return false;
   }


	public boolean deleteDbTable(String tableName, Connection ipConn) {
      if (ipConn == null)
        return false;

      Statement confStmt = null;
      
		try
		{
			confStmt = ipConn.createStatement();
           if (dbServType.equals("EgMsSqlAdapter"))
			  confStmt.executeUpdate("truncate table " + tableName);
           else
			  confStmt.executeUpdate("truncate table " + tableName + " reuse storage");
           try {
             if (ipConn.getAutoCommit() == false)
                ipConn.commit();
           }
           catch (Exception e98) {}

           this.closeStmt(confStmt);
			return true;
		}
		catch (Exception ex)
		{
            try {

                if (ipConn.getAutoCommit() == false)
                    ipConn.commit();

            }
            catch (Exception e99) {}

            this.closeStmt(confStmt);
            ex.printStackTrace();
            String excp = ex.toString();

            if (((excp != null) && (excp.indexOf("SQLException") > 0)
              && (excp.indexOf("Invalid state") > 0))
              || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
              ) {
                EgInstallInfo.inValidConnections.put(ipConn,"1");
              }
            
    		return false;
		}
    }
        
    public boolean deleteFromDbTable(String tableName,
                                 	 String condition,
                                 	 Connection ipConn) {

      if (ipConn == null)
        return false;
      
    	String query = null;
        if (!condition.startsWith(" "))
            condition = " " + condition;

        Statement confStmt = null;
        
		try {
			String delStmt = "DELETE FROM " + tableName +
							 condition;
			confStmt = ipConn.createStatement();
			query = delStmt;
			confStmt.executeUpdate(delStmt);
			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e98){}

            this.closeStmt(confStmt);
			return true;
		}
		catch (Exception ex)
		{
			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e99){}

            this.closeStmt(confStmt);
			
            System.out.println(query);

            String excp = ex.toString();
			if ((excp != null) && (excp.indexOf("SQLException") > 0)
			     && (excp.indexOf("Invalid state") > 0))
			{
				EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			else
			if ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
			{
			     EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			
			ex.printStackTrace();

			return false;
		}
	}

    public boolean deleteFromDbTable(ArrayList queries, Connection ipConn) {
        if ((ipConn == null) || (queries == null))
            return false;

      Statement confStmt = null;
		try
		{
			confStmt = ipConn.createStatement();
            int size = queries.size();
            
            for (int i = 0; i < size; i++) 
                confStmt.executeUpdate(queries.get(i).toString());

			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e98){}

            this.closeStmt(confStmt);
			return true;
		}
		catch (Exception ex)
		{
			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e99){}

            this.closeStmt(confStmt);

			String excp = ex.toString();
			if ((excp != null) && (excp.indexOf("SQLException") > 0)
			     && (excp.indexOf("Invalid state") > 0))
			{
				EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			else
			if ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
			{
			     EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			
			ex.printStackTrace();

			return false;
		}
    }

    public String getConfigTableFieldList(String tableName) {
        Object testFields = null;
        synchronized (this.infoColumn) {
            testFields = EgDbInfo.dbFilePtr.getValue(this.configDbSection, tableName);
        }
        if ((testFields == null) || (testFields.equals("")))
           return null;

         String fieldList = "";
         StringTokenizer fieldNames = new StringTokenizer((String)testFields, ":");
         String fName = "";
         while (fieldNames.countTokens() > 0) {
             fName = fieldNames.nextToken();
             fieldList += fName;
             if (fieldNames.hasMoreElements())
                 fieldList += ',';
         }

        return fieldList;
    }

    public boolean insertToDbTable(String tableName,
                                   String fields,
                                   String values[],
                                   Connection ipConn) {
        return this.insertToDbTable(tableName, fields, values, ipConn, true);
    }


    public boolean insertToDbTable(String tableName,
                                   String fields,
                                   String values[],
                                   Connection ipConn,
                                   boolean commit) {

    	if (ipConn == null) {
            this.logToErrorFile("ERROR","DbInfo:" + this.insertToDbTable,"Database connection is " + ipConn + " table " + tableName);
    		return false;
        }
      
        boolean retFlag = true;
    	String insStmt  = null;
    	final String METHOD_NAME = this.insertToDbTable;
    	String query = null;
	    Statement confStmt = null;
        
        try {
			ArrayList boundValues = new ArrayList();
			insStmt = "INSERT into " + tableName;
            
            if (this.isSqlAdapter)
                insStmt += " WITH (ROWLOCK) ";

            insStmt += " (" + fields + ")" +
					   " values (";

			int valLength = values.length;

			for (int loopCount = 0; loopCount < valLength; loopCount++) {
			  if (!isDateValue(values[loopCount])) {
			    insStmt += "?";
			    boundValues.add(String.valueOf(values[loopCount]));
			  }
			  else
			    insStmt += values[loopCount];

			  if (loopCount != valLength - 1)
				insStmt += ",";
			  else
				insStmt += ")";
			}

			query = insStmt;
			insStmt = translateForDoubleByte(insStmt, true);
			PreparedStatement insPrep = ipConn.prepareStatement(insStmt);
			confStmt = insPrep;
			int boundCount = boundValues.size();
			for (int bindIndex = 0; bindIndex < boundCount; bindIndex++)
			  insPrep.setString(bindIndex + 1, (String) boundValues.get(bindIndex));
			insPrep.executeUpdate();
            this.updateStatistics(query, 1, EgDbInfo.insertToDbTable, 
                                  tableName, values[0], values[1], 5);
			if (commit) {
                try
                {
                  if (ipConn.getAutoCommit() == false)
                    ipConn.commit();
                }
                catch (Exception e98){}
            }

            this.closeStmt(confStmt);
			return true;
		}
        catch (SQLException ex) {

            this.updateStatistics(query, 0, EgDbInfo.insertToDbTable, 
                                  this.eStack(ex), tableName, ex.getMessage(), 
                                  values[0], values[1], 5);
            if (commit) {
                try {
                    if (ipConn.getAutoCommit() == false)
                        ipConn.commit();
                }
                catch (Exception e97){}

			}

            this.closeStmt(confStmt);

            String excp = ex.toString();

            if (((excp != null) && (excp.indexOf("SQLException") > 0)
                    && (excp.indexOf("Invalid state") > 0))
                    || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
                    ) {

                EgInstallInfo.inValidConnections.put(ipConn,"1");

            }

            excp = excp.toLowerCase();

            if (this.isOraAdapter) {

                if (excp.indexOf("unique constraint") < 0 && excp.indexOf("sqlrecoverableexception") < 0) {

                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;

               }

            }
            else {

                if (excp.indexOf("duplicate key") < 0) {

                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;

                }

            }

            return retFlag;
        }

        catch (Exception ex) {
            this.updateStatistics(query, 0, EgDbInfo.insertToDbTable, 
                                  this.eStack(ex), tableName, ex.getMessage(), 
                                  values[0], values[1], 5);
            this.closeStmt(confStmt);
	    String excp = ex.toString();
            excp = excp.toLowerCase();

            if (this.isOraAdapter) {
     
                if (excp.indexOf("unique constraint") < 0 && excp.indexOf("sqlrecoverableexception") < 0) {
                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;
	       }

            }
            else {

                if (excp.indexOf("duplicate key") < 0)  {

                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;

                }

            }

            return retFlag;
        }

    }//End of insertToDbTable method

    public int insertToDbTableFromUpload(String tableName,
                                   String fields,
                                   String values[],
                                   Connection ipConn) {

        return insertToDbTableFromUpload(tableName, fields, values, ipConn, true);
    }

}
