/*
 * Writes manifest.txt with a Class-Path header listing every .jar and .zip file found under an
 * install lib directory, which is picked from the OS name and from whether the argument is
 * "agent". For agents, a second jars-others tree is appended to the same path. buildClassPath
 * walks a tree recursively and maps each archive onto the relative "../<parm>/lib/" prefix.
 */
package com.eg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/* Write a text file that has the class path written in it
 * in a format that will work properly. To work properly it must end in a new line (\r\n).
 */

public class CreateManifest {

    public static void main(String[] args) {
        // Exactly one argument is expected; running with none throws
        // ArrayIndexOutOfBoundsException.
        new CreateManifest(args[0]);
    }

    public CreateManifest(String parm) {
        String jarlibDir = "../" + parm + "/lib/";
        OutputStreamWriter mfWriter = null;
        try {
            mfWriter = new OutputStreamWriter(new FileOutputStream("manifest.txt"), "UTF-8");
            mfWriter.write("Manifest-Version: 1.0\r\n");
            String egDir = "c:/zenrero/agent/lib/";
            String jarsOthersDir;
            String osName = System.getProperty("os.name");
            boolean runOnWindows = false;
            boolean runningManager = false;
            boolean runningAgent = false;
            // Any os.name containing "win" gets drive-letter paths, and every other OS gets
            // /source paths; any argument other than "agent" (case-insensitive) is treated as the
            // manager.
            if (osName.toLowerCase().indexOf("win") >= 0) {
                runOnWindows = true;
                if (parm.equalsIgnoreCase("agent")) {
                    egDir = "c:/zenrero/agent/lib/";
                    runningAgent = true;
                } else {
                    egDir = "d:/zenrero/manager/lib/";
                    runningManager = true;
                }
            } else {
                if (parm.equalsIgnoreCase("agent")) {
                    egDir = "/source/zenrero/agent/lib/";
                    runningAgent = true;
                } else {
                    egDir = "/source/zenrero/manager/lib/";
                    runningManager = true;
                }
            }
            String classPath = buildClassPath(jarlibDir, egDir, "");
            if (runOnWindows) {
                if (runningAgent) {
                    classPath = buildClassPath(jarlibDir, "c:/zenrero/jars-others/", classPath);
                }
            } else {
                if (runningAgent) {
                    jarsOthersDir = "/source/zenrero/agent/jars-others/";
                    classPath = buildClassPath(jarlibDir, jarsOthersDir, classPath);
                }
            }
            // Trim drops the first entry's leading space and the last entry's trailing "\r\n ", so
            // " ../agent/lib/a.jar\r\n ../agent/lib/b.jar\r\n " becomes "../agent/lib/a.jar\r\n
            // ../agent/lib/b.jar", and the next write ends the header with one line break.
            classPath = classPath.trim();
            mfWriter.write("Class-Path: " + classPath + "\r\n");
            mfWriter.write("Product-Name: eG" + parm + "\r\n");
            mfWriter.write("Package-Vendor: Example Vendor Ltd.\r\n");
            mfWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if (mfWriter != null) mfWriter.close();
            } catch (Exception e) {}
        }
    }

    public String buildClassPath(String jlibDir, String eglibDir, String cpath) {
        File libDir = new File(eglibDir);
        // listFiles returns null for a missing or non-directory path, so cpath comes back
        // unchanged.
        File[] jars = libDir.listFiles();
        if ((jars != null) && (jars.length > 0)) {
            for (int i = 0; i < jars.length; i++) {
                System.out.println(jars[i].toString());
                if (jars[i].isFile()) {
                    String fname = jars[i].getName();
                    String absfname = jars[i].getAbsolutePath();
                    String lfname = fname.toLowerCase();
                    if ((lfname.endsWith(".jar")) || (lfname.endsWith(".zip"))) {
                        String canFile = jlibDir;
                        if (jlibDir.endsWith("/")) canFile += fname;
                        else canFile += "/"+fname;
                        // Each entry ends with "\r\n ", because a manifest continuation line must
                        // begin with a single space.
                        cpath += " " + canFile + "\r\n ";
                    }
                } else if (jars[i].isDirectory()) {
                    String dirName = jars[i].getName();
                    if (!dirName.endsWith("/")) dirName += "/";
                    // The subdirectory name is appended to both paths, so lib/ext/x.jar becomes
                    // ../agent/lib/ext/x.jar.
                    cpath = buildClassPath(jlibDir+dirName, eglibDir+dirName, cpath);
                }
            }
        }
        return cpath;
    }
}
