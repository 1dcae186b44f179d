/*
 * Discovers Oracle database and cluster services on the local host and returns them as discovery
 * records. startTest parses a fixed-order flag string. When the flags say the call comes from
 * agent discovery, it runs OS commands through the shared EgUtilities instance: ps, uname and
 * oratab on Unix, or net start, wmic and REG QUERY on Windows. It then reads tnsnames.ora files
 * through serviceList and turns what it finds into records. Otherwise, when port-based discovery
 * is on, it probes each given port with doesSocketExist. That method reads the timeout that
 * startTest stores in a field, so startTest must run first.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class OracleDiscovery
{
  Socket sd;
  String hostName;
  String serverType;
  String hostIp;
  /**
   * Ports parsed from the -port value; "1521:1522" gives {1521, 1522}, and a plain "1521" gives a
   * one-element array.
   */
  int[] portNos;
  /**
   * Holds the array returned by the most recent startTest call.
   */
  String[] output;
  HelperThread ph;
  /**
   * Taken from -timeout and used by doesSocketExist as milliseconds, since it is the budget for
   * Thread.sleep calls.
   */
  int timeOut;
  EgUtilities egutil = null;
  String cmd = " ps -ef|grep \"ora_lms\"";

  /**
   * Creates the single EgUtilities instance that every command-running helper below uses.
   */
  public OracleDiscovery() {
    this.egutil = EgUtilities.createInstance();
  }

  public static void main(String[] args) {
  }

  /**
   * Expects "-timeout T -server S -hostIp H -hostName N -port P", optionally followed by
   * "-fromAgentDiscovery x -isPortBased x -isNonPortBased x -isDependencyBased x", in exactly that
   * order. A wrong flag name returns null. Too few tokens or a non-numeric timeout or port throws
   * an exception that is not caught here. The first record is always the format header.
   */
  public String[] startTest(String argString) {
    String fromAgentDiscovery = "false";
    String isPortBased = "false";
    String isNonPortBased = "false";
    String isDependencyBased = "false";

    String agentVersion = null;
    String hostOsType = null;
    String agentId = null;

    Hashtable oracleclusterHosts = new Hashtable();

    // Cleared to 0 once agent discovery runs, which stops the port probing further down from also
    // running.
    int isDer = 1;
    StringTokenizer st = new StringTokenizer(argString, " ");
    int totalStrings = st.countTokens();
    if (!st.nextToken().equals("-timeout")) {
      return null;
    }
    this.timeOut = Integer.parseInt(st.nextToken());

    if (!st.nextToken().equals("-server"))
      return null;
    this.serverType = new String(st.nextToken());
    if (!new String(st.nextToken()).equals("-hostIp"))
      return null;
    this.hostIp = new String(st.nextToken());
    if (!new String(st.nextToken()).equals("-hostName"))
      return null;
    String hostName = new String(st.nextToken());
    if (!new String(st.nextToken()).equals("-port"))
      return null;
    String portString = st.nextToken();
    if (portString.indexOf(":") != -1) {
      StringTokenizer st2 = new StringTokenizer(portString, ":");
      int size = st2.countTokens();
      this.portNos = new int[size];
      for (int i = 0; i < this.portNos.length; i++)
        this.portNos[i] = Integer.parseInt(st2.nextToken().trim());
    }
    else {
      this.portNos = new int[1];
      this.portNos[0] = Integer.parseInt(portString.trim());
    }
    // The mandatory part is ten tokens, so more than twelve means the optional block is present.
    // All eight of its tokens are then read.
    if ((st.hasMoreTokens()) && (totalStrings > 12)) {
      String str0 = new String(st.nextToken());
      if (!str0.equals("-fromAgentDiscovery"))
        return null;
      fromAgentDiscovery = new String(st.nextToken());
      String str1 = new String(st.nextToken());
      if (!str1.equals("-isPortBased"))
        return null;
      isPortBased = new String(st.nextToken());
      String str2 = new String(st.nextToken());
      if (!str2.equals("-isNonPortBased"))
        return null;
      isNonPortBased = new String(st.nextToken());
      String str3 = new String(st.nextToken());
      if (!str3.equals("-isDependencyBased"))
        return null;
      isDependencyBased = new String(st.nextToken());
    }

    ArrayList Records = new ArrayList();
    // Records after this header follow the shape "type:host:port=type,hostIp,hostName,port,no",
    // and Oracle_server records add ",SID".
    Records.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
    if ((fromAgentDiscovery != null) && (fromAgentDiscovery.equals("true"))) {
      isDer = 0; //for Oracle
      String os = System.getProperty("os.name").toLowerCase();
      int windows = 0;
      int others = 0;
      ArrayList Records1 = new ArrayList();

      // A name such as "linux" takes the Unix branch. A name such as "windows server" starts with
      // "win", so it takes the Windows branch.
      if ((os == null || !os.startsWith("win")) && !os.startsWith("microsoft") && os.indexOf("win") <= 0)
      {
        boolean checkoracleclusterRunning_1 = false;

        boolean oracledbRunning_1 = false;

        // The uname output replaces the Java OS name so that call can tell SunOS apart from other
        // Unix systems when it chooses the oratab path.
        os = getOsName("uname");

        checkoracleclusterRunning_1 = checkOracleClusterAvailable(" ps -ef");

        oracledbRunning_1 = checkOracleDBAvailable(" ps -ef");

        // A cluster takes precedence: when ora_lms is seen, a single cluster record with the fixed
        // port 1521 is added and the per-instance oratab scan is skipped.
        if (checkoracleclusterRunning_1)
        {
          hostName = hostName.trim();
          this.hostIp = this.hostIp.trim();

          Records.add("Oracle_cluster_service:"
          + hostName + ":" + 1521 + "=" + "Oracle_cluster_service" + "," + this.hostIp + "," + hostName + "," + 1521 + "," + "no");
        }
        else if (oracledbRunning_1)
        {
          Hashtable dbHosts = call(os);

          if (dbHosts != null)
          {
            oracleclusterHosts.putAll(dbHosts);
          }
        }
      }
      else
      {
        // findstr prints only the matching service lines, so checkoracle_running returns true when
        // either the CRS or the CSS service is started.
        boolean wincrs = checkoracle_running("cmd /C net start | findstr /i /c:" + "\"oraclecrservice\" /c:" + "\"oraclecsservice\"");
        boolean windbMonitor = checkoracle_running("cmd /C wmic service where started=true get name,startname | find /i " + "\"oracleservice\"");
        if (wincrs) {
          hostName = hostName.trim();
          this.hostIp = this.hostIp.trim();

          Records.add("Oracle_cluster_service:"
          + hostName + ":" + 1521 + "=" + "Oracle_cluster_service" + "," + this.hostIp + "," + hostName + "," + 1521 + "," + "no");
        }
        else if (windbMonitor)
        {
          // Yields the SIDs of started OracleService* services, for example ORCL from
          // OracleServiceORCL.
          ArrayList cmdOutputLines = service_name("cmd /C wmic service where started=true get name,startname | find /i " + "\"oracleservice\"");
          Hashtable checkservicelist = new Hashtable();
          // Lists the Oracle registry subkeys whose names contain HOME; each one is searched below
          // for the service.
          ArrayList homerefrence = getHome("cmd /C REG QUERY HKEY_LOCAL_MACHINE\\SOFTWARE\\ORACLE\\ | FIND /i " + "\"HOME\"");
          Hashtable ORACLEHOME_SID = new Hashtable();
          for (int i = 0; i < cmdOutputLines.size(); i++) {
            String sn = (String) cmdOutputLines.get(i);
            // find the registry home that holds this service and read its ORACLE_HOME value
            for (int j = 0; j < homerefrence.size(); j++) {
              String ref = (String) homerefrence.get(j);
              // The first home key whose query output mentions the SID is taken as that service's
              // home, and the break stops the search there.
              ArrayList temp = getHome("cmd /C REG QUERY " + ref + "| find /i" + " \"" + sn + "\"");
              if (temp != null && temp.size() > 0) {
                ArrayList homePaths = getHome("cmd /C REG QUERY " + ref + "| find /i" + " \"ORACLE_HOME\"");
                String THomePaths = (String) homePaths.get(0);
                StringTokenizer oraclehome = new StringTokenizer(THomePaths, " ");
                int count = oraclehome.countTokens();
                // The check keeps the ORACLE_HOME line from its third token on, which is the value
                // column of REG QUERY output. If there are fewer than three tokens, the whole line
                // is kept.
                if (oraclehome.hasMoreTokens() && count >= 3)
                {
                  // For "ORACLE_HOME    REG_SZ    C:\app\oracle", the two skipped tokens are the
                  // name and the type. nextToken("") then returns the rest of the line, so paths
                  // with spaces survive.
                  oraclehome.nextToken();
                  oraclehome.nextToken();
                  THomePaths = oraclehome.nextToken("").trim();
                }
                if (THomePaths != null) ORACLEHOME_SID.put(sn, THomePaths);
                break;
              }
            }
            // group the services by the tnsnames.ora file of their home
            String OHOM = (String) ORACLEHOME_SID.get(sn);
            String tpath = OHOM + "\\network\\admin" + "\\tnsnames.ora";
            // Services that share a home are grouped under one tnsnames.ora path, so each file is
            // parsed only once below.
            if (checkservicelist != null && checkservicelist.size() > 0) {
              if (checkservicelist.containsKey(tpath)) {
                ArrayList l = (ArrayList) checkservicelist.get(tpath);
                l.add(sn);
                checkservicelist.put(tpath, l);
              }
              else {
                ArrayList l = new ArrayList();
                l.add(sn);
                checkservicelist.put(tpath, l);
              }
            } else {
              ArrayList l = new ArrayList();
              l.add(sn);
              checkservicelist.put(tpath, l);
            }
          }
          Enumeration keys = checkservicelist.keys();
          while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Hashtable serviceList = serviceList(key);
            ArrayList l = (ArrayList) checkservicelist.get(key);
            if (l == null || l.size() <= 0) continue;
            for (int m = 0; m < l.size(); m++) {
              String str = (String) l.get(m);
              str = str.trim();
              // A service is kept only when its SID is also an alias in that home's tnsnames.ora.
              // Its value is the [host, port, SID] list built by serviceList.
              if (serviceList != null && serviceList.containsKey(str)) {
                ArrayList List = (ArrayList) serviceList.get(str);
                oracleclusterHosts.put(str, List);
              }
            }
          }
        }
      }

      // Both the Unix and Windows paths leave SID → [host, port, SID] entries in
      // oracleclusterHosts, so one loop builds the records.
      Enumeration pos = oracleclusterHosts.keys();

      while (pos.hasMoreElements())
      {
        ArrayList mydetails = (ArrayList) oracleclusterHosts.get((String) pos.nextElement());

        hostName = ((String) mydetails.get(0)).trim();
        String myport = (String) mydetails.get(1);
        String mySID = (String) mydetails.get(2);

        // An entry whose tnsnames host is localhost produces no record.
        if (!(hostName.equalsIgnoreCase("localhost")))
          Records.add("Oracle_server:" + hostName.trim() + ":" + myport.trim() + "=" + "Oracle_server" + "," + this.hostIp + "," + hostName.trim() + "," + myport.trim() + "," + "no" + "," + mySID.trim());
      }

      // hostName here holds the value the loop above last assigned, or the argument value when the
      // table was empty. Dependency records are added only when they are not already present.
      if ((fromAgentDiscovery != null) && (fromAgentDiscovery.equals("true")) && (isDependencyBased != null) && (isDependencyBased.equals("true"))) {
        AgentDiscoveryHelper agentHelper = new AgentDiscoveryHelper();
        ArrayList records = agentHelper.discoverDependentComponents(this.serverType, hostName, this.hostIp);
        if ((records != null) && (records.size() > 0)) {
          for (int i = 0; i < records.size(); i++)
            if (!Records.contains((String) records.get(i)))
              Records.add((String) records.get(i));
        }
      }
    }
    // Each port that answers within the timeout adds one record of the caller's server type.
    if ((isPortBased != null) && (isPortBased.equals("true")) && (isDer != 0))
    {
      for (int i = 0; i < this.portNos.length; i++)
      {
        if (doesSocketExist(this.hostIp, this.portNos[i]))
        {
          Records.add(this.serverType + ":" + hostName + ":" + this.portNos[i] + "=" + this.serverType + "," + this.hostIp + "," + hostName + "," + this.portNos[i] + "," + "no");
        }
      }
    }

    this.output = new String[Records.size()];
    for (int i = 0; i < Records.size(); i++)
      this.output[i] = ((String) Records.get(i));
    return this.output;
  }

  /**
   * Returns true when the command prints at least one non-empty line. The code reads the first
   * element of getExecOutputLines as the list of output lines. On an exception it prints the trace
   * and returns false.
   */
  public boolean checkoracle_running(String cmd)
  {
    boolean running = false;
    try {
      ArrayList cmdOutputLines = egutil.getExecOutputLines(cmd);
      if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
        ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
        if (procsChunkVec != null) {
          for (int i = 0; i < procsChunkVec.size(); i++) {
            String procLine = (String) procsChunkVec.get(i);
            if (procLine != null && procLine.length() > 0) {
              running = true;
            }
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return running;
  }

  /**
   * Runs the command and returns its non-blank output lines.
   */
  public ArrayList getHome(String cmd) {
    ArrayList homeList = new ArrayList();
    try {
      ArrayList cmdOutputLines = egutil.getExecOutputLines(cmd);
      if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
        ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
        if (procsChunkVec != null) {
          for (int i = 0; i < procsChunkVec.size(); i++) {
            String home = (String) procsChunkVec.get(i);
            if (home != null && home.trim().length() != 0)
              homeList.add(home);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return homeList;
  }

  /**
   * Takes only the first whitespace-separated token of each non-blank line, so the startname
   * column of the wmic output is ignored.
   */
  public ArrayList service_name(String command) {
    ArrayList service = new ArrayList();
    try {
      ArrayList cmdOutputLines = egutil.getExecOutputLines(command);
      if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
        ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
        if (procsChunkVec != null) {
          for (int i = 0; i < procsChunkVec.size(); i++) {
            String servic = (String) procsChunkVec.get(i);
            if (servic != null && servic.trim().length() != 0)
            {
              StringTokenizer st = new StringTokenizer(servic);
              int count = 1;
              String name = null;
              if (st.countTokens() >= 1)
              {
                // the first 13 characters of the service name are its "OracleService" prefix
                name = st.nextToken();
                // A token shorter than 13 characters makes substring throw; the catch below then
                // returns the names collected so far.
                name = name.substring(13, name.length());
                name = name.trim();
              }
              service.add(name);
            }
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return service;
  }

  /**
   * Parses a tnsnames.ora file into alias → [host, port, SID or service name]. A missing path or a
   * directory returns null. Any exception prints the trace and returns the entries built so far.
   */
  public Hashtable serviceList(String filename) {
    String tnsFile = filename;
    Hashtable serviceNameList = new Hashtable();
    try {
      String host = "";
      String port = "";
      String servicename = "";
      File fp = new File(tnsFile);
      if (!fp.exists() || fp.isDirectory()) return null;
      BufferedReader br = new BufferedReader(new FileReader(tnsFile));
      String line = null;
      ArrayList inputList = new ArrayList();
      while ((line = br.readLine()) != null)
      {
        if (line != null && line.trim().length() > 0) inputList.add(line);
      }
      br.close();
      // collect the lines of each DESCRIPTION block under the alias named on the line before it
      Hashtable dbNames = new Hashtable();
      for (int i = 0; i < inputList.size(); i++)
      {
        String arg = (String) inputList.get(i);
        String key = "";
        ArrayList val = new ArrayList();
        // The alias comes from the line before each DESCRIPTION line, so "ORCL =" gives "ORCL". A
        // DESCRIPTION on the first non-blank line makes get(-1) throw.
        if (arg.indexOf("DESCRIPTION") > -1)
        {
          String prevline = (String) inputList.get(i - 1);
          key = prevline.substring(0, prevline.indexOf("=")).trim();
          for (int j = i + 1; j < inputList.size(); j++)
          {
            String tmp = (String) inputList.get(j);
            if (tmp.indexOf("DESCRIPTION") >= 0)
            {
              // Setting i to j - 1 lets the outer loop's i++ land on the next DESCRIPTION line, so
              // that block is parsed as the next alias.
              i = j - 1;
              break;
            }
            val.add(tmp);
          }
          dbNames.put(key, val);
        }
      }
      // each alias maps to [host, port, SID or service name]
      Enumeration keys = dbNames.keys();
      while (keys.hasMoreElements())
      {
        String donothing = "";
        host = ""; port = ""; String sid = "";
        servicename = donothing;
        String oraclehostname = donothing;
        String oracleserviceport = donothing;
        String oracleservicename = donothing;
        String key = (String) keys.nextElement();
        ArrayList oraclehost = (ArrayList) dbNames.get(key);

        String configfilehostname = key;
        configfilehostname = configfilehostname.trim();
        if (oraclehost != null && oraclehost.size() > 0)
        {
          for (int k = 0; k < oraclehost.size(); k++)
          {
            String line1 = (String) oraclehost.get(k);
            if (line1.indexOf("HOST") > -1)
            {
              // For "(ADDRESS = (PROTOCOL = TCP)(HOST = db1)(PORT = 1521))", host becomes "HOST =
              // db1" and port becomes "PORT = 1521".
              host = line1.substring(line1.indexOf("HOST =") + 0, line1.indexOf(")(PORT"));
              port = line1.substring(line1.indexOf("PORT =") + 0, line1.indexOf("))"));
            }
            else if (line1.indexOf("SID") > 0)
            {
              // For "(SID = ORCL)", dropping the last character removes the closing parenthesis
              // and gives "SID = ORCL". SERVICE_NAME lines are cut the same way.
              sid = line1.substring(line1.indexOf("SID = ") + 0, line1.length() - 1);
            }
            else if (line1.indexOf("SERVICE_NAME") > 0)
            {
              sid = line1.substring(line1.indexOf("SERVICE_NAME = ") + 0, line1.length() - 1);
            }
          }
        }
        host = host.trim();
        port = port.trim();
        sid = sid.trim();
        servicename = servicename.trim();
        // The text after "=" is kept untrimmed, for example " db1". startTest trims host, port and
        // SID later.
        oraclehostname = host.substring(host.indexOf("=") + 1, host.length());
        oracleserviceport = port.substring(port.indexOf("=") + 1, port.length());
        oracleservicename = sid.substring(0, sid.indexOf("=") + 1);
        oracleservicename = sid.substring(sid.indexOf("=") + 1, sid.length());

        ArrayList host_port = new ArrayList();
        host_port.add(oraclehostname);
        host_port.add(oracleserviceport);
        host_port.add(oracleservicename);
        // An alias is stored only when the host, port and SID parts are all non-blank.
        if ((oraclehostname != null && oraclehostname.trim().length() > 0) && (oracleserviceport != null && oracleserviceport.trim().length() > 0) && oracleservicename != null && oracleservicename.trim().length() > 0 || (servicename != null && servicename.trim().length() > 0)) {

          serviceNameList.put(configfilehostname, host_port);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return serviceNameList;
  }

  /**
   * Returns true when any line of the process listing contains "ora_", which matches Oracle
   * background processes of any instance. An exception prints the trace and ends the JVM with
   * status -1.
   */
  public boolean checkOracleDBAvailable(String cmd) {
    boolean oracledbRunning = false;
    ArrayList lines = new ArrayList();
    try {
      ArrayList cmdOutputLines = egutil.getExecOutputLines(cmd);
      if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
        ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
        if (procsChunkVec != null) {
          for (int i = 0; i < procsChunkVec.size(); i++) {
            String procLine = (String) procsChunkVec.get(i);
            if (procLine != null && procLine.length() > 0) {
              lines.add(procLine);
            }
          }
        }
      }

      int count = 1;
      for (int i = 0; i < lines.size(); i++) {
        String line = (String) lines.get(i);

        if (line.indexOf("ora_") > -1) {
          if (count != 0)
            count = 0;
          oracledbRunning = true;
        }
      }
    }
    catch (Exception sqx) {
      sqx.printStackTrace();
      System.exit(-1);
    }
    return oracledbRunning;
  }

  /**
   * Same listing and exit behaviour as checkOracleDBAvailable, but it needs an "ora_lms" line.
   */
  public boolean checkOracleClusterAvailable(String cmd) {
    boolean oracleclusterRunning = false;
    ArrayList lines = new ArrayList();
    try {
      ArrayList cmdOutputLines = egutil.getExecOutputLines(cmd);
      if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
        ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
        if (procsChunkVec != null) {
          for (int i = 0; i < procsChunkVec.size(); i++) {
            String procLine = (String) procsChunkVec.get(i);
            if (procLine != null && procLine.length() > 0) {
              lines.add(procLine);
            }
          }
        }
      }

      int count = 1;
      for (int i = 0; i < lines.size(); i++) {

        String line = (String) lines.get(i);

        // the ora_lms background process only runs on RAC cluster nodes
        if (line.indexOf("ora_") > -1 && line.indexOf("ora_lms") > -1)
        {
          oracleclusterRunning = true;
        }
      }
    }
    catch (Exception sqx) {
      sqx.printStackTrace();
      System.exit(-1);
    }
    return oracleclusterRunning;
  }

  /**
   * The argument is the uname output, not a file name. "SunOS" selects the oratab under
   * /var/opt/oracle, and every other value selects /etc/oratab.
   */
  public Hashtable call(String filename) {

    String cmd = "";
    String instanceName = "";
    Hashtable dbDetails = new Hashtable();
    Enumeration pos;

    boolean checkwindows = true;

    if (filename.equalsIgnoreCase("SunOS")) {
      cmd = "cat /var/opt/oracle/oratab"; // for SunOS
      String altCmd = "cat //var/opt/oracle/oratab";
    }
    else {
      cmd = "cat /etc/oratab"; // for Others
      String altCmd = "cat /etc/oratab";
    }

    ArrayList cmdOutputLines = egutil.getExecOutputLines(cmd);
    if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
      ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
      Hashtable instance_list = new Hashtable();

      ArrayList ser = new ArrayList();
      if (procsChunkVec != null) {
        // oratab lines are SID:ORACLE_HOME:startup flag
        for (int i = 0; i < procsChunkVec.size(); i++) {

          String procLine = (String) procsChunkVec.get(i);
          if (procLine.length() > 0) {
            if (!(procLine.startsWith("#"))) {
              String one_line = procLine;

              // For "ORCL:/u01/app/oracle:Y", the SID is "ORCL" and the home is the text between
              // the first and last colon, "/u01/app/oracle".
              String servicename = one_line.substring(0, one_line.indexOf(":")).trim();
              String oraclehome = one_line.substring(one_line.indexOf(":") + 1, one_line.lastIndexOf(":"));

              if (servicename != null && servicename.trim().length() > 0)
                instance_list.put(servicename, oraclehome);
            }
          }
        }

        pos = instance_list.keys();
        while (pos.hasMoreElements())
        {
          instanceName = (String) pos.nextElement();
          instanceName = instanceName.trim();
          String ohome = (String) instance_list.get(instanceName);
          // Each instance is looked up in its own home's tnsnames.ora. Only SIDs that appear there
          // as an alias end up in the result.
          String homeName = ohome + "/network/admin/tnsnames.ora";
          Hashtable serviceDetails = serviceList(homeName);
          if (serviceDetails != null && serviceDetails.containsKey(instanceName)) {
            ArrayList best = (ArrayList) serviceDetails.get(instanceName);
            dbDetails.put(instanceName, best);
          }
        }
      }
    }
    return dbDetails;
  }

  /**
   * Returns the last non-null line the command prints, or "" when it prints none. An exception
   * ends the JVM with status -1.
   */
  public String getOsName(String cmd) {
    String os = "";
    try {
      ArrayList cmdOutputLines = egutil.getExecOutputLines(cmd);
      if (cmdOutputLines != null && cmdOutputLines.size() > 0) {
        ArrayList procsChunkVec = (ArrayList) cmdOutputLines.get(0);
        if (procsChunkVec != null) {
          for (int i = 0; i < procsChunkVec.size(); i++) {
            String procLine = (String) procsChunkVec.get(i);
            if (procLine != null) {
              os = procLine;
            }
          }
        }
      }
    } catch (Exception sqx) {
      sqx.printStackTrace();
      System.exit(-1);
    }
    return os;
  }

  /**
   * The helper thread is created per call. This method only watches its done and status fields.
   */
  public boolean doesSocketExist(String Ip, int portNo)
  {
    this.ph = new HelperThread(Ip, portNo, this.timeOut);

    long elapsed = 0L;

    long sleep = 5L;

    // poll the helper thread, doubling the wait each time until the timeout is used up
    do {
      suspendForPeriod(sleep);

      if (this.ph.done) {
        return this.ph.status;
      }

      elapsed += sleep;

      if (elapsed >= this.timeOut) {
        break;
      }

      sleep *= 2L;

      if (this.timeOut - elapsed < sleep)
        sleep = this.timeOut - elapsed;
    } while (sleep > 0L);
    // On timeout the helper is interrupted and the reference is dropped, and the port is reported
    // as closed.
    this.ph.interrupt();
    Thread.currentThread();
    Thread.yield();
    this.ph = null;

    return false;
  }

  /**
   * An interrupted sleep only prints its trace, so the polling loop above carries on as if the
   * full period had passed.
   */
  private void suspendForPeriod(long sleep) {
    try {
      Thread.sleep(sleep);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
