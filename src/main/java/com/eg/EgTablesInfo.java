/*
 * Caches lookups from a sectioned INI tables file: which layers each component has, which layers
 * each test's measures report under, and measure units, alert texts and totals, along with port
 * and site relevance taken from an EgSpecsInfo instance. All lookup state is static and shared by
 * every instance; the first constructor call loads it. Most public getters first call
 * checkForUpdate, which compares the file's modification time and size with stored values and, on
 * a change, replaces every cache and rebuilds the derived lists. Lookups fill their caches lazily
 * on a miss, reading the file and writing the caches while holding the lock on the static
 * measureUnitsTable string. Section keys are mostly of the form name:name and are split at the
 * first colon, while alert texts are fetched through an EgMappingInfo object, sometimes created by
 * reflection.
 */
package com.eg;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances keep only the entity string passed to the constructor; everything else is class-wide,
 * so every instance reads the tables file chosen by whichever constructor call finished the first
 * load.
 */
public class EgTablesInfo
{
    /**
     * Parsed tables file, replaced with a fresh IniFile on every reload; reads of it in this class
     * are wrapped in the measureUnitsTable lock.
     */
    static IniFile tablesFilePtr;
    /**
     * Source of port, site and test relevance answers; it is created only during the first load
     * and not rebuilt by checkForUpdate.
     */
    private static EgSpecsInfo specsInfo;
    /**
     * Specs file time recorded when the port and site relevance caches were last cleared; a
     * mismatch with specsInfo.lastModified() makes the relevance methods drop both caches.
     */
    private static long lastSpecsModTime = 0;
    private String entity;
    /**
     * Path of the tables file, built once from the agent or manager config directory depending on
     * the entity given to the first constructor call.
     */
    private static String tablesFileName = null;
    private static File tablesFile;
    /**
     * Cache from a "layer:measure" key to its unit string; only non-empty units are stored.
     */
    private static ConcurrentHashMap unitTestMap = new ConcurrentHashMap();
    /**
     * Cache from a test name to the full, unfiltered Vector of measure names found under "test:"
     * keys.
     */
    private static ConcurrentHashMap measuresTestMap = new ConcurrentHashMap();
    /**
     * Modification time and size snapshot of the tables file; checkForUpdate reloads when either
     * differs from the current value.
     */
    private static long lastModifiedTime;
    private static long lastSize;
    /**
     * Section names in the tables file; measureUnitsTable also serves as the shared lock object
     * for all cache and file access.
     */
    private static String compLayerTable = "COMPONENT_LAYER_TABLE";
    private static String measureLayerTable = "MEASUREMENT_LAYER_TABLE";
    private static String measureUnitsTable = "MEASUREMENT_UNITS_TABLE";
    private static String measureAlertsTable = "MEASUREMENT_ALERTS_TABLE";
    private static String totalMeasureTable = "MEASUREMENT_TOTALS";
    /**
     * Cached arrays of section keys for the component and measurement sections; reset to null on
     * reload so the next call rebuilds them.
     */
    private static String[] allComps = null;
    private static String[] allMeasures = null;
    /**
     * Cache from an alert message name to its non-empty alert text from MEASUREMENT_ALERTS_TABLE.
     */
    private static ConcurrentHashMap measureAlertsMap = new ConcurrentHashMap();
    /**
     * Cache from a "test:measure:layer" key to whether that layer appears in the measure's layer
     * list; both true and false answers are kept.
     */
    private static ConcurrentHashMap measureLayerMap = new ConcurrentHashMap();
    /**
     * Cache from a "layer:level" key to its non-null value in COMPONENT_LAYER_TABLE.
     */
    private static ConcurrentHashMap levelLayerMap = new ConcurrentHashMap();
    /**
     * Cache from a measure key to its trimmed, de-duplicated array of layers; empty arrays are
     * cached too.
     */
    private static ConcurrentHashMap layerMeasureMap = new ConcurrentHashMap();
    /**
     * Per-layer Boolean caches for port and site relevance, keyed by the layer string exactly as
     * passed in.
     */
    private static ConcurrentHashMap portRelevantLayer = new ConcurrentHashMap();
    private static ConcurrentHashMap siteRelevantLayer = new ConcurrentHashMap();
    /**
     * Cache from a component name to whether it has every Host_system layer.
     */
    private static ConcurrentHashMap hostSystemInComponent = new ConcurrentHashMap();
    /**
     * Cache from a "component:layer" key to whether the component lists that layer.
     */
    private static ConcurrentHashMap serverLayerMap = new ConcurrentHashMap();
    /**
     * Cache from a layer to its server list; serversForLayer leaves out Host_system entries,
     * serversForLayer1 keeps them, and only non-empty lists are stored.
     */
    private static ConcurrentHashMap serversForLayer = new ConcurrentHashMap();
    private static ConcurrentHashMap serversForLayer1 = new ConcurrentHashMap();
    /**
     * Cache from a component name, with any Agg_ prefix removed, to the Vector of its layers in
     * file order.
     */
    private static ConcurrentHashMap layerCompMap = new ConcurrentHashMap();
    /**
     * Cache from a component name to its layers ordered by their display order numbers.
     */
    private static ConcurrentHashMap sortedLayerCompMap = new ConcurrentHashMap();
    /**
     * Distinct layer names taken from the part after the first colon of each COMPONENT_LAYER_TABLE
     * key.
     */
    private static Vector inUseLayers = new Vector();
    /**
     * Distinct layers named in any value of MEASUREMENT_LAYER_TABLE.
     */
    private static ArrayList tableLayers = new ArrayList();
    /**
     * Distinct test names taken from MEASUREMENT_LAYER_TABLE keys.
     */
    private static ArrayList assocTests = new ArrayList();
    /**
     * Cache from a layer to the Vector of test names whose measures list that layer.
     */
    private static ConcurrentHashMap layerTestMap = new ConcurrentHashMap();
    /**
     * Null until a load has finished and set again to null while checkForUpdate rebuilds; the
     * constructor loads only when it finds null.
     */
    private static String inited = null;
    /**
     * Distinct tests found in any Host_System layer, rebuilt by setHostTests on each load.
     */
    private static ArrayList hostTests = new ArrayList();
    /**
     * Cache from a test name to the raw value of its first matching MEASUREMENT_LAYER_TABLE entry.
     */
    private static ConcurrentHashMap testLayerMap = new ConcurrentHashMap();
    /**
     * Keys and values of MEASUREMENT_LAYER_TABLE read together, so index i of testVars pairs with
     * index i of testVals.
     */
    private static String[] testVars = null;
    private static Vector testVals = new Vector();
    
    
    /**
     * Loads the shared state once for the whole class. The unlocked check keeps later
     * constructions cheap, and the second check inside the lock lets only one of several racing
     * threads do the load.
     */
    public EgTablesInfo(String entity)
    {
        this.entity = entity;
        if (inited == null) {
            synchronized (measureUnitsTable) {
                if (inited == null) {
                    // The specs time is captured here so the relevance methods can later tell
                    // whether EgSpecsInfo has changed.
                    specsInfo = new EgSpecsInfo(entity);
                    lastSpecsModTime = specsInfo.lastModified();
                    // Every cache is replaced before reading the file so nothing from an earlier
                    // load survives into this one.
                    unitTestMap = new ConcurrentHashMap();
                    measuresTestMap = new ConcurrentHashMap();
                    measureLayerMap = new ConcurrentHashMap();
                    measureAlertsMap =  new ConcurrentHashMap();
                    levelLayerMap = new ConcurrentHashMap();
                    layerMeasureMap = new ConcurrentHashMap();
                    portRelevantLayer = new ConcurrentHashMap();
                    siteRelevantLayer = new ConcurrentHashMap();
                    layerCompMap = new ConcurrentHashMap();
                    sortedLayerCompMap = new ConcurrentHashMap();
                    inUseLayers = new Vector();
                    tableLayers = new ArrayList();
                    layerTestMap = new ConcurrentHashMap();
                    testLayerMap = new ConcurrentHashMap();
                    allComps = null;
                    allMeasures = null;
                    // Only the exact string "agent" selects the agent config directory; any other
                    // entity, including a differently cased one, uses the manager directory.
                    if(entity.equals("agent"))
                        tablesFileName = new String(
                                EgConfigInfo.egAgentConfigDir
                                        + EgConfigInfo.egTablesConfigFile);
                    else
                        tablesFileName = new String(
                                EgConfigInfo.egMgrConfigDir
                                        + EgConfigInfo.egTablesConfigFile);
                    tablesFile = new File(tablesFileName);
                    // The size and time snapshot is stored before the derived lists are built.
                    // setHostTests calls getters that run checkForUpdate, and because the snapshot
                    // already matches, those nested checks return false instead of reloading in
                    // the middle of the load.
                    lastModifiedTime = lastModified();
                    lastSize = lastSize();
                    tablesFilePtr = new IniFile(tablesFileName);
                    hostSystemInComponent = new ConcurrentHashMap();
                    serverLayerMap = new ConcurrentHashMap();
                    serversForLayer = new ConcurrentHashMap();
                    serversForLayer1 = new ConcurrentHashMap();
                    // In-use layers, table layers and associated tests only need the freshly
                    // parsed file; setHostTests must run after tablesFilePtr is set because it
                    // walks component layers and their tests.
                    setInUseLayers();
                    setLayersFromTables();
                    setAssociatedTests();
                    setHostTests();
                    // Primes layerCompMap for Host_system without triggering another update check.
                    getLayersForComponent("Host_system", false); //setting layerCompMap
                    getDetailsFromMeasureLayerSection();
                    // Marked done only after every list is built, so a racing constructor that
                    // sees the flag finds complete state.
                    inited="done";
                }
            }
        }
    }
    
    /**
     * This method returns the last modified time for the tables file
     */
    public long lastModified() {
        // Asks IniFile for the current time of the file named in tablesFileName, so the value
        // reflects the disk rather than the parsed copy.
        return IniFile.getLastModified(tablesFileName);
    }
    
    /**
     * This method returns the last size of the tables file
     */
    public long lastSize() {
        // Asks IniFile for the current size of the same file; checkForUpdate compares it with the
        // stored size alongside the time.
        return IniFile.getLastSize(tablesFileName);
    }
    
    /**
     * This method invalidates and reloads the static
     * member variables when the tables file is modified
     */
    public boolean checkForUpdate() {
        // Fast path without the lock: when both time and size match the snapshot, nothing is
        // reloaded and false is returned.
        long curMod = lastModified();
        long lastSz = lastSize();
        if ( curMod == lastModifiedTime && lastSz == lastSize)
            return false;
        
        synchronized (measureUnitsTable) {
            // Re-reads time and size under the lock, because another thread may have finished a
            // reload after the unlocked check; that thread's stored snapshot then matches and this
            // call returns false.
            curMod = lastModified();
            lastSz = lastSize();
            if (curMod == lastModifiedTime && lastSz == lastSize)
                return false;
            inited=null;
            // Fresh map objects replace the old ones rather than clearing them, so a caller still
            // holding an old list or map keeps its contents.
            unitTestMap = new ConcurrentHashMap();
            measuresTestMap = new ConcurrentHashMap();
            measureLayerMap = new ConcurrentHashMap();
            levelLayerMap = new ConcurrentHashMap();
            layerMeasureMap = new ConcurrentHashMap();
            layerCompMap = new ConcurrentHashMap();
            sortedLayerCompMap = new ConcurrentHashMap();
            tableLayers = new ArrayList();
            inUseLayers = new Vector();
            layerTestMap = new ConcurrentHashMap();
            measureAlertsMap = new ConcurrentHashMap();
            testLayerMap = new ConcurrentHashMap();
            portRelevantLayer = new ConcurrentHashMap();
            siteRelevantLayer = new ConcurrentHashMap();
            hostSystemInComponent = new ConcurrentHashMap();
            allComps = null;
            allMeasures = null;
            serverLayerMap = new ConcurrentHashMap();
            serversForLayer = new ConcurrentHashMap();
            serversForLayer1 = new ConcurrentHashMap();
            // The new snapshot is stored before the rebuild calls, so checkForUpdate calls nested
            // inside setHostTests see no change and do not start another reload.
            lastModifiedTime = curMod;
            lastSize = lastSz;
            tablesFilePtr = new IniFile(tablesFileName);
            setInUseLayers();
            setLayersFromTables();
            setAssociatedTests();
            setHostTests();
            // Refreshes testVars and testVals, which getLayerForTest scans on a cache miss.
            getDetailsFromMeasureLayerSection(); //loads all measure variable and
                                                 //values from MEASUREMENT_LAYER_TABLE section
            getLayersForComponent("Host_system", false); //setting layerCompMap
            inited="done";
            // True tells the caller that every cache was dropped and rebuilt during this call.
            return true;
        }
    }

    /**
     * Collects the distinct test names listed in MEASUREMENT_LAYER_TABLE
     **/
    private ArrayList setAssociatedTests() {
        // The field is emptied first, so if the section is missing the method returns an empty
        // list while assocTests is left empty too.
        assocTests = new ArrayList ();
        ArrayList metrics = new ArrayList();
        String[] vars = null;
        synchronized (measureUnitsTable) {
            vars = tablesFilePtr.getVariables(measureLayerTable);
        }
        if (vars == null || vars.length == 0)
            return metrics;
        String var;
        int idx = 0;
        for (int i = 0; i < vars.length; i++) {
            // Keys without a colon are skipped; for "DISK:read_rate" and "DISK:write_rate" the
            // name "DISK" is added twice and then reduced to one by removeDuplicates, which does
            // not keep file order.
            idx = vars[i].indexOf(':');
            if (idx < 0)
                continue;
            var = vars[i].substring(0, idx);
            metrics.add(var);
        }
        assocTests = removeDuplicates(metrics);
        return assocTests;
    }

    /**
     *  Returns the test names listed in MEASUREMENT_LAYER_TABLE
     **/
    public ArrayList getAssociatedTests(){
        // Returns the static list itself rather than a copy, so a caller that changes it changes
        // what every other caller sees until the next reload.
        checkForUpdate();
        return assocTests;
    }

    /**
     * Returns layer in which the specified test runs
     **/
    public String getLayerForTest (String test) {
        return getLayerForTest(test, true);
    }

    /**
     * On a miss, finds the first MEASUREMENT_LAYER_TABLE key that starts with the test name and
     * returns that entry's whole value, not split at commas, so "Host,Runtime" comes back as one
     * string. Found values are cached; misses are not, so an unknown test rescans the keys on each
     * call.
     */
    public String getLayerForTest (String test, boolean doUpdate) {
        if (doUpdate)
            checkForUpdate();
        String itemlayer = (String) testLayerMap.get(test);
        if (itemlayer != null)
            return itemlayer;
        // Works on a copy of the key array so a concurrent reload that replaces testVars does not
        // change the array being scanned.
        String vars[] = testVars.clone();
        if (vars == null || vars.length == 0)
            return null;
        // The colon is added to the prefix so that test "CPU" does not match a key such as
        // "CPU_DETAIL:util".
        String var = test + ':';
        int cnt = vars.length;
        for (int i=0; i<cnt; i++)
        {
            if (!vars[i].startsWith(var))  continue;
            synchronized (measureUnitsTable) {
                // The value is read at the same index as the matched key, relying on testVars and
                // testVals coming from the same parsed file.
                itemlayer = (String) testVals.get(i);
                testLayerMap.put(test, itemlayer);
            }
            return itemlayer;
        }
        return null;
    }
    
    private void getDetailsFromMeasureLayerSection(){
        // Both reads happen under one lock hold so the keys and values come from the same IniFile
        // object even if a reload runs concurrently.
        synchronized (measureUnitsTable) {
            testVars = tablesFilePtr.getVariables(measureLayerTable);
            testVals = tablesFilePtr.getAllValues(measureLayerTable);
        }
    }
    
    /**
     * Returns the distinct values of MEASUREMENT_UNITS_TABLE, compared ignoring case
     */
    public ArrayList getAllUnitsSubModule(){
        // Recomputed on every call without a cache; the first spelling seen is kept trimmed, while
        // later values equal to it ignoring case and surrounding spaces are dropped, so "KB" then
        // " kb " gives just "KB", in file order.
        checkForUpdate();
        ArrayList itemunits = new ArrayList();
        String[] measures = null;
        int len = 0;
        Vector values = null;
        synchronized (measureUnitsTable) {
            measures = tablesFilePtr.getVariables(measureUnitsTable);
            values = tablesFilePtr.getAllValues(measureUnitsTable);
        }
        if (measures == null || measures.length == 0 || values == null) {
            return itemunits;
        }
        len = measures.length;
        String s1 = null;
        String str = null;
        ArrayList chkDuplicate = new ArrayList();
        for (int i = 0; i < len; i++) {
            // A value list shorter than the key list makes get(i) throw for the extra indexes, and
            // those entries are skipped.
            try {
                str = (String)values.get(i);
            } catch (Exception ex) {
                continue;
            }
            s1 = str.trim();
            str = s1.toLowerCase(); // ignoring case
            if (chkDuplicate.contains(str))
                continue; // ignores duplicate values
            itemunits.add(s1);
            chkDuplicate.add(str);
        }
        return itemunits;
    }
   
    /**
     * Returns all layers in eg_tables.ini table section 
     * MEASUREMENT_LAYER_TABLE
     */
    public ArrayList getLayersForTables(){
        // Rebuilds the table-layer list on every call, even when checkForUpdate found no change,
        // and returns the shared static list.
        checkForUpdate();
        setLayersFromTables();
        return tableLayers;
    }
    /**
     * This method is called from the constructor and whenever 
     * the file is updated.
     */
    private ArrayList setLayersFromTables(){
        // Splits each value of MEASUREMENT_LAYER_TABLE at commas, trims every entry and drops
        // empty ones; "Host, Runtime,,Host" contributes Host and Runtime. The combined list passes
        // through removeDuplicates, so its order follows HashSet iteration rather than the file.
        tableLayers = new ArrayList();
        ArrayList layers = new ArrayList();
        String[] measures = null;
        String s1 = null;
        int len = 0;
        Vector values = null;
        synchronized (measureUnitsTable) {
            measures = tablesFilePtr.getVariables(measureLayerTable);
            values = tablesFilePtr.getAllValues(measureLayerTable);
        }
        // With no keys or values, tableLayers is still replaced by the new empty list so no stale
        // layers remain.
        if (measures == null || measures.length == 0 || values == null) {
            tableLayers = layers;
            return layers;
        }
        len = measures.length;
        String str = null;
        for (int i = 0; i < len; i++) {
            try {
                str = (String)values.get(i);
            } catch (Exception ex) {
                continue;
            }
            if (str == null || str.length() == 0) continue;
            ArrayList lyrlist = myTokenizer(str, ",");
            for (int j = 0; j < lyrlist.size(); j++) {
                s1 = ((String)lyrlist.get(j)).trim();
                if (!s1.equals(""))
                    layers.add(s1);
            }
        }
        layers = removeDuplicates(layers);
        tableLayers = layers;
        return layers;
    }

    /**
     * Returns the list of layers listed in COMPONENT_LAYER_TABLE of eg_tables.ini
     **/
    private Vector setInUseLayers(){
        // Takes the text after the first colon of each COMPONENT_LAYER_TABLE key, so
        // "Oracle:Database" gives "Database". Keys without a colon are skipped, and duplicates are
        // dropped by a contains check that keeps first-seen order.
        String[] metrics = null;
        synchronized (measureUnitsTable) {
            metrics = tablesFilePtr.getVariables(compLayerTable);
        }
        String s1 = null;
        inUseLayers = new Vector();
        if (metrics == null || metrics.length == 0)
            return inUseLayers;
        int idx = 0;
        for (int i = 0; i < metrics.length; i++) {
            idx = metrics[i].indexOf(':');
            if (idx < 0) continue;
            s1 = metrics[i].substring(idx + 1);
            if (!inUseLayers.contains(s1))
                inUseLayers.add(s1);
        }
        return inUseLayers;
    }

    /**
     * Checks whether the layer is in use or not
     */
    public boolean isLayerInUse(String layer){
        // Exact, case-sensitive membership test against the layers collected from
        // COMPONENT_LAYER_TABLE keys.
        checkForUpdate();
        return inUseLayers.contains(layer) ;
    }
    
    /**
     * Returns the unit in which the measure needs to be displayed.
     * @param:  Layer that generates the measurement in question
     * @param:         Measure for which the unit needs to be found
     * @returns:        Unit for the measure
     */
    public String getUnitForMeasure( String layer, String measure) {
        return getUnitForMeasure(layer, measure, true);
    }
    
    /**
     * Builds the key "layer:measure", for example "Host:cpu_util", and looks it up in
     * MEASUREMENT_UNITS_TABLE. Null or empty results are returned without caching, so a missing
     * unit is read from the file again on every call.
     */
    public String getUnitForMeasure( String layer, String measure, boolean doUpdate) {
        
        checkForUpdate();
        StringBuffer buf = new StringBuffer(128);
        synchronized (buf) {
            buf.append(layer);
            buf.append(":");
            buf.append(measure);
        }
        String mapKey = buf.toString();
        String itemunit = (String) unitTestMap.get(mapKey);
        if (itemunit != null)
            return itemunit;
        itemunit = null;
        synchronized (measureUnitsTable) {
            itemunit = tablesFilePtr.getValue(measureUnitsTable, mapKey);
        }
        if (itemunit == null || itemunit.length() == 0)
            return itemunit;
        synchronized (measureUnitsTable) {
            unitTestMap.put(mapKey, itemunit);
        }
        return itemunit;
    }
    
    /**
     * Fetches names of managed components from eg_tables.ini
     */
    public String[] getComponentNames() {
        // The cached array is returned directly, so callers share it. Its entries are the
        // section's raw keys as getVariables returns them, which elsewhere in this class are split
        // at the first colon into component and layer.
        checkForUpdate();
        if (allComps != null)
            return allComps;
        int i;
        String[] comps = null;
        int compIdx = -1;
        synchronized (measureUnitsTable) {
            // Section names are searched for COMPONENT_LAYER_TABLE first; if it is absent, null is
            // returned and nothing is cached, so the search repeats on later calls.
            comps = tablesFilePtr.getSubjects();
        }
        int size = comps.length;
        for (i = 0; i < size; i++) {
            if (!comps[i].equals(compLayerTable)) continue;
            compIdx = i;
            break;
        }
        if (compIdx < 0)
            return null;
        comps = null;
        synchronized (measureUnitsTable) {
            comps = tablesFilePtr.getVariables(compLayerTable);
            // On a super manager with more than one key, the keys go through a TreeSet, which
            // sorts them in natural string order and drops exact duplicates; otherwise the file
            // order is kept.
            if (EgInstallInfo.isSuperManager && comps != null && comps.length > 1) {
                TreeSet compSet = new TreeSet();
                compSet.addAll(Arrays.asList(comps));
                comps = (String[])compSet.toArray(new String[compSet.size()]);
            }
            allComps = comps;
        }
        return comps;
    }
    
    /**
     * Returns the name of the layer to which the component belongs.
     */
    public String getLevelForComponent(String component){
        // Uncached lookup of the value stored under a key equal to the component name itself in
        // COMPONENT_LAYER_TABLE.
        checkForUpdate();
        String layerName = null;
        synchronized (measureUnitsTable) {
            layerName = tablesFilePtr.getValue(compLayerTable, component);
        }
        return layerName;
    }

    /**
     * Returns a list of all the measurement names currently known. 
     */
    public String[] getMeasurementNames() {
        // Same pattern as getComponentNames applied to MEASUREMENT_LAYER_TABLE, so the entries are
        // raw "test:measure" keys and a missing section gives null without caching.
        checkForUpdate();
        if (allMeasures != null)
            return allMeasures;
        int i;
        String[] measures = null;
        int measureIdx = -1;
        synchronized (measureUnitsTable) {
            measures = tablesFilePtr.getSubjects();
        }
        int l1 = measures.length;
        for (i = 0; i < l1; i++) {
            if (!measures[i].equals(measureLayerTable)) continue;
            measureIdx = i;
            break;
        }
        if (measureIdx < 0)
            return null;
        measures = null;
        synchronized (measureUnitsTable) {
            measures = tablesFilePtr.getVariables(measureLayerTable);
            if (EgInstallInfo.isSuperManager && measures != null && measures.length > 1) {
                TreeSet measureSet = new TreeSet();
                measureSet.addAll(Arrays.asList(measures));
                measures = (String[])measureSet.toArray(new String[measureSet.size()]);
            }   
            allMeasures = measures;
        }
        return measures;
    }
    
    /**
     * Checks whether the given measure is in the given layer.
     */
    public boolean isMeasureInLayer(String test, String measure, String layer){
        // Reads the layer list stored under "test:measure" and compares each trimmed entry exactly
        // with the layer. For a value "Host, Runtime" and layer "Runtime", the answer is true. A
        // missing key gives an empty token list, so false is returned and cached like any other
        // answer.
        checkForUpdate();
        StringBuffer buf = new StringBuffer(128);
        synchronized (buf) {
            buf.append(test);
            buf.append(":");
            buf.append(measure);
        }
        String key1 =  buf.toString();
        StringBuffer buf1 = new StringBuffer(128);
        synchronized (buf1) {
            buf1.append(key1);
            buf1.append(":");
            buf1.append(layer);
        }
        String key = buf1.toString();
        Boolean falg = (Boolean)measureLayerMap.get(key);
        if (falg!=null)
            return falg.booleanValue();
        String val = null;
        synchronized (measureUnitsTable) {
            val = tablesFilePtr.getValue(measureLayerTable, key1);
        }
        int i;
        String s1 = null;
        boolean layerFound = false;
        ArrayList lyrlist = myTokenizer(val, ",");
        for(i = 0; i < lyrlist.size(); i++) {
            s1 = ((String)lyrlist.get(i)).trim();
            if (s1.equals(layer)){
                layerFound = true;
                break;
            }
        }
        synchronized (measureUnitsTable) {
            measureLayerMap.put(key, new Boolean(layerFound));
        }
        return layerFound;
    }

    /**
     * Returns the level for layer
     **/
    public String getLevelForLayer(String layerName, String level) {        
        return getLevelForLayer(layerName, level, true);
    }

    /**
     * An Agg_ prefix is removed up to the first underscore, so "Agg_Database" looks up
     * "Database:level". Only non-null values are cached.
     */
    public String getLevelForLayer(String layerName, String level, boolean doUpdate) {
        if (doUpdate)
            checkForUpdate();
        String s = null;
        // Cutting at the first underscore means "Agg_My_Layer" becomes "My_Layer", keeping any
        // later underscores.
        if((layerName != null) && (layerName.startsWith("Agg_")))
            layerName = layerName.substring(layerName.indexOf("_")+1);            
        StringBuffer buf = new StringBuffer(128);
        synchronized (buf) {
            buf.append(layerName);
            buf.append(":");
            buf.append(level);
        }
        String key  = buf.toString();
        String val = (String)levelLayerMap.get(key);
        if (val != null) return val;
        s = null;
        synchronized (measureUnitsTable) {
            s = tablesFilePtr.getValue(compLayerTable, key);
            if(s != null)
                levelLayerMap.put(key, s);
        }
        return s;
    }

    /**
     * Returns the distinct layers configured for the given measurement.
     */
    public String[] getLayerForMeasurement(String measureName) {
        return getLayerForMeasurement (measureName, true);
    }

    /**
     * Splits the stored value with the trimming, de-duplicating tokenizer, so "Host, Runtime,
     * Host" yields {"Host", "Runtime"} in first-seen order. A missing key gives an empty array,
     * which is cached as well, and the cached array object is handed to every caller.
     */
    public String[] getLayerForMeasurement(String measureName, boolean doUpdate) {
        if (doUpdate)
            checkForUpdate();
        String s = null;
        String arr[] = (String[])layerMeasureMap.get(measureName);
        if (arr != null) return arr;
        s = null;
        synchronized (measureUnitsTable) {
            s = tablesFilePtr.getValue(measureLayerTable, measureName);
        }
        ArrayList lyrlist = myTokenizer(s, ",", true);
        arr = (String[])lyrlist.toArray(new String[lyrlist.size()]);
        synchronized (measureUnitsTable) {
            layerMeasureMap.put(measureName, arr);   
        }
        return arr;
    }
    
    /**
     * Returns a boolean indicating whether ports are relevant for the layer
     */
    public boolean isPortRelevantForLayer(String layer){
        return isPortRelevantForLayer(layer, true);
    }

    /**
     * "HOST" in any case returns false before any update check or lookup. Otherwise the answer
     * comes from the first MEASUREMENT_LAYER_TABLE entry whose layer list names this layer,
     * ignoring case: the test name before that key's colon is passed to specsInfo. With no such
     * entry the default true is cached and returned.
     */
    public boolean isPortRelevantForLayer(String layer, boolean doUpdate){
        if(layer.equalsIgnoreCase("HOST"))
           return false;
        if (doUpdate)
            checkForUpdate();
        // The cache is used only if the specs file time still matches and specsInfo reports no
        // update. When the times differ, checkForUpdate on specsInfo is not called, and both port
        // and site caches are replaced and the new time is stored.
        if((lastSpecsModTime == specsInfo.lastModified()) && (!specsInfo.checkForUpdate())){
            Boolean falg = (Boolean)portRelevantLayer.get(layer);
            if (falg!=null)
                return falg.booleanValue();
        }
        else{
            synchronized(measureUnitsTable){
                portRelevantLayer = new ConcurrentHashMap();
                siteRelevantLayer = new ConcurrentHashMap();
                lastSpecsModTime = specsInfo.lastModified();
            }
        }
        boolean falg1 = true;
        String str = null;
        String strArr[] = null;
        Vector testVals = null;
        int k = 0;        
        ArrayList vector = null;
        synchronized (measureUnitsTable) {
            strArr = tablesFilePtr.getVariables(measureLayerTable);
            testVals = tablesFilePtr.getAllValues(measureLayerTable);
        }
        int l = strArr.length;                 
        int i,j;
        // For a key "HTTP:resp_time" with value "WebServer, Host", asking about layer "webserver"
        // stops here and asks specsInfo about test "HTTP"; k ends the outer loop after the first
        // hit.
        for(i = 0; i < l; i++) {
            String str1 = null;
            try{
                str1 = (String)testVals.get(i);
            }
            catch(Exception exception){
                continue;
            }
            for(j = 0, vector = myTokenizer(str1, ","); j < vector.size(); j++) {
                str = ((String)vector.get(j)).trim();
                if(str.equalsIgnoreCase(layer)) {
                    ArrayList vector1 = myTokenizer(strArr[i], ":");
                    if(vector1.size() > 0) {                        
                        falg1 = specsInfo.isPortRelevantForTest((String)vector1.get(0),false);
                        k = 1;
                        break;
                    }
                }
            }
            if(k != 0)
                break;
        }
        synchronized (measureUnitsTable) {
            // The cache key is the layer exactly as passed, so "WebServer" and "webserver" are
            // stored as separate entries even though the match itself ignores case.
            portRelevantLayer.put(layer, new Boolean(falg1));
        }
        return falg1;
    }

    /**
     * Returns a boolean indicating whether ports are relevant for the 
     * given server in the layer
     **/
    public boolean isPortRelevantForLayer(String servName, String layer) {
        return isPortRelevantForLayer(servName, layer, true);
    }

    public boolean isPortRelevantForLayer(String servName, String layer, boolean doUpdate) {
        // The server name is not read; the answer is the same as for the layer alone.
        return isPortRelevantForLayer(layer, doUpdate);
    }

    /**
     * Returns a boolean indicating whether site(s) are relevant for the 
     * given layer
     **/
    public boolean isSiteRelevantForLayer(String layer) {
        return isSiteRelevantForLayer(layer, true);
    }

    /**
     * Mirrors isPortRelevantForLayer without the "HOST" shortcut: the first entry listing the
     * layer, ignoring case, decides through specsInfo.isSiteRelevantForTest, and true is the
     * default when none does. A specs change clears the port cache here too.
     */
    public boolean isSiteRelevantForLayer(String layer, boolean doUpdate){
        if (doUpdate)
            checkForUpdate();
        if((lastSpecsModTime == specsInfo.lastModified()) && (!specsInfo.checkForUpdate())){
            Boolean falg = (Boolean)siteRelevantLayer.get(layer);
            if (falg!=null)
                return falg.booleanValue();
        }
        else{
            synchronized(measureUnitsTable){
                portRelevantLayer = new ConcurrentHashMap();
                siteRelevantLayer = new ConcurrentHashMap();
                lastSpecsModTime = specsInfo.lastModified();
            }
        }
        boolean falg1 = true;
        int k = 0;
        int i;    
        ArrayList vector = null;
        String str = null;
        String[] strArr = null;
        Vector testVals = null;
        synchronized (measureUnitsTable) {
            strArr = tablesFilePtr.getVariables(measureLayerTable);
            testVals = tablesFilePtr.getAllValues(measureLayerTable); 
        }       
        for(i = 0; i < strArr.length; i++) {
            String str1 = null;
            try {
                str1 = (String)testVals.get(i);                
            }
            catch(Exception exception){
                continue;
            }
            vector = myTokenizer(str1, ",");
            str = null;
            int j = 0;
            for(; j < vector.size(); j++) {
                str = ((String)vector.get(j)).trim();
                if(str.equalsIgnoreCase(layer)) {
                    ArrayList vector1 = myTokenizer(strArr[i], ":");
                    if(vector1.size() > 0) {                        
                        falg1 = specsInfo.isSiteRelevantForTest((String)vector1.get(0),false);
                        k = 1;
                        break;
                    }
                }
            }
            if(k != 0)
                break;
   
        }
        synchronized (measureUnitsTable) {
            siteRelevantLayer.put(layer, new Boolean(falg1));
        }
        return falg1;
    }

    /**
     *      Returns a boolean indicating whether site (s) are relevant for the 
     *      given server in the layer
     */    
    public boolean isSiteRelevantForLayer(String servName, String layer) {
        return isSiteRelevantForLayer(servName, layer, true);
    }

    public boolean isSiteRelevantForLayer(String servName, String layer, 
                                          boolean doUpdate) {
        // The server name is not read; the answer depends on the layer only.
        return isSiteRelevantForLayer(layer, doUpdate);
    }

    /**
     * Returns the alert string of the given msgName from the
     * MEASUREMENT_ALERTS_TABLE section
     **/
    public String getMeasureAlert(String msgName) {
        return getMeasureAlert(msgName, true);

    }
    /**
     * Only non-empty alert texts are cached, so a missing or empty entry is looked up in the file
     * again on each call.
     */
    public String getMeasureAlert(String msgName, boolean doUpdate) {
        if (doUpdate)
            checkForUpdate();
        String alertStr = (String) measureAlertsMap.get(msgName);
        if (alertStr == null) {
            synchronized (measureUnitsTable) {
                alertStr = tablesFilePtr.getValue(measureAlertsTable,msgName);
                if (alertStr != null && alertStr.length() > 0)
                    measureAlertsMap.put(msgName, alertStr);
            }
        }
        return alertStr;
    }
    
    /**
     * Returns the alert string of the given msgName for the given language,
     * looked up through EgMappingInfo.
     **/
    public String getMeasureAlert(String msgName, String language) {
        return getMeasureAlert(msgName, language, new Hashtable());
    }
    
    /**
     * With no language given, the default comes from the DEFAULT_LANGUAGE section of eg_ui.ini in
     * the manager config directory. EgMappingInfo is then loaded through the thread's context
     * class loader, built with the language, and its getMeasureAlert(String, Hashtable) is
     * invoked. Any of the listed reflection failures is printed and turns into a null result.
     */
    public String getMeasureAlert(String msgName, String language, Hashtable info) {
        Class cls = null;
        Constructor cons = null;
        Object obj = null;
        Method meth = null;
        if (language == null || language.equals("")) {
            IniFile uiFile = new IniFile(EgInstallInfo.getInstallDir() +
                                         "/manager/config/eg_ui.ini");
            language = uiFile.getValue("DEFAULT_LANGUAGE",
                                       "defaultLanguage");
        }
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            cls = cl.loadClass("com.eg.EgMappingInfo");
            Class[] constructorParams = {Class.forName("java.lang.String")};
            cons = cls.getConstructor(constructorParams);
            Object[] constructorValues = new Object[1];
            constructorValues[0] = new String(language);
            Object mappingInfo = cons.newInstance(constructorValues);
            if (mappingInfo == null)
                throw new InstantiationException(
                    "Cannot instantiate com.eg.EgMappingInfo");
            Class[] classArr =
            {           Class.forName("java.lang.String"), Class.forName("java.util.Hashtable")            };
            meth = cls.getMethod("getMeasureAlert", classArr);
            Object[] arrayOfObj =
            {           msgName, info            };
            obj = meth.invoke(mappingInfo, arrayOfObj);
            return obj.toString();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same reflective path as the Hashtable form of getMeasureAlert, but it invokes
     * getCustomMeasureAlert(String) with just the message name; no result is cached.
     */
    public String getCustomMeasureAlert(String msgName, String language) {
        Class cls = null;
        Constructor cons = null;
        Object obj = null;
        Method meth = null;
        if(language == null || language.equals("")) {
            IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_ui.ini");
            language = iniFile.getValue("DEFAULT_LANGUAGE", "defaultLanguage");
        }
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            cls = classLoader.loadClass("com.eg.EgMappingInfo");
            Class constructorParams[] = {
                Class.forName("java.lang.String")
            };
            cons = cls.getConstructor(constructorParams);
            Object constructorValues[] = new Object[1];
            constructorValues[0] = new String(language);
            Object mappingInfo = cons.newInstance(constructorValues);
            if(mappingInfo == null) {
                throw new InstantiationException("Cannot instantiate com.eg.EgMappingInfo");
            }else {
                Class getMeasMappingParams[] = {
                    Class.forName("java.lang.String")
                };
                meth = cls.getMethod("getCustomMeasureAlert", getMeasMappingParams);
                Object getMeasMappingValues[] = {
                    msgName
                };
                obj = meth.invoke(mappingInfo, getMeasMappingValues);
                return obj.toString();
            }
        } catch(ClassNotFoundException ex) {
            ex.printStackTrace();
        }catch(InstantiationException ex) {
            ex.printStackTrace();
        }catch(IllegalAccessException ex) {
            ex.printStackTrace();
        }catch(NoSuchMethodException ex) {
            ex.printStackTrace();
        }catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } 
        return null;
    }
  
   /**
    * Returns servers for layer, leaving out Host_system
    **/
   public ArrayList getServersForLayer(String layer) {
       // Lists components from COMPONENT_LAYER_TABLE keys whose part after the first colon equals
       // the layer exactly. Host_system keys are skipped, and an Agg_ name is placed just before
       // its component when EgAggregateInfo lists it. With keys "Oracle:Database" and
       // "Host_system:Database" and "Agg_Oracle" among the aggregate types, "Database" gives
       // [Agg_Oracle, Oracle].
       checkForUpdate();
       ArrayList s1 =  null;       
       s1 = (ArrayList)serversForLayer.get(layer);

       // if layer is exist in serversForLayer return it from there
       if (s1 != null && s1.size() > 0)
           return s1;

       String strArr[] = null;
       synchronized (measureUnitsTable) {
           strArr = tablesFilePtr.getVariables(compLayerTable);
       }
       if (strArr==null || strArr.length==0)
           return new ArrayList();
       String str = null;
       // A new EgAggregateInfo is built on every cache miss, so aggregate types are read at that
       // point rather than cached here.
       EgAggregateInfo aggrInfo = new EgAggregateInfo(entity);
       Vector aggrTypes=aggrInfo.getAggregateTypes();
       int i = 0;
       s1 = new ArrayList();
       for(i = 0; i < strArr.length; i++) {
           if (strArr[i].startsWith("Host_system:"))
              continue;
           int idx = strArr[i].indexOf(':');
           if (idx < 0)
              continue;
           str = strArr[i].substring(0, idx);
           int layrIdx = strArr[i].indexOf(':');
           String strlyr = strArr[i].substring(layrIdx+1);
           if(strlyr.equals(layer) && (s1.indexOf(str) < 0)) {
               String aggrServ = "Agg_"+str;
               if(aggrTypes != null && aggrTypes.contains(aggrServ))
                   s1.add(aggrServ);
               s1.add(str);
           }
       }
       // Only non-empty lists are cached, so a layer with no servers is recomputed each time, and
       // the cached list object itself is returned to later callers.
       if (s1 != null && s1.size() > 0) {
           synchronized (measureUnitsTable) {
               serversForLayer.put(layer, s1);
           }
       }
       return s1;
    }

    /**
     * Returns servers for layer, including Host_system
     **/
    public ArrayList getServersForLayer(String layer,boolean doUpdate) {
        // Same scan as the one-argument form but Host_system keys are included, and results are
        // cached separately in serversForLayer1.
        checkForUpdate();
        ArrayList s1 =  null;       
        s1 = (ArrayList)serversForLayer1.get(layer);
 
        // if layer is exist in serversForLayer1 return it from there
        if (s1 != null && s1.size() > 0)
            return s1;
 
        String strArr[] = null;
        synchronized (measureUnitsTable) {
            strArr = tablesFilePtr.getVariables(compLayerTable);
        }
        if (strArr==null || strArr.length==0)
            return new ArrayList();
        String str = null;
        EgAggregateInfo aggrInfo = new EgAggregateInfo(entity);
        Vector aggrTypes=aggrInfo.getAggregateTypes();
        int i = 0;
        s1 = new ArrayList();
        for(i = 0; i < strArr.length; i++) {
            int idx = strArr[i].indexOf(':');
            if (idx < 0)
               continue;
            str = strArr[i].substring(0, idx);
            int layrIdx = strArr[i].indexOf(':');
            String strlyr = strArr[i].substring(layrIdx+1);
            if(strlyr.equals(layer) && (s1.indexOf(str) < 0)) {
                String aggrServ = "Agg_"+str;
                if(aggrTypes != null && aggrTypes.contains(aggrServ))
                    s1.add(aggrServ);
                s1.add(str);
            }
        }
        if (s1 != null && s1.size() > 0) {
            synchronized (measureUnitsTable) {
                serversForLayer1.put(layer, s1);
            }
        }
        return s1;
     }


  /**
    *  Checks whether layer exists for the given server
    **/
    public boolean isLayerRelevantForComponent(String component, String layer) {
         return isLayerRelevantForComponent(component, layer, true);
    } 

    /**
     * Answers through getLayersForComponent, which removes an Agg_ prefix and compares component
     * names ignoring case. The cache key keeps the component as passed, so "Agg_Oracle:Database"
     * and "Oracle:Database" are cached separately with the same answer.
     */
    public boolean isLayerRelevantForComponent(String component, String layer, boolean doUpdate) {
        if (doUpdate)
            checkForUpdate();
        String key         = component + ':' + layer;
        Boolean relevant = (Boolean)serverLayerMap.get(key);
        if (relevant != null) {
            return relevant.booleanValue();
        }
        ArrayList   layers                    = getLayersForComponent(component,false);
        if (layers != null) {
            if (layers.contains(layer)) {
                synchronized (measureUnitsTable) {
                    serverLayerMap.put(key, new Boolean(true));
                }
                return true;
            } else {
                synchronized (measureUnitsTable) {
                    serverLayerMap.put(key, new Boolean(false));
                }
            }
        }
        return false;
    }

    /**
     * Returns the tests of the specified layer that are relevant for the given component.
     */
    public ArrayList getTestsForLayer(String layer, String component) {      
        // Returns an empty list for a null layer or component; otherwise keeps only the layer's
        // tests that specsInfo.isTestRelevantForServer accepts for this component, preserving
        // their order.
        ArrayList tests = new ArrayList();
        if(layer == null || component == null)
          return tests;        
         ArrayList measures = getTestsForLayer(layer);
         if(measures != null && measures.size() > 0) {
             for(int m=0; m<measures.size(); m++) {
                  if(specsInfo.isTestRelevantForServer(component,(String)measures.get(m),false))
                    tests.add((String)measures.get(m));
            }
        }
        return tests;
    }
    
    /**
     * Returns tests that are relevant for the specified layer, leaving out
     * tests hidden entirely in eg_dashboardConfig.ini.
     */
    public ArrayList getTestsForLayer(String layer) {
        
        // Reads eg_dashboardConfig.ini on every call and collects tests whose Hide_Measures_UI
        // value is "All", ignoring case. That list only filters results taken from layerTestMap;
        // the path that scans the tables file uses its own filtering.
        String fileName = "eg_dashboardConfig.ini";
        String configFile = EgInstallInfo.getInstallDir() + "/manager/config/";
        IniFile iniFile = new IniFile(configFile + fileName);
        ArrayList hideTestList = new ArrayList();
        String hideTest =null;
        String[] hideMeasures = iniFile.getVariables("Hide_Measures_UI");
        Vector hideVal = null;
        hideVal = iniFile.getAllValues("Hide_Measures_UI"); 
        
        if(hideMeasures != null && hideMeasures.length > 0){
            for (int count=0; count<hideMeasures.length;count++){
                hideTest = (String)hideVal.get(count);
                if(hideTest != null && hideTest.equalsIgnoreCase("All"))
                    hideTestList.add(hideMeasures[count]);
            }
        }
        
        // The update check runs after the dashboard file is read, so a reload here clears
        // layerTestMap before it is consulted.
        checkForUpdate();
        Vector ltests = (Vector)layerTestMap.get(layer);
        if (ltests != null && !ltests.isEmpty())  {
            int size = ltests.size();
            ArrayList relTests  = new ArrayList();
            // A super manager gets every cached test. Otherwise hidden tests are dropped, and
            // names ending in "_ag" or "_agx" stay only when EgInstallInfo reports that
            // aggregation is supported.
            if(EgInstallInfo.isSuperManager)
                 relTests.addAll(ltests);
            else{
                for (int tc = 0; tc < size; tc++) {
                    if(hideTestList != null && hideTestList.size() > 0){
                        if (hideTestList.contains(ltests.get(tc)))
                            continue;
                        else{
                            if(!(ltests.get(tc).toString().endsWith("_ag")) && !(ltests.get(tc).toString().endsWith("_agx")))
                                relTests.add(ltests.get(tc));
                            else {
                                if(EgInstallInfo.isAggregationSupported())
                                    relTests.add(ltests.get(tc));
                            }
                        }
                    }
                    else if(hideTestList != null && hideTestList.size() == 0){   
                        if(!(ltests.get(tc).toString().endsWith("_ag")) && !(ltests.get(tc).toString().endsWith("_agx")) )
                            relTests.add(ltests.get(tc));
                        else {
                            if(EgInstallInfo.isAggregationSupported())
                                relTests.add(ltests.get(tc));
                        }
                    }
                }
            }
            return relTests;
        }
        String meas = null;
        boolean falg = false;
        Vector tmpMeasures = new Vector();
        ArrayList toks = null;
        String[] vars = null;
        Vector values = null;
        synchronized (measureUnitsTable) {
            vars = tablesFilePtr.getVariables(measureLayerTable);
            values = tablesFilePtr.getAllValues(measureLayerTable);
        }
        if (vars == null || values == null)
            return new ArrayList();
        String lyrs = null;
        // Values that fail to load at an index are skipped, as are empty ones.
        for (int i = 0; i < vars.length; i++) {
            try {
                lyrs = (String)values.get(i);
            } catch (Exception ex) {
                continue;
            }
            if (lyrs == null || lyrs.length() <= 0) continue;
            falg = false;
            // The substring test is only a quick pre-check: layer "Host" also matches inside
            // "HostGroup", so the exact token comparison below decides. Tokens are compared
            // untrimmed, so entries match only when written without spaces around the commas.
            if (lyrs.indexOf(layer) >= 0) {
                toks = myTokenizer(lyrs, ",");
                for (int j = 0; j < toks.size(); j++) {
                    if (!((String)toks.get(j)).equals(layer))
                        continue;
                    falg = true;
                    break;
                }
                if (falg) {
                    // The test name is the key text before the first colon, and each name is added
                    // once in first-seen order.
                    int idx = vars[i].indexOf(":");
                    if (idx >= 0) {
                        meas = vars[i].substring(0, idx);
                        if (tmpMeasures.indexOf(meas) < 0) {
                            if(EgInstallInfo.isSuperManager) {
                                tmpMeasures.add(meas);
                            } else {
                                if(!(meas.endsWith("_ag")) && !(meas.endsWith("_agx"))){
                                    tmpMeasures.add(meas);
                                }else {
                                    if(EgInstallInfo.isAggregationSupported()){
                                        tmpMeasures.add(meas);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } //endFor
        // An empty result is not cached, so a layer with no tests is rescanned on each call.
        if(tmpMeasures == null || tmpMeasures.size() <= 0) {
            return new ArrayList();
        }
        synchronized (measureUnitsTable) {
            // The Vector is cached and a copy is returned, so callers cannot change the cached
            // list through the result.
            layerTestMap.put(layer, tmpMeasures);
        }
        int size = tmpMeasures.size();
        ArrayList relTests  = new ArrayList();
        for(int tc = 0; tc < size; tc++) {
            relTests.add((tmpMeasures.get(tc)));
        }
        return relTests;
    }

    /**
     * Returns a list of layers to which a List of components belongs.
     */
    public ArrayList getLayersForComponents(String components[])    {
        //If there are no components, return an empty list
        if(components == null || components.length == 0)
            return new ArrayList();
        // Concatenates the layers of each component and then de-duplicates through a HashSet, so
        // the result does not follow component or file order.
        checkForUpdate();
        ArrayList s = new ArrayList();
        for(int i = 0; i < components.length; i++)        {
            ArrayList l = getLayersForComponent(components[i],false);
            if(l != null && l.size() > 0) {
                for(int j = 0; j < l.size(); j++)
                s.add((String)l.get(j));
            }
        }
        s = removeDuplicates(s);
        return s;
    }

    /**
     * Find All Layers, component can be send with Agg_ prefix , we are striping of Agg_ 
     * only for fetching layers Eg: Agg_CPU, CPU (Both are considered same ) 	
     */
    public ArrayList getLayersForComponent(String component)    {
        return getLayersForComponent(component,true);
    }
    /**
     * The component name is compared with the part before the first colon of each
     * COMPONENT_LAYER_TABLE key, ignoring case, and the layers after it are collected once each in
     * file order. Keys "Oracle:Database" and "Oracle:Listener" give [Database, Listener]. Both the
     * cached and the fresh path return a new ArrayList copy.
     */
    public ArrayList getLayersForComponent(String component,boolean doUpdate)    {
        if (doUpdate)
            checkForUpdate();
        int i;
        Vector vCompsLayers =  null;
        // If Component Contains Prefix "Agg_" Remove it. Just ignored
        if(component.startsWith("Agg_"))
            component = component.substring(4);
        /* Checking Layer Already there for This component.*/  
        vCompsLayers = (Vector)layerCompMap.get(component);
        // If Component exist in Layercompmap return it from there
        if (vCompsLayers != null) {
            ArrayList l = new ArrayList();
            if(EgInstallInfo.isSuperManager)
                 l.addAll(vCompsLayers);
            else{
                for(i = 0; i < vCompsLayers.size(); i++)
                    l.add(vCompsLayers.get(i));
            }
            return l;
        }
        /* To get All Layers from Compoment*/
        String[] vars = null;
        vCompsLayers = new Vector();
        synchronized (measureUnitsTable) {
            vars = tablesFilePtr.getVariables(compLayerTable);
        }
        for (i = 0; i < vars.length; i++) {
            String str = vars[i];
            int idx = str.indexOf(':');
            String str1 = str.substring(0, idx);
            if (!str1.equalsIgnoreCase(component)) continue;
            String str2 = vars[i].substring(idx + 1);
            if (!vCompsLayers.contains(str2))
                vCompsLayers.add(str2);
        }
        // Only non-empty layer lists are cached, under the component spelling as given after the
        // prefix is removed.
        if (vCompsLayers != null && vCompsLayers.size() > 0) {
            synchronized (measureUnitsTable) {
                layerCompMap.put(component, vCompsLayers);
            }
            ArrayList tmpList = new ArrayList();
            int vsize = vCompsLayers.size();
            for(i = 0; i < vsize; i++)
                tmpList.add(vCompsLayers.get(i));
            return tmpList;
        }
        /* returning Empty ArrayList*/
        return new ArrayList();
    }

    /**
     * Finds All Layers for Component with the Order of display_order of corresponding layers
     * Final Layers list will be displayed based on increasing order or descreasing order.
     * Default Order is increasing order , to reverse use the argument as "desc".
     * @param  String component 	(Host_system,Oracle etc.)
     * @param  String orderby	(asc,desc)
     * @return ArrayList 	(Host,Runtime etc.)
     */

    public ArrayList getSortedLayersForComponent(String component,String orderby){

        // Each layer's value under "component:layer" is parsed as an integer display order, and
        // layers with a blank value are left out. Layers sharing a number stay in file order
        // inside their group. With Host=1, Network=2 and App=2, ascending gives [Host, Network,
        // App] and "desc" gives [Network, App, Host].
        if(component.startsWith("Agg_"))
            component = component.substring(4);
        ArrayList intVector =  null;
        Vector vCompsLayers =  new Vector();
        TreeMap displayOrders = new  TreeMap();

        try {
            if(component != null && component.trim().length() > 0){
                ///	Get Cached Layers based on Component  
                vCompsLayers = (Vector)sortedLayerCompMap.get(component);
                if (vCompsLayers != null) {
                    intVector = new ArrayList();
                    for(int i = 0; i < vCompsLayers.size(); i++)
                        intVector.add(vCompsLayers.get(i));
                    return intVector;
                }
                vCompsLayers = new Vector();            
                /// Getting Non-sorted Layers For Component
                ArrayList clayers =  getLayersForComponent(component);
                /// Iterating Each Layers Of Component
                if(clayers != null && clayers.size() > 0){
                    for(int j = 0;j < clayers.size();j++){
                        String layer = (String)clayers.get(j);
                        String val = "";
                        synchronized (measureUnitsTable) {
                            val = tablesFilePtr.getValue(compLayerTable, component+":"+layer);
                        }
                        if( val != null && val.trim().length() > 0 ) {

                            // A value that is not an integer throws here; the Throwable catch
                            // below prints it and the method returns an empty list.
                            Integer displayOrderNum = new Integer(Integer.parseInt(val));

                            if(displayOrders.size() > 0) {

                                ArrayList ord = (ArrayList)displayOrders.get(displayOrderNum);
                                if(ord != null) {
                                    ord.add(layer);
                                }else{
                                    ArrayList newOrders =  new ArrayList();
                                    newOrders.add(layer);
                                    displayOrders.put(displayOrderNum,newOrders);
                                }
                            }else{
                                ArrayList newOrders =  new ArrayList();
                                newOrders.add(layer);
                                displayOrders.put(displayOrderNum,newOrders);
                            }
                        }
                    //// End Loop
                    }  
                    ////Sorting Keys
                    if(orderby != null && orderby.equalsIgnoreCase("desc")){
                        if(displayOrders.size() > 0){
                            Set displayKeys = displayOrders.keySet();
                            ArrayList keyarr = new ArrayList(displayKeys);
                            // Walks the TreeMap keys from largest to smallest by index into a list
                            // copy of the sorted key set; each group's own order is not reversed.
                            for(int k = displayOrders.size()-1 ; k >= 0 ; k--){
                                Integer key = (Integer)keyarr.get(k);
                                ArrayList displayLayers = (ArrayList)displayOrders.get(key);
                                if(displayLayers != null && displayLayers.size() > 0 ) {
                                    vCompsLayers.addAll(displayLayers);
                                }
                            }
                        }
                    }else{
                        if(displayOrders.size() > 0){
                            Set displayKeys = displayOrders.keySet();
                            Iterator itr = displayKeys.iterator();
                            while(itr.hasNext()){
                                Integer key = (Integer)itr.next();
                                ArrayList displayLayers = (ArrayList)displayOrders.get(key);
                                if(displayLayers != null && displayLayers.size() > 0){
                                    vCompsLayers.addAll(displayLayers);
                                }
                            }
                        }
                    } /// End of Layers
                }

                // An empty result is not cached, so a component whose layers have no display order
                // numbers is recomputed each time.
                if (vCompsLayers != null && vCompsLayers.size() > 0){
                    synchronized (measureUnitsTable) {
                        sortedLayerCompMap.put(component, vCompsLayers);
                    }
                    intVector = new ArrayList();
                    for(int x = 0; x < vCompsLayers.size(); x++)
                        intVector.add(vCompsLayers.get(x));
                    return intVector;
                }
            }        
        }
        catch (Throwable t){
            t.printStackTrace();
        }
        //returning Empty List
        return new ArrayList();
    }
    
    /**
     * Get Measure Names based on test name
     * return Vector 
     */    
     public Vector getMeasuresForTest(String testName) {
         
        // Reads eg_dashboardConfig.ini on every call. The test's Hide_Measures_UI value, unless it
        // is "All", is split at commas without trimming into measure names to hide; "All" hides no
        // single measure here, since whole-test hiding is applied in getTestsForLayer.
        String usersFileName = "eg_dashboardConfig.ini";     
        String usersConfigFile = EgInstallInfo.getInstallDir() + "/manager/config/";
        IniFile ptrHideUsersFile = new IniFile(usersConfigFile + usersFileName);
     
        ArrayList hideMeasuresList = new ArrayList();
        String hideMeasuresString = ptrHideUsersFile.getValue("Hide_Measures_UI", testName);
        if(hideMeasuresString != null && hideMeasuresString.trim().length() > 0)
            if(!hideMeasuresString.equalsIgnoreCase("All"))
                hideMeasuresList = myTokenizer(hideMeasuresString,",");
	        
        Vector tMeasures =  new Vector();
        // A blank test name returns the empty Vector created above without touching the tables
        // file.
        if(testName != null && (testName.trim()).length() >  0) {
            testName = testName.trim();
            checkForUpdate();
            // The cache holds the full list; when measures are hidden a filtered copy is returned,
            // otherwise the cached Vector itself.
            tMeasures = (Vector)measuresTestMap.get(testName);
            if (tMeasures != null)  {
                 if( hideMeasuresList != null && hideMeasuresList.size() > 0){
                     Vector filterVector = new Vector();                     
                     int size = tMeasures.size();
                     for (int tc = 0; tc < size; tc++) {
                         String mes = (String)tMeasures.get(tc);
                         if(mes == null || hideMeasuresList.contains(mes))
                            continue;
                         else
                            filterVector.add(tMeasures.get(tc));                         
                     }
                     return filterVector;
                 }
                 return tMeasures;
            }

            String strArr[] = null;
            synchronized (measureUnitsTable) {
                strArr = tablesFilePtr.getVariables(measureLayerTable);
            }
            // With no MEASUREMENT_LAYER_TABLE keys the result is null rather than an empty Vector.
            if (strArr==null || strArr.length==0) return null;
            String str = null;
            Vector testMeasures =  new Vector();
            Vector filterMeasures =  new Vector();
            int i = 0;
            // Only keys starting with "test:" are used; the measure is the trimmed text after the
            // first colon. "CPU:util" and "CPU:idle" give [util, idle] for test "CPU".
            String testPrefix = testName+':';
            for(i = 0; i < strArr.length; i++)  {
                if(!strArr[i].startsWith(testPrefix))
                    continue;
                str = strArr[i];
                if(str != null) {
                    str = str.trim();
                    if(str.length() > 0) {
                        int idx = str.indexOf(":");
                        if(idx > -1) {
                            String str1 = str.substring(0,idx);
                            String str2 = str.substring(idx+1);
                            if(testName.equals(str1)) {
                                str2 = str2.trim();
                                if(!testMeasures.contains(str2))
                                    testMeasures.addElement(str2);
                                // Builds the filtered list in the same pass: a measure is kept
                                // when it is not hidden, or when nothing is hidden at all.
                                if(str2 != null && hideMeasuresList != null && hideMeasuresList.size() > 0 && !hideMeasuresList.contains(str2)) {
                                    if(!filterMeasures.contains(str2))
                                        filterMeasures.addElement(str2);
                                }else if(str2 != null && hideMeasuresList != null && hideMeasuresList.size() == 0) {
                                    if(!filterMeasures.contains(str2))
                                        filterMeasures.addElement(str2);
                                }
                            }
                        }
                    }
                }
            }
            if (testMeasures != null && testMeasures.size() > 0){
                synchronized (measureUnitsTable) {
                    // The unfiltered list is cached and a clone of the filtered one is returned.
                    // If no key matched, tMeasures is still null from the cache miss, so null is
                    // returned.
                    measuresTestMap.put(testName, testMeasures);
                    tMeasures = (Vector)filterMeasures.clone();
                }
                return tMeasures;
            }
        }
        return tMeasures;
     }
    
    /**Whether System level tests exist for the component
     * 
     * @param component - component name
     * @return boolean - true or false
     */
    public boolean isHostSystemInComponent(String component) {
        // True when every Host_system layer is also one of the component's layers. If Host_system
        // has layers [Host, Network] and the component has [Host, Network, Database], the answer
        // is true; if Host_system has no layers, the loop finds nothing missing and true is
        // cached.
        checkForUpdate();
        Boolean relevant = (Boolean)hostSystemInComponent.get(component);
        //If relevant value is found in map return else search for it
        if (relevant != null)
            return relevant.booleanValue();
        
        // Compare the component's layers with the Host_system layers
        ArrayList compLayers = getLayersForComponent(component,false);
        ArrayList hsLayers = getLayersForComponent("Host_system");
        if (compLayers == null || hsLayers == null) {
            return false;
        }
        int lSize = hsLayers.size();
        for(int j=0 ; j < lSize ; j++){
           if(!compLayers.contains((String)hsLayers.get(j))){
                synchronized (measureUnitsTable) {
                    hostSystemInComponent.put(component, new Boolean(false));
                }
                return false;
           }
        }
        //All Host_system layers are present in the component
        synchronized (measureUnitsTable) {
            hostSystemInComponent.put(component, new Boolean(true));
        }
        return true;
    }

     /**
      * Get Relevant Layer For Test For Specific Component
      * @param   String component (Host_system,Oracle etc.)
      * @param   String test (DISK_ACTIVITY_V2)
      * @param   String measure ( disk_io_rate )
      * @return   String  runtime
      */
     public String getRelevantLayer(String component, String test, String measure){
         // Walks the component's layers in file order and stops at the first one where
         // isMeasureInLayer is true. If none matches, the last layer examined is returned, and an
         // empty layer list gives null.
         String layerval = null;
         ArrayList complist = getLayersForComponent(component);
         Iterator i = complist.iterator();            
         while (i.hasNext()) {
             layerval = (String)i.next();
             if (isMeasureInLayer(test, measure, layerval))
                 break;
         }
         return layerval;
      }    


    /**
     * Returns total measure name as in eg_tables.ini for a given test metric & measure name
     */    
  
    public String getTotalMeasureName(String test, String measure) {

        // Uncached lookup of the "test:measure" key in MEASUREMENT_TOTALS; a missing key gives
        // whatever IniFile returns for it.
        String measureName = null;
        checkForUpdate();
        synchronized (measureUnitsTable) {
            measureName = tablesFilePtr.getValue(totalMeasureTable,test + ':' + measure);
        }
        return measureName;

    }


    /**
     * Collects the component's layers from COMPONENT_LAYER_TABLE keys, ignoring case on the name,
     * then removes in place from addLayers every entry the component lacks and returns that same
     * Vector. With component layers [Host, Network] and addLayers [Host, Database], addLayers
     * becomes [Host].
     */
    public Vector  getLayersRelevantForHost_system(String component,Vector addLayers){
        checkForUpdate();
        Vector vCompsLayers =  new Vector();
        String[] vars =  null;
        synchronized (measureUnitsTable) {
            vars = tablesFilePtr.getVariables(compLayerTable);
        }
        for(int i = 0; i < vars.length; i++) {
            String str1 = vars[i].substring(0, vars[i].indexOf(':'));
            if(!str1.equalsIgnoreCase(component))
                continue;
            String str2 = vars[i].substring(vars[i].indexOf(':') + 1);
            if(!vCompsLayers.contains(str2))
                vCompsLayers.add(str2);
        }
        for(int j = 0;j < addLayers.size();j++){
            if(!vCompsLayers.contains(addLayers.get(j))){
                addLayers.removeElementAt(addLayers.indexOf((String)addLayers.get(j)));
                // Stepping back one re-examines index j, which now holds the element that shifted
                // down after the removal.
                j--;
            }
        }
        return addLayers;
    }

    

    /*
     * Builds the alert text for a measure, appending the info in braces
     * when the alert does not already carry it.
     */

    public String getMeasureAlert(String ms, String info,String language){
        return getMeasureAlert(ms,info,language,new Hashtable());
    }
    /**
     * Chooses how to fetch the alert: non-empty parameters are passed through; otherwise info
     * longer than one character after trimming is put into parameters as "$info" with any leading
     * "+" still attached; otherwise the plain language lookup is used. A blank alert falls back to
     * the text after the first colon of ms, so "CPU:cpu_util" gives "cpu_util" and a name without
     * a colon is used whole.
     */
    public String getMeasureAlert(String ms, String info,String language,Hashtable parameters){
        checkForUpdate();
        StringBuffer alert  = new StringBuffer();
        String metricAlert = null;
        if(parameters != null && parameters.size() > 0)
            metricAlert = getMeasureAlert(ms,language,parameters);
        else if(info != null && info.trim().length() > 1){
            parameters.put("$info",info);
            metricAlert = getMeasureAlert(ms,language,parameters);
        }
        else
            metricAlert = getMeasureAlert(ms,language);

        boolean isNull = isNull(metricAlert);
        if(isNull)
            metricAlert = ms.substring(ms.indexOf(':')+1);  
        alert.append(metricAlert);
        // A null info is treated as empty. A leading '+' is dropped before info is compared or
        // appended.
        if(info == null)
            info = "";
        else if(info.startsWith("+"))
            info = info.substring(1);
        String ignoreAlertName = "false";
        // Text after a "~!~" marker acts as a flag, and info is appended only when that text
        // equals "false" ignoring case or the marker is absent. The alert, marker included, is
        // always appended unchanged.
        int index = metricAlert.indexOf("~!~");
        if(index != -1)
            ignoreAlertName =  metricAlert.substring(index+3);
        // Info is added in braces only if it is non-empty, not already in the alert, and the alert
        // has none of the $info, $desktop, $descriptor or $user placeholders. Alert "High CPU"
        // with info "+proc1" becomes "High CPU {proc1}".
        if ((info.length() > 0) && (metricAlert.indexOf(info) == -1) && (metricAlert.indexOf("$info") == -1) && (metricAlert.indexOf("$desktop") == -1) && (metricAlert.indexOf("$descriptor") == -1) && (metricAlert.indexOf("$user") == -1))
            if((ignoreAlertName != null && ignoreAlertName.equalsIgnoreCase("false"))){
                alert.append(" {");
                alert.append(info);
                alert.append("}");
        }
        return alert.toString();
    }

    /**
     * Nothing is appended when info is null, is "+" after trimming, or the alert contains "$info";
     * otherwise a leading "+" is removed and non-empty info goes in braces. Unlike
     * getMeasureAlert, it does not check whether the alert already holds the info or carries a
     * "~!~" flag.
     */
    public String getCustomMeasureAlert(String ms, String info,String language){
        checkForUpdate();
        StringBuffer alert  = new StringBuffer();
        String metricAlert = getCustomMeasureAlert(ms,language);
        boolean isNull = isNull(metricAlert);
        if(isNull)
            metricAlert = ms.substring(ms.indexOf(':')+1);  
        alert.append(metricAlert);
        if(metricAlert != null && metricAlert.indexOf("$info") == -1 && info != null && !info.trim().equals("+")){
            if(info.startsWith("+"))
                info = info.substring(1);
            if (info.length() > 0){
                alert.append(" {");
                alert.append(info);
                alert.append("}");
            }
        }
        return alert.toString();
    }
    /**
     * to identify a string is null or not
     *
     * @param value 
     * @return true if the value is null or blank
     */
    public static final boolean isNull(String value) {
        // Whitespace-only strings count as null here, so an alert of spaces triggers the fallback
        // to the measure name.
        return (value == null || value.trim().length() == 0);
    }

    /**
     * Static Method for Generating Tokens with out using StringTokenizer. Each token is trimmed
     * and duplicates are skipped.
     */
    private static ArrayList myTokenizer(String strVal, String strToken, boolean v1){
        // The boolean argument is not read. Tokens are trimmed and only the first copy of each is
        // kept, so "a, b,,a" gives [a, b, ""] with one empty token kept. Advancing one character
        // past each match assumes a one-character separator, which the call here supplies.
        if(strVal == null || strVal.length() == 0)
            return new ArrayList();
        ArrayList v = new ArrayList();
        int i = 0;
        int k = strVal.indexOf(strToken);
        for(String s2 = null; k >= 0; k = strVal.indexOf(strToken, i)){
            s2 = strVal.substring(i, k).trim();
            if(!v.contains(s2))
                v.add(s2);
            i = k + 1;
        }
        String s3 = strVal.substring(i).trim();
        if(!v.contains(s3))
            v.add(s3);
        return v;
    }

    /**
     * Splits without trimming or de-duplicating, so "Host, Runtime" gives ["Host", " Runtime"] and
     * consecutive separators produce empty tokens. Null or empty input gives an empty list, and
     * the one-character advance again assumes the ',' or ':' separators passed in this class.
     */
    private static ArrayList myTokenizer(String strVal, String strToken)
    {
        if(strVal == null || strVal.length() == 0) {
            return new ArrayList();
        }else
        {
            ArrayList arraylist = new ArrayList();
            int start = 0;
            int pos = strVal.indexOf(strToken);
            for(String token = null; pos >= 0; pos = strVal.indexOf(strToken, start))
            {
                token = strVal.substring(start, pos);
                arraylist.add(token);
                start = pos + 1;
            }
            String lastToken = strVal.substring(start);
            arraylist.add(lastToken);
            return arraylist;
        }
    }

    /**
     * Gathers the tests of every Host_System layer, matched against component names ignoring case,
     * into one list without duplicates in first-seen order. It runs during loading, where its
     * nested getters' update checks see the snapshot that was already stored.
     */
    private void setHostTests(){
        hostTests = new ArrayList();
        ArrayList host_layers = getLayersForComponent("Host_System");
        ArrayList layer_tests;
        
        if(host_layers == null) return;
        for(int i=0 ; i < host_layers.size() ; i++){
            layer_tests = getTestsForLayer((String)host_layers.get(i));
            for(int j = 0 ; j < layer_tests.size() ; j++){
                String test_name = (String)layer_tests.get(j);
                if(!hostTests.contains(test_name))
                    hostTests.add(test_name);
            }
        }        
    }

    /**
     * Returns list of System level tests
     **/
    public ArrayList getHostLevelTests()
    {
        // Returns the shared static list rather than a copy.
        checkForUpdate();
        return hostTests;
    }

    /**
     * CHeck if test is SYstem level test or not
     **/
    public boolean isHostLevelTest(String test)
    {
        return isHostLevelTest(test, true);
    }

    public boolean isHostLevelTest(String testName, boolean doUpdate)
    {
        if(doUpdate) checkForUpdate();
        // Exact, case-sensitive membership test against the list built by setHostTests.
        return hostTests.contains(testName);
    }
    
    /**
     * De-duplicates in place through a HashSet, so the list's order afterwards follows hash
     * iteration, and returns the same list object. Null or empty input is returned as it is.
     */
    static ArrayList removeDuplicates(ArrayList list) {
        if(list == null || list.size() == 0)
            return list;
        
        HashSet  temp = new HashSet(list);
        list.clear();
        list.addAll(temp);
        
        return list;
    }

    /**
     * Same appending rules as the three-argument getCustomMeasureAlert, but the alert comes
     * straight from the given EgMappingInfo instead of through reflection, and the language
     * argument is not read.
     */
    public String getCustomMeasureAlert(EgMappingInfo mapInfo, String ms, String info,String language){
        checkForUpdate();
        StringBuffer alert  = new StringBuffer();
        String metricAlert = mapInfo.getCustomMeasureAlert(ms);
        boolean isNull = isNull(metricAlert);
        if(isNull)
            metricAlert = ms.substring(ms.indexOf(':')+1);  
        alert.append(metricAlert);
        if(metricAlert != null && metricAlert.indexOf("$info") == -1 && info != null && !info.trim().equals("+")){
            if(info.startsWith("+"))
                info = info.substring(1);
            if (info.length() > 0){
                alert.append(" {");
                alert.append(info);
                alert.append("}");
            }
        }
        return alert.toString();
    }

    /**
     * Same logic as the four-argument getMeasureAlert, with the alert taken directly from the
     * given EgMappingInfo: parameters first, then info as "$info", then the plain lookup. The same
     * "~!~" flag and placeholder checks decide whether info is appended in braces.
     */
    public String getMeasureAlert(EgMappingInfo mapInfo, String ms, String info,String language,Hashtable parameters){
        checkForUpdate();
        StringBuffer alert  = new StringBuffer();
        String metricAlert = null;
        if(parameters != null && parameters.size() > 0)
            metricAlert = mapInfo.getMeasureAlert(ms,parameters);
        else if(info != null && info.trim().length() > 1){
            parameters.put("$info",info);
            metricAlert = mapInfo.getMeasureAlert(ms,parameters);
        }
        else
            metricAlert = mapInfo.getMeasureAlert(ms); 
        boolean isNull = isNull(metricAlert);
        if(isNull)
            metricAlert = ms.substring(ms.indexOf(':')+1);  
        alert.append(metricAlert);
        if(info == null)
            info = "";
        else if(info.startsWith("+"))
            info = info.substring(1);
        String ignoreAlertName = "false";
        int index = metricAlert.indexOf("~!~");
        if(index != -1)
            ignoreAlertName =  metricAlert.substring(index+3);
        if ((info.length() > 0) && (metricAlert.indexOf(info) == -1) && (metricAlert.indexOf("$info") == -1) && (metricAlert.indexOf("$desktop") == -1) && (metricAlert.indexOf("$descriptor") == -1) && (metricAlert.indexOf("$user") == -1))
            if((ignoreAlertName != null && ignoreAlertName.equalsIgnoreCase("false"))){
                alert.append(" {");
                alert.append(info);
                alert.append("}");
        }
        return alert.toString();
    }

}
