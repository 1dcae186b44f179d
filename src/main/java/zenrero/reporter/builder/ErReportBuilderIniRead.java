package zenrero.reporter.builder;

import com.eg.EgConfigInfo;
import com.eg.IniFile;

/**
 * The report builder's settings: the ini file manager/config/eg_&lt;name&gt;.ini ("report" reads
 * eg_report.ini).
 */
public class ErReportBuilderIniRead
{
	private IniFile ini;

	public ErReportBuilderIniRead(String name)
	{
		ini = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_" + name + ".ini", false);
	}

	public String getValue(String section, String key)
	{
		// A missing key reads as an empty string, so callers never get null. Values come back with
		// surrounding spaces removed.
		String value = ini.getValue(section, key);
		return value == null ? "" : value.trim();
	}
}
