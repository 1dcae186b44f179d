package com.eg;

/** EgDominoPlugin.java :- A class to include the native method for sending out mails
 *                         through the Lotus Domino Gateway
 *
*/

public class EgDominoPlugin
{
	/** 
	 * Native method to send a mail through the Lotus Domino Gateway
	 */
	public native void sendMail(String NotesUser,String NotesPwd,String NotesAddr,String Recipient,String Message);
	
	/**
	 * The String variable is used to hold the last set error message 
	 */
	public String errorMsg;
	
	/**
	 * Constructor, internally loads the native library for executing the native method sendMail
	 */
	public EgDominoPlugin()
	{
		// Loads the native library on every construction; the JVM loads it only once, and this
		// throws UnsatisfiedLinkError if it cannot be found.
		System.loadLibrary("EgDominoPlugin");
	}
	
	/**
	 * Set the error string variable through this method
	 * @param error String containing the error information
	 */
	public void setErrorMessage(String error)
	{
		// The first assignment is overwritten straight away, so the field ends up holding exactly
		// the argument, null included.
		errorMsg = "";
		errorMsg = error;
	}
	
	/**
	 * Retrieve the error string variable through this method
	 * @return the String associated with the error
	 */
	public String getErrorMessage()
	{
		// Reading the message clears it, so a second call returns "" until a new error is set.
		String msg = errorMsg;
		errorMsg = "";
		return msg;
	}
	
}
