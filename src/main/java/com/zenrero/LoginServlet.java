package com.zenrero;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Signs a user of the manager in (parameters uname, upass) and keeps the user in the
 * UserRegistry under the HTTP session. The answer is the page to open: the admin page for a
 * role with admin permission, the monitor home page otherwise, the login page after a refusal;
 * a mobile or service client (from=mobile) gets the path as text, a browser is redirected (to the
 * encoded path, which carries the CSRF filter's nonce).
 */
public class LoginServlet extends HttpServlet
{
	static final String ADMIN_PAGE = "/final/admin/egGroupUserEntry.jsp";
	static final String MONITOR_PAGE = "/egmonitor/home.jsp";
	static final String LOGIN_PAGE = "/final/login.jsp?error=invalid";

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
	{
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
	{
		// A missing uname or upass makes checkUser return null, which leads to the login page.
		User user = UserRegistry.getInstance().checkUser(req.getParameter("uname"), req.getParameter("upass"));
		String page = LOGIN_PAGE;
		if (user != null)
		{
			// The session is renewed before the user is registered. The user is stored under the
			// new id, and the id used before sign-in is not carried over.
			UserRegistry.getInstance().addUser(renewSession(req).getId(), user);
			// An admin_perm above 0 selects the admin page. A user with no role, or with 0, gets
			// the monitor page.
			page = user.getUserRole() != null && user.getUserRole().getAdminPerm() > 0 ? ADMIN_PAGE : MONITOR_PAGE;
		}
		// The match is case-sensitive; any other value, or none, gets a redirect.
		if ("mobile".equals(req.getParameter("from")))
		{
			res.setContentType("text/plain;charset=UTF-8");
			PrintWriter out = res.getWriter();
			out.println(page);
			out.close();
		}
		else
		{
			res.sendRedirect(res.encodeRedirectURL(page));
		}
	}

	private static HttpSession renewSession(HttpServletRequest req)
	{
		// Attributes are copied first, because reading an HttpSession after invalidate throws
		// IllegalStateException.
		HttpSession old = req.getSession(false);
		Map<String, Object> attrs = new HashMap<String, Object>();
		if (old != null)
		{
			for (Enumeration<?> e = old.getAttributeNames(); e.hasMoreElements();)
			{
				String name = (String) e.nextElement();
				attrs.put(name, old.getAttribute(name));
			}
			old.invalidate();
		}
		// Called after invalidate, this creates a fresh session with a new id; the copied
		// attributes are then put back.
		HttpSession session = req.getSession(true);
		for (Map.Entry<String, Object> a : attrs.entrySet())
		{
			session.setAttribute(a.getKey(), a.getValue());
		}
		return session;
	}
}
