// Stand-in for the com.sun.net.ssl API that JDK 9+ no longer has (removed from the JDK; no
// registry serves it): only the members this project calls, handed on to javax.net.ssl.
package com.sun.net.ssl.internal.ssl;

/**
 * The old name of the JDK's TLS provider. SunJSSE is always installed in JDK 9+, so this
 * provider adds no services of its own; Security.addProvider(new Provider()) is harmless.
 */
public final class Provider extends java.security.Provider
{
	public Provider()
	{
		super("SunJSSE-compat", "1.0", "old name of the SunJSSE provider");
	}
}
