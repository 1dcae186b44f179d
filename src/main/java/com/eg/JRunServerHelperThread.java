/*
 * Probes one host and port on its own thread, which the constructor starts at once. It connects
 * with a shortened connect timeout, sends a bare HTTP request and scans the response for the first
 * Server header. Callers poll the public done flag, then read status, which becomes true once the
 * connection succeeds, and isJRun, which is set when that header contains the text tested below.
 * The sockets and streams are closed through cleanup on every path after the initial shutdown
 * check.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class JRunServerHelperThread extends Thread {

        private String hostIp;
        private int portNo;
        public Socket sd;
        private int timeOut;
        private PrintWriter pw;
	private BufferedReader br;
        public boolean status;
        public boolean done;
        public boolean isJRun=false;

        public JRunServerHelperThread(String hip, int port,int timeout) {
                hostIp = hip;
                portNo = port;
                timeOut = timeout;
                setName("JRunServerHelperThread");
                start();
        }

        @Override
        public void run() {
                // Skip the probe once the agent is shutting down
                if (EgConfigInfo.todie) return;
	 
                try {
                        sd = new Socket();
                        // The connect step gets a quarter of the timeout, with a floor of 400 ms:
                        // 250 gives 62, which is raised to 400, while 4000 gives 1000. Each later
                        // read may block for the full timeout.
                        int tmTimeout = timeOut / 4;
                        if (tmTimeout < 400) 
                        	tmTimeout = 400;
                        sd.connect(new InetSocketAddress(hostIp, portNo), tmTimeout);
                        sd.setSoTimeout(timeOut);
                } catch (Exception e) {
                        status = false;
                        done = true;
			cleanup();
                        return;
                }

		// Status reflects only whether the port is reachable, so a port that answers without a
		// matching header still reports true.
		status = true; 
		try {
			pw = new PrintWriter(sd.getOutputStream(), false);
			pw.print("GET / HTTP/1.0" + "\r\n" + "\r\n");
			pw.flush();

			br = new BufferedReader(new InputStreamReader(sd.getInputStream()));
			String addr = null;
			String buff = null;
			if (br != null) {
				buff= br.readLine();
				while (buff != null) {
					try{
						if (buff.startsWith("Server:")) {
							addr = buff;
							break;
						}
						else if (buff.startsWith("Content-Location")) {
							String location = buff;
						}
						buff = br.readLine();
						// The shutdown flag is checked again between header lines, so a long
						// response cannot hold the probe open.
						if (EgConfigInfo.todie) {
							status = false;
							done = true;
							cleanup();
							return;
						}
					}
					catch (Exception e) {
						// A read timeout or I/O error ends the scan but leaves status true and
						// keeps any header already found.
						break;
					}
				}
			}
                        if (addr != null) {
				if (addr.indexOf("JRun") >= 0 ) {
					isJRun = true;
				}
                        }
                } catch (Exception e) {
                        status = false;
		}
                done = true;
		cleanup();
	}

	/**
	 * Each close has its own try, so a failure on one resource still lets the others close.
	 */
	public void cleanup() {
                try {
                        if(pw!=null) pw.close();
                } catch (Exception e) {
                }
		try {
			if (br != null) br.close();
		} catch (Exception e) {
		}
                try {
			if (sd != null) sd.close();
                } catch (Exception e) {
                }
        }
}
