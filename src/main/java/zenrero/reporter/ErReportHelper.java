package zenrero.reporter;

import com.eg.EgReportInfo;
import com.eg.EgServicesInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Report settings shared by the report beans: eg_report.ini values and the manager's mail
 * settings.
 */
public class ErReportHelper
{
	private static final String MANAGER = "manager";
	private EgReportInfo reportInfo = new EgReportInfo(MANAGER);

	/**
	 * The week-end days of eg_report.ini [section] key (a comma separated list of day names), or
	 * null when the key is not set, so the caller's default applies.
	 */
	public String getExcludeWeekends(String section, String key)
	{
		String days = reportInfo.getValue(section, key);
		// An empty value counts as unset and gives null, so the caller falls back to its own day
		// list.
		return days.length() == 0 ? null : days;
	}

	/**
	 * The timeline of the reporter home page, [MISC] HomeDuration, "1 week" when not set.
	 */
	public String getHomeDuration()
	{
		String duration = reportInfo.getValue("MISC", "HomeDuration");
		return duration.length() == 0 ? "1 week" : duration;
	}

	/**
	 * The MS SQL "maxdop" degree for report queries, [MISC] MaxDop; "" or "0" means none.
	 */
	public String getMaxConfigValue()
	{
		return reportInfo.getValue("MISC", "MaxDop");
	}

	/**
	 * The manager's mail settings of eg_services.ini [MISC_ARGS], as EgServicesInfo reads them.
	 * The sending password stays encrypted as stored (the sender decrypts it) and is present only
	 * when set.
	 */
	public static HashMap getMailSettings()
	{
		EgServicesInfo services = new EgServicesInfo(MANAGER);
		HashMap settings = new HashMap();
		settings.put("MailHost", services.getMailHostAdds());
		settings.put("MailPort", services.getMailHostPort());
		settings.put("MailProtocol", services.getMailHostProtocol());
		settings.put("MailSender", services.getMonitorMailAdds());
		String user = services.getMonitorMailUser();
		// An empty user is stored as null, so readers of the map only need to test for null.
		settings.put("MailUser", (user == null || user.length() == 0) ? null : user);
		String passwd = services.getValue("MISC_ARGS", "MailPasswd");
		// With no password set, the key is left out of the map, not mapped to null or "".
		if(passwd != null && passwd.length() > 0)
			settings.put("MailPasswd", passwd);
		List receiver = services.getMailReceiverValues();
		// The receiver list is read by position: address, password, port, protocol, server. It
		// needs at least five entries, or get throws.
		settings.put("MailReceiver", receiver.get(0));
		settings.put("MailReceiverPasswd", receiver.get(1));
		settings.put("MailRcvPort", receiver.get(2));
		settings.put("MailRcvProtocol", receiver.get(3));
		settings.put("MailRcvServer", receiver.get(4));
		return settings;
	}
}
