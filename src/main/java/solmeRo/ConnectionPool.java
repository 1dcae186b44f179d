/*
 * Keeps one process-wide pool of JDBC connections in two static maps. freeConnections holds idle
 * connections as keys. usedConnections maps each handed-out connection to an owner record: caller
 * class name, joined stack trace, checkout timestamp (negated for short checkouts, -1 when the
 * timeout is disabled), and an optional "true" marker for long checkouts. The get methods move a
 * connection from free to used or open a new one, and freeConnection moves it back. At intervals,
 * cleanupConns drops timed-out used entries, trims idle surplus down to initConn, passes the
 * dropped connections to a new CleanupThread and refills the free map.
 */
package solmeRo;

import com.eg.CleanupThread;
import com.eg.EgConfigInfo;
import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionPool {
	
	/**
	 * Only gates console tracing; no pool behaviour depends on it.
	 */
	private boolean debug = false;

	private String name = new String( "zenrero" );
	public static ConcurrentHashMap connGet = new ConcurrentHashMap();
	public static ConcurrentHashMap connFree = new ConcurrentHashMap();
	public static Vector addVector = new Vector();
	public static Vector removeVector = new Vector();

	// Pool Properties
	public static String url;
	public static String user;
	public static String passWord;
	public static String domain;
	public static String ntlmV2;
	public static Vector drivers;
	public static int maxConn;
	/**
	 * Wait limit in milliseconds for the get methods, 5000 when the constructor gets a
	 * non-positive value.
	 */
	private static int timeOut;
	public static int initConn;
	/**
	 * Age limit in milliseconds for ordinary used connections, checked by cleanupConns against the
	 * checkout timestamp.
	 */
	private static int connTimeOut;
	/**
	 * Age limit for checkouts whose stored timestamp is negative, that is those made through
	 * getShortConnection().
	 */
	private static int shortConnTimeOut = 120000;
	/**
	 * Age limit for checkouts whose record carries the fourth "true" slot, that is those made
	 * through getLongConnection().
	 */
	private static int longConnTimeOut = 300000;

	/**
	 * Values are always Boolean true. Takers remove with remove(key, true), so when two threads
	 * race for the same key only one gets true back.
	 */
	public static ConcurrentHashMap freeConnections = new ConcurrentHashMap();
	/**
	 * Value is an ArrayList of owner class, stack trace, Long timestamp and, for long checkouts,
	 * the String "true".
	 */
	public static ConcurrentHashMap usedConnections = new ConcurrentHashMap();
	/**
	 * Starts at 0, so the first getConnection call always runs a cleanup.
	 */
	private long lastCleanupTime = 0L;
	/**
	 * Set at construction, so no throttled log line can be written in the first two minutes of a
	 * pool's life.
	 */
	public long lastLogToErrorFileCallTime = System.currentTimeMillis();
	private long id = -1L;
	private static long cleanupPeriod = 150000L;
	private static long sCleanupPeriod = 150000L;
	/**
	 * Interval actually used to schedule cleanup; after each cleanup it becomes sCleanupPeriod or
	 * lCleanupPeriod depending on how many connections are in use.
	 */
	private static long realcleanupPeriod = sCleanupPeriod;
	private static long lCleanupPeriod = 300000L;

	/**
	 * Shared monitor for cleanup, the second scan in getPooledConnection and both release methods.
	 */
	public static String syncString = new String( "s" );
	public static String syncString2 = new String( "s2" );
	public static String syncString3 = new String( "s3" );
	/**
	 * Time of the last logged open failure, so newConnection logs at most one failure per 60
	 * seconds across all pools.
	 */
	public static long prevTime = 0L;

	private String getClassName() 
	{
		StackTraceElement stackTrace[] = ( new Throwable() ).getStackTrace();
		return getClassName( stackTrace );
	}
	
	/**
	 * Walks from the outermost frame inward and stops at the outermost frame whose class contains
	 * "solmeRo", returning the class of the frame that called it. For frames [getPooledConnection,
	 * getConnection, App.run, Thread.run], it skips Thread.run and App.run, matches getConnection,
	 * and returns App. With no match it returns the class of frame 0.
	 */
	private String getClassName( StackTraceElement stackTrace[] ) 
	{
		String className = "-";
		for( int x = stackTrace.length - 1; x >= 0; x-- )
		{
			className = stackTrace[x].getClassName();
			if( className.toString().indexOf( "solmeRo" ) > -1 )
			{
				className = stackTrace[x+1].getClassName();
				break;
			}
		}
		return className;
	}

	private String getStackTrace()
	{
		StackTraceElement stackTrace[] = ( new Throwable() ).getStackTrace();
		return getStackTrace( stackTrace );
	}

	/**
	 * Joins all frames with "; ", innermost first; an empty array yields an empty string.
	 */
	private String getStackTrace( StackTraceElement stackTrace[] )
	{
		String trace = "";
		for( int x = 0; x < stackTrace.length; x++ )
		{
			if( x != 0 )
			{
				trace += "; " + stackTrace[x].toString();
			}
			else
			{
				trace = stackTrace[x].toString();
			}
		}
		return trace;
	}

	/**
	 * All pool settings except name are static, so each construction overwrites the values every
	 * instance reads. A user of "CORP\\bob" becomes domain CORP and user bob; a backslash is
	 * looked for before a slash, and a name with neither leaves domain unchanged.
	 */
	public ConnectionPool( String name, String url, String user, String passWord, int maxConn, int initConn, int timeOutSec, int connTimeOutSec, int shortConnTimeOutSec, int longConnTimeOutSec, Vector drivers, String ntlmV2)
	{
		this.name = name;
		this.url = url;
		this.user = user;
		int index = user.indexOf( "\\" );
		if(index < 0)
		{
			index = user.indexOf( "/" );
		}
		if(index >= 0)
		{
			domain = user.substring(0,index);
			this.user = user.substring(index + 1);
		}
		
		this.passWord = passWord;
		this.maxConn = maxConn;
		this.initConn = initConn;
		// Seconds become milliseconds, so timeOutSec 10 gives 10000; zero or negative falls back
		// to the default.
		this.timeOut = ( timeOutSec > 0 ?
						 timeOutSec * 1000 :
						 5 * 1000 );
		id = System.currentTimeMillis();
		this.connTimeOut = ( connTimeOutSec > 0 ?
							 connTimeOutSec * 1000 :
							 120000 ); // 2 minutes
		this.shortConnTimeOut = ( shortConnTimeOutSec > 0 ?
							 shortConnTimeOutSec * 1000 :
							 120000 ); // 2 minutes
		this.longConnTimeOut = ( longConnTimeOutSec > 0 ?
							 longConnTimeOutSec * 1000 :
							 300000 ); // 5 minutes
        this.ntlmV2 = ntlmV2;
		// A JVM-wide system property, set before any connection is opened.
		System.setProperty("jsse.enableCBCProtection", "false");

		cleanupPeriod = ( 2 * EgConfigInfo.msecPerMin );

		// create a new EgDbInfo object 
		if( !EgDbInfo.initialized )
		{
			new EgDbInfo( "manager" );
		}
		// Must be set before initPool, since newConnection returns null when drivers is null or
		// empty.
		this.drivers = drivers;
		initPool( initConn );
	}

	/**
	 * Establish a pre-defined number of JDBC connections to use
	 * for connection pooling.
	 * @param initconn
	 */

	private void initPool(int initconn)
	{
		// Failed or null opens are skipped silently, so the free map may start short of initconn;
		// cleanupConns later tries to top it up.
		for(int i = 0; i < initconn; i++)
		{
			try
			{
				Connection conn = newConnection();
				if( conn != null )
				{
					freeConnections.put( conn, new Boolean( true ) );
				}
			} catch( SQLException sqle )
			{
			}
		}
	}
	/**
	 * Makes up to three attempts, each waiting up to timeOut. Exceptions are swallowed, so callers
	 * get null rather than an SQLException and must check for it.
	 */
	public Connection getConnection() throws SQLException
	{
		Connection c = null;
		for( int i = 0; i < 3; i++ )
		{
			try
			{
				c = getConnection( timeOut, false );
			} catch( Exception e )
			{
			}
			if( c != null )
			{
				break;
			}
		}
		if( c == null )
		{
			callLogToErrorFile( "ERROR", "ConnectionPool", "Failed to get connection - free connections " + freeConnections.size() + " used connections " + usedConnections.size() );
		}
		return c;
	}

	/**
	 * Same retry scheme, but the checkout is recorded as short, so cleanupConns judges it by
	 * shortConnTimeOut.
	 */
	public Connection getShortConnection() throws SQLException
	{
		Connection c = null;
		for( int i = 0; i < 3; i++ )
		{
			try
			{
				c = getConnection( timeOut, true );
			} catch( Exception e )
			{
			}
			if( c != null )
			{
				break;
			}
		}
		if( c == null )
		{
			callLogToErrorFile( "ERROR", "ConnectionPool", "Failed to get connection - free connections " + freeConnections.size() + " used connections " + usedConnections.size() );
		}
		return c;
	}

	/**
	 * Throttles error-file writes to one per 120 seconds per pool; messages arriving inside that
	 * window are dropped. When 100 or more connections are in use, it also lists holders whose
	 * timeout is disabled.
	 */
	public void callLogToErrorFile( String level, String logClassName, String messageString )
	{
		if( System.currentTimeMillis() - lastLogToErrorFileCallTime > 120000L )
		{
			lastLogToErrorFileCallTime = System.currentTimeMillis();
			logToErrorFile( level, logClassName, messageString );
			lastLogToErrorFileCallTime = System.currentTimeMillis();
			if( usedConnections.size() >= 100 )
			{
				checkUsedConnectionsStack();
			}
			lastLogToErrorFileCallTime = System.currentTimeMillis();
		}
	}

	/**
	 * Reports only records whose timestamp is -1, the connections that cleanupConns never
	 * reclaims, numbering them in scan order.
	 */
	public void checkUsedConnectionsStack()
	{
		Enumeration en = usedConnections.keys();
		int count = 0;
		while( en.hasMoreElements() )
		{
			Connection c = ( Connection ) en.nextElement();
			ArrayList values = ( ArrayList ) usedConnections.get( c );
			if( values != null && values.size() >= 3 )
			{
				Long time = ( Long ) values.get( 2 );
				if( time != null && time.longValue() == -1L )
				{
					count++;
					String owner = ( String ) values.get( 0 );
					String stack = ( String ) values.get( 1 );
					String fullMessage = owner + " " + stack;
					callLogToErrorFile( "WARN", "ConnectionPoolLog", "used connections by   " + fullMessage + " count " + count );
				}
			}
		}
	}

	/**
	 * Class-level synchronization keeps appended lines from interleaving across threads. Each call
	 * opens the file in append mode and closes it after one line of date, level, class and
	 * message.
	 */
	public static synchronized void logToErrorFile( String level, String className, String msg )
	{
		EgDateInfo dateInfo = new EgDateInfo();
		EgConfigInfo configInfo = new EgConfigInfo( "manager" );
		String dateString = dateInfo.egetDate( false );
		PrintWriter p = null;
		try
		{
			p = new PrintWriter( new FileWriter( configInfo.egMgrErrorFile, true ) );
		}
		catch( Exception e )
		{
			System.err.println( "Cannot open log file " );
			return;
		}
		p.println( new String( dateString + " " + level + " " + className + " " + msg ) );
		p.close();

	}
	/**
	 * Takes an ordinary connection, then sets its timestamp slot to -1 so cleanupConns skips it.
	 * Only a record of exactly three entries is changed; otherwise the miss is logged.
	 */
	public Connection getConnection( boolean disableTimeout ) throws SQLException
	{
		Connection conn = null;
		conn = getConnection();
		if( conn != null && disableTimeout )
		{
			ArrayList values = ( ArrayList ) usedConnections.get( conn );
			if( values != null && values.size() == 3 )
			{
				try
				{
					values.set( 2, new Long( -1L ) );
				}
				catch( Exception ex )
				{
				}
			}
			else
			{
				callLogToErrorFile( "ERROR", "ConnectionPool - " + name, "Could not find connection " + conn + " in usedConnections " + usedConnections );
			}
		}
		return conn;
	}

	/**
	 * With disableTimeout, it takes the connection through the ordinary path, since a -1 timestamp
	 * makes the short timeout irrelevant.
	 */
	public Connection getShortConnection( boolean disableTimeout ) throws SQLException
	{
		Connection conn = null;
		if( disableTimeout )
		{
			conn = getConnection();
			if( conn != null )
			{
				ArrayList values = ( ArrayList ) usedConnections.get( conn );
				if( values != null && values.size() == 3 )
				{
					try
					{
						values.set( 2, new Long( -1L ) );
					}
					catch( Exception ex )
					{
					}
				}
				else
				{
					callLogToErrorFile( "ERROR", "ConnectionPool - " + name, "Could not find connection " + conn + " in usedConnections " + usedConnections );
				}
			}
		}
		else
		{
			conn = getShortConnection();
		}
		return conn;
	}

	/**
	 * With disableTimeout, it takes an ordinary connection and marks it -1, so no long marker is
	 * added.
	 */
	public Connection getLongConnection( boolean disableTimeout ) throws SQLException
	{
		Connection conn = null;
		if( disableTimeout )
		{
			conn = getConnection();
			if( conn != null )
			{
				ArrayList values = ( ArrayList ) usedConnections.get( conn );
				if( values != null && values.size() == 3 )
				{
					try
					{
						values.set( 2, new Long( -1L ) );
					}
					catch( Exception ex )
					{
					}
				}
				else
				{
					callLogToErrorFile( "ERROR", "ConnectionPool - " + name, "Could not find connection " + conn + " in usedConnections " + usedConnections );
				}
			}
		}
		else
		{
			conn = getLongConnection();
		}
		return conn;
	}

	/**
	 * Passes isLong, which adds the "true" fourth slot so cleanupConns applies longConnTimeOut.
	 */
	public Connection getLongConnection() throws SQLException
	{
		Connection c = null;
		for( int i = 0; i < 3; i++ )
		{
			try
			{
				c = getConnection( timeOut, false, true );
			} catch( Exception e )
			{
			}
			if( c != null )
			{
				break;
			}
		}
		if( c == null )
		{
			callLogToErrorFile( "ERROR", "ConnectionPool", "Failed to get connection - free connections " + freeConnections.size() + " used connections " + usedConnections.size() );
		}
		return c;
	}


	private void cleanupConns() {
		ArrayList closeAbleConns = new ArrayList();

		long nowTime = System.currentTimeMillis();
		if(debug)
		{
			System.out.println("IN CLEANUP!!! " + nowTime );
			System.out.println("Free conns " + freeConnections.size() + " UsedConns " + usedConnections.size());
		}

		Enumeration en = usedConnections.keys();
		int count = 0;
		int count2 = 0;
		// Used only to ask whether timeout warnings should be logged.
		EgDbInfo dbInfo = new EgDbInfo( "manager" );
		// ConcurrentHashMap enumerations tolerate concurrent puts and removes, so other threads
		// may check out or free connections during the scan.
		while(en.hasMoreElements())
		{
			Connection conn = (Connection)en.nextElement();
			ArrayList values = (ArrayList)usedConnections.get(conn);
			if(values == null) 
			{
				continue;
			}
			int valuesSize = values.size();
			
			//1. if something is wrong in the arraylist, ignore it
			//2. if the connection's timeout is disabled, ignore it
			if(valuesSize < 3)
				continue;
			Long connTime = (Long)values.get(2);
			if(connTime == null)
			{
				continue;
			}
			long connTimeL = connTime;
			if(connTimeL == -1L)
				continue;
		
			// used connections held longer than their timeout get closed
			boolean timedOut = false;
			boolean shortTimeout = false;
			// Values below -1 mark short checkouts; negating restores the real timestamp, so
			// -1700000000000 becomes 1700000000000.
			if( connTimeL < -1 )
			{
				shortTimeout = true;
				connTimeL = connTimeL * -1;
			}
			boolean isZeurhaJobConnection = false;
			try
			{
				if( valuesSize >= 4 )
				{
					String zeurhaJob = ( String ) values.get( 3 );
					if( zeurhaJob != null && zeurhaJob.equals( "true" ) )
					{
						isZeurhaJobConnection = true;
					}
				}
			}
			catch( Exception ex )
			{
				isZeurhaJobConnection = false;
			}
			// The short flag takes precedence over the long marker. For example, with connTimeOut
			// 120000, a checkout at 1,000,000 seen at 1,130,000 is 130000 ms old and times out.
			if( shortTimeout )
			{
				timedOut = ( nowTime - connTimeL ) > shortConnTimeOut;
			}
			else if( isZeurhaJobConnection )
			{
				timedOut = ( nowTime - connTimeL ) > longConnTimeOut;
			}
			else
			{
				timedOut =( ( nowTime - connTimeL ) > connTimeOut );
			}
			if( timedOut )
			{
				String owner = ( String ) values.get( 0 );
				String stack = ( String ) values.get( 1 );
				String fullMessage = owner + " " + stack;
				
				if( dbInfo.isConnectionTimeOutLogEnabled() )
				{
					callLogToErrorFile( "WARN", "ConnectionPool", "Timing out used connection for class " + fullMessage );
				}
				closeAbleConns.add(conn);
			}
		}
		int closeAbleConnsSize = closeAbleConns.size();
		// Timed-out connections leave the used map here, so a later freeConnection for them finds
		// no record and does nothing.
		for(int i = 0; i < closeAbleConnsSize; i++)
		{
			Connection conn = (Connection)closeAbleConns.get(i);
			usedConnections.remove( conn );
		}
		// Idle surplus is trimmed only while fewer than 50 connections are in use. For example,
		// with 12 free and initConn 5, up to 7 are removed.
		if(usedConnections.size() < 50)
		{
			int freeSize = freeConnections.size();
			int conns2close = freeSize - initConn;
			if( conns2close > 0 )
			{
				int freeClosed = 0;
				en = freeConnections.keys();
				while( en.hasMoreElements() )
				{
					Connection conn = ( Connection ) en.nextElement();
					if( conn != null )
					{
						count = 0;
						boolean removed = false;
						// Same connection lock and conditional remove as getPooledConnection, so a
						// connection being handed out cannot also be queued for closing.
						synchronized( conn )
						{
							removed = freeConnections.remove( conn, new Boolean( true ) );
						}
						if( removed )
						{
							closeAbleConns.add( conn );
							freeClosed++;
						}
						if( freeClosed >= conns2close )
						{
							break;
						}
					}
				}
			}
		}
		
		// Receives both timed-out and surplus connections, and is created even when the list is
		// empty.
		new CleanupThread( closeAbleConns );
		int usedC = usedConnections.size();
		int freeC = freeConnections.size();

		// Refills the free map toward initConn without letting free plus used exceed maxConn,
		// stopping at the first failure. For example, with initConn 5, 2 free, 8 used and maxConn
		// 12, it opens 2 more.
		while( freeC < initConn )
		{
			int totalConns = freeC + usedC;
			if( totalConns >= maxConn )
			{
				break;
			}
			try
			{
				Connection conn = newConnection();
				if( conn != null )
				{
					freeConnections.put( conn, new Boolean( true ) );
					freeC++;
				}
				else
					break;
			} catch( Exception e )
			{
				break;
			}
		}
		if( debug )
		{
			System.out.println("AFTER CLEANUP "+freeConnections.size());
		}
	}

	private Connection getConnection( long timeout, boolean isShort ) throws SQLException
	{
		return getConnection( timeout, isShort, false );
	}

	/**
	 * Checks the cleanup time before and after taking syncString, so only one thread runs cleanup
	 * per period.
	 */
	private Connection getConnection( long timeout, boolean isShort, boolean isLong ) throws SQLException
	{
		if( System.currentTimeMillis() - lastCleanupTime > realcleanupPeriod )
		{
			synchronized( syncString )
			{
				long now = System.currentTimeMillis();
				if( now - lastCleanupTime > realcleanupPeriod )
				{
					lastCleanupTime = now;
					this.cleanupConns();
					// With 50 or more in use, the next cleanup waits for the long period.
					if( usedConnections.size() >= 50 )
					{
						realcleanupPeriod = lCleanupPeriod;
					}
					else
					{
						realcleanupPeriod = sCleanupPeriod;
					}
					lastCleanupTime = System.currentTimeMillis();
				}
			}
		}
		long startTime = System.currentTimeMillis();
		// The first sleep is a fifth of the timeout, and later sleeps use what is left of timeOut.
		// With 5000 ms it sleeps 1000, then about 4000, then throws once nothing is left.
		long remaining = timeout / 5;
		Connection conn = null;
		while( ( conn = getPooledConnection( isShort, isLong ) ) == null )
		{
			if( remaining <= 0 )
			{
				throw new SQLException( "getConnection() timed out" );
			}
			try
			{
				if( debug )
					System.out.println("Waiting for pooled conn ...");
				Thread.currentThread().sleep( remaining );
			}
			catch( InterruptedException ie )
			{
			}
			long elapsed = System.currentTimeMillis() - startTime;
			remaining = (timeOut - elapsed);
		}
		return conn;
	}

	/**
	 * Any exception from isClosed counts as closed.
	 */
	private boolean isConnectionClosed( Connection conn )
	{
		boolean closed = false;
		try
		{
			closed = conn.isClosed();
			if(closed)
			{
				return true;
			}
			return false;
		}
		catch( Exception ex )
		{
			return true;
		}
	}

	/**
	 * Probes by creating and closing a Statement, without running a query; a closed connection or
	 * an SQLException means not usable.
	 */
	private boolean isConnectionOk( Connection conn )
	{
		Statement s = null;
		try
		{
			if( conn.isClosed() )
			{
				return false;
			}
			s = conn.createStatement();
			s.close();
		} catch( SQLException e )
		{
			try
			{
				if( s != null )
				{
					s.close();
				}
			} catch( SQLException e2 )
			{
			}
			return false;
		}
		return true;
	}

	private Connection getPooledConnection(boolean isShort) throws SQLException
	{
		return getPooledConnection( isShort, false );
	}

	/**
	 * Builds the owner record before taking a connection, so the stack captured is the caller's.
	 * It first tries the first free key without syncString, then retries up to eleven times under
	 * syncString. Connections flagged in EgInstallInfo.inValidConnections are closed and discarded
	 * instead of being returned.
	 */
	private Connection getPooledConnection( boolean isShort, boolean isLong ) throws SQLException
	{
		Connection conn = null;
		boolean removed = true;
		ArrayList values = new ArrayList();
		StackTraceElement stackTrace[] = ( new Throwable() ).getStackTrace();
		String className = getClassName( stackTrace );
		if( className == null )
		{
			className = "-";
		}

		values.add( className );
		values.add( getStackTrace(stackTrace) );
		if( isShort )
		{
			// A negated timestamp is how a short checkout is recorded.
			values.add( new Long( System.currentTimeMillis() * -1 ) );
		}
		else
		{
			values.add( new Long( System.currentTimeMillis() ) );
		}
		if(isLong)
		{
			values.add( "true" );
		}
		Enumeration en = freeConnections.keys();
		if( en.hasMoreElements() )
		{
			conn = ( Connection ) en.nextElement();
		}
		if( conn != null )
		{
			synchronized( conn )
			{
				removed = freeConnections.remove( conn, new Boolean( true ) );
				if( removed == false )
				{
					conn = null;
				}
				else if( EgInstallInfo.inValidConnections.remove( conn ) != null )
				{
					try
					{
						if( conn != null )
						{
							conn.close();
						}
					}
					catch( Exception ex )
					{
					}
					conn = null;
				}
			}
		}
		int idx = 0;
		while( conn == null && idx <= 10 )
		{
			idx++;
			try
			{
				synchronized( this.syncString )
				{
					en = freeConnections.keys();
					if( en.hasMoreElements() )
					{
						conn = ( Connection ) en.nextElement();
					}
					if( conn == null )
					{
						break;
					}
					synchronized( conn )
					{
						removed = freeConnections.remove( conn, new Boolean( true ) );
						if( removed == false )
						{
							conn = null;
							// Losing the race for this key means another scan is made on the next
							// pass.
							continue;
						}
					}
				}
				if( EgInstallInfo.inValidConnections.containsKey( conn ) )
				{
					EgInstallInfo.inValidConnections.remove( conn );
					try
					{
						if( conn != null )
						{
							conn.close();
						}
					} catch( Exception ex )
					{
					}
					conn = null;
					continue;
				}
			}
			catch( Exception ex )
			{
				conn = null;
			}
			// Reached after a successful take or an exception; either way, the retry loop ends.
			break;
		}
		if(debug)
			System.out.println("Free " + freeConnections.size() + " Used " + usedConnections.size() );
		if( conn != null )
		{
			usedConnections.put( conn, values );
		}
		else
		{
			// With no free connection, a new one is opened when maxConn is 0 (no limit) or when
			// the number in use is below maxConn; the free count is not included.
			if( maxConn == 0 || usedConnections.size() < maxConn )
			{
				if(debug)
					System.out.println("getting New connection!");
				conn = newConnection();
				if( conn != null )
				{
					usedConnections.put( conn, values );
				}
				if(debug)
					System.out.println("Free "+freeConnections.size() + " Used " + usedConnections.size() );
			}
		}
		if( conn == null )
		{
			callLogToErrorFile( "WARN", "ConnectionPool", "Failed to get connection from Connection Pool - Free " + freeConnections.size() + " Used " + usedConnections.size() );
		}
		return conn;
	}

	/**
	 * Three credential modes: none, user and password, or these plus domain unless the domain is
	 * empty or "none". useNTLMv2 is added only when ntlmV2 is "true". Every open failure returns
	 * null, and its logging is limited by prevTime and callLogToErrorFile.
	 */
	private Connection newConnection() throws SQLException
	{
		if( drivers == null || drivers.size() <= 0 )
		{
			return null;
		}
		Driver driver = ( Driver ) drivers.get( 0 );
		java.util.Properties info = null;
		Connection conn;
		if( user == null || user.length() == 0 )
		{
			try
			{
				conn = DriverManager.getConnection( url, new java.util.Properties() );
			}
			catch( Exception ex )
			{
				long now = System.currentTimeMillis();
				if( ( now - prevTime ) >= 60000 )
				{
					callLogToErrorFile( "ERROR", "ConnectionPool", ex.toString() );
					prevTime = now;
				}
				return null;
			}
		}
		else
		{
			// credentials are passed to the driver as properties
			if( domain == null || domain.length() == 0 || domain.equalsIgnoreCase("none"))
			{
				try{
				info = new java.util.Properties();
				info.put("user", user);
				info.put("password", passWord);
				conn = DriverManager.getConnection( url, info );
				}catch( Exception ex )
				{
					long now = System.currentTimeMillis();
					if( ( now - prevTime ) >= 60000 )
					{
						callLogToErrorFile( "ERROR", "ConnectionPool", ex.toString() );
						prevTime = now;
					}
					return null;
				}
			}
			else{
				try
				{
					info = new java.util.Properties();
					info.put("user", user);
					info.put("password", passWord);
					info.put("domain", domain);

                    if(ntlmV2 != null && ntlmV2.equals("true"))
                    {
                        info.put("useNTLMv2",ntlmV2);
                    }
					conn = DriverManager.getConnection( url, info );
				}
				catch( Exception ex )
				{
					long now = System.currentTimeMillis();
					if( ( now - prevTime ) >= 60000 )
					{
						callLogToErrorFile( "ERROR", "ConnectionPool", ex.toString() );
						prevTime = now;
					}
					return null;
				}

			}
		}
		// A connection that fails the probe is closed and reported as null rather than entering
		// the pool.
		if(!isConnectionOk(conn))
		{
			try
			{
				if( conn != null )
				{
					conn.close();
				}
			}
			catch( Exception ex )
			{
			}
			return null;
		}
		// Non-Oracle-adapter connections are set to read-uncommitted isolation.
		if( conn != null && !EgDbInfo.isOraAdapter )
		{
			conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
		}

		// When wrapped, the EgConnection object is what the pool maps use as a key, so callers
		// must free that object.
		if( !EgDbInfo.isOraAdapter && EgDbInfo.doubleByteEnabled )
		{
			return new EgConnection( conn );
		}
		else
		{
			return conn;
		}
	}

	/**
	 * Returns the argument unchanged; closeConn is not read.
	 */
	public Connection changeConnection(Connection conn, boolean closeConn) throws SQLException
	{
		return conn;
	}

	public Connection changeConnection(Connection conn) throws SQLException
	{
		return conn;
	}
	/**
	 * Only a connection with an owner record is returned. A connection that was already freed or
	 * was dropped by cleanup is ignored, and no cleanup is triggered for it.
	 */
	public void freeConnection( Connection conn )
	{
		if( conn == null )
		{
			return;
		}
		if(debug)
			System.out.println("IN Free Connection!");

		boolean ok = true;
		long time = realcleanupPeriod;

		ArrayList savedValues = ( ArrayList ) usedConnections.remove( conn );
		if( savedValues != null && savedValues.size() >= 3 )
		{
			boolean corr = true;
			String owner = ( String ) savedValues.get( 0 );
			String stack = ( String ) savedValues.get( 1 );
			String className = getClassName();
			// corr is never set to false, so an owner mismatch is only logged, together with the
			// stack captured at checkout, and the connection is still returned.
			if( owner == null || className == null )
			{
				callLogToErrorFile( "WARN", "ConnectionPool", "Null found " + owner + " " + className );
			}
			else if( className.equalsIgnoreCase( owner ) ||
					( ( owner.indexOf( "EgStateManager" ) > -1 ) &&
							( className.indexOf( "EgErrorTableManager" ) > -1 ) ) )
			{
				corr = true;
			}
			else
			{
				callLogToErrorFile( "WARN", "ConnectionPool", "Conn got from class " + owner + " being freed by class " + className );
				callLogToErrorFile( "WARN", "ConnectionPool", stack );
			}

			if(corr)
			{
				if( conn != null )
				{
					// Flagged connections are closed and dropped instead of being put back.
					if( EgInstallInfo.inValidConnections.containsKey( conn ) )
					{
						EgInstallInfo.inValidConnections.remove( conn );
						try
						{
							if( conn != null )
							{
								conn.close();
							}
						}
						catch( Exception ex )
						{
						}
					}
					else
					{
						freeConnections.put( conn, new Boolean( true ) );
					}
				}
			}
			// Uses the period captured on entry; here 100 or more in use selects the long period,
			// while getConnection uses 50.
			if( System.currentTimeMillis() - lastCleanupTime > time )
			{
				synchronized( this.syncString )
				{
					long now = System.currentTimeMillis();
					if( now - lastCleanupTime > time )
					{
						lastCleanupTime = now;
						this.cleanupConns();
						if( usedConnections.size() >= 100 )
						{
							realcleanupPeriod = lCleanupPeriod;
						}
						else
						{
							realcleanupPeriod = sCleanupPeriod;
						}
						lastCleanupTime = System.currentTimeMillis();
					}
				}
			}
		}

		if(debug)
			System.out.println("In freeConnection: Free " + freeConnections.size() + " Used " + usedConnections.size());
	}

	/**
	 * Closes and clears only idle connections; checked-out ones stay in usedConnections and
	 * re-enter the free map when freed.
	 */
	public void release()
	{
		callLogToErrorFile( "WARN", "ConnectionPool", "Releasing connection pool! " + getStackTrace() );
		synchronized( this.syncString )
		{
			Enumeration allConnections = freeConnections.keys();
			while( allConnections.hasMoreElements() )
			{
				Connection con = ( Connection ) allConnections.nextElement();
				try
				{
					con.close();
				} catch( SQLException sqle )
				{
					System.err.println( "Could not close connection" );
				}
			}
			freeConnections.clear();
		}
	}

	/**
	 * Closes every free and used connection and clears the connGet and connFree maps as well; the
	 * all argument is not read.
	 */
	public void release( boolean all )
	{
		callLogToErrorFile( "WARN", "ConnectionPool", "Releasing connection pool true! " + getStackTrace() );
		callLogToErrorFile( "WARN", "ConnectionPool", "To release free connections " + freeConnections.size() );
		callLogToErrorFile( "WARN", "ConnectionPool", "To release used connections " + usedConnections.size() );
		synchronized( this.syncString )
		{
			Enumeration allConnections = freeConnections.keys();
			while( allConnections.hasMoreElements() )
			{
				Connection con = ( Connection ) allConnections.nextElement();
				try
				{
					con.close();
				} catch( Exception e )
				{
					System.err.println( "Could not close connection" );
				}
			}
			freeConnections.clear();

			allConnections = usedConnections.keys();
			while( allConnections.hasMoreElements() )
			{
				Connection con = ( Connection ) allConnections.nextElement();
				try
				{
					con.close();
				} catch( Exception e )
				{
					System.err.println( "Could not close connection" );
				}
			}
			usedConnections.clear();
			connFree.clear();
			connGet.clear();
		}
	}
	/**
	 * Appends one line to eg_debug in the configured temp directory, opening and closing the file
	 * on each call.
	 */
	public void logToTmpFile( String str )
	{
		EgConfigInfo configInfo = new EgConfigInfo( "manager" );
		String nStr = "";
		PrintWriter p = null;
		try
		{
			p = new PrintWriter( new FileWriter( configInfo.tmpDir + "eg_debug", true ) );
		}
		catch( Exception e )
		{
			System.err.println( "Cannot open log file " );
			return;
		}
		p.println( new String( nStr + " " + str ) );
		p.close();

	}

	/**
	 * The list order is connTimeOut in milliseconds, initConn, maxConn, used count, free count.
	 */
	public ArrayList getConnectionDetails()
	{
		ArrayList details = new ArrayList();
		details.add( new Integer( connTimeOut ) );
		details.add( new Integer( initConn ) );
		details.add( new Integer( maxConn ) );
		details.add( new Integer( usedConnections.size() ) );
		details.add( new Integer( freeConnections.size() ) );
		return details;
	}
}
