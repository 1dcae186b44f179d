package zenrero.reporter;

import com.eg.EgInstallInfo;
import com.eg.EgServicesInfo;
import com.eg.ErPd4mlData;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.zefer.pd4ml.PD4Constants;
import org.zefer.pd4ml.PD4ML;

/**
 * Turns a report page (a URL of the manager's web UI) into a PDF, or into page images for report
 * mail. When eg_services.ini sets PD4MLAsProcess, the manager hands the rendering to a child JVM
 * (ErPD4MLExec); the child itself renders in its own process (setExecProcess(true)).
 */
public class ErPDFCreationBean
{
	/**
	 * True in the child JVM and during generateImage, so that generatePDF renders here instead of
	 * starting a child.
	 */
	private boolean execProcess = false;

	public void setExecProcess(boolean execProcess)
	{
		this.execProcess = execProcess;
	}

	/**
	 * Renders the page at url into pdfOut, htmlWidth pixels wide, on pages of pageFormat (A4
	 * when null), turned when landscape; TrueType fonts are taken from fontsPath when it is a
	 * folder. auth is user:password for basic authentication, or null.
	 */
	public void generatePDF(String url, ByteArrayOutputStream pdfOut, Dimension pageFormat, String fontsPath,
			String auth, boolean landscape, int htmlWidth) throws Exception
	{
		// When delegated, pageFormat is not sent and the child always uses A4. Only the first item
		// of the first row is read, and on any failure nothing is written to pdfOut.
		if(!execProcess && new EgServicesInfo("manager").isPD4MLExec())
		{
			Vector args = new Vector();
			args.add(url);
			// Null travels as the text "NULL". The child turns it back into null only for the auth
			// slot.
			args.add(fontsPath == null ? "NULL" : fontsPath);
			args.add(auth == null ? "NULL" : auth);
			// Sent as "true" or "false". The child reads "True", in any case, as landscape.
			args.add(String.valueOf(landscape));
			args.add(String.valueOf(htmlWidth));
			ArrayList output = new ErPD4MLExec().execCommand("PDF", args);
			if(output != null && output.size() > 0 && ((ArrayList)output.get(0)).size() > 0
					&& ((ArrayList)output.get(0)).get(0) instanceof ErPd4mlData)
			{
				byte[] data = ((ErPd4mlData)((ArrayList)output.get(0)).get(0)).getPdfData();
				if(data != null)
					pdfOut.write(data);
			}
			return;
		}
		PD4ML pd4ml = new PD4ML();
		pd4ml.setPageInsets(new Insets(10, 10, 10, 10));
		pd4ml.setHtmlWidth(htmlWidth);
		if(fontsPath != null && new File(fontsPath).isDirectory())
			pd4ml.useTTF(fontsPath, true);
		Dimension format = pageFormat == null ? PD4Constants.A4 : pageFormat;
		pd4ml.setPageSize(landscape ? pd4ml.changePageOrientation(format) : format);
		if(auth != null)
		{
			Map params = new HashMap();
			params.put("pd4ml.basic.auth", auth);
			pd4ml.setDynamicParams(params);
		}
		pd4ml.enableImgSplit(false);
		pd4ml.render(url, pdfOut);
	}

	/**
	 * The pages of the report at url as images, htmlWidth pixels wide. The PDF in between is a
	 * temporary file of manager/temp that ErUtils.deleteAllTempFile removes.
	 */
	public BufferedImage[] generateImage(URL url, String fontsPath, int htmlWidth) throws Exception
	{
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Forcing execProcess keeps the render in this JVM. The old value comes back even when
		// rendering throws.
		boolean wasExec = execProcess;
		execProcess = true;
		try
		{
			generatePDF(url.toString(), pdf, PD4Constants.A4, fontsPath, null, false, htmlWidth);
		}
		finally
		{
			execProcess = wasExec;
		}
		File tempDir = new File(EgInstallInfo.getInstallDir() + "/manager/temp");
		tempDir.mkdirs();
		File tempPdf = File.createTempFile(ErUtils.TEMP_FILE_PREFIX, ".pdf", tempDir);
		FileOutputStream fos = new FileOutputStream(tempPdf);
		fos.write(pdf.toByteArray());
		fos.close();
		PDDocument doc = PDDocument.load(tempPdf);
		try
		{
			PDFRenderer renderer = new PDFRenderer(doc);
			// A PDF with no pages gives an empty array.
			BufferedImage[] pages = new BufferedImage[doc.getNumberOfPages()];
			for(int i = 0; i < pages.length; i++)
			{
				// scale so that the page is as wide in pixels as the page's HTML
				float scale = (float)htmlWidth / doc.getPage(i).getMediaBox().getWidth();
				// With htmlWidth 1024 on a 595-point-wide A4 page, the scale is about 1.72, so
				// each image is about 1024 pixels wide.
				pages[i] = renderer.renderImage(i, scale);
			}
			return pages;
		}
		finally
		{
			doc.close();
		}
	}
}
