/*
 * Closes a list of JDBC connections one at a time on a thread its constructor starts. Each
 * connection is handed to a CloseDBConnsThread, whose isDone flag is polled, and that thread is
 * interrupted if the wait runs out.
 */
package com.eg;

import java.sql.Connection;
import java.util.ArrayList;

public  class CleanupThread  extends Thread
{
	public ArrayList list = null;	
	public static int threadCount = 0;
	public static int maxthreadsToCloseConns = 50;
	public static String cleanupSync = new String("Cleanup");
	
	public CleanupThread( ArrayList list)
	{
		this.list = list;
		this.setName("CleanupThread");
		this.setDaemon(true);
		this.start();
	}
	
	public CleanupThread(Connection con)
	{
		list = new ArrayList<>();
		list.add(con);
		this.setName("CleanupThread");
		// Unlike the list constructor, this one does not mark the thread as a daemon.
		this.start();
	}	
	
	public void run()
	{
		if(EgConfigInfo.todie)return;
		if(list==null || list.size()==0)return;
		Connection con = null;
		CloseDBConnsThread cc = null;
		for(int i=0;i<list.size();i++)
		{
			// Checked before each connection, so a shutdown stops the remaining closes.
			if(EgConfigInfo.todie)return;
			con = (Connection)list.get(i);
			try
			{			
				cc = new CloseDBConnsThread(con); // calling of thread to close connection

				// wait up to about 8 seconds for the close, then interrupt it
				try{Thread.sleep(20);}catch(Exception e){}
				if(!cc.isDone)
				{
					for(int j=0;j<100;j++)
					{
						// Total wait: 20 + 25×50 + 75×100 = 8,770 ms before the interrupt.
						try{if(j<25)Thread.sleep(50);else Thread.sleep(100);}catch(Exception e){}
						if(cc.isDone)break;
					}
					if(!cc.isDone)
					{
						try{cc.interrupt();}catch(Exception e){}
					}
				}
			}
			catch(Exception e){}                       
		}
	}	
}
