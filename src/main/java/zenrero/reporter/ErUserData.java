package zenrero.reporter;

import com.zenrero.User;
import com.zenrero.UserRegistry;

import java.util.List;
import java.util.Vector;

/**
 * A user's reporting scope: the User of a login ID (signed in or not) and the components,
 * services and segments it may see. Components are "type:name:port" entries as User.getServers
 * gives them.
 */
public class ErUserData
{
	public User usr;
	private String userId;

	public ErUserData(String userId, boolean forComponents)
	{
		this.userId = userId;
		this.usr = getUser(userId);
	}

	public ErUserData(String userId, boolean forComponents, boolean forSegments)
	{
		this(userId, forComponents);
	}

	public User getUser(String loginId)
	{
		if(loginId == null)
			return null;
		return UserRegistry.getInstance().getUserByName(loginId);
	}

	public String getUserId()
	{
		return userId;
	}

	public boolean hasAllComponentAccess()
	{
		return usr != null && usr.getUserRole() != null && usr.getUserRole().hasAllComponentAccess();
	}

	public Vector getSites()
	{
		return usr == null ? new Vector() : new Vector(usr.getSites());
	}

	public Vector getSegments()
	{
		return usr == null ? new Vector() : new Vector(usr.getSegments());
	}

	/**
	 * The user's components: form 1 gives names, form 2 "name:port", any other form
	 * "type:name:port".
	 */
	public Vector getAllUserComponents(int form)
	{
		Vector comps = new Vector();
		// With no user, every list accessor returns an empty Vector rather than null.
		if(usr == null)
			return comps;
		List servers = usr.getServers(false);
		for(int i = 0; servers != null && i < servers.size(); i++)
		{
			String comp = format((String)servers.get(i), form);
			// Forms 1 and 2 drop the type, so "web:a:80" and "db:a:80" both give "a:80", and it is
			// kept once.
			if(comp != null && !comps.contains(comp))
				comps.add(comp);
		}
		return comps;
	}

	/** The user's components of one type ("box"), as "type:name:port". */
	public Vector getComponentsForBox(String componentType)
	{
		Vector comps = new Vector();
		Vector all = getAllUserComponents(3);
		for(int i = 0; i < all.size(); i++)
		{
			String comp = (String)all.get(i);
			// The trailing colon keeps type "web" from matching entries of type "webx".
			if(comp.startsWith(componentType + ":"))
				comps.add(comp);
		}
		return comps;
	}

	/** The user's components as "name:port". */
	public Vector getServerNames()
	{
		return getAllUserComponents(2);
	}

	static String format(String typeNamePort, int form)
	{
		if(typeNamePort == null)
			return null;
		String[] parts = typeNamePort.split(":");
		// Entries without a name part yield null and are skipped by callers.
		if(parts.length < 2)
			return null;
		String name = parts[1];
		// A missing port becomes the text "NULL": "web:a" in form 2 gives "a:NULL".
		String port = parts.length > 2 ? parts[2] : "NULL";
		if(form == 1)
			return name;
		if(form == 2)
			return name + ":" + port;
		return parts[0] + ":" + name + ":" + port;
	}
}
