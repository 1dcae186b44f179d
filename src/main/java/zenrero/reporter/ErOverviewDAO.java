package zenrero.reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * The SQL of the Citrix overview panels (ErOverviewTemplate). A panel's settings (eg_report.ini
 * [CitrixXenApp_OverView] key panelName, a JSON object) name its measurement "table", the
 * "columns" to read (comma separated "EXPRESSION AS NAME" or plain column names, label first) and
 * optionally "groupByColumns" and "condition". The queries cover the request's components
 * (TRGT_HOST) and period (MSMT_TIME); each list handed back holds the column names, then the
 * queries.
 */
public class ErOverviewDAO
{
	private Map requestData;
	/** minutes added to MSMT_TIME to show it in the user's time */
	private long timeDiffMinutes = 0;

	public void setRequestData(Map requestData)
	{
		this.requestData = requestData;
	}

	public void setTimeDiff(long diff)
	{
		// diff is in milliseconds and its sign is flipped: 3,600,000 gives -60, so MSMT_TIME is
		// shifted back one hour. Long division truncates, so 90,000 gives -1.
		this.timeDiffMinutes = -(diff / 1000 / 60);
	}

	private static String literal(String s)
	{
		// Quotes are doubled so the value stays one SQL string literal: O'Neil becomes 'O''Neil'.
		// A null value becomes a pair of quotes with nothing between them.
		return "'" + (s == null ? "" : s.replace("'", "''")) + "'";
	}

	private JSONObject panel(Map tRequestMap)
	{
		Object panelName = requestData == null ? null : requestData.get("panelName");
		Object conf = panelName == null ? null : tRequestMap.get(panelName);
		return conf == null ? null : (JSONObject)JSONSerializer.toJSON(conf);
	}

	private List query(JSONObject panel, String[] components, String extraCondition)
	{
		List result = new ArrayList();
		if(panel == null || !panel.has("table") || !panel.has("columns"))
			return result;
		String table = panel.getString("table");
		// A table name holding anything but letters, digits or underscores yields an empty list,
		// so the caller builds and runs no query for this panel.
		if(!table.matches("\\w+"))
			return result;
		List names = new ArrayList();
		StringBuffer select = new StringBuffer();
		String[] cols = panel.getString("columns").split(",");
		for(int i = 0; i < cols.length; i++)
		{
			String col = cols[i].trim();
			String name = col;
			// The last " AS " in an entry names the column, so "SUM(x) AS total" is read as total.
			// Only a bare MSMT_TIME column gets the time shift.
			int as = col.toUpperCase().lastIndexOf(" AS ");
			if(as > -1)
				name = col.substring(as + 4).trim();
			else if(col.equalsIgnoreCase("MSMT_TIME") && timeDiffMinutes != 0)
				col = "DATEADD(MINUTE, " + timeDiffMinutes + ", MSMT_TIME) AS MSMT_TIME";
			names.add(name);
			select.append(i > 0 ? ", " : "").append(col);
		}
		StringBuffer sql = new StringBuffer("SELECT ").append(select).append(" FROM ").append(table).append(" WHERE 1=1");
		if(components != null && components.length > 0)
		{
			sql.append(" AND TRGT_HOST IN (");
			for(int i = 0; i < components.length; i++)
			{
				String host = components[i];
				// Only the host part is matched, so the component "web01:8080:Citrix" is queried
				// as TRGT_HOST 'web01'.
				if(host.indexOf(":") > -1)
					host = host.substring(0, host.indexOf(":"));
				sql.append(i > 0 ? "," : "").append(literal(host));
			}
			sql.append(")");
		}
		String start = requestData == null ? null : (String)requestData.get("startDateDb");
		String end = requestData == null ? null : (String)requestData.get("endDateDb");
		// The period filter needs both bounds. With either one missing, no time condition is added
		// at all.
		if(start != null && end != null)
			sql.append(" AND MSMT_TIME >= TIMESTAMP ").append(literal(start)).append(" AND MSMT_TIME <= TIMESTAMP ").append(literal(end));
		if(panel.has("condition"))
			sql.append(" AND (").append(panel.getString("condition")).append(")");
		if(extraCondition != null && extraCondition.length() > 0)
			sql.append(" AND (").append(extraCondition).append(")");
		if(panel.has("groupByColumns"))
			sql.append(" GROUP BY ").append(panel.getString("groupByColumns"));
		// Callers tell the two entries apart by type: first the List of names, then the SQL
		// String.
		result.add(names);
		result.add(sql.toString());
		return result;
	}

	public List getQuery_templateOneAndTwoSimpleChart(Map tRequestMap, String[] components, String condition)
	{
		return query(panel(tRequestMap), components, condition);
	}

	public List getQueryTemplateOne_Digital(Map tRequestMap, String[] components)
	{
		return query(panel(tRequestMap), components, null);
	}

	public List getQuery_templateThreePieChart(String condition, Map tRequestMap, String[] components)
	{
		return query(panel(tRequestMap), components, condition);
	}

	/** The donut of the event panel: the panel's query, on the site's components when analysed by site. */
	public List getQuery_piechartEventPanelTwo(String analysisBy, Map tRequestMap, String site, String[] components)
	{
		String condition = null;
		if("site".equalsIgnoreCase(analysisBy) && site != null && site.length() > 0 && !site.equals("-1"))
			condition = "SITE_NAME = " + literal(site);
		return query(panel(tRequestMap), components, condition);
	}
}
