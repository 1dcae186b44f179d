package com.eg.apm;

import com.eg.EgInstallInfo;
import com.eg.mgr.org.slf4j.Logger;

/**
 * Paths and names of the APM (BTM) component files. The paths without the install directory in
 * front are relative to it; the java APM source paths are absolute.
 */
public class APMConstants
{
	public static final String apmOffloadFilePath = "/manager/apm/offload/";
	public static final String apmOffloadFilePathTemp = "/manager/apm/offload/temp/";
	public static final String apmTempFoldeName = "/eGBTM";
	public static final String configFileName = "/offload_config.properties";
	public static final String thresholdFileName = "/threshold.properties";
	public static final String btmOtherPropsFileName = "/btm_other.properties";
	public static final String testIniFilePath = "/manager/config/";
	/**
	 * Resolved once, when the class loads, from the install directory at that moment.
	 */
	public static final String javaApmSrcZipFilePath = EgInstallInfo.getInstallDir() + "/manager/apm/eGJavaAPM.zip";
	public static final String javaApmSrcFilePath = EgInstallInfo.getInstallDir() + "/manager/apm/eGJavaAPM";
	public static final String deafultBtmFilePath = EgInstallInfo.getInstallDir() + "/manager/apm/btm";

	/**
	 * One logger named "appflow", shared through this static field.
	 */
	public static final Logger appFlowLogger = new Logger("appflow");
}
