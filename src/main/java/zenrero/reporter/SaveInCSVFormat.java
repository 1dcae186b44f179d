/*
 * Writes the session's report as a downloadable CSV file. service picks the source: rows under the
 * "list" attribute win, and the "allData" widgets are used only when no list is there. line and
 * cell turn each row or chart point into one comma-separated line. With neither attribute the
 * response is an empty CSV.
 */
package zenrero.reporter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Saves the report of the session as a CSV file: the rows a report servlet left under "list" (each
 * a list or array of cells, the header first), or else the Citrix overview widgets of "allData"
 * (one line per chart point: widget, series, point, value).
 */
public class SaveInCSVFormat extends HttpServlet
{
	/**
	 * A value holding a comma, a double quote or a newline is wrapped in quotes, with each inner
	 * quote doubled, so 5"x becomes "5""x". A null value gives an empty cell.
	 */
	static String cell(Object value)
	{
		String s = value == null ? "" : value.toString();
		if(s.indexOf(',') > -1 || s.indexOf('"') > -1 || s.indexOf('\n') > -1)
			s = "\"" + s.replace("\"", "\"\"") + "\"";
		return s;
	}

	static String line(Object row)
	{
		// A List or Object[] row gives one cell per element; any other object, null included,
		// becomes a single cell.
		Object[] cells = row instanceof List ? ((List)row).toArray() : row instanceof Object[] ? (Object[])row : new Object[] { row };
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < cells.length; i++)
			sb.append(i > 0 ? "," : "").append(cell(cells[i]));
		return sb.toString();
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		HttpSession session = request.getSession();
		String name = request.getParameter("fileName");
		response.setContentType("text/csv;charset=UTF-8");
		// The file name may hold only letters, digits, underscores, dots and dashes; a missing
		// name or any other character gives Report.csv, which keeps quotes and separators out of
		// the header.
		response.setHeader("Content-Disposition", "attachment;filename=" + (name == null || !name.matches("[\\w.-]+") ? "Report" : name) + ".csv");
		PrintWriter out = response.getWriter();
		List rows = (List)session.getAttribute("list");
		Map allData = (Map)session.getAttribute("allData");
		if(rows != null)
		{
			for(int i = 0; i < rows.size(); i++)
				out.println(line(rows.get(i)));
		}
		else if(allData != null)
		{
			out.println("Widget,Series,Point,Value");
			Iterator widgets = allData.keySet().iterator();
			while(widgets.hasNext())
			{
				Object widget = widgets.next();
				// A widget whose value is not a JSONObject, or has no anyChartObj object with a
				// DataSet array, adds no lines.
				Object chart = allData.get(widget) instanceof JSONObject ? ((JSONObject)allData.get(widget)).opt("anyChartObj") : null;
				JSONArray series = chart instanceof JSONObject ? ((JSONObject)chart).optJSONArray("DataSet") : null;
				for(int s = 0; series != null && s < series.size(); s++)
				{
					JSONObject ser = series.getJSONObject(s);
					JSONArray points = ser.optJSONArray("data");
					for(int p = 0; points != null && p < points.size(); p++)
					{
						Object point = points.get(p);
						// Object points give their name and y value; a bare value gets its index
						// as the label, so 42 at index 2 writes point 2, value 42.
						String label = point instanceof JSONObject ? ((JSONObject)point).optString("name") : String.valueOf(p);
						Object value = point instanceof JSONObject ? ((JSONObject)point).opt("y") : point;
						out.println(cell(widget) + "," + cell(ser.optString("name")) + "," + cell(label) + "," + cell(value));
					}
				}
			}
		}
		out.flush();
	}
}
