package com.eg;

/**
 * Subclasses supply customSMSSend. The static fields are shared by every implementation.
 */
abstract public class CustomSmsBase {

	public static String errStr = null;
	public static String filteredSMS = null;
	public static String language = null;

	// This method is the custom implementation of SMS sending method.
	abstract public boolean customSMSSend(String number, String sms);

}
