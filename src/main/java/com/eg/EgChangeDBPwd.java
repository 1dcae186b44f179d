/*
 * Command-line utility that replaces the database password stored under sql.password in the
 * DB_PROPERTIES section of the manager's eg_db.ini. getOldPwd reads and decrypts the stored value
 * and records which of two cipher schemes it used. The changePwd and newPassChanges overloads then
 * check the input and write the new password back, encrypted with that same scheme. main takes a
 * non-interactive path when a second argument is given and an interactive, prompting path
 * otherwise. getOldPwd must run before newPassChanges, because the scheme flag only reads as AES
 * until then.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

public class EgChangeDBPwd{
	BufferedReader br, newPwd;
	String choice = "Y",choice2 = "Y", heading = "DB_PROPERTIES", var = "sql.password";
	String oldPwd,oldDecryptPwd, newPassword, newEncryptPwd;
	/**
	 * Set by getOldPwd and read by newPassChanges to choose the cipher for the new value; its
	 * initial true only holds until getOldPwd runs.
	 */
	boolean AESEnryption = true;
	String format = EgInstallInfo.getInstallDir()+"/manager/config/eg_db.ini";
    /**
     * Opened once per instance from the install-directory path above; the read in getOldPwd and
     * the final saveFile both go through this same object.
     */
    IniFile dbIniFile = new IniFile(format,true);
	

	
	public String getOldPwd(){
	
	 	oldPwd = dbIniFile.getValue(heading,var);
        // A colon past the first character marks the value as using the EgCrypt.decrypt scheme.
        // For example, "ab:cd" has indexOf 2 and takes this branch, while a value with no colon,
        // or one that starts with a colon, is treated as AES.
        if(oldPwd.indexOf(":")>0){
	    	oldDecryptPwd =EgCrypt.decrypt(oldPwd);
    	 	AESEnryption = false;
	    }else{
	    	oldDecryptPwd = EgCrypt.AESdecrypt(oldPwd);
	        AESEnryption = true;
        }
        return oldDecryptPwd;
    }
        
	/**
	 * Non-interactive form: curPwd must equal the decrypted stored password, and pwd is the new
	 * password that newPassChanges writes.
	 */
	public void changePwd(String curPwd, String pwd)throws IOException{
	
	// Even in this argument-driven form, the y/n confirmation is still read from standard input;
	// any answer other than yes or y (in any case) skips the change and falls through to the
	// pause.
	try{
		System.out.println(" ");
		System.out.println("This utility is used to change the eG database password setting ...");
		System.out.println(" ");
		System.out.print("Do you wish to proceed [y/n]? ");
   		br = new BufferedReader(new InputStreamReader(System.in 
                                        ) );
		choice=br.readLine();
		if(choice.equalsIgnoreCase("yes")||(choice.equalsIgnoreCase("Y"))){
         	
       		oldDecryptPwd = getOldPwd();
			
    		if (pwd==null ||pwd.equals("")){
    		  System.out.println("******************************************************");
    		  System.out.println("The password cannot be empty!");	
    		  System.out.println("Exiting!");	
    		  System.out.println("*******************************************************");
    		  return;
    		}
    		// The comparison is exact and case-sensitive against the plain text that getOldPwd
    		// produced.
    		if (!curPwd.equals(oldDecryptPwd)){
         	 	System.out.println("********************************************************");
    		  	System.out.println("The password you specified does not match the existing database password!");	
              	System.out.println("Exiting!");	
    		  	System.out.println("*********************************************************");
    		  	return;
    		}
    		newPassChanges(oldDecryptPwd,pwd);
    		
     	}
		br.close();
	}catch(Exception ex){System.out.println(ex);}
	// Runs after every path that does not return early, giving the console output half a second
	// before the program ends.
	threadSleep(500);
	}
	
	public void newPassChanges(String oldDecryptPwd, String newPwd){	
		try{
          // The empty check is repeated here so the method also holds when it is called directly
          // rather than through changePwd.
          if(newPwd!=null && !newPwd.equals("")){
           	
           	
		 	if (newPwd.equals(oldDecryptPwd)){
      		 System.out.println("*******************************************************************");
      		 System.out.println("Sorry! Your new password matches the existing database password!");
      		 System.out.println("*******************************************************************");
      		 }else{
  			  if(AESEnryption){
				  newEncryptPwd = EgCrypt.AESencrypt(newPwd);
			  }else{
				  newEncryptPwd = EgCrypt.encrypt(newPwd);
      	     }	
		   	 // addValue puts the encrypted text under the same section and key it was read from,
		   	 // and saveFile writes the file back to disk.
		   	 dbIniFile.addValue(heading,var,newEncryptPwd,true);
		   	 dbIniFile.saveFile();
		   	 System.out.println("************************************************************");
		   	 System.out.println("The eG database password has been changed successfully ...");
		   	 System.out.println("Please re-start the eG Manager ...");
	   	     System.out.println("************************************************************");
      		 }

     }else{    
           	System.out.println("***************************************************");
	      	System.out.println("The new password cannot be emtpy!");
           	System.out.println("***************************************************");
        	return;
           	}
      	}
    catch (Exception ex){System.out.println(ex);}
    }
    
    public void changePwd(String confirm )throws IOException{
	
	try{
		System.out.println(" ");
		System.out.println("This utility is used to change the eG database password setting ...");
		System.out.println(" ");
		System.out.print("Do you wish to proceed [y/n]? ");
   		br = new BufferedReader(new InputStreamReader(System.in 
                                        ) );
		choice=br.readLine();
		String pwd="";
		BufferedReader br1 = null;
		if(choice.equalsIgnoreCase("yes")||(choice.equalsIgnoreCase("Y"))){
         	
       		oldDecryptPwd = getOldPwd();
       		// Only yes or true (in any case) make the user prove the current password first; any
       		// other value goes straight to the new-password prompts.
       		if(confirm.equalsIgnoreCase("yes") || confirm.equalsIgnoreCase("True"))
       		{
       			
       			System.out.print("Please enter your current database password              : ");

		   	
			   	// java.version is compared as a string. When it sorts at or after 1.6, the Console
			   	// is used and input is not echoed; otherwise a plain reader echoes it.
			   	if((System.getProperty("java.version")).compareTo("1.6")>=0)
			   	{
			   		Console console = System.console();
				    // With no console attached, such as when input is redirected, pwd stays empty
				    // and the empty-password exit below is taken.
				    if (console != null) 
					{ 
						char[] password = console.readPassword(); 
						if (password != null && password.length > 0)
							pwd = String.valueOf(password);
					} 
			   	}
			   	else
			   	{
			 	 	br1 = new BufferedReader(new InputStreamReader(System.in));
			   		pwd = br1.readLine();
			   	}
    			
    			if (pwd==null ||pwd.equals("")){
    			  System.out.println("******************************************************");
    			  System.out.println("The password cannot be empty!");	
    			  System.out.println("Exiting!");	
    			  System.out.println("*******************************************************");
    			  return;
    			}
    			if (!pwd.equals(oldDecryptPwd)){
        	 		System.out.println("********************************************************");
    			  	System.out.println("The password you specified does not match the existing database password!");	
    			  	System.out.println("Exiting!");	
    			  	System.out.println("*********************************************************");
    			  	return;
    			}
    			newPassChanges(oldDecryptPwd);
    			if(br1 != null)
				{
					br1.close();
				}
    		}
    		else
    		{
    			newPassChanges(oldDecryptPwd);    		
    		}
     	}
		br.close();
	}catch(Exception ex){ex.printStackTrace(); System.out.println(ex);}
	threadSleep(500);
	}
	
	/**
	 * Prompts twice for the new password and writes it only when both entries match and differ
	 * from the current one. With "secret" stored, entering "secret" is refused, and entering "a1"
	 * then "a2" is refused as a mismatch.
	 */
	public void newPassChanges(String oldDecryptPwd){	
		System.out.print("Please enter the new eG database password                : ");	
			
		String oTest = System.getProperty("java.version");
		BufferedReader br2 = null;
		try{
          String newPwd = "";
          if(oTest.compareTo("1.6")>=0)
		  {
		  		Console h = System.console();
				char[] withHidding = h.readPassword();
				if (withHidding != null && withHidding.length > 0)
					newPwd = String.valueOf(withHidding);
		  }
		  else
		  {
		  	// This reader is kept in br2 so that the re-entry read below uses the same buffer; a
		  	// fresh reader over System.in could miss input already buffered here.
		  	br2 = new BufferedReader(new InputStreamReader(System.in  ));
		  	newPwd = br2.readLine();
		  }
          if(newPwd!=null && !newPwd.equals("")){
           	
           	
		 	if (newPwd.equals(oldDecryptPwd)){
      		 System.out.println("*******************************************************************");
      		 System.out.println("Sorry! Your new password matches the existing database password!");
      		 System.out.println("*******************************************************************");
      		 }
      		 else
      		 {
      		 	System.out.print("Please re-enter the new eG database password             : ");
					String pwd1 = "";
					if(oTest.compareTo("1.6")>=0)
					{
						Console h1 = System.console();
					    char[] withHidding = h1.readPassword();
					    if (withHidding != null && withHidding.length > 0)
					    	pwd1 = String.valueOf(withHidding);
					}
					else
					{
						pwd1 = br2.readLine();
					}

					// A null second entry, which comes from end of input, counts as a mismatch.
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
      	     
		   		 		dbIniFile.addValue(heading,var,newEncryptPwd,true);
		   		 		dbIniFile.saveFile();
		   		 		System.out.println("************************************************************");
		   		 		System.out.println("The eG database password has been changed successfully ...");
		   		 		System.out.println("Please re-start the eG Manager ...");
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
        	if(br2 != null)
				br2.close();
      	}
    catch (Exception ex){System.out.println(ex);}
    }
	
	
	/**
	 * Sleeps until a fixed deadline rather than for a fixed span, so an interrupt only cuts short
	 * one Thread.sleep call. With millis 500 and an interrupt at 200 ms, the loop recomputes 300
	 * ms and sleeps again, and it returns at once if the deadline has already passed.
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
    	// The JSSE property is set first, before the constructor opens the ini file.
    	System.setProperty("jsse.enableCBCProtection", "false");
    	EgChangeDBPwd m = new EgChangeDBPwd();
    	// Defaults to "true", so with no arguments the interactive path asks for the current
    	// password before the new one.
    	String value="true";
    	String pwd="";
    	if (args!=null && args.length>=1){
			value=args[0].toString();
		}
    	if (args!=null && args.length>=2){
			pwd=args[1].toString();
		}
		// A second argument selects the non-interactive path: the current password, then the new
		// one. The first argument alone is the confirm flag, which defaults to "true".
		if(pwd!=null && pwd.trim().length() > 0)
			m.changePwd(value,pwd);
		else
			m.changePwd(value );
    }
	
}
