/*
 * Serves analytics queries for a monitoring manager and returns JSON strings. Mapping methods turn
 * sections of the manager's INI files into JSON. The query methods first resolve the caller's User
 * and check the requested components, tests and measures against that user. They then build a
 * servlet URL under mgrUrl, store it in the shared accessURL field, fetch it with
 * fetchDataFromResource and reshape the reply, often through a matching processXxx method. Checks
 * that fail yield a {"Message": ...} object, and any exception yields {"code":500,"error":"Server
 * Error"}.
 */
package com.eg.egservice;

import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgSSL;
import com.eg.EgSpecsInfo;
import com.eg.EgUDLangInfo;
import com.eg.IniFile;
import com.eg.MyHostnameVerifier;
import com.eg.MyX509TrustManager;
import com.zenrero.User;
import com.zenrero.monitor.EgServerDashBoardDAO;
import com.zenrero.monitor.EgServerDashboardModel;
import com.zenrero.monitor.MonitorDAOFactory;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import zenrero.reporter.ErUserData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * All fields are set when an instance is constructed, so the INI files and the manager URL are
 * read once per instance. After that, only accessURL changes, and every request-building method
 * overwrites it just before its fetch.
 */
public class AnalyticsServiceImpl {

	/**
	 * Answers isTestRelevantForServer, which is the check every query method uses to decide
	 * whether an internal test name applies to a component type.
	 */
	EgSpecsInfo specsInfo = new EgSpecsInfo("manager");
	String iniFileDir = EgInstallInfo.getInstallDir() + "/manager/config/";
	/**
	 * The English language file is read whatever the user's language. It supplies the
	 * TEST_NAME_MAPPING, MEASURE_NAME_MAPPING and TYPE_NAME_MAPPING sections, and
	 * getReverseTestName searches it as a fallback.
	 */
	IniFile lang_IniObjReadMode = new IniFile(iniFileDir + "eg_lang_en_US.ini");
	/**
	 * Supplies LIST_OF_ZONES and ZONE_DETAILS for getZoneMapping.
	 */
	IniFile grp_IniObjReadMode = new IniFile(iniFileDir+ "eg_group.ini");
	IniFile dbIniFile = new IniFile(iniFileDir + "/eg_db.ini");
	/**
	 * Base of every outbound URL in this class. getLiveData also derives the manager id it sends
	 * from this value.
	 */
	String mgrUrl = dbIniFile.getValue("DB_PROPERTIES", "ManagerUrl");
	/**
	 * Built fresh before each fetch. Because it is an instance field, concurrent requests on one
	 * instance write the same field.
	 */
	String accessURL;

    /**
     * Checks credentials by calling the manager's login servlet with from=mobile and reading the
     * redirect path it returns. The result is "success" or "failure".
     */
    public String validateUser(final String userName, final String upass) {
        String loginStatus = "";
        // The one-argument URLEncoder.encode uses the platform default charset, so non-ASCII names
        // and passwords are encoded with that charset.
        accessURL = mgrUrl + "/final/servlet/com.zenrero.LoginServlet?uname="
                + URLEncoder.encode(userName) + "&upass="
                + URLEncoder.encode(upass) + "&from=mobile";
        // Appending "" turns a null result from a failed fetch into the text "null", which matches
        // neither accepted path and so yields "failure".
        loginStatus = fetchDataFromResource(accessURL) + "";
        // A body starting with "/egm" counts as success. Only the group-user entry page is
        // compared after trim, because fetchDataFromResource ends every line with "\n".
        if (loginStatus != null && loginStatus.startsWith("/egm")) {
            loginStatus = "success";
        } else if ((loginStatus != null)
                && (loginStatus.trim().equals("/final/admin/egGroupUserEntry.jsp"))) {
            loginStatus = "success";
        } else {
            loginStatus = "failure";
        }
        return loginStatus;
    }

	/**
	 * Issues a GET and returns the whole body. Each line is terminated by "\n", so a one-line
	 * reply "{}" comes back as "{}\n". That is why callers trim before comparing.
	 */
	public String fetchDataFromResource(String urlStr) {
	    // For https URLs, the JVM-wide default SSL socket factory and hostname verifier are
	    // replaced before the connection is opened.
	    if (urlStr.startsWith("https:")) {
            doTheSsl();
        }
        StringBuffer info = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String str;
            // The buffer is created only after getInputStream succeeds. A failure to connect or a
            // non-success status that throws there returns null, while a failure during reading
            // returns the lines read so far.
            info = new StringBuffer();
            while ((str = bReader.readLine()) != null) {
                info.append(str + "\n");
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info == null ? null : info.toString();
    }
	
	 /**
	  * Installs a custom trust manager and hostname verifier as the process-wide defaults for
	  * HttpsURLConnection. This affects every later HTTPS connection in the JVM, not just this
	  * class. It runs again on every https fetch.
	  */
	 public void doTheSsl() {
	        EgSSL egSSL = EgSSL.getInstance();
	        egSSL.enableSSL();
	        try {
	            MyX509TrustManager mtm = new MyX509TrustManager();
	            KeyManager[] km = null;
	            TrustManager[] trustManagers = { mtm };
	            // The SSL context gets no key managers, so no client certificate is presented. It
	            // uses a fresh SecureRandom on each call.
	            SSLContext sslContext = SSLContext.getInstance("SSL");
	            sslContext.init(km, trustManagers, new SecureRandom());
	            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
	                    .getSocketFactory());
	            HttpsURLConnection
	                    .setDefaultHostnameVerifier(new MyHostnameVerifier());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	/**
	 * Returns one object per zone named in LIST_OF_ZONES. Each object holds the Group, Service,
	 * Segment and Server entries whose ZONE_DETAILS value equals that zone name, compared
	 * case-insensitively. The uname and response arguments do not affect the result.
	 */
	public String getZoneMapping(String uname, String response) {
    
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		try {
			JSONArray zonesArr = new JSONArray();
			String[] keyValues = null;
			String[] mappingArr = grp_IniObjReadMode.getVariables("LIST_OF_ZONES");
			String section = "ZONE_DETAILS";
			keyValues = grp_IniObjReadMode.getVariables(section);
			// Every ZONE_DETAILS key is rescanned for each zone, so the work grows with zones
			// times keys. A key mapped to a zone not listed in LIST_OF_ZONES never appears in the
			// output.
			for(int i=0;i<mappingArr.length;i++){
				String zoneName = mappingArr[i];
				JSONObject zoneObj = new JSONObject();
				JSONArray segmentArr = new JSONArray();
				JSONArray groupArr = new JSONArray();
				JSONArray serviceArr = new JSONArray();
				JSONArray serverArr = new JSONArray();
				for (int j = 0; j < keyValues.length; j++) {
					String key = keyValues[j];
					String keyVal = grp_IniObjReadMode.getValue(section, key);
					if(!StringUtils.isNull(keyVal) && keyVal.equalsIgnoreCase(zoneName)){
						// The member name is the text between the first ':' and the last '#', with
						// ":NULL" removed. For example, "Server:h1:NULL#x" yields "h1". A key
						// without '#' makes substring throw, and the whole call returns the 500
						// object.
						int first = key.indexOf(":");
						int last = key.lastIndexOf("#");
						// Keys are classified by prefix, and any key not starting with Service,
						// Segment or Group is treated as a server.
						if(key.startsWith("Service")){
							serviceArr.add(key.substring(first+1,last).replace(":NULL", "").replace(":NULL", ""));
						}else if(key.startsWith("Segment")){
							segmentArr.add(key.substring(first+1, last).replace(":NULL", ""));
						}else if(key.startsWith("Group")){
							groupArr.add(key.substring(first+1, last).replace(":NULL", ""));
						}else{
							serverArr.add(key.substring(first+1, last).replace(":NULL", ""));
						}

					}
				}
				zoneObj.put("zone", zoneName);
				zoneObj.put("Group", groupArr);
				zoneObj.put("Service", serviceArr);
				zoneObj.put("Segment", segmentArr);
				zoneObj.put("Server", serverArr);
				zonesArr.add(zoneObj);
			}
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJson = gson.toJson(zonesArr);
			retResult = prettyJson;
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = mainJSON.toString();
			e.printStackTrace();
		}
		return retResult;
    }

    /**
     * Copies every key/value pair of TEST_NAME_MAPPING from the English language file into one
     * JSON object. Keys are internal test names and values are their display names.
     */
    public String getTestMapping(String uname, String response) {
        String retResult = "";
		JSONObject mainJSON = new JSONObject();
		try {
			String[] keyValues = null;
			String section = "TEST_NAME_MAPPING";
			JSONObject rootObj = new JSONObject();
			keyValues = lang_IniObjReadMode.getVariables(section);
			for (int j = 0; j < keyValues.length; j++) {
				String key = keyValues[j];
				rootObj.put(key, lang_IniObjReadMode.getValue(section, key));
			}
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJson = gson.toJson(rootObj);
			retResult = prettyJson;
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = mainJSON.toString();
			e.printStackTrace();
		}
		return retResult;
    }
    
    /**
     * Copies MEASURE_NAME_MAPPING into one JSON object. When a key has no display value, the text
     * after the key's first ':' is used instead. For example, key "TestA:Latency" with an empty
     * value maps to "Latency", and a key without ':' maps to itself.
     */
    public String getMeasureMapping(String uname, String response) {
 		
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		try {
			String[] keyValues = null;
			String section = "MEASURE_NAME_MAPPING";
			JSONObject rootObj = new JSONObject();
			List<String> list = new ArrayList<String>();
			keyValues = lang_IniObjReadMode.getVariables(section);
			for (int j = 0; j < keyValues.length; j++) {
				String key = keyValues[j];
				String value = lang_IniObjReadMode.getValue(section, key);
				if(StringUtils.isNull(value)){
					int pos = key.indexOf(":");
					value = key.substring(pos+1);
				}
				rootObj.put(key, value);
			}
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJson = gson.toJson(rootObj);
			retResult = prettyJson;
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = mainJSON.toString();
			e.printStackTrace();
		}
		return retResult;
	}
    
   
    /**
     * Copies TYPE_NAME_MAPPING, the component type display names, into one JSON object in the same
     * way as getTestMapping.
     */
    public String getApplicationMapping(String uname, String response) {
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		try {
			String[] keyValues = null;
			String section = "TYPE_NAME_MAPPING";
			JSONObject rootObj = new JSONObject();
			keyValues = lang_IniObjReadMode.getVariables(section);
			for (int j = 0; j < keyValues.length; j++) {
				String key = keyValues[j];
				rootObj.put(key, lang_IniObjReadMode.getValue(section, key));
			}
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJson = gson.toJson(rootObj);
			retResult = prettyJson;
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = mainJSON.toString();
			e.printStackTrace();
		}
		return retResult;
    }

    /**
     * Lists, per component type visible to the user, the servers of that type taken from the
     * user's aggregate component entries. The Host_system type is left out of the output.
     */
    public String getComponentMapping(String uname, String response) {
		User usr = null;
		String retResult = "";
		JSONObject mainJSON = new JSONObject();
		try {
			JSONArray compArr = new JSONArray();
			// The user is taken from ErUserData's usr field, or loaded by name when that field is
			// empty. If neither yields a User, the next member access throws and the 500 object is
			// returned. Every query method below repeats this lookup.
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			List<String> typeList = usr.getAllServerType();
			for (int i = 0; i < typeList.size(); i++) {
				String typeKey = typeList.get(i);
				List<String> aggrCompList = usr.getAggregateComponents(typeKey);
				JSONArray serverArr = new JSONArray();
				for (int j = 0; j < aggrCompList.size(); j++) {
					String keyVal = aggrCompList.get(j);
					// The server is the text between the first and last ':' of each entry. For
					// example, "T:h1:80:x" gives "h1:80". An entry with a single ':' gives an
					// empty string, because both indexes are equal.
					int lastIndex = keyVal.lastIndexOf(":");
					int firstIndex = keyVal.indexOf(":");
					String server = keyVal.substring(firstIndex + 1, lastIndex);
					serverArr.add(server);
				}
				if (!typeKey.equalsIgnoreCase("Host_system")) {
					JSONObject serTyp = new JSONObject();
					serTyp.put("ComponentType", typeKey);
					serTyp.put("servers", serverArr);
					compArr.add(serTyp);
				}
			}
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String prettyJson = gson.toJson(compArr);
			retResult = prettyJson;
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = mainJSON.toString();
			e.printStackTrace();
		}
		return retResult;
	}
	/**
	 * Forwards the user name to the analytics servlet's getAlarmCount action. A non-empty reply is
	 * parsed and returned as a JSON object.
	 */
	public String getAlarmCount(String uname, String response) {
		String retResult = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			accessURL = mgrUrl + "/final/servlet/com.zenrero.monitor.analyticsServlet?uname="
					+ URLEncoder.encode(uname) + "&action=getAlarmCount";
			String resp = fetchDataFromResource(accessURL);
			if (!StringUtils.isNull(resp)) {
				// An empty reply or a literal "{}" becomes a message object. Any other text must
				// parse as a JSON object, or the 500 object is returned.
				if (resp.trim().equals("{}")) {
					serverData.put("Message", "No Alarm Data Available");
				} else {
					serverData = JSONObject.fromObject(resp);
				}
			} else {
				serverData.put("Message", "No Alarm Data Available");
			}
			retResult = gson.toJson(serverData);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
	}

    /**
     * Validates a problem-distribution filter and forwards it to the analytics servlet's getEvent
     * action. The request JSON may hold servertype, servername, layer, test and timeline, and
     * eventType selects which event data the servlet returns. getEventCount and getProblemDuration
     * follow the same steps with different messages.
     */
    public String getProblemDistribution(String uname, String response,
            String reqJson, String eventType) {
    	
    	String retRespose = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			User usr = null;
			boolean relevant = true;
			String timeline = "";
			boolean isNotInt = false;
			boolean isSerTyp = true;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			// Display names in the request are mapped back to internal names in the user's
			// language through this object.
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			List<String> compList = new ArrayList<String>();
			// Entries are "type:name" strings. They are used both for the association check and to
			// infer a type from a bare server name.
			compList = usr.getServers(false);
			List<String> compTypes = usr.getAllServerType();
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String servertype = "";
			if(jsonObject.has("servertype") && jsonObject.getString("servertype") != null){
				servertype = jsonObject.getString("servertype");
				servertype = mInfo.getReverseComponentTypeDescription(servertype);		
			}
			String servername = "";
            if(jsonObject.has("servername") && jsonObject.getString("servername") != null){
            	servername = jsonObject.getString("servername");
			}
            String layer = "";
            if(jsonObject.has("layer") && jsonObject.getString("layer") != null){
            	layer = jsonObject.getString("layer");
			}
            String testName="";
            if(jsonObject.has("test")&& jsonObject.getString("test") != null){
            	testName=jsonObject.getString("test");
            }
			// Unlike the optional keys above, timeline is read without a has() check.
			timeline = jsonObject.getString("timeline");
			if (compList != null) {
				if (!StringUtils.isNull(timeline)) {
					// A timeline is accepted only if a space appears after at least one character.
					// "2 weeks" is accepted (space at index 1), while "2weeks" (-1) and " 2 weeks"
					// (0) are not.
					int pos = timeline.indexOf(" ");
					if (pos > 0)
						isNotInt = true;
				} else {
					timeline = "2 weeks";
				}
				// No type means "All". A named type the user does not own clears isSerTyp, which
				// later selects the "Server type not associated" message.
				if (StringUtils.isNull(servertype)) {
					servertype = "All";
				} else {
					if (compTypes != null
							&& !compTypes.contains(servertype))
						isSerTyp = false;
				}
				if (StringUtils.isNull(servername)) {
					servername = "All Components";
				} else {
					// With a server name but no type, the type is looked up from the user's
					// component list. A name absent from that list throws, and the 500 object is
					// returned.
					if (servertype.equalsIgnoreCase("All"))
						servertype = getServerTypeOfServerName(
								servername, compList);
				}
				if (StringUtils.isNull(layer)) {
					layer = " ";
				}

				// Tries each of the user's component types in turn. The display name is mapped to
				// an internal test name, falling back to getReverseTestName when the mapping ends
				// in "_cf" or does not apply to that type. The loop stops at the first type where
				// the test is relevant.
				if (!StringUtils.isNull(testName)) {
					for (int k = 0; k < compTypes.size(); k++) {
						String serType = compTypes.get(k);
						String testDisplay = testName;
						testName = mInfo
								.getReverseTestDescription(testDisplay);
						if (testName.endsWith("_cf")
								|| !specsInfo.isTestRelevantForServer(
										serType, testName)) {
							testName = getReverseTestName(testDisplay,
									serType);
						}
						relevant = specsInfo.isTestRelevantForServer(serType,
								testName);
						if (relevant) {
							break;
						} else {
							// The display name is restored so the next type starts from the
							// caller's text. If no type matches, relevant stays false and the
							// message quotes that display name.
							testName = testDisplay;
						}
					}
				} else {
					testName = " ";
				}
				if (isSerTyp) {
					boolean isAll = false;
					// Sent as the string "false" or "true". It is "true" only when a layer is
					// given and StringUtils.isNull reports the test as empty.
					String isLayerConsider = "false";
					if (servertype.equalsIgnoreCase("All")
							|| servername.equalsIgnoreCase("All Components"))
						isAll = true;
					if (!StringUtils.isNull(layer)
							&& StringUtils.isNull(testName))
						isLayerConsider = "true";
					// Filtering by "All" on either type or name skips the association check.
					// Otherwise the exact "type:name" pair must be in the user's component list.
					if (isAll
							|| compList.contains(servertype + ":"
									+ servername)) {
						if (!relevant) {
							serverData.put("Message", "Test Name provided(" + testName + ") is not Valid");
						} else {
							if (isNotInt) {
								// Every value is URL-encoded. The four event methods share
								// action=getEvent and differ only in the eventType passed through.
								accessURL = mgrUrl
										+ "/final/servlet/com.zenrero.monitor.analyticsServlet?fromPowerBI=true&uname="
										+ URLEncoder.encode(uname)
										+ "&layerFlag="
										+ URLEncoder.encode(isLayerConsider)
										+ "&compTypeList="
										+ URLEncoder.encode(servertype)
										+ "&compNameList="
										+ URLEncoder.encode(servername)
										+ "&test="
										+ URLEncoder.encode(testName)
										+ "&layer="
										+ URLEncoder.encode(layer)
										+ "&action=getEvent&eventType="
										+ URLEncoder.encode(eventType)
										+ "&timeline="
										+ URLEncoder.encode(timeline);
								String serverName = fetchDataFromResource(accessURL);
								if (!StringUtils.isNull(serverName)) {
									if (serverName.trim().equals("{}")) {
										serverData.put("Message", "No Problem Distribution Data Available");
									} else {
										// A non-empty, non-"{}" reply replaces serverData
										// entirely. Any message set earlier in this method is
										// dropped, and a reply that is not a JSON object gives the
										// 500 object.
										serverData = JSONObject.fromObject(serverName);
									}
								} else {
									serverData.put("Message", "No Problem Distribution Data Available");
								}

							} else {
								serverData.put("Message", "Provide a space between value and unit in timeline");
							}
						}
					} else {
						serverData.put("Message", "Server not associated with the user");
					}
				} else {
					serverData.put("Message", "Server type not associated with the user");
				}
			} else {
				serverData.put("Message", "No Server associated with user");
			}
			retRespose = gson.toJson(serverData);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retRespose = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retRespose;
	}

    /**
     * Same validation and getEvent request as getProblemDistribution. Only the "No Event Count
     * Data Available" text differs, with eventType choosing the servlet's data.
     */
    public String getEventCount(String uname, String response,
            String reqJson, String eventType) {
    	String retRespose = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			User usr = null;
			boolean relevant = true;
			String timeline = "";
			boolean isNotInt = false;
			boolean isSerTyp = true;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			List<String> compTypes = usr.getAllServerType();
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String servertype = "";
			if(jsonObject.has("servertype") && jsonObject.getString("servertype") != null){
				servertype = jsonObject.getString("servertype");
				servertype = mInfo.getReverseComponentTypeDescription(servertype);		
			}
			String servername = "";
            if(jsonObject.has("servername") && jsonObject.getString("servername") != null){
            	servername = jsonObject.getString("servername");
			}
            String layer = "";
            if(jsonObject.has("layer") && jsonObject.getString("layer") != null){
            	layer = jsonObject.getString("layer");
			}
            String testName="";
            if(jsonObject.has("test")&& jsonObject.getString("test") != null){
            	testName=jsonObject.getString("test");
            }
			timeline = jsonObject.getString("timeline");
			if (compList != null) {
				if (!StringUtils.isNull(timeline)) {
					int pos = timeline.indexOf(" ");
					if (pos > 0)
						isNotInt = true;
				} else {
					timeline = "2 weeks";
				}
				if (StringUtils.isNull(servertype)) {
					servertype = "All";
				} else {
					// compTypes is null-checked here before contains. getProblemDuration and
					// getProactiveProblemPercent call contains without that check.
					if (compTypes != null
							&& !compTypes.contains(servertype))
						isSerTyp = false;
				}
				if (StringUtils.isNull(servername)) {
					servername = "All Components";
				} else {
					if (servertype.equalsIgnoreCase("All"))
						servertype = getServerTypeOfServerName(
								servername, compList);
				}
				if (StringUtils.isNull(layer)) {
					layer = " ";
				}

				if (!StringUtils.isNull(testName)) {
					for (int k = 0; k < compTypes.size(); k++) {
						String serType = compTypes.get(k);
						String testDisplay = testName;
						testName = mInfo
								.getReverseTestDescription(testDisplay);
						if (testName.endsWith("_cf")
								|| !specsInfo.isTestRelevantForServer(
										serType, testName)) {
							testName = getReverseTestName(testDisplay,
									serType);
						}
						relevant = specsInfo.isTestRelevantForServer(serType,
								testName);
						if (relevant) {
							break;
						} else {
							testName = testDisplay;
						}
					}
				} else {
					testName = " ";
				}
				if (isSerTyp) {
					boolean isAll = false;
					String isLayerConsider = "false";
					if (servertype.equalsIgnoreCase("All")
							|| servername.equalsIgnoreCase("All Components"))
						isAll = true;
					if (!StringUtils.isNull(layer)
							&& StringUtils.isNull(testName))
						isLayerConsider = "true";
					if (isAll
							|| compList.contains(servertype + ":"
									+ servername)) {
						if (!relevant) {
							serverData.put("Message", "Test Name provided(" + testName + ") is not Valid");
						} else {
							if (isNotInt) {
								accessURL = mgrUrl
										+ "/final/servlet/com.zenrero.monitor.analyticsServlet?fromPowerBI=true&uname="
										+ URLEncoder.encode(uname)
										+ "&layerFlag="
										+ URLEncoder.encode(isLayerConsider)
										+ "&compTypeList="
										+ URLEncoder.encode(servertype)
										+ "&compNameList="
										+ URLEncoder.encode(servername)
										+ "&test="
										+ URLEncoder.encode(testName)
										+ "&layer="
										+ URLEncoder.encode(layer)
										+ "&action=getEvent&eventType="
										+ URLEncoder.encode(eventType)
										+ "&timeline="
										+ URLEncoder.encode(timeline);
								String serverName = fetchDataFromResource(accessURL);
								if (!StringUtils.isNull(serverName)) {
									if (serverName.trim().equals("{}")) {
										serverData.put("Message", "No Event Count Data Available");
									} else {
										serverData = JSONObject.fromObject(serverName);
									}
								} else {
									serverData.put("Message", "No Event Count Data Available");
								}

							} else {
								serverData.put("Message", "Provide a space between value and unit in timeline");
							}
						}
					} else {
						serverData.put("Message", "Server not associated with the user");
					}
				} else {
					serverData.put("Message", "Server type not associated with the user");
				}
			} else {
				serverData.put("Message", "No Server associated with user");
			}
			retRespose = gson.toJson(serverData);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retRespose = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retRespose;
	}

    /**
     * Runs the same checks as getProblemDistribution and sends the same getEvent request. It reads
     * the user's component list only after parsing the request JSON.
     */
    public String getProblemDuration(String uname, String response,
            String reqJson, String eventType) {
    	String retResult = "";
		JSONObject serverData = new JSONObject();
		JSONObject mainJSON = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			User usr = null;
			String timeline = "";
			boolean isNotInt = false;
			boolean isSerTyp = true;
			boolean relevant = true;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String servertype = "";
			if(jsonObject.has("servertype") && jsonObject.getString("servertype") != null){
				servertype = jsonObject.getString("servertype");
				servertype = mInfo.getReverseComponentTypeDescription(servertype);
			}
			String servername = "";
			if(jsonObject.has("servername") && jsonObject.getString("servername") != null){
				servername = jsonObject.getString("servername");
			}
			String layer = "";
			if(jsonObject.has("layer") && jsonObject.getString("layer") != null){
				layer = jsonObject.getString("layer");
			}
			String testName = "";
			if(jsonObject.has("test") && jsonObject.getString("test") != null){
				testName = jsonObject.getString("test");
			}
			timeline = jsonObject.getString("timeline");
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			List<String> compTypes = usr.getAllServerType();
			if (compList != null) {
				if (!StringUtils.isNull(timeline)) {
					int pos = timeline.indexOf(" ");
					if (pos > 0)
						isNotInt = true;
				} else {
					timeline = "2 weeks";
				}
				if (StringUtils.isNull(servertype)) {
					servertype = "All";
				} else {
					if (!compTypes.contains(servertype))
						isSerTyp = false;
				}
				if (StringUtils.isNull(servername)) {
					servername = "All Components";
				} else {
					if (servertype.equalsIgnoreCase("All"))
						servertype = getServerTypeOfServerName(
								servername, compList);
				}
				if (StringUtils.isNull(layer)) {
					layer = " ";
				}
				if (!StringUtils.isNull(testName)) {
					for (int k = 0; k < compTypes.size(); k++) {
						String serType = compTypes.get(k);
						String testDisplay = testName;
						testName = mInfo
								.getReverseTestDescription(testDisplay);
						if (testName.endsWith("_cf")
								|| !specsInfo.isTestRelevantForServer(
										serType, testName)) {
							testName = getReverseTestName(testDisplay,
									serType);
						}
						relevant = specsInfo.isTestRelevantForServer(serType,
								testName);
						if (relevant) {
							break;
						} else {
							testName = testDisplay;
						}
					}
				} else {
					testName = " ";
				}
				if (isSerTyp) {
					boolean isAll = false;
					String isLayerConsider = "false";
					if (servertype.equalsIgnoreCase("All")
							|| servername.equalsIgnoreCase("All Components"))
						isAll = true;
					if (!StringUtils.isNull(layer)
							&& StringUtils.isNull(testName))
						isLayerConsider = "true";
					if (isAll
							|| compList.contains(servertype + ":"
									+ servername)) {
						if (!relevant) {
							serverData.put("Message", "Test Name provided(" + testName + ") is not Valid");
						} else {
							if (isNotInt) {
								accessURL = mgrUrl
										+ "/final/servlet/com.zenrero.monitor.analyticsServlet?fromPowerBI=true&uname="
										+ URLEncoder.encode(uname)
										+ "&layerFlag="
										+ URLEncoder.encode(isLayerConsider)
										+ "&compTypeList="
										+ URLEncoder.encode(servertype)
										+ "&compNameList="
										+ URLEncoder.encode(servername)
										+ "&test="
										+ URLEncoder.encode(testName)
										+ "&layer="
										+ URLEncoder.encode(layer)
										+ "&action=getEvent&eventType="
										+ URLEncoder.encode(eventType)
										+ "&timeline="
										+ URLEncoder.encode(timeline);
								// The raw reply text is kept in retResult, the value this method
								// returns, rather than being re-serialized from serverData.
								retResult = fetchDataFromResource(accessURL);
								if (!StringUtils.isNull(retResult)) {
									if (retResult.trim().equals("{}")) {
										serverData.put("Message", "No Problem Duration Data Available");
									} else {
										serverData = JSONObject.fromObject(retResult);
									}
								} else {
									serverData.put("Message", "No Problem Duration Data Available");
								}

							} else {
								serverData.put("Message", "Provide a space between value and unit in timeline");
							}
						}
					} else {
						serverData.put("Message", "Server not associated with the user");
					}
				} else {
					serverData.put("Message", "Server type not associated with the user");
				}
			} else {
				serverData.put("Message", "No Server associated with user");
			}
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
 	}

    /**
     * Validates servertype, servername, layer and timeline, then requests getEvent without any
     * test parameter. No test-name resolution takes place.
     */
    public String getProactiveProblemPercent(String uname,
            String response, String reqJson, String eventType) {
    	String retRespose = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			User usr = null;
			String timeline = "";
			boolean isNotInt = false;
			boolean isSerTyp = true;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			List<String> compTypes = usr.getAllServerType();
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String servertype = "";
			if(jsonObject.has("servertype") && jsonObject.getString("servertype") != null){
				servertype = jsonObject.getString("servertype");
				servertype = mInfo.getReverseComponentTypeDescription(servertype);		
			}
			String servername = "";
            if(jsonObject.has("servername") && jsonObject.getString("servername") != null){
            	servername = jsonObject.getString("servername");
			}
            String layer = "";
            if(jsonObject.has("layer") && jsonObject.getString("layer") != null){
            	layer = jsonObject.getString("layer");
			}
            String testName="";
            if(jsonObject.has("test")&& jsonObject.getString("test") != null){
            	testName=jsonObject.getString("test");
            }
			timeline = jsonObject.getString("timeline");
			if (compList != null) {
				if (!StringUtils.isNull(timeline)) {
					int pos = timeline.indexOf(" ");
					if (pos > 0)
						isNotInt = true;
				} else {
					timeline = "2 weeks";
				}
				if (StringUtils.isNull(servertype)) {
					servertype = "All";
				} else {
					if (!compTypes.contains(servertype))
						isSerTyp = false;
				}
				if (StringUtils.isNull(servername)) {
					servername = "All Components";
				} else {
					if (servertype.equalsIgnoreCase("All"))
						servertype = getServerTypeOfServerName(
								servername, compList);
				}
				if (StringUtils.isNull(layer)) {
					layer = " ";
				}
				if (isSerTyp) {
					boolean isAll = false;
					String isLayerConsider = "false";
					if (servertype.equalsIgnoreCase("All")
							|| servername.equalsIgnoreCase("All Components"))
						isAll = true;
					// Unlike the other event methods, the layer flag here depends only on the
					// layer. It becomes "true" whenever StringUtils.isNull does not treat the
					// layer (at least " ") as empty.
					if (!StringUtils.isNull(layer))
						isLayerConsider = "true";
					if (isAll
							|| compList.contains(servertype + ":"
									+ servername)) {
						if (isNotInt) {
							accessURL = mgrUrl
									+ "/final/servlet/com.zenrero.monitor.analyticsServlet?fromPowerBI=true&uname="
									+ URLEncoder.encode(uname)
									+ "&layerFlag="
									+ URLEncoder.encode(isLayerConsider)
									+ "&compTypeList="
									+ URLEncoder.encode(servertype)
									+ "&compNameList="
									+ URLEncoder.encode(servername)
									+ "&layer="
									+ URLEncoder.encode(layer)
									+ "&action=getEvent&eventType="
									+ URLEncoder.encode(eventType)
									+ "&timeline="
									+ URLEncoder.encode(timeline);
							String serverName = fetchDataFromResource(accessURL);
							if (!StringUtils.isNull(serverName)) {
								if (serverName.trim().equals("{}")) {
									serverData.put("Message", "No Proactive Problem Percent Data Available");
								} else {
									serverData = JSONObject.fromObject(serverName);
								}
							} else {
								serverData.put("Message", "No Proactive Problem Percent Data Available");
							}

						} else {
							serverData.put("Message", "Provide a space between value and unit in timeline");
						}

					} else {
						serverData.put("Message", "Server not associated with the user");
					}
				} else {
					serverData.put("Message", "Server type not associated with the user");
				}
			} else {
				serverData.put("Message", "No Server associated with user");
			}
			retRespose = gson.toJson(serverData);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retRespose = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retRespose;
	}

    /**
     * Builds a map from server name to type using entries of the form "type:rest", then returns
     * the type for serName. For example, "Oracle_server:db1:1521:ORCL" maps "db1:1521:ORCL" to
     * "Oracle_server". When two entries share a name, the later one wins.
     */
    public String getServerTypeOfServerName(String serName, List<String> compList) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < compList.size(); i++) {
            String serStr = compList.get(i).toString();
            map.put(serStr.substring(serStr.indexOf(":") + 1).trim(),
                    serStr.substring(0, serStr.indexOf(":")).trim());
        }
        // A name not in the map makes get return null, and toString then throws. This method never
        // returns null.
        return map.get(serName).toString();
    }

    /**
     * Checks a comma-separated "type:server" list against the user's components and forwards the
     * normalized list to the getServerListProblemDistribution action.
     */
    public String getServerListProblemDistribution(String uname,
            String response, String reqJson) {
    	String retRespose = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			User usr = null;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String serverList = jsonObject.getString("serverlist");
			boolean isAssociated = true;
			String serType = "";
			if (!StringUtils.isNull(serverList)) {
				// Tokens are split on ','. The type (before the first ':') is mapped from its
				// display name, and the rest is normalized by getServerName. For example, with a
				// mapped type T, the token "T:h1" becomes "T:h1:NULL".
				StringTokenizer stk = new StringTokenizer(serverList, ",");
				StringBuffer serListBuf = new StringBuffer();
				if (compList != null) {
					if (stk != null) {
						while (stk.hasMoreTokens()) {
							String serStr = stk.nextToken();
							serType = serStr;
							if (!StringUtils.isNull(serStr)) {
								// A token without ':' makes substring(0, -1) throw, so the 500
								// object is returned.
								String str = serStr.substring(0, serStr.indexOf(":"))
												.trim();
								str = mInfo.getReverseComponentTypeDescription(str);
							
								String serNa = serStr.substring(
										serStr.indexOf(":") + 1).trim();
								if (!StringUtils.isNull(serNa)
										&& !StringUtils.isNull(str))
									serNa = getServerName(serNa, str);
								serListBuf.append(str + ":" + serNa + ",");
								// Stops at the first component the user does not own. serType
								// still holds that raw token, which the message quotes.
								if (!compList.contains(str + ":" + serNa)) {
									isAssociated = false;
									break;
								}
							}
						}
					}
					String serListBufStr = serListBuf.toString();
					if (serListBufStr != null) {
						// Drops the trailing ',' that each appended entry leaves. The check lIndex
						// > 0 means an empty buffer is left unchanged.
						int lIndex = serListBufStr.lastIndexOf(",");
						if (lIndex > 0)
							serListBufStr = serListBufStr.substring(0, lIndex);
					}
					if (isAssociated) {
						accessURL = mgrUrl
								+ "/final/servlet/com.zenrero.monitor.analyticsServlet?fromPowerBI=true&uname="
								+ URLEncoder.encode(uname)
								+ "&serverlist="
								+ URLEncoder.encode(serListBufStr)
								+ "&action=getServerListProblemDistribution";
						String resp = fetchDataFromResource(accessURL);
						if (!StringUtils.isNull(resp)) {
							if (resp.trim().equals("{}")) {
								serverData.put("Message", "No Problem Distribution Data Available for the server list");
							} else {
								serverData = JSONObject.fromObject(resp);
							}
						} else {
							serverData.put("Message", "No Problem Distribution Data Available for the server list");
						}
					} else {
						serverData.put("Message", serType + " is not associated with the user");
					}
			     } else {
				    serverData.put("Message", "No Server associated with user");
			}
			} else {
				serverData.put("Message", "Server list is not provided");
			}
			retRespose = gson.toJson(serverData);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retRespose = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retRespose;
    }
    
    /**
     * Returns historical measure values for one server, test and measure over a timeline, as one
     * array per test descriptor. The server must be "type display:host[:port[:sid]]" and belong to
     * the user. Checks run in a fixed order, each with its own message: server, association,
     * measure, test relevance, timeline.
     */
    public String getHistoricalData(String uname, String response,
            String reqJson) {
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject finalJSON = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			String tName = "";
			String tMeasurePath = "";
			EgServerDashBoardDAO serverDashBoardDAO = MonitorDAOFactory
					.getInstance().getServerDashBoardDAO();
			IniFile monIniFile = new IniFile(EgInstallInfo.getInstallDir()
					+ "/manager/config/eg_db.ini");
			boolean isNotInt = false;
			Vector<String> msmtHostVector = new Vector<String>();
			User usr = null;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String timeLine = jsonObject.getString("timeline");
			String serverName = jsonObject.getString("server");
			String testName = jsonObject.getString("test");
			String measureKey = jsonObject.getString("measure");
			if (!StringUtils.isNull(serverName)) {
				String host1 = serverName.substring(0,
						serverName.indexOf(":")).trim();
				host1 = mInfo.getReverseComponentTypeDescription(host1);
				String port1 = serverName.substring(
						serverName.indexOf(":") + 1).trim();
				// Descriptors are always requested with the "custom" descriptor argument.
				String descriptor = "custom";
				if (!StringUtils.isNull(port1) && !StringUtils.isNull(host1))
					port1 = getServerName(port1, host1);
				String server = host1 + ":" + port1;
				if (compList != null) {
					if (compList.contains(server)) {
						final String tmpName = testName;
						// Unlike the event methods, the test is resolved only against this
						// server's type, with getReverseTestName as the fallback when the mapping
						// ends in "_cf" or does not apply.
						testName = mInfo.getReverseTestDescription(tmpName);
						if (testName.endsWith("_cf") || !specsInfo.isTestRelevantForServer(host1, testName)) {
							testName = getReverseTestName(tmpName, host1);
						}
						if (!StringUtils.isNull(measureKey)) {
							if (specsInfo.isTestRelevantForServer(host1,
									testName)) {
								tMeasurePath = mInfo.getReverseMeasureDescription(testName,measureKey);
								String arg = testName
										+ ":"
										+ tMeasurePath;
								// The measure sent to the servlet is the database name from
								// eg_db.ini's MEASUREMENT_DB_MAPPING, keyed "test:measure". For
								// example, "TestA:Latency" looks up that key.
								tName = monIniFile.getValue(
										"MEASUREMENT_DB_MAPPING", arg);
								Vector<String> descriptiveVector = serverDashBoardDAO
										.getDescriptorsForTest(port1,
												host1, testName, descriptor);
								if (!StringUtils.isNull(timeLine)) {
									int pos1 = timeLine.indexOf(" ");
									if (pos1 > 0)
										isNotInt = true;
									if(isNotInt){
										if(descriptiveVector !=null){
											// One servlet request is made per descriptor. Each
											// descriptor loses its first character, and
											// getHistoricalDataUrl prefixes '*' to the remainder
											// for the info parameter.
											for (final Object element : descriptiveVector) {
												String tAttr = element.toString();
												String desc = "";
												if(tAttr.length() > 1)
													desc = tAttr.substring(1);
												accessURL = mgrUrl+ getHistoricalDataUrl(uname,timeLine,server,testName,tName,desc);
												retResult = fetchDataFromResource(accessURL);
												JSONObject jSONObject = new JSONObject();
												JSONArray jSONArray = new JSONArray();
												if (!StringUtils.isNull(retResult)) {
													if (retResult.trim().equals("{}")) {
														jSONObject.put("Message","No Historical Data Available");
														jSONArray.add(jSONObject);
													} else {
														jSONArray = processHistoricalViewData(JSONObject.fromObject(retResult));
													}
												} else {
													jSONObject.put("Message","No Historical Data Available");
													jSONArray.add(jSONObject);
												}
												// A descriptor with no text after its first
												// character is stored under the test name. Entries
												// whose keys coincide replace one another in
												// finalJSON.
												if(desc.equals(""))
													desc = testName;
												finalJSON.put(desc, jSONArray);
											}
										}else{
											// A null descriptor vector gives a message. An empty
											// vector adds nothing, so the result is {}.
											finalJSON.put("Message","No Historical Data Available");
										}
									}else{
										finalJSON.put("Message","Provide a space between value and unit in timeline");
									}
								}else{
									finalJSON.put("Message","Time line is not provided");
								}
							}else{
								finalJSON.put("Message","Test not associated with component type");
							}
						}else{
							finalJSON.put("Message","Measure is not provided");
						}
					}else{
						finalJSON.put("Message","Server not associated with the user");
					}
				}else{
					finalJSON.put("Message","No Server associated with user");
				}
			}else{
				finalJSON.put("Message","Server is not provided");
			}
			retResult = gson.toJson(finalJSON);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
   }
 
    /**
     * Builds the relative getHistoricalData URL for one descriptor. testName is the internal test
     * and tName the database measure name. The server string is split on ':' into type, host, port
     * and sid, and missing tokens stay empty.
     */
    public String getHistoricalDataUrl(String uname, String timeLine, String server,
            String testName, String tName, String desc) {
    	String stdate = "";
		String edate = "";
		String sthr = "";
		String edhr = "";
		String msgHost = "";
		String type = "";
		String host = "";
		String port = "";
		String sid = "";
		String endTime = "";
		String stitime = "";
		String layer = "";
		String url = "/final/servlet/com.zenrero.monitor.analyticsServlet?isVM=false&gtype=1&gformat=graph&cond=null&uname="
				+ URLEncoder.encode(uname)
				+ "&action=getHistoricalData";
		Vector<String> msgHostVector = new Vector<String>();
		EgServerDashboardModel model = new EgServerDashboardModel();
		EgServerDashBoardDAO serverDashBoardDAO = MonitorDAOFactory
				.getInstance().getServerDashBoardDAO();	
		// The model returns the window for the timeline. Only the first four entries are used
		// (start date, end date, start hour, end hour), and with fewer than four all stay empty.
		msgHostVector = model.getStartEndDateTime(timeLine, "measuregraph");
		if (msgHostVector != null && msgHostVector.size() >= 4) {
			stdate = msgHostVector.get(0);
			edate = msgHostVector.get(1);
			sthr = msgHostVector.get(2);
			edhr = msgHostVector.get(3);
		}
		StringTokenizer stk = new StringTokenizer(server, ":");
		if (stk != null) {
			if (stk.hasMoreTokens()) {
				type = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				host = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				port = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				sid = stk.nextToken().trim();
			}
		}

		// The layer and measurement host are looked up per type and test, so the servlet receives
		// the same identity the dashboard uses.
		layer = serverDashBoardDAO.getLayerForTest(type,
				testName, tName);
		String info = "*" + desc;
		msgHost = model.getMsmtHostForTest(type, host,
				testName, port);
		url = url + "&endhr=" + URLEncoder.encode(edhr) + "&starthr="
				+ URLEncoder.encode(sthr) + "&starttime="
				+ URLEncoder.encode(stdate) + "&endtime="
				+ URLEncoder.encode(edate) + "&host="
				+ URLEncoder.encode(host) + "&port="
				+ URLEncoder.encode(port) + "&comptype="
				+ URLEncoder.encode(type) + "&sid="
				+ URLEncoder.encode(sid);
		url = url + "&test=" + URLEncoder.encode(testName)
				+ "&layer=" + URLEncoder.encode(layer)
				+ "&measure=" + URLEncoder.encode(tName)
				+ "&info=" + URLEncoder.encode(info)
				+ "&msmt_host=" + URLEncoder.encode(msgHost);
		return url;
	}

    /**
     * Flattens the first data set of a historical reply into {Date, Value} objects. Each row's
     * second element is "date|value", split at the first '|'.
     */
    public JSONArray processHistoricalViewData(JSONObject mainJSON) {
        JSONArray tempJSONArray = new JSONArray();
        JSONArray dataSetArray = null;
        if (mainJSON != null)
            dataSetArray = ((JSONArray)mainJSON.get("DataSet"));
        if (dataSetArray != null) {
            int i = 0;
            // only the first data set is read
            if (i < dataSetArray.size()) {
                JSONObject dataSetObj= (JSONObject) dataSetArray.get(i);
                JSONArray dataArray = (JSONArray)dataSetObj.get("data");
                if(dataArray != null){
                    for (int j = 0; j < dataArray.size(); j++) {
                        JSONArray dataArrVal = (JSONArray)dataArray.get(j);
                        JSONObject tempJSON = new JSONObject();
                        String date = dataArrVal.get(1).toString();
                        // A row without '|' makes substring(0, -1) throw. In getHistoricalData
                        // this returns the 500 object for the whole request.
                        date = date.substring(0,date.indexOf("|"));
                        String value = dataArrVal.get(1).toString();
                        int strtIndex = value.indexOf("|");
                        value = value.substring(strtIndex+1);
                        // The date text is converted from month-first to day-first order, keeping
                        // the time of day unchanged.
                        date = DateUtil.changeDateFormat(date,"MM/dd/yyyy hh:mm:ss","dd/MM/yyyy hh:mm:ss");
                        tempJSON.put("Date", date);
                        tempJSON.put("Value", value);
                        tempJSONArray.add(tempJSON);
                    }
                }
            }
        }
        return tempJSONArray;
    }
 
    /**
     * Returns hourly trend data for one server, test and measure, as one array per descriptor. In
     * this method the type is held in port1 and the rest of the server string in host1. The
     * association check uses that rest exactly as given, without getServerName normalization.
     */
    public String getTrendData(String uname, String response,
            String reqJson) {
    	String retResult = "";
 		JSONObject mainJSON = new JSONObject();
 		JSONObject finalJSON = new JSONObject();
 		Gson gson = new GsonBuilder().setPrettyPrinting().create();
 		try {
 			String desc = "";
 			boolean isNotInt = false;
 			EgServerDashBoardDAO serverDashBoardDAO = MonitorDAOFactory
 					.getInstance().getServerDashBoardDAO();
 			IniFile monIniFile = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_db.ini");
 			Vector<String> tidVector = new Vector<String>();
 			User usr = null;
 			ErUserData userData = new ErUserData(uname, false);
 			if (userData != null) {
 				usr = userData.usr;
 				if (usr == null) {
 					usr = userData.getUser(uname);
 				}
 			}
 			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
 			List<String> compList = new ArrayList<String>();
 			compList = usr.getServers(false);
 			JSONObject jsonObject = JSONObject.fromObject(reqJson);
 			String timeLine = jsonObject.getString("timeline");
 			String serverName = jsonObject.getString("server");
 			// Kept unchanged so getReverseTestName can retry from the caller's display text after
 			// tName has been mapped.
 			final String testName = jsonObject.getString("test");
 			String measureKey = jsonObject.getString("measure");
 			String tName = testName;
 			if (!StringUtils.isNull(serverName)) {
 				String port1 = serverName.substring(0, serverName.indexOf(":")).trim();
 				port1 = mInfo.getReverseComponentTypeDescription(port1);
 				String host1 = serverName.substring(serverName.indexOf(":") + 1).trim();
 				String descriptor = "custom";
 				if (!StringUtils.isNull(timeLine)) {
 					int pos1 = timeLine.indexOf(" ");
 					if (pos1 > 0)
 						isNotInt = true;
 					if (isNotInt) {
 						if (!StringUtils.isNull(measureKey)) {
 							if (compList != null) {
 								String server = port1 + ":" + host1;
 								if (compList.contains(server)) {
 									tName = mInfo.getReverseTestDescription(tName);
 									if (tName.endsWith("_cf") || !specsInfo.isTestRelevantForServer(port1, tName)) {
 										tName = getReverseTestName(testName, port1);
 									}
 									if (specsInfo.isTestRelevantForServer(port1,tName)) {
 										String measureName = mInfo.getReverseMeasureDescription(tName,measureKey);
 										String arg = tName + ":" + measureName;
 										String dbMeasure = monIniFile.getValue("MEASUREMENT_DB_MAPPING",arg);
 										// The argument order here is host1 then port1, that is,
 										// the server part then the type. getHistoricalData passes
 										// its own port1 and host1 in the same positions.
 										Vector<String> descriptiveVector = serverDashBoardDAO.getDescriptorsForTest(host1,port1, tName, descriptor);
 										if (descriptiveVector != null) {
 											for (final Object element : descriptiveVector) {
 												String tAttr = element.toString();
 												desc = "";
 												if (tAttr.length() > 1)
 													desc = tAttr.substring(1);
 												// dbMeasure is passed as the builder's tName, so the
 												// URL's measure parameter carries the database
 												// measure name.
 												accessURL = mgrUrl+ getTrendDataUrl(uname,timeLine,server,tName,dbMeasure,desc);
 												String resp = fetchDataFromResource(accessURL);
 												JSONObject jSONObject = new JSONObject();
 												JSONArray jSONArray = new JSONArray();
 												if (!StringUtils.isNull(resp)) {
 													if (resp.trim().equals("{}")) {
 														jSONObject.put("Message","No Trend Data Available");
 														jSONArray.add(jSONObject);
 													} else {
 														jSONArray = processTrendData(JSONObject.fromObject(resp));
 													}
 												} else {
 													jSONObject.put("Message","No Trend Data Available");
 													jSONArray.add(jSONObject);
 												}
 												if(desc.equals(""))
 													desc = tName;
 												finalJSON.put(desc, jSONArray);
 											}
 										}else{
 											finalJSON.put("Message","No Trend Data Available");
 										}
 									}else{
 										finalJSON.put("Message","Test not associated with component type");
 									}
 								}else{
 									finalJSON.put("Message","Server not associated with the user");
 								}
 							}else{
 								finalJSON.put("Message","No Server associated with the user");
 							}
 						}else{
 							finalJSON.put("Message","Measure is not provided");
 						}
 					}else{
 						finalJSON.put("Message","Provide a space between value and unit in timeline");
 					}
 				}else{
 					finalJSON.put("Message","Time Line is not provided");
 				}
 			}else{
 				finalJSON.put("Message","Server is not provided");
 			}
 			retResult = gson.toJson(finalJSON);
 		} catch (Exception e) {
 			mainJSON.put("code", 500);
 			mainJSON.put("error", "Server Error");
 			retResult = gson.toJson(mainJSON);
 			e.printStackTrace();
 		}
 		return retResult;
   }

    /**
     * Builds the relative getTrendData URL with period=H. The server string is split on ':' into
     * type, host, port and sid, and the timeline is passed through unchanged.
     */
    public String getTrendDataUrl(String uname, String timeLine, String server,
            String testName, String tName, String desc) {
    	String stdate = "";
		String edate = "";
		String sthr = "";
		String edhr = "";
		String layer = "";
		String msgHost = "";
		String type = "";
		String host = "";
		String port = "";
		String sid = "";
		EgServerDashBoardDAO serverDashBoardDAO = MonitorDAOFactory.getInstance().getServerDashBoardDAO();
		StringTokenizer stk = new StringTokenizer(server, ":");
		if (stk != null) {
			if (stk.hasMoreTokens()) {
				type = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				host = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				port = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				sid = stk.nextToken().trim();
			}
		}
		layer = serverDashBoardDAO.getLayerForTest(type,testName, tName);
		String info = "*" + desc;
		Vector<String> msmtHostVector = new Vector<String>();
		// Oracle servers are looked up by the combined "host:port:sid" key. Other types use the
		// host and port separately.
		if (type.equals("Oracle_server")) {
			msmtHostVector = serverDashBoardDAO.getMsmtHost(host + ":"+ port + ":" + sid, type, testName);
		} else {
			msmtHostVector = serverDashBoardDAO.getMsmtHost(host, type,testName, port);
		}

		// An empty vector makes get(0) throw. getTrendData's catch then returns the 500 object.
		if (msmtHostVector.get(0) != null)
			msgHost = msmtHostVector.get(0).toString();

		String url = "/final/servlet/com.zenrero.monitor.analyticsServlet?site=NULL&gtype=1&state=GOOD&mode=3D&tabSetPage=true&isVM=false&uname="
				+ URLEncoder.encode(uname)
				+ "&timeLine="
				+ URLEncoder.encode(timeLine)
				+ "&period=H&action=getTrendData";
		url = url + "&host=" + URLEncoder.encode(host) + "&port="
				+ URLEncoder.encode(port) + "&layer="
				+ URLEncoder.encode(layer) + "&test="
				+ URLEncoder.encode(testName) + "&comptype="
				+ URLEncoder.encode(type) + "&info="
				+ URLEncoder.encode(info) + "&sid="
				+ URLEncoder.encode(sid);
		url = url + "&measure=" + URLEncoder.encode(tName)
				+ "&msmt_host=" + URLEncoder.encode(msgHost);
		return url;
    }

    /**
     * Pivots GraphData.xmldata into one object per x-axis label, mapping each data set name to its
     * value at that label's index. For example, labels [a, b] with set {name X, data [1, 2]} give
     * [{xAxis a, X 1}, {xAxis b, X 2}].
     */
    public JSONArray processTrendData(JSONObject mainJSON) {
        JSONArray tempJSONArr = new JSONArray();
        JSONObject graphObj = null;
        JSONObject xmlDataObj = null;
        JSONArray xAxisLabelArr = null;
        JSONArray dataSetArr = null;
        if (mainJSON != null)
            graphObj = (JSONObject) mainJSON.get("GraphData");
        if (graphObj != null) {
            xmlDataObj = (JSONObject) graphObj.get("xmldata");
        }
        if (xmlDataObj != null) {
            xAxisLabelArr = (JSONArray) xmlDataObj.get("xAxisLabel");
            dataSetArr = (JSONArray) xmlDataObj.get("DataSet");
        }
        if (xAxisLabelArr != null && dataSetArr != null) {

            for (int i = 0; i < xAxisLabelArr.size(); i++) {
                JSONObject tempJSONObj = null;
                String key = xAxisLabelArr.get(i)
                        .toString();
                tempJSONObj = new JSONObject();
                tempJSONObj.put("xAxis", key);
                for (int j = 0; j < dataSetArr.size(); j++) {
                    JSONObject dataJSONObject = (JSONObject) dataSetArr.get(j);
                    if (dataJSONObject != null) {
                        String name = dataJSONObject.get("name").toString();
                        JSONArray value = (JSONArray) dataJSONObject
                                .get("data");
                        String trendVal = null;
                        if (value != null)
                            trendVal = value.get(i).toString();
                        tempJSONObj.put(name, trendVal);
                    }
                }
                tempJSONArr.add(tempJSONObj);
            }
        }
        return tempJSONArr;
    }

    /**
     * Returns detailed diagnosis rows for one server, test, measure and descriptor as a JSON
     * array. Every message is also wrapped in an array, so callers always receive an array except
     * for the 500 object.
     */
    public String getDiagnosisData(String uname, String response,
            String reqJson) {
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		JSONArray tempJSONArr = new JSONArray();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			boolean isNotInt = false;
			MonitorDAOFactory.getInstance();
			EgServerDashboardModel model = new EgServerDashboardModel();
			User usr = null;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String timeLine = jsonObject.getString("timeline");
			String serverName = jsonObject.getString("server");
			String testName = jsonObject.getString("test");
			String measureKey = jsonObject.getString("measure");
			String descriptor = jsonObject.getString("descriptor");
			if (!StringUtils.isNull(serverName)) {
				String port1 = serverName.substring(0, serverName.indexOf(":"))
						.trim();
				port1 = mInfo.getReverseComponentTypeDescription(port1);
				String host1 = serverName.substring(serverName.indexOf(":") + 1)
						.trim();
				// The server part is normalized, so "T:h1" becomes "T:h1:NULL", before the
				// association check against the user's components.
				if (!StringUtils.isNull(host1) && !StringUtils.isNull(port1))
					host1 = getServerName(host1, port1);
				if (!StringUtils.isNull(timeLine)) {
					int pos1 = timeLine.indexOf(" ");
					if (pos1 > 0)
						isNotInt = true;
					if (isNotInt) {
						if (!StringUtils.isNull(measureKey)) {
							if (compList != null) {
							String server = port1 + ":" + host1;
							if (compList.contains(server)) {
								String testDisplay = testName;
								testName = mInfo.getReverseTestDescription(testName);
								if (testName.endsWith("_cf") || !specsInfo.isTestRelevantForServer(port1, testName)) {
									testName = getReverseTestName(testDisplay, port1);
								}
								if (specsInfo.isTestRelevantForServer(port1,testName)) {
									measureKey = mInfo.getReverseMeasureDescription(testName,measureKey);
									// The server is split again into type, host, port and sid, so
									// the measurement host can be looked up for this test.
									StringTokenizer stk = new StringTokenizer(server, ":");
									String tattvalue = "";
									String host = "";
									String port = "";
									String sid = "";
									String msgHostName = "";
									if (stk != null) {
										if (stk.hasMoreTokens()) {
											tattvalue = stk.nextToken().trim();
										}
										if (stk.hasMoreTokens()) {
											host = stk.nextToken().trim();
										}
										if (stk.hasMoreTokens()) {
											port = stk.nextToken().trim();
										}
										if (stk.hasMoreTokens()) {
											sid = stk.nextToken();
										}
									}
									msgHostName = model.getMsmtHostForTest(
											tattvalue, host, testName, port);
									// Without a measurement host, no servlet request is made.
									if (StringUtils.isNull(msgHostName)) {
										serverData.put("Message", "No Detailed Diagnosis Data Available");
										tempJSONArr.add(serverData);
									} else {
										// The builder's testName parameter receives the mapped
										// measure and sends it as measure. Its desc parameter
										// receives the test name and sends it as test.
										accessURL = mgrUrl+ getDiagnosisDataUrl(uname,server,descriptor,measureKey,testName,timeLine,msgHostName);
										String retStr = fetchDataFromResource(accessURL);
										if (!StringUtils.isNull(retStr)) {
											if (retStr.trim().equals("{}")) {
												serverData.put("Message", "No Detailed Diagnosis Data Available");
												tempJSONArr.add(serverData);
											} else {
												tempJSONArr = processDiagnosisData(JSONObject.fromObject(retStr));
											}
										} else {
											serverData.put("Message", "No Detailed Diagnosis Data Available");
											tempJSONArr.add(serverData);
										}
									}
								}else{
									serverData.put("Message", "Test not associated with component type");
									tempJSONArr.add(serverData);
								}
							} else {
								serverData.put("Message", "Server not associated with the user");
								tempJSONArr.add(serverData);
							}
							}else{
								serverData.put("Message", "No Server associated with the user");
								tempJSONArr.add(serverData);
							}
						} else {
							serverData.put("Message", "Measure is not provided");
							tempJSONArr.add(serverData);
						}
					} else {
						serverData.put("Message","Provide a space between value and unit in timeline");
						tempJSONArr.add(serverData);
					}
				} else {
					serverData.put("Message", "Time Line is not provided");
					tempJSONArr.add(serverData);
				}
			} else {
				serverData.put("Message", "Server is not provided");
				tempJSONArr.add(serverData);
			}
			retResult = gson.toJson(tempJSONArr);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
    }

    /**
     * Builds the relative getDiagnosisData URL. serverAttr becomes info with '*' prefixed, and the
     * request is fixed to the first page (from=0, firsttime=true).
     */
    public String getDiagnosisDataUrl(String uname, String server, String serverAttr,
            String testName, String desc, String timeLine,String msgHostName) {
    	String stdate = "";
		String edate = "";
		String host = "";
		String port = "";
		String sthr = "";
		String sid = "";
		String testCategory = "";
		MonitorDAOFactory.getInstance();

		StringTokenizer stk = new StringTokenizer(server, ":");
		if (stk != null) {
			if (stk.hasMoreTokens()) {
				testCategory = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				host = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				port = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				sid = stk.nextToken().trim();
			}
		}

		String info = "*" + serverAttr;
		String url = "/final/servlet/com.zenrero.monitor.analyticsServlet?uname="
				+ URLEncoder.encode(uname)
				+ "&site=NULL&host="
				+ URLEncoder.encode(host) + "&port="
				+ URLEncoder.encode(port) + "&action=getDiagnosisData";

		url = url + "&info=" + URLEncoder.encode(info) + "&msmt_host="
				+ URLEncoder.encode(msgHostName) + "&from=0&measure="
				+ URLEncoder.encode(testName) + "&flag=1&firsttime=true";
		url = url + "&fromPage=layMod&newWindow=true&test="
				+ URLEncoder.encode(desc) + "&sid="
				+ URLEncoder.encode(sid);
		url = url + "&comeFrom=true&isPopUp=true&isVM=false&timeline="
				+ URLEncoder.encode(timeLine);
		return url;
    }
 
    /**
     * Finds the internal test whose TEST_NAME_MAPPING display value equals the given text,
     * ignoring case. It skips names ending in "_cf" and names not relevant to componentType. It
     * returns "" when nothing matches.
     */
    public String getReverseTestName(String reverseTestDescription,String componentType) {
    	String testName = "";
		String[] keyValues = lang_IniObjReadMode.getVariables("TEST_NAME_MAPPING");
		EgUDLangInfo mInfo = new EgUDLangInfo("en_US");
		if (keyValues != null && keyValues.length > 0) {
			for (int i = 0; i < keyValues.length; i++) {
				testName = keyValues[i];
				if (testName != null && testName.length() > 0) {
					String tValue = lang_IniObjReadMode.getValue(
							"TEST_NAME_MAPPING", testName, true);
					// For keys with no display value, testName is replaced by the English reverse
					// description. The equality test below still requires a non-empty value.
					if(tValue == null || tValue.length() == 0){
						testName = mInfo.getReverseTestDescription(reverseTestDescription);		
					}
					if (tValue != null
							&& tValue.length() > 0
							&& tValue.equalsIgnoreCase(reverseTestDescription)) {
						// The first qualifying key in the section order is returned.
						if(!testName.endsWith("_cf") && specsInfo.isTestRelevantForServer(componentType,testName))
							return testName;
					}
				}
			}
		}
		return "";
    }

    /**
     * Turns gridInfo rows into objects keyed by header text. Each value is read from the row field
     * named by that header's dataIndex, and any header whose text is TIME, in any case, is left
     * out.
     */
    public JSONArray processDiagnosisData(JSONObject finalJSONObj) {
        JSONArray tempJSONArr = new JSONArray();
        JSONObject gridInfoObject = null;
        JSONArray headersArr = null;
        JSONArray dataArr = null;
        if (finalJSONObj != null)
            gridInfoObject = (JSONObject) finalJSONObj.get("gridInfo");
        if (gridInfoObject != null) {
            headersArr = (JSONArray) gridInfoObject.get("headers");
            dataArr = (JSONArray) gridInfoObject.get("data");
        }
        // A reply without gridInfo, headers or data leaves these arrays null, and the loop throws.
        // The caller then returns the 500 object.
        for (int i = 0; i < dataArr.size(); i++) {
            JSONObject tempJson = null;
            tempJson = (JSONObject) dataArr.get(i);
            JSONObject realTempJSON = new JSONObject();
            for (int j = 0; j < headersArr.size(); j++) {
                JSONObject tempJson1 = null;
                tempJson1 = (JSONObject) headersArr.get(j);
                String key = tempJson1.get("text").toString();
                // Given header {text User, dataIndex c1} and row {c1 x}, the output row is {User
                // x}. A row missing that field throws on toString.
                String value = tempJson.get(tempJson1.get("dataIndex")
                        .toString()).toString();
                if (!key.equalsIgnoreCase("TIME")) {
                    realTempJSON.put(key, value);
                }
            }
            tempJSONArr.add(realTempJSON);
        }
        return tempJSONArr;
    }
    
    /**
     * Normalizes "host[:port[:sid]]" into the form used in the user's component list. An empty
     * port becomes "NULL", and the sid is kept only for Oracle_server.
     */
    public String getServerName(String serverName, String componenttype) {
    	String isAssociatedServerName = "";
		try {
			// StringTokenizer skips empty tokens. So "h1" gives "h1:NULL", "db1:1521:ORCL" for a
			// non-Oracle type gives "db1:1521", and "h1::x" gives "h1:x".
			StringTokenizer stk = new StringTokenizer(serverName, ":");
			String host = "";
			String port = "";
			String sid = "";
			if (stk != null) {
				if (stk.hasMoreTokens())
					host = stk.nextToken();
				if (stk.hasMoreTokens())
					port = stk.nextToken();
				if (stk.hasMoreTokens())
					sid = stk.nextToken();
			}
			if (port != null && port.equals(""))
				port = "NULL";
			if (componenttype.equals("Oracle_server")) {
				isAssociatedServerName = host + ":" + port + ":" + sid;
			} else {
				isAssociatedServerName = host + ":" + port;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAssociatedServerName;
	}
 
    /**
     * The first parameter is used as the user name, and the third as the request JSON. The second
     * parameter is not read.
     */
    public String getLiveMeasure(String serverType, String servertype,String serverName) {
    	String retResult = "";
		JSONObject serverData = new JSONObject();
		JSONObject mainJSON = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			User usr = null;
			ErUserData userData = new ErUserData(serverType, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(serverType);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			JSONObject jsonObject = JSONObject.fromObject(serverName);
			// The JSON key "servername" is stored in serverTypes. The key "servertype" goes into
			// serverNames and is then mapped to its internal type name.
			String serverTypes = jsonObject.getString("servername");
			String serverNames = jsonObject.getString("servertype");
			serverNames = mInfo.getReverseComponentTypeDescription(serverNames);
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			if (compList != null) {
				if (StringUtils.isNull(serverTypes)) {
					serverTypes = " ";
				}
				if (StringUtils.isNull(serverNames)) {
					serverNames = " ";
				}
				// Blank inputs become " " before normalization, so the servlet always receives
				// some value for both parameters.
				if (!StringUtils.isNull(serverTypes)
						&& !StringUtils.isNull(serverNames))
					serverTypes = getServerName(serverTypes,serverNames);
					accessURL = mgrUrl+ "/final/servlet/com.zenrero.monitor.analyticsServlet?uname="+ URLEncoder.encode(serverType)+ "&servertype="
								+ URLEncoder.encode(serverNames)+ "&servername="+ URLEncoder.encode(serverTypes)+ "&action=getLiveMeasureData";
					// The reply is returned as fetched, which can be null when the fetch fails.
					retResult = fetchDataFromResource(accessURL);
			   }else{
			    serverData.put("Message", "No server associated with the user");
			    retResult = gson.toJson(serverData);
			}
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
    
	}
   
    /**
     * Translates request JSON keys into a "###"-delimited argument string. It POSTs that string to
     * the manager's command-line servlet and returns each reply line as an element of a JSON
     * array.
     */
    public String getLiveData(String uname, String response,
            String reqJson) {
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		JSONObject serverData = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			JSONObject jSONObject = JSONObject.fromObject(reqJson);
			String mgrIp = "";
			if (mgrUrl != null && mgrUrl.indexOf(":") > 0) {
				mgrIp = mgrUrl.substring(mgrUrl.indexOf(":") + 3,
						mgrUrl.length());
			}
			// Recognised keys are appended in this fixed order as "###-key###value". For example,
			// test X and host h give "-managerid###h:7077###-test###X###-host###h". Unknown keys
			// are ignored.
			String liveURL = "-managerid###"+mgrIp;
			if(jSONObject != null){
				if(jSONObject.has("test") && jSONObject.getString("test") != null){
					String test = jSONObject.getString("test");
					liveURL += "###-test###"+test;
				}
				if(jSONObject.has("host") && jSONObject.getString("host") != null){
					String host = jSONObject.getString("host");
					liveURL += "###-host###"+host;
				}
				if(jSONObject.has("compname") && jSONObject.getString("compname") != null){
					String compname = jSONObject.getString("compname");
					liveURL += "###-compname###"+compname;
				}
				if(jSONObject.has("comptype") && jSONObject.getString("comptype") != null){
					String comptype = jSONObject.getString("comptype");
					liveURL += "###-comptype###"+comptype;
				}
				if(jSONObject.has("layername") && jSONObject.getString("layername") != null){
					String layername = jSONObject.getString("layername");
					liveURL += "###-layername###"+layername;
				}
				if(jSONObject.has("priority") && jSONObject.getString("priority") != null){
					String priority = jSONObject.getString("priority");
					liveURL += "###-priority###"+priority;
				}
				if(jSONObject.has("testname") && jSONObject.getString("testname") != null){
					String testname = jSONObject.getString("testname");
					liveURL += "###-testname###"+testname;
				}
				if(jSONObject.has("state") && jSONObject.getString("state") != null){
					String state = jSONObject.getString("state");
					liveURL += "###-state###"+state;
				}
				if(jSONObject.has("trendtype") && jSONObject.getString("trendtype") != null){
					String trendtype = jSONObject.getString("trendtype");
					liveURL += "###-trendtype###"+trendtype;
				}
				if(jSONObject.has("compstate") && jSONObject.getString("compstate") != null){
					String compstate = jSONObject.getString("compstate");
					liveURL += "###-compstate###"+compstate;
				}
				if(jSONObject.has("sortby") && jSONObject.getString("sortby") != null){
					String sortby = jSONObject.getString("sortby");
					liveURL += "###-sortby###"+sortby;
				}
				if(jSONObject.has("port") && jSONObject.getString("port") != null){
					String port = jSONObject.getString("port");
					liveURL += "###-port###"+port;
				}
				if(jSONObject.has("lastmeasure") && jSONObject.getString("lastmeasure") != null){
					String lastmeasure = jSONObject.getString("lastmeasure");
					liveURL += "###-lastmeasure###"+lastmeasure;
				}
				if(jSONObject.has("startDate") && jSONObject.getString("startDate") != null){
					String startDate = jSONObject.getString("startDate");
					liveURL += "###-startDate###"+startDate;
				}
				if(jSONObject.has("endDate") && jSONObject.getString("endDate") != null){
					String endDate = jSONObject.getString("endDate");
					liveURL += "###-endDate###"+endDate;
				}
				if(jSONObject.has("dateformat") && jSONObject.getString("dateformat") != null){
					String dateformat = jSONObject.getString("dateformat");
					liveURL += "###-dateformat###"+dateformat;
				}
				if(jSONObject.has("measures") && jSONObject.getString("measures") != null){
					String measures = jSONObject.getString("measures");
					liveURL += "###-measures###"+measures;
				}
				if(jSONObject.has("format") && jSONObject.getString("format") != null){
					String format = jSONObject.getString("format");
					liveURL += "###-format###"+format;
				}
				if(jSONObject.has("filename") && jSONObject.getString("filename") != null){
					String filename = jSONObject.getString("filename");
					liveURL += "###-filename###"+filename;
				}
				if(jSONObject.has("append") && jSONObject.getString("append") != null){
					String append = jSONObject.getString("append");
					liveURL += "###-append###"+append;
				}
				if(jSONObject.has("info") && jSONObject.getString("info") != null){
					String info = jSONObject.getString("info");
					liveURL += "###-info###"+info;
				}
				if(jSONObject.has("msmthost") && jSONObject.getString("msmthost") != null){
					String msmthost = jSONObject.getString("msmthost");
					liveURL += "###-msmthost###"+msmthost;
				}
				if(jSONObject.has("site") && jSONObject.getString("site") != null){
					String site = jSONObject.getString("site");
					liveURL += "###-site###"+site;
				}
				if(jSONObject.has("type") && jSONObject.getString("type") != null){
					String type = jSONObject.getString("type");
					liveURL += "###-type###"+type;
				}
				if(jSONObject.has("measure") && jSONObject.getString("measure") != null){
					String measure = jSONObject.getString("measure");
					liveURL += "###-measure###"+measure;
				}
				if(jSONObject.has("segment") && jSONObject.getString("segment") != null){
					String segment = jSONObject.getString("segment");
					liveURL += "###-segment###"+segment;
				}
				if(jSONObject.has("service") && jSONObject.getString("service") != null){
					String service = jSONObject.getString("service");
					liveURL += "###-service###"+service;
				}
				if(jSONObject.has("zone") && jSONObject.getString("zone") != null){
					String zone = jSONObject.getString("zone");
					liveURL += "###-zone###"+zone;
				}
				if(jSONObject.has("searchhost") && jSONObject.getString("searchhost") != null){
					String searchhost = jSONObject.getString("searchhost");
					liveURL += "###-searchhost###"+searchhost;
				}
				if(jSONObject.has("searchinfo") && jSONObject.getString("searchinfo") != null){
					String searchinfo = jSONObject.getString("searchinfo");
					liveURL += "###-searchinfo###"+searchinfo;
				}
				if(jSONObject.has("groupby") && jSONObject.getString("groupby") != null){
					String groupby = jSONObject.getString("groupby");
					liveURL += "###-groupby###"+groupby;
				}
				if(jSONObject.has("orderby") && jSONObject.getString("orderby") != null){
					String orderby = jSONObject.getString("orderby");
					liveURL += "###-orderby###"+orderby;
				}
				if(jSONObject.has("period") && jSONObject.getString("period") != null){
					String period = jSONObject.getString("period");
					liveURL += "###-period###"+period;
				}
				if(jSONObject.has("Help") && jSONObject.getString("Help") != null){
					String period = jSONObject.getString("Help");
					liveURL += "###-period###"+period;
				}
				
			}
			User usr = null;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			// The user lookup and the null check of the component list come before the POST. No
			// request is sent when the user has no component list.
			if(compList != null){
				HttpURLConnection connect = (HttpURLConnection) (new URL(mgrUrl+ "/final/servlet/com.eg.egDBCLIServlet?userName="+ URLEncoder.encode(uname) + "&fileFormat=&fromClientSide=no")).openConnection();
				connect.setDoOutput(true);
				BufferedWriter output = null;
				try {
					output = new BufferedWriter(new OutputStreamWriter(connect.getOutputStream(), "UTF-8"));
				} catch (ConnectException e) {
					System.out.println("Server down..");
				}
				// The whole argument string is sent in one form field named arg, written as UTF-8.
				// Values are not URL-encoded here.
				output.write("arg=" + liveURL + "\r\n");
				output.flush();
				output.close();
				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));
				String line = "";
				JSONArray liveArr = new JSONArray();
				// Each reply line becomes one string element, and the array's own toString is
				// returned instead of Gson output.
				while ( (line = reader.readLine()) != null ){
					liveArr.add(line);
				}
				retResult = liveArr.toString();
			}else{
				serverData.put("Message", "No test associated with the user");
				retResult = gson.toJson(serverData);
			}
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
    }
   
    /**
     * Returns the top ten descriptors for a test measure on one server as [{Name, Value}]. Each
     * message is also wrapped in an array.
     */
    public String getTopNData(String uname, String response,
            String reqJson) {
    	String retResult = "";
		JSONObject mainJSON = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			IniFile monIniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_db.ini");
			boolean isNotInt = false;
			JSONObject jsonObject = JSONObject.fromObject(reqJson);
			String timeLine = jsonObject.getString("timeline");
			String serName = jsonObject.getString("server");
			String testName = jsonObject.getString("test");
			String mKey = jsonObject.getString("measure");
			String desc = jsonObject.getString("descriptor");
			JSONObject serverData = new JSONObject();
			JSONArray serArr = new JSONArray();
			User usr = null;
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			List<String> compList = new ArrayList<String>();
			compList = usr.getServers(false);
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			if (!StringUtils.isNull(serName)) {
				// The server text is split at its last ':'. The part after is treated as the type
				// display name and mapped to its internal name.
				String serType = serName.substring(0,
						serName.lastIndexOf(":")).trim();
				String host = mInfo.getReverseComponentTypeDescription(serName.substring(
						serName.lastIndexOf(":") + 1).trim());
				// For example, "h1:80:TypeDisplay" with mapped type T gives serType "h1:80". The
				// user's list is checked for "T:h1:80", while "h1:80:T" is passed to the URL
				// builder.
				if (!StringUtils.isNull(serType) && !StringUtils.isNull(host))
					serType = getServerName(serType, host);
				if (!StringUtils.isNull(timeLine)) {
					int pos1 = timeLine.indexOf(" ");
					if (pos1 > 0)
						isNotInt = true;
					if (isNotInt) {
						if (!StringUtils.isNull(mKey)) {
							if (compList != null) {
								String server = serType + ":" + host;
								if (compList.contains(host + ":"+ serType)) {
									String testDisplay = testName;
									testName = mInfo.getReverseTestDescription(testName);
									if (testName.endsWith("_cf") || !specsInfo.isTestRelevantForServer(host, testName)) {
										testName = getReverseTestName(testDisplay,host);
									}
									if (specsInfo.isTestRelevantForServer(host,testName)) {
										mKey = mInfo.getReverseMeasureDescription(testName,mKey);
										// The database measure name comes from
										// MEASUREMENT_DB_MAPPING, keyed by internal test and
										// measure as "test:measure".
										String arg = monIniFile.getValue("MEASUREMENT_DB_MAPPING",testName+ ":" + mKey);
										accessURL = mgrUrl+getTopNDataUrl(uname,server,desc,arg,testName,timeLine);
										String retStr = fetchDataFromResource(accessURL);
										if (!StringUtils.isNull(retStr)) {
											if (retStr.trim().equals("{}")) {
												serverData.put("Message", "No Top N Data Available");
												serArr.add(serverData);
											} else {
												serArr = processTopNData(JSONObject.fromObject(retStr));
											}
										} else {
											serverData.put("Message", "No Top N Data Available");
											serArr.add(serverData);
										}
									}else{
										serverData.put("Message","Test not associated with component type");
										serArr.add(serverData);
									}
								} else {
									serverData.put("Message","Server not associated with the user");
									serArr.add(serverData);
								}
							}else{
								serverData.put("Message"," No Server associated with the user");
								serArr.add(serverData);
							}
						} else {
							serverData.put("Message", "Measure is not provided");
							serArr.add(serverData);
						}
					} else {
						serverData.put("Message","Provide a space between value and unit in timeline");
						serArr.add(serverData);
					}
				} else {
					serverData.put("Message", "Time Line is not provided");
					serArr.add(serverData);
				}
			} else {
				serverData.put("Message", "Server is not provided");
				serArr.add(serverData);
			}
			retResult = gson.toJson(serArr);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
    }
   
    /**
     * Builds the relative getTopNData report URL. Its fixed options ask for a "TOP - 10"
     * comparison grouped by component and descriptor, returned as JSON.
     */
    public String getTopNDataUrl(String uname, String server, String descriptor,
            String measure, String testName, String timeLine) {
    	String stdate = "";
		String edate = "";
		String sthr = "";
		String edhr = "";
		String startmin = "";
		String endmin = "";
		String endmin_new = "";
		String monitorGroup = "";
		String host = "";
		String port = "";
		String sid = "";
		EgServerDashboardModel model = new EgServerDashboardModel();
		Vector<String> msmtHostVector = new Vector<String>();
		// The server is split on ':' into host, port and sid. For "h1:80:T", the third token T
		// lands in sid.
		StringTokenizer stk = new StringTokenizer(server, ":");
		if (stk != null) {
			if (stk.hasMoreTokens()) {
				host = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				port = stk.nextToken().trim();
			}
			if (stk.hasMoreTokens()) {
				sid = stk.nextToken().trim();
			}
		}
		msmtHostVector = model.getStartEndDateTime(timeLine, "measuregraph");
		// At least eight entries are required. Indexes 0 to 3 give the start and end date and
		// hour, and 6 and 7 the start and end minute. With fewer than eight, all stay empty.
		if (msmtHostVector != null && msmtHostVector.size() >= 8) {
			stdate = msmtHostVector.get(0);
			edate = msmtHostVector.get(1);
			sthr = msmtHostVector.get(2);
			edhr = msmtHostVector.get(3);
			startmin = msmtHostVector.get(6);
			endmin = msmtHostVector.get(7);
		}
		String url = "/final/servlet/com.zenrero.monitor.analyticsServlet?uname="
				+ URLEncoder.encode(uname)
				+ "&er_dataFrom=Component&er_reportType=graph&er_sortby=Avg&action=getTopNData";
		url = url
				+ "&er_component="
				+ URLEncoder.encode(server)
				+ "&callFromReport=null&er_groupby=Component_Descriptor&er_excwe=No&er_mode=2D&sh_timeinuse=No";
		url = url
				+ "&er_priority="
				+ URLEncoder.encode("TOP - 10")
				+ "&er_trenddata=No&er_reportgenration=foreground&reporttype=TopN&forwardto=ErTopNReportsJson";
		url = url + "&er_timeline=" + URLEncoder.encode(timeLine);
		url = url + "&startdate=" + URLEncoder.encode(stdate) + "&enddate="
				+ URLEncoder.encode(edate);
		url = url + "&starthr=" + URLEncoder.encode(sthr) + "&endhr="
				+ URLEncoder.encode(edhr) + "&startmin="
				+ URLEncoder.encode(startmin);
		url = url + "&endmin=" + URLEncoder.encode(endmin)
				+ "&er_tbound=Fixed&er_graphtype=single&er_graphtype=&er_rtype="
				+ URLEncoder.encode("Top N");
		url = url + "&er_gtype=" + URLEncoder.encode("Comparison");
		url = url + "&er_ViewName="
				+ URLEncoder.encode("ErTopNReports.jsp")
				+ "&detailtime=-1&getMaxDaysInMonth=30&er_trgttype="
				+ URLEncoder.encode("Top N");
		url = url
				+ "&userID=admin&servletName=com.eg.ErRepoLiteC&divStatus=none&isSubmit=true&responseType=json";
		url = url
				+ "&inidate="
				+ URLEncoder.encode("MM/dd/yyyy")
				+ "&er_bgreportfrom=Comparison_Top_N&bgenabled=Yes&timefrom=00&minfrom=00&timeto=24&minto=00";
		url = url
				+ "&limitforbg="
				+ URLEncoder.encode("2 weeks")
				+ "&savereport=save&trendenable=true&userTimeline=-1&submitType=submit&er_test="
				+ URLEncoder.encode(testName);
		url = url
				+ "&er_RmDispName="
				+ URLEncoder.encode("Top-N Analysis")
				+ "&erTestMeasureCombination="
				+ URLEncoder.encode(testName + "##" + measure + "##"
						+ descriptor + ",");
		url = url
				+ "&er_template=no&option=data&er_info_list="
				+ URLEncoder.encode(descriptor) + "&chartIndex=0"
				+ "&er_measure=" + URLEncoder.encode(measure);
		return url;
    }

    /**
     * Flattens every data set under reportData.DataSet into one list, mapping each point's name to
     * Name and its y to Value, in data set order.
     */
    public JSONArray processTopNData(JSONObject root) {
        JSONArray jSONArray = new JSONArray();
        JSONObject reportData = new JSONObject();
        JSONArray dataSet = new JSONArray();
        JSONObject dataObj = new JSONObject();
        JSONArray dataArr = new JSONArray();
        if (root != null)
            reportData = (JSONObject) root.get("reportData");
        if (reportData != null)
            dataSet = (JSONArray) reportData.get("DataSet");
        if (dataSet != null) {
            for (int a = 0; a < dataSet.size(); a++) {
                dataObj = (JSONObject) dataSet.get(a);
                if (dataObj != null)
                    dataArr = (JSONArray) dataObj.get("data");
                if (dataArr != null) {
                    for (int b = 0; b < dataArr.size(); b++) {
                        JSONObject tempJSONObj = (JSONObject) dataArr
                                .get(b);
                        JSONObject realJSON = new JSONObject();
                        String name = tempJSONObj.get("name").toString();
                        String y = tempJSONObj.get("y").toString();
                        realJSON.put("Name", name);
                        realJSON.put("Value", y);
                        jSONArray.add(realJSON);
                    }
                }
            }
        }
        return jSONArray;
    }
     
	/**
	 * Forwards an infrastructure health query for a zone, service, segment or component type,
	 * after confirming the user owns the named item.
	 */
	public String getInfraHealth(String uname, String response, String reqJson) {
		String retResult = "";
		JSONObject mainJSON = new JSONObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			JSONObject jSONObject = JSONObject.fromObject(reqJson);
			String type = jSONObject.getString("type");
			String name = jSONObject.getString("name");
			User usr = null;
			JSONObject serverData = new JSONObject();
			ErUserData userData = new ErUserData(uname, false);
			if (userData != null) {
				usr = userData.usr;
				if (usr == null) {
					usr = userData.getUser(uname);
				}
			}
			EgMappingInfo mInfo = new EgMappingInfo(usr.getLanguage());
			if (!StringUtils.isNull(type)) {
				if (!StringUtils.isNull(name)) {
					List<String> typeList = new ArrayList<String>();
					typeList.add("componenttype");
					typeList.add("segment");
					typeList.add("service");
					typeList.add("zone");
					// The type is matched ignoring case. The servlet still receives the type as
					// the caller spelled it.
					if (typeList.contains(type.toLowerCase())) {
						boolean flag = true;
						String serType = "";
						if (type.equalsIgnoreCase("zone")) {
							List<String> zoneList = new LinkedList<String>();
							zoneList.addAll(usr.getZones());
							if (!zoneList.contains(name)) {
								flag = false;
								serType = "Zone";
							}
						} else if (type.equalsIgnoreCase("service")) {
							// A service name is accepted if it is among either the user's sites or
							// the user's services.
							List<String> services = new LinkedList<String>();
							services.addAll(usr.getSites());
							services.addAll(usr.getServices());
							if (!services.contains(name)) {
								flag = false;
								serType = "Service";
							}
						} else if (type.equalsIgnoreCase("segment")) {
							List<String> segments = new LinkedList<String>();
							segments.addAll(usr.getSegments());
							if (!segments.contains(name)) {
								flag = false;
								serType = "Segment";
							}
						} else if (type.equalsIgnoreCase("componenttype")) {
							List<String> componentTypes = new LinkedList<String>();
							// Only component type names are mapped from display to internal form,
							// and the mapped name is what the servlet receives.
							name = mInfo.getReverseComponentTypeDescription(name);
							componentTypes.addAll(usr.getServerTypes());
							if (!componentTypes.contains(name)) {
								flag = false;
								serType = "Component";
							}
						}
						if (flag) {
							accessURL = mgrUrl+ "/final/servlet/com.zenrero.monitor.analyticsServlet?uname="
									+ URLEncoder.encode(uname) + "&type="
									+ URLEncoder.encode(type) + "&name=" + URLEncoder.encode(name)
									+ "&action=getInfraHealth";
							String resp = fetchDataFromResource(accessURL);
							if (!StringUtils.isNull(resp)) {
								if (resp.trim().equals("{}")) {
									serverData.put("Message", "No Infra Structure Health Data Available");
								} else {
									serverData = JSONObject.fromObject(resp);
								}
							} else {
								serverData.put("Message", "No Infra Structure Health Data Available");
							}
						} else {
							// The message names the kind of item, for example "Zone name is
							// invalid".
							serverData.put("Message", serType + " name is invalid");
						}
					} else {
						serverData.put("Message", "type is invalid");
					}
				} else {
					serverData.put("Message", "name is not provided");
				}
			} else {
				serverData.put("Message", "type is not provided");
			}
			retResult = gson.toJson(serverData);
		} catch (Exception e) {
			mainJSON.put("code", 500);
			mainJSON.put("error", "Server Error");
			retResult = gson.toJson(mainJSON);
			e.printStackTrace();
		}
		return retResult;
	}   
}
