package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

/**
 * Deploys the triggers of a test's tables: the statements of the file <test>.sql in the trigger
 * directory (bin/database/trigger), each ended by a line holding only "/".
 */
public class EgCreateTrigger {
	private Connection conn;
	private String triggerDir;

	public EgCreateTrigger(Connection conn, String triggerDir) {
		this.conn = conn;
		this.triggerDir = triggerDir;
	}

	/**
	 * Runs the trigger statements of the test. True when all ran, or when the test has no trigger
	 * file; false when a statement failed or the file could not be read.
	 */
	public boolean deployTriggers(String testName) {
		File file = new File(triggerDir, testName + ".sql");
		// Falls back to the lower-cased test name, so test Foo also finds foo.sql.
		if (!file.exists())
			file = new File(triggerDir, testName.toLowerCase() + ".sql");
		// A test without a trigger file needs no triggers, so this counts as success.
		if (!file.exists())
			return true;
		Vector statements = new Vector();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				// A line holding only "/" ends a statement and is never sent itself; empty
				// statements between two such lines are skipped.
				if (line.trim().equals("/")) {
					if (sb.toString().trim().length() > 0)
						statements.add(sb.toString().trim());
					sb = new StringBuffer();
				} else {
					sb.append(line).append("\n");
				}
			}
			// Text after the last "/" still runs as a statement.
			if (sb.toString().trim().length() > 0)
				statements.add(sb.toString().trim());
		} catch (Exception e) {
			System.out.println("EgCreateTrigger: cannot read " + file + ": " + e);
			return false;
		} finally {
			try { if (br != null) br.close(); } catch (Exception e) {}
		}
		boolean result = true;
		// A failed statement does not stop the rest, but the whole call then returns false.
		for (int i = 0; i < statements.size(); i++) {
			Statement st = null;
			try {
				st = conn.createStatement();
				st.executeUpdate((String) statements.get(i));
			} catch (Exception e) {
				System.out.println("EgCreateTrigger: trigger of " + testName + " failed: " + e);
				result = false;
			} finally {
				try { if (st != null) st.close(); } catch (Exception e) {}
			}
		}
		return result;
	}
}
