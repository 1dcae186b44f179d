/*
 * Queries a management server's JSON REST interface over HTTP or HTTPS with Basic authentication
 * and reports its protocol version and cluster names. The constructor only stores host,
 * credentials and protocol flag; executeAPIRequest decodes the password with decrypt, fetches the
 * xms list, follows each listed href to read restapi-protocol-version through
 * getValueFromJSONObject, and fetches the clusters list when that version exceeds 1.0. Every
 * request runs through a ConnectionThread that checkForTimeout polls for up to two minutes.
 * Results land in the shared dataArrayList field: a Double version followed by a Hashtable, or
 * version 1.0 with a one-entry placeholder table on several failure paths.
 */
package com.eg;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EMCXIOClusterDiscovery {

	/**
	 * Overwritten by each xms detail response that has a body, so the last one read decides
	 * whether clusters are fetched.
	 */
	double restAPIVersion = 1;
	String xioClusterName ="none";
	/**
	 * Base value in decrypt's per-byte arithmetic.
	 */
	final int keyOffset = 124;
	/**
	 * Returned by executeAPIRequest; most paths replace it with a fresh list, but the 400 path
	 * appends to whatever it already holds.
	 */
	ArrayList dataArrayList = new ArrayList();
	private final String DEFAULT_URI_SUFFIX = "";
	private boolean isSsl = false;
	/**
	 * Guards the JVM-wide HTTPS defaults so they are installed at most once per instance.
	 */
	private boolean ssl_enabled = false;
    String address = null;
	String userName = null;
	String password = null;
	String proto = null;
	
	
    private static String myDatePattern = "dd/MM/yy hh:mm:ss a"; 
    /**
     * One formatter instance is shared by every object of this class and used only by printOut.
     */
    private static SimpleDateFormat mySDF = new SimpleDateFormat(myDatePattern);

	/**
	 * Stores the raw values without checks; the password is printed only after passing through
	 * EgCrypt.encrypt, and decoding waits until executeAPIRequest.
	 */
	public EMCXIOClusterDiscovery(String host,String username,String password,String proto)
	{
		printOut("XMS host :"+host);
		printOut("XMS username :"+username);
		printOut("XMS password :"+EgCrypt.encrypt(password));
		printOut("XMS proto :"+proto);
		this.address = host;
		this.userName = username;
		this.password = password;
		this.proto = proto;
		
	}
	// Input is a ':' separated list of numbers; each number is turned back into a byte, filled from the end.
	public String decrypt(String inputStr){
		
		// Null skips both early returns, so myTokenizer returns null and decrypt returns null;
		// one-character strings and strings without ':' come back unchanged.
		if(inputStr!=null && inputStr.length()<2){
			return inputStr;
		}
		else if(inputStr!=null && inputStr.indexOf(":") == -1){
			return inputStr;
		}
		ArrayList tokens = null;
		tokens = myTokenizer(inputStr,":");
		if(tokens!=null && tokens.size()!=0){
			int stringSize = tokens.size();
			int stringSizeCopy = stringSize;
			int tempInt = 0;
			String tempStr = ""; 
			byte[] hexStrToBytes = new byte[stringSize];
			int iterator = (stringSize-1);
			for (int i = 0; i < stringSizeCopy; i++) 
			{
				tempStr = (String)tokens.get(i);
				try{
				tempInt = Integer.parseInt(tempStr);
				}catch(Exception e){
					// Any token that is not an integer, including an empty one from "::", makes
					// the whole input come back unchanged.
					return inputStr;
				}
				// The write index always equals iterator, so token i fills position n-1-i with
				// keyOffset - value + 3*(n-1-i), keeping the low 8 bits; for "100:110", byte[1] =
				// 124-100+3 = 27 and byte[0] = 124-110+0 = 14.
				hexStrToBytes[--stringSize] = (byte)((keyOffset-(tempInt))+(iterator*3));	
				iterator--;		
			}
			// Bytes become text through the platform default charset.
			return new String(hexStrToBytes);
		}
		return null;
	}
	
	/**
	 * Returns null for null or empty input; otherwise every piece is kept, so "a::b" gives
	 * ["a","","b"] and a trailing separator gives a trailing "".
	 */
	private ArrayList myTokenizer(String srcStr, String seperator){
		if(srcStr==null || srcStr.length()==0){
			return null;
		}
		ArrayList afterRemovingSpStr = new ArrayList();
		String tmpStr = null;
		int sepIndex = -1;
		int termIndex = 0;
		
		sepIndex = srcStr.indexOf(seperator);
		while(sepIndex >= 0){		
			tmpStr = srcStr.substring(termIndex,sepIndex);
			afterRemovingSpStr.add(tmpStr);
			// Steps one character past the match, so the separator is treated as a single
			// character.
			termIndex = ++sepIndex;		
			sepIndex = srcStr.indexOf(seperator,termIndex);
		}
		tmpStr = srcStr.substring(termIndex);
		afterRemovingSpStr.add(tmpStr);				
		return afterRemovingSpStr;
	}
	
	// Polls the connection thread until it is done; stops it after two minutes.
	private boolean checkForTimeout(ConnectionThread t1)
	{

		long timeBySleepingCopy = 0;
		// 120000 ms cap, reached after 480 rounds of 250 ms.
		long maxWaitTime = 120 * 1000;//max time specified by user can be given here
		long minTimeBySleeping = 250;//time in milli sec
		long timeBySleeping = minTimeBySleeping;
		do
		{
			// never sleep less than 120 ms per round
			if(timeBySleeping < 120)
			{
				timeBySleeping = 120;
			}
			suspendForPeriod(timeBySleeping);
			// Success is only seen after a full sleep, so the earliest true return comes after 250
			// ms.
			if(t1.done)
			{
				return true;
			}
			timeBySleepingCopy += timeBySleeping;
			if(timeBySleepingCopy >= maxWaitTime)
			{
				break;
			}
			else if((maxWaitTime - timeBySleepingCopy) < timeBySleeping)
			{
				timeBySleeping = (maxWaitTime - timeBySleepingCopy);
			}
		}while(timeBySleeping>0);
		// After a timeout the thread is interrupted and then stopped; callers then skip its code
		// and data.
		t1.interrupt();
		Thread.currentThread().yield();
		t1.stop();
		return false;
	}
	/**
	 * Sleeps at least the requested wall-clock time, sleeping again for the remainder if woken
	 * early; interruptions are swallowed.
	 */
	private void suspendForPeriod(long period)
	{
		long startTime = System.currentTimeMillis() ;
		long sleptSoFar = 0;
		while(sleptSoFar < period)
		{
			try 
			{
				Thread.sleep(period - sleptSoFar);
			}
			catch(Exception e2) {}
			sleptSoFar = System.currentTimeMillis() - startTime;
		}
	}
	/**
	 * Returns 1 for a null or empty object, a missing key, a wrong type, blank text, "none",
	 * "null" or unparsable text. With isLong the value must be a Long; otherwise it must be a
	 * String, so "2.0" yields 2.0 while a value stored as a JSON number fails the cast at 181 and
	 * yields 1.
	 */
	protected double getValueFromJSONObject(JSONObject jsonObject,String parameterName,boolean isLong)
	{
		double parameterVal = 1;
		String tempStr = null;
		
		try{
			if(jsonObject==null || jsonObject.isEmpty() )
			{
				printOut("jsonObject is  null or empty for the parameter :"+parameterName);
				return parameterVal;
			}
			if(isLong)
			{
				try
				{
					parameterVal =(double)((Long)jsonObject.get(parameterName)).longValue();
				}
				catch(Exception e)
				{
					parameterVal = 1;
				}
			}
			else
			{
				tempStr = null;
				try{
					tempStr =(String)jsonObject.get(parameterName);
				}catch(Exception ee){
					printOut("Exception raised while parsing json object for the parmeter :"+parameterName+" , Exception message :"+ee.toString());
				}
				
				if(tempStr!=null && (tempStr.trim().length()!=0) && !(tempStr.equalsIgnoreCase("none")) && !(tempStr.equalsIgnoreCase("null")))
				{
    				try{
    					parameterVal = Double.parseDouble(tempStr);
    					
    				}catch(Exception e){
    					parameterVal = 1;
    				}
				}
    			else
    			{
    				parameterVal = 1;
    			}
				
		    }
		}catch(Exception e){
			printOut("getValueFromJSONObject got exception "+e.toString());
		}
		return parameterVal;
	}

	/**
	 * Runs one discovery against a fixed host with the "true" protocol flag and discards the
	 * returned list.
	 */
	public static void main(String args[])
	{
		EMCXIOClusterDiscovery emcxioClusterDiscovery	 = new  EMCXIOClusterDiscovery("192.168.8.243","admin","password","true");
		emcxioClusterDiscovery.executeAPIRequest();

	}

	/**
	 * Makes up to three rounds of blocking GET requests and returns dataArrayList; returns null
	 * only when an input is null.
	 */
	public ArrayList executeAPIRequest()
	{
		printOut("Host :"+address);
		printOut("Username :"+userName);
		printOut("Password :"+EgCrypt.encrypt(password));
		printOut("Proto :"+proto);
		// Only null inputs are rejected; empty strings pass, because a trimmed length is never
		// below zero.
		if(  address !=null && address.trim().length() >= 0  && userName!=null && userName.trim().length() >= 0 && password!=null && password.trim().length() >= 0 && proto!=null && proto.trim().length() >= 0)
		{
		}else
		{
			printOut(" Please provide the valid inputs ");
			return null;
		}
		
		
			 String host = address;
			 
			 String uri = "";
			 int errorFlag = 0;
			 
			 // Overwrites the field, so a second call on the same instance runs decrypt on the
			 // already decoded value.
			 password = decrypt(password);
			 
			 proto = proto.toLowerCase();
			 
			 // Only "true" or "yes" select HTTPS; any other value, including "https", leaves isSsl
			 // false and uses plain http.
			 if(proto.equalsIgnoreCase("true") || proto.equalsIgnoreCase("yes"))
			 {
				 proto = "https";
				 isSsl = true;
			 }
			 String baseURI = "";
			 if(isSsl)
			 {
				 baseURI = "https://"+host+"/";
			 }
			 else
			 {
				 baseURI = "http://"+host+"/";
			 }
			 
			 HttpURLConnection con3 = null;
			 try
			 {
				  // HttpsURLConnection defaults are static, so the socket factory built from
				  // MyX509TrustManager and the MyHostnameVerifier instance apply to every later
				  // HTTPS connection in the JVM.
				  if(isSsl && !ssl_enabled){
				     	EgSSL.getInstance();
				     	EgSSL.enableSSL();
				     	javax.net.ssl.SSLSocketFactory origsslSocketFactory = (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();
				    	TrustManager[] trustAllCerts = { new MyX509TrustManager()};
						SSLContext sc = SSLContext.getInstance("SSL");
				    	sc.init(null, trustAllCerts, new java.security.SecureRandom());
				    	HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				    	 HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
				    	ssl_enabled = true;
				 }
				 String baseURIRest = baseURI+"api/json/v2/types/xms";
				 uri = baseURIRest+DEFAULT_URI_SUFFIX;
				 printOut("uri  : "+uri);
				 URL url = new URL(uri);
				 // The same user:password Base64 header is reused for all three rounds of
				 // requests.
				 byte [] encodedPassword = org.apache.commons.codec.binary.Base64.encodeBase64((userName+":"+password).getBytes());
				 String encoded = new String (encodedPassword);
				 con3 = (HttpURLConnection)url.openConnection();
				 con3.setRequestMethod("GET");
				 con3.setDoInput(true);
				 con3.setDoOutput(true);
				 // Covers only connecting; the total wait for a response is bounded by
				 // checkForTimeout.
				 con3.setConnectTimeout(500);
				 //Basic authentication header: login and password, base64 encoded
				 con3.setRequestProperty("Authorization", "Basic "+encoded);
				 con3.setRequestProperty("Cache-Control", "no-cache");
				 con3.connect();
				 ConnectionThread t1 = new ConnectionThread(con3,false);
				 boolean completedInTime = checkForTimeout(t1);
				 StringBuilder ruleResponseBuilder = new StringBuilder();
				 int responseCode = 0;
				 ArrayList responseArray = null;	
					// The body is the concatenation of the thread's data strings in order.
					if(completedInTime)
					{
						responseCode = t1.code;
			            if(responseCode!=200)
			            {
			        		printOut("Error in getJSONDataFromURL method REST url connection ..."+responseCode);
			            }
			    		responseArray = t1.data; 
			    		if(   (responseArray==null)   ||   (responseArray.isEmpty())   || (responseArray.size()==0)  )
			    		{
			    			restAPIVersion = 1.0;
			    			printOut(" Data null or empty data");
			    		}
	
			            for(int i=0;i<responseArray.size();i++)
			            {
			            	String dummy = (String)responseArray.get(i);
			            	ruleResponseBuilder.append(dummy);
			            }
					}
					// A non-200 code is only logged; the collected body is still parsed below
					// unless the code is 400.
					if(!completedInTime || responseCode!=200)
					{
						printOut(" Timing out or invalid response code:"+responseCode);
						printOut(" Please try again ,or check the input details ");
					}
					//Close the connection
					responseArray = null;	
					con3.disconnect();
				printOut("code  : " +responseCode);

				 // A 400 sets errorFlag so parsing and the later requests are skipped, and appends
				 // version 1.0 plus the placeholder table without clearing the list.
				 if (responseCode==400)
				 {
					 errorFlag = 1;
					 restAPIVersion = 1.0;
					 Hashtable tempClusterHash = new Hashtable(); 
					 tempClusterHash.put("","" );
					 dataArrayList.add(new Double(restAPIVersion));
					 dataArrayList.add(tempClusterHash);
				 }
				 
				if(errorFlag==0)
				{
					 String uniqueXenameSet = ruleResponseBuilder.toString();
					 printOut("result "+uniqueXenameSet);
					 // Each "xmss" entry with a non-blank name and href is kept, keyed by name; a
					 // repeated name keeps the later href.
					 String nameKey = "xmss";
					 Hashtable typeHashtable = new Hashtable();
						try
						{		
							String result = uniqueXenameSet;
							JSONArray xenTypeJsonArray = null;
							printOut(result);
							    if(result!=null && result.length()>0){
							    	JSONParser parser = new JSONParser();
									 JSONObject objGlobal = null;
						 			try {
						 				objGlobal = (JSONObject) parser.parse(result);
						 				printOut("  "+objGlobal);
						 			} catch (ParseException e) {
										e.printStackTrace();
									}
						 			// If parsing failed objGlobal is null and this throws, which
						 			// the catch at 365 logs, leaving typeHashtable empty.
						 			xenTypeJsonArray = (JSONArray)objGlobal.get(nameKey);
									for(int a=0;a<xenTypeJsonArray.size();a++){
										 JSONObject item = (JSONObject)xenTypeJsonArray.get(a);
										 String href = (String)item.get("href");
										 String name = (String)item.get("name");
										 printOut("  HREF  :"+href);
										 printOut("  NAME  :"+name);

										 if(!(href==null || href.trim().length() <= 0 )){
											if(!(name==null || name.trim().length() <= 0)){
												typeHashtable.put(name, href);
											}
										 }
										
									}
							    }
						}
						catch(Exception e)
						{
							printOut(" Error in getTypeDataHashtable  method : "+e.toString());
						}
							
						
						printOut(" "+uniqueXenameSet);
						printOut(" typeHashtable  :"+typeHashtable);
						
						// Hashtable order is unspecified, so with several xms entries which
						// version ends up in restAPIVersion is not fixed.
						Enumeration typeEnum = typeHashtable.keys();
						while(typeEnum!=null && typeEnum.hasMoreElements())
						{
							// Each stored href is requested directly as a complete URL with the
							// same credentials.
							String xmsURLForType = (String)typeHashtable.get((String)typeEnum.nextElement());
							String uri1 = xmsURLForType+DEFAULT_URI_SUFFIX;
							printOut("uri  222 : "+uri1);
							URL url1 = new URL(uri1);
							HttpURLConnection con5 = (HttpURLConnection)url1.openConnection();
							con5.setRequestMethod("GET");
							con5.setDoInput(true);
							con5.setDoOutput(true);
							con5.setConnectTimeout(500);
							//Basic authentication header: login and password, base64 encoded
							con5.setRequestProperty("Authorization", "Basic "+encoded);
							con5.setRequestProperty("Cache-Control", "no-cache");
							con5.connect();
							ConnectionThread t2 = new ConnectionThread(con5,false);
							boolean completedInTime2 = checkForTimeout(t2);
							StringBuilder innerbuffer2 = new StringBuilder();
							int tempResponseCode = 0;
							ArrayList tempResponseArray = null;	
	
							if(completedInTime2)
							{
						    	tempResponseCode = t2.code;
					            if(tempResponseCode!=200)
					            {
					        		printOut("Error in getJSONDataFromURL method REST url connection ..."+tempResponseCode);
					            }
					            tempResponseArray = t2.data; 
					    		if(   (tempResponseArray==null)   ||   (tempResponseArray.isEmpty())   || (tempResponseArray.size()==0)  )
					    		{
					    			printOut(" Data null or empty data");
					    		}
	
					            for(int a=0;a<tempResponseArray.size();a++)
					            {
					            	String dummy = (String)tempResponseArray.get(a);
					            	innerbuffer2.append(dummy);
					            }
							}
	
							if(!completedInTime2 || tempResponseCode!=200)
							{
								printOut(" Timing out or invalid response code:"+tempResponseCode);
								printOut(" Please try again ,or check the input details ");
							}
							tempResponseArray = null;
							//Close the connection
					         con5.disconnect();
					         
							String resultInClusterCall = innerbuffer2.toString();
							JSONObject objGlobal2 = null;
							JSONObject objGlobal3 = null;
							
						    // An empty body leaves restAPIVersion unchanged; otherwise the
						    // "content" object's version string replaces it, or 1 if missing.
						    if(resultInClusterCall!=null && resultInClusterCall.length()>0){
						    	JSONParser parser = new JSONParser();
						    	try {
						    	objGlobal2 = (JSONObject) parser.parse(resultInClusterCall);
						    	} catch (ParseException e) {
									e.printStackTrace();
								}
								objGlobal3 = (JSONObject)objGlobal2.get("content");
								printOut("content : "+objGlobal3);
								restAPIVersion = getValueFromJSONObject(objGlobal3,"restapi-protocol-version",false);
								printOut(" restapi-protocol-version  :"+restAPIVersion);
								
							 }

					    }
						printOut("restAPIVersion     ::    "+restAPIVersion);
						// Only versions above 1.0 fetch clusters; "2.0" goes on, while "1.0" or
						// the default 1 reaches the placeholder branch at 564.
						if(restAPIVersion>1.0)
						{
						String baseURIList = baseURI;
						baseURIList = baseURIList+"api/json/v2/types/clusters";
						String uriirr = baseURIList+DEFAULT_URI_SUFFIX;
						printOut("URI :"+uriirr);
						URL urlirr = new URL(uriirr);
						
						java.net.HttpURLConnection conexpirr = (java.net.HttpURLConnection)urlirr.openConnection();
						conexpirr.setRequestMethod("GET");

						conexpirr.setDoInput(true);
						conexpirr.setDoOutput(true);
						conexpirr.setConnectTimeout(500);
						//Basic authentication header: login and password, base64 encoded
						 conexpirr.setRequestProperty("Authorization", "Basic "+encoded);
						 conexpirr.setRequestProperty("Cache-Control", "no-cache");
						conexpirr.connect();
						ConnectionThread t4 = new ConnectionThread(conexpirr,false);
						boolean completedInTimex = checkForTimeout(t4);
						StringBuilder buffer0 = new StringBuilder();
						int responseCode0 = 0;
						ArrayList responseArray0 = null;	
						if(completedInTimex)
						{
				    		responseCode0 = t4.code; 
				            if(responseCode0!=200)
				            {
				        		printOut("Error in getJSONDataFromURL method REST url connection ..."+responseCode0);
				            }
				            responseArray0 = t4.data; 
				    		// The buffer stays empty here, so the branch at 546 rebuilds the same
				    		// placeholder.
				    		if(   (responseArray0==null)   ||   (responseArray0.isEmpty())   || (responseArray0.size()==0)  )
				    		{
				    			restAPIVersion = 1.0;
				    			dataArrayList = new ArrayList();
				    			Hashtable tempClusterHash = new Hashtable(); 
				    			tempClusterHash.put("","" );
								dataArrayList.add(new Double(restAPIVersion));
								dataArrayList.add(tempClusterHash);
				    			printOut(" Data null or empty data");
				    		}
	
				            for(int i=0;i<responseArray0.size();i++)
				            {
				            	String dummy = (String)responseArray0.get(i);
				            	buffer0.append(dummy);
				            }
						}
						// A non-empty body is still parsed below and, if it holds a clusters
						// array, replaces this placeholder with version 1.0.
						if(!completedInTimex || responseCode0!=200)
						{
							printOut(" Timing out or invalid response code:"+responseCode0);
							printOut(" Please try again ,or check the input details ");
							restAPIVersion = 1.0;
							dataArrayList = new ArrayList();
							Hashtable tempClusterHash = new Hashtable();
							tempClusterHash.put("","" );
							dataArrayList.add(new Double(restAPIVersion));
							dataArrayList.add(tempClusterHash);
						}
						responseArray0 = null;
						//Close the connection
						conexpirr.disconnect();

						// Maps cluster name to href and is only logged; the returned table maps
						// each name to itself.
						Hashtable xmsClusterDetails  = new Hashtable();
						try
						{
							JSONArray xenameJsonArray = null;
							String nameKeyCluster  = "clusters";
							String previousData = buffer0.toString();
							if(previousData!=null && previousData.length()>0){
							    	JSONParser parser = new JSONParser();
								 JSONObject objGlobal = null;
						 			try {
						 				objGlobal = (JSONObject) parser.parse(previousData);
						 				printOut("  "+objGlobal);
						 			} catch (ParseException e) {
										e.printStackTrace();
									}
						 			xenameJsonArray = (JSONArray)objGlobal.get(nameKeyCluster);
									Hashtable results = new Hashtable();
									JSONObject item = null;
									JSONObject results1 = null;
									for(int a=0;a<xenameJsonArray.size();a++){
										item = (JSONObject)xenameJsonArray.get(a);
										results1 = new JSONObject();
										 String href = (String)item.get("href");
										 String clustername = (String)item.get("name");
										 printOut("  HREF  :"+href);
										 printOut("  NAME  :"+clustername);
										 if(!(href==null || href.trim().length() <= 0 )){
											if(!(clustername==null || clustername.trim().length() <= 0)){
								            	xmsClusterDetails.put(clustername, href);
								            	results.put(clustername,clustername);

											}
										 }
										
									}
										// Success shape: for version 2.0 and clusters A and B the
										// list is [2.0, {A=A, B=B}]; an empty clusters array gives
										// an empty table, not the placeholder.
										dataArrayList = new ArrayList();
										dataArrayList.add(new Double(restAPIVersion));
										dataArrayList.add(results);
							    }
							else{
								restAPIVersion = 1.0;
								dataArrayList = new ArrayList();
								Hashtable tempClusterHash = new Hashtable();
								tempClusterHash.put("","" );
								dataArrayList.add(new Double(restAPIVersion));
								dataArrayList.add(tempClusterHash);
							}
						}
						catch(Exception e)
						{
							printOut(" Error in getTypeDataHashtable  method : "+e.toString());
						}
						
						printOut(" "+uniqueXenameSet);
						printOut(" clusterHashtable  :"+xmsClusterDetails);
						printOut(" dataArrayList  :"+dataArrayList);
					}
						else{
							restAPIVersion = 1.0;
							dataArrayList = new ArrayList();
							Hashtable tempClusterHash = new Hashtable();
							tempClusterHash.put("","" );
							dataArrayList.add(new Double(restAPIVersion));
							dataArrayList.add(tempClusterHash);
						}
				}
				
			}catch(Exception ef)
			{
				printOut(" Exception thrown while processing "+ef);
			}
			return dataArrayList;
		}
	
	/**
	 * Prefixes each message with the class tag and a timestamp and writes it to standard output.
	 */
	public void printOut(String instr)
	{
        System.out.println((" >> [EMCXIOClusterDiscovery] : [ " +mySDF.format(new Date())+ " ] : >> "+instr));
	}
	}
