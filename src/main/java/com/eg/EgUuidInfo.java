/*
 * Keeps an in-memory view of the org, sub-org and user hierarchy stored in the eg_uuid.ini file
 * and answers hierarchy and expiry questions from it. It also renders that hierarchy as JSON trees
 * for the UI, including licence allowance and usage trees, removes a deleted user's traces from
 * many config files and database tables, and maintains the agent-nick entries kept in the same
 * file. The parsed file and every cache are static, so all instances share them: uuidFileObj is
 * guarded by mySync, the lists by sync, and the expired-user cache by its own expSync lock.
 * checkForUpdate compares the file's modification time and size with the last values seen; on a
 * change, initDisc clears every cache and rebuilds them in dependency order. Most public methods
 * take a checkForUpdate flag, and internal calls pass false to avoid repeated file checks.
 */
package com.eg;

import com.zenrero.EgUserRole;
import com.zenrero.monitor.EgCustomDashboardModel;
import com.zenrero.monitor.EgCustomModel;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;
import zenrero.EgUIUtils;
import zenrero.UserScope;
import zenrero.ZoneInfoBeanAdmin;
import zenrero.reporter.ErUserData;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * All hierarchy caches below are static and filled by initDisc. The instance fields hold
 * per-object config files and accumulators, so threads sharing one instance also share
 * subOuTreeSet, csvDataForLicenseUsage and eguserrole.
 */
public class EgUuidInfo {
    /**
     * Lock object for lastExpiredCheckTime and expiredUsersSet. Creating it with new String gives
     * a distinct object, so locking on it never contends with code that locks an interned literal
     * of the same text. mySync and sync below are built the same way.
     */
    public static String expSync = new String("expSync");
    /**
     * Millisecond timestamp of the last successful expired-user scan. It starts at zero, so the
     * first call to getAllExpiredUsersAndHierarch in the JVM queries the database.
     */
    public static long lastExpiredCheckTime = 0;
    /**
     * Expired users plus all their ancestor orgs from the last scan. The field is replaced as a
     * whole on each refresh rather than edited in place.
     */
    public static TreeSet expiredUsersSet = new TreeSet();
    /**
     * Role object left behind by the isShareRole overloads that look a role up by name; each such
     * call overwrites it.
     */
    EgUserRole eguserrole = null;
    /**
     * Parsed eg_uuid.ini shared by all instances. It is replaced by a newly parsed object whenever
     * the file's timestamp or size changes. Most reads below take mySync first.
     */
    private static IniFile uuidFileObj;
    /**
     * Fingerprint of the file as last loaded: its modification time and its byte size. Both start
     * at zero, so for an existing file the first checkForUpdate in the JVM sees a difference and
     * loads it.
     */
    private static long lastModifiedTime;
    private static long lastSize;
    /**
     * Guards uuidFileObj and the two fingerprint fields. checkForUpdate holds it across the whole
     * reload, so only one thread rebuilds at a time.
     */
    private static String mySync = new String("mysync");
    /**
     * Guards the static list and map fields while they are swapped or scanned. The code often
     * takes mySync and sync one after the other rather than nested, which keeps file reads outside
     * the list lock.
     */
    private static String sync = new String("sync");
    /**
     * Path of the hierarchy file in the manager config directory. The cached reader and the
     * writers (addAgentNick and the others) both use it.
     */
    private static String uuidFile = EgConfigInfo.egMgrConfigDir + "eg_uuid.ini";
    private static String uuidSection = new String("uuid_Section");
    private static String eGEnterprise = "egenterprise";
    private static String _UUID = "UUID";
    /**
     * Section whose variable names are the top-level (super) orgs, each mapped to its uuid.
     * getUuidForOrgName reads a super org's uuid from here.
     */
    private static String ORG_UUID = "ORG_UUID";
    /**
     * Section listing orgs with their expiry dates as MM/dd/yyyy text. Its variable names feed
     * subOrgsList and isOrg, and its values feed getExpiryDateForOU.
     */
    private static String ORG_DETAILS = "ORG_EXPIRY_DATE";
    /**
     * Section mapping every user and org name to its direct parent. Repeated lookups in it give
     * the full ancestor path.
     */
    private static String USER_ORG_MAPPING = "ORGANIZATION_MAPPING";
    /**
     * Section whose variable names are numeric role ids that mark a role as shared; they are
     * parsed into shareRolesList.
     */
    private static String SHARE_ROLES = "SHARE_ROLES";
    private static String SHARE_ROLES_NAMES = "SHARE_ROLES_NAMES";
    /**
     * Separator used to join an ancestor chain into one string. For example, a member of team1
     * under org1 gets the chain "team1~EG~org1".
     */
    private static String USER_ORG_MAPPING_SEPRATOR = "~EG~";
    /**
     * Accumulator for getAllSubOUForOU. It is reset at the top of each outer call and filled by
     * the recursive calls.
     */
    private TreeSet subOuTreeSet = new TreeSet();
    /**
     * Long role ids parsed from SHARE_ROLES, compared against EgUserRole.getAdminPerm in
     * isShareRole.
     */
    private static List shareRolesList = new ArrayList();
    /**
     * Users whose role is shared and whose direct parent is not the enterprise org, as computed by
     * getShareRoleUersList.
     */
    private static List shareRoleUsersList = new ArrayList();
    /**
     * Names from ORG_UUID. After getAllSuperOrgsList runs, this is a fresh list, empty rather than
     * null when the section is missing.
     */
    private static List superOrgsList = new ArrayList();
    /**
     * Names from ORG_EXPIRY_DATE, consulted by isOrg.
     */
    private static List subOrgsList = new ArrayList();
    /**
     * USER_ORG_MAPPING names that are not listed in ORG_EXPIRY_DATE, that is, plain users.
     */
    private static List usersOnlyList = new ArrayList();
    /**
     * Child name to direct parent name, copied from USER_ORG_MAPPING. Every ancestor walk below
     * starts from this map.
     */
    private static ConcurrentHashMap userOrgMap = new ConcurrentHashMap();
    /**
     * User id to role name, loaded from the database. It is used for share-role checks and for the
     * "role" attribute of tree nodes.
     */
    private static ConcurrentHashMap allUsersRoleTypeMap = new ConcurrentHashMap();
    /**
     * User id to the user_valid_till text from the database, excluding a few built-in ids. The
     * tree builders read it to decide expiry.
     */
    private static ConcurrentHashMap allUsersExpiryMap = new ConcurrentHashMap();
    /**
     * Child name to its joined ancestor chain. getAllUserOrgsMapping builds it once and reuses it
     * while it is non-empty.
     */
    private static HashMap allUserOrgsMap = new HashMap();
    /**
     * Parent name to all its direct children, users and orgs alike, built by getAllUsersMapping.
     */
    private static HashMap allUsersMapping = new HashMap();
    /**
     * Parent name to those direct children that are not plain users, built by getAllOrgOuMapping.
     */
    private static HashMap allOrgOuMapping = new HashMap();
    /**
     * CSV rows gathered by buildOULicenseUsageTreeJson. It grows across calls on the same instance
     * until clearCsvDataForLicenseUsage is called.
     */
    private ArrayList csvDataForLicenseUsage = new ArrayList();
    /**
     * Date pattern read from eg_ui.ini when the instance is created; used to reformat peak dates
     * in the usage tree.
     */
    private String currentDateFormat = this.getCurrentDateFormat();
    /**
     * Label shown instead of -1 in the licence editing tree.
     */
    private static String unlimited = "Unlimited";
    /**
     * Licence modes captured once when the class is loaded; a later change in EgInstallInfo is not
     * seen here.
     */
    private static boolean isMgrConcUserBased = EgInstallInfo.isconcurrentUserLicense;
    private static boolean isMgrNamedUserBased = EgInstallInfo.isnamedUserLicense;
    /**
     * Per-instance copy of the user/component mapping file. Its Users_Allowed_Count section holds
     * encrypted, '#'-separated allowances per user or org.
     */
    IniFile userCompMapIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_usercompmapping.ini");
    /**
     * Names that have their own entry in Users_Allowed_Count. availUsersList holds the same names
     * as a list and decides whether a node's own allowance is read or its ancestors are searched.
     */
    String[] userNameVars = this.userCompMapIni.getVariables("Users_Allowed_Count");
    private ArrayList availUsersList = new ArrayList(Arrays.asList(this.userNameVars));
    /**
     * Computed once per class load by constructing an EgUsersInfo. It switches the layout of
     * allowance strings and adds user-based columns to the usage tree.
     */
    private static boolean isUserBasedLicense = new EgUsersInfo().isUserBasedLicense();
    /**
     * Org name to Boolean: true while the org's expiry date has not passed. Filled by
     * getExpiryDateForAllOU.
     */
    private static ConcurrentHashMap allOUExpiryMap = new ConcurrentHashMap();
    IniFile mgrMiscIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_mgrmisc.ini");
    /**
     * Values of the DEFAULT_LICENSING_POLICY section, read in the constructor.
     */
    Vector defaultLicenseVar;

    /**
     * Field initializers run first and open the mapping and misc ini files. The constructor then
     * reads the default policy and calls checkForUpdate, which reloads all static caches if the
     * uuid file changed since any instance last loaded it.
     */
    public EgUuidInfo() {
        this.defaultLicenseVar = this.mgrMiscIni.getAllValues("DEFAULT_LICENSING_POLICY");
        this.checkForUpdate();
    }

    /**
     * Removes duplicates in place through a HashSet, so the survivors come back in the set's
     * iteration order rather than the original order. The same list object is returned, and null
     * or empty input is returned untouched. For [b, a, b], the list ends with just a and b, in
     * hash order.
     */
    static ArrayList removeDuplicates(ArrayList arList) {
        if (arList != null && arList.size() != 0) {
            HashSet hs = new HashSet(arList);
            arList.clear();
            arList.addAll(hs);
        }
        return arList;
    }

    /**
     * Vector twin of the list version, with the same in-place behaviour and the same loss of
     * order.
     */
    static Vector removeDuplicates(Vector vec) {
        if (vec != null && vec.size() != 0) {
            HashSet hs = new HashSet(vec);
            vec.clear();
            vec.addAll(hs);
        }
        return vec;
    }

    // Doubles single quotes so the value can be embedded in an SQL string literal.
    private static String escapeSql(String value) {
        // Example: it's becomes it''s. Null input stays null, so string concatenation by the
        // caller yields the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Rebuilds every static cache from the current file and the database. Only checkForUpdate
     * calls it, and it already holds mySync. The inner synchronized block re-enters that lock and
     * swaps in a newly parsed file only when the fingerprint still differs.
     */
    private void initDisc() {
        Object object = mySync;
        synchronized (object) {
            long modTime = this.lastModified();
            long size = this.lastSize();
            if (modTime != lastModifiedTime || size != lastSize) {
                uuidFileObj = new IniFile(uuidFile);
                lastModifiedTime = modTime;
                lastSize = size;
            }
        }
        // Clearing must come before the rebuild. Several loaders only add to their collections
        // (userOrgMap, shareRolesList, allUsersExpiryMap), and the three derived maps return their
        // old contents while non-empty. Without this step, stale or duplicated entries would
        // survive a reload.
        allUsersRoleTypeMap.clear();
        superOrgsList.clear();
        subOrgsList.clear();
        usersOnlyList.clear();
        shareRolesList.clear();
        userOrgMap.clear();
        allOUExpiryMap.clear();
        allUserOrgsMap.clear();
        allUsersMapping.clear();
        allOrgOuMapping.clear();
        allUsersExpiryMap.clear();
        shareRoleUsersList.clear();
        // Order matters. subOrgsList loads before usersOnlyList, which subtracts it.
        // shareRolesList loads before the share-role users, which are tested against it. The super
        // and sub org lists load before the expiry map, which iterates them. userOrgMap loads
        // before the chain and child maps derived from it. The per-user expiry map is refreshed
        // from the database last.
        this.getAllUserRoleMap();
        this.getAllSuperOrgsList(false);
        this.getAllSubOrgsList(false);
        this.getUsersOnlyList(false);
        this.getShareRolesList(false);
        this.getShareRoleUersList(false);
        this.getUserOrgMap(false);
        this.getExpiryDateForAllOU();
        this.getAllUserOrgsMapping(false);
        this.getAllUsersMapping();
        this.getAllOrgOuMapping();
        this.getExpiryDateOfAllUser();
    }

    /**
     * Modification time of the uuid file as reported by IniFile; one half of the change
     * fingerprint.
     */
    public long lastModified() {
        return IniFile.getLastModified(uuidFile);
    }

    /**
     * Size of the uuid file as reported by IniFile; the other half of the fingerprint. An edit
     * that keeps the timestamp but changes the length is still detected.
     */
    public long lastSize() {
        return IniFile.getLastSize(uuidFile);
    }

    /**
     * Double-checked reload. The first comparison runs without a lock, so the common unchanged
     * case stays cheap. The second repeats it under mySync, so when two threads notice a change at
     * once only the first rebuilds. Returns true only when initDisc ran. Example: stored size 2048
     * and file now 2100 bytes, so the caches are rebuilt and true is returned.
     */
    public boolean checkForUpdate() {
        long modTime = this.lastModified();
        long size = this.lastSize();
        if (modTime == lastModifiedTime && size == lastSize) {
            return false;
        }
        Object object = mySync;
        synchronized (object) {
            modTime = this.lastModified();
            size = this.lastSize();
            if (modTime == lastModifiedTime && size == lastSize) {
                return false;
            }
            this.initDisc();
            return true;
        }
    }

    /**
     * Fills allOUExpiryMap for every super org and every org beneath it. An org is active when its
     * date is the never-expires sentinel or the end of its expiry day is not before now. A date
     * that fails to parse leaves expDate at its previous value (the current time on the first
     * pass), so the outcome then follows that earlier value.
     */
    private void getExpiryDateForAllOU() {
        if (superOrgsList == null) {
            Object object = sync;
            synchronized (object) {
                if (superOrgsList == null) {
                    this.getAllSuperOrgsList(true);
                }
            }
        }
        Date todaysDate = new Date();
        // Appending 23:59:59 before parsing keeps an org active for the whole of its last day.
        // Checked at noon on that day, the parsed date is later than now and compareTo returns a
        // positive number.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date expDate = new Date();
        ArrayList tempSuperOrgList = null;
        Object object = sync;
        synchronized (object) {
            // Iterates a snapshot taken under sync. A concurrent reload that replaces
            // superOrgsList does not disturb the loop, and the lock is not held during the file
            // reads that follow.
            tempSuperOrgList = (ArrayList)((ArrayList)superOrgsList).clone();
        }
        int superOrgsSize = tempSuperOrgList.size();
        for (int i = 0; i < superOrgsSize; ++i) {
            String superOrg = (String)tempSuperOrgList.get(i);
            String expDateStrForSuperOrg = this.getExpiryDateForOU(superOrg, false);
            try {
                expDate = sdf.parse(expDateStrForSuperOrg + " 23:59:59");
            }
            catch (Exception exc) {}
            if (expDateStrForSuperOrg.equalsIgnoreCase("12/12/9999") || expDate.compareTo(todaysDate) >= 0) {
                allOUExpiryMap.put(superOrg, new Boolean(true));
            } else {
                allOUExpiryMap.put(superOrg, new Boolean(false));
            }
            // getAllSubOrgsAndUsers also returns plain users. The isOrg test below keeps only
            // orgs, because users have no entry in the expiry section.
            ArrayList subOrgs = this.getAllSubOrgsAndUsers(superOrg, false);
            int subOrgsTotal = subOrgs.size();
            for (int k = 0; k < subOrgsTotal; ++k) {
                String subOrg = (String)subOrgs.get(k);
                if (!this.isOrg(subOrg, false)) continue;
                String expDateStrForSubOrg = this.getExpiryDateForOU(subOrg, false);
                try {
                    expDate = sdf.parse(expDateStrForSubOrg + " 23:59:59");
                }
                catch (Exception exc) {}
                if (expDateStrForSubOrg.equalsIgnoreCase("12/12/9999") || expDate.compareTo(todaysDate) >= 0) {
                    allOUExpiryMap.put(subOrg, new Boolean(true));
                    continue;
                }
                allOUExpiryMap.put(subOrg, new Boolean(false));
            }
        }
    }

    public void getAllSuperOrgsList() {
        this.getAllSuperOrgsList(true);
    }

    /**
     * Reads the ORG_UUID names under mySync, then publishes a new list under sync; the two locks
     * are taken one after the other, not nested. A missing section yields an empty list, so
     * superOrgsList is not null afterwards.
     */
    public void getAllSuperOrgsList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String[] superOrgs = null;
        Object object = mySync;
        synchronized (object) {
            superOrgs = uuidFileObj.getVariables(ORG_UUID);
        }
        object = sync;
        synchronized (object) {
            superOrgsList = superOrgs != null ? new ArrayList(Arrays.asList(superOrgs)) : new ArrayList();
        }
    }

    /**
     * Returns the shared static list itself, so a caller that modifies it changes the cache seen
     * by every instance.
     */
    public List getAllSuperOrgs() {
        List retArrayList = null;
        Object object = sync;
        synchronized (object) {
            if (superOrgsList == null) {
                this.getAllSuperOrgsList(true);
            }
            retArrayList = superOrgsList;
        }
        return retArrayList;
    }

    /**
     * Finds the super orgs, other than the enterprise org, that own the given nick. For each org
     * it takes the nick part of every ErUserData server name (the text before the first ':') and
     * adds the org's external and remote agents. Membership is then tested with a case-sensitive
     * contains. Example: server "web01:x" gives nick web01.
     */
    public ArrayList getSuperUsersOfGivenNick(String tempNick) {
        ArrayList superUsers = new ArrayList();
        String superUser = "";
        EgUserElementsInfo userElements = new EgUserElementsInfo();
        ArrayList remoteAgentList = new ArrayList();
        ArrayList externalList = new ArrayList();
        ArrayList superOrgsListClone = null;
        Object object = sync;
        synchronized (object) {
            // Works on a copy taken under sync, so the per-org database and file lookups below run
            // without holding the list lock.
            superOrgsListClone = (ArrayList)((ArrayList)superOrgsList).clone();
        }
        Iterator iterator = superOrgsListClone.iterator();
        Vector tempNickList = new Vector();
        while (iterator.hasNext()) {
            superUser = iterator.next().toString();
            if (superUser.equalsIgnoreCase("egenterprise")) continue;
            ErUserData erUserData = new ErUserData(superUser, false);
            Vector nicks = erUserData.getServerNames();
            ArrayList userNicksList = new ArrayList();
            if (nicks != null) {
                int size = nicks.size();
                for (int i = 0; i < size; ++i) {
                    String tNick = nicks.get(i).toString();
                    // Each server name must contain ':'. Without one, indexOf returns -1 and
                    // substring throws.
                    tNick = tNick.substring(0, tNick.indexOf(":"));
                    userNicksList.add(tNick);
                }
            }
            remoteAgentList = userElements.getRemoteAgentsForUser(superUser);
            externalList = userElements.getExternalAgentsForUser(superUser);
            if (externalList != null) {
                userNicksList.addAll(externalList);
            }
            if (remoteAgentList != null) {
                userNicksList.addAll(remoteAgentList);
            }
            if (!userNicksList.contains(tempNick)) continue;
            superUsers.add(superUser);
        }
        return superUsers;
    }

    public void getAllSubOrgsList() {
        this.getAllSubOrgsList(true);
    }

    /**
     * Same read-then-publish pattern as getAllSuperOrgsList, applied to the expiry section; the
     * resulting names are what isOrg recognises.
     */
    public void getAllSubOrgsList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String[] subOrgs = null;
        Object object = mySync;
        synchronized (object) {
            subOrgs = uuidFileObj.getVariables(ORG_DETAILS);
        }
        object = sync;
        synchronized (object) {
            subOrgsList = subOrgs != null ? new ArrayList(Arrays.asList(subOrgs)) : new ArrayList();
        }
    }

    public void getUsersOnlyList() {
        this.getUsersOnlyList(true);
    }

    /**
     * Plain users are the mapping names minus every name in the expiry section. Example: mapping
     * names {org1, team1, u1} and expiry names {org1, team1} give [u1]. The org list is loaded on
     * demand while sync is held, because the subtraction needs it.
     */
    public void getUsersOnlyList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String[] users = null;
        Object object = mySync;
        synchronized (object) {
            users = uuidFileObj.getVariables(USER_ORG_MAPPING);
        }
        object = sync;
        synchronized (object) {
            usersOnlyList = users != null ? new ArrayList(Arrays.asList(users)) : new ArrayList();
            if (subOrgsList == null || subOrgsList.size() == 0) {
                this.getAllSubOrgsList(false);
            }
            usersOnlyList.removeAll(subOrgsList);
        }
    }

    public void getUserOrgMap() {
        this.getUserOrgMap(true);
    }

    /**
     * Pairs the i-th variable name with the i-th value, so getVariables and getAllValues must
     * return entries in the same order and count. The map is only added to, never pruned, so names
     * deleted from the file remain until initDisc clears it.
     */
    public void getUserOrgMap(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String[] users = null;
        Vector allOrgs = null;
        Object object = mySync;
        synchronized (object) {
            users = uuidFileObj.getVariables(USER_ORG_MAPPING);
            allOrgs = this.uuidFileObj.getAllValues(USER_ORG_MAPPING);
        }
        if (users != null) {
            object = sync;
            synchronized (object) {
                for (int i = 0; i < users.length; ++i) {
                    String user = users[i];
                    String suporg = (String)allOrgs.get(i);
                    userOrgMap.put(user, suporg);
                }
            }
        }
    }

    public void getShareRolesList() {
        this.getShareRolesList(true);
    }

    /**
     * Parses each SHARE_ROLES name as a long and appends it as a Long; a non-numeric name throws
     * NumberFormatException out of this method. Because it appends, a second call without
     * initDisc's clear duplicates the ids, which contains() tolerates.
     */
    public void getShareRolesList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String[] roles = null;
        Object object = mySync;
        synchronized (object) {
            roles = uuidFileObj.getVariables(SHARE_ROLES);
        }
        if (roles != null) {
            object = sync;
            synchronized (object) {
                for (int i = 0; i < roles.length; ++i) {
                    String roleId = roles[i];
                    long roleIdLong = Long.parseLong(roleId);
                    shareRolesList.add(new Long(roleIdLong));
                }
            }
        }
    }

    public void getShareRoleUersList() {
        this.getShareRoleUersList(true);
    }

    /**
     * Replaces allUsersRoleTypeMap with a fresh database copy. It then keeps users whose role
     * passes isShareRole and whose direct parent is blank, missing, or anything other than the
     * enterprise org. Exceptions are printed and whatever was collected so far is still published.
     * The connection is released after the try on every path, because the catch does not rethrow.
     */
    public void getShareRoleUersList(boolean checkForUpdate) {
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        ArrayList tshareRoleUsersList = new ArrayList();
        try {
            String user;
            HashMap allUsersRoleTypeHashMap = egdb.getAllUsersRoleTypeMap();
            allUsersRoleTypeMap = new ConcurrentHashMap(allUsersRoleTypeHashMap);
            if (allUsersRoleTypeMap != null) {
                Vector userRolesVector = EgUserRole.getAllRoles();
                Set allUsersRoleTypeSet = allUsersRoleTypeMap.keySet();
                Iterator allUsersRoleTypeSetIterator = allUsersRoleTypeSet.iterator();
                while (allUsersRoleTypeSetIterator.hasNext()) {
                    user = allUsersRoleTypeSetIterator.next().toString();
                    String directDependentUser = this.getDirectDependentOU(user, false);
                    // A user is skipped when its role is not shared, or when it has a non-blank
                    // direct parent equal to the enterprise org, ignoring case. The checkForUpdate
                    // flag is forwarded to isShareRole, so passing true costs one file check per
                    // user.
                    if (!this.isShareRole((String)allUsersRoleTypeMap.get(user), userRolesVector, checkForUpdate) || directDependentUser != null && directDependentUser.trim().length() != 0 && (directDependentUser == null || directDependentUser.equalsIgnoreCase("egenterprise"))) continue;
                    tshareRoleUsersList.add(user);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        // The shared list is replaced by a new object under sync, so readers that also lock sync
        // never see it half filled.
        Object object = sync;
        synchronized (object) {
            shareRoleUsersList = new ArrayList();
            for (int i = 0; i < tshareRoleUsersList.size(); ++i) {
                String user = (String)tshareRoleUsersList.get(i);
                shareRoleUsersList.add(user);
            }
        }
    }

    /**
     * True when the manager model setting equals MSP, ignoring case; a null setting gives false.
     */
    public static boolean isMspModel() {
        String eGMgrModel = EgMgrInit.eGMgrModel;
        if (eGMgrModel != null && eGMgrModel.equalsIgnoreCase("MSP")) {
            return true;
        }
        return false;
    }

    /**
     * Reads eg_mgrmisc.ini on every call rather than caching, so a change to ShareCompsAcrossOU
     * takes effect at once. yes or true, in any case, enables it; any other value, or no value,
     * disables it.
     */
    public static boolean shareNickAcrossOU() {
        IniFile egMgrMiscIniFile = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_mgrmisc.ini");
        String value = egMgrMiscIniFile.getValue("MISC_ARGS", "ShareCompsAcrossOU");
        if (value != null && (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as shareNickAcrossOU, applied to autoCreateZoneForUser.
     */
    public static boolean autoCreateZone() {
        IniFile egMgrMiscIniFile = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_mgrmisc.ini");
        String value = egMgrMiscIniFile.getValue("MISC_ARGS", "autoCreateZoneForUser");
        if (value != null && (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;
    }

    public boolean isSuperOrg(String supOrg) {
        return this.isSuperOrg(supOrg, true);
    }

    /**
     * Blank names are rejected before the list is touched. When the list is empty, it is reloaded
     * while holding sync, with a second emptiness test inside the lock so concurrent callers
     * reload once. The membership test is case-sensitive.
     */
    public boolean isSuperOrg(String supOrg, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList al = new ArrayList();
        if (supOrg == null || supOrg.length() == 0) {
            return false;
        }
        if (superOrgsList == null || superOrgsList.size() == 0) {
            Object object = sync;
            synchronized (object) {
                if (superOrgsList == null || superOrgsList.size() == 0) {
                    this.getAllSuperOrgsList(false);
                }
            }
        }
        boolean contains = false;
        Object object = sync;
        synchronized (object) {
            if (superOrgsList != null && superOrgsList.contains(supOrg)) {
                return true;
            }
        }
        return contains;
    }

    public boolean isOrg(String org) {
        return this.isOrg(org, true);
    }

    /**
     * Recognises any name listed in the expiry section. Callers such as getDirectSubOU and
     * getUuidForOrgName test isSuperOrg first, so they do not treat this check as excluding super
     * orgs. An empty list triggers a reload under sync, and the match is case-sensitive.
     */
    public boolean isOrg(String org, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String uOrg = "";
        if (org == null || org.length() == 0) {
            return false;
        }
        if (subOrgsList == null || subOrgsList.size() == 0) {
            Object object = sync;
            synchronized (object) {
                if (subOrgsList == null || subOrgsList.size() == 0) {
                    this.getAllSubOrgsList(false);
                }
            }
        }
        boolean contains = false;
        Object object = sync;
        synchronized (object) {
            if (subOrgsList != null && subOrgsList.contains(org)) {
                return true;
            }
        }
        return contains;
    }

    public boolean isUser(String user) {
        return this.isUser(user, true);
    }

    /**
     * Matches against usersOnlyList, that is, mapping names that are not orgs. Reload on empty and
     * case sensitivity work as in isOrg.
     */
    public boolean isUser(String user, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String suporg = "";
        if (user == null || user.length() == 0) {
            return false;
        }
        if (usersOnlyList == null || usersOnlyList.size() == 0) {
            Object object = sync;
            synchronized (object) {
                if (usersOnlyList == null || usersOnlyList.size() == 0) {
                    this.getUsersOnlyList(false);
                }
            }
        }
        boolean contains = false;
        Object object = sync;
        synchronized (object) {
            if (usersOnlyList != null && usersOnlyList.contains(user)) {
                return true;
            }
        }
        return contains;
    }

    /**
     * Fetches the validity period of every user on each call and collects those with a negative
     * remaining day count, then checks membership, so each call costs a full scan. Blank input
     * returns false without touching the database. A query failure is printed and leaves the list
     * as collected so far.
     */
    public boolean isUserExpired(String user) {
        boolean expired = false;
        ArrayList expiredList = new ArrayList();
        if (user != null && user.length() > 0) {
            EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
            egdb.setConnection();
            try {
                ResultSet rs = egdb.selectValidityPeriod();
                while (rs.next()) {
                    String userid = rs.getString("user_id");
                    long noOfDays = rs.getLong("days");
                    // Zero remaining days still counts as valid; only negative counts mark a user
                    // as expired.
                    if (noOfDays >= 0) continue;
                    expiredList.add(userid);
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception exe) {
                exe.printStackTrace();
            }
            egdb.releaseConnection(false);
            EgDbAdapterTypeUI.releaseObject(egdb);
            if (expiredList != null && expiredList.contains(user)) {
                return true;
            }
        }
        return expired;
    }

    /**
     * Returns the raw user_valid_till text, the last row winning if several match. Blank input, no
     * matching row and a query error all give an empty string. The id is escaped before being
     * embedded in the query.
     */
    public String getExpiryDateOfUser(String user) {
        String expDate = "";
        if (user != null && user.trim().length() > 0) {
            EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
            egdb.setConnection();
            try {
                String query = "SELECT user_valid_till FROM user_info WHERE user_id='" + escapeSql(user) + "'";
                ResultSet rs = egdb.dbselect(query);
                while (rs.next()) {
                    expDate = rs.getString("user_valid_till");
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception exe) {
                exe.printStackTrace();
            }
            egdb.releaseConnection(false);
            EgDbAdapterTypeUI.releaseObject(egdb);
        }
        return expDate;
    }

    public HashMap getExpiryDateOfAllUser() {
        return this.getExpiryDateOfAllUser(true);
    }

    /**
     * Reloads from the database when forced or when the cache is empty, otherwise serves the
     * cache. Either way the caller gets a new HashMap copy, so changes to the result do not reach
     * the shared map. A reload only adds or overwrites entries, so users gone from the database
     * remain until initDisc clears the map. The no-argument form always forces a reload.
     */
    public HashMap getExpiryDateOfAllUser(boolean forceFilter) {
        HashMap retHashMap = new HashMap();
        if (forceFilter || allUsersExpiryMap == null || allUsersExpiryMap.size() <= 0) {
            EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
            egdb.setConnection();
            try {
                ResultSet rs = egdb.selectValidityPeriod();
                while (rs.next()) {
                    String userid = rs.getString("user_id");
                    String expDate = rs.getString("user_valid_till");
                    // Four built-in accounts are left out, so they never appear with a validity
                    // date in the trees.
                    if (userid.equals("admin") || userid.equals("supermonitor") || userid.equals("egsm") || userid.equals("egenterprise")) continue;
                    allUsersExpiryMap.put(userid, expDate);
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception exe) {
                exe.printStackTrace();
            }
            egdb.releaseConnection(false);
            EgDbAdapterTypeUI.releaseObject(egdb);
        }
        retHashMap.putAll(allUsersExpiryMap);
        return retHashMap;
    }

    public String getExpiryDateForOU(String ou) {
        return this.getExpiryDateForOU(ou, true);
    }

    /**
     * Returns the ou's raw expiry text from the expiry section, or an empty string when the name
     * has no value. It never returns null, so callers can append the time and parse directly.
     */
    public String getExpiryDateForOU(String ou, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String expDate = "";
        String expDateTemp = null;
        Object object = mySync;
        synchronized (object) {
            expDateTemp = uuidFileObj.getValue(ORG_DETAILS, ou);
        }
        if (expDateTemp != null && expDateTemp.length() > 0) {
            expDate = expDateTemp;
        }
        return expDate;
    }

    public boolean hasOURole(String user) {
        return this.hasOURole(user, true);
    }

    /**
     * True when the user is in shareRoleUsersList; blank input returns false. An empty list is
     * rebuilt from the database under sync, with a recheck inside the lock. When no user holds a
     * shared role the list stays empty, so each call repeats that rebuild.
     */
    public boolean hasOURole(String user, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        boolean contains = false;
        if (user == null || user.trim().length() == 0) {
            return contains;
        }
        if (shareRoleUsersList == null || shareRoleUsersList.size() == 0) {
            Object object = sync;
            synchronized (object) {
                if (shareRoleUsersList == null || shareRoleUsersList.size() == 0) {
                    this.getShareRoleUersList(false);
                }
            }
        }
        Object object = sync;
        synchronized (object) {
            if (shareRoleUsersList != null && shareRoleUsersList.contains(user)) {
                return true;
            }
        }
        return contains;
    }

    /**
     * Resolves the role name to an EgUserRole from the supplied vector, storing it in the
     * eguserrole field as a side effect. The role counts as shared when its getAdminPerm id
     * appears in shareRolesList. Blank names, and names for which EgUserRole.isRoleNotDefault is
     * true, return false before any lookup.
     */
    public boolean isShareRole(String role, Vector allRolesVector, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        boolean contains = false;
        if (role == null || role.trim().length() == 0) {
            return contains;
        }
        if (EgUserRole.isRoleNotDefault(role)) {
            return contains;
        }
        this.eguserrole = EgUserRole.getRoleObject(role, allRolesVector);
        long roleId = this.eguserrole.getAdminPerm();
        if (shareRolesList != null && shareRolesList.contains(new Long(roleId))) {
            contains = true;
        }
        return contains;
    }

    public boolean isShareRole(String role, Vector allRolesVector) {
        return this.isShareRole(role, allRolesVector, true);
    }

    /**
     * Variant for callers that already hold the role object. The name is used only for the blank
     * and isRoleNotDefault checks; the id comes from the object passed in.
     */
    public boolean isShareRole(String role, EgUserRole eguserrole, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        boolean contains = false;
        if (role == null || role.trim().length() == 0) {
            return contains;
        }
        if (EgUserRole.isRoleNotDefault(role)) {
            return contains;
        }
        long roleId = eguserrole.getAdminPerm();
        if (shareRolesList != null && shareRolesList.contains(new Long(roleId))) {
            contains = true;
        }
        return contains;
    }

    public boolean isShareRole(String role, EgUserRole eguserrole) {
        return this.isShareRole(role, eguserrole, true);
    }

    /**
     * Looks the role up by name alone through EgUserRole.getRoleObject, again leaving it in the
     * eguserrole field; otherwise the tests match the vector form.
     */
    public boolean isShareRole(String role, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        boolean contains = false;
        if (role == null || role.trim().length() == 0) {
            return contains;
        }
        if (EgUserRole.isRoleNotDefault(role)) {
            return contains;
        }
        this.eguserrole = EgUserRole.getRoleObject(role);
        long roleId = this.eguserrole.getAdminPerm();
        if (shareRolesList != null && shareRolesList.contains(new Long(roleId))) {
            contains = true;
        }
        return contains;
    }

    public boolean isShareRole(String role) {
        return this.isShareRole(role, true);
    }

    /**
     * Maps each super org to the names in its own section of the file, which getUuidForOrgName
     * treats as that org's sub orgs with their uuids. A super org with no section maps to an empty
     * list, and a file without ORG_UUID gives an empty table. Each section is read under a
     * separate mySync acquisition.
     */
    public Hashtable getSuperSubOrgMapping(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        Hashtable map = new Hashtable();
        String[] superOrgs = null;
        Object object = mySync;
        synchronized (object) {
            superOrgs = uuidFileObj.getVariables(ORG_UUID);
        }
        if (superOrgs == null) {
            return map;
        }
        for (String supOrg : superOrgs) {
            String[] subOrgs = null;
            Object object2 = mySync;
            synchronized (object2) {
                subOrgs = uuidFileObj.getVariables(supOrg);
            }
            map.put(supOrg, subOrgs != null ? new ArrayList(Arrays.asList(subOrgs)) : new ArrayList());
        }
        return map;
    }

    public Hashtable getSuperSubOrgMapping() {
        return this.getSuperSubOrgMapping(true);
    }

    /**
     * Builds child-to-ancestor-chain strings by following parent links in a copy of userOrgMap.
     * The walk ends at a name with no parent or an empty parent, so the links must form a tree.
     * Example: u1 to team1 and team1 to org1 give u1 "team1~EG~org1" and team1 "org1". A non-empty
     * cached map is returned as is, so only initDisc's clear forces a rebuild.
     */
    public HashMap getAllUserOrgsMapping(boolean checkForUpdate) {
        int i;
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        if (allUserOrgsMap != null && !allUserOrgsMap.isEmpty()) {
            return allUserOrgsMap;
        }
        if (userOrgMap == null) {
            this.getUserOrgMap(false);
            if (userOrgMap == null) {
                return allUserOrgsMap;
            }
        }
        // Copying first lets the walk run over a stable map even while userOrgMap is being
        // refilled by another thread.
        HashMap userOrgMapClone = new HashMap();
        userOrgMapClone.putAll(userOrgMap);
        Object object = sync;
        synchronized (object) {
            Set userOrgKeys = userOrgMapClone.keySet();
            Iterator userOrgIterator = userOrgKeys.iterator();
            while (userOrgIterator.hasNext()) {
                String user = userOrgIterator.next().toString();
                String org = (String)userOrgMapClone.get(user);
                if (org == null && org.length() == 0) continue;
                i = 1;
                // Both branches walk from org again and produce the same string; the earlier
                // result for org is only looked up, not reused.
                String value = (String)allUserOrgsMap.get(org);
                if (value == null) {
                    StringBuffer accStrBuf = new StringBuffer(org);
                    String nextOrg = (String)userOrgMapClone.get(org);
                    boolean keepIterating = nextOrg != null && nextOrg.length() > 0;
                    while (keepIterating) {
                        accStrBuf.append(USER_ORG_MAPPING_SEPRATOR).append(nextOrg);
                        nextOrg = (String)userOrgMapClone.get(nextOrg);
                        keepIterating = nextOrg != null && nextOrg.length() > 0;
                    }
                    allUserOrgsMap.put(user, accStrBuf.toString());
                    continue;
                }
                StringBuffer accStrBuf = new StringBuffer(org);
                String nextOrg = org;
                nextOrg = (String)userOrgMapClone.get(nextOrg);
                boolean keepIterating = nextOrg != null && nextOrg.length() > 0;
                while (keepIterating) {
                    accStrBuf.append(USER_ORG_MAPPING_SEPRATOR).append(nextOrg);
                    nextOrg = (String)userOrgMapClone.get(nextOrg);
                    keepIterating = nextOrg != null && nextOrg.length() > 0;
                }
                allUserOrgsMap.put(user, accStrBuf.toString());
            }
        }
        return allUserOrgsMap;
    }

    public HashMap getAllUserOrgsMapping() {
        return this.getAllUserOrgsMapping(true);
    }

    /**
     * Lists every mapping name that is not a plain user as "name~EG~chain". It walks the parent
     * links directly in the file under mySync instead of using userOrgMap. Example: with team1
     * mapped to org1 and org1 unmapped, team1 yields "team1~EG~org1" when no entry for its parent
     * has been stored yet.
     */
    public ArrayList getAllOrgsMapping(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        boolean keepIterating;
        String org;
        ArrayList userOrgMappingList = new ArrayList();
        HashMap userOrgMapping = new HashMap();
        String[] users = null;
        Vector allOrgs = null;
        String accOrgStr = "";
        Object object = mySync;
        synchronized (object) {
            users = uuidFileObj.getVariables(USER_ORG_MAPPING);
            allOrgs = this.uuidFileObj.getAllValues(USER_ORG_MAPPING);
        }
        if (users == null) {
            return userOrgMappingList;
        }
        int usersSize = users.length;
        for (int i = 0; i < usersSize; ++i) {
            accOrgStr = "";
            String user = users[i];
            // Plain users are skipped, so the list covers orgs only.
            if (this.isUser(user, false)) continue;
            org = (String)allOrgs.get(i);
            if (org == null && org.length() == 0) continue;
            int keepIter = 1;
            String value = (String)userOrgMapping.get(org);
            StringBuffer accStrBuf = null;
            if (value == null) {
                accStrBuf = new StringBuffer(org);
                Object object2 = mySync;
                synchronized (object2) {
                    String nextOrg = uuidFileObj.getValue(USER_ORG_MAPPING, org);
                    keepIterating = nextOrg != null && nextOrg.length() > 0;
                    while (keepIterating) {
                        accStrBuf.append(USER_ORG_MAPPING_SEPRATOR).append(nextOrg);
                        nextOrg = uuidFileObj.getValue(USER_ORG_MAPPING, nextOrg);
                        keepIterating = nextOrg != null && nextOrg.length() > 0;
                    }
                }
                userOrgMapping.put(user, accStrBuf.toString());
            } else {
                accStrBuf = new StringBuffer(value);
                accStrBuf.append(USER_ORG_MAPPING_SEPRATOR).append(org);
                Object object3 = mySync;
                synchronized (object3) {
                    String nextOrg = uuidFileObj.getValue(USER_ORG_MAPPING, org);
                    keepIterating = nextOrg != null && nextOrg.length() > 0;
                    while (keepIterating) {
                        accStrBuf.append(USER_ORG_MAPPING_SEPRATOR).append(nextOrg);
                        nextOrg = uuidFileObj.getValue(USER_ORG_MAPPING, nextOrg);
                        keepIterating = nextOrg != null && nextOrg.length() > 0;
                    }
                }
                userOrgMapping.put(user, accStrBuf.toString());
            }
            org = user + USER_ORG_MAPPING_SEPRATOR + accStrBuf.toString();
            userOrgMappingList.add(org);
        }
        return userOrgMappingList;
    }

    public ArrayList getAllOrgsMapping() {
        return this.getAllOrgsMapping(true);
    }

    /**
     * A super org's uuid comes from the ORG_UUID section. Any other org's uuid comes from the
     * section named after its super org, found through getSuperOU. Blank names and names that are
     * neither kind give an empty string.
     */
    public String getUuidForOrgName(String orgName, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String uuid = "";
        if (orgName == null || orgName.length() <= 0) {
            return uuid;
        }
        boolean isSuperOrg = this.isSuperOrg(orgName, false);
        boolean isOrg = this.isOrg(orgName, false);
        if (isSuperOrg) {
            Object object = mySync;
            synchronized (object) {
                uuid = uuidFileObj.getValue(ORG_UUID, orgName);
            }
        } else if (isOrg) {
            String supOrg = this.getSuperOU(orgName, false);
            Object object = mySync;
            synchronized (object) {
                uuid = uuidFileObj.getValue(supOrg, orgName);
            }
        }
        return uuid;
    }

    public String getUuidForOrgName(String orgName) {
        return this.getUuidForOrgName(orgName, true);
    }

    public List getOrgNames(String name) {
        return this.getOrgNames(name, true);
    }

    /**
     * Returns the name followed by its ancestors up to the super org. Example: team1 under org1
     * gives [team1, org1], and org1 as a super org gives [org1]. User u1 in team1 gives [team1,
     * org1], because a plain user is not itself added. An unknown name with no chain gives an
     * empty list.
     */
    public List getOrgNames(String name, boolean checkForUpdate) {
        boolean isSuperOrg;
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList orgList = new ArrayList();
        if (name == null || name.length() == 0) {
            return orgList;
        }
        // A super org returns at once with itself. Another org is added before its chain, while a
        // user falls through with nothing added yet.
        if ((isSuperOrg = this.isSuperOrg(name, false)) || this.isOrg(name, false)) {
            if (isSuperOrg) {
                orgList.add(name);
                return orgList;
            }
            if (!isSuperOrg) {
                orgList.add(name);
            }
        }
        HashMap orgsMap = this.getAllUserOrgsMapping(false);
        String value = (String)orgsMap.get(name);
        if (value != null) {
            String[] orgs = StringUtils.getTokens(value, USER_ORG_MAPPING_SEPRATOR);
            for (int i = 0; i < orgs.length; ++i) {
                orgList.add(orgs[i]);
            }
            return orgList;
        }
        return orgList;
    }

    public ArrayList getSharedRoleCoUsersList(String name) {
        return this.getSharedRoleCoUsersList(name, true);
    }

    /**
     * Returns the shared-role users that sit directly under the same org as name. A user name is
     * first replaced by its direct parent. The org's descendants are then narrowed to names in
     * both shareRoleUsersList and usersOnlyList. Each survivor is kept only if its direct parent
     * equals that org, ignoring case. Example: org team1 with shared-role user u1 directly under
     * it and u2 in a deeper sub org gives [u1].
     */
    public ArrayList getSharedRoleCoUsersList(String name, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList sharedRoleCoUsersList = new ArrayList();
        if (name == null || name.length() == 0) {
            return sharedRoleCoUsersList;
        }
        String ourName = null;
        if (userOrgMap == null) {
            this.getUserOrgMap(false);
        }
        ourName = this.isUser(name, false) ? (String)userOrgMap.get(name) : name;
        ArrayList sharedRoles = this.getAllSubOrgsAndUsers(ourName, false);
        String owner = null;
        if (sharedRoles != null) {
            if (usersOnlyList == null) {
                this.getUsersOnlyList(false);
            }
            if (shareRoleUsersList == null || shareRoleUsersList.size() == 0) {
                Object object = sync;
                synchronized (object) {
                    if (shareRoleUsersList == null || shareRoleUsersList.size() == 0) {
                        this.getShareRoleUersList(false);
                    }
                }
            }
            // retainAll also removes every sub org, and the org's own name, which
            // getAllSubOrgsAndUsers includes for non-super orgs.
            sharedRoles.retainAll(shareRoleUsersList);
            sharedRoles.retainAll(usersOnlyList);
        }
        int sharedRolesSize = sharedRoles != null ? sharedRoles.size() : 0;
        for (int i = 0; i < sharedRolesSize; ++i) {
            owner = (String)sharedRoles.get(i);
            owner = (String)userOrgMap.get(owner);
            if (!owner.equalsIgnoreCase(ourName)) continue;
            sharedRoleCoUsersList.add((String)sharedRoles.get(i));
        }
        return sharedRoleCoUsersList;
    }

    public HashMap getSharedUsersForAllOrgs() {
        return this.getSharedUsersForAllOrgs(true);
    }

    /**
     * Runs getSharedRoleCoUsersList for each name in the expiry section, keyed by that name; this
     * means one hierarchy scan per org.
     */
    public HashMap getSharedUsersForAllOrgs(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        HashMap retHashMap = new HashMap();
        if (subOrgsList == null) {
            this.getAllSubOrgsList(false);
            if (subOrgsList == null) {
                return retHashMap;
            }
        }
        int subOrgsSize = subOrgsList.size();
        for (int i = 0; i < subOrgsSize; ++i) {
            String org = (String)subOrgsList.get(i);
            retHashMap.put(org, this.getSharedRoleCoUsersList(org, false));
        }
        return retHashMap;
    }

    public String getDirectDependentOU(String user) {
        return this.getDirectDependentOU(user, true);
    }

    /**
     * Returns the direct parent from userOrgMap. Blank input gives an empty string and an unmapped
     * name gives null, so callers must handle both. The map is loaded on demand when empty.
     */
    public String getDirectDependentOU(String user, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String dependentOU = "";
        if (userOrgMap == null || userOrgMap.size() == 0) {
            this.getUserOrgMap(false);
        }
        if (user != null && user.length() > 0 && userOrgMap != null) {
            dependentOU = (String)userOrgMap.get(user);
        }
        return dependentOU;
    }

    public String getSuperOU(String ou) {
        return this.getSuperOU(ou, true);
    }

    /**
     * Takes the last token of the ancestor chain as the top-level org. Example: u1 with chain
     * "team1~EG~org1" gives org1. A name with no chain, including one absent from the mapping,
     * gives an empty string.
     */
    public String getSuperOU(String ou, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        String superOU = "";
        if (ou != null && ou.length() > 0) {
            HashMap allOrgsMap = this.getAllUserOrgsMapping(false);
            String value = (String)allOrgsMap.get(ou);
            if (value != null && value.trim().length() > 0) {
                String[] tokens = StringUtils.getTokens(value, USER_ORG_MAPPING_SEPRATOR);
                superOU = tokens[tokens.length - 1];
            }
        }
        return superOU;
    }

    public ArrayList getDirectSubOU(String ou) {
        return this.getDirectSubOU(ou, true);
    }

    /**
     * Returns names from the super org's section whose direct parent equals ou, ignoring case. The
     * super org is ou itself when ou is one, otherwise getSuperOU(ou). Example: the org1 section
     * lists team1 and team2, and team2's parent is team1; asking for team1 gives [team2], and
     * asking for org1 gives [team1]. Every path returns a new list, never null.
     */
    public ArrayList getDirectSubOU(String ou, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList subOUNamesList = new ArrayList();
        if (ou == null || ou.length() == 0) {
            return subOUNamesList;
        }
        String superOU = "";
        boolean isSuperOU = false;
        if ((isSuperOU = this.isSuperOrg(ou, false))) {
            superOU = ou;
        }
        if (this.isOrg(ou, false) && !isSuperOU) {
            superOU = this.getSuperOU(ou, false);
        }
        String[] subOUNames = null;
        Object object = mySync;
        synchronized (object) {
            subOUNames = uuidFileObj.getVariables(superOU);
        }
        if (subOUNames == null || subOUNames.length == 0) {
            return subOUNamesList;
        }
        for (int i = 0; i < subOUNames.length; ++i) {
            String directOU = subOUNames[i];
            String mappedOuName = this.getDirectDependentOU(directOU, false);
            if (!mappedOuName.equalsIgnoreCase(ou)) continue;
            subOUNamesList.add(directOU);
        }
        return subOUNamesList;
    }

    public ArrayList getAllSubOrgsAndUsers(String name) {
        return this.getAllSubOrgsAndUsers(name, true);
    }

    /**
     * Collects everything below name. A plain user returns itself, unless it holds a shared OU
     * role, in which case the list is empty. For an org, any name whose chain has the same
     * top-level org and contains name is added, together with the chain tokens before name, that
     * is, the orgs in between. A non-super org also starts the list with itself. The local list
     * shadows the static subOrgsList field, which this method does not touch.
     */
    public ArrayList getAllSubOrgsAndUsers(String name, boolean checkForUpdate) {
        int j;
        String stoken;
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList subOrgsList = new ArrayList();
        if (name == null || name.length() == 0) {
            return subOrgsList;
        }
        boolean isUser = this.isUser(name, false);
        if (isUser) {
            if (!this.hasOURole(name, false)) {
                subOrgsList.add(name);
            }
            return subOrgsList;
        }
        String sup = name;
        boolean isSuper = false;
        isSuper = this.isSuperOrg(name, false);
        if (!isSuper) {
            sup = this.getSuperOU(name, false);
            subOrgsList.add(name);
        }
        HashMap allUserOrgMap = this.getAllUserOrgsMapping(false);
        if (allUserOrgMap != null) {
            Enumeration en = Collections.enumeration(allUserOrgMap.keySet());
            while (en.hasMoreElements()) {
                String key = en.nextElement().toString();
                String superOU = this.getSuperOU(key, false);
                // Cheap filter on the top-level org, ignoring case, before the chain is tokenised.
                // The later contains test on the chain is case-sensitive.
                if (!superOU.equalsIgnoreCase(sup)) continue;
                String value = (String)allUserOrgMap.get(key);
                ArrayList allSuperValues = StringUtils.egTokenizer(value, USER_ORG_MAPPING_SEPRATOR, false, true, true);
                if (!allSuperValues.contains(name)) continue;
                if (!subOrgsList.contains(key)) {
                    subOrgsList.add(key);
                }
                String[] valueTokens = StringUtils.getTokens(value, USER_ORG_MAPPING_SEPRATOR);
                // Walks the chain from the nearest parent upward and stops at name, so only
                // intermediate orgs are added. Example: for name org1 and key u1 with chain
                // "team1~EG~org1", u1 and team1 are added.
                for (j = 0; j < valueTokens.length && !(stoken = valueTokens[j]).equalsIgnoreCase(name); ++j) {
                    if (subOrgsList.contains(stoken)) continue;
                    subOrgsList.add(stoken);
                }
            }
        }
        return subOrgsList;
    }

    /**
     * Builds the licence-usage tree under ou depth first: each direct sub OU is recursed into
     * before its own node is built, and expired ones can be skipped via allOUExpiryMap. A node's
     * allowances start from defaultServiceGroupLimits. They are replaced by the decrypted
     * Users_Allowed_Count entry of the node, or of the nearest ancestor that has one. Usage
     * figures come from EgCertUsage, a -1 allowance means unlimited and shows as "-", and one CSV
     * line per node goes into csvDataForLicenseUsage.
     */
    public JSONArray buildOULicenseUsageTreeJson(String ou, boolean includeExpiredOU, ArrayList serviceGroupsList, HashMap userLastLoginDateMap, ArrayList defaultServiceGroupLimits) {
        if (ou == null) {
            return null;
        }
        String userOrOrg = null;
        EgCertUsage eguse = null;
        String peakCount = "-";
        String date = "-";
        String fullPathOrgName = null;
        ArrayList licenseValues = new ArrayList();
        // One list serves the whole level. It is added to csvDataForLicenseUsage for the first
        // node, and since the collection then contains that very object, later nodes only append
        // lines to it. Children are built before their parent's line is appended, so deeper
        // levels' lists are stored first.
        List csvRow = new ArrayList();
        JSONObject node = null;
        JSONArray children = null;
        String remMonCnts = "";
        JSONArray nodeArray = new JSONArray();
        ArrayList subDirectUsers = this.getDirectSubOU(ou, false);
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            children = null;
            userOrOrg = (String)subDirectUsers.get(i);
            if (!includeExpiredOU) {
                if (allOUExpiryMap == null) {
                    this.getExpiryDateForAllOU();
                }
                // When expired OUs are excluded, every sub OU reached needs a Boolean in
                // allOUExpiryMap to unbox here. initDisc fills it for each org under each super
                // org.
                if (!((Boolean)allOUExpiryMap.get(userOrOrg)).booleanValue()) continue;
            }
            children = this.buildOULicenseUsageTreeJson(userOrOrg, includeExpiredOU, serviceGroupsList, userLastLoginDateMap, defaultServiceGroupLimits);
            node = new JSONObject();
            String dispUserOrOrg = userOrOrg;
            // Display names: "samlsso/x" shows as "x (SAML)", and "u/Grp/g" shows as "u/g
            // (Group)". The id and name keys keep the raw value.
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("UserID", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("iconCls", "iconOtherUsers");
            node.put("expanded", Boolean.valueOf(true));
            // Defaults by position: 0 total, 1 basic, 2 premium, 3 network, 4 user-based network,
            // 5 user count. The list must therefore hold at least six entries.
            String maxMonCntAllocated = (String)defaultServiceGroupLimits.get(0);
            String maxBasicCntAllocated = (String)defaultServiceGroupLimits.get(1);
            String maxPremCntAllocated = (String)defaultServiceGroupLimits.get(2);
            String maxNWCntAllocated = (String)defaultServiceGroupLimits.get(3);
            String maxUserBasedNWAllocated = (String)defaultServiceGroupLimits.get(4);
            String maxUsrCntAllocated = (String)defaultServiceGroupLimits.get(5);
            licenseValues = new ArrayList();
            // A node without its own entry inherits the first allowance found along getOrgNames,
            // which lists the node (for orgs) and then its ancestors, nearest first.
            if (!this.availUsersList.contains(userOrOrg)) {
                List orgNames = this.getOrgNames(userOrOrg, false);
                int orgNamesSize = orgNames.size();
                for (int k = 0; k < orgNamesSize; ++k) {
                    String str = orgNames.get(k).toString().trim();
                    String superLicValue = this.userCompMapIni.getValue("Users_Allowed_Count", str);
                    if (superLicValue == null || superLicValue.length() <= 0) continue;
                    superLicValue = EgCrypt.decrypt(superLicValue);
                    licenseValues = StringUtils.egTokenizer(superLicValue, "#");
                    break;
                }
            } else {
                String licValue = this.userCompMapIni.getValue("Users_Allowed_Count", userOrOrg);
                licValue = EgCrypt.decrypt(licValue);
                licenseValues = StringUtils.egTokenizer(licValue, "#");
            }
            // Allowance strings are '#'-separated counts: total, basic, network, then either the
            // user count alone or user-based network followed by user count. The five-field
            // reading applies when the licence is user based or the string has five fields.
            // Example, not user based: "100#40#10#5" gives total 100, basic 40, network 10, users
            // 5, user-based 0, and premium 100 - 40 = 60. Premium becomes -1 when either input is
            // -1.
            if (licenseValues != null && licenseValues.size() > 0) {
                maxMonCntAllocated = licenseValues.get(0).toString();
                maxBasicCntAllocated = licenseValues.get(1).toString();
                maxNWCntAllocated = licenseValues.get(2).toString();
                if (!isUserBasedLicense && licenseValues.size() != 5) {
                    maxUsrCntAllocated = licenseValues.get(3).toString();
                    maxUserBasedNWAllocated = "0";
                } else {
                    maxUserBasedNWAllocated = licenseValues.get(3).toString();
                    maxUsrCntAllocated = licenseValues.get(4).toString();
                }
                int totalLim = Integer.parseInt(maxMonCntAllocated);
                int basicLim = Integer.parseInt(maxBasicCntAllocated);
                maxPremCntAllocated = String.valueOf(totalLim > -1 && basicLim > -1 ? totalLim - basicLim : -1);
            }
            eguse = new EgCertUsage();
            eguse.setUserName(userOrOrg);
            // Ancestors arrive nearest first, so they are reversed into a root-first path joined
            // by "->". For example, u1 in team1 under org1 becomes "org1->team1", and an empty
            // list falls back to the node's own name. This call passes checkForUpdate true,
            // costing one file check per node.
            List ousList = this.getOrgNames(userOrOrg);
            if (ousList != null) {
                String tempFullPathOUName = "";
                for (int lii = ousList.size() - 1; lii >= 0; --lii) {
                    String ou1 = (String)ousList.get(lii);
                    tempFullPathOUName = tempFullPathOUName + ou1 + "->";
                }
                int len = tempFullPathOUName.length();
                if (len > 0) {
                    fullPathOrgName = tempFullPathOUName.endsWith("->") ? tempFullPathOUName.substring(0, len - 2) : tempFullPathOUName;
                } else {
                    fullPathOrgName = userOrOrg;
                }
            } else {
                fullPathOrgName = userOrOrg;
            }
            // Each "Used" count comes back from EgCertUsage as a string and must parse as an
            // integer.
            String maxMonCntUsed = (String)eguse.getTotalMonitorsDetailsForUser().get("Used");
            int maxMonCntAllocInt = Integer.parseInt(maxMonCntAllocated);
            int maxMonCntUsedInt = Integer.parseInt(maxMonCntUsed);
            String maxMonUnusedShow = maxMonCntAllocated.equals("-1") ? "-" : String.valueOf(maxMonCntAllocInt - maxMonCntUsedInt);
            String maxMonCntAllocatedShow = maxMonCntAllocated.equals("-1") ? "-" : maxMonCntAllocated;
            node.put("totMons_TotalCnt", maxMonCntAllocatedShow);
            // Used counts are packed as "count@#@name@#@label" for the UI to split; totals and
            // available values stay plain strings.
            node.put("totMons_UsedCnt", maxMonCntUsed + "@#@" + userOrOrg + "@#@Total Monitors");
            node.put("totMons_AvailCnt", maxMonUnusedShow);
            String csvServTmp = "";
            csvServTmp = csvServTmp + fullPathOrgName + "," + maxMonCntAllocatedShow + "," + maxMonCntUsed + "," + maxMonUnusedShow;
            String monCntUsed = (String)eguse.getPremiumMonitorsDetailsForUser().get("Used");
            int premCntUsedInt = Integer.parseInt(monCntUsed);
            String basCntUsed = (String)eguse.getBasicMonitorsDetailsForUser().get("Used");
            int basCntUsedInt = Integer.parseInt(basCntUsed);
            // Basic usage beyond the basic allowance is moved to premium. Example: basic limit 40,
            // basic used 45 and premium used 3 become basic 40 and premium 8. With total 100,
            // premium available is 100 - 40 - 8 = 52.
            if (!maxBasicCntAllocated.equals("-1")) {
                int maxBasCntInt = Integer.parseInt(maxBasicCntAllocated);
                if (basCntUsedInt > maxBasCntInt) {
                    premCntUsedInt += basCntUsedInt - maxBasCntInt;
                    basCntUsedInt = maxBasCntInt;
                    monCntUsed = String.valueOf(premCntUsedInt);
                    basCntUsed = String.valueOf(basCntUsedInt);
                }
            }
            int maxBasicAllocatedInt = Integer.parseInt(maxBasicCntAllocated);
            String maxPremUnusedShow = maxPremCntAllocated.equals("-1") ? "-" : String.valueOf(maxMonCntAllocInt - maxBasicAllocatedInt - premCntUsedInt);
            String maxPremCntAllocatedShow = maxPremCntAllocated.equals("-1") ? "-" : maxPremCntAllocated;
            // A limited total with unlimited basic leaves premium undefined, so both its total and
            // available columns show "-".
            if (maxMonCntAllocInt > -1 && maxBasicAllocatedInt == -1) {
                maxPremCntAllocatedShow = "-";
                maxPremUnusedShow = "-";
            }
            node.put("premMons_TotalCnt", maxPremCntAllocatedShow);
            node.put("premMons_UsedCnt", monCntUsed + "@#@" + userOrOrg + "@#@Premium Monitors");
            node.put("premMons_AvailCnt", maxPremUnusedShow);
            csvServTmp = csvServTmp + "," + maxPremCntAllocatedShow + "," + monCntUsed + "," + maxPremUnusedShow;
            int basCntAvail = maxBasicAllocatedInt - basCntUsedInt;
            // Basic available is clamped at zero, unlike the other available columns, which can go
            // negative.
            if (basCntAvail < 0) {
                basCntAvail = 0;
            }
            String basCntAvailShow = maxBasicCntAllocated.equals("-1") ? "-" : String.valueOf(basCntAvail);
            String maxBasicCntAllocatedShow = maxBasicCntAllocated.equals("-1") ? "-" : maxBasicCntAllocated;
            node.put("basMons_TotalCnt", maxBasicCntAllocatedShow);
            node.put("basMons_UsedCnt", basCntUsed + "@#@" + userOrOrg + "@#@Basic Monitors");
            node.put("basMons_AvailCnt", basCntAvailShow);
            csvServTmp = csvServTmp + "," + maxBasicCntAllocatedShow + "," + basCntUsed + "," + basCntAvailShow;
            String nwDevCntUsed = (String)eguse.getNetworkDevicesDetailsForUser().get("Used");
            int nwDevCntUsedInt = Integer.parseInt(nwDevCntUsed);
            int maxNWCntAllocInt = Integer.parseInt(maxNWCntAllocated);
            String maxNWCUnusedShow = maxNWCntAllocated.equals("-1") ? "-" : String.valueOf(maxNWCntAllocInt - nwDevCntUsedInt);
            String maxNWCntAllocatedShow = maxNWCntAllocated.equals("-1") ? "-" : maxNWCntAllocated;
            node.put("nwDev_TotalCnt", maxNWCntAllocatedShow);
            node.put("nwDev_UsedCnt", nwDevCntUsed + "@#@" + userOrOrg + "@#@Network device");
            node.put("nwDev_AvailCnt", maxNWCUnusedShow);
            csvServTmp = csvServTmp + "," + maxNWCntAllocatedShow + "," + nwDevCntUsed + "," + maxNWCUnusedShow;
            // User-based licences add peak and usage columns from userLastLoginDateMap. peakCount
            // is cut at its first '.', so "12.0" becomes "12". A "Total" entry replaces the
            // displayed network used value, and peakDate is reformatted from yyyy-MM-dd HH:mm:ss
            // to the configured pattern.
            if (isUserBasedLicense) {
                int maxUserBasedNWInt = Integer.parseInt(maxUserBasedNWAllocated);
                String maxUserBasedNWShow = maxUserBasedNWAllocated.equals("-1") ? "-" : String.valueOf(maxUserBasedNWInt - nwDevCntUsedInt);
                maxUserBasedNWAllocated = maxUserBasedNWAllocated.equals("-1") ? "-" : maxUserBasedNWAllocated;
                node.put("userBased_TotalCnt", maxUserBasedNWAllocated);
                peakCount = "-";
                date = "-";
                HashMap peakHM = userLastLoginDateMap != null ? (HashMap)userLastLoginDateMap.get(userOrOrg) : new HashMap();
                String key = null;
                String value = null;
                if (peakHM != null) {
                    for (Object key1 : peakHM.keySet()) {
                        key = (String)key1;
                        value = (String)peakHM.get(key);
                        if (key.equalsIgnoreCase("peakCount")) {
                            peakCount = value;
                        } else if (key.equalsIgnoreCase("peakDate")) {
                            date = value;
                        } else if (key.equalsIgnoreCase("Total")) {
                            nwDevCntUsed = value;
                        }
                        int count = peakCount.indexOf(".");
                        if (count > -1) {
                            peakCount = peakCount.substring(0, count);
                        }
                        // Only the peakDate entry is reformatted, and a "-" placeholder is left as
                        // it is.
                        if (!key.equalsIgnoreCase("peakDate") || date == null || date.trim().equals("-")) continue;
                        date = DateUtil.changeDateFormat(date, "yyyy-MM-dd HH:mm:ss", this.currentDateFormat);
                    }
                }
                node.put("userBased_PeakCnt", peakCount);
                node.put("userBased_PeakDate", date);
                node.put("userBased_UsedCnt", nwDevCntUsed);
                csvServTmp = csvServTmp + "," + maxUserBasedNWAllocated + "," + nwDevCntUsed + "," + peakCount + "," + date;
            }
            // Users are counted as all names below the node, minus the node itself.
            ArrayList usersListtemp = this.getAllSubOrgsAndUsers(userOrOrg);
            String totalUsers = "0";
            if (usersListtemp != null && usersListtemp.size() > 0) {
                usersListtemp.remove(userOrOrg);
                totalUsers = String.valueOf(usersListtemp.size());
            }
            int usrCntUsedInt = Integer.parseInt(totalUsers);
            int usrCntAllocInt = Integer.parseInt(maxUsrCntAllocated);
            int usrCntAvailFinal = usrCntAllocInt - usrCntUsedInt;
            String usrCntAvailShow = maxUsrCntAllocated.equals("-1") ? "-" : String.valueOf(usrCntAvailFinal);
            String maxUsrCntAllocatedShow = maxUsrCntAllocated.equals("-1") ? "-" : maxUsrCntAllocated;
            node.put("userCnt_TotalCnt", maxUsrCntAllocatedShow);
            node.put("userCnt_UsedCnt", totalUsers + "@#@" + userOrOrg + "@#@Monitor users");
            node.put("userCnt_AvailCnt", usrCntAvailShow);
            csvServTmp = csvServTmp + "," + maxUsrCntAllocatedShow + "," + totalUsers + "," + usrCntAvailShow;
            // A trailing '#' ends each CSV line in the stored list.
            csvRow.add(csvServTmp + "#");
            if (!csvRow.isEmpty() && !this.getCsvDataForLicenseUsage().contains(csvRow)) {
                this.setCsvDataForLicenseUsage(csvRow);
            }
            // getDirectSubOU returns a list on every path, so every node gets a children array,
            // empty for leaves.
            if (this.getDirectSubOU(userOrOrg, false) != null) {
                node.put("children", children);
            }
            nodeArray.add(node);
        }
        return nodeArray;
    }

    /**
     * Reads the UI's selected date pattern, falling back to "MMM dd, yyyy" when the setting is
     * missing or blank.
     */
    public String getCurrentDateFormat() {
        IniFile egUiIniFile = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_ui.ini");
        String currentDateFormat = egUiIniFile.getValue("CURRENT_DATE_FORMAT", "selectedDateFormat");
        if (currentDateFormat == null || currentDateFormat.trim().length() == 0) {
            currentDateFormat = "MMM dd, yyyy";
        }
        return currentDateFormat;
    }

    /**
     * Adds one row list; buildOULicenseUsageTreeJson reuses one such list per tree level.
     */
    public void setCsvDataForLicenseUsage(List lineData) {
        this.csvDataForLicenseUsage.add(lineData);
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and can modify it.
     */
    public List getCsvDataForLicenseUsage() {
        return this.csvDataForLicenseUsage;
    }

    /**
     * Needed between exports on a reused instance, because the usage tree only appends.
     */
    public void clearCsvDataForLicenseUsage() {
        this.csvDataForLicenseUsage.clear();
    }

    /**
     * Builds the licence-editing tree. Like the usage tree, it recurses into direct sub OUs first.
     * Each node carries "own#parent" pairs: its effective allowance beside the allowance of the
     * entry that the userOrgMap parameter names for it, with -1 shown as "Unlimited". Expired OUs
     * are skipped unless requested, using the expiry section directly. The userOrgMap parameter
     * hides the static field of the same name.
     */
    public JSONArray buildOULicenseTreeJson(String ou, boolean includeExpOUs, Hashtable userOrgMap, boolean ignoreMode, String orgSelected, ArrayList licenseList, String allocated2Org) {
        if (ou == null) {
            return null;
        }
        JSONArray nodeArray = new JSONArray();
        JSONObject node = null;
        JSONArray children = null;
        ArrayList licenseValues = new ArrayList();
        String userOrOrg = null;
        ArrayList subDirectUsers = this.getDirectSubOU(ou, false);
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            children = null;
            userOrOrg = (String)subDirectUsers.get(i);
            String uvalidtill = this.getExpiryDateForOU(userOrOrg, false);
            if (!includeExpOUs) {
                Date todaysDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date expDate = new Date();
                try {
                    expDate = sdf.parse(uvalidtill + " 23:59:59");
                }
                catch (Exception exc) {}
                // An OU whose end-of-day expiry is before now is left out, while the never-expires
                // sentinel always passes. An unparsable date leaves expDate at a time created just
                // after todaysDate, so such an OU is kept.
                if (!uvalidtill.equalsIgnoreCase("12/12/9999") && expDate.compareTo(todaysDate) < 0) continue;
            }
            children = this.buildOULicenseTreeJson(userOrOrg, includeExpOUs, userOrgMap, ignoreMode, orgSelected, licenseList, allocated2Org);
            node = new JSONObject();
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("UserID", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("uvalidtill", uvalidtill);
            node.put("iconCls", "iconOtherUsers");
            node.put("expanded", Boolean.valueOf(true));
            boolean disableModify = false;
            boolean disableDelete = false;
            // Modify and delete are disabled for the selected org in ignore mode, and for the
            // enterprise org under the MSP model. Delete alone is also disabled when the node's
            // decrypted allowance equals allocated2Org.
            if (ignoreMode && userOrOrg.equals(orgSelected) || EgUuidInfo.isMspModel() && userOrOrg.equalsIgnoreCase("egenterprise")) {
                disableModify = true;
                disableDelete = true;
            }
            if (allocated2Org != null && !allocated2Org.equals("") && EgCrypt.decrypt(this.userCompMapIni.getValue("Users_Allowed_Count", userOrOrg)).equals(allocated2Org)) {
                disableDelete = true;
            }
            node.put("disableModify", Boolean.valueOf(disableModify));
            node.put("disableDelete", Boolean.valueOf(disableDelete));
            // Same six positions as in the usage tree: total, basic, premium, network, user-based
            // network and user count.
            String maxMonCntAllocated = (String)licenseList.get(0);
            String maxBasicCntAllocated = (String)licenseList.get(1);
            String maxPremCntAllocated = (String)licenseList.get(2);
            String maxNWCntAllocated = (String)licenseList.get(3);
            String maxUserBasedNWAllocated = (String)licenseList.get(4);
            String maxUsrCntAllocated = (String)licenseList.get(5);
            licenseValues = new ArrayList();
            if (!this.availUsersList.contains(userOrOrg)) {
                List orgNames = this.getOrgNames(userOrOrg, false);
                int orgNamesSize = orgNames.size();
                for (int j = 0; j < orgNamesSize; ++j) {
                    String str = orgNames.get(j).toString().trim();
                    String superLicValue = this.userCompMapIni.getValue("Users_Allowed_Count", str);
                    if (superLicValue == null || superLicValue.length() <= 0) continue;
                    superLicValue = EgCrypt.decrypt(superLicValue);
                    licenseValues = StringUtils.egTokenizer(superLicValue, "#");
                    break;
                }
            } else {
                String licValue = this.userCompMapIni.getValue("Users_Allowed_Count", userOrOrg);
                licValue = EgCrypt.decrypt(licValue);
                licenseValues = StringUtils.egTokenizer(licValue, "#");
            }
            if (licenseValues != null && licenseValues.size() > 0) {
                maxMonCntAllocated = licenseValues.get(0).toString();
                maxBasicCntAllocated = licenseValues.get(1).toString();
                maxNWCntAllocated = licenseValues.get(2).toString();
                if (!isUserBasedLicense && licenseValues.size() != 5) {
                    maxUsrCntAllocated = licenseValues.get(3).toString();
                    maxUserBasedNWAllocated = "0";
                } else {
                    maxUserBasedNWAllocated = licenseValues.get(3).toString();
                    maxUsrCntAllocated = licenseValues.get(4).toString();
                }
                int totalLim = Integer.parseInt(maxMonCntAllocated);
                int basicLim = Integer.parseInt(maxBasicCntAllocated);
                maxPremCntAllocated = String.valueOf(totalLim > -1 && basicLim > -1 ? totalLim - basicLim : -1);
            }
            String maxMonCntAllocatedShow = maxMonCntAllocated.equals("-1") ? unlimited : maxMonCntAllocated;
            // Basic shows "-" when the total is a number and basic is -1, matching the usage
            // tree's undefined-premium rule; otherwise -1 shows as "Unlimited".
            String maxBasicCntAllocatedShow = !maxMonCntAllocatedShow.equalsIgnoreCase("unlimited") && Integer.parseInt(maxMonCntAllocatedShow) > -1 && Integer.parseInt(maxBasicCntAllocated) == -1 ? "-" : (maxBasicCntAllocated.equals("-1") ? unlimited : maxBasicCntAllocated);
            String maxNWCntAllocatedShow = maxNWCntAllocated.equals("-1") ? unlimited : maxNWCntAllocated;
            String maxPremCntAllocatedShow = maxPremCntAllocated.equals("-1") ? unlimited : maxPremCntAllocated;
            String maxUserBasedNWAllocatedShow = maxUserBasedNWAllocated.equals("-1") ? unlimited : maxUserBasedNWAllocated;
            String maxUsrCntAllocatedShow = maxUsrCntAllocated.equals("-1") ? unlimited : maxUsrCntAllocated;
            String userTotalMonAllocated = (String)licenseList.get(0);
            String userBasicCntAllocated = (String)licenseList.get(1);
            String userPremCntAllocated = (String)licenseList.get(2);
            String userNWCntAllocated = (String)licenseList.get(3);
            String userBasedNWAllocated = (String)licenseList.get(4);
            String userUsrCntAllocated = (String)licenseList.get(5);
            licenseValues = new ArrayList();
            // The second half of each pair comes from the name the caller maps this node to. A
            // null table gives an empty name and a missing key gives null; both find no allowance
            // entry and so keep the caller's default list values.
            String monitoretc = userOrgMap != null ? (String)userOrgMap.get(userOrOrg) : "";
            if (!this.availUsersList.contains(monitoretc)) {
                List orgNames = this.getOrgNames(monitoretc, false);
                int orgNamesSize = orgNames.size();
                for (int j = 0; j < orgNamesSize; ++j) {
                    String str = orgNames.get(j).toString().trim();
                    String superLicValue = this.userCompMapIni.getValue("Users_Allowed_Count", str);
                    if (superLicValue == null || superLicValue.length() <= 0) continue;
                    superLicValue = EgCrypt.decrypt(superLicValue);
                    licenseValues = StringUtils.egTokenizer(superLicValue, "#");
                    break;
                }
            } else {
                String licValue = this.userCompMapIni.getValue("Users_Allowed_Count", monitoretc);
                licValue = EgCrypt.decrypt(licValue);
                licenseValues = StringUtils.egTokenizer(licValue, "#");
            }
            if (licenseValues != null && licenseValues.size() > 0) {
                userTotalMonAllocated = licenseValues.get(0).toString();
                userBasicCntAllocated = licenseValues.get(1).toString();
                userNWCntAllocated = licenseValues.get(2).toString();
                if (!isUserBasedLicense && licenseValues.size() != 5) {
                    userBasedNWAllocated = "0";
                    userUsrCntAllocated = licenseValues.get(3).toString();
                } else {
                    userBasedNWAllocated = licenseValues.get(3).toString();
                    userUsrCntAllocated = licenseValues.get(4).toString();
                }
                int totalLim = Integer.parseInt(userTotalMonAllocated);
                int basicLim = Integer.parseInt(userBasicCntAllocated);
                userPremCntAllocated = String.valueOf(totalLim > -1 && basicLim > -1 ? totalLim - basicLim : -1);
            }
            String userTotalMonAllocatedShow = userTotalMonAllocated.equals("-1") ? unlimited : userTotalMonAllocated;
            String userBasicCntAllocatedShow = userBasicCntAllocated.equals("-1") ? unlimited : userBasicCntAllocated;
            String userNWCntAllocatedShow = userNWCntAllocated.equals("-1") ? unlimited : userNWCntAllocated;
            String userPremCntAllocatedShow = userPremCntAllocated.equals("-1") ? unlimited : userPremCntAllocated;
            String userBasedNWAllocatedShow = userBasedNWAllocated.equals("-1") ? unlimited : userBasedNWAllocated;
            String userUsrCntAllocatedShow = userUsrCntAllocated.equals("-1") ? unlimited : userUsrCntAllocated;
            // Example pair: own total 100 with an unlimited parent gives "100#Unlimited".
            String totMonUserDefultUser = maxMonCntAllocatedShow + "#" + userTotalMonAllocatedShow;
            String basicUserDefultUser = maxBasicCntAllocatedShow + "#" + userBasicCntAllocatedShow;
            String nwDeviceUserDefultUser = maxNWCntAllocatedShow + "#" + userNWCntAllocatedShow;
            String premNetworkUserDefultUser = maxPremCntAllocatedShow + "#" + userPremCntAllocatedShow;
            String userBasedNetworkUserDefultUser = maxUserBasedNWAllocatedShow + "#" + userBasedNWAllocatedShow;
            String userCntUserDefultUser = maxUsrCntAllocatedShow + "#" + userUsrCntAllocatedShow;
            node.put("TotalMonitors", totMonUserDefultUser);
            node.put("BasicMonitors", basicUserDefultUser);
            node.put("NetworkDevices", nwDeviceUserDefultUser);
            node.put("PremiumMonitors", premNetworkUserDefultUser);
            // The user-based pair is sent only when the manager licence is concurrent-user or
            // named-user based.
            if (isMgrConcUserBased || isMgrNamedUserBased) {
                node.put("UserBased", userBasedNetworkUserDefultUser);
            }
            node.put("UserCount", userCntUserDefultUser);
            if (this.getDirectSubOU(userOrOrg, false) != null) {
                node.put("children", children);
            }
            nodeArray.add(node);
        }
        return nodeArray;
    }

    /**
     * Builds the org-only tree under ou from allOrgOuMapping, so plain users never appear. Without
     * includeExpiredUsers, nodes whose validity text parses to an end of day before now are
     * skipped, while the sentinel always stays. Children are built recursively before the node,
     * and every node gets a children array.
     */
    public JSONArray buildTreeJson(String ou, boolean includeExpiredUsers) {
        JSONArray nodeArray = new JSONArray();
        if (ou == null) {
            return nodeArray;
        }
        // Takes a local reference to the shared map once, so the whole call reads the same map
        // object.
        ConcurrentHashMap cUserExpiryMap = allUsersExpiryMap;
        ArrayList subDirectUsers = (ArrayList)this.getAllOrgOuMapping().get(ou);
        if (subDirectUsers == null) {
            subDirectUsers = new ArrayList();
        }
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            JSONObject node = null;
            JSONArray children = null;
            String userOrOrg = (String)subDirectUsers.get(i);
            String uvalidtill = (String)cUserExpiryMap.get(userOrOrg);
            if (!includeExpiredUsers) {
                Date todaysDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date expDate = new Date();
                try {
                    expDate = sdf.parse(uvalidtill + " 23:59:59");
                }
                catch (Exception exc) {}
                if (!uvalidtill.equalsIgnoreCase("12/12/9999") && expDate.compareTo(todaysDate) < 0) continue;
            }
            children = this.buildTreeJson(userOrOrg, includeExpiredUsers);
            node = new JSONObject();
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("text", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("uvalidtill", uvalidtill);
            node.put("iconCls", "iconOtherUsers");
            node.put("expanded", Boolean.valueOf(true));
            node.put("children", children);
            nodeArray.add(node);
        }
        return nodeArray;
    }

    /**
     * Defaults to the full tree with checkboxes and no expiry filter ("all").
     */
    public JSONArray buildTreeJsonForAllUsers(String ou, String loggedInUser) {
        return this.buildTreeJsonForAllUsers(ou, loggedInUser, true, "all");
    }

    /**
     * "expired", in any case, switches to the expired-user tree; any other value is filtered
     * inside buildTreeJsonForAllUsers.
     */
    public JSONArray buildTreeJsonForAllUsers(String ou, String loggedInUser, String whichOu) {
        if (whichOu != null && whichOu.equalsIgnoreCase("expired")) {
            return this.buildTreeJsonForExpiredUsers(ou, loggedInUser, true, whichOu);
        }
        return this.buildTreeJsonForAllUsers(ou, loggedInUser, true, whichOu);
    }

    /**
     * Returns expired users together with every org above them, cached for two minutes across all
     * instances. Example: u1 expired in team1 under org1 yields {org1, team1, u1}. A database
     * error returns the previous set and leaves the timestamp unchanged, so the next call retries.
     */
    public TreeSet getAllExpiredUsersAndHierarch() {
        // msecPerMin * 2 is two minutes, so a call 90 seconds after the last scan returns the
        // cached set.
        if (System.currentTimeMillis() - lastExpiredCheckTime < (long)EgConfigInfo.msecPerMin * 2L) {
            return expiredUsersSet;
        }
        TreeSet expUserSet = new TreeSet();
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        try {
            egdb.setConnection();
            ResultSet rs = egdb.selectValidityPeriod();
            while (rs.next()) {
                String userid = rs.getString("user_id");
                long noOfDays = rs.getLong("days");
                if (noOfDays >= 0) continue;
                expUserSet.add(userid);
            }
            if (rs != null) {
                rs.close();
            }
        }
        catch (Exception exe) {
            egdb.releaseConnection(true);
            EgDbAdapterTypeUI.releaseObject(egdb);
            exe.printStackTrace();
            return expiredUsersSet;
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        Iterator expiredUsersSetIterator = expUserSet.iterator();
        TreeSet expRoles = new TreeSet();
        while (expiredUsersSetIterator.hasNext()) {
            List orgsList = this.getOrgNames((String)expiredUsersSetIterator.next(), false);
            if (orgsList == null) continue;
            expRoles.addAll(orgsList);
        }
        expUserSet.addAll(expRoles);
        // The timestamp and the set are published together under expSync. The freshness check
        // above reads the timestamp without the lock, so two callers may both refresh, and the
        // later result wins.
        Object object = expSync;
        synchronized (object) {
            EgUuidInfo.lastExpiredCheckTime = System.currentTimeMillis();
            expiredUsersSet = expUserSet;
        }
        return expUserSet;
    }

    /**
     * Builds the tree of expired users and the orgs containing them under ou. Candidates are ou's
     * direct sub OUs plus plain users whose file parent equals ou ignoring case, minus three
     * built-in accounts, deduplicated. Only names in getAllExpiredUsersAndHierarch are kept. Nodes
     * that are still valid themselves, typically ancestor orgs, get the disabledNode class. A
     * blank, missing or "null" ou returns null.
     */
    public JSONArray buildTreeJsonForExpiredUsers(String ou, String loggedInUser, boolean expandOnly, String whichOu) {
        ConcurrentHashMap cUserExpiryMap = allUsersExpiryMap;
        String[] superOrgs = null;
        String[] permUsers = null;
        superOrgs = uuidFileObj.getVariables(ORG_DETAILS);
        permUsers = uuidFileObj.getVariables(USER_ORG_MAPPING);
        ArrayList arr1 = new ArrayList();
        arr1.addAll(Arrays.asList(superOrgs));
        ArrayList arr2 = new ArrayList();
        arr2.addAll(Arrays.asList(permUsers));
        // arr2 ends up holding the mapping names that are not in the expiry section, that is, the
        // plain users.
        arr2.removeAll(arr1);
        if (ou == null || ou.trim().length() == 0 || ou.trim().toLowerCase().equals("null")) {
            return null;
        }
        JSONArray nodeArray = new JSONArray();
        ArrayList subDirectUsers = null;
        subDirectUsers = this.getDirectSubOU(ou, false);
        int alUsersOrOrgListSize = arr2.size();
        for (int i = 0; i < alUsersOrOrgListSize; ++i) {
            String tempUser = (String)arr2.get(i);
            String ouOfUser = null;
            Object object = mySync;
            synchronized (object) {
                ouOfUser = uuidFileObj.getValue(USER_ORG_MAPPING, tempUser);
            }
            if (!ouOfUser.equalsIgnoreCase(ou)) continue;
            if (tempUser.equalsIgnoreCase("admin") || tempUser.equalsIgnoreCase("supermonitor") || tempUser.equalsIgnoreCase("egsm")) continue;
            subDirectUsers.add(tempUser);
        }
        // Removing duplicates reorders the list, so node order follows HashSet iteration.
        subDirectUsers = EgUuidInfo.removeDuplicates(subDirectUsers);
        int total = subDirectUsers.size();
        TreeSet expRoleSet = this.getAllExpiredUsersAndHierarch();
        for (int i = 0; i < total; ++i) {
            String userOrOrg = (String)subDirectUsers.get(i);
            if (!expRoleSet.contains(userOrOrg)) continue;
            JSONArray children = this.buildTreeJsonForExpiredUsers(userOrOrg, loggedInUser, false, whichOu);
            JSONObject node = new JSONObject();
            // Database validity text starts with yyyy-MM-dd; its first ten characters are
            // converted to MM/dd/yyyy, and the far-future value becomes the sentinel. Blank text
            // drops the node, while missing text keeps it without a class.
            String uvalidtill = (String)cUserExpiryMap.get(userOrOrg);
            if (uvalidtill != null) {
                if (uvalidtill.trim().length() == 0) continue;
                if (uvalidtill.indexOf("9999-12-12 23:59:59") == -1) {
                    uvalidtill = DateUtil.changeDateFormat(uvalidtill.substring(0, 10), "yyyy-MM-dd", "MM/dd/yyyy");
                } else {
                    uvalidtill = "12/12/9999";
                }
                Date todaysDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date expDate = new Date();
                try {
                    expDate = sdf.parse(uvalidtill + " 23:59:59");
                }
                catch (Exception exc) {}
                if (uvalidtill.equalsIgnoreCase("12/12/9999") || expDate.compareTo(todaysDate) > 0) {
                    node.put("cls", "disabledNode");
                }
            }
            // The logged-in user is left out of its own tree; its subtree, already built above, is
            // discarded.
            if (loggedInUser.equalsIgnoreCase(userOrOrg)) continue;
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("text", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("uvalidtill", uvalidtill);
            node.put("role", allUsersRoleTypeMap.get(userOrOrg));
            if (expandOnly) {
                node.put("checked", false);
            }
            if (this.isUser(userOrOrg, false)) {
                if (this.hasOURole(userOrOrg, false)) {
                    node.put("iconCls", "iconUxAdminUser");
                } else {
                    node.put("iconCls", "iconUxUser");
                }
            } else {
                node.put("iconCls", "iconOtherUsers");
            }
            node.put("expanded", Boolean.valueOf(true));
            ArrayList usersListtemp = this.getAllSubOrgsAndUsers(userOrOrg, false);
            // Children are attached only when the node has descendants, so leaves carry no
            // children key.
            if (usersListtemp != null && !usersListtemp.isEmpty()) {
                node.put("children", children);
            }
            nodeArray.add(node);
        }
        return nodeArray;
    }

    /**
     * Builds the full tree under ou from allUsersMapping, so both users and orgs appear. whichOu
     * picks the filter: "active" or "live" drop entries whose end of day is before now (keeping
     * the sentinel), "expired" drops entries whose end of day is after now, and any other value
     * keeps all. Entries with blank validity are dropped; entries with no validity are kept.
     */
    public JSONArray buildTreeJsonForAllUsers(String ou, String loggedInUser, boolean expandOnly, String whichOu) {
        JSONArray nodeArray = new JSONArray();
        ConcurrentHashMap cUserExpiryMap = allUsersExpiryMap;
        ArrayList subDirectUsers = (ArrayList)this.getAllUsersMapping().get(ou);
        if (subDirectUsers == null) {
            subDirectUsers = new ArrayList();
        }
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            JSONObject node = null;
            JSONArray children = null;
            String userOrOrg = (String)subDirectUsers.get(i);
            // The subtree is built before the filters run, so a filtered-out node still costs a
            // full recursive walk.
            children = this.buildTreeJsonForAllUsers(userOrOrg, loggedInUser, expandOnly, whichOu);
            node = new JSONObject();
            String uvalidtill = (String)cUserExpiryMap.get(userOrOrg);
            if (uvalidtill != null) {
                if (uvalidtill.trim().length() == 0) continue;
                if (uvalidtill.indexOf("9999-12-12 23:59:59") == -1) {
                    uvalidtill = DateUtil.changeDateFormat(uvalidtill.substring(0, 10), "yyyy-MM-dd", "MM/dd/yyyy");
                } else {
                    uvalidtill = "12/12/9999";
                }
                Date todaysDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date expDate = new Date();
                try {
                    expDate = sdf.parse(uvalidtill + " 23:59:59");
                }
                catch (Exception exc) {}
                // Under "expired", the sentinel parses to a far-future date and is therefore
                // dropped as still valid.
                if (whichOu.equalsIgnoreCase("active") || whichOu.equalsIgnoreCase("live")) {
                    if (!uvalidtill.equalsIgnoreCase("12/12/9999") && expDate.compareTo(todaysDate) < 0) continue;
                } else if (whichOu.equalsIgnoreCase("expired") && expDate.compareTo(todaysDate) > 0) continue;
            }
            if (loggedInUser.equalsIgnoreCase(userOrOrg)) continue;
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("text", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("uvalidtill", uvalidtill);
            node.put("role", allUsersRoleTypeMap.get(userOrOrg));
            if (expandOnly) {
                node.put("checked", false);
            }
            // Icons: a user holding a shared OU role gets the admin user icon, other users get the
            // user icon, and orgs get the generic icon.
            if (this.isUser(userOrOrg, false)) {
                if (this.hasOURole(userOrOrg, false)) {
                    node.put("iconCls", "iconUxAdminUser");
                } else {
                    node.put("iconCls", "iconUxUser");
                }
            } else {
                node.put("iconCls", "iconOtherUsers");
            }
            node.put("expanded", Boolean.valueOf(true));
            node.put("children", children);
            nodeArray.add(node);
        }
        return nodeArray;
    }

    /**
     * Tree for switching users. Like the expired tree, it combines direct sub OUs with plain users
     * whose file parent is ou. It excludes six built-in accounts and drops every entry whose
     * end-of-day validity is before now, keeping sentinel and undated entries. A blank, missing or
     * "null" ou returns null, and the logged-in user is left out.
     */
    public JSONArray buildTreeJsonForSwitchUsers(String ou, String loggedInUser) {
        String[] superOrgs = null;
        String[] permUsers = null;
        Object object = mySync;
        synchronized (object) {
            superOrgs = uuidFileObj.getVariables(ORG_DETAILS);
            permUsers = uuidFileObj.getVariables(USER_ORG_MAPPING);
        }
        ArrayList arr1 = new ArrayList();
        arr1.addAll(Arrays.asList(superOrgs));
        ArrayList arr2 = new ArrayList();
        arr2.addAll(Arrays.asList(permUsers));
        arr2.removeAll(arr1);
        ConcurrentHashMap canUserExpiryMap = allUsersExpiryMap;
        if (ou == null || ou.trim().length() == 0 || ou.trim().toLowerCase().equals("null")) {
            return null;
        }
        JSONArray nodeArray = new JSONArray();
        ArrayList subDirectUsers = null;
        subDirectUsers = this.getDirectSubOU(ou, false);
        int alUsersOrOrgListSize = arr2.size();
        for (int i = 0; i < alUsersOrOrgListSize; ++i) {
            String tempUser = (String)arr2.get(i);
            String ouOfUser = null;
            Object object3 = mySync;
            synchronized (object3) {
                ouOfUser = uuidFileObj.getValue(USER_ORG_MAPPING, tempUser);
            }
            if (!ouOfUser.equalsIgnoreCase(ou)) continue;
            if (tempUser.equalsIgnoreCase("admin") || tempUser.equalsIgnoreCase("supermonitor") || tempUser.equalsIgnoreCase("egsm") || tempUser.equalsIgnoreCase("egdemo") || tempUser.equalsIgnoreCase("egpartner") || tempUser.equalsIgnoreCase("egpartner_de")) continue;
            subDirectUsers.add(tempUser);
        }
        subDirectUsers = EgUuidInfo.removeDuplicates(subDirectUsers);
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            String userOrOrg = (String)subDirectUsers.get(i);
            String uvalidtill = (String)canUserExpiryMap.get(userOrOrg);
            if (uvalidtill != null) {
                if (uvalidtill.trim().length() == 0) continue;
                if (uvalidtill.indexOf("9999-12-12 23:59:59") == -1) {
                    uvalidtill = DateUtil.changeDateFormat(uvalidtill.substring(0, 10), "yyyy-MM-dd", "MM/dd/yyyy");
                } else {
                    uvalidtill = "12/12/9999";
                }
                Date todaysDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date expDate = new Date();
                try {
                    expDate = sdf.parse(uvalidtill + " 23:59:59");
                }
                catch (Exception exc) {}
                if (!uvalidtill.equalsIgnoreCase("12/12/9999") && expDate.compareTo(todaysDate) < 0) continue;
            }
            // The recursive call runs before the logged-in-user check, so that user's subtree is
            // built and then dropped.
            JSONArray children = this.buildTreeJsonForSwitchUsers(userOrOrg, loggedInUser);
            JSONObject node = new JSONObject();
            if (loggedInUser.equalsIgnoreCase(userOrOrg)) continue;
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("text", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("uvalidtill", uvalidtill);
            if (this.isUser(userOrOrg, false)) {
                if (this.hasOURole(userOrOrg, false)) {
                    node.put("iconCls", "iconUxAdminUser");
                } else {
                    node.put("iconCls", "iconUxUser");
                }
            } else {
                node.put("iconCls", "iconOtherUsers");
            }
            node.put("expanded", Boolean.valueOf(true));
            ArrayList usersListtemp = this.getAllSubOrgsAndUsers(userOrOrg, false);
            if (usersListtemp != null && !usersListtemp.isEmpty()) {
                node.put("children", children);
            }
            nodeArray.add(node);
        }
        return nodeArray;
    }

    public TreeSet getAllSubOU(String parentOrg) {
        return this.getAllSubOU(parentOrg, true);
    }

    /**
     * For a super org, returns every name in its section, that is, all sub orgs at any depth. For
     * another org, returns the descendants found by walking getDirectSubOU recursively. The
     * starting name is not included, and a name of neither kind gives an empty set.
     */
    public TreeSet getAllSubOU(String parentOrg, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        TreeSet subOUTS = new TreeSet();
        if (parentOrg == null || parentOrg.length() == 0) {
            return subOUTS;
        }
        String superOrg = "";
        boolean isSuperOrg = false;
        isSuperOrg = this.isSuperOrg(parentOrg, false);
        if (isSuperOrg) {
            String[] subOUs = null;
            Object object = mySync;
            synchronized (object) {
                subOUs = uuidFileObj.getVariables(parentOrg);
            }
            if (subOUs != null && subOUs.length > 0) {
                for (int i = 0; i < subOUs.length; ++i) {
                    subOUTS.add(subOUs[i]);
                }
            }
        }
        if (this.isOrg(parentOrg, false) && !isSuperOrg) {
            TreeSet tempSubOUTS = this.getAllSubOUForOU(parentOrg, true);
            subOUTS.addAll(tempSubOUTS);
        }
        return subOUTS;
    }

    /**
     * Recursive calls pass false, so every level adds into the same instance set. The outer call
     * resets it with a new object, so a set returned earlier is not altered by later calls.
     * Returns the field itself.
     */
    public TreeSet getAllSubOUForOU(String parentOrg, boolean resetSet) {
        if (resetSet) {
            this.subOuTreeSet = new TreeSet();
        }
        ArrayList directSubOUs = this.getDirectSubOU(parentOrg, false);
        int directSubOUsSize = directSubOUs.size();
        for (int i = 0; i < directSubOUsSize; ++i) {
            String temporg = (String)directSubOUs.get(i);
            TreeSet tempSet = this.getAllSubOUForOU(temporg, false);
            this.subOuTreeSet.add(temporg);
            this.subOuTreeSet.addAll(tempSet);
        }
        return this.subOuTreeSet;
    }

    public TreeSet getAllUsersUnderOrg(String org) {
        return this.getAllUsersUnderOrg(org, true);
    }

    /**
     * Returns every mapping name, user or org, whose direct parent is org or one of its sub OUs.
     * Example: org1 with team1 beneath it, u1 in team1 and u2 in org1 gives {team1, u1, u2}.
     * Parents are compared exactly, case included.
     */
    public TreeSet getAllUsersUnderOrg(String org, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        TreeSet userSet = new TreeSet();
        if (org == null || org.length() == 0) {
            return userSet;
        }
        String[] users = null;
        Vector allOrgs = null;
        Object object = mySync;
        synchronized (object) {
            users = uuidFileObj.getVariables(USER_ORG_MAPPING);
            allOrgs = this.uuidFileObj.getAllValues(USER_ORG_MAPPING);
        }
        if (users == null) {
            return userSet;
        }
        int usersSize = users.length;
        TreeSet allSubOrgs = this.getAllSubOU(org);
        allSubOrgs.add(org);
        for (int i = 0; i < usersSize; ++i) {
            String user = users[i];
            String org1 = (String)allOrgs.get(i);
            if (!allSubOrgs.contains(org1)) continue;
            userSet.add(user);
        }
        return userSet;
    }

    /**
     * Removes a deleted user's traces in three stages: first the config files, each opened through
     * EgConfigFilesSync, changed, saved and released; then database rows; then relation lists and
     * shared dashboards. Blank input does nothing.
     */
    public void deleteAllUserAssociatedMappings(String user) {
        if (user != null && user.trim().length() > 0) {
            this.updateMailAlert(user);
            this.updateMainMenu(user);
            this.updateServicePerfDashboard(user);
            this.updateEndUserDetails(user);
            this.updateMaintenance(user);
            this.updateReports(user);
            this.updateCustomDashboard(user);
            this.updateCitrixDashboard(user);
            this.updateCustomTemplates(user);
            this.updateDailyMailReport(user);
            this.deleteUsersFromDatabaseTables(user);
            this.updateUserRelationTable(user);
        }
    }

    /**
     * The user's subject and MailFilter_Option entry are removed only when createMemCopyForUser
     * returns 1. Otherwise an empty vector is passed, and the file is still saved.
     */
    private void updateMailAlert(String userID) {
        EgMailAlertInfo memalertobj = new EgMailAlertInfo();
        String mailAlertIniFile = EgInstallInfo.getInstallDir() + "/manager/config/eg_mailalert.ini";
        IniFile mailAlertFile = EgConfigFilesSync.getInstance(mailAlertIniFile, true);
        Vector vec = new Vector();
        if (memalertobj.createMemCopyForUser(userID, true) == 1) {
            mailAlertFile.deleteSubject(userID);
            vec.add(userID);
        }
        mailAlertFile.deleteValues("MailFilter_Option", vec);
        mailAlertFile.saveFile();
        EgConfigFilesSync.releaseInstance(mailAlertFile);
        mailAlertFile = null;
    }

    /**
     * Drops the user's quick-menu subject.
     */
    private void updateMainMenu(String userID) {
        IniFile quickMenuFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_quickmenu.ini");
        quickMenuFile.deleteSubject(userID);
        quickMenuFile.saveFile();
        EgConfigFilesSync.releaseInstance(quickMenuFile);
        quickMenuFile = null;
    }

    /**
     * In each of the seven per-user sections, removes variables that begin with "user:". The colon
     * stops u1 from matching u10, and the prefix test is case-sensitive.
     */
    private void updateServicePerfDashboard(String userID) {
        IniFile servicePerfDashFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_serviceperfdash.ini");
        String[] demandSpecificUsers = servicePerfDashFile.getVariables("Demand_Specific");
        String[] consumptionSpecificUsers = servicePerfDashFile.getVariables("Consumption_Specific");
        String[] qualitySpecificUsers = servicePerfDashFile.getVariables("Quality_Specific");
        String[] demandTierSpecificUsers = servicePerfDashFile.getVariables("Demand_Tier_Specific");
        String[] consumptionTierSpecificUsers = servicePerfDashFile.getVariables("Consumption_Tier_Specific");
        String[] qualityTierSpecificUsers = servicePerfDashFile.getVariables("Quality_Tier_Specific");
        String[] servicesUserConfigList = servicePerfDashFile.getVariables("Services_User_Config");
        if (userID != null && demandSpecificUsers != null && demandSpecificUsers.length > 0) {
            Vector demandSpecificUsersVector = new Vector();
            for (int z = 0; z < demandSpecificUsers.length; ++z) {
                String element = demandSpecificUsers[z];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                demandSpecificUsersVector.add(element);
            }
            servicePerfDashFile.deleteValues("Demand_Specific", demandSpecificUsersVector);
        }
        if (userID != null && consumptionSpecificUsers != null && consumptionSpecificUsers.length > 0) {
            Vector consumptionSpecificUsersVector = new Vector();
            for (int z = 0; z < consumptionSpecificUsers.length; ++z) {
                String element = consumptionSpecificUsers[z];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                consumptionSpecificUsersVector.add(element);
            }
            servicePerfDashFile.deleteValues("Consumption_Specific", consumptionSpecificUsersVector);
        }
        if (userID != null && qualitySpecificUsers != null && qualitySpecificUsers.length > 0) {
            Vector qualitySpecificUsersVector = new Vector();
            for (int z = 0; z < qualitySpecificUsers.length; ++z) {
                String element = qualitySpecificUsers[z];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                qualitySpecificUsersVector.add(element);
            }
            servicePerfDashFile.deleteValues("Quality_Specific", qualitySpecificUsersVector);
        }
        if (userID != null && demandTierSpecificUsers != null && demandTierSpecificUsers.length > 0) {
            Vector demandTierSpecificUsersVector = new Vector();
            for (int i2 = 0; i2 < demandTierSpecificUsers.length; ++i2) {
                String element = demandTierSpecificUsers[i2];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                demandTierSpecificUsersVector.add(element);
            }
            servicePerfDashFile.deleteValues("Demand_Tier_Specific", demandTierSpecificUsersVector);
        }
        if (userID != null && consumptionTierSpecificUsers != null && consumptionTierSpecificUsers.length > 0) {
            Vector consumptionTierSpecificUsersVector = new Vector();
            for (int i3 = 0; i3 < consumptionTierSpecificUsers.length; ++i3) {
                String element = consumptionTierSpecificUsers[i3];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                consumptionTierSpecificUsersVector.add(element);
            }
            servicePerfDashFile.deleteValues("Consumption_Tier_Specific", consumptionTierSpecificUsersVector);
        }
        if (userID != null && qualityTierSpecificUsers != null && qualityTierSpecificUsers.length > 0) {
            Vector qualityTierSpecificUsersVector = new Vector();
            for (int i4 = 0; i4 < qualityTierSpecificUsers.length; ++i4) {
                String element = qualityTierSpecificUsers[i4];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                qualityTierSpecificUsersVector.add(element);
            }
            servicePerfDashFile.deleteValues("Quality_Tier_Specific", qualityTierSpecificUsersVector);
        }
        if (userID != null && servicesUserConfigList != null && servicesUserConfigList.length > 0) {
            Vector servicesUserConfigVector = new Vector();
            for (int i5 = 0; i5 < servicesUserConfigList.length; ++i5) {
                String element = servicesUserConfigList[i5];
                if (element == null || element.length() <= 0 || !element.startsWith(userID + ":")) continue;
                servicesUserConfigVector.add(element);
            }
            servicePerfDashFile.deleteValues("Services_User_Config", servicesUserConfigVector);
        }
        servicePerfDashFile.saveFile();
        EgConfigFilesSync.releaseInstance(servicePerfDashFile);
        servicePerfDashFile = null;
    }

    private void updateEndUserDetails(String userID) {
        IniFile endUserIniFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_endUserDetails.ini");
        String[] compTypeList = endUserIniFile.getVariables("USER_TYPE_COMPONENTS");
        ArrayList compTypeAr = new ArrayList();
        if (compTypeList != null && compTypeList.length > 0) {
            compTypeAr = new ArrayList(Arrays.asList(compTypeList));
        }
        if (userID != null && compTypeAr != null && compTypeAr.size() > 0) {
            for (int i = 0; i < compTypeAr.size(); ++i) {
                String compName = (String)compTypeAr.get(i);
                if (compName == null || compName.length() <= 0) continue;
                endUserIniFile.deleteSubject(userID + ":" + compName + "_Panels");
                endUserIniFile.deleteSubject(userID + ":" + compName + "_Panel_Properties");
                endUserIniFile.deleteSubject(userID + ":" + compName + "_Default_Panels");
                endUserIniFile.deleteSubject(userID + ":" + compName + "_Timelines");
                endUserIniFile.deleteSubject(userID + ":" + compName + "_Palette");
                endUserIniFile.deleteSubject(userID + ":" + compName + "_User_Alerts");
            }
        }
        // These two subjects are deleted without a null check on userID; the method is reached
        // from deleteAllUserAssociatedMappings only after a blank check.
        endUserIniFile.deleteSubject(userID + ":USER_BACKEND_APP_TYPES");
        endUserIniFile.deleteSubject(userID + ":USER_BACKEND_APP_TYPE_TESTS");
        Vector desktopMetrics = new Vector();
        String[] desktopMetricsList = endUserIniFile.getVariables("USER_DESKTOP_METRICS");
        if (desktopMetricsList != null) {
            for (int x = 0; x < desktopMetricsList.length; ++x) {
                String entry = desktopMetricsList[x];
                // A metric entry belongs to the text before its first ':', compared ignoring case.
                if (entry.indexOf(":") <= -1 || !userID.equalsIgnoreCase(entry.substring(0, entry.indexOf(":")))) continue;
                desktopMetrics.add(entry);
            }
            if (!desktopMetrics.isEmpty()) {
                endUserIniFile.deleteValues("USER_DESKTOP_METRICS", desktopMetrics);
            }
        }
        String[] iniSubjects = endUserIniFile.getSubjects();
        if (iniSubjects != null) {
            for (int x = 0; x < iniSubjects.length; ++x) {
                String entry = iniSubjects[x];
                // Any remaining subject whose text before its last ':' equals the user is removed.
                // "u1:web" matches, while "u1:a:b" does not, because its prefix is "u1:a".
                if (entry.indexOf(":") <= -1 || !userID.equalsIgnoreCase(entry.substring(0, entry.lastIndexOf(":")))) continue;
                endUserIniFile.deleteSubject(entry);
            }
        }
        endUserIniFile.saveFile();
        EgConfigFilesSync.releaseInstance(endUserIniFile);
        endUserIniFile = null;
    }

    /**
     * Collects changes in two tables for updateMaintanenceIni. UNPLANNED_POLICIES names ending in
     * "|$|user" are removed. In UNPLANNED_POLICY_MAPPING, comma-separated values lose the user's
     * entries and are rewritten, or removed when nothing remains. Example: "p1|$|u1,p2|$|u2" for
     * u1 becomes "p2|$|u2". The file is read through a plain IniFile and written through the
     * synchronized instance.
     */
    private void updateMaintenance(String userID) {
        IniFile eg_MaintenanceIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_maintenance.ini");
        Hashtable removeElementsMap = new Hashtable();
        String[] allPolicies = null;
        Hashtable setElementsMap = new Hashtable();
        allPolicies = eg_MaintenanceIni.getVariables("UNPLANNED_POLICIES");
        if (allPolicies != null) {
            Vector removePolicies = new Vector();
            for (int x = 0; x < allPolicies.length; ++x) {
                String policyName = allPolicies[x];
                if (!policyName.endsWith("|$|" + userID)) continue;
                removePolicies.add(policyName);
            }
            if (removePolicies.size() > 0) {
                removeElementsMap.put("UNPLANNED_POLICIES", removePolicies);
            }
        }
        allPolicies = eg_MaintenanceIni.getVariables("UNPLANNED_POLICY_MAPPING");
        if (allPolicies != null) {
            Vector removeComps = new Vector();
            Hashtable setCompsMap = new Hashtable();
            for (int y = 0; y < allPolicies.length; ++y) {
                String name = allPolicies[y];
                String value = eg_MaintenanceIni.getValue("UNPLANNED_POLICY_MAPPING", name);
                if (value.indexOf(",") > -1) {
                    String newValue = "";
                    StringTokenizer st = new StringTokenizer(value, ",");
                    while (st.hasMoreTokens()) {
                        String xx = st.nextToken();
                        if (xx.endsWith("|$|" + userID)) continue;
                        newValue = newValue + xx + ",";
                    }
                    if (newValue.endsWith(",")) {
                        newValue = newValue.substring(0, newValue.length() - 1);
                    }
                    if (newValue.length() > 0) {
                        setCompsMap.put(name, newValue);
                        continue;
                    }
                    removeComps.add(name);
                    continue;
                }
                // A single-entry value is removed whole, and only when it belongs to the user.
                if (!value.endsWith("|$|" + userID)) continue;
                removeComps.add(name);
            }
            removeElementsMap.put("UNPLANNED_POLICY_MAPPING", removeComps);
            setElementsMap.put("UNPLANNED_POLICY_MAPPING", setCompsMap);
        }
        this.updateMaintanenceIni(removeElementsMap, setElementsMap);
    }

    /**
     * removeElements maps a section to a Vector of variable names to delete, and setElements maps
     * a section to a Hashtable of name-to-value pairs to write. Blank keys, empty vectors and
     * blank values are skipped. The file is saved only when something changed, and the instance is
     * released on every path.
     */
    public void updateMaintanenceIni(Hashtable removeElements, Hashtable setElements) {
        boolean iniFileModified = false;
        String maintenanceIniFile = EgInstallInfo.getInstallDir() + "/manager/config/eg_maintenance.ini";
        IniFile eg_MaintIniFile = EgConfigFilesSync.getInstance(maintenanceIniFile, true);
        try {
            if (removeElements != null && removeElements.size() > 0) {
                Iterator removeIterator = removeElements.entrySet().iterator();
                while (removeIterator.hasNext()) {
                    Map.Entry mEle = (Map.Entry)removeIterator.next();
                    String mKey = (String)mEle.getKey();
                    Vector mValue = (Vector)mEle.getValue();
                    if (mKey == null || mKey.trim().length() == 0 || mValue == null || mValue.size() == 0) continue;
                    eg_MaintIniFile.deleteValues(mKey, mValue);
                    iniFileModified = true;
                }
            }
            if (setElements != null && setElements.size() > 0) {
                Iterator setIterator = setElements.entrySet().iterator();
                while (setIterator.hasNext()) {
                    Map.Entry mEle = (Map.Entry)setIterator.next();
                    String mKey = (String)mEle.getKey();
                    Hashtable mValue = (Hashtable)mEle.getValue();
                    if (mKey == null || mKey.trim().length() == 0 || mValue == null || mValue.size() == 0) continue;
                    Iterator valueIterator = mValue.entrySet().iterator();
                    while (valueIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)valueIterator.next();
                        String keyStr = (String)entry.getKey();
                        String valueStr = (String)entry.getValue();
                        if (keyStr == null || keyStr.trim().length() == 0 || valueStr == null || valueStr.trim().length() == 0) continue;
                        eg_MaintIniFile.setValue(mKey, keyStr, valueStr);
                        iniFileModified = true;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (iniFileModified) {
                eg_MaintIniFile.saveFile();
            }
            EgConfigFilesSync.releaseInstance(eg_MaintIniFile);
            eg_MaintIniFile = null;
        }
    }

    /**
     * Removes USER_REPORTS variables whose text after the last ':' equals the user, ignoring case;
     * a name without ':' is compared whole.
     */
    private void updateReports(String userID) {
        IniFile reportIni = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_report.ini");
        Vector vec = new Vector();
        String[] egeurkhaReportsList = reportIni.getVariables("USER_REPORTS");
        if (egeurkhaReportsList != null) {
            for (int i = 0; i < egeurkhaReportsList.length; ++i) {
                String element = egeurkhaReportsList[i];
                String usr = element.substring(element.lastIndexOf(":") + 1);
                if (!userID.equalsIgnoreCase(usr)) continue;
                vec.add(element);
            }
            if (!vec.isEmpty()) {
                reportIni.deleteValues("USER_REPORTS", vec);
            }
        }
        reportIni.saveFile();
        EgConfigFilesSync.releaseInstance(reportIni);
        reportIni = null;
    }

    /**
     * Each section marks ownership differently: DEFAULT_MYDASHBOARD by the whole name,
     * MYDASHBOARD_DESCRIPTION by the text after the last ':', and history subjects by the text
     * before the last "_multi_". PUBLISHED_URLS uses the text after the last "!@!", the settings
     * sections the text before the first ':', and the two template-mapping sections a value that
     * starts with the user id.
     */
    private void updateCustomDashboard(String userID) {
        IniFile customDashIniFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini");
        Vector user_group_name = new Vector();
        String[] defaultDashboards = customDashIniFile.getVariables("DEFAULT_MYDASHBOARD");
        if (defaultDashboards != null) {
            for (int k = 0; k < defaultDashboards.length; ++k) {
                String e = defaultDashboards[k];
                if (!userID.equalsIgnoreCase(e)) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("DEFAULT_MYDASHBOARD", user_group_name);
            }
        }
        user_group_name = new Vector();
        String[] dashboardDesc = customDashIniFile.getVariables("MYDASHBOARD_DESCRIPTION");
        if (dashboardDesc != null) {
            for (int k = 0; k < dashboardDesc.length; ++k) {
                String e = dashboardDesc[k];
                String usr = e.substring(e.lastIndexOf(":") + 1);
                if (!userID.equalsIgnoreCase(usr)) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("MYDASHBOARD_DESCRIPTION", user_group_name);
            }
        }
        user_group_name = new Vector();
        String[] customDashboardHistory = customDashIniFile.getSubjects();
        if (customDashboardHistory != null) {
            for (int l = 0; l < customDashboardHistory.length; ++l) {
                String e = customDashboardHistory[l];
                if (e.indexOf("_multi_") <= -1 || !userID.equalsIgnoreCase(e.substring(0, e.lastIndexOf("_multi_")))) continue;
                customDashIniFile.deleteSubject(e);
            }
        }
        user_group_name = new Vector();
        String[] publishedUrls = customDashIniFile.getVariables("PUBLISHED_URLS");
        if (publishedUrls != null) {
            for (int m = 0; m < publishedUrls.length; ++m) {
                String e = publishedUrls[m];
                String usr = e.substring(e.lastIndexOf("!@!") + 3);
                if (!userID.equalsIgnoreCase(usr)) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("PUBLISHED_URLS", user_group_name);
            }
        }
        user_group_name = new Vector();
        String[] bgSettingsList = customDashIniFile.getVariables("Dashboard_BG_SETTINGS");
        if (bgSettingsList != null) {
            for (int m = 0; m < bgSettingsList.length; ++m) {
                String e = bgSettingsList[m];
                // Every entry in these settings sections must contain ':', since substring with an
                // end index of -1 throws.
                if (!userID.equalsIgnoreCase(e.substring(0, e.indexOf(":")))) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("Dashboard_BG_SETTINGS", user_group_name);
            }
        }
        bgSettingsList = customDashIniFile.getVariables("Dashboard_Icon_SETTINGS");
        if (bgSettingsList != null) {
            user_group_name = new Vector();
            for (int m = 0; m < bgSettingsList.length; ++m) {
                String e = bgSettingsList[m];
                if (!userID.equalsIgnoreCase(e.substring(0, e.indexOf(":")))) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("Dashboard_Icon_SETTINGS", user_group_name);
            }
        }
        bgSettingsList = customDashIniFile.getVariables("DOMAIN_TEMPLATE_MAPPING");
        if (bgSettingsList != null) {
            user_group_name = new Vector();
            for (int m = 0; m < bgSettingsList.length; ++m) {
                String e = bgSettingsList[m];
                // Case-sensitive prefix test on the mapped value rather than on the variable name.
                if (!customDashIniFile.getValue("DOMAIN_TEMPLATE_MAPPING", e).startsWith(userID)) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("DOMAIN_TEMPLATE_MAPPING", user_group_name);
            }
        }
        bgSettingsList = customDashIniFile.getVariables("COMPONENT_TYPE_TEMPLATE_MAPPING");
        if (bgSettingsList != null) {
            user_group_name = new Vector();
            for (int m = 0; m < bgSettingsList.length; ++m) {
                String e = bgSettingsList[m];
                if (!customDashIniFile.getValue("COMPONENT_TYPE_TEMPLATE_MAPPING", e).startsWith(userID)) continue;
                user_group_name.add(e);
            }
            if (!user_group_name.isEmpty()) {
                customDashIniFile.deleteValues("COMPONENT_TYPE_TEMPLATE_MAPPING", user_group_name);
            }
        }
        customDashIniFile.saveFile();
        EgConfigFilesSync.releaseInstance(customDashIniFile);
        customDashIniFile = null;
    }

    /**
     * Removes subjects containing ":Mapping" whose text before the first ':' equals the user,
     * ignoring case.
     */
    private void updateCitrixDashboard(String userID) {
        IniFile citrixDashIniFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_citrixdashboard.ini");
        Vector citrixIniFileVector = new Vector();
        String citrixIniFileSubject = null;
        String[] citrixIniFileSubjectList = citrixDashIniFile.getSubjects();
        if (citrixIniFileSubjectList != null) {
            for (int p = 0; p < citrixIniFileSubjectList.length; ++p) {
                citrixIniFileSubject = citrixIniFileSubjectList[p];
                if (citrixIniFileSubject.indexOf(":Mapping") <= -1 || !userID.equalsIgnoreCase(citrixIniFileSubject.substring(0, citrixIniFileSubject.indexOf(":")))) continue;
                citrixDashIniFile.deleteSubject(citrixIniFileSubject);
            }
        }
        citrixDashIniFile.saveFile();
        EgConfigFilesSync.releaseInstance(citrixDashIniFile);
        citrixDashIniFile = null;
    }

    /**
     * Drops the user's WIDGET_GROUP_USER_MAPPING entry (exact name, any case) and the
     * WIDGETS_GROUP names that begin with "user#".
     */
    private void updateCustomTemplates(String userID) {
        IniFile customTemplatesIniFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_customtemplates.ini");
        String[] userGroupMappingList = customTemplatesIniFile.getVariables("WIDGET_GROUP_USER_MAPPING");
        if (userGroupMappingList != null) {
            Vector customTemplates = new Vector();
            for (int z = 0; z < userGroupMappingList.length; ++z) {
                String entry = userGroupMappingList[z];
                if (!userID.equalsIgnoreCase(entry)) continue;
                customTemplates.add(entry);
            }
            if (!customTemplates.isEmpty()) {
                customTemplatesIniFile.deleteValues("WIDGET_GROUP_USER_MAPPING", customTemplates);
            }
        }
        String[] userWidgetGroupsList = customTemplatesIniFile.getVariables("WIDGETS_GROUP");
        if (userWidgetGroupsList != null) {
            Vector customTemplates = new Vector();
            for (int z = 0; z < userWidgetGroupsList.length; ++z) {
                String subject = userWidgetGroupsList[z];
                if (!subject.startsWith(userID + "#") || !userID.equalsIgnoreCase(subject.substring(0, userID.length()))) continue;
                customTemplates.add(subject);
            }
            if (!customTemplates.isEmpty()) {
                customTemplatesIniFile.deleteValues("WIDGETS_GROUP", customTemplates);
            }
        }
        customTemplatesIniFile.saveFile();
        EgConfigFilesSync.releaseInstance(customTemplatesIniFile);
        customTemplatesIniFile = null;
    }

    /**
     * Drops the user from Schedule_List and removes subjects whose text before the last ':' is the
     * user.
     */
    private void updateDailyMailReport(String userID) {
        IniFile dailyMailReportIniFile = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_dailyreportmail.ini");
        String[] dailyMailReportList = dailyMailReportIniFile.getVariables("Schedule_List");
        if (dailyMailReportList != null) {
            Vector dailyMailReports = new Vector();
            for (int z = 0; z < dailyMailReportList.length; ++z) {
                String schedId = dailyMailReportList[z];
                if (!userID.equalsIgnoreCase(schedId)) continue;
                dailyMailReports.add(schedId);
            }
            if (!dailyMailReports.isEmpty()) {
                dailyMailReportIniFile.deleteValues("Schedule_List", dailyMailReports);
            }
        }
        String[] dailyMailReportsSubjects = dailyMailReportIniFile.getSubjects();
        if (dailyMailReportsSubjects != null) {
            for (int z = 0; z < dailyMailReportsSubjects.length; ++z) {
                String subj = dailyMailReportsSubjects[z];
                if (subj.indexOf(":") <= -1 || !userID.equalsIgnoreCase(subj.substring(0, subj.lastIndexOf(":")))) continue;
                dailyMailReportIniFile.deleteSubject(subj);
            }
        }
        dailyMailReportIniFile.saveFile();
        EgConfigFilesSync.releaseInstance(dailyMailReportIniFile);
        dailyMailReportIniFile = null;
    }

    /**
     * Deletes rows by user_id and, where names carry a "$user" suffix, by that suffix. The
     * qinsight tables are matched by exact user_id as well. Each statement runs on its own.
     */
    private void deleteUsersFromDatabaseTables(String user) {
        UpdateAndTransmitUserInfo ueobj = new UpdateAndTransmitUserInfo();
        String sqlUser = escapeSql(user);
        ueobj.dbupdate("delete from live_graph where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from live_graph where live_graph_name like '%$" + sqlUser + "'");
        ueobj.dbupdate("delete from hidden_live_graphs where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from hidden_live_graphs where live_graph_name like '%$" + sqlUser + "'");
        ueobj.dbupdate("delete from quick_insight where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from quick_insight where quick_insight_name like '%$" + sqlUser + "'");
        ueobj.dbupdate("delete from hidden_quick_insights where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from hidden_quick_insights where quick_insight_name like '%$" + sqlUser + "'");
        ueobj.dbupdate("delete from favorite where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from favorite where favorite_name like '%$" + sqlUser + "'");
        ueobj.dbupdate("delete from hidden_favorites where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from hidden_favorites where favorite_name like '%$" + sqlUser + "'");
        ueobj.dbupdate("delete from user_servicegroup where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_report where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from favorite_measures where user_id='" + sqlUser + "'");
        ueobj.dbupdate("delete from fixtable where PROB_FIXED_BY ='" + sqlUser + "'");
        ueobj.dbupdate("delete from onetime_schedule_info where onetime_user_id ='" + sqlUser + "'");
        // The subquery selects schedules carrying a UserID parameter equal to the user. Every
        // detail row of those schedules is then deleted, not only the UserID row.
        ueobj.dbupdate("delete from onetime_schedule_detail where onetime_schedule_id in(select onetime_schedule_id from onetime_schedule_detail where onetime_schedule_param ='UserID' and onetime_schedule_value='" + sqlUser + "')");
        ueobj.dbupdate("delete from booklet_group_info where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from schedule_booklet_info where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from schedule_info where user_id='" + sqlUser + "'");
        ueobj.dbupdate("delete from mydashboardtemplates where userid='" + sqlUser + "'");
        ueobj.dbupdate("delete from auditlog where real_user='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_group where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_site where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_seg where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_zone where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from egtransaction where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_serv where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_vm where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_elements where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from config_service_setting where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from config_dashboard_setting where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_reports where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from qinsight_report where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from qinsight_details where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from acknowledgement_history where user_id ='" + sqlUser + "'");
        ueobj.dbupdate("delete from user_relation where user_id ='" + sqlUser + "'");
    }

    /**
     * First removes the user's custom-model and custom-dashboard details, then edits the remaining
     * database references. The connection is released with false on success and with true after an
     * exception, and the adapter is returned in finally.
     */
    private void updateUserRelationTable(String user) {
        String rUsers;
        String userId;
        UpdateAndTransmitUserInfo ueobj = new UpdateAndTransmitUserInfo();
        EgCustomModel egCustomModel = new EgCustomModel();
        egCustomModel.deleteUserRelatedDetails(user);
        EgCustomDashboardModel customDashModel = new EgCustomDashboardModel();
        customDashModel.deleteUserRelatedDetails(user);
        EgDbAdapterUI db = EgDbAdapterTypeUI.getObject();
        db.setConnection();
        try {
            // The LIKE pattern matches any list containing the text, so each list is split on
            // commas and only exact tokens are removed. Example: "u2,u1,u3" becomes "u2,u3", while
            // a list holding only u1 empties and its row is deleted.
            ResultSet rs = db.dbselect("select user_id, related_users from user_relation where related_users like '%" + escapeSql(user) + "%'");
            while (rs != null && rs.next()) {
                userId = rs.getString("user_id");
                String relatedUsers = rs.getString("related_users");
                StringTokenizer st = new StringTokenizer(relatedUsers, ",");
                StringBuffer users = new StringBuffer();
                while (st.hasMoreTokens()) {
                    String usr = st.nextToken();
                    if (usr.equals(user)) continue;
                    users.append(usr);
                    users.append(",");
                }
                if (users.length() > 0) {
                    users.deleteCharAt(users.length() - 1);
                    rUsers = users.toString();
                    ueobj.dbupdate("update user_relation set related_users='" + escapeSql(rUsers) + "' where user_id='" + escapeSql(userId) + "'");
                    continue;
                }
                ueobj.dbupdate("delete from user_relation where user_id ='" + escapeSql(userId) + "'");
            }
            try {
                if (rs != null) {
                    rs.close();
                }
            }
            catch (Exception exe) {}
            // After the user's own templates are dropped, shared templates whose access list names
            // the user are rewritten without it. The part after the first '|' is the comma list,
            // and the rewrite always uses the "Share|" prefix.
            ueobj.dbupdate("DELETE CUSTOMDASHBOARDTEMPLATES WHERE USERID='" + escapeSql(user) + "'");
            ResultSet cdRs = db.dbselect("SELECT * FROM CUSTOMDASHBOARDTEMPLATES");
            if (cdRs != null) {
                while (cdRs.next()) {
                    userId = cdRs.getString("USERID");
                    String templateName = cdRs.getString("TEMPLATENAME");
                    String accessType = cdRs.getString("ACCESSTYPE");
                    String accPrefix = "Share|";
                    if (accessType != null && accessType.indexOf("|") > -1) {
                        Vector userVec = egCustomModel.getTokensAsVector(accessType.substring(accessType.indexOf("|") + 1), ",");
                        if (userVec != null && userVec.contains(user)) {
                            userVec.removeElement(user);
                            accessType = accPrefix + egCustomModel.concatTokensAsString(userVec, ",");
                            ueobj.dbupdate("UPDATE CUSTOMDASHBOARDTEMPLATES SET ACCESSTYPE='" + escapeSql(accessType) + "' WHERE USERID='" + escapeSql(userId) + "' AND TEMPLATENAME='" + escapeSql(templateName) + "'");
                        }
                    }
                }
                try {
                    if (cdRs != null) {
                        cdRs.close();
                    }
                }
                catch (Exception exe) {}
            }
            // Same clean-up for User_dashboard rows, using that table's column names.
            ueobj.dbupdate("DELETE User_dashboard WHERE USERID='" + escapeSql(user) + "'");
            ResultSet userDashboardRs = db.dbselect("SELECT * FROM User_dashboard");
            if (userDashboardRs != null) {
                while (userDashboardRs.next()) {
                    userId = userDashboardRs.getString("Userid");
                    String templateName = userDashboardRs.getString("templateName");
                    String accessType = userDashboardRs.getString("Access_Type");
                    String accPrefix = "Share|";
                    if (accessType != null && accessType.indexOf("|") > -1) {
                        Vector userVec = egCustomModel.getTokensAsVector(accessType.substring(accessType.indexOf("|") + 1), ",");
                        if (userVec != null && userVec.contains(user)) {
                            userVec.removeElement(user);
                            accessType = accPrefix + egCustomModel.concatTokensAsString(userVec, ",");
                            ueobj.dbupdate("UPDATE User_dashboard SET Access_Type='" + escapeSql(accessType) + "' WHERE Userid='" + escapeSql(userId) + "' AND templateName='" + escapeSql(templateName) + "'");
                        }
                    }
                }
                try {
                    if (userDashboardRs != null) {
                        userDashboardRs.close();
                    }
                }
                catch (Exception exe) {}
            }
            db.releaseConnection(false);
        }
        catch (Exception e) {
            e.printStackTrace();
            db.releaseConnection(true);
        }
        finally {
            EgDbAdapterTypeUI.releaseObject(db);
            db = null;
        }
    }

    public Vector getDefaultOrgNickList() {
        return this.getDefaultOrgNickList(true);
    }

    /**
     * Nicks known to discovery that no super org owns. It takes the key set of a copy of the
     * nick-to-IP map and removes every nick in getAllUsersNickMap; working on the copy leaves the
     * discovery data untouched.
     */
    public Vector getDefaultOrgNickList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        EgDiscInfo egDiscInfo = new EgDiscInfo("manager");
        new EgUserElementsInfo();
        Vector nicksVec = new Vector();
        ArrayList userNicksList = this.getAllUsersNickList();
        Hashtable nicksIpMap = new Hashtable(egDiscInfo.getAllNicksIpMap());
        if (nicksIpMap != null && userNicksList != null) {
            Set keySet = nicksIpMap.keySet();
            keySet.removeAll(userNicksList);
            nicksVec.addAll(keySet);
        }
        return nicksVec;
    }

    public Hashtable getAllUsersCompMap() {
        return this.getAllUsersCompMap(true);
    }

    /**
     * The enterprise org maps to the deduplicated server names after ':' in the
     * default-organization component list, and is left out when that list is empty. Every other
     * super org maps to ErUserData's component vector. Errors are printed, and the table built so
     * far is returned.
     */
    public Hashtable getAllUsersCompMap(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        Hashtable retHashtable = new Hashtable();
        try {
            String superOrg;
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
                if (superOrgsList == null || superOrgsList.isEmpty()) {
                    return retHashtable;
                }
            }
            int superOrgsSize = superOrgsList.size();
            for (int i = 0; i < superOrgsSize; ++i) {
                superOrg = (String)superOrgsList.get(i);
                Vector v = new Vector();
                if (superOrg.equalsIgnoreCase("egenterprise")) {
                    ArrayList tmpList = this.getDefaultOrganizationCompList(false);
                    if (tmpList == null || tmpList.size() == 0) continue;
                    for (int j = 0; j < tmpList.size(); ++j) {
                        String server = (String)tmpList.get(j);
                        String serverName = server.substring(server.indexOf(":") + 1);
                        if (v.contains(serverName)) continue;
                        v.add(serverName);
                    }
                } else {
                    ErUserData erUserData = new ErUserData(superOrg, false);
                    v = erUserData.getAllUserComponents(1);
                }
                retHashtable.put(superOrg, v);
            }
        }
        catch (Exception exe) {
            exe.printStackTrace();
        }
        return retHashtable;
    }

    /**
     * Flattens the nick vectors of all super orgs except the enterprise org into one list, without
     * removing duplicates.
     */
    private ArrayList getAllUsersNickList() {
        Vector nicksVec;
        ArrayList retAL = new ArrayList();
        Enumeration usersNickMap = this.getAllUsersNickMap(false).elements();
        while (usersNickMap.hasMoreElements() && (nicksVec = (Vector)usersNickMap.nextElement()) != null) {
            retAL.addAll(nicksVec);
        }
        return retAL;
    }

    /**
     * Flattens the map returned by getAllUsersNickMap(true, false), which also includes the
     * enterprise entry.
     */
    private ArrayList getAllUsersNickList(boolean checkForUpdate) {
        ArrayList retAL = new ArrayList();
        Enumeration usersNickMap = this.getAllUsersNickMap(true, false).elements();
        while (usersNickMap.hasMoreElements()) {
            Vector nicksVec = (Vector)usersNickMap.nextElement();
            if (nicksVec == null) continue;
            retAL.addAll(nicksVec);
        }
        return retAL;
    }

    public Hashtable getAllUsersNickMap() {
        return this.getAllUsersNickMap(true);
    }

    /**
     * For each super org except the enterprise org, unions its components, its external and remote
     * agents, the AgentNicks entries attributed to it, and its unmanaged nicks from the mapping
     * file. Each name is then trimmed to the part before ':' and duplicates are removed. Orgs with
     * nothing are left out.
     */
    public Hashtable getAllUsersNickMap(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        EgUserElementsInfo userElemInfo = new EgUserElementsInfo();
        Hashtable userNicksMap = new Hashtable();
        Hashtable userUnusedNicksMap = this.getUnusedAgentNickMap(false);
        try {
            String superOrg;
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
                if (superOrgsList == null || superOrgsList.isEmpty()) {
                    return userNicksMap;
                }
            }
            int superOrgsSize = superOrgsList.size();
            for (int i = 0; i < superOrgsSize; ++i) {
                superOrg = (String)superOrgsList.get(i);
                if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                ErUserData erUserData = new ErUserData(superOrg, false);
                Vector v = erUserData.getAllUserComponents(1);
                ArrayList externalAgentList = userElemInfo.getExternalAgentsForUser(superOrg);
                ArrayList remoteAgentList = userElemInfo.getRemoteAgentsForUser(superOrg);
                ArrayList unusedAgentList = (ArrayList)userUnusedNicksMap.get(superOrg);
                // Unused agent nicks are keyed by whatever EgUIUtils.getUser returned in
                // getUnusedAgentNickMap, so they join here only when that matches the super org
                // name.
                Vector onDemandVector = unusedAgentList != null ? new Vector(unusedAgentList) : new Vector();
                Vector unmanagedVector = this.getUserUnmanagedNickList(superOrg);
                if (externalAgentList != null) {
                    v.addAll(externalAgentList);
                }
                if (remoteAgentList != null) {
                    v.addAll(remoteAgentList);
                }
                if (onDemandVector != null) {
                    v.addAll(onDemandVector);
                }
                if (unmanagedVector != null) {
                    v.addAll(unmanagedVector);
                }
                if (v == null || v.size() <= 0) continue;
                userNicksMap.put(superOrg, this.getRefinedNicks(v));
            }
        }
        catch (Exception exe) {
            exe.printStackTrace();
        }
        return userNicksMap;
    }

    /**
     * The inner call already checks the file. For UX-container callers, the enterprise org is
     * added with the nicks no other org owns.
     */
    public Hashtable getAllUsersNickMap(boolean fromUxContainer, boolean checkForUpdate) {
        Hashtable retHashtable = this.getAllUsersNickMap();
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        if (fromUxContainer) {
            Vector v = this.getDefaultOrgNickList(false);
            retHashtable.put(eGEnterprise, v);
        }
        return retHashtable;
    }

    /**
     * Reads the super org's section of the mapping file. Names starting with '#' carry a nick
     * between the first and second ':', so "#h:nick1:x" gives nick1, and such names need two
     * colons. Duplicates are removed.
     */
    public Vector getUserUnmanagedNickList(String superOrg) {
        Vector retVector = new Vector();
        String egUsrCompMapIniFile = EgInstallInfo.getInstallDir() + "/manager/config/eg_usercompmapping.ini";
        IniFile egUserCompMapIni = new IniFile(egUsrCompMapIniFile);
        if (superOrg == null || superOrg.equals("")) {
            return retVector;
        }
        String[] userOrSubOrgs = egUserCompMapIni.getVariables(superOrg);
        if (userOrSubOrgs != null) {
            for (String nickAndHashValues : userOrSubOrgs) {
                if (!nickAndHashValues.startsWith("#")) continue;
                String nickInfo = nickAndHashValues.substring(nickAndHashValues.indexOf(":") + 1);
                retVector.add(nickInfo.substring(0, nickInfo.indexOf(":")));
            }
        }
        return EgUuidInfo.removeDuplicates(retVector);
    }

    /**
     * Scans every section of the mapping file and returns the names of sections holding a '#'
     * entry for the nick. The nick is read between the first '|' and the following ':' and
     * compared ignoring case; each section appears at most once.
     */
    public Vector getUnmanagedCompUsersList(String nick) {
        Vector retVector = new Vector();
        String egUsrCompMapIniFile = EgInstallInfo.getInstallDir() + "/manager/config/eg_usercompmapping.ini";
        IniFile egUserCompMapIni = new IniFile(egUsrCompMapIniFile);
        if (nick == null || nick.equals("")) {
            return retVector;
        }
        String[] userOrSubOrgsMapList = egUserCompMapIni.getSubjects();
        if (userOrSubOrgsMapList != null) {
            for (String userOrSubOrgsMap : userOrSubOrgsMapList) {
                String[] userOrSubOrgsNickValues = egUserCompMapIni.getVariables(userOrSubOrgsMap);
                if (userOrSubOrgsNickValues == null) continue;
                for (String nickAndHashValues : userOrSubOrgsNickValues) {
                    if (!nickAndHashValues.startsWith("#")) continue;
                    String nickInfo = nickAndHashValues.substring(nickAndHashValues.indexOf("|") + 1);
                    if (!nickInfo.substring(0, nickInfo.indexOf(":")).equalsIgnoreCase(nick) || retVector.contains(userOrSubOrgsMap)) continue;
                    retVector.add(userOrSubOrgsMap);
                }
            }
        }
        return retVector;
    }

    public Hashtable getUnusedAgentNickMap() {
        return this.getUnusedAgentNickMap(true);
    }

    /**
     * Groups AgentNicks names by owner. Each value starts with the text addAgentNick stored before
     * "#$#", which EgUIUtils.getUser turns into a user name. A newly seen nick goes before that
     * owner's earlier ones. Example: n1 then n2, both resolving to u1, give u1 to [n2, n1].
     */
    public Hashtable getUnusedAgentNickMap(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        Hashtable nofifyMap = new Hashtable();
        String[] onDemandNicks = null;
        Vector onDemandHashes = null;
        Object object = mySync;
        synchronized (object) {
            onDemandNicks = uuidFileObj.getVariables("AgentNicks");
            onDemandHashes = this.uuidFileObj.getAllValues("AgentNicks");
        }
        if (onDemandNicks != null) {
            int usersSize = onDemandNicks.length;
            ArrayList tempAL = null;
            for (int i = 0; i < usersSize; ++i) {
                tempAL = new ArrayList();
                tempAL.add(onDemandNicks[i]);
                String hashVal = (String)onDemandHashes.get(i);
                String user = EgUIUtils.getUser(hashVal.substring(0, hashVal.indexOf("#$#")));
                ArrayList keyArrayList = (ArrayList)nofifyMap.get(user);
                if (keyArrayList != null) {
                    tempAL.addAll(keyArrayList);
                }
                nofifyMap.put(user, tempAL);
            }
        }
        return nofifyMap;
    }

    /**
     * Just the AgentNicks names, without owners.
     */
    public ArrayList getAllUnusedAgentNicksList() {
        String[] onDemandNicks = null;
        Object object = mySync;
        synchronized (object) {
            onDemandNicks = uuidFileObj.getVariables("AgentNicks");
        }
        return onDemandNicks != null ? new ArrayList(Arrays.asList(onDemandNicks)) : new ArrayList();
    }

    /**
     * Keeps the text before the first ':' when that ':' is past position zero; names that start
     * with ':' or have none pass through unchanged. Duplicates are removed, which changes order.
     */
    private Vector getRefinedNicks(Vector nicksVec) {
        Vector refinedVec = new Vector();
        if (nicksVec != null) {
            for (int i = 0; i < nicksVec.size(); ++i) {
                String servNick = (String)nicksVec.get(i);
                int index = servNick.indexOf(":");
                if (index > 0) {
                    servNick = servNick.substring(0, index);
                }
                refinedVec.add(servNick);
            }
        }
        return EgUuidInfo.removeDuplicates(refinedVec);
    }

    public ArrayList getDefaultOrganizationServList(String userOrOrgName) {
        return this.getDefaultOrganizationServList(userOrOrgName, true);
    }

    /**
     * Gathers entries whose owner part (before the first ':') equals the given name, ignoring
     * case. The sources are the default-organization components, then the members of its zones,
     * services, segments and groups, in that order.
     */
    public ArrayList getDefaultOrganizationServList(String userOrOrgName, boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList omArrayList = new ArrayList();
        ArrayList tempList = null;
        EgGroupInfoAdmin eggrpobj = new EgGroupInfoAdmin();
        ZoneInfoBeanAdmin zobj = new ZoneInfoBeanAdmin();
        EgTopoInfo egtopoobj = eggrpobj.getTopoInfoObject();
        tempList = this.getDefaultOrganizationCompList(false);
        if (tempList == null || tempList.size() == 0 || userOrOrgName == null || userOrOrgName.length() == 0) {
            return omArrayList;
        }
        for (int i = 0; i < tempList.size(); ++i) {
            String tempStr = (String)tempList.get(i);
            String tempUsrOrOrgName = tempStr.substring(0, tempStr.indexOf(":"));
            if (!userOrOrgName.equalsIgnoreCase(tempUsrOrOrgName) || omArrayList.contains(tempUsrOrOrgName)) continue;
            omArrayList.add(tempStr);
        }
        tempList = this.getDefaultOrganizationZoneList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = zobj.getManagedZoneElements((String)tempList.get(i), false);
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempUsrOrOrgName = tempStr.substring(0, tempStr.indexOf(":"));
                    if (!userOrOrgName.equalsIgnoreCase(tempUsrOrOrgName) || omArrayList.contains(tempUsrOrOrgName)) continue;
                    omArrayList.add(tempStr);
                }
            }
        }
        tempList = this.getDefaultOrganizationServiceList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = egtopoobj.getAllElementsUnderService((String)tempList.get(i));
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempUsrOrOrgName = tempStr.substring(0, tempStr.indexOf(":"));
                    if (!userOrOrgName.equalsIgnoreCase(tempUsrOrOrgName) || omArrayList.contains(tempUsrOrOrgName)) continue;
                    omArrayList.add(tempStr);
                }
            }
        }
        tempList = this.getDefaultOrganizationSegmentList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = egtopoobj.getAllElementsUnderSegment((String)tempList.get(i));
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempUsrOrOrgName = tempStr.substring(0, tempStr.indexOf(":"));
                    if (!userOrOrgName.equalsIgnoreCase(tempUsrOrOrgName) || omArrayList.contains(tempUsrOrOrgName)) continue;
                    omArrayList.add(tempStr);
                }
            }
        }
        tempList = this.getDefaultOrganizationGroupList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = eggrpobj.getAllComponentsUnderGroup((String)tempList.get(i));
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempUsrOrOrgName = tempStr.substring(0, tempStr.indexOf(":"));
                    if (!userOrOrgName.equalsIgnoreCase(tempUsrOrOrgName) || omArrayList.contains(tempUsrOrOrgName)) continue;
                    omArrayList.add(tempStr);
                }
            }
        }
        return omArrayList;
    }

    public ArrayList getDefaultOrganizationServTypeList() {
        return this.getDefaultOrganizationServTypeList(true);
    }

    /**
     * Uses the same five sources as getDefaultOrganizationServList, but keeps only the part before
     * the first ':' of each member and removes duplicates.
     */
    public ArrayList getDefaultOrganizationServTypeList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        ArrayList omArrayList = new ArrayList();
        ArrayList tempList = null;
        EgGroupInfoAdmin eggrpobj = new EgGroupInfoAdmin();
        ZoneInfoBeanAdmin zobj = new ZoneInfoBeanAdmin();
        EgTopoInfo egtopoobj = eggrpobj.getTopoInfoObject();
        tempList = this.getDefaultOrganizationCompList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                String tempStr = (String)tempList.get(i);
                String tempServerType = tempStr.substring(0, tempStr.indexOf(":"));
                omArrayList.add(tempServerType);
            }
        }
        tempList = this.getDefaultOrganizationZoneList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = zobj.getManagedZoneElements((String)tempList.get(i), false);
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempServerType = tempStr.substring(0, tempStr.indexOf(":"));
                    omArrayList.add(tempServerType);
                }
            }
        }
        tempList = this.getDefaultOrganizationServiceList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = egtopoobj.getAllElementsUnderService((String)tempList.get(i));
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempServerType = tempStr.substring(0, tempStr.indexOf(":"));
                    omArrayList.add(tempServerType);
                }
            }
        }
        tempList = this.getDefaultOrganizationSegmentList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = egtopoobj.getAllElementsUnderSegment((String)tempList.get(i));
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempServerType = tempStr.substring(0, tempStr.indexOf(":"));
                    omArrayList.add(tempServerType);
                }
            }
        }
        tempList = this.getDefaultOrganizationGroupList(false);
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); ++i) {
                ArrayList compList = eggrpobj.getAllComponentsUnderGroup((String)tempList.get(i));
                if (compList == null || compList.size() == 0) continue;
                for (int j = 0; j < compList.size(); ++j) {
                    String tempStr = (String)compList.get(j);
                    String tempServerType = tempStr.substring(0, tempStr.indexOf(":"));
                    omArrayList.add(tempServerType);
                }
            }
        }
        return EgUuidInfo.removeDuplicates(omArrayList);
    }

    public ArrayList getDefaultOrganizationCompList() {
        return this.getDefaultOrganizationCompList(true);
    }

    /**
     * Starts from UserScope's servers, in nick:ip form, and removes those the database assigns to
     * any super org other than the enterprise org. Database rows look like
     * "org|hash|first#second", and the pair is rebuilt as "second:first" before removal. Org names
     * are compared in lower case. A failure is printed, and the list as reduced so far is
     * returned.
     */
    public ArrayList getDefaultOrganizationCompList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        EgDiscInfo endisc = new EgDiscInfo("manager");
        UserScope userScope = new UserScope();
        ArrayList omArrayList = new ArrayList();
        omArrayList.addAll(userScope.getServers());
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            String tmpNick;
            String tmpHash;
            String server;
            int indexHash;
            StringTokenizer st;
            ArrayList removeNicksAL;
            ArrayList nicksAL;
            ArrayList allOrgsListTemp;
            nicksAL = egdb.selectAllUserServers();
            removeNicksAL = new ArrayList();
            allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = ((String)superOrgsList.get(i)).toLowerCase();
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg);
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                server = (String)nicksAL.get(i);
                indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                tmpHash = server.substring(indexHash + 6, server.length());
                st = new StringTokenizer(tmpHash, "#");
                if (!st.hasMoreTokens()) continue;
                String tmpIP = st.nextToken();
                // Each hash part needs at least two '#'-separated tokens; only the emptiness test
                // before the first token guards this.
                tmpNick = st.nextToken();
                removeNicksAL.add(tmpNick + ":" + tmpIP);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        return omArrayList;
    }

    /**
     * The type chooses the source list: external or remote agents from eg_external.ini, or public
     * RUM collectors from eg_tests.ini; any other type starts empty. Entries the database assigns
     * to a non-enterprise super org are then removed, using the text after "|hash|" verbatim.
     */
    public ArrayList getDefaultOrganizationAgentList(String type) {
        EgDbAdapterUI egdb;
        this.checkForUpdate();
        IniFile egExternalIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
        IniFile egTestsIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini");
        if (type == null || type.trim().length() == 0) {
            return new ArrayList();
        }
        String[] entityList = null;
        if (type.equalsIgnoreCase("ExternalAgent")) {
            entityList = egExternalIniFile.getVariables("Eg_External_Agents");
        } else if (type.equalsIgnoreCase("RemoteAgent")) {
            entityList = egExternalIniFile.getVariables("Eg_Remote_Agents");
        } else if (type.equalsIgnoreCase("RUMDataCollector")) {
            entityList = egTestsIniFile.getVariables("PUBLIC_RUM_COLLECTORS");
        }
        ArrayList omArrayList = entityList == null ? new ArrayList() : new ArrayList(Arrays.asList(entityList));
        egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            ArrayList nicksAL = egdb.selectAllUserAgents(type);
            ArrayList removeNicksAL = new ArrayList();
            ArrayList allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = ((String)superOrgsList.get(i)).toLowerCase();
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg);
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                String server = (String)nicksAL.get(i);
                int indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                String tmpHash = server.substring(indexHash + 6, server.length());
                removeNicksAL.add(tmpHash);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
        return omArrayList;
    }

    public ArrayList getDefaultOrganizationZoneList() {
        return this.getDefaultOrganizationZoneList(true);
    }

    /**
     * Zones from eg_group.ini, minus those the database assigns to a non-enterprise super org or
     * to any name in that org's section, so zones held by sub orgs are removed too. Each such
     * section must exist, because its array is read without a null test.
     */
    public ArrayList getDefaultOrganizationZoneList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        IniFile egGroupIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_group.ini");
        String[] zonesList = egGroupIniFile.getVariables("LIST_OF_ZONES");
        ArrayList omArrayList = zonesList == null ? new ArrayList() : new ArrayList(Arrays.asList(zonesList));
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            ArrayList nicksAL = egdb.selectAllUserZones();
            ArrayList removeNicksAL = new ArrayList();
            ArrayList allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = (String)superOrgsList.get(i);
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg.toLowerCase());
                    String[] subOrgs = null;
                    Object object = mySync;
                    synchronized (object) {
                        subOrgs = uuidFileObj.getVariables(superOrg);
                    }
                    for (int j = 0; j < subOrgs.length; ++j) {
                        allOrgsListTemp.add(subOrgs[j].toLowerCase());
                    }
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                String server = (String)nicksAL.get(i);
                int indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                String tmpHash = server.substring(indexHash + 6, server.length());
                removeNicksAL.add(tmpHash);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
        return omArrayList;
    }

    public ArrayList getDefaultOrganizationGroupList() {
        return this.getDefaultOrganizationGroupList(true);
    }

    /**
     * Groups from LIST_OF_GROUPS, minus those assigned to a non-enterprise super org.
     */
    public ArrayList getDefaultOrganizationGroupList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        IniFile egGroupIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_group.ini");
        String[] groupList = egGroupIniFile.getVariables("LIST_OF_GROUPS");
        ArrayList omArrayList = groupList == null ? new ArrayList() : new ArrayList(Arrays.asList(groupList));
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            ArrayList nicksAL = egdb.selectAllUserGroups();
            ArrayList removeNicksAL = new ArrayList();
            ArrayList allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = ((String)superOrgsList.get(i)).toLowerCase();
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg);
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                String server = (String)nicksAL.get(i);
                int indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                String tmpHash = server.substring(indexHash + 6, server.length());
                removeNicksAL.add(tmpHash);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
        return omArrayList;
    }

    public ArrayList getDefaultOrganizationSegmentList() {
        return this.getDefaultOrganizationSegmentList(true);
    }

    /**
     * Topology segments, minus those assigned to a non-enterprise super org.
     */
    public ArrayList getDefaultOrganizationSegmentList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        IniFile egTopoIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_topology.ini");
        String[] segmentList = egTopoIniFile.getVariables("TOPOLOGY_SEGMENTS");
        ArrayList omArrayList = segmentList == null ? new ArrayList() : new ArrayList(Arrays.asList(segmentList));
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            ArrayList nicksAL = egdb.selectAllUserSegments();
            ArrayList removeNicksAL = new ArrayList();
            ArrayList allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = ((String)superOrgsList.get(i)).toLowerCase();
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg);
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                String server = (String)nicksAL.get(i);
                int indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                String tmpHash = server.substring(indexHash + 6, server.length());
                removeNicksAL.add(tmpHash);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
        return omArrayList;
    }

    public ArrayList getDefaultOrganizationServiceList() {
        return this.getDefaultOrganizationServiceList(true);
    }

    /**
     * Topology services, minus those assigned to a non-enterprise super org.
     */
    public ArrayList getDefaultOrganizationServiceList(boolean checkForUpdate) {
        if (checkForUpdate) {
            this.checkForUpdate();
        }
        IniFile egTopoIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_topology.ini");
        String[] serviceList = egTopoIniFile.getVariables("SERVICE");
        ArrayList omArrayList = serviceList == null ? new ArrayList() : new ArrayList(Arrays.asList(serviceList));
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            ArrayList nicksAL = egdb.selectAllUserServices();
            ArrayList removeNicksAL = new ArrayList();
            ArrayList allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = ((String)superOrgsList.get(i)).toLowerCase();
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg);
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                String server = (String)nicksAL.get(i);
                int indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                String tmpHash = server.substring(indexHash + 6, server.length());
                removeNicksAL.add(tmpHash);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
        return omArrayList;
    }

    /**
     * Service groups from LIST_OF_SERVICEGROUPS, minus those assigned to a non-enterprise super
     * org; the file check always runs here.
     */
    public ArrayList getDefaultOrganizationServiceGroupList() {
        EgDbAdapterUI egdb;
        this.checkForUpdate();
        IniFile egGroupIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_group.ini");
        String[] serviceGroupList = egGroupIniFile.getVariables("LIST_OF_SERVICEGROUPS");
        ArrayList omArrayList = serviceGroupList == null ? new ArrayList() : new ArrayList(Arrays.asList(serviceGroupList));
        egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            ArrayList nicksAL = egdb.selectAllUserServiceGroups();
            ArrayList removeNicksAL = new ArrayList();
            ArrayList allOrgsListTemp = new ArrayList();
            if (superOrgsList == null || superOrgsList.isEmpty()) {
                this.getAllSuperOrgsList(false);
            }
            if (superOrgsList != null && !superOrgsList.isEmpty()) {
                int superOrgsSize = superOrgsList.size();
                for (int i = 0; i < superOrgsSize; ++i) {
                    String superOrg = ((String)superOrgsList.get(i)).toLowerCase();
                    if (superOrg.equalsIgnoreCase(eGEnterprise)) continue;
                    allOrgsListTemp.add(superOrg);
                }
            }
            for (int i = 0; i < nicksAL.size(); ++i) {
                String server = (String)nicksAL.get(i);
                int indexHash = server.indexOf("|hash|");
                String superOrg = server.substring(0, indexHash);
                if (!allOrgsListTemp.contains(superOrg.toLowerCase())) continue;
                String tmpHash = server.substring(indexHash + 6, server.length());
                removeNicksAL.add(tmpHash);
            }
            omArrayList.removeAll(removeNicksAL);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
        return omArrayList;
    }

    /**
     * Writes each ':'-separated nick, trimmed, into AgentNicks through the synchronized file
     * instance. The value is changedError followed by "#$#" and the current UTC time.
     * getUnusedAgentNickMap reads the first part, and autoRemoveAgentNicks reads the time. The
     * cached reader picks up the change once the fingerprint differs.
     */
    public void addAgentNick(String agentNicksStr, String changedError) {
        if (agentNicksStr != null && agentNicksStr.length() > 0 && changedError != null && changedError.length() > 0) {
            IniFile uuidIniFile = EgConfigFilesSync.getInstance(uuidFile);
            StringTokenizer st = new StringTokenizer(agentNicksStr, ":");
            while (st.hasMoreTokens()) {
                String nickName = st.nextToken();
                uuidIniFile.setValue("AgentNicks", nickName.trim(), changedError + "#$#" + String.valueOf(this.getCurrentTimeInLong()));
            }
            uuidIniFile.saveFile();
            EgConfigFilesSync.releaseInstance(uuidIniFile);
            uuidIniFile = null;
        }
    }

    /**
     * Pairs nicks and IPs by position, stopping when either list runs out, and skips a pair whose
     * two parts are equal. Values carry the same "#$#" time suffix as AgentNicks.
     */
    public void addAgentIP(String agentNicksStr, String agentIPsStr) {
        if (agentNicksStr != null && agentNicksStr.length() > 0 && agentIPsStr != null && agentIPsStr.length() > 0) {
            IniFile uuidIniFile = EgConfigFilesSync.getInstance(uuidFile);
            StringTokenizer st1 = new StringTokenizer(agentNicksStr, ":");
            StringTokenizer st2 = new StringTokenizer(agentIPsStr, ":");
            while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
                String nickName = st1.nextToken();
                nickName = nickName.trim();
                String ipAddress = st2.nextToken();
                ipAddress = ipAddress.trim();
                if (nickName.equals(ipAddress)) continue;
                uuidIniFile.setValue("AgentIPs", nickName, ipAddress + "#$#" + String.valueOf(this.getCurrentTimeInLong()));
            }
            uuidIniFile.saveFile();
            EgConfigFilesSync.releaseInstance(uuidIniFile);
            uuidIniFile = null;
        }
    }

    /**
     * Returns the text before "#$#" in the AgentIPs value, or an empty string for a blank or
     * unknown nick. A stored value must contain that separator.
     */
    public String getAgentIP(String nickName) {
        String ipAddress = "";
        if (nickName != null && nickName.length() > 0) {
            String retVal = null;
            Object object = mySync;
            synchronized (object) {
                retVal = uuidFileObj.getValue("AgentIPs", nickName);
            }
            if (retVal != null && retVal.length() > 0) {
                ipAddress = retVal.substring(0, retVal.indexOf("#$#"));
            }
        }
        return ipAddress;
    }

    /**
     * Finds the stored spelling ignoring case, then deletes it from both AgentNicks and AgentIPs.
     * The file is saved even when nothing matched.
     */
    public void removeAgentNick(String nickName) {
        if (nickName != null && nickName.length() > 0) {
            String nickNameTemp = nickName.toLowerCase();
            IniFile uuidIniFile = EgConfigFilesSync.getInstance(uuidFile);
            String[] onDemandNicks = uuidIniFile.getVariables("AgentNicks");
            ArrayList onDemandNicksTemp = new ArrayList();
            if (onDemandNicks != null) {
                int onDemandNicksSize = onDemandNicks.length;
                for (int i = 0; i < onDemandNicksSize; ++i) {
                    onDemandNicksTemp.add(onDemandNicks[i].toLowerCase());
                    if (!onDemandNicks[i].equalsIgnoreCase(nickNameTemp)) continue;
                    nickName = onDemandNicks[i];
                }
            }
            if (onDemandNicksTemp != null && onDemandNicksTemp.contains(nickNameTemp)) {
                uuidIniFile.deleteValue("AgentNicks", nickName);
                uuidIniFile.deleteValue("AgentIPs", nickName);
            }
            uuidIniFile.saveFile();
            EgConfigFilesSync.releaseInstance(uuidIniFile);
            uuidIniFile = null;
        }
    }

    /**
     * Deletes AgentNicks entries older than the configured number of days. Example: with 7 days
     * the limit is 7 * msecPerDay, so an entry stamped 8 days ago is removed and one stamped 6
     * days ago stays. AgentIPs entries are not touched here.
     */
    public void autoRemoveAgentNicks() {
        long autoDeleteFrequency = this.getAutoDeleteFrequencyInDays();
        long prevTimeNeeded = autoDeleteFrequency * (long)EgConfigInfo.msecPerDay;
        long currentTimeInLong = this.getCurrentTimeInLong();
        IniFile uuidIniFile = EgConfigFilesSync.getInstance(uuidFile);
        String[] onDemandNicks = uuidIniFile.getVariables("AgentNicks");
        if (onDemandNicks != null) {
            Vector onDemandNickVector = new Vector();
            int onDemandNicksSize = onDemandNicks.length;
            for (int i = 0; i < onDemandNicksSize; ++i) {
                String onDemandHashValue = uuidIniFile.getValue("AgentNicks", onDemandNicks[i]);
                // The timestamp is the text after "#$#"; an entry without it, or with a
                // non-numeric time, throws.
                long onDemandTimeValue = Long.parseLong(onDemandHashValue.substring(onDemandHashValue.indexOf("#$#") + 3));
                long timeDiff = currentTimeInLong - onDemandTimeValue;
                if (timeDiff <= prevTimeNeeded) continue;
                onDemandNickVector.add(onDemandNicks[i]);
            }
            uuidIniFile.deleteValues("AgentNicks", onDemandNickVector);
        }
        uuidIniFile.saveFile();
        EgConfigFilesSync.releaseInstance(uuidIniFile);
        uuidIniFile = null;
    }

    /**
     * Current time in UTC from EgDateInfo, in the form stored in the agent entries.
     */
    public long getCurrentTimeInLong() {
        EgDateInfo edate = new EgDateInfo();
        long currTimeInLong = edate.egetUTCDate();
        return currTimeInLong;
    }

    /**
     * Reads AgentNickDeletion from MISC_ARGS in the uuid file. A missing or non-numeric value
     * falls back to 7 days and prints the parse exception.
     */
    public int getAutoDeleteFrequencyInDays() {
        int retDaysValue;
        this.checkForUpdate();
        int autoDeleteFrequency = 7;
        String autoDelFreq = null;
        Object object = mySync;
        synchronized (object) {
            autoDelFreq = uuidFileObj.getValue("MISC_ARGS", "AgentNickDeletion");
        }
        try {
            retDaysValue = Integer.parseInt(autoDelFreq);
        }
        catch (Exception exe) {
            retDaysValue = 7;
            exe.printStackTrace();
        }
        return retDaysValue;
    }

    /**
     * The table maps zone name to user name, and one row is inserted per valid pair, skipping
     * blanks and the enterprise zone. The returned flag reflects only the last insert. Under MSP,
     * the user_zone table timestamp in eg_mgrmisc.ini is set to the current time.
     */
    public boolean associateZonesToUser(Hashtable zonesAndserversMap) {
        String query = "";
        String sourceName = "JSP";
        boolean insertStatus = false;
        if (zonesAndserversMap == null || zonesAndserversMap.size() == 0) {
            return false;
        }
        UpdateAndTransmitTransInfo egupobj = new UpdateAndTransmitTransInfo();
        try {
            Enumeration zoneNames = zonesAndserversMap.keys();
            while (zoneNames.hasMoreElements()) {
                String zoneName = (String)zoneNames.nextElement();
                String userName = (String)zonesAndserversMap.get(zoneName);
                if (userName == null || userName.length() <= 0 || zoneName == null || zoneName.length() <= 0 || zoneName.equalsIgnoreCase("egenterprise")) continue;
                query = "INSERT INTO USER_ZONE VALUES('" + escapeSql(userName) + "','" + escapeSql(zoneName) + "')";
                insertStatus = egupobj.insertToDb(query, sourceName);
            }
            if (EgUuidInfo.isMspModel()) {
                String file = EgConfigInfo.egMgrConfigDir + "eg_mgrmisc.ini";
                IniFile iniFile = EgConfigFilesSync.getInstance(file);
                iniFile.setValue("Table_LastUpdatedTime", "user_zone", Long.toString(System.currentTimeMillis()));
                iniFile.saveFile();
                EgConfigFilesSync.releaseInstance(iniFile);
                iniFile = null;
            }
        }
        catch (Exception e) {
            if (!insertStatus) {
                System.out.println("Record could not be inserted.");
            }
            System.out.println(e.getMessage());
        }
        return insertStatus;
    }

    /**
     * Inserts one user-zone row, refusing a blank user, a null zone or the enterprise user.
     * Returns the insert status, false after an exception.
     */
    public boolean associateZonesToUser(String userName, String zoneName) {
        String query = "";
        String sourceName = "JSP";
        boolean insertStatus = false;
        if (zoneName == null || userName == null || userName.length() <= 0 || userName.equalsIgnoreCase("egenterprise")) {
            return insertStatus;
        }
        UpdateAndTransmitTransInfo egupobj = new UpdateAndTransmitTransInfo();
        try {
            query = "INSERT INTO USER_ZONE VALUES('" + escapeSql(userName) + "','" + escapeSql(zoneName) + "')";
            insertStatus = egupobj.insertToDb(query, sourceName);
            if (EgUuidInfo.isMspModel()) {
                String file = EgConfigInfo.egMgrConfigDir + "eg_mgrmisc.ini";
                IniFile iniFile = EgConfigFilesSync.getInstance(file);
                iniFile.setValue("Table_LastUpdatedTime", "user_zone", Long.toString(System.currentTimeMillis()));
                iniFile.saveFile();
                EgConfigFilesSync.releaseInstance(iniFile);
                iniFile = null;
            }
        }
        catch (Exception e) {
            if (!insertStatus) {
                System.out.println("Record could not be inserted.");
            }
            System.out.println(e.getMessage());
        }
        return insertStatus;
    }

    /**
     * Compares the map's IP for the nick as a string; the nick must be present in the map.
     */
    private boolean isNickManagedToSameIP(Hashtable nicksIpMap, String nickName, String ipAddress) {
        boolean managedSameIP = false;
        String ip = nicksIpMap.get(nickName).toString();
        if (ip.equals(ipAddress)) {
            managedSameIP = true;
        }
        return managedSameIP;
    }

    /**
     * Splits the file's names into three lists: super orgs, other orgs, and users (mapping names
     * minus both). Each later list is added only when the earlier sections are non-empty, so a
     * file without ORG_UUID yields an empty table. Example: ORG_UUID {org1}, expiry {org1, team1}
     * and mapping {org1, team1, u1} give [org1], [team1] and [u1].
     */
    public Hashtable getOrgDetailsForAuditlog() {
        Hashtable hs = new Hashtable();
        Object object = mySync;
        synchronized (object) {
            String[] superOrgs = uuidFileObj.getVariables(ORG_UUID);
            if (superOrgs != null && superOrgs.length > 0) {
                ArrayList superOrgsAct = new ArrayList();
                superOrgsAct.addAll(Arrays.asList(superOrgs));
                hs.put("OrgsList", superOrgsAct);
                String[] superOrgsAndSubOrgs = uuidFileObj.getVariables(ORG_DETAILS);
                if (superOrgsAndSubOrgs != null && superOrgsAndSubOrgs.length > 0) {
                    ArrayList superOrgsAndSubOrgsAct = new ArrayList();
                    superOrgsAndSubOrgsAct.addAll(Arrays.asList(superOrgsAndSubOrgs));
                    superOrgsAndSubOrgsAct.removeAll(superOrgsAct);
                    hs.put("OrgsAndSubOrgsList", superOrgsAndSubOrgsAct);
                    String[] superOrgsAndSubOrgsAndUsers = uuidFileObj.getVariables(USER_ORG_MAPPING);
                    if (superOrgsAndSubOrgsAndUsers != null && superOrgsAndSubOrgsAndUsers.length > 0) {
                        ArrayList superOrgsAndSubOrgsAndUsersAct = new ArrayList();
                        superOrgsAndSubOrgsAndUsersAct.addAll(Arrays.asList(superOrgsAndSubOrgsAndUsers));
                        superOrgsAndSubOrgsAndUsersAct.removeAll(superOrgsAct);
                        superOrgsAndSubOrgsAndUsersAct.removeAll(superOrgsAndSubOrgsAct);
                        hs.put("UsersList", superOrgsAndSubOrgsAndUsersAct);
                    }
                }
            }
        }
        return hs;
    }

    /**
     * Appends 0 to 99 to the base name and returns the first candidate whose lower-case form is
     * not among the discovered nicks or the lowercased AgentNicks. A base longer than 30
     * characters is cut so the result is 32 characters; for example, a 35-character base with
     * suffix 0 becomes its first 31 characters plus 0. If all 100 are taken, the base is returned
     * unchanged.
     */
    public String getUniqueNickName(EgDiscInfo eginobj, String changedError) {
        ArrayList allNicksList = eginobj.getAllNicks();
        String reqNickName = "";
        Object object = mySync;
        synchronized (object) {
            String[] onDemandNicks = uuidFileObj.getVariables("AgentNicks");
            if (onDemandNicks != null) {
                for (int odi = 0; odi < onDemandNicks.length; ++odi) {
                    allNicksList.add(onDemandNicks[odi].toLowerCase());
                }
            }
            for (int del = 0; del < 100; ++del) {
                String app = String.valueOf(del);
                String n = changedError;
                // For a base of 30 characters or fewer, the suffix is simply appended: "agent"
                // gives "agent0", then "agent1" if that is taken.
                n = n.length() > 30 ? changedError.substring(0, 32 - app.length()) + app : changedError + app;
                if (allNicksList.contains(n.toLowerCase())) continue;
                changedError = n;
                break;
            }
        }
        return changedError;
    }

    /**
     * A nick's own entry decides first: "N/A" becomes "n", a value containing "~#~" is returned as
     * is, and no entry returns "n". Any other value sends the search up the nick's org chain. That
     * search ends at the first org whose value contains "~#~" or is "N/A", or returns "n" at the
     * first org without a value.
     */
    public String getAgentProxyDetails(String nickName) {
        String retVal = "n";
        String tempVal = null;
        Object object = mySync;
        synchronized (object) {
            tempVal = uuidFileObj.getValue("AGENT_PROXY_DETAILS", nickName);
        }
        if (tempVal != null && tempVal.trim().length() > 0) {
            if (!tempVal.equalsIgnoreCase("N/A") && tempVal.indexOf("~#~") == -1) {
                List userOrgsList = this.getOrgNames(nickName, false);
                if (userOrgsList != null) {
                    for (int i = 0; i < userOrgsList.size(); ++i) {
                        String str = (String)userOrgsList.get(i);
                        object = mySync;
                        synchronized (object) {
                            tempVal = uuidFileObj.getValue("AGENT_PROXY_DETAILS", str);
                        }
                        if (tempVal == null || tempVal.trim().length() <= 0) {
                            return retVal;
                        }
                        if (tempVal.indexOf("~#~") <= -1 && !tempVal.equalsIgnoreCase("N/A")) continue;
                        if (tempVal.equalsIgnoreCase("N/A")) {
                            tempVal = "n";
                        }
                        retVal = tempVal;
                        break;
                    }
                }
            } else {
                if (tempVal.equalsIgnoreCase("N/A")) {
                    tempVal = "n";
                }
                retVal = tempVal;
            }
        }
        return retVal;
    }

    /**
     * Tree limited to names in activeList; recursion follows only those names. Names also in
     * checkedList get an unchecked box when withCheckbox is set, and the rest get the disabledNode
     * class. No validity date is given.
     */
    public JSONArray buildTreeJsonForIdleUsers(String ou, boolean withCheckbox, ArrayList checkedList, ArrayList activeList) {
        JSONArray nodeArray = new JSONArray();
        ArrayList subDirectUsers = (ArrayList)this.getAllUsersMapping().get(ou);
        if (subDirectUsers == null) {
            subDirectUsers = new ArrayList();
        }
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            JSONObject node = null;
            JSONArray children = null;
            String userOrOrg = (String)subDirectUsers.get(i);
            if (!activeList.contains(userOrOrg)) continue;
            children = this.buildTreeJsonForIdleUsers(userOrOrg, withCheckbox, checkedList, activeList);
            node = new JSONObject();
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            node.put("id", userOrOrg);
            node.put("text", dispUserOrOrg);
            node.put("name", userOrOrg);
            node.put("uvalidtill", "");
            node.put("role", allUsersRoleTypeMap.get(userOrOrg));
            boolean isOldActiveUser = false;
            if (checkedList.contains(userOrOrg)) {
                isOldActiveUser = true;
            }
            if (isOldActiveUser && withCheckbox) {
                node.put("checked", false);
            }
            if (this.isUser(userOrOrg, false)) {
                if (this.hasOURole(userOrOrg, false)) {
                    node.put("iconCls", "iconUxAdminUser");
                } else {
                    node.put("iconCls", "iconUxUser");
                }
            } else {
                node.put("iconCls", "iconOtherUsers");
            }
            if (!isOldActiveUser) {
                node.put("cls", "disabledNode");
            }
            node.put("expanded", Boolean.valueOf(true));
            node.put("children", children);
            nodeArray.add(node);
        }
        return nodeArray;
    }

    /**
     * Parent-to-children lists built from a copy of userOrgMap, leaving out three built-in
     * accounts. Children follow HashMap iteration order, not file order. A non-empty cached map is
     * returned directly, so only initDisc's clear forces a rebuild.
     */
    public HashMap getAllUsersMapping() {
        if (allUsersMapping != null && !allUsersMapping.isEmpty()) {
            return allUsersMapping;
        }
        if (userOrgMap == null) {
            this.getUserOrgMap(false);
            if (userOrgMap == null) {
                return allOrgOuMapping;
            }
        }
        HashMap userOrgMapClone = new HashMap();
        userOrgMapClone.putAll(userOrgMap);
        Object object = sync;
        synchronized (object) {
            Set userOrgKeys = userOrgMapClone.keySet();
            Iterator userOrgIterator = userOrgKeys.iterator();
            while (userOrgIterator.hasNext()) {
                String user = userOrgIterator.next().toString();
                String org = (String)userOrgMapClone.get(user);
                if (org == null && org.length() == 0 || user.equalsIgnoreCase("admin") || user.equalsIgnoreCase("supermonitor") || user.equalsIgnoreCase("egsm")) continue;
                ArrayList userArr = (ArrayList)allUsersMapping.get(org);
                if (userArr == null) {
                    userArr = new ArrayList();
                    userArr.add(user);
                    allUsersMapping.put(org, userArr);
                    continue;
                }
                userArr.add(user);
                allUsersMapping.put(org, userArr);
            }
        }
        return allUsersMapping;
    }

    /**
     * Replaces allUsersRoleTypeMap with a ConcurrentHashMap copy of the database's user-to-role
     * map. On failure the exception is printed and the existing map is kept.
     */
    public void getAllUserRoleMap() {
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        egdb.setConnection();
        try {
            HashMap allUsersRoleTypeHashMap = egdb.getAllUsersRoleTypeMap();
            allUsersRoleTypeMap = new ConcurrentHashMap(allUsersRoleTypeHashMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        egdb = null;
    }

    /**
     * Like getAllUsersMapping, but skips plain users, giving the org-only children that
     * buildTreeJson uses. isUser is called with its update check on, so each name costs one file
     * check.
     */
    public HashMap getAllOrgOuMapping() {
        if (allOrgOuMapping != null && !allOrgOuMapping.isEmpty()) {
            return allOrgOuMapping;
        }
        if (userOrgMap == null) {
            this.getUserOrgMap(false);
            if (userOrgMap == null) {
                return allOrgOuMapping;
            }
        }
        HashMap userOrgMapClone = new HashMap();
        userOrgMapClone.putAll(userOrgMap);
        Object object = sync;
        synchronized (object) {
            Set userOrgKeys = userOrgMapClone.keySet();
            Iterator userOrgIterator = userOrgKeys.iterator();
            while (userOrgIterator.hasNext()) {
                String user = userOrgIterator.next().toString();
                String org = (String)userOrgMapClone.get(user);
                if (org == null && org.length() == 0 || user.equalsIgnoreCase("admin") || user.equalsIgnoreCase("supermonitor") || user.equalsIgnoreCase("egsm") || this.isUser(user)) continue;
                ArrayList userArr = (ArrayList)allOrgOuMapping.get(org);
                if (userArr == null) {
                    userArr = new ArrayList();
                    userArr.add(user);
                    allOrgOuMapping.put(org, userArr);
                    continue;
                }
                userArr.add(user);
                allOrgOuMapping.put(org, userArr);
            }
        }
        return allOrgOuMapping;
    }

    /**
     * Uncached counterpart of getAllExpiredUsersAndHierarch: expired users plus their ancestor
     * orgs, or an empty set after a database error. It builds a new EgUuidInfo for the ancestor
     * lookups, which rereads the config files and may trigger a reload.
     */
    public TreeSet getAllExpiredUsers() {
        EgUuidInfo uuidInfo = new EgUuidInfo();
        TreeSet expUserSet = new TreeSet();
        EgDbAdapterUI egdb = EgDbAdapterTypeUI.getObject();
        try {
            egdb.setConnection();
            ResultSet rs = egdb.selectValidityPeriod();
            while (rs.next()) {
                String userid = rs.getString("user_id");
                long noOfDays = rs.getLong("days");
                if (noOfDays >= 0) continue;
                expUserSet.add(userid);
            }
            if (rs != null) {
                rs.close();
            }
        }
        catch (Exception exe) {
            egdb.releaseConnection(true);
            EgDbAdapterTypeUI.releaseObject(egdb);
            exe.printStackTrace();
            return new TreeSet();
        }
        egdb.releaseConnection(true);
        EgDbAdapterTypeUI.releaseObject(egdb);
        Iterator expiredUsersSetIterator = expUserSet.iterator();
        TreeSet expRoles = new TreeSet();
        while (expiredUsersSetIterator.hasNext()) {
            List orgsList = uuidInfo.getOrgNames((String)expiredUsersSetIterator.next(), false);
            if (orgsList == null) continue;
            expRoles.addAll(orgsList);
        }
        expUserSet.addAll(expRoles);
        if (expUserSet == null) {
            expUserSet = new TreeSet();
        }
        return expUserSet;
    }

    /**
     * Expired-user tree built from allUsersMapping and a caller-supplied set, so users and orgs
     * both appear, and only names in the set are included. A node whose own validity is the
     * sentinel or later than now gets disabledNode and no checkbox. Expired or undated nodes get
     * an unchecked box when expandOnly is set, and blank validity drops the node.
     */
    public JSONArray buildTreeJsonForExpiredUsers(String ou, boolean expandOnly, TreeSet expUserSet) {
        ConcurrentHashMap cUserExpiryMap = allUsersExpiryMap;
        JSONArray nodeArray = new JSONArray();
        ArrayList subDirectUsers = (ArrayList)this.getAllUsersMapping().get(ou);
        if (subDirectUsers == null) {
            subDirectUsers = new ArrayList();
        }
        int total = subDirectUsers.size();
        for (int i = 0; i < total; ++i) {
            JSONObject childNode = null;
            JSONArray children = null;
            String userOrOrg = (String)subDirectUsers.get(i);
            if (!expUserSet.contains(userOrOrg)) continue;
            children = this.buildTreeJsonForExpiredUsers(userOrOrg, expandOnly, expUserSet);
            childNode = new JSONObject();
            String uvalidtill = (String)cUserExpiryMap.get(userOrOrg);
            boolean expOU = true;
            if (uvalidtill != null) {
                if (uvalidtill.trim().length() == 0) continue;
                if (uvalidtill.indexOf("9999-12-12 23:59:59") == -1) {
                    uvalidtill = DateUtil.changeDateFormat(uvalidtill.substring(0, 10), "yyyy-MM-dd", "MM/dd/yyyy");
                } else {
                    uvalidtill = "12/12/9999";
                }
                Date todaysDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date expDate = new Date();
                try {
                    expDate = sdf.parse(uvalidtill + " 23:59:59");
                }
                catch (Exception exc) {}
                if (uvalidtill.equalsIgnoreCase("12/12/9999") || expDate.compareTo(todaysDate) > 0) {
                    expOU = false;
                    childNode.put("cls", "disabledNode");
                }
            }
            String dispUserOrOrg = userOrOrg;
            if (userOrOrg.startsWith("samlsso/")) {
                dispUserOrOrg = userOrOrg.substring(userOrOrg.indexOf("/") + 1) + " (SAML)";
            } else if (userOrOrg.indexOf("/") != -1 && userOrOrg.indexOf("/Grp/") != -1) {
                String fullPatternStr = "/Grp/";
                String originalUser = userOrOrg.substring(0, userOrOrg.indexOf(fullPatternStr));
                String gpName = userOrOrg.substring(userOrOrg.indexOf(fullPatternStr) + fullPatternStr.length());
                dispUserOrOrg = originalUser + "/" + gpName + " (Group)";
            }
            childNode.put("id", userOrOrg);
            childNode.put("text", dispUserOrOrg);
            childNode.put("name", userOrOrg);
            childNode.put("uvalidtill", uvalidtill);
            childNode.put("role", allUsersRoleTypeMap.get(userOrOrg));
            if (expandOnly && expOU) {
                childNode.put("checked", false);
            }
            if (this.isUser(userOrOrg, false)) {
                if (this.hasOURole(userOrOrg, false)) {
                    childNode.put("iconCls", "iconUxAdminUser");
                } else {
                    childNode.put("iconCls", "iconUxUser");
                }
            } else {
                childNode.put("iconCls", "iconOtherUsers");
            }
            childNode.put("expanded", Boolean.valueOf(true));
            childNode.put("children", children);
            nodeArray.add(childNode);
        }
        return nodeArray;
    }
}
