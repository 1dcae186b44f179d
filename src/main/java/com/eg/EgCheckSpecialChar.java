package com.eg;

import java.util.ArrayList;

public class EgCheckSpecialChar 
{		
			
	
	String username;
	String	errorMsg;
	
	
	
	
	public static void main( String args[])
	{
		// Checked here because the constructor reads args[0] and args[1].
		if(args.length < 2) 
		{ 	System.out.println("Please pass 2 arguments to execute ...");
			return;	
		}
	
		EgCheckSpecialChar obj = new EgCheckSpecialChar(args);
		if(obj.checkSpecialChar()) 
		{	
			System.out.println("TRUE");
		}	
		else
		{		
			System.out.println("FALSE");
		}	
	}
	
	/**
	 * Returns true on the first listed character found in the name. Characters not in the list,
	 * such as underscore, pass. A null username throws inside the try and yields false.
	 */
	public boolean checkSpecialChar()
	{
		
		//result when no special character is found in the login name
		boolean is_Special = false;
		
		// array list is created
		ArrayList list = new ArrayList();
		
		try
		{
			//Characters that are reported as error in the login name
			list.add("@");
			list.add("&");
			list.add("^");
			list.add("-");
			list.add("%");
			list.add("$");
			list.add("#");
			list.add(".");
			list.add("!");
			list.add("*");
			list.add("(");
			list.add(")");
			list.add("{");
			list.add("}");
			list.add("<");
			list.add(">");
			list.add("+");
			list.add("[");
			list.add("]");
			
		
			for(int i=0;i<list.size();i++)
			{
				//getting the character from list and storing its value to msgString
				String msgString = (String)list.get(i);	
				//position of the character in the login name
				int specialchar = (username.indexOf(msgString));
		
				
				if(specialchar != -1)
				{		
					return true;				
				}				
			} 
		}
		catch(Exception e)
		{
			// do nothing
		}
		return is_Special;
	}
	
	/** Class constructor */
	public EgCheckSpecialChar( String [] args)						
	{		

	// Any other first argument leaves username null.
	if ( !(args[0].equals("-user")))
		{
			errorMsg = "Usage java UserCreate -url <url> -driver <driver> -user <username -password <password> -ntlmv2 <true / false>";			
			return;
		}	
		username = args[1];
		
	}
		
			
} // The EgCheckSpecialChar class ends here
