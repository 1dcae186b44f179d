package com.zenrero.admin;

import com.eg.EgInstallInfo;

import java.io.ByteArrayOutputStream;

import zenrero.reporter.ErPDFCreationBean;

/**
 * The PDF of an admin or monitor page, for download: the page at the URL on A4 pages with the
 * manager's fonts. Returns null when the page cannot be rendered.
 */
public class EgPDFCreator
{
	public byte[] generatePDF(String url, boolean landscape, int htmlWidth)
	{
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try
		{
			// Fonts come from the manager's fonts directory under the install dir.
			new ErPDFCreationBean().generatePDF(url, pdf, null, EgInstallInfo.getInstallDir() + "/manager/fonts/", null, landscape, htmlWidth);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		// An empty output also gives null, so callers see the same result for a failure and for a
		// page that produced nothing.
		return pdf.size() == 0 ? null : pdf.toByteArray();
	}
}
