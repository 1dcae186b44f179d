/*
 * Declares three public static String section names; its main method has no body.
 */
package com.eg;

public class Eg4ConfigChanges {
	
	public static String defTestMappingSection = "DEFAULT_TEST_MAPPING";
	public static String testSpecSection = "TEST_SPECIFICATION";
	public static String testMappingSection = "TEST_MAPPING";
	
	public static void main(String[] args){
	}
}
