/*
 * Runs a single background daemon loop that keeps in-memory lookup tables of test measurement
 * metadata and publishes them through static fields. On an ordinary manager, each pass writes
 * queued agent restart times to an ini file. It then reads the metatest table through the pooled
 * connection into fresh tables, swaps them in under the sync lock, and adds asset host names. On a
 * super manager, it asks every reporting manager for its tables, caches each manager's copy so an
 * unchanged reply can reuse it, and merges them. Each pass also clears acknowledged alarms, writes
 * a heartbeat, and sleeps two or four minutes.
 */
package com.eg;

import com.eg.supermanager.ConnectionHelperThread;
import com.eg.supermanager.EgSmSuperInfo;
import com.eg.supermanager.SmConnectionThread;
import com.zenrero.util.ConnectionUtils;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;

import solmeRo.PoolManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class EgMetaThread extends Thread  
{
  /**
   * Set by the constructor under the sync lock and cleared when run ends, so at most one loop
   * thread is started at a time.
   */
  public static boolean isRunning = false;
  /**
   * Set only by the constructor that starts the thread; later constructions leave poolMgr and
   * dbType unchanged.
   */
  private static PoolManager poolMgr = null;
  private static String dbType = "";
  /**
   * Maps "compType:compName" to a table from test name to a flat list of repeated triples
   * (msmtHost, info, siteName); two rows for one component and test give [h1, i1, s1, h2, i2, s2].
   */
  public static Hashtable metaTest = new Hashtable();
  /**
   * Maps "compType:compName" to the distinct VM names taken from the info of tests listed in the
   * User_VM_Association_Tests section.
   */
  public static Hashtable metaVMInfoHash = new Hashtable();
  /**
   * Maps a component type to a table from VM name to the "compName:compType" entries seen with
   * that VM.
   */
  public static Hashtable metaVMInfoHostHash = new Hashtable();
  /**
   * Same layout as metaTest, but it holds only rows younger than the test's cut-off; it is
   * replaced only when a rebuild yields a non-empty table.
   */
  public static Hashtable specMetaTest = new Hashtable();
  /**
   * Built with new String so the lock object is a distinct instance rather than the shared
   * interned literal.
   */
  private static String sync = new String("metathread");
  /**
   * Keyed the other way round, "compName:compType", then by test name, giving the list of info
   * values seen for that test.
   */
  public static Hashtable metaTestInfo = new Hashtable();
  private static String AGENT_RESTARTED_TIME = "AGENT_RESTARTED_TIME";
  /**
   * Queue of "ip|time" strings filled by updateAgentRestartInfo and drained by run on ordinary
   * managers.
   */
  private static Vector agentIps_restartTime = new Vector();
  private static EgConfigInfo configInfo = new EgConfigInfo("manager");
  public static long maxTimeOut = 15*EgConfigInfo.msecPerMin;
  /**
   * Holds -1 while no loop is running; otherwise it is the System.currentTimeMillis value of the
   * last heartbeat.
   */
  public static long lastMetaThreadRunTime = -1;
  /**
   * Maps each target host name to a HashSet holding that same name.
   */
  public static Hashtable assetInfo = new Hashtable();
  /**
   * Starts at 0, so the first getAssetInfo call always reloads; afterwards reloads wait for
   * assetInfoTimeout.
   */
  private static long lastAssetInfoLoad = 0;
  private static long assetInfoTimeout = 15*EgConfigInfo.msecPerMin;
  private static String syncAsset = new String("syncAsset");
  //manager to metatest table map
  public static Hashtable metaTest_mgrs = new Hashtable();
  //manager to metaVMInfoHash table map
  public static Hashtable metaVMInfoHash_mgrs = new Hashtable();
  //manager to metaTestInfo table map
  public static Hashtable metaTestInfo_mgrs = new Hashtable();
  //manager to metaVMInfoHostHash table map
  public static Hashtable metaVMInfoHostHash_mgrs = new Hashtable();
  //manager to specMetaTest table map
  public static Hashtable specMetaTest_mgrs = new Hashtable();  
  //manager to assetInfo table map
  public static Hashtable assetInfo_mgrs = new Hashtable();
  //manager to lastUpdatedTimeForSm table map
  public static Hashtable lastUpdatedTimeForSm_mgrs = new Hashtable();
  /**
   * getMetaTest compares this value before and after its database read to choose
   * lastUpdatedTimeForSm.
   */
  public static long metaTestUpdatedTime = System.currentTimeMillis();  
  public static long lastUpdatedTimeForSm = 0l;
  
    
  /**
   * Double-checked start: the outer test skips the lock in the common case, and the inner test
   * under sync stops two callers from both starting the loop. The daemon flag keeps the thread
   * from holding the JVM open.
   */
  public EgMetaThread(PoolManager poolMgr1, String dbType1){  
    if(!isRunning){
      synchronized(sync){
        if(!isRunning){
          isRunning = true;
          poolMgr = poolMgr1;
          dbType = dbType1;
          setName("EgMetaThread");
          setDaemon(true);
          start();
        }
      }
    }
  }

  /**
   * The time is stored after the first "|" of the entry, so an ip containing "|" would be split
   * wrongly by setAgentRestartedTime.
   */
  public static void updateAgentRestartInfo(String ip, String restartTime){
    try{
      agentIps_restartTime.add(ip+"|"+restartTime);
    }catch(Exception e){
    }
  }

  /**
   * The parameter shadows the static queue, so this works only on the snapshot that run hands in.
   * Each entry is split into ip and time. An ip already present in the ini section is queued for
   * deletion, and then every ip is written with its new time, so existing keys end up rewritten
   * rather than duplicated.
   */
  public static void setAgentRestartedTime(Vector agentIps_restartTime){
    IniFile restartTimeFile = null;
    String iniFileStr = EgInstallInfo.getInstallDir()+"/manager/config/eg_agent_restart_time.ini";
    restartTimeFile = new IniFile(iniFileStr);
		// Previous keys are read through a plain IniFile before the synced instance is taken; the
		// result is null when the section is absent.
		String[] agentIpsToSaveInprevFile = restartTimeFile.getVariables(AGENT_RESTARTED_TIME);
    Vector agentsToRemove = new Vector();
    Vector agentIps = new Vector();
    Vector agentIps_restartTime_vector = new Vector();

    try{
      int noElems = agentIps_restartTime.size();
      for(int i = 0; i < noElems; i++) {
        String agentIps_restartTimeStr = (String)agentIps_restartTime.get(i);
        int sepPos = agentIps_restartTimeStr.indexOf("|");
        String ip = agentIps_restartTimeStr.substring(0, sepPos);
        String time = agentIps_restartTimeStr.substring(sepPos + 1);
        String ipL = ip.toLowerCase();
        String ip_str = ":"+ip.toLowerCase()+":";
        // The token check compares pieces of ip with ip itself: an ip without "^" yields one token
        // equal to the ip, so fnd turns true as soon as the file has any key.
        String[] tokenIps = StringUtils.getTokens(ip, "^");
        boolean fnd = false;
        if(agentIpsToSaveInprevFile != null){
          for(int j = 0; j < agentIpsToSaveInprevFile.length; j++){
            if(agentIpsToSaveInprevFile[j].toLowerCase().equalsIgnoreCase(ipL)){
              fnd = true;
              break;
            }else{
              for(int t = 0; t < tokenIps.length; t++){
                if(ip_str.indexOf(":"+(tokenIps[t].toLowerCase())+":") > -1){
                  fnd =  true;
                  break;
                }
              }
              if(fnd) break;
            }
          }
        }
        if(fnd){
          agentsToRemove.add(ip);
        }
        agentIps.add(ip);
        agentIps_restartTime_vector.add(time);
      }

      IniFile ini = null;
      boolean saveReqd = false;
      // The shared instance from EgConfigFilesSync is taken here and handed back at the end of the
      // block; it is released even when nothing needed saving.
      ini = EgConfigFilesSync.getInstance(iniFileStr);
      if(agentsToRemove.size() > 0){
        ini.deleteValues(AGENT_RESTARTED_TIME, agentsToRemove);
        saveReqd = true;
      }
      if(agentIps.size() > 0) {
        ini.setValues(AGENT_RESTARTED_TIME, agentIps, agentIps_restartTime_vector, false);
        saveReqd = true;
      }
			if(saveReqd)
				ini.saveFile();
      EgConfigFilesSync.releaseInstance(ini);
    }catch(Exception e){
    }
  }

  public void run(){  
    System.out.println("starting meta thread--------");
    try{
    // Each pass writes a heartbeat at both ends, so the recorded time never lags by more than one
    // sleep.
    while(!EgConfigInfo.todie){
      updateLastMetaThreadTime();
      try{
        if(EgInstallInfo.isSuperManager){
          getMetaTest();
        } else {
          if(agentIps_restartTime.size() > 0) {
            // The queue is cloned and then cleared, so the file write works on a fixed snapshot
            // while other threads keep appending.
            Vector vec_clone = (Vector)agentIps_restartTime.clone();
            agentIps_restartTime.clear();
            setAgentRestartedTime(vec_clone);
          }
          getMetaTest();
          getAssetInfo();
        }
      }catch(Exception e){
      }
      // Each alarm clean-up has its own try, so a failure in one does not skip the other or end
      // the loop.
      try{
        EgAlarmTable.clearAckAlarms();
      }catch(Exception e){}
      try{
        EgAlarmTable.clearAckVMAlarms();
      }catch(Exception e){}
      // Checking the stop flag here avoids one more sleep of up to four minutes before exit.
      if(EgConfigInfo.todie) break;
      try{
        if(EgInstallInfo.isSuperManager) Thread.currentThread().sleep(4*EgConfigInfo.msecPerMin);
        else Thread.currentThread().sleep(2*EgConfigInfo.msecPerMin);
      }catch(Exception e){}
      updateLastMetaThreadTime();
    }
    }catch(Exception e){
    }
    // Resetting isRunning under the lock lets a later constructor start a new loop; the -1 marks
    // the heartbeat as stopped.
    synchronized(sync){
      isRunning = false;
    } 
    lastMetaThreadRunTime = -1;
  }

  /**
   * Builds every table in local temporaries and swaps them in at the end, so readers keep the old
   * tables during the database read.
   */
  public void getMetaTest() {
    if(EgInstallInfo.isSuperManager){
      getMetaTest(false);
      return;
    }
    Hashtable metaTestTemp = new Hashtable();
    Hashtable metaVMInfoHashTmp = new Hashtable();
    Hashtable metaVMInfoHostHashTmp = new Hashtable();
    Hashtable specMetaTestTmp = new Hashtable();
    Hashtable metaTestInfoTemp = new Hashtable();

    Connection con = null;
    Statement stmt = null;
    ResultSet rs = null;
    
    IniFile extIni = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_external.ini");
    ArrayList tests = null;
    ArrayList compTypes = null;
    // The i-th variable is paired with the i-th value, so both lookups are assumed to return the
    // section in the same order. Each value is a comma list of test names; tests gathers the
    // distinct non-blank ones and compTypes the section keys. Both stay null when the section is
    // empty, which turns off VM extraction below.
    String[] assocCompTypes = extIni.getVariables("User_VM_Association_Tests");
    Vector extInfoVec = extIni.getAllValues("User_VM_Association_Tests");
    try{
      if(assocCompTypes != null && assocCompTypes.length > 0){
        tests = new ArrayList();
        compTypes = new ArrayList();
        int len = assocCompTypes.length;
        for(int i = 0; i < len; i++){
          compTypes.add(assocCompTypes[i]);
          ArrayList tmpList = StringUtils.egTokenizer((String)extInfoVec.get(i), ",", false, false, true);
          if(tmpList != null){
            int tmpSize = tmpList.size();
            for(int i1 = 0; i1 < tmpSize; i1++){
              String tmpStr = (String)tmpList.get(i1);
              if(tmpStr != null && tmpStr.trim().length() > 0 && !tests.contains(tmpStr)){
                tests.add(tmpStr);
              }
            }
          }
        }
      }
    }catch(Exception e){
    }
    String serviceIniFile = "eg_services.ini";
    String egConfigDir = EgInstallInfo.getInstallDir()+"/manager/config/";
    IniFile serviceConfig = new IniFile(egConfigDir+serviceIniFile);
    EgDateInfo dateInfo = new EgDateInfo();
    
    // UTC "now" in milliseconds, used later to measure each row's age against the test's cut-off.
    long now = dateInfo.egetUTCDate(false);
    // Snapshot taken before the read, so a change to metaTestUpdatedTime during the read can be
    // detected at the end.
    long tempMetaTestUpdatedTime = metaTestUpdatedTime;
    String exec_query = EgDbInfo.dbServType;
    String vmInfo = "";
    try {
      // WITH (NOLOCK) is a SQL Server table hint that reads without taking shared locks; Oracle
      // does not accept it, so a plain query is used there.
      String query = "select COMP_NAME,COMP_TYPE,SITE_NAME,INFO,MSMT_HOST,TEST_NAME,MSMT_TIME from metatest WITH (NOLOCK)";
      if(exec_query.equals("EgOracleAdapter")) {
        query = "select COMP_NAME,COMP_TYPE,SITE_NAME,INFO,MSMT_HOST,TEST_NAME,MSMT_TIME from metatest";
      }
      con=poolMgr.getConnection(dbType, true);
      // With no connection the method returns before the swap, so the published tables and
      // lastUpdatedTimeForSm stay as they were.
      if(con == null) return;
      stmt=con.createStatement();
      rs=stmt.executeQuery(query);
      if(rs != null) {
        while(rs.next()) {
          String compName = rs.getString("COMP_NAME");
          String compType = rs.getString("COMP_TYPE");
          String info = rs.getString("INFO");
          String test = rs.getString("TEST_NAME");

					// Configuration tests ending in "_cf" are skipped, as are Oracle_server rows
					// whose info is null, "++" or "++*".
					if((test != null && test.endsWith("_cf")) || (compType != null && compType.equals("Oracle_server") && (info == null || info.equals("++") || info.equals("++*"))))
			      continue;

          String msmtHost = rs.getString("MSMT_HOST");
          String siteName = rs.getString("SITE_NAME");
          String msmtTime = rs.getString("MSMT_TIME");
          // Both key orders are needed: metaTest, specMetaTest and metaVMInfoHash use
          // "compType:compName", while metaTestInfo and the host lists use "compName:compType";
          // type "Web" and name "w1" give "Web:w1" and "w1:Web".
          String compType_compName = compType+":"+compName;
          String compName_compType = compName+":"+compType;
          Hashtable testInfo = (Hashtable)metaTestInfoTemp.get(compName_compType);
          if(testInfo == null){
            testInfo = new Hashtable();
            metaTestInfoTemp.put(compName_compType, testInfo);
          }
          ArrayList infoTemp = (ArrayList)testInfo.get(test);
          boolean newInfo = false; 
          // The first info for a test is kept as-is, even a placeholder. Later values are appended
          // only when they are not "+", "++", "++*" or "+Total" (any case), and repeats are not
          // filtered: rows "+", "d1", "+", "d1" give ["+", "d1", "d1"].
          if(infoTemp == null) {
            infoTemp = new ArrayList();
            infoTemp.add(info);
            newInfo = true;
            testInfo.put(test, infoTemp);
          }
          if(!(("+".equals(info)) || ("++".equals(info)) || ("++*".equals(info)) || ("+Total".equalsIgnoreCase(info))) && !newInfo){
            infoTemp.add(info);
          }

          Hashtable tmpHash = null;
          if(metaTestTemp != null && (tmpHash = (Hashtable)metaTestTemp.get(compType_compName)) != null) {
            ArrayList vec =null;
            if(tmpHash != null && (vec =(ArrayList)tmpHash.get(test))!=null){
              vec.add(msmtHost);
              vec.add(info);
              vec.add(siteName);
            } else {
              ArrayList vec1 = new ArrayList();
              vec1.add(msmtHost);
              vec1.add(info);
              vec1.add(siteName);
              tmpHash.put(test, vec1);
            }
          } else {
              ArrayList vec = new ArrayList();
              vec.add(msmtHost);
              vec.add(info);
              vec.add(siteName);
              Hashtable hash = new Hashtable();
              hash.put(test, vec);
              metaTestTemp.put(compType_compName, hash);
          }
          try{
            // The VM name is info with one leading "+" removed and cut at the first ":";
            // "+vm01:cpu" gives "vm01". A null info throws inside this try, so only the VM step is
            // skipped for that row.
            if(tests!=null && tests.contains(test)){
              vmInfo = info;
              if(vmInfo.startsWith("+")) vmInfo = vmInfo.substring(1);
              int indexPos = vmInfo.indexOf(":");
              if(indexPos != -1) vmInfo = vmInfo.substring(0, indexPos);
              ArrayList vecTemp = null;
              if( (vecTemp =(ArrayList)metaVMInfoHashTmp.get(compType_compName)) != null){
                if(!vecTemp.contains(vmInfo))
                  vecTemp.add(vmInfo);
              } else{
                ArrayList vec2 = new ArrayList();
                vec2.add(vmInfo);
                metaVMInfoHashTmp.put(compType_compName, vec2);
              }
              // The type-to-VM host map is filled only for component types that are keys of the
              // association section.
              if(compTypes.contains(compType)){
                Hashtable tempTable = null;
                if( (tempTable = (Hashtable)metaVMInfoHostHashTmp.get(compType)) != null){
                  ArrayList entities = null;
                  if( (entities = (ArrayList)tempTable.get(vmInfo)) != null){
                    if(!entities.contains(compName_compType))
                      entities.add(compName_compType);
                  } else {
                    ArrayList tmpVec = new ArrayList();
                    tmpVec.add(compName_compType);
                    tempTable.put(vmInfo, tmpVec);
                  }
                } else {
                  Hashtable hash2 = new Hashtable();
                  ArrayList vec1 = new ArrayList();
                  vec1.add(compName_compType);
                  hash2.put(vmInfo, vec1);
                  metaVMInfoHostHashTmp.put(compType, hash2);
                }
              }
            }
          } catch(Exception e){
          }
          // The cut-off in hours comes from the METATEST_CUT_OFF_FACTOR section of
          // eg_services.ini; tests with no entry never reach specMetaTest.
          String cutOff = serviceConfig.getValue("METATEST_CUT_OFF_FACTOR", test);
          if(cutOff != null && cutOff.trim().length() > 0){
            // only measurements newer than the cut-off (in hours) are kept
            boolean add = false;
            // MSMT_TIME is split at the first space, any fraction after the last dot is dropped,
            // and the yyyy-MM-dd date is rewritten as dd/MM/yyyy for egetUTCDate. A value without
            // a space, or a non-numeric cut-off, throws and ends the whole read through the outer
            // catch.
            int pos = msmtTime.indexOf(" ");
            String datePart = msmtTime.substring(0, pos);
            String timePart = msmtTime.substring(pos + 1).trim();
          	int posDot = timePart.indexOf(".");
          	if(posDot != -1)
           	  timePart = timePart.substring(0, timePart.lastIndexOf("."));
            String newDate = DateUtil.changeDateFormat(datePart, "yyyy-MM-dd", "dd/MM/yyyy");
            long msmtTimeL = dateInfo.egetUTCDate(newDate+" "+timePart);
            long diff = now - msmtTimeL;
            // The trailing long literal makes the last multiplication long; a cut-off of 6 gives
            // 6*60*60*1000 = 21,600,000 ms, and the row is kept only if its age is below that.
            if(diff < (Integer.parseInt(cutOff)*60*60*1000l)){
              add = true;
            }
            if(add){
              Hashtable tmpSpecHash = null;
              ArrayList vec = null;
              if(specMetaTestTmp != null && (tmpSpecHash = (Hashtable)specMetaTestTmp.get(compType_compName)) != null){
                if(tmpHash != null && (vec =(ArrayList)tmpSpecHash.get(test))!=null){
                  vec.add(msmtHost);
                  vec.add(info);
                  vec.add(siteName);
                } else {
                  ArrayList vec1 = new ArrayList();
                  vec1.add(msmtHost);
                  vec1.add(info);
                  vec1.add(siteName);
                  tmpSpecHash.put(test, vec1);
                }
              } else {
                ArrayList newVec = new ArrayList();
                newVec.add(msmtHost);
                newVec.add(info);
                newVec.add(siteName);
                Hashtable hash = new Hashtable();
                hash.put(test, newVec);
                specMetaTestTmp.put(compType_compName, hash);
              }
            }
          } 
        }
        rs.close();
        rs = null;
      }
      stmt.close();
      // On success the connection goes back to the pool here; the catch block returns it as well,
      // so neither path keeps it.
      poolMgr.freeConnection(dbType, con);
    } catch (Exception e) {
      e.printStackTrace();
      if(rs != null) {
        try{
          rs.close();
        }catch(Exception e1){}
      }
      if(stmt != null) {
        try{
          stmt.close();
        }catch(Exception e1){}
      }
      poolMgr.freeConnection(dbType, con);
    }
    // Whatever was built is published even after an exception, while an empty specMetaTest result
    // keeps the previous table.
    synchronized(sync) {
      metaTest = metaTestTemp;
      metaVMInfoHash = metaVMInfoHashTmp;
      metaTestInfo = metaTestInfoTemp;
      metaVMInfoHostHash = metaVMInfoHostHashTmp;
      if(specMetaTestTmp != null && specMetaTestTmp.size() > 0)
        specMetaTest = specMetaTestTmp;
    }
    // If metaTestUpdatedTime did not move during the read, it is reported. Otherwise the older
    // snapshot is used, so a change made mid-read is not reported as already included.
    if(tempMetaTestUpdatedTime == metaTestUpdatedTime)
      lastUpdatedTimeForSm = metaTestUpdatedTime;
    else
      lastUpdatedTimeForSm = tempMetaTestUpdatedTime;
  }

  /**
   * Synchronized on the instance; each call overwrites the work file with a single timestamp line.
   */
  private synchronized void updateLastMetaThreadTime() {
    try{
      lastMetaThreadRunTime = System.currentTimeMillis();
      // manager/.work holds the last run time of the manager's work cycle; the watchdog
      // (EgCheckManager) restarts a manager whose .work is older than 15 minutes
      java.io.FileWriter work = new java.io.FileWriter(EgConfigInfo.egWorkFile);
      work.write(lastMetaThreadRunTime + "\n");
      work.close();
    }catch(Exception e){
    }
  }

  /**
   * Creates one ConnectionHelperThread request per reporting manager before waiting on any of
   * them. It then collects each manager's reply, a list of Hashtables that each carry one named
   * table or a marker. Received tables are cached per manager and merged into fresh temporaries
   * that are swapped in at the end.
   */
  private void getMetaTest(boolean getFromAllMngrs) {
    EgManagersInfo mgrInfo = EgManagersInfo.getInstance();
    EgManager mgr = null;
    long timeout = EgSmSuperInfo.getInstance().getSmTimeout();
    Hashtable params = new Hashtable(4);
    params.put("operation", "getMetaThread");
    String str = "/final/servlet/com.eg.supermanager.CommonMonitorServlet?whoami=metathread&compressedData=true";
    Hashtable tasks_threads = new Hashtable();
    Hashtable reportingMgrs = mgrInfo.getReportingManagers();
    String mngr_name;
    if(reportingMgrs != null && !reportingMgrs.isEmpty()) {
      Enumeration reportingMgrsKeys = reportingMgrs.keys();
      while(reportingMgrsKeys.hasMoreElements()) {
        mngr_name = (String)reportingMgrsKeys.nextElement();
        mgr = (EgManager)reportingMgrs.get(mngr_name);
        if(mgr == null) continue;
        // The base parameters are cloned for each manager, so one manager's lastUpdatedTimeForSm
        // is never sent to another.
        Hashtable mgrParams = (Hashtable)params.clone();
        if(lastUpdatedTimeForSm_mgrs != null && lastUpdatedTimeForSm_mgrs.containsKey(mngr_name))
          mgrParams.put("lastUpdatedTimeForSm", (Long)lastUpdatedTimeForSm_mgrs.get(mngr_name));
        tasks_threads.put(mngr_name, new ConnectionHelperThread(mgr, str, 
                2, null, true, mgrParams, timeout));
      }
    }
    SmConnectionThread ct = null;
    ConnectionHelperThread task = null;

    Hashtable metaTestTemp = new Hashtable();
    Hashtable metaVMInfoHashTmp = new Hashtable();
    Hashtable metaVMInfoHostHashTmp = new Hashtable();
    Hashtable metaTestInfoTemp = new Hashtable();
    Hashtable specMetaTestTmp = new Hashtable();
    Hashtable assetInfoTemp = new Hashtable();
    Enumeration keys = tasks_threads.keys();
    while(keys.hasMoreElements()) {
      mngr_name = (String)keys.nextElement();
      task = (ConnectionHelperThread)tasks_threads.get(mngr_name);
      if(task == null) 
        continue;

      Hashtable info = null, recvData = null;
      List mdata = null;
      Object dataObj = null;
      //get the meta test data-----------
      ConnectionUtils.waitUntilTimeout(task);
      ct = task.ct;
      // A manager that did not finish or sent no data adds nothing this pass, not even its cached
      // copy, so its entries drop out until it replies.
      if(ct == null || !ct.done || (mdata=ct.data)==null) continue;
      for(int k=0, l = mdata.size(); k < l; k++) {
        if((dataObj = mdata.get(k)) == null || !(dataObj instanceof Hashtable))
          continue;
        recvData = (Hashtable)dataObj;
        // This marker means the manager found nothing newer than the time it was sent, so each of
        // its six cached tables is merged again instead.
        if(recvData.containsKey("updatedCopyNotSent")){//manager sent no new copy, reuse the cached one
          info = (Hashtable) metaTest_mgrs.get(mngr_name); 
          if(info != null) {
            // The first table is copied, so later putAll calls do not write into the object
            // that is cached in the matching *_mgrs map.
            if(metaTestTemp.isEmpty()) {
              // The first table is copied and later ones are added with putAll. A key found at two
              // managers takes the value from whichever is enumerated later, with no merge per
              // test: if both have "Web:w1", only one manager's test table survives.
              metaTestTemp = new Hashtable(info);  
            } else {
              metaTestTemp.putAll(info); 
              info = null;
            }
          }
          info = (Hashtable) metaVMInfoHash_mgrs.get(mngr_name); 
          if(info != null) {
            if(metaVMInfoHashTmp.isEmpty()) {
              metaVMInfoHashTmp = new Hashtable(info);  
            } else {
              metaVMInfoHashTmp.putAll(info); 
              info = null;
            }
          }
          info = (Hashtable) metaTestInfo_mgrs.get(mngr_name); 
          if(info != null) {
            if(metaTestInfoTemp.isEmpty()) {
              metaTestInfoTemp = new Hashtable(info);  
            } else {
              metaTestInfoTemp.putAll(info); 
              info = null;
            }
          }
          info = (Hashtable) metaVMInfoHostHash_mgrs.get(mngr_name); 
          if(info != null) {
            if(metaVMInfoHostHashTmp.isEmpty()) {
              metaVMInfoHostHashTmp = new Hashtable(info);  
            } else {
              metaVMInfoHostHashTmp.putAll(info); 
              info = null;
            }
          }
          info = (Hashtable) specMetaTest_mgrs.get(mngr_name); 
          if(info != null) {
            if(specMetaTestTmp.isEmpty()) {
              specMetaTestTmp = new Hashtable(info);  
            } else {
              specMetaTestTmp.putAll(info); 
              info = null;
            }
          }
          info = (Hashtable) assetInfo_mgrs.get(mngr_name); 
          if(info != null) {
            if(assetInfoTemp.isEmpty()) {
              assetInfoTemp = new Hashtable(info);  
            } else {
              assetInfoTemp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("metaTest")){
          // The table is removed from the reply and cached as received; merging only reads from
          // it, so the cached object stays unchanged.
          info = (Hashtable)recvData.remove("metaTest"); 
          if(info != null) {
            metaTest_mgrs.put(mngr_name, info);
            if(metaTestTemp.isEmpty()) {
              metaTestTemp = new Hashtable(info);  
            } else {
              metaTestTemp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("metaVMInfoHash")){
          info = (Hashtable)recvData.remove("metaVMInfoHash"); 
          if(info != null) {
            metaVMInfoHash_mgrs.put(mngr_name, info);
            if(metaVMInfoHashTmp.isEmpty()) {
              metaVMInfoHashTmp = new Hashtable(info);  
            } else {
              metaVMInfoHashTmp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("metaTestInfo")){
          info = (Hashtable)recvData.remove("metaTestInfo"); 
          if(info != null) {
            metaTestInfo_mgrs.put(mngr_name, info);
            if(metaTestInfoTemp.isEmpty()) {
              metaTestInfoTemp = new Hashtable(info);  
            } else {
              metaTestInfoTemp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("metaVMInfoHostHash")){
          info = (Hashtable)recvData.remove("metaVMInfoHostHash");
          if(info != null) {
            metaVMInfoHostHash_mgrs.put(mngr_name, info);
            if(metaVMInfoHostHashTmp.isEmpty()) {
              metaVMInfoHostHashTmp = new Hashtable(info);  
            } else {
              metaVMInfoHostHashTmp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("specMetaTest")){
          info = (Hashtable)recvData.remove("specMetaTest");
          if(info != null) {
            specMetaTest_mgrs.put(mngr_name, info);
            if(specMetaTestTmp.isEmpty()) {
              specMetaTestTmp = new Hashtable(info);  
            } else {
              specMetaTestTmp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("assetInfo")){
          info = (Hashtable)recvData.remove("assetInfo");
          if(info != null) {
            assetInfo_mgrs.put(mngr_name, info);
            if(assetInfoTemp.isEmpty()) {
              assetInfoTemp = new Hashtable(info);  
            } else {
              assetInfoTemp.putAll(info); 
              info = null;
            }
          }
        } else if(recvData.containsKey("lastUpdatedTimeForSm")){//last updated time is returned from the manager
          // The manager's own timestamp is stored and sent back with the next request, which lets
          // that manager answer with "updatedCopyNotSent".
          Object lastUpd = recvData.remove("lastUpdatedTimeForSm");
          if(lastUpd != null && (lastUpd instanceof Long))
            lastUpdatedTimeForSm_mgrs.put(mngr_name, lastUpd);
        }
      }
    }
    // Unlike the ordinary path, assetInfo is also replaced by the merged result here, while an
    // empty specMetaTest still keeps the previous table.
    synchronized(sync) {
      metaTest = metaTestTemp;
      metaVMInfoHash = metaVMInfoHashTmp;
      metaTestInfo = metaTestInfoTemp;
      metaVMInfoHostHash = metaVMInfoHostHashTmp;
      if(specMetaTestTmp != null && !specMetaTestTmp.isEmpty())
        specMetaTest = specMetaTestTmp;
      assetInfo = assetInfoTemp;
    }
    metaTestTemp = null;
    metaVMInfoHashTmp = null;
    metaVMInfoHostHashTmp = null;
    metaTestInfoTemp = null;
    specMetaTestTmp = null;
    assetInfoTemp = null;
    mgrInfo = null;
  }

  /**
   * Reloads at most once per assetInfoTimeout. It uses its own UI adapter connection rather than
   * the pool and adds each trgt_host into the existing assetInfo table, so hosts found earlier are
   * not removed by a later load.
   */
  private void getAssetInfo() {
    long now = System.currentTimeMillis();
    if(assetInfo != null && (now-lastAssetInfoLoad) < assetInfoTimeout)
      return;
    EgDbAdapterUI adapter_ui = EgDbAdapterTypeUI.getObject();
    String str = adapter_ui.setConnection();
    String query = "select trgt_host from  asset_info_default WITH (NOLOCK)";
    if(EgDbInfo.dbServType.equals("EgOracleAdapter")) {
      query = "select trgt_host from  asset_info_default";
    }
    ResultSet rs = null;
    try{
      if(str != null && str.equals("CONNECTED")) {
        rs = adapter_ui.dbselect(query);
        if(rs != null) {
          String trgtHost = null, tmpTrgtHost;
          HashSet uniqNames = null;
          while(rs.next()) {
            trgtHost = rs.getString(1);
            tmpTrgtHost = trgtHost;
            uniqNames = new HashSet();
            uniqNames.add(trgtHost);
            assetInfo.put(tmpTrgtHost, uniqNames);
          }
          rs.close();
          rs = null;
        }
      }
    }catch(Exception e){
      e.printStackTrace();
      try{
        if(rs != null) rs.close();
        rs = null;
      }catch(Exception ex){}
    } finally {
      // The finally block hands back the adapter connection and object whether or not the query
      // worked.
      adapter_ui.releaseConnection(false);
      EgDbAdapterTypeUI.releaseObject(adapter_ui);
      adapter_ui = null;
    }
    // The load time is recorded even when the adapter did not connect or the query failed, so the
    // next attempt waits a full timeout.
    synchronized(syncAsset) {
      if(assetInfo != null)
        lastAssetInfoLoad = System.currentTimeMillis();
    }
  }

  public static void main(String args[]){
    
  }
}
