/*
 * Connects to a remote JVM over JMX and writes every registered MBean, domain by domain, to a
 * UTF-8 text file; the connection comes either from a full service URL or from a host, port and
 * JNDI name turned into an RMI URL. main gathers the settings from a menu on standard input or
 * from arguments, builds an instance with one of the two constructors, and calls connectToJVM to
 * report whether JMX is reachable. writeToFile then connects again, opens the shared pw writer and
 * walks each domain through displayAll. If the plain connect throws an IOException, connectToJVM
 * retries through an RMI registry reached with SSL sockets.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnector;
import javax.management.remote.rmi.RMIServer;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class MBeanDiscover {

	
	private JMXServiceURL jmxService     = null;
	/**
	 * Set when the plain connect succeeds; rmiConnector below is set instead when the SSL registry
	 * retry runs, and closeJVMConn closes whichever is non-null.
	 */
	private JMXConnector  jmxConnector   = null;
	private RMIConnector  rmiConnector   = null;
	
	/**
	 * Result of connectToJVM, read by writeToFile for the domain list and passed on to displayAll.
	 */
	private MBeanServerConnection beanServerConn = null;
	private String targetHost = null;
	private String jvmPort    = null;
	private String jndiName   = null;
	private String userName   = null;
	private String password   = null;
	
	private File file = null;
	/**
	 * Opened by writeToFile before any displayAll call; displayAll prints into it, so calling
	 * displayAll on its own would find it null.
	 */
	private PrintWriter pw = null;
	private String outputFileName = null;
	/**
	 * When non-empty, this takes precedence over targetHost, jvmPort and jndiName, both when
	 * connecting and when naming the output file.
	 */
	private String jmxServiceURL  = null;
	
	private String provider  = null;
	/**
	 * Offered as menu choice a, and also used when choice c is left blank or the choice is not
	 * recognised; jbossProvider below is choice b.
	 */
	private static final String defaultProvider = "com.sun.jmx.remote.protocol";
	private static final String jbossProvider   = "org.jboss.mx.remoting.provider";
	
	
	public MBeanDiscover ( String hostIP, String jvmPort, String jndi, String provider, String username, String password) {
		
		this.targetHost = hostIP;
		this.jvmPort    = jvmPort;
		this.jndiName   = jndi;
		this.userName   = username;
		this.password   = password;
		this.provider   = provider;
		
		if (provider == null) {
			provider = MBeanDiscover.defaultProvider;
		}
		
		
	}

	/**
	 * Service URL form: targetHost and jvmPort stay null, the URL is used as given, and the output
	 * file is named from the host part of the URL.
	 */
	public MBeanDiscover(String jmxServiceURL, String provider, String username, String password) {
	
		this.jmxServiceURL = jmxServiceURL;
		this.userName      = username;
		this.password      = password;
		this.provider      = provider;
	  
		if (provider == null) {
			provider = MBeanDiscover.defaultProvider;
		}
	
	}

	// connect to the target JVM for accessing the applications
    // and other manageable resource level details
    private boolean connectToJVM(){
    	
    	// Null, an empty string, or "None" or "Null" in any case mean the default JNDI name
    	// "jmxrmi".
    	if(jndiName == null || jndiName.length() == 0 || jndiName.equalsIgnoreCase("None") || jndiName.equalsIgnoreCase("Null")){
    		jndiName = "jmxrmi";    	
    	}
    		
    	// Null credentials become "none", the marker checked below to decide whether any
    	// credentials are sent.
    	if(userName == null){
    		userName = "none";
    	}
    	
    	if(password == null) {
    		password = "none";
    	}
    	
    	
    	String url = "";
    	
    	if (jmxServiceURL != null && jmxServiceURL.length() > 0) {
    		
    		url = jmxServiceURL;
    	
    	} else {
    	
	    	url = "service:jmx:rmi:///jndi/rmi://"+targetHost+":" + jvmPort + "/"+ jndiName;
	
    		
    	}
    	    	    	
    	boolean isPasswordRequired = false;
    	
    	try {
    		
    		jmxService = new JMXServiceURL(url);
    		
			Map<String, Object> values = new HashMap<String, Object>();
			// The provider string goes in as the package list that JMXConnectorFactory searches
			// for protocol providers, and the same map is reused by the SSL retry.
			values.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, provider);
			
    		
    		// Credentials are attached only when neither the user name nor the password equals
    		// "none", ignoring case; otherwise the same connect runs without them.
    		if( !userName.equalsIgnoreCase("none") && !password.equalsIgnoreCase("none")) { 
    		
    			values.put(JMXConnector.CREDENTIALS, new String[] {userName, password});
    			
    			try {
    				jmxConnector = JMXConnectorFactory.connect(jmxService, values);
    			}
    			catch(IOException excp) {
    				// An IOException here is not final; it only switches to the SSL registry path
    				// below.
    				isPasswordRequired = true;
    			}
    			
    			
    		}
    		else{
    			
    			try {
    				jmxConnector = JMXConnectorFactory.connect(jmxService,values);
    			}
    			catch(IOException excp) {
    				isPasswordRequired = true;
    			}
    			
    		}
    		
    		if (isPasswordRequired) {
    			
    			// plain connection failed: retry through an SSL-protected RMI registry
    			SslRMIClientSocketFactory csf = new SslRMIClientSocketFactory();
    			
    			 // The registry is reached at targetHost and jvmPort with SSL client sockets; a
    			 // null or non-numeric jvmPort makes parseInt throw, and the outer catch turns
    			 // that into a false result.
    			 Registry registry = LocateRegistry.getRegistry(targetHost,Integer.parseInt(jvmPort),csf);
                 
                 // The JNDI name must be bound to an RMIServer stub; it is wrapped with the same
                 // environment, so the provider setting and any credentials carry over.
                 RMIServer server = (RMIServer) registry.lookup(jndiName);    			
                 
                 rmiConnector = new RMIConnector(server, values);	    			 
    			
    			 rmiConnector.connect(values);
                
                 beanServerConn = rmiConnector.getMBeanServerConnection();    			
    			
    			
    			
    		}
    		else {
    		
    			beanServerConn = jmxConnector.getMBeanServerConnection();
    		
    		}
    		
			// True is returned only when one of the two paths yielded a server connection.
			if (beanServerConn == null) {
				System.out.println("connection to JVM is not established for " + targetHost);
				return false;
			} else {
				return true;
			}
    		
            	
    	
    	}catch(Exception e) {
    		// Other failures end here, such as a malformed URL, a missing registry binding or a
    		// rejected SSL connect; any connector opened so far is closed before returning false.
    		System.out.println("connection to JVM is not established for " + targetHost);    		    		    		
    		closeJVMConn();
    		return false;
    	}
    		
    }

    
    
    // to close the connection to JVM
    private void closeJVMConn(){
    	
    	// Close errors are ignored, and no field is reset, so beanServerConn keeps its last
    	// reference.
    	try {
    		
    		if (jmxConnector != null) {
    			jmxConnector.close();
    		}
    		if (rmiConnector != null) {
    			rmiConnector.close();
    		}
    			
    	}catch (Exception e){
    		
    	}
    		
    }

    /**
     * Queries the names that match findPattern (the null query adds no further filter), renders
     * each with JmxMBeanData.toString and prints the text to pw; an empty match set writes
     * nothing.
     */
    public void displayAll(MBeanServerConnection beanServerConn, ObjectName findPattern)
    		throws IOException, JMException {
    		JmxMBeanData myJmxData = new JmxMBeanData(beanServerConn, "agent");
    		Object xmlObject = null;
    		 
    		Set mbeans = beanServerConn.queryNames(findPattern, null);
    		Iterator iterator = mbeans.iterator();
    		String mbeanJmxdata = null; 
    		while(iterator.hasNext()){  			
    			
    			ObjectName mbean = (ObjectName)iterator.next();
    			
    			mbeanJmxdata = myJmxData.toString(mbean);
    			pw.println(mbeanJmxdata);
    			
    		}
    	}

    
    
    public void writeToFile() {
    
    	try {
    		// The boolean result is not checked here; the file is written with whatever
    		// beanServerConn holds afterwards.
    		connectToJVM(); 
    		
    		if (jmxServiceURL != null && jmxServiceURL.length() > 0) {
    			
    			int index = jmxServiceURL.lastIndexOf("//");
    			
    			String fileName = "MBeans_";
    			
    			// When "//" is absent or only at the start, the name stays the bare "MBeans_" with
    			// no ".txt".
    			if (index > 0) {
    				String name = jmxServiceURL.substring(index + 2);
    				
    				int slashIndex = name.indexOf("/");
    				
    				if (slashIndex > 0) {
    					name = name.substring(0, slashIndex);
    				}
    				
    				if (name.indexOf(":") > 0) {
    					name = name.replaceAll(":", "_");
    				}
    				
    				fileName = fileName + name + ".txt";
    				
    			}
    			
    			outputFileName = fileName;
    			
    		} else {
    			outputFileName = "MBeans_" + targetHost + "_" + jvmPort +".txt";
    		}
    				
    		file = new File(outputFileName);
            // append=false truncates an existing file, and autoflush sends each MBean's text out
            // as soon as println writes it.
            pw   = new PrintWriter(new OutputStreamWriter( new FileOutputStream(file, false), "UTF-8"), true);    		
            
            String[] domains = beanServerConn.getDomains();
            
            for(int i =0 ; i < domains.length; i++ ) {
            	
            	String domain = domains[i];
                // The pattern domain:* matches every MBean in that domain, so looping over
                // getDomains covers all registered MBeans.
                ObjectName objectName2 = new ObjectName(domain + ":*");
                displayAll(beanServerConn,objectName2);
            	
            }
            
            System.out.println("MBean Information are stored in " + outputFileName);
            pw.close();

    	    		
    	}catch(Exception e) {
    		System.out.println("Exception in discoverMbeans");
    		e.printStackTrace();
    	}
    	
    	// Runs after both the normal path and a caught exception.
    	closeJVMConn();
    	
    }
    
	
	
	
	/**
	 * Reads the connection mode from standard input, fills the settings from prompts or arguments,
	 * connects once to report reachability and, on success, hands over to writeToFile.
	 */
	public static void main (String[] args ) throws IOException{
	
		String targetHost = "";
		String jvmPort    = "";
		String jndi       = "";
		String username   = "";
		String password   = "";
		String provider   = "";
		String jmxProvider   = "";
		String jmxServiceURL = "";
		
		int len = args.length;

		BufferedReader inputreader = new BufferedReader(new InputStreamReader(System.in));
		
		System.out.println("***************************************************************************");
		System.out.println("             Please choose below option to connect JMX server               ");
		System.out.println("***************************************************************************");
		System.out.println("\t 1. Using HostName or IP & JMX Port \n");
		System.out.println("\t 2. Using JMX Service URL ");
		System.out.print("\nEnter the Choice <1>                               : ");
		
		String option = inputreader.readLine();
		
		// An empty answer selects option 1; any answer other than "1" takes the service URL path.
		if (option != null && option.length() == 0) {
			option = "1";
		}
		
		boolean isServiceURL = false;
		
		if (option.equals("1")) {
			
			// Argument counts of 1, 5 or more than 6 print usage and exit. Values not given stay
			// empty strings, which connectToJVM maps to its default only for the JNDI name.
			switch(len){ 
			// With no arguments each value is prompted, and a blank answer takes the default shown
			// in angle brackets; the port has no default.
			case 0: 
				
				System.out.print("\nEnter the Target Host IP   <localhost>             : ");
				targetHost = inputreader.readLine();
				if (targetHost != null && targetHost.length() == 0) {
					targetHost = "localhost";
				}
				
				System.out.print("\nEnter the Jmx Port                                 : ");
				jvmPort = inputreader.readLine();
				
				System.out.print("\nEnter the JNDIPath   <jmxrmi>                      : ");	
				jndi = inputreader.readLine();
				
				if(jndi != null && jndi.length() == 0){
					jndi = "jmxrmi";
				}
				
				System.out.print("\nEnter the Provider   <com.sun.jmx.remote.protocol> : ");	
				provider = inputreader.readLine();
				
				if(provider != null && provider.length() == 0){
					provider = "com.sun.jmx.remote.protocol";
				}
				
				System.out.print("\nEnter the Username   <none>                        : ");	
				username = inputreader.readLine();
				
				if(username != null && username.length() == 0){
					username = "none";
				}
				
				
				System.out.print("\nEnter the Password   <none>                        : ");	
				password = inputreader.readLine();
				
				if(password != null && password.length() == 0){
					password = "none";
				}
			
	
			break;
			// Two to four arguments fill host, port, JNDI name and provider in that order, and the
			// rest stay empty strings.
			case 2: 
						
				targetHost = args[0];
				jvmPort    = args[1];
                
			break;
			case 3:
				
				targetHost = args[0];
				jvmPort    = args[1];
				jndi       = args[2];
				       	  
			break;
			case 4: 
				
				targetHost = args[0];
				jvmPort    = args[1];
				jndi       = args[2]; 
				provider   = args[3];
			break;
			case 6:
				
				targetHost = args[0];
				jvmPort    = args[1];
				jndi       = args[2];
				provider   = args[3];
				username   = args[4];
				password   = args[5];
			
			break;
			
			default:
				
				System.out.println("\n");
				System.out.println("Usage : java" + " MBeanDiscover <HostIP> <RmiPort> [<JndiPath> <Provider>[<User> <password>]]");
				System.out.println("\n");
				System.out.println("\t (e.g) java MBeanDiscover 192.168.10.85 13600 ");
				System.out.println("\n");
				System.out.println("\t (e.g) java MBeanDiscover 192.168.10.85 13600 jmxrmi");
				System.out.println("\n");
				System.out.println("\t (e.g) java MBeanDiscover 192.168.10.85 13600 jmxrmi com.sun.jmx.remote.protocol");
				System.out.println("\n");
				System.out.println("\t (e.g) java MBeanDiscover 192.168.10.85 13600 jmxrmi com.sun.jmx.remote.protocol controlRole jboss");
				System.out.println("\n");
				
				return;
		
			}
		
		} else {
			
			System.out.print("\nEnter the JMX Service URL                          : ");	
			
			jmxServiceURL = inputreader.readLine();
			
			System.out.print("\n");
			System.out.println("\t Select a suitable JMX provider from the below");
			System.out.println("\t ----------------------------------------------");
			System.out.println("\t a. Default JMX Provider                   : com.sun.jmx.remote.protocol");
			System.out.println("\t b. JBossEAP / WildFly Provider            : org.jboss.mx.remoting.provider");
			System.out.println("\t c. Other JMX Provider (Type in manually) ");
			System.out.print("\nChoose the Provider   <a>                          : ");
								
			jmxProvider = inputreader.readLine();
		
			// Letters are matched ignoring case, and an unrecognised answer falls back to the
			// default provider after a message.
			if (jmxProvider != null && jmxProvider.length() > 0) {
			
				if (jmxProvider.equalsIgnoreCase("a")) {
				
					provider = MBeanDiscover.defaultProvider;
				
				} else if (jmxProvider.equalsIgnoreCase("b")) {
					
					provider = MBeanDiscover.jbossProvider;
				
				} else if (jmxProvider.equalsIgnoreCase("c")) {
					
					System.out.print("\nEnter the JMX Provider                             : ");	
										
					String jmx = inputreader.readLine();
					
					if (jmx != null) {
						
						if (jmx.length() == 0) {
							provider = MBeanDiscover.defaultProvider;
						} else {
							provider = jmx;
						}
					}				
				
				} else {
					System.out.println("\nInvalid choice, considering Default JMX Provider   :" + MBeanDiscover.defaultProvider);
					provider = MBeanDiscover.defaultProvider;
				}
			}
		
			
			System.out.print("\nEnter the Username   <none>                        : ");	
			username = inputreader.readLine();
			
			if(username != null && username.length() == 0){
				username = "none";
			}
			
			
			System.out.print("\nEnter the Password   <none>                        : ");	
			password = inputreader.readLine();		

			if(password != null && password.length() == 0){
				password = "none";
			}
			
			
		}
		
		
		MBeanDiscover mbeanDiscover = null;
		
		// The constructor is chosen by whether a service URL was entered; isServiceURL only
		// changes the wording of the messages below.
		if (jmxServiceURL != null && jmxServiceURL.length() > 0) {
			
			mbeanDiscover = new MBeanDiscover(jmxServiceURL, provider, username, password);
			isServiceURL  = true;
		
		} else {
			
			mbeanDiscover = new MBeanDiscover(targetHost,jvmPort,jndi,provider,username,password);
		}
		
		
		// This connection only decides which message is printed; writeToFile opens its own
		// connection before writing.
		if(mbeanDiscover.connectToJVM()){
		
			
			if (isServiceURL) {
				System.out.println("\nJMX is ENABLED for the service url  : " + jmxServiceURL + "  & CONNECTED SUCCESSFULLY !!");	
			} else {
				System.out.println("\nJMX is ENABLED for the port : " + jvmPort + "  & CONNECTED SUCCESSFULLY !!");
			}			
			
			mbeanDiscover.writeToFile();			
		
		}else {
			
			if (isServiceURL) {
				System.out.println("\nJMX connection is FAILED for the service url  : " + jmxServiceURL);
			} else {
				System.out.println("\nJMX connection is FAILED for the port : " + jvmPort);
			}
		}		
		
		// Errors while closing the standard input reader are ignored.
		try {
			inputreader.close();
			
		} catch (Exception e) {
			
		}
		
		
		
	
	}
	
	
	
	
}
