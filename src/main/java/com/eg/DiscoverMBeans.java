/*
 * Connects to a remote JVM over JMX and reports its MBean domains, bean names and attribute
 * values, or reads the same data back from a text file. Each public query method opens a
 * connection through connectToJVM, uses beanServerConn and closes it with closeJVMConn, so the
 * connection fields are meaningful only during one call. displayAll turns the text produced by
 * JmxMBeanData.toString, made of "MBean:" header lines each followed by key=value lines, into a
 * map from bean name to attribute map. readFromDiscoveryFile parses the same layout from a file
 * and also groups the beans by domain. The five-argument constructor must be used before querying,
 * since connectToJVM builds its URL from targetHost and jvmPort.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnector;
import javax.management.remote.rmi.RMIServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class DiscoverMBeans {
	    /**
	     * Connection state set by connectToJVM; only one of jmxConnector or rmiConnector is used
	     * for a given connection.
	     */
	    private  JMXServiceURL jmxService = null;
	    private  JMXConnector jmxConnector = null;
	    private  RMIConnector rmiConnector = null;
	    private  MBeanServerConnection beanServerConn = null;
	 
	    private  String targetHost = null;
	    private  String jvmPort = null;
	    private  String jndiName = null;
	    private  String userName = null;
	    private  String password = null;
	    
	    public DiscoverMBeans()
	    {
	    	
	    }
	    
	    /**
	     * jvmPort is kept as text and parsed as an int only in the SSL RMI fallback.
	     */
	    public DiscoverMBeans(String targetHost,String jvmPort,String jndiName,String userName,String password)
	    {
	    	this.targetHost=targetHost;
		    this.jvmPort =jvmPort;
		    this.jndiName = jndiName;
		    this.userName = userName;
		    this.password = password;
	    	
	    }
	    
	    private boolean  connectToJVM(){

		    String[] credentials;
		    
		    if(jndiName == null || jndiName.length() == 0 || "None".equalsIgnoreCase(jndiName) || "Null".equalsIgnoreCase(jndiName))
		    	jndiName = "jmxrmi";
		    if(userName == null)
		    	userName = "none";
		    if(password == null)
		    	password = "none";
		    
		    String jmxURL = "service:jmx:rmi:///jndi/rmi://"+targetHost+":"+jvmPort+"/"+jndiName;
		    try {
		     
		      jmxService = new JMXServiceURL(jmxURL);
		      
		      Map env = new HashMap();
		      env.put("jmx.remote.protocol.provider.pkgs", "com.sun.jmx.remote.protocol");
		     
		      // fall back to an SSL RMI connection if the plain JMX connection fails
		      boolean isRmiConnection = false;
		      // If either credential is "none", in any case, the connection is made without
		      // credentials.
		      if(userName.equalsIgnoreCase("none") || password.equalsIgnoreCase("none")){
		    	  try{
		    		  jmxConnector = JMXConnectorFactory.connect(jmxService,env);
		    	  }catch(IOException e){
		    		  isRmiConnection = true;
		    	  }
		      }
		      else{
		    	  credentials =   new String[] {userName,password};
		    	  // jmx.remote.credentials is the standard JMX environment key for a username and
		    	  // password pair.
		    	  env.put("jmx.remote.credentials", credentials);
		    	  // Connect to the Connector Server
		    	  try{
		    		  jmxConnector = JMXConnectorFactory.connect(jmxService, env);    
		    	  }catch(IOException e){
		    		  isRmiConnection = true;
		    	  }
		      }
		      
		      // Only an IOException from the first attempt leads here; the RMIServer stub is
		      // looked up in a registry reached through an SSL socket factory and connected with
		      // the same environment.
		      if(isRmiConnection){
		    		SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
		    	    Registry registry = LocateRegistry.getRegistry(targetHost,Integer.parseInt(jvmPort),csf);
		    	    RMIServer rmiServer = (RMIServer) registry.lookup(jndiName);
		    	    rmiConnector = new RMIConnector(rmiServer,env);
		    	    rmiConnector.connect(env);
		    	    beanServerConn = rmiConnector.getMBeanServerConnection(); 
		      }
		      else
		    	  beanServerConn = jmxConnector.getMBeanServerConnection();
		      
		      // Success requires a non-null server connection from whichever path ran.
		      if(beanServerConn != null){ 
		    	  return true;
		      }
		    } 
		    catch (Exception e) {
		        System.out.println("MBean Discovery  : connection to JVM is not established for "+targetHost);
		        e.printStackTrace();
		        closeJVMConn();
		        return false;
		    }
		    
		    System.out.println("MBean Discovery  : connection to JVM is not established for "+targetHost);
		    return false;
		  }
	    /**
	     * Closes whichever connectors exist and ignores any error on close.
	     */
	    private  void closeJVMConn(){
	    	try{
	    		if(jmxConnector != null)
	    		   jmxConnector.close();
	    		if(rmiConnector != null)
	    			rmiConnector.close();
	    	}catch(Exception e){
	    		
	    	}
	    }
	    /**
	     * Returns the sorted bean names of one domain, or an empty list when the connection or
	     * query fails.
	     */
	    public  ArrayList getMBeanNames(String domain){
	    	ArrayList mbeans = new ArrayList();
	    	try{
	    		if(!connectToJVM())
	    			return mbeans;
	    		Hashtable data = displayAll(beanServerConn,domain);
		    	Set mbean =data.keySet();
		    	mbeans = new ArrayList(mbean);
	    	}catch(Exception e){
	    		System.out.println("Exception Occured in getMBeanNames..!!!!!!!!");
	    	}
	    	closeJVMConn();
	    	Collections.sort(mbeans);
	    	return mbeans;
	    }
	    /**
	     * mbeanName must match a key produced by displayAll, the text after "MBean:"; an unknown
	     * name makes attributes null, the exception is caught, and an empty list is returned.
	     */
	    public  ArrayList getMBeanAttributeNames(String domain,String mbeanName){
	    	ArrayList attributeNames = new ArrayList();
	    	try{
	    		if(!connectToJVM())
	    			return attributeNames;
	    		Hashtable data = displayAll(beanServerConn,domain);
		    	Hashtable attributes = (Hashtable)data.get(mbeanName);
		    	Set attname =attributes.keySet();
		    	attributeNames = new ArrayList(attname);
	    	}catch(Exception e){
	    		System.out.println("Exception Occured in getMBeanAttributeNames..!!!!!!!!");
	    	}
	    	closeJVMConn();
	    	Collections.sort(attributeNames);
	    	return attributeNames;
	    }
	    
	    
	   /**
	    * Builds domain to (bean name to (attribute to value)) for every domain the server reports.
	    */
	   public  Hashtable getData(){
	    	
		   Hashtable data = new Hashtable();
		   try{
			   if (!connectToJVM())
				   return data;
			   String[] domains = beanServerConn.getDomains();
			   for (int i=0;i<domains.length;i++){
				   String domain = domains[i];
				   data.put(domain,displayAll(beanServerConn,domain));   
			   }
		   }
		   catch(Exception e){
			   System.out.println("Exception Occured in Discoverying Domains !!!");
		   }
		   closeJVMConn();
	    	return data; 
	    }
	    
	   /**
	    * Returns the domain names sorted in natural String order, or an empty list on failure.
	    */
	   public  ArrayList getDomains(){
		   
		   ArrayList domainList = new ArrayList();
		   try{
			   if (!connectToJVM())
				   return domainList;
			   String[] domains = beanServerConn.getDomains();
			   for (int i=0;i<domains.length;i++){
				      domainList.add(domains[i]);
			   }
		   }
		   catch(Exception e){
			   System.out.println("Exception Occured in Discoverying Domains !!!");
		   }
		   closeJVMConn();
		   Collections.sort(domainList);
	    	return domainList; 
	    }
	    
	    /**
	     * The pattern "domain:*" matches every MBean in the domain; example trace: lines "MBean:
	     * d:type=X" and "Count = 5" give {"d:type=X" = {"Count" = "5"}}.
	     */
	    public  Hashtable displayAll(MBeanServerConnection beanServerConn,String domain) throws IOException,
	    JMException {
	    	JmxMBeanData mbdata = new JmxMBeanData(beanServerConn, "manager");
	    	// Fetch MBean names matching given pattern
	    	ObjectName name = new ObjectName(domain + ":*");
	    	Set matches = beanServerConn.queryNames(name, null);
	    	Iterator itr = matches.iterator();
	    	ObjectName objName = null;
	    	String dataOfOneMBean = null;
	    	String bean = "";
	    	Hashtable beanHash = new Hashtable();
	    	Hashtable beanMap = new Hashtable();
	    	String beanName = "";
	    	while (itr.hasNext()) {
	    		// Iterate through all attributes and operations for each MBean
	    		dataOfOneMBean = mbdata.toString((ObjectName) itr.next());
	    		StringTokenizer tokens = new StringTokenizer(dataOfOneMBean,"\n");
	    		while(tokens.hasMoreTokens()){
	    			bean = tokens.nextToken().trim();
	    			// A header stores the attributes gathered for the previous bean before
	    			// starting a new one, so a bean with no key=value lines is never stored.
	    			if(bean != null && bean.startsWith("MBean:")){
	    				if(beanHash != null && beanHash.size() > 0){
	    					beanMap.put(beanName,beanHash);
	    					beanHash = new Hashtable();
	    				}
	    				beanName = bean.substring(bean.indexOf(":")+1).trim();
	    				continue;
	    			}
	    			else if(bean != null && bean.length()> 0 && bean.indexOf("=")>0){
	    				String key = bean.substring(0,bean.indexOf("=")).trim(); 
	    				String value = bean.substring(bean.indexOf("=")+1).trim();
	    				if(key != null && value != null)
	    					beanHash.put(key,value);
	    			}
	    		}
	    		// Stores the attributes still pending when one bean's text runs out.
	    		if(beanHash != null && beanHash.size() > 0)
					beanMap.put(beanName,beanHash);
	    	}
	    	return beanMap;
	    }
	    
	    /**
	     * Header lines must begin with "MBean:" at the first character, because lines are not
	     * trimmed before the check.
	     */
	    public  Hashtable readFromDiscoveryFile(String discoveryFile){
		    Hashtable discoveryDataMap = new Hashtable();
		    try{
			   FileReader fis=new FileReader(discoveryFile); 
			   BufferedReader reader = new BufferedReader(fis);
			   String bean = "";
			   String beanName = "";
			   // A TreeSet keeps each domain once and in sorted order.
			   Set domains = new TreeSet();
			   Hashtable beanHash = new Hashtable();
			   Hashtable beanMap = new Hashtable();
			   String discoveryData;
			   while((discoveryData = reader.readLine())!= null){
				   bean = discoveryData;
	    		   if(bean != null && bean.startsWith("MBean:")){
	    				if(beanHash != null && beanHash.size() > 0){
	    					beanMap.put(beanName,beanHash);
	    					beanHash = new Hashtable();
	    				}
	    				beanName = bean.substring(bean.indexOf(":")+1).trim();
	    				// The domain is the text before the first colon of the bean name, so
	    				// "MBean: java.lang:type=Memory" gives the domain "java.lang"; a bean name
	    				// without a colon throws and ends the parse.
	    				String domain = beanName.substring(0,beanName.indexOf(":")).trim();
	    				domains.add(domain);
	    				continue;
	    			}
	    			else if(bean != null && bean.length()> 0 && bean.indexOf("=")>0){
	    				String key = bean.substring(0,bean.indexOf("=")).trim(); 
	    				String value = bean.substring(bean.indexOf("=")+1).trim();
	    				if(key != null && value != null)
	    					beanHash.put(key,value);	
	    			} 
			   }
			   if(beanHash != null && beanHash.size() > 0)
					beanMap.put(beanName,beanHash);
		    reader.close();
		    fis.close();
		    ArrayList domainList = new ArrayList(domains);
		    Hashtable dataHash;
		    // For each domain the whole bean map is scanned, and only beans whose name prefix
		    // equals that domain are kept.
		    for (int i=0;i<domainList.size();i++){
		    	String domain = (String)domainList.get(i);
		    	Iterator beans = beanMap.keySet().iterator();
		    	dataHash = new Hashtable();
			   	while(beans.hasNext())
			   	{
			   		String mbean = (String)beans.next();
			   		if(mbean.indexOf(":") >= 0 && mbean.substring(0,mbean.indexOf(":")).trim().equals(domain))
			   			dataHash.put(mbean,(Hashtable)beanMap.get(mbean));	
			   	} 
			   	discoveryDataMap.put(domain,dataHash);
		    }
		    return discoveryDataMap;
	       }
	       catch(Exception e){
	    	   System.out.println("Exception Occured while reading discovery file......!!!");
	    	   e.printStackTrace();
	       }
           // Reached after a read or parse error; the result map is filled only after reading
           // finishes, so it is empty when the failure happened while reading.
           return discoveryDataMap;
	     }	   
}
