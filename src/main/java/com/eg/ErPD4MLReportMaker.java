/*
 * Turns report content into printed or mailed output. It prints a held PDF byte array on a
 * printer, renders a report URL into page images, and mails those images inline, the held bytes as
 * one attachment, or a list of files already on disk. The byte array given to one constructor
 * feeds writing, printing and the single-attachment mail. The vector given to another feeds
 * getUrlImage and the inline-image mail. Each sendMail reads the mail settings, may log in to a
 * receive mailbox first, and sends over SMTP. On failure it hands the built multipart to the
 * backup mail server and returns one of the MAIL_* codes.
 */
package com.eg;

import zenrero.reporter.ErPD4MLExec;
import zenrero.reporter.ErPDFCreationBean;
import zenrero.reporter.ErReportHelper;
import zenrero.reporter.ErUtils;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.imageio.ImageIO;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

/**
 * One instance carries one report: either the PDF bytes or the URL/image vector. Each sendMail
 * variant also refreshes the receive-mailbox fields from the current mail settings.
 */
public class ErPD4MLReportMaker{

	/**
	 * The four codes double as indexes into errMsg, so getErrorDescription(2) yields the text at
	 * position 2; keep both lists in the same order.
	 */
	public static final int MAIL_SEND_SUCCESS = 0;
	public static final int MAILHOST_NOT_CONFIG = 1;
	public static final int MAILHOST_NOT_FOUND = 2;
	public static final int MAIL_SEND_FAILED = 3;
	/**
	 * Used only to build the fonts directory path handed to the image renderer.
	 */
	public static final String FILE_SEPERATOR = System.getProperty("file.separator");
	/**
	 * Order matches the codes 0 to 3 above; adding a code means appending text here at the same
	 * index.
	 */
	private static final String[] errMsg = new String[] { "Mail send Sucesscully", "Mail host not Configured",  "Mail host is Unreachable", "Mail send failed" };
	/**
	 * The five receive fields are overwritten by every sendMail from the mail settings and passed
	 * straight to receive; they hold no value across calls that matters.
	 */
	private String mailReceiver = "";
	private String mailRcvPort = "";
	private String mailRcvProtocol = "";
	private String mailRcvServer = "";
	private String mailReceiverPasswd = "";
	/**
	 * "CSV" or "Excel", compared case-insensitively, switches the single-attachment mail to a .csv
	 * or .xlsx file name; any other value, including empty, gives .pdf. The bytes written are
	 * pdfContent in every case.
	 */
	private String strMailFormat="";
    /**
     * Gates the logToTempFile calls in the inline-image sendMail.
     */
    private  boolean enableLog = false;
    /**
     * Passed as keepFiles by the six-argument sendMail, so true leaves the attached files on disk
     * after sending.
     */
    private boolean isBackgroundMail =false;
    /**
     * Set only by the byte-array constructor; writing, printing and the single-attachment mail all
     * read it.
     */
    private byte[] pdfContent;
	/**
	 * vecUrlData holds either strings, of which getUrlImage uses the last as the report URL, or
	 * BufferedImage pages; vImage keeps the last rendered page list and is what getUrlImage
	 * returns.
	 */
	Vector vecUrlData,vImage;
	/**
	 * Fallback sender and receiver used by every mail method when the primary attempt throws.
	 */
	EgBackupMailServer  backupMailServer = new EgBackupMailServer();
	/**
	 * Turns on the temp-file trace in the inline-image sendMail.
	 */
	public void setLog(boolean bEnable) {
		enableLog = bEnable;
	}
 
	/**
	 * Leaves pdfContent and vecUrlData unset, so only the file-list sendMail can be used without
	 * setting data some other way.
	 */
	public ErPD4MLReportMaker()
	{

	}
	/**
	 * The array is stored by reference, so later changes by the caller show up in what is written
	 * or printed.
	 */
	public ErPD4MLReportMaker(byte[] pdfContent) 
	{
		this.pdfContent=pdfContent;
		
	}
	/**
	 * Expects either URL strings or BufferedImage pages; sendMail(to, cc, bcc, subject) decides by
	 * the type of element 0.
	 */
	public ErPD4MLReportMaker(Vector vecData) 
	{
		this.vecUrlData =vecData;
		
	}
	/**
	 * Writes the held bytes in one call and leaves flushing and closing to the caller, as the
	 * single-attachment sendMail does.
	 */
	public void writePdfStreamPd4ml(OutputStream  out) throws IOException
	{
		out.write(pdfContent);
	}
	/**
	 * Same as printing with isPrintNative false; the flag is not read by the printing code.
	 */
	public void printReportNewPdf(){
		   printReportNewPdf(false);
	}
	/**
	 * Must be called before the five-argument sendMail for the CSV/Excel naming to apply.
	 */
	public void setMailFormat(String mFormat) {
		strMailFormat=mFormat;
	}
	/**
	 * Picks a printer, loads pdfContent with PDFBox and sends it as one print job. The system
	 * default printer is preferred. Only when none exists is the PrinterDeviceName from
	 * eg_report.ini matched, ignoring case, against all installed services. Errors are printed,
	 * not thrown, and the loaded document is closed in every case.
	 */
	public void printReportNewPdf(boolean isPrintNative)
	{
		PDDocument document = null;
		try
		{
		    // A null result means the platform has no default printer, which triggers the ini
		    // lookup below.
		    PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
			if(ps==null) {
			    // The ini path is under the install directory; a missing key leaves strDevice as
			    // returned by IniFile, and the name comparison below then decides whether any
			    // printer matches.
			    String strIniFile = (EgInstallInfo.getInstallDir() + "/manager/config/eg_report.ini");
			    IniFile objIni = new IniFile(strIniFile);
	            String strDevice = objIni.getValue("MISC","PrinterDeviceName");
	            PrintService [] printService = PrintServiceLookup.lookupPrintServices(null, null);
	            if (printService != null && printService.length > 0)
				{
				    // The loop does not stop at the first hit, so when several services share a
				    // name, ignoring case, the last one in the lookup order is used.
				    for (int i = 0; i < printService.length;i++)
				    {
						if (printService[i].getName().equalsIgnoreCase(strDevice))
						{
						    ps = printService[i];
						}
					}
				}
			}
			// With no printer found, nothing is printed and the method only writes a console
			// message.
			if(ps==null){
				System.out.println("Print service not found");
			}
			else
			{
			         // PDFPageable presents each PDF page to the print job, so page count and
			         // sizes come from the PDF itself.
			         document = PDDocument.load(new ByteArrayInputStream( pdfContent ) );
		     		 PrinterJob printJob = PrinterJob.getPrinterJob();
		     		 printJob.setPageable(new PDFPageable(document));
		     		 printJob.setPrintService(ps);
		     		 printJob.print();
			}	
		}catch(Throwable e){
			e.printStackTrace();
		}
		finally
		{
		    // Runs after success or failure so the PDFBox document is released; a close error is
		    // discarded.
		    if( document != null )
			{
			    try
				{
					document.close();
				}
				catch( Exception e )
				{
					// ignore
				}
			}
		}
	}

	/**
	 * Resolves the report URL into page images. The query string is split off, and the page width
	 * and height come from eg_ui.ini, widened by a pageWidthProces parameter. A query longer than
	 * 1900 characters goes through a session on the manager's scheduler servlet, with parameters
	 * pruned per report type, before rendering. Any error is printed and the current vImage is
	 * returned, which may still be null.
	 */
	public Vector getUrlImage()
	{
		try
		{
			String strUrl = null;
			 
			// Only the last element survives the loop. With an empty vector strUrl stays null, the
			// String copy below throws, and the outer catch returns whatever vImage already holds.
			for (int j = 0; j < vecUrlData.size() ;j++ ){
			 strUrl =(String)vecUrlData.get(j);
			}
			String queryString = new String(strUrl);
			if(strUrl!=null&&strUrl.indexOf("?")!=-1)
			{
				 if(strUrl.startsWith("http")||strUrl.startsWith("Http")||strUrl.startsWith("HTTP"))
			     queryString = strUrl.substring(strUrl.indexOf("?")+1);
			}
			
			String  strProtocolPortServer ="";
           
			// The ManagerUrl value from the manager's DB ini is the base for the scheduler servlet
			// used on the long-query path.
			String strFile = new EgConfigInfo("manager").getDbFile();
			   IniFile objIni = new IniFile(strFile);
			     strProtocolPortServer = objIni.getValue("DB_PROPERTIES","ManagerUrl");
		
			// Values from parseQueryString may be a String or a String[], which is why every
			// lookup in this method checks both shapes and takes element 0 of an array.
			HashMap hmParams = ErUtils.parseQueryString(queryString);
			Iterator iterator = hmParams.keySet().iterator();
			String keyValue = "";
			String strPageSize = "";

		// Only the pageWidthProces key matters; if it appears as an array, its first value is
		// taken.
		while( iterator.hasNext() )
		{
            keyValue = (String)iterator.next();

            if(keyValue.equals("pageWidthProces")) {
				Object object = hmParams.get(keyValue);

				if(object instanceof String) {
				    strPageSize = (String) object;
				}
				else if(object instanceof String[]) {
				    String values[] = (String[])object;
					if(values != null)
					   strPageSize = values[0];
                }
            }
		}
		String  strPageSize1=strPageSize;
		String strPropFile = (EgInstallInfo.getInstallDir() + "/manager/config/eg_ui.ini");
		IniFile objPropFile = new IniFile(strPropFile);
		// Both values are parsed as integers, so a missing or non-numeric entry throws here and
		// the outer catch ends the method with vImage unchanged.
		String strWidth	=objPropFile.getValue("SCHEDULE_SIZE","pagewidth");
		String strHeight=objPropFile.getValue("SCHEDULE_SIZE","pageHeight");
		
		
		int pageWidth=Integer.parseInt(strWidth);
		int pageHeight=Integer.parseInt(strHeight);
		
		// The parameter can only widen the page. With an ini width of 1000, a value of 1200 gives
		// 1200 and a value of 900 keeps 1000. A non-numeric value throws into the outer catch.
		if(strPageSize1!=null && strPageSize1.length()>0)
	       {
		   int margin=Integer.parseInt(strPageSize1);
		   if(margin>pageWidth)
			   pageWidth=margin;
	       }	
		
		
		// The fonts folder sits under the install directory, built with the platform separator.
		String fonts	=EgInstallInfo.getInstallDir()+FILE_SEPERATOR+"manager"+FILE_SEPERATOR+"fonts";
		boolean isFonts=true;
		
		
		
			// Without a URL nothing is rendered and vImage keeps its previous value.
			if(strUrl != null)
			{
			   
			   try{
				 // long query strings are posted to the manager first and the report is then fetched through that session
				 if(queryString.length() > 1900)
				 {
				int retry= 10;
				int timeOut  = 50;
				String inputLine = null;
				ArrayList dataList= new ArrayList();
				String[] strArr = new String[hmParams.size()];
				strArr = (String[])hmParams.keySet().toArray(strArr);
				String stringValue ="";
				// The servlet lives under ManagerUrl; throughSchedule=true is always sent so the
				// servlet can tell this request apart.
				String strWebServer =strProtocolPortServer+ "/final/servlet/com.eg.ErSchedulerdummy";
			    String strNewUrl = strWebServer + "?";
			    String strNewUrl_1=strNewUrl + "throughSchedule=true";
			    // For an https manager, EgSSL's setup is switched on before any connection to it.
			    if(strProtocolPortServer!=null &&strProtocolPortServer.startsWith("https"))
			    	enableSSL();
			   // The first POST carries an empty body. The first element of the reply is used as
			   // the session id, and the second POST sends the full query under that id via
			   // ;jsessionid= in the path.
			   String strNewUrlTemp = getUrlContents(strNewUrl_1, "");
				if(strNewUrlTemp != null )
				{
				      strWebServer =strProtocolPortServer+ "/final/servlet/com.eg.ErSchedulerdummy";
					  strWebServer =strWebServer + ";jsessionid=" + strNewUrlTemp;
					 strNewUrl = strWebServer + "?";
					 strNewUrl_1=strNewUrl + "throughSchedule=true";
			         getUrlContents(strNewUrl_1 , queryString);
				}
			    
				// The callback base is everything before the '?' of the original URL; the pruned
				// parameters are appended to it later.
				String strContextCallBackServer = strUrl.substring(0, strUrl.indexOf("?"));
				// The query is parsed again so pruning works on a fresh map while hmParams keeps
				// the original values.
				HashMap hashMap = ErUtils.parseQueryString(queryString);

				String reportFrom = (String)hashMap.get("ReportFrom");

				// Each report-type lookup starts from an empty string and is replaced only by a
				// real String or the first array element, so later equalsIgnoreCase calls never
				// see null from these lookups.
				String reportType = "";

				if(hashMap != null && hashMap.get("er_rtype") instanceof String) {
                    reportType = (String)hashMap.get("er_rtype");
				}
				else if(hashMap != null && hashMap.get("er_rtype") instanceof String[]) {
				    String values[] = (String[])hashMap.get("er_rtype");
					reportType = values[0];
				}
				// These two keys are dropped for every report before any type-specific pruning.
				if (hashMap != null && hashMap.containsKey("ec_component")) {
					hashMap.remove("ec_component");
				}
				
				if (hashMap != null && hashMap.containsKey("ec_test")) {
					hashMap.remove("ec_test");
				}

				String typeOfReport = "";

				if(hashMap != null && hashMap.get("er_reportType") instanceof String) {
                    typeOfReport = (String)hashMap.get("er_reportType");
				}
				else if(hashMap != null && hashMap.get("er_reportType") instanceof String[]) {
				    String values[] = (String[])hashMap.get("er_reportType");
					typeOfReport = values[0];
				}

				// For "operation" reports of Network, System or Application type, the component
				// list is dropped.
				if (typeOfReport != null && typeOfReport.equalsIgnoreCase("operation")&&(reportType!=null && (reportType.equalsIgnoreCase("Network")||reportType.equalsIgnoreCase("System")||reportType.equalsIgnoreCase("Application")))) {

				
					hashMap.remove("er_component");
				}
				// Membership is tested by wrapping the type in '#'. "System" finds "#System#",
				// while "Sys" gives "#Sys#" and an empty type gives "##", neither of which is
				// found, so a type must match a whole entry exactly.
				if( ("#Network#System#Application#Site#".indexOf("#"+reportType+"#")>=0) && hashMap.containsKey("er_component") ) 
				{
				hashMap.remove("er_component");
				}
                  
    			// For snapshot reports, an "intersnap" graph keeps er_test and drops the component
    			// selection; every other graph type drops er_test instead. Both branches drop
    			// selectedComponents.
    			if( (reportFrom!=null&&reportFrom.startsWith("Snapshot")) || (reportType!=null&&reportType.equalsIgnoreCase("Snapshot"))){
                    String graphType=(String)hashMap.get("er_gtype");
                   if((graphType!=null)&&(graphType.equalsIgnoreCase("intersnap"))){
               	    hashMap.remove("er_component");
                    hashMap.remove("selectedComponents");
                   }else{
                  	hashMap.remove("er_test");	
                  	hashMap.remove("selectedComponents");
               } 
            }  
				
				if((reportFrom!=null&&reportFrom.equalsIgnoreCase("RUM_Report")))
				{
				 hashMap.remove("info_Val");
				}
				
				if((reportType!=null&&reportType.equalsIgnoreCase("Uptime")))
				{
				hashMap.remove("er_combination");	
				hashMap.remove("er_component");
				}
				// Any type beginning with "Comparison" loses these selection and grouping fields
				// before the query is rebuilt.
				if((reportType!=null&&reportType.startsWith("Comparison")))
				{
				   hashMap.remove("toScrpText");
				   hashMap.remove("er_selection");
				   hashMap.remove("selectCount");
				   hashMap.remove("er_combination");
				   hashMap.remove("del");
				   hashMap.remove("toScrpt");
				   hashMap.remove("group1");
				   hashMap.remove("group");
				   hashMap.remove("er_component");
				}
				if(reportType!=null){
					try{
						// A second decode lets "TOP+N" and "TOP%20N" both become "TOP N" before
						// the comparison; a decoding failure is ignored and no pruning happens for
						// that type.
						reportType=URLDecoder.decode(reportType);
						if(reportType!=null&&reportType.equalsIgnoreCase("TOP N"))
						{
						    hashMap.remove("er_component");
							if(hashMap.containsKey("rmComponent")){
								hashMap.remove("rmComponent");
							}
							if(hashMap.containsKey("er_combination")){
								hashMap.remove("er_combination");
							}
						}	
					}catch(Exception e){ }
				}
				
				
				
				// History reports drop compNameList.
				if(reportType!=null&&(reportType.equalsIgnoreCase("AlarmHistory")||reportType.equalsIgnoreCase("UnknownHistory")))
				{
				hashMap.remove("compNameList");		
				}
				// er_component_div is dropped for every report; a failure is ignored.
				try{
					hashMap.remove("er_component_div");
				}catch(Exception e){}
				// er_trgttype starts as an empty string and is replaced only by non-null values.
				// The checks below therefore compare both the plus-encoded form such as
				// "User+Logon+Report" and the spaced form "User Logon Report", even where the
				// second comparison lacks a null guard.
				String er_trgttype = "";

				if(hashMap != null && hashMap.get("er_trgttype") instanceof String) {
                    er_trgttype = (String)hashMap.get("er_trgttype");
				}
				else if(hashMap != null && hashMap.get("er_trgttype") instanceof String[]) {
				    String values[] = (String[])hashMap.get("er_trgttype");
					er_trgttype = values[0];
				}
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Application+Launch+Count+Report"))||(er_trgttype.equalsIgnoreCase("Application Launch Count Report"))){
					hashMap.remove("er_application");
					hashMap.remove("er_component");
					if(hashMap.containsKey("er_vm")){
						hashMap.remove("er_vm");
					}
					if(hashMap.containsKey("er_user")){
						hashMap.remove("er_user");
					}
				}
				//Logged User Report
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("User+Logon+Report"))||(er_trgttype.equalsIgnoreCase("User Logon Report"))){
					hashMap.remove("er_application");
					hashMap.remove("er_component");
					hashMap.remove("er_user");
				}
				
				// Application User Details drops the application and both server selections.
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Application+User+Details"))||(er_trgttype.equalsIgnoreCase("Application User Details"))){
					hashMap.remove("er_application");
					hashMap.remove("er_workgroupserver");
					hashMap.remove("er_server");
				}
				// Application Report
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Application+Report"))||(er_trgttype.equalsIgnoreCase("Application Report"))){
					// Application Report keeps only the first server of a list, as the next steps
					// show.
					hashMap.remove("er_application");
					hashMap.remove("er_workgroupserver");
					if(hashMap.containsKey("er_server")){
						String ecserver = (String)hashMap.get("er_server");
						// Cuts at a literal comma first and otherwise at an encoded one. "s1,s2"
						// and "s1%2Cs2" both become "s1", and a single server is kept whole.
						if(ecserver!=null&&ecserver.indexOf(",")>-1){
							ecserver=ecserver.substring(0,ecserver.indexOf(","));
						}else if(ecserver!=null&&ecserver.indexOf("%2C")>-1){
							ecserver=ecserver.substring(0,ecserver.indexOf("%2C"));
						}
						hashMap.put("er_server", ecserver);
					}	
				}
				
				// User Activity Report applies the same first-server trimming after dropping the
				// workgroup server.
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("User+Activity+Report"))||(er_trgttype.equalsIgnoreCase("User Activity Report"))){
					//WorkgroupServer
					if(hashMap.containsKey("er_workgroupserver")){
						hashMap.remove("er_workgroupserver");
					}	
					if(hashMap.containsKey("er_server")){
						String ecserver = (String)hashMap.get("er_server");
						if(ecserver!=null&&ecserver.indexOf(",")>-1){
							ecserver=ecserver.substring(0,ecserver.indexOf(","));
						}else if(ecserver!=null&&ecserver.indexOf("%2C")>-1){
							ecserver=ecserver.substring(0,ecserver.indexOf("%2C"));
						}
						hashMap.put("er_server", ecserver);
					}	
				}
				
					
				// VM Capacity Planning drops the component list only when it is present.
				if( ((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("VM+Capacity+Planning"))||(er_trgttype.equalsIgnoreCase("VM Capacity Planning")))&&hashMap.containsKey("er_component") ) 
				{
				 hashMap.remove("er_component");
				}
				
				
				// User Report drops the server, AD group and AD user selections.
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("User+Report"))||(er_trgttype.equalsIgnoreCase("User Report"))){
					if(hashMap.containsKey("er_componentserver")){
						hashMap.remove("er_componentserver");
					}	
					if(hashMap.containsKey("select_server1")){
						hashMap.remove("select_server1");
					}	
					if(hashMap.containsKey("er_adGroup")){
						hashMap.remove("er_adGroup");
					}
					
					if(hashMap.containsKey("er_aduser")){
						hashMap.remove("er_aduser");
					}	
				}
				// Because && binds tighter than ||, the containsKey test applies only to the
				// spaced form; removing an absent key changes nothing, so both forms end up
				// without er_component.
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Application+Usage"))||(er_trgttype.equalsIgnoreCase("Application Usage"))&&hashMap.containsKey("er_component")){
					hashMap.remove("er_component");
				}
				// Event-log reports, named either way, drop the system selection and its display
				// name.
				if((reportFrom!=null&&reportFrom.equalsIgnoreCase("Compliance_EventLog"))|| (reportType!=null&&reportType.equalsIgnoreCase("EventLog"))){
					hashMap.remove("er_system");
					hashMap.remove("sysName");
				}
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("System"))&&hashMap.containsKey("er_component")){
					hashMap.remove("er_component");
				}
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Application+Billing+Report"))||(er_trgttype.equalsIgnoreCase("Application Billing Report"))){
					hashMap.remove("er_application");
					hashMap.remove("er_component");
				}
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("mail_exchange"))&&hashMap.containsKey("er_component")){
					hashMap.remove("er_component");
				}
				// Cumulation reports drop their script, combination and info-list fields.
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Cumulation"))){
					if(hashMap.containsKey("toScrpText"))
					{
					 hashMap.remove("toScrpText");
					}
					if(hashMap.containsKey("loadCombination"))
					{
					 hashMap.remove("loadCombination");
					}
					if(hashMap.containsKey("toScrpt"))
					{
					 hashMap.remove("toScrpt");
					}
					if(hashMap.containsKey("singleselection"))
					{
					 hashMap.remove("singleselection");
					}
					if(hashMap.containsKey("er_combination"))
					{
					 hashMap.remove("er_combination");
					}
					if(hashMap.containsKey("er_info_list"))
					{
					 hashMap.remove("er_info_list");
					}
				}
				
				// Overview reports drop all their selection lists, including er_component.
				if((er_trgttype!=null&&er_trgttype.equalsIgnoreCase("Overview")))
				{
                      if(hashMap.containsKey("er_info_list"))
					  {
						 hashMap.remove("er_info_list");
					  }
					  if(hashMap.containsKey("er_selection"))
					  {
						 hashMap.remove("er_selection");
					  }
					if(hashMap.containsKey("comptypes"))
					  {
						 hashMap.remove("comptypes");
					  }
					  
					if(hashMap.containsKey("hiddens"))
					  {
						 hashMap.remove("hiddens");
					  }
					  
					if(hashMap.containsKey("measures"))
					  {
						 hashMap.remove("measures");
					  }
					  
					if(hashMap.containsKey("tests"))
					  {
						 hashMap.remove("tests");
					  }
					if(hashMap.containsKey("infos"))
					  {
						  hashMap.remove("infos");
					  }
				  	if(hashMap.containsKey("servers"))
					  {
						  hashMap.remove("servers");
					  }
					if(hashMap.containsKey("er_component"))
					  {
						  hashMap.remove("er_component");
					  }
					  
				}
				
				
				// The pruned map is serialized back into a query string, and only this version is
				// sent to the renderer.
				queryString = ErUtils.prepareQueryString(hashMap);
				if(strContextCallBackServer != null && strContextCallBackServer.indexOf(";jsessionid") > -1)
			    {
			       strContextCallBackServer = strContextCallBackServer.substring(0, strContextCallBackServer.indexOf(";jsessionid"));
			    }
				strContextCallBackServer = strContextCallBackServer + ";jsessionid="+strNewUrlTemp+"?throughSchedule=true&option=print&" + queryString;
		       
		      // The long-query path renders the callback URL; shorter queries render the original
		      // URL as given.
		      vImage=  	htmlToImages(new URL(strContextCallBackServer),pageWidth,pageHeight,fonts,isFonts);
			}
			else
				vImage=  	htmlToImages(new URL(strUrl),pageWidth,pageHeight,fonts,isFonts);	
			}catch(Throwable e)
			{
				// A render or URL error leaves vImage as it was; the caller gets the earlier list
				// or null.
				e.printStackTrace();
			}
			}
		}catch(Throwable e){
		  e.printStackTrace();	
		}
		// Returns the field, so a failed call can hand back the pages from an earlier successful
		// call on the same instance.
		return vImage;
	}

	/**
	 * Switches on the SSL configuration held by the EgSSL singleton; getUrlImage calls this before
	 * any https request to the manager.
	 */
	public void enableSSL()
	{
		EgSSL ssl = EgSSL.getInstance();
		ssl.enableSSL();
		SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
	}


	/**
	 * A plain GET that reads the reply line by line but returns only the last line. A reply "a\nb"
	 * gives "b". After an error, it returns the last line read before the error, or null.
	 */
	private static String getUrlContents(String strUrl) 
	{
	    StringBuffer content = new StringBuffer();
	    String lastLine = null;

	    try 
	    {
	        //Create a URL for the desired page
	        URL url = new URL(strUrl);
		    URLConnection yc = url.openConnection();
	        BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
	        // Read all the text returned by the server
	        String inputLine;

	        while ((inputLine = in.readLine()) != null) 
	        {    
	            content.append(inputLine);
				lastLine = inputLine;
			}
			in.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return lastLine;
	}

	/**
	 * Always asks for the reply data, so callers get the first element of what came back, or null.
	 */
	private static String getUrlContents(String strUrl, String queryString)
	{
		return getUrlContents(strUrl, queryString, true);
	}

    @SuppressWarnings("unchecked")
	private static String getUrlContents(String strNewUrl, String queryString, boolean bReturnData)
	{
		 String inputString =null;
        String line = null;	
		String temp = null;
		try
		{
			URL url = new URL(strNewUrl);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);  /*Set the doOutput preference */
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("Content-length", ""+0);
			ObjectOutputStream obj = null;
			// Rebuilds the body pair by pair. Tokens without '=' are skipped, each value is
			// URL-decoded and trimmed, and every pair ends with '&'. Example: "a=%20x%20&b" gives
			// "a=x&".
			StringTokenizer tokens = new StringTokenizer(queryString, "&");
			String strValue = "";
			String token = "";
			String strMain = "";
			String strPost = "";
			int index = -1;

			while (tokens.hasMoreTokens())
			{
			    token = tokens.nextToken();

				index = token.indexOf("=");

				if(index < 0)
				   continue;

			    strMain = token.substring(0, index);
			    strValue= token.substring(index+1);

				if(strMain != null)
				   strValue = EgURLDecoder.decode(strValue, "UTF-8");

				strPost = strPost + strMain + "=" + strValue.trim() + "&";
			}
			
			// The body is written as a serialized object, so the receiving servlet must read it
			// with an object stream.
			try
			{
				//Send a message to the servlet. It must be an object
				obj = new ObjectOutputStream(connection.getOutputStream());
				obj.writeObject(strPost);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(obj != null)
				   obj.close();
			}
			connection.connect();
			ConnectionThread remoteConnect = null;

			// The thread's done, code and data fields are read after checkForTimeout; on timeout
			// the result stays null.
			remoteConnect = new ConnectionThread(connection, true);

			int code = 0;
			ArrayList vResult=null;

			if(checkForTimeout(remoteConnect))
			{
				code = remoteConnect.code;
				vResult = remoteConnect.data;
			}

			// Null is returned when data is not wanted, when the wait timed out, or when the list
			// is empty.
			if(bReturnData == false || vResult == null || vResult.size() <= 0)
				return null;
			temp 	= (String)vResult.get(0);
			return temp;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			line = null;
			temp = null;

			inputString = null;
		}
         return null;
	}

    @SuppressWarnings("unchecked")

	public int sendMail(String to, String cc, String bcc, String subject)
    {
    	HashMap<String,String> hmMailSettings = ErReportHelper.getMailSettings();
        String strHost = hmMailSettings.get("MailHost");
        String strPort = hmMailSettings.get("MailPort");
        String strProtocol = hmMailSettings.get("MailProtocol");
        String strSender = hmMailSettings.get("MailSender");
        String strUser = hmMailSettings.get("MailUser");
        String strPasswd = null;

        InternetAddress[] internetAddrTO = null;
        InternetAddress[] internetAddrCC = null;
        InternetAddress[] internetAddrBCC = null;
        MimeMultipart content = null;

        // The stored password is decrypted only when the key exists.
        if(hmMailSettings.containsKey("MailPasswd"))
        {
         strPasswd= EgCrypt.decrypt(hmMailSettings.get("MailPasswd"));
        }

        // A password is used only together with a user name; with no user both SMTP login values
        // end up null.
        strPasswd = strUser != null? strPasswd:null;

		//Read recieve mail parameters
	    mailReceiver = hmMailSettings.get("MailReceiver");
	    mailReceiverPasswd = hmMailSettings.get("MailReceiverPasswd");
	    mailRcvPort = hmMailSettings.get("MailRcvPort");
	    mailRcvProtocol =hmMailSettings.get("MailRcvProtocol");
	    mailRcvServer =hmMailSettings.get("MailRcvServer");

		// Returns before any network use when the sender or host is missing.
		if(strSender == null || strSender.equals("") || strHost == null || strHost.equals(""))
		   return ErPD4MLReportMaker.MAILHOST_NOT_CONFIG;

		boolean mailSent = false;
    	try
		{
        	// The mailbox login runs before sending when a receive server and account are
        	// configured. Its result is not checked, so a failed login does not stop the send.
        	if(mailRcvServer != null && !mailRcvServer.equals("") && mailReceiver != null && !mailReceiver.equals("") )
        	{
        		receive(mailRcvServer,mailRcvPort,mailRcvProtocol,mailReceiver,mailReceiverPasswd);
        	}
	    	
          // The type of element 0 chooses the source: a String means render the URL, a
          // BufferedImage means the vector already holds the pages. Any other type leaves
          // vImageTemp null, and the size call below throws into the Throwable handler.
          Object o = vecUrlData.get(0);

         Vector vImageTemp=null;
          if(o instanceof String) {
            vImageTemp =getUrlImage();
        }
       else if(o instanceof BufferedImage) {
           
            vImageTemp  =vecUrlData;
        }
		
		StringBuffer sbRow =new  StringBuffer();
		sbRow.append("<Html>");
		sbRow.append("<body>");
		sbRow.append("<table  CELLSPACING='0' CELLPADDING='0'>");
		int noOfPages = vImageTemp.size();
		 
		ByteArrayOutputStream[] baosArray = new ByteArrayOutputStream[noOfPages];
		if(enableLog) {
			ErPD4MLExec.logToTempFile( "== noOfPages===="+noOfPages );
		}
        // Each page is PNG-encoded into its own buffer and referenced in the HTML as cid:img_N. N
        // must match the Content-ID "<img_N>" set on the image parts later; three pages give img_0
        // to img_2.
        for(int iCounter=0; iCounter < noOfPages; iCounter++)
		{
			baosArray[iCounter] = new ByteArrayOutputStream();
			ImageIO.write( (BufferedImage)vImageTemp.get(iCounter), "png", baosArray[iCounter]);
			sbRow.append("<tr>");
			sbRow.append("<td>");
			// Every image is shown with a fixed height of 800 in the HTML.
			sbRow.append( "<img src =cid:img_"+iCounter+" border='0' height='800'/>");
			
			sbRow.append("</td>");
			sbRow.append("</tr>");
		}
		sbRow.append("</table>");
		sbRow.append("</body>");
		sbRow.append("</Html>");

		SimpleAuthenticator authenticator = null;
		Properties properties = new java.util.Properties();

        properties.put("mail.smtp.host", strHost);
        properties.put("mail.smtp.port", strPort);

		// SMTP authentication is turned on only when a user name is configured; otherwise the
		// session has no authenticator.
		if(strUser != null)
		{
			authenticator = new SimpleAuthenticator();
            properties.put("mail.smtp.auth","true");
			authenticator.setUsername(strUser);
			authenticator.setPassword(strPasswd);
		}

	    // "SMTP-TLS" upgrades a plain connection with STARTTLS; "SMTP-SSL" opens an SSL socket
	    // with no plain fallback; any other value sends unencrypted.
	    if(strProtocol != null && strProtocol.equalsIgnoreCase("SMTP-TLS"))
		{
        			properties.put("mail.smtp.starttls.enable","true");  
		}
		else if(strProtocol != null && strProtocol.equalsIgnoreCase("SMTP-SSL"))
		{
            properties.put("mail.smtp.ssl.enable","true");   
            properties.put("mail.smtp.socketFactory.fallback","false");
            properties.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
		} 
				
		// With sendpartial, JavaMail still delivers to the valid addresses when some are rejected
		// and then raises SendFailedException, which takes the backup branch below.
		properties.put("mail.smtp.sendpartial", "true");
        Session mailSession = Session.getInstance(properties, authenticator);
        mailSession.setDebug(false);
        MimeMessage msg = new MimeMessage(mailSession);
        msg.setFrom(new InternetAddress(strSender));
        internetAddrTO = InternetAddress.parse(to);
        msg.setRecipients(Message.RecipientType.TO, internetAddrTO);
		
        if(cc != null && cc.trim().length() > 0)
		{
			internetAddrCC = InternetAddress.parse(cc);
			msg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(cc));
		}

		if(bcc != null && bcc.trim().length() > 0)
		{
			internetAddrBCC = InternetAddress.parse(bcc);
			msg.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(bcc));
		}

		// Only this variant encodes the subject as UTF-8.
		msg.setSubject(subject,"UTF-8");
        msg.setSentDate(new Date());
		content = new MimeMultipart();
		// The "related" subtype lets the HTML part reference the image parts by Content-ID.
		content.setSubType("related");
		MimeBodyPart mbpText = new MimeBodyPart();
		

		
		mbpText.setContent(sbRow.toString(),"text/html;charset=UTF-8");

		content.addBodyPart(mbpText);
		
		for(int iCounter=0; iCounter < noOfPages; iCounter++)
		{
		 // create the image part 
		MimeBodyPart imagePart = new MimeBodyPart();
		// Each page travels as its own part built from the PNG bytes, in the same order as the
		// HTML rows.
		imagePart.setDataHandler(new DataHandler(new ImageDataSource(baosArray[iCounter].toByteArray())));
		imagePart.setHeader("Content-ID", "<img_"+iCounter+">");
		content.addBodyPart(imagePart);
        }
		if(enableLog) {
			ErPD4MLExec.logToTempFile( "== multipart===="+content );
		}

		if(enableLog)
		 ErPD4MLExec.logToTempFile( "== session===="+mailSession);
        if(enableLog)
         ErPD4MLExec.logToTempFile( "== msg===="+msg );
		if(enableLog)
		 ErPD4MLExec.logToTempFile( "== msg===="+msg.getAllRecipients());


		msg.setContent(content);
		
		msg.saveChanges();

        //I prefers the Simple Mail Transfer Protocol (SMTP)
		Transport trans = mailSession.getTransport("smtp");
		// Connects with the host and credentials explicitly; the port comes from the session
		// properties.
		trans.connect(strHost,strUser,strPasswd);
		trans.sendMessage(msg, msg.getAllRecipients());
		trans.close();
		mailSent = true;
	  }
	  catch (SendFailedException e)
	  {
		// A send rejection goes to the backup server with the same content and addresses; only if
		// that also fails is MAILHOST_NOT_FOUND returned.
		logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", e.toString() );
		logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", "Trying to send a mail vai backup mail server ..." );	  
		mailSent = backupMailServer.sendUsingBackupMailServer(strSender, subject, content, null, internetAddrTO, internetAddrCC, internetAddrBCC, null);
		if(!mailSent)
		  return ErPD4MLReportMaker.MAILHOST_NOT_FOUND;
	  }
	  catch (Throwable ex)
	  {
		// Any other failure, including rendering or address parsing, also tries the backup,
		// possibly with content still null; MAIL_SEND_FAILED is returned only when the backup
		// fails too.
		logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", ex.toString() );
		logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", "Trying to send a mail vai backup mail server ..." );	  
		mailSent = backupMailServer.sendUsingBackupMailServer(strSender, subject, content, null, internetAddrTO, internetAddrCC, internetAddrBCC, null);
		if(enableLog) {
			ErPD4MLExec.logToTempFile( "MAIL_SEND_FAILED===="+ex.toString() );
			
		}

		ex.printStackTrace();
		ErPD4MLExec.logToTempFile( "===================="+ex.toString() );
		if(!mailSent)
		   return ErPD4MLReportMaker.MAIL_SEND_FAILED;
      }
	  
	   if(enableLog)
	     ErPD4MLExec.logToTempFile( "MAIL_SEND_SUCCESS===="+ErPD4MLReportMaker.MAIL_SEND_SUCCESS );
		// Success is reported both when the primary send worked and when the backup took over.
		return ErPD4MLReportMaker.MAIL_SEND_SUCCESS;
	
    }

	/**
	 * Codes outside 0 to 3 return null. For example, 4 or -1 gives null.
	 */
	public static String getErrorDescription(int iErrCode)
	{
		if(iErrCode >= 0 && iErrCode < errMsg.length)
          return errMsg[iErrCode];
        return null;
   }

	// Method to send mail
	@SuppressWarnings("unchecked")

	public int sendMail(String to, String cc, String bcc, String subject, String reportName)
	{
		HashMap hmMailSettings = ErReportHelper.getMailSettings();
		String strHost = (String)hmMailSettings.get("MailHost");
		String strSender = (String)hmMailSettings.get("MailSender");
        String strUser = (String)hmMailSettings.get("MailUser");
		String strPort = (String)hmMailSettings.get("MailPort");
		String strProtocol = (String)hmMailSettings.get("MailProtocol");

		// The sender and host are checked before the password is decrypted, so an unconfigured
		// host returns without touching the crypto code.
		if(strSender == null || strSender.equals("") || strHost == null || strHost.equals(""))
		   return ErPD4MLReportMaker.MAILHOST_NOT_CONFIG;

		String strPasswd = (String)hmMailSettings.get("MailPasswd");
		if(strPasswd != null && !strPasswd.equals(""))
		  strPasswd = EgCrypt.decrypt(strPasswd);

		strPasswd = strUser != null? strPasswd:null;

		//Read recieve mail parameters
		mailReceiver = (String)hmMailSettings.get("MailReceiver");
		mailReceiverPasswd = (String)hmMailSettings.get("MailReceiverPasswd");
		mailRcvPort = (String)hmMailSettings.get("MailRcvPort");
		mailRcvProtocol = (String)hmMailSettings.get("MailRcvProtocol");
		mailRcvServer = (String)hmMailSettings.get("MailRcvServer");
		InternetAddress[] internetAddrTO = null;
		InternetAddress[] internetAddrCC = null;
		InternetAddress[] internetAddrBCC = null;
		MimeMultipart content = null;

		boolean mailSent = false;
		try
		{
           if(mailRcvServer != null && !mailRcvServer.equals("") && mailReceiver != null && !mailReceiver.equals("") )
		   {
			  receive(mailRcvServer,mailRcvPort,mailRcvProtocol,mailReceiver,mailReceiverPasswd);
		   }

		   // An empty or null name becomes "Untitled", giving for example Untitled.pdf in tmp.
		   if(reportName == null || reportName.length() == 0)
			  reportName = "Untitled";
		   File mailfile = null;
		   if(strMailFormat!=null && (strMailFormat.equalsIgnoreCase("CSV") || strMailFormat.equalsIgnoreCase("Excel")) )
		   {
			   if(strMailFormat.equalsIgnoreCase("Excel"))
			    mailfile = new File(EgInstallInfo.getInstallDir()+"//tmp//"+reportName+".xlsx");
			   else
			    mailfile = new File(EgInstallInfo.getInstallDir()+"//tmp//"+reportName+".csv");
		   }
		   else
			   mailfile = new File(EgInstallInfo.getInstallDir()+"//tmp//"+reportName+".pdf");

			// The bytes are written and the stream closed before the file is attached, so the data
			// source reads the complete file.
			FileOutputStream mlOut= new FileOutputStream (mailfile);	
			writePdfStreamPd4ml(mlOut);
			mlOut.flush();
			mlOut.close();	

			SimpleAuthenticator authenticator = null;
			Properties properties = new java.util.Properties();

			properties.put("mail.smtp.host", strHost);
            properties.put("mail.smtp.port", strPort);

            if(strUser != null)
			{
				authenticator = new SimpleAuthenticator();
                properties.put("mail.smtp.auth","true");
				authenticator.setUsername(strUser);
				authenticator.setPassword(strPasswd);
			}
					
			if(strProtocol != null && strProtocol.equalsIgnoreCase("SMTP-TLS"))
            {
        			properties.put("mail.smtp.starttls.enable","true");  
			}
			else if(strProtocol != null && strProtocol.equalsIgnoreCase("SMTP-SSL"))
            {
                properties.put("mail.smtp.ssl.enable","true");   
                properties.put("mail.smtp.socketFactory.fallback","false");
                properties.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			}
			properties.put("mail.smtp.sendpartial", "true");
            Session mailSession = Session.getInstance(properties, authenticator);
            mailSession.setDebug(false);
            Message msg = new MimeMessage(mailSession);
            msg.setFrom(new InternetAddress(strSender));
            internetAddrTO = InternetAddress.parse(to);
            msg.setRecipients(Message.RecipientType.TO, internetAddrTO);
			
            if(cc != null && cc.trim().length() > 0)
			{
			      internetAddrCC = InternetAddress.parse(cc);
				  msg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(cc));
			}

			if(bcc != null && bcc.trim().length() > 0)
			{
				internetAddrBCC = InternetAddress.parse(bcc);
				msg.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(bcc));
			}

			msg.setSubject(subject);
            msg.setSentDate(new Date());
			content = new MimeMultipart();
			content.setSubType("related");
			MimeBodyPart mbpText = new MimeBodyPart();
			mbpText.setContent(" ","text/plain");	
			content.addBodyPart(mbpText);

			MimeBodyPart mbp = new MimeBodyPart();
			String filename="";
			// The attachment path is rebuilt with the same extension rules as the written file;
			// the two must stay in step or the attachment would point at a different file.
			if(strMailFormat!=null && (strMailFormat.equalsIgnoreCase("CSV") || strMailFormat.equalsIgnoreCase("Excel")) )
			{
			 filename = EgInstallInfo.getInstallDir()+"//tmp//"+reportName+".csv";
			 if(strMailFormat.equalsIgnoreCase("Excel"))
				filename = EgInstallInfo.getInstallDir()+"//tmp//"+reportName+".xlsx";
		   }else
		    filename = EgInstallInfo.getInstallDir()+"//tmp//"+reportName+".pdf";
			if(!filename.equals(""))
			{
				FileDataSource fds = new FileDataSource(filename.trim());
				mbp.setDataHandler(new DataHandler(fds));
				String Temp_File ="";
				if(strMailFormat!=null && (strMailFormat.equalsIgnoreCase("CSV") || strMailFormat.equalsIgnoreCase("Excel")))
				{
				 if(strMailFormat.equalsIgnoreCase("Excel"))
				  Temp_File = reportName.trim()+".xlsx";
				 else
					 Temp_File= reportName.trim()+".csv";
				}else
				 Temp_File= reportName.trim()+".pdf";
			    // MIME-encodes the file name as UTF-8 so non-ASCII report names survive in the
			    // header.
			    mbp.setFileName(MimeUtility.encodeText(Temp_File, "UTF-8", null));
              }
			content.addBodyPart(mbp);

			msg.setContent(content);
			msg.saveChanges();

	
			//I prefers the Simple Mail Transfer Protocol (SMTP)
			Transport trans = mailSession.getTransport("smtp");
			trans.connect(strHost,strUser,strPasswd);
			trans.sendMessage(msg, msg.getAllRecipients());
			trans.close();
			// The temporary file is removed right after a successful primary send.
			mailfile.delete();
		}
		catch (javax.mail.SendFailedException e)
		{
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", e.toString() );
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", "Trying to send a mail vai backup mail server ..." );	  
		  mailSent = backupMailServer.sendUsingBackupMailServer(strSender, subject, content, null, internetAddrTO, internetAddrCC, internetAddrBCC, null);
		  if(!mailSent)
		    return ErPD4MLReportMaker.MAILHOST_NOT_FOUND;
		}
		catch (Exception ex)
		{
	          logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", ex.toString() );
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", "Trying to send a mail vai backup mail server ..." );	  
		  mailSent = backupMailServer.sendUsingBackupMailServer(strSender, subject, content, null, internetAddrTO, internetAddrCC, internetAddrBCC, null);
		  if(!mailSent)
		    return ErPD4MLReportMaker.MAIL_SEND_FAILED;
		}
		return ErPD4MLReportMaker.MAIL_SEND_SUCCESS;
	}

    /**
     * Only the six-argument sendMail reads this flag.
     */
    public void setIsBackgroundMail(boolean isBackgroundMail)
    {
        this.isBackgroundMail =isBackgroundMail;

	}
	/**
	 * Uses isBackgroundMail as keepFiles, so background mails keep their files.
	 */
	public int sendMail(String to, String cc, String bcc, String subject, String reportName,ArrayList attachments)
	{
	    return sendMail(to,cc,bcc,subject,reportName,attachments,isBackgroundMail);
	}
	/**
	 * No shared attachment name is given, so each attachment keeps its own file name.
	 */
	@SuppressWarnings("unchecked")
	public int sendMail(String to, String cc, String bcc, String subject, String reportName, ArrayList reportNames, boolean keepFiles)
	{
		return sendMail(to,cc,bcc,subject,reportName,reportNames,keepFiles,null);
	}

	@SuppressWarnings("unchecked")
	public int sendMail(String to, String cc, String bcc, String subject, String reportName, ArrayList reportNames, boolean keepFiles, String sAttachName)
	{
		HashMap hmMailSettings = ErReportHelper.getMailSettings();
		String strHost = (String)hmMailSettings.get("MailHost");
		String strSender = (String)hmMailSettings.get("MailSender");
        String strUser = (String)hmMailSettings.get("MailUser");
		String strPort = (String)hmMailSettings.get("MailPort");
		String strProtocol = (String)hmMailSettings.get("MailProtocol");
		String strPasswd = (String)hmMailSettings.get("MailPasswd");
		if(strPasswd != null && !strPasswd.equals(""))
		  strPasswd = EgCrypt.decrypt(strPasswd);

		strPasswd = strUser != null? strPasswd:null;

		//Read recieve mail parameters
		mailReceiver = (String)hmMailSettings.get("MailReceiver");
		mailReceiverPasswd = (String)hmMailSettings.get("MailReceiverPasswd");
		mailRcvPort = (String)hmMailSettings.get("MailRcvPort");
		mailRcvProtocol = (String)hmMailSettings.get("MailRcvProtocol");
		mailRcvServer = (String)hmMailSettings.get("MailRcvServer");

		InternetAddress[] internetAddrTO = null;
		InternetAddress[] internetAddrCC = null;
		InternetAddress[] internetAddrBCC = null;
		MimeMultipart content = null;

		boolean mailSent = false;
		// Unlike the other variants, the settings are fully read before this check; the early
		// return skips the delete step in finally because the try has not started.
		if(strSender == null || strSender.equals("") || strHost == null || strHost.equals(""))
		   return ErPD4MLReportMaker.MAILHOST_NOT_CONFIG;

		try
		{
           if(mailRcvServer != null && !mailRcvServer.equals("") && mailReceiver != null && !mailReceiver.equals("") )
		   {
			  receive(mailRcvServer,mailRcvPort,mailRcvProtocol,mailReceiver,mailReceiverPasswd);
		   }
		  
			SimpleAuthenticator authenticator = null;
			Properties properties = new java.util.Properties();

			properties.put("mail.smtp.host", strHost);
            properties.put("mail.smtp.port", strPort);

            if(strUser != null)
			{
				authenticator = new SimpleAuthenticator();
                properties.put("mail.smtp.auth","true");
				authenticator.setUsername(strUser);
				authenticator.setPassword(strPasswd);
			}
					
			if(strProtocol != null && strProtocol.equalsIgnoreCase("SMTP-TLS"))
            {
        			properties.put("mail.smtp.starttls.enable","true");  
            }
			else if(strProtocol != null && strProtocol.equalsIgnoreCase("SMTP-SSL"))
            {
                properties.put("mail.smtp.ssl.enable","true");   
                properties.put("mail.smtp.socketFactory.fallback","false");
                properties.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
			}
			properties.put("mail.smtp.sendpartial", "true");
            Session mailSession = Session.getInstance(properties, authenticator);
            mailSession.setDebug(false);
            Message msg = new MimeMessage(mailSession);
            msg.setFrom(new InternetAddress(strSender));
            internetAddrTO = InternetAddress.parse(to);
            msg.setRecipients(Message.RecipientType.TO, internetAddrTO);
			
            if(cc != null && cc.trim().length() > 0)
			{
			      internetAddrCC = InternetAddress.parse(cc);
				  msg.setRecipients(Message.RecipientType.CC,InternetAddress.parse(cc));
			}

			if(bcc != null && bcc.trim().length() > 0)
			{
				internetAddrBCC = InternetAddress.parse(bcc);
				msg.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(bcc));
			}

			msg.setSubject(subject);
            msg.setSentDate(new Date());
			content = new MimeMultipart();
			content.setSubType("related");
			MimeBodyPart mbpText = new MimeBodyPart();
			mbpText.setContent(" ","text/plain");	
			content.addBodyPart(mbpText);

			// A missing file is not checked here; JavaMail reads the file only when the message is
			// sent, so a bad path surfaces as an exception there.
			for(int iCounter=0;iCounter < reportNames.size(); iCounter++) 
			{
				MimeBodyPart mbp = new MimeBodyPart();
				String Temp_File= (String)reportNames.get(iCounter);
				String filename = reportName+Temp_File;

				File file = new File(filename);
				String strFileName = file.getName();
				if(!filename.equals(""))
				{
					FileDataSource fds = new FileDataSource(filename.trim());
					mbp.setDataHandler(new DataHandler(fds));
					if(sAttachName != null && sAttachName.length() > 0)
						mbp.setFileName(MimeUtility.encodeText(sAttachName, "UTF-8", null));
					else
						mbp.setFileName(strFileName.trim());
                  }
				content.addBodyPart(mbp);
			}

			msg.setContent(content);
			msg.saveChanges();

			//I prefers the Simple Mail Transfer Protocol (SMTP)
			Transport trans = mailSession.getTransport("smtp");
			trans.connect(strHost,strUser,strPasswd);
			trans.sendMessage(msg, msg.getAllRecipients());
			trans.close();	
		}
		catch (javax.mail.SendFailedException e)
		{
		  e.printStackTrace();
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", e.toString() );
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", "Trying to send a mail vai backup mail server ..." );	  
		  mailSent = backupMailServer.sendUsingBackupMailServer(strSender, subject, content, null, internetAddrTO, internetAddrCC, internetAddrBCC, null);
		  if(!mailSent)
			return ErPD4MLReportMaker.MAILHOST_NOT_FOUND;
		}
		catch (Exception ex)
		{
		  ex.printStackTrace();
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", ex.toString() );
		  logToErrorLogFile( "INFO", "SCHEDULE/MAILING REPORT : ", "Trying to send a mail vai backup mail server ..." );	  
		  mailSent = backupMailServer.sendUsingBackupMailServer(strSender, subject, content, null, internetAddrTO, internetAddrCC, internetAddrBCC, null);
		  if(!mailSent)
			return ErPD4MLReportMaker.MAIL_SEND_FAILED;
		}
		finally
		{
		  // The cleanup runs after success, after the backup attempt, and even when a catch
		  // returns a failure code. Each deletion error is ignored so the remaining files are
		  // still tried.
		  try
		  {
		   if(!keepFiles)
		   {
		      Iterator iterator = reportNames.iterator();
			  while(iterator.hasNext())
			  {
				 try
				 {
					String Temp_File= (String)iterator.next();
					File mailFile = new File(reportName+Temp_File);

					if(mailFile.exists())
						mailFile.delete();
				 }
				 catch(Exception e)
				 {
					 // NO IMPL
				 }
			  }
		   }
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
		  }
		}
		return ErPD4MLReportMaker.MAIL_SEND_SUCCESS;
	}


    /**
	 * Using this Method we can recieve messages through mail with specified protocol.
	 * Specify  mail server ,  mail protocol ,   Receiver mail,  port number and Receiver mail passwd
	 */ 
	public boolean receive(String strMailServer, String strProtocolPort, String strMailProtocol, String strReceiverMailId, String strReceiverPasswd)
	{
		// Server, port, protocol and account must all be non-blank; the password may be null or
		// empty.
		if(strMailServer == null || strMailServer.trim().length() == 0 || strProtocolPort == null || strProtocolPort.trim().length() == 0 || strMailProtocol == null|| strMailProtocol.trim().length() == 0 || strReceiverMailId == null || strReceiverMailId.trim().length() == 0)
		  return false;
		boolean status = false;
		try
		{
            
            // The session is built from the JVM system properties, so any mail.* system property
            // set elsewhere affects this login.
            Session session = Session.getInstance(System.getProperties(),null);
			Store store = session.getStore(strMailProtocol);
			// The port string must be an integer such as "110"; anything else throws and goes to
			// the backup branch.
			store.connect(strMailServer, Integer.parseInt(strProtocolPort), strReceiverMailId, strReceiverPasswd);
			// True is returned only when the store reports a connection; the INBOX is then opened
			// read-only and closed again without touching messages.
			status = store.isConnected();
			if(!status)
			   return false;
			Folder folder = store.getFolder("INBOX");
			int nPermission = Folder.READ_ONLY;
            folder.open(nPermission);
			int nMessageCount = folder.getMessageCount();					
			folder.close(true);
			store.close();
		}
		catch(Exception e)
		{	  
		   // Any failure triggers the backup receive with a null argument and yields false.
		   backupMailServer.receiveUsingBackupMailServer(null);		      
		   status = false;
		}
		return status;
	}

	/**
	 * Serves an in-memory image to JavaMail. Each getInputStream call returns a new stream over
	 * the same bytes, so the part can be read more than once. There is no output stream; the
	 * content type is fixed as "image/gif" and the name as "Image" for every part.
	 */
	class ImageDataSource implements DataSource 
	{
		byte[] imageData;
		public ImageDataSource( byte[] imageData ) 
		{
			 this.imageData = imageData;
		}
		public InputStream getInputStream() throws IOException 
		{
			return new ByteArrayInputStream( imageData );
		}
		public OutputStream getOutputStream() throws IOException 
		{
			return null;
		}
		public String getContentType() 
		{
			return "image/gif";
		}
		public String getName() 
		{
			return "Image";
		}
	}

	/**
	 * Renders the URL into one BufferedImage per page at pageWidth, using the given fonts folder.
	 * When the manager runs PD4ML in exec mode, System.err is replaced process-wide by an
	 * appending stream to Pd4mlExec_log and stays replaced after return. Errors are logged and an
	 * empty list is returned. Temporary files are cleared in every case.
	 */
	private Vector htmlToImages( java.net.URL url,int pageWidth,int pageHeight,String fonts,boolean isFonts ) throws Exception
	{
		ErPDFCreationBean objPDF	=	new ErPDFCreationBean();
		Vector pages = new Vector();
    try
	{
		if(new EgServicesInfo("manager").isPD4MLExec()){
			String tmpErrorFile= EgInstallInfo.getInstallDir()+"/manager/logs/Pd4mlExec_log";
			PrintStream std_err = new PrintStream(new FileOutputStream(tmpErrorFile, true));
			System.setErr(std_err);
		}
        
		
	    BufferedImage[] imgs = objPDF.generateImage(url, fonts ,pageWidth);     	 
	    
	 for (int i = 0; i < imgs.length;i++ ) 
		{
			pages.addElement( imgs[i] );
		}
		
	}catch(Throwable e)
	{
		ErPD4MLExec.logToTempFile( "===htmlToImages================="+e.toString());
	    e.printStackTrace();
	}
	finally
		{
				ErUtils.deleteAllTempFile();

		}
		return pages;
	}
	
	
	/**
	 * Polls done every 250 ms for at most one hour (60*60*1000 = 3,600,000 ms). It returns true at
	 * the first poll after the thread finishes, so the shortest wait is 250 ms. At the limit it
	 * interrupts and stops the thread and returns false.
	 */
	private static boolean checkForTimeout(final ConnectionThread remoteConnect) 
	{
		 EgConfigInfo objConfig = new EgConfigInfo("manager");
    	 long maxMilliSecsForConnectionTimeout = (60 * 60 *1000 );
		 long totalMilliSecsElapsed = 0L;
		 long milliSecsToWait = 250L;

		while (true) 
		{
		  suspendForPeriod(milliSecsToWait);
		  
		  if(remoteConnect.done)
			 return true;

		  totalMilliSecsElapsed+=milliSecsToWait;
		   
		  if(totalMilliSecsElapsed >= maxMilliSecsForConnectionTimeout) 
		  {
			 remoteConnect.interrupt();
						
						
			 Thread.currentThread().yield();
			 remoteConnect.stop(); 

			 return false;
		  }
			
		  // Shortens the last sleep so the total never passes the limit; since 3,600,000 is a
		  // multiple of 250, the wait in practice stays at 250 ms for all 14,400 polls.
		  milliSecsToWait = (maxMilliSecsForConnectionTimeout-totalMilliSecsElapsed) < milliSecsToWait? (maxMilliSecsForConnectionTimeout-totalMilliSecsElapsed):milliSecsToWait;
		}
	}

	/**
	 * An interruption only ends the sleep early; the caller's loop then checks done and counts the
	 * full interval anyway.
	 */
	private static void suspendForPeriod(long milliSeconds)
	{
	   try
	   { 
			Thread.sleep(milliSeconds);
	   }
	   catch (InterruptedException e) 
	   {
			// Do nothing
	   }
   }

	/**
	 * Appends one line "date level type message" to manager/logs/error_log, opening and closing
	 * the file on each call. If the file cannot be opened, the message is dropped and only a
	 * notice goes to stderr. The lock is per instance, so separate instances may still write at
	 * the same time.
	 */
	public synchronized void logToErrorLogFile( String level, String type, String errorString)
	{
		String ERROR_LOG = EgInstallInfo.getInstallDir()+"/manager/logs/error_log";
		EgDateInfo date  = new EgDateInfo();
		String eDate     = date.egetDate(false);
		PrintWriter out=null;
		try
		{
			out = new PrintWriter(new FileWriter(ERROR_LOG,true));
		}
		catch(Exception e)
		{
		   System.err.println("Cannot open log file ");
		   return;
		}
		out.println(new String(eDate +" " + level + " " + type + " " + errorString)); 
		out.flush();
		out.close();
	}
	

}
