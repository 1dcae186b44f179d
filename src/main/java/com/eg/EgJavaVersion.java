/*
 * Prints whether the java.version string sorts at or after "1.8.0" character by character.
 */
package com.eg;

public class EgJavaVersion {
	
	
	public static void main(String args[]){
		String verNum = System.getProperty("java.version");
		System.out.println(verNum.compareTo("1.8.0") >= 0);
	}

}
