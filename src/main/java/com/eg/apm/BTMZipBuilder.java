package com.eg.apm;

import com.eg.EgApmGuidInfo;
import com.eg.EgInstallInfo;
import com.eg.IniFile;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * This is a util class to create zip for java apm components
 */

public class BTMZipBuilder {
	private String loggerDispStr = " [BTMZipBuilder] ";
	// guid info object for super mgr and avoid no of times obj creation
	EgApmGuidInfo guidInfo = new EgApmGuidInfo("manager", false);
	// lock object for synchronized block
	private static final String syncString = new String("btmZip");

	/**
	 * Stays "" until a zip is fully built. deleteZip does nothing while it is empty.
	 */
	private String resultOfZipFileName = "";

	/**
	 * constructor
	 * 
	 */
	public BTMZipBuilder() {

	}

	/**
	 * main method to copy java components to specified path and update required
	 * properties
	 * 
	 * @param zipDetails
	 */
	public void zipBuilder(String[] zipDetails) {
		// Exactly nine fields are expected, in this order: platform, manager name, manager port,
		// agent IP, monitor mode, app, tier, agent host, server name. Any other length is only
		// logged, so no zip is built and the name is left unchanged.
		if (zipDetails.length == 9) {
			String platformIdentifier = "";
			String managerName = "";
			String managerPort = "";
			String agentIP = "";
			String monitorMode = "";
			String appName = "";
			String tierName = "";
			String agentHost = "";
			String serverName = "";

			platformIdentifier = zipDetails[0];
			managerName = zipDetails[1];
			managerPort = zipDetails[2];
			agentIP = zipDetails[3];
			monitorMode = zipDetails[4];
			appName = zipDetails[5];
			tierName = zipDetails[6];
			agentHost = zipDetails[7];
			serverName = zipDetails[8];

			// dynamic zipFileName
			if (platformIdentifier.equalsIgnoreCase("java"))
				platformIdentifier = "java";
			else if (platformIdentifier.equalsIgnoreCase("nodejs"))
				platformIdentifier = "nodejs";

			/**
			 * To produce a zip name as follows "javaagent_<appNameTiername>_<managerName>_<managerPort>" example for
			 * above case : javaagent_MyApp_MyTier_MyManager_60000
			 */
			StringBuilder outFileName = new StringBuilder();
			// The whole name is lowercased afterwards. For the values in main this gives
			// "javaagent_myapp_mytier_mymanager2_7077.zip". An app or tier that is blank is left
			// out together with its underscore.
			outFileName.append(platformIdentifier).append("agent");
			outFileName.append("_");
			// if both appname and tiername exists, both will be added in zipName
			if (appName.length() > 0 && tierName.length() > 0) {
				outFileName.append(appName);
				outFileName.append("_");
				outFileName.append(tierName);
				outFileName.append("_");
			}
			// if only tiername is present
			else if (appName.length() <= 0 && tierName.length() > 0) {
				outFileName.append(tierName);
				outFileName.append("_");
			}
			// if only appname is present
			else if (appName.length() > 0 && tierName.length() <= 0) {
				outFileName.append(appName);
				outFileName.append("_");
			}
			outFileName.append(managerName);
			outFileName.append("_");
			outFileName.append(managerPort);
			outFileName = new StringBuilder(outFileName.toString().toLowerCase());

			String dynamicSubZipFileName = "";
			dynamicSubZipFileName = managerName + "_" + managerPort;
			String jsonRequestPath = EgInstallInfo.getInstallDir() + APMConstants.apmOffloadFilePathTemp
					+ dynamicSubZipFileName + "_ManagerTempBTM###";
			String masterPath = EgInstallInfo.getInstallDir() + APMConstants.apmOffloadFilePath;
			// block the start of zip generation process

			synchronized (syncString) {
				// The lock is static, so only one build at a time, across all instances, unzips
				// the shared source and uses the temp folders.
				try {
					APMFileOperations fo = new APMFileOperations();
					// extract the java apm source zip into master folder
					fo.unZip(APMConstants.javaApmSrcZipFilePath, APMConstants.javaApmSrcFilePath);
					// The source is extracted first and only then checked. If it is missing, the
					// default BTM path is copied instead.
					String srcCompPath = APMConstants.javaApmSrcFilePath;
					// check validity of master folder (src java component path) and copy jar files
					if (!fo.isExists(srcCompPath)) {
						// if master folder is not available, fall back to the default btm path
						APMUtils.apmLogger.error(loggerDispStr
								+ " {} is empty. Unable to create ZIP for BTM components in " + srcCompPath);
						srcCompPath = APMConstants.deafultBtmFilePath;
						APMUtils.apmLogger.error(loggerDispStr + " Using {} for btm zip creation " + srcCompPath);
					}

					// create directory
					fo.createDirectory(jsonRequestPath);
					String destCompPath = jsonRequestPath + APMConstants.apmTempFoldeName;
					String destZipPath = masterPath + outFileName + ".zip";
					// to remove old jar files
					fo.deleteDirectory(destCompPath);
					fo.deleteFile(destZipPath);
					// to copy jar to temp folder
					File srcCompJar = new File(srcCompPath);
					File destCompJar = new File(destCompPath);
					fo.copyDirectory(srcCompJar, destCompJar);
					// to create property files if it is not available
					fo.createFile(destCompPath + APMConstants.configFileName);
					fo.createFile(destCompPath + APMConstants.thresholdFileName);
					// to update custom properties for configuration
					updateOffloadConfigPropertyFile(destCompPath + APMConstants.configFileName, zipDetails);
					updateBtmOtherPropertyFile(destCompPath + APMConstants.btmOtherPropsFileName);
					//performing dos2unix conversion for sh files
					fo.dos2unix(destCompPath+"/eG_Java_BTM_DynamicAttach.sh");

					// to zip this directory
					fo.zipDirectory(destCompJar, destZipPath);
					// delete folder
					fo.deleteDirectory(jsonRequestPath);
					// assign zip name
					this.resultOfZipFileName = outFileName + ".zip";
					APMUtils.apmLogger.debug(loggerDispStr + " BTM Jar Directory location :" + destZipPath);
				} catch (Exception e) {
					// On failure the temp folder is kept and the zip name is not updated.
					APMUtils.apmLogger.error(loggerDispStr + " Exception while storing config details for :"
							+ dynamicSubZipFileName, e);
				}
			}
		} else {
			APMUtils.apmLogger.error(loggerDispStr + " Given values {} not enough for processing ZipBuilder "
					+ zipDetails);
		}
	}

	/**
	 * to get the name of the zip file
	 * 
	 * @return
	 */
	public String getZipFileName() {
		// Returns "" if no build has succeeded yet.
		return resultOfZipFileName;
	}
	/**
	 * delete the zip file for worker agent
	 */
	public void deleteZip() {
		if(this.resultOfZipFileName != null && this.resultOfZipFileName.length() > 0 ) {
			String filePath = EgInstallInfo.getInstallDir() + APMConstants.apmOffloadFilePath + this.resultOfZipFileName;
			
			try {
				APMFileOperations fo = new APMFileOperations();
				fo.deleteFile(filePath);
				
			} catch (Exception e) {
				APMUtils.apmLogger.error(loggerDispStr + " Exception while deleting zipFile " + filePath, e);
				
			}
		}
	}

	/**
	 * method to update loader logic property for starting BTM Loader
	 * 
	 * @param propertyFileFullPath
	 */
	private void updateBtmOtherPropertyFile(String propertyFileFullPath) {
		try {
			PropertiesConfiguration config = new PropertiesConfiguration(propertyFileFullPath);
			// Designated_Agent IP address is fixed to localhost
			String designatedAgentIP = "localhost";
			// Fixed values that do not depend on zipDetails.
			String designatedAgentPort = "13931";
			//Updating Designated Agent host and port number
			config.setProperty("BTM_Port", designatedAgentPort);
			config.setProperty("Designated_Agent", designatedAgentIP);
			config.save();
			APMUtils.apmLogger
					.debug(loggerDispStr + "Agent Designated_Agent Ip address for btmOther.props file : " + designatedAgentIP);
			APMUtils.apmLogger.debug(loggerDispStr + config.getFileName() + " -  updated Successfully!!");
		} catch (Exception e) {
			APMUtils.apmLogger.error(loggerDispStr + " Exception Occurred while updating btmOther.props ", e);
		}
	}
	/**
	 * update config property with manager and agent details
	 * 
	 * @param propertyFileFullPath
	 * @param zipDetails
	 */
	private void updateOffloadConfigPropertyFile(String propertyFileFullPath, String[] zipDetails) {
		try {
			String platformIdentifier = "";
			String managerName = "";
			String managerPort = "";
			String agentIP = "";
			String monitorMode = "";
			String appName = "";
			String tierName = "";
			String agentHost = "";
			String serverName = "";

			// The index order must match the one in zipBuilder.
			platformIdentifier = zipDetails[0];
			managerName = zipDetails[1];
			managerPort = zipDetails[2];
			agentIP = zipDetails[3];
			monitorMode = zipDetails[4];
			appName = zipDetails[5];
			tierName = zipDetails[6];
			agentHost = zipDetails[7];
			serverName = zipDetails[8];

			PropertiesConfiguration config = new PropertiesConfiguration(propertyFileFullPath);
			IniFile iniFile;
			String testIniFileName = "eg_tests.ini";
			String testIniPath = EgInstallInfo.getInstallDir() + APMConstants.testIniFilePath;
			APMUtils.apmLogger.debug(loggerDispStr + " eg_tests ini file location :" + testIniPath + testIniFileName);
			iniFile = new IniFile(testIniPath + testIniFileName);
			String agentServerPort = iniFile.getValue("AGENT_SOCKET_SETTINGS", "AgentServerSocketPortNo");
			// A blank agent port falls back to 13700, and a blank port order falls back to the
			// ten-port list below.
			if (agentServerPort == null || (agentServerPort.length() <= 0))
				agentServerPort = "13700";
			String agentSocketTimeout = iniFile.getValue("AGENT_SOCKET_SETTINGS", "AgentServerSocketTimeout");
			String agentSocketPortOrder = iniFile.getValue("AGENT_SOCKET_SETTINGS", "AgentServerSocketPortOrder");
			// if SocketPortOrder is null then give default value
			if (agentSocketPortOrder == null || agentSocketPortOrder.length() <= 0) {
				agentSocketPortOrder = "11700,12700,13700,14700,15700,16700,17700,18700,19700,20700";
			}

			String agent_IP = agentIP;
			String default_AGENT_IP = "127.0.0.1";

			// For example "[MyManager2:7077]".
			String nodeId = "[" + managerName + ":" + managerPort + "]";
			String separator = "^";
			// super mgr guid information to be set for Java infra server flow
			String guidVariable = serverName + separator + agentHost + separator + managerName
					+ separator + managerPort;
			String defaultGuid = "";
			// refresh guid info before reading the guid
			guidInfo.checkForUpdate();

			String guidArr = guidInfo.readJvmGUID(guidVariable);
			APMUtils.apmLogger.debug(loggerDispStr + " Guid for variable {} :- {}", guidVariable, guidArr);
			// With no stored GUID, COMPONENT_GUID ends up equal to NODE_ID.
			guidArr = (guidArr == null || guidArr.length() <= 0) ? nodeId : guidArr;
			// agent-based monitoring uses the local agent
			if (monitorMode.equalsIgnoreCase("Agent-based"))
				agent_IP = default_AGENT_IP;
			// An Agent-based mode always writes 127.0.0.1. Otherwise the given IP is trimmed, and
			// a blank value or "localhost" becomes 127.0.0.1.
			String defaultAgentIp = (agent_IP != null && agent_IP.length() > 0) ? agent_IP : default_AGENT_IP;
			defaultAgentIp = defaultAgentIp.trim();
			// replace localhost with 127.0.0.1
			if(defaultAgentIp.equalsIgnoreCase("localhost"))
				defaultAgentIp = default_AGENT_IP;
			//set all values agentip, agentport, guid,nodeid
			config.setProperty("AGENT_IP", defaultAgentIp);
			config.setProperty("AGENT_PORT", agentServerPort);
			config.setProperty("AGENT_PORT_ORDER", agentSocketPortOrder);
			config.setProperty("AGENT_SOCKET_TIMEOUT", agentSocketTimeout);
			config.setProperty("COMPONENT_GUID", guidArr);
			config.setProperty("NODE_ID", nodeId);

			//update Application and tier name in property files if available
			String applicationName = (appName != null && appName.length() > 0) ? appName : "MyApp";
			String tier_Name = (tierName != null && tierName.length() > 0) ? tierName : "MyTier";
			// ADD APP AND TIER DETAILS IN CONFIG.PROPS FILE

			config.setProperty("APPLICATION_NAME", applicationName);
			config.setProperty("TIER_NAME", tier_Name);

			// default Values updated
			config.setProperty("AUTO_NAMING", "true");
			config.setProperty("WRITE_CONFIG_IN_DISK", "true");

			// config property saved
			config.save();
			APMUtils.apmLogger
					.debug(loggerDispStr + config.getFileName() + " -  updated Successfully!!" + config.toString());
		} catch (Exception e) {
			// The error is only logged. zipBuilder still zips whatever the file holds at this
			// point.
			APMUtils.apmLogger.error(loggerDispStr + " Exception Occurred while updating Config.props ", e);
		}
	}

	/**
	 * Sample run with all nine fields. It produces "javaagent_myapp_mytier_mymanager2_7077.zip".
	 */
	public static void main(String args[]) {
		BTMZipBuilder b = new BTMZipBuilder();
		String[] zipDetails = new String[9];
		zipDetails[0] = "JAVA";
		zipDetails[1] = "MyManager2";
		zipDetails[2] = "7077";
		zipDetails[3] = "192.168.8.94";
		zipDetails[4] = "Agent-based";
		zipDetails[5] = "MyApp";
		zipDetails[6] = "MyTier";
		zipDetails[7] = "192.168.8.94";
		zipDetails[8] = "Tomcat_server";
		b.zipBuilder(zipDetails);
	}
}
