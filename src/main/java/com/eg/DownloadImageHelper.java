/*
 * Runs one HTTP POST against the manager's base URL on its own daemon thread, which the
 * constructor starts. The request body is either a serialized object or a local file, and the
 * reply body is then saved to a local path. run appends a reqFrom marker to the target and asks
 * getConnection for a configured connection. It uploads for function 1 or 2 and downloads for any
 * function but 1. Callers see the outcome through the public done flag and connection field.
 * responseCode and responseMessage start at 500 and change only on failure paths.
 */
package com.eg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class DownloadImageHelper extends Thread {
    private EgManager egManager;
    private String targetFile;
    private int function;
    private String destinationImageWithPath;
    private boolean needToWriteObject;
    private Object objectToWrite;
    private int responseCode;
    private String responseMessage;
    /**
     * Public, so code holding this thread can reach the connection. It stays null until
     * getConnection returns inside run.
     */
    public HttpURLConnection connection;
    /**
     * Set true when run finishes, including when no connection could be built. It stays false
     * while the request is in progress.
     */
    public boolean done;

    public DownloadImageHelper(EgManager this_manager, String targetFile, int function, String destinationImageWithPath,
            boolean needToWriteObject, Object objectToWrite) {
        this.responseCode = 500;
        this.responseMessage = "Internal Server Error";
        this.connection = null;
        this.egManager = this_manager;
        this.targetFile = targetFile;
        this.function = function;
        this.destinationImageWithPath = destinationImageWithPath;
        this.needToWriteObject = needToWriteObject;
        this.objectToWrite = objectToWrite;
        setName("DownloadImageHelper");
        this.setDaemon(true);
        // The thread starts before the constructor returns, so every field run reads must be
        // assigned above this call.
        this.start();
    }

    public void run() {
        // A set todie flag ends the thread before any request is made, and done stays false on
        // this path.
        if (EgConfigInfo.todie) {
            return;
        }
        // Keeps the query string well formed. Example: "img/a.gif" becomes
        // "img/a.gif?reqFrom=egsm", while "get?id=7" becomes "get?id=7&reqFrom=egsm".
        if (this.targetFile.indexOf("?") > -1) {
            this.targetFile += "&reqFrom=egsm";
        } else {
            this.targetFile += "?reqFrom=egsm";
        }
        this.connection = this.getConnection(this.egManager);
        if (this.connection == null) {
            this.done = true;
            return;
        }
        // function 1 and 2 upload data; every function other than 1 downloads the response to a file
        if (this.function == 1 || this.function == 2) {
            try {
                // With needToWriteObject set, the body is the object in Java serialization format.
                // A null object sends no body at all.
                if (this.needToWriteObject) {
                    if (this.objectToWrite != null) {
                        ObjectOutputStream os = new ObjectOutputStream(this.connection.getOutputStream());
                        os.writeObject(this.objectToWrite);
                        os.flush();
                        os.close();
                    }
                } else {
                    // Otherwise the file at destinationImageWithPath becomes the body. The buffer
                    // is sized to the whole file, so one read can move all of it.
                    File inputFile = new File(this.destinationImageWithPath);
                    BufferedInputStream fis = new BufferedInputStream(new FileInputStream(inputFile));
                    OutputStream os = this.connection.getOutputStream();
                    byte[] buf = new byte[(int) inputFile.length()];
                    int len = 0;
                    while ((len = fis.read(buf, 0, buf.length)) > 0) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                    os.close();
                }
            }
            catch (Exception e) {
                // Upload failures are only printed. responseCode is left unchanged, and the
                // download step below still runs for function 2.
                e.printStackTrace();
            }
        }
        if (this.function != 1) {
            try {
                // After a file upload under function 2, this overwrites that same file with the
                // server's reply.
                FileOutputStream out_file = new FileOutputStream(this.destinationImageWithPath);
                InputStream in_feed = new BufferedInputStream(this.connection.getInputStream());
                int i = 0;
                // Copies the reply one byte at a time; the buffered input keeps each single-byte
                // read cheap.
                while ((i = in_feed.read()) != -1) {
                    out_file.write(i);
                }
                out_file.flush();
                out_file.close();
            }
            catch (FileNotFoundException fe) {
                this.responseCode = 404;
                this.responseMessage = "Not Found";
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                this.done = true;
                this.responseCode = 500;
                this.responseMessage = "Internal Server Error";
            }
        }
        this.done = true;
    }

    /**
     * Builds, but does not yet open, a POST connection to the manager URL followed by targetFile.
     * On failure it records a status code and may return null, which run treats as finished.
     */
    private HttpURLConnection getConnection(EgManager egManager) {
        URL url = null;
        HttpURLConnection connection = null;
        if (egManager.isSSL()) {
            try {
                EgSSL.getInstance();
                EgSSL.enableSSL();
                TrustManager[] trustManagers = new TrustManager[]{new MyX509TrustManager()};
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());
                // These defaults are process-wide: they apply to every later HttpsURLConnection in
                // the JVM, not only this one. Any failure here is printed, and the plain
                // connection setup below still runs.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            try {
                // String.valueOf turns a null base URL into the text "null". That fails URL
                // parsing, lands in the generic catch, records 500 and leaves connection null.
                url = new URL(String.valueOf(egManager.getURL()) + this.targetFile);
                connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("POST");
                // Both directions are enabled because run may write a body before reading the
                // reply.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Content-Type", "image/gif");
                connection.setRequestProperty("Content-length", "0");
            }
            catch (ConnectException ce) {
                this.responseCode = 503;
                this.responseMessage = "Service Unavailable";
            }
            catch (FileNotFoundException fe) {
                this.responseCode = 404;
                this.responseMessage = "Not Found";
            }
            catch (Exception e) {
                e.printStackTrace();
                this.responseCode = 500;
                this.responseMessage = "Internal Server Error";
            }
            // Returned even after a caught failure, so the caller may receive null or a partly
            // configured connection.
            return connection;
        }
        catch (Throwable throwable) {
            return connection;
        }
    }
}
