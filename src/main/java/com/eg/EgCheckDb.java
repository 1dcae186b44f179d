package com.eg;

import java.util.StringTokenizer;

/**
 * Tries to connect to the manager's database and reports back success only.
 */  
public class EgCheckDb 
{
    private String dbType = "sql";
    private EgConfigInfo confInfo ;
    String dbName = "";
    String sidName; //used in getDbMessage for oracle
    public String dbHost; //used in getDbMessage
    String dburl = "";
    String driverName;
    String dbuser;
    String dbpass;
    String ntlmV2;
    String errMessage;
    boolean error_state;



	public EgCheckDb() 
	{
        confInfo= new EgConfigInfo("manager");
		errMessage="";
		System.setProperty("jsse.enableCBCProtection",  "false");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		driverName = dbInfo.getDriverForDb(dbType);
		dburl = dbInfo.getUrlForDb(dbType);
		dbuser = dbInfo.getUserForDb(dbType);
		dbpass = dbInfo.getPasswdForDb(dbType);
		ntlmV2 = dbInfo.getNtlmV2ForDb(dbType);
		StringTokenizer st = new StringTokenizer(dburl,":@/");
		int tokens = st.countTokens();
		if( tokens > 5)
		{
			//tokens are present only in url format like jdbc:oracle:thin@dbhost:port:sidName
			st.nextToken();//jdbc
			st.nextToken();//oracle
			st.nextToken();//thin
			dbHost = st.nextToken();//dbhost
			st.nextToken();//port
			sidName = st.nextToken();//sidName
		}
		else if (tokens > 4)
		{
			//tokens are present only in url format like sqlserver:@10.0.0.0:1808;
			st.nextToken();//sqlserver
			st.nextToken();//''
			st.nextToken();//''
			dbHost = st.nextToken();//dbhost
		}
		
	}//END constructor EgCheckDb

	public static void main(String[] args)
	{
		EgCheckDb db = new EgCheckDb();
		if (!db.isDbRunning())
			System.out.println(db.getDbMessage());
		return;
	}
	/**
	 ****************************************************************************
	 * main test method of this class
	 ****************************************************************************/
	public boolean isDbRunning()
	{
		boolean result = true; //assume af true by default


		if ( ( driverName == null ) || (driverName.equals("")) )
		{
			writeToLog("Failed to get Driver Name." );
			return false;
		}

		if( ( dburl == null ) || (dburl.equals("")) )
		{
			writeToLog("Failed to get database URL.");
			return false;
		}

		if( ( dbuser == null ) || (dbuser.equals("")) )
		{
			writeToLog("Failed to get database user.");
			return false;
		}

		if( ( dbpass == null ) || (dbpass.equals("")) )
		{
			writeToLog("Failed to get database password.");
			return false;
		}

		if(!(ntlmV2!=null && ntlmV2.length()>0))//if not given
			ntlmV2="false";

		EgCheckDbHelper checkHelper = new EgCheckDbHelper(driverName, dburl, dbuser, dbpass, ntlmV2);
		if (checkForTimeout(checkHelper))
			result = checkHelper.success;
		else
			result = false;
		return result;
	}	

	private void writeToLog(String message)
	{
		confInfo.logToErrorFile("EgCheckDb",message);
	}
	
	public String getDbMessage()
	{
		if(error_state)
		{
			return errMessage;
		}
		if ((this.sidName!= null) && (dbHost!=null))
		{
			return "eG Database: Not OK.\nDatabase "+sidName.toUpperCase()+
					" on host "+dbHost+" is either not up or you have reached the maximum "+
					"connection limit for this database. Please take action "+
					"immediately to correct this problem.";
		}
		else if ((this.sidName == null) && (dbHost!=null))
		{
			return "eG Database: Not OK.\nDatabase on host "+dbHost+" is either not up or you have reached the maximum "+
					"connection limit for this database. Please take action "+
					"immediately to correct this problem.";

		}
		return null;
	}
	
	/** checkForTimeout() method waits up to two minutes for the helper to finish.
	 * On timeout the helper is interrupted and false is returned. */
	private boolean checkForTimeout(EgCheckDbHelper worker)
	{
		long    timeoutMsecs = 2 * EgConfigInfo.msecPerMin;
		long totalSleep = 0;
		long nextSleep = 100;
		while(true)
		{
			threadSleep(nextSleep);
			if (worker.done) return true;


			
			totalSleep += nextSleep;
			if(totalSleep >= timeoutMsecs)
			{
				worker.interrupt();
				Thread.currentThread().yield();
				return false;
			}

			if (timeoutMsecs - totalSleep < nextSleep) 
				nextSleep = timeoutMsecs - totalSleep;
			if (nextSleep <= 0) 
			{
				worker.interrupt();
				Thread.currentThread().yield();
				return false;
			}
		}
	}//end checkForTimeout

	/** threadSleep() method keeps sleeping through InterruptedException
	 * until the full time has passed */
	public void threadSleep(long sleepTime)
	{
		long endTime = System.currentTimeMillis() + sleepTime;
		while ( sleepTime > 0)
		{
			try
			{
				Thread.sleep(sleepTime);
			}
			catch (InterruptedException ee)
			{
				sleepTime = endTime - System.currentTimeMillis();
				if (sleepTime < 0) return;
				continue;
			}
			sleepTime = endTime - System.currentTimeMillis();
		}
	}//end threadSleep


}//end class EgCheckDb
