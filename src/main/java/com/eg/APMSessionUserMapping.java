package com.eg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Singleton daemon thread that starts itself on construction. It keeps the session-to-user map,
 * its last-access times and three pending hash sets, and on each pass evicts stale sessions,
 * flushes hashes to the updater and saves the map to disk.
 */
public class APMSessionUserMapping extends Thread{

	private final HashMap	SESSION_USER_MAPPING 	= new HashMap();
	private final HashMap	LAST_ACCESSED_TIME	= new HashMap();
	private static long	max_time_cleanup 	= 1800000;  // 30 min old sessions will be removed
	private static long	max_time_write 		= 360000;  // 6 min old session details will be written to the disk

	private static long	max_sleep_time 		= 1000 * 30;    // thread sleep time = 30 sec.
	private static final String THREAD_NAME = "APM Misc. Activity";
	private static final String APM_USERNAME_CONFIG = "APM_USERNAME_CONFIG";

	private final String mappingFileName = "btmmap.ser";
	private final String btmHashingFileName = "btmHashingTime.ser";

	private long    lastCleanup = -1;
	private long	lastWrite = -1;
	private static EgAPMInfo apmInfo	= new EgAPMInfo("manager");

	/*
	 * Variables used for APM Hashing.
	 */
	private static final String exnHashSync = new String ("EXN_HASH");
	private static final String queryHashSync = new String ("QUERY_HASH");
	private static final String stackHashSync = new String ("STACK_HASH");

	private static final String BTM_SQL_QUERIES = "BTM_SQL_QUERIES";
	private static final String BTM_EXN_STACKTRACE = "BTM_EXN_STACKTRACE";
	private static final String BTM_EXN_MASTER = "BTM_EXN_MASTER";

	private final HashSet QUERY_HASH = new HashSet();
	private final HashSet STACK_HASH = new HashSet();
	private final HashSet EXN_HASH = new HashSet();

	private static long max_limit = 50000; // max boundary limit when msmt update happens to db..
	private static long hashInsertTime = -1;

	private static long hash_update_interval = 43200000; //12Hrs

	/**
	 * Built when the class loads, so the thread is already running before getInstance returns.
	 */
	private static final APMSessionUserMapping USER_MAPPING_INSTANCE = new APMSessionUserMapping();

	public static APMSessionUserMapping getInstance(){
		return USER_MAPPING_INSTANCE;
	}

	private APMSessionUserMapping(){
		this.setName(THREAD_NAME);
		this.setDaemon(true);
		// The thread starts before the field initialisers after this constructor are relevant only
		// because all instance fields are initialised before the constructor body runs.
		start();
	}

	public void run(){
		long now = System.currentTimeMillis();
		if(lastCleanup < 0){
			lastCleanup = now;
		}

		if(lastWrite < 0){
			lastWrite = now;
		}

		boolean insertIntoDB = false;
		String hashingFilePath = EgInstallInfo.getInstallDir() + "/manager/.btmhash";

		// Returns -1 when the file is missing, empty or unparsable.
		hashInsertTime = findLastHashInsertTime(hashingFilePath);

		boolean firstRun = false;

		// The boundary limit and update interval are read once here and again on each later flush
		// check, so config changes apply without a restart.
		max_limit = apmInfo.getHashingBoundaryLimit();
		hash_update_interval = apmInfo.getHashingUpdateInterval();

		while(true){
			// Sleep, cleanup and write periods are re-read from apmInfo every pass.
			max_sleep_time	= apmInfo.getThreadSleepPeriod();
			try{
				Thread.sleep(max_sleep_time);
			}catch(Exception e){}

			max_time_cleanup	= apmInfo.getSessionDetailsCleanupPeriod();
			now = System.currentTimeMillis();

			if((now - lastCleanup) >= max_time_cleanup){
				cleanUpSessions(now, max_time_cleanup);
				lastCleanup = now;
				// The first cleanup pass always flushes hashes and stamps the time file, whatever
				// time the file held; later passes flush only when the stored time is at least
				// hash_update_interval old. With the 12 h default and a stamp written at 08:00,
				// the next flush happens at the first cleanup pass at or after 20:00.
				if(!firstRun){
					updateMsmtOnDB();
					updateLastHashInsertTime(now, hashingFilePath);
					hashInsertTime = now;
					firstRun = true;
				}else{	// later runs update only once the last recorded insert time is old enough
					// The time is re-read from the file rather than trusted from memory, so an
					// edited or rewritten file changes the schedule.
					hashInsertTime = findLastHashInsertTime(hashingFilePath);
					long diff = now - hashInsertTime;
					max_limit = apmInfo.getHashingBoundaryLimit();
					hash_update_interval = apmInfo.getHashingUpdateInterval();

					if(diff >= hash_update_interval){// Persist MSMT value on DB once the update interval has passed
						insertIntoDB = true;
					}
		
					if(insertIntoDB){
						updateMsmtOnDB();
						updateLastHashInsertTime(now, hashingFilePath);
						hashInsertTime = now;
					}
					insertIntoDB = false;
				}
			}

			// Skips the write but the loop still sleeps first, so the next check comes one sleep
			// period later.
			if(SESSION_USER_MAPPING.size() == 0){	// Not Writing empty map on the disk.
				continue;
			}

			max_time_write	= apmInfo.getSessionDetailsWriteFrequency();
			if((now - lastWrite) >= max_time_write){
				writeOnDisk();
				lastWrite = now;
			}
		}
	}

	/** 
	 * Loading Session details from Disk.
	 */
	public void getSessionDetailsFromDisk(){
		// The mapping file holds exactly one serialized HashMap; any other count is ignored.
		ArrayList al = getDetailsFromDisk(mappingFileName, 1); 
		if(al != null && al.size() == 1){
			HashMap l_sessionMapping = (HashMap)al.get(0);
			if(l_sessionMapping != null && l_sessionMapping.size() > 0){
				Iterator itr = l_sessionMapping.keySet().iterator();
				String key = null;
				while(itr.hasNext()){
					key = (String)itr.next();
					String v = (String)l_sessionMapping.get(key);
					if(key != null && v != null){
						SESSION_USER_MAPPING.put(key, v);
						// Restored sessions get the load time as last access, so they survive at
						// least one full cleanup period.
						long now = System.currentTimeMillis();
						Long l_now = new Long(now);
						LAST_ACCESSED_TIME.put(key, l_now);
					}
				}
			}
		}
		System.out.println("APM SessionId User Mapping details from Disk :" + SESSION_USER_MAPPING);
	}

	/**
	 * Writing the Session details on the Disk.
	 */
	public synchronized void writeOnDisk(){
		// The run loop also skips empty maps; this guard covers direct callers.
		if(SESSION_USER_MAPPING.isEmpty()){
			return;
		}
		ArrayList al = new ArrayList();
		al.add(SESSION_USER_MAPPING);
		writeDetailsOnDisk(mappingFileName, al, "btm session details");
	}

	/**
	 * Does the clean up on the session details map and last accessed time map.
	 * Details older than max_time_cleanup will be removed.
	 */
	public synchronized void cleanUpSessions(long now, long max_time_cleanup){
		long lastAccessed = 0;
	
		if(LAST_ACCESSED_TIME.size() > 0){
			Iterator iItr = LAST_ACCESSED_TIME.keySet().iterator();
			String s_key = null;

			while(iItr.hasNext()){
		
				s_key = (String)iItr.next();
		
				// Every key here has a Long value because entries are only added in pairs with
				// SESSION_USER_MAPPING.
				lastAccessed = ((Long)LAST_ACCESSED_TIME.get(s_key)).longValue();
				if((now - lastAccessed) >= max_time_cleanup){
					try{
						SESSION_USER_MAPPING.remove(s_key);
						// Removing through the iterator avoids ConcurrentModificationException
						// while walking the key set.
						iItr.remove();
						System.out.println("Successfully cleaned unused APM Session details " + s_key +" @ " + new Date());
					}catch(Exception e){
						System.err.println("Problem occured while cleaning unused APM Session details " + s_key + " @ " + new Date());
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Here we are deciding which username has to be displayed if username value from query server is '-' 
	 * then we need to display the previously mapped user else we need to overwrite with user got from the
	 * query server.
	 */
	public synchronized String getUserName(String appName, String sessionId, String userName){
		
		// If session DB is not available then we have query sessionId as '-'. Then no point of 
		// Mapping with the user name then.
		if(sessionId.startsWith("-")){
			return userName;
		}

		// Keys are "appName:sessionId", so the same session id under two apps maps separately.
		String sessionIdKey = appName + ":" + sessionId;

		String l_username = (String)SESSION_USER_MAPPING.get(sessionIdKey);
		if(l_username == null){
			// "-" and the string "null" are not cached for a new session.
			if(userName.equals("-") || userName.equals("null")){
				return userName;
			}else{
				SESSION_USER_MAPPING.put(sessionIdKey, userName);
				long now = System.currentTimeMillis();
				Long l_now = new Long(now);
				LAST_ACCESSED_TIME.put(sessionIdKey, l_now);
			}
		}else{
			// On a known session "-" falls back to the cached name, while "null" and any real name
			// replace it. Every hit refreshes the access time.
			if(userName.equals("-")){
				// will continue with same l_username value from the map.
				userName = l_username;
			}else{
				SESSION_USER_MAPPING.put(sessionIdKey, userName);
			}
			long now = System.currentTimeMillis();
			Long l_now = new Long(now);
			LAST_ACCESSED_TIME.put(sessionIdKey, l_now);
		}
		return userName;
	}


	public void printDetails(){
		System.out.println("[APMSessionUserMapping] - SESSION_USER_MAPPING :" + SESSION_USER_MAPPING);
	}

	//------------------------------------------------------------------------------------//
	/**
	 * Updating JDBC/SQL & Exception measurements with value(hash) cached till now on the disk to the db
	 */
	private void updateMsmtOnDB(){
		// Each set is flushed only when non-empty.
		if(QUERY_HASH.size() > 0){
			doQueryHashUpdate();
		}

		if(STACK_HASH.size() > 0){
			doStackHashUpdate();
		}

		if(EXN_HASH.size() > 0){
			doExceptionHashUpdate();
		}
	}

	/**
	 * Copies the hash details to another hashset and processes using another thread while clearing
	 * the current hashset. 
	 */
	private void doQueryHashUpdate(){
		synchronized(queryHashSync){
			// Copy then clear inside the lock, so values added after the snapshot go into the next
			// batch, not into this one.
			HashSet l = new HashSet(QUERY_HASH);
			QUERY_HASH.clear();
			// The updater receives the copy, so later clears do not change what it processes.
			new APMHashingMsmtUpdater(BTM_SQL_QUERIES, l);
		}
	}

	private void doStackHashUpdate(){
		synchronized(stackHashSync){
			HashSet l = new HashSet(STACK_HASH);
			STACK_HASH.clear();
			new APMHashingMsmtUpdater(BTM_EXN_STACKTRACE, l);
		}
	}

	private void doExceptionHashUpdate(){
		synchronized(exnHashSync){
			HashSet l = new HashSet(EXN_HASH);
			EXN_HASH.clear();
			new APMHashingMsmtUpdater(BTM_EXN_MASTER, l);
		}
	}

	/**
	 * Updating Query/Stack/Exception hash from the datagram channel to here.
	 */
	public void updateHashDetails(String dsId, String hashVal){
		if(dsId.equals(BTM_SQL_QUERIES)){
			updateQueryHash(hashVal);
		}else if(dsId.equals(BTM_EXN_STACKTRACE)){
			updateStackHash(hashVal);
		}else if(dsId.equals(BTM_EXN_MASTER)){
			updateExceptionHash(hashVal);
		}
	}

	private void updateQueryHash(String hashVal){
		synchronized(queryHashSync){
			QUERY_HASH.add(hashVal);
		}
		// Reaching max_limit (default 50000) entries triggers an immediate flush without waiting
		// for the interval.
		if(QUERY_HASH.size() >= max_limit){
			doQueryHashUpdate();
		}
	}

	private void updateStackHash(String hashVal){
		synchronized(stackHashSync){
			STACK_HASH.add(hashVal);
		}
		if(STACK_HASH.size() >= max_limit){
			doStackHashUpdate();
		}
	}

	private void updateExceptionHash(String hashVal){
		synchronized(exnHashSync){
			EXN_HASH.add(hashVal);
		}
		if(EXN_HASH.size() >= max_limit){
			doExceptionHashUpdate();
		}
	}

	/** 
	 * Storing List of details on to disk
	 */ 
	private void writeDetailsOnDisk(String filename, ArrayList detailsList, String descripion){
		FileOutputStream  fout = null;
		ObjectOutputStream  oout = null;

		// Objects are written in list order; readers must request the same count and order.
		int totalObjects = detailsList.size();

		String file = EgInstallInfo.getInstallDir() + "/manager/" + filename;
		try{
			// Overwrites the previous file. A failure part-way can leave a truncated file that
			// later reads reject.
			fout = new FileOutputStream(file);
			oout = new ObjectOutputStream(fout);
			for(int i = 0; i < totalObjects; i++){
				oout.writeObject(detailsList.get(i));
			}
			System.out.println("Successfully stored "+ descripion + " on the disk !!! @ " + new Date());
		}catch(Exception e){
			System.err.println("Problem occured while storing " + descripion + " on the disk !!! @ " + new Date());
			e.printStackTrace();
		}finally{
			try{
				if(oout != null){
					oout.close();
				}
			}catch(Exception e){}
			try{
				if(fout != null){
					fout.close();
				}
			}catch(Exception e){}
		}
	}

	/**
	 * Persisting query Hash, stack hash , exception hash
	 */
	public void writeHashingDetailsOnDisk(){
		ArrayList al = new ArrayList();
		// Order query, stack, exception must match getHashingDetailsFromDisk.
		al.add(QUERY_HASH);
		al.add(STACK_HASH);
		al.add(EXN_HASH);
		writeDetailsOnDisk(btmHashingFileName, al, "btm hashing details");
	}

	/**
	 * Retrieves objects from the specified disk file name. No of objects have to be specified
	 * here manually.
	 * @param filename
	 * @param expectedObjectsCnt
	 * @return List of objects read/retrieved from the disk.
	 */
	private ArrayList getDetailsFromDisk(String filename, int expectedObjectsCnt){
		String file = EgInstallInfo.getInstallDir() + "/manager/" + filename;

		boolean exists = false;
		try{
			if(new File(file).exists()){
				exists = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// A missing file returns null, while a read error returns a partially filled list, so
		// callers check the size.
		if(!exists){
			return null;
		}
	
		FileInputStream fin = null;
		ObjectInputStream oin = null;

		ArrayList detailsList = new ArrayList();

		try{
			fin = new FileInputStream(file);
			oin = new ObjectInputStream(fin);
			for(int i = 0; i < expectedObjectsCnt; i++){
				detailsList.add(oin.readObject());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(oin != null){
					oin.close();
				}
			}catch(Exception e){}

			try{
				if(fin != null){
					fin.close();
				}
			}catch(Exception e){}
		}
		return detailsList;
	}

	/**
	 * Retrieving Hashing details from Disk
	 */
	public void getHashingDetailsFromDisk(){
		ArrayList al = getDetailsFromDisk(btmHashingFileName, 3); // 3 list of objects returned for query, stack and exn.
		
		// Anything but exactly three objects is treated as no saved data.
		if(al == null || al.size() != 3){
			return;
		}

		Object query = al.get(0);
		Object stack = al.get(1);
		Object exn = al.get(2);

		if(query != null){
			Iterator itr = ((HashSet)query).iterator();
			while(itr.hasNext()){
				QUERY_HASH.add(itr.next());
			}
		}

		if(stack != null){
			Iterator itr = ((HashSet)stack).iterator();
			while(itr.hasNext()){
				STACK_HASH.add(itr.next());
			}
		}

		if(exn != null){
			Iterator itr = ((HashSet)exn).iterator();
			while(itr.hasNext()){
				EXN_HASH.add(itr.next());
			}
		}
	}

	/**
	 * Upadting Last Insert time into the file.
	 */
	private void updateLastHashInsertTime(long now, String filePath){
		BufferedWriter bw = null;
		try{
			File f = new File(filePath);
			// Overwrites rather than appends, so the file always holds a single millisecond
			// timestamp.
			bw = new BufferedWriter(new FileWriter(f , false)); //override the last value that is written.
			bw.write(now + "");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(bw != null){
					bw.flush();
					bw.close();
				}
			}catch(Exception e){}
		}
	}

	private long findLastHashInsertTime(String filePath){
		BufferedReader br = null;
		long in = -1;
		try{
			File f = new File(filePath);
			if(f != null && f.exists()){
				br = new BufferedReader(new FileReader(filePath));
				String val = null;
				if( (val=br.readLine()) != null ){
					// An empty first line or an unparsable value leaves the result at -1, which
					// makes the interval look elapsed.
					if(val.equals("")){
						in = -1;
					}else{
						try{
							in = Long.parseLong(val);
						}catch(Exception e){}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(br != null){
					br.close();
				}
			}catch(Exception e){}
		}
		return in;
	}

}
