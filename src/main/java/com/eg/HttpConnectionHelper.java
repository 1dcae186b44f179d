/*
 * Posts a URL-encoded form to a manager servlet and returns the rows it sends back. The manager is
 * given either as a full base URL or as a scheme, host and port. getElementData builds the query
 * and credential body, and getConnection opens the POST and records the status in the responseCode
 * and responseMessage fields. getElementData reads those fields straight after, so on one instance
 * the two calls must run in that order. On a 200 status the connection goes to a ConnectionThread,
 * and checkForTimeout polls its done flag until a one-minute budget runs out.
 */
package com.eg;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Both constructors name the thread and mark it a daemon, so a started instance does not keep the
 * JVM running.
 */
public class HttpConnectionHelper extends Thread{
          /**
           * URL scheme: getConnection compares it to "https" to turn on SSL and, when there is no
           * managerUrl, uses it as the URL prefix.
           */
          private String   ssl;
    private String   ip;
        private String   port;
        private String   managerUrl;
        private URL      url;
        /**
         * These defaults hold until getConnection sets them. A call that ends in its Throwable
         * branch leaves the previous call's values in place.
         */
        private int             responseCode = 500;
        private String  responseMessage = "Internal Server Error";
    private boolean flag;
    /**
     * 60000 ms; the timeout budget and its bounds below are built from it.
     */
    private long msecPerMin     =  1L * 60L * 1000L;
    private long responseCodeTimeout =  1L * msecPerMin;
    /**
     * maxBurst scales the wait budget, and each poll sleep is clamped to between 250 and 30000 ms.
     */
    private int maxBurst      = 25;
    private long minimumSleep = 250L;
    private long maxSleep     = msecPerMin / 2L;
         
         public HttpConnectionHelper(String ssl, String ip,String port)
         { 
                this.ssl            = ssl;
                this.ip             = ip;
                this.port           = port;
                 setName("HttpConnectionHelper");
                 setDaemon(true);  
       }
         
         public HttpConnectionHelper(String managerUrl)
         { 
                this.managerUrl            = managerUrl;
                if(managerUrl != null && managerUrl.length() > 0 && managerUrl.indexOf(":") > 0) {
                  ssl = managerUrl.substring(0,managerUrl.indexOf(":"));
                }
                 setName("HttpConnectionHelper");
                 setDaemon(true);  
       }

        private HttpURLConnection getConnection(String path, String form)
    {
                HttpURLConnection connection = null;

                        // Establish secure connection.
                        try
                        {
                                // SSL setup sits in the outer try, so a failure here records 500
                                // and returns a null connection.
                                if(ssl.equals("https"))
                                {
                                  com.eg.EgSSL.getInstance();
                                  com.eg.EgSSL.enableSSL();
                                }
                                        //This line will create a new URL object.
                        try{
                          // A non-empty managerUrl wins over ip and port, and path is appended
                          // with no separator, which is why it starts with "/".
                          if(managerUrl != null && managerUrl.length() > 0) {
                            url = new URL(managerUrl + path);
                          }else {
                                 url = new URL(ssl + "://" + ip + ":" + port + path);
                          }
                            connection  = (HttpURLConnection)url.openConnection();
                            connection.setRequestMethod("POST");
        
                            //This line sets the parameters ("Content-Type")
                            // of the connection to a form, sent as the request body
                            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
                            // Output must be enabled before getOutputStream, or the body cannot be
                            // written.
                            connection.setDoOutput(true);
                            OutputStream out = connection.getOutputStream();
                            out.write(form.getBytes("UTF-8"));
                            out.close();
                            // getResponseCode sends the request and blocks until the status line
                            // arrives.
                            responseCode = connection.getResponseCode();
                            responseMessage = connection.getResponseMessage();
                        }catch(java.net.ConnectException ex)
                        {
                                responseCode     = HttpURLConnection.HTTP_UNAVAILABLE ;
                                responseMessage  = "Service Unavailable";
                        }catch(java.io.FileNotFoundException ex)
                        {
                                responseCode     = HttpURLConnection.HTTP_NOT_FOUND;
                                responseMessage  = "Not Found";
                        }catch(Exception ex)
                        {
                                responseCode     = HttpURLConnection.HTTP_INTERNAL_ERROR;
                                responseMessage  = "Internal Server Error";
                        }
                
                        }catch(Exception ex)
                        {
                                responseCode     = HttpURLConnection.HTTP_INTERNAL_ERROR;
                                responseMessage  = "Internal Server Error";
                        }catch(Throwable tb)
                        {
                                
                        }
                        return connection;
        }

        /**
         * Returns the data list only when the POST got 200, the ConnectionThread finished within
         * the budget, its own code is 200 and the list is non-empty. Every other outcome prints a
         * reason where one is known and returns null.
         */
        public ArrayList getElementData(String domainName,String monitorName,String key)
    {
                try{
                       // the credentials go in the body, encoded, and not in the URL, where logs and proxies keep it
                       HttpURLConnection con = getConnection("/final/servlet/com.eg.EgExternalSupportServlet?paramKey="+EgURLEncoder.encode(domainName,"UTF-8")+"&paramValue="+EgURLEncoder.encode(monitorName,"UTF-8")+"&filterName="+EgURLEncoder.encode(key,"UTF-8"),
                                       "whoami="+EgURLEncoder.encode(EgConMonHelper.whoami,"UTF-8")+"&pwd="+EgURLEncoder.encode(EgConMonHelper.pwd,"UTF-8"));
                                // responseCode comes from the getConnection call just above; a
                                // non-null con alone is not enough, since it can survive a failed
                                // write.
                                if (con != null && responseCode == HttpURLConnection.HTTP_OK)
                                {
                                        // ct's done, code and data fields are read only after
                                        // checkForTimeout returns true.
                                        ConnectionThread ct = new ConnectionThread(con,true);
                                        boolean completed = checkForTimeout(ct); 
                                        if(completed)
                                        {
                                                if(ct.code == HttpURLConnection.HTTP_OK)
                                                {
                                                        if(ct.data != null && ct.data.size() > 0)
                                                                return ct.data;
                                                }
                                        }
                                        else
                                        {
                                                System.out.println("Response Timed Out ... ");
                                                return null;
                                        }
                                }else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                                {
                                        System.out.println("");
                                        System.out.println("Unauthorized access ... ");
                                }
                                else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
                                {
                                        System.out.println("");
                                        // con may be null here, in which case "null" is printed.
                                        System.out.println("Requested file was not found : "+con);
                                }
                                else if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE)
                                {
                                        System.out.println("");
                                        System.out.println("Service Unavailable ... ");
                                }
                                else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
                                {
                                        System.out.println("");
                                        System.out.println("Internal Server Error ... ");
                                }
                }catch(Exception e){
                        // Any exception, for instance from the encoders, is printed and the method
                        // falls through to null.
                        e.printStackTrace();
                }
                return null;
    }

        /**
         * Returns true once ct reports done. It returns false after interrupting and stopping ct
         * when the budget is spent, or when EgConfigInfo.todie becomes true, in which case ct is
         * left running.
         */
        private boolean checkForTimeout(ConnectionThread ct)
        {
                // With the defaults, 60000/2*25/25 = 30000 ms, which is below the one-minute
                // floor, so the budget becomes 60000. The result always ends up between 60000 and
                // 300000 ms.
                long myresptime  =  responseCodeTimeout/2L * (long)maxBurst / 25L;
                long calculatedresptime    = 5L * msecPerMin;
                myresptime        = myresptime > calculatedresptime ? calculatedresptime
                            : ( myresptime < msecPerMin ? msecPerMin : myresptime );

                long stime  = 0L;
                // mystime starts at 250 and is never raised, so each pass sleeps 250 ms: about 240
                // passes for a 60000 ms budget.
                long mystime    = 250L;
                while(!EgConfigInfo.todie)
                {
                        long bt = System.currentTimeMillis();
                        // A remaining-time value under 250 ms is lifted back to the 250 ms minimum
                        // here.
                        mystime = mystime<minimumSleep?minimumSleep:(mystime>maxSleep?maxSleep:mystime);
                        {
                                try{
                                        Thread.currentThread().sleep(mystime);
                                }catch(Exception eis){}
                        }
                        if(ct.done)
                        {
                                return true;
                        }
                        // Elapsed time is measured per pass, so it covers the sleep and the done
                        // check.
                        long timeused = System.currentTimeMillis() - bt;
                        stime  = stime + timeused;
                        // A negative elapsed time means the clock went backwards; it ends the wait
                        // rather than shrinking stime.
                        if(stime >= myresptime || timeused < 0L)
                        {
                                // Interrupt first, allow 50 ms for ct to react, then stop it
                                // outright.
                                ct.interrupt();
                                try{
                                        Thread.currentThread().sleep(50);
                                }catch(Exception eis){}
                                ct.stop();
                                return false;
                        } else
                        {
                                long nwtime =  mystime;
                                // The next sleep is cut to the time left: 100 ms left with a 250
                                // ms sleep gives 100, which the clamp above then raises to 250.
                                if((myresptime - stime) < nwtime)
                                        nwtime = myresptime - stime;
                                mystime = nwtime;
                                // With no time left, ct is ended the same way as on a timeout.
                                if(mystime <= 0L)
                                {
                                        ct.interrupt();
                                        try{
                                                Thread.currentThread().sleep(50);
                                        }catch(Exception eis){}
                                        ct.stop();
                                        return false;
                                }
                        }
                }
                // Reached only when EgConfigInfo.todie is set; getElementData then reports a
                // timeout.
                return false;
        } 
}
