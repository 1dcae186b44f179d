/*
 * Reports a host on each requested port only when both that port and the port in NetBiosPort pass
 * a probe. startTest parses the option string and calls doesSocketExist twice per port.
 * doesSocketExist polls a HelperThread with a doubling sleep bounded by the timeOut that startTest
 * sets first. The result holds a format header followed by one slot per port, null where the check
 * failed.
 */
package com.eg;

import java.util.StringTokenizer;

public class WinDomainDiscovery {
    String hostName,serverType,hostIp;
    /**
     * NetBiosPort is fixed at 139 and probed alongside every requested port; timeOut comes from
     * -timeout and bounds each probe.
     */
    int portNos[],timeOut,NetBiosPort=139;
    String output[];
    HelperThread ph;

    public static void main(String args[]) {
        WinDomainDiscovery t = new WinDomainDiscovery();
        String output[] = t.startTest("-timeout 2000 -server WinDomain_controller -hostIp 192.168.10.4 -hostName 192.168.10.4 -port 88");
        for(int i = 0; i < output.length; i++) {
            System.out.println(output[i]);
        }
    }

    /**
     * Needs the tokens in the order -timeout N -server T -hostIp IP -hostName H -port P; a wrong
     * keyword prints a message and returns null, and a missing token throws
     * NoSuchElementException.
     */
    public String[] startTest(String args) {
        String str1,str2;
        StringTokenizer st = new StringTokenizer(args," ");
        str1 = st.nextToken();
        if(str1.equals("-timeout")) {
            timeOut = Integer.parseInt(st.nextToken());
            str1 = st.nextToken();
            if(str1.equals("-server")) {
                serverType = new String(st.nextToken());
                str2 = new String(st.nextToken());
                if(str2.equals("-hostIp")) {
                    hostIp = new String(st.nextToken());
                    str2 = new String(st.nextToken());
                    if(str2.equals("-hostName")) {
                        // This local hostName hides the field of the same name, which therefore
                        // stays unset.
                        String hostName = new String(st.nextToken());
                        str2 = new String(st.nextToken());
                        if(str2.equals("-port")) {
                            String tempStr = st.nextToken();
                            // A port value of NULL, in any letter case, ends the test at once with
                            // only a header, and that header has no isPassive column.
                            if(tempStr.equalsIgnoreCase("NULL")){
                                output = new String[1];
                                output[0]= "Format:name=serverType,hostIp,hostName,portNo";
                                return output;
                            }

                            if(tempStr.indexOf(":") != -1) {
                                StringTokenizer st1 = new StringTokenizer(tempStr,":");
                                int nPorts = st1.countTokens();
                                portNos =  new int[nPorts];
                                for(int i = 0; i < nPorts; i++)
                                    portNos[i] = Integer.parseInt(st1.nextToken().trim());
                            }
                            else {
                                portNos =  new int[1];
                                portNos[0] = Integer.parseInt(tempStr.trim());
                            }
                            // One slot per port after the header keeps positions aligned: with
                            // ports 88:389, slot 1 is for 88 and slot 2 for 389, and a failed port
                            // leaves null in its slot.
                            output = new String[portNos.length + 1];
                            output[0]= "Format:name=serverType,hostIp,hostName,portNo,isPassive";
                            for(int i = 0; i < portNos.length; i++) {
                                // NetBIOS is probed again for every port, and && skips that probe
                                // when the requested port itself fails.
                                if(doesSocketExist(hostIp,portNos[i]) && doesSocketExist(hostIp,NetBiosPort))
                                    output[i+1] = new String(serverType+":"+hostName+":"+portNos[i]+"="+serverType+","+hostIp+","+hostName+","+portNos[i]+","+"no");
                                else output[i+1] = null;
                            }
                        }
                        else {
                            System.out.println("please pass the proper argument");
                            return null;
                        }
                    }
                    else {
                        System.out.println("please pass the proper argument");
                        return null;
                    }
                }
                else {
                    System.out.println("please pass the proper argument");
                    return null;
                }
            }
            else {
                System.out.println("please pass the proper argument");
                return null;
            }

        }
        else {
            System.out.println("please pass the proper argument");
            return null;
        }
        return output;
    }

    /**
     * Returns the helper's status once its done flag is set, or false after about timeOut of
     * sleeping; with timeOut 2000 the sleeps run 5, 10, 20 and so on up to 640 (1275 in total),
     * then 725 instead of 1280.
     */
    public boolean doesSocketExist(String hostIp,int portNo) {
        ph = new HelperThread(hostIp,portNo,timeOut);
        long delay = 5;

        //elapsed time
        long t = 0;

        while (true) {
            // give the socket thread time to finish
            suspendForPeriod(delay);

            if (ph.done)
                return ph.status;
                // timeout?
            else {
                t += delay;

                if (t >= timeOut) {
                    ph.interrupt();
                    Thread.currentThread().yield();
                    ph = null;
                    return false;
                }
                else {
                    // double the delay
                    delay *= 2;

                    // but don't let it pass the timeout deadline
                    if ((timeOut - t) < delay) {
                        delay = timeOut - t;
                    }
                }
            }

        }
    }

    /**
     * Interrupts and any other exception from the sleep are swallowed, so polling simply carries
     * on.
     */
    private void suspendForPeriod(long aPeriod) {
        try {
            Thread.sleep(aPeriod);
        }
        catch (Exception anEx){}
    }
}
