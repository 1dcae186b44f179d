/*
 * Interactive console tool that reads a new manager hostname or IP and a port from standard input,
 * applies them through EgResetManager, rewrites the mail URL in the manager services file, and can
 * also update the database settings. Control runs from main into execute, which asks for each
 * value in turn. getManagerPort must run before the port prompt because it sets sslFlag as a side
 * effect. servicesIni reads the old and s_newMgrAddress fields that execute fills in. Declining
 * any yes/no prompt, or just pressing Enter, ends the process at that point.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**************
 * this utility will help us to change manager settings. like change manager ip etc.
 */


public class EgManagerSetup {

	/**
	 * Current manager address from EgResetManager; servicesIni compares the URL host against it,
	 * so it must be set before that call.
	 */
	String old;

	String s_newMgrIP = "";

	EgConfigInfo configInfo = new EgConfigInfo();

	/**
	 * Stays empty when the old address is an IP, in which case execute copies the new IP into it.
	 */
	String s_newMgrAddress = "";

	String start_managerFile = EgConfigInfo.optZenrero + "/bin/start_manager";

	/**
	 * Set to true by getManagerPort when the start script has an SSL line whose value is not "0";
	 * nothing here resets it.
	 */
	boolean sslFlag = false;

	String newPort = null;

	/**
	 * Null when the start script is missing, so any entered port then counts as different from it.
	 */
	String oldPort = null;

	public static void main(String args[]) {
		try {
			new EgManagerSetup().execute();

		} catch (Exception e) {
			System.out.println("The exception e is " + e.toString());
			e.printStackTrace();
		}

	}

	public void execute() throws IOException {

		try {

			EgResetManager egResetManager = new EgResetManager();

			System.out.println("This utility is used to change the eG Manager/Database IP/HostName Settings.");
			System.out.println("Warning! These changes can cause your eG system to malfunction if you do not"
			    + " provide the correct information.");
			System.out.println("The eG Manager should be stopped before running this utility further.");
			System.out.print("Do you wish to proceed?(y/n)(n)");
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			String choice = "";

			String closing = " Exiting configuration! No changes have been made to the system!!";
			// Accepts only y, n or an empty line, ignoring case; any other answer reprompts, and
			// an empty line is later treated as n.
			while (true) {
				try {
					choice = br.readLine();
				} catch (Exception e) {
				}
				if (choice.equalsIgnoreCase("y") || choice.equalsIgnoreCase("n") || choice.equalsIgnoreCase("")) {
					break;
				} else {
					System.out.print("Wrong choice. Re-enter your choice(y/n)(n): ");
				}
			}

			boolean abort = false;
			if (choice.equalsIgnoreCase("")) {
				choice = "n";
			}
			abort = !choice.equalsIgnoreCase("y");
			if (abort == true) {
				System.out.println(closing);
				// Exits the whole JVM, so nothing after this runs and no settings have been
				// touched yet.
				System.exit(0);
			}

			boolean restartNeeded = false;

			old = egResetManager.getOldManagerAddress();
			// A null or blank current address skips every prompt and falls through to the
			// invalid-address message.
			if (old != null && old.trim().length() != 0) {
				System.out.println("The current hostname/IP of the eG manager is    :" + old);

				// Only a hostname-style current address asks for and confirms a new hostname; the
				// new IP is asked for in both cases.
				if (!isIpAddress(old)) {
					System.out.print("Please enter the new hostname for the eG manager :");
					while (true) {
						try {
							s_newMgrAddress = br.readLine();
						} catch (Exception e) {
						}
						if (s_newMgrAddress.equalsIgnoreCase("")) {
							System.out.print("Please enter the new hostname for the eG manager :");
							continue;
						} else
							break;
					}

					System.out.print("Please confirm " + s_newMgrAddress + " as the new IP/HostName for the eG "
					    + "manager:(y/n)(n)");
					while (true) {
						try {
							choice = br.readLine();
						} catch (Exception e) {
						}
						if (choice.equalsIgnoreCase("y") || choice.equalsIgnoreCase("n") || choice.equalsIgnoreCase("")) {
							break;
						} else {
							System.out.print("Wrong choice. Re-enter your choice(y/n)(n): ");
						}
					}

					if (choice.equalsIgnoreCase("")) {
						choice = "n";
					}
					abort = !choice.equalsIgnoreCase("y");
					if (abort == true) {
						System.out.println(closing);
						System.exit(0);
					}
				}

				System.out.print("Please enter the new IP address for the eG manager:");
				while (true) {
					try {
						s_newMgrIP = br.readLine();
					} catch (Exception e) {
					}
					if (s_newMgrIP.equalsIgnoreCase("")) {
						System.out.print("Please enter the new IP address for the eG manager:");
						continue;
					} else
						break;
				}

				if (s_newMgrAddress.length() == 0) {
					s_newMgrAddress = s_newMgrIP;
				}

				// Called here because the prompt text below depends on the sslFlag it sets.
				oldPort = getManagerPort();
				if (sslFlag) {
					System.out.println("Your current SSL port is    : " + oldPort);
					System.out.print("Enter the new manager SSL port:");
				} else {
					System.out.println("Your current port is    : " + oldPort);

					System.out.print("Enter the new manager port:");
				}

				// An empty line is read again without printing the prompt again.
				while (true) {
					try {
						newPort = br.readLine();
					} catch (Exception e) {
					}
					if (newPort.equalsIgnoreCase("")) {
						continue;
					} else
						break;
				}

				// Both changes go through one call. Otherwise only the one that differs is
				// applied. Address comparisons ignore case; a hostname address always takes the
				// new IP entered for it.
				boolean addressChanged = !s_newMgrAddress.equalsIgnoreCase(old) || !isIpAddress(old);
				if (addressChanged && !newPort.equalsIgnoreCase(oldPort))
					egResetManager.changeManagerHostnameIPAndPort(s_newMgrAddress, s_newMgrIP, newPort, sslFlag);

				else if (addressChanged) {
					egResetManager.changeConfigInfo(s_newMgrAddress, s_newMgrIP);
				} else if (!newPort.equalsIgnoreCase(oldPort))
					egResetManager.changeManagerPort(newPort, sslFlag);

				// Set after the branch above even when neither the address nor the port differed.
				restartNeeded = true;

				// Runs before the database question, so the services file is updated even if the
				// user then answers n.
				servicesIni();
				closing = "The IP/Hostname settings have been successfully changed for the eG Manager.";
				System.out.print("Does the eG Manager Database reside on this host (y/n)(n)");
				while (true) {
					try {
						choice = br.readLine();
					} catch (Exception e) {
					}

					if (choice.equalsIgnoreCase("y") || choice.equalsIgnoreCase("n") || choice.equalsIgnoreCase("")) {
						break;
					} else {
						System.out.print("Wrong choice. Re-enter your choice(y/n)(n): ");
					}
				}

				if (choice.equalsIgnoreCase("")) {
					choice = "n";
				}
				abort = !choice.equalsIgnoreCase("y");
				if (abort == true) {
					System.out.println(closing);
					if (restartNeeded == true) {
						System.out.println("Please restart the manager to effect the changes.");
					}
					System.exit(0);
				}
				System.out.println(closing);
				// Only reached on y; the database change gets the chosen address, which may be the
				// new IP.
				egResetManager.changeDbSettings(s_newMgrAddress);
				System.out.println("The database settings changed succesfully");
				System.out.println("Please run the discovery and restart the manager to effect the changes.");
			} else {
				System.out.println("Your current eG Manager hostname/IP address is invalid. Exiting...");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("the exception ee is " + e.toString());
		}

	}

	public static boolean isIpAddress(String ipAddress) {
		StringTokenizer tokens = new StringTokenizer(ipAddress, ".");

		if (tokens.countTokens() != 4) {
			return false;
		}

		int count = tokens.countTokens();

		for (int i = 0; i < count; i++) {
			try {
				int temp = Integer.parseInt(tokens.nextToken());

				if (temp > 255 || temp < 0) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}

		}
		return true;
	}

	/*************
	 * this method is used to modify the services.ini.
	 * ********/
	public void servicesIni() {

		IniFile iniFile = new IniFile(configInfo.getServicesFile("manager"), true);
		String categoryName = "MISC_ARGS";
		String parameterName = "MailHomeUrl";
		String url = iniFile.getValue(categoryName, parameterName);
		String isHttps = null;
		if (url != null && url.length() > 0) {
			isHttps = url.startsWith("https") ? "true" : "";
			String hostnameAndPort = "";
			int index = -1;

			index = url.indexOf("/");
			if (index > 0) {
				hostnameAndPort = url.substring(index + 2);
			}

			index = hostnameAndPort.indexOf(":");

			String hostname = index < 0 ? hostnameAndPort : hostnameAndPort.substring(0, index);
			// Everything after the first colon is kept, so a path after the port stays in portPart
			// and is carried into the rebuilt URL.
			String port = index < 0 ? "" : hostnameAndPort.substring(index + 1);
			String portPart = port.length() > 0 ? ":" + port : "";

			// The match is case-sensitive: the URL is rebuilt and saved only when its host equals
			// the old address exactly, and otherwise the file is left as it was.
			if (old.equals(hostname)) {
				// If the new address differs from the old one only by case, the host in the URL is
				// kept, but the URL is still rebuilt and saved.
				if (!s_newMgrAddress.equalsIgnoreCase(old))
					hostname = s_newMgrAddress;
				String newUrl = (isHttps != null && isHttps.length() > 0 ? ("https" + "://" + hostname + portPart) : ("http"
				    + "://" + hostname + portPart));

				iniFile.addValue(categoryName, parameterName, newUrl, true);

				iniFile.saveFile();
			}
		} else
			iniFile = null;

	}

	/**
	 * Scans the whole start_manager script line by line after trimming. The last EG_PORT line
	 * wins, and its value is taken from the ninth character on, so "EG_PORT=7077" yields "7077". A
	 * missing file prints a message and returns null.
	 */
	private String getManagerPort() {
		String portNo = null;

		String line;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(start_managerFile));
		} catch (FileNotFoundException fnfe) {
			System.out.println(start_managerFile + " File Not Found");
			return portNo;
		}
		line = "";
		do {
			try {
				line = br.readLine();
				if (line != null)
					line = line.trim();
				if (line != null) {
					if (line.startsWith("EG_PORT") || line.startsWith("SSL")) {

						if (line.startsWith("EG_PORT")) {
							portNo = line.substring(8);
							portNo = portNo.trim();
						} else if (line.startsWith("SSL")) {
							// "SSL=1" gives "1", which sets sslFlag; only the exact text "0"
							// leaves it unchanged.
							String chk = line.substring(4);
							if (!chk.equals("0"))
								sslFlag = true;
						}
					}
				}
			} catch (IOException ioe) {
				System.out.println("Read Error for file " + start_managerFile);
			}
		} while (line != null);

		try {
			br.close();
		} catch (IOException ioe) {
			System.out.println("File Close Error for " + start_managerFile);
		}
		return portNo;
	}

}
