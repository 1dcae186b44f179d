package com.eg;

/**
 * This class defines all constants used during config file manipulation.
 */
public class EgConfigConstants
{
	/**
	 * Separator between the two different parts of a line
	 */
	public static final String CONFIG_INFO_SEPARATOR = ":";

	/**
	 * The separator used in file system.
	 */
	public static final String FILE_SEPARATOR = java.lang.System.getProperties().
		getProperty("file.separator");

	/**
	 * Label used to represent config info removed from the existing configuration
	 */
	public static final String CF_REMOVED = "##R##";
		
	/**
	 * Label used to represent empty config/config info 
	 */
	public static final String CF_EMPTY = "##E##";

	/**
	 * Label used to represent empty config/config info, along with a ':'
	 */
	public static final String CF_EMPTY_WITH_COLON = "::E::";

	/**
	 * Label used to represent 'Yes' config info
	 */
	public static final String CF_YES = "##Y##";
		
	/**
	 * Label used to represent 'No' config info
	 */
	public static final String CF_NO = "##N##";
		
	/**
	 * Label used to represent 'N/A' config info
	 */
	public static final String CF_NOT_APPLICABLE = "##NA##";

	/**
	 * Label used to represent 'N/A' config info, along with a ':'
	 */
	public static final String CF_NOT_APPLICABLE_WITH_COLON = "::NA::";

	/**
	 * Label used to represent tags, attributes etc in the config xml.
	 */
	public static final String TAG_SEPARATOR = ">";
		
	/**
	 * Label used to separate multiple attributes found for a single tag in the config xml.
	 */
	public static final String ATTRIBUTE_VALUE_SEPARATOR = ",";
		
	/**
	 * Label used to represent attribute information in the config XML.
	 */
	public static final String ATTRIBUTE_INFO_LABEL = TAG_SEPARATOR +
		"{attribute-node}";
		
	/**
	 * Label used to represent text information in the config XML.
	 */
	public static final String TEXTNODE_INFO_LABEL = TAG_SEPARATOR + 
		"{text-node}";

	// Constants used for user specific, Application specific settings

	/**
	 * String part of the DASHBOARD_SETTING element in the Properties (user/application
	 * settings) file. 
	 * Dashboard settings cover the settings on the main dashboards in the eG Admin.
	 */
	public static final String DASHBOARD_SETTING = "0";

	/**
	 * String part of the USER_COMMON_SETTING element in the Properties (user/application
	 * settings) file. 
	 * User specific common settings cover the settings that apply to all elements in 
	 * the eG Admin.
	 */
	public static final String USER_COMMON_SETTING = "1";

	/**
	 * Boolean value indicating whether the OS has to be shown as part of the layout.
	 */
	public static final String OS_NAME = "0";

	/**
	 * Boolean value indicating whether the OS version has to be shown as part of the layout.
	 */
	public static final String OS_VERSION = "1";

	/**
	 * Numeric (top-N) value indicating the number of elements to show in a bar graph.
	 */
	public static final String SHOW_TOP = "2";

	/**
	 * Boolean value (true/false) indicating whether changes in availability have to be
	 * shown or not.
	 */
	public static final String AVAILABILITY_STATUS = "3";

	/**
	 * day-wise distribution of changes
	 */
	public static final String DAYWISE_CHANGE_DISTRIBUTION = "4";
	
	/**
	 * Duration of name changes
	 */
	public static final String NAME_CHANGE_DURATION = "5";
	
	/**
	 * Duration of configuration changes
	 */
	public static final String TYPE_CHANGE_DURATION = "6";
	
	/**
	 * Service/OS type
	 */
	public static final String SERVICE_STATUS_OS_NAME = "7";
	
	/**
	 * Bar color
	 */
	public static final String BAR_COLOR = "8";

	/**
	* Home page of the Admin(Admin/Monitor/Report)
	*/
	public static final String HOME_PAGE = "9";

	/**
	* Tree view, either by component type or by server name
	*/
	public static final String VIEW_BY = "10";


    /**
     * Prints the platform file separator read by FILE_SEPARATOR. That constant is captured once,
     * when the class initialises, from the "file.separator" system property, so a later change to
     * that property is not seen here. The settings keys above reuse the same small strings across
     * groups; for example, DASHBOARD_SETTING and OS_NAME are both "0", so a value alone does not
     * identify which constant produced it.
     */
    public static void main(String[] args)
    {
        // The output is "/" on Unix-like systems and "\" on Windows.
        System.out.println(FILE_SEPARATOR);
    }

}
