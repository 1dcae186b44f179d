/*
 * Wraps one agents configuration file, read through IniFile, whose subjects (sections) are agent
 * or target names and whose keys look like test:server:host[:port...], with values of the form
 * first,options,period. Most readers first call checkForUpdate, which compares the file's
 * modification time and size with the last recorded pair and, when they differ, replaces
 * agentFilePtr and targetNames with a fresh copy. The other methods then parse keys and values
 * with string scans such as threeTokenizer and the ':' field splits. Manager instances built with
 * the one-argument constructor share one static IniFile and its stamps, while other instances keep
 * their own copy. Access to agentFilePtr is wrapped in blocks synchronized on syncVector; setters
 * delegate to IniFile, and saveFile, update, setNick and unsetNick call its saveFile.
 */
package com.eg;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * getTestsForTarget(String) and getRealTarget override superclass members, and getAgentsFile,
 * which turns an entity string into the file path, comes from the superclass chain.
 */
public class EgAgentInfo extends EgConfigInfo{

	/**
	 * Cached no-argument constructor of the class loaded by name in isSegmentLimit,
	 * isSegmentLimit2 and checkValidity; it is set together with UserBean under the lock.
	 */
	private Constructor ctor = null;
	/**
	 * Class object loaded reflectively on first use by the limit checks. It is an instance field,
	 * so each EgAgentInfo loads it for itself; null means either not yet tried or the load failed,
	 * and in both cases the next call tries again.
	 */
	private Class UserBean = null;
	/**
	 * The parsed file every reader consults. checkForUpdate, checkForUpdate(boolean), init,
	 * setNick and unsetNick replace it with a new IniFile, so code that needs keys and values to
	 * line up reads both inside one syncVector block.
	 */
	IniFile agentFilePtr = null;
	/**
	 * Path from getAgentsFile for the entity, or the explicit path given to the (String, String)
	 * constructor; every reload rereads this path.
	 */
	private String agentFileName;   
	private File agentFile;   
	/**
	 * Static, so shared by all instances in the JVM. The (String, int), (String, IniFile) and
	 * (String, String) constructors overwrite it, and the one-argument constructor sets it only
	 * while it is still null. getServers, getTestsForTarget(String, boolean) and
	 * getValueForVar(String, String) pass it to helper objects.
	 */
	private static String entity = null;
	/**
	 * Static and starts true. Code only ever sets it to false, so once any instance is built for
	 * an entity other than "manager" (ignoring case), every later instance reads stamps from File
	 * and stops sharing realAgentFilePtr.
	 */
	private static boolean isManager = true;
	/**
	 * Subject names of agentFilePtr, refreshed whenever agentFilePtr is replaced by a reload. Many
	 * lookups return a default or null when it is null or empty, and the index-based getters treat
	 * its positions as target indexes.
	 */
	public  String targetNames[];
	/**
	 * Static IniFile shared by manager instances built with the one-argument constructor.
	 * realLastModifiedTime and realLastSize record the stamps it was read at, so a new instance
	 * reuses it while the stamps still match.
	 */
	private static IniFile realAgentFilePtr = null;
	/**
	 * Modification time and size recorded when agentFilePtr was last read. checkForUpdate reloads
	 * only when either differs, so a change that leaves both equal goes unnoticed.
	 */
	private long lastModifiedTime = 0;
	private long lastSize = 0;
	/**
	 * Lock object for every synchronized block. new String gives each instance its own object, so
	 * the blocks order only calls made through the same instance.
	 */
	private String syncVector = new String ("test");
	
	private static long realLastModifiedTime = 0;
	private static long realLastSize = 0;
	/**
	 * Set only by the (String, int) constructor; it makes each reload also call loadAndParse when
	 * IniFile reports the file as not yet loaded.
	 */
	private boolean loadAll = false;
	/**
	 * Set only by the one-argument constructor. Together with isManager it makes reloads publish
	 * the new IniFile and its stamps to the static fields, so later instances pick them up.
	 */
	private boolean isMainConstructor = false;
	
	/**
	 * Command-line check: builds a manager instance and prints the value stored for a
	 * colon-separated key, whose third field getValueForVar(String) uses to choose the section it
	 * searches first.
	 */
	public static void main(String[] args) {
		EgAgentInfo op = new EgAgentInfo("manager");
		System.out.println(op.getValueForVar("AppVAppsTest:Citrix_XcXenApp_server:apphost01.example:1494"));
	}

	/**
	 * Always overwrites the static entity and reads the file fully: besides the subjects it calls
	 * loadAndParse when needed, and setting loadAll makes every later reload do the same.
	 */
	public  EgAgentInfo(String s, int anInt)
	{
		entity = s;
		if (!s.equalsIgnoreCase("manager"))
				isManager = false;
		
		agentFileName = getAgentsFile(entity);
		agentFile = new File (agentFileName);
		// The stamps are taken before the IniFile is built, so a write landing in between makes
		// the next checkForUpdate see a difference and reload, rather than miss the change.
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		agentFilePtr = new IniFile (agentFileName);
		targetNames = agentFilePtr.getSubjects();    
		loadAll = true;
		if (!agentFilePtr.isFileLoaded())
			agentFilePtr.loadAndParse();
	}
	
	
	/**
	 * Main constructor. For a manager entity it reuses the static realAgentFilePtr and rereads the
	 * file only when its stamps differ from those stored with the shared copy; for any other
	 * entity it reads a private copy.
	 */
	public  EgAgentInfo(String s)
	{
		agentFileName = getAgentsFile(s);
		agentFile = new File (agentFileName);
		isMainConstructor = true;
		// Only an instance that finds entity still null sets it and decides isManager; otherwise
		// the entity and manager status set earlier stand, even if s is a different string.
		if (entity == null)
		synchronized (syncVector)
		{
			if (entity == null)
			{
				entity = s;
				if (!s.equalsIgnoreCase("manager"))
						isManager = false;
				// The pointer read here is built before the static stamps are recorded, and those
				// are still 0 at this point, so the stamp check below normally rereads the file
				// and records the pair.
				if (isManager)
					realAgentFilePtr = new IniFile (agentFileName);
			}

		}
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		
		if (isManager) {
			// Unlocked comparison against the static stamps, repeated under the lock with fresh
			// stamps so that only one thread using this instance rereads the file.
			if (lastModifiedTime != realLastModifiedTime  || lastSize != realLastSize) 
			{
				synchronized (syncVector)
				{
					lastModifiedTime = lastModified();
					lastSize = lastSize();                    
					if (lastModifiedTime != realLastModifiedTime  || lastSize != realLastSize)                                    
					{
						realAgentFilePtr = new IniFile (agentFileName);
						realLastModifiedTime = lastModifiedTime;
						realLastSize = lastSize;
					}
				}
			}
			// Manager instances read the same shared IniFile object, so changes made through one
			// are seen by the others until a reload replaces it.
			agentFilePtr = realAgentFilePtr;
		}
		else{
		
			agentFilePtr = new IniFile (agentFileName);
		}

		targetNames = agentFilePtr.getSubjects();    
	}

	/**
	 * Wraps an IniFile the caller has already read. The stamps are taken from the file afterwards,
	 * so if it changed after the caller read it, the first checkForUpdate reloads.
	 */
	public  EgAgentInfo(String ss, IniFile fPtr)
	{
		entity = ss;
		if (!ss.equalsIgnoreCase("manager"))
				isManager = false;
		agentFilePtr = fPtr;
		
		agentFileName = getAgentsFile(ss);
		targetNames = fPtr.getSubjects();    
		
		agentFile = new File (agentFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
	}

	/**
	 * Reads an explicit path instead of getAgentsFile(ss) and passes true as the second IniFile
	 * argument, the same flag setNick and unsetNick use for their editing copy.
	 */
	public  EgAgentInfo(String ss, String fileName)
	{
		entity = ss;
		if (!ss.equalsIgnoreCase("manager"))
				isManager = false;
		
		agentFileName = fileName;
		agentFile = new File (agentFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		agentFilePtr = new IniFile (fileName, true);
		targetNames = agentFilePtr.getSubjects();    
	}
	

	/**
	 * Unlike the other constructors it leaves entity untouched and can only clear isManager;
	 * onlyOneCall is forwarded to IniFile as its second argument.
	 */
	public  EgAgentInfo(String ss, boolean onlyOneCall)
	{
		agentFileName = getAgentsFile(ss);
		if (!ss.equalsIgnoreCase("manager"))
				isManager = false;
		
		agentFile = new File (agentFileName);
		lastModifiedTime = lastModified();
		lastSize = lastSize();
		agentFilePtr = new IniFile (agentFileName, onlyOneCall);
		targetNames = agentFilePtr.getSubjects();
	}

	/**
	 * Lists the distinct test names (key prefixes before the first ':') across all targets through
	 * getAllTestsFor, which checks for changes first. Returns an empty list, never null, when
	 * there are no targets or tests, and the order follows a HashSet, not the file.
	 */
	public  ArrayList getCurrentTests()
	{
		ArrayList mtrs = new ArrayList ();
		if ((targetNames == null) || (targetNames.length == 0))
			return mtrs;
		String[] tests = getAllTestsFor(targetNames);
		if ((tests == null) || (tests.length == 0))
			return mtrs;
		for (String m: tests)
		{
			mtrs.add(m);
		}
		return mtrs;
	}

	/**
	 * Same as getCurrentTests, but drops each name that EgInstallInfo.isConfigTest accepts.
	 */
	public  ArrayList getCurrentPerformanceTests()
	{
		ArrayList mtrs = new ArrayList ();
		if ((targetNames == null) || (targetNames.length == 0))
			return mtrs;
		String[] tests = getAllTestsFor(targetNames);
		if ((tests == null) || (tests.length == 0))
			return mtrs;
		for (String m: tests)
		{
			if (!EgInstallInfo.isConfigTest(m))
				mtrs.add(m);
		}
		return mtrs;
				
		
	}
	public void release () {
	}

	/**
	 * Non-manager instances read the time straight from the file; manager instances ask
	 * IniFile.getLastModified for the same path. The result feeds the comparisons in the
	 * constructors and in checkForUpdate.
	 */
	public long lastModified() {
		if (!isManager)
			return agentFile.lastModified();
		else
			return IniFile.getLastModified(agentFileName);
	}
	
	/**
	 * Size counterpart of lastModified, with the same split between File.length for non-managers
	 * and IniFile.getLastSize for managers.
	 */
	public long lastSize() {
		if (!isManager)
			return agentFile.length();
		else
			return IniFile.getLastSize(agentFileName);
	}

	/**
	 * Reloads agentFilePtr and targetNames when the file's time or size differs from the recorded
	 * pair, returning true in that case; false means the in-memory copy is kept. Most public
	 * readers call it first, so each such call costs two stamp reads.
	 */
	public boolean checkForUpdate() {
		long currentSize = lastSize();
		long currentLastModifiedTime = lastModified();
		if ((currentLastModifiedTime == lastModifiedTime) && (currentSize == lastSize) )
			return false;
		// The unlocked test is repeated below under the lock, so two threads using the same
		// instance do not both reread the file.
		synchronized (syncVector)
		{
			// Recovery case: if the last read found no subjects but the file now has content, it
			// reloads at once without the second stamp comparison. This path neither calls
			// loadAndParse nor publishes to the static shared pointer.
			if (((targetNames == null) || (targetNames.length == 0)) && (new File (agentFileName).length() > 0))
			{
				lastModifiedTime = lastModified();
				lastSize = lastSize();
				agentFilePtr = new IniFile (agentFileName);
				targetNames = agentFilePtr.getSubjects();
				return true;
			}
			
			
			currentSize = lastSize();
			currentLastModifiedTime = lastModified();
			if ((currentLastModifiedTime == lastModifiedTime) && (currentSize == lastSize) )
				return false;

			// Records the stamps read just before the reload, so a write made while reading still
			// shows up as a change next time.
			lastModifiedTime = currentLastModifiedTime;
			lastSize = currentSize;
 
			agentFilePtr = new IniFile (agentFileName);
			targetNames = agentFilePtr.getSubjects();
			if (loadAll && !agentFilePtr.isFileLoaded())
				agentFilePtr.loadAndParse();
			// Only managers built by the one-argument constructor publish the fresh copy and
			// stamps, which lets later instances built the same way reuse the file without
			// rereading it.
			if (isMainConstructor && isManager)
			{
				realAgentFilePtr = agentFilePtr;
				realLastModifiedTime = lastModifiedTime;
				realLastSize = lastSize;
			}
				
		}
		return true;
	}

	/**
	 * Forces a reload regardless of stamps after sleeping for a random 0 to 999 milliseconds. An
	 * interrupted sleep is swallowed and the reload still happens; the method always returns true.
	 */
	public boolean checkForUpdate (boolean immediate) {
		
		
		// Math.random() * 1000 lies in [0, 1000) and the cast drops the fraction, so for example
		// 0.4567 gives a 456 ms pause.
		long sleepTime = (long) (Math.random() * 1000);
		try{
			Thread.sleep(sleepTime);
		} catch (Exception e) {}
		
		synchronized (syncVector)
		{
		lastModifiedTime = lastModified();
		lastSize = lastSize();

		agentFilePtr = new IniFile (agentFileName);
		targetNames = agentFilePtr.getSubjects();
		if (loadAll && !agentFilePtr.isFileLoaded())
			agentFilePtr.loadAndParse();
		if (isMainConstructor && isManager)
		{
			realAgentFilePtr = agentFilePtr;
			realLastModifiedTime = lastModifiedTime;
			realLastSize = lastSize;
		}
				
		}
		return true;
	}

	/**
	 * Finds the entry under section agent whose key starts with test: and ends with the host, port
	 * and tool suffix, and returns the integer after the value's last comma. 300 is returned when
	 * there are no targets or entries, when no key matches, or when the number does not parse.
	 */
	public int getMeasurePeriod(String test, String host, String port, String tool, String agent) {
		checkForUpdate();
		if ((targetNames == null) || (targetNames.length == 0))
			return 300;

		String vtcVar[];
		String vtcVal;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			vtcVar = agentFilePtr.getVariables(agent);    
			vtcV = agentFilePtr.getAllValues(agent);
		}

		if ((vtcVar == null ) || (vtcVar.length == 0) || (vtcV == null))
			return 300;

		String testString = test+":";
		String reportToolString = "";
		// Only a '+' after the first character yields a tool prefix: tool "web+x" gives "web",
		// while "+x" and "web" give none.
		int index = tool.indexOf('+');
		if (index > 0)
			reportToolString = tool.substring(0, index);
		
		String targetHostString = "";
		String hostPortString;
		// The literal string "NULL" as port means the key ends with the host alone. For example,
		// host h, port 80 and tool web+x give the suffix ":h:80:web", while port NULL gives ":h".
		if (port.equals("NULL"))
			hostPortString = ":"+host;
		else {
			hostPortString = ":"+host+":"+port;
			if (reportToolString.length() > 0)
				hostPortString += ":"+reportToolString;
		}


		// vtcVar and vtcV are read by the same index, so the value of key i is vtcV.get(i); the
		// first matching key wins.
		for (int i=0; i<vtcVar.length; i++)
		{
			if (vtcVar[i].startsWith(testString) && vtcVar[i].endsWith(hostPortString))
			{
				vtcVal = null;
				try{
					vtcVal = (String) vtcV.get(i);
				} catch (Exception e) { continue; }
				
				// Skips every comma-separated field but the last. Value "a, -host h, 600" has
				// three tokens, so two are skipped and " 600" is trimmed and parsed to 600; a
				// value without commas is taken whole.
				StringTokenizer stk = new StringTokenizer (vtcVal, ",");
				int n1 = stk.countTokens();
				for (int m=0; m<n1-1; m++)                   
					stk.nextToken();
				
				targetHostString = stk.nextToken().trim();
				int mPeriod = 300;
				try {
					mPeriod = Integer.parseInt(targetHostString);
				} catch (Exception e) {}
				return mPeriod;
			}
		}
		return 300;
	}


	/**
	 * Same lookup as the five-argument overload, but it checks the file for changes only when
	 * realTime is true; with false it answers from the copy already in memory.
	 */
	public int getMeasurePeriod(String test, String host, String port, String tool, String agent, boolean realTime) {
		if (realTime)
			checkForUpdate();
		if ((targetNames == null) || (targetNames.length == 0))
			return 300;

		String vtcVar[];
		String vtcVal;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			vtcVar = agentFilePtr.getVariables(agent);    
			vtcV = agentFilePtr.getAllValues(agent);
		}

		if ((vtcVar == null ) || (vtcVar.length == 0) || (vtcV == null))
			return 300;

		String testString = test+":";
		String reportToolString = "";
		int index = tool.indexOf('+');
		if (index > 0)
			reportToolString = tool.substring(0, index);
		
		String targetHostString = "";
		String hostPortString;
		if (port.equals("NULL"))
			hostPortString = ":"+host;
		else {
			hostPortString = ":"+host+":"+port;
			if (reportToolString.length() > 0)
				hostPortString += ":"+reportToolString;
		}


		for (int i=0; i<vtcVar.length; i++)
		{
			if (vtcVar[i].startsWith(testString) && vtcVar[i].endsWith(hostPortString))
			{
				vtcVal = null;
				try{
					vtcVal = (String) vtcV.get(i);
				} catch (Exception e) { continue; }
				
				StringTokenizer stk = new StringTokenizer (vtcVal, ",");
				int n1 = stk.countTokens();
				for (int m=0; m<n1-1; m++)                   
					stk.nextToken();
				
				targetHostString = stk.nextToken().trim();
				int mPeriod = 300;
				try {
					mPeriod = Integer.parseInt(targetHostString);
				} catch (Exception e) {}
				return mPeriod;
			}
		}
		return 300;
	}
	
	/**
	 * Maps each requested name to at most one configured name, trying in order: a case-insensitive
	 * match in targetNames; then, when auto IP-name checking is on, a name from the discovery
	 * IP-to-nick map; then an external agent and then a remote agent registered for that host.
	 * Returns a new list, empty rather than null.
	 */
	public ArrayList getValidAgentsFromList(ArrayList agentList)
	{
		this.checkForUpdate();
		if (agentList == null)
			return new ArrayList ();
		
		if (agentList.size() == 0)
			return new ArrayList();
		
		if (targetNames == null)
			return new ArrayList ();
		
		if (targetNames.length == 0)
			return new ArrayList ();

		// These helper objects are always read for the "manager" entity, whatever entity this
		// instance was built with.
		EgServicesInfo services = new EgServicesInfo ("manager");
		EgExternalInfo external = new EgExternalInfo ("manager");
		boolean autodetect = services.autoIpNameCheck();
		Hashtable nickMap = null;
		Hashtable externalAgentMap = null;
		Hashtable remoteAgentMap = null;
		
		// Groups external and remote agent names by the address EgExternalInfo gives for each, so
		// a requested host can be mapped to the agents that serve it.
		if (autodetect) {
			externalAgentMap = new Hashtable ();
			remoteAgentMap = new Hashtable();
			String[] extA = external.getAllExternalAgents();
			for (int m=0; m<extA.length; m++)	{
				String agN = extA[m];
				String hostN = external.getIpForAgent(agN);
				ArrayList extAgN = (ArrayList) externalAgentMap.get(hostN);
					if (extAgN == null)	{
						extAgN = new ArrayList();
						extAgN.add(agN);
						externalAgentMap.put (hostN, extAgN);
					}
					else	{
						extAgN.add(agN);
						externalAgentMap.put (hostN, extAgN);
					}
			}
			
			extA = external.getAllRemoteAgents();
			for (int m=0; m<extA.length; m++)	{
				String agN = extA[m];
				String hostN = external.getIpForRemoteAgent(agN);
				ArrayList extAgN = (ArrayList) remoteAgentMap.get(hostN);
					if (extAgN == null)	{
						extAgN = new ArrayList();
						extAgN.add(agN);
						remoteAgentMap.put (hostN, extAgN);
					}
					else	{
						extAgN.add(agN);
						remoteAgentMap.put (hostN, extAgN);
					}
			}
			EgDiscInfo discInfo = new EgDiscInfo ("manager");
			nickMap = discInfo.getIpNickMap(); 
		}
				
		ArrayList validAgents = new ArrayList();    
		String target = null;
		String targetHost = null;
		int index = 0;
		for (int i=0; i< agentList.size(); i++) {
			target = (String) agentList.get(i);
			boolean found = false;
			int len = targetNames.length;
			for (int n=0; n<len; n++)  {
				if (targetNames[n].equalsIgnoreCase(target))  {
					// The caller's spelling is added, not the configured one, so "HOST1" matching
					// target "host1" adds "HOST1".
					if (!validAgents.contains(target))
						validAgents.add(target); 
					found = true;
					break;
				}
			}
			
			if (found) continue;

			if (autodetect && (nickMap != null)) {
				targetHost = getHostName(target, nickMap);
				if ((targetHost == null) || (targetHost.length() == 0)) {
					continue;
				}
				// getHostName may return several names joined by ':'. The first of them that is
				// itself a target is added and ends the search for this entry.
				StringTokenizer hst = new StringTokenizer (targetHost, ":");
				int num = hst.countTokens();
				for (int n=0; n<num; n++) {
					targetHost = hst.nextToken();
					len = targetNames.length;
					for (int m=0; m<len; m++)  {
						if (targetNames[m].equalsIgnoreCase(targetHost))  {
							if (!validAgents.contains(targetHost))
								validAgents.add(targetHost); 
							found = true;
							break;
						}
					}
					if (found) break;
				}
				if (found) continue;				
			}
			// Falls back to the first external agent for this host that is not already in the
			// result (compared ignoring case); remote agents are tried the same way only when no
			// external agent was added.
			if (autodetect && !found) {
					ArrayList extH = (ArrayList) externalAgentMap.get(target);
					if ((extH != null) && (extH.size() > 0)) {
						for (int h=0; h < extH.size(); h++) {
							targetHost = (String) extH.get(h);
							boolean present = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (targetHost.equalsIgnoreCase(vA)) {
									present = true;
									break;
								}
							}
							if(!present) {
								validAgents.add (extH.get(h));
								found = true;
								break;
							}               
						}
					}
					if (found) continue;

					ArrayList remH = (ArrayList) remoteAgentMap.get(target);
					if ((remH != null) && (remH.size() > 0)) {
						for (int h=0; h < remH.size(); h++) {
							targetHost = (String) remH.get(h);
							boolean present = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (targetHost.equalsIgnoreCase(vA)) {
									present = true;
									break;
								}
							}
							if(!present) {
								validAgents.add (remH.get(h));
								break;
							}                
						}
					}
			}
		}
		return validAgents;
	}
	
	
	/**
	 * Splits aux into hosts and collects every configured target, nick, external agent and remote
	 * agent that any of them maps to, skipping duplicates that differ only in case. Returns null,
	 * not an empty list, when aux is null or there are no targets.
	 */
	public ArrayList getValidAgents(String aux)
	{
		this.checkForUpdate();
		if (aux == null)
			return null;

		if (targetNames == null)
			return null;

		if (targetNames.length == 0)
			return null;

		EgServicesInfo services = new EgServicesInfo ("manager");
		EgExternalInfo external = new EgExternalInfo ("manager");
		boolean autodetect = services.autoIpNameCheck();
		Hashtable nickMap = null;
		Hashtable externalAgentMap = null;
		Hashtable remoteAgentMap = null;
		String targetHost = null;

		if (autodetect) {
			externalAgentMap = new Hashtable ();
			remoteAgentMap = new Hashtable();
			String[] extA = external.getAllExternalAgents();
			for (int m=0; m<extA.length; m++)	{
				String agN = extA[m];
				String hostN = external.getIpForAgent(agN);
				ArrayList extAgN = (ArrayList) externalAgentMap.get(hostN);
					if (extAgN == null)	{
						extAgN = new ArrayList();
						extAgN.add(agN);
						externalAgentMap.put (hostN, extAgN);
					}
					else	{
						extAgN.add(agN);
						externalAgentMap.put (hostN, extAgN);
					}
			}

			extA = external.getAllRemoteAgents();
			for (int m=0; m<extA.length; m++)	{
				String agN = extA[m];
				String hostN = external.getIpForRemoteAgent(agN);
				ArrayList extAgN = (ArrayList) remoteAgentMap.get(hostN);
					if (extAgN == null)	{
						extAgN = new ArrayList();
						extAgN.add(agN);
						remoteAgentMap.put (hostN, extAgN);
					}
					else	{
						extAgN.add(agN);
						remoteAgentMap.put (hostN, extAgN);
					}
			}
			EgDiscInfo discInfo = new EgDiscInfo ("manager");
			nickMap = discInfo.getIpNickMap(); 
		}

		// A string containing EgInstallInfo.ipV6Identifier loses as many leading characters as the
		// identifier has and is split on ipV6Sep; any other string is split on
		// EgInstallInfo.ipSep.
		String vIdentifier = EgInstallInfo.ipV6Identifier;
		String ipSep = ":";
		if(aux.indexOf(vIdentifier)>=0) {
			ipSep = EgInstallInfo.ipV6Sep;
			aux = aux.substring(vIdentifier.length());
		}
		else {
			ipSep = EgInstallInfo.ipSep;
		}
		StringTokenizer st = new StringTokenizer (aux, ipSep);
		ArrayList validAgents = new ArrayList();    
		String target = null;
		while (st.hasMoreTokens()) {
			target = st.nextToken().trim();
			boolean found = false;
			int len = targetNames.length;
			for (int i=0; i<len; i++)  {
				if (targetNames[i].equalsIgnoreCase(target))  {
					if (!validAgents.contains(target))
						validAgents.add(target); 
					found = true;
					break;
				}
			}

			// Unlike getValidAgentsFromList, a direct match does not end the work for this host,
			// so nick matches are added too. When the nick lookup yields nothing, continue also
			// skips the external and remote steps below for this host.
			if (autodetect && (nickMap != null)) {
				targetHost = getHostName(target, nickMap);
				if ((targetHost == null) || (targetHost.length() == 0)) {
					continue;
				}
				StringTokenizer hst = new StringTokenizer (targetHost, ":");
				int num = hst.countTokens();
				for (int i=0; i<num; i++) {
					targetHost = hst.nextToken();
					len = targetNames.length;
					for (int m=0; m<len; m++)  {
						if (targetNames[m].equalsIgnoreCase(targetHost))  {
							if (!validAgents.contains(targetHost))
								validAgents.add(targetHost); 
							found = true;
							break;
						}
					}
				}
			}
			// Every external agent and then every remote agent registered for the host is added,
			// unless an entry equal to it ignoring case is already present.
			if (autodetect) {
					ArrayList extH = (ArrayList) externalAgentMap.get(target);
					if ((extH != null) && (extH.size() > 0)) {
						for (int h=0; h < extH.size(); h++) {
							targetHost = (String) extH.get(h);
							found = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (targetHost.equalsIgnoreCase(vA)) {
									found = true;
									break;
								}
							}
							if(!found)
								validAgents.add (extH.get(h));
						}
					}
					ArrayList remH = (ArrayList) remoteAgentMap.get(target);
					if ((remH != null) && (remH.size() > 0)) {
						for (int h=0; h < remH.size(); h++) {
							targetHost = (String) remH.get(h);
							found = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (targetHost.equalsIgnoreCase(vA)) {
									found = true;
									break;
								}
							}
							if(!found)
								validAgents.add (remH.get(h));
						}
					}
			}
		}
		return validAgents;
	}
	
	
	/**
	 * Like getValidAgents(String), but it always splits on ':' and, when includeInternal and auto
	 * IP-name checking are both on, also adds the internal agent that EgExternalInfo maps the host
	 * to.
	 */
	public ArrayList getValidAgents(String aux, boolean includeInternal)
	{
		checkForUpdate();
		if (aux == null)
			return null;
		
		if (targetNames == null)
			return null;
		
		if (targetNames.length == 0)
			return null;
		
		EgServicesInfo services = new EgServicesInfo ("manager");
		EgExternalInfo external = new EgExternalInfo ("manager");
		boolean autodetect = services.autoIpNameCheck();
		Hashtable nickMap = null;
		Hashtable externalAgentMap = null;
		Hashtable remoteAgentMap = null;
		String targetHost = null;

		// Starts empty, so the internal step below adds nothing when the map is never fetched.
		Hashtable internalAgentMap = new Hashtable ();
		if (autodetect) {
			externalAgentMap = new Hashtable ();
			remoteAgentMap = new Hashtable();
			String[] extA = external.getAllExternalAgents();
			for (int m=0; m<extA.length; m++)	{
				String agN = extA[m];
				String hostN = external.getIpForAgent(agN);
				ArrayList extAgN = (ArrayList) externalAgentMap.get(hostN);
					if (extAgN == null)	{
						extAgN = new ArrayList();
						extAgN.add(agN);
						externalAgentMap.put (hostN, extAgN);
					}
					else	{
						extAgN.add(agN);
						externalAgentMap.put (hostN, extAgN);
					}
			}
			
			extA = external.getAllRemoteAgents();
			for (int m=0; m<extA.length; m++)	{
				String agN = extA[m];
				String hostN = external.getIpForRemoteAgent(agN);
				ArrayList extAgN = (ArrayList) remoteAgentMap.get(hostN);
					if (extAgN == null)	{
						extAgN = new ArrayList();
						extAgN.add(agN);
						remoteAgentMap.put (hostN, extAgN);
					}
					else	{
						extAgN.add(agN);
						remoteAgentMap.put (hostN, extAgN);
					}
			}
			if (includeInternal) {
				internalAgentMap = external.getInternalAgentMap();
			}
			EgDiscInfo discInfo = new EgDiscInfo ("manager");
			nickMap = discInfo.getIpNickMap(); 
		}
		
		StringTokenizer st = new StringTokenizer (aux, ":");
		ArrayList validAgents = new ArrayList();    
		String target = null;
		while (st.hasMoreTokens()) {
			target = st.nextToken().trim();
			boolean found = false;
			int len = targetNames.length;
			for (int i=0; i<len; i++)  {
				if (targetNames[i].equalsIgnoreCase(target))  {
					if (!validAgents.contains(target))
						validAgents.add(target); 
					found = true;
					break;
				}
			}

			
			if (autodetect && (nickMap != null)) {
				targetHost = getHostName(target, nickMap);
				if ((targetHost == null) || (targetHost.length() == 0)) {
					continue;
				}
				StringTokenizer hst = new StringTokenizer (targetHost, ":");
				int num = hst.countTokens();
				for (int i=0; i<num; i++) {
					targetHost = hst.nextToken();
					len = targetNames.length;
					for (int m=0; m<len; m++)  {
						if (targetNames[m].equalsIgnoreCase(targetHost))  {
							if (!validAgents.contains(targetHost))
								validAgents.add(targetHost); 
							found = true;
							break;
						}
					}
				}
			}
			if (autodetect) {
					ArrayList extH = (ArrayList) externalAgentMap.get(target);
					if ((extH != null) && (extH.size() > 0)) {
						for (int h=0; h < extH.size(); h++) {
							targetHost = (String) extH.get(h);
							found = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (targetHost.equalsIgnoreCase(vA)) {
									found = true;
									break;
								}
							}
							if(!found)
								validAgents.add (extH.get(h));
						}
					}
					ArrayList remH = (ArrayList) remoteAgentMap.get(target);
					if ((remH != null) && (remH.size() > 0)) {
						for (int h=0; h < remH.size(); h++) {
							targetHost = (String) remH.get(h);
							found = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (targetHost.equalsIgnoreCase(vA)) {
									found = true;
									break;
								}
							}
							if(!found)
								validAgents.add (remH.get(h));
						}
					}

					if (includeInternal && ((internalAgentMap != null) && (internalAgentMap.size() > 0))) {
						String ih = (String) internalAgentMap.get(target);
						if ((ih != null) && (ih.trim().length() > 0)) {
							ih = ih.trim();
							found = false;
							for (int r=0; r<validAgents.size(); r++) {
								String vA = (String) validAgents.get(r);
								if (ih.equalsIgnoreCase(vA)) {
									found = true;
									break;
								}
							}
							if(!found)
								validAgents.add (ih);
						}
					}
			}
		}
		return validAgents;
	}

	/**
	 * Deletes every subject from index n to the end of targetNames, then saves; with five targets
	 * and n = 3, targets 3 and 4 go. An n outside 0..length-1 deletes nothing but still saves, and
	 * targetNames keeps the old names until the next reload.
	 */
	public void update (int n) {
		synchronized (syncVector)
		{
			if ((n >= 0) && (targetNames.length > n)) {
				for (int i=n; i<targetNames.length; i++) 
					agentFilePtr.deleteSubject (targetNames[i]);
			}

			agentFilePtr.saveFile();
		}
	}
	
	/**
	 * Reports whether num equals the combined size of the lists returned by getPremiumAgents and
	 * getCurrentBasicAgents on a new instance of the class loaded by name, with a null list
	 * counting as size 0. Negative num gives false and zero gives true; a class that cannot be
	 * loaded or any reflective failure also gives true.
	 */
	public boolean isSegmentLimit(int num)	{
		if (num < 0) 
			return false;

		if (num == 0) 
			return true;

		// Double-checked lazy load: the class and its no-argument constructor are looked up once,
		// and on failure UserBean is reset to null so a later call tries again.
		if (UserBean == null) {
			synchronized (syncVector) {
				if (UserBean == null) {
					try {
						UserBean = Class.forName("zenrero.UserBean");
						Class[] paramTypes = new Class[] {};
						ctor=UserBean.getConstructor(paramTypes);
					}
					catch (Exception e){
						UserBean = null;
						e.printStackTrace();
					}
				}
			}
		}
		if (UserBean == null) {
			return true;
		}

		try{
			Object[] paramValues = new Object[] {};
			Class[] paramTypes = new Class[] {};
			Object obj = ctor.newInstance(paramValues);
			Method m;
			Object[] setValues = new Object[] {};
			m = UserBean.getMethod("getPremiumAgents", paramTypes);
			ArrayList pAgList = (ArrayList) m.invoke(obj, setValues);

			m = UserBean.getMethod("getCurrentBasicAgents", paramTypes);
			ArrayList bAgList = (ArrayList) m.invoke(obj, setValues);

			int pNum = 0;
			int bNum = 0;

			if (pAgList != null) {
				pNum = pAgList.size();
			}

			if (bAgList != null) {
				bNum = bAgList.size();
			}

			// For example, lists of sizes 3 and 2 sum to 5, so num 5 returns true and num 4
			// returns false.
			if (pNum + bNum != num)
				return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			return true;
		}

		return true;
	}

	/**
	 * Same rules as isSegmentLimit, but it sums the Integer results of getPremiumMonitorsCount and
	 * getBasicMonitorsCount. A null Integer raises an exception, which the catch turns into true.
	 */
	public boolean isSegmentLimit2(int num)	{
		if (num < 0)
			return false;

		if (num == 0)
			return true;

		if (UserBean == null) {
			synchronized (syncVector) {
				if (UserBean == null) {
					try {
						UserBean = Class.forName("zenrero.UserBean");
						Class[] paramTypes = new Class[] {};
						ctor=UserBean.getConstructor(paramTypes);
					}
					catch (Exception e){
						UserBean = null;
						e.printStackTrace();
					}
				}
			}
		}
		if (UserBean == null) {
			return true;
		}

		try{
			Object[] paramValues = new Object[] {};
			Class[] paramTypes = new Class[] {};
			Object obj = ctor.newInstance(paramValues);
			Method m;
			Object[] setValues = new Object[] {};

			m = UserBean.getMethod("getPremiumMonitorsCount", paramTypes);
			Integer pNum = (Integer) m.invoke(obj, setValues);

			m = UserBean.getMethod("getBasicMonitorsCount", paramTypes);
			Integer bNum = (Integer) m.invoke(obj, setValues);

			if (pNum.intValue() + bNum.intValue() != num)
				return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			return true;
		}

		return true;
	}
		
	/**
	 * Returns true when the combined list sizes stay within limit: for limit 4, sizes 3 and 1
	 * pass, while 3 and 2 fail. Negative limit passes without loading anything; a class that
	 * cannot be loaded or any reflective failure returns false, the opposite default from
	 * isSegmentLimit.
	 */
	public boolean checkValidity(int limit)	{
		if (limit < 0) 
			return true;

		if (UserBean == null) {
			synchronized (syncVector) {
				if (UserBean == null) {
					try {
						UserBean = Class.forName("zenrero.UserBean");
						Class[] paramTypes = new Class[] {};
						ctor=UserBean.getConstructor(paramTypes);
					}
					catch (Exception e){
						UserBean = null;
						e.printStackTrace();
					}
				}
			}
		}
		if (UserBean == null) {
			return false;
		}

		try{
			Object[] paramValues = new Object[] {};
			Class[] paramTypes = new Class[] {};
			Object obj = ctor.newInstance(paramValues);
			Method m;
			Object[] setValues = new Object[] {};
			m = UserBean.getMethod("getPremiumAgents", paramTypes);
			ArrayList pAgList = (ArrayList) m.invoke(obj, setValues);

			m = UserBean.getMethod("getCurrentBasicAgents", paramTypes);
			ArrayList bAgList = (ArrayList) m.invoke(obj, setValues);

			int pNum = 0;
			int bNum = 0;

			if (pAgList != null) {
				pNum = pAgList.size();
			}
			
			if (bAgList != null) {
				bNum = bAgList.size();
			}

			if (pNum + bNum > limit)
				return false;
		}	
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
				
	/**
	 * Removes duplicates in place and returns the same list object; null and empty lists pass
	 * through unchanged. Going through a HashSet means the survivors come back in the set's
	 * iteration order, not the original order.
	 */
	static ArrayList removeDuplicates (ArrayList aL) {
		if (aL == null)
			return aL;
		
		int size = aL.size();
		if (size == 0)
			return aL;
		
		Set<String> s = new HashSet<String> (aL);
		aL.clear();
		aL.addAll(s);
		return aL;
	}

	/**
	 * After a change check, collects the part before the first ':' of every key under each named
	 * agent, deduplicated; keys without ':' are kept whole. Returns null rather than an empty
	 * array when nothing is found.
	 */
	public String[] getAllTestsFor (String[] agents) {
		checkForUpdate();
		ArrayList aL = new ArrayList();    
		String[] sA = null;

		for (int i=0; i < agents.length; i++) {
			String[] varNames = null;
			synchronized (syncVector)
			{
				varNames = agentFilePtr.getVariables(agents[i]);
			}
			if ((varNames == null) || (varNames.length == 0))
				continue;			

			for (int n=0; n<varNames.length;n++) {
				int index = varNames[n].indexOf(':');
				if (index >= 0) {
					varNames[n] = new String (varNames[n].substring(0,index));
				}
				aL.add(varNames[n]);
			}
		}
		aL = removeDuplicates(aL);
		int size = aL.size();
		if (size == 0)
			return null;

		sA = new String[size];
		sA = (String[]) aL.toArray(sA);
		return sA;
	}

	/**
	 * Defaults to returning names only.
	 */
	public String[] getTestsForTarget (int tIndex) {
		return getTestsForTarget (tIndex, true);
	}
	
	/**
	 * Names for the target at position tIndex of targetNames, which must be a valid index; no
	 * change check is made. With namesOnly, each key is cut at its first ':' and keys without ':'
	 * stay whole. Otherwise keys without ':' are dropped, as are entries whose value starts with
	 * "-auto" and contains " $".
	 */
	public String[] getTestsForTarget (int tIndex, boolean namesOnly) {
		String[] varNames = null;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			varNames = agentFilePtr.getVariables(targetNames[tIndex]);
			if (!namesOnly)
				vtcV = agentFilePtr.getAllValues(targetNames[tIndex]);
		}

		if (namesOnly) {
		
		for (int n=0; n<varNames.length;n++) {
			int index = varNames[n].indexOf(':');
			if (index < 0) continue;
			varNames[n] = new String(varNames[n].substring(0,index));
		}
			return varNames;
		}
		else {
			ArrayList mtrNames = new ArrayList();
			for (int n=0; n<varNames.length; n++) {
				String line = (String) vtcV.get(n);
				if (line.startsWith("-auto") && (line.indexOf(" $") >= 0))
					continue;
				int index = varNames[n].indexOf(':');
				if (index < 0) continue;
				mtrNames.add(new String(varNames[n].substring(0,index)));
			}
				
                        String[] sA = new String[mtrNames.size()];
                        sA = (String[]) mtrNames.toArray(sA);
			return sA;
		}
	}

	public Vector getValsForTarget (int tIndex) {
		return getValsForTarget (tIndex, true);
	}

	/**
	 * Returns the raw value vector for target tIndex. When all is false it returns a new vector
	 * without the values that start with "-auto" and contain " $", the same filter
	 * getTestsForTarget(int, false) applies to names.
	 */
	public Vector getValsForTarget (int tIndex, boolean all) {
		Vector vtcV = null;
		synchronized (syncVector)
		{
			vtcV = agentFilePtr.getAllValues(targetNames[tIndex]);
		}

		if (all)
			return vtcV;

		Vector vtcV1 = new Vector ();    
		for (int i=0; i < vtcV.size(); i++) {
			String line = (String) vtcV.get(i);

			if (line.startsWith("-auto") && (line.indexOf(" $") >= 0))
				continue;

			vtcV1.add (line);
		}
	
		return vtcV1;
	}

	/**
	 * Returns the -rptName argument of value tIndex under target aIndex. It gives null when the
	 * vector is missing, when the value has no -rptName, or when the value has fewer than two
	 * commas for threeTokenizer.
	 */
	public String getTargetHostForTest(int aIndex, int tIndex) {
		String[] varNames = null;
		Vector vtcV = null;
		String val = null;
		synchronized (syncVector)
		{
			varNames = agentFilePtr.getVariables(targetNames[aIndex]);
			vtcV = agentFilePtr.getAllValues(targetNames[aIndex]);
		}
		
		if (vtcV == null)        
			return null;
		
		val = (String) vtcV.get(tIndex);
		if (val.indexOf("-rptName") < 0)
			return null;
		
		ArrayList aL = threeTokenizer(val);
		if (aL == null)
			return null;
		
		val = (String) aL.get(1);
		return getTargetHostForTest(val);
	}

	/**
	 * Takes the word after "-rptName " (9 characters, hence index1+9), so "-host h -rptName web1
	 * -port 80" gives "web1". When nothing follows the word, the trimmed remainder is returned,
	 * and it may be empty.
	 */
	public String getTargetHostForTest(String val) {
		int index1 = val.indexOf("-rptName ");
             	if (index1 < 0) return null;

		val = val.substring(index1+9).trim();

		int index2 = val.indexOf(' ');
		if (index2  < 0) return (val.trim());

		return (val.substring(0,index2).trim());
	}

	/**
	 * Both this method and getUnconfiguredServers delegate to getServers, choosing entries whose
	 * value starts with "-manual" or "-auto" respectively.
	 */
	public String[] getConfiguredServers(String test, String server) {
		return getServers(test,server,"-manual");
	}
	
	public String[] getUnconfiguredServers(String test, String server) {
		return getServers(test,server,"-auto");
	}

	/**
	 * Rewrites the -host argument of every entry from its nick to its single address (getNickIpMap).
	 * When no -rptName is present, it keeps the nick as -rptName, as EgSpecsInfo2.useNicks writes
	 * the specs. Nicks that map to several addresses (joined by ':') are skipped.
	 */
	public void setNick () {
		// When the last read found no targets there is nothing to rewrite, so it returns before
		// fetching the discovery map.
		if ((targetNames == null) || (targetNames.length == 0))
			return;

		EgDiscInfo discInfo = new EgDiscInfo ("manager");
		Hashtable nickMap = discInfo.getNickIpMap();
		if (nickMap == null)
			return;

		synchronized (syncVector) {
			// Rereads the file, with IniFile's second argument true, before editing, so the edits
			// start from the file as it is now and not from a possibly older agentFilePtr.
			agentFilePtr = new IniFile (agentFileName, true);
			targetNames = agentFilePtr.getSubjects();

			for (int i=0; i<targetNames.length; i++) {
				String[] sA = agentFilePtr.getVariables(targetNames[i]);
				Vector vtcV = agentFilePtr.getAllValues(targetNames[i]);
				if ((sA == null) || (sA.length == 0) || (vtcV == null))
					continue;
				
				for (int n=0; n<sA.length; n++)
				{
					String metricVal = (String) vtcV.get(n);
					if (metricVal == null)
						continue;
					
					// Values with fewer than two commas are left as they are; otherwise the middle
					// part is the option string, and the outer parts are kept verbatim around it.
					ArrayList aL = threeTokenizer(metricVal);
					if (aL == null)
						continue;;
					
					String first = (String) aL.get(0);
					String mVal = (String) aL.get(1);
					String period = (String) aL.get(2);
					
					
					// Splits the options on whitespace and remembers the position after the last
					// "-host" token. A "-host" at the very end leaves newN out of range, and that
					// entry is skipped.
					StringTokenizer stk = new StringTokenizer (mVal);
					String newVal[] = new String[stk.countTokens()];
					int newN = -1;
					for (int m=0; m<newVal.length; m++) {
						newVal[m] = stk.nextToken();
						newVal[m] = newVal[m].trim();
						if (newVal[m].equals("-host"))
							newN = m+1;
					}

					if ((newN < 0) || (newN >= newVal.length))
						continue;

					String targetHost = newVal[newN];
					String nick = (String) nickMap.get(targetHost);
					if (nick == null) { continue; }
					if (nick.indexOf(':') >= 0) { continue; }
					
					newVal[newN] = nick;
					// Rejoining with single spaces also collapses repeated whitespace in the
					// options. For example, "x,-host web1 -port 80,300" with web1 mapped to a1
					// becomes "x,-host a1 -port 80 -rptName web1,300".
					String str = newVal[0];
					for (int m=1; m<newVal.length; m++) {
						str += (" "+newVal[m]);
					}
						
					if (str.indexOf("-rptName") < 0)    
						str += (" -rptName "+targetHost);

					str = first+","+str+","+period;

					agentFilePtr.setValue (targetNames[i], sA[n], str);
				}
			}

			// After saving, the stamps are refreshed and the file is reread normally, so the next
			// checkForUpdate does not treat this instance's own write as an outside change.
			agentFilePtr.saveFile();
			agentFile = new File (agentFileName);
			lastModifiedTime = lastModified();
			lastSize = lastSize();
			agentFilePtr = new IniFile (agentFileName);
			targetNames = agentFilePtr.getSubjects(); 
               }
	}

	/**
	 * The reverse of setNick: -host goes back from address to nick, and -rptName is added with the
	 * nick when missing.
	 */
	public void unsetNick () {
		if ((targetNames == null) || (targetNames.length == 0))
			return;

		EgDiscInfo discInfo = new EgDiscInfo ("manager");
		// Uses the address-to-nick map, the inverse direction of the lookup in setNick.
		Hashtable ipNickMap = discInfo.getIpNickMap();
		if (ipNickMap == null)
			return;

		synchronized (syncVector) {
			agentFilePtr = new IniFile (agentFileName, true);
			targetNames = agentFilePtr.getSubjects();

			for (int i=0; i<targetNames.length; i++) {
				String[] sA = agentFilePtr.getVariables(targetNames[i]);
				Vector vtcV = agentFilePtr.getAllValues(targetNames[i]);
				if ((sA == null) || (sA.length == 0) || (vtcV == null))
					continue;
				
				for (int n=0; n<sA.length; n++)
				{
					String metricVal = (String) vtcV.get(n);
					if (metricVal == null)
						continue;
					
					ArrayList aL = threeTokenizer(metricVal);
					if (aL == null)
						continue;;
					
					String first = (String) aL.get(0);
					String mVal = (String) aL.get(1);
					String period = (String) aL.get(2);
					
					
					StringTokenizer stk = new StringTokenizer (mVal);
					String newVal[] = new String[stk.countTokens()];
					int newN = -1;
					for (int m=0; m<newVal.length; m++) {
						newVal[m] = stk.nextToken();
						newVal[m] = newVal[m].trim();
						if (newVal[m].equals("-host"))
							newN = m+1;
					}

					if ((newN < 0) || (newN >= newVal.length))
						continue;

					String targetHost = newVal[newN];
					String nick = (String) ipNickMap.get(targetHost);
					if (nick == null) { continue; }
					// Addresses that map to several nicks (joined by ':') are left unchanged.
					if (nick.indexOf(':') >= 0) { continue; }
					
					newVal[newN] = nick;
					String str = newVal[0];
					for (int m=1; m<newVal.length; m++) {
						str += (" "+newVal[m]);
					}
					
					
					// For example, "x,-host a1 -port 80,300" with a1 mapped to web1 becomes
					// "x,-host web1 -port 80 -rptName web1,300".
					if (str.indexOf("-rptName") < 0)    
						str += (" -rptName "+nick);

					str = first+","+str+","+period;

					agentFilePtr.setValue (targetNames[i], sA[n], str);
				}
			}

			// Same save, stamp refresh and reread as in setNick.
			agentFilePtr.saveFile();
			agentFile = new File (agentFileName);
			lastModifiedTime = lastModified();
			lastSize = lastSize();
			agentFilePtr = new IniFile (agentFileName);
			targetNames = agentFilePtr.getSubjects(); 
               }
	}

	/**
	 * Lists discovered servers of type server that also appear in entries for test whose value
	 * starts with type. Discovery entries split on ':' give name, type and number from their
	 * second, third and fourth fields. A configuration key is parsed past its second ':' into
	 * name[:type[:number]] and matched against them, returning name, name:type or
	 * name:type:number.
	 */
	private String[] getServers (String test, String server, String type) {
             	String[] sA = new EgDiscInfo(entity).getAllServersOfType (server);
             	String[] names = new String[sA.length];
             	String[] types = new String[sA.length];
             	String[] numbers = new String[sA.length];
                
             	for (int i=0; i < sA.length; i++) {
                     	StringTokenizer st = new StringTokenizer (sA[i], ":");
                     	int n = st.countTokens();
                     	if (n < 1) {
                            	names[i] = types[i] = numbers[i] = null;
                            	continue;
                     	}
                     	// The first field is read and then overwritten, so "x:srv1:t:2" gives name
                     	// srv1, type t and number 2, while "x:srv1" leaves type and number null.
                     	names[i] = st.nextToken();
                     	names[i] = st.nextToken();
                     	if (n < 3) {
                            	types[i] = numbers[i] = null;
                            	continue;
                     	}
                     	types[i] = st.nextToken();
                     	if (n < 4) {
                            	numbers[i] = null;
                            	continue;
                     	}
                     	numbers[i] = st.nextToken();
             	}
		
        	// The change check happens only after the discovery data is read, so targetNames below
        	// reflects the latest file.
        	checkForUpdate();
		String name;
		int index1;
		int index2;
		ArrayList aL = new ArrayList();    

		// Keys must start with test:: or test:server:, for example "T::srv1" or "T:S:srv1:t:2".
		String prefix1 = test + "::";
		String prefix2 = test + ':' + server + ':';

		for (int i=0; i < targetNames.length; i++) {
			String[] sA1 = null;
			Vector vtcV = null;
			synchronized (syncVector)
			{
				sA1 = agentFilePtr.getVariables(targetNames[i]);	
				vtcV = agentFilePtr.getAllValues(targetNames[i]);
			}

			for (int n=0; n<sA1.length; n++) {
				if (!sA1[n].startsWith(prefix1) && !sA1[n].startsWith(prefix2))
					continue;
                        	String vtcVal = (String) vtcV.get(n);
				vtcVal = vtcVal.trim();
				if (!vtcVal.startsWith(type)) {
					continue;
				}
				// For "T::srv1", index1 is 1 and index2 is 2, so the name is "srv1" with no type;
				// "T:S:srv1:t" gives name srv1 and type t.
				index1 = sA1[n].indexOf(':');
				if (index1 < 0) continue;
				
				index2 = sA1[n].indexOf(':', index1+1);
				if (index2 < 0) continue;

				String name1 = null;
				String type1 = null;
				String number = null;
				int _index = sA1[n].indexOf(':', index2+1);
				if (_index < 0) {
					name = sA1[n].substring(index2+1);
				}
				else {
					name = sA1[n].substring(index2+1, _index);
					int _index2 = sA1[n].indexOf(':', _index+1);
					if (_index2 < 0) {
						type1 = sA1[n].substring(_index+1);
					}
					else {
						type1 = sA1[n].substring(_index+1, _index2);
						number = sA1[n].substring(_index2+1);
					}
				}

				// A key without a type matches on name alone. A typed key also needs the same
				// type, and a numbered key also the same number; otherwise the loop goes on to
				// later discovery entries with the same name.
				for (int m=0; m < names.length; m++) {
					if (names[m].equals(name)) {
						if (type1 == null) {
							aL.add(name);
							break;
						}
						if (type1.equals(types[m])) {
							if (number == null) {
								aL.add(name+':'+type1);
								break;
							}
							else if ((numbers[m] != null) && numbers[m].equals(number)) {
								aL.add(name+':'+type1+':'+number);
								break;
							}
						}
					}
				}
			}
		}

		String[] s = new String[aL.size()];  
		s = (String[]) aL.toArray(s);    
		return s;
	}

	/**
	 * Returns the -port argument of value tIndex under target aIndex through threeTokenizer and
	 * getPortNoForTest(String); the result is null when the value has fewer than two commas or no
	 * -port.
	 */
	public String getPortNoForTest(int aIndex, int tIndex) {
		String[] varNames = null;
		Vector vtcV = null;
		String val = null;
		synchronized (syncVector)
		{
			varNames = agentFilePtr.getVariables(targetNames[aIndex]);
			vtcV = agentFilePtr.getAllValues(targetNames[aIndex]);
		}
		
		val = (String) vtcV.get(tIndex);
		ArrayList aL = threeTokenizer(val);
		if (aL == null)
			return null;
		
		val =(String)  aL.get(1);
		return getPortNoForTest(val);
	}

	/**
	 * Same word extraction as getTargetHostForTest(String), using "-port " (6 characters): "-host
	 * h -port 80 -x" gives "80".
	 */
	public String getPortNoForTest(String val) {
		int index1 = val.indexOf("-port ");
             	if (index1 < 0) return null;

		val = val.substring(index1+6).trim();

		int index2 = val.indexOf(' ');
		if (index2  < 0) return (val.trim());

		return (val.substring(0,index2).trim());
	}

	/**
	 * Splits a value at its first comma and at the last comma after it, so the middle part may
	 * itself contain commas: "a, -host h -l 1,2 ,300" gives "a", "-host h -l 1,2" and "300".
	 * Returns null when there are fewer than two commas, as with "a,b".
	 */
	public ArrayList threeTokenizer(String val) {
		int index1 = val.indexOf(',');
		if (index1 < 0) {
			return null;
		}

		String str1 = val.substring(0,index1).trim();
		val = val.substring(index1+1);
	
		int index2 = val.lastIndexOf(',');
		if (index2 < 0) {
			return null;
		}

		String str2 = val.substring(0,index2).trim();
		String str3 = val.substring(index2+1).trim();

		ArrayList ary = new ArrayList();    
		ary.add(str1);
		ary.add(str2);
		ary.add(str3);
		return ary;
	}

	/**
	 * Returns the -info argument of value tIndex under target aIndex; a value with fewer than two
	 * commas or without -info gives null.
	 */
	public String getInfoForTest(int aIndex, int tIndex) {
		String[] varNames = null;
		Vector vtcV = null;
		String val = null;
		synchronized (syncVector)
		{
			varNames = agentFilePtr.getVariables(targetNames[aIndex]);
			vtcV = agentFilePtr.getAllValues(targetNames[aIndex]);
		}

		ArrayList aL = threeTokenizer((String) vtcV.get(tIndex));
		if (aL == null)
			return null;
		
		val = (String) aL.get(1);
		return getInfoForTest(val);
	}

	/**
	 * "-info " is 6 characters long, hence index1+6, and only the first word after it is returned.
	 */
	public String getInfoForTest(String val) {
		int index1 = val.indexOf("-info ");
             	if (index1 < 0) return null;

		val = val.substring(index1+6).trim();

		int index2 = val.indexOf(' ');
		if (index2  < 0) return (val.trim());

		return (val.substring(0,index2).trim());
	}

	/**
	 * Returns the trimmed text after the last comma of value tIndex, for example "300" from
	 * "a,-host h,300", or null when the value has fewer than two commas.
	 */
	public String getMeasurePeriodForTest(int aIndex, int tIndex) {
		String[] varNames = null;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			varNames = agentFilePtr.getVariables(targetNames[aIndex]);
			vtcV = agentFilePtr.getAllValues(targetNames[aIndex]);
		}
		return getMeasurePeriodForTest((String)vtcV.get(tIndex));
	}

	public String getMeasurePeriodForTest(String val) {
		ArrayList aL = threeTokenizer(val);
		if (aL == null)
			return null;
		
		val = (String) aL.get(2);
		return val;
	}

	/**
	 * Rereads the file into agentFilePtr without refreshing targetNames or the stamps, so the next
	 * checkForUpdate still compares against the older stamps.
	 */
	public void init() {
		synchronized (syncVector)
		{
			agentFilePtr = new IniFile (agentFileName);
		}
	}

	
	
	/**
	 * Tries an exact lookup first; otherwise returns the value of the first key equal to key
	 * ignoring case, in the table's enumeration order, or null. All keys must be Strings.
	 */
	public String hashGet(Hashtable table, String key)
	{
		String v = null;
		v = (String)table.get(key);
		if(v != null)  return v;
		Enumeration keys = table.keys();
		while(keys.hasMoreElements()) {
			String k = (String) keys.nextElement();
			if(k.equalsIgnoreCase(key))
				return (String) table.get(k);
		}
		return v;
	}

	/**
	 * Returns the direct entries for host when there are any. Otherwise, only for a manager with
	 * unique discovery targets enabled, it resolves host to its addresses, each address back to
	 * its nicks, and gathers those nicks' entries that start with host followed by ':' ignoring
	 * case, deduplicated. Missing maps or lookups give null; otherwise the array may be empty.
	 */
	public String[] getTestsForTarget (String host, boolean resolveNick) {
		String[] aa = getTestsForTarget (host);
		if (aa != null)
			return aa;
		
		if ((aa == null) && (isManager == false))
			return null;
		
		EgServicesInfo services = new EgServicesInfo (entity);
		if (!services.getDiscUniqueTargets()) 
			return null;
		
		EgDiscInfo discInfo = new EgDiscInfo (entity);
		ArrayList testsL = new ArrayList();
		Hashtable t1 = discInfo.getNickIpMap();
		Hashtable t2 = discInfo.getIpNickMap();
		if ((t1 == null) || (t2 == null))
			return null;
		String t3 = hashGet(t1, host);
		if (t3 == null)
			return null;
		// Addresses are joined by ':'. myTokenizer keeps empty pieces, and those simply miss in
		// the reverse map.
		ArrayList hostsL = myTokenizer (t3, ':');
		if (hostsL == null)
			return null;
			
		int size = hostsL.size();
		String prefixService = (host + ':').toLowerCase();
		for (int i=0; i< size; i++) {
			t3 =(String) t2.get((String) hostsL.get(i));
			if (t3 == null)
				continue;
			ArrayList tarHostsL = myTokenizer (t3, ':');
			if (tarHostsL == null)
				continue;
				
			for (int k=0; k< tarHostsL.size(); k++) {
				String tarHost = (String)tarHostsL.get(k);
				String[] bb = getTestsForTarget (tarHost);
				if (bb == null)
					continue;
				for (int l=0; l<bb.length; l++) {
					if (bb[l].toLowerCase().startsWith(prefixService))
						testsL.add(bb[l]);
				}
			}
		}
		
		testsL = removeDuplicates(testsL);
			
		size = testsL.size();
		
		String[] sortedT = new String[size];
		sortedT = (String[]) testsL.toArray(sortedT);
		return sortedT;
	}

	/**
	 * Splits on every ch and keeps the empty pieces StringTokenizer would drop: "a::b" gives "a",
	 * "" and "b", and "a:" gives "a" and "". Null or empty input returns null.
	 */
	private ArrayList myTokenizer (String str, char ch) {
		if (str  == null)
			return null;

		if (str.length() == 0)
			return null;

		ArrayList aL=new ArrayList();
		String subStr =null;
		int startIndex = 0;
		int endIndex = str.indexOf (ch);

		while (endIndex >=0) {
			subStr = str.substring(startIndex, endIndex);
			aL.add(subStr);
			startIndex = endIndex+1;
			endIndex= str.indexOf (ch, startIndex);
		}
		subStr = str.substring(startIndex);
		aL.add(subStr);
		return aL;
	} 

	/**
	 * Same splitting with a string delimiter. After each match the search resumes one character
	 * past the match start, which gives the same result as the char version for one-character
	 * delimiters.
	 */
	private ArrayList myTokenizer (String str1, String str2) {
		if (str1  == null)
			return null;

		if (str1.length() == 0)
			return null;

		ArrayList aL=new ArrayList();
		String subStr =null;
		int startIndex = 0;
		int endIndex = str1.indexOf (str2);

		while (endIndex >=0) {
			subStr = str1.substring(startIndex, endIndex);
			aL.add(subStr);
			startIndex = endIndex+1;
			endIndex= str1.indexOf (str2, startIndex);
		}
		subStr = str1.substring(startIndex);
		aL.add(subStr);
		return aL;
	} 

	/**
	 * Prints every section, key and value to standard output in the form section==key=======value.
	 */
	private void printIniFile (IniFile agentFilePtr) {
		String[] sA1 = agentFilePtr.getSubjects();
		
		for (int i=0; i < sA1.length; i++) {
			String[] sA = agentFilePtr.getVariables(sA1[i]);
			Vector vtcV = agentFilePtr.getAllValues(sA1[i]);
			if (sA == null) 
				continue;
			for (int n=0; n < sA.length; n++) 
			System.out.println (sA1[i]+"=="+sA[n]+"======="+ vtcV.get(n));
		}
	}

	/**
	 * Checks for changes before answering, whereas getQuickTestsForTarget and
	 * getTestsForTarget(String, String) skip that check.
	 */
	@Override
	public String[] getTestsForTarget (String str) {
		checkForUpdate();
		return getQuickTestsForTarget (str);	
	}
	/**
	 * Returns each entry under section str as "key=value", in file order; the result is null when
	 * the section is found under neither the exact nor the case-insensitive name.
	 */
	public String[] getQuickTestsForTarget (String str) {
			
		String[] sA = null;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			sA = agentFilePtr.getVariables(str);
			vtcV = agentFilePtr.getAllValues(str);
		}

		if ((sA == null) || (sA.length == 0) || (vtcV == null)) {
			
			synchronized (syncVector)
			{
				String[] sAl = agentFilePtr.getSubjects();
				if ((sAl == null) || (sAl.length == 0))
					return null;
				
				// fall back to a case-insensitive match on the subject name
				String realStr = null;
				for (int i=0; i < sAl.length; i++) {
					if (sAl[i].equalsIgnoreCase(str)) {
						realStr = sAl[i];
						break;
					}
				}

				if (realStr == null)
					return null;
																		 
				sA = agentFilePtr.getVariables(realStr);
				vtcV = agentFilePtr.getAllValues(realStr);
			}
		}

		String[] sA1 = new String[sA.length];
		for (int i=0; i < sA.length; i++) {
			String val = (String) vtcV.get(i);
			StringBuffer sB = new StringBuffer(512);
			synchronized (sB)
			{
				sB.append(sA[i]);
				sB.append("=");
                        	sB.append(val);
			}
                        sA1[i] = sB.toString();
                }
		return sA1;
	}

	/**
	 * Returns key itself when that section has entries or when the file has no sections at all.
	 * Otherwise it returns the section name equal to key ignoring case, or null when there is
	 * none.
	 */
	@Override
	public String getRealTarget(String key)
	{
		String[] varNames = null;
		String realKey = null;
		synchronized (syncVector)
		{
			varNames = agentFilePtr.getVariables(key);
		}
		if ((varNames != null) && (varNames.length > 0))
			return key;
		synchronized (syncVector)
		{
			String[] sAl = agentFilePtr.getSubjects();
			if ((sAl == null) || (sAl.length == 0))
				return key;
				
				
				realKey = null;
				for (int i=0; i < sAl.length; i++) {
					if (sAl[i].equalsIgnoreCase(key)) {
						realKey = sAl[i];
						break;
					}
				}	
			return realKey;
		}
	}

	/**
	 * Keeps the part of each entry before its first ':'. Entries without ':' leave null at their
	 * position, so the result always has the input's length.
	 */
	public String[] getTests (String[] agents) {
		if ((agents == null) || (agents.length == 0))
                	return null;

        	String[] sA = new String[agents.length];

		for (int i=0; i < agents.length; i++) {
               		int index = agents[i].indexOf(':');
               		if (index >= 0) {
                       		sA[i] = agents[i].substring(0, index);
               		}
        	}
        	return sA;
	}

	/**
	 * Like getTests(String[]), but also appends the second ':' field when it is non-empty and
	 * followed by another ':': "T:S:h" gives "T:S", "T::h" gives "T", and "T:S" gives "T".
	 */
	public String[] getTests (String[] agents, boolean a) {
		if ((agents == null) || (agents.length == 0))
                	return null;

        	String[] sA = new String[agents.length];

		for (int i=0; i < agents.length; i++) {
               		int index = agents[i].indexOf(':');
               		if (index >= 0) {
                       		sA[i] = agents[i].substring(0, index);
				String metricNameOrServer = agents[i].substring(index+1);				
				if (metricNameOrServer.startsWith(":"))
					continue;
				index = metricNameOrServer.indexOf(':');
				if (index >=0) {
					String val = metricNameOrServer.substring(0,index);
					sA[i] += (":"+val);
				}
               		}
        	}
        	return sA;
	}

	/**
	 * Text before the first '=' of each "key=value" string, as produced by getQuickTestsForTarget;
	 * entries without '=' stay null.
	 */
	public String[] getLhs (String[] agents_value) {
		if ((agents_value == null) || (agents_value.length == 0))
                	return null;

        	String[] sA = new String[agents_value.length];

		for (int i=0; i < agents_value.length; i++) {
               		int index = agents_value[i].indexOf('=');
               		if (index >= 0) {
                       		sA[i] = agents_value[i].substring(0, index);
               		}
        	}
        	return sA;
	}

	/**
	 * Fills agents and values at matching positions, so both arrays must be at least as long as
	 * agents_value; positions without '=' are left untouched.
	 */
	public void getLhsAndRhs (String[] agents_value, String[] agents, String[] values) {
		if ((agents_value == null) || (agents_value.length == 0))
                	return;

		for (int i=0; i < agents_value.length; i++) {
               		int index = agents_value[i].indexOf('=');
               		if (index >= 0) {
                       		agents[i] = agents_value[i].substring(0, index);
                       		values[i] = agents_value[i].substring(index+1);
               		}
        	}
	}

	/**
	 * Text after the first '=', so a value that itself contains '=' is kept whole: "k=a=b" gives
	 * "a=b".
	 */
	public String[] getRhs (String[] agents_value) {
		if ((agents_value == null) || (agents_value.length == 0))
                	return null;

        	String[] sA = new String[agents_value.length];

		for (int i=0; i < agents_value.length; i++) {
               		int index = agents_value[i].indexOf('=');
               		if (index >= 0) {
                       		sA[i] = agents_value[i].substring(index+1);
               		}
        	}
        	return sA;
	}


	/**
	 * Uses the third ':' field of var as the section to try first, so "T:S:h:80" tries section
	 * "h". A var with fewer than two ':' searches every target in order.
	 */
	public String getValueForVar (String var)
	{
		int index = var.indexOf(":");
		if(index < 0)
			return getValueForVar(var,true);
		
		String s1 = var.substring(index+1);
		index = s1.indexOf(":");
		if(index < 0)
			return getValueForVar(var,true);

		String s2 = s1.substring(index+1);
		index = s2.indexOf(":");
		String target = s2;
		if(index >=0 )
			target = s2.substring(0,index);
		
		return getValueForVar(var,target);
	}

	/**
	 * Returns the first non-empty value for var across targetNames in their order, or null; no
	 * change check is made.
	 */
	public String getValueForVar (String var, boolean all)
	{
			String value = null;
			if (targetNames == null)
				return null;

			if (agentFilePtr == null)
				return null;

			synchronized(syncVector)
			{
				for  (int n=0; n<targetNames.length; n++) {
					value = agentFilePtr.getValue(targetNames[n], var);
					if ((value != null) && (value.length() > 0))
						return value;
				}
			}
			return null;
	}
	
	/**
	 * Tries the section named targetHost, then each agent EgExternalInfo lists for that host, then
	 * every target through getValueForVar(var, true). Empty values count as missing at each step.
	 */
	public String getValueForVar (String var, String targetHost)
	{
		String value = null;
		if (targetNames == null)
			return null;

		if (agentFilePtr == null)
			return null;

		if (targetHost != null) {
			synchronized(syncVector)
			{
				value = agentFilePtr.getValue(targetHost, var);
				if ((value != null) && (value.length() > 0))
					return value;
			}
		}

		List aL = new EgExternalInfo (entity).getAgentsForHost(targetHost);			
		if ((aL == null) || (aL.size() == 0)) {
			return null;
		}

		synchronized(syncVector)
		{
			int size = aL.size();
			for  (int n=0; n<size; n++) {
				value = agentFilePtr.getValue((String)aL.get(n), var);
				if ((value != null) && (value.length() > 0))
					return value;
			}
		}

		return getValueForVar (var, true);
	}



	/**
	 * Extracts the third ':' field of each entry, for example "h" from "T:S:h:80"; entries with
	 * fewer than two ':' leave null.
	 */
	public String[] getTargetHosts (String[] agents) {
		if ((agents == null) || (agents.length == 0))
                	return null;

        	String[] targetHosts = new String[agents.length];

		for (int i=0; i < agents.length; i++) {
               		String var = agents[i];
			int index = var.indexOf(':');
			if (index  < 0) {
				continue;
			}
			var = var.substring(index+1);
			index = var.indexOf(':');
			if (index  < 0) {
				continue;
			}
			var = var.substring(index+1);
			index = var.indexOf(':');
			if (index  >= 0) {
				var = var.substring(0,index);
			}
			targetHosts[i] = var;
        	}
        	return targetHosts;
	}

	/**
	 * Each write wrapper delegates to the current agentFilePtr under the lock; a later reload by
	 * checkForUpdate, init, setNick or unsetNick replaces that object.
	 */
	public void deleteValue (String portno, String subject) {
		synchronized (syncVector)
		{
			agentFilePtr.deleteValue(portno, subject);
		}
	}
	
	public void setValue (String portno, String subject, String value) {
		synchronized (syncVector)
		{
			agentFilePtr.setValue(portno, subject, value);
		}
	}

	public void deleteValues (String portno, Vector subjects) {
		synchronized (syncVector)
		{
			agentFilePtr.deleteValues(portno, subjects);
		}
	}
	
	public void setValues (String portno, Vector subjects, Vector values, boolean modify) {
		synchronized (syncVector)
		{
			agentFilePtr.setValues(portno, subjects, values, modify);
		}
	}

	/**
	 * Saves through agentFilePtr under the lock without updating the recorded stamps, so if saving
	 * changes the file's time or size, the next checkForUpdate rereads it.
	 */
	public void saveFile () {
		synchronized (syncVector)
		{
			agentFilePtr.saveFile();
		}
	}

	/**
	 * Looks under the remote agent that EgExternalInfo gives for host ah for a key containing
	 * ":mClass:ah:" or "::ah" whose value contains "-agentless y", with one or two spaces before
	 * y. Returns true on the first such entry and false otherwise.
	 */
	public boolean isAgentlessServer(String ah, String mClass)	{
		boolean flag = false;
		String rA = new EgExternalInfo("manager").getRemoteAgentForHost(ah);

		synchronized (syncVector)
		{
			String[] sA = agentFilePtr.getVariables(rA);
			Vector vtcV = agentFilePtr.getAllValues(rA);
			StringBuffer buff = new StringBuffer(32);
				buff.append(":");
				buff.append(mClass);
				buff.append(":");
				buff.append(ah);
				buff.append(":");
			String temp = buff.toString();
			
			buff = new StringBuffer(32);
				buff.append(":");
				buff.append(":");
				buff.append(ah);
			String temp1 = buff.toString();
			
			for (int i=0; i<sA.length; i++) {
				if ((sA[i].indexOf(temp) > -1) || (sA[i].indexOf(temp1) > -1)) {
					String metricVal = (String) vtcV.get(i);
					if ((metricVal.indexOf("-agentless y") > -1) || (metricVal.indexOf("-agentless  y") > -1)) {
						return true;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Turns a true result into false when EgTesterInfo reports isRemoteDDEnabled; otherwise
	 * returns the two-argument check unchanged.
	 */
	public boolean isAgentlessServer(String ah, String mClass, boolean checkRemoteServer)	{
		int index1 = 0;
		int index2 = 0;
		boolean flag = isAgentlessServer(ah, mClass);
		if (flag && new EgTesterInfo("manager").isRemoteDDEnabled()) return false;
		return flag;
	}
	
	/**
	 * Votes over all entries. A value with "-agentless n" counts as no and any other "-agentless"
	 * as yes; without that option, an entry whose third ':' key field equals its section counts as
	 * no, else as other. Returns false when nothing was counted or when no outnumbers both other
	 * counts, and true otherwise.
	 */
	public boolean isExternalAgent()	{
		String[] sAl;
		synchronized (syncVector)
		{
			sAl = agentFilePtr.getSubjects();
		}
		if ((sAl == null) || (sAl.length == 0))
		return false;
		
		int other = 0;
		int noCount = 0;
		int yesCount = 0;
		
		for (int i=0; i < sAl.length; i++) {
			String[] sA;
			Vector vtcV;
			synchronized (syncVector)
			{
				sA = agentFilePtr.getVariables(sAl[i]);
				vtcV = agentFilePtr.getAllValues(sAl[i]);
			}
			if ((sA == null) || (sA.length == 0))
				continue;
			
			for (int n=0; n<sA.length; n++)	{
				String temp = "";
				int index1 = sA[n].indexOf(':');
				if (index1 < 0) continue;
				
				int index2 = sA[n].indexOf(':', index1+1);
				if (index2 < 0) continue;
				
				int index3 = sA[n].indexOf(':', index2+1);
				String ah = null;
				if (index3 < 0) {
					ah = sA[n].substring(index2+1);
				}
				else {
					ah = sA[n].substring(index2+1, index3);
				}
				
				String metricVal = (String) vtcV.get(n);
				if (metricVal.indexOf("-agentless") >=0)	{
					if (metricVal.indexOf("-agentless n") >=0)
					noCount++;
					else
					yesCount++;
				}
				else {
					if (ah.equals(sAl[i]))
					noCount++;
					else
					other++;
				}
			}
		}
		
		if ((other <= 0) && (noCount <= 0) && (yesCount <= 0)) 
		return false;
		
		// For example, other 1, yes 0 and no 3 give false, while other 2 and no 2 give true,
		// because a tie does not favour no.
		if ((other < noCount) && (yesCount < noCount))
		return false;
		
		return true;
	}
	
	public String[] getUniqueHosts()	{
		return getUniqueHosts(false);
	}
	
	/**
	 * Lists distinct "field:hostArg:section" strings in first-seen order, where field is the third
	 * ':' field of a key and hostArg is the word after -host in the value's middle part. Without
	 * twoArgFunction, entries whose field equals their section name are skipped. Returns null when
	 * the file has no sections.
	 */
	public String[] getUniqueHosts(boolean twoArgFunction)	{
		ArrayList aL = new ArrayList();
		String[] aS;
		String val = null;
		synchronized (syncVector)
               	{
			aS = agentFilePtr.getSubjects();
		}
		if((aS == null) || (aS.length == 0))
				return null;
				
		for (int i=0; i < aS.length; i++)	{
			String vA[];
			Vector vtcV;
			synchronized (syncVector)
			{
				vA = agentFilePtr.getVariables(aS[i]);
				vtcV = agentFilePtr.getAllValues(aS[i]);
			}
			if((vA == null) || (vA.length == 0))
				continue;
			if((vtcV == null))
				continue;
			for(int n=0; n<vA.length; n++)	{
				String key1 = "";
				int index1 = vA[n].indexOf(':');
				if(index1 < 0)
					continue;
				int index2 = vA[n].indexOf(':', index1+1);
				if(index2 < 0)
					continue;
				int index3 = vA[n].indexOf(':', index2+1);
				String subjectname = null;

				if(index3 < 0)
					subjectname = vA[n].substring(index2+1);
				else
					subjectname = vA[n].substring(index2+1, index3);

				if(!twoArgFunction)	{
					if(subjectname.equals(aS[i]))
						continue;
				}
					
				val = (String) vtcV.get(n);
				if((val == null) || (val.equals("")))
					continue;
				ArrayList valTokens = threeTokenizer(val);
				if (valTokens == null)
					continue;;
				val = (String) valTokens.get(1);

				StringTokenizer st = new StringTokenizer(val);
				int n1 = st.countTokens();
				for(int m=0; m<n1; m++)	{
					// Only the first -host in an entry is used; the break ends the scan of that
					// value.
					if (st.nextToken().trim().equals("-host"))	{    
						String val1 = st.nextToken();
						StringBuffer buff = new StringBuffer(512);

						synchronized (buff)
						{
							buff.append(subjectname);
							buff.append(":");
							buff.append(val1);
							buff.append(":");
							buff.append(aS[i]);
						}
						key1 = buff.toString();
						if(aL.indexOf(key1) < 0)
							aL.add(key1);
						break;
					}
				}
			}
		}

		String[] vA1 = new String[aL.size()];
		int n1 = aL.size();
		return (String[]) aL.toArray(vA1);
	}

	private boolean isIpAddress(String str)	{
		StringTokenizer st = new StringTokenizer(str, ".");
		int num = st.countTokens();
		
		if(num != 4)
		return false;
		
		int n = st.countTokens();
		int n1 = 0;
		for(int i=0; i<n; i++)   {
			try{
				n1 = Integer.parseInt(st.nextToken());
				if ((n1 > 255) || (n1 < 0))
				return false;
			}
			catch(Exception e) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Looks str up in ipTable, first replacing a non-address str with the key equal to it ignoring
	 * case; an address is looked up only exactly. Null or empty results, and any exception, give
	 * null.
	 */
	private String getHostName(String str, Hashtable ipTable)	{
		boolean flag = false;
		int i = 0;
		try {
			if(!ipTable.isEmpty())	{
				if(!isIpAddress(str))	{
					Set keys = ipTable.keySet();
					for(Iterator iter = keys.iterator(); iter.hasNext();)	{
						String key = (String) iter.next();
						if(key.equalsIgnoreCase(str))	{
							str = key;
							break;
						}
					}
				}
			}
			String temp = (String) ipTable.get(str);
			if (temp == null)
				temp = null;
			if ((temp == null) || (temp.length() == 0))
				return null;
			return temp;
		}
		catch(Exception eee)   {
			return null;
		}
	}
	
	/**
	 * Removes a whole section under the lock; targetNames keeps the old names until the next
	 * reload.
	 */
	public void deleteSection(String section) {
		synchronized (syncVector)
		{
			agentFilePtr.deleteSubject(section);
		}
	}
	
	
	
	
	/**
	 * Collects distinct component names from keys starting with testName in every target section.
	 * The name is the text after the first "::" when that occurs past position 0, otherwise
	 * everything after the second ':' field, so "T:S:h:80" gives "h:80" and "T::h" gives "h".
	 * Empty input or no targets give an empty list.
	 */
	public ArrayList getComponentsAssociatedForTest(String testName)
	{
		
		if(testName == null || testName.length()==0) return new ArrayList();
		if(targetNames == null || targetNames.length==0) return new ArrayList();
		ArrayList temp = new ArrayList();
		for(int i=0;i<targetNames.length;i++)
		{
			String []keys=null;
			synchronized (syncVector)
            	{
				keys = agentFilePtr.getVariables(targetNames[i]);
			
			}
			for(int j=0;j<keys.length;j++)
			{
				String key = keys[j];
				if(key.startsWith(testName))
				{
					String compName = "";
					if(key.indexOf("::")>0)
					{
						compName = key.substring(key.indexOf("::")+2);
					}
					else
					{
						StringTokenizer str=new StringTokenizer(key,":");	
						if(str.hasMoreTokens())	{str.nextToken();str.nextToken();compName=str.nextToken();}
						while(str.hasMoreTokens()) 	{
							compName=compName+":"+str.nextToken();
						}
					}
					temp.add(compName);
				}
			}
		}
		return removeDuplicates(temp);
	}
	
	
	
	
	
	
	/**
	 * Returns the period (the text after the last comma, trimmed) configured for testName on spec
	 * "host:port[:rest]", read from the agents EgExternalInfo lists for that test, host and port.
	 * Returns null when spec or testName is empty, no agent is listed, or no value is found.
	 */
	public String getTestFrequency(String spec,String testName)	{
		if((spec==null) || (testName==null) || (spec.equals("")) || (testName.equals("")))
		return null;
		
		int index1 = 0;
		int index2 = 0;
		String freq=null;
		EgSpecsInfo sp=new EgSpecsInfo("manager");
		EgExternalInfo exI=new EgExternalInfo("manager");
		
		
		
		index1=spec.indexOf(":");
		String host=spec.substring(0,index1);
		String hostsub=spec.substring(index1+1);
		String port="";
		String comp="";
	
		if( hostsub!= null && hostsub.indexOf(":")>-1)
		{
			index2=hostsub.indexOf(":");
			port=hostsub.substring(0,index2);
			comp=hostsub.substring(index2+1);	
		}
		else
		{
			port=hostsub;			
		}
		// Port-relevant tests key on the whole text after the host, others on the port only: spec
		// "h:80:c" gives "T::80:c" or "T::80", with fallbacks "T:h:80:c" and "T:h:80".
		boolean isrel=sp.isPortRelevantForTest(testName);
		String keyp="";		
		if(isrel==true)
		{

			keyp=testName+"::"+hostsub;
		}
		else
		{
			keyp=testName+"::"+port;
		}
		
		List aL=exI.getAgentsFor(testName,host,port);
		String tempKey1 = testName+":"+host+":"+hostsub;
		String tempKey2 = testName+":"+host+":"+port;
		synchronized(syncVector)
		{
			// only the first agent returned is consulted
			int sizeL=aL.size();
			if (sizeL == 0)
				return null;
			String temp1 = (String) aL.get(0);
			String mVal1 = this.agentFilePtr.getValue(temp1, keyp);
			if (mVal1 == null || mVal1.length() == 0) {
				if (isrel == true) tempKey2 = tempKey1;
				mVal1= this.agentFilePtr.getValue(temp1,tempKey2);
			}
			if (mVal1 != null && !mVal1.equals("")) {
				int  i=mVal1.lastIndexOf(",");
				freq=mVal1.substring(i+1);
			}
			if (freq != null && freq.length() > 0)
				freq = freq.trim();
			return freq;	
		}
	}
	
	
	/**
	 * Gathers the -filter argument from the first entry for testName in each section, then splits
	 * on ';' and deduplicates. An entry without -filter ends the search in its section, and any
	 * section with no variables makes the whole call return null.
	 */
	public ArrayList getPolicyNames(String testName)	{
		checkForUpdate();
		ArrayList aL=new ArrayList();
		if(testName==null || testName.length()==0) return null;
		String[] keys=null;
		synchronized (syncVector)
               	{
                keys=agentFilePtr.getSubjects();
        		}
		if((keys== null) || (keys.length == 0))
		return null;
		
		String tempn="";
		String teststring=testName+":";
		
		for(int i=0; i<keys.length; i++)
		{
			String key=keys[i].trim();
			String fpVal[];
			Vector metricValues;
		
			synchronized (syncVector)
			{
				fpVal = agentFilePtr.getVariables(key);
				metricValues = agentFilePtr.getAllValues(key);
			}

			if(fpVal==null)
			{		
				return null; 
			}
		
		
			String temp="";
				
			for(int n=0; n<fpVal.length; n++)
			{
				temp=fpVal[n].trim();
				if(!temp.startsWith(teststring)) continue;

				String metricVal = (String)metricValues.get(n);
				int fterLoc=metricVal.indexOf("-filter");
				if(fterLoc==-1)
					break;

				// The argument runs to the next '-' or, failing that, to the next comma, so
				// "x,-filter P1 -y 1,300" gives "P1". When neither follows, nothing is added for
				// that section.
				metricVal=metricVal.substring(fterLoc+"-filter".length());
				int nxtParamLoc= metricVal.indexOf("-");
				if ( nxtParamLoc == -1)
					nxtParamLoc=metricVal.indexOf(",");
			
				if(nxtParamLoc!=-1) {
					tempn=tempn+metricVal.substring(0,nxtParamLoc).trim()+";";
					break;
				}
			}
		}
		
		StringTokenizer stk = new StringTokenizer (tempn,";");
	
		while(stk.hasMoreTokens())
		{
			aL.add(stk.nextToken().trim());
		}
		return removeDuplicates(aL);
		
	}

	/**
	 * Returns the value of option paramKey from the entry for test and host under section agent,
	 * matching keys as getMeasurePeriod does except that port relevance comes from EgSpecsInfo.
	 * When several keys or options match, the last one wins; when none matches, the result is
	 * null.
	 */
	public String getParamValue(String test, String ip, String port,
		String tool, String agent, String paramKey)
	{
		checkForUpdate();
		EgSpecsInfo spinfo = new EgSpecsInfo("manager");
		if ((targetNames == null) || (targetNames.length == 0))
			return null;
			
		String param_value = null;
		String param_key = paramKey;
		String vtcVar[];
		String vtcVal;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			vtcVar = agentFilePtr.getVariables(agent);
			vtcV = agentFilePtr.getAllValues(agent);			
		}

		if ((vtcVar == null) || (vtcVar.length == 0) || (vtcV == null))
			return null;

		String testString = test + ':';
		String reportToolString = "";
		int index = tool.indexOf('+');
		if (index > 0)
			reportToolString = tool.substring(0, index);
			
		String targetHostString = "";
		String hostPortString = "";
		if (!spinfo.isPortRelevantForTest(test))
			hostPortString = ':'+ip;
		else
		{
			hostPortString = ':'+ip+':'+port;
			if (reportToolString.length() > 0)
				hostPortString = hostPortString+':'+reportToolString;
		}
		
		for (int i = 0; i < vtcVar.length; i++)
		{
			if (vtcVar[i].startsWith(testString) && vtcVar[i].endsWith(hostPortString))
			{
				vtcVal = null;
				try
				{
					vtcVal = (String) vtcV.get(i);
				}
				catch (Exception e) {continue; }
				
				// A comma field with a '-' past position 1 is split on every '-'; otherwise one
				// leading '-' is stripped. So "x,-host h -port 80,300" yields "x", "host h ",
				// "port 80" and "300", and paramKey "port" returns "80".
				StringTokenizer stk = new StringTokenizer (vtcVal,",");
				ArrayList arList = new ArrayList();
				int n1 = stk.countTokens();
				for (int k =0; k < n1; k++)
				{
					String str = stk.nextToken().trim();
					if (str.lastIndexOf("-") > 1)
					{
						StringTokenizer stk1 = new StringTokenizer (str,"-");
						int n = stk1.countTokens();
						for (int j = 0; j < n; j++)
							arList.add(stk1.nextToken());						
					}
					else
					{
						if (str.indexOf("-") == 0)
							str = str.substring(1);
						arList.add(str);
					}	
				}
				for (int j = 0; j < arList.size(); j++)
				{
					String tempStr = ((String)arList.get(j)).trim();
					// Matching is by prefix, so key "port" also matches an option "ports 2" and
					// gives "s 2".
					if (tempStr.startsWith(param_key))
					{
						param_value = tempStr.substring(param_key.length()).trim();
					}
				}
			}
		}
		return param_value;
	}

	
	
	
	
	/**
	 * Like getTestFrequency, but after a change check it tries each listed agent in turn and
	 * returns the first -ddFreq argument found, up to the next '-' or comma: "a,-ddFreq 2,300"
	 * gives "2". Returns null when no agent's value has -ddFreq.
	 */
	public String getDDFrequency(String spec,String testName)	{
		checkForUpdate();		
		if((spec==null) || (testName==null) || (spec.equals("")) || (testName.equals("")))
			return null;
		
		int index1 = 0;
		int index2 = 0;
		String freq=null;
		EgSpecsInfo sp=new EgSpecsInfo("manager");

		EgExternalInfo exI=new EgExternalInfo("manager");
		index1=spec.indexOf(":");
		String host=spec.substring(0,index1);
		String hostsub=spec.substring(index1+1);
		String port="";
		String comp="";
		
		if( hostsub!= null && hostsub.indexOf(":")>-1)
		{
			index2=hostsub.indexOf(":");
			port=hostsub.substring(0,index2);
			comp=hostsub.substring(index2+1);	
		}
		else
		{
			port=hostsub;			
		}
		String keyp="";
		boolean isrel=sp.isPortRelevantForTest(testName);
		
		if(isrel==true)
		{
			keyp=testName+"::"+hostsub;
		}
		else
		{
			keyp=testName+"::"+port;
		}

		List aL=exI.getAgentsFor(testName,host,port);
		String mVal1="";
		
		for(int n=0; n<aL.size(); n++)
		{
			mVal1="";
			String temp1 = (String) aL.get(n);
			synchronized(syncVector)
			{
				mVal1= this.agentFilePtr.getValue(temp1, keyp);
				if (mVal1 == null || mVal1.equals(""))
				{
					String altKey=testName+":"+host+":"+hostsub;
					if(isrel==false)
					{
						altKey=testName+":"+host+":"+port;
					}
					mVal1= this.agentFilePtr.getValue(temp1,altKey);
				}
			}
			if (mVal1== null || mVal1.equals("")) continue;
			int ddFreqLoc=mVal1.indexOf("-ddFreq");
			if(ddFreqLoc!=-1)
			{				
				freq=mVal1.substring(ddFreqLoc+"-ddFreq".length());							
				int nxtParamLoc= freq.indexOf("-");					
				if ( nxtParamLoc == -1)
					nxtParamLoc=freq.indexOf(",");
					
				freq=freq.substring(0,nxtParamLoc).trim();
				break;
			}

		}
		return freq;	
	}

	/**
	 * Answers from getQuickTestsForTarget without a change check.
	 */
	public String[] getTestsForTarget(String key, String arg1)
	{
		return getQuickTestsForTarget(key);
	}

	/**
	 * Works only when component is not itself a section with entries: it searches every section
	 * for a key that starts with one of param_arr and ends with component or component:param,
	 * prints the prefix and the key, and returns that section. In every other case it returns
	 * null, including when component has entries of its own.
	 */
	public String getSubjectForThisCompoent(String component, String param, String[] param_arr)
	{
		String[] sA = null;
		Vector vtcV = null;
		synchronized (syncVector)
		{
			sA = agentFilePtr.getVariables(component);
			vtcV = agentFilePtr.getAllValues(component);
		}

		if ((sA == null) || (sA.length == 0) || (vtcV == null))
		{
			synchronized (syncVector)
			{
				String[] sAl = agentFilePtr.getSubjects();
				if ((sAl == null) || (sAl.length == 0))
					return null;

				String str = null;
				for (int i=0; i < sAl.length; i++)
				{
					str = sAl[i];
					String[] sA1 = agentFilePtr.getVariables(str);
					for (int j=0; j < sA1.length; j++)
					{
						for (int k = 0; k < param_arr.length; k++)
							if (sA1[j].startsWith(param_arr[k])
								&& (sA1[j].endsWith(component) || sA1[j].endsWith(component+":"+param)))
							{
								System.out.println(param_arr[k]);
								System.out.println(sA1[j]);
								return str;
							}
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Test name before the first ':' of each entry, suffixed with "_" and the entry's own -port
	 * argument when it has one: "T:h -port 80" gives "T_80", and "T:h" gives "T".
	 */
	public String[] getTests (String[] agents, String appName)
	{
		if ((agents == null) || (agents.length == 0))
			return null;
			
		String[] sA = new String[agents.length];
		for (int i=0; i < agents.length; i++)
		{
			int index = agents[i].indexOf(':');
			if (index >= 0)
			{
				String portNo = getPortNoForTest(agents[i]);
				if (portNo == null)
					sA[i] = agents[i].substring(0, index);
				else
					sA[i] = agents[i].substring(0, index) + "_" + portNo;
			}
		}
		return sA;
	}

	/**
	 * Direct pass-throughs: this method and the two below read the current agentFilePtr without
	 * the lock and without checking for changes.
	 */
	public String getValue(String iniFileSub, String iniFileVar) {
		return agentFilePtr.getValue(iniFileSub, iniFileVar);
	}

	public String[] getVariables(String iniFileSub) {
		return agentFilePtr.getVariables(iniFileSub);
	}

	public String[] getLinesUnderSubject(String iniFileSub) {
		return agentFilePtr.getLinesUnderSubject(iniFileSub);
	}

}
