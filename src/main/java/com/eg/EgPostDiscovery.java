/*
 * Post-processes a discovery run by editing the discovery ini file held in discFilePtr. It adds
 * newly found generic servers and moves or prunes entries that overlap between server types.
 * getNetworkNodes turns resolved IPs into "#New|" entries, or queues them on
 * EgDiscoveryManager.discoveredComponentStack. To decide, it consults eg_disable.ini through
 * isServerDisabled and the RediscoverDeletedComponents setting read from eg_services.ini when the
 * object is built. getMsFtpServers and getIisSslServers move FTP and SSL entries found on
 * IIS_web_server hosts into the MS_ftp_server and IIS_ssl_server sections. removeXchangeFromMail
 * drops Mail_server entries for hosts listed under XChange_server, and every pass that edits the
 * file saves it through discInfo before returning.
 */
package com.eg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class EgPostDiscovery
{

    /**
     * Holds the discovery data built from discFilePtr; every read, delete and add in the passes
     * goes through it, and each pass ends with its saveFile.
     */
    private EgDiscInfo2 discInfo;
    /**
     * Used only by getNetworkNodes, for the nick-to-IP map, nick validation and the already-exists
     * check.
     */
    private EgDiscInfo discInfo1;
    private IniFile discFilePtr;
    /**
     * Role name passed to the EgDiscInfo2, EgDiscInfo and EgServicesInfo constructors.
     */
    private static String whoami = "manager";
    /**
     * Section names in the discovery file; getNetworkNodes also uses the section name as the first
     * field of each entry value and as the prefix of each server key it builds.
     */
    private static String networkSection = "Generic_server";
    private static String iisSection = "IIS_web_server";
    private static String ftpSection = "Ftp_server";
    private static String msFtpSection = "MS_ftp_server";
    private static String sslSection = "Ssl_web_server";
    private static String iisSslSection = "IIS_ssl_server";
    private static String mailSection = "Mail_server";
    private static String xChangeSection = "XChange_server";
    IniFile srvIniFileObj = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini");
    /**
     * Loaded once per instance; getNetworkNodes reloads it after editing eg_disable.ini so that
     * isServerDisabled does not read the old contents.
     */
    IniFile disableIniFileObj = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_disable.ini");
    /**
     * Read at construction; getNetworkNodes replaces a null or empty value with "No" before using
     * it.
     */
    String rdcDeletedComps = srvIniFileObj.getValue("MISC_ARGS", "RediscoverDeletedComponents");
    /**
     * Decides per nick whether a new generic server is queued on the discovered-component stack or
     * written straight into the file as a #New entry.
     */
    DiscoveryLicenseController discoveryLicenseControllerObj = new DiscoveryLicenseController();

    /**
     * The given ini file is the discovery file: discInfo wraps it, and getNetworkNodes also reads
     * its variables directly.
     */
    public EgPostDiscovery(IniFile inifile)
    {
        discFilePtr = inifile;
        discInfo = new EgDiscInfo2(whoami, discFilePtr);
        discInfo1 = new EgDiscInfo(whoami);
    }

    public static void main(String astring[])
    {
    }

    /**
     * Replaces every non-overlapping occurrence of s1 in s with s2, scanning left to right. It
     * returns s unchanged when any argument is null, s1 is empty or s1 does not occur. The outer
     * loop runs at most once: it only finds the first match and hands off to the inner loop, which
     * returns. For example, replace("a-b-c", "-", "+") appends "a+" (i=2), then "b+" (i=4), then
     * the tail "c", giving "a+b+c".
     */
    public String replace(String s, String s1, String s2)
    {
        if(s == null || s1 == null || s1.length() == 0 || s2 == null)
            return s;
        String s3 = s;
        int i = 0;
        for(int j = s3.indexOf(s1, i); j >= 0; j = s3.indexOf(s1, i))
        {
            int k = s1.length();
            int l = s2.length() - k;
            int i1 = l >= 0 ? l : 0;
            // Initial capacity is the original length plus room for 16 replacements' growth when
            // s2 is longer than s1; the builder still grows if more are needed.
            int j1 = s.length() + i1 * 16;
            StringBuilder stringbuilder = new StringBuilder(j1);
            for(; j >= 0; j = s3.indexOf(s1, i))
            {
                stringbuilder.append(s, i, j).append(s2);
                // Resuming after the match means matched text is never reused: replace("aaa",
                // "aa", "b") gives "ba".
                i = j + k;
            }

            stringbuilder.append(s, i, s.length());
            return stringbuilder.toString();
        }

        return s;
    }

    /**
     * For each discovered IP, records a Generic_server entry keyed "Generic_server:<nick>:NULL"
     * with value "Generic_server,<ip>,<nick>,NULL,no", unless that component already exists.
     * ipNameTable maps IP to host name; nameIpTable is not read. reDiscoveryFlag must be non-null,
     * and "n"/"no" selects the first-discovery path. The whole pass is skipped when generic
     * discovery is not chosen.
     */
    public void getNetworkNodes(ArrayList ipList, Hashtable ipNameTable, Hashtable nameIpTable, String reDiscoveryFlag)
    {
        EgServicesInfo discServInfo = new EgServicesInfo(whoami);
        if(!discServInfo.isGenericChosenForDiscovery())
            return;
        boolean isDhcpEnv = discServInfo.isDHCPEnvironment();
        ArrayList allips = discInfo.getAllIps();
        ArrayList networkips = discInfo.getAllIpsOfType(networkSection);
        ArrayList networkvalues = discInfo.getAllEntries(networkSection);
        String variables[] = discFilePtr.getVariables(networkSection);
        ArrayList allIpsNetwork = new ArrayList();
        if(variables != null)
            allIpsNetwork = new ArrayList(Arrays.asList(variables));
        Hashtable nickIPTable = discInfo1.getAllNicksIpMap();
        if(rdcDeletedComps == null || rdcDeletedComps.length() == 0)
            rdcDeletedComps = "No";
        for(int i = 0; i < ipList.size(); i++)
        {
            String ip = (String)ipList.get(i);
            // For IPs already in the file, only "#New" entries fall through to be recreated below;
            // #Unmanage and managed entries are handled here and then skipped.
            if(allips.indexOf(ip) >= 0)
            {
                // networkips and networkvalues are read as parallel lists, so the IP's index also
                // locates its entry line.
                int j = networkips.indexOf(ip);
                if(j < 0)
                    continue;
                String entry = (String)networkvalues.get(j);
                if(entry.startsWith("#New"))
                {
                    int i1 = entry.indexOf("=");
                    if(i1 < 0)
                        continue;
                    String key = entry.substring(0, i1);
                    // Removing the stale #New entry lets the code below add it afresh with the
                    // current name and IP.
                    discInfo.deleteEntry(networkSection, key);
                } else
                {
                    if(entry.startsWith("#Unmanage"))
                    {
                        int j1 = entry.indexOf("=");
                        if(j1 >= 0)
                        {
                            String key = entry.substring(0, j1);
                            String serverKey = key;
                            String value = entry.substring(j1 + 1);
                            // The #Unmanage entry is re-added with the same key and value only
                            // when the key has at least two colons; otherwise the delete stands.
                            discInfo.deleteEntry(networkSection, key);
                            int k1 = key.indexOf(":");
                            if(k1 >= 0)
                            {
                                String rest = key.substring(k1 + 1);
                                int i2 = rest.indexOf(":");
                                if(i2 >= 0)
                                {
                                    String unmanagedNick = rest.substring(0, i2);
                                    discInfo.addEntry(networkSection, serverKey, value);
                                }
                            }
                        }
                    }
                    // Already known entries other than "#New" ones are not rediscovered
                    continue;
                }
            }
            if(!ipNameTable.containsKey(ip))
            {
                System.err.println("NAME OF IP " + ip + " NOT FOUND");
            } else
            {
                String hostName = (String)ipNameTable.get(ip);
                // In DHCP environments the host name, not the address, is stored as the entry's
                // IP.
                if(isDhcpEnv)
                    ip = hostName;
                String shortName = hostName;
                // Names longer than 32 characters are cut to 32, and one trailing dot is dropped.
                // For example, a 34-character name whose 32nd character is "." keeps its first 31
                // characters.
                if(hostName.length() > 32)
                {
                    shortName = hostName.substring(0, 32);
                    if(shortName.endsWith("."))
                        shortName = shortName.substring(0, shortName.lastIndexOf("."));
                }
                String validNick = discInfo1.getValidNick(shortName);
                String serverName = networkSection + ":" + validNick + ":" + "NULL";
                // A nick already mapped to an IP keeps that IP, overriding both the resolved
                // address and the DHCP host name.
                if(nickIPTable.containsKey(validNick))
                    ip = nickIPTable.get(validNick).toString();
                if(!discInfo1.isCompAlreadyExist(networkSection, validNick + ":" + "NULL"))
                {
                    String entryValue = networkSection + "," + ip + "," + validNick + "," + "NULL" + "," + "no";
                    // Nicks containing ':' are skipped because server keys separate the nick from
                    // the other fields with ':'.
                    if(validNick.indexOf(":") != -1)
                        continue;
                    // Rediscovery path. With RediscoverDeletedComponents on (anything but
                    // "no"/"false"), a server listed under Deleted_Servers is first removed from
                    // that list and then added like any new server. With the setting off, such
                    // servers are skipped.
                    if(!reDiscoveryFlag.equalsIgnoreCase("n") && !reDiscoveryFlag.equalsIgnoreCase("no"))
                    {
                        if(!rdcDeletedComps.equalsIgnoreCase("no") && !rdcDeletedComps.equalsIgnoreCase("false"))
                        {
                            boolean isDeleteServer = isServerDisabled(serverName);
                            if(isDeleteServer)
                            {
                                String fileName = "eg_disable.ini";
                                String dirName = EgInstallInfo.getInstallDir() + "/manager/config/";
                                // getInstance and releaseInstance bracket the edit of
                                // eg_disable.ini. The fresh IniFile afterwards makes later
                                // isServerDisabled calls in this loop see the removal.
                                IniFile egDisableFile = EgConfigFilesSync.getInstance(dirName + fileName, true);
                                egDisableFile.deleteValue("Deleted_Servers", serverName);
                                egDisableFile.saveFile();
                                EgConfigFilesSync.releaseInstance(egDisableFile);
                                disableIniFileObj = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_disable.ini");
                            }
                            // Nicks matching the discovery pattern are queued on the shared
                            // discoveredComponentStack under Generic_server as "key=value"
                            // strings, without duplicates; the others go straight into the file as
                            // #New entries.
                            if(discoveryLicenseControllerObj.isHostMatchesDiscoveryPatten(validNick))
                            {
                                ArrayList defPatternMatchSerList = (ArrayList)EgDiscoveryManager.discoveredComponentStack.get(networkSection);
                                if(defPatternMatchSerList == null)
                                {
                                    defPatternMatchSerList = new ArrayList();
                                    defPatternMatchSerList.add(serverName + "=" + entryValue);
                                } else
                                {
                                    String newServerName = serverName + "=" + entryValue;
                                    if(!defPatternMatchSerList.contains(newServerName))
                                        defPatternMatchSerList.add(newServerName);
                                }
                                EgDiscoveryManager.discoveredComponentStack.put(networkSection, defPatternMatchSerList);
                            } else
                            {
                                discInfo.addEntry(networkSection, "#New|" + serverName, entryValue);
                            }
                        } else
                        if(!isServerDisabled(serverName))
                            if(discoveryLicenseControllerObj.isHostMatchesDiscoveryPatten(validNick))
                            {
                                ArrayList defPatternMatchSerList = (ArrayList)EgDiscoveryManager.discoveredComponentStack.get(networkSection);
                                if(defPatternMatchSerList == null)
                                {
                                    defPatternMatchSerList = new ArrayList();
                                    defPatternMatchSerList.add(serverName + "=" + entryValue);
                                } else
                                {
                                    String newServerName = serverName + "=" + entryValue;
                                    if(!defPatternMatchSerList.contains(newServerName))
                                        defPatternMatchSerList.add(newServerName);
                                }
                                EgDiscoveryManager.discoveredComponentStack.put(networkSection, defPatternMatchSerList);
                            } else
                            {
                                discInfo.addEntry(networkSection, "#New|" + serverName, entryValue);
                            }
                    } else
                    {
                        // First-discovery path. Only an explicit "yes"/"true" clears a deleted
                        // server from eg_disable.ini, so an unrecognised setting counts as on in
                        // the branch above but off here. Either way the server is written as a
                        // #New entry, with no disabled or pattern check.
                        if(rdcDeletedComps.equalsIgnoreCase("yes") || rdcDeletedComps.equalsIgnoreCase("true"))
                        {
                            boolean isDeleteServer = isServerDisabled(serverName);
                            if(isDeleteServer)
                            {
                                String fileName = "eg_disable.ini";
                                String dirName = EgInstallInfo.getInstallDir() + "/manager/config/";
                                IniFile egDisableFile = EgConfigFilesSync.getInstance(dirName + fileName, true);
                                egDisableFile.deleteValue("Deleted_Servers", serverName);
                                egDisableFile.saveFile();
                                EgConfigFilesSync.releaseInstance(egDisableFile);
                                disableIniFileObj = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_disable.ini");
                            }
                        }
                        serverName = "#New|" + serverName;
                        discInfo.addEntry(networkSection, serverName, entryValue);
                    }
                }
            }
        }

        // One save covers every add and delete made in the loop; when the pass returns early at
        // the top, nothing is saved.
        discInfo.saveFile();
    }

    /**
     * A server counts as disabled when eg_disable.ini, as last loaded into disableIniFileObj, has
     * a non-empty value for its key under Deleted_Servers.
     */
    private boolean isServerDisabled(String serverName)
    {
        String deletedServer = disableIniFileObj.getValue("Deleted_Servers", serverName);
        if(deletedServer != null && deletedServer.length() != 0)
            return true;
        else
            return false;
    }

    /**
     * For each Ftp_server entry on a host also listed as an IIS_web_server, moves "#"-prefixed
     * (new or unmanaged) entries into MS_ftp_server. For entries without the prefix, it instead
     * drops any "#"-prefixed MS_ftp_server entry for the same IP and port. ipNameTable is not
     * read. Entries must look like key=section,ip,nick,port,...; fewer than four comma fields make
     * StringTokenizer throw NoSuchElementException.
     */
    public void getMsFtpServers(Hashtable ipNameTable)
    {
        ArrayList Msips = discInfo.getAllIpsOfType(iisSection);
        ArrayList ftpentries = discInfo.getAllEntries(ftpSection);
        ArrayList ftpips = discInfo.getAllIpsOfType(msFtpSection);
        String ftpentryStr = "";
        String serverKey = null;
        String ftpKey = null;
        for(int i = 0; i < ftpentries.size(); i++)
        {
            ftpentryStr = (String)ftpentries.get(i);
            StringTokenizer stringtokenizer = new StringTokenizer(ftpentryStr, "=");
            // ftpKey keeps the original key so that the Ftp_server entry can still be deleted
            // after serverKey is renamed.
            ftpKey = serverKey = stringtokenizer.nextToken();
            ftpentryStr = stringtokenizer.nextToken();
            stringtokenizer = new StringTokenizer(ftpentryStr, ",");
            // Skips the section field; ip + port1 is then the name looked up in MS_ftp_server.
            stringtokenizer.nextToken();
            String ip = stringtokenizer.nextToken();
            String entryNick = stringtokenizer.nextToken();
            String port1 = stringtokenizer.nextToken();
            if(Msips.indexOf(ip) >= 0)
                if(serverKey.startsWith("#"))
                {
                    serverKey = replace(serverKey, "Ftp_server", "MS_ftp_server");
                    ftpentryStr = replace(ftpentryStr, "Ftp_server", "MS_ftp_server");
                    String componentNameWithNick = discInfo.getVariable(msFtpSection, ip + port1);
                    if(componentNameWithNick != null && componentNameWithNick.length() != 0)
                    {
                        // An existing #New or #Unmanage entry keeps its own key but takes the new
                        // value, while an existing entry without those prefixes is left as is. The
                        // Ftp_server entry is deleted below unless a key lacks two colons, since
                        // the continue skips that delete.
                        if(componentNameWithNick.startsWith("#New") || componentNameWithNick.startsWith("#Unmanage"))
                        {
                            int i1 = componentNameWithNick.indexOf(":");
                            if(i1 < 0)
                                continue;
                            String temp1 = componentNameWithNick.substring(i1 + 1);
                            int indOfAnthrColon = temp1.indexOf(":");
                            if(indOfAnthrColon < 0)
                                continue;
                            String nick1 = temp1.substring(0, indOfAnthrColon);
                            discInfo.deleteEntry(msFtpSection, componentNameWithNick);
                            discInfo.addEntry(msFtpSection, componentNameWithNick, ftpentryStr);
                        }
                    } else
                    {
                        // With no existing entry, the renamed key is added only if it has at least
                        // two colons; otherwise the entry stays in Ftp_server.
                        int indOfColon = serverKey.indexOf(":");
                        if(indOfColon < 0)
                            continue;
                        String temp = serverKey.substring(indOfColon + 1);
                        int indexOfAnotherColon = temp.indexOf(":");
                        if(indexOfAnotherColon < 0)
                            continue;
                        String nick = temp.substring(0, indexOfAnotherColon);
                        discInfo.deleteEntry(msFtpSection, serverKey);
                        discInfo.addEntry(msFtpSection, serverKey, ftpentryStr);
                    }
                    discInfo.deleteEntry(ftpSection, ftpKey);
                } else
                {
                    // Entry without the "#" prefix: any pending "#"-prefixed MS_ftp_server entry
                    // for the same IP and port is removed.
                    String existingName = discInfo.getVariable(msFtpSection, ip + port1);
                    if(existingName != null && existingName.length() > 0 && existingName.startsWith("#"))
                        discInfo.deleteEntry(msFtpSection, existingName);
                }
        }

        discInfo.saveFile();
    }

    /**
     * Same flow as getMsFtpServers, applied to Ssl_web_server entries on IIS_web_server hosts,
     * which move into IIS_ssl_server when "#"-prefixed. An entry without the prefix instead drops
     * any "#"-prefixed IIS_ssl_server entry at the same IP and port. ipNameTable is not read.
     */
    public void getIisSslServers(Hashtable ipNameTable)
    {
        ArrayList Msips = discInfo.getAllIpsOfType(iisSection);
        ArrayList sslentries = discInfo.getAllEntries(sslSection);
        ArrayList sslips = discInfo.getAllIpsOfType(iisSslSection);
        String sslentryStr = "";
        String serverKey = null;
        String sslKey = null;
        for(int i = 0; i < sslentries.size(); i++)
        {
            sslentryStr = (String)sslentries.get(i);
            StringTokenizer stringtokenizer = new StringTokenizer(sslentryStr, "=");
            // sslKey keeps the unrenamed key for the final delete from Ssl_web_server.
            sslKey = serverKey = stringtokenizer.nextToken();
            sslentryStr = stringtokenizer.nextToken();
            stringtokenizer = new StringTokenizer(sslentryStr, ",");
            stringtokenizer.nextToken();
            String ip = stringtokenizer.nextToken();
            String entryNick = stringtokenizer.nextToken();
            String port1 = stringtokenizer.nextToken();
            if(Msips.indexOf(ip) >= 0)
                if(serverKey.startsWith("#"))
                {
                    // Rewrites every occurrence, so key "#New|Ssl_web_server:h1:443" becomes
                    // "#New|IIS_ssl_server:h1:443".
                    serverKey = replace(serverKey, "Ssl_web_server", "IIS_ssl_server");
                    sslentryStr = replace(sslentryStr, "Ssl_web_server", "IIS_ssl_server");
                    String componentNameWithNick = discInfo.getVariable(iisSslSection, ip + port1);
                    if(componentNameWithNick != null && componentNameWithNick.length() != 0)
                    {
                        if(componentNameWithNick.startsWith("#New") || componentNameWithNick.startsWith("#Unmanage"))
                        {
                            int i1 = componentNameWithNick.indexOf(":");
                            if(i1 < 0)
                                continue;
                            String temp1 = componentNameWithNick.substring(i1 + 1);
                            int indOfAnthrColon = temp1.indexOf(":");
                            if(indOfAnthrColon < 0)
                                continue;
                            String nick1 = temp1.substring(0, indOfAnthrColon);
                            discInfo.deleteEntry(iisSslSection, componentNameWithNick);
                            discInfo.addEntry(iisSslSection, componentNameWithNick, sslentryStr);
                        }
                    } else
                    {
                        int indOfColon = serverKey.indexOf(":");
                        if(indOfColon < 0)
                            continue;
                        String temp = serverKey.substring(indOfColon + 1);
                        int indexOfAnotherColon = temp.indexOf(":");
                        if(indexOfAnotherColon < 0)
                            continue;
                        String nick = temp.substring(0, indexOfAnotherColon);
                        discInfo.deleteEntry(iisSslSection, serverKey);
                        discInfo.addEntry(iisSslSection, serverKey, sslentryStr);
                    }
                    // Reached only when no continue fired above, that is, when every key examined
                    // had at least two colons.
                    discInfo.deleteEntry(sslSection, sslKey);
                } else
                {
                    String existingName = discInfo.getVariable(iisSslSection, ip + port1);
                    if(existingName != null && existingName.length() > 0 && existingName.startsWith("#"))
                        discInfo.deleteEntry(iisSslSection, existingName);
                }
        }

        discInfo.saveFile();
    }

    /**
     * Deletes the Mail_server entry of each IP also listed under XChange_server. It returns
     * without saving when either IP list is null or empty.
     */
    public void removeXchangeFromMail()
    {
        ArrayList mailIp = discInfo.getAllIpsOfType(mailSection);
        ArrayList mailEntries = discInfo.getAllEntries(mailSection);
        ArrayList xIp = discInfo.getAllIpsOfType(xChangeSection);
        if(mailIp == null || mailIp.size() == 0)
            return;
        if(xIp == null || xIp.size() == 0)
            return;
        for(int i = 0; i < xIp.size(); i++)
        {
            String str = (String)xIp.get(i);
            // indexOf finds only the first Mail_server entry for an IP; mailIp and mailEntries are
            // read as parallel lists, so the index also locates the entry line.
            int indx = mailIp.indexOf(str);
            if(indx >= 0)
            {
                String line = (String)mailEntries.get(indx);
                int i1 = line.indexOf("=");
                if(i1 < 0)
                    continue;
                String serverName = line.substring(0, i1);
                discInfo.deleteEntry(mailSection, serverName);
            }
        }

        discInfo.saveFile();
    }

}
