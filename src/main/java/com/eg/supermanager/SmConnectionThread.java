package com.eg.supermanager;

import com.eg.EgConfigInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Reads the answer of a manager to a super manager request on its own thread, so that the caller
 * can give up after its timeout (it polls done). The answer is read as serialized objects or as
 * lines (gzip when the manager says so); data holds them in order, and code the HTTP status.
 * The thread starts itself.
 */
public class SmConnectionThread extends Thread {
	private HttpURLConnection con;
	private boolean isObjectStream;
	/** The manager the answer comes from, when the caller keys it by manager. */
	public String managerId = null;
	public boolean done = false;
	public int code = 0;
	public ArrayList data = null;

	public SmConnectionThread(HttpURLConnection con, boolean isObjectStream) {
		this(con, null, isObjectStream);
	}

	public SmConnectionThread(HttpURLConnection con, String managerId, boolean isObjectStream) {
		this.con = con;
		this.managerId = managerId;
		this.isObjectStream = isObjectStream;
		setName("SmConnectionThread");
		setDaemon(true);
		// Started inside the constructor, so run() sees only what the constructor set.
		start();
	}

	public void run() {
		// done is still set here, so the polling caller does not wait out its timeout.
		if (EgConfigInfo.todie || con == null) {
			done = true;
			return;
		}
		try {
			// data is non-null from here on, even when the status is not 200 and nothing is read.
			data = new ArrayList();
			code = con.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = con.getInputStream();
				// Only an exact "gzip" Content-Encoding is unpacked.
				if ("gzip".equals(con.getContentEncoding()))
					in = new GZIPInputStream(in);
				if (isObjectStream) {
					ObjectInputStream ois = new ObjectInputStream(in);
					try {
						// Reads until any exception, end of stream included. A broken object ends
						// the list with whatever came before it.
						while (true)
							data.add(ois.readObject());
					} catch (Exception eof) {
					}
					ois.close();
				} else {
					BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line;
					while ((line = br.readLine()) != null)
						data.add(line);
					br.close();
				}
			}
		} catch (Exception e) {
			// 0 marks a failed request or read; data may still hold what was read before the
			// failure.
			code = 0;
		}
		done = true;
	}
}
