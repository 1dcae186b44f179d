package zenrero.reporter;

import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.zenrero.User;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Request-side helpers of the alarm history report (com.eg.ErAlarmHistoryC): the components a
 * request selects among the user's, duration filters, and the CSV form of a history.
 */
public class ErAlarmHistoryHelper
{
	public static final String[] CSV_HEADER = { "Component Type", "Component", "Service", "Test", "Measure",
			"Descriptor", "End Time", "Duration", "Priority", "Start Time" };

	/**
	 * The components of the request (er_comptype, a type or "All"; er_component, one or more
	 * "name:port" or "All") that are the user's, as [servers ("type:name:port"), types and names
	 * (comma separated, each once), keys ("type:name"), ports].
	 */
	public List getServersAssociatedWithUser(HttpServletRequest request, HttpSession session, User user, String throughSchedule)
	{
		List result = new ArrayList();
		if(user == null)
			return result;
		String compType = request.getParameter("er_comptype");
		String[] selected = request.getParameterValues("er_component");
		List selectedList = (selected == null) ? new ArrayList() : new ArrayList(Arrays.asList(selected));
		// An empty selection, or "All", "ALL" or "-1", lets every component through.
		boolean allComps = selectedList.isEmpty() || selectedList.contains("All") || selectedList.contains("ALL") || selectedList.contains("-1");
		// A missing or empty type, "All" in any case, or "-1" means no type filter.
		boolean allTypes = compType == null || compType.length() == 0 || compType.equalsIgnoreCase("All") || compType.equals("-1");
		ErComponentsUtils compUtils = new ErComponentsUtils(user.getLoginID());
		List comps = compUtils.getTypeModifyComponents(compUtils.getAllUserComponents1(), ErComponentsUtils.MODIFY);
		List servers = new ArrayList();
		List keys = new ArrayList();
		List attrs = new ArrayList();
		List types = new ArrayList();
		List names = new ArrayList();
		for(int i = 0; i < comps.size(); i++)
		{
			String comp = (String)comps.get(i);
			// Each entry must have at least three colon-separated fields: type, name and port.
			String[] parts = comp.split(":");
			if(!allTypes && !parts[0].equals(compType))
				continue;
			// An entry matches the selection by "name:port" or by the bare name, so a bare name
			// selects every port.
			if(!allComps && !selectedList.contains(parts[1] + ":" + parts[2]) && !selectedList.contains(parts[1]))
				continue;
			servers.add(comp);
			keys.add(parts[0] + ":" + parts[1]);
			attrs.add(parts[2]);
			// Types and names keep first-seen order without repeats. Servers, keys and ports stay
			// parallel, with one element per matching entry.
			if(!types.contains(parts[0]))
				types.add(parts[0]);
			if(!names.contains(parts[1]))
				names.add(parts[1]);
		}
		// Callers read the result by position: 0 servers, 1 types, 2 names, 3 keys, 4 ports.
		result.add(servers);
		result.add(String.join(",", types));
		result.add(String.join(",", names));
		result.add(keys);
		result.add(attrs);
		return result;
	}

	/**
	 * A duration filter in seconds: the number with its unit ("secs", "mins", "hrs", "days");
	 * 0, no filter, when the number is missing or not a number.
	 */
	public long getFilterTime(String duration, String unit)
	{
		if(duration == null || duration.trim().length() == 0)
			return 0;
		long value;
		try
		{
			// A negative number counts as its magnitude, so "-5" gives 5.
			value = Math.abs(Long.parseLong(duration.trim()));
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
		// Units match on the first letter, case-insensitively, and null or unknown units count as
		// minutes. ("2","hrs") gives 7200, ("3","days") gives 259200, and ("10","x") gives 600.
		String u = unit == null ? "mins" : unit.toLowerCase();
		if(u.startsWith("s"))
			return value;
		if(u.startsWith("h"))
			return value * 60 * 60;
		if(u.startsWith("d"))
			return value * 24 * 60 * 60;
		return value * 60;
	}

	/**
	 * The history as CSV rows (each a list of cells), the header first, for
	 * zenrero.reporter.SaveInCSVFormat.
	 */
	public LinkedList getCsv(List history, HttpSession session)
	{
		LinkedList rows = new LinkedList();
		rows.add(new ArrayList(Arrays.asList(CSV_HEADER)));
		// A null history yields only the header row.
		for(int i = 0; history != null && i < history.size(); i++)
		{
			String[] alarm = (String[])history.get(i);
			List row = new ArrayList();
			// Every row has exactly one cell per header column. Short arrays are padded with "",
			// null cells become "", and extra cells are dropped.
			for(int c = 0; c < CSV_HEADER.length; c++)
				row.add(c < alarm.length && alarm[c] != null ? alarm[c] : "");
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Appends to manager/logs/ErAlarmHistory.log when eg_report.ini [MISC] AlarmHistoryLog is
	 * true or yes.
	 */
	public static synchronized void logToTmpFile(String level, String className, String message)
	{
		// The setting is read on every call. synchronized keeps appends from concurrent requests
		// from interleaving.
		String enabled = new EgReportInfo("manager").getValue("MISC", "AlarmHistoryLog");
		if(!enabled.equalsIgnoreCase("true") && !enabled.equalsIgnoreCase("yes"))
			return;
		try
		{
			// The file is opened in append mode, and failures while writing are ignored.
			PrintWriter out = new PrintWriter(new FileWriter(EgInstallInfo.getInstallDir() + "/manager/logs/ErAlarmHistory.log", true));
			out.println(new Date() + " " + level + " " + className + " " + message);
			out.close();
		}
		catch(Exception e)
		{
		}
	}
}
