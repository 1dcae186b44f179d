/*
 * Finds users whose subscriptions end within the next seven days and mails each of them a warning.
 * getUserDetails queries the database for that window and returns a flat Vector of triples: user
 * id, mail-id string and Integer days left. The sendMail overloads walk that Vector three elements
 * at a time, expand each mail-id string into addresses and send one message per address, either
 * through a plain SMTP session or an authenticated one with optional TLS or SSL.
 * sendCertExpiryMail sends a single license warning. A send that throws is retried through the
 * shared backup mail server, and other failures are appended to the manager error file by
 * logToErrorFile.
 */
package com.eg;

import zenrero.EgDbAdapterM;
import zenrero.EgDbAdapterTypeM;
import zenrero.TransactionBean;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Checks if any user subscription is expiring within the next one week.
 * It creates a vector (name=xx, mailid=yy, noofdays=zz) and sends
 * expiry warning mails to the mail ids found in it.
 */
public class LicenseExpiryManager
{
	/**
	 * Taken from the EgDbAdapterTypeM pool at the start of each getUserDetails call and handed
	 * back on both the success and the failure path, so it only reflects the latest call.
	 */
	EgDbAdapterM egDb;
	/**
	 * Only its error file path is read here, once, in the constructor.
	 */
	EgConfigInfo configInfo = new EgConfigInfo("manager");
	/**
	 * Shared fallback sender: the authenticated senders store the current body in its content
	 * field before trying the main server, so a failed send can be retried with that body, and
	 * clear the field after the retry.
	 */
	EgBackupMailServer backupMailServer = new EgBackupMailServer();
	/**
	 * Supplies the current date string and UTC time for the query window, and timestamps for log
	 * lines.
	 */
	EgDateInfo date = new EgDateInfo();	
	String errorFile;

	/**
	 * This is the constructor for License Expiry Manager class.
	 */
	public LicenseExpiryManager()
	{		
		errorFile = configInfo.egMgrErrorFile;
	}

    /** Check if there are any users whose licenses expire within the next 7 days.
        Returns a vector with, for each user:    user id   mail ids   number of days left.
    */
	public Vector getUserDetails()
	{
		TransactionBean transactionBean = new TransactionBean();
		ResultSet resultSet = null;
		String dbCon = "";
		Vector userDetails = new Vector();
		egDb = EgDbAdapterTypeM.getObject(); 
		try
		{ 	
		 	// The status is kept so the failure path can tell a failed connection (anything other
		 	// than CONNECTED) from a later query error.
		 	dbCon = egDb.setConnection(); 
			String currentDate = date.egetDate();
			// Only the text before the first space is kept; if there were no space,
			// substring(0,-1) would throw and land in the catch block.
			currentDate = currentDate.substring(0,currentDate.indexOf(" ")); 	//date part only
			long utcTime = date.egetUTCDate();
			// 604800000 ms is 7 × 24 × 3600 × 1000, so the upper bound is the date exactly one
			// week from now.
			long utcTimeOneWeek = utcTime + 604800000L;    //time after one week
			String oneWeekDate = date.egetDate(utcTimeOneWeek);
			oneWeekDate = oneWeekDate.substring(0,oneWeekDate.indexOf(" "));    		
			//check if the the license has expired or is expiring within the next 7 days
			String key="";

			// The adapter builds the SQL for the window between the two dates; the loop below
			// reads its user_id, user_mailid and days columns.
			String str =  egDb.SelectLicenseExpiryManager(currentDate,oneWeekDate);
			
			resultSet= egDb.SelectExec(str);
			userDetails.removeAllElements();
			//collect user id, mail ids and days left for each user
			while(resultSet.next())
			{
				key = resultSet.getString("user_id");
				// Rows are stored as flat triples, so after a clean run the size is a multiple of
				// three; the sendMail loops depend on this layout by stepping their index by 3.
				userDetails.addElement(key);
				userDetails.addElement(resultSet.getString("user_mailid"));
                userDetails.addElement(new Integer(resultSet.getInt("days")));
			}
			resultSet.close();
			// false marks a normal release; the catch block passes true for the error case.
			egDb.releaseConnection(false);  //no error																	
			EgDbAdapterTypeM.releaseObject(egDb);  
		} 

		catch(Exception e)
        {
			try
			{
				// The exception may have come before the close above, so closing is tried again
				// and its own failure ignored.
				if(resultSet != null)
				resultSet.close();
			}
			catch(Exception ex)
			{
				//Do nothing
			}
        	// Only a failed connection is logged; a query or read error after a good connection
        	// leaves no log entry.
        	if(!dbCon.equals("CONNECTED"))
            	logToErrorFile("DB_CONNECTION_STATUS","LICENSE_EXPIRY_MANAGER","CONNECTION WITH THE DB FAILED");
			try
			{
				egDb.releaseConnection(true); //error
				EgDbAdapterTypeM.releaseObject(egDb);
			}
			catch(Exception e1)
			{
				//Do nothing
			}  
        } 

		// On failure the caller still gets a Vector, either empty or holding the rows added before
		// the exception.
		return userDetails;
	}
//--------------------------------------------------------------------
	/*
	**	SendMail
	**	Send subscription expiry mail
	**  when authentication is not needed
	*/
    public void sendMail(String smtpServer, String mgrMailId, String bodyTxt, Vector emailDetails)
	{
		 // Delegates with an empty manager name, which the placeholder step skips, so any
		 // [ManagerID] in the body stays as written.
		 sendMail(smtpServer, mgrMailId, bodyTxt, emailDetails,"");
	}
//--------------------------------------------------------------------
	/*
	**	SendMail
	**	Send subscription expiry mail
	**  when authentication is needed
	*/
public void sendMail(final String smtpServer, final String smtpPort, final String smtpUser, final String smtpPwd, final String securityType, final String mgrMailId, final String bodyTxt, final Vector emailDetails)
	{																 
		// Same delegation as the unauthenticated overload: an empty manager name leaves
		// [ManagerID] unreplaced.
		sendMail(smtpServer,smtpPort,smtpUser,smtpPwd,securityType,mgrMailId,bodyTxt,emailDetails,"");
	}
	
	/** 
	  * This method is used to send the alert mail for license violation.
    */
public void sendCertExpiryMail(final String smtpServer, final String smtpPort, final String smtpUser, final String smtpPwd, final String securityType, final String mgrMailId, final String userMailId, final String licenseType, String emailMsg, String webURL)
	{
		String subject = "eG Enterprise license expiry warning!";
		
		// licenseType is compared before the try block, so a null value escapes this method
		// instead of being logged. Only the exact value "User License" changes the subject, with
		// named or concurrent wording chosen by the installation's license mode.
		if (licenseType.equals("User License"))
		{
			if (EgInstallInfo.isnamedUserLicense)
				subject = "eG Enterprise license - Named users violation warning!";
			else
				subject = "eG Enterprise license - Concurrent users violation warning!";					
		}

		SimpleAuthenticator authenticator = null;

		try
		{
			Properties props = new Properties();
		    props.put("mail.smtp.host", smtpServer); 
		    props.put("mail.from", mgrMailId);

			props.put("mail.smtp.port", smtpPort);
		    
			// A non-null user name, even an empty one, turns SMTP AUTH on; with a null user the
			// session gets no authenticator.
			if ((smtpUser != null))
			{
				authenticator = new SimpleAuthenticator(); 
		    
				authenticator.setUsername(smtpUser);
				authenticator.setPassword(smtpPwd);
				
			    props.put("mail.smtp.auth", "true");    
			}
		   
		   
		   // SMTP-TLS upgrades a plain connection with STARTTLS; SMTP-SSL opens an SSL socket from
		   // the start and, with fallback off, does not drop back to a plain socket. Any other
		   // value, or null, leaves the connection unencrypted.
		   if (securityType != null && securityType.equalsIgnoreCase("SMTP-TLS"))
				props.put("mail.smtp.starttls.enable", "true");
		   else if (securityType != null && securityType.equalsIgnoreCase("SMTP-SSL"))
		   {
		   		props.put("mail.smtp.ssl.enable", "true");
		   		props.put("mail.smtp.socketFactory.fallback", "false");
		   		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		   }
		   		
		   	// Lets JavaMail deliver to the valid recipients even when some addresses are rejected.
		   	props.put("mail.smtp.sendpartial", "true");
		    
			Session session = Session.getInstance(props, authenticator);
			Message message = new MimeMessage(session);
			InternetAddress[] toadd = new InternetAddress[1];
		
			// An unparsable address throws here, outside the inner try, so it is logged rather
			// than retried on the backup server.
			toadd[0] = new InternetAddress(userMailId);

			String body = "eG Manager URL: " + webURL + "\n" + emailMsg;

			try
			{
				message.setRecipients(Message.RecipientType.TO, toadd);
				message.setFrom(new InternetAddress(mgrMailId));
				message.setContent(body, "text/plain");
				backupMailServer.content = body;  
				message.setSubject(subject);
				// A new transport is opened per message and connected with the explicit server and
				// credentials.
				Transport transport = session.getTransport("smtp");
				transport.connect(smtpServer, smtpUser, smtpPwd);
				transport.sendMessage(message, message.getAllRecipients());
			    transport.close();
			    
			}
			catch(Exception e)
			{
				// The backup server gets the same subject and recipient, and the body through the
				// content field set above; the field is cleared afterwards.
				backupMailServer.sendUsingBackupMailServer(mgrMailId,subject,null,null,toadd,null,null,null);
				backupMailServer.content="";
			}
		}
		catch(Exception e)
		{
			logToErrorFile("ERROR","eG Enterprise License expiry manager: ",e.toString());
		}
	}

	
	
	/** Send
	  * This method is used to send the subscription expiry mail to the
	  * mail ids of each user in the emailDetails vector, using the mail
	  * server present at smtpServer with a from address of mgrMailId.
	  * @param  smtpServer
	  * ip address or host name of the smtp server
	  * @param  mgrMailId
	  * 	from id used to send the message
	  * @param bodyTxt
	  *  message to send
	  * @param emailDetails
	  * vector of the form (name=xx, mail=yy, noofdays=zz)
	  * @param managerName
	  *  value for the [ManagerID] placeholder
	  */
	public void sendMail(final String smtpServer,
						 final String mgrMailId,
						 final String bodyTxt,
						 final Vector emailDetails, String managerName)
	{
		String subject = "Subscription expiry warning!";
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", smtpServer);
	    	props.put("mail.from", mgrMailId);
	    	
	    	// No authenticator, so this variant suits servers that need no login.
	    	Session session = Session.getInstance(props, null);
	    	// Element i is the user id, i+1 the mail-id string and i+2 the Integer day count.
	    	for (int i=0;i<emailDetails.size();i=i+3)   //(name=xx, mailid=yy, noofdays=zz)
			{
				String allMailIds = (String)emailDetails.elementAt(i+1);
				ArrayList mailIds = new ArrayList();
				// A user with no mail-id string gets no mail.
				if ( (allMailIds == null) || (allMailIds.equals("")) )
					continue;
				else
				{
					StringTokenizer st = new StringTokenizer(allMailIds, ":");
					String tag = st.nextToken();
					if ((tag.toLowerCase()).equals("to"))
					{
						allMailIds = st.nextToken();
						int count=0;			
						int prev=0;
						boolean more = true;
						while (more)
						{
							count = allMailIds.indexOf(",", prev);
							if (count==-1)
							{
								count = allMailIds.length();
								more = false;
							}
							String tmpMailId = allMailIds.substring(prev,count);
							if (tmpMailId.indexOf("@")>0) 
								mailIds.add(tmpMailId);

							prev=count+1;
						}
					}
				}

				for (int j=0;j<mailIds.size();j++)
				{
					String userMailId = (String)mailIds.get(j);
					

					// Each address gets its own message, so recipients do not see each other.
					Message message = new MimeMessage(session);
					InternetAddress[] toadd = new InternetAddress[1];
			
					toadd[0] = new InternetAddress(userMailId);


					// The template is copied per recipient, so substitutions never carry over
					// between users.
					String body = bodyTxt;
					String userid = (String)emailDetails.get(i);
					if (body != null && body.length()>0)
  					{
						int ndx = body.indexOf("[UserID]");
						if (ndx != -1 && userid != null && userid.length() > 0)
						{
							body = body.substring(0,ndx+1) + userid + body.substring(ndx+7);
						}
						
						int ndx1 = body.indexOf("[ManagerID]");
						if (ndx1 != -1 && managerName != null && managerName.length() > 0)
						{
							body = body.substring(0,ndx1+1) + managerName + body.substring(ndx1+10);
						}
						
						// The placeholder is 12 characters long, so the text after it starts at
						// ndx2 + 12: "ends in [no_of_days] days" with 3 days becomes "ends in 3
						// days". Only the first occurrence is replaced.
						int ndx2 = body.indexOf("[no_of_days]");
						if (ndx2 != -1)
						{
							int days = ((Integer)emailDetails.get(i+2)).intValue();
							body = body.substring(0,ndx2) + days + body.substring(ndx2 + 12,body.length());				
						}
					}
				
				try
				{
					// Flags the shared backup sender as unauthenticated before each attempt in
					// this variant.
					backupMailServer.isAuthenticatedConnection = false; 
					message.setRecipients(Message.RecipientType.TO, toadd);
					message.setFrom(new InternetAddress(mgrMailId));
					message.setContent(body, "text/plain");
					message.setSubject(subject);	
					// Transport.send uses the session's host and opens and closes its own
					// connection for this one message.
					Transport.send(message);
				}
				catch(Exception e1)
				{
					backupMailServer.sendUsingBackupMailServer(mgrMailId,subject,null,null,toadd,null,null,null);				
					backupMailServer.content=""; 
				}
				}
			}
		}
		catch (Exception e)
		{
			// A malformed mail-id string or an invalid address throws outside the per-message try,
			// stops all remaining users and is logged once.
			logToErrorFile("ERROR","LICENSE_EXPIRY_MANAGER",e.toString());
		}
	}

//--------------------------------------------------------------------
	/*
	**	SendMail
	**	Send subscription expiry mail
	**  when authentication is needed
	*/
public void sendMail(final String smtpServer, final String smtpPort, final String smtpUser, final String smtpPwd, final String securityType, final String mgrMailId, final String bodyTxt, final Vector emailDetails, String managerName)
	{																 
		String subject = "Subscription expiry warning!";
		
		SimpleAuthenticator authenticator = null;

		try {
			Properties props = new Properties();
						    props.put("mail.smtp.host", smtpServer);
							props.put("mail.from", mgrMailId);
							props.put("mail.smtp.port", smtpPort);

							// Authentication and security are set up as in sendCertExpiryMail;
							// parsing and placeholder handling below match the unauthenticated
							// sendMail.
							if ((smtpUser != null))
							{
								authenticator = new SimpleAuthenticator();

								authenticator.setUsername(smtpUser);
								authenticator.setPassword(smtpPwd);

								props.put("mail.smtp.auth", "true");
							}

							if (securityType != null && securityType.equalsIgnoreCase("SMTP-TLS"))
								 props.put("mail.smtp.starttls.enable", "true");
								else if (securityType != null && securityType.equalsIgnoreCase("SMTP-SSL"))
								{
									 props.put("mail.smtp.ssl.enable", "true");
									 props.put("mail.smtp.socketFactory.fallback", "false");
									 props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
								}

								props.put("mail.smtp.sendpartial", "true");

								Session session = Session.getInstance(props, authenticator);

								for (int i=0;i<emailDetails.size();i=i+3)   //(name=xx, mailid=yy, noofdays=zz)
								{
									String allMailIds = (String)emailDetails.elementAt(i+1);
									ArrayList mailIds = new ArrayList();
									if ( (allMailIds == null) || (allMailIds.equals("")) )
										continue;
									else
									{
										StringTokenizer st = new StringTokenizer(allMailIds, ":");
										String tag = st.nextToken();
										if ((tag.toLowerCase()).equals("to"))
										{
											allMailIds = st.nextToken();
											int count=0;
											int prev=0;
											boolean more = true;
											while (more)
											{
												count = allMailIds.indexOf(",", prev);
												if (count==-1)
												{
													count = allMailIds.length();
													more = false;
												}
												String tmpMailId = allMailIds.substring(prev,count);
												if (tmpMailId.indexOf("@")>0)
												mailIds.add(tmpMailId);

												prev=count+1;
											}
										}
									}

									for (int j=0;j<mailIds.size();j++)
									{
										String userMailId = (String)mailIds.get(j);

										Message message = new MimeMessage(session);
										InternetAddress[] toadd = new InternetAddress[1];

										toadd[0] = new InternetAddress(userMailId);

										String body = bodyTxt;
										String userid = (String)emailDetails.get(i);
										if (body != null && body.length()>0)
										{
											int ndx = body.indexOf("[UserID]");
											if (ndx != -1 && userid != null && userid.length() > 0)
											{
												body = body.substring(0,ndx+1) + userid + body.substring(ndx+7);
											}

											int ndx1 = body.indexOf("[ManagerID]");
											if (ndx1 != -1 && managerName != null && managerName.length() > 0)
											{
												body = body.substring(0,ndx1+1) + managerName + body.substring(ndx1+10);
											}

											int ndx2 = body.indexOf("[no_of_days]");
											if (ndx2 != -1)
											{
												int days = ((Integer)emailDetails.get(i+2)).intValue();
												body = body.substring(0,ndx2) + days + body.substring(ndx2 + 12,body.length());
											}
										}

										try 
											{
												message.setRecipients(Message.RecipientType.TO, toadd);
												message.setFrom(new InternetAddress(mgrMailId));
												message.setContent(body, "text/plain");
												// Stored before sending, so the backup server can
												// resend this recipient's expanded body if the main
												// server fails.
												backupMailServer.content = body;
												message.setSubject(subject);
												// A new transport is connected with the explicit
												// credentials for every recipient.
												Transport transport = session.getTransport("smtp");
												transport.connect(smtpServer, smtpUser, smtpPwd);
												transport.sendMessage(message, message.getAllRecipients());
												transport.close();

												
										}
										catch(Exception e1)
										{
												backupMailServer.sendUsingBackupMailServer(mgrMailId,subject,null,null,toadd,null,null,null);
												backupMailServer.content=""; 
										}
									}

								}
		}
		catch (Exception e)
		{
			logToErrorFile("ERROR","LICENSE_EXPIRY_MANAGER __________________",e.toString());
		}
	}

	/**
	 * Appends one line, "date type method: message", to the error file, reopening it in append
	 * mode on every call; if it cannot be opened, only a note goes to standard error and the
	 * message is lost.
	 */
	public void logToErrorFile (String type, String method, String message)
	{
		String mgrErrorFile = errorFile;
		String currDate = date.egetDate();

		PrintWriter out = null;
		try
        {
            out = new PrintWriter(new FileWriter(mgrErrorFile, true));
        }
        catch(Exception e)
        {
            System.err.println("Cannot open log file ");
            return;
        }
		out.println(new String(currDate+" "+type+" "+method+": "+message));
		out.close();
	}

}
