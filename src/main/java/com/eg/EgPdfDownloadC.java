/*
 * Builds a PDF of a report and sends it as a file download, using a report URL and settings that
 * earlier pages stored in the session. The request's "from" parameter and the session report names
 * pick the URL, any query string appended to it, the file name, and which renderer runs:
 * ErPDFCreationBean for diagnosis, alarm history, user experience and user search pages,
 * EgPDFCreator for all others. Page width comes from the session column count or a stored width,
 * and landscape from REPORT_LAYOUT. On success or failure it leaves "pdf" and "SaveReport"
 * attributes in the session for later pages.
 */
package com.eg;

import com.zenrero.admin.EgPDFCreator;

import zenrero.reporter.ErPDFCreationBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class EgPdfDownloadC extends HttpServlet

{
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{	
		HttpSession HttpSess	= request.getSession();
		try {
				request.setCharacterEncoding("UTF-8");
				if ( HttpSess == null )
						throw new IllegalStateException("Invalid Session." );

				ByteArrayOutputStream powerPointReportStream = null;
				// Width from column count: above 30 gives 3300, 21 to 30 gives 2800, 11 to 20
				// gives 2000, otherwise 1500; 25 columns gives 2800.
				int pageWidth = 1500;
				Integer colCount = (Integer) HttpSess.getAttribute("ColumnCount");
				if(colCount != null){
					if(colCount.intValue() > 30)
						pageWidth = 3300;
					else if(colCount.intValue() > 20)
						pageWidth = 2800;
					else if(colCount.intValue() > 10)
						pageWidth = 2000;
				}
				// Removed so the count applies to this download only.
				HttpSess.removeAttribute("ColumnCount");
				String fromReport 	= request.getParameter("from");
			   	String repLayout 	= null;
				boolean isLandscape	= false;
				String pdfURL = (String) HttpSess.getAttribute("PDF_URL");
				String pdfurlAck = (String) HttpSess.getAttribute("PDF_URL_Ack");
				String reportName	= (String) HttpSess.getAttribute("REPORT_NAME");
				String reportNameAck	= (String) HttpSess.getAttribute("REPORT_NAME_Ack");
				
				if( reportName != null && reportName.equalsIgnoreCase("Detailed_Diagnosis") )
					pdfURL	= (String) HttpSess.getAttribute("PopUP_PDF_URL");

				// Alarm history always uses PDF_URL and the name AlarmHistory, and sets the title
				// attributes for that page.
				if (fromReport != null && fromReport.equalsIgnoreCase("histAlarm") ){
					pdfURL = (String) HttpSess.getAttribute("PDF_URL");
	 				reportName = "AlarmHistory";
					HttpSess.setAttribute("title", "HISTORY OF ALARMS");
					HttpSess.setAttribute("frmPage", "HISTORY OF ALARMS1");
				}	
				if( reportName != null && reportName.equalsIgnoreCase("AlarmHistory")){ 
	 				String histAlarmQS = request.getQueryString();
	 			        // Request filters are passed on by appending the query string with "&".
	 			        if(histAlarmQS != null)
					 	pdfURL = pdfURL + "&" + histAlarmQS;
	 			}

				//Acknowledgement / deletion history reports
				if( reportNameAck != null && ( reportNameAck.equalsIgnoreCase("HISTORY_OF_ACKNOWLEDGEMENT") || reportNameAck.equalsIgnoreCase("HISTORY_OF_DELETION") ) ){
					 		// The acknowledgement URL replaces pdfURL only when a query string is
					 		// present, but the report name changes either way.
					 		String ackHistAlarmQS = request.getQueryString();
							if(ackHistAlarmQS != null)
								pdfURL = pdfurlAck + "&" + ackHistAlarmQS;
							reportName	= reportNameAck;
				}
				

				if( reportName != null && (reportName.equalsIgnoreCase("AUDITLOG_REPORT") || reportName.equalsIgnoreCase("SUCCESSFUL_LOGONS_REPORT_DETAILS") || reportName.equalsIgnoreCase("FAILED_LOGONS_REPORT_DETAILS") || reportName.equalsIgnoreCase("AGENT UPGRADE STATUS") ) ) //Audit Log Reports
				{
					String nonce	= request.getParameter("com.eg.CSRF_NONCE");
					// The nonce is forwarded only when non-blank and not the literal text "NULL".
					if( nonce != null && !nonce.equalsIgnoreCase("NULL") && nonce.trim().length() > 0 )
						pdfURL	= pdfURL + "&com.eg.CSRF_NONCE=" + nonce;
				}
				
				boolean useErPdf = false;
				if(fromReport != null && (fromReport.equalsIgnoreCase("egDiagnosis") || fromReport.equalsIgnoreCase("histAlarm") )) //from Diagnosis & History of Alarms
					useErPdf = true;

				if(fromReport != null && fromReport.trim().length() > 0 && fromReport.equalsIgnoreCase("usrExpDash") ){ //from User Experience Dashboard
					useErPdf = true;
					String uedQS = request.getQueryString();
					String uedPdfURL = (String) HttpSess.getAttribute("UED_PDF_URL");
					// The query string is joined directly, without a separator, and the stored
					// width overrides the column-based one.
					pdfURL = uedPdfURL + uedQS;
					pageWidth = (Integer) HttpSess.getAttribute("PAGE_WIDTH_PDF");
				}else if(fromReport != null && fromReport.trim().length() > 0 && fromReport.equalsIgnoreCase("userSearch")){ // from User Search
					useErPdf = true;
					String userSearchQS = request.getQueryString();
					String userSearchPdfURL = (String) HttpSess.getAttribute("USERSEARCH_PDF_URL");
					pdfURL = userSearchPdfURL + userSearchQS;
				}
				repLayout 	= (String) HttpSess.getAttribute("REPORT_LAYOUT");
 

				if( repLayout != null && repLayout.equalsIgnoreCase("Landscape") )
					isLandscape	= true;

				// Gives the attachment a file name when no report name is known.
				if(reportName == null || reportName.length() == 0)
					reportName = "Untitled";
					
				byte  [] data = null;
				if(useErPdf)
				{
					java.io.ByteArrayOutputStream pdfStream = new java.io.ByteArrayOutputStream();;
					try
					{
						String instDir 		= EgInstallInfo.getInstallDir();
						String fontsPath	= instDir + "/manager/fonts/"; 
						zenrero.reporter.ErPDFCreationBean erPdf	= new zenrero.reporter.ErPDFCreationBean();
						// Renders into memory, using fonts from the install directory's
						// manager/fonts folder.
						erPdf.generatePDF(pdfURL,pdfStream,null,fontsPath,null,isLandscape,pageWidth);
						pdfStream.close();
					}catch (Throwable th){
						th.printStackTrace();
						// Any render failure leaves pdfStream null, so data becomes null below, as
						// it does for an empty stream.
						pdfStream = null;
					}
					data = (pdfStream == null || pdfStream.size() == 0) ? null : pdfStream.toByteArray();
				}
				else
					data = new EgPDFCreator().generatePDF(pdfURL,isLandscape,pageWidth);

				// Nothing is written to the response; only the session "pdf" marker is set.
				if( data == null )
				{
					System.out.println("[EgPdfDownloadC] data is null");
					HttpSess.setAttribute("pdf","pdf");
					return ;
				}
				if( reportName != null ){
					// These report names set the "pdf" marker even when the PDF is sent.
					if( reportName.equalsIgnoreCase("HISTORY_OF_ACKNOWLEDGEMENT") || reportName.equalsIgnoreCase("HISTORY_OF_DELETION") || reportName.equalsIgnoreCase("AlarmHistory") || reportName.equalsIgnoreCase("Performance_Metrics_for_VMs") || reportName.equalsIgnoreCase("UserExperienceOverview") || reportName.equalsIgnoreCase("userSearch") || reportName.equalsIgnoreCase("UserExperienceDashboard") || reportName.equalsIgnoreCase("DatastoresOverview") || reportName.equalsIgnoreCase("DatastoreVMsOverview"))
						HttpSess.setAttribute("pdf","pdf");
				}
				
				// No-cache headers are added only when the install does not use SSL.
				if( !EgInstallInfo.isSSL() )
				{
					response.setHeader("Cache-Control", "no-store");
					response.setDateHeader ("Expires", -1); //prevents caching at the proxy server
					response.setHeader("Pragma", "no-cache"); //HTTP 1.0
				}

				// Length and buffer match the byte count exactly, and the file is named after the
				// report, such as AlarmHistory.pdf.
				response.setContentType( "application/octet-stream" );
				response.setContentLength( data.length );
				response.setBufferSize( data.length );
				response.setHeader( "Content-Disposition","attachment;filename="+ reportName + ".pdf");
				ServletOutputStream out = response.getOutputStream();
				out.write( data, 0, data.length );
				out.flush();
				out.close();

				HttpSess.setAttribute("SaveReport", new Integer(1));
				
		}catch(Exception ex){
		// Any exception after the session is obtained still sets both markers, as a successful
		// download does.
		HttpSess.setAttribute("pdf", "pdf");
		HttpSess.setAttribute("SaveReport", new Integer(1));
		} finally{
				if ( HttpSess != null && HttpSess.getAttribute("SaveReport") != null )
				{
				}
			}
	}
}
