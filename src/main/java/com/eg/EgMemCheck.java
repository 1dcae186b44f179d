package com.eg;

import java.io.File;

/**
 * Checks the manager's licence (bin/license under the install tree) before the manager starts and
 * answers what it allows: cluster type, super manager, user counts. This build ships no licence
 * and holds no key to validate one, so every check refuses: getMemory leaves memValid false with
 * the reason in memoryError, and the limits in EgMemInfo stay 0.
 */
public class EgMemCheck extends EgConfigInfo {

	public boolean memValid = false;

	public boolean correctMemory = false;

	public String memoryError = null;

	public String dragon = "";

	public String dragonError = "The license could not be validated";

	public EgMemCheck() {
		super("manager");
	}

	/**
	 * Validates the licence file. With no file, or one that cannot be validated, memValid stays
	 * false.
	 */
	public void getMemory() {
		// Both flags are reset on every call, so a result from an earlier call is never kept.
		memValid = false;
		correctMemory = false;
		// The message tells a missing file apart from one that is present but not validated.
		if (!new File(licenseFile).exists())
			memoryError = "License file " + licenseFile + " not found";
		else
			memoryError = "The license in " + licenseFile + " could not be validated";
	}

	/** 1 Active-Active, 2 Active-Passive, 0 no cluster licensed. */
	public int getClusterType() {
		// Always 0, so no cluster mode is ever reported as licensed.
		return 0;
	}

	public boolean isCMEnabled() {
		return false;
	}

	public boolean isSM() {
		return false;
	}

	public boolean superMgrEnabled() {
		return false;
	}

	public int getNamedUsers() {
		return 0;
	}

	public int getConcurrentUsers() {
		return 0;
	}

	/** How many managers a super manager may report on. */
	public int getManagerCount() {
		return 0;
	}
}
