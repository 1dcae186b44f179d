package com.eg;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EgJarFileLoader {
	
	
	// Define a static class variable for the parameter class type 
    private static final Class[] parameters = new Class[]{URL.class};
    private ArrayList existingList = new ArrayList();
	private URLClassLoader sysLoader = null;
	private Class sysclass = null;
	private boolean java6 = false;
	private static boolean java9 = false;
	
	/**
	 * Adds every .jar and .zip under the agent or manager lib folder to the system class loader;
	 * "agent" picks the agent folder and anything else picks the manager one.
	 */
	public EgJarFileLoader(String testType){
		// Also sets the static java9 flag, so it must run before the check below.
		java6 = isJava69();
		// nothing is added to the class path when running on Java 9 or later.
		if (java9) {
			return;
		}
		
		String libFolder = "";
		if(testType!= null && testType.equals("agent")) {
			libFolder = EgInstallInfo.getInstallDir() + "/agent/lib";
		}else {
			libFolder = EgInstallInfo.getInstallDir() + "/manager/lib";
		}
		try{
			// Casting the system loader to URLClassLoader fails on Java 9 and later, which is why
			// those versions return earlier.
			sysLoader = (URLClassLoader)ClassLoader.getSystemClassLoader(); 
			sysclass = URLClassLoader.class;
			existingList = getCurrentFilesInClassPath(); // get all the existing jars.
			loadLibraryFile(libFolder);
			
		}catch(Exception ex){
			System.err.println("Unable to load the library files in the classpath ...");
		}
	}
	
	
	
	/**
	 * get All the jars and zip files values in the existing directory
	 * and add it to the classpath.
	 * @param totalPath
	 */
	private void loadLibraryFile(String totalPath){
		try{
			File dirPath=new File(totalPath);
			File[] lFile=dirPath.listFiles();
			if(lFile != null && lFile.length > 0){
				for (int k=0; k < lFile.length; k++) {
					if(lFile[k].isFile()){
						String fileName = lFile[k].getName();
						String fileAbsPath = lFile[k].getAbsolutePath();
						String inFile = fileName.toLowerCase();
						if (inFile.endsWith(".jar") || inFile.endsWith(".zip")) {
							addFileToClasspath(fileAbsPath);
						}
					}else{
						if(lFile[k].isDirectory()){
							// add the jars and zip files that are in the sub directory as well.
							// Below Java 6 the jboss directory is skipped.
							if(this.java6) {
								loadLibraryFile(lFile[k].getAbsolutePath());
							}else{
								String dName = lFile[k].getName();
								if(dName == null || !dName.equals("jboss")){
									loadLibraryFile(lFile[k].getAbsolutePath());
								}
							}
						}
					}
				}
			}else{
				System.out.println( "There no files in the directory "+totalPath);
			}
		}catch(Exception ie){
			System.err.println("Exception in [EgJarFileLoader][getJarsAndZips] : " + ie.getMessage());
		}
	}
	
	/**
	 * check if the file to add is not there in the list 
	 * @param filePath
	 */
	
	public void addFileToClasspath(String filePath){
		// Paths are compared as plain strings against the classpath list, so the same file spelled
		// differently is added again.
		if (existingList.contains(filePath)) {
			System.out.println(" " + filePath + " is already available in the system classpath");
		}else{
			boolean success = false;
			URL u = null;
			try {
				// create a new URL and add it to the list of classpath if it's
				// not present.
				File file = new File(filePath);
				u = file.toURL();
				// addURL is protected and is reached through reflection after setAccessible.
				Method method = sysclass.getDeclaredMethod("addURL", parameters);
				if (method != null) {
					method.setAccessible(true);
					method.invoke(sysLoader, u);
					success = true;
				}

				if (success) {
					System.out.println(" File ==>" + filePath + " is successfully included in the classpath");
					if (!existingList.contains(filePath)) {
						existingList.add(filePath);
					}
				}
			} catch (Exception t) {
				System.err.println("Error, could not add URL " + u + " to system classloader ");
			}
		}
	}
	
	/**
	 * Get all the jars in the current classpath
	 * @return
	 */
	private ArrayList getCurrentFilesInClassPath(){
		ArrayList filesInClassPath = new ArrayList();
		try {
			URL[] urls = sysLoader.getURLs();

			for (int i = 0; i < urls.length; i++) {
				String temp = urls[i].toString();
				if (temp.startsWith("file:")) {
					// Drops the first six characters, e.g. "file:/opt/x.jar" becomes "opt/x.jar".
					filesInClassPath.add(temp.substring(6));
				}
			}
		}catch(Exception ex){
			System.err.println("Cann't get Current System Classpath list");
		}
		return filesInClassPath;
	}
	
	/**
	 * print all the jars and zip file that are in the classpath.
	 */
	public void printClasspathDetails(){
		ArrayList list = this.getCurrentFilesInClassPath();
		for(int k = 0; k < list.size(); k++){
			System.out.println(k + " : " + list.get(k));
		}
	}
	
	
	/**
	 * Returns true if the Java version is 6 or higher
	 * @return
	 */
	private boolean isJava69(){
		boolean isj69 = false;
		String version = System.getProperty("java.version") ;
		StringTokenizer st = new StringTokenizer(version,".");
		int cnt = st.countTokens();
		if(cnt >= 2){
			String firstToken = st.nextToken();
			String TwoToken = "";
			if(firstToken.equals("1")){
				TwoToken = st.nextToken();
			}else{
				TwoToken = firstToken;
			}
			try{
				int intVal = Integer.parseInt(TwoToken); 
				if(intVal >= 6){
					isj69 = true;
				}
				if(intVal >= 9) {
					java9 = true;
				}
			}catch(NumberFormatException num){
				// do nothing
			}catch(Exception ex){
				// do nothing
			}
		}
		return isj69;
	}

}
