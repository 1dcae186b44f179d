package com.eg;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 of a string's UTF-8 bytes, for HTTP Basic and Proxy-Authorization headers.
 */
public class Base64Coder
{
	/**
	 * Uses the standard alphabet with padding and no line breaks, e.g. "a:b" gives "YTpi".
	 */
	public static String encodeString(String s)
	{
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}
}
