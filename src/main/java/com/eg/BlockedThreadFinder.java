/*
 * Runs one daemon thread that, after an optional configured startup delay, counts threads in the
 * BLOCKED state every five minutes and keeps the last three counts in a ring buffer. getInstance
 * creates and starts the thread on its first call, and getBlockedCount hands out that buffer,
 * whose slots stay null until first written.
 */
package com.eg;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;

//this thread periodically counts how many threads are blocked

public class BlockedThreadFinder extends Thread {
	private static BlockedThreadFinder instance;
	/**
	 * Ring buffer of recent counts; arrIndex is the next slot to overwrite and wraps at
	 * maxArraySize, so the fourth sample lands back in slot 0.
	 */
	private Integer[] arrBlockedCount= new Integer[3];
	private int arrIndex=0;
	private int maxArraySize=3;
	/**
	 * Five minutes in milliseconds: 5*60*1000 = 300000.
	 */
	private static final long sleepPeriod= 5*60*1000;
	private BlockedThreadFinder() {
		this.setDaemon(true);
		this.setName("BlockedThreadFinder");
		start();
		System.out.println("BlockedThreadFinder Started !!!");
	}

	/**
	 * The constructor starts the thread, so the first call here begins sampling; later calls
	 * return the same instance.
	 */
	public static synchronized BlockedThreadFinder getInstance() {
		if (instance == null) {
			synchronized (BlockedThreadFinder.class) {
				if (instance == null) {
					instance = new BlockedThreadFinder();
				}

			}
		}

		return instance;
	}
	public Integer[] getBlockedCount()
	{
		return arrBlockedCount;
	}

	public void run() {
		long waitTime=0;
		try{
			IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir()
					+ "/agent/config/eg_tests.ini");
			if (iniFile != null) {
				String strValue = iniFile.getValue("AGENT_SETTINGS","BlockThreadFinderDelayedStartTime");
				if (strValue != null && strValue.trim().length() > 0) {
					strValue=strValue.trim();
					long tempWaitTime=0;
					try{
						tempWaitTime=Long.parseLong(strValue);
					}catch(Exception e){
						
					}
					waitTime=tempWaitTime;
					// The ini value is in seconds, so 30 becomes 30000 ms; an unparsable value
					// leaves 0, which skips the delay.
					waitTime*=1000;
				}
			}
		}catch(Exception e){
			waitTime=0;
		}
		if(waitTime>0){
			sleepForSomeTime(waitTime);
		}
		ThreadMXBean tm = ManagementFactory.getThreadMXBean();
		while (true) {
			try {
				long l[] = tm.getAllThreadIds();
				int count = 0;
				int l_len=l.length;
				for (int i = 0; i < l_len; i++) {
					ThreadInfo th = tm.getThreadInfo(l[i]);

					if (th != null) {
						String s = th.getThreadState().toString();
						if (s.compareToIgnoreCase("BLOCKED") == 0) {
							count++;
						}
					}
				}
				arrBlockedCount[arrIndex]=new Integer(count);				
				arrIndex++;
				if(arrIndex>=maxArraySize){
					arrIndex=0;
				}
			} catch (Exception e) {

			}
			sleepForSomeTime(sleepPeriod);

		}
	}

	private void sleepForSomeTime(long sleepPeriod2) {
		try {
			Thread.sleep(sleepPeriod2);
		}catch (Exception e) {
			
		}
		
	}

	public static void main(String args[])
	{
		BlockedThreadFinder instance=BlockedThreadFinder.getInstance();
		int i=0;
		while(i<10){
			Integer[] arr=instance.getBlockedCount();
			System.out.println("["+i+"] = blocked "+Arrays.asList(arr));
			instance.sleepForSomeTime(10*60*1000);
			i++;
		}
	}
}
