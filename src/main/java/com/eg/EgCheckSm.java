/*
 * Checks that a local manager answers over HTTP and runs its start script if it does not, all from
 * the constructor. collectManagerDetails reads host, port and SSL flag from the bin/start_sm
 * script plus an SSL restart setting from an ini file. checkManager then requests the StartSM
 * servlet up to three times, and restartManager runs start_sm through /bin/sh and waits for its
 * output to end. Outcomes are appended to the manager error log by logToErrorFile, which rolls the
 * file over at 5,000,000 bytes.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class EgCheckSm 
{
	
	
	private String	urlString	= "";
	private boolean isSsl		= false;
	private String	managerIP	= null;
	private String	managerPort	= null;
	private String	sep			= System.getProperty("file.separator");
    private String	installDir		= EgInstallInfo.getInstallDir();
	private boolean	isRunning	= false;
	private boolean	restart		= false;
	private boolean	isSslRestart	= false;
	private static EgConfigInfo configInfo=new EgConfigInfo("manager");

	public EgCheckSm()
	{

		// A trailing separator is needed because every path below is built by plain concatenation
		// onto installDir.
		if(this.installDir.endsWith(this.sep) == false)
			installDir = installDir + sep;

        // Must run before the scheme is chosen, since it is what sets isSsl.
        boolean collectManagerDetails = collectManagerDetails();//Reads Manager's Super manager IP , port , SSL parameters

        if (isSsl)urlString = "https://";
        else urlString = "http://";

 		// Without details nothing is checked or restarted; the message is printed only for plain
 		// HTTP, so an SSL setup without SSL_RESTART=true ends silently.
 		if (collectManagerDetails)
		{
			this.urlString += managerIP+":"+managerPort+ "/final/servlet/com.eg.StartSM";
			this.isRunning = checkManager();
			if (this.isRunning == false)
			{
				this.restart = restartManager();
				if (this.restart == true)
				{
					logToErrorFile("INFO ", " "+"eG SuperManager was not running .", "So restarted the eG SuperManager.");
				}
				else
				{
					logToErrorFile("ERROR ", " ","Could not restart the eG SuperManager.");
				}
			}
		}
		else
		{
		  if (!isSsl) 
		  System.out.println("ERROR : Super Manager Could not collect the manager details.");
    	}
	}
    
    private boolean collectManagerDetails()
	{
        boolean found = false;
        File file= new File (installDir + "bin" + sep + "start_sm");
        File iniFile= new File (installDir + "manager"+sep+"config"+sep+"eg_supermanager.ini");
        IniFile sslIniFile= new IniFile(iniFile.toString());
        // Read once before the loop; the value true, in any case, is what allows an SSL manager to
        // be checked.
        String sslRestart= sslIniFile.getValue("MANAGER_RESTART","SSL_RESTART");
        String ssl = null;
        BufferedReader reader  = null;
		try
		{
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while ( (line = reader.readLine()) != null)
			{
				// Each value is the text after its key and equals sign, e.g. EG_PORT=7077 gives
				// 7077; a repeated key overwrites the earlier value until all three settings are
				// known.
				if (line.startsWith("EG_MANAGER="))
					managerIP = line.substring(line.indexOf("EG_MANAGER=")+11);
				else if (line.startsWith("EG_PORT"))
					managerPort = line.substring(line.indexOf("EG_PORT=")+8);
				else if(line.startsWith("SSL"))
                {
                    ssl = line.substring(line.indexOf("SSL=")+4);
                    isSsl = ssl.equalsIgnoreCase("1");
                }

                if("true".equalsIgnoreCase(sslRestart))
                 	isSslRestart=true;

                // stop reading once all three settings are known
                if (managerPort!=null && managerIP!=null && ssl!=null)
                {
                    // With SSL on, details count as found only when SSL_RESTART is true; either
                    // way reading stops here.
                    if(!isSsl || (isSslRestart && isSsl))
					    found= true;
                    break;
                }
            }
			line = null;
		}
		catch (Exception e)
		{
			System.err.println(e);
			e.printStackTrace();
			found = false;
		}
		finally
		{
			// reader is null if the file could not be opened; the resulting exception is swallowed
			// here.
			try{reader.close();}catch (Exception ee){}
		}
		return found;
	}

	private boolean checkManager()
	{
		HttpURLConnection	con	= null;
		try
		{

            URL url = new URL(urlString);
			
			con = null;
            if (isSsl)
            {
                    // Sets a process-wide default socket factory and hostname verifier from
                    // MyX509TrustManager and MyHostnameVerifier before any connection opens, so
                    // every later HTTPS connection in this JVM uses them.
                    EgSSL.getInstance().enableSSL();;
                    MyX509TrustManager xtm = new MyX509TrustManager();
                    KeyManager[] km = null;
                    TrustManager[] tm = new TrustManager[]	{xtm};
                    SSLContext ctx = null;
                    ctx = SSLContext.getInstance("SSL");
                    ctx.init(km, tm, new java.security.SecureRandom());
                    javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
                    HostnameVerifier hv = new MyHostnameVerifier();
                    HttpsURLConnection.setDefaultHostnameVerifier (hv);
            }
			// Up to three attempts with a 5 s pause after each failure, including the last, so a
			// manager that never answers costs about 15 s before false.
			for(int i = 0; i < 3; i++)
			{
				try
				{
					con = (HttpURLConnection)url.openConnection();
					con.connect();
					
					int status	= -1;
					status = con.getResponseCode();
					con.disconnect();
					// Only 200 counts as running; any other status is retried like an exception.
					if(status == HttpURLConnection.HTTP_OK)
						return true;
				} 
				catch(Exception e)
				{}
				
				try
				{
					Thread.currentThread().sleep(5000);
				}
				catch (InterruptedException ee){}
			}
			return false;
		} 
		catch(Exception e1)
		{
			System.out.println(e1);
			e1.printStackTrace();
			return false;
		}
	}
	
	private boolean restartManager()
	{
		boolean status = false;
		BufferedReader stdio = null;
		String startScript = "/bin/sh "+this.installDir +"bin"+sep+"start_sm";
		if((stdio = executeProgram(startScript)) != null)
		{
			try
			{
				// Drains stdout to its end, so this waits until the script closes its output;
				// lines are discarded and the exit status is not read, so true means only that the
				// script ran and its output ended.
				String line = null;
				while((line = stdio.readLine()) != null);
				try{if(stdio != null)stdio.close();}catch(Exception e){}
				stdio = null;
			}
			catch(Exception e)
			{
				System.out.println("EgCheckSm: "+e.toString());
				try{if(stdio != null)stdio.close();}catch(Exception ee){}
				stdio = null;
				return false;
			}
			return true;
		}
		else
		{
			System.out.println("EgCheckSm:executeProgram returned null");
			return false;
		}
	}

	/** executeProgram() executes a program and returns its stdout */
	private static BufferedReader executeProgram(String commandString)
	{		
		Process process = null;
		Runtime rt = Runtime.getRuntime();
		BufferedReader bt = null;
		try
		{
			if((process = rt.exec(commandString)) != null)
			{
				InputStream in = process.getInputStream();

				bt = new BufferedReader(new InputStreamReader(in));
			}
			else
				return bt;
		}
		catch(Exception e){return null;}
		return bt;
	}

	public static void logToErrorFile(String header,String header2, String msg)
	{
		String eventTime; 
		EgDateInfo dateInfo = new EgDateInfo();
		eventTime = dateInfo.egetDate(false);
		PrintWriter logWriter = null;
		File file;
		// Once the log reaches 5,000,000 bytes it is renamed with a .1 suffix and a new file is
		// started; a file that does not exist has length 0.
		if((file = new File(configInfo.egMgrErrorFile)).length() >= 5000000l)
		{
			logWriter	=	null;
			EgInstallInfo.fileRename(configInfo.egMgrErrorFile, configInfo.egMgrErrorFile + ".1");
		}
		try
		{
			// The true argument opens in append mode, so earlier entries are kept.
			logWriter = new PrintWriter(new FileWriter(configInfo.egMgrErrorFile, true));
		}
		catch(Exception ioe)
		{
			System.err.println("Cannot open log file ");
			return;	
		}
		logWriter.println(new String(eventTime +" "+  header  + " "+header2+" "+msg));
		logWriter.close();
		return;
	}
	
	/**
	 * All checking and restarting happens in the constructor; the object is not used afterwards.
	 */
	public static void main(String[] args)
	{
		EgCheckSm checksm = new EgCheckSm();
	}
}
