package com.eg;

import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.directory.DirContext;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Signs users in to an Active Directory domain with Kerberos (the JDK's Krb5LoginModule). The
 * domain's egAD_<domain>.ini gives the key distribution center and realm ([KERBEROS] kdc,
 * realm; the realm defaults to the domain in upper case). Failures go to errorList as
 * "KERBEROS" followed by the reason.
 */
public class KerberosAuthentication
{
	public ArrayList errorList = new ArrayList();

	private String kdc;
	private String realm;

	public KerberosAuthentication(String iniFile)
	{
		this(iniFile, null);
	}

	public KerberosAuthentication(String iniFile, String domain)
	{
		IniFile ini = new IniFile(iniFile);
		kdc = ini.getValue("KERBEROS", "kdc");
		realm = ini.getValue("KERBEROS", "realm");
		if (realm.length() == 0 && domain != null)
			realm = domain.toUpperCase();
	}

	/** 0 if the principal (user@REALM) signs in with the password, -1 if not, -2 if no KDC is set. */
	public int login(String domain, final String principal, final String password)
	{
		if (kdc.length() == 0)
		{
			errorList.add("KERBEROS");
			errorList.add("javax.naming.ConfigurationException: no KDC set for " + domain);
			return -2;
		}
		// A null password is sent as an empty one.
		CallbackHandler handler = new CallbackHandler() {
			public void handle(Callback[] callbacks)
			{
				for (int i = 0; i < callbacks.length; i++)
				{
					if (callbacks[i] instanceof NameCallback)
						((NameCallback) callbacks[i]).setName(principal);
					else if (callbacks[i] instanceof PasswordCallback)
						((PasswordCallback) callbacks[i]).setPassword(password == null ? new char[0] : password.toCharArray());
				}
			}
		};
		final HashMap options = new HashMap();
		// refreshKrb5Config makes Krb5LoginModule reload its Kerberos settings on each login, so
		// the properties set just before login take effect.
		options.put("refreshKrb5Config", "true");
		// The configuration is supplied directly, so no JAAS login configuration file is read, and
		// the entry name given to LoginContext is ignored here.
		Configuration config = new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name)
			{
				return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		};
		try
		{
			LoginContext lc = new LoginContext("eGKerberos", null, handler, config);
			// The KDC and realm are JVM-wide system properties, so setting them and logging in
			// share one class lock. Without it, concurrent logins for different domains could read
			// each other's settings.
			synchronized (KerberosAuthentication.class)
			{
				System.setProperty("java.security.krb5.kdc", kdc);
				System.setProperty("java.security.krb5.realm", realm.length() > 0 ? realm : domain.toUpperCase());
				lc.login();
			}
			lc.logout();
			return 0;
		}
		catch (LoginException e)
		{
			errorList.add("KERBEROS");
			errorList.add("javax.naming.AuthenticationException: " + e.getMessage());
			return -1;
		}
	}

	/**
	 * 0 if the domain user signs in and finds user (by sAMAccountName) under searchBase, -1 if
	 * not (-2 if no KDC is set).
	 */
	public int CheckUserAvailable(String domain, String domainUser, String domainPwd, String user, String searchBase)
	{
		// Kerberos uses user@REALM, while the directory bind below uses user@domain as given. Both
		// must succeed before the user search runs.
		int response = login(domain, domainUser + "@" + (realm.length() > 0 ? realm : domain.toUpperCase()), domainPwd);
		if (response != 0)
			return response;
		DirContext ctx = EgUserVerification.bind(domain, domainUser + "@" + domain, domainPwd, errorList);
		if (ctx == null)
			return -1;
		try
		{
			return EgUserVerification.findUser(ctx, searchBase, user, errorList) ? 0 : -1;
		}
		finally
		{
			EgUserVerification.close(ctx);
		}
	}
}
