package com.zenrero;

import com.eg.EgCrypt;

import zenrero.EgDBConnectUI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The signed-in users of the manager, by HTTP session id, and the users of the manager database
 * (user_info, whose user_pass holds EgCrypt.encrypt of the password).
 */
public class UserRegistry
{
	/**
	 * Created on first use. getInstance is synchronized, so only one instance is made.
	 */
	private static UserRegistry instance = null;

	/**
	 * Entries stay until removeUser. A null session id or user makes put throw
	 * NullPointerException.
	 */
	private Hashtable sessionUsers = new Hashtable();

	public static synchronized UserRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new UserRegistry();
		}
		return instance;
	}

	/** The user signed in on this session, or null. */
	public User getUser(String sessionId)
	{
		return sessionId == null ? null : (User) sessionUsers.get(sessionId);
	}

	public void addUser(String sessionId, User user)
	{
		sessionUsers.put(sessionId, user);
	}

	public void removeUser(String sessionId)
	{
		sessionUsers.remove(sessionId);
	}

	/** The user of user_info with this login ID, signed in or not; null if there is none. */
	public User getUserByName(String loginID)
	{
		Vector rows = rows("SELECT user_id, user_type FROM user_info WHERE user_id=?", new String[] { loginID });
		if (rows.isEmpty())
		{
			return null;
		}
		String[] row = (String[]) rows.get(0);
		// user_type is read as the role name. A type with no user_role row gives a user whose role
		// is null.
		return new User(row[0], EgUserRole.getRoleObject(row[1]));
	}

	/**
	 * The user whose login ID and password match a user_info row that is still valid
	 * (user_valid_till unset or not passed); null otherwise.
	 */
	public User checkUser(String loginID, String password)
	{
		if (loginID == null || password == null)
		{
			return null;
		}
		Vector rows = rows("SELECT user_pass, user_valid_till FROM user_info WHERE user_id=?", new String[] { loginID });
		if (rows.isEmpty())
		{
			return null;
		}
		String[] row = (String[]) rows.get(0);
		// The stored value is compared with EgCrypt.encrypt of the given password, so user_pass
		// must have been written with the same EgCrypt.encrypt. A NULL user_pass never matches.
		if (row[0] == null || !row[0].equals(EgCrypt.encrypt(password)))
		{
			return null;
		}
		// user_valid_till must be in JDBC timestamp form, yyyy-[m]m-[d]d hh:mm:ss[.f...]. Other
		// text makes Timestamp.valueOf throw IllegalArgumentException out of checkUser.
		if (row[1] != null && Timestamp.valueOf(row[1]).getTime() < System.currentTimeMillis())
		{
			return null;
		}
		// A second query on user_info loads the user, with role, profile and assignments.
		return getUserByName(loginID);
	}

	/** Runs a query with string parameters on the manager database; each row as a String[]. */
	public static Vector rows(String sql, String[] params)
	{
		Vector rows = new Vector();
		EgDBConnectUI db = new EgDBConnectUI();
		try
		{
			Connection conn = db.getConnection();
			PreparedStatement ps = conn.prepareStatement(sql);
			// params must not be null; pass an empty array for a query without parameters. Values
			// bind in order to the '?' marks.
			for (int i = 0; i < params.length; i++)
			{
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			int cols = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				String[] row = new String[cols];
				for (int i = 0; i < cols; i++)
				{
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			rs.close();
			ps.close();
		}
		catch (Exception e)
		{
			// Any failure is only printed and the rows read so far are returned, so an error looks
			// like fewer rows or none.
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and failure alike, so the connection goes back in every case.
			db.releaseConnection();
		}
		return rows;
	}
}
