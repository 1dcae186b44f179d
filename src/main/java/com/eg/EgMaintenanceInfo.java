/*
 * Decides whether a monitored target is under maintenance at a given time, using one INI file. In
 * that file, SERVERS and UNPLANNED_POLICY_MAPPING map target keys to groups or unplanned policies,
 * GROUPS maps groups to policies, and POLICIES and UNPLANNED_POLICIES hold period strings such as
 * "09:00-17:00#Mon". The getMaintenancePeriods and getUnplannedMaintenancePeriods overloads build
 * a lookup key from the target's identifiers, scan the mapping section, expand the names into
 * deduplicated period strings and cache non-empty results. The isItMaintenanceTime overloads merge
 * planned and unplanned periods and test a "day/month/year hour:minute:second" timestamp against
 * each one through isMatch and checkTime. All fields are static and shared by every instance.
 * Every period getter first runs checkForUpdate, which reparses the file and empties all caches
 * once its modification stamp or size changes.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances hold nothing of their own: every this-qualified access reaches a static field, so all
 * instances see the same file, stamps and caches as the first one constructed.
 */
public class EgMaintenanceInfo {

    /**
     * Overwritten by every constructor call, even after setup is done. lastModified and lastSize
     * read it to choose between reading the File directly (for "agent", in any case) and the
     * IniFile stamp helpers.
     */
    private static String entity                 = null;
    /**
     * Parsed view of the maintenance file. checkForUpdate replaces it while holding the
     * policySection lock, and each getter reads from it inside that same lock.
     */
    private static IniFile maintenanceFilePointer = null;
    /**
     * Non-null once the constructor's one-time setup has run, and that is what gates the setup.
     * While it is null, lastModified and lastSize both report 0.
     */
    private static File maintenanceFile                          = null;
    private static String maintenanceFileName                    = null;
    /**
     * Stamp and size recorded at the last reload; checkForUpdate compares fresh readings against
     * this pair to detect an edited file.
     */
    private static long lastModifiedTime                         = 0;
    private static long lastSize = 0;
    private static final String egMaintenanceFile                = "eg_maintenance.ini";
    /**
     * Section names of the INI file: POLICIES maps a policy name to comma-separated period
     * strings, GROUPS maps a group to comma-separated policy names, and SERVERS maps a target key
     * to comma-separated group names. The interned policySection constant also serves as the lock
     * for IniFile reads and reload swaps.
     */
    private static final String policySection = "POLICIES";
    private static final String groupSection = "GROUPS";
    private static final String serverSection = "SERVERS";
    /**
     * Group applied when SERVERS is empty or names no key for the target; only the planned getters
     * fall back to it.
     */
    private static final String defaultGroup = "default";

    /**
     * Unplanned counterparts: UNPLANNED_POLICY_MAPPING maps a target key to unplanned policy
     * names, and UNPLANNED_POLICIES maps each such name directly to period strings, with no group
     * level in between.
     */
    private static final String unplannedPolicySection = "UNPLANNED_POLICIES";
    private static final String unplannedPolicyMappingSection = "UNPLANNED_POLICY_MAPPING";

    /**
     * Planned cache for the overloads without a boolean flag, keyed by the lookup string each one
     * builds; maintenanceDetails serves the boolean overloads. The two families match SERVERS keys
     * by different rules, so one key such as host:port can yield different lists, and separate
     * maps stop one family's result being served to the other.
     */
    private static ConcurrentHashMap maintenancePeriods = new ConcurrentHashMap();
    private static ConcurrentHashMap maintenanceDetails = new ConcurrentHashMap();

    /**
     * The same split applies to unplanned periods, and checkForUpdate empties all four maps on a
     * reload.
     */
    private static ConcurrentHashMap unplannedMaintenancePeriods = new ConcurrentHashMap();  // unplanned maintenance periods
    private static ConcurrentHashMap unplannedMaintenanceDetails = new ConcurrentHashMap(); // unplanned maintenance details


    /**
     * Demonstration entry: builds a manager-side instance, fetches the planned periods for one
     * host with the literal port "NULL" and no SDN name, and prints whether a fixed timestamp
     * falls in them.
     */
    public static void main(String[] args) {

        EgMaintenanceInfo mt = new EgMaintenanceInfo("manager");
        ArrayList al = mt.getMaintenancePeriods("192.168.10.37","NULL",null);

        System.out.println(mt.isItMaintenanceTime("31/12/2003 21:30:00",al));
    }

    /**
     * Picks the agent or manager configuration directory from entity (matching "agent"
     * case-insensitively) and opens eg_maintenance.ini from it. The setup runs only while
     * maintenanceFile is null, so later instances reuse the first file even when they pass another
     * entity, although each one still overwrites the static entity.
     */
    public EgMaintenanceInfo(String entity) {
        this.entity = entity;
        if(this.maintenanceFile == null) {
            synchronized(policySection) {
                if(entity.equalsIgnoreCase("agent")) this.maintenanceFileName = new String(EgConfigInfo.egAgentConfigDir+this.egMaintenanceFile);
                else  this.maintenanceFileName = new String(EgConfigInfo.egMgrConfigDir+this.egMaintenanceFile);

                File f = new File(maintenanceFileName);

                // Fresh planned and unplanned period caches for the first setup; the two detail
                // caches keep their field initialisers.
                this.maintenancePeriods     = new ConcurrentHashMap();
                this.unplannedMaintenancePeriods = new ConcurrentHashMap();

                // maintenanceFile is still null at this point, so both calls return 0. The first
                // checkForUpdate therefore treats any nonzero stamp or size as a change and
                // reloads the file.
                this.lastModifiedTime = lastModified();
                this.lastSize = lastSize();
                this.maintenanceFilePointer = new IniFile(this.maintenanceFileName,false);
                // Assigned last, after the IniFile exists, because a non-null maintenanceFile is
                // what tells later constructors that setup is done.
                this.maintenanceFile = f;
            }
        }
    }

    /**
     * Deduplicates in place through a HashSet and returns the same list object, so afterwards the
     * order follows the set's iteration rather than insertion; for example, [a, b, a] becomes a
     * and b in some order. Null and empty lists come back untouched.
     */
    private static ArrayList removeDuplicates(ArrayList al) {
        if(al == null || al.size() == 0)  return al;
        HashSet hs = new HashSet(al);
        al.clear();
        al.addAll(hs);
        return al;
    }

    /**
     * On the agent side this reads the File's timestamp directly; any other entity goes through
     * IniFile.getLastModified with the path. Returns 0 before the constructor has set
     * maintenanceFile.
     */
    public static long lastModified() {
        long lastModified = 0;
        if(maintenanceFile != null) {
            if(entity.equalsIgnoreCase("agent")) lastModified = maintenanceFile.lastModified();
            else lastModified = IniFile.getLastModified(maintenanceFileName);
        }
        return lastModified;
    }

    /**
     * Splits the same way as lastModified, but for the file size. Size is compared as well, so an
     * edit that keeps the timestamp but changes the length still triggers a reload.
     */
    public static long lastSize() {
        long lastSize = 0;
        if(maintenanceFile != null) {
            if(entity.equalsIgnoreCase("agent")) lastSize = maintenanceFile.length();
            else lastSize =  IniFile.getLastSize(maintenanceFileName);
        }
        return lastSize;
    }

    /**
     * Reload check run at the start of every period getter. When the stamp or size differs from
     * the saved pair, it records the new pair, reparses the file, replaces all four caches with
     * empty maps and returns true; otherwise it returns false. Because the method is static
     * synchronized, two threads cannot reload at the same time.
     */
    private static synchronized boolean checkForUpdate() {

        long lm = lastModified();
        long ls = lastSize();
        if((lm != lastModifiedTime) || (ls != lastSize)) {
            synchronized(policySection) {
                lastModifiedTime = lm;
                lastSize = ls;
                // The planned parser and caches are swapped while holding policySection, the lock
                // that every IniFile read in the getters takes.
                maintenanceFilePointer = new IniFile(maintenanceFile.getAbsolutePath());
                maintenancePeriods = new ConcurrentHashMap();
                maintenanceDetails = new ConcurrentHashMap();
            }
            // unplanned
            unplannedMaintenancePeriods = new ConcurrentHashMap();
            unplannedMaintenanceDetails = new ConcurrentHashMap();
            return true;
        }
        return false;
    }

    /**
     * Splits str at each occurrence of delim and trims each piece, keeping empty pieces, unlike
     * StringTokenizer: "a, b,,c" split on "," gives [a, b, "", c]. Returns null for null or empty
     * input. The scan resumes one character past each match, so delim is expected to be a single
     * character, as every caller passes.
     */
    private static ArrayList myTokenizer(String str,String delim) {

        if(str == null || str.length() == 0) return null;
        ArrayList al = new ArrayList();
        String authKey = null;

        int start=0;
        int end = str.indexOf(delim);
        while(end >= 0 ) {
            al.add(str.substring(start,end).trim());
            start = end+1;
            end = str.indexOf(delim,start);
        }
        // Adds the tail after the last delimiter, or the whole string when none occurs, so
        // non-empty input always yields at least one element.
        al.add(str.substring(start).trim());

        return al;
    }

    /**
     * Looks up one policy name in POLICIES and returns its raw comma-separated period list, or
     * null when the name is absent or its value is blank.
     */
    private String getPolicyInfo(String maintenancePolicy) {
        checkForUpdate();
        String policyInfo = null;
        boolean found = false;

        synchronized(this.policySection) {
            policyInfo = maintenanceFilePointer.getValue(policySection,maintenancePolicy);
        }
        if(policyInfo == null || policyInfo.trim().length() == 0) return null;
        return policyInfo;
    }

    /**
     * Expands a group into period strings. The GROUPS value is split into policy names, each name
     * is resolved through getPolicyInfo, its value is split again on commas, and the combined
     * strings are deduplicated. For example, g=p1,p2 with p1=A,B and p2=B yields A and B once
     * each. An absent, blank or "none" group returns null; a group naming only unknown policies
     * returns an empty list instead.
     */
    private ArrayList getGroupInfo(String maintenanceGroup) {
        checkForUpdate();
        String groupInfo = null;
        boolean found = false;
        synchronized(this.policySection) {
            groupInfo = maintenanceFilePointer.getValue(groupSection,maintenanceGroup);
        }
        // "none" is compared case-insensitively, so "None" also disables the group.
        if(groupInfo == null || groupInfo.trim().length() == 0 || groupInfo.equalsIgnoreCase("none")) return null;

        // Policy names come back trimmed, so "p1, p2" resolves both names.
        ArrayList allPolicies = myTokenizer(groupInfo,",");
        if(allPolicies == null ||allPolicies.size() == 0) return null;

        ArrayList multiplePeriods = new ArrayList();
        int allPoliciesCount = allPolicies.size();
        for(int i=0;i<allPoliciesCount;i++) {
            //check if policy is valid
            String policyInfo = this.getPolicyInfo((String)allPolicies.get(i));
            if(policyInfo != null) {
                // Period strings are trimmed too. A period itself cannot contain a comma, because
                // commas separate periods.
                ArrayList policyDetails = myTokenizer(policyInfo,",");
                if(policyDetails != null) {
                    int policyCount = policyDetails.size();
                    for(int j=0;j<policyCount;j++) multiplePeriods.add((String)policyDetails.get(j));
                }
            }
        }
        return removeDuplicates(multiplePeriods);
    }


    /**
     * Planned periods for a host, a port and an optional SDN name. The cache key is host:port, or
     * host:port:sdn when sdnName is non-empty. A SERVERS key matches if it equals the bare
     * hostname, host:port or host:port:sdn exactly, case included. Every matching key contributes
     * its groups, and a target that no key names falls back to the default group. Non-empty
     * results are cached and returned as the cached list object itself.
     */
    public ArrayList getMaintenancePeriods(String hostname, String port,String sdnName) {
        checkForUpdate();

        String hp = hostname+":"+port;

        String h = hostname;
        String finalString = null;
        String qualifiedHP = null;
        // An empty sdnName counts as absent, the same as null.
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.maintenancePeriods.get(finalString);
        // Empty results are never cached, so a target without periods redoes the scan on every
        // call. A cached list is handed out directly; the isItMaintenanceTime callers copy it
        // before adding unplanned periods.
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;

        synchronized(policySection) {
            // Keys and values are read in one locked block and then indexed together below,
            // relying on the i-th value belonging to the i-th key.
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        // An empty SERVERS section applies the default group to every target. The result is null
        // when that group is missing, blank or set to none.
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0)
            {
                synchronized(policySection) {
                    this.maintenancePeriods.put(finalString,al);
                }
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            // All three key forms are tried against each entry, so one target can collect groups
            // from a hostname line and from a host:port line at once.
            if(values[i].equals(h) || values[i].equals(hp) ||
               ((sdnName != null && sdnName.length() > 0 ) && values[i].equals(qualifiedHP))) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                // A matching key with an empty value still counts as found, so such a target gets
                // no periods at all rather than the default group.
                if(serverValue == null || serverValue.length() == 0) continue;

                // StringTokenizer skips empty tokens but does not trim them, so each group name is
                // looked up exactly as written between the commas.
                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) al.add((String)entries.get(j));
                    }
                }//end of while
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            // The default group is used only when no key matched. A target whose groups all
            // resolve to nothing keeps its empty list.
            al = this.getGroupInfo(this.defaultGroup);
        }

        // al can be null here after the default-group fallback; removeDuplicates passes null
        // through, so this method can return null.
        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.maintenancePeriods.put(finalString,al2);
        return al2;
    }//End of method



    /**
     * Variant keyed by host ID, port, hostname and application name, compared case-insensitively.
     * Without an SDN name the keys are id:port#host:app and id#host:app; for example, id7, 80, web
     * and App give id7:80#web:App and id7#web:App. With an SDN name, hp shrinks to id7:80, the
     * third form becomes id7:80:sdn, and the cache key becomes id7:80:sdn#web:App.
     */
    public ArrayList getMaintenancePeriods(String hostname, String hostID, String port,String sdnName,String appName) {
        checkForUpdate();
        String hp = "";
        if(sdnName != null && sdnName.length() > 0) hp = hostID+":"+port;
        else hp = hostID+":"+port+'#'+hostname+":"+appName;

        String h = hostID+'#'+hostname+":"+appName;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP + '#' + hostname+":"+appName;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.maintenancePeriods.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0)
            {
                synchronized(policySection) {
                    this.maintenancePeriods.put(finalString,al);
                }
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            // Uses equalsIgnoreCase, unlike the case-sensitive overloads, so a key written in a
            // different case still matches here.
            if(values[i].equalsIgnoreCase(h) || values[i].equalsIgnoreCase(hp) ||
               ((sdnName != null && sdnName.length() > 0 ) && values[i].equalsIgnoreCase(qualifiedHP))  ) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }

            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            // Reached only when no key in any of the three forms matched this target.
            al = this.getGroupInfo(this.defaultGroup);
        }
        //if there are mulitple groups that the name exists in then check for duplicate
        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            synchronized(policySection)
            {
                this.maintenancePeriods.put(finalString,al2);
            }
        return al2;
    }//End of method

    /**
     * Variant without an application name, compared with case. Without an SDN name the keys are
     * id:port#host and id#host. With one, hp becomes id:port, the qualified form is id:port:sdn,
     * and the cache key id:port:sdn#host is used only for caching.
     */
    public ArrayList getMaintenancePeriods(String hostname, String hostID, String port,String sdnName) {
        checkForUpdate();
        String h = "";
        String hp = "";
        if(sdnName != null && sdnName.length() > 0) {
            hp = hostID+":"+port;
        } else {
            hp = hostID+":"+port+'#'+hostname;
        }
        h = hostID+'#'+hostname;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP + '#' + hostname;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.maintenancePeriods.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0){
                synchronized(policySection) {
                    this.maintenancePeriods.put(finalString,al);
                }
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            // With an SDN name, hp lacks the #host suffix, so a plain id:port key in SERVERS
            // matches as well.
            if(values[i].equals(h) || values[i].equals(hp) ||
               ((sdnName != null && sdnName.length() > 0 ) && values[i].equals(qualifiedHP))  ) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            al = this.getGroupInfo(this.defaultGroup);
        }

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.maintenancePeriods.put(finalString,al2);
        return al2;
    }//End of method

     /**
      * Hostname-only variant: looks up the key #host, compared with case, in SERVERS and uses the
      * same string as its cache key; for example, web gives #web.
      */
     public ArrayList getMaintenancePeriods(String hostname) {
        checkForUpdate();
        String h = "";
        // '#' is a char, but concatenating it with the String hostname still produces a String.
        h = '#'+hostname;

        ArrayList al = (ArrayList)this.maintenancePeriods.get(h);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0){
                synchronized(policySection) {
                    this.maintenancePeriods.put(h,al);
                }
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            // Only the #host form is tried, so host:port or id-based lines have no effect on this
            // lookup.
            if(values[i].equals(h)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            al = this.getGroupInfo(this.defaultGroup);
        }

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.maintenancePeriods.put(h,al2);
        return al2;
    }//End of method

    /**
     * Host and port variant keyed by #host:port and matched case-insensitively; for example, web
     * and 8080 give #web:8080. The leading # keeps these keys apart from the host:port forms used
     * by other overloads.
     */
    public ArrayList getMaintenancePeriods(String hostname, String port) {
        checkForUpdate();
        String hp = '#'+hostname+":"+port;

        ArrayList al = (ArrayList)this.maintenancePeriods.get(hp);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0) {
                synchronized(policySection) {
                    this.maintenancePeriods.put(hp,al);
                }
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equalsIgnoreCase(hp)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            al = this.getGroupInfo(this.defaultGroup);
        }

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.maintenancePeriods.put(hp,al2);
        return al2;
    }//End of method


    /**
     * Breaks a "day/month/year hour:minute:second" timestamp into [day, month, year, hour, minute]
     * as strings. Seconds are dropped, so matching has minute resolution. Input missing the space,
     * a slash or the colon throws IndexOutOfBoundsException, and an empty string throws
     * NullPointerException.
     */
    private static ArrayList splitDate(String maintenanceDetail) {
        ArrayList timeTokens = myTokenizer(maintenanceDetail," ");
        String currentDate = (String)timeTokens.get(0);
        String currentTime = (String)timeTokens.get(1);

        ArrayList dateTokens = myTokenizer(currentDate,"/");
        ArrayList splitElements = new ArrayList();
        splitElements.add((String)dateTokens.get(0)); //day
        splitElements.add((String)dateTokens.get(1)); //month
        splitElements.add((String)dateTokens.get(2)); //Year

        ArrayList tokens = myTokenizer(currentTime,":");
        splitElements.add((String)tokens.get(0)); //hour
        splitElements.add((String)tokens.get(1)); //minute
        return splitElements;
    }

    /**
     * Returns true as soon as any period string matches the timestamp. A null or empty list
     * returns false before the timestamp is parsed, so a malformed time throws only when periods
     * exist. Each period is matched on its own, so list order affects only how early the loop
     * stops.
     */
    public boolean isItMaintenanceTime(String time, ArrayList maintenanceDetails) {
        checkForUpdate();
        if(maintenanceDetails == null || maintenanceDetails.size() == 0) return false;
        // Parsed once here and reused for every period string.
        ArrayList al = splitDate(time);
        String currentDay = (String)al.get(0);
        String currentMonth = (String)al.get(1);
        String currentYear = (String)al.get(2);
        String currentHour = (String)al.get(3);
        String currentMinute = (String)al.get(4);

        int atomicPeriodsCount = maintenanceDetails.size();
        boolean found = false;
        for(int i=0;i < atomicPeriodsCount;i++) {
            // Day, month and year are passed on as strings; isMatch parses them for each period
            // and treats unparseable values as no match.
            found = this.isMatch(currentDay,currentMonth,currentYear,currentHour,currentMinute,(String)maintenanceDetails.get(i));
            if(found) return true;
        }
        return false;
    }



    /**
     * Timestamp-first overload: date comes before hostname, unlike most of its siblings. It copies
     * planned and unplanned periods into a fresh list, so the cached lists are left unchanged,
     * then tests the merged list.
     */
    public boolean isItMaintenanceTime(String date, String hostname,String port,String sdnName) {
        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,port,sdnName);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,port,sdnName);
        if(planned != null){
			allPeriods.addAll(planned);
		}
        if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}
        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Host ID variant without an application name. Its argument order is hostname, date, hostID,
     * port, sdnName; all of them are strings, so swapped arguments still compile.
     */
    public boolean isItMaintenanceTime(String hostname, String date,String hostID,String port,String sdnName) {
        ArrayList planned = this.getMaintenancePeriods(hostname,hostID,port,sdnName);
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,hostID,port,sdnName);
        ArrayList allPeriods = new ArrayList();
        boolean found = false;
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}
        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Application-level check: merges the planned and unplanned periods found under the
     * id:port#host:app style keys and tests the timestamp against them.
     */
    public boolean isItMaintenanceTime(String hostname, String date,String id,String port,String sdnName,String appName) {
        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,id,port,sdnName,appName);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,id,port,sdnName,appName);
        if(planned != null) allPeriods.addAll(planned);
        if(allPeriods != null){
            if(unplannedPeriods != null){
                allPeriods.addAll(unplannedPeriods);
            }
        }
        else{
            if(unplannedPeriods != null){
                allPeriods = unplannedPeriods;
            }
        }
        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;
        return found;

    }

    /**
     * Hostname-only check that uses the #host keys of both mapping sections.
     */
    public boolean isItMaintenanceTime(String hostname, String date) {
        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname);
        if(planned != null){
            allPeriods.addAll(planned);
        }
        if(allPeriods != null){
            if(unplannedPeriods != null){
                allPeriods.addAll(unplannedPeriods);
            }
        }
        else{
            if(unplannedPeriods != null){
                allPeriods = unplannedPeriods;
            }
        }

        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Host and port check that uses the #host:port keys; date is the second argument.
     */
    public boolean isItMaintenanceTime(String hostname, String date,String port) {

        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,port);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,port);
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}

        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Reaches the same (hostname, port) getters and caches as the overload above, not the
     * maintenanceDetails ones.
     */
    public boolean isItMaintenanceTime(String hostname, String date,String port,boolean doNotCheckForUpdate) {

        boolean found = false;
        ArrayList planned = this.getMaintenancePeriods(hostname,port);
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,port);
        ArrayList allPeriods = new ArrayList();
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}

        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Routes to the same application-level getters as the six-string overload, so it shares their
     * caches and their case-insensitive matching.
     */
    public boolean isItMaintenanceTime(String hostname, String date,String id,String port,String sdnName,String appName ,boolean doNotCheckForUpdate) {

        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,id,port,sdnName,appName);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,id,port,sdnName,appName);
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}
        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Converts "HH:MM" into minutes since midnight; for example, "22:30" gives 1350. Null, or a
     * string without a colon, gives 0. Non-numeric parts throw NumberFormatException, which
     * isMatch does not catch.
     */
    public int convertTimeInMinutes(String time) {

        if(time == null) return 0;
        int len = time.indexOf(":");
        if(len != -1) {
            String hrs = time.substring(0,len);
            String min = time.substring(len+1);
            return ((Integer.parseInt(hrs) * 60) + Integer.parseInt(min));
        } else return 0;
    }


    /**
     * A policy string is "HH:MM-HH:MM#spec", for example "22:00-02:00#Sun". The spec is one of:
     * "*" for daily, LDM for the last day of the month, FDM for the first day of the month, "Every
     * NN" for day NN of the month, a weekday name optionally with "$_n" for its nth one in the
     * month, or a date range containing "/". Start and end are inclusive and have minute
     * resolution.
     */
    private boolean isMatch(String msgDay, String msgMonth, String msgYear,
                            String msgHour, String msgMinute, String policyString) {

        // Unparseable day, month or year makes the period a non-match instead of throwing; hour
        // and minute are parsed later, inside checkTime or the Date constructor.
        int currDay =0, currMonth =0, currYear =0;
        try {
            currDay = Integer.parseInt(msgDay);
            currMonth = Integer.parseInt(msgMonth);
            currYear = Integer.parseInt(msgYear);
        }catch(java.lang.NumberFormatException nfe) {
            return false;
        }

        // First day of the message's month. Calendar months are zero-based, hence currMonth - 1.
        // Only the LDM test uses this calendar, to find the month's length.
        GregorianCalendar gc = new GregorianCalendar(currYear,(currMonth - 1),1);

        // The period must contain '#': element 0 is the time window and element 1 is the day spec.
        // A string without '#' throws IndexOutOfBoundsException at get(1).
        ArrayList allElements = myTokenizer(policyString,"#");
        String weekOrDay = (String)allElements.get(1);
        String duration = (String)allElements.get(0);

        String sH = "";
        String eH = "";
        // Splits at the first '-' only when it lies past position 0; otherwise both ends stay ""
        // and convert to 0 minutes.
        if(duration!= null &&  duration.indexOf("-") > 0){
        	sH = duration.substring(0,duration.indexOf("-"));
        	eH = duration.substring(duration.indexOf("-")+1,duration.length());
        }
        // Converted up front because every spec compares start and end minutes to choose between a
        // plain window and a wrapped one.
        int sTm = this.convertTimeInMinutes(sH);
        int eTm = this.convertTimeInMinutes(eH);


        // Daily spec. Wrapping is first decided on whole hours: 22:00-02:00 has start 22 > end 2,
        // so it is tested as 22:00-23:59 and 00:00-02:00. Equal hours with a later start minute,
        // such as 22:30-22:10 (1350 > 1330 minutes), reach the last branch and wrap the same way.
        if(weekOrDay.equals("*")) {
            int start = 0;
            int end = 0;
            // Only the hour part is read here; without a ':' the hour stays 0.
            if(sH!= null &&  sH.indexOf(":") > 0) start = Integer.parseInt(sH.substring(0,sH.indexOf(":")));
            if(eH!= null &&  eH.indexOf(":") > 0) end = Integer.parseInt(eH.substring(0,eH.indexOf(":")));
            // If neither half matches, this branch has no return. Control drops past the other
            // specs into the final else, where "*" has no '/', so the result is false.
            if(start > end) {
            	String sH1 = sH+"-"+"23:59";
            	String eH2 = "00:00"+"-"+eH;
            	if(this.checkTime(sH1,msgHour,msgMinute)) {
        			return true;
        		}
        		else if(this.checkTime(eH2,msgHour,msgMinute)) {
        			return true;
        		}

            }
            else if(sTm <= eTm){
                // A same-day window such as 09:00-17:00 is tested directly by checkTime.
                if(this.checkTime(duration,msgHour,msgMinute)) {
                    return true;
                }
                return false;
           	}
           	else {
           		// the period crosses midnight: check both halves
           		String sH1 = sH+"-"+"23:59";
           		String eH2 = "00:00"+"-"+eH;
           		if(this.checkTime(sH1,msgHour,msgMinute)) {
       				return true;
           		}
           		else if(this.checkTime(eH2,msgHour,msgMinute)) {
           			return true;
           		}
           		return false;
			}
        }
// every last day of month for maintenance
        else if (weekOrDay.equalsIgnoreCase("LDM")) {
			// getActualMaximum on the month's first day gives the month's length, so LDM matches
			// the 31st, 30th, 29th or 28th as the month requires, leap-year February included. LDM
			// and FDM are matched case-insensitively, whereas weekday names and "Every" are
			// case-sensitive.
			if(currDay == gc.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                if(sTm <= eTm){
                    if(this.checkTime(duration,msgHour,msgMinute)) {
                        return true;
                    }
                    return false;
                }
                else {
					// For an overnight window, both halves are tested against the same calendar
					// day. The part after midnight therefore matches the early hours of the
					// qualifying day itself, not those of the next day; the same holds for every
					// spec below.
					String sH1 = sH+"-"+"23:59";
					String eH2 = "00:00"+"-"+eH;
					if(this.checkTime(sH1,msgHour,msgMinute)) {
						return true;
					}
					else if(this.checkTime(eH2,msgHour,msgMinute)) {
						return true;
					}
					return false;
				}
			} else {
				return false;
			}
		}
// every first day of month for maintenance
		else if (weekOrDay.equalsIgnoreCase("FDM")) {
			// First-of-month spec: only the day number is checked, with the same handling of plain
			// and overnight windows.
			if(currDay == 1) {
                if(sTm <= eTm){
                    if(this.checkTime(duration,msgHour,msgMinute)) {
                        return true;
                    }
                    return false;
                }
                else {
					String sH1 = sH+"-"+"23:59";
					String eH2 = "00:00"+"-"+eH;
					if(this.checkTime(sH1,msgHour,msgMinute)) {
						return true;
					}
					else if(this.checkTime(eH2,msgHour,msgMinute)) {
						return true;
					}
					return false;
				}
			} else {
				return false;
			}
		}
		else if(weekOrDay.indexOf("Every") > -1 ) {
			// Any spec containing "Every" lands here. The text after the first six characters,
			// meaning after "Every ", is the day number, so "Every 15" matches the 15th. A
			// non-numeric or too-short remainder throws instead of returning false.
			int dayVal = Integer.parseInt(weekOrDay.substring(6));
			if(currDay == dayVal) {
                if(sTm <= eTm){
                    if(this.checkTime(duration,msgHour,msgMinute)) {
                        return true;
                    }
                    return false;
                }
                else{
				    String sH1 = sH+"-"+"23:59";
				    String eH2 = "00:00"+"-"+eH;
					if(this.checkTime(sH1,msgHour,msgMinute)){
				        return true;
					}
					else if(this.checkTime(eH2,msgHour,msgMinute)){
				        return true;
					}
				    return false;
				}
			}
			// A day-of-month mismatch ends the check here, without trying the weekday or
			// date-range forms.
			return false;
		}

        // Calendar for the message's own day, used for the weekday test and the count of that
        // weekday's occurrences in the month.
        GregorianCalendar current = new GregorianCalendar(currYear,(currMonth - 1),currDay);

        // Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday. startsWith
        // lets full names such as "Monday" and suffixed forms such as "Mon$_2" match.
        if ((weekOrDay.startsWith("Sun") && current.get(Calendar.DAY_OF_WEEK) == 1)
            || (weekOrDay.startsWith("Mon") && current.get(Calendar.DAY_OF_WEEK) == 2)
            || (weekOrDay.startsWith("Tue") && current.get(Calendar.DAY_OF_WEEK) == 3)
            || (weekOrDay.startsWith("Wed") && current.get(Calendar.DAY_OF_WEEK) == 4)
            || (weekOrDay.startsWith("Thu") && current.get(Calendar.DAY_OF_WEEK) == 5)
            || (weekOrDay.startsWith("Fri") && current.get(Calendar.DAY_OF_WEEK) == 6)
            || (weekOrDay.startsWith("Sat") && current.get(Calendar.DAY_OF_WEEK) == 7)) {
            // The nth-occurrence form needs both '$' and '_' after position 0. The number after
            // '_' is compared with DAY_OF_WEEK_IN_MONTH, so "Mon$_3" matches only on the third
            // Monday, and "Mon$_5" only in months that have five Mondays.
            if(weekOrDay != null && weekOrDay.indexOf("$") > 0 && weekOrDay.indexOf("_") > 0) {
            	//nth weekday of the month, eg weekOrDay = Mon$_3
            	String wd = weekOrDay.substring(weekOrDay.indexOf("_")+1);
            	// DAY_OF_WEEK_IN_MONTH counts occurrences of the weekday in the month, so days 1-7
            	// are the first occurrence, days 8-14 the second, and so on.
            	int currWeekOfMonth = current.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            	if(Integer.parseInt(wd) == currWeekOfMonth) {
	            	if(sTm <= eTm){
	                    if(this.checkTime(duration,msgHour,msgMinute)) {
	                        return true;
	                    }
	                    return false;
	                }
	                else{
					    String sH1 = sH+"-"+"23:59";
					    String eH2 = "00:00"+"-"+eH;
        				if(this.checkTime(sH1,msgHour,msgMinute)) {
					        return true;
					    }
					    else if(this.checkTime(eH2,msgHour,msgMinute)) {
				            return true;

					    }
					    return false;
					}
            	}
            	// When the weekday matches but the occurrence does not, the result is false, with
            	// no fall back to the plain weekday window.
            	return false;
            }
			// Plain weekday spec: any day on that weekday, with the window wrapping across
			// midnight when the start minute exceeds the end minute.
			if(sTm <= eTm){
			    if(this.checkTime(duration,msgHour,msgMinute)) {
			        return true;
			    }
			    return false;
			}
			else {
				String sH1 = sH+"-"+"23:59";
				String eH2 = "00:00"+"-"+eH;
				if(this.checkTime(sH1,msgHour,msgMinute)) {
			        return true;
			    }
			    else if(this.checkTime(eH2,msgHour,msgMinute)) {
			        return true;
			    }
		        return false;
			}
        }
        else{
		   // Date-range spec, recognised by a '/' past position 1. "D1|D2" gives one continuous,
		   // inclusive span from D1 at the start time to D2 at the end time, covering every day in
		   // between rather than a daily window. Without '|', both ends use the same date.
		   if(weekOrDay.indexOf("/") > 1) {
                //get date string
	            String D1 = "";
	            String D2 = "";
	            if(weekOrDay != null && weekOrDay.indexOf("|") > 0) {
	            	D1 = weekOrDay.substring(0,weekOrDay.indexOf("|"));
	            	D2 = weekOrDay.substring(weekOrDay.indexOf("|")+1,weekOrDay.length());
	            } else {
	            	// weekOrDay holds no '#' after the earlier split, so indexOf returns -1 and
	            	// the substring starts at 0, taking the whole spec as the date.
	            	D1 = weekOrDay.substring(weekOrDay.indexOf("#")+1,weekOrDay.length());
	            	D2 = weekOrDay.substring(weekOrDay.indexOf("#")+1,weekOrDay.length());
	            }
	            //get date
	            String Date1 = currDay+"/"+currMonth+"/"+currYear;
	             //get sTime and sDate
	            java.util.Date start = new java.util.Date(D1+" "+sH);
	            //get eTime and eDate
	            java.util.Date end = new java.util.Date(D2+" "+eH);
	            // java.util.Date(String) reads slash dates month first, so the message date is
	            // rebuilt as month/day/year to line up with how D1 and D2 are parsed. Unparseable
	            // policy dates throw IllegalArgumentException.
	            java.util.Date curDateObj = new java.util.Date(currMonth+"/"+currDay+"/"+currYear+" "+msgHour+":"+msgMinute);
	            //check if current time and date lies between the date range.
	            if(curDateObj.after(start) || curDateObj.equals(start)) {
	            	// Both comparisons include equality, so the exact start minute and the exact
	            	// end minute both count as maintenance.
	            	if(curDateObj.before(end) || curDateObj.equals(end)) {
	            		return true;
	            	}
	            }

            }
        }
        // Reached by an unmatched wrapping daily window and by specs that are neither a recognised
        // weekday nor a date range.
        return false;

    }

    /**
     * Tests an "HH:MM-HH:MM" window against the hour and minute, inclusive at both ends and
     * without wrapping. For example, "09:00-17:30" spans minutes 540 to 1050, so 17:30 is in and
     * 17:31 is out. Non-numeric text gives false; a window with no '-' throws, because only
     * NumberFormatException is caught.
     */
    private boolean checkTime(String duration, String msgHour, String msgMinute) {

    	try {
        	// Splits on '-' first and then each end on ':'. The pieces are trimmed, so "9:00 -
        	// 17:00" still parses.
        	ArrayList al = myTokenizer(duration,"-");
        	String sT = (String)al.get(0);//s hour,min
        	String eT = (String)al.get(1);//e hour,min
        	ArrayList s = myTokenizer(sT,":");
        	int sHr = Integer.parseInt((String)s.get(0));
        	int sMin = Integer.parseInt((String)s.get(1));
        	ArrayList e = myTokenizer(eT,":");
        	int eHr = Integer.parseInt((String)e.get(0));
        	int eMin = Integer.parseInt((String)e.get(1));
			// Negative parts give false. Hours above 23 or minutes above 59 are not rejected; they
			// simply widen the window.
			if(sHr < 0 || sMin < 0 || eHr < 0 || eMin < 0)
				return false;

        	long s_c_m = sHr*60 + sMin;
        	long e_c_m = eHr*60 + eMin;
        	// All three values are minutes since midnight; for example, 22:00 to 23:59 is 1320 to
        	// 1439.
        	long curr_msg =  (Integer.parseInt(msgHour)*60L) + Integer.parseInt(msgMinute) ;
        	// When start is after end, as in a wrapped window passed unsplit, this is false for
        	// every minute, which is why isMatch splits overnight windows before calling.
        	if(curr_msg < s_c_m  || curr_msg > e_c_m) return false;
        	return true;
    	}
    	catch(java.lang.NumberFormatException nfe) {
    		return false;
    	}
    }


    /**
     * Date-first overload routed to the boolean getters, which cache in maintenanceDetails and
     * accept only the exact key host[:port][:sdn].
     */
    public boolean isItMaintenanceTime(String date, String hostname,String port,String sdnName, boolean doNotCheckForUpdate) {
        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,port,sdnName,true);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,port,sdnName,true);
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}

        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    // Returns whether the time is under maintenance, with the matching periods
    public Hashtable getMaintenanceTimePeriod(String date, String hostID, String port,String sdnName,boolean doNotCheckForUpdate) {
        Hashtable ht = new Hashtable();
		boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        // Because hostID fills the hostname slot, the exact key tried is hostID[:port][:sdn].
        ArrayList planned = this.getMaintenancePeriods(hostID,port,sdnName,true);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostID,port,sdnName,true);
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}
		try {
        if(allPeriods != null && allPeriods.size() > 0 && this.isItMaintenanceTime(date,allPeriods)) {
			ht.put("isUnderMaintenance",new Boolean(true));
			// allPeriods is the fresh merged copy, so callers can modify it without touching the
			// caches.
			ht.put("MaintenancePeriods",allPeriods);
		}
		else {
			ht.put("isUnderMaintenance",new Boolean(found));
			ht.put("MaintenancePeriods",new ArrayList());
		}
		}catch(Throwable t) {
			// Any Throwable, such as one from a malformed period or timestamp, is printed instead
			// of thrown, so callers always get both keys, with false and an empty list. The
			// isItMaintenanceTime overloads let such exceptions propagate.
			t.printStackTrace();
			ht = new Hashtable();
			ht.put("isUnderMaintenance",new Boolean(false));
			ht.put("MaintenancePeriods",new ArrayList());
		}
		return ht;
	}




	/**
	 * Hostname-plus-hostID check routed to the boolean getters, whose key id[:port][:sdn]#host
	 * must equal a mapping key exactly.
	 */
	public boolean isItMaintenanceTime(String hostname, String date,String hostID,String port,String sdnName,boolean doNotCheckForUpdate) {

        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,hostID,port,sdnName,true);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,hostID,port,sdnName,true);
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}

        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Hostname-only check through the boolean getters, which use the same #host key as the plain
     * getters but cache in the two detail maps.
     */
    public boolean isItMaintenanceTime(String hostname, String date,boolean doNotCheckForUpdate) {
        boolean found = false;
        ArrayList maintenancePeriods =new ArrayList();
        ArrayList planned = this.getMaintenancePeriods(hostname,true);
        ArrayList allPeriods = new ArrayList();
        ArrayList unplanned = new ArrayList();
        ArrayList unplannedPeriods = this.getUnplannedMaintenancePeriods(hostname,true);
        if(planned != null){
			allPeriods.addAll(planned);
		}
		if(allPeriods != null){
			if(unplannedPeriods != null){
				allPeriods.addAll(unplannedPeriods);
			}
		}else{
			if(unplannedPeriods != null){
				allPeriods = unplannedPeriods;
			}
		}

        if(allPeriods != null && allPeriods.size() > 0)
            if(this.isItMaintenanceTime(date,allPeriods)) found = true;

        return found;
    }

    /**
     * Matches exactly like getMaintenancePeriods(String) on the key #host, but caches in
     * maintenanceDetails. checkForUpdate still runs first, whatever the flag's value.
     */
    public ArrayList getMaintenancePeriods(String hostname,boolean doNotCheckForUpdate) {
        checkForUpdate();
        String h = "";
        h = '#'+hostname;
        // The same #host key may already sit in maintenancePeriods from the plain overload, but it
        // is not reused here.
        ArrayList al = (ArrayList)this.maintenanceDetails.get(h);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0){
                this.maintenanceDetails.put(h,al);
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equals(h)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            al = this.getGroupInfo(this.defaultGroup);
        }

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.maintenanceDetails.put(h,al2);
        return al2;
    }//End of method


     /**
      * Stricter form of the host, port and SDN lookup. The key is the hostname alone when port is
      * null or empty, otherwise host:port, with :sdn appended when sdnName is non-empty. A SERVERS
      * entry must equal that whole string, case included.
      */
     public ArrayList getMaintenancePeriods(String hostname, String port,String sdnName,boolean doNotCheckForUpdate) {
        checkForUpdate();

        String hp = "";
        // A blank port gives the bare hostname, so for SDN targets the key takes the form
        // host:sdn.
        if(port == null || port.equals("")) hp = hostname;
        else hp = hostname+":"+port;


        String h = hostname;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.maintenanceDetails.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;

        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0)
            {
                    this.maintenanceDetails.put(finalString,al);
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            // Only the full key is compared, unlike the three-way match of the non-boolean
            // overload, so a bare hostname line is ignored once a port is given.
            if(values[i].equals(finalString)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) al.add((String)entries.get(j));
                    }
                }//end of while
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            // The default group applies whenever no entry equals the full key, even if a shorter
            // hostname line exists.
            al = this.getGroupInfo(this.defaultGroup);
        }

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
       			this.maintenanceDetails.put(finalString,al2);
        return al2;
    }//End of method




     /**
      * Builds id, then id:port, optionally adds :sdn, then appends #hostname; for example, id7,
      * 80, no SDN name and web give id7:80#web. That single string is both the cache key and the
      * only SERVERS form accepted, compared with case.
      */
     public ArrayList getMaintenancePeriods(String hostname, String hostID, String port,String sdnName,boolean doNotCheckForUpdate) {
        checkForUpdate();
        String hp = hostID;
        // A null or empty port leaves hp as the bare hostID, with no trailing colon.
        if(port != null && port.length() > 0) hp = hp+":"+port;

        String finalString = null;
        if(sdnName != null && sdnName.length() > 0) {
            String qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP + '#' + hostname;
        } else finalString = hp + '#' + hostname;

        ArrayList al = (ArrayList)this.maintenanceDetails.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverValue = null;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(serverSection);
            allValues = this.maintenanceFilePointer.getAllValues(serverSection);
        }
        // An empty SERVERS section still gives every target the default group, as in the other
        // planned getters.
        if(values == null || values.length == 0) {
            al = this.getGroupInfo(this.defaultGroup);
            if(al != null && al.size() > 0)
            {
                    this.maintenanceDetails.put(finalString,al);
            }
            return al;
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {
            if(values[i].equals(finalString)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getGroupInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }
            }//end of if values
        }//end of for

        //if host,port is not mentioned in the eg_maintenance.ini file then use the default
        if(!foundHostInConfig) {
            // An id:port#host target without its own line gets the default group, even when a
            // plain id:port line exists.
            al = this.getGroupInfo(this.defaultGroup);
        }
        //if there are mulitple groups that the name exists in then check for duplicate
        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.maintenanceDetails.put(finalString,al2);

        return al2;
    }//End of method


// Unplanned Maintenance API


	public ArrayList getUnplannedMaintenancePeriods(String hostname, String port,String sdnName) {
        checkForUpdate();

        String hp = hostname+":"+port;

        String h = hostname;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.unplannedMaintenancePeriods.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;

        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        // Each matching key adds the periods of its policies; periods reached through several keys
        // or policies collapse in removeDuplicates.
        for(int i=0;i<values.length;i++) {

            // With no SDN name the qualified form is skipped, leaving the hostname and host:port
            // forms.
            if(values[i].equals(h) || values[i].equals(hp) ||
               ((sdnName != null && sdnName.length() > 0 ) && values[i].equals(qualifiedHP)))
             {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    // Each token is an unplanned policy name and goes straight to
                    // getUnplannedPolicyInfo, with no group expansion.
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }
            }//end of if values
        }//end of for

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenancePeriods.put(finalString,al2);
        return al2;
    }//End of method

   /**
    * Resolves one unplanned policy name straight to its period strings by splitting the
    * UNPLANNED_POLICIES value on commas with StringTokenizer, which drops empty tokens and does
    * not trim. Returns null for an absent or blank entry. Unlike getGroupInfo it does not
    * deduplicate; its callers do that.
    */
   private ArrayList getUnplannedPolicyInfo(String unplannedMaintenancePolicy) {
        checkForUpdate();
        String policyInfo = null;
        boolean found = false;

        synchronized(this.policySection) {
            policyInfo = maintenanceFilePointer.getValue(this.unplannedPolicySection,unplannedMaintenancePolicy);
        }
        if(policyInfo == null || policyInfo.trim().length() == 0) return null;
        ArrayList al = new ArrayList();
        StringTokenizer st = new StringTokenizer(policyInfo,",");
        String plannedPolicies;
        while(st.hasMoreTokens()) {
            plannedPolicies = st.nextToken();
            al.add(plannedPolicies);
        }
        return al;
    }

   /**
    * Unplanned twin of the (hostname, hostID, port, sdnName) planned lookup, with the same
    * id:port#host, id#host and id:port:sdn forms, compared with case.
    */
   public ArrayList getUnplannedMaintenancePeriods(String hostname, String hostID, String port,String sdnName) {
        checkForUpdate();

        String hp = "";
        if(sdnName != null && sdnName.length() > 0) hp = hostID+":"+port;
        else hp = hostID+":"+port+'#'+hostname;

        String h = hostID+'#'+hostname;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP + '#' + hostname;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.unplannedMaintenancePeriods.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equals(h) || values[i].equals(hp) ||
               ((sdnName != null && sdnName.length() > 0 ) && values[i].equals(qualifiedHP)) ) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenancePeriods.put(finalString,al2);
        return al2;
    }//End of method



	/**
	 * Unplanned application-level lookup with id:port#host:app style keys, compared
	 * case-insensitively as in the planned application-level overload.
	 */
	public ArrayList getUnplannedMaintenancePeriods(String hostname, String hostID, String port,String sdnName,String appName) {
        checkForUpdate();
        String hp = "";
        if(sdnName != null && sdnName.length() > 0) hp = hostID+":"+port;
        else hp = hostID+":"+port+'#'+hostname+":"+appName;

        String h = hostID+'#'+hostname+":"+appName;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP + '#' + hostname+":"+appName;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.unplannedMaintenancePeriods.get(finalString.trim());
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equalsIgnoreCase(h) || values[i].equalsIgnoreCase(hp) ||
               ((sdnName != null && sdnName.length() > 0 ) && values[i].equalsIgnoreCase(qualifiedHP))  ) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }

            }//end of if values
        }//end of for

        //if there are mulitple groups that the name exists in then check for duplicate
        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenancePeriods.put(finalString,al2);
        return al2;
    }//End of method


     /**
      * Unplanned hostname-only lookup on the #host key, compared with case.
      */
     public ArrayList getUnplannedMaintenancePeriods(String hostname) {
        checkForUpdate();
        String h = '#'+hostname;

        ArrayList al = (ArrayList)this.unplannedMaintenancePeriods.get(h);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equals(h)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenancePeriods.put(h,al2);
        return al2;
    }//End of method

    /**
     * Unplanned #host:port lookup, compared case-insensitively. The port is trimmed, so it must
     * not be null, and " 80" and "80" give the same key.
     */
    public ArrayList getUnplannedMaintenancePeriods(String hostname, String port) {
        checkForUpdate();
        String hp = '#'+hostname+":"+port.trim();

        ArrayList al = (ArrayList)this.unplannedMaintenancePeriods.get(hp);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {
            if(values[i].equalsIgnoreCase(hp))
            {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }
            }//end of if values
        }

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenancePeriods.put(hp,al2);
        return al2;
    }//End of method

/**
 * Unplanned #host lookup cached in unplannedMaintenanceDetails for the boolean callers;
 * checkForUpdate still runs first.
 */
public ArrayList getUnplannedMaintenancePeriods(String hostname,boolean doNotCheckForUpdate) {
        checkForUpdate();
        String h = "";
        h = '#'+hostname;
        ArrayList al = (ArrayList)this.unplannedMaintenanceDetails.get(h);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equals(h)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }//end of while
            }//end of if values
        }//end of for

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenanceDetails.put(h,al2);
        return al2;
    }//End of method


/**
 * Unplanned exact-key lookup on host, host:port, or either one followed by :sdn, as in the planned
 * boolean overload; only the full string is accepted.
 */
public ArrayList getUnplannedMaintenancePeriods(String hostname, String port,String sdnName,boolean doNotCheckForUpdate) {
        checkForUpdate();
        String hp = "";
        // Same key building as the planned boolean overload: a blank port leaves the bare
        // hostname.
        if(port == null || port.equals("")) hp = hostname;
        else hp = hostname+":"+port;
        String h = hostname;
        String finalString = null;
        String qualifiedHP = null;
        if(sdnName != null && sdnName.length() > 0) {
            qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP;
        } else finalString = hp;

        ArrayList al = (ArrayList)this.unplannedMaintenanceDetails.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;

        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equals(finalString)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) al.add((String)entries.get(j));
                    }
                }//end of while
            }//end of if values
        }//end of for

        ArrayList al2 = removeDuplicates(al);
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenanceDetails.put(finalString,al2);
        return al2;
    }//End of method

 /**
  * Unplanned exact-key lookup on id[:port][:sdn]#host; for example, id7 with no port and no SDN
  * name, and host web, gives id7#web.
  */
 public ArrayList getUnplannedMaintenancePeriods(String hostname, String hostID, String port,String sdnName,boolean doNotCheckForUpdate) {
        checkForUpdate();
        String hp = hostID;
        if(port != null && port.length() > 0) hp = hp+":"+port;

        String finalString = null;
        if(sdnName != null && sdnName.length() > 0) {
            String qualifiedHP = hp + ":" + sdnName;
            finalString = qualifiedHP + '#' + hostname;
        } else finalString = hp + '#' + hostname;

        // Reads unplannedMaintenanceDetails; the non-boolean unplanned overloads use
        // unplannedMaintenancePeriods instead.
        ArrayList al = (ArrayList)this.unplannedMaintenanceDetails.get(finalString);
        if(al != null && al.size() > 0) return al;

        String serverKey = null;
        String serverValue = null;
        boolean semaphoreObtained = false;

        String[] values = null;
        Vector allValues = null;
        synchronized(policySection) {
            values = this.maintenanceFilePointer.getVariables(unplannedPolicyMappingSection);
            allValues = this.maintenanceFilePointer.getAllValues(unplannedPolicyMappingSection);
        }

        al = new ArrayList();
        boolean foundHostInConfig = false;

        for(int i=0;i<values.length;i++) {

            if(values[i].equals(finalString)) {
                foundHostInConfig = true;
                //extract the [] values
                serverValue = null;
                serverValue = (String)allValues.get(i);
                if(serverValue == null || serverValue.length() == 0) continue;

                StringTokenizer st = new StringTokenizer(serverValue,",");
                String groupName = null;

                while(st.hasMoreTokens()) {
                    groupName = st.nextToken();
                    ArrayList entries = this.getUnplannedPolicyInfo(groupName);
                    if(entries != null) {
                        int arraySize = entries.size();
                        for(int j = 0;j<arraySize;j++) {
                            al.add((String)entries.get(j));
                        }
                    }
                }

            }//end of if values
        }//end of for

        //if there are mulitple groups that the name exists in then check for duplicate
        ArrayList al2 = removeDuplicates(al);
        // Cached only when non-empty, like the results of every getter in this class.
        if(al2 != null && al2.size() > 0)
            this.unplannedMaintenanceDetails.put(finalString,al2);
        return al2;
    }//End of method

}
