/*
 * Publishes database-cleanup health as read-only management attributes by parsing the manager's
 * cleanup monitor log. Every getter calls populate first. populate re-reads the log on the first
 * call and then at most once every five seconds, and recomputes the shared fields: status,
 * separate-process flag, timeout flag, backlog count, failed and cleaned table counts, total
 * duration and a detail-diagnosis table. Between refreshes, getters return the cached values. On a
 * super manager, each getter returns -5 (or an empty table) and populate does nothing.
 */
package com.eg.management;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInit;
import com.eg.EgInstallInfo;
import com.eg.EgMgrInit;
import com.eg.IniFile;
import com.zenrero.util.EgSorter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeSet;


public class CleanupImpl extends EgManagementUtil implements CleanupImplMBean  {
	
	public static final String NAME = new String("type=DbCleanup");
	private boolean firstTime = true;
	private long previousTime = 0;
	/**
	 * Codes set by populate: -1 undetermined, 0 running, 1 completed, 2 an ERROR# line was seen, 3
	 * log missing or empty, 4 manager restarted.
	 */
	private int cleanupStatus = -1;
	private int isCleanupExec = 0;//0=Not separate process, 1=Separate process
	private int backLogCount = 0;
	private int checkTimeout = 0;//1=Timeout
	private int totalFailedTables = 0;
	private int totalSuccessTables = 0;
	private double totalCleanupTime = 0;//In mins
	private String errLine = "";

	/**
	 * Diagnosis lists keyed by category name. Each refresh replaces the table with a new one, so a
	 * caller holding an earlier reference keeps the earlier snapshot.
	 */
	private Hashtable ddInformation = new Hashtable();
	private String cleanupFile = EgInstallInfo.getInstallDir() + "/manager/logs/cleanupMonitor_log";
	/**
	 * Set by populate when the completion timestamp is later than the previous refresh and earlier
	 * than now.
	 */
	private boolean isCleanupIn1Min = false;
	
	EgDbInfo dbInfo = new EgDbInfo("manager");


	public CleanupImpl() {
	}

	public int getStatus() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();
		// A cleanup that completed since the previous refresh is reported as 0 instead of 1.
		if(isCleanupIn1Min)	
			cleanupStatus = 0;
	
		return cleanupStatus;
	}

	public double getTotalTimeTakenForCleanup() {
		if(EgInstallInfo.isSuperManager) {
			return -5.0;
		}
		populate();
		return totalCleanupTime;
	}

	public int getNumberOfTablesToBeCleaned() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();
		return totalSuccessTables;
	}

	public int getBackLogTableCount() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();
		return backLogCount;
	}

	public double getLastCleanupPerformedTime() {
		if(EgInstallInfo.isSuperManager) {
			return -5.0;
		}
		populate();
		double lastTime = 0;
		// A repeat call within five seconds is skipped by the throttle in populate, so the status
		// stays as it was.
		if(cleanupStatus==-1)
			populate();

		if(cleanupStatus == 0){ //running
			lastTime = 0;
		}else if(cleanupStatus == 1){ //completed
			long modifyDate = new File(cleanupFile).lastModified();
			EgDateInfo dateInfo = new EgDateInfo();
			long current = dateInfo.egetUTCDate(false);
			// Whole minutes since the log was last written; integer division truncates, so 150000
			// ms gives 2. Statuses 2, 4 and -1 fall through and return 0.
			lastTime = (current - modifyDate)/(60*1000);
		}else if(cleanupStatus == 3){ //not started
			lastTime = -5.0;
		}
		return lastTime;
	}

	public int getHasCleanupRunToday() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();
		int doesRun = 0;

		// Status 3 means there is no usable log. Otherwise, the log's modification day and today
		// are formatted as dd/MM/yyyy in the default time zone, and equal strings give 1, else 0.
		if(cleanupStatus==3){	
			doesRun = -5;
		}else{
			long modifyDate = new File(cleanupFile).lastModified();
			String dateFormat = "dd/MM/yyyy";
			Date newDate = new Date(modifyDate);
			SimpleDateFormat sDateFormat = new SimpleDateFormat(dateFormat);
			if(sDateFormat.format(newDate).equals(sDateFormat.format(new Date())))
				doesRun = 1;
		}
	
		return doesRun;
	}

	public int getIsCleanupSeparateProcess() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();

		return isCleanupExec;
	}

	public int getCheckTimeout() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();
		return checkTimeout;
	}

	public int getTotalFailedTablesToBeCleaned() {
		if(EgInstallInfo.isSuperManager) {
			return -5;
		}
		populate();
		return totalFailedTables;
	}

	public Hashtable getDetailDiagnosis() {
		if(EgInstallInfo.isSuperManager) {
			return new Hashtable();
		}
		populate();
		return ddInformation;
	}

	public void populate() {
		if(EgInstallInfo.isSuperManager) {
			return;
		}
		EgDateInfo dateInfo = new EgDateInfo();
		long current = dateInfo.egetUTCDate(false);

        try{
			if(!EgInit.done || !EgMgrInit.done)	return ;
			//Cleanup files

			File mFile = new File(cleanupFile);

			BufferedReader br = null;

			long cleanupStTime = 0, cleanupEndTime = 0;

			String curLine =null;
			int isErrLine = 0;
			errLine = "";

			long timeElapsed = current - previousTime;
			// Throttle: a refresh runs on the first call or when more than 5000 ms have passed
			// since previousTime.
			if(firstTime ||  timeElapsed > 5*1000) {
				firstTime = false;
				isCleanupExec = -5;
				// Every field is reset to -5 first, so a missing or empty log reports -5
				// everywhere except the status.
				cleanupStatus = -1; // -1 = DEFAULT, 0 = RUNNING, 1=COMPLETED, 2=FAILED
				totalCleanupTime = -5.0;
				checkTimeout = -5;
				totalSuccessTables = -5;
				totalFailedTables = -5;
				backLogCount = -5;
				ddInformation = new Hashtable();
				isCleanupIn1Min = false;

				// Counters are zeroed only when the log has content.
				if(mFile.exists() && mFile.length() > 0) {
					isCleanupExec = 0;//0=Not separate process, 1=Separate process
					cleanupStatus = -1;
					totalCleanupTime = 0;
					checkTimeout = 0;//1=Timeout
					totalFailedTables = 0;
					totalSuccessTables = 0;
					backLogCount = 0;

					br = new BufferedReader(new FileReader(mFile));
					String preLine = null;
				
					ArrayList backlogTables = new ArrayList();
					TreeSet backlogTableNames = new TreeSet();
					ArrayList successTablesTimes1 = new ArrayList();
					ArrayList failedTableEntries = new ArrayList();
					Hashtable timedOutFailedT = new Hashtable();
					String curFailedTName = "";
					boolean isExFailed = false;

					// Per-trend limits, attached to each backlog entry according to its category.
					int maxDaysToCleanOnce = dbInfo.getMaxDaysToCleanOnce();
					int mthMaxDaysToCleanOnce = dbInfo.getMonthlyTrendMaxDaysToCleanOnce();
					int dayMaxDaysToCleanOnce = dbInfo.getDailyTrendMaxDaysToCleanOnce();
					int hourMaxDaysToCleanOnce = dbInfo.getHourlyTrendMaxDaysToCleanOnce();
					
					try {
						isCleanupExec = 0;
						String value = "";
						
						/**execute in separate process**/
						IniFile ini = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_services.ini");
						value = ini.getValue("MISC_ARGS", "ExecuteCleanupAsProcess");
						// Either "yes" or "true", in any case, marks cleanup as running in a
						// separate process.
						if(value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true")) {
							isCleanupExec = 1;
						}

						while((curLine=br.readLine()) != null){						
							curLine = curLine.trim();
							if(curLine.length() <= 0) continue;
							
							// A line of the form "...Start the db cleanup...#<millis>" gives the
							// start time; an unparseable value leaves it 0.
							if(curLine.indexOf("Start the db cleanup") >=0 && curLine.indexOf("#") > -1) {
								value = curLine.substring(curLine.indexOf("#") + 1);
								try {
									cleanupStTime  = Long.parseLong(value);
								}catch(Exception ex) {}
							}
							else if(curLine.startsWith("ERROR#")) {
								isErrLine = 1;
								// Each ERROR# line overwrites the previous one, so only the last
								// error text is kept.
								errLine = curLine.substring(curLine.indexOf("#") + 1);	
							}
							else if(curLine.startsWith("BACKLOG#") && curLine.indexOf("=") > -1) {
								// For "BACKLOG#t1#DailyTrend=5": table "t1", category
								// "DailyTrend", value "5". Monthly is checked before Daily and
								// Hourly; any other category uses the general limit. The entry
								// becomes "t1#~#DailyTrend#~#5#~#<limit>". The TreeSet
								// deduplicates names for the count, but the list keeps every line.
								value = curLine.substring(curLine.indexOf("#") + 1,curLine.lastIndexOf("#"));
								backlogTableNames.add(value);
								String trendCategoryType = curLine.substring(curLine.lastIndexOf("#")+1,curLine.indexOf("="));
								int daysToClean = 10;
								if(trendCategoryType.indexOf("Monthly") > -1) {
									daysToClean = mthMaxDaysToCleanOnce;
								} else	if(trendCategoryType.indexOf("Daily") > -1) {
									daysToClean = dayMaxDaysToCleanOnce;
								} else	if(trendCategoryType.indexOf("Hourly") > -1) {
									daysToClean = hourMaxDaysToCleanOnce;
								} else {
									daysToClean = maxDaysToCleanOnce;
								}
								String backlogValue = curLine.substring(curLine.indexOf("=") + 1);
								StringBuffer sb = new StringBuffer();
								sb.append(value);
								sb.append("#~#");
								sb.append(trendCategoryType);
								sb.append("#~#");
								sb.append(backlogValue);
								sb.append("#~#");
								sb.append(String.valueOf(daysToClean));
								backlogTables.add(sb.toString());
							}
							
							else if(curLine.indexOf("~EXCEPTION") > 0 && curLine.indexOf("##") > 0) {
								// For "<table>~EXCEPTION...##<message>", only the first exception
								// for a table is recorded. Every exception line arms isExFailed,
								// so the next timing line for that table is not counted as a
								// success.
								String fTName = curLine.substring(0,curLine.indexOf("~EXCEPTION"));
								String fExp = curLine.substring(curLine.indexOf("##") + 2);
								if(!isNullOrEmpty(fTName)){
									if(timedOutFailedT.containsKey(fTName)) {
										isExFailed = true;
										curFailedTName = fTName;
										continue;
									} else {
										failedTableEntries.add(fTName + "#~#" + fExp);
										isExFailed = true;
										curFailedTName = fTName;
										timedOutFailedT.put(fTName, new Boolean("true"));
									}
								}
							}
							else if(curLine.indexOf("@") > 0 && curLine.indexOf("###") > 0) {
								// For "<table>@<start>###<end>", the elapsed milliseconds are end
								// minus start, or 0 if either part fails to parse. The list stores
								// alternating name and Long entries.
								String sTName = curLine.substring(0,curLine.indexOf("@"));
								if(isExFailed && curFailedTName.equals(sTName)) {
									isExFailed = false;
									preLine = curLine;
									continue;
								}
								value = curLine.substring(curLine.indexOf("@") + 1,curLine.indexOf("###"));
								String value1 = curLine.substring(curLine.indexOf("###") + 3);
								long timTaken = 0;
								try {
									long sTime = Long.parseLong(value);
									long eTime = Long.parseLong(value1);
									timTaken = eTime - sTime;
								}catch(Exception ex) {}

								if(!isNullOrEmpty(sTName)){
									successTablesTimes1.add(sTName);
									successTablesTimes1.add(new Long(timTaken));
								}
							}
							else if(curLine.startsWith("cleanup timed out")) {
								checkTimeout = 1;
							}

							// preLine ends as the last non-empty line; the skip branches above
							// also set it before continuing.
							preLine = curLine;
						}
					}catch(Exception ex) {
						System.out.println("Exception occured while reading the monitor log file ...");
					}finally {
						try {
							if(!isNull(br)) br.close();
							if(!isNull(timedOutFailedT)) timedOutFailedT.clear();
						}catch(Exception ex) {}
					}

					/********************/
					long modifyTime = mFile.lastModified();
					long fileModTimeDiff = 0;
					boolean isFileModTimeRecent = true;

					if(current >= modifyTime){
						fileModTimeDiff = current - modifyTime;
						if(fileModTimeDiff > 7200000) {
							isFileModTimeRecent = false;
						}
					}

					// The last non-empty line decides the status. A success line with "#<millis>"
					// gives 1. A trailing timing line gives 0, with its end time. A trailing
					// BACKLOG line gives 0, with the file time. A restart line gives 4. Anything
					// else leaves -1.
					if(preLine.indexOf("Database cleanup successfully ") > -1 && preLine.indexOf("#") > -1) {
							String value = preLine.substring(preLine.indexOf("#") + 1);
							try {
							cleanupEndTime  = Long.parseLong(value);
							if(previousTime > 0 && cleanupEndTime > previousTime) {
								if(cleanupEndTime < current)
									isCleanupIn1Min = true;								
							}
							}catch(Exception ex) {}
							cleanupStatus = 1;
					}else if(preLine.indexOf("###") > 0) {
						String value = preLine.substring(preLine.indexOf("###") + 3);
						try {
							cleanupEndTime  = Long.parseLong(value);
						}catch(Exception ex) {}
						cleanupStatus = 0;
					}else if(preLine.indexOf("BACKLOG#") > -1) {
						cleanupEndTime = mFile.lastModified();
						cleanupStatus = 0;
					}else if(preLine.indexOf("eG Manager restarted") > -1) {
						//restarted manager. So consider endtime as log modified time.
						cleanupEndTime = mFile.lastModified();
						cleanupStatus = 4;
					}
					
					// An error line anywhere in the log overrides whatever status the last line
					// gave.
					if(isErrLine > 0) {
						cleanupStatus = 2;
						
						if(!isNullOrEmpty(errLine)){
							ArrayList errStack = new ArrayList();
							errStack.add(errLine);
							ddInformation.put("Cleanup_status", errStack);
						}
					}	
										
					if(!isNullOrEmpty(backlogTableNames)) { 
						// Counts distinct table names, not backlog lines.
						backLogCount = backlogTableNames.size();
					}

					if(!isNullOrEmpty(backlogTables)) {
						ddInformation.put("Backlog_tables_count", backlogTables);
					}

					if(!isNullOrEmpty(failedTableEntries)) {
						totalFailedTables = failedTableEntries.size();
						// Entries start with the table name, so the sort is alphabetical by table.
						Collections.sort(failedTableEntries);	
						ddInformation.put("Total_failed_tables", failedTableEntries);
					}
					
					if(!isNullOrEmpty(successTablesTimes1)){
						// Two list entries per table, so 10 entries mean 5 tables.
						totalSuccessTables = successTablesTimes1.size()/2;

						// The pairs are reordered through EgSorter, with records of two entries,
						// the long type and desc order, so the slice below takes leading records.
						EgSorter sortObj = new EgSorter(successTablesTimes1, 2); 
						successTablesTimes1 = (ArrayList)sortObj.sort(2,"long","desc");

						//top Timetaken limit
						String topNs = "";
						IniFile ini = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_management.ini");
						topNs = ini.getValue("TEST_MEASURE_DD_COUNT", "TopTimeTakenCleanupTables");

						// The default is 25, kept when the ini value does not parse. It is doubled
						// because each table takes two entries: 25 tables means 50 entries.
						int topNs1 = 25;
						try {
							topNs1 = Integer.parseInt(topNs);
						}catch(Exception ex) {}
						topNs1 = topNs1*2;

						ArrayList topTablesTimes = null;
						if(successTablesTimes1.size() > topNs1) {
							topTablesTimes = new ArrayList(successTablesTimes1.subList(0,topNs1));
						}else {
							topTablesTimes = new ArrayList(successTablesTimes1);
						}

						if(!isNullOrEmpty(topTablesTimes)){
							ArrayList temp = new ArrayList();
							for(int i = 0; i < topTablesTimes.size(); i+=2) {
								String tableName = (String)topTablesTimes.get(i);
								Long timeTaken = (Long)topTablesTimes.get(i+1);
								StringBuffer timeTakenText = new StringBuffer();
								long ctime = timeTaken.longValue() ;
								long hrs = 0, mins = 0, secs = 0, millisecs = 0;
								// For 3723500 ms: hrs 1, remainder 123500; mins 2, remainder 3500;
								// secs 3. The text is "tbl#~#1h 2m 3s ". The sub-second part is
								// dropped, and tables under one second are left out entirely.
								if(ctime >= 1000*60*60){
									hrs = ctime / (1000*60*60);
									ctime = ctime % (1000*60*60);
								}
								if(ctime >= 1000*60){
									mins = ctime / (1000*60);
									ctime = ctime % (1000*60);
								}
								if(ctime >= 1000){
									secs = ctime / 1000;
									millisecs = ctime % 1000;
								}
								if(hrs != 0 || mins != 0 || secs != 0) {
									timeTakenText.append(tableName + "#~#");
									if(hrs != 0){
										timeTakenText.append(hrs + "h ");
									}
									if(mins != 0){
										timeTakenText.append(mins + "m ");
									}
									if(secs != 0){
										timeTakenText.append(secs + "s ");
									}
									temp.add(timeTakenText.toString());
								}
							}
							ddInformation.put("Total_tables_cleaned", temp);
						}
					}	

					// Minutes as a double, so 90000 ms gives 1.5. If the end is before the start,
					// for example when no end time was found, the result is 0.
					if(cleanupEndTime >= cleanupStTime) {
						totalCleanupTime = (cleanupEndTime - cleanupStTime)/(60000D);
					}
					else {
						totalCleanupTime = 0;
					}
				}else {
					// A missing or empty log gives status 3; the other fields keep -5.
					cleanupStatus = 3;
				}
				
				// Stamped only after a refresh, so the five-second window starts from the last
				// refresh.
				previousTime = current;
			}
        }catch(Exception ex) {	
                  	System.out.println("Exception in Get Details of DbCleanup......");
			ex.printStackTrace();
			// Also stamped on failure, so a failing read is retried only after five seconds.
			// Fields keep whatever values they held when the exception occurred.
			previousTime = current;
          }
	}
}
