package zenrero;
import com.eg.EgSpecsInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EgOracleAdapterR extends EgDbAdapterR {
EgSpecsInfo specInfo = new EgSpecsInfo("manager");

	public String buildQueryForBTMSnapshotScatterChart( List hosts, String startDate, String endDate, String stTime, String enTime, String weekEnd, List tables, String columns, Map parms){
		String ret = "",innerQuery = "";
		ArrayList portList = new ArrayList();
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		stTime = escapeLiteral(stTime);
		enTime = escapeLiteral(enTime);

		//Constructing innerQuery
		innerQuery = " WHERE MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		
		String timeFilter = "";
		if(!stTime.equals("00:00:00") && !enTime.equals("00:00:00")){
			timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+enTime+"'";
		}else if(!enTime.equals("00:00:00") && !enTime.equals("23:59:59")){
			timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+enTime+"'"; 
		}else if(!stTime.equals("00:00:00")){
			timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stTime+"'"; 
		}
		
		String weekendDays = getWeekendDays(weekEnd);
		if(!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")){
			innerQuery += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekendDays.toUpperCase()+") ";
		}
		
		innerQuery = innerQuery + timeFilter;
		if(hosts.size()>=1){
			innerQuery += " AND TRGT_HOST IN (";
			for(int i=0;i<hosts.size();i++){
				String host = escapeLiteral((String)hosts.get(i));
				// a host entry may carry its port between the first and the last ':'
				if(host.indexOf(":")>-1){
					if( !portList.contains(host.substring(host.indexOf(":")+1,host.lastIndexOf(":"))) ){
						portList.add(host.substring(host.indexOf(":")+1,host.lastIndexOf(":")));
					}
					host = host.substring(0,host.indexOf(":"));
				}
				if(i==hosts.size()-1){
					innerQuery += "'"+host+"') ";
				}else{
					innerQuery += "'"+host+"' ,";
				}
			}
		}
		if(portList.size()>=1){
			innerQuery += " AND PORT_NO IN (";
			for(int i=0;i<portList.size();i++){
				String port = (String)portList.get(i);
				if(i==portList.size()-1){
					innerQuery += "'"+port+"') ";
				}else{
					innerQuery += "'"+port+"' ,";
				}
			}
		}
		
		if(parms != null && parms.size()>0) {
			Iterator it = parms.keySet().iterator();
			while(it.hasNext()){
				String col = (String)it.next();
				if(col != null && col.equalsIgnoreCase("URI")) col="INFO";
				List values = (List) parms.get(col);
				if(values == null || values.size() <=0) continue;
				if(values.size() == 1) {
					if(col.equalsIgnoreCase("INFO")) {
						innerQuery += " AND "+col+"='+"+escapeLiteral(String.valueOf(values.get(0)))+"' ";
					}else {
						innerQuery += " AND "+col+"='"+escapeLiteral(String.valueOf(values.get(0)))+"' ";
					}
				}else {
					innerQuery += " AND "+col+" IN (";
					for(int i=0;i<values.size();i++){
						String value = escapeLiteral((String)values.get(i));
						if(i==values.size()-1){
							innerQuery += "'"+value+"') ";
						}else{
							innerQuery += "'"+value+"' ,";
						} 
					}
				}
			}
		}
		
		//Constructing the UNION ALL query
		for(int i=0;i<tables.size();i++){
			String table = (String)tables.get(i);
			if(table.endsWith("_DDD"))
				table = table.substring(0,table.lastIndexOf("_DDD"));
			if(i == 0){
				ret += "SELECT "+columns+" FROM "+table+innerQuery+" AND All_urls_count>0 Group by msmt_time order by msmt_time";
			}else{
				ret += " UNION ALL SELECT "+columns+" FROM "+table+innerQuery+" AND All_urls_count>0 Group by msmt_time order by msmt_time";
			}
		}
		return ret;
	}
		

	public String buildQueryForBTMScatterGUID(List HOST, String Start_Date, String End_Date, List tableName, String column,String exp){
		String ret = "";
		Start_Date = escapeLiteral(Start_Date);
		End_Date = escapeLiteral(End_Date);
		ret = "select a."+ column+"  from (select "+ column+"  from BusinessTransTest_DDD where UTC_DATE >= TO_DATE('"+Start_Date+"'"
				+",'DD-MM-YYYY HH24:MI:SS') AND UTC_DATE <= TO_DATE('"+End_Date+"'"
				+",'DD-MM-YYYY HH24:MI:SS') ) a,"+
				" (select EG_GUID from BTM_USER_EXPERIENCE where BTM_EXPERIENCE="+exp+") b where a.EG_GUID =b.EG_GUID";
		if(exp != null && exp.indexOf(",")>-1){
			ret = "select a."+ column+"  from (select "+ column+"  from BusinessTransTest_DDD where UTC_DATE >= "
					+"TO_DATE('"+Start_Date+"','DD-MM-YYYY HH24:MI:SS') AND UTC_DATE <= TO_DATE('"+End_Date+"','DD-MM-YYYY HH24:MI:SS') )"+
					" a,"+
				" (select EG_GUID from BTM_USER_EXPERIENCE where BTM_EXPERIENCE in("+exp+")) b where a.EG_GUID =b.EG_GUID";
		}
		return ret;
	}
	
	@Override
	public String buildQueryForHealthSummary(String table, String column, String host,
	                                         String port, String startDate, String endDate, String stTime, String enTime,
                                             String infoList, String weekEnd)
	{
		host = escapeLiteral(host);
		port = escapeLiteral(port);
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		stTime = escapeLiteral(stTime);
		enTime = escapeLiteral(enTime);
		boolean bPort = specInfo.isPortRelevantForTest(table);
		String[] infos = new String[0];

		if ((infoList!=null) && (infoList.trim().length() > 0))
		{
			infos = infoList.split(",");
		}

		StringBuffer os=new StringBuffer(320);
		ArrayList arrs=new ArrayList();

		os.append("SELECT ");
		os.append("INFO AS INFO");
		os.append(", ");
		os.append("MIN("); os.append(column); os.append(")"); os.append(" AS MIN");
		os.append(", ");
		os.append("MAX("); os.append(column); os.append(")"); os.append(" AS MAX");
		os.append(", ");
		os.append("SUM("); os.append(column); os.append(")"); os.append(" AS SUM");
		os.append(", ");
		os.append("COUNT("); os.append(column); os.append(")"); os.append(" AS COUNT");
		os.append(", ");
		os.append("AVG("); os.append(column); os.append(")"); os.append(" AS AVG");
		os.append(" ");
		os.append("FROM");
		os.append(" "); os.append(table); os.append(" ");
		os.append("WHERE");
		os.append(" ");
		os.append("MSMT_TIME");
		os.append(">");
		os.append("=");
		os.append("TO_DATE('"); os.append(startDate); os.append("','DD-MM-YYYY HH24:MI:SS')");
		os.append(" ");
		os.append("AND");
		os.append(" ");
		os.append("MSMT_TIME");
		os.append("<");
		os.append("=");
		os.append("TO_DATE('"); os.append(endDate); os.append("','DD-MM-YYYY HH24:MI:SS')");
		
		if((!stTime.equals("00:00:00")) && (!enTime.equals("00:00:00")))
		{
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stTime+"'");
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+enTime+"'");
		}else if((!enTime.equals("00:00:00")) && (!enTime.equals("23:59:59"))){
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+enTime+"'");
		}else if(!stTime.equals("00:00:00")){
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stTime+"'");
		}
		String weekendDays = getWeekendDays(weekEnd);
		if(!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")){
			os.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekendDays.toUpperCase()+") ") ;
		}
		os.append(" ");
		os.append("AND");
		os.append(" ");
		os.append("TRGT_HOST");
		os.append("=");
		os.append("'"); os.append(host); os.append("'");
		os.append(" ");
		os.append("AND");
		os.append(" ");
		os.append(column); os.append(">"); os.append("-1 ");

		if (bPort)
		{
			os.append(" ");
			os.append("AND");
			os.append(" ");
			os.append(" PORT_NO"); os.append("="); os.append("'"); os.append(port); os.append("' ");
		}

		os.append("GROUP BY INFO ORDER BY INFO");

		return os.toString();
	}


	@Override
	public String buildQueryForHealthGraph(String table, String column, String host,
	                                       String port, String startDate, String endDate, String stTime, String enTime,
                                           String infoList, String bLast, String weekEnd)
	{
		host = escapeLiteral(host);
		port = escapeLiteral(port);
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		stTime = escapeLiteral(stTime);
		enTime = escapeLiteral(enTime);
		boolean bPort = specInfo.isPortRelevantForTest(table);
		String[] infos = new String[0];

		if ((infoList!=null) && (infoList.trim().length() > 0))
		{
			infos = infoList.split(",");
		}

		StringBuffer os=new StringBuffer(320);
		ArrayList arrs=new ArrayList();

		os.append("SELECT ");
		os.append("INFO, MSMT_TIME, "); os.append(column); os.append(", "); os.append(column); os.append("_ST");
		os.append(" ");
		os.append("FROM");
		os.append(" "); os.append(table); os.append(" ");
		os.append("WHERE");
		os.append(" ");
		os.append("MSMT_TIME");
		os.append(">");
		os.append("=");
		os.append("TO_DATE('"); os.append(startDate); os.append("','DD-MM-YYYY HH24:MI:SS')");
		os.append(" ");
		os.append("AND");
		os.append(" ");
		os.append("MSMT_TIME");
		os.append("<");
		os.append("=");
		os.append("TO_DATE('"); os.append(endDate); os.append("','DD-MM-YYYY HH24:MI:SS')");
		
		if((!stTime.equals("00:00:00")) && (!enTime.equals("00:00:00")))
		{
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stTime+"'");
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+enTime+"'");
		}else if((!enTime.equals("00:00:00")) && (!enTime.equals("23:59:59"))){
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+enTime+"'");
		}else if(!stTime.equals("00:00:00")){
			os.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stTime+"'");
		}
		String weekendDays = getWeekendDays(weekEnd);
		if(!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")){
			os.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekendDays.toUpperCase()+") ") ;
		}
		os.append(" ");
		os.append("AND");
		os.append(" ");
		os.append("TRGT_HOST");
		os.append("=");
		os.append("'"); os.append(host); os.append("'");
		os.append(" ");
		os.append("AND");
		os.append(" ");
		os.append(column); os.append(">"); os.append("-1 ");

		if (infos.length > 0)
		{
			if (infos.length == 1)
			{
				os.append(" ");
				os.append("AND");
				os.append(" ");
				os.append("INFO");
				os.append(" ");
				os.append("=");
				os.append("'"); os.append(escapeLiteral(infos[0].trim())); os.append("'");
			}
			else
			{
				os.append(" ");
				os.append("AND");
				os.append(" ");
				os.append("INFO");
				os.append(" ");
				os.append("IN");
				os.append(" (");
				for(int i=0; i<infos.length; i++)
				{
					os.append("'"); 
					os.append(escapeLiteral(infos[i].trim()));
					os.append("'");
					if (i!=infos.length-1) os.append(", ");
				}
				os.append(")");
			}
		}

		if (bPort)
		{
			os.append(" ");
			os.append("AND");
			os.append(" ");
			os.append(" PORT_NO"); os.append("="); os.append("'"); os.append(port); os.append("' ");
		}

		os.append("ORDER BY MSMT_TIME DESC ");

		if ((bLast!=null) && (bLast.trim().length() > 0))
		{
			os.append("OFFSET 0 ROWS FETCH NEXT 1 ROWS ONLY");
		}

		return os.toString();
	}

	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String buildQueryForColumnIndex(String table, String column)
	{
		StringBuffer sb=new StringBuffer(320);

		sb.append("SELECT ");
		sb.append("COLUMN_ID AS ORDINAL_POSITION ");
		sb.append("FROM ");
		sb.append("USER_TAB_COLUMNS");
		sb.append(" ");
		sb.append("WHERE");
		sb.append(" ");
		sb.append("TABLE_NAME");
		sb.append(" ");
		sb.append("=");
		sb.append(" ");
		sb.append("'"); sb.append(escapeLiteral(table)); sb.append("'");
		sb.append(" ");
		sb.append("AND");
		sb.append(" ");
		sb.append("COLUMN_NAME"); sb.append("="); sb.append("'");sb.append(escapeLiteral(column));sb.append("' ");
		sb.append("ORDER BY COLUMN_ID");

		return sb.toString();
	}
	
}
