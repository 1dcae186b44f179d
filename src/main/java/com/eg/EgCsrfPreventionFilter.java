/*
 * Guards the web application's requests against cross-site request forgery with a referer check
 * and per-session one-time tokens (nonces). init reads on/off switches from the IniUI settings and
 * path patterns from filter init parameters, and builds the list of allowed referer hosts.
 * doFilter first rejects requests whose referer host is not allowed, then sorts the servlet path
 * into a module to decide whether the request is exempt. For requests that are not exempt, it
 * either issues a fresh nonce into that module's session cache or requires the submitted nonce to
 * be in it. CsrfResponseWrapper then appends the nonce to every URL the page encodes, so the next
 * request carries it back.
 */
package com.eg;

import com.zenrero.ini.IniUI;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;

/**
 * Config setters fill the pattern sets before doFilter reads them; init calls them only when CSRF
 * prevention is switched on, so with it off every set stays empty.
 */
public class EgCsrfPreventionFilter extends EgConfigInfo implements Filter {

	/**
	 * Resolves to "java.security.SecureRandom" through the lazily loaded static secureRandomClass;
	 * setRandomClass can replace the name, but only a call made before init affects which class
	 * init instantiates.
	 */
	private String randomClass =
		((secureRandomClass == null) ? (secureRandomClass = classForName("java.security.SecureRandom")) : secureRandomClass
		).getName();

	/**
	 * Set by reflection in init and used only by generateNonce; it stays null if instantiation
	 * fails.
	 */
	private Random randomSource;
	/**
	 * Each module has an entry set, whose matches make doFilter issue a fresh nonce, and an
	 * exclude set, whose matches let the request through unchecked; all hold raw strings that
	 * matchPattern turns into regexes.
	 */
	private final Set entryPointsScripts = new HashSet();
	private final Set entryPointsAdmin = new HashSet();
	private final Set entryPointsMonitor = new HashSet();
	private final Set entryPointsServlets = new HashSet();  
	private final Set entryPointsConfig = new HashSet();  
	private final Set entryPointsReporter = new HashSet();
	private final Set excludePointsScripts = new HashSet();
	private final Set excludePointsAdmin = new HashSet();
	private final Set excludePointsMonitor = new HashSet();
	private final Set excludePointsServlets = new HashSet();
	private final Set excludePointsConfig = new HashSet();
	private final Set excludePointsReporter = new HashSet();
	
	/**
	 * Capacity of each module's LruCache; with the default 5, the sixth nonce issued for a module
	 * evicts the first, so a page holding an older link then gets 403.
	 */
	private int nonceCacheSize = 5;

	/**
	 * The session attribute name is this prefix plus a module suffix such as "_admin", giving one
	 * nonce cache per module.
	 */
	public static final String CSRF_NONCE_SESSION_ATTR_NAME =
			"com.eg.CSRF_NONCE";

	public static final String CSRF_NONCE_REQUEST_PARAM =
			"com.eg.CSRF_NONCE";
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";


	/**
	 * Both switches start off and init only ever sets them to true, from the values "yes" or
	 * "true" in any letter case.
	 */
	private boolean csrfEnabled=false;
	private boolean refererCheckEnabled=false;
	/**
	 * Stays null unless the referer check is on; in that case it holds the manager host plus any
	 * configured extra hosts.
	 */
	private ArrayList allowedRefererHosts=null;
	/**
	 * Doubles as the fallback referer in doFilter when a request carries no Referer header.
	 */
	private String managerUrl=null;

	/**
	 * Specifies the Pattern. Multiple entryPointsScripts can be specified as a
	 * comma-separated list. Entry points may include wildcard *
	 * characters for partial matches.
	 *
	 * @param entryPoints
	 *            comma-separated list of entry Points
	 */
	public void setEntryPointsScripts(String entryPoints) {
		// Tokens are trimmed and added, never replacing earlier ones, so repeated calls
		// accumulate; ",," yields an empty-string pattern, and duplicates collapse in the set.
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.entryPointsScripts.add(tokens[i].trim());
		}
	}

	public void setEntryPointsAdmin(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.entryPointsAdmin.add(tokens[i].trim());
		}
	}

	public void setEntryPointsMonitor(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.entryPointsMonitor.add(tokens[i].trim());
		}
	}

	public void setEntryPointsServlets(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.entryPointsServlets.add(tokens[i].trim());
		}
	}

	public void setEntryPointsConfig(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.entryPointsConfig.add(tokens[i].trim());
		}
	}

	public void setEntryPointsReporter(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.entryPointsReporter.add(tokens[i].trim());
		}
	}

	/**
	 * Same splitting as the entry setters; every exclude setter below follows this pattern for its
	 * own module set.
	 */
	public void setExcludePointsScripts(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.excludePointsScripts.add(tokens[i].trim());
		}
	}

	public void setExcludePointsAdmin(String entryPoints) {
		String[] tokens = entryPoints.split(",");

		for (int i = 0; i < tokens.length; i++) {
			this.excludePointsAdmin.add(tokens[i].trim());
		}
	}
	public void setExcludePointsMonitor(String entryPoints) {
		String[] tokens = entryPoints.split(",");
		for (int i = 0; i < tokens.length; i++) {
			this.excludePointsMonitor.add(tokens[i].trim());
		}
	}
	public void setExcludePointsServlets(String entryPoints) {
		String[] tokens = entryPoints.split(",");
		for (int i = 0; i < tokens.length; i++) {
			this.excludePointsServlets.add(tokens[i].trim());
		}
	}
	public void setExcludePointsConfig(String entryPoints) {
		String[] tokens = entryPoints.split(",");
		for (int i = 0; i < tokens.length; i++) {
			this.excludePointsConfig.add(tokens[i].trim());
		}
	}
	public void setExcludePointsReporter(String entryPoints) {
		String[] tokens = entryPoints.split(",");
		for (int i = 0; i < tokens.length; i++) {
			this.excludePointsReporter.add(tokens[i].trim());
		}
	}
	/**
	 * Only caches created after this call use the new size; caches already in a session keep their
	 * capacity.
	 */
	public void setNonceCacheSize(int nonceCacheSize) {
		this.nonceCacheSize = nonceCacheSize;
	}

	/**
	 * Must run before init, which instantiates this class by name; the class needs a public
	 * no-argument constructor and must extend java.util.Random.
	 */
	public void setRandomClass(String randomClass) {
		this.randomClass = randomClass;
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		IniUI iniFileHandler=IniUI.getInstance();
		String csrfEnabledval=iniFileHandler.getValue("Security_Filters","CSRFPreventionFilter");
		// Any value other than yes or true, in any case, or a missing key, leaves the CSRF check
		// off, and doFilter then passes every request straight through.
		if(csrfEnabledval!=null && (csrfEnabledval.equalsIgnoreCase("yes") || csrfEnabledval.equalsIgnoreCase("true")))
		{
			csrfEnabled=true;
		}
		String refCheckVal=iniFileHandler.getValue("Security_Filters","RefererCheck");
		if(refCheckVal!=null && (refCheckVal.equalsIgnoreCase("yes") || refCheckVal.equalsIgnoreCase("true")))
		{
			refererCheckEnabled=true;
		}
		if(refererCheckEnabled)
		{
		allowedRefererHosts=new ArrayList();
		// The manager URL from eg_db.ini is preferred; host information is read only when that
		// value is missing or blank.
		IniFile egDbIni = new IniFile(EgInstallInfo.getInstallDir()+ "/manager/config/eg_db.ini");
		managerUrl=egDbIni.getValue("DB_PROPERTIES","ManagerUrl");
		if(managerUrl==null || managerUrl.trim().length()==0)
		{
			EgReadHostInfo hostInfoReader=new EgReadHostInfo();
			String[] info = hostInfoReader.getHostInfo();
			if((info != null) && (info.length > 2))
			{
				String hname = info[0];
				String port = info[1];
				String type = info[2];
				if (type != null && (type.equals("1"))){
					managerUrl = "https://" + hname + ":" + port;
				}
				else{
					managerUrl = "http://" + hname + ":" + port;
				}
			}
		}
		String host=(managerUrl==null) ? null : managerUrl.substring(managerUrl.indexOf("//")+2);
		if(host!=null && host.indexOf(":") != -1)
		{
			host=host.substring(0,host.indexOf(":"));
		}
		if(host!=null && host.length()>0)
		{
			allowedRefererHosts.add(host);
		}
		String allowedHosts=iniFileHandler.getValue("Security_Filters","AllowedRefererHosts");
		// "none" in any case, or an empty value, adds no extra hosts, so only the manager host and
		// the request's own server name pass the referer check.
		if(allowedHosts!=null && allowedHosts.length()>0 && !allowedHosts.equalsIgnoreCase("none"))
		{
			String tokens[]=allowedHosts.split(",");
			for(int i=0;i<tokens.length;i++)
			{
				allowedRefererHosts.add(tokens[i].trim());
			}
		}
		}

		// Pattern sets and the random source are loaded only when CSRF prevention is on, because
		// doFilter returns before touching them otherwise.
		if(csrfEnabled)
		{
			try{
				String s = null;
	
				//Set entryPointsScripts
				s = filterConfig.getInitParameter("entryPointsScripts");
	
				if (s != null && s.length() > 0) {
					setEntryPointsScripts(s);
				}
	
				//Set excludePointsScripts
				s = filterConfig.getInitParameter("excludePointsScripts");
	
				if (s != null && s.length() > 0) {
					setExcludePointsScripts(s);
				}
				s = filterConfig.getInitParameter("entryPointsAdmin");
	
				if (s != null && s.length() > 0) {
					setEntryPointsAdmin(s);
				}
	
				//Set excludePointsAdmin
				s = filterConfig.getInitParameter("excludePointsAdmin");
	
				if (s != null && s.length() > 0) {
					setExcludePointsAdmin(s);
				}
	
				s = filterConfig.getInitParameter("entryPointsMonitor");
	
				if (s != null && s.length() > 0) {
					setEntryPointsMonitor(s);
				}
	
				//Set excludePointsMonitor
				s = filterConfig.getInitParameter("excludePointsMonitor");
	
				if (s != null && s.length() > 0) {
					setExcludePointsMonitor(s);
				}
	
				s = filterConfig.getInitParameter("entryPointsServlets");
	
				if (s != null && s.length() > 0) {
					setEntryPointsServlets(s);
				}
	
				//Set excludePointsServlets
				s = filterConfig.getInitParameter("excludePointsServlets");
	
				if (s != null && s.length() > 0) {
					setExcludePointsServlets(s);
				}
	
				s = filterConfig.getInitParameter("entryPointsConfig");
	
				if (s != null && s.length() > 0) {
					setEntryPointsConfig(s);
				}
	
				//Set excludePointsConfig
				s = filterConfig.getInitParameter("excludePointsConfig");
	
				if (s != null && s.length() > 0) {
					setExcludePointsConfig(s);
				}
				s = filterConfig.getInitParameter("entryPointsReporter");
	
				if (s != null && s.length() > 0) {
					setEntryPointsReporter(s);
				}
	
				//Set excludePointsReporter
				s = filterConfig.getInitParameter("excludePointsReporter");
	
				if (s != null && s.length() > 0) {
					setExcludePointsReporter(s);
				}
	
				// Any exception in this block is printed and init returns normally; if it happens
				// here, randomSource stays null and generateNonce fails on first use.
				randomSource =
						(Random) Class.forName(randomClass).newInstance();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		// Sets the request encoding before any parameter is read below, since the container
		// applies it only to parameters that have not yet been parsed.
		request.setCharacterEncoding("UTF-8");



		// Non-HTTP traffic and a disabled filter skip both the referer and the nonce checks.
		if (!csrfEnabled
				|| !(request instanceof HttpServletRequest)
				|| !(response instanceof HttpServletResponse)) {
			chain.doFilter(request, response);
			return;
		}
		ServletResponse wResponse = null;

		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		//Referer check
		if(refererCheckEnabled)
		{
		String refHeader=req.getHeader("Referer");
		// A request without a Referer header is checked against the manager URL instead; if that
		// is also blank or the text "null", the request is refused with 403.
		if(refHeader==null)
		{
			refHeader=managerUrl;
			if(refHeader==null || refHeader.trim().length()==0 || refHeader.equalsIgnoreCase("null"))
			{
				logToErrorFile("INFO","CSRF - Referer Check ","Invalid refHeader : "+refHeader);
				res.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
		}
		URL url=null;
		try
		{
			// Any header that java.net.URL cannot parse, such as one missing its scheme, is
			// refused with 403.
			url=new URL(refHeader);
		}catch(MalformedURLException mue)
		{
			logToErrorFile("INFO","CSRF - Referer Check ","Invalid refHeader MalformedURLException : "+refHeader);
			res.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;    
		}
		String refHost=url.getHost();
			boolean isInvalid=true;
			// The comparison is exact and case-sensitive: the referer host must equal the
			// request's server name or be one of allowedRefererHosts.
			if(refHost.equals(req.getServerName()) || allowedRefererHosts.contains(refHost))
			{
				isInvalid=false;
			}

		if(isInvalid)
		{
			logToErrorFile("INFO","CSRF - Referer Check ","Invalid refHeader host : "+refHost+"  allowedRefererHosts  "+ allowedRefererHosts+"  req.getServerName() "+req.getServerName());
			res.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		}

		// The exclusion phase decides whether a request bypasses the nonce check entirely; each
		// branch matches a different form of the path, or a parameter, against its module's
		// exclude set.
		boolean excluded = false;
		String servletPath = req.getServletPath();

		// Missing values become "" so the equalsIgnoreCase tests below need no null checks.
		String cmd = request.getParameter("cmd");
		String savereport = request.getParameter("savereport");
		if(cmd == null)
			cmd = "";
		if(savereport == null)
			savereport = "";

		if (servletPath != null) {

			String requestFrom=req.getParameter("requestFrom");
			excluded = false;
			// Paths that are neither JSPs nor servlets lose their last segment, e.g.
			// "/scripts/tools/run.do" becomes "/scripts/tools"; "/egm" becomes "" and so matches
			// no branch.
			if(!servletPath.endsWith(".jsp") && !servletPath.startsWith("/servlet"))
			{
				servletPath = servletPath.substring(0,servletPath.lastIndexOf("/"));
			}
			if (servletPath.startsWith("/scripts")) {

				//PreConditionCheck
				if( excludePointsScripts != null &&
						!excludePointsScripts.isEmpty() )
				{
					// For script JSPs the exclude patterns are matched against the directory, e.g.
					// "/scripts/a/page.jsp" is tested as "/scripts/a".
					if(servletPath.endsWith(".jsp"))
						servletPath = servletPath.substring(0,servletPath.lastIndexOf("/"));
					excluded = matchPattern(excludePointsScripts, servletPath);
				}
			}
			else if (servletPath.startsWith("/admin")) {

				//PreConditionCheck
				if( excludePointsAdmin != null &&
						!excludePointsAdmin.isEmpty() )
					excluded = matchPattern(excludePointsAdmin, servletPath);

			}
			else if(servletPath.startsWith("/monitor") ||servletPath.equals("/tvmode.jsp")) {

				//PreConditionCheck
				if( excludePointsMonitor != null &&
						!excludePointsMonitor.isEmpty() )
					excluded = matchPattern(excludePointsMonitor, servletPath);
			} else if (servletPath.startsWith("/servlet")) {

				// For this servlet the exclude patterns are matched against the cmd parameter
				// value rather than the path.
				if (servletPath.equals("/servlet/com.eg.EcConfigurationServletNew")){

					if( excludePointsConfig != null &&
							!excludePointsConfig.isEmpty() )
						excluded = matchPattern(excludePointsConfig, cmd);

				}
				else if (servletPath.equals("/servlet/com.eg.EcSchedulerCNew") ||servletPath.equals("/servlet/zenrero.config.EcSendMail") ){

					if( excludePointsConfig != null &&
							!excludePointsConfig.isEmpty() )
						excluded = matchPattern(excludePointsConfig, servletPath);

				}
				else if (servletPath.equals("/servlet/com.eg.ErSchedulerC")
						|| servletPath.equals("/servlet/com.eg.ErFavoriteC")
						|| servletPath.equals("/servlet/com.eg.ErStartBackGroundReportC")) {

					// A request carrying a nonce issued in any module of this session is exempt;
					// one with an unknown nonce stays not excluded and is validated later.
					String nonce = request.getParameter(CSRF_NONCE_REQUEST_PARAM);
					if(nonce != null && nonce.trim().length() > 0)
						excluded = isIssuedNonce(req, nonce);
					else if(!(savereport.equalsIgnoreCase("all_report") 
							|| savereport.equalsIgnoreCase("search")
							|| savereport.equalsIgnoreCase("generateReport") 
							|| savereport.equalsIgnoreCase("deleteRecord")
							|| cmd.equalsIgnoreCase("View")
							|| cmd.equalsIgnoreCase("Delete")))
					{
						excluded = matchPattern(excludePointsReporter,servletPath);
					}

				}
				else if (servletPath.startsWith("/servlet/com.eg.Er")) {
					//PreConditionCheck
					if( excludePointsReporter != null &&
							!excludePointsReporter.isEmpty() )
						excluded = matchPattern(excludePointsReporter, servletPath);

				}
				else {
					//PreConditionCheck
					if( excludePointsServlets != null &&
							!excludePointsServlets.isEmpty() ){

						// Appending the path info lets exclude patterns name a resource below the
						// servlet.
						if(req.getPathInfo() != null){
							servletPath += req.getPathInfo();
						}
						// Uploads requested from MyDashboard.jsp skip exclude matching here, so
						// they always go through the nonce check.
						boolean uploadExempt = false;
						if(requestFrom!=null  && (requestFrom.equalsIgnoreCase("MyDashboard.jsp") && servletPath.indexOf("/servlet/com.eg.EgFileUpload") != -1)){
							uploadExempt = true;
						}
						// Exclusion is tried only for paths that are not exact members of
						// entryPointsServlets, and only when that set is non-empty; a path listed
						// there is never exempt.
						if(!uploadExempt && servletPath != null && servletPath.trim().length() > 0 && !(servletPath.equalsIgnoreCase("NULL")) &&  entryPointsServlets != null && !entryPointsServlets.isEmpty()){
							if (!(entryPointsServlets.contains(servletPath)))
								excluded = matchPattern(excludePointsServlets, servletPath);
						}
					}
				}
			}
			else if(servletPath.startsWith("/reporter")) {

				// An entry match is tested against the full JSP path, and exclusion against the
				// path without its extension, e.g. "/reporter/View.jsp" is tested as
				// "/reporter/View".
				boolean againstReporterEntryvals=false;
				//PreConditionCheck
				if( entryPointsReporter != null &&
						!entryPointsReporter.isEmpty() )
					againstReporterEntryvals = matchPattern(entryPointsReporter, servletPath);
			
				if(servletPath.endsWith(".jsp"))
					servletPath = servletPath.substring(0,servletPath.lastIndexOf("."));


				// Only non-entry pages can be exempted by pattern; entry pages are exempt only
				// when they carry a nonce this session issued.
				if(!againstReporterEntryvals && (excludePointsReporter != null && !excludePointsReporter.isEmpty() ) )
				{
					excluded = matchPattern(excludePointsReporter, servletPath);
				}
				else if (againstReporterEntryvals) {
					String nonce = request.getParameter(CSRF_NONCE_REQUEST_PARAM);
					if(nonce != null && nonce.trim().length() > 0)
						excluded = isIssuedNonce(req, nonce);
				}
			}


			if (excluded) {
				chain.doFilter(req, res);
				return;
			}
		}

		// Each module keeps its own nonce cache in the session, keyed by contextVar
		String contextVar = "";
		// True means this request starts a flow and receives a fresh nonce; false means it must
		// present one already in its module's cache.
		boolean newNonce = false;

		// Other HTTP methods keep the empty suffix and newNonce false, so they are validated
		// against the cache stored under the bare attribute name.
		if (METHOD_GET.equals(req.getMethod()) || METHOD_POST.equals(req.getMethod())) {

			String requestedPage = req.getServletPath();
			if (req.getPathInfo() != null) {
				requestedPage += req.getPathInfo();
			}

			if (requestedPage != null) {
				String referrerModule=request.getParameter("referrerModule");
				// Each branch picks the module suffix first, then sets newNonce from that module's
				// entry patterns, matched against the servlet path plus path info.
				if(requestedPage.startsWith("/scripts") || requestedPage.equals("/egIndex.jsp") || requestedPage.equals("/egm") ){
					contextVar = "_index";
					if(entryPointsScripts != null && !entryPointsScripts.isEmpty()) {
						newNonce = matchPattern(entryPointsScripts, requestedPage);
					}
				}
				else if (requestedPage.startsWith("/admin") ) {
					contextVar = "_admin";
					// A referrerModule parameter can move an admin page into the monitor cache,
					// and a monitor page into the admin one, so pages shared between modules
					// validate against the cache that issued their links.
					if(referrerModule != null && referrerModule.equalsIgnoreCase("monitor")){
						contextVar = "_monitor";
					}
					// These toolkit pages share the "_tk" cache whatever referrerModule says,
					// because this assignment runs after the referrer override.
					if(requestedPage.startsWith("/admin/EgToolKit.jsp") || requestedPage.startsWith("/admin/EgToolKitUI.jsp") || requestedPage.startsWith("/admin/EgToolKitHomePage.jsp")
							|| requestedPage.startsWith("/admin/EgToolKitLogin.jsp")|| requestedPage.startsWith("/admin/EgConMon.jsp")|| requestedPage.startsWith("/admin/EgMon2.jsp")|| requestedPage.startsWith("/admin/processData.jsp")
							|| requestedPage.startsWith("/admin/EgDbUtility.jsp") || requestedPage.startsWith("/admin/EgViewTopServers.jsp") || requestedPage.startsWith("/admin/EgFileUploadForStack.jsp")|| requestedPage.startsWith("/admin/EgConfigFile.jsp")
							|| requestedPage.startsWith("/admin/EgConfigFileEdit.jsp")|| requestedPage.startsWith("/admin/metricsCatalog.jsp")|| requestedPage.startsWith("/admin/downloadFile.jsp")
							|| requestedPage.startsWith("/admin/ManagerRestart.jsp")|| requestedPage.startsWith("/admin/ManagerRestartp.jsp")|| requestedPage.startsWith("/admin/EgDbCleanup.jsp")
							|| requestedPage.startsWith("/admin/EgLicenseTrack.jsp")|| requestedPage.startsWith("/admin/EgLicenseReport.jsp")|| requestedPage.startsWith("/admin/EgCSCLicenseReport.jsp")
							|| requestedPage.startsWith("/admin/ReportingAgents.jsp") || requestedPage.startsWith("/admin/jdkversion.jsp") || requestedPage.startsWith("/admin/TomcatInfo.jsp")
							|| requestedPage.startsWith("/admin/UserCountReport.jsp") || requestedPage.startsWith("/admin/updateManConfig.jsp") || requestedPage.startsWith("/admin/EgConfigFileDownload.jsp")
							|| requestedPage.startsWith("/admin/EgComponentEntityMapping.jsp") || requestedPage.startsWith("/admin/EgDecryptText.jsp") || requestedPage.startsWith("/admin/EgUploadDiagnosisStatistics.jsp")
							|| requestedPage.startsWith("/admin/EgChangeSmPwd.jsp"))
						contextVar = "_tk";

					if( entryPointsAdmin != null &&
							!entryPointsAdmin.isEmpty() )
						newNonce = matchPattern(entryPointsAdmin, requestedPage);


				}
				else if(requestedPage.startsWith("/monitor") ||requestedPage.equals("/tvmode.jsp")) {
					contextVar = "_monitor";
					if(referrerModule != null && referrerModule.equalsIgnoreCase("admin")){
						contextVar = "_admin";
					}
					if(requestedPage.startsWith("/monitor/FindDuplicateIPsOfAgents.jsp"))
						contextVar = "_tk";
					if( entryPointsMonitor != null &&
							!entryPointsMonitor.isEmpty() ){
						// EgDispDD.jsp issues a fresh nonce unless dispDDCheck finds one of its
						// sub-request flags, in which case the request is validated.
						if(requestedPage.startsWith("/monitor/EgDispDD.jsp")){
							newNonce = dispDDCheck(req);
						}
						else
							newNonce = matchPattern(entryPointsMonitor, requestedPage);
					}
				} else if (requestedPage.startsWith("/servlet")) {

					if (requestedPage.equals("/servlet/com.eg.EcConfigurationServletNew")
							||requestedPage.equals("/servlet/com.eg.EcSchedulerCNew")
							|| requestedPage.equals("/servlet/zenrero.config.EcSendMail")) {
						contextVar = "_config";
						String nonce = request.getParameter(CSRF_NONCE_REQUEST_PARAM);
						// A config request already carrying a nonce is validated rather than
						// issued a new one; without a nonce it gets a fresh one when its path
						// matches an entry pattern.
						if(nonce != null && !(nonce.equals("")) )
							newNonce = false;
						else
							if( entryPointsConfig != null && !entryPointsConfig.isEmpty() )
								newNonce = matchPattern(entryPointsConfig, requestedPage);

					}

					else if (requestedPage.equalsIgnoreCase("/servlet/com.eg.ErSchedulerC")&&(cmd.equalsIgnoreCase("Delete"))) {
						contextVar = "_reporter";
						if( entryPointsReporter != null &&
								!entryPointsReporter.isEmpty() )
							newNonce = matchPattern(entryPointsReporter,
									requestedPage);
					}

					else if (requestedPage.equalsIgnoreCase("/servlet/com.eg.ErFavoriteC")&&(cmd.equalsIgnoreCase("Delete") || cmd.equalsIgnoreCase("View"))) {
						contextVar = "_reporter";
						if( entryPointsReporter != null &&
								!entryPointsReporter.isEmpty() )
							newNonce = matchPattern(entryPointsReporter,
									requestedPage);
					}
					else if (requestedPage.equalsIgnoreCase("/servlet/com.eg.ErStartBackGroundReportC") &&(savereport.equalsIgnoreCase("all_report") || savereport.equalsIgnoreCase("generateReport") || savereport.equalsIgnoreCase("deleteRecord") || savereport.equalsIgnoreCase("search")) ) {
						contextVar = "_reporter";

						if( entryPointsReporter != null &&
								!entryPointsReporter.isEmpty() )
							newNonce = matchPattern(entryPointsReporter,requestedPage);
					}
					else {

						// Generic servlets default to the monitor cache, or to the toolkit cache
						// when any non-empty reqFromTk parameter is present.
						if( entryPointsServlets != null &&
								!entryPointsServlets.isEmpty() ) {
							contextVar = "_monitor";
							String reqFromTk=request.getParameter("reqFromTk");
							if(reqFromTk != null && reqFromTk.length() > 0){
								contextVar = "_tk";						

							}
							newNonce = matchPattern(entryPointsServlets, requestedPage);
						}
					}
				}
				else if(requestedPage.startsWith("/reporter")) {
					contextVar = "_reporter";
					if(requestedPage.startsWith("/reporter/Schedule.jsp"))
						contextVar = "_tk";
					if( entryPointsReporter != null &&
							!entryPointsReporter.isEmpty() )
						newNonce = matchPattern(entryPointsReporter, requestedPage);
				}
				else if(requestedPage.startsWith("/config")) {
					contextVar = "_config";
					if(requestedPage.startsWith("/config/ecSchedule.jsp"))
						contextVar = "_tk";
				}
				else if(requestedPage.startsWith("/misc")) {
					if(requestedPage.startsWith("/misc/EgStack.jsp") || requestedPage.startsWith("/misc/EgManagerLogView.jsp") || requestedPage.startsWith("/misc/EgAgentLogView.jsp") || requestedPage.startsWith("/misc/defaultAggTests.jsp"))
						contextVar = "_tk";
				}
			}
		}

		// Creates the session when none exists, so the caches set below have somewhere to live.
		HttpSession session = req.getSession(true);
		LruCache nonceCache = (LruCache)
				session.getAttribute(CSRF_NONCE_SESSION_ATTR_NAME + contextVar);

		// When the module has no cache, a nonce from any other module's cache is required only if
		// the session already holds some nonce cache; a session holding none lets the request
		// continue.
		if (!newNonce) {
			String previousNonce = req.getParameter(CSRF_NONCE_REQUEST_PARAM);

			// a module the session holds no nonces for yet takes one the session was issued for another module
			if (nonceCache == null ? holdsNonces(session) && !isIssuedNonce(req, previousNonce)
					: !nonceCache.contains(previousNonce)) {
				logToErrorFile("INFO","CSRF","Nonce not in cache "+CSRF_NONCE_SESSION_ATTR_NAME + contextVar+" (Nonce : " + previousNonce + ") nonceCache : "+ nonceCache);
				res.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			// Reusing the submitted nonce keeps links on the next page valid without adding
			// entries to the cache.
			wResponse = new CsrfResponseWrapper(res,
					//Request Parameter
					previousNonce);
		} else {
			// The cache is created lazily on a module's first entry page and stored under the
			// module-suffixed name.
			if (nonceCache == null) {
				nonceCache = new LruCache(nonceCacheSize);
				req.getSession().setAttribute(CSRF_NONCE_SESSION_ATTR_NAME + contextVar, nonceCache);

			}

			// Adding before wrapping the response means the nonce is already accepted by the time
			// the page's links reach the browser.
			String freshNonce = generateNonce();

			nonceCache.add(freshNonce);

			wResponse = new CsrfResponseWrapper(res,freshNonce);
		}

		chain.doFilter(request, wResponse);
	}

	/**
	 * Returns true when the nonce is in any module's cache of the current session, without
	 * creating a session.
	 */
	private boolean isIssuedNonce(HttpServletRequest request, String nonce)
	{
		HttpSession session = request.getSession(false);
		if (session == null)
			return false;
		// These suffixes must match every contextVar that doFilter can assign, or nonces from a
		// missing module would never be recognised here.
		String[] contexts = {"", "_index", "_admin", "_monitor", "_config", "_reporter", "_tk"};
		for (int i = 0; i < contexts.length; i++) {
			Object cache = session.getAttribute(CSRF_NONCE_SESSION_ATTR_NAME + contexts[i]);
			if (cache instanceof LruCache && ((LruCache) cache).contains(nonce))
				return true;
		}
		return false;
	}

	/**
	 * Scans every session attribute and returns true when at least one is an LruCache, i.e. the
	 * session has already been issued a nonce in some module.
	 */
	private boolean holdsNonces(HttpSession session)
	{
		for (Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
			if (session.getAttribute((String) e.nextElement()) instanceof LruCache)
				return true;
		}
		return false;
	}

	/**
	 * Returns false, meaning validate the existing nonce, for EgDispDD sub-requests flagged by
	 * from=optionsDD, comesForDD=comesForDD or forQuery=forQuery in any case; any other request,
	 * or an exception, gets a fresh nonce.
	 */
	private boolean dispDDCheck(HttpServletRequest request)
	{
		try
		{
			String from = request.getParameter("from");
			String comesForDD = request.getParameter("comesForDD");
			String forQuery = request.getParameter("forQuery");

			if(from != null && from.equalsIgnoreCase("optionsDD"))
				return false;
			else if(comesForDD != null && comesForDD.equalsIgnoreCase("comesForDD"))
				return false;
			else if(forQuery != null && forQuery.equalsIgnoreCase("forQuery"))
				return false;
			else
				return true;
		}
		catch(Exception e)
		{
			return true;
		}
	}

	@Override
	public void destroy() {
		// NOOP
	}

	/**
	 * Turns 16 random bytes into 32 uppercase hex characters, high nibble first; for example the
	 * byte 0x3C becomes "3C".
	 */
	protected String generateNonce() {

		byte random[] = new byte[16];
		StringBuilder buffer = new StringBuilder();
		randomSource.nextBytes(random);
		for (int j = 0; j < random.length; j++) {
			// Masking before the shift keeps sign extension out, so a negative byte such as 0xF0
			// still gives a high nibble of 15, written as 'F'.
			byte b1 = (byte) ((random[j] & 0xf0) >> 4);
			byte b2 = (byte) (random[j] & 0x0f);
			if (b1 < 10)
				buffer.append((char) ('0' + b1));
			else
				buffer.append((char) ('A' + (b1 - 10)));
			if (b2 < 10)
				buffer.append((char) ('0' + b2));
			else
				buffer.append((char) ('A' + (b2 - 10)));
		}
		return buffer.toString();
	}

	/*
	 * Returns true if the value matches any pattern of the set; * in a pattern acts as a wildcard
	 */
	private boolean matchPattern(Set patternSet, String opt){

		// Each pattern must match the whole input; a "*" becomes \w*, which matches letters,
		// digits and underscores but never "/" or ".".
		boolean result = false;
		for (Object str : patternSet) {
			//str is of String type
			if(((String)str).indexOf("*") != -1){
				str = ((String)str).replace("*","\\w*");
			}


			// In servlet patterns and paths every "." becomes "dot", so dots in class names are
			// compared literally; e.g. "/servlet/com.eg.Foo*" and "/servlet/com.eg.FooBar" both
			// become "comdotegdot…" forms and match.
			if(str != null && ((String)str).startsWith("/servlet") && ((String)str).indexOf(".") != -1){
				str = ((String)str).replace(".","dot");
			}

			Pattern pattern = Pattern.compile((String)str);

			// The input is rewritten only on the first pass; afterwards it holds no dots, so later
			// patterns see the same string.
			if(opt != null && opt.startsWith("/servlet") && opt.indexOf(".") != -1){
				opt = opt.replace(".","dot");
			}
			Matcher matcher = pattern.matcher(opt);

			if (matcher.matches()){
				result = true;
				break;
			}


		}

		return result;

	}

	/**
	 * Bounded set of nonces for one module, shared by every request of the session, so access is
	 * synchronized on the map.
	 */
	private static class LruCache {

		private final Map cache;

		public LruCache(final int cacheSize) {

			// With the default LinkedHashMap, iteration follows insertion order, so the entry
			// removed on overflow is the earliest nonce added; re-adding an existing nonce does
			// not move it.
			cache = new LinkedHashMap(){

				@Override
				protected boolean removeEldestEntry(Map.Entry eldest) {
					// Evaluated after each put, so the map never holds more than cacheSize
					// entries; a size of 0 or less empties it on every add.
					if (size() > cacheSize) {
						return true;
					}
					return false;
				}
			};
		}

		/**
		 * The nonce is stored as a key with a null value; only key presence is ever checked.
		 */
		public void add(String nonce) {
			synchronized (cache){
				cache.put(nonce, null);
			}
		}

		public boolean contains(String nonce) {
			synchronized (cache){
				return cache.containsKey(nonce);
			}
		}
		@Override
		public String toString() {

			return cache.toString();
		}
	}

	/**
	 * Wraps the response so that every URL the page encodes for links or redirects carries this
	 * request's nonce as a query parameter.
	 */
	protected static class CsrfResponseWrapper extends
	HttpServletResponseWrapper {

		private String nonce;

		public CsrfResponseWrapper(HttpServletResponse response,
				String nonce) {
			super(response);
			this.nonce = nonce;
		}

		/**
		 * @deprecated use {@link #encodeRedirectURL} instead.
		 */
		@Override
		public String encodeRedirectUrl(String url) {
			return encodeRedirectURL(url);
		}

		@Override
		public String encodeRedirectURL(String url) {
			// The container's own encoding, such as adding a session id, runs first, and the nonce
			// is appended to that result.
			return addNonce(super.encodeRedirectURL(url));
		}

		/**
		 * @deprecated use {@link #encodeURL} instead.
		 */
		@Override
		public String encodeUrl(String url) {
			return encodeURL(url);
		}

		@Override
		public String encodeURL(String url) {
			return addNonce(super.encodeURL(url));
		}

		/**
		 * Return the specified URL with the nonce added to the query
		 * string.
		 *
		 * @param url URL to be modified
		 */
		private String addNonce(String url) {

			if ((url == null) || (nonce == null))
				return (url);

			String path = url;
			String query = "";
			String anchor = "";
			// The URL is split into path, query and anchor so the nonce lands before any "#"
			// fragment, e.g. "page.jsp?a=1#top" becomes "page.jsp?a=1&com.eg.CSRF_NONCE=ABC#top".
			int pound = path.indexOf('#');
			if (pound >= 0) {
				anchor = path.substring(pound);
				path = path.substring(0, pound);
			}
			int question = path.indexOf('?');
			if (question >= 0) {
				query = path.substring(question);
				path = path.substring(0, question);
			}
			StringBuilder sb = new StringBuilder(path);
			if (query.length() > 0) {
				sb.append(query);
				sb.append('&');
			} else {
				// A URL without a query starts one, e.g. "page.jsp" becomes
				// "page.jsp?com.eg.CSRF_NONCE=ABC".
				sb.append('?');
			}
			sb.append(CSRF_NONCE_REQUEST_PARAM);
			sb.append('=');
			sb.append(nonce);
			sb.append(anchor);
			return (sb.toString());

		}
	}

	/**
	 * Holds SecureRandom's Class after the first filter instance loads it; instances created later
	 * reuse it.
	 */
	static Class secureRandomClass;
	/**
	 * Turns a missing class into an Error, so a failure to load it surfaces while the filter is
	 * being constructed.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
