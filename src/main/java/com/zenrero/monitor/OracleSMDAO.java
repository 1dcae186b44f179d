/*
 * Runs SQL through the connection calls inherited from SMDAO and packs the results into Hashtables
 * for callers. Each public method opens a connection, runs one statement and releases the
 * connection in a finally block, so the connection is returned even after a failure.
 * getResultSetData is the main path. It reads column names and JDBC type codes, then walks every
 * row. Along the way it deserializes binary columns and converts date values between the manager
 * and super manager time zones when they differ. In development mode it also traces this work to a
 * log file.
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
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class OracleSMDAO extends SMDAO {
    
     @Override
	public Hashtable getResultSet(String qry) {
		Hashtable dataList = null;
		boolean autoClose = true;
		try {
			getConnection();
			dataList = executeQuery_SM(qry, autoClose);
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		} finally {
			releaseConnection();
		}
		return dataList;
	}
    
    
    @Override
	public Hashtable executeUpdate_Ht(String qry) {
		Hashtable resultSet = null;
		try {
			getConnection();
			int retVal = executeUpdate(qry);
			resultSet = new Hashtable();
			resultSet.put("dataList", new Integer(retVal));
		} catch (Exception e) {
			e.printStackTrace();
			resultSet = null;
		} finally {
			releaseConnection();
		}
		return resultSet;
	}
    
	
    @Override
	public Hashtable getResultSetData(String qry, Hashtable reqParameters) {
		Hashtable finalResult = new Hashtable();
		ArrayList columnsList = new ArrayList();
		ArrayList columDataTypes = new ArrayList();
		long startTime = System.currentTimeMillis();
		PrintWriter writer = null;

		try {
			getConnection();
			ResultSet resultSet = executeQuery(qry);

			if (resultSet != null) {
				ResultSetMetaData rsMetaData = resultSet.getMetaData();
				int columnCount = rsMetaData.getColumnCount();
				String[] colTypes = new String[columnCount];

				for (int i = 1; i <= columnCount; i++) {
					String columnName = rsMetaData.getColumnName(i);
					columnsList.add(columnName);
					int colType = rsMetaData.getColumnType(i);
					
					Integer columnType = new Integer(colType);
					// now put it into a list
					columDataTypes.add(columnType);
					// Type codes are kept as strings so the row loop can compare them against
					// java.sql.Types values: 2004 BLOB, -3 VARBINARY, 91 DATE, 93 TIMESTAMP.
					colTypes[i - 1] = columnType.toString();
				}
				int[] dateColIndices = null;
				boolean needTimeZoneConvertion = false;
				String targetDateFormat = null;
				String timeZoneId = null;
				String spmgDefTimeZoneId = null;
				long time_diff = 0;
				TimeZoneUtil timezoneUtil = new TimeZoneUtil();

				if (reqParameters != null
						&& reqParameters.containsKey("primaryOrStandaloneManagerTimeZoneId")) {
					timeZoneId = (String) reqParameters
							.get("primaryOrStandaloneManagerTimeZoneId");
				}

				// A missing, blank or literal "null" manager zone falls back to the installation's
				// zone id. The trimmed value is assigned back, so later comparisons use the
				// trimmed id.
				if (timeZoneId == null || (timeZoneId = timeZoneId.trim()).length() == 0
						|| timeZoneId.equalsIgnoreCase("null")) {
					timeZoneId = EgInstallInfo.timeZoneId;
				}

				if (SMDBHelperServlet.developmentMode) {
					String logFile = EgInstallInfo.getInstallDir()+"/manager/tomcat/logs/supermanager.log";
					File fileObj = new File(logFile);
					if (fileObj.exists()) {
						// Integer division rounds down. A 2.9 MB log gives 2 and is kept, while a
						// 3 MB log gives 3 and is deleted before appending starts a new one.
						long length_mb = fileObj.length() / (1024 * 1024);
						if (length_mb > 2) {
							fileObj.delete();
						}
					}
					// writer stays null outside development mode. Every later print is guarded by
					// the same flag, and the catch and finally blocks test writer for null.
					writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
					writer.println();
					writer.println("SuperManager query    "+qry);
				}

				if (reqParameters != null
						&& reqParameters.containsKey("supermanagerTimeZoneId")) {

					spmgDefTimeZoneId = (String) reqParameters
							.get("supermanagerTimeZoneId");

					// Conversion is switched on only when the super manager zone is non-empty and
					// differs from the manager zone, ignoring case. For example, "UTC" against
					// "utc" leaves dates untouched.
					if (spmgDefTimeZoneId != null
							&& (spmgDefTimeZoneId = spmgDefTimeZoneId.trim()).length() > 0
							&& !spmgDefTimeZoneId
									.equalsIgnoreCase(timeZoneId)) {
						needTimeZoneConvertion = true;
						if (reqParameters.containsKey("targetDateFormat")
								&& reqParameters.containsKey("dateColumnIndex")) {
							targetDateFormat = (String) reqParameters
									.get("targetDateFormat");
							// These are zero-based column positions. They are looked up with
							// Arrays.binarySearch below, so they must be in ascending order.
							dateColIndices = (int[]) reqParameters
									.get("dateColumnIndex");

						}

						if (SMDBHelperServlet.developmentMode) {
							writer.println("Manager TimeZone  " + timeZoneId
									+ " and SuperManager TimeZone "
									+ spmgDefTimeZoneId);
						}
					} else {
						if (SMDBHelperServlet.developmentMode) {
							writer.println("TimeZone          " + timeZoneId);
						}
					}

				} else {
					if (SMDBHelperServlet.developmentMode) {
						writer.println("TimeZone          " + timeZoneId);
					}
				}

				if (SMDBHelperServlet.developmentMode) {
					writer.println("Table column names    " + columnsList);
					writer.println("Table column datatype " + columDataTypes);
				}

				if (reqParameters != null
						&& reqParameters.containsKey("time_diff_btw_mgr_and_spmgr")) {
					// The offset is removed from the caller's table. Reusing the same
					// reqParameters for another call therefore passes no offset, and time_diff
					// stays 0.
					Long obj = (Long) reqParameters
							.remove("time_diff_btw_mgr_and_spmgr");
					try {
						time_diff = obj.longValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (SMDBHelperServlet.developmentMode) {
					if (targetDateFormat != null) {
						writer.println("Target date format    " + targetDateFormat);
					}
					if (dateColIndices != null && dateColIndices.length > 0) {
						writer.print("Date column indices for date convertion");
						for (int i = 0; i < dateColIndices.length; i++) {
							writer.print(" " + dateColIndices[i] + "*");
						}
					}
				}

				Object[] array;
				boolean prepareRowResult = false;
				ArrayList resultList = new ArrayList();

				while (resultSet.next()) {
					array = new Object[columnCount];

					for (int i = 1; i <= columnCount; i++) {
						Object object = resultSet.getObject(i);
						if (resultSet.wasNull()) {
							array[i - 1] = null;
						} else {
							// for serialized object
							if (colTypes[i - 1].equals("2004") || colTypes[i - 1].equals("-3")) {
								byte[] buf = resultSet.getBytes(i);
								ByteArrayInputStream bais = new ByteArrayInputStream(buf);
								try {
									// Deserialization goes through the STORED_OBJECTS filter.
									// Bytes without a serialization header raise
									// StreamCorruptedException and truncated ones EOFException;
									// both keep the raw bytes. Any other failure escapes to the
									// outer catch before the column lists are stored, leaving the
									// returned table empty.
									ObjectInputStream ois = new ObjectInputStream(bais);
									ois.setObjectInputFilter(STORED_OBJECTS);
									object = ois.readObject();
								} catch (StreamCorruptedException | EOFException notSerialized) {
									// plain binary data, not a serialized object: passed on as it is
									object = buf;
								}
								array[i - 1] = object;
							} else {
								object = resultSet.getObject(i);
								if (object == null) {
									array[i - 1] = null;
								} else if (colTypes[i - 1].equals("91") || colTypes[i - 1].equals("93")) {
									// DATE and TIMESTAMP values are always stored as strings,
									// converted or not. Conversion parses the driver's toString
									// form with the fixed "yyyy-MM-dd HH:mm:ss" pattern.
									String dateStr = object.toString();
									if (dateStr.length() > 0 && !dateStr.equalsIgnoreCase("NULL") 
											&& needTimeZoneConvertion) {
										String orignalDateStr = dateStr;

										// dates in 1900 or 9999 are placeholders and are left as they are
										if (dateStr.indexOf("1900") == -1 &&  dateStr.indexOf("9999") == -1) {
											dateStr = timezoneUtil.convertTimeZoneSm(dateStr,
													"yyyy-MM-dd HH:mm:ss",
													timeZoneId, spmgDefTimeZoneId, time_diff);

											// Only conversions in the first column are traced,
											// which keeps the log to one conversion line per row.
											if (i - 1 == 0 && SMDBHelperServlet.developmentMode) {
												writer.println((i - 1)
														+ " default date convertion "
														+ orignalDateStr + " >> "
														+ dateStr);
												writer.println();
											}
										}
									}
									array[i - 1] = dateStr;
								} else if (needTimeZoneConvertion &&
										dateColIndices != null && dateColIndices.length > 0) {
									// Non-date columns are converted only when listed in
									// dateColumnIndex, using the caller's targetDateFormat.
									// Unlisted columns keep their original object.
									if (Arrays.binarySearch(dateColIndices,
											(i - 1)) > -1) {

										String dateStr = object.toString();
										if (dateStr.length() > 0
												&& !dateStr.equalsIgnoreCase("NULL") && needTimeZoneConvertion) {
											String orignalDateStr = dateStr;

											if (dateStr.indexOf("1900") == -1 &&  dateStr.indexOf("9999") == -1) {
												dateStr = timezoneUtil
														.convertTimeZoneSm(
																dateStr,
																targetDateFormat,
																timeZoneId,
																spmgDefTimeZoneId, time_diff);
												if(i-1 == 0 && SMDBHelperServlet.developmentMode){
													writer.println((i - 1)
															+ " forced date conversion "
															+ orignalDateStr + " >> "
															+ dateStr);
													writer.println();
												}
											}
										}
										array[i - 1] = dateStr;
									} else {
										array[i - 1] = object;
									}
								} else {
									array[i - 1] = object;
								}
							}
						}
					}
					if (SMDBHelperServlet.developmentMode) {
						writer.println(Arrays.asList(array));
					}
					prepareRowResult = true;
					resultList.add(array);
				}
				finalResult.put("COLUMN_NAME_LIST", columnsList);
				finalResult.put("COLUMN_TYPE_LIST", columDataTypes);
				// An empty query result is signalled by the absence of ROW_DATA_LIST, not by an
				// empty list.
				if (prepareRowResult) {
					finalResult.put("ROW_DATA_LIST", resultList);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// When the development log is open, the full stack trace is also written there.
			if (writer != null) {
				String stackTrace = "";
				try {
					StringWriter stringWriter = new StringWriter();
					PrintWriter printWriter = new PrintWriter(stringWriter);
					ex.printStackTrace(printWriter);
					stackTrace = stringWriter.toString();
					printWriter.close();
				} catch (Exception ex2) {
					stackTrace = ex.toString();
				}
				writer.println(stackTrace);
			}

		} finally {
			// Elapsed time is measured from method entry and includes the connection release. It
			// is appended and the log is closed on every path.
			releaseConnection();
			if (writer != null) {
				long endTime = System.currentTimeMillis();
				long totalTime = endTime - startTime;
				writer.println("time taken is " + totalTime + " milli seconds");
				writer.close();
			}
		}
		return finalResult;
	}

}
