/*
 * Opens a TCP connection to a host and port when constructed and records the connected address's
 * host name in lower case; doesSocketExist reports whether the connect succeeded.
 */
package com.eg;

import java.io.IOException;
import java.net.Socket;

public class TcpClientSocket
{
Socket    sd;
String    name;

    public TcpClientSocket(String host, int port)
    {
        try
        {
            sd   = new Socket(host, port);
            name = sd.getInetAddress().getHostName().toLowerCase();
        }
        catch (Exception e)
        {
            // A failed connect leaves sd and name null, so callers check doesSocketExist before
            // calling getHostName or close.
            sd   = null;
        }
    }

    public String getHostName()
    {
        return name;
    }

    public void close()
    {
        try { sd.close(); } catch (IOException e) { ; }
    }

    public boolean doesSocketExist()
    {
        if (sd == null)
        {
        return false;
        }
        else
        {
        return true;
        }
    }

    public static void main(String[] args)
    {
        TcpClientSocket cls = new TcpClientSocket(args[0],80);
        System.out.println("After Connect!");
        if (cls.doesSocketExist())
        {
            System.out.println("Socket Exists to host "+cls.name);
            cls.close();
        }
    }
}
