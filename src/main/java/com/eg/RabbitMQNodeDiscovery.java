/*
 * Fetches a RabbitMQ management HTTP API overview with basic authentication and turns its
 * "contexts" array into a table from each node's host to a resolved IP. The constructor fixes the
 * URL and token once; executeAPIRequest calls getJSONDataFromURL, then parses the body with
 * getRabbitMQClusterOverview. getJSONDataFromURL installs the SSL socket factory when needed and
 * configures the connection. It then hands the connection to a worker thread that connects and
 * reads the body, while the caller polls in checkForTimeout until the worker reports done or a cap
 * is reached. The worker publishes its results through fields that the caller reads only after
 * seeing done.
 */
package com.eg;

import com.sun.net.ssl.internal.ssl.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class RabbitMQNodeDiscovery{

	private String user;
	private String password;
	private String host;
	private String port ;
	private String ssl=null;


	/**
	 * Connect timeout of 15000 ms (15 s); the read timeout below is 60000 ms (60 s), applied per
	 * read, while checkForTimeout caps the whole exchange separately.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 15000;
	private static final int DEFAULT_READ_TIMEOUT = 60000;

	private static final String METHOD_GET 					= "GET";

	private static final String AUTHORIZATION_KEY 			= "Authorization";
	private static final String CONTENT_TYPE_KEY 			= "Content-Type";
	private static final String CONTENT_TYPE_VALUE 			= "application/json";
	private static final String CACHE_CONTROL_KEY 			= "Cache-Control";
	private static final String CACHE_CONTROL_VALUE 		= "no-cache";


	/**
	 * Full Authorization header value, built once in the constructor and sent unchanged on every
	 * request.
	 */
	private String token =null;

	private boolean isSSL = false;


	private String urlStr =null;

	/**
	 * Written by the worker thread as well as by this object's own methods; most writes are at
	 * once overwritten with "".
	 */
	private String logMessage="";



	public RabbitMQNodeDiscovery(String host, String port, String user, String password, String ssl ){
		this.host= host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.ssl=ssl;
		if( ssl.equalsIgnoreCase("false") || ssl.equalsIgnoreCase("no")  ){
			isSSL = false;
			urlStr = "http://"+host+":"+port+"/api/overview";
		}
		else{
			isSSL = true;
			urlStr = "https://"+host+":"+port+"/api/overview";
		}

		System.out.println("URL "+urlStr);

		token   = createBasicAuthToken( user, password   );

	}



	private String createBasicAuthToken( String user, String password   ){

		// The credentials are joined as "user:password" and encoded with the platform default
		// charset before Base64 encoding.
		byte[] strTemp = Base64.encodeBase64 ( (user+":"+password).getBytes() );

		String strTemp2 = new String(strTemp);

		return "Basic "+strTemp2;

	}




	/**
	 * Returns null when no body arrived (bad URL, connect failure, timeout); an error body from a
	 * non-200 reply is still passed on for parsing.
	 */
	public Hashtable executeAPIRequest( ){


		Hashtable topNode=null;

		String responseString=null;


		 responseString = getJSONDataFromURL(urlStr, host,port);



		if(responseString != null ){

			System.out.println("responseString "+responseString);

			topNode  = getRabbitMQClusterOverview( responseString );

			System.out.println("getMeasureDataList "+topNode);

		}
		else {
			return null;
		}

		return topNode;
	}









	/* Function to get JSON string response back from given URL */

	public String getJSONDataFromURL(String urlStr, String host,String port){

		Hashtable  hashTable = null;
		StringBuffer queryURL = null;
		URL url = null;
		String  responseString = null;
		String functionName  ="[getJSONDataFromURL] :";

		// Must run before openConnection, because an HttpsURLConnection takes the default SSL
		// socket factory when it is created.
		enableSSLForRabbitMQRESTAPI();

		HttpURLConnection connection = null;

		try {


			url = new URL(null,urlStr);

			System.out.println(functionName+" Endpoint URL  :"+url);


		}
		catch (MalformedURLException e) {
			System.out.println(functionName+  " MalformedURLException "+e );
			e.printStackTrace();
			return null;

		}

		try {
			connection=null;

			// This only creates the connection object; the actual connect happens on the worker
			// thread.
			connection = (HttpURLConnection) url.openConnection();

		} catch (IOException e) {

			System.out.println("HttpURLConnection  error "+e );
			e.printStackTrace();
			return null;
		}
		try {
			connection.setRequestMethod(METHOD_GET);
		} catch (ProtocolException e) {

			System.out.println("Your HTTP connection does not support  setRequestMethod "+e );

			e.printStackTrace();
			return null;
		}


		connection.setDoInput(true);
		connection.setDoOutput(true);

		//set timeout for connecting / reading a URL.

		connection.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT);
		connection.setReadTimeout(DEFAULT_READ_TIMEOUT);

		//Send the proper HTTP Header

		connection.addRequestProperty(CONTENT_TYPE_KEY, CONTENT_TYPE_VALUE);
		connection.setRequestProperty(AUTHORIZATION_KEY, this.token);
		connection.setRequestProperty(CACHE_CONTROL_KEY, CACHE_CONTROL_VALUE);



		// The constructor starts the thread at once, so every request property must already be
		// set; setting one after connect would throw IllegalStateException.
		RabbitMQConnectionThread th1 = new RabbitMQConnectionThread(this, connection, functionName );
		int respCode=0;


		boolean done = checkForTimeout( th1 );

		if( done == true ) {
			// Safe to read without locking because the worker writes code and responseString
			// before its volatile done flag.
			respCode = th1.code;
			if( respCode != 200 ) {

				System.out.println("Invalid response code: "+respCode);
			}

			responseString = th1.responseString;
		}



		if( done != true ||  respCode != 200 ) {
			System.out.println("Timing out or invalid response code:"+respCode);
		}

		// Disconnects in every case, including after a timeout where the worker was stopped.
		connection.disconnect();

		System.out.println(functionName+" Final Response for the given URL  :"+responseString);

		return responseString;

	}

	/* SSL Handling */

	void enableSSLForRabbitMQRESTAPI( ) {
		if( isSSL ) {

			// Security.addProvider returns -1 without adding anything when the provider is already
			// installed, so repeated calls do not stack providers.
			Security.addProvider(new Provider());
			System.setProperty("java.protocol.handler.pkgs","com.sun.net.ssl.internal.www.protocol");


			SSLSocketFactory sslfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

			TrustManager[] trustManagers = null;

			try {
				// The trust manager constructor can throw; on failure the method returns and the
				// default socket factory stays as it was.
				trustManagers   = new TrustManager[]{ new RabbitMQX509TrustManager() };
			}
			catch (Exception e) {

				logMessage = "[enableSSLForRabbitMQRESTAPI]";

				e.printStackTrace();
				return;
			}
			finally {

			}


			SSLContext sc = null;

			try {
				sc = SSLContext.getInstance("SSL");

			} catch (NoSuchAlgorithmException e) {

				logMessage = "[enableSSLForRabbitMQRESTAPI]";


				e.printStackTrace();
				return;
			}
			try {
				// Null key managers mean no client certificate is offered; server checks go
				// through the wrapped default trust manager.
				sc.init(null, trustManagers, new SecureRandom());
			} catch (KeyManagementException e) {

				logMessage = "[enableSSLForRabbitMQRESTAPI]";

				e.printStackTrace();
				return;
			}
			finally {

			}

			// Process-wide setting: every HttpsURLConnection created afterwards in the JVM uses
			// this factory.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
	}



	/**
	 * The first verify delegates to the platform default verifier; the two-string overload is not
	 * part of HostnameVerifier.
	 */
	class RabbitMQHostnameVerifier implements HostnameVerifier {

		public boolean verify(String arg0, SSLSession arg1) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
		}

		public boolean verify(String urlHostName, String certHostName) {
			// A null URL host gives false; "Node1" against "node1" gives true.
			return urlHostName != null && urlHostName.equalsIgnoreCase(certHostName);
		}
	}


	/**
	 * Delegates every check to the first X509 trust manager of the default TrustManagerFactory,
	 * which a null KeyStore makes use the JVM default trust store.
	 */
	class RabbitMQX509TrustManager implements X509TrustManager {

		private final X509TrustManager defaultTrustManager;

		RabbitMQX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			// Thrown as NoSuchAlgorithmException so the caller's catch returns early.
			if (found == null) {
				throw new NoSuchAlgorithmException("No X509TrustManager available");
			}
			defaultTrustManager = found;
		}

		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}

		public void checkServerTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(certs, authType);
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(certs, authType);
		}
	}




	/**
	 * Static, so it reaches its owner only through parent; it writes code, then responseString,
	 * and sets done last.
	 */
	static class RabbitMQConnectionThread extends Thread{

		private HttpURLConnection connection = null;
		private String methodName = "[run]:";
		public String responseString=null;
		/**
		 * Volatile and set last, so a poller that sees true also sees code and responseString.
		 */
		public volatile boolean done  = false;
		public int code	  = 0;
		private final RabbitMQNodeDiscovery parent;


		public RabbitMQConnectionThread(final RabbitMQNodeDiscovery parent, HttpURLConnection connection, String functionName ) {
			this.parent = parent;
			this.connection = connection;
			methodName = methodName+functionName;
			// Fields are assigned before start, and Thread.start makes them visible to run.
			start();
		}


		public void run()
		{

			InputStream is    = null;


			/* Connect with URL,and Send URL connect */
			try {
				connection.connect();
			} catch (IOException e) {
				parent.logMessage = methodName+" Error : URL connect and returned ";

				parent.logMessage = "";
				e.printStackTrace();
				// Returning here leaves done false, so the poller waits until its cap.
				return;
			}

			/* getting Response Code */

			try
			{


				parent.logMessage = methodName+" and its Response code :"+ connection.getResponseCode();

				parent.logMessage = "";
			}
			catch (IOException e)
			{

				parent.logMessage = methodName+" Error ";

				parent.logMessage = "";
				e.printStackTrace();
				return;
			}


			/* Reading Response from URL*/
			try {

				// HttpURLConnection caches the response code, so this second call does not resend
				// the request.
				code = connection.getResponseCode();

				// A non-200 reply reads the error stream, whose text becomes responseString.
				if (code == 200) {
					is = connection.getInputStream();
				}
				else {
					is = connection.getErrorStream();
				}
			}
			catch (IOException e)
			{

				parent.logMessage = methodName+" response  exception ";

				parent.logMessage = "";
				e.printStackTrace();
				return;
			}



			try
			{
				responseString = parent.decodeResponse(is);

			} catch (IOException e) {

				parent.logMessage = methodName+" response after decode , Error ";

				parent.logMessage = "";

				e.printStackTrace();
				return;
			}
			finally
			{
				if (null != is)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{

						parent.logMessage = methodName+"  response close error ";

						parent.logMessage = "";
						e.printStackTrace();
						// A close failure returns before done is set, so the result is treated as
						// a timeout.
						return;
					}
				}
			}
			done = true;

			return;
		}


	}



	protected String decodeResponse(InputStream is) throws IOException {
		Scanner scanner = new Scanner(is);
		// "\A" matches only at the start of input, so next() returns the whole stream as one
		// token; an empty stream gives "".
		scanner.useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}


	/**
	 * Sleeps in 250 ms steps and checks done after each; tTotal counts requested sleep time, and
	 * the cap is two times EgConfigInfo.msecPerMin milliseconds.
	 */
	private boolean  checkForTimeout( RabbitMQConnectionThread th1 ) {
		long tTotal = 0L;
		long tDelta = 250L;
		long tMaxWait =  2L * EgConfigInfo.msecPerMin;

		do
		{
			// Floor of 120 ms: a shortened last step of 50 ms is raised back to 120 on the next
			// pass.
			if (tDelta < 120)
				tDelta = 120;

			suspendForPeriod(tDelta);

			if (th1.done == true) {
				return true;
			}


			tTotal += tDelta;
			if (tTotal >= tMaxWait)
			{

				logMessage = "Timed out and hence going to kill the thread :"+System.currentTimeMillis();

				logMessage = "";

				// Interrupts the worker, yields, then forcibly stops it, and reports false so the
				// caller treats the request as timed out.
				th1.interrupt();
				Thread.currentThread().yield();

				logMessage = " Timed out and killed the thread :"+System.currentTimeMillis();

				logMessage = "";

				th1.stop();

				return false;
			}
			// Shortens the last step to what remains; with 100 ms left, tDelta becomes 100.
			if ((tMaxWait - tTotal) < tDelta)
				tDelta = tMaxWait - tTotal;
		}
		while (tDelta > 0);

		logMessage = " sleepTime less than zero in checkForTimeout :"+System.currentTimeMillis();


		logMessage = "";

		th1.interrupt();
		Thread.currentThread().yield();
		 th1.stop();
		return false;
	}


	/**
	 * Sleeps until a fixed wall-clock end time; an interrupt or early wake is printed and the
	 * sleep resumes for the remainder.
	 */
	private void suspendForPeriod(long msecWait)
	{
		long tNow = System.currentTimeMillis();
		long tEnd = tNow + msecWait;
		while (msecWait > 0)
		{
			try
			{
				Thread.sleep(msecWait);
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
			tNow = System.currentTimeMillis();
			msecWait = tEnd - tNow;
		}
	}








	/* Maps each node host named in the overview's "contexts" to its IP address, or to the host itself if it cannot be resolved */
	public Hashtable getRabbitMQClusterOverview(String measureData) {

		// A null or blank body gives null, not an empty table.
		if( measureData==null || measureData.trim().length() ==0  )
			return null;

		ArrayList<JSONObject> contextsJSONInfo= new ArrayList<JSONObject>();

		Hashtable rabbitMQSysMetrics = new Hashtable();
		String functionName="[getRabbitMQClusterOverview] :";

		Object obj=null;

		Hashtable nodesHash = new Hashtable();
		try {

			JSONParser parser = new JSONParser();
			obj = parser.parse(measureData);

			JSONObject jsonObjectRead = (JSONObject)obj;


			JSONArray ja = null;

			//JSON array of contexts
			ja = (JSONArray)jsonObjectRead.get("contexts");


			JSONObject jo =null;
			//loop through the JSONArray
			for(int index=0;index<ja.size();index++){
				//get the JSONObject

				jo  =  (JSONObject)ja.get(index);

				String nodeName  = getValueFromJSONObject( jo,"node");
				// "rabbit@node1" gives "node1"; a name with no "@" gives indexOf -1 + 1 = 0, so
				// the whole name; a missing "node" key gives "-".
				String nodeHost = nodeName.substring( nodeName.indexOf("@")+1 );
				// Hashtable.contains tests values, not keys; a host already present is looked up
				// again and put replaces the same key.
				if( !nodesHash.contains(nodeHost) ) {
					String ip = getIP(nodeHost);
					if( ip == null ) {
						// An unresolved host maps to itself.
						nodesHash.put(nodeHost, nodeHost);
					}
					else {
						nodesHash.put(nodeHost, ip);
					}
				}
			}



		}
		catch(Exception e){

			logMessage = "";
			e.printStackTrace();

		}
		return nodesHash;

	}







	protected String getValueFromJSONObject( JSONObject jo, String objKey ) {

		final  String NO_VALUE = "-";


		String functionName="[getValueFromJSONObject] :";
		String returnValue=NO_VALUE;
		try {


			if(jo == null ) return NO_VALUE ;


			// Concatenation turns a missing key's null into "null", so value is never null and is
			// caught by the check below; " x " becomes "x".
			String value = jo.get(objKey)+"";

			if(value == null || value.trim().length() ==0 || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("none")	)
				returnValue =  NO_VALUE;

			else
				returnValue = value.trim();

		}
		catch (Exception e) {


			logMessage = functionName+" [Error] Object "+objKey+" not found assing default values";

			logMessage = "";

			returnValue = NO_VALUE;

		}

		return returnValue;

	}


	//get JSON Object
	protected JSONObject getJSONObject(JSONObject jo,   String objKey ) {

		// Null input or a missing key gives null; a value that is not an object throws
		// ClassCastException, which is caught, also giving null.
		JSONObject newJsonObject = null;

		String functionName = "[getJSONObject] :";
		try {


			if(jo == null ) return newJsonObject ;


			newJsonObject    =  (JSONObject) jo.get(objKey);

		}

		catch (Exception e) {
			logMessage = functionName+" [Error] Object "+objKey+" not found return null value JSONObject";

			logMessage = "";

		}
		return newJsonObject;
	}







	private String getIP(String sHostname) {


		String strIp=null;


		InetAddress address = null;


		try {


			// A literal IP is parsed without a DNS lookup; an unresolvable name throws and leaves
			// strIp null.
			address = InetAddress.getByName(sHostname);
			System.out.println(address.getHostAddress());
			strIp=address.getHostAddress();


		} catch (Exception ex) {
			ex.printStackTrace();


		}


		return strIp;


	}

	/**
	 * Runs one discovery against a fixed plain-HTTP endpoint; only the printed output shows the
	 * result.
	 */
	public static void main(String[] args) {

		RabbitMQNodeDiscovery obj = new RabbitMQNodeDiscovery("192.168.9.166", "15672", "admin", "password", "false");
		obj.executeAPIRequest();

	}

}
