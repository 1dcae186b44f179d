/*
 * Reads and updates an INI-style database configuration file whose path depends on the role: the
 * agent config directory when whoami is "agent", the manager directory otherwise. The constructors
 * record the file's modification time and size, and checkForUpdate compares them so the cached
 * IniFile is reloaded only when either has changed. Each write method reopens the file writable,
 * edits it, saves it, re-records time and size, then reopens it for reading, so its own save is
 * not later seen as an outside change. Read methods use whatever IniFile is cached, so after
 * release, init must run before any read.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgDbaseInfo {
	private IniFile dbaseFilePtr;
	private File dbaseFile;
	private long lastModifiedTime;
	private long lastSize;
	private String whoami;
	private String dbaseFileName;
	private static String defaultTablesSection = "DEF_TABLES";
	private static String dynamicTablesSection = "DYN_TABLES";
	private static String partitionTablesSection = "PARTITIONED_TABLES";
	private static String configTestFieldSizeSection = "CONFIG_TEST_FIELD_SIZE";
	private static String mgrDetailsSection = "MANAGER_DETAILS";

	public static void main(String args[]) {
		EgDbaseInfo dbaseInfo = new EgDbaseInfo("manager");
	}

	/**
	 * Opens the file read-only (false); the two-argument constructor differs only in letting the
	 * caller choose writability.
	 */
	public EgDbaseInfo(String whoami) {
		this.whoami = whoami;
		EgConfigInfo configInfo = new EgConfigInfo(whoami);
		if(whoami.equals("agent"))
			dbaseFileName = new String(configInfo.egAgentConfigDir + configInfo.egDbaseConfigFile);
		else
			dbaseFileName = new String(configInfo.egMgrConfigDir + configInfo.egDbaseConfigFile);
		dbaseFile = null;
		dbaseFile = new File(dbaseFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		dbaseFilePtr = new IniFile(dbaseFileName,false);
	}

	public EgDbaseInfo(String whoami, boolean isWrite) {
		this.whoami = whoami;
		EgConfigInfo configInfo = new EgConfigInfo(whoami);
		if(whoami.equals("agent"))
			dbaseFileName = new String(configInfo.egAgentConfigDir + configInfo.egDbaseConfigFile);
		else
			dbaseFileName = new String(configInfo.egMgrConfigDir + configInfo.egDbaseConfigFile);
		dbaseFile = null;
		dbaseFile = new File(dbaseFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		dbaseFilePtr = new IniFile(dbaseFileName, isWrite);

	}

	/**
	 * The agent role reads the timestamp straight from the File, while the manager role asks
	 * IniFile for it by name.
	 */
	public long lastModified() {
        	if( whoami.equals("agent"))
			return dbaseFile.lastModified();
		else
			return IniFile.getLastModified(dbaseFileName);
	}

	public long lastSize() {
        	if( whoami.equals("agent"))
			return dbaseFile.length();
		else
			return IniFile.getLastSize(dbaseFileName);
	}

	/**
	 * Synchronized so that two callers cannot both see a change and reload at once; a change in
	 * either time or size triggers the reload, so an edit that keeps the timestamp but alters the
	 * length is still caught.
	 */
	public synchronized boolean checkForUpdate() {
		long currentModifiedTime = lastModified();
		long currentSize = lastSize();
		if( currentModifiedTime != lastModifiedTime || lastSize != currentSize) {
			lastModifiedTime = currentModifiedTime; 
			lastSize = currentSize;
			dbaseFilePtr = new IniFile(dbaseFileName);
			return true;
		}
		else
			return false;
	}

	public void release() {
		dbaseFilePtr = null;
	}

	/**
	 * Rebuilds the cached IniFile read-only, which restores the reader after release.
	 */
	public void init() {
		IniFile dbaseFilePtr1 = new IniFile(dbaseFileName,false);
		dbaseFilePtr = dbaseFilePtr1;
		dbaseFilePtr1 = null;
	}

	public String[] getDefaultTables() {
        	return(dbaseFilePtr.getVariables(defaultTablesSection));
	}

	public String[] getDynamicTables() {
        	return(dbaseFilePtr.getVariables(dynamicTablesSection));
	}

	public String[]	getPartitionTables() {
        	return(dbaseFilePtr.getVariables(partitionTablesSection));
    }

	public void addDynamicTable(String table) {
        this.addDynamicTable(table, null);
    }

	/**
	 * The table is always marked "true" in the dynamic section, but a partition entry is written
	 * only for a non-blank date.
	 */
	public void addDynamicTable(String table, String partitionedDate) {
		dbaseFilePtr = new IniFile(dbaseFileName,true);
		dbaseFilePtr.setValue(dynamicTablesSection,table,"true");
        if(partitionedDate != null && partitionedDate.trim().length() != 0)
            dbaseFilePtr.setValue(partitionTablesSection,table,partitionedDate);
		dbaseFilePtr.saveFile();
		dbaseFile = new File(dbaseFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		dbaseFilePtr = new IniFile(dbaseFileName);
	}

	/**
	 * The old entry is deleted before the new one is set, so the table ends up with one date; any
	 * exception during the edit or save returns false.
	 */
	public boolean updatePartitionedDate(String table, String partitionedDate) {
        dbaseFilePtr = new IniFile(dbaseFileName,true);
        if(dbaseFilePtr == null)
            return false;
        try {
            dbaseFilePtr.deleteValue(partitionTablesSection,table);
            dbaseFilePtr.setValue(partitionTablesSection,table,partitionedDate);
            dbaseFilePtr.saveFile();
            dbaseFile = new File(dbaseFileName);
            lastModifiedTime = lastModified();
            lastSize = lastSize();
            dbaseFilePtr = new IniFile(dbaseFileName);
        } catch(Exception exp) {
            return false;
        }
        return true;
    }

	public void removeDynamicTable(String table) {
		dbaseFilePtr = new IniFile(dbaseFileName,true);
		dbaseFilePtr.deleteValue(dynamicTablesSection,table);
		dbaseFilePtr.saveFile();
		dbaseFile = new File(dbaseFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		dbaseFilePtr = new IniFile(dbaseFileName);
	}

	public void removePartitionEntry(String tableName) {
		dbaseFilePtr = new IniFile(dbaseFileName,true);
		dbaseFilePtr.deleteValue(partitionTablesSection,tableName);
		dbaseFilePtr.saveFile();
		dbaseFile = new File(dbaseFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		dbaseFilePtr = new IniFile(dbaseFileName);
	}

	public String getPartitionedDate(String table) {
		String partitionedDate = dbaseFilePtr.getValue(partitionTablesSection,table);
		if(partitionedDate == null || partitionedDate.trim().length() == 0)
			return null;
		return partitionedDate;
	}

	/**
	 * Looks up the table's entry and falls back to the "Default" entry when it is blank. For
	 * example, a missing table with Default "1024" gives 1024; if Default is absent too,
	 * parseInt(null) throws NumberFormatException and 512 is returned after the message.
	 */
	public int getConfigTestFieldSize( String table ) {
		String count = dbaseFilePtr.getValue(configTestFieldSizeSection,table);
		if(count == null || count.trim().length() == 0)
			count = dbaseFilePtr.getValue(configTestFieldSizeSection,"Default");
		int intval = 512;
        try {
            intval = Integer.parseInt(count);
        } catch(NumberFormatException e) {
            System.out.println("[EgDbaseInfo]Invalid config test field size entry for "+table);
        }
		return intval;
	}

	/**
	 * Entries whose values are blank or do not parse as integers are left out, so the table may
	 * hold fewer keys than the section.
	 */
	public Hashtable getConfigTestFieldSize() {
		String tables[] = dbaseFilePtr.getVariables(configTestFieldSizeSection);
		if(tables == null)
			return null;
		int length = tables.length;
		Hashtable configTestFieldSize = new Hashtable();
		for(int i=0; i< length ; i++) {
    		String value = dbaseFilePtr.getValue(configTestFieldSizeSection,tables[i]);
			if(value != null && value.trim().length() > 0) {
				try {
					Integer intval = new Integer(value);
					configTestFieldSize.put(tables[i], intval);
				}
				catch(Exception ex) {
				}
			}
		}
		return configTestFieldSize;
	}
        
	/**
	 * Any non-empty value counts as present, not only "true".
	 */
	public boolean isTableExistInDB(String tableName) {
		String tableDetails = dbaseFilePtr.getValue(dynamicTablesSection,tableName);
		if(tableDetails != null && tableDetails.length() != 0)
			return true;
		return false;
	}

	public boolean isDefaultTableExistInDB(String tableName) {
		String tableDetails = dbaseFilePtr.getValue(defaultTablesSection,tableName);
		if(tableDetails != null && tableDetails.length() != 0)
			return true;
		return false;
	}

	public String getManagerVersion() {
		String mgrDetails = dbaseFilePtr.getValue(mgrDetailsSection,"ManagerVersion");
		if(mgrDetails != null && mgrDetails.length() != 0)
			return mgrDetails;
		return "";
	}

	public String getDefaultFileGroupName() {
		return dbaseFilePtr.getValue("FILEGROUP_NAME_MAPPPING","default");
	}

	/**
	 * Keys in this mapping section may be comma-joined table lists. Every token is gathered into
	 * tables, and index records the last comma key that contains tableName as a substring. For
	 * keys "A,B" and "C" and tableName "B", index is 0 and the value at position 0 of getAllValues
	 * is used. A plain key is looked up by name, and the default mapping applies when nothing is
	 * found.
	 */
	public String getFileGroupName(String tableName) {
		String fileGroup=null;
		ArrayList tables = new ArrayList();
		String[] fileGroupsVer = dbaseFilePtr.getVariables("FILEGROUP_NAME_MAPPPING");
		Vector tableInMapping =  dbaseFilePtr.getAllValues("FILEGROUP_NAME_MAPPPING");
		int index = -1;
		for(int i = 0; fileGroupsVer != null && i < fileGroupsVer.length; i++) {
			String value = fileGroupsVer[i];
			if(value!=null && value.indexOf(",")!=-1) {
				if(value.indexOf(tableName) != -1)
					index = i;
				StringTokenizer st = new StringTokenizer(value,",");
				while(st.hasMoreTokens()) {
					String tab = st.nextToken();
					tables.add(tab);
				}
			} else {
				tables.add(value);
			}
		}
		if(tables != null && tables.size()> 0 && tables.contains(tableName)) {
			if(index==-1) {
			fileGroup = dbaseFilePtr.getValue("FILEGROUP_NAME_MAPPPING",tableName);
		} else {
			fileGroup = (String)tableInMapping.get(index);
		}
		}
		if(fileGroup==null || fileGroup.trim().length()==0) {
            fileGroup = getDefaultFileGroupName();
		}
		return fileGroup;
	}
}
