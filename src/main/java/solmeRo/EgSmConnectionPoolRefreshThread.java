/*
 * A daemon thread that, on each cycle after the first, takes every non-null idle connection out of
 * the shared ConnectionPool while holding its lock, passes them to a CleanupThread, and then
 * refills the free set with new connections up to initConn while free plus used stays below
 * maxConn. New connections come from the first registered driver, are checked by creating and
 * closing a statement, and may be wrapped in EgConnection. The loop ends once EgConfigInfo.todie
 * is set.
 */
package solmeRo;

import com.eg.CleanupThread;
import com.eg.EgConfigInfo;
import com.eg.EgDbInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class EgSmConnectionPoolRefreshThread extends Thread {

  /**
   * Pause between refresh cycles: sixty times EgConfigInfo.msecPerMin milliseconds.
   */
  public long sleepTime = EgConfigInfo.msecPerMin * 60;
  public boolean isFirstTime = true;
  
  public EgSmConnectionPoolRefreshThread() {
	setName("EgSmConnectionPoolRefreshThread");
    setDaemon (true);
    // The constructor starts the thread itself, so creating an instance is enough to begin
    // refreshing.
    start();
  }

   public void run() {
    while (!EgConfigInfo.todie) {
        // The first pass only sleeps, so the pool is left as it is until one full period has
        // passed.
        if(!isFirstTime) {
            try {
                // Draining and refilling both happen under syncString so that other pool users see
                // the free set only before or after a refresh.
                synchronized(ConnectionPool.syncString) {
                	try {
                		int prevSize = ConnectionPool.freeConnections.size();
	                	Enumeration connKeys = ConnectionPool.freeConnections.keys();
	                	ArrayList oldConns = new ArrayList();
	                	while(connKeys.hasMoreElements()) {
	                		Connection conn = (Connection)connKeys.nextElement();
	                		if(conn == null) {
	                			continue;
	                		}
	                		oldConns.add(conn);
	                		ConnectionPool.freeConnections.remove(conn);
	                	}
	                	// now clean it up by calling a different thread
	                	new CleanupThread(oldConns);
	                	int size = ConnectionPool.usedConnections.size();
	                	// Free count is read again after draining; size is never incremented, so
	                	// the cap uses prevSize + size. Example: initConn 5, maxConn 10, used 7
	                	// gives three new connections (free 0, 1, 2), then 3 + 7 stops.
	                	prevSize = ConnectionPool.freeConnections.size();
	                	while(prevSize < ConnectionPool.initConn) {
	                		if(prevSize + size < ConnectionPool.maxConn) {
								try {
	                  	      		Connection conn = newConnection();
									if(conn != null) {
										ConnectionPool.freeConnections.put(conn, new Boolean(true));
										prevSize++;
									} else
										break;
								} catch(Exception e) {
									// Any failure ends this refill, and the pool waits for the
									// next cycle.
									break;
								}
	                		} else
								break;
	                	}
					} catch(Exception e) {
					}
                }
			} catch(Exception e) {
			}
       	}
        // An interrupt only cuts the sleep short, because the exception is swallowed and the loop
        // then checks todie again.
        suspendForPeriod(sleepTime);

     	isFirstTime = false;
    }
  }
   
   private static void suspendForPeriod(long sleepTime) {
	  try {
	    Thread.sleep(sleepTime);
	  } catch (InterruptedException e) {
	    } // do nothing
	}
	
	private Connection newConnection() throws SQLException {
	// create a new database connection
		
		if (ConnectionPool.drivers == null || ConnectionPool.drivers.size() <= 0)
			return null;

		// Only the first registered driver is ever used.
		Driver driver = (Driver)ConnectionPool.drivers.get(0);
		Properties props = null;
		Connection conn = null;

		if (ConnectionPool.user == null || ConnectionPool.user.length() == 0) {

			try {
				conn = driver.connect(ConnectionPool.url, new Properties());
			} catch(Exception e) {
				long currentTime = System.currentTimeMillis();
				// A failed connect updates prevTime at most once per minute and yields null, which
				// stops the refill loop.
				if ((currentTime - ConnectionPool.prevTime) >= (60 * 1000)) {
					ConnectionPool.prevTime = currentTime;
				}
				return null;
			}
		} else {
			// A domain is sent only when one is set and is not "none"; useNTLMv2 is added only
			// when it equals "true".
			if (ConnectionPool.domain != null && ConnectionPool.domain.length() != 0 && !ConnectionPool.domain.equalsIgnoreCase("none")) {
				try {
					props = new Properties();
					props.put("user", ConnectionPool.user);
					props.put("password", ConnectionPool.passWord);
					props.put("domain", ConnectionPool.domain);
					if(ConnectionPool.ntlmV2!= null && ConnectionPool.ntlmV2.equals("true")) {
						props.put("useNTLMv2", ConnectionPool.ntlmV2);
					}
					conn = driver.connect(ConnectionPool.url, props);
				} catch (Exception e) {
					long currentTime = System.currentTimeMillis();
					if ((currentTime - ConnectionPool.prevTime) >= (60 * 1000)) {
						ConnectionPool.prevTime = currentTime;
					}
					return null;
				}
			} else {
				try {
					props = new Properties();
					props.put("user", ConnectionPool.user);
					props.put("password", ConnectionPool.passWord);
					conn = driver.connect(ConnectionPool.url, props);
				} catch (Exception e) {
					long currentTime = System.currentTimeMillis();
					if ((currentTime - ConnectionPool.prevTime) >= (60 * 1000)) {
						ConnectionPool.prevTime = currentTime;
					}
					return null;
				}
			}
		}
		// check if the connection is OK
		if (isConnectionOk(conn) == false) {
			if (conn != null) {
				try {
					conn.close();
				} catch(Exception e) {
				}
			}
			return null;
		}

		if (conn != null) {
			// Isolation is changed only when isOraAdapter is false.
			if (EgDbInfo.isOraAdapter == false) 
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		}

		if (EgDbInfo.isOraAdapter == false && EgDbInfo.doubleByteEnabled == true) {
			// With doubleByteEnabled, callers get the EgConnection wrapper, not the raw
			// connection.
			return (Connection)new EgConnection(conn);
		} 

		return conn;

	}

	// check if the connection is OK
	private boolean isConnectionOk(Connection conn) {
		Statement stmtcheck = null;
		// The connection counts as usable only if it is open and a statement can be created; that
		// statement is closed at once.
		try {
        	// check if the connection is closed
			if (conn.isClosed()) {
				return false;
			}
			// Obtain a Statement object. 
			stmtcheck = conn.createStatement();
			stmtcheck.close();
			return true;
		}catch (SQLException e) {
			// On failure the statement, if one was created, is closed before returning false.
			if(stmtcheck!= null) {
			try {
					stmtcheck.close();
				}catch (SQLException se) {
					}
			}
			return false;
		}
	}

}
