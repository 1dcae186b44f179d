package zenrero.reporter;

import com.zenrero.User;
import com.zenrero.UserRegistry;
import com.zenrero.ini.IniUI;

/**
 * The little of a user that a report header needs: the language its texts are shown in.
 */
public class ErUserDataLite
{
	private User usr;

	public ErUserDataLite(String userId, boolean reload)
	{
		if(userId != null)
			usr = UserRegistry.getInstance().getUserByName(userId);
	}

	/** The user's language, else the manager's default language. */
	public String getLanguage()
	{
		String lang = usr == null ? null : usr.getLanguage();
		// A blank language, or the stored text "NULL" in any case, counts as unset and falls back
		// to the manager default.
		if(lang == null || lang.length() == 0 || lang.equalsIgnoreCase("NULL"))
			lang = IniUI.getInstance().getDefaultLanguage();
		return lang;
	}
}
