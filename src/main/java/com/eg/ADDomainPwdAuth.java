/*
 * Holds a set of string settings named for a domain and its login. These include display name,
 * parent domain, discovery flag, user, two password fields, address, port, authentication mode,
 * save flag, SSL and alias. They sit in public fields with matching getters and setters, so
 * callers may use either.
 */
package com.eg;

public class ADDomainPwdAuth{
	
	/**
	 * password starts as null while every other field starts as an empty string, so readers of
	 * getPassword must allow for null until setPassword is called.
	 */
	public String password = null;
	public String domDisplayName = "";
	public String domainName = "";
	public String parentDomain = "";
	public String dnsDiscover = "";
	public String domainUser = "";
	/**
	 * domainPwd is a separate field from password; setting one leaves the other unchanged.
	 */
	public String domainPwd = "";
	public String domainIP = "";
	public String domainPort = "";
	public String authenticationMode = "";
	/**
	 * Flags such as savePassword, dnsDiscover and ssl are kept as free text, not booleans, so any
	 * value is stored.
	 */
	public String savePassword ="";
	public String ssl = "";
	public String domAliasName = "";
	
	/**
	 * Each setter stores the given reference as is, with no trimming or checks, and accepts null.
	 */
	public void setPassword(String inPwd) {
	  	password = inPwd;  
	  }
	public String getPassword() {
	  	return password;
	  }
	public String getDomDisplayName(){
    	return domDisplayName;
    }
    public void setDomDisplayName(String pdomDisName){
    	domDisplayName = pdomDisName;
    }
    
    public String getDomainName(){
    	return domainName;
    }
    public void setDomainName(String pdomainName){
    	domainName = pdomainName;
    }
    
    public String getParentDomain(){
    	return parentDomain;
    }
    public void setParentDomain(String pParentDomain){
    	parentDomain = pParentDomain;
    }
    
    public String getDnsDiscover(){
    	return dnsDiscover;
    }
    public void setDnsDiscover(String  pdnsDiscover){
    	dnsDiscover = pdnsDiscover;
    }
    
    public String getDomainUser(){
    	return domainUser;
    }
    public void setDomainUser(String pdomainUser){
    	domainUser = pdomainUser;
    }
    
    public String getDomainPwd(){
    	return domainPwd;
    }
    public void setDomainPwd(String pdomainPwd){
    	domainPwd = pdomainPwd;
    }
    
    public String getDomainIP(){
    	return domainIP;
    }
    public void setDomainIP(String pDomainIP){
    	domainIP = pDomainIP;
    }
    
    public String getDomainPort(){
    	return domainPort;
    }
    public void setDomainPort(String pdomainPort){
    	domainPort = pdomainPort;
    }

    public String getAuthenticationMode(){
    	return authenticationMode;
    }
    public void setAuthenticationMode(String pAuthenticationMode){
    	authenticationMode = pAuthenticationMode;
    }
    public String getSavePassword(){
    	return savePassword;
    }
    public void setSavePassword(String pSavePassword){
    	savePassword = pSavePassword;
    }
	public String getSsl() {
		return ssl;
	}
	public void setSsl(String ssl) {
		this.ssl = ssl;
	}
    /**
     * The accessor names spell out "DomainAliasName", but they read and write the field
     * domAliasName.
     */
    public String getDomainAliasName() {
		return domAliasName;
	}
	public void setDomainAliasName(String pDomainAliasName) {
		domAliasName = pDomainAliasName;
	}

}
