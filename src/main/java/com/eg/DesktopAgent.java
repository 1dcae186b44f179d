/*
 * Holds a desktop agent's name and last accessed time; toString joins them as "name;time", and
 * equals compares this name with the other object's toString text.
 */
package com.eg;

public class DesktopAgent{

	private boolean _isItNickName=false;
	
	private String		strName						=	"";
	private String		lastAccessedTime		=	"";
	public String getName(){
		return strName;
	}
	public void setName(String strName){
		this.strName=strName;
	}
	public String toString(){
		return ""+this.strName+";"+this.lastAccessedTime;
	}
	public void setLastAccessedTime(String lastAccessedTime){
		this.lastAccessedTime=lastAccessedTime;
	}
	public String getLastAccessedTime(){
		return lastAccessedTime;		
	}
	public boolean equals (Object da){
		return (this.strName
				.equals(da
						.toString()));
	}
	
}
