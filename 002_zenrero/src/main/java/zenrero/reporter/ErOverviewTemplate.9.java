package zenrero.reporter;

import com.eg.EgDateInfo;
import com.eg.EgInstallInfo;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ErOverviewTemplate extends ErBasicBean
{
	
	private boolean debugOn = false;
	
	/** It defines a tmp file to write debug info and is used for debugging. It is for Internal Use Only **/
	private static String tempFile = EgInstallInfo.getInstallDir() + "/manager/logs/citrixoverview.log";
	
	/**
	 * Groups the rows of both lists by their INFO value, removing that key from each row.
	 * @return
	 *        A map from each INFO value to its rows of the first list, and from INFO value + "#" to the matching rows of the second list
	 */
	private LinkedHashMap separateByInfo(List resultCIDs,List resultBestOptions)
	{
		LinkedHashMap linkedMapResarray=new LinkedHashMap();
		try
		{
			if(resultCIDs!=null)
			{
				String currentReportName="";		
				List<HashMap> listOfObject=null;
				List<HashMap> listOfObjectCIDs=null;
				for(int k=0;k<resultCIDs.size();k++)
				{
						HashMap hashMapObj = (HashMap)resultCIDs.get(k);
						// Rows of the two lists are paired by index, so resultBestOptions must
						// hold at least as many rows as resultCIDs. Otherwise the get throws, and
						// the exception is caught with only the groups built so far.
						HashMap hashMapObjCIDs = (HashMap)resultBestOptions.get(k);
						currentReportName = (String) hashMapObj.get("INFO");
						if(currentReportName ==null){
							currentReportName = (String) hashMapObj.get("info");
						}
						
						// Only one spelling is removed, and the lowercase one wins. A row carrying
						// both keeps INFO. The paired row loses the same key.
						if(hashMapObj.containsKey("info"))
						{
							hashMapObj.remove("info");
							hashMapObjCIDs.remove("info");
						}else if(hashMapObj.containsKey("INFO")){
							hashMapObj.remove("INFO");
							hashMapObjCIDs.remove("INFO");
						}
						// A row with neither key is grouped under a null key, and its paired rows
						// go under "null#".
						if(linkedMapResarray.get(currentReportName)==null)
						{
							listOfObject=new ArrayList<HashMap>();
							listOfObjectCIDs=new ArrayList<HashMap>();
							listOfObject.add(hashMapObj);
							listOfObjectCIDs.add(hashMapObjCIDs);
							linkedMapResarray.put(currentReportName, listOfObject);
							linkedMapResarray.put(currentReportName+"#", listOfObjectCIDs);
						}else{
							listOfObject=(ArrayList)linkedMapResarray.get(currentReportName);
							listOfObjectCIDs=(ArrayList)linkedMapResarray.get(currentReportName+"#");
							listOfObject.add(hashMapObj);
							listOfObjectCIDs.add(hashMapObjCIDs);						
						}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return linkedMapResarray;
	}
	/**
	 * For each X with an X_CNT column, X is averaged across rows, weighted by the count. For
	 * example, Used=10 with Used_CNT=2 and Used=20 with Used_CNT=3 give 80/5 = 16. Returns null if
	 * result is null.
	 */
	private JSONObject getLicenseSummaryData(List result,String usedColor,String avlColor){
		JSONObject summaryObj = null;
		logToTmpFile("===Coming inside");
		try{
			if(usedColor == null)
				usedColor = "#cd0f0f";
			if(avlColor == null)
				avlColor = "#d5b996";
			LinkedHashMap groupData = new LinkedHashMap();
			for(int l=0;l<result.size();l++){
				HashMap h = (HashMap) result.get(l);
				Set s = h.keySet();
				Iterator i = s.iterator();
				while(i.hasNext()){
					String ke = (String)i.next();
					// Every value must be a String. Any other type throws a ClassCastException,
					// which is caught.
					String va = (String)h.get(ke);
					if(ke.endsWith("_CNT")){
						String key = ke.substring(0,ke.indexOf("_CNT"));
						String value = (String)h.get(key);
						// The running sums are kept as Doubles and are turned into strings and
						// parsed back before adding.
						double tot = Double.parseDouble(va) * Double.parseDouble(value);
						if(groupData.get(key+"_TOTAL") == null){
							groupData.put(key+"_TOTAL",tot);
							groupData.put(key+"_CNT",Double.parseDouble(va));
						}else{
							String prevTotal = groupData.get(key+"_TOTAL")+"";
							String prevCount = groupData.get(key+"_CNT")+"";
							groupData.put(key+"_TOTAL",tot + Double.parseDouble(prevTotal));
							groupData.put(key+"_CNT",Double.parseDouble(va) + Double.parseDouble(prevCount));
						}
					}
				}
			}
			Iterator ite = groupData.keySet().iterator();
			summaryObj = new JSONObject();
			while(ite.hasNext()){
				String k = (String)ite.next();
				String va = groupData.get(k)+"";
				if(k.endsWith("_CNT")){
					String key = k.substring(0,k.indexOf("_CNT"));
					String tot = groupData.get(key+"_TOTAL")+"";
					double count = Double.parseDouble(va);
					double total = Double.parseDouble(tot);
					double avg = total/count;
					summaryObj.put(key,new ErUtils().roundOffDigit(avg,0));
				}
			}
			// Needs both Used and Installed. With Used=30 and Installed=120, this gives 25% used
			// and 75% available. An Installed of 0 gives a non-finite percentage.
			if(summaryObj.size()>0){
				double usedVal = Double.parseDouble(summaryObj.get("Used")+"");
				double installedVal = Double.parseDouble(summaryObj.get("Installed")+"");
				double usedPer = (usedVal/installedVal)*100;
				double availPer = 100 - usedPer;
				summaryObj.put("Used_PER",new ErUtils().roundOffDigit(usedPer,2));
				summaryObj.put("Available_PER",new ErUtils().roundOffDigit(availPer,2));
			}
			JSONObject dntObj = new JSONObject();
			JSONArray dntArr = new JSONArray();
			JSONObject dataObj = new JSONObject();
			JSONArray cidArr = new JSONArray();
			JSONObject cidObj = new JSONObject();
			cidObj.put("name", "Available");
			// If the percentages were not set, parsing "null" throws here. The summary is then
			// returned without donutChartObj.
			cidObj.put("y", Double.parseDouble(summaryObj.get("Available_PER")+""));
			cidObj.put("color", avlColor);
			cidArr.add(cidObj);
			cidObj = new JSONObject();
			cidObj.put("name", "Used");
			cidObj.put("y", Double.parseDouble(summaryObj.get("Used_PER")+""));
			cidObj.put("color", usedColor);
			cidArr.add(cidObj);
			dataObj.put("data",cidArr);
			dntArr.add(dataObj);
			dntObj.put("DataSet", dntArr);
			dntObj.put("chartType", "donut");
			dntObj.put("drildown", "sametab");
			dntObj.put("yAxisLabel", "Number");
			dntObj.put("cType", "donut");
			dntObj.put("innerSize", "60%");
			dntObj.put("pieSize", "100%");
			dntObj.put("chartHeight", "200");
			dntObj.put("chartWidth", "200");
			dntObj.put("overViewReport","yes");
			String dn = "<div style='margin-top:-10px'><span class='font_bold24'>"+summaryObj.get("Used_PER")+"%</span><br><span class='newFont_normal12'>Used</span></div>";
			dntObj.put("titleUi", dn);
			dntObj.put("isDoNutTitleNeeded", "true");
			String t = "<span align='center' style=\"font-size:24px;font-family:Roboto-Regular;\">"+summaryObj.get("Used_PER")+"%"+"</span>";
			dntObj.put("title", t);
			dn = "<span style=\"font-size:12px;font-family:Roboto-Regular;\">"+"Used"+"</span>";
			dntObj.put("subTitle", dn);
			summaryObj.put("donutChartObj",dntObj);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("summaryObj  "+summaryObj);
		return summaryObj;
	}
	public void logToTmpFile(String msg) 
    {
        // It is used at the time of debugging ..
        if(debugOn == false)
            return;

            PrintWriter out = null;
        try 
        {
            // Opens the file in append mode, so every message adds a line to the same file.
            out = new PrintWriter(new FileWriter(tempFile, true));
        }catch(Exception e) 
        {
                System.out.println("can not open overview log file");
                return;
        }

        String dt = new EgDateInfo().egetDate(false);

        out.println(new String(dt + "  " + msg));
        out.flush();
        out.close();
        out = null;
    }
      
}
