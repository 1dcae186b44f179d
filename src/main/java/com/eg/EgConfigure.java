/*
 * Command-line switch for agent authentication: given -authenticate and a second argument, true
 * (any case) enables it and any other value disables it.
 */
package com.eg;

public class EgConfigure 
{

	public static void main(String[] args) 
	{
		EgServicesInfo servicesInfo = new EgServicesInfo("manager");
		
		if( args.length < 2  )
		{
			return;
		}			
		
		if( args[0].equalsIgnoreCase("-authenticate")  )
		{
			if ( args[1].equalsIgnoreCase("true") )
			{
				servicesInfo.setAuthenticateAgents(true);
			}
			else
			{
				servicesInfo.setAuthenticateAgents(false);
			}
		}
		
	}

}
