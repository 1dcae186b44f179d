package com.eg;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * EgMailAlert is a class used for sending mail alerts to a list of email ids.
 * The constructor takes the mail host as the argumnet. To send the mail, the
 * method sendMail is used, which takes a Vector as the argument. The Vector
 * contains the recipient address, the subject of mail, and the
 * message apended together in sequence. So the size of the Vector will be
 * a multiple of three. The method creates a MIMEMessage and uses the SMTP protocol
 * to send the Mail to the host.
 */
public class EgMailAlert
{
	boolean receiveMail = true;
	String host;
	String port = "25";

	String user = null;
	String adminMailId = null;
	String pass = null;
	String sourceId = "eG_Manager";
	String subject = "eG Manager Warning !!!";

	private EgConfigInfo confInfo = new EgConfigInfo("manager");
	EgBackupMailServer backupMailServer = new EgBackupMailServer();


	/**
	 * An instance of the class containing the entry name in the error log.
	 */
	private String s_entity= "EgMailAlert";
	private String mailProtocol = "SMTP";

	EgServicesInfo si = new EgServicesInfo("manager");

	/**
	 * Constructor <BR><BR>Creates an object of the Mail alert server running on the intended host
	 * user and password should be null.
	 * @param host - Host of the Mail alert server.
	 */
	public EgMailAlert( String host )
	{
		this.host = host;
		this.user = null;
		this.pass = null;

	}

	/**
	 * Constructor <BR><BR>Creates an object of the Mail alert server running on the intended host
	 * user and password should be null.
	 * @param host - Host of the Mail alert server.
	 * @param port - Server port on which to access the service provider.
	 * @param mailProtocol - protocol to be used for sending mail.
	 * @param receiveMailFlag - not used
	 */
	public EgMailAlert( String host, String port, String mailProtocol, boolean receiveMailFlag )
	{
		this.host = host;
		this.user = null;
		this.pass = null;
		this.port = port;
		this.mailProtocol = mailProtocol;
	}

	/**
	 * Constructor<BR> Creates an object of the Mail alert server and also takes in the user
	 * and password, required for authentication
	 * @param host - Host of the Mail alert server.
	 * @param user - User used for authentication
	 * @param pass - Corresponding user's password
	 */
	public EgMailAlert( String host, String user , String pass )
	{
		this.host = host;
		this.user = null;
		this.pass = null;

		// A user of "none" (in any case), empty or null means no authentication; the password is
		// kept separately but is cleared at send time if there is no user.
		if ( user != null && user.length() > 0 && !user.equalsIgnoreCase("none") )
		{
			this.user = user;
		}

		if ( pass != null && pass.length() > 0 )
		{
			this.pass = pass;
		}
	}

	/**
	 * Constructor<BR> Creates an object of the Mail alert server and also takes in the user
	 * and password, required for authentication
	 * @param host - Host of the Mail alert server.
	 * @param port - Server port on which to access the service provider.
	 * @param user - User used for authentication
	 * @param pass - Corresponding user's password
	 * @param receiveFlag - not used
	 * @param sendProtocol - protocol to be used for sending mail.
	 */
	public EgMailAlert( String host, String port, String user , String pass, boolean receiveFlag, String sendProtocol )
	{
		this.host = host;
		this.port = port;
		this.user = null;
		this.pass = null;

		if ( user != null && user.length() > 0 && !user.equalsIgnoreCase("none") )
		{
			this.user = user;
		}

		if ( pass != null && pass.length() > 0 )
		{
			this.pass = pass;
		}

		this.mailProtocol = sendProtocol;
	}

	/**
	 * Creates an object of the Mail alert server running on the intended host. The user and
	 * password should be NULL
	 * @param host - Host of the Mail alert server.
	 * @param s_entity - Name of the entity. The name is used to identify
	 *        the message in the error log.
	 */
	public EgMailAlert( String host, String s_entity )
	{
		this.s_entity = s_entity;
		this.host = host;
		this.user = null;
		this.pass = null;
	}

	/**
	 * Constructor<BR> Creates an object of the Mail alert server. User and password sholud be null.
	 * @param host - Host of the Mail alert server.
	 * @param s_entity - Name of the entity. The name is used to identify
	 *        the message in the error log.
	 * @param flag - not used
	 * @param sendProtocol - protocol to be used for sending mail
	 */
	public EgMailAlert( String host, String s_entity, boolean flag, String sendProtocol )
	{
		this.s_entity = s_entity;
		this.host = host;
		this.user = null;
		this.pass = null;
		this.mailProtocol = sendProtocol;
	}

	/**
	 * Constructor<BR> Creates an object of the Mail alert server. User and password sholud be null.
	 * @param host Host of the Mail alert server.
	 * @param port Server port on which to access the service provider.
	 * @param s_entity Name of the entity. The name is used to identify 
	 * the message in the error log.
	 * @param recFlag not used
	 * @param sendProtocol protocol to use for sending mail.
	 */
	public EgMailAlert( String host, String port,String s_entity, boolean recFlag, String sendProtocol )
	{
		this.s_entity = s_entity;
		this.host = host;
		this.port = port;
		this.user = null;
		this.pass = null;
		this.mailProtocol = sendProtocol;
	}

	/**
	 * Creates an object of the mail alert server with user and password for authentication.
	 * @param host - Host of the Mail alert server.
	 * @param s_entity  -Name of the entity. The name is used to identify
	 *        the message in the error log.
	 * @param user - User used for authentication
	 * @param pass - Corresponding user's password
	 */
	public EgMailAlert( String host, String s_entity, String user, String pass )
	{
		this.s_entity = s_entity;
		this.host = host;
		this.user = null;
		this.pass = null;

		if ( user != null && user.length() > 0 && !user.equalsIgnoreCase("none") )
		{
			this.user = user;
		}

		if ( pass != null && pass.length() > 0 )
		{
			this.pass = pass;
		}
	}

	/**
	 * Creates an object of the mail alert server with user and password for authentication.
	 * @param host - Host of the Mail alert server.
	 * @param port - Server port on which to access the service provider.
	 * @param s_entity  -Name of the entity. The name is used to identify
	 *        the message in the error log.
	 * @param user - User used for authentication
	 * @param pass - Corresponding user's password
	 */
	public EgMailAlert( String host,String port, String s_entity, String user, String pass )
	{
		this.s_entity = s_entity;
		this.host = host;
		this.port = port;
		this.user = null;
		this.pass = null;

		if ( user != null && user.length() > 0 && !user.equalsIgnoreCase("none") )
		{
			this.user = user;
		}

		if ( pass != null && pass.length() > 0 )
		{
			this.pass = pass;
		}
	}

	/**
	 * Constructor <BR> Creates an object of the mail alert server with user and password for authentication.
	 * @param host Host of the Mail alert server.
	 * @param port Server port on which to access the service provider.
	 * @param s_entity Name of the entity. The name is used to identify 
	 * the message in the error log.
	 * @param user username used for authentication,
	 * @param pass password fro authentication
	 * @param sendProtocol protocol to use for sending mail.
	 */
	public EgMailAlert( String host,String port, String s_entity, String user, String pass, String sendProtocol  )
	{
		this.s_entity = s_entity;
		this.host = host;
		this.port = port;
		this.user = null;
		this.pass = null;

		if ( user != null && user.length() > 0 && !user.equalsIgnoreCase("none") )
		{
			this.user = user;
		}

		if ( pass != null && pass.length() > 0 )
		{
			this.pass = pass;
		}

		this.mailProtocol = sendProtocol;
	}

	/**
	 * Creates an object of the mail alert server without authentication, using the
	 * given admin mail id as the sender address.
	 * @param host - Host of the Mail alert server.
	 * @param port - Server port on which to access the service provider.
	 * @param s_entity -Name of the entity. The name is used to identify
	 *        the message in the error log.
	 * @param recFlag1 - not used
	 * @param recFlag2 - not used
	 * @param adminMailId - address used in the 'From' field
	 */
	public EgMailAlert( String host, String port, String s_entity, boolean recFlag1, boolean recFlag2, String adminMailId )
	{
		// This is the only constructor that sets adminMailId, which is used as From when there is
		// no user.
		this.s_entity = s_entity;
		this.host = host;
		this.port = port;
		this.user = null;
		this.adminMailId = adminMailId;
		this.pass = null;
		// This assigns the field to itself, so the protocol stays at its default "SMTP".
		this.mailProtocol = mailProtocol;
	}

	/**
	 * This method is used to send the mail to the users. The Vector contains
	 * the recipient id, followed by the subject and message. So the Vector
	 * passed in to this method will always have its size a multiple of threee.
	 * The first element is also used as the source id.
	 * For mail to be sent , the host name should be valid and the protocol is SMTP.
	 * @return true - if the mail is sent successfuly
	 * @return false - if the mail sending failed
	 */
	public boolean sendMail (Vector userInfo )
	{
		String mailReceiveUser = "";
		String mailReceivePassword = "";
		String mailReceivePort = "";
		String mailReceiveProtocol = "";
		String mailReceiveHost = "";
		String mailSendProtocol = "";

		ArrayList values = si.getMailReceiverValues();
		if ( values != null && values.size() >=5 ) 
		{
			mailReceiveUser = (String) values.get(0);
			mailReceivePassword = (String) values.get(1);
			mailReceivePort = (String) values.get(2);
			mailReceiveProtocol = (String)values.get(3);
			mailReceiveHost = (String)values.get(4);
		}

		InternetAddress[] address = new InternetAddress[1];

		try
		{
			// setting properties...
			Properties p = new Properties();

			if ( ( host == null || host.length() == 0 ) )
			{
				System.err.println( "EgMailAlert:sendMail: Mail host not defined" );
				System.err.println( "\nFailed to send mail" );
				writeToLog("Mail host not defined.");
				return false;
			}

			// Entries come in triples of recipient, subject and body, so a size of 6 means two
			// mails, while a size of 7 is rejected before anything is sent. An empty Vector passes
			// this check but fails in getSourceId.
			if( userInfo.size() % 3 != 0 )
			{
				System.err.println( "EgMailAlert: Wrong user info" );
				writeToLog("Wrong user info Vector");
				return false;
			}

			// The first recipient doubles as the envelope sender ("mail.from"). The field is
			// overwritten, so a later sendMail call on the same object sees this value.
			this.sourceId = getSourceId( userInfo );

			if( sourceId == null || sourceId.equals("") )
				return false;

			p.put("mail.smtp.host",host);
			p.put("mail.smtp.port",port);

			SimpleAuthenticator auth = null;

			// The password is never sent without a user, so a password-only setup ends up
			// unauthenticated.
			if( user == null )
				pass = null;

			if( user != null )
			{
				p.put("mail.smtp.auth", "true");
				auth = new SimpleAuthenticator();
				auth.setUsername(user);
				auth.setPassword(pass);
			}

			// Code added for SSL mail server 
			if(mailProtocol != null && mailProtocol.equalsIgnoreCase("SMTP-TLS"))
			{
				p.put("mail.smtp.starttls.enable","true");
			}
			else if(mailProtocol != null && mailProtocol.equalsIgnoreCase("SMTP-SSL"))
			{
				// SMTP-SSL wraps the socket in TLS from the start, while SMTP-TLS upgrades a plain
				// connection. Any other value, including plain "SMTP" or null, sends unencrypted.
				p.put("mail.smtp.ssl.enable", "true");
				// With fallback off, a failed SSL handshake fails the send instead of retrying
				// over a plain socket.
				p.put("mail.smtp.socketFactory.fallback", "false");
				p.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory" );
			}
			p.put("mail.from", sourceId );
			// With sendpartial set, a message still goes to the valid addresses when some are
			// rejected.
			p.put("mail.smtp.sendpartial", "true" );

			Session session = null;
			if( user != null )
			{
				session = Session.getInstance(p, auth );
			}
			else
				session = Session.getInstance(p);

			// Check the receiving mail account before sending
			if(receiveMail)
			{
				// The receiving account is checked only when both its host and user are
				// configured, and its result does not stop the send.
				if ( mailReceiveHost != null&& !mailReceiveHost.equals("") && mailReceiveUser != null && !mailReceiveUser.equals(""))
				{
					receive(mailReceiveHost, mailReceivePort,mailReceiveProtocol,mailReceiveUser,mailReceivePassword);
				}
			}

			// Messages are sent one per triple, each over its own connection. The first failure
			// returns false, so any remaining triples are not sent.
			for( int i = 0 ; i < userInfo.size(); i += 3 )
			{
				MimeMessage message = new MimeMessage(session);
				address[0] = new InternetAddress((String)userInfo.elementAt(i));
				//Setting this old content to the new content for use while sending mail to the Backup mail server
				String content = (String)userInfo.elementAt(i+2);
				// The backup server reads this shared field as the body when it is called with a
				// null body below, so it must be set before any send attempt.
				backupMailServer.content = content;

				message.setRecipients(Message.RecipientType.TO,address);
				if( user != null )
				{
					message.setFrom(new InternetAddress( user ) );
				}
				else
				{
					// When there is neither a user nor an admin id, no From is set and the mail
					// falls back to the session's "mail.from".
					if ( adminMailId != null )
					{	
						message.setFrom(new InternetAddress( adminMailId ) );
					}
				}
				message.setContent( content, "text/plain;charset=UTF-8");

				message.setSubject((String)userInfo.elementAt(i+1),"UTF-8");
				// subject used for the backup mail server on failure
				String subject = (String)userInfo.elementAt(i+1);

				try
				{
					message.saveChanges();
					Transport tr = null;
					tr = session.getTransport("smtp");

					if( user != null )
						tr.connect(host,user,pass);
					else
						tr.connect();

					if( !tr.isConnected() )
					{
						System.err.println( "Connection to the mail host could not be established" );
						System.err.println( "Failed to send the Alert mail" );
						writeToLog("EgMailAlert:Connection to the mail host could not be established");
						writeToLog("EgMailAlert:Failed to send the alert mail");
						return false;
					}
					tr.sendMessage(message, message.getAllRecipients());
					tr.close();

					// log successful delivery for the check manager
					if(s_entity.equals("EgCheckManager"))
						confInfo.logToErrorFile("INFO","EgMailAlert", "Mail sent successfully to - " + InternetAddress.toString(address) + " - " + content );
				}
				catch( Exception e )
				{
					// The backup attempt is made, but the method still returns false whether or
					// not it succeeds; callers only learn that the primary send failed.
					if( backupMailServer.sendUsingBackupMailServer(sourceId, subject,null, null, address,
							null, null, null) == true )
					{
						if(s_entity.equals("EgCheckManager"))
							confInfo.logToErrorFile("INFO","EgMailAlert", "Mail sent successfully via Backup mail server");
					}
					// The field is cleared after a failed send so the next message cannot carry
					// this body to the backup server.
					backupMailServer.content = "";
					return false;
				}
			}

			return true;
		}

		catch( Exception e )
		{
			e.printStackTrace();
			System.err.println( "EgMailAlert:Exception:" + e.toString() );
			writeToLog("Problem sending mail to - " + InternetAddress.toString(address) + ". Exception = " + e.toString());
			return false;
		}
	}


	/**
	 * This method is overloaded to send mail with a given sender. The first
	 * parameter is the vector containing the id, subject and message, the second
	 * parameter is the senderId used in the 'From' field.
	 * For mail to be sent , the host name should be valid and the protocol is SMTP.
	 * @return true - if the mail is sent successfuly
	 * @return false - if the mail sending failed
	 */
	public boolean sendMail (Vector userInfo, String senderId )
	{
		String mailReceiveUser = "";
		String mailReceivePassword = "";
		String mailReceivePort = "";
		String mailReceiveProtocol = "";
		String mailReceiveHost = "";
		String mailSendProtocol = "";

		ArrayList values = si.getMailReceiverValues();
		if ( values != null && values.size() >=5 )
		{
			mailReceiveUser = (String) values.get(0);
			mailReceivePassword = (String) values.get(1);
			mailReceivePort = (String) values.get(2);
			mailReceiveProtocol = (String)values.get(3);
			mailReceiveHost = (String)values.get(4);
		}

		InternetAddress[] address = new InternetAddress[1];

		try
		{
			// setting properties...
			Properties p = new Properties();

			if ( ( host == null || host.length() == 0 ) )
			{
				System.err.println( "EgMailAlert:sendMail: Mail host not defined" );
				System.err.println( "\nFailed to send mail" );
				writeToLog("Mail host not defined.");
				return false;
			}

			if( userInfo.size() % 3 != 0 )
			{
				System.err.println( "EgMailAlert: Wrong user info" );
				writeToLog("Wrong user info Vector");
				return false;
			}

			this.sourceId = getSourceId( userInfo );
			if( sourceId == null || sourceId.equals("") )
				return false;

			if(senderId == null || senderId.equals("") )
				return false;

			p.put("mail.smtp.host",host);
			p.put("mail.smtp.port",port);

			SimpleAuthenticator auth = null;
			if( user == null )
				pass = null;

			if( user != null )
			{
				p.put("mail.smtp.auth", "true");
				auth = new SimpleAuthenticator();
				auth.setUsername(user);
				auth.setPassword(pass);
			}

			// Code added for SSL mail server 
			if(mailProtocol != null && mailProtocol.equalsIgnoreCase("SMTP-TLS"))
			{
				p.put("mail.smtp.starttls.enable","true");
			}
			else if(mailProtocol != null && mailProtocol.equalsIgnoreCase("SMTP-SSL"))
			{
				p.put("mail.smtp.ssl.enable", "true");
				p.put("mail.smtp.socketFactory.fallback", "false");
				p.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory" );

			}

			p.put("mail.from", sourceId );
			p.put("mail.smtp.sendpartial", "true" );

			// Unlike the single-argument overload, a null authenticator is passed straight to the
			// session when there is no user.
			Session session = Session.getInstance(p, auth );

			// Check the receiving mail account before sending
			if(receiveMail)
			{
				if ( mailReceiveHost != null&& !mailReceiveHost.equals("") && mailReceiveUser != null && !mailReceiveUser.equals(""))
				{
					receive(mailReceiveHost, mailReceivePort,mailReceiveProtocol,mailReceiveUser,mailReceivePassword);
				}
			}

			for( int i = 0 ; i < userInfo.size(); i += 3 )
			{
				MimeMessage message = new MimeMessage(session);
				address[0] = new InternetAddress((String)userInfo.elementAt(i));
				//Setting this old content to the new content for use while sending mail to the Backup mail server
				String content = (String)userInfo.elementAt(i+2);
				backupMailServer.content = content;

				message.setRecipients(Message.RecipientType.TO,address);

				// the given sender id goes in the 'From' field
				message.setFrom(new InternetAddress( senderId ) );
				message.setContent( content, "text/plain;charset=UTF-8");
				message.setSubject((String)userInfo.elementAt(i+1),"UTF-8");
				String subject = (String)userInfo.elementAt(i+1);
				try
				{
					message.saveChanges();
					Transport tr = null;
					tr = session.getTransport("smtp");

					// Connect is always given user and pass, even when both are null, whereas the
					// single-argument overload uses connect() in that case.
					tr.connect(host,user,pass);

					if( !tr.isConnected() )
					{
						System.err.println( "Connection to the mail host could not be established" );
						System.err.println( "Failed to send the Alert mail" );
						writeToLog("EgMailAlert:Connection to the mail host could not be established");
						writeToLog("EgMailAlert:Failed to send the alert mail");
						return false;
					}
					tr.sendMessage(message, message.getAllRecipients());
					tr.close();

					// log successful delivery for the check manager
					if(s_entity.equals("EgCheckManager"))
						confInfo.logToErrorFile("INFO","EgMailAlert", "Mail sent successfully to - " + InternetAddress.toString(address) + " - " + content );
				}
				catch( Exception e )
				{
					if( backupMailServer.sendUsingBackupMailServer(sourceId, subject,null, null, address,
							null, null, null) == true )
					{
						if(s_entity.equals("EgCheckManager"))
							confInfo.logToErrorFile("INFO","EgMailAlert", "Mail sent successfully via Backup mail server");
					}
					backupMailServer.content = "";
					return false;
				}
			}

			return true;
		}

		catch( Exception e )
		{
			e.printStackTrace();
			System.err.println( "EgMailAlert:Exception:" + e.toString() );
			writeToLog("Problem sending mail to - " + InternetAddress.toString(address) + ". Exception = " + e.toString());
			return false;
		}
	}
	/**
	 * This method is overloaded to send one mail to a group of people, given as a
	 * comma separated list. The body lines are joined with new lines.
	 * For mail to be sent , the host name should be valid and the protocol is SMTP.
	 * @return true - if the mail is sent successfuly
	 * @return false - if the mail sending failed
	 */
	public boolean sendMail( String sourceId, String subjectString, String sendMailTo, ArrayList bodyStringArrayList )
	{
		String mailReceiveUser = "";
		String mailReceivePassword = "";
		String mailReceivePort = "";
		String mailReceiveProtocol = "";
		String mailReceiveHost = "";

		ArrayList values = si.getMailReceiverValues();
		if ( values != null && values.size() >=5 ) 
		{
			mailReceiveUser = (String) values.get(0);
			mailReceivePassword = (String) values.get(1);
			mailReceivePort = (String) values.get(2);
			mailReceiveProtocol = (String)values.get(3);
			mailReceiveHost = (String)values.get(4);
		}

		// Recipients are split on commas only, so surrounding spaces stay in each token. The array
		// is sized from the token count before any token is consumed. For example, "a@x,b@y" gives
		// two addresses.
		StringTokenizer st = new StringTokenizer(sendMailTo,",");
		InternetAddress[] address = new InternetAddress[st.countTokens()];


		try
		{
			// setting properties...
			Properties p = new Properties();
			if ( ( host == null || host.length() == 0 ) )
			{
				System.err.println( "EgMailAlert:sendMail: Mail host not defined" );
				System.err.println( "\nFailed to send mail" );
				writeToLog("Mail host not defined.");
				return false;
			}

			// In this overload the sender is supplied directly instead of being taken from a
			// Vector; null or empty aborts the send.
			this.sourceId = sourceId;
			if( this.sourceId == null || this.sourceId.equals("") )
				return false;

			p.put("mail.smtp.host",host);
			p.put("mail.smtp.port",port);

			SimpleAuthenticator auth = null;

			if( user == null )
				pass = null;

			if( user != null )
			{
				p.put("mail.smtp.auth", "true");
				auth = new SimpleAuthenticator();
				auth.setUsername(user);
				auth.setPassword(pass);
			}

			p.put("mail.from", this.sourceId );
			// Code added for SSL mail server 
			if(mailProtocol != null && mailProtocol.equalsIgnoreCase("SMTP-TLS"))
			{
				p.put("mail.smtp.starttls.enable","true");
			}
			else if(mailProtocol != null && mailProtocol.equalsIgnoreCase("SMTP-SSL"))
			{
				p.put("mail.smtp.ssl.enable", "true");
				p.put("mail.smtp.socketFactory.fallback", "false");
				p.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory" );
			}
			p.put("mail.smtp.sendpartial", "true" );

			Session session = Session.getInstance(p, auth );

			// Check the receiving mail account before sending
			if(receiveMail)
			{
				if ( mailReceiveHost != null&& !mailReceiveHost.equals("") && mailReceiveUser != null && !mailReceiveUser.equals(""))
				{
					receive(mailReceiveHost, mailReceivePort,mailReceiveProtocol,mailReceiveUser,mailReceivePassword);
				}
			}

			MimeMessage message = new MimeMessage(session);

			int count = 0;
			while (st.hasMoreTokens())
			{
				address[count++] = new InternetAddress(st.nextToken());
			}
			// getting the body string from the bodyStringArrayList
			int sizeOfArrayList = bodyStringArrayList.size();
			int m = 0;
			String content = "";
			// Lines are joined with a newline between them but none after the last, so ["a","b"]
			// becomes "a\nb" and an empty list gives an empty body.
			for (m=0 ;m< sizeOfArrayList; m++  )
			{
				content = content + (String)bodyStringArrayList.get(m);
				// putting a new line if not the last string
				if (m != (sizeOfArrayList-1) )
					content = content + "\n";
			}
			message.setContent( content, "text/plain;charset=UTF-8");

			//Setting this old content to the new content for use while sending mail to the Backup mail server
			backupMailServer.content = content;

			message.setRecipients(Message.RecipientType.TO,address);
			message.setFrom(new InternetAddress( this.sourceId ) );
			message.setSubject(subjectString,"UTF-8");

			message.saveChanges();
			Transport tr = null;
			tr = session.getTransport("smtp");
			tr.connect(host,user,pass);

			if( !tr.isConnected() )
			{
				System.err.println( "Connection to the mail host could not be established" );
				System.err.println( "Failed to send the Alert mail" );
				writeToLog("EgMailAlert:Connection to the mail host could not be established");
				writeToLog("EgMailAlert:Failed to send the alert mail");
				return false;
			}
			tr.sendMessage(message, message.getAllRecipients());
			tr.close();

			// log successful delivery for the check manager
			if(s_entity.equals("EgCheckManager"))
				confInfo.logToErrorFile("INFO","EgMailAlert", "Mail sent successfully to - " + InternetAddress.toString(address) + " - " + content );

			return true;
		}

		catch( Exception me )
		{
			me.printStackTrace();
			System.err.println( "EgMailAlert:Exception:" + me.toString() );
			writeToLog("Problem sending mail to - " + InternetAddress.toString(address) + ". Exception = " + me.toString());
			// Here the backup send happens in the outer catch, so it also runs after failures that
			// occur before connecting, such as an invalid address.
			if( backupMailServer.sendUsingBackupMailServer(sourceId, subjectString,null, null, address,
					null, null, null) == true )
			{
				if(s_entity.equals("EgCheckManager"))
					confInfo.logToErrorFile("INFO","EgMailAlert", "Mail sent successfully via Backup mail server");
			}
			backupMailServer.content = "";

			return false;
		}
	}

	/**
	 *  This method is used for writting into the error log file.
	 * 
	 * @param msg The message to be written into the error log file
	 */
	private void writeToLog( String msg )
	{
		confInfo.logToErrorFile( "EgMailAlert", msg );
	}

	/**
	 * Returns back the sourceId from the user Info Vector.
	 * This method needs to be passed the user information Vector.
	 * @param userInfo that which have multiple information of the users
	 * @return empty string if it not found
	 * @return sourceId if it found
	 */
	private String getSourceId( Vector userInfo )
	{
		// This throws ArrayIndexOutOfBoundsException on an empty Vector, which the caller's outer
		// catch reports as a failed send.
		String s = (String)userInfo.elementAt(0);
		if( s == null || s.equals("") )
			return "";
		return s;
	}

	/**
	 * This method connects to the mail account whose information is supplied
	 * as the input parameters to this method, opens the INBOX read only and
	 * reads its message count. On failure the backup mail server is used.
	 * @return true if the account was read successfully
	 * @return false if the parameters are incomplete or reading fails
	 */
	public boolean receive(	String host, String port, String mailReceiveProtocol,
							String user,
							String pass
						  )
	{
		if ( host    == null || host.trim().length()    == 0 ||
				port    == null || port.trim().length()    == 0 ||
				mailReceiveProtocol    == null || mailReceiveProtocol.trim().length()    == 0 ||
				user    == null || user.trim().length()    == 0 
		   ) return false;

		try
		{
			// JVM-wide system properties are used as the base, unlike the send path, which builds
			// its own Properties.
			Properties props = System.getProperties();

			Session session = Session.getInstance(props, null);

			Store store = session.getStore(mailReceiveProtocol);
			
			// The port string is parsed here, so a non-numeric port throws NumberFormatException,
			// which the catch below turns into a backup-server attempt and a false return.
			store.connect(host, Integer.parseInt(port), user, pass);
			
			if(!store.isConnected()) return false;
			
			Folder inbox = store.getFolder( "INBOX" );
			inbox.open( Folder.READ_ONLY );
			// The count is read only to prove the folder can be opened; the value itself is never
			// used.
			int messageCount = inbox.getMessageCount();
			inbox.close(true);
			store.close();
		}
		catch( Exception ioe )
		{
			// to receive mail through the Backup mail server
			backupMailServer.receiveUsingBackupMailServer(null);
			return false;
		}
		return true;
	}

	public static void main( String args[])
	{
		String host = args[0];
		String port = args[1];
		String entity = args[2];
		String user = args[3];
		String to = args[4];
		String pass = args[5];	
		EgMailAlert ema = new EgMailAlert(host,port, entity, user, pass );
		// Skipping the receive check keeps this command-line test limited to sending. Six
		// arguments are required, or the array access throws.
		ema.receiveMail = false;
		Vector msg = new Vector();
		msg.addElement( to );
		msg.addElement( "Warning !!!" );
		msg.addElement( "Testing .......");
		ema.sendMail( msg );
	}
}
