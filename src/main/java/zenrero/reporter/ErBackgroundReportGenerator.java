package zenrero.reporter;

import com.eg.EgMappingInfo;

/**
 * Texts of background (scheduled) report generation in the user's language.
 */
public class ErBackgroundReportGenerator
{
	/**
	 * The message that the report is being generated in the background, in the language of the
	 * user, with the report's name put in quote marks (quote).
	 */
	public String getlangsupportedString(String reportName, String quote, String userId)
	{
		ErUserDataLite user = new ErUserDataLite(userId, false);
		String text = new EgMappingInfo(user.getLanguage()).getTextDescription("Background report");
		// A missing or empty translation falls back to the English text, so the message never
		// starts with a blank.
		if(text == null || text.length() == 0)
			text = "Background report";
		return text + " " + quote + reportName + quote;
	}
}
