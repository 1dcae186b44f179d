/*
 * Command-line tool that writes database connection settings into the manager's database ini file,
 * in section DB_PROPERTIES. Values are taken from fixed argument positions 1, 3, 5, 7, 9 and 11,
 * and the flag names in between are never checked. The password is encrypted with EgCrypt before
 * it is stored. All keys are written with a single saveFile at the end.
 */
package com.eg;

public class EgRegisterDb {

    
    public static void main(String args[]) {
        // Twelve arguments means six flag and value pairs; the 14th argument is optional.
        if (args.length < 12) {
            System.out.println("Usage : java EgRegisterDb -dbType <dbType> -driver <driver> -url<url> -user <user> -password <password> -ntlmv2 <true / false>");
            return;
        }

        String section= "DB_PROPERTIES";
        String dbType = "DB_Server_Type";
        String key = "sql.driver";
        String drivers = "drivers";
        String url = "sql.url";
        String user = "sql.user";
        String password = "sql.password";
        String ntlmv2 = "sql.ntlmv2";
        
        String passWord  = null;
        // "oracle" or "SQL", in any letter case, becomes the adapter class name; any other type is
        // stored as given.
        if (args[1].equalsIgnoreCase("Oracle"))
        	args[1] = "EgOracleAdapter";
        else if (args[1].equalsIgnoreCase("Sql"))
        	args[1] = "EgMsSqlAdapter";
        
        EgConfigInfo confInfo= new EgConfigInfo("manager");
        IniFile dbIniFile = new IniFile(confInfo.getDbFile(), true);
                                                
        dbIniFile.setValue(section, dbType,args[1]);
        // The driver value at args[3] is stored under both "drivers" and "sql.driver".
        dbIniFile.setValue(section, drivers,args[3]);
        dbIniFile.setValue(section, key,args[3]);
        dbIniFile.setValue(section, url,args[5]);
        dbIniFile.setValue(section, user,args[7]);
        dbIniFile.setValue(section, ntlmv2,args[11]);
        
        System.setProperty("jsse.enableCBCProtection", "false");
        
        // args[13] of "no", "n" or "false" selects mode 0 and any other text selects mode 1; with
        // 13 or fewer arguments the mode is left as EgCrypt already has it.
        if(args.length >= 14) {
        	String cryptmode = args[13];
        	if (cryptmode.equalsIgnoreCase("no") || cryptmode.equalsIgnoreCase("n") ||cryptmode.equalsIgnoreCase("false"))
        		EgCrypt.setCryptMode(0);
        	else
        		EgCrypt.setCryptMode(1);
        }
        
        // The mode is chosen above before this call, so it is in effect when the password is
        // encrypted.
        passWord = EgCrypt.encrypt(args[9]);
        dbIniFile.setValue(section, password,passWord);
        dbIniFile.saveFile();
        
    }
}
