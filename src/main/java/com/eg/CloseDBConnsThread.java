/*
 * Closes one JDBC connection on a daemon thread that starts itself in its constructor. While
 * closing, it is counted in CleanupThread.threadCount under cleanupSync. isDone becomes true on
 * finish, and closing is skipped when EgConfigInfo.todie is set.
 */
package com.eg;

import java.sql.Connection;

public class CloseDBConnsThread extends Thread {
	
	Connection con = null;
	public boolean isDone = false;
	
	public CloseDBConnsThread(Connection conn){
		con = conn;
		setName("CloseDBConnsThread");
	    setDaemon(true);
	    start();
	}
	
	public void run(){
		if(EgConfigInfo.todie) {
			isDone = true;
			return;
		}
		synchronized (CleanupThread.cleanupSync){
			CleanupThread.threadCount++;
		}
		try{
			if(con != null){
				con.close();
			}
			con  = null;
		}catch(Exception e){
			return;
		}finally {
			synchronized (CleanupThread.cleanupSync){
				// Guard keeps the shared count from dropping below zero.
				if(CleanupThread.threadCount > 0) {
					CleanupThread.threadCount--;
				}
			}
			isDone = true;
		}
	}
}
