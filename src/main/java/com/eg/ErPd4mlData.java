package com.eg;

import java.io.Serializable;

/**
 * The PDF a report child JVM (zenrero.reporter.ErPD4MLExec) made, as it is handed back to the
 * manager.
 */
public class ErPd4mlData implements Serializable
{
	/**
	 * Holds the PDF bytes. It is null until setPdfData is called.
	 */
	private byte[] pdfData;

	public void setPdfData(byte[] pdfData)
	{
		this.pdfData = pdfData;
	}

	public byte[] getPdfData()
	{
		return pdfData;
	}
}
