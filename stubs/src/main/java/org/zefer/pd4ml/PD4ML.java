/*
 * Stand-in for the PD4ML HTML-to-PDF converter (commercial org.zefer.pd4ml, not served). It keeps
 * the members the reporter calls and hands the work on to openhtmltopdf with PDFBox: the page at
 * the URL is read, made well formed with jsoup, and laid out htmlWidth CSS pixels wide on pages of
 * the proportions of the page size asked for, between the insets.
 */
package org.zefer.pd4ml;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Document;

import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

public class PD4ML {

	/** The PD4ML v4 compatibility handle; resource loading here is always synchronous. */
	public Loader pd4mlNew = new Loader();

	private Insets insets = new Insets(0, 0, 0, 0);
	private int htmlWidth = 640;
	private Dimension pageSize = PD4Constants.A4;
	private List fontDirs = new ArrayList();
	private StringBuffer styles = new StringBuffer();
	private boolean tableBreaks = true;
	private boolean imgSplit = true;
	private String authorization;

	public static class Loader {
		public void asyncResourceLoader(int threads) {
		}
	}

	public void setPageInsets(Insets insets) {
		this.insets = insets;
	}

	public void setHtmlWidth(int width) {
		this.htmlWidth = width;
	}

	public void setPageSize(Dimension size) {
		this.pageSize = size;
	}

	/** The same page turned: width and height swapped. */
	public Dimension changePageOrientation(Dimension size) {
		return new Dimension(size.height, size.width);
	}

	/** Uses the TrueType fonts (*.ttf) of the folder, each under its file name. */
	public void useTTF(String fontDir, boolean embed) {
		fontDirs.add(fontDir);
	}

	/** "pd4ml.basic.auth" (user:password) is the one parameter used. */
	public void setDynamicParams(Map params) {
		Object auth = params.get("pd4ml.basic.auth");
		if (auth != null)
			authorization = auth.toString();
	}

	public void clearCache() {
	}

	public void enableTableBreaks(boolean enable) {
		tableBreaks = enable;
	}

	public void enableSmartTableBreaks(boolean enable) {
	}

	public void enableImgSplit(boolean enable) {
		imgSplit = enable;
	}

	/**
	 * This does nothing here, whereas PD4ML builds PDF bookmarks.
	 */
	public void generateOutlines(boolean enable) {
	}

	public void addStyle(String css, boolean overrideDocumentStyles) {
		styles.append(css).append('\n');
	}

	public void render(String url, OutputStream out) throws Exception {
		URLConnection conn = new URL(url).openConnection();
		if (authorization != null)
			conn.setRequestProperty("Authorization", "Basic "
					+ java.util.Base64.getEncoder().encodeToString(authorization.getBytes("UTF-8")));
		Document doc;
		InputStream in = conn.getInputStream();
		try {
			doc = Jsoup.parse(in, null, url);
		} finally {
			in.close();
		}
		// the page box: htmlWidth CSS pixels between the side insets, in the page's proportions
		double pxToPt = 0.75;
		// Unlike PD4ML, the page is fitted to the content rather than the content to the page. For
		// example, 640 px with no insets gives 480 pt, and the A4 height is 480*842/595 = 679.3
		// pt.
		double width = (htmlWidth + insets.left + insets.right) * pxToPt;
		double height = width * pageSize.height / pageSize.width;
		StringBuffer css = new StringBuffer();
		css.append("@page { size: ").append(width).append("pt ").append(height).append("pt; margin: ")
				.append(insets.top * pxToPt).append("pt ").append(insets.right * pxToPt).append("pt ")
				.append(insets.bottom * pxToPt).append("pt ").append(insets.left * pxToPt).append("pt; }\n");
		if (!tableBreaks)
			css.append("table { page-break-inside: avoid; }\n");
		if (!imgSplit)
			css.append("img { page-break-inside: avoid; }\n");
		css.append(styles);
		doc.head().appendElement("style").appendText(css.toString());

		PdfRendererBuilder builder = new PdfRendererBuilder();
		for (int i = 0; i < fontDirs.size(); i++) {
			File[] fonts = new File((String) fontDirs.get(i)).listFiles();
			for (int f = 0; fonts != null && f < fonts.length; f++) {
				String name = fonts[f].getName();
				if (name.toLowerCase().endsWith(".ttf"))
					builder.useFont(fonts[f], name.substring(0, name.length() - 4));
			}
		}
		builder.withW3cDocument(new W3CDom().fromJsoup(doc), url);
		builder.toStream(out);
		builder.run();
	}
}
