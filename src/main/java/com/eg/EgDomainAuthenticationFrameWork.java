/*
 * Checks Active Directory connection settings and a user's credentials for a configured domain
 * entry, and collects the results as text lists for a caller to read back. validateADCredentials
 * drives the flow. It compares the display and domain names with sections of the
 * eg_authenticate.ini file, resolves the domain through DNS, and checks the domain IP and port,
 * or, in auto-discovery, picks a reachable address and port itself. It then looks up the user's DN
 * over LDAP and binds with it. Each step appends "label$#$status" strings to response and readable
 * messages to errorList, while low-level failures go into errors as markers that setADErrorResult
 * turns into messages through getADErrorCode. All of this state lives in instance fields that
 * nothing clears, so results from repeated calls on one instance pile up.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

/********************************************************************
 * This file contains EgDomainAuthenticationFrameWork is a class the
 * Domain server authentication service with SSL enabled server or
 * without SSL enabled server
*********************************************************************/
public class EgDomainAuthenticationFrameWork implements EgDomainValidationFrameWork {
  /**
   * Display name of the entry being validated; it is checked against the INI section names to find
   * duplicates.
   */
  String disName = "";
  String connectUser = "";
  /**
   * Holds the password only in the form returned by EgCrypt.encrypt; validateADDomain and
   * findUserDN call EgCrypt.decrypt just before binding.
   */
  String ConnectPwd = "";
  boolean ssl = false;
  String domainName = "";
  boolean autoDiscover = false;
  /**
   * Set by the second constructor, or overwritten in auto-discovery by validateADDomain with the
   * first address that answered on the chosen port.
   */
  String domainIP = "";
  /**
   * Port kept as a string; auto-discovery overwrites it with 3268, 3269, 389 or 636, and this
   * field is what later builds the LDAP URL.
   */
  String port = "";
  String frmURI = "";
  String domAliasName = "";

  /**
   * Each entry has the form "label$#$value", for example "Domain Name$#$Yes", appended in the
   * order the checks run.
   */
  public ArrayList response = new ArrayList();
  public ArrayList errorList = new ArrayList();
  /**
   * Raw failure markers: either the string "SocketException", or the string "EXCEPTION"
   * immediately followed by the caught exception object, which getADErrorCode reads at the next
   * index.
   */
  public ArrayList errors = new ArrayList();

  /**
   * Filled from every INI section except one named exactly Domain_Alias, and never cleared, so
   * each validate call adds the sections again.
   */
  ArrayList domainNames = new ArrayList();
  ArrayList displayNames = new ArrayList();

  /**
   * Built when the object is created, from the install directory.
   */
  public IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");

  /********************************************************************
	 *Default Constructor
	*********************************************************************/

  public EgDomainAuthenticationFrameWork() {
  }

  /********************************************************************
	 *@param disName, connectUser, password, ssl, frmURI  defined the constructor without an explicit domain IP and port
	*********************************************************************/

  public EgDomainAuthenticationFrameWork(String disName, String connectUser, String password, boolean ssl, String frmURI) {
      this.disName = disName;
      this.connectUser = connectUser;
      this.ConnectPwd = EgCrypt.encrypt(password);
      this.ssl = ssl;
      this.frmURI = frmURI;
    }

    /********************************************************************
  	 *@param disName, connectUser, password, ssl, domainIP, port, frmURI  defined the constructor with an explicit domain IP and port
  	*********************************************************************/

  public EgDomainAuthenticationFrameWork(String disName, String connectUser, String password, boolean ssl, String domainIP, String port, String frmURI) {
        this.disName = disName;
        this.connectUser = connectUser;
        this.ConnectPwd = EgCrypt.encrypt(password);
        this.ssl = ssl;
        // Used by the non-auto-discovery path, which requires this IP to be among the domain's
        // resolved addresses and this port to answer.
        this.domainIP = domainIP;
        this.port = port;
        this.frmURI = frmURI;
      }

      /********************************************************************
    	 *@param autoDiscover, domainName, domAliasName validates the domain credentials, resolving through the alias name when one is given
      *********************************************************************/

  public void validateADCredentials(boolean autoDiscover, String domainName, String domAliasName) {
    this.domainName = domainName;
    // While non-empty, the alias replaces the domain name in every later DNS lookup on this
    // object, through getIPAddressesByDomainName.
    this.domAliasName = domAliasName;
    this.autoDiscover = autoDiscover;
    if (autoDiscover) {

      // populate all the domain names and display names using INI file.
      String key[] = iniFile.getSubjects();
      for (int i = 0; i < key.length; i++) {
        // Only a section named exactly Domain_Alias is skipped; null or empty keys are still
        // added.
        if (StringUtils.isNull(key[i]) || !key[i].equals("Domain_Alias")) {
          String dName = iniFile.getValue(key[i], "domain_name");
          displayNames.add(key[i]);
          domainNames.add(dName);
        }
      }

      // Here only an exact display-name match counts; the non-auto branch also tests the
      // lower-cased name.
      if (displayNames.contains(disName) || domainNames.contains(domainName)) {
        // When adding a new entry, a clash is an error and validation stops; for any other frmURI,
        // including null, the existing name is accepted.
        if ((frmURI != null) && frmURI.equalsIgnoreCase("add")) {
          errorList.add("Display or Domain name already exists");
          response.add("Display Name$#$NA");
          response.add("Domain Name$#$NA");
          return;
        } else {
          response.add("Display Name$#$Yes");
        }
      } else {
        response.add("Display Name$#$Yes");
      }

      // A name that resolves to no address puts SocketException in errors, which getADErrorCode
      // maps to 2, giving the two connection-timeout messages.
      if (!validateDomainName(domainName)) {
        response.add("Domain Name$#$NA");
        setADErrorResult(errors);
        return;
      } else {
        response.add("Domain Name$#$Yes");
      }

      // Picks a reachable address and port, looks up the user's DN and binds; on failure, the
      // recorded markers decide which messages and response entries are added.
      if (!validateADDomain(domainName)) {
        setADErrorResult(errors);
      } else {
        response.add("Domain User$#$Yes");
        response.add("Domain Password$#$Yes");
      }
    } else {

      // populate all the domain names and display names using INI file.
      String key[] = iniFile.getSubjects();
      for (int i = 0; i < key.length; i++) {
        if (StringUtils.isNull(key[i]) || !key[i].equals("Domain_Alias")) {
          String dName = iniFile.getValue(key[i], "domain_name");
          displayNames.add(key[i]);
          domainNames.add(dName);
        }
      }
      // Case variant: a display name "Sales" also matches an existing section "sales", but "sales"
      // does not match an existing "Sales".
      if (displayNames.contains(disName) || displayNames.contains(disName.toLowerCase()) || domainNames.contains(domainName)) {
        if ((frmURI != null) && frmURI.equalsIgnoreCase("add")) {
          errorList.add("Display or Domain name already exists");
          response.add("Display Name$#$NA");
          response.add("Domain Name$#$NA");
          return;
        } else {
          response.add("Display Name$#$Yes");
        }
      } else {
        response.add("Display Name$#$Yes");
      }
      if (!validateDomainName(domainName)) {
        response.add("Domain Name$#$NA");
        setADErrorResult(errors);
        return;
      } else {
        response.add("Domain Name$#$Yes");
      }

      // The supplied IP must be one of the addresses that the alias, or else the domain name,
      // resolves to; this failure writes its own message and returns without going through
      // setADErrorResult.
      if (!validateDomainIP(domainIP, domainName)) {
        if ((domAliasName != null) && (domAliasName.length() > 0)) {
          errorList.add("Domain IP does not correspond to domain alias name");
        } else {
          errorList.add("Domain IP does not correspond to domain name");
        }
        response.add("Domain IP$#$No");
        return;
      } else if (!checkPort(domainIP, port)) {
        response.add("Domain IP$#$No");
        response.add("Domain Port$#$No");
      } else {
        response.add("DomainIP$#$Yes");
        response.add("Domain Port$#$Yes");
      }

      if (!validateADDomain(domainName)) {
        setADErrorResult(errors);
      } else {
        response.add("Domain User$#$Yes");
        response.add("Domain Password$#$Yes");
      }
    }
  }

  /**
   * Interface overload with the same flow as the three-argument form, except that it leaves
   * domAliasName as it was and always reports an IP mismatch against the domain name.
   */
  public void validateADCredentials(boolean autoDiscover, String domainName) {
    this.domainName = domainName;
    this.autoDiscover = autoDiscover;
    if (autoDiscover) {
      String key[] = iniFile.getSubjects();
      for (int i = 0; i < key.length; i++) {
        if (StringUtils.isNull(key[i]) || !key[i].equals("Domain_Alias")) {
          String dName = iniFile.getValue(key[i], "domain_name");
          displayNames.add(key[i]);
          domainNames.add(dName);
        }
      }

      if (displayNames.contains(disName) || domainNames.contains(domainName)) {
        if ((frmURI != null) && frmURI.equalsIgnoreCase("add")) {
          errorList.add("Display or Domain name already exists");
          response.add("Display Name$#$NA");
          response.add("Domain Name$#$NA");
          return;
        } else {
          response.add("Display Name$#$Yes");
        }
      } else {
        response.add("Display Name$#$Yes");
      }
      if (!validateDomainName(domainName)) {
        response.add("Domain Name$#$NA");
        setADErrorResult(errors);
        return;
      } else {
        response.add("Domain Name$#$Yes");
      }
      if (!validateADDomain(domainName)) {
        setADErrorResult(errors);
      } else {
        response.add("Domain User$#$Yes");
        response.add("Domain Password$#$Yes");
      }
    } else {
      // populate all the domain names and display names using INI file.
      String key[] = iniFile.getSubjects();
      for (int i = 0; i < key.length; i++) {
        if (StringUtils.isNull(key[i]) || !key[i].equals("Domain_Alias")) {
          String dName = iniFile.getValue(key[i], "domain_name");
          displayNames.add(key[i]);
          domainNames.add(dName);
        }
      }
      if (displayNames.contains(disName) || displayNames.contains(disName.toLowerCase()) || domainNames.contains(domainName)) {
        if ((frmURI != null) && frmURI.equalsIgnoreCase("add")) {
          errorList.add("Display or Domain name already exists");
          response.add("Display Name$#$NA");
          response.add("Domain Name$#$NA");
          return;
        } else {
          response.add("Display Name$#$Yes");
        }
      } else {
        response.add("Display Name$#$Yes");
      }
      if (!validateDomainName(domainName)) {
        response.add("Domain Name$#$NA");
        setADErrorResult(errors);
        return;
      } else {
        response.add("Domain Name$#$Yes");
      }
      if (!validateDomainIP(domainIP, domainName)) {
        errorList.add("Domain IP does not correspond to domain name");
        response.add("Domain IP$#$No");
        return;
      } else if (!checkPort(domainIP, port)) {
        response.add("Domain IP$#$No");
        response.add("Domain Port$#$No");
      } else {
        response.add("DomainIP$#$Yes");
        response.add("Domain Port$#$Yes");
      }
      if (!validateADDomain(domainName)) {
        setADErrorResult(errors);
      } else {
        response.add("Domain User$#$Yes");
        response.add("Domain Password$#$Yes");
      }
    }
  }
  /**
   * True only if domainIP appears, as text, among the resolved addresses; the lookup never returns
   * null, so an unresolvable name simply yields false.
   */
  public boolean validateDomainIP(String domainIP, String domainName) {
    ArrayList alias = null;
    alias = getIPAddressesByDomainName(domainName);
    if ((alias != null) && alias.contains(domainIP)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Maps the code from getADErrorCode to messages in errorList and, for credential problems, to
   * User and Password entries in response. Codes 1 and 6, which getADErrorCode can return, and the
   * no-marker value -8 all fall to the default message.
   */
  public void setADErrorResult(ArrayList errors) {
      switch (getADErrorCode(errors)) {
          case -21:
              response.add("SSL Enabled$#$No");
              errorList.add("Connection timed out");
              errorList.add("SSL certificate may not have been installed");
              errorList.add("SSL certificate for the domain server may be invalid");
              break;
          case -20:
              errorList.add("An unexpected error has been encountered");
              break;
          case -1:
              errorList.add("Username or Password is incorrect.");
              response.add("Domain User$#$No");
              response.add("Domain Password$#$No");
              break;
          case 2:
              errorList.add("Connection timed out");
              errorList.add("The combination of domain IP/name and port may be invalid");
              break;
          case 50:
              errorList.add("The user does not have sufficient rights to perform this action");
              response.add("Domain User$#$No");
              response.add("Domain Password$#$No");
              break;
          case 51:
              errorList.add("Connection timed out");
              errorList.add("Domain server is too busy or unavailable");
              break;
          case 525:
              errorList.add("The username does not exist in domain server");
              response.add("Domain User$#$No");
              response.add("Domain Password$#$No");
              break;
          case 530:
              errorList.add("The user is not permitted to log on at this time. "
                      + "Please contact the domain administrator and verify the logon hours for the user.");
              response.add("Domain User$#$Yes");
              response.add("Domain Password$#$Yes");
              response.add("Logon Hours#$No");
              break;
          case 531:
              errorList.add("The user is not permitted to log on at this workstation. "
                      + "Please contact the domain administrator and verify the workstation permission for the user.");
              response.add("Domain User$#$Yes");
              response.add("Domain Password$#$Yes");
              response.add("Logon to Workstation#$No");
              break;
          case 532:
              errorList.add("The password has expired in domain server");
              response.add("Domain User$#$Yes");
              response.add("Domain Password$#$No");
              break;
          case 533:
              errorList.add("The user account is disabled in the domain server");
              response.add("Domain User$#$No");
              response.add("Domain Password$#$No");
              break;
          case 701:
              errorList.add("The user account has expired in domain server");
              response.add("Domain User$#$No");
              response.add("Domain Password$#$No");
              break;
          case 773:
              errorList.add("The user must reset the password in domain server");
              response.add("Domain User$#$Yes");
              response.add("Domain Password$#$No");
              break;
          case 775:
              errorList.add("The user account is locked in domain server");
              response.add("Domain User$#$No");
              response.add("Domain Password$#$No");
              break;
          default:
              errorList.add("An unexpected error has been encountered. Please try again");
              break;
      }
  }

  /********************************************************************
	 * This method returns the list of error descriptions.
	*********************************************************************/

  public ArrayList getADErrorResult() {
    return errorList;
  }

  /********************************************************************
	 * This method gets the AD Response, and returns the result.
	*********************************************************************/
  public ArrayList getADResponse() {
    return response;
  }

  /**
   * Starts at -8, which is returned when errors holds neither marker. The exception after the
   * first EXCEPTION marker is classified by the class name at the start of its toString text, and
   * EXCEPTION takes precedence over SocketException.
   */
  public int getADErrorCode(ArrayList errors) {
    int error = -8;
    String errorCode = "";
    if (errors.contains("EXCEPTION")) {
      int index = errors.indexOf("EXCEPTION");
      Exception e = (Exception) errors.get(index + 1);
      String nameException = e.toString();
      if (nameException.startsWith("javax.naming.AuthenticationException")) {
        String msg = e.getMessage();
        // The message is split on commas, and a token starting with " data " carries the server's
        // sub-code. For example, in the token " data 775" the second space is at index 5, so
        // substring(6) is "775" and the code becomes 775. A value that is not a decimal integer
        // makes the parse fail and gives -1. If several tokens match, the last one wins; if none
        // match, -8 stays.
        StringTokenizer stk = new StringTokenizer(msg, ",");
        while (stk.hasMoreTokens()) {
          String str = stk.nextToken();
          if (str.startsWith(" data ")) {
            errorCode = str.substring(str.indexOf(" ", 1) + 1);
            try {
              error = Integer.parseInt(errorCode);
            } catch (Exception ef) {
              error = -1;
            } //Invalid username or password
          }
        } //while
      } else if (nameException.startsWith("javax.naming.NoPermissionException")) {
        error = 50;
      } else if (nameException.startsWith("javax.naming.CommunicationException")) {
        // The whole toString text is searched because, for naming exceptions, it includes the root
        // cause, which is where SSL handshake and certificate-path failures show up.
        if (nameException.indexOf("SSLHandshakeException") > -1
                || nameException.indexOf("ValidatorException") > -1
			  || nameException.indexOf("SunCertPathBuilderException") > -1) {
          error = -21; //SSL is enabled - SSL certificate may not have been installed
        } else {
          error = 2;
        }
      } else if (nameException.startsWith("javax.naming.ServiceUnavailableException")) {
        error = 51;
      } else if (nameException.startsWith("java.net.UnknownHostException")) {
        error = 1;
      } else if (nameException.startsWith("javax.naming.NamingException")) {
        error = 6;
      } else {
        error = -20;
      }
    } else if (errors.contains("SocketException")) {
      error = 2;
    }
    return error;
  }

  /**
   * Succeeds when the alias, if set, or else the name resolves to at least one address; on failure
   * it records SocketException for getADErrorCode.
   */
  public boolean validateDomainName(String domName) {
    ArrayList alias = null;
    alias = getIPAddressesByDomainName(domName);
    if ((alias == null) || (alias.size() == 0)) {
      errors.add("SocketException");
      return false;
    } else {
      return true;
    }
  }

  /**
   * True only if a simple bind with the looked-up DN and the decrypted password succeeds. In
   * auto-discovery it probes the resolved addresses on 3268, or 3269 with SSL, and then falls back
   * to 389 or 636; otherwise it just probes the configured IP and port.
   */
  public boolean validateADDomain(String domainName) {
	  DirContext ctx = null;
	  Hashtable env = new Hashtable();
	  // Decrypted here for the final bind only; findUserDN decrypts the stored value separately.
	  String password = EgCrypt.decrypt(ConnectPwd);
	  if (autoDiscover) {

      String port =  "3268";      // Non SSL Port
      int portSSL =  3269;

      if (ssl) {
        ssl = true;
        port = portSSL + "";
      }
      ArrayList ipAddressesList = getIPAddressesByDomainName(domainName);
      String ipAddress = getValidIP(ipAddressesList, port);
      if (ipAddress != null) {
        this.domainIP = ipAddress;
        // Saving to the fields matters: the local port goes out of scope after this branch, and
        // the URL below is built from this.port and this.domainIP.
        this.port = port;
      } else {
        port =  "389";
        if (ssl) {
          port = "636";
        }
        ipAddress = getValidIP(ipAddressesList, port);
        if (ipAddress != null) {
          this.domainIP = ipAddress;
          this.port = port;
        } else {
          errors.add("SocketException");
          return false;
        }
      }
    } else {
      // Non-auto path: an unreachable configured port is recorded as SocketException, which maps
      // to 2.
      if (!checkPort(domainIP, port)) {
        errors.add("SocketException");
        return false;
      }
    }

    // The lookup binds as user@domain; findUserDN decrypts the password itself, so the stored
    // encrypted value is passed here.
    String dn = findUserDN(connectUser + "@" + domainName, ConnectPwd, domainName, port, ssl, connectUser);

    // A failed search leaves its own EXCEPTION marker, but an empty search adds none, so the
    // caller then ends with the default unexpected-error message.
    if (dn == null) {
      return false;
    }

    // The search base is appended to the returned name, treating that name as relative to the
    // base. For example, CN=svc,CN=Users and domain x.y.z give CN=svc,CN=Users,DC=x,DC=y,DC=z.
    String bindDN = dn + "," + getSearchBase(domainName);
    String bindPassword = password;
    // Binds to domainIP, which may differ from the address findUserDN chose in its own probe.
    String ldapURL = "ldap://" + domainIP + ":" + port;

    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    // scheme using SSL
    if (ssl) {
        String trustStoreLocation = System.getProperty("java.home");
        // Sets a process-wide system property to the runtime's default cacerts store, so it
        // affects every later SSL connection in the JVM.
        System.setProperty("javax.net.ssl.trustStore", trustStoreLocation + "/lib/security/cacerts");
        ldapURL = "ldaps://" + domainIP + ":" + port;
        env.put(Context.SECURITY_PROTOCOL, "ssl");
    }

    env.put(Context.SECURITY_AUTHENTICATION, "simple");
    env.put(Context.SECURITY_PRINCIPAL, bindDN);
    env.put(Context.SECURITY_CREDENTIALS, bindPassword);

	env.put(Context.PROVIDER_URL, ldapURL);
    boolean status = false;
    try {
      // Creating the context performs the simple bind; the context is closed at once because only
      // the success of the bind is used.
      ctx = new InitialLdapContext(env, null);
      status = true;
      try { ctx.close(); } catch (Exception ce) { }
    } catch (Exception ex) {
      ex.printStackTrace();
      // The marker is followed by the exception, in the order getADErrorCode expects.
      errors.add("EXCEPTION");
      errors.add(ex);
      return false;
    }

    System.out.println("connected ------>" + status);
    return status;
  }

  /**
   * When domAliasName is set, the argument is ignored and the alias is resolved instead.
   * Resolution errors are printed and give an empty list, never null.
   */
  public ArrayList getIPAddressesByDomainName(String domainName) {
        ArrayList ipAddressesList = new ArrayList();
        InetAddress addresses[] = null;

      try {
  		if ((domAliasName != null) && (domAliasName.length() > 0)) {
              addresses = InetAddress.getAllByName(domAliasName);
          } else {
              addresses = InetAddress.getAllByName(domainName);
          }
          for (int i = 0; i < addresses.length; i++) {
              ipAddressesList.add(addresses[i].getHostAddress());
          }
      } catch (Exception ex) {
          System.out.println("Error: " + ex.getMessage());
      }
      return ipAddressesList;
  }

  /**
   * Returns the first address, in resolver order, whose port answers within checkPort's wait, or
   * null for a null or empty list or when none answer. Each silent address costs up to about a
   * second.
   */
  public String getValidIP(ArrayList ipAddressList, String port) {
    String validIP = null;
    if ((ipAddressList != null) && (ipAddressList.size() > 0)) {
      for (int i = 0; i < ipAddressList.size(); i++) {
        String ipAddress = (String) ipAddressList.get(i);
        boolean status = checkPort(ipAddress, port);
        if (status) {
          validIP = ipAddress;
          break;
        }
      }
    }
    return validIP;
  }

  // Polls the helper thread until it finishes or the timeout elapses
  public boolean checkPort(String host, String protocol) {
        int     value = 1000;
        HelperThread helper = new HelperThread(host, protocol, value);
        long    start = 0;
        long    step = 5;
        while (true) {
            suspendForPeriod(step);
            if (helper.done) {
                return helper.status;
            }
            start += step;
            if (start >= value) {
                helper.interrupt();
                Thread.currentThread().yield();
                helper = null;
                return false;
            }
            // Shrinks the last step so the total wait never passes value; with 1000 and 5 it never
            // triggers, because start lands exactly on 1000.
            if (value - start < step) {
                step = value - start;
            }
            if (step <= 0) {
                helper.interrupt();
                Thread.currentThread().yield();
                helper = null;
                return false;
            }
        }
  }

  /**
   * Sleeps for the full period even if interrupted or woken early, by recomputing the time left
   * against a fixed deadline; a zero or negative period returns at once.
   */
  private void suspendForPeriod(long timeout) {
     // Set the threshold time
     long  thresholdTime = System.currentTimeMillis() + timeout;
     while (timeout > 0) {
        try {
           Thread.sleep(timeout);
        } catch (Exception e) {
           ; //Ignore it
        }
        timeout = thresholdTime - System.currentTimeMillis();
     }
  }

  /**
   * Turns a dotted domain name into a base DN: "x.y.z" gives "DC=x,DC=y,DC=z" and "corp" gives
   * "DC=corp". A string with no characters other than dots throws NoSuchElementException from the
   * first nextToken.
   */
  public String getSearchBase(String domainName) {
    StringTokenizer stk = new StringTokenizer(domainName, ".");
    String base = "DC=" + stk.nextToken();
    while (stk.hasMoreTokens()) {
      base += ",DC=" + stk.nextToken();
    }
    return base;
  }

  /**
   * Binds as userPrincipalName with the decrypted password on the first reachable resolved
   * address, then searches the whole tree under the domain's base for a person user whose
   * sAMAccountName equals accountName. It returns the first match's name, or null when no address
   * answers or nothing matches, without a marker, or when any step throws, which is recorded in
   * errors.
   */
  public String findUserDN(String userPrincipalName, String password, String domainName, String port, boolean ssl, String accountName) {
    String retobjDN = null;
    Hashtable env = new Hashtable();
    NamingEnumeration results = null;
    String ipAddress = null;
    ArrayList ipAddressList = getIPAddressesByDomainName(domainName);
    ipAddress = getValidIP(ipAddressList, port);
    if (ipAddress == null) {
      return retobjDN;
    }
    String principalName = userPrincipalName;
    // The password arrives in encrypted form, as stored in ConnectPwd.
    String bindPassword = EgCrypt.decrypt(password);

    String ldapURL = "ldap://" + ipAddress + ":" + port;
    if (ssl) {
        String trustStoreLocation = System.getProperty("java.home");
        System.setProperty("javax.net.ssl.trustStore", trustStoreLocation + "/lib/security/cacerts");
        env.put(Context.SECURITY_PROTOCOL, "ssl");
    }

    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	env.put(Context.SECURITY_AUTHENTICATION, "simple");
	env.put(Context.SECURITY_PRINCIPAL, principalName);
	env.put(Context.SECURITY_CREDENTIALS, bindPassword);
	env.put("javax.security.sasl.qop", "auth-int");
	// Lets the search follow referrals returned by the server.
	env.put(Context.REFERRAL, "follow");
	env.put(Context.PROVIDER_URL, ldapURL);

    DirContext dirContext = null;
    try {
      dirContext = new InitialDirContext(env);
      SearchControls ctrls = new SearchControls();
      ctrls.setReturningAttributes(new String[]{"distinguishedName"});
      ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      // accountName is escaped so characters such as * or ( are matched literally instead of
      // changing the filter.
      String searchFilter = "(&(objectClass=User)(objectCategory=person)(sAMAccountName="+escapeLdapFilter(accountName)+"))";
	  results = dirContext.search(getSearchBase(domainName), searchFilter, ctrls);
      // Only the first result is used; any further matches are ignored.
      if (results.hasMoreElements()) {
	      	SearchResult searchResult= (SearchResult)results.next();
	      	retobjDN= searchResult.getName();
      }
      dirContext.close();
      dirContext = null;
    } catch (Exception e) {
      errors.add("EXCEPTION");
      errors.add(e);
      e.printStackTrace();
      dirContext = null;
      retobjDN = null;
    }
    return retobjDN;
  }

  // Escapes characters that have a special meaning inside an LDAP search filter
  private static String escapeLdapFilter(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer escaped = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\':
          escaped.append("\\5c");
          break;
        case '*':
          escaped.append("\\2a");
          break;
        case '(':
          escaped.append("\\28");
          break;
        case ')':
          escaped.append("\\29");
          break;
        case '\0':
          escaped.append("\\00");
          break;
        default:
          escaped.append(c);
          break;
      }
    }
    return escaped.toString();
  }


  /********************************************************************
	 * This method is used for testing the Authentication Service.
	 * @param args the command line arguments
	*********************************************************************/
  public static void main(String[] args) {

	  // Manual check in non-auto-discovery add mode, with SSL on the secure LDAP port, that prints
	  // each response entry.
	  EgDomainAuthenticationFrameWork fr =new EgDomainAuthenticationFrameWork("", "administrator","",true,"192.168.8.79","636","add");
	  fr.validateADCredentials(false,"CORP.EXAMPLE");
	  ArrayList li = fr.getADResponse();

	  for (int k=0; k<li.size(); k++) {
		 String s =(String) li.get(k);
		 System.out.println(" key "+s);
      }

  }
}
