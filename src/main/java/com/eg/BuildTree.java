/*
 * Builds a list of tree nodes from a map whose keys are paths of names joined by "|$|", and turns
 * that list into JavaScript add() calls on a tree object named d. Each builder takes the TreeMap
 * at index 1 of performanceTrees, sorts the match names in place and, for every name, walks the
 * map's keys, turning matching keys or their path segments into nodes through addNode. genTree
 * then emits every stored node in insertion order. Node ids come from the id counter. The
 * path-to-id map hm, parentId, the sibling lists in mapTree and cachedGroups are instance state,
 * so calls on one instance see each other's leftovers.
 */
package com.eg;

import com.zenrero.ini.IniUI;
import com.zenrero.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * An instance holds the node list plus the counters and maps that every builder reads and updates,
 * so the order of builder calls on one instance decides which ids the nodes receive.
 */
public class BuildTree {

    /**
     * Name of the JavaScript variable every generated line calls add() on, giving text such as
     * d.add('1','0',...);.
     */
    private String dTreeObj = "d";
    /**
     * Maps insertion index to node record. Each value is a Vector of the twelve addNode arguments
     * in call order, which genTree reads back by position 0 to 11.
     */
    private Hashtable tree = null;
    private ArrayList tempTree = new ArrayList();
    /**
     * Maps a parent path to the child names still to be placed under it. Only isSubTreeAvailable
     * fills and drains it, and nothing clears it, so its lists carry over between builder calls on
     * the same instance.
     */
    private TreeMap mapTree = new TreeMap();
    /**
     * Maps a name or path to its group list whenever that list has more than 50 entries, so the
     * link can carry a hashKey instead of the whole list. getAllChildNodes and getAllOUChildNodes
     * first merge in a table supplied by the caller.
     */
    public Hashtable cachedGroups = new Hashtable();
    /**
     * Next free key in tree. This is the insertion position, not the node id written into the
     * record; those two numbers usually differ.
     */
    private int nodeIndex;
    /**
     * Set to the next unused id at the end of every builder except addNodesToTree, and only when
     * no exception was caught.
     */
    public int lastNodeId = 0;

    String s_iniFile_dir = EgInstallInfo.getInstallDir() + "/manager/config/";
    IniFile iniObj = null;
    IniUI iniUI = null;
    String userLanguage = "";
    /**
     * id starts at 1 because each root node these builders add uses id 0 explicitly. A parentId of
     * 0 therefore attaches top-level nodes to that root.
     */
    int id = 1,itNode = 0,parentId = 0,domnId = 0;
    String domain = "",toolTip = "";
    /**
     * Link for the root node. createParentOUNodes overwrites it, and the new value stays for any
     * later root built on this instance.
     */
    String url = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=main";
    String target = "ListGroupView";
    String authIcon = "/final/admin/eg_images/OU.gif";
    String loaderIcon = "/final/admin/eg_images/EgDomainPreloader.gif";
    /**
     * isOpen and contextMenuType are passed unchanged into every node as the ninth and tenth add()
     * arguments.
     */
    String isOpen = "0", contextMenuType = "",auto = "";
    /**
     * parentUrl is a scratch field. Each branch assigns it right before the addNode call that
     * passes it, so a value never leaks from one node to the next.
     */
    String parentUrl = "", subUrl = "";
    /**
     * Maps a path (or a bare top-level name) to the id of the node built for it. It serves two
     * purposes: finding a segment's parent id and skipping segments that already have a node.
     * Builders replace it after each match name.
     */
    Hashtable hm = new Hashtable();
     
    public BuildTree()
    {
	// The singleton supplies the default language kept in userLanguage. The tree table is created
	// here, so every instance starts with no nodes and nodeIndex at 0.
	iniUI = IniUI.getInstance();
	userLanguage = iniUI.getDefaultLanguage();
	nodeIndex = 0;
	tree = new Hashtable();
    }
     
    // Add a node to the tree.
    public void addNode(Integer nodeId, Integer parentNodeId, String title, String link, String comment, String target, String icon, String iconOpen, String open,String contextMenuType,Boolean isFolder,Boolean isInActive)
    {
	// The order of these adds is the contract with genTree, which reads element 0 as the node id,
	// 1 as the parent id, 2 as the title and so on up to the two Booleans at 10 and 11. Reordering
	// them changes every emitted call.
	Vector tempVector = new Vector();
	tempVector.add(nodeId);
	tempVector.add(parentNodeId);
	tempVector.add(title);
	tempVector.add(link);
	tempVector.add(comment);
	tempVector.add(target);
	tempVector.add(icon);
	tempVector.add(iconOpen);
	tempVector.add(open);
	tempVector.add(contextMenuType);
	tempVector.add(isFolder);
	tempVector.add(isInActive);
        // Keys run 0, 1, 2 and so on without gaps, which lets genTree fetch them with a plain
        // counter up to tree.size(). For example, after three calls the keys are 0, 1 and 2 and
        // nodeIndex is 3.
        tree.put(new Integer(nodeIndex), tempVector);
	nodeIndex++;
    }
     
    /**
     * Builds the whole tree in one pass. It adds a root, then, for every match name, takes each
     * key whose first segment equals that name and turns the key's segments into nested nodes,
     * with hm tying each segment to its parent's id.
     */
    public void addNodesToTree(ArrayList performanceTrees, ArrayList matchTrees, String preloadedDomain) {
        // Sorting changes the caller's list, and the sorted order decides which name is last and
        // so which node can receive the lastnode flag. This runs before the try, so a null list or
        // a non-String element throws to the caller.
        Collections.sort(matchTrees, String.CASE_INSENSITIVE_ORDER);
        ArrayList performanceTree = (ArrayList) performanceTrees.get(0);
        // Only the map at index 1 is read. A wrong element type at index 0 or 1, or a list shorter
        // than two, throws here before the try.
        TreeMap logicalTree = (TreeMap) performanceTrees.get(1);
        HashMap exclusiveTree = new HashMap();
        try {
            String preloadImage = "/final/admin/eg_images/directory.gif";
            if (logicalTree != null && logicalTree.size() > 0) {
                // The root gets id 0 and parent -1 even when the map is null or empty, so genTree
                // always has at least this node to emit.
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            } else {
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            }
            if (logicalTree != null && logicalTree.size() > 0) {
                boolean lastnode = false;
                for (int m = 0; m < matchTrees.size(); m++) {
                    String MatchName = (String) matchTrees.get(m);
                    Iterator itMatch = logicalTree.keySet().iterator();
                    String partialname = "";
                    // lastnode becomes true only for the final sorted name. It is cleared the
                    // first time a node is flagged through it, so within one call at most one node
                    // is flagged by that route.
                    if (m == matchTrees.size() - 1)
                        lastnode = true;
                    while (itMatch.hasNext()) {
                        String ouName = (String) itMatch.next();
                        ArrayList ouNames = (ArrayList) logicalTree.get(ouName);
                        String oUName;
                        // oUName is the trimmed first segment. Key "Sales|$|East" gives "Sales",
                        // and key "Sales" gives "Sales" as well.
                        if (ouName != null && ouName.indexOf("|$|") != -1)
                            oUName = ouName.substring(0, ouName.indexOf("|$|")).trim();
                        else
                            oUName = ouName.trim();
                        // Matching ignores case, so the key "sales|$|East" is also handled under
                        // the match name "Sales".
                        if (!oUName.equalsIgnoreCase(MatchName))
                            continue;
                        String oUNamePath = "";
                        String tempOUNamePath = "";
                        // nameToken holds the key's segments. A single-segment key skips the walk
                        // below and is handled by the bare-name code after it.
                        ArrayList nameToken = StringUtils.myTokenizer(ouName, "|$|");
                        int size = nameToken.size();
                        int x = 0;
                        if (size > 1) {
                            // nodeId stays 0 for the first segment, which places that segment
                            // under the root. Each later segment overwrites nodeId with its
                            // prefix's id.
                            int nodeId = 0;
                            // Walk the path segments, adding a node for every segment not yet in the tree.
                            for (int k = 0; k < nameToken.size(); k++) {
                                String oUName1 = (String) nameToken.get(k);
                                // The path grows one segment per step: "A", then "A|$|B", then
                                // "A|$|B|$|C". Each step's full prefix is what hm is keyed on.
                                if (x == 0)
                                    tempOUNamePath += oUName1;
                                else
                                    tempOUNamePath += "|$|" + oUName1;
                                if (hm.get(tempOUNamePath) == null) {
                                    // The id is recorded in hm before addNode consumes it with
                                    // id++, so the stored value equals the id of the node added
                                    // just below.
                                    hm.put(tempOUNamePath, new Integer(id));
                                    if (tempOUNamePath.indexOf("|$|") != -1) {
                                        String tempAnother = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        // Reads the id of the path one segment shorter, which this
                                        // walk has already stored in hm, either as a new entry or
                                        // via the reuse branch. The lookup uses the trimmed
                                        // prefix.
                                        nodeId = ((Integer) hm.get(tempAnother.trim())).intValue();
                                    }
                                    x++;
                                    // Segments other than the last take their group list from the
                                    // map entry for their own prefix path, if that entry exists.
                                    // The last segment instead uses the list of the full key.
                                    if (k != nameToken.size() - 1) {
                                        ArrayList domGroup = (ArrayList) logicalTree.get(tempOUNamePath.trim());
                                        if (domGroup != null && domGroup.size() > 0) {
                                            // Example: groups ["R&D","Ops"] give "R|amp|D|$|Ops"
                                            // before URL encoding. The node name has '&' and '#'
                                            // swapped for word tokens the same way before it
                                            // becomes selectedGroup.
                                            String domainGroup = convertArrayListAsString(domGroup);
                                            String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        } else {
                                            // If the prefix has no entry, or its list is empty,
                                            // the link carries neither listGroups nor
                                            // selectedGroup.
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser";
                                        }
                                        String tempGU = "";
                                        String tempPathForLeaf;
                                        // tempPathForLeaf is the parent path of the current
                                        // segment. For a first segment it is the segment itself.
                                        if (tempOUNamePath != null && tempOUNamePath.indexOf("|$|") != -1)
                                            tempPathForLeaf = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        else
                                            tempPathForLeaf = tempOUNamePath;
                                        // hasMoreNodes reports whether siblings under that parent
                                        // are still to be placed. When none remain, the node is
                                        // added with true as its final argument.
                                        if (hasMoreNodes(tempPathForLeaf, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            // For the final match, the flagged node is the first
                                            // whose parent is a single segment. Deeper nodes in
                                            // that case are added unflagged.
                                            if (lastnode) {
                                                if (tempPathForLeaf != null && tempPathForLeaf.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    } else {
                                        String domainGroup = convertArrayListAsString(ouNames);
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        // parentPath is the key without its last segment. Keys
                                        // reaching here have at least two segments, so lastIndexOf
                                        // finds a separator.
                                        String parentPath = ouName.substring(0, ouName.lastIndexOf("|$|"));
                                        if (hasMoreNodes(parentPath, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (parentPath != null && parentPath.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    }
                                } else {
                                    // The segment already has a node for this name, so only its id
                                    // is taken and the next segment attaches under it. Example:
                                    // keys "A|$|B" then "A|$|B|$|C" reuse the nodes for A and B
                                    // and add only C.
                                    x++;
                                    nodeId = ((Integer) hm.get(tempOUNamePath)).intValue();
                                }
                            }
                            // Multi-segment keys never fall through to the bare-name handling
                            // below.
                            continue;
                        }
                        // A bare name gets one node under the current parentId, which each name's
                        // pass resets to 0. hm stops a second key with the same trimmed name from
                        // adding it again.
                        if (hm.get(oUName) == null) {
                            hm.put(oUName, new Integer(id));
                            if (itMatch.hasNext()) {
                                // The final argument is true only for the first bare name reached
                                // while lastnode is set, and that reach clears lastnode. Every
                                // other bare name gets false, whether or not more keys follow in
                                // the map.
                                if (lastnode) {
                                    if (oUName != null && oUName.indexOf("|$|") == -1) {
                                        lastnode = false;
                                        String domainGroup = convertArrayListAsString(ouNames);
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                    }
                                } else {
                                    String domainGroup = convertArrayListAsString(ouNames);
                                    String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                    addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                }
                            } else {
                                if (lastnode) {
                                    if (oUName != null && oUName.indexOf("|$|") == -1) {
                                        lastnode = false;
                                        String domainGroup = convertArrayListAsString(ouNames);
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                    }
                                } else {
                                    String domainGroup1 = convertArrayListAsString(ouNames);
                                    String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup1, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                    addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                }
                            }
                        }
                    }
                    // hm is replaced for each name. As a result, a name listed twice in matchTrees
                    // has its nodes added twice, with new ids. parentId returns to 0 for the next
                    // name.
                    hm = new Hashtable();
                    parentId = 0;
                }
            }
        }
        catch (Exception e) {
            // A failure is only printed. Nodes added before it stay in tree, and the method
            // returns normally.
            System.out.println("Exception :\t"+e);
        }
    }
    
    
    /**
     * Builds only the first level: the root plus one node per match name that begins some key.
     * When deeper keys exist under a name, a loading placeholder is added as that node's child.
     */
    public void createParentNodes(ArrayList performanceTrees, ArrayList matchTrees, String preloadedDomain) {
        Collections.sort(matchTrees, String.CASE_INSENSITIVE_ORDER);
        ArrayList performanceTree = (ArrayList) performanceTrees.get(0);
        TreeMap logicalTree = (TreeMap) performanceTrees.get(1);
        HashMap exclusiveTree = new HashMap();
        try {
            String preloadImage = "/final/admin/eg_images/directory.gif";
            if (logicalTree != null && logicalTree.size() > 0) {
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            } else {
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            }
            if (logicalTree != null && logicalTree.size() > 0) {
                boolean lastnode = false;
                int pStart = 0;
                for (int m = 0; m < matchTrees.size(); m++) {
                    String MatchName = (String) matchTrees.get(m);
                    Iterator itMatch = logicalTree.keySet().iterator();
                    String partialname = "";
                    if (m == matchTrees.size() - 1)
                        lastnode = true;
                    while (itMatch.hasNext()) {
                        String ouName = (String) itMatch.next();
                        ArrayList ouNames = (ArrayList) logicalTree.get(ouName);
                        if (ouName != null && ouName.indexOf("|$|") != -1)
                            partialname = ouName.substring(0, ouName.indexOf("|$|")).trim();
                        else
                            partialname = ouName.trim();
                        // A name already in hm is skipped, so each name yields at most one node in
                        // its pass.
                        if (!partialname.equalsIgnoreCase(MatchName) || hm.get(partialname) != null)
                            continue;
                        // parId keeps this node's id for the placeholder child, because addNode's
                        // id++ moves id on before the placeholder is added.
                        int parId = id;
                        hm.put(partialname, new Integer(id));
                        // hasNext only asks whether more keys follow in the map. In either branch
                        // the final argument is true exactly when this is the last sorted name,
                        // since partialname, being a first segment, never contains the separator.
                        if (itMatch.hasNext()) {
                            if (lastnode) {
                                // The group list is looked up with the bare name as the key. When
                                // only deeper keys exist, this returns null, and the listGroups
                                // value is built from an empty string.
                                ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                                if (partialname != null && partialname.indexOf("|$|") == -1) {
                                    String catchedFlag = "no";
                                    lastnode = false;
                                    String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                                    encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                                    // With more than 50 groups, the list is stored in cachedGroups
                                    // under the name, and the link carries isGroupCached=yes with
                                    // the encoded name as hashKey instead of the list. Exactly 50
                                    // groups still go inline.
                                    if (domGroup != null && domGroup.size() > 50) {
                                        catchedFlag = "yes";
                                        cachedGroups.put(partialname, domGroup);
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                    } else {
                                        String domainGroup = convertArrayListAsString(domGroup);
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                    }
                                    addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                }
                            } else {
                                ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                                String catchedFlag = "no";
                                String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                                encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                                if (domGroup != null && domGroup.size() > 50) {
                                    catchedFlag = "yes";
                                    cachedGroups.put(partialname, domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                } else {
                                    String domainGroup = convertArrayListAsString(domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                }
                                addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                            }
                        } else if (lastnode) {
                            ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                            if (partialname != null && partialname.indexOf("|$|") == -1) {
                                String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                                encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                                String catchedFlag = "no";
                                lastnode = false;
                                if (domGroup != null && domGroup.size() > 50) {
                                    catchedFlag = "yes";
                                    cachedGroups.put(partialname, domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                } else {
                                    String domainGroup = convertArrayListAsString(domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                }
                                addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                            }
                        } else {
                            ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                            String catchedFlag = "no";
                            String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                            encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                            if (domGroup != null && domGroup.size() > 50) {
                                catchedFlag = "yes";
                                cachedGroups.put(partialname, domGroup);
                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8");
                            } else {
                                String domainGroup = convertArrayListAsString(domGroup);
                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                            }
                            addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                        }
                        // Placeholder child shown until the subtree is loaded.
                        if (nodeHasChildrens(partialname, logicalTree)) {
                            // The placeholder takes the next id, has parId as its parent and has
                            // an empty link and target. Its loader icon is used for both icon
                            // slots.
                            addNode(new Integer(id++), new Integer(parId), "Please Wait", "", "Please wait while loading tree", "", loaderIcon, loaderIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                        }
                        // Stops at the first matching key, so later keys with the same first
                        // segment add nothing more for this name.
                        break;
                    }
                    hm = new Hashtable();
                    parentId = 0;
                }
            }
            // Example, starting from id 1: name A with deeper keys gets 1 and its placeholder gets
            // 2; name B without deeper keys gets 3. lastNodeId is then 4.
            lastNodeId = id;
        }
        catch (Exception e) {
            System.out.println("Exception :\t"+e);
        }
    }
      
    /**
     * Makes the same first-level build as createParentNodes, but links go to the OU listing page
     * and carry selectedNode. Match names missing from the map are first added to it so each still
     * gets a node.
     */
    public void createParentOUNodes(ArrayList performanceTrees, ArrayList matchTrees, String preloadedDomain) {
        Collections.sort(matchTrees, String.CASE_INSENSITIVE_ORDER);
        ArrayList performanceTree = (ArrayList) performanceTrees.get(0);
        TreeMap logicalTree = (TreeMap) performanceTrees.get(1);
        HashMap exclusiveTree = new HashMap();
        // Overwrites the url field. The new value persists on the instance for later root nodes.
        url = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=main";
        try {
            String preloadImage = "/final/admin/eg_images/directory.gif";
            if (logicalTree != null && logicalTree.size() > 0) {
                // The root's group list is the map entry under the empty key. selectedGroup and
                // selectedNode are both the fixed word parentdomain.
                ArrayList domGroup = (ArrayList) logicalTree.get("");
                String domainGroup = convertArrayListAsString(domGroup);
                url = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup,"UTF-8") + "&selectedGroup=" + EgURLEncoder.encode("parentdomain","UTF-8") + "&selectedNode=" + EgURLEncoder.encode("parentdomain","UTF-8");
                if (matchTrees != null && matchTrees.size() > 0) {
                    ArrayList treeKeys = new ArrayList();
                    Iterator keyIte = logicalTree.keySet().iterator();
                    // Collect the first segment of every key
                    while (keyIte.hasNext()) {
                        String tempStr = (String) keyIte.next();
                        // Keys are cut at the first '|' character, so "A|$|B" yields "A". Keys
                        // without the separator are kept whole and untrimmed.
                        if (tempStr != null && tempStr.indexOf("|$|") != -1)
                            tempStr = tempStr.substring(0, tempStr.indexOf("|"));
                        treeKeys.add(tempStr);
                    }
                    for (int m = 0; m < matchTrees.size(); m++) {
                        String MatchName = (String) matchTrees.get(m);
                        // contains compares exactly, including case. A missing name is put into
                        // the caller's map with an empty group list, so it can match below and
                        // becomes a node without children.
                        if (MatchName != null && !treeKeys.contains(MatchName)) {
                            logicalTree.put(MatchName, new ArrayList());
                        }
                    }
                }
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            } else {
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            }
            if (logicalTree != null && logicalTree.size() > 0) {
                boolean lastnode = false;
                int pStart = 0;
                for (int m = 0; m < matchTrees.size(); m++) {
                    String MatchName = (String) matchTrees.get(m);
                    Iterator itMatch = logicalTree.keySet().iterator();
                    String partialname = "";
                    if (m == matchTrees.size() - 1)
                        lastnode = true;
                    while (itMatch.hasNext()) {
                        String ouName = (String) itMatch.next();
                        // selected is the trimmed first segment of the key, or the whole key when
                        // it has no separator. It becomes the selectedNode parameter.
                        String selected = (ouName != null && ouName.indexOf("|$|") != -1) ? ouName.substring(0, ouName.indexOf("|$|")).trim() : ouName;
                        if (selected != null && selected.indexOf("|$|") != -1) {
                            selected = StringUtils.replace(selected, "|$|", "~|~");
                            selected = StringUtils.replace(selected, "#", "|hash|");
                            selected = StringUtils.replace(selected, "&", "|amp|");
                        }
                        ArrayList ouNames = (ArrayList) logicalTree.get(ouName);
                        if (ouName != null && ouName.indexOf("|$|") != -1)
                            partialname = ouName.substring(0, ouName.indexOf("|$|")).trim();
                        else
                            partialname = ouName.trim();
                        if (!partialname.equalsIgnoreCase(MatchName) || hm.get(partialname) != null)
                            continue;
                        int parId = id;
                        hm.put(partialname, new Integer(id));
                        if (itMatch.hasNext()) {
                            if (lastnode) {
                                ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                                if (partialname != null && partialname.indexOf("|$|") == -1) {
                                    String catchedFlag = "no";
                                    lastnode = false;
                                    String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                                    encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                                    if (domGroup != null && domGroup.size() > 50) {
                                        catchedFlag = "yes";
                                        // As in createParentNodes, the cache key is the bare name,
                                        // and that same encoded name is sent as hashKey.
                                        cachedGroups.put(partialname, domGroup);
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                    } else {
                                        String domainGroup = convertArrayListAsString(domGroup);
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                    }
                                    addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                }
                            } else {
                                ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                                String catchedFlag = "no";
                                String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                                encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                                if (domGroup != null && domGroup.size() > 50) {
                                    catchedFlag = "yes";
                                    cachedGroups.put(partialname, domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                } else {
                                    String domainGroup = convertArrayListAsString(domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                }
                                // Names that are not last get false as the final argument. The
                                // link still names the node through selectedNode.
                                addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                            }
                        } else if (lastnode) {
                            ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                            if (partialname != null && partialname.indexOf("|$|") == -1) {
                                String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                                encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                                String catchedFlag = "no";
                                lastnode = false;
                                if (domGroup != null && domGroup.size() > 50) {
                                    catchedFlag = "yes";
                                    cachedGroups.put(partialname, domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                } else {
                                    String domainGroup = convertArrayListAsString(domGroup);
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                }
                                addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                            }
                        } else {
                            ArrayList domGroup = (ArrayList) logicalTree.get(partialname.trim());
                            String catchedFlag = "no";
                            String encodedName = StringUtils.replace(partialname, "&", "|amp|");
                            encodedName = StringUtils.replace(encodedName, "#", "|hash|");
                            if (domGroup != null && domGroup.size() > 50) {
                                catchedFlag = "yes";
                                cachedGroups.put(partialname, domGroup);
                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                            } else {
                                String domainGroup = convertArrayListAsString(domGroup);
                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                            }
                            addNode(new Integer(id++), new Integer(parentId), partialname, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                        }
                        // Placeholder child shown until the subtree is loaded.
                        if (nodeHasChildrens(partialname, logicalTree)) {
                            addNode(new Integer(id++), new Integer(parId), "Please Wait", "", "Please wait while loading tree", "", loaderIcon, loaderIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                        }
                        // Only the first key matching the name is used, which gives one top-level
                        // node per name.
                        break;
                    }
                    hm = new Hashtable();
                    parentId = 0;
                }
            }
            lastNodeId = id;
        }
        catch (Exception e) {
            System.out.println("Exception :\t"+e);
        }
    }
    
    /**
     * Adds the nodes below one top-level node that already exists. parentName and parentId
     * identify that node, and id is the first id to hand out, so new nodes continue the numbering
     * the caller supplies.
     */
    public void getAllChildNodes(String parentName,ArrayList performanceTrees, ArrayList matchTrees, String preloadedDomain,int id,int parentId,Hashtable groupHashTable) {
        // The caller's table is merged in first, so earlier cache entries stay available next to
        // any added during this call.
        cachedGroups.putAll(groupHashTable);
        hm = new Hashtable();
        Collections.sort(matchTrees, String.CASE_INSENSITIVE_ORDER);
        ArrayList matchTree = (ArrayList) performanceTrees.get(0);
        TreeMap logicalTree = (TreeMap) performanceTrees.get(1);
        HashMap secondTree = new HashMap();
        // The parameters shadow the fields, so the fields are set through this. Every later id use
        // below therefore reads this.id.
        this.id = id;
        this.parentId = parentId;
        // Seeding hm with the parent name makes the walk find the first segment already built. It
        // then reuses parentId instead of adding a second top node.
        hm.put(parentName, new Integer(parentId));
        try {
            if (logicalTree != null && logicalTree.size() > 0) {
                boolean lastnode = false;
                for (int m = 0; m < matchTrees.size(); m++) {
                    String MatchName = (String) matchTrees.get(m);
                    Iterator itMatch = logicalTree.keySet().iterator();
                    String partialname = "";
                    if (m == matchTrees.size() - 1)
                        lastnode = true;
                    int tempCount = 0;
                    while (itMatch.hasNext()) {
                        String ouName = (String) itMatch.next();
                        ArrayList ouNames = (ArrayList) logicalTree.get(ouName);
                        String oUName;
                        if (ouName != null && ouName.indexOf("|$|") != -1)
                            oUName = ouName.substring(0, ouName.indexOf("|$|")).trim();
                        else
                            oUName = ouName.trim();
                        // Only keys deeper than the name qualify. The first segment must equal
                        // both the match name and parentName, ignoring case, and a key equal to
                        // the name itself is skipped. Match names other than parentName therefore
                        // produce nothing.
                        if (!oUName.equalsIgnoreCase(MatchName) || ouName.equalsIgnoreCase(MatchName) || !oUName.equalsIgnoreCase(parentName))
                            continue;
                        String oUNamePath = "";
                        String tempOUNamePath = "";
                        ArrayList nameToken = StringUtils.myTokenizer(ouName, "|$|");
                        int size = nameToken.size();
                        int x = 0;
                        if (size > 1) {
                            int nodeId = 0;
                            // Example: parentName "Sales", parentId 5, id 20, keys "Sales|$|East"
                            // and "Sales|$|East|$|NY". The first key reuses 5 for "Sales" and adds
                            // "East" as 20 under 5. The second key reuses 5 and 20 and adds "NY"
                            // as 21 under 20.
                            for (int k = 0; k < nameToken.size(); k++) {
                                String oUName1 = (String) nameToken.get(k);
                                if (x == 0)
                                    tempOUNamePath += oUName1;
                                else
                                    tempOUNamePath += "|$|" + oUName1;
                                if (hm.get(tempOUNamePath) == null) {
                                    hm.put(tempOUNamePath, new Integer(this.id));
                                    if (tempOUNamePath.indexOf("|$|") != -1) {
                                        String tempAnother = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        nodeId = ((Integer) hm.get(tempAnother.trim())).intValue();
                                    }
                                    x++;
                                    if (k != nameToken.size() - 1) {
                                        ArrayList domGroup = (ArrayList) logicalTree.get(tempOUNamePath.trim());
                                        if (domGroup != null && domGroup.size() > 0) {
                                            String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                            String catchedFlag = "no";
                                            // More than 50 groups are stored in cachedGroups under
                                            // the prefix path. The hashKey sent is that path with
                                            // each '#' replaced by |hash|.
                                            if (domGroup.size() > 50) {
                                                StringUtils.replace(tempOUNamePath, "&", "|amp|");
                                                String hashKey = StringUtils.replace(tempOUNamePath, "#", "|hash|");
                                                catchedFlag = "yes";
                                                cachedGroups.put(tempOUNamePath, domGroup);
                                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(hashKey, "UTF-8");
                                            } else {
                                                String domainGroup = convertArrayListAsString(domGroup);
                                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                            }
                                        } else {
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser";
                                        }
                                        String tempGU = "";
                                        String tempPathForLeaf;
                                        if (tempOUNamePath != null && tempOUNamePath.indexOf("|$|") != -1)
                                            tempPathForLeaf = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        else
                                            tempPathForLeaf = tempOUNamePath;
                                        // The sibling check works exactly as in addNodesToTree, so
                                        // the last remaining child under a parent path is added
                                        // with true.
                                        if (hasMoreNodes(tempPathForLeaf, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (tempPathForLeaf != null && tempPathForLeaf.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    } else {
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                        String catchedFlag = "no";
                                        // The last segment uses the full key's list. A null list
                                        // goes inline, built from an empty string.
                                        if (ouNames != null && ouNames.size() > 50) {
                                            StringUtils.replace(tempOUNamePath, "&", "|amp|");
                                            String hashKey = StringUtils.replace(tempOUNamePath, "#", "|hash|");
                                            catchedFlag = "yes";
                                            cachedGroups.put(tempOUNamePath, ouNames);
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(hashKey, "UTF-8");
                                        } else {
                                            String domainGroup = convertArrayListAsString(ouNames);
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        }
                                        String parentPath = ouName.substring(0, ouName.lastIndexOf("|$|"));
                                        if (hasMoreNodes(parentPath, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (parentPath != null && parentPath.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    }
                                } else {
                                    x++;
                                    // Existing segment: its id becomes the parent for the next
                                    // segment. The seeded parent name always lands here on the
                                    // first step.
                                    nodeId = ((Integer) hm.get(tempOUNamePath)).intValue();
                                }
                            }
                        }
                    }
                    // hm is rebuilt holding only the parent name, so the next match name starts
                    // from the same anchor.
                    hm = new Hashtable();
                    hm.put(parentName, new Integer(parentId));
                }
            }
            // lastNodeId gives the first id after the nodes added here, for numbering whatever is
            // built next.
            lastNodeId = this.id;
        }
        catch (Exception e) {
            System.out.println("Exception :\t"+e);
        }
    }

    /**
     * Makes the same subtree build as getAllChildNodes, but with links to the OU listing page.
     * Every link also carries selectedNode, which is the full key with its separators rewritten.
     */
    public void getAllOUChildNodes(String parentName,ArrayList performanceTrees, ArrayList matchTrees, String preloadedDomain,int id,int parentId,Hashtable groupHashTable) {
        cachedGroups.putAll(groupHashTable);
        hm = new Hashtable();
        Collections.sort(matchTrees, String.CASE_INSENSITIVE_ORDER);
        ArrayList matchTree = (ArrayList) performanceTrees.get(0);
        TreeMap logicalTree = (TreeMap) performanceTrees.get(1);
        HashMap secondTree = new HashMap();
        this.id = id;
        this.parentId = parentId;
        hm.put(parentName, new Integer(parentId));
        try {
            if (logicalTree != null && logicalTree.size() > 0) {
                boolean lastnode = false;
                for (int m = 0; m < matchTrees.size(); m++) {
                    String MatchName = (String) matchTrees.get(m);
                    Iterator itMatch = logicalTree.keySet().iterator();
                    String partialname = "";
                    if (m == matchTrees.size() - 1)
                        lastnode = true;
                    int tempCount = 0;
                    while (itMatch.hasNext()) {
                        String ouName = (String) itMatch.next();
                        // Example: key "A|$|B&C" gives selectedNode "A~|~B|amp|C" before URL
                        // encoding. Every segment node built from one key shares that value.
                        String selected = ouName;
                        if (selected != null && selected.indexOf("|$|") != -1) {
                            selected = StringUtils.replace(selected, "|$|", "~|~");
                            selected = StringUtils.replace(selected, "#", "|hash|");
                            selected = StringUtils.replace(selected, "&", "|amp|");
                        }
                        ArrayList ouNames = (ArrayList) logicalTree.get(ouName);
                        String oUName;
                        if (ouName != null && ouName.indexOf("|$|") != -1)
                            oUName = ouName.substring(0, ouName.indexOf("|$|")).trim();
                        else
                            oUName = ouName.trim();
                        if (!oUName.equalsIgnoreCase(MatchName) || ouName.equalsIgnoreCase(MatchName) || !oUName.equalsIgnoreCase(parentName))
                            continue;
                        String oUNamePath = "";
                        String tempOUNamePath = "";
                        ArrayList nameToken = StringUtils.myTokenizer(ouName, "|$|");
                        int size = nameToken.size();
                        int x = 0;
                        if (size > 1) {
                            int nodeId = 0;
                            for (int k = 0; k < nameToken.size(); k++) {
                                String oUName1 = (String) nameToken.get(k);
                                if (x == 0)
                                    tempOUNamePath += oUName1;
                                else
                                    tempOUNamePath += "|$|" + oUName1;
                                if (hm.get(tempOUNamePath) == null) {
                                    hm.put(tempOUNamePath, new Integer(this.id));
                                    if (tempOUNamePath.indexOf("|$|") != -1) {
                                        String tempAnother = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        nodeId = ((Integer) hm.get(tempAnother.trim())).intValue();
                                    }
                                    x++;
                                    if (k != nameToken.size() - 1) {
                                        ArrayList domGroup = (ArrayList) logicalTree.get(tempOUNamePath.trim());
                                        if (domGroup != null && domGroup.size() > 0) {
                                            String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                            String catchedFlag = "no";
                                            if (domGroup.size() > 50) {
                                                StringUtils.replace(tempOUNamePath, "&", "|amp|");
                                                String hashKey = StringUtils.replace(tempOUNamePath, "#", "|hash|");
                                                catchedFlag = "yes";
                                                cachedGroups.put(tempOUNamePath, domGroup);
                                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(hashKey, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                            } else {
                                                String domainGroup = convertArrayListAsString(domGroup);
                                                parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                            }
                                        } else {
                                            // Without groups for the prefix, the link still names
                                            // the node through selectedNode.
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                        }
                                        String tempGU = "";
                                        String tempPathForLeaf;
                                        if (tempOUNamePath != null && tempOUNamePath.indexOf("|$|") != -1)
                                            tempPathForLeaf = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        else
                                            tempPathForLeaf = tempOUNamePath;
                                        if (hasMoreNodes(tempPathForLeaf, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (tempPathForLeaf != null && tempPathForLeaf.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    } else {
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                        String catchedFlag = "no";
                                        if (ouNames != null && ouNames.size() > 50) {
                                            StringUtils.replace(tempOUNamePath, "&", "|amp|");
                                            String hashKey = StringUtils.replace(tempOUNamePath, "#", "|hash|");
                                            catchedFlag = "yes";
                                            cachedGroups.put(tempOUNamePath, ouNames);
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&isGroupCached=" + catchedFlag + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&hashKey=" + EgURLEncoder.encode(hashKey, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                        } else {
                                            String domainGroup = convertArrayListAsString(ouNames);
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainOUs.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8") + "&selectedNode=" + EgURLEncoder.encode(selected, "UTF-8");
                                        }
                                        // parentPath is the key minus its last segment, used to
                                        // ask whether siblings of that final node remain.
                                        String parentPath = ouName.substring(0, ouName.lastIndexOf("|$|"));
                                        if (hasMoreNodes(parentPath, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (parentPath != null && parentPath.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(this.id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    }
                                } else {
                                    x++;
                                    nodeId = ((Integer) hm.get(tempOUNamePath)).intValue();
                                }
                            }
                        }
                    }
                    // Rebuilt with only the parent name, matching the seeding done at the start.
                    hm = new Hashtable();
                    hm.put(parentName, new Integer(parentId));
                }
            }
            lastNodeId = this.id;
        }
        catch (Exception e) {
            System.out.println("Exception :\t"+e);
        }
    }

    /**
     * Runs the same walk as addNodesToTree, adding a root and then every key of every match name
     * as nested nodes. It also records lastNodeId when no exception occurs.
     */
    public void getSelectedNodeChildrens(String parentName, ArrayList performanceTrees, ArrayList matchTrees, String preloadedDomain) {
        Collections.sort(matchTrees, String.CASE_INSENSITIVE_ORDER);
        ArrayList performanceTree = (ArrayList) performanceTrees.get(0);
        TreeMap logicalTree = (TreeMap) performanceTrees.get(1);
        HashMap exclusiveTree = new HashMap();
        try {
            String preloadImage = "/final/admin/eg_images/directory.gif";
            if (logicalTree != null && logicalTree.size() > 0) {
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            } else {
                addNode(new Integer(0), new Integer(-1), preloadedDomain, url, toolTip, target, preloadImage, preloadImage, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
            }
            if (logicalTree != null && logicalTree.size() > 0) {
                boolean lastnode = false;
                for (int m = 0; m < matchTrees.size(); m++) {
                    String MatchName = (String) matchTrees.get(m);
                    Iterator itMatch = logicalTree.keySet().iterator();
                    String partialname = "";
                    if (m == matchTrees.size() - 1)
                        lastnode = true;
                    while (itMatch.hasNext()) {
                        String ouName = (String) itMatch.next();
                        ArrayList ouNames = (ArrayList) logicalTree.get(ouName);
                        String oUName;
                        if (ouName != null && ouName.indexOf("|$|") != -1)
                            oUName = ouName.substring(0, ouName.indexOf("|$|")).trim();
                        else
                            oUName = ouName.trim();
                        if (!oUName.equalsIgnoreCase(MatchName))
                            continue;
                        String oUNamePath = "";
                        String tempOUNamePath = "";
                        ArrayList nameToken = StringUtils.myTokenizer(ouName, "|$|");
                        int size = nameToken.size();
                        int x = 0;
                        if (size > 1) {
                            int nodeId = 0;
                            for (int k = 0; k < nameToken.size(); k++) {
                                String oUName1 = (String) nameToken.get(k);
                                if (x == 0)
                                    tempOUNamePath += oUName1;
                                else
                                    tempOUNamePath += "|$|" + oUName1;
                                // As in addNodesToTree, a new path reserves the current id in hm
                                // before the node for it is added.
                                if (hm.get(tempOUNamePath) == null) {
                                    hm.put(tempOUNamePath, new Integer(id));
                                    if (tempOUNamePath.indexOf("|$|") != -1) {
                                        String tempAnother = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        nodeId = ((Integer) hm.get(tempAnother.trim())).intValue();
                                    }
                                    x++;
                                    if (k != nameToken.size() - 1) {
                                        ArrayList domGroup = (ArrayList) logicalTree.get(tempOUNamePath.trim());
                                        if (domGroup != null && domGroup.size() > 0) {
                                            String domainGroup = convertArrayListAsString(domGroup);
                                            String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        } else {
                                            parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser";
                                        }
                                        String tempGU = "";
                                        String tempPathForLeaf;
                                        if (tempOUNamePath != null && tempOUNamePath.indexOf("|$|") != -1)
                                            tempPathForLeaf = tempOUNamePath.substring(0, tempOUNamePath.lastIndexOf("|$|"));
                                        else
                                            tempPathForLeaf = tempOUNamePath;
                                        if (hasMoreNodes(tempPathForLeaf, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (tempPathForLeaf != null && tempPathForLeaf.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    } else {
                                        String domainGroup = convertArrayListAsString(ouNames);
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName1, "&", "|amp|"), "#", "|hash|");
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        String parentPath = ouName.substring(0, ouName.lastIndexOf("|$|"));
                                        if (hasMoreNodes(parentPath, logicalTree, ouName, matchTrees, tempOUNamePath)) {
                                            if (lastnode) {
                                                if (parentPath != null && parentPath.indexOf("|$|") == -1) {
                                                    lastnode = false;
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                                } else {
                                                    addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                                }
                                            } else {
                                                addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                            }
                                        } else {
                                            addNode(new Integer(id++), new Integer(nodeId), oUName1, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                        }
                                    }
                                } else {
                                    x++;
                                    nodeId = ((Integer) hm.get(tempOUNamePath)).intValue();
                                }
                            }
                            continue;
                        }
                        // A bare name is added once under parentId. The final argument is true
                        // only for the first one reached while lastnode is set.
                        if (hm.get(oUName) == null) {
                            hm.put(oUName, new Integer(id));
                            if (itMatch.hasNext()) {
                                if (lastnode) {
                                    if (oUName != null && oUName.indexOf("|$|") == -1) {
                                        lastnode = false;
                                        String domainGroup = convertArrayListAsString(ouNames);
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                    }
                                } else {
                                    String domainGroup = convertArrayListAsString(ouNames);
                                    String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                    addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                }
                            } else {
                                if (lastnode) {
                                    if (oUName != null && oUName.indexOf("|$|") == -1) {
                                        lastnode = false;
                                        String domainGroup = convertArrayListAsString(ouNames);
                                        String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                        parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                        addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(true));
                                    }
                                } else {
                                    String domainGroup1 = convertArrayListAsString(ouNames);
                                    String encodedName = StringUtils.replace(StringUtils.replace(oUName, "&", "|amp|"), "#", "|hash|");
                                    parentUrl = "/final/admin/EgAddUser/data/EgListDomainGroups.jsp?frmPage=adduser&listGroups=" + EgURLEncoder.encode(domainGroup1, "UTF-8") + "&selectedGroup=" + EgURLEncoder.encode(encodedName, "UTF-8");
                                    addNode(new Integer(id++), new Integer(parentId), oUName, parentUrl, toolTip, target, authIcon, authIcon, isOpen, contextMenuType, new Boolean(true), new Boolean(false));
                                }
                            }
                        }
                    }
                    // hm and parentId are reset per match name, exactly as in addNodesToTree.
                    hm = new Hashtable();
                    parentId = 0;
                }
            }
            lastNodeId = id;
        }
        catch (Exception e) {
            System.out.println("Exception :\t"+e);
        }
    }
    
    // Generates the dTree JavaScript add() calls for all nodes.
    public StringBuffer genTree() {
        // Indices are walked from 0 to size-1 because addNode fills them without gaps. The null
        // check covers a missing key.
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < tree.size(); i++) {
            Vector tempValue = (Vector)tree.get(new Integer(i));
            if (tempValue != null) {
                // Emits ten quoted, escaped arguments, then two empty strings, then the two
                // Booleans unquoted so they read as JavaScript true or false. Example:
                // d.add('1','0','Sales','link','','ListGroupView','icon','icon','0','','','',true,false);
                buffer.append(dTreeObj+".add('"+jsEscape(tempValue.get(0))+"','"+
                    jsEscape(tempValue.get(1))+"','"+jsEscape(tempValue.get(2))+"','"+
                    jsEscape(tempValue.get(3))+"','"+jsEscape(tempValue.get(4))+"','"+
                    jsEscape(tempValue.get(5))+"','"+jsEscape(tempValue.get(6))+"','"+
                    jsEscape(tempValue.get(7))+"','"+jsEscape(tempValue.get(8))+"','"+
                    jsEscape(tempValue.get(9))+"','','',"+tempValue.get(10)+","+tempValue.get(11)+");\n");
            }
        }
        // Each node ends with a newline, so the buffer holds one add() call per line in insertion
        // order.
        return buffer;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String jsEscape(Object value) {
        // String.valueOf turns a null element into the text null, so a null argument is emitted as
        // the string 'null'.
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                // Backslash and the quote characters are escaped so the value cannot end the
                // single-quoted literal. Newline, carriage return and tab get their short escapes.
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                        String hex = Integer.toHexString(c);
                        out.append("\\u");
                        // Pads to four hex digits. A char never exceeds 0xFFFF, so four digits
                        // always suffice.
                        for (int p = hex.length(); p < 4; p++)
                            out.append('0');
                        out.append(hex);
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }
     
    public static void main (String[] args) {
    }
     
    /**
     * Returns true when some key's trimmed first segment equals prefix, ignoring case, and that
     * key contains the separator, meaning deeper keys exist under the name. Example: keys "A" and
     * "A|$|B" with prefix "a" give true; "A" alone gives false.
     */
    public boolean nodeHasChildrens(String prefix,TreeMap logicalTree){
            String tempStr = "";
            Iterator logicalIte = logicalTree.keySet().iterator();
            while(logicalIte.hasNext()){
              tempStr = (String)logicalIte.next();
              String prefxName = "";
              if (tempStr!=null&&tempStr.indexOf("|$|")!=-1){
                prefxName = tempStr.substring(0,tempStr.indexOf("|$|")).trim();
                }
              else{
                prefxName = tempStr.trim();
              }
            // A matching bare key alone does not count; the scan continues until a matching key
            // with a separator appears.
            if(prefix.equalsIgnoreCase(prefxName)){
                if(tempStr!=null&&tempStr.indexOf("|$|")!=-1){
                    return true;
                }
            }
        }
        return false;
    }
    
  /**
   * Joins group names with |$| after replacing '#', '&', '+' and backslash with word tokens, so
   * the list can travel as one parameter. Example: ["R&D","A#1"] gives "R|amp|D|$|A|hash|1". A
   * null list is treated as empty.
   */
  public String convertArrayListAsString(ArrayList arr) {
          if (arr==null)
          arr = new ArrayList();
          StringBuffer strBuff = new StringBuffer();
          // A one-element list returns that element, replaced the same way, without any separator.
          // If the element itself is null, null is returned.
          if (arr.size()==1){
          String tempArr = ((String)arr.get(0));
            if (tempArr!=null&&tempArr.indexOf("#")!=-1){
              tempArr = StringUtils.replace(tempArr, "#", "|hash|");
            }
            if (tempArr!=null&&tempArr.indexOf("&")!=-1){
              tempArr = StringUtils.replace(tempArr, "&", "|amp|");
            }
             if (tempArr!=null&&tempArr.indexOf("+")!=-1){
              tempArr = StringUtils.replace(tempArr, "+", "|plus|");
            }
            if (tempArr!=null&&tempArr.indexOf("\\")!=-1){
              tempArr = StringUtils.replace(tempArr, "\\", "|backslash|");
            }
            return tempArr;
          }else{
              // An empty list skips the loop and returns an empty string. In longer lists, a null
              // element is appended as the text null.
              int lastElement = arr.size()-1;
              for (int i = 0; i<arr.size();i++){
                  String strKey = (String)arr.get(i);
                    if (strKey!=null&&strKey.indexOf("#")!=-1){
                      strKey = StringUtils.replace(strKey, "#", "|hash|");
                    }
                    if (strKey!=null&&strKey.indexOf("&")!=-1){
                      strKey = StringUtils.replace(strKey, "&", "|amp|");
                    }
                     if (strKey!=null&&strKey.indexOf("+")!=-1){
                      strKey = StringUtils.replace(strKey, "+", "|plus|");
                    }
                    if (strKey!=null&&strKey.indexOf("\\")!=-1){
                      strKey = StringUtils.replace(strKey, "\\", "|backslash|");
                    }
                  strBuff.append(strKey);
                  // No separator follows the last element, so n names give n-1 separators.
                  if(i!=lastElement)
                    strBuff.append("|$|");
              }
        
          }
          return strBuff.toString();
  }
      
    /**
     * Decides whether siblings still remain to be placed under the parent path tempPathForLeaf. It
     * collects the distinct child names found directly under that path, then either compares
     * tempGU with the last matching key, when there is one child, or consults the sibling list in
     * mapTree, when there are zero or several.
     */
    public boolean hasMoreNodes(String tempPathForLeaf, TreeMap logicalTree, String ouName, ArrayList matchTrees,String tempGU){
    int pCounter = 0;
    boolean hasChild = false;
    String matchingHas = "";
    ArrayList childArr = new ArrayList();
    // A null or empty path skips the scan, so childArr stays empty and the outcome comes from
    // isSubTreeAvailable alone.
    if(tempPathForLeaf != null && !tempPathForLeaf.equals("")){
    Iterator itP = logicalTree.keySet().iterator();
    String eachNode = "";
    while(itP.hasNext()){
    eachNode = (String)itP.next();
    if(eachNode!=null&&eachNode.indexOf("|$|")!=-1){
    if(eachNode!=null&&eachNode.startsWith((tempPathForLeaf+"|$|").toString())&&!eachNode.equals(tempPathForLeaf)){
    // skip past the "|$|" separator
    int prefixEndPos = tempPathForLeaf.length() + 3;
    // suffix is the text after the prefix and the three-character separator, and its first segment
    // is the child name. Example: prefix "A" and key "A|$|B|$|C" give suffix "B|$|C" and child
    // "B".
    String suffix = eachNode.substring(eachNode.indexOf(tempPathForLeaf) + prefixEndPos);
    String oUName = "";
    if (suffix != null && suffix.indexOf("|$|") != -1)
    oUName = (suffix.substring(0, suffix.indexOf("|$|")));
    else
    oUName = suffix;
    if(!childArr.contains(oUName)){
        childArr.add(oUName);
        // matchingHas ends as the last key, in map order, that contributed a new child name.
        matchingHas = eachNode;
        pCounter++;    
    }
    }
    }else{
    // Keys without a separator also raise pCounter, so the count can be positive even when no
    // children were found.
    pCounter++;
    }
    }
    }
    // With exactly one child name, the result is false when tempGU equals that last matching key.
    // Example: prefix "A", only key "A|$|B", tempGU "A|$|B". With a deeper key "A|$|B|$|C"
    // present, matchingHas differs and the result stays true.
    if(childArr.size()==1){
    if(tempGU.equals(matchingHas)){pCounter = 0;}
    }else{
    // ouName is cut to its last segment, and that name is the one isSubTreeAvailable removes from
    // the stored sibling list.
    if (ouName!=null&&ouName.indexOf("|$|")!=-1){
        ouName = ouName.substring(ouName.lastIndexOf("|$|")+3);
    }
    if(!isSubTreeAvailable(childArr,tempPathForLeaf,ouName)){
    pCounter = 0;
    }
    }
    if(pCounter>0)
    hasChild = true;
    return hasChild;
    }
    
    /**
     * Keeps, for each parent path, the siblings not yet placed. The first call for a path stores
     * the passed childArr itself, minus ouName, and later calls only remove ouName from the stored
     * list. Example: children [East, West]; ouName East leaves [West] and returns true; West then
     * leaves [] and returns false.
     */
    public boolean isSubTreeAvailable(ArrayList childArr,String tempPathForLeaf,String ouName){
            boolean hasTree = false;
            ArrayList gotIt = (ArrayList)mapTree.get(tempPathForLeaf);
            if(gotIt == null){
              // ArrayList.remove by object drops only the first equal entry. A name not in the
              // list leaves the list unchanged, so the result stays true while other names remain.
              childArr.remove(ouName);
              mapTree.put(tempPathForLeaf,childArr);
            }else{
              gotIt.remove(ouName);
              mapTree.put(tempPathForLeaf,gotIt);
            }
            gotIt = (ArrayList)mapTree.get(tempPathForLeaf);
            // True while the stored list for the path still holds any name. An empty or missing
            // list gives false.
            if(gotIt!=null&&gotIt.size()!=0)
            hasTree = true;
            
            return hasTree;
    }
}
