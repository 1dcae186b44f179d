/*
 * Runs a discovery thread for the given SDK URI and credentials and blocks until the thread
 * reports completion or a configurable timeout expires. checkForTimeout polls the thread's done
 * flag between short sleeps, and on timeout it interrupts and stops the thread.
 */
package com.eg;

public class eGVCDiscovery
{
    public void getHSInfo(String uri, String user, String pwd)
    {

        eGVCDiscoveryThread discoveryThread = new eGVCDiscoveryThread(uri, user, pwd);
        checkForTimeout(discoveryThread); // Wait for the thread to complete
    }


    private boolean checkForTimeout(eGVCDiscoveryThread discoveryThread)
    {

        long timeElapsed = 0; // elapsed time in millisec
        long sleepTime = 250;
        long unresponsiveLimit = 180000;

        // VCDiscoveryTimeout is in milliseconds. An empty or unparsable value keeps the 180000
        // default, and zero or less falls back to three minutes.
        IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini");
        String timeout = iniFile.getValue("DISCOVERY_SETTINGS", "VCDiscoveryTimeout");
        if(timeout!=null && timeout.length()>0)
        {
            try
            {
                unresponsiveLimit = Long.parseLong(timeout);
            }
            catch(Exception e)
            {

            }
        }

        if (unresponsiveLimit <= 0)

 		   unresponsiveLimit = EgConfigInfo.msecPerMin * 3; // three minutes


	    while (true)
	    {
		    long thisSleepInterval = System.currentTimeMillis();
		    suspendForPeriod (sleepTime);
		    if(discoveryThread.done) {
			   return true;
		   }
		   else
		   {
			   // OK run the timeouts
			   long timePassed = System.currentTimeMillis() - thisSleepInterval;
			   timeElapsed += timePassed;

			   // A negative interval means the system clock moved backwards, and that is treated
			   // as a timeout too.
			   if (timeElapsed >= unresponsiveLimit || timePassed < 0)
			   {
				   // timed out here, therefore kill this thread and return false
				   discoveryThread.interrupt ();
				   Thread.currentThread().yield();
				   discoveryThread.stop ();
				   return false;
			   }

			  // The next sleep is capped at the time left: a limit of 1000 with 900 elapsed asks
			  // for 100 ms. suspendForPeriod still sleeps at least 250 ms per call, so the total
			  // wait can run slightly past the limit.
			  long cycleTime = (unresponsiveLimit - timeElapsed);if(cycleTime >= sleepTime)cycleTime = sleepTime;sleepTime = cycleTime;if(cycleTime <= 0)
			   {
				   // timed out here, therefore kill this thread and return false
				   discoveryThread.interrupt ();
				   Thread.currentThread().yield();
				   discoveryThread.stop ();
				   return false;
			   }
		   }
	    }
    }

   /**
    * Sleeps until timeout1 ms have passed since entry, sleeping again after an interruption. Each
    * individual sleep is at least 250 ms.
    */
   private void suspendForPeriod(long timeout1 )
   {
	   long timeMilli = System.currentTimeMillis();

	   long suspendTime = timeMilli + timeout1;
	   long oldTimeout = 250;

	   while (timeout1 > 0)
	   {
		   if (timeout1 < oldTimeout)
			   timeout1 = oldTimeout;
		   try
		   {

			   Thread.sleep (timeout1);
		   }
		   catch (Exception e)
		   {
			   System.err.println ("eGVCDiscovery Exception " + e);
		   }
		   timeout1 = suspendTime - System.currentTimeMillis();
	   }
   }

	public static void main(String[] args) throws Exception
	{
		if(args.length<3)
			System.out.println("Usage java eGVCDiscovery http(s)://*.*.*.*/sdk user pwd");
		else
		{
			String uri = args[0];
			String user = args[1];
			String pwd = args[2];
			eGVCDiscovery vc = new eGVCDiscovery();
			vc.getHSInfo(uri,user,pwd);
		}
	}

}
