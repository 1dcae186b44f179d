/*
 * Fetches the host list from the /ovirt-engine/api/hosts path over HTTP or HTTPS with user
 * credentials and turns the XML reply into a table mapping each host name to its address and port.
 * getRHEVHypervisorInfo builds an Apache HttpClient and reads the whole response body into one
 * string. It then hands that string to parseXmlOutputs and finally shuts the connection manager
 * down. parseXmlOutputs walks every host element and uses getTextValue to pull its name, address
 * and port. The connectionState field is shared: parseXmlOutputs sets it, and isConnected reports
 * it.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RHEVHypervisorDiscovery
{
    /**
     * Starts true and is changed only by parseXmlOutputs, so it reflects the last parse rather
     * than the HTTP exchange. A failed request returns null before parsing and leaves this flag
     * unchanged.
     */
    public boolean connectionState= true;
    public  Hashtable getRHEVHypervisorInfo(String IP, String Uname, String passwd, String domainName, int port, boolean isSslCon)
    {
        HttpClient httpClient = null;
        HttpHost target = null;
        HttpContext localContext = null;
        String postReq = "https";
        String xmlResult = "";
        Hashtable outputTab = new Hashtable();
        
        // Only the scheme changes with isSslCon; the given port is used as-is for both http and
        // https.
        if(!isSslCon)
        {
            postReq = "http";
        }
        
        try
        {
            String userName = Uname+"@"+domainName;
            target = new HttpHost(IP, port, postReq);
            
            //Create Httpclient and set credentials.
            if(target != null)
            {
                HttpClientBuilder clientBuilder = HttpClientBuilder.create();

                //SSL context stuff.
                SSLContext sslContext = SSLContext.getDefault();
                
                clientBuilder.setSslcontext(sslContext);
                
                //Socket factory stuff.
                X509HostnameVerifier hostnameVerifier = SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                
                // https connections use the default SSLContext together with the
                // browser-compatible host name verifier.
                SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
                
                //Schema registry stuff
                Registry<ConnectionSocketFactory> socketFactoryRegistry = 
                RegistryBuilder.<ConnectionSocketFactory> create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", sslSocketFactory)
                .build();
                // The pooling manager is built from this registry, so both the http and the https
                // scheme resolve to a socket factory.
                clientBuilder.setConnectionManager(new PoolingHttpClientConnectionManager(socketFactoryRegistry));
               
                //HttpClient home stretch
                CredentialsProvider credsProvider = new BasicCredentialsProvider();
                
                UsernamePasswordCredentials cred = new UsernamePasswordCredentials(userName, passwd);
                
                // AuthScope.ANY offers these credentials to any host, port or realm that
                // challenges the client.
                credsProvider.setCredentials(AuthScope.ANY, cred);
                
                clientBuilder.setDefaultCredentialsProvider(credsProvider);
                httpClient = clientBuilder.build();
                
        }
            
        }
        catch(Exception ex)
        {
                ex.printStackTrace();
                return null;
        }
        
        try
        {
            // The request path is relative; execute takes the scheme, host and port from target.
            HttpGet getRequest = new HttpGet("/ovirt-engine/api/hosts");
            if(getRequest != null && target != null)
            {
                // localContext is still null at this point, so execute runs without a per-request
                // context.
                HttpResponse respObj = httpClient.execute(target, getRequest, localContext);
                if(respObj!=null)
                {

                    HttpEntity responseRead = respObj.getEntity();
                    
                    if (responseRead != null)
                    {
                        InputStream inStream = responseRead.getContent();
                        BufferedReader bReader = new BufferedReader(new InputStreamReader(inStream));
                        String line = "";
                         // readLine strips line terminators, so the reply is concatenated into a
                         // single line and any line breaks inside element text are lost as well.
                         while ((line = bReader.readLine()) != null)
                         {
                             xmlResult += line;
                         }
                         
                    }
                    // Consuming the entity releases its content stream back to the connection
                    // manager.
                    EntityUtils.consume(responseRead);
                }
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        // An empty body skips parsing, so the empty table created at the start is returned and
        // connectionState keeps its previous value.
        if((xmlResult!=null)&&(xmlResult.length()>0))
        {
            outputTab = parseXmlOutputs(xmlResult);
        }
        
        try
        {
            if(httpClient != null)
            {
                // Shutting down the manager closes its pooled connections. An exception here
                // throws away the parsed table and the method returns null instead.
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch(Exception e)
        {
                e.printStackTrace();
                return null;
        }
        
        return outputTab;
    }
    
    /**
     * Keys are trimmed host names and values are two-item ArrayLists holding the trimmed address
     * and then the trimmed port. If parsing throws, connectionState becomes false and whatever was
     * collected so far is returned, possibly nothing.
     */
    private Hashtable parseXmlOutputs(String httpEntity)
    {
        Hashtable outParam = new Hashtable();

        try
        {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // keep external entities and DTDs out of the parsed response
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        docBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder   docBuilder = docBuilderFactory.newDocumentBuilder();

          byte[] xmlBytes = httpEntity.getBytes("UTF-8");

          ByteArrayInputStream in = new ByteArrayInputStream(xmlBytes);
          Document doc = docBuilder.parse(in);

          Element docElement = doc.getDocumentElement();

          // getElementsByTagName matches descendants at any depth, in document order, so every
          // element named host is visited.
          NodeList hostNodeList = docElement.getElementsByTagName("host");

          if(hostNodeList == null && hostNodeList.getLength() == 0)
          {
                return outParam;
          }
          else
          {
                connectionState= true;
          }
          int length = hostNodeList.getLength();

          for(int index=0 ;index<length;index++)
          {
              Element eleHost = (Element) hostNodeList.item(index);

              if(eleHost==null)
              {
                  continue;
              }

              // A host missing a non-blank name, address or port is skipped entirely rather than
              // stored with gaps.
              String name = getTextValue(eleHost,"name");
              String collectedName = null;
              if(name!=null && name.trim().length()!=0)
              {
                  collectedName = name;
              }
              else
              {
                  continue;
              }

              name = getTextValue(eleHost,"address");
              String collectedValue= null;
              if(name!=null && name.trim().length()!=0)
              {
                  collectedValue = name;
              }
              else
              {
                  continue;
              }


              name = getTextValue(eleHost,"port");
              String collectedPort= null;
              if(name!=null && name.trim().length()!=0)
              {
                  collectedPort = name;
              }
              else
              {
                  continue;
              }
              
            ArrayList templist = new ArrayList();
            templist.add(collectedValue.trim());
            templist.add(collectedPort.trim());
            // A later host with the same trimmed name replaces the earlier entry. For example,
            // name " node1 ", address " host-a " and port "54321 " store key "node1" mapped to
            // ["host-a", "54321"].
            outParam.put(collectedName.trim(), templist);
          }



        }
        catch(Exception ex)
        {
            connectionState= false;
            ex.printStackTrace();
        }

        return outParam;
    }

    /**
     * Returns the text of the first descendant carrying the tag, or null if there is none. Because
     * the search covers nested descendants, a deeper element with the same tag can be read if it
     * comes first in document order. For an element with no children, getFirstChild returns null
     * and the resulting exception is caught and printed, leaving null.
     */
    private String getTextValue(Element ele, String tagName)
    {
        String textVal = null;
        try
        {
            NodeList nl = ele.getElementsByTagName(tagName);
            if(nl != null && nl.getLength() > 0)
            {
                Element el = (Element)nl.item(0);
                // Only the first child node is read, so text split into several nodes, for
                // instance by an embedded comment, comes back as just its first part.
                textVal = el.getFirstChild().getNodeValue();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return textVal;
    }
    
    /**
     * Reflects only the outcome of the most recent XML parse; it does not test the network.
     */
    public boolean isConnected()
    {
        return connectionState;
    }
    
    public static void main(String[] args)
    {
        // Runs a single lookup with sample values and ignores the returned table.
        RHEVHypervisorDiscovery b = new RHEVHypervisorDiscovery();
        b.getRHEVHypervisorInfo("192.168.10.31","monitor_user","PASSWORD_PLACEHOLDER",
        "domain.example",443,true);

    }
}
