/*
 * Two constants, each carrying the lowercase text that getValue returns.
 */
package com.eg;

public enum Cacheability {
	
	PUBLIC("public"),
	PRIVATE("private");
	
	private String value;
	private Cacheability(String value){
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}

}
