/*
 * Finds an SAP Web Dispatcher by parsing a fixed-order option string and reading URL suffixes from
 * eg_tests.ini. For each requested port it requests host:port/suffix over HTTP and/or HTTPS. Each
 * request runs on an inner helper thread, which doesConnectionExist polls with growing sleeps up
 * to a time budget. A probe counts as found when the Server header contains "ICM". The result is a
 * format header line plus at most one entry, because the search stops at the first combination
 * that succeeds. The swdt field holds the current helper, so probes run one after another.
 */
package com.eg;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SapWebDispatcherDiscovery {

	/**
	 * The -timeout value in milliseconds; the probe timeouts and the polling budget are derived
	 * from it.
	 */
	int timeOut;
	String hostIp;
	String hostName;
	String serverType;
	/**
	 * Colon-separated URL suffixes read from the ini file.
	 */
	String suffix[];

	int portNos[];
	String[] output;

	/**
	 * Runs one probe with a built-in sample option string and prints each output line.
	 */
	public static void main(String[] args) {
		SapWebDispatcherDiscovery wsd = new SapWebDispatcherDiscovery();
		String test = "-timeout 2000 -server SAP_WEB_DISP -hostIp 192.168.10.126 -hostName 192.168.10.126 -port 80:8080:4533:443";
		String output[] = wsd.startTest(test);
		for (int i = 0; i < output.length; i++) {
			System.out.println(output[i]);
		}
	}

	/**
	 * Options must come in exactly this order: -timeout, -server, -hostIp, -hostName, -port, then
	 * optionally -fromAgentDiscovery, -isPortBased, -isNonPortBased and -isDependencyBased, each
	 * followed by its value. A misplaced option returns null.
	 */
	public String[] startTest(String input) {
		String params = new String(input);
		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";
		String isDependencyBased = "false";
		boolean isManager = true;
		try {
			StringTokenizer st = new StringTokenizer(params, " ");
			// The required options make 10 tokens and the optional group adds 8. The optional
			// group is parsed only when there are more than 12 tokens, e.g. 18.
			int group_count = st.countTokens();

			if (st.nextToken().equals("-timeout")) {
				timeOut = Integer.parseInt(st.nextToken());
			} else {
				System.out.println("please pass the proper argument (timeout) : " + params);
				return null;
			}
			if (new String(st.nextToken()).equals("-server")) {
				serverType = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument (server) : " + params);
				return null;
			}
			if (new String(st.nextToken()).equals("-hostIp")) {
				hostIp = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument (host ip) : " + params);
				return null;
			}
			if (new String(st.nextToken()).equals("-hostName")) {
				hostName = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument (host name) : " + params);
				return null;
			}

			if (new String(st.nextToken()).equals("-port")) {
				String ps = st.nextToken();
				// "NULL" in any case skips probing and returns only a format line.
				if (ps.equalsIgnoreCase("NULL")) {
					output = new String[1];
					output[0] = "Format:name=serverType,hostIp,hostName,portNo";
					return output;
				}

				// "80:8080:443" becomes [80, 8080, 443]. A non-numeric port throws, and the catch
				// at the end then returns whatever output already holds.
				if (ps.indexOf(":") != -1) {
					StringTokenizer porttoken = new StringTokenizer(ps, ":");
					int p_count = porttoken.countTokens();
					portNos = new int[p_count];
					for (int i = 0; i < p_count; i++) {
						portNos[i] = Integer.parseInt(porttoken.nextToken().trim());
					}
				} else {
					portNos = new int[1];
					portNos[0] = Integer.parseInt(ps.trim());
				}

			} else {
				System.out.println("please pass the proper argument (port) : " + params);
				return null;
			}

			// A flag with no value after it throws NoSuchElementException, which is caught below.
			if (st.hasMoreTokens() && group_count > 12) {
				String token = new String(st.nextToken());

				if (token.equals("-fromAgentDiscovery")) {
					fromAgentDiscovery = new String(st.nextToken());
				} else {
					System.out.println("please pass the proper argument (fromAgentDiscovery)");
					return null;
				}

				token = new String(st.nextToken());

				if (token.equals("-isPortBased")) {
					isPortBased = new String(st.nextToken());
				} else {
					System.out.println("please pass the proper argument (isPortBased)");
					return null;
				}

				token = new String(st.nextToken());

				if (token.equals("-isNonPortBased")) {
					isNonPortBased = new String(st.nextToken());
				} else {
					System.out.println("please pass the proper argument (isNonPortBased)");
					return null;
				}

				token = new String(st.nextToken());

				if (token.equals("-isDependencyBased")) {
					isDependencyBased = new String(st.nextToken());
				} else {
					System.out.println("please pass the proper argument (isDependencyBased)");
					return null;
				}
			}

			// Manager mode is dropped only when the value is exactly "true".
			if (fromAgentDiscovery != null && fromAgentDiscovery.equals("true"))
				isManager = false;

			ArrayList al = new ArrayList();

			al.add("Format:name=hostIp,hostName,portNo,suffix,isPassive");

			// Probing happens for port-based or manager runs; other agent runs return just the
			// header line.
			if ((isPortBased != null && isPortBased.equals("true")) || isManager) {

				IniFile inFile = null;

				String path = null;

				// isPortBased selects the agent config even in manager mode.
				if (isPortBased.equals("true")) {
					path = EgInstallInfo.getInstallDir() + "/agent/config/eg_tests.ini";
				} else if (isManager) {					
					path = EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini";
				} else {
					path = EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini";
				}

				inFile = new IniFile(path);
			
				// Reads key SAP_WEB_DISP in section SAP_DISCOVERY; an empty or missing value
				// returns null.
				String value = inFile.getValue("SAP_DISCOVERY", "SAP_WEB_DISP");				

				if (value == null || value.trim().length() == 0) {
					System.out.println("please pass the proper argument (suffix) : " + value);
					System.out.println("eg_tests.ini path : "+path);
					return null;
				}

				if (value.indexOf(":") != -1) {
					StringTokenizer porttoken = new StringTokenizer(value, ":");
					int p_count = porttoken.countTokens();					
					suffix = new String[p_count];
					for (int i = 0; i < p_count; i++) {
						suffix[i] = new String(porttoken.nextToken().trim());
					}
				} else {
					suffix = new String[1];
					suffix[0] = new String(value.trim());
				}
				boolean con = false;

				// Port 80 is tried only over HTTP and 443 only over HTTPS. Any other port tries
				// HTTP and then HTTPS for each suffix. Example: ports 80:8080 with suffixes a:b
				// try http 80/a, http 80/b, then for 8080 http a, https a, http b, https b.
				for (int i = 0; i < portNos.length; i++) {
					for (int j = 0; j < suffix.length; j++) {
						con = false;
						if (portNos[i] == 80) {
							con = doesConnectionExist(hostIp, portNos[i], false, suffix[j]);
							if (con) {
								// The entry is keyed serverType:hostName:port, and its value
								// fields are serverType, hostIp, hostName, port, suffix and the
								// passive flag "no".
								al.add(serverType + ":" + hostName + ":" + portNos[i] + "=" + serverType + "," + hostIp
									+ "," + hostName + "," + portNos[i] + "," + suffix[j] + "," + "no");
								break;
							}
							continue;
						}
						if (portNos[i] == 443) {
							con = doesConnectionExist(hostIp, portNos[i], true, suffix[j]);
							if (con) {
								al.add(serverType + ":" + hostName + ":" + portNos[i] + "=" + serverType + "," + hostIp
									+ "," + hostName + "," + portNos[i] + "," + suffix[j] + "," + "no");
								break;
							}
							continue;
						}
						con = doesConnectionExist(hostIp, portNos[i], false, suffix[j]);
						if (con) {
							al.add(serverType + ":" + hostName + ":" + portNos[i] + "=" + serverType + "," + hostIp + ","
									+ hostName + "," + portNos[i] + "," + suffix[j] + "," + "no");
							break;
						}
						if (!con) {
							con = doesConnectionExist(hostIp, portNos[i], true, suffix[j]);
							if (con) {
								al.add(serverType + ":" + hostName + ":" + portNos[i] + "=" + serverType + "," + hostIp
										+ "," + hostName + "," + portNos[i] + "," + suffix[j] + "," + "no");
								break;
							} else {
								continue;
							}
						}
					}
					// After the inner break on success, this ends the port loop, so later ports
					// are never probed.
					if (con) {
						break;
					}
				}
			}
			// Copies the list into the output field, replacing any earlier call's result.
			output = new String[al.size()];
			for (int i = 0; i < al.size(); i++) {
				output[i] = (String) al.get(i);
			}

		} catch (Exception e) {

		}
		// After an exception this still holds null on the first call, or the previous call's
		// result.
		return output;
	}

	/**
	 * Starts one helper and polls it until it finishes, the process is shutting down, or the time
	 * budget runs out. It returns the helper's status only in the first case.
	 */
	private boolean doesConnectionExist(String hostName, int port, boolean isSSL, String suffix) {
		swdt = new SapWebDispatcherHelperThread(hostName, port, timeOut, isSSL, suffix);
		long startTime = 0;
		long slowTime = 5;
		// The budget is four times the timeout up to 1000 ms and twice it above that, e.g. 800
		// gives 3200 and 2000 gives 4000.
		long maxtime = timeOut;

		if (maxtime <= 1000)
			maxtime = maxtime * 4;
		else
			maxtime = maxtime * 2;

		while (true) {
			if (EgConfigInfo.todie) {
				return false;
			}

			suspendForPeriod(slowTime);

			if (swdt.done) {
				return swdt.status;
			}

			// startTime sums the requested sleeps rather than measuring wall-clock time.
			startTime += slowTime;

			if (startTime >= maxtime) {
				// The helper is interrupted and dropped; as a daemon thread it does not keep the
				// JVM alive.
				swdt.interrupt();
				Thread.currentThread();
				Thread.yield();
				swdt = null;
				return false;
			}

			// Sleeps go 5, 10, 15, 15 and so on, and the last one is shortened so the total does
			// not exceed maxtime.
			slowTime *= 2;
			if (slowTime > 15) {
				slowTime = 15;
			}

			if (maxtime - startTime < slowTime)
				slowTime = maxtime - startTime;

			if (slowTime <= 0)
				break;

		}

		swdt.interrupt();
		Thread.currentThread();

		Thread.yield();
		swdt = null;
		return false;
	}

	/**
	 * Returns without sleeping when shutdown is flagged; an interrupted sleep is ignored.
	 */
	private void suspendForPeriod(long period) {
		if (EgConfigInfo.todie) {
			return;
		}

		try {
			Thread.sleep(period);
		} catch (Exception x) {
		}
	}

	/**
	 * Set for each probe by doesConnectionExist and cleared when that probe times out.
	 */
	SapWebDispatcherHelperThread swdt = null;

	/**
	 * Runs one URL probe. A plain TCP connect first checks that the port is open, then a request
	 * to the full URL sets status from the Server header. The caller reads status only after done
	 * is true.
	 */
	class SapWebDispatcherHelperThread extends Thread {

		private String hostIp;

		private int portNo;

		private String strURL;

		private int timeOut;

		public boolean status;
		public boolean done;

		public String SERVER_TYPE;

		public Socket sd;

		private boolean sslStatus = false;

		public SapWebDispatcherHelperThread(String hostIp, int portNo, int timeout, boolean isSsl, String suffix) {
			this.hostIp = hostIp;
			this.portNo = portNo;
			// 90 percent of the timeout, e.g. 2000 gives 1800 ms.
			this.timeOut = (int) (timeout * 0.90d);
			this.sslStatus = isSsl;

			if (sslStatus) {
				strURL = "https://" + this.hostIp + ":" + this.portNo + "/"+suffix;
			} else {
				strURL = "http://" + this.hostIp + ":" + this.portNo + "/"+suffix;
			}
			
			System.out.println("DEBUG : SapWebDispatcherDiscovery >> ping to url => "+strURL);
			setName("SapWebDispatcherHelperThread");
			setDaemon(true);
			start();
		}

		public void run() {

			if (EgConfigInfo.todie)
				return;

			try {
				sd = new Socket();

				// A quarter of the timeout, but at least 400 ms.
				int maxTimeforConnect = timeOut / 4;
				if (maxTimeforConnect < 400)
					maxTimeforConnect = 400;

				sd.connect(new InetSocketAddress(hostIp, portNo), maxTimeforConnect);

				sd.setSoTimeout(timeOut);

			} catch (Exception x) {
				status = false;
				done = true;
				cleanup();
				return;
			}

			// Marks the port as open; the Server header check below overwrites this value.
			status = true;
			cleanup();

			try {
				SSLContext sc = null;
				HostnameVerifier allHostsValid = null;
				// The SSL context is built only for HTTPS probes. For HTTP, sc stays null, and the
				// check below leaves the connection unchanged.
				if (sslStatus) {
					EgSSL.getInstance();
					EgSSL.enableSSL();

					System.setProperty("org.apache.axis.components.net.SecureSocketFactory",
							"org.apache.axis.components.net.SunFakeTrustSocketFactory");

					// Create a trust manager that does not validate certificate
					// chains
					SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

					KeyManager km[] = null;

					TrustManager trustAllCerts[] = new TrustManager[] { new MyX509TrustManager() };

					sc = SSLContext.getInstance("SSL");
					sc.init(km, trustAllCerts, new java.security.SecureRandom());

					// Create all-trusting host name verifier
					allHostsValid = new MyHostnameVerifier();
				}
				
				URL url = new URL(strURL);
				URLConnection con = url.openConnection();
				// Set before getHeaderField, which opens the connection.
				con.setConnectTimeout(timeOut);
				con.setReadTimeout(timeOut);
				if (sc != null && con instanceof HttpsURLConnection) {
					((HttpsURLConnection) con).setSSLSocketFactory(sc.getSocketFactory());
					// Install the all-trusting host verifier
					((HttpsURLConnection) con).setHostnameVerifier(allHostsValid);
				}

				String headVal = con.getHeaderField("Server");

				if (headVal != null) 
				{
					// Only a header containing "ICM" keeps status true and records the server
					// type; any other header, or none, gives false.
					if (headVal.indexOf("ICM") >= 0)
					{	
						SERVER_TYPE = "SAP_WEB_DISP";
						status = true;
					} else
					{
						status = false;
					}
				}

				if (headVal == null) {
					status = false;
				}

			} catch (Exception e) {

				status = false;
				done = true;
				cleanup();
				return;
			}

			// done is set last, so status is final when the polling caller sees it.
			cleanup();

			done = true;
		}

		public void cleanup() {
			try {
				if (sd != null)
					sd.close();
			} catch (Exception x) {
			}
			sd = null;
		}

	}

}
