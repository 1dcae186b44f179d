/*
 * A TimerTask that watches the service ini file and reloads the multithreaded-delivery debug
 * switch when the file changes. The static initializer records the file's modification time. Each
 * run with the matching action compares that time with the current one, and on a change rereads
 * EnableDebug into logEnabled and calls MultiThreadDDConfigTracker.updateTrackingPeriod. The
 * stored time and logEnabled are static, so all instances share them.
 */
package com.eg;

import java.io.File;
import java.util.TimerTask;

public class MultiThreadDDConfigTask extends TimerTask {
    
    static long egServiceIniFileLastModTime = 0;
    
    private static final String egServiceIniFilePath = MultiThreadDDConfigTracker.getEgserviceinifilepath();
    private static final String egServicesIni = MultiThreadDDConfigTracker.getEgserviceini();
    private static final String multithreadDDSubject = MultiThreadDDConfigTracker.getMultithreadddsubject();
    
    
    private String action = null;
    private static boolean logEnabled = false;
    
    static {
        egServiceIniFileLastModTime = getLastModifiedTime(egServiceIniFilePath);
    }
    
    public MultiThreadDDConfigTask() {
    }
    
    public MultiThreadDDConfigTask(String action){
        this.action = action;
    }
    
    @Override
    public void run() {
        
        if(action.equals(egServicesIni)){
            trackEgServiceIni();
        }
    }
    
    /**
     * The stored time is updated before any check, so each change is acted on once. A previous
     * time of 0 only records the new time: 0 to 2000 triggers nothing, 1000 to 2000 triggers a
     * reload, and so does 2000 to 0.
     */
    private void trackEgServiceIni(){        
        
        try{
            long prevEgServiceIniFileLastModTime =  MultiThreadDDConfigTask.egServiceIniFileLastModTime;
            long currentEgServiceIniFileLastModTime = getLastModifiedTime(egServiceIniFilePath);           
            MultiThreadDDConfigTask.egServiceIniFileLastModTime = currentEgServiceIniFileLastModTime;
            
            if(prevEgServiceIniFileLastModTime <= 0){
                return;
            }
            
            if(prevEgServiceIniFileLastModTime != currentEgServiceIniFileLastModTime){
                System.out.println("Changes detected for eg_service.ini file for " + currentEgServiceIniFileLastModTime);
                setMultiThreadDDLogEnabled();
                MultiThreadDDConfigTracker.updateTrackingPeriod();                
            }      
            
        }catch(Exception ex){
            System.err.println("Error in eg_service.ini files "+ex);
        }catch (Throwable e) {
            System.err.println("Error in eg_service.ini files ");
        }
    }
    
    /**
     * Returns 0 for a null or empty path, and File.lastModified also gives 0 when the file does
     * not exist.
     */
    static long getLastModifiedTime(String fileName){
        long fileLastModTime = 0;
        try{
            if (fileName != null && fileName.length() > 0){
                File theDir = new File(fileName);
                fileLastModTime = theDir.lastModified();
            }
        }catch(Exception ex){
            System.err.println("Error in getting last modified time for file in path {} "+fileName);
        }
        return fileLastModTime;
    }
    
    public static boolean isMultiThreadDDLogEnabled(){
        return logEnabled;
    }
    
    public void setMultiThreadDDLogEnabled(){
        try{
            IniFile currentEgServiceIniFile = new IniFile(egServiceIniFilePath);
            
            String enableDebugStr = currentEgServiceIniFile.getValue(multithreadDDSubject,"EnableDebug");
            // A missing or empty EnableDebug leaves logEnabled unchanged; any value other than
            // true or yes turns it off.
            if (enableDebugStr != null && enableDebugStr.length() > 0){
                enableDebugStr = enableDebugStr.trim().toLowerCase();
                if(enableDebugStr.equalsIgnoreCase("true") || enableDebugStr.equalsIgnoreCase("yes")){
                    logEnabled = true;
                }else{
                    logEnabled = false;
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
