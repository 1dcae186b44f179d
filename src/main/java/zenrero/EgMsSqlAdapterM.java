/*
 * Turns report, dashboard, threshold, user and housekeeping requests into SQL Server query text,
 * one public method per request shape. Most methods only return the string for the caller to run.
 * SelectExec hands a query to the inherited dbselect, and the EJB-name and info-group writers run
 * their statements through the inherited dbdelete and dbinsert. Date bounds arrive as text and are
 * parsed on the server with convert(datetime, ..., 103), so callers supply day/month/year strings;
 * selected times come back built from styles 101 and 108. Helper objects are created with the
 * adapter, and when uniqueHostSystemData is set several builders first remap the host through
 * getCoreComponent. Dashboard builders split component lists on !^! and fields on !col! with
 * EgUtils.egTokenizer, then join per-component selects with union all.
 */
package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgDbServlet;
import com.eg.EgExternalInfo;
import com.eg.EgInstallInfo;
import com.eg.EgServicesInfo;
import com.eg.EgUtils;
import com.eg.IniFile;
import com.zenrero.ini.IniUI;
import com.zenrero.util.StringUtils;

import zenrero.reporter.ErReportHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgMsSqlAdapterM extends EgDbAdapterM {
	/**
	 * Set only by the two setConnection1 overloads, each of which stores the inherited result here
	 * before returning it. The String-returning setConnection overloads leave it unchanged.
	 */
	Connection conn = null;
/**
 * Parameterised twin of ddQuery that targets eg_ud_ud_measure. It has eleven ? markers bound in
 * the listed column order. The eighth marker is the measurement time text, which convert parses as
 * day/month/year because of style 103.
 */
static String udDDQuery ="INSERT INTO eg_ud_ud_measure WITH(ROWLOCK) "+
 			"(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS)"+
 			" VALUES(?,?,?,?,?,?,?,convert(datetime,?,103),?,?,?)";

// inserts into eg_ud_measure use WITH(ROWLOCK) to lock only the inserted row
static String ddQuery ="INSERT INTO eg_ud_measure WITH(ROWLOCK) "+
"(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS)"+
" VALUES(?,?,?,?,?,?,?,convert(datetime,?,103),?,?,?)";
	String conn_state = "";
	EgDBConnectUI dbconnect = new EgDBConnectUI();
	/**
	 * Each of these helpers is built with the "manager" argument when the adapter is created.
	 * egserInfo also supplies the core-component mapping used by the line, threshold and graph
	 * builders.
	 */
	EgServicesInfo egserInfo = new EgServicesInfo ("manager");
	EgExternalInfo extInfo = new EgExternalInfo ("manager");
	EgDbInfo dbInfo = new EgDbInfo("manager");
	java.util.Hashtable hash = extInfo.getInternalAgentMap();
	/**
	 * Read once when the adapter is created and passed unchanged to every getCoreComponent call in
	 * this class.
	 */
	java.util.Vector hostSysTests = egserInfo.getHostSysTest();
	/**
	 * Read once when the adapter is created. While it is true, both SelectLine_1 overloads,
	 * SelectLine_2, getCurrentThresholdForTest, SelectSummaryGraph, SelectTrendGraph and
	 * getAvgMinMaxQueryforMeasureGraph replace their host argument with getCoreComponent before
	 * writing any SQL.
	 */
	boolean uniqueHostSystemData =  egserInfo.isUniqueHostSystemData();
	/**
	 * Returns the shared parameterised insert text. The eleven-argument overload of the same name
	 * inlines the values as literals instead.
	 */
	public String insertToDDTable(){
		return ddQuery;

	}

	/**
	 * Returns the parameterised insert for eg_ud_ud_measure. It takes the same eleven bind values,
	 * in the same order, as ddQuery.
	 */
	public String insertToUdDDTable(){

		return udDDQuery;

	}

	/**
	 * Passes straight through to the inherited set_Connection and returns its String result. conn
	 * is not assigned here.
	 */
	public String setConnection(){
		return set_Connection();

	}

	/**
	 * Keeps the connection in conn as well as returning it, so conn tracks whichever
	 * setConnection1 overload ran last.
	 */
	public java.sql.Connection setConnection1(){

		conn = set_Connection1();
		return conn;
	}

	/**
	 * Passes disableTimeout unchanged to the inherited set_Connection overload.
	 */
	public String setConnection(boolean disableTimeout){

		return set_Connection(disableTimeout);

	}

	/**
	 * Same as the no-argument setConnection1, with disableTimeout forwarded to set_Connection1;
	 * conn is updated in the same way.
	 */
	public java.sql.Connection setConnection1(boolean disableTimeout){

		conn = set_Connection1(disableTimeout);
		return conn;
	}

	/**
	 * Pure pass-through to the inherited release_Connection. afterError is forwarded as given.
	 */
	public boolean releaseConnection(boolean afterError){

		return release_Connection(afterError);

	}

	public boolean getState(){
		return get_State();

	}

	/**
	 * Runs the given query through the inherited dbselect and returns its ResultSet without
	 * touching it.
	 */
	public ResultSet SelectExec(String query){

		return dbselect(query);
	}


	/**
	 * Builds a raw time-series select for one measure with three columns: the value, msmt_time
	 * formatted as mm/dd/yyyy hh:mi:ss, and trgt_host. Rows are filtered by host, port, site,
	 * info, an inclusive time window and, optionally, the measuring host, and come back in time
	 * order. The caller runs the text; nothing is executed here.
	 */
	public String SelectLine_1(String measure,String test,String host,boolean bPort,String port,boolean bSite,String site,int info_index,String test_type,String info,boolean bFullInfo,String start_time, String end_time,String msmtHost){
      // with unique host system data, the host is mapped to its core component
      if(uniqueHostSystemData) {
      	host = egserInfo.getCoreComponent(hostSysTests,host,test_type);
      }
		// Stays empty when info_index is negative. In that case, without bFullInfo, the
		// partial-info branch below filters on info=''.
		String phys_info = "";
		StringBuffer query = new StringBuffer(320);

		query.append ("SELECT ");
		query.append (measure);
		// Style 101 yields mm/dd/yyyy and style 108 yields hh:mi:ss. Joined with a space, they
		// form the second result column that callers read as the timestamp.
		query.append (", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host ");
		query.append(" FROM ");
		query.append (test);

            // A comma marks a multi-host list, which is pasted inside in(...) exactly as given, so
            // each host must already carry its own quotes. A single host is wrapped in quotes
            // here.
            if((host!= null) && host.indexOf(",") > -1){
             query.append (" WHERE trgt_host in(");
             query.append(host);
             query.append(")");
            }else{
             query.append (" WHERE trgt_host='");
             query.append (host);
	     	query.append("'");
             }
        // When bPort is false the filter matches the stored text 'NULL' in port_no, not SQL NULL.
        // site_name below follows the same rule with bSite.
        query.append (" AND port_no='");
	     if(!bPort)
	       query.append ("NULL'");
	     else{
	       query.append (port);
	       query.append("'");}
	     query.append (" AND site_name='");
	     if(!bSite)
	       query.append("NULL'");
	     else{
	       query.append(site);
	        query.append("'");
	      }
		 // info_index is where the physical part of info starts. For example, info "xA,B" with
		 // index 1 gives phys_info "A,B".
		 if (info_index >= 0){
           phys_info = info.substring(info_index);
		 }
		 // Without full info, a comma-separated phys_info is split and each piece is quoted. For
		 // example, "A,B" becomes 'A','B' once the trailing comma is cut, and feeds an in(...)
		 // filter. Without a comma, a single quoted equality is written.
		 if(!bFullInfo){
			  if((phys_info!= null) && phys_info.indexOf(",") > -1){
			  String phys_info_upd = "";
             // StringTokenizer skips empty tokens, so "A,,B" produces only 'A' and 'B'.
             StringTokenizer tokens = new StringTokenizer(phys_info,",");
             while(tokens.hasMoreTokens()){
				 String temp = tokens.nextToken();
                 phys_info_upd = phys_info_upd + "'"+temp+"'"+",";
               }
                // Removes the comma left after the last quoted token. The emptiness check avoids
                // substring(0,-1) when the tokenizer found no tokens.
                if((phys_info_upd!= null) && !phys_info_upd.equals(""))
                  phys_info = phys_info_upd.substring(0,(phys_info_upd.length()-1));
                query.append (" AND info in(");
				query.append(phys_info);
				query.append(")");
            }else{
				query.append (" AND info='");
				query.append (phys_info);
				query.append("'");
			}
         }

        else{
          // With bFullInfo the same quoting is applied to the whole info string, ignoring
          // info_index; e.g. "p,q" turns into in('p','q').
          if((info!= null) && info.indexOf(",") > -1){
          String phys_info_full = "";
          StringTokenizer tokens1 = new StringTokenizer(info,",");
          while(tokens1.hasMoreTokens()){
				 String temp = tokens1.nextToken();
                 phys_info_full = phys_info_full + "'"+temp+"'"+",";
             }
             if((phys_info_full!= null) && !phys_info_full.equals(""))
               info = phys_info_full.substring(0,(phys_info_full.length()-1)) ;
           query.append (" AND info in(");
		   query.append(info);
		   query.append(")");
       	 }else{
			query.append (" AND info='");
			query.append (info);
			query.append("'");
		}
        }

		// BETWEEN makes both bounds inclusive, and both strings are parsed as day/month/year
		// through style 103.
		query.append (" AND msmt_time BETWEEN convert(datetime,'");
		query.append (start_time);
		query.append ("',103) AND  convert(datetime,'");
		query.append (end_time);
		query.append ("',103)");

		// null, the empty string and the literal texts "null" and "undefined" all mean that no
		// measuring-host filter is added.
		if (msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")) {
			query.append (" AND msmt_host = '");
      		query.append (msmtHost);
      		query.append("'");
		}

		query.append(" ORDER BY msmt_time ");

		return query.toString();
	}

	/**
	 * Matches rows on the concatenated key trgt_host:port_no:info:msmt_host, so every host_list
	 * entry must be a complete key in that form. The result adds trgt_host:port_no as trgtHost,
	 * plus info, so the caller can split the rows into series.
	 */
	public String getDataForCustomDashTimelineChart(String col,String table,String host_list,
			String start_time, String end_time){

		StringBuffer query = new StringBuffer(320);

		query.append ("SELECT ");
		query.append (col);
		query.append (", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host+':'+port_no as trgtHost,info ");
		query.append(" FROM ");
		query.append (table);

        // A single key is appended after = without added quotes, so the caller's string must
        // already be a quoted literal. A list goes inside in(...) unchanged.
        if((host_list!= null) && host_list.indexOf(",") > -1){
         query.append (" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host in(");
         query.append(host_list);
         query.append(")");
        }else{
         query.append (" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host=");
         query.append (host_list);
       }

		query.append (" AND msmt_time BETWEEN convert(datetime,'");
		query.append (start_time);
		query.append ("',103) AND  convert(datetime,'");
		query.append (end_time);
		query.append ("',103)");

		// trgt_host breaks ties between rows with the same msmt_time, so series from different
		// hosts keep a stable order.
		query.append(" ORDER BY msmt_time,trgt_host");

		return query.toString();
	}

  /**
   * Builds the query in one of three shapes. When optimized_query is "true" (any case), it writes
   * one select with combined filters. Otherwise, when host_list contains !^!, it joins one select
   * per component with union all. Otherwise it writes a single per-component select. The last two
   * shapes come from queryForCustomTimelineChart and end with the same three-key ORDER BY.
   */
  public String getDataForCustomDashTimelineChart(String columns,String table,String host_list,
			String start_time, String end_time,boolean isPort,String optimized_query){

		StringBuffer query = new StringBuffer(320);
		String combinedHostIndex = null;
		boolean isCombinedHostIndexFound = false;
		// Asks the table-index lookup for this table. Only an index named PK_ plus the table name
		// (case-insensitive) turns on the index hint in the per-component selects; the optimized
		// branch does not read the flag.
		if(table != null && table.trim().length() > 0){
     		combinedHostIndex= EgDbServlet.TableConst.getTableIndex(table,true);
     		if(combinedHostIndex != null && combinedHostIndex.trim().length() > 0
   				&& combinedHostIndex.equalsIgnoreCase("PK_"+table)){
     				isCombinedHostIndexFound = true;
     	 	}
      	}

      if(optimized_query != null && optimized_query.equalsIgnoreCase("true")) {
        query.append( "SELECT ");
		query.append (columns);
		query.append (", msmt_time,trgt_host,port_no,info ");
		query.append (" FROM ");
		query.append (table+" WHERE ");

		// In the optimized form, each !^! element is split on !col! into host, info and measuring
		// host. Any element that does not yield exactly three fields is skipped.
		if((host_list!= null) && host_list.indexOf(",") > -1){
			String host_info_list_temp = "";
			String port_list = "";
			String info_list = "";
			String msmt_host_info = "";
			ArrayList comp_list_level = EgUtils.egTokenizer(host_list,"!^!",false,false,false);
			for(Iterator comp = comp_list_level.iterator();comp.hasNext();){
				String compLevel = (String)comp.next();
				ArrayList comp_list_details = EgUtils.egTokenizer(compLevel,"!col!",false,false,false);
				if(comp_list_details != null && comp_list_details.size() == 3) {
					String hostName = (String)comp_list_details.get(0);
					String	portName = "NULL";
					// With isPort set, a host of the form host:port is split at the first colon.
					// Without isPort, portName stays "NULL" and no port filter is written at all.
					if(isPort && hostName != null && hostName.indexOf(":") > -1){
						portName =  hostName.substring(hostName.indexOf(":")+1);
						hostName =  hostName.substring(0,hostName.indexOf(":"));
					}
					String infoName =  (String)comp_list_details.get(1);
					String msmt_host_name = (String)comp_list_details.get(2);

					host_info_list_temp = host_info_list_temp+","+hostName+"'";
					port_list = port_list+",'"+portName+"'";
					// Each info is matched either exactly or by suffix. infoName.substring(1)
					// drops the first character, so "+cpu" also matches any info ending in "cpu".
					// Every term starts with OR, and substring(2) later removes that leading OR.
					info_list = info_list+"OR info='"+infoName+"' OR info like '%"+infoName.substring(1)+"'";
					msmt_host_info = msmt_host_info+",'"+msmt_host_name;
				}
			}
			// substring(1) removes the comma that was placed before the first entry of each list.
			query.append (" trgt_host"+" in ("+host_info_list_temp.substring(1)+")");
			if(isPort)
        		query.append (" AND port_no"+" in ("+port_list.substring(1)+")");
           	query.append (" AND ("+info_list.substring(2)+")"+" AND msmt_host"+" in ("+msmt_host_info.substring(1)+")");
		}else{
			// A single element follows the same !col! layout and the same host:port and info rules
			// as the list branch, but writes = instead of in(...).
			ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
			if(comp_list_details != null && comp_list_details.size() == 3) {
				String hostName = (String)comp_list_details.get(0);
				String	portName = "NULL";
			 	if(isPort && hostName != null && hostName.indexOf(":") > -1){
					portName =  hostName.substring(hostName.indexOf(":")+1);
					hostName =  hostName.substring(0,hostName.indexOf(":"));
			 	}
			 	String infoName =  (String)comp_list_details.get(1);
			 	String msmt_host_name = (String)comp_list_details.get(2);

				query.append (" trgt_host"+"="+hostName+"'");
				if(isPort)
        			query.append (" AND port_no"+"='"+portName+"'");
           		query.append (" AND (info='"+infoName+"' OR info like '%"+
									infoName.substring(1)+"') AND msmt_host"+"='"+msmt_host_name);
			}
		}

		query.append (" AND msmt_time BETWEEN convert(datetime,'");
		query.append (start_time);
		query.append ("',103) AND  convert(datetime,'");
		query.append (end_time);
		query.append ("',103)");

        query.append(" ORDER BY msmt_time,trgt_host");

      } else if(host_list!= null && host_list.indexOf("!^!") > -1) {
        	int comp_count = 0;
        	ArrayList comp_list = EgUtils.egTokenizer(host_list,"!^!",false,false,false);
			for(Iterator strComp = comp_list.iterator();strComp.hasNext();){
				String compName = (String)strComp.next();
				// comp_count only stops union all from being written before the first select.
				if(comp_count != 0) {
                	query.append(" union all ");
				}
                query.append (queryForCustomTimelineChart(columns,table,compName,start_time,end_time,isPort,isCombinedHostIndexFound));
				comp_count++;

			}//end for loop
             query.append(" ORDER BY msmt_time,trgt_host,port_no desc");
        } else {
        	if(host_list != null && host_list.endsWith("!^!")){
               host_list = host_list.substring(0,host_list.indexOf("!^!"));
            }
        	query.append(queryForCustomTimelineChart(columns,table,host_list,start_time,end_time,isPort,isCombinedHostIndexFound));
        	query.append(" ORDER BY msmt_time,trgt_host,port_no desc");
        }
    return query.toString();
}

  /**
   * Writes one component's select, with no ORDER BY, so callers can join several with union all.
   * host_list here is a single host!col!info!col!msmt_host element, and each field is wrapped in
   * single quotes. Like the callers' dashboard selects, it returns the measure columns followed by
   * msmt_time, trgt_host, port_no and info.
   */
  public String queryForCustomTimelineChart(String columns,String table,String host_list,
			String start_time, String end_time,boolean isPort, boolean isCombinedHostIndexFound){
  		StringBuffer query = new StringBuffer(320);
  		query.append( "SELECT ");
		query.append (columns);
		query.append (", msmt_time,trgt_host,port_no,info ");
		query.append(" FROM ");
		// The hint forces the PK_ index of the table whenever the caller found that index.
		if (isCombinedHostIndexFound)
			query.append (table+" with (index(PK_"+table+"))");
		else
			query.append (table);
		query.append (" WHERE ");

		 //code for timeline summary
		if(!isPort) {
			// Without ports, the host field is used whole. With ports, it is split at the first
			// colon into host and port, and port stays "NULL" when the host field has no colon.
			ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
      		if(comp_list_details != null && comp_list_details.size() == 3) {
      			String hostName = (String)comp_list_details.get(0);
   		 		String infoName =  (String)comp_list_details.get(1);
   		 		String msmt_host_name = (String)comp_list_details.get(2);
      			query.append (" trgt_host='"+hostName+"'"+ " and info='"+infoName+"' and msmt_host='"+msmt_host_name+"'");
      		}
		}else {
		 	ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
		 	if(comp_list_details != null && comp_list_details.size() == 3) {
		 		String hostName = (String)comp_list_details.get(0);
		 		String	portName = "NULL";
		 		if(hostName != null && hostName.indexOf(":") > -1){
					portName =  hostName.substring(hostName.indexOf(":")+1);
					hostName =  hostName.substring(0,hostName.indexOf(":"));
		 		}
		 		String infoName =  (String)comp_list_details.get(1);
		 		String msmt_host_name = (String)comp_list_details.get(2);
		 		query.append (" trgt_host='"+hostName+"'"+ " and port_no='"+portName+"' and info='"+infoName+"' and msmt_host='"+msmt_host_name+"'");
		 	}
		}
		// The same inclusive, day/month/year window as the other builders; ordering is left to the
		// caller.
		query.append (" AND msmt_time BETWEEN convert(datetime,'");
		query.append (start_time);
		query.append ("',103) AND  convert(datetime,'");
		query.append (end_time);
		query.append ("',103)");
        return query.toString();
  }

   /**
    * Same as the fourteen-argument SelectLine_1, including the host remapping, host list, info
    * quoting and measuring-host rules, plus a value-range filter on the measure column that sits
    * before the time window.
    */
   public String SelectLine_1(String measure,String test,String host,boolean bPort,String port,boolean bSite,String site,int info_index,
         String test_type,String info,boolean bFullInfo,String start_time, String end_time,String msmtHost,String lowerLimit,String upperLimit){
       // with unique host system data, the host is mapped to its core component
       if(uniqueHostSystemData) {
      	host = egserInfo.getCoreComponent(hostSysTests,host,test_type);
    	}
		String phys_info = "";
		StringBuffer query = new StringBuffer(512);

		query.append ("SELECT ");
		query.append (measure);
		query.append(", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host ");
		query.append(" FROM ");
		query.append (test);

     if((host!= null) && host.indexOf(",") > -1){
         query.append (" WHERE trgt_host in(");
         query.append(host);
         query.append(")");
        }else{
         query.append (" WHERE trgt_host='");
         query.append (host);
	     	query.append("'");
         }
        query.append (" AND port_no='");
	     if(!bPort)
	       query.append ("NULL'");
	     else{
	       query.append (port);
	       query.append("'");}
	     query.append (" AND site_name='");
	     if(!bSite)
	       query.append("NULL'");
	     else{
	       query.append(site);
	        query.append("'");
	      }
		 if (info_index >= 0){
           phys_info = info.substring(info_index);
		 }
		 if(!bFullInfo){
			  if((phys_info!= null) && phys_info.indexOf(",") > -1){
			  String phys_info_upd = "";
             StringTokenizer tokens = new StringTokenizer(phys_info,",");
             while(tokens.hasMoreTokens()){
				 String temp = tokens.nextToken();
                 phys_info_upd = phys_info_upd + "'"+temp+"'"+",";
               }
                if((phys_info_upd!= null) && !phys_info_upd.equals(""))
                  phys_info = phys_info_upd.substring(0,(phys_info_upd.length()-1));
                query.append (" AND info in(");
				query.append(phys_info);
				query.append(")");
            }else{
				query.append (" AND info='");
				query.append (phys_info);
				query.append("'");
			}
         }

        else{
          if((info!= null) && info.indexOf(",") > -1){
          String phys_info_full = "";
          StringTokenizer tokens1 = new StringTokenizer(info,",");
          while(tokens1.hasMoreTokens()){
				 String temp = tokens1.nextToken();
                 phys_info_full = phys_info_full + "'"+temp+"'"+",";
             }
             if((phys_info_full!= null) && !phys_info_full.equals(""))
               info = phys_info_full.substring(0,(phys_info_full.length()-1)) ;
           query.append (" AND info in(");
		   query.append(info);
		   query.append(")");
       	 }else{
			query.append (" AND info='");
			query.append (info);
			query.append("'");
		}
        }
        // An empty lowerLimit becomes 0. An empty upperLimit gives measure >= lower; otherwise
        // BETWEEN lower AND upper, with both ends inclusive. For example, "" and "" give >= 0,
        // while "5" and "10" give BETWEEN 5 AND 10.
        if(lowerLimit.equals(""))
        	lowerLimit = "0";
        if(lowerLimit != null && !lowerLimit.equals("") &&
				upperLimit != null && upperLimit.equals("")){
        	query.append(" AND "+measure+" >= "+lowerLimit);
        }else{
   			query.append(" AND "+measure+" BETWEEN "+lowerLimit+" AND "+upperLimit);
		}
		query.append (" AND msmt_time BETWEEN convert(datetime,'");
		query.append (start_time);
		query.append ("',103) AND  convert(datetime,'");
		query.append (end_time);
		query.append ("',103)");

		if (msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")) {
			query.append (" AND msmt_host = '");
      		query.append (msmtHost);
      		query.append("'");
		}

		query.append(" ORDER BY msmt_time ");

		return query.toString();
	}

	/**
	 * Reads the _THRESH companion table of the test. The columns are the threshold maximum and
	 * minimum, named measure_MAX and measure_MIN, plus the band start and end times, each written
	 * twice under different aliases. Host, port, site and info follow the same quoting rules as
	 * SelectLine_1.
	 */
	public String SelectLine_2(String measure,String test,String host,boolean bPort,String port,boolean bSite,String site,int info_index,
         String test_type,String info,boolean bFullInfo,String start_time, String end_time,String msmtHost){

        // with unique host system data, the host is mapped to its core component
        if(uniqueHostSystemData) {
      		host = egserInfo.getCoreComponent(hostSysTests,host,test_type);
    	}

		String phys_info = "";
         // MS_TIME_S and MS_TIME_E carry the start and end times as mm/dd/yyyy hh:mi:ss. The SC
         // and EC aliases repeat the same text so that callers can read each value under a second
         // name.
         String query1 = "SELECT "+measure+"_MAX, "+measure+"_MIN, convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_S, "+
                           "convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_E, "+
                           "convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_SC, "+
                           "convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_EC  FROM " +test+"_THRESH" ;

               if((host!= null) && host.indexOf(",") > -1){
               query1 = query1 + " WHERE trgt_host in("+host+")";
               }else{
               query1 = query1 + " WHERE trgt_host='"+host+"'";
               }

               if(!bPort){
               query1 = query1 + " AND port_no='NULL'";
               }else{
               query1 = query1 + " AND port_no='" + port+"'";
               }

			   if(!bSite){
			    query1 = query1 + " AND  site_name='NULL'";
			   }else{
               query1 = query1 + " AND site_name='" + site+"'";
			   }

			   if (info_index >= 0){
               phys_info = info.substring(info_index);
			   }

			 if(!bFullInfo){
			  if((phys_info!= null) && phys_info.indexOf(",") > -1){
			  String phys_info_upd = "";
        StringTokenizer tokens = new StringTokenizer(phys_info,",");
        while(tokens.hasMoreTokens()){
		      String temp = tokens.nextToken();
              phys_info_upd = phys_info_upd + "'"+temp+"'"+",";
        }
              if((phys_info_upd!= null) && !phys_info_upd.equals(""))
              phys_info = phys_info_upd.substring(0,(phys_info_upd.length()-1));
              query1 = query1 + " AND info in(" + phys_info + ")";
            }else{
              query1 = query1 + " AND info='" + phys_info + "'";
			}
           }else{
              if((info!= null) && info.indexOf(",") > -1){
			  String phys_info_full = "";
              StringTokenizer tokens1 = new StringTokenizer(info,",");
              while(tokens1.hasMoreTokens()){
		       String temp = tokens1.nextToken();
               phys_info_full = phys_info_full + "'"+temp+"'"+",";
              }
              if((phys_info_full!= null) && !phys_info_full.equals(""))
               info = phys_info_full.substring(0,(phys_info_full.length()-1)) ;
               query1 = query1 + " AND info in(" + info + ")";
            }else{
              query1 = query1 + " AND info='" + info + "'";
			}
         }
         // A band is kept when it starts inside the window, or when it ends after the window start
         // and no later than the window end. So bands that overlap the start edge or the end edge
         // are both included.
         query1 = query1 +
             " AND ( (msmt_time_start BETWEEN  convert(datetime,'"+start_time+"',103) AND convert(datetime,'"+end_time+"',103))"+
			         " OR  (msmt_time_end >  convert(datetime,'"+start_time+"',103) AND msmt_time_end <= convert(datetime,'"+end_time+"',103)) ) ";
		 if (msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")) {
		 	query1 = query1 + " AND msmt_host = '" + msmtHost+"'";
		 }
          // Sorts by the aliases defined in the select list, first by start time and then by end
          // time.
          query1 = query1 + " ORDER BY MS_TIME_S,MS_TIME_E ";

		return query1;

	}

	/**
	 * Builds two selects over test_THRESH that share one column list and the same filters. The
	 * first keeps bands starting within the window and the second keeps bands ending within it,
	 * and they are joined with union all. A band with both ends inside the window therefore comes
	 * back twice.
	 */
	public String getCurrentThresholdForTest(List measuresList,String test,String host,boolean bPort,String port,boolean bSite,String site,String test_type,
				String info,String startTime,String endTime,String msmtHost){

      // with unique host system data, the host is mapped to its core component
      if(uniqueHostSystemData) {
      	host = egserInfo.getCoreComponent(hostSysTests,host,test_type);
      }

		StringBuffer currentMeasureList_max = new StringBuffer(128);

		StringBuffer currentMeasureList_min = new StringBuffer(128);
     StringBuffer query1 = null ;

		String measure = "";
		// Each measure adds name_MAX to one list and name_MIN to the other, separated by commas.
		// For example, [CPU, MEM, X_ST] gives "CPU_MAX,MEM_MAX" and "CPU_MIN,MEM_MIN". Null
		// entries and names ending in _ST are skipped.
		for(int i=0;i<measuresList.size();i++) {
			measure = (String)measuresList.get(i);
			if(measure != null && !measure.endsWith("_ST")){
     		if(currentMeasureList_max.length()==0){
         		currentMeasureList_max.append(measure+"_MAX");
     		}
     		else {
         		currentMeasureList_max.append(",");
         		currentMeasureList_max.append(measure+"_MAX");
     		}
     		if(currentMeasureList_min.length()==0){
         		currentMeasureList_min.append(measure+"_MIN");
     		}
     		else {
         		currentMeasureList_min.append(",");
         		currentMeasureList_min.append(measure+"_MIN");
     		}
     	}// End of !=_ST Condition
		}
		String current_measure_list_max = currentMeasureList_max.toString();
		String current_measure_list_min = currentMeasureList_min.toString();

         String feature_start = "";
         String feature_end = "";
         query1 = new StringBuffer("SELECT trgt_host,port_no,info,site_name,msmt_host,"+current_measure_list_max+", "+current_measure_list_min+", convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_S, convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_E "+" FROM " +test+"_THRESH WHERE ");
         // query2 is copied before any time condition is added. The two halves therefore differ
         // only in their time condition and in the ORDER BY, which only query2 gets.
         StringBuffer query2 = new StringBuffer(query1.toString());

         // Both windows use >= and <=, so a band starting or ending exactly on a bound is
         // included.
         feature_start = " ( msmt_time_start >=  convert(datetime,'"+startTime+"',103) AND msmt_time_start <="+
                              " convert(datetime,'"+endTime+"',103) ) ";

         feature_end = " ( msmt_time_end >=  convert(datetime,'"+startTime+"',103) AND msmt_time_end <="+
                              " convert(datetime,'"+endTime+"',103) )";

          query1.append(feature_start);
          query2.append(feature_end);

           if(!bPort){
               query1.append(" AND port_no='NULL'");
               query2.append(" AND port_no='NULL'");
           }else{
               // Here port, site, host, info and msmtHost are placed into in(...) or after =
               // without any added quotes, so callers must pass literals that are already quoted.
               query1.append(" AND port_no in(" + port+")");
               query2.append(" AND port_no in(" + port+")");
           }

        if(!bSite){
          query1.append(" AND  site_name='NULL'");
           query2.append(" AND  site_name='NULL'");
	      	 }else{
          query1.append(" AND site_name in(" + site+")");
           query2.append(" AND site_name in(" + site+")");
      	}
		if((host!= null) && host.indexOf(",") > -1){
          query1.append(" AND trgt_host in(" + host+")");
           query2.append(" AND trgt_host in(" + host+")");
       }else{
          query1.append(" AND trgt_host=" + host+"");
           query2.append(" AND trgt_host=" + host+"");
       }

       	// A null info adds no info filter at all, so bands for every info of the host are
       	// returned.
       	if(info != null){
       	if((info!= null) && info.indexOf(",") > -1){
                query1.append(" AND info in(" + info+")");
                query2.append(" AND info in(" + info+")");
         }else{
                 query1.append(" AND info=" + info+"");
                 query2.append(" AND info=" + info+"");
         }
		}
		if(msmtHost != null && !msmtHost.equals("") &&
				!msmtHost.equals("null")&& !msmtHost.equals("undefined")) {
       	if((msmtHost!= null) && msmtHost.indexOf(",") > -1){
               query1.append(" AND msmt_host in(" + msmtHost+")");
               query2.append(" AND msmt_host in(" + msmtHost+")");
        }else{
                query1.append(" AND msmt_host = "+ msmtHost);
                query2.append(" AND msmt_host = "+ msmtHost);
        }
		}

          // The ORDER BY sits only on the second select, so after union all it sorts the combined
          // rows by host and then by band start and end.
          query2.append(" ORDER BY trgt_host,MS_TIME_S,MS_TIME_E ");

		return query1.append(" union all ").append(query2).toString();

	}//End of getCurrentThresholdForTest()

	/**
	 * For each component listed in metatest for the given type or Host_system, returns the latest
	 * measure_last time (dd/mm/yyyy hh:mi:ss) and the component name. An agent type of "Internal
	 * Agent" (any case) keeps components whose tests are NOT IN the given names; any other type
	 * keeps those whose tests are IN them.
	 */
	public String SelectEgServerList(String compType, String agentType, String[] testNames){
		compType = compType.trim();
		String query = "";
		// Oracle_server names also take the part of info before its first '+', found with
		// patindex, so that component key reads host:port:prefix and rows are grouped by info as
		// well.
		if (compType.equals("Oracle_server")) {
				query = "select convert(varchar(20),MAX(msmt_time), 103)+' '+convert(varchar(20),MAX(msmt_time), 108),"
						+ " TRGT_HOST+':'+port_no+':'+substring(info,1,patindex('%+%',info)-1) "
						+"as comp_name  from measure_last where TRGT_HOST+':'+port_no+':'+"
						+ "substring(info,1,patindex('%+%',info)-1) "
						+ "IN(SELECT  distinct comp_name FROM metatest WHERE (comp_type='" + compType 
						+ "' OR comp_type = 'Host_system') AND test_name ";
				if(agentType.equalsIgnoreCase("Internal Agent"))
					query = query + "NOT IN (";
				else
					query = query + "IN (";
		  		for (int i=0; i<testNames.length;i++) {
		 			query = query + "'" + testNames[i]+"',";
		  		}
		  		// Drops the comma after the last quoted test name. For example, [A,B] yields IN
		  		// ('A','B')), where the second parenthesis closes the subquery.
		  		query =query.substring(0,query.length()-1);
		  		query = query + ")) GROUP BY TRGT_HOST,port_no,info";
		}else {
				query = "select convert(varchar(20),MAX(msmt_time), 103)+' '+convert(varchar(20),MAX(msmt_time), 108),"
						+ " TRGT_HOST+':'+port_no as comp_name "
						+ " from measure_last where TRGT_HOST+':'+port_no IN(SELECT  distinct comp_name"
						+ " FROM metatest WHERE (comp_type='" 
						+ compType + "' OR comp_type = 'Host_system') AND test_name ";
				if(agentType.equalsIgnoreCase("Internal Agent"))
					query = query + "NOT IN (";
				else
					query = query + "IN (";
		  		for (int i=0; i<testNames.length;i++) {
		 			query = query + "'" + testNames[i]+"',";
		  		} 
		  		query = query.substring(0,query.length()-1);
		  		query = query + ")) GROUP BY TRGT_HOST,port_no";
		} 
  
  		return query;

	}

	/**
	 * Joins columns with commas and values with " and ", so every entry of values must be a
	 * complete condition. WITH (NOLOCK) reads without taking shared locks, so uncommitted rows may
	 * be seen.
	 */
	public String SelectEgTrendManager(String[] columns, String table, String[] values){

		String query = "SELECT ";
		for(int i = 0; i <columns.length; i++) {
			query += columns[i];
			if (i != columns.length-1) {
				query = query + ",";
			}
		}
		query = query + " FROM "+table+" WITH (NOLOCK) WHERE ";
		for (int i = 0; i < values.length; i++) {
			query = query + values[i];
			if (i != values.length-1) {
				query = query + " and ";
			}
		}


		return query;
  	}

   /**
    * sysdate is pasted in as an SQL expression without quotes, so it may be a converted literal or
    * a function call. Rows whose msmt_time_end is null are never deleted.
    */
   public String DeleteConfigData(String table,String sysdate)
   {
   	String query = "delete from "+table+" where msmt_time_end is not null"
					+ " and msmt_time_end < "
					+sysdate;

   return query;

   }

   /**
    * tests must be a quoted, comma-separated list, because it is placed inside in(...) unchanged;
    * sysdate is pasted in without quotes as in DeleteConfigData.
    */
   public String removeMeasureLastData (String tests,String sysdate)
   {
   	String query = "delete from MEASURE_LAST where msmt_time <"
					+ sysdate
					+ " and test_name in ("
					+ tests
					+ ")";

   return query;

   }
   /**
    * Deletes DESKTOP rows whose last_modified_time is before the unquoted sysdate expression.
    */
   public String removeDesktopData (String sysdate)
   {
   	String query = "delete from DESKTOP where last_modified_time <"
					+ sysdate;

   return query;

   }
      /**
       * rowid supplies the whole condition after WHERE; the row lock hint limits locking to the
       * rows being deleted.
       */
      public String DeleteTestInEgTrendManager(String table, String[] values,
   	                                         String column1, String column2, String rowid){

  		return "delete from "+table+" WITH (ROWLOCK) where "+rowid;
  	}

  	/**
  	 * For each column listed before the first one equal (ignoring case) to column1 or column2,
  	 * adds a filter. INDX_MEAS on EG_UD_MEASURE gets > -1; test_name gets =testName when testName
  	 * is given; any other column gets > ' '. msmtTime closes the condition. For example,
  	 * [SITE_NAME, TEST_NAME, MSMT_TIME] with column1 MSMT_TIME and testName "'T'" gives SITE_NAME
  	 * > ' ' and TEST_NAME='T' and msmtTime.
  	 */
  	public String DeleteEgTrendManager(String table, String[] values,
   	                                         String column1, String column2, String msmtTime,String testName){

		String query = "delete from "+table+" WITH (ROWLOCK) where ";
		for (int j=0; j< values.length; j++){
			if (!values[j].equalsIgnoreCase(column1)
						&& !values[j].equalsIgnoreCase(column2)){
					if (table.equalsIgnoreCase("EG_UD_MEASURE")
		    			  	&& values[j].equalsIgnoreCase("INDX_MEAS")){
						query = query + values [j]+" > -1 and ";
					}else if(testName != null && !testName.equals("")){
		    			  	if(!values[j].equalsIgnoreCase("test_name"))
		    	 				query = query + values [j]+" > ' ' and ";
		    	 			else
		    	 				query = query + values [j]+"="+testName+" and ";
		    		}else
		    			query = query + values [j]+" > ' ' and ";
		    	}else
		    		break;
	    }

	    query = query +""+msmtTime;
  		return query;
  	}

 // User Manager Queries
	public String SelectEgUserManager_1(String g_user, String g_pass){

       // Returns user_type for the matching id and password. Both inputs pass through
       // quoteLiteral, so an embedded quote is doubled and stays inside the literal; for example
       // a'b becomes 'a''b'.
       String query1 = "SELECT user_type FROM user_info WHERE user_id='" + quoteLiteral(g_user) +
                       "' AND user_pass='" + quoteLiteral(g_pass) + "'";
       return query1;
	}

	/**
	 * Doubles every single quote, which is how a quote is written inside a T-SQL string literal. A
	 * null value stays null, and string concatenation then writes it as the text null.
	 */
	private static String quoteLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * With like, p_user may contain the % or _ wildcards. Rows of type Admin and the supermonitor
	 * id are always excluded. Validity and registration times come back as mm/dd/yyyy hh:mi:ss
	 * under quoted aliases.
	 */
	public String SelectEgUserManager_2(String p_user){
		String  query = "SELECT user_id,user_pass,user_type,user_mailid,"
						+ "user_alarm_type,user_alarm_pref,user_alarm_mode," +
						"convert(varchar(20),user_valid_till, 101) + ' '"
						+"+convert(nchar(8),user_valid_till,108) AS \"USER_VALIDITY_DATE\","
						+ "convert(varchar(20),user_reg_date,101)"
						+ "+ ' '+convert(nchar(8),user_reg_date,108) AS \"USER_REG_DATE\" FROM user_info WHERE user_id like '"
						+ quoteLiteral(p_user) + "' AND user_type != 'Admin' AND user_id != 'supermonitor'";
		return query;
	}

	/**
	 * Every value is escaped with quoteLiteral. Both dates are parsed with style 101,
	 * month/day/year, unlike the day/month/year inputs used by the report queries.
	 */
	public String InsertEgUserManager(String p_user, String newPassword, String newType,
			String mailID, String newUserAlarmType, String newUserAlarmPref, String alarmMode,
			String recordDate, String regDate)
	{
		String query = "INSERT INTO user_info(user_id,user_pass,user_type,user_mailid,"
						+ "user_alarm_type,user_alarm_pref,user_alarm_mode,user_valid_till,"
						+ "user_reg_date) VALUES('" + quoteLiteral(p_user) + "','"
						+ quoteLiteral(newPassword) + "','" + quoteLiteral(newType) + "','"
						+ quoteLiteral(mailID) + "','" + quoteLiteral(newUserAlarmType) + "','"
						+ quoteLiteral(newUserAlarmPref) + "','"
						+ quoteLiteral(alarmMode)	+ "',convert(datetime,'"
						+ quoteLiteral(recordDate)
						+ "',101),convert(datetime,'"
						+ quoteLiteral(regDate)
						+ "',101))";

		return query;
	}

	/**
	 * Sets only the fields that are non-null and non-empty. The mail and alarm fields also need
	 * changeAlarmInfo, and the due date also needs changeValidity. Admin rows are never updated.
	 */
	public String UpdateEgUserManager_1(String editedUserID, String newPassword, String newType,
			String mailID, String newUserAlarmType, String newUserAlarmPref, String alarmMode,
			String dueDate,boolean changeValidity, boolean changeAlarmInfo)
	{
		String str_query = "UPDATE user_info SET ";

		if (newPassword != null && !newPassword.equals(""))
			str_query = str_query + "user_pass ="+"'" + quoteLiteral(newPassword) + "',";
		if( newType != null && !newType.equals(""))
			str_query = str_query + "user_type ="+"'" + quoteLiteral(newType) + "',";
		if( mailID != null && !mailID.equals("") && changeAlarmInfo)
			str_query = str_query +"user_mailid="+"'" + quoteLiteral(mailID) + "',";
		if( newUserAlarmType != null&& !newUserAlarmType.equals("") && changeAlarmInfo)
			str_query = str_query + "user_alarm_type ="+"'" + quoteLiteral(newUserAlarmType) + "',";
		if( newUserAlarmPref != null && !newUserAlarmPref.equals("") && changeAlarmInfo)
			str_query = str_query + "user_alarm_pref="+"'" + quoteLiteral(newUserAlarmPref) + "',";
		if( alarmMode != null && !alarmMode.equals("") && changeAlarmInfo)
			str_query = str_query +"user_alarm_mode="+"'" + quoteLiteral(alarmMode) + "',";
		if( dueDate != null && !dueDate.equals("") && changeValidity)
			str_query = str_query +"user_valid_till=convert(datetime,'" + quoteLiteral(dueDate) + "',101) ";

		if( str_query.charAt( str_query.length() - 1 )  == ',' )
            str_query = str_query.substring( 0, str_query.length() - 1 );

           str_query = str_query + " WHERE user_id='" + quoteLiteral(editedUserID) + "' AND user_type != 'Admin'";
		return str_query;
	}

	public String UpdateEgUserManager_2(String dueDate,String editedUserID)
	{
		// Parses dueDate with style 101, month/day/year, and skips Admin users like the other user
		// updates.
		String query = "UPDATE user_info set user_valid_till=convert(datetime,'"+ quoteLiteral(dueDate) + "',101)"
					 +" WHERE user_id='"+quoteLiteral(editedUserID)+"' AND user_type != 'Admin'";
		return query;
	}
	public String UpdateEgUserManager_3(String p_user, String validity_till)
	{
		// Uses style 103, day/month/year, unlike the 101 of the other validity updates. With like,
		// p_user may match several users through wildcards.
		String query = "UPDATE user_info SET user_valid_till = convert(datetime,'"+
					quoteLiteral(validity_till)+"',103) WHERE user_id like '"+quoteLiteral(p_user)+"' AND user_type != 'Admin'";
		return query;
	}

	public String DeleteEgUserManager(String p_user){

		// Matches the user id exactly and never removes an Admin row.
		String query = "DELETE FROM user_info WHERE user_id = '"+quoteLiteral(p_user)+"'"
					 + " AND user_type != 'Admin'";
		return query;
	}

	//	Threshold Manager Queries
	public String SelectThresholdManager(String row1, String table, String keyValue, String row2, String Row2Value,
								String row3, String row3Value, String row4, String row4Value, String keyRow, String row5, String row5Value, String threshold){
  		// Column names and table are pasted in as given. Every value is wrapped in quotes except
  		// threshold, which is compared with > as written, so it can be a number or an expression.
  		String query = "SELECT "+row1+" FROM "+table+" WITH (NOLOCK) WHERE "+
                  	 row1+"='"+keyValue+"' and "+row2+"='"+Row2Value+"' and "+row3+
                  	 "='"+row3Value+"' and " + row4 + "='"+row4Value+"' and "+row5+
                  	 "='"+row5Value+"'"+"and " +keyRow + " > " +threshold ;

   		return query;
   	}

   	//	LineReport_1
	public String SelectLineReportFinal_1(String currentMetric, String currentType,
		   String d_start_Date,String d_end_Date,String host_selected,boolean bSite,boolean bPort,
		   boolean bFullInfo,int index,String site,String Port,String InfoName){

		// currentMetric is followed directly by the first convert, so it must already end with a
		// comma; for example "CPU," gives SELECT CPU,convert(...). Unlike SelectLine_1, the host
		// is not remapped and no comma lists are expanded.
		String query1 = "SELECT "+currentMetric+"convert(datetime,msmt_time_start, 103) MS_TIME, convert(datetime,msmt_time_start, 103) MS_TIME_CC "
					+"" + " FROM "+currentType+" WHERE msmt_time BETWEEN "
					+" convert(datetime,'"+d_start_Date+"',103) AND convert(datetime,'"+d_end_Date+"',103) "
             		+" AND trgt_host='"+host_selected+"'";
             if(!bSite)
	     		query1 = query1 + " AND  site_name='NULL'";
	     	 else
                query1 = query1 + " AND site_name='" + site +"'";
                if(!bPort)
                query1 = query1 + " AND port_no='NULL'";
			  	else
                query1 = query1 + " AND port_no='" + Port +"'";

		        String phys_info = "";
		        // A negative index leaves phys_info empty, so without bFullInfo the filter becomes
		        // info=''.
		        if (index >= 0){
                   phys_info = InfoName.substring(index);
				}
               if(!bFullInfo)
               query1 = query1 + " AND info='" +phys_info+"'";
               else
               query1 = query1 + " AND (info='" +InfoName+"')";

	     	query1 = query1 + " ORDER BY msmt_time ";

	return(query1);
		   }
   	//	LineReport_2
	public String SelectLineReportFinal_2(String currentMetric, String table_threh,
		   String currentType,String d_start_Date,String d_end_Date,
		   String host_selected,boolean bSite,boolean bPort,boolean bFullInfo,int index,String site,String Port,String InfoName){
		String query = "";

	 // Reads measure_MAX and measure_MIN from currentType_THRESH for bands whose start or end
	 // falls inside the window; both BETWEEN tests are inclusive.
	 query = "SELECT "+currentMetric+"_MAX, "+currentMetric+"_MIN,convert(datetime,msmt_time_start, 103) MS_TIME_S,"
			+"convert(datetime,msmt_time_end, 103) MS_TIME_E,"
			+"convert(datetime,msmt_time_start, 103) MS_TIME_SC,convert(datetime,msmt_time_end, 103) MS_TIME_EC FROM "
			+currentType+"_THRESH WHERE ( msmt_time_start BETWEEN "
			+"  convert(datetime,'"+d_start_Date+"',103) AND convert(datetime,'"+d_end_Date+"',103)"
			+" OR  msmt_time_end BETWEEN  convert(datetime,'"+d_start_Date+"',103) AND convert(datetime,'"+d_end_Date+"',103))"
			+"  AND trgt_host='"+host_selected+"'";

             if(!bSite)
	     		query = query + " AND  site_name='NULL'";
	     	 else
                query = query + " AND site_name='" + site +"'";
                if(!bPort)
                query = query + " AND port_no='NULL'";
			  	else
                query = query + " AND port_no='" + Port +"'";

		        String phys_info = "";
		        if (index >= 0){
                   phys_info = InfoName.substring(index);
				}
               if(!bFullInfo)
               query = query + " AND info='" +phys_info+"'";
               else
               query = query + " AND (info='" +InfoName+"')";

	     query = query + " ORDER BY MS_TIME_S,MS_TIME_E ";

		  return(query);

	}
   	//	SummaryGraph
	public String SelectSummaryGraph(String currentMetric, String period, String currentType,
			String host_selected ,boolean bPort,boolean bSite,boolean bFullInfo,
			int index, String Port,String InfoName,String site,
		    String d_start_Date, String d_end_Date,String period_val, String msmtHost) {

		if(uniqueHostSystemData) {
			host_selected = egserInfo.getCoreComponent(hostSysTests,host_selected,currentType);
		}

          // period picks the label column. "hh24" gives the two-character hour from style 108.
          // "dd/mm" gives the first five characters of style 103. "mm/yyyy" gives seven characters
          // from position 4 of dd/mm/yyyy, which is the mm/yyyy part.
          String query = "";
          if (period.equals("hh24")){
		 	// The _stcnt columns of the currentType_trend table are read, and the time label is
		 	// the second column.
		 	query = "SELECT "+currentMetric+"_stcnt,convert(nchar(2),msmt_time,108) FROM "
			+currentType+"_trend WHERE trgt_host='"
			+host_selected+"'";
          }else if (period.equals("dd/mm")){
		 	query = "SELECT "+currentMetric+"_stcnt,convert(varchar(5),msmt_time,103) FROM "
			+currentType+"_trend WHERE trgt_host='"
			+host_selected+"'";
          } else if (period.equals("mm/yyyy")){
			query = "SELECT "+currentMetric+"_stcnt,"+
                              "substring(convert(nchar(10),msmt_time,103),4,7) FROM "
			+ currentType +"_trend WHERE trgt_host='"+host_selected+"'";
            }
         if(!bPort)
                		query = query + " AND port_no='NULL'";
		 	else
		 		query = query + " AND port_no='" + Port +"'";

		 		if(!bSite)
                query = query + " AND  site_name='NULL'";
	     	 else
                query = query + " AND site_name='" + site +"'";

		        String phys_info = "";
		        if (index >= 0){
                   phys_info = InfoName.substring(index);
				}
               if(!bFullInfo){
               query = query + " AND info='" +phys_info+"'";
		}
               else{
               query = query + " AND (info='" +InfoName+"')";

		}
           query = query + " AND  msmt_time BETWEEN convert(datetime,'"
           +d_start_Date+"',103) "
           + "and convert(datetime,'"
           +d_end_Date+"',103)";
           // period_val must match the period column exactly, so it has to use the same code under
           // which the trend rows were written.
           query = query + " AND  period='"
           +period_val+"'";
          // Only null, the empty string and "undefined" leave out the measuring-host filter; the
          // text "null" is treated as a real host name here.
          if(msmtHost != null && !msmtHost.equals("") &&
				!msmtHost.equals("undefined")) {
			query = query + " AND msmt_host = '"
			+ msmtHost+"'";
          }

		return (query);
	}
	/**
	 * Reads row1 from table row2 with NOLOCK. When getTableIndex reports an index named IDX_ plus
	 * the table, or a name containing IDX1_ plus the table, an IDX_ index hint is added. The
	 * filter keeps rowQuery2 within the inclusive range thresholdLow to thresholdHigh.
	 */
	public String SelectThresholdServlet(String row1, String row2, String rowQuery1, String rowQuery1Value,String rowQuery2, String thresholdLow, String thresholdHigh){
            int index_cnt =0;
            String indexName = null;
           if(row2 != null && row2.trim().length() > 0){
            indexName  = EgDbServlet.TableConst.getTableIndex(row2,false);
	         if(indexName != null && indexName.trim().length() > 0  && (indexName.equalsIgnoreCase("IDX_"+row2) || (indexName.indexOf("IDX1_"+row2) > -1))) {
	            	index_cnt = 1;
	        }
	    }

            String query = "SELECT "+row1+" FROM "+row2;
	         if(index_cnt != 0){
	        	query += " WITH (NOLOCK,index(IDX_"+row2+")) WHERE ";
	    }else{
	    	query += " WITH (NOLOCK) WHERE ";
	    }

            // rowQuery1Value is split on ~|~ when it contains that marker, and on colons
            // otherwise. One token adds an equality on rowQuery1 before the range. Two or more
            // tokens leave only the range; for example "h:80" gives two tokens and "h" gives one.
            String tempDelim = ":";
            if(com.zenrero.util.StringUtils.isNull(rowQuery1Value)==false && rowQuery1Value.indexOf("~|~") != -1)
               tempDelim = "~|~";
            ArrayList tokensList = com.zenrero.util.StringUtils.egTokenizer(rowQuery1Value,tempDelim,false,true,true);
            int tokenCount =  tokensList.size();

            if(tokenCount > 1)
			query += rowQuery2+" >= "+thresholdLow+" AND "+rowQuery2+" <="+thresholdHigh+" ";
		  else if(tokenCount == 1) {
			query += rowQuery1+"= '"+rowQuery1Value+"' AND ";
			query += rowQuery2+" >= "+thresholdLow+" AND "+rowQuery2+" <="+thresholdHigh;
		  }

		return query;
	}
	/**
	 * Reads measure_MAX and measure_MIN from the _TREND table with a time label chosen by period.
	 * D gives mm/dd, M gives mm/yyyy from style 103, and H gives the two-digit hour, because a
	 * T-SQL substring starting at 0 returns one character less than its length. Any other period
	 * gives mm/dd-hh.
	 */
	public String SelectTrendGraph(String currentMetric, String type, String currentType, String
		host_selected ,boolean bSite,boolean bPort,boolean bFullInfo,int index,String port
		,String site,String InfoName,String startDate,String endDate,String period,String msmtHost)
	{

		if(uniqueHostSystemData) {
			host_selected = egserInfo.getCoreComponent(hostSysTests, host_selected, currentType);
		}

		String time_grouping = "substring(convert(varchar(20),msmt_time, 101),1,5)"
						  		+ "+ '-'+substring(convert(varchar(20),msmt_time, 108),1,2)";
		if(period.equals("D")){
		        time_grouping = "substring(convert(varchar(20),msmt_time, 101),1,5)";
		}else if(period.equals("M")){
		         time_grouping = "substring(convert(varchar(20),msmt_time, 103),4,8)";
		}else if(period.equals("H")){
            time_grouping = "substring(convert(varchar(20),msmt_time, 108),0,3)";
		}

		String query = "";
				query = "SELECT "+currentMetric+"_MAX, "+currentMetric+"_MIN,"+time_grouping+" MS_TIME_S,"+
								"msmt_time FROM "+currentType+"_TREND WHERE trgt_host='"+host_selected+"'";

				if(!bPort)
                		query = query + " AND port_no='NULL'";
			  	else
                		query = query + " AND port_no='" + port +"'";

					 if(!bSite)
		     		query = query + " AND  site_name='NULL'";
		     	 else
                		query = query + " AND site_name='" + site +"'";

              String phys_info = "";
		     if (index >= 0){
                phys_info = InfoName.substring(index);
		     }
		     if(!bFullInfo)
				query = query + " AND info='" +phys_info+"'";
			else
				query = query + " AND info='" +InfoName+"'";

          // The window is inclusive and parsed as day/month/year. The period column must then
          // equal the same code that chose the label.
          query = query + " AND ( msmt_time BETWEEN  convert(datetime,'"+startDate+"',103)"
    	                 + " AND convert(datetime,'"+endDate+"',103))";
          query = query + " AND period = '" + period + "'";
          if(msmtHost != null && !msmtHost.equals("") &&
				!msmtHost.equals("undefined")) {
               query = query + " AND msmt_host='"+ msmtHost+"'";
          }
           query = query + " ORDER BY msmt_time";

	return query;

}

	/**
	 * Covers whole days by adding 00:00:00 to the start and 23:59:59 to the end before parsing
	 * with style 103. DAYS counts day boundaries from the start date to user_valid_till, and rows
	 * are sorted soonest first.
	 */
	public String SelectLicenseExpiryManager(String dateFromStr,String dateToStr){

		String dateFmt = "103";
		String dateFrom = "convert(datetime,'"+dateFromStr+" 00:00:00',"+ dateFmt+")";
		String dateTo =  "convert(datetime,'"+dateToStr+" 23:59:59',"+dateFmt+")";
		String query = "SELECT user_id,user_mailid,datediff(day,"+dateFrom+",user_valid_till) AS DAYS FROM user_info"
			+" WHERE user_valid_till BETWEEN "+dateFrom+" AND "+dateTo+" ORDER BY DAYS";
		return query;
	}

	/**Variables of EgDbInfo Class**/
	public boolean EgDbInfoGetDateValue(String columnvalue)
	{
		// Treats a value as a date expression when it already begins with convert or cast, as the
		// strings from EgDbInfoColumnToChar and EgDbInfoDbDate do. The check is case-sensitive.
		if(columnvalue.startsWith("convert") || columnvalue.startsWith("cast"))
			return true;
		else
			return false;

	}
	public String EgDbInfoColumnToChar(String columnname)
	{
			// Produces a datetime parse, not a character conversion: the value is quoted as text
			// and read with style 103, day/month/year.
			return "convert(datetime,'"+columnname+"',103)";

	}
	/**
	 * Version text that contains "SQL" together with "2005" or "2000" selects
	 * information_schema.columns. Anything else, including a null version, uses sys.columns with
	 * OBJECT_ID. Both queries upper-case the table name and list the columns in table order.
	 */
	public String EgDbInfoGetTableInfo(String tableName)
	{
		String query = "";
		String dbVersion = EgDbInfo.getDBVersion();
		if(dbVersion != null && dbVersion.indexOf("SQL") > -1 &&
			(dbVersion.indexOf("2005") > -1 || dbVersion.indexOf("2000") > -1)) {
			query = "select column_name from information_schema.columns where table_name='"
			+ tableName.toUpperCase()+"' order by ordinal_position";

		}else{
		query = "SELECT name FROM sys.columns WHERE object_id = OBJECT_ID('"
				+ tableName.toUpperCase()+"') order by column_id";
		}
		return query;


	}
	// For starttime and endtime
	public String EgDbInfoDbDate(String dateData)
	{
		return "convert(datetime,'"+dateData+"',103)";
	}
	//End of EgDbInfo Variables

	//Error Table Manager
	public String SelectErrorTableManager(String errorTable){
		// nchar(11) pads the ten-character dd/mm/yyyy date with a trailing space, so the last
		// column reads dd/mm/yyyy hh:mi:ss with no extra separator.
		String query = "SELECT msmt_host,trgt_host,port_no,test_name,msmt_name,"
						+ "site_name,info,state,convert(nchar(11),msmt_time,103)+convert(nchar(8),msmt_time,108)"
						+ " FROM "+errorTable+" WITH (NOLOCK) ";
		return query;
	}
  	public String SelectAlarmId(String table){
		return "SELECT alarm_id as ALARM_ID from "+table+"";
  	}
  // Report Table Query
  public String SelectReportTable(String table){
	  // Each row is one REP_OUT string, with site, component, type, layer, test and measure joined
	  // by ~#~. UNION, unlike union all, also removes duplicate lines across both halves.
	  String query1 = "SELECT msmt_host+'~#~'+site_name+'~#~'+comp_name+':'+info+'~#~'+comp_type+'~#~'+layer_name+'~#~'+test_name+'~#~'+measure as REP_OUT FROM "+ table +" WHERE comp_type <> 'Oracle_server' " ;

	  // Oracle servers keep the info without the ':' separator
	  query1 = query1 + " UNION " +
			   "SELECT msmt_host+'~#~'+site_name+'~#~'+comp_name+info+'~#~'+comp_type+'~#~'+layer_name+'~#~'+test_name+'~#~'+measure as REP_OUT FROM "+ table +
			   " WHERE comp_type ='Oracle_server'";

	return query1;
  }
// monitors with their alarm types and mail ids
public String EntEgMailManager(){

	String table = "user_info";
	// SQL Server ignores trailing spaces when comparing strings with != ' ', so blank and empty
	// mail ids are skipped. Null mail ids fail the comparison too, and upper() makes the MONITOR
	// match case-insensitive.
	String sQuery = "SELECT user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode FROM "
				+table+" WHERE upper(user_type)='MONITOR' AND user_mailid != ' '" ;

	return sQuery;
 }
 /**
  * Runs statements instead of returning text. When clearExisting is set, it first deletes the
  * EJBNAMES rows for this test, host and port, then inserts one row per name in list order. With a
  * null or empty list nothing runs, not even the delete.
  */
 public void updateEjbNames(String testName, String groupName,String portName,ArrayList ejbNamesList,boolean clearExisting) {
  if(ejbNamesList == null || ejbNamesList.size() == 0) return;
  String qry = "DELETE FROM EJBNAMES WHERE TEST_NAME='"+testName+"' AND TRGT_HOST='"+groupName+"' AND PORT_NO='"+portName+"'";
  if(clearExisting == true) {
   dbdelete(qry);
  }
  String ejbName = null;
  String insertQuery = null;
  for(int i=0; i< ejbNamesList.size() ; i++) {
   ejbName = (String)ejbNamesList.get(i);
   // The VALUES list is positional, so it relies on the table's column order being test, host,
   // port and name.
   insertQuery = "INSERT INTO EJBNAMES VALUES('"+testName+"', '"+groupName+"', '"+portName+"', '"+ejbName+"')";
   dbinsert(insertQuery);
  }
 }
 	/**
 	 * Literal counterpart of ddQuery. Text values are quoted in place, indx_meas is written as a
 	 * bare number, and msmt_time is parsed with style 103.
 	 */
 	public String insertToDDTable(String siteName,String address,String port,String testName,String measure,
 			String info,String msmt_host,String msmt_time,String state,int indx_meas,String detlMeas)
 	{
 		String sqlQuery = "INSERT INTO eg_ud_measure WITH (ROWLOCK) (SITE_NAME,"+
 			"TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,"+
 			"INDX_MEAS,DETL_MEAS) VALUES('"+siteName+"','"+address+"','"+port+"',"+
 			"'"+testName+"','"+measure+"','"+info+"','"+msmt_host+"',"+
 			"convert(datetime,'"+msmt_time+"',103),'"+state+"',"+indx_meas+","+
 			"'"+detlMeas+"')";

		return sqlQuery;
 	}

 	/**
 	 * Same literal form as the overload above, but inserting into eg_ud_ud_measure.
 	 */
 	public String insertToUdDDTable(String siteName,String address,String port,String testName,String measure,
 			String info,String msmt_host,String msmt_time,String state,int indx_meas,String detlMeas)
 	{
 		String sqlQuery = "INSERT INTO eg_ud_ud_measure WITH (ROWLOCK) (SITE_NAME,"+
 			"TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,"+
 			"INDX_MEAS,DETL_MEAS) VALUES('"+siteName+"','"+address+"','"+port+"',"+
 			"'"+testName+"','"+measure+"','"+info+"','"+msmt_host+"',"+
 			"convert(datetime,'"+msmt_time+"',103),'"+state+"',"+indx_meas+","+
 			"'"+detlMeas+"')";

		return sqlQuery;
 	}
/**
 * Works like updateEjbNames but writes to the per-test table testName_INFOS, whose layout is
 * created by createGroups. The same optional delete comes first, and nothing runs for a null or
 * empty list.
 */
public void updateInfos(String testName, String groupName,String portName,ArrayList infos,boolean clearExisting) {
  if(infos == null || infos.size() == 0) return;
  String infosTableName = testName+"_INFOS";
  String qry = "DELETE FROM "+infosTableName+" WHERE TEST_NAME='"+testName+"' AND TRGT_HOST='"+groupName+"' AND PORT_NO='"+portName+"'";
  if(clearExisting == true) {
   dbdelete(qry);
  }
  String info = null;
  String insertQuery = null;
  for(int i=0; i< infos.size() ; i++) {
   info = (String)infos.get(i);
   insertQuery = "INSERT INTO "+infosTableName+" VALUES('"+testName+"', '"+groupName+"', '"+portName+"', '"+info+"')";
   dbinsert(insertQuery);
  }
 }
 public String createGroups(String testName){
   String infosTableName = testName+"_INFOS";
   // The four columns match the positional VALUES written by updateInfos and insertInfos.
   return " CREATE TABLE "+infosTableName+"( TEST_NAME varchar(64),TRGT_HOST  varchar(32),PORT_NO varchar(32),  GROUP_INFO varchar(256))";
 }

 /**
  * Returns the CREATE TABLE first and the unique index second, and they must run in that order
  * because the index needs the table. Once the index exists, inserting an identical four-column
  * row fails.
  */
 public String[] createGroups(String serverName,boolean createIndex){
   String infosTableName = serverName+"_INFOS";
   String tablequery =" CREATE TABLE "+infosTableName+"( TEST_NAME varchar(64),TRGT_HOST  varchar(32),PORT_NO varchar(32),  GROUP_INFO varchar(256))";
   String idxQuery1 = " CREATE UNIQUE INDEX IDX_"+infosTableName+" ON "+infosTableName+"(TEST_NAME,TRGT_HOST,PORT_NO,GROUP_INFO)";
   String[] querys =new String[2];
   querys[0] = tablequery;
   querys[1] = idxQuery1;
   return querys;
}
  /**
   * Unlike updateInfos, it never deletes existing rows first; each info becomes one positional
   * insert.
   */
  public void insertInfos(String testName, String groupName,String portName,ArrayList infos) {
  if(infos == null || infos.size() == 0) return;
   String info = null;
  String infosTableName = testName+"_Infos";

   String insertQuery = null;
  for(int i=0; i< infos.size() ; i++) {
   info = (String)infos.get(i);
   insertQuery = "INSERT INTO "+infosTableName+" VALUES('"+testName+"', '"+groupName+"', '"+portName+"', '"+info+"')";
   dbinsert(insertQuery);
  }
 }

 /**
  * Returns a single row of aggregates for one host, aliased measure_MAX, measure_MIN and
  * measure_AVG. There is no host remapping and no comma-list handling, and port, site and info
  * follow the 'NULL' and info_index rules of SelectLine_1.
  */
 public String SelectMaxMinAvgMeas(String measure,String test,String host,boolean bPort,String port,boolean bSite,String site,int info_index,String info,
         boolean bFullInfo,String start_time, String end_time,String msmtHost){
		String phys_info = "";
		// values below 0 (e.g. -1) are left out of MAX, MIN and AVG
		StringBuffer query = new StringBuffer(320);

		query
				.append("SELECT ");
		query.append("MAX(case when " + measure + "<0 then null else ");
		query.append(measure + " end) AS ");
		query.append(measure + "_MAX,");
		query.append("MIN(case when " + measure + "<0 then null else ");
		query.append(measure + " end) AS ");
		query.append(measure + "_MIN,");
		// AVG ignores the nulls produced by the case expression, so the average covers only values
		// of 0 and above; with none left, all three columns are NULL.
		query.append("AVG(case when " + measure + "<0 then null else ");
		query.append(measure + " end) AS ");
		query.append(measure + "_AVG");
		query.append(" FROM ");
		query.append(test);
		query.append(" WHERE trgt_host='");
		query.append(host);
		query.append("'");
		query.append(" AND port_no='");
		if(!bPort)
			query.append("NULL'");
		else {
			query.append(port);
			query.append("'");
		}
		query.append(" AND site_name='");
		if(!bSite)
			query.append("NULL'");
		else {
			query.append(site);
			query.append("'");
		}
		if (info_index >= 0) {
			phys_info = info.substring(info_index);
		}

		// The info literal is opened here and closed together with the start of the time condition
		// on the next append.
		query.append(" AND info='");
		if(!bFullInfo) {
			query.append(phys_info);
		} else {
			query.append(info);
		}
		query.append("' AND msmt_time BETWEEN convert(datetime,'");
		query.append(start_time);
		query.append("',103) AND  convert(datetime,'");
		query.append (end_time);
		query.append ("',103)");


		if (msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")) {
			query.append (" AND msmt_host = '");
      		query.append (msmtHost);
      		query.append("'");
		}

		return query.toString();
	}

   	public String SelectTestInEgTrendManager(String table, String[] values, String column1, String column2, String rowid){

		// rowid provides the entire condition after WHERE. The selected column is literally named
		// rowid.
		String query = "select rowid from "+table+" WITH (NOLOCK) where "+rowid;

		return query;
  	}

  	public String SelectEgTrendManager(String table, String[] values,
   	                                         String column1, String column2, String parameters){
   	// Builds the same per-column prefix as DeleteEgTrendManager, but without the test_name case.
   	// Columns before the first one equal to column1 or column2 get > ' ', or > -1 for INDX_MEAS on
   	// EG_UD_MEASURE, and parameters closes the condition.
   	String query = "select rowid from "+table+" WITH (NOLOCK) where ";
    for (int j=0; j< values.length; j++){
     	if (!values[j].equalsIgnoreCase(column1)
							 && !values[j].equalsIgnoreCase(column2)){
                   if(table.equalsIgnoreCase("EG_UD_MEASURE")
		    			  	&& values[j].equalsIgnoreCase("INDX_MEAS"))
       		query = query + values [j]+" > -1 and ";
                 else
                   query = query + values [j]+" > ' ' and ";
             }else
	    		break;
       }

	query = query + parameters;
	return query;
  }
  /**
   * A null infoType gives host, port and site filters; any other value keeps only the site filter.
   * Each info becomes an equality joined with or, and the trailing "or" is removed; for example
   * ["a","b"] gives AND ( info='a' or info='b' ).
   */
  public String SelectLine_3(String currentMetric,String currentType,String
	 host_selected,boolean bPort,String site,String[] info,
	boolean bSite,String port,String d_start_Date, String d_end_Date,String msmtHost,
		  String infoType)
		{
          StringBuffer query = new StringBuffer("SELECT info,msmt_host,");
     	 query.append(currentMetric+",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ");
     	 query.append(currentType);
     	 if(infoType == null){
     	 	if((host_selected!= null) && host_selected.indexOf(",") > -1){
                query.append(" WHERE trgt_host in(");
             	query.append(host_selected);
             	query.append(")");
            }else{
             	query.append(" WHERE trgt_host='");
             	query.append(host_selected);
             	query.append("'");
            }
         	query.append(" AND port_no='"+port+"'");

     		query.append(" AND site_name='"+site+"'");
     	}else{
     		query.append(" where site_name='"+site+"'");
        }
		 if(info != null && info.length > 0){
            query.append(" AND (");
		 	for(int i=0; i<info.length;i++) {
		 		query.append(" info='"+info[i]+"' or");
            }
            // Deletes the last two characters, the "or" left after the final info term, before the
            // closing parenthesis.
            query.delete(query.length()-2,query.length());
            query.append(")");
         }
         if(msmtHost != null && msmtHost.length() > 0){
         	query.append(" AND ");
          	query.append(" msmt_host='"+ msmtHost+"'");
          }

          query.append(" AND msmt_time BETWEEN convert(datetime,'"+d_start_Date+"',103) ");
          query.append (" AND convert(datetime,'"+d_end_Date+"',103) ");

          query.append(" order by msmt_time,info");

         return query.toString();
		}
  /**
   * info is already a quoted, comma-separated list and is placed inside in(...) unchanged.
   * fullInfo adds desc to the info key only, so time order stays ascending.
   */
  public String SelectLine_3(String currentMetric,String currentType,String
	 host_selected,boolean bPort,String site,String info,
	boolean bSite,String port,String d_start_Date, String d_end_Date,String msmtHost,
	String infoType,boolean fullInfo)
	{
          StringBuffer query = new StringBuffer("SELECT info,msmt_host,");
     	 query.append(currentMetric+",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ");
     	 query.append(currentType);
     	 if(infoType == null){

     	 	if((host_selected!= null) && host_selected.indexOf(",") > -1){
                query.append(" WHERE trgt_host in(");
             	query.append(host_selected);
             	query.append(")");
            }else{
             	query.append(" WHERE trgt_host='");
             	query.append(host_selected);
             	query.append("'");
            }
         	query.append(" AND port_no='"+port+"'");
     		query.append(" AND site_name='"+site+"'");
     	}else{
     		query.append(" where site_name='"+site+"'");
        }

		 if(info != null && info.length() > 0){
		 	query.append(" And info in ("+info+") ");
		 }
         if(msmtHost != null && msmtHost.length() > 0){
         	query.append(" AND ");
          	query.append(" msmt_host='"+ msmtHost+"'");
          }

          query.append(" AND msmt_time BETWEEN convert(datetime,'"+d_start_Date+"',103) ");
          query.append (" AND convert(datetime,'"+d_end_Date+"',103) ");

          query.append(" order by msmt_time,info"+(fullInfo ? " desc ": ""));

         return query.toString();
		}

		// query for the line report of the selected info names
		public String getQueryForTopInfoMeasures(String measure,String test_name,String host_val, boolean bPort,String site,
			Vector infoNamesList, boolean bSite, String port_val,String startDate, String endDate,
			String msmtHost, String site_val,boolean bFullInfo){
			// Delegates with optimized_query "false", so each info is matched only by exact
			// equality.
			return getQueryForTopInfoMeasures(measure, test_name, host_val, bPort, site,
		    infoNamesList,  bSite,  port_val, startDate,  endDate,msmtHost,  site_val,bFullInfo,"false");
		}

		/**
		 * Writes one select per info and joins them with union all, followed by a single ORDER BY
		 * for the whole result. With host_val given, the columns are info, msmt_host, measure and
		 * formatted time, so "order by 4" sorts by time.
		 */
		public String getQueryForTopInfoMeasures(String measure,String test_name,String host_val, boolean bPort,String site,
			Vector infoNamesList, boolean bSite, String port_val,String startDate, String endDate,
			String msmtHost, String site_val,boolean bFullInfo,String optimized_query){

		StringBuffer stbQuery = new StringBuffer();

        if(infoNamesList != null && infoNamesList.size() > 0) {
        	int cntr = 0,totInfo = infoNamesList.size();
        	for(Iterator strInfo = infoNamesList.iterator();strInfo.hasNext();cntr++) {
            	String strInfoName = (String)strInfo.next();
        		if (host_val == null) {
        			stbQuery.append("SELECT trgt_host,port_no,info,msmt_host,");
        		} else {
        			stbQuery.append("SELECT info,msmt_host,");
        		}
		 		stbQuery.append(measure+",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ");

				stbQuery.append (test_name + " WHERE ");
		 		// A null site_val gives optional host, port and site filters; otherwise only site
		 		// is filtered. With host_val null, no host filter is written and trgt_host and
		 		// port_no are returned as extra leading columns.
		 		if(site_val == null){
		 			if (host_val != null) {
		 				if(host_val.indexOf(",") > -1) {
		                    	stbQuery.append(" trgt_host in(");
		             		stbQuery.append(host_val);
		             		stbQuery.append(") AND");
		           		} else {
		           		stbQuery.append(" trgt_host='");
		             		stbQuery.append(host_val);
		             		stbQuery.append("' AND");
          					}
          				}
         				stbQuery.append(" port_no='"+port_val+"'");
     					stbQuery.append(" AND site_name='"+site+"'");
     				} else {
     					stbQuery.append(" site_name='"+site+"'");
        			}
        			// In optimized mode an info also matches any value ending in its text without
        			// the first character; for example "+x" also matches info like '%x'.
        			if(optimized_query != null && optimized_query.equalsIgnoreCase("true")){
		 				stbQuery.append(" And (info ='"+strInfoName+"' OR info like '%"+strInfoName.substring(1)+"') ");
        			}else{
		 				stbQuery.append(" And info="  +"'"+strInfoName+"'");
            		}

            if(msmtHost != null && msmtHost.length() > 0){
            	stbQuery.append(" AND ");
             	stbQuery.append(" msmt_host='"+ msmtHost+"'");
             }

             stbQuery.append(" AND msmt_time BETWEEN convert(datetime,'"+startDate+"',103) ");
             stbQuery.append (" AND convert(datetime,'"+endDate+"',103) ");
				// the per-info queries are joined with union all
				if(totInfo > (cntr+1) ){
					stbQuery.append(" union all ");
				}
	    	}// Ends - For Loop parsing the Info Names
	    	// The ORDER BY is written once after the last select, so it sorts the union as a
	    	// whole; bFullInfo makes the info key descending.
	    	stbQuery.append(" order by 4,info"+(bFullInfo ? " desc ": ""));
    	}//Ends - Checking the Vector Not Null for the Info Names Obtained

    return stbQuery.toString();
 	}//Ends - Public String getQueryForTopInfoMeasures()

 	// Avg/Min/Max per info for the measure graph
	public String getAvgMinMaxQueryforMeasureGraph(String measure,
												String currentType,
												String host_selected,
												boolean bPort,
												String port,
												boolean bSite,
												String site,
												String str_info[],
												boolean bFullInfo,
												String d_start_Date,
												String d_end_Date,
												String msmtHost)
	{
		// with unique host system data, the host is mapped to its core component
		if(uniqueHostSystemData) {
			host_selected = egserInfo.getCoreComponent(hostSysTests,host_selected,currentType);
    	}
		// Writes one grouped select per info and joins them with union all. Each returns avg, min
		// and max of the measure per host for that info, and there is no ORDER BY.
		StringBuffer stbQuery = new StringBuffer (320);

      if(str_info != null && str_info.length > 0) {
        	int cntr = 0,totInfo = str_info.length;
        	for(int i=0;i < str_info.length ;i++, cntr++) {
            	String strInfoName = str_info[i];
    			stbQuery.append("SELECT ");
				stbQuery.append("avg("+measure+") as AVG,");
				stbQuery.append("min("+measure+") as MIN,");
				stbQuery.append("max("+measure+") as MAX,");
    			stbQuery.append("trgt_host,info");
     			stbQuery.append(" FROM ");
	     		stbQuery.append(currentType);

			            if((host_selected!= null) && host_selected.indexOf(",") > -1){
                			stbQuery.append(" WHERE trgt_host in(");
            				stbQuery.append(host_selected);
             				stbQuery.append(")");
           				}
  						else {
                  			stbQuery.append(" WHERE trgt_host='");
             				stbQuery.append(host_selected);
	     					stbQuery.append("'");
            			}

						stbQuery.append(" AND port_no='");
							if(!bPort) {
	     						stbQuery.append("NULL'");
							} else {
	       							stbQuery.append(port);
	       							stbQuery.append("'");
							}


						stbQuery.append(" AND site_name='");
	     					if(!bSite) {
	       						stbQuery.append("NULL'");
	     					} else {
	       						stbQuery.append(site);
	        					stbQuery.append("'");
	      					}

	      				// Each select is pinned to one info value. bFullInfo does not change the
	      				// filter here.
	      				stbQuery.append(" AND info='"+strInfoName+"' ");
	            stbQuery.append(" AND msmt_time BETWEEN convert(datetime,'"+d_start_Date+"',103) ");
	            stbQuery.append (" AND convert(datetime,'"+d_end_Date+"',103) ");

				if (msmtHost != null && !msmtHost.equals("") &&
					!msmtHost.equals("null") && !msmtHost.equals("undefined")) {
					stbQuery.append (" AND msmt_host = '");
	      			stbQuery.append (msmtHost);
	      			stbQuery.append("'");
				}

				// Grouping by host and info yields one aggregate row per host when host_selected
				// is a comma list.
				stbQuery.append(" group by trgt_host,info");
				if(totInfo > (cntr+1) ){
					stbQuery.append(" union all ");
				}
	    	}// Ends - For Loop parsing the Info Names
    	}//Ends - Checking the array Not Null for the Info Names Obtained
    return stbQuery.toString();
 	}//Ends - Public String getAvgMinMaxQueryforMeasureGraph()

 	/**
 	 * Builds a time-series select for virtualization tests. It reads the test's ignore list from
 	 * IniUI, turns it into a lower-case exclusion list, then applies info filters whose form
 	 * depends on the test name, the measure and the host type.
 	 */
 	public String SelectLine_ForVmware(String measure,String test_name, String host_val,
				String site,
				String infoNames,String port_val,String d_start_Date, String d_end_Date,String  msmtHost,
				String visd_link, String host_type){

		IniUI iniUI = IniUI.getInstance();
		ArrayList ig_desc_tests_list = new ArrayList();
		try {
			// getVariables lists the tests that have an Ignore_Descriptors_In_Test entry. If it
			// throws, the list stays empty and no exclusion from configuration is applied.
			Object[] ig_desc_tests = iniUI.getVariables("Ignore_Descriptors_In_Test");

			if(ig_desc_tests != null && ig_desc_tests.length > 0) {
				ig_desc_tests_list = new ArrayList(Arrays.asList(ig_desc_tests));
			}
		}catch(Exception ex) {
			ig_desc_tests_list = new ArrayList();
		}

		// Every entry of the test's ignore value is lower-cased, given a leading + when it lacks
		// one, and quoted; for example "Abc,+x" becomes '+abc','+x'. It is later compared against
		// lower(info).
		String ignoreList = iniUI.getValue("Ignore_Descriptors_In_Test", test_name);
		String inClauseList = "";
		if(ignoreList != null && ignoreList.trim().length() > 0) {
			StringBuffer _tmpBfr = new StringBuffer();
			for(StringTokenizer st = new StringTokenizer(ignoreList,",");st.hasMoreElements();) {
				String tmpValue = st.nextToken();
				if(tmpValue != null && tmpValue.trim().length() > 0) {
					tmpValue = tmpValue.toLowerCase();
					if(!tmpValue.startsWith("+"))
					tmpValue = "+"+tmpValue;
					_tmpBfr.append("'"+tmpValue+"',");
				}
			}
			inClauseList = _tmpBfr.toString();
			if(inClauseList.endsWith(","))
				inClauseList = inClauseList.substring(0,inClauseList.lastIndexOf(","));
		}

		StringBuffer query = new StringBuffer ("SELECT ");
     	 query.append(measure+",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ");
     	 query.append(test_name);
     	 // A null visd_link gives host, port and site filters; any other value keeps only the site
     	 // filter.
     	 if(visd_link == null){
     	 	    query.append(" WHERE trgt_host='"+host_val+"'");

         		query.append(" AND port_no='"+port_val+"'");

     			query.append(" AND site_name='"+site+"'");

     	}else{
     		query.append(" where site_name='"+site+"'");
        }

		 // infoNames is already quoted. The text '+-1' counts the same as no selection. The listed
		 // disk, alignment, security, page-file and app-launch tests use infoNames as a like
		 // pattern; other tests get in(...) for several comma tokens and = for one.
		 if(infoNames != null && infoNames.length() > 0 && !infoNames.trim().equalsIgnoreCase("'+-1'")){
			 if(test_name.equalsIgnoreCase("VmgDiskSpaceTest") || test_name.equalsIgnoreCase("VsgDiskSpaceTest") || test_name.equalsIgnoreCase("VmgDiskAlignTest") || test_name.equalsIgnoreCase("VmgWinSecurityTest") || test_name.equalsIgnoreCase("VmgPageFileTest") || test_name.equalsIgnoreCase("VmgApplaunchTest")){
				 query.append(" And info like "+infoNames+" ");		// infos of these tests are matched with like
			 }else{
				 StringTokenizer st_info = new StringTokenizer(infoNames,",");
				 if(st_info.countTokens() > 1){
				   	 query.append(" And info in ("+infoNames+") ");
				 }
				 else{
					 query.append(" And info = "+infoNames+" ");
				 }
			 }
		 }
		else{  //for default condition
	         // With no info selected, VmgDiskSpaceTest defaults to infos ending in :Total and
	         // VsgDiskSpaceTest to infos containing a colon.
	         if(test_name.equalsIgnoreCase("VmgDiskSpaceTest"))
	         	query.append(" And info like '%:Total' ");
	         else if(test_name.equalsIgnoreCase("VsgDiskSpaceTest"))
				query.append(" And info like '%:%' ");
				// Independent of the disk defaults above: for Usage or Used on the three CPU
				// tests, VDI and ESX host types take '+total' and '+summary', and all other host
				// types take only '+summary'.
				if(measure != null && (measure.equalsIgnoreCase("Usage") || measure.equalsIgnoreCase("Used")) && test_name != null &&
		  				(test_name.equalsIgnoreCase("EsxCpuTest") || test_name.equalsIgnoreCase("VmCpuTest")
		  							|| test_name.equalsIgnoreCase("VmhCpuTest"))){

		  				if(host_type!= null && (host_type.equalsIgnoreCase("Vmware_vdi_server") || host_type.equalsIgnoreCase("Vmware_esx_server"))){
		  				 query.append(" And info  in ('+total','+summary') ");
		  			}else{
		  				query.append(" And info ='+summary' ");
                  	}
		  			}


			}

				 // The '+total' exclusion for the four listed tests on Xen or Hyper-V host types
				 // takes precedence. The configured ignore list is applied only when that case
				 // does not match and the test is listed under Ignore_Descriptors_In_Test.
				 if(test_name != null && (test_name.equals("XenHostDiskSpaceTest") || test_name.equals("XenHostNetworkTest") || test_name.equals("DiskSpaceTest") || test_name.equals("WinNetworkTrafficTest"))
		  	&& host_type != null && (host_type.equals("Xen_virtual_server") || host_type.equals("Xen_desktop_server") || host_type.equals("Hyperv_server")  || host_type.equals("HyperV_VDI_server")) ){
		  			query.append(" and lower(info) not in ('+total') ");
		  		}else if(test_name != null && ig_desc_tests_list != null &&
		  		ig_desc_tests_list.contains(test_name) && inClauseList != null && inClauseList.trim().length() > 0) {
		  			query.append(" and lower(info) not in("+inClauseList+") ");
		  		 }


         if(msmtHost != null && msmtHost.length() > 0){
         	query.append(" AND ");
          	query.append(" msmt_host='"+ msmtHost+"'");
          }

          // Both bounds are inclusive and parsed as day/month/year. No ORDER BY is written, so
          // callers must not rely on row order.
          query.append(" AND msmt_time >= convert(datetime,'"+d_start_Date+"',103) ");
          query.append (" AND msmt_time <= convert(datetime,'"+d_end_Date+"',103) ");

         return query.toString();
 	}

	/**
	 * Host-trend variant of SelectLine_ForVmware. It also returns info, has no CPU defaults, and
	 * excludes '+total' for the four listed tests whatever the host type.
	 */
	public String SelectLine_ForVmwareHost(String measure,String test_name,String host_val,
				String site,
				String infoNames,String port_val, String d_start_Date, String d_end_Date,String  msmtHost,
				String visd_link){

		IniUI iniUI = IniUI.getInstance();
		ArrayList ig_desc_tests_list = new ArrayList();
		try {
			Object[] ig_desc_tests = iniUI.getVariables("Ignore_Descriptors_In_Test");
			if(ig_desc_tests != null && ig_desc_tests.length > 0) {
				ig_desc_tests_list = new ArrayList(Arrays.asList(ig_desc_tests));
			}
		}catch(Exception ex) {
			ig_desc_tests_list = new ArrayList();
		}

		String ignoreList = iniUI.getValue("Ignore_Descriptors_In_Test", test_name);
		String inClauseList = "";
		if(ignoreList != null && ignoreList.trim().length() > 0) {
			StringBuffer _tmpBfr = new StringBuffer();
			for(StringTokenizer st = new StringTokenizer(ignoreList,",");st.hasMoreElements();) {
				String tmpValue = st.nextToken();
				if(tmpValue != null && tmpValue.trim().length() > 0) {
					tmpValue = tmpValue.toLowerCase();
					if(!tmpValue.startsWith("+"))
					tmpValue = "+"+tmpValue;
					_tmpBfr.append("'"+tmpValue+"',");
				}
			}
			inClauseList = _tmpBfr.toString();
			if(inClauseList.endsWith(","))
				inClauseList = inClauseList.substring(0,inClauseList.lastIndexOf(","));
		}

	    StringBuffer query = new StringBuffer ("SELECT ");
		 query.append(measure+",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),info  FROM ");
     	 query.append(test_name);
     	 if(visd_link == null){
     	 	    query.append(" WHERE trgt_host='"+host_val+"'");

         		query.append(" AND port_no='"+port_val+"'");

     			query.append(" AND site_name='"+site+"'");

     	}else{
     		query.append(" where site_name='"+site+"'");
        }

		 if(infoNames != null && infoNames.length() > 0 && !infoNames.trim().equalsIgnoreCase("'+-1'")){
			 if(test_name.equalsIgnoreCase("VmgDiskSpaceTest") ||test_name.equalsIgnoreCase("VsgDiskSpaceTest") || test_name.equalsIgnoreCase("VmgDiskAlignTest") || test_name.equalsIgnoreCase("VmgWinSecurityTest") || test_name.equalsIgnoreCase("VmgPageFileTest") || test_name.equalsIgnoreCase("VmgApplaunchTest"))
				 query.append(" And info like "+infoNames+" ");		// infos of these tests are matched with like
			 else{
		     	StringTokenizer st_info = new StringTokenizer(infoNames,",");
					if(st_info.countTokens() > 1){
						query.append(" And info in ("+infoNames+") ");
					}
					else{
						query.append(" And info = "+infoNames+" ");
					}
			}
		 }
		else if( test_name.equalsIgnoreCase("VmgDiskSpaceTest")){   // default info for the host trend
		   	query.append(" And info like '%:Total' ");
		}else if(test_name.equalsIgnoreCase("VsgDiskSpaceTest")) { // default info for the host trend
			query.append(" And info like '%:%' ");
		}
		if(test_name != null && (test_name.equals("XenHostDiskSpaceTest") || test_name.equals("XenHostNetworkTest") || test_name.equals("DiskSpaceTest") || test_name.equals("WinNetworkTrafficTest"))){
		query.append(" and lower(info) not in ('+total') ");
		}else if(test_name != null && ig_desc_tests_list != null &&
			ig_desc_tests_list.contains(test_name) && inClauseList != null && inClauseList.trim().length() > 0) {
			query.append(" and lower(info) not in("+inClauseList+") ");
		}

         if(msmtHost != null && msmtHost.length() > 0){
         	query.append(" AND ");
          	query.append(" msmt_host='"+ msmtHost+"'");
          }

         query.append(" AND msmt_time >= convert(datetime,'"+d_start_Date+"',103) ");
          query.append (" AND msmt_time <= convert(datetime,'"+d_end_Date+"',103) ");

         return query.toString();
 	}

   	/**
   	 * Comparison variant that returns info and msmt_host first. It matches a longer list of tests
   	 * with like, adds no default info filter when nothing is selected, and sorts by time then
   	 * info, with info descending when descending is true.
   	 */
   	public String SelectLine_ForCompareVmware(String measure,String test_name,String host_val, boolean bPort,
				String site,
				String infoNames,
				boolean boolMultipleInfo,
				String port_val, String d_start_Date, String d_end_Date,String  msmtHost,
				String visd_link,
				boolean descending,String _host_type){
		IniUI iniUI = IniUI.getInstance();
		ArrayList ig_desc_tests_list = new ArrayList();
		try {
			Object[] ig_desc_tests = iniUI.getVariables("Ignore_Descriptors_In_Test");
			if(ig_desc_tests != null && ig_desc_tests.length > 0) {
				ig_desc_tests_list = new ArrayList(Arrays.asList(ig_desc_tests));

			}
		}catch(Exception ex) {
			ig_desc_tests_list = new ArrayList();
		}

		String ignoreList = iniUI.getValue("Ignore_Descriptors_In_Test", test_name);
		String inClauseList = "";
		if(ignoreList != null && ignoreList.trim().length() > 0) {
			StringBuffer _tmpBfr = new StringBuffer();
			for(StringTokenizer st = new StringTokenizer(ignoreList,",");st.hasMoreElements();) {
				String tmpValue = st.nextToken();
				if(tmpValue != null && tmpValue.trim().length() > 0) {
					tmpValue = tmpValue.toLowerCase();
					if(!tmpValue.startsWith("+"))
					tmpValue = "+"+tmpValue;
					_tmpBfr.append("'"+tmpValue+"',");
				}
			}
			inClauseList = _tmpBfr.toString();
			if(inClauseList.endsWith(","))
				inClauseList = inClauseList.substring(0,inClauseList.lastIndexOf(","));
		}

	     StringBuffer query = new StringBuffer("SELECT info,msmt_host,");
     	 query.append(measure+",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ");
     	 query.append(test_name);
     	 if(visd_link == null){

             query.append(" WHERE trgt_host='"+host_val+"'");

         		query.append(" AND port_no='"+port_val+"'");

     			query.append(" AND site_name='"+site+"'");
     	}else{
     		query.append(" where site_name='"+site+"'");
        }

		 if(infoNames != null && infoNames.length() > 0 && !infoNames.trim().equalsIgnoreCase("'+-1'")){
			 // For these tests infoNames is used as one like pattern, so it must be a single
			 // quoted pattern rather than a list.
			 if(test_name.equalsIgnoreCase("VmgDiskSpaceTest") || test_name.equalsIgnoreCase("VmgSystemTest") || test_name.equalsIgnoreCase("VmgDiskActivityTest") ||test_name.equalsIgnoreCase("VmgWinNetTrafficTest") || test_name.equalsIgnoreCase("VmgNetworkTrafficTest") || test_name.equalsIgnoreCase("VmDataStoreTest") || test_name.equalsIgnoreCase("VmgBrowsActTest") || test_name.equalsIgnoreCase("VsgDiskSpaceTest") || test_name.equalsIgnoreCase("VsgSystemTest") || test_name.equalsIgnoreCase("VsgDiskActivityTest") || test_name.equalsIgnoreCase("VsgWinNetTrafficTest") || test_name.equalsIgnoreCase("VsgNetworkTrafficTest") || test_name.equalsIgnoreCase("VmgDiskAlignTest") || test_name.equalsIgnoreCase("VmgWinSecurityTest") || test_name.equalsIgnoreCase("VmgPageFileTest") || test_name.equalsIgnoreCase("VmgApplaunchTest")) {
				 query.append(" And info like "+infoNames+" ");		// infos of these tests are matched with like
			 }else{
				 StringTokenizer st_info = new StringTokenizer(infoNames,",");
				 if(st_info.countTokens() > 1){
				   	 query.append(" And info in ("+infoNames+") ");
				 }
				 else {

					 if(_host_type != null && (_host_type.equalsIgnoreCase("VmVdi_i_server") || _host_type.equalsIgnoreCase("Vmware_vdi_server"))) {
						 query.append(" And info = "+infoNames+" ");
					 } else {
					 query.append(" And info = "+infoNames+" ");}
				}
			 }
		}
		// As in SelectLine_ForVmware, the Xen or Hyper-V '+total' exclusion wins over the
		// configured ignore list, which is used only when the test is listed and the list is
		// non-empty.
		if(test_name != null && (test_name.equals("XenHostDiskSpaceTest") || test_name.equals("XenHostNetworkTest") || test_name.equals("DiskSpaceTest") || test_name.equals("WinNetworkTrafficTest"))
            && _host_type != null && (_host_type.equals("Xen_virtual_server") || _host_type.equals("Xen_desktop_server") || _host_type.equals("Hyperv_server")  || _host_type.equals("HyperV_VDI_server")) ){
		query.append(" and lower(info) not in ('+total') ");
        }else if(test_name != null && ig_desc_tests_list != null &&
        			ig_desc_tests_list.contains(test_name) && inClauseList != null && inClauseList.trim().length() > 0) {
        	query.append(" and lower(info) not in("+inClauseList+") ");
        }

         if(msmtHost != null && msmtHost.length() > 0){
         	query.append(" AND ");
          	query.append(" msmt_host='"+ msmtHost +"'");
          }

          query.append(" AND msmt_time >= convert(datetime,'"+ d_start_Date+"',103) ");
          query.append (" AND msmt_time <=convert(datetime,'"+ d_end_Date +"',103) ");
          query.append(" order by msmt_time,info"+(descending?" desc ":""));

      return query.toString();
 	}

	/**
	 * test_name holds names that are already quoted. With no host, one name uses = and a list uses
	 * IN, and host and port columns are returned too. With a host, IN is used even for a single
	 * name, and host and port become filters.
	 */
	public String SelectInfoForTest(String host,StringBuffer test_name,String port){
         String query = "";
          if(host == null){
            if(test_name.indexOf(",") == -1){
            query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last with (nolock) WHERE TEST_NAME = "+test_name+" ";
	    }else{
            query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last with (nolock) WHERE TEST_NAME IN ("+test_name+") ";
	    }
	    }
         else{
	         query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last with (nolock) WHERE TEST_NAME in (" + test_name + ")" +
	          " AND TRGT_HOST='" + host + "' AND PORT_NO='" + port + "'";
         }
	     return query;
	}
   	/**
	  * This method returns a query for the rows measured since the given date
	**/
	public String SelectInfoForTest(String host,StringBuffer test_name,String port,String fromDate){
         String query = "";
          if(host == null){
            if(test_name.indexOf(",") == -1){
            query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last with (nolock) WHERE TEST_NAME = "+test_name+" ";
	    }else{
            query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last with (nolock) WHERE TEST_NAME IN ("+test_name+") ";
	    }
	    }
         else{
	         query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last with (nolock) WHERE TRGT_HOST='" +
			         host + "' AND PORT_NO='" + port + "' AND TEST_NAME in (" + test_name + ")" ;
         }
          // Every branch above already ends with a WHERE condition, so the date filter can always
          // be added with AND.
          query = query + " AND msmt_time >= convert(datetime,'"+fromDate+"',103) ";
	     return query;
	}

	public String SelectTestForInfo(String host,String info,String port){
	     // info is matched as a prefix after a leading +; for example disk gives like '+disk%'.
	     // The component name is written as host:port.
	     return "SELECT distinct TEST_NAME,INFO FROM MetaTest with (nolock) WHERE INFO like '+" + info + "%' AND COMP_NAME='"+host+":"+port+"'";
	}

	public String SelectMeasureForTest(String layer_name, String test_name){
	     return "SELECT MEASURE FROM measurement_layer WHERE layer_name='"+layer_name+"' AND test_name='"+test_name+"'";
	}

	public String SelectValueForMeasure(String test_name, String host, String port,String info){
         // Returns every column of the test table for rows whose time equals a measure_last time
         // for the same host, port and test, with info matched as a + prefix.
         String query = "select * FROM "+test_name+" where trgt_host='"+host+"' AND port_no='"+port+"' " +
         		"AND INFO like '+"+info+"%' AND msmt_time in " +
         				"(select msmt_time from MEASURE_LAST where trgt_host='"+host+"'" +
         						" AND port_no='"+port+"' AND Test_name ='"+test_name+"')";
	     return query;
	}

	public String SelectStateForInfo(String comp_name, String comp_type, String layer_name){
	     // DISTINCT applies to the whole row, so one test appears once per distinct state and info
	     // combination.
	     return "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='"+comp_name+"' AND COMP_TYPE='"+comp_type+"' AND LAYER_NAME='"+layer_name+"'";
	}

	public String SelectStateForInfo(String comp_name, String comp_type, String layer_name, String info){
	     // Rows whose info is just '+' are returned together with those matching the + prefix.
	     return "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='"+comp_name+"' AND COMP_TYPE='"+comp_type+"' AND ( INFO='+' OR INFO like '+" + info + "%' ) AND LAYER_NAME='"+layer_name+"'";
	}
	// Forming queries for Help Desk
	public String SelectStateForInfo(String comp_name, String comp_type, String layer_name, String info,String test){
		 // Picks one of four shapes depending on whether test and info are present; the text
		 // "null" counts as no test. comp_name and info are pasted in already quoted, and a comma
		 // anywhere after the first character switches them to in(...).
		 String query = "";
		       if((test != null  && test.trim().length() > 0 ) && !test.equalsIgnoreCase("null")){
	    	 		 if((info != null  && info.trim().length() > 0)){
	    	 			query = "select comp_name,STATE,INFO,TEST_NAME FROM report where ";
	    	 		 if((comp_name!= null) && comp_name.indexOf(",") > 0){
	    	 			query = query + "COMP_NAME in ("+comp_name+") AND ";
	         		 }else{
	    	 			query = query + "COMP_NAME = "+comp_name+" AND ";
	    	 		 }
	    	 			query = query + "COMP_TYPE='"+comp_type+"' AND LAYER_NAME='"+layer_name+"' AND  TEST_NAME='"+test+"' AND";
	    	 		 if(info != null && info.indexOf(",") > 0){
	    	 			query = query + "(INFO in ("+info+" ) OR INFO ='+')";
	    	 	   	 }else{
	    	 			query = query + "(INFO ="+info+" OR INFO ='+')";
	    	 	             }
	    	 	 		 }else{
	    	 	 			query = "select comp_name,STATE,INFO,TEST_NAME FROM report where ";
	    	      	 		 	 if((comp_name!= null) && comp_name.indexOf(",") > 0){
	    	      	 			query = query + "COMP_NAME in ("+comp_name+") AND ";
	    	             		 }else{
	    	      	 			query = query + "COMP_NAME ="+comp_name+" AND ";
	    	 		      		 }
	    	      	 			query = query + "COMP_TYPE='"+comp_type+"' AND LAYER_NAME='"+layer_name+"' AND  TEST_NAME='"+test+"' AND INFO ='+'";
	    	      	 	 	 }
	    		 }else if((info != null  && info.trim().length() > 0)){
				   	query = "select comp_name,STATE,INFO,TEST_NAME FROM report where";
					
				   	if((comp_name!= null) && comp_name.indexOf(",") > 0)
					 query=query+" COMP_NAME in ("+comp_name+") AND ";
					else
					 query=query+" COMP_NAME ="+comp_name+" AND ";
					query=query+"COMP_TYPE='"+comp_type+"' AND LAYER_NAME='"+layer_name+"' AND ";
					if(info != null && info.indexOf(",") > 0)
					 query=query+" (INFO in ("+info+" ) OR INFO ='+' OR (INFO LIKE '%:%'))";
					else
					 query=query+" (INFO ="+info+" OR INFO ='+' OR (INFO LIKE '%:%'))";
				}else{
				   	query = "select comp_name,STATE,INFO,TEST_NAME FROM report where";
				   	if((comp_name!= null) && comp_name.indexOf(",") > 0)
					 query=query+" COMP_NAME in ("+comp_name+") AND";
					else
					 query=query+" COMP_NAME ="+comp_name+" AND";
				   	query=query+"COMP_TYPE='"+comp_type+"' AND LAYER_NAME='"+layer_name+"' AND (INFO ='+' OR (INFO LIKE '%:%'))";
	                }
		return query;
	}
	/**
	 * Each non-empty list is turned into one string by StringUtils.getArrayAsString, called with a
	 * single-quote character. isWhere records whether WHERE has been written, so the first filter
	 * opens it and later ones use AND.
	 */
	public String SelectStateForInfo(List comp_type, List comp_name, List layer_name, List info){
		StringBuffer query = new StringBuffer();
		query.append("select COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report");
		String compType = "";
		if(comp_type != null && comp_type.size() > 0)
			compType = StringUtils.getArrayAsString(comp_type.toArray(),'\'');
		String compName = "";
		boolean largeCompName = false;
		if(comp_name != null && comp_name.size() > 0) {
			// More than 250 component names drop the component filter entirely. Even below that,
			// only a single name is written, as an equality.
			if(comp_name.size() > 250)
				largeCompName = true;
			compName = StringUtils.getArrayAsString(comp_name.toArray(),'\'');
		}
		String layerName = "";
		if(layer_name != null && layer_name.size() > 0)
			layerName = StringUtils.getArrayAsString(layer_name.toArray(),'\'');
		String infoName = "";
		boolean largeInfoName = false;
		if(info != null && info.size() > 0) {
			// The info filter follows the same rule: over 250 names drop it, and only a single
			// info is written. That info is ORed with '+' and any info containing ':'.
			if(info.size() > 250)
				largeInfoName = true;
			infoName = StringUtils.getArrayAsString(info.toArray(),'\'');
		}

		boolean isWhere = false;
		if(compType != null && compType.trim().length() > 0){
      		if(comp_type.size() == 1)
						query.append(" where COMP_TYPE="+compType);
					else
            query.append(" where COMP_TYPE in ("+compType+")");
      		isWhere = true;
      	}
      if(!largeCompName){
		 	if(compName != null && compName.trim().length() > 0){
		 		if(isWhere){
		 			if(comp_name.size() == 1)
						query.append(" AND COMP_NAME="+compName);
			}else{
          	if(comp_name.size() == 1)
						query.append(" where COMP_NAME="+compName);
				}
		 		isWhere = isWhere || comp_name.size() == 1;
		 	}
		}
		if(layerName != null && layerName.trim().length() > 0){
		 	if(isWhere){
		 		if(layer_name.size() == 1)
					query.append(" AND LAYER_NAME="+layerName);
          	else
            		query.append(" AND LAYER_NAME in ("+layerName+")");
		 	}else{
        		if(layer_name.size() == 1)
					query.append(" where LAYER_NAME="+layerName);
          	else
            		query.append(" where LAYER_NAME in ("+layerName+")");
		 	}
			isWhere = true;
		}
		 if(!largeInfoName){
		 	if(infoName != null && infoName.trim().length() > 0){
		  		if(isWhere){
		  			if(info.size() == 1)
					  	query.append(" AND ( INFO="+infoName+" OR INFO in ('+') OR (INFO LIKE '%:%'))");
		  		}else{
		  			if(info.size() == 1)
					  	query.append(" where ( INFO="+infoName+" OR INFO in ('+') OR (INFO LIKE '%:%'))");
           	}
		  		isWhere = true;
		  	}
		}

			// When ErReportHelper returns a non-empty, non-zero value, it is appended as option
			// (maxdop n), which caps how many processors SQL Server uses to run this query.
			String maxDopValue1 = "";
		    String maxCon = new ErReportHelper().getMaxConfigValue();
			if (maxCon != null && !maxCon.equals("") && !maxCon.equals("0")){
				maxDopValue1 = " option (maxdop "+maxCon+") ";
			}
		      return query.toString()+maxDopValue1;
	}
	/**
	 * Like the four-list overload, but the single component name is written first and a test
	 * filter is added. Test, type and layer lists of any size become in(...) or =; components and
	 * infos keep their 250-entry and single-value limits.
	 */
	public String SelectStateForInfo(List comp_type, List comp_name, List layer_name, List info, List test){
		StringBuffer query = new StringBuffer();
		query.append("select COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report");
		String compType = "";
		if(comp_type != null && comp_type.size() > 0)
			compType = StringUtils.getArrayAsString(comp_type.toArray(),'\'');
		String testName = "";
		if(test != null && test.size() > 0)
			testName = StringUtils.getArrayAsString(test.toArray(),'\'');
		String compName = "";
		boolean largeCompName = false;
		if(comp_name != null && comp_name.size() > 0) {
			if(comp_name.size() > 250)
				largeCompName = true;
			compName = StringUtils.getArrayAsString(comp_name.toArray(),'\'');
		}
		String layerName = "";
		if(layer_name != null && layer_name.size() > 0)
			layerName = StringUtils.getArrayAsString(layer_name.toArray(),'\'');
		String infoName = "";
		boolean largeInfoName = false;
		if(info != null && info.size() > 0) {
			if(info.size() > 250)
				largeInfoName = true;
			infoName = StringUtils.getArrayAsString(info.toArray(),'\'');
		}

		boolean isWhere = false;
		if(!largeCompName){
	      	if(compName != null && compName.trim().length() > 0 && comp_name.size() == 1) {
						query.append(" where COMP_NAME="+compName);
				isWhere = true;
			}
		}

		if(compType != null && compType.trim().length() > 0){
      if(isWhere){
      	if(comp_type.size() == 1)
						query.append(" AND COMP_TYPE="+compType);
					else
						query.append(" AND COMP_TYPE in ("+compType+")");
			}else{
      	if(comp_type.size() == 1)
						query.append(" where COMP_TYPE="+compType);
					else
						query.append(" where COMP_TYPE in ("+compType+")");
			}
			isWhere = true;
		}

		if(layerName != null && layerName.trim().length() > 0){
		 			if(isWhere){
		 				if(layer_name.size() == 1)
					query.append(" AND LAYER_NAME="+layerName);
          		else
            				query.append(" AND LAYER_NAME in ("+layerName+")");
				}else{
	        			if(layer_name.size() == 1)
					query.append(" where LAYER_NAME="+layerName);
          		else
            				query.append(" where LAYER_NAME in ("+layerName+")");
		 			}
				isWhere = true;
			}
		if(testName != null && testName.trim().length() > 0){
		 	if(isWhere){
		 		if(test.size() == 1)
					query.append(" AND TEST_NAME="+testName);
          	else
            		query.append(" AND TEST_NAME in ("+testName+")");
			}else{
          	if(test.size() == 1)
						query.append(" where TEST_NAME="+testName);
					else
						query.append(" where TEST_NAME in ("+testName+")");
		 	}
		 	isWhere = true;
		}
		if(!largeInfoName){
		 	if(infoName != null && infoName.trim().length() > 0){
		  		if(isWhere){
		  			if(info.size() == 1)
						query.append(" AND ( INFO="+infoName+" OR INFO in ('+') OR (INFO LIKE '%:%'))");
          	}else{
          		if(info.size() == 1)
						query.append(" where ( INFO="+infoName+" OR INFO in ('+') OR (INFO LIKE '%:%'))");
		  	}
		  	isWhere = true;
		  }
		}

			String maxDopValue1 = "";
		        String maxCon = new ErReportHelper().getMaxConfigValue();
		        if (maxCon != null && !maxCon.equals("") && !maxCon.equals("0"))
		        	maxDopValue1 = " option (maxdop "+maxCon+") ";

		        return query.toString()+maxDopValue1;
	}

	// top N infos for the timeline reports
	public String getQueryForTopNInfos(String measure,String site_val,String host_val,String port_val,
    	String test_name,boolean bPort,boolean bSite,int numberInfos, boolean descending,String startDate,String endDate,
    	String msmtHosts,String str_infos[]) {
		// Delegates with boolInfos false, so str_infos is ignored and no info filter is written.
		return getQueryForTopNInfos(measure,site_val,host_val,port_val,
    	test_name,bPort,bSite,numberInfos,descending,startDate,endDate,
    	msmtHosts,str_infos,false,"false") ;
    }
    public String getQueryForTopNInfos(String measure,String site_val,String host_val,String port_val,
    	String test_name,boolean bPort,boolean bSite,int numberInfos, boolean descending,String startDate,String endDate,
    	String msmtHosts,String str_infos[],boolean boolInfos){
    	// Delegates with optimized_query "false", so infos are matched only exactly unless the
    	// test name starts with Vmg.
    	return getQueryForTopNInfos(measure,site_val,host_val,port_val,
    	test_name,bPort,bSite,numberInfos,descending,startDate,endDate,
    	msmtHosts,str_infos,boolInfos,"false");
    }
    /**
     * Returns the top numberInfos groups ranked by their maximum measure within the inclusive
     * window. With a host, the rows are info and max per info, and "order by 2" sorts on that
     * maximum, descending when asked.
     */
    public String getQueryForTopNInfos(String measure,String site_val,String host_val,String port_val,
    	String test_name,boolean bPort,boolean bSite,int numberInfos, boolean descending,String startDate,String endDate,
    	String msmtHosts,String str_infos[],boolean boolInfos,String optimized_query){

    	StringBuffer stbQuery = new StringBuffer();
    	if (host_val ==null || host_val.trim().length() == 0)
    		stbQuery.append("SELECT top "+numberInfos+" trgt_host,port_no,info,max("+measure+") FROM "+test_name+" WHERE ");
    	else
    		stbQuery.append("SELECT top "+numberInfos+" info,max("+measure+") FROM "+test_name+" WHERE trgt_host='"+host_val+"' AND ");

    	if(!bPort)
			stbQuery.append(" port_no='NULL'");
	     else
	       stbQuery.append(" port_no='"+port_val+"'");

		if(!bSite)
			stbQuery.append(" AND site_name='NULL'");
		 else
	       stbQuery.append(" AND site_name='"+ site_val +"'");

		 // Info filters apply only when boolInfos is true. For Vmg tests the name is cut at the
		 // first [ and matched as a prefix with like, so "vm1[x]" gives info LIKE 'vm1%'. Other
		 // tests match exactly, plus by suffix when optimized_query is "true".
		 if(boolInfos && str_infos != null && str_infos.length > 0) {
		 	stbQuery.append(" AND (");
		 	for(int i =0 ; i < str_infos.length ; i++) {
		 		String infoname = str_infos[i];

                if(test_name.startsWith("Vmg") && infoname != null && infoname.length() > 0 && infoname.indexOf("[") > -1)
                	infoname = infoname.substring(0,infoname.indexOf("["));
		 		if(test_name.startsWith("Vmg")){
			       	stbQuery.append(" info LIKE '"+infoname+"%' or");
				}else{
					if(optimized_query != null && optimized_query.equalsIgnoreCase("true")){
			       		stbQuery.append(" info='"+infoname+"' or info like '%"+infoname.substring(1)+"' or");
					}else{
						stbQuery.append(" info='"+infoname+"' or");
					}
				}
	    	}
    	 	// Removes the final "or" before the closing parenthesis, as in SelectLine_3.
    	 	stbQuery.delete(stbQuery.length()-2,stbQuery.length());
         	stbQuery.append(")");
		 }

	    stbQuery.append(" AND msmt_time BETWEEN  CONVERT(datetime,'"+startDate+"',103) AND CONVERT(datetime,'"+endDate+"',103) " );
	    if (host_val ==null || host_val.trim().length() == 0)
	    	stbQuery.append(" group by trgt_host,port_no,info");
	    else
	    	stbQuery.append(" group by info");
	    stbQuery.append(" order by 2 "+(descending ? " desc ": ""));

    	return stbQuery.toString();
    }

    public String buildInfoDisp(String measure,String site_val,String host_val,String port_val,
    	String test_name,boolean bPort,boolean bSite,int numberInfos, boolean descending,String startDate,String endDate,
    	String msmtHosts,String str_infos[]) {
    	StringBuffer stbQuery = new StringBuffer();
    	// Always filters on one host and ranks info groups by their maximum in the inclusive
    	// window. Every given info is matched as a prefix, and Vmg names are cut at [ first.
    	stbQuery.append("SELECT top "+numberInfos+" info,max("+measure+") FROM "+test_name+" WHERE trgt_host='"+host_val+"'");
    	if(!bPort)
			stbQuery.append(" AND port_no='NULL'");
	     else
	       stbQuery.append(" AND port_no='"+port_val+"'");

		if(!bSite)
			stbQuery.append(" AND site_name='NULL'");
		 else
	       stbQuery.append(" AND site_name='"+ site_val +"'");

		 if(str_infos != null && str_infos.length > 0) {
		 	stbQuery.append(" AND (");
		 	for(int i =0 ; i < str_infos.length ; i++) {
		 		String infoname = str_infos[i];
                if(test_name.startsWith("Vmg") && infoname != null && infoname.length() > 0 && infoname.indexOf("[") > -1)
                	infoname = infoname.substring(0,infoname.indexOf("["));
		 		stbQuery.append(" info LIKE '"+infoname+"%' or");
	    	}
    	 	stbQuery.delete(stbQuery.length()-2,stbQuery.length());
         	stbQuery.append(")");
		 }
	  	stbQuery.append(" AND msmt_time BETWEEN  CONVERT(datetime,'"+startDate+"',103) AND CONVERT(datetime,'"+endDate+"',103) " );
		stbQuery.append(" group by info order by 2 "+(descending ? " desc ": ""));
    	return stbQuery.toString();
    }

	public String buildInfoDisp(String measure,String site_val,String host_val,String port_val,
	    String test_name,boolean bPort,boolean bSite,int numberInfos, boolean descending,String startDate,String endDate,
	    String msmtHosts) {
	    StringBuffer stbQuery = new StringBuffer();
	    // descending selects max with a descending sort; otherwise it selects min with an
	    // ascending sort.
	    stbQuery.append("SELECT top "+numberInfos+" info,"+(descending ? " max " : "min")+
	    	"("+measure+") FROM "+test_name+" WHERE trgt_host='"+host_val+"'");
	    if(!bPort)
			stbQuery.append(" AND port_no='NULL'");
	    else
	    	stbQuery.append(" AND port_no='"+port_val+"'");
		if(!bSite)
			stbQuery.append(" AND site_name='NULL'");
		else
	    	stbQuery.append(" AND site_name='"+ site_val +"'");

		if (msmtHosts != null && msmtHosts.length() > 0) {
			stbQuery.append(" AND ");
			stbQuery.append(" msmt_host='"+ msmtHosts +"'" );
		 }
      	stbQuery.append(" AND msmt_time BETWEEN  CONVERT(datetime,'"+startDate+"',103) AND CONVERT(datetime,'"+endDate+"',103) " );
		// For the min ranking, values of -1 and below are excluded with > -1 so they cannot rank
		// first.
		if (!descending) {
			stbQuery.append(" AND (");
			stbQuery.append(measure +" > -1 ) ");
		}
		stbQuery.append(" group by info order by 2 "+(descending ? " desc ": ""));
    	return stbQuery.toString();
    }

	/**
	 * Reads s_measure, s_test, s_host, s_port, s_site, s_info, s_start_time, s_end_time and
	 * s_msmthost from the map. It returns the number of distinct infos and the measure's min and
	 * max, and a site of "-1" counts as no site.
	 */
	public String buildinfoformeasure(HashMap inputs,boolean bPort,boolean bSite){

		StringBuffer stbQuery = new StringBuffer();
    		stbQuery.append("select count(distinct info),min("+(String)inputs.get("s_measure")+"),max("+(String)inputs.get("s_measure")+") from "+inputs.get("s_test")+" where trgt_host='"+inputs.get("s_host")+"'");
    		if(!bPort)
    	    	stbQuery.append(" AND port_no='NULL'");
    	     	else
    	       	stbQuery.append(" AND port_no='"+(String)inputs.get("s_port")+"'");
    			if(!bSite)
    	     		stbQuery.append(" AND site_name='NULL'");
    	     	else if(inputs.get("s_site").toString().equalsIgnoreCase("-1"))
			       	stbQuery.append(" AND site_name='NULL'");
				else
					stbQuery.append(" AND site_name='"+(String)inputs.get("s_site")+"'");

			if(inputs.get("s_info")!= null && !inputs.get("s_info").toString().equals("")){
				// The '+' char is concatenated into the text, giving info like '+x%' OR info =
				// '+x'. With like already covering the exact value, the equality is redundant but
				// harmless.
				stbQuery.append(" AND (info like '"+'+'+(String)inputs.get("s_info")+"%' OR info = '"+'+'+(String)inputs.get("s_info")+"' )");
			}

			// The time filter is added only when both bounds are present; a single bound is
			// ignored.
			if(inputs.get("s_start_time")!= null && inputs.get("s_end_time")!=null) {
       			stbQuery.append(" AND msmt_time BETWEEN  CONVERT(datetime,'"+(String)inputs.get("s_start_time")+"',103) AND CONVERT(datetime,'"+(String)inputs.get("s_end_time")+"',103) " );
			}
			if (inputs.get("s_msmthost") != null) {
				stbQuery.append(" AND msmt_host = '" + (String)inputs.get("s_msmthost")+"'" );
			}
    	return stbQuery.toString();
	}

	/**
	 * test_name is used as the metric prefix. aggValue Avg reads the _MIN column and Sum reads the
	 * _MAX column. Here H gives mm/dd-hh rather than the bare hour used by SelectTrendGraph.
	 */
	public String SelectAvgTrendGraph(String test_name, String value, String currentType, String host_selected,
									boolean bSite, boolean bPort, boolean bFullInfo, int index, String port, String site, String info,
									String startDate, String endDate, String period, String msmtHost, String aggValue) {

		String time_grouping = "substring(convert(varchar(20),msmt_time, 101),1,5)"
			   		+ "+ '-'+substring(convert(varchar(20),msmt_time, 108),1,2)";
		if(period.equals("D")){
		    time_grouping = "substring(convert(varchar(20),msmt_time, 101),1,5)";
		}else if(period.equals("M")){
		    time_grouping = "substring(convert(varchar(20),msmt_time, 103),4,8)";
		}else if(period.equals("H")){
		   time_grouping = "substring(convert(varchar(20),msmt_time, 101),1,5) +'-'"
		   +"+substring(convert(varchar(20),msmt_time, 108),0,3)";

		}

		String query = "";
		String Thresh_min_max = "";

		if (aggValue.equals("Avg"))
			Thresh_min_max = test_name + "_MIN,";
		else if (aggValue.equals("Sum"))
		        Thresh_min_max = test_name +"_MAX,";
		query = "SELECT "+Thresh_min_max+time_grouping+" MS_TIME_S,"+"msmt_time FROM "+currentType
			+"_TREND WHERE trgt_host='"+host_selected+"'";

		if(!bPort){
                		query = query + " AND port_no='NULL'";
		}else{
                		query = query + " AND port_no='" + port +"'";
		}

		if(!bSite){
                		query = query + " AND  site_name='NULL'";
		}else{
                		query = query + " AND site_name='" + site +"'";
		}

              	String phys_info = "";
	     		if (index >= 0){
				phys_info = info.substring(index);
	     		}
			if(!bFullInfo)
				query = query + " AND info='" +phys_info+"'";
			else
				query = query + " AND info='" +info+"'";

      		query = query + " AND ( msmt_time BETWEEN  convert(datetime,'"+startDate+"',103)"
    	     + " AND convert(datetime,'"+endDate+"',103))";
      		// The stored period code carries an S suffix in this mode, so period D is filtered as
      		// 'DS'.
      		query = query + " AND period = '" + period + "S'";
          	if(msmtHost != null && !msmtHost.equals("") &&
				!msmtHost.equals("undefined")) {
               		query = query + " AND msmt_host='"+ msmtHost+"'";
			}
           		query = query + " ORDER BY msmt_time";

	return query;
}
		/**
		 * Uses the same concatenated-key matching as the five-argument
		 * getDataForCustomDashTimelineChart. Avg reads _MIN, Sum reads _MAX, and the period is
		 * filtered with its S suffix.
		 */
		public String SelectDashAvgTrendGraph(String currentMetric,
			String currentType,String host_list,String d_start_Date, String
			d_end_Date,String period_val,String aggrMode){

		String query = "";
		String current_metric = "";

            String time_grouping = "convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),"+
                         "trgt_host+':'+port_no as trgtHost,info";
		          query = "SELECT ";
		          if(aggrMode.equalsIgnoreCase("Avg")){
              				current_metric = currentMetric + "_MIN,";
          		  }else if(aggrMode.equalsIgnoreCase("Sum")){
              				current_metric = currentMetric + "_MAX,";
              			}
		          query += current_metric+time_grouping+" FROM " + currentType + "_TREND";
	if(host_list!= null && host_list.indexOf(",") > -1){

		query =query+" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host in("+host_list+")";

	}else
	{
		query =query+" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host="+host_list;
	}
    query = query + " AND ( msmt_time BETWEEN  convert(datetime,'"+d_start_Date+"',103)"
    	     + " AND convert(datetime,'"+d_end_Date+"',103))";
    query = query + " AND period = '" + period_val + "S'";
    query = query + " ORDER BY msmt_time";

	return query;
}

	/**
	 * This method forms the query used for Historic Dashboard (Average Mode)
	 * for all multiple hosts.
	 * @param currentMetric
	 * @param currentType
	 * @param host_list
	 * @param d_start_Date
	 * @param d_end_Date
	 * @param period_val
	 * @param aggrMode
	 * @param isPort
	 * @return
	 */
	public String SelectDashAvgTrendGraph(String currentMetric,
			String currentType,String host_list,String d_start_Date, String
			d_end_Date,String period_val,String aggrMode,boolean isPort){

		// A host_list containing !^! yields one select per component, joined with union all and
		// sorted once by time. Otherwise a single component select is written.
		StringBuffer query = new StringBuffer();

		if(host_list != null && host_list.indexOf("!^!") > -1){

			int comp_count = 0;
			ArrayList comp_list = EgUtils.egTokenizer(host_list,"!^!",false,false,false);
			for(Iterator strComp = comp_list.iterator();strComp.hasNext();){
				String compName = (String)strComp.next();

				if(comp_count != 0)
					query.append(" union all ");
				query.append(getAvgTrendGraphQueryForComponent(currentMetric,currentType,compName,d_start_Date, d_end_Date,
										period_val,aggrMode,isPort));
				comp_count++;
			}//end for loop
			  query.append(" ORDER BY msmt_time");

		} else {
			if(host_list != null && host_list.endsWith("!^!")){
			  host_list = host_list.substring(0,host_list.indexOf("!^!"));
			}
			query.append(getAvgTrendGraphQueryForComponent(currentMetric,currentType,host_list,d_start_Date, d_end_Date,
										period_val,aggrMode,isPort));
			query.append(" ORDER BY msmt_time");
		}

		return query.toString();
	}

	/**
	 * this method forms the query to get Historic Dashboard (Average Mode)
	 * for each component in given list of components.
	 * @param currentMetric
	 * @param currentType
	 * @param host_list
	 * @param d_start_Date
	 * @param d_end_Date
	 * @param period_val
	 * @param aggrMode
	 * @param isPort
	 * @return
	 */
	public String getAvgTrendGraphQueryForComponent(String currentMetric,
			String currentType,String host_list,String d_start_Date, String
			d_end_Date,String period_val,String aggrMode,boolean isPort) {

		// Writes one component's select against currentType_TREND WITH (NOLOCK), with each !col!
		// field wrapped in quotes here. If anything throws, the stack trace is printed and an
		// empty string is returned.
		String query = "";
		StringBuffer stbQuery = new StringBuffer();
		try{

			String current_metric = "";

            String timeFunc = "convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108) as msmt_time,trgt_host,port_no,info";

            // Avg reads the metric's _MIN column and Sum its _MAX column. Any other mode selects
            // no metric column, leaving just the time and key columns.
            if(aggrMode.equalsIgnoreCase("Avg")){
          	current_metric = currentMetric + "_MIN,";
      	  }else if(aggrMode.equalsIgnoreCase("Sum")){
          	current_metric = currentMetric + "_MAX,";
          }

		  stbQuery.append("SELECT ");
		  stbQuery.append (current_metric+timeFunc);
		  stbQuery.append (" FROM " + currentType+"_TREND with (nolock) where ");

		  if(!isPort) {
		  	ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
		  	if(comp_list_details != null && comp_list_details.size() == 3) {
		  		String hostName = (String)comp_list_details.get(0);
	  	  	    String infoName =  (String)comp_list_details.get(1);
	  	  	    String msmt_host_info = (String)comp_list_details.get(2);
				stbQuery.append (" trgt_host='"+hostName+"'"+ " and info='"+infoName+"' and msmt_host='"+msmt_host_info+"'");
			}
		} else {
			ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
			if(comp_list_details != null && comp_list_details.size() == 3) {
				String hostName = (String)comp_list_details.get(0);
		  	    String	portName = "NULL";
		  	    // With isPort, a host of the form host:port is split at the first colon; a host
		  	    // without a colon keeps port 'NULL'.
		  	    if(hostName != null && hostName.indexOf(":") > -1){
		  	     	portName =  hostName.substring(hostName.indexOf(":")+1);
		  	     	hostName =  hostName.substring(0,hostName.indexOf(":"));
		  	    }
			    String infoName =  (String)comp_list_details.get(1);
			    String msmt_host_info = (String)comp_list_details.get(2);

				stbQuery.append (" trgt_host='" + hostName + "'"+
					" and port_no='" +portName+ "'"+
					" and info='" + infoName +"'"+
					" and msmt_host='"+  msmt_host_info +"'");
			}
		 }

      	  stbQuery.append (" AND ( msmt_time BETWEEN  convert(datetime,'"+d_start_Date+"',103)"
    	     + " AND convert(datetime,'"+d_end_Date+"',103))");
      	  // The S suffix matches how averaged periods are stored, as in SelectAvgTrendGraph.
      	  stbQuery.append (" AND period = '" + period_val + "S'");

      	  if(stbQuery != null)
      	  	query = stbQuery.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return query;
	}

		/**
		 * Reads both _MAX and _MIN and filters the period code without the S suffix used by the
		 * averaging builders.
		 */
		public String SelectDashMaxMinAvgTrendGraph(String currentMetric,
			String currentType,String host_list,String d_start_Date, String
			d_end_Date,String period_val){

		String query = "";

		String time_grouping = "convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),"+
                    "trgt_host+':'+port_no as trgtHost,info";
		query = "SELECT ";
        query = query +currentMetric+"_MAX, "+currentMetric+"_MIN,"+time_grouping+" FROM " + currentType + "_TREND";
		if(host_list!= null && host_list.indexOf(",") > -1){
			query =query+" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host in("+host_list+")";
		}else {
		    query =query+" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host="+host_list;
		}
    	query = query + " AND ( msmt_time BETWEEN  convert(datetime,'"+d_start_Date+"',103)"
    	     + " AND convert(datetime,'"+d_end_Date+"',103))";
        query = query + " AND period = '" + period_val + "'";
        query = query + " ORDER BY msmt_time";

		return query;
	}

	/**
	 * This method forms the query used for Historic Dashboard (Max,Min,Average Mode)
	 * for all multiple hosts.
	 * @param currentMetric
	 * @param currentType
	 * @param host_list
	 * @param d_start_Date
	 * @param d_end_Date
	 * @param period_val
	 * @param isPort
	 * @return
	 */
	public String SelectDashMaxMinAvgTrendGraph(String currentMetric,
			String currentType,String host_list,String d_start_Date, String
			d_end_Date,String period_val,boolean isPort){

		// Same assembly as the eight-argument SelectDashAvgTrendGraph, but each component select
		// comes from getMaxMinAvgTrendGraphQueryForComponent.
		StringBuffer query = new StringBuffer();

		if(host_list != null && host_list.indexOf("!^!") > -1){

			int comp_count = 0;
			ArrayList comp_list = EgUtils.egTokenizer(host_list,"!^!",false,false,false);
			for(Iterator strComp = comp_list.iterator();strComp.hasNext();){
				String compName = (String)strComp.next();
				if(comp_count != 0)
					query.append(" union all ");
				query.append(getMaxMinAvgTrendGraphQueryForComponent(currentMetric,currentType,compName,d_start_Date, d_end_Date,
										period_val,isPort));
				comp_count++;
			}//end for loop
			  query.append(" ORDER BY msmt_time");
		} else {
			if(host_list != null && host_list.endsWith("!^!")){
			  host_list = host_list.substring(0,host_list.indexOf("!^!"));
			}

			query.append(getMaxMinAvgTrendGraphQueryForComponent(currentMetric,currentType,host_list,d_start_Date, d_end_Date,
										period_val,isPort));
			query.append(" ORDER BY msmt_time");
		}

		return query.toString();
	}

	/**
	 * this method forms the query to get Historic Dashboard (Max,Min,Average Mode)
	 * for each component in given list of components.
	 * @param currentMetric
	 * @param currentType
	 * @param host_list
	 * @param d_start_Date
	 * @param d_end_Date
	 * @param period_val
	 * @param isPort
	 * @return
	 */
	public String getMaxMinAvgTrendGraphQueryForComponent(String currentMetric,
	String currentType,String host_list,String d_start_Date, String d_end_Date,String period_val,
	boolean isPort) {

    // The time text is aliased msmt_time, so the ORDER BY that callers append sorts on this
    // formatted text rather than on the datetime column.
    String time_grouping = "convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108) as msmt_time,trgt_host,port_no,info";

	String query = "";
	StringBuffer stbQuery = new StringBuffer();
	try{

		stbQuery.append("SELECT ");
		stbQuery.append(currentMetric+"_MAX, "+currentMetric+"_MIN,"+time_grouping+" FROM " + currentType + "_TREND with (nolock) where "	);
	  	if(!isPort) {
	  	 ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
	  	 if(comp_list_details != null && comp_list_details.size() == 3) {
	  		String hostName = (String)comp_list_details.get(0);
	  	  	String infoName =  (String)comp_list_details.get(1);
	  	  	String msmt_host_info = (String)comp_list_details.get(2);
	  		stbQuery.append (" trgt_host='"+hostName+"'"+ " and info='"+infoName+"' and msmt_host='"+msmt_host_info+"'");
	     }
	  	} else {
	  		ArrayList comp_list_details = EgUtils.egTokenizer(host_list,"!col!",false,false,false);
	  		if(comp_list_details != null && comp_list_details.size() == 3) {
	  			String hostName = ( String)comp_list_details.get(0);
	  	  	String	portName = "NULL";
	  	  	if(hostName != null && hostName.indexOf(":") > -1){
	  	        portName =  hostName.substring(hostName.indexOf(":")+1);
	  	        hostName =  hostName.substring(0,hostName.indexOf(":"));
	  	     	}
	  	  		String infoName =  (String)comp_list_details.get(1);
	  	  		String msmt_host_info = (String)comp_list_details.get(2);

	  			stbQuery.append (" trgt_host='" + hostName + "'"+
										" and port_no='" +portName+ "'"+
										" and info='" + infoName +"'"+
										" and msmt_host='"+  msmt_host_info +"'");
	  	     }
	    }

	  	// Inclusive day/month/year window, and the period code is used without a suffix.
	  	stbQuery.append (" AND ( msmt_time BETWEEN  convert(datetime,'"+d_start_Date+"',103)"
	  	                   + " AND convert(datetime,'"+d_end_Date+"',103))");
	  	stbQuery.append (" AND period = '" + period_val + "'");

	  	if(stbQuery != null)
	  		query = stbQuery.toString();
	  	} catch (Throwable e) {
			e.printStackTrace();
		}
		return query;
}
	// Query formed to get the guest details from DDD Tables for VMware and XEN Apps
	public String getVMDetails(String host_val,String testName, String measureName){

	StringBuffer stbQuery = new StringBuffer(128);

    IniUI ini = IniUI.getInstance();
	int max_time_diff = 0;
	String max_time_diff_str = ini.getValue("VM_TimeDiff_DD","TimeDiff");
	if(max_time_diff_str != null && max_time_diff_str.trim().length() > 0) {
     	max_time_diff = Integer.parseInt(max_time_diff_str);
	}
	String _tmpValue = null;
	// Read from the manager config directory under the install path each time the method is
	// called.
	IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_format.ini");
	_tmpValue = iniFile.getValue("DDD_TESTS",testName.trim());
	String[] values = null;
	 if(_tmpValue != null && _tmpValue.trim().length() > 0) {
		values = StringUtils.getTokens(_tmpValue.trim(),",");
	}

    if(values != null && values.length > 0) {
			String tmpValue = "guestname";
			String tmp_value = "guest_ip";
			String tempValue = "guest_os";
            // If a column lookup throws, the stack trace is printed. Columns already resolved are
            // kept and the rest stay at their defaults.
            try{
	    if(testName.trim().equals("ZoneStatusTest")){
		tmpValue = "ZONE_NAME";
		tmp_value = "ZONE_IP";
		tempValue = "ZONE_OS";
	    }else{
			if(values.length > 0) {
				tmpValue = dbInfo.getColumnForMeasure(testName,values[0].trim());
				tmpValue = (tmpValue != null && tmpValue.trim().length() != 0) ? tmpValue : "guestname";
			}

			if(values.length > 1){
				tmp_value = dbInfo.getColumnForMeasure(testName,values[1].trim());
				tmp_value = (tmp_value != null && tmp_value.trim().length() != 0) ? tmp_value : "guest_ip";
			}
			if(values.length > 2 ){
				tempValue = dbInfo.getColumnForMeasure(testName,values[2].trim());
				tempValue = (tempValue != null && tempValue.trim().length() != 0) ? tempValue : "guest_os";
			}

	    }
		}catch(Throwable th){
		    th.printStackTrace();
		    }
       // Derived table B holds one maximum time. Only A rows with exactly that time are returned,
       // and DISTINCT removes repeats.
       stbQuery.append(" SELECT DISTINCT A.msmt_host,A."+tmpValue+",A."+tmp_value+",A."+tempValue+" FROM "+testName+"_DDD A,");
		stbQuery.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
		stbQuery.append(" WHERE test_name='"+testName+"' ");
		stbQuery.append(" AND trgt_host='"+host_val+"' AND measure='"+measureName+"' ) B ");
		stbQuery.append(" WHERE A.trgt_host='"+host_val+"' AND A.test_name='"+testName+"' AND A.measure='"+measureName+"' ");
		stbQuery.append(" AND A.msmt_time=B.msmt_time ");

    } else {
	    // With no DDD_TESTS entry for the test, the default guest columns are used directly.
	    stbQuery.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM "+testName+"_DDD A,");
		stbQuery.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
		stbQuery.append(" WHERE test_name='"+testName+"' ");
		stbQuery.append(" AND trgt_host='"+host_val+"' AND measure='"+measureName+"' ) B ");
		stbQuery.append(" WHERE A.trgt_host='"+host_val+"' AND A.test_name='"+testName+"' AND A.measure='"+measureName+"' ");
		stbQuery.append(" AND A.msmt_time=B.msmt_time ");
    }

	return stbQuery.toString();

	}

// guest details within the given time frame; without dates the latest measurement is used
public String getVMDetails(String host_val,String testName, String measureName,String d_start_Date, String d_end_Date){

	StringBuffer stbQuery = new StringBuffer(128);

    IniUI ini = IniUI.getInstance();
	int max_time_diff = 0;
	String max_time_diff_str = ini.getValue("VM_TimeDiff_DD","TimeDiff");
	if(max_time_diff_str != null && max_time_diff_str.trim().length() > 0) {
     	max_time_diff = Integer.parseInt(max_time_diff_str);
	}
	String tmpValue = "guestname";
	String tmp_value = "guest_ip";
	String tempValue = "guest_os";
    String _tmpValue = null;
	IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_format.ini");
	_tmpValue = iniFile.getValue("DDD_TESTS",testName.trim());
	String[] values = null;
	 if(_tmpValue != null && _tmpValue.trim().length() > 0) {
		values = StringUtils.getTokens(_tmpValue.trim(),",");
	}
    if(values != null && values.length > 0) {
            try{
	    if(testName.trim().equals("ZoneStatusTest")){
		tmpValue = "ZONE_NAME";
		tmp_value = "ZONE_IP";
		tempValue = "ZONE_OS";
	    }else{
			if(values.length > 0) {
				tmpValue = dbInfo.getColumnForMeasure(testName,values[0].trim());
				tmpValue = (tmpValue != null && tmpValue.trim().length() != 0) ? tmpValue : "guestname";
			}

			if(values.length > 1){
				tmp_value = dbInfo.getColumnForMeasure(testName,values[1].trim());
				tmp_value = (tmp_value != null && tmp_value.trim().length() != 0) ? tmp_value : "guest_ip";
			}
			if(values.length > 2 ){
				tempValue = dbInfo.getColumnForMeasure(testName,values[2].trim());
				tempValue = (tempValue != null && tempValue.trim().length() != 0) ? tempValue : "guest_os";
			}
	    }
		}catch(Throwable th){
		    th.printStackTrace();
		}
     // Both dates must be non-blank to use the window; if either is missing, the latest
     // ddmeasure_last time is used as in the three-argument overload.
     if((d_start_Date != null && d_start_Date.trim().length() > 0)
                     && (d_end_Date != null && d_end_Date.trim().length() > 0)){
         stbQuery.append(" SELECT DISTINCT A.msmt_host,A."+tmpValue+",A."+tmp_value+",A."+tempValue+",trgt_host,port_no FROM "+testName+"_DDD A,");
		stbQuery.append(" (SELECT MAX(msmt_time) AS msmt_time FROM "+testName+"_DDD ");
		stbQuery.append(" WHERE test_name='"+testName+"' ");
		stbQuery.append(" AND trgt_host='"+host_val+"' AND measure='"+measureName+"'");
		stbQuery.append(" AND msmt_time >= CONVERT(datetime,'"+ d_start_Date +"',103) AND msmt_time <= CONVERT(datetime,'"+ d_end_Date +"',103) ) B ");
		stbQuery.append(" WHERE A.trgt_host='"+host_val+"' AND A.test_name='"+testName+"' AND A.measure='"+measureName+"' ");
		stbQuery.append(" AND A.msmt_time=B.msmt_time ");
     }else{
    	stbQuery.append(" SELECT DISTINCT A.msmt_host,A."+tmpValue+",A."+tmp_value+",A."+tempValue+",trgt_host,port_no FROM "+testName+"_DDD A,");
		stbQuery.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
		stbQuery.append(" WHERE test_name='"+testName+"' ");
		stbQuery.append(" AND trgt_host='"+host_val+"' AND measure='"+measureName+"' ) B ");
		stbQuery.append(" WHERE A.trgt_host='"+host_val+"' AND A.test_name='"+testName+"' AND A.measure='"+measureName+"' ");
		stbQuery.append(" AND A.msmt_time=B.msmt_time ");
     }
    } else {
    	// The fallback columns follow the same date rule: a window over testName_DDD when both
    	// dates are given, ddmeasure_last otherwise.
    	if((d_start_Date != null && d_start_Date.trim().length() > 0)
                     && (d_end_Date != null && d_end_Date.trim().length() > 0)){
            stbQuery.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os,trgt_host,port_no FROM "+testName+"_DDD A,");
		stbQuery.append(" (SELECT MAX(msmt_time) AS msmt_time FROM "+testName+"_DDD ");
		stbQuery.append(" WHERE test_name='"+testName+"' ");
		stbQuery.append(" AND trgt_host='"+host_val+"' AND measure='"+measureName+"'");
		stbQuery.append(" AND msmt_time >= CONVERT(datetime,'"+ d_start_Date +"',103) AND msmt_time <= CONVERT(datetime,'"+ d_end_Date +"',103) ) B ");
		stbQuery.append(" WHERE A.trgt_host='"+host_val+"' AND A.test_name='"+testName+"' AND A.measure='"+measureName+"' ");
		stbQuery.append(" AND A.msmt_time=B.msmt_time ");
     }else{
         stbQuery.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os,trgt_host,port_no FROM "+testName+"_DDD A,");
		stbQuery.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
		stbQuery.append(" WHERE test_name='"+testName+"' ");
		stbQuery.append(" AND trgt_host='"+host_val+"' AND measure='"+measureName+"' ) B ");
		stbQuery.append(" WHERE A.trgt_host='"+host_val+"' AND A.test_name='"+testName+"' AND A.measure='"+measureName+"' ");
		stbQuery.append(" AND A.msmt_time=B.msmt_time ");
     }
    }
	return stbQuery.toString();

	}
}
