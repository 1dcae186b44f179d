package com.eg;

/** Utility to print the current time as given by the machine.
 */ 

public class EgTime {
  /**
   * Prints the local date and the UTC date from EgDateInfo between banner lines.
   */
  public static void main(String[] args) {
	EgDateInfo eDate = new EgDateInfo();
	System.out.println("*************************************************");
	System.out.println("Software clock indicates: " + eDate.egetDate());
	System.out.println("Hardware clock indicates: " + eDate.egetUTCDate());
	System.out.println("*************************************************");
  }
}
