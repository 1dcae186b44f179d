/*
 * Prints EgCrypt's encryption of the first argument, switching to AESencrypt when encrypt returns
 * it unchanged.
 */
package com.eg;

import java.io.IOException;

public class EncryptPass {
	public static void main(String arg[]) throws IOException{
		String value = arg[0];
		EgCrypt.setCryptMode(1);
		value =  EgCrypt.encrypt(value);
		if(value.equals(arg[0]))
			System.out.println(EgCrypt.AESencrypt(value));
		else
			System.out.println(value);
	}
}
