/*
 * Reads a connection's response code on a thread its constructor starts; done becomes true after
 * success or failure (code 0), but stays false when EgConfigInfo.todie is set.
 */
package com.eg;

import java.net.HttpURLConnection;

public class ResponseCodeThread extends  Thread{

	private HttpURLConnection con;
	public boolean done = false;
	public int code = 0;

	public ResponseCodeThread(HttpURLConnection con) {
		this.con = con;
		setName("ResponseCodeThread");
		start();
	}

	@Override
	public void run() {
		if (EgConfigInfo.todie)
			return;

		try {
			code = con.getResponseCode();
			done = true;
		} catch (Exception e) {
			code = 0;
			done = true;
			e.printStackTrace();
		}

	}
}
