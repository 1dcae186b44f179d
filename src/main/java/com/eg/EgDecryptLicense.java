/*
 * Prints the key, then returns EgCrypt.olddecrypt's result, or an empty string on null input or an
 * exception.
 */
package com.eg;

public class EgDecryptLicense {
public String decrypt(String key) {
		String ret="";
		try {
			System.out.println("Parameters:   "+key);
				if(key!=null)
				ret=EgCrypt.olddecrypt(key);
		}
		catch(Exception e) {
			e.printStackTrace();}
		return ret;
		}
		
}
