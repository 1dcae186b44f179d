package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reader for the reporter's ini file (manager/config/eg_report.ini). Every getter returns "" for a
 * missing section or key, as IniFile does.
 */
public class EgReportInfo {
	private IniFile reportFilePtr;

	public EgReportInfo(String whoami) {
		reportFilePtr = new IniFile(new EgConfigInfo(whoami).getReportConfigFile(), false);
	}

	/**
	 * Null becomes "" and other values are trimmed.
	 */
	public String getValue(String section, String key) {
		String value = reportFilePtr.getValue(section, key);
		return value == null ? "" : value.trim();
	}

	/**
	 * The component types a report is offered for: the comma separated "Components" key of the
	 * report's section. An entry may carry a display name as "type:display"; withDisplayName=false
	 * keeps the type only.
	 */
	public ArrayList getComponentsList(String section, boolean withDisplayName) {
		ArrayList list = new ArrayList();
		StringTokenizer st = new StringTokenizer(getValue(section, "Components"), ",");
		while (st.hasMoreTokens()) {
			String comp = st.nextToken().trim();
			if (comp.length() == 0)
				continue;
			// "WebServer:Web Server" gives "WebServer". An entry whose colon is the first
			// character is kept whole.
			if (!withDisplayName && comp.indexOf(":") > 0)
				comp = comp.substring(0, comp.indexOf(":"));
			list.add(comp);
		}
		return list;
	}

	public String getChartColor(String section) {
		return getValue(section, "ChartColor");
	}

	/**
	 * The number of bars shown at once in a chart of the given kind ("dist", ...): key
	 * NoOfBars_kind, else NoOfBars.
	 */
	public String getNoOfBars(String section, String chartKind) {
		// For chartKind "dist" the key NoOfBars_dist is read first, then NoOfBars.
		String bars = getValue(section, "NoOfBars_" + chartKind);
		if (bars.length() == 0)
			bars = getValue(section, "NoOfBars");
		return bars;
	}

	public String get3Ddepth(String section) {
		return getValue(section, "3DDepth");
	}

	/**
	 * The days left out when a report excludes weekends, as a comma separated list of day names.
	 */
	public String getExcludeWeekend(String section) {
		// Order: the report's own section, then MISC, then "Saturday,Sunday".
		String days = getValue(section, "ExcludeWeekend");
		if (days.length() == 0)
			days = getValue("MISC", "ExcludeWeekend");
		if (days.length() == 0)
			days = "Saturday,Sunday";
		return days;
	}
}
