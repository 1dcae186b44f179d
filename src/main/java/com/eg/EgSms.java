package com.eg;

import com.zenrero.ini.IniUI;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends alert SMS. With [MISC_ARGS] CustomSMS on, the CustomClass (a CustomSmsBase) sends it,
 * in the manager's default language (eg_ui.ini [DEFAULT_LANGUAGE] defaultLanguage). Otherwise
 * the SMS gateway of [SMS_SETTINGS] is called over HTTP: its SMSHttpUrl (or Air2WebUrl) with the
 * number and text added as the parameters named by $ToNumber and $Message. With
 * SplitLongSMS on, a text longer than SMSLength goes as several SMS.
 */
public class EgSms {
	private static final String entity = "EgSms";

	private static boolean isCustomSms(EgServicesInfo services) {
		String custom = services.getValue("MISC_ARGS", "CustomSMS");
		// Only true, yes or y, in any case, turn the custom sender on. A missing value leaves it
		// off.
		return custom != null && (custom.equalsIgnoreCase("true") || custom.equalsIgnoreCase("yes") || custom.equalsIgnoreCase("y"));
	}

	/** True when a custom SMS class or an SMS gateway url is set. */
	public static boolean checkSettings() {
		EgServicesInfo si = new EgServicesInfo("manager");
		if (isCustomSms(si)) {
			String cls = si.getValue("MISC_ARGS", "CustomClass");
			return cls != null && cls.trim().length() > 0;
		}
		String url = si.getAir2WebUrl();
		return url != null && url.trim().length() > 0;
	}

	/** Sends text to number; false when any part was not sent. */
	public static boolean send(String number, String text) {
		EgServicesInfo si = new EgServicesInfo("manager");
		EgConfigInfo conf = new EgConfigInfo("manager");
		boolean sent = true;
		try {
			if (isCustomSms(si)) {
				// The language is a static field shared by every CustomSmsBase, so it is set
				// before the sender is created.
				CustomSmsBase.language = IniUI.getInstance().getDefaultLanguage();
				String cls = si.getValue("MISC_ARGS", "CustomClass").trim();
				// The class must extend CustomSmsBase and have a no-argument constructor.
				// Otherwise this throws and send returns false.
				CustomSmsBase sender = (CustomSmsBase) Class.forName(cls).getDeclaredConstructor().newInstance();
				sent = sender.customSMSSend(number, text);
			} else {
				int length = (int) si.getSMSLength();
				String rest = text;
				// The do-while sends at least one request, even for empty text. With SMSLength 160
				// and a 350-character text, the parts are 160, 160 and 30 characters long.
				do {
					String part = rest;
					if (si.getSplitLongSMS() && rest.length() > length) {
						part = rest.substring(0, length);
					}
					rest = rest.substring(part.length());
					// Later parts are still sent after a failed one. The result is false if any
					// part failed.
					sent &= sendOverHttp(si, number, part);
				} while (rest.length() > 0);
			}
		} catch (Exception e) {
			conf.logToErrorFile(entity, "SMS to " + number + " failed: " + e);
			return false;
		}
		// A failure is always logged. A success is logged only when SMS audit logs are on.
		if (si.getSMSAuditLogs() || !sent)
			conf.logToErrorFile(sent ? "INFO" : "ERROR", entity, "SMS to " + number + (sent ? " sent" : " not sent") + ": " + text);
		return sent;
	}

	private static boolean sendOverHttp(EgServicesInfo si, String number, String text) throws Exception {
		String url = si.getAir2WebUrl().trim();
		String toKey = si.getToKey();
		String msgKey = si.getMessageKey();
		// & is used when the url already has a query. Missing parameter names default to "to" and
		// "message".
		url = url + (url.indexOf('?') < 0 ? "?" : "&")
				+ (toKey == null || toKey.length() == 0 ? "to" : toKey.trim()) + "=" + URLEncoder.encode(number, "UTF-8") + "&"
				+ (msgKey == null || msgKey.length() == 0 ? "message" : msgKey.trim()) + "=" + URLEncoder.encode(text, "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(30000);
		con.setReadTimeout(30000);
		int code = con.getResponseCode();
		con.disconnect();
		// Only 200 counts as sent. Any other code returns false, even another 2xx.
		return code == HttpURLConnection.HTTP_OK;
	}
}
