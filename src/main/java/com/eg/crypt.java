/*
 * Reversibly encodes a string as colon-separated signed byte values and decodes it back. main
 * prints both results for its first argument, which it requires.
 */
package com.eg;

import java.util.StringTokenizer;

class crypt
{
	public static void main(String a[])
	{
		crypt c = new crypt();

		System.out.println(c.encrypt(a[0]));

		System.out.println(c.decrypt(c.encrypt(a[0])));
	}

	public String encrypt(String text)
	{
		int i = 124;

		String str = "";	

		byte[] byteText = text.getBytes();

		for(int j=0; j<byteText.length; j++)
		{
			// Each byte becomes 124 minus the byte plus three times its index, wrapped into the
			// signed byte range, and is prepended to the string. "AB" gives 59, then 61, so the
			// output is "61:59".
			byteText[j] = (byte)(i - byteText[j] + (j*3));

			if(j==0)
			{
				str += byteText[j];
			}
			else
			{
				str = byteText[j] + ":" + str;
			}
		}

		return str;
	}

	public String decrypt(String text)
	{
		StringTokenizer st = new StringTokenizer(text,":");

		byte[] byteText = new byte[st.countTokens()];

		int j = byteText.length-1;

		int pos = byteText.length;

		String tok=null;

		// tokens come in reverse order, so fill the array from the end
		while(st.hasMoreElements())
		{	
			byteText[--pos] = 

				(byte)(124 - Integer.parseInt((String)st.nextElement())+((j--)*3));
		
		}	
		
		return new String(byteText);
		
	}	
}
