/*
 * Reads and writes recovery counters and backup settings kept as strings in eg_recover.ini under
 * the manager config directory, in two sections: RECOVER_CTRS and BACKUP_CTRS. The constructor
 * opens one IniFile that all getters read. Each setter replaces that IniFile with a new one opened
 * with the extra true argument, sets one key, and saves it. Getters called after a setter
 * therefore read through the object that the setter last saved.
 */
package com.eg;

import java.io.File;

public class EgRecoverInfo
{
	IniFile	recoverFilePtr;
	private String recoverFileName;
	private File recoverFile;
	private String entity;
	private long lastModifiedTime;
	
	private EgDateInfo dateInfo = new EgDateInfo();
	private EgConfigInfo confInfo = new EgConfigInfo("manager");

	/**
	 * Holds ManagerRestartCounter, DbAlertCtr and ManagerToDbCtr.
	 */
	private String recoverCtrsSection = "RECOVER_CTRS";
	/**
	 * Holds BackupInterval and LastBackupTime.
	 */
	private String backupCtrsSection = "BACKUP_CTRS";

	public static void main(String[] args) {
		// Only runs the constructor, which opens the file and reads or writes no key.
		EgRecoverInfo rInfo = new EgRecoverInfo("manager");
	}

	public EgRecoverInfo(String entity)
	{
		super();
		this.entity=entity;
		// The file name is appended with no separator, so egMgrConfigDir has to end with one for
		// the path to land inside that directory.
		recoverFileName = EgConfigInfo.egMgrConfigDir + "eg_recover.ini";
		recoverFilePtr = new IniFile(recoverFileName);
		recoverFile = new File(recoverFileName);
	}

	public String getManagerRestartCtr()
	{
		// Returned as stored text; no getter parses a number, so callers convert the counters
		// themselves.
		return recoverFilePtr.getValue(recoverCtrsSection, "ManagerRestartCounter");
	}

	public void setManagerRestartCtr(String managerRestartCtr)
	{
		// Every setter follows this same sequence of steps, and each one leaves recoverFile null,
		// so recoverFile cannot be relied on once any setter has run.
		recoverFilePtr = null;
		recoverFile = null;
		recoverFilePtr = new IniFile(recoverFileName, true);
		recoverFilePtr.setValue(recoverCtrsSection, "ManagerRestartCounter", managerRestartCtr);
		recoverFilePtr.saveFile();
	}

	public String getDbAlertCtr()
	{
		return recoverFilePtr.getValue(recoverCtrsSection, "DbAlertCtr");
	}

	public void setDbAlertCtr(String dbAlertCtr)
	{
		recoverFilePtr = null;
		recoverFile = null;
		recoverFilePtr = new IniFile(recoverFileName, true);
		recoverFilePtr.setValue(recoverCtrsSection, "DbAlertCtr", dbAlertCtr);
		recoverFilePtr.saveFile();
	}

	public String getManagerToDbCtr()
	{
		return recoverFilePtr.getValue(recoverCtrsSection, "ManagerToDbCtr");
	}

	public void setManagerToDbCtr(String managerDbCtr)
	{
		recoverFilePtr = null;
		recoverFile = null;
		recoverFilePtr = new IniFile(recoverFileName, true);
		recoverFilePtr.setValue(recoverCtrsSection, "ManagerToDbCtr", managerDbCtr);
		recoverFilePtr.saveFile();
	}

	public String getBkpInterval()
	{
		return recoverFilePtr.getValue(backupCtrsSection, "BackupInterval");
	}

	public void setBkpInterval(String bkpInterval)
	{
		recoverFilePtr = null;
		recoverFile = null;
		recoverFilePtr = new IniFile(recoverFileName, true);
		recoverFilePtr.setValue(backupCtrsSection, "BackupInterval", bkpInterval);
		recoverFilePtr.saveFile();
	}

	public String getLastBkpTime()
	{
		return recoverFilePtr.getValue(backupCtrsSection, "LastBackupTime");
	}

	public void setLastBkpTime(String lastBkpTime)
	{
		recoverFilePtr = null;
		recoverFile = null;
		recoverFilePtr = new IniFile(recoverFileName, true);
		recoverFilePtr.setValue(backupCtrsSection, "LastBackupTime", lastBkpTime);
		recoverFilePtr.saveFile();
	}
}
