/*
 * Builds discovery records for one server from a space-separated option string. startTest parses
 * the timeout, server type, host IP, host name and one or more ports. Unless the agent-discovery
 * flag is "true", it probes each port through doesSocketExist and keeps the reachable ones. When
 * that flag is "true" and getServiceType finds a fixed Windows service running, it adds a record
 * for port 8286 and merges the lists returned by AgentDiscoveryHelper. doesSocketExist reads the
 * timeOut field that startTest sets, so startTest must run before any probe, and every result
 * starts with a format header line.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class WemServerDiscovery
{
    Socket sd;
    String hostName;
    String serverType;
    String hostIp;
    /**
     * Filled by startTest from the -port value, either one port or a colon-separated list.
     */
    int portNos[];
    /**
     * Result of the last successful startTest call; a call that fails parsing returns null and
     * leaves the previous array here.
     */
    String output[];
    /**
     * Set by startTest from the -timeout value and read by doesSocketExist as both the
     * HelperThread limit and the polling deadline, in the units Thread.sleep takes, so
     * milliseconds.
     */
    int timeOut;
    /**
     * Helper of the most recent probe; each doesSocketExist call replaces it, and a timed-out
     * probe sets it to null.
     */
    HelperThread ph;

    public static void main(String args[])
    {
    }

    /**
     * Expects the tokens in a fixed order: -timeout N -server T -hostIp IP -hostName H -port P,
     * optionally followed by -fromAgentDiscovery, -isPortBased, -isNonPortBased and
     * -isDependencyBased, each with a value. A wrong keyword prints a message and returns null, a
     * missing token makes StringTokenizer throw NoSuchElementException, and a non-numeric timeout
     * or port throws NumberFormatException.
     */
    public String[] startTest(String args)
    {
        String fromAgentDiscovery = "false";
        String isPortBased = "false";
        String isNonPortBased = "false";
        String isDependencyBased = "false";
        boolean reachabilityCheck = true;
        StringTokenizer st = new StringTokenizer(args, " ");
        // Counted once up front; the trailing flags are read only when the whole string had more
        // than 12 tokens, so with 11 or 12 tokens the extras stay unread and every flag keeps
        // "false".
        int noOfTokens = st.countTokens();
        String str1 = st.nextToken();
        if(str1.equals("-timeout"))
        {
            timeOut = Integer.parseInt(st.nextToken());
            str1 = st.nextToken();
            if(str1.equals("-server"))
            {
                serverType = new String(st.nextToken());
                String str2 = new String(st.nextToken());
                if(str2.equals("-hostIp"))
                {
                    hostIp = new String(st.nextToken());
                    String str3 = new String(st.nextToken());
                    if(str3.equals("-hostName"))
                    {
                        // Used unchanged as the host name part of every record built below.
                        String hostNameWithPort = new String(st.nextToken());
                        String str4 = new String(st.nextToken());
                        if(str4.equals("-port"))
                        {
                            String str5 = st.nextToken();
                            // A list such as "80:443" becomes {80, 443} and a single value such as
                            // "8080" becomes a one-element array; StringTokenizer skips empty
                            // pieces between doubled colons.
                            if(str5.indexOf(":") != -1)
                            {
                                StringTokenizer stPorts = new StringTokenizer(str5, ":");
                                int numPorts = stPorts.countTokens();
                                portNos = new int[numPorts];
                                for(int i = 0; i < numPorts; i++)
                                {
                                    portNos[i] = Integer.parseInt(stPorts.nextToken().trim());
                                }
                            }
                            else
                            {
                                portNos = new int[1];
                                portNos[0] = Integer.parseInt(str5.trim());
                            }
                            if(st.hasMoreTokens() && noOfTokens > 12)
                            {
                                String strFlag = new String(st.nextToken());
                                // Each flag keyword must appear in exactly this order; any other
                                // word in its place prints a numbered message and returns null.
                                if(strFlag.equals("-fromAgentDiscovery"))
                                {
                                    fromAgentDiscovery = new String(st.nextToken());
                                    strFlag = new String(st.nextToken());
                                    if(strFlag.equals("-isPortBased"))
                                    {
                                        isPortBased = new String(st.nextToken());
                                        strFlag = new String(st.nextToken());
                                        if(strFlag.equals("-isNonPortBased"))
                                        {
                                            isNonPortBased = new String(st.nextToken());
                                            strFlag = new String(st.nextToken());
                                            if(strFlag.equals("-isDependencyBased"))
                                            {
                                                isDependencyBased = new String(st.nextToken());
                                            }
                                            else
                                            {
                                                System.out.println("please pass the proper argument 9");
                                                return null;
                                            }
                                        }
                                        else
                                        {
                                            System.out.println("please pass the proper argument 8");
                                            return null;
                                        }
                                    }
                                    else
                                    {
                                        System.out.println("please pass the proper argument 7");
                                        return null;
                                    }
                                }
                                else
                                {
                                    System.out.println("please pass the proper argument 6");
                                    return null;
                                }
                            }

                            // In agent-discovery mode the parsed ports are not probed at all.
                            if((fromAgentDiscovery != null) && (fromAgentDiscovery.equals("true")))
                            {
                                reachabilityCheck = false;
                            }

                            ArrayList arrList = new ArrayList();
                            // The header names the fields after the "=": server type, IP, host
                            // name, port and the passive flag, which the records built in this
                            // method set to "no".
                            String formatStr = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
                            arrList.add(formatStr);

                            if(reachabilityCheck == true)
                            {
                                for(int j = 0; j < portNos.length; j++)
                                {
                                    // Each reachable port adds a record keyed type:host:port, e.g.
                                    // port 80 with type T and host H gives "T:H:80=T,IP,H,80,no";
                                    // an unreachable port adds nothing.
                                    if(doesSocketExist(hostIp, portNos[j]) == true)
                                    {
                                        arrList.add(serverType + ":" + hostNameWithPort + ":" + portNos[j] + "=" + serverType + "," + hostIp + "," + hostNameWithPort + "," + portNos[j] + "," + "no");
                                    }
                                }
                            }

                            // Runs only when agent discovery is on and the fixed Windows service
                            // reports RUNNING; otherwise the list in agent mode holds just the
                            // header.
                            if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true") && getServiceType("Norskale Infrastructure Service") == true)
                            {
                                // Adds a record for the fixed port 8286 without any socket probe.
                                arrList.add(serverType + ":" + hostNameWithPort + ":" + "8286" + "=" + serverType + "," + hostIp + "," + hostNameWithPort + "," + "8286" + "," + "no");

                                AgentDiscoveryHelper agentDiscoveryHelper;
                                // A helper record is added only if an identical string is not
                                // already in the list, so repeats across both helper calls and the
                                // 8286 record are dropped.
                                if((isNonPortBased != null) && (isNonPortBased.equals("true")))
                                {
                                    agentDiscoveryHelper = new AgentDiscoveryHelper();
                                    ArrayList foundProcesses = agentDiscoveryHelper.componentDiscover(serverType, hostNameWithPort, hostIp);
                                    if((foundProcesses != null) && (foundProcesses.size() > 0))
                                    {
                                        for(int k = 0; k < foundProcesses.size(); k++)
                                        {
                                            String tmpStr = (String)foundProcesses.get(k);
                                            if(!arrList.contains(tmpStr))
                                            {
                                                arrList.add(tmpStr);
                                            }
                                        }
                                    }
                                }

                                if((isDependencyBased != null) && (isDependencyBased.equals("true")))
                                {
                                    agentDiscoveryHelper = new AgentDiscoveryHelper();
                                    ArrayList foundProcesses = agentDiscoveryHelper.discoverDependentComponents(serverType, hostNameWithPort, hostIp);
                                    if((foundProcesses != null) && (foundProcesses.size() > 0))
                                    {
                                        for(int k = 0; k < foundProcesses.size(); k++)
                                        {
                                            String tmpStr = (String)foundProcesses.get(k);
                                            if(!arrList.contains(tmpStr))
                                            {
                                                arrList.add(tmpStr);
                                            }
                                        }
                                    }
                                }
                            }

                            // Copies the list into the output field in insertion order, header
                            // first.
                            output = new String[arrList.size()];
                            for(int i = 0; i < arrList.size(); i++)
                            {
                                output[i] = (String)arrList.get(i);
                            }
                        }
                        else
                        {
                            System.out.println("please pass the proper argument");
                            return null;
                        }
                    }
                    else
                    {
                        System.out.println("please pass the proper argument");
                        return null;
                    }
                }
                else
                {
                    System.out.println("please pass the proper argument");
                    return null;
                }

            }
            else
            {
                System.out.println("please pass the proper argument");
                return null;
            }
        }
        else
        {
            System.out.println("please pass the proper argument");
            return null;
        }
        // Reached only when all five required keywords matched; every other path has already
        // returned null.
        return output;
    }

    /**
     * Creates a HelperThread for the host, port and timeOut, then alternates sleeping and checking
     * its done flag, returning its status once set. Sleeps start at 5 and double, cut to fit the
     * time left: with timeOut 250 they run 5, 10, 20, 40, 80, then 95 instead of 160, reaching
     * 250, after which the helper is interrupted and false is returned.
     */
    public boolean doesSocketExist(String hostIp, int portNo)
    {
        ph = new HelperThread(hostIp, portNo, timeOut);
        long delay = 5;

        long t = 0;

        while(true)
        {
            // The flag is checked after each sleep, so even the last slice of time is given to the
            // helper before giving up.
            suspendForPeriod(delay);

            if(ph.done)
            {
                return ph.status;
            }
            else
            {
                t += delay;

                if(t >= timeOut)
                {
                    ph.interrupt();
                    Thread.currentThread().yield();
                    ph = null;
                    return false;
                }
                else
                {
                    delay *= 2;

                    if((timeOut - t) < delay)
                    {
                        delay = timeOut - t;
                    }
                }
            }
        }
    }

    /**
     * Any exception from the sleep, an interrupt included, is ignored, so the caller loses at most
     * the rest of one polling interval.
     */
    private void suspendForPeriod(long aPeriod)
    {
        try
        {
            Thread.sleep(aPeriod);
        }
        catch(Exception anEx)
        {
        }
    }

    /**
     * Reports whether the named Windows service is running by executing sc query piped through
     * find "RUNNING". On an operating system whose name neither contains "win" nor starts with
     * "microsoft" it returns false without running anything.
     */
    public boolean getServiceType(String serviceName)
    {
        boolean didFound = false;
        String cmdString = null;
        String os = System.getProperty("os.name").toLowerCase();
        if(os != null)
        {
            if(os.indexOf("win") >= 0 ||
                    os.startsWith("microsoft") ||
                    os.startsWith("win"))
            {
                cmdString = "sc query \"" + serviceName + "\" | find \"RUNNING\"";
            }
            else
            {
                /* For other OS */
                return false;
            }
        }

        // The result must hold at least two entries, and entry 0 is read as a list of output
        // lines; any line containing RUNNING makes the method return true, while a null or shorter
        // result gives false.
        ArrayList cmdOutput = EgUtilities.createInstance().getExecOutputLines(cmdString);
        if((cmdOutput != null) && (cmdOutput.size() >= 2))
        {
            ArrayList processDetails = (ArrayList)cmdOutput.get(0);
            String processName = "";
            for(int i = 0; i < processDetails.size(); i++)
            {
                String str = (String)processDetails.get(i);
                str = str.trim();
                if(str.indexOf("RUNNING") >= 0)
                {
                    didFound = true;
                    break;
                }
            }
        }

        return didFound;
    }

}
