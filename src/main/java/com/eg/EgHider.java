/*
 * Prints a prompt, then every 10 ms writes three backspaces and three spaces over what follows it,
 * until finish or EgConfigInfo.todie is set or the thread is interrupted.
 */
package com.eg;

import java.io.PrintStream;

class EgHider extends Thread {
    PrintStream out;
    boolean finish = false;

    public EgHider(PrintStream out, String str) {
      this.out = out;
      out.print(str+"   ");
      this.setName("EgHider");
      this.setDaemon(true);
   }

   public void run() {
      while ((!finish) && !com.eg.EgConfigInfo.todie) {
        out.print("\b\b\b   ");
         try {
           sleep(10);
         } catch (InterruptedException e) {
           finish = true;
         }
      }
   }
 }
