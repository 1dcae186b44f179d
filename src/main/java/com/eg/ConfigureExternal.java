/*
 * Records one remote host in the external-agents ini file. The single argument may be an IPv4
 * address, an IPv6 address or a host name, and main derives the other half of the name/address
 * pair. It then clears the Eg_External_Agents and Eg_Remote_Agents sections and writes one entry
 * to each, keyed by host name, with the value "address,hostname".
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ConfigureExternal {
	
	public static void main(String[] args) {
        // With no argument, nothing is written.
        if(args == null || args.length < 1) {
			return;
		}
        String remoteHostID = args[0];
        String hostName = null;
        String ipAddr = null;
        if(isIpAddress(remoteHostID)){
			ipAddr = remoteHostID;
        	hostName = remoteHostID;
        }else if(IPV6Helper.validateIPV6(remoteHostID)){
        	ipAddr = remoteHostID;
        	hostName = getHostName(remoteHostID);
        	// If the looked-up name is itself an IPv6 address, the first line of output from the
        	// local hostname command is used instead.
        	if(IPV6Helper.validateIPV6(hostName)){
	        	ArrayList output = new ArrayList();
				EgUtilities utils = EgUtilities.createInstance();
				if(utils != null){
					output = utils.getCommandOutputLines("hostname");
				}
				if(output != null && output.size()>0){
					hostName = (String)output.get(0);
				}
        	}
        }else{
        	hostName = remoteHostID;
        	ipAddr = getIpAddress(remoteHostID);
        	
        }
		String extFile = new EgConfigInfo().getExtFile();
		IniFile iniFile = new IniFile(extFile, true);
		iniFile.deleteSubject("Eg_External_Agents");
		// Names of 32 or more characters are cut to their first 31, so a 40-character name keeps
		// 31.
		if(hostName != null && hostName.length()>=32) {
			hostName = hostName.substring(0, 31);
		}
		iniFile.setValue("Eg_External_Agents", hostName, ipAddr+","+hostName);
		iniFile.deleteSubject("Eg_Remote_Agents");
		iniFile.setValue("Eg_Remote_Agents", hostName, ipAddr+","+hostName);
		iniFile.saveFile();
		iniFile = null;
	}
	
	public static boolean isIpAddress(String id){
		StringTokenizer st = new StringTokenizer(id, ".");
		if(st.countTokens() != 4){
			return false;
		}else{
			int iList = st.countTokens();
			for(int i=0;i<iList;i++){
				try{
					int addr = Integer.parseInt(st.nextToken());
					if( addr > 255 || addr < 0){
						return false;
					}
				}catch(Exception e){
					return false;
				}
			}
		}
		return true;
	}
	
	private static String getHostName(String ipAddress){
		return EgInstallInfo.getHostName(ipAddress);
	}

	/**
	 * On a failed lookup, the host name itself is returned as the address.
	 */
	private static String getIpAddress(String hostName) {
		String ipStr = hostName;
		try{
			InetAddress ia = InetAddress.getByName(hostName);
			ipStr = ia.getHostAddress();
		}catch(Exception e){
			ipStr = hostName;
		}
		return ipStr;
	}

}
