package com.eg;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the passwords kept in the config files. Two forms:
 * - the old form of com.eg.crypt: one number per byte, joined with ':' (oldencrypt/olddecrypt);
 * - the AES form: AES/CBC/PKCS5Padding with a fixed key and IV, as upper-case hex
 *   (AESencrypt/AESdecrypt). Both are deterministic, so an encoded value can be compared with
 *   a stored one.
 * encrypt writes the form set by setCryptMode (0: old, the default; 1: AES); decrypt reads
 * either form, and returns a text that is in neither form unchanged.
 */
public class EgCrypt
{
	/**
	 * Static, so setCryptMode changes the form written by encrypt(String) for every caller.
	 */
	private static int cryptMode = 0;

	/**
	 * One SHA-256 digest gives 32 bytes: bytes 0-15 are the AES-128 key, bytes 16-31 the IV.
	 */
	private static final byte[] KEY = digest( "com.eg.EgCrypt config password key" );

	public EgCrypt()
	{
	}

	/** 0 makes encrypt write the old form, 1 the AES form. */
	public static void setCryptMode( int mode )
	{
		cryptMode = mode;
	}

	public static String encrypt( String text )
	{
		return encrypt( text, cryptMode == 1 );
	}

	/** The AES form when useAES is true, else the old form. */
	public static String encrypt( String text, boolean useAES )
	{
		return useAES ? AESencrypt( text ) : oldencrypt( text );
	}

	/** Reads either form; a text in neither form comes back unchanged. */
	public static String decrypt( String text )
	{
		if( text == null || text.length() == 0 )
			return text;
		if( isAESForm( text ) )
		{
			String plain = AESdecrypt( text );
			// AESdecrypt returns its input when it fails, so equality means the hex was not an AES
			// value and the text falls to the other checks.
			if( !plain.equals( text ) )
				return plain;
		}
		if( isOldForm( text ) )
			return olddecrypt( text );
		return text;
	}

	public static String oldencrypt( String text )
	{
		if( text == null || text.length() == 0 )
			return text;
		return new crypt().encrypt( text );
	}

	/** The old form read back; a text not in that form comes back unchanged. */
	public static String olddecrypt( String text )
	{
		if( !isOldForm( text ) )
			return text;
		return new crypt().decrypt( text );
	}

	public static String AESencrypt( String text )
	{
		if( text == null )
			return null;
		try
		{
			byte[] out = cipher( Cipher.ENCRYPT_MODE ).doFinal( text.getBytes( StandardCharsets.UTF_8 ) );
			StringBuffer sb = new StringBuffer();
			for( int i = 0; i < out.length; i++ )
				sb.append( String.format( "%02X", out[i] & 0xff ) );
			return sb.toString();
		}
		catch( Exception e )
		{
			System.out.println( "[EgCrypt] AESencrypt failed: " + e );
			// Returns the input as is, so encrypt can return plain text.
			return text;
		}
	}

	/** The AES form read back; a text not in that form comes back unchanged. */
	public static String AESdecrypt( String text )
	{
		if( !isAESForm( text ) )
			return text;
		try
		{
			// isAESForm guarantees an even length, a multiple of 32, so no hex digit is left over.
			byte[] in = new byte[text.length() / 2];
			for( int i = 0; i < in.length; i++ )
				in[i] = (byte) Integer.parseInt( text.substring( 2 * i, 2 * i + 2 ), 16 );
			return new String( cipher( Cipher.DECRYPT_MODE ).doFinal( in ), StandardCharsets.UTF_8 );
		}
		catch( Exception e )
		{
			return text;
		}
	}

	/** True when the JVM's sockets can connect with a timeout (Java 1.4 and later). */
	public static boolean checkJavaVersion()
	{
		String v = System.getProperty( "java.specification.version", "1.4" );
		// From Java 9 on the version has no "1." prefix, e.g. "11", and passes.
		if( !v.startsWith( "1." ) )
			return true;
		try
		{
			// "1.8" gives 8; "1.3" gives 3 and fails.
			return Integer.parseInt( v.substring( 2 ) ) >= 4;
		}
		catch( NumberFormatException e )
		{
			// A version that cannot be parsed counts as new enough.
			return true;
		}
	}

	private static boolean isOldForm( String text )
	{
		// Numbers of one to four digits, optionally negative, joined by ':', e.g. "12:-3:400".
		return text != null && text.matches( "-?\\d{1,4}(:-?\\d{1,4})*" );
	}

	private static boolean isAESForm( String text )
	{
		// Hex digits of either case, at least 32 of them and a multiple of 32: whole 16-byte
		// blocks.
		return text != null && text.length() >= 32 && text.length() % 32 == 0
			&& text.matches( "[0-9A-Fa-f]+" );
	}

	private static Cipher cipher( int mode ) throws Exception
	{
		Cipher c = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
		c.init( mode, new SecretKeySpec( KEY, 0, 16, "AES" ), new IvParameterSpec( KEY, 16, 16 ) );
		return c;
	}

	private static byte[] digest( String s )
	{
		try
		{
			return MessageDigest.getInstance( "SHA-256" ).digest( s.getBytes( StandardCharsets.UTF_8 ) );
		}
		catch( Exception e )
		{
			// SHA-256 is required on every Java platform, so this is reached only on a broken
			// runtime.
			throw new IllegalStateException( e );
		}
	}
}
