package com.eg;

import java.util.StringTokenizer;
import java.util.Vector;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;

/*
 * Agent (thread) for sending mails through Java Domino Objects
 * 
 * 
 * 
 */

public class EgDominoMailAgent extends Thread
{
    

	public static final int DEFAULT_PORT		= 63148;
	
    private int port							= DEFAULT_PORT;
    private String host;
    private String user;
    private String pwd;
    private Vector toIds;
    private Vector ccIds;
    private Vector bcIds;

    private String subject;
    private String message;
    private boolean mailSend					= false;
	
    private String error_message;
    
    
    /*Message Status Parameters
     */
    public static final String EG_SUCCESS_MAIL			= "Successfully mailed";
    public static final String EG_FAILIURE_SERVER		= "Failed to mail:DIIOP task or the Domino server was not running";
    public static final String EG_FAILIURE_MAIL			= "Failed to mail";
    public static final String EG_INVALID_AUTHENTICATION= "Invalid authenticaion parameters";
    public static final String EG_INVALID_RECEPIENTS	= "Recepient name invalid or empty";
    public static final String EG_INVALID_SUBJECT		= "Subject invalid or empty";
    public static final String EG_INVALID_MESSAGE		= "Message invalid or empty";
    
    
    /*Constants for Domino Document:Key values
     */
     private static final String SEND_TO				= "SendTo";
     private static final String COPY_TO				= "CopyTo";
     private static final String BLIND_COPY_TO			= "BlindCopyTo";
     private static final String MAIL_SUBJECT			= "Subject";
     private static final String MAIL_BODY				= "Body";



    
    /**
     * Constructor
     * 
     */ 
    public EgDominoMailAgent()
    {
        setName ( "EgDominoMailAgent" ) ;
        
        reinitializeAll();

    } ;  

    
    
    
    /**
     *  This is method for sending mail through DIIOP.
     *
     *	@param	user			: an authenticated user who is allowed to send mail
     *	@param	pwd				: password for the user 
     *	@param	host			: the DIIOP host machine
     *	@param	port			: the DIIOP listening port
     *	@param	toIds			: <receiver name1, receiver name2...>
     *	@param	ccIds			: <receiver name1, receiver name2...>
     *	@param	bcIds			: <receiver name1, receiver name2...>
     *	@param	subject			: Subject of the mail
     *	@param	message			: Mail body (text message)
     *	@return	<code>boolean</code>: 	<b><i>true</i></b> if mail sending success <br> 
     							<b><i>false</i></b> if mail sending fails
     */
    
     
	
	
    public boolean sendMail(String user,String pwd,String host,int port,Vector toIds,Vector ccIds,Vector bcIds,String subject,String message)
    {
        
    	// Clears every field left by an earlier call, so optional values such as CC, BCC and port
    	// fall back to null and DEFAULT_PORT unless this call sets them.
    	reinitializeAll();
        if ( user == null || pwd==null || host == null)
        {
            writeErrorLog( EG_INVALID_AUTHENTICATION);
            return false;
        }
        if (toIds == null || toIds.size()==0)
        {
            writeErrorLog( EG_INVALID_RECEPIENTS);
            return false;
        }
	     if (subject == null || subject.trim().length()==0)
	     {
	            writeErrorLog( EG_INVALID_SUBJECT);
	            return false;
	     }
	     if (message == null || message.trim().length()==0)
	     {
	            writeErrorLog( EG_INVALID_MESSAGE);
	            return false;
	     }
	     // Empty CC and BCC lists are treated as absent and leave the fields null.
	     if (ccIds !=null &&ccIds.size()>0)
	     {
	    	 this.ccIds = ccIds;
	     }
	     if(bcIds !=null && bcIds.size()>0)
	     {
	    	 this.bcIds = bcIds;
	     }
	     this.host = host;
	     // A port of zero or less keeps DEFAULT_PORT.
	     if(port > 0)
	     {
		     this.port = port;
	     }
        this.user = user;
        this.pwd = pwd;
        
        this.host = this.host + ":" + this.port;
        this.toIds = toIds;
        this.subject = subject;
        this.message = message;

	     
        // Each send runs this agent's run() in a new thread, since a thread can be started only
        // once; the thread is a daemon so a send that hangs cannot keep the JVM alive at exit.
        Thread sender = new Thread(this, getName());
        sender.setDaemon(true);
        sender.start();
        try{
        	// The caller blocks until run() finishes, so mailSend is already final when it is
        	// returned. An interrupt during join is swallowed, and the method then returns
        	// whatever mailSend holds at that moment.
        	sender.join();
        }catch(Exception ex){
        	
        }
        return mailSend;
    }
    
    
    
    
    /**
     *  This method initializes all instance variables with default values
     *
     *
     */
    
    private void reinitializeAll()
    {
	     host                           = null;
	     port							= DEFAULT_PORT;
	     user                           = null;
	     pwd                            = null;
	     toIds                          = null;
	     ccIds							= null;
	     bcIds							= null;
	     subject                        = null;
	     message                        = null;
	     mailSend						= false;
		 error_message					= null; 
    }
    
    
    
    
    /**
     *  This method override Thread.run() method
     *  <br>
     *  <b>Steps:</b>
     *  <ul>
     *  <li>Create a new Domino Session using the arguments
     *  <li>Set values to the DomDocument
     *  <li>Send mail
     *  </ul>
     *
     */
    
     public void  run()
     {
     	    // When the shared shutdown flag is set, nothing is sent and mailSend stays false.
     	    if(EgConfigInfo.todie){
     	    	return;
     	    }
     	    
            if (user == null || pwd==null || host == null )
            {
                return;
            }
            try
            {
                
                // Opens the session against "host:port", then sends from the mail database of that
                // user.
                lotus.domino.Session session = NotesFactory.createSession(host,user,pwd);
                lotus.domino.Database mailDB = session.getDbDirectory(null).openMailDatabase();
                lotus.domino.Document mailDocument = mailDB.createDocument();

                Vector sendToVector = toIds;
                Vector ccToVector = ccIds;
                Vector bcToVector = bcIds;

                mailDocument.replaceItemValue(SEND_TO,sendToVector);
                // CopyTo and BlindCopyTo items are written only when a list has entries, so the
                // document carries no empty recipient items.
                if(ccToVector != null && ccToVector.size() >0){
                	mailDocument.replaceItemValue(COPY_TO,ccToVector);
                }
                if(bcToVector != null && bcToVector.size() >0){
                	mailDocument.replaceItemValue(BLIND_COPY_TO,bcToVector);
                }
                mailDocument.replaceItemValue(MAIL_SUBJECT,subject);
                
                lotus.domino.RichTextItem tempBodyItem = mailDocument.createRichTextItem(MAIL_BODY);

                fillMessage(tempBodyItem,message);
                
                mailDocument.send(); // send the mail

                System.out.println("domino mail sent successfully..........");
                writeErrorLog(EG_SUCCESS_MAIL);
                mailSend  = true;

            }
            catch(NotesException ne)
            {

            	// A NotesException is reported as the server or DIIOP task being unavailable, even
            	// though it can also come from a later step such as opening the database or
            	// sending.
            	ne.printStackTrace();
            	
            	writeErrorLog(EG_FAILIURE_SERVER);

            	mailSend  = false;

            }

            catch(Exception ex)
            {

            	ex.printStackTrace();
            	
            	writeErrorLog( EG_FAILIURE_MAIL);

            	mailSend  = false;

            }    
            
        }


      /**
       * The method which fills the body of the mail document as a formatted text
       *
       *@param item is the element in the document which holds the input values. This is a composite element
       *@param message is the body of the mail.It can contain the whitespace characters '\t'(tab),'\n'(end of line) etc.
       *
       */


            private void fillMessage(lotus.domino.RichTextItem item, String message)throws lotus.domino.NotesException
            {

                // StringTokenizer skips empty tokens, so blank lines and repeated tabs are dropped
                // instead of kept. For example, "a\n\nb" gives two lines, not three.
                StringTokenizer mainTokens = new StringTokenizer(message,"\n");

                while(mainTokens.hasMoreTokens())
                {

                    String mainToken = mainTokens.nextToken();
                    StringTokenizer subTokens = new StringTokenizer(mainToken,"\t");
                    while(subTokens.hasMoreTokens())
                    {

                        // A tab is added after every segment, including the last one on a line, so
                        // each line of the body ends with a tab.
                        item.appendText(subTokens.nextToken());
                        item.addTab();

                    }

                    // Carriage returns are not delimiters, so a "\r" stays inside the text of a
                    // segment.
                    item.addNewLine();   

                }
            }

    
    /**
     *  This method will store the error message in instance variable error_message.
     *
     *
     */

	private void writeErrorLog(String strValue){
	      error_message = strValue;
	}



    //application specific methods

	public String getErrorMessage(){
	      return error_message;
	}





    public static void main(String[] args)
    {
    	
        EgDominoMailAgent agent = new EgDominoMailAgent();
        Vector toIds = new Vector(2);
        // args: user password host port recipient; without them the sample values below are used
        toIds.addElement(args.length >= 5 ? args[4] : "Sample Recipient");

       boolean status = agent.sendMail(args.length >= 5 ? args[0] : "Mail Operator/Demo", args.length >= 5 ? args[1] : "password",
               args.length >= 5 ? args[2] : "192.168.10.35", args.length >= 5 ? Integer.parseInt(args[3]) : DEFAULT_PORT,
               toIds,new Vector(),new Vector(),"eG Alert","Hai all\r\t\tWelcome to egInnovations We \talways\tmonitor\t<b>you</b>");

       System.out.println("Mail status :" +status);

       System.out.println(agent.getErrorMessage());



    }


	
}
