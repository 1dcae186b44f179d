package zenrero.reporter;
import com.zenrero.util.DateUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Helpers that group rows by a key and aggregate their values, collect distinct values per group,
// and format date labels for the x-axis.
public class ErOverviewTemplate extends ErBasicBean{

	String currentDateFormat;
	boolean isSameYear=false;
	private String sameYearDate = "MMM dd";
	
	int roundOffDigit=2;
	private void getCommonMap(List list,String header, Map map){
		
		Map commonMap= new HashMap();
		
		if (header != null && header.equalsIgnoreCase("time") ) { 
			header = "Time";
		}
			for (int i = 0;i < list.size();i++) {
				Map map1 = (Map)list.get(i);
				
				String field = (String)map1.get(header);
				
				// A "-" value and an actual "Unknown" value fall into the same group.
				if(field!=null && field.equalsIgnoreCase("-"))
					field="Unknown";
				if (commonMap.get(field) == null) {
					
					List innerList = new ArrayList();
					innerList.add(map1);
					commonMap.put(field,innerList);
				} else {
					List innerList = (List)commonMap.get(field);
					innerList.add(map1);
				}
				 		
			}
			
			Iterator iter = commonMap.keySet().iterator();
			while(iter.hasNext()) {
				Map finalMap = new HashMap();
				String key = (String)iter.next();
				
				List list2 = (List)commonMap.get(key);
				double avgValue = 0.0;
			double avgCountValue = 0.0;
			boolean isAvg = false;
			
			String avgColumnName = null;
			
			for (int i = 0;i < list2.size();i++) {
				
				Map innerMap = (Map)list2.get(i);
				
				Iterator iterator = innerMap.keySet().iterator();
				
				while(iterator.hasNext()) {
					
					boolean isTotalColumn=false;
					boolean isMin = false;
					boolean isMax = false;
					boolean isAvgColumn=false;
					
					String key1 = (String)iterator.next();
					
					// metric columns carry the aggregation type after "$m$", optionally followed by "$c$" or "@@"
					if(key1.indexOf("$m$")!=-1){
							
						String metric = key1.substring(key1.indexOf("$m$")+3);
						if(metric.indexOf("$c$")!=-1){
							metric = metric.substring(0, metric.indexOf("$c$"));
						}
						if(metric.indexOf("@@")!=-1){
							metric = metric.substring(0, metric.indexOf("@@"));
						}
						
						isTotalColumn = (metric.equalsIgnoreCase("total")|| metric.equalsIgnoreCase("slowTotal"));
						isMin = metric.equalsIgnoreCase("min");
						isMax = metric.equalsIgnoreCase("max");
						isAvgColumn = metric.equalsIgnoreCase("avg");
						
						if(isAvgColumn)
							avgColumnName = key1;
						
					}
					
				
					Object object = innerMap.get(key1);
					 if(object==null){
						 continue;
					 }
							// The first value of a column is kept as its string; later rows merge
							// into it. The grouping column is never merged, so it keeps the first
							// row's value.
							if (finalMap.containsKey( key1 ) && !key1.equalsIgnoreCase(header) ) {
									 
								double value1 = Double.parseDouble( finalMap.get(key1) .toString() );
								double value2 = Double.parseDouble(object.toString());
								// Total and slowTotal are summed, and max and min keep the
								// extreme. Any other column takes the later row's value, so
								// repeated non-grouping values must parse as numbers.
								if(key1.indexOf("$m$") != -1 || key1.equalsIgnoreCase("avgCount")){
									if(isTotalColumn){
										value2 = value1 + value2 ;
									}else if(isAvgColumn || key1.equalsIgnoreCase("avgCount")){
										isAvg = true;
										value2 = value1 + value2;
										if(isAvgColumn)
											avgValue = value2;
										if(key1.equalsIgnoreCase("avgCount"))
											avgCountValue = value2;
									}else if(isMax){
										if(value1>value2)
											value2 = value1 ;
									}else if(isMin){
										if(value1<value2)
											value2 = value1 ;
									}
									
								}
								finalMap.put (key1, new ErUtils().roundOffDigit( value2,roundOffDigit ) );
							}else{
								
								finalMap.put( key1,(String) object );
								
							 } 
											 
					} 	
				}
			
			// Average equals summed avg divided by summed avgCount: rows with avg 10 and 20 and
			// avgCount 2 and 3 give 30/5 = 6. This is reached only when at least two rows in the
			// group carried the avg column.
			if(isAvg && avgColumnName!=null){
		     	 finalMap.put(avgColumnName, new ErUtils().roundOffDigit( (avgValue/avgCountValue), roundOffDigit));
				 finalMap.remove("avgCount");
			 }
			// A single-row group still has avgCount, so the avg column is divided by it here (30
			// and 5 give 6), but only when both are positive. avgCount is dropped either way.
			if(finalMap.containsKey("avgCount") && avgColumnName!=null){
				double avgValue1 = Double.parseDouble(finalMap.get(avgColumnName).toString());
				double avgCountValue1 = Double.parseDouble(finalMap.get("avgCount").toString());
				if(avgValue1>0 && avgCountValue1>0)
					avgValue1 = avgValue1/avgCountValue1;
				finalMap.put(avgColumnName, new ErUtils().roundOffDigit( avgValue1, roundOffDigit));
				finalMap.remove("avgCount");
			}
			
			map.put(key,finalMap);
			
		} 
		
	}
	
	private void getUniqueUserMap(List list,Map map, String columnHeader){
		
		Map commonMap =new HashMap();
		
		for (int i = 0;i < list.size();i++) {
			Map map1 = (Map)list.get(i);
			String field = (String)map1.get(columnHeader); 
			
			// Every row must hold a value under columnHeader. Summary and total rows are left out
			// of the counts.
			if(!field.equalsIgnoreCase("+Summary") && !field.equalsIgnoreCase("+Total")){
				if (commonMap.get(field) == null) {
					List innerList = new ArrayList();
					innerList.add(map1);
					commonMap.put(field,innerList);
				} else {
					List innerList = (List)commonMap.get(field);
					innerList.add(map1);
				}
			}
 		}
		
		Iterator iter = commonMap.keySet().iterator();
		Set resultSet;
		String secondColumnHeader="";
		while(iter.hasNext()) {
			Map finalMap = new HashMap();
			resultSet = new HashSet();
			String key = (String)iter.next();
			
			List list2 = (List)commonMap.get(key);
			for (int i = 0;i < list2.size();i++) {
				
				Map innerMap = (Map)list2.get(i);
				Iterator iterator = innerMap.keySet().iterator();
				 
				while(iterator.hasNext()) {
				
					String key1 = (String) iterator.next();
					
					if(key1.equalsIgnoreCase(columnHeader))
						continue;
					// Values of every non-grouping column go into one set, named after the last
					// column seen. This name also carries over to groups whose rows have no such
					// column.
					secondColumnHeader = key1;
					resultSet.add(innerMap.get(key1));
				}	
			}
			// the other column holds the number of distinct values seen for this group
			finalMap.put(columnHeader, key);
			finalMap.put(secondColumnHeader, resultSet.size()+"");
			
			map.put(key,finalMap);
		}
		
	}
	
	private List getXaxisLabelDate_userDateFormat(List xAxisDates){
		// Because this is set true first, labels always use "MMM dd" and currentDateFormat is
		// never applied here.
		isSameYear = true; 
		List cleanedXAxis = new ArrayList ();
		for(int l=0;l<xAxisDates.size();l++){ 
			String value =(String)xAxisDates.get(l);
			if(isSameYear)
				value = DateUtil.changeDateFormat(value, "yyyy-MM-dd", sameYearDate);
			else
				value = DateUtil.changeDateFormat(value, "yyyy-MM-dd", currentDateFormat);
			if(value.indexOf(".exe")!=-1)
				value = value.substring(0,value.indexOf(".exe"));
			
				cleanedXAxis.add(value);
		
		}
		return cleanedXAxis;
	}

}
