/*
 * Answers agent POST requests with threshold and alarm-policy data for one test. doPost reads
 * Test, Meas, Start, End, Ip and Id lines from the body and builds the shared static info objects
 * once, under a lock on the entity string. It then takes one of three paths. A desktop request, or
 * a test in the global-threshold list, gets default threshold strings rewritten by
 * applyAlarmPolicy. Any other request, after optional agent authentication through validate,
 * queries the test's threshold table over the time window and emits one tab-separated row per
 * matching host. Output is printed line by line, or collected into a list that
 * sendGzipCompressedData sends as one gzipped serialized object.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterM;
import zenrero.EgDbAdapterTypeM;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Static fields are shared by every instance and request thread; instance fields are filled in
 * init.
 */
public class ThresholdServlet extends EgManagerServlet
{
	
	/**
	 * requestCount and totalTimeTaken are updated by doPost and calculateResponseTime without
	 * locking.
	 */
	public static long requestCount = 0L;
	public static long totalTimeTaken = 0L;
	private long maximumValue = Long.MAX_VALUE - 100;
	
	
	/**
	 * entity serves both as the error-log source name and as the monitor for lazy setup and the
	 * periodic refresh.
	 */
	private static String whoami = "manager";
	private	static String entity = "ThresholdServlet";
	/**
	 * lastUpdateTime and maxUpdatePeriod limit how often authAgent and doDupIpCheck are re-read;
	 * maxUpdatePeriod comes from EgDbInfo.managerUpdatePeriod during lazy setup.
	 */
	private static long lastUpdateTime = 0;
	private static long maxUpdatePeriod;
	/**
	 * dbInfo is assigned last in the lazy setup block, so a non-null value means thresholdInfo,
	 * servicesInfo and the flags are already set.
	 */
	private static volatile EgDbInfo dbInfo = null;
	private static EgServicesInfo servicesInfo = null;
	private static EgThresholdInfo thresholdInfo = null;
	private static boolean authAgent = false;
	/**
	 * Holds the Host_system test names, and is filled only when uniqueHostSystemData is enabled.
	 */
	private Vector hostSystemTests = new Vector();
	EgExternalInfo ex = new EgExternalInfo(whoami);
	EgSpecsInfo specs = new EgSpecsInfo(whoami);
	boolean uniqueHostSystemData = false;
	
	/**
	 * 1-based result-set column positions of the start and end timestamps; these two columns are
	 * turned into UTC numbers and placed first in each output row.
	 */
	private static int msmtTimeStart = 6;
	private static int msmtTimeEnd = 7;
	EgTesterInfo testerInfo = new EgTesterInfo(whoami);
	public static boolean doDupIpCheck = false; 

	/**
	 * Returns before reading any settings when not installed, so uniqueHostSystemData stays false
	 * and hostSystemTests stays empty.
	 */
	public void init (ServletConfig config) throws ServletException
	{
		super.init (config);
		if (! EgInstallInfo.isInstalled)
		{
			return;
		}
	
		 // The flag is on only when MISC_ARGS uniqueHostSystemData equals "yes", ignoring case; a
		 // missing key leaves it off.
		 IniFile egInfo = new IniFile(EgConfigInfo.egMgrConfigDir+"eg_services.ini");	
		 String uniqueDataVal = egInfo.getValue ("MISC_ARGS","uniqueHostSystemData");
		 if (uniqueDataVal != null && uniqueDataVal.equalsIgnoreCase("yes"))
		 {
			 uniqueHostSystemData = true;
		 }
		 if (uniqueHostSystemData == true)
		 {
			String [] tests = specs.getTestsForServer ("Host_system");
			if (tests != null )
			{
				for (int i =0; i < tests.length; i++ )
				{
					hostSystemTests.add(tests[i]);
				}
			}
		}
	    // This local shadows the static servicesInfo, which stays null until doPost's lazy setup
	    // creates it.
	    EgServicesInfo servicesInfo = new EgServicesInfo (whoami);
	    synchronized(entity)
	    {
		   doDupIpCheck = servicesInfo.doDupIpCheck();
	    }
			
	}
	
	public void destroy()
    	{

		if (debug)
		{
			logToTmpFile ("Destroy called in THRESHOLD ....");
		}
		super.destroy ();
	}	
	// remoteAddr is null for a request that came through a proxy, whose address is not the agent's:
	// the key is then checked for the agent's own address
	public boolean validate(String remoteAddr, String ipAddress, String authId)
	{
		// found is 1 when the agent's reported address matches the caller; only then is the auth
		// key compared.
		String [] ipAddrs = null;
		int found = 0;
		if (ipAddress == null)
		{
			return false;
		}
		if (! ipAddress.equals (remoteAddr))
		{
			String ipV6Sep = EgInstallInfo.ipV6Sep;
			if (ipAddress.indexOf (ipV6Sep) < 0)
				ipV6Sep = ":";
			
			StringTokenizer st = new StringTokenizer (ipAddress, ipV6Sep);
			if (st.countTokens () <= 0)
			{
				return false;
			}
			ipAddrs = new String [st.countTokens ()];
			int i=0;
			while (st.hasMoreElements ())
			{
				ipAddrs [i++] = st.nextToken ();
			}
			if (ipAddrs != null && ipAddrs.length > 0)
			{
				// Only the first token loses the IPv6 identifier prefix, because it alone becomes
				// the auth key.
				if (ipAddrs [0].startsWith (EgInstallInfo.ipV6Identifier))
				{
					ipAddrs [0] = ipAddrs [0].substring (EgInstallInfo.ipV6Identifier.length ());
				}
			}
			for (int j=0; j < ipAddrs.length; j++)
			{
				// A null remoteAddr matches on the first token, so a proxied request is judged on
				// the key alone.
				if (remoteAddr == null || ipAddrs [j].equals (remoteAddr))
				{
					found = 1;
					break;
				}
			}
		}
		else
		{
			found = 1;
		}

		if (found != 0)
		{
			// The key is the first listed address, or the whole ipAddress when it equalled
			// remoteAddr; its digest is generated and cached in the auth list on first use.
			String ipKey = ipAddrs == null ? ipAddress : ipAddrs [0];
			String mdKey = searchAuthList (ipKey);
			if (mdKey == null)
			{
				 mdKey = generateMD (ipKey);
				 addToAuthList (ipKey, mdKey);
			}
 			if (mdKey.trim().equals (authId.trim()))	
			{
				return true;
			}
		}
		return false;
	}			
	public void doPost(HttpServletRequest req,
        HttpServletResponse res) throws IOException, ServletException
    	{
		// toDie ends the whole JVM, not just this request.
		if (toDie)
		{
			System.exit (0);		
		}

        	if (!EgInstallInfo.isInstalled)
        	{
           		return;
        	}
		long startTime = 0L;
		try
		{
			// Wraps the counter to zero before it can overflow.
			if (requestCount >= maximumValue )
				requestCount = 0L;
			++requestCount;
			startTime = System.currentTimeMillis();
			Connection conn = null;
			int isDesktop = 0;
			// Until both init flags are done, every request is refused with 510 "Not Ready".
			if (EgInit.done == true && EgMgrInit.done == true)
            		{
            		}
           		else
            		{
				calculateResponseTime(startTime);
                		res.sendError (510, "Not Ready");
				return ;
            		}

			if(debug)
			{
				logToTmpFile("Threshold servlet started - dbServletCount !"+dbServletCount);
			}

			// Double-checked setup: the outer test skips the lock once dbInfo is set, and the
			// inner test stops a second thread from building the objects again.
			if (dbInfo == null)
			{
			synchronized(entity)
			{
				if (dbInfo == null)
				{
					EgDbInfo newDbInfo = new EgDbInfo(whoami);
					maxUpdatePeriod = newDbInfo.managerUpdatePeriod;
					thresholdInfo = new EgThresholdInfo(whoami);
					servicesInfo = new EgServicesInfo (whoami);
					authAgent = servicesInfo.authenticateAgents();
					doDupIpCheck = servicesInfo.doDupIpCheck();
					dbInfo = newDbInfo;
				}
			}
			}
			int gzippped=0;
			ArrayList al=null;
			PrintWriter writer = null;
			// Only the exact value "true" selects gzip; then nothing is written until
			// sendGzipCompressedData, and writer stays null.
			String gzip =  req.getParameter("gzip");
			if ((gzip != null ) && (gzip.equals("true")))
		  	{
		  		gzippped =1;
		  		al = new ArrayList();
		  	}
		  	else
		  	{
            			res.setContentType ("text/html;charset=UTF-8");
		        	writer = res.getWriter ();
		}

		ServletInputStream si = req.getInputStream();
		BufferedReader in = new BufferedReader(new InputStreamReader(si,"UTF-8"));
            	if (in == null)
            	{
                	calculateResponseTime(startTime);
                	res.sendError (HttpServletResponse.SC_FORBIDDEN, "No data");
                	return;
            	}

			EgDateInfo eg = new EgDateInfo();
			ArrayList globalThrCol = testerInfo.getGlobalThresholds();
			boolean contains = false;
			String testName=null;
			String measurement=null;
			long start=-1L;
			long end=-1L;
			String hostip=null;
			String idstr=null;
			int multi=1;

			try {

			String line = null;
            		// Each line is matched by its prefix, and its value is the text after the
            		// first '='; a repeated key overwrites the earlier value. A non-numeric Start
            		// or End throws, the empty catch ends the reading, and fields read so far are
            		// kept.
            		while(( line = in.readLine()) != null)
            		{
				if (line.startsWith("Test"))
				{
					testName = line.substring(line.indexOf('=')+1);
					if  (globalThrCol != null)
					{
						// contains is re-evaluated for every Test line, so it reflects the last
						// test name read.
						contains = globalThrCol.contains(testName);
					}
				}
				else if (line.startsWith("Meas"))
				{
					measurement = line.substring(line.indexOf('=')+1);
				}
				else if (line.startsWith("Start"))
				{
					start = Long.parseLong( line.substring(line.indexOf('=')+1));
				}
				else if (line.startsWith("End"))
				{
					end = Long.parseLong ( line.substring(line.indexOf('=')+1));
				}
				else if (line.startsWith("Ip"))
				{
					hostip = line.substring(line.indexOf('=')+1);
				}
				else if  (line.startsWith("Id"))
				{
					idstr = line.substring(line.indexOf('=')+1);
				}
				else if (line.startsWith("Multi")) {
					multi=1; // This flag == 0 if all multi valued columns to be removed 
						// and == 1 if all multi valued columns to be retained
				}
			}
			}catch(Exception e){}

			in.close ();
			// The desktop flag is set only when the parameter trims to "true".
			String isDesktopStr =  req.getParameter("isDesktop");
			if( isDesktopStr != null && isDesktopStr.length() != 0  && isDesktopStr.trim().equals("true") )
				isDesktop =1 ;

			String thrStr=null;
			String alarmPolicy=null;
			// Desktop path: only the rewritten default threshold is sent, with no Time line, no
			// authentication and no database query.
			if (isDesktop != 0)
			{	
			thrStr = thresholdInfo.getDefaultThresholdValue(testName);
			if( thrStr == null || thrStr.length() == 0 )
			{
                calculateResponseTime(startTime);
				res.sendError (HttpServletResponse.SC_FORBIDDEN, "Invalid Data");
				return;
			}
			alarmPolicy = applyAlarmPolicy(thrStr);
			if (alarmPolicy != null)
			{
				if( gzippped !=0 )
				  	al.add(alarmPolicy);
				else
					writer.println (alarmPolicy);
			}
			calculateResponseTime(startTime);
        		if( gzippped !=0 )
		  		sendGzipCompressedData(al,res);
			else
				writer.close ();
			return;
			}
			// Global-threshold path: sends "Time=lastModified", the rewritten default policy, then
			// one "descriptor=policy" line per descriptor-specific default for this test.
			if (contains )
			{
				thrStr = thresholdInfo.getDefaultThresholdValue(testName);	
			
			String[] defaultDescThr = thresholdInfo.getDescDefaultThresholds ();
			ArrayList al1 = new ArrayList ();
			for (int i=0; i < defaultDescThr.length; i++)
			{
				String key = defaultDescThr [i];
				// Descriptor keys have the form "test:descriptor"; e.g. key "Disk:C" for test
				// "Disk" yields the line "C=<policy>". Keys for other tests, and empty thresholds
				// or policies, are skipped.
				if (StringUtils.isNull (key) || ! key.startsWith (testName + ":"))
				{
					continue;
				}
				String thr = thresholdInfo.getDescDefaultThresholdValue (key, true);
				if (StringUtils.isNull (thr))
					continue;
		
				String alarmPolicy1 = applyAlarmPolicy(thr);
				if (StringUtils.isNull (alarmPolicy1))
					continue;
				String descKey = key.substring (key.indexOf (":") + 1);
				al1.add (descKey + "=" + alarmPolicy1);
			}

			if( thrStr == null || thrStr.length() == 0 )
			{
                		calculateResponseTime (startTime);
				res.sendError (HttpServletResponse.SC_FORBIDDEN, "Invalid Data");
				return;
			}
			
			alarmPolicy = applyAlarmPolicy(thrStr);
			if (alarmPolicy != null)
			{
				if( gzippped !=0 )
				{
				  	al.add("Time="+thresholdInfo.lastModified());
				  	al.add(alarmPolicy);
					if (al1 != null && al1.size () > 0)
					{
						for (int i=0; i < al1.size () ; i++)
						{
							al.add ((String)al1.get (i));
						}
					}
				}
				else
				{ 
		  			writer.println ("Time="+thresholdInfo.lastModified());
					writer.println (alarmPolicy);
					if (al1 != null && al1.size () > 0)
					{
						for (int i=0; i < al1.size () ; i++)
						{
							writer.println ((String)al1.get (i));
						}
					}
				}
			}
			calculateResponseTime(startTime);
        		if( gzippped !=0 )
		  		sendGzipCompressedData(al,res);
			else
				writer.close ();
			return;
			}
			else if(start <0 || end <0 || testName ==null || measurement == null
					|| idstr == null || hostip == null)
		 	{
                // Reached when a field needed for the table query is missing or a time is
                // negative.
                calculateResponseTime(startTime);
				 res.sendError (HttpServletResponse.SC_FORBIDDEN, "Invalid Data");
				 return;
			}
			// Config tests are refused with status 408.
			if (EgInstallInfo.isConfigTest(testName))
			{
                calculateResponseTime(startTime);
				res.sendError (HttpServletResponse.SC_REQUEST_TIMEOUT, "Config Test");
				return;
			}
			
			if (authAgent == true)
			{
				// A "via" header marks a proxied request, so null is passed and validate skips the
				// address match.
				if (validate (req.getHeader ("via" ) == null ? req.getRemoteAddr() : null, hostip, idstr) == false)
				{
                	    calculateResponseTime (startTime);
					res.sendError (HttpServletResponse.SC_SERVICE_UNAVAILABLE,
						"Not authenticated!");
					return;
				}
			}
			// Records the last-seen time for the host's address, without its IPv6 prefix, in the
			// map shared with EgDbServlet.
			if (doDupIpCheck == true)
			{
				String ipStr = new String(hostip);
				if (ipStr.startsWith(EgInstallInfo.ipV6Identifier))
				{
					ipStr = ipStr.substring(EgInstallInfo.ipV6Identifier.length ());
				}
				EgDbServlet.ipStrMap.put(ipStr, new Long(System.currentTimeMillis ()));
			}
			long curTime = System.currentTimeMillis ();
			// Refreshes the auth flags at most once per maxUpdatePeriod; the check is repeated
			// inside the lock so only one thread refreshes.
			if( (curTime - lastUpdateTime) > maxUpdatePeriod)
			{
				synchronized(entity)
				{
				if( (curTime - lastUpdateTime) > maxUpdatePeriod )
				{
					lastUpdateTime = curTime;
					authAgent = servicesInfo.authenticateAgents();
					doDupIpCheck = servicesInfo.doDupIpCheck();
				}
				}
			}

			String tableName =  dbInfo.getThresholdTableForTest(testName);
		 	String startstr =  eg.egetDate (start);
			String endstr = eg.egetDate (end);
		
			// The test must have at least one measure, and the first must map to a table column,
			// or the request fails before any query.
			String [] measures = findMeasuresForTest(testName,thresholdInfo);
			if (measures != null && measures.length != 0)
			{
				;
			}
			else
			{
				logToErrorFile ("ERROR", entity,  " Could not find measures for " + testName);
                		calculateResponseTime(startTime);
				 res.sendError( 509, "I/O error");
				 return ;
			}
			String col = dbInfo.getColumnForMeasure(testName,measures [0]);
			if (col == null || col.length() == 0)
			{
                		calculateResponseTime(startTime);
				res.sendError( 510, "I/O error");
				return ;
			 }
			if(measurement == null || measurement.length() == 0)
			{
         			calculateResponseTime(startTime);
				 res.sendError (HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "I/O error");
				 return ;
			}
			EgDbAdapterM db_adp = EgDbAdapterTypeM.getObject ();
			ResultSet rset = null;
			Statement stmt = null;
			String sql = null;	
			int commit=1;
			try{
			// The Time line is emitted before the query, so it always comes first in the row
			// output.
			if( gzippped !=0 ) 
			  	al.add("Time="+thresholdInfo.lastModified());
			else
		  		writer.println ("Time="+thresholdInfo.lastModified());
				
			String columns = getColumnListForTable(tableName);
			columns = columns.toUpperCase();

			// The adapter builds the select from the upper-cased column list, matching the host
			// column against measurement and the start-time column against the two converted
			// dates.
			sql = db_adp.SelectThresholdServlet ( columns, tableName, dbInfo.measurementHostColumn, measurement, 
								dbInfo.measurementStartTimeColumn, dbInfo.dbDate(startstr), dbInfo.dbDate(endstr)); 	
			if( sql == null)
			{
					EgDbAdapterTypeM.releaseObject (db_adp);
                			calculateResponseTime(startTime);
					res.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"I/O error");
					return;
			}

			conn = poolMgr.getConnection (dbType,true);
			if (conn != null)
			{			
				stmt = conn.createStatement();
            	rset = stmt.executeQuery(sql);

            	int colcount = rset.getMetaData().getColumnCount();
				String val="";
				String rowStr="";		
				long startVal=-1;
				long endVal=-1;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss");
				String val1  = null;

				String hosts=null;
				// measurement carries a list of host names, split on "~|~" when present and
				// otherwise on ':'; rows whose MSMT_HOST is not in that list are skipped.
				String sep=":";
				if(!StringUtils.isNull(measurement))
				{
					if(measurement.indexOf("~|~") !=-1){
						sep="~|~";
					}
					
				}
				ArrayList al1 = StringUtils.egTokenizer(measurement,sep,false,true,true);
				
            	while (rset.next()) 
            	{
					hosts =rset.getString("MSMT_HOST");
					
					if(hosts == null || al1 == null || !al1.contains(hosts) )
					{	
							continue;
					}
					String [] strArr = new String [colcount];	

				int posCount=0;
				val1 = "";
				 startVal=-1;
				 endVal=-1;
				rowStr="";
                // Null column values become "-1". The time columns lose any fraction after '.',
                // are reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss for egetUTCDate,
                // and their strArr slot stays null so they are not emitted twice.
                for (int cnt = 1; cnt <= colcount; cnt++)
                {
                	val = rset.getString(cnt);
					if(val == null)
						val="-1";
					if(cnt  ==msmtTimeStart || cnt == msmtTimeEnd )
					{
						strArr[cnt-1] = null;
		 				try {
		 				int posOfDot = val.indexOf ('.');
		 				if (posOfDot > 0) 
			 				val = val.substring(0, posOfDot);
							val =  simpleDateFormat1.format(simpleDateFormat.parse(val));
		  			}catch(Throwable t)
					{
						System.out.println("Exception  :"+t);
						t.printStackTrace();
					}
					
						if( cnt == msmtTimeStart )
						{
							startVal =  eg.egetUTCDate(val);
							rowStr = rowStr + startVal + "\t";
						}
						else if( cnt == msmtTimeEnd)
						{
							endVal = eg.egetUTCDate(val);
							rowStr = rowStr + endVal ;
						}
					}
					else
					{		
						if(multi==0)
						{
						if (val != null && val.indexOf('/')>=0){
						 	StringTokenizer strTokens =new StringTokenizer(val,"/"); 
							val1=val;
						 while (strTokens.hasMoreTokens())
                       					 {             
	                       					String tokenString = strTokens.nextToken();
								val1 = tokenString;
								if(!tokenString.equals("-"))
								{
											break;
								}
						}
						strArr[cnt-1] = val1;
						}
						else
						strArr[cnt-1] = val;
					}
					else
						strArr[cnt-1] = val;
					}

       		}

				// Rows with an unparsed timestamp, or fewer than four columns, produce no output.
				if (startVal < 0 || endVal < 0 || colcount < 4)
				{
					continue;
				}
					
				// The fourth column holds a name and a command joined by infoFieldSeparator; it is
				// split at the first separator, and a row without one is skipped.
				String cur = strArr [3];
				String hostip1="";
				int posOfSep = cur.indexOf (EgConfigInfo.infoFieldSeparator);
				if (posOfSep < 0)
					continue;
				String name = cur.substring (0, posOfSep);
				String cmdStr = cur.substring (posOfSep +1);

				// Row layout: start, end, every non-time column in order, then one resolved alarm
				// policy per measure, all tab-separated.
				for(int ii=0;ii< colcount;ii++)
				{
					if(strArr[ii] != null )
					{
						rowStr = rowStr + "\t" + strArr[ii] ;
					}
				}
				// Attributes are looked up by test, measure, the first two columns, name and
				// command; attrs[3] names the alarm policy. A shorter result is logged and that
				// measure adds no field, so later policy fields shift left.
				for (int i = 0; i < measures.length; i++)
				{
				 	String [] attrs = thresholdInfo.getThresholdAttributes (testName, 
						measures[i], strArr [0], strArr [1], name, cmdStr);	
					if (attrs != null  && attrs.length >= 4)
					{
		   				rowStr = rowStr + "\t" +  getAlarmPolicy(attrs[3]) ;                   
					}
					else
					{
						logToErrorFile ("ERROR", entity, "[ThresholdServlet] Invalid Entries Found for " +
							testName + " " + measures [i] + " " +
						strArr [0] + " " + strArr [1] + " " + name + " " + cmdStr);
					}
				}
				boolean isAgentTest = false;
				String savedRowStr = "";
				
				// For host-system tests, a row whose third whitespace token, the first non-time
				// column, equals an internal agent's IP is emitted with the first occurrence of
				// that IP replaced by the agent's name, and the original row is not sent.
				if (uniqueHostSystemData == true)
				{
					if (hostSystemTests.contains (testName) == true && rowStr != null)
					{
						Hashtable internalAgentMap = ex.getInternalAgentMap ();
						Enumeration en = internalAgentMap.keys ();
						if (en != null)
						{
							String agName, agIp; 
							while (en.hasMoreElements ())
							{
								agName = (String) en.nextElement ();
								agIp = (String) internalAgentMap.get(agName);
								StringTokenizer st1 = new StringTokenizer (rowStr);
								String ipStr = null;
								if (st1.countTokens ()>= 3)
								{
									String tempStrs[] = new String [3];		
									tempStrs[0] = st1.nextToken ();;
									tempStrs[1] = st1.nextToken ();;
									tempStrs[2] = st1.nextToken ();;
									ipStr = tempStrs [2];
								}
								if (ipStr != null && ipStr.equals (agIp))
								{
									int posOfIp = rowStr.indexOf (agIp);
									String remainingStr = rowStr.substring (0, posOfIp) + agName 
												+ rowStr.substring (posOfIp + agIp.length ());
									isAgentTest = true;
									if( gzippped !=0 )
									{
						  				al.add(remainingStr);
									}
									else
						  				writer.println(remainingStr);
								}
							}
						}
					}
				}
				if (isAgentTest == false)	
				{
					if( gzippped !=0 )
					{
						
						al.add(rowStr);
					}
					else
					{
						
						writer.println(rowStr);
					}
}
            	  }
				
            // Success path: the result set, the statement, the pooled connection and the adapter
            // are released before the output is finished.
            rset.close();
            rset = null;

            stmt.close();
            stmt = null;
			poolMgr.freeConnection (dbType,conn);
			conn = null;
			EgDbAdapterTypeM.releaseObject (db_adp);
			db_adp = null;
			if( gzippped !=0 )
			  	sendGzipCompressedData(al,res);
			else
				writer.close ();
			return;

			}
			else
			{ 
				// With no pooled connection, the adapter is still released before the error is
				// sent.
				EgDbAdapterTypeM.releaseObject (db_adp);
                		calculateResponseTime(startTime);
				 res.sendError (HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"I/O error");
				 return;
			}
			}catch (Exception e)
			{
				// Error path: each resource is closed separately so one failure does not stop the
				// rest, and the connection goes back to the pool through handleErrors.
				if( rset != null)
				{
					try{
						rset.close();
						rset = null;
					}catch(Exception e1){}
				}
				if( stmt != null)
				{
					try{
					stmt.close();
					stmt = null;
					}catch(Exception e1){}
				}
				
				System.out.println("Exception in ThresholdServlet "+e.toString() + " Query is " + sql);
				e.printStackTrace();
				if( conn != null)
					handleErrors(conn);
				if( db_adp != null)
					EgDbAdapterTypeM.releaseObject(db_adp);
              	 calculateResponseTime(startTime);
				 res.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR,"I/O error");
				 return;
			}
			}
			finally
			{
				// Runs on every exit from the request body, exceptions included.
				calculateResponseTime(startTime);
			}
        }

	/**
	 * Adds the milliseconds elapsed since startTime to the shared total.
	 */
	private void calculateResponseTime(long startTime)
	{

                long retVal = System.currentTimeMillis()-startTime;
                totalTimeTaken += retVal;
    }

   private void handleErrors(Connection conn)
   {

       	if( conn == null)
        	return ;
        poolMgr.freeConnection(dbType,conn);
    }
	/**
	 * Rewrites comma-separated entries of six colon-separated fields, replacing the fifth (mode)
	 * with the looked-up policy pair joined by '#'. E.g. "a:b:c:d:none:p", where "none" becomes
	 * "longterm" and looks up "x, y", gives "a:b:c:d:x#y:p". Empty input gives "", and any
	 * malformed entry or exception gives null for the whole string.
	 */
	private String applyAlarmPolicy(String alarmPolicy)
	{
		StringTokenizer st = null;
		String alarmStr="";
		try
		{
			st = new StringTokenizer(alarmPolicy,",");
			int len = st.countTokens();
			for(int i=0;i<len;i++)
			{
				String alarmPattern = st.nextToken();
				if(alarmPattern == null)
					continue;
				StringTokenizer st1 = new StringTokenizer(alarmPattern,":");
				if( st1.countTokens()!=6 ){
					return null;
				}
				String dataType=st1.nextToken();
				String wType=st1.nextToken();
				String bPolicy=st1.nextToken();
				String sep=st1.nextToken();
				String pMode=st1.nextToken();
				String policy=st1.nextToken();
				pMode = pMode.trim();
				if( pMode.equalsIgnoreCase("none") )
					pMode = "longterm";
				String alarmSet = getAlarmPolicy(pMode);				
				StringTokenizer st2 = new StringTokenizer(alarmSet,",");
				// The looked-up policy must split into exactly two comma-separated parts.
				if( st2.countTokens()!= 2 ){
					return null;
				}
				String alarmPolicyValue = st2.nextToken().trim();
				alarmPolicyValue += "#";	
				alarmPolicyValue += st2.nextToken().trim();
				String resultStr =  dataType +":"+ wType +":"+ bPolicy +":"+ sep +":"+ alarmPolicyValue +":" + policy;
				if(i  == (len-1))
					alarmStr +=resultStr;
				else
					alarmStr += resultStr + ",";
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return alarmStr;
		
	}
	/**
	 * These helpers only forward to the shared thresholdInfo and dbInfo objects, so they need
	 * doPost's lazy setup to have run.
	 */
	private String getAlarmPolicy(String policy)
	{
		return thresholdInfo.getAlarmPolicy(policy);
	}
	private String getColumnListForTable(String tabName)
	{
		return dbInfo.getColumnListForTable ( tabName);
	}
	private String[] findMeasuresForTest(String testName, EgThresholdInfo thresholdInfo)
	{
		return thresholdInfo.getMeasurementsForTest(testName);
	}
    	/**
    	 * GET returns only a fixed HTML page; threshold data is served only by POST.
    	 */
    	public void doGet (HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException
    	{
	
		if (toDie)
		{
			System.exit (0);		
		}
		if(debug)
		{
			logToTmpFile("threshold servlet started - dbServletCount !"+dbServletCount);
		}

      		PrintWriter writer = res.getWriter ();
      		res.setContentType ("text/html;charset=UTF-8");
      
      		writer.println ("<html><body>");
      		writer.println ("welcome zenrero");
      		writer.println ("</body></html>");
      		writer.close ();
    	}
	/**
	 * Sends the whole list as one Java-serialized ArrayList inside a gzip stream, so the reader
	 * must unzip and deserialize it as an object rather than read lines.
	 */
	private void sendGzipCompressedData(ArrayList al,HttpServletResponse response)
    	{

			ObjectOutputStream out = null;
			try
			{
				// The headers are set before getOutputStream so they are part of the response.
				response.setHeader ("Content-Type",
                                              "application/x-gzip");
				response.setHeader ("Content-Encoding",
                                              "gzip");

				GZIPOutputStream gzipOut = new GZIPOutputStream(response.getOutputStream());
				out  = new ObjectOutputStream(gzipOut);
				out.writeObject(al);
				out.flush();
				out.close();
				
			}catch(Exception e)
			{
				// Failures are only printed; the caller gets no signal, and the response may be
				// incomplete.
				System.out.println(" Exception occured in the method sendGzipCompressedData...");
				e.printStackTrace();
			}finally{
				try{
				out.close();
				}catch(Exception ex){}
			}

    	}
}
