package com.eg;

/**
 * The type of the classes that manage the SSL certificates of the manager's key store
 * (EgSSLCertificateManager).
 */
public interface EgSSLCertificateAware
{
}
