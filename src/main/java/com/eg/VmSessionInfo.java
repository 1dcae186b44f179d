package com.eg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class VmSessionInfo {
    /**
     * The path is fixed once at class load, so a change to the install directory after that is not
     * seen.
     */
    private static String ini = new String(EgInstallInfo.getInstallDir()+"/agent/logs/eg_vsphereSession.ini") ;
    /**
     * A private String object used only as a monitor; a fresh instance keeps the lock apart from
     * any other code that locks on the same literal text.
     */
    private static String syncString = new String("syncString");
    
    /**
	 * deletes the values assigned with any subject which resides in the 
	 * agent/logs/eg_vsphereSession.ini file.
	 * 
	 * @param sessionKey 
	 * @param vSphereKey
	 */
    public static void deleteVariables(String sessionKey,String vSphereKey) {
        //Reads and writes of the file are serialized by locking on syncString,
    	//the same lock used by setValues() and setValue()
	    synchronized(syncString) {
        String[] names = null;
        IniFile file = new IniFile(ini) ;
        // The first read is done without the write flag; the file is reopened for writing only
        // when the subject has at least one variable.
        names = file.getVariables(sessionKey);
        if(names==null ||names.length==0)
          return;
        file = new IniFile(ini,true);
        for(int i=0;i<names.length;i++) {
          // Matching ignores case, so every variable whose name equals vSphereKey in any case is
          // removed.
          if(names[i].equalsIgnoreCase(vSphereKey))
            file.deleteValue(sessionKey,names[i]);
        }
        file.saveFile();
	    } //end synchronized
      }  
    
    /**
   	 * deletes the subject from the File
   	 * 
   	 * @param subject a String containing the literal value  assigned to the subject
   	 */
      public static void deleteSubject(String subject) { 
    	  // This runs under the syncString lock, so it is serialized with the other writers
    	  // in this class.
    	  synchronized(syncString) {
    	  IniFile file = new IniFile(ini,true);
    	  file.deleteSubject(subject);
    	  file.saveFile();
    	  } //end synchronized
      } 
    

    
    /**
	 * gets the values assigned with any subject which resides inside the 
	 * agent/logs/eg_vsphereSession.ini file.
	 * 
	 * @param key 
	 * @return ArrayList a list of literal values assigned to the given subject
	 */
    public static ArrayList getVariables(String key) {
    	String[] names = null;
      IniFile file = new IniFile(ini) ;
      names = file.getVariables(key);
      ArrayList list = new ArrayList();
      if(names!=null){
        // A copy is made because Arrays.asList returns a fixed-size list; callers get a list they
        // can grow. An absent subject yields an empty list, never null.
        list = new ArrayList(Arrays.asList(names));
      }
      return list ;
    }
    
    /**
	 * sets the values assigned with any subject which resides in the 
	 * agent/logs/eg_vsphereSession.ini file.
	 * 
	 * @param sessionKey 
	 * @param keys 
	 * @param values 
	 */
    public static boolean setValues(String sessionKey,Vector keys,Vector values) {
    	//Writes to the file are serialized by locking on syncString
	    synchronized(syncString) {
	    IniFile file=null;
	    file = new IniFile(ini,true);
	    file.setValues(sessionKey,keys,values,false);
	    file.saveFile();
	    } //end synchronized
	    // Always returns true; failures are reported only through IniFile, if at all.
	    return true;
    }

    
    /**
	 * sets the value assigned with any subject which resides in the 
	 * agent/logs/eg_vsphereSession.ini file.
	 * 
	 * @param sessionKey 
	 * @param key 
	 * @param value 
	 */
    public static boolean setValue(String sessionKey,String key,String value) {
    	//Writes to the file are serialized by locking on syncString
        synchronized(syncString) {
	    IniFile file=null;
	    file = new IniFile(ini,true);
	    file.setValue(sessionKey,key,value);
	    file.saveFile();
        } //end synchronized
        return true;
	}

}
