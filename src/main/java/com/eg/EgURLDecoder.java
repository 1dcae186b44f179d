/*
 * Decodes form-urlencoded text: '+' becomes a space, each run of consecutive %XX escapes is turned
 * into bytes and decoded together in the given charset, and all other characters are copied as
 * they are.
 */
package com.eg;

import java.io.UnsupportedEncodingException;

/**
 *
 * This class is used to decode a string which was previously encoded using an
 *
 * application/x-www-form-urlencoded MIME type. The decode method uses the
 * specified encoding.
 *
 */

public class EgURLDecoder {

	/**
	 * Decodes a <code>String</code> which was encoded using the application/x-www-form-urlencoded MIME
	 * type.
	 */
	public static String decode(final String strToEscape, final String enc) throws UnsupportedEncodingException {

		boolean needToChange = false;

		final StringBuffer out = new StringBuffer(strToEscape.length() > 500 ? strToEscape.length()/2 : strToEscape.length());
		final int numChars = strToEscape.length();

		int i = 0;

		if(enc.length() == 0) {

			throw new UnsupportedEncodingException("URLDecoder: empty string enc parameter");
		}
		byte[] bytesArray = null;

		while(i < numChars) {

			char c = strToEscape.charAt(i);
			switch(c) {

				case '%':

					try {
						if (bytesArray == null)
							bytesArray =
								new byte[(numChars-i)/3];
						int pos = 0;

							// Gathering the whole run first lets multi-byte sequences decode as
							// one character; for example, %C3%A9 in UTF-8 gives é.
							while (((i+2) < numChars) && (c=='%')) {

								bytesArray[pos++] =
								(byte)Integer.parseInt(strToEscape.substring(i+1,i+3),16);

								i+= 3;
								if (i < numChars)
									c = strToEscape.charAt(i);
							}

							// Reached when a '%' has fewer than two characters after it.
							if ((i < numChars) && (c== '%')) {
								throw new IllegalArgumentException(
								"URLDecoder: Incomplete trailing escape (%) pattern");
							}

						out.append(new String(bytesArray, 0, pos, enc));
							needToChange = true;
							// Leaves the switch; without it, control would fall into the '+' case.
							break;

					}
					catch(NumberFormatException e) {

						throw new
							IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - "
							+ e.getMessage());
					}

				case '+':

					out.append(' ');
					i++;

		            needToChange = true;
					break;

				default:

					out.append(c);
					i++;
					break;
			}
		}

		// Returns the input itself when it held no '+' or '%'.
		return (needToChange? out.toString() : strToEscape);
	}
}
