package zenrero.reporter;

import com.eg.EgDbInfo;
import com.eg.EgTopoInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Vector;

import solmeRo.PoolManager;

/**
 * What the measurement tables hold for a component: the descriptors (INFO) and the measuring
 * hosts (MSMT_HOST) a test reported for it, and the components of a service. A test's
 * measurements are in the table named after the test.
 */
public class ErInfo
{
	/**
	 * The distinct INFO values of the test for the component ("name", "name:port" or
	 * "name:port:type"). The site is not used.
	 */
	public Vector getInfosForTest(String site, String test, String component)
	{
		return distinct("INFO", test, component);
	}

	/** The distinct MSMT_HOST values of the test for the component. The site is not used. */
	public Vector getMsmtHostForTest(String site, String test, String component)
	{
		return distinct("MSMT_HOST", test, component);
	}

	/** The components of a service, in the form of ErUserData.getAllUserComponents. */
	public Vector getAssociatesForSite(String site, int form)
	{
		Vector comps = new Vector();
		List elements = new EgTopoInfo("manager").getAllElementsUnderService(site);
		for(int i = 0; elements != null && i < elements.size(); i++)
		{
			String comp = ErUserData.format((String)elements.get(i), form);
			// Skips components the format turns into null, and duplicates of those already added.
			if(comp != null && !comps.contains(comp))
				comps.add(comp);
		}
		return comps;
	}

	/**
	 * The services (sites) that have components in no segment of theirs: those whose segment
	 * summary holds the segment NONE.
	 */
	public Vector getSitesWithIndependentSegments()
	{
		Vector sites = new Vector();
		PoolManager pool = PoolManager.getInstance();
		Connection conn = pool.getConnection(EgDbInfo.dbType);
		if(conn == null)
			return sites;
		try
		{
			PreparedStatement ps = conn.prepareStatement("SELECT DISTINCT SITE_NAME FROM SEGMENT_EVENT_SUMMARY WHERE SGMT_NAME = ?");
			// "NONE" is the segment name under which a service's unsegmented components are
			// summarised.
			ps.setString(1, "NONE");
			ResultSet rs = ps.executeQuery();
			while(rs.next())
				sites.add(rs.getString(1));
			rs.close();
			ps.close();
		}
		catch(Exception e)
		{
			ErAlarmHistoryHelper.logToTmpFile("ERROR", "ErInfo", e.toString());
		}
		finally
		{
			pool.freeConnection(EgDbInfo.dbType, conn);
		}
		return sites;
	}

	private Vector distinct(String column, String test, String component)
	{
		Vector values = new Vector();
		// The test name becomes the table name in the SQL text, so only a single word is accepted.
		// A null test or component gives an empty result.
		if(test == null || component == null || !test.matches("\\w+"))
			return values;
		// "name", "name:port" or "name:port:type". With no port, or a port of "NULL" in any case,
		// every port of the host matches.
		String[] parts = component.split(":");
		String sql = "SELECT DISTINCT " + column + " FROM " + test + " WHERE TRGT_HOST = ?";
		if(parts.length > 1 && !parts[1].equalsIgnoreCase("NULL"))
			sql += " AND PORT_NO = ?";
		PoolManager pool = PoolManager.getInstance();
		Connection conn = pool.getConnection(EgDbInfo.dbType);
		if(conn == null)
			return values;
		try
		{
			PreparedStatement ps = conn.prepareStatement(sql + " ORDER BY " + column);
			ps.setString(1, parts[0]);
			// Same condition as the one adding PORT_NO above; the two must stay in step or the
			// parameter count breaks.
			if(parts.length > 1 && !parts[1].equalsIgnoreCase("NULL"))
				ps.setString(2, parts[1]);
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				// NULL values are left out.
				if(rs.getString(1) != null)
					values.add(rs.getString(1));
			}
			rs.close();
			ps.close();
		}
		catch(Exception e)
		{
			ErAlarmHistoryHelper.logToTmpFile("ERROR", "ErInfo", sql + " : " + e);
		}
		finally
		{
			pool.freeConnection(EgDbInfo.dbType, conn);
		}
		return values;
	}
}
