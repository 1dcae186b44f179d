// Stand-in for the com.sun.net.ssl API that JDK 9+ no longer has (removed from the JDK; no
// registry serves it): only the members this project calls, handed on to javax.net.ssl.
package com.sun.net.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

/** A javax.net.ssl.SSLContext behind the old names. */
public class SSLContext
{
	private final javax.net.ssl.SSLContext context;

	private SSLContext(javax.net.ssl.SSLContext context)
	{
		this.context = context;
	}

	public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException
	{
		return new SSLContext(javax.net.ssl.SSLContext.getInstance(protocol));
	}

	public void init(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws KeyManagementException
	{
		context.init((javax.net.ssl.KeyManager[]) pick(km, javax.net.ssl.KeyManager.class),
				(javax.net.ssl.TrustManager[]) pick(tm, javax.net.ssl.TrustManager.class), random);
	}

	/**
	 * Drops managers that are not of the javax.net.ssl type without notice; the JDK's old class
	 * wrapped them.
	 */
	private static Object[] pick(Object[] managers, Class type)
	{
		if (managers == null)
			return null;
		ArrayList list = new ArrayList();
		for (int i = 0; i < managers.length; i++)
			if (type.isInstance(managers[i]))
				list.add(managers[i]);
		return list.toArray((Object[]) java.lang.reflect.Array.newInstance(type, list.size()));
	}

	public javax.net.ssl.SSLSocketFactory getSocketFactory()
	{
		return context.getSocketFactory();
	}
}
