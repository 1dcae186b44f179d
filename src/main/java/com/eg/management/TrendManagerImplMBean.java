package com.eg.management;

import java.util.Hashtable;

/**
 * Standard MBean interface for TrendManagerImpl (JMX view of the trend computation state); each getter is one read-only attribute, getOperation an operation.
 */
public interface TrendManagerImplMBean {
	public int getTrendStatus();
	public double getTotalTimeForTrend();
	public int getTrendSuccessfulTests();
	public int getTrendFailedTests();
	public int getIsTrendSeparateProcess();
	public double getTimeSinceLastTrend();
	public int getHasTrendRunToday();
	public int getSlowTrendTests();
	public Hashtable getDetailDiagnosis();
	public int getTrendRunningDays();
	/**
	 * It takes an argument and returns void, so JMX treats it as an operation rather than an
	 * attribute.
	 */
	public void getOperation(double timein);
}
