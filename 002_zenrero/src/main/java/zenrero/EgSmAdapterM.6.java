package zenrero;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.SMDateTimeConverter;
import com.zenrero.util.StringUtils;

import zenrero.reporter.ErReportHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EgSmAdapterM extends EgDbAdapterM {

	String query   = "";    
	String query1  = "";     
	String query2  = "";     
	
	  // Each builder returns the Oracle and the SQL Server form of its query, joined by "~eg$eg~",
	  // or a single "COMMON" query that both databases accept.
	  @Override
	  public String SelectInfoForTest(String testHost, StringBuffer testName, String portNumber) {
	        query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST FROM  measure_last WHERE ";
	        String querysql  = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE ";
	        query = query+" TRGT_HOST='" + testHost + "' AND  PORT_NO='" + portNumber +  "' AND  TEST_NAME in (" + testName + ")";
	        querysql = querysql+" TRGT_HOST='" + testHost + "' AND  PORT_NO='" + portNumber +  "' AND  TEST_NAME in (" + testName + ")";
	        query= "ORACLE~eg#eg~" + query + "~eg$eg~" + "SQL~eg#eg~" + querysql;
	          return(query);
	 }

	  @Override
	  public String SelectInfoForTest(String testHost, StringBuffer testName, String portNumber, String startTime) {
	        String query = "";
	        String querysql = "";
	        if(testHost == null)
	        	{
	        	if(testName.indexOf(",")==-1){
	        		 query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TEST_NAME = " + testName + " ";
	        		 querysql = query;
	        		
	        	}else{
	        		 query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TEST_NAME IN (" + testName + ") ";
	        		 querysql = query;
	        	}
	        	
	        	}
	        else
	        {
	        	 query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TRGT_HOST='" +testHost + "' AND PORT_NO='" + portNumber + "' AND TEST_NAME in ("+ testName + ")";
	               querysql = query;
	        }
	               query = query+" AND msmt_time >= convert(datetime,'"+startTime+"',103) ";
	               querysql = querysql+" AND msmt_time >= TO_DATE('"+startTime+"','mm/dd/yyyy hh24:mi:ss') ";
	               
	               query = "ORACLE~eg#eg~" + querysql + "~eg$eg~" + "SQL~eg#eg~" + query;
	        return query;
	 }

	  @Override
	  public String SelectTestForInfo(String compName, String info, String compType) {
	        String query = "SELECT distinct TEST_NAME,INFO FROM MetaTest WHERE INFO like '+" + info + "%' AND COMP_NAME='" + compName + ":" + compType + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectMeasureForTest(String component, String testName) {
	        String query = "SELECT MEASURE FROM measurement_layer WHERE layer_name='" + component + "' AND test_name='" + testName + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectValueForMeasure(String measureParam, String component, String testName, String site) {
	        String query = "select * FROM " + measureParam + " where trgt_host='" + component + "' AND port_no='" + testName + "' AND INFO like '+" + site + "%' AND msmt_time in (select msmt_time from MEASURE_LAST where trgt_host='" + component + "' AND port_no='" + testName + "' AND Test_name ='" + measureParam + "')";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectStateForInfo(String testName, String testHost, String portNumber) {
	        String query = "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='" + testName + "' AND COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectStateForInfo(String testName, String testHost, String portNumber, String info) {
	        String query = "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='" + testName + "' AND COMP_TYPE='" + testHost + "' AND ( INFO='+' OR INFO like '+" + info + "%' ) AND LAYER_NAME='" + portNumber + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }
	    
	    @Override
	    public String SelectStateForInfo(String testName, String testHost, String portNumber, String info,String test)  
	    {
	    	String query="";
	    	String querysql="";
	    	if(test!=null && test.trim().length()>0 && !test.equalsIgnoreCase("null")){
	    		if(info!=null && info.trim().length()>0){
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where ";
	    			 querysql = "select comp_name,STATE,INFO,TEST_NAME FROM report where ";
	    			if(testName!=null && testName.indexOf(",")>0){
	    				query = query + "COMP_NAME in (" + testName + ") AND ";
	    				querysql =querysql + "COMP_NAME in (" + testName + ") AND ";
	    			}else{
	    				query = query + "COMP_NAME = " + testName + " AND ";
	    				querysql = querysql + "COMP_NAME = " +testName + " AND ";
	    			}
	    			query = query + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND";
	    			querysql = querysql + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND";
	    			if(info!=null && info.indexOf(",")>0){
	    				query = query +" (lower(INFO) in (" + info.toLowerCase() + " ) OR INFO ='+')";
	    				querysql = querysql + "(INFO in (" + info + " ) OR INFO ='+')";
	    			}else{
	    				query = query + " (lower(INFO) =" + info.toLowerCase() + " OR INFO ='+')";
	    				querysql = querysql + "(INFO =" + info + " OR INFO ='+')";
	    			}
	    			
	    		}else{
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
	    			 querysql =   "select comp_name,STATE,INFO,TEST_NAME FROM report where";
	    			if(testName!=null && testName.indexOf(",")>0){
	    				query = query +" COMP_NAME in (" + testName + ") AND ";
	    				querysql = querysql +" COMP_NAME in (" + testName + ") AND ";
	    			}else{
	    				query = query +" COMP_NAME ="+testName + " AND ";
	    				querysql = querysql +" COMP_NAME ="+testName + " AND ";
	    			}
	    			
	    			query = query+ "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND ";
	    			query = query+"INFO ='+'";
	    			querysql = querysql+ "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND ";
	    			querysql = querysql+"INFO ='+'";
	    		}
	    	}else{
	    		if (info!=null && info.trim().length()>0){
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
	    			 querysql = "select comp_name,STATE,INFO,TEST_NAME FROM report where";
	    			if(testName!=null && testName.indexOf(",")>0) {
	    				query = query +" COMP_NAME in (" + testName + ") AND ";
	    				querysql = querysql +" COMP_NAME in (" + testName + ") AND ";
	    			}else {
	    				query = query+ " COMP_NAME ="+testName + " AND ";
	    				querysql = querysql+ " COMP_NAME ="+testName + " AND ";
	    			}
	    			query = query + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND ";
	    			querysql = querysql + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND ";
	    		
	    			if(info!=null && info.indexOf(",")>0){
	    				query = query +" (lower(INFO) in (" + info.toLowerCase() + " ) OR INFO ='+' OR (INFO LIKE '%:%'))";
	    				querysql = querysql +" (INFO in (" + info + " ) OR INFO ='+' OR (INFO LIKE '%:%'))";
	    			}else{
	    				query = query+" (lower(INFO) =" + info.toLowerCase() + " OR INFO ='+' OR (INFO LIKE '%:%'))";
	    				querysql = querysql+" (INFO =" + info + " OR INFO ='+' OR (INFO LIKE '%:%'))";
	    			}
	    			
	    		}else{
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
	    			 querysql =  "select comp_name,STATE,INFO,TEST_NAME FROM report where";
	    			if(testName!=null && testName.indexOf(",")>0){
	    				query = query + " COMP_NAME in (" + testName + ") AND ";
	    				querysql = querysql + " COMP_NAME in (" + testName + ") AND ";
	    			}else{
	    				query = query + " COMP_NAME =" +testName+ " AND ";
	    				querysql = querysql + " COMP_NAME =" +testName+ " AND ";
	    			}
	    			query = query + " COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND (INFO ='+' OR (INFO LIKE '%:%'))";
	    			querysql = querysql + " COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND (INFO ='+' OR (INFO LIKE '%:%'))";
	    		}	
	    	}
	    	
	    	query= "ORACLE~eg#eg~" + query + "~eg$eg~" + "SQL~eg#eg~" + querysql;
	          return query;
	        
	    }
	    
	    @Override
	    public String SelectStateForInfo(List componentType, List componentName, List layerName, List affectedInfo) {
	    	String query="";
	    	query= "select COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report";
	    	String componentNameStr="";
	    	// lists of more than 250 names or infos are not put into the query
	    	boolean notused=false;
	    	if(componentName!=null && componentName.size()>0){
	    		if(componentName.size()>250){
	    			notused=true;
	    		}
	    		componentNameStr =  StringUtils.getArrayAsString(componentName.toArray(), '\'') ;
	    	}
	    	
	    	String layerNameStr="";
	    	if(layerName!=null && layerName.size()>0){
	    		layerNameStr= StringUtils.getArrayAsString(layerName.toArray(), '\'');
	    	}
	    	
	    	String affectedInfoStr="";
	    	boolean infotr=false;
	    	if(affectedInfo!=null && affectedInfo.size()>0){
	    		if(affectedInfo.size()>250){
	    			infotr=true;
	    		}
	    		affectedInfoStr=  StringUtils.getArrayAsString(affectedInfo.toArray(), '\'');
	    	}
	    	String componentTypeStr="";
	    	if(componentType!=null && componentType.size()>0){
	    		componentTypeStr =  StringUtils.getArrayAsString(componentType.toArray(), '\'') ;
	    	}
	    	boolean whAppends=false;
	    	if(componentTypeStr!=null && componentTypeStr.trim().length()>0){
	    		if(componentType.size()==1)	{
	    			query = query + " where COMP_TYPE="+componentTypeStr ;
	    		}else {
	    			query = query + " where COMP_TYPE in (" + componentTypeStr  + ")";
	    		}
	    		whAppends=true;
	    	}
	    	
	    	if(!notused){
	    		if(componentNameStr!=null && componentNameStr.trim().length()>0){
	    			if(whAppends) {
	    				if(componentName.size()==1){
	    					query = query + " AND COMP_NAME="+componentNameStr ;
	    				}
	    				
	    			} else {
	    				if(componentName.size()==1){
	    					query = query + " where COMP_NAME="+componentNameStr ;
	    					whAppends=true;
	    				}
	    				
	    			}
	    		} 
	    	}
	    	
	    	if(layerNameStr!=null && layerNameStr.trim().length()>0){
	    		if(whAppends) {
	    			if(layerName.size()==1){
	    				query = query + " AND LAYER_NAME="+layerNameStr;
	    			}else{
	    				query = query + " AND LAYER_NAME in (" +layerNameStr+ ")" ;
	    			}
	    			
	    		} else {
	    			if(layerName.size()==1){
	    				query = query + " where LAYER_NAME="+layerNameStr  ;
	    			}else{
	    				query = query + " where LAYER_NAME in (" +layerNameStr+ ")" ;
	    			}
	    			
	    		}
	    		whAppends=true;
	    	}
	    	if(!infotr){
	    		if(affectedInfoStr!=null && affectedInfoStr.trim().length()>0){
	    			if(whAppends) {
	    				if(affectedInfo.size()==1){
	    					query = query + " AND ( INFO=" + affectedInfoStr + " OR INFO in ('+') OR "
	    							+ "(INFO LIKE '%:%'))";
	    				}
	    				
	    			} else {
	    				if(affectedInfo.size()==1){
	    					query = query + " where ( INFO=" + affectedInfoStr + " OR INFO in ('+') OR "
	    							+ "(INFO LIKE '%:%'))";
	    				}
	    				
	    			}
	    		}
	    	}
	    	
	    	  // the MAXDOP hint is only added to the SQL Server query
	    	  String maxdop="";
	    	  ErReportHelper helper=new ErReportHelper();
	    	  String max=helper.getMaxConfigValue();
	    	  if(max!=null && !max.equals("") && !max.equals("0")){
	    		  maxdop=" option (maxdop "+max+") ";
	    	  }
	    	  query= "ORACLE~eg#eg~" + query + "~eg$eg~" + "SQL~eg#eg~" + query + maxdop;
	    	  return query;
	    }
	    
	    @Override
	    public String buildInfoDisp(String startParam, String endInst, String hostName, String portNumber, String testIncr, boolean startDiff, boolean instanceParam, int endParam, boolean incrParam, String startTime, String endTime, String prevTest, String infoArr[]) {

	      StringBuffer buff = new StringBuffer();
	      StringBuffer buff1 = new StringBuffer();
	      query1 = "select info from (SELECT info,max(" +startParam+ ") FROM ";
	      query2 = "SELECT top "+ endParam+ " info,max(" +startParam+ ") FROM ";
	      if(hostName!=null && hostName.indexOf(",")>-1){
	    	  query1 = query1 + testIncr + " WHERE trgt_host in(" + hostName + ")";
	      }else{
	    	  query1 = query1 + testIncr + " WHERE trgt_host='" + hostName + "'";
	      }
	      query2 = query2 + testIncr + " WHERE trgt_host='" + hostName + "'";
	      if(!startDiff) {
	          buff.append(" AND port_no='NULL'");
	          buff1.append(" AND port_no='NULL'");
	      }
	      else {
	          buff.append(" AND port_no='" + portNumber + "'");
	          buff1.append(" AND port_no='" + portNumber + "'");
	      }
	      if(!instanceParam){
	        buff.append(" AND site_name='NULL'");
	        buff1.append(" AND site_name='NULL'");
	      }
	      else{
	        buff.append(" AND site_name='" + endInst + "'");
	        buff1.append(" AND site_name='" + endInst + "'");
	      }
	      if (infoArr != null && infoArr.length > 0) {
	        buff.append(" AND (");
	        buff1.append(" AND (");
	        for (int index = 0; index < infoArr.length; index++) {
	            String selTest =  infoArr[index];
	            // for Vmg tests only the part before "[" is matched
	            if(testIncr.startsWith("Vmg") && selTest!=null && selTest.length()>0 && selTest.indexOf("[")>-1){
	            	selTest = selTest.substring(0,selTest.indexOf("["));
	            }
	        	buff.append(" info LIKE '" + selTest + "%' or");
	        	buff1.append(" info LIKE '" + selTest + "%' or");
	        }
	        // drop the trailing "or"
	        buff.delete(buff.length() - 2, buff.length());
	        buff1.delete(buff1.length() - 2, buff1.length());
	        buff.append(")");
	        buff1.append(")");
	      }
	      query1 = query1 + buff.toString();
	      query2 = query2 + buff1.toString();
	      buff.setLength(0);
	      buff1.setLength(0);
	        // add the seconds when the time has hours and minutes only
	        if (startTime.indexOf(":") > 0 &&  startTime.indexOf(":")== startTime.lastIndexOf(":")){
	          startTime = startTime + ":" + "00";
	       }
	        if (endTime.indexOf(":") > 0 &&  endTime.indexOf(":") == endTime.lastIndexOf(":")) {
	          endTime = endTime + ":" + "00";
	       }
	       query1 = query1 + " AND msmt_time BETWEEN TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss')  AND TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') ";
	       query2 = query2 + " AND msmt_time BETWEEN  CONVERT(datetime,'"+startTime+"',103) AND CONVERT(datetime,'"+endTime+"',103) ";
	       buff.append(" group by info order by 2 "+(incrParam?" desc ":""));
	       query1 = query1+ buff.toString()+ " ) where rownum <=" +endParam ;
	       query2 = query2 + buff.toString();
	      return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	    }

	    @Override
	    public String buildInfoDisp(String startParam,String endInst,String hostName,String portNumber,String testIncr,boolean startDiff,boolean instanceParam,int endParam,boolean incrParam,String startTime,String endTime,String prevTest)
	    {
	    StringBuffer buff = new StringBuffer();

	   ArrayList list = null;
	    list = EgElementInfo.getInstance().getManagerIDs("component",hostName);
	    if(list!=null &&  list.isEmpty())
	    list = null;
	   query1 = "select info from (SELECT info,"+(incrParam?" max ": "min")+"(" +startParam+ ") FROM ";
	    query2 = "SELECT top "+ endParam+ " info,"+(incrParam?" max ": "min")+"(" +startParam+ ") FROM ";


	   query1 = query1 + testIncr + " WHERE trgt_host='" + hostName +"'";
	    query2 = query2 + testIncr + " WHERE trgt_host='" + hostName +"'";
	    if(!startDiff) {

	    buff.append(" AND port_no='NULL'");
	    }
	    else {

	    buff.append(" AND port_no='" + portNumber + "'");
	    }

	    if(!instanceParam){
	    buff.append(" AND site_name='NULL'");
	    }
	    else{
	    buff.append(" AND site_name='" + endInst + "'");
	    }

	    if(prevTest!=null && prevTest.length() > 0){
	    	 buff.append(" AND ");
	    	buff.append(" msmt_host='"+prevTest+"'");
	    }

	      query1 = query1 + buff.toString();
	      query2 = query2 + buff.toString();
	     buff.setLength(0);
	    query1 = query1 + " AND msmt_time BETWEEN TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss')  AND TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') ";
	    query2 = query2 + " AND msmt_time BETWEEN  CONVERT(datetime,'"+startTime+"',103) AND CONVERT(datetime,'"+endTime+"',103) ";
	    if(!incrParam){
	    buff.append(" AND (");
	    buff.append(startParam+" > -1 ) ");
	    }
	    buff.append(" group by info order by 2 " + (incrParam?" desc ":""));
	    query1 = query1+ buff.toString()+ " ) where rownum <=" +endParam ;
	    query2 = query2 + buff.toString();

	    new SMDateTimeConverter(list,"dd/MM/yyyy HH:mm:ss",startTime,endTime);
	      return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	      }

	    @Override
	    public String buildinfoformeasure(HashMap map,boolean port,boolean site){
	      StringBuffer buff=new StringBuffer();

	      buff.append("select count(distinct info),min("+(String)map.get("s_measure")+"),max("+(String)map.get("s_measure")+") from "+map.get("s_test")+" where trgt_host='"+map.get("s_host")+"'");
	      if(!port){
	      buff.append(" AND port_no='NULL'");
	      }
	      else  {
	      buff.append(" AND port_no='"+(String)map.get("s_port")+"'");
	      }

	      if(!site){
	      buff.append(" AND site_name='NULL'");
	      }
	       else{
	        if(map.get("s_site").toString().equalsIgnoreCase("-1"))
	         buff.append(" AND site_name='NULL'");
	        else buff.append(" AND site_name='"+(String)map.get("s_site")+"'");

	       }
	       if(map.get("s_info")!=null && !map.get("s_info").toString().equals("")){
	       buff.append(" AND (info like '+"+(String)map.get("s_info")+"%' OR info = '+"+(String)map.get("s_info")+"' )");
	       }
	       query1= buff.toString();
	       query2 = buff.toString();
	       buff.setLength(0);


	        if(map.get("s_start_time")!=null && map.get("s_end_time")!=null){
	            query1 = query1+" AND msmt_time BETWEEN  TO_DATE('"+(String)map.get("s_start_time")+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+(String)map.get("s_end_time")+"','dd/mm/yyyy hh24:mi:ss') ";
	    		query2 = query2 + " AND msmt_time BETWEEN  CONVERT(datetime,'"+(String)map.get("s_start_time")+"',103) AND CONVERT(datetime,'"+(String)map.get("s_end_time")+"',103) ";

	    }



	    if(map.get("s_msmthost")!=null){
	    buff.append(" AND msmt_host = '"+(String)map.get("s_msmthost")+"'");
	    query1 = query1 + buff.toString();
	    query2 = query2 + buff.toString();
	    }


	      return   "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	    }
}
