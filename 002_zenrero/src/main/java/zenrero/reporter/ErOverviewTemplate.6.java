package zenrero.reporter;
import com.eg.EgMappingInfo;
import com.eg.EgURLEncoder;
import com.zenrero.util.DateUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ErOverviewTemplate extends ErBasicBean {

	String startDateDb1;
	String endDateDb1;
	String currentDateFormat;
	String startHr;
	String endHr;
	String startmin;
	String endmin;
	/**
	 * One SimpleDateFormat is shared by the sort comparators and the point loops. SimpleDateFormat
	 * is not thread-safe, so one instance of this bean must not be used by several threads at
	 * once.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	List chartColorList = new ArrayList();

	/**
	 * Drill-down link template. The placeholders [er_measureBy], [erOsMachine_type] and
	 * [er_deliverGrup] are filled per point, and null means no links are emitted.
	 */
	String url = null;

	EgMappingInfo intlmap;

	private Map getFailureDeliveryGpDataMap(List data, JSONObject displayOpts,
			JSONObject chartOpts) {

		Map machineNamesMap = new HashMap();
		Map finalmap = new HashMap();
		Map infoMachineMap = new HashMap();
		List dataList = null;

		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String info = (String) dataMap.get("info");
			String machine_name = (String) dataMap.get("MACHINE_NAME");
			String measure = (String) dataMap.get("measure");
			// Rows whose info ends with ":All" are dropped entirely. They add no group, no bar and
			// nothing to TotalFailures or Unregistered.
			if (info != null && info.endsWith(":All")) {

			} else {
				if (infoMachineMap.get(info) == null) {
					List adList = new ArrayList();
					adList.add(dataMap);
					infoMachineMap.put(info, adList);
				} else {
					List adList1 = (List) infoMachineMap.get(info);
					adList1.add(dataMap);
				}
				// One entry per machine name, so a machine seen in several rows counts once in
				// TotalFailures, and its last row's measure is what the Unregistered count checks.
				machineNamesMap.put(machine_name, measure);
			}
		}

		String recUnregister = "Unregistered";
		int unregisteredCount = 0;
		for (String name : (Set<String>) machineNamesMap.keySet()) {
			if (machineNamesMap.get(name).toString().equalsIgnoreCase(recUnregister))
				unregisteredCount++;
		}

		Set set = infoMachineMap.entrySet();
		List list = new ArrayList(set);
		// Groups are ordered by row count, largest first, and this order decides which groups
		// survive the topn cut. Ties keep the iteration order of the HashMap, which is
		// unspecified.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				Map.Entry<String, List> o1Entry = (Map.Entry) o1;
				Map.Entry<String, List> o2Entry = (Map.Entry) o2;
				List o1MachineList = (List) o1Entry.getValue();
				List o2MachineList = (List) o2Entry.getValue();
				int o1ListSize = o1MachineList.size();
				int o2ListSize = o2MachineList.size();
				if (o1ListSize > o2ListSize) {
					return -1;
				}
				if (o1ListSize < o2ListSize) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		Set xAxislables = new LinkedHashSet();
		JSONArray dataSetArry = new JSONArray();
		String key_val = null;
		String colors = null;
		String names = null;
		// each entry is "measureKey$$label$$color"
		List measures_lst = new ArrayList(
				Arrays.asList("Failed_to_start$$Failed to start$$#1fc1b7,Stuck_on_boot$$Stuck on boot$$#f57e7e,Recently_unregistered$$Unregistered$$#AFBD0B,Maximum_load$$Maximum load$$#BD0B9A"
						.split(",")));

		// The default is 10 when dynamicTopN is absent or empty. A non-numeric value throws
		// NumberFormatException out of this method.
		String dynTopN = "10";
		int topn = 10;
		if (chartOpts.get("dynamicTopN") != null) {
			dynTopN = (String) chartOpts.get("dynamicTopN");
			if (!"".equals(dynTopN)) {
				topn = Integer.parseInt(dynTopN);
			}
		}

		// The series loop breaks right after adding index topSize, so each series holds at most
		// topn points. For example, topn 10 gives indices 0 to 9. With topn 0 or less, topSize
		// never matches and every group is included.
		int topSize = topn - 1;
		int xiter = 0;
		for (int index = 0; index < measures_lst.size(); index++) {

			String measures = (String) measures_lst.get(index);
			// "Stuck_on_boot$$Stuck on boot$$#f57e7e" splits into key "Stuck_on_boot", name "Stuck
			// on boot" and colour "#f57e7e". The middle label must not itself contain "$$".
			names = measures.substring(measures.indexOf("$$") + 2,
					measures.lastIndexOf("$$"));
			colors = measures.substring(measures.lastIndexOf("$$") + 2);

			key_val = measures.substring(0, measures.indexOf("$$"));

			JSONObject dataset = new JSONObject();
			JSONArray schild = new JSONArray();

			for (int i = 0; i < list.size(); i++) {
				Map.Entry entry = (Map.Entry) list.get(i);
				String name = (String) entry.getKey();
				List li = (List) entry.getValue();

				// The LinkedHashSet keeps first-seen order and ignores the repeats added by later
				// measures, so the labels line up with each series' points.
				xAxislables.add(name);
				Map li_map = new HashMap();
				List inner_lst = null;
				JSONObject ds = new JSONObject();
				for (int j = 0; j < li.size(); j++) {
					Map data_map = (Map) li.get(j);
					String msrname = (String) data_map.get("measure");
					if (li_map.get(msrname) == null) {
						inner_lst = new ArrayList();
						inner_lst.add(data_map);
						li_map.put(msrname, inner_lst);
					} else {
						((List) li_map.get(msrname)).add(data_map);
					}
				}
				if (li_map.containsKey(key_val)) {
					ds.put("y", Double.valueOf(String.valueOf(((List) li_map.get(key_val)).size())));
				} else {
					ds.put("y", 0);
				}
				if (url != null) {
					String url_tmp = url;
					if (url.indexOf("[er_measureBy]") != -1) {
						url_tmp = url_tmp.replace("[er_measureBy]", key_val);
					}
					// If encoding fails, the error is printed and the partly substituted url is
					// still attached to the point.
					try
					{
						if (url.indexOf("[erOsMachine_type]") != -1) {
							String machineType = "Server OS Machines";
							// Only groups starting with "+Desktop" map to desktop machines; every
							// other group is treated as server.
							if (name.startsWith("+Desktop"))
								machineType = "Desktop OS Machines";

							machineType = EgURLEncoder.encode(machineType, "UTF-8");
							url_tmp = url_tmp.replace("[erOsMachine_type]", machineType);
						}
						if (url.indexOf("[er_deliverGrup]") != -1) {

							String deliverGrup = name;
							if (deliverGrup.startsWith("+")) {
								deliverGrup = deliverGrup.substring(1);
							}
							deliverGrup = EgURLEncoder.encode(deliverGrup, "UTF-8");
							url_tmp = url_tmp.replace("[er_deliverGrup]", deliverGrup);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					ds.put("url", url_tmp);
				}

				schild.add(ds);
				if (i == topSize) {
					break;
				}

			}
			dataset.put("name", names);
			dataset.put("color", colors);
			dataset.put("data", schild);
			dataSetArry.add(dataset);

		}
		finalmap.put("dataSetArry", dataSetArry);
		List xAxislable = new ArrayList();
		List xAxisl = new ArrayList(xAxislables);
		// A label keeps its Server or Desktop prefix only when another label equals it ignoring
		// case. Otherwise only the text after the first colon remains: "+Server OS Machines:Sales"
		// becomes "Sales". A label without a colon is kept whole, since indexOf gives -1.
		for (int m = 0; m < xAxisl.size(); m++) {
			String Axistr = (String) xAxisl.get(m);
			boolean lb_ins = false;
			for (int j = 0; j < xAxisl.size(); j++) {
				if (Axistr.equalsIgnoreCase((String) xAxisl.get(j))) {
					if (m != j) {
						lb_ins = true;
					}

				}

			}
			if (lb_ins) {
				if (Axistr.startsWith("+Server")) {
					Axistr = "Server:" + Axistr.substring(Axistr.indexOf(":") + 1);
				} else if (Axistr.startsWith("+Desktop")) {
					Axistr = "Desktop:" + Axistr.substring(Axistr.indexOf(":") + 1);
				}
			} else {
				Axistr = Axistr.substring(Axistr.indexOf(":") + 1);
			}

			xAxislable.add(Axistr);
		}
		finalmap.put("xAxisLableArry", xAxislable);
		finalmap.put("TotalFailures", machineNamesMap.size() + "");
		finalmap.put("Unregistered", unregisteredCount + "");
		return finalmap;
	}

	private Map getFailureDataMap(List data, JSONObject chartOpts) {

		Map finalmap = new HashMap();
		JSONArray dataSetArry = new JSONArray();
		List xAxislables = new ArrayList();

		Map measureInfoMap = new HashMap();

		List dataList = null;

		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String measurename = (String) dataMap.get("measure");
			String machinename = (String) dataMap.get("INFO");
			if (measureInfoMap.get(measurename) == null) {
				dataList = new ArrayList();
				// The first row of a measure creates its list even when that row adds nothing, so
				// the measure then reports 0. Only "+Server OS Machines:" rows other than ":All"
				// are counted.
				if (machinename != null && machinename.equalsIgnoreCase("+Server OS Machines:All")) {

				} else if (machinename != null && machinename.startsWith("+Server OS Machines:")) {
					dataList.add(machinename);
				}

			} else {
				dataList = (List) measureInfoMap.get(measurename);
				if (machinename != null && machinename.equalsIgnoreCase("+Server OS Machines:All")) {

				} else if (machinename != null && machinename.startsWith("+Server OS Machines:")) {
					dataList.add(machinename);
				}
			}
			measureInfoMap.put(measurename, dataList);

		}
		List measures_lst = new ArrayList(
				Arrays.asList("Failed_to_start,Stuck_on_boot,Unregistered,Maximum_load".split(",")));

		Map measure_val_map = new HashMap();

		// Only these four measures are charted. Rows for any other measure are ignored, and a
		// measure with no rows still appears with 0.
		for (int index = 0; index < measures_lst.size(); index++)
		{
			String measures = (String) measures_lst.get(index);
			if (measureInfoMap.containsKey(measures))
			{
				List lst = (List) measureInfoMap.get(measures);
				measure_val_map.put(measures, lst.size() + "");
			} else {
				measure_val_map.put(measures, "0");
			}
		}
		Set set = measure_val_map.entrySet();
		List list = new ArrayList(set);
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				Map.Entry<String, String> o1Entry = (Map.Entry) o1;
				Map.Entry<String, String> o2Entry = (Map.Entry) o2;
				int o1Size = Integer.parseInt(o1Entry.getValue());
				int o2Size = Integer.parseInt(o2Entry.getValue());
				if (o1Size > o2Size) {
					return -1;
				}
				if (o1Size < o2Size) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		List colors = new ArrayList(Arrays.asList("#1fc1b7,#f57e7e,#AFBD0B,#BD0B9A".split(",")));
		String name = null;
		JSONObject dataset = new JSONObject();
		JSONArray schild = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject ds = new JSONObject();
			Map.Entry entry = (Map.Entry) list.get(i);
			String name_key = (String) entry.getKey();
			String val = (String) entry.getValue();
			String msr_desc = intlmap.getMeasureDescription("CTXXCXDFMACHTEST", name_key);
			xAxislables.add(msr_desc);
			ds.put("y", Float.parseFloat(val));
			if (url != null) {
				String url_tmp = url;
				if (url.indexOf("[er_measureBy]") != -1)
					url_tmp = url_tmp.replace("[er_measureBy]", name_key);
				ds.put("url", url_tmp);
			}
			// Colour follows the localized description. Any description other than the first
			// three, including Maximum_load's, gets "#BD0B9A".
			String clr = "#BD0B9A";
			if (msr_desc.equalsIgnoreCase("Failed to start")) {
				clr = "#1fc1b7";
			} else if (msr_desc.equalsIgnoreCase("Stuck on boot")) {
				clr = "#f57e7e";
			} else if (msr_desc.equalsIgnoreCase("Unregistered")) {
				clr = "#AFBD0B";
			}
			ds.put("color", clr);
			schild.add(ds);
		}
		// The single dataset is named only when chartOpts supplies displayName.
		if (chartOpts != null && chartOpts.get("displayName") != null) {
			String sname = (String) chartOpts.get("displayName");
			dataset.put("name", sname);

		}
		dataset.put("data", schild);
		dataSetArry.add(dataset);
		finalmap.put("dataSetArry", dataSetArry);
		finalmap.put("xAxisLableArry", xAxislables);
		return finalmap;
	}

	private Map getPlainTimelineLicensedata(List mesurements, List data) {
		Map finalmap = new HashMap();
		JSONArray dataSetArry = new JSONArray();
		Map measureInfoMap = new HashMap();

		List dataList = null;

		JSONObject dataset = new JSONObject();
		HashSet timeinfos = new HashSet();
		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String info = (String) dataMap.get("Info");
			if (info != null && info.startsWith("+")) {
				info = info.substring(1);
			}
			String time = (String) dataMap.get("Time");
			timeinfos.add(time);
			String utilization = (String) dataMap.get("Utilization");
			// Hashtable rejects null keys and values, so every row needs non-null Time and
			// Utilization. A repeated info and time pair keeps the last value.
			if (measureInfoMap.get(info) == null) {
				Hashtable tbl = new Hashtable();
				tbl.put(time, utilization);
				measureInfoMap.put(info, tbl);
			} else {
				Hashtable tbl = (Hashtable) measureInfoMap.get(info);
				tbl.put(time, utilization);
				measureInfoMap.put(info, tbl);
			}
		}

		List timelst = new ArrayList(timeinfos);
		Collections.sort(timelst, new Comparator() {
			public int compare(Object o1, Object o2) {

				Date d1 = null, d2 = null;
				try {
					d1 = formatter.parse((String) o1);
					d2 = formatter.parse((String) o2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return (d1.getTime() > d2.getTime() ? 1 : -1);
			}
		});

		List colors = null;
		Iterator it = measureInfoMap.keySet().iterator();
		int couster = 0;
		int colr_size = chartColorList.size();
		while (it.hasNext()) {
			JSONArray schild = new JSONArray();
			String key = (String) it.next();
			Hashtable lst = (Hashtable) measureInfoMap.get(key);
			dataset.put("name", key);
			// Colours are reused cyclically: with three colours, the fourth series gets the first.
			// chartColorList must be non-empty whenever there is data.
			dataset.put("color", chartColorList.get(couster));
			// cycle through the chart colors
			couster++;
			if (couster >= colr_size) {
				couster = 0;
			}
			for (String time : (List<String>) timelst) {
				String val = null;
				if (lst.containsKey(time)) {
					val = (String) lst.get(time);
				}
				JSONArray ds = new JSONArray();
				// Fractional seconds after "." are cut off before parsing. Times without ":"
				// produce no point, and a series with no value at a known time plots 0 there.
				int loc = time.indexOf(".");
				if (time.indexOf(":") > -1) {
					String cont = (loc > -1) ? time.substring(0, loc) : time.substring(0);

					try {
						Date d = formatter.parse(cont);

						ds.add(new Long(d.getTime()));
						if (val != null) {
							ErUtils eru = new ErUtils();
							ds.add(eru.convertStrToDouble(val, 4));
						} else {
							ds.add(0);
						}

						schild.add(ds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dataset.put("data", schild);
			dataSetArry.add(dataset);
		}
		ErTimePlotsBean tbean = new ErTimePlotsBean();
		tbean.generateTimelines(startDateDb1, endDateDb1, startHr, endHr, startmin, endmin);
		String timeFormate = DateUtil.getDateFormatForTimeLinechart(currentDateFormat);
		String dateFormat_tmp = "";
		// A period whose output format starts with "MM" shows date plus time. Otherwise only
		// "HH:mm" is shown.
		if (tbean.out_format.startsWith("MM")) {
			timeFormate = timeFormate + " HH:mm";
		} else {
			timeFormate = "HH:mm";
		}

		ErUtils eruti = new ErUtils();

		boolean insameMonth = eruti.isInsameMonth(startDateDb1, endDateDb1);
		// When only dates are shown and the range stays within one month, the format collapses to
		// day plus its last token. "MM/dd/yy HH:mm" becomes "dd HH:mm".
		if (eruti.isDispDateonly()) {
			if (insameMonth) {
				if (timeFormate.indexOf("d") > -1 || timeFormate.indexOf("D") > -1) {
					dateFormat_tmp = timeFormate.trim();
					if (dateFormat_tmp.indexOf("dd") > -1 || dateFormat_tmp.indexOf("DD") > -1) {
						timeFormate = "dd " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					} else {
						timeFormate = "d " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					}
				}
			}

		}
		String yAxisLabelval = "28";
		String timeScale = "30";
		String lineW = "2";
		String labelFont = "10";
		String legendPosition = "top";
		String showdisconnectedline = "Yes";
		String fontName = "Lucida Grande";
		String legendfontSize = "11";
		String showLegendsEnable = "false";
		finalmap.put("yAxisLabelYval", yAxisLabelval);
		finalmap.put("timeScale", timeScale);
		finalmap.put("LineWidth", lineW);
		finalmap.put("labelFontSize", labelFont);
		finalmap.put("LegendPosition", legendPosition);
		finalmap.put("showdisconnectedline", showdisconnectedline);
		finalmap.put("fontName", fontName);
		finalmap.put("legendFontSize", legendfontSize);
		finalmap.put("showLegendsEnable", showLegendsEnable);
		finalmap.put("TimeFormatOut", timeFormate);
		// The licence timeline asks for hours and minutes, while getPlainTimelinedata sends "no".
		finalmap.put("needHourMinutes", "yes");

		if (url != null) {
			finalmap.put("drildown", "sametab");
			finalmap.put("url", url);
		}

		finalmap.put("DataSet", dataSetArry);
		return finalmap;

	}

	private Map getPlainTimelinedata(List mesurements, String Vmname, List data, String colr) {
		Map finalmap = new HashMap();
		JSONArray dataSetArry = new JSONArray();
		Map measureInfoMap = new HashMap();

		List dataList = null;

		JSONObject dataset = new JSONObject();
		HashSet timeinfos = new HashSet();
		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String measurename = (String) dataMap.get("trgt_host");
			String time = (String) dataMap.get("msmt_time");
			timeinfos.add(time);

			String testype = (String) dataMap.get("max");
			if (measureInfoMap.get(measurename) == null) {
				Hashtable tbl = new Hashtable();
				tbl.put(time, testype);
				measureInfoMap.put(measurename, tbl);
			} else {
				Hashtable tbl = (Hashtable) measureInfoMap.get(measurename);
				tbl.put(time, testype);
				measureInfoMap.put(measurename, tbl);
			}
		}

		List timelst = new ArrayList(timeinfos);
		Collections.sort(timelst, new Comparator() {
			public int compare(Object o1, Object o2) {
				Date d1 = null, d2 = null;
				try {
					d1 = formatter.parse((String) o1);
					d2 = formatter.parse((String) o2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return (d1.getTime() > d2.getTime() ? 1 : -1);
			}
		});
		List colors = null;
		long min_time = 0;
		long max_time = 0;
		for (String key : (Set<String>) measureInfoMap.keySet()) {
			Hashtable lst = (Hashtable) measureInfoMap.get(key);
			JSONArray schild = new JSONArray();
			dataset.put("name", key);
			// All series share one colour: colr when non-empty, else "#66ccff".
			if (colr != null && colr.length() > 0) {
				dataset.put("color", colr);
			} else {
				dataset.put("color", "#66ccff");
			}
			for (String time : (List<String>) timelst) {
				String val = null;
				if (lst.containsKey(time)) {
					val = (String) lst.get(time);
				}
				JSONArray ds = new JSONArray();
				int loc = time.indexOf(".");
				if (time.indexOf(":") > -1) {
					String cont = (loc > -1) ? time.substring(0, loc) : time.substring(0);

					try {
						Date d = formatter.parse(cont);
						long timems = 0;
						timems = d.getTime();
						ds.add(new Long(timems));
						// Zero marks "not yet set", so a point at epoch 0 would not fix min or
						// max.
						if (max_time == 0 || max_time < timems) {
							max_time = timems;
						}
						if (min_time == 0 || min_time > timems) {
							min_time = timems;
						}
						if (val != null) {
							ErUtils eru = new ErUtils();
							ds.add(eru.convertStrToDouble(val, 4));
						} else {
							ds.add(0);
						}

						schild.add(ds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dataset.put("data", schild);
			dataSetArry.add(dataset);
		}

		ErTimePlotsBean tbean = new ErTimePlotsBean();
		tbean.generateTimelines(startDateDb1, endDateDb1, startHr, endHr, startmin, endmin);
		String timeFormate = DateUtil.getDateFormatForTimeLinechart(currentDateFormat);

		String dateFormat_tmp = "";
		// This is overridden further down when the points span at most 86,400,000 ms (24 × 60 × 60
		// × 1000). That includes the case where no point parsed and both bounds stay 0.
		if (tbean.out_format.startsWith("MM")) {
			timeFormate = timeFormate + " HH:mm";
		} else {
			timeFormate = "HH:mm";
		}
		// data spanning at most one day shows only the time of day
		if ((max_time - min_time) <= (24 * 60 * 60 * 1000))
			timeFormate = "HH:mm";

		ErUtils eruti = new ErUtils();
		boolean insameMonth = eruti.isInsameMonth(startDateDb1, endDateDb1);
		if (eruti.isDispDateonly()) {
			if (insameMonth) {
				if (timeFormate.indexOf("d") > -1 || timeFormate.indexOf("D") > -1) {
					dateFormat_tmp = timeFormate.trim();
					if (dateFormat_tmp.indexOf("dd") > -1 || dateFormat_tmp.indexOf("DD") > -1) {
						timeFormate = "dd " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					} else {
						timeFormate = "d " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					}
				}
			}

		}
		String yAxisLabelval = "28";
		String timeScale = "30";
		String lineW = "2";
		String labelFont = "10";
		String legendPosition = "top";
		String showdisconnectedline = "Yes";
		String fontName = "Lucida Grande";
		String legendfontSize = "11";
		String showLegendsEnable = "false";
		finalmap.put("yAxisLabelYval", yAxisLabelval);
		finalmap.put("timeScale", timeScale);
		finalmap.put("LineWidth", lineW);
		finalmap.put("labelFontSize", labelFont);
		finalmap.put("LegendPosition", legendPosition);
		finalmap.put("showdisconnectedline", showdisconnectedline);
		finalmap.put("fontName", fontName);
		finalmap.put("legendFontSize", legendfontSize);
		finalmap.put("showLegendsEnable", showLegendsEnable);
		finalmap.put("TimeFormatOut", timeFormate);
		finalmap.put("needHourMinutes", "no");

		if (url != null) {
			finalmap.put("drildown", "sametab");
			finalmap.put("url", url);
		}

		finalmap.put("DataSet", dataSetArry);
		return finalmap;
	}
}
