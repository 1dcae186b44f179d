package com.eg;

/**
 * 
 * UpdateDbIniFile:  Starts the database thread when the START MANAGER flag in the services ini file is FALSE,
 * then sets the flag to TRUE.
 * 
 */

public class UpdateDbIniFile
{

    private static EgConfigInfo config = new EgConfigInfo("manager");

	public static void main(String[] args)
	{
		// Set before anything else runs, so later JSSE connections see it.
		System.setProperty("jsse.enableCBCProtection", "false");
		UpdateDbIniFile updatedbini = new UpdateDbIniFile(args);

	}


	public UpdateDbIniFile(String[] args)
	{
		
		IniFile servicesIniFile = new IniFile(config.getServicesFile());

			String flag = servicesIniFile.getValue("START MANAGER", "flag");
			// The flag becomes TRUE once the wait ends, whether the database task finished or was
			// stopped.
			if(flag.equalsIgnoreCase("FALSE")) {
		          EgStartDbThread task = new EgStartDbThread();
		          boolean status = checkForDbTimeout(task);
	              setIniFileFlag("TRUE");
			}
	}
	
	
    private void setIniFileFlag(String value) {
        IniFile servicesIniFile = new IniFile(config.getServicesFile(),true);
        servicesIniFile.setValue("START MANAGER","flag",value);
        servicesIniFile.saveFile();
  }
    
      /**
      * Waits for the task to finish and stops it on timeout
      *
      * @param task Task to check for timeout
      * @return sucess/failue of the process
      */
     private static boolean checkForDbTimeout(EgStartDbThread task) {
         // Five minutes in all, polled every 100 ms.
         long timeout = EgConfigInfo.msecPerMin * 5L;
         long start = 0;
         long resolution = 100;
         long delta = resolution;

         while(true) {
              threadSleep(delta);

             if(task.done == true)
                 return(true);

             start += delta;
             // The timeout is enforced only while the task allows interruption; otherwise polling
             // goes on at 100 ms without limit.
             if(start >= timeout && !task.dontInterrupt) {
                 task.interrupt();
                 Thread.currentThread().yield();
                 task.stop();
                 return(false);
             }

             if(task.dontInterrupt)
                 delta = resolution;
             else
                 delta = (timeout - start < delta) ? timeout - start : delta;

             if(delta <= 0) {
                 task.interrupt();
                 Thread.currentThread().yield();
                 task.stop();
                 return(false);
             }
        }
     }
    	

     
     
     /**
      * Sleeps for  number of milliseconds.
      * @param time number of milliseconds to sleep
      */
      
     public static void threadSleep(long time) {
            
         // An interrupt does not end the sleep early: it sleeps again for whatever time is left
         // before endTime.
         long now = System.currentTimeMillis();
         long endTime = now + time;

         while(time > 0)  {
             try {
                 Thread.sleep(time);
             } catch(InterruptedException e) {
                 if((endTime - System.currentTimeMillis()) < 0)
                     break;
             }
             time = endTime - System.currentTimeMillis();
         }
     }     
     
}
