/*
 * Accepts an agent's serialized discovery upload over HTTP, turns the connections it reports into
 * links between known components, and merges those links into sections of the auto-topology ini
 * file. doPost reads the upload through a type-restricted object stream and checks the agent ID.
 * It then splits the discovered list into connection strings plus a trailing dependency table.
 * updateDependencyDetails rewrites that table into "source#destination" keys and group details,
 * and discoverSourceAndDestination matches both inputs against known components, queuing removals
 * and updates. Queued changes go through an instance from EgConfigFilesSync that is obtained,
 * edited, saved and then released.
 */
package com.eg;

import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;
import zenrero.EgUIUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* This servlet receives the connections discovered by an agent, updates the dependency details
* and writes the resulting topology entries to eg_autotopology.ini
*/

@SuppressWarnings("serial")
public class TopologyDiscoveryServlet extends HttpServlet

{
    /**
     * Every topology read and write in discoverSourceAndDestination and getStoreFront_SiteMapping
     * uses this path; updateDependencyDetails declares a local of the same name for a different
     * file, which hides this field inside that method.
     */
    String iniFileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_autotopology.ini";
    /**
     * Read by doPost for its PROCESS_MAPPING section, which becomes the mapping consulted when a
     * source process is matched to a component type.
     */
    String testsFileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini";
    private static String nicksync = new String("CompNickSync");

    // types that make up the discovery data sent by an agent
    private static final Set<String> DISCOVERY_TYPES = new HashSet<String>(Arrays.asList(
            "java.lang.String",
            "java.util.ArrayList",
            "java.util.Vector",
            "java.util.LinkedList",
            "java.util.Hashtable",
            "[Ljava.lang.Object;"));

    /**
     * The resolveClass override checks every class descriptor met while reading against the exact
     * names in DISCOVERY_TYPES, including the descriptors of nested elements inside lists and
     * tables. Any other class makes readObject throw InvalidClassException before
     * super.resolveClass loads it, so a table holding, say, Integer values is rejected as a whole.
     */
    private static ObjectInputStream openDiscoveryStream(InputStream in) throws IOException
    {
        return new ObjectInputStream(in) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                // The name compared is the binary name, so an array type must appear in its
                // descriptor form, as the Object array entry in the set does.
                if(!DISCOVERY_TYPES.contains(desc.getName()))
                    throw new InvalidClassException(desc.getName(), "Unexpected type in discovery data");
                return super.resolveClass(desc);
            }
        };
    }
	
	/**
	 * GET requests are served exactly like POST, so the upload is read from the request body
	 * either way.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException

	{
		doPost(req,res);
	}

	@SuppressWarnings("unused")
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		String agentUUID = "";
		
		// Until the installation flag is set, the request body is not read and neither a content
		// type nor a body is written.
		if(!EgInstallInfo.isInstalled) return;
		
		res.setContentType("text/plain");
		String dest_user="";
		
		boolean mspModel = EgUuidInfo.isMspModel();
		
		try
		{
			// Used below only to tell IP addresses from host names when nick names are trimmed.
			EgServicesInfo egServInfo = new EgServicesInfo("manager");
		
			// The agent writes up to four objects: the discovered list, the IP-to-nick table, the
			// hosts list, then the agent ID string. Each read takes the next object in the stream,
			// so the reads must stay in this order.
			ObjectInputStream ois = openDiscoveryStream(req.getInputStream());	

			// This first object is required; a rejected type, a cast failure or an empty body ends
			// in the outer catch, which only logs, so no ini file is changed.
			List discoveredVector =(List)ois.readObject();

			Hashtable deviceComponentsList = null;

			Hashtable ipNickHash = new Hashtable();
			
			try
			{
				// Any exception here, including a missing object or a different type, is swallowed
				// and leaves the table null, so the nick normalisation below is skipped.
				deviceComponentsList = (Hashtable)ois.readObject();
			}
			catch(Exception e)
			{
				// optional part of the upload
			}
			
			ArrayList mspDiscoveredHosts = null;
		    try
			{
		    	// The same rule holds for the hosts list: when absent it stays null and no hosts
		    	// are removed from the topology section.
		    	mspDiscoveredHosts = (ArrayList)ois.readObject();
			}
			catch(Exception e)
			{
				// optional part of the upload
			}
			
			Vector custProvIps = null;
			String UUID = null;
			try{
				// Only end of stream is tolerated here; a present object that is not a String
				// raises ClassCastException into the outer catch. A null ID is still passed on to
				// getUser and verifyUID.
				UUID = (String)ois.readObject();
			}catch(EOFException e){
				UUID = null;
			}
			ois.close();
			
			System.out.println("[TopologyDiscoveryServlet] .... Final Results:"+discoveredVector);
			
			if(deviceComponentsList!=null && deviceComponentsList.size()>0)
			{

				Set ipNickKeys = deviceComponentsList.keySet();
				Iterator it = ipNickKeys.iterator();
				String ip = "";
				String nick = "";

				while(it.hasNext())
				{
					ip = (String)it.next();
					nick = (String)deviceComponentsList.get(ip);
					if(nick!=null)
					{
						if(nick.indexOf(".")>0)
						{
							if(!egServInfo.isIP(nick))
							{
								nick = nick.substring(0,nick.indexOf("."));
							}
						}
					}

					ipNickHash.put(ip,nick);
				}
			}
			
			//Getting all nick names managed for the customer

			String user = EgUIUtils.getUser(UUID);
			// Holds the part before the first colon of every service name stored for this user;
			// getNickName accepts a discovered entry when its host is in this list.
			ArrayList custNicks = getAllNicksForUser(user);

		
									
			// A rejected ID gets status 403 and returns before any ini file is touched; the user
			// lookup above has already run by this point.
			if(!EgUIUtils.verifyUID(UUID))
			{
				EgUIUtils.logToErrorFile("WARN","Manager","Agent with invalid ID ("+UUID+") is trying to upload auto topology data...");
				res.sendError(403,"InValid Request");
				return;
			}

			// A null or empty list ends the request with no changes and no body.
			if(discoveredVector!=null && discoveredVector.size()>0)
			{
				// Built as variable name to value from PROCESS_MAPPING; getSourceComDetails uses
				// it to require a specific component type for a reported process type. A missing
				// or empty section leaves the map empty, and matching then ignores type.
				Hashtable map  = new Hashtable();
				IniFile tmp = new IniFile(testsFileName);
				String sectionName = "PROCESS_MAPPING";
				String[] allVariables = tmp.getVariables(sectionName); 

		        if(allVariables!=null)
				{
					for(int i=0; i<allVariables.length; i++){

							String item = allVariables[i];
		        			map.put(item, tmp.getValue(sectionName, item));
		        	}
		        }

				// The agent appends the dependency table as the last list element, which is cast
				// and then removed, so the list that follows holds only connection strings. For a
				// five-element list, index 4 is the table and indexes 0 to 3 remain. A last
				// element that is not a Hashtable throws into the outer catch.
				int tempDiscSize = discoveredVector.size();

				// the last element holds the dependency details
				Hashtable discoveredHashtable = (Hashtable)discoveredVector.get(tempDiscSize-1);

				tempDiscSize = tempDiscSize-1;

				discoveredVector.remove(tempDiscSize);

				EgDiscInfo discoverInfo = new EgDiscInfo("manager");
				// This IP-to-nick table from the discovery info is what updateDependencyDetails
				// receives as its mapping parameter and what discoverSourceAndDestination receives
				// as ipNickHash. The agent's own table goes to updateDependencyDetails as
				// ipNickHash.
				Hashtable ipnickhashtable = discoverInfo.getIpNickMap();

				Hashtable newVector = updateDependencyDetails(discoveredHashtable,ipNickHash,discoverInfo,custNicks,ipnickhashtable);

				discoverSourceAndDestination(discoveredVector,newVector,map,discoverInfo,UUID,custNicks,ipnickhashtable,mspDiscoveredHosts,user);
							
			}//if
		}//try
		catch(Exception exObj)
		{
			// Failures are only logged; no error status is set on the response.
			System.out.println("[TopologyDiscoveryServlet] Exception Occured in TopologyDiscoveryServlet.doPost():"+exObj.toString());
			exObj.printStackTrace();
		}//catch
	}//doPost(HttpServletRequest, HttpServletResponse)

	/**
	 * For "type,ip,nick,port" it returns "nick"; fewer than four comma fields give an empty
	 * string, and extra fields are ignored.
	 */
	public String getNick(String compIPNick){

		StringTokenizer st = new StringTokenizer(compIPNick,",");
		int count = st.countTokens();
		String nick = "";
		if(count>=4)
		{
			st.nextToken();
			st.nextToken();
			nick = st.nextToken();
		}

		return nick;


	}


	/**
	 * Works in two passes and writes once. First, each "source###destination" connection is
	 * matched against known components at those IPs and gathered as source-to-"dest:L" links,
	 * which createAutoTopology merges with the topology config. Second, the dependency map
	 * supplies group data, written at once to the group sections, and "source#dest" keys whose
	 * nicks are resolved and collected per source. Removals and updates are queued in removeValues
	 * and setValues and applied together at the end, deletions first.
	 */
	public void discoverSourceAndDestination(List discoveredVector,Hashtable newVector,Hashtable mapping,EgDiscInfo discoverInfo,String UUID,ArrayList custNicks,Hashtable ipNickHash,List mspDiscoveredHosts,String userName)
	{
			
		// A read-only snapshot used to compare new values with stored ones; it is reloaded after
		// the group sections are saved, so later lookups see those changes.
		IniFile obj = new IniFile(iniFileName);
		// StringTokenizer treats each character of this string as a delimiter, so any run of '#'
		// characters splits, and an entry with a single '#' also yields two parts.
		String DELIMETER = "###";

		Vector removeValues = new Vector();
		Vector setValues = new Vector();

		// Holds all managed and new component entries, comma separated with the IP in the second
		// field; getThisIpComponents filters them per address.
		Vector allComps = new Vector();
		Vector allManagedComps = discoverInfo.getAllManagedComponents();
		Vector allNewComps = discoverInfo.getNewComponents();
		
		if(allManagedComps!=null && allManagedComps.size()>0)
			allComps.addAll(allManagedComps);
		
		if(allNewComps!=null && allNewComps.size()>0)
			allComps.addAll(allNewComps);
		
		boolean mspModel = EgUuidInfo.isMspModel(); 
		String sourceComp = "";
		String destComp = "";

		ArrayList serverComps = new ArrayList();
		ArrayList citrixComps = new ArrayList();
		Hashtable compsTopo = new Hashtable();

		try
		{
			// With the ID "agent=abc", the part after '=' is used, giving the section
			// "abc_Topo_Auto"; the one user name compared below, ignoring case, keeps the plain
			// section name.
			String topoName = "Topo_Auto";
			
			if(UUID!=null && UUID.length()>0)
			{
				if(UUID.indexOf("=")>0)
					UUID = UUID.substring(UUID.indexOf("=")+1);
				
				if(UUID!=null && UUID.length()>0 && !userName.equalsIgnoreCase("egenterprise"))
					topoName = UUID+"_"+topoName;
			}
				
			for(int tmp=0;tmp<discoveredVector.size();tmp++)
			{
				destComp = null;
				sourceComp = null;
				String compAttributes = (String)discoveredVector.get(tmp);
				
				// Entries beginning with the loopback prefix carry no link between hosts and are
				// skipped.
				if(compAttributes.startsWith("127."))
					continue;
				
				StringTokenizer st = new StringTokenizer(compAttributes,DELIMETER);
				int count = st.countTokens();
				
				// Only two-part entries are used. The source part is "ip:process" or
				// "ip:process:type", and the destination part is "ip:process"; other token counts
				// leave the fields empty, so nothing can match.
				if(count == 2)
				{
					String ipPortPCap = st.nextToken();
					String ipPortIDS = st.nextToken();
	
					if(ipPortPCap!=null && ipPortPCap.length() > 0){
	                    st=new StringTokenizer(ipPortPCap,":");
	                    count=st.countTokens();
	                    String serverIp="",serverName="",compType="";
	                    if(count==3){
	                        serverIp=st.nextToken();
	                        serverName=st.nextToken();
	                        compType=st.nextToken();
	                    }else if(count==2){
	                        serverIp=st.nextToken();
	                        serverName=st.nextToken();
	                    }
	                    ArrayList thisIpComps = getThisIpComponents(serverIp,allComps);
	                    // The optional third source token is passed in the position that
	                    // getSourceComDetails calls destServerNick, where it selects a required
	                    // component type from the mapping.
	                    ArrayList compDetails = getSourceComDetails(serverIp,serverName,compType,thisIpComps,mapping);

	                    if(compDetails!=null && compDetails.size()>0){
	                        String flag = (String)compDetails.get(0);
	                        if(flag.equals("EXACT_MATCH")){
	                            sourceComp = (String)compDetails.get(1);
	                            sourceComp = formatComponentDetails(sourceComp);
	                        }
	                    }
	                }
					
					if(ipPortIDS!=null && ipPortIDS.length() > 0)
					{
						st=new StringTokenizer(ipPortIDS,":");
						count=st.countTokens();	
						
						String serverIp="",serverName="";
						
						if(count==2){
							serverIp=st.nextToken();
							serverName=st.nextToken();
						}
						ArrayList destinationCompDetails = new ArrayList();
						ArrayList thisIpComps = getThisIpComponents(serverIp,allComps);
						
						destinationCompDetails = getDestinationCompDetails(serverIp,serverName,thisIpComps);
						if(destinationCompDetails!=null && destinationCompDetails.size()>0)
						{
							String flag = (String)destinationCompDetails.get(0);
							if(flag.equals("EXACT_MATCH"))
							{
								destComp = (String)destinationCompDetails.get(1);
								destComp = formatComponentDetails(destComp);
							}
						}
						
	
					}
					
					// A link is stored only when both ends resolved to different components,
					// compared ignoring case. New destinations are prepended: with A holding
					// "B:L", a new destination C makes "C:L,B:L". The duplicate test is a
					// substring search for the destination in the stored list.
					if(destComp!=null && destComp.length()!=0 && sourceComp!=null && sourceComp.length()!=0)
					{
						if(!destComp.equalsIgnoreCase(sourceComp))
						{
							if(compsTopo.size() > 0)
							{
								String attComps = destComp + ":L";
								String comps = (String)compsTopo.get(sourceComp);
								if(comps!=null && comps.length()!=0 && comps.indexOf(destComp)>=0)
									continue;
								if(comps!=null && comps.length()!=0)
									attComps = destComp + ":L," + comps;	
									
								compsTopo.put(sourceComp,attComps);	
								
							}	
							else
								compsTopo.put(sourceComp,(destComp + ":L"));
								
						}
					}
	
				}
				
			}
			
			// Each resulting source then becomes a queued triple of section, key and value for the
			// final write.
			Hashtable auto_Topo = createAutoTopology(compsTopo);

			if(auto_Topo!=null && auto_Topo.size() > 0)
			{
				Enumeration keys = auto_Topo.keys();
				while(keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String value = (String)auto_Topo.get(key);
					
					String[] temp = 
					{
						topoName,key,value	
					};

					setValues.add(temp);								
				}
			}
			
			// These three special keys must be removed before the loop over newVector, so that
			// every remaining key is a "source#dest" dependency.
			Hashtable compGroupsDetails = null;
			if(newVector!=null && newVector.size()>0 && newVector.containsKey("GroupingDetails"))
				compGroupsDetails = (Hashtable)newVector.remove("GroupingDetails");
			
			String ddcDomainMap = null;
			
			if(newVector!=null && newVector.size()>0 && newVector.containsKey("DDCDomainMap"))
				ddcDomainMap = (String)newVector.remove("DDCDomainMap");
			
		
			Hashtable ddcXDSiteMap = null;
			if(newVector!=null && newVector.size()>0 && newVector.containsKey("DDCXDSiteMap"))
				ddcXDSiteMap =  (Hashtable)newVector.remove("DDCXDSiteMap");
			
			String currentDomainName = "";
			String ddcVersion = "";
			String currentSiteName = "";
			// For "ddcDomainName~corp#SiteA=1", the domain is the text between the first '~' and
			// the first '#', "corp". The site is the text between the last '#' and the last '=',
			// "SiteA". Without both markers, domain and site stay empty and group processing is
			// skipped.
			if(ddcDomainMap!=null && ddcDomainMap.length()>0 && ddcDomainMap.indexOf("~")>=0 && ddcDomainMap.indexOf("#")>=0)
			{
				currentDomainName =  ddcDomainMap.substring(ddcDomainMap.indexOf("~")+1, ddcDomainMap.indexOf("#"));
				currentSiteName = ddcDomainMap.substring(ddcDomainMap.lastIndexOf("#")+1, ddcDomainMap.lastIndexOf("="));
			}
				
			// Passed to every mspNickCheck call, which merges the other agents' entries into it,
			// so those additions remain for later lookups within this request.
			Hashtable nickIpHash = discoverInfo.getNickIpMap(true,"");

			ArrayList listLowerNicks = null;
			ArrayList serviceNicks = null;
			Hashtable unusedNicks = null;

			// Only under the MSP model are these loaded: the user's service nicks, a lower-case
			// copy with matching indexes, and the nick and IP of every other agent.
			if(mspModel)	
			{
				//To get list of nick names from user_serv table
				serviceNicks = getAllNicksForUser(userName);

				if(serviceNicks!=null)
					listLowerNicks = getListLower(serviceNicks);

				// Nicks and IPs of the other agents
				unusedNicks = getUnusedAgentNicks(UUID);
			}

			Vector ddcRemoveAb = new Vector();
			Vector ddcAddAb = new Vector();
			if(compGroupsDetails!=null && compGroupsDetails.size()>0 && currentDomainName!=null && currentDomainName.length()>0)
			{
				// Group keys look like "corp#SiteA#DGroup:name". Every stored group-server key
				// containing this domain and site starts in tmpSec. Each group rediscovered below
				// is taken out, and whatever is left is queued for deletion.
				String domainSite = currentDomainName + "#" + currentSiteName;
				final String groupServerSec = "Discovered_Group_Servers";
				String topoComps[] = obj.getVariables(groupServerSec);
				Hashtable tmpSec = new Hashtable();
				
				if(topoComps!=null)
				{
					for(int n=0;n<topoComps.length;n++)
					{							
						String temp = topoComps[n];
						if(temp!=null && temp.indexOf(domainSite)>=0)
							tmpSec.put(temp,obj.getValue(groupServerSec,temp));
					}							
				
				}
				
				String discoveredDDCComps = obj.getValue("Discovered_Groups",domainSite);
				Iterator ddcCompIt = compGroupsDetails.keySet().iterator();
				while(ddcCompIt.hasNext())
				{
					String comp = (String)ddcCompIt.next();
					ArrayList groupComps = (ArrayList)compGroupsDetails.get(comp); 
					
					// A key that is not itself a group has its list joined with commas and written
					// under Discovered_Groups for this domain and site, unless the stored list has
					// the same members. With several such keys, each queues a write to the same
					// entry, and the last one applied wins.
					if(!comp.startsWith("DGroup:") && groupComps!=null && groupComps.size()>0)
					{
						String groupCompsStr = "";
						for(int tp=0;tp<groupComps.size();tp++)
						{
							String tmpStr = (String)groupComps.get(tp);
							if(tmpStr!=null && tmpStr.length()>0)
							{
								if(groupCompsStr!=null && groupCompsStr.length()>0)
									groupCompsStr = groupCompsStr + "," + tmpStr;
								else
									groupCompsStr = tmpStr;
							}
						}
						
						if(groupCompsStr!=null && groupCompsStr.length()>0)
						{
							
							if(!isBothEquals(discoveredDDCComps,groupCompsStr))
							{								
								String[] temp = 
								{
									"Discovered_Groups",domainSite,groupCompsStr
								};
								
								ddcAddAb.add(temp);
							}	
						}	
					}	
					
					// For a group key, each member "proto:nick:host" gets its nick resolved; for
					// example, "tcp:srv1:h1" with srv1 mapped to web01 becomes "tcp:web01:h1".
					// Members with fewer than three colon parts are kept as they are, and parts
					// after the third are dropped when a member is rebuilt.
					if(comp.startsWith("DGroup:"))
					{
						String groupName = domainSite+"#"+comp;
						if(groupComps!=null && groupComps.size()>0)
						{
							String ddcGroupEntry = "";
							for(int gc=0;gc<groupComps.size();gc++)
							{
								String tempComp = (String)groupComps.get(gc);
								StringTokenizer hstParse = new StringTokenizer(tempComp,":");
								
								if(hstParse.countTokens()>=3)
								{
									String ipProto = hstParse.nextToken();
									String nick = hstParse.nextToken();
									String hostName = hstParse.nextToken();
									String nickEntry = null;
									
									if(mspModel)
									{
										// An empty result keeps the agent's own nick.
										nickEntry = mspNickCheck(userName,nick,nickIpHash,serviceNicks,listLowerNicks,unusedNicks);
										if(nickEntry!=null && nickEntry.length() >0)
											nick = nickEntry;

										tempComp = ipProto+":"+nick+":"+hostName;

									}
									else if(ipNickHash!=null && ipNickHash.containsKey(nick))
									{
										nick = (String)ipNickHash.get(nick);
										tempComp = ipProto+":"+nick+":"+hostName;
									}	
								}
								
								if(tempComp!=null && tempComp.length()>0)
								{
									if(ddcGroupEntry!=null && ddcGroupEntry.length()>0)
										ddcGroupEntry = ddcGroupEntry + "," + tempComp;
									else
										ddcGroupEntry = tempComp;
								}	
							}	
							
							if(ddcGroupEntry!=null && ddcGroupEntry.length()>0)
							{								
								// isBothEquals returns false for a missing stored value, so a new
								// group is always queued; an existing one is queued only when its
								// member set changed.
								if(!isBothEquals((String)tmpSec.get(groupName),ddcGroupEntry))
								{
									String[] temp = 
									{
										groupServerSec,groupName,ddcGroupEntry
									};		
									
									ddcAddAb.add(temp);
									
								}	
									
								// Taking the group out of tmpSec marks it as still present, so it
								// is not deleted below.
								tmpSec.remove(groupName);
							}
														
						}	
						
					}	
				}
				
				// groups of this site that were not discovered again are removed
				if(tmpSec!=null && tmpSec.size()>0)
				{
					Enumeration comps = tmpSec.keys();
					while(comps.hasMoreElements())
					{
						String temp = (String)comps.nextElement();
						
						if(temp==null)
							continue;						
						
						String[] attValues = 
						{
							groupServerSec,temp	
						};
					
						ddcRemoveAb.add(attValues);		
					}
				}	
				
				// Group changes get their own write. The locked instance is obtained, deletions
				// are applied before additions, and the file is saved and released before the
				// snapshot is reloaded.
				if(ddcRemoveAb.size() >0 || ddcAddAb.size()>0)
				{
					IniFile objEFB = EgConfigFilesSync.getInstance(iniFileName,true);
					if(ddcRemoveAb.size() >0)
					{							
						for(int temp=0;temp<ddcRemoveAb.size();temp++)
						{								
							String[] tempObj = (String[])ddcRemoveAb.get(temp);
							
							if(tempObj!=null && tempObj.length==2)
								objEFB.deleteValue(tempObj[0],tempObj[1]);
						}
					}	
						
					if(ddcAddAb.size()>0)
					{	
						for(int temp=0;temp<ddcAddAb.size();temp++)
						{
							String[] tempObj = (String[])ddcAddAb.get(temp);
							
							if(tempObj!=null && tempObj.length==3)
								objEFB.setValue(tempObj[0],tempObj[1],tempObj[2]);
						}
					}
						
					objEFB.saveFile(false,true);
					EgConfigFilesSync.releaseInstance(objEFB);
				}
					
			}
			
			obj = new IniFile(iniFileName);
			
			if(newVector!=null && newVector.size() >0)
			{
				IniFile ddcOBJ = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini");
				// The number of members at which a group is linked as a whole rather than server
				// by server; a missing or non-numeric DiscoveryGroupLimit leaves 5.
				int groupCount = 5;
				try
				{				
					String grpCountStr = ddcOBJ.getValue("DISCOVERY_SETTINGS","DiscoveryGroupLimit");
					if(grpCountStr!=null && grpCountStr.length() >0)
						groupCount = Integer.parseInt(grpCountStr);
					
				}
				catch(Exception e)		
				{
					groupCount = 5;
				}

				Vector totalComps = null;
				// Hosts reported by the agent are removed from this topology section; both key
				// deletions and shortened values are queued for the final write.
				if(mspDiscoveredHosts!=null && mspDiscoveredHosts.size()>0)
					setRemoveComFromTopo(mspDiscoveredHosts,ipNickHash,obj,topoName,removeValues,setValues);
				// The site's component list, gathered in updateDependencyDetails from non-group
				// sources, is what group destinations get linked from.
				if(currentSiteName!=null && ddcXDSiteMap!=null && ddcXDSiteMap.containsKey(currentSiteName))
				{
					ArrayList totalDComps = (ArrayList)ddcXDSiteMap.get(currentSiteName);
					totalComps = new Vector(totalDComps);
				}
	
				// Every key must contain '#' and its destination part a ':'; otherwise substring
				// throws, the outer catch ends the method, and nothing from this pass is written.
				Iterator depIt = newVector.keySet().iterator();

				Hashtable mapIPnick = discoverInfo.getIpNickMap();
				
				Hashtable storeFrontSiteCompHash = new Hashtable();
				while(depIt.hasNext())
				{
					
					String depKey = (String)depIt.next();
					
					// Source and destination split at the first '#'. destinationTemp drops the
					// trailing port, so "DB:db01:1521" gives "DB:db01".
					int indx = depKey.indexOf("#");
					String sourceIPPort = depKey.substring(0,indx);
					String destinationIPPort = depKey.substring(indx+1);
					String destinationTemp = destinationIPPort.substring(0,destinationIPPort.lastIndexOf(":"));

					if(sourceIPPort.indexOf("[")>-1 && sourceIPPort.indexOf("]")>-1)
					{
						String sourceComponent = sourceIPPort.substring(0,sourceIPPort.indexOf(":"));
						String sourcePart = sourceIPPort.substring(sourceIPPort.indexOf("[")+1);
						String sourceNick =  sourcePart.substring(0,sourcePart.indexOf("]"));
						String protocolPort =  sourceIPPort.substring(sourceIPPort.lastIndexOf(":")+1);

						String nickEntry = null;

						if(mspModel)
						{
							nickEntry = mspNickCheck(userName,sourceNick,nickIpHash,serviceNicks,listLowerNicks,unusedNicks);
							
							if(nickEntry!=null && nickEntry.length() >0)
								sourceIPPort = sourceComponent +":"+ nickEntry+":"+protocolPort;
							else
								sourceIPPort = sourceComponent +":"+ sourceNick+":"+protocolPort;
						}	
						else if(ipNickHash.containsKey(sourceNick))
						{
							nickEntry = (String)ipNickHash.get(sourceNick);

							sourceIPPort = sourceComponent +":"+ nickEntry+":"+protocolPort;
						}	
						else
							continue;
					}
					
					
					// The destination follows the same rule as the source, including skipping the
					// key when a non-MSP nick is unknown.
					if(destinationIPPort.indexOf("[")>-1 && destinationIPPort.indexOf("]")>-1)
					{
						String destinationComponent = destinationIPPort.substring(0,destinationIPPort.indexOf(":"));
						String destinationPart = destinationIPPort.substring(destinationIPPort.indexOf("[")+1);
						String destinationNick =  destinationPart.substring(0,destinationPart.indexOf("]"));
						String protocolPort =  destinationIPPort.substring(destinationIPPort.lastIndexOf(":")+1);

						String nickEntry = null;

						if(mspModel)
						{
							nickEntry = mspNickCheck(userName,destinationNick,nickIpHash,serviceNicks,listLowerNicks,unusedNicks);
							
							if(nickEntry!=null && nickEntry.length() >0)
								destinationIPPort = destinationComponent +":"+ nickEntry+":"+protocolPort;
							else
								destinationIPPort = destinationComponent +":"+ destinationNick+":"+protocolPort;
						}	
						else if(ipNickHash.containsKey(destinationNick))
						{
							nickEntry = (String)ipNickHash.get(destinationNick);

							destinationIPPort = destinationComponent +":"+ nickEntry+":"+protocolPort;
						}	
						else
							continue;
					}

					// A desktop-server destination lets getStoreFront_SiteMapping add site and
					// storefront links that share that server.
					if(destinationIPPort.startsWith("Citrix_XcXenDesktop_server"))
						getStoreFront_SiteMapping(sourceIPPort,destinationIPPort,topoName,storeFrontSiteCompHash);

					Object[] groupServers = null;
	                if(!sourceIPPort.startsWith("DGroup:") && !destinationIPPort.startsWith("DGroup:"))
	                {
	                	if(destinationIPPort.startsWith("Citrix_XcXenApp_server") && groupServers!=null && groupServers.length>0)
	                	{
	                		boolean existInGroup = false;
	                		for(int g=0;g<groupServers.length;g++)
	                		{
	                			String groupKey = (String)groupServers[g];
	                			if(groupKey!=null && groupKey.indexOf(sourceIPPort)>=0)
	                			{
	                				String groupVal = obj.getValue("Discovered_Group_Servers",groupKey);
	                				StringTokenizer grpParse = new StringTokenizer(groupVal,",");
	                				while(grpParse.hasMoreTokens())
	                				{
	                					if(destinationIPPort.equalsIgnoreCase(grpParse.nextToken()))
	                					{
	                						existInGroup = true;
	                						break;
	                					}
	                				}
	                			}
	                		}
	                		if(existInGroup)
	                		{
	                			System.out.println("[TopologyDiscoveryServlet] " + destinationIPPort + " component is already Exist in a group. So it is not add in topology mapping.");
	                			continue;
	                		}
	                	}
	                }
	                else
	                {
	                	// When the source is a group, each stored group key containing the source
	                	// name is scanned. A member matches when it equals the destination, or
	                	// when both are equal without their ports. A plain source pointing at a
	                	// group is not recorded at all.
	                	String[] citrixGroups = obj.getVariables("Discovered_Group_Servers");
	                	if(sourceIPPort.startsWith("DGroup:"))
	                	{
	                		String grpComp = destinationIPPort;
	                		if(citrixGroups!=null && citrixGroups.length> 0){
	                			for(int k=0; k < citrixGroups.length; k++){

	                				String temp = citrixGroups[k];
	                				StringTokenizer hstParse = new StringTokenizer(temp,"#");
	                				String DGrp = "";
	                				String groupName = "";

	                				if(hstParse.countTokens()==3){
	                					DGrp = hstParse.nextToken();
	                					groupName = hstParse.nextToken();
	                					String blankSpace = hstParse.nextToken();
	                				}
	                				if(temp!=null && temp.indexOf(sourceIPPort)>=0){
	                					String discoveredDDCComps = obj.getValue("Discovered_Group_Servers",temp);
	                					StringTokenizer hstParse1 = new StringTokenizer(discoveredDDCComps,",");
	                					// tokenNo is the group's member count. When it reaches
	                					// groupCount, the destination becomes the group name, so
	                					// with a limit of 5 a six-member group is linked as one
	                					// node.
	                					int tokenNo = hstParse1.countTokens();
	                					while(hstParse1.hasMoreTokens()){
	                						boolean componentFound = false;
	                						String temp1 = hstParse1.nextToken();
	                						String matchComp = temp1.substring(0,temp1.lastIndexOf(":"));
	                						if(destinationIPPort.equalsIgnoreCase(temp1) || destinationTemp.equalsIgnoreCase(matchComp)){
	                							// a group with too many servers is linked as a whole
	                							if(tokenNo >= groupCount)
	                								destinationIPPort = sourceIPPort.trim();
	                							componentFound = true;
	                						}
	                						// link the group server from every component of the site
	                						if(componentFound && 
	                								totalComps!=null && 
	                								totalComps.size()>0)	
	                						{
	                							// Each site component gets a link to the
	                							// destination. An existing list is extended only
	                							// when the destination is absent, and when the
	                							// destination is now the group, any plain link to
	                							// the original server is removed. A new list is
	                							// started only outside the MSP model.
	                							for(int nc=0;nc<totalComps.size();nc++)
	                							{
	                								sourceIPPort = ((String)totalComps.get(nc)).trim();
	                								String linkType = ":L";

	                								if(storeFrontSiteCompHash!=null && storeFrontSiteCompHash.containsKey(sourceIPPort))
	                								{
	                									String remCom = (String)storeFrontSiteCompHash.get(sourceIPPort);
	                									boolean flag = isPresent(remCom, destinationIPPort);
	                									if(!flag){
	                										remCom = remCom + "," + destinationIPPort + linkType;
	                										storeFrontSiteCompHash.put(sourceIPPort, remCom);
	                										if(!flag && destinationIPPort.startsWith("DGroup") && isPresent(remCom, grpComp)){
	                											remCom = removeAlreadyExistComp(grpComp, remCom);
	                											storeFrontSiteCompHash.put(sourceIPPort, remCom);
	                										}
	                									}
	                								}else{
	                									String componentStr = destinationIPPort + linkType;
	                									if(!mspModel)
	                										storeFrontSiteCompHash.put(sourceIPPort, componentStr);
	                								}
	                							}
	                						}
	                					}
	                				}
	                			}
	                		}
	                	}
	                	else if(destinationIPPort.startsWith("DGroup:"))
	                		continue;
	                }

						// Sources whose type starts with Network_node get ":N" links; all others
						// get ":L".
						String linkType = ":L";
						if(sourceIPPort.startsWith("Network_node"))
							linkType = ":N";
						
						// Group sources have already been linked through the site components above
						// and add nothing themselves.
						if(sourceIPPort.startsWith("DGroup:")){
							
							continue;
						}
						
	                                         
						// A source that already holds a list gets the destination appended once;
						// isPresent stops duplicates.
						if(storeFrontSiteCompHash!=null && storeFrontSiteCompHash.containsKey(sourceIPPort))
						{
							String remCom = (String)storeFrontSiteCompHash.get(sourceIPPort);
							boolean flag = isPresent(remCom, destinationIPPort);
							if(flag){
								continue;
							}else{
								remCom = remCom + "," + destinationIPPort + linkType;
								storeFrontSiteCompHash.put(sourceIPPort, remCom);
								continue;
							}
						}

						storeFrontSiteCompHash.put(sourceIPPort, destinationIPPort + linkType);
						
					}
					
					// Each collected source is queued only when its list differs from the stored
					// value, compared as an unordered set ignoring case.
					if(storeFrontSiteCompHash!=null && storeFrontSiteCompHash.size()>0)
					{
						Enumeration sFSites = storeFrontSiteCompHash.keys();
						while(sFSites.hasMoreElements())
						{
							String sKey = (String)sFSites.nextElement();
							
							String componets = (String)storeFrontSiteCompHash.get(sKey);
							if(isBothEquals(obj.getValue(topoName,sKey),componets))
								continue;
							
							String[] vals = 
									{
											topoName,sKey,componets	
									};

							setValues.add(vals);
						}
					}	
			}
			
		
			// Final write under the locked instance. Deletions are applied before updates, so a
			// key that setRemoveComFromTopo both removes and resets ends with its new value.
			if(removeValues.size() >0 || setValues.size()>0)
			{
				IniFile objEFB = EgConfigFilesSync.getInstance(iniFileName,true);
				if(removeValues.size() >0)
				{							
					for(int temp=0;temp<removeValues.size();temp++)
					{								
						String[] tempObj = (String[])removeValues.get(temp);
						
						if(tempObj!=null && tempObj.length==2)
							objEFB.deleteValue(tempObj[0],tempObj[1]);
					}
				}	
					
				if(setValues.size()>0)
				{	
					for(int temp=0;temp<setValues.size();temp++)
					{
						String[] tempObj = (String[])setValues.get(temp);
						
						if(tempObj!=null && tempObj.length==3)
							objEFB.setValue(tempObj[0],tempObj[1],tempObj[2]);
					}
				}
					
				objEFB.saveFile(false,true);
				EgConfigFilesSync.releaseInstance(objEFB);
			}        				

		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares two comma lists as sorted multisets ignoring case: "b:L,a:L" and "A:L,B:L" are
	 * equal, but "a,a" and "a" are not. An empty or null first value always counts as different.
	 */
	private boolean isBothEquals(String firstInput,String secondInput)
	{
		if(firstInput==null || firstInput.length()==0)
			return false;
		
		if(secondInput!=null && firstInput.equalsIgnoreCase(secondInput))
			return true;
		
		String F = firstInput.toLowerCase();
		String S = secondInput.toLowerCase();

		String[] fA = F.split(",");
		String[] sA = S.split(",");

		Arrays.sort(fA);
		Arrays.sort(sA);

		return Arrays.equals(fA,sA);
	}	
	
	/**
	 * Links site and storefront entries that point at the same desktop server. It reads the
	 * current topology section and strips the link suffix from each stored target. For every
	 * stored key whose targets include the destination, a site source adds itself to each
	 * storefront key's list, and a storefront source adds each site key to its own list. Every
	 * stored target must contain a colon for the suffix strip.
	 */
	public void getStoreFront_SiteMapping(String sourceIPPort,
			String destinationIPPort, String topoName,
			Hashtable storeFrontSiteCompHash) {
		
		if(sourceIPPort.startsWith("Citrix_XcXenDesktop_Site") || sourceIPPort.startsWith("Citrix_StoreFront_server"))
		 {				
			IniFile obj = new IniFile(iniFileName);
			String compArray[] = obj.getVariables(topoName);
			
			
			Hashtable compArrayHash = new Hashtable();
			if(compArray!=null && compArray.length >0)
			{	
				ArrayList compStoreFrontSiteList = null;
				for(int k=0;k<compArray.length;k++)
				{					
					compStoreFrontSiteList = new ArrayList();
					String tempComp = compArray[k];
					String tempVal = obj.getValue(topoName,tempComp);
					StringTokenizer hstParse = new StringTokenizer(tempVal,",");
					
					while(hstParse.hasMoreTokens())
					{
						String temp = hstParse.nextToken();
						compStoreFrontSiteList.add(temp.substring(0, temp.lastIndexOf(":")));
					}
					
					compArrayHash.put(tempComp,compStoreFrontSiteList);
				}
				
				Set compArraySet = compArrayHash.keySet();
				Iterator compArrayItr = compArraySet.iterator();
				
				while(compArrayItr.hasNext())
				{
					String tempKey = (String)compArrayItr.next();
					ArrayList tempValue = (ArrayList)compArrayHash.get(tempKey);
					if(tempValue==null || !tempValue.contains(destinationIPPort))
						continue;
					
					String linkType = ":L";
					if(sourceIPPort.startsWith("Citrix_XcXenDesktop_Site"))
					{
						// the StoreFront server linked to the same desktop server gets the site
						if(!tempKey.startsWith("Citrix_StoreFront_server"))
							continue;
						
						String componentStr = sourceIPPort;
						if(storeFrontSiteCompHash!=null && storeFrontSiteCompHash.containsKey(tempKey))
						{
							String remCom = (String)storeFrontSiteCompHash.get(tempKey);
							boolean flag = isPresent(remCom, componentStr);
							if(!flag){
								remCom = remCom + "," + componentStr + linkType;
								storeFrontSiteCompHash.put(tempKey, remCom);
							}
						}else{
							storeFrontSiteCompHash.put(tempKey, componentStr+linkType);
						}
					}
					else if(sourceIPPort.startsWith("Citrix_StoreFront_server") && tempKey.startsWith("Citrix_XcXenDesktop_Site"))
					{
						// the StoreFront server gets the site linked to the same desktop server
						String componentStr = tempKey;
						if(storeFrontSiteCompHash!=null && storeFrontSiteCompHash.containsKey(sourceIPPort))
						{
							String remCom = (String)storeFrontSiteCompHash.get(sourceIPPort);
							boolean flag = isPresent(remCom, componentStr);
							if(!flag){
								remCom = remCom + "," + componentStr + linkType;
								storeFrontSiteCompHash.put(sourceIPPort, remCom);
							}
						}else{
							storeFrontSiteCompHash.put(sourceIPPort, componentStr+linkType);
						}
					}
				}					
			}
		 }
	}

	/**
	 * Drops the group component's ":N" and ":L" entries, ignoring case: with "srv", the list
	 * "a:L,srv:L,b:N" becomes "a:L,b:N".
	 */
	private String removeAlreadyExistComp(String grpComp, String compsList){

		StringTokenizer hstParse = new StringTokenizer(compsList,",");
		String temp = "";
		String retVal = "";	
		while(hstParse.hasMoreTokens()){
			temp = hstParse.nextToken();
		   if(!(grpComp+":N").equalsIgnoreCase(temp) && !(grpComp+":L").equalsIgnoreCase(temp)){
			if(retVal.length()==0){
				retVal = temp;
			}else{
				retVal = retVal + "," + temp ;
			}
		   }
		}
		
		return retVal;
	}
		
	/**
	 * Tokens without a link suffix must equal the value exactly, and tokens containing ":N" or
	 * ":L" must equal the value plus one of those suffixes. The test is case sensitive, so
	 * "DB:db01:1521:L" matches "DB:db01:1521" but not "db:db01:1521".
	 */
	private boolean isPresent(String checkString,String attToCheck)
	{
		StringTokenizer hstParse = new StringTokenizer(checkString,",");
		String nick = "";
		boolean flag = false;
		while(hstParse.hasMoreTokens())
		{
			nick = hstParse.nextToken();
			
			if((nick.indexOf(":N") < 0) && (nick.indexOf(":L") < 0)){
				if(attToCheck.equals(nick))
				{
					flag = true;
					break;
				}
			}else if((attToCheck+":N").equals(nick) || (attToCheck+":L").equals(nick)){
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Cuts an entry and its separator out of a comma list, assuming each entry carries a
	 * two-character link suffix. Removing "B:y:2" from "A:x:1:L,B:y:2:L,C:z:3:L" gives
	 * "A:x:1:L,C:z:3:L", and from "A:x:1:L,B:y:2:L" the else branch gives "A:x:1:L". It returns
	 * null when the entry is absent.
	 */
	private String isPresentForRemove(String checkString,String attToCheck)
	{
		int indx =0; 
		int len = 0;
		boolean flag = false;
		String retVal = null;
		if(checkString.toLowerCase().indexOf(attToCheck.toLowerCase())>=0)
			flag = true;
			
		if(flag)
		{
			indx = checkString.indexOf(attToCheck);
			len = attToCheck.length();
			
			if(indx >0)
			{
				if(checkString.length() > indx+len+2)
					retVal = checkString.substring(0,indx)+checkString.substring(indx+len+3);
				else
					retVal = checkString.substring(0,indx-1);
			}
			else if(indx==0)
				retVal = checkString.substring(indx+len+3);
		}
				
		return retVal;
	}

	/**
	 * True only when some comma token equals the value exactly, case sensitive, with no suffix
	 * handling.
	 */
	private boolean isAlreadyExistGroup(String checkString,String attToCheck)
	{
		StringTokenizer hstParse = new StringTokenizer(checkString,",");
		String nick = "";
		boolean flag = false;

		while(hstParse.hasMoreTokens())
		{
		   nick = hstParse.nextToken();

		   if(attToCheck.equals(nick))
		   {
			flag = true;
			break;
		   }
		}
		return flag;
	}
		
	/**
	 * Turns the agent's dependency table into the map that discoverSourceAndDestination walks.
	 * Only keys containing "_DEPENDENCY_COMPONENTS" after their first character are read. Each
	 * list entry is a group link containing "DGroup:", a domain marker containing
	 * "ddcDomainName~", or a plain "first#second=value" link. Endpoints go through getNickName,
	 * and plain ones also through getCitrixFarmPort; special keys are added at the end.
	 */
	public Hashtable updateDependencyDetails(Hashtable discoveredHashtable,Hashtable ipNickHash,EgDiscInfo discoverInfo,ArrayList custNicks,Hashtable mapping)
	{

		Hashtable domainSiteMap = new Hashtable();
		String domainName = "";
		Hashtable groupingDetails = new Hashtable();
		ArrayList duplicatesComps = new ArrayList();

		String iniFileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_discover.ini";
		IniFile ini = new IniFile(iniFileName);
		String secNAme = "Citrix_XP_farm";

		// Lines of the farm section with exactly five comma fields after '=' map their third
		// field, the server, to the fourth, its XML port. "Format:" lines are headers and are
		// skipped.
		String allVars[] = ini.getLinesUnderSubject(secNAme);
		Hashtable farmXMLPorts = new Hashtable();
		if(allVars!=null && allVars.length>0)
		{
			for(int temp=0;temp<allVars.length;temp++)
			{
				String tmpObj = allVars[temp];
				if(tmpObj.startsWith("Format:"))
					continue;

				String strMain = allVars[temp].substring(allVars[temp].indexOf("=")+1);
				StringTokenizer strPrs = new StringTokenizer(strMain,",");

				int countStr = strPrs.countTokens();

				if(countStr==5)
				{
					strPrs.nextToken();
					strPrs.nextToken();

					String compServer = strPrs.nextToken();
					String xmlPort = strPrs.nextToken();
					farmXMLPorts.put(compServer,xmlPort);
				}
			}
		}


		Hashtable newDepVector = new Hashtable();
		try
		{
			if(discoveredHashtable!=null && discoveredHashtable.size()>0)
			{
				Iterator ititerator =  discoveredHashtable.keySet().iterator();
				String entryAbbr = "_DEPENDENCY_COMPONENTS";
				ArrayList depArray = null;
				String firstComp = "";
				String lastComp = "";
				String tempDomainSite = "";
				while(ititerator.hasNext())
				{
					String tmp = (String)ititerator.next();
					if(tmp.indexOf(entryAbbr)>0)
					{
						depArray = (ArrayList)discoveredHashtable.get(tmp);
						for(int i=0;i<depArray.size();i++)
						{
							String depComp = (String)depArray.get(i);
							if(depComp!=null && depComp.length()>0 && depComp.indexOf("DGroup:")>=0)
							{
								// A group entry "first#last=..." records "first#last" with the
								// marker value "Yes" and adds last to the list kept for first;
								// names starting with "DGroup:" are kept without a nick lookup.
								firstComp = depComp.substring(0,depComp.indexOf("="));
								String fCom = firstComp.substring(0,firstComp.indexOf("#"));
								if(!fCom.startsWith("DGroup:"))
									fCom = getNickName(fCom,ipNickHash,discoverInfo,custNicks,mapping);
	
								lastComp = firstComp.substring(firstComp.indexOf("#")+1);
								if(!lastComp.startsWith("DGroup:"))
									lastComp = getNickName(lastComp,ipNickHash,discoverInfo,custNicks,mapping);
								
								newDepVector.put(fCom+"#"+lastComp,"Yes");

								if(fCom.indexOf("DGroup:")<0)
								{
									// Non-group sources are collected once each and later stored
									// as the site's components under the name taken from the
									// domain marker.
									if(fCom!=null && fCom.length()>0 && !duplicatesComps.contains(fCom))
										duplicatesComps.add(fCom);
                                }                               

								if(groupingDetails==null || groupingDetails.size()==0)
								{
									ArrayList tempList = new ArrayList();
									tempList.add(lastComp);
									groupingDetails.put(fCom, tempList);
								}	
								else if(groupingDetails.containsKey(fCom))
								{	
									 ArrayList previousList = (ArrayList)groupingDetails.get(fCom);
									 if(!previousList.contains(lastComp))
									 {	 
										previousList.add(lastComp);
										groupingDetails.put(fCom,previousList);
									 }
								}
								else
								{
									ArrayList tempList = new ArrayList();
									tempList.add(lastComp);
									groupingDetails.put(fCom, tempList);
								}									
							}
							else if(depComp!=null && depComp.length()>0 && depComp.indexOf("ddcDomainName~")>=0)
							{
								tempDomainSite = depComp.trim();
								if(tempDomainSite!=null && tempDomainSite.length()>0 && tempDomainSite.indexOf("~")>0)
								{
									// For "ddcDomainName~corp#SiteA=1", the text between '~' and
									// '=' is "corp#SiteA", and its second hash token, "SiteA", is
									// kept. The last marker seen also becomes the DDCDomainMap
									// value.
									String tmpTmp = tempDomainSite.substring(tempDomainSite.indexOf("~")+1,tempDomainSite.indexOf("=")).trim();
									if(tmpTmp!=null && tmpTmp.indexOf("#")>0)
									{
										StringTokenizer sTmp = new StringTokenizer(tmpTmp,"#");
										if(sTmp.countTokens()>=2)
										{
											sTmp.nextToken();
											domainName = sTmp.nextToken().trim();
										}	
									}	
								}
							}
							else
							{
								int compIndxa = depComp.indexOf("#");
								int comDepIndx = depComp.indexOf("=");
								if(compIndxa>0 && comDepIndx >0)
								{
									String firstCom = depComp.substring(0,compIndxa);
									String secondCom = depComp.substring(compIndxa+1,comDepIndx);
									String latentCom = depComp.substring(comDepIndx+1);

									firstCom = getNickName(firstCom,ipNickHash,discoverInfo,custNicks,mapping);
									secondCom = getNickName(secondCom,ipNickHash,discoverInfo,custNicks,mapping);

									firstCom = getCitrixFarmPort(firstCom,farmXMLPorts);
									secondCom = getCitrixFarmPort(secondCom,farmXMLPorts);

									newDepVector.put(firstCom+"#"+secondCom,latentCom);
								}
							}
						}

						if(domainName!=null && domainName.length()>0)
						{
							if(domainSiteMap.size()==0)
								domainSiteMap.put(domainName,duplicatesComps);
							else if(domainSiteMap.containsKey(domainName))
							{
								ArrayList crntList = (ArrayList)domainSiteMap.get(domainName);
								crntList.addAll(duplicatesComps);
								domainSiteMap.put(domainName,crntList); 
							}
							else
							{
								domainSiteMap.put(domainName,duplicatesComps);
							}								
						}	
					}	
				}

				// The special keys are added only after the loop; discoverSourceAndDestination
				// removes them before treating the remaining keys as links.
				if(groupingDetails!=null && groupingDetails.size()>0)
					newDepVector.put("GroupingDetails",groupingDetails);

				if(tempDomainSite!=null && tempDomainSite.length()>0)
				 	newDepVector.put("DDCDomainMap",tempDomainSite);

				if(domainSiteMap!=null && domainSiteMap.size()>0)
				 	newDepVector.put("DDCXDSiteMap",domainSiteMap);

			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in updateDependecyDetails()...."+e);
			e.printStackTrace();
		}

		return newDepVector;
	}

	/**
	 * Only names of the farm type with at least three parts, whose port part is "zdcPort" and
	 * whose server has a known XML port, are rebuilt. With srv1 mapped to 8080, the result is
	 * "<farm type>:srv1:8080", dropping any fourth or later part. Every other name is returned
	 * unchanged.
	 */
	public String getCitrixFarmPort(String compIPPort,Hashtable farmXMLPorts)
	{
		String retVal = compIPPort;
		StringTokenizer strPrs = new StringTokenizer(compIPPort,":");
		int countStr = strPrs.countTokens();
		String tempStr = "";
		if(countStr >=3)
		{
			tempStr = strPrs.nextToken();
			if(tempStr.equals("Citrix_XP_farm"))
			{
				String compServer = strPrs.nextToken();
				String port = strPrs.nextToken();
				String portProt = "";

				if(port.equals("zdcPort") && farmXMLPorts.containsKey(compServer))
				{
					portProt = (String)farmXMLPorts.get(compServer);
					retVal = tempStr+":"+compServer+":"+portProt;
				}
			}
		}

		return retVal;
	}

	/**
	 * Maps "type:host:port" to the name of a known component of that type at the same address.
	 * Each entry "name=f1,f2,..." with more than four fields offers f2 as its address; outside the
	 * MSP model, f2 is first translated through ipNickHash or mapping, and host names are cut at
	 * the first dot. The first entry whose address equals the host's address wins if it also
	 * passes the nick checks below, and a "#New|" or "#Unmanage|" prefix is stripped. Without a
	 * match, compName is returned unchanged.
	 */
	public String getNickName(String compName,Hashtable ipNickHash,EgDiscInfo discoverInfo,ArrayList custNicks,Hashtable mapping)
	{

		StringBuffer retBuffer = new StringBuffer();

		StringTokenizer st = new StringTokenizer(compName,":");
		int tokenNo = st.countTokens();
		String retStr = null;
		String tmpStr = "";

		boolean mspModel = EgUuidInfo.isMspModel(); 

		if(tokenNo >=3)
		{
			String compTYPE = st.nextToken();
			String compComp = st.nextToken();
			String compPort = st.nextToken();
			ArrayList componentList = discoverInfo.getAllEntries(compTYPE);

			// The host's address from the agent's table; null when the host is not in it.
			String compIP = (String)ipNickHash.get(compComp);

			for(int jk=0;jk<componentList.size();jk++)
			{
				String tempEntry = (String)componentList.get(jk);
				int tempIndx = tempEntry.indexOf("=");
				String nametempEntry = tempEntry.substring(0,tempIndx);
				String valtempEntry = tempEntry.substring(tempIndx+1);

				StringTokenizer stC = new StringTokenizer(valtempEntry,",");
				if(stC.countTokens()>4)
				{
					stC.nextToken();
					tmpStr = stC.nextToken();

					if(!mspModel) {				
						String tmp = (String)ipNickHash.get(tmpStr); 					
									
						if(tmp!=null)
							tmpStr = tmp;		
						else						
							tmpStr = (String)mapping.get(tmpStr);				
					}
						
					if((tmpStr!=null) && !IPV6Helper.validateIPV4(tmpStr) && 
							!IPV6Helper.validateIPV6(tmpStr) && tmpStr.contains(".")) 
					{
						tmpStr = tmpStr.substring(0,tmpStr.indexOf(".")); 
					}

					if(tmpStr==null || tmpStr.equalsIgnoreCase(compIP))
					{		
						if(custNicks.contains(tmpStr))
						{
							if(nametempEntry.startsWith("#New|") || nametempEntry.startsWith("#Unmanage|"))
								nametempEntry = nametempEntry.substring(nametempEntry.indexOf("|")+1);

							retStr = nametempEntry;
							if(true)
								break;
						}
						else if(ipNickHash!=null && ipNickHash.containsKey(compComp))
						{
							// tmpNick is the agent's value for the host, and tmpNick1 is the
							// mapping's value for the host or, failing that, for tmpNick; any of
							// the four checks below accepts the entry.
							String tmpNick = (String)ipNickHash.get(compComp);
							String tmpNick1 = "";
						    if((mapping!=null) && (mapping.containsKey(compComp)))
						    	tmpNick1 = (String)mapping.get(compComp);
						    
						    if((tmpNick1.length()==0) && (mapping.containsKey(tmpNick)))
						    	tmpNick1 = (String)mapping.get(tmpNick);
						    
							if((tmpNick.equalsIgnoreCase(tmpNick1)) || custNicks.contains(tmpNick) || (tmpNick.equalsIgnoreCase(tmpStr)) || (tmpNick1.equalsIgnoreCase(tmpStr)))
							{
								if(nametempEntry.startsWith("#New|") || nametempEntry.startsWith("#Unmanage|"))
									nametempEntry = nametempEntry.substring(nametempEntry.indexOf("|")+1);

								retStr = nametempEntry;
								if(true)
									break;
							}	
						}
					}
				}
			}
		}

		if(retStr!=null)
			return retStr;
		else
			return compName;
	}


	/**
	 * Removes reported hosts from a topology section. Each host is "type,name,nick,port", and its
	 * component may be named by name, by nick or by the address found for the name, giving up to
	 * three "type:x:port" forms. A key equal to one of them is queued for deletion. Any value
	 * containing one is queued to be rewritten without it by isPresentForRemove. Hosts with fewer
	 * than four fields are ignored.
	 */
	public void setRemoveComFromTopo(List removeVector,Hashtable nickIpHash,IniFile obj,String secName,Vector removeValues,Vector setValues)
	{
                String[] allVariables = obj.getLinesUnderSubject(secName);                

                for(int k=0;k<removeVector.size();k++)
                {
                	String remComp = (String)removeVector.get(k);
                	StringTokenizer st1 = new StringTokenizer(remComp,",");
                	int comCount = st1.countTokens();

                	if(comCount >=4) 
                	{                		
                		String compVal=null;
                		String compType=st1.nextToken();
                		String compName=st1.nextToken();
                		String comNick=st1.nextToken();
                		String compPort=st1.nextToken(); 

                		if(allVariables!=null)
                		{
                    		for(int i=0;i<allVariables.length;i++)
                    		{
                    			String tmpl = allVariables[i];
                    			int sepIndx = tmpl.indexOf("=");
                    			String key = tmpl.substring(0,sepIndx);
                    			String val = tmpl.substring(sepIndx+1);
                    			String val1Nick = "";
                    			if((nickIpHash!=null) && (nickIpHash.containsKey(compName)))
        							val1Nick = (String)nickIpHash.get(compName);
                    			
                    			if((val1Nick.length()==0) && (nickIpHash.contains(comNick)))
                    				val1Nick = (String)nickIpHash.get(comNick);
                    				
                    			
                    			if((key!=null) && (isPresent(key,compType+":"+compName+":"+compPort) || isPresent(key,compType+":"+comNick+":"+compPort) || (val1Nick!=null && val1Nick.length()>0 && isPresent(key,compType+":"+val1Nick+":"+compPort))))
                    			{
                                    String[] tempComps = new String[]{secName,key};

                                    removeValues.add(tempComps);
                                }
                    			
                    			if(val!=null)
                    			{                                                                          
                    				String fnlVal = isPresentForRemove(val,compType+":"+compName+":"+compPort);
                    				if(fnlVal==null)                                                                            	
                    					fnlVal = isPresentForRemove(val,compType+":"+comNick+":"+compPort);

                    				if(fnlVal==null && (val1Nick!=null && val1Nick.length()>0))	 
                    				{                                                                                	
                    					fnlVal = isPresentForRemove(val,compType+":"+val1Nick+":"+compPort);                                                                                	
                    				}	

                    				if(fnlVal!=null)
                    				{                                                 
                    					String[] tempComps = new String[]{secName,key,fnlVal};
                                        setValues.add(tempComps);
                    				}
                    			}                                                        
                    		}
                		}
                	}
                }
	}

	/**
	 * Returns ["EXACT_MATCH", entry] for the first entry "type,ip,x,name" whose second field
	 * equals the server IP and whose fourth equals the process name, both ignoring case. Otherwise
	 * it returns an empty list, which the caller treats as no destination.
	 */
	public ArrayList getDestinationCompDetails(String destServerName,String destServerNick,ArrayList discoveredVector)
	{
		ArrayList destinationFoundDetails = new ArrayList();
		int count = 0;
		String componentStr = new String();
		ArrayList deviceAttrVector = new ArrayList();
		
		for(int i=0;i<discoveredVector.size();i++)
		{
			componentStr = (String)discoveredVector.get(i);
			StringTokenizer prseObj = new StringTokenizer(componentStr,",");                           
			count = prseObj.countTokens();

			if(count>=4)
			{
				String deviceType = prseObj.nextToken();
				String deviceIP = prseObj.nextToken();
				String serverIP = prseObj.nextToken();
				String compNick = prseObj.nextToken();

				if(deviceIP!=null && deviceIP.equalsIgnoreCase(destServerName)&& compNick!=null && compNick.equalsIgnoreCase(destServerNick))
				{
					destinationFoundDetails.add("EXACT_MATCH");
					destinationFoundDetails.add(componentStr);

					return destinationFoundDetails;
					
				}
				
			}
		}
		return destinationFoundDetails;
	}

	public ArrayList getSourceComDetails(String destServerIP,String destServerName,String destServerNick,ArrayList discoveredVector,Hashtable mapping)
        {
                ArrayList sourceFoundDetails = new ArrayList();
                int count = 0;
                String componentStr = new String();
                boolean sourceFound = false;

                boolean breakOut = false;
                String sourceNameNick = null;
                String lastDeviceIP = destServerIP;

                if(destServerNick!=null && destServerNick.length()>0){

                    if(mapping.containsKey(destServerNick)){
                        sourceNameNick = (String)mapping.get(destServerNick);
                        breakOut = true;
                    }

                }

                for(int i=0;i<discoveredVector.size();i++)
                {
                    componentStr = (String)discoveredVector.get(i);
                    StringTokenizer prseObj = new StringTokenizer(componentStr,",");
                    count = prseObj.countTokens();
                    String deviceIP = "",deviceNick = "",deviceType = "",deviceHost = "";

                    if(count>=4)
                    {
                        deviceType = prseObj.nextToken();
                        deviceHost = prseObj.nextToken();
                        deviceIP = prseObj.nextToken();
                        deviceNick = prseObj.nextToken();
                        lastDeviceIP = deviceIP;


                        if(breakOut){
                            
                            if(sourceNameNick.equals(deviceType)){
                                if(deviceHost!=null && deviceHost.equalsIgnoreCase(destServerIP) && deviceNick!=null && deviceNick.equalsIgnoreCase(destServerName))
                                {
                                    sourceFound = true;
                                    sourceFoundDetails.add("EXACT_MATCH");
                                    sourceFoundDetails.add(componentStr);
                                    break;
                                }
                            }

                        }else{
                            if(deviceHost!=null && deviceHost.equalsIgnoreCase(destServerIP) && deviceNick!=null && deviceNick.equalsIgnoreCase(destServerName))
                            {
                                sourceFound = true;
                                sourceFoundDetails.add("EXACT_MATCH");
                                sourceFoundDetails.add(componentStr);
                                break;
                            }
                        }
                    }
                }//end for loop...

                if(sourceFound)
                    return sourceFoundDetails;

                // no component matched: the System process is mapped to a Windows server
                if(!sourceFound && destServerNick!=null && destServerNick.length()>0 && destServerNick.equalsIgnoreCase("System"))
                {
                    // Fallback for the "System" type. A synthetic entry is built from the fixed
                    // server type, the IP, the third field of the last parsed entry (or the IP
                    // when none was parsed) and "NULL", so it formats as "type:x:NULL".
                    componentStr = "Windows_server,"+destServerIP+","+lastDeviceIP+",NULL";
                    sourceFoundDetails.add("EXACT_MATCH");
                    sourceFoundDetails.add(componentStr);
                    return sourceFoundDetails;
                }
                return sourceFoundDetails;
        }

        public String formatComponentDetails(String componentStr)
        {
                String retStr = "";
                try
                {
                        if(componentStr!=null)
                        {
                                StringTokenizer prseObj = new StringTokenizer(componentStr,",");
                                int count = prseObj.countTokens();
                                boolean sidFlag = false;
                                if(count==5)
                                        sidFlag = true;

                                String deviceType = prseObj.nextToken();
                                String deviceIP = prseObj.nextToken();
                                String destinationIP = prseObj.nextToken();
				String destinationDevice = prseObj.nextToken();

                                if(sidFlag)
                                {
                                        String sidValue = prseObj.nextToken();
                                        retStr = deviceType+":"+destinationIP+":"+destinationDevice+":"+sidValue;
                                }
                                else if(deviceType.equals("Oracle_server") && count==4)
                                        retStr = deviceType+":"+destinationIP+":"+destinationDevice+":"+"INPUT_SID";
                                else
                                        retStr = deviceType+":"+destinationIP+":"+destinationDevice;
                        }
                }
                catch(Exception e)
                {
                        System.out.println("Exception Occured in TopologyDiscoveryServlet.formatComponentDetails():"+e.toString());
                        e.printStackTrace();
                }

                return retStr;
        }

        /**
         * Merges new links with the Topo_Auto section of the topology config. With no stored
         * lines, the new map is copied as is. Otherwise, each new token not found as a substring
         * of the stored value is appended to it: stored "B:L" and new "C:L,B:L" give "B:L,C:L". A
         * key with nothing new is left out, and a key with no stored value gets the whole new
         * list.
         */
        public Hashtable createAutoTopology(Hashtable compsTopo)
	{
		Hashtable autoTopo = new Hashtable();
		try
		{
			if(compsTopo.size() <=0)
				return autoTopo;

			Enumeration enCompeTopo = compsTopo.keys();
			IniFile confOBJ = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_topology.ini");
			String chkTopo = "Topo_Auto";
			String val = null;
			StringTokenizer hstParse = null;

			String[] values = confOBJ.getLinesUnderSubject(chkTopo);
			if(values==null || values.length==0)
			{
				while(enCompeTopo.hasMoreElements())
				{
					String tmpKey = (String)enCompeTopo.nextElement();
					String tmpVal = (String)compsTopo.get(tmpKey);
					String exsVals = (String)autoTopo.get(tmpKey);

					if(exsVals!=null && exsVals.length()!=0 && exsVals.indexOf(tmpVal)!=-1)
						continue;
					else if(exsVals!=null && exsVals.length()!=0)
						autoTopo.put(tmpKey,exsVals+","+tmpVal);
					else
						autoTopo.put(tmpKey,tmpVal);
				}
			}
			else
			{

				while(enCompeTopo.hasMoreElements())
				{
					String tmpKey = (String)enCompeTopo.nextElement();
					String tmpVal = (String)compsTopo.get(tmpKey);
					String exsVals = confOBJ.getValue(chkTopo,tmpKey);
					val = tmpVal;

					hstParse = new StringTokenizer(val,",");
					int count = hstParse.countTokens();
					int counter = 0;
					while(count > counter)
					{
						String compI = hstParse.nextToken();
						if(exsVals == null || exsVals.length()==0 || exsVals.indexOf(compI)==-1)
						{
							if(exsVals!=null && exsVals.length()!=0)
							{
								exsVals = exsVals+","+compI;
								autoTopo.put(tmpKey,exsVals);
							}
							else
								autoTopo.put(tmpKey,val);
						}
						counter++;
					}
				}
			}
			confOBJ = null;
		}
		catch(Exception exObj)
		{
			System.out.println("Exception Occured in TopologyDiscoveryServlet.createAutoTopology():"+exObj.toString());
			exObj.printStackTrace();
		}

		return autoTopo;
	}//createAutoTopology

	/**
	 * Returns every entry whose second comma field equals the IP ignoring case, in input order. An
	 * entry with a single field throws, which ends the scan and returns what was found so far.
	 */
	public ArrayList getThisIpComponents(String ServerIP,Vector allComps)
	{
		ArrayList retArray = new ArrayList();
		try
		{
			for(int k=0;k<allComps.size();k++)
			{
				String comp = (String)allComps.get(k);
				StringTokenizer prseObj = new StringTokenizer(comp,",");
				String componentIP = "";
				componentIP = prseObj.nextToken();
				componentIP = prseObj.nextToken();
				if(!ServerIP.equalsIgnoreCase(componentIP))
					continue;
				else
					retArray.add(comp);
			}
		}
		catch(Exception exObj)
		{
			System.out.println("Exception in TopologyDiscoveryServlet:getThisIpComponents");
			exObj.printStackTrace();
		}
		return retArray;
	}


	/**
	 * Resolves a nick to the user's service nick. The other agents' entries are first merged into
	 * nickIpHash, changing the caller's map. Every key whose value equals the given text is a
	 * candidate, cut to 32 characters. A candidate found in custNicks returns that entry, and a
	 * case-insensitive match returns the lower-case form. No match gives an empty string, which
	 * callers treat as keeping the original.
	 */
	public String mspNickCheck(String user,
						String destServerIP,
						Hashtable nickIpHash,
						ArrayList custNicks,
						ArrayList listLowerNicks,
						Hashtable unusedNicks)
	{

		String tmpNick = "";

		if(unusedNicks!=null && unusedNicks.size()>0)
			nickIpHash.putAll(unusedNicks);
		ArrayList retNicks = getNicksForIP(destServerIP,nickIpHash);
		if(retNicks!=null && retNicks.size()>0)
		{
			for(int n=0;n<retNicks.size();n++)
			{
				String tempNick = (String)retNicks.get(n);
				if(tempNick!=null)
				{
					if(tempNick.length()>32)
						tempNick = tempNick.substring(0,32);
						
					String lowerCaseNick = tempNick.toLowerCase();
															
					int indx1 = custNicks.indexOf(tempNick);
					boolean isContains1 = indx1>-1;

					int indx2 = listLowerNicks.indexOf(lowerCaseNick);
					boolean isContains2 = indx2>-1;
					
					if(isContains1 && custNicks!=null && custNicks.contains(tempNick))
					{		
						tempNick = custNicks.get(indx1).toString().trim();
						return tempNick;		
					}	
					else if(isContains2 && listLowerNicks!=null && listLowerNicks.contains(lowerCaseNick))
					{	
						tempNick = listLowerNicks.get(indx2).toString().trim();
						return tempNick;
					}	
				}	
			}	
		}
		return tmpNick;
	}

	/**
	 * Returns the keys whose value equals the IP ignoring case. Hashtable enumeration order is
	 * unspecified, so when there are several matches, which one mspNickCheck tries first is not
	 * fixed.
	 */
	private ArrayList getNicksForIP(String IP,Hashtable nickIP)
	{
		ArrayList retArray = new ArrayList();
		if(nickIP!=null)
		{
			Enumeration keys = nickIP.keys();
			String compNick = "";
			String IPStr =  "";
			while(keys.hasMoreElements())
			{
				compNick = (String)keys.nextElement();
				IPStr = (String)nickIP.get(compNick);
				if(IPStr.equalsIgnoreCase(IP))
				   retArray.add(compNick);
			}
		}
		return retArray;
	}

	/**
	 * Index i of the result is the lower-case form of index i of the input, which mspNickCheck
	 * relies on when it reads back by index.
	 */
	private ArrayList getListLower(ArrayList servNicks)
	{
		ArrayList retArray = new ArrayList();
		if(servNicks!=null)
		{
			int len = servNicks.size();
			for(int i=0;i<len;i++)
			{
				String compNick = servNicks.get(i).toString().toLowerCase();
				retArray.add(compNick);
			}
		}	
			return retArray;
	}	

	/**
	 * Returns the part before the first colon of each serv_name for the user. A value without a
	 * colon throws, is logged, and ends the read with what was collected so far. The connection
	 * and the adapter are always released in the finally block.
	 */
	private ArrayList getAllNicksForUser(String usr)
	{
		EgDbAdapterUI db =	EgDbAdapterTypeUI.getObject();
		ArrayList custNicks = new ArrayList();
		try{

			db.setConnection();
			// quotes in the user name are escaped for the SQL literal
			String safeUsr = (usr == null) ? null : usr.replace("'", "''");
			ResultSet rs = db.dbselect("Select serv_name from user_serv where user_id='" + safeUsr + "'");

			if(rs!=null){
				while(rs.next()){
					String tmpNick = rs.getString("serv_name");
					custNicks.add(tmpNick.substring(0, tmpNick.indexOf(":")));
				}
			}
			if(rs != null)
			{
				rs.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			db.release_Connection(false);
			EgDbAdapterTypeUI.releaseObject(db);
		}

		return custNicks;
	}

	/**
	 * Maps each other agent's key from AgentNicks to its address from AgentIPs, with trailing
	 * "#$#" comments removed. The entry whose nick equals the ID, or the ID's part after '=', is
	 * skipped, as are agents without an address. Keys and values are paired by position, and any
	 * exception is ignored, returning the partial map.
	 */
	private Hashtable getUnusedAgentNicks(String UUID)
	{	
		Hashtable agentNicks = new Hashtable();

		if(UUID==null)
			return agentNicks;
		try
		{				
			String ini_file = EgConfigInfo.egMgrConfigDir + "eg_uuid.ini";
			IniFile uuidObj = new IniFile(ini_file);

			final String inisection = "AgentNicks";

			String[] keys = uuidObj.getVariables(inisection);
			Vector values = uuidObj.getAllValues(inisection);

			if(keys!=null && values!=null)
			{
				for(int k=0;k<keys.length;k++)
				{
					String tempNick = (String)values.get(k);
					int commentStart = tempNick.indexOf("#$#");
					if(commentStart>0)
						tempNick = tempNick.substring(0,commentStart);

					String nick = UUID;
					int equalIndx = UUID.indexOf("=");
					
					if(equalIndx>0)
						nick = UUID.substring(equalIndx+1);

					if(!tempNick.equals(nick))										
					{	
						String ipV = uuidObj.getValue("AgentIPs",keys[k]);
						commentStart = (ipV!=null) ? ipV.indexOf("#$#") : -1;

						if(commentStart > 0)
							ipV = ipV.substring(0,commentStart);

						if(ipV!=null && ipV.trim().length()>0)
							agentNicks.put(keys[k],ipV);										
				

					}	
				}	
			}
		}	
		catch(Exception ev){
		}
			return agentNicks;
	}
}
