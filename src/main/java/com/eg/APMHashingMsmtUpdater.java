/*
 * Sets one timestamp on MSMT_TIME for each row whose hash column matches an id in a given set,
 * working on a daemon thread that the constructor starts. run loads a pool manager class by name
 * through the context class loader and gets a connection by reflection. It then builds an UPDATE
 * whose key column depends on the table name and batches one update per id, flushing every 1000.
 * The finally block closes the statement, calls commitConnection and returns the connection to the
 * pool. Every failure is printed and ends the run; nothing reaches the caller.
 */
package com.eg;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * This class helps in updating msmt_time column on corresponding hash tables,  
 * whenever a query hash arrives for persisting the hash details on the tables
 */
public class APMHashingMsmtUpdater extends Thread{

	/**
	 * Table to update; its name also picks the WHERE column in updateMsmtTimeQuery.
	 */
	private String tableName;
	/**
	 * Raw set of hash ids; run casts each element to String, so a non-String element ends the run
	 * through its catch block.
	 */
	private Set hashDetails;
		
	/**
	 * The fields are assigned before start() because run reads them on the new thread. Daemon
	 * status means this thread does not keep the JVM alive.
	 */
	public APMHashingMsmtUpdater(String pTableName, Set pHashDetails) {
		tableName = pTableName;
		hashDetails = pHashDetails;
		setName("APM-MsmtUpdater");
		setDaemon(true);
		start();
	}
	
	
	/**
	 * Loads the pool class by name and invokes its getInstance method. Any failure, such as a
	 * missing class or method, is printed and yields null, which run treats as having no
	 * connection.
	 */
	private Object getPoolManagerInstance(ClassLoader classLoader) {
		Class connPoolClass;
		Object poolManagerObj = null;
		try{

			connPoolClass = classLoader.loadClass("solmeRo.PoolManager");
			if(connPoolClass != null) {
				Method method = connPoolClass.getDeclaredMethod("getInstance");
				if(method != null) {
					method.setAccessible(true);
					poolManagerObj = method.invoke(connPoolClass);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return poolManagerObj;
	}
	
	/**
	 * getDeclaredMethod finds only methods declared on the pool object's own class. The connection
	 * is requested under the key "sql", and freeConnection passes the same key back. Failures are
	 * printed and yield null.
	 */
	private Connection getDbConnection(Object poolManagerObj) {
		Connection conn = null;
		try{
			if(poolManagerObj != null) {
				Method getConnectionMead = poolManagerObj.getClass().getDeclaredMethod("getConnection", new Class[] {String.class} );
				if(getConnectionMead != null) {
					getConnectionMead.setAccessible(true);
					conn = (Connection)getConnectionMead.invoke(poolManagerObj, new Object[] {"sql"});
					if(conn != null) {
						System.out.println("[APMHashingMsmtUpdater] - Got DB connection  @ "+new java.util.Date());
					}
				}
			}
		}catch(Exception ex){
			System.out.println("[APMHashingMsmtUpdater] - Unable to get DB connection due to "+ex.getMessage()+"@ "+new java.util.Date());
		}
		return conn;
	}
		
	/**
	 * If the reflective release throws, the connection is closed directly so it is not left open.
	 */
	private void freeConnection(Object poolObj, Connection conn) {
		try{
			if(poolObj != null && conn != null) {
				Method freeConnectionMead = poolObj.getClass().getDeclaredMethod("freeConnection", new Class[] {String.class, Connection.class});
				if(freeConnectionMead != null) {
					freeConnectionMead.setAccessible(true);
					freeConnectionMead.invoke(poolObj,new Object[] { "sql", conn });
					System.out.println("[APMHashingMsmtUpdater] - Invoked free connection successfully !!! @ " + (new java.util.Date() ) );
				}
			} 
		}catch(Exception ex){
			System.out.println("[APMHashingMsmtUpdater] - Exception while closing the connection " + ex.getMessage() + " @ " + (new java.util.Date() ) );
			try {
				conn.close();
			}catch(Exception ex1){}
		}
	}
	
		
	public void run() {
		// When the SQL Server adapter is active, the UPDATE gets a ROWLOCK table hint.
		boolean isMSSQLServer = EgDbInfo.isSqlAdapter;
		String query = updateMsmtTimeQuery(tableName, isMSSQLServer);
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		// A single timestamp is taken before the loop, so every row updated in this run gets the
		// same MSMT_TIME.
		long msmtTime = System.currentTimeMillis();
		Timestamp timestamp = new Timestamp(msmtTime);
		Connection conn = null;
		Object poolManagerObj = null;  
		// Without a context class loader the pool class cannot be loaded, so the run ends with a
		// message.
		if (classLoader != null) {
			poolManagerObj = getPoolManagerInstance(classLoader);
			if(poolManagerObj != null) {
				conn = getDbConnection(poolManagerObj);
			}
			if(conn != null) {
				PreparedStatement preparedUpdateStmt = null;
				int count = 0;//for executing the stmt
				try{
					//preparing the stmt
					preparedUpdateStmt = conn.prepareStatement(query);
					for (Iterator iter = hashDetails.iterator(); iter.hasNext();) {
						String hashId = (String) iter.next();
						// Parameter 1 is MSMT_TIME and parameter 2 the hash column, matching the
						// order of the ? marks in updateMsmtTimeQuery.
						preparedUpdateStmt.setTimestamp(1, timestamp);
						preparedUpdateStmt.setString(2, hashId);
						preparedUpdateStmt.addBatch();
						count++;
						// Example: with 2500 ids, batches run after ids 1000 and 2000, and the
						// last 500 go through the remainder check after the loop.
						if (count % 1000 == 0) {
							preparedUpdateStmt.executeBatch();
							preparedUpdateStmt.clearBatch();
							// Resetting count after each flush lets the check after the loop see
							// only rows not yet sent.
							count = 0;
							System.out.println("APMHashingMsmtUpdater - preparedUpdateStmt.executeBatch() done for 1000 records @ "+new java.util.Date()+" for the Query :"+query);
						}
					}
					//executing for left out records
					if(count > 0) {
						preparedUpdateStmt.executeBatch();
						System.out.println("APMHashingMsmtUpdater - preparedUpdateStmt.executeBatch() done for remaining records  @ "+new java.util.Date()+" for the Query :"+query);
					}
					System.out.println("[APMHashingMsmtUpdater] - Successfully Updated msmt_time column for the table "+tableName+" @ "+new java.util.Date());
				}catch(Exception ex){
					System.out.println("[UpdateTimeOnAPMHashingTable] - Failure while updating msmt_time column for the table "+tableName+" @ "+new java.util.Date());
					ex.printStackTrace();
				}finally {
					// The statement is closed before the connection goes back to the pool.
					closeStmt(preparedUpdateStmt);
					commitConnection(false, conn);
					freeConnection(poolManagerObj, conn);
				}
			} else {
				System.out.println("[UpdateTimeOnAPMHashingTable] - Unable to get DB connection.So returning !!! @ "+new java.util.Date());
			}
		} else {
			System.out.println("[UpdateTimeOnAPMHashingTable] -CurrentThread context classloader is null, so exiting !!! @ "+new java.util.Date());
		}
	}//end of run method
	
	/**
	 * Ignores a null statement and swallows any error while closing it.
	 */
	private void closeStmt(PreparedStatement preparedStatement) {
		if(preparedStatement == null){
			return;
		}
		try {
			preparedStatement.close();
		} catch (Exception e) { 
			//do nothing
		}
	}
	
	/**
	 * Commits only when isAutCommit is true and the connection is not in auto-commit mode; any
	 * exception, including one from a null conn, is swallowed.
	 */
	private void commitConnection(boolean isAutCommit, Connection conn) {
		try {
			if(isAutCommit){
				if(!conn.getAutoCommit()){
					conn.commit();
				}
			}
		} catch (Exception e) {
			//do nothing
		}
	}
	
	
	/**
	 * Example: BTM_EXN_MASTER on a database other than SQL Server gives "UPDATE BTM_EXN_MASTER SET
	 * MSMT_TIME = ? WHERE  EXN_HASH = ?". BTM_EXN_STACKTRACE uses STACK_HASH, and any other table
	 * uses QUERY_HASH.
	 */
	private String updateMsmtTimeQuery(String tableName, boolean isMSSQLServer) {
		StringBuilder builder = new StringBuilder();
		if(isMSSQLServer) {
			builder.append("UPDATE ").append(tableName).append(" WITH (ROWLOCK)").append(" SET ").append("MSMT_TIME ").append("= ?").append(" WHERE ");
		} else {
			builder.append("UPDATE ").append(tableName).append(" SET ").append("MSMT_TIME ").append("= ?").append(" WHERE ");
		}
		if (tableName.equals("BTM_EXN_STACKTRACE")) {
			builder.append(" STACK_HASH = ?");
		} else if (tableName.equals("BTM_EXN_MASTER")) {
			builder.append(" EXN_HASH = ?");
		} else {
			builder.append(" QUERY_HASH = ?");
		}
		return builder.toString();
	}	
	
}
