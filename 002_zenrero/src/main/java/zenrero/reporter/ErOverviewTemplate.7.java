package zenrero.reporter;

import com.eg.EgMappingInfo;
import com.eg.EgURLEncoder;
import com.zenrero.util.DateUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class ErOverviewTemplate extends ErBasicBean {
	ErOverviewDAO queryMaker;	
	Map tRequestMap; 
	Map tempInfoMap; 
	String buttonId;
	String panelName;
	String []er_Component;	
	String currentDateFormat;
	String templateType;
	private boolean dispUserDomain = true; 
	private boolean needDecimal = false;
	
	List chartColorList = new ArrayList();			
	
	List dataList = null;
	String unit = "";
	String url = null;
	EgMappingInfo intlmap;
	int roundOffDigit = 2;
	
	boolean isTopN = false;
	String topNOrder = "desc";
	
	/**
	 * Batch size for component lists, used only when ComponentsPerQuery is true.
	 */
	int serversPerQuery = 250;
	private boolean ComponentsPerQuery = false;	
	boolean getUniqueUser = false;
	private long timeDifference = 0;

	/**
	 * This method returns the dataset array and xAxis 
	 * label for Grouped BAR
	 * @param keys
	 * @param graphGroupBy
	 * @param list
	 * @param isTowYaxis
	 * @return map holding dataSetArry and xAxisLableArry
	 */
	private Map getBarchartDataSetAndXAxisArry(List keys, String graphGroupBy, List list, boolean isTowYaxis) 
	{
		ErUtils erObj = new ErUtils();
		Map dataRetvalMap = new HashMap();
		List xAxisLableArry = new ArrayList();
		int count = 0;
		double maxVal = 0;
		String groupByArrKey = null;
		String currTime = null;
		String timeFrmGaph = null;
		
		JSONArray dataSetArry = new JSONArray();
		for(int x = 0; x< keys.size(); x++)
		{
			String arrKey = (String)keys.get(x);
			if(arrKey !=null && graphGroupBy != null && arrKey.equalsIgnoreCase(graphGroupBy))
			{
				if(graphGroupBy.equalsIgnoreCase("Time"))
				{
					groupByArrKey = "Time";					
				}	
				
				else if(graphGroupBy.equalsIgnoreCase("info"))
				{
					groupByArrKey = "info";
				}				
				else if(graphGroupBy.length() > 1)
				{
					groupByArrKey = graphGroupBy;
				}		
					
				for(int j=0; j<list.size(); j++)
				{
					Map deviceDataMap =  (Map)list.get(j); 
					String displayName = (String)deviceDataMap.get(groupByArrKey);
					// A leading "+" is dropped so "+Total" and "Total" give one label.
					if(displayName.startsWith("+"))
					{
						displayName = displayName.substring(1,displayName.length());
					}
					if(!xAxisLableArry.contains(displayName))
					{
						xAxisLableArry.add(displayName);
					}
				}			
			}		
		}
			
		for(int x = 0; x< keys.size(); x++)
		{
			JSONObject dataRndSetObj = new JSONObject(); 
			JSONArray yAxisValueArry = new JSONArray();
			JSONArray yAxisValueArryT = new JSONArray();
			
			String arrKey = (String)keys.get(x);
			
			// The group-by column supplies the x-axis labels and avgCount is not plotted, so each
			// remaining key becomes one series.
			if((arrKey !=null && groupByArrKey != null && arrKey.equalsIgnoreCase(groupByArrKey)) || (arrKey.equalsIgnoreCase("avgCount")))
			{
				continue;
			}	
					
			String urlT = url;
			for(int j=0; j<list.size(); j++)
			{
				JSONObject dataObj = new JSONObject();
				Map deviceDataMap =  (Map)list.get(j);
				
				String arrKeyTemp = arrKey;	
				
				// A key of the form "name$c$colour" reads its data from column "name". The text
				// after "$c$" becomes the series colour at line 256.
				if(arrKeyTemp !=null && arrKeyTemp.indexOf("$c$") != -1)
				{

					arrKeyTemp = arrKeyTemp.substring(0,arrKeyTemp.indexOf("$c$"));
				
				}
				String dataVal = (String)deviceDataMap.get(arrKeyTemp);
				String displayName = null; 
				
				double inputValue = 0;
				try
				{
					inputValue = erObj.convertStrToDouble(dataVal, roundOffDigit);	
					displayName = erObj.roundOffDigitNew(inputValue, roundOffDigit);
					// Parses the rounded text back so the plotted y equals the value shown, e.g.
					// 3.14159 with 2 digits plots 3.14.
					inputValue = erObj.convertStrToDouble(displayName, roundOffDigit);
							
					yAxisValueArryT.add(inputValue);
					 
					urlT = url;
					if(url !=null) {
						String componentI = "";
						String displayNameForURL = "";						
						// Looked up by row index j, so a point's drill-down label matches its row
						// only while every row has a distinct group-by value; repeated values
						// collapse to one entry at line 96.
						displayNameForURL = (String)xAxisLableArry.get(j);						

						if(url.indexOf("[er_launchDuration]") != -1)
							urlT = urlT.replace("[er_launchDuration]",""+inputValue);	
						if(url.indexOf("[er_component]") != -1) {
							if(er_Component != null){
								String tempComp = "";
								// The first component starting with the label wins. For "h:p:T",
								// citrixEvents_panel3 keeps "h:p" (before the last colon), panels
								// 4 to 9 keep "h" (before the first colon), and other panels keep
								// the whole entry.
								for(int y = 0; y<er_Component.length; y++)
			               	{
									tempComp = er_Component[y];
			               			if(tempComp.startsWith(displayNameForURL)) {
			                   		componentI = tempComp;
			                   		if(panelName.equalsIgnoreCase("citrixEvents_panel3")){
			                   			componentI = componentI.substring(0,componentI.lastIndexOf(":"));
			                   			break;
			                   		}else if(panelName.equalsIgnoreCase("citrixEvents_panel4") || panelName.equalsIgnoreCase("citrixEvents_panel5") || 
			                   				  panelName.equalsIgnoreCase("citrixEvents_panel6") || panelName.equalsIgnoreCase("citrixEvents_panel7") ||
			                   				  panelName.equalsIgnoreCase("citrixEvents_panel8") ||  panelName.equalsIgnoreCase("citrixEvents_panel9")){
			                   				
			                   			componentI = componentI.substring(0,componentI.indexOf(":"));
			                   			break;
			                   		}
			                   		break;
			               		}
			           	}	
							}
							urlT = urlT.replace("[er_component]",""+componentI);
						}	
						
						if(url.indexOf("[er_componentCompTypeFirst]") != -1) {
							componentI = "";
							if(er_Component != null){
								String tempComp = "",tempComp2="" ;
								for(int y = 0; y<er_Component.length; y++)
			               	{
									tempComp = er_Component[y];
			               			if(tempComp.startsWith(displayNameForURL)) {
			                   		tempComp2  = tempComp;
			                   		// Moves the text after the last colon to the front, e.g. "h:T"
			                   		// becomes "T:h".
			                   		componentI = tempComp2.substring(tempComp2.lastIndexOf(":")+1)+":"+tempComp2.substring(0,tempComp2.lastIndexOf(":"));	                   		
			                   		break;
			               		}
			           	}	
							}
							urlT = urlT.replace("[er_componentCompTypeFirst]",""+componentI);
						}
						
						if(url.indexOf("[er_comptype]") != -1) {
							componentI = "";
							if(er_Component != null){
								String tempComp = "",tempComp2="" ;
								for(int y = 0; y<er_Component.length; y++)
			               	{
									tempComp = er_Component[y];
			               			if(tempComp.startsWith(displayNameForURL)) {
			                   		tempComp2  = tempComp;
			                   		componentI = tempComp2.substring(tempComp2.lastIndexOf(":")+1);	                   		
			                   		break;
			               		}
			           	}	
							}
							urlT = urlT.replace("[er_comptype]",""+componentI);
						}
						
						if(url.indexOf("[er_user]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_user]",""+displayNameForURL);
						}if(url.indexOf("[er_application]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_application]",""+displayNameForURL);
						}if(url.indexOf("[er_eventType]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_eventType]",""+displayNameForURL);
						}if(url.indexOf("[er_categoryType]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_categoryType]",""+displayNameForURL);
						}if(url.indexOf("[er_eventSource]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_eventSource]",""+displayNameForURL);
						}if(url.indexOf("[eventID]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[eventID]",""+displayNameForURL);
						}if(url.indexOf("[startdate]") != -1){
							// The label is read as yyyy-MM-dd and reformatted to
							// currentDateFormat. The same date fills [enddate], so the drill-down
							// covers that one day.
							String startDate = DateUtil.changeDateFormat(displayNameForURL,"yyyy-MM-dd",currentDateFormat);
							startDate = EgURLEncoder.encode(startDate,"UTF-8");
							urlT = urlT.replace("[startdate]",""+startDate);
							if(urlT.indexOf("[enddate]") != -1)
								urlT = urlT.replace("[enddate]",""+startDate);
						}
					}	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				dataObj.put("y",inputValue);
				dataObj.put("url",urlT);
				// Per-point colours cycle through chartColorList only for series without their own
				// "$c$" colour. The index is shared across series and wraps to 0.
				if(arrKey != null && arrKey.indexOf("$c$") == -1){
					dataObj.put("color",chartColorList.get(count));
					count++;
				}
				
				if(count >= chartColorList.size())
				{
					count = 0;
				}
				yAxisValueArry.add(dataObj);				
			}
			if(arrKey !=null && arrKey.indexOf("$c$") != -1)
			{	
				 dataRndSetObj.put("color", arrKey.substring(arrKey.indexOf("$c$")+3));
				 arrKey = arrKey.substring(0, arrKey.indexOf("$c$"));
			}
			
			// A "$m$" key carries two names, e.g. "a$m$b": getUniqueUser picks "b", otherwise "a".
			if(arrKey !=null && arrKey.indexOf("$m$") !=-1)
			{
				if(getUniqueUser) {
					arrKey = arrKey.substring(arrKey.indexOf("$m$")+3);
				} else {
					arrKey = arrKey.substring(0, arrKey.indexOf("$m$"));
				}
			}
			
			dataRndSetObj.put("name", arrKey);
			dataRndSetObj.put("data", yAxisValueArry);
			
			try {
				// Avg is rounded to whole numbers. If it cannot be computed, the series is sent
				// without Avg.
				double avg = Double.parseDouble(erObj.calculateAvgOfJson(yAxisValueArryT));
				dataRndSetObj.put("Avg",erObj.roundOffDigitNew(avg,0));
			}catch(Exception e) {}
			// Series index x counts every key, including the skipped group-by and avgCount keys.
			// Indexes 1 and 2 become a column and a line, both on yAxis 0.
			if(isTowYaxis) {
				if(x==1) {
					dataRndSetObj.put("yAxis", 0);
					dataRndSetObj.put("type", "column");
				} else if (x==2) {					
					dataRndSetObj.put("yAxis", 0);
					dataRndSetObj.put("type", "line");
				}
			}
			dataSetArry.add(dataRndSetObj);
		}
		dataRetvalMap.put("dataSetArry",dataSetArry);
		dataRetvalMap.put("xAxisLableArry",xAxisLableArry);  
		return dataRetvalMap;
	}
	
	
	/**
	 *@return JSONObject for Simple Grid
	 */	
	public JSONObject getChartDataForTemplate4_grid(){
		
		JSONObject gridObject = new JSONObject();
		// isTopN is a field, so it is reset on each call before the options are read.
		isTopN = false;
		
		try {
			queryMaker.setRequestData(tempInfoMap);	
			queryMaker.setTimeDiff(timeDifference);			
			
			List queryList = new ArrayList();
	    	if(er_Component != null) {
		    	if(ComponentsPerQuery) {	    		
		    		int i = 0;	    		
		    		int lastIndex = er_Component.length-1;	    		
		    		// Components are sent in batches of serversPerQuery, e.g. 600 components with
		    		// 250 per query give batches of 250, 250 and 100. The last batch is flushed at
		    		// lastIndex even when it is short.
		    		List cmpTemp = new ArrayList();
		    		for(int z = 0; z < er_Component.length; z++) { // for every components
		    			cmpTemp.add(er_Component[z]);	
		    			i++;
		    			if(i==serversPerQuery || z==lastIndex) {
		    				i = 0; 
		    				String [] serverTemp = (String[])cmpTemp.toArray(new String[0]);
		    				cmpTemp = new ArrayList();
		    				queryList.addAll(queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, serverTemp,""));	    				
		    			}
		    		}		    		
		    	}else{
		    		queryList = (List)queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, (String[])er_Component,"");
		    	}
	    	}// If the Component not null
	    	
			logToTmpFile("====queryList===template4==>>>>>>"+panelName+"==>>>"+queryList);
	    	
			String groupByKey = null; 
			JSONObject optionJson = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName));
			
			JSONObject optJson = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName+"_detail"));
			
			if(optionJson != null && optionJson.get("groupBy") != null) {
				groupByKey = (String)optionJson.get("groupBy");
				if(optionJson.get("descDisplayName") != null)
					groupByKey = (String)optionJson.get("descDisplayName");
			}
			
			String topN = null;
			if(optionJson.get("topN") != null && optionJson.get("topN")!="null") {
				isTopN = true;
				topN = (String)optionJson.get("topN");
			}
			
			// queryList mixes List entries (column keys) and String entries (SQL). With one entry
			// or none, only an empty object is returned.
			if(queryList.size() > 1)
			{
				List keys = new ArrayList();
				// Keys are merged from all key lists in first-seen order, without duplicates.
				for(int x = 0; x < queryList.size(); x++)
                {
					Object tmp= queryList.get(x);
					if(tmp instanceof List)
					{
						List tmpL=(List)tmp;
	                    for(int m = 0; m<tmpL.size(); m++)
	                    {
	                        String key = (String)tmpL.get(m);
	                        if(!keys.contains(key))
	                            keys.add(key);
	                    }  
					}
                }	
				List resultSetValue = new ArrayList();
				Map commonMap;
				Map resultSetDataMap = null;
				
				for(int x = 0; x < queryList.size(); x++)
                {
                    Object tmp=queryList.get(x);
					if(!(tmp instanceof List)) 
					{
						String query = (String)tmp;
						
						getDB();
						
						long t1 = System.currentTimeMillis();
		       			egDb.dbsel(query);
		       		
		       			logToTmpFile(new Date()+"==template 4 grid==>>>"+x+"===>>"+panelName+"==>>>"+( System.currentTimeMillis()-t1));
						
						List resultSetDataList = getResultSetDataList(keys);
						// Rows from every batch query are accumulated before they are merged by
						// groupByKey.
						resultSetValue.addAll(resultSetDataList);
						releaseDB();						
					}	
                }
				
				commonMap = new HashMap();
				getCommonMap(resultSetValue,groupByKey,commonMap);
				
				int topNCount = 0;				
				if(isTopN && topN != null) {
					// "top 5" gives desc order and a count of 5; "last 3" gives asc and 3. The
					// count is decremented because the row loop breaks after index topNCount, e.g.
					// index 4 for five rows.
					if(topN.indexOf("top ") != -1) {						
						topNOrder="desc";
						topN = topN.substring(topN.indexOf("top ")+4);
					}
					if(topN.indexOf("last ") != -1) {						
						topN = topN.substring(topN.indexOf("last ")+5);
						topNOrder="asc";
					}
					topNCount = Integer.parseInt(topN);
					topNCount--;					
				}
				
				//get list for grid
				List myLinkedList = new ArrayList(commonMap.entrySet());
				Collections.sort(myLinkedList, new OverviewComparator(optionJson)); //<-- pass comparator object here
				List srcList = new ArrayList();
				dataList = new ArrayList();
				Map<String, String> tempMap = null; 
				
				for(int i = 0; i < myLinkedList.size(); i++){
					 List rowList = new ArrayList();
					 Map.Entry entry = (Map.Entry) myLinkedList.get(i);
					 tempMap = (Map) entry.getValue();
					 srcList.add(tempMap);
					 // The group-by value is the first cell. The remaining cells follow the row
					 // map's key order, not the order of keys.
					 rowList.add(tempMap.get(groupByKey));
					 
					 Set<String> TESTset= tempMap.keySet();
					 for (String key : TESTset) {
						 if(key.equalsIgnoreCase(groupByKey)) continue;
						 rowList.add(tempMap.get(key));
					 }
					 dataList.add(rowList);
					 
					 if(isTopN && i==topNCount)
						 break;
				}
				
				if(dataList != null && dataList.size() > 0) 
				{		
					keys.remove("avgCount");
					List tempList = new ArrayList();
					// With a URL, each row becomes two cells, label and value, each carrying
					// "~DD~" drill-down parameters. For columns "user$$count", name "DOM\bob",
					// value 12 and dispUserDomain false, the first cell is "bob~DD~user=" plus the
					// encoded "DOM\bob" plus "&count=12".
					if(url != null) { //Add URL in each cell
						String dynamicColGrid = "";
						String tmpCol1 = "";    						
						if(optJson.get("drillDownDynamicColGrid") != null) {
							ArrayList AL2 = ErUtils.egTokenizer((String)optJson.get("drillDownDynamicColGrid"), "$$");		            	
							dynamicColGrid = (String)AL2.get(0);
							if(AL2.size()>1) {
								tmpCol1 = (String)AL2.get(1);
							}
						}
						
						// getAppUsageGrid replaces both the rows and the column headers before the
						// URL cells are built.
						if(optJson.get("customMethod") != null && ((String)optJson.get("customMethod")).equalsIgnoreCase("getAppUsageGrid")){
							int id = 0;
							if(optionJson.get("topNFromCode") != null) {
								id = Integer.parseInt((String)optionJson.get("topNFromCode"));
							}
							Map map = getAppUsageGrid(dataList,keys,id);
							dataList = (List)map.get("dataList");
							keys = (List)map.get("displayNameArry");
						}
						
						for(int i = 0; i < dataList.size(); i++) {
							List ls = (List)dataList.get(i);
							String displayName = (String)ls.get(0);
							String displayVal = (String)ls.get(1);
							// needDecimal is set when any row's second column contained ".", so
							// whole values in that column gain ".0", e.g. "12" becomes "12.0".
							if(needDecimal && displayVal.indexOf(".")==-1){
								displayVal = displayVal+".0";
							}
							
							String err = "";
							err = displayName;							
							if(!dispUserDomain) {
								ArrayList AL = ErUtils.egTokenizer(displayName, "\\");
								err = (String)AL.get(0);
								if(AL.size()>1) {
									err = (String)AL.get(AL.size()-1);
								}								
							}
							String err2 = err+"~DD~"+dynamicColGrid +"="+EgURLEncoder.encode(displayName,"UTF-8")+"&"+tmpCol1+"="+displayVal;
							String openFS = displayVal+"~DD~"+dynamicColGrid +"="+EgURLEncoder.encode(displayName,"UTF-8")+"&"+tmpCol1+"="+displayVal;
							
							List nl = new ArrayList();
							nl.add(err2);
							nl.add(openFS);
							tempList.add(nl);
						}
						dataList = tempList;
					}
					
					JSONObject dataObj = new JSONObject();
					dataObj.put("gridData",dataList);
					dataObj.put("url",url);
					dataObj.put("gridColumns",keys);
					dataObj.put("chartType","table");
					dataObj.put("yAxisLabel",unit);
					gridObject.put("anyChartObj",dataObj);  // compatible with Any chart
					gridObject.put("isData",new Boolean(true));
				}else{
					gridObject.put("isData",new Boolean(false));
				}
				
				JSONObject otherInfo = new JSONObject();
				otherInfo.put("panelName",panelName);
				otherInfo.put("templateType",templateType);
				otherInfo.put("buttonId",buttonId);
				
				String title = "";
				if(optionJson.get("title") != null) {
					title = (String)optionJson.get("title");
					if(title.trim().length()>0) {
						// A non-blank title is a key suffix looked up under "reporter.common.".
						title = intlmap.getTextDescription("reporter.common."+title);
					}
				}
				
				otherInfo.put("title",title);
				otherInfo.put("height",optionJson.get("panelHeight"));
				
				gridObject.put("otherInfo",otherInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return gridObject;
	}
	
	private Map getAppUsageGrid(List dataList,List keys,int idPos) {
		Map map = new HashMap();
		
		List displayNameArry = new ArrayList();
		for(int z=0; z< keys.size(); z++) {
			String name = (String)keys.get(z);
			// Column 1 is left out of the headers because each output row holds only the user and
			// the summed count.
			if(z==1) continue;
			displayNameArry.add(name);
		}
		
		Map rskMap = new HashMap();
		String appName = "";
		String updateValue = "";
		for(int x=0;x<dataList.size();x++) {
			List resultSetvalue = (List) dataList.get(x);		
			String user = (String)resultSetvalue.get(0);
			String updCount = (String)resultSetvalue.get(2);
			if(rskMap.get(user) == null) {
				rskMap.put(user,updCount);
			}else {
				// Column 2 is summed per user in column 0, e.g. rows (bob, a, 3) and (bob, b, 4)
				// give bob = 7.
				int upCount = Integer.parseInt((String)rskMap.get(user))+Integer.parseInt(updCount);
				rskMap.put(user,""+upCount);						
			}
		}
		
		List myLinkedList = new ArrayList(rskMap.entrySet());
		// sort by the summed count, highest first
		Collections.sort(myLinkedList, new Comparator(){
		    public int compare(Object arg0, Object arg1) {
		            Map.Entry e1 = (Map.Entry) arg0;
		            Map.Entry e2 = (Map.Entry) arg1;
		            String val1 = (String)e1.getValue();
		            String val2 = (String)e2.getValue();
		            
		            int iVal1 = Integer.parseInt(val1);
		            int iVal2 = Integer.parseInt(val2);
		            
		            if (iVal1 == iVal2) 
		            	return 0;
		            if(iVal1 < iVal2)
		            	return 1;
		            else
		            	return -1;
		    }
		});
		
		List tempList = new ArrayList();
        for (int n = 0; n < myLinkedList.size(); n++) 
        {
        	// Limits the rows to idPos, but the first row is always kept: idPos 0 or 1 gives one
        	// row, 5 gives five.
        	if(n > 0 && n >= idPos) break;
        	
            List innList = new ArrayList();
        	
        	Map.Entry entry = (Map.Entry) myLinkedList.get(n);
            String user = (String) entry.getKey();
            String updCount = (String) entry.getValue();            
            innList.add(user);
            innList.add(updCount);
            tempList.add(n,innList);
        }
        dataList = tempList;
        map.put("dataList",dataList);
        map.put("displayNameArry",displayNameArry);
        return map;
	}
	
	
	
	/**
	 * Read the result set value and return the list
	 * @return List
	 * @param List keys
	 */
	private List getResultSetDataList(List keys) 
	{
		List list = new ArrayList();			
		// Also resets the dataList field, which receives the same rows as plain value lists.
		dataList = new ArrayList();			
		List allResultSetValue = null;
		List exculudeTable = new ArrayList();
		exculudeTable.add("+Summary");
		exculudeTable.add("Summary");
		exculudeTable.add("+Total");
		exculudeTable.add("Total");		
		try{
		if(egDb.rs != null) {
			String tmpData = null;
			
			int numColumns = egDb.rs.getMetaData().getColumnCount();			
			// Single-column result sets produce no rows.
			if(numColumns > 1)
			{
				while (egDb.rs.next()){
					
					Map vRowHash = new HashMap();
					List tList = new ArrayList();
					int zeroCount = 0;
					
					for (int i=1; i<=numColumns; i++){
						String colValue = egDb.rs.getString(i);						
						double displayNameDouble = 0;
						boolean bool = isNumeric(colValue);
						if(bool == true)
						{
							 try {
								 displayNameDouble = Double.parseDouble(colValue);
								 colValue = new ErUtils().roundOffDigit(displayNameDouble, roundOffDigit);									
							 } catch (Exception e) { 
								 e.printStackTrace();
							 }
						}
						
						// Non-numeric cells leave displayNameDouble at 0 and so count here too. A
						// row whose cells are all zero, negative or text is dropped.
						if(displayNameDouble<=0) zeroCount++;
						
						// Column i is named keys.get(i-1), so the key order from the query list
						// must match the select column order.
						String colName = (String)keys.get(i-1);
																		
						if(colValue != null && colValue.startsWith("+")) {
							colValue = colValue.substring(1);
						}
						
						if(colValue !=null && colValue.indexOf(".") != -1) {
							// Only the second column decides needDecimal, and once set it stays
							// true for this instance.
							if(i==2) {
								needDecimal = true;
							}
						}
						
						vRowHash.put(colName, colValue);
						tList.add(colValue);
						
					}
					
					// Rows whose "info" column is a Summary or Total row, with or without a
					// leading "+", are left out.
					if(numColumns == zeroCount){}
					else if(vRowHash.get("info") != null && exculudeTable.contains(vRowHash.get("info").toString())){}
					else {
						list.add(vRowHash);
						dataList.add(tList);
					}						
				}
				
			}
				
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}



	private static boolean isNumeric(String str)
	{
	    try
	    {
	       if(str == null)
	    	   return false;
	    	  
	      // Anything Double.parseDouble accepts counts as numeric, including "NaN", "Infinity" and
	      // "1.5f".
	      double d = Double.parseDouble(str);
	    }
	    catch(NumberFormatException nfe)
	    {
	      return false;
	    }
	    return true;
	}


	
}
