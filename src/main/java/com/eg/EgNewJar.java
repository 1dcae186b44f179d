/*
 * Command-line tool that extracts every entry of a jar file into a directory and prints true or
 * false. The default directory is the install lib directory, which is also used when the given
 * directory does not exist. For each entry, extractAllFiles builds the target path with
 * recreateFileName, skips entries whose canonical path leaves the target directory, and skips
 * directory entries or entries whose parent cannot be created. It then copies the entry's bytes to
 * the file.
 */
package com.eg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class EgNewJar {

	private static String fileSeparator = System.getProperty("file.separator");
	/**
	 * Set by main before extraction; createDirIfNeeded relies on it to turn backslashes into '/'.
	 */
	private static boolean isWindows = false;
	
	/**
	 * @param args  first parameter = the jar file to extract
	 *              second parameter = directory to extract to
	 */
	public static void main(String[] args) {
		
		// Only the jar name is required; the extract directory is optional.
		if (args.length < 1) {
			System.err.println("Usage: EgNewJar <JarFileName> <dirToExtractTo>");
			System.exit(-1);
		}
		
		String osname = System.getProperty("os.name");
		if(osname.toLowerCase().startsWith("win"))
			isWindows= true;
		
		String extractDir = "";
		if (args.length > 1) {
			extractDir = args[1];
		}
		else {
			extractDir = EgInstallInfo.getInstallDir() + fileSeparator + "lib";
		}
		
		File tmpfile = new File(extractDir);
		if(!tmpfile.exists()) extractDir = EgInstallInfo.getInstallDir() + fileSeparator + "lib";

		boolean isOperationSucess = extractAllFiles(args[0],extractDir);
		System.out.println(isOperationSucess);
		
	}
	

	
	/**
	 * Splits on backslashes and rejoins with the platform separator, so "a\b\c.class" becomes
	 * "a/b/c.class" on Unix. Forward slashes are kept as they are. An empty name makes the first
	 * nextToken throw.
	 */
	private static String recreateFileName(String fileName) {
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(fileName, "\\");
		buf.append(st.nextToken());
		while(st.hasMoreTokens()){
			buf.append(fileSeparator).append(st.nextToken());
		}
		return buf.toString();
		
	}
	
	/**
	 * Creates the parent directory of the given file if it does not exist.
	 * @param fileName
	 * @return  false if the name denotes a directory or the parent directory could not be created
	 */
	private static boolean createDirIfNeeded(String fileName){

		// On Windows, backslashes are turned into '/' so that lastIndexOf("/") finds the parent
		// directory.
		if(isWindows)	fileName = replace(fileName,"\\","/");
		String temp = fileName;
		// A name ending in '/' is a directory entry and is skipped rather than written as a file.
		if(fileName.endsWith("/"))	return false;
		String dir = fileName.substring(0,fileName.lastIndexOf("/"));
		File file = new File(dir);
		if(!file.exists()){
			// If mkdirs fails, the method returns false, and the entry is skipped.
			return file.mkdirs();
		}
		return true;
	}

	/**
	 * Replaces every non-overlapping occurrence from left to right; for example, replace("a\b\c",
	 * "\", "/") gives "a/b/c". A null argument or an empty `from` returns `source` unchanged. The
	 * buffer is presized for 16 replacements' worth of growth.
	 */
	public static String replace(String source, String from, String to) {

		// check input
		// Check if there is something to do
        if( (source==null) || (from==null) || (from.length()==0) || (to==null) ) return source;
        int index = -1;
        int fromLen = from.length();
        int toLen = to.length();
        index = source.indexOf(from,index+1);
        if(index<0) return source;
        int len = toLen-fromLen;
        if(len<0) len = 0;
        StringBuilder sb = new StringBuilder(source.length()+((len)*16));
        int start = 0;
        int end   = index;
        do{
            sb.append(source,start,end);
            sb.append(to);
            start = end+fromLen;
            end = source.indexOf(from,start);
        }while(end >=0);
        sb.append(source,start,source.length());
        return sb.toString();            
    }
	

	
	private static boolean isInsideDir(String baseDir, File file) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		// The trailing separator keeps a sibling such as ".../lib2" from matching base ".../lib".
		if(!base.endsWith(File.separator))	base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Entries are copied in 1 KB chunks until read returns -1 at the end of the entry. Any
	 * IOException stops the run and returns false, and files already written stay on disk.
	 */
	private static boolean extractAllFiles(String srcJarName, String extractDir) {
		FileInputStream srcFileName;
		try {
			srcFileName = new FileInputStream(srcJarName);
	        JarInputStream jmif = new JarInputStream(srcFileName);
	        BufferedOutputStream dest = null;
	        JarEntry entry;
	        while ((entry = jmif.getNextJarEntry()) != null) {
	        	
	        	String name = entry.getName();
	        	String fileName = extractDir + fileSeparator + recreateFileName(name);
	        	
	        	// An entry whose canonical path resolves outside extractDir, for example through
	        	// "..", is skipped silently.
	        	if(!isInsideDir(extractDir, new File(fileName)))	continue;
	        	
	        	if(!createDirIfNeeded(fileName))	continue;
	        	
	        	// create the file
	        	File writeFile = new File(fileName);
	        	if(!writeFile.exists())
	        		writeFile.createNewFile();
	        	
	        	// create a buffered output stream for writing
	        	dest = new BufferedOutputStream(new FileOutputStream(writeFile));
	        	
	        	
	        	// pump in the data
	        	byte[] content = new byte[1024];
	        	int bytesRead = 0;
	        	while ((bytesRead = jmif.read(content, 0, content.length)) != -1) {
	        	    dest.write(content, 0, bytesRead);
	        	}
	        	jmif.closeEntry();
	        	dest.flush();
	        	dest.close();
	        }
	        srcFileName.close();
	        jmif.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	
	
}
