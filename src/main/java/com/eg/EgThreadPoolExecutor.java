/*
 * Lazily creates one process-wide thread pool with a bounded queue, daemon threads named
 * DD-DataInsertThread and a rejection handler that only logs, so a rejected task is never run. The
 * sized getExecutor builds the pool on its first call. The boolean getExecutor only returns the
 * current pool and may return null. shutDown stops the pool and clears it, so the next sized call
 * builds a fresh one with its own arguments.
 */
package com.eg;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EgThreadPoolExecutor extends ThreadPoolExecutor
{
	/**
	 * Volatile so the unlocked null check in getExecutor sees a fully built pool.
	 */
	private static volatile EgThreadPoolExecutor tExecutor			= null;
	
	private EgThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public static EgThreadPoolExecutor getExecutor(boolean shutDown) {
		return tExecutor;
	}
	
	/**
	 * Arguments take effect only when no pool exists; later calls return the existing pool and
	 * ignore them; keepAliveTime is in milliseconds.
	 */
	public static EgThreadPoolExecutor getExecutor(int corePoolSize, int maximumPoolSize, int queueSize,long keepAliveTime) {
		if (tExecutor == null) {
			final boolean logText = MultiThreadDDConfigTask.isMultiThreadDDLogEnabled();
			synchronized (EgThreadPoolExecutor.class) {
				if (tExecutor == null) {
					// ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException,
					// and ThreadPoolExecutor does the same for invalid pool sizes or a negative
					// keep-alive.
					BlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<Runnable>(queueSize);					
					EgThreadPoolExecutor pool = new EgThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,TimeUnit.MILLISECONDS,
														arrayBlockingQueue);
					if(logText) {
						MultiThreadDDLogger.logToErrorFile("INFO", "EgThreadPoolExecutor", "**********************************************************************************************************************************************");
						MultiThreadDDLogger.logToErrorFile("INFO", "EgThreadPoolExecutor", "                                       EgThreadPoolExecutor is created with the following properties                                           ");
						MultiThreadDDLogger.logToErrorFile("INFO", "EgThreadPoolExecutor", "**********************************************************************************************************************************************");
						// On the new, empty queue, remainingCapacity equals queueSize, so the
						// logged queue size is the requested one.
						MultiThreadDDLogger.logToErrorFile("INFO", "EgThreadPoolExecutor", "CorePool Size :"+corePoolSize+
																							" Max.Pool Size : "+ maximumPoolSize+
																							" KeepAlive Time :"+keepAliveTime+
																							" ms & Queue Size :"+arrayBlockingQueue.remainingCapacity());
						MultiThreadDDLogger.logToErrorFile("INFO", "EgThreadPoolExecutor", "***********************************************************************************************************************************************");
					}	
					
					pool.setThreadFactory(
						new ThreadFactory() {
							public Thread newThread(Runnable r) {
								Thread t	= new Thread(r);
								t.setName("DD-DataInsertThread");
								// Daemon threads do not keep the JVM alive, so queued insert tasks
								// can be lost at exit.
								t.setDaemon(true);
								return t;
							}
						}
					);	
					
					// A task is rejected when the queue is full and all maximumPoolSize threads
					// are busy, or after shutdown; the handler logs the counts and drops the task
					// without throwing.
					pool.setRejectedExecutionHandler(
						new RejectedExecutionHandler() {
							public void rejectedExecution(Runnable r,ThreadPoolExecutor executor) {
								System.err.println("EgThreadPoolExecutor : DDDataPacket got rejected");
								boolean logText = MultiThreadDDConfigTask.isMultiThreadDDLogEnabled();
								if(logText) {
									MultiThreadDDLogger.logToErrorFile("ERROR", "EgThreadPoolExecutor", "DDDataPacket got rejected");
								}
								int activeCount = executor.getActiveCount();
								int remainCapacity = executor.getQueue().remainingCapacity();
								boolean isShutdown = executor.isShutdown();
								if(logText) {
									MultiThreadDDLogger.logToErrorFile("ERROR", "EgThreadPoolExecutor", "ActiveCount  :"+activeCount+
																				" remainCapacity :"+remainCapacity+
																				" "+
																				"isShutdown "+isShutdown);
								}
							}
						});
					tExecutor = pool;
				}
			}
		}
		return tExecutor;
	}
	
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
	}

	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
	}
	
	/**
	 * Acts on the shared static pool: shutdown lets tasks already queued finish, and new
	 * submissions to the old pool go to the rejection handler.
	 */
	public void shutDown() {
		if (tExecutor != null) {
			tExecutor.shutdown();
			tExecutor = null ;
			boolean logText = MultiThreadDDConfigTask.isMultiThreadDDLogEnabled();
			if(logText) {
				MultiThreadDDLogger.logToErrorFile("INFO", "EgThreadPoolExecutor", "EgThreadPoolExecutor is shutdown successfully !!!");
			}
		}
	}
}
