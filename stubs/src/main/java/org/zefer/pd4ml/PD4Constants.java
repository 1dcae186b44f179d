/*
 * Stand-in for the PD4ML constants (commercial org.zefer.pd4ml, not served): page sizes in
 * points, as PD4ML gives them.
 */
package org.zefer.pd4ml;

import java.awt.Dimension;

public class PD4Constants {
	public static final Dimension A4 = new Dimension(595, 842);
}
