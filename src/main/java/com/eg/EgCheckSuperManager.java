/*
 * Checks once whether the supermanager is healthy, and recovers it if it is not. It POSTs to the
 * manager's alert servlet over HTTP or HTTPS up to three times. Each request and each body read
 * runs on a worker thread that checkForTimeout waits on with doubling delays. On success it also
 * requires the manager's work file to have changed within fifteen minutes. On failure it checks
 * the database directly, sends mail or SMS alerts and runs a platform start script. Three counters
 * held in recoverInfo (manager restarts, manager-to-database failures, database alerts) are read
 * by readProps and written back, so later runs escalate and then go quiet.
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
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * One instance carries the state of a single run: mail settings and counters loaded by readProps,
 * the current connection, the servlet state copied by getServletResponse, and a message buffer
 * used to build alerts.
 */
public class EgCheckSuperManager
{
    /**
     * Controls whether sop echoes progress to standard output; main can override it from its first
     * argument.
     */
    public boolean debug = true;
	/**
	 * Entity name passed with every entry written through confInfo.logToErrorFile and to
	 * EgMailAlert.
	 */
	private String ent = "EgCheckSuperManager";

    private String os;
    private String mailHost;
    private String mailPort;
    private String mailProtocol;
    /**
     * Resolved during field initialisation and put into every alert text and into
     * managerToDbFailMessage below.
     */
    private String localHost = getHostName();
    /**
     * Persisted restart counter: 0 to 2 allow automatic restarts, 3 triggers the one-time "third
     * attempt" mail, and it keeps growing after that.
     */
    private int managerRestartCtr;
    /**
     * Counts manager-to-database failure alerts; alerts stop once it passes 3 and it is reset to 0
     * when the servlet reports any other state.
     */
    private int managerToDbCtr;
    /**
     * Counts database-down alerts sent while the manager itself is up; at most three are sent
     * before it is reset.
     */
    private int dbAlertCtr;
    /**
     * Comma-separated recipient list; sendAlert mails entries containing "@" and sends SMS to the
     * others.
     */
    private String monitorMailId;

    private EgConfigInfo confInfo = new EgConfigInfo("manager");
	EgServicesInfo servInfo = new EgServicesInfo("manager");
	EgRecoverInfo recoverInfo = new EgRecoverInfo("manager");
	EgDateInfo dateInfo = new EgDateInfo() ;

	private EgCheckDb dbCheck = new EgCheckDb();    //check the database
	private String installDir = EgInstallInfo.getInstallDir();
	/**
	 * Its last-modified time is the second health signal after a good servlet reply.
	 */
	private String workFile = installDir + "/manager/.work";
    private String message = "";
    private String errMessage = "";
    private String subject = "eG Critical Alert!!!";
	private String host = "";
	private String port = "";
    private String ssl = "";
    /**
     * Built once in checkManager from host, port, ssl flag and context, then reused for every
     * attempt.
     */
    private String s_urlString = null;
    private String context = "final";
    /**
     * These three fields are filled only by getServletResponse from the reader thread;
     * needMgrRestart true makes a 2xx reply count as a failure.
     */
    private String egInitState = "";
    private String egMgrInitState = "";
    private boolean needMgrRestart = false;
	/**
	 * Kept as a field so cleanUp can disconnect whatever connection is still open when a path
	 * returns early.
	 */
	HttpURLConnection url_connection = null;
    private String mailUser = null;
    private String mailPass = null;
    private boolean bool_alert = false;
    /**
     * 15 * 60000 = 900000 ms, so a work file older than fifteen minutes marks the manager as stuck
     * even if the servlet answers.
     */
    private long maxAllowedWorkRefresh = 15 * 60000;
    private boolean isSSL = false;
    /**
     * False on the first backup attempt, so a failed validation sends no mail; backupCheck sets it
     * before the retry, so only a second failure alerts.
     */
    private boolean bkp_messflag = false;
    private String s_backupfailmess = "The eG SuperManager failed to take a backup of the Config Files. Possible reasons could be ... \n (i) The eG SuperManager config files are corrupt. " +
                "\n (ii) There is insufficient disk space on the eG SuperManager system. " +
                "\nPlease check the eG SuperManager immediately! To revert to the last good backup of the " +
                "eG SuperManager configuration, you must copy the config files (.ini files) from <eG Install Dir>/manager/configbkp to the dir <eG Install Dir>/manager/config " +
                "and restart the eG SuperManager!";

    /**
     * Java runs instance field initialisers in declaration order, so localHost and dbCheck must
     * stay declared above this line; otherwise this would read null or throw while building the
     * text.
     */
    private String managerToDbFailMessage = "eG SuperManager on " + localHost + " : OK.\n" +
                                            "Database on " + dbCheck.dbHost + " : OK.\n" +
                                            "eG SuperManager to Database: NOT OK\n" +
                                            "eG SuperManager failed to connect to database. " +
                                            "Possible reasons could be - The supermanager is running out of number of connections to the database. " +
                                            "So try increasing the number of connections to the database and restart the supermanager. ";
    private String alertMailFailMessage = "Failed to send alert mail.";

	/**
	 * Entry point: runs the config backup check first, then the manager check, on one fresh
	 * instance.
	 */
	public static void main(String[] args)
	{
		EgCheckSuperManager egcheck = new EgCheckSuperManager();
        if (args.length > 0) {
            // new Boolean(String) is true only for "true" in any letter case; any other argument
            // turns debug output off.
            egcheck.debug = new Boolean(args[0]).booleanValue();
        }
        egcheck.backupCheck();
		egcheck.checkManager();
	}

    /**
     * Shared by the static logger and saveLog; checkManager deletes it at the start so each run's
     * log holds only that run.
     */
    private static String checkMgrLog = EgInstallInfo.getInstallDir() + "/manager/logs/checkmgr_log";

	/**
	 * Appends one line of date, severity, entity and message; synchronized so the main thread's
	 * lines are not interleaved. If the file cannot be opened, the line is dropped after a message
	 * on standard error.
	 */
	public static synchronized void logToErrorFile(String severity, String ent, String message) 
	{
		EgDateInfo dateInfo = new EgDateInfo();
		String date = dateInfo.egetDate(false);
	
		PrintWriter out;
		try {
			// The true argument opens in append mode, so lines accumulate through the run until
			// the next checkManager deletes the file.
			out = new PrintWriter(new FileWriter(checkMgrLog, true));
		} catch (Exception e) {
			System.err.println("Cannot open log file " + checkMgrLog);
			return;
		}
		out.println(new String(date + " " + severity + " " + ent + " " + message));
		out.flush();
		out.close();
	}

	/** checks whether the manager is running or not *
     * by connecting to the url. If not running, it *
     *   brings up the manager!    *
     */

	public void checkManager()
	{
        // disable the JSSE CBC protection
        System.setProperty("jsse.enableCBCProtection", "false");

        // checkManager starts here: it clears the previous run's log, and the readProps call after
        // it must happen before any alert, since it loads mail settings and the three counters.
        File f = new File(checkMgrLog);
        try {
            f.delete();
        } catch (Exception ignore) {
        }

		//get host and port and other properties
		readProps();

        EgReadSMHostInfo egRead = new EgReadSMHostInfo();
        // Expects host at index 0, port at 1 and an ssl flag at 2; a null or too-short result
        // skips the whole check and logs a failure.
        String[] hPStr = egRead.getHostInfo();
        boolean sslMgrRestart = false;

        logToErrorFile("INFO", "EgCheckSuperManager", "Check supermanager started ...");
	
        if (hPStr != null && hPStr.length > 1) {
            host = hPStr[0];
            port = hPStr[1];
			ssl = hPStr[2];

            logToErrorFile("INFO", "EgCheckSuperManager", "Host " + host + " port " + port  + " ssl " + ssl);
            String prot = "http://";
			// Only the exact string "1" selects HTTPS; any other value, or null, keeps plain HTTP.
			if (ssl != null && ssl.equals("1")) {
				prot = "https://";
                isSSL = true;
			}
            s_urlString = prot + host + ":" + port + "/" + context + "/servlet/com.eg.EgManagerAlertServlet";

            if (isSSL) {
                EgServicesInfo services = new EgServicesInfo("manager");
				// Whether an SSL manager may be restarted automatically; when false, the failure
				// path below only alerts and checks the database.
				sslMgrRestart = services.getSslMgrRestart();

                EgSSL.getInstance();
                EgSSL.enableSSL();

                SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

                SSLContext ctx = null;
                try {
                    MyX509TrustManager myx509 = new MyX509TrustManager();

                    KeyManager[] managers = null;
                    TrustManager[] trustManagers = new TrustManager[1];
                    trustManagers[0] = myx509;

                    ctx = SSLContext.getInstance("SSL");
                    ctx.init(managers, trustManagers, new SecureRandom());
                    // These setters change the process-wide defaults, so every HttpsURLConnection
                    // opened later in this run uses this context and hostname verifier.
                    HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
                    HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
                } catch (Exception e) {
                    e.printStackTrace();
                    logToErrorFile("INFO", "EgCheckSuperManager", "Failed to set SSL properties");
                    errMessage = "Failed to set SSL properties";
                    confInfo.logToErrorFile(ent, errMessage);
		            errMessage = "";
					// Plain cleanUp does not copy the log, so an SSL setup failure leaves only
					// checkmgr_log and the config error entry.
					cleanUp();
                    return;
                }
            }

            try
            {
                // code keeps the last attempt's HTTP status (0 after an exception) and is reused
                // after the loop to choose success or failure.
                int code=0, tries=0;     //to get the http code.
                String servletResult="";    //the result of servlet page
                URL url  = null;

				try
                {
                    // Tries up to three times, 30 seconds apart. It leaves early only on a 2xx
                    // status with a non-empty servlet body and no restart request from the
                    // manager.
                    for(;;) {

                        logToErrorFile("INFO", "EgCheckSuperManager", "Connecting to " + s_urlString);

                        url  = new URL(s_urlString);

                        try {
                            // Counted before connecting, so an attempt that throws still uses up
                            // one of the three tries.
                            tries++;
                            // open HTTP connection
                            url_connection = (HttpURLConnection) url.openConnection();

                            // set HTTP method to POST
                            url_connection.setUseCaches(false);
                            // Caching is turned off so every attempt really reaches the manager
                            // instead of reusing an earlier reply.
                            url_connection.setDefaultUseCaches(false);
                            url_connection.setRequestMethod("POST");
                            url_connection.setDoOutput(true);

                            // write output to output stream
                            PrintWriter out = new PrintWriter(url_connection.getOutputStream());
                            // Opening and closing the output stream sends an empty POST body; the
                            // response code is then read by the worker thread.
                            out.close();

                            logToErrorFile("INFO", "EgCheckSuperManager", "Started HTTP connection thread");
                            EgCheckManagerThread httpThr = new EgCheckManagerThread(url_connection);

                            logToErrorFile("INFO", "EgCheckSuperManager", "After starting HTTP connection thread");
                            // True only if the worker set done before the configured timeout;
                            // false means the worker was stopped and code is not updated.
                            boolean flag = checkForTimeout(httpThr);

                            logToErrorFile("INFO", "EgCheckSuperManager", "After timeout check - flag is " + flag);

                            if (flag) {
                                code = httpThr.code;
                                logToErrorFile("INFO", "EgCheckSuperManager", "Code is " + code);
                                if (code >= 200 && code < 300) {
                                    // Reads the body on a second worker and, as a side effect,
                                    // updates egInitState, egMgrInitState and needMgrRestart.
                                    servletResult = getServletResponse(url_connection);
                                    logToErrorFile("INFO", "EgCheckSuperManager", "db_state is " + servletResult);
                                    logToErrorFile("INFO", "EgCheckSuperManager", "" + egInitState);
                                    logToErrorFile("INFO", "EgCheckSuperManager", "" + egMgrInitState);
                                    logToErrorFile("INFO", "EgCheckSuperManager", "needMgrRestart is " + needMgrRestart);
                                    if (servletResult != null && servletResult.length() > 0 && !needMgrRestart) {
                                        break;
                                    }
                                }
                            }

                            // Each attempt that did not break out drops its connection before the
                            // next try, so only the successful one stays open.
                            url_connection.disconnect();
                        }
                        catch (Exception ex)
                        {
                            logToErrorFile("INFO", "EgCheckSuperManager", "Exception was " + ex.toString());
                            code = 0;

                            url_connection.disconnect();
                        }

                        // Checked before the sleep, so no 30-second wait follows the third
                        // attempt; the worst case is three timeouts plus two sleeps.
                        if (tries == 3) {
                            break;
                        }
                        try {
                            threadSleep(30 * 1000);
                        }
                        catch (Exception ex)
                        {
                        }
                    }

                    // Repeats the loop's break condition, because the loop also ends after three
                    // failed tries.
                    if (code >= 200 && code < 300 && servletResult != null && servletResult.length() != 0 && !needMgrRestart) {
                        // the manager must have refreshed its work file recently
                        logToErrorFile("INFO", "EgCheckSuperManager", "Checking work file " + workFile);
                        File workF = new File(workFile);
                        if (workF != null) {
                            // File.lastModified returns 0 for a missing file, so a missing work
                            // file also fails. Example: modified 20 minutes ago gives 1200000 >
                            // 900000, which throws and takes the failure path.
                            long lastModified = workF.lastModified();
                            logToErrorFile("INFO", "EgCheckSuperManager", "Comparing work file time " + System.currentTimeMillis() + " " + lastModified);
                            if (System.currentTimeMillis() - lastModified > maxAllowedWorkRefresh) {
                                logToErrorFile("INFO", "EgCheckSuperManager", "Work file not updated properly!");
                                throw new Exception();
                            }
                        }
                    }
                    else {
                        // Turning every failed probe into an exception sends all failures through
                        // the single recovery block below.
                        throw new Exception();
                    }
					
                } catch (Exception e2) {
                    // Recovery depends on the counters. A restartable manager (non-SSL, or SSL
                    // with sslMgrRestart) is restarted while the counter is 0 to 2, and each run
                    // stores counter+1. At 3 it mails once, stores 4, and the else branch below
                    // restarts again and stores 5.
                    logToErrorFile("INFO", "EgCheckSuperManager", "Exception reached. isSSL " + isSSL + " sslMgrRestart " + sslMgrRestart + " ManagerRestartCtr " + managerRestartCtr);
					if ((isSSL == false || sslMgrRestart) && (managerRestartCtr == 3)) {
                        sendManagerAlertMail();
                        // The field is incremented here too, so the following condition sees 4 and
                        // takes the else branch.
                        managerRestartCtr++;
                        recoverInfo.setManagerRestartCtr("" + managerRestartCtr);
                    }

                    // Entered by SSL managers that are not auto-restarted (any counter), and by
                    // restartable managers whose counter is still below 3.
                    if ((isSSL && sslMgrRestart == false) || managerRestartCtr < 3) {

                        //checks if Database is up and running, sends an alert.
						if (isSSL && sslMgrRestart == false && managerRestartCtr == 0) {
							// For an SSL manager without auto-restart, the first failure only
							// mails and records 1. Later failures pass this test and go straight
							// to the database check, without restarting or incrementing.
							sendManagerAlertMail();
							managerRestartCtr++;
							recoverInfo.setManagerRestartCtr("" + managerRestartCtr);
							cleanUp(true);
							return;
						}
                        logToErrorFile("INFO", "EgCheckSuperManager", "Trying to direct connect to the database ...");
                        // Asks the database directly, separating a dead database from a dead
                        // manager.
                        boolean dbRunning = directConnectToDb();
                        logToErrorFile("INFO", "EgCheckSuperManager", "Database connection status is " + dbRunning);
                        if (dbRunning == false) {
                            // message is a field that accumulates text; it is cleared after
                            // sending, so the next alert does not repeat it.
                            message += dbCheck.getDbMessage();
                            message += "\n" + getDetectDateTime();
                            sop(dbCheck.getDbMessage());
                            sop(getDetectDateTime());
                            sop("");
                            confInfo.logToErrorFile(ent, dbCheck.getDbMessage());
                            // Database-down alerts on this path stop once the restart counter
                            // passes 3.
                            if (managerRestartCtr <= 3) {
                                bool_alert = sendAlert(message);
                                message = "";

                                if (bool_alert) {
                                    sop("DB Mail Alert Sent to eG monitor");
                                    sop("");
                                }
                                else {
                                    confInfo.logToErrorFile(ent, alertMailFailMessage);
                                }
                            }
                        }
                        else {
                            sop("");
                        }
						// The stored value is counter+1 while the field keeps its old value, so
						// the cleanUp(true) below still saves the log when the field is at most 3.
						if ((isSSL == false || sslMgrRestart) && managerRestartCtr < 3) {
							logToErrorFile("INFO", "EgCheckSuperManager", "Restarting the supermanager ...");
							startManager();
							logToErrorFile("INFO", "EgCheckSuperManager", "After restarting the supermanager ...");
							recoverInfo.setManagerRestartCtr("" + (managerRestartCtr + 1));
						}
						cleanUp(true);
                        return;
                    }
                    else {
						// Reached when a restartable manager's counter is 3 or more, whether it
						// was 3 and just raised to 4 above or already higher, so from then on
						// every run restarts again while the stored counter grows by one each
						// time.
						logToErrorFile("INFO", "EgCheckSuperManager", "Restarting the supermanager ...");
						startManager();
						logToErrorFile("INFO", "EgCheckSuperManager", "After restarting the supermanager ...");
						recoverInfo.setManagerRestartCtr("" + (managerRestartCtr + 1));
						cleanUp(true);
						return;
                    }
                }
				
				// Only a successful probe gets this far; every failure path above has already
				// returned.
				logToErrorFile("INFO", "EgCheckSuperManager", "Response from the supermanager is " + code);

                if (code >= 200 && code < 300 && servletResult != null && servletResult.length() > 0) {
                    //manager is running, servlet is working
                    if (managerRestartCtr > 0) {
                        // A healthy reply clears the restart count, so a later outage starts again
                        // from the first restart.
                        recoverInfo.setManagerRestartCtr("0");
                    }

					// Overwrites anything left in message; the alert branches below append
					// database details to this line.
					message = "\neG SuperManager: OK\n";

                    logToErrorFile("INFO", "EgCheckSuperManager", "To get getServletResponse");

                    logToErrorFile("INFO", "EgCheckSuperManager", "Servlet response is " + servletResult);
                    if (servletResult != null) {
                        // The manager answers but reports it cannot reach the database; the direct
                        // check decides whether the fault is the database or the manager's
                        // connections.
                        if (servletResult.equals("CONNECTIONFAILED")) {
                            logToErrorFile("INFO", "EgCheckSuperManager", "Trying to direct connect to the database ...");
                            boolean dbRunning = directConnectToDb();
                            logToErrorFile("INFO", "EgCheckSuperManager", "After direct connecting to the database ...");
                            if (dbRunning) {
                                // super manager cannot connect to database!
                                if (dbAlertCtr > 0) {
                                    // The database answers directly, so any earlier database-down
                                    // streak is over and its counter is cleared.
                                    logToErrorFile("INFO", "EgCheckSuperManager", "Database Alert Counter is 0");
                                    recoverInfo.setDbAlertCtr("0");
                                }
                                // Values 0 to 3 pass, so up to four manager-to-database alerts are
                                // sent in a row before they stop.
                                if (managerToDbCtr <= 3) {
                                    sop("The eG SuperManager is running.");
                                    sop("The eG Database is also running.");
                                    sop("But the eG SuperManager failed to connect to database");
                                    confInfo.logToErrorFile(ent, managerToDbFailMessage);
                                    bool_alert = sendAlert(managerToDbFailMessage + "\n" + getDetectDateTime());
                                    managerToDbCtr++;
                                    recoverInfo.setManagerToDbCtr("" + managerToDbCtr);

                                    if (bool_alert) {
                                        sop("Mail Alert Sent to the eG admin");
                                        sop("");
										// cleanUp(true) saves the log; the cleanUp() at the end
										// still runs afterwards but finds both references already
										// null.
										cleanUp(true);
                                    }
                                    else {
                                        confInfo.logToErrorFile(ent, alertMailFailMessage);
										cleanUp(true);
                                        return;
                                    }
                                }
                            }
                            else {
                                logToErrorFile("INFO", "EgCheckSuperManager", "Database Alert Counter is " + dbAlertCtr);
                                // Values 0 to 2 pass, so at most three database-down alerts are
                                // sent while the manager itself is up.
                                if (dbAlertCtr < 3) {
                                    message += dbCheck.getDbMessage();       //retrieve error message from db.
                                    message += "\n" + getDetectDateTime();
                                    sop("SuperManager is running");
                                    sop(dbCheck.getDbMessage());
                                    sop(getDetectDateTime());
                                    confInfo.logToErrorFile(ent, dbCheck.getDbMessage());
                                    bool_alert = sendAlert(message);
                                    dbAlertCtr++;
                                    recoverInfo.setDbAlertCtr("" + dbAlertCtr);
                                    message = "";
                                    if (bool_alert) {
                                        sop("Mail Alert Sent to eG monitor");
										cleanUp(true);
                                    }
                                    else {
                                        confInfo.logToErrorFile(ent, alertMailFailMessage);
										cleanUp(true);
                                        return;
                                    }
                                }
                            }
                        }
                        else {
                            // Any other servlet reply means both the manager and its database link
                            // are fine, so both alert counters are cleared.
                            if (dbAlertCtr > 0 ) {
                                recoverInfo.setDbAlertCtr("0");
                            }
                            if (managerToDbCtr > 0) {
                                recoverInfo.setManagerToDbCtr("0");
                            }
                        }
                    }
                    else {
                        sop("Servlet response is null");
                    }
                }

				// A healthy run uses plain cleanUp, so no timestamped copy of the log is kept.
				cleanUp();
            } catch(Exception e) {
				cleanUp();
				e.printStackTrace();
			}
            logToErrorFile("INFO", "EgCheckSuperManager", "Done with eG Self Monitor check");
        }
        else {
            // No host or port means the servlet URL cannot be built; the run records this and does
            // nothing else.
            errMessage = "Failed to get host and port info";
            confInfo.logToErrorFile(ent, errMessage);
		    errMessage = "";
			cleanUp();
        }
	}

	/**
	 * Releases the connection and the database checker. When flag is true and the restart counter
	 * is at most 3, it also archives the run log, so runs past the escalation limit keep no
	 * copies.
	 */
	private void cleanUp(boolean flag)
	{
		try {
			if (url_connection != null) {
				url_connection.disconnect();
				url_connection = null;
			}
		}
		catch (Exception e)
		{
		}
		if (dbCheck != null) {
			dbCheck = null;
		}
		// Uses the in-memory counter, which on the restart paths is one less than the value just
		// stored.
		if (flag && managerRestartCtr <= 3) {
			saveLog();
		}
	}

	/**
	 * Copies checkmgr_log to a name stamped to the minute, so two saves in the same minute target
	 * the same file. A copy of length 0 is deleted.
	 */
	private void saveLog() 
	{
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String date = sdf1.format(cal.getTime());
		String fileName = EgInstallInfo.getInstallDir() + "/manager/logs/checkmgr_log." + date;
		EgInstallInfo.fileCopy(checkMgrLog, fileName);

		File f = new File(fileName);
		if (f.exists()) {
			if (f.length() == 0) {
				try {
					f.delete();
				} catch (Exception ignore) {
				}
			} 
		}
	}

	/**
	 * Releases resources without archiving the log.
	 */
	private void cleanUp() {
		cleanUp(false);
	}

    /**
     * Reads the servlet body on a second worker thread, guarded by the same timeout. It returns
     * null on timeout; otherwise it copies the thread's init states and restart flag into this
     * object before returning the body.
     */
    private String getServletResponse(HttpURLConnection url_connection) 
	{
        String servletPageResult = null;

		logToErrorFile("INFO", "EgCheckSuperManager", "Before starting getServletResponse thread");
		EgCheckManagerThread grabThr = new EgCheckManagerThread(url_connection, true);
		logToErrorFile("INFO", "EgCheckSuperManager", "After starting getServletResponse thread");

        boolean flag = checkForTimeout(grabThr);

        if (flag == false) {
            return servletPageResult;
        }

        egInitState = grabThr.egInitState;
        egMgrInitState = grabThr.egMgrInitState;
        needMgrRestart = grabThr.needMgrRestart;
        servletPageResult = grabThr.result;

        return servletPageResult;
    }

    /**
     * Loads mail settings and the three counters. Recipients come from the multi-user list when
     * that option is on, otherwise from the single monitor address.
     */
    private void readProps() 
	{
        os = servInfo.getManagerOs();
        mailHost = servInfo.getMailHostAdds();

        if (servInfo.sendAgentManagerStatusToMultipleUsers()) {
            monitorMailId = servInfo.getMailIDstoSendAgentManagertatus();
        }
        else {
            monitorMailId = servInfo.getMonitorMailAdds();
        }
        mailUser = servInfo.getMonitorMailUser();
        mailPass = servInfo.getMonitorMailPasswd();
        mailPort = servInfo.getMailHostPort();
        mailProtocol = servInfo.getMailHostProtocol();

        try {
            // A blank stored value is rewritten as "0"; a non-numeric one is left as is. In both
            // cases the in-memory counter starts at 0.
            managerRestartCtr = Integer.parseInt(recoverInfo.getManagerRestartCtr());
        } catch (Exception e) {
            String ctr = recoverInfo.getManagerRestartCtr();
            if (ctr == null || ctr.equals("")) {
                recoverInfo.setManagerRestartCtr("0");
            }
            managerRestartCtr = 0;
        }

        try {
            dbAlertCtr = Integer.parseInt(recoverInfo.getDbAlertCtr());
        } catch (Exception e) {
            String ctr = recoverInfo.getDbAlertCtr();
            if (ctr == null || ctr.equals("")) {
                recoverInfo.setDbAlertCtr("0");
            }
            dbAlertCtr = 0;
        }

        try {
            managerToDbCtr = Integer.parseInt(recoverInfo.getManagerToDbCtr());
        } catch (Exception e) {
            String ctr = servInfo.getDbAlertTime();
            if (ctr == null || ctr.equals("")) {
                recoverInfo.setManagerToDbCtr("0");
            }
            managerToDbCtr = 0;
        }
    }

	/**
	 * Delegates to EgCheckDb, whose message text is used in the alerts when it returns false.
	 */
	private boolean directConnectToDb()
	{
		return dbCheck.isDbRunning();
	}

    /**
     * Returns false only when no recipients or no mail host are configured. Otherwise it sends to
     * each entry and returns true, whatever each send did.
     */
    private boolean sendAlert(String add1)
	{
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
      
        String footer =  "";
        // For multiple alert mail address

        StringTokenizer s = new StringTokenizer(monitorMailId,",");
        // Tokens are trimmed, so "a@x, b@x" gives two clean addresses; an empty list sends nothing
        // but still returns true.
        String addrlist[] = new String[s.countTokens()];

        for(int s_len=0; s_len<addrlist.length; s_len++) {
            addrlist[s_len]=(s.nextToken()).trim();
        }

        for (int i=0; i<addrlist.length; i++) {
            // Entries containing "@" get an email built from a Vector of address, subject and
            // content. The rest are treated as SMS numbers and used only when EgSms settings pass.
            if(addrlist[i].indexOf("@") >= 0) {
                String message = "eG Status Report from supermanager on " + localHost + ": \n"+ add1 +" \n" + footer;
                Vector v = new Vector();
                v.addElement(addrlist[i]);           //address
                v.addElement(subject);               //subject
                v.addElement(message);               //content
                EgMailAlert mailObject = new EgMailAlert(mailHost, mailPort, ent, mailUser, mailPass, mailProtocol);
				mailObject.sendMail(v);
			} 
			else {
                if (EgSms.checkSettings()) {
				    //Send an sms
                    String message = "eG Status:" + localHost +": \n" + add1;
                    // The SMS text uses a shorter header than the email.
                    EgSms.send(addrlist[i], message);
                }
            }
        }
        return true;
    }

    /**
     * Sent when a restartable manager's counter reaches 3, and on the first failure of an SSL
     * manager without auto-restart; the text speaks of the third attempt either way.
     */
    private void sendManagerAlertMail()
	{
        String messg = "The eG SuperManager on " + localHost + " was not running. " +
                "The third successive attempt is being made to restart it " +
                "automatically...\n\n";

        confInfo.logToErrorFile(ent, messg);
		boolean status = false;

        if (status = sendAlert(messg + getDetectDateTime())) {
            sop("SuperManager Alert mail Send");
            sop("");
        }
        else {
            confInfo.logToErrorFile(ent, alertMailFailMessage);
            sop("Failed to send SuperManager mail Alert");
            sop("");
        }
    }

    /**
     * Prints only when debug is true.
     */
    private void sop(String str)
	{
        if (debug) {
            System.out.println(str);
        }
    }

    /**
     * Always writes to standard error, regardless of debug.
     */
    private void sep(String str)
	{
        System.err.println(str);
    }

    /**
     * Chooses the start script from the configured OS string: any value containing "WINDOWS" runs
     * start_sm.bat, anything else runs start_manager with argument 1 under /bin/sh. It only logs
     * the outcome; callers update the counters themselves.
     */
    private void startManager() 
	{
        if (os == null || os.equals("")) {
            confInfo.logToErrorFile(ent, "SuperManager Os not defined in the ini file. Failed to start the supermanager.");
			return;
        }
        sop("SuperManager is not Running.");
        sop(getDetectDateTime());
        sop("Starting the supermanager. Please wait ......");
		int cntr = 0;
		boolean status = false;

        if (os.indexOf("WINDOWS") != -1) {
            status = startManagerOnWindowsFromSixDotZero();
        }
        else {
            String uCmd = "/bin/sh " + installDir + "/bin/start_manager 1";
			status = startManagerOnUnix(uCmd);
        }

        if (status) {
			confInfo.logToErrorFile(ent, "The eG SuperManager was not functioning. So started the supermanager.");
        }
        else {
			confInfo.logToErrorFile(ent, "The eG SuperManager is not functioning. Failed to start the supermanager.");
        }
    }

    /**
     * Blocks until the script closes its standard output, copying each line to the run log. It
     * returns true once output ends; the process exit code is not read.
     */
    private boolean startManagerOnUnix(String command) 
	{
		BufferedReader buff = null;
        logToErrorFile("INFO", "EgCheckSuperManager", "Starting the eG SuperManager using the command ..." + command);
        if ((buff = executeProgram(command)) != null) {
            String line;
            try {
                while ((line = buff.readLine()) != null) {
                    logToErrorFile("INFO", "EgCheckSuperManager", line);
                }
                try {
                    if (buff != null) buff.close();
                    buff = null;
                } catch (Exception e) {}
            }
            catch (Exception e) {
                System.out.println("EgCheckSuperManager: " + e.toString());
                try {
                    if (buff != null) buff.close();
                    buff = null;
                } catch (Exception e2) {}
				return false;
            }
        } else {
            System.out.println("EgCheckSuperManager:executeProgram returned null");
			return false;
        }
		return true;
    }


    /**
     * Reads listFile line by line and runs each line through "cmd /c", draining its output. It
     * then runs the startweb.vbs script with the site id. Any read or launch failure returns false
     * at once.
     */
    private boolean startManagerOnWindows(String listFile)
	{
		BufferedReader buff = null;
        Vector vList = new Vector();
		String command = null;
		
		EgConfigInfo a_conf = confInfo;
        String homeDir = a_conf.homeDir ;
		int site_id = getSiteId();
		// getSiteId returns -1 when the ini value is missing or not a number, and that -1 is
		// passed to the script.
		command = "cmd /c cscript " + homeDir + "/lib/startweb.vbs -a " + site_id;
        System.out.println(command);
        String arrList[];
        try {
            buff = new BufferedReader(new InputStreamReader(new FileInputStream(listFile)));
            String line;
            while ((line = buff.readLine()) != null) {
				vList.addElement(line);
			}
			arrList = new String[vList.size()];
			vList.copyInto(arrList);
            buff.close();
            buff = null;
        } catch (Exception e) {
            System.out.println("Failed to start the supermanager");
            try {
                if (buff != null) buff.close();
                buff = null;
            } catch (Exception ex1) {}
			return false;
        }

		for (int itr=0; itr<arrList.length; itr++) {
			String service = "cmd /c " + arrList[itr];
			if ((buff = executeProgram(service)) != null) {
				String line;
				try {
					while ((line = buff.readLine()) != null) {
					}
					try {
						if (buff != null) buff.close();
						buff = null;
					} catch (Exception e) {}
				}
				catch (Exception e) {
					System.out.println("EgCheckSuperManager: " + e.toString());
					try {
						if (buff != null) buff.close();
						buff = null;
					} catch (Exception e2) {}
					return false;
				}
			} 
			else {
				System.out.println("EgCheckSuperManager:executeProgram returned null");
				return false;
			}
		}

		if ((buff = executeProgram(command)) != null) {
			String line;
			try {
				while ((line = buff.readLine()) != null) {
				}
				try {
					if (buff != null) buff.close();
					buff = null;
				} catch (Exception e) {}
			}
			catch (Exception e) {
				System.out.println("EgCheckSuperManager: " + e.toString());
				try {
					if (buff != null) buff.close();
					buff = null;
				} catch (Exception e2) {}
				return false;
			}
		} 
		else {
			System.out.println("EgCheckSuperManager:executeProgram returned null");
			return false;
		}
		return true;
    }


    /**
     * Runs start_sm.bat from the install lib directory and discards its output; true means the
     * output stream ended without error.
     */
    private boolean startManagerOnWindowsFromSixDotZero()
	{
		BufferedReader buff = null;
        String nCmd = null;
		nCmd = EgInstallInfo.getInstallDir() + "/lib/start_sm.bat";
        if ((buff = executeProgram(nCmd)) != null) {
            String line;
            try {
                while ((line = buff.readLine()) != null) {
                    // Throw away start outputs
                }
                try {
                    if (buff != null) buff.close();
                    buff = null;
                } catch (Exception e) {}
            }
            catch (Exception e) {
                System.out.println("EgCheckSuperManager: " + e.toString());
                try {
                    if (buff != null) buff.close();
                    buff = null;
                } catch (Exception e2) {}
				return false;
            }
        } else {
            System.out.println("EgCheckSuperManager:executeProgram returned null");
			return false;
        }
		return true;
    }

    /**
     * Reads ID under "ZENRERO SITE" in eg_setup.ini; -1 means absent or unparseable.
     */
    private int getSiteId() 
	{
        IniFile iniFile = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_setup.ini");
        String stime = iniFile.getValue("ZENRERO SITE", "ID");
        int time = -1;
        try {
            time = Integer.parseInt(stime);
        }
        catch (NumberFormatException e) {
        }
        return time;
    }

    /**
     * Runtime.exec(String) splits the command on whitespace, so a path containing spaces breaks
     * into separate arguments. Only standard output is returned, and null on any launch exception.
     */
    private static BufferedReader executeProgram(String str) {
		Process p = null;
        Runtime r = Runtime.getRuntime();
        BufferedReader b = null;
        try {
            p = r.exec(str);
            if (p == null) return null;
            b = new BufferedReader( new InputStreamReader(p.getInputStream()));
        } catch (Exception e) { return null;}
        return b;
    }

    /**
     * The timestamp line appended to every alert body.
     */
    private String getDetectDateTime() {
        return "Detection Time : " + dateInfo.egetDate();
    }

    /**
     * Waits for the worker's done flag with doubling sleeps capped by the time left, so the total
     * wait matches the configured timeout. Example with 1000 ms: sleeps 100, 200, 400, then 300,
     * which reaches 1000, stops the worker and returns false.
     */
    private boolean checkForTimeout(EgCheckManagerThread checkThr) {
        long maxTimeout = EgConfigInfo.getResponseCodeTimeout;
        long elapsedTime = 0;
        long delayTime = 100;

        for(;;) {
            threadSleep(delayTime);
            // Checked only after each sleep, so even a fast worker costs at least 100 ms.
            if (checkThr.done) {
                return true;
            }
            elapsedTime += delayTime;
            if (elapsedTime >= maxTimeout) {
                // Interrupt first, then force-stop, so a worker blocked on network I/O does not
                // keep the check waiting.
                checkThr.interrupt();
                Thread.currentThread().yield();
                checkThr.stop();
                return false;
            }

            delayTime *= 2;
            long timeLeft = maxTimeout - elapsedTime;
            if (timeLeft < delayTime) {
                delayTime = timeLeft;
            }
            if (delayTime <= 0) {
                break;
            }
        }

        checkThr.interrupt();
        Thread.currentThread().yield();
        checkThr.stop();
        return false;
    }

    /**
     * Sleeps until a fixed deadline on the egetUTCDate clock, recomputing the remainder after each
     * wake-up. An interrupt before the deadline does not end the wait early.
     */
    public void threadSleep(long sleepTime) {

        long endTime = dateInfo.egetUTCDate() + sleepTime;
        for(;;) {
            if (sleepTime<=0) {
                return;
            }
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ex) {
                // After an interrupt it returns only if the deadline has already passed; otherwise
                // the loop sleeps for what remains.
                if(endTime - dateInfo.egetUTCDate() < 0) return;
            }
            sleepTime = endTime - dateInfo.egetUTCDate();
        }
    }

    private String getHostName()
	{
		return EgInstallInfo.getHostName();
    }

	/**
	 * Backs up the config when more than the stored interval (seconds, default 3600) has passed
	 * since the last backup time (ms). A missing time counts as 0, so a backup is due at once.
	 * Example: interval 3600 needs more than 3600000 ms to elapse.
	 */
	public void backupCheck()
	{
		try {
			String lastBkpTimeStr = recoverInfo.getLastBkpTime();
			String bkpInterval = recoverInfo.getBkpInterval();


			long lastBkpTime=0;
			long interval=3600;

			if(lastBkpTimeStr != null && lastBkpTimeStr.trim().length()>0){
				try{
					lastBkpTime=(new Long(lastBkpTimeStr)).longValue();
				}
				catch(Exception ign){
					confInfo.logToErrorFile(ent, "Error reading backup time from recover config! " + ign.toString());
				}

			}
			else{
				// When no last backup time is stored, the interval is written as 3600 and the time
				// itself stays unset until a backup succeeds.
				recoverInfo.setBkpInterval("3600");
			}
			if(bkpInterval != null && bkpInterval.trim().length()>0){
				try{
					interval=((new Long(bkpInterval)).longValue());
				}
				catch(Exception ign){
					confInfo.logToErrorFile(ent, "Error reading backup interval from recover config! " + ign.toString());
				}

			}
			// A fresh EgDateInfo replaces the field's instance before the due test.
			dateInfo = new EgDateInfo();
			if((dateInfo.egetUTCDate())-lastBkpTime	>	(interval*1000)){
				if(backupMgrConfig()){
					// The time is saved only on success, so a failed backup is retried on the next
					// run.
					recoverInfo.setLastBkpTime(Long.toString(dateInfo.egetUTCDate()));
				}
				else{
					//Here we need to sleep for a while.
					Thread.sleep(15000);
					// The 15-second pause above and this flag together mean only a failure on the
					// retry sends the backup alert mail.
					bkp_messflag =  true;
					if(backupMgrConfig()){
						recoverInfo.setLastBkpTime(Long.toString(dateInfo.egetUTCDate()));
					}
					else{
						confInfo.logToErrorFile(ent, "Config Backup Failed!");
					}
				}

			}
		}
		catch(Exception ign){
			confInfo.logToErrorFile(ent, "Error while doing backup Check! "+ign.toString());
		}

	}

	/**
	 * Validates the discovery config before backing anything up. The file must be non-empty and
	 * have subjects, one of them "Site_servers", and every other subject's first variable line
	 * must start with "Format:". Any failure returns false and may alert.
	 */
	private boolean backupMgrConfig(){
		try {
			// The instance is discarded; the static config directory and file name read next come
			// from EgConfigInfo.
			new EgConfigInfo("manager");
			String fileName=EgConfigInfo.egDiscoveryConfigFile;
			String compulsorySubject="Site_servers";
			File f = new File(EgConfigInfo.egMgrConfigDir + fileName);
			// File.length is 0 for a missing file as well, so a missing discovery config counts as
			// corrupt.
			if(f.length() == 0) {
				sop("File is dead");
				sendBackupAlert();
				return false;
			}
			IniFile iFile = new IniFile(EgConfigInfo.egMgrConfigDir + fileName);
			String[] subjects=iFile.getSubjects();
			boolean isCompulsorySubjectAvailable=false;
			if(subjects != null && subjects.length>0) {
				for(int i=0; i<subjects.length; i++) {
					if(subjects[i].equals(compulsorySubject)) {
						isCompulsorySubjectAvailable=true;
					}
					else {
						String[] valueLines=iFile.getVariables(subjects[i]);
						if(valueLines != null && valueLines.length>0) {
							if(valueLines[0].startsWith("Format:") == false) {
								sendBackupAlert();
								return false;
							}
						}
						else {
							sendBackupAlert();
							return false;
						}
					}
				}
			}
			else {
				sendBackupAlert();
				return false;
			}
			// Only after the whole file has passed does BackupBean copy the config files; its
			// result becomes this method's result.
			if(isCompulsorySubjectAvailable == false) {
				sendBackupAlert();
				return false;
			}
//This will perform the actual backup of the config files, this is done only when the
//discovery config file has been validated.

			return BackupBean.doConfigBackup();
		}
		catch(Exception e) {
			confInfo.logToErrorFile(ent, "Error while performing config backup!");
			return false;
		}
	}
	/**
	 * Sends the backup failure text only after backupCheck has set bkp_messflag for the retry, so
	 * a first failed attempt stays silent.
	 */
	public void sendBackupAlert() {
		if(bkp_messflag){
			sendAlert(s_backupfailmess + "\n" + getDetectDateTime());
		}
	}


}
