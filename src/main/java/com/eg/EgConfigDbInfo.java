/*
 * Stores long text values in the database as numbered segment rows and reads them back as joined
 * strings. The insert methods run a prepared statement supplied by the caller once per segment or
 * map entry. The read methods run a plain query and collect its string results. parseValue does
 * the cutting for all three segmenting inserts, so it sets both the segment sizes and the row
 * counts. No method closes the connection, which stays with the caller.
 */
package com.eg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EgConfigDbInfo {
	/**
	 * Returns null only for a null query or connection; on a query failure the trace is printed
	 * and the values finished before it are returned.
	 */
	public static List getConfigData(String query, Connection connection){
		if (query == null || connection == null) {
			return null;
		}
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(query);
			String temp_id = "";
			String id = "";
			int seqNum = 0;
			String value = "";
			StringBuffer buff = new StringBuffer();
			// rows sharing the same id are joined into one value
			while (rs.next()) {
				// Column 2 is read but not used, so only consecutive rows are joined; the query
				// has to return each id's rows together and in segment order.
				id = rs.getString(1);
				seqNum = rs.getInt(2);
				value = rs.getString(3);
				// An empty temp_id marks the first row; ids are compared ignoring case, so "A"
				// then "a" form one value, while an id that comes back after another starts a new
				// entry.
				if (temp_id.equals("") || temp_id.equalsIgnoreCase(id)) {
					buff.append(value);
					temp_id = id;
				} else {
					list.add(buff.toString());
					buff = new StringBuffer();
					buff.append(value);
					temp_id = id;
				}
			}
			// The last group has no following id change to flush it, so it is added here; with no
			// rows the list stays empty.
			if (buff.length() != 0) {
				list.add(buff.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception ex) {
			}
		}
		return list;
	}

	/**
	 * Binds the 0-based segment index to parameter 1 and the segment to parameter 2; a null value
	 * or a failure to prepare gives false, while a failed row is skipped silently and the result
	 * stays true.
	 */
	public static boolean insertConfigData(String query, String value,
			int segmentLen, Connection connection) {
		if (query == null || connection == null) {
			return false;
		}
		boolean status = false;
		PreparedStatement insertStmt = null;
		try {
			String values[] = parseValue(value, segmentLen);
			if (values == null) {
				return status;
			}
			int noOfRows = values.length;
			insertStmt = connection.prepareStatement(query);
			for (int index = 0; index < noOfRows; index++) {
				insertStmt.setInt(1, index);
				insertStmt.setString(2, values[index]);
				try {
					insertStmt.executeUpdate();
				} catch (Exception ex) {
				}
			}
			status = true;
		} catch (Exception e) {
		    System.out.println("Exception in insertConfigData " + e.toString() + " Query " + query);
		} finally {
			try {
				if (insertStmt != null) {
					insertStmt.close();
				}
			} catch (Exception ex) {
			}
		}
		return status;
	}
	
	public static boolean insertChangeConfigData(String query, String originalValue, String changeValue,
			int segmentLen, Connection connection) {
		if (query == null || connection == null) {
			return false;
		}
		// In double-byte mode the segment length is halved, e.g. 4000 becomes 2000, doubling the
		// rows for the same text; the query is translated only when EgDbInfo.isSqlAdapter is also
		// set.
		if(EgDbInfo.doubleByteEnabled) {
			if(EgDbInfo.isSqlAdapter) {
				query=EgDbInfo.translateForDoubleByte(query);
			}
			segmentLen=segmentLen/2;
		}
		boolean status = false;
		PreparedStatement insertStmt = null;
		try {
			String originalValues[] = parseValue(originalValue, segmentLen);
			if (originalValues == null) {
				return status;
			}
			String changeValues[] = parseValue(changeValue, segmentLen);
			if (changeValues == null) {
				return status;
			}
			int noOfOGRows = originalValues.length;
			int noOfCHRows = changeValues.length;
			// E.g. 3 original and 5 change segments give 5 rows, and rows 3 and 4 bind the marker
			// to parameter 2.
			int noOfRows = noOfOGRows >= noOfCHRows ? noOfOGRows : noOfCHRows;
			insertStmt = connection.prepareStatement(query);
			// the shorter side is padded with "##E##" markers
			for (int index = 0; index < noOfRows; index++) {
				insertStmt.setInt(1, index);
				if(index > noOfOGRows-1){
					insertStmt.setString(2, "##E##");
				} else {
					insertStmt.setString(2, originalValues[index]);
				}
				if(index > noOfCHRows-1){
					insertStmt.setString(3, "##E##");
				} else {
					insertStmt.setString(3, changeValues[index]);
				}
				try {
					insertStmt.executeUpdate();
				} catch (Exception ex) {
				    ex.printStackTrace();
				}
			}
			status = true;
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
			try {
				if (insertStmt != null) {
					insertStmt.close();
				}
			} catch (Exception ex) {
			}
		}
		return status;
	}

	/**
	 * Writes the same segment rows as insertConfigData, but prints the trace of each failed row.
	 */
	public static boolean insertServicesSettingData(String query, String value,
			int segmentLen, Connection connection) {
		if (query == null || connection == null) {
			return false;
		}
		boolean status = false;
		PreparedStatement insertStmt = null;
		try {
			String values[] = parseValue(value, segmentLen);
			if (values == null) {
				return status;
			}
			int noOfRows = values.length;
			insertStmt = connection.prepareStatement(query);
			for (int index = 0; index < noOfRows; index++) {
				insertStmt.setInt(1, index);
				insertStmt.setString(2, values[index]);
				try {
					insertStmt.executeUpdate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (insertStmt != null) {
					insertStmt.close();
				}
			} catch (Exception ex) {
			}
		}
		return status;
	}
	
	

	/**
	 * Binds each key to parameter 1 and its value to parameter 2 in the map's iteration order; a
	 * null map or a non-String key or value ends in the outer catch with false, and rows already
	 * written stay.
	 */
	public static boolean insertDashboardSettingData(String query, Map dashboardMap, Connection connection) {
		if (query == null || connection == null) {
			return false;
		}
		boolean status = false;
		PreparedStatement insertStmt = null;
		try {
			insertStmt = connection.prepareStatement(query);
			for (Object key : dashboardMap.keySet()) {
				String value = (String)dashboardMap.get(key);
				insertStmt.setString(1, (String)key);
				insertStmt.setString(2, value);
				try {
					insertStmt.executeUpdate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (insertStmt != null) {
					insertStmt.close();
				}
			} catch (Exception ex) {
			}
		}
		return status;
	}

	public static void main(String args[]) {

		String s = "Loop Set oStream = Nothing Set oREStart = Nothing Set oREEND = Nothin";

		String[] a = parseValue(s, 20);
		if (a != null) {
			System.out.println(Arrays.asList(a));
		}

	}

	/**
	 * Collects the non-null values of column 1 in row order; a failure returns those read so far.
	 */
	public static List getQueryData(String query, Connection connection){
		if (query == null || connection == null) {
			return null;
		}
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(query);
			String value = null;
			while (rs.next()) {
				value = rs.getString(1);
				if(value != null)
					list.add(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception ex) {
			}
		}
		return list;
	}

	// parse given value into multiple values of length segmentLen
	private static String[] parseValue(String value, int segmentLen) {
		String values[] = null;
		if (value == null) {
			return values;
		}
		int len = value.length();
		// An empty string or one no longer than segmentLen comes back whole as one element, so
		// only a null value yields no rows.
		if (len == 0 || len <= segmentLen) {
			values = new String[1];
			values[0] = value;
			return values;
		}
		// Ceiling division: 45 characters with segmentLen 20 give (45+19)/20 = 3 segments, 0-20,
		// 20-40 and 40-45; a segmentLen of 0 with non-empty text throws ArithmeticException here,
		// which the insert methods catch and report as false.
		values = new String[(value.length() + segmentLen - 1) / segmentLen];
		int count = 0;
		for (int i = 0; i < value.length(); i = i + segmentLen) {
			values[count] = value.substring(i,
					Math.min(value.length(), i + segmentLen));
			count++;
		}
		return values;
	}
}
