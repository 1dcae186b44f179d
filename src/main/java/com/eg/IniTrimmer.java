/*
 * Reads a comma-separated list of server types, decrypted through crypt, from config, then deletes
 * ini entries for any type not on that list. Construction does all the work. init fills
 * serverTypes, and trimDiscover and trimServices run only if that list is non-empty, so a missing
 * or empty list leaves every file untouched. Each trim method loads its file, deletes the entries
 * that fail its keep rules, and saves once, only if something was deleted. trimSpecs and
 * trimThreshold follow the same pattern for the test-mapping and threshold files.
 */
package com.eg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class IniTrimmer {
    /**
     * Lookups use ArrayList.contains, a case-sensitive equals, while the _ex suffix checks below
     * ignore case.
     */
    private ArrayList serverTypes = null;

    public IniTrimmer() {
        init();

        if ((this.serverTypes != null) && (this.serverTypes.size() > 0)) {
            trimDiscover();
            trimServices();
        }
    }

    private void init() {
        this.serverTypes = new ArrayList();
        crypt c = new crypt();

        String fileName = EgConfigInfo.egMgrConfigDir + "eg_format.ini";

        IniFile file = new IniFile(fileName);
        // The format file's INFRA key i is preferred. The test-param file's STRUCTURE key s is
        // read only when that value is null or empty.
        String list = file.getValue("INFRA", "i");
        if ((list == null) || (list.length() < 1)) {
            fileName = EgConfigInfo.egMgrConfigDir + "eg_testparam.ini";
            file = new IniFile(fileName);
            list = file.getValue("STRUCTURE", "s");
        }
        if ((list == null) || (list.length() < 1)) return;

        String temp = c.decrypt(list.trim());
        // Example: a decrypted "A,B" yields [A, B]. Tokens are not trimmed, so "A, B" would store
        // " B".
        StringTokenizer st = new StringTokenizer(temp, ",");
        while (st.hasMoreTokens())
            this.serverTypes.add(st.nextToken());
    }

    private void trimDiscover() {
        String iniFile = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egDiscoveryConfigFile;

        IniFile file = new IniFile(iniFile, true);
        String[] subjects = file.getSubjects();
        boolean hasChanged = false;
        if (subjects != null) {
            for (int i = 0; i < subjects.length; i++) {
                String type = subjects[i].trim();
                // Site_servers and any subject ending in _ex, in any case, are kept; for example
                // "Foo_EX" survives even when Foo is not listed.
                if ((!type.equalsIgnoreCase("Site_servers")) && (!type.toLowerCase().endsWith("_ex")) &&
                        (!this.serverTypes.contains(type))) {
                    file.deleteSubject(type);
                    hasChanged = true;
                }

            }

            if (hasChanged)
                file.saveFile();
        }
    }

    private void trimServices() {
        String iniFile = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile;

        IniFile file = new IniFile(iniFile, true);
        String[] discInfo = file.getVariables("DISCOVERY_SPECIFICATION");
        boolean hasChanged = false;

        if (discInfo != null) {
            for (int i = 0; i < discInfo.length; i++) {
                String type = discInfo[i];
                // The leading # is stripped only for matching. deleteValue still gets the original
                // name, so an unlisted "#Foo" is removed as "#Foo".
                if (type.startsWith("#")) type = type.substring(1);
                if ((!type.toLowerCase().endsWith("_ex")) && (!type.startsWith("Format:")) &&
                        (!this.serverTypes.contains(type))) {
                    file.deleteValue("DISCOVERY_SPECIFICATION", discInfo[i]);
                    hasChanged = true;
                }
            }

            if (hasChanged)
                file.saveFile();
        }
    }

    private void trimSpecs()
    {
        String iniFile = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egSpecsConfigFile;

        IniFile file = new IniFile(iniFile, true);
        String[] discInfo = file.getVariables("TEST_MAPPING");
        String[] discInfo2 = file.getVariables("DEFAULT_TEST_MAPPING");
        boolean hasChanged = false;
        int i;
        if (discInfo != null) {
            for (i = 0; i < discInfo.length; i++) {
                String type = discInfo[i];
                // Format: keys and Host_system are kept, along with _ex and listed types. Both
                // mapping sections share one hasChanged flag and one save.
                if ((!type.startsWith("Format:")) && (!type.toLowerCase().endsWith("_ex")) &&
                        (!type.equals("Host_system")) && (!this.serverTypes.contains(type))) {
                    file.deleteValue("TEST_MAPPING", type);
                    hasChanged = true;
                }
            }
        }

        if (discInfo2 != null) {
            for (i = 0; i < discInfo2.length; i++) {
                String type = discInfo2[i];
                if ((!type.startsWith("Format:")) && (!type.toLowerCase().endsWith("_ex")) &&
                        (!type.equals("Host_system")) && (!this.serverTypes.contains(type))) {
                    file.deleteValue("DEFAULT_TEST_MAPPING", type);
                    hasChanged = true;
                }
            }
        }

        if (hasChanged)
            file.saveFile();
    }

    private void trimThreshold() {
        String iniFile = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egThresholdConfigFile;

        EgSpecsInfo specs = new EgSpecsInfo("manager");
        IniFile file = new IniFile(iniFile, true);
        boolean hasChanged = false;
        String[] defaultTestNames = null;
        ArrayList allTests = new ArrayList();

        for (int i = 0; i < this.serverTypes.size(); i++) {
            // Builds the union of default tests over every listed server type. The contains check
            // drops duplicates, so a test shared by two types is stored once.
            defaultTestNames = specs.getDefaultTestsForServer((String)this.serverTypes.get(i));
            if (defaultTestNames != null) {
                List temp = Arrays.asList(defaultTestNames);
                for (int j = 0; j < temp.size(); j++) {
                    String val = (String)temp.get(j);
                    if (!allTests.contains(val)) {
                        allTests.add(val);
                    }
                }
            }
        }
        defaultTestNames = file.getVariables("DEFAULT_THRESHOLDS");
        if (defaultTestNames != null) {
            for (int i = 0; i < defaultTestNames.length; i++) {
                String val = defaultTestNames[i];
                // A threshold variable survives only if it ends in _ex or names a test in that
                // union.
                if ((!val.toLowerCase().endsWith("_ex")) && (!allTests.contains(val))) {
                    file.deleteValue("DEFAULT_THRESHOLDS", val);
                    hasChanged = true;
                }
            }
            if (hasChanged)
                file.saveFile();
        }
    }

    public static void main(String[] args) {
        new IniTrimmer();
    }
}
