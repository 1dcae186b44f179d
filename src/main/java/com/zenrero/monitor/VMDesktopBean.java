package com.zenrero.monitor;

import com.zenrero.UserRegistry;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The virtual machines a desktop test reports for a component, from the open alarms and states
 * of the report table.
 */
public class VMDesktopBean
{
	private String port;
	private String host;
	private String layer;

	public VMDesktopBean(String port, String host, String layer)
	{
		this.port = port;
		this.host = host;
		this.layer = layer;
	}

	/** The VMs (info without "+") of the layer of host:port, each with its state. */
	public Hashtable getInfoForTest()
	{
		Hashtable vms = new Hashtable();
		Vector rows = UserRegistry.rows("SELECT info, state FROM report WHERE comp_name=? AND layer_name=?", new String[] { host + ":" + port, layer });
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			// A leading "+" is dropped so "+vm1" and "vm1" are the same VM; a null or empty info
			// is skipped.
			String info = row[0] == null ? "" : (row[0].startsWith("+") ? row[0].substring(1) : row[0]);
			// When two rows name the same VM, the last row read replaces the state; a null state
			// is stored as UNKNOWN.
			if (info.length() > 0)
				vms.put(info, row[1] == null ? "UNKNOWN" : row[1]);
		}
		return vms;
	}
}
