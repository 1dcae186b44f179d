package com.eg;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Shared base for reading eg_managers.ini on the agent or the manager side.
 */
public abstract class EgManagersIniCommon {
    protected static final String fileSeparator = System.getProperty("file.separator");
    /**
     * These are static, so constructing for one side rewrites the file path seen by every
     * instance. Both isAgent and isManager can end up true.
     */
    protected static String egManagersFile = null;
    protected static boolean isAgent = false;
    protected static boolean isManager = false;

    // this hashtable contains all the manager-specific inforation in the
    // eg_managers.ini file
    protected Hashtable otherManagers = new Hashtable();
    protected EgManagerInfo thisManager = null;
    private String errorLog = null;

    /**
     * Any argument other than "agent" or "manager", ignoring case, leaves the file path and error
     * log unset.
     */
    protected EgManagersIniCommon(String agent_or_manager) {
	if (agent_or_manager.equalsIgnoreCase("agent")){
	    egManagersFile = EgConfigInfo.egAgentConfigDir + "eg_managers.ini";
	    errorLog = EgConfigInfo.egAgentErrorFile;
	    isAgent = true;
	}else if (agent_or_manager.equalsIgnoreCase("manager")){
	    egManagersFile = EgConfigInfo.egMgrConfigDir + "eg_managers.ini";	
	    errorLog = EgConfigInfo.egMgrErrorFile;
	    isManager = true;
	}		
    }

    /**
     * Loads the eg_managers.ini file or reloads it, whatever is the case.
     */
    public abstract void reloadManagersIni();
    
    /**
     * Does nothing unless a subclass overrides it.
     */

    protected void waitIfFileIsBeingReloaded(){
    }

    /**
     * Protected method for writing errors to the eG error log
     * @param messageType String type of message in the error log
     * @param message String the message in the error  log
     */
    protected void logToErrorFile(String messageType, String message){
	// The log is opened in append mode. If it cannot be opened, the message is dropped after a
	// note on stderr.
	PrintWriter _pw = null;
	try{
	    _pw = new PrintWriter(new FileWriter(errorLog, true));
	}
	catch(IOException ie){
	    System.err.println("Cannot open log file ");
	    return;
	}

	EgDateInfo ei = new EgDateInfo();
	String currDate = ei.egetDate();
	_pw.println(currDate + " " + messageType + " : " + message);
	_pw.close();
	
    }

}
