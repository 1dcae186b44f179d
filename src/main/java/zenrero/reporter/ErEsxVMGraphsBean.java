package zenrero.reporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The bar chart settings of a report graph. chartData maps "Test/Measure" to the bars, each a
 * list [label, value]; chartOptions gives "computeColor" and "computeUnit" (maps by
 * "Test/Measure" to the series name and unit) and "disabletitle".
 */
public class ErEsxVMGraphsBean
{
	private Map chartData;
	private Map chartOptions;

	public ErEsxVMGraphsBean(String userId, Map chartData, Map chartOptions)
	{
		this.chartData = chartData;
		this.chartOptions = chartOptions;
	}

	/**
	 * For the first measure of chartData: "sampleLabels" and "sampleValues" (comma separated),
	 * "sampleDecimalCount", "unit" and "title" (the series name unless disabletitle is yes).
	 */
	public Map collectChartDataImage()
	{
		Map graph = new HashMap();
		// Only the first key is charted; which one that is depends on the order of the map passed
		// in.
		Iterator keys = chartData.keySet().iterator();
		if(!keys.hasNext())
			return graph;
		String key = (String)keys.next();
		List bars = (List)chartData.get(key);
		Map names = (Map)chartOptions.get("computeColor");
		Map units = (Map)chartOptions.get("computeUnit");
		// Without a series name, the part after "/" is used: "Disk/Usage" gives "Usage". A key
		// with no "/" is used whole, since indexOf returns -1.
		String name = names == null || names.get(key) == null ? key.substring(key.indexOf("/") + 1) : (String)names.get(key);
		StringBuffer labels = new StringBuffer();
		StringBuffer values = new StringBuffer();
		for(int i = 0; bars != null && i < bars.size(); i++)
		{
			List bar = (List)bars.get(i);
			if(i > 0)
			{
				labels.append(",");
				values.append(",");
			}
			// Each bar is [label, value]; a comma inside either would split it in the joined
			// string.
			labels.append(bar.get(0));
			values.append(bar.get(1));
		}
		graph.put("sampleLabels", labels.toString());
		graph.put("sampleValues", values.toString());
		graph.put("sampleDecimalCount", "2");
		graph.put("unit", units == null || units.get(key) == null ? "" : units.get(key));
		// A missing option becomes "null", so the title is kept unless the option says yes.
		if(!"yes".equalsIgnoreCase(String.valueOf(chartOptions.get("disabletitle"))))
			graph.put("title", name);
		return graph;
	}
}
