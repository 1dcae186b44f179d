/*
 * Replicates requests from this manager to every other manager by posting them to each one's
 * ClusterController endpoint over HTTP, driven by one daemon thread. Callers queue a request
 * Vector through setData, and run hands the head of that queue to sendData for each peer. sendData
 * usually writes the request to disk per target instead of posting it; the actual posting happens
 * when retrieveAndSendSavedConfig replays the saved files on each loop pass. Only event-ID
 * retrieval and restart-manager requests are posted directly. A successful post deletes the saved
 * file and marks the manager running, while a failure marks it down and leaves the file for the
 * next pass.
 */
package com.eg;

import com.zenrero.util.EgSorter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TransmitInfosToAllSMs extends Thread {

	/**
	 * Process-wide flag for the SSL setup in isManagerUp, kept apart from the per-instance
	 * isSslCheckDone that sendData uses.
	 */
	private static boolean isSslDone = false;
	/**
	 * Queue of requests. Each is a Vector whose element 0 is the request type String and element 1
	 * a Vector whose element 0 is the action; run consumes only the head, one per pass.
	 */
	private Vector pendingData = new Vector();
	// instance
	private static TransmitInfosToAllSMs actionReplicator = null;
	// to lock this
	private static String transmitter = new String("TransmitInfosToAllSMs");

	/**
	 * Assigned at the start of run; sendData dereferences it without a null check.
	 */
	EgManagersIniForManager mi = null;
	// for socket connection
	URL url = null;
	/**
	 * These scratch fields are overwritten by each sendData call, so they hold the most recent
	 * target's values.
	 */
	EgManagerInfo managerInfo = null;
	boolean isAuthenticationRequired = false;
	boolean isRunning = false;
	String proxyUserName = null;
	String proxyPassword = null;
	String urlString = null;
	ObjectOutputStream oos = null;
	HttpURLConnection urlConnection = null;
	String filePath = EgConfigInfo.egMgrConfigDir + "eg_managers.ini";
	IniFile egManagersIni = null;
	boolean isSslCheckDone = false;
	/**
	 * Counts non-200 or empty responses per saved file path; see doFileStatus.
	 */
	private Hashtable file_fail_status = new Hashtable();//key:filename value:Integer

	/**
	 * Installs the JVM-wide default SSL socket factory and hostname verifier for
	 * HttpsURLConnection, so every later HTTPS connection in the process, not only this class's,
	 * uses MyX509TrustManager and MyHostnameVerifier. Failures are printed and not rethrown.
	 */
	private static void doTheSsl() {
		/** Enable SSL and install the trust manager and hostname verifier **/
		EgSSL ssl = EgSSL.getInstance();
		ssl.enableSSL();
		try {
			SSLContext sc = null;
			MyX509TrustManager xtm = new MyX509TrustManager();
			javax.net.ssl.KeyManager[] km = null;
			javax.net.ssl.TrustManager[] tm = { xtm };
			// getInstance is static, so calling it through the null variable is valid Java and
			// yields a new SSL context.
			sc = sc.getInstance("SSL");
			sc.init(km, tm, new java.security.SecureRandom());
			javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			HostnameVerifier hnv = new MyHostnameVerifier();
			HttpsURLConnection.setDefaultHostnameVerifier(hnv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates, names and starts the replicator as a daemon thread, so it does not keep the
	 * JVM alive. The static synchronized method holds the class lock, which logToErrorFile shares,
	 * and the inner block on the transmitter string is taken under it. Returns null if creation or
	 * start throws.
	 */
	public static synchronized TransmitInfosToAllSMs getInstance() {
		try{
			if (actionReplicator == null) {
				synchronized (transmitter) {
					if (actionReplicator == null) {
						actionReplicator = new TransmitInfosToAllSMs();
						actionReplicator.setName("TransmitInfosToAllSMs");
						actionReplicator.setDaemon(true);
						actionReplicator.start();
					}
				}
			}
			return actionReplicator;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * Appends to the tail; the request is not handled until run reaches it at the head of the
	 * queue.
	 */
	public synchronized void setData(Vector reqArgs) {
		pendingData.add(reqArgs);
	}

	/**
	   * This is virtual method declared in Thread class.
	   * It executes in a seperate thread.
	   */

	public void run() {
		// Returns at once if shutdown is already flagged. Otherwise each pass replays saved files
		// for every other manager, waits for a queued request, then passes the head request to
		// sendData once per manager.
		if (EgConfigInfo.todie) {
			return;
		}
		mi = EgManagersIniForManager.getInstance();
		while (!EgConfigInfo.todie) {//While todie is not set
      try {
			// With no peers, queued requests have nowhere to go, so the whole queue is discarded
			// by replacing the Vector; exceptions here are ignored and the pass continues.
			if (!mi.areThereOtherManagers()) {
				pendingData = new Vector();
			}
      } catch(Exception e) {
      }
      try{
			ArrayList managerKeyList = mi.getOtherManagers();//get the manager IP
			if (managerKeyList == null || managerKeyList.size() == 0) {
				// no other managers
				try {
					// Sleeps 60 seconds between checks while this is the only manager.
					sleep(60000);
				} catch (Exception ex) {}

				continue;
			}

			for (int i = 0; i < managerKeyList.size(); i++) {
				String managerName = (String) managerKeyList.get(i);
				// Saved files for each manager are replayed before any new request is taken, so
				// earlier stored requests go out first.
				retrieveAndSendSavedConfig(managerName);
			}
      }catch(Exception e){
        e.printStackTrace();
      }
			// Wait only for about 2 minutes(177*700mS)
      //Wait until thers a new data to dispatch
			int counter = 0;
			// Polls every 700 ms for at most 177 rounds, 177 × 700 = 123,900 ms, and stops early
			// on shutdown; an empty queue then just restarts the pass, which replays saved files
			// again.
			while (pendingData.size() == 0 && !EgConfigInfo.todie) {
				try {
					sleep(700);
				} catch (InterruptedException ie) {
				}
				if (++counter >= 177) {
					break;
				}
			}

			if (pendingData.size() == 0) {
				continue;
			}
      
      try{
			// The peer list is read again because it may have changed during the wait; if it is
			// now empty the request stays queued.
			ArrayList managerKeyList = mi.getOtherManagers(); //get the manager IP
			if (managerKeyList == null || managerKeyList.size() == 0) {
				// no other managers
				continue;
			}

			// get from top and send to everyone
			Vector reqArg = (Vector) pendingData.get(0);// Got the first element
			for (int i = 0; i < managerKeyList.size(); i++) {
				String managerName = (String) managerKeyList.get(i);
				sendData(managerName, reqArg);
			}
			// Removed only after the loop over managers finishes; an exception before this leaves
			// the request at the head, and the next pass repeats it for all managers, including
			// those already handled.
			pendingData.removeElementAt(0);
      } catch(Exception e){
          e.printStackTrace();
      }
		}
		//end of while
	}

	private boolean sendData(String managerName, Vector reqArg) {
		// Queue path: isFromFile is false and there is no file, so ordinary requests end up stored
		// to disk for later replay.
		return sendData(managerName, reqArg, false, null);
	}
	
	
	/**
	 * Appends one line "date tier severity message" to the manager error file, reopening it in
	 * append mode on each call. If the file cannot be opened, a note goes to standard error and
	 * the message is dropped.
	 */
	public static synchronized void logToErrorFile(String tier, String severity, String message){
		EgDateInfo		edi = new EgDateInfo();
		PrintWriter 	printWriter = null;
		
		String 			date = edi.egetDate(false);

		try {
		  printWriter = new PrintWriter(new FileWriter(EgConfigInfo.egMgrErrorFile, true));
		} catch (Exception e) {
		  System.err.println("Cannot open log file ");
		  return;
		}
		printWriter.println(new String(date+" "+tier+" "+severity+" "+message));
		printWriter.close();
	}

  //Moves the file to the DataFail directory.
  private void moveFile(File file){
    // Creates the DataFail folder under the threshold directory if absent and renames the file
    // into it; a failed rename leaves the file where it was, and exceptions are ignored.
    try{
      String fileName = file.getName();
      //Create the DataFail dir if it is not there
      File dir=new File(EgConfigInfo.egMgrThresholdDir+"DataFail");
      if(!dir.exists())
        dir.mkdir();      
      String newName = EgConfigInfo.egMgrThresholdDir+"DataFail"+ "/" + fileName;
      if(file.renameTo(new File(newName))){
        file.delete();
      }
    } catch(Exception e) {          
    }
  }

  private void doFileStatus(File file){
    // The count for a path goes 0 to 1 to 2 to 3 on the first three failures. On the fourth it is
    // already 3, so the file is moved to DataFail and its entry dropped.
    try{
      //get the key.
      String key=file.getPath();
      int count=0;
      Integer i = (Integer)file_fail_status.get(key);
      if(i==null)
        i=new Integer(0);
      count = i.intValue();

      //if count is 3 then move file to another directory
      if (count>=3){
        moveFile(file); //move the file to dir DataFail
        file_fail_status.remove(key);
      }else{//increment the count
        file_fail_status.put(key,new Integer((count+1)));        
      }
    } catch(Exception e){
    }
  }
  
	/**
	 * Decides between posting now and storing. Files being replayed, EgEventIDRetrieve actions and
	 * DB UpdateAndTransmitUserInfo restartManager requests are posted; everything else goes to
	 * storeConfig and returns true with no network call. A post succeeds only on HTTP 200 with a
	 * non-empty reply list. reqArg must hold a String at index 0 and a Vector starting with a
	 * String at index 1, or the casts throw before any handling.
	 */
	public boolean sendData(String managerName, Vector reqArg, boolean isFromFile, File file) {
    //if it is a request for retriving the ack's then we nid to send immediatly
    //or else we need to save in file ad then try to send 
		boolean sendNow = isFromFile;
		String reqType = (String) reqArg.get(0);
		Vector reqInfo = (Vector) reqArg.get(1);
		String action = (String) reqInfo.get(0);
		//now check for EgEventIDRetrieve
		if (action != null && action.equals("EgEventIDRetrieve") ){
			sendNow = true;
		}
		else if (reqType.equalsIgnoreCase("DB") && action != null && action.equalsIgnoreCase("UpdateAndTransmitUserInfo") 
						&& reqInfo.size() > 1 
						&& ((String)(reqInfo.get(1))).equalsIgnoreCase("restartManager") ){
		//here we make the reqest to connect immediatly and check whether the 
		//manager is up or down
			sendNow = true;
		}
		if (!sendNow){
			storeConfig(reqArg, managerName, sendNow);
			return true;
		}
		// Unknown manager: a replayed file for it is deleted, since nothing can receive it.
		managerInfo = mi.getManagerlInfo(managerName);
		if (managerInfo == null) {
			if (sendNow && file !=null) {
				file.delete();
			}
			return false;
		}

		isRunning = managerInfo.isManagerRunning();
		
		isAuthenticationRequired = managerInfo.isAuthenticationRequired();
		proxyUserName = managerInfo.getProxyUserName();
		proxyPassword = managerInfo.getProxyPassword();
		urlString = managerInfo.getURL();

		// SSL defaults are installed at most once per instance, on the first https URL; as in
		// doTheSsl, they apply process-wide.
		if (urlString.startsWith("https:") && !isSslCheckDone) {
			isSslCheckDone = true;
			EgSSL ssl = EgSSL.getInstance();
			ssl.enableSSL();
			try {
				SSLContext sc = null;
				MyX509TrustManager xtm = new MyX509TrustManager();
				javax.net.ssl.KeyManager[] km = null;
				javax.net.ssl.TrustManager[] tm = { xtm };
				sc = sc.getInstance("SSL");
				sc.init(km, tm, new java.security.SecureRandom());
				javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				HostnameVerifier hnv = new MyHostnameVerifier();
				HttpsURLConnection.setDefaultHostnameVerifier(hnv);
			} catch (Exception e) {
				e.printStackTrace();
				// If SSL setup throws, a replayed file is deleted and the flag stays set, so later
				// https sends skip setup.
				if (sendNow &&file != null) {
					file.delete();
				}
				return false;
			}
		}
		try {
			// ClusterController is concatenated straight onto the stored URL string, with no
			// separator added.
			url = new URL(urlString + "ClusterController");
		} catch (MalformedURLException mu) {
			mu.printStackTrace();
			// A malformed URL marks a running manager as down and discards a replayed file.
			if(managerInfo.isManagerRunning()) {
				mi.resetManagerState(managerName, false);
			}
			if (sendNow) {
				if(file != null) {
					file.delete();
				}
			} else {
				storeConfig(reqArg, managerName, sendNow);
			}
			return false;
		}
		try {
       			// Goes through an HTTP proxy when the manager entry has one set and connects
       			// directly otherwise; the body is posted as application/octet-stream.
       			urlConnection = (HttpURLConnection) (managerInfo.isProxySet() ? url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(managerInfo.getProxyHost(), managerInfo.getProxyPort()))) : url.openConnection());
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
		urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
			// Proxy credentials are added only when authentication is required, a proxy is set,
			// and both user name and password are present.
			if (isAuthenticationRequired && managerInfo.isProxySet()) {
				if (proxyUserName != null && proxyPassword != null) {
					String encoding = encode(proxyUserName, proxyPassword);
					urlConnection.setRequestProperty("Proxy-Authorization", encoding);
				}
			}

			ArrayList arg = new ArrayList();
			arg.add(reqType);
			arg.add(reqInfo);
			// The request is handed over as the two-element list [reqType, reqInfo]; the
			// ConnectionThread carries out the exchange while this thread only waits on it.
			ConnectionThread ct = new ConnectionThread(urlConnection, true, null, false, null, arg, false);

			// checkForTimeout returns true when the ConnectionThread finished in time. After a
			// forced stop the code stays 0 and the data null, which fails the check below.
			boolean isTimeout = checkForTimeout(ct);
			int code = 0; ArrayList arrayList = null;
			if (isTimeout) {
				code = ct.code;
				arrayList = ct.data;
			}

			if (code != 200 || arrayList == null || arrayList.size() <= 0) {
        // Only a real response (code not 0) counts toward moving a replayed file; a timeout leaves
        // its counter unchanged.
        if(code!=0) {
            if(file !=null) {
              doFileStatus(file);
            }
        }
				// Thrown so the ConnectException handler marks the manager down and decides
				// whether to store the request.
				throw new ConnectException();
			} else {
				// On success a replayed file is removed, so the replay loop can move to the next
				// one.
				if(file !=null) {
					file.delete();
    		}
				if (!managerInfo.isManagerRunning()) {
					mi.resetManagerState(managerName, true);
				}
				if (!sendNow) {
					retrieveAndSendSavedConfig(managerName);
				}
      return true;
			}

		} catch (ConnectException ce) {
			// Stores only requests that have no file yet: an ordinary request, or a directly
			// posted EgEventIDRetrieve, which becomes an _AckHist file. Replayed files are already
			// on disk, and storeConfig refuses restartManager requests anyway.
			if ((!sendNow && file == null) || (sendNow && action != null && action.equals("EgEventIDRetrieve") && file == null)) {
				storeConfig(reqArg, managerName, sendNow);
			}
			if(managerInfo.isManagerRunning()) {
				mi.resetManagerState(managerName, false);
			}
			return false;
		} catch (IOException e) {
			// Same storing rule as above, but for I/O and other errors the manager's running state
			// is left unchanged.
			if ((!sendNow && file == null) || (sendNow && action != null && action.equals("EgEventIDRetrieve") && file == null)) {
				storeConfig(reqArg, managerName, sendNow);
			}
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			if ((!sendNow && file == null) || (sendNow && action != null && action.equals("EgEventIDRetrieve") && file == null)) {
				storeConfig(reqArg, managerName, sendNow);
			}
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception ex) {}
		}
	}

	/**
	 * Serializes a request into the manager data directory under a name built from the UTC date
	 * and the target manager, skipping requests that must not be replayed. restartManager requests
	 * are dropped, as are UpdateIni requests for eg_controls.ini or eg_dbase.ini. When this
	 * manager is the primary and the target is not, a replayed UpdateIni for any other ini except
	 * eg_udtests.ini, eg_db.ini or eg_newtests.ini is not stored; isIniDownloadRequired is set for
	 * the target instead.
	 */
	private void storeConfig(Vector clusterConfig, String managerName, boolean isFromFile) {
		EgManagersIniForManager managerIni = EgManagersIniForManager.getInstance();
		String primaryMgrIP = managerIni.getPrimaryManagerIP();
		String managerIP = managerIni.getManagerIP();
		EgDateInfo edt = new EgDateInfo();
		String reqType = (String) clusterConfig.get(0);
		Vector reqVector = (Vector) clusterConfig.get(1);

		//If the request is DB_restartManger, then we dnt store it.
		
		if (reqVector != null && reqVector.size() > 1){
			String action = (String)reqVector.get(0);
			if (reqType.equalsIgnoreCase("DB") && action != null && action.equalsIgnoreCase("UpdateAndTransmitUserInfo")
					&& ((String)reqVector.get(1)).equalsIgnoreCase("restartManager")){
				return;
			}
		}
		//Set this flag to trigger sync of config.
		EgConfigInfo.isConfigStoredForThisMgr.put(managerName,new Boolean(true));
		boolean getICConfig = false;
		if(reqType != null && reqType.equalsIgnoreCase("UpdateIni")) {
			String action = (String)reqVector.get(0);
			// Compares IP strings: true when this manager's IP equals the primary's and the target
			// name differs from the primary IP.
			if(!managerName.equals(primaryMgrIP) && managerIP.equals(primaryMgrIP)) {//this manager is the primary and the target is not
				if(isFromFile && action.indexOf("eg_udtests.ini")<0 && action.indexOf("eg_db.ini")<0  && action.indexOf("eg_newtests.ini")<0) {
					EgConfigInfo.isIniDownloadRequired.put(managerName,new Boolean(true));
					return;
				}
				else{
					if(isFromFile){
						// For the three listed ini files the request is still stored, and the
						// download flag is set only after the write below.
						getICConfig=true;
					}

				}
			}
			// Applies to every UpdateIni request; a request returned here has already set
			// isConfigStoredForThisMgr to true.
			if (action.indexOf("eg_controls.ini") > -1){
				return;
			}
			if (action.indexOf("eg_dbase.ini") > -1)
				return;
		}
		if(reqType != null && 
					(reqType.equalsIgnoreCase("syncUserAckAlarms") || 
					reqType.equalsIgnoreCase("syncUserAckVMAlarms") ||
					reqType.equalsIgnoreCase("clearUserAckAlarms")) ) {
			
		}
		String action = null;
		if(reqVector !=null && reqVector.size() >0) {
			action = (String) reqVector.get(0);
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			File f = new File(EgConfigInfo.egManagerDataDir);
			if (!f.exists()) {
				f.mkdir();
			}
			File file=null;
			// EgEventIDRetrieve requests get the _AckHist suffix. retrieveAndSendSavedConfig finds
			// both forms by suffix and reads the text before the first underscore as a numeric
			// timestamp.
			if(action != null && action.equals("EgEventIDRetrieve") ){
				file = new File(EgConfigInfo.egManagerDataDir+edt.egetUTCDate()+"_"+managerName + "_AckHist");
			}
			else 
				file = new File(EgConfigInfo.egManagerDataDir+edt.egetUTCDate()+"_"+managerName);
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			// The whole request Vector is written, so replay reads back the same [type, info]
			// shape and posts it through sendData.
			oos.writeObject(clusterConfig);
			oos.flush();
			oos.close();
			fos.close();
		} catch (Exception e) {
			// A failed write is printed and the streams closed; the exception does not reach the
			// caller.
			System.out.println("EXCEPTION " + e.toString());
			e.printStackTrace();
			try {
				if(oos !=null) {
					oos.close();
				}
				if(fos !=null) {
					fos.close();
				}
			} catch(Exception ex) {}
		}
		// Set after the write attempt, whether or not the write succeeded.
		if(getICConfig){
			EgConfigInfo.isIniDownloadRequired.put(managerName,new Boolean(true));
		}
	}
	
	/**
	 * Replays the files saved for one manager. Plain and _AckHist files go through sendData, then
	 * _IC files through ICClusterHelper, each group in file-name order. A group stops at its first
	 * failed send, so later files wait for the next call. Calling this creates and starts the
	 * replicator through getInstance if none exists yet.
	 */
	public static void retrieveAndSendSavedConfig(String managerName){
		Vector ackFileList = new Vector();
		Vector configFileList = new Vector();
		Vector temp = new Vector();
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		TransmitInfosToAllSMs replicator = TransmitInfosToAllSMs.getInstance();
		try {
			File f = new File(EgConfigInfo.egManagerDataDir);
			if (!f.exists()) {
				System.out.println("DATA DIR DOES NOT EXIST!");
				return;
			}

			String[] fileList = f.list();
			if (fileList == null)
				 return;

			/* The files are sent oldest first */
			ArrayList timeStampList = new ArrayList();
			ArrayList configFileArrayList = new ArrayList();
		
			String conf=null;
			String ackFileNameString = "_"+managerName+"_AckHist";
			// For manager mgr1, a file 123_mgr1 matches conf and 123_mgr1_AckHist matches the
			// AckHist suffix; 123_mgr1_IC matches neither and falls to the IC branch.
			conf = "_"+managerName;//managerName constant
			for (int i=0; i < fileList.length; i++) {
				if ( fileList[i].endsWith(conf) || ( fileList[i].endsWith(ackFileNameString) ) ){
					ArrayList tmp = new ArrayList();
					int indx = fileList[i].indexOf("_");
					// the file name starts with the timestamp
					if(indx >=0){
						String fileName = fileList[i].substring(0, indx);
						// -5 marks a name whose prefix before the first underscore is not a
						// number; such a file is still listed.
						long timeStamp = -5;
						try{
							timeStamp = Long.parseLong(fileName);
						}catch(Exception e){
							e.printStackTrace();
							}
						tmp.add(fileList[i]);
						tmp.add(new Long(timeStamp));
						timeStampList.add(tmp);
					}
				}
				/* IC files */
				else if (fileList[i].endsWith("_"+managerName+"_IC") ){
					ArrayList tmp = new ArrayList();
					int indx = fileList[i].indexOf("_");
					if(indx >=0){
						String fileName = fileList[i].substring(0, indx);
						long timeStamp = -5;
						try{
							timeStamp = Long.parseLong(fileName);
						}catch(Exception e){
							e.printStackTrace();
							}
						tmp.add(fileList[i]);
						tmp.add(new Long(timeStamp));
						configFileArrayList.add(tmp);
					}
				}
				//If the file Is "*Test" or "*Test_DD" or "*_cf" we need to delete it
				else if (fileList[i].endsWith("Test") ||  fileList[i].endsWith("Test_DD") || fileList[i].endsWith("_cf") ){
					try
					{
							File file = new File(EgConfigInfo.egManagerDataDir+fileList[i]);
							if ( file != null && file.exists())
								file.delete();
					}catch(Exception e){
							e.printStackTrace();
						}
				}
			}
			if(timeStampList != null && timeStampList.size() >0){
				EgSorter sorter = new EgSorter(timeStampList,2);
				ArrayList timeStamps = (ArrayList)sorter.sort(2,"Long", "asc");
				if (timeStamps != null) {
					for(int i=0; i < timeStamps.size(); i++) {
						ArrayList tmp = (ArrayList)timeStamps.get(i);
						if(tmp != null && tmp.size() >0){
							ackFileList.add((String)tmp.get(0));
						}
					} // endFor
				}
			}
			if(configFileArrayList != null && configFileArrayList.size() >0){

				EgSorter sorter = new EgSorter(configFileArrayList,2);
				ArrayList timeStamps = (ArrayList)sorter.sort(2,"Long", "asc");
				if (timeStamps != null) {
					for(int i=0; i < timeStamps.size(); i++) {
						ArrayList tmp = (ArrayList)timeStamps.get(i);
						if(tmp != null && tmp.size() >0){
							configFileList.add((String)tmp.get(0));
						}
					} // endFor
				}
			}

			int ackSize=ackFileList.size();
			int configFileSize=configFileList.size();
			if(ackSize == 0 && configFileSize == 0)
					return;

			// Collections.sort reorders the names as strings, replacing the timestamp order.
			// Prefixes of equal length sort by time, but 99_m, for example, sorts after 100_m.
			Collections.sort(ackFileList);
			Collections.sort(configFileList);

			File file;
			boolean success =false;
			for(int i=0; i<ackSize;i++) {
				try {
					file = new File(EgConfigInfo.egManagerDataDir+(String)ackFileList.get(i));
					if(file ==null) {
						continue;
					}
					// An empty file is deleted without being read.
					if(file.exists() && (file.length()==0)) {
						try {
							file.delete();
							continue;
						}catch(Exception e) {}
					}
					try{
						// A file that cannot be opened as an object stream is deleted and skipped.
						fis = new FileInputStream(file);
						ois = new ObjectInputStream(fis);
					} catch(Exception e){
						System.out.println("File is corrupted Going to delete ");
						if(ois!=null)
							ois.close();
						if(fis!=null)
							fis.close();
						file.delete();
						continue;
					}
					Object o = null;
					if(ois != null) {
						if((o = ois.readObject())!= null) {
							temp = (Vector) o;
						}

						ois.close();
						fis.close();
					}
					if(temp != null && temp.size()>0 ) {
						// isFromFile is true, so sendData posts the request directly and deletes
						// the file on success.
						success = replicator.sendData(managerName,temp,true, file);
					}
					// Stops at the first failed send so later files are not sent ahead of it; an
					// exception is printed instead, and the loop moves on.
					if(!success){
						break;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Cleared after each successful send; storeConfig sets it back to true when a new
				// request is saved.
				if(success){
					// Reset this flag to trigger sync of config.
					EgConfigInfo.isConfigStoredForThisMgr.put(managerName, new Boolean(false));
				}
			}
		//Now send the IC config
				for(int i=0; i<configFileSize;i++) {
					// Runs even when the loop above stopped at a failure.
					try {
					File configFile = new File(EgConfigInfo.egManagerDataDir+(String)configFileList.get(i));
					if(configFile == null){
						continue;
					}
					if(configFile.exists() && (configFile.length()==0)) {
						try {
							configFile.delete();
							continue;
						}catch(Exception e) {}
					}
					try{
						fis = new FileInputStream(configFile);
						ois = new ObjectInputStream(fis);
					} catch(Exception e){
						if(ois!=null)
							ois.close();
						if(fis!=null)
							fis.close();
						configFile.delete();
					}
					Object o = null;
					if(ois != null) {
						if((o = ois.readObject())!= null) {
							temp = (Vector) o;
						}
						ois.close();
						fis.close();
					}
					String command="";
					if(temp != null && temp.size()>0 ) {
						command= (String)temp.get(0);//this is also available in file name
						String from= (String)temp.get(1);
						String id= (String)temp.get(2);
						//get and send
						ICClusterHelper icc = new ICClusterHelper(command,from,id,configFile.getAbsolutePath());
						if(!icc.wasUploadSuccessful){
							break;
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
		}

			return;
		}catch(Exception e){
			e.printStackTrace();
			try {
				if(ois !=null)
					ois.close();
				if(fis !=null)
					fis.close();
			} catch(Exception ex) {}
		}
	}

	/**
	 * Builds a Basic Proxy-Authorization value: "user:password" passed through
	 * Base64Coder.encodeString and prefixed with "Basic ".
	 */
	private String encode(String proxyUserName, String proxyPassword){
		String encode = proxyUserName + ":" + proxyPassword;
		encode = Base64Coder.encodeString(encode);
		encode = "Basic "+encode;
		return encode;
	}
	/*
	 * Waits for the connection thread to finish
	 * Returns true when thread term'ted
	 * Returns false if forced term
	 */
	private boolean checkForTimeout(ConnectionThread rt) {
		// Polls the ConnectionThread's done flag against getResponseCodeTimeout from a manager
		// EgConfigInfo, sleeping 100 ms at a time and shortening the last sleep to the time left.
		// With a timeout of 250 it sleeps 100, 100, then 50, and at 250 ms it interrupts and stops
		// the thread and returns false. Shutdown also returns false, so the caller's isTimeout
		// actually means finished in time.
		EgConfigInfo eci = new EgConfigInfo("manager");
		long getResponseCodeTimeout = eci.getResponseCodeTimeout;
		long currentWaitTime = 0;
		long incr = 100;
		while(!EgConfigInfo.todie) {
			suspendForPeriod(incr);
			if(rt.done) {
				return true;
			}
			currentWaitTime += incr;
			if(currentWaitTime >= getResponseCodeTimeout) {
				rt.interrupt();
				Thread.currentThread().yield();
				rt.stop();
				return false;
			}
			incr = incr < (getResponseCodeTimeout - currentWaitTime) ? incr : getResponseCodeTimeout - currentWaitTime;
		}
		return false;
	}
	private void suspendForPeriod(long period) {
  		// sleep is static, so this pauses the calling thread, which for replay calls may not be
  		// the replicator; interrupts are ignored.
  		if (EgConfigInfo.todie)
			return;
		// wait the given millisecs
		try {
      			sleep(period);
    		} catch (InterruptedException ie) {
		}
	}
	/**
	 * Probes a manager with a GET to its ClusterController and records the outcome through
	 * resetManagerState. The manager counts as up only for HTTP 200 with a non-empty reply list,
	 * and as down for anything else, including any exception. SSL defaults come from doTheSsl,
	 * guarded by the static isSslDone.
	 */
	private boolean isManagerUp(String managerName, EgManagersIniForManager mi) {
		
		URL url = null;
		EgManagerInfo managerInfo = null;
		String urlString = null;
		boolean isAuthenticationRequired = false;
		String proxyUserName = null;
		String proxyPassword = null;
		
		managerInfo = mi.getManagerlInfo(managerName);
		isAuthenticationRequired = managerInfo.isAuthenticationRequired();
		
		proxyUserName = managerInfo.getProxyUserName();
		proxyPassword = managerInfo.getProxyPassword();
		urlString = managerInfo.getURL();

		if (!isSslDone && urlString.indexOf("https:") >= 0) {
			doTheSsl();
			isSslDone = true;
		}
		HttpURLConnection  conn = null;
		try {
			url = new URL(urlString + "ClusterController");
		} catch ( MalformedURLException mu) {
			return false;
		}
		try {
			conn = (HttpURLConnection) (managerInfo.isProxySet() ? url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(managerInfo.getProxyHost(), managerInfo.getProxyPort()))) : url.openConnection());
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type","text/html");

    			if(isAuthenticationRequired && managerInfo.isProxySet()) {
				if(proxyUserName != null && proxyPassword != null) {
					String encoding = encode(proxyUserName, proxyPassword);
					conn.setRequestProperty("Proxy-Authorization", encoding);
				}
			}

			// The connection is opened here, before the ConnectionThread takes it over.
			conn.connect();

		     	ConnectionThread ct = new ConnectionThread(conn, false, true);

			boolean isTimeout = checkForTimeout(ct);
			int code = 0; ArrayList arrayList = null;
			if(isTimeout) {
				code = ct.code;
				arrayList = ct.data;
			}

			if (code != 200 || arrayList == null) {
				throw new ConnectException();
			} else if (arrayList.size() <= 0) {
				mi.resetManagerState(managerName, false);
				return false;
			}
			mi.resetManagerState(managerName, true);
			return true;
		} catch (ConnectException ce) {
			mi.resetManagerState(managerName, false);
			return false;
		} catch (IOException ie) {
			mi.resetManagerState(managerName, false);
			return false;
		} catch (Exception ie) {
			mi.resetManagerState(managerName, false);
			return false;
		}
	}
}
