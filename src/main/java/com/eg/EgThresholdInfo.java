package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads the thresholds file (eg_thresholds.ini).
 *   [DEFAULT_THRESHOLDS]             test=measure:policy:min:max:alarmPolicy:period,...
 *   [DEFAULT_DESCRIPTOR_THRESHOLDS]  test:descriptor=measure:policy:min:max:alarmPolicy:period,...
 *   [USER_THRESHOLDS]                test:host:port=...   (thresholds set for one component)
 *   [DESCRIPTOR_THRESHOLDS]          test:host:port#descriptor=...
 *   [ALARM_POLICY]                   longterm=12,9
 * policy is absolute, relative or NONE; min and max are -1 when not set; alarmPolicy names an
 * entry of ALARM_POLICY.
 */
public class EgThresholdInfo extends EgConfigInfo {

	private static String defaultSection = "DEFAULT_THRESHOLDS";
	private static String descDefaultSection = "DEFAULT_DESCRIPTOR_THRESHOLDS";
	private static String userSection = "USER_THRESHOLDS";
	private static String descSection = "DESCRIPTOR_THRESHOLDS";
	private static String alarmPolicySection = "ALARM_POLICY";

	private String thresholdFileName;
	private IniFile thresholdFilePtr;
	private long lastModifiedTime = 0;
	private long lastSize = 0;

	public EgThresholdInfo(String who) {
		super(who);
		thresholdFileName = getThresholdsFile(who);
		load();
	}

	private void load() {
		File f = new File(thresholdFileName);
		lastModifiedTime = f.lastModified();
		lastSize = f.length();
		thresholdFilePtr = new IniFile(thresholdFileName, true);
	}

	/**
	 * Reloads when either the timestamp or the size differs from the last load, in either
	 * direction, so a file replaced by an older copy is still picked up.
	 */
	private synchronized boolean checkForUpdate() {
		File f = new File(thresholdFileName);
		if (f.lastModified() == lastModifiedTime && f.length() == lastSize)
			return false;
		load();
		return true;
	}

	public long lastModified() {
		checkForUpdate();
		return lastModifiedTime;
	}

	private String value(String section, String key) {
		checkForUpdate();
		String v = thresholdFilePtr.getValue(section, key);
		// Blank values are returned as null, so callers only ever see null or trimmed text.
		return (v == null || v.trim().length() == 0) ? null : v.trim();
	}

	private String[] variables(String section) {
		checkForUpdate();
		String[] vars = thresholdFilePtr.getVariables(section);
		// A missing section gives an empty array, never null.
		return (vars == null) ? new String[0] : vars;
	}

	/**
	 * The tests that have default thresholds.
	 */
	public String[] getAllTests() {
		return variables(defaultSection);
	}

	/**
	 * The default threshold string of a test, or null.
	 */
	public String getDefaultThresholdValue(String test) {
		return value(defaultSection, test);
	}

	/**
	 * Keys test:descriptor of the default descriptor thresholds.
	 */
	public String[] getDescDefaultThresholds() {
		return variables(descDefaultSection);
	}

	public String getDescDefaultThresholdValue(String key, boolean check) {
		return value(descDefaultSection, key);
	}

	/**
	 * The two numbers of an alarm policy (as "12,9"), or null.
	 */
	public String getAlarmPolicy(String policy) {
		return value(alarmPolicySection, policy);
	}

	/**
	 * The measures of a test, in the order of its default threshold string.
	 */
	public String[] getMeasurementsForTest(String test) {
		String thr = getDefaultThresholdValue(test);
		if (thr == null)
			return null;
		ArrayList list = new ArrayList();
		StringTokenizer st = new StringTokenizer(thr, ",");
		while (st.hasMoreTokens()) {
			String m = st.nextToken().trim();
			int idx = m.indexOf(':');
			// Entries with no colon, or with nothing before it, are skipped. Example:
			// "cpu:absolute:-1:90:longterm:5" gives "cpu".
			if (idx > 0)
				list.add(m.substring(0, idx));
		}
		return (String[]) list.toArray(new String[0]);
	}

	/**
	 * The fields after the measure name in a threshold string: policy, min, max, alarm policy,
	 * period; null when the measure is not there.
	 */
	private String[] measureFields(String thr, String measure) {
		if (thr == null || measure == null)
			return null;
		StringTokenizer st = new StringTokenizer(thr, ",");
		while (st.hasMoreTokens()) {
			String m = st.nextToken().trim();
			StringTokenizer mt = new StringTokenizer(m, ":");
			// An entry must split into exactly six parts. StringTokenizer merges adjacent colons,
			// so an empty field such as "cpu:absolute::90:longterm:5" gives five parts and the
			// entry is never matched.
			if (mt.countTokens() != 6 || !mt.nextToken().trim().equals(measure))
				continue;
			String[] fields = new String[5];
			for (int i = 0; i < 5; i++)
				fields[i] = mt.nextToken().trim();
			return fields;
		}
		return null;
	}

	/**
	 * Default thresholds of a measure: measure period, threshold policy, min, max, alarm policy.
	 */
	public String[] getThresholdAttributes(String test, String measure) {
		String[] f = measureFields(getDefaultThresholdValue(test), measure);
		if (f == null)
			return null;
		// The period moves to the front. Example: "cpu:absolute:-1:90:longterm:5" gives {5,
		// absolute, -1, 90, longterm}.
		return new String[] { f[4], f[0], f[1], f[2], f[3] };
	}

	/**
	 * Thresholds of a measure for one component (host, port) and descriptor name: the descriptor
	 * thresholds of the component, else its own thresholds, else the defaults. Returns threshold
	 * policy, min, max, alarm policy, measure period.
	 */
	public String[] getThresholdAttributes(String test, String measure, String host, String port,
			String name, String cmd) {
		// A level whose entry exists but lacks the measure falls through to the next level. The
		// result keeps the file order, with the period last, unlike the two-argument overload.
		String comp = test + ":" + host + ":" + port;
		String[] f = null;
		// Descriptor thresholds are consulted only for a non-empty name.
		if (name != null && name.length() > 0)
			f = measureFields(value(descSection, comp + "#" + name), measure);
		if (f == null)
			f = measureFields(value(userSection, comp), measure);
		if (f == null)
			f = measureFields(getDefaultThresholdValue(test), measure);
		return f;
	}
}
