package com.eg;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Display names in one language, from manager/config/eg_lang_<language>.ini:
 *   [TYPE_NAME_MAPPING]        componentType=name
 *   [TEST_NAME_MAPPING]        test=name
 *   [MEASURE_NAME_MAPPING]     test:measure=name
 *   [TEXT_NAME_MAPPING]        page.group.Text=text
 *   [MEASURE_ALERT_MAPPING]    test:measure=alert text, with $name placeholders
 *   [CUSTOM_MEASURE_ALERT_MAPPING] test:measure=alert text
 * An unknown or empty language, or one with no file, uses eg_lang_en_US.ini. A name that is not
 * in the file is made from its key, as LanguageUtility expects when it drops such entries.
 */
public class EgMappingInfo extends EgConfigInfo {

	private static String defaultLanguage = "en_US";
	static String typeSection = "TYPE_NAME_MAPPING";
	static String testSection = "TEST_NAME_MAPPING";
	static String measureSection = "MEASURE_NAME_MAPPING";
	static String textSection = "TEXT_NAME_MAPPING";
	static String alertSection = "MEASURE_ALERT_MAPPING";
	static String customAlertSection = "CUSTOM_MEASURE_ALERT_MAPPING";

	private IniFile langFilePtr;
	private String language;

	public EgMappingInfo(String language) {
		super("manager");
		// If the requested language has no file, the default is used. The default file itself is
		// not checked.
		if (language == null || language.trim().length() == 0
				|| !new File(getLanguageFile(language.trim())).exists())
			language = defaultLanguage;
		this.language = language.trim();
		langFilePtr = new IniFile(getLanguageFile(this.language));
	}

	private String getLanguageFile(String lang) {
		return egMgrConfigDir + "eg_lang_" + lang + ".ini";
	}

	public String getLanguage() {
		return language;
	}

	private String lookup(String section, String key) {
		if (key == null)
			return null;
		String v = langFilePtr.getValue(section, key);
		// A blank value counts as missing, so the caller's fallback name is used.
		return (v == null || v.trim().length() == 0) ? null : v;
	}

	/**
	 * Returns the first variable, in file order, whose value equals desc ignoring case and
	 * surrounding spaces. With a prefix, only variables that start with it are tried, and the
	 * prefix is cut from the result: prefix "T:" and variable "T:m" give "m".
	 */
	private String reverse(String section, String prefix, String desc) {
		if (desc == null)
			return null;
		String[] vars = langFilePtr.getVariables(section);
		for (int i = 0; vars != null && i < vars.length; i++) {
			if (prefix != null && !vars[i].startsWith(prefix))
				continue;
			String v = langFilePtr.getValue(section, vars[i]);
			if (v != null && v.trim().equalsIgnoreCase(desc.trim()))
				return (prefix == null) ? vars[i] : vars[i].substring(prefix.length());
		}
		return null;
	}

	/**
	 * Web_server gives "Web server" when the file has no name for it.
	 */
	public String getComponentTypeDescription(String type) {
		String v = lookup(typeSection, type);
		if (v != null || type == null)
			return v;
		return type.replace('_', ' ');
	}

	public String getReverseComponentTypeDescription(String desc) {
		String v = reverse(typeSection, null, desc);
		if (v != null || desc == null)
			return v;
		// The fallback undoes the forward fallback: "Web server" gives "Web_server".
		return desc.trim().replace(' ', '_');
	}

	/**
	 * PingTest gives "Ping" when the file has no name for it.
	 */
	public String getTestDescription(String test) {
		String v = lookup(testSection, test);
		if (v != null || test == null)
			return v;
		String name = test;
		// The length check keeps a test named just "Test" unchanged.
		if (name.endsWith("Test") && name.length() > 4)
			name = name.substring(0, name.length() - 4);
		return name.replace('_', ' ');
	}

	public String getReverseTestDescription(String desc) {
		// There is no fallback here, so a name that is not in the file gives null.
		return reverse(testSection, null, desc);
	}

	/**
	 * The measure's own name when the file has no name for it.
	 */
	public String getMeasureDescription(String test, String measure) {
		// A null test still builds the key "null:" plus the measure, so the lookup runs.
		String v = lookup(measureSection, test + ":" + measure);
		return (v != null) ? v : measure;
	}

	public String getReverseMeasureDescription(String test, String desc) {
		String v = reverse(measureSection, test + ":", desc);
		return (v != null) ? v : desc;
	}

	/**
	 * reporter.common.Normal gives "Normal" when the file has no text for it.
	 */
	public String getTextDescription(String key) {
		String v = lookup(textSection, key);
		if (v != null || key == null)
			return v;
		// A key with no dot is returned whole, since lastIndexOf gives -1 and the substring starts
		// at 0.
		return key.substring(key.lastIndexOf('.') + 1);
	}

	/**
	 * The alert text of test:measure, or "" when there is none.
	 */
	public String getMeasureAlert(String ms) {
		String v = lookup(alertSection, ms);
		return (v == null) ? "" : v;
	}

	/**
	 * The alert text of test:measure with each placeholder ($info, $descriptor ...) that is a key
	 * of parameters replaced by its value; "" when there is no alert.
	 */
	public String getMeasureAlert(String ms, Hashtable parameters) {
		String alert = getMeasureAlert(ms);
		if (parameters == null)
			return alert;
		// Keys are applied in Hashtable order, which is unspecified. A key with a null value is
		// skipped, so its placeholder stays in the text.
		Enumeration keys = parameters.keys();
		while (keys.hasMoreElements()) {
			String name = keys.nextElement().toString();
			Object val = parameters.get(name);
			if (val != null)
				alert = IniFile.replace(alert, name, val.toString());
		}
		return alert;
	}

	public String getCustomMeasureAlert(String ms) {
		String v = lookup(customAlertSection, ms);
		return (v == null) ? "" : v;
	}
}
