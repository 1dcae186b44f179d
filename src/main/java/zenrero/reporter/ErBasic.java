package zenrero.reporter;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletRequest;

/**
 * Base of the report beans: holds the parameters of the report request, taken from the servlet
 * request or, for scheduled reports, from a table of name to value (String or String[]).
 */
public class ErBasic
{
	private Hashtable params = new Hashtable();

	/**
	 * Replaces any earlier parameters. Every value is stored as a String[], and a name whose
	 * getParameterValues is null is left out, so getParam returns null for it.
	 */
	public void initialize(ServletRequest request)
	{
		params = new Hashtable();
		Enumeration names = request.getParameterNames();
		while(names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			String[] values = request.getParameterValues(name);
			if(values != null)
				params.put(name, values);
		}
	}

	/**
	 * Keeps String[] values as they are, wraps any other non-null value as a one-element array of
	 * its toString, and drops null values. getParam and getParams then see the same shape as for a
	 * servlet request.
	 */
	public void initialize(Hashtable table)
	{
		params = new Hashtable();
		Enumeration names = table.keys();
		while(names.hasMoreElements())
		{
			Object name = names.nextElement();
			Object value = table.get(name);
			if(value instanceof String[])
				params.put(name, value);
			else if(value != null)
				params.put(name, new String[] { value.toString() });
		}
	}

	/** The first value of the parameter, or null when the request does not have it. */
	public String getParam(String name)
	{
		String[] values = (String[])params.get(name);
		return (values == null || values.length == 0) ? null : values[0];
	}

	/** All values of the parameter, or null when the request does not have it. */
	public String[] getParams(String name)
	{
		return (String[])params.get(name);
	}
}
