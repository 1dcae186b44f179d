package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

/**
*  class MsXSrvDisvHelperThread thread checks the connection with the given host ip 
*  on the given port no 
*/

public class MsXSrvDisvHelperThread extends Thread {
	private String hostIp;
	private int portNo;
	public Socket sd;
	private int timeOut;
	private BufferedReader br;
	public boolean status;
	public boolean done;
	public boolean isMsXServer = false;
    
	/**
	 * The thread starts itself as a daemon from the constructor, so constructing it begins the
	 * probe.
	 */
	public MsXSrvDisvHelperThread(String  hostIp,int portNo,int timeOut) {
		this.hostIp = hostIp;
		this.portNo = portNo;
		this.timeOut = timeOut;
		
		setDaemon(true);
		start();
	}
	/**
	* run method makes a connection with the given host ip on given port number 
	* reads information from the connection port.
	*/
	public void run() {
		try{
			sd = new Socket(hostIp,portNo);
			// The timeout applies to reading the banner, not to the connect.
			sd.setSoTimeout(timeOut); 
		}catch(Exception e) {
			status =  false;
			done = true;
			cleanup(); 
			return;
		}
		// True once connected; reset to false if reading the banner throws.
		status = true;
		try {
			br  =  new BufferedReader(new InputStreamReader(sd.getInputStream())); 
			String tmp = null;
			if(br!=null){
		    	    tmp = br.readLine();
			}
			// Only the first line the server sends is checked for "Microsoft SMTP MAIL".
			if(tmp != null && tmp.indexOf("Microsoft SMTP MAIL")>=0){
				isMsXServer = true;
			}
			// done is set before cleanup, so a poller may read the result while the socket is
			// still closing.
			done = true;
			cleanup(); 
		} catch(Exception e) {
			status =  false;
			done = true;
			cleanup(); 
		}	
	} 
    	public void cleanup(){
		try{
		    	if(br!=null){br.close();}
		   }catch(Exception ex){}
		   try{
		   	if(sd!=null){sd.close();}
		   }catch(Exception ex){}
	}
}
