package com.eg;

/**
 * Prints the encrypted form of the first command-line argument.
 */
public class setPass {
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when run with no argument.
	 */
	public static void main(String arg[]) {
		System.out.println(EgCrypt.encrypt(arg[0], true));
	}
}
