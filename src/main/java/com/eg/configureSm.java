/*
 * Records a Super Manager's IP, port and SSL flag in manager/config/eg_supermanager.ini under the
 * install directory, in a section named by the given nick. All the work happens in the
 * constructor, which main invokes with the command-line arguments.
 */
package com.eg;

import java.util.Vector;

/**
 *	Class	:	configureSm
 *
 *	The class initializes the Super Manager ini file
 */
public class configureSm
{
	private String nick 			= null;
	private String hostIP 			= null;
	private String port 			= "80";
	private String sslFlag 			= "false";
	private String installDir		= EgInstallInfo.getInstallDir();
	private String fileSep			= System.getProperty("file.separator");
	private String fileName 		= null;
	private IniFile iniFile			= null;

	/**
	*	Configure the Super Manager ini file
	*
	*	@param	args	:	nick, hostIP, port and sslFlag
	*/
	public configureSm(String[] args)
	{
		// Fewer than four arguments, or a null among the first four, prints usage and returns
		// without opening the file.
		if( args == null || args.length < 4 || args[0] == null
			|| args[1] == null || args[2] == null
			|| args[3] == null )
		{
			System.out.println(
			"configureSm : The argument is not valid. It should have 4 arguments" );

			System.out.println( "<nick> <hostIP> <port> <sslFlag>" );
			return;
		}

		if( !installDir.endsWith( fileSep ) )
		{
			installDir = installDir + fileSep;
		}

		fileName = installDir + "manager" + fileSep
			+ "config" + fileSep + "eg_supermanager.ini";

		nick = args[0].trim();
		hostIP = args[1].trim();
		port = args[2].trim();
		sslFlag = args[3].trim();
		// Only "y", in any case, yields "true". Every other flag, including "true" itself, is
		// stored as "false".
		if("y".equalsIgnoreCase(sslFlag))
		{
			sslFlag="true";
		}
		else
		{
			sslFlag="false";
		}

		iniFile = new IniFile( fileName, true );

		Vector key = new Vector();
		Vector val = new Vector();
		String tempConst = "";
		String tempVal = "";
		boolean successStat = false;

		key.add("IP");
		key.add("PORT");
		key.add("SSL");

		val.add( hostIP );
		val.add( port );
		val.add( sslFlag );

		for( int i = 0; i < key.size(); i++ )
		{
			tempConst = (String) key.get(i);
			tempVal = (String) val.get(i);
			successStat = iniFile.setValue( nick, tempConst, tempVal );
		}

		// successStat holds only the result of the last setValue call (SSL). The file is therefore
		// saved whenever that write succeeded, whatever happened to the IP and PORT writes.
		if( successStat )
		{
			iniFile.saveFile();
		}
		else
		{
			System.out.println(
			"configureSm : Problem in inserting the values for nick " + nick );
		}

		iniFile = null;
	}

	/**
	*	Main method
	*
	*	@param	args	:	nick, hostIP, port and sslFlag
	*/
	public static void main(String[] args)
	{
		configureSm sm = new configureSm(args);
	}
}
