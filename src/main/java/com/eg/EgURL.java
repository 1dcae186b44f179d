package com.eg;

import java.net.URI;
import java.net.URL;

/**
 * The EgURL class is used to support URL functionality , we can get encoded string from un encoded string.
 * We also get decoded string from encoded string.
 *
 */
public class EgURL{
	private String strURL;
	public EgURL(String urlString){
		this.strURL = urlString;
	}
	
	/**
	 * Splitting the URL and rebuilding it through the multi-argument URI constructor quotes
	 * illegal characters, and toASCIIString escapes non-ASCII ones. Returns null if parsing fails.
	 */
	public String getEncodedURL(){
		String strEncodedURL = null;
		try{
			    URL url = new URL(strURL);
				String protocol = url.getProtocol();
				String authority = null;
				String path = null;
				String query = null;
				String ref = null;
		 
				authority = url.getAuthority();
				path = url.getPath();
				query = url.getQuery();
				ref = url.getRef();
				URI uri = null;
				uri = new URI(protocol, authority, path,query,ref);
				strEncodedURL = uri.toASCIIString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return strEncodedURL;
	}
	
	/**
	 * Returns decoded string from encoded string
	 * 
	 * @return the decoded URL, or null if it cannot be parsed
	 */
	public String getDecodedURL(){
		String strDecodedURL = null;
		try{
				URI uri = new URI(strURL);
				String scheme = null;
				String authority = null;
				String path = null;
				String query = null;
				String fragment = null;
				scheme = uri.getScheme();
				authority = uri.getAuthority();
				path = uri.getPath();
				query = uri.getQuery();
				fragment = uri.getFragment();
				strDecodedURL = scheme + "://" + authority + path;
				if(query != null)
					strDecodedURL = strDecodedURL + "?" + query;
				if(fragment != null)
					strDecodedURL = strDecodedURL + "#" + fragment;
		}catch(Exception e){
			e.printStackTrace();
		}
		return strDecodedURL;
	}
	 
	public static void main(String[] argus) {
		try{
			    if(argus.length ==0){
			    	System.out.println("Usage: java EgURL <URLString>");
			    	return;
			    }
				EgURL objEgURLEnc = new EgURL(argus[0]);
				String strEncodedURL = objEgURLEnc.getEncodedURL();
				System.out.println("strEncodedURL : " + strEncodedURL);
				
				EgURL objEgURLDec = new EgURL(strEncodedURL);
				String strDecodedURL = objEgURLDec.getDecodedURL();
				System.out.println("strDecodedURL : " + strDecodedURL);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
