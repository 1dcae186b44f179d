package zenrero;

import com.eg.EgDateInfo;
import com.eg.EgTesterInfo;
import com.zenrero.util.StringUtils;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {

	EgTesterInfo testerInfo = new EgTesterInfo("manager");

	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();
	Hashtable hash = extInfo.getInternalAgentMap();

       public String buildQueryForSnapShot(String hostList , String tableName, Vector nameList,String StartDate,String EndDate,String strsubQuery, boolean truncateData){
	       //strip the leading quote and everything from the last ':' of the host list
	       String actualHostList = hostList.substring(1,hostList.lastIndexOf(":"));
	       String correctHostList = hostList;
	       StringBuffer  tnameList = new StringBuffer();
	       StringBuffer  tempList = new StringBuffer();
	       StringBuffer  sumField = new StringBuffer();
	       StringBuffer  decodeField = new StringBuffer();
	       String statusFieldS = "";
	       String statusFieldE = "";
	       Vector uniqueHostList = new Vector();
	       if(uniqueHostSystemData ){
			   if(actualHostList.indexOf(":") > 0 ){
				   StringTokenizer st =new StringTokenizer(actualHostList,":NULL','");
				   int tknCnt = st.countTokens();
				 String hosts[] = new String[tknCnt];
				 for(int i = 0 ; i < tknCnt ; i++){
					hosts[i] = st.nextToken();
					if(hash.containsKey(hosts[i]) && hostSysTests.contains(tableName)){
							String convtedHost = (String)hash.get(hosts[i]);
							if(convtedHost != null && !convtedHost.equals(""))
							correctHostList = StringUtils.replace(correctHostList,"'"+hosts[i]+":NULL'","'"+convtedHost+":NULL'");
					 }

				 }
			   }else{
						if(hash.containsKey(actualHostList) && hostSysTests.contains(tableName)){
							String convtedHost = (String)hash.get(actualHostList);
							if(convtedHost != null && !convtedHost.equals("")){
							correctHostList = StringUtils.replace(correctHostList,"'"+actualHostList+":NULL'","'"+convtedHost+":NULL'");
							}
					  }
			   }
		  }
		  actualHostList = correctHostList;
		  String trgtList = actualHostList;


		 if(uniqueHostSystemData ){
			actualHostList = actualHostList.substring(1,actualHostList.indexOf(":"));
			actualHostList = actualHostList.trim();
			if(hash.containsKey(actualHostList) && hostSysTests.contains(tableName)){
				String convtedHost = (String)hash.get(actualHostList);
				if(convtedHost != null && !convtedHost.equals(""))
					trgtList = "'"+convtedHost+":NULL')";

			}
		}

		for(int i = 0; i < nameList.size() ; i++){
			  String key = (String)nameList.get(i);
			  if(key.endsWith("_ST")){
				  //status fields are counted per state
				  sumField = new StringBuffer();
				  decodeField.append("count(decode( ");
				  decodeField.append(key);
				  decodeField.append(",'GOOD',1,'NONE',1,null)) AS ");
				  decodeField.append(key);
				  decodeField.append("_G,");

				  decodeField.append("count(decode( ");
				  decodeField.append(key);
				  decodeField.append(",'HIGH',1,null)) AS ");
				  decodeField.append(key);
				  decodeField.append("_H ,");

				  decodeField.append("count(decode( ");
				  decodeField.append(key);
				  decodeField.append(",'INTERMEDIATE',1,'MEDIUM',1,null)) AS ");
				  decodeField.append(key);
				  decodeField.append("_M ,");

				  decodeField.append("count(decode( ");
				  decodeField.append(key);
				  decodeField.append(",'LOW',1,null)) AS ");
				  decodeField.append(key);
				  decodeField.append("_L ,");

				  decodeField.append("count(decode( ");
				  decodeField.append(key);
				  decodeField.append(",'UNKNOWN',1,null)) AS ");
				  decodeField.append(key);
				  decodeField.append("_U ,");

				 sumField.append(decodeField);

				} else {
				boolean allowNegativevals = testerInfo.getAllowNegativeValues(tableName,key);

				tnameList = new StringBuffer();
				 tempList.append(" min(");
				  if(allowNegativevals){
							tempList.append((String)key);
				   }else{
							tempList.append("decode(sign("+(String)key +"),-1,TO_NUMBER(null),");
							tempList.append((String)key );
							tempList.append(")");
						}
					  tempList.append(") AS ");
				  tempList.append( (String)key +"_MIN, ");
				 tempList.append( " max(");
				 if(allowNegativevals){
							tempList.append( (String)key);
					 }else{
							tempList.append("decode(sign("+(String)key +"),-1,TO_NUMBER(null),");
							tempList.append( (String)key);
							tempList.append(")");
					}
					tempList.append(") AS ");
				  tempList.append( (String)key +"_MAX, ");
				  tempList.append( " avg(");
				 if(allowNegativevals)
							tempList.append( (String)key);
					else{
							tempList.append("decode(sign("+(String)key +"),-1,TO_NUMBER(null),");
							tempList.append( (String)key );
							tempList.append(")");
					}
					tempList.append(") AS ");
				   tempList.append( (String)key +"_AVG, ");
				tnameList.append(tnameList);
				tnameList.append(",");
				tnameList.append(tempList);
			  }

		}

		String stt1 = tnameList.toString();
		String stt2 = sumField.toString();

			if(stt2.indexOf(",") > -1){
				stt2 = stt2.substring(0,stt2.lastIndexOf(","));
			}
		if(stt1.indexOf(",") > -1){
				stt1 = stt1.substring(0,stt1.lastIndexOf(","));

		}
			String siteNameHeader = "";
			String orderBy = "1,2,3";
			if(truncateData){
				siteNameHeader= " SITE_NAME,";
				orderBy = "1,2,3,4";
			}
		String query = " SELECT TRGT_HOST,"+siteNameHeader +" PORT_NO, INFO "+ stt1+","+stt2+" FROM " + tableName +" WHERE trgt_host||':'||port_no in (" +trgtList+strsubQuery ;

			query = query+ " AND msmt_time BETWEEN  TO_DATE('"+StartDate+"','DD/MM/YYYY HH24:MI:SS' ) AND TO_DATE('"+EndDate+"','DD/MM/YYYY HH24:MI:SS')"+
			" GROUP BY TRGT_HOST, PORT_NO,"+siteNameHeader+" INFO ORDER BY "+orderBy;

				return query;
       }

	@Override
	public String buildQueryForSnapShotComp(String currHostList , String currTableName,
                                                                 Vector fieldNameList, String StartDate, 
																String EndDate, String strsubQuery, 
																boolean truncateData, boolean byHost){

		String host = "";
		String port = "";
		if(currHostList != null && !currHostList.equalsIgnoreCase("All)")){
			host = currHostList.substring(1, currHostList.lastIndexOf(":"));
			port = currHostList.substring(currHostList.lastIndexOf(":")+1, currHostList.length()-1);
		}
		String curIndexName = currTableName.substring(currTableName.indexOf("$")+1);
		String tableName = currTableName.substring(0, currTableName.indexOf("$"));


		if(uniqueHostSystemData ){
			//map the host to its internal agent name
			if(hash.containsKey(host) && hostSysTests.contains(tableName)){
				String convtedHost = (String)hash.get(host);
				if(convtedHost != null && !convtedHost.equals("")){
					host = convtedHost;
					port = "NULL'";
				}
			}
		}

		//inner select columns of the measures
		StringBuffer  allFieldsStrBuf = new StringBuffer();
		//decoded measure columns
		StringBuffer  networkFieldsStrBuf = new StringBuffer();
		//inner select columns of the status fields
		StringBuffer  lowerStatusFieldStrBuf = new StringBuffer();
		//decode statements of all status fields
		StringBuffer  statusFieldsStrBuf = new StringBuffer();
		//outer select columns of the measures
		StringBuffer  lastColoumnsNamesStrBuf = new StringBuffer();
		//MIN/MAX/AVG statements of all measures
		StringBuffer  aggregateFieldsStrBuf = new StringBuffer();
		//outer select columns of the status fields
        StringBuffer  lowerCountStatusFieldStrBuf = new StringBuffer();
		//count statements of all status fields
		StringBuffer  countStatusFieldStrBuf = new StringBuffer();


		String statusFldListS = "";
		String statusFldListH = "";

		if(fieldNameList != null && fieldNameList.size() > 0){
			for(int index = 0; index < fieldNameList.size() ; index++){
				String key = (String)fieldNameList.get(index);
				if(key != null && key.endsWith("_ST")){

					lowerStatusFieldStrBuf = new StringBuffer();
					lowerCountStatusFieldStrBuf = new StringBuffer();

					statusFieldsStrBuf.append("decode( ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append(",'GOOD',1,'NONE',1,null) AS ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append("_G,");

					statusFieldsStrBuf.append("decode( ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append(",'HIGH',1,null) AS ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append("_H,");

					statusFieldsStrBuf.append("decode( ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append(",'INTERMEDIATE',1,'MEDIUM',1,null) AS ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append("_M,");

					statusFieldsStrBuf.append("decode( ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append(",'LOW',1,null) AS ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append("_L,");

					statusFieldsStrBuf.append("decode( ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append(",'UNKNOWN',1,null) AS ");
					statusFieldsStrBuf.append(key);
					statusFieldsStrBuf.append("_U,");

					countStatusFieldStrBuf.append("count("+key+"_G) AS ");
					countStatusFieldStrBuf.append(key+"_G,");

					countStatusFieldStrBuf.append("count("+key+"_H) AS ");
					countStatusFieldStrBuf.append(key+"_H,");

					countStatusFieldStrBuf.append("count("+key+"_M) AS ");
					countStatusFieldStrBuf.append(key+"_M,");

					countStatusFieldStrBuf.append("count("+key+"_L) AS ");
					countStatusFieldStrBuf.append(key+"_L,");

					countStatusFieldStrBuf.append("count("+key+"_U) AS ");
					countStatusFieldStrBuf.append(key+"_U,");

					lowerStatusFieldStrBuf.append(statusFieldsStrBuf);
					lowerCountStatusFieldStrBuf.append(countStatusFieldStrBuf);

				} else {
					boolean allowNegativevals = testerInfo.getAllowNegativeValues(tableName, key);

					allFieldsStrBuf = new StringBuffer();
					lastColoumnsNamesStrBuf = new StringBuffer();

					if(allowNegativevals){
						networkFieldsStrBuf.append(key);
					} else {
						networkFieldsStrBuf.append("decode(sign("+key+"),-1,TO_NUMBER(null),");
						networkFieldsStrBuf.append(key);
						networkFieldsStrBuf.append(")");
					}

					networkFieldsStrBuf.append(" AS ");
					networkFieldsStrBuf.append(key+ ",");

					aggregateFieldsStrBuf.append("MIN(A."+key+") AS ");
					aggregateFieldsStrBuf.append(key+"_MIN,");

					aggregateFieldsStrBuf.append("MAX(A."+key+") AS ");
					aggregateFieldsStrBuf.append(key+"_MAX,");

					aggregateFieldsStrBuf.append("AVG(A."+key+") AS ");
					aggregateFieldsStrBuf.append(key+"_AVG,");
					allFieldsStrBuf.append(allFieldsStrBuf);

					allFieldsStrBuf.append(",");
					allFieldsStrBuf.append(networkFieldsStrBuf);

					lastColoumnsNamesStrBuf.append(lastColoumnsNamesStrBuf);
					if(!isNullString(host)){
						lastColoumnsNamesStrBuf.append(",");
					}
					lastColoumnsNamesStrBuf.append(aggregateFieldsStrBuf);
				}
			}
		}

		String localAllFieldsStr = allFieldsStrBuf.toString();
		String localstatusFieldsStr = lowerStatusFieldStrBuf.toString();
		String lastColoumnsNamesStr = lastColoumnsNamesStrBuf.toString();
		String countStatusFieldsStr = lowerCountStatusFieldStrBuf.toString();

		if(localstatusFieldsStr.indexOf(",") > -1){
				localstatusFieldsStr = localstatusFieldsStr.substring(0, localstatusFieldsStr.lastIndexOf(","));
		}

		if(countStatusFieldsStr.indexOf(",") > -1){
				countStatusFieldsStr = countStatusFieldsStr.substring(0, countStatusFieldsStr.lastIndexOf(","));
		}

		//OrderBy string to append with adding the site if required
		String siteNameHeader = "";
		String siteFilterStatement = "";
		String orderBy = "1,2,3";
		if(truncateData){
			siteNameHeader= " SITE_NAME,";
			orderBy = "1,2,3,4";
			siteFilterStatement = " SITE_NAME IS NOT NULL AND";

		}

		//optimizer hint for the table's index
		String indexStatement = "";

		if(curIndexName != null && !curIndexName.equals(""))
			indexStatement = " /*+ INDEX ("+tableName+" "+curIndexName+") */ ";

		String query;
		if (byHost) {
			if(!isNullString(host)){

				query = " SELECT '"+host+"','"+port+","+siteNameHeader +" INFO, MSMT_HOST "+ lastColoumnsNamesStr+countStatusFieldsStr;

				query = query + " FROM (SELECT "+siteNameHeader +" INFO, MSMT_HOST "+ localAllFieldsStr+localstatusFieldsStr;

                query = query + " FROM "+tableName+indexStatement+" WHERE TRGT_HOST='"+host+"' AND PORT_NO = '"+port+ " and "+strsubQuery+siteFilterStatement+" INFO IS NOT NULL AND MSMT_HOST IS NOT NULL";

			} else {

				query = " SELECT trgt_host,port_no, "+siteNameHeader +" INFO, MSMT_HOST,"+ lastColoumnsNamesStr+countStatusFieldsStr;

				query = query + " FROM (SELECT trgt_host,port_no, "+siteNameHeader +" INFO, MSMT_HOST "+ localAllFieldsStr+localstatusFieldsStr;

                query = query + " FROM "+tableName+indexStatement+" WHERE "+strsubQuery+siteFilterStatement+" INFO IS NOT NULL AND MSMT_HOST IS NOT NULL";
			}

            query = query + " AND msmt_time BETWEEN  TO_DATE('"+StartDate+"','DD/MM/YYYY HH24:MI:SS' ) AND TO_DATE('"+EndDate+"','DD/MM/YYYY HH24:MI:SS') ) A GROUP BY "+siteNameHeader+" INFO, MSMT_HOST";

			if(isNullString(host)){
				query = query + ", trgt_host, port_no";
			}
			query = query + " ORDER BY "+orderBy;
		} else {
			if(!isNullString(host)){

				query = " SELECT '"+host+"','"+port+","+siteNameHeader +" INFO "+ lastColoumnsNamesStr+countStatusFieldsStr;

				query = query + " FROM (SELECT "+siteNameHeader +" INFO "+ localAllFieldsStr+localstatusFieldsStr;

                query = query + " FROM "+tableName+indexStatement+" WHERE TRGT_HOST='"+host+"' AND PORT_NO = '"+port+ " and "+strsubQuery+siteFilterStatement+" INFO IS NOT NULL";

			} else {

				query = " SELECT trgt_host,port_no,"+siteNameHeader +" INFO,"+ lastColoumnsNamesStr+countStatusFieldsStr;

				query = query + " FROM (SELECT trgt_host,port_no,"+siteNameHeader +" INFO "+ localAllFieldsStr+localstatusFieldsStr;

                query = query + " FROM "+tableName+indexStatement+" WHERE "+strsubQuery+siteFilterStatement+" INFO IS NOT NULL";
			}

            query = query + " AND msmt_time BETWEEN  TO_DATE('"+StartDate+"','DD/MM/YYYY HH24:MI:SS' ) AND TO_DATE('"+EndDate+"','DD/MM/YYYY HH24:MI:SS') ) A GROUP BY "+siteNameHeader+" INFO";

			if(isNullString(host)){
				query = query + ", trgt_host, port_no";
			}
			query = query + " ORDER BY "+orderBy;
		}

		return query;
	}

		 @Override
		 public String buildQueryForSnapShot(String hostList , String tableName, Vector nameList,String StartDate,String EndDate,String strsubQuery, boolean truncateData,boolean byHost){
	       //strip the leading quote and everything from the last ':' of the host list
		   String actualHostList = hostList; 
		   if(hostList.lastIndexOf(":")>-1)
	       actualHostList = hostList.substring(1,hostList.lastIndexOf(":"));

		    //the table name is given as "table$index"
		    String indexName = tableName.substring(tableName.indexOf("$")+1);
	        tableName = tableName.substring(0, tableName.indexOf("$"));


	       String correctHostList = hostList;
	       Vector uniqueHostList = new Vector();
	       if(uniqueHostSystemData ){
			   if(actualHostList.indexOf(":") > 0 ){
				   StringTokenizer st =new StringTokenizer(actualHostList,":NULL','");
				   int tknCnt = st.countTokens();
				 String hosts[] = new String[tknCnt];
				 for(int i = 0 ; i < tknCnt ; i++){
					hosts[i] = st.nextToken();
					if(hash.containsKey(hosts[i]) && hostSysTests.contains(tableName)){
							String convtedHost = (String)hash.get(hosts[i]);
							if(convtedHost != null && !convtedHost.equals(""))
							correctHostList = StringUtils.replace(correctHostList,"'"+hosts[i]+":NULL'","'"+convtedHost+":NULL'");
					 }

				 }
			   }else{
						if(hash.containsKey(actualHostList) && hostSysTests.contains(tableName)){
							String convtedHost = (String)hash.get(actualHostList);
							if(convtedHost != null && !convtedHost.equals("")){
							correctHostList = StringUtils.replace(correctHostList,"'"+actualHostList+":NULL'","'"+convtedHost+":NULL'");
							}
					  }
			   }
		  }
		  actualHostList = correctHostList;
		  String trgtList = actualHostList;


		 if(uniqueHostSystemData ){
			 if(actualHostList.indexOf(":") > -1)
				 actualHostList = actualHostList.substring(1,actualHostList.indexOf(":")).trim();
			  
			if(hash.containsKey(actualHostList) && hostSysTests.contains(tableName)){
				String convtedHost = (String)hash.get(actualHostList);
				if(convtedHost != null && !convtedHost.equals(""))
					trgtList = "'"+convtedHost+":NULL')";

			}
		}

		//inner select columns of the measures
		StringBuffer  allFieldsStr = new StringBuffer();
		//decoded measure columns
		StringBuffer  masterDecodedStr = new StringBuffer();
		//inner select columns of the status fields
		StringBuffer networkSumStatement = new StringBuffer();
		//decode statements of all status fields
		StringBuffer  statusDecodeStr = new StringBuffer();
		//outer select columns of the measures
		StringBuffer  lastColoumnsNames = new StringBuffer();
		//MIN/MAX/AVG statements of all measures
		StringBuffer  netFields = new StringBuffer();
		//outer select columns of the status fields
		StringBuffer  networkCountStatement = new StringBuffer();
		//count statements of all status fields
		StringBuffer  statusCountStr = new StringBuffer();

		String statusFldListS = "";
		String statusFldListH = "";
		
		if(nameList != null && nameList.size() > 0){
			for(int index = 0; index < nameList.size() ; index++){
				String key = (String) nameList.get(index);
				if(key != null && key.endsWith("_ST")){
					
					networkSumStatement = new StringBuffer();
					networkCountStatement = new StringBuffer();
					
					statusDecodeStr.append("decode( ");
					statusDecodeStr.append(key);
					statusDecodeStr.append(",'GOOD',1,'NONE',1,null) AS ");
					statusDecodeStr.append(key);
					statusDecodeStr.append("_G,");
					
					statusDecodeStr.append("decode( ");
					statusDecodeStr.append(key);
					statusDecodeStr.append(",'HIGH',1,null) AS ");
					statusDecodeStr.append(key);
					statusDecodeStr.append("_H,");
					
					statusDecodeStr.append("decode( ");
					statusDecodeStr.append(key);
					statusDecodeStr.append(",'INTERMEDIATE',1,'MEDIUM',1,null) AS ");
					statusDecodeStr.append(key);
					statusDecodeStr.append("_M,");
					
					statusDecodeStr.append("decode( ");
					statusDecodeStr.append(key);
					statusDecodeStr.append(",'LOW',1,null) AS ");
					statusDecodeStr.append(key);
					statusDecodeStr.append("_L,");
					
					statusDecodeStr.append("decode( ");
					statusDecodeStr.append(key);
					statusDecodeStr.append(",'UNKNOWN',1,null) AS ");
					statusDecodeStr.append(key);
					statusDecodeStr.append("_U,");

					statusCountStr.append("count("+key+"_G) AS ");
					statusCountStr.append(key+"_G,");
	
					statusCountStr.append("count("+key+"_H) AS ");
					statusCountStr.append(key+"_H,");
	
					statusCountStr.append("count("+key+"_M) AS ");
					statusCountStr.append(key+"_M,");
	
					statusCountStr.append("count("+key+"_L) AS ");
					statusCountStr.append(key+"_L,");
	
					statusCountStr.append("count("+key+"_U) AS ");
					statusCountStr.append(key+"_U,");
					
					networkSumStatement.append(statusDecodeStr);
					networkCountStatement.append(statusCountStr);


				} else {
					boolean allowNegativevals = testerInfo.getAllowNegativeValues(tableName,key);

					allFieldsStr = new StringBuffer();
					lastColoumnsNames = new StringBuffer();
					
					if(allowNegativevals){
						masterDecodedStr.append(key);
					} else {
						masterDecodedStr.append("decode(sign("+key+"),-1,TO_NUMBER(null),");
						masterDecodedStr.append(key);
						masterDecodedStr.append(")");
					}
					
					masterDecodedStr.append(" AS ");
					masterDecodedStr.append(key+ ",");
					
					netFields.append("MIN(A."+key+") AS ");
					netFields.append(key+"_MIN,");
					
					netFields.append("MAX(A."+key+") AS ");
					netFields.append(key+"_MAX,");
					
					netFields.append("AVG(A."+key+") AS ");
					netFields.append(key+"_AVG,");
					

					allFieldsStr.append(allFieldsStr);
					allFieldsStr.append(",");
					allFieldsStr.append(masterDecodedStr);

					lastColoumnsNames.append(lastColoumnsNames);
					lastColoumnsNames.append(",");
					lastColoumnsNames.append(netFields);
				}
			}
		}

		String allFields = allFieldsStr.toString();
		String sumStatusStr = networkSumStatement.toString();
		String lastColoumnsStr = lastColoumnsNames.toString();
		String countStatusStr = networkCountStatement.toString();

		if(sumStatusStr.indexOf(",") > -1){
			sumStatusStr = sumStatusStr.substring(0, sumStatusStr.lastIndexOf(","));
		}

		if(countStatusStr.indexOf(",") > -1){
			countStatusStr = countStatusStr.substring(0, countStatusStr.lastIndexOf(","));
		}

			String siteNameHeader = "";
			String strSiteNullCond = "";
			String orderBy = "1,2,3";
			if(truncateData){
				siteNameHeader= " SITE_NAME,";
				orderBy = "1,2,3,4";
				String siteNullCond = " AND SITE_NAME IS NOT NULL";
			}

			//optimizer hint for the table's index
		    String indexStatement = "";

			if(indexName != null && !indexName.equals(""))
				indexStatement = " /*+ INDEX ("+tableName+" "+indexName+") */ ";

			String msmtTimeCondition = "";

			if(StartDate != null && EndDate != null)		
			msmtTimeCondition = " msmt_time BETWEEN TO_DATE('" +StartDate+"','DD/MM/YYYY HH24:MI:SS' ) AND TO_DATE('" +EndDate+"','DD/MM/YYYY HH24:MI:SS')";

			if (byHost) {
				String query = " SELECT TRGT_HOST, PORT_NO, "+siteNameHeader +" INFO,MSMT_HOST "+ lastColoumnsStr + countStatusStr;
				
				query = query + " FROM ( SELECT "+indexStatement+" TRGT_HOST, PORT_NO, "+siteNameHeader +" INFO, MSMT_HOST "+ allFields+sumStatusStr;

				query = query + " FROM "+tableName+" WHERE "+msmtTimeCondition+" AND trgt_host in (" +trgtList+strsubQuery;

				query = query + " ) A GROUP BY TRGT_HOST, PORT_NO,"+siteNameHeader+" INFO, MSMT_HOST ORDER BY "+orderBy;
	
				return query;
			} else {
				String query = " SELECT TRGT_HOST, PORT_NO, "+siteNameHeader +" INFO "+ lastColoumnsStr + countStatusStr;
				
				query = query + " FROM ( SELECT "+indexStatement+" TRGT_HOST, PORT_NO, "+siteNameHeader +" INFO "+ allFields+sumStatusStr;

				query = query + " FROM "+tableName+" WHERE "+msmtTimeCondition+" AND trgt_host in (" +trgtList+strsubQuery;

				query = query + " ) A GROUP BY TRGT_HOST, PORT_NO,"+siteNameHeader+" INFO  ORDER BY "+orderBy;
	
				return query;
			}

       }

	   @Override
	   public String buildNextIdQuery(String tableName,String columnName){
		   String query = "SELECT nvl(max("+columnName+"),0) + 1 from "+tableName;
		   return query;
		   }
        public String buildSaveScheduleInfoQuery(String userId,long schedulerId,String scheduleName,String mailFreq,String mailId,String printFreq,Date currDate,String scheduleId){
		String query = "insert into schedule_info(user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,creation_time,SCHEDULE_BOOKLET_ID) values('"+
		escapeLiteral(userId)+"',"+schedulerId+",'"+escapeLiteral(scheduleName)+"','"+escapeLiteral(mailFreq)+"','"+escapeLiteral(mailId)+"','"+escapeLiteral(printFreq)+"',TO_DATE('"+(new EgDateInfo().egetDate(currDate))+"','dd/mm/yyyy hh24:mi:ss'),'"+escapeLiteral(scheduleId)+"')";
		return query;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
