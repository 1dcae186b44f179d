package zenrero.reporter;

import com.eg.EgDbInfo;
import com.eg.EgReportInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.StringTokenizer;

import solmeRo.PoolManager;

/**
 * Where users are, as their directory accounts tell: the columns strFormat (separated by spliter;
 * eg_report.ini [APPLICATION_LAUNCH_COUNT] GeoADColumns, "City,State,Country" by default) of the
 * user's row in the table of [APPLICATION_LAUNCH_COUNT] GeoADTable (USER_GEO_DETAILS by default),
 * keyed by lower-case USER_NAME.
 */
public class ErGeoDetailsBean
{
	public String spliter = ",";
	public String strFormat = "City,State,Country";
	private String table = "USER_GEO_DETAILS";

	public ErGeoDetailsBean()
	{
		EgReportInfo reportInfo = new EgReportInfo("manager");
		String format = reportInfo.getValue("APPLICATION_LAUNCH_COUNT", "GeoADColumns");
		// An empty setting keeps the default column list.
		if(format.length() > 0)
			strFormat = format;
		String geoTable = reportInfo.getValue("APPLICATION_LAUNCH_COUNT", "GeoADTable");
		// The table name goes into the SQL text, so it is taken only as a single word of letters,
		// digits and underscores.
		if(geoTable.matches("\\w+"))
			table = geoTable;
	}

	/** Column name to value for the user, empty when the user has no row. */
	public HashMap getValueFor(String userName)
	{
		HashMap values = new HashMap();
		StringBuffer cols = new StringBuffer();
		// Each character of spliter is a separate delimiter.
		StringTokenizer st = new StringTokenizer(strFormat, spliter);
		while(st.hasMoreTokens())
		{
			String col = st.nextToken().trim();
			// Column names are also put into the SQL text, so any that are not a single word are
			// skipped. Trimming lets "City, State" work.
			if(!col.matches("\\w+"))
				continue;
			cols.append(cols.length() > 0 ? "," : "").append(col);
		}
		// With no usable column there is nothing to select.
		if(cols.length() == 0)
			return values;
		PoolManager pool = PoolManager.getInstance();
		Connection conn = pool.getConnection(EgDbInfo.dbType);
		if(conn == null)
			return values;
		try
		{
			PreparedStatement ps = conn.prepareStatement("SELECT " + cols + " FROM " + table + " WHERE LOWER(USER_NAME) = ?");
			// Both sides are lower-cased so the match ignores case.
			ps.setString(1, userName.toLowerCase());
			ResultSet rs = ps.executeQuery();
			if(rs.next())
			{
				StringTokenizer names = new StringTokenizer(cols.toString(), ",");
				// Result columns are 1-based, in the order they were appended to cols.
				for(int i = 1; names.hasMoreTokens(); i++)
				{
					String v = rs.getString(i);
					// A NULL column shows as "-".
					values.put(names.nextToken(), v == null ? "-" : v);
				}
			}
			rs.close();
			ps.close();
		}
		catch(Exception e)
		{
			ErAlarmHistoryHelper.logToTmpFile("ERROR", "ErGeoDetailsBean", e.toString());
		}
		finally
		{
			// The connection goes back to the pool whether or not the query failed.
			pool.freeConnection(EgDbInfo.dbType, conn);
		}
		return values;
	}
}
