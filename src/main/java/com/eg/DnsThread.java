/*
 * Probes a host's DNS service by running the dnsjava dig tool in a child Java process and looking
 * for a status line in its output. The constructor starts the thread itself, so callers only wait
 * for it, as DnsDiscovery does with join, and then read status. done is set on every path except
 * the early exits taken when EgConfigInfo.todie is set, which leave both flags false.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.File;
import java.util.ArrayList;

public class DnsThread extends Thread{

    String hostIp = null;
    int portNo = 0;

    public boolean done=false;
    public boolean status=false;

    EgUtilities egutil=EgUtilities.createInstance();
    
    public DnsThread(String hostIp,int portNo){
        this.hostIp = hostIp;
        this.portNo = portNo;

        setName("DnsThread");
        setDaemon(true);
        start();
    }

    public void run(){
        if (EgConfigInfo.todie) return;
        // The host text goes into the command line, so anything but a plain host token ends the
        // run with status false before a process starts.
        if (!isHostToken(hostIp)) {
            status = false;
            done = true;
            return;
        }
        String javaHome = System.getProperty("java.home");
        // dnsjava 3 keeps dig in org.xbill.DNS.tools and needs slf4j-api beside it
        String lib = EgInstallInfo.getInstallDir()+"/lib/";
        // dig is pointed at the host as its server and asked for a reverse lookup of that same
        // address on the given port, with time and retry each set to 1.
        String lastpart = "/bin/java -cp "+lib+"dnsjava.jar"+File.pathSeparator+lib+"slf4j-api.jar org.xbill.DNS.tools.dig @"+hostIp+" -x "+hostIp+" -p "+portNo+" +time=1 +retry=1";
        String cmd = new String(javaHome + lastpart);
        ArrayList pingResult=null;
        try{
            pingResult = egutil.getExecOutputLines(cmd);
            // The first element of the result is cast to the list of output lines, and status is
            // true if any line contains status. A result with fewer than two elements, or an
            // exception, counts as failure.
            if(pingResult != null && pingResult.size()>=2)
            {
                ArrayList tempResponse = (ArrayList)pingResult.get(0);
                boolean found = false;
                for(int i=0;i<tempResponse.size();i++){
                    if (EgConfigInfo.todie) return;
                    if( ((String)tempResponse.get(i)).indexOf("status") >= 0 ){
                        found = true;
                        break;
                    }
                }
                status = found;
                done = true;
                return;
            }
        }catch(Exception e){
            status = false;
            done = true;
            return;
        }
        status = false;
        done = true;
        return;
    }

    private static boolean isHostToken(String host) {
        if (host == null || host.length() == 0 || host.charAt(0) == '-') {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == ':' || c == '_' || c == '%')) {
                return false;
            }
        }
        return true;
    }
}
