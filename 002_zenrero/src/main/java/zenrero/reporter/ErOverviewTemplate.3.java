package zenrero.reporter;
import com.eg.EgMappingInfo;
import com.eg.EgReportInfo;
import com.eg.EgURLEncoder;
import com.zenrero.util.DateUtil;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * Builds the JSON for an overview report panel: digital summary figures plus a per-date chart. The
 * panel settings come from tRequestMap under panelName and panelName + "_detail".
 */
public class ErOverviewTemplate extends ErBasicBean {
    ErOverviewDAO queryMaker;
    Map tRequestMap;
    Map tempInfoMap;
    String buttonId;
    String panelName;
    String[] er_Component;
    String currentDateFormat;
    private EgReportInfo reportInfo = new EgReportInfo("manager");
    String templateType;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    List chartColorList = new ArrayList();
    String unit = "";
    String url = null;
    String summaryUrl = null;
    EgMappingInfo intlmap;
    int roundOffDigit = 2;
    List summaryUrlDigitArry = null;
    boolean isTopN = false;
    int serversPerQuery = 250;
    private boolean ComponentsPerQuery = false;
    boolean getUniqueUser = false;
    boolean isDataLabelEnabled = false;
    String col_overflow = null;
    private long timeDifference = 0L;
    /**
     * Returns digitalChartArry, isData, anyChartObj and otherInfo for a template-one panel. Each
     * query opens its own connection with getDB and closes it with releaseDB.
     */
    public JSONObject getChartDataForTemplateOne() {
        JSONObject result = new JSONObject();
        // Template one never uses top-N.
        isTopN = false;
        try {
            queryMaker.setRequestData(tempInfoMap);
            queryMaker.setTimeDiff(timeDifference);
            JSONObject panelInfo = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName));
            boolean manualDigital = false;
            // Only the presence of manualDigital matters; its value is never read.
            if (panelInfo.get("manualDigital") != null)
                manualDigital = true;
            JSONArray digitalArray = new JSONArray();
            String detailKey = panelName+"_detail";
            JSONObject detailInfo = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(detailKey));
            String manualAggregateBy = null;
            if (panelInfo.get("ManualAggregateBy") != null)
                manualAggregateBy = (String)panelInfo.get("ManualAggregateBy");
            boolean showDigitalPercent = false;
            double digitalPercent = 0.0D;
            JSONArray dayWiseTotalDigitalDataArry = new JSONArray();
            Map tempDataMap1 = new HashMap();
            String removedColumn = null;
            String removedValue = null;
            if (panelInfo.get("groupByRemovedCondition") != null) {
                // the condition has the form <column>$$<value>
                String removedCondition = (String)panelInfo.get("groupByRemovedCondition");
                // For example, "status$$Closed" gives column "status" and value "Closed". A
                // condition without "$$" leaves both unset.
                if ((removedCondition.length() > 0) && (removedCondition.indexOf("$$") != -1)) {
                    removedValue = removedCondition.substring(removedCondition.indexOf("$$") + 2);
                    removedColumn = removedCondition.substring(0, removedCondition.indexOf("$$"));
                } else {
                    removedColumn = null;
                }
            }
            if (!manualDigital) {
                List queryList = new ArrayList();

                if (er_Component != null)
                    if (ComponentsPerQuery) {
                        int count = 0;
                        // Components are sent in batches of at most serversPerQuery. For example,
                        // 600 components with a batch size of 250 make three calls, of 250, 250
                        // and 100. The last batch is flushed by the lastIndex check. An empty
                        // array makes no call.
                        int lastIndex = -1 + er_Component.length;
                        List tempCompList = new ArrayList();
                        for (int l = 0; l < er_Component.length; l++) {
                            tempCompList.add(er_Component[l]);

                            count++;
                            if ((count == serversPerQuery) || (l == lastIndex)) {
                                count = 0;
                                String[] compArray = (String[])tempCompList.toArray(new String[0]);
                                tempCompList = new ArrayList();
                                queryList.addAll(queryMaker.getQueryTemplateOne_Digital(tRequestMap, compArray));
                            }
                        }
                    } else {
                        queryList = queryMaker.getQueryTemplateOne_Digital(tRequestMap, er_Component);
                    }
                logToTmpFile("=====queryList1>>>>digital>>>>>>" + panelName + "==>>>" + queryList);
                // list entries hold the display names, the other entries are the queries
                List nameList = new ArrayList();
                // The DAO list mixes List entries, which hold display names, with String entries,
                // which are the queries to run. Names keep their list order across all batches.
                for (int q = 0; q < queryList.size(); q++) {
                    Object entry = queryList.get(q);
                    if ((entry instanceof List))
                        nameList.addAll((List)entry);
                }
                Map tempNameMap = new HashMap();
                if (detailInfo.get("digitalFunctionMeasure") != null) {
                    // Each "##"-separated measure reads as <part0>$$<columnKey>$$<displayName>.
                    // Part 0 is ignored, and entries without "$$" are skipped.
                    ArrayList measureList = ErUtils.egTokenizer((String)detailInfo.get("digitalFunctionMeasure"), "##");
                    for (int m = 0; m < measureList.size(); m++) {
                        String measure = (String)measureList.get(m);
                        String columnKey = null;
                        String displayName = null;
                        if ((measure != null) && (measure.indexOf("$$") != -1)) {
                            ArrayList measureParts = ErUtils.egTokenizer(measure, "$$");
                            for (int p = 0; p < measureParts.size(); p++) {
                                String part = (String)measureParts.get(p);
                                if (p == 1) {
                                    columnKey = part;
                                } else if (p == 2) {
                                    displayName = part;
                                }
                            }
                            if (columnKey != null)
                                tempNameMap.put(columnKey, displayName);
                        }
                    }
                }
                int nameIndex = 0;
                List columnList = new ArrayList();

                // Unique-user mode counts distinct values over every column of every query. The
                // result is a single entry named after the first name in nameList.
                if (getUniqueUser) {
                    // the digital value is the number of distinct values returned by the queries
                    Set uniqueValues = new HashSet();

                    for (int q = 0; q < queryList.size(); q++) {
                        Object entry = queryList.get(q);
                        if ((entry instanceof List)) {
                            continue;
                        }
                        String query = (String)entry;
                        getDB();
                        long startTime = System.currentTimeMillis();
                        egDb.dbsel(query);
                        logToTmpFile(new Date() + "==template one digital=getuniqueuser=>>>" + panelName + "==>>>" + (System.currentTimeMillis() - startTime));
                        if (egDb.rs != null) {
                            ResultSetMetaData metaData = egDb.rs.getMetaData();
                            int columnCount = metaData.getColumnCount();
                            if (columnCount > 0)
                                while (egDb.rs.next())
                                    for (int c = 1; c <= columnCount; c++) {
                                        String value = egDb.rs.getString(c);
                                        metaData.getColumnName(c);

                                        uniqueValues.add(value);
                                    }
                        }
                        releaseDB();
                    }
                    if (uniqueValues.size() > 0) {
                        JSONObject digitalObject = new JSONObject();
                        String name = (String)nameList.get(0);
                        if ((name != null) && (name.indexOf("$c$") != -1)) {
                            String bgColor = name.substring(name.indexOf("$c$") + 3);
                            name = name.substring(0, name.indexOf("$c$"));
                            digitalObject.put("bgColor", bgColor);
                        }
                        digitalObject.put("name", name);
                        digitalObject.put("value", uniqueValues.size() + "");

                        digitalArray.add(digitalObject);
                    }
                } else {
                    for (int q = 0; q < queryList.size(); q++) {
                        Object entry = queryList.get(q);
                        if ((entry instanceof List)) {
                            continue;
                        }
                        String query = (String)entry;

                        getDB();
                        long startTime = System.currentTimeMillis();
                        egDb.dbsel(query);

                        logToTmpFile(new Date() + "==template one digital==>>>" + panelName + "==>>>" + (System.currentTimeMillis() - startTime));
                        boolean hasRows = false;

                        if (egDb.rs != null) {
                            ResultSetMetaData metaData = egDb.rs.getMetaData();
                            int columnCount = metaData.getColumnCount();
                            if (columnCount > 0) {
                                int nameCount = nameList.size();

                                while (egDb.rs.next()) {
                                    // With a manual aggregation, every row names its columns from
                                    // the start of nameList. Without one, nameIndex carries on
                                    // across rows and queries, wrapping at nameCount.
                                    if (manualAggregateBy != null) {
                                        nameIndex = 0;
                                    }
                                    // Summary and total rows are dropped only when a removed
                                    // column is configured. This reads a column labelled "info",
                                    // which the result set must then contain.
                                    if (removedColumn != null) {
                                        String info = egDb.rs.getString("info");
                                        if ((info != null) && ((info.equalsIgnoreCase("+Summary")) || (info.equalsIgnoreCase("+Total")))) {
                                            continue;
                                        }
                                    }
                                    hasRows = true;
                                    for (int c = 1; c <= columnCount; c++) {
                                        JSONObject digitalObject = new JSONObject();
                                        String value = egDb.rs.getString(c);
                                        String columnName = metaData.getColumnName(c);
                                        // Names are reused cyclically. For example, with 2 names
                                        // and 3 columns, the third column takes the first name
                                        // again.
                                        if (nameIndex >= nameCount) {
                                            nameIndex = 0;
                                        }
                                        String name = (String)nameList.get(nameIndex);
                                        // A display name from digitalFunctionMeasure, keyed by
                                        // result column name, takes precedence over the positional
                                        // name.
                                        if (tempNameMap.get(columnName) != null) {
                                            name = (String)tempNameMap.get(columnName);
                                        }
                                        nameIndex++;

                                        // A "$c$" suffix carries the background colour. For
                                        // example, "Logons$c$#3366cc" gives name "Logons" and
                                        // bgColor "#3366cc".
                                        if ((name != null) && (name.indexOf("$c$") != -1)) {
                                            String bgColor = name.substring(name.indexOf("$c$") + 3);
                                            name = name.substring(0, name.indexOf("$c$"));
                                            digitalObject.put("bgColor", bgColor);
                                        }
                                        digitalObject.put("name", name);
                                        digitalObject.put("columnName", columnName);
                                        if ((columnList != null) && (!columnList.contains(columnName)))
                                            columnList.add(columnName);
                                        try
                                        {
                                            // A null or "null" value skips the rest of this
                                            // column, so no entry is added for it at all. A value
                                            // that fails to parse is still added, but without a
                                            // "value" key.
                                            if ((value == null) || (value.equalsIgnoreCase("null")))
                                                continue;
                                            // trgt_host and info hold text, so they are passed
                                            // through unrounded. Every other value must be numeric
                                            // and is rounded to roundOffDigit places.
                                            if ((!name.equalsIgnoreCase("trgt_host")) && (!name.equalsIgnoreCase("info"))) {
                                                double parsedValue = Double.parseDouble(value);

                                                value = new ErUtils().roundOffDigit(parsedValue, roundOffDigit);
                                            }
                                            digitalObject.put("value", value);
                                            if ((summaryUrl != null) && (summaryUrlDigitArry != null) && (summaryUrlDigitArry.contains(name)))
                                            {
                                                digitalObject.put("url", summaryUrl);
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                        // The configured removed column is still recorded in
                                        // columnList, but its values never reach the digital
                                        // array.
                                        if ((removedColumn == null) || (columnName == null) || (!columnName.equalsIgnoreCase(removedColumn)))
                                            digitalArray.add(digitalObject);

                                    }

                                }

                                // no rows: every column is shown with a value of 0
                                if (!hasRows) {
                                    for (int c = 1; c <= columnCount; c++) {
                                        JSONObject digitalObject = new JSONObject();
                                        String columnName = metaData.getColumnName(c);
                                        if ((columnList != null) && (!columnList.contains(columnName))) {
                                            columnList.add(columnName);
                                        }
                                        if (nameIndex >= nameCount) {
                                            nameIndex = 0;
                                        }
                                        String name = (String)nameList.get(nameIndex);
                                        if (tempNameMap.get(columnName) != null) {
                                            name = (String)tempNameMap.get(columnName);
                                        }
                                        nameIndex++;

                                        if ((name != null) && (name.indexOf("$c$") != -1)) {
                                            String bgColor = name.substring(name.indexOf("$c$") + 3);
                                            name = name.substring(0, name.indexOf("$c$"));
                                            digitalObject.put("bgColor", bgColor);
                                        }
                                        digitalObject.put("name", name);
                                        digitalObject.put("columnName", columnName);
                                        digitalObject.put("value", "0");
                                        digitalArray.add(digitalObject);
                                    }
                                }

                            }

                        }

                        releaseDB();
                    }
                    if (digitalArray.size() > 0) {
                        double avgCountTotal = 0.0D;
                        double avgTotal = 0.0D;
                        for (int a = 0; a < digitalArray.size(); a++) {
                            JSONObject digitalObject = (JSONObject)digitalArray.get(a);
                            String columnName = (String)digitalObject.get("columnName");
                            if ((columnName != null) && (columnName.equalsIgnoreCase("avgCount")))
                                try {
                                    new ErUtils();
                                    avgCountTotal += ErUtils.convertStrToDouble(digitalObject.get("value").toString(), roundOffDigit);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            else if ((columnName != null) && (columnName.equalsIgnoreCase("avg")))
                                try {
                                    new ErUtils();
                                    avgTotal += ErUtils.convertStrToDouble(digitalObject.get("value").toString(), roundOffDigit);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                        // The "avg" entries are weighted by the "avgCount" entries. For example,
                        // avg values 10 and 20 with counts 2 and 3 give 30 / 5 = 6. No division
                        // happens unless both sums are above zero.
                        if ((avgTotal > 0.0D) && (avgCountTotal > 0.0D))
                            avgTotal /= avgCountTotal;
                        for (int a = 0; a < digitalArray.size(); a++) {
                            JSONObject digitalObject = (JSONObject)digitalArray.get(a);
                            String columnName = (String)digitalObject.get("columnName");
                            // Entries are grouped by column name, so each column's values from all
                            // batches and rows can be combined into one figure.
                            if (tempDataMap1.get(columnName) == null) {
                                List columnObjects = new ArrayList();
                                columnObjects.add(digitalObject);
                                tempDataMap1.put(columnName, columnObjects);
                            } else {
                                ((List)tempDataMap1.get(columnName)).add(digitalObject);
                            }
                        }
                        Map aggregatedMap = new HashMap();
                        for (String columnName : (Set<String>)tempDataMap1.keySet()) {
                            List columnObjects = (List)tempDataMap1.get(columnName);
                            // avgCount only served as the weight above and is not shown. "avg"
                            // reuses its first entry with the weighted value. Every other column
                            // is combined by getManualCalcuation_moreComponents into
                            // aggregatedMap.
                            if (columnName.equalsIgnoreCase("avgCount"))
                                continue;
                            if (columnName.equalsIgnoreCase("avg")) {
                                Map avgObject = (Map)columnObjects.get(0);

                                avgObject.put("value", new ErUtils().roundOffDigit(avgTotal, roundOffDigit));

                                aggregatedMap.put(columnName, avgObject);
                            }
                            else {
                                getManualCalcuation_moreComponents(columnName, columnObjects, aggregatedMap);
                            }
                        }

                        // The output order follows the order in which columns were first met, not
                        // the map's iteration order.
                        for (int a = 0; a < columnList.size(); a++) {
                            String columnName = (String)columnList.get(a);
                            if ((columnName.equalsIgnoreCase("avgCount")) || ((removedColumn != null) && (columnName.equalsIgnoreCase(removedColumn))))
                                continue;
                            dayWiseTotalDigitalDataArry.add((Map)aggregatedMap.get(columnName));
                        }
                        digitalArray = dayWiseTotalDigitalDataArry;

                        // This is the second value as a percentage of the first. For example, 30
                        // against 200 gives 15. It is only shown when it is at least 0.1.
                        if ((detailInfo.get("digitalPercent") != null) && (detailInfo.get("digitalPercent").toString().equalsIgnoreCase("yes")))
                        {
                            // percentage of the second value against the first one
                            double percentBase = 0.0D;
                            double percentPart = 0.0D;
                            for (int a = 0; a < digitalArray.size(); a++) {
                                String value = (String)((JSONObject)digitalArray.get(a)).get("value");
                                if (a == 0)
                                    percentBase = Double.parseDouble(value);
                                if (a == 1)
                                    percentPart = Double.parseDouble(value);
                            }
                            digitalPercent = percentPart / percentBase * 100.0D;
                            if (digitalPercent >= 0.1D)
                                showDigitalPercent = true;
                        }

                        // Only the first aggregated entry decides whether anything is shown. If
                        // its value is zero, negative or unreadable, the whole digital array is
                        // cleared and the panel reports isData false.
                        JSONObject firstObject = (JSONObject)digitalArray.get(0);
                        double firstValue = 0.0D;
                        try {
                            if ((firstObject != null) && (!firstObject.toString().equalsIgnoreCase("null")) && (firstObject.get("value") != null))
                            {
                                new ErUtils();
                                firstValue = ErUtils.convertStrToDouble(firstObject.get("value").toString(), roundOffDigit);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        if (firstValue <= 0.0D)
                            digitalArray = new JSONArray();
                    }
                }
            }
            // A non-manual panel with no digital data stops here and gets no chart. A
            // manual-digital panel always goes on to the chart queries.
            if ((digitalArray.size() <= 0) && (!manualDigital)) {
                result.put("isData", new Boolean(false));
            } else {
                if (!manualDigital) {
                    result.put("digitalChartArry", digitalArray);
                    result.put("isData", new Boolean(true));
                }

                // The chart queries are batched the same way as the digital ones.
                List chartQueryList = new ArrayList();

                if (er_Component != null)
                    if (ComponentsPerQuery) {
                        int count = 0;
                        int lastIndex = -1 + er_Component.length;
                        List tempCompList = new ArrayList();
                        for (int l = 0; l < er_Component.length; l++) {
                            tempCompList.add(er_Component[l]);
                            count++;
                            if ((count == serversPerQuery) || (l == lastIndex)) {
                                count = 0;
                                String[] compArray = (String[])tempCompList.toArray(new String[0]);
                                tempCompList = new ArrayList();
                                chartQueryList.addAll(queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, compArray, ""));
                            }
                        }
                    } else {
                        chartQueryList = queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, er_Component, "");
                    }
                logToTmpFile("=====queryList2>>>>anychart>>>>>>" + panelName + "==>>>" + chartQueryList);
                String chartType = "column";
                if ((panelInfo != null) && (panelInfo.get("chartType") != null))
                    chartType = (String)panelInfo.get("chartType");
                String minMaxAvg = "yes";
                if (detailInfo.get("minMaxAvg") != null)
                    minMaxAvg = (String)detailInfo.get("minMaxAvg");
                String digitalPart = "";
                if (detailInfo.get("digitalPart") != null)
                    digitalPart = (String)detailInfo.get("digitalPart");
                boolean combinedChart = false;
                boolean multiAxis = false;
                if ((detailInfo != null) && (detailInfo.get("combinedChart") != null)) {
                    if (((String)detailInfo.get("combinedChart")).equalsIgnoreCase("yes"))
                        combinedChart = true;
                    if ((detailInfo.get("multiAxis") != null) && (detailInfo.get("multiAxis").toString().equalsIgnoreCase("yes")))
                    {
                        multiAxis = true;
                    }
                }

                // list entries hold the column names of the query that follows them
                List columnLists = new ArrayList();
                // seriesList holds each column name once, in first-seen order across all queries.
                List seriesList = new ArrayList();
                for (int q = 0; q < chartQueryList.size(); q++) {
                    Object entry = chartQueryList.get(q);
                    if ((entry instanceof List)) {
                        List columnNames = (List)entry;
                        columnLists.add(columnNames);
                        for (int c = 0; c < columnNames.size(); c++) {
                            String columnName = (String)columnNames.get(c);
                            if (!seriesList.contains(columnName)) {
                                seriesList.add(columnName);
                            }
                        }
                    }
                }
                List rowList = new ArrayList();

                Set timeSet = new HashSet();
                List dateList = new ArrayList();
                List valueList = new ArrayList();

                int columnListIndex = 0;
                for (int q = 0; q < chartQueryList.size(); q++) {
                    Object entry = chartQueryList.get(q);
                    if ((entry instanceof List)) {
                        continue;
                    }
                    // Each query takes the next column-name list in order. Column c of its result
                    // is named by entry c-1 of that list, not by the database metadata.
                    List columnNames = (List)columnLists.get(columnListIndex);
                    columnListIndex++;

                    getDB();
                    long startTime = System.currentTimeMillis();
                    egDb.dbsel(entry.toString());

                    logToTmpFile(new Date() + "==template==anychart>>>" + panelName + (System.currentTimeMillis() - startTime));

                    if (egDb.rs != null) {
                        ResultSetMetaData metaData = egDb.rs.getMetaData();
                        int columnCount = metaData.getColumnCount();

                        // A row needs at least two columns, such as a time or group column plus
                        // one value. Single-column results are ignored.
                        if (columnCount > 1)
                            while (egDb.rs.next())
                            {
                                Map rowMap = new HashMap();
                                for (int c = 1; c <= columnCount; c++)
                                {
                                    String columnName = (String)columnNames.get(c - 1);
                                    metaData.getColumnName(c);
                                    String value = egDb.rs.getString(c);
                                    // Time values are only collected into a set here, so each date
                                    // appears once. In manual-digital mode every other column
                                    // value feeds the statistics below.
                                    if ((columnName != null) && (columnName.equalsIgnoreCase("Time")) && (!dateList.contains(value)))
                                    {
                                        timeSet.add(value);
                                    }
                                    else if (manualDigital) {
                                        valueList.add(value);
                                    }

                                    rowMap.put(columnName, value);
                                }

                                // Summary and total rows are never charted. A row whose removed
                                // column equals removedValue is dropped, and the other rows lose
                                // that column.
                                if ((rowMap.get("info") != null) && ((rowMap.get("info").toString().equalsIgnoreCase("+Summary")) || (rowMap.get("info").toString().equalsIgnoreCase("+Total"))))
                                {
                                    continue;
                                }
                                if ((removedColumn != null) && (rowMap.get(removedColumn) != null))
                                {
                                    if (rowMap.get(removedColumn).toString().equalsIgnoreCase(removedValue))
                                        continue;
                                    rowMap.remove(removedColumn);
                                }

                                rowList.add(rowMap);
                            }
                    }

                    releaseDB();
                }

                // A set has no order, so dateList is in no particular order until the sort below.
                dateList.addAll(timeSet);

                // Manual digital figures come from every collected value. For example, 5, 3 and 8
                // give total 16, max 8, min 3 and avg 5.33. A min of 0 counts as unset, so it is
                // replaced by the next value. A parse failure ends the loop, and the figures so
                // far are used.
                if (manualDigital && (valueList.size() > 0)) {
                    int valueCount = valueList.size();
                    double max = 0.0D;
                    double min = 0.0D;
                    double total = 0.0D;
                    try {
                        for (int v = 0; v < valueList.size(); v++) {
                            double parsedValue = Double.parseDouble((String)valueList.get(v));
                            total += parsedValue;
                            if (max < parsedValue)
                                max = parsedValue;
                            if ((min > parsedValue) || (min == 0.0D))
                                min = parsedValue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Nothing is published when the total is zero or negative.
                    if (total > 0.0D) {
                        double avg = total / valueCount;
                        // The figures travel as "Name$$value" pairs joined by commas. Values from
                        // Double's string form contain neither separator.
                        String tempData = "Max$$" + max + ",Avg$$" + avg + ",Min$$" + min;
                        if (panelInfo.get("needTotalInDigital") != null)
                            tempData = "Total$$" + total + ",Max$$" + max + ",Avg$$" + avg + ",Min$$" + min;
                        List tempDataArry = Arrays.asList(tempData.split(","));
                        JSONArray arrObject = new JSONArray();
                        for (int v = 0; v < tempDataArry.size(); v++) {
                            String tempEntry = (String)tempDataArry.get(v);
                            String name = tempEntry.substring(0, tempEntry.indexOf("$$"));
                            String value = tempEntry.substring(tempEntry.indexOf("$$") + 2);
                            String roundedValue = new ErUtils().roundOffDigit(Double.parseDouble(value), roundOffDigit);
                            JSONObject arrObObject = new JSONObject();
                            arrObObject.put("name", name);
                            arrObObject.put("value", roundedValue);
                            if ((summaryUrl != null) && (summaryUrlDigitArry != null) && (summaryUrlDigitArry.contains(name))) {
                                arrObObject.put("url", summaryUrl);
                                if (panelInfo.get("totalColor") != null)
                                    arrObObject.put("bgColor", panelInfo.get("totalColor"));
                                else {
                                    arrObObject.put("bgColor", "#66ccff");
                                }
                            }
                            arrObject.add(arrObObject);

                        }

                        result.put("digitalChartArry", arrObject);
                        result.put("isData", new Boolean(true));
                    }
                }
                // Dates sort as yyyy-MM-dd. If either string fails to parse, both compare as 0, so
                // the pair counts as equal.
                Collections.sort(dateList, new Comparator() {
                public int compare(Object o1, Object o2) {
                String s1 = (String)o1;
                String s2 = (String)o2;
                long dateInMills1 = 0; long dateInMills2 = 0;
                try {
                    Date d1 = dateFormatter.parse(s1);
                    Date d2 = dateFormatter.parse(s2);
                    dateInMills1 = d1.getTime();
                    dateInMills2 = d2.getTime();
                } catch (Exception e) { /*Ignore*/ }
                if (dateInMills1 == dateInMills2) {
                    return 0;
                } else if (dateInMills1 > dateInMills2) {
                    return 1;
                } else {
                    return -1;
                }
        }
        });

                boolean groupByTime = false;
                String groupColumn = "";
                if ((panelInfo != null) && (panelInfo.get("groupBy") != null) && (panelInfo.get("groupBy").toString().equalsIgnoreCase("time")))
                {
                    groupByTime = true;
                    groupColumn = "Time";
                }

                Map dateWiseMap = new HashMap();

                if (getUniqueUser) {
                    getUniqueUserMap(rowList, dateWiseMap, "time");
                }
                else {
                    getCommonMap(rowList, groupColumn, dateWiseMap);
                }

                JSONArray dataSet = new JSONArray();

                int colorIndex = 0;
                for (int s = 0; s < seriesList.size(); s++) {
                    String seriesName = (String)seriesList.get(s);
                    // Hidden series are the removed column, avgCount, Time when grouping by time
                    // or counting unique users, and trgt_host under manual aggregation.
                    if (((removedColumn != null) && (seriesName.equalsIgnoreCase(removedColumn))) || (seriesName.equalsIgnoreCase("avgCount")) || ((groupByTime) && (seriesName.equalsIgnoreCase("Time"))) || ((getUniqueUser) && (seriesName.equalsIgnoreCase("Time"))) || ((manualAggregateBy != null) && (seriesName.equalsIgnoreCase("trgt_host"))))
                    {
                        continue;
                    }
                    JSONObject series = new JSONObject();
                    JSONArray seriesData = new JSONArray();
                    for (int t = 0; t < dateList.size(); t++) {
                        JSONObject point = new JSONObject();
                        String date = (String)dateList.get(t);
                        Map dateValues = (Map)dateWiseMap.get(date);
                        // A date with no value for this series is plotted as 0. The value is
                        // rounded with roundOffDigitNew and parsed back to a double.
                        double yValue = 0.0D;

                        if (dateValues.get(seriesName) != null) {
                            String rawValue = (String)dateValues.get(seriesName);
                            try {
                                new ErUtils();
                                yValue = ErUtils.convertStrToDouble(rawValue, roundOffDigit);

                                String roundedValue = new ErUtils().roundOffDigitNew(yValue, roundOffDigit);
                                new ErUtils();
                                yValue = ErUtils.convertStrToDouble(roundedValue, roundOffDigit);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        point.put("y", yValue);
                        String pointUrl = url;
                        // The drill-down URL gets the point's own date, converted from yyyy-MM-dd
                        // to the user's format and URL-encoded. [enddate] gets the same date, so
                        // each point links to a single day.
                        if ((url != null) && (url.indexOf("[startdate]") != -1)) {
                            String encodedDate = EgURLEncoder.encode(DateUtil.changeDateFormat(date, "yyyy-MM-dd", currentDateFormat), "UTF-8");

                            pointUrl = pointUrl.replace("[startdate]", encodedDate);
                            if (pointUrl.indexOf("[enddate]") != -1) {
                                pointUrl = pointUrl.replace("[enddate]", encodedDate);
                            }
                        }
                        point.put("url", pointUrl);
                        seriesData.add(point);
                    }
                    // Colours cycle through chartColorList, wrapping at its end. A "$c$" suffix in
                    // the series name overrides the colour.
                    String color = (String)chartColorList.get(colorIndex);
                    // Prefix up to "$$" is dropped, then "$c$" colour, then a "$m$" suffix. For
                    // example, "1$$Logons$c$#3366cc" shows as "Logons" in #3366cc.
                    if (seriesName.indexOf("$$") != -1) {
                        seriesName = seriesName.substring(seriesName.indexOf("$$") + 2);
                    }
                    if ((seriesName != null) && (seriesName.indexOf("$c$") != -1)) {
                        color = seriesName.substring(seriesName.indexOf("$c$") + 3);
                        seriesName = seriesName.substring(0, seriesName.indexOf("$c$"));
                    }
                    if (seriesName.indexOf("$m$") != -1) {
                        seriesName = seriesName.substring(0, seriesName.indexOf("$m$"));
                    }
                    series.put("name", seriesName);
                    series.put("data", seriesData);

                    // In a combined chart only the first series is a column and only the second is
                    // a line. The second goes on axis 1 when multiAxis is set. Later series get no
                    // type.
                    if (combinedChart) {
                        if (colorIndex == 0) {
                            series.put("yAxis", Integer.valueOf(0));

                            series.put("type", "column");
                        } else if (colorIndex == 1) {
                            if (multiAxis)
                                series.put("yAxis", Integer.valueOf(1));
                            else {
                                series.put("yAxis", Integer.valueOf(0));
                            }

                            series.put("type", "line");
                        }
                    }

                    series.put("color", color);
                    colorIndex++;
                    if (colorIndex >= chartColorList.size())
                        colorIndex = 0;

                    dataSet.add(series);
                }

                String pointPadding = "yes";
                if ((panelInfo != null) && (panelInfo.get("pointPadding") != null) && (panelInfo.get("pointPadding").toString().equalsIgnoreCase("no")))
                {
                    pointPadding = "no";
                }
                String str5 = "0.1";
                if ((panelInfo != null) && (panelInfo.get("groupPadding") != null) && (!panelInfo.get("groupPadding").toString().equalsIgnoreCase("")))
                {
                    str5 = panelInfo.get("groupPadding").toString();
                }

                JSONObject chartObj = new JSONObject();
                chartObj.put("xAxisLabel", getXaxisLabelDate_userDateFormat(dateList));

                chartObj.put("DataSet", dataSet);
                chartObj.put("chartType", chartType);
                chartObj.put("minMaxAvg", minMaxAvg);
                chartObj.put("digitalPart", digitalPart);
                chartObj.put("pointPadding", pointPadding);
                chartObj.put("groupPadding", str5);
                chartObj.put("inside", Boolean.valueOf(false));
                chartObj.put("legend", "false");
                if (url != null)
                    chartObj.put("drildown", "sametab");
                chartObj.put("overViewReport", "yes");

                chartObj.put("isDataLabelEnabled", Boolean.valueOf(isDataLabelEnabled));
                if (col_overflow != null) {
                    chartObj.put("col_overflow", col_overflow);
                }
                chartObj.put("yAxisLabel", unit);
                if (combinedChart)
                    chartObj.put("yAxisLabel1", unit);
                if (showDigitalPercent) {
                    // The percentage gets one decimal place below 0.5 and none otherwise.
                    int percentDigits = 0;
                    if ((digitalPercent > 0.0D) && (digitalPercent < 0.5D)) {
                        percentDigits = 1;
                    }
                    String normalHighLightValue = reportInfo.getValue("SLOW_LOGON_REPORT", "normalHighLightValue");
                    String CriticalHighLightValue = reportInfo.getValue("SLOW_LOGON_REPORT", "CriticalHighLightValue");
                    if (normalHighLightValue.equals("")) {
                        normalHighLightValue = "20";
                    }
                    if (CriticalHighLightValue.equals("")) {
                        CriticalHighLightValue = "50";
                    }
                    // Blank limits default to 20 and 50. Below 20 is normal, below 50 is
                    // intermediate, and the rest is critical. For example, 35 uses the
                    // intermediate colour.
                    int normalLimit = Integer.parseInt(normalHighLightValue);
                    int criticalLimit = Integer.parseInt(CriticalHighLightValue);
                    String highlightColor = "";
                    if (digitalPercent < normalLimit)
                        highlightColor = reportInfo.getValue("SLOW_LOGON_REPORT", "normalHighLightColor");
                    else if (digitalPercent < criticalLimit)

                        highlightColor = reportInfo.getValue("SLOW_LOGON_REPORT", "intermediateHighLightColor");
                    else if (digitalPercent >= criticalLimit) {
                        highlightColor = reportInfo.getValue("SLOW_LOGON_REPORT", "CriticalHighLightColor");
                    }

                    chartObj.put("digitalBgColor", highlightColor);
                    chartObj.put("digitalPercent", new ErUtils().roundOffDigit(digitalPercent, percentDigits));
                }
                if (multiAxis) {
                    if ((detailInfo.get("yAxisLabel2") != null) && (!detailInfo.get("yAxisLabel2").toString().equalsIgnoreCase(""))) {
                        String yAxisLabel2 = detailInfo.get("yAxisLabel2").toString();
                        if (yAxisLabel2.equalsIgnoreCase("noNeed"))
                            yAxisLabel2 = "";
                        chartObj.put("yAxisLabel2", yAxisLabel2);
                    } else {
                        chartObj.put("yAxisLabel2", unit);
                    }
                    chartObj.put("rotationAngle", "-60");
                    chartObj.put("chartFor", "combinedChart");
                    chartObj.put("multiAxis", "true");
                    chartObj.put("reportName", "citrixOverview");
                }
                if ((panelInfo != null) && (panelInfo.get("comboInside") != null) && (panelInfo.get("comboInside").toString().equalsIgnoreCase("true")))
                {
                    chartObj.put("comboInside", new Boolean(true));
                }
                result.put("anyChartObj", chartObj);
            }
            JSONObject otherInfo = new JSONObject();

            otherInfo.put("panelName", panelName);
            otherInfo.put("templateType", templateType);
            otherInfo.put("buttonId", buttonId);
            String title = "";
            if (panelInfo.get("title") != null) {
                title = (String)panelInfo.get("title");
                // A blank title stays blank. A non-blank one is a key under "reporter.common." and
                // is replaced by its localized text.
                if (title.trim().length() > 0)
                    title = intlmap.getTextDescription("reporter.common." + title);
            }
            otherInfo.put("title", title);
            otherInfo.put("height", panelInfo.get("panelHeight"));

            result.put("otherInfo", otherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
