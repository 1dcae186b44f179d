package com.eg;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class EgDbInfo extends EgConfigInfo
{

	public static IniFile 	dbFilePtr = null;
	  public static String    dbType     = new String("sql");
	private static String	dbPropsSection = "DB_PROPERTIES";
	private static String   managerSettingsSection = "MANAGER_SETTINGS";
	  private static String 	dbProperties 		= "DB_PROPERTIES";
	  public static String    infoColumn     = "INFO";
	  public static boolean   isOraAdapter   = false;
	  public static boolean   isSqlAdapter   = false;
	  public static boolean   doubleByteEnabled = false;


	private static final String createDDDTableInDb = "createDDDTableInDb";
	  public boolean createDDDTableInDb(String table,Connection dbConnection,boolean isMsSql)
	  {
		  Statement stmt = null;

		// I don't have a database connection, so I know I can't do this.
		if (dbConnection == null) 
			return false;

		boolean status = true;

		String ddd = table + "_DDD";
		String msg;
		String installDirPath = EgInstallInfo.getInstallDir()+"/bin/database/";
		String sqlFile =  null;
		if (isMsSql){
	    	sqlFile = installDirPath+"mssql"+"/dddtotal.sql";}
		else {
			sqlFile = installDirPath+"dddtotal.sql";
		}

        Vector queries = getData(sqlFile, ddd);
		if ((queries != null) && (queries.size() > 0)) {
		    boolean autoCommit = true;
		    try
		    {
			   autoCommit = dbConnection.getAutoCommit();
		    }
		    catch (Exception x1) {}
		    try {
				stmt = dbConnection.createStatement();
		        for (int i = 0; i < queries.size(); i++) {
	               String comm = ((String)queries.get(i)).trim();
	               if (doubleByteEnabled)
	               {
	            	  comm = checkForVarChar(comm);
	            	  // the column sizes have doubled, so bring the Oracle sizes back down
	            	  if (isOraAdapter)
	            	  {
	            		  comm = replace(comm,"(2048)","(1024)");
	            		  comm = replace(comm,"(4000)","(2000)");
	            	  }
	               }
	               try {
	            	    boolean retVal = stmt.execute(comm);
	            	    updateStatistics(comm,1,createDDDTableInDb,ddd,3);
	            	    if (retVal) {
	            	       if (!autoCommit) {
	            	    	   try {
	            	    	      dbConnection.commit();
	            	    	   } catch (Exception x) {}
	            	       }
	            	    }
	               }
	               catch (SQLException sqe) {
	            	   String exce = eStack(sqe);
	            	   updateStatistics(comm,0,createDDDTableInDb,exce,ddd,3,sqe.getMessage());
	            	   if (!comm.startsWith("DROP"))
	            	   {
	            		   status = false;
	            		   sqe.printStackTrace();
	            		   msg = sqe.getMessage();
	            		   if (msg.indexOf("ORA-01658") >= 0) {
	            			  System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
	            			  logToErrorFile ("INFO", "DbInfo:" + createDDDTableInDb, msg + " Query is " + comm);
	            		   } //End If
	            		   else {
	            			  System.out.println("Error while creating tables! " + comm);
	            			  logToErrorFile ("INFO", "DbInfo:" + createDDDTableInDb, "Error while creating tables! Query is " + comm);
	            			  System.out.println(sqe.toString());
	            		   } //End Else
	            	   }
	            	   exce = sqe.toString();
	            	   if (exce != null)
	            	   {
	            		   if (((exce.indexOf("SQLException")>0) && (exce.indexOf("Invalid state")>0)) || 
	            			   (exce.indexOf("SQLRecoverableException")>0))
	            			   EgInstallInfo.inValidConnections.put(dbConnection,"1");
	            	   }
	               } // End Catch
	            } // End For
		    } catch (Exception e) {}
		    if (stmt != null) try {stmt.close();} catch (Exception ix) {}
			if (status)
			{
			   boolean ret = false;
			   synchronized(dbType)   
			   {
				  EgDbaseInfo dbInfo = new EgDbaseInfo("manager");
				  try
				  {
					  ret = updateDDDDbMapping(dbConnection,table);
					  if (ret)
					  {
						  dbInfo.addDynamicTable(ddd);
					  }
				  }
				  catch (Exception ssss) {}
			   }

			}
		}
		try 
		{
		  if (!dbConnection.getAutoCommit()) 
		  {
			  dbConnection.commit();
		  }
		}
		catch (Exception x2) {}

		   return true;
	  }
	  private static Vector getData(String fname,String table)
	  {
		 return getData(fname,table,false);
	  }

	  private static Vector getData(String fname,String table,boolean commentOnly)
	  {
         return getData(fname,table,commentOnly,false);
	  }

	  private static Vector getData(String fname,String table,boolean commentOnly,boolean checkPartitionForOracle)
	  {
	    return getData(fname,table,commentOnly,checkPartitionForOracle,null);
	  }

	  private static Vector getData(String fname,String table,boolean commentOnly,boolean checkPartitionForOracle,
            String defTable)
	  {
	    if (!commentOnly) // Only if it is for table creation
	    {
	      if ((table.endsWith("_ag")) || (table.endsWith("_agx")))
	      {
	         EgAggregateInfo aggInfo = new EgAggregateInfo("manager");
	         Vector agqueries = aggInfo.getQueries(table,isOraAdapter,checkPartitionForOracle);
	         return agqueries;
	      }
	      else if (!isOraAdapter && ((table.endsWith("_ag_THRESH")) || (table.endsWith("_agx_THRESH"))))
	      {
	    	 EgAggregateInfo aggInfo = new EgAggregateInfo("manager");
	         Vector agqueries = aggInfo.getAggThreshQueries(table);
	         return agqueries;  
	      }
	      else if (table.endsWith("_rx"))
	      {
	         EgCompositeInfo cmpInfo = new EgCompositeInfo("manager");
	         Vector cmpQueries = cmpInfo.getQueries(table,isOraAdapter);
		 return cmpQueries;
	      }
	    }
		  Vector v = new Vector();
		  boolean isTotalFile = false;
		  boolean isAggTable = false;
		  String lowerTable = table.toLowerCase();
		  String threshTable = lowerTable + "_thresh";
		  String trendTable = lowerTable + "_trend";
		  ArrayList defTableList = getDefTablesforPartition();
		  if (table.indexOf("_ag")>-1)
		  {
			 isAggTable = true;
		  }
		  if (fname.endsWith("total.sql"))
		  {
			 isTotalFile = true;
			 EgDbaseInfo dbInfo = new EgDbaseInfo("manager");
			 String[] needAllTablesOrNot = dbInfo.getDefaultTables();
			 // Skip the default tables (with partitioning, only those not listed for partitions)
			 if (checkPartitionForOracle && (needAllTablesOrNot != null) && (defTableList != null)
					 && (defTableList.size() > 0) && !defTableList.contains(table))
			 {
				 for (int i = 0; i < needAllTablesOrNot.length; i++)
				 {
					 if (needAllTablesOrNot[i].equalsIgnoreCase(lowerTable))
						 return v;
				 }
			 }
			 else if (!checkPartitionForOracle && (needAllTablesOrNot != null))
			 {
				 for (int i = 0; i < needAllTablesOrNot.length; i++)
				 {
					 if (needAllTablesOrNot[i].equalsIgnoreCase(lowerTable))
						 return v;
				 }
			 }
		  }

		  BufferedReader d = null;
	      try {
		  d = new BufferedReader(new FileReader(fname));
	      } catch (FileNotFoundException fnf) {
		  return null;
	      }
	      try {
			  String line = null;

			  String my_command = "";
			  String addTableName = new String(" "+lowerTable+" ");
			  String addTableNameWithUnderScore = new String(" "+lowerTable+"_");
			  String addTableNameFirstBraceEntry = new String(" "+lowerTable+"(");
			  String addThreshTableName = new String(" "+threshTable+" ");
			  String addThreshTableNameFirstBraceEntry = new String(" "+threshTable+"(");
              String addTrendTableName = new String(" "+trendTable+" ");
              String addTrendTableNameFirstBraceEntry = new String(" "+trendTable+"(");
			  int pos2;
			  int pos3;
			  int pos4;
			  int pos5;
			  boolean first = false;
			  while ((line = d.readLine()) != null)
			  {
				if (line.length() > 0)
				{
				   if (first == false)
				   {
					   String newLine = line.toLowerCase();
					   // wait for the first line that names the table
					   if ((newLine.indexOf(lowerTable) < 0) || (!isAggTable && (newLine.indexOf(lowerTable+"_ag") > -1)))
					   {
				           continue;
					   }
				   }
				   first = true;

					my_command = my_command + ' ' + line;

					if ( my_command.indexOf(";") != -1)
					{
					   String command = my_command.replace( ';', ' ' );
                       if (!isTotalFile)
					   {
						  v.addElement(command);
					   }
                       else
					   {
						  String lowerCommand = command.toLowerCase();
						  pos2 = lowerCommand.indexOf("table");
						  pos3 = lowerCommand.indexOf("create");
						  pos5 = lowerCommand.indexOf(" on ");
						  if (pos3 >= 0 && pos2 >= 0 && pos5 < 0 && checkPartitionForOracle) {
						     String createTab = lowerCommand.substring(pos2+5);
						     if ((createTab.indexOf(addTableName) >= 0) || (createTab.indexOf(addTableNameWithUnderScore) >= 0) || (createTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
						        // trend tables get no partition
						        if ((createTab.indexOf(addTrendTableName) < 0) && (createTab.indexOf(addTrendTableNameFirstBraceEntry) < 0)) {
						           if ((createTab.indexOf(addThreshTableName) < 0) && (createTab.indexOf(addThreshTableNameFirstBraceEntry) < 0)
						        		   && (createTab.indexOf("_ag_THRESH") < 0) && (createTab.indexOf("_agx_THRESH") < 0)) {
						              command = createPartitionforTestTableInOracleDb(command,defTable,false);
						           } else {
						              command = createPartitionforTestTableInOracleDb(command,defTable,true);
						           }
						        }
						        v.addElement(command);
						     }
					      } else if (pos2 >= 0) {
						     String dropTab = lowerCommand.substring(pos2+5);
						     if ((dropTab.indexOf(addTableName) >= 0) || (dropTab.indexOf(addTableNameWithUnderScore) >= 0) || (dropTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
							    v.addElement(command);
						     }
					      } else if (pos5 >= 0) {
						     String indexTab = lowerCommand.substring(pos5+3);
						     if ((indexTab.indexOf(addTableNameWithUnderScore) >= 0) || (indexTab.indexOf(addTableName) >= 0) || (indexTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
						        if (isSqlAdapter)
						        {
						           String version = dbFilePtr.getValue(dbPropsSection, "MsSqlDatabaseVersion");
						           if ((version != null) && version.startsWith("Microsoft SQL Server  2000")
						        		   && (lowerCommand.indexOf("nonclustered") > -1))
						           {
						              String beforeKeyword = lowerCommand.substring(0, lowerCommand.indexOf("nonclustered"));
						              String afterKeyword = lowerCommand.substring(lowerCommand.indexOf("nonclustered") + "nonclustered".length());
						              String withoutKeyword = beforeKeyword + afterKeyword;
						              if (withoutKeyword.indexOf("include") > -1)
						              {
						                 withoutKeyword.substring(0, withoutKeyword.indexOf("include"));
						              }
						           }
						        }
						        v.addElement(command);
						     }
					      } else if ((pos4 = lowerCommand.indexOf(" into ")) >= 0) {
						     String intoTab = lowerCommand.substring(pos4+5);
						     if ((intoTab.indexOf(addTableName) >= 0) || (intoTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
						        v.addElement(command);
						     }
					      }
					   }

					  first = false;
					  my_command = "";
				    }
				}
			  } //While
			 d.close();


	    } catch (Exception e) {}
		return v;
	  }

	public boolean isDoubleByteEnabled()
	 {
	 String dbString = "";
	 	   synchronized(infoColumn)
	 {
		 dbString = dbFilePtr.getValue(dbProperties, "DoubleByteEnabled");
	 }
	 boolean doubleBEnabled = false;
	  if (dbString != null)
	  {
	     if ( ( dbString.length() != 0) && (dbString.equalsIgnoreCase("true")) )
		    doubleBEnabled = true;
	  }
	  return doubleBEnabled;
	 }
    public int getUnmanageRowsToDelete()
    {
      String filePath = null;
  	  filePath = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile;
  	  String rowsToDelete = "UnmanageRowsToDelete";
  	  IniFile iFile = new IniFile(filePath);
  	  String section = "MISC_ARGS";
  	  String rowsToDel = iFile.getValue(section, rowsToDelete);
  	  if (rowsToDel != null) rowsToDel = rowsToDel.trim();
  	  if ((rowsToDel == null) || (rowsToDel.length() == 0)) return -1;
  	  int count = -1;
  	  try
  	  {
  		  count = Integer.parseInt(rowsToDel);
  	  }
  	  catch (Exception ee){} finally {iFile = null;}
  	  return count;
    }

	public static String translateForDoubleByte(String sqlStr)
	 {
	   return sqlStr;
	 }

    public String translateForDoubleByte(String sqlStr,boolean forUpdate)
    {
	  return sqlStr;
    }

	public static void testTranslateForDoubleByte()
	 {

	     String pattern = "select * from emp where emp_name='Anand' and father_name='Raghavan'";
	     String pattern2 = "insert into user_site(user_id, site_name) "+
		                   "values('Anand', 'Anand''s Site''s')";
		 String pattern3 = "insert into user_site(user_id, site_name) "+
		                   "values('Anand', 'Anand''''s Site''s')";
		 String newStr = translateForDoubleByte(pattern);

		 System.out.println(pattern);
		 System.out.println("");
		 System.out.println(newStr);
		 System.out.println("");

		 newStr = translateForDoubleByte(pattern2);

		 System.out.println(pattern2);
		 System.out.println("");
		 System.out.println(newStr);
		 newStr = translateForDoubleByte(pattern3);

		 System.out.println(pattern3);
		 System.out.println("");
		 System.out.println(newStr);
	 }
	 private static DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    private static DecimalFormat df5;
    private static DecimalFormat df6;
    private static DecimalFormat df7;
    private static DecimalFormat df8;

     public static String formatValue (String val)
     {
         String formattedVal = "";
         try
         {
             String valuelc = null;
             if (val != null && val.length () > 0)
             {
                 valuelc = val.toLowerCase ().trim ();
             }

             if (valuelc == null || valuelc.indexOf ("e") <= -1)
             {
                 BigDecimal big = new BigDecimal (val);
                 formattedVal = df.format (big);
             }
             else
             {
                 try
                 {
                     if (valuelc.indexOf ("-") > -1)
                     {
                         BigDecimal big = new BigDecimal (val);
                         if (valuelc.endsWith ("e-5"))
                             formattedVal = df5.format (big);
                         else if (valuelc.endsWith ("e-6"))
                             formattedVal = df6.format (big);
                         else if (valuelc.endsWith ("e-7"))
                             formattedVal = df7.format (big);
                         else if (valuelc.endsWith ("e-8"))
                             formattedVal = df8.format (big);
                         else
                             formattedVal = df.format (big);
                     }
                     else formattedVal = val;
                 }catch(Exception ex){formattedVal = val;}
             }
         }
         catch(Exception e){formattedVal = val;}

         return formattedVal;
     }

    public static String formatValue(double value)
    {
	  String rtnval = "";
      try
	  {
         rtnval = df.format (value);
	  }
	  catch (Exception xx)
	  {
		  rtnval = value+"";
	  }
	  return rtnval;
    }
    public static String formatValue(Double value)
    {
	  double val = value.doubleValue();
      return formatValue(val);
    }

    public int getAuditLogCleanPeriod()
    {
    	     checkForUpdate();
	         String historyToDel = null;
   	       synchronized(infoColumn)
   	     {
   		     historyToDel = dbFilePtr.getValue(managerSettingsSection, "AuditLogCleanPeriod");
   	     }
	         int val = -1;
	         if ((historyToDel == null) || (historyToDel.length() == 0))
                return val;
             val = Integer.parseInt(historyToDel);
	         return val;
    }
    public int getConfigMeasureCleanPeriod()
    {
    		checkForUpdate();
	         String measureAgeToDel = null;
	   	    synchronized(infoColumn)
	   	    {
	   		    measureAgeToDel = dbFilePtr.getValue(managerSettingsSection, "ConfigMeasurementCleanPeriod");
	   	    }
	        int val = -1;
	        if ((measureAgeToDel == null) || (measureAgeToDel.length() == 0))
	           return val;
	        val = Integer.parseInt(measureAgeToDel);
	        return val;
    }

    public int getConfigChangeMasterCleanPeriod()
    {
    	    checkForUpdate();
            String masterAgeToDelete = null;
	   	    synchronized(infoColumn)
	   	    {
	   		    masterAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "ConfigChangeMasterCleanPeriod");
	   	    }
	        int val = -1;
	        if ((masterAgeToDelete == null) || (masterAgeToDelete.length() == 0))
	          return val;
	        val = Integer.parseInt(masterAgeToDelete);
	        return val;
    }
    public int getAckHistoryCleanPeriod()
    {
    		checkForUpdate();
          String ackAgeToDelete = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  ackAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "AcknowledgementHistoryCleanPeriod");
	   	  }
	      int val = -1;
	      if ((ackAgeToDelete == null) || (ackAgeToDelete.length() == 0))
            return val;
          val = Integer.parseInt(ackAgeToDelete);
	      return val;
    }
    public int getcitrixUserBillingCleanPeriod()
    {
          checkForUpdate();
          String billingAgeToDelete = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  billingAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "CtxUserBillingCleanPeriod");
	   	  }
	      int val = -1;
	      if ((billingAgeToDelete == null) || (billingAgeToDelete.length() == 0) || (billingAgeToDelete.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(billingAgeToDelete);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
    }
    public int getcitrixUserMonthlyBillingCleanPeriod()
    {
          checkForUpdate();
          String billingAgeToDelete = null;
		  synchronized(infoColumn)
		  {
			  billingAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "CtxUserMonthlyBillingCleanPeriod");
		  }
	      int val = -1;
	      if ((billingAgeToDelete == null) || (billingAgeToDelete.length() == 0) || (billingAgeToDelete.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(billingAgeToDelete);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
    }
    public Hashtable getMetaCleanTests()
    {
    	Hashtable metaTestList = new Hashtable();
    	checkForUpdate();
    	synchronized(infoColumn)
   	    {
    		String sectionName = "META_CLEANUP";
    		String metaTestHistoryLifetime = null;
			String[] variables = dbFilePtr.getVariables(sectionName);
			if ((variables != null) && (variables.length > 0))
			{
				Vector values   = dbFilePtr.getAllValues(sectionName);
				for (int i=0; i < variables.length; i++)
				{
					metaTestHistoryLifetime = (String)values.get(i);
					metaTestList.put(variables[i],metaTestHistoryLifetime);
				}
			}
   	    }
    	return metaTestList;
    }
    public Hashtable getMeasureLastCleanTests()
    {
    	Hashtable measureTestList = new Hashtable();
    	checkForUpdate();
    	synchronized(infoColumn)
   	    {
    		String sectionName = "MEASURELAST_CLEANUP";
    		String measureTestHistoryLifetime = null;
			String[] variables = dbFilePtr.getVariables(sectionName);
			if ((variables != null) && (variables.length > 0))
			{
				for (int i=0; i < variables.length; i++)
				{
					measureTestHistoryLifetime = dbFilePtr.getValue(sectionName, variables[i]);
					measureTestList.put(variables[i],measureTestHistoryLifetime);

				}
			}
   	    }
    	return measureTestList;
    }
public String getQueryAfterTruncate(String tableName,String[] values,String cols, Connection dbConnection)
    {
      String query = null;
		Hashtable colsWithSizes = getDBColumnSize(tableName,dbConnection);
		ArrayList colList = myTokenizer(cols, ',');
		for(int i=0;i<colList.size();i++)
		{
			String colName = (String) colList.get(i);
		    int valSize = values[i].length();
			String value = (String) colsWithSizes.get(colName);
			// date columns are not truncated
			if (value != null)
			{
				if (!value.equals("date"))
				{	
				int pos = value.indexOf(":");
				String type = value.substring(0, pos);	
				int length = Integer.parseInt(value.substring(pos+1));
			
				if ((type.equals("varchar")) && (valSize>length))
				{	
					values[i] = values[i].substring(0,length-5) + "...";

					logToErrorFile ("INFO", "DbInfo:" + "getQueryAfterTruncate ", "Data truncation is done in the "+tableName+" at the Column :"+colName+" = "+values[i]);
				}
				}
			}
		}
		String query1 = "INSERT into "+tableName;
		
		 if(isSqlAdapter) 
			query1 = query1+" WITH (ROWLOCK) ";
		
		query = query1+ " ("+cols+")"+" values (";
		for(int i=0;i<values.length;i++)
		{
			// date values go in without quotes
			if (!isDateValue(values[i])) 
			{
				query = query+"'"+values[i].replace("'", "''")+"'";
			}
			else
			{    
				 query = query+values[i];
			}
			if (i != values.length - 1) 
			{
			   query = query + ",";
			}
			else
			{
				query = query + ")";
			}
		}
      return query;
    }

  private final static String getDBColumnSize = "getDBColumnSize";
  private Hashtable getDBColumnSize(String tableName,Connection dbConnection)
  {
	  Hashtable colsWithSizes = new Hashtable();

	  PreparedStatement ps = null;
	  ResultSet rs = null;
	  String columnName = null;
	    boolean realDB = false;
	    String query = "";
	    String db = "";

	  if (isSqlAdapter)
	  {
		  String version = getDBVersion();
		  if ((version != null) && (version.indexOf("SQL") > -1)
				  && ((version.indexOf("2005")  > -1) || (version.indexOf("2000")  > -1)))
		  {
			  query = "select column_name, data_type , character_maximum_length , numeric_precision from information_schema.columns WITH(NOLOCK) where table_name = ? order by ordinal_position";
			  db = "information_schema.columns";
		  }
		  else
		  {
			  query = "select name, TYPE_NAME(system_type_id) as data_type , max_length , precision from sys.columns WITH(NOLOCK) WHERE object_id = OBJECT_ID(?) order by column_id";
			  realDB = true;
			  db = "sys.columns";
		  }
	  }
	  else {
		query = "select column_name, data_type ,data_length , data_precision from user_tab_columns where table_name= ? order by column_id";
		db = "user_tab_columns";
	  }

	  try {
		ps = dbConnection.prepareStatement(query);
		// sys.columns is looked up by the upper-case table name
		ps.setString(1, realDB ? tableName.toUpperCase() : tableName);
		rs = ps.executeQuery();
		updateStatistics(query, 1, EgDbInfo.getDBColumnSize, db, 2);
		while (rs.next()) {
		   columnName = rs.getString(1);
			if (rs.getString(2).toLowerCase().indexOf("varchar") > -1) {
			  String value1 = rs.getString(3);
			  try
			  {
				if (doubleByteEnabled && realDB)
				{
					value1 = String.valueOf(Integer.parseInt(value1)/2);
				}
			  } catch (Exception ss) {}
			  colsWithSizes.put(columnName, "varchar" + ":" + value1);
			}
		}
	    } catch (Exception e) {
	    	updateStatistics(query, 0, EgDbInfo.getDBColumnSize, eStack(e), db, 2,e.getMessage());
	      System.out.println("Exception Occured while in getDBColumnSize Method...");
	      e.printStackTrace();
	      String exce = e.toString();
		  if (exce != null)
		  {
			  if (((exce.indexOf("SQLException")>0) && (exce.indexOf("Invalid state")>0)) ||
			      (exce.indexOf("SQLRecoverableException") > 0))
			      EgInstallInfo.inValidConnections.put(dbConnection,"1");
		  }
		  return colsWithSizes;
	    } finally {
	    	closeResultSet(rs);
	    	closeStmt(ps);
	    }
	    return colsWithSizes;
  }
  public int getUserLicenseReportCleanPeriod()
  {
  	     checkForUpdate();
          String UllrAgeToDel = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  UllrAgeToDel = dbFilePtr.getValue(managerSettingsSection, "UserLicenseReportCleanPeriod");
	   	  }
	      int val = -1;
	      if ((UllrAgeToDel == null) || (UllrAgeToDel.length() == 0) || (UllrAgeToDel.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(UllrAgeToDel);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
  }
  public int getCcUserLicenseReportCleanPeriod()
  {
  	     checkForUpdate();
          String Ccullr = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  Ccullr = dbFilePtr.getValue(managerSettingsSection, "CcUsersLicenseTablesCleanPeriod");
	   	  }
	      int val = -1;
	      if ((Ccullr == null) || (Ccullr.length() == 0) || (Ccullr.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(Ccullr);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
  }
	  public long getTimeInMillis(String fileDate) {
			long diff = -1;
			try {
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				diff = format.parse(fileDate).getTime();
			} catch (Exception e) {
				System.out.println(" Exception while coverting date to milliseconds "+fileDate);
				e.printStackTrace();
			} return diff;
		}

}
