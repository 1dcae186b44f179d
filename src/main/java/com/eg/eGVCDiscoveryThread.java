/*
 * Discovers the ESXi hosts managed by a vCenter server through the vSphere API and prints each
 * connected host's management IP addresses. Each host is labelled an ESX server or a VDI server
 * from the guest OS names of its VMs. The constructor stores the URL and credentials and starts
 * the thread itself. run calls discovervSphere and sets done when it finishes, so callers can poll
 * done. discovervSphere fills two tables keyed by host, one for server hosts and one for VDI
 * hosts, prints both, then logs out.
 */
package com.eg;

import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.HostConfigInfo;
import com.vmware.vim25.HostDnsConfig;
import com.vmware.vim25.HostNetworkInfo;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.HostSystemConnectionState;
import com.vmware.vim25.HostVirtualNic;
import com.vmware.vim25.HostVirtualNicSpec;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;
import com.vmware.vim25.mo.VirtualMachine;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class eGVCDiscoveryThread extends Thread {

	/**
	 * Set to true whether discovery succeeds or throws, so it means finished, not succeeded.
	 */
	public boolean done=false;
	
	String urlStr="";
	String userName="";
	String password="";
	
	eGVCDiscovery egVCDisc=null;
	
	/**
	 * Discovery begins as soon as construction returns. As a daemon thread it will not keep the
	 * JVM alive on its own.
	 */
	public eGVCDiscoveryThread(String _url,String _userName,String _pass)
	{
		urlStr=_url;
		userName=_userName;
		password=_pass;
		egVCDisc=egVCDisc;
		this.setDaemon(true);
		this.start();
	}
	public void run()
	{
		try{
			discovervSphere(urlStr,userName,password);
			done=true;
		}
		catch(Exception e)
		{
			System.out.println("Failed to connect to esxserver " +e);
			done=true;
		}
	}
	/**
	 * Exceptions are caught and printed here, so run's own catch block sees only what escapes this
	 * method.
	 */
	public void discovervSphere(String url,String user,String password) 
	{
		Hashtable<String, ArrayList> hasVcVMServerListHipAddress=new Hashtable<String, ArrayList>();
		Hashtable<String, ArrayList> hasVcClientListHipAddress=new Hashtable<String, ArrayList>();;
		
		ServiceInstance si =null;
		// keeps its value across hosts when a host has no DNS config
		String vcHostName=null;
		try {
			si = new ServiceInstance(new URL(url), user, password, false);

			Folder rootFolder = si.getRootFolder();
			ManagedEntity[] mes=null;
			
			InventoryNavigator in = new InventoryNavigator( rootFolder );
			
			mes= in.searchManagedEntities( "HostSystem" );
			if(mes==null||mes.length==0)
			{
				
				return;
			}
			// this first finds all the host systems on VC
			if(mes != null)
			{
				for(int a=0;a<mes.length;a++)
				{
					ArrayList <String> vcVMServerListIPAddress=new ArrayList<String>();
					
					HostSystem hs 			= (HostSystem)mes[a];
					String vsphereHostName 	= hs.getName();
					HostRuntimeInfo hsr 	= hs.getRuntime();		
					ManagedObjectReference mor = hs.getMOR();
					
					if(hsr!=null)
					{
						HostSystemConnectionState hscs=hsr.getConnectionState();
						if(hscs!=null)
						{
							// The connection state is compared by its text, ignoring case. A host
							// whose runtime info or state is null is not skipped.
							String hsStatus=""+hscs;
							if(hsStatus!=null&&!hsStatus.equalsIgnoreCase("connected"))
							{
								System.out.println(" [eGVCDiscovery] vsphere host "+vsphereHostName+" is not connected with vc it will not discover ");
								continue;
							}
						}
					}
					
					HostConfigInfo hostConfig = hs.getConfig();
					if(hostConfig!=null)
					{
						// this gets all the host managed network entries
						HostNetworkInfo hni = hostConfig.getNetwork();
						if(hni!=null){
							HostDnsConfig hsDnsConfig=hni.getDnsConfig();
							if(hsDnsConfig!=null)
								vcHostName=hsDnsConfig.getHostName();
							
							
							HostVirtualNic hvNics[] = hni.getVnic();
							if(hvNics!=null){
								for (int i=0; i<hvNics.length; i++) {
									// using vm kernel as criteria based on that
									// find the main ip.
									if(hvNics[i].getDevice().equalsIgnoreCase("vmk0"))
									{
										HostVirtualNicSpec hvns = hvNics[i].getSpec();
										String portGroup=hvNics[i].getPortgroup();
										// A vmk0 on a port group that is empty or whose name
										// contains vmotion or vsan is passed over, so vMotion and
										// vSAN kernel ports are not reported as the management
										// address.
										if(portGroup==null||portGroup.length()==0||portGroup.toLowerCase().indexOf("vmotion")>=0||portGroup.toLowerCase().indexOf("vsan")>=0)
											continue;
										String ipStr= hvns.getIp().getIpAddress();
										if(ipStr!=null)
											ipStr=ipStr.trim();
										// Link-local addresses in 169.254.x.x are skipped.
										if(ipStr==null||ipStr.startsWith("169.254"))
											continue;
										if(!vcVMServerListIPAddress.contains(ipStr))
										{
											vcVMServerListIPAddress.add(ipStr);
										}
									}
								}
							}
							// Console NICs named vmk0 go through no port group filter. They are
							// added after the VMkernel NIC addresses in the same list, and
							// duplicates are dropped.
							HostVirtualNic hvNicsConsoles[] = hni.getConsoleVnic();
							if(hvNicsConsoles!=null){
								for (int i=0; i<hvNicsConsoles.length; i++) {
					
									if(hvNicsConsoles[i].getDevice().equalsIgnoreCase("vmk0"))
									{
										HostVirtualNicSpec hvns = hvNicsConsoles[i].getSpec();
										String ipStr= hvns.getIp().getIpAddress();
										if(ipStr!=null)
											ipStr=ipStr.trim();
										if(ipStr==null||ipStr.startsWith("169.254"))
											continue;
										if(!vcVMServerListIPAddress.contains(ipStr))
										{
											vcVMServerListIPAddress.add(ipStr);
										}
									}
								}
							}
							
							// get all VMs of the host and classify the host as server or VDI by their guest OS names.
							VirtualMachine[] vms = hs.getVms();
							int serverCount=0;
							int clientCount=0;
							boolean isSerName=true;
							
							if(vms!=null&&vms.length > 0)
							{
								for(int vmIndex=0;vmIndex<vms.length;vmIndex++)
								{
									String fullName=null;
									
									GuestInfo guestInfo=vms[vmIndex].getGuest();
									if(guestInfo!=null)
									{
										fullName=guestInfo.getGuestFullName();
										if(fullName==null||fullName.length() <=0)
										{
											VirtualMachineConfigInfo virtualMachineConfigInfo=vms[vmIndex].getConfig();
											
											if(virtualMachineConfigInfo!=null)
											{
												fullName=virtualMachineConfigInfo.getGuestFullName();
											}	
										}
										if(fullName!=null&&fullName.length() >0)
										{
											fullName=fullName.toLowerCase();
											// Names are lowercased first. The year and "server"
											// tests need a match past position 0, while linux,
											// centos, other and freebsd may match anywhere. Guests
											// "Microsoft Windows Server 2016", "Microsoft Windows
											// 10" and "Microsoft Windows 10" give server 1 and
											// client 2, so the host is VDI.
											if(fullName!=null&&(fullName.indexOf("2008")>0||fullName.indexOf("2012")>0||fullName.indexOf("2016")>0||fullName.indexOf("2019")>0||
													fullName.indexOf("linux")>=0||fullName.indexOf("centos")>=0||fullName.indexOf("server")>0||fullName.indexOf("other")>=0||fullName.indexOf("freebsd")>=0))
											{			
												serverCount++;
											}
											else
											{
												clientCount++;
												
											}
										}			
									}
								}
								// A tie goes to server. So does a host with no VMs, or one where
								// no guest name could be read.
								if(serverCount < clientCount)
								{
									isSerName=false;
								}
							}
							
							
							String hostNameWIthIpHostname=vcHostName;
							
							
							
							// If no usable vmk0 address was found, the host's inventory name goes
							// into the list instead, so no list reaches the tables empty.
							if(vcVMServerListIPAddress ==null||vcVMServerListIPAddress.size()==0)
							{
								vcVMServerListIPAddress=new ArrayList<String>();
								vcVMServerListIPAddress.add(vsphereHostName);
								
								
							}
							// The managed object ID keeps keys apart when hosts share a DNS name,
							// for example "esx01#~#host-42". The suffix is stripped again before
							// printing.
							if(mor!=null)
								hostNameWIthIpHostname=hostNameWIthIpHostname+"#~#"+mor.getVal();
							
							if(isSerName)
							{
								// Only the first list stored under a key is kept.
								if(!hasVcVMServerListHipAddress.containsKey(hostNameWIthIpHostname))
								{
									hasVcVMServerListHipAddress.put(hostNameWIthIpHostname, vcVMServerListIPAddress);
								}
							}
							else
							{
								if(!hasVcClientListHipAddress.containsKey(hostNameWIthIpHostname))
								{
									hasVcClientListHipAddress.put(hostNameWIthIpHostname, vcVMServerListIPAddress);
								}
							}
						}
					}	
				}
			}
			
			if(hasVcVMServerListHipAddress!=null&&hasVcVMServerListHipAddress.size()>0)
			{
				// Hashtable key order is unspecified, so hosts print in no fixed order.
				Enumeration hasVcVMServerListHipAddressEnu=hasVcVMServerListHipAddress.keys();
				while(hasVcVMServerListHipAddressEnu.hasMoreElements())	
				{
					String hostNameWIthIpHostname=(String)hasVcVMServerListHipAddressEnu.nextElement();
					ArrayList<String> vcVMServerListIPAddress=(ArrayList<String>)hasVcVMServerListHipAddress.get(hostNameWIthIpHostname);
					int indexof=hostNameWIthIpHostname.indexOf("#~#");
					if(indexof>0)
					{
						hostNameWIthIpHostname=hostNameWIthIpHostname.substring(0,indexof);
					}
					String seperator=" ";
					String vcGroupIPAddress="";
					if(vcVMServerListIPAddress!=null&&vcVMServerListIPAddress.size()>0)
					{
						for(int i=0;i<vcVMServerListIPAddress.size();i++)
						{
							String ipAddress=vcVMServerListIPAddress.get(i);
							if(vcGroupIPAddress.length()==0)
								vcGroupIPAddress=ipAddress;
							else
								vcGroupIPAddress=vcGroupIPAddress+"~"+ipAddress;
						}
					}
					else
						vcGroupIPAddress=hostNameWIthIpHostname;
					
					System.out.println("Esx Server:"+hostNameWIthIpHostname+"="+vcGroupIPAddress);
				
				}
			}
			if(hasVcClientListHipAddress!=null&&hasVcClientListHipAddress.size()>0)
			{
				Enumeration hasVcClientListHipAddressEnu=hasVcClientListHipAddress.keys();
				while(hasVcClientListHipAddressEnu.hasMoreElements())
				{
					String hostNameWIthIpHostname=(String)hasVcClientListHipAddressEnu.nextElement();
					ArrayList<String> vcClientIPAddress=(ArrayList<String>)hasVcClientListHipAddress.get(hostNameWIthIpHostname);
					int indexof=hostNameWIthIpHostname.indexOf("#~#");
					if(indexof>0)
					{
						hostNameWIthIpHostname=hostNameWIthIpHostname.substring(0,indexof);
					}
					String seperator=" ";
					String vcGroupIPAddress="";
					if(vcClientIPAddress!=null&&vcClientIPAddress.size()>0)
					{
						for(int i=0;i<vcClientIPAddress.size();i++)
						{
							String ipAddress=vcClientIPAddress.get(i);
							if(vcGroupIPAddress.length()==0)
								vcGroupIPAddress=ipAddress;
							else
								vcGroupIPAddress=vcGroupIPAddress+"~"+ipAddress;
						}
					}else
						vcGroupIPAddress=hostNameWIthIpHostname;
					// VDI hosts print in the same form as the server hosts above.
					System.out.println("Vdi Server:"+hostNameWIthIpHostname+"="+vcGroupIPAddress);
				}
			}
			
			si.getServerConnection().logout();  
		} catch (Exception e) {
			System.out.println( e);
		}

	}
	
		public static void main(String args[])
		{

		}

	}
