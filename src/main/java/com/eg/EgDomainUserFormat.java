package com.eg;

/********************************************************************
 * This file creates a class EgDomainUserFormat which converts a
 * username given as domain/user by replacing each forward slash
 * with a double backslash
*********************************************************************/

public class EgDomainUserFormat  {
    
    String username;
    String errorMsg;
    
    /********************************************************************
  	 *@param args passes the arguments from the command line as an array
      *********************************************************************/

    public static void main(String[] args) {
        if(args.length<2) {
            System.out.println("Please pass 2 arguments to execute ...");
            return;
        }

        EgDomainUserFormat df = new EgDomainUserFormat(args);
        // The Java literal "\\\\" is two backslash characters, so "dom/admin" prints as
        // "dom\\admin".
        String s = df.findAndReplaceString("/", "\\\\");
        System.out.println(s);   
     
    }
    
    public EgDomainUserFormat(String[] args)  {
        // A wrong flag leaves username null; findAndReplaceString then throws, and the catch
        // returns null.
        if(!args[0].equals("-user")) {
            errorMsg = "Usage:java -user <username>";
            return;
        }
        username = args[1]; //For ex: domainname/administrator
    }
    
    private String findAndReplaceString(String originalString, String replaceStr) {
        StringBuffer buffer = new StringBuffer();
        try {
            // Each pass cuts username up to and past the first match, so the field is consumed as
            // the loop runs.
            while(username.indexOf(originalString)>-1) {
                buffer.append(username.substring(0, username.indexOf(originalString))+replaceStr);
                username = username.substring(username.indexOf(originalString)+originalString.length(), username.length());
            }
            if(username.length()>0) {
                buffer.append(username);
            }
        } catch(Exception ex) {
            return username;
        }
        return buffer.toString();
    }
   
     
}
