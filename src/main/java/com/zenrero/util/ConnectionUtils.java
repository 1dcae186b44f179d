package com.zenrero.util;

/**
 * Helpers for the threads that call other managers.
 */
public class ConnectionUtils
{
	/**
	 * Waits until the connection thread has ended. The thread applies its own response timeout
	 * (ConnectionHelperThread.checkForTimeout) and stops its reader when that passes, so this wait
	 * ends at the latest when the timeout does.
	 */
	public static void waitUntilTimeout( Thread thread )
	{
		if( thread == null )
			return;
		try
		{
			thread.join();
		}
		catch( InterruptedException e )
		{
			// Restores the interrupt flag for the caller; the method then returns before the
			// thread has ended.
			Thread.currentThread().interrupt();
		}
	}
}
