/*
 * Prints args[0] decrypted, trying EgCrypt.decrypt, then AESdecrypt when decrypt returns it
 * unchanged.
 */
package com.eg;

public class ShowPass {
	
	public static void main(String[] args) {
		String profilePasswd = EgCrypt.decrypt(args[0]);
		if (profilePasswd.equals(args[0]))
			System.out.println(EgCrypt.AESdecrypt(profilePasswd));
		else
			System.out.println(profilePasswd);
	}
}
