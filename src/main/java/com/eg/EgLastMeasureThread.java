/*
 * Runs one daemon background thread that keeps an in-memory copy of the measure_last table in
 * public static hashtables for other code to read. In local mode it queries the database through
 * the pool. On a supermanager it gathers the same tables from every reporting manager and converts
 * their dates to this manager's time zone. The loop reloads when the test-info ini file changes or
 * the cache period elapses. New data is built in local tables, and most of them are swapped into
 * the statics under a lock on mlString. Private helpers read USER_VM, find each VM's newest host
 * in measure_last and insert USER_VM rows for VMs whose listed server no longer matches that host.
 */
package com.eg;

import com.eg.supermanager.ConnectionHelperThread;
import com.eg.supermanager.EgSMDBHelper;
import com.eg.supermanager.EgSmSuperInfo;
import com.eg.supermanager.SmConnectionThread;
import com.zenrero.ini.IniUI;
import com.zenrero.util.ConnectionUtils;
import com.zenrero.util.StringUtils;
import com.zenrero.util.TimeZoneUtil;

import solmeRo.PoolManager;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Only the first construction starts the loop. Later constructions while isRunning is true return
 * early, leaving an unstarted thread object.
 */
public class EgLastMeasureThread extends Thread
{
    	/**
    	 * Guards against a second loop. It is set under the mlString lock in the constructor and
    	 * cleared under the same lock when run ends.
    	 */
    	private static boolean isRunning = false;
	/**
	 * Maps target host to a list of strings, one per measure_last row, each
	 * "test~#~port~#~site~#~info~#~msmtHost~#~msmtTime~#~". In local mode it is pruned and merged
	 * in place rather than replaced.
	 */
	public static Hashtable mlt = new Hashtable();
   	/**
   	 * Maps "host:port" to a table from test name to a flat list of info, msmt host, msmt time
   	 * triples, newest row first. The whole table is replaced on each refresh.
   	 */
   	public static Hashtable measureLast = new Hashtable();
	/**
	 * Maps "host:port:test:msmtHost" to a flat list of info, msmt time pairs, newest first.
	 */
	public static Hashtable lastMsmtTime = new Hashtable();
	/**
	 * Maps a VM name to the "host:port" found for it in measure_last. It is only ever merged into,
	 * so a VM keeps its last host until a newer one overwrites it.
	 */
	public static Hashtable vmHostMap = new Hashtable();
	/**
	 * Maps a VM name to a list of "servName:servType" entries read from USER_VM. updateVMHostMap
	 * narrows each list to the servers matching the measure_last host.
	 */
	public static Hashtable vmMapDb = new Hashtable();
	/**
	 * Maps VM name to the same kind of list as vmMapDb, but it is only appended to and never
	 * narrowed. A new VM first gets the very same list object placed in both maps.
	 */
	public static Hashtable vmMapDbForHistory = new Hashtable();

      	/**
      	 * Serves purely as the lock object for isRunning and for swapping the shared statics.
      	 */
      	private static final String mlString = new String("dowlath");

	/**
	 * Both values are set by the first constructor, and every helper passes dbType back to the
	 * pool when borrowing and freeing connections.
	 */
	private static PoolManager poolMgr = null;
	private static String dbType = "";

	/**
	 * The size and modification time captured at class load act as the baseline that run compares
	 * against. A missing file gives 0 for both, per java.io.File.
	 */
	private static File testInfoFile = new File(EgInstallInfo.getInstallDir() + "/manager/config/eg_testinfo.ini");
	private static long testInfoSize = testInfoFile.length();
	private static long testInfoTime = testInfoFile.lastModified();
	private static IniUI ui = IniUI.getInstance();
	/**
	 * Maps a VM name to the "host:port" of the newest measure_last row whose test is one of the
	 * configured VM association tests.
	 */
	public static Hashtable vmHostHash = new Hashtable();

	/**
	 * Joins the fields of each mlt entry, and also ends each entry, which the time-zone rewrite in
	 * getMeasureLast(boolean) relies on.
	 */
	private static final String SEPARATOR = "~#~";
	/**
	 * Holds one two-element list [msmtHost, msmtTime] per agent, carrying that agent's newest
	 * measurement time. It is set only in local mode.
	 */
	public static ArrayList agentMaxMsmtTime=new ArrayList();

	/**
	 * Uses a double check of isRunning, once without and once inside the lock, so racing
	 * constructors start at most one loop. Daemon status keeps this thread from blocking JVM exit.
	 */
	public EgLastMeasureThread(PoolManager poolMgrHand, String dbTypeString)
	{
		if (isRunning) return;

		synchronized (mlString)
		{
			if (isRunning) return;
			isRunning = true;

			poolMgr = poolMgrHand;
			dbType = dbTypeString;

			setName("EgLastMeasureThread");
			setDaemon(true);
			start();
		}
	}

	/**
	 * Returns the shared table itself, so callers see later in-place changes made in local mode.
	 */
	public Hashtable getMeasureLastHash()
	{
		if (mlt != null)
			return mlt;
		else
			return null;
	}

	/**
	 * Reads its settings once, then alternates reload and sleep until EgConfigInfo.todie is set.
	 * Any exception outside the inner try blocks ends the loop, and isRunning is reset at the end.
	 */
	public void run()
	{
		if (EgConfigInfo.todie) return;

		long last = 0;
		try
		{
			// lastMeasureThreadVMCheck falls back first to eg_dashboardConfig.ini and then to 12.
			// MeasureLastCachePeriod falls back to 240 seconds.
			String lastMeasureThreadVMCheck	= ui.getValue("VMDashboard_Display", "lastMeasureThreadVMCheck");
			String mesLastCachePeriod = ui.getValue("DASHBOARD_SETTINGS", "MeasureLastCachePeriod");
			if(lastMeasureThreadVMCheck == null || lastMeasureThreadVMCheck.trim().equals(""))
			{
				String iniFileName =  "eg_dashboardConfig.ini";
				String dashboardInfoFileName = EgInstallInfo.getInstallDir() + "/manager/config/"+iniFileName;
				IniFile iniFile = new IniFile(dashboardInfoFileName);
				lastMeasureThreadVMCheck	= iniFile.getValue("VMDashboard_Display", "lastMeasureThreadVMCheck");
			}

			if(lastMeasureThreadVMCheck == null || lastMeasureThreadVMCheck.trim().equals(""))
			{
				lastMeasureThreadVMCheck = String.valueOf(12);
			}

			// a non-numeric setting ends the thread
			Integer.parseInt(lastMeasureThreadVMCheck);
			if(mesLastCachePeriod == null || mesLastCachePeriod.trim().equals(""))
			{
				mesLastCachePeriod = "240"; // seconds
			}

			// For example, the default "240" becomes 240000 ms. A non-numeric period throws here
			// and ends the thread through the outer catch.
			long mesLastCachePeriod_inMillis = 0;
			mesLastCachePeriod_inMillis = Long.parseLong(mesLastCachePeriod);
			mesLastCachePeriod_inMillis = mesLastCachePeriod_inMillis*1000;

			while(!EgConfigInfo.todie)
			{
				boolean needupd = true;

				long cts = 0;
				long cto = 0;

				//Let us check if there are any changes in test info, if yes then get Measure Last hash else not
				cts = testInfoFile.length();
				cto = testInfoFile.lastModified();

				// An unchanged size and modification time mean the test configuration has not
				// changed, so only the cache-period check below can force a reload.
				if (((cts==testInfoSize) && (cto==testInfoTime)))
				{
					needupd = false;
				}
				// With a 240 s period and no file change, a reload happens once currentTime − last
				// reaches 240000. Because last starts at 0, the first cycle always loads.
				long currentTime = System.currentTimeMillis();

				// refresh if the cache period has elapsed or measure_last was never loaded
				if((!needupd && ((currentTime - last) >= mesLastCachePeriod_inMillis))||last==0)
				{
					needupd=true;
				}
				// the supermanager refreshes on every cycle
				if (EgInstallInfo.isSuperManager|| needupd)
				{
					// The snapshot is taken before loading, so a file change made during the load
					// is still detected on the next cycle.
					testInfoSize = testInfoFile.length();
					testInfoTime = testInfoFile.lastModified();
					try
					{
						// Errors are swallowed so the loop keeps going. Since last is still
						// updated, a failed load waits a full period unless the file changes.
						getMeasureLast();
					}
					catch(Exception ex)
					{}
                	last = System.currentTimeMillis();
				}

				if (EgConfigInfo.todie) break;
				try
				{
					// Sleeps a quarter of the cache period, at least 10 s. For example, 240000
					// gives 60000 ms, and a 20 s period gives 5000, which is raised to 10000. A
					// supermanager sleeps twice as long, 120000 ms by default.
					long ciRecSleep = mesLastCachePeriod_inMillis/4;
					if(ciRecSleep < 10000) ciRecSleep= 10000;
					if(EgInstallInfo.isSuperManager)
					{
						Thread.currentThread();
						Thread.sleep(2 * ciRecSleep);
					}
					else
					{
						Thread.currentThread();
						Thread.sleep(ciRecSleep);
					}

				}
				catch(Exception e)
				{
				}
			}
        }
	catch(Exception e)
	{}
	// Clearing the flag lets a later constructor start a fresh thread.
	synchronized (mlString)
	{
		isRunning = false;
	}
	}

	/**
	 * Removes duplicates in place through a HashSet, so the element order is not kept. It returns
	 * the same list object, and null or empty lists pass through untouched.
	 */
	static ArrayList removeDuplicates(ArrayList arrayList) {
		if(arrayList != null && arrayList.size() !=0){
			Set s = new HashSet(arrayList);
			arrayList.clear();
			arrayList.addAll(s);
		}
		return arrayList;
	}

	/**
	 * A supermanager delegates to the overload that polls reporting managers. Otherwise one
	 * ordered query over measure_last builds fresh mlt, measureLast, lastMsmtTime, vmHostHash and
	 * agentMaxMsmtTime tables. On any failure the previous snapshot stays in place.
	 */
	private void getMeasureLast()
	{
		if (EgInstallInfo.isSuperManager)
			getMeasureLast(false);
		else
		{
			Hashtable lastMsmtTime1 = null;
			Hashtable m = null;
			Hashtable vmMap = new Hashtable();
			ArrayList agentMaxMsmtTimeLocal = new ArrayList();
			Set check = new HashSet();
			Connection connect = null;
			Statement statement = null;
			ResultSet resSet = null;
			IniFile externalIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
			new EgTablesInfo("manager");

			ArrayList vmTestNamesList = null;

			// Each variable of VMSearch_InsideviewLayer is paired by position with a value of
			// User_VM_Association_Tests. Fewer values than variables makes get(i) throw, which the
			// empty catch absorbs, leaving the names gathered so far.
			String []viewLayers = externalIni.getVariables("VMSearch_InsideviewLayer");

			try
			{
				if(viewLayers != null && viewLayers.length > 0)
				{
					vmTestNamesList = new ArrayList();
					ArrayList vmRows = null;
					int numLayers = viewLayers.length;
					Vector userVm = externalIni.getAllValues("User_VM_Association_Tests");
					for(int i=0; i<numLayers; i++)
					{
						String testNames = (String)userVm.get(i);
						// Each value is a comma-separated list of test names. Blank names are
						// dropped before the list is deduplicated.
						vmRows = StringUtils.egTokenizer(testNames, ",", false, false, true);
						if(vmRows != null && vmRows.size()>0)
						{
                   	                        	int numRows = vmRows.size();
                        	                        for(int j=0;j<numRows;j++)
                        	                        {
                                	                                String vmTestName = (String)vmRows.get(j);
                                        	                        if(vmTestName != null && vmTestName.trim().length()>0)
                                                	                vmTestNamesList.add(vmTestName);
                                        	                }
                                        	        }
					}
				}
			}catch(Exception e){}

			// Stays null when no layers are configured, and then no row is treated as a VM row
			// below.
			removeDuplicates(vmTestNamesList);

			try
			{
				if (!EgInstallInfo.isSuperManager)
				{
					// If the pool gives no connection, the method returns and the shared tables
					// keep their old contents.
					connect = poolMgr.getConnection(dbType, true);
					if (connect == null) return;
                			statement = connect.createStatement();
				}

				String query2 = "";
				String queryOrcle = "";
				String queryMssql = "";

				if(EgInstallInfo.isSuperManager)
				{
					queryOrcle =	"select  trgt_host,port_no,site_name,test_name,info,msmt_host,msmt_time"+
                                                 	" from measure_last order by msmt_time desc";

					queryMssql = "select  trgt_host,port_no,site_name,test_name,info,msmt_host,msmt_time"+
                                                 	" from measure_last WITH (NOLOCK) order by msmt_time desc";

					// Packs both dialects into one string as
					// "ORACLE~eg#eg~<oracle>~eg$eg~SQL~eg#eg~<mssql>".
					query2 = "ORACLE"+"~eg#eg~"+queryOrcle+"~eg$eg~"+"SQL"+"~eg#eg~"+queryMssql;
				}
				else if (!EgDbInfo.isOraAdapter)
				{
					// The SQL Server form adds WITH (NOLOCK) so the read does not wait on writers'
					// locks. Both forms order by msmt_time descending, and the first-seen logic
					// below depends on that order.
					query2 = 	"select  trgt_host,port_no,site_name,test_name,info,msmt_host,msmt_time"+
                                                 	" from measure_last WITH (NOLOCK) order by msmt_time desc";
				}
				else
				{
					query2 = 	"select  trgt_host,port_no,site_name,test_name,info,msmt_host,msmt_time"+
                                                 	" from measure_last order by msmt_time desc";
				}

                		if (EgInstallInfo.isSuperManager)
                		{
                	    		Hashtable params = new Hashtable();
				        params.put("OracleQuery", queryOrcle);
				        params.put("SqlQuery", queryMssql);
				        params.put("targetDateFormat", "yyyy-MM-dd HH:mm:ss");
				        params.put("dateColumnIndex", new int[] {6});

			        	EgSMDBHelper dbHelper = new EgSMDBHelper();
			        	resSet = dbHelper.getResultSet(params);
				}
				else resSet = statement.executeQuery(query2);

				Hashtable localMLt = new Hashtable();

				if (resSet != null)
				{
					while (resSet.next())
					{
						String testNameStr = resSet.getString("TEST_NAME");

						// Tests ending in "_cf" are skipped before any table, including the
						// per-agent times, sees them.
						if(testNameStr != null && testNameStr.endsWith("_cf"))
						{
							continue;
						}

						String trgtHostStr = resSet.getString("TRGT_HOST");
						String portStr = resSet.getString("PORT_NO");
						String siteNameStr = resSet.getString("SITE_NAME");
						String infoStr = resSet.getString("INFO");
						String msmtHostStr = resSet.getString("MSMT_HOST");
						String msmtTimeStr = resSet.getString("MSMT_TIME");

						// rows are ordered by time, so the first row of an agent carries its latest time
						try{
							// Only the first row for each msmt host is recorded. Because rows
							// arrive newest first, that row holds the agent's latest time.
							if(!check.contains(msmtHostStr))
							{
								ArrayList cil = new ArrayList();
								cil.add(msmtHostStr);
								cil.add(msmtTimeStr);
								agentMaxMsmtTimeLocal.add(cil);
								check.add(msmtHostStr);
							}
						}catch(Exception e){}

						// The component key, for example "srv1:8080", is shared by measureLast and
						// vmHostMap-style lookups.
						String comp = trgtHostStr+":"+portStr;

						try
						{
							// For a VM test row, info such as "+vm1:disk" becomes "vm1": the
							// leading "+" and everything from the first ":" are removed. Only the
							// first, newest row per VM is kept. A null info throws and is ignored.
							if(vmTestNamesList != null && vmTestNamesList.contains(testNameStr))
							{
								String vmInfoStr = infoStr;
								if (vmInfoStr.startsWith("+"))
									vmInfoStr = vmInfoStr.substring(1);
								int index = vmInfoStr.indexOf(":");
								if (index != -1)
								{
									vmInfoStr = vmInfoStr.substring(0, index);
								}
								if (!vmMap.containsKey(vmInfoStr)){
									vmMap.put(vmInfoStr,comp);
								}
							}
						}catch(Exception ignored){}

					// Groups the rows by target host alone, so all ports of one host share one
					// list.
					ArrayList listForThisHost = (ArrayList)(localMLt).get(trgtHostStr);
					if (listForThisHost==null)
					{
						listForThisHost = new ArrayList();
						localMLt.put(trgtHostStr, listForThisHost);
					}
					listForThisHost.add(testNameStr+SEPARATOR+portStr+SEPARATOR+siteNameStr+SEPARATOR+infoStr+SEPARATOR+msmtHostStr+SEPARATOR+msmtTimeStr+SEPARATOR);
					Hashtable specTests = null;


					// The test's list grows by three entries per row. Two rows for the same
					// component and test give six entries, with the newest time at index 2.
					if(m == null)
					{
						m = new Hashtable();
						ArrayList list =  new ArrayList();
						list.add(infoStr);
						list.add(msmtHostStr);
						list.add(msmtTimeStr);
						specTests = new Hashtable();
						specTests.put(testNameStr, list);
						m.put(comp, specTests);
					}
					else
					{
						if ((specTests = (Hashtable)m.get(comp)) != null)
						{
							ArrayList list = null;
							if ((list = (ArrayList)specTests.get(testNameStr)) != null)
							{
								list.add(infoStr);
								list.add(msmtHostStr);
								list.add(msmtTimeStr);
							}
							else
							{
								list =  new ArrayList();
								list.add(infoStr);
								list.add(msmtHostStr);
								list.add(msmtTimeStr);
								specTests.put(testNameStr, list);
							}
						}
						else
						{
							ArrayList list =  new ArrayList();
							list.add(infoStr);
							list.add(msmtHostStr);
							list.add(msmtTimeStr);
							specTests = new Hashtable();
							specTests.put(testNameStr, list);
							m.put(comp, specTests);
						}
					}
					specTests = null;

					// A key such as "srv1:8080:Cpu:agentA" collects [info, time, info, time, …]
					// pairs, newest first.
					String key = trgtHostStr+":"+portStr+":"+testNameStr+":"+msmtHostStr;
                                	if (lastMsmtTime1 == null)
                                	{
                                        	lastMsmtTime1 = new Hashtable();
                                        	ArrayList list =  new ArrayList();
                                        	list.add(infoStr);
                                        	list.add(msmtTimeStr);
                                        	lastMsmtTime1.put(key, list);
                                	}
                                	else
                                	{
                                        	ArrayList infoTimeList = null;
                                        	if ((infoTimeList = (ArrayList)lastMsmtTime1.get(key)) != null)
                                        	{
                                                	infoTimeList.add(infoStr);
                                                	infoTimeList.add(msmtTimeStr);
                                        	}
                                        	else
                                        	{
                                                	infoTimeList =  new ArrayList();
                                                	infoTimeList.add(infoStr);
                                                	infoTimeList.add(msmtTimeStr);
                                                	lastMsmtTime1.put(key, infoTimeList);
                                        	}
                                	}
				}
					resSet.close();
				}
				if (!EgInstallInfo.isSuperManager)
				{
					statement.close();
					poolMgr.freeConnection(dbType, connect);
				}
				if(localMLt == null)
				{
					mlt.clear();
					return;
				}

				// Removes the hosts no longer returned, then putAll overwrites the rest. The same
				// mlt object therefore stays shared with anyone holding it, unlike the tables
				// swapped below.
				Enumeration enu3 = mlt.keys();
				while(enu3.hasMoreElements())
				{
					String key = (String)enu3.nextElement();
					if(!localMLt.containsKey(key)) mlt.remove(key);
				}

				// Swaps the other tables as whole new objects under the lock, so a reader taking
				// one reference sees a complete table.
				synchronized (mlString)
				{
					measureLast = m;
					lastMsmtTime = lastMsmtTime1;
					vmHostHash = vmMap;
					agentMaxMsmtTime=agentMaxMsmtTimeLocal;
				 }
				mlt.putAll(localMLt);

			}
			catch(Exception e)
			{
				// The locally built tables are discarded, and the connection is returned to the
				// pool even on failure.
				e.printStackTrace();
				if (resSet != null){try{resSet.close();}catch(Exception e2){}}
				if (!EgInstallInfo.isSuperManager)
				{
					if (statement != null) { try { statement.close(); } catch (Exception e3) {} }
					poolMgr.freeConnection(dbType, connect);
				}
			}
		}
    	}

	/**
	 * Counts USER_VM rows and reports whether any exist. On a supermanager the helper may return
	 * one count row per source, so the counts are summed. Any error or missing connection yields
	 * false.
	 */
	private boolean checkForVMs()
	{
	boolean VMExists = false;
	Connection connect = null;
	Statement statement = null;
	ResultSet resSet = null;
	int count = 0;
		try
		{
			if (!EgInstallInfo.isSuperManager)
			{
				connect = poolMgr.getConnection(dbType, true);
				if (connect == null) return VMExists;
	                	statement = connect.createStatement();
			}

			String sqlOracle = "Select count(*) as count from USER_VM";

			if (EgInstallInfo.isSuperManager)
                	{
                	    Hashtable params = new Hashtable();
				params.put("OracleQuery", sqlOracle);
				params.put("SqlQuery", sqlOracle + " WITH (NOLOCK)");

				EgSMDBHelper dbHelper = new EgSMDBHelper();
				resSet = dbHelper.getResultSet(params);
			}
			else
			{
				if (!EgDbInfo.isOraAdapter)
					sqlOracle = sqlOracle + " WITH (NOLOCK) ";
				resSet = statement.executeQuery(sqlOracle);
			}

			if(resSet != null)
			{
				if(EgInstallInfo.isSuperManager)
				{
					while(resSet.next())
					{
						count = count + Integer.parseInt(resSet.getString("count"));
					}
				}
				else
				{
					if(resSet.next())
					{
						count = Integer.parseInt(resSet.getString("count"));
					}
				}
			}

			if(count > 0)
				VMExists = true;

			if(resSet != null)
			{
				resSet.close();
				resSet = null;
			}

			if (!EgInstallInfo.isSuperManager)
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}

				poolMgr.freeConnection(dbType, connect);
			}

		}catch(Exception e)
		{
			VMExists = false;
			e.printStackTrace();
			if (resSet != null){try{resSet.close();}catch(Exception e2){}}
			if (!EgInstallInfo.isSuperManager)
			{
				if (statement != null) { try { statement.close(); } catch (Exception e3) {} }
				poolMgr.freeConnection(dbType, connect);
			}
		}
		return VMExists;
	}

	/**
	 * Reads USER_VM into vmMapDb and finds each VM's test name through the Test_for_ComponentType
	 * setting. It asks measure_last for the VMs' current hosts in batches of up to 250, then
	 * reconciles through updateVMHostMap. vmMapDb is static, so VMs from earlier calls remain.
	 */
	private void getVMHost()
	{
	Connection connect = null;
        Statement statement = null;
        ResultSet resSet = null;

	try
        {
                String query2 = "";

		if (!EgInstallInfo.isSuperManager)
		{
			connect = poolMgr.getConnection(dbType, true);
			if (connect == null) return;
                	statement = connect.createStatement();
		}

		query2 = "SELECT * FROM USER_VM ";

		if (EgInstallInfo.isSuperManager)
                {
                    Hashtable params = new Hashtable();
			params.put("OracleQuery", query2);
			params.put("SqlQuery", query2 + " WITH (NOLOCK) ");

			EgSMDBHelper dbHelper = new EgSMDBHelper();
			resSet = dbHelper.getResultSet(params);
		}
		else
		{
			if (!EgDbInfo.isOraAdapter)
				query2 = query2 + " WITH (NOLOCK) ";
			resSet = statement.executeQuery(query2);
		}

		Hashtable vmCompTypes = new Hashtable();

		if(resSet != null)
		{
			while(resSet.next())
			{
			String servName = resSet.getString("SERV_NAME");
			String servType = resSet.getString("SERV_TYPE");
			String vmName = resSet.getString("VM_NAME");

			String key = servName + ":" + servType;

			// Each "servName:servType" entry is added once per VM, and the history map points at
			// the same list.
			ArrayList vmList = (ArrayList)vmMapDb.get(vmName);
                        if(vmList != null)
                        {
                                if(!vmList.contains(key))
                                {
                                        vmList.add(key);
                                }
				vmMapDbForHistory.put(vmName, vmList);
                        }
                        else
                        {
                                vmList = new ArrayList();
                                vmList.add(key);
                                vmMapDb.put(vmName, vmList);
				vmMapDbForHistory.put(vmName, vmList);
                        }
			}
		}

		if(resSet != null)
		{
			resSet.close();
			resSet = null;
		}

		if (!EgInstallInfo.isSuperManager)
		{
			if(statement != null)
			{
				statement.close();
				statement = null;
			}
			// Opens a new statement for the per-VM server-type queries that follow.
			statement = connect.createStatement();
		}

		if(vmMapDb != null && vmMapDb.size() > 0)
		{
			Enumeration enu = vmMapDb.keys();
			while(enu.hasMoreElements())
			{
			String testName = "";
			String vmName = (String)enu.nextElement();

			// Doubling single quotes keeps a VM name with an apostrophe inside the SQL string
			// literal.
			query2 = "SELECT DISTINCT SERV_TYPE FROM USER_VM WHERE VM_NAME='" + vmName.replace("'", "''") + "'";

			if (EgInstallInfo.isSuperManager)
	                {
        	            Hashtable params = new Hashtable();
				params.put("OracleQuery", query2);
				params.put("SqlQuery", query2 + " WITH (NOLOCK) ");

				EgSMDBHelper dbHelper = new EgSMDBHelper();
				resSet = dbHelper.getResultSet(params);
			}
			else
			{
				if (!EgDbInfo.isOraAdapter)
					query2 = query2 + " WITH (NOLOCK) ";
				resSet = statement.executeQuery(query2);
			}

			if(resSet != null)
			{
				while(resSet.next())
				{
				String compTypeFromDB = resSet.getString("SERV_TYPE");
				// When a VM has several server types, the test name from the last row returned
				// wins.
				testName = ui.getValue("Test_for_ComponentType", compTypeFromDB);
				vmCompTypes.put(vmName, testName);

				}
			}
			}
		}

		if(resSet != null)
		{
			resSet.close();
			resSet = null;
		}

		if (!EgInstallInfo.isSuperManager)
		{
			if(statement != null)
			{
				statement.close();
				statement = null;
			}

			poolMgr.freeConnection(dbType, connect);
			connect = null;
		}

		ArrayList fullList = new ArrayList();
		ArrayList batchList = new ArrayList();

		if(vmMapDb != null && vmMapDb.size() > 0)
		{
			Enumeration enum1 = vmMapDb.keys();
			while(enum1.hasMoreElements())
			{
				String str = (String)enum1.nextElement();
				fullList.add(str);
			}
		}
		ArrayList removedDuplList = new ArrayList();
		removedDuplList.addAll(removeDuplicates(fullList));
		// split the VM names into batches of at most 250 per query
		if(removedDuplList != null && removedDuplList.size() > 250)
                {
                        do
                        {
                                ArrayList backupList = new ArrayList();
                                for(int j=0;j<=249;j++)
                                {
                                        String vmName = (String)removedDuplList.get(j);
                                        backupList.add(vmName);
                                }
                                batchList.add(backupList);

                                ArrayList temp = new ArrayList();
                                for(int k=0;k<removedDuplList.size();k++)
                                {
                                        String vmNameOfRemovedDuplList = (String)removedDuplList.get(k);
                                        if(!(backupList.contains(vmNameOfRemovedDuplList)))
                                                temp.add(vmNameOfRemovedDuplList);
                                }

                                removedDuplList.clear();
                                if(temp != null && temp.size() > 0)
                                        removedDuplList.addAll(temp);

                        } while(removedDuplList.size()>250);

                        if(removedDuplList != null && removedDuplList.size() > 0 && removedDuplList.size() <= 250)
                        {
                                ArrayList backupList1 = new ArrayList();
                                for(int k=0;k<removedDuplList.size();k++)
                                {
                                        String vmName = (String)removedDuplList.get(k);
                                        backupList1.add(vmName);
                                }
                                batchList.add(backupList1);
                        }
                }
                else
                {
                        if(removedDuplList != null && removedDuplList.size() > 0)
                        {
                                ArrayList backupList = new ArrayList();
                                for(int l=0;l<removedDuplList.size();l++)
                                {
                                        String vmName = (String)removedDuplList.get(l);
                                        backupList.add(vmName);
                                }
                                batchList.add(backupList);
                        }
                }

		if(batchList != null && batchList.size() > 0)
                {
                        for(int i=0;i<batchList.size();i++)
                        {
                                ArrayList vmsToPass = (ArrayList)batchList.get(i);
				// Each batch becomes one IN-list query, which keeps the query size bounded.
				getCurrentHostForVmFromML(vmsToPass,vmCompTypes);
                        }
                }

		updateVMHostMap();

	}
	catch(Exception e)
	{
		e.printStackTrace();
                if (resSet != null){try{resSet.close();}catch(Exception e2){}}
		if (!EgInstallInfo.isSuperManager)
		{
			if (statement != null) { try { statement.close(); } catch (Exception e3) {} }
                        if (connect != null)
                        {
				poolMgr.freeConnection(dbType, connect);
			}
		}
	}

	}

	/**
	 * Looks up, for each VM in the batch, the measure_last row with the newest MSMT_TIME for the
	 * chosen test. Only rows whose component has a configured virtual-server type are kept, merged
	 * into vmHostMap as VM → "host:port".
	 */
	private void getCurrentHostForVmFromML(ArrayList vmList,Hashtable vmCompTypes)
	{
		Connection connect = null;
        Statement statement = null;
        ResultSet resSet = null;
		StringBuffer vmSb = new StringBuffer();
		EgDiscInfo discInfo = new EgDiscInfo("manager");
		EgExternalInfo eei = new EgExternalInfo("manager");
		Vector virtulaServer = eei.getVirtualServers();
		String query = "";
		String query2 = "";
		String queryOracle = "";
		String orcQu = "";
		String compTypes = "";
		StringBuffer compTypeSB = new StringBuffer();

		// only the test of the last VM ends up in compTypeSB
		for(int i=0;i<vmList.size();i++)
		{
			compTypeSB = new StringBuffer();
			String vm = (String)vmList.get(i);
			String test = (String)vmCompTypes.get(vm);
			vmSb.append("'");
			// Builds the IN list from info values stored with a leading "+", giving
			// "'+vm1','+vm2',". The trailing comma is trimmed below.
			vmSb.append("+"+vm.replace("'", "''"));
			vmSb.append("',");

			compTypeSB.append("'");
			// A VM with no test name yields the literal 'null' through String.valueOf.
			compTypeSB.append(String.valueOf(test).replace("'", "''"));
			compTypeSB.append("'");
		}

		String vmInfo = vmSb.toString();
		compTypes = compTypeSB.toString();
		if (vmInfo.endsWith(","))
			vmInfo = vmInfo.substring(0,vmInfo.lastIndexOf(","));

		if(EgInstallInfo.isSuperManager)
		{
			// The correlated subquery picks, per info value, the maximum MSMT_TIME, so only each
			// VM's newest row survives the outer filter.
			queryOracle = "SELECT TRGT_HOST,PORT_NO,INFO,MSMT_TIME FROM MEASURE_LAST A"+
				" WHERE MSMT_TIME=(SELECT MAX(MSMT_TIME) FROM MEASURE_LAST " +
				" WHERE INFO IN(" + vmInfo + ") and TEST_NAME="+compTypes+" and A.INFO=info group by info)";

			query2 = "SELECT TRGT_HOST,PORT_NO,INFO,MSMT_TIME FROM MEASURE_LAST A WITH (NOLOCK)"+
				" WHERE MSMT_TIME=(SELECT MAX(MSMT_TIME) FROM MEASURE_LAST WITH (NOLOCK)" +
				" WHERE INFO IN(" + vmInfo + ") and TEST_NAME="+compTypes+" and A.INFO=info group by info)";
		}
		else if(!EgDbInfo.isOraAdapter)
		{
			orcQu ="SELECT TRGT_HOST,PORT_NO,INFO,MSMT_TIME FROM MEASURE_LAST A WITH (NOLOCK) WHERE MSMT_TIME=(SELECT MAX(MSMT_TIME)"+
				" FROM MEASURE_LAST WHERE INFO IN(" + vmInfo + ") and TEST_NAME="+compTypes+" and A.INFO=info group by info)";
			query = orcQu;
		}
		else
		{
			orcQu ="SELECT TRGT_HOST,PORT_NO,INFO,MSMT_TIME FROM MEASURE_LAST A"+
                                " WHERE MSMT_TIME=(SELECT MAX(MSMT_TIME) FROM MEASURE_LAST " +
                                " WHERE INFO IN(" + vmInfo + ") and TEST_NAME="+compTypes+" and A.INFO=info group by info)";
			query =orcQu;
		}
		try
		{
			Hashtable vmMapML = new Hashtable();
			if (!EgInstallInfo.isSuperManager)
			{
				connect = poolMgr.getConnection(dbType, true);
				if (connect == null) return;
	                	statement = connect.createStatement();
			}

			if (EgInstallInfo.isSuperManager)
                	{
                	    Hashtable params = new Hashtable();
				params.put("OracleQuery", queryOracle);
				params.put("SqlQuery", query2);
				params.put("targetDateFormat", "yyyy-MM-dd HH:mm:ss");
				params.put("dateColumnIndex", new int[] {3});

				EgSMDBHelper dbHelper = new EgSMDBHelper();
				resSet = dbHelper.getResultSet(params);
			}
			else
			{
				resSet = statement.executeQuery(query);
			}

			if(resSet != null)
			{
				while(resSet.next())
				{
					String host = resSet.getString("trgt_host");
					String port = resSet.getString("port_no");
					String vmInfo1 = resSet.getString("info");
					// Strips the leading "+" so keys match the VM names used in vmMapDb.
					vmInfo1 = vmInfo1.substring(1);
					String key = host + ":" + port;
					List ls = new ArrayList();
					ls = discInfo.getServerTypesForComponent(key);
					if(ls != null && ls.size()>0)
					{
						for(int m=0;m<ls.size();m++)
						{
							String servType = (String)ls.get(m);
							// A VM is mapped only if one of the component's server types is in the
							// configured virtual-server list. A later matching row for the same VM
							// overwrites an earlier one.
							if(virtulaServer != null && virtulaServer.size() > 0 && virtulaServer.contains(servType))
							{
								vmMapML.put(vmInfo1,key);
							}
						}
					}
				}
				resSet.close();
			}

			if(resSet != null)
			{
				resSet.close();
				resSet = null;
			}

			if (!EgInstallInfo.isSuperManager)
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}
				poolMgr.freeConnection(dbType, connect);
			}

			// Merges into the static map without clearing it, so VMs absent from this batch keep
			// their previous host.
			vmHostMap.putAll(vmMapML);
		}catch(Exception e){
			e.printStackTrace();
			if (resSet != null){try{resSet.close();}catch(Exception e2){}}
			if (!EgInstallInfo.isSuperManager)
			{
				if (statement != null) { try { statement.close(); } catch (Exception e3) {} }
				poolMgr.freeConnection(dbType, connect);
			}
		}
	}

	/**
	 * For each VM with a measure_last host, keeps only the USER_VM entries whose server name
	 * matches that host. If none remain, a new entry is built and sent to updateUserVMDb. vmMapDb
	 * gets the narrowed list, and the history map gets it appended.
	 */
	private void updateVMHostMap()
	{
		Hashtable hostMap = new Hashtable();
		if(vmHostMap != null && vmHostMap.size() > 0)
		{
			Enumeration en = vmHostMap.keys();
			while(en.hasMoreElements())
			{
				String vm = (String)en.nextElement();
				String hostFromML = (String)vmHostMap.get(vm);
				String compType = "";
				ArrayList compToPast = (ArrayList)vmMapDb.get(vm);
				boolean hostListFound = false;
				ArrayList tempList = new ArrayList();
				if(compToPast != null && compToPast.size() > 0)
				{
					for(int j=0;j<compToPast.size();j++)
					{
						tempList.add(compToPast.get(j));
					}
					// entries are "servName:servType"; drop those not on the host found in measure_last
					for(int i = 0; i < compToPast.size(); i++)
					{
						String temp = (String)compToPast.get(i);

						int lastIndex = temp.lastIndexOf(":");
						if(lastIndex >= 0)
						{
							String host = temp.substring(0,lastIndex);
							compType = temp.substring(lastIndex + 1);

							if(hostFromML != null && !host.equals(hostFromML))
							{
								tempList.remove(temp);
							}
						}
					}
				}
				// When every entry was dropped, the replacement uses the measure_last host plus
				// the server type of the last entry examined, for example "esx2:443:VMware". A VM
				// with no USER_VM entries gets an empty type.
				if((tempList != null) && (tempList.isEmpty()) && (hostFromML != null))
				{
					hostListFound = true;
					tempList.add(hostFromML + ":" + compType);
				}

				if(tempList != null)
				{
					vmMapDb.put(vm, tempList);

					 ArrayList alTemp = (ArrayList)vmMapDbForHistory.get(vm);
					 if(alTemp == null)
						 alTemp = new ArrayList();

					 alTemp.addAll(tempList);

					 vmMapDbForHistory.put(vm,alTemp);

				}

				// Only VMs that needed a replacement entry are queued for database inserts.
				if(hostListFound)
					hostMap.put(vm, tempList);


			}
		}
		if((hostMap != null && hostMap.size() > 0))
			updateUserVMDb(hostMap);

	}

	/**
	 * For each VM, the first list entry is split at its last ":" into server name and type. Every
	 * user associated with the VM in USER_VM then gets one new row with that server. Existing rows
	 * are left as they are.
	 */
	private void updateUserVMDb(Hashtable hostsToUpdate)
	{
	Connection connect = null;
	Statement statement = null;
	ResultSet resSet = null;
	try
	{
		if (!EgInstallInfo.isSuperManager)
		{
			connect = poolMgr.getConnection(dbType, true);
			if (connect == null) return;
                	statement = connect.createStatement();
		}
		if(hostsToUpdate != null && hostsToUpdate.size() > 0)
		{
			Enumeration enu = hostsToUpdate.keys();
			while(enu.hasMoreElements())
			{
			String key = (String)enu.nextElement();
			ArrayList listToUpdate = (ArrayList)hostsToUpdate.get(key);
			String host = "";
			if(listToUpdate != null && !listToUpdate.isEmpty())
			{
				host = (String)listToUpdate.get(0);
			}

			int lastIndex = host.lastIndexOf(":");
			String servName = "";
			String servType = "";
			// An entry without ":", or a VM with an empty list, is skipped.
			if(lastIndex < 0)
				continue;

			servName = host.substring(0,lastIndex);
			servType = host.substring(lastIndex + 1);

			if(servType != null && !servType.trim().equals(""))
			{
				ArrayList userList = new ArrayList();
				String userId = "";

				String query2 = "SELECT USER_ID FROM USER_VM WHERE VM_NAME='" + key.replace("'", "''") + "'";
				if (EgInstallInfo.isSuperManager)
	                	{
	                	    Hashtable params = new Hashtable();
					params.put("OracleQuery", query2);
					params.put("SqlQuery", query2 + " WITH (NOLOCK) ");

					EgSMDBHelper dbHelper = new EgSMDBHelper();
					resSet = dbHelper.getResultSet(params);
				}
				else
				{
					if (!EgDbInfo.isOraAdapter)
						query2 = query2 + " WITH (NOLOCK) ";
					resSet = statement.executeQuery(query2);
				}

				if(resSet != null)
				{
					while(resSet.next())
					{
					userId = resSet.getString("USER_ID");
					if(userList != null)
					{
						userList.add(userId);
					}
					}
				}

				// Each user gets one insert even if USER_VM held several rows for that user and
				// VM.
				userList = removeDuplicates(userList);
				if(resSet != null)
				{
					resSet.close();
					resSet = null;
				}

				if (!EgInstallInfo.isSuperManager)
				{
					if(statement != null)
					{
						statement.close();
						statement = null;
					}
					// Uses a new statement for the inserts, after the query statement is closed.
					statement = connect.createStatement();
				}

				if(userList != null && userList.size() > 0)
				{
					for(int i=0;i<userList.size();i++)
					{
					userId = (String)userList.get(i);

					String query3 = "INSERT INTO USER_VM(user_id,serv_name,serv_type,vm_name)" +
							" VALUES('"+String.valueOf(userId).replace("'", "''")+"','"+servName.replace("'", "''")+"','"+servType.replace("'", "''")+"','"+key.replace("'", "''")+"')";

						statement.executeUpdate(query3);
					}
				}
			}
		}
			if (!EgInstallInfo.isSuperManager)
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}
			}
		}

		if (!EgInstallInfo.isSuperManager)
		{
			poolMgr.freeConnection(dbType, connect);
		}
	}
	catch (Exception e)
        {
		e.printStackTrace();
		if (resSet != null){try{resSet.close();}catch(Exception e2){}}
                if (!EgInstallInfo.isSuperManager)
                {
                       	if (statement != null) { try { statement.close(); } catch (Exception e3) {} }
 	                poolMgr.freeConnection(dbType, connect);
                }
        }
	}

	/**
	 * Supermanager path: builds one request per reporting manager, then waits on each in turn. The
	 * "measureLast", "lastMsmtTime", "mlt" and "vmHostHash" tables they return are merged, with
	 * dates converted where a manager's zone differs. All four statics are replaced under the
	 * lock. A manager that times out or fails contributes nothing to the new snapshot.
	 */
	private void getMeasureLast(boolean sm)
	{
		long smTimeoutTime = 0;
		smTimeoutTime = (EgSmSuperInfo.getInstance()).getSmTimeout();

		ConnectionHelperThread cht;
		String mUrl = "/final/servlet/com.eg.supermanager.CommonMonitorServlet?whoami=measurelast&compressedData=true";
		Hashtable chts = new Hashtable();
		Hashtable dtoCObject = new Hashtable(2);
		dtoCObject.put("operation","getEgLastMeasureThread");

		Hashtable rm = (EgManagersInfo.getInstance()).getReportingManagers();
		if(rm != null && !rm.isEmpty())
		{
			for(Enumeration e = rm.keys(); e.hasMoreElements();)
			{
				String manName = (String)e.nextElement();
				EgManager oman = (EgManager)rm.get(manName);

				if (oman == null) continue;

				// All helpers are created before any wait below, so waiting starts only after
				// every manager's request has been set up.
				cht = new ConnectionHelperThread(oman, mUrl, 2, null, true, dtoCObject, smTimeoutTime);
				chts.put(manName, cht);
			}
		}

		TimeZoneUtil timeZoneUtil = new TimeZoneUtil();
		IniFile iniFileObj = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_supermanager.ini");
		// Keys and values of MANAGER_TIMEZONES are read as parallel vectors, and a manager's
		// position in the keys selects its zone in the values.
		Vector periodMgrInfoKeys = iniFileObj.getVariables("MANAGER_TIMEZONES", true);
		Vector periodMgrInfoValues = iniFileObj.getAllValues("MANAGER_TIMEZONES");

		Hashtable mltAll = new Hashtable();
		Hashtable measureLastAll = new Hashtable();
		Hashtable lastMsmtTimeAll = new Hashtable();
		Hashtable vmHostHashAll = new Hashtable();
		Hashtable dataFromAManager = null;

		String managerGettingData = EgInstallInfo.timeZoneId;
		SmConnectionThread ct = null;

		for(Enumeration e=chts.keys(); e.hasMoreElements();)
		{
			String manager = (String)e.nextElement();
			int managerIndex = periodMgrInfoKeys.indexOf(manager);
			boolean convertToOtherTimeZone = false;
			String componentValue = null;
			// convert dates only for managers configured with a different time zone
			if(managerIndex > -1)
			{
				Object tzValue = periodMgrInfoValues.get(managerIndex);
				if(tzValue != null && tzValue instanceof String)
				{
					componentValue = (String)tzValue;
					// Conversion applies only when the manager's zone is non-blank, not "null" and
					// differs from this manager's timeZoneId. A manager not listed is never
					// converted.
					if(componentValue.trim().length()>0 && !componentValue.equalsIgnoreCase("null")
							&& !EgInstallInfo.timeZoneId.equalsIgnoreCase(componentValue))
					{
						convertToOtherTimeZone = true;
					}
				}
			}
			cht = (ConnectionHelperThread) chts.get(manager);
			if (cht == null) continue;
			// Blocks until the helper finishes or its timeout passes. Results are used only when
			// the connection thread reports done with non-null data.
			ConnectionUtils.waitUntilTimeout(cht);
			ct = cht.ct;
			if (ct == null) continue;
			if ((!ct.done) || (ct.data==null)) continue;

			int size = ct.data.size();
			for(int d = 0; d < size; d++)
			{
				Object obj = ct.data.get(d);
				if(obj == null || !(obj instanceof Hashtable)) continue;
				// The cache is per returned table, so each distinct date string is converted only
				// once.
				Hashtable cachedDates = new Hashtable();
				dataFromAManager = ((Hashtable)obj);

				// Removing the entries from the returned table hands them over to the merged
				// tables.
				Hashtable measureLastForAManager = (Hashtable)dataFromAManager.remove("measureLast");
				if (measureLastForAManager != null)
				{
					if(convertToOtherTimeZone)
					{
						for(String host : (Set<String>)measureLastForAManager.keySet())
						{
							Hashtable msmtDetails = (Hashtable)measureLastForAManager.get(host);
							for(String testName : (Set<String>)msmtDetails.keySet())
							{
								ArrayList infoForTest = (ArrayList)msmtDetails.get(testName);
								// Within each triple, indexes 2, 5, 8 and so on hold the times
								// that are rewritten.
								for(int i =0;i<infoForTest.size();i++)
								{
									// entries are info, msmt host, msmt time
									if((i+1)%3==0)
									{
										String date = (String)infoForTest.get(i);
										if(cachedDates.containsKey(date))
										{
											infoForTest.set(i,(String)cachedDates.get(date));
										}
										else
										{
											String converted = getDateAfterConversion(date,convertToOtherTimeZone,componentValue,managerGettingData,timeZoneUtil);
											infoForTest.set(i,converted);
											cachedDates.put(date,converted);
										}
									}
								}
							}
						}
					}
					// A key returned by more than one manager keeps the value of whichever manager
					// is merged last.
					measureLastAll.putAll(measureLastForAManager);
				}

				Hashtable lastMsmtTimeForAManager = (Hashtable)dataFromAManager.remove("lastMsmtTime");
				if (lastMsmtTimeForAManager != null)
				{
					if(convertToOtherTimeZone)
					{
						for(String host : (Set<String>)lastMsmtTimeForAManager.keySet())
						{
							ArrayList infoForTest = (ArrayList)lastMsmtTimeForAManager.get(host);
							// Within the pairs, indexes 1, 3, 5 and so on hold the times.
							for(int i =0;i<infoForTest.size();i++)
							{
								// entries are info, msmt time
								if((i+1)%2==0)
								{
									String date = (String)infoForTest.get(i);
									if(cachedDates.containsKey(date))
									{
										infoForTest.set(i,(String)cachedDates.get(date));
									}
									else
									{
										String converted = getDateAfterConversion(date,convertToOtherTimeZone,componentValue,managerGettingData,timeZoneUtil);
										infoForTest.set(i,converted);
										cachedDates.put(date,converted);
									}
								}
							}
						}
					}
					lastMsmtTimeAll.putAll(lastMsmtTimeForAManager);
				}

				Hashtable mltForAManager = (Hashtable)dataFromAManager.remove("mlt");
				if (mltForAManager != null)
				{
					if(convertToOtherTimeZone)
					{
						for(String host : (Set<String>)mltForAManager.keySet())
						{
							ArrayList infoForTest2 = (ArrayList)mltForAManager.get(host);
							for(int i =0;i<infoForTest2.size();i++)
							{
								String testOfaHost = (String)infoForTest2.get(i);
								// For "Cpu~#~80~#~s~#~i~#~a~#~T~#~", dropping the final separator
								// and splitting at the last one gives the prefix
								// "Cpu~#~80~#~s~#~i~#~a" and the date "T". The entry is rebuilt as
								// prefix, separator, converted date and separator.
								int indexOfSeparator=testOfaHost.lastIndexOf(SEPARATOR);
								if(indexOfSeparator>=0)
								{
									// entries end with the separator; the msmt time is the last field
									testOfaHost = testOfaHost.substring(0,indexOfSeparator);
									int indexOfDate = testOfaHost.lastIndexOf(SEPARATOR);
									if(indexOfDate>=0)
									{
										String key= testOfaHost.substring(0,indexOfDate);
										String date = testOfaHost.substring(indexOfDate+SEPARATOR.length());
										if(cachedDates.containsKey(date))
										{
											StringBuilder sb = new StringBuilder();
											sb.append(key).append(SEPARATOR).append((String)cachedDates.get(date)).append(SEPARATOR);
											infoForTest2.set(i,sb.toString());
										}
										else
										{
											String converted = getDateAfterConversion(date,convertToOtherTimeZone,componentValue,managerGettingData,timeZoneUtil);
											StringBuilder sb1 = new StringBuilder();
											sb1.append(key).append(SEPARATOR).append(converted).append(SEPARATOR);
											infoForTest2.set(i,sb1.toString());
											cachedDates.put(date,converted);
										}
									}
								}
							}
						}
					}
					mltAll.putAll(mltForAManager);
				}
				if(dataFromAManager!= null && dataFromAManager.containsKey("vmHostHash"))
				{
					vmHostHashAll.putAll((Hashtable)dataFromAManager.remove("vmHostHash"));
				}

				dataFromAManager = null;
			}
			ct=null;
			cht = null;
		}

		// Here mlt is replaced wholesale too, unlike the in-place merge used in local mode.
		synchronized (mlString)
		{
			measureLast = measureLastAll;
			lastMsmtTime = lastMsmtTimeAll;
			vmHostHash = vmHostHashAll;
			mlt = mltAll;
		}
	}

	// strips a trailing ".0" and, if asked, converts the date between time zones
	private String getDateAfterConversion(String dateString, boolean convertToOtherTimeZone,String insteadOfManager, String managerWhoAsked, TimeZoneUtil timeZoneUtil)
	{
		// A value such as "yyyy-MM-dd HH:mm:ss.0" loses its ".0", so it matches the pattern passed
		// to convertTimeZone.
		if(dateString.endsWith(".0"))
		{
			dateString = dateString.substring(0,dateString.lastIndexOf("."));
		}
		if(convertToOtherTimeZone)
		{
			// 1900 and 9999 dates are placeholders and stay as they are
			if(dateString.indexOf("1900") ==-1 && dateString.indexOf("9999") == -1)
			{
			// Passes the reporting manager's configured zone first and this manager's zone second,
			// using the yyyy-MM-dd HH:mm:ss pattern.
			dateString = timeZoneUtil.convertTimeZone(dateString,"yyyy-MM-dd HH:mm:ss",insteadOfManager,managerWhoAsked);
			}
		}
		return dateString;
	}
}
