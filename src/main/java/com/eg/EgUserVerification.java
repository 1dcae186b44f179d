package com.eg;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

/**
 * Signs a user in to an Active Directory domain, or looks a user up there, over LDAP (simple
 * bind with the user's principal, user@DOMAIN). The domain controller is the domain's name
 * resolved by DNS, on the port_no and isSSL of the domain's section in eg_authenticate.ini
 * (389 without SSL when none is given). Failures go to errorList as "EXCEPTION" followed by the
 * exception, or "Others" followed by the reason.
 */
public class EgUserVerification
{
	/**
	 * Entries are appended in pairs and never cleared, so a reused instance keeps the errors of
	 * earlier calls.
	 */
	public ArrayList errorList = new ArrayList();

	/** 0 if the principal signs in with the password, -1 if not. */
	public int userLogin(String domainName, String principal, String password)
	{
		// An LDAP simple bind with an empty password is an unauthenticated bind that servers
		// accept, so it would look like a successful login. It is refused here first.
		if (password == null || password.length() == 0)
		{
			errorList.add("Others");
			errorList.add("Empty Password");
			return -1;
		}
		DirContext ctx = bind(domainName, principal, password, errorList);
		if (ctx == null)
			return -1;
		close(ctx);
		return 0;
	}

	/**
	 * 0 if the domain user signs in (domainUser@rootDomain, domainPwd in plain text) and finds
	 * user (by sAMAccountName) under searchBase, -1 if not.
	 */
	public int userValidate(String domainName, String rootDomain, String domainUser, String domainPwd, String user, String searchBase)
	{
		DirContext ctx = bind(domainName, domainUser + "@" + rootDomain, domainPwd, errorList);
		if (ctx == null)
			return -1;
		try
		{
			// The context is closed even when the search fails.
			return findUser(ctx, searchBase, user, errorList) ? 0 : -1;
		}
		finally
		{
			close(ctx);
		}
	}

	static DirContext bind(String domainName, String principal, String password, ArrayList errors)
	{
		String port = "389";
		boolean ssl = false;
		IniFile ini = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_authenticate.ini");
		String[] subjects = ini.getSubjects();
		for (int i = 0; subjects != null && i < subjects.length; i++)
		{
			// The first section whose domain_name matches wins. With no match, plain LDAP on 389
			// is used.
			if (ini.getValue(subjects[i], "domain_name").equalsIgnoreCase(domainName))
			{
				ssl = ini.getValue(subjects[i], "isSSL").equalsIgnoreCase("true");
				port = ini.getValue(subjects[i], "port_no");
				// A blank port falls back to the protocol default: 636 with SSL, 389 without.
				if (port.length() == 0)
					port = ssl ? "636" : "389";
				break;
			}
		}
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, (ssl ? "ldaps://" : "ldap://") + domainName + ":" + port);
		if (ssl)
			env.put(Context.SECURITY_PROTOCOL, "ssl");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, principal);
		env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
		env.put("java.naming.referral", "follow");
		try
		{
			// Creating the context performs the bind, so wrong credentials surface here as a
			// NamingException.
			return new InitialDirContext(env);
		}
		catch (NamingException e)
		{
			errors.add("EXCEPTION");
			errors.add(e);
			return null;
		}
	}

	static boolean findUser(DirContext ctx, String searchBase, String user, ArrayList errors)
	{
		SearchControls sc = new SearchControls();
		sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
		sc.setReturningAttributes(new String[] { "distinguishedName" });
		try
		{
			// The user name goes in as a filter argument, which JNDI escapes, so filter characters
			// in it cannot change the query.
			NamingEnumeration answer = ctx.search(searchBase, "(&(objectClass=user)(sAMAccountName={0}))", new Object[] { user }, sc);
			// Any match counts, so more than one entry also signs in as found.
			if (answer.hasMore())
				return true;
			errors.add("Others");
			errors.add("Invalid User");
		}
		catch (NamingException e)
		{
			errors.add("EXCEPTION");
			errors.add(e);
		}
		return false;
	}

	static void close(DirContext ctx)
	{
		try
		{
			ctx.close();
		}
		catch (NamingException e)
		{
		}
	}
}
