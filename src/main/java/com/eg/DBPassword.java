/*
 * Prompts on standard input for a database password and encrypts it with EgCrypt. It stores the
 * result in the services ini file under the installation's manager config directory and saves the
 * file. An empty reply leaves the file untouched.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class DBPassword {
	public static void main(String arg[]) {
		try {
			System.setProperty("jsse.enableCBCProtection", "false");

			String iniFilePath = "eg_services.ini";

			String iniFileDir = EgInstallInfo.getInstallDir() + "/manager/config/";

			String s = "";

			IniFile iniFile = new IniFile((iniFileDir + iniFilePath), true);

			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			

			System.out.print("Enter DB Password : ");

			s = br.readLine();

			// readLine returns null once input is closed, so a closed stdin and a blank line both
			// take this branch and nothing is written.
			if(s == null || s.length() <= 0) {
				System.out.print("*****************");
				System.out.print("Password not updated.");				
				System.out.print("*****************");
			} else {	
				// Only the encrypted form of the typed text goes into the file; saveFile must
				// follow, or the change stays in memory.
				iniFile.setValue("AdNocSMS_SETTINGS", "DB_Server_Password", EgCrypt.encrypt(s));
				iniFile.saveFile(true);
				System.out.println("*******************************");
				System.out.println("Password updated successfully.");
				System.out.println("*******************************");
			}

		} catch (IOException e) {
			System.out.println("IOException: " + e);
		}
	}
}
