/*
 * Sends an alert SMS by calling a stored procedure over an Oracle thin JDBC connection, using
 * settings from eg_services.ini. Each customSMSSend call first runs readRequiredSettings. That
 * method loads the ini values, parses the numeric IDs, maps the included and excluded test ids to
 * lowercase descriptions, and caches everything in the static smsDetails table. The send then
 * reads its values back from that table. When test filters are set, the message is cut into alert
 * groups and only the matching tests are kept; if nothing is kept, the send is reported as failed.
 * The procedure's error-code output decides whether the send succeeded.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AdNocSMS extends CustomSmsBase {

	private boolean isCustomSms = false; //true when the CustomSMS setting is enabled
	/**
	 * Reader over eg_services.ini, opened in the constructor; readRequiredSettings takes every
	 * setting from it on each call.
	 */
	private IniFile servicesInfo = null;
	/**
	 * Turns configured test ids into test descriptions; it is built in the constructor with the
	 * inherited language value.
	 */
	private EgMappingInfo mappingInfo=null;
	//ini file operation specific
	private static String fileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini";	
	/**
	 * The file and the two values below are static, so all instances share them; only
	 * checkForUpdate changes the size and time.
	 */
	private static File egServiceFile = new File(fileName);
	private static long lastModifiedTime = 0;
	private static long lastSize = 0;	
	//Following values read from eg_services.ini
	private int msgID;
	private int appsID;
	// Following values read from eg_services.ini
	private String customSms="";
	private String customClass = "";
	private String DBServerIp = "";
	private String DBServerPort = "";
	private String DBServerSID = "";
	private String DBDriver = "";
	private String DBUsername = "";
	private String DBPassword = "";
	private String procudureName = "";
	private String createdBy = "";
	private String moduledID = "";
	private String priority = "";
	private String channelUsed = "";
	private String sentFrom = "";
	private String keyValue1 = "";
	private String keyValue2 = "";
	private String keyValue3 = "";
	private String keyValue4 = "";
	private String keyValue5 = "";
	private String sysDate = "";
	/**
	 * Overwritten from MISC_ARGS on every settings read, then forced to Yes before splitting in
	 * customSMSSend.
	 */
	private String separateSms = "Yes";
	private String includedTest = "";
	private String excludedTest = "";
	/**
	 * Hold lowercase test descriptions; the excluded list is consulted only when the included list
	 * is empty.
	 */
	private Vector v_included_Test = new Vector();
	private Vector v_excluded_Test = new Vector();
	/**
	 * Cleared when both filter settings are blank; the message then goes to the procedure without
	 * splitting.
	 */
	private boolean isSpiltNeeded = true;
	
	/**
	 * Static, so all instances share and overwrite the same cached settings; customSMSSend reads
	 * its values back from here right after readRequiredSettings fills it.
	 */
	public static Hashtable smsDetails = new Hashtable();
	/**
	 *Checks for last modified time and size of eg_services.ini file and returns true if changed.
	 *@return - true if, eg_services.ini file is changed
	 */
	private static synchronized boolean checkForUpdate() {
		long newTime = IniFile.getLastModified(fileName);
		long newSize = IniFile.getLastSize(fileName); 
		// Reports a change when the modification time or the size differs from the cached pair,
		// and stores the new pair; a second call with the file untouched returns false.
		if((newTime==lastModifiedTime) && (lastSize==newSize) ){
			return false;
		}else{
			lastModifiedTime = newTime;
			lastSize = newSize;
			return true;
		}
	}

	/*	This reads the required settings for sending SMS from eg_services.ini file
	 and caches them in smsDetails. It is called by customSMSSend on every send.*/
	public void readRequiredSettings(){
		
		customSms = servicesInfo.getValue("MISC_ARGS", "CustomSMS");
		customClass = servicesInfo.getValue("MISC_ARGS", "CustomClass");
		// Only true, yes or y, in any case, enable it; this method never sets the flag back to
		// false.
		if(customSms.equalsIgnoreCase("true") || customSms.equalsIgnoreCase("yes") || customSms.equalsIgnoreCase("y")){
			isCustomSms = true;
		}
		//reading DBDetails from eg_services.ini file
		DBServerIp = servicesInfo.getValue("AdNocSMS_SETTINGS", "DB_Server_IP");
		DBServerPort = servicesInfo.getValue("AdNocSMS_SETTINGS", "DB_Server_PORT");
		DBServerSID = servicesInfo.getValue("AdNocSMS_SETTINGS", "DB_Server_SID");
		DBDriver = servicesInfo.getValue("AdNocSMS_SETTINGS", "DB_Server_Driver");
		DBUsername = servicesInfo.getValue("AdNocSMS_SETTINGS", "DB_Server_User");
		DBPassword = servicesInfo.getValue("AdNocSMS_SETTINGS", "DB_Server_Password");
		// The stored password is passed through EgCrypt.decrypt, and only the decrypted form is
		// cached below.
		DBPassword = EgCrypt.decrypt(DBPassword);
		procudureName = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_PROC_NAME");
		//Reading value
		String msgIDStr = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_MSG_ID");
		String appsIDStr = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_APPS_ID");
		createdBy = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_CREATED_BY");
		moduledID = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_MODULED_ID");
		priority = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_PRIORITY");
		channelUsed = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_CHANNEL_TO_BE_USED");
		sentFrom = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_MESSAGE_SENT_FROM");
		keyValue1 = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_KEY_1_VALUE");
		keyValue2 = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_KEY_2_VALUE");
		keyValue3 = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_KEY_3_VALUE");
		keyValue4 = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_KEY_4_VALUE");
		keyValue5 = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_KEY_5_VALUE");		
		includedTest = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_Include_Tests");
		excludedTest = servicesInfo.getValue("AdNocSMS_SETTINGS", "SMS_Exclude_Tests");
		separateSms = servicesInfo.getValue("MISC_ARGS", "SeparateSms");
		//The value read from ini is getting stored in hash table for future use.
		smsDetails.put("DBServerIp", DBServerIp);
		smsDetails.put("DBServerPort", DBServerPort);
		smsDetails.put("DBServerSID", DBServerSID);
		smsDetails.put("DBDriver", DBDriver);
		smsDetails.put("DBUsername", DBUsername);
		smsDetails.put("DBPassword", DBPassword);
		smsDetails.put("procudureName", procudureName);
		smsDetails.put("msgIDStr", msgIDStr);
		smsDetails.put("appsIDStr", appsIDStr);
		smsDetails.put("createdBy", createdBy);
		smsDetails.put("moduledID", moduledID);
		smsDetails.put("priority", priority);
		smsDetails.put("channelUsed", channelUsed);
		smsDetails.put("sentFrom", sentFrom);
		smsDetails.put("keyValue1", keyValue1);
		smsDetails.put("keyValue2", keyValue2);
		smsDetails.put("keyValue3", keyValue3);
		smsDetails.put("keyValue4", keyValue4);
		smsDetails.put("keyValue5", keyValue5);
		// A parse failure prints a stack trace and keeps msgID's current value; the Integer cached
		// later is whatever msgID then holds.
		if(msgIDStr!=null && msgIDStr.length()>0){
			try{
				msgID = Integer.parseInt(msgIDStr.trim());				
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		if(appsIDStr!=null && appsIDStr.length()>0){
			try{				
				appsID = Integer.parseInt(appsIDStr.trim());
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}		
		// New vectors on each call, so a removed test does not linger from an earlier read;
		// descriptions are lowercased to match the lowercased test names parsed from the message.
		v_included_Test = new Vector();
		if(includedTest!=null){
			StringTokenizer tokens = new StringTokenizer(includedTest,",");
			while(tokens.hasMoreTokens()){
				String testDescription = mappingInfo.getTestDescription(tokens.nextToken());
				v_included_Test.add(testDescription.toLowerCase());
			}
			
		}
		v_excluded_Test = new Vector();
		if(excludedTest!=null){
			StringTokenizer tokens = new StringTokenizer(excludedTest,",");
			while(tokens.hasMoreTokens()){
				String testDescription = mappingInfo.getTestDescription(tokens.nextToken());
				v_excluded_Test.add(testDescription.toLowerCase());
			}
			
		}
		// Both settings blank or whitespace-only turn splitting off; for example,
		// SMS_Include_Tests of two spaces and an empty SMS_Exclude_Tests both count as blank.
		if( (includedTest.equals("") || includedTest.trim().length()==0 )&& (excludedTest.equals("") || excludedTest.trim().length()==0) ){
			isSpiltNeeded = false;
		}
		// Boxed after parsing, so these keys hold ints while msgIDStr and appsIDStr keep the raw
		// ini text.
		smsDetails.put("msgID", new Integer(msgID) );
		smsDetails.put("appsID", new Integer(appsID) );
		smsDetails.put("v_included_Test", v_included_Test);
		smsDetails.put("v_excluded_Test", v_excluded_Test);
		smsDetails.put("isSpiltNeeded", new Boolean(isSpiltNeeded));
	}
	
	public AdNocSMS() {
		
		servicesInfo = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini", false);		
		mappingInfo = new EgMappingInfo(language);
	}

	@Override
	public boolean customSMSSend(String to, String message) {
		boolean isSMSSent = true;
		// Reloads settings so each send sees the current ini contents; the values are then taken
		// back out of the shared table.
		readRequiredSettings();
		DBServerIp = (String)smsDetails.get("DBServerIp");
		DBServerPort = (String)smsDetails.get("DBServerPort");
		DBServerSID = (String)smsDetails.get("DBServerSID");
		DBDriver = (String)smsDetails.get("DBDriver");
		DBUsername = (String)smsDetails.get("DBUsername");
		DBPassword = (String)smsDetails.get("DBPassword"); 
		isSpiltNeeded = ((Boolean)smsDetails.get("isSpiltNeeded")).booleanValue();
		v_included_Test = (Vector)smsDetails.get("v_included_Test");
		v_excluded_Test = (Vector)smsDetails.get("v_excluded_Test");
		
		//Below code is for SMS implementation using DB details
		Connection con = null;
		CallableStatement stmt = null;
		try{
			// URL in the form host:port:SID; the driver class named in the ini is loaded before
			// connecting.
			String URL = "jdbc:oracle:thin:@"+DBServerIp+":"+DBServerPort+":"+DBServerSID;
		    Class.forName(DBDriver);
		    con = DriverManager.getConnection(URL, DBUsername, DBPassword);
		    Date date = new Date();
		    // Send date passed to the procedure as text: day, abbreviated month and four-digit
		    // year, in the default locale.
		    sysDate = (new SimpleDateFormat("dd/MMM/yyyy")).format(date).toString();
		   
		    if(isSpiltNeeded){
		    	String SMSContent = message;
		    	// Newlines are removed first so that line breaks cannot split test names.
		    	SMSContent = StringUtils.replace(message, "\n", "");
		    	// Forced to Yes, so the header is always cut at the first colon and no numbered
		    	// line prefixes are added.
		    	separateSms = "Yes";
		     	/**Splitting the alerts and keeping only those of the configured tests**/
		     String SMSContentIgnoreHeader = "";
		      if (separateSms != null && separateSms.equalsIgnoreCase("yes")){
		        SMSContentIgnoreHeader = SMSContent.substring(SMSContent.indexOf(":") + 1, SMSContent.length());
		      }else{
		        SMSContentIgnoreHeader = SMSContent.substring(SMSContent.indexOf(")") + 1, SMSContent.length());
		      }
		      String alerts ="";
		      
		      int count = 1;
		      int co=1;
		      if (SMSContentIgnoreHeader != null)
		      {
		        // Groups are cut at ')'. For content after the header of
		        // '1)h-Cpu/a,Disk/b2)h2-Mem/c', the tokens are '1', 'h-Cpu/a,Disk/b2' and
		        // 'h2-Mem/c'. Trimming below turns the first into '' and the second into
		        // 'h-Cpu/a,Disk/b'.
		        StringTokenizer doubleBraceSeperator = new StringTokenizer(SMSContentIgnoreHeader, ")");
		        int countDoubleBraceSeperator = doubleBraceSeperator.countTokens();
		        for (int j = 1; j <= countDoubleBraceSeperator; j++)
		        {
		          String doubleBraceSeparatedToken = doubleBraceSeperator.nextToken();
		          // Every token but the last ends with the number of the next group, so its last
		          // character is cut; from the tenth token on, a second character is cut as well.
		          if (doubleBraceSeperator.hasMoreTokens())
		          {
		            doubleBraceSeparatedToken = doubleBraceSeparatedToken.substring(0, doubleBraceSeparatedToken.length() - 1);
		            if (j > 9) {
		              doubleBraceSeparatedToken = doubleBraceSeparatedToken.substring(0, doubleBraceSeparatedToken.length() - 1);
		            }
		          }
		          StringTokenizer commaSeperator = new StringTokenizer(doubleBraceSeparatedToken, ",");
		          int countCommaSeperator = commaSeperator.countTokens();
		          String serverIP = "";
		          String commaSeparatorPreviousToken = "";
		          for (int k = 0; k < countCommaSeperator; k++)
		          {
		            String commaSeparatedToken = commaSeperator.nextToken();
		            String testName;
		            // The first comma part carries the host prefix. For 'h-Cpu/a', serverIP
		            // becomes 'h-', testName becomes 'Cpu' and the kept text is 'Cpu/a'. Later
		            // parts are plain test/description text, and their test name is the text
		            // before '/'.
		            if (k == 0)
		            {
		              String temp = commaSeparatedToken.substring(commaSeparatedToken.indexOf("-") + 1, commaSeparatedToken.length());
		              testName = temp.substring(0, temp.indexOf("/"));
		              serverIP = commaSeparatedToken.substring(0, commaSeparatedToken.indexOf("-") + 1);
		              commaSeparatedToken = commaSeparatedToken.substring(commaSeparatedToken.indexOf("-") + 1, commaSeparatedToken.length());
		              if (separateSms != null && !separateSms.equalsIgnoreCase("yes")) {
		                commaSeparatorPreviousToken = "\n" + co + ")";
		              }
		            }
		            else
		            {
		              testName = commaSeparatedToken.substring(0, commaSeparatedToken.indexOf("/"));
		            }
		            testName = testName.toLowerCase();
		            // With cpu as the only included test, 'h-Cpu/a' is kept and 'Disk/b' is
		            // dropped. The host prefix and any line prefix go only on the first kept part
		            // of a group and are then cleared.
		            if ((v_included_Test != null) && (v_included_Test.size() > 0))
		            {
		              if (v_included_Test.contains(testName)) {
		                if (k == 0)
		                {
		                  alerts = alerts + commaSeparatorPreviousToken + serverIP + commaSeparatedToken + ",";
		                  
		                  
		                  serverIP = "";
		                  commaSeparatorPreviousToken = "";
		                }
		                else
		                {
		                  alerts = alerts + commaSeparatorPreviousToken + serverIP + commaSeparatedToken + ",";
		                  
		                  
		                  serverIP = "";
		                  commaSeparatorPreviousToken = "";
		                }
		              }
		            }
		            else if ((v_excluded_Test != null) && (v_excluded_Test.size() > 0))
		            {
		              // Reached only when no included tests are set: every part whose test is not
		              // in the excluded list is kept.
		              if (!v_excluded_Test.contains(testName)) {
		                if (k == 0)
		                {
		                  alerts = alerts + commaSeparatorPreviousToken + serverIP + commaSeparatedToken + ",";
		                  serverIP = "";
		                  commaSeparatorPreviousToken = "";
		                }
		                else
		                {
		                  alerts = alerts + commaSeparatorPreviousToken + serverIP + commaSeparatedToken + ",";
		                  
		                  serverIP = "";
		                  commaSeparatorPreviousToken = "";
		                }
		              }
		            }
		          }
		          // A trailing comma shows that this group kept something; the comma is cut and
		          // the group counter advances. In the example, alerts ends as 'h-Cpu/a'.
		          if (alerts.endsWith(","))
		          {
		            alerts = alerts.substring(0, alerts.length() - 1);
		            
		            co++;
		          }
		        }
		      }
		      SMSContent = "eG-Alarm:" + alerts;
		      // If nothing survived filtering, the inherited errStr and filteredSMS are set and
		      // the send fails without calling the procedure.
		      if(alerts.equals("") || alerts.length()==0){
		    	  isSMSSent=false;		    	  
		    	  errStr="Message not sent.";
		    	  filteredSMS = "No alerts Found for the configured test.";
		    	  con.close();
		    	  return isSMSSent;
		      }
		     /**end of alert splitting**/
		    message = SMSContent;
		    }

			msgID = ((Integer)smsDetails.get("msgID")).intValue();
		    appsID = ((Integer)smsDetails.get("appsID")).intValue();
			createdBy = (String)smsDetails.get("createdBy");
			moduledID = (String)smsDetails.get("moduledID");
			priority = (String)smsDetails.get("priority");
			channelUsed = (String)smsDetails.get("channelUsed");
			sentFrom = (String)smsDetails.get("sentFrom");
			keyValue1 = (String)smsDetails.get("keyValue1");
			keyValue2 = (String)smsDetails.get("keyValue2");
			keyValue3 = (String)smsDetails.get("keyValue3");
			keyValue4 = (String)smsDetails.get("keyValue4");
			keyValue5 = (String)smsDetails.get("keyValue5");
			// Every ')' becomes a space and the ends are trimmed, so '1)h-Cpu/a' is sent as '1
			// h-Cpu/a'. This applies whether or not the message was split.
			String filteredSMS1= message.replace(')',' ');
		    filteredSMS=filteredSMS1.trim();
		    procudureName = (String)smsDetails.get("procudureName");
		    // An empty procedure name ends the send as failed before any call.
		    if("".equals(procudureName)){
		    	con.close();
		    	return false;
		    }else{
			    // Eighteen placeholders: 1 to 15 are inputs in the order set below, and 16 to 18
			    // are outputs.
			    stmt = con.prepareCall("{call "+procudureName+"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			    stmt.setInt(1, msgID);
			    stmt.setInt(2, appsID);
			    stmt.setString(3, createdBy);
			    stmt.setString(4, moduledID);
			    stmt.setString(5, priority);
			    stmt.setString(6, filteredSMS);
			    stmt.setString(7, to);
			    stmt.setString(8, channelUsed);
			    stmt.setString(9, sentFrom);
			    stmt.setString(10, sysDate);
			    stmt.setString(11, keyValue1);
			    stmt.setString(12, keyValue2);
			    stmt.setString(13, keyValue3);
			    stmt.setString(14, keyValue4);
			    stmt.setString(15, keyValue5);
			    stmt.registerOutParameter(16,java.sql.Types.DECIMAL);
			    stmt.registerOutParameter(17,java.sql.Types.DECIMAL);
			    stmt.registerOutParameter(18,java.sql.Types.VARCHAR);			 
			    // If executeUpdate throws, the catch logs the error and returns false.
			    stmt.executeUpdate();
			    // A non-zero value in output 17 counts as failure; outputs 16, 17 and 18 are
			    // written into errStr and to standard output.
			    if(stmt.getInt(17)!=0){
			    	errStr="MessageID :" + stmt.getInt(16) + " ErrorCode :" + stmt.getInt(17) + " ErroMsg :" + stmt.getString(18);
			    	System.out.println("[AdNocSMS] errStr : " + errStr);
			    	isSMSSent=false;
			    }
				stmt.close();
				con.close();
		        
		    }
		}catch(Throwable e){
			// Any failure, including driver loading, connecting and the call itself, is printed
			// and reported as not sent.
			e.printStackTrace();
	    	System.out.println("[AdNocSMS]"+"Exception occured while calling customSMSSend : " + e);	    	
	    	isSMSSent =false;
		}finally{
			// Closes again on every exit path, and errors while closing are ignored.
			try{
				if(stmt!=null) stmt.close();
			}catch(Exception e){}
			try{
				if(con!=null) con.close();
			}catch(Exception e){}
		}
		return isSMSSent;
	}	
	
	  public static void main(String args[])
	  {  
	    // Manual check: the first argument is the recipient and the second is the text. Two sends
	    // are made, each with the current time in milliseconds appended.
	    AdNocSMS smsObj = new AdNocSMS();
	    String from = args[0];
	    String msg = args[1];	
	    for(int i=0;i<2;i++)
	      smsObj.customSMSSend(from, msg+(new Date()).getTime());
	  }
	
}
