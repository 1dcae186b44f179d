/*
 * Discovers vCloud Director inventory through the vCloud SDK for an administrator account. The
 * constructor builds the base URL and a system-scoped user name. getConnection must succeed before
 * either discovery method runs, because both use the shared vcloudClient; disconnect logs that
 * client out. getAllVSphereHostAndVCDetails pages through admin VM records, groups their host
 * names by vCenter id and marks each host as server or not from guest OS text, then matches those
 * ids to the registered vCenter servers. getvAppVmDetails walks organizations, VDCs and vApps,
 * mapping router external IPs to vApps and each vApp to its VMs' IP lists.
 */
package com.eg;

import com.vmware.vcloud.api.rest.schema.NetworkConfigSectionType;
import com.vmware.vcloud.api.rest.schema.NetworkConfigurationType;
import com.vmware.vcloud.api.rest.schema.NetworkConnectionType;
import com.vmware.vcloud.api.rest.schema.OrganizationReferenceType;
import com.vmware.vcloud.api.rest.schema.QueryResultAdminVMRecordType;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.api.rest.schema.ResourceReferenceType;
import com.vmware.vcloud.api.rest.schema.RouterInfoType;
import com.vmware.vcloud.api.rest.schema.VAppNetworkConfigurationType;
import com.vmware.vcloud.api.rest.schema.VmType;
import com.vmware.vcloud.api.rest.schema.extension.VimServerType;
import com.vmware.vcloud.sdk.Expression;
import com.vmware.vcloud.sdk.Filter;
import com.vmware.vcloud.sdk.QueryParams;
import com.vmware.vcloud.sdk.RecordResult;
import com.vmware.vcloud.sdk.VM;
import com.vmware.vcloud.sdk.Vapp;
import com.vmware.vcloud.sdk.VcloudClient;
import com.vmware.vcloud.sdk.admin.AdminOrganization;
import com.vmware.vcloud.sdk.admin.AdminVdc;
import com.vmware.vcloud.sdk.admin.VcloudAdmin;
import com.vmware.vcloud.sdk.admin.extensions.VMWVimServer;
import com.vmware.vcloud.sdk.admin.extensions.VcloudAdminExtension;
import com.vmware.vcloud.sdk.constants.Version;
import com.vmware.vcloud.sdk.constants.query.ExpressionType;
import com.vmware.vcloud.sdk.constants.query.FilterType;
import com.vmware.vcloud.sdk.constants.query.QueryAdminVMField;
import com.vmware.vcloud.sdk.constants.query.QueryRecordType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

public class EgvCloudDiscovery {

	private String vCloudHost = "";
	private String vCloudUser = "";
	private String vCloudPass = "";
	/**
	 * Defaults to true; the constructor turns it off only for an explicit value other than true or
	 * yes.
	 */
	private boolean isSSl = true;
	String str_URL = "";
	/**
	 * Stays null until getConnection runs; both discovery methods call it directly, so they need a
	 * prior successful getConnection.
	 */
	VcloudClient vcloudClient = null;
	
	public EgvCloudDiscovery (String vCloudHost,String vCloudUser,String vCloudPass,String inst_ssl){
		this.vCloudHost = vCloudHost;
		this.vCloudUser = vCloudUser;
		this.vCloudPass = vCloudPass; 
		String ssl = inst_ssl;
		// A null, empty or "none" setting keeps SSL on, so only values such as "false" or "no"
		// select plain http.
		if (ssl == null || ssl.length() == 0 || ssl.equalsIgnoreCase("none")) {
			isSSl = true;
		} else {
			if (ssl.equalsIgnoreCase("true") || ssl.equalsIgnoreCase("yes")) {
				isSSl = true;
			} else
			{	
				isSSl = false;
			}
		}

		if (isSSl) {
			str_URL = "https://" + this.vCloudHost;
		} else {
			str_URL = "http://" + this.vCloudHost;
		}

		// Scopes the login to the system organization, e.g. "administrator" becomes
		// "administrator@System"; a name already ending in "@System", or a null, empty or "none"
		// name, is left as is.
		if (this.vCloudUser != null && this.vCloudUser.length() != 0
				&& !this.vCloudUser.equalsIgnoreCase("none") && !this.vCloudUser.endsWith("@System")) {
			this.vCloudUser = this.vCloudUser + "@System";
		}
	}

	public boolean getConnection()
	{
		try
		{	
			// Null credentials passed to the constructor are rejected here before any network
			// call.
			if(str_URL == null  || vCloudUser == null || vCloudPass == null)
				return false;
			// Silences the SDK's own logging so only this class's console messages appear.
			VcloudClient.setLogLevel(Level.OFF);
			// The client is pinned to API version 5.5.
			vcloudClient = new VcloudClient(str_URL, Version.V5_5);
			if(vcloudClient == null)
			{
				System.out.println("[EgvCloudDiscovery] vcloudClient object is null so return false");
				return false;
			}
			// A failed login throws, which the catch below turns into a false return with
			// vcloudClient already assigned.
			vcloudClient.login(vCloudUser, vCloudPass);
			System.out.println("[EgvCloudDiscovery] connected sucessfully  "+str_URL);        
			return true;
		}
		catch (Exception exe)
		{
			System.out.println("[EgvCloudDiscovery] connection failed for "+str_URL+"\t\tuser="+vCloudUser);
			exe.printStackTrace();
			return false;
		}
	}
	
	
	public void disconnect()
	{
		// Calling disconnect without a prior getConnection does nothing.
		if(vcloudClient == null)
			return ;
		try
		{
			// A logout failure is printed and swallowed, so callers never see an exception from
			// disconnect.
			vcloudClient.logout();
		}
		catch (Exception exe)
		{
			System.out.println("[EgvCloudDiscovery] Exception occured while disconnecting "+str_URL+"\t\tuser="+vCloudUser);
			exe.printStackTrace();
		}
	}
	
	/**
	 * returns all vshpere host that are attached to VC.
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Hashtable getAllVSphereHostAndVCDetails()
	{
		// Result maps "vcHost#~#vcName" to a Hashtable holding optional "VmEsx_i_server" and
		// "VmVdi_i_server" lists of "ip#~#name" strings; it becomes null on any exception.
		Hashtable ht_vSphereDt = null;
		try
		{
			ht_vSphereDt = new Hashtable();
			
			VcloudAdminExtension vcloudAdminExtension = vcloudClient.getVcloudAdminExtension();
			
			QueryParams params = new QueryParams();
			// Records are fetched 128 per page; the loop below follows every further page.
			params.setPageSize(new Integer(128));

			Expression e1;
			Expression e2;
			// The AND of these filters keeps only VM records whose status is not UNRESOLVED.
			e1 = new Expression(QueryAdminVMField.STATUS, "UNRESOLVED", ExpressionType.NOT_EQUALS);
			e2 = new Expression(QueryAdminVMField.STATUS, "UNRESOLVED", ExpressionType.NOT_EQUALS);

			List<Filter> filters = new ArrayList<Filter>();
			filters.add(new Filter(e1));
			filters.add(new Filter(e2));
			Filter f3 = new Filter(filters, FilterType.AND);

			params.setFilter(f3);
			RecordResult vmRecords = vcloudClient.getQueryService().queryIdRecords(
					QueryRecordType.ADMINVM, params);
			List vmRecordsList = new ArrayList();
			if (vmRecords.getRecords() != null)
				vmRecordsList.addAll(vmRecords.getRecords());
			// Follows next pages until none remain, so vmRecordsList ends up holding every
			// matching record.
			while (vmRecords.hasNextPage()) {
				vmRecords = vmRecords.getNextPage();
				if (vmRecords.getRecords() != null)
					vmRecordsList.addAll(vmRecords.getRecords());
			}
			String vc = null;
			String guestOs = null;
			String hostName = null;
			//Map of VC and host details like hostname and its guest OS type to find whether the host is server or Vdi.if name is server add it to server list.
			Hashtable ht_vCentreAgntHostInfo = new Hashtable();
			if(vmRecordsList != null && vmRecordsList.size() > 0){
				int vmSize = vmRecordsList.size();
				for (int v= 0; v < vmSize ; v++)
				{
					Hashtable ht_vshpereHostInfo = null;
					QueryResultAdminVMRecordType queryResultVM = (QueryResultAdminVMRecordType)vmRecordsList.get(v);
					try{
						vc = queryResultVM.getVc();
						// The token after "vimserver" becomes the vCenter key, e.g.
						// "urn:vcloud:vimserver:abc" gives "abc"; without that token the whole
						// string is kept, and a trailing "vimserver" makes nextToken throw, so the
						// record is skipped by the catch below.
						StringTokenizer st = new StringTokenizer(vc,":");
						while(st.hasMoreTokens())
						{
							String next = st.nextToken().trim();
							if(next.equalsIgnoreCase("vimserver")){
								vc = st.nextToken().trim();
							}
						}
						if(vc == null)continue;
						// Reusing the existing per-vCenter host map lets hosts from earlier
						// records accumulate under the same key.
						if(ht_vCentreAgntHostInfo.containsKey(vc)){
							ht_vshpereHostInfo = (Hashtable)ht_vCentreAgntHostInfo.get(vc);
						}
						if(ht_vshpereHostInfo == null){
							ht_vshpereHostInfo = new Hashtable();
						}
						//checking ist vm of a host is server or not
						boolean isServer = false;
						// Year numbers and "server" must appear after the first character, while
						// linux, centos, other and freebsd may appear anywhere; e.g. "microsoft
						// windows server 2016 (64-bit)" counts as server and "microsoft windows 10
						// (64-bit)" does not.
						guestOs = queryResultVM.getGuestOs().toLowerCase();
						if(guestOs != null && (guestOs.indexOf("2008") > 0 || guestOs.indexOf("2012") > 0 
								|| guestOs.indexOf("2016") > 0 || guestOs.indexOf("2019") > 0 ||  guestOs.indexOf("linux") >= 0 
								|| guestOs.indexOf("centos") >= 0||guestOs.indexOf("server") > 0 || guestOs.indexOf("other") >= 0
								|| guestOs.indexOf("freebsd") >= 0
								)
								){
							isServer = true;
						}
						hostName = queryResultVM.getHostName();
						if(hostName != null){
							// A host already marked true stays true and a false is upgraded, so a
							// host counts as server if any of its VMs does.
							if(ht_vshpereHostInfo.containsKey(hostName)){
								//if current vm is linux/windows server and first vm is not a server the update it.
								if(!(Boolean)ht_vshpereHostInfo.get(hostName))
									ht_vshpereHostInfo.put(hostName, new Boolean(isServer));
							}
							else
								ht_vshpereHostInfo.put(hostName, new Boolean(isServer));
						}
						// Written back on every record, which also stores a newly created host
						// map.
						ht_vCentreAgntHostInfo.put(vc , ht_vshpereHostInfo);
					}catch(Exception et){
						System.out.println("exception occured while getting vms");
					}
				}
			}
			System.out.println("vcentre:(Host:IsServer)"+ht_vCentreAgntHostInfo);

			// Registered vCenter servers, keyed by name.
			HashMap vmwVimServerRefListNodes = vcloudAdminExtension.getVMWVimServerRefsByName();
			VMWVimServer vimServer =  null;
			if(vmwVimServerRefListNodes != null && vmwVimServerRefListNodes.size() > 0){
				Iterator itr = vmwVimServerRefListNodes.keySet().iterator();
				while (itr.hasNext()) {
					String vcHostName = (String) itr.next();
					if (vcHostName == null)
						continue;
					ArrayList a_vSphereHosts_esx_dt = new ArrayList();
					ArrayList a_vSphereHosts_vdi_dt = new ArrayList();
					Hashtable ht_tmpDt = new Hashtable();
					ReferenceType refType = (ReferenceType) vmwVimServerRefListNodes.get(vcHostName);
					vimServer = VMWVimServer.getVMWVimServerByReference(vcloudClient, refType);

					VimServerType vimServerResource = (VimServerType) vimServer.getResource();
					String href= vimServerResource.getHref();
					if(href != null){
						// Extracts the segment after "vimServer" so it matches the ids taken from
						// VM records, e.g. ".../extension/vimServer/abc" gives "abc".
						StringTokenizer st = new StringTokenizer(href,"/");
						while(st.hasMoreTokens())
						{
							String next = st.nextToken().trim();
							if(next.equalsIgnoreCase("vimserver")){
								href = st.nextToken().trim();
							}
						}
					}
					System.out.println("VC host Name"+vcHostName+" href="+href);
					// vCenters with no matching VM records add nothing to the result.
					if (href != null &&  ht_vCentreAgntHostInfo.containsKey(href)) 
					{
						Hashtable ht_vshpereHostInfo = (Hashtable) ht_vCentreAgntHostInfo.get(href);
						String vcentreName = vimServerResource.getName();
						String url = vimServerResource.getUrl();
						String vcHostNm = "";
						if(url != null && (url.indexOf("//") > 0)){
							int doubleSlashIndex = url.indexOf("//");
							if( (doubleSlashIndex+2 < url.length()) ){
								String tmpVA = url.substring(doubleSlashIndex+2);
								int indx = tmpVA.indexOf(":");
								if(indx > 0){
									vcHostNm = tmpVA.substring(0, indx);
								}
							}
						}
						if(vcHostNm == null || vcHostNm.length() == 0){
							vcHostNm = vcentreName;
						}
						String vcfinalVal =  vcHostNm+"#~#"+ vcentreName;
						System.out.println(" href="+href+" vcfinalVal "+vcfinalVal);
						Enumeration<String> enmKhostNm = ht_vshpereHostInfo.keys();
						while(enmKhostNm.hasMoreElements())
						{
							String vHnm = enmKhostNm.nextElement();
							if(vHnm == null || vHnm == null)continue;
							String ip = "", nm = "";
							if(isIpAddress(vHnm)){
								ip = vHnm;
								nm = getDNSHostName(ip);
							}
							else{
								ip = vHnm;
								nm = vHnm;
							}
							String finalVal =  ip+"#~#"+ nm;
							System.out.println(" finalVal "+finalVal);
							// Server hosts go to the esx list and the rest to the vdi list; the
							// contains checks keep each entry unique.
							if(((Boolean)ht_vshpereHostInfo.get(vHnm))){
								if(!a_vSphereHosts_esx_dt.contains(finalVal)){
									System.out.println("adding "+finalVal+" to a_vSphereHosts_esx");
									a_vSphereHosts_esx_dt.add(finalVal);
								}
							}
							else{
								if(!a_vSphereHosts_vdi_dt.contains(finalVal)){
									System.out.println("adding "+finalVal+" to a_vSphereHosts_vdi");
									a_vSphereHosts_vdi_dt.add(finalVal);
								}
							}
						}
						// Each list is stored only when non-empty, so ht_tmpDt may stay empty and
						// is still added below.
						if(a_vSphereHosts_esx_dt != null && a_vSphereHosts_esx_dt.size() > 0){
							ht_tmpDt.put("VmEsx_i_server",a_vSphereHosts_esx_dt);
						}
						if(a_vSphereHosts_vdi_dt != null && a_vSphereHosts_vdi_dt.size() > 0){
							ht_tmpDt.put("VmVdi_i_server",a_vSphereHosts_vdi_dt);
						}
						ht_vSphereDt.put(vcfinalVal, ht_tmpDt);
					}
				}
			}
			System.out.println(" [EgvCloudDiscovery] ht_vSphereDt ="+ht_vSphereDt);
		}
		catch (Exception e) {
			// Any failure discards all partial results.
			ht_vSphereDt = null;
		}
		return ht_vSphereDt;
	}
	
	/**
	 * getting list of 
	 * vm and there corrosponeds vapp details.
	 * also add all the vapp specific details.
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Hashtable getvAppVmDetails()
	{
		// Keys are "vCloudvAppDetails" (external IP to vApp name) and "vCloudVMDetails" (vApp name
		// to a Hashtable of VM label to IP list), each present only when non-empty; the result is
		// null if admin or org references are missing or an exception escapes.
		Hashtable ht_returnDt = new Hashtable();
		try
		{	
			Hashtable ht_vApp = new Hashtable();
			//net_router_externalIP , vapp1
			Hashtable ht_vappVm = new Hashtable();
			VcloudAdmin admin = vcloudClient.getVcloudAdmin();
			if (null == admin) {
				return null;
			}

			HashMap adminOrgRefListNodes = admin.getAdminOrgRefsByName();
			if (null == adminOrgRefListNodes) {
				return null;
			}

			Set<String> adminOrgRefListKeySet = adminOrgRefListNodes.keySet();
			// Walks organization, then VDC, then vApp, skipping null names and references at each
			// level.
			for (String currentAdminOrgName : adminOrgRefListKeySet) {
				if (currentAdminOrgName == null) {
					continue;
				}

				OrganizationReferenceType organizationReferenceType = (OrganizationReferenceType) adminOrgRefListNodes.get(currentAdminOrgName);
				AdminOrganization adminOrg = null;
				if (null != organizationReferenceType) {
					adminOrg = AdminOrganization.getAdminOrgByReference(vcloudClient, organizationReferenceType);
				}

				HashMap vdcRefList = null;
				if(adminOrg != null )
					vdcRefList = adminOrg.getAdminVdcRefsByName();
				if(vdcRefList != null && vdcRefList.size() > 0){
					Set<String> vdcRefListKeySet = vdcRefList.keySet();
					for(String vdc_id : vdcRefListKeySet){
						if(vdc_id == null) continue;
						ReferenceType refType = (ReferenceType) vdcRefList.get(vdc_id);
						AdminVdc vdc = null;
						if(null != refType)
							vdc = AdminVdc.getAdminVdcByReference(vcloudClient, refType);
						if(vdc != null)
						{
							HashMap vappRefList = vdc.getVappRefsByName();
							if(vappRefList != null && vappRefList.size() > 0)
							{
								Set<String> vappRefListKeySet = vappRefList.keySet();
								for (String vApp : vappRefListKeySet) {
									if (vApp == null) continue;
									
									ResourceReferenceType refResVppType = (ResourceReferenceType)vappRefList.get(vApp);
									if (refResVppType == null) continue;
									
									Vapp vappT = Vapp.getVappByReference(vcloudClient, refResVppType);
									if(vappT == null) continue;
									NetworkConfigSectionType  networkConfigSection = null;
									try{
										// If the network config cannot be read, the error is
										// printed and the vApp's VMs are still processed.
										networkConfigSection = vappT.getNetworkConfigSection();
									}
									catch(Exception et){
										et.printStackTrace();
									}
									if(networkConfigSection != null)
									{
										List  netConfDtList = null;
										try{
											netConfDtList = networkConfigSection.getNetworkConfig();	
										}
										catch(Exception et){
											System.out.println(" [EgvCloudDiscovery]  exception occured while calling getNetworkConfig for vapp "+vApp);
											et.printStackTrace();
										}
										if(netConfDtList != null && netConfDtList.size() > 0){
											int netLstSize = netConfDtList.size();
											for (int v = 0; v < netLstSize; v++) {
												VAppNetworkConfigurationType netConfDt = (VAppNetworkConfigurationType )netConfDtList.get(v);
												if(netConfDt != null)
												{
													netConfDt.getNetworkName();
													NetworkConfigurationType netConfiguration = null;
													try{
														netConfiguration = netConfDt.getConfiguration();	
													}catch(Exception et){}
													if(netConfiguration != null){
														RouterInfoType routerInfoTypeObj = netConfiguration.getRouterInfo();
														if(routerInfoTypeObj != null){
															// A later vApp with the same external IP replaces
															// the earlier entry.
															String externalIp = routerInfoTypeObj.getExternalIp();
															if(externalIp != null && externalIp.length() > 0){
																ht_vApp.put(externalIp, vApp);
															}
														}
													}
												}
											}
										}
									}
									
									List vm_list=null;
									try{
										// If child VMs cannot be read, vm_list stays null and the
										// vApp gets no VM entry.
										vm_list = vappT.getChildrenVms();	
									}catch(Exception et){}
									Hashtable vmIds = new Hashtable();
									if(vm_list != null && vm_list.size() > 0){
										int vmSize = vm_list.size();
										for (int index = 0; index < vmSize ; index++)
										{
											VM vmTmp = (VM)vm_list.get(index);
											if(vmTmp != null)
											{
												VmType res = null;
												res = (VmType)vmTmp.getResource();
												
												String vmName = "";
												String vmId = "";
												
												if(res != null){
													vmName = res.getName();
													String vmT_id = res.getId();
													if(vmT_id != null){
														// Builds a label from the name plus the id suffix
														// after ":vm:", e.g. name "web01" and id
														// "urn:vcloud:vm:1234" give "web01 (1234)".
														int indx = vmT_id.indexOf(":vm:");
														if(indx > 0 && (indx+4 < vmT_id.length())){
															vmT_id = vmT_id.substring( (indx+4) );
															vmName = vmName + " ("+vmT_id+")";
														}
													}
												
												}
												
												// IPs come first from getIpAddressesById and then
												// from network connections, de-duplicated in that
												// order.
												HashMap ipadd = vmTmp.getIpAddressesById();
												ArrayList a_ipInfo = new ArrayList();
												if(ipadd != null && ipadd.size() > 0)
												{
													Set<Integer> ipaddKeySet = ipadd.keySet();
													for (Integer ipLink : ipaddKeySet) {
														if (ipLink == null) continue;
														
														String ipAddress = (String)ipadd.get(ipLink);
														if (ipAddress != null) {
															if (!a_ipInfo.contains(ipAddress))
																a_ipInfo.add(ipAddress);
														}
													}
												}
												List netcons_list=null;
												try{
													netcons_list = vmTmp.getNetworkConnections();
												}catch(Exception et){}
												if(netcons_list != null){
													for (int indx = 0; indx < netcons_list.size(); indx++) {
														NetworkConnectionType  netCon = (NetworkConnectionType)netcons_list.get(indx);
														String ip = netCon.getIpAddress();
														if(ip != null && !a_ipInfo.contains(ip) )
															a_ipInfo.add(ip);
													}
												}
												String ip_listT = "";
												if(a_ipInfo != null && a_ipInfo.size() > 0){
													int vmSize1 = a_ipInfo.size();
													for (int vm = 0; vm < vmSize1 ; vm++)
													{
														String ip = (String) a_ipInfo.get(vm);
														if(ip != null && ip.length() != 0){
															if(vm == 0)
																ip_listT = ip;
															else
																ip_listT = ip_listT +","+ ip; 
														}
													}
												}
												
												// Two VMs with the same label in one vApp keep only
												// the last IP list.
												vmIds.put(vmName, ip_listT);
											}
										}
									}
									// vApps without VMs are left out of vCloudVMDetails.
									if(vmIds != null && vmIds.size() > 0)
										ht_vappVm.put(vApp,vmIds);
								}
							}
						}
					}
				}
			}
			if( ht_vApp != null && ht_vApp.size() > 0  )
				ht_returnDt.put("vCloudvAppDetails",ht_vApp);
			if( ht_vappVm != null && ht_vappVm.size() > 0  )
				ht_returnDt.put("vCloudVMDetails",ht_vappVm);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure discards all partial results.
			ht_returnDt = null;
		}
		return ht_returnDt;
	}

	
	/**
	 * returns true if currently passed String is a ip address.
	 */
	public boolean isIpAddress(String strInput) {

		StringTokenizer st = new StringTokenizer(strInput, ".");
		if (st.countTokens() != 4)
			return false;

		// tokenCnt is read once before any token is consumed, so the loop checks all four.
		for (int i = 0, tokenCnt = st.countTokens(); i < tokenCnt; i++) {  
			try { 
				int curVal = Integer.parseInt(st.nextToken());
				if(curVal > 255 || curVal < 0)return false;
			}
			catch (Exception e) {
				return false;
			}
		}
		return true;
	}


	/**
	 * returns DNS name from ip address
	 * here nsAddress is a comma separated list of ip addresses.
	 * @param nsAddress
	 * @return
	 */
	public String getDNSHostName(String nsAddress) {

		// Returns the distinct host names found for each comma-separated address, joined by
		// commas, or an empty string when the input is null or empty or no lookup succeeds.
		String result = "";
		if (nsAddress != null && nsAddress.length() > 0) {
			EgDnsManager dnsMgrObj = EgDnsManager.getInstance();
			Vector vec = new Vector();
			StringTokenizer st = new StringTokenizer(nsAddress, ",");
			String curIp = "";
			int tokenSize = st.countTokens();
			if (tokenSize > 0) {
				for (int v = 0; v < tokenSize; v++) {
					curIp = st.nextToken();
					// Placeholder values "-" and "N/A" are not looked up.
					if(curIp == null || curIp.equals("-")|| curIp.equalsIgnoreCase("N/A"))continue;
					String hostName = dnsMgrObj.getHostName(curIp);
					if (hostName != null && hostName.length() != 0) {
						// vec keeps names unique, so two addresses resolving to one host add it
						// once.
						if (!vec.contains(hostName)) {
							vec.add(hostName);
							if (result.length() == 0)
								result = hostName;
							else
								result = result + "," + hostName;
						}
					}
				}
			}
		}
		return result;
	}




	/**
	 * Connects, runs both discoveries and disconnects only after a successful connection; the
	 * results reach only the console output.
	 */
	public static void main(String arg[]) {
		EgvCloudDiscovery obj = new EgvCloudDiscovery("192.168.9.42", "administrator", "<password>", "true");
		boolean isConnected = obj.getConnection();
		if (isConnected) {
			obj.getAllVSphereHostAndVCDetails();
			obj.getvAppVmDetails();
			obj.disconnect();
		}
	}
}
