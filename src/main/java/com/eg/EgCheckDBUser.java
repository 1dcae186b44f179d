/*
 * Command-line check of whether a database login works, printing TRUE on success or a diagnosis
 * otherwise. main builds the object from ten flag/value arguments, and execute() tries connect()
 * once with the given URL and then closes. On failure, getUrlWithServiceName() turns the last
 * colon of the URL into a slash so connect(String) can retry in service-name form. errorMsg
 * carries the last exception text between these calls, and main searches it for Oracle error codes
 * to pick its message.
 */
package com.eg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

public class EgCheckDBUser {
Connection              conn = null;
Statement               stmt = null;
String                  url;
String                  driver;
String                  urlWithSvcName;//eg:	jdbc:oracle:thin:@10.0.0.1:1521/mysid
String                  username;       
String                  password; 



/**
 * Holds the toString of the last failed connect or close; each later failure overwrites it, so
 * main always inspects the most recent error.
 */
String errorMsg       = "";



public boolean canContinue =false;

String ntlmV2;
String domain;


public static void main(String args[])
{
	System.setProperty("jsse.enableCBCProtection",  "false");
    // Only the count is checked here; the constructor reads args[0] through args[9] by fixed
    // position.
    if (args.length < 10) 
    { 	System.out.println("Please pass 10 arguments to execute ...");
        return;	
    }

    EgCheckDBUser testDB = new EgCheckDBUser(args);
    if (testDB.execute()) 
    	System.out.println("TRUE");
    else 
    {
        // Called only after the first attempt failed; for a URL containing sqlserver it returns
        // the marker SQLSERVER, and no second attempt is made.
        String urlWithSvcName = testDB.getUrlWithServiceName();
        {
            if(urlWithSvcName.equalsIgnoreCase("SQLSERVER"))
            {
                System.out.println("User "+testDB.username+" does not exist!");
                return;
            } 
            try
            {
                // ORA-01017 from the first attempt means the server was reached but refused the
                // credentials, so a retry with another URL form is skipped.
                if(testDB.errorMsg.indexOf("ORA-01017") >= 0)
                {
                    System.out.println("Oracle User "+testDB.username+" does not exist! or invalid USERNAME/PASSWORD (ORA-01017)");
                    return;
                }	
                if(!testDB.connect(urlWithSvcName))//Connection failed with url:port/service name too 
                {
                    if(testDB.errorMsg.indexOf("ORA-12514") >= 0)
                        System.out.println("Database connection failed due to invalid SID/SERVICENAME (ORA-12514)");
                    else if(testDB.errorMsg.indexOf("ORA-12505") >= 0)
                        System.out.println("Database connection failed due to invalid SID/SERVICENAME (ORA-12505)");
                    else if(testDB.errorMsg.indexOf("ORA-01017") >= 0)
                        System.out.println("User "+testDB.username + " does not exist! or invalid USERNAME/PASSWORD (ORA-01017)");
                    else
                        System.out.println("User "+testDB.username+" does not exist!");
                }	
                else 
                    System.out.println("SERVICENAME");
            } 
            catch(Exception e)
            {}
        }
        
        return;		
    }		
}

public boolean execute()
{
    boolean   success = false;
    
    // The do/while(false) gives a block that break can leave early, so closeConnection still runs
    // after a failed attempt.
    do {

        try
        {
        if (!connect()) 
            break;
        success = true;
        } catch (Exception ignore) { }


    } while (false);

    closeConnection();
    return success;
}

/** Class constructor */
public EgCheckDBUser( String [] args)
{		
    if ( !(args[0].equals("-driver")) && !(args[2].equals("-url")) &&
         !(args[4].equals("-user")) && !(args[6].equals("-password")) && !(args[8].equals("-ntlmv2"))
       )
    {
        errorMsg = "Usage java UserCreate -url <url> -driver <driver> -user <username -password <password> -ntlmv2 <true / false>";			
        return;
    }	
    this.driver = args[1];
    this.url = args[3];
    this.username = args[5];
    
    int k=username.indexOf("\\");
    if(k<0) 
        k=username.indexOf("/");
    if(k>0){
        domain = 	username.substring(0, k);
        username =  username.substring(k+1);
    }

    this.password = args[7];
    this.ntlmV2 = args[9];
}

/** closeConnection() method closes the database connection. */
void closeConnection()
{
    try
    {
        if ( stmt != null ) stmt.close();
        if ( conn != null )  conn.close();
        return;
    }
    catch( Exception ee )
    {
        errorMsg = "Error When the connection is closed ...!";
        return;			
    }
}

/** connect() method to connect database, changes made for MS-SQL */
public boolean connect()
{
    try
    {
        Class.forName(driver);
        // With no domain, or the literal domain none, a plain user/password login is made;
        // otherwise user, password and domain go into Properties, with useNTLMv2 added only for
        // the exact string true.
        if(domain==null || domain.equalsIgnoreCase("none")){
            conn = DriverManager.getConnection(url, username, password);            
        }
        else{
            Properties connProperties = new Properties();
            connProperties.put ("user", username);
            connProperties.put ("password", password);
            connProperties.put ("domain", domain);
            if (ntlmV2!=null && ntlmV2.equals("true"))
                connProperties.put ("useNTLMv2", ntlmV2);
            conn = DriverManager.getConnection(url, connProperties);//For NT
        }
        return true;
    }
    catch (Exception sqlException)
    {	
        errorMsg = sqlException.toString();
        return false;
    }
}

public String getUrlWithServiceName()
{//eg: jdbc:oracle:thin:@10.0.0.1:1521:mysid --> jdbc:oracle:thin:@10.0.0.1:1521/mysid   
    // Any URL without lowercase sqlserver is treated as ending in :sid, and the text after the
    // last colon becomes the service name.
    if(url.indexOf("sqlserver")==-1)
    {
        int k=url.lastIndexOf(":");		
        String urlstr1=url.substring(k+1);
        urlWithSvcName=url.substring(0,k)+"/"+urlstr1;		
    }
    else
    {
        urlWithSvcName="SQLSERVER";
    }
    return urlWithSvcName;
}

/**
 * Same as connect() but with the rewritten URL and always a plain user/password login, so domain
 * and ntlmV2 play no part.
 */
public boolean connect(String urlWithSvcName)
{
    try
    {
        Class.forName(driver);
        conn = DriverManager.getConnection(urlWithSvcName, username, password);
        return true;
    }
    catch (Exception sqlException)
    {	
        errorMsg = sqlException.toString();
        return false;
    }
}


} // The EgCheckDBUser class ends here
