package com.eg;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connects to host:port and reads the greeting that the service there sends first (a telnet or
 * SSH banner, for example "SSH-2.0-OpenSSH_9.2 Linux"), until a line holds the OS keyword
 * (lineBreaker), the stream ends or the time is up. Telnet option requests are refused so that the
 * banner follows. Fields are read by the polling discovery class without synchronization.
 */
public class OSHelperThread extends Thread
{
	String hostIp;
	int portNo;
	private int timeOut;
	private String lineBreaker;
	private StringBuffer osName = new StringBuffer();
	public boolean done = false;
	public boolean status = false;
	public long start = 0l;

	/** telnet: interpret as command, and the option verbs */
	private static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, SE = 240;

	public OSHelperThread(String hostIp, int portNo, int timeOut, String lineBreaker)
	{
		// Daemon, so a thread still blocked on connect or read when the poller gives up does not
		// keep the JVM alive.
		setDaemon(true);
		this.hostIp = hostIp;
		this.portNo = portNo;
		// Uses 90% of the caller's budget, so the read gives up before the poller's deadline.
		this.timeOut = (int) (0.9 * timeOut);
		// An empty keyword matches any text, so with a null or empty lineBreaker the read ends at
		// the first newline.
		this.lineBreaker = lineBreaker == null ? "" : lineBreaker.toLowerCase();
		setName("OSHelperThread");
		// Starts from the constructor. Every field is assigned before start(), so run() sees them.
		start();
	}

	/**
	 * @return the text read from the service, never null
	 */
	public String getOSName()
	{
		return osName.toString();
	}

	public void run()
	{
		if (EgConfigInfo.todie)
			return;
		start = System.currentTimeMillis();
		Socket sd = null;
		try
		{
			sd = new Socket();
			sd.connect(new InetSocketAddress(hostIp, portNo), timeOut);
			InputStream in = sd.getInputStream();
			OutputStream out = sd.getOutputStream();
			StringBuffer line = new StringBuffer();
			while (osName.length() < 4096)
			{
				long left = timeOut - (System.currentTimeMillis() - start);
				if (left <= 0)
					break;
				// left is at least 1 here. A timeout of 0 would make the read wait without limit.
				sd.setSoTimeout((int) left);
				int c = in.read();
				if (c < 0)
					break;
				if (c == IAC)
				{
					int verb = in.read();
					if (verb == DO || verb == DONT || verb == WILL || verb == WONT)
					{
						int option = in.read();
						// Every option is refused: DO is answered with WONT and WILL with DONT.
						// DONT and WONT need no reply.
						if (verb == DO)
							out.write(new byte[] { (byte) IAC, (byte) WONT, (byte) option });
						else if (verb == WILL)
							out.write(new byte[] { (byte) IAC, (byte) DONT, (byte) option });
						out.flush();
					}
					else if (verb == SB)
					{
						// skip the subnegotiation up to IAC SE
						int prev = 0;
						while ((c = in.read()) >= 0 && !(prev == IAC && c == SE))
							prev = c;
					}
					continue;
				}
				osName.append((char) c);
				if (c == '\n')
				{
					if (line.toString().toLowerCase().indexOf(lineBreaker) >= 0)
						break;
					line.setLength(0);
				}
				else
				{
					line.append((char) c);
					if (lineBreaker.length() > 0 && line.toString().toLowerCase().indexOf(lineBreaker) >= 0)
						break;
				}
			}
		}
		catch (Exception e)
		{
			// a read timeout keeps what was read so far
		}
		finally
		{
			if (sd != null)
			{
				try
				{
					sd.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		// True when any byte was kept, even if the keyword never appeared.
		status = osName.length() > 0;
		done = true;
	}
}
