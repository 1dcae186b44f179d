/*
 * Keeps one SmSessionData per thread in a static ThreadLocal. A caller stores it with set, and
 * later code on the same thread reads it, or its session id, manager id or manager list; clear
 * removes it. Each getter returns null when the thread holds no data, so set must come first on
 * that thread.
 */
package com.eg.supermanager;

import java.util.ArrayList;

public class EgThreadLocal
{

	private static final ThreadLocal userThreadLocal = new ThreadLocal();
	private static String lock = "threadLocal";

	public static void set(SmSessionData sessionData) {
		userThreadLocal.set(sessionData);
	}

	public static void clear() {
		userThreadLocal.remove();
	}

	public static SmSessionData get() {
		return (SmSessionData) userThreadLocal.get();
	}

	public static String getSessionId() {
		synchronized(lock) {
			SmSessionData sessionData = (SmSessionData) userThreadLocal.get();
			if (sessionData == null) {
				return null;
			}
			return sessionData.getSessionId();
		}
		
	}
	
	public static String getManagerId() {
		SmSessionData sessionData = (SmSessionData) userThreadLocal.get();
		if (sessionData == null) {
			return null;
		}

		if (sessionData.hasManagerId()) {
			return sessionData.getManagerId();
		}
		return null;
	}
	
	public static java.util.ArrayList getManagerList() {
		SmSessionData sessionData = (SmSessionData) userThreadLocal.get();
		if (sessionData == null) {
			return null;
		}

		return sessionData.getSessionManagerList();
		
	}
}
