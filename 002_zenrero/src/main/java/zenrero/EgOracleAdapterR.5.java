package zenrero;
import com.zenrero.util.StringUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class EgOracleAdapterR extends EgDbAdapterR {

  SimpleDateFormat    df_us = new SimpleDateFormat("MM/dd/yyyy");

	@Override
	public String buildMacroQuery1 (String compNode, String beginDate,
	                                String endDate, String entityName) {
		StringBuffer sbuff = new StringBuffer();

		sbuff.append("SELECT ROUND( 100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100),2) as good,");
		sbuff.append("ROUND((AVG(durn_high)/60)/24*100,2) as high,");
		sbuff.append("ROUND((AVG(durn_medium)/60)/24*100,2) as medium,");
		sbuff.append("ROUND((AVG(durn_low)/60)/24*100,2) as low,");
		sbuff.append("ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown " );
		sbuff.append(" FROM report_state_summary WHERE ");

		if (compNode.equalsIgnoreCase("APPLICATION")) {
		  String compName = entityName.substring(0, entityName.lastIndexOf(":"));
		  String compType = entityName.substring(entityName.lastIndexOf(":") + 1);
			sbuff.append(" comp_name = '" + compName + "'");
			sbuff.append(" and comp_type = '" + compType + "'");
			sbuff.append(" and site_name='NULL'");
			sbuff.append(" and segment_name='NULL'");
			sbuff.append(" and layer_name='NULL'");
		}

		if (compNode.equalsIgnoreCase("SERVICE")){
			sbuff.append(" comp_name ='NULL'") ;
			sbuff.append(" and comp_type ='NULL'");
			sbuff.append(" and site_name =  '" + entityName + "'");
			sbuff.append(" and segment_name='NULL'");
			sbuff.append(" and layer_name='NULL'");
		}

		if (compNode.equalsIgnoreCase("SEGMENT")||
          compNode.equalsIgnoreCase("Zone")){
      sbuff.append(" comp_name ='NULL'") ;
      sbuff.append(" and comp_type ='NULL'");
			sbuff.append(" and site_name='NULL'");
			sbuff.append(" and segment_name = '" + entityName + "'");
			sbuff.append(" and layer_name='NULL'");
		}

		if (compNode.equalsIgnoreCase("COMPTYPE")){
		  sbuff.append(" component in (" + entityName + ")");
			sbuff.append(" and site_name='NULL'");
			sbuff.append(" and segment_name='NULL'");
			sbuff.append(" and layer_name='NULL'");
		}

		sbuff.append(" and summ_date >= to_date('").append(beginDate)
		     .append("','mm/dd/yyyy') and summ_date<= to_date('")
		     .append(endDate).append("','mm/dd/yyyy')-1");

		return sbuff.toString();
	}

	public String buildMacroQuery3 (String compNode, String beginDate,
	                                String endDate, String entityName) {

		StringBuffer sbuff = new StringBuffer();

		//append main query.
		sbuff.append("SELECT ROUND( (100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100) ),2) as good,");
		sbuff.append("ROUND((AVG(durn_high)/60)/24*100,2)  as high,");
		sbuff.append("ROUND((AVG(durn_medium)/60)/24*100,2)  as medium,");
		sbuff.append("ROUND((AVG(durn_low)/60)/24*100,2)  as low,");
		sbuff.append("ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown ");
		sbuff.append(" FROM report_state_summary  WHERE ");

		//append where
		sbuff.append(" summ_date BETWEEN  to_date('").append(beginDate)
		 		 .append("','mm/dd/yyyy')")
		    	   .append("  and  to_date('").append(endDate)
		    	   .append("','mm/dd/yyyy')-1 and ");

		if (compNode.equalsIgnoreCase("APPLICATION")) {
			if (entityName!=null && entityName.length()!=0)
				sbuff.append(" component in('" + entityName + "')");
			else
			   sbuff.append(" component>' ' ");

			sbuff.append(" and site_name='NULL'");
			sbuff.append(" and segment_name='NULL'");
			sbuff.append(" and layer_name='NULL'");
		}

		if (compNode.equalsIgnoreCase("SERVICE")){
			sbuff.append(" comp_name ='NULL'") ;
			sbuff.append(" and comp_type ='NULL'");
			if (entityName!=null && entityName.length()!=0)
				sbuff.append(" and site_name in( '" + entityName + "')");
			else
			   sbuff.append(" and site_name > ' ' ");

			sbuff.append(" and segment_name='NULL'");
			sbuff.append(" and layer_name='NULL'");
		}

		if (compNode.equalsIgnoreCase("SEGMENT")){
			sbuff.append(" comp_name ='NULL'");
			sbuff.append(" and comp_type ='NULL'");
			sbuff.append(" and site_name='NULL'");
			if (entityName!=null && entityName.length()!=0)
				sbuff.append(" and segment_name in( '" + entityName + "')");
			else
			   sbuff.append(" and segment_name > ' ' ");
			sbuff.append(" and layer_name='NULL'");
		}

		return sbuff.toString();
	}

  @Override
  public String buildMacroQuery4(String summ, String beginDate,
                               String endDate, String value, int topNum){
    StringBuffer buffer = new StringBuffer();

    if (summ.equalsIgnoreCase("events")){
      if (value!=null && value.length()!=0)
        buffer.append("select sum(cnt_high) as high,sum(cnt_medium) as major,sum(cnt_low) as minor,summ_date from report_state_summary" +
                      " where summ_date between to_date('").append(beginDate)
        .append("','mm/dd/yyyy')  and  to_date('")
        .append(endDate).append("','mm/dd/yyyy')")
        .append(" and component in('" + value +  "') " )
        .append(" and site_name='NULL' and segment_name='NULL' and layer_name='NULL'")
        .append(" group by summ_date order by summ_date");
      else
        buffer.append("select sum(cnt_high) as high,sum(cnt_medium) as major,sum(cnt_low) as minor,summ_date from report_state_summary" +
                      " where summ_date between to_date('").append(beginDate)
        .append("','mm/dd/yyyy')  and  to_date('")
        .append(endDate).append("','mm/dd/yyyy')")
        .append(" and component > ' ' " )
        .append(" and site_name='NULL' and segment_name='NULL' and layer_name='NULL'")
        .append(" group by summ_date order by summ_date");
    }
    else if (summ.startsWith("duration")){
      String preColumn="";
      if (summ.length() > 8){
        String severity = summ.substring(8);
        preColumn = "ROUND(avg(durn_" + severity + "),2) as avg," +
                    "max(durn_" + severity + ") as max," +
                    "ROUND(sum(durn_" + severity + "),2) as sum," +
                    "ROUND(count(durn_" + severity + "),2) as count," ;
      }
      else{
        preColumn="ROUND(avg(durn_high),2) as avg," +
                  "max(durn_high) as max," +
                  "ROUND(sum(durn_high),2) as sum," +
                  "ROUND(count(durn_high),2) as count," ;
      }


      if (value!=null && value.length()!=0)
        buffer.append("select " + preColumn +" summ_date from report_state_summary where summ_date between to_date('")
        .append(beginDate)
        .append("','mm/dd/yyyy')  and  to_date('")
        .append(endDate).append("','mm/dd/yyyy')")
        .append(" and component in('" + value  +  "') " )
        .append(" and site_name='NULL' and segment_name='NULL' and layer_name='NULL'")
        .append(" group by summ_date order by summ_date");
      else
        buffer.append("select " + preColumn +" summ_date from report_state_summary where summ_date between to_date('")
        .append(beginDate)
        .append("','mm/dd/yyyy')  and  to_date('")
        .append(endDate).append("','mm/dd/yyyy')")
        .append(" and component > ' '" )
        .append(" and site_name='NULL' and segment_name='NULL' and layer_name='NULL'")
        .append(" group by summ_date order by summ_date");
    }

    else if (summ.equalsIgnoreCase("site")||
		         summ.equalsIgnoreCase("segment")||
             summ.equalsIgnoreCase("zone")
		        ){
      String specification=null;
			//construct the query to retrieve topNum.
			String sOracleTopNum = null;
			if  (topNum >0)
				sOracleTopNum = " where rownum <=" + topNum ;
			else
				sOracleTopNum = " where rownum >" + topNum ;

			//construct part of the where clause.
			String indexCol = null;
			if ( summ.equalsIgnoreCase("site")){
				indexCol = "site_name";
				if (value!=null && value.length()!=0)
					specification = "site_name in('" + value + "') and segment_name='NULL' and layer_name='NULL' group by " + indexCol ;
				else
				  specification = "site_name > ' ' and segment_name='NULL' and layer_name='NULL' group by " + indexCol ;
			} else {
        if ( summ.equalsIgnoreCase("zone"))
           summ="segment";
        indexCol = "segment_name";
        if (value!=null && value.length()!=0)
          specification = "site_name='NULL' and segment_name in('" + value + "') and layer_name='NULL' group by " + indexCol  ;
        else
          specification = "site_name='NULL' and segment_name > ' ' and layer_name='NULL' group by " + indexCol  ;
      }

			buffer.append("select " + summ + "_name,good,high,medium,low,unknown from ("+
                    "select " + summ + "_name," +
                    "ROUND( (100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100) ),2) as good," +
                    "ROUND((AVG(durn_high)/60)/24*100,2)  as high," +
                    "ROUND((AVG(durn_medium)/60)/24*100,2)  as medium," +
                    "ROUND((AVG(durn_low)/60)/24*100,2)  as low," +
                    "ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown" +
                    " from report_state_summary where summ_date between to_date('")
          .append(beginDate).append("','mm/dd/yyyy')")
          .append("  and  to_date('").append(endDate)
          .append("','mm/dd/yyyy') and comp_type='NULL' ")
          .append(" and " + specification + " order by high desc,medium desc,low desc,unknown desc,good desc)" + sOracleTopNum);
		}
    else{
			//construct the query to retrieve topNum.
			String sOracleTopNum = null;
			if  (topNum >0)
				sOracleTopNum = " where rownum <=" + topNum ;
			else
				sOracleTopNum = " where rownum >" + topNum ;

			if (value!=null && value.length()!=0)
			  buffer.append("select comp_type,good,high,medium,low,unknown from ("+
                    "select comp_type," +
                    "ROUND( (100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100) ),2) as good," +
                    "ROUND((AVG(durn_high)/60)/24*100,2)  as high," +
                    "ROUND((AVG(durn_medium)/60)/24*100,2)  as medium," +
                    "ROUND((AVG(durn_low)/60)/24*100,2)  as low," +
                    "ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown" +
                    " from report_state_summary where summ_date between to_date('")
          .append(beginDate).append("','mm/dd/yyyy')")
          .append("  and  to_date('").append(endDate)
          .append("','mm/dd/yyyy')")
          .append(" and component in('" + value + "') and comp_type in ('" + summ + "')")
          .append(" and site_name='NULL' and segment_name='NULL' and layer_name='NULL' group by comp_type")
          .append(" order by high desc,medium desc,low desc,unknown desc,good desc )" + sOracleTopNum);
			else
			  buffer.append("select comp_type,good,high,medium,low,unknown from ("+
                    "select comp_type," +
                    "ROUND( (100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100) ),2) as good," +
                    "ROUND((AVG(durn_high)/60)/24*100,2)  as high," +
                    "ROUND((AVG(durn_medium)/60)/24*100,2)  as medium," +
                    "ROUND((AVG(durn_low)/60)/24*100,2)  as low," +
                    "ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown" +
                    " from report_state_summary where summ_date between to_date('")
          .append(beginDate).append("','mm/dd/yyyy')")
          .append("  and  to_date('").append(endDate)
          .append("','mm/dd/yyyy')")
          .append(" and component > ' ' and comp_type > ' '")
          .append(" and site_name='NULL' and segment_name='NULL' and layer_name='NULL' group by comp_type")
          .append(" order by high desc,medium desc ,low desc,unknown desc,good desc)" + sOracleTopNum);

		}

    return buffer.toString();
  }

  public String buildMacroQuery5(String beginDate, String endDate,
                               String entityName) {

    StringBuffer sbuff = new StringBuffer();

    //append main query.
    sbuff.append("select layer_name,ROUND( (100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100) ),2) as good," +
                 "ROUND((AVG(durn_high)/60)/24*100,2)  as high," +
                 "ROUND((AVG(durn_medium)/60)/24*100,2)  as medium," +
                 "ROUND((AVG(durn_low)/60)/24*100,2)  as low," +
                 "ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown" +
                 " from report_state_summary where summ_date between to_date('"
      ).append(beginDate).append("','mm/dd/yyyy')")
      .append("  and  to_date('").append(endDate)
      .append("','mm/dd/yyyy') and component in('" + entityName + "') and layer_name !='NULL'" +
              " group by layer_name order by layer_name" );

    return sbuff.toString();
  }

	public String buildEventHistoryQuery (String entities, String beginDate,
	                                String endDate) {
		StringBuffer sbuff = new StringBuffer();

		sbuff.append("select comp_name,comp_type,site_name,info,measure,test_name,START_TIME,END_TIME,EVENT_SEVERITY" +
                 " from ALARM_HISTORY where ");
		//append where
		sbuff.append(
      "comp_name||':'||comp_type||':'||test_name in ('" + StringUtils.replace(entities, ",", "','") + "')")
         .append(" and START_TIME< to_date('" + endDate + "','mm/dd/yyyy hh24:mi:ss')")
		     .append(" and ( END_TIME is null or END_TIME > to_date('" + beginDate + "','mm/dd/yyyy hh24:mi:ss') )")
         .append(" order by START_TIME desc");

		return sbuff.toString();
	}

  @Override
  public String buildMacroQuery2 (String compNode, String beginDate,
                                  String endDate, String entityName) {

    StringBuffer sbuff = new StringBuffer();

    //append main query.
    sbuff.append("SELECT TO_CHAR(summ_date,'mm/dd/yyyy') as s_date,");
    sbuff.append("ROUND(AVG(durn_good)) AS good,");
		sbuff.append("ROUND(AVG(durn_high)) AS high,");
		sbuff.append("ROUND(AVG(durn_medium)) AS medium,");
		sbuff.append("ROUND(AVG(durn_low)) AS low,");
		sbuff.append("ROUND(AVG(durn_unknown)) AS unknown");
    sbuff.append(" FROM report_state_summary WHERE ");

      if (compNode.equalsIgnoreCase("APPLICATION")) {
        String compName = entityName.substring(0, entityName.lastIndexOf(":"));
        String compType = entityName.substring(entityName.lastIndexOf(":") + 1);
        sbuff.append(" comp_name = '" + compName + "'");
        sbuff.append(" and comp_type = '" + compType + "'");
        sbuff.append(" and site_name='NULL'");
        sbuff.append(" and segment_name='NULL'");
        sbuff.append(" and layer_name='NULL'");
      }

      if (compNode.equalsIgnoreCase("SERVICE")){
        sbuff.append(" comp_name ='NULL'") ;
        sbuff.append(" and comp_type ='NULL'");
        sbuff.append(" and site_name =  '" + entityName + "'");
        sbuff.append(" and segment_name='NULL'");
        sbuff.append(" and layer_name='NULL'");
      }

      if (compNode.equalsIgnoreCase("SEGMENT")||
          compNode.equalsIgnoreCase("Zone")){
        sbuff.append(" comp_name ='NULL'") ;
        sbuff.append(" and comp_type ='NULL'");
      sbuff.append(" and site_name='NULL'");
      sbuff.append(" and segment_name = '" + entityName + "'");
      sbuff.append(" and layer_name='NULL'");
    }

    if (compNode.equalsIgnoreCase("COMPTYPE")){
      sbuff.append(" component in (" + entityName + ")");
      sbuff.append(" and site_name='NULL'");
      sbuff.append(" and segment_name='NULL'");
      sbuff.append(" and layer_name='NULL'");
    }


    //append where
    sbuff.append(" AND  summ_date BETWEEN  to_date('").append(beginDate)
         .append("','mm/dd/yyyy')")
         .append("  and  to_date('").append(endDate)
         .append("','mm/dd/yyyy')-1");

    sbuff.append(" GROUP BY summ_date ");

    return sbuff.toString();
  }

  /**
   * Constructs the query to be used to retrieve the violations having severity
   * as high,medium & low, while the name of application or comptype or segment
   * or service is known.
   * @param compName String
   * @param beginTime long
   * @param endTime long
   * @param entity String
   * @return String
   */
  public String buildMacroDataQuery1(String compName, long beginTime,
                                     long endTime, String entity) {

    String whereClause = "";
    StringBuffer buffer = new StringBuffer();
    buffer.append("SELECT priority,");

    if (compName.equalsIgnoreCase("APPLICATION")) {
      String compName1 = entity.substring(0, entity.lastIndexOf(":"));
      String compName2 = entity.substring(entity.lastIndexOf(":") + 1);
      buffer.append("layer_name,round(duration/(1000*60)) as dur,msmt_time_start,msmt_time_end FROM ");
      buffer.append(" ( SELECT priority,layer_name,LEAST(decode(msmt_time_end,-1," + endTime + ",msmt_time_end)," + endTime + ") - msmt_time_start as duration,msmt_time_start,LEAST(msmt_time_end," + endTime + ") as msmt_time_end FROM state_hist WHERE ");
      whereClause = " comp_name = '" + compName1 +
                    "' and comp_type = '" + compName2 +
                    "' and site_name='NULL' and layer_name<>'NULL' and msmt_host ='NULL' ";
    }
    else if (compName.equalsIgnoreCase("SERVICE")) {
      whereClause = " component in (" + entity + ") and site_name ='NULL' and layer_name='NULL' and msmt_host ='NULL'";
      buffer.append("comp,round(duration/(1000*60)),msmt_time_start,msmt_time_end FROM ");
      buffer.append(" ( SELECT priority,comp_name||':'||comp_type as comp,LEAST(decode(msmt_time_end,-1," + endTime + ",msmt_time_end)," + endTime + ") - msmt_time_start as duration,msmt_time_start,LEAST(msmt_time_end," + endTime + ") as msmt_time_end FROM state_hist WHERE ");
    }
    else if (compName.equalsIgnoreCase("SEGMENT") || compName.equalsIgnoreCase("Zone")) {
    	whereClause = " component in (" + entity + ") and site_name = 'NULL'  and layer_name='NULL' and msmt_host ='NULL' ";
    	buffer.append("comp,round(duration/(1000*60)),msmt_time_start,msmt_time_end FROM  ");
      buffer.append(" ( SELECT priority,comp_name||':'||comp_type as comp ,LEAST(decode(msmt_time_end,-1," + endTime + ",msmt_time_end)," + endTime + ") - msmt_time_start as duration,msmt_time_start,LEAST(msmt_time_end," + endTime + ") as msmt_time_end FROM state_hist WHERE ");
    }
    else if (compName.equalsIgnoreCase("COMPTYPE")) {
      whereClause = " component in (" + entity + ") and site_name = 'NULL'  and layer_name='NULL' and msmt_host = 'NULL' ";
      buffer.append("comp,round(duration/(1000*60)),msmt_time_start,msmt_time_end FROM  ");
      buffer.append(" ( SELECT priority,component as comp,LEAST(decode(msmt_time_end,-1," + endTime + ",msmt_time_end)," + endTime + ") - msmt_time_start as duration,msmt_time_start,LEAST(msmt_time_end," + endTime + ") as msmt_time_end FROM state_hist WHERE ");
	}

    buffer.append(whereClause);
    buffer.append(" AND MSMT_TIME_START <=" + endTime);
    buffer.append(" AND ( MSMT_TIME_END>= " + beginTime);
    buffer.append(" OR MSMT_TIME_END=-1) ");
    buffer.append("\tAND PRIORITY <>'UNKNOWN' ");
    buffer.append(" order by priority,duration desc ) a  where a.duration > 59999 and rownum<6 ");

    return buffer.toString();
  }

  /**
   * Constructs the query to be used to retrieve the severity violations.
   * @param compNode String
   * @param beginDate String
   * @param endDate String
   * @param entity String
   * @return String
   */
  public String buildMacroDataQuery2(String compNode, String beginDate,
                                     String endDate, String entity) {

    StringBuffer buffer = new StringBuffer();

    ParsePosition pp1 = new ParsePosition(0);
    long beginTime = df_us.parse(beginDate, pp1).getTime();

    ParsePosition pp2 = new ParsePosition(0);
    long endTime = df_us.parse(endDate, pp2).getTime();

    //append main query.
    buffer.append("SELECT priority,round(avg(duration)) as avg_durn "+
                  "  from state_hist  where ");

    if (compNode.equalsIgnoreCase("APPLICATION")) {
      buffer.append(" comp_name||':'||comp_type = '" + entity + "' and site_name='NULL' "+
                    "and layer_name='NULL'");
    }

    if (compNode.equalsIgnoreCase("SERVICE")) {
      buffer.append(" site_name = '" + entity + "' and comp_name ='NULL'"+
                    " and  comp_type='NULL' and layer_name='NULL' and msmt_host is not null");
    }

    if (compNode.equalsIgnoreCase("SEGMENT")) {
      buffer.append(" site_name = 'NULL' and comp_name ='NULL' "+
                    " and comp_type='NULL' and layer_name='NULL' and "+
                    "msmt_host ='SEG:"+entity + "'");
    }

    if (compNode.equalsIgnoreCase("COMPTYPE")) {
      buffer.append(" comp_name||':'||comp_type in (" + entity + ") and site_name is not NULL "+
                    "and layer_name='NULL' and msmt_host is not null");
    }
    buffer.append(" AND MSMT_TIME_START >= " + beginTime +
                  " AND MSMT_TIME_START <=" + endTime);
    buffer.append(" group by priority");
    return buffer.toString();
  }

  /**
   * Constructs the query to be used to retrieve the Peak Violating Date Summary.
   * @param compNode String
   * @param beginDate String
   * @param endDate String
   * @param entity String
   * @return String
   */
  public String buildMacroDataQuery3(String compNode, String beginDate,
                                     String endDate, String entity) {
    StringBuffer buffer = new StringBuffer();
    String strName2 = "";
    buffer.append(" select element,total,TO_CHAR(summ_date,'mm/dd/yyyy') ");
    buffer.append(" from ( ");

    if (compNode.equalsIgnoreCase("APPLICATION")) {
      buffer.append(" select layer_name as element,summ_date,sum(cnt_high+cnt_medium+cnt_low+cnt_unknown) as total from report_state_summary WHERE ");
      buffer.append(" comp_name||':'||comp_type = '" + entity + "' and site_name='NULL' " +
                    "and layer_name<>'NULL' ");
      strName2 = "layer_name,summ_date";

    }

    if (compNode.equalsIgnoreCase("SERVICE")) {
      buffer.append(" select comp_name as element,summ_date,sum(cnt_high+cnt_medium+cnt_low+cnt_unknown) as total from report_state_summary WHERE ");
      buffer.append(" comp_name||':'||comp_type in (" + entity + ") and site_name is not NULL and"+
                    " segment_name is not null and layer_name='NULL'");
      strName2="comp_name,summ_date";
    }

    if (compNode.equalsIgnoreCase("SEGMENT")) {
      buffer.append(" select comp_name as element,summ_date,sum(cnt_high+cnt_medium+cnt_low+cnt_unknown) as total from report_state_summary WHERE ");
      buffer.append(" comp_name||':'||comp_type in (" + entity + ") and site_name is not NULL and"+
                    " segment_name is not null and layer_name='NULL'");
      strName2 = "comp_name,summ_date";
    }

    if (compNode.equalsIgnoreCase("COMPTYPE")) {
      buffer.append(" select comp_name as element,summ_date,sum(cnt_high+cnt_medium+cnt_low+cnt_unknown) as total from report_state_summary WHERE ");
      buffer.append(" comp_name||':'||comp_type in (" + entity + ") and site_name is not NULL and"+
                    " segment_name is not null and layer_name='NULL'");
      strName2 = "comp_name,summ_date";
	}

    buffer.append(" AND summ_date between to_date('" + beginDate + "','mm/dd/yyyy') AND to_date('" + endDate + "','mm/dd/yyyy')");
    buffer.append(" group by " + strName2 + "  order by total desc) where rownum =1 ");
    return buffer.toString();
  }

}
