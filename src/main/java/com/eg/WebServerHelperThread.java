/*
 * Probes a host and port on a background thread to tell whether a web server answers there and
 * which server product it reports. The constructor stores the target and starts the thread, and
 * run then connects a plain socket. Unless the port is 443, it sends a bare GET and scans the
 * reply for its size, the Server and Content-Location headers and marker strings. A port of 443,
 * or an unrecognised Server header on a port other than 80, leads to an HTTPS request whose Server
 * header is matched the same way. Results land in public flags that callers read once done is
 * true.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class WebServerHelperThread extends Thread
{
    private String hostIp;
    private int portNo, timeOut, webContentSize;
    private PrintWriter pw;
    /**
     * True once the connect succeeds; cleared when the connect fails, the reply is shorter than
     * webContentSize, or a probe throws.
     */
    public boolean status;
    /**
     * Set on every exit from run except the early todie return, where it stays false.
     */
    public boolean done;
    private BufferedReader br;
    public Socket sd;
    public boolean isIIS = false;
    public boolean isApache = false;
    public boolean isNfuse = false;
    public boolean isWebLogic = false;
    public boolean isJRun = false;
    public boolean isXen = false;
    public boolean isSunOne = false;
    public boolean isXD = false;
    public boolean isGF = false;
    public boolean isWebSphere = false;
    public boolean isNginx = false;
    public String serverHeader = null;
    public boolean isWebServer;

    /**
     * Fields are assigned before start(), so run sees them. Being a daemon, the thread will not
     * keep the JVM alive.
     */
    public WebServerHelperThread(String hostIp, int portNo, int timeOut, int webContentSize)
    {
        this.hostIp = hostIp;
        this.portNo = portNo;
        this.timeOut = timeOut;
        this.webContentSize = webContentSize;
        setName("WebServerHelperThread");
        setDaemon(true);
        start();
    }


    public void run()
    {
        // When todie is set, run returns at once without probing and leaves done and status false.
        if(EgConfigInfo.todie)
        {
            return;
        }
        try
        {
            sd = new Socket();
            // The connect timeout is a quarter of timeOut with a 400 ms floor: 1000 gives 250,
            // which is raised to 400, while 4000 gives 1000.
            int tt = timeOut/4;
            if(tt < 400) tt = 400;
            sd.connect(new InetSocketAddress(hostIp, portNo), tt);
            sd.setSoTimeout(timeOut);
        }
        catch(Exception e)
        {
            status = false;
            done = true;
            cleanup();
            return;
        }
        status = true;
        boolean isSSLHOst = false;
        // Port 443 skips the plain-text probe and goes straight to HTTPS.
        if(portNo == 443) isSSLHOst = true;
        if(!isSSLHOst)
        {
            try
            {
                pw = new PrintWriter(sd.getOutputStream(), false);
                // An HTTP/1.0 request lets the server close the connection after replying, so
                // readLine reaches null at the end. A stall ends with the read timeout set to
                // timeOut.
                pw.print("GET / HTTP/1.0\r\n\r\n");
                pw.flush();
                br = new BufferedReader(new InputStreamReader(sd.getInputStream()));
                int i = 0;
                String individual = null;
                String contentLoc = null;
                if(br != null)
                {
                    individual = br.readLine();
                    while(individual != null)
                    {
                        try
                        {
                            // The total counts characters without line terminators. For example,
                            // lines totalling 120 characters with webContentSize 200 fail the
                            // check below.
                            i += individual.length();
                            if(individual.indexOf("<address>Xapi Server</address>") >= 0 || individual.indexOf("XenServer") >= 0) isXen = true;
                            // Only one of these branches applies per line, so a Server or
                            // Content-Location line is never tested for the DesktopWeb marker.
                            if(individual.startsWith("Server:"))
                                serverHeader = individual;
                            else if(individual.startsWith("Content-Location"))
                                contentLoc = individual;
                            else if(individual.indexOf("/Citrix/DesktopWeb") >= 0) isXD = true;
                            individual = br.readLine();
                        }
                        catch(Exception e)
                        {
                            // A read error, such as a timeout, ends the scan but keeps the count
                            // gathered so far.
                            break;
                        }
                    }

                }
                if(i < webContentSize)
                {
                    status = false;
                    done = true;
                    cleanup();
                    return;
                }
                isWebServer = true;
                // The first match wins, so a header naming both Microsoft and Apache/ sets only
                // isIIS. An unmatched header on a port other than 80 triggers the HTTPS probe
                // below.
                if(serverHeader != null)
                {
                    if(serverHeader.indexOf("Microsoft") >= 0 || serverHeader.indexOf("IIS") >= 0)
                        isIIS = true;
                    else if(serverHeader.indexOf("Apache/") >= 0)
                        isApache = true;
                    else if(serverHeader.indexOf("WebLogic") >= 0)
                        isWebLogic = true;
                    else if(serverHeader.indexOf("Citrix") >= 0)
                        isNfuse = true;
                    else if(serverHeader.indexOf("JRun") >= 0)
                        isJRun = true;
                    else if(serverHeader.indexOf("Sun-ONE") >= 0)
                        isSunOne = true;
                    else if(serverHeader.indexOf("GlassFish Server") >= 0)
                        isGF = true;
                    else if(serverHeader.indexOf("WebSphere Application Server") >= 0)
                        isWebSphere = true;
                    else if(serverHeader.indexOf("nginx") >= 0)
                        isNginx = true;
                    else if(portNo != 80) isSSLHOst = true;
                    // An IIS reply whose Content-Location names either page also counts as
                    // isNfuse.
                    if(!isNfuse && isIIS && contentLoc != null && (contentLoc.indexOf("WebInterface.htm") >= 0 || contentLoc.indexOf("nfuse.htm") >= 0))
                        isNfuse = true;
                }
                // On the fall-through path, done is already true and the socket is closed before
                // the HTTPS probe starts.
                done = true;
                cleanup();
            }
            catch(Exception e)
            {
                status = false;
                done = true;
                cleanup();
            }
        }
        if(isSSLHOst)
        {
            try
            {
                EgSSL egssl = EgSSL.getInstance();
                egssl.enableSSL();
                System.setProperty("org.apache.axis.components.net.SecureSocketFactory", "org.apache.axis.components.net.SunFakeTrustSocketFactory");
                SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
                Object poll = null;
                javax.net.ssl.TrustManager tms[] = {
                    new MyX509TrustManager()
                };
                javax.net.ssl.KeyManager kms[] = null;
                // The context uses MyX509TrustManager and no key managers. It and
                // MyHostnameVerifier are applied only when the connection is an
                // HttpsURLConnection.
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(kms, tms, new SecureRandom());
                javax.net.ssl.SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                javax.net.ssl.HostnameVerifier hostNameVerifier = new MyHostnameVerifier();
                // The URL has no path, so the server's root is requested.
                URLConnection conn = (new URL("https://" + hostIp + ":" + portNo)).openConnection();
                conn.setConnectTimeout(timeOut);
                conn.setReadTimeout(timeOut);
                if(conn instanceof HttpsURLConnection)
                {
                    HttpsURLConnection httpsConn = (HttpsURLConnection)conn;
                    httpsConn.setSSLSocketFactory(socketFactory);
                    httpsConn.setHostnameVerifier(hostNameVerifier);
                }
                // Reading a header field makes the connection open and fetch the response, so
                // network errors surface here.
                String header = conn.getHeaderField("Server");
                if(header != null)
                {
                    // Same ordered matching as the plain probe, but without the Content-Location
                    // check or any further fallback.
                    if(header.indexOf("Microsoft") >= 0 || header.indexOf("IIS") >= 0)
                        isIIS = true;
                    else if(header.indexOf("Apache/") >= 0)
                        isApache = true;
                    else if(header.indexOf("WebLogic") >= 0)
                        isWebLogic = true;
                    else if(header.indexOf("Citrix") >= 0)
                        isNfuse = true;
                    else if(header.indexOf("JRun") >= 0)
                        isJRun = true;
                    else if(header.indexOf("Sun-ONE") >= 0)
                        isSunOne = true;
                    else if(header.indexOf("GlassFish Server") >= 0)
                        isGF = true;
                    else if(header.indexOf("WebSphere Application Server") >= 0)
                        isWebSphere = true;
                    else if(header.indexOf("nginx") >= 0)
                        isNginx = true;
                }
                done = true;
                cleanup();
            }
            catch(Exception e)
            {
                // status is printed before it is cleared, so it shows whether the earlier socket
                // connect had succeeded.
                System.out.println("[WebServerDiscovery] Exception_1 status = " + status);
                status = false;
                done = true;
                cleanup();
            }
        }
    }

    /**
     * Each close has its own try, so a failure closing one resource still lets the others close.
     * run can call this twice on the fall-through path.
     */
    public void cleanup()
    {
        try
        {
            if(pw != null)
                pw.close();
        }
        catch(Exception e) { }
        try
        {
            if(br != null)
                br.close();
        }
        catch(Exception e) { }
        try
        {
            if(sd != null)
                sd.close();
        }
        catch(Exception e) { }
    }
}
