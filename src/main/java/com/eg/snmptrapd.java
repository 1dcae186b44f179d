/*
 * Runs a command-line SNMP trap receiver: main parses options into fields, and trapd builds an
 * SnmpTrapdSession on the chosen port, registers any SNMPv3 user credentials, adds this object as
 * the session's listener and waits. Each incoming message reaches handleMsg, which reports error
 * messages and passes the rest to printTrap; printTrap formats SNMPv1 traps itself and sends v2
 * traps and informs to printV2Notification. Both paths filter by the configured version and, for
 * v1/v2c, by the comma-separated community list, then print one line of Sender~, Trap_sent_Time~,
 * Trap_oid~ and Variables~ fields separated by pipes, with printVarBinds joining the bindings with
 * ^. main must set configVersion and communityLst before trapd runs, because the print paths read
 * them on every trap.
 */
package com.eg;

import com.ireasoning.protocol.ErrorMsg;
import com.ireasoning.protocol.Listener;
import com.ireasoning.protocol.Msg;
import com.ireasoning.protocol.snmp.MibUtil;
import com.ireasoning.protocol.snmp.NameValue;
import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpTrapdSession;
import com.ireasoning.protocol.snmp.SnmpV1Trap;
import com.ireasoning.protocol.snmp.SnmpV2Notification;
import com.ireasoning.protocol.snmp.SnmpVarBind;
import com.ireasoning.util.ParseArguments;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Represents SNMP trap receiver.
 *
 */
public class snmptrapd
  extends snmp
  implements Listener {
  /**
   * Sender engine ID from the -l option, left null when -l is absent or "none"; trapd passes it
   * with every SNMPv3 user it registers.
   */
  byte[] _trapSenderEngineID;
  /**
   * Receiver engine ID from the -e option, left null when -e is absent or "none".
   */
  byte[] _trapdEngineID;
  /**
   * Community strings split from -c on commas; filled only for versions "1" and "2", so it stays
   * empty for version 3 and communityCheck then always fails.
   */
  ArrayList communityLst = new ArrayList();
  /**
   * Version string from -v (default "1"); the print paths call trim() on it, so main must set it
   * before any trap arrives.
   */
  String configVersion = null;
  /**
   * User from -u, or "none" when -u is absent; printV2Notification accepts version-3 notifications
   * only when this is not "none".
   */
  String configUser = null;
  String configCommunity = null;

  /**
   * Constructs snmptrapd object.
   */
  public snmptrapd() {
  }

  /**
   * The main method.
   * @param args String[]
   */
  public static void main(String[] args) {
    // parseOptions exits the process when args is empty, so the args.length check below always
    // passes and configVersion is always set before trapd.
    snmptrapd snmptrapd1 = new snmptrapd();
    // Retrieves command line arguments.
    snmptrapd1.parseOptions(args, "snmptrapd", false, true);
    if (args.length > 0) {
      String version = snmptrapd1._parseArgs.getOptionValue('v', "1");
      String community = snmptrapd1._parseArgs.getOptionValue('c');
      // Only the exact strings "1" and "2" count as v1/v2c here, so "-v 2c" leaves communityLst
      // empty and every v1/v2 trap fails the community check.
      if (("1".equals(version) || "2".equals(version)) && community != null) {
        snmptrapd1.configCommunity = community;
        /* SNMPv1/v2c is chosen */
        StringTokenizer community_list = new StringTokenizer(snmptrapd1.
          configCommunity, ",");
        // StringTokenizer drops empty tokens, so "-c public,,private" yields two entries, and the
        // entries keep any surrounding spaces.
        while (community_list.hasMoreTokens()) {
          snmptrapd1.communityLst.add(community_list.nextToken());
        }
      }
      snmptrapd1.configVersion = version;
      snmptrapd1.configUser = snmptrapd1._parseArgs.getOptionValue('u', "none");
    }
    snmptrapd1.trapd();
  }

  /**
   * The function to handle SNMP traps.
   */
  void trapd() {
    try {
      // The session binds to _port, which parseOptions sets (default 162), so parseOptions must
      // run first.
      SnmpTrapdSession trapdsession = new SnmpTrapdSession(_port);
      /* Checking for SNMPv3 parameters */
      if (_isSnmpV3) {
        /* SNMPv3 is chosen */
        ArrayList userList = new ArrayList();
        // Each SNMPv3 setting may be one value or a comma-separated list; the list sizes below
        // decide how the users are paired with credentials.
        ArrayList authPassList = new ArrayList();
        ArrayList privPassList = new ArrayList();
        ArrayList privProtocolList = new ArrayList();
        ArrayList authProtocolList = new ArrayList();

        /* splitting comma-separated values of each SNMPv3 parameter */
        if (_user != null && _user.trim().length() > 0) {
          if (_user.trim().indexOf(",") > -1) {
            userList = EgUtils.egTokenizer(_user, ",", false, false, false);
          }
          else {
            userList.add(_user);
          }
        }

        // A single value is stored as given, untrimmed; only comma-separated input goes through
        // EgUtils.egTokenizer.
        if (_authProtocol != null && _authProtocol.trim().length() > 0) {
          if (_authProtocol.trim().indexOf(",") > -1) {
            authProtocolList = EgUtils.egTokenizer(_authProtocol, ",", false, false, false);
          }
          else {
            authProtocolList.add(_authProtocol);
          }
        }

        if (_authPassword != null && _authPassword.trim().length() > 0) {
          if (_authPassword.trim().indexOf(",") > -1) {
            // Comma-separated passwords go through getData, which passes each token to
            // EgCrypt.decrypt just as the single-value branch does.
            authPassList = getData(_authPassword, false);
          }
          else {
            authPassList.add(EgCrypt.decrypt(_authPassword));
          }
        }
        
        if(_sPrivProtocol!=null && _sPrivProtocol.trim().length() >0){
          // With commas the names are mapped to numbers by getData; a single name leaves the
          // already-set _privProtocol in use.
          _sPrivProtocol = _sPrivProtocol.trim();
          if (_sPrivProtocol.trim().indexOf(",") > -1) {
            privProtocolList = getData(_sPrivProtocol, true);
          }
          else {
            privProtocolList.add(new Integer(_privProtocol));
          }
        }
        else{
          //uses the already set privProtocol
          privProtocolList.add(new Integer(_privProtocol));

        }

        if (_privPassword != null && _privPassword.trim().length() > 0) {
          if (_privPassword.trim().indexOf(",") > -1) {
            privPassList = getData(_privPassword, false);
          }
          else {
            privPassList.add(EgCrypt.decrypt(_privPassword));
          }
        }

        /* storing the count of each parameter list to variables */
        int userCount = userList.size();
        // privProtocolCount is never zero, because both branches above add at least one entry.
        int authPasscount = authPassList.size();
        int privPassCount = privPassList.size();
        int authProtocolCount = authProtocolList.size();
        int privProtocolCount = privProtocolList.size();
        // With no users nothing is registered, and the receiver still listens and prints v1/v2c
        // traps.
        if (userList == null || userList.size() < 1) {
          /* Do Nothing - No User parameter */
        }
        else if (userCount == authPasscount &&
                 userCount == privPassCount &&
                 userCount == authProtocolCount &&
                 userCount == privProtocolCount) {
          /* if the count of users, auth, and priv are equal, listen for multiple SNMPV3 traps */
          for (int i = 0; i < userList.size(); i++) {
            // The shared fields are overwritten on each pass, so after the loop they hold the last
            // user's values.
            _user = (String)userList.get(i);
            _authPassword = (String)authPassList.get(i);
            _privPassword = (String)privPassList.get(i);
            _authProtocol = (String)authProtocolList.get(i);
            _privProtocol = (Integer)privProtocolList.get(i);
            // Every user gets the same sender engine ID, and setEngineID is called again with that
            // same value on each pass.
            trapdsession.addV3Params(_user
                , _authProtocol
                , _authPassword
                , _privProtocol
                , _privPassword
                , _trapSenderEngineID);
            trapdsession.setEngineID(_trapSenderEngineID);
          }
        }
        else if (userCount > 1 &&
                 authPasscount == 1 && privPassCount == 1 &&
                 authProtocolCount == 1 && privProtocolCount == 1) {
          // For example, -u a,b,c with one -A, -X, -a and protocol registers a, b and c with
          // identical credentials.
          _authPassword = (String)authPassList.get(0);
          _privPassword = (String)privPassList.get(0);
          _authProtocol = (String)authProtocolList.get(0);
          _privProtocol = (Integer)privProtocolList.get(0);

          /* if a single value is given for authentication and encryption */
          for (int i = 0; i < userList.size(); i++) {
            _user = (String)userList.get(i);
            trapdsession.addV3Params(_user
                , _authProtocol
                , _authPassword
                , _privProtocol
                , _privPassword
                , _trapSenderEngineID);
            trapdsession.setEngineID(_trapSenderEngineID);
          }
        }
        else if (userCount > 1 &&
                 authPasscount > 1 && privPassCount > 1 &&
                 authProtocolCount == 1 && privProtocolCount == 1
                 ) {
          // Here passwords are indexed per user while protocols come from index 0, so -u a,b -A
          // p1,p2 -X q1,q2 pairs a with p1/q1 and b with p2/q2.
          _authProtocol = (String)authProtocolList.get(0);
          _privProtocol = (Integer)privProtocolList.get(0);

          for (int i = 0; i < userList.size(); i++) {
            _user = (String)userList.get(i);
            _authPassword = (String)authPassList.get(i);
            _privPassword = (String)privPassList.get(i);
            trapdsession.addV3Params(_user
                , _authProtocol
                , _authPassword
                , _privProtocol
                , _privPassword
                , _trapSenderEngineID);
            trapdsession.setEngineID(_trapSenderEngineID);
          }
        }
      }
      System.out.println("Trap receiver listening on port: " + _port);
      // Registering this object means every received message is delivered to handleMsg.
      trapdsession.addListener(this);
      trapdsession.waitForTrap();
    }
    catch (IOException ex) {
      // Only IOException is caught here; it is printed and trapd returns.
      ex.printStackTrace();
    }
  }

  /**
   * Splits data on commas; with isEncryption each token is trimmed and matched case-insensitively
   * to a protocol number, otherwise each raw token goes to EgCrypt.decrypt.
   */
  private ArrayList getData(String data, boolean isEncryption) {
    ArrayList list = new ArrayList();
    try {
      StringTokenizer stringtokenizer = new StringTokenizer(data, ",");
      String element;
      while (stringtokenizer.hasMoreTokens()) {
        element = stringtokenizer.nextToken();
        // A token that matches no name keeps 0, so "blowfish" is treated the same as "des".
        int protocol = 0;
        if (isEncryption) {
          // 0 = DES, 1 = AES128, 2 = AES192, 3 = AES256
          if (element.trim().equalsIgnoreCase("des")) {
            protocol = 0;
          }
          else if (element.trim().equalsIgnoreCase("aes")) {
            protocol = 1;
          }
          else if (element.trim().equalsIgnoreCase("aes128")) {
            protocol = 1;
          }
          else if (element.trim().equalsIgnoreCase("aes192")) {
            protocol = 2;
          }
          else if (element.trim().equalsIgnoreCase("aes256")) {
            protocol = 3;
          }
          list.add(new Integer(protocol));
        }
        else {
          list.add(EgCrypt.decrypt(element));
        }
      }
    }
    catch (Exception e) {
      // On an exception the tokens gathered so far are returned, so the list can be shorter than
      // the input and fail the count matching in trapd.
      e.printStackTrace();
    }
    return list;
  }

  /**
   * The callback method to hande SNMP trap messages.
   * @param obj Object
   * @param msg Msg
   */
  public void handleMsg(Object obj, Msg msg) {
    try {
      // -99999 marks an error message
      if (msg.getType() == -99999) {
        // The cast relies on the type code, so only messages carrying that code are read as
        // ErrorMsg.
        ErrorMsg err = (ErrorMsg) msg;
        System.err.println("Error occurred.Error code:: " + err.getErrorCode() +
                           ". Error message:: " + err.getErrorString() +
                           ",Check your SNMP Trap configuration");
      }
      else {
        // Any other message is assumed to be SnmpDataType; a failing cast lands in the catch
        // below.
        printTrap((SnmpDataType) msg);
      }
    }
    catch (Exception e) {
      // Exceptions are printed and not passed back to the session that called handleMsg.
      e.printStackTrace();
    }
  }

  /**
   * Prints SNMP trap message.
   * @param sv SnmpDataType
   */
  private void printTrap(SnmpDataType sv) {
    try {
      Date dt = new Date();
      // The printed time is the receiver's local clock when the trap is handled, not the sender's
      // timestamp; fields are not zero-padded, so minute 5 prints as "5".
      GregorianCalendar now = new GregorianCalendar();
      if (sv.getType() == -92) {
        /* get SNMPv1 trap message */
        SnmpV1Trap trap = (SnmpV1Trap)sv;
        dt.setTime(dt.getTime() - trap.getTimestamp());
        // Date Time Format
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // Note: zero based!
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);
        int Second = now.get(Calendar.SECOND);
        // The match is exact and case-sensitive against communityLst.
        String community = trap.getCommunity();
        boolean matchCommunity = communityCheck(communityLst,community);
        // SNMPv1 trap request
        if(!configVersion.trim().equals("2") && matchCommunity || configVersion.trim().equals("3")){
          String v1_1TrapSender = "Sender~["+trap.getIpAddress() + "]|";
          String v1_1TrapDateTime = "Trap_sent_Time~" + year + "-" + month +
          "-" +day + "-" + hour + "-" + min + "-" + Second + "|";
          String v1_1TrapOid = "";
          // The trap OID is read from the v2 form of the trap.
          v1_1TrapOid = trap.toV2Trap().getSnmpTrapOID().toString();
          v1_1TrapOid = "Trap_oid~" + v1_1TrapOid + "|";
          String v1_1AllData = printVarBinds(trap.getVarBinds());
          String v1_1firstTrap = "";
          // Adding the empty v1_1firstTrap does not change the text; the result is
          // Sender~[ip]|Trap_sent_Time~...|Trap_oid~...|Variables~ followed by the joined
          // bindings.
          v1_1firstTrap = v1_1TrapSender + v1_1firstTrap + v1_1TrapDateTime +v1_1firstTrap + v1_1TrapOid + "Variables~" + v1_1AllData;
          // If "Sender~" also appears later, for example inside a binding value, the line is split
          // at each occurrence instead of being printed whole.
          if(v1_1firstTrap.lastIndexOf("Sender~")==0){
            System.out.println(v1_1firstTrap);
          }
          else{
            //Check for Each Sender's trapdata
            splitTrapSenderData(v1_1firstTrap);
            v1_1firstTrap = "";
          }
        }
        else{
          // Only the wording depends on whether several communities were configured.
          if(communityLst.size()>1){
             System.err.println("One of the community string :" + community +
                                " is mismatched or SNMP Trap Version misconfigured in " +
                                 "trap configuration.");
           }
           else{
             System.err.println("The community string :" + community +
                                " is mismatched or SNMP Trap version misconfigured in " +
                                "trap configuration.");
           }
        }
      }
      else if (sv.getType() == -89) {
        /* get SNMPv2 trap message */
        printV2Notification((SnmpV2Notification)sv);
      }
      else if (sv.getType() == -90) {
        /* get SNMPv2 inform message */
        printV2Notification((SnmpV2Notification)sv);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // The blank line keeps the next output off the stack trace's last line.
      System.out.print("\n");
    }
  }

  /**
   * Prints SNMPv2 notifications.
   * @param trap SnmpV2Notification
   */
  private void printV2Notification(SnmpV2Notification trap) {
    try {
      Date dt = new Date();
      GregorianCalendar now = new GregorianCalendar();
      // The printed time again comes from the local clock taken above, not from the notification.
      dt.setTime(dt.getTime() - trap.getSysUpTime());
      // Date Time Format
      int year = now.get(Calendar.YEAR);
      int month = now.get(Calendar.MONTH) + 1; // Note: zero based!
      int day = now.get(Calendar.DAY_OF_MONTH);
      int hour = now.get(Calendar.HOUR_OF_DAY);
      int min = now.get(Calendar.MINUTE);
      int Second = now.get(Calendar.SECOND);

      /**
       * Gets version value.
       */
      int version_major = trap.getVersion();
      /**
       * Holds community string value from SNMPv2 trap message.
       */
      String community = trap.getCommunity();

      // getVersion() returning 1 is reported as "2", so a v2c notification takes the community
      // branch, while 3 stays "3" and takes the SNMPv3 branch.
      String v2_2TrapVersion = "" + version_major;
      if (version_major == 1) {
        v2_2TrapVersion = version_major + 1 + "";

      }
      if (v2_2TrapVersion.trim().equals("2")) {
        boolean matchCommunity = communityCheck(communityLst, community);
        // As in printTrap, a configured version of "3" skips the community check; a configured "1"
        // rejects v2c notifications even when the community matches.
        if(!configVersion.trim().equals("1") && matchCommunity || configVersion.trim().equals("3")){
          String v2_2TrapSender = "Sender~[" + trap.getIpAddress() + "]|";
          String v2_2TrapDateTime = "Trap_sent_Time~" + year + "-" + month +
              "-" + day + "-" + hour + "-" + min + "-" + Second + "|";
          String v2_2TrapOid = "";
          v2_2TrapOid = "";
          v2_2TrapOid = trap.getSnmpTrapOID().toString();
          v2_2TrapOid = "Trap_oid~" + v2_2TrapOid + "|";
  
          String v2_2TrapEnterprise = "" + trap.getSnmpTrapOID();
          if (MibUtil.translateOID(v2_2TrapEnterprise, false) == null) {
            v2_2TrapEnterprise = "" + trap.getSnmpTrapOID();
          }
          else {
            v2_2TrapEnterprise = "";
          }
          // For v2 notifications the bindings come from getObjects() rather than getVarBinds().
          String v2_2AllData = printVarBinds(trap.getObjects());
          String v2_2firstTrap = "";
          v2_2firstTrap = v2_2TrapSender + v2_2firstTrap + v2_2TrapDateTime +
              v2_2firstTrap + v2_2TrapOid + "Variables~" + v2_2AllData;
          // The loop body runs once, with versionCount equal to 2.
          for (int versionCount = 2; versionCount <= 2; versionCount++) {
            if (v2_2firstTrap.lastIndexOf("Sender~") == 0) {
              System.out.println(v2_2firstTrap);
              v2_2firstTrap = "";
            }
            else { //Check for Each Sender's trapdata
              splitTrapSenderData(v2_2firstTrap);
              v2_2firstTrap = "";
            }
          }
        }
        else{
          if(communityLst.size()>1){
            System.err.println("One of the community string ::"+community+" is " +
                               "mismatched or SNMP trap version misconfigured " +
                               "in trap configuration..");
          }
          else{
            System.err.println("The community string ::"+community+" is " +
                "mismatched or SNMP trap version misconfigured in " +
                "trap configuration..");
          }
        }
      }
      else if (configVersion.equals("3") && !configUser.equalsIgnoreCase("none") &&
               v2_2TrapVersion.trim().equals("3")) {
        // Builds the same line format as the v2c branch, without any community check.
        String v2_2TrapSender = "Sender~[" + trap.getIpAddress() + "]|";
        String v2_2TrapDateTime = "Trap_sent_Time~" + year + "-" + month +
            "-" + day + "-" + hour + "-" + min + "-" + Second + "|";
        String v2_2TrapOid = "";
        v2_2TrapOid = trap.getSnmpTrapOID().toString();
        v2_2TrapOid = "Trap_oid~" + v2_2TrapOid + "|";

        String v2_2TrapEnterprise = "" + trap.getSnmpTrapOID();
        if (MibUtil.translateOID(v2_2TrapEnterprise, false) == null) {
          v2_2TrapEnterprise = "" + trap.getSnmpTrapOID();
        }
        else {
          v2_2TrapEnterprise = "";
        }
        String v2_2AllData = printVarBinds(trap.getObjects());
        String v2_2firstTrap = "";
        v2_2firstTrap = v2_2TrapSender + v2_2firstTrap + v2_2TrapDateTime +
            v2_2firstTrap + v2_2TrapOid + "Variables~" + v2_2AllData;
        if (v2_2firstTrap.lastIndexOf("Sender~") == 0) {
          System.out.println(v2_2firstTrap);
          v2_2firstTrap = "";
        }
        else { //Check for Each Sender's trapdata
          splitTrapSenderData(v2_2firstTrap);
          v2_2firstTrap = "";
        }
      }
      else {
        // Reached for a v3 notification when the configuration is not version 3 with a user, or
        // for any version other than 2 or 3.
        System.err.println(
          "Trap configuration with SNMP version v2 or v3 is mismatched");
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      System.out.print("\n");
    }
  }

  /**
   * Used for filtering trap sender's data from indiviudal trap
   * @param firstTrap String
   */
  private void splitTrapSenderData(String firstTrap) {
    // Callers pass text that starts with "Sender~" and has another "Sender~" later, so this index
    // is above zero and each split removes one tail.
    int indexPosition = firstTrap.lastIndexOf("Sender~");
    String newTrap = firstTrap.substring(0, indexPosition);
    firstTrap = firstTrap.substring(indexPosition, firstTrap.length());
    // The last segment prints first, so "Sender~A...Sender~B" prints "Sender~B" and then
    // "Sender~A...", in reverse order.
    System.out.println(firstTrap);
    firstTrap = newTrap;

    if (firstTrap.lastIndexOf("Sender~") == 0) {
      System.out.println(firstTrap);
      firstTrap = "";
    }
    else {
      // Recursion stops once the only remaining "Sender~" is at the start; the call depth grows by
      // one for each extra occurrence.
      splitTrapSenderData(firstTrap);
      firstTrap = "";
    }
  }

  /**
   * Checks whether the community string is in the configured list
   * @param configCommunity ArrayList configCommunity
   * @param communitysetValue String
   * @return boolean
   */
  private boolean communityCheck(ArrayList configCommunity,
                                 String communitysetValue){
    // A null or blank community, or an empty list, returns false; otherwise the first exact match
    // returns true.
    boolean flag = false;
    if(communitysetValue!= null &&
        communitysetValue.trim().length() >0){
      for(int count=0;count<configCommunity.size();count++){
        String value = (String)configCommunity.get(count);
        if(communitysetValue.equals(value)){
         return (flag = true);
        }
      }
    }
    return flag;
  }

  /**
   * Prints variable bindings.
   * @param vbs SnmpVarBind[]
   * @return String
   */
  private String printVarBinds(SnmpVarBind[] vbs) {
    // Returns "" for an empty array; two bindings give "name1 value1^name2 value2".
    String vb = "";
    String allVB = "";
    try {
      for (int i = 0; i < vbs.length; i++) {
        SnmpVarBind vb1 = vbs[i];
        NameValue tt = null;
        String oid = vb1.getName();
        String value = vb1.getValue().toString();
        // When MibUtil.translate gives a NameValue its name and value are used; when it gives null
        // the raw OID and value are printed.
        tt = MibUtil.translate(oid, value, false);
        if (tt != null) {
          vb = tt.getName() + " " + tt.getValue();
        }
        else {
          vb = vb1.getName() + " " + vb1.getValue();
        }
        if (i <= vbs.length - 1) {
          if (allVB != null && allVB.length() > 0) {
            allVB = allVB + "^" + vb;
          }
          else {
            allVB = vb;
          }
        }
      }
    }
    catch (Exception e) {
      // On an exception the bindings joined so far are returned, so the Variables~ field can be
      // partial.
      e.printStackTrace();
      System.out.print("\n");
    }
    return allVB;
  }

  /**
   * Prints options that are specific to this program.
   */
  protected void moreOptions() {
    // These lines cover only the -e and -l options that this program adds.
    System.out.println(
        "-e <e>\ttrap receiver's engine ID");
    System.out.println(
        "-l <l>\ttrap sender's engine ID");
  }

  /**
   * Prints an example for using this program.
   * @param programName Name of SNMP program
   */
  protected void printExample(String programName) {
    System.out.println("java " + programName);
    // Runs as SNMPv3 with a user, auth and priv passwords, and sender and receiver engine IDs.
    System.out.println("java " + programName + " -v 3  -u newUser -A abc12345 -X abc12345  -l 12345 -e 456789");
  }

  /**
   * Parses command line options.
   * @param args String[]
   * @param programName String
   * @param isNeedRunAsProxy boolean
   * @param isNeedTrapDestination boolean
   */
  protected void parseOptions(String[] args, String programName,
                              boolean isNeedRunAsProxy,
                              boolean isNeedTrapDestination) {
    super.parseOptions(args, programName, isNeedRunAsProxy,
                       isNeedTrapDestination);
    // This check runs after the superclass has parsed the arguments and exits the process before
    // any field below is set.
    if(args.length==0){
      System.out.println("Wrong arguments entered");
      System.out.println("Usage:snmptrapd -v <ver> -c <community> "+
                         "-u <user> -l <engineid> -e <engineid> " +
                         "-a <authtype> -A <authpass> " +
                         "-x <encrypttype> -X <encryptpass>" +
                         " -out <outputfile>");
      System.exit(-1);
    }
    String trapd_engine_id = _parseArgs.getOptionValue('e');
    // "none" in either engine ID option is treated the same as leaving the option out.
    if (trapd_engine_id != null && !trapd_engine_id.equalsIgnoreCase("none")) {
      _trapdEngineID = getHexString(trapd_engine_id);
    }
    String trap_engine_id = _parseArgs.getOptionValue('l');
    if (trap_engine_id != null && !trap_engine_id.equalsIgnoreCase("none")) {
      _trapSenderEngineID = getHexString(trap_engine_id);
    }
    // A non-numeric -p value makes parseInt throw NumberFormatException, which is not caught here.
    _port = Integer.parseInt(_parseArgs.getOptionValue('p', "162"));
  }

  /**
   * Prints other arguments.
   */
  protected void printMoreOptions() {
    System.out.println("Trap Sender's engine ID =\t" +
                       _parseArgs.getOptionValue('l'));
    // Prints the raw option values, which can be null when -l or -e is absent.
    System.out.println("Trap Receiver's engine ID =\t" +
                       _parseArgs.getOptionValue('e'));
  }

  /**
   * Returns a new ParseArguments object with specific option chars and options.
   * @param options the command line argument.
   * @return ParseArguments
   */
  protected ParseArguments newParseArgumentsInstance(
      String[] options) {
    // Every letter this class reads through getOptionValue (v, c, u, e, l, p) appears in the
    // second string.
    return new ParseArguments(options, "?ho","uvaAXxcpmle");
  }
}
