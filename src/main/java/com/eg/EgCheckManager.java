/*
 * Runs one self-check pass over a manager process. It first backs up the manager's config files if
 * the stored interval has passed, then POSTs to the manager's alert servlet over HTTP or HTTPS up
 * to three times, and checks that a work file was touched recently. On failure it restarts the
 * manager, checks the database directly, and sends mail or SMS alerts. Three counters (manager
 * restarts, database alerts, manager-to-database failures) are loaded by readProps and written
 * back through recovery info, so repeated alerts and restarts are capped across separate runs.
 * Blocking network reads run on a helper thread that checkForTimeout polls, and progress goes to a
 * check log that cleanUp(true) copies to a timestamped file.
 */
package com.eg;

import zenrero.BackupBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class EgCheckManager {
    /**
     * Gates the stdout output of sop only; main may replace it from its first argument.
     */
    public boolean debug = true;
    private String ent = "EgCheckManager";
    private String os;
    private String mailHost;
    private String mailPort;
    private String mailProtocol;
    /**
     * Resolved once at construction and used in alert texts and the manager-to-database message
     * below.
     */
    private String localHost = getHostName();
    /**
     * Loaded from recovery info by readProps; while it is at most 3 the failure path restarts the
     * manager, alerts once at 3, and still gets a timestamped log copy.
     */
    private int managerRestartCtr;
    /**
     * Caps manager-to-database alerts: one is sent for each run while it is 0 through 3, so at
     * most four.
     */
    private int managerToDbCtr;
    /**
     * Caps database-down alerts sent while the manager itself answers: one for each run while it
     * is below 3.
     */
    private int dbAlertCtr;
    private String monitorMailId;
    private EgConfigInfo confInfo = new EgConfigInfo("manager");
    EgServicesInfo servInfo = new EgServicesInfo("manager");
    EgRecoverInfo recoverInfo = new EgRecoverInfo("manager");
    EgDateInfo dateInfo = new EgDateInfo();
    private EgCheckDb dbCheck = new EgCheckDb();
    private String installDir = EgInstallInfo.getInstallDir();
    /**
     * If this file's modification time is older than maxAllowedWorkRefresh, a manager that
     * answered the servlet is still treated as failed.
     */
    private String workFile = installDir + "/manager/.work";
    private String message = "";
    private String errMessage = "";
    private String subject = "eG Critical Alert!!!";
    private String host = "";
    private String port = "";
    private String ssl = "";
    private String s_urlString = null;
    /**
     * First path segment of the servlet URL built in checkManager.
     */
    private String context = "final";
    /**
     * These three are copied from the helper thread by getServletResponse after each successful
     * read; needMgrRestart true sends the run down the failure path even with a 2xx reply.
     */
    private String egInitState = "";
    private String egMgrInitState = "";
    private boolean needMgrRestart = false;
    /**
     * Shared by checkManager, getServletResponse and cleanUp, which disconnects it and sets it to
     * null.
     */
    HttpURLConnection url_connection = null;
    private String mailUser = null;
    private String mailPass = null;
    private boolean bool_alert = false;
    /**
     * 1000 * 60 * 15 = 900,000 ms.
     */
    private long maxAllowedWorkRefresh = 1000 * 60 * 15; // 15 minutes.
    private boolean isSSL = false;
    /**
     * Set only before the second backup attempt, so sendBackupAlert mails only if the retry also
     * fails validation.
     */
    private boolean bkp_messflag = false;
    private String s_backupfailmess = "The eG manager failed to take a backup of the Config Files. "
	    + "Possible reasons could be ... \n (i) The eG manager config files are corrupt. \n"
	    + " (ii) There is insufficient disk space on the eG manager system. \n"
	    + "Please check the eG Manager immediately! To revert to the last good backup of the eG manager configuration, "
	    + "you must copy the config files (.ini files) from <eG Install Dir>/manager/configbkp "
	    + "to the dir <eG Install Dir>/manager/config and restart the eG manager!";
    /**
     * Built during field initialisation, so it depends on localHost and dbCheck being declared and
     * set above it; moving those fields below would put null into the text.
     */
    private String managerToDbFailMessage = "eG Manager on "
	    + localHost
	    + " : OK.\nDatabase on "
	    + dbCheck.dbHost
	    + " : OK.\n"
	    + "eG Manager to Database: NOT OK\n"
	    + "eG manager failed to connect to database. "
	    + "Possible reasons could be - The manager is running out of number of connections to the database. "
	    + "So try increasing the number of connections to the database "
	    + "and restart the manager. ";
    private String alertMailFailMessage = "Failed to send alert mail.";
    /**
     * Static so the static logToErrorFile can use it; checkManager deletes it at the start of each
     * run.
     */
    private static String checkMgrLog = EgInstallInfo.getInstallDir()
	    + "/manager/logs/checkmgr_log";
    /**
     * Reused by saveLog, which clears it before setting the time.
     */
    Calendar cal = Calendar.getInstance();

    public static void main(String args[]) {
	EgCheckManager egCheckManager = new EgCheckManager();
	// new Boolean yields true only for the text "true" in any case; any other argument turns debug
	// output off.
	if (args.length > 0)
	    egCheckManager.debug = new Boolean(args[0]).booleanValue();
	// The backup check runs to completion before the manager check, including its 15 second retry
	// pause.
	egCheckManager.backupCheck();
	egCheckManager.checkManager();
    }

    /**
     * Appends one line of time, component, class and text to the check log; synchronized so
     * concurrent callers do not interleave lines. If the file cannot be opened the line is dropped
     * after a stderr notice.
     */
    public static synchronized void logToErrorFile(String component,
	    String className, String error) {
	EgDateInfo dateInfo = new EgDateInfo();
	String currentTime = dateInfo.egetDate(false);
	PrintWriter out;
	try {
	    out = new PrintWriter(new FileWriter(checkMgrLog, true));
	} catch (Exception e) {
	    System.err.println("Cannot open log file " + checkMgrLog);
	    return;
	}
	out.println(new String(currentTime + " " + component + " " + className
		+ " " + error));
	out.flush();
	out.close();
    }

    public void checkManager() {
	// Set before any HTTPS connection is created in this run, so the JSSE setting is in place when
	// the first SSL socket is made.
	System.setProperty("jsse.enableCBCProtection", "false");
	// Starts each run with an empty log, so the copy made by saveLog holds only this run's
	// entries.
	File logFile = new File(checkMgrLog);
	try {
	   logFile.delete();
	} catch(Exception ex) {
	}

	// Loads mail settings and the three counters before any branch that may alert or restart.
	readProps();
	EgReadHostInfo readHost = new EgReadHostInfo();
	String[] array = readHost.getHostInfo();
	boolean sslMgrRestart = false;
	logToErrorFile("INFO", "EgCheckManager", "Check manager started ...");
	// Host info supplies host, port and an SSL flag; without it the check logs an error and ends
	// without contacting the manager.
	if (array != null && array.length > 1) {
	    host = array[0];
	    port = array[1];
	    ssl = array[2];
	    logToErrorFile("INFO", "EgCheckManager", "Host " + host + " port "
		    + port + " ssl " + ssl);
	    String prefix = "http://";
	    // Only the value "1" selects HTTPS; anything else, including null, keeps plain HTTP.
	    if (ssl != null && ssl.equals("1")) {
		prefix = "https://";
		isSSL = true;
	    }
	    s_urlString = prefix + host + ":" + port + "/" + context
		    + "/servlet/com.eg.EgManagerAlertServlet";
	    if (isSSL) {
		// Read only for SSL; when false the failure path sends one alert and never restarts the
		// manager.
		sslMgrRestart = new EgServicesInfo("manager").getSslMgrRestart();
		EgSSL.getInstance();
		EgSSL.enableSSL();
		SSLSocketFactory socketFactory = (SSLSocketFactory) SSLSocketFactory
			.getDefault();
		try {
		    // The factory and hostname verifier are installed as process-wide defaults, so every
		    // HttpsURLConnection opened later in this run uses them, including the one below.
		    TrustManager tm = new MyX509TrustManager();
		    TrustManager[] trustManagers = new TrustManager[] { tm };
		    KeyManager[] m = null;
		    SSLContext sslContext = SSLContext.getInstance("SSL");
		    sslContext.init(m, trustManagers, new SecureRandom());
		    HttpsURLConnection
			    .setDefaultSSLSocketFactory(sslContext
				    .getSocketFactory());
		    HttpsURLConnection
			    .setDefaultHostnameVerifier(new MyHostnameVerifier());
		} catch (Exception no_ssl) {
		    no_ssl.printStackTrace();
		    logToErrorFile("INFO", "EgCheckManager",
			    "Failed to set SSL properties");
		    errMessage = "Failed to set SSL properties";
		    confInfo.logToErrorFile(ent, errMessage);
		    errMessage = "";
		    cleanUp();
		    return;
		}

	    }

	    try {
		int responseCode = 0;
		String servletResponse = "";
		try {
		    int maxTry = 0;
		    // Up to three attempts, with a 30 second pause after the first and second; an attempt
		    // fails on timeout, non-2xx code, empty body, exception or a restart request.
		    while (maxTry < 3) {
			logToErrorFile("INFO", "EgCheckManager", "Connecting to "
				+ s_urlString);
			URL url = new URL(s_urlString);
			try {
			    maxTry++;
			    url_connection = (HttpURLConnection) url
				    .openConnection();
			    url_connection.setUseCaches(false);
			    url_connection.setDefaultUseCaches(false);
			    url_connection.setRequestMethod("POST");
			    url_connection.setDoOutput(true);
			    // Opening and closing the output stream sends the POST with an empty body before
			    // the helper thread reads the reply.
			    PrintWriter out = new PrintWriter(url_connection
				    .getOutputStream());
			    out.close();

			    logToErrorFile("INFO", "EgCheckManager",
				    "Started HTTP connection thread");
			    // The helper thread reads the response code; checkForTimeout polls its done flag
			    // so a hung manager cannot block this process.
			    EgCheckManagerThread egCheckManagerThread = new EgCheckManagerThread(
				    url_connection);

			    logToErrorFile("INFO", "EgCheckManager",
				    "After starting HTTP connection thread");

			    // False means the read timed out, so responseCode keeps its previous value and the
			    // attempt counts as failed.
			    boolean check = checkForTimeout(egCheckManagerThread);

			    logToErrorFile("INFO", "EgCheckManager",
				    "After timeout check - flag is " + check);

			    if (check) {
				responseCode = egCheckManagerThread.code;
				logToErrorFile("INFO", "EgCheckManager", "Code is "
					+ responseCode);
				if (responseCode >= 200 && responseCode < 300) {
				    // The body is read on another helper thread, which also fills egInitState,
				    // egMgrInitState and needMgrRestart.
				    servletResponse = getServletResponse(url_connection);
				    logToErrorFile("INFO", "EgCheckManager",
					    "db_state is " + servletResponse);
				    logToErrorFile("INFO", "EgCheckManager",
					    "" + egInitState);
				    logToErrorFile("INFO", "EgCheckManager",
					    "" + egMgrInitState);
				    logToErrorFile("INFO", "EgCheckManager",
					    "needMgrRestart is " + needMgrRestart);
				    if (servletResponse != null
					    && servletResponse.length() > 0) {
					// The loop ends early only with a non-empty body and no restart request;
					// otherwise the connection is closed and another attempt follows.
					if (!needMgrRestart) {
					    break;
					}
				    }
				}
			    }

			    url_connection.disconnect();
			} catch (Exception e) {
			    logToErrorFile("INFO", "EgCheckManager",
				    "Exception was " + e.toString());
			    // Resetting the code makes the check after the loop fail unless a later attempt
			    // succeeds.
			    responseCode = 0;
			    url_connection.disconnect();
			}

			// After the third attempt there is no pause; the loop ends with the last attempt's
			// results.
			if (maxTry != 3) {
			    try {
				threadSleep(30000);
			    } catch (Exception e) {
			    }
			    continue;
			}

			break;
		    }
		    // Any failed condition jumps to the recovery handler below.
		    if (responseCode < 200 || responseCode >= 300
			    || servletResponse == null || servletResponse.length() == 0
			    || needMgrRestart ) {
			throw new Exception();
		    }

		    logToErrorFile("INFO", "EgCheckManager",
			    "Checking work file " + workFile);
		    File workFileObj = new File(workFile);
		    // File.lastModified returns 0 for a missing file, so a missing work file counts as
		    // stale.
		    if (workFileObj != null) {
			long lastModified = workFileObj.lastModified();
			logToErrorFile("INFO", "EgCheckManager",
				"Comparing work file time "
					+ System.currentTimeMillis() + " "
					+ lastModified);
			// For example, a file touched 20 minutes ago gives 1,200,000 ms, above 900,000, so the
			// manager is treated as failed.
			if ((System.currentTimeMillis() - lastModified) > maxAllowedWorkRefresh) {
			    logToErrorFile("INFO", "EgCheckManager",
				    "Work file not updated properly!");
			    throw new Exception();
			}
		    }
		} catch (Exception e) {
		    logToErrorFile(
			    "INFO",
			    "EgCheckManager",
			    "Exception reached. isSSL " + isSSL + " sslMgrRestart "
				    + sslMgrRestart + " ManagerRestartCtr "
				    + managerRestartCtr);

		    // When restarts are allowed, the mail goes out once, on the run where three restarts
		    // have already been made; the counter then moves to 4, so it is not repeated.
		    if ((!isSSL || sslMgrRestart) && managerRestartCtr == 3) {
			sendManagerAlertMail();
			managerRestartCtr++;
			recoverInfo.setManagerRestartCtr(managerRestartCtr + "");
		    }
		    // SSL without sslMgrRestart always enters here and never restarts; other setups enter
		    // only while fewer than three restarts have been made.
		    if ((isSSL && !sslMgrRestart) || managerRestartCtr < 3) {
			// With SSL and no restart allowed, the first failing run only alerts and records 1;
			// later failing runs only check the database.
			if (isSSL && !sslMgrRestart && managerRestartCtr == 0) {
			    sendManagerAlertMail();
			    managerRestartCtr++;
			    recoverInfo.setManagerRestartCtr(managerRestartCtr + "");
			    cleanUp(true);
			    return;
			}
			logToErrorFile("INFO", "EgCheckManager",
				"Trying to direct connect to the database ...");
			// Tells a dead database apart from a dead manager before restarting, so the mail can
			// say which one failed.
			boolean dbRunning = directConnectToDb();
			logToErrorFile("INFO", "EgCheckManager",
				"Database connection status is " + dbRunning);
			if (!dbRunning) {
			    message += dbCheck.getDbMessage();
			    message += "\n" + getDetectDateTime();
			    sop(dbCheck.getDbMessage());
			    sop(getDetectDateTime());
			    sop("");
			    confInfo.logToErrorFile(ent, dbCheck.getDbMessage());
			    // Database mails in this branch stop once restarts pass 3; the restart mail above
			    // covers later runs.
			    if (managerRestartCtr <= 3) {

				bool_alert = sendAlert(message);
				message = "";
				if (bool_alert) {
				    sop("DB Mail Alert Sent to eG monitor");
				    sop("");

				} else {
				    confInfo.logToErrorFile(ent, alertMailFailMessage);

				}
			    }
			} else {
			    sop("");
			}
			// Restarts are counted in recovery info as the counter plus one, e.g. 2 is stored as
			// "3"; the in-memory value is unchanged for cleanUp.
			if ((!isSSL || sslMgrRestart) && managerRestartCtr < 3) {
			    logToErrorFile("INFO", "EgCheckManager",
				    "Restarting the manager ...");
			    startManager();
			    logToErrorFile("INFO", "EgCheckManager",
				    "After restarting the manager ...");
			    recoverInfo.setManagerRestartCtr((managerRestartCtr + 1) + "");
			}
			cleanUp(true);
			return;
		    }
		    // Reached when restarts are allowed and at least three have been made; the manager is
		    // still restarted on every later failing run and the stored counter keeps growing.
		    logToErrorFile("INFO", "EgCheckManager",
			    "Restarting the manager ...");
		    startManager();
		    logToErrorFile("INFO", "EgCheckManager",
			    "After restarting the manager ...");
		    recoverInfo.setManagerRestartCtr((managerRestartCtr + 1) + "");
		    cleanUp(true);
		    return;
		}
		logToErrorFile("INFO", "EgCheckManager",
			"Response from the manager is " + responseCode);
		// A working manager clears the restart counter, so a later outage starts counting from
		// zero again.
		if (responseCode >= 200 && responseCode < 300
			&& servletResponse != null && servletResponse.length() > 0) {
		    if (managerRestartCtr > 0) {
			recoverInfo.setManagerRestartCtr("0");
		    }
		    message = "\neG Manager: OK\n";

		    logToErrorFile("INFO", "EgCheckManager",
			    "To get getServletResponse");
		    logToErrorFile("INFO", "EgCheckManager", "Servlet response is "
			    + servletResponse);

		    if (servletResponse != null) {
			// The servlet reports this text when the manager could not reach the database.
			if (servletResponse.equals("CONNECTIONFAILED")) {
			    // the manager could not reach the database, so check
			    // the database directly

			    logToErrorFile("INFO", "EgCheckManager",
				    "Trying to direct connect to the database ...");

			    boolean dbRunning = directConnectToDb();

			    logToErrorFile("INFO", "EgCheckManager",
				    "After direct connecting to the database ...");
			    if (dbRunning) {
				// The database answers directly, so any earlier database-down count is cleared.
				if (dbAlertCtr > 0) {

				    logToErrorFile("INFO", "EgCheckManager",
					    "Database Alert Counter is 0");
				    recoverInfo.setDbAlertCtr("0");
				}
				// Counter values 0 to 3 each send one alert, so at most four are mailed before
				// they stop until a successful run resets the count.
				if (managerToDbCtr <= 3) {
				    sop("The eG Manager is running.");
				    sop("The eG Database is also running.");
				    sop("But the eG Manager failed to connect to database");

				    confInfo.logToErrorFile(ent,
					    managerToDbFailMessage);
				    bool_alert = sendAlert(managerToDbFailMessage
					    + "\n" + getDetectDateTime());
				    managerToDbCtr++;
				    recoverInfo.setManagerToDbCtr(managerToDbCtr
					    + "");
				    if (bool_alert) {
					sop("Mail Alert Sent to the eG admin");
					sop("");

				    } else {
					confInfo.logToErrorFile(ent,
						alertMailFailMessage);
					// The mail failed, but the counter was already increased, so this failure
					// still uses up one of the allowed alerts.
					cleanUp(true);
					return;
				    }
				    // The cleanUp call after this block then finds the connection and database
				    // checker already null.
				    cleanUp(true);
				}
			    } else {
				logToErrorFile("INFO", "EgCheckManager",
					"Database Alert Counter is " + dbAlertCtr);

				// Three database-down mails at most, for counter values 0, 1 and 2.
				if (dbAlertCtr < 3) {
				    message += dbCheck.getDbMessage();
				    message += "\n" + getDetectDateTime();
				    sop("Manager is running");
				    sop(dbCheck.getDbMessage());
				    sop(getDetectDateTime());
				    confInfo.logToErrorFile(ent,
					    dbCheck.getDbMessage());
				    bool_alert = sendAlert(message);
				    // Increased even when the mail fails, so a failed mail still counts toward the
				    // cap.
				    dbAlertCtr++;
				    recoverInfo.setDbAlertCtr(dbAlertCtr + "");
				    message = "";
				    if (bool_alert) {
					sop("Mail Alert Sent to eG monitor");

				    } else {
					confInfo.logToErrorFile(ent,
						alertMailFailMessage);
					cleanUp(true);
					return;
				    }
				    cleanUp(true);
				}
			    }
			} else { // the communication between the manager and the
			    // database succeeded
			    if (dbAlertCtr > 0) {
				// Manager and database both work, so both database counters are cleared.
				recoverInfo.setDbAlertCtr("0");
			    }
			    if (managerToDbCtr > 0) {
				recoverInfo.setManagerToDbCtr("0");
			    }
			}
		    } else {
			sop("Servlet response is null");
		    }
		}
		cleanUp();
	    } catch (Exception e) {
		// Failures in the success path are printed but trigger no restart or alert.
		cleanUp();
		e.printStackTrace();
	    }

	    logToErrorFile("INFO", "EgCheckManager",
		    "Done with eG Self Monitor check");
	} else {
	    // Without host info no URL can be built, so nothing is checked.
	    errMessage = "Failed to get host and port info";
	    confInfo.logToErrorFile(ent, errMessage);
	    errMessage = "";
	    cleanUp();
	}
    }

    /**
     * Disconnects and drops the shared connection and the database checker, then copies the log
     * when asked and the restart counter is at most 3. Runs past that keep no timestamped copy.
     */
    private void cleanUp(boolean withLog) {
	try {
	    if (url_connection != null) {
		url_connection.disconnect();
		url_connection = null;
	    }
	} catch (Exception e) {
	}
	if (dbCheck != null) {
	    dbCheck = null;
	}

	if (withLog && managerRestartCtr <= 3)
	    saveLog();
    }

    private void saveLog() {
        // Clearing first makes sure no field from an earlier use of the shared calendar remains.
        cal.clear();
        cal.setTime(new Date(dateInfo.egetUTCDate(false)));
        // The copy is named with year, month, day, hour and minute, giving one log file per minute
        // of saving.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String stringDate = formatter.format(cal.getTime());
        String logDest = EgInstallInfo.getInstallDir()
            + "/manager/logs/checkmgr_log." + stringDate;
        EgInstallInfo.fileCopy(checkMgrLog, logDest);
        File destFile = new File(logDest);
        // An empty copy is deleted so only runs that logged something leave a file.
        if(destFile.exists() && destFile.length() == 0) {
            try {
                destFile.delete();
            } catch(Exception ioe){}
        }	
    }

    private void cleanUp() {
	// Drops resources without saving a log copy.
	cleanUp(false);
    }

    /**
     * Reads the response body on a helper thread with the same timeout as the code read; on
     * timeout it returns null and leaves the three state fields unchanged from any earlier
     * attempt.
     */
    private String getServletResponse(HttpURLConnection connection) {
	String result = null;
	logToErrorFile("INFO", "EgCheckManager",
		"Before starting getServletResponse thread");
	// The helper reads the shared url_connection field, which checkManager passes in as well, so
	// both name the same connection.
	EgCheckManagerThread egCheckManagerThread = new EgCheckManagerThread(
		url_connection, true);
	logToErrorFile("INFO", "EgCheckManager",
		"After starting getServletResponse thread");
	if (checkForTimeout(egCheckManagerThread)) {
	    egInitState = egCheckManagerThread.egInitState;
	    egMgrInitState = egCheckManagerThread.egMgrInitState;
	    needMgrRestart = egCheckManagerThread.needMgrRestart;
	    return egCheckManagerThread.result;

	}
	return result;
    }

    /**
     * Loads mail settings and the three persisted counters. An unparseable counter becomes 0 in
     * memory, but only a null or empty stored value is rewritten as "0".
     */
    private void readProps() {
	os = servInfo.getManagerOs();
	mailHost = servInfo.getMailHostAdds();

	// the status mail may go to several users
	if (servInfo.sendAgentManagerStatusToMultipleUsers()) {
	    // This setting and the one in the else branch each give one string that sendAlert splits
	    // on commas.
	    monitorMailId = servInfo.getMailIDstoSendAgentManagertatus();
	} else {
	    monitorMailId = servInfo.getMonitorMailAdds();
	}
	mailUser = servInfo.getMonitorMailUser();
	mailPass = servInfo.getMonitorMailPasswd();
	mailPort = servInfo.getMailHostPort();
	mailProtocol = servInfo.getMailHostProtocol();

	try { // recovery counters
	    managerRestartCtr = Integer.parseInt(recoverInfo
		    .getManagerRestartCtr());
	} catch (Exception e) {
	    String temp = recoverInfo.getManagerRestartCtr();
	    if (temp == null || temp.equals("")) {
		recoverInfo.setManagerRestartCtr("0");
	    }
	    managerRestartCtr = 0;
	}
	try {
	    dbAlertCtr = Integer.parseInt(recoverInfo.getDbAlertCtr());
	} catch (Exception e) {
	    String temp = recoverInfo.getDbAlertCtr();
	    if (temp == null || temp.equals("")) {
		recoverInfo.setDbAlertCtr("0");
	    }
	    dbAlertCtr = 0;
	}
	try {
	    managerToDbCtr = Integer.parseInt(recoverInfo.getManagerToDbCtr());
	} catch (Exception e) {
	    String temp = recoverInfo.getManagerToDbCtr();
	    if (temp == null || temp.equals("")) {
		recoverInfo.setManagerToDbCtr("0");
	    }
	    managerToDbCtr = 0;
	}
    }

    /**
     * Needs dbCheck to be set; cleanUp sets it to null, so this must run before any cleanUp in the
     * same pass.
     */
    private boolean directConnectToDb() {
	return dbCheck.isDbRunning();
    }

    /**
     * Sends the text to each comma-separated recipient, returning false only if the recipient list
     * or mail host is missing. It does not inspect any send result, so true means attempts were
     * made, not that they succeeded.
     */
    private boolean sendAlert(String message) {

	if (monitorMailId == null || monitorMailId.equals("")) {
	    errMessage = "The eG administrator mail ID is not specified. Failed to send a mail alert ...";
	    confInfo.logToErrorFile(ent, errMessage);
	    errMessage = "";
	    return false;
	}
	if (mailHost == null || mailHost.equals("")) {
	    errMessage = "No Mail Host specified. Failed to send the mail alert.";
	    confInfo.logToErrorFile(ent, errMessage);
	    errMessage = "";
	    return false;
	}

	String others = "";
	// Entries are trimmed; StringTokenizer skips empty tokens, so doubled commas do not produce
	// blank recipients.
	StringTokenizer st = new StringTokenizer(monitorMailId, ",");
	String mail_id[] = new String[st.countTokens()];
	for (int i = 0; i < mail_id.length; i++)
	    mail_id[i] = st.nextToken().trim();

	for (int i = 0; i < mail_id.length; i++) {
	    // An entry containing @ gets mail; any other entry, such as a number, is sent by SMS, and
	    // only if the SMS settings check passes.
	    if (mail_id[i].indexOf("@") >= 0) {
		String mailText = "eG Status Report from manager on " + localHost
			+ ": \n" + message + " \n" + others;

		Vector mailArgs = new Vector();
		mailArgs.addElement(mail_id[i]);
		mailArgs.addElement(subject);
		mailArgs.addElement(mailText);
		EgMailAlert mailAlert = null;
		mailAlert = new EgMailAlert(mailHost, mailPort,
			"EgCheckManager", mailUser, mailPass, mailProtocol);
		mailAlert.sendMail(mailArgs);
		mailAlert = null;
	    } else {
		boolean status = EgSms.checkSettings();
		if(status){
		    String smsText = "eG Status:" + localHost + ": \n" + message;
		    EgSms.send(mail_id[i], smsText);
		}
	    }
	}
	return true;
    }

    /**
     * The text speaks of a third attempt, matching the restart path where three restarts have been
     * made; the SSL path without restarts uses the same text on its first failure.
     */
    private void sendManagerAlertMail() {
	String message = "The eG manager on "
		+ localHost
		+ " was not running. The third successive "
		+ "attempt is being made to restart it automatically...\n\n";
	confInfo.logToErrorFile(ent, message);

	boolean sent = sendAlert(message + getDetectDateTime());
	if (sent) {
	    sop("Manager Alert mail Send");
	    sop("");
	} else {
	    confInfo.logToErrorFile(ent, alertMailFailMessage);
	    sop("Failed to send Manager mail Alert");
	    sop("");
	}
    }

    /**
     * Prints only when debug is true; the check log and the error log are written either way.
     */
    private void sop(String message) {
	if (debug) {
	    System.out.println(message);
	}
    }

    /**
     * Writes to stderr regardless of debug.
     */
    private void sep(String message) {
	System.err.println(message);
    }

    /**
     * Chooses the start script by OS: a value containing "WINDOWS" (case-sensitive) runs the batch
     * file, anything else runs the shell script. A true status means the script ran and its output
     * could be read, not that the manager came up.
     */
    private void startManager() {
	if (os == null || os.equals("")) {
	    confInfo.logToErrorFile(ent,
		    "Manager Os not defined in the ini file. Failed to start the manager.");
	} else {
	    sop("Manager is not Running.");
	    sop(getDetectDateTime());
	    sop("Starting the manager. Please wait ......");

	    boolean status = false;
	    if (os.indexOf("WINDOWS") != -1) {
		status = startManagerOnWindowsFromSixDotZero(); 
	    } else {
		status = startManagerOnUnix("/bin/sh " + installDir
			+ "/bin/start_manager");
	    }
	    if (status) {
		confInfo.logToErrorFile(ent,
			"The eG Manager was not functioning. So started the manager.");
	    } else {
		confInfo.logToErrorFile(ent,
			"The eG Manager is not functioning. Failed to start the manager.");
	    }
	}
    }

    /**
     * Runs the command and logs each output line until its output stream closes, so the call
     * blocks until the script ends or closes stdout.
     */
    private boolean startManagerOnUnix(String command) {
	BufferedReader in = null;
	logToErrorFile("INFO", "EgCheckManager",
		"Starting the eG Manager using the command ..." + command);
	if ((in = executeProgram(command)) != null) {
	    try {
		String record = null;
		while ((record = in.readLine()) != null) {
		    logToErrorFile("INFO", "EgCheckManager", record);
		}
		if (in != null) {
		    try {
			in.close();
		    } catch (Exception e) {
		    }
		}
		in = null;
	    } catch (Exception e) {
		System.out.println("EgCheckManager: " + e.toString());
		if (in != null) {
		    try {
			in.close();
		    } catch (Exception lower) {
		    }
		}
		in = null;
		return false;
	    }

	} else {
	    System.out.println("EgCheckManager:executeProgram returned null");
	    return false;
	}
	return true;
    }

    /**
     * Reads the file at filepath line by line and runs each line through cmd /c, discarding
     * output, then runs a VBScript with the site id. The first failure stops the sequence and
     * returns false, skipping the rest.
     */
    private boolean startManagerOnWindows(String filepath) {
	BufferedReader in = null;
	Vector vector5 = new Vector();
	String temp = null;
	String home = EgConfigInfo.homeDir;
	int siteId = getSiteId();
	// For example site id 3 gives "cmd /c cscript <home>/lib/startweb.vbs -a 3"; a missing id
	// gives -a -1.
	String command = "cmd /c cscript " + home + "/lib/startweb.vbs -a "
		+ siteId;
	System.out.println(command);
	try {
	    in = new BufferedReader(new InputStreamReader(new FileInputStream(
		    filepath)));
	    while ((temp = in.readLine()) != null) {
		vector5.addElement(temp);
	    }
	    String commands[] = new String[vector5.size()];
	    vector5.copyInto(commands);
	    in.close();
	    in = null;

	    for (int n = 0; n < commands.length; n++) {
		if ((in = executeProgram("cmd /c " + commands[n])) != null) {
		    try {
			while ((temp = in.readLine()) != null) {
			}
			if (in != null) {
			    try {
				in.close();
			    } catch (Exception e) {
			    }
			}
			in = null;
		    } catch (Exception e) {
			System.out.println("EgCheckManager: " + e.toString());
			if (in != null) {
			    try {
				in.close();
			    } catch (Exception lower) {
			    }
			}
			in = null;
			return false;
		    }
		} else {
		    System.out.println("EgCheckManager:executeProgram returned null");
		    return false;
		}
	    }
	    if ((in = executeProgram(command)) != null) {
		try {
		    while ((temp = in.readLine()) != null) {
		    }
		    if (in != null) {
			try {
			    in.close();
			} catch (Exception e) {
			}
		    }
		    in = null;
		} catch (Exception e) {
		    System.out.println("EgCheckManager: " + e.toString());
		    if (in != null) {
			try {
			    in.close();
			} catch (Exception lower) {
			}
		    }
		    in = null;
		    return false;
		}

	    } else {
		System.out.println("EgCheckManager:executeProgram returned null");
		return false;
	    }
	} catch (Exception e) {
	    System.out.println("Failed to start the manager");
	    if (in != null) {
		try {
		    in.close();
		} catch (Exception lower) {
		}
	    }
	    in = null;
	    return false;
	}
	return true;
    }

    /**
     * Runs start_manager.bat from the install's lib directory and drains its output until it
     * closes; the finally block closes the reader on both the success and the error path.
     */
    private boolean startManagerOnWindowsFromSixDotZero() { 
	BufferedReader in = null;
	String desdir = EgInstallInfo.getInstallDir();
	String command = desdir + "/lib/start_manager.bat";
	
	if (( in = executeProgram(command)) != null) {			 
	    String temp = null;
	    try {
		while ((temp = in.readLine()) != null);
		
		return true;
		
	    } catch(Exception e) {
                System.out.println("EgCheckManager: " + e.toString());
                return false;
	    } finally {
		if(in != null) {
		    try {
			in.close();
			in = null;
		    } catch(Exception e) {
		    }
		}
	    } 
	} else {
	    System.out.println("EgCheckManager:executeProgram returned null");
	    return false;
	} 
    }  

    /**
     * Returns -1 when the setting is missing or not numeric; parseInt throws NumberFormatException
     * for null too.
     */
    private int getSiteId() {
	IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir
		+ "eg_setup.ini");
	String siteId = ini.getValue("ZENRERO SITE", "ID");
	int id = -1;
	try {
	    id = Integer.parseInt(siteId);
	} catch (NumberFormatException e) {
	}

	return id;
    }

    /**
     * Returns a reader over the process's stdout, or null if the process could not start.
     * Runtime.exec splits the single command string on whitespace into program and arguments, and
     * stderr is not read here.
     */
    private static BufferedReader executeProgram(String command) {
	Runtime runtimeObj = Runtime.getRuntime();
	BufferedReader in = null;
	try {
	    Process processObj = runtimeObj.exec(command);
	    if (processObj == null) {
		return null;
	    }
	    in = new BufferedReader(new InputStreamReader(processObj
		    .getInputStream()));
	    return in;
	} catch (Exception e) {
	    return null;
	}
    }

    private String getDetectDateTime() {
	return new String("Detection Time : " + dateInfo.egetDate());
    }

    // Waits for the thread with growing sleeps until it is done or the timeout passes
    private boolean checkForTimeout(EgCheckManagerThread thread) {
	// Example with a 1000 ms limit: sleeps of 100, 200 and 400 ms give 700 ms waited; the next 800
	// is cut to the remaining 300, and at 1000 the helper is interrupted and stopped. The done
	// flag is checked only after each sleep.
	long timeoutinterval = EgConfigInfo.getResponseCodeTimeout;
	long waitinterval = 0;
	long timeout = 100;
	while (true) {
	    threadSleep(timeout);
	    if (thread.done) {
		return true;
	    }
	    waitinterval += timeout;
	    if (waitinterval >= (timeoutinterval)) {
		thread.interrupt();
		Thread.currentThread();
		Thread.yield();
		thread.stop();
		return false;
	    }
	    timeout *= 2;
	    // Trims the last sleep so the total wait does not pass the limit.
	    if ((timeoutinterval - waitinterval) < timeout) {
		timeout = (timeoutinterval - waitinterval);
	    }
	    if (timeout <= 0) {
		thread.interrupt();
		Thread.currentThread();
		Thread.yield();
		thread.stop();
		return false;
	    }

	}
    }

    /**
     * Sleeps the full duration even when interrupted: the remaining time is recomputed from the
     * clock, and an interrupt returns early only once the deadline has passed. For example, 30000
     * ms interrupted after 10000 sleeps about 20000 more.
     */
    public void threadSleep(long millisecs) {
	long timeoutinterval = dateInfo.egetUTCDate() + millisecs;
	while (millisecs > 0) {
	    try {
		Thread.sleep(millisecs);
	    } catch (InterruptedException e) {
		if (timeoutinterval - (dateInfo.egetUTCDate()) < 0) {
		    return;
		}
	    }
	    millisecs = (timeoutinterval - dateInfo.egetUTCDate());
	}
    }

    private String getHostName() {
	return EgInstallInfo.getHostName();
    }

    /**
     * Runs a validated config backup when the stored interval, in seconds, has passed since the
     * stored last backup time in ms, retrying once after 15 seconds. Only a successful backup
     * updates the stored time.
     */
    public void backupCheck() {
	try {
	    String lastBkpStr = recoverInfo.getLastBkpTime();
	    String bkpIntervalStr = recoverInfo.getBkpInterval();
	    long lastBkp = 0;
	    // Default interval in seconds, used when none is stored or it cannot be parsed.
	    long bkpInterval = 3600;

	    if (lastBkpStr != null && lastBkpStr.trim().length() > 0) {// backup
		// time
		// exists
		try {
		    // An unparseable time only logs and leaves lastBkp at 0, so the backup is treated as
		    // due.
		    lastBkp = new Long(lastBkpStr).longValue();
		} catch (Exception e) {
		    confInfo.logToErrorFile(ent,
			    "Error reading backup time from recover config! "
				    + e.toString());
		}
	    } else { // set the backup interval to the default of 3600 seconds
		// With no stored last backup time, the interval is written as 3600 and lastBkp stays 0, so
		// a backup runs now.
		recoverInfo.setBkpInterval("3600");
	    }
	    if (bkpIntervalStr != null && bkpIntervalStr.trim().length() > 0) {
		try {
		    bkpInterval = new Long(bkpIntervalStr).longValue();
		} catch (Exception e) {
		    confInfo.logToErrorFile(ent,
			    "Error reading backup interval from recover config! "
				    + e.toString());
		}
	    }
	    dateInfo = new EgDateInfo();
	    // Seconds converted to ms: with 3600 s and a last backup 3,000,000 ms ago, 3,000,000 is
	    // below 3,600,000, so no backup runs.
	    if ((dateInfo.egetUTCDate() - lastBkp) > (bkpInterval) * 1000) {
		// it is time to backup the configuration
		if (backupMgrConfig()) { // the backup was successful
		    recoverInfo.setLastBkpTime(Long.toString(dateInfo
			    .egetUTCDate()));
		} else { // sleep for 15 seconds and make another attempt!
		    Thread.sleep(60 * 1000 / 4);
		    // Set before the retry so that a failure on the second attempt sends the backup
		    // failure mail.
		    bkp_messflag = true;
		    if (backupMgrConfig()) { // the backup was successful
			recoverInfo.setLastBkpTime(Long.toString(dateInfo
				.egetUTCDate()));
		    } else {
			confInfo.logToErrorFile(ent, "Config Backup Failed!");
		    }
		}
	    }
	} catch (Exception e) {
	    confInfo.logToErrorFile(ent, "Error while doing backup Check! "
		    + e.toString());
	}
    }

    /**
     * Checks the discovery config before backing up: the file must be non-empty, have sections,
     * include the "Site_servers" section, and every other section's first variable must start with
     * "Format:". Any failed check calls sendBackupAlert and returns false; otherwise BackupBean's
     * result is returned.
     */
    private boolean backupMgrConfig() {
	try {
	    EgConfigInfo egconfInfo = new EgConfigInfo("manager");
	    String subProp = "Site_servers";
	    File file = new File(egconfInfo.egMgrConfigDir + egconfInfo.egDiscoveryConfigFile);

            // File.length is also 0 for a missing file, so a missing file fails here too.
            if(file.length()==0)
            {
                sop("File is dead");
                sendBackupAlert();
                return false;
            }

	    IniFile ini = new IniFile(egconfInfo.egMgrConfigDir
		    + egconfInfo.egDiscoveryConfigFile);
	    boolean condition1 = false;

	    String[] subjects = ini.getSubjects();
	    String info[];

	    if (subjects == null || subjects.length <= 0) {
		sendBackupAlert();
		return false;
	    }

	    for (int i = 0; i < subjects.length; i++) {
		// The "Site_servers" section is exempt from the format check; it is only required to be
		// present.
		if (subjects[i].equals(subProp)) {
		    condition1 = true;
		    continue;
		} else {// check if the format is correctly set.
		    info = ini.getVariables(subjects[i]);
		    if (info == null || info.length <= 0) {
			sendBackupAlert();
			return false;
		    } else {
			if (!info[0].startsWith("Format:")) {
			    // info[0] should be format: .......
			    sendBackupAlert();
			    return false;
			}
		    }
		}
	    }

	    if (!condition1) {
		sendBackupAlert();
		return false;
	    }

	    return BackupBean.doConfigBackup();
	} catch (Exception e) {
	    confInfo
		    .logToErrorFile(ent, "Error while performing config backup!");
	    return false;
	}
    }

    /**
     * Sends mail only on the retry attempt, when bkp_messflag is set; on the first attempt a
     * failed check is silent.
     */
    public void sendBackupAlert() {
	if (bkp_messflag)
	    sendAlert(s_backupfailmess + "\n" + getDetectDateTime());
    }
}
