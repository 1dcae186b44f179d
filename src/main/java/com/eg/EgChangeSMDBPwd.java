/*
 * Interactive command-line utility that changes the encrypted sql.password value in the
 * DB_PROPERTIES section of eg_db.ini under the manager config directory. getOldPwd decrypts the
 * stored value and records its cipher scheme. changePwd asks for confirmation and, optionally, the
 * current password, and newPassChanges then reads the new password twice and saves it with the
 * recorded scheme. All input is read as plain lines from standard input, so typed passwords are
 * echoed.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class EgChangeSMDBPwd{
	BufferedReader br, newPwd;
	String choice = "Y",choice2 = "Y", heading = "DB_PROPERTIES", var = "sql.password";
	String oldPwd,oldDecryptPwd, newPassword, newEncryptPwd;
	boolean AESEnryption = true;
	String format = EgInstallInfo.getInstallDir()+"/manager/config/eg_db.ini";
    IniFile dbIniFile = new IniFile(format,true);
	

	
	public String getOldPwd(){
	
	 	oldPwd = dbIniFile.getValue(heading,var);
        // A colon at a position above zero selects the EgCrypt.decrypt scheme and clears
        // AESEnryption; otherwise AES is assumed, so the new password is later stored in the same
        // form.
        if(oldPwd.indexOf(":")>0){
	    	oldDecryptPwd =EgCrypt.decrypt(oldPwd);
    	 	AESEnryption = false;
	    }else{
	    	oldDecryptPwd = EgCrypt.AESdecrypt(oldPwd);
	        AESEnryption = true;
        }
        return oldDecryptPwd;
    }
    
    public void changePwd(String confirm )throws IOException{
	
	try{
		System.out.println(" ");
		System.out.println("This utility is used change the eG database password setting ...");
		System.out.println(" ");
		System.out.print("Do you wish to proceed [y/n]? ");
   		br = new BufferedReader(new InputStreamReader(System.in 
                                        ) );
		choice=br.readLine();
		String pwd="";
		if(choice.equalsIgnoreCase("yes")||(choice.equalsIgnoreCase("Y"))){
         	
       		oldDecryptPwd = getOldPwd();
       		// Only yes or true, in any case, require the current password; other values skip
       		// straight to choosing the new one.
       		if(confirm.equalsIgnoreCase("yes") || confirm.equalsIgnoreCase("True"))
       		{
       			System.out.print("Please enter your current database password              : ");
		   		BufferedReader br1 = new BufferedReader(new InputStreamReader(System.in));
		   		pwd = br1.readLine();
    			if (pwd==null ||pwd.equals("")){
    			  System.out.println("******************************************************");
    			  System.out.println("The password cannot be empty!");	
    			  System.out.println("Exiting!");	
    			  System.out.println("*******************************************************");
    			  return;
    			}
    			// Exact, case-sensitive match against the decrypted stored value; a mismatch
    			// returns before anything is written.
    			if (!pwd.equals(oldDecryptPwd)){
        	 		System.out.println("********************************************************");
    			  	System.out.println("The password you specified does not match the existing database password!");	
    			  	System.out.println("Exiting!");	
    			  	System.out.println("*********************************************************");
    			  	return;
    			}
    			newPassChanges(oldDecryptPwd);
    			br1.close();
    		}
    		else
    		{
    			newPassChanges(oldDecryptPwd);    		
    		}
     	}
		br.close();
	}catch(Exception ex){System.out.println(ex);}
	threadSleep(500);
	}
	
	public void newPassChanges(String oldDecryptPwd){	
		System.out.print("Please enter the new eG database password                : ");
		// One reader serves both the entry and the re-entry, so buffered input is not split across
		// two readers.
		BufferedReader br2 = new BufferedReader(new InputStreamReader(  System.in ));
		try{
          	String newPwd = br2.readLine(); 
          if(newPwd!=null && !newPwd.equals("")){
           	
           	
		 	if (newPwd.equals(oldDecryptPwd)){
      		 System.out.println("*******************************************************************");
      		 System.out.println("Sorry! Your new password matches the existing database password!");
      		 System.out.println("*******************************************************************");
      		 }
      		 else
      		 {
      		 	System.out.print("Please re-enter the new eG database password             : ");
					String pwd1 = br2.readLine();
					// Writes only when the two entries match; a null re-entry, which comes from
					// end of input, is treated as a mismatch.
					if(pwd1 != null && pwd1.equals(newPwd))
					{
						if(AESEnryption)
						{
							newEncryptPwd = EgCrypt.AESencrypt(newPwd);
					    }
					    else
					    {
					   	 	newEncryptPwd = EgCrypt.encrypt(newPwd);
				   		}
      	     
		   		 		// Replaces the value under the same section and key that getOldPwd read,
		   		 		// then saveFile writes the file.
		   		 		dbIniFile.addValue(heading,var,newEncryptPwd,true);
		   		 		dbIniFile.saveFile();
		   		 		System.out.println("************************************************************");
		   		 		System.out.println("The eG database password has been changed successfully ...");
		   		 		System.out.println("Please re-start the eG SuperManager ...");
	   	     			System.out.println("************************************************************");
      		 		}
					else
					{
						System.out.println("Sorry! The passwords specified do not match. Please try again!");
					}
			}

     }else{    
           	System.out.println("***************************************************");
	      	System.out.println("The new password cannot be emtpy!");
           	System.out.println("***************************************************");
        	}
        	
        	br2.close();
      	}
    catch (Exception ex){System.out.println(ex);}
    }
	
	
	/**
	 * Sleeps toward a fixed deadline: an interrupt after 200 of 500 ms leads to another 300 ms
	 * sleep, and it returns at once when the deadline has passed.
	 */
	public void threadSleep(long millis) {
              long endTime = System.currentTimeMillis() + millis;
              long timeToSleep = millis;
              while (timeToSleep > 0) {
                  try{
                  Thread.sleep(timeToSleep);
                  } catch(InterruptedException e) {
                      	if (endTime - System.currentTimeMillis() < 0)
				              return;
                  	}
                  timeToSleep = endTime - System.currentTimeMillis();
    		}
    }
    	
    public static void main (String args[])throws IOException{
    	System.setProperty("jsse.enableCBCProtection", "false");
    	EgChangeSMDBPwd m = new EgChangeSMDBPwd();
    	String value="true";
    	// Only the first argument is used, as the confirm flag; without it the current password is
    	// always asked for.
    	if (args!=null && args.length>=1){
			value=args[0].toString();
	    	}
			m.changePwd(value );
    }
	
}
