package com.eg.supermanager;

import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;

import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What a manager tells the super manager that polls it, as serialized objects. data=managerStatus
 * (EgSmThread, each round): the manager's version, its database type and its time zone, which the
 * super manager keeps in MANAGER_TIMEZONES. data=doubleByteCheck (EgManagersInfo): whether its
 * database is double-byte enabled, a Boolean.
 */
public class EgSmSupportServlet extends HttpServlet {

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String data = req.getParameter("data");
		Object[] answer;
		if ("managerStatus".equals(data)) {
			// The poller reads these back one object at a time in this order, so adding or
			// reordering one shifts what each read gets.
			answer = new Object[] { EgInstallInfo.getManagerVersion(), EgDbInfo.dbType, EgInstallInfo.timeZoneId };
		} else if ("doubleByteCheck".equals(data)) {
			answer = new Object[] { Boolean.valueOf(EgDbInfo.doubleByteEnabled) };
		} else {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown data " + data);
			return;
		}
		res.setStatus(HttpServletResponse.SC_OK);
		res.setContentType("application/octet-stream");
		// Objects are written one by one, not as an array. Closing the stream lets the reader's
		// loop meet end of stream after the last one.
		ObjectOutputStream out = new ObjectOutputStream(res.getOutputStream());
		for (int i = 0; i < answer.length; i++)
			out.writeObject(answer[i]);
		out.flush();
		out.close();
	}
}
