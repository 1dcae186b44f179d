/*
 * Uploads a test class file to managers over HTTP POST and records which managers missed it. The
 * four-argument constructor uploads synchronously to one named manager. The two-argument
 * constructor starts a daemon thread whose run method pushes the file to every other manager, but
 * only when this one is primary. Each failed push from run is serialized to a file under the
 * manager data directory and flagged in EgConfigInfo.isConfigStoredForThisMgr. uploadICTestClass
 * writes the request body, then waits for the response code through a ConnectionThread polled by
 * checkForTimeout.
 */
package com.eg;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

public class ICClusterHelper extends Thread {
	private static String fileSeparator = System.getProperty("file.separator");
    private String testClassFileName = null;
    private String testType = null;
    /**
     * Set only by the four-argument constructor; run keeps a separate local result for each
     * manager.
     */
    public boolean wasUploadSuccessful = false;
    
	public ICClusterHelper (String testClassFileName, String testType) {
		this.testClassFileName = testClassFileName;
		this.testType = testType;
		setName("ICClusterHelper");
		setDaemon(true);
		start();
    }
	
	/**
	 * This constructor never calls start, so run does not execute; the upload happens on the
	 * caller's thread before the constructor returns.
	 */
	public ICClusterHelper (String testClassFileName, String testType, String managerName ,String storedFileName) {
		setName("ICClusterHelper");
		setDaemon(true);
		this.testClassFileName = testClassFileName;
		this.testType = testType;
		
		EgManagersIniForManager managersIniInfo = EgManagersIniForManager.getInstance ();
		EgManagerInfo managerInfo = managersIniInfo.getManagerlInfo (managerName);
		wasUploadSuccessful = uploadICTestClass (managerInfo);
		// The map value is true while a manager has stored work pending, and false once an upload
		// to it succeeds.
		if (wasUploadSuccessful == false) {
			EgConfigInfo.isConfigStoredForThisMgr.put (managerInfo.getManagerIP(), new Boolean(true));
		} else {
			try {
				EgConfigInfo.isConfigStoredForThisMgr.put (managerInfo.getManagerIP(), new Boolean(false));
				// The file named by storedFileName is deleted only after a successful upload, so
				// on failure it stays on disk.
				File storedFile = new File (storedFileName);
				if (storedFile.exists() == true) {
					storedFile.delete();
				}
			} catch (Exception ex) {}
		}
    }
	
	public void run() {
		if (EgConfigInfo.todie == true) {
			return;
		}
		// Waits three seconds before contacting managers; todie is checked again inside the loop
		// so shutdown can end the round between managers.
		try{Thread.sleep (3000);} catch (Exception ex) {}
		
		EgManagersIniForManager managersIniInfo = EgManagersIniForManager.getInstance ();
		if (managersIniInfo.isPrimaryManager() == false)
			return; //not the primary manager
		
		ArrayList secondaryManagers = managersIniInfo.getOtherManagers ();
		if (secondaryManagers == null) {
			return;
		}
		
		Vector storedVector = null;
		for (int i = 0; i < secondaryManagers.size(); i++) {
			if(EgConfigInfo.todie == true) {
				return;
			}
			EgManagerInfo managerInfo = 
				managersIniInfo.getManagerlInfo ((String)secondaryManagers.get(i));
			
			boolean wasUploadSuccessful = uploadICTestClass (managerInfo);
			if (wasUploadSuccessful == false) {
				// The stored record order is file path, test type, manager host; anything reading
				// these files depends on that order.
				storedVector = new Vector ();
		    	String managerHost = managerInfo.getManagerIP();
		    	storedVector.add (testClassFileName);
		    	storedVector.add (testType);
		    	storedVector.add (managerHost);
		    	storeInfo (managerHost, storedVector);
		    	EgConfigInfo.isConfigStoredForThisMgr.put (managerHost, new Boolean(true));
			}
		}

	}
	
	/**
	 * The request body is testType$fileName$length$ followed by the raw file bytes: a 2048-byte
	 * Foo.class of type X is sent as X$Foo.class$2048$ and then the 2048 bytes. Returns true only
	 * when HTTP 200 is read before the timeout; any other code, a timeout or an I/O error gives
	 * false.
	 */
	public synchronized boolean uploadICTestClass (EgManagerInfo managerInfo) {	    
	    File file = new File (testClassFileName);
	    if (file.exists() == false) {
        }
		String managerHost = managerInfo.getManagerIP(); //maybe the managerIP is ip address or hostname
		int managerPort = managerInfo.getManagerPort();
		String address = managerInfo.getURL() + "com.eg.ICTestDownLoader";
		boolean isSSL = managerInfo.isSSL();
		boolean isProxySet = managerInfo.isProxySet();
		boolean isSSLEncyptionSet = managerInfo.isEncryptionRequired();
		
		String proxyHost = managerInfo.getProxyHost();
		int proxyPort = managerInfo.getProxyPort();
		String proxyUserName = managerInfo.getProxyUserName();
		String proxyUserPassword = managerInfo.getProxyPassword();
			    
	    boolean isAuthenticationSet = managerInfo.isAuthenticationRequired();
	    URL url = null;
	    try {
	    	url = new URL (address);
	    } catch(MalformedURLException murex) {
	    	murex.printStackTrace();
	    	return false;
	    }
	    
	    HttpURLConnection retURLConn = null;
	    DataOutputStream dataOs   = null;
	    FileInputStream fileInStr = null;
	    
	    try {
	    	retURLConn = (HttpURLConnection)(isProxySet ? url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort))) : url.openConnection());
	    	retURLConn.setRequestMethod ("POST");
	    	retURLConn.setDoOutput(true);    //optional
            retURLConn.setDoInput (true);    //optional
	    
            String mimeType ="application/octet-stream";//binary upload
            retURLConn.setRequestProperty ("Content-Type", mimeType);
		
            if (isProxySet == true) {
            	if (isAuthenticationSet == true) {
            		//fetch the user password and user name from the proxy credentials
            		retURLConn.setRequestProperty ("Proxy-Authorization", 
            				encode (proxyUserName, proxyUserPassword));
            	}
            }
            
            dataOs = new DataOutputStream (retURLConn.getOutputStream());
            //write test type
            dataOs.write (testType.getBytes());
            dataOs.write ("$".getBytes());
            
            String fileName = file.getName();
            //write the file name
            dataOs.write (fileName.getBytes());
            dataOs.write ("$".getBytes());
            
            long  fileLen  = file.length();
            String fileLengthStr = fileLen + "";
            //write the file len
            dataOs.write (fileLengthStr.getBytes());
            dataOs.write ("$".getBytes());
            
            fileInStr = new FileInputStream (file);
            int totalReadLen = 0;
            
            byte buffer[] = new byte[1024];
            int len = 0;
            while ((len = fileInStr.read(buffer)) != -1) {
        		dataOs.write (buffer, 0, len);
            	totalReadLen += len;
            }

   
            // Closing the output stream ends the request body; the response code is then read on a
            // separate ConnectionThread, so a manager that does not reply holds this thread only
            // until the timeout.
            dataOs.close();
            retURLConn.connect();
            
            ConnectionThread connThread = new ConnectionThread (retURLConn, false);
	     
    	    boolean isResponseCodeObtained = checkForTimeout (connThread);
    	    
    	    // Stays 0 on timeout, and 0 is not HTTP_OK, so a timed-out upload counts as a failure.
    	    int responseCode = 0;
    	    if (isResponseCodeObtained == true)
    	    	responseCode = connThread.code;
		   
		    String responseMsg = null;
		    if (responseCode != HttpURLConnection.HTTP_OK) {
		    	//the caller stores this info so that the other manager can
		    	//get this info the next time around
	        	return false;
		    }
		    retURLConn.disconnect();
		    return true;
	    }catch(ConnectException cex) {
	    	cex.printStackTrace();
	    	return false;
	    }catch(IOException ioexception) { 
	    	ioexception.printStackTrace();
    	    return false;
	    } finally {
		    try {
		    	if (fileInStr != null)
		    		fileInStr.close();
		    } catch (Exception ex) {}
		    try {
		    	if (dataOs != null)
		    		dataOs.close();
		    }catch (Exception ex) {}
	    }
	}
	
	private void storeInfo (String managerHost, Vector storedVector) {
    	EgDateInfo egdataInfo      = new EgDateInfo ();
    	FileOutputStream fos	   = null;
    	ObjectOutputStream ios	   = null;
    	try {
	   		// Only the last directory level is created; the file name joins the egetUTCDate value,
	   		// the manager host and _IC.
	   		File egmdata	 = new File (EgConfigInfo.egManagerDataDir);
	   		if ((!egmdata.exists()) ) {  
	   			egmdata.mkdir();
	   		}

	   		File f = new File (EgConfigInfo.egManagerDataDir
	   				+ egdataInfo.egetUTCDate() + "_"+managerHost + "_IC");
	   		
			fos = new FileOutputStream(f);
			ios = new ObjectOutputStream (fos);
			ios.writeObject(storedVector);
			ios.flush();
			ios.close();
			fos.close();
	   		
	    	}catch(Exception ioexp){
	    		try{
	    			if (ios != null)
	    				ios.close();
	    			if (fos != null)
	    				fos.close();
	    		}catch(Exception ex1){}
	    	}
    }
	
	private synchronized String encode (String username, String password) {
		String encoding = Base64Coder.encodeString (username+":"+password);
		encoding = "Basic "+encoding;
		return encoding;
  }
	
	/**
	 * Polls connThread.done every 250 ms and shortens the last wait so the total never passes the
	 * timeout. With a 600 ms timeout it sleeps 250, 250 and then 100 ms; at 600 ms it interrupts
	 * and stops the thread and returns false. Once todie is set it returns false without waiting
	 * further.
	 */
	private synchronized boolean checkForTimeout(ConnectionThread connThread){
	    long period = 250;
	    long totalTime = 0;
	    EgConfigInfo ec = new EgConfigInfo("manager");
	    long timeout = EgConfigInfo.getResponseCodeTimeout;
	    
	   	while (EgConfigInfo.todie == false) {
	    	suspendForPeriod(period);
	    	if (connThread.done == true)
	    		return true;
	    	totalTime += period;
	    	if (totalTime >= timeout) {
	    		connThread.interrupt();
	    		Thread.currentThread().yield();
	    		connThread.stop();
	    		connThread = null;
	    		return false;
	    	}
	    	period = 250;
	   		// don't wait too long if we are nearly out of time
		   	if (timeout-totalTime < period) {
		   		period = timeout - totalTime;
		   	}
	   }
	   return false;
	}
	
	/**
	 * sleep is static, so it pauses the calling thread, which is the constructor's caller when the
	 * four-argument constructor uploads.
	 */
	private synchronized void suspendForPeriod(long period) {
		if (EgConfigInfo.todie == true) {
	    	return;
	    }
	    try {
	    	sleep(period);
	    } catch (InterruptedException ex){}

	}
	
}
