/*
 * Logs into a virtualization manager through the OvmWsClient SOAP client, walks every server pool,
 * and returns the running servers as a Hashtable from server name to IP address. getConnection
 * first decrypts the password with EgCrypt and installs a JVM-wide default TLS context through
 * setSSl, then initializes and logs in the client it keeps in the api field. disConnect logs that
 * client out and clears the field on both the success and the failure path. main runs one
 * discovery from command-line arguments.
 */
package com.eg;

import com.oracle.ovm.mgr.ws.client.OvmWsClient;
import com.oracle.ovm.mgr.ws.client.OvmWsClientFactory;
import com.oracle.ovm.mgr.ws.model.Server;
import com.oracle.ovm.mgr.ws.model.ServerPool;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

public class OracleVMDiscovery {
    private String dialect = "XML";
    private String OvmMgrIp = "";
    private String OvmMgrPort = "7002";
    private String OvmMgrUser = "";
    private String OvmMgrPass = "";
    private boolean isSsl = true;
    /**
     * Holds the live client from login until disConnect; since the session lives in this one
     * field, disConnect acts on whichever client getConnection last created.
     */
    private OvmWsClient api = null;
    public boolean isServerConnected = false;
    public long startTime = 0;

    /**
     * Returns an empty table when there are no pools or no running servers, and null when any step
     * throws.
     */
    public Hashtable getConnection(String ip,String user,String pass,String port,String useSsl) {
        try {
        	Hashtable ht_ovmData = null;
            String ovmPass = EgCrypt.decrypt(pass);
            // Runs before the client is created so the default SSLContext it installs is already
            // in place when the client connects.
            setSSl();
            api = OvmWsClientFactory.getOvmWsClient("SOAP");
            api.setDialect(dialect);
            api.initialize(ip, port, true);
            api.login(user, ovmPass, Locale.getDefault());
            if(api == null) {
            	System.out.println(" [OracleVMDiscovery] OvmWsClient is "+api+" so return");
            	return null;
            }
            // A null or empty pool list leaves the table empty, and that empty table is still
            // returned.
            List<ServerPool> pools = api.serverPoolGetAll();
            ht_ovmData = new Hashtable();
            if (pools!=null && pools.size() > 0) {
            	for(int i=0,j=pools.size(); i<j; i++) {
            		ServerPool ser = pools.get(i);
            		if(ser==null) {
            			continue;
            		}
            		String poolName = ser.getName();
            		List<String> server_ids = ser.getServerIds();
                    List<Server> srvs = null;
                    if (server_ids != null && server_ids.size() > 0) {
                        // Servers are fetched with one call per pool using that pool's id list; a
                        // pool without ids is skipped.
                        srvs = api.serverGetListById(server_ids);
                    }
                    if (srvs != null && srvs.size() > 0 ) {
                        for (int k = 0;k < srvs.size(); k++) {
                            final Server vmServer = srvs.get(k);
                            if (vmServer != null ) {
                                final String vm_name = vmServer.getName();
                                // A null run state throws here; the outer catch then logs out and
                                // the whole call returns null.
                                final String vm_state = vmServer.getServerRunState().toString();
                                final String vm_ipaddress = vmServer.getIpAddress();                                
                        		// Servers that are stopped, stopping or in an unknown state, and
                        		// unnamed ones, are left out; Hashtable also rejects a null key,
                        		// so the name check must stay. Servers without an IP address are
                        		// left out too, as Hashtable rejects a null value.
                        		if(vm_state.equalsIgnoreCase("STOPPED") || vm_state.equalsIgnoreCase("STOPPING") ||
                        				vm_state.equalsIgnoreCase("UNKNOWN") || vm_name == null || vm_ipaddress == null) {
                        					continue;   			
                        		}
                        		// Names are keys, so a server name seen again in a later pool
                        		// overwrites the earlier IP address.
                        		ht_ovmData.put(vm_name,vm_ipaddress);
                            }
                        }
                    }
                    // Prints the table accumulated so far once per pool, not only at the end.
                    System.out.println("[OracleVMDiscovery] ht_ovmData ="+ht_ovmData);
            	}
            }
            //call disconnect method
            disConnect();
            return ht_ovmData;
        }
        catch (Exception e) {
            e.printStackTrace();
            // After logging out, control falls through to the final return of null.
            disConnect();            
        }
       return  null;
    }
  public void disConnect() {
	  try {
		  // api is reset only when logout does not throw; otherwise the field keeps the old
		  // client.
		  if(api != null)
			  api.logout();
		  api = null;
	  }
	  catch(Exception e) {
		  System.out.println("Exception in [OVMServerConnection] while calling disConnect");
		  e.printStackTrace();
	  }
  }


    public void setSSl() {
    	try {
    		SSLContext sslctx = SSLContext.getInstance("TLS");
			// Empty key managers send no client certificate, null trust managers select the
			// platform defaults, and the context becomes the JVM-wide default; failures are only
			// printed.
			sslctx.init(new KeyManager[0], null, new SecureRandom());
			SSLContext.setDefault(sslctx);
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}

    }

    public static void main(String args[]) {
        
        // Arguments are taken in the order ip, user, pass, port, useSsl; pass must be in the form
        // EgCrypt.decrypt accepts.
        if(args != null && args.length >= 5) {
        	OracleVMDiscovery obj = new OracleVMDiscovery();
        	obj.getConnection(args[0],args[1],args[2],args[3],args[4]);
        }
        else
        	System.out.println("Format should be:java OracleVmDiscovery <ovmmgrip> <ovmmgruser> <ovmmgrpass> <webport> <isSsl>");
    }
    
}
