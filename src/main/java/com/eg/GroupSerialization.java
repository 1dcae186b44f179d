/*
 * Saves and reloads per-domain lists as Java-serialized files in the install's temp directory,
 * each file holding a date string followed by the list. The constructor fixes the directory and a
 * month/day/year date once. The setters write that date with the list, and the getters read both
 * back, keeping the stored date in lastModifiedDate. Only the writers lock, on the static sync
 * object shared by all instances, and every I/O or cast failure is swallowed.
 */
package com.eg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GroupSerialization {
    /**
     * Holds the last list read; getADGroups returns it as is when a read fails, while getADOUs
     * first resets it to an empty list.
     */
    public ArrayList groups = new ArrayList ();
    public String date="";
    public String lastModifiedDate="" ;
    public String s_iniFile_dir;
    public static String sync=new String("inba");
    
     public GroupSerialization(){
        s_iniFile_dir = EgInstallInfo.getInstallDir()+"/manager/tomcat/temp/";

        EgDateInfo dt = new EgDateInfo();
	Date today = new Date(dt.egetUTCDate());
	Calendar c = Calendar.getInstance();
	c.setTime(today);
	c.setTimeZone(EgDateInfo.getRealTimeZone());
	// Calendar.MONTH counts from zero, hence the +1; nothing is zero-padded, so month index 0 and
	// day 7 give 1/7/ followed by the year.
	date = (c.get(Calendar.MONTH)+1) + "/" + c.get(Calendar.DATE) + "/" + c.get(Calendar.YEAR);

    }
    /**
     * Canonical paths resolve .. segments, so a domain whose path would end up outside
     * s_iniFile_dir raises IOException instead of naming a file.
     */
    private File domainFile(String prefix, String domain) throws IOException {
        File base = new File(s_iniFile_dir).getCanonicalFile();
        File file = new File(s_iniFile_dir + prefix + domain + ".txt").getCanonicalFile();
        if (!file.toPath().startsWith(base.toPath())) {
            throw new IOException("Invalid domain: " + domain);
        }
        return file;
    }
    public void setADGroups(ArrayList members, String domain){
                try {
                    synchronized (sync) {
                        ObjectOutput out = new ObjectOutputStream(new FileOutputStream(domainFile("eGADGroups_", domain)));
                        out.writeObject(date.trim());
                        out.writeObject(members);
                        out.close();
                    }
                } catch (Exception e) {

                }
            }


    public void setADOUs(ArrayList members, String domain){
                try {
                    synchronized (sync) {
                        ObjectOutput out = new ObjectOutputStream(new FileOutputStream(domainFile("eGADOUs_", domain)));
                        out.writeObject(date.trim());
                        out.writeObject(members);
                        out.close();
                    }
                } catch (Exception e) {

                }
            }
            
    public String getLastModifiedDate(){
        return lastModifiedDate;    
    }
    public String getCurrentDate(){
        return date;    
    }
    public ArrayList getADGroups(String domain){
                try {
                    ObjectInput in = new ObjectInputStream(new FileInputStream(domainFile("eGADGroups_", domain)));
                    // Reads must follow the write order, date string first and list second; a file
                    // holding other types fails the cast and is caught.
                    lastModifiedDate = (String)in.readObject();
                    groups = (ArrayList)in.readObject();
                    in.close();
                } catch (Exception e) {
                }
                return groups;
            }
    public ArrayList getADOUs(String domain){
                groups = new ArrayList ();
                try {
                    ObjectInput in = new ObjectInputStream(new FileInputStream(domainFile("eGADOUs_", domain)));
                    lastModifiedDate = (String)in.readObject();
                    groups = (ArrayList)in.readObject();
                    in.close();
                } catch (Exception e) {
                }
                return groups;
            }
            

public static void main(String[] args){
    
}
}
