/*
 * Command-line tool that changes the sql.password value in the manager's eg_db.ini: it decrypts
 * the stored value, compares it with the first argument and, on a match, encrypts the second
 * argument, stores it and saves the file.
 */
package com.eg;

/**
 * Change the eG Manager's database password.
 */
public class ChangeDbPwd {

    public static void main(String[] args) {
        System.setProperty("jsse.enableCBCProtection", "false");
        String fs = System.getProperty("file.separator");
        IniFile db_ini = new IniFile(EgInstallInfo.getInstallDir() + fs + "manager" + fs + "config" + fs + "eg_db.ini", true);

        if (args.length < 2 || args[0] == null || args[1] == null) {
            System.out.println("Usage: java ChangePwd <OldPassword> <NewPassword>");
            return;
        }

        String curPwd = db_ini.getValue("DB_PROPERTIES", "sql.password");
        if (curPwd == null || curPwd.length() <= 0) {
            System.out.println("Sorry! Old password has not been set...");
            return;
        } else if (EgCrypt.decrypt(curPwd).equalsIgnoreCase(args[0].trim())) {
            db_ini.setValue("DB_PROPERTIES", "sql.password", EgCrypt.encrypt(args[1].trim()));
            db_ini.saveFile();
            System.out.println("The eG database password has been changed successfully!");
        } else {
            System.out.println("Sorry!  The old password is incorrect...");
            return;
        }
    }
}
