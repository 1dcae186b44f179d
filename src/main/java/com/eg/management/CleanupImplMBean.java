package com.eg.management;

import java.util.Hashtable;

/**
 * Standard MBean interface for CleanupImpl (JMX view of the database cleanup state); each getter is one read-only attribute.
 */
public interface CleanupImplMBean {
	/**
	 * Values come from CleanupImpl, where -5 stands for no log data or a super manager.
	 */
	public int getStatus();
	public double getTotalTimeTakenForCleanup();
	public int getNumberOfTablesToBeCleaned();
	public int getBackLogTableCount();
	public double getLastCleanupPerformedTime();
	public int getHasCleanupRunToday();
	public int getIsCleanupSeparateProcess();
	public int getCheckTimeout();
	public int getTotalFailedTablesToBeCleaned();
	public Hashtable getDetailDiagnosis();
}
