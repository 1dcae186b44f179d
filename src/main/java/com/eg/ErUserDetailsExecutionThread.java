/*
 * Runs one pass of user-detail processing for the time window from startDate to endDate by
 * building an ErUserDetailsExecutionBean, and then stores endDate in eg_userSession.ini under the
 * LastLoginUpdateTime key plus suffix, where ErUserDetailsThread reads it as the start of its next
 * window. The pass does no work if shutdown is flagged, in super-manager mode, or if either bound
 * is zero.
 */
package com.eg;

import zenrero.reporter.ErUserDetailsExecutionBean;

public class ErUserDetailsExecutionThread extends Thread
{   
	long startDate = 0;
	long endDate = 0;
	/**
	 * Key suffix, either "_primary" or "_secondary", which keeps the stored times for primary and
	 * secondary managers apart.
	 */
	String appendStr = "_primary";
	String s_iniFile_dir = EgInstallInfo.getInstallDir()+"/manager/config/";
	/**
	 * Set to true by ErUserDetailsThread just before it interrupts and stops this worker.
	 */
	public boolean isComplete =false;
	EgDateInfo dateInfo = new EgDateInfo();

	private ErUserDetailsExecutionThread() {
		this.setName("ErUserDetailsExecutionThread");
		this.setDaemon(true);
	}
	public ErUserDetailsExecutionThread(long startDate,long endDate, String appendStr) {
		this.startDate = startDate;
		this.endDate = endDate;
		this.appendStr = appendStr;
		this.setName("ErUserDetailsExecutionThread");
		this.setDaemon(true);
	}
	public long getThreadEndTime(){
		return this.endDate;
	}
	/**
	 * The scheduler doubles this window length to get the worker's time limit.
	 */
	public long getThreadTimePeroid(){
		return this.endDate-this.startDate;
	}
	public void run()
	{
		try{
			if(EgConfigInfo.todie || EgInstallInfo.isSuperManager){
				return;
			}
			if(startDate == 0 || endDate == 0){
				return;
			}
			Thread.currentThread().sleep(100);
			new ErUserDetailsExecutionBean(startDate, endDate);
			// Reached only when the bean constructor returns without throwing, so a failed window
			// leaves the stored time unchanged.
			UpdateLastLoginInsertTime("MISC", "LastLoginUpdateTime"+appendStr, String.valueOf(this.endDate));
		}catch(InterruptedException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void UpdateLastLoginInsertTime(String appName,String propName,String value){
		IniFile iniFile = new IniFile(s_iniFile_dir+"eg_userSession.ini",true);
		boolean modified = iniFile.setValue(appName,propName,value); 
		// The file is rewritten only when setValue reports a change.
		if(modified){
			iniFile.saveFile();
		}
	}
}
