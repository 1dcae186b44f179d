/*
 * Reports the health of the trend computation as MBean attributes by parsing the trend monitor log
 * file. Each getter first calls populate(), unless running as a super manager, in which case it
 * returns -5 or an empty table. populate() rereads the whole log at most once per five seconds,
 * resets the shared fields and fills in the status, counts, timings and detail-diagnosis table.
 * getOperation() sets the slow-test threshold that populate() uses on its next refresh.
 */
package com.eg.management;

import com.eg.EgDateInfo;
import com.eg.EgInit;
import com.eg.EgInstallInfo;
import com.eg.EgMgrInit;
import com.eg.IniFile;
import com.zenrero.util.EgSorter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.TreeSet;

public class TrendManagerImpl extends EgManagementUtil implements TrendManagerImplMBean {
	public static final String NAME = new String("type=TrendManager");

	/**
	 * The whole file is reread on each refresh, not tailed.
	 */
	private String trendMonitorFile = EgInstallInfo.getInstallDir()+"/manager/logs/trend_monitor_log";
	/**
	 * UTC time in milliseconds of the last refresh attempt, used by the five-second throttle in
	 * populate().
	 */
	private long previousTime = 0;
	private int trendStatus = -1; /*		Trend Status
								  		0. Not Run Today
								  		1. Run
								  		2. Error
								  		3. Trend Issue
								  		4. Restart 	   */
	private int isTrendExec = 0;// 1:Separate process 0:Internal Manager
	private long trendEndTime = 0;
	private double totalTrendTime = 0;
	private int slowTrendTestsCount = 0;
	private int trendFailedTestsCount = 0;
	private int trendSuccessTestsCount = 0;
	private double timeSinceLastTrend = 0; // In minutes
	/**
	 * Set only by getOperation(). While it is 0, every test whose timing line has end greater than
	 * start counts as slow.
	 */
	private double tableTrendTimeInMillis=0; //(tableTrendTime 1 minutes)=60000 milli seconds
	/**
	 * Forces the first call to read the log whatever previousTime holds.
	 */
	private boolean firstTime = true;
	private int trendRunningDays = 0;
	/**
	 * Holds the keys Trend_Status, Trend_Success_Tests, Slow_Trend_Tests and Trend_Failed_Tests. A
	 * new table is built on each refresh, so a table already handed out by getDetailDiagnosis() is
	 * not cleared.
	 */
	private Hashtable ddInformation = new Hashtable();

	public void populate(){
		if(EgInstallInfo.isSuperManager)return; /* No need of these details for Super Mgr */
		// Until both init flags are set, the fields keep their declared defaults and trendStatus
		// stays -1.
		if(!EgInit.done || !EgMgrInit.done)return; 
		
		TreeSet failedTests;
		BufferedReader in = null;
		File file = null;
		long startTime = 0;
		long endTime = 0;
		String line = "";
		String lastLine = "";
		String slowTestName = "";
		String errorMessage = "";
		String failedTestName = "";
		String lastFailedTest = "";
		boolean isError = false;
		boolean isExceptionTest = false;
		ArrayList list = null;
		ArrayList failedList = null;
		ArrayList successfulTests = null;
		ArrayList slowList = new ArrayList();
		IniFile iniFilePointer = null;
		long egetUTCTimeInMillis = new EgDateInfo().egetUTCDate(false);
									
		try{
			long difference = egetUTCTimeInMillis - previousTime;
			// The difference must be strictly above 5000 ms. With previousTime 10000, a call at
			// 14000 reuses the cached fields and a call at 16000 rereads the file.
			if( firstTime || difference > (5*1000)){
				firstTime	 			= false;
				trendStatus 			= -1;//Initalized to identify the first time
           		// -5 marks "no data". It survives when the log is missing or empty, where only
           		// trendStatus changes, to 3.
           		isTrendExec 			= -5;
				trendEndTime 			= -5;
				totalTrendTime 			= -5;
				slowTrendTestsCount 	= -5;
				timeSinceLastTrend 		= -5;
				trendFailedTestsCount 	= -5;
				trendSuccessTestsCount 	= -5;
				trendRunningDays		= -5;
				ddInformation 			= new Hashtable();
				/* Open entire trend log file */
				file = new File(trendMonitorFile);
				if(file.exists() && file.length() > 0){

					/* Populate all the variables */
					trendStatus 			= 0;
					isTrendExec 			= 0;
					trendEndTime 			= 0;
					totalTrendTime 			= 0;
					slowTrendTestsCount 	= 0;
					timeSinceLastTrend 		= 0;
					trendFailedTestsCount 	= 0;
					trendSuccessTestsCount 	= 0;
					failedTestName = "";
					endTime 		= 0;
					startTime 		= 0;
					lastLine 		= "";				
					errorMessage 	= "";
					slowTestName 	= "";
					lastFailedTest 	= "";
					isError 		= false;
					isExceptionTest = false;
					list 			= null; 
					failedList 		= new ArrayList(); 
					successfulTests	= new ArrayList(); 	 										
					slowList 		= new ArrayList();
																		
					failedTests	= new TreeSet();

					in = new BufferedReader( new FileReader(file));
					try{
						isTrendExec = 0;
						iniFilePointer = new IniFile(EgInstallInfo.getInstallDir()+ "/manager/config/eg_services.ini");
						String isTrendManagerAsProcess = iniFilePointer.getValue("EXEC",
								"ExecuteTrendAsProcess");
						// ExecuteTrendAsProcess of yes or true, in any case, marks the trend as a
						// separate process (1); any other value leaves 0.
						if (isTrendManagerAsProcess
								.equalsIgnoreCase("yes")
								|| isTrendManagerAsProcess
										.equalsIgnoreCase("true"))
							isTrendExec = 1;
						
						String manualTime="";
						// Reading stops at the first empty line as well as at end of file, so
						// later lines are ignored and lastLine is the last non-empty line before
						// the blank.
						while ((line = in.readLine()) != null && line.length() > 0) {
						
							// Text after the first '#' is the start time in milliseconds; a parse
							// failure leaves startTime at 0.
							if (line.indexOf("Starting computeTrends at") >= 0
									&& line.indexOf("#") > 0) {
								try {
									startTime = Long
											.parseLong((line
													.substring(line.indexOf("#") + 1)));
								} catch (Exception exception) {
								}
							}

							else if (line.startsWith("ERROR#")) {
								isError = true;
								errorMessage = line.substring(line
										.indexOf("#") + 1);
							} 
							
							
							else if(line.startsWith("TRENDMANAGERRUNS")) {
							    try {
							    	// The run-day count is the text after the last '$'.
							    	trendRunningDays = Integer.parseInt(line.substring(line.lastIndexOf("$")+1).trim());
							    } catch (Exception exception){
												
								}
							}
									
							else if ((line.indexOf("~EXCEPTION") > 0)
									&& (line.indexOf("##") > 0)) {
								failedTestName = line.substring(0, line
										.indexOf("~EXCEPTION"));
								String exceptionMessage = line.substring(line.indexOf("##") + 2);
								if (!isNullOrEmpty(failedTestName)) {
									failedTests.add(failedTestName);
									manualTime = failedTestName+"#~#"+exceptionMessage;
									if(!failedList.contains(manualTime))
										failedList.add(manualTime);	
									isExceptionTest = true;
									lastFailedTest = failedTestName;
								}
								
							} else if ((line.indexOf("@") > 0)
									&& (line.indexOf("###" ) > 0)) {
								slowTestName = line.substring(0, line.indexOf("@"));
								String timeDetails = line.substring(line.indexOf("@")+1);
								String timeInMillis = timeDetails.substring(0,timeDetails.indexOf("###"));        //start time is between '@' & '###'
								String endTimeInMillis = timeDetails.substring(timeDetails.indexOf("###")+3);
								long timeDifference;
								
								if (!isNullOrEmpty(slowTestName)) {
									// Skips the first timing line that names the last failed test,
									// so that test is not also counted as successful; the flag
									// clears only on that match.
									if (isExceptionTest) {
										if (lastFailedTest.equals(slowTestName)) {
											isExceptionTest = false;
											lastLine = line;
											continue;
										}
									} 
									
									// Not de-duplicated: a test with several timing lines is
									// counted once per line.
									successfulTests.add(slowTestName);
									timeDifference=0;
									try
                                    {
										  // A parse failure leaves the difference at 0, which is
										  // never slow for a non-negative threshold.
										  timeDifference=Long.parseLong(endTimeInMillis)-Long.parseLong(timeInMillis);
									}catch(Exception exception){
										
									}
										if (timeDifference > tableTrendTimeInMillis) {
											slowList.add(slowTestName);
											// Durations become minutes: 90000 ms gives 1.5.
											// slowList alternates name and Double.
											double rTT = roundToDecimals((timeDifference/60000.0),4);
											slowList.add(new Double(rTT));
										}
								}
							}
							lastLine = line;
						}
					}catch(Exception exception){
						exception.printStackTrace();
					}finally{
						try{
							if(!isNull(in))
								in.close();
						}catch(Exception exception){
						}
					}					
					// A log modified within 2.5 hours counts as recent. In the branches below, a
					// recent log gives status 0 and an older one gives 1.
					long lastModifiedTime = file.lastModified();
					long difference2 = 0;									
					boolean isNotLegacy = false;					
					if(egetUTCTimeInMillis >= lastModifiedTime)
						difference2 = egetUTCTimeInMillis - lastModifiedTime;
					// 2.5 hours in milliseconds
					if(difference2 <= 9000000)
						isNotLegacy = true;
					// Status comes from the last line read. An ending marker means the run
					// finished, with the end time after '#'.
					if (lastLine.indexOf("Ending computeTrends at") > -1
							&& lastLine.indexOf("#") > 0) {
						trendStatus = 1; //Run						
						String timeIn = lastLine
								.substring(lastLine.indexOf("#") + 1);
						try {
							endTime = Long.parseLong(timeIn);
						} catch (Exception exception) {
						}
					} else if (lastLine.indexOf("###") > 0) {
						if (!isNotLegacy) {
							trendStatus = 1; //Run
						}
						else {
							trendStatus = 0; //Not Run Today
						}
						String timeIn = lastLine
								.substring(lastLine.indexOf("###") + 3);
						try {
							endTime = Long.parseLong(timeIn);
						} catch (Exception exception) {
						}
					} else if ((lastLine.indexOf("Starting computeTrends at") > -1)
							&& (lastLine.indexOf("#") > 0)) {
						if (!isNotLegacy) {
							trendStatus = 1; //Run
						}
						else {
							trendStatus = 0; //Not Run Today
						}
						String timeIn = lastLine
								.substring(lastLine.indexOf("#") + 1);
						try {
							endTime = Long.parseLong(timeIn);
						} catch (Exception exception) {
						}
					} else if (lastLine.indexOf("##") > 0) {
						if (!isNotLegacy)
							trendStatus = 1; //Run
						else
							trendStatus = 0; //Not Run Today
						// No timestamp is parsed from an exception line, so the file's
						// modification time stands in as the end.
						endTime = file.lastModified();
					}
					else if(lastLine.indexOf("eG Manager restarted")>-1){
						endTime = file.lastModified();
						trendStatus = 4; //Restart
					}
					// An ERROR# line anywhere in the log overrides the status chosen from the last
					// line.
					if (isError){
						trendStatus = 2; //Error
						if (!isNullOrEmpty(errorMessage)) {
							list = new ArrayList();
							list.add(errorMessage);
							if (!isNullOrEmpty(list)) {
								ddInformation.put("Trend_Status", list);
							}
						}
					}
					// Equal times yield the fixed small value instead of zero. If endTime is
					// before startTime, the total stays 0. Start 1000000 and end 1450000 give
					// 450000/60000 = 7.5 minutes.
					if (startTime == endTime)
						totalTrendTime = (endTime - startTime) + 0.0016666666666666668;
					else if (endTime > startTime)
						totalTrendTime = roundToDecimals(((endTime - startTime)/60000.0),4);							
					// Ended 300000 ms ago gives 5.0. When endTime is 0, this is the minutes since
					// the epoch.
					timeSinceLastTrend = (egetUTCTimeInMillis - endTime)/60000.0;										
					timeSinceLastTrend = roundToDecimals(timeSinceLastTrend,4);					
					trendEndTime 		= endTime;
					/* DD info for Successful Tests */
					if (!isNullOrEmpty(successfulTests)) {
						trendSuccessTestsCount = successfulTests.size();
						Collections.sort(successfulTests);
						ddInformation.put("Trend_Success_Tests", successfulTests);
					}
					
					/* DD info for Slow Trend Tests */
					if (!isNullOrEmpty(slowList)) {
						// The slow list holds name and minutes pairs, and the sorted result is
						// expected to keep that pairing.
						EgSorter sorter = new EgSorter(slowList, 2);
					    ArrayList sortedValues =(ArrayList) sorter.sort(2, "double", "desc");
					    if (!isNullOrEmpty(sortedValues)) {
							list = new ArrayList();
							StringBuffer strBuff3;
							// Steps by two to join each pair into "name#~#minutes#~#", so the
							// count is the number of slow tests.
							for (int i = 0; i < sortedValues.size(); i += 2) {
								strBuff3 = new StringBuffer();
								strBuff3.append(sortedValues.get(i).toString()+ "#~#");
								strBuff3.append(sortedValues.get(i + 1).toString()+ "#~#");
								list.add(strBuff3.toString());

							}
							if (!isNullOrEmpty(list)) {
								slowTrendTestsCount = list.size();
								ddInformation.put("Slow_Trend_Tests", list);
							}
						}
					}
										
					// The count comes from distinct names, not from failedList entries.
					if (!isNullOrEmpty(failedTests))
						trendFailedTestsCount = failedTests.size();
					/* DD info for Failed Trend Tests */
					if (!isNullOrEmpty(failedList)) {
						Collections.sort(failedList);
						ddInformation.put("Trend_Failed_Tests",failedList);
					}
				}
			
				else{
					trendStatus = 3; //Trend Issue
				}
				// Set after a refresh, and in the catch below, so a failing read is throttled too.
				previousTime = egetUTCTimeInMillis;
			}
		
		}catch(Exception exception){
			System.out.println("Exception occured in populate() of TrendManagerImpl.java");
			exception.printStackTrace();
			previousTime = egetUTCTimeInMillis;
		}
	}

public int getTrendStatus(){
	// Each getter returns -5 on a super manager without reading the log.
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return trendStatus;
}

public double getTotalTimeForTrend(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return totalTrendTime;
}

public int getTrendSuccessfulTests(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return trendSuccessTestsCount;
}

public int getTrendFailedTests(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return trendFailedTestsCount;
}

public int getIsTrendSeparateProcess(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return isTrendExec;
}

public double getTimeSinceLastTrend(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	double timeSince = 0;
	// Within the throttle window this second call rereads nothing; it only has an effect when init
	// has completed since the first call.
	if (trendStatus == -1){
		populate();
	}
	// Status 0 or 2 gives 0, status 1 gives minutes since the end, 3 or 4 gives -5, and -1 gives
	// 0.
	if(trendStatus == 0 || trendStatus == 2){
		timeSince = 0;
	}
	else if(trendStatus == 1){
		timeSince = timeSinceLastTrend;
	}
	else if(trendStatus == 3){
		timeSince = -5;
	}
	else if(trendStatus == 4){
		timeSince = -5;
	}
	return timeSince;
}

public int getHasTrendRunToday(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	int hasTrendRunToday = 0;
	if(trendStatus == 3){
		hasTrendRunToday = -5;
	}else{
		// Uses a rolling 24-hour window on the local clock, not a calendar day. An end 20 hours
		// ago is 72000000 ms, within 86400000, so the result is 1; an end time of -5 or 0 gives 0.
		Date endDate = new Date(trendEndTime);
		Date currentDate = new Date();
		long difference = currentDate.getTime()-endDate.getTime();
		
		// 24 Hours = 86400000 milliseconds
		if(difference <= 86400000){
			hasTrendRunToday = 1;
		}
	}			
	return hasTrendRunToday;
}

public int getSlowTrendTests(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return slowTrendTestsCount;
}

public Hashtable getDetailDiagnosis(){
	if(EgInstallInfo.isSuperManager)	return new Hashtable();
	populate();
	// Returns the live table built by the latest refresh.
	return ddInformation;
}

public int getTrendRunningDays(){
	if(EgInstallInfo.isSuperManager)	return -5;
	populate();
	return trendRunningDays;
}

public void getOperation(double timein){
	// Converts minutes to milliseconds, so 2 becomes 120000.
	this.tableTrendTimeInMillis=timein*60000;// minutes to milliseconds
}
}
