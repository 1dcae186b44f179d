/*
 * Finds the host, port and SSL flag used by the start_sm startup script in the install directory.
 * The constructor records the manager OS, and getHostInfo uses it to choose between the Windows
 * batch file and the Unix shell script. getHostInfo then parses each line of that script for the
 * three values.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class EgReadSMHostInfo
{

    EgServicesInfo servInfo;
    private String os;

    public EgReadSMHostInfo()
    {
        servInfo = new EgServicesInfo("manager");
        os = servInfo.getManagerOs();
    }

    /**
     * Returns {host, port, ssl flag}, where the flag is "1" for SSL and "0" otherwise. Host and
     * port stay null when no line supplies them, and later matching lines overwrite earlier ones.
     * Any exception, including a missing file, yields null.
     */
    public String[] getHostInfo()
    {
        int readingWin = 0;
        String fileName = null;
        if(os.indexOf("WINDOWS") != -1)
        {
            readingWin = 1;
            fileName = EgInstallInfo.getInstallDir() + "\\lib\\start_sm.bat";
        } else
        {
            fileName = EgInstallInfo.getInstallDir() + "/bin/start_sm";
        }
        String hostInfo[] = new String[3];
        hostInfo[2] = "0";
        try
        {
            BufferedReader fileIn = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            StringTokenizer strToken = null;
            String buff = null;
            String host = null;
            String port = null;
            String token = null;
            while((buff = fileIn.readLine()) != null)
            {
                token = buff.trim();
                if(readingWin == 1)
                {
                    if(token.indexOf("http://") != -1)
                    {
                        token = token.substring(token.indexOf("http://") + 7);
                        token = token.substring(0, token.indexOf("/"));
                        if(token.indexOf(":") > -1)
                        {
                            port = token.substring(token.indexOf(":") + 1);
                            host = token.substring(0, token.indexOf(":"));
                        } else
                        {
                            port = "80";
                            host = token;
                        }
                        hostInfo[0] = host;
                        hostInfo[1] = port;
                        hostInfo[2] = "0";
                    } else
                    if(token.indexOf("https://") != -1)
                    {
                        token = token.substring(token.indexOf("https://") + 8);
                        token = token.substring(0, token.indexOf("/"));
                        if(token.indexOf(":") > -1)
                        {
                            port = token.substring(token.indexOf(":") + 1);
                            host = token.substring(0, token.indexOf(":"));
                        } else
                        {
                            port = "443";
                            host = token;
                        }
                        hostInfo[0] = host;
                        hostInfo[1] = port;
                        hostInfo[2] = "1";
                    }
                } else
                if(token.startsWith("EG_MANAGER="))
                {
                    strToken = new StringTokenizer(token, "=");
                    strToken.nextToken();
                    hostInfo[0] = strToken.nextToken();
                } else
                if(token.startsWith("EG_PORT="))
                {
                    strToken = new StringTokenizer(token, "=");
                    strToken.nextToken();
                    hostInfo[1] = strToken.nextToken();
                } else
                if(token.startsWith("SSL="))
                {
                    strToken = new StringTokenizer(token, "=");
                    strToken.nextToken();
                    hostInfo[2] = strToken.nextToken();
                }
            }
            if(fileIn != null)
                try
                {
                    fileIn.close();
                }
                catch(Exception e) { }
            return hostInfo;
        }
        catch(Exception e)
        {
            System.out.println("EgReadSMHostInfo: " + e.toString());
            return null;
        }
    }

    /**
     * Runs the lookup and discards the result.
     */
    public static void main(String args[])
    {
        new EgReadSMHostInfo().getHostInfo();
    }
}
