/*
 * Queries one SNMP subtree of the host on each given port and groups the returned rows by the
 * first part of their index suffix, counting per group the rows whose value is 3000 and those
 * whose value is 1000 and collecting their second index parts. runSnmpCmdForOid fills the shared
 * lhs and rhs arrays with each row's suffix and value, and startTest reads them right after each
 * call. The groups become one result line each after a format header; flag errors print usage and
 * return null.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class NasDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	int portNos[];
	/**
	 * Parallel arrays, one position per group: id, the 3000 and 1000 counts, and the matching
	 * child ids joined with #.
	 */
	String kcsAry[], kjsAry[];
	Object tmpArray[];
	int kxsAry[], numKcsAry[], numKjsAry[];
	String errorMsg;
	String snmpWalkCmd = "snmpgetsubtree";
	String nasEngTypeOid 		= ".1.3.6.1.4.1.1450.3.21.1.3";
	Process snmpProcess = null;
	/**
	 * Number of groups registered, which sizes the result array; as a field it keeps its value
	 * between startTest calls.
	 */
	int numKxs = 0;
	String lhs[];
	String rhs[];
	
	public String[] startTest(String args){
		int iKiss;
		int nKiss;
		Object[] t = {};
		Object[] t1;

		String tmp;
		StringTokenizer st = new StringTokenizer(args," ");
		int countTokens = st.countTokens();
		// The first two tokens are discarded unchecked; the third must be -server.
		tmp = st.nextToken();
		tmp = st.nextToken();
		tmp = st.nextToken();
		if(tmp.equals("-server")){
			serverType = new String(st.nextToken());
		}
		else{
			System.out.println("Usage:NasDiscovery -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port1:port2: .. :portn> -community <commName>");
			return null;				
		}
		tmp = new String(st.nextToken());
		if(tmp.equals("-hostIp")){
			hostIp = new String(st.nextToken());
		}
		else{
			System.out.println("Usage:NasDiscovery -server <serverType> -host <hostIp> -hostName <hostName> -port <port1:port2: .. :portn> -community <commName>");
			return null;				
		}
		tmp = new String(st.nextToken());
		if(tmp.equals("-hostName")){
			hostName = new String(st.nextToken());
		}
		else{
			System.out.println("Usage:NasDiscovery -server <serverType> -host <hostIp> -hostName <hostName> -port <port1:port2: .. :portn> -community <commName>");
			return null;				
		}
		tmp = new String(st.nextToken());
		if(tmp.equals("-port")){
			// The port value is held until -community is read, then split on colons, so 161:1161
			// becomes {161, 1161}.
			String port = st.nextToken();
			tmp = new String(st.nextToken());
			if(tmp.equals("-community")){
				commName = new String(st.nextToken());
			}
			else{
				System.out.println("Usage:NasDiscovery -server <serverType> -host <hostIp> -hostName <hostName> -port <port1:port2: .. :portn> -community <commName>");
				return null;				
			}
			if(port.indexOf(":")!=-1){
				StringTokenizer tokenizer = new StringTokenizer(port,":");
				countTokens = tokenizer.countTokens();
				portNos = new int[countTokens];
				for(int i=0; i<countTokens; i++){
					portNos[i] = Integer.parseInt(tokenizer.nextToken().trim());
				}
			}else{
				portNos = new int[1];
				portNos[0] = Integer.parseInt(port.trim());
			}
		}
		else{
			System.out.println("Usage:NasDiscovery -server <serverType> -host <hostIp> -hostName <hostName> -port <port1:port2: .. :portn> -community <commName>");
			return null;				
		}
		ArrayList res = new ArrayList();
		ArrayList kxs = new ArrayList();
		ArrayList numKcs = new ArrayList();
		ArrayList numkjs = new ArrayList();
		ArrayList kcs = new ArrayList();
		ArrayList kjs = new ArrayList();
		// Rows from every port feed the same groups, keyed by the first index part only.
		for(int port=0; port<portNos.length; port++){
			boolean nasDetected = runSnmpCmdForOid(nasEngTypeOid, commName, portNos[port]);
			if(nasDetected){
				for (int i = 0; i < lhs.length; i++) {
					// A suffix 2.5 gives group 2 and child 5; further parts are ignored.
					StringTokenizer lStr = new StringTokenizer(lhs[i], ".");
					int kxspId = Integer.parseInt(lStr.nextToken());
					int kcsjsId = Integer.parseInt(lStr.nextToken());
					// For a known group a 3000 row raises its kcs count and appends the child id,
					// so ids 5 then 8 give 5#8; 1000 rows do the same for kjs and other values are
					// ignored.
					if (kxs.indexOf(new Integer(kxspId)) != -1) {
						int position =  kxs.indexOf(new Integer(kxspId));
						if (Integer.parseInt(rhs[i]) == 3000) {
							int count = ((Integer) numKcs.get(position)).intValue();
							count++;
							numKcs.set(position, new Integer(count));
							if (kcs.isEmpty())
								kcs.add(new Integer(kcsjsId).toString());
							else{
								String t2 = (String) kcs.get(position);
								if(t2.equals("")) 
									kcs.set(position, t2 + new Integer(kcsjsId).toString());								
								else
									kcs.set(position, t2 +"#"+ new Integer(kcsjsId).toString());
							}
						} else if (Integer.parseInt(rhs[i]) == 1000) {
							int count = ((Integer) numkjs.get(position)).intValue();
							count++;
							numkjs.set(position, new Integer(count));
							if (kjs.isEmpty())
								kjs.add(new Integer(kcsjsId).toString());
							else{
								String t2 = (String) kjs.get(position);
								if(t2.equals("")) 
									kjs.set(position, t2 + new Integer(kcsjsId).toString());								
								else
									kjs.set(position, t2 +"#"+ new Integer(kcsjsId).toString());
							}
						}
					} else {
						// A new kxs id is registered with the child id of its first row.
						numKxs++;
						kxs.add(new Integer(kxspId));
						// All five lists get one entry per new group so positions stay aligned; a
						// first row of another value leaves both counts 0 and both id strings
						// empty.
						int engType = Integer.parseInt(rhs[i]);
						numKcs.add(new Integer(engType == 3000 ? 1 : 0));
						numkjs.add(new Integer(engType == 1000 ? 1 : 0));
						kcs.add(engType == 3000 ? new Integer(kcsjsId).toString() : "");
						kjs.add(engType == 1000 ? new Integer(kcsjsId).toString() : "");
					}
				}						
			}
		}
		tmpArray = kxs.toArray();
		kxsAry = new int[tmpArray.length];
		for (iKiss = 0; iKiss < kxsAry.length; iKiss++)
			kxsAry[iKiss] = ((Integer) tmpArray[iKiss]).intValue();
		tmpArray = numKcs.toArray();
		numKcsAry = new int[tmpArray.length];
		for (iKiss = 0; iKiss < numKcsAry.length; iKiss++)
			numKcsAry[iKiss] = ((Integer) tmpArray[iKiss]).intValue();
		tmpArray = numkjs.toArray();
		numKjsAry = new int[tmpArray.length];
		for (iKiss = 0; iKiss < numKjsAry.length; iKiss++)
			numKjsAry[iKiss] = ((Integer) tmpArray[iKiss]).intValue();
		tmpArray = kcs.toArray();
		kcsAry = new String[tmpArray.length];
		for (iKiss = 0; iKiss < kcsAry.length; iKiss++)
			kcsAry[iKiss] = tmpArray[iKiss].toString();
		tmpArray = kjs.toArray();
		kjsAry = new String[tmpArray.length];
		for (iKiss = 0; iKiss < kjsAry.length; iKiss++)
			kjsAry[iKiss] = tmpArray[iKiss].toString();

		String resArr[] = new String[numKxs+1];
		resArr[0] = new String("Format:name=serverType,hostIp,hostName,kxsPortNo,numKjs,kjsPortNos,numkcs,kcsPortNos,isPassive");
		for(int i=0; i<numKxs; i++){
			// Group 2 with kjs 7#9 and no kcs, server S on host h, gives
			// S:h:2=S,<hostIp>,h,2,2,7#9,0,,no.
			resArr[i+1] = serverType+":"+hostName+":"+kxsAry[i]+"="+serverType+","+hostIp+","+hostName+","+kxsAry[i]+","+numKjsAry[i]+","+kjsAry[i]+","+numKcsAry[i]+","+kcsAry[i]+",no";
		}
		return resArr;
	}

	/**
	 * Runs snmpgetsubtree with port, community, the fixed flags, host and base OID and a timeout
	 * of 5, keeps lines that start with the base OID and contain '=', and returns true when at
	 * least one row was kept. lhs and rhs are cleared before the result is checked, so old rows
	 * never outlive a failed query.
	 */
	private boolean runSnmpCmdForOid(String baseOid, String commStr, int portStr){
		String line;
		String tmpStr = null;
		String tempStr = null;
		String tempStr1 = null;
		int delim = -1;
		int timeOut;
		timeOut = 5;
		
		String stArr[] = new String[9];
		
		stArr[0] 	= "-p";
		stArr[1] = ""+portStr;
		stArr[2] 	= "-c";
		stArr[3]  	= commStr;
		stArr[4]  	= "-o";
		stArr[5]  	= "-v";
		stArr[6]  	= "1";
		stArr[7]  	= this.hostIp;
		stArr[8]  	= baseOid;
		
		ArrayList resTable = (new snmpgetsubtree(stArr,timeOut)).getSubTree();
		
		this.lhs = null;
		this.rhs = null;
		
		ArrayList rtemp = new ArrayList();
		ArrayList ltemp = new ArrayList();

		if (resTable == null || resTable.size()<=0)
			return false;
		int sLen = resTable.size();
		for (int ii=0; ii < sLen; ii++) {
			line = (String)resTable.get(ii);
			line = line.trim();
			// line will be something like
			// subtreevalue=xxx 
			if (line.startsWith(baseOid)) {
				delim=line.indexOf('=');
				if(delim >=0 ){
					tmpStr = line.substring(0, delim);
					tempStr1 = line.substring(delim+1);
					// .1.3.6.1.4.1.1450.3.21.1.3.2.5=3000 leaves .2.5 once the base OID is
					// removed, then 2.5 without the leading dot; the value is 3000.
					tempStr = replace(tmpStr,baseOid,"");
					if(tempStr.length()>0)
						tempStr = new String(tempStr.substring(1));
					if(tempStr1.startsWith("\"")){
						// a quoted value may continue over the following lines
						int indexPos1 = tempStr1.lastIndexOf("\"");
						// Position 0 means only the opening quote exists, so following lines are
						// joined with spaces until another quote appears or lines run out; ii
						// skips the lines used.
						while(indexPos1<=0){
							if(++ii<sLen){
								String nextLine = (String)resTable.get(ii);
								if(nextLine == null)
									break;
								tempStr1 = tempStr1+" "+nextLine;
								indexPos1 = tempStr1.lastIndexOf("\"");
							}else
							    break;
						}
						tempStr1 = new String(tempStr1.substring(1, indexPos1));
					}
					rtemp.add(tempStr1);
					ltemp.add(tempStr);
				}
			}
		}
		Object temp[] = {};
		temp = rtemp.toArray();
		this.rhs=new String[temp.length];
		for(int isr=0;isr<temp.length;isr++){
			this.rhs[isr]=temp[isr].toString();
		}
		temp = ltemp.toArray();
		this.lhs=new String[temp.length];
		for(int isr=0;isr<temp.length;isr++){
			this.lhs[isr]=temp[isr].toString();
		}
		if(this.lhs.length>0)
			return true;
		else
			return false;
	}

	/**
	 * Starts the command through Runtime.exec, keeps the process in snmpProcess and returns a
	 * reader on its standard output, or null when exec throws.
	 */
	private BufferedReader executeProgram(String cmd1){
			Runtime rt;

			rt = Runtime.getRuntime();
			BufferedReader reader = null;

			try{
				snmpProcess = rt.exec(cmd1);
				reader = new BufferedReader(new InputStreamReader(snmpProcess.getInputStream()));
			}catch(Exception e){
			}
			return reader;
		}



	/**
	 * Rebuilds the string around each match, searching again from the start, so x.a.y.a with a
	 * replaced by nothing gives x..y.
	 */
	private  String replace(String source,String from, String to){
			String result = source;
			int u;
			while ((u = result.indexOf(from)) != -1) {
				String front = result.substring(0, u);
				front = front + to;
				String tail = result.substring(u + from.length());
				result = front + tail;
			}
			return result;
	}
}
