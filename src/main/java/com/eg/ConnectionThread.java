/*
 * Runs one HTTP exchange on its own daemon thread, which each constructor except the no-argument
 * one starts as soon as it has stored its arguments. When a body is configured, run() writes the
 * whoIs label, the input list and the inputList elements, as Java objects (optionally
 * gzip-wrapped) or as UTF-8 text lines. It then reads the response code and, on HTTP 200, reads
 * the reply as objects, text lines or one gzipped object. Callers wait until the public done flag
 * turns true and then read code and data; code 0 marks a failure to send or to get a response.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ConnectionThread extends Thread {

    /**
     * The connection to use; run() only writes to it and reads from it, so any method, headers or
     * output mode must be set on it before a starting constructor is called.
     */
    private HttpURLConnection con;
    /**
     * Only a label for the console messages; when it is null every failure apart from the gzip
     * reply path stays silent.
     */
    private String caller = null;
    /**
     * Chooses the request body format: true writes Java objects, false writes text lines unless
     * isGzip is also set.
     */
    private boolean isObjectStream = false;
    /**
     * When a body is sent, this forces a gzipped object stream even if isObjectStream is false.
     */
    private boolean isGzip = false;
    /**
     * Set true on every path through run() that gets past the shutdown check, success or failure,
     * so a caller polling it will not wait forever.
     */
    public boolean done = false;
    /**
     * Holds the HTTP status after a response, or 0 after any failure to send or to get the status.
     */
    public int code = 0;
    /**
     * Reply payload: String lines or deserialized objects, or, for a gzip reply, the single list
     * the server sent.
     */
    public ArrayList data = null;
    /**
     * Sent as one object in object mode, or one line per element in text mode.
     */
    private ArrayList input = null;
    /**
     * Unlike input, each element is written separately, after input.
     */
    private Object[] inputList = null;
    /**
     * Optional leading value, written before every other part of the body.
     */
    private String whoIs = null;
    /**
     * Set by every constructor that takes a body; it makes run() send the body and disconnect
     * afterwards.
     */
    private boolean haveToConnect = false;
    /**
     * Lets a constructor without a body still have run() disconnect after the reply.
     */
    private boolean haveToDisconnect = false;
    /**
     * In text mode each line is first passed through EgCrypt.encrypt; object mode ignores it.
     */
    private boolean sendEncryptedText = false;
    private boolean respObjectStream = false; //true - Reads Object steam,false then it will read it as lines
    /**
     * The reply body is read only when this is 1; any other value keeps just the status code.
     */
    private int readOutput=1;
    // A reply may hold only the JDK's java.* classes and the product's own classes; any other class is refused before it is built.
    private static final ObjectInputFilter REPLY_FILTER = ObjectInputFilter.Config.createFilter("java.**;com.eg.**;com.zenrero.**;zenrero.**;solmeRo.**;!*");

    /**
     * Neither sets a connection nor starts the thread, so run() has nothing to act on unless the
     * object is set up elsewhere.
     */
    public ConnectionThread() {
        this.setName("ConnectionThread");
        this.setDaemon(true);
    }

    /**
     * Sends no body and leaves both disconnect flags false, so only the reply is read and the
     * connection stays open.
     */
    public ConnectionThread(HttpURLConnection con, boolean isObjectStream) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.setDaemon(true);
        this.start();
    }
    
    public ConnectionThread(HttpURLConnection con, boolean isObjectStream,boolean haveToDisconnectServerCon) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToDisconnect = haveToDisconnectServerCon;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String caller) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.caller = caller;
        this.respObjectStream = isObjectStream;
        this.setDaemon(true);
        this.start();
    }

    /**
     * The list is copied into a new array, so later adds or removals on the caller's list do not
     * change what is sent; the elements themselves are shared.
     */
    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, ArrayList inputList) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        if (inputList != null) {
            this.inputList = new Object[inputList.size()];
            for (int k = 0; k < this.inputList.length; k++) {
                this.inputList[k] = inputList.get(k);
            }
        }
        this.whoIs = null;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, ArrayList inputList,int readOutput) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        if (inputList != null) {
            this.inputList = new Object[inputList.size()];
            for (int k = 0; k < this.inputList.length; k++) {
                this.inputList[k] = inputList.get(k);
            }
        }
        this.setDaemon(true);
        this.readOutput = readOutput;
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, ArrayList input) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        this.input = input;
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, ArrayList input, int readOutput) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        this.input = input;
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.readOutput = readOutput;
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, boolean isGzip, ArrayList input) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.isGzip = isGzip;
        this.haveToConnect = true;
        this.input = input;
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, boolean isGzip, ArrayList input, boolean respObjectStream) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = respObjectStream;
        this.isGzip = isGzip;
        this.haveToConnect = true;
        this.input = input;
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, boolean isGzip, ArrayList input, ArrayList inputList, boolean respObjectStream) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = respObjectStream;
        this.isGzip = isGzip;
        this.haveToConnect = true;
        this.input = input;
        if (inputList != null) {
            this.inputList = new Object[inputList.size()];
            for (int k = 0; k < this.inputList.length; k++) {
                this.inputList[k] = inputList.get(k);
            }
        }
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, boolean isGzip, ArrayList input, ArrayList inputList, int readOutput) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.isGzip = isGzip;
        this.haveToConnect = true;
        this.input = input;
        if (inputList != null) {
            this.inputList = new Object[inputList.size()];
            for (int k = 0; k < this.inputList.length; k++) {
                this.inputList[k] = inputList.get(k);
            }
        }
        this.whoIs = whoIs;
        this.readOutput = readOutput;
        this.setDaemon(true);
        this.start();
    }

    /**
     * Here the caller's array is kept as it is, so changing its elements before run() writes them
     * changes the request.
     */
    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, boolean isGzip, Object[] inputList) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.isGzip = isGzip;
        this.haveToConnect = true;
        this.inputList = inputList;
        this.whoIs = whoIs;
        this.respObjectStream = isObjectStream;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, boolean isGzip, Object[] inputList, boolean respObjectStream) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.isGzip = isGzip;
        this.haveToConnect = true;
        this.inputList = inputList;
        this.whoIs = whoIs;
        this.respObjectStream = respObjectStream;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, ArrayList input, boolean sendEncryptedText) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        this.input = input;
        this.whoIs = whoIs;
        this.sendEncryptedText = sendEncryptedText;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, ArrayList input, Object[] inputList) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        this.input = input;
        this.inputList = inputList;
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    /**
     * The Vector's elements are copied into a new ArrayList, so object mode sends an ArrayList,
     * not a Vector.
     */
    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, Vector inputList) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        if (inputList == null) {
            this.input = null;
        } else {
            this.input = new ArrayList();
            for (int k = 0; k < inputList.size(); k++) {
                Object ss = inputList.get(k);
                this.input.add(ss);
            }
        }
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    public ConnectionThread(HttpURLConnection con, boolean isObjectStream, String whoIs, ArrayList input, String caller) {
        this.con = con;
        this.isObjectStream = isObjectStream;
        this.respObjectStream = isObjectStream;
        this.haveToConnect = true;
        this.caller = caller;
        this.input = input;
        this.whoIs = whoIs;
        this.setDaemon(true);
        this.start();
    }

    /**
     * Sends the request, then reads the reply. A send failure returns at once with code 0 and done
     * true, and a failure while getting or reading the reply also ends with code 0.
     */
    public void run() {
        // Returning here leaves done false and code 0, so a caller polling done is not released.
        if(EgConfigInfo.todie) {	// if agent is shutting down do nothing
			return;
		}
		
        if (haveToConnect) {
            // With no input and no inputList, nothing is written even when whoIs is set; the
            // connection is just opened.
            if (input == null && inputList == null) {
                try {
                    con.connect();
                } catch (Exception e) {
                    code = 0;
                    done = true;
                    if (caller != null) {
                        System.out.println("Connection failed for " + caller + " " + e.toString());
                    }
                    return;
                }
            } else if (!isObjectStream) {
                try {
                    // Despite the text setting, gzip always sends objects: for example whoIs "A",
                    // input [x, y] and inputList [p] become three objects, "A", the list [x, y]
                    // and p.
                    if (isGzip) {
                        GZIPOutputStream out = new GZIPOutputStream(con.getOutputStream());
                        ObjectOutputStream p = new ObjectOutputStream(out);
                        if (this.whoIs != null) {
                            p.writeObject(whoIs);
                        }
                        if (input != null) {
                            p.writeObject(input);
                        }
                        if (this.inputList != null) {
                            for (int i = 0; i < inputList.length; i++) {
                                p.writeObject(inputList[i]);
                            }
                        }
                        // Closing the object stream also closes the gzip stream, which writes the
                        // gzip trailer; the body is only complete after that, so the close must
                        // come before the reply is read.
                        p.flush();
                        p.close();
                        if (out != null) {
                            out.close();
                        }
                        // getOutputStream has already opened the connection, so this call has no
                        // further effect.
                        con.connect();
                    } else {
                        // Text mode gives one line per value: with whoIs "A", input [x, y] and
                        // inputList [p] the body is the four lines A, x, y, p.
                        PrintWriter out = new PrintWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
                        if (this.whoIs != null) {
                            out.println(whoIs);
                        }
                        if (input != null) {
                            int iList = input.size();
                            for (int i = 0; i < iList; i++) {
                                // Each element is cast to String, so any other type throws
                                // ClassCastException and ends in the catch below with code 0.
                                if (sendEncryptedText) {
                                    out.println(EgCrypt.encrypt((String) input.get(i)));
                                } else {
                                    out.println((String) input.get(i));
                                }
                            }
                        }
                        if (this.inputList != null) {
                            for (int i = 0; i < inputList.length; i++) {
                                if (sendEncryptedText) {
                                    out.println(EgCrypt.encrypt((String) inputList[i]));
                                } else {
                                    out.println((String) inputList[i]);
                                }
                            }
                        }
                        out.close();
                        con.connect();
                    }
                } catch (Exception e) {
                    code = 0;
                    done = true;
                    if (caller != null) {
                        System.out.println("Connection failed for " + caller + " " + e.toString());
                    }
                    return;
                }
            } else {
                // The plain object stream writes the same three parts in the same order as the
                // gzip branch, just without compression.
                if (!isGzip) {
                    try {
                        ObjectOutputStream p = new ObjectOutputStream(con.getOutputStream());
                        if (this.whoIs != null) {
                            p.writeObject(whoIs);
                        }
                        if (input != null) {
                            p.writeObject(input);
                        }
                        if (this.inputList != null) {
                            for (int i = 0; i < inputList.length; i++) {
                                p.writeObject(inputList[i]);
                            }
                        }
                        p.flush();
                        p.close();
                        con.connect();
                    } catch (Exception e) {
                        code = 0;
                        done = true;
                        if (caller != null) {
                            System.out.println("Connection failed for " + caller + " " + e.toString());
                        }
                        return;
                    }
                } else {
                    try {
                        GZIPOutputStream out = new GZIPOutputStream(con.getOutputStream());
                        ObjectOutputStream p = new ObjectOutputStream(out);
                        if (this.whoIs != null) {
                            p.writeObject(whoIs);
                        }
                        if (input != null) {
                            p.writeObject(input);
                        }
                        if (this.inputList != null) {
                            for (int i = 0; i < inputList.length; i++) {
                                p.writeObject(inputList[i]);
                            }
                        }
                        p.flush();
                        p.close();
                        if (out != null) {
                            out.close();
                        }
                        con.connect();
                    } catch (Exception e) {
                        code = 0;
                        done = true;
                        if (caller != null) {
                            System.out.println("Connection failed for " + caller + " " + e.toString());
                        }
                        return;
                    }
                }
            }
        }
        try {
            // Created before the status call, so on a non-200 reply or a failed status call data
            // is an empty list, not null.
            data = new ArrayList();
            code = con.getResponseCode();
            // Any status other than 200, or readOutput other than 1, skips the body and leaves
            // data empty.
            if(code == HttpURLConnection.HTTP_OK && readOutput == 1) {
				String contentEncoding = con.getContentEncoding();
				if(respObjectStream){
					// A gzip content encoding always takes the gzip path, whatever
					// respObjectStream says, and expects the reply to hold one serialized list.
					if(contentEncoding!=null && contentEncoding.equals("gzip")){
						this.readGzipDataFromStream();
					}else {
						this.readObjectsFromStream();
					}
				}else {
					if(contentEncoding!=null && contentEncoding.equals("gzip")){
						this.readGzipDataFromStream();
					}else {
						this.readLinesFromStream();
					}
				}
            }
            // Connections the caller opened and wants kept, from the constructors with neither
            // flag, are left connected for the caller to reuse or close.
            if (haveToConnect || haveToDisconnect) {
                try {
                    if (con != null) {
                        con.disconnect();
                    }
                } catch (Exception ee) {
                }
            }
            done = true;
        } catch (Exception e) {
            if (haveToConnect || haveToDisconnect) {
                try {
                    if (con != null) {
                        con.disconnect();
                    }
                } catch (Exception ee) {
                }
            }
            code = 0;
            done = true;
            if (caller != null) {
                 System.out.println("Failed to get connection response code for " + caller + " " + e.toString());
            }
        }
    }

    /**
     * Objects are read through REPLY_FILTER, so a reply naming any other class fails at that
     * object and ends the read; errors are logged only when caller is set, never rethrown.
     */
    private void readObjectsFromStream() throws Exception {
        ObjectInputStream stream = null;
        try {
            stream  = new ObjectInputStream( con.getInputStream() );
            stream.setObjectInputFilter(REPLY_FILTER);
                if (stream != null) {
                    data = new ArrayList();
                    Object obj = null;
                    obj = stream.readObject();
                    // Reading stops at the first null object or at the first exception, which for
                    // a well-formed reply is the end of stream; everything read before that stays
                    // in data.
                    while(obj != null) {
                    	data.add(obj);
						try {
							obj = stream.readObject();
						}catch(Exception ee){
							break;
						}
                    }
                }
        } catch (Exception e) {
            if (caller != null) {
                 System.out.println("Read failed for " + caller + " " + e.toString());
            }
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Decodes the reply as UTF-8 and stores one String per line, without line terminators; a read
     * error keeps the lines already added.
     */
    private void readLinesFromStream() throws Exception {
    	InputStream in = null;
        BufferedReader br = null;
        try {
        	in = con.getInputStream();
            br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            if(br != null){
                // Replaces the list made in run(), so data holds only this reply's lines.
                data = new ArrayList();
                String lineRead = br.readLine();
                while (lineRead != null) {
                    data.add(lineRead);
                    lineRead = br.readLine();
                } 
            }
        } catch (Exception e) {
            if(caller != null) {
                System.out.println("Read failed for " + caller + " " + e.toString());
            }
        } finally {
            try {
            	if(br != null){
            		br.close();
            	}
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Unlike the other readers, this one logs failures even when caller is null and never rethrows
     * them.
     */
    private void readGzipDataFromStream() {
    	GZIPInputStream in = null;
        ObjectInputStream oin = null;
        try {
            in = new GZIPInputStream(con.getInputStream());
            oin = new ObjectInputStream(in);
            oin.setObjectInputFilter(REPLY_FILTER);
            // If the read or the cast fails, data keeps the empty list run() assigned, and code
            // still shows 200.
            data = (ArrayList) oin.readObject();
        } catch (Exception e) {
            System.out.println("[readGzipDataFromStream]- Exception Occured While unzipping ");
            e.printStackTrace();
        } finally {
            try {
                if (oin != null) {
                    oin.close();
                }
            } catch (Exception ee) {
            }
            // Closing the object stream already closes the gzip stream beneath it, so this second
            // close has no further effect.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ee) {
            }
        }
    }
}
