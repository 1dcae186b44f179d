package com.eg;

/**
 * Static defaults and selector values for desktop agent lists.
 */
public class DesktopConstants{
	
/**
 * Selects only the desktop names (host names) from the desktop agent list.
 */	
	public static final short DA_ONLY_NAME = 0;	

/**
 * Selects all desktop information from the desktop agent list.
 */		
	public static final short DA_ALL_INFO = 1;

/**
 * Default test frequency for checking desktop connectivity.
 */		
	public static final long DA_DEFAULT_TEST_FREQUENCY=300;


	
/**
 * Default number of test frequency intervals.
 */		
	public static final int DA_DEFAULT_NO_OF_TIMES_TEST_FREQUENCY=2;

/**
 * Default setting for automatically accepting newly registered desktops.
 */		
	public static final String DEFAULT_AUTO_ALLOW_REGISTERED_DESKTOP = "Yes";
	
	
	
	/**
	 * Everything here is static; the constructor and main do nothing.
	 */
	public DesktopConstants (){
	}
	
	public static void main(String[] args){
		
	}
}
