/*
 * Rewrites the value of every variable in the TEST_MAPPING and DEFAULT_TEST_MAPPING sections of an
 * ini file so that each comma-separated test name appears once, keeping first occurrences in
 * order, then saves the file. Both sections go through the same loop, and duplicates are removed
 * only within one variable's value.
 */
package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * To remove duplicate tests from eg_specs.ini file.
 */
public class SpecsDuplicateRemover
{
	public void removeDuplicateTests(String fileName)
	{
		IniFile ini = new IniFile(fileName, true);
		
		ArrayList tests = new ArrayList();
		
		String[] variables = ini.getVariables("TEST_MAPPING");
		if(variables != null)
		{
			for (int i = 0; i < variables.length; i++)
			{
				String key = variables[i];
				String line = ini.getValue("TEST_MAPPING", key);
				// The tokenizer drops empty fields, so "a,b,a,,c" becomes "a,b,c".
				StringTokenizer st = new StringTokenizer(line,",");
				while(st.hasMoreTokens())
				{
					String token = st.nextToken();
					if(!tests.contains(token))
					{
						tests.add(token);
					}
				}
				String newValue = "";
				for (int j = 0; j < tests.size(); j++)
				{
					String test = (String) tests.get(j);
					// Building with a leading comma and stripping it afterwards joins the names
					// with single commas.
					newValue += "," + test;
				}
				if(newValue.startsWith(","))
				{
					newValue = newValue.substring(1);
				}
				ini.setValue("TEST_MAPPING", key, newValue);				
				// Clearing the list keeps one variable's tests from deduplicating the next
				// variable's.
				tests.clear();
			}
		}
		

		
        String[] defVars = ini.getVariables("DEFAULT_TEST_MAPPING");
		
		ArrayList tests1 = new ArrayList();
		if(defVars != null)
		{
			for (int i = 0; i < defVars.length; i++)
			{
				String key = defVars[i];
				String line = ini.getValue("DEFAULT_TEST_MAPPING", key);
				StringTokenizer st = new StringTokenizer(line,",");
				while(st.hasMoreTokens())
				{
					String token = st.nextToken();
					if(!tests1.contains(token))
					{
						tests1.add(token);
					}
				}
				String newValue = "";
				for (int j = 0; j < tests1.size(); j++)
				{
					String test = (String) tests1.get(j);
					newValue += "," + test;
				}
				if(newValue.startsWith(","))
				{
					newValue = newValue.substring(1);
				}
				ini.setValue("DEFAULT_TEST_MAPPING", key, newValue);				
				tests1.clear();
			}
		}
		
		// Changes are written back only here, after both sections are processed.
		ini.saveFile();
	}
	
	/**
	 * Expects exactly one argument, the ini file path; otherwise only usage text is printed.
	 */
	public static void main(String[] args)
	{
		if(args != null && args.length == 1)
		{
			SpecsDuplicateRemover remover = new SpecsDuplicateRemover();
			remover.removeDuplicateTests(args[0]);
		}
		else
		{
			System.out.println("Usage\t> java com.eg.SpecsDuplicateRemover <Path of the eg_specs.ini>");
			System.out.println("Example\t> java com.eg.SpecsDuplicateRemover c:/tmp/eg_specs.ini");
		}
	}
}
