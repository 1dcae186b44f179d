/*
 * Resolves IP addresses to host names through one shared singleton that keeps two separate caches,
 * one used by getHostName and one by getAuditLogHostName. Each cache maps an address to its
 * resolved name and, in a parallel table, to the time of that lookup. An entry younger than
 * dnsCacheTime is returned as is, and an older one is resolved again. Each whole cache is emptied
 * once more than a day has passed since its last cleanup. A failed lookup is cached as the address
 * itself, so it is not retried until the entry goes stale, and init resets both caches and their
 * cleanup times.
 */
package com.eg;

import java.util.Hashtable;

public class EgDnsManager
{

/**
 * Maps each IP address to its last resolved name, while dnstimes holds the time of that lookup
 * under the same key; every write and every clear touches both tables together.
 */
private Hashtable hostnames = new Hashtable();
private Hashtable dnstimes = new Hashtable();
private long lastDnsCleanupTime = 0;
private EgDateInfo di = new EgDateInfo();
private EgServicesInfo egsi = new EgServicesInfo("manager");
private EgNsLookup egns = new EgNsLookup();

// 3 hours cache
private long dnsCacheTime = 3 * EgConfigInfo.msecPerHour;

/**
 * Audit-log counterparts of the three fields above, kept apart so the two lookup styles never
 * share entries or cleanup times.
 */
private Hashtable hostnames_auditlog = new Hashtable();
private Hashtable dnstimes_auditlog = new Hashtable();
private long lastDnsCleanupTime_auditlog = 0;

private static EgDnsManager instance = null;

    public static void main(String[] argv)
    {
        System.out.println(EgInstallInfo.getHostName(argv[0]));
    }

    // ================================
    private EgDnsManager() {
    }    

    // Singleton access method
    public static synchronized EgDnsManager getInstance()
    {
        if(instance == null)
            instance = new EgDnsManager();

        return instance;
    }

    // --------------------------------------------------------------------------------------
    public void init()
    {
        // Both cleanup clocks start from the same instant, so each cache's next full clear comes
        // more than a day after init.
        long currTime = di.egetUTCDate(false);

        hostnames = new Hashtable();
        dnstimes = new Hashtable();
        lastDnsCleanupTime = currTime;

        hostnames_auditlog = new Hashtable();
        dnstimes_auditlog = new Hashtable();
        lastDnsCleanupTime_auditlog = currTime;
    }

    public String getHostName(String ipAddr)
    {
        long currTime = di.egetUTCDate(false);
        
        // Clear the whole cache once a day
        if(currTime - lastDnsCleanupTime > EgConfigInfo.msecPerDay)
        {
            lastDnsCleanupTime = currTime;

            hostnames.clear();
            dnstimes.clear();
        }

        // Should we peform lookup
        if((hostnames == null) || !hostnames.containsKey(ipAddr))
        {
            // A new entry gets currTime as its lookup time, so the freshness check below passes
            // and returns it on this same call.
            try
            {
                boolean egsi_bool = egsi.getUseNslookupValue();
                String hostname = "";


                // With the nslookup option set, the name comes from EgNsLookup and falls back to
                // EgInstallInfo only when that returns null.
                if(egsi_bool)
                {
                 hostname = egns.getHostName(ipAddr);
                 if(hostname == null)
                  hostname = EgInstallInfo.getHostName(ipAddr);
                }
                else
                {
                  hostname = EgInstallInfo.getHostName(ipAddr);
                }

                if(!egsi.isNeedFullyQualifiedHostName())
                {
                    boolean isIP = egsi.isIP(hostname);
                    int dotPos = hostname.indexOf(".");

                    if((isIP == false) && (dotPos > -1))
                        hostname = hostname.substring(0,dotPos);
                }

                hostnames.put(ipAddr, hostname);
                dnstimes.put(ipAddr, new Long(currTime));
            }
            catch(Exception e)
            {
                // On any exception the address itself is returned and cached as the name, so the
                // failed lookup is not repeated until the entry is older than dnsCacheTime.
                hostnames.put(ipAddr, ipAddr);
                dnstimes.put(ipAddr, new Long(currTime));
                return ipAddr;
            }
        }

        // Entry found - check date
        Long lastCheckTime = (Long)dnstimes.get(ipAddr);

        // With the three-hour window, an entry looked up two hours ago is returned from the cache,
        // while one looked up four hours ago is resolved again below.
        if(currTime - lastCheckTime.longValue() < dnsCacheTime)
        {
            // Still fresh - return the cached entry
            return (String)hostnames.get(ipAddr);
        }

        try
        {
            boolean egsi_bool = egsi.getUseNslookupValue();
            String hostname = "";


            if(egsi_bool)
            {
             hostname = egns.getHostName(ipAddr);
             if(hostname == null)
              hostname = EgInstallInfo.getHostName(ipAddr);
            }
            else
            {
              hostname = EgInstallInfo.getHostName(ipAddr);
            }

            if(!egsi.isNeedFullyQualifiedHostName())
            {
                boolean isIP = egsi.isIP(hostname);
                int dotPos = hostname.indexOf(".");

                if((isIP == false) && (dotPos > -1))
                    hostname = hostname.substring(0,dotPos);
            }

            hostnames.put(ipAddr, hostname);
            dnstimes.put(ipAddr, new Long(currTime));
            return hostname;
        }
        catch(Exception e)
        {
            hostnames.put(ipAddr, ipAddr);
            dnstimes.put(ipAddr, new Long(currTime));
            return ipAddr;
        }
    }

    /**
     * Works like getHostName but always asks EgInstallInfo, keeps the name as returned without
     * cutting at a dot, and prints the stack trace when a lookup fails.
     */
    public String getAuditLogHostName(String ipAddr)
    {
        long currTime = di.egetUTCDate(false);

        // Clear the whole cache once a day
        if(currTime - lastDnsCleanupTime_auditlog > EgConfigInfo.msecPerDay)
        {
            lastDnsCleanupTime_auditlog = currTime;

            hostnames_auditlog.clear();
            dnstimes_auditlog.clear();
        }


        if((hostnames_auditlog == null) || !hostnames_auditlog.containsKey(ipAddr))
        {
            try
            {
                String hostname = EgInstallInfo.getHostName(ipAddr);
                hostnames_auditlog.put(ipAddr, hostname);
                dnstimes_auditlog.put(ipAddr, new Long(currTime));
            }
            catch(Exception e)
            {
                e.printStackTrace();
                hostnames_auditlog.put(ipAddr, ipAddr);
                dnstimes_auditlog.put(ipAddr, new Long(currTime));
                return ipAddr;
            }
        }

        // Entry found - check date
        Long lastCheckTime = (Long)dnstimes_auditlog.get(ipAddr);

        if(currTime - lastCheckTime.longValue() < dnsCacheTime)
        {
            // Still fresh - return the cached entry
            return (String)hostnames_auditlog.get(ipAddr);
        }

        try
        {
            String hostname = EgInstallInfo.getHostName(ipAddr);
            hostnames_auditlog.put(ipAddr, hostname);
            dnstimes_auditlog.put(ipAddr, new Long(currTime));
            return hostname;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            hostnames_auditlog.put(ipAddr, ipAddr);
            dnstimes_auditlog.put(ipAddr, new Long(currTime));
            return ipAddr;
        }
    }

    /**
     * Returns the audit cache table itself, so callers see later lookups and the daily clear, and
     * any change they make alters the cache.
     */
    public Hashtable getAuditLogHostNames()
    {
        return hostnames_auditlog;
    }
}
