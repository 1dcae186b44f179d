package zenrero;
import java.util.ArrayList;

public class EgOracleAdapterR extends EgDbAdapterR{

	@Override
	public String buildQueryforSlowLogonSummaryData(String tableName, String columnNames,
			ArrayList info, ArrayList hosts, String startDate,
			String endDate, String weekendInfo, String startTime,
			String endTime, String reConnect, boolean like, ArrayList deliverygroups, Double logonTime) {
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		info = escapeLiterals(info);
		hosts = escapeLiterals(hosts);
		deliverygroups = escapeLiterals(deliverygroups);
		String qry="";
		String qryAllHosts="";
		String time_qry="";
		String hdr_qry = "select "+columnNames+" from " + tableName; 

		if((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00")))
		{
			time_qry=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
			time_qry=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((!startTime.equals("00:00:00"))){
			time_qry=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}

		hdr_qry+= " where MSMT_TIME >=TO_DATE('"+ startDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('"+ endDate +"','DD-MM-YYYY HH24:MI:SS') " + time_qry;



		String chk = getWeekendDays(weekendInfo);
		if(!chk.equalsIgnoreCase("No")&&!chk.equals("")) {
			hdr_qry+=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+chk.toUpperCase()+") ";
		}



		if(deliverygroups!= null && deliverygroups.size() >0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
			hdr_qry+=" AND DELIVERY_GROUP IN(";
			for(int i=0;i<deliverygroups.size();i++){
				String dg = (String)deliverygroups.get(i);

				if(i==(deliverygroups.size()-1)){
					hdr_qry += " '"+dg+"'";
				}else {
					hdr_qry += " '"+dg+"' ,";
				}				
			}
			hdr_qry +=" )";
		}


		String new_logon_qry =" and LOGON_DURATION >= " + logonTime;
		if(reConnect !=null){
			if(reConnect.equalsIgnoreCase("No")){
				new_logon_qry += " AND IS_RECONNECT=0 ";
			}
		}


		if(hosts==null || hosts.size() >= 250 || info==null || info.size() >= 250){
			if(hosts==null || hosts.size() >= 250){
				if(info!=null && info.size()< 250){ // Condition to check if it is all hosts and info!=All and less than 250
					qry = hdr_qry;
					if(info.size()>0){
						for(int j=0;j<info.size();j++){
							String infoTmp = (String)info.get(j);
							if(!infoTmp.startsWith("+")){
								infoTmp = "+" + infoTmp;
							}
							if(j==0){
								qry = hdr_qry;
							}else{
								qry += "union all " + hdr_qry;
							}
							if(like){
								qry+=" and INFO like '"+infoTmp+"%' ";
							}else{
								qry+=" and INFO = '"+infoTmp+"' ";
							}
							qry+=" "+new_logon_qry;
						}
					}else{
						//Eliminates the +Total and +Summary info rows
						qry+= " and INFO  != '+Total' and INFO  != '+Summary' ";
					}
				}else{
					qry = hdr_qry + " "+new_logon_qry;
				}
			}else if(info==null || info.size() >= 250){
				qry = hdr_qry;
				for(int i=0;i<hosts.size();i++){
					String host = (String)hosts.get(i);
					if(host.indexOf(":") > -1){
						String temp = host.substring(0, host.indexOf(":"));
						host = temp;
					}
					if(i==0){
						qry = hdr_qry;
					}else{
						qry += "union all " + hdr_qry;
					}
					qry+=" and TRGT_HOST = '"+host+"' "+new_logon_qry;
				}				
			}

		}else{//Selected hosts and selected info, each fewer than 250
			for(int i=0;i<hosts.size();i++){
				String host = (String)hosts.get(i);
				String tmpQry = hdr_qry;
				if(host.indexOf(":") > -1){
					String temp = host.substring(0, host.indexOf(":"));
					host = temp;
				}
				if(i==0){
					qry = hdr_qry;
				}else{
					qry += "union all " + hdr_qry;
				}
				qry+=" and TRGT_HOST = '"+host+"' "+new_logon_qry;
				if(info!=null && info.size()>0){
					tmpQry +=" and TRGT_HOST = '"+host+"' "+new_logon_qry;
				}else{
					tmpQry += " and TRGT_HOST = '"+host+"' ";
				}				
				if(info!=null && info.size()>0){
					for(int j=0;j<info.size();j++){
						String infoTmp = (String)info.get(j);

						if(infoTmp.indexOf("*") > -1){
							if(like && !infoTmp.endsWith("*")){
								infoTmp+="*";
							}							

							if(j>0){
								qry+=" "+"union all " + tmpQry ;
							}

							String a="AND"+" "+getLikeString(infoTmp,",","INFO");
							qry+=" "+a;
						}else{
							if(!infoTmp.startsWith("+")){
								infoTmp = "+" + infoTmp;
							}
							if(j==0){
								if(like){
									qry+=" and INFO  like '"+infoTmp+"%' "; 								
								}
								else{
									qry+=" and INFO  = '"+infoTmp+"' ";
								}
							}
							else{
								qry+=" union all " + tmpQry ;
								if(like){
									qry+=" and INFO  like '"+infoTmp+"%' ";  	
								}else{
									qry+=" and INFO  = '"+infoTmp+"' ";  			
								}
							}
						}
					}					
				}else{
					qry += " and INFO  != '+Total' and INFO  != '+Summary' "; 
				}



			}

		}
		return qry;
	}

	@Override
	public String buildQueryforSlowLogonUsersGraph(String tableName, String columnName,ArrayList info, ArrayList hosts, String startDate, String endDate, String weekendInfo, String startTime, String endTime, double time, long dateDiff, String reConnect, boolean like, ArrayList deliverygroups) {

		String qry = "";
		String timeFrame="";
		if(dateDiff>=32){
			timeFrame=" substr(to_char("+ getTimeDiffStr("msmt_time") +",'dd-mm-yyyy'),4,7) ";
		}else if(dateDiff>1){
			timeFrame = " TO_CHAR("+ getTimeDiffStr("msmt_time") +",'yyyy-mm-dd') ";
		}else{
			timeFrame = " TO_CHAR("+ getTimeDiffStr("msmt_time") +",'yyyy-mm-dd hh24') || ':00' ";
		}
		String qry1="";
		String qry2="";
		String finalqry="";

		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		info = escapeLiterals(info);
		hosts = escapeLiterals(hosts);
		deliverygroups = escapeLiterals(deliverygroups);

		qry1 = "SELECT "+timeFrame + " time,";

		if(like){
			qry1 += "substr(info, 1, (INSTR(info,'_on_',1,1)-1)) info";
		}else{
			qry1 += "info";
		}

		if(((info != null && info.size()>= 250) || (hosts != null && hosts.size()>= 250))){
			qry1 += ",TRGT_HOST";
		}

		if((info != null && info.size()>= 250) && (hosts != null && hosts.size()>= 250)){
			qry1+=",count(*) slowlogonUsersCnt";
		}

		qry1+=" FROM "+tableName; 
		qry2= " where MSMT_TIME >=TO_DATE('"+ startDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('"+ endDate +"','DD-MM-YYYY HH24:MI:SS') ";                           
		if((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00")))
		{
			qry2+=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
			qry2+=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((!startTime.equals("00:00:00"))){
			qry2+=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}

		String hdr_qry = qry1 + qry2;

		String chk = getWeekendDays(weekendInfo);
		if(!chk.equalsIgnoreCase("No")&&!chk.equals("")) {
			hdr_qry+=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+chk.toUpperCase()+") ";
		}

		if(deliverygroups!= null && deliverygroups.size() >0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
			hdr_qry+=" AND DELIVERY_GROUP IN(";
			for(int i=0;i<deliverygroups.size();i++){
				String dg = (String)deliverygroups.get(i);
				if(i==(deliverygroups.size()-1)){
					hdr_qry += " '"+dg+"'";
				}else {
					hdr_qry += " '"+dg+"' ,";
				}				
			}
			hdr_qry +=" ) ";
		}


		String new_logon_qry1 ="  AND LOGON_DURATION >= " + time;
		if(like){//TO FILTER ONLY THOSE ROWS WITH _on_ , SINCE SOFTREBOOT DEVICE INFO DOES NOT CONTAIN, _ON_
			new_logon_qry1 += " " + " AND INFO like '%_on_%' ";
		}
		if(reConnect !=null){
			if(reConnect.equalsIgnoreCase("No")){
				new_logon_qry1 +=" AND IS_RECONNECT=0 ";
			}
		}
		if(hosts==null || hosts.size() >= 250 || info==null || info.size() >= 250){
			if(hosts==null || hosts.size() >= 250){
				if(info!=null && info.size()< 250){  
					// All hosts with fewer than 250 info values
					finalqry = "select time,info,TRGT_HOST,count(*) slowlogonUsersCnt from ( ";
					if(info.size()>0){
						for(int j=0;j<info.size();j++){						
							String infoTmp = (String)info.get(j);
							if(!infoTmp.startsWith("+")){
								infoTmp= "+" + infoTmp;
							}
							if(j==0){
								finalqry+=hdr_qry;
							}else{
								finalqry+="union all " +hdr_qry;
							}
							if(like){
								finalqry+=" and INFO like '"+infoTmp+"%' ";
							}else{
								finalqry+=" and INFO = '"+infoTmp+"' ";
							}
							finalqry+=" "+new_logon_qry1;
						}
					}else{
						//Eliminates the +Total and +Summary info rows
						finalqry+=hdr_qry+" "+new_logon_qry1+" and INFO  != '+Total' and INFO  != '+Summary' ";
					}
					qry = finalqry + " )a group by time,info,TRGT_HOST "+"order by time";
				}else{
					qry = hdr_qry + " "+new_logon_qry1 + " group by " + timeFrame + ",info,TRGT_HOST "+ "order by time";
				}			
			}else if(info==null || info.size() >= 250){
				finalqry ="select time,info,count(*) slowlogonUsersCnt from ( ";
				for(int i=0;i<hosts.size();i++){
					String host = (String)hosts.get(i);
					if(host.indexOf(":") > -1){
						String temp = host.substring(0, host.indexOf(":"));
						host = temp;
					}
					if(i==0){
						finalqry+=hdr_qry;
					}else{
						finalqry+="union all " +hdr_qry;
					}
					finalqry+=" and TRGT_HOST = '"+host+"' "+new_logon_qry1;
				}
				qry = finalqry + " )a group by time,info " + "order by time";
			}

		}else if(hosts.size()>0){//Selected hosts and selected info, each fewer than 250
			finalqry ="select time,count(*) slowlogonUsersCnt from ( select time,info from ( ";

			for(int i=0;i<hosts.size();i++){
				String host = (String)hosts.get(i);
				String tmpQry = hdr_qry;
				if(host.indexOf(":") > -1){
					String temp = host.substring(0, host.indexOf(":"));
					host = temp;
				}
				if(i == 0){
					finalqry += hdr_qry;
				}else{
					finalqry += "union all " + hdr_qry;
				}
				finalqry += " and TRGT_HOST = '"+host+"' "+new_logon_qry1;
				if(info!=null && info.size()>0){
					tmpQry +=" and TRGT_HOST = '"+host+"' "+new_logon_qry1;
				}else{
					tmpQry += " and TRGT_HOST = '"+host+"' ";
				}
				if(info!=null && info.size()>0){
					for(int j=0;j<info.size();j++){						
						String infoTmp = (String)info.get(j);

						if(infoTmp.indexOf("*") > -1){
							if(like && !infoTmp.endsWith("*")){
								infoTmp+="*";
							}					
							if(j>0){
								finalqry+=" "+"union all " + tmpQry ;
							}

							String a="AND"+" "+getLikeString(infoTmp,",","INFO");
							finalqry+=" "+a;
						}else{
							if(!infoTmp.startsWith("+")){
								infoTmp= "+" + infoTmp;
							}
							if(j==0){
								if(like){
									finalqry+=" and INFO  like '"+infoTmp+"%' "; 
								}
								else{
									finalqry+=" and INFO  = '"+infoTmp+"' ";
								}

							}
							else{
								finalqry+=" union all " + tmpQry ;
								if(like){
									finalqry+=" and INFO  like '"+infoTmp+"%' ";  
								}else{
									finalqry+=" and INFO  = '"+infoTmp+"' ";  
								}
							}
						}  
					}
				}else{
					finalqry += " and INFO  != '+Total' and INFO  != '+Summary' "; 
				}
			}

			qry = finalqry + " )a group by time,info )a group by time order by time";

		}

		return qry;
	}

	@Override
	public String buildQueryforTotalLogonGraph(String tableName, String columnName, ArrayList info, ArrayList hosts, String startDate, String endDate, String weekendInfo, String startTime, String endTime, double time, long dateDiff, String reConnect, boolean like, ArrayList deliverygroups) {

		String qry = "";
		String timeFrame="";
		if(dateDiff>=32){
			timeFrame=" substr(to_char("+ getTimeDiffStr("msmt_time") +",'dd-mm-yyyy'),4,7) ";
		}else if(dateDiff>1){
			timeFrame =" TO_CHAR("+ getTimeDiffStr("msmt_time") +",'yyyy-mm-dd') ";
		}else{
			timeFrame =" TO_CHAR("+ getTimeDiffStr("msmt_time") +",'yyyy-mm-dd hh24') || ':00' ";
		}
		String qry1="";
		String qry2="";
		String finalqry="";
		String groupByTrue = "";

		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		info = escapeLiterals(info);
		hosts = escapeLiterals(hosts);
		deliverygroups = escapeLiterals(deliverygroups);

		String qry11 = "SELECT "+timeFrame + " time";

		if((hosts != null && hosts.size()>= 250) && (info != null && info.size()>= 250)){
			groupByTrue += ",TRGT_HOST,INFO";
		}else if(hosts != null && hosts.size()>= 250){
			groupByTrue += ",TRGT_HOST";
		}else if(info != null && info.size()>= 250){
			groupByTrue += ",INFO";
		}

		if((info != null && info.size()>= 250) && (hosts != null && hosts.size()>= 250)){
			qry11+=",count(*) logonCnt";
		}

		qry11+=groupByTrue;

		qry1+=qry11+" FROM "+tableName; 
		qry2= " where MSMT_TIME >=TO_DATE('"+ startDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('"+ endDate +"','DD-MM-YYYY HH24:MI:SS') ";
		if((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00")))
		{
			qry2+=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
			qry2+=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((!startTime.equals("00:00:00"))){
			qry2+=" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}

		String hdr_qry = qry1 + qry2;

		String chk = getWeekendDays(weekendInfo);

		if(!chk.equalsIgnoreCase("No")&&!chk.equals("")) {
			hdr_qry+=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+chk.toUpperCase()+") ";
		}

		if(deliverygroups!= null && deliverygroups.size() >0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
			hdr_qry+=" AND DELIVERY_GROUP IN(";
			for(int i=0;i<deliverygroups.size();i++){
				String dg = (String)deliverygroups.get(i);
				if(i==(deliverygroups.size()-1)){
					hdr_qry += " '"+dg+"'";
				}else {
					hdr_qry += " '"+dg+"' ,";
				}				
			}
			hdr_qry +=" ) ";
		}

		String new_logon_qry1 ="  AND LOGON_DURATION >= " + time;

		if(reConnect !=null){
			if(reConnect.equalsIgnoreCase("No")){
				new_logon_qry1 +=" AND IS_RECONNECT=0 ";
			}
		}

		if(hosts==null || hosts.size() >= 250 || info==null || info.size() >= 250)
		{				
			if(hosts==null || hosts.size() >= 250){//All hosts
				if(info!=null && info.size()< 250){  
					// All hosts with fewer than 250 info values
					finalqry = "select time,trgt_host,count(*) logonCnt from ( ";
					if(info.size()>0){
						for(int j=0;j<info.size();j++){
							String infoTmp = (String)info.get(j);
							if(!infoTmp.startsWith("+")){
								infoTmp= "+" + infoTmp;
							}
							if(j==0){
								finalqry+=hdr_qry;
							}else{
								finalqry+="union all " +hdr_qry;
							}
							if(like){
								finalqry+=" and INFO like '"+infoTmp+"%' ";
							}else{
								finalqry+=" and INFO = '"+infoTmp+"' ";
							}
							finalqry+=" "+new_logon_qry1;
						}
					}else{
						//Eliminates the +Total and +Summary info rows
						finalqry+=hdr_qry+" "+new_logon_qry1+" and INFO  != '+Total' and INFO  != '+Summary' ";
					}
					qry = finalqry + " )a group by time"+groupByTrue +" order by time";
				}else{
					qry = hdr_qry + " "+new_logon_qry1 + " group by " + timeFrame + " "+ groupByTrue +" order by time";
				}

			}else if(info==null || info.size() >= 250){//All info with fewer than 250 hosts
				finalqry = "select time,info,count(*) logonCnt from ( ";
				for(int i=0;i<hosts.size();i++){
					String host = (String)hosts.get(i);
					if(host.indexOf(":") > -1){
						String temp = host.substring(0, host.indexOf(":"));
						host = temp;
					}
					if(i==0){
						finalqry+=hdr_qry;
					}else{
						finalqry+="union all " +hdr_qry;
					}
					finalqry+=" and TRGT_HOST = '"+host+"' "+new_logon_qry1;
				}
				qry = finalqry + " )a group by time "+groupByTrue +" order by time";
			}

		}else if(hosts.size()>0){//Selected hosts and selected info, each fewer than 250
			finalqry = "select time,count(*) logonCnt from ( ";

			for(int i=0;i<hosts.size();i++){
				String host = (String)hosts.get(i);
				String tmpQry = hdr_qry;
				if(host.indexOf(":") > -1){
					String temp = host.substring(0, host.indexOf(":"));
					host = temp;
				}
				if(i == 0){
					finalqry += hdr_qry;
				}else{
					finalqry += "union all " + hdr_qry;
				}
				finalqry += " and TRGT_HOST = '"+host+"' "+new_logon_qry1;
				if(info!=null && info.size()>0){
					tmpQry +=" and TRGT_HOST = '"+host+"' "+new_logon_qry1;
				}else{
					tmpQry += " and TRGT_HOST = '"+host+"' ";
				}

				if(info!=null && info.size()>0){
					for(int j=0;j<info.size();j++){						
						String infoTmp = (String)info.get(j);

						if(infoTmp.indexOf("*") > -1){
							if(like && !infoTmp.endsWith("*")){
								infoTmp+="*";
							}
							if(j>0){
								finalqry+=" "+"union all " + tmpQry ;
							}

							String a="AND"+" "+getLikeString(infoTmp,",","INFO");
							finalqry+=" "+a;
						}else{
							if(!infoTmp.startsWith("+")){
								infoTmp= "+" + infoTmp;
							}
							if(j==0){
								if(like){
									finalqry+=" and INFO  like '"+infoTmp+"%' "; 
								}else{
									finalqry+=" and INFO  = '"+infoTmp+"' ";
								}
							}else{
								finalqry+=" union all " + tmpQry ;
								if(like){
									finalqry+=" and INFO  like '"+infoTmp+"%' ";  
								}else{
									finalqry+=" and INFO  = '"+infoTmp+"' ";  
								}
							}
						}
					}
				}else{
					finalqry += " and INFO  != '+Total' and INFO  != '+Summary' "; 
				}
			}

			qry = finalqry + " )a group by time order by time";		
		}

		return qry;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static ArrayList escapeLiterals(ArrayList values) {
		if (values == null) {
			return null;
		}
		ArrayList escaped = new ArrayList(values.size());
		for (Object value : values) {
			escaped.add(value instanceof String ? escapeLiteral((String) value) : value);
		}
		return escaped;
	}

}
