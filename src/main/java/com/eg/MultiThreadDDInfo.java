/*
 * Counts insert outcomes for each worker and folds them into a static map that every instance
 * shares, then uses the failure rate to switch database insertion between multithreaded and
 * single-threaded mode. Callers record each result with the many-argument updateStatistics, which
 * picks a bucket by whether the current thread's name marks it as a multithread worker. The
 * no-argument updateStatistics then merges those counts, rereads thresholds from eg_services.ini
 * when its modification time advances, computes percentages, rewrites the
 * UseMultiThreadedDDInsertion setting when needed, and resets the counts once the configured
 * window has passed.
 */
package com.eg;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiThreadDDInfo {
	
	/**
	 * Shared by all instances. The "singlethread" and "multithread" keys hold three-slot lists of
	 * [total, success, failure]. "timestamp" holds the start of the current counting window in
	 * milliseconds, and "iniLastmodified" holds the last modification time seen for the ini file.
	 */
	private static final ConcurrentHashMap queryDDMap = new ConcurrentHashMap();
	/**
	 * Per-instance counts in the same [total, success, failure] layout. They are created on first
	 * use, then handed to queryDDMap and reset to null by mergeStatisticsHashMap.
	 */
	private ArrayList singlethreadList=null;
	private ArrayList multithreadList=null;
	
	/**
	 * Upper-case table names whose duplicate-key failures are counted as successes.
	 */
	private static final ArrayList  excludeTableList= new ArrayList();
	
	private static final String servicesIni = EgInstallInfo.getInstallDir()+ "/manager/config/eg_services.ini";
	private static final String multiDDSubject =  "MULTITHREAD_DD_INSERT_SETTINGS";
	private static final String multiDDKeyword = "UseMultiThreadedDDInsertion";
	/**
	 * Set once the switch to single-threaded mode has happened, so later over-limit readings in
	 * multithread workers do not repeat it; cleared when multithread mode is turned back on.
	 */
	private static boolean isFailure = false;
	
	/**
	 * Window length in seconds and failure threshold in percent, both loaded by readEgServiceIni;
	 * they stay 0 until the first read succeeds.
	 */
	private static long hashMapClearSecond;
	private static int failurePercentLimit;
	
	/**
	 * new String gives a lock object that is not shared with the interned literal "Switch" used
	 * anywhere else.
	 */
	private static final String SWITCH_SYNC = new String("Switch");// Object to be used for synchronization
	/**
	 * Gate for returning to multithread mode. It is set to the limit when switching away, and at
	 * each window reset to this thread's failure percent (or 0 in multithread mode); only 0 allows
	 * the switch back.
	 */
	private static AtomicInteger preSingleFailurePercent = new AtomicInteger(0);

	static{
		
		excludeTableList.add("BTM_SQL_QUERIES");
		excludeTableList.add("EXTERNAL_SERVICE_DETAILS");
		excludeTableList.add("BTM_EXN_MASTER");
		excludeTableList.add("BTM_EXN_STACKTRACE");
		excludeTableList.add("BTM_EXN_DETAILS");
		excludeTableList.add("BTM_SQL_DETAILS");
		excludeTableList.add("BTM_USER_EXPERIENCE");
		excludeTableList.add("BUSINESSTRANSTEST_DDD");
		excludeTableList.add("KBUSINESSTRANSTEST_DDD");
		
	}
	
	/**
     * Updates the statistics for the hashmap and providing the time stamp & checks out of collection for failure insertion also
     * @param logger
     * @param lineid
     * @param errorCode
     * @param errorMessage
     * @param tableName
     * @param query
     * @param ipAddress
     * @param hostName
     * @param updateCount
     */
	public void updateStatistics(String logger,int lineid,String errorCode, String errorMessage,String tableName,String query,String ipAddress,String hostName,int updateCount){
		
		boolean isMultiThreadDDLogEnabled = MultiThreadDDConfigTask.isMultiThreadDDLogEnabled();
		try {
			
			// A duplicate-key error on an excluded table becomes lineid 1 so it counts as a
			// success. A null errorMessage throws here, and the call ends in the catch without
			// counting anything.
			if ((errorMessage.indexOf("PRIMARY KEY constraint")!= -1 ||
					errorMessage.indexOf("Cannot insert duplicate key in object") != -1 ||
					errorMessage.indexOf("unique constraint") != -1 )){
				if(excludeTableList.indexOf(tableName.toUpperCase()) != -1){
					lineid=1;
				}
			}
			
			// The bucket depends only on the calling thread's name, not on the current ini
			// setting.
			if (isMultiThreadMode()) {
				
				if (multithreadList == null) {
					multithreadList = new ArrayList();
					// Slots 0, 1 and 2 start at 0 so incrementSummaryDetails can add to them.
					multithreadList.add(0, 0);
					multithreadList.add(1, 0);
					multithreadList.add(2, 0);
				}
				statisticsCount(multithreadList,lineid,isMultiThreadDDLogEnabled);
	
			} else {
				
				if (singlethreadList == null) {
					singlethreadList = new ArrayList();
					singlethreadList.add(0, 0);
					singlethreadList.add(1, 0);
					singlethreadList.add(2, 0);
				}
				statisticsCount(singlethreadList,lineid,isMultiThreadDDLogEnabled);
		
			}

		} catch (Exception e) {
			if (isMultiThreadDDLogEnabled) {
				MultiThreadDDLogger.logToErrorFile(
						"ERROR", "Dbinfo", e.getMessage());
			}
		}

	}
	/**
	 * @param arrayList
	 * @param lineid
	 * @param isMultiThreadDDLogEnabled
	 */
	private void statisticsCount(ArrayList arrayList, int lineid, boolean isMultiThreadDDLogEnabled) {
		
    	try {
    		
			// lineid 1 adds to success, 0 adds to failure, and every call adds to the total. For
			// example, lineid 5 only raises the total, so success plus failure can fall below
			// total.
			if (lineid == 1) 
				incrementSummaryDetails(arrayList, 1);
			else if (lineid == 0) 
				incrementSummaryDetails(arrayList, 2);
			
			incrementSummaryDetails(arrayList, 0);

        } catch (Exception e) {
			if (isMultiThreadDDLogEnabled) {
				MultiThreadDDLogger.logToErrorFile(
						"ERROR", "Dbinfo", e.getMessage());
			}
        }
		
	}
	
	/**
	 * @param isMultiThreadMode
	 * @param isMultiThreadDDLogEnabled
	 */
	private void mergeStatisticsHashMap(boolean isMultiThreadMode, boolean isMultiThreadDDLogEnabled) {

		try {

			if (isMultiThreadMode) {

				ArrayList finalList = null;
				
				if (multithreadList != null) {
					// The instance list is copied and dropped, so its counts are merged only once
					// and the next call starts a fresh list.
					finalList = (ArrayList)multithreadList.clone();
					multithreadList=null;
				} else {
					finalList = new ArrayList();
				}
					
				if(finalList.size() > 0){
					ArrayList mapList = (ArrayList) queryDDMap.get("multithread");
					
					// An empty list is what the window reset leaves behind, so it is replaced
					// outright rather than summed.
					if ((mapList == null) || (mapList.size() == 0)) {
						queryDDMap.put("multithread",finalList);
					}else{
						// Slot-by-slot sum: shared [10,7,3] plus local [4,4,0] gives [14,11,3].
						// The list is changed in place and then put back.
						mapList.set(0, (Integer)mapList.get(0)+ (Integer) finalList.get(0));
						mapList.set(1, (Integer)mapList.get(1)+ (Integer) finalList.get(1));
						mapList.set(2, (Integer)mapList.get(2)+ (Integer) finalList.get(2));
						queryDDMap.put("multithread",mapList);
					}
					
				}

			} else {

				ArrayList finalList = null;

				if (singlethreadList != null) {
					finalList = (ArrayList) singlethreadList.clone();
					singlethreadList = null;
				} else {
					finalList = new ArrayList();
				}
					
				if(finalList.size() > 0){
					ArrayList mapList = (ArrayList) queryDDMap.get("singlethread");
					
					if ((mapList == null) || (mapList.size() == 0)) {
						queryDDMap.put("singlethread",finalList);
					}else{
						mapList.set(0, (Integer)mapList.get(0)+ (Integer) finalList.get(0));
						mapList.set(1, (Integer)mapList.get(1)+ (Integer) finalList.get(1));
						mapList.set(2, (Integer)mapList.get(2)+ (Integer) finalList.get(2));
						queryDDMap.put("singlethread",mapList);
					}
					
				}
					
			}

		} catch (Exception e) {
			if (isMultiThreadDDLogEnabled) {
				MultiThreadDDLogger.logToErrorFile(
						"ERROR", "Dbinfo", e.getMessage());
			}
		}

	}
	
	/**
	 * @param isMultiThreadDDLogEnabled
	 */
	private void checkForUpdateEgServiceIni(boolean isMultiThreadDDLogEnabled) {

		try {
			long currentTime = IniFile.getLastModified(servicesIni);

			// On the first call the current modification time is recorded and settings are read at
			// once, so thresholds exist before any percentage is compared.
			if(queryDDMap.get("iniLastmodified")==null){
				queryDDMap.put("iniLastmodified",currentTime);
				readEgServiceIni(isMultiThreadDDLogEnabled);
			}
			
			// Settings are reread only when the modification time moves forward. readEgServiceIni
			// handles its own errors, so the new time is stored even if the read failed.
			if(currentTime > (Long)queryDDMap.get("iniLastmodified")){

				 if(isMultiThreadDDLogEnabled)
			    	 MultiThreadDDLogger.logToErrorFile("INFO", "Dbinfo", "eg_service.ini is changed: "+currentTime);
				 
				 readEgServiceIni(isMultiThreadDDLogEnabled);
				 queryDDMap.put("iniLastmodified",currentTime);
				 
			}
			
		} catch (Exception e) {
			
			if(isMultiThreadDDLogEnabled)
				MultiThreadDDLogger.logToErrorFile("ERROR", "Dbinfo", e.getMessage());
				
		}

	}
	
	/**
	 * @param isMultiThreadDDLogEnabled
	 */
	private void readEgServiceIni(boolean isMultiThreadDDLogEnabled) {
		
		try{
			IniFile iniFile = new IniFile(servicesIni);
			
			// Missing or non-numeric values fall back to 300 seconds and 30 percent through the
			// parse helpers.
			hashMapClearSecond = stringToLong(iniFile.getValue(multiDDSubject, "ClearSucessFailureStatistics"), 300);	
			failurePercentLimit = stringToInt(iniFile.getValue(multiDDSubject, "FailureQueryRatePercentage"), 30);

		}catch(Exception e){
			
			if(isMultiThreadDDLogEnabled)
				MultiThreadDDLogger.logToErrorFile("ERROR", "Dbinfo", e.getMessage());
			
		}
		
	}
	
	/**
     * Updates the statistics for the hashmap and providing the time stamp & checks out of collection for failure insertion also
     * 
     */
	public void updateStatistics(){
		
		long currentTimeStamp=0;
		long hashMapTimeStamp=0;
		boolean isMultiThreadDDLogEnabled = MultiThreadDDConfigTask.isMultiThreadDDLogEnabled();
		try {
    	
			if (queryDDMap.get("timestamp") == null) {
				queryDDMap.put("timestamp", System.currentTimeMillis());
			}
			
	    	boolean isMultiThreadMode = isMultiThreadMode();
	    	
	    	// Merging first makes this instance's pending counts part of the percentage.
	    	mergeStatisticsHashMap(isMultiThreadMode, isMultiThreadDDLogEnabled);
	    	
	    	checkForUpdateEgServiceIni(isMultiThreadDDLogEnabled);
	    	
	    	int successPercent = 0;
	    	int failurePercent = 0;
	    	double total = 0, success = 0, failure = 0;
	    	String threadType = "singlethread";
	    	
	    	if (isMultiThreadMode) {
	    		threadType = "multithread";
	    	}

	    	ArrayList mapList = (ArrayList) queryDDMap.get(threadType);

	    	if (mapList != null && mapList.size() > 0) {
	    		
	    		total = Double.valueOf(mapList.get(0) + "");
				success = Double.valueOf(mapList.get(1) + "");
				failure = Double.valueOf(mapList.get(2) + "");
				
				// Percentages are rounded: total 10, success 7 and failure 3 give 70% and 30%.
				// With no counts both stay 0, which the single-thread branch below reads as a
				// clean run.
				if (total > 0) {
					successPercent = (int) Math.round((success / total) * 100);
					failurePercent = (int) Math.round((failure / total) * 100);
				}

				if (isMultiThreadDDLogEnabled) {
					MultiThreadDDLogger.logToErrorFile("INFO",
							"Dbinfo - Thread:::", getThreadName()
							+ "---" + isMultiThreadMode);
					
					StringBuilder msg = new StringBuilder();
					msg.append("ThreadType:").append(threadType);
					msg.append("\tTotal:").append(total);
					msg.append("\tSuccess:").append(success).append(" (")
							.append(successPercent).append("%)");
					msg.append("\tFailure:").append(failure).append(" (")
							.append(failurePercent).append("%)");
					
					MultiThreadDDLogger.logToErrorFile(
							"INFO",
							"Dbinfo - updateStatistics",
							msg.toString());
				}
				
			}
	    	
	    	MultiThreadDD multiThreadDD =  MultiThreadDD.getInstance("Dbinfo");

				// With limit 30, a multithread failure rate of 30% or more triggers the switch.
				// isFailure is checked again inside the lock so only one thread performs it.
				if (failurePercent >= failurePercentLimit && isMultiThreadMode) {
					
					if(!isFailure){
						
								synchronized (SWITCH_SYNC) {
						
								if(!isFailure){

									try{
									// If shutDown throws, preSingleFailurePercent is left
									// unchanged, but the ini is still rewritten and reloaded.
									multiThreadDD.getExecutor().shutDown();
									preSingleFailurePercent.set(failurePercentLimit);									
									}catch(Exception e){
										//do nothing
									}
									// Writing "no" and reloading the settings is what changes the
									// mode for later inserts.
									updateEgServiceIni(multiDDSubject, multiDDKeyword, "no");
									multiThreadDD.getMultiThreadSettings(new IniFile(servicesIni));
									isFailure=true;
									
									if (isMultiThreadDDLogEnabled) {
										MultiThreadDDLogger.logToErrorFile("INFO","Dbinfo - updateStatistics","Failure % is over "+ failurePercentLimit+ "% and above, so flag switched from multithread to single thread from the Thread - "+getThreadName());
										MultiThreadDDLogger.logToErrorFile("INFO","Dbinfo - updateStatistics","Executor Object "+ multiThreadDD.getExecutor().toString());
									}
								}
						}
					}
				}else if (failurePercent == 0 && !isMultiThreadMode) {
					
					// Switching back needs a single-thread worker at 0% failure, no executor and a
					// gate of 0. After a switch at limit 30, the gate stays 30 until a window ends
					// with 0% single-thread failures.
					if(multiThreadDD.getExecutor() == null && preSingleFailurePercent.get() == 0){
					
						synchronized (SWITCH_SYNC) {
							
							// Checked again under the lock so only the first thread recreates the
							// executor.
							if(multiThreadDD.getExecutor() == null){
								updateEgServiceIni(multiDDSubject, multiDDKeyword,"yes");
								multiThreadDD.getMultiThreadSettings(new IniFile(servicesIni));
								isFailure=false;
								
								MultiThreadDDLogger.logToErrorFile("INFO","Dbinfo - Executor ",multiThreadDD.getExecutor().toString());
								
								if (isMultiThreadDDLogEnabled) 
									MultiThreadDDLogger.logToErrorFile("INFO","Dbinfo - updateStatistics", "Failure % is 0%, so flag switched from single thread to multithread from "+getThreadName());
								
							}
						}

					}	
			     }
	    	
	    	hashMapTimeStamp = (Long)queryDDMap.get("timestamp");
	    	currentTimeStamp = System.currentTimeMillis();
    	
	    	// Whole seconds since the window opened: 301000 ms elapsed gives 301, which meets the
	    	// default 300 and resets both buckets.
	    	if ((currentTimeStamp - hashMapTimeStamp)/1000 >= hashMapClearSecond) {
			    	
		    		if (!isMultiThreadMode)
		    			preSingleFailurePercent.set(failurePercent);
		    		else
		    			preSingleFailurePercent.set(0);
		    		
		    		ArrayList singleList = (ArrayList) queryDDMap.get("singlethread");
		    		ArrayList multiList = (ArrayList) queryDDMap.get("multithread");
		    		
		    		if (singleList != null && singleList.size() > 0) {
						// Buckets are replaced with empty lists rather than removed, and the merge
						// step treats an empty list as a fresh start.
						queryDDMap.put("singlethread", new ArrayList(0));
				    	if (isMultiThreadDDLogEnabled) {
				    		MultiThreadDDLogger.logToErrorFile("INFO",
							"Dbinfo","HashMap Cleared for "+ threadType +"& preSingleFailurePercent is "+preSingleFailurePercent.get());
			    		}
					}
		    		
		    		if (multiList != null && multiList.size() > 0) {
						queryDDMap.put("multithread", new ArrayList(0));
						if (isMultiThreadDDLogEnabled) {
							MultiThreadDDLogger.logToErrorFile("INFO",
							"Dbinfo","HashMap Cleared for "+ threadType +"& preSingleFailurePercent is "+preSingleFailurePercent.get());
						}
					}
		    		
		    		queryDDMap.put("timestamp",currentTimeStamp );
			}

		} catch (Exception e) {
			if (isMultiThreadDDLogEnabled) {
				MultiThreadDDLogger.logToErrorFile(
						"ERROR", "Dbinfo", e.getMessage());
			}
		}
	}

	/**
	 * @param arrayList
	 * @param index
	 */
	private void incrementSummaryDetails(ArrayList arrayList, Integer index) {

		try {
			// A null slot fails to unbox, and the catch sets it to 1.
			int value = (Integer)arrayList.get(index);
			arrayList.set(index, value + 1);
		} catch (Exception ex) {
			arrayList.set(index, 1);
		}

	}
	
	 /**
	 * @param arrayList
	 * @param index
	 * @param text
	 */
	private void nullCheckeStack(ArrayList arrayList,
			Integer index, String text) {
			String value;
				
    	try {
			// Appends text after the existing string with a CRLF between them, or stores text
			// alone when reading the slot fails.
			value = (String)arrayList.get(index);
			StringBuffer buffer = new StringBuffer();
			buffer.append(value);
			buffer.append("\r\n");
			buffer.append(text);
			
			arrayList.set(index, buffer.toString());
			
        } catch (Exception ex) {
        	arrayList.set(index, text);
        } 
		
	}
	
	private void updateEgServiceIni(String groupName, String key, String value) {

		// The instance is released in finally, so each getInstance is matched by a release even if
		// setting or saving throws.
		IniFile servicesIniObject = EgConfigFilesSync.getInstance(servicesIni);

		try {

			servicesIniObject.setValue(groupName, key, value);
			servicesIniObject.saveFile();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally {
			
			EgConfigFilesSync.releaseInstance(servicesIniObject);
			
		}

	
	}
	
	

	/**
	 * Read value which is string and convert it to int
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	private int stringToInt(String value, int defaultValue){
		int retVal = 0;
				
		try{
			retVal = Integer.parseInt(value.trim());
		}catch(Exception e){
			retVal = defaultValue;
		}
		
		return retVal;
	}
	
	/**
	 * Read value which is string and convert it to long
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	private long stringToLong(String value, long defaultValue){
		long retVal = 0l;
				
		try {
			retVal = Long.parseLong(value.trim());
		} catch (Exception e) {
			retVal = defaultValue;
		}
		
		return retVal;
	}
	
	private String getThreadName() {
		
        StringBuilder threadName = new StringBuilder();
        
		threadName.append(Thread.currentThread().getName()).append(" (")
				.append(Thread.currentThread().getId()).append(")");
		
		return threadName.toString();
    }
	
	private boolean isMultiThreadMode() {
		
		String threadName = getThreadName();
		
		boolean isMultithread = false;
	
		// Any thread whose name contains DD-DataInsertThread counts as a multithread worker.
		if ( threadName.indexOf("DD-DataInsertThread") != -1) {
			isMultithread = true;
		}
		
		return isMultithread;
		
	}
	
    /**
     * This returns exception stack strace as string 
     *
     * @param exception
     * @return
     */
	public String eStack(Exception exception) {

		StringWriter stringWriter = new StringWriter();
		exception.printStackTrace(new PrintWriter(stringWriter));

		return stringWriter.toString();
	}

	/**
	 * @return the failureSuccessResultMap
	 */
	public static ConcurrentHashMap getFailureSuccessResultMap() {
    	
    	// Returns the live shared map, so callers see and can change the same counts.
    	return queryDDMap;
    }
	
	
	
}
