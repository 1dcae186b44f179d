package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/** Session listener that removes the incomplete topology segments of a destroyed session */

public class EgHttpSessionListener implements HttpSessionListener
{
	public void sessionCreated( HttpSessionEvent event )
	{
	}

	public void sessionDestroyed( HttpSessionEvent event )
	{
		deleteInCompleteSegments(event.getSession());
	}

	/**
	 * Only sessions listed under SESSION_DETAILS own incomplete segments. Any other session leaves
	 * the file untouched.
	 */
	private void deleteInCompleteSegments(HttpSession session)
	{
		final String INCOMPLETE_SEGMENT = "INCOMPLETE_SEGMENT";
		final String SESSION_DETAILS = "SESSION_DETAILS";

		String filePath = EgInstallInfo.getInstallDir() +"/manager/config/eg_autotopology.ini";
		String sessionID = session.getId();
		IniFile sessionFile = new IniFile(filePath);
		Vector vec = sessionFile.getVariables(SESSION_DETAILS,false);

		ArrayList segments = new ArrayList();

		if( ( vec != null ) && ( vec.contains( sessionID ) ) )
		{
			String segmentNames = sessionFile.getValue(SESSION_DETAILS,sessionID);
			// An empty segment list returns before the shared instance is taken, so the session
			// entry is not removed.
			if(  segmentNames.equals(""))
				return;

			StringTokenizer st = new StringTokenizer(segmentNames,",");
			while(st.hasMoreTokens())
				segments.add(st.nextToken());

			// Get an instance of the ini file
			IniFile file = EgConfigFilesSync.getInstance(filePath,true);

			// All edits go through the shared instance and are written once by saveFile. Each
			// segment loses both its INCOMPLETE_SEGMENT entry and its own section.
			file.deleteValue(SESSION_DETAILS, sessionID);
			for(int i = 0;i < segments.size(); i ++)
			{
				String segName = (String)segments.get(i);
				file.deleteValue(INCOMPLETE_SEGMENT, segName);
				file.deleteSubject(segName);
			}

			//save file
			file.saveFile();

			/***Release the file instance***/
			EgConfigFilesSync.releaseInstance(file);

		}
	}
}
