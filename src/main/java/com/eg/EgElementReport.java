/*
 * Prints the values a manager returns for a named element (a zone in wizard mode), one
 * comma-separated line per key. Settings come from three to six arguments or, for any other count,
 * from console prompts, and an SSL flag picks http or https. An HttpConnectionHelper built from a
 * full manager URL, or from protocol, host and port, fetches the element data, and only the first
 * Hashtable in the returned list is printed.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/*
This program will generate a report of components that are part of a zone.
 
 */



public class EgElementReport {
	
	
	public static void main(String[] args) throws Exception {
		
		BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
		
		String mgrUrl = "";
		String sslEnabled = "false";
		int sslVal = 0;
		String protocol = "http";
		String managerHost = "";
		String managerPort = "";
		String elementType = "";
		String elementName = "";
		String compType = "";
		
		// process the default args
		if(args.length == 5){
			sslEnabled	= args[0];
			managerHost	= args[1];
			managerPort	= args[2];
			elementType	= args[3];
			elementName	= args[4];
		}else if(args.length == 6){
			sslEnabled	= args[0];
			managerHost	= args[1];
			managerPort	= args[2];
			elementType	= args[3];
			elementName	= args[4];
			compType 	= args[5];
		}else if (args.length == 3){
			mgrUrl		= args[0];
			elementType	= args[1];
			elementName	= args[2];
		}else if(args.length == 4){
			mgrUrl		= args[0];
			elementType	= args[1];
			elementName	= args[2];
			compType 	= args[3];
		}else {
			// wizard mode

			System.out.println("");
			System.out.print("Is the eG Manager SSL enabled? [y/n] \t : ");
			sslEnabled = stdIn.readLine();
			
			System.out.println("");
			System.out.print("Enter the Manager Host IP \t : ");
			managerHost = stdIn.readLine();

			System.out.println("");
			System.out.print("Enter the Manager Port \t : ");
			managerPort = stdIn.readLine();

			System.out.println("");
			// The wizard always reports on a zone; the type is fixed rather than asked.
			System.out.println("Element type : Zone ");
			elementType = "Zone";
			
			System.out.println("");
			System.out.print("Enter the Zone Name \t : ");
			elementName = stdIn.readLine();
			
			System.out.println("");
			System.out.print("Enter the Filter component type \t : ");
			compType = stdIn.readLine();
			System.out.println("");
		
		
		}
		// normalize the ssl enable flag
		if(sslEnabled == null || sslEnabled.length() == 0 || sslEnabled.equalsIgnoreCase("false") || sslEnabled.equalsIgnoreCase("no") || sslEnabled.equalsIgnoreCase("n") || sslEnabled.equalsIgnoreCase("http")){
			sslVal = 0;
		}else{
			sslVal = 1;
			protocol = "https";
		}
		
		
		Hashtable element = null;
		ArrayList componentList = null;
		HttpConnectionHelper httpHelper = null;
		if(mgrUrl != null && mgrUrl.length() > 0){
			httpHelper = new HttpConnectionHelper(mgrUrl);
		}else {
			httpHelper = new HttpConnectionHelper(protocol, managerHost, managerPort);
		}
		if(elementType != null && elementType.length() > 0){
			componentList = httpHelper.getElementData(elementType,elementName,compType);
			if(componentList != null && componentList.size() > 0){
				element = (Hashtable)componentList.get(0);
			}else{
				element = null;
			}
			
			if(element != null && element.size()>0){

				Iterator keyIterator = element.keySet().iterator();
				String key = "";
				ArrayList value = null;
				while(keyIterator.hasNext()){
					key = (String)keyIterator.next();
					value = (ArrayList)element.get(key);
					if(value != null && value.size() > 0){
						StringBuffer valSb = new StringBuffer();
						String v = "";
						for(int myCount=0;myCount < value.size();myCount++){
							v = (String)value.get(myCount);
							String dataKey = "";
							String dataVal = "";
							String thresholdData = "";
							// Each string is split on colons: "cpu:web1:NULL" keeps "web1", while
							// "cpu:web1:80" keeps "web1:80" because a threshold other than NULL
							// stays attached. A string with no colon, or one starting with a
							// colon, leaves dataVal empty and adds an empty entry.
							if(v.length()>0 && v.indexOf(":")>0){
								dataKey = v.substring(0,v.indexOf(":"));
								dataVal = v.substring(v.indexOf(":")+1);
								if(dataVal != null && dataVal.indexOf(":") > 0){
									thresholdData = dataVal.substring(dataVal.indexOf(":")+1);
									if(thresholdData != null && thresholdData.length()>0 && !thresholdData.equals("NULL")){
										//threshold data present. so no need to take substring
									}else{
										dataVal = dataVal.substring(0,dataVal.indexOf(":"));
									}
								}
							}
							valSb.append(dataVal);
							valSb.append(",");
						}
						String componentKeys = valSb.toString();
						// Drops the separator left after the last value, so "a,b," prints as
						// "a,b".
						if(componentKeys.endsWith(",")){
							componentKeys = componentKeys.substring(0,componentKeys.lastIndexOf(","));
						}
						System.out.println("");
						System.out.println(componentKeys);
						
					}
					
				}
			}else {
				System.out.println("");
				System.out.println("Unable to get zone data or no zones found with this name : " + elementName);
			}
		}
	

    }

}
