/*
 * Writes a dump of every live thread's stack to a log file under the install directory.
 * printAllStackTraces takes one snapshot of all threads and passes a header line, then each
 * thread's name and its frames, one line at a time to logToErrorFile. Each logToErrorFile call
 * reopens the log in append mode under a name that ends in a minute stamp, so a dump that crosses
 * a minute boundary is split across two files.
 */
package com.eg;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/* This class contains functionality to print a thread dump of the current running Java application
 * printAllStackTraces :: get the stack trace of all threads.
 */
public class StackTrace {

        String javaver = System.getProperty("java.version");
        /**
         * Shared by every logToErrorFile call, which is why that method is synchronized: it clears
         * and then resets this single Calendar.
         */
        static Calendar cal = Calendar.getInstance();


        public static void main(String[] args) {
                printAllStackTraces();
        }

        //get the stack trace for all threads and write to "tomcatdump_log."+timestamp File under manager/logs folder
        public static void printAllStackTraces() {
            logToErrorFile(" ****************** Start Stack Trace at "+new Date());
            // A single snapshot, so threads started after this call are not listed.
            Map map = Thread.getAllStackTraces();
            Iterator i = map.keySet().iterator();
                while (i.hasNext()) {
                            Thread t = (Thread) i.next();
                            logToErrorFile("Thread " + t.getName());
                            StackTraceElement[] elements = (StackTraceElement[]) map.get(t);
                            for (int l=0; l<elements.length; l++) {
                                logToErrorFile("\tat "+elements[l]);
                            }
                }
        }

        public static synchronized void logToErrorFile(String str) {
                EgDateInfo edi = new EgDateInfo();
                edi.egetDate(false);
                cal.clear();
                // The value from egetUTCDate is used as epoch milliseconds to build the Date.
                cal.setTime(new Date(edi.egetUTCDate(false)));
                SimpleDateFormat month_date = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                // The stamp changes once a minute, so every line logged within the same minute
                // goes to the same file.
                String month_name = month_date.format(cal.getTime());
                PrintWriter logfile = null;
                try
                {
                        String log = EgInstallInfo.getInstallDir()+"/manager/logs/tomcatdump_log."+month_name;
                        logfile = new PrintWriter(new FileWriter(log,true));
                }
                catch (Exception e)
                {
                         System.err.println("Cannot open log file " + EgInstallInfo.getInstallDir()+"/manager/logs/tomcatdump_log."+month_name);
                         // If the file cannot be opened, this line is reported on standard error
                         // and not written.
                         return;
                }
                logfile.println(new String(str));
                logfile.flush();
                logfile.close();
        }
}
