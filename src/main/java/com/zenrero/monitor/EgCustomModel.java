/*
 * Keeps one ini section per user in the file that fileName names; a subclass may point fileName
 * elsewhere in its constructor. Deleting a user borrows the shared ini from EgConfigFilesSync,
 * deletes and saves that section only when it exists, then releases the ini. Two helpers split
 * text into tokens and join them back.
 */
package com.zenrero.monitor;

import com.eg.EgConfigFilesSync;
import com.eg.EgInstallInfo;
import com.eg.IniFile;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The users' custom views, one section per user in eg_customview.ini.
 */
public class EgCustomModel
{
	protected String fileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_customview.ini";

	public void deleteUserRelatedDetails(String user)
	{
		IniFile ini = EgConfigFilesSync.getInstance(fileName);
		String[] subjects = ini.getSubjects();
		if (subjects != null && java.util.Arrays.asList(subjects).contains(user))
		{
			ini.deleteSubject(user);
			ini.saveFile();
		}
		// Reached whether or not a section was deleted.
		EgConfigFilesSync.releaseInstance(ini);
	}

	public Vector getTokensAsVector(String text, String separator)
	{
		Vector v = new Vector();
		// StringTokenizer skips empty tokens, so "a,,b" split on "," gives [a, b], and joining
		// that gives "a,b".
		StringTokenizer st = new StringTokenizer(text, separator);
		while (st.hasMoreTokens())
			v.add(st.nextToken());
		return v;
	}

	public String concatTokensAsString(Vector tokens, String separator)
	{
		StringBuffer sb = new StringBuffer();
		// The separator goes only between tokens: [a, b] gives "a,b", and an empty Vector gives
		// "".
		for (int i = 0; i < tokens.size(); i++)
			sb.append(i > 0 ? separator : "").append(tokens.get(i));
		return sb.toString();
	}
}
