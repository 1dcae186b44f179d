/*
 * Runs one background network discovery pass and records the router addresses it finds. The pass
 * traces routes to a random sample of known addresses plus one outside target, and keeps the hop
 * addresses that fall inside the configured IP ranges. It then writes them as nickname=ip entries
 * into the ROUTERS section of the network discovery file. The constructor prepares everything and
 * starts the daemon thread only when no pass is running and at least one range parses. The static
 * `running` and `status` flags are shared by all instances and are set under a lock on `sync`.
 * Addresses are compared as 12-digit numbers built from zero-padded octets.
 */
package com.eg;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class EgNetworkDiscovery extends Thread{

    /**
     * Result of the last pass, shared by all instances. It is reset to -1 when a thread is
     * started, set to 1 after found nodes were written, and set to 0 when no node was found. An
     * exception inside run leaves it at -1.
     */
    public static int status = -1;
	private static java.util.Vector sync = new java.util.Vector();
	/**
	 * True from the moment a thread is started until its run method ends; while it is true, a new
	 * constructor returns before starting anything.
	 */
	public static boolean running = false;

	private long sleepTime;

	private String entity;
	private String router_section;

	private EgConfigInfo configInfo;
	private StringTokenizer st;
	private EgServicesInfo servicesInfo;
	private EgDiscInfo discInfo;

	String[] sr_iprange;
	String s_display;
	private String s_mgr_os;

	/**
	 * Parallel arrays with one entry per configured range, holding inclusive bounds in getLongIp's
	 * numeric form; `i_no_ipranges` gives their length.
	 */
	long[] l_minIp;
	long[] l_maxIp;
	int i_no_ipranges;

	int i_no_hops;
	int i_secs_wait;
	int i_secs_wait_win;
	int i_no_out;

	Hashtable ipNickMap;
	EgDnsManager dnsMgr;

	public EgNetworkDiscovery( Hashtable ipNickMap ) {

		sleepTime = 3600000L;
		entity = "manager";
		router_section = "ROUTERS";
		configInfo = new EgConfigInfo(entity);
		st = null;
		servicesInfo = new EgServicesInfo(entity);
		discInfo = new EgDiscInfo(entity);
		sr_iprange = servicesInfo.getIpRange();
		s_display = null;
		s_mgr_os = servicesInfo.getManagerOs();
		l_minIp = null;
		l_maxIp = null;
		i_no_ipranges = 0;
		i_no_hops = 30;
		i_secs_wait = 3;
		i_secs_wait_win = 3000;
		i_no_out = 1;
		this.ipNickMap = null;
		dnsMgr = EgDnsManager.getInstance();

		// With a pass already running, the object stays inert: no map is kept and no thread is
		// started.
		if (running)
			return;

		this.ipNickMap = ipNickMap;

		// Only the discovery type "DNS" selects hostname display ("H"); any other value selects
		// "I", and getHostName then uses the IP as the nickname.
		s_display = servicesInfo.getDiscoveryType();
		if(s_display.equals("DNS"))
				s_display = "H";
		else
				s_display = "I";

		// Without a usable range, no thread starts and the shared flags are left as they were.
		if(!populateIPRange())
				return;

		// The flags are set before start(), so the new thread always finds `running` true and
		// clears it when it finishes.
		synchronized(sync) {
			status = -1;
			running = true;
		}
		setName("EgNetworkDiscovery");
		// As a daemon, the thread does not keep the JVM alive on shutdown.
		setDaemon(true);
		start();
	}

	public void run() {

		if (EgConfigInfo.todie)
			return;
			
		try{
			discInfo.checkForUpdate();
			
			ArrayList neighbor_list = runDisc();
			// writeToNwFile always returns true, so status ends as 1 whenever at least one node
			// was found, and as 0 for an empty result.
			if(neighbor_list != null && neighbor_list.size() > 0)
					if(writeToNwFile(neighbor_list))
							status = 1;
					else
							status = 0;
			else
					status = 0;

		}catch(Exception ex) {

		}

		// This is reached after a swallowed exception too, so a later constructor can start a new
		// pass.
		if (running)
			synchronized(sync) {
				running = false;
			}
		return;
	 }

	 /**
	  * Sample size example: 3 known addresses give 1, 40 give 40/8 = 5, 200 give 200/30 = 6. With
	  * 0 or 6–7 addresses the sample is empty, and only the outside target is traced.
	  */
	 private ArrayList runDisc() {

	 	ArrayList allIps = discInfo.getAllIps();
		ArrayList neighbor_list = new ArrayList();

		int size = allIps.size();
		int ip_to_ping = 0;

		if(size > 0 && size < 6)
				ip_to_ping = 1;
		else if(size < 50)
				ip_to_ping = size/8;
		else if(size < 100)
				ip_to_ping = size/18;
		else if(size < 500)
			ip_to_ping = size/30;
		else
			ip_to_ping = size/75;

  	// size_power is the smallest power of ten above ip_to_ping (5 → 10, 12 → 100, 0 → 1). Random
  	// indices therefore fall in 0..size_power, and an index beyond the list is simply redrawn.
  	int size_power = 1;
  	int copy_of_size = ip_to_ping;
  	while(copy_of_size > 0)
  	{
  			size_power *= 10;
  			copy_of_size /= 10;
  	}

  	int count = 0;
  	while(neighbor_list.size() < ip_to_ping) {

            int rand_num = (int)Math.round(Math.random() * size_power);
            if((rand_num > -1) && (rand_num <= (size - 1)))
                if(!neighbor_list.contains(allIps.get(rand_num)))
        		    neighbor_list.add(allIps.get(rand_num));
        	count++;
   	}

    // An outside address is traced too; [DISCOVERY_SETTINGS] TraceRouteTarget can point it elsewhere.
    String traceTarget = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile).getValue("DISCOVERY_SETTINGS", "TraceRouteTarget");
    // The target is appended after sampling, so it is always traced last. A missing or blank
    // setting falls back to the literal address.
    neighbor_list.add(traceTarget == null || traceTarget.trim().length() == 0 ? "64.58.76.223" : traceTarget.trim());

 		EgTraceRoute traceRouteObj = new EgTraceRoute();

  	Hashtable trace_table = null;

  	int no_of_nodes = 0;

		long longIp = 0;
		long chkIp;
		String hostIp = "";
		ArrayList nodeList = new ArrayList();

  	for(int i = 0; i < neighbor_list.size(); i++) {
  			// Windows uses its own trace call with the Windows wait value; other systems pass hop
  			// limit, wait, i_no_out and mode "I".
  			if(s_mgr_os.equals("WINDOWS"))
  				trace_table = traceRouteObj.runTraceForWin((String)neighbor_list.get(i), i_no_hops, i_secs_wait_win);
   			else
   				trace_table = traceRouteObj.runTrace((String)neighbor_list.get(i), i_no_hops, i_secs_wait, i_no_out, "I", false);

  			if(trace_table != null) { // trace returned hops
  					// Hops are keyed by their number as a string, "1" to "n". The hop equal to the
  					// traced destination is skipped, so only the hops before it count.
  					for(int j = 1; j <= trace_table.size(); j++) {
  							hostIp = (String)trace_table.get(Integer.toString(j));
  							if(hostIp != null && hostIp.equals((String)neighbor_list.get(i)))
  								continue;
  							// A null hop makes StringTokenizer throw inside getLongIp, which
  							// returns -1, so unanswered hops are dropped here.
  							longIp = getLongIp(hostIp);
  							if(longIp != -1) {
  									// nodeList keeps each in-range hop once, in the order it was
  									// first seen across all traces.
  									if(isIpInRange(longIp))
  											if(!nodeList.contains(hostIp))
                          nodeList.add(hostIp);
                }
  					}
          }
    }
    return nodeList;
	}

	private boolean isCiscoDevice( String ip ) {

	 return true;
	}

	/**
	 * The ROUTERS section is deleted before writing, so each pass replaces the previous router
	 * list rather than merging with it.
	 */
	private boolean writeToNwFile( ArrayList nodeList ) {

		IniFile networkFile = new IniFile(configInfo.egNwDiscFile, true);
		networkFile.deleteSubject(router_section);
		String nickname=null;
		String ip=null;
		for(int i=0; i<nodeList.size(); i++)	{
			nickname=null;
			ip=(String)nodeList.get(i);
			nickname=getHostName(ip);
			networkFile.setValue(router_section, nickname, ip);
		}
		networkFile.saveFile();
		return true;
	}

	private String getHostName(String ip){
		String nname=null;
		if(ipNickMap!=null && ipNickMap.containsKey(ip)){
			String nicknameList=(String)ipNickMap.get(ip);
			StringTokenizer stz=new StringTokenizer(nicknameList);
			while(stz.hasMoreTokens()){
				String nick=stz.nextToken();
				if(nick.equalsIgnoreCase(ip)) continue;
				nname=nick;
				int ix=nname.indexOf(":");
				if(ix>=0)nname=nname.substring(0,ix);
				break;
			}
		}
		if(nname!=null)	return nname;
		if(s_display.equals("H")){
			String nn=dnsMgr.getHostName(ip);
			if(nn==null || nn.length()==0)	return ip;		//	use ip as nickname, that's all we can do
			return nn;
		}
		return ip;

	}

	private boolean isIpInRange( long ip ) {

		// Bounds are inclusive, and the ranges are scanned in order until the first match.
		for(int i = 0; i < i_no_ipranges; i++)
	  	if(ip >= l_minIp[i] && ip <= l_maxIp[i])
        return true;

		return false;
	}

	private long getLongIp( String ip ) {

    try {
      long lIp = 0;

      // The `st` field is shared with populateIPRange, which calls this method only after its own
      // tokenizing loop is done.
      st = new StringTokenizer(ip, ".");
      String temp = "";
      String retStrIP = "";
      while(st.hasMoreTokens()) {
          temp = st.nextToken();
          if(temp.length() == 1)
              temp = "00" + temp;
          else if(temp.length() == 2)
              temp = "0" + temp;
          retStrIP += temp;
      }
      lIp = Long.parseLong(retStrIP);
      return lIp;
    }
    catch(Exception e) {
       return -1;
    }
	}

	private boolean populateIPRange() {

    // Returning false here keeps the constructor from starting the thread.
    if(sr_iprange == null || sr_iprange.length == 0) {
    		return false;
    }

    ArrayList iprange_list = new ArrayList();
    int k = 0;
    for(k = 0; k < sr_iprange.length; k++) {
         // dont add string starting with "Format:"
         if(!sr_iprange[k].startsWith("Format:"))
           	iprange_list.add(sr_iprange[k]);
    }

  	i_no_ipranges = iprange_list.size();
  	if(i_no_ipranges == 0)
      	return false;


  	l_minIp = new long[i_no_ipranges];
  	l_maxIp = new long[i_no_ipranges];
  	int index_ = -1;
  	String ipRange = "";
  	for(int i = 0; i < i_no_ipranges; i++) {
  			ipRange = (String)iprange_list.get(i);
  			st = new StringTokenizer(ipRange,".");
  			ipRange = "";
  			String temp = "";
  			while(st.hasMoreTokens()) {
                temp = st.nextToken();

                if(temp.length() == 1)
                	temp = "00" + temp;
                else if(temp.length() == 2)
                	temp = "0" + temp;

                // A dashed octet such as "1-254" is split so each side gets three digits, and the
                // octets before it are repeated ahead of the max side; the result looks like
                // "010001020001-010001020254" and is split at the dash into min and max.
                index_ = temp.indexOf("-");
                if(index_ != -1) {
                 		// For "1-254" after "010001020", temp_ is "0001-000254", and the dash is
                 		// at index 4. The four characters before and including the dash give
                 		// "001-", and the last three give "254".
                 		String temp_ = "000" + temp.substring(0,index_+1) + "000" + temp.substring(index_+1);
                   	index_ = temp_.indexOf("-");
                   	temp = temp_.substring(index_-3,index_+1) + ipRange + temp_.substring(temp_.length()-3,temp_.length());
                }

               	ipRange += temp;
        }
               
        // A range with no dash makes indexOf return -1, and substring then throws out of the
        // constructor.
        l_minIp[i] = getLongIp(ipRange.substring(0,ipRange.indexOf("-")));
        l_maxIp[i] = getLongIp(ipRange.substring(ipRange.indexOf("-")+1));
  	}
		return true;
	}
}
