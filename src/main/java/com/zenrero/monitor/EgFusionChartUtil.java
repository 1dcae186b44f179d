package com.zenrero.monitor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Data of the virtual dashboard dials: the value a dial shows.
 */
public class EgFusionChartUtil
{
	public String getXMLDataForVirtualDashboardDial(String test, String measure, String compType, String host, String port, String msmtHost,
			String info, String layer, String isViewRequired, Vector pointElements, String bgColor)
	{
		return getXMLDataForVirtualDashboardDial(test, measure, compType, host, port, msmtHost, info, layer, isViewRequired, pointElements, bgColor, null);
	}

	/**
	 * The latest value of the measure for the component (for info, or the first descriptor when
	 * info is NULL or empty); "" when there is none.
	 */
	public String getXMLDataForVirtualDashboardDial(String test, String measure, String compType, String host, String port, String msmtHost,
			String info, String layer, String isViewRequired, Vector pointElements, String bgColor, String functionName)
	{
		boolean anyInfo = info == null || info.length() == 0 || info.equalsIgnoreCase("NULL");
		Hashtable values = new EgDashBoardModel().getCurrentAnalysisStatus(host, compType, port, layer, test, measure, msmtHost, null, null,
				null, null, null, null, anyInfo ? "Any" : info, false, anyInfo ? null : info);
		if (values.isEmpty())
			return "";
		Object value = anyInfo ? values.values().iterator().next() : values.get(info.startsWith("+") ? info.substring(1) : info);
		return value == null ? "" : value.toString();
	}
}
