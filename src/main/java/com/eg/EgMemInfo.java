package com.eg;

/**
 * The limits of the licence: how many targets, agents, applications, network devices, segments
 * and sites the manager may monitor. A negative value means no limit. The values are set only
 * from a licence that EgMemCheck has validated; with none, every limit is 0 and each check of
 * MyUserBean refuses.
 */
public class EgMemInfo {

	/**
	 * These limits are public and static, so every user of the class shares one set. Each stays 0
	 * until something sets it.
	 */
	public static int targets = 0;

	public static int agents = 0;

	public static int basicAgents = 0;

	public static int externalAgents = 0;

	public static int remoteAgents = 0;

	public static int applications = 0;

	public static int networkDevices = 0;

	public static int segments = 0;

	public static int sites = 0;
}
