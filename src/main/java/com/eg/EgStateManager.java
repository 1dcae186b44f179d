package com.eg;

import java.util.Vector;

/**
 * The manager's record of agent states that the status reports share: the measurement hosts
 * whose agents are known not to be running. The state computation that adds to it is not part of
 * this code base, so it holds only what is added to it.
 */
public class EgStateManager {

	/**
	 * Shared by every caller. It starts empty, and this class never replaces it.
	 */
	public static Vector notRunningAgents = new Vector();
}
