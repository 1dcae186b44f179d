/*
 * Removes the state recorded for a servlet session when that session ends. It deletes the
 * session's entry from SESSION_DETAILS in an ini file under the manager config directory, and
 * clears every segment that entry lists.
 */
package com.eg;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class EgHttpSessionListener implements HttpSessionListener {
	
     public void sessionCreated(HttpSessionEvent se) {
    	 //Do nothing
     }
     
     public void sessionDestroyed(HttpSessionEvent se) {
    	
    	 //Deletes the incomplete segments recorded for the ending session
    	 HttpSession s = se.getSession();
    	 deleteInCompleteSegments(s);
     }
     
     private void deleteInCompleteSegments(HttpSession s) {
    	 String incSegments = "INCOMPLETE_SEGMENT";
    	 String sesDetails = "SESSION_DETAILS";
    	 String file = EgInstallInfo.getInstallDir() + "/manager/config/eg_autotopology.ini";
    	 String sessionId = s.getId();
    	 // The instance comes from EgConfigFilesSync and is released only after saveFile, which
    	 // runs even when the session has no entry.
    	 IniFile ini = EgConfigFilesSync.getInstance(file,true);
    	 Vector sessions = ini.getVariables(sesDetails,false);
    	 if(sessions != null && sessions.contains(sessionId)) {
    		String incompletes = ini.getValue(sesDetails,sessionId);
    		ini.deleteValue(sesDetails,sessionId);
    		// The stored value is a comma-separated list; for "s1,s2", both keys are dropped from
    		// INCOMPLETE_SEGMENT and the sections named s1 and s2 are deleted.
    		StringTokenizer st = new StringTokenizer(incompletes,",");
    		while( st.hasMoreTokens() ){
    			String str = st.nextToken();
    			ini.deleteValue(incSegments,str);
    			ini.deleteSubject(str);    			
    		}
    	 }
    	 ini.saveFile();
    	 EgConfigFilesSync.releaseInstance(ini);
     }

}
