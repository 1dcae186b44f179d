/*
 * Clears the autotopology ini file when a servlet session ends, and removes that session's user
 * from the user registry. The SESSION_DETAILS section maps a session id to a comma-separated list
 * of segment names. Each of those names is also a key in INCOMPLETE_SEGMENT and the name of its
 * own section.
 */
package com.eg;

import com.zenrero.UserRegistry;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/** Session listener that removes the incomplete topology segments and the signed-in user of a destroyed session */

public class EgHttpSessionListener implements HttpSessionListener
{
	public void sessionCreated( HttpSessionEvent event )
	{
	}

	public void sessionDestroyed( HttpSessionEvent event )
	{
		deleteInCompleteSegments(event.getSession());
		UserRegistry.getInstance().removeUser(event.getSession().getId());
	}

	private void deleteInCompleteSegments(HttpSession session)
	{
		final String INCOMPLETE_SEGMENT = "INCOMPLETE_SEGMENT";
		final String SESSION_DETAILS = "SESSION_DETAILS";

		String filePath = EgInstallInfo.getInstallDir() +"/manager/config/eg_autotopology.ini";
		String sessionID = session.getId();
		IniFile sessionFile = new IniFile(filePath);
		Vector vec = sessionFile.getVariables(SESSION_DETAILS,false);

		ArrayList segments = new ArrayList();

		// Sessions that never recorded segments leave the file untouched.
		if( ( vec != null ) && ( vec.contains( sessionID ) ) )
		{
			String segmentNames = sessionFile.getValue(SESSION_DETAILS,sessionID);

			// A value of "segA,,segB" yields two names, because StringTokenizer skips empty
			// tokens.
			StringTokenizer st = new StringTokenizer(segmentNames,",");
			while(st.hasMoreTokens())
				segments.add(st.nextToken());

			// Get an instance of the ini file
			IniFile file = EgConfigFilesSync.getInstance(filePath,true);

			// Edits go through the shared instance rather than sessionFile, which is only read;
			// that instance is saved and then released.
			file.deleteValue(SESSION_DETAILS, sessionID);
			for(int i = 0;i < segments.size(); i ++)
			{
				String segName = (String)segments.get(i);
				file.deleteValue(INCOMPLETE_SEGMENT, segName);
				// Removes the segment's own section as well as its INCOMPLETE_SEGMENT entry.
				file.deleteSubject(segName);
			}

			//save file
			file.saveFile();

			/***Release the file instance***/
			EgConfigFilesSync.releaseInstance(file);

		}
	}
}
