package com.eg.apm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared helpers of the APM (BTM) code: its log.
 */
public class APMUtils
{
	/**
	 * Log named "apm", shared by the APM code through this one static field.
	 */
	public static final Logger apmLogger = LoggerFactory.getLogger("apm");
}
