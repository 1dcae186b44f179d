package zenrero.reporter;

import com.eg.EgDbInfo;
import com.eg.EgReportInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;

import solmeRo.PoolManager;

/**
 * One run of the user login details: for the period, each user (INFO, without its "+" prefix)
 * that the user session tests (eg_report.ini [MISC] UserDetailsTests, CtxXcXDUserTest_DDD by
 * default) saw on a server, with the first and last time seen, goes into USER_LOGIN_DETAILS
 * (USER_NAME, TRGT_HOST, FIRST_SEEN, LAST_SEEN, FROM_TIME, TO_TIME). A former run of the same
 * period is replaced.
 */
public class ErUserDetailsExecutionBean
{
	public ErUserDetailsExecutionBean(long fromTime, long toTime)
	{
		String tests = new EgReportInfo("manager").getValue("MISC", "UserDetailsTests");
		if(tests.length() == 0)
			tests = "CtxXcXDUserTest_DDD";
		ArrayList tables = ErUtils.egTokenizer(tests, ",");
		PoolManager pool = PoolManager.getInstance();
		Connection conn = pool.getConnection(EgDbInfo.dbType);
		if(conn == null)
			return;
		try
		{
			Timestamp from = new Timestamp(fromTime);
			Timestamp to = new Timestamp(toTime);
			// Removing rows of exactly this period first lets a rerun replace its earlier result
			// rather than add duplicate rows.
			PreparedStatement del = conn.prepareStatement("DELETE FROM USER_LOGIN_DETAILS WHERE FROM_TIME = ? AND TO_TIME = ?");
			del.setTimestamp(1, from);
			del.setTimestamp(2, to);
			del.executeUpdate();
			del.close();
			for(int i = 0; i < tables.size(); i++)
			{
				String table = ((String)tables.get(i)).trim();
				// The table name is written into the SQL text, so only names made of word
				// characters are used; any other entry is skipped.
				if(!table.matches("\\w+"))
					continue;
				PreparedStatement ps = conn.prepareStatement("INSERT INTO USER_LOGIN_DETAILS (USER_NAME, TRGT_HOST, FIRST_SEEN, LAST_SEEN, FROM_TIME, TO_TIME) "
						+ "SELECT CASE WHEN INFO LIKE '+%' THEN SUBSTRING(INFO, 2, 255) ELSE INFO END, TRGT_HOST, MIN(MSMT_TIME), MAX(MSMT_TIME), ?, ? FROM "
						+ table + " WHERE MSMT_TIME >= ? AND MSMT_TIME < ? GROUP BY INFO, TRGT_HOST");
				ps.setTimestamp(1, from);
				ps.setTimestamp(2, to);
				ps.setTimestamp(3, from);
				ps.setTimestamp(4, to);
				ps.executeUpdate();
				ps.close();
			}
			// Commits only when the pooled connection is not in auto-commit; the delete and all
			// the inserts then become visible together.
			if(!conn.getAutoCommit())
				conn.commit();
		}
		catch(Exception e)
		{
			// Any failure stops the remaining tables and is only logged, so the period may hold
			// the rows of the tables done before it.
			ErAlarmHistoryHelper.logToTmpFile("ERROR", "ErUserDetailsExecutionBean", e.toString());
		}
		finally
		{
			pool.freeConnection(EgDbInfo.dbType, conn);
		}
	}
}
