/*
 * Runs one remote command over SSH on its own daemon thread using the ch.ethz.ssh2 library. A
 * caller builds the object, may call setTimeOut, then calls executeCommand(cmd), which stores the
 * command and starts the thread. run opens the connection and tries password login, then key-file
 * login on a fresh connection. It runs the command and collects stdout and then stderr lines into
 * data. The caller polls the public done flag and then reads data; the connection is closed when
 * run ends.
 */
package com.eg;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SSHThread extends Thread{
    private String hostName = "";
    private String userName = "";
    private String password = "";
    private int port = 22;
    private String cmd = "";
    private Connection conn = null;
    /**
     * Used as both the TCP connect timeout and the key-exchange timeout in connect(); defaults to
     * EgConfigInfo.msecPerMin.
     */
    private int timeOut = (int)(EgConfigInfo.msecPerMin*1);
    /**
     * Marks completion, not success: it is also set when the connection fails or an exception ends
     * run, so callers should check data as well.
     */
    public boolean done = false;
    /**
     * After a completed run this holds two lists, stdout lines at index 0 and stderr lines at
     * index 1. It is an empty list if the connection or login failed, and null if run never
     * reached the command.
     */
    public ArrayList data = null;

    public SSHThread(String hostName,String userName,String password,int port){
        this.hostName = hostName;
        this.userName = userName;
        this.password = password;
        this.port = port;
        setName("SSHThread");
    }

    public SSHThread(String hostName,String userName,String password){
        this.hostName = hostName;
        this.userName = userName;
        this.password = password;
        this.port = 22;
        setName("SSHThread");
    }

    /**
     * The long is cast to int, so values above Integer.MAX_VALUE wrap around.
     */
    public void setTimeOut(long timeOut){
        this.timeOut = (int)timeOut;
    }

    public void closeConnection(){
	  if (conn != null)
	      conn.close();
    }

    public void executeCommand(String cmd){
        this.cmd = cmd;
      // setDaemon must come before start() or Thread throws IllegalThreadStateException; as a
      // daemon the thread does not keep the JVM alive. A second call on the same object fails in
      // start().
      setDaemon(true);
        start();
    }

    public void connect(){
        try{
            // Port 22 uses the library's single-argument constructor; any other port is passed
            // explicitly.
            if(port == 22)
                conn = new Connection(hostName);
            else
                conn = new Connection(hostName,port);
            conn.connect(null, timeOut, timeOut);
        }catch(Exception e){
            System.out.println("[SSHThread]Failed to establish a ssh connection with server :"+hostName+" "+e);
            // Setting done here is what lets the private executeCommand return right after
            // connect() without trying to log in.
            done  = true;
	    if (conn != null)
		conn.close();
        }
    }

    public void run(){
        // If the shutdown flag is already set, nothing runs: done stays false and data stays null.
        if (EgConfigInfo.todie) return;
        try {
            executeCommand();
            done = true;
        } catch (Exception e) {
            System.out.println("Exception occured during command execution"+e);
            done = true;
	    return;
        }
		finally {
			closeConn();
		}
    }

	private void closeConn(){
      try {
      		if(conn != null){
      			conn.close();
      		}
      } catch (Exception e) {
		}
	}

    private void executeCommand() {
    // Created before connecting so data is a non-null, empty list even when connecting or login
    // fails.
    data = new ArrayList(2);
        try{
            ArrayList stdOut = new ArrayList();
            ArrayList stdErr = new ArrayList();
            connect();
      if (done) return;
            /* Authenticate */
            boolean isAuthenticated = false;
            try {
              isAuthenticated = conn.authenticateWithPassword(userName,password);
            } catch (Exception npe) {
              isAuthenticated = false;
            }

            // fall back to key based authentication on a fresh connection
            if (isAuthenticated == false){
		// Key login is tried on a new connection after closing the one used for the password
		// attempt. If the reconnect fails, the key call throws, and that is treated as a failed
		// login.
		closeConn();
		connect();
                // Private key file is read from lib/id_rsa under the install directory.
                File keyfile = new File(EgInstallInfo.getInstallDir()+"/lib/id_rsa");
                String keyfilePass = "<KEY_PASSPHRASE>";
                try{
                    isAuthenticated = conn.authenticateWithPublicKey(userName, keyfile, keyfilePass);
                }catch (Exception e){
		    e.printStackTrace();
                    isAuthenticated = false;
                }
            }

            // This exception is caught by the outer catch below, so data stays empty and run still
            // marks done.
            if (isAuthenticated == false)
                throw new IOException("Authentication failed.");

        /* Create a session */
            Session sess = conn.openSession();
        sess.execCommand(cmd);

            // StreamGobbler drains the session stream on its own worker thread, so reading stdout
            // fully before stderr does not stall on a full stderr buffer. Each stdout line is also
            // echoed to the console.
            BufferedReader br = new BufferedReader(new InputStreamReader(new StreamGobbler(sess.getStdout())));
            // Both read loops stop early once EgConfigInfo.todie is set, which can leave the lists
            // partial.
            while (EgConfigInfo.todie == false) {
		    String line = br.readLine();
		    if (line == null) break;
		    System.out.println(line);
		    stdOut.add(line);
		}
            BufferedReader errBr = new BufferedReader(new InputStreamReader(new StreamGobbler(sess.getStderr())));
            while (EgConfigInfo.todie == false) {
		    String line = errBr.readLine();
		    if (line == null) break;
		    stdErr.add(line);
		}

            // stdout must go in first and stderr second; readers rely on that index order.
            data.add(stdOut);
            data.add(stdErr);
            try{
                errBr.close();
            }catch(Exception e){
            }
            try{
                br.close();
            }catch(Exception e){
            }
        }catch(Exception e){
            System.out.println("Exception occured during command execution :"+e);
        }
    }

    public static void main(String[] args){
        try{
            String hostName = args[0];
            String userName = args[1];
            String password = args[2];
            // The password argument is expected encrypted and is decrypted with EgCrypt before
            // use. Any failure here, such as missing arguments or a non-numeric port, prints the
            // usage line.
            String plainPassword = EgCrypt.decrypt(password);
            String cmd = args[3];
            int portNo = Integer.parseInt(args[4]);
            SSHThread sshThread = new SSHThread(hostName,userName,plainPassword,portNo);
            sshThread.executeCommand(cmd);
        }catch(Exception e){
            System.out.println("java SSHThread HostIp username password Command portNo");
        }
    }
}
