/*
 * Schedules user-detail processing in a loop that runs until EgConfigInfo.todie is set. Each pass
 * reads the last processed time from eg_userSession.ini, falling back to EgReportInfo. When that
 * time is positive and no tracked worker remains, the pass starts an ErUserDetailsExecutionThread
 * covering that time up to now. Any worker older than twice its window (capped at 24 hours) is
 * interrupted and stopped, and its end time is written back as the last processed time. A single
 * shared instance comes from createInstance, and startThread runs the loop on the caller's thread.
 */
package com.eg;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ErUserDetailsThread extends Thread
{   
	long sleepPeriod=0;
	private static final long minTimeIntervel = 5*60*1000; //5 min
	EgDateInfo dateInfo = null;
	int scheduleHr=0;
	int scheduleMin = 0;
	private static ErUserDetailsThread threadObj = null;
	boolean log = false;
	private String s_iniFile_dir = EgInstallInfo.getInstallDir()+"/manager/config/";
	ErUserDetailsExecutionThread execThread = null;
	/**
	 * Workers started by this loop. A new one is launched only when this list is empty after dead
	 * and overdue entries have been pruned.
	 */
	private ArrayList totalThreadList = new ArrayList(); 

	private ErUserDetailsThread() {
		this.setName("ErUserDetailsThread");
		dateInfo = new EgDateInfo();
		this.setDaemon(true);
	}
	  /*
	   * To get main object of the thread class
	   */
	   public static ErUserDetailsThread createInstance(){
	     // Creates the instance lazily, so later calls return the same object.
	     if(threadObj == null)
	       threadObj = new ErUserDetailsThread();
	     return threadObj;
	   }
	   /*
	    * Runs this thread's loop in the calling thread
	    */
	   public void startThread(){
		   if(!EgInstallInfo.isSuperManager)
			   threadObj.run();
	   }
	   
	   public void run(){
		   
		   if(EgInstallInfo.isSuperManager){
			   return;
		   }
		   
		   boolean flag = false;
		   try{
			   String isDebug = getValueFromINI("MISC", "UserLoginLog");
			   // Debug logging to the activity file is turned on by "True" or "Yes", in any case.
			   if(isDebug != null && (isDebug.equalsIgnoreCase("True") || isDebug.equalsIgnoreCase("Yes"))){
				log = true;
			   }
			   String appendStr = "_primary";
			   // On a cluster, a manager that is not primary reads and writes the "_secondary"
			   // key.
			   if(EgInstallInfo.isClusterSupported  && !EgManagersIniForManager.getInstance().isPrimaryManager()) {
				   appendStr = "_secondary";
			   }
			   System.out.println("--------- ErUserDetailsThread Initiate ------------- and log is "+log+" then EgConfigInfo.todie is "+EgConfigInfo.todie);
			   
			   while(!EgConfigInfo.todie){
				   String lastUpdatedTime = getValueFromINI("MISC", "LastLoginUpdateTime"+appendStr);
				   Date currentDate = new Date(dateInfo.egetUTCDate(false));
				   long currentTime = currentDate.getTime();
				   long lastUpdatedTimeVal = 0;
				   try{
					   // A missing or non-numeric value becomes 0, which blocks new workers until
					   // the key holds a positive time.
					   lastUpdatedTimeVal = Long.parseLong(lastUpdatedTime);
				   }catch(Exception e){
					   lastUpdatedTimeVal = 0;
				   }
				   if(log){
					   logToActivityFile("[Debug]","[ErUserDetailsThread]","currentDate :"+currentDate.toString());
					   logToActivityFile("[Debug]","[ErUserDetailsThread]","currentDate :"+currentTime);
					   logToActivityFile("[Debug]","[ErUserDetailsThread]","lastUpdatedTime :"+lastUpdatedTimeVal);
				   }
				   flag = false;
				   boolean isKilled = false;
				   int threadSize = totalThreadList.size();
				   if(lastUpdatedTimeVal > 0){
						   if(threadSize > 0){
							   // This prunes finished workers and kills overdue ones. A kill
							   // rewrites the stored time, so the key is read again afterwards.
							   isKilled = killLongRunningTheard(currentTime, appendStr);
							   if(log){
								   logToActivityFile("[Debug]","[ErUserDetailsThread]","isKilled :"+isKilled);
							   }
							   if(isKilled){
								   lastUpdatedTime = getValueFromINI("MISC", "LastLoginUpdateTime"+appendStr);
								   try{
									   lastUpdatedTimeVal = Long.parseLong(lastUpdatedTime);
								   }catch(Exception e){
									   lastUpdatedTimeVal = 0;
								   }
								   
							   }
							   threadSize = totalThreadList.size();
							   if(log){
								   logToActivityFile("[Debug]","[ErUserDetailsThread]","threadSize :"+threadSize);
							   }
						   }
						   // Example: if the stored time is 10:00 and now is 10:15, the worker
						   // handles 10:00 to 10:15, and on success it writes 10:15 for the next
						   // pass.
						   if(lastUpdatedTimeVal > 0 && threadSize == 0){
							   if(log){
									logToActivityFile("[Debug]","[ErUserDetailsThread]","ErUserDetailsExecutionThread : Initiated");
								}
							   execThread = new ErUserDetailsExecutionThread(lastUpdatedTimeVal, currentTime, appendStr);
							   execThread.start();
							   totalThreadList.add(execThread);
							   flag = true;
						   }
				   }

				   // The LoginTableTimePeriod value is in milliseconds, and it defaults to one
				   // hour when missing or unparseable.
				   sleepPeriod = getDefaultSleepPeriod();
				   long defaultSleepPeriod = 15*60*1000; //15min
				   if(log){
					   logToActivityFile("[Debug]","[ErUserDetailsThread]","sleepPeriod :"+sleepPeriod);
				   }
				   // After a launch the loop waits the configured period; otherwise it rechecks
				   // after 15 minutes.
				   if(flag){
					   threadSleep(sleepPeriod);
				   }else{
					   threadSleep(defaultSleepPeriod);
				   }
			  }
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
		   }
	   }
	   private boolean killLongRunningTheard(long currentDate, String appendStr){
		   boolean isInterrupted = false;
		   try{
			   long oldThreadTime = 0;
			   long v_tSleepTemp = 0;
			   if(log){
				   logToActivityFile("[Debug]","[ErUserDetailsThread]","totalThreadList.size() : "+totalThreadList.size());
			   }
				if(totalThreadList.size() > 0){
					for(int i=0;i<totalThreadList.size();i++){
						ErUserDetailsExecutionThread execThread2 = (ErUserDetailsExecutionThread)totalThreadList.get(i);
						if(execThread2 == null || !execThread2.isAlive()){
							// After a removal, stepping i back keeps the index on the element that
							// moved into this slot.
							totalThreadList.remove(i);
							i--;
							continue;
						}
						oldThreadTime = execThread2.getThreadEndTime();
						if(log){
								   logToActivityFile("[Debug]","[ErUserDetailsThread]","oldThreadTime :"+oldThreadTime);
						}
						// Example: a 30-minute window gives a 60-minute limit. Any window over 12
						// hours is capped at 24 hours.
						v_tSleepTemp = execThread2.getThreadTimePeroid()*2;
						if(v_tSleepTemp > (24*60*60*1000)) //24hr Reset to Max
							v_tSleepTemp = (24*60*60*1000);
						// A worker's end time equals the current time when it was launched, so
						// this difference measures how long the worker has been running.
						if(currentDate - oldThreadTime > v_tSleepTemp ){ //Longer running than prescribed time
							totalThreadList.remove(i);
							i--;
							try{
								execThread2.isComplete = true;
								execThread2.interrupt();
								threadSleep(1000);
								execThread2.stop();
								// Stores the killed worker's end time, so the next window starts
								// where that one was meant to end.
								UpdateLastLoginInsertTime("MISC", "LastLoginUpdateTime"+appendStr, String.valueOf(oldThreadTime));
								isInterrupted = true;
							}catch(Exception e){
								logToActivityFile("[ERROR]","[ErUserDetailsThread]","Thread  Interruption between "+execThread2.startDate +" to "+oldThreadTime);
							}
							logToActivityFile("[Debug]","[ErUserDetailsThread]","Thread  is Interrupted between "+execThread2.startDate +" to "+oldThreadTime);
						}
					}
		    	}
		   }catch(Exception e){
			   e.printStackTrace();
		   }
		   return isInterrupted;
	   }
	   /*
	    * Sleep Method with parameter as long
	    * to sleep
	    */
	   public void threadSleep(long time)
	   {
		   // No sleep happens during shutdown or for a non-positive time. An interruption is
		   // swallowed, so the wait can end early.
		   if(!EgConfigInfo.todie && time>0)
		   {
			   try
			   {
				   Thread.currentThread().sleep(time);
			   }
			   catch ( Exception e )
			   {
			   }
		   }
	   }
	   private long getDefaultSleepPeriod() {
		   long valueToReturn = 60*60*1000;
		   try{
			   valueToReturn = Long.parseLong(getValueFromINI("MISC", "LoginTableTimePeriod"));
		   }catch(Exception e){
			   
		   }
		   return valueToReturn;
	   }
	   private String getValueFromINI(String section, String nameValue){
		   EgReportInfo reportInfo = new EgReportInfo("manager");
		   IniFile sessionIniFile = new IniFile(s_iniFile_dir+"eg_userSession.ini");
		   String valueToReturn = sessionIniFile.getValue(section, nameValue);

		   // A non-blank value in the session INI wins; a blank or missing value falls back to the
		   // manager report settings.
		   if(valueToReturn==null||valueToReturn.trim().length()==0){
			   valueToReturn = reportInfo.getValue(section, nameValue);
		   }

		   return valueToReturn;
	   }
	   private void UpdateLastLoginInsertTime(String appName,String propName,String value){
			IniFile iniFile = new IniFile(s_iniFile_dir+"eg_userSession.ini",true);
			boolean modified = iniFile.setValue(appName,propName,value); 
			if(modified){
				iniFile.saveFile();
			}
		}
	   	private void logToActivityFile(String tag1, String tag2, String message) {
			EgDateInfo dateInfo = new EgDateInfo();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String currentTimestamp = dateInfo.egetDate(false);

			try {
				// The log file is opened in append mode and closed after each message.
				PrintWriter out = new PrintWriter(new FileWriter(EgInstallInfo.getInstallDir() + "/manager/logs/activity_UserDetails_log",true));
				out.println(new String(currentTimestamp + " " + tag1 + " " + tag2 + " " + message));
				out.close();
			} catch (Exception e) {
				System.err.println("Cannot log into file activity_log");
			}
		}
	   public static void main(String[] args)
	   {		
		   // Runs the scheduling loop on the main thread through the shared instance.
		   ErUserDetailsThread thread = createInstance();
		   thread.startThread();
	   }
}
