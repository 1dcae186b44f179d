// Stand-in for the com.sun.net.ssl API that JDK 9+ no longer has (removed from the JDK; no
// registry serves it): only the members this project calls, handed on to javax.net.ssl.
package com.sun.net.ssl;

/** Marker of a trust manager; an instance that is also a javax.net.ssl.TrustManager is used as one. */
public interface TrustManager
{
}
