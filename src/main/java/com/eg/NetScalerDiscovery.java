/*
 * Logs into a NetScaler appliance through the NITRO client, queries its configuration and returns
 * the hosts it refers to as a Hashtable of four category tables. getNetScalerInfo optionally
 * installs SSL defaults, logs in, then calls four collectors in turn: VPN session actions leading
 * to StoreFront hosts, cluster and HA nodes, STA servers bound to StoreFront VPN vservers, and
 * Active Directory LDAP actions. Each collector catches its own exceptions and returns a table,
 * possibly empty, mapping a host name or IP to a two-element list of IP and port text.
 * getIPAddress and getHostName do forward and reverse DNS lookups and fall back to their input.
 * NS_ConnectionState records whether the last run got through every query.
 */
package com.eg;

import com.citrix.netscaler.nitro.resource.config.authentication.authenticationldapaction;
import com.citrix.netscaler.nitro.resource.config.basic.servicegroup_servicegroupmember_binding;
import com.citrix.netscaler.nitro.resource.config.cluster.clusternode;
import com.citrix.netscaler.nitro.resource.config.ha.hanode;
import com.citrix.netscaler.nitro.resource.config.lb.lbvserver_servicegroup_binding;
import com.citrix.netscaler.nitro.resource.config.vpn.vpnsessionaction;
import com.citrix.netscaler.nitro.resource.config.vpn.vpnvserver;
import com.citrix.netscaler.nitro.resource.config.vpn.vpnvserver_staserver_binding;
import com.citrix.netscaler.nitro.resource.stat.lb.lbvserver_stats;
import com.citrix.netscaler.nitro.service.nitro_service;
import com.sun.net.ssl.HttpsURLConnection;
import com.sun.net.ssl.KeyManager;
import com.sun.net.ssl.SSLContext;
import com.sun.net.ssl.TrustManager;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.net.ssl.SSLSocketFactory;

public class NetScalerDiscovery
{
	/**
	 * Starts true, so isConnected reports true before any getNetScalerInfo call. Each
	 * getNetScalerInfo call on the instance then sets it to true or false.
	 */
	public boolean NS_ConnectionState = true;

	/**
	 * Returns connection status
	 * @return
	 * NS_ConnectionState true if connected to NetScaler otherwise false
	 */
	public boolean isConnected()
	{
		return NS_ConnectionState;
	}

	/**
	 * Gets the Citrix Netscaler information
	 * @param strNetScalerIP
	 * Type: String ; Netscaler IP address
	 * @param strUserName
	 * Type: String ; Netscaler user name
	 * @param strPassword
	 * Type: String ; Netscaler  password
	 * @param bUseSSL
	 * Type: boolean  ; if true then ssl enabled
	 * @return
	 * Type:Hashtable  ; Netscaler information 
	 */
	public Hashtable getNetScalerInfo(String strNetScalerIP, String strUserName, String strPassword, boolean bUseSSL)
	{
		// The four category tables start empty. A collector that is never reached because setup or
		// login threw leaves an empty table under its key in the result.
		Hashtable discoveryHash = new Hashtable();
		Hashtable vpnActionHT = new Hashtable();
		Hashtable clusterNodeHT = new Hashtable();
		Hashtable xcXenDesktopHT = new Hashtable();
		Hashtable activeDirectoryHT = new Hashtable();
		nitro_service nitro_ser = null;
		try
		{
			// installSSL runs before the nitro_service is built, so the default HTTPS socket
			// factory and host name verifier are set before the session is created.
			String protocol = "http";
			if (bUseSSL)
			{
				installSSL();
				protocol = "https";
			}
			nitro_ser = new nitro_service(strNetScalerIP, protocol);
			nitro_ser.set_certvalidation(new Boolean(true));
			nitro_ser.set_hostnameverification(new Boolean(true));

			// Login must succeed before any collector runs. A failure here jumps to the catch,
			// which marks the connection as failed and returns four empty tables.
			nitro_ser.login(strUserName, strPassword, new Long(300));

			// The collectors run in this fixed order over the one logged-in session. Each returns
			// a non-null table even when its own query fails, so the size check below cannot see
			// null.
			vpnActionHT = getVPNSessionAction(nitro_ser);
		
			clusterNodeHT = getClusterNodesInfo(nitro_ser);
			
			xcXenDesktopHT = getDeliveryControllersInfo(nitro_ser);
 
			activeDirectoryHT = getActiveDirectoryInfo(nitro_ser);
		
			// A NetScaler with no cluster or HA nodes is still reported. Its given address becomes
			// the single entry, keyed by that address with the port text "NULL", the same shape
			// getClusterNodesInfo produces.
			ArrayList arrList = new ArrayList();
			arrList.add(strNetScalerIP);
			arrList.add("NULL");// port should be null
			if(clusterNodeHT != null && clusterNodeHT.size() == 0)
			{
				clusterNodeHT.put(strNetScalerIP, arrList);
			}
			// Reached only when login and every collector returned. A failing logout below still
			// falls into the catch, which sets the state to false and tries logout again.
			NS_ConnectionState = true;
			if(nitro_ser!=null)
			nitro_ser.logout();
		}
		catch (Exception exception)
		{
			NS_ConnectionState = false;
			// Errors from this second logout are swallowed, so the stack trace printed is that of
			// the original exception.
			try
			{
				if(nitro_ser!=null)
				nitro_ser.logout();
			}
			catch (Exception exception1)
			{
			}
			exception.printStackTrace();
		}

		// The StoreFront key gets the table built from VPN session actions. The NetScaler key gets
		// the cluster and HA nodes or the fallback entry.
		discoveryHash.put("Citrix_StoreFront_server", vpnActionHT);
		discoveryHash.put("Citrix_NetScaler", clusterNodeHT);
		discoveryHash.put("Citrix_XcXenDesktop_server", xcXenDesktopHT);
		discoveryHash.put("ActiveDirectory_server", activeDirectoryHT);
System.out.println("discoveryHash " + discoveryHash);
		return discoveryHash;

	}

	/**
	 * Returns VPN session action information from                                                                        
	 * Netscaler
	 * @param mynitro_service
	 * Type:nitro_service
	 * @return
	 */
	private Hashtable getVPNSessionAction(nitro_service mynitro_service)
	{
		// Only session actions with both a StoreFront URL and a WI home set are used. Each becomes
		// either one entry for the StoreFront host or the member entries found behind its address.
		Hashtable allHT = new Hashtable();
		try
		{
			// call logic to get vpnsessionaction details from the status response
			vpnsessionaction vpn_ser[] = vpnsessionaction.get(mynitro_service);

			if (vpn_ser == null || vpn_ser.length == 0)
			{
				return allHT;
			}
			for (vpnsessionaction vs_obj : vpn_ser)
			{
				if (vs_obj != null)
				{
					String storeFrontUrlStr = vs_obj.get_storefronturl();
					if (storeFrontUrlStr == null || storeFrontUrlStr.trim().length() == 0)
					{
						continue;
					}
					// get for wihome null/not check
					String wihomeStr = vs_obj.get_wihome();
					if (wihomeStr == null || wihomeStr.trim().length() == 0)
					{
						continue;
					}
					// The first and last colon positions decide the URL shape. Equal positions
					// mean only the scheme colon exists, and a later last colon marks an explicit
					// port. No colon gives -1 and a leading colon gives 0, and both are skipped.
					int cIndex1 = storeFrontUrlStr.indexOf(":");
					int cIndex2 = storeFrontUrlStr.lastIndexOf(":");

					if (cIndex1 > 0 && cIndex2 > 0)
					{

						// This is the port used when no port is written and the scheme is neither
						// http nor https.
						String portNoStr = "443";
						String storeFrontUrlIpStr = "";

						if (cIndex1 == cIndex2) // URL without a port
						{
							// Skips the colon and the two slashes after the scheme. With https the
							// colon is at index 5, so the remaining text, taken as the host,
							// starts at index 8.
							storeFrontUrlIpStr = storeFrontUrlStr.substring(cIndex1 + 3);

							String protocolStr = storeFrontUrlStr.substring(0, cIndex1);
							if (protocolStr.equalsIgnoreCase("http"))
							{
								portNoStr = "80";
							}
							else if (protocolStr.equalsIgnoreCase("https"))
							{
								portNoStr = "443";
							}
						}
						else if (cIndex2 > cIndex1)// URL with a port
						{
							String storeFrontUrlTempStr = storeFrontUrlStr.substring(0, cIndex2);
							// The text after the last colon is the port. "8443" yields "8443", and
							// " 08443" is trimmed and reparsed to "8443". Non-numeric text falls
							// back to "443".
							String portNoTempStr = storeFrontUrlStr.substring(cIndex2 + 1);

							if (portNoTempStr != null && portNoTempStr.trim().length() > 0)
							{
								try
								{
									long lngPort = Long.parseLong(portNoTempStr.trim());
									portNoStr = lngPort + "";
								}
								catch (Exception exception)
								{
									portNoStr = "443";
								}
							}
							else
							{
								// An empty port after the last colon falls back to the scheme
								// default, 80 for http and 443 for https.
								String protocolStr = storeFrontUrlStr.substring(0, cIndex1);
								if (protocolStr.equalsIgnoreCase("http"))
								{
									portNoStr = "80";
								}
								else if (protocolStr.equalsIgnoreCase("https"))
								{
									portNoStr = "443";
								}
							}
							// The host is the text between the scheme separator and the last
							// colon.
							storeFrontUrlIpStr = storeFrontUrlTempStr.substring(cIndex1 + 3);
						}

						// The lowercased host becomes the table key. getIPAddress returns the name
						// unchanged if it cannot be resolved, and the resulting address is matched
						// against load-balancing vserver IPs.
						storeFrontUrlIpStr = storeFrontUrlIpStr.toLowerCase();
						String storeFrontIPAddress = getIPAddress(storeFrontUrlIpStr);
						// get for storefront
						Hashtable storeFrontHT1 = getStoreFrontInfo1(mynitro_service, storeFrontIPAddress);

						// If no load-balanced members sit behind that address, the StoreFront host
						// itself is stored with its address and derived port. Otherwise the member
						// entries are added, and putAll overwrites earlier entries with the same
						// key.
						if (storeFrontHT1 == null || storeFrontHT1.size() <= 0)
						{
							ArrayList arrList = new ArrayList();
							arrList.add(storeFrontIPAddress);
							arrList.add(portNoStr);
							allHT.put(storeFrontUrlIpStr, arrList);
						}
						else
						{
							allHT.putAll(storeFrontHT1);
						}
					}
				}
			}

		}
		catch (Exception exception)
		{
			// Any exception ends the scan and returns the entries gathered so far.
			exception.printStackTrace();
		}
		return allHT;
	}

	private Hashtable getStoreFrontInfo1(nitro_service mynitro_service, String vpnSessionHostIP)
	{
		// Walks from load-balancing vservers whose primary IP equals vpnSessionHostIP, through
		// their service group bindings, to the group members. Each member gives one entry keyed by
		// its lowercased reverse-resolved host name, with [member IP, port].
		Hashtable allHT = new Hashtable();
		try
		{
			lbvserver_stats lbvserverStats_ser[] = lbvserver_stats.get(mynitro_service);

			if (lbvserverStats_ser == null || lbvserverStats_ser.length == 0)
			{
				System.out.println("lbvserver_stat is null so return!, "+allHT);
				return allHT;
			}

			Hashtable ipaddressHT = new Hashtable();
			
			for (lbvserver_stats lbvsstats_obj : lbvserverStats_ser)
			{
				if (lbvsstats_obj != null)
				{
					String lbvserverNameStr = lbvsstats_obj.get_name();
				
				String primaryIPAddrString = lbvsstats_obj.get_primaryipaddress();
					// This is an exact string comparison, so vpnSessionHostIP is matched in
					// whatever form the caller resolved it to.
					if (!primaryIPAddrString.equals(vpnSessionHostIP))
						continue;
					
					// lbvserver_servicegroup_binding
					String sNameOfservicegroup_servicegroupmember_binding = "";
					lbvserver_servicegroup_binding lbvserver_servicegroup_binding_ser[] = 
								            lbvserver_servicegroup_binding.get(mynitro_service,lbvserverNameStr);
					
					if(lbvserver_servicegroup_binding_ser!=null)
					{
						for (lbvserver_servicegroup_binding lbvsbind_obj : lbvserver_servicegroup_binding_ser)
						{
							if(lbvsbind_obj!=null)
							{
								String sNameOfservicegroup = lbvsbind_obj.get_servicename();
								// Bindings without a service group name are skipped before the
								// member query.
								if (sNameOfservicegroup==null || sNameOfservicegroup.length()==0)
									continue;
								else
									sNameOfservicegroup_servicegroupmember_binding = sNameOfservicegroup;

								servicegroup_servicegroupmember_binding servicegroup_servicegroupmember_binding_ser[] =
									servicegroup_servicegroupmember_binding.get(mynitro_service,sNameOfservicegroup_servicegroupmember_binding);

								if(servicegroup_servicegroupmember_binding_ser!=null)
								{
									for (servicegroup_servicegroupmember_binding obj1 : servicegroup_servicegroupmember_binding_ser)
									{
										if(obj1!=null)
										{
											String ipAddr = obj1.get_ip();
											Integer portNo = obj1.get_port();
											// The port defaults to 443 when the member reports
											// none. A negative port also leaves "443", so 8080
											// gives "8080" and -1 gives "443".
											String portNoStr = "443";// default port
											int intPort = 443;
												if (portNo != null)
													intPort = portNo.intValue();
												if (intPort >= 0)
													portNoStr = intPort + "";

											String membernamePortNo = portNoStr ;
										    String hostName = getHostName(ipAddr);
											// Two members that resolve to the same host name share
											// a key, and the later one replaces the earlier in the
											// Hashtable.
											membernamePortNo = hostName.toLowerCase(); 
											
											ArrayList arrList = new ArrayList();
											arrList.add(ipAddr);
											arrList.add(portNoStr);
											allHT.put(membernamePortNo, arrList);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception exception)
		{
			// An exception from any nested NITRO query stops the whole walk and returns what was
			// collected.
			exception.printStackTrace();
		}
		return allHT;
	}

	
	/**
	 * Gets the information of Delivery controllers                                    
	 * from  Netscaler VPN server
	 * @param mynitro_service
	 * Type: nitro_service
	 * @return
	 * Type: Hashtable              
	 */
	private Hashtable getDeliveryControllersInfo(nitro_service mynitro_service)
	{
		// Collects STA servers bound to VPN vservers, keyed by lowercased host with [resolved IP,
		// port].
		Hashtable allHT = new Hashtable();
		try
		{
			vpnvserver vpnvserver_ser[] = vpnvserver.get(mynitro_service);

			if (vpnvserver_ser == null || vpnvserver_ser.length == 0)
			{
				return allHT;
			}

			// Holds hosts already added across all vservers. The first binding seen for a host
			// fixes its port, and later duplicates are ignored.
			ArrayList exitArr = new ArrayList();
			
			for(vpnvserver vobj  : vpnvserver_ser)
			{
				String vserver = vobj.get_name();
				if(vserver == null || vserver.length() == 0)
				continue;
				
				String deploymentType = vobj.get_deploymenttype();
				// Only vservers whose deployment type is ICA_STOREFRONT, in any case, are
				// followed.
				if (deploymentType.equalsIgnoreCase("ICA_STOREFRONT")
				   && !deploymentType.equalsIgnoreCase("ICA_WEBINTERFACE"))
				{
					vpnvserver_staserver_binding vpnvserver_staserver_binding_ser[] = 
									vpnvserver_staserver_binding.get(mynitro_service,vserver);
					
					if(vpnvserver_staserver_binding_ser==null || vpnvserver_staserver_binding_ser.length==0)
						continue;
					
					for(vpnvserver_staserver_binding vbobj : vpnvserver_staserver_binding_ser )
					{
						if(vbobj != null )
						{
							String client_data_str = vbobj.get_staserver();
							String ipport = "";
							String portNo = "80";
							// The scheme is the text before the first colon, and the host is
							// everything from three characters after it. For http the colon is at
							// index 4, so the host starts at index 7. A value without a colon is
							// skipped.
							int indexfirst = client_data_str.indexOf(":");
							if (indexfirst != -1)
							{
								ipport = client_data_str.substring(0, indexfirst);
								String sHostName = client_data_str.substring(indexfirst + 3);
								sHostName = sHostName.toLowerCase();
								if (!exitArr.contains(sHostName))
								{
									exitArr.add(sHostName);
									// The port is 80 for http and 443 for https. Any other scheme
									// keeps the initial 80.
									if (ipport.equalsIgnoreCase("http"))
									{
										portNo = "80";
									}
									else if (ipport.equalsIgnoreCase("https"))
									{
										portNo = "443";
									}
									
									String storeFrontIPAddress = getIPAddress(sHostName);
									
									ArrayList arrList = new ArrayList();
									arrList.add(storeFrontIPAddress);
									arrList.add(portNo);
									allHT.put(sHostName, arrList);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception exception)
		{
			// An exception stops the scan and the partial table is returned.
			exception.printStackTrace();
		}
		return allHT;
	}
	
	/**
	 * Returns list of cluster nodes information                                          
	 * from Netscaler
	 * @param mynitro_service
	 * Type:nitro_service
	 * @return
	 * Type:Hashtable
	 */
	private Hashtable getClusterNodesInfo(nitro_service mynitro_service)
	{
		// Cluster node IPs and then HA node IPs go into one table keyed by IP, each mapped to [IP,
		// "NULL"].
		Hashtable allHT = new Hashtable();
		try
		{
			// If this query throws, the outer catch also skips the HA query and the table stays
			// empty.
			clusternode clusternode_ser[] = clusternode.get(mynitro_service);
			if (clusternode_ser != null && clusternode_ser.length > 0)
			{
				int Len = clusternode_ser.length;
				for (int i = 0; i < Len; i++)
				{
					// The per-node try means an exception reading one node skips only that node.
					try
					{
						clusternode obj = clusternode_ser[i];
						if(obj!=null)
						{
							String ipString = obj.get_ipaddress();
							if( ipString==null || ipString.trim().length()==0)
							continue;
							
							ArrayList arrList = new ArrayList();
							arrList.add(ipString);
							arrList.add("NULL");// port should be null
							
							allHT.put(ipString, arrList);
						}
					}
					catch (Exception exception)
				   
					{
					}
						
				}

			}
			// get Primary and secondary node information get it from hanode
			hanode[] hanode_ser = hanode.get(mynitro_service);
			// HA nodes are read even when there are no cluster nodes. An IP already added from the
			// cluster list is replaced by an identical entry.
			if (hanode_ser != null && hanode_ser.length > 0)
			{
				int Len = hanode_ser.length;
				for (int i = 0; i < Len; i++)
				{
					try
					{
						hanode obj = hanode_ser[i];
						if(obj!=null)
						{
							String ipString = obj.get_ipaddress();
							if( ipString==null || ipString.trim().length()==0)
							continue;
							
							ArrayList arrList = new ArrayList();
							arrList.add(ipString);
							arrList.add("NULL");// port should be null

							allHT.put(ipString, arrList);
						}
					}
					catch (Exception exception)
				   
					{
					}
				}
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return allHT;

	}
	
	/**
	 * Returns the information of Active Directory                                                                    
	 * from Netscaler
	 * @param mynitro_service
	 * Type: nitro_service
	 * @return
	 * Type:Hashtable
	 */
	private Hashtable getActiveDirectoryInfo(nitro_service mynitro_service)
	{
		// Keeps only LDAP actions whose server type is AD, in any case, and that have a server IP.
		// Entries are keyed by the lowercased reverse-resolved host name and hold [server IP,
		// port].
		Hashtable allHT = new Hashtable();
		try
		{
			authenticationldapaction[] authenticationldapaction_ser = authenticationldapaction.get(mynitro_service);
			
			if (authenticationldapaction_ser == null || authenticationldapaction_ser.length == 0)
			{
				return allHT;
			}
			for (authenticationldapaction ldapObj : authenticationldapaction_ser)
			{
				if(ldapObj!=null)
				{
					String active_direcoty = ldapObj.get_svrtype();
					if (active_direcoty == null || active_direcoty.trim().length() == 0)
					{
						continue;
					}
					
					if(!active_direcoty.equalsIgnoreCase("AD"))
						continue;
					
					String ipString = ldapObj.get_serverip();
					if( ipString==null || ipString.trim().length()==0)
						continue;
					
					String hostName = getHostName(ipString);
					String serviceName = hostName.toLowerCase();
					Integer portNo = ldapObj.get_serverport();

					// The port defaults to 389 when none is reported and also stays "389" for a
					// negative value, while 636 gives "636".
					String pNo =  "389";// default port

				    int port = 389;
					if (portNo != null)
						port = portNo.intValue();
					if (port >= 0)
						pNo = port + "";

					ArrayList arrList = new ArrayList();
					arrList.add(ipString);
					arrList.add(pNo);
					// Actions whose IPs resolve to the same host name share a key, so the last one
					// read wins.
					allHT.put(serviceName, arrList);
				}// end of active directory
			}// end of for loop  of authentication
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return allHT;
	}


	/**
	 * Returns IP address from host name
	 * @param hostName
	 * Type: String  ;host name
	 * @return
	 * Type: String  ;IP address
	 */
	private String getIPAddress(String hostName)
	{
		// Starts from the input, so a name that cannot be resolved comes back unchanged. A literal
		// IP is parsed by getByName without a lookup and returned in textual form.
		String ipAdd = hostName;
		try
		{
			InetAddress inetAddress = InetAddress.getByName(hostName);
			ipAdd = inetAddress.getHostAddress();
		}
		catch (Exception exception1)
		{
			// unresolved, keep the given name
		}
		return ipAdd;
	}
	/**
	 * Returns host name from IP address
	 * @param ipAddress
	 * Type: String  ;IP address
	 * @return
	 * Type: String ;host name
	 */
	private String getHostName(String ipAddress)
	{
		// InetAddress.getHostName returns the textual IP when the reverse lookup finds no name. An
		// exception from getByName returns the input unchanged.
		String hostName="";
		try
		{
			InetAddress inetAddress = InetAddress.getByName(ipAddress);
			hostName = inetAddress.getHostName();
		}
		catch (Exception exception1)
		{
			hostName = ipAddress;
		}
		return hostName;
	}

	/**
	 * Enables SSL connection with Netscaler
	 */
	private void installSSL()
	{
		// EgSSL.enableSSL runs first. Then an "SSL" context is built with no key managers and an
		// NsX509TrustManager. Its socket factory and an NsHostnameVerifier become the defaults for
		// com.sun.net.ssl.HttpsURLConnection. Failures are printed and the caller still proceeds
		// over https.
		try
		{
			EgSSL egssl = EgSSL.getInstance();
			egssl.enableSSL();
			SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			SSLSocketFactory sslsocketfactory1 = null;
			NsX509TrustManager nsx509trustmanager = new NsX509TrustManager();
			KeyManager akeymanager[] = null;
			TrustManager atrustmanager[] = { nsx509trustmanager };
			SSLContext sslcontext = SSLContext.getInstance("SSL");
			sslcontext.init(akeymanager, atrustmanager, new SecureRandom());
			sslsocketfactory1 = sslcontext.getSocketFactory();
			HttpsURLConnection.setDefaultSSLSocketFactory(sslsocketfactory1);
			HttpsURLConnection.setDefaultHostnameVerifier(new NsHostnameVerifier());
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	//java com.eg.NetScalerDiscovery 10.23.7.12 nsroot nsroot false
	public static void main(String args[])
	{
		// Fewer than four arguments prints usage and returns without contacting anything.
		if (args.length < 4)
		{
			System.out.println("Usage   : java com.eg.NetScalerDiscovery <NetScalerIPAddress/Hostname> <NetScalerUsername> <NetScalerPassword> <SSLEnabled>");
			System.out.println("Example : java com.eg.NetScalerDiscovery 10.23.7.12 nsroot nsroot false");
			return;
		}
		String sNetScalarIP = args[0];
		String sUserName = args[1];
		String sPassword = args[2];
		// The password argument is passed through EgCrypt.decrypt, and the result is what reaches
		// login.
		sPassword=EgCrypt.decrypt(sPassword);
		
		String sUseSSL = args[3];
		boolean bUseSSL =false;
		// "true" or "yes", in any case, selects https. Any other value means http.
		if (sUseSSL.equalsIgnoreCase("true") || sUseSSL.equalsIgnoreCase("yes"))
			bUseSSL =true; 
		
		NetScalerDiscovery objNSDiscovery = new NetScalerDiscovery();
		// The returned table is not used here, because getNetScalerInfo prints it itself.
		objNSDiscovery.getNetScalerInfo(sNetScalarIP, sUserName, sPassword, bUseSSL);
	}
}
