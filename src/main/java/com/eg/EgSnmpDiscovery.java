package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * EgSnmpDiscovery walks an SNMP subtree for a given OID and splits the
 * output into left hand (index) and right hand (value) strings.
 */
public class EgSnmpDiscovery
{

	/**
	 * snmpget command-line executable
	 */
	private String snmpWalkCmd="snmpgetsubtree";

	/**
	 * snmpget array of left hand side strings derived from output of snmpget
	 */
	public String[] lhs;

	/**
	 * snmpget array of right hand side strings derived from output of snmpget
	 */
	public String[] rhs;

	/**
	 * The readers from stdError & stdIn
	 */
	public BufferedReader rd[];


	/**
	 * snmp port number
	 */
	private String snmpPortNo = "161";


	/**
	 * Process for alive test
	 */
	private Process process;

	/**
	 * sets the error message for NetInterface
	 */
	private String errorMsg;


	public String transportLayer ="";
	/** IniFile intance*/
    private IniFile testIniFile=null;
    /** String instance*/
    String iniFileName;
     /** String instance*/
    String iniFile_dir;
    /** flag to check whether encryption is enabled or not*/
    public boolean isEncryptionEnabled = false;
    private String snmpVersion;
    private String username;
    private String authPass;
     private String authType;
    private String encryptType;
	private String encryptflag;
    private String encryptPass;
	private String dataOverTCp;
    private String str_Context;
	private	int discRetries = 0;


	public EgSnmpDiscovery()
	{

	}

	/**
	 * Walks the subtree below mibOid on the given device and fills lhs and
	 * rhs with the index and value of every returned line.
	 *
	 * @return true if at least one entry was found
	 */
	public boolean runSnmpCmdForOid(String mibOid, String ip, int timeout, String community)
	{
	  // Converts to whole seconds and adds one, so 2500 ms becomes 3 s and anything under 1000 ms
	  // becomes 1 s.
	  int ti = timeout / 1000;
	  ti++;

	  // A scalar OID such as ".1.3.6.1.2.1.1.1.0" is walked from its parent object instead.
	  if(mibOid.endsWith(".0"))
     	mibOid=mibOid.substring(0,mibOid.lastIndexOf(".0"));

	  	// Settings are re-read from eg_services.ini on every call.
	  	iniFileName="eg_services.ini";
    	iniFile_dir= EgInstallInfo.getInstallDir()+"/manager/config/";
		testIniFile= new IniFile(iniFile_dir+iniFileName);
    	dataOverTCp= testIniFile.getValue("MISC_ARGS","DataOverTcp");
		snmpVersion= testIniFile.getValue("MISC_ARGS","DiscoverySNMPVersion");
		String discretries= testIniFile.getValue("MISC_ARGS","DiscRetries");
		if(discretries!=null && discretries.trim().length() > 0 ){
			try{
				discRetries = Integer.parseInt(discretries);
			}catch(Exception e ){
					discRetries = 0;		
					e.printStackTrace();				
			}
		}
		
		if(snmpVersion == null || snmpVersion.length() <= 0 )
			snmpVersion = "v1";

		if(snmpVersion.equalsIgnoreCase("v3")){
			username = testIniFile.getValue("MISC_ARGS","SnmpUserName");
			authPass =testIniFile.getValue("MISC_ARGS","SnmpUserPass");
			authType =testIniFile.getValue("MISC_ARGS","SnmpAuthType");
			str_Context =testIniFile.getValue("MISC_ARGS","SnmpMgrContext");
			encryptflag = testIniFile.getValue("MISC_ARGS","EncType");
		}

		if(dataOverTCp != null && dataOverTCp.trim().equalsIgnoreCase("yes")){
			transportLayer = "tcp";
		}
		else{
			transportLayer = "udp";
		}

	    // Only the first null among these three fields gets a default because the checks are
	    // chained with else. Fields left over from an earlier call on this same object are kept.
	    if (username == null){
			username="none";
	    }
		else if (authPass == null){
			authPass="none";
		}
		else  if (authType == null){ // if authtype is not mentioned get it as md5.
			authType="md5";
		}

		if(encryptflag!=null&&encryptflag.equalsIgnoreCase("yes")){
			encryptType=testIniFile.getValue("MISC_ARGS","SnmpEncAuth");
		    encryptPass=testIniFile.getValue("MISC_ARGS","SnmpEncPass");
		    isEncryptionEnabled=true;
	    }

        // The same chaining applies here: encryptPass gets "none" only when encryptType is already
        // set.
        if(encryptType==null){
			 encryptType="des";
        }

	    else if(encryptPass==null){
			encryptPass="none";
	    }
		
		// "none" in the ini file is treated the same as an empty context.
		if(str_Context == null || str_Context.length() == 0 ||  str_Context.equalsIgnoreCase("none") )
		{
			str_Context = "";
		}

    	String[] cmd=null;

		// Any version other than v1 or v2, such as v3, takes the version 3 branch.
		if(snmpVersion.equalsIgnoreCase("v1") || snmpVersion.equalsIgnoreCase("v2"))
		{
			cmd=new String[] {
						"-p", snmpPortNo + "",
						"-c", community,
						"-o",
						"-v", (snmpVersion.equalsIgnoreCase("v1")?("1"):("2")),
						ip, (mibOid),transportLayer };
		}
		else
		{
			if (!isEncryptionEnabled){

				cmd=new String[] {
							"-o",
							"-w",
							"2",
							"-v",
							"3",
							"-p",
							snmpPortNo + "",
							"-u",
							username,
							"-a",
							authType,
							"-A",
							authPass,
							ip,	(mibOid),
							"-n",
							str_Context,
							transportLayer};
		    }
			else{
				System.out.println("[EgSnmpDiscovery]V3 encryption enabled Section");
				cmd=new String[] {
							"-o",
							"-w",
							"2",
							"-v",
							"3",
							"-p",
							snmpPortNo + "",
							"-u",
							username,
							"-a",
							authType,
							"-A",
							authPass,
							"-x",
							encryptType,
							"-X",
							encryptPass,
							ip,	(mibOid),
							"-n",
							str_Context,
							transportLayer };
	   		}
		}

		snmpgetsubtree snmpSubTree = new snmpgetsubtree(cmd,ti,discRetries);

		ArrayList val = snmpSubTree.getSubTree();
		lhs = null;
		rhs = null;
    ArrayList vrhs = new ArrayList();
    ArrayList vlhs = new ArrayList();

		if( val != null && val.size() > 0)
		{
			int totalLines = val.size();

			for(int cnt=0;cnt<totalLines;cnt++)
			{

				String linestr = (String)val.get(cnt);
				linestr = linestr.trim();

				//Skip lines that are not below the requested OID
				if(!linestr.startsWith(mibOid))
				{
					continue;
				}

	 			int index  = linestr.indexOf('=');
				if (index < 0)
				{
					continue;
				}

				String left = linestr.substring(0, index);
				String right = linestr.substring(index + 1);

				String orgMibOid = mibOid;
				// Removes every occurrence of the base OID, then the leading separator. For
				// example, base ".1.3.6.1.2.1.2.2.1.2" with line ".1.3.6.1.2.1.2.2.1.2.3=eth0"
				// gives left "3".
				left = replace(left,orgMibOid, "") ;
				if(left.length()>0)
				 left= new String(left.substring(1));



				//If right value starts with " then continue until next "
				if (right.startsWith("\""))
				{
					int end = right.lastIndexOf('\"');
					while (end <= 0)
					{
						cnt++; //increment cnt
						if (cnt >= totalLines) break;

						String nextLine = (String)val.get(cnt);
						if (nextLine == null) break;
						right += " " + nextLine;
						end = right.lastIndexOf('\"');
					}
					// If the lines run out before a closing quote is found, everything after the
					// opening quote is kept.
					right = new String(end > 0 ? right.substring(1,end) : right.substring(1));
				}

				vrhs.add(right);

				vlhs.add(left);
			}


		//*********** For String array of left hand & right hand sides
		Object[] vrhsArray = vrhs.toArray();
		rhs = new String[vrhsArray.length];
		for (int ii = 0; ii < vrhsArray.length; ii++) {
		    rhs[ii] = vrhsArray[ii].toString();
				}

				Object[] vlhsArray = vlhs.toArray();
		lhs = new String[vlhsArray.length];
		for (int ii = 0; ii < vlhsArray.length; ii++) {
		    lhs[ii] = vlhsArray[ii].toString();
				}


		// lhs and rhs always have the same length and matching order, one entry per kept line.
		if (lhs.length > 0){
					return true;
		}
		 else
				return false;
		}

		return false;
	}

	  /**
	   * Replaces every non-overlapping occurrence. It returns the input unchanged when any
	   * argument is null, when oldStr is empty, or when oldStr is not found.
	   */
	  public String replace(String orgStr, String oldStr, String newStr) {
		  String from = oldStr;
		  String to = newStr;
		  if (orgStr == null || from == null || from.length() == 0 || to == null) {
			  return orgStr;
			  }
		    //get the position
		  String str = orgStr;
		    int index = 0;

		    index = str.indexOf(from, index);
		   //return str if from not found
		   if (index < 0) {
			   return orgStr;
			   }
		    //get the length of from
		   int fl = from.length();
		   //find the change + increase the length of the from string
		   int dl = to.length() - fl;
		   if (dl < 0) {
			   dl = 0;
			   }
		    // Reserves extra capacity only when the replacement is longer than the text it
		    // replaces, allowing for about 16 replacements.
		    StringBuilder buf = new StringBuilder(orgStr.length() + dl * 16);
		    int last = 0;
		   while (index >= 0) {
			   buf.append(orgStr, last, index).append(to);
			   last = index + fl;
			   index = str.indexOf(from, last);
			   }
		   buf.append(orgStr, last, orgStr.length());
		   return buf.toString();
		   }

	/**
	 * Executes a program
	 *
	 * @param str
	 *            command to execute
	 * @return BuffereReader[] of stdIn and stdErr
	 */
	public BufferedReader[] executeProgram(String str)
	{

		Runtime r = Runtime.getRuntime();
		BufferedReader ret[] = new BufferedReader[2];

		try
		{

			process = r.exec(str);
			ret[1] = new BufferedReader(new InputStreamReader(process.getErrorStream()));
    		ret[0] = new BufferedReader(new InputStreamReader(process.getInputStream()));
    		return ret;
		}
		catch(Exception e)
		{
			e.printStackTrace();
   			return null;
		}

	}

	/**
	 * Method to close BufferedReter - closes the BuffererReader By first
	 * clearing by reading from the same
	 */
	public void closeReader(BufferedReader reader)
	{
		if(reader == null) return;
		try
		{
			String str;
			// The stream is read to the end before closing. Failures in either step are ignored so
			// that cleanup always continues.
			str = reader.readLine();

			while(str != null)
			{
				str = reader.readLine();

			}
		}
		catch(Exception e){}

		try
		{
			reader.close();
		}
		catch(Exception e){}



	}

	/**
	 * A cleanup method
	 */
	private void cleanup()
	{
		if(rd != null && rd.length >= 2)
		{
			closeReader(rd[0]);
			closeReader(rd[1]);
		}
		rd = null;
		if(process != null)
		{
			process.destroy();
			process = null;
		}
	}

}
