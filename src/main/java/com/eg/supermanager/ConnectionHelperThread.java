/*
 * Sends one HTTP POST to a monitored manager on its own thread and records the outcome, either as
 * a reachability and status check or as a data exchange. Each public constructor stores the
 * request settings and calls start, so run begins at once. run opens the connection through
 * getConnection, may write a serialized object, then hands reading to an SmConnectionThread that
 * checkForTimeout polls. Results land in the public responseCode, responseMessage and ct fields,
 * in the shared EgManagersInfo maps, or in a ConnectionDataFormatter method chosen by name.
 * completed is set last so other threads can poll it.
 */
package com.eg.supermanager;

import com.eg.EgConfigInfo;
import com.eg.EgDateInfo;
import com.eg.EgInstallInfo;
import com.eg.EgManager;
import com.eg.EgManagersInfo;
import com.eg.EgSSL;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

@SuppressWarnings({ "unused", "rawtypes" })
public class ConnectionHelperThread extends Thread {
	private EgManager egManager;
	private String targetFile;
	private int function;
	private String onSuccessMethod;
	// isManagerStatus selects the status-probe path in run and getConnection; when isModifyManager
	// and validateManagerBeforeAdd are both true, failures are not written into the shared manager
	// maps.
	private boolean isManagerStatus, isObjectStream, isModifyManager, validateManagerBeforeAdd;
	private Object objectToWrite;
	private long responseTimeOut = 0;
	// Holds the reader thread built in run, which is also the object passed to the success method.
	public SmConnectionThread ct;
	// Set true at the end of run, and also when the success method fails; it stays false if run
	// returns early because EgConfigInfo.todie is set.
	public boolean completed;
	// Starts at 500 and is overwritten only when a reply status or a known failure is seen.
	public int responseCode = 500;
	public String responseMessage = "Internal Server Error";
	private EgManagersInfo mgrInfo = EgManagersInfo.getInstance();
	private EgDateInfo dateInfo = null;

	private long millisPerMin = 1000 * 60;
	// 30000 ms, half of millisPerMin, used when no timeout is given and this is not a super
	// manager.
	private long defaultTimeOut = 1 * (millisPerMin / 2);
	// Static, so once any instance has enabled SSL through EgSSL, later instances skip that step.
	private static boolean isSslDone = false;

	// Sets only the thread name and, unlike the public constructors, does not start the thread.
	protected ConnectionHelperThread() {
		setName("ConnectionHelperThread");
	}

	// Data-exchange constructor; it starts the thread itself, so calling start again would throw
	// IllegalThreadStateException.
	public ConnectionHelperThread(EgManager egManager, String targetFile, int function, String onSuccessMethod,
			boolean isObjectStream, Object objectToWrite, long responseTimeOut) {
		this.egManager = egManager;
		this.targetFile = targetFile;
		this.function = function;
		this.onSuccessMethod = onSuccessMethod;
		this.isObjectStream = isObjectStream;
		this.objectToWrite = objectToWrite;
		this.responseTimeOut = responseTimeOut;

		// The thread name uses the manager ID up to its first '~', e.g. ID host1~eg#eg~primary
		// gives ConnectionHelperThread-host1.
		String threadNameId = egManager.getID();
		if (threadNameId.indexOf("~") > -1) {
			threadNameId = threadNameId.substring(0, threadNameId.indexOf("~"));
		}

		setName("ConnectionHelperThread-" + threadNameId);
		start();
	}

	// Status-check constructor: isManagerStatus true sends run to getManagerObject, and
	// objectToWrite stays null.
	public ConnectionHelperThread(EgManager egManager, String targetFile, int function, String onSuccessMethod,
			boolean isManagerStatus, long responseTimeOut) {
		this.egManager = egManager;
		this.targetFile = targetFile;
		this.function = function;
		this.isManagerStatus = isManagerStatus;
		this.responseTimeOut = responseTimeOut;
		this.onSuccessMethod = onSuccessMethod;

		String threadNameId = egManager.getID();
		if (threadNameId.indexOf("~") > -1) {
			threadNameId = threadNameId.substring(0, threadNameId.indexOf("~"));
		}

		setName("ConnectionHelperThread-" + threadNameId);
		start();
	}

	// Same as the first constructor plus the two flags that keep a failed validation during a
	// manager modification out of configuredManagers.
	public ConnectionHelperThread(EgManager egManager, String targetFile, int function, String onSuccessMethod,
			boolean isObjectStream, Object objectToWrite, long responseTimeOut, boolean isModifyManager,
			boolean validateManagerBeforeAdd) {
		this.egManager = egManager;
		this.targetFile = targetFile;
		this.function = function;
		this.onSuccessMethod = onSuccessMethod;
		this.isObjectStream = isObjectStream;
		this.objectToWrite = objectToWrite;
		this.responseTimeOut = responseTimeOut;
		this.isModifyManager = isModifyManager;
		this.validateManagerBeforeAdd = validateManagerBeforeAdd;

		String threadNameId = egManager.getID();
		if (threadNameId.indexOf("~") > -1) {
			threadNameId = threadNameId.substring(0, threadNameId.indexOf("~"));
		}

		setName("ConnectionHelperThread-" + threadNameId);
		start();
	}

	public void run() {
		if (EgConfigInfo.todie) {
			return;
		}
		// Adds reqFrom=egsm as the first or a further query parameter, so /x becomes
		// /x?reqFrom=egsm and /x?a=1 becomes /x?a=1&reqFrom=egsm.
		if (targetFile.indexOf("?") > -1) {
			targetFile = targetFile + "&reqFrom=egsm";
		} else {
			targetFile = targetFile + "?reqFrom=egsm";
		}
		if (!isManagerStatus) {
			HttpURLConnection con = getConnection(egManager);
			// Functions 1, 2 and 3 send objectToWrite as Java serialization; any failure here,
			// including a null connection from getConnection, is swallowed and the steps below
			// still run.
			if ((function == 1) || (function == 2) || (function == 3)) {
				try {
					ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
					out.writeObject(objectToWrite);
					out.flush();
					out.close();
				} catch (Exception e) {
				}
			}
			// Every function except 1 reads the reply through SmConnectionThread; function 1 only
			// reads the status line.
			if (function != 1) {
				boolean done = false;
				Object objectFromManager = null;
				// isObjectStream is checked first, then function 3, which also passes the manager
				// ID to the reader.
				if (isObjectStream) {
					ct = new SmConnectionThread(con, true);
					ct.setName("SmConnectionThread:" + this.getName()+ " ID is "+Thread.currentThread().getId());
				} else if (function == 3) {
					ct = new SmConnectionThread(con, egManager.getID(), true);
					ct.setName("SmConnectionThread:" + this.getName()+ " ID is "+Thread.currentThread().getId());
				} else {
					ct = new SmConnectionThread(con, false);
					ct.setName("SmConnectionThread:" + this.getName()+ " ID is "+Thread.currentThread().getId());
				}

				try {
					// Blocks until the reader finishes or the timeout passes; the success method
					// below runs whichever way this ends.
					done = checkForTimeout(ct, con);
					logToErrorFile("ConnectionHelperThread ConnectionHelperThread function else part - checkForTimeout  "+ done);
				} catch (ThreadDeath td) {
				} catch (Exception e) {
				} catch (Throwable t) {
				}
				try {
					// fileName is the last path segment without the query, e.g.
					// /final/servlet/com.eg.supermanager.DownloadIniServlet?reqFrom=egsm gives
					// com.eg.supermanager.DownloadIniServlet.
					if ((onSuccessMethod != null) && (onSuccessMethod.length() > 0)) {
						String fileName = "";
						if ((targetFile != null) && (targetFile.indexOf("?") > -1)) {
							fileName = targetFile.substring(0, targetFile.indexOf("?"));
							if ((fileName != null) && (fileName.indexOf("/") > -1)) {
								fileName = fileName
										.substring(fileName.lastIndexOf("/") + 1);
							}
						} else {
							fileName = targetFile;
							if ((fileName != null) && (fileName.indexOf("/") > -1)) {
								fileName = fileName
										.substring(fileName.lastIndexOf("/") + 1);
							}
						}

						String formatterClassName = "com.eg.supermanager.ConnectionDataFormatter";
						// getMethod finds only a public method with parameters (String, String,
						// SmConnectionThread); a missing method or a failing call is caught and
						// sets 500.
						Class cl1 = Class.forName(formatterClassName);
						Class param[] = {String.class, String.class, SmConnectionThread.class};
						Method method1 = cl1.getMethod(onSuccessMethod,param);
						method1.invoke(cl1.newInstance(), egManager.getID(),
								fileName, ct);
					}
				} catch (Exception e) {
					e.printStackTrace();
					completed = true;
					responseCode = 500;
					responseMessage = "Internal Server Error";
				}
			} else {
				try {
					responseCode = con.getResponseCode();
					responseMessage = con.getResponseMessage();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		} else {
			// The probed manager goes into priManagerStatusMap only when onSuccessMethod is
			// "primary" and the manager reports itself primary; every other case goes to
			// secManagerStatusMap.
			EgManager tempEgManager = getManagerObject(egManager);
			if ((onSuccessMethod == null) || (!onSuccessMethod.equals("primary")) || (!tempEgManager.isPrimary())) {
				mgrInfo.secManagerStatusMap.put(tempEgManager.getID(),
						tempEgManager);
			} else {
				mgrInfo.priManagerStatusMap.put(tempEgManager.getID(),
						tempEgManager);
			}
		}
		completed = true;
	}

	// Polls ct.done until the timeout; on completion it copies the status line into responseCode
	// and responseMessage, disconnects and returns true. A zero responseTimeOut falls back to the
	// super-manager timeout or to defaultTimeOut.
	private boolean checkForTimeout(SmConnectionThread ct, HttpURLConnection con) {
		boolean done = false;
		long sleepTime = 5;
		long timeout = this.responseTimeOut;
		if (timeout == 0)
			if (EgInstallInfo.isSuperManager) {
				EgSmSuperInfo sinfo = EgSmSuperInfo.getInstance();
				timeout = sinfo.getSmTimeout();
			} else
				timeout = defaultTimeOut;
		long startTime = System.currentTimeMillis();
		long elapsedTime = 0;
		do {
			if (EgConfigInfo.todie)
				return false;
			try {
				if (ct.done) {
					responseCode = con.getResponseCode();
					responseMessage = con.getResponseMessage();
					con.disconnect();
					con = null;
					return true;
				} else {
					Thread.currentThread().sleep(5);
				}
			} catch (Exception e) {
				if (validateManagerBeforeAdd && isModifyManager)
					return false;
				EgManager tempManager = mgrInfo.getNewEgManager(egManager);
				tempManager.setResponseCode(500);
				tempManager.setResponseMessage("Internal Server Error");
				mgrInfo.configuredManagers.put(tempManager.getID(),
						tempManager);
				mgrInfo.validateManagers();
				return false;
			}
			// The loop ends once elapsed time reaches the timeout; sleepTime follows the remaining
			// time once under 5 ms.
			elapsedTime = System.currentTimeMillis() - startTime;
			if (((timeout - elapsedTime) < sleepTime)) {
				sleepTime = timeout - elapsedTime;
			}
		} while (timeout > elapsedTime);
		// On timeout the connection is dropped, the reader thread is force-stopped with
		// Thread.stop, and false is returned.
		try {
			con.disconnect();
			con = null;
		} catch (Exception e) {

		}
		try {
			Thread.currentThread().yield();
		} catch (Exception e) {

		}
		try {
			ct.stop();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return done;
	}

	// Opens and connects the POST connection for targetFile. The result is null if opening failed
	// and unconnected after a refused connect; failures are reported through responseCode and, for
	// refused connects, the shared manager maps.
	private HttpURLConnection getConnection(EgManager egManager) {
		HttpURLConnection con = null;
		if (egManager.isSSL()) {
			if (!isSslDone) {
				doTheSsl();
				isSslDone = true;
			}
		}
		try {
			boolean reached = false;
			String managerId = egManager.getID();

			if ((managerId != null) && (managerId.indexOf("~eg#eg~") > -1)) {
			}

			String url = egManager.getURL();
			String tempUrl = url;

			boolean foundPrimaryUrl = true;
			// Status checks probe the configured URL first and, only if it fails, try alternate
			// URLs from mgrInfo.getUrls.
			if (isManagerStatus) {
				reached = isManagerRunning(tempUrl);

				if (!reached) {
					foundPrimaryUrl = false;

					Hashtable propMap = mgrInfo.getUrls(managerId);
					if (propMap != null) {
						// Only IDs ending in ~eg#eg~primary try alturls, in list order.
						if (managerId.endsWith("~eg#eg~primary")) {
							if (propMap.containsKey("alturls")) {
								ArrayList alturls = (ArrayList) propMap
										.get("alturls");
								if (alturls != null) {
									for (int i = 0; i < alturls.size(); i++) {
										String tempaltUrl = (String) alturls
												.get(i);
										reached = isManagerRunning(tempaltUrl);
										if (reached) {
											foundPrimaryUrl = true;
											tempUrl = tempaltUrl;
											break;
										}
									}
								}
							}
						}
					}

					// Next, a manager whose URL equals secondary_mgr_key tries secondary_urls and
					// any other tries primary_urls, both walked from the last entry to the first.
					if (!foundPrimaryUrl) {
						if (propMap != null) {
							if (propMap.containsKey("secondary_mgr_key")
									&& propMap
											.get("secondary_mgr_key")
											.toString()
											.equalsIgnoreCase(url)) {
								if (propMap.containsKey("secondary_urls")) {
									ArrayList alturls = (ArrayList) propMap
											.get("secondary_urls");
									if (alturls != null) {
										for (int i = (alturls.size() - 1); i >= 0; i--) {
											String tempaltUrl = (String) alturls
													.get(i);
											reached = isManagerRunning(tempaltUrl);
											if (reached) {
												foundPrimaryUrl = true;
												tempUrl = tempaltUrl;
												break;
											}
										}
									}
								}
							} else {
								if (propMap.containsKey("primary_urls")) {
									ArrayList alturls = (ArrayList) propMap
											.get("primary_urls");
									if (alturls != null) {
										for (int i = (alturls.size() - 1); i >= 0; i--) {
											String tempaltUrl = (String) alturls
													.get(i);
											reached = isManagerRunning(tempaltUrl);
											if (reached) {
												foundPrimaryUrl = true;
												tempUrl = tempaltUrl;
												break;
											}
										}
									}
								}
							}
						}
					}

				}
				// Recorded even when nothing answered; then tempUrl is still the configured URL
				// and reached is false.
				mgrInfo.setReachableUrl(managerId, tempUrl, reached);
			} else {
				// Non-status requests skip probing and use the URL last recorded as reachable,
				// unless it is blank or the text "null".
				reached = true;
				String tempReachableUrl = mgrInfo.getReachableUrl(managerId);
				if ((tempReachableUrl != null)
						&& (tempReachableUrl.trim().length() > 0)
						&& (tempReachableUrl.trim().equalsIgnoreCase("null") == false)) {
					tempUrl = tempReachableUrl;
				}
			}
			URL u = new URL(tempUrl + targetFile);
			con = (HttpURLConnection) u.openConnection();

			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			// Function 3 sends text/html in UTF-8; the others declare an octet stream with
			// Content-length 0.
			if (function == 3) {
				con.setRequestProperty("Content-Type",
						"text/html;charset=UTF-8");
			} else {
				con.setRequestProperty("Content-Type",
						"application/octet-stream");
				con.setRequestProperty("Content-length", "0");
			}

			con.connect();// fails with a connection refused error if the manager is down
		} catch (ConnectException ce) {
			// During a validated modification a refused connection is returned without touching
			// shared state.
			if (validateManagerBeforeAdd && isModifyManager)
				return con;

			EgManager tempManager = mgrInfo.getNewEgManager(egManager);
			responseCode = 500;
			responseMessage = "Internal Server Error";
			tempManager.setResponseCode(responseCode);
			tempManager.setResponseMessage(responseMessage);
			// Managers already in notRunningManagers are not re-added, so validateManagers runs
			// only for outages not yet recorded.
			if (!mgrInfo.notRunningManagers.containsKey(tempManager.getID())) {
				mgrInfo.configuredManagers.put(tempManager.getID(), tempManager);
				mgrInfo.validateManagers();
			}
		} catch (FileNotFoundException e) {
			responseCode = 404;
			responseMessage = "Not Found";
		} catch (Exception e) {
			responseCode = 500;
			responseMessage = "Internal Server Error";
		}
		return con;
	}

	// Prints the current date, two tabs and str to standard output.
	public static void SMCatalinaOut(String str){
		Date d = new Date();
		System.out.println(d+"\t\t"+str);
	}
	
	// Fetches the manager's status over an object stream and returns a manager with code, message
	// and last reported time set. When the reply arrives it returns the copy from getNewEgManager;
	// on timeout it updates and returns the passed object with code 500.
	private EgManager getManagerObject(EgManager egManager) {
		int code = 500;
		String msg = "Internal Server Error", timezoneId = "";
		HttpURLConnection con = getConnection(egManager);
		dateInfo = new EgDateInfo();
		SmConnectionThread ct = new SmConnectionThread(con, true);
		boolean done = checkForTimeout(ct, con);
		if (done) {
			try {
				code = con.getResponseCode();
				msg = con.getResponseMessage();
				if (code == 200) {
					if ((ct.data != null) && (ct.data.size() > 2)) {
						// The time zone is the third reply item, or the fourth when the third
						// contains '#'.
						timezoneId = (String) ct.data.get(2);
						if ((timezoneId != null) && (timezoneId.indexOf("#") > -1))
							timezoneId = (String) ct.data.get(3);
						egManager.setTimeZoneId(timezoneId);
					}
				}
			} catch (IOException e) {

				try {
					ct.interrupt();
					ct.stop();
				} catch (Exception e1) {
				}

			} catch (Exception e) {

				try {
					ct.interrupt();
					ct.stop();
				} catch (Exception e1) {
				}

			} 

			// Only a primary manager's result is copied into this thread's responseCode and
			// responseMessage.
			if (egManager.isPrimary()) {
				responseCode = code;
				responseMessage = msg;
			}
			egManager = mgrInfo.getNewEgManager(egManager);
		}

		egManager.setResponseCode(code);
		egManager.setResponseMessage(msg);
		egManager.setLastReportedTime(dateInfo.egetDateUS());

		return egManager;
	}

	// Reports whether a POST connection to the URL's /servlet/com.eg.upload path can be opened;
	// null, empty or "none" URLs count as down, and the HTTP status is not checked.
	private boolean isManagerRunning(String tempUrl) {
		if ((tempUrl == null) || (tempUrl.equals("")) || (tempUrl.trim().equalsIgnoreCase("none"))) {
			return false;
		}
		boolean reached = true;
		HttpURLConnection con = null;

		if (egManager.isSSL()) {
			if (!isSslDone) {
				doTheSsl();
				isSslDone = true;
			}
		}
		try {
			URL u = new URL(tempUrl + "/servlet/com.eg.upload");
			con = (HttpURLConnection) u.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			if (function == 3) {
				con.setRequestProperty("Content-Type",
						"text/html;charset=UTF-8");
			} else {
				con.setRequestProperty("Content-Type",
						"application/octet-stream");
				con.setRequestProperty("Content-length", "0");
			}
			con.connect();// fails with a connection refused error if the manager is down
		} catch (ConnectException ce) {
			reached = false;
		} catch (FileNotFoundException e) {
			reached = false;
		} catch (Exception e) {
			reached = false;
		}
		return reached;
	}

	public String getID() {
		return egManager.getID();
	}

	// Built from the configured URL, not any alternate chosen by getConnection; after run starts,
	// targetFile already carries reqFrom=egsm.
	public String getURL() {
		return egManager.getURL() + targetFile;
	}

	public Object getObjectToManager() {
		return objectToWrite;
	}

	public void logToErrorFile(String str) {

	}

	private static void doTheSsl() {
		EgSSL eSSL = EgSSL.getInstance();
		eSSL.enableSSL();
	}

}
