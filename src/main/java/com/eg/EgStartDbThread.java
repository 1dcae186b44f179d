package com.eg;

import zenrero.EgDBConnectUI;

import java.sql.Connection;

/**
 * Thread that connects to the eG database and updates the measure and config db mappings.
 */
public class EgStartDbThread extends Thread
{
	public boolean done = false;
	public boolean dontInterrupt = false;
	public EgStartDbThread()
    {
		setName("EgStartDbThread");
		setDaemon(true);
		// The thread starts itself, so callers must not call start() again; done and dontInterrupt
		// are the only results exposed.
		start();
	}

	/**
	 * The method that will be called when start() method 
	 * is invoked on a newly created object of this class.
	 */
	public void run()
	{
		if(EgConfigInfo.todie)
			return;
		
		EgDBConnectUI connectUI = new EgDBConnectUI();
		
		Connection connection = connectUI.getConnection();
		
		if(connection==null)
			return;
		
		// From here on the thread is writing mappings, so callers should not interrupt it.
		dontInterrupt = true;
		// Update Config and Measure Db Mappings.
		
		EgDbInfo egDbInfo = new EgDbInfo("manager", true);
		boolean success = egDbInfo.updateMeasureDbMapping(connection);
		
		// The config mapping is only updated when the measure mapping succeeded.
		if(success)
			success = egDbInfo.updateConfigDbMapping(connection);
			
		// Check for autocommit.
		if(connection!=null)
		{
			try
			{
				// Pending work is committed only when autocommit is off; done is set only after
				// commit and release succeed.
				if(!connection.getAutoCommit())
					connection.commit();
				
				// Disconnect the connection.
				connectUI.releaseConnection();
				connection = null;
				done = true;
			}
			catch(Exception e)
            {
				done =false;
				return;
			}
		}
		else
			done = false;
	}

}
