/*
 * Finds the database servers a WebLogic domain depends on by reading the JDBC URLs of its data
 * sources over JMX and turning each URL into a discovery entry. discoverDependencyServers reads
 * user:password pairs from a tests ini file. For each pair and port it calls connectToWebLogic,
 * then getJdbcRuntime, then one of the URL parsers. The connection, connector and service name are
 * static, so getJdbcRuntime must follow a successful connect, and instances running at the same
 * time share one connection. Each parser also records the database-to-WebLogic link in a discovery
 * or topology ini file and saves it.
 */
package com.eg;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

public class WebLogicDependencyServers
{
  private String hostIp;
  private ArrayList portNos;
  private String who;
  /**
   * Set by connectToWebLogic and read by getJdbcRuntime and getObjectName; shared by all
   * instances.
   */
  static MBeanServerConnection connection;
  static JMXConnector connector;
  static ObjectName service;
  public WebLogicDependencyServers (String hostIp, ArrayList portNos, String who)
  {
    this.hostIp = hostIp;
    this.portNos = portNos;
    this.who = who;
  }
  /**
   * Connects over t3 to the domain runtime MBean server, passing the credentials as JNDI
   * environment entries. Any failure yields false. service is assigned before the connect attempt,
   * so it changes even when the connect fails.
   */
  private boolean connectToWebLogic(String hostName, int port, String user, String password)
  {
    JMXServiceURL serviceURL;
    boolean status = false;
    String protocol = "t3";
    String jndiroot = "/jndi/";
    String mserver = "weblogic.management.mbeanservers.domainruntime";
    try
    {
        serviceURL = new JMXServiceURL(protocol, hostName, port, jndiroot + mserver);
        service = new ObjectName(
        "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
        Hashtable h = new Hashtable();
        h.put(Context.SECURITY_PRINCIPAL, user);
        h.put(Context.SECURITY_CREDENTIALS,password);
        h.put(Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory");
        h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,"weblogic.management.remote");
        connector = JMXConnectorFactory.connect(serviceURL,h);
        connection = connector.getMBeanServerConnection();
        status = true;
      }
      catch(Exception e)
      {
        status = false;
      }
    return status;
  }
  
  /**
  *  Get attribute of a particular ObjectName
  */
  private Object getObjectName(ObjectName objectname, String name) throws AttributeNotFoundException, InstanceNotFoundException,
    MBeanException, ReflectionException, IOException
  {
      return connection.getAttribute(objectname, name);
  }
  
  private ArrayList getJdbcRuntime()
  {
    ArrayList jdbcList = new ArrayList();
    try
    {
      // Walks every server runtime in the domain and builds its JDBCServiceRuntime name from the
      // server name. For each data source it follows JDBCSystemResource, JDBCResource and
      // JDBCDriverParams to reach the Url attribute; null or empty URLs are dropped.
      ObjectName aonames[] = (ObjectName[])connection.getAttribute(service, "ServerRuntimes");
      int i = aonames.length;
      for(int j = 0; j <i; j++)
      {
       String servername = (String)connection.getAttribute(aonames[j], "Name");
       ObjectName objectname = new ObjectName("com.bea:Name="+servername+",ServerRuntime="+servername+",Location="+servername+",Type=JDBCServiceRuntime");      
       ObjectName aobjects[] = (ObjectName[])connection.getAttribute(objectname, "JDBCDataSourceRuntimeMBeans");
       int k = aobjects.length;
       for(int l = 0; l < k; l++)
       {
         String s5 = (String)connection.getAttribute(aobjects[l], "Name");
         ObjectName objectname1 = new ObjectName("com.bea:Name="+s5+",Type=JDBCSystemResource");
         ObjectName objectname2 = (ObjectName)getObjectName(objectname1, "JDBCResource");
         ObjectName objectname3 = (ObjectName)getObjectName(objectname2, "JDBCDriverParams");
         String s7 = (String)getObjectName(objectname3, "Url");
         if(s7!=null && s7.length()>0)
           jdbcList.add(s7);
       }
       
      }
    }
    catch(Exception e)
    {}
    // Any JMX error ends the walk, so the list holds only the URLs gathered before the error; the
    // list itself is never null.
    return jdbcList;
  }
  
  public ArrayList discoverDependencyServers()
  {
    ArrayList depServers = new ArrayList();
    IniFile   discoveryProp = null;

    // who must be Manager or Agent; it picks which tests ini holds the credentials.
    if(who.equals("Manager"))
    {
     discoveryProp = new IniFile( EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini");
    }
    else if(who.equals("Agent"))
    {
      discoveryProp = new IniFile( EgInstallInfo.getInstallDir() + "/agent/config/eg_agentTests.ini");

    }
    // The value is a comma-separated list of user:password pairs. An entry whose colon is missing
    // or comes first is skipped, and the password is everything after the first colon, e.g.
    // admin:pa:ss gives user admin and password pa:ss.
    String cred = discoveryProp.getValue("DISCOVERY_CREDENTIAL","WebLogic_server");
    if(cred!=null && cred.length()>0)
    {
      StringTokenizer st = new StringTokenizer(cred,",");
      while(st.hasMoreTokens())
      {
        String str =st.nextToken();
        if(str==null || str.indexOf(":")<=0)
          continue;
        String user = str.substring(0,str.indexOf(":"));
        String passwd = str.substring(str.indexOf(":")+1);
        for(int i=0;i<portNos.size();i++)
        {
          int port = ((Integer)portNos.get(i)).intValue();
          if(connectToWebLogic(hostIp,port,user,passwd))
          {
            ArrayList list = getJdbcRuntime();
            // The connector is closed right after the URLs are collected and before parsing, so
            // each connection lasts one query pass.
            try { connector.close(); } catch(Exception e) {}
            if(list==null || list.size()<=0)
              continue;
            for(int j=0;j<list.size();j++)
            {
              String url =(String)list.get(j);
              // Lowercasing makes the checks here and the host=, port= and sid= searches in
              // parseOracleUrl case-insensitive.
              url = url.toLowerCase();
              // indexOf must be greater than 0, so the word has to appear after the first
              // character; a URL containing oracle goes to the Oracle parser even if it also
              // contains sql. A parser returns null for a form it does not recognise, and that
              // null is still added.
              if(url.indexOf("oracle")>0)
              {
                depServers.add(parseOracleUrl(url,port));
              }
              else if(url.indexOf("sql")>0)
                depServers.add(parseSqlUrl(url,port));
            }//int j=0;
          }//if(this.connectToWebLogic(hostIp,port,user,passwd))
        }//for(int i=0;i<portNos.size();i++)
      }//while(st.hasMoreTokens())
    }
    return depServers;
  }
  
  private String parseSqlUrl(String url, int port)
  {
    String str = null;
   
    IniFile serverProp = null;
  
    if(who.equals("Agent"))
    {
      serverProp = new IniFile(EgInstallInfo.getInstallDir()+"/agent/config/eg_discover.ini",true);
    }
    else if (who.equals("Manager"))
    {
      serverProp = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_topology.ini",true);
    }

    if(url.indexOf("sqlserver")>0 || url.indexOf("microsoft")>0)
    {
      String serverInInfo="";
      String tempUrl = url.substring(url.indexOf("://")+3);
      String hostIp = tempUrl.substring(0,tempUrl.indexOf(":"));
      String portNo = tempUrl.substring(tempUrl.indexOf(":")+1);
      // A / ends the port when present, otherwise a ; does; with neither, the whole rest is kept
      // as the port.
      if(portNo.indexOf("/")>0)
      {
        portNo = portNo.substring(0,portNo.indexOf("/"));
      }
      else if(portNo.indexOf(";")>0)
        portNo = portNo.substring(0,portNo.indexOf(";"));
      
    str = "MS_sql_server"+":"+hostIp+":"+portNo+"=MS_sql_server"+","+hostIp+","+hostIp+","+portNo+",no";
     serverInInfo = "MS_sql_server"+":"+hostIp+":"+portNo;
     // Records, in this WebLogic host's dependency section, that the database entry is used by
     // WebLogic_server on the probed port; the file is saved even when nothing was set.
     serverProp.setValue(this.hostIp+"_DEPENDENCY_COMPONENTS", serverInInfo,"WebLogic_server" +":"+this.hostIp+":"+port); 
  }//end of if(url.indexOf("sqlserver")>0||url.indexOf("microsoft")>0) for url retrieved 
  serverProp.saveFile();
    return str;
  }
  
  private String parseOracleUrl(String url, int port)
  {
    String str = null;
   
    IniFile serverProp = null;
  
    if(who.equals("Agent"))
    {
      serverProp = new IniFile(EgInstallInfo.getInstallDir()+"/agent/config/eg_discover.ini",true);
    }
    else if (who.equals("Manager"))
    {
      serverProp = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_topology.ini",true);
    }

    if(url.indexOf("@")>0)
    {//jdbc:oracle:thin:@SERVERNAME:PORT_ID:SID
      String serverInInfo="";
      String tempUrl = url.substring(url.indexOf("@")+1);
      String hostIp = null;
      String portNo = null;
      String sid    = null;
      // The sid is searched only in the text after port=, so in the description form the SID must
      // come after the port.
      if (tempUrl.indexOf("address")>0 || tempUrl.indexOf("protocol")>0)//jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=192.168.10.80)(PORT=1521)))(CONNECT_DATA=(SID=EG)))
      {
        String hostPart = tempUrl.substring(tempUrl.indexOf("host=")+5);
        hostIp = hostPart.substring(0,hostPart.indexOf(")"));
        String portPart = tempUrl.substring(tempUrl.indexOf("port=")+5);
        portNo = portPart.substring(0,portPart.indexOf(")"));
        sid = portPart.substring(portPart.indexOf("sid=")+4);
        sid = sid.substring(0,sid.indexOf(")"));
      }//if (tempUrl.indexOf("address")>0 || tempUrl.indexOf("protocol")>0)
      else
      {
        if(tempUrl.startsWith("//"))
          tempUrl = tempUrl.substring(2);
        if(tempUrl.indexOf("/")>0)
        {
          hostIp = tempUrl.substring(0,tempUrl.indexOf(":"));
          portNo = tempUrl.substring(tempUrl.indexOf(":")+1,tempUrl.indexOf("/"));
          sid = tempUrl.substring(tempUrl.indexOf("/")+1);
        }
        else if(tempUrl.indexOf(":")>0)
        {
          StringTokenizer temp = new StringTokenizer(tempUrl,":");
          if(temp.countTokens()==3)
          {
            hostIp = temp.nextToken();
            portNo = temp.nextToken();
            sid  = temp.nextToken();
          }
        }
           
      }
      //hostname can be either hostname or ip address
      StringTokenizer IPtoken = new StringTokenizer(hostIp, ".");
      if(IPtoken.countTokens() != 4) //That means hostname is not ip address.
      {
        // If the lookup fails, the name is kept as given.
        try
        {
          InetAddress oClients = InetAddress.getByName(hostIp); //conevert hostname to ip 
          hostIp = oClients.getHostAddress();
        }
        catch(Exception e)
        {}//catch
      }//if

      str = "Oracle_server"+":"+hostIp+":"+portNo+"="+"Oracle_server"+","+hostIp+","+hostIp+","+portNo+",no,"+sid;
      serverInInfo = "Oracle_server"+":"+hostIp+":"+portNo;
      // Writes the same kind of dependency record as parseSqlUrl, linking this Oracle entry to the
      // probed WebLogic port.
      serverProp.setValue(this.hostIp+"_DEPENDENCY_COMPONENTS", serverInInfo,"WebLogic_server" +":"+this.hostIp+":"+port); 
    }//end of if(url.indexOf("@")>0) for url retrieved 
    serverProp.saveFile();
    return str;
  }
}
