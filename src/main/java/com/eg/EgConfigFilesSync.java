/*
 * Gives one shared IniFile per file name to one thread at a time, as a lease with a hold count. A
 * thread that already owns the file gets the same instance back and its count rises. Other threads
 * poll and sleep until the lease is released or has outlived timeOutPeriod and can be taken over.
 * Each getInstance call should be matched by a releaseInstance call, and the lease is dropped when
 * the count reaches zero.
 */
package com.eg;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class EgConfigFilesSync {
	/**
	 * The four maps share file-name keys and hold the lease start time in millis as text, the
	 * IniFile, the owning Thread and the hold count as text; they are filled and cleared together.
	 */
	private static ConcurrentHashMap aliveFileInstances = new ConcurrentHashMap();
	private static ConcurrentHashMap aliveFileTime = new ConcurrentHashMap();
	private static ConcurrentHashMap aliveThreads = new ConcurrentHashMap();
	private static ConcurrentHashMap aliveInstanceCount = new ConcurrentHashMap();
	
	private static EgServicesInfo servicesInfo=new EgServicesInfo("manager");
	/**
	 * new String gives a monitor object distinct from the interned "sync" literal, so only this
	 * class locks on it.
	 */
	private static String sync = new String("sync");
	//timeout value in millis
	private static long timeOutPeriod = 120;
	/**
	 * Both periods are reloaded from servicesInfo at the start of each getInstance call, so these
	 * starting values hold only until the first call.
	 */
	private static long threadSleepPeriod = 75;
	
	public static IniFile getInstance(String fileName){
		return getInstance(fileName, true);
	}
	
	public static IniFile getInstance(String fileName, boolean autoSync){
		timeOutPeriod=servicesInfo.getIniSyncPeriod();
		threadSleepPeriod=servicesInfo.getIniSyncSleep();
		IniFile ini=null;
		boolean justSyncFind=false;
		Thread curThread=Thread.currentThread();
		while(true){
			String last_read_time = (String)aliveFileTime.get(fileName);
			// justSyncFind forces one more pass here after the locked check found an entry that
			// the unlocked read missed; if that entry is gone again, control drops to the locked
			// creation below.
			if(justSyncFind == true || last_read_time != null){
				justSyncFind=false;
				Thread prevThread=(Thread)aliveThreads.get(fileName);
				// The owning thread gets the same instance and its count goes, e.g., from "2" to
				// "3", without touching the lease time.
				if(prevThread != null && prevThread == curThread){
					ini= (IniFile)aliveFileInstances.get(fileName);
					int instanceCount=Integer.parseInt((String)aliveInstanceCount.get(fileName));
					instanceCount++;
					aliveInstanceCount.put(fileName,instanceCount+"");
					return ini;
				}
				if(last_read_time != null){
					long time=Long.parseLong(last_read_time);
					// E.g. with timeOutPeriod 120, a lease started at 1000 can be taken from its
					// holder after 1120; until then the thread sleeps threadSleepPeriod and
					// retries.
					if(System.currentTimeMillis()>time+timeOutPeriod){
						synchronized(sync){
							// Re-read under the lock because another thread may have released or
							// taken the lease since the unlocked read; a released lease is simply
							// started afresh.
							String second_read_time = (String)aliveFileTime.get(fileName);
							if(second_read_time == null) {
								aliveFileTime.put(fileName,System.currentTimeMillis()+"");
								ini=new IniFile(fileName,autoSync);
								aliveFileInstances.put(fileName,ini);
								aliveThreads.put(fileName,curThread);
								aliveInstanceCount.put(fileName,"1");
								return ini;
							}
							//take the file over once the holder's time has run out
							long time2=Long.parseLong(second_read_time);
							// A takeover builds a new IniFile and resets the count to 1, whatever
							// the former holder's count was.
							if(System.currentTimeMillis()>time2+timeOutPeriod){
								aliveFileTime.put(fileName,System.currentTimeMillis()+"");
								ini=new IniFile(fileName,autoSync);
								aliveFileInstances.put(fileName,ini);
								aliveThreads.put(fileName,curThread);
								aliveInstanceCount.put(fileName,"1");
								return ini;
							}
						}
					}
					try{
						Thread.sleep(threadSleepPeriod);
					}catch(Exception e){}
					continue;
				}
			}
			// The presence check and the four puts share one lock, so two threads cannot both
			// start the first lease for a name.
			synchronized(sync){
				if(aliveFileTime.containsKey(fileName)) {
					justSyncFind=true;
					continue;
				}
				aliveFileTime.put(fileName,System.currentTimeMillis()+"");
				ini=new IniFile(fileName,autoSync);
				aliveFileInstances.put(fileName,ini);
				aliveThreads.put(fileName,curThread);
				aliveInstanceCount.put(fileName,"1");
				return ini;
			}
		}
	}
	
	/**
	 * Same lease loop as the two-argument form, passing setDefault on to every IniFile it creates.
	 */
	public static IniFile getInstance(String fileName, boolean autoSync, boolean setDefault){
		timeOutPeriod=servicesInfo.getIniSyncPeriod();
		threadSleepPeriod=servicesInfo.getIniSyncSleep();
		IniFile ini=null;
		boolean justSyncFind=false;
		Thread curThread=Thread.currentThread();
		while(true){
			String last_read_time = (String)aliveFileTime.get(fileName);
			if(justSyncFind == true || last_read_time != null){
				justSyncFind=false;
				Thread prevThread=(Thread)aliveThreads.get(fileName);
				if(prevThread != null && prevThread == curThread){
					ini= (IniFile)aliveFileInstances.get(fileName);
					int instanceCount=Integer.parseInt((String)aliveInstanceCount.get(fileName));
					instanceCount++;
					aliveInstanceCount.put(fileName,instanceCount+"");
					return ini;
				}
				if(last_read_time != null){
					long time=Long.parseLong(last_read_time);
					if(System.currentTimeMillis()>time+timeOutPeriod){
						synchronized(sync){
							String second_read_time = (String)aliveFileTime.get(fileName);
							if(second_read_time == null) {
								aliveFileTime.put(fileName,System.currentTimeMillis()+"");
								ini=new IniFile(fileName,autoSync, setDefault);
								aliveFileInstances.put(fileName,ini);
								aliveThreads.put(fileName,curThread);
								aliveInstanceCount.put(fileName,"1");
								return ini;
							}
							//take the file over once the holder's time has run out
							long time2=Long.parseLong(second_read_time);
							if(System.currentTimeMillis()>time2+timeOutPeriod){
								aliveFileTime.put(fileName,System.currentTimeMillis()+"");
								ini=new IniFile(fileName,autoSync,setDefault);
								aliveFileInstances.put(fileName,ini);
								aliveThreads.put(fileName,curThread);
								aliveInstanceCount.put(fileName,"1");
								return ini;
							}
						}
					}
					try{
						Thread.sleep(threadSleepPeriod);
					}catch(Exception e){}
					continue;
				}
			}
			synchronized(sync){
				if(aliveFileTime.containsKey(fileName)) {
					justSyncFind=true;
					continue;
				}
				aliveFileTime.put(fileName,System.currentTimeMillis()+"");
				ini=new IniFile(fileName,autoSync, setDefault);
				aliveFileInstances.put(fileName,ini);
				aliveThreads.put(fileName,curThread);
				aliveInstanceCount.put(fileName,"1");
				return ini;
			}
		}
	}
	
	/**
	 * The count drops without checking the calling thread; a name with no count entry is treated
	 * as 0, and at 0 all four entries go, so the next getInstance builds a fresh IniFile.
	 */
	public static void releaseInstance(String fileName){
		synchronized(sync){
			int instanceCount=0;
			String instanceCountText =(String)aliveInstanceCount.get(fileName);
			if(instanceCountText != null) {
				instanceCount=Integer.parseInt(instanceCountText);
				instanceCount--;
				aliveInstanceCount.put(fileName,instanceCount+"");
			}
			if(instanceCount==0){
				aliveFileTime.remove(fileName);
				aliveFileInstances.remove(fileName);
				aliveInstanceCount.remove(fileName);
				aliveThreads.remove(fileName);
			}
		}
	}

	/**
	 * Finds the lease by identity, not equals, and stops at the first key holding this instance; a
	 * null ini matches nothing because ConcurrentHashMap stores no null values.
	 */
	public static void releaseInstance(IniFile ini){
		synchronized(sync){
			boolean gotRecords=false;
			int instanceCount=0;
			for (Enumeration e = aliveFileInstances.keys() ; e.hasMoreElements() ;) {
				String key=(String)e.nextElement();
				IniFile cIni=(IniFile)aliveFileInstances.get(key);
				if(cIni != ini){
					continue;
				}
				String instanceCountText =(String)aliveInstanceCount.get(key);
				if(instanceCountText != null) {
					gotRecords=true;
					instanceCount=Integer.parseInt(instanceCountText);
					instanceCount--;
					aliveInstanceCount.put(key,instanceCount+"");
				}
				if(instanceCount==0){
					cIni=(IniFile)aliveFileInstances.get(key);
					if(cIni != null && ini != null && cIni == ini){
						aliveFileTime.remove(key);
						aliveFileInstances.remove(key);
						aliveThreads.remove(key);
						aliveInstanceCount.remove(key);
						return;
					}
				}
				if(gotRecords){
					break;
				}
			}
		}
	}
	
	/**
	 * On one thread, the second to fifth calls take the reentrant path, so all five references are
	 * the same IniFile with count 5, and the fifth release drops the lease.
	 */
	public static void main(String[] args) {
		EgConfigInfo currentInfo=new EgConfigInfo("manager");
		String fileName=currentInfo.getDiscoveryFile();
		try {
			IniFile ini=EgConfigFilesSync.getInstance(fileName,false);
			System.out.println("Creating first Instance _____"+ini);
			IniFile ini2=EgConfigFilesSync.getInstance(fileName,false);
			System.out.println("Creating 2nd Instance _____"+ini2);
			IniFile ini3=EgConfigFilesSync.getInstance(fileName,false);
			System.out.println("Creating 3rd Instance _____"+ini3);
			IniFile ini4=EgConfigFilesSync.getInstance(fileName,false);
			System.out.println("Creating 4th Instance _____"+ini4);
			IniFile ini5=EgConfigFilesSync.getInstance(fileName,false);
			System.out.println("Creating 5th Instance _____"+ini5);
			EgConfigFilesSync.releaseInstance(ini);
			EgConfigFilesSync.releaseInstance(ini2);
			EgConfigFilesSync.releaseInstance(ini3);
			EgConfigFilesSync.releaseInstance(ini4);
			EgConfigFilesSync.releaseInstance(ini5);
		} catch (Exception e) {
		}
	}
}
