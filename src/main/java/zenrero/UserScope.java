package zenrero;

import com.eg.EgDiscInfo;

import java.util.ArrayList;

/**
 * What the whole enterprise sees: every managed component.
 */
public class UserScope
{
	/** The managed components as "nick:port". */
	public ArrayList getServers()
	{
		ArrayList servers = new ArrayList();
		ArrayList names = new EgDiscInfo("manager").getAllManagedNames(true);
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String) names.get(i);
			// Everything up to the first ':' is dropped, so "type:nick:port" gives "nick:port"; a
			// name with no ':' is kept whole.
			servers.add(name.substring(name.indexOf(":") + 1));
		}
		return servers;
	}
}
