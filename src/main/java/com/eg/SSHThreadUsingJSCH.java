/*
 * Runs one remote command over SSH with the JSch library on a separate thread, using password
 * login only. executeCommand(cmd) stores the command and starts the thread; run calls
 * executeRealCommad, which opens a session and an exec channel. It reads the command's stdout line
 * by line into data. The caller polls done and then reads data, where index 0 holds stdout lines
 * and index 1 holds stderr lines. Both channel and session are disconnected in a finally block
 * whatever happens.
 */
package com.eg;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

public class SSHThreadUsingJSCH extends Thread{
    private String hostName = "";
    private String userName = "";
    private String password = "";
    private int port = 22;
    private String cmd = "";
    /**
     * Two lists once executeRealCommad finishes: stdout lines at index 0, stderr entries at index
     * 1.
     */
    public ArrayList data = null;
    /**
     * Set once executeRealCommad returns; that method catches its own exceptions, so done means
     * finished, not succeeded.
     */
    public boolean done = false;
        private int timeOut = (int)(EgConfigInfo.msecPerMin*1);

    public SSHThreadUsingJSCH(String hostName,String userName,String password,int port){
        this.hostName = hostName;
        this.userName = userName;
        this.password = password;
        this.port = port;
    }

        public void setTimeOut(long timeOut){
        this.timeOut = (int)timeOut;
    }

    /**
     * Unlike SSHThread, the thread is not made a daemon, so a running command keeps the JVM alive
     * until it ends.
     */
    public void executeCommand(String cmd){
        this.cmd = cmd;
        start();
    }

    public void run(){
        try{
            executeRealCommad();
            done = true;
        }catch (Exception e) {
            System.out.println("Exception occured during command execution"+e);
            e.printStackTrace();
        }
    }

    public void executeRealCommad(){
    // Created before anything can fail, so the catch blocks below can always add to it.
    data = new ArrayList(2);
    Session session = null;
    Channel channel = null;
        try{
             ArrayList stdOut = new ArrayList();
                 ArrayList stdErr = new ArrayList();
             JSch jsch=new JSch();
            session=jsch.getSession(userName, hostName, port);
            Properties config = new Properties();
            // Turns off JSch's check of the server key against known hosts, so connect() does not
            // reject a host it has not seen.
            config.put("StrictHostKeyChecking", "no");
                session.setConfig(config);
            session.setPassword(password);
            session.connect();

            channel=session.openChannel("exec");
            ((ChannelExec)channel).setCommand(cmd);

            // No stdin is sent to the command. Remote stderr is copied to System.err rather than
            // collected, so stdErr stays empty after a normal run.
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err, true);
            InputStream in=channel.getInputStream();
            channel.connect();
            try {
                InputStreamReader isr= new InputStreamReader(in);
                BufferedReader stdBufReader = new BufferedReader(isr);
                String stdline = null;

                // Each stdout line is trimmed before it is stored or tested.
                while ((stdline = stdBufReader.readLine()) != null) {
                                        stdline = stdline.trim();
                                        // stop reading once the remote side reports an error
                                        if (stdline.indexOf("invalid attribute") > 0 || stdline.indexOf("retry the command") > 0) {
                            // Reading stops at the first line that contains either marker past its
                            // first character. That line and everything after it are not stored; a
                            // line that begins with a marker at index 0 is still kept.
                            break;
                                        }
                    stdOut.add(stdline);
                }
                try
                {
                    stdBufReader.close();
                }
                catch (Exception e) //NOPMD
                {
                }
                try
                {
                    isr.close();
                }
                catch (Exception e) //NOPMD
                {
                }
                // Same index order as SSHThread: stdout first, stderr second.
                data.add(stdOut);
                data.add(stdErr);
                channel.disconnect();
                session.disconnect();
                } catch (IOException ioe) { //NOPMD
                ioe.printStackTrace();
                System.out.println("Exception occured in SSHThreadUsingJSCH during command execution while io :"+ioe+" for the host "+hostName);
            }
            }
                catch (Exception e) {
                    // On any other failure the exception text becomes the only stderr entry and
                    // stdout is empty. For example, a refused connection gives data = [[],
                    // [exception text]].
                    ArrayList stdOut = new ArrayList();
                    ArrayList stdErr = new ArrayList();
                    stdErr.add(e.toString());
                    data.add(stdOut);
                    data.add(stdErr);

                System.out.println("Exception occured in SSHThreadUsingJSCH during command execution :"+e+" for the host "+hostName);
                e.printStackTrace();
            } finally {
                // Runs on every path, including after the disconnects in the success path above.
                if (channel != null) {
                    channel.disconnect();
                }
                if (session != null) {
                    session.disconnect();
                }
            }
    }

    public static void main(String[] args){
        try{
            String hostName = args[0];
            String userName = args[1];
            // Unlike SSHThread, the password argument is used as given, with no decryption.
            String plainPassword = args[2];
            String cmd = args[3];
            int portNo = Integer.parseInt(args[4]);
            SSHThreadUsingJSCH sshThread = new SSHThreadUsingJSCH(hostName,userName,plainPassword,portNo);
            sshThread.executeCommand(cmd);
        }catch(Exception e){
            System.out.println("java SSHThreadUsingJSCH HostIp username password Command portNo");
            System.out.println("----------------- OR ---------------------------------");
            System.out.println("java SSHThreadUsingJSCH HostIp username password Command portNo authenticationtype keyfilename");
        }
    }
}
