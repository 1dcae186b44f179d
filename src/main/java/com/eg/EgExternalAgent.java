/*
 * Keeps an INI-style file whose sections map components to managers, remote agents and agentless
 * connection settings, and uses it to hand tests between agents. buildExternalFile reconciles the
 * test and remote mapping sections with the hosts reported by discInfo, saves, and drops the file
 * handle. process moves externally managed tests out of this manager's entries and into the
 * entries of the other agents listed for each component, then processRemoteAgents rewrites
 * agentless test arguments under each remote component's type. process needs agentInfo and
 * specsInfo, which only the agent-name and IniFile constructors set, while buildExternalFile needs
 * discInfo, which only the EgDiscInfo constructors set. Long loops poll the static stop flag in
 * EgConfigInfo so a stop request ends them early.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgExternalAgent {
    /**
     * Passed as the first argument to the EgAgentInfo and EgSpecsInfo constructors.
     */
    private static String whoami = "manager";
    private String extFileName;
     private String tempFile;
     /**
      * Shared by every method; buildExternalFile sets it to null after saving, so later file calls
      * on the same instance have no handle.
      */
     private IniFile extFilePtr ;
    /**
     * Written as the value for newly added hosts in the test mapping section and compared against
     * agent names in process; process returns at once when it is null or empty.
     */
    private String managerHost;
    /**
     * Section names in the external file; each is used both as a key set (getVariables) and as a
     * value list (getAllValues) read by position.
     */
    private static String extAgentSection  = "Eg_External_Agents";
    private static String testMappingSection  = "Test_Mapping_Section";
     private static String remoteAgentSection  = "Eg_Remote_Agents";
    private static String remoteAgentMappingSection  = "Remote_Agent_Mapping_Section";
    private static String agentlessInfosSection  = "Agentless_Infos_Section";
    private static String internalAgentSection = "Internal_Agent_Mapping";
    /**
     * Supplies the default file path through getExtFile; only the constructor taking a file name
     * bypasses it.
     */
    private EgConfigInfo configInfo = new EgConfigInfo();
    private EgAgentInfo agentInfo;
     private EgSpecsInfo specsInfo;
    private EgDiscInfo discInfo;
    
    /**
     * Opens the default file on demand and records a single internal agent mapping, which
     * setInternalAgent saves at once.
     */
    public static void main(String[] args) {
          EgExternalAgent bld = new EgExternalAgent(true);
          bld.setInternalAgent("tom", "jack"); 
    }
    
    /**
     * Leaves agentInfo, specsInfo and discInfo null, so this instance is only fit for direct file
     * edits such as setInternalAgent.
     */
    public EgExternalAgent(boolean onDemand) {
    	  extFileName = configInfo.getExtFile();
          extFilePtr = new IniFile(extFileName, onDemand);
    
    }
     
    /**
     * Sets up the agent and specs info that process and processRemoteAgents read; discInfo stays
     * null.
     */
    public EgExternalAgent(String agent, String mgrHost) {
        managerHost = mgrHost;
        agentInfo = new EgAgentInfo( whoami, agent);
        specsInfo = new EgSpecsInfo(whoami);
        extFileName = configInfo.getExtFile();
        extFilePtr = new IniFile(extFileName);
    }
 
    /**
     * Same as the agent-name constructor, but the agent info is read from the given IniFile.
     */
    public EgExternalAgent(IniFile iniFile, String mgrHost) {
        managerHost = mgrHost;
        agentInfo = new EgAgentInfo(whoami, iniFile);
        specsInfo = new EgSpecsInfo(whoami);
        extFileName = configInfo.getExtFile();
        extFilePtr = new IniFile(extFileName);
    }

    /**
     * Sets discInfo for buildExternalFile; agentInfo and specsInfo stay null.
     */
    public EgExternalAgent(EgDiscInfo info, String mgrHost, boolean onDemand) {
         managerHost = mgrHost;
         discInfo = info;
         extFileName = configInfo.getExtFile();
         extFilePtr = new IniFile(extFileName, onDemand);
     }

       /**
        * Like the previous constructor, but reads and writes the given file instead of the
        * configured one.
        */
       public EgExternalAgent(EgDiscInfo info, String mgrHost, String filename, boolean onDemand) {
         managerHost = mgrHost;
         discInfo = info;
          extFileName = filename;
         extFilePtr = new IniFile(extFileName, onDemand);
     }
     
     /**
      * Each call writes the key under Internal_Agent_Mapping and saves the whole file straight
      * away.
      */
     public void setInternalAgent(String key, String manager) {
           extFilePtr.setValue(internalAgentSection, key, manager);
           // Flush changes
           extFilePtr.saveFile();
     }
     
    /**
     * Returns the key names of the external agents section, or null when there are none, so
     * callers must check for null.
     */
    private ArrayList getExtAgents() {
         String[] agents = extFilePtr.getVariables(extAgentSection);

         if ( (agents == null) || (agents.length == 0))
             return null;

         ArrayList list = new ArrayList();
         for (int i = 0; i < agents.length; i++)
             list.add(agents[i]);
         return list;
    }

    /**
     * Same contract as getExtAgents, for the remote agents section.
     */
    private ArrayList getRemoteAgents() {
         String[] agents = extFilePtr.getVariables(remoteAgentSection);

         if ( (agents == null) || (agents.length == 0))
             return null;

         ArrayList list = new ArrayList();
         for (int i = 0; i < agents.length; i++)
             list.add(agents[i]);
         return list;
    }
	
     /**
     * Build an array of key values in the Test_Mapping_Section. These correspond
     * to all components for which this manager has to cater for.
     */
    private String[] getComponents() {
         String[] components = extFilePtr.getVariables(testMappingSection );
         if ( (components == null) || (components.length == 0))
            return null;
        return components;
    }

    /**
     * Keys of the remote agent mapping section, or null when the section is missing or empty.
     */
    private String[] getRemoteComponents() {
         String[] components = extFilePtr.getVariables(remoteAgentMappingSection );
         if ( (components == null) || (components.length == 0))
            return null;
        return components;
    }

    /**
     * Keys of the agentless infos section, or null when missing or empty.
     */
    private String[] getAlInfoComponents() {
         String[] components = extFilePtr.getVariables(agentlessInfosSection );
         if ( (components == null) || (components.length == 0))
            return null;
        return components;
    }

    /**
     * A null keep-list means any remote mapping not backed by a current non-external host is
     * removed.
     */
    public boolean buildExternalFile() {
	   return buildExternalFile(null);
	}


    /**
     * Assume that the agent_externals file has either been created at setup,
     * or it is empty because no external components were discovered. The manager
     * builds the file based on the discovery information.
     */
     public boolean buildExternalFile(ArrayList remoteAgentToKeep) {
	    // With no hosts, discovery is asked once to refresh before the file is treated as empty.
	    Vector all = discInfo.getAllHosts();
	    if ( (all == null) || (all.size() == 0)) {
	        // Probably that updates have been disabled. It is OK !
	        discInfo.checkForUpdate(true);
	        all = discInfo.getAllHosts();
	        if ( (all == null) || (all.size() == 0)) {
	            // Still no hosts: the mapped entries are wiped, and the save result becomes the
	            // return value.
	            cleanUp();
	            extFilePtr.saveFile();
	            boolean res =  extFilePtr.wasFileSaved;
		     // Drops the handle, so the instance cannot build or save the file again.
		     extFilePtr = null;
	            return res;
    	    }
	    }

	    // If we already have some components in the agent_externals file, then
	    // we just check to make sure that the contents are consistent with what
		 // was actually discovered. This is true for both Test_Mapping_Section
		 // and Remote_Agent_Mapping_Section.
		 
	    String[] components = getComponents();
	    String[] remoteComponents = getRemoteComponents();
	    // Used below to narrow discovered hosts to those that are not external before checking
	    // remote mappings.
	    ArrayList externalHosts = discInfo.getAllExternalHosts();

	    // With an empty test mapping, every discovered host is mapped to this manager and the
	    // remote section is left as it was.
	    if ( (components == null) || (components.length == 0)) {
	         fillUp(all);
	         extFilePtr.saveFile();
	         boolean res =  extFilePtr.wasFileSaved;
		  extFilePtr = null;
	          return res;
	    }

	    // Snapshot of the keys already in the file, taken before any additions, so the removal
	    // loop below never sees hosts added by the first loop.
	    ArrayList list = getArrayList(components);

	    // 'all' should be a subset of 'list'. Detect missing hosts and update.
	    int size = all.size();
	    // Adds only hosts missing from the file; existing entries keep their value even if it
	    // names another manager. Example: all=[a,b,c], file keys=[a,d] gives b and c added with
	    // managerHost, and d deleted below.
	    for (int i = 0; i < size; i++) {
	        String host = (String) all.get(i);
	        int index = list.indexOf(host);
	        if (index < 0 )
	            extFilePtr. setValue(testMappingSection,  host, managerHost);
	    }
	
	    // Remove the components in the file that no longer exist.
	    size = list.size();
	    // Removes file keys that discovery no longer reports.
	    for (int i = 0; i < size; i++) {
	        String host = (String) list.get(i);
	        int index = all.indexOf(host);
	        if (index < 0 )
	            extFilePtr.deleteValue(testMappingSection,  host);
	    }

         // Now for the Remote_Agent_Mapping_Section
		 if ((remoteComponents != null) && (remoteComponents.length > 0)) {
	        ArrayList rList = getArrayList(remoteComponents);
	        // Cloned so removeAll leaves all untouched; the clone holds discovered hosts minus the
	        // external ones.
	        Vector cloneList = (Vector) all.clone();
	        if (externalHosts != null)
	            cloneList.removeAll(externalHosts);
	        size = rList.size(); 
	        for (int i = 0; i < size; i++) {
	            String host = (String) rList.get(i);
	            int index = cloneList.indexOf(host);
	            // Example: non-external hosts=[a], remote keys=[a,x], keep=[x] deletes nothing;
	            // with keep null, x is removed from both the remote mapping and agentless infos
	            // sections.
	            if (index < 0 ) {
         			// Check if we can delete this.
         			boolean doDel = false;
         			if (remoteAgentToKeep == null)
         			     doDel = true;
         			else {
         			    boolean remoteEnabled  = remoteAgentToKeep.contains(host);
         			    if (!remoteEnabled)
         			         doDel = true;
         			}
         			if (doDel) {
        	            extFilePtr.deleteValue(remoteAgentMappingSection,  host);
    		        // Take out entry from Agentless_Infos_Section
		            extFilePtr.deleteValue(agentlessInfosSection,  host);
		        }
		     }
		}	        
         }
	 // End Remote_Agent_Mapping_Section

	extFilePtr.saveFile();
	// Reports whether the last saveFile call wrote the file.
	boolean res =  extFilePtr.wasFileSaved;
	extFilePtr = null;
	return res;
    }
	

     /**
      * With no test mapping keys, every remote mapping and agentless entry is removed and false is
      * returned; otherwise only keys that also appear in the test mapping are deleted from all
      * three sections. buildExternalFile ignores the result.
      */
     private boolean cleanUp() {
  	    String[] components = getComponents();
	    if ( (components == null) || (components.length == 0)) {
	          // No test mappings; clear remaining remote and agentless entries.
	          components = extFilePtr.getVariables(remoteAgentMappingSection );
	          if ( (components != null) && (components.length > 0)) {
	               for (int i = 0; i < components.length; i++)
	                    extFilePtr.deleteValue(remoteAgentMappingSection,  components[i]);
	          }
	          components = extFilePtr.getVariables(agentlessInfosSection );
	          if ( (components != null) && (components.length > 0)) {
	               for (int i = 0; i < components.length; i++)
	                    extFilePtr.deleteValue(agentlessInfosSection,  components[i]);
	          }
	          return false;
	    } 

	    // Remote or agentless entries whose key is not a test mapping key survive this loop.
	    for (int i = 0; i < components.length; i++) {
  	       extFilePtr.deleteValue(testMappingSection,  components[i]);
	       // Existing Remote Agent sections should be cleared.
	       extFilePtr.deleteValue(remoteAgentMappingSection,  components[i]);
	           // Take out entry from Agentless_Infos_Section
	       extFilePtr.deleteValue(agentlessInfosSection,  components[i]);
   	    }
	    return true;
     }

     /**
      * Maps every given host to managerHost, overwriting any value already stored for that host.
      */
     private void fillUp(Vector all) {
         if ( (all == null) || (all.size() == 0))
             return;

         for (int i = 0; i < all.size(); i++) {
             String host = (String) all.get(i);
             extFilePtr. setValue(testMappingSection,  host, managerHost);
         }

     }

     /**
      * Copies the array into a list so indexOf can be used; the array must not be null.
      */
     private ArrayList getArrayList(String[] array) {
         ArrayList list = new ArrayList();
         for (int i = 0; i < array.length; i++) 
             list.add(array[i]);
         return list;
     }

     /**
      *  Hands the external tests of the components I manage over to the
      *  agents mapped to them in the Test_Mapping_Section, then configures
      *  the remote agents.
      */
    public void process() {
        // managerHost is the identity used in every later comparison, so nothing is done without
        // it.
        if ( (managerHost == null) || (managerHost.length() == 0))
             return;     // Should never happen !

       // Extract all the external agents for a component.
       ArrayList agentList = getExtAgents();
       if ((agentList == null) || (agentList.size() == 0))
           return;  // Dont bother !

       String[] components = getComponents();
       if ((components == null) || (components.length == 0))
            return;   // Cannot happen !

       // Tests that agentInfo holds for this manager; with none there is nothing to hand over, so
       // only the remote sections are processed before saving.
       String[] impactTests = agentInfo.getTestsForTarget(managerHost);
       if (stop())  return;
       if ((impactTests == null) || (impactTests.length == 0)) {
           processRemoteAgents();
           agentInfo.saveFile();
           return;
       }

       if (stop())  return;

       // lhs, rhs and target arrays are parallel, one slot per impacted test.
       String[] impactLhs = agentInfo.getLhs(impactTests);
       String[] impactRhs = agentInfo.getRhs(impactTests);
       String[] impactTarget = agentInfo.getTargetHosts(impactLhs);

       if ((impactTarget == null) || (impactTarget.length == 0))
           return;   // Cannot happen !

       // isExt is sized from testList but read below by impactTarget position, so the two lists
       // are expected to line up one to one.
       String[] testList = agentInfo.getTests(impactLhs, true);
       boolean isExt[] = new boolean[testList.length];
       for (int i = 0; i < testList.length; i++) {
           boolean ext = specsInfo.isTestExternal(testList[i], false);
           if (ext)
               isExt[i] = true;
           else
              isExt[i] = false;
       }

       if (stop())  return;
       // Build table from agent_externals
       HashMap ht = new HashMap();
       // Maps each component key to its comma-separated agent list; keys and values are paired by
       // position and used only when their counts match, otherwise the table stays empty and every
       // test is skipped.
       String[] keys = extFilePtr.getVariables(testMappingSection);
       Vector vals = extFilePtr.getAllValues(testMappingSection);
       if ((keys != null) && (vals != null)) {
           int size = keys.length;
           if (size == vals.size()) {
               for (int i = 0; i < size; i++) {
                   ht.put(keys[i], vals.get(i).toString());
               }
           }
       }
   
       Vector vect = new Vector();
       boolean delInfo = false;
       int compSize = components.length;       
       boolean[] mine = new boolean[impactTarget.length]; 
       Hashtable testExtHash = new Hashtable();
       Hashtable rhsExtHash = new Hashtable();
       
       // The stop flag is checked on every third test to limit polling cost.
       for (int i = 0; i < impactTarget.length; i++) {
           if ((i % 3 == 0) && stop()) 
                return;
            
           if (!isExt[i])    
                continue;         // Nothing to do !
           String hostName = (String) ht.get(impactTarget[i]);
           if ( (hostName == null) || (hostName.length() == 0))   
                 continue;        // Should never happen !

           // A component may list several agents; each is handled on its own.
           ArrayList agents =  tokenizeTargets(hostName);
           if ((agents == null) || (agents.size() == 0))
			continue;		// Should never happen
	     mine[i] = false;
	     // mine[i] reflects only the agent currently being looked at. Example: value "mgr1,
	     // agentA" with managerHost mgr1 hands the test to agentA and keeps it for mgr1; value
	     // "agentA,agentB" hands it to both and schedules it for removal from mgr1, once for each
	     // agent.
	     for (int j = 0; j < agents.size(); j++) {
                String agent = (String) agents.get(j);
		  if ( agent.equals( managerHost)) 
		        mine[i] = true;
		  else
		        mine[i] = false;
		  
        	if (!mine[i]) {
			// Agent name "none", in any case, means the test goes to no other agent.
			if (agent.equalsIgnoreCase("none")) {
			 	continue;
		     }
		     // Classify the tests impacted by the agent.
			Vector tVect = (Vector) testExtHash.get(agent);
			// testExtHash and rhsExtHash are filled in step, so each agent's lhs and rhs vectors
			// stay aligned by position.
			if (tVect == null) {
				tVect = new Vector();
				testExtHash.put(agent, tVect);
			}
			tVect.add(impactLhs[i]);

			Vector rVect = (Vector) rhsExtHash.get(agent);
			if (rVect == null) {
				rVect = new Vector();
				rhsExtHash.put(agent, rVect);
			}
			rVect.add(impactRhs[i]);
	
			if (!mine[i]) { 
			    // The test is removed from this manager only when managerHost is absent from the
			    // component's agent list.
			    if  (agents.indexOf(managerHost) < 0) {
                              vect.add(impactLhs[i]);
                              delInfo = true;
			    }
                      }
            }  // end managerHost
        }  // end for 
      } // end for external tests

      // Writes each agent's collected tests in one setValues call, pairing the lhs and rhs vectors
      // built above.
      Enumeration keysEnum = testExtHash.keys();
      while (keysEnum.hasMoreElements()) {
            String agent = (String) keysEnum.nextElement();
            Vector tests = (Vector) testExtHash.get(agent);
            Vector rhsVect = (Vector) rhsExtHash.get(agent);
            if ((tests != null) && (rhsVect != null))
                agentInfo.setValues(agent, tests, rhsVect, false);
      }	

      // Delete only if I was ever managing some of these tests.
      if (delInfo)
            agentInfo.deleteValues(managerHost, vect);

         // Finished with managerHost
         if (stop())  return;

         // Now read my local Remote_Agent_Mapping_File and configure the
         // Remote Sections in each agent.
         processRemoteAgents();

         // Changes from both hand-over passes are written in this single save.
         agentInfo.saveFile();
      }

      /**
       * Splits a component's agentless entry on commas, or returns null when there is no entry.
       */
      private ArrayList getAgentlessParams(String component) {
            String value = extFilePtr.getValue(agentlessInfosSection, component);
            if ((value == null) || (value.length() == 0))
                 return null;
            return myTokenizer(value, ",");
       }

       /**
        * Pairs keys with values by position, stopping at the shorter list, and skips empty values;
        * returns an empty table rather than null.
        */
       private Hashtable getAllAgentlessParams() {
            String[] components = extFilePtr.getVariables(agentlessInfosSection );
            Vector values = extFilePtr.getAllValues(agentlessInfosSection);

            Hashtable tab = new Hashtable();
            if ((components == null) || (values == null))
                return tab;
            for (int i = 0; (i < components.length) && (i < values.size()); i++) {
                String name = components[i];
                String value = (String) values.get(i);
                if ((value != null) && (value.length() != 0)) {
                     ArrayList ar = myTokenizer(value, ",");
                    tab.put(name, ar);
                }
            }
            return tab;
       }
       
       /**
        * Unlike StringTokenizer, keeps empty fields and does no trimming: "u,,p" gives [u, "", p]
        * and "a," gives [a, ""]. Advancing by index+1 assumes a one-character delimiter.
        */
       private ArrayList myTokenizer(String value, String dlm) {
            if ((value == null) || (value.length() == 0))
                return null;
           ArrayList list = new ArrayList();
           int startPos = 0;
           String field = null;
          int index = value.indexOf(dlm);
          while  (index >= 0) {
               field = value.substring(startPos, index);
               list.add(field);
               startPos = index + 1;
               index = value.indexOf(dlm, startPos);
          }

         field = value.substring(startPos);
         list.add(field);
         return list;
      }

      /**
       *  Take the Remote sections of the external agent file and write that
       *  information to the agent's testlist.
       */
      private void processRemoteAgents() {

           // agentList is consulted only when deciding whether to drop a component's whole
           // section.
           ArrayList agentList = getExtAgents();
           ArrayList agents = getRemoteAgents();
           if ((agents == null) || (agents.size() == 0)) {
               return;
           }

           String[] componentList = getRemoteComponents();
           if ((componentList == null) || (componentList.length == 0))
                return;

           if (stop())  return;
        // Contains all sections to delete
           List toDelete = new ArrayList();

           // Maps each remote component to its type, which is used as the agent name that receives
           // the rewritten tests.
           HashMap ht = new HashMap();

       // Build table from agent_external_mapping
           String[] keys = extFilePtr.getVariables(remoteAgentMappingSection );
           Vector vals = extFilePtr.getAllValues(remoteAgentMappingSection);

           if ((keys != null) && (vals != null)) {
                int size = keys.length;
                if (size == vals.size()) {
                     for (int i = 0; i < size; i++) {
                          ht.put(keys[i], vals.get(i).toString());
                     }
                }
           }

	    // Take each entry one by one and configure the agent.
	    // Th key will give me the type of agent too !
      	    Hashtable tab = getAllAgentlessParams();    

	    for (int i = 0; i <  componentList.length; i++) {
		    if ((i % 3 == 0) && stop()) 
		    	return;

		    String  type = (String) ht.get(componentList[i]);
		    if ((type == null) || (type.length() == 0))
		    	continue;

		    // Tests currently held under the component's own name; components with none are
		    // skipped.
		    String[] currentList = agentInfo.getTestsForTarget( componentList[i], true);
		    if ((currentList == null) || (currentList.length == 0)) 
		    	continue;

			// lhs and rhs are filled by getLhsAndRhs in the same order as currentList.
			String[] lhs = new String[currentList.length];
			String[] rhs = new String[currentList.length];
			agentInfo.getLhsAndRhs(currentList, lhs, rhs);	
			ArrayList info  = (ArrayList) tab.get(componentList[i]);
			// The agentless entry needs at least user, password, mode, os and port; a sixth field
			// sets encryption and a seventh the key file, both otherwise "None". Example:
			// "u,p,Rexec,Linux,512" leaves encryption and key file as "None".
			if ((info == null) || (info.size() < 5)) 
	            continue;
            	// Should never happen
		    int infoSize = info.size();
		    String user = (String) info.get(0);
		    String password = (String) info.get(1);
                   // This is the mode
		    String mode = (String) info.get(2);
		    String os = (String) info.get(3);
		    String port = (String) info.get(4);
                   String encryption  = "None";
                   // encryption and keyFile are per component, so an -alencrypt or -alkeyfile
                   // override in one test also applies to later tests of the same component.
                   String keyFile = "None";
                   if (infoSize >= 6)
                          encryption = (String) info.get(5);
                   if (infoSize >= 7)
                          keyFile = (String) info.get(6);

                   int flag = 0;
                   String agentlessMode = " -agentless ";
                  boolean agentlessParam = false;
                  Vector nonAgentlessTest = new Vector();
                  Vector unmanagedTests = new Vector();
                  int size1 = agentlessMode.length() - 1;

                  Vector newLhs = new Vector();
                  Vector newRhs = new Vector();
                  // Every rhs containing " -agentless " (with spaces) is rebuilt token by token;
                  // other tests are only checked for being unmanaged.
                  for (int index = 0; index < rhs.length; index++) {
                         flag = 0;
                         if (rhs[index].indexOf(agentlessMode) >= 0) {
                                agentlessParam = true; // Need to process rhs !
                                // Default whitespace splitting, so tokens carry no spaces and
                                // commas stay attached to words.
                                StringTokenizer st = new StringTokenizer(
                                   rhs[index]);
                                ArrayList list = new ArrayList();
                                flag = 0;
                                String text = "";
                                String aluser = "";
                                String alpassword =   "";
                                String alos = "";
                                String remPort = "";
                                String almode = "";
                                String alencrypt = "";
                                String alkeyfile = "";
                                while (st.hasMoreTokens()) {
                                     String tok = st.nextToken();
                                     // Both the y and n branches write "-agentless y", so every
                                     // rebuilt test comes out enabled; a trailing comma on the
                                     // flag is kept as " ,".
                                     if (tok.equals("-agentless")) {
                                            if (st.countTokens() > 0) {
                                                 aluser = st.nextToken();
                                                 if (aluser.startsWith("y")) {
                                                       flag = 1;
                                                       if (aluser.equals("y,"))
                                                           text = text + "-agentless y ,";
                                                       else
                                                           text = text + "-agentless y ";
                                                  } else {
                                                       flag = 1; 
                                                       if (aluser.equals("n,"))
                                                            text = text + "-agentless y ,";
                                                       else
                                                           text = text + "-agentless y ";
                                                  }
    
                                           }
                                     } else if (tok.equals("-aluser")) {
                                         // Options met before -agentless find flag at 0 and are
                                         // dropped from the rebuilt text.
                                         if (st.countTokens() > 0) {
                                                 aluser = st.nextToken();
                                                 if (flag == 1) 
                                                      text = text + " -aluser " + aluser + " "; 
                                         }
                                     } else if (tok.equals("-alpassword")) {
                                               if (st.countTokens() > 0) {
                                                    alpassword = st.nextToken();
                                                 if (flag == 1) 
                                                    text = text + " -alpassword " + alpassword + " ";
                                          }
                                     } else if (tok.equals("-os")) {
                                          if (st.countTokens() > 0) {
                                                 alos = st.nextToken();
                                                 if (flag == 1)
                                                      text = text + " -os " + alos;
                                            }
                                      } else if (tok.equals("-sshPort")) {
                                          // -sshPort is not copied; its value survives only as
                                          // -remotePort in Rexec mode.
                                          if (st.countTokens() > 0) {
                                                String value = st.nextToken();
                                                if (flag == 1)
                                                      remPort = value;
                                           }
				      } else if (tok.equals("-almode")) {
                                          // -almode is not copied either; it only decides whether
                                          // the Rexec options are appended below.
                                          if (st.countTokens() > 0) {
                                                String value = st.nextToken();
                                                if (flag == 1)
                                                      almode = value;
                                           }
                                     } else if (tok.equals("-alencrypt")) {
                                          if (st.countTokens() > 0) {
                                                alencrypt = st.nextToken();
                                                if (flag == 1)
                                                      encryption = alencrypt;
                                           }
                                      } else if (tok.equals("-alkeyfile")) {
                                          if (st.countTokens() > 0) {
                                                 alkeyfile = st.nextToken();
                                                 if (flag == 1)
                                                       keyFile =  alkeyfile;
                                            }
                                      } else
                                            text = text + tok + " ";
                                }
                       			// In Rexec mode the remote-port, mode, encryption and key-file
                       			// options are appended to the rebuilt text. Everything
                       			// collected before is kept.
                       			if((almode != null) && (almode.length() > 0) && (almode.equalsIgnoreCase("Rexec")) )
                                               text = text + " -remotePort " + remPort + " " + 
                                                 " -almode " + almode +
                                                 " -alencrypt " + encryption +
                                                 " -alkeyfile " + keyFile + " ";
                                               
                                // Every agentless test is recorded here so it is later deleted
                                // from the component's own section after being moved under the
                                // type.
                                nonAgentlessTest.add(lhs[index]);
                                // When the text has no -aluser, the component's stored credentials
                                // are inserted just before -rptName, with -remotePort for Rexec
                                // mode and -sshPort otherwise; without -rptName the text is left
                                // unchanged.
                                int indec = text.indexOf( "-aluser ");
                                if (indec < 0) {
                                    indec = text.indexOf("-rptName ");
                                    if (indec >= 0) {
                                        String str = text.substring(0, indec);
                                       if((mode != null) && (mode.length() > 0) && (mode.equalsIgnoreCase("Rexec")) ) 
                                              text = str + " -aluser " + user +
                                                 " -alpassword " + password +
                                                 " -almode " + mode +
                                                 " -os " + os +
                                                 " -remotePort " + port +
                                                 " -alencrypt " + encryption +
                                                 " -alkeyfile " + keyFile + "  " +
                                                 text.substring(indec);
                        			else
                                             text = str + " -aluser " + user +
                                                 " -alpassword " + password +
                                                 " -almode " + mode +
                                                 " -os " + os +
                                                 " -sshPort " + port +
                                                 " -alencrypt " + encryption +
                                                 " -alkeyfile " + keyFile + "  " +
                                                 text.substring(indec);
                                          }
                                }
                               // The rewritten rhs is queued, with its lhs, for the type agent.
                               rhs[index] = text;
                               newLhs.add(lhs[index]);
                               newRhs.add(rhs[index]);
                        } else {
                             // Just check if we need to abandon this test,
                              int startIndex, endIndex;
			      // lhs is read as host:test:...; the test name sits between the first two colons.
			      // Example: "h1:Disk:x" gives host h1 and test Disk.
			      startIndex = lhs[index].indexOf(":");
			      String host = lhs[index].substring(0, startIndex);
			      String test = lhs[index].substring(++startIndex);
			      endIndex = test.indexOf(":");
			      test = test.substring(0, endIndex);

			      boolean isGmt = false;
			      // A blank test name falls back to checking the host alone.
			      if ((test != null) && (test.trim().length() != 0))
			              isGmt = specsInfo.isTestExternal(host, test, 
				          false);
				   else 
				        isGmt = specsInfo.isTestExternal(host, false);

			      // Tests that the specs do not mark external are removed from the component
			      // below.
			      if (!isGmt)
			                unmanagedTests.add(lhs[index]);
                             
                       }
                  }   // entire rhs
                  
                  // Now write the test list
                  if ((newLhs.size() > 0) && (newRhs.size() > 0))       
                           agentInfo.setValues(type, newLhs, newRhs, false);

                  // Potentially orphan tests, i.e agentless and unmanaged
                  if (nonAgentlessTest.size() > 0)
                          agentInfo.deleteValues( componentList[i], nonAgentlessTest);
                  // Do it both for external and internal unmanaged objects
                  if (unmanagedTests.size() > 0)
                          agentInfo.deleteValues( componentList[i], unmanagedTests);
                  // Check now if we will put the Section for deletion.
                  if (agentlessParam && (agents.indexOf( componentList[i]) < 0) && 
                              (agentList.indexOf( componentList[i]) < 0))
		          toDelete.add( componentList[i]);
                  else {
                       // Otherwise the section is dropped only once no tests remain under the
                       // component's name.
                       String[] currList = agentInfo.getTestsForTarget(componentList[i]);
                       if ((currList == null) || (currList.length == 0))
                             toDelete.add(componentList[i]);
                  }
        }

       // Now delete the entire sections that are not used. Gather those from
       // the various tests as well.
       int size = toDelete.size();
       // Whole agent sections are removed only after every component has been processed.
       if (size > 0) {
             for (int i = 0; i < size; i++) {
                   String comp = toDelete.get(i).toString();
                   agentInfo.deleteSection(comp);
             }
        } 
   }

    /**
     * Static flag shared by all instances and threads that read EgConfigInfo.
     */
    private boolean stop() {
          return EgConfigInfo.stopDiscovery;
    }

   /**
    * A value without commas is returned as a single untrimmed entry; with commas each token is
    * trimmed and empty tokens are skipped. Example: "a, b" gives [a, b], " mgr" gives [" mgr"].
    */
   private ArrayList tokenizeTargets(String targets) {
	ArrayList ret = new ArrayList();
	int index = targets.indexOf(","); 
	if (index < 0)  {
		ret.add(targets);
		return ret;
	}
	
	StringTokenizer st = new StringTokenizer(targets, ",");
	int num = st.countTokens();
	for (int i = 0; i < num; i++) {
		String tok = st.nextToken().trim();	
		ret.add(tok);
	}
	return ret;
   }

    /**
     * File.delete signals failure by returning false, which is not inspected here; the catch only
     * handles thrown exceptions.
     */
    public void removeFile (String fileName){
     try {
	File f = new File (fileName);
	f.delete();
     }catch (Exception e ) {
	e.printStackTrace();
     }
    }
}
