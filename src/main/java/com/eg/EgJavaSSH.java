/*
 * Holds a host, port and credentials and hands one command to a worker thread: SSHThread, or
 * SSHThreadUsingJSCH for executeCommandWithHighSecure. The caller then blocks in a polling loop
 * until the worker's done flag is set or timeOut milliseconds pass. Output is returned only when
 * the worker finished in time and its data list holds at least two entries; otherwise the result
 * is null.
 */
package com.eg;

import java.util.ArrayList;

/****
 * Runs a command on a remote host over SSH, giving up after a timeout.
 ****/
public class EgJavaSSH {
    String hostName = "";
    String userName = "";
    String pass = "";
    String cmd = "";
    int port = 22;
    /**
     * Milliseconds, one minute by default; the constructors that take a timeout get seconds and
     * multiply by 1000, so 5 becomes 5000.
     */
    public long timeOut = EgConfigInfo.msecPerMin * 1L;

    public EgJavaSSH(String rServer, int port, String userName, String password) {
        hostName = rServer;
        this.port = port;
        this.userName = userName;
        pass = password;
    }

    public EgJavaSSH(String rServer, int port, String userName, String password, long timeOut) {
    	this.hostName = rServer;
    	this.port = port;
    	this.userName = userName;
    	this.pass = password;
    	this.timeOut = timeOut*1000;
    }
    
    public EgJavaSSH(String rServer, String port, String userName, String password, long timeOut) {
    	this.hostName = rServer;
    	int newPort = 22;
    	try{
    		// A port that isn't a number falls back to 22.
    		newPort = Integer.parseInt(port);
    	} catch(Exception ex){
    		// do nothing.
    	}
    	this.port = newPort;
    	this.userName = userName;
    	this.pass = password;
    	this.timeOut = timeOut*1000;
    }
    
    // run the command in a thread and poll until it finishes or times out.
    public ArrayList executeCommand(String cmd) {
    	
    	// Strips one leading and one trailing double quote, so "\"ls -l\"" becomes ls -l.
    	if(cmd.startsWith("\"")) cmd = cmd.substring(1);
    	if(cmd.endsWith("\"")) cmd = cmd.substring(0,cmd.length()-1);
        SSHThread thd = new SSHThread(hostName, userName, pass, port);
        thd.setTimeOut(timeOut);
        thd.executeCommand(cmd);
        // True means the worker finished before the limit, so data is read only in that case.
        boolean timeoutHappen = checkForTimeout(thd);
        ArrayList cmddata = null;
        if (timeoutHappen) {
        	cmddata = thd.data;
        }
        // Fewer than two entries counts as failure; the connection is closed on both paths.
        if ((cmddata != null) && (cmddata.size() >= 2)) {
        	thd.closeConnection();
            return cmddata;
        }
        else {
            thd.closeConnection();
            return null;
        }
    }

    
    // run the command in a thread and poll until it finishes or times out.
    public ArrayList executeCommandWithHighSecure(String cmd) {
    	if(cmd.startsWith("\"")) cmd = cmd.substring(1);
    	if(cmd.endsWith("\"")) cmd = cmd.substring(0,cmd.length()-1);
    	SSHThreadUsingJSCH thd = new SSHThreadUsingJSCH(hostName, userName, pass, port);
        thd.setTimeOut(timeOut);
        thd.executeCommand(cmd);
        boolean timeoutHappen = checkForTimeout2(thd);
        ArrayList cmddata = null;
        if (timeoutHappen) {
        	cmddata = thd.data;
        }
        if ((cmddata != null) && (cmddata.size() >= 2)) {
        	return cmddata;
        }
        else {
       		return null;
        }
    }
    /**
     * Polls the worker every 250 ms, with the last step shortened so the total wait equals timeOut
     * exactly. At the limit the thread is interrupted and false is returned. For
     * example, timeOut = 600 waits 250, 250 and then 100.
     */
    private boolean checkForTimeout2(SSHThreadUsingJSCH thd) {
    	long totalWait = 0;
    	
    	long step = 250L; // milliseconds
    	boolean val = true;
    	while (step > 0) {
    		suspendForPeriod(step);
    		if (thd.done) break;
    		totalWait = totalWait+step;
    		if (totalWait >= timeOut) {
    			thd.interrupt();
    			Thread.currentThread().yield();
    			val = false;
    			break;
    		}
    		if ((timeOut - totalWait) < step) step = timeOut - totalWait;
    	}
    	if (step <= 0) {
    		thd.interrupt();
    		Thread.currentThread().yield();
    		val = false;
    	}
    	

    	return val;
    }    
    
    /**
     * Same polling as checkForTimeout2, for SSHThread. The first check comes after a full 250 ms
     * sleep, so even a command that finishes at once costs that long; timeOut = 5000 allows up to
     * 20 polls.
     */
    private boolean checkForTimeout(SSHThread thd) {
    	long totalWait = 0;
    	
    	long step = 250L; // milliseconds
    	boolean val = true;
    	while (step > 0) {
    		suspendForPeriod(step);
    		if (thd.done) break;
    		totalWait = totalWait+step;
    		if (totalWait >= timeOut) {
    			thd.interrupt();
    			Thread.currentThread().yield();
    			val = false;
    			break;
    		}
    		if ((timeOut - totalWait) < step) step = timeOut - totalWait;
    	}
    	if (step <= 0) {
    		thd.interrupt();
    		Thread.currentThread().yield();
    		val = false;
    	}
    	

    	return val;
    }
    
   
    
    /**
     * Sleeps until a wall-clock deadline, sleeping again for the remainder if woken early;
     * interrupts are ignored.
     */
    private void suspendForPeriod(long amount) {
    	long endTime = System.currentTimeMillis()+amount;
    	while (amount > 0) {
    		try{Thread.sleep(amount);}catch(Exception ex){}
    		amount = endTime - System.currentTimeMillis();
    	}
    }

    public static void main(String args[]) {
        if (args.length < 4) {
            System.out.println("Usage: java EgJavaSSH <ip> <port> <user> <pass>");
            System.exit(-1);
        }
        // The port is parsed from text, and the timeout of 5 seconds becomes 5000 ms.
        EgJavaSSH ssh = new EgJavaSSH(args[0], args[1], args[2], args[3], 5);
        ArrayList data = ssh.executeCommand("hostname");
        System.out.println(data);
    }
}
