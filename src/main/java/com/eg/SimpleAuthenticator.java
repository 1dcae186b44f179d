package com.eg;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Hands the configured mail user and password to the mail session when the server asks for
 * them.
 */
public class SimpleAuthenticator extends Authenticator {
	private String username = null;
	private String password = null;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Either value is null until its setter is called. The mail session receives them as they
	 * stand.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
