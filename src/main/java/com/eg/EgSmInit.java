package com.eg;

/**
 * The super manager's licence limit: how many managers it may report on. The number comes from
 * the licence (EgMemCheck); without a valid licence it is 0, so no manager is reported.
 */
public class EgSmInit {

	public static int getmanagerCount() {
		try {
			EgMemCheck memCheck = new EgMemCheck();
			memCheck.getMemory();
			// Any failure while reading the licence, including an exception, gives 0, so no
			// manager is reported.
			if (!memCheck.memValid || !memCheck.correctMemory)
				return 0;
			return memCheck.getManagerCount();
		} catch (Exception e) {
			return 0;
		}
	}
}
