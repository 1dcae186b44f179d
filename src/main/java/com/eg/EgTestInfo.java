/*
 * Reads and edits an INI-style test-info file whose ordinary sections hold entries that the
 * lookups parse as type:segment:target#info, and answers which infos, sections and descriptors
 * apply to a test, host or activity. The three section names in egSubjects are reserved: generic
 * scans skip them, while the disable checks, getEgVarsForAllTargets and getExcludedTestDescriptors
 * read them by name. Lookups go through testInfoFilePtr, which checkForUpdate replaces with a
 * fresh parse when the file's modification time or size changes. Most reads and every reload
 * synchronize on the static defaultInfo string, so one lock is shared by all instances. Write
 * paths find target sections through a second file in agentFilePtr, delete matching old entries,
 * add new ones with the value disabled, and persist them with saveFile.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Takes getTestInfoFile and getAgentsFile from EgConfigInfo to locate its files, and overrides its
 * getTestsForTarget.
 */
public class EgTestInfo extends EgConfigInfo {
	/**
	 * Either "manager" or the value passed to the String constructor; it only chooses the file
	 * paths through getTestInfoFile.
	 */
	private String entity;
	private String testInfoFileName;
	/**
	 * Kept for the exists() test that both checkForUpdate variants make before touching the file.
	 */
	private File testInfoFile;
	/**
	 * Replaced by a new IniFile on each reload, so setValue changes made through it but not yet
	 * saved with saveFile are lost when a reload happens.
	 */
	private IniFile testInfoFilePtr;
	/**
	 * Modification time and size seen at the last reload; both start at 0, so the first
	 * checkForUpdate on an existing file normally parses it again.
	 */
	private long lastModifiedTime;
	private long lastSize;
	
	/**
	 * Only the boolean constructor opens this file; getSubjectsForTest, and through it both
	 * setTestInfo forms, read agentFilePtr, so they need an instance built that way.
	 */
	private String agentFile;
	private IniFile agentFilePtr;
	/**
	 * Index 0 is Disable_DD, 1 the specific-disable section, 2 the excluded descriptors;
	 * isEgSubject keeps generic scans away from them and other methods address indexes 1 and 2 by
	 * position, so the order must stay as it is.
	 */
	public static String[] egSubjects={"Disable_DD","Disable_Specific_DD","EXCLUDE_TEST_DESCRIPTORS"};
	/**
	 * Variable names of the Disable_DD section, cached at construction and on each reload;
	 * isDDDisabled and getAllDisableDD answer from this copy, not from the file.
	 */
	private String[] disabledTests=null;
	private static String specificDisabledSubject="Disable_Specific_DD";
	/**
	 * Name of the section getAllInfos reads, and also the monitor for the synchronized blocks
	 * here; being static, it is one lock across all instances.
	 */
	public static String defaultInfo="eG_Disable_All";

	/**
	 * With "+js" the '+' sits at index 0, so isDDDisabled appends nothing and looks up the display
	 * name and nick name joined by ':'.
	 */
	public static void main(String args[]){
		EgTestInfo mgr = new EgTestInfo("manager");

		System.out.println(mgr.isDDDisabled("windows119","NULL","+js","WinProcessTest"));
	}
	
	/**
	 * 
	 * @param entity  manager/agent
	 */
	public EgTestInfo(String entity)
	{
		// The file is parsed immediately, but lastModifiedTime stays 0, so the next checkForUpdate
		// normally parses it once more.
		this.entity=entity;
		testInfoFileName = getTestInfoFile(entity);
		testInfoFile = new File(testInfoFileName);
		testInfoFilePtr = new IniFile(testInfoFileName);
		disabledTests = testInfoFilePtr.getVariables("Disable_DD");
	}
	public EgTestInfo(boolean flag){
		// Always works on the manager files, whatever the flag.
		entity="manager";
		testInfoFileName=getTestInfoFile(entity);
		testInfoFile=new File(testInfoFileName);
		testInfoFilePtr=new IniFile(testInfoFileName,true);
		agentFile=getAgentsFile(entity);
		agentFilePtr=new IniFile(agentFile);
		disabledTests = testInfoFilePtr.getVariables("Disable_DD");
	}

	public void load()
	{
		// Only acts if no parser exists yet; the second null test inside the lock stops two racing
		// callers from both creating one.
		if (testInfoFilePtr == null)
		{
			synchronized(defaultInfo){
			if (testInfoFilePtr == null)
			{
				testInfoFilePtr = new IniFile(testInfoFileName);
			}
			}
		}
	}
	
	public void release()
	{
	}
	
	public long lastModified(){
		// Read fresh from the file on every call, so checkForUpdate can compare it with the stored
		// lastModifiedTime.
		return IniFile.getLastModified(testInfoFileName);
	}
	
	public long lastSize(){
		return IniFile.getLastSize(testInfoFileName);
	}
	
	public boolean checkForUpdate(){
		// A missing file counts as no update, and the previously parsed data stays in use.
		if(!testInfoFile.exists()){
			return false;
		}
		long currentModifiedTime=lastModified();
		long currentSize=lastSize();
		if(currentModifiedTime==lastModifiedTime && currentSize==lastSize){
			return false;
		}
		
		// Checked again under the lock because another thread may have reloaded between the
		// unlocked test and here; without it the file would be parsed twice.
		synchronized (defaultInfo) {
			currentModifiedTime=lastModified();
			currentSize=lastSize();
			if(currentModifiedTime==lastModifiedTime && currentSize==lastSize){
				return false;
			}
			lastModifiedTime=lastModified();
			lastSize=lastSize();
			testInfoFilePtr = new IniFile(testInfoFileName);
			// disabledTests must be refreshed together with the parser, or isDDDisabled would keep
			// answering from the old file.
			disabledTests=testInfoFilePtr.getVariables("Disable_DD");
			return true;
		}
	}
	// Reloads unconditionally after a random delay of up to one second
	public boolean checkForUpdate(boolean notInUse){
		if(!testInfoFile.exists()){
			return false;
		}
		// The delay ranges from 0 to 999 ms; an interrupt ends the sleep early and is ignored.
		long seed=(long)(1000*Math.random());
		try{
			Thread.sleep(seed);
		}
		catch(Exception ex){}
		synchronized(defaultInfo){
			// Recording time and size here makes the next checkForUpdate() see no change and skip
			// another parse.
			lastModifiedTime=lastModified();
			lastSize=lastSize();
			testInfoFilePtr=new IniFile(testInfoFileName);
			disabledTests=testInfoFilePtr.getVariables("Disable_DD");
		}

		return true;

	}
	/**
	 * Exact, case-sensitive comparison with the three reserved names.
	 */
	private boolean isEgSubject(String subject){
		if(egSubjects==null || egSubjects.length==0)
			return false;
		for(int i=0;i<egSubjects.length;i++){
			if(egSubjects[i].equals(subject)){
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any ordinary section has a variable name starting with testTarget; this is a
	 * prefix test, so "h1" also matches a name beginning "h10".
	 */
	public boolean isValidFor(String testTarget)
	{
		String[] subjectList = null;
		
			synchronized(defaultInfo){
		subjectList = testInfoFilePtr.getSubjects();
		}
		if(subjectList==null || subjectList.length==0){
			return false;
		}
		for(int i=0;i<subjectList.length;i++){
			if(isEgSubject(subjectList[i])){
				continue;
			}
			String[] infoList=null;
			
			synchronized(defaultInfo){
			infoList=testInfoFilePtr.getVariables(subjectList[i]);
			}
			if(infoList==null||infoList.length==0)
				continue;
			for(int j=0;j<infoList.length;j++){
				if(infoList[j].startsWith(testTarget))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads one named section. Entries parse as type:display:target#info; an empty display matches
	 * any displayName, and target must equal the whole test or its part before the first ':'.
	 * Example: test "h1:80", testType "Ping", displayName "d1" and entry "Ping:d1:h1:80#icmp"
	 * yield "+icmp".
	 */
	public ArrayList getInfoForTest(String test,String testType,String displayName,String subject){
		ArrayList infoArray=new ArrayList();
		int index=test.indexOf(':');
		if(index<0)
			return infoArray;
		String origTest=test;
		String ipAddress=test.substring(0,index);
		String[] infoList=null;
		
			synchronized(defaultInfo){
		infoList=testInfoFilePtr.getVariables(subject);
		}
		// Unlike the early exit for a test without ':', a missing or empty section yields null
		// rather than an empty list.
		if(infoList==null || infoList.length==0){
			return null;
		}
		for(int i=0;i<infoList.length;i++){
			index=infoList[i].indexOf(':');
			if(index<0)
				continue;
			String type="";
			String target="";
			String remainInfoStr="";
			// type ends at the first ':' and target keeps every later colon, so a target such as
			// "h1:80" survives intact up to '#'.
			type = infoList[i].substring(0,index);
			target = infoList[i].substring(index+1);
			index = target.indexOf(':');
			if(index<0)
				continue;
			String targetIp = target.substring(0,index);
			// An empty display segment acts as a wildcard; a non-empty one must equal displayName
			// exactly.
			if(targetIp==null||targetIp.length()==0){}
			else if(!targetIp.equals(displayName))
				continue;
			remainInfoStr = target.substring(index+1);
			String remainInfoStrTmp=remainInfoStr;
			index= remainInfoStr.indexOf('#');
			if(index<0)
				continue;
			String interFInfo ="";
			interFInfo = remainInfoStr.substring(0,index);
			if(type.equals(testType)&&(interFInfo.equals(origTest)||interFInfo.equals(ipAddress))){
				// Entries with nothing after '#' are skipped, and the '+' is added before the
				// duplicate check, so repeats are compared in prefixed form.
				remainInfoStrTmp = remainInfoStrTmp.substring(index+1);
				if(remainInfoStrTmp==null || remainInfoStrTmp.length()==0)
					continue;
				remainInfoStrTmp = "+"+remainInfoStrTmp;
				if(infoArray.indexOf(remainInfoStrTmp)<0)
					infoArray.add(remainInfoStrTmp);
			}
			
		}
		return infoArray;
		

	}
	/**
	 * Same parsing and matching as the four-argument form but over every ordinary section,
	 * returning infos without the '+' prefix; an info found in several sections appears once.
	 */
	public ArrayList getInfoForTest(String test,String testType,String displayName){
	
		ArrayList parray = new ArrayList();
	    int index = test.indexOf(':');
		if(index<0) 
			return parray;
		String ipAddress = test.substring(0,index);

		String[] subjectArr=null;
			synchronized(defaultInfo){
		subjectArr = testInfoFilePtr.getSubjects();
		}
		if(subjectArr==null || subjectArr.length==0){
			return parray;
		}
		String[] infoList=null;
		String type = "";
		String target = "";
		String remainInfoStr = "";
		String targetIp = "";
		String interFInfo = "";
		for(int k = 0; k < subjectArr.length;k++)
		{
			if(isEgSubject(subjectArr[k])){
				continue;
			}
			synchronized(defaultInfo){
			infoList = testInfoFilePtr.getVariables(subjectArr[k]);
			}
			if(infoList==null || infoList.length==0)
				continue;
			for(int i = 0 ;i<infoList.length;i++)
			{
				index = infoList[i].indexOf(':');
				if(index<0) 
					continue;
				type = infoList[i].substring(0,index);
				target = infoList[i].substring(index+1);
				index = target.indexOf(':');
				if(index<0) 
					continue;
				targetIp = target.substring(0,index);
				if(targetIp==null || targetIp.length()==0){}
				else if(!targetIp.equals(displayName))
					continue;
				remainInfoStr = target.substring(index+1);
				String remainInfoStrTmp = remainInfoStr;
				index = remainInfoStr.indexOf('#');
				if(index<0) 
					continue;
				interFInfo = remainInfoStr.substring(0,index);
				if(type.equals(testType)&&(interFInfo.equals(test)||interFInfo.equals(ipAddress)))
				{
					remainInfoStrTmp = remainInfoStrTmp.substring(index+1);
					if(remainInfoStrTmp==null||remainInfoStrTmp.length()==0) 
						continue;
					if(parray.indexOf(remainInfoStrTmp)<0)
					parray.add(remainInfoStrTmp);
				}
				
			}
		}
		return parray;
	}
		
	/**
	 * Like the three-argument form minus the display check: the segment between the first and
	 * second ':' is ignored.
	 */
	public ArrayList getInfoForTest(String test,String testType){
		ArrayList parray = new ArrayList();
		int index = test.indexOf(':');
		if(index<0) 
			return parray;
		String origIp = test;
		String ipAddress = test.substring(0,index);
		String[] subjectArr=null;
		synchronized(defaultInfo){
		subjectArr = testInfoFilePtr.getSubjects();
		}
		if(subjectArr == null||subjectArr.length==0){
			return parray;
		}
		
		String[] infoList=null;
		String type = "";
		String target = "";
		String remainInfoStr = "";
		String interFInfo = "";
		for(int k = 0; k < subjectArr.length;k++)
		{
			if(isEgSubject(subjectArr[k]))
				continue;
			synchronized(defaultInfo){
			infoList = testInfoFilePtr.getVariables(subjectArr[k]);
			}
			if(infoList==null||infoList.length==0) 
				continue;
			for(int i = 0 ;i<infoList.length;i++)
			{
				index = infoList[i].indexOf(':');
				if(index<0) 
					continue;
				type = infoList[i].substring(0,index);
				target = infoList[i].substring(index+1);
				index = target.indexOf(':');
				if(index<0) 
					continue;
				remainInfoStr = target.substring(index+1);
				String remainInfoStrTmp = remainInfoStr;
				index = remainInfoStr.indexOf('#');
				if(index<0) 
					continue;
				interFInfo = remainInfoStr.substring(0,index);
				if(type.equals(testType)&&(interFInfo.equals(origIp)||interFInfo.equals(ipAddress)))
				{
					remainInfoStrTmp = remainInfoStrTmp.substring(index+1);
					if(remainInfoStrTmp==null||remainInfoStrTmp.length()==0) 
						continue;
					if(parray.indexOf(remainInfoStrTmp)<0)
					parray.add(remainInfoStrTmp);
				}
				
			}
		}
		return parray;
	}
	
	/**
	 * Returns the agents-file sections that list testName as an exact variable name; null when
	 * that file has no sections, an empty list when none match.
	 */
	public ArrayList getSubjectsForTest(String testName){
		String[] subjects = agentFilePtr.getSubjects();
		if(subjects==null||subjects.length==0){
			return null;
		}
		ArrayList subjectList = new ArrayList();
		for(int i=0;i<subjects.length;i++){
			if(isEgSubject(subjects[i]))
				continue;
			String[] entries = agentFilePtr.getVariables(subjects[i]);
			if(entries==null||entries.length==0)
				continue;
			for(int j=0;j<entries.length;j++)
			{
				if(entries[j].equals(testName)){
					subjectList.add(subjects[i]);
					break;
				}
			}
		}
		return subjectList;
	}
	
	/**
	 * For every section found by getSubjectsForTest, entries beginning with testName# are removed
	 * and one testName#info variable with value disabled is added per list element; the file is
	 * saved once after all sections.
	 */
	public void setTestInfo(String testName,ArrayList infoList){
		ArrayList agentList = getSubjectsForTest(testName);
		if(agentList==null||agentList.size()==0){
			return;
		}
		int size = agentList.size();
		for(int i=0;i<size;i++){
            String agent = (String)agentList.get(i);
			if(isEgSubject(agent)){
				continue;
			}
			// Deleting before adding makes this a replacement, so an info left out of infoList
			// also disappears from the file.
			deleteInfos(agent,testName);
			int infoNum = infoList.size();
			for(int j = 0;j<infoNum;j++){
				String testInfo = (String)infoList.get(j);
				StringBuffer buffer = new StringBuffer(128);
				synchronized(buffer){
				buffer.append(testName);
				buffer.append("#");
				buffer.append(testInfo);
				}
				String newVariable = buffer.toString();
				testInfoFilePtr.setValue(agent, newVariable, "disabled");
			}
		}
		testInfoFilePtr.saveFile();
	}
	
	/**
	 * ip needs two ':'; the text after the first is the test name, and its part before the next
	 * ':' the short name. A candidate matches when its first segment plus the text after its
	 * second ':' equals type plus either form. Example: ip "d1:h1:80", type "Ping" gives
	 * "Pingh1:80" and "Pingh1"; entry "Ping:d9:h1:80" matches. Each section adds only its first
	 * match, as section=entry.
	 */
	public ArrayList getSubjectsForTest(String ip,String type){
		int index=ip.indexOf(':');
		if(index<0){
			return null;
		}
		String testName=ip.substring(index+1);
		index=testName.indexOf(':');
		if(index<0){
			return null;
		}
		String testIpName=testName.substring(0,index);
		String agentTestStr=type+testName;
		String agentTestStrTmp=type+testIpName;
		String[] subjects = agentFilePtr.getSubjects();
		if(subjects==null||subjects.length==0){
			return null;
		}
		ArrayList subjectList = new ArrayList();
		for(int i=0;i<subjects.length;i++){
			if(isEgSubject(subjects[i]))
				continue;
			String[] entries = agentFilePtr.getVariables(subjects[i]);
			if(entries==null||entries.length==0)
				continue;
			for(int j=0;j<entries.length;j++)
			{
				index=entries[j].indexOf(':');
				if(index<0)
					continue;
				String activity=entries[j].substring(0,index);
				String infoStr=entries[j].substring(index+1);
				index=infoStr.indexOf(':');
				if(index<0)
					continue;
				String nameStr=infoStr.substring(index+1);
				String agentTestStrTmp1=activity+nameStr;
				if(agentTestStrTmp1.equals(agentTestStr)||agentTestStrTmp1.equals(agentTestStrTmp)){
					StringBuffer buffer = new StringBuffer(512);
					synchronized(buffer){
					buffer.append(subjects[i]);
					buffer.append("=");
					buffer.append(entries[j]);
					}
					subjectList.add(buffer.toString());
					break;
				}
			}
		}
		return subjectList;
	}
	/**
	 * Each section=entry pair has its old entry# infos deleted; each distinct comma-separated info
	 * from infos is then added as entry#info with value disabled, and the file is saved at the
	 * end.
	 */
	public void setTestInfo(String ip,String type,String infos){
		ArrayList agentList = getSubjectsForTest(ip,type);
		if(agentList==null||agentList.size()==0){
			return;
		}
		int size = agentList.size();
		for(int i=0;i<size;i++){
            String agent = (String)agentList.get(i);
			int index = agent.indexOf('=');
			if(index<0)
				continue;
			String agentName = agent.substring(0,index);
			String entry = agent.substring(index+1);
			// Only outer spaces go here; tokenizeInfo trims each token as well.
			infos = infos.trim();
			deleteInfos(agentName,entry);
			ArrayList prots = tokenizeInfo(infos);
			// An empty infos string still clears the old entries of that section, because
			// deleteInfos already ran.
			if(prots==null||prots.size()==0)
				continue;
			int protSize = prots.size();
			for(int j=0;j<protSize;j++){
				String prot = (String)prots.get(j);
				String newInfo = entry+"#"+prot;
				testInfoFilePtr.setValue(agentName, newInfo, "disabled");
			}
		}
		testInfoFilePtr.saveFile();
	}
	/**
	 * Same rewrite as the three-argument form but nothing is saved, so several calls can be
	 * batched and then persisted with saveTestInfo.
	 */
	public void setTestInfo(String ip,String type,String infos,boolean flag){
		ArrayList agentList = getSubjectsForTest(ip,type);
		if(agentList==null||agentList.size()==0){
			return;
		}
		int size = agentList.size();
		for(int i=0;i<size;i++){
            String agent = (String)agentList.get(i);
			int index = agent.indexOf('=');
			if(index<0)
				continue;
			String agentName = agent.substring(0,index);
			String entry = agent.substring(index+1);
			infos = infos.trim();
			deleteInfos(agentName,entry);
			ArrayList prots = tokenizeInfo(infos);
			if(prots==null||prots.size()==0)
				continue;
			int protSize = prots.size();
			for(int j=0;j<protSize;j++){
				String prot = (String)prots.get(j);
				String newInfo = entry+"#"+prot;
				testInfoFilePtr.setValue(agentName, newInfo, "disabled");
			}
		}
	}
	
	public void saveTestInfo(){
		testInfoFilePtr.saveFile();
	}
	
	/**
	 * Removes entries of one section that begin with testName#. For other entries it also tries
	 * the form with the middle segment emptied: "Ping:d9:h1:80" gives "Ping::h1:80", and entries
	 * starting "Ping::h1:80#" are deleted. Names without ':' or whose middle segment is already
	 * empty, like "Ping::h1", skip this second test.
	 */
	private void deleteInfos(String agent,String testName){
		String[] entries = testInfoFilePtr.getVariables(agent);
		if(entries==null||entries.length==0)
			return;
		String testNameTmp = testName+"#";
		for(int i=0;i<entries.length;i++)
		{
			if(entries[i].startsWith(testNameTmp)){
				testInfoFilePtr.deleteValue(agent, entries[i]);
			}
			else
			{
				int index=testName.indexOf(':');
				if(index<0)
					continue;
				if(index!=-1)
				{
					if(testName.charAt(index+1)==':')
						continue;
				}
				String temp=testName.substring(0,index);
				String temp1=testName.substring(index+1);
				index=temp1.indexOf(":");
				String temp2=temp1.substring(index+1);
				String temp3=temp+"::"+temp2;
				if (entries[i].startsWith(temp3+"#"))
				{
					testInfoFilePtr.deleteValue(agent, entries[i]);
				}
			}
		}
	}
	
	/**
	 * Splits on commas, trims each token and keeps the first occurrence in order: "tcp, udp,tcp"
	 * gives [tcp, udp]. StringTokenizer drops empty tokens between adjacent commas.
	 */
	private ArrayList tokenizeInfo(String info){
		ArrayList infoList = new ArrayList();
		if(info==null||info.length()==0)
			return infoList;
		StringTokenizer st=new StringTokenizer(info,",");
		int num = st.countTokens();
		if(num<1)
			return infoList;
		while(st.hasMoreTokens()){
			String str = st.nextToken().trim();
			if(infoList.indexOf(str)<0)
				infoList.add(str);
		}
		return infoList;
	}
	
	/**
	 * Uses the remote agent for a remote-based host; otherwise the host's agent, replaced by its
	 * internal-agent mapping when one exists, or the host itself when it has no agent. External
	 * agents for the host are appended after that first entry.
	 */
	private List getAgents(String ip){
		EgExternalInfo exInfo=new EgExternalInfo("manager");
		List agentList=new ArrayList();
		Hashtable internalAgentMap=exInfo.getInternalAgentMap();
		String agent="";
		if(exInfo.isRemoteBased(ip))
		{
			agent=exInfo.getRemoteAgentForHost(ip);
		}
		else
		{
			String possAgent=exInfo.getAgentFor(ip);
			if(possAgent!=null)
			{
				if(internalAgentMap!=null&&internalAgentMap.containsKey(possAgent))
				{
					agent=(String)internalAgentMap.get(possAgent);
				}
				else
				{
					agent=possAgent;
				}
			}
			else
			{
				agent=ip;
			}
		}
		agentList.add(agent);
		if(exInfo.hasExternalAgent(ip))
				agentList.addAll(Arrays.asList(exInfo.getExternalAgentsForHost(ip)));
		return agentList;
	}
	
	/**
	 * Collects infos per activity for one host. "h1:80" gives fullName "h1:80" and host "h1", and
	 * only sections named after an agent of h1 are read. The segment after the first ':' must be
	 * empty or equal activity; the target before '#' is cut at its first ':' and then compared
	 * with fullName or host. Infos are joined per first segment with commas, without repeats.
	 */
	public ArrayList getTestInfoFor(String testName,String activity){
		ArrayList testList = new ArrayList();
		int index = testName.indexOf(':');
		if(index<0)
			return testList;
		String fullName = testName;
		testName = testName.substring(0,index);
		List agentList=getAgents(testName);
		String[] subjects = null;
		synchronized(defaultInfo)
		{
		subjects = testInfoFilePtr.getSubjects();
		}
		if(subjects==null||subjects.length==0){
			return testList;
		}
		Hashtable hash = new Hashtable();
		String[] entries = null;
		for(int i=0;i<subjects.length;i++){
			if(isEgSubject(subjects[i]))
				continue;
			if(agentList!=null&&!agentList.contains(subjects[i]))
				continue;
			synchronized(defaultInfo)
			{
			entries = testInfoFilePtr.getVariables(subjects[i]);
			}
			if(entries==null||entries.length==0)
				continue;
			String activityTmp = "";
			String infoStr = "";
			String infoStrTmp = "";
			for(int j=0;j<entries.length;j++){
				index = entries[j].indexOf(':');
				if(index<0)
					continue;
				activityTmp = entries[j].substring(0,index);
				infoStr = entries[j].substring(index+1);
				index = infoStr.indexOf(':');
				if(index<0)
					continue;
				infoStrTmp = infoStr.substring(0,index);
				if(infoStrTmp==null||infoStrTmp.length()==0){}
				else if(!infoStrTmp.equals(activity))
						continue;
				infoStr = infoStr.substring(index+1);
				index = infoStr.indexOf('#');
				if(index<0)
					continue;
				infoStrTmp = infoStr.substring(0,index);
				int colonIndex=infoStrTmp.indexOf(':');
				if(colonIndex>-1)
					infoStrTmp=infoStrTmp.substring(0,colonIndex);
				if(!(infoStrTmp.equals(fullName)||infoStrTmp.equals(testName)))
					continue;
				infoStr = infoStr.substring(index+1);
				if(infoStr==null||infoStr.length()==0)
					continue;
				String value=(String)hash.get(activityTmp);
				// egTokenizer returns an empty list for null, so the first info of an activity
				// reaches the else branch without a contains check.
				ArrayList valList=egTokenizer(value,",");
				if (value!=null)
				{
					if(!valList.contains(infoStr))
					{
						// Example: stored "tcp" plus new "udp" becomes "tcp,udp"; a later "tcp" is
						// dropped by the contains check.
						StringBuffer buffer = new StringBuffer(256);
						synchronized(buffer)
						{
						buffer.append(value);
						buffer.append(",");
						buffer.append(infoStr);
						}
						hash.put(activityTmp,buffer.toString());
					}
				}
				else
				{
					hash.put(activityTmp,infoStr);
				}
			}
		}
		return getTestInfo(hash);
	}
	
	// With includeHost the stored target is cut at its first ':' before matching;
	// otherwise the test name up to its last ':' is matched as well as the full name
	
	public ArrayList getTestInfoFor(String testName,String activity,boolean includeHost)
	{
		ArrayList testList = new ArrayList();
		int index = testName.indexOf(':');
		if(index<0)
			return testList;
		String fullName = testName;
		testName = testName.substring(0,index);
		List agentList=getAgents(testName);
		// Example: fullName "d:h1:80" gives "d:h1", so stored targets "d:h1:80" or "d:h1" match;
		// agents were already looked up with the part before the first ':'.
		if(!includeHost)
			testName=fullName.substring(0,fullName.lastIndexOf(":"));
		String[] subjects = null;
		synchronized(defaultInfo)
		{
		subjects = testInfoFilePtr.getSubjects();
		}
		if(subjects==null||subjects.length==0){
			return testList;
		}
		Hashtable hash = new Hashtable();
		String[] entries = null;
		for(int i=0;i<subjects.length;i++){
			if(isEgSubject(subjects[i]))
				continue;
			if(agentList!=null&&!agentList.contains(subjects[i]))
				continue;
			synchronized(defaultInfo)
			{
			entries = testInfoFilePtr.getVariables(subjects[i]);
			}
			if(entries==null||entries.length==0)
				continue;
			String activityTmp = "";
			String infoStr = "";
			String infoStrTmp = "";
			for(int j=0;j<entries.length;j++){
				index = entries[j].indexOf(':');
				if(index<0)
					continue;
				activityTmp = entries[j].substring(0,index);
				infoStr = entries[j].substring(index+1);
				index = infoStr.indexOf(':');
				if(index<0)
					continue;
				infoStrTmp = infoStr.substring(0,index);
				if(infoStrTmp==null||infoStrTmp.length()==0){}
				else if(!infoStrTmp.equals(activity))
						continue;
				infoStr = infoStr.substring(index+1);
				index = infoStr.indexOf('#');
				if(index<0)
					continue;
				infoStrTmp = infoStr.substring(0,index);
				if(includeHost)
				{
					/*strip the port no and allow 
					* only ipaddress	
					*/
					int colonIndex=infoStrTmp.indexOf(':');
					if(colonIndex>-1)
						infoStrTmp=infoStrTmp.substring(0,colonIndex);
				}
				if(!(infoStrTmp.equals(fullName)||infoStrTmp.equals(testName)))
					continue;
				infoStr = infoStr.substring(index+1);
				if(infoStr==null||infoStr.length()==0)
					continue;
				String value=(String)hash.get(activityTmp);
				ArrayList valList=egTokenizer(value,",");
				if (value!=null)
				{
					if(!valList.contains(infoStr))
					{
						StringBuffer buffer = new StringBuffer(256);
						synchronized(buffer)
						{
						buffer.append(value);
						buffer.append(",");
						buffer.append(infoStr);
						}
						hash.put(activityTmp,buffer.toString());
					}
				}
				else
				{
					hash.put(activityTmp,infoStr);
				}
			}
		}
		return getTestInfo(hash);
			
	}
	
	/**
	 * Scans every ordinary section without agent or activity filtering and compares the whole
	 * target before '#' with the full test name or its part before the first ':'; results take the
	 * same activity=list form as getTestInfoFor.
	 */
	public ArrayList getTestInfo(String testName){
		ArrayList testList = new ArrayList();
		int index = testName.indexOf(':');
		if(index<0)
			return testList;
		String fullName = testName;
		testName = testName.substring(0,index);
		
		String[] subjects = null;
		synchronized(defaultInfo)
		{
		subjects = testInfoFilePtr.getSubjects();
		}
		if(subjects==null||subjects.length==0){
			return testList;
		}
		Hashtable hash = new Hashtable();
		String[] entries = null;
		for(int i=0;i<subjects.length;i++){
			if(isEgSubject(subjects[i]))
				continue;
		
			synchronized(defaultInfo)
			{
			entries = testInfoFilePtr.getVariables(subjects[i]);
			}
			if(entries==null||entries.length==0)
				continue;
			String activityTmp = "";
			String infoStr = "";
			String infoStrTmp = "";
			for(int j=0;j<entries.length;j++){
				index = entries[j].indexOf(':');
				if(index<0)
					continue;
				activityTmp = entries[j].substring(0,index);
				infoStr = entries[j].substring(index+1);
				index = infoStr.indexOf(':');
				if(index<0)
					continue;
				infoStr = infoStr.substring(index+1);
				index = infoStr.indexOf('#');
				if(index<0)
					continue;
				infoStrTmp = infoStr.substring(0,index);
				if(!(infoStrTmp.equals(fullName)||infoStrTmp.equals(testName)))
					continue;
				infoStr = infoStr.substring(index+1);
				if(infoStr==null||infoStr.length()==0)
					continue;
				String value=(String)hash.get(activityTmp);
				ArrayList valList=egTokenizer(value,",");
				if (value!=null)
				{
					if(!valList.contains(infoStr))
					{
						StringBuffer buffer = new StringBuffer(256);
						synchronized(buffer)
						{
						buffer.append(value);
						buffer.append(",");
						buffer.append(infoStr);
						}
						hash.put(activityTmp,buffer.toString());
					}
				}
				else
				{
					hash.put(activityTmp,infoStr);
				}
			}
		}
		return getTestInfo(hash);
	}
		
	
	/**
	 * Turns the activity-to-list table into activity=list strings; the order is that of the
	 * Hashtable enumeration, not sorted.
	 */
	private ArrayList getTestInfo(Hashtable dd){
		ArrayList testInfo = new ArrayList();
		if(dd==null||dd.size()==0)
			return testInfo;
		Enumeration dds = dd.keys();
		while(dds.hasMoreElements()){
			String activity = (String)dds.nextElement();
			String value = (String)dd.get(activity);
			StringBuffer buffer = new StringBuffer(128);
			synchronized(buffer)
			{
			buffer.append(activity);
			buffer.append("=");
			buffer.append(value);
			}
			testInfo.add(buffer.toString());
		}
		return testInfo;
	}
	
	
	public ArrayList getTestInfo(String hostName,String system){
		return getTestInfo(hostName,system,true);		
	}
	/**
	 * An entry matches when its first segment followed by its target equals hostName plus system,
	 * or that with ":NULL" added; the middle segment is dropped before comparing. Example:
	 * hostName "Ping", system "h1" and entry "Ping:d1:h1#icmp" give "Pingh1", so "icmp" is added.
	 * Repeated infos are kept; null only when the file has no sections.
	 */
	public ArrayList getTestInfo(String hostName,String system,boolean getall)
	{
		String[] subjects = null;
		synchronized(defaultInfo)
		{
		subjects = testInfoFilePtr.getSubjects();
		}
		if(subjects==null||subjects.length==0)
			return null;
		ArrayList dds = new ArrayList();
		StringBuffer buffer = new StringBuffer(128);
		synchronized(buffer)
		{
		buffer.append(hostName);
		buffer.append(system);
		}
		String hostNameTmp=buffer.toString();
		StringBuffer buffer1 = new StringBuffer(128);
		synchronized(buffer1)
		{
		buffer1.append(hostNameTmp);
		buffer1.append(":NULL");
		}
		String systemTmp1=buffer1.toString();
		
		for(int i=0;i<subjects.length;i++){
			if(isEgSubject(subjects[i]))
				continue;
			String[] data = null;
			synchronized(defaultInfo)
			{
			data = testInfoFilePtr.getVariables(subjects[i]);
			}
			if(data==null||data.length==0)
				continue;
			for(int j=0;j<data.length;j++){
				int index=data[j].indexOf(':');
				if(index<0)
					continue;
				String command=data[j].substring(0,index);
				String infoStr=data[j].substring(index+1);
				index=infoStr.indexOf(':');
				if(index<0)
					continue;
				infoStr=command+infoStr.substring(index+1);
				String infoStrTmp=infoStr;
				index=infoStr.indexOf('#');
				if(index<0)
					continue;
				command=infoStr.substring(0,index);
				if(command.equals(hostNameTmp)||command.equals(systemTmp1))
				{
					infoStrTmp=infoStrTmp.substring(index+1);
					if(infoStrTmp==null||infoStrTmp.length()==0)
						continue;
					dds.add(infoStrTmp);
				}
			}
		}
		return dds;
		
	}
	
	/**
	 * Returns var=value pairs of the section named target, reloading first if the file changed; an
	 * exact section name is tried before a case-insensitive match among all sections, and names
	 * with either listed prefix are left out.
	 */
	@Override
	public String[] getTestsForTarget(String target)
	{
		checkForUpdate();
		String targetToResolve = target;
		String[] subjects=null;
		Vector moreData=null;
		synchronized(defaultInfo){
		subjects=testInfoFilePtr.getVariables(target);
		if (subjects!=null)
		{
			moreData=testInfoFilePtr.getAllValues(target);
		}
		}
		
		if (subjects==null || subjects.length==0)
		{
			String[] allSubjects=null;
			synchronized(defaultInfo){
			allSubjects=testInfoFilePtr.getSubjects();
			}
			if (allSubjects==null || allSubjects.length==0)
				return null;
			for (int i=0,length=allSubjects.length;i<length;i++)
			{
				if (allSubjects[i].equalsIgnoreCase(target))
				{
					// Without a case-insensitive match, targetToResolve keeps the original target
					// name for the re-read.
					targetToResolve=allSubjects[i];
					break;
				}
			}
			if (targetToResolve==null)
				return null;
			synchronized(defaultInfo){
			subjects=testInfoFilePtr.getVariables(targetToResolve);
			moreData=testInfoFilePtr.getAllValues(targetToResolve);
			}
			
		}
				
		if (subjects==null || subjects.length==0)
			return null;
		ArrayList subList = new ArrayList();
		for(int i=0; i<subjects.length; i++)
		{
			if(subjects[i].startsWith("WebLogicEjbTest")||subjects[i].startsWith("WsEjbTest"))
				continue;

		String dd=null;
		synchronized(defaultInfo){
		// moreData is read at the same index as subjects, relying on getVariables and getAllValues
		// returning names and values in the same order.
		dd=(String)moreData.get(i);
		}
		StringBuffer buffer = new StringBuffer(128);
		synchronized(buffer){
		buffer.append(subjects[i]);
		buffer.append("=");
		buffer.append(dd);
		}
		subList.add(buffer.toString());
		}
		return (String[])subList.toArray(new String[subList.size()]);
	}
	
	/**
	 * Lists entries with a non-blank value whose name parses as command:segment:protocol#port, as
	 * command=protocol=port with the middle segment dropped; "Ping:d1:icmp#7" gives "Ping=icmp=7".
	 * Null when the file has no sections.
	 */
	public ArrayList getAllEntries(){
		String[] subjects=null;
		synchronized(defaultInfo){
		subjects=testInfoFilePtr.getSubjects();
		}
		if(subjects==null||subjects.length==0){
			return null;
		}
		ArrayList info = new ArrayList();
		String[] entries = null;
		Vector values=null;
		for(int j=0;j<subjects.length;j++){
			if(isEgSubject(subjects[j]))
				continue;
			
			synchronized(defaultInfo){
			entries=testInfoFilePtr.getVariables(subjects[j]);
			values=testInfoFilePtr.getAllValues(subjects[j]);
			}
			
			if(entries==null||entries.length==0){
				continue;
			}
			
			for(int k=0;k<entries.length;k++)
			{
				// values is indexed in step with entries, relying on both calls returning the same
				// order.
				String value = (String)values.get(k);
				if(value==null||value.trim().length()==0){
					continue;
				}
				int index=entries[k].indexOf(':');
				if(index<0)
					continue;
				String command=entries[k].substring(0,index);
				String infoStr=entries[k].substring(index+1);
				index=infoStr.indexOf(':');
				if(index<0)
					continue;
				infoStr=infoStr.substring(index+1);
				index=infoStr.indexOf('#');
				if(index<0){
					continue;
				}
				String protocol=infoStr.substring(0,index);
				String port=infoStr.substring(index+1);
				StringBuffer buffer = new StringBuffer(256);
				synchronized(buffer)
				{
				buffer.append(command);
				buffer.append("=");
				buffer.append(protocol);
				buffer.append("=");
				buffer.append(port);
				}
				info.add(buffer.toString());
			}
			
		}
		return info;
	}
	
	/**
	 * Built from the cached Disable_DD names, each followed by =true; null when none are cached.
	 */
	public ArrayList getAllDisableDD(){
		if(disabledTests==null||disabledTests.length==0)
			return null;
		ArrayList dds = new ArrayList();
		for(int i=0;i<disabledTests.length;i++){
			dds.add(disabledTests[i]+"=true");
		}
		return dds;
	}
	
	/**
	 * True when any target equals an external agent. With checkIpNameSw set, a target parsing as
	 * an IPv4 address is also checked through its colon-separated nicknames in nickMap. False when
	 * there are no external agents.
	 */
	private boolean isExtAgent(ArrayList targetsVec, boolean checkIpNameSw, Hashtable nickMap)
	{
		EgExternalInfo ei=new EgExternalInfo("manager");
		String[] extAgents = ei.getAllExternalAgents();

		if(extAgents==null)
			return false;
		for (int i=0,length=targetsVec.size();i<length;i++)
		{
			String target = (String)targetsVec.get(i);
			boolean foundSw=false;
			for (int j=0,Length=extAgents.length;j<Length;j++)
			{
				if (target.equals(extAgents[j]))
				{
					foundSw=true;
					break;
				}
			}
			if (foundSw)
				return true;

			// nickMap is only read when checkIpNameSw is true, which in getEgVarsForAllTargets is
			// exactly when a map was fetched.
			if (checkIpNameSw && isIpAddress(target)){
				String ipNames = (String)nickMap.get(target);
				if(ipNames != null){
					ArrayList nickArray=myTokenizer(ipNames, ':');
					if(nickArray != null){
						for(int ii=0, Length2=nickArray.size(); ii<Length2; ii++){
							String nickName = (String)nickArray.get(ii);
							for(int j=0;j<extAgents.length;j++){
								if(nickName.equals(extAgents[j])){
									return true;
								}
							}
						}											
					}	
				}
			}
		}
		return false;
	}
	
	/**
	 * Each pass cuts the text up to the next delimiter and keeps the rest, keeping empty pieces:
	 * "a::b" gives [a, , b], and a trailing delimiter adds a final empty piece. Null, not an empty
	 * list, for null or empty input.
	 */
	private ArrayList myTokenizer(String param,char deliminator)
	{
		if (param ==null || param.length()==0)
			return null;
		int i = 0;
		ArrayList valuesVec= new ArrayList();
		while (true)
		{
			int loc=param.indexOf(deliminator);
			if (loc<0)
			{
				valuesVec.add(param.substring(i));
				break;
			}
			valuesVec.add(param.substring(i, loc));
			param=param.substring(loc+1);
		}
		return valuesVec;
	}

	private ArrayList myTokenizer(String param,String deliminator)
	{
		if (param ==null || param.length()==0)
			return null;
		int i = 0;
		ArrayList valuesVec= new ArrayList();
		while (true)
		{
			int loc=param.indexOf(deliminator);
			if (loc<0)
			{
				valuesVec.add(param.substring(i));
				break;
			}
			valuesVec.add(param.substring(i, loc));
			param=param.substring(loc+1);
		}
		return valuesVec;
	}
	/**
	 * Unlike myTokenizer, gives an empty list for null or empty input and steps past the full
	 * delimiter length; empty pieces stay, so "a,,b" gives [a, , b].
	 */
	public ArrayList egTokenizer(String param,String deliminator){
		if (param ==null || param.length()==0)
			return new ArrayList();
		ArrayList valuesVec= new ArrayList();
		int dlen=deliminator.length();
		int i = 0;
		while (true)
		{
			int loc = param.indexOf(deliminator, i);
			if (loc<0)
			{
				valuesVec.add(param.substring(i));
				break;
			}
			valuesVec.add(param.substring(i, loc));
			i = loc+dlen;
		}
		return valuesVec;

	}
	
	/*Try to avoid the machine resolution of remote host 
	* (when entering description configs),
	* accepting both corresponding IP and NICK names. 
	*/
	public Hashtable getEgVarsForAllTargets(String targets){
		// Null only when egSubjects is empty; otherwise a table holding, under the name at
		// egSubjects[1], the matching var=value strings, or no key when nothing matches.
		if (egSubjects==null || egSubjects.length==0)
			return null;
	
		EgServicesInfo esi=new EgServicesInfo("manager");
		boolean autoIpCheckSw=esi.autoIpNameCheck();

		Hashtable nickMap= null;
		// Nicknames are consulted only when the services configuration enables automatic IP-name
		// checking.
		if (autoIpCheckSw) {
			EgDiscInfo ei=new EgDiscInfo("manager");
			nickMap = ei.getIpNickMap(); // nickMap- Key = IP, Value=<nickname1><delimIntInfo><nickname2>...
		}
		
		Hashtable outVarsTab= new Hashtable();
		String delim=":";
		// Targets containing the IPv6 separator are split on it instead of ':', since IPv6
		// addresses themselves contain colons; a leading IPv6 identifier is removed first.
		if(targets.indexOf(EgInstallInfo.ipV6Sep)!=-1){
			delim=EgInstallInfo.ipV6Sep;
			if(targets.startsWith(EgInstallInfo.ipV6Identifier)){
				targets=targets.substring(EgInstallInfo.ipV6Identifier.length());	
	}
		}
		ArrayList targetsVec= myTokenizer(targets,delim);
		if (targetsVec==null)
			return new Hashtable();
	
		int subIndex=1;  //Skipping EG 'Disable_DD' Sub
		// If any target is an external agent, every entry of the section is returned without
		// per-host filtering.
		if (isExtAgent(targetsVec, autoIpCheckSw, nickMap))
		{
			ArrayList varList=getAllEgVars(egSubjects[subIndex]);
			if (varList!=null && varList.size()>0)
				outVarsTab.put(egSubjects[subIndex], varList);
		}
		else
		{
			ArrayList egVarVec= new ArrayList();
			for (int i=0,length= targetsVec.size();i<length;i++)
			{
				String host = (String)targetsVec.get(i);
				ArrayList tmpList=getEgVarsForTarget(host, egSubjects[subIndex]);
				if (tmpList!=null)
				{
					for (int j=0, Length=tmpList.size(); j<Length;j++)
					{
						String inVar=(String)tmpList.get(j);
						if (egVarVec.indexOf(inVar)<0)
							egVarVec.add(inVar);
					}
				}
				// For an IPv4 host, entries stored under each of its nicknames are merged in too;
				// the indexOf check keeps the merged list free of repeats.
				if(autoIpCheckSw && isIpAddress(host) && nickMap!=null){
					String outNames=(String)nickMap.get(host);
					if(outNames != null){
						ArrayList nickArray=myTokenizer(outNames, ':');
						if(nickArray != null){	
							for(int ii=0, nickCount=nickArray.size(); ii<nickCount; ii++){
								String nickName = (String)nickArray.get(ii);
								tmpList=getEgVarsForTarget(nickName, egSubjects[subIndex]);
								if (tmpList!=null)
								{
									for (int j=0, Length=tmpList.size(); j<Length;j++)
									{
										String inVar=(String)tmpList.get(j);
										if (egVarVec.indexOf(inVar)<0)
											egVarVec.add(inVar);
									}
								}
							}									
						}
					}
				}
			}
			if (egVarVec.size()>0) 
				outVarsTab.put(egSubjects[subIndex], egVarVec);
		}
		return outVarsTab;
	}

	/**
	 * Pairs each variable of a section with the value at the same index as var=value; null for a
	 * missing or empty section.
	 */
	private ArrayList getAllEgVars(String subject)
	{
		String[] entries= null;
		Vector values= new Vector();
		
			synchronized(defaultInfo){
			entries= testInfoFilePtr.getVariables(subject) ;
			values= testInfoFilePtr.getAllValues(subject) ;
			}
		if(entries==null || entries.length==0)
			return null;
		ArrayList data = new ArrayList();
		for (int i=0;i<entries.length;i++)
		{
			data.add(entries[i]+"="+((String)values.get(i)));
		}
		return data;
	}
	/**
	 * Selects entries equal to host, or starting with host and ':', both ignoring case: host "h1"
	 * selects "H1" and "h1:NULL:x" but not "h10:x". Null for a missing section, an empty list when
	 * none match.
	 */
	public ArrayList getEgVarsForTarget(String host, String subject)
	{
		String hostWithPort=host+":";
		String[] entries= null;
		Vector values= new Vector();
		
			synchronized(defaultInfo){
			entries= testInfoFilePtr.getVariables(subject) ;
			values= testInfoFilePtr.getAllValues(subject) ;
			}
		if(entries==null || entries.length==0)
			return null;

		ArrayList selectedList=new ArrayList();
		for (int i=0;i<entries.length;i++)
		{
			if (entries[i]!=null && (entries[i].equalsIgnoreCase(host) || entries[i].toLowerCase().startsWith(hostWithPort.toLowerCase())))
			{
				selectedList.add(entries[i]+"="+((String)values.get(i)));
			}
		}				
		return selectedList;
	}
	/**
	 * Reads the section named by defaultInfo after a possible reload, returning distinct var=value
	 * strings and skipping variables whose value is null.
	 */
	public ArrayList getAllInfos(){
		ArrayList allInfos=new ArrayList();
		checkForUpdate();
	
		String subject=defaultInfo;
		String[] entries= null;
		Vector values= new Vector();
		
			synchronized(defaultInfo){
			entries= testInfoFilePtr.getVariables(subject) ;
			values= testInfoFilePtr.getAllValues(subject) ;
			}
		if(entries==null || entries.length==0)
			return allInfos;

	
		for (int i=0;i<entries.length;i++)
		{
			String val=(String)values.get(i);
			if(val==null)
				continue;
			String vvv=entries[i]+"="+val;
			if(!allInfos.contains(vvv))
				allInfos.add(vvv);
		}

		return allInfos;
	}	

	/**
	 * Exact, case-sensitive membership test against the Disable_DD names, after reloading if the
	 * file changed.
	 */
	public boolean isDDDisabled(String activity){
		checkForUpdate();
		if(disabledTests!=null && disabledTests.length!=0){
			for(int i=0;i<disabledTests.length;i++){
				if(disabledTests[i].equals(activity)){
					return true;
				}	
			}
			return false;
		}
		else
			return false;
	}	
	/**
	 * The key is displayName:nickName, plus ':' and the text before the first '+' of eG_allPlus
	 * when that '+' is past index 0, or all of eG_allPlus when it has no '+'; a leading '+' adds
	 * nothing. The key must be an exact variable in the specific-disable section and desc one of
	 * the trimmed comma-separated parts of its value. Example: "h1", "NULL", "js+x" give key
	 * "h1:NULL:js".
	 */
	public boolean isDDDisabled(String displayName,String nickName,String eG_allPlus,String desc){
		checkForUpdate();

		String subName = specificDisabledSubject;
		String[] vars = null;
		synchronized(defaultInfo)
		{
		vars = testInfoFilePtr.getVariables(subName);
		}
		if(vars==null || vars.length==0)
			return false;
		StringBuffer buffer = new StringBuffer(256);
		synchronized(buffer)
		{
		buffer.append(displayName);
		buffer.append(":");
		buffer.append(nickName);
		}
		String varName = buffer.toString();
		
			if(eG_allPlus!=null)
			{
				int index = eG_allPlus.indexOf("+");
				if(index>0){
					varName += ":"+eG_allPlus.substring(0,index);
				}
				else if(index<0){
					varName += ":"+eG_allPlus;
				}	
			}
		for(int i=0;i<vars.length;i++){
			if(vars[i].equals(varName)){
				String val = null;
			
				synchronized(defaultInfo){
				val = testInfoFilePtr.getValue(subName,varName);
				}
				if(val==null || val.length()==0)
					return false;
				StringTokenizer st = new StringTokenizer(val,",");
				while(st.hasMoreTokens()){
					String nextVal = st.nextToken().trim();
					if(nextVal.equals(desc))
						return true;
				}
				return false;
			}
		}
		return false;
	}

	private boolean isIpAddress(String targetIP)
	{
		if (targetIP==null || targetIP.trim().length()==0)
			return false;
		ArrayList seg = myTokenizer(targetIP,".");
		if (seg.size()!=4)
			return false;
		for (int i=0;i<seg.size();i++)
		{
			try
			{
				int value=Integer.parseInt((String)seg.get(i));
				if (value>255 || value<0)
					return false;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * All var=value entries of the section at egSubjects[2], or null when it is missing or empty.
	 */
	public ArrayList getExcludedTestDescriptors(){
		return getAllEgVars(egSubjects[2]);	
	}
	/**
	 * For entries whose name starts with testname and ':', returns the text between the first ':'
	 * and the first '='; testname "Ping" with "Ping:desc1=x" gives "desc1". An empty list, never
	 * null, when nothing matches.
	 */
	public ArrayList getExcludedTestDescriptors(String testname){
	  ArrayList varList = getAllEgVars(egSubjects[2]);
		ArrayList exTests = new ArrayList();
		if (varList==null)
			return exTests;
		int y= varList.size();
		for(int x=0; x<y; x++){
			String lineVal = (String)varList.get(x);
			String actualTest = testname+":";
			if(lineVal.startsWith(actualTest)){
				int begin = lineVal.indexOf(":");
				int end = lineVal.indexOf("=");
				String desc = lineVal.substring(begin+1, end);
				exTests.add(desc);
			}
		}
		return exTests;
	}
}
