/*
 * Stores a super manager's host, port and SSL flag as IP, PORT and SSL in eg_supermanager.ini, in
 * the install's manager config directory, under a section named by the nick. All work happens in
 * the constructor that main calls. With fewer than four arguments, or a null one, it prints usage
 * and writes nothing.
 */
import com.eg.EgInstallInfo;
import com.eg.IniFile;

import java.util.Vector;

public class configureSm
{
	private String nick = null;
	private String hostIP = null;
	private String port = "80";
	private String sslFlag = "false";
	private String installDir = EgInstallInfo.getInstallDir();
	private String fileSep = System.getProperty("file.separator"); 
	private String fileName = null;
	private IniFile iniFile = null;

	public configureSm(String[] args)
	{
		if(args == null || args.length < 4 || args[0] == null || args[1] == null || args[2] == null || args[3] == null)
		{
			System.out.println("configureSm : The argument is not valid. It should have 4 arguments");
			System.out.println("<nick> <hostIP> <port> <sslFlag>");
			return;
		}

		// A separator is added only when missing, so an install directory with or without a
		// trailing one yields the same path.
		if(!installDir.endsWith(fileSep))
			installDir = installDir+fileSep;
		fileName = installDir+"manager"+fileSep+"config"+fileSep+"eg_supermanager.ini";
		this.nick = args[0].trim();
		this.hostIP = args[1].trim();
		this.port = args[2].trim();
		this.sslFlag = args[3].trim();

		// Only "y", in any case, gives true; "true" or "yes" are stored as false.
		if("y".equalsIgnoreCase(this.sslFlag))
			this.sslFlag = "true";
		else
			this.sslFlag = "false";

		iniFile = new IniFile(fileName, true);
		Vector VECKEYS = new Vector();
		Vector VECVALS = new Vector();
		String Key = null;
		String Value = null;
		boolean rValue = false;
		VECKEYS.add("IP");
		VECKEYS.add("PORT");
		VECKEYS.add("SSL");
		VECVALS.add(this.hostIP);
		VECVALS.add(this.port);
		VECVALS.add(this.sslFlag);

		// only the result of the last insert decides whether the file is saved
		for(int i=0; i < VECKEYS.size(); i++)
		{
			Key = (String) VECKEYS.get(i);
			Value = (String) VECVALS.get(i);
			rValue = iniFile.setValue(nick,Key,Value);
		}
		if(rValue)
			iniFile.saveFile();
		else
			System.out.println("configureSm : Problem in inserting the values for nick "+ nick);
		
		Key = null;
		Value = null;
		iniFile = null;
	}
	public static void main(String args[])
	{
		configureSm configureSm = new configureSm(args);
	}
}
