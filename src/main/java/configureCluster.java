/*
 * Turns twelve positional arguments into the cluster entries of the manager config ini. The
 * arguments are the primary host, port and SSL flag, proxy host, port, user and password, the
 * other host, its port and SSL flag, and the NAT server and port. From them the code derives the
 * URLs and the proxy and authentication flags. It then deletes every section except
 * MANAGER_SETTINGS and writes a section keyed by the primary host, plus one for the other host
 * when that is given. Any exception is printed.
 */
import com.eg.EgConfigInfo;
import com.eg.EgServicesInfo;
import com.eg.IniFile;

/**
 * Writes the cluster settings of this manager (and of its primary, if any)
 * into the manager config ini.
 */
public class configureCluster
{

    /*
     * Main program
     */
	public static void main(String args[]) {
		try {
			if( args == null ) return ;
				
			// Any other count returns before the config file is opened.
			if( args.length != 12 ) return;

			String primary = args[0];
			String port = args[1];
			String ssl = args[2];
			String proxyServer = args[3];
			String proxyPort = args[4];
			String proxyUser = args[5];
			String proxyPassword = args[6];
			String secondaryHost = args[7];
			String secondaryPort = args[8];
			String secondarySslFlag = args[9];
			String parameterName = "SECONDARY";
			String secondaryUrl = "";
			String authenticationFlag = "true";
			String proxyFlag = "true";

			String natServer = args[10];
			String natPort = args[11];

			// Stays empty when the NAT server and NAT port are both "none", and then no natUrl key
			// is written.
			String natUrl = "";
	
				// With the other host set to "none", the primary host is listed under PRIMARY.
				// Otherwise it goes under SECONDARY, and the other host is listed under PRIMARY
				// further down.
				if(( secondaryHost != null ) && (secondaryHost.equals("none")) ) {
					parameterName = "PRIMARY";
				}

				// Only "n" or "false", in any case, turn SSL off; any other value, or null, means
				// true.
				if ( ssl != null ) {
					if( (ssl.equalsIgnoreCase("n")) || (ssl.equalsIgnoreCase("false")) ) {
						ssl = "false";
					} else {
						ssl = "true";
					}
				} else {
					ssl = "true";
				}

				//prepare for natUrl settings
				if( (natServer != null &&!natServer.equals("none")) &&
					(natPort != null && !natPort.equals("none")) ) {

					if( ssl != null && ssl.equalsIgnoreCase("false") ) {
						natUrl = "http://"+natServer+":"+natPort+"/final/servlet/";
					} else {
						natUrl = "https://"+natServer+":"+natPort+"/final/servlet/";
					}
				} else if( (natServer != null && !natServer.equals("none")) && (natPort == null || natPort.equals("none"))) {
					if( ssl != null && ssl.equalsIgnoreCase("false")) {
						natUrl = "http://"+natServer+":"+port+"/final/servlet/";
					} else {
						natUrl="https://"+natServer+":"+port+"/final/servlet/";
					}
				} else if( (natPort != null && !natPort.equals("none")) && (natServer == null || natServer.equals("none")) ) {
					if( ssl != null && ssl.equalsIgnoreCase("false")) {
						natUrl = "http://"+primary+":"+natPort+"/final/servlet/";
					} else {
						natUrl="https://"+primary+":"+natPort+"/final/servlet/";
					}
				}

				if ( ssl != null && ssl.equalsIgnoreCase("false") ) {
					secondaryUrl = "http://"+primary+":"+port+"/final/servlet/";
				} else {
					secondaryUrl = "https://"+primary+":"+port+"/final/servlet/";
				}

				// Proxy is off only when host and port are both "none". Authentication is off only
				// when the password is "none" and the user is "none" or "null".
				if( (proxyServer.equals("none")) && (proxyPort.equals("none") ) ) {
					proxyFlag = "false";
				}
				if( (proxyUser.equals("null")|| proxyUser.equals("none")) && (proxyPassword.equals("none")) ) {
					authenticationFlag = "false";
				}	
			IniFile manIni = new IniFile (EgConfigInfo.egMgrConfigDir +EgConfigInfo.egManagerConfigFile,true);
			String[] subjectList = manIni.getSubjects();

			// Deleting the other sections rebuilds the cluster entries from these arguments alone.
			if( (subjectList == null) || (subjectList.length <= 0) ) {
			} else {
				for( int j = 0; j < subjectList.length; j++ ) {
					if( (subjectList[j] == null) || (subjectList[j].equalsIgnoreCase("MANAGER_SETTINGS")) ) {
					} else
					{
						manIni.deleteSubject(subjectList[j]);
					}
				}
			}

			boolean encryptionFlag = new com.eg.EgServicesInfo("manager").isEncryptionRequired();

			manIni.setValue(parameterName,primary,primary);
			manIni.setValue(primary, "url", secondaryUrl);
			if (natUrl != null && natUrl.length() > 0) {
				manIni.setValue(primary, "natUrl", natUrl);
			}
			manIni.setValue(primary, "ssl", ssl);
			manIni.setValue(primary, "proxy", proxyFlag);
			manIni.setValue(primary, "proxyHost", proxyServer);
			manIni.setValue(primary, "proxyPort", proxyPort);
			manIni.setValue(primary, "proxyUser", proxyUser);
			manIni.setValue(primary, "proxyPassword", proxyPassword);
			manIni.setValue(primary, "authentication", authenticationFlag);
			manIni.setValue(primary, "encryption", encryptionFlag+"");
			
			if ( (parameterName.equals("SECONDARY")) ){
				secondaryUrl = "";
				// Only "n" or "false" become "false"; other values are stored as given, while the
				// URL uses https.
				if( ((secondarySslFlag != null)) && (secondarySslFlag.equalsIgnoreCase("n") || secondarySslFlag.equalsIgnoreCase("false")) ){
					secondarySslFlag = "false";
					secondaryUrl = "http://"+secondaryHost+":"+secondaryPort+"/final/servlet/";
				} else {
					secondaryUrl = "https://"+secondaryHost+":"+secondaryPort+"/final/servlet/";
				}
				manIni.setValue("PRIMARY",secondaryHost,secondaryHost);
				manIni.setValue(secondaryHost, "url", secondaryUrl);
				manIni.setValue(secondaryHost, "ssl", secondarySslFlag);
			}
			manIni.saveFile();
		} catch(Exception e) {
			System.out.println("Exception is :" +e);
			e.printStackTrace();
		}	
		return ;
	}
	
}

// End Of configureCluster.java
