package zenrero;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {
  public String getEsxGuestStatusCountMinMaxQuery(String testName, String measureName, String ipAddress , String startDate , String endDate , String weekdaysInValueChecked, String dayNames, String startTimeInput, String endTimeInput )
  {
    String query ;
    String dayNameList="";
    String dataTable="";
    String tempData="";
    String startDTime="";
    String endDTime="";
    String startDTime1=startTimeInput;
    String endDTime1=endTimeInput;
    String tempData2="";
    String paramClause="";

    StringTokenizer st = new StringTokenizer(dayNames, ",") ;
    if( st.countTokens() > 0){
		while (st.hasMoreTokens()){
			if (dayNameList.equals(""))dayNameList= "'"+st.nextToken()+"'";
			else dayNameList = dayNameList + ",'" +st.nextToken()+"'";
		}
	} else {
		dayNameList = "";
	}

    // if trend is yes, then add _trend to the table name
    if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes"))
    {
      testName = testName+"_trend";
	  measureName = measureName+"_MIN";
    }



    if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData="";
    else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";
    if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
      startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
    }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
      startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
    }else if(!startDTime1.equals("00:00:00")){
      startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
    }

    tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
    if(endDate != null && !endDate.equals("-1"))
    {
      tempData2 = tempData2 + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
    }

    if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
  	  dataTable = " AND trgt_host in(" +ipAddress+")";
   	} else{
     	  dataTable = " AND trgt_host =" +ipAddress;
   	}
   String tmp = new String(tempData2);
   paramClause = startDTime + tempData;

   if (weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){
     query = "SELECT COUNT(DISTINCT (trgt_host)),MIN("+measureName+"),MAX("+measureName+")"+
     " FROM " +testName+"  WHERE "+ tmp + paramClause + dataTable +" AND " +
     measureName+" >=0 AND (period='HS')";
   } else{
     query = "SELECT COUNT(DISTINCT (trgt_host)),MIN("+measureName+"),MAX("+measureName+")"+
     " FROM " +testName+"  WHERE "+ tmp + paramClause + dataTable +" AND " +
     measureName+" >=0";
   }
   return query;
 }

 public String getVmGuestStatusTimePlotQuery(String testName, String ipAddress, String measureName, String startDate, String endDate, String weekdaysInValueChecked, String dayNames,String startTimeInput, String endTimeInput){

   String query ;
   String dayNameList="";
   String dataTable="";
   String tempData="";
   String startDTime="";
   String endDTime="";
   String paramClause="";
   String tempData2="";
   String startDTime1=startTimeInput;
   String endDTime1=endTimeInput;

   StringTokenizer st = new StringTokenizer(dayNames, ",") ;
   if( st.countTokens() > 0){
     while (st.hasMoreTokens()){
       if (dayNameList.equals("")) dayNameList= "'"+st.nextToken()+"'";
       else                        dayNameList = dayNameList + ",'" +st.nextToken()+"'";
     }
   } else {

     dayNameList = "";
   }

  // if trend is yes, then add _trend to the table name
   if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){
     testName = testName+"_trend";
     measureName = measureName+"_MIN";
   }
   if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData=""; 
   else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";

  if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
     startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
          	startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!startDTime1.equals("00:00:00")){
          	startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
  }

  tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";

   if(endDate != null && !endDate.equals("-1"))
   {
      tempData2 = tempData2 + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
   }

   if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
    dataTable = " AND trgt_host in(" +ipAddress+")";
   } else{
    dataTable = " AND trgt_host =" +ipAddress;
   }
   String tmp = new String(tempData2);
	 paramClause = startDTime +tempData;
   if (weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){
     query = "SELECT "+ "trgt_host,TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')||'|'||"+measureName+""+
     " FROM " +testName+" WHERE "+ tmp + paramClause +dataTable+" AND " +
     measureName+" >=0"+" AND (period='HS')"+" order by trgt_host,msmt_time";
   } else{
     query = "SELECT "+ "trgt_host,TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')||'|'||"+measureName+
     " FROM " +testName +" WHERE "+tmp + paramClause +dataTable+"AND " + measureName+" >=0"+" order by trgt_host,msmt_time";
   }
   return query;
 }

public String getVmGuestStatusRangeQuery(String testName, String ipAddress,  String measureName, String startDate, String endDate, String weekdaysInValueChecked, String dayNames, String startTimeInput, String endTimeInput , double minValue1, double maxValue1)
{

  String query;
  String tempData1 = "";
  String dayNameList="";
  String dataTable="";
  String tmp="";
  String paramClause="";
  String tempData = "";
  String tempData2 = "";
  String startDTime = "" ;
  String endDTime = "";
  String startDTime1=startTimeInput;
  String endDTime1=endTimeInput;

  StringTokenizer st = new StringTokenizer(dayNames, ",") ;
  if( st.countTokens() > 0){
    while (st.hasMoreTokens()){
      if (dayNameList.equals("")) dayNameList= "'"+st.nextToken()+"'";
      else  dayNameList = dayNameList + ",'" +st.nextToken()+"'";
    }
  } else {
    dayNameList = "";
  }

   // if trend is yes, then add _trend to the table name
  if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes"))
  {
      testName = testName+"_trend";
      measureName = measureName+"_MIN";
  }

   if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData = "";
   else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";

  if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
    startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+endTimeInput+"'";
  }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
    startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!startDTime1.equals("00:00:00")){
    startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
  }

  tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";

  if(endDate != null && !endDate.equals("-1"))
   {
      tempData2 = tempData2 + " AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
   }

   if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
     dataTable = " AND trgt_host in(" +ipAddress+")";
   } else{
    dataTable = " AND trgt_host =" +ipAddress;
    }

  tmp = new String(tempData2);

  paramClause = startDTime + tempData;
     if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){

      query = "SELECT "+"trgt_host,"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')||'|'|| "+measureName+" FROM "+ testName +" WHERE "+ tmp +
       paramClause +dataTable+" AND "+measureName+" >= "+minValue1+" AND "+measureName+ " <= "+maxValue1+" AND (period='HS')"+" order by trgt_host,msmt_time";
    } else{
     query = "SELECT "+"trgt_host,"+"TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'|| "+measureName+" FROM "+ testName +" WHERE "+ tmp +
       paramClause +dataTable+" AND "+measureName+" >= "+minValue1+" AND "+measureName+ " <= "+maxValue1+" order by trgt_host,msmt_time";
     }
return query;
}




public String getVmGuestStatusDescriptorQuery(String testName, String ipAddress,  String measureName, String startDate, String endDate, String weekdaysInValueChecked, String dayNames, String startTimeInput, String endTimeInput , boolean flag ,int pNum)
{
String query;
String tempData1 = "";
String dayNameList="";
String dataTable="";
String tmp="";
String paramClause="";
String tempData = "";
String tempData2 = "";
String startDTime = "" ;
String endDTime = "";
String startDTime1=startTimeInput;
String endDTime1=endTimeInput;

  StringTokenizer st = new StringTokenizer(dayNames, ",") ;
  if( st.countTokens() > 0){
     while (st.hasMoreTokens()){
        if (dayNameList.equals("")) dayNameList= "'"+st.nextToken()+"'";
        else  dayNameList = dayNameList + ",'" +st.nextToken()+"'";
     }
  } else {
    dayNameList = "";
  }

  // if trend is yes, then add _trend to the table name
  if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes"))
  {
    testName = testName+"_trend";
    measureName = measureName+"_MIN";
  }


  if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData="";
  else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";

  if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
    startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+endTimeInput+"'";
  }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
    startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!startDTime1.equals("00:00:00")){
    startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
  }

  tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";

  if(endDate != null && !endDate.equals("-1"))
  {
    tempData2 = tempData2 + " AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
  }


  if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
    dataTable = " AND trgt_host in(" +ipAddress+")";
  } else{
     dataTable = " AND trgt_host =" +ipAddress;
  }

  tmp = new String(tempData2);
  paramClause = startDTime + tempData;

  // top pNum hosts by their highest value, ascending or descending by flag
        	if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){
         	query = "SELECT trgt_host,"+measureName+" FROM (SELECT trgt_host,MAX("+measureName+") as "+measureName+
         	" FROM "+ testName + " WHERE "+ tmp + paramClause + dataTable +" AND (period='HS') GROUP BY trgt_host ORDER BY "+measureName+(flag? " ASC " : " DESC ") + ") WHERE rownum<=" +pNum;
       	} else{
         	query = "SELECT trgt_host,"+measureName+" FROM (SELECT trgt_host,MAX("+measureName+")"+
            "as "+measureName+
            " FROM "+ testName + " WHERE "+ tmp + paramClause + dataTable +" GROUP BY trgt_host ORDER BY "+measureName+(flag? " ASC " : " DESC ") + ") WHERE rownum<=" +pNum;
       	}
   return query;
}


public String getVmGuestStatusChartMeasureQuery(String testName, String ipAddress,  String measureName, String startDate, String endDate, String weekdaysInValueChecked, String dayNames, String startTimeInput, String endTimeInput,double minValue1, double maxValue1)
{
  String query;
  String tempData1 = "";
  String dayNameList="";
  String dataTable="";
  String tmp="";
  String paramClause="";
  String tempData = "";
  String tempData2 = "";
  String startDTime = "" ;
  String endDTime = "";
  String temp="";
  String startDTime1=startTimeInput;
  String endDTime1=endTimeInput;

  StringTokenizer st = new StringTokenizer(dayNames, ",") ;
  if( st.countTokens() > 0){
     while (st.hasMoreTokens()){
        if (dayNameList.equals("")) dayNameList= "'"+st.nextToken()+"'";
        else  dayNameList = dayNameList + ",'" +st.nextToken()+"'";
     }
  } else {
     dayNameList = "";
  }

   // if trend is yes, then add _trend to the table name
  if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes"))
  {
    testName = testName+"_trend";
    measureName = measureName+"_MIN";
  }



   if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData="";
   else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";
  if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
     startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
     startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!startDTime1.equals("00:00:00")){
     startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
  }

  tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";

  if(endDate != null && !endDate.equals("-1"))
  {
    tempData2 = tempData2 + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
  }


  if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
    dataTable = " AND trgt_host in(" +ipAddress+")";
  } else{
    dataTable = " AND trgt_host =" +ipAddress;
  }

  // the value range applies only when both bounds are set
  if(minValue1 != 0.0 && maxValue1 != 0.0) {
    temp = " AND "+measureName+" >= "+minValue1+" AND "+measureName+" <= "+maxValue1;
  } else {
    temp = " AND "+measureName+" >-5.0";
  }

  tmp = new String(tempData2);
  paramClause = startDTime + tempData;

    if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){
       query = "SELECT "+"trgt_host,"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),"+measureName+" FROM "+ testName+" WHERE "+ tmp + paramClause +dataTable+temp+" AND (period='HS') ORDER BY trgt_host,msmt_time";
     }else{
       query = "SELECT "+ "trgt_host,"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),"+measureName+" FROM "+ testName+" WHERE "+ tmp + paramClause +dataTable+temp+" ORDER BY trgt_host,msmt_time";
     }
  return query;
}

public String getVmGuestStatusChartMeasureKeyQuery(String testName, String ipAddress,  String measureName, String startDate, String endDate, String weekdaysInValueChecked, String dayNames, String startTimeInput, String endTimeInput,double minValue1, double maxValue1)
{
  String query;
  String tempData1 = "";
  String dayNameList="";
  String dataTable="";
  String tmp="";
  String paramClause="";
  String tempData = "";
  String tempData2 = "";
  String startDTime = "" ;
  String endDTime = "";
  String temp="";
  String startDTime1=startTimeInput;
  String endDTime1=endTimeInput;

  StringTokenizer st = new StringTokenizer(dayNames, ",") ;
  if( st.countTokens() > 0){
     while (st.hasMoreTokens()){
        if (dayNameList.equals("")) dayNameList= "'"+st.nextToken()+"'";
        else  dayNameList = dayNameList + ",'" +st.nextToken()+"'";
     }
  } else {
     dayNameList = "";
  }

   // if trend is yes, then add _trend to the table name
  if(weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes"))
  {
    testName = testName+"_trend";
    measureName = measureName+"_MIN";
  }

   if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData="";
   else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";
  if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
     startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
  	 startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
  }else if(!startDTime1.equals("00:00:00")){
     startDTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
  }
 
  tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";

  if(endDate != null && !endDate.equals("-1"))
  {
      tempData2 = tempData2 + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
  }


  if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
    dataTable = " AND trgt_host in(" +ipAddress+")";
  } else{
    dataTable = " AND trgt_host =" +ipAddress;
  }

  // the value range applies only when both bounds are set
  if(minValue1 != 0.0 && maxValue1 != 0.0) {
    temp = " AND "+measureName+" >= "+minValue1+" AND "+measureName+" <= "+maxValue1;
  } else {
    temp = " AND "+measureName+" >-5.0";
  }

  tmp = new String(tempData2);
  paramClause = startDTime + tempData;

  if (weekdaysInValueChecked != null && weekdaysInValueChecked.equalsIgnoreCase("Yes")){
      query = "SELECT TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM "+ testName+" WHERE "+ tmp + paramClause +dataTable+temp+" AND (period='HS') ";
  } else{
      query = "SELECT TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM "+ testName+" WHERE "+ tmp + paramClause +dataTable+temp;
  }
  return query;
}


  public String getVmGuestStatusMeasureDDQuery(String groupByColumn, String testName,  String ipAddress, String measureName, String startDate, String endDate, String dayNames, String startTimeInput, String endTimeInput)
  {
    String query;
    String tempData1 = "";
    String dayNameList="";
    String dataTable="";
    String tmp="";
    String paramClause="";
    String tempData = "";
    String tempData2 = "";
    String startDTime = "" ;
    String endDTime = "";
    String strInput = "";
    String temp = "";
    String dateField = "";
    String tableName = "";
    String startDTime1=startTimeInput;
    String endDTime1=endTimeInput;

    StringTokenizer st = new StringTokenizer(dayNames, ",") ;
	  if( st.countTokens() > 0){
	     while (st.hasMoreTokens()){
	        if (dayNameList.equals("")) dayNameList= "'"+st.nextToken()+"'";
	        else  dayNameList = dayNameList + ",'" +st.nextToken()+"'";
	     }
	  } else {
	     dayNameList = "";
	  }
    if (dayNameList.equalsIgnoreCase("'No'") || dayNameList.equals("")) tempData="";
    else  tempData = tempData + " AND rtrim(to_char (MSMT_TIME,'DAY')) "+"NOT IN"+" ("+dayNameList.toUpperCase()+")";
    if(!startDTime1.equals("00:00:00") && !endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
    	startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+endTimeInput+"'";
    }else if(!endDTime1.equals("00:00:00") && !endDTime1.equals("23:59:59")){
    	startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTimeInput+"'";
    }else if(!startDTime1.equals("00:00:00")){
    	startDTime= " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTimeInput+"'";
    }

    tempData2 =" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
    if(endDate != null && !endDate.equals("-1"))
    {
      tempData2 = tempData2 + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
    }

    if(ipAddress != null && !ipAddress.equals("") && ipAddress.indexOf(",")>-1){
      dataTable = " AND trgt_host in(" +ipAddress+")";
    } else{
       dataTable = " AND trgt_host ='" +ipAddress+"'";
    }

    tmp = new String(tempData2);
    paramClause = startDTime + tempData;

    // the first column is aggregated with MAX, the rest are grouped on
    if(groupByColumn != null && !groupByColumn.equals("")){
      tableName = groupByColumn.substring(0,groupByColumn.indexOf(","));
      dateField = ",MAX("+tableName+")"+","+groupByColumn.substring(groupByColumn.indexOf(",")+1);
      temp = "GROUP BY Msmt_host,"+groupByColumn+" ORDER BY Msmt_host,"+groupByColumn;

    }

    query = "SELECT Msmt_host"+dateField+" FROM "+testName+"_DDD "+"WHERE"+tmp+
            paramClause+dataTable+ " AND test_name = '"+testName+"' AND measure = '"+measureName+"' "+temp;

  return query;

  }

}
