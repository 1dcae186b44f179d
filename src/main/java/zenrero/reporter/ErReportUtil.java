package zenrero.reporter;

import com.eg.EgConfigInfo;
import com.eg.IniFile;

/**
 * The date format the reports show dates in: eg_ui.ini [CURRENT_DATE_FORMAT] selectedDateFormat,
 * MM/dd/yyyy when not set.
 */
public class ErReportUtil
{
	public static String getCurrentDateFormat()
	{
		String format = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_ui.ini", false).getValue("CURRENT_DATE_FORMAT", "selectedDateFormat");
		// Surrounding spaces are trimmed, and a blank or missing value falls back to MM/dd/yyyy.
		return (format == null || format.trim().length() == 0) ? "MM/dd/yyyy" : format.trim();
	}
}
