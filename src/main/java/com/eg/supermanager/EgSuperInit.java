package com.eg.supermanager;

import com.eg.EgConfigInfo;
import com.eg.EgSmConfigInfo;

import java.util.Hashtable;

/**
 * Starts the super manager's threads, by the class names EgSmConfigInfo gives, and keeps them,
 * so that the refresh thread can be woken when a manager comes back. threadLastRunTime holds,
 * per thread class, when the thread last finished a round.
 */
public class EgSuperInit {
	public static Hashtable threadLastRunTime = new Hashtable();
	private static Hashtable threads = new Hashtable();
	private static final String[] threadClasses = { EgSmConfigInfo.EG_SM_THREAD, EgSmConfigInfo.EG_REFRESH_THREAD,
			EgSmConfigInfo.DOWNLOAD_INI_THREAD, EgSmConfigInfo.EG_USER_THREAD, EgSmConfigInfo.EG_ELEMENT_THREAD,
			EgSmConfigInfo.EG_EVENTS_THREAD, EgSmConfigInfo.EG_ALARMS_THREAD, EgSmConfigInfo.EG_IMAGE_THREAD,
			EgSmConfigInfo.EG_CLEANUP_THREAD };

	/** Starts each thread once; a class this build does not hold is logged and left out. */
	public static synchronized void startThreads() {
		EgConfigInfo conf = new EgConfigInfo("manager");
		for (int i = 0; i < threadClasses.length; i++) {
			// Only threads that started are kept, so a class that failed is tried again on the
			// next call.
			if (threads.containsKey(threadClasses[i]))
				continue;
			try {
				// getDeclaredConstructor also finds non-public constructors, such as EgSmThread's
				// protected one. Each class needs a constructor with no arguments.
				java.lang.reflect.Constructor c = Class.forName(threadClasses[i]).getDeclaredConstructor();
				Thread t = (Thread) c.newInstance();
				// setDaemon must come before start(); once the thread has started, the call throws
				// IllegalThreadStateException.
				t.setDaemon(true);
				t.start();
				threads.put(threadClasses[i], t);
			} catch (ClassNotFoundException e) {
				conf.logToErrorFile("INFO", "EgSuperInit", threadClasses[i] + " is not available");
			} catch (Exception e) {
				conf.logToErrorFile("EgSuperInit", "Cannot start " + threadClasses[i] + ": " + e);
			}
		}
	}

	/** Wakes the refresh thread so that it updates the logged-in users now. */
	public static void interruptEgRefreshThread() {
		Thread t = (Thread) threads.get(EgSmConfigInfo.EG_REFRESH_THREAD);
		// Null when the refresh thread class was not available or failed to start.
		if (t != null)
			t.interrupt();
	}
}
