package com.eg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.util.BitSet;

import sun.security.action.GetPropertyAction;

/**
 * This class is used to encode a string using the application/x-www-form-urlencoded MIME
 *
 * type. The encode method uses the specified encoding type.
 *
 */
public class EgURLEncoder {

	/**
	 * The list of the allowed characters
	 */
	static BitSet dontNeedEncoding;

	/**
	 * Subtracting this from a lowercase hex digit gives its uppercase form, so 'a' becomes 'A'.
	 */
	static final int caseDiff = ('a' - 'A');

	static String dfltEncName	= null;

	static {
		dontNeedEncoding = new BitSet(256);
		int i;
		for (i = 'a'; i <= 'z'; i++) {
		    dontNeedEncoding.set(i);
		}
		for (i = 'A'; i <= 'Z'; i++) {
		    dontNeedEncoding.set(i);
		}
		for (i = '0'; i <= '9'; i++) {
		    dontNeedEncoding.set(i);
		}
		/* encoding a space to a + is done in the encode() method */
		dontNeedEncoding.set(' ');
		dontNeedEncoding.set('-');
		dontNeedEncoding.set('_');
		dontNeedEncoding.set('.');
		dontNeedEncoding.set('*');

		// Reads file.encoding through a JDK-internal class. The value is kept but never used by
		// encode.
		dfltEncName = AccessController.doPrivileged(new GetPropertyAction("file.encoding"));
	}

   /**
    * Translates a string into <code>application/x-www-form-urlencoded</code> format.
    *
    * @param toEncode <code>String</code> to be translated.
    * @param charSetName The name of a supported character encoding.
    * @return the translated <code>String</code>.
    */
	public static String encode(String toEncode, String charSetName) throws UnsupportedEncodingException {

        boolean needToChange = false;

        // After plain characters are written, a fresh writer is made, so any stateful encoder
        // starts over for the next encoded run.
        boolean wroteUnencodedChar = false;

		int initialSize = 10;

		StringBuffer bufferToEncode = new StringBuffer(toEncode.length());

		ByteArrayOutputStream baos = new ByteArrayOutputStream(initialSize);

		OutputStreamWriter writer = new OutputStreamWriter(baos, charSetName);

		for (int i = 0; i < toEncode.length(); i++){

			int c = (int)toEncode.charAt(i);

			if (dontNeedEncoding.get(c)) {

			    if (c == ' ') {

					c = '+';
					needToChange = true;
				    }
				bufferToEncode.append((char)c);
				// the writer is recreated before the next encoded character
				wroteUnencodedChar = true;
			}
			else {

				// convert to external encoding before hex conversion

				try {
				    if(wroteUnencodedChar){

						writer = new OutputStreamWriter(baos, charSetName);
						wroteUnencodedChar = false;
				    }
				    writer.write((char)c);
				    /**
				     * If this character represents the start of a Unicode
				     * surrogate pair, then pass in two characters. It's not
				     * clear what should be done if a bytes reserved in the
				     * surrogate pairs range occurs outside of a legal
				     * surrogate pair. For now, just treat it as if it were
				     * any other character.
				     */
				    if (c >= 0xD800 && c <= 0xDBFF) {

						if ( (i+1) < toEncode.length()) {

						    int d = (int)toEncode.charAt(i+1);
						    if (d >= 0xDC00 && d <= 0xDFFF) {

						        writer.write((char)d);
						        i++;
						    }
						}
				    }
				    writer.flush();
				}
				catch(IOException e) {

				    baos.reset();
				    continue;
				}
				byte[] ba = baos.toByteArray();
				for (int j = 0; j < ba.length; j++) {

				    bufferToEncode.append('%');
				    // Each byte becomes "%" plus two uppercase hex digits. Example: 0xE9 becomes
				    // "%E9".
				    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
				    // converting to use uppercase letter as part of
				    // the hex value if ch is a letter.
				    if (Character.isLetter(ch)) {

						ch -= caseDiff;

				    }
				    bufferToEncode.append(ch);
				    ch = Character.forDigit(ba[j] & 0xF, 16);

				    if (Character.isLetter(ch)) {

						ch -= caseDiff;

				    }
				    bufferToEncode.append(ch);
				}
				baos.reset();
				needToChange = true;
			}
		}
		// If nothing changed, the same String object comes back.
		return (needToChange? bufferToEncode.toString() : toEncode);
	}


	/**
	 * For testing purpose
	 */
	public static void main(String[] arg) {
		try {
			final String toEncode = "aaaa";
			String encoded = EgURLEncoder.encode(toEncode,"UTF-8");
			System.out.println("Encoded value" + encoded);
		}catch(Exception e) {
		}
	}
}
