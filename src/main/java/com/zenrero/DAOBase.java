package com.zenrero;

import com.eg.EgDbInfo;

import solmeRo.PoolManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base of the monitor DAOs: one pooled connection to the manager database per DAO instance,
 * borrowed by getConnection, used by executeQuery and given back by releaseConnection (which
 * also closes the statements opened since).
 */
public abstract class DAOBase
{
	protected static PoolManager poolMgr = PoolManager.getInstance();
	protected static String dbType = EgDbInfo.dbType;

	protected Connection conn = null;
	/**
	 * Holds every statement executeQuery opens until releaseConnection closes it. Result sets are
	 * handed out still open, and closing their statement closes them too.
	 */
	private java.util.Vector statements = new java.util.Vector();

	public Connection getConnection()
	{
		if (conn == null)
		{
			conn = poolMgr.getConnection(dbType);
		}
		return conn;
	}

	public ResultSet executeQuery(String query) throws SQLException
	{
		if (conn == null)
		{
			getConnection();
		}
		if (conn == null)
		{
			// Null rather than an exception when no connection could be borrowed, so callers must
			// check the result.
			return null;
		}
		Statement stmt = conn.createStatement();
		statements.add(stmt);
		return stmt.executeQuery(query);
	}

	public void releaseConnection()
	{
		for (int i = 0; i < statements.size(); i++)
		{
			try
			{
				((Statement) statements.get(i)).close();
			}
			catch (Exception e)
			{
			}
		}
		statements.clear();
		if (conn != null)
		{
			poolMgr.freeConnection(dbType, conn);
			// Cleared so the next call borrows again instead of using a connection the pool has
			// taken back.
			conn = null;
		}
	}
}
