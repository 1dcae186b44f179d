/*
 * Wraps a driver connection so that SQL text passing through it is rewritten by toUnicode before
 * the driver sees it. Statements from createStatement come back as dynamic proxies that rewrite
 * the SQL argument of execute and addBatch calls. prepareStatement, prepareCall and nativeSQL
 * instead rewrite their SQL string up front and return the driver's own objects. Every other
 * Connection method forwards unchanged, so transactions, closing and metadata all act on the
 * driver's connection.
 */
package solmeRo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection handed out by the pool for an MS SQL database with double-byte data enabled: every
 * string literal of the SQL sent through it is made a Unicode literal ('x' becomes N'x'), so
 * double-byte text reaches NVARCHAR columns intact. All else is passed on to the driver's
 * connection.
 */
public class EgConnection implements Connection {

	/**
	 * The driver's connection; every call ends here, and closing this wrapper closes it.
	 */
	private final Connection conn;

	public EgConnection(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Prefixes N to each string literal not already so marked; quotes doubled inside a literal
	 * stay part of it: "where a='x' and b=N'y'" gives "where a=N'x' and b=N'y'".
	 */
	static String toUnicode(String sql) {
		// No quote means no literal, so the same string is returned without copying; null passes
		// through as well.
		if (sql == null || sql.indexOf('\'') < 0) {
			return sql;
		}
		// Sixteen extra characters of room hold the N prefixes of a few literals before the buffer
		// has to grow.
		StringBuffer sb = new StringBuffer(sql.length() + 16);
		// True from an opening quote until its closing quote; only opening quotes can get an N.
		boolean inLiteral = false;
		int len = sql.length();
		for (int i = 0; i < len; i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				if (!inLiteral) {
					// A quote at the very start has no previous character, so a blank is used and
					// the N is added: "'a'" gives "N'a'".
					char prev = i > 0 ? sql.charAt(i - 1) : ' ';
					// Either case of N before the quote counts as an existing prefix, so n'x' is
					// left alone.
					if (prev != 'N' && prev != 'n') {
						sb.append('N');
					}
					inLiteral = true;
				} else if (i + 1 < len && sql.charAt(i + 1) == '\'') {
					sb.append(c);
					i++;
				} else {
					inLiteral = false;
				}
			}
			// Each character, quotes included, is copied once; an added N always goes in just
			// before its opening quote.
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The proxy implements only Statement, so callers cannot cast the result to the driver's
	 * statement class.
	 */
	private static Statement wrap(final Statement stmt) {
		return (Statement) Proxy.newProxyInstance(EgConnection.class.getClassLoader(), new Class[] { Statement.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Only a String first argument of a method whose name starts with execute,
						// or of addBatch, is treated as SQL; getters, setters and close pass
						// straight through. Changing args in place is enough because the same
						// array is then handed to the real statement.
						if (args != null && args.length > 0 && args[0] instanceof String
								&& (method.getName().startsWith("execute") || method.getName().equals("addBatch"))) {
							args[0] = toUnicode((String) args[0]);
						}
						try {
							return method.invoke(stmt, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	public void abort(Executor p0) throws SQLException {
		conn.abort(p0);
	}

	public void beginRequest() throws SQLException {
		conn.beginRequest();
	}

	public void clearWarnings() throws SQLException {
		conn.clearWarnings();
	}

	public void close() throws SQLException {
		conn.close();
	}

	public void commit() throws SQLException {
		conn.commit();
	}

	public Array createArrayOf(String p0, Object[] p1) throws SQLException {
		return conn.createArrayOf(p0, p1);
	}

	public Blob createBlob() throws SQLException {
		return conn.createBlob();
	}

	public Clob createClob() throws SQLException {
		return conn.createClob();
	}

	public NClob createNClob() throws SQLException {
		return conn.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return conn.createSQLXML();
	}

	/**
	 * Statements are wrapped so that SQL given later to execute or addBatch is rewritten; the two
	 * overloads below do the same and pass on result-set type, concurrency and holdability.
	 */
	public Statement createStatement() throws SQLException {
		return wrap(conn.createStatement());
	}

	public Statement createStatement(int p0, int p1) throws SQLException {
		return wrap(conn.createStatement(p0, p1));
	}

	public Statement createStatement(int p0, int p1, int p2) throws SQLException {
		return wrap(conn.createStatement(p0, p1, p2));
	}

	public Struct createStruct(String p0, Object[] p1) throws SQLException {
		return conn.createStruct(p0, p1);
	}

	public void endRequest() throws SQLException {
		conn.endRequest();
	}

	public boolean getAutoCommit() throws SQLException {
		return conn.getAutoCommit();
	}

	public String getCatalog() throws SQLException {
		return conn.getCatalog();
	}

	public Properties getClientInfo() throws SQLException {
		return conn.getClientInfo();
	}

	public String getClientInfo(String p0) throws SQLException {
		return conn.getClientInfo(p0);
	}

	public int getHoldability() throws SQLException {
		return conn.getHoldability();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return conn.getMetaData();
	}

	public int getNetworkTimeout() throws SQLException {
		return conn.getNetworkTimeout();
	}

	public String getSchema() throws SQLException {
		return conn.getSchema();
	}

	public int getTransactionIsolation() throws SQLException {
		return conn.getTransactionIsolation();
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return conn.getTypeMap();
	}

	public SQLWarning getWarnings() throws SQLException {
		return conn.getWarnings();
	}

	public boolean isClosed() throws SQLException {
		return conn.isClosed();
	}

	public boolean isReadOnly() throws SQLException {
		return conn.isReadOnly();
	}

	public boolean isValid(int p0) throws SQLException {
		return conn.isValid(p0);
	}

	public boolean isWrapperFor(Class<?> p0) throws SQLException {
		return conn.isWrapperFor(p0);
	}

	/**
	 * The rewrite runs before the driver's own translation, so the returned text keeps the N
	 * prefixes.
	 */
	public String nativeSQL(String p0) throws SQLException {
		return conn.nativeSQL(toUnicode(p0));
	}

	/**
	 * Only the call text is rewritten; values bound later to parameters reach the driver's
	 * statement unchanged.
	 */
	public CallableStatement prepareCall(String p0) throws SQLException {
		return conn.prepareCall(toUnicode(p0));
	}

	public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException {
		return conn.prepareCall(toUnicode(p0), p1, p2);
	}

	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
		return conn.prepareCall(toUnicode(p0), p1, p2, p3);
	}

	/**
	 * The SQL is rewritten once here and the driver's PreparedStatement is returned without a
	 * proxy, so its parameterless execute calls run the already rewritten text.
	 */
	public PreparedStatement prepareStatement(String p0) throws SQLException {
		return conn.prepareStatement(toUnicode(p0));
	}

	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
		return conn.prepareStatement(toUnicode(p0), p1);
	}

	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
		return conn.prepareStatement(toUnicode(p0), p1);
	}

	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
		return conn.prepareStatement(toUnicode(p0), p1);
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException {
		return conn.prepareStatement(toUnicode(p0), p1, p2);
	}

	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
		return conn.prepareStatement(toUnicode(p0), p1, p2, p3);
	}

	public void releaseSavepoint(Savepoint p0) throws SQLException {
		conn.releaseSavepoint(p0);
	}

	public void rollback() throws SQLException {
		conn.rollback();
	}

	public void rollback(Savepoint p0) throws SQLException {
		conn.rollback(p0);
	}

	public void setAutoCommit(boolean p0) throws SQLException {
		conn.setAutoCommit(p0);
	}

	public void setCatalog(String p0) throws SQLException {
		conn.setCatalog(p0);
	}

	public void setClientInfo(Properties p0) throws SQLClientInfoException {
		conn.setClientInfo(p0);
	}

	public void setClientInfo(String p0, String p1) throws SQLClientInfoException {
		conn.setClientInfo(p0, p1);
	}

	public void setHoldability(int p0) throws SQLException {
		conn.setHoldability(p0);
	}

	public void setNetworkTimeout(Executor p0, int p1) throws SQLException {
		conn.setNetworkTimeout(p0, p1);
	}

	public void setReadOnly(boolean p0) throws SQLException {
		conn.setReadOnly(p0);
	}

	public Savepoint setSavepoint() throws SQLException {
		return conn.setSavepoint();
	}

	public Savepoint setSavepoint(String p0) throws SQLException {
		return conn.setSavepoint(p0);
	}

	public void setSchema(String p0) throws SQLException {
		conn.setSchema(p0);
	}

	public void setShardingKey(ShardingKey p0) throws SQLException {
		conn.setShardingKey(p0);
	}

	public void setShardingKey(ShardingKey p0, ShardingKey p1) throws SQLException {
		conn.setShardingKey(p0, p1);
	}

	public boolean setShardingKeyIfValid(ShardingKey p0, int p1) throws SQLException {
		return conn.setShardingKeyIfValid(p0, p1);
	}

	public boolean setShardingKeyIfValid(ShardingKey p0, ShardingKey p1, int p2) throws SQLException {
		return conn.setShardingKeyIfValid(p0, p1, p2);
	}

	public void setTransactionIsolation(int p0) throws SQLException {
		conn.setTransactionIsolation(p0);
	}

	public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
		conn.setTypeMap(p0);
	}

	/**
	 * Answered by the driver's connection alone; a connection obtained this way is not this
	 * wrapper, and its statements skip the rewrite.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException {
		return conn.unwrap(p0);
	}
}
