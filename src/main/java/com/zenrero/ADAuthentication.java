/*
 * Runs domain diagnostics for an HTTP request, choosing one check by the operation parameter and
 * writing one JSON object whose requestStatus is success or failed. The checks are reachability,
 * service-account bind, user lookup, user login, group listing, site discovery, controller
 * listing, port probe and reverse lookup. Connection settings come from the eg_authenticate.ini
 * section named by domainName; saved credentials can replace the request's, and a
 * parent_domain_name chain can be followed to the top domain. Failed checks pass the helpers'
 * error list to getErrorMessage, which maps its markers to an ERR_ key looked up in eg_errors.ini.
 */
package com.zenrero;

import com.eg.ADDomainPwdAuth;
import com.eg.EgCrypt;
import com.eg.EgInstallInfo;
import com.eg.EgLdapUserVerification;
import com.eg.EgUserVerification;
import com.eg.IniFile;
import com.eg.KerberosAuthentication;
import com.eg.Memberof;
import com.zenrero.util.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Declares no fields, so each request works only on locals of doPost and on the ini files it reads
 * from the install directory.
 */
public class ADAuthentication  extends HttpServlet {


  /**
   * Calling super.init keeps the config stored by GenericServlet, so getServletConfig and
   * getInitParameter keep working for this servlet.
   */
  @Override
  public void init(ServletConfig config) throws ServletException {
  super.init(config);
  }

  /**
   * GET is routed through the same dispatch as POST, so the operation and its parameters may
   * arrive in the query string or in a form body.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
  throws IOException,ServletException {
	 doPost( req,  res);
  }


  /**
   * Resolves the effective domain name, port, SSL flag and credentials once, then runs the branch
   * picked by operation. Each recognised branch writes its JSON to out and closes it; a missing or
   * unknown operation writes no body.
   */
  public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException,ServletException {
      JSONObject jsonobj =new JSONObject();
      JSONObject jsonError =new JSONObject();
      JSONObject jsonResult =new JSONObject();
      jsonobj.put("success","true");
      // getSession(false) never creates a session and returns null when none exists;
      // getErrorMessage checks for null before storing the error list.
      HttpSession session =req.getSession(false);
      IniFile ini=null;
      ini=new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");
      String domainName=req.getParameter("domainName");
      // Only the user and password fields go through decodeSecurityChar; domainName and operation
      // are used exactly as sent.
      String domainUser = StringUtils.decodeSecurityChar(req.getParameter("domainUser"));
      String domainPwd = StringUtils.decodeSecurityChar(req.getParameter("domainPwd"));
      String user = StringUtils.decodeSecurityChar(req.getParameter("user"));
      String userPass = StringUtils.decodeSecurityChar(req.getParameter("userPass"));
      String operation =req.getParameter("operation");
      // orgPwd keeps the password typed in the request before saved credentials may overwrite
      // domainPwd; operation 2 binds with orgPwd, so it tests the entered password and not the
      // stored one.
      String  domain =domainName;
      String orgPwd = domainPwd;
      // Every value here is read from the section named by the request's domainName, while
      // domain_name holds the dotted name used in principals, file names and messages, and it may
      // differ from the section name.
      String parentDomain = ini.getValue(domain,"parent_domain_name");
      String domainNameLog = ini.getValue(domain, "domain_name");
      String autoDiscover = ini.getValue(domain, "AutoDiscover");
      String portNo = ini.getValue(domain, "port_no");
      String isSSL = ini.getValue(domain, "isSSL");
      String authMode = ini.getValue(domain, "AuthenticationMode");
      String savePwd=ini.getValue(domain,"SavePassword");
      // A missing or empty SavePassword counts as Yes, so by default the stored user and password
      // are used.
      if(savePwd==null || savePwd.equalsIgnoreCase("") || savePwd.length()==0){
    	  savePwd="Yes";
      }
      // With saved credentials on, domainUser comes from the section and domainPwd is the
      // EgCrypt-decrypted stored password, which overrides whatever the request sent for both.
      if(savePwd!=null && (savePwd.equalsIgnoreCase("Yes") ||savePwd.equalsIgnoreCase("true"))){
          String pwd=ini.getValue(domain,"password");
          domainUser=ini.getValue(domain,"user");
          domainPwd=EgCrypt.decrypt(pwd);
      }
      // The Domain_Alias section is keyed by the domain's own domain_name, read before
      // auto-discovery may change domainNameLog; when an alias exists it replaces domainNameLog as
      // the host argument in several branches below.
      String domainNameTemp=domainNameLog;
      String aliasDomainName=ini.getValue("Domain_Alias",domainNameTemp);
      // With AutoDiscover yes, each pass copies the parent section's name, port, SSL flag and,
      // when saving is on, its credentials, then moves one level up. The loop stops once
      // parent_domain_name is none or empty, so the values end up from the topmost ancestor.
      // Example: child points to section corp, whose parent is none; one pass loads corp's values
      // and then breaks.
      if(parentDomain!= null && !parentDomain.equalsIgnoreCase("none") && autoDiscover.equalsIgnoreCase("yes")) {
            while(true){
                  domainNameLog=ini.getValue(parentDomain, "domain_name");
                  portNo=ini.getValue(parentDomain, "port_no");
                  isSSL = ini.getValue(parentDomain, "isSSL");
                  if(savePwd!=null && (savePwd.equalsIgnoreCase("Yes") ||savePwd.equalsIgnoreCase("true"))){
                        String pwd=ini.getValue(parentDomain,"password");
                    domainUser=ini.getValue(parentDomain,"user");
                   domainPwd=EgCrypt.decrypt(pwd);
                  }
                   parentDomain = ini.getValue(parentDomain,"parent_domain_name");
                   if(parentDomain!= null  && (parentDomain.equalsIgnoreCase("none") || parentDomain.length()==0) ){
                      break;
                  }
            }
      }
      // The SSL flag picks the default for an empty port_no: 636 with SSL and 389 without, the
      // usual LDAPS and LDAP ports. Example: isSSL TRUE and port_no empty gives 636. A null
      // port_no is left null.
      boolean isSSLEnabled=isSSL.equalsIgnoreCase("true")?true:false;
      if(portNo != null && portNo.length()==0) {if(isSSLEnabled) {portNo = "636";}else {portNo = "389";}}
      // The content type is set before the output stream is opened, and the writer encodes in
      // UTF-8 to match the declared charset.
      res.setContentType("application/json;charset=UTF-8");
      java.io.Writer out = new BufferedWriter(new OutputStreamWriter(res.getOutputStream(), "UTF-8"));
      // Operation 1 resolves the addresses of the alias, or of the domain name when there is no
      // alias, and asks getValidIP for one that answers on portNo; a null result is reported as
      // unreachable.
      if(operation != null && operation.equals("1") ) {
            IniFile errorIni=new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_errors.ini");
            ArrayList domaiNameIp = null;
            String result1 = null;
            Memberof memberof=new Memberof();
            if(!StringUtils.isNull(aliasDomainName)){
                  domaiNameIp = memberof.getIPAddressesByDomainName(aliasDomainName);
             }else{
                     domaiNameIp = memberof.getIPAddressesByDomainName(domainNameLog);
             }
            
           String validIp= memberof.getValidIP(domaiNameIp,portNo);
          if(validIp == null){
              // The same ERR_E001 key is looked up in the three eg_errors.ini sections that
              // getErrorMessage also uses, for the error type, description and resolution.
              String errorCode=errorIni.getValue("AD_ERRORS","ERR_E001");
              String errorDesc=errorIni.getValue("LDAP_ERROR_DESCRIPTIONS","ERR_E001");
              String resolStr=errorIni.getValue("LDAP_RESOLUTION","ERR_E001");
              // Code, description and a non-empty resolution are joined with #$# separators.
              // Example: code A, description B and no resolution give A#$#B.
              String errorMsg=errorCode + "#$#" + errorDesc;
              if((resolStr!= null && !resolStr.equals(""))){
                    errorMsg=errorMsg + "#$#" + resolStr;
              }
              jsonobj.put("requestStatus","failed");
              jsonError.put("type","domainError");
              jsonError.put("ERROR",errorMsg);
              jsonError.put("DESCRIPTION",errorDesc);
              jsonError.put("RESOLUTION",resolStr);
              jsonobj.put("errors",jsonError);
              out.write(jsonobj.toString());
              out.flush();
              out.close();
          }else {
              jsonobj.put("requestStatus","success");
              // The success message carries inline italic markup around the domain name.
              jsonResult.put("message1","The domain <i>"+domainNameLog+"</i> is reachable.");
              jsonobj.put("result",jsonResult);
              out.write(jsonobj.toString());
              out.flush();
              out.close();
          }
      } else if(operation != null && operation.equals("2") ) {
            String loginUser = "";
            boolean isLogin = false;
            String principal = domainUser+"@"+domainNameLog;
            int response=0;
            boolean response1=false;
            Memberof memberof = new Memberof();
            if(!StringUtils.isNull(aliasDomainName)){
                  response1 = memberof.checkConnectionStatus(principal,orgPwd,aliasDomainName,portNo,isSSLEnabled);
            }else{
                  response1=memberof.checkConnectionStatus(principal,orgPwd,domainNameLog,portNo,isSSLEnabled);
            }
           if(response1) {
                jsonobj.put("requestStatus","success");
                jsonResult.put("message1","Domain connection credentials are valid.");
                jsonobj.put("result",jsonResult);
                out.write(jsonobj.toString());
                out.flush();
                out.close();
           }else {
                  // The helper's errorResult is copied into a new list before it is passed on,
                  // because getErrorMessage stores the list it receives in the session.
                  ArrayList<String> domainErrorlist = new ArrayList<String>(memberof.errorResult);
                  ArrayList errorMsgArr=getErrorMessage(domainErrorlist,session);
                  jsonobj.put("requestStatus","failed");
                  jsonError.put("type","domainError");
                  // getErrorMessage always returns a three-element list of type, description and
                  // resolution, so indexes 0 to 2 exist.
                  jsonError.put("ERROR",errorMsgArr.get(0));
                  jsonError.put("DESCRIPTION",errorMsgArr.get(1));
                  jsonError.put("RESOLUTION",errorMsgArr.get(2));
                  jsonobj.put("errors",jsonError);
                  out.write(jsonobj.toString());
                  out.flush();
                  out.close();
           }
      } else if(operation != null && operation.equals("3") ) {
            ADDomainPwdAuth addomainPwdAuth=new ADDomainPwdAuth();
            boolean response1=false;
            int response = -1;
            String searchBase = "";
            String[] subjects = ini.getSubjects();
            boolean enableLDAPCheck=false;
            int noOfParents=0;
            // Counts the sections, other than Domain_Alias, whose parent_domain_name is none. More
            // than one such top-level domain makes the Kerberos path use EgUserVerification
            // instead of KerberosAuthentication.
            for(int i=0; i<subjects.length; i++){
                  if(!StringUtils.isNull(subjects[i]) && subjects[i].equals("Domain_Alias")){
                  }else{
                        String parentDomainLocal =ini.getValue(subjects[i],"parent_domain_name");
                        if(parentDomainLocal.equalsIgnoreCase("none")){
                              noOfParents++;
                        }
                  }
            }
            if(noOfParents>1){
                  enableLDAPCheck=true;
            }
            // Values from the section itself: domainName1 stays this domain's name for search
            // bases and principals, while domainName2 is walked up to the top ancestor whatever
            // AutoDiscover says, and names the egAD ini file.
            String parentDomainLocal =ini.getValue(domain,"parent_domain_name");
            String domainNameLocal = ini.getValue(domain, "domain_name");
            String domainIP=ini.getValue(domain, "domain_ip");
            String autoDiscoverLocal=ini.getValue(domain, "AutoDiscover");
            String isSSLProduct = ini.getValue(domain, "isSSL");
            String portNoProduct = ini.getValue(domain, "port_no");
            String authenticationMode=ini.getValue(domain,"AuthenticationMode");
            String savePwdLocal=ini.getValue(domain,"SavePassword");
            if(savePwdLocal==null || savePwdLocal.equalsIgnoreCase("") || savePwdLocal.length()==0){
            	savePwdLocal="Yes";
            }
            if(savePwdLocal!=null && (savePwdLocal.equalsIgnoreCase("Yes") ||savePwdLocal.equalsIgnoreCase("true"))){
                  String pwd=ini.getValue(domain,"password");
                  domainUser=ini.getValue(domain,"user");
                  // The helper receives the stored password still encrypted, while domainPwd holds
                  // the decrypted form for the Kerberos calls.
                  addomainPwdAuth.setPassword(pwd);
                  domainPwd=EgCrypt.decrypt(pwd);
            }
            String domainName1 = domainNameLocal.trim();
            String domainName2 = domainNameLocal.trim();
            if(parentDomainLocal != null && !parentDomainLocal.equalsIgnoreCase("none") ){
                  while(true){
                        domainName2 = ini.getValue(parentDomainLocal, "domain_name");
                        parentDomainLocal =ini.getValue(parentDomainLocal,"parent_domain_name");
                        if(parentDomainLocal != null && (parentDomainLocal.equalsIgnoreCase("none") || parentDomainLocal.length() == 0) ) {
                            break;
                        }
                  }
            }
            // An empty mode defaults to Kerberos, and Kerberos drops to ldap when egAD_<top
            // domain>.ini is absent, because the Kerberos helper is built from that file. Example:
            // domainName2 corp.example needs manager/config/egAD_corp.example.ini.
            if(authenticationMode == null || authenticationMode.equalsIgnoreCase("") || authenticationMode.length()==0){
                  authenticationMode="Kerberos";
            }
            if(authenticationMode!= null && authenticationMode.equalsIgnoreCase("Kerberos")){
                  File iniFile=new File(new String(EgInstallInfo.getInstallDir()+"/manager/config/egAD_"+domainName2+".ini"));
                  if(!iniFile.exists()){
                        authenticationMode="ldap";
                  }
            }
            ArrayList<String> domainErrorlist = null;
            if(authenticationMode != null && authenticationMode.equalsIgnoreCase("Kerberos")) {
                  KerberosAuthentication kb=new KerberosAuthentication(EgInstallInfo.getInstallDir()+"/manager/config/egAD_"+domainName2+".ini", domainName2);
                    // Builds the LDAP search base from domainName1's labels. Example:
                    // sales.corp.example gives DC=sales,DC=corp,DC=example, the first label
                    // starting the string and each later one adding ,DC=.
                    StringTokenizer st = new StringTokenizer(domainName1, ".");
                    int count = st.countTokens();
                    for(int i=0; i< count; i++){
                          String token = st.nextToken();
                          if(i==0 || searchBase.equals("")) {
                                searchBase = "DC="+token;
                          }else{
                                searchBase = searchBase+",DC="+token;
                          }
                    }
                    if(enableLDAPCheck){
                        EgUserVerification egUserVerFic = new EgUserVerification();
                        response = egUserVerFic.userValidate(domainName2, domainName2, domainUser, domainPwd, user, searchBase);
                        domainErrorlist = new ArrayList<String>(egUserVerFic.errorList);
                    }else{
                        response = kb.CheckUserAvailable(domainName1,domainUser, domainPwd, user, searchBase);
                        domainErrorlist = new ArrayList<String>(kb.errorList);
                    }
                    // Both Kerberos helpers report success as 0; any other value leads to the
                    // error path below.
                    if(response == 0){
                        response1=true;
                  }
            } else {
                  // The LDAP path uses this section's SSL flag and port with the same 636 or 389
                  // default for an empty port. domainPwd is encrypted again before the calls, so
                  // findUserDN and EgLdapUserVerification receive the EgCrypt form.
                  boolean isSSLEnabledProduct=isSSLProduct.equalsIgnoreCase("true")?true:false;;
                String portNoProduct_Local = portNoProduct;
                if(portNoProduct_Local != null && portNoProduct_Local.length()==0) {if(isSSLEnabledProduct) {portNoProduct_Local = "636";}else {portNoProduct_Local = "389";}}
                domainPwd=EgCrypt.encrypt(domainPwd);
                 String principal = domainUser+"@"+domainName1;
                  boolean isLogin = false;
                Memberof memberof = new Memberof();
                  String userDN = null;
                  if(!StringUtils.isNull(aliasDomainName)){
                        userDN = memberof.findUserDN(principal,domainPwd,domainName1,portNoProduct_Local,isSSLEnabledProduct,domainUser,aliasDomainName);
                   }else{
                         userDN = memberof.findUserDN(principal,domainPwd,domainName1,portNoProduct_Local,isSSLEnabledProduct,domainUser);
                   }
                  // A non-null userDN is completed by appending this class's getSearchBase of
                  // domainName1. Example: userDN X and domain corp.example give
                  // X,DC=corp,DC=example, which becomes the bind name for the user check.
                  if(userDN != null) {
                        String domainSchema = getSearchBase(domainName1);
                        String userDistname =  userDN+","+domainSchema;
                        EgLdapUserVerification egLdapUserVer = null;
                        if(!StringUtils.isNull(aliasDomainName)){
                            egLdapUserVer = new EgLdapUserVerification(userDistname, domainName1, user,portNoProduct_Local,domainPwd,isSSLEnabledProduct,aliasDomainName);
                       }else{
                           egLdapUserVer = new EgLdapUserVerification(userDistname, domainName1, user,portNoProduct_Local,domainPwd,isSSLEnabledProduct);
                       }
                       isLogin = egLdapUserVer.isUserAvailable();
                       domainErrorlist =  new ArrayList<String>(egLdapUserVer.errorList);
                  } else {
                        domainErrorlist =  new ArrayList<String>(memberof.errorResult);
                  }
                if(isLogin){
                      response1=true;
                  }
            }
           if(response1) {
                  jsonobj.put("requestStatus","success");
                  jsonResult.put("message1","User is available in the domain.");
                  jsonobj.put("result",jsonResult);
                  out.write(jsonobj.toString());
                  out.flush();
                  out.close();
           }else {
                  // A failure that left no errors is filled with the Others and Invalid User pair,
                  // so getErrorMessage maps it to ERR_E008 instead of the generic ERR_E999.
                  if(domainErrorlist != null && domainErrorlist.size() ==0 ) {
                        domainErrorlist.add("Others");
                        domainErrorlist.add("Invalid User");
                  }
                  ArrayList errorMsgArr=getErrorMessage(domainErrorlist,session);
                  jsonobj.put("requestStatus","failed");
                  jsonError.put("type","domainError");
                  jsonError.put("ERROR",errorMsgArr.get(0));
                  jsonError.put("DESCRIPTION",errorMsgArr.get(1));
                  jsonError.put("RESOLUTION",errorMsgArr.get(2));
                  jsonobj.put("errors",jsonError);
                  out.write(jsonobj.toString());
                  out.flush();
                  out.close();
           }
      } else if(operation != null && operation.equals("5") ) {
            ArrayList consolidateGrpList=new ArrayList();
            Memberof memberof = new Memberof();
            String userLogin="";
            String principal = domainUser+"@"+domainNameLog;
            String userDN = null;
            if(!StringUtils.isNull(aliasDomainName)){
                  userDN = memberof.findUserDN(principal,domainPwd,domainNameLog,portNo,isSSLEnabled,domainUser,aliasDomainName);
            }else{
                  userDN = memberof.findUserDN(principal,domainPwd,domainNameLog,portNo,isSSLEnabled,domainUser);
            }
           if(userDN != null) {
                  // Here the search base comes from Memberof's own getSearchBase, not from this
                  // class's method of the same name.
                  userLogin =  userDN+","+memberof.getSearchBase(domainNameLog);
                  if(!StringUtils.isNull(aliasDomainName)){
                        consolidateGrpList= memberof.getADGroups(userLogin,domainPwd,aliasDomainName,portNo,isSSLEnabled,domainNameLog);
                 }else{
                        consolidateGrpList= memberof.getADGroups(userLogin,domainPwd,domainNameLog,portNo,isSSLEnabled,domainNameLog);
                 }
                // Groups are laid out three per row in col_1 to col_3, and a partial last row is
                // padded with empty strings. Example: four groups fill one full row; colCnt ends
                // at 1, so the second row gets the fourth group in col_1 and empty col_2 and
                // col_3.
                JSONArray arr=new JSONArray();
                int colCnt=0;
                if((consolidateGrpList != null && consolidateGrpList.size()>0)){
                        JSONObject valObj=new JSONObject();
                        for(int i=0;i<consolidateGrpList.size();i++){
                              String name=(String)consolidateGrpList.get(i);
                              // Angle brackets in group names are replaced with HTML entities, so
                              // they reach the client as text rather than markup.
                              if(name != null && name.indexOf("<")!=-1){
                                    name=StringUtils.replace(name,"<","&lt;");
                              }
                              if(name != null && name.indexOf(">")!=-1){
                                    name=StringUtils.replace(name,">","&gt;");
                              }
                            colCnt++;
                            if(colCnt==3){
                                    valObj.put("col_"+colCnt,name);
                                arr.add(valObj);
                                valObj=new JSONObject();
                                colCnt=0;
                            }else{
                              valObj.put("col_"+colCnt,name);
                            }
                        }
                        if(colCnt==2){
                              valObj.put("col_3","");
                              arr.add(valObj);
                        }
                        if(colCnt==1){
                              valObj.put("col_2","");
                              valObj.put("col_3","");
                              arr.add(valObj);
                        }
                }
                jsonobj.put("domainGroupArr",arr);
           }
           // When findUserDN fails, the list is still the empty one created above, so this takes
           // the failure path with the errors that findUserDN recorded.
           if(consolidateGrpList != null && consolidateGrpList.size() > 0 ){
                 jsonobj.put("requestStatus","success");
              out.write(jsonobj.toString());
              out.flush();
              out.close();
           }else {
                 ArrayList<String> domainErrorlist = new ArrayList<String>(memberof.errorResult);
                 ArrayList errorMsgArr=getErrorMessage(domainErrorlist,session);
                 jsonobj.put("requestStatus","failed");
                 jsonError.put("type","domainError");
                 jsonError.put("ERROR",errorMsgArr.get(0));
                 jsonError.put("DESCRIPTION",errorMsgArr.get(1));
                 jsonError.put("RESOLUTION",errorMsgArr.get(2));
                 jsonobj.put("errors",jsonError);
                 out.write(jsonobj.toString());
                 out.flush();
                 out.close();
           }
      } else if(operation != null && operation.equals("4") ) {
            boolean isLogin = false;
            int response = -1;
            String searchBase="";
               boolean enableLDAPCheck=false;
               int noOfParents=0;
               // The same top-level count as operation 3: more than one section with parent none
               // sends the Kerberos path to EgUserVerification.
               String[] subjects = ini.getSubjects();
               for(int i=0; i<subjects.length; i++){
                     if(!StringUtils.isNull(subjects[i]) && subjects[i].equals("Domain_Alias")){
                     }else{
                           String parentALDomain =ini.getValue(subjects[i],"parent_domain_name");
                           if(parentALDomain.equalsIgnoreCase("none")){
                                 noOfParents++;
                           }
                     }
               }
               if(noOfParents>1){
                     enableLDAPCheck=true;
               }
               // Starts from domainNameLog, which may already be auto-discovered, and walks the
               // chain from this section so domainNameLogC ends as the top domain's name, used for
               // the egAD ini file and the EgUserVerification call.
               String parentDomainCheck =ini.getValue(domain,"parent_domain_name");
            String domainNameLogC = domainNameLog;
            String autoDiscover_Local=ini.getValue(domain, "AutoDiscover");
            if(parentDomainCheck!= null && !parentDomainCheck.equals("")  && !parentDomainCheck.equalsIgnoreCase("none") ){
                while(true){
                    domainNameLogC = ini.getValue(parentDomainCheck, "domain_name");
                      autoDiscover_Local=ini.getValue(parentDomainCheck, "AutoDiscover");
                    parentDomainCheck =ini.getValue(parentDomainCheck,"parent_domain_name");
                    if(parentDomainCheck != null && (parentDomainCheck.equalsIgnoreCase("none") || parentDomainCheck.length() == 0)) {
                        break;
                    }
                }
           }
            // authMode comes from this section's AuthenticationMode; empty means Kerberos, which
            // falls back to ldap when egAD_<top domain>.ini does not exist.
            if( authMode == null ||  authMode.equalsIgnoreCase("") || authMode.length()==0){
                authMode="Kerberos";
            }
            if(authMode!= null && authMode.equalsIgnoreCase("Kerberos")){
                File iniFile=new File(new String(EgInstallInfo.getInstallDir()+"/manager/config/egAD_"+domainNameLogC+".ini"));
                if(!iniFile.exists()){
                      authMode="ldap";
                }
            }
            ArrayList<String> domainErrorlist = null;
            if(authMode != null && authMode.equalsIgnoreCase("Kerberos")) {
                  if(enableLDAPCheck){
                      EgUserVerification egUserVerFic = new EgUserVerification();
                      response = egUserVerFic.userLogin(domainNameLogC, StringUtils.replace(user,"@","_")+"@"+domainNameLog.toUpperCase(), userPass);
                      domainErrorlist = new ArrayList<String>(egUserVerFic.errorList);
                  }else {
                    KerberosAuthentication kbLg=new KerberosAuthentication(EgInstallInfo.getInstallDir()+"/manager/config/egAD_"+domainNameLogC+".ini");
                 response=kbLg.login(domainNameLog,StringUtils.replace(user,"@","_")+"@"+domainNameLog.toUpperCase(), userPass);
                 // A -2 from login is folded into -1; the outcome test below only checks for 0.
                 if(response == -2){
                        response = -1;
                  }
                  domainErrorlist = new ArrayList<String>(kbLg.errorList);
                  }
            } else {
                  // The LDAP path encrypts userPass with EgCrypt and passes that to isValidUser,
                  // along with the port already defaulted to 636 or 389 near the top of doPost.
                  boolean isSSLEnabledLDAP=isSSL.equalsIgnoreCase("true")?true:false;;
                  String portNoLDAP = portNo;
                String userLDAP=user;
                domainPwd=EgCrypt.encrypt(userPass);
                  String principal = StringUtils.replace(userLDAP,"@","_")+"@"+domainNameLog.toUpperCase();
                EgLdapUserVerification egLdapUser =new EgLdapUserVerification();
                boolean isValidLdapUser = false;
                if(!StringUtils.isNull(aliasDomainName)){
                    isValidLdapUser = egLdapUser.isValidUser(principal, domainNameLog,portNoLDAP,domainPwd,isSSLEnabledLDAP,aliasDomainName);
               }else{
                   isValidLdapUser = egLdapUser.isValidUser(principal, domainNameLog,portNoLDAP,domainPwd,isSSLEnabledLDAP);
               }
               if( isValidLdapUser){
                  response =0;
                  System.out.println("logged user is "+principal);
               }else {
                  response =-1;
               }
               domainErrorlist = new ArrayList<String>(egLdapUser.errorList);
            }
           if(response == 0) {
                jsonobj.put("requestStatus","success");
                jsonResult.put("message1","User is able to login to the domain.");
                jsonobj.put("result",jsonResult);
                out.write(jsonobj.toString());
                out.flush();
                out.close();
           }else {
                // As in operation 3, a failure with no recorded errors becomes Others and Invalid
                // User, which getErrorMessage maps to ERR_E008.
                if(domainErrorlist != null && domainErrorlist.size() ==0 ) {
                      domainErrorlist.add("Others");
                      domainErrorlist.add("Invalid User");
                }
                ArrayList errorMsgArr=getErrorMessage(domainErrorlist,session);
                jsonobj.put("requestStatus","failed");
                jsonError.put("type","domainError");
                jsonError.put("ERROR",errorMsgArr.get(0));
                jsonError.put("DESCRIPTION",errorMsgArr.get(1));
                jsonError.put("RESOLUTION",errorMsgArr.get(2));
                jsonobj.put("errors",jsonError);
                out.write(jsonobj.toString());
                out.flush();
                out.close();
           }
      } else if(operation != null && operation.equals("6") ) {
            Memberof memberof = new Memberof();
            String userLogin="";
            ArrayList consolidateGrpList= new ArrayList();
            String principal = domainUser+"@"+domainNameLog;
            if(!StringUtils.isNull(aliasDomainName)){
                  consolidateGrpList= memberof.discoverADSites(principal,domainPwd,aliasDomainName,portNo,isSSLEnabled);
           }else{
                  consolidateGrpList= memberof.discoverADSites(principal,domainPwd,domainNameLog,portNo,isSSLEnabled);
           }
                ArrayList<String> domainErrorlist = new ArrayList<String>(memberof.errorResult);
                if(consolidateGrpList.size()==0 ||  domainErrorlist.size() > 0  ){
                     ArrayList errorMsgArr=getErrorMessage(domainErrorlist,session);
                   jsonobj.put("requestStatus","failed");
                   jsonError.put("type","domainError");
                   jsonError.put("ERROR",errorMsgArr.get(0));
                   jsonError.put("DESCRIPTION",errorMsgArr.get(1));
                   jsonError.put("RESOLUTION",errorMsgArr.get(2));
                   jsonobj.put("errors",jsonError);
                   out.write(jsonobj.toString());
                   out.flush();
                   out.close();
                }else {
                  JSONArray arr=new JSONArray();
                  if((consolidateGrpList != null && consolidateGrpList.size()>0)){
                        for(int i=0;i<consolidateGrpList.size();i++){
                              JSONObject obj=new JSONObject();
                              String name=(String)consolidateGrpList.get(i);
                              // Each site name becomes an object carrying the same name as both
                              // displayField and valueField.
                              obj.put("displayField",name);
                              obj.put("valueField",name);
                              arr.add(obj);
                        }
                  }
                  jsonobj.put("requestStatus","success");
                  jsonobj.put("sites",arr);
                  out.write(jsonobj.toString());
                  out.flush();
                  out.close();
                }
      } else if(operation != null && operation.equals("7") ) {
            String siteName =req.getParameter("siteName");
            if(siteName==null){
                  siteName="";
            }
            Memberof memberof = new Memberof();
            String userLogin="";
            ArrayList consolidateGrpList= new ArrayList();
            String principal = domainUser+"@"+domainNameLog;
            consolidateGrpList= memberof.getDomainControllerServers(siteName,domainNameLog);
                ArrayList<String> domainErrorlist = new ArrayList<String>(memberof.errorResult);
                if(consolidateGrpList.size()==0 ||  domainErrorlist.size() > 0  ){
                     ArrayList errorMsgArr=getErrorMessage(domainErrorlist, session);
                   jsonobj.put("requestStatus","failed");
                   jsonError.put("type","domainError");
                   jsonError.put("ERROR",errorMsgArr.get(0));
                   jsonError.put("DESCRIPTION",errorMsgArr.get(1));
                   jsonError.put("RESOLUTION",errorMsgArr.get(2));
                   jsonobj.put("errors",jsonError);
                   out.write(jsonobj.toString());
                   out.flush();
                   out.close();
                }else {
                      // Each entry is a list with the host name at index 0 and the IP at index 1,
                      // the layout getResultsAsJSONFormat reads; entries are ordered by the IP at
                      // index 1 through IPComparator.
                      Collections.sort(consolidateGrpList,  new Comparator() {
                            public int compare(Object o1, Object o2) {
                                  IPComparator ipCompare= new IPComparator();
                                  ArrayList str1= (ArrayList)o1;
                                  ArrayList str2= (ArrayList)o2;
                                 return ipCompare.compare(str1.get(1),str2.get(1));
                              }
                        });
                      JSONArray serverResultList=getResultsAsJSONFormat(consolidateGrpList,domainNameLog,siteName);
                      jsonobj.put("requestStatus","success");
                      jsonobj.put("serverIPs",serverResultList);
                      out.write(jsonobj.toString());
                      out.flush();
                      out.close();
                }
      } else if(operation != null && operation.equals("8") ) {
          String ip=req.getParameter("ip");
          String port=req.getParameter("port");
          if(ip==null){
            ip="";
          }
          Memberof memberof = new Memberof();
          boolean isPortOpened =memberof.isPortOpened(ip,port);
          if(!isPortOpened){
                  jsonobj.put("requestStatus","failed");
                 jsonobj.put("message","Port "+port+" is not opened for "+ip);
                 out.write(jsonobj.toString());
                 out.flush();
                 out.close();
         }else  {
                  jsonobj.put("requestStatus","success");
                  jsonobj.put("message","Bind successful for port "+port+" on "+ip);
                  out.write(jsonobj.toString());
                  out.flush();
                  out.close();
          }
      } else if(operation != null && operation.equals("9") ) {
            String ip=req.getParameter("ip");
            if(ip==null){
                ip="";
              }
        Memberof memberof = new Memberof();
        boolean isPortOpened =memberof.getReverseDNSRecords(ip);
        if(!isPortOpened){
                jsonobj.put("requestStatus","failed");
               jsonobj.put("message","Reverse Lookup does not work for "+ip);
               out.write(jsonobj.toString());
               out.flush();
               out.close();
       }else  {
                jsonobj.put("requestStatus","success");
                jsonobj.put("message","Reverse Lookup successful for "+ip);
                out.write(jsonobj.toString());
                out.flush();
                out.close();
        }
      }

  }


/**
 * Turns each non-empty inner list into an object with ipaddress from index 1, hostName from index
 * 0 and a fixed port of 389. Null or empty entries are skipped, so the array can be shorter than
 * the list.
 */
public  JSONArray getResultsAsJSONFormat(ArrayList list,String domainName,String siteName){
    JSONArray arr=new JSONArray();
    for(int i=0;i<list.size();i++){
      JSONObject valObj=new JSONObject();
      ArrayList tempList=(ArrayList)list.get(i);
      if(tempList !=null && tempList.size()!=0){
        valObj.put("ipaddress",tempList.get(1));
        valObj.put("hostName",tempList.get(0));
        valObj.put("port","389");
        arr.add(valObj);
      }
    }
    return arr;
}

/**
 * Builds an HTML table of the servers. The heading uses the plural form only when more than one
 * entry is present. Each non-empty entry adds a row with IP, host name, a port selector and
 * buttons whose clicks call getDnsInfo or getReverseDnsInfo with that IP.
 */
public  String getResultsAsHTMLFormat(ArrayList list,String domainName,String siteName){
	StringBuffer sb=new StringBuffer();
  	sb.append("<table align=\"center\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
    sb.append("<tr>");
    if(list != null && list.size() >1) {
    	sb.append("<td>&nbsp;Following IP addresses found for site <b>"+siteName+"</b> in domain <b>"+domainName+"</b>");
    } else {
    	sb.append("<td>&nbsp;Following IP address found for site <b>"+siteName+"</b> in domain <b>"+domainName+"</b>");
    }
    sb.append("</td>");
    sb.append("</tr>");
    sb.append("<tr>");
    sb.append("<td>&nbsp;");
    sb.append("</td>");
    sb.append("</tr>");
    sb.append("<tr>");
    sb.append("<td>");
    sb.append("<table align=\"center\" width=\"100%\" cellspacing=\"0\" cellpadding=\"4\" border=\"0\" class=\"tableborder_ad2\">");
    sb.append("<tr>");
    sb.append("<td class=\"eg_75bold tdborder_ad2\" wrap>IP Address</td>");
    sb.append("<td class=\"eg_75bold tdborder_ad2\" wrap>Host Name</td>");
    sb.append("<td class=\"eg_75bold tdborder_ad2\" wrap>Ports</td>");
    sb.append("<td class=\"eg_75bold tdborder_ad2\" wrap>Actions</td>");
    sb.append("</tr>");
    for(int i=0;i<list.size();i++){
    	ArrayList tempList=(ArrayList)list.get(i);
    	if(tempList !=null && tempList.size()!=0){
    		sb.append("<tr>");
    		sb.append("<td class=\"eg_75bold tdborder_ad\" wrap>"+tempList.get(1)+"</td>");
    		sb.append("<td class=\"eg_75bold tdborder_ad\" wrap>"+tempList.get(0)+"</td>");
    		sb.append("<td class=\"eg_75bold tdborder_ad\" wrap>"+getSelectBox((String)tempList.get(1))+"</td>");
    		sb.append("<td class=\"eg_75bold tdborder_ad\" wrap><input type=\"button\" name='"+tempList.get(1).toString()+"' value='Bind' style=\"width:80px;\" class=\"eg_darkbutton\" onClick=\"javascript:getDnsInfo('"+tempList.get(1).toString()+"')\">&nbsp;<input type=\"button\" name='"+tempList.get(1).toString()+"' value='Reverse Lookup' style=\"width:120px;\" class=\"eg_darkbutton\" onClick=\"javascript:getReverseDnsInfo('"+tempList.get(1).toString()+"')\"></td>");
    		sb.append("</tr>");
    	}

    }
    sb.append("</tr>");
    sb.append("</table>");
    sb.append("</td>");
    sb.append("</tr>");
    sb.append("</table>");
  	return sb.toString();
}

/**
 * The select's name and id are the IP, the same name the Bind and Reverse Lookup buttons of that
 * row carry. Since no option is marked selected, the first one, 389, is shown by default.
 */
public String getSelectBox(String ip){
	String html="";
	html="<select name='"+ip+"' id='"+ip+"' width=250 style=\"width:95px\">";
	html+="<option value=\"389\" >389</option>";
	html+="<option value=\"636\" >636 - SSL</option>";
	html+="<option value=\"3268\" >3268</option>";
	html+="<option value=\"3269\" >3269 - SSL</option>";
	html+="<option value=\"88\" >88</option>";
	html+="</select>";
	return html;
}

/**
 * Maps a dotted domain name back to its section name in eg_authenticate.ini, comparing domain_name
 * case-insensitively and returning the first match, or an empty string when no section matches.
 */
public String getSubject(String domainName){
    IniFile ini=new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");
    String subject="";
    String[] subjects = ini.getSubjects();
    if(subjects!= null && subjects.length >0){
    for(int i=0; i<subjects.length; i++){
       String local_domainName=ini.getValue(subjects[i],"domain_name");
       if(local_domainName != null && domainName.equalsIgnoreCase(local_domainName)) {
          subject=subjects[i];
          return subject;
       }
    }
    }
    return subject;
}

/**
 * Turns the marker-based error list from the helpers into three strings: type, description and
 * resolution. Marker search order is EXCEPTION, KERBEROS, Others, SocketException, USER_EXCEPTION,
 * ConnectException, then a fallback of E999. The chosen code gets the ERR_ prefix and is looked up
 * in three eg_errors.ini sections. The raw list is first stored in the session as domainError.
 */
public  ArrayList getErrorMessage(ArrayList errorList ,HttpSession session) {
      if(session!= null ) {session.setAttribute("domainError",errorList);}
      String exceptionStr="";
      IniFile iserr=new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_errors.ini");
      String errCode="";
      String preFix="ERR_";
      // prefix only takes a new value in the Kerberos kdc-realm case below, where the full message
      // then replaces the looked-up description.
      String prefix = errCode;
      if(errorList.contains("EXCEPTION")) { //Exception
            // The element right after the EXCEPTION marker must be an Exception; it is classified
            // by the start of its toString, which begins with the class name.
            Exception e= (Exception)errorList.get(errorList.indexOf("EXCEPTION")+1);
          String exception=e.toString();
          if(exception.startsWith("javax.naming.AuthenticationException")){ // Authentication Failure
            String errMsg=e.getMessage();
            // An authentication failure message is split on commas, and a token starting with data
            // yields its text after the second space. Example: the token space, data, space, XYZ
            // gives XYZ, later looked up as ERR_XYZ. The last such token wins, and no match gives
            // E999.
            StringTokenizer st=new StringTokenizer(errMsg,",");
            while(st.hasMoreTokens()){
                  String token=st.nextToken();
                  if(token.startsWith(" data ")){
                    errCode=token.substring(token.indexOf(" ",1)+1);
                  }
            }
            if(errCode.equals("") || errCode.length()==0 ){
                  errCode="E999";
            }
          }else if (exception.startsWith("javax.naming.NoPermissionException")){
                  errCode="50";
            }else if (exception.startsWith("javax.naming.CommunicationException")){
              // Communication failures whose text mentions the TLS handshake or certificate-path
              // errors map to E010, and all other communication failures map to 2.
              if(exception.indexOf("SSLHandshakeException")>-1 || exception.indexOf("ValidatorException")>-1 || exception.indexOf("SunCertPathBuilderException")>-1 ){
                    errCode="E010";
              }else{
                  errCode="2";
              }
            }else if (exception.startsWith("javax.naming.ServiceUnavailableException")){
                  errCode="51";
            }else if(exception.startsWith("java.net.UnknownHostException")){
                  errCode="E001";
            }else if(exception.startsWith("javax.naming.NamingException")){
                  errCode="E999";
            } else {
                  errCode="E999";
            }
        }else if(errorList.contains("KERBEROS")) {
            exceptionStr=(String)errorList.get(errorList.indexOf("KERBEROS")+1);
            if(exceptionStr.startsWith("javax.naming.AuthenticationException")){ // Authentication Failure
                  StringTokenizer st=new StringTokenizer(exceptionStr, ",");
                  while(st.hasMoreTokens()){
                    String token=st.nextToken();
                   if(token.startsWith(" data ")){
                        errCode=token.substring(token.indexOf(" ",1)+1);
                     }
                  if(errCode.equals("") || errCode.length() ==0 ){
                        errCode="E999";
                  }
                }
          }else if(exceptionStr.startsWith("javax.net.ssl.SSLHandshakeException")){ // SSL Not Enabled
                  errCode = "E010";
            }else if (exceptionStr.startsWith("Receive timed out")){
              errCode = "E011";
        }else if(exceptionStr.startsWith("Cannot get kdc for realm")){
              errCode = "E015";
              prefix = exceptionStr;
        }else if(exceptionStr.startsWith("PRE_EXCEPTION")) {// PRECEDING EXP
            Exception e = (Exception)errorList.get(errorList.indexOf("PRE_EXCEPTION")+1);
            exceptionStr = e.toString();
            if(exceptionStr.startsWith("javax.naming.AuthenticationException")){ // Authentication Failure
              StringTokenizer st=new StringTokenizer(exceptionStr, ",");
              while(st.hasMoreTokens()){
                String token=st.nextToken();
               if(token.startsWith(" data ")){
                    errCode=token.substring(token.indexOf(" ",1)+1);
                 }
              }
              if(errCode.equals("") || errCode.length() ==0 ){
                  errCode="E999";
              }
          }else if (exceptionStr.startsWith("javax.naming.NoPermissionException")){
            errCode="50";
          }else if (exceptionStr.startsWith("javax.naming.CommunicationException")){
              if(exceptionStr.indexOf("SSLHandshakeException")>-1 || exceptionStr.indexOf("ValidatorException")>-1 || exceptionStr.indexOf("SunCertPathBuilderException")>-1 ){
                  errCode="E010";
              }else{
                  errCode="2";
              }
          }else if (exceptionStr.startsWith("javax.naming.ServiceUnavailableException")){
              errCode="51";
          }else if(exceptionStr.startsWith("java.net.UnknownHostException")){
              errCode="E001";
          }else if(exceptionStr.startsWith("javax.naming.NamingException")){
              errCode="E999";
          } else {
              errCode="E999";
          }
       }else if(exceptionStr.startsWith("Clients credentials have been revoked")){
                errCode="E012";
           }else if(exceptionStr.startsWith("Server not found in Kerberos database")){
                errCode= "E013";
          }else if(exceptionStr.startsWith("Password has expired - change password to reset")){
                errCode= "532";
          }else if(exceptionStr.startsWith("KDC has no support for encryption type")){
                errCode= "E014";
          }else if(exceptionStr.startsWith("Clock skew too great")){
                errCode= "E004";
          }else if(exceptionStr.startsWith("Identifier")) {
                errCode= "E006";
          } else if(exceptionStr.startsWith("Client not found in Kerberos database")) {
                  errCode="E007";
          } else if(exceptionStr.startsWith("Pre-authentication")) {
                  errCode="E005";
          }else if(errorList.contains("USER_EXCEPTION")){
              errCode= "525";
          } else if(exceptionStr.startsWith("javax.naming.CommunicationException")){// Communication Exception
            if(exceptionStr.indexOf("SSLHandshakeException")>-1 || exceptionStr.indexOf("ValidatorException")>-1 || exceptionStr.indexOf("SunCertPathBuilderException")>-1){
              errCode="E010";
             }else{
               errCode="2";
              }
          }else if (exceptionStr.startsWith("Invalid User")){
                  errCode= "E008";
          } else {
              errCode="E999";
          }
       }else if(errorList.contains("Others")) {
          exceptionStr=(String)errorList.get(errorList.indexOf("Others")+1);
          if(exceptionStr.startsWith("Invalid User")){
              errCode="E008";
          }else {
              errCode="E999";
          }
        }else if(errorList.contains("SocketException")){
          errCode="E001";
      } else if(errorList.contains("USER_EXCEPTION")){
          errCode= "525";
      } else if(errorList.contains("ConnectException")){
            errCode="E001";
    } else {
          errCode="E999";
      }
      // The prefix is added before trimming, so only trailing whitespace from a parsed data token
      // is removed. Example: XYZ followed by a space becomes ERR_XYZ.
      errCode=preFix+errCode ;
      errCode=errCode.trim();
      String errType=iserr.getValue("AD_ERRORS",errCode);
      String errDesc=iserr.getValue("LDAP_ERROR_DESCRIPTIONS",errCode);
      // For the kdc-realm case the description shown is the Kerberos message itself rather than
      // the ini text, while type and resolution still come from ERR_E015.
      if(prefix != null && prefix.startsWith("Cannot get kdc for realm")){
            errDesc = prefix;
      }
      String resolution = iserr.getValue("LDAP_RESOLUTION",errCode);
      ArrayList errArr=new ArrayList();
      errArr.add(errType);
      errArr.add(errDesc);
      errArr.add(resolution);
      return errArr;
}

/**
 * Converts a dotted name into an LDAP base. Example: corp.example gives DC=corp,DC=example. The
 * name needs at least one label, since nextToken throws NoSuchElementException on an empty or
 * dots-only string.
 */
public  String getSearchBase(String domainName){
    String prefix = "DC=";
    String searchBase="";
    StringTokenizer st = new StringTokenizer(domainName, ".");
    String firstToken = st.nextToken();
    searchBase += prefix+firstToken;
  while(st.hasMoreTokens()){
      searchBase += (",DC="+st.nextToken());
  }
  return searchBase;
}

  /**
   * Delegates to GenericServlet.destroy; the servlet holds no resources of its own to release.
   */
  @Override
  public void destroy(){
  super.destroy();
  }
}
