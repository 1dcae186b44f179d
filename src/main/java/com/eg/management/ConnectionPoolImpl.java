/*
 * Publishes connection pool statistics as read-only management attributes. Each getter calls
 * populate. Once initialisation is done, populate runs on the first call and then at most once
 * every five seconds. It walks the pools from EgDbServlet.poolMgr, copies timeout, initial, max,
 * used and free counts from each pool's detail list, and reads the CleanupThread count.
 */
package com.eg.management;

import com.eg.CleanupThread;
import com.eg.EgDateInfo;
import com.eg.EgDbServlet;
import com.eg.EgInit;
import com.eg.EgMgrInit;

import solmeRo.ConnectionPool;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ConnectionPoolImpl extends EgManagementUtil implements ConnectionPoolImplMBean  {
	public static final String NAME = new String("type=ConnectionPool");

	private long previousTime = 0;
	private boolean firstTime = true;
	private int maxConnection = 0;
	private int usedConnection = 0;
	private int freeConnection = 0;
       	private int totalConnection = 0;
        private int initialConnection = 0;
        private int connectionTimeout = 0;
	private int waitingToCloseCount = 0;

	public ConnectionPoolImpl() {
	}

	public int getTimeout() {
		populate();
		return connectionTimeout;
	}

	public int getInitial() {
		populate();
		return initialConnection;
	}

	 public int getMax() {
                populate();
                return maxConnection;
        }

	 public int getUsed() {
                populate();
                return usedConnection;
        }

	 public int getFree() {
                populate();
                return freeConnection;
        }

	 public int getTotal() {
                populate();
                return totalConnection;
        }

	public int getConnectionsWaitingToBeClosed() {
                populate();
                return waitingToCloseCount;
        }

        public void populate() {
		// Returns before the throttle, so all values stay 0 until both initialisations are done.
		if(!EgInit.done || !EgMgrInit.done) return ;
		EgDateInfo dateInfo = new EgDateInfo();
		long current = dateInfo.egetUTCDate(false);
		long timeElasped = current - previousTime;
		if(firstTime || timeElasped > 5000){

			firstTime = false;
			Hashtable pools = EgDbServlet.poolMgr.getDetails();
			if(!isNullOrEmpty(pools)){
				Enumeration poolNames = pools.keys();
				if(!isNull(poolNames)) {
					String poolName = "";
					ArrayList details = new ArrayList();
					while(poolNames.hasMoreElements()) {
						poolName = (String)poolNames.nextElement();
						if(isNullOrEmpty(poolName)) continue;

						ConnectionPool cp=(ConnectionPool)pools.get(poolName);
						if(isNull(cp))	continue;
						String poolType = "Connection Pool";

						details = new ArrayList();
						details = cp.getConnectionDetails();
						try {
						// The detail entries are timeout in ms (converted to seconds, so 30000
						// becomes 30), initial, max, used and free. Each pool overwrites these
						// fields, so with several pools the last one enumerated wins, and
						// Hashtable enumeration order is not defined.
						connectionTimeout = ((Integer)details.get(0)).intValue()/1000;
						}catch(Exception ex) {}	
						initialConnection = ((Integer)details.get(1)).intValue();
						maxConnection = ((Integer)details.get(2)).intValue();
						usedConnection = ((Integer)details.get(3)).intValue();
						freeConnection = ((Integer)details.get(4)).intValue();


					}//while
				}
				// Computed after the loop, from the last pool's used and free counts.
				totalConnection = usedConnection + freeConnection;
			}
			// Read even when there are no pools.
			waitingToCloseCount = CleanupThread.threadCount;

			previousTime = current;
		}
	}
}
