/*
 * Opens a TCP connection to one host and port on its own daemon thread, started by the
 * constructor, and reads the first line the server sends. It records whether that line is a Lotus
 * Domino SMTP greeting; callers poll done, then read status and isDominoMailServer. cleanup closes
 * the reader and then the socket, ignoring errors from either.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DominoMailServerHelperThread extends Thread
{
	private String hostIp;
	private int portNo;
	public Socket sd;
	private BufferedReader br; 
	public int timeOut;
	public boolean status;
	public boolean done;
	public boolean isDominoMailServer=false;

	public DominoMailServerHelperThread(String host,int port,int timeOut)
	{  
		hostIp=host;
		portNo=port;
		this.timeOut=timeOut;
		setName("DominoMailServerHelperThread");
		setDaemon(true);
		start();
	}
	
	public void run(){
		if (EgConfigInfo.todie) return;
		try{
			sd=new Socket();
	    		// The connect timeout is a quarter of timeOut but at least 400 ms: 2000 gives 500
	    		// and 1000 gives 400. Reads then wait up to the full timeOut.
	    		int connTimeOut=timeOut/4;
	    		if (connTimeOut < 400){
	        		connTimeOut = 400;
			}
			sd.connect(new InetSocketAddress(hostIp,portNo),connTimeOut);
 			sd.setSoTimeout(timeOut);
 		}
		catch (Exception ex){
			status = false;
		     	done = true;
		     	cleanup();
		     	return;
      		}
      		// Once connected, status stays true even when the greeting does not match; only a
      		// failed read sets it back to false.
      		status = true;
      		try{
			br=new BufferedReader(new InputStreamReader(sd.getInputStream()));
			String l = null;
			if(br!=null)
			l = br.readLine();
			// the SMTP greeting identifies a Lotus Domino server
			if((l != null && l.indexOf("ESMTP")>=0) && ((l != null && l.indexOf("Lotus Domino")>=0))){
				isDominoMailServer=true;
			}
      			done =true;
      			cleanup();
   		}
   		catch( Exception e ){
   			status=false;
    			done=true;
    			cleanup();
   		}
 	}
	
	public void cleanup(){
    	try{
    		if(br !=null)
       		br.close();
    	}
    	catch(Exception eignore){
    	}try{
       		if (sd != null)
        	sd.close();
    	}
    	catch(Exception eignore){
    	}

	}	
}
