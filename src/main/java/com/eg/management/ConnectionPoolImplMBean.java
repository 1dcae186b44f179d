/*
 * Read-only connection pool attributes, each refreshed through ConnectionPoolImpl's throttled
 * populate.
 */
package com.eg.management;

public interface ConnectionPoolImplMBean {
	// Methods
	public int getTimeout() ;
	public int getInitial();

	 public int getMax();

	 public int getUsed();
	 
	 public int getFree();
	 
	 public int getTotal();

	public int getConnectionsWaitingToBeClosed();
}
