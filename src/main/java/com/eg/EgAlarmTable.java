package com.eg;

import java.util.Hashtable;

/**
 * The manager's cache of alarm acknowledgements, for component alarms and for virtual-machine
 * alarms (alarm key to acknowledgement). EgMetaThread clears both each cycle, so that
 * acknowledgements are read afresh from the database and a closed alarm keeps none.
 */
public class EgAlarmTable {
	/**
	 * Hashtable methods are synchronized, so a clear never interleaves with a single put or get
	 * from another thread.
	 */
	public static Hashtable ackAlarms = new Hashtable();
	public static Hashtable ackVMAlarms = new Hashtable();

	public static void clearAckAlarms() {
		ackAlarms.clear();
	}

	public static void clearAckVMAlarms() {
		ackVMAlarms.clear();
	}
}
