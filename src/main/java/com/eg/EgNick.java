/*
 * Command-line tool for the agent nickname, which is stored under key Nick in section NICKNAME of
 * agent/config/eg_nick.ini. "-set name" writes it, "-get" prints it, and "-setMgrNick y|n" turns
 * manager nickname use on or off. An optional "-dir path" as third and fourth argument sets the
 * install directory first.
 */
package com.eg;

public class EgNick {

	/**
	 * Static and overwritten by every constructor, so all instances use the path chosen most
	 * recently.
	 */
	public static String nickFile = "";
	public static String nickSection = "NICKNAME";
	
	public IniFile nickFilePtr = null;
	
	public static void main(String[] args) {

		EgNick obj = null;
	
		// Without arguments the tool does nothing.
		if ( (args == null) || (args.length <= 0) ) {	
			return;
		}
		
		if (args[0].equalsIgnoreCase("-set")) {
			obj = new EgNick(args);
			// "-set" needs the nickname in args[1]; without it, the array access throws.
			obj.setNick(args[1]);
		}
		else if (args[0].equalsIgnoreCase("-get")) {
			obj = new EgNick(args);
			System.out.println("Nickname for this agent is: "+obj.getNick());
		}
		else if (args[0].equalsIgnoreCase("-setMgrNick")) {
			// Any value starting with y or Y turns nicknames on; every other value turns them off.
			if(args[1].startsWith("y") || args[1].startsWith("Y"))
				obj = new EgNick(args, true);
			else
				obj = new EgNick(args, false);
		}
	}
	
		
	public EgNick() {
		nickFile = EgInstallInfo.getInstallDir()+"/agent/config/eg_nick.ini";
		nickFilePtr = new IniFile(nickFile);
	} 
	 
	public EgNick(String[] args, boolean turnOn) {
		if (args != null) {
	        // When args[2] is "-dir", args[3] must be present.
	        if (args.length > 2 && args[2].equalsIgnoreCase("-dir")){
	                EgInstallInfo.setInstallDir(args[3]);
	        }
		}
		setUpMgrForNick(turnOn);
	}

	public EgNick(String[] args) {
        if (args != null && args.length > 2 && args[2].equalsIgnoreCase("-dir")){
                EgInstallInfo.setInstallDir(args[3]);
                nickFile = args[3]+"/agent/config/eg_nick.ini";
        }
		else {
			nickFile = EgInstallInfo.getInstallDir()+"/agent/config/eg_nick.ini";
		}
		nickFilePtr = new IniFile(nickFile);
	}

	public String getNick() {
		return (nickFilePtr.getValue(nickSection,"Nick"));
	}

	public void setNick(String nickName) {
		// The file is opened with the true flag for writing, then reopened plainly after saving,
		// so a later getNick reads the saved content.
		nickFilePtr = new IniFile(nickFile, true);
		nickFilePtr.setValue(nickSection, "Nick", nickName);
		nickFilePtr.saveFile();
		nickFilePtr = new IniFile(nickFile);
	}
	
	/**
	 * The same three manager configurations are switched together: specs, services and agents all
	 * get the on methods, or all get the off methods.
	 */
	public static void setUpMgrForNick(boolean turnOn){
		EgSpecsInfo2 specs = new EgSpecsInfo2("manager");
		EgServicesInfo serv = new EgServicesInfo("manager");
		EgAgentInfo agents = new EgAgentInfo("manager");
		if(turnOn){
			specs.useNicks();
			specs = null;
			serv.setNick();
			serv = null;
			agents.setNick();
			agents = null;
			return;
		}
		specs.dontUseNicks();
		specs = null;
		serv.unsetNick();
		serv = null;
		agents.unsetNick();
		agents = null;
		return;
		
	}
	
}
