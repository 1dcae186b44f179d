package com.zenrero.ini;

import com.eg.EgInstallInfo;
import com.eg.IniFile;

/**
 * The manager's user-interface settings, manager/config/eg_ui.ini, read through one shared
 * IniFile.
 */
public class IniUI extends IniFile
{
	/**
	 * Created on the first call to getInstance and then shared by every caller, so all readers of
	 * eg_ui.ini go through the same IniFile.
	 */
	private static IniUI instance = null;

	private IniUI()
	{
		super( EgInstallInfo.getInstallDir() + "/manager/config/eg_ui.ini" );
	}

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot each build
	 * their own IniUI.
	 */
	public static synchronized IniUI getInstance()
	{
		if( instance == null )
			instance = new IniUI();
		return instance;
	}

	/** [DEFAULT_LANGUAGE] defaultLanguage, en_US when not set. */
	public String getDefaultLanguage()
	{
		return valueOr( "DEFAULT_LANGUAGE", "defaultLanguage", "en_US" );
	}

	/** [DEFAULT_LANGUAGE] fontName: the font for languages other than en_US; verdana when not set. */
	public String getFontName()
	{
		return valueOr( "DEFAULT_LANGUAGE", "fontName", "verdana" );
	}

	/** [STATE_DISPLAY_LABELS] the label shown for a state; the state itself when not set. */
	public String getStateDisplayLabel( String state )
	{
		return valueOr( "STATE_DISPLAY_LABELS", state, state );
	}

	/** [MEASURE_LOOKUP] the text shown for a measure value; "" when not set. */
	public String getMeasureLookup( String value )
	{
		return valueOr( "MEASURE_LOOKUP", value, "" );
	}

	/** [DISPLAY_SETTINGS] displayNegatives: true or yes shows negative measure values. */
	public boolean displayNegatives()
	{
		String v = valueOr( "DISPLAY_SETTINGS", "displayNegatives", "false" );
		return v.equalsIgnoreCase( "true" ) || v.equalsIgnoreCase( "yes" );
	}

	/**
	 * Returns dflt when variable is null or the stored value is absent or blank. Any other value
	 * comes back trimmed, so "  fr_FR " gives "fr_FR".
	 */
	private String valueOr( String subject, String variable, String dflt )
	{
		if( variable == null )
			return dflt;
		String v = getValue( subject, variable );
		if( v == null || v.trim().length() == 0 )
			return dflt;
		return v.trim();
	}
}
