/*
 * Prunes agent entries from the shared AgentConfig by collecting the keys of its agent-details
 * table, marking entries in a boolean array parallel to that key list, and removing the marked
 * ones only after all marking is done, so indices stay aligned. An id is marked when getNewIpStr
 * returns null for it, or when the string getNewIpStr returns for one of its colon-separated
 * tokens differs from the id. Other unmarked ids that contain that token as a whole
 * colon-delimited field are marked when that string differs from them.
 */
package com.eg;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class ClearAgentConfig {

	public AgentConfig agentConfig = null;
	
	/**
	 * Copies the table's keys into a new list in key-set iteration order, casting each to String.
	 * It also loads agentConfig if unset, but the list depends only on hTable.
	 */
	public ArrayList getAgentIDs(Hashtable hTable){
		if(agentConfig == null){
			agentConfig = AgentConfig.getAgentConfig();
		}
		
		Set set = hTable.keySet();
		ArrayList agentIds = new ArrayList();
		Iterator itr = set.iterator();
		while(itr.hasNext()){
			String agentId = (String)itr.next();
			agentIds.add(agentId);
		}
		
		return agentIds;
	}
	
	public void RemoveAgentIDs(){
		agentConfig = AgentConfig.getAgentConfig();
		Hashtable hTable = agentConfig.getAllAgentDetails();
		ArrayList agentIds = getAgentIDs(hTable);
		// removeFlag[i] always refers to agentIds.get(i); ids already flagged are skipped both as
		// the outer id and as comparison targets.
		boolean[] removeFlag = new boolean[agentIds.size()];
		for(int i=0;i<agentIds.size();i++){
			removeFlag[i] = false;
		}
		
		for(int i=0; i<agentIds.size(); i++){
			if(removeFlag[i]){
				continue;
			}
			String aId = (String)agentIds.get(i);
			
			String validAgentIP = null;
			
			StringTokenizer st = new StringTokenizer(aId, ":");
			
			int k=0;
			while( st.hasMoreTokens() && !removeFlag[i]){
				String hostName = agentConfig.getNewIpStr(aId, true);
				if(hostName == null){
					removeFlag[i] = true;
					System.out.println("To remove "+aId);
					break;
				}
				
				String nextSt = st.nextToken();
				for(int j=0; j<agentIds.size(); j++){
					if(removeFlag[j] || j == i){
						continue;
					}
					
					String him = (String)agentIds.get(j);
					System.out.println("him === "+him);
					System.out.println("nextSt === "+nextSt);
					
					if((":"+him+":").indexOf(":"+nextSt+":")>-1){
						// validAgentIP is resolved once per outer id, from the first matching
						// token, and then reused for its later tokens.
						if(validAgentIP == null){
							validAgentIP = agentConfig.getNewIpStr(nextSt.trim(), true);
						}
						System.out.println("validStr === "+validAgentIP);
						if(validAgentIP != null && !validAgentIP.equals(him)){
							System.out.println("To remove2 "+him);
							removeFlag[j] = true;
						}
					}
					
				}
				
				if(validAgentIP == null){
					validAgentIP = agentConfig.getNewIpStr(nextSt, true);
				}
				if(validAgentIP != null && !validAgentIP.equals(aId)){
					removeFlag[i] = true;
					System.out.println("To remove3 "+aId);
					break;
				}
			}
			
			// Runs when no token caused removal, falling back to resolving the whole id.
			if(!removeFlag[i]){
				if(validAgentIP == null){
					validAgentIP = agentConfig.getNewIpStr(aId, true);
				}
				if(validAgentIP != null && !validAgentIP.equals(aId)){
					System.out.println("To remove4 "+aId);
					removeFlag[i] = true;
				}
			}
			
		}
		
		// Removal happens only here, after every id has been examined.
		for(int m=0;m<removeFlag.length;m++){
			if(removeFlag[m]){
				agentConfig.removeAgentElement((String)agentIds.get(m));
			}
		}
	}
	
	public static void main(String[] args) {
		ClearAgentConfig cc = new ClearAgentConfig();
		cc.RemoveAgentIDs();

	}

}
