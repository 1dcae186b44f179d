/*
 * Finds JAVA_HOME by running a shell command when the class is initialised and keeping the first
 * line of its output in javaHomeVar. getJavaHome returns that value, or a fixed default path when
 * it is null.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public  class EgJavaHome {
	protected static String javaHomeVar = getJavaHomeVar();
	
	public static void main(String args[]){
		System.out.println(getJavaHome());
		
		
	}
	public static String getJavaHome(){
		
		if (javaHomeVar != null) {
			System.out.println("javaHomeVar" + javaHomeVar);
			return javaHomeVar;
			
		}else{
			return "/opt/zenrero";
		}

	}
	
    private static String getJavaHomeVar(){
        

        String cmd;
        // When the variable is unset, cmd echo prints the literal %JAVA_HOME%, so the check below
        // treats that text as unset.
        if (System.getProperty("os.name").toLowerCase().indexOf("win")>-1){
            cmd = "cmd /c echo %JAVA_HOME%";
        } else {
            cmd = "printenv JAVA_HOME";
        }
        BufferedReader inputStream;
        if ((inputStream = executeProgram(cmd))==null) {return null;}
        String line = null;
        try {
            // Empty output or a read failure leaves the value null.
            if ((line = inputStream.readLine())==null) {return null;}
            inputStream.close();
            line.trim();
            if (line.equals("") || line.trim().equals("%JAVA_HOME%")) {return null;}
            return line.trim();
        } catch (Exception e) {return null;}
    }
     
     /**
      * Returns a reader on the process's standard output without waiting for it to exit; null if
      * exec fails.
      */
     public static BufferedReader executeProgram(String theProgram)  {
         
        Runtime r = Runtime.getRuntime();
        Process p=null;
        BufferedReader inputStream = null;
        try {
            p = r.exec(theProgram);
            if (p==null) {return null;}
            inputStream = new BufferedReader(new InputStreamReader(p.getInputStream()));
            return inputStream;
        } catch (Exception e) {
            return null;
        }
    }

}
