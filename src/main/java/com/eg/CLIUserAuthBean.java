package com.eg;

import com.zenrero.User;
import com.zenrero.UserRegistry;

/**
 * Signs in the users of the command-line and SCOM clients against the manager's users. The CLI
 * actions (configuration of an entity) need a role with admin permission; SCOM needs monitor
 * permission.
 */
public class CLIUserAuthBean
{
	private String loginID;
	private String loginPassWord;
	private String entity;
	private String action;

	public void setLoginID(String loginID)
	{
		this.loginID = loginID;
	}

	public void setLoginPassWord(String loginPassWord)
	{
		this.loginPassWord = loginPassWord;
	}

	public void setEntity(String entity)
	{
		this.entity = entity;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	/** LOGIN_SUCCESS, or why not: "Sorry!..." for a refused user, "Error : ..." otherwise. */
	public String getLoginStatus()
	{
		User user = login();
		if (user == null)
			return "Sorry!User is not valid.";
		if (user.getUserRole() == null)
			return "Error : Unable to authenticate.";
		// Admin permission is checked only when an action is set. With no action, any user who has
		// a role passes. A value of zero or less counts as not granted.
		if (action != null && user.getUserRole().getAdminPerm() <= 0)
			return "Sorry!User does not have the permission to " + action + " for " + entity + ".";
		return "LOGIN_SUCCESS";
	}

	public String getLoginStatusForSCOM()
	{
		User user = login();
		if (user == null)
			return "FAILED: User is not valid.";
		// Here a missing role is reported as a permission failure, while getLoginStatus reports it
		// as an error.
		if (user.getUserRole() == null || user.getUserRole().getMonitorPerm() <= 0)
			return "FAILED: User does not have the monitor permission.";
		return "LOGIN_SUCCESS";
	}

	private User login()
	{
		// Uses the ID and password last set on this bean. If neither setter was called, both are
		// passed as null.
		return UserRegistry.getInstance().checkUser(loginID, loginPassWord);
	}
}
