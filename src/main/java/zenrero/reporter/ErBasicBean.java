/*
 * Holds one pooled database adapter per instance and wraps taking it, releasing it and controlling
 * its transactions. Callers take an adapter with getAdapter, may bracket work with
 * beginTransaction and then commitTrans or rollBackTrans, and hand it back with releaseAdapter;
 * the egDb field carries the adapter between these calls. When a connection call throws, the
 * adapter is passed to ErDbServer.changeObject and another is fetched. Taking an adapter while one
 * is still held is written to the manager error file with a stack trace.
 */
package zenrero.reporter;

import com.eg.EgConfigInfo;
import com.eg.EgDateInfo;
import com.eg.ErDbServer;

import zenrero.EgDbAdapterR;

import java.io.FileWriter;
import java.io.PrintWriter;

public class ErBasicBean  extends ErBasic
{

	public EgDbAdapterR egDb;
	protected void getAdapter()
	{
		// A non-null egDb means the previous adapter was never released; it is logged and then
		// overwritten.
		if(egDb!=null)logToErrorFile("ERROR","ErBasicBean", "Without called releaseAdapter(), calling getAdapter() method in " + getStackTrace());
		egDb=ErDbServer.getObject(); 
		// set_Connection runs only if the pool returned an adapter, so egDb can remain null.
		if(egDb!=null) egDb.set_Connection();
	}

	protected void releaseAdapter()
	{
		if(egDb!=null)
		{
			if(egDb.conn!=null)
			{
				try{
		            if(egDb.rs!=null)try{egDb.rs.close();}catch(Exception e){}
		            if(egDb.ps!=null)try{egDb.ps.close();}catch(Exception e){}
					}catch(Exception e){}

				try{
			        // Auto-commit is switched back on before the connection is released.
			        if(!egDb.conn.getAutoCommit())
			        {
			            egDb.conn.setAutoCommit(true);
			        }
				} catch(Exception _ex)
				{
					changeAdapter();
				}
				egDb.release_Connection(false); 
			}
			ErDbServer.releaseObject(egDb);
			egDb= null;
		} else
		{
			ErDbServer.changeObject(egDb);
		}
	}

  protected boolean beginTransaction()
  {
    try
    {
      egDb.conn.setAutoCommit(false);
    } catch(Exception _ex)
    {
      ErDbServer.changeObject(egDb);
      // Because egDb is still set here, getAdapter also logs an error entry before replacing it.
      getAdapter();
      return false;
    }
    return true;
  }

  protected boolean commitTrans()
  {
    try
    {
      // A true flag means no transaction was begun, so both commit and the auto-commit reset are
      // skipped.
      boolean flag = egDb.conn.getAutoCommit();
      try
      {
        // A failed commit is rolled back, auto-commit restored and false returned.
        if(!flag)
          egDb.conn.commit();
      }
      catch(Exception _ex)
      {
        egDb.conn.rollback();
        egDb.conn.setAutoCommit(true);
        return false;
      }
      if(!flag)
        egDb.conn.setAutoCommit(true);
    }
    catch(Exception _ex)
    {
      ErDbServer.changeObject(egDb);
      getAdapter();
      return false;
    }
  	return true;
  }

  protected boolean rollBackTrans()
  {
    try
    {
      egDb.conn.rollback();      
      if(!egDb.conn.getAutoCommit())
      {
        egDb.conn.setAutoCommit(true);
      }
    }
    catch(Exception _ex)
    {
      ErDbServer.changeObject(egDb);
      getAdapter();
      return false;
    }
  	return true;
  }

  protected void changeAdapter()
  {
    ErDbServer.changeObject(egDb);
  }
  
 
  /**
   * The first entry is this method's own frame; entries are joined with "; ".
   */
  private String getStackTrace() {
	  String sss = "";
	  StackTraceElement[] ste = (new Throwable()).getStackTrace();
	  for (int i = 0; i < ste.length; i++){
		  if (i != 0)
			  sss = sss + "; " + ste[i].toString(); 
		  else
			  sss = ste[i].toString(); 
	  }
	  return sss;
  }

	public synchronized void logToErrorFile(String st_type, String className,
			String theError) {
		EgDateInfo	objDate = new EgDateInfo();
		EgConfigInfo egobj = new EgConfigInfo("manager");
		java.io.PrintWriter pw = null;
		String regDate = objDate.egetDate(false);
		try {
			// The file is opened in append mode on each call; if opening fails, the message is
			// dropped.
			pw = new java.io.PrintWriter(new java.io.FileWriter(
					EgConfigInfo.egMgrErrorFile, true));
		} catch (Exception e) {
			System.err.println("Cannot open log file ");
			return;
		}
		pw.println(new String(regDate + " " + st_type + " " + className + " "
				+ theError));
		pw.close();
		return;
	}



}
