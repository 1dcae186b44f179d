/*
 * Rewrites, in place, each file in one directory whose path ends in total.sql. It changes the type
 * of _MIN and _MAX columns inside CREATE statements that mention _THRESH to a 256-character string
 * type. main needs -dir followed by the directory. For each matching file, getData reads and
 * rewrites every line in memory, and fix then overwrites the file with those lines. isOra and
 * discDone persist across files, so the Oracle choice made from the first type keyword seen holds
 * for the whole run.
 */
package com.eg;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Vector;

/** Rewrites the _MIN and _MAX columns of the <module>_THRESH tables in the SQL files
	ending in total.sql of the given directory. In Oracle sources those columns become
	VARCHAR2(256), otherwise they become VARCHAR(256).
	This will edit the source SQL file for threshold tables by itself.
*/
	
public class EgThresholdFix extends EgConfigInfo {
	private EgConfigInfo configInfo = new EgConfigInfo("manager");
	private static String sep = System.getProperty("line.separator");
	String pathDir;
	String entity = "Upgrade";
	File file;
	boolean isOra=false;
	boolean discDone = false;

	public static void main(String args[]) {
		if ((args.length > 0) && (args[0].equals("-dir"))) {
		/** Process the command and create objects
		*/
			EgThresholdFix egTFix = new EgThresholdFix(args);
			egTFix.fix();
		} else {
			System.out.println("Usage java EgThresholdFix " +
				"-dir <source dir of SQL Files> " +
				"-isOra <true|false>");
			return;
		}
	}//main

	public EgThresholdFix(String args[]) {
		file = new File(args[1]);
	}//Normal constructor

	/**
	 * Stops at the first matching file that cannot be read; files already rewritten stay
	 * rewritten.
	 */
	private void fix() {
		File files[] = file.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read.
		if (files == null || files.length == 0) {
			logToErrorFile(entity, pathDir + " doesn't have any .sql files");
			return;
		}

		for (int i = 0; i < files.length; i++) {
			String filePath = files[i].getPath();
			if (filePath.endsWith("total.sql")) {
				Vector vec = getData(filePath);
				if (vec == null) {
					logToErrorFile(entity, pathDir + filePath + " doesn't exist ..");
					return;
				}
				DataOutputStream dos = null;
				try {
					// Opening the FileOutputStream truncates the file, which is why getData must
					// first read all of it into vec.
					dos = new DataOutputStream(
						new BufferedOutputStream(new FileOutputStream(filePath)));
					for (int j = 0, size = vec.size(); j < size ;j++) {
						// writeBytes keeps only the low byte of each char, and every line ends
						// with the platform separator whatever the file used before.
						dos.writeBytes((String)vec.elementAt(j)+sep);
					}//for
					dos.close();
					dos = null;
				} catch (Exception fExc) {fExc.printStackTrace();}
			}
		}//for
	}//fix;
	
	public Vector getData(String path) {
		BufferedReader in = null;
		Object obj = null;
		String nullStr = null;
		int obtCount = 1;
		String nut = " Null";
		int i;
		boolean inTab = false;
		String line = "";
		int idx = 0;
		String topStr = null;
		Vector vec = new Vector();
		int idx2 = 0;
		topStr = null;
		try {
			in = new BufferedReader(new FileReader(path));
		} catch (FileNotFoundException fnfe) {
			return null;
		}
		try {
			while ((line = in.readLine()) != null) {
				String line1 = line;
				line = line.toUpperCase();
				// Decided once per run: DECIMAL( means non-Oracle, while NUMBER( or VARCHAR2(
				// means Oracle; lines before any of these are handled with isOra still false.
				if (discDone == false) {
					//Check whether the source is obtained from an Oracle DB or not
					if (line.indexOf("DECIMAL(") >= 0) {
						isOra = false;
						discDone = true;
					} else if ((line.indexOf("NUMBER(") >= 0) || 
							(line.indexOf("VARCHAR2(") >= 0)) {
						isOra = true;
						discDone = true;
					}
				}
				if ((line.indexOf("CREATE") >= 0) && (line.indexOf("_THRESH") >= 0)) {
					inTab = true;
				}
				int idx3 = 0;
				// _MAX is tested first, so a line containing both is split at _MAX. Example: "
				// LOW_MIN DECIMAL(10,2) NOT NULL," becomes "  LOW_MIN\tVARCHAR(256)\t NOT NULL,",
				// keeping whatever follows the first ")".
				if ((inTab == true) && (((idx = line.indexOf("_MAX")) >= 0) || 
					((idx = line.indexOf("_MIN")) >= 0))) {

					String frontStr = line.substring(0,idx+4);
					line = line.substring(Math.min(idx+5, line.length()));
					line = line.trim();
					String typeAddon = null;
					if (isOra) {typeAddon = "\tVARCHAR2(256)\t";}
					else {typeAddon = "\tVARCHAR(256)\t";}
					idx3 = line.indexOf(")");
					if (idx3 >= 0) {
						typeAddon += line.substring(idx3+1);
					}//if
					line = frontStr+typeAddon;
					// Rewritten lines are written back in upper case; all other lines keep their
					// original case.
					line1 = line;
				}
				// Checked on the rewritten line, so a closing ");" after a column definition still
				// ends the table block.
				if ((line.indexOf(")")) >= 0 && (line.indexOf(";") >= 0)) {
					inTab = false;
				}
				vec.add(line1);
			}
			in.close();
		} catch (Exception e) {
			return null;
		}
		return vec;
	}
}
