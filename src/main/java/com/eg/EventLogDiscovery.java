/*
 * Checks whether any of a list of ports on a host can be reached and reports the host as
 * discovered if one can. startTest parses five flag/value pairs in fixed order into fields, then
 * calls doesSocketExist for each port. doesSocketExist builds a HelperThread and polls its done
 * and status fields, using suspendForPeriod for the waits, until they are set or timeOut has
 * elapsed. The result holds a format header plus one slot per port, and only the first reachable
 * port gets a row.
 */
package com.eg;

import java.util.StringTokenizer;

public class EventLogDiscovery {
	String serverType;

	String hostIp;

	String hostName;

	int[] portNos;

	int timeOut;

	String output[];

	/**
	 * Clock that suspendForPeriod reads to measure how long it has slept.
	 */
	EgDateInfo dateInfo = new EgDateInfo();

	/**
	 * Replaced on every doesSocketExist call and set to null when the wait times out.
	 */
	HelperThread helperThread;

	public static void main(String[] args) {

		EventLogDiscovery discovery = new EventLogDiscovery();

		String optionOutput_1[] = discovery
				.startTest("-timeout 2000 -server Atg_server -hostIp 203.0.113.12 -hostName 203.0.113.12 -port 80");
		for (int i = 0; i < optionOutput_1.length; i++) {
			System.out.println(optionOutput_1[i]);
		}

	}

	public String[] startTest(String option) {

		StringTokenizer st = new StringTokenizer(option, " ");

		if (st.nextToken().equals("-timeout")) {
			timeOut = Integer.parseInt(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");

			return null;
		}

		if ((new String(st.nextToken())).equals("-server")) {
			serverType = new String(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");

			return null;
		}

		if ((new String(st.nextToken())).equals("-hostIp")) {
			hostIp = new String(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");

			return null;
		}

		String discoveredHostName;
		if ((new String(st.nextToken())).equals("-hostName")) {
			discoveredHostName = new String(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");

			return null;
		}

		if ((new String(st.nextToken())).equals("-port")) {
			String a = st.nextToken();

			// "-port NULL" returns only the header and probes nothing.
			if (a.equalsIgnoreCase("NULL")) {
				output = new String[1];
				output[0] = "Format:name=serverType,hostIp,hostName,portNo";

				return output;
			}
			// "80:8080" gives two ports; a non-numeric entry makes Integer.parseInt throw
			// NumberFormatException out of startTest.
			if (a.indexOf(":") != -1) {
				StringTokenizer stk = new StringTokenizer(a, ":");

				int length = stk.countTokens();

				portNos = new int[length];

				for (int j = 0; j < length; j++)
					portNos[j] = Integer.parseInt((stk.nextToken()).trim());
			}

			else {
				portNos = new int[1];

				portNos[0] = Integer.parseInt((a.trim()));
			}
		} else {
			System.out.println("please pass the proper argument");

			return null;
		}
		// Slot i+1 belongs to portNos[i], so slots for closed ports, and for open ports after the
		// first, stay null.
		output = new String[portNos.length + 1];
		output[0] = "Format:name=serverType,hostIp,hostName,portNo";

		boolean discovered = false;
		for (int i = 0; i < portNos.length; i++) {
			boolean socketExists = doesSocketExist(hostIp, portNos[i]);

			if (socketExists) {
				if (!discovered) {
					discovered = true;
					output[i + 1] = new String(serverType + ":" + discoveredHostName
							+ ":" + "NULL=" + serverType + "," + hostIp + ","
							+ discoveredHostName + "," + "NULL" + "," + "no");
				} else
					output[i + 1] = null;

			} else
				output[i + 1] = null;

		}

		return output;

	}// end of method startTest

	public boolean doesSocketExist(String ip, int port) {
		helperThread = new HelperThread(ip, port, timeOut);

		// The poll interval doubles each round but is capped at the time left: with timeOut 2000
		// the sleeps are 5, 10, 20, 40, 80, 160, 320, 640 and then 725, after which
		// currentDuration reaches 2000 and false is returned.
		long interval = 5;
		long currentDuration = 0;

		while (true) {

			suspendForPeriod(interval);
			if (helperThread.done)
				return helperThread.status;

			currentDuration += interval;
			if (currentDuration >= timeOut) {
				// On timeout the helper is interrupted and dropped, and the port counts as
				// unreachable.
				helperThread.interrupt();
				Thread.currentThread().yield();
				helperThread = null;
				return false;
			}

			long two = 2 * interval;
			long diff = timeOut - currentDuration;
			if (diff < two)
				interval = diff;
			else
				interval = two;

			if (interval <= 0) {
				helperThread.interrupt();
				Thread.currentThread().yield();
				helperThread = null;
				return false;
			}

		}

	}// end of method doesSocketExist

	private void suspendForPeriod(long period) {
		long newPeriod, endTime;

		// Sleeps until a fixed end time rather than for a fixed length: after each wake-up the
		// remaining time is recomputed, so an early or interrupted sleep simply sleeps again for
		// the rest, and exceptions from sleep are ignored.
		endTime = dateInfo.egetUTCDate() + period;
		newPeriod = period;
		while (newPeriod > 0) {
			try {
				Thread.sleep(newPeriod);
			}

			catch (Exception e) {
			}

			newPeriod = endTime - dateInfo.egetUTCDate();
		}

	}// end of method suspendForPeriod

}
