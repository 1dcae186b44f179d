/*
 * Reads a fixed-order argument string, probes each listed port on the host through a helper thread
 * with a bounded wait, and labels every port that answers with one of two server types. The type
 * depends on whether the fixed port in IMAport also answers. timeOut and ph are fields shared
 * between startTest and doesSocketExist, so the timeout parsed first governs every probe. The
 * output holds the header followed by one slot per port, and a slot is null where nothing
 * answered.
 */
package com.eg;

import java.util.StringTokenizer;

public class CtxDiscovery{
	String hostName;
	String serverType;
	String hostIp;
	int[] portNos;
	String[] output;
	HelperThread ph;
	int timeOut;
	EgDateInfo dateInfo=new EgDateInfo();
	private int IMAport=2512;

	public static void main(String arg[]){
	
		CtxDiscovery ctxDiscovery=null;
		String[] result=null;
		 ctxDiscovery=new CtxDiscovery();

		result=ctxDiscovery.startTest("-timeout 2000 -server Atg_server -hostIp 192.168.10.28 -hostName mf -port 1494");
		for (int i = 0; i < result.length; i++) {
			System.out.println(result[i]);
		}
	}

	public String[] startTest(String arguments) {
		
			StringTokenizer tokenizer = new StringTokenizer(arguments, " ");
			String tempToken = tokenizer.nextToken();
			if (tempToken.equals("-timeout")) {
				timeOut = Integer.parseInt(tokenizer.nextToken());
			} else {
				System.out.println("please pass the proper argument");
				return null;
			}
		
			if (new String(tokenizer.nextToken()).equals("-server")) {
				serverType = new String(tokenizer.nextToken());
			} else {
				System.out.println("please pass the proper argument");
				return null;
			}

			if (new String(tokenizer.nextToken()).equals("-hostIp")) {
				hostIp = new String(tokenizer.nextToken());
			} else {
				System.out.println("please pass the proper argument");
				return null;
			}

			String hostNameArg;
			if (new String(tokenizer.nextToken()).equals("-hostName")) {
				hostNameArg = new String(tokenizer.nextToken());
			} else {
				System.out.println("please pass the proper argument");
				return null;
			}

			// several ports are passed separated by ":"
		if (new String(tokenizer.nextToken()).equals("-port")) {
			String portStr = tokenizer.nextToken();

			// A port value of NULL, in any case, returns only the header in a one-element array,
			// and no probing is done.
			if (portStr.equalsIgnoreCase("NULL")) {
				output=new String[1];
				output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
				return output;
			}

			// For example, "1494:2598" becomes {1494, 2598}; a piece that is not a number makes
			// parseInt throw NumberFormatException, which is not caught here.
			if (portStr.indexOf(":") != -1) {
				StringTokenizer tokenizer1 = new StringTokenizer(portStr, ":");
				int countTokens = tokenizer1.countTokens();

				portNos=new int[countTokens];

				for (int i = 0; i < countTokens; i++) {
					portNos[i] = Integer.parseInt((tokenizer1.nextToken()).trim());
				}
			} else {
				portNos=new int[1];
				portNos[0] = Integer.parseInt(portStr.trim());
			}

			// One extra slot is kept for the header, so output[i + 1] always belongs to
			// portNos[i].
			output=new String[(portNos.length + 1)];
			output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";

			int firstCheck = 0;
			boolean imaExists = false;
			for (int i = 0; i < portNos.length; i++) {
				if (doesSocketExist(hostIp, portNos[i])) {
					// firstCheck is never changed, so the IMAport probe runs again for every port
					// that answers, and each probe can take up to timeOut.
					if (firstCheck == 0) { // If socket found for MF/XP port, check for presence of IMA
						imaExists = doesSocketExist(hostIp, IMAport);					
					}
					if(imaExists){						
						 // For example, hostNameArg mf and port 1494 with IMAport open give
						 // "Citrix_MF_XP:mf:1494=Citrix_MF_XP,<hostIp>,mf,1494,no".
						 output[i + 1] = new String("Citrix_MF_XP:"+hostNameArg + ":" + portNos[i] + "=Citrix_MF_XP,"+ hostIp + "," + hostNameArg + "," + portNos[i]+",no").toString();
					}else{
						// if imaExists = false means it is Citrix_MF
						output[i + 1] = new String("Citrix_MF:"+hostNameArg + ":" + portNos[i] + "=Citrix_MF,"+ hostIp + "," + hostNameArg + "," + portNos[i]+",no").toString();
					}
				} else {
					output[i+1]=null;
				}
			} // End of for port 
			
			return output;			

		}else {
				System.out.println("please pass the proper argument");
				return null;
			}
	}
	
	public boolean doesSocketExist(String hostIp, int i) {
		// Each call replaces ph, and the outcome is read from the helper's done and status fields.
		ph = new HelperThread(hostIp, i, timeOut);
		long l = 0L;
		long l1 = 5L;
		// poll the helper with a doubling wait, capped by the remaining timeout
		do {
			// The waits double but are capped by the time left: with timeOut 100 they are 5, 10,
			// 20, 40 and then 25, after which l reaches 100 and the method returns false.
			suspendForPeriod(l1);
			if (ph.done) {
				return ph.status;
			}
			l += l1;
			if (l >= timeOut) {
				ph.interrupt();
				Thread.currentThread().yield();
				ph = null;
				return false;
			}
			long l2 = l1 * 2L;
			if (timeOut - l < l2) {
				l2 = timeOut - l;
			}
			l1 = l2;
		} while (l1 > 0L);
		ph.interrupt();
		Thread.currentThread().yield();
		ph = null;
		return false;
	}

	/**
	 * An interrupt or any other exception during the sleep is swallowed, so polling simply resumes
	 * early.
	 */
	private void suspendForPeriod(long l) {
		try {
			Thread.sleep(l);
		} catch (Exception exception) {
		}
	}
	
}
