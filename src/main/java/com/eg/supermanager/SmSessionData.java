/*
 * Holds one session's id, originating page, manager id and manager list. Each constructor sets
 * only the fields it takes and leaves the others null, and the getters return the stored
 * references as they are.
 */
package com.eg.supermanager;

import java.util.ArrayList;

public class SmSessionData {
	private String sessionId;
	private String fromPage;
	private String managerId;
	private java.util.ArrayList sessionMgrList;
	
	public SmSessionData(String sessionId) {
		this.sessionId = sessionId;
	}

	public SmSessionData(String sessionId, java.util.ArrayList sessionMgrList) {
		this.sessionId = sessionId;
		this.sessionMgrList = sessionMgrList;
	}

	public SmSessionData(String sessionId, String fromPage, java.util.ArrayList sessionMgrList) {
		this.sessionId = sessionId;
		this.fromPage = fromPage;
		this.sessionMgrList = sessionMgrList;
	}

	public SmSessionData(String sessionId, java.util.ArrayList sessionMgrList, String managerId) {
		this.sessionId = sessionId;
		this.sessionMgrList = sessionMgrList;
		this.managerId = managerId;
	}

	public SmSessionData(String sessionId, String fromPage, java.util.ArrayList sessionMgrList, String managerId) {
		this.sessionId = sessionId;
		this.fromPage = fromPage;
		this.sessionMgrList = sessionMgrList;
		this.managerId = managerId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public java.util.ArrayList getSessionManagerList() {
		return sessionMgrList;
	}


	public String getManagerId() {
		return managerId;
	}

	public String getFromPage() {
		return fromPage;
	}

	/**
	 * A manager id counts as present only when it is non-null and non-empty, so an empty string
	 * reads as absent and EgThreadLocal.getManagerId then returns null.
	 */
	public boolean hasManagerId() {
		if (managerId != null && managerId.length() > 0) 
		{
			return true;
		}
		return false;
	
	}
}
