package zenrero.reporter;

import com.eg.EgConfigInfo;
import com.eg.EgCrypt;
import com.eg.EgReportInfo;
import com.eg.IniFile;

import java.util.HashMap;

/**
 * Report settings shared by the report beans: eg_report.ini values and the manager's mail
 * settings from eg_services.ini [MISC_ARGS].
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
		if(days == null || days.length() == 0)
			return null;
		return days;
	}

	/**
	 * The timeline of the reporter home page, [MISC] HomeDuration, "1 week" when not set.
	 */
	public String getHomeDuration()
	{
		String duration = reportInfo.getValue("MISC", "HomeDuration");
		if(duration == null || duration.length() == 0)
			duration = "1 week";
		return duration;
	}

	/**
	 * The MS SQL "maxdop" degree for report queries, [MISC] MaxDop; "" or "0" means none.
	 */
	public String getMaxConfigValue()
	{
		return reportInfo.getValue("MISC", "MaxDop");
	}

	/**
	 * The manager's mail settings, read from eg_services.ini [MISC_ARGS] on every call. The
	 * sending password stays encrypted as stored (the sender decrypts it) and is present only
	 * when set; the receiving password is decrypted here, as EgServicesInfo does.
	 */
	public static HashMap getMailSettings()
	{
		IniFile services = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile, false);
		String section = "MISC_ARGS";
		HashMap settings = new HashMap();
		settings.put("MailHost", services.getValue(section, "MailHost"));
		String port = services.getValue(section, "MailPort");
		settings.put("MailPort", (port == null || port.length() == 0) ? "25" : port);
		String protocol = services.getValue(section, "MailHostProtocol");
		settings.put("MailProtocol", (protocol == null || protocol.length() == 0) ? "SMTP" : protocol);
		settings.put("MailSender", services.getValue(section, "MailSender"));
		String user = services.getValue(section, "MailUser");
		settings.put("MailUser", (user == null || user.length() == 0) ? null : user);
		String passwd = services.getValue(section, "MailPasswd");
		if(passwd != null && passwd.length() > 0)
			settings.put("MailPasswd", passwd);
		settings.put("MailReceiver", services.getValue(section, "MailReceiver"));
		String rcvPasswd = services.getValue(section, "MailReceiverPasswd");
		settings.put("MailReceiverPasswd", (rcvPasswd == null || rcvPasswd.length() == 0) ? rcvPasswd : EgCrypt.decrypt(rcvPasswd));
		settings.put("MailRcvPort", services.getValue(section, "MailRcvPort"));
		settings.put("MailRcvProtocol", services.getValue(section, "MailRcvProtocol"));
		settings.put("MailRcvServer", services.getValue(section, "MailRcvServer"));
		return settings;
	}
}
