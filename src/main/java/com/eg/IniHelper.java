/*
 * Holds one ini edit as plain fields (file, action, subject, variable, value) with getters and
 * setters. Nothing here reads or writes a file, and the action constants are just the strings
 * Delete, Set and DeleteSubject, compared by content.
 */
package com.eg;

import java.util.ArrayList;

public class IniHelper
{
	private String iniFile;

	private String action;

	private String subject;

	private String variable;

	private String value;

	/**
	 * These constants are built with new String, so only equals, not ==, matches a caller's
	 * literal "Delete".
	 */
	public static String DELETE = new String("Delete");

	public static String SET = new String("Set");
	
	public static String DELETE_SUBJECT = new String("DeleteSubject");

	public IniHelper()
	{

	}

	public IniHelper(String subject, String variable)
	{
		this.subject = subject;
		this.variable = variable;
	}

	public IniHelper(String subject, String variable, String value)
	{
		this.subject = subject;
		this.variable = variable;
		this.value = value;

		// When the first argument equals DELETE, the arguments shift left. For example, new
		// IniHelper("Delete", "Sec", "Key") ends with subject "Sec", variable "Key" and value
		// still "Key". The subject must be non-null, or equals throws NullPointerException.
		if (this.subject.equals(DELETE))
		{
			this.subject = variable;
			this.variable = value;
		}
	}

	public IniHelper(String action, String subject, String variable,
			String value)
	{

		this.action = action;
		this.subject = subject;
		this.variable = variable;
		this.value = value;

	}

	public IniHelper(String iniFile, String action, String subject,
			String variable, String value)
	{
		this.iniFile = iniFile;
		this.action = action;
		this.subject = subject;
		this.variable = variable;
		this.value = value;
	}

	public void setIniFile(String iniFile)
	{
		this.iniFile = iniFile;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setVariable(String variable)
	{
		this.variable = variable;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getIniFile()
	{
		return iniFile;
	}

	public String getAction()
	{
		return action;
	}

	public String getSubject()
	{
		return subject;
	}

	public String getVariable()
	{
		return variable;
	}

	public String getValue()
	{
		return value;
	}

	public static void main(String[] args)
	{
		// Prints each entry as subject:variable:value, for example "Sub1:var1:val1".
		ArrayList iniHelperList = new ArrayList();
		IniHelper iniHelper = new IniHelper();
		iniHelperList.add(new IniHelper("Sub1", "var1", "val1"));
		iniHelperList.add(new IniHelper("Sub2", "var2", "val2"));
		iniHelperList.add(new IniHelper("Sub3", "var3", "val3"));
		for (int i = 0; i < iniHelperList.size(); i++)
		{
			iniHelper = (IniHelper) iniHelperList.get(i);
			System.out.println(iniHelper.getSubject() + ":"
					+ iniHelper.getVariable() + ":" + iniHelper.getValue());
		}
	}
}
