/*
 * Runs SQL against the database for the supermanager, opening a connection with getConnection
 * before each call and releasing it in a finally block. getResultSet hands the query to
 * executeQuery_SM. executeUpdate_Ht wraps the update count in a table. getResultSetData copies
 * column names, JDBC types and row arrays into a table, turning binary columns back into objects
 * and moving date values from the manager's time zone to the supermanager's. In development mode
 * it also appends the query, settings, rows and timing to a log file. Failures are printed, not
 * thrown.
 */
package com.zenrero.monitor;

import com.eg.EgInstallInfo;
import com.eg.supermanager.SMDBHelperServlet;
import com.zenrero.util.TimeZoneUtil;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class MsSqlSMDAO extends SMDAO {

	public Hashtable getResultSet(String query) {
		Hashtable resultsSet = null;
		try {
			getConnection();
			resultsSet = executeQuery_SM(query, true);
		} catch (Exception exception) {
			// Null on failure lets callers tell a failed query from an empty result.
			resultsSet = null;
			exception.printStackTrace();
		} finally {
			// must close
			releaseConnection();
		}
		return (resultsSet);
	}
	
	public Hashtable executeUpdate_Ht(String query) {
		Hashtable dataHt = null;
		try {
			getConnection();
			int updateCount = executeUpdate(query);
			// The count is boxed under "dataList", so an update touching 3 rows returns
			// {"dataList"=3}.
			dataHt = new Hashtable();
			Integer rowsUpdated = new Integer(updateCount);
			dataHt.put("dataList", rowsUpdated);
		} catch (Exception exception) {
			dataHt = null;
			exception.printStackTrace();
		} finally {
			// must close
			releaseConnection();
		}
		return (dataHt);
	}

	/**
	 * Used by the supermanager. Runs the query and returns the column names,
	 * column types and row data; exceptions are logged, not thrown.
	 * 
	 * @param query
	 *            - Query string to execute.
	 * @param input
	 *            - time zone and date conversion settings, may be null.
	 * @return Hashtable
	 */

	public Hashtable getResultSetData(String query, Hashtable input) {
		// Start time for the elapsed time written to the log in the finally block.
		long start = System.currentTimeMillis();
		Hashtable rsHt = new Hashtable();
		PrintWriter out = null;
		try {
			getConnection();
			ResultSet rs = executeQuery(query);
			if (rs != null) {
				ResultSetMetaData rsMd = rs.getMetaData();
				int colCount = rsMd.getColumnCount();
				String colName;
				int colType;
				ArrayList colNameList = new ArrayList();
				ArrayList colTypeList = new ArrayList();
				// Despite its name, this holds each column's java.sql.Types code at index i-1, and
				// the row loop uses it to choose how a value is handled.
				int[] colLen = new int[colCount];
				for (int i = 1; i <= colCount; i++) {
					colName = rsMd.getColumnName(i);
					colNameList.add(colName);
					colType = rsMd.getColumnType(i);
					colTypeList.add(new Integer(colType));
					colLen[i - 1] = colType;
				}
				// SM specific code begins
				boolean handleTimeZone = false;
				int dateIndexes[] = null;
				String targetDateFormat = null;
				String supermanagerTimeZone = null;
				String primaryOrStandaloneManagerTimeZoneId = null;
				long time_diff_btw_mgr_and_spmgr = 0L;
				TimeZoneUtil tzu = new TimeZoneUtil();
				if (input != null && input.containsKey("primaryOrStandaloneManagerTimeZoneId")) {
					primaryOrStandaloneManagerTimeZoneId = (String) input.get("primaryOrStandaloneManagerTimeZoneId");
				}
				// Falls back to the install's time zone when the manager zone is missing, blank or
				// the literal text "null".
				if (primaryOrStandaloneManagerTimeZoneId == null || (primaryOrStandaloneManagerTimeZoneId = primaryOrStandaloneManagerTimeZoneId
								.trim()).length() == 0 || primaryOrStandaloneManagerTimeZoneId.equalsIgnoreCase("null")) {
					primaryOrStandaloneManagerTimeZoneId = EgInstallInfo.timeZoneId;
				}
				if (input != null && input.containsKey("supermanagerTimeZoneId")) {
					supermanagerTimeZone = (String) input.get("supermanagerTimeZoneId");
					// Conversion is switched on only when the supermanager zone is non-blank and
					// differs, ignoring case, from the manager zone. The target format and forced
					// date columns are read only in that case and only when both keys are present.
					if (supermanagerTimeZone != null && (supermanagerTimeZone = supermanagerTimeZone.trim()).length() > 0
									&& !supermanagerTimeZone.equalsIgnoreCase(primaryOrStandaloneManagerTimeZoneId)) {
						handleTimeZone = true;
						if (input.containsKey("targetDateFormat") && input.containsKey("dateColumnIndex")) {
							targetDateFormat = (String) input.get("targetDateFormat");
							dateIndexes = (int[]) input.get("dateColumnIndex");
						}
					}
				}
				if (input != null && input.containsKey("time_diff_btw_mgr_and_spmgr")) {
					// remove takes the key out of the caller's table, so a reused input table no
					// longer carries the offset. A null value makes longValue throw, which is
					// caught, and the offset stays 0.
					Long diff = (Long) input.remove("time_diff_btw_mgr_and_spmgr");
					try {
						time_diff_btw_mgr_and_spmgr = diff.longValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (SMDBHelperServlet.developmentMode) {
					String fileName = EgInstallInfo.getInstallDir() + "/manager/tomcat/"
									+ "logs" + "/supermanager" + ".log";
					File logFile = new File(fileName);
					if (logFile.exists()) {
						boolean toBeDeleted = false;
						double maxsize = 2.0D;
						long osize = logFile.length();
						// Integer division in whole megabytes means a 2.9 MB file gives 2, which
						// is not over 2.0. The log is deleted only from 3 MB, then reopened in
						// append mode as UTF-8.
						osize = osize / 1048576L;
						if (osize > maxsize)
							toBeDeleted = true;
						if (toBeDeleted)
							logFile.delete();
					}
					out = new PrintWriter(new java.io.OutputStreamWriter(
									new FileOutputStream(fileName, true), "UTF-8"));
					out.println();
					out.println("SuperManager query    " + query);
					if (handleTimeZone) {
						out.println("Manager TimeZone  " + primaryOrStandaloneManagerTimeZoneId
										+ " and SuperManager TimeZone " + supermanagerTimeZone);
					} else {
						out.println("TimeZone          " + primaryOrStandaloneManagerTimeZoneId);
					}
					out.println("Table column names    " + colNameList);
					out.println("Table column datatype " + colTypeList);
					if (targetDateFormat != null) {
						out.println("Target date format    " + targetDateFormat);
					}
					if (dateIndexes != null && dateIndexes.length > 0) {
						// The indices are printed without a line break, so the next log line
						// follows on the same line.
						out.print("Date column indices for date convertion");
						for (int i = 0; i < dateIndexes.length; i++) {
							out.print(" " + dateIndexes[i] + "*");
						}
					}
				}
				boolean rowFound = false;
				Object rowData;
				int index;
				ArrayList rowDataList = new ArrayList();
				while (rs.next()) {
					Object[] rowObjs = new Object[colCount];
					for (int i = 1; i <= colCount; i++) {
						index = i - 1;
						String colNameUpperCase = (String) colNameList.get(index);
						// read only so that wasNull() reports on this column
						rs.getObject(i);
						if (rs.wasNull()) {
							rowObjs[index] = null;
						} else if (colLen[index] == Types.BLOB || colLen[index] == Types.VARBINARY) {
							byte[] bytes = rs.getBytes(i);
							ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
							try {
								ObjectInputStream ois = new ObjectInputStream(bis);
								// The filter is set before readObject so it governs every class in
								// the stream. A rejected class throws an exception not caught
								// here, which ends the whole read in the outer catch.
								ois.setObjectInputFilter(STORED_OBJECTS);
								rowData = ois.readObject();
							} catch (StreamCorruptedException | EOFException notSerialized) {
								// plain binary data, not a serialized object: passed on as it is
								rowData = bytes;
							}
							rowObjs[index] = rowData;
						} else {
							Object data = rs.getObject(i);
							if (data == null) {
								rowObjs[index] = null;
							} else if (colLen[index] == Types.DATE || colLen[index] == Types.TIMESTAMP) {
								// A timestamp string ending in ".0" loses that suffix so it
								// matches the yyyy-MM-dd HH:mm:ss pattern passed below. Other
								// fractional parts are kept.
								String dateInStr = data.toString();
								if (dateInStr.length() > 0 && !dateInStr.equalsIgnoreCase("NULL")) {
									if (dateInStr.endsWith(".0")) {
										dateInStr = dateInStr.substring(0, dateInStr.lastIndexOf("."));
									}
									if (handleTimeZone) {
										String serverTime = dateInStr;
										// A value containing "1900" or "9999" anywhere in the
										// string is passed on without conversion.
										if (dateInStr.indexOf("1900") == -1 && dateInStr.indexOf("9999") == -1) {
											dateInStr = tzu.convertTimeZoneSm(dateInStr,
															"yyyy-MM-dd HH:mm:ss", primaryOrStandaloneManagerTimeZoneId,
															supermanagerTimeZone, time_diff_btw_mgr_and_spmgr);
											// Only the first column's conversion is logged, to
											// keep the log short.
											if (index == 0 && SMDBHelperServlet.developmentMode) {
												out.println(index + " default date convertion " + serverTime
																+ " >> " + dateInStr);
												out.println();
											}
										}
									}
								}
								rowObjs[index] = dateInStr;
							} else if (dateIndexes != null && dateIndexes.length > 0
											&& Arrays.binarySearch(dateIndexes, index) > -1) {
								// Reached for columns not typed DATE or TIMESTAMP whose 0-based
								// index appears in dateIndexes. Arrays.binarySearch needs that
								// array sorted ascending. These values are converted with the
								// caller's targetDateFormat instead of the fixed pattern.
								String dateStr = data.toString();
								if (dateStr.length() > 0 && !dateStr.equalsIgnoreCase("NULL")) {
									if (dateStr.endsWith(".0")) {
										dateStr = dateStr.substring(0, dateStr.lastIndexOf("."));
									}
									if (handleTimeZone) {
										String serverTime = dateStr;
										if (dateStr.indexOf("1900") == -1 && dateStr.indexOf("9999") == -1) {
											dateStr = tzu.convertTimeZoneSm(dateStr, targetDateFormat,
															primaryOrStandaloneManagerTimeZoneId, supermanagerTimeZone,
															time_diff_btw_mgr_and_spmgr);
											if (index == 0 && SMDBHelperServlet.developmentMode) {
												out.println(index + " forced date conversion " + serverTime
																+ " >> " + dateStr);
												out.println();
											}
										}
									}
								}
								rowObjs[index] = dateStr;
							} else {
								rowObjs[index] = data;
							}

						}
					}
					if (SMDBHelperServlet.developmentMode) {
						out.println(Arrays.asList(rowObjs));
					}
					// Each row is an Object[] in column order, with null for SQL NULL.
					rowDataList.add(rowObjs);
					rowFound = true;
				}
				rsHt.put("COLUMN_NAME_LIST", colNameList);
				rsHt.put("COLUMN_TYPE_LIST", colTypeList);
				// ROW_DATA_LIST is added only when at least one row was read. An empty result
				// carries just the name and type lists, and a null result set leaves the table
				// empty.
				if (rowFound) {
					rsHt.put("ROW_DATA_LIST", rowDataList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// out is non-null only in development mode, so the stack trace reaches the log file
			// only then.
			if (out != null) {
				String trace = "";
				if (out != null) {
					try {
						java.io.StringWriter sw = new java.io.StringWriter();
						java.io.PrintWriter pw = new java.io.PrintWriter(sw);
						e.printStackTrace(pw);
						trace = sw.toString();
						pw.close();
					} catch (Exception e1) {
						trace = e.toString();
					}
					out.println(trace);
				}
			}
		} finally {
			// must close
			releaseConnection();
			// The connection is released before the elapsed time is written and the writer is
			// closed, even after a failure.
			if (out != null) {
				long finish = System.currentTimeMillis();
				long diff = finish - start;
				out.println("time taken is " + diff + " milli seconds");
				out.close();
			}
		}
		return (rsHt);
	}

}
