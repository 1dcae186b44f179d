package com.eg.supermanager;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The settings of this thread's next super-manager query, made by the super manager's adapter
 * (EgSmAdapterM) as it builds the query: the managers to ask (managerIds) and, when the rows hold
 * dates, their format (targetDateFormat) and columns (dateColumnIndex). The adapter that runs the
 * query hands them to EgSMDBHelper with take().
 */
public class SMDateTimeConverter {

	/**
	 * Holds one pending settings table per thread. A second constructor call before take()
	 * replaces the first.
	 */
	private static final ThreadLocal next = new ThreadLocal();

	public SMDateTimeConverter(ArrayList managerIds, String sourceFormat, String startTime, String endTime,
			String targetDateFormat, int[] dateColumnIndex) {
		Hashtable settings = new Hashtable();
		// An empty list is left out, the same as none.
		if (managerIds != null && !managerIds.isEmpty()) {
			settings.put("managerIds", managerIds);
		}
		// The date format and the columns are kept only together; if either is null, both are
		// dropped.
		if (targetDateFormat != null && dateColumnIndex != null) {
			settings.put("targetDateFormat", targetDateFormat);
			settings.put("dateColumnIndex", dateColumnIndex);
		}
		next.set(settings);
	}

	public SMDateTimeConverter(String sourceFormat, String startTime, String endTime, String targetDateFormat,
			int[] dateColumnIndex) {
		this(null, sourceFormat, startTime, endTime, targetDateFormat, dateColumnIndex);
	}

	public SMDateTimeConverter(ArrayList managerIds, String sourceFormat, String startTime, String endTime) {
		this(managerIds, sourceFormat, startTime, endTime, null, null);
	}

	/**
	 * The settings made last on this thread (none: empty), which are then forgotten.
	 */
	public static Hashtable take() {
		Hashtable settings = (Hashtable) next.get();
		// Removed so that a later query on the same pooled thread does not reuse them.
		next.remove();
		return settings == null ? new Hashtable() : settings;
	}
}
