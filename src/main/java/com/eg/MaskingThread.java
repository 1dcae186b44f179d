package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
* Class MaskingThread is used for masking the user entered password by blanking it out
*  
*/
public class MaskingThread extends Thread {
    /**
     * stop is used to stop the masking thread running in a while loop.
     */
     boolean stop=true;
    
     /**
     * main method 
     *
     */
     public static void main(String args[]) {
         MaskingThread mt = new MaskingThread();
         String password=""; 
         // mt is used only as the Runnable of a separate thread. stopMasking on mt clears the flag
         // that this thread's run loop reads.
         Thread mask = new Thread(mt);
         mask.setName("MaskingThread");
         // Daemon, so a masking loop still running cannot keep the JVM alive.
         mask.setDaemon(true);
         mask.start();
         
         try{
            BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("Enter the domain user password :  ");
            password=stdin.readLine();
            mt.stopMasking();
         }catch(Exception e){
         }
         System.out.println("password : "+password.trim());
         password="";
     }
    
     /**
     * In the run() method the password which is entered by the user is 
     * blanked out gradually as it is typed. 
     *
     */
     public void run() {
         // The loop ends when stopMasking is called or EgConfigInfo.todie is set. Until then it
         // writes a backspace and a blank about every 2 ms over whatever was typed.
         while (stop&&!EgConfigInfo.todie) {
             try {
                  Thread.currentThread().sleep(1);
                  // overwrite the previously typed character with a blank
                  System.out.print("\b ");
                  Thread.currentThread().sleep(1);
             }
             catch(InterruptedException ie) {
                 ie.printStackTrace();
             }
         }
     }
    
     /**
     * stopMasking is to set the value of stop to false to stop the masking thread.  
     *
     */
     public void stopMasking() {
              this.stop = false;
     }
}
