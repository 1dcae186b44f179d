/*
 * Interactive tool that reads a new password twice from the console and, if the two entries agree,
 * stores it encrypted as Custom.sql.password under IIS_TRANSACTION_ANALYSIS in
 * manager/config/eg_report.ini. main runs one update and prints a success or failure banner based
 * on the boolean result.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.Console;
import java.io.InputStreamReader;

/**
 * Class to modify password
 *
 *
 */
class ChangePassword {

    BufferedReader bis = null;
    InputStreamReader isr = null;

    /**
     * Returns false on mismatch, missing console or exception and true otherwise, even when nothing was saved.
     */
    public boolean UpdatePassword() {
        try {
            String password = "";
            String reEnteredPassword = "";
           
            Console c = System.console(); 
            // Without a console no password can be read, so nothing is saved and false is returned.
            if (c != null) { 
            	System.out.print("Enter New Password : "); 
               password=new String( c.readPassword()); 
               System.out.print("Confirm Password : ");
               reEnteredPassword=new String(c.readPassword());
            } else {
                return false;
            }
            // If a read hits end of stream, readPassword returns null and new String throws.
            // Control then goes to the catch below and false is returned. So this branch only
            // rejects two entries that differ.
            if ((password != null) && (reEnteredPassword != null) && !reEnteredPassword.equals(password)) {
                System.out.println("");
                System.out.println("*******************************");
                System.out.println("Passwords do not match ...");
                return false;
            }

             String moduleIniFile = "eg_report.ini";

            String iniFilePath = EgInstallInfo.getInstallDir()
                    + "/manager/config/";
            IniFile ini = new IniFile((new StringBuffer(String.valueOf(String.valueOf(iniFilePath)))).append(String.valueOf(String.valueOf(moduleIniFile))).toString(), true);
          // An empty password (Enter pressed at both prompts) counts as a match. The write is
          // skipped but true is still returned, so main reports success while the file is
          // unchanged.
          if (password != null && password.length() > 0) {
             
                ini.setValue("IIS_TRANSACTION_ANALYSIS", "Custom.sql.password", EgCrypt.encrypt(password));
                // This call passes true to saveFile, unlike the no-argument saveFile used when
                // changing the database password.
                ini.saveFile(true);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void main(String args[]) {

        if (new ChangePassword().UpdatePassword()) {
            System.out.println("");
            System.out.println("*******************************");
            System.out.println("Password updated successfully.");
            System.out.println("*******************************");
        } else {
            System.out.println("*******************************");
            System.out.println("");
            System.out.println("Password not updated.");
            System.out.println("*******************************");
        }
      
    }

}
