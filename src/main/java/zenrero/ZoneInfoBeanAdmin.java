package zenrero;

import com.eg.EgDiscInfo;
import com.eg.EgGroupInfo;

import java.util.ArrayList;

/**
 * The zones of the admin pages: which managed components a zone holds.
 */
public class ZoneInfoBeanAdmin
{
	/**
	 * The managed components ("type:nick:port") of a zone, those of its services, segments and
	 * inner zones included; withUnmanaged=true keeps the components not managed yet.
	 */
	public ArrayList getManagedZoneElements(String zone, boolean withUnmanaged)
	{
		ArrayList comps = new EgGroupInfo().getAllComponentsUnderZone(zone);
		if (withUnmanaged)
		{
			return comps;
		}
		ArrayList managed = new EgDiscInfo("manager").getAllManagedNames(true);
		// Plain string equality, so both lists must use the same "type:nick:port" form; the zone
		// list's order is kept.
		comps.retainAll(managed);
		return comps;
	}
}
