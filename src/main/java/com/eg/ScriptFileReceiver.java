/*
 * Serves per-user synthetic script files kept under the install's manager/config/SyntheticScripts
 * folder over HTTP, answering GET and POST alike. doPost decrypts the caller's name and, for
 * callers other than the agent, checks name and password. It then resolves a target folder from
 * the optional target user and group name through getUserNameForPath. The action parameter picks
 * listing, downloading (as XML or as gzip-serialized lines), uploading, or reporting modification
 * times. Most replies are small XML documents from createXmlFile or createXmlFileForFilesList, and
 * script file names taken from the request are checked with isWithinFolder before use.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import zenrero.reporter.ErUserData;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The servlet holds no fields, so all per-request state lives in doPost's locals.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation", "serial" })
public class ScriptFileReceiver extends HttpServlet{
	// GET is routed to doPost, so both methods accept the same parameters and actions.
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException{
		doPost(request,response);
	}
	public void doPost(HttpServletRequest request,HttpServletResponse response)throws IOException,ServletException{
		// This must run before the first getParameter call, because the container decodes body
		// parameters only once.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/xml");
		ServletOutputStream out=response.getOutputStream();
		String result="SUCCESS";
		byte [] xmlFile=null;
		String installDir=EgInstallInfo.getInstallDir();
		// Root under which each user or user/group has its own subfolder, named as
		// getUserNameForPath produces it.
		String scriptsFolder=installDir+'/'+"manager"+'/'+"config"+'/'+"SyntheticScripts"+'/';
		boolean proceed=true; boolean isFileNameWithExtn=false;
		// Maps a domain user name in slash form back to its original backslash form, so
		// getScriptList can report the name as the client sent it.
		Hashtable appDirMap=new Hashtable();
		String encryptedUserName=request.getParameter("User");
		String from=request.getParameter("from");
		String appName=request.getParameter("groupName");
		// A missing from value is treated as a manager call, so it gets old-style decryption and
		// the password check below.
		if(StringUtils.isNull(from))
		from="manager";
		//for WAS script name contains character like % # so it is URL decoded here
		String scriptFileName=request.getParameter("ScriptFileName");
		// Agent callers send the script name URL-encoded and the user name with the newer cipher,
		// and they skip the password check.
		if(from!=null && from.equalsIgnoreCase("agent")){
			if(scriptFileName!=null)
				scriptFileName=URLDecoder.decode(scriptFileName,"UTF-8");
			encryptedUserName=EgCrypt.decrypt(encryptedUserName);
		}else{
			encryptedUserName=EgCrypt.olddecrypt(encryptedUserName);
		}		
		String decryptedUserName=encryptedUserName;
		if(!StringUtils.isNull(decryptedUserName) && decryptedUserName.trim().length() > 0 && decryptedUserName.indexOf('\\') > -1) {//handled for domain scenario in client side
			decryptedUserName=decryptedUserName.replace('\\','/');
			appDirMap.put(decryptedUserName,encryptedUserName);
		}
		// Only non-agent callers are authenticated. Each failure writes an XML reply with a FAILED
		// message and ends the request before any file access.
		if(!StringUtils.isNull(from) && !from.equalsIgnoreCase("agent")){
			String decryptedPassWord=EgCrypt.olddecrypt(request.getParameter("Pwd"));
			if(StringUtils.isNull(decryptedUserName)){
				xmlFile=new EgIniToXmlConverter().getXMLDataForAuthCheck("FAILED: User name does not exist","","");
				out.write(xmlFile);
				out.close();
				return;
			}
			if(StringUtils.isNull(decryptedPassWord)){
				xmlFile=new EgIniToXmlConverter().getXMLDataForAuthCheck("FAILED: Password does not exist","","");
				out.write(xmlFile);
				out.close();
				return;
			}
			CLIUserAuthBean obCLIUserAuthBean = new CLIUserAuthBean();
			obCLIUserAuthBean.setLoginID(decryptedUserName);
			obCLIUserAuthBean.setLoginPassWord(decryptedPassWord);
			obCLIUserAuthBean.setEntity("component");
			obCLIUserAuthBean.setAction("SpecificTestConfig");
			String sLoginStatus = obCLIUserAuthBean.getLoginStatus();
			if(!sLoginStatus.equals("LOGIN_SUCCESS")){
				// The status prefix is stripped before echoing. For example, "Sorry!User is not
				// valid." becomes "User is not valid.", and "Error : Unable to authenticate."
				// becomes " Unable to authenticate.".
				if(sLoginStatus.startsWith("Sorry!"))//User is not valid.
					sLoginStatus = sLoginStatus.substring(sLoginStatus.indexOf("!")+1);
				else if(sLoginStatus.startsWith("Error"))//Error : Unable to authenticate.
					sLoginStatus = sLoginStatus.substring(sLoginStatus.indexOf(":")+1);				
				xmlFile=new EgIniToXmlConverter().getXMLDataForAuthCheck("FAILED: " + sLoginStatus,"","");				
				out.write(xmlFile);
				out.close();
				return;
			}
		}
		String action=request.getParameter("action");	
		action=action==null?"":action;			
		String encryptedTrgtUserName=request.getParameter("TrgtUser");
		// The optional target user lets one user act on another user's folder. An empty value
		// means the caller works on their own folder.
		String decryptedTrgtUser=EgCrypt.olddecrypt(encryptedTrgtUserName);	
		if(!StringUtils.isNull(decryptedTrgtUser) && decryptedTrgtUser.trim().length() > 0){
			if(decryptedTrgtUser.indexOf('\\') > -1){//handled for domain scenario in client side
				decryptedTrgtUser=decryptedTrgtUser.replace('\\','/');
			}	
			ErUserData userDataServer=new ErUserData(decryptedUserName,false);//false for components			
			// A caller without all-component access may only name themselves as target. Both names
			// are compared in slash form.
			if(userDataServer.hasAllComponentAccess()==false && !decryptedUserName.equals(decryptedTrgtUser)){
				result="FAILED: Limited access user";
				xmlFile=createXmlFile(result);
				out.write(xmlFile);
				out.close();
				return;
			}else if(!StringUtils.isNull(appName) && appName.trim().length() > 0){
				// The group name becomes a subfolder level, for example dom/user1/app1, which
				// getUserNameForPath later flattens.
				decryptedTrgtUser=decryptedTrgtUser+"/"+appName; //this will help for controller related scripts
			}	
		}else if(StringUtils.isNull(decryptedTrgtUser)){//uploading/accessing his own script
			if(!StringUtils.isNull(appName) && appName.trim().length() > 0)
				decryptedTrgtUser=decryptedUserName+"/"+appName;//this will help for controller related scripts
			else
				decryptedTrgtUser=decryptedUserName;
		}
		// appDir is the lowercased, flattened folder name, so scriptFolder points at a single
		// directory directly under the scripts root.
		String appDir=getUserNameForPath(decryptedTrgtUser);
		String scriptFolder=scriptsFolder+appDir;
		// Listing is scoped by the caller's own access level, not by the target user.
		if(action.equalsIgnoreCase("ScriptList")){
			xmlFile=getScriptList(decryptedUserName,appDir,scriptFolder,appDirMap);
			out.write(xmlFile);
			out.close();
			return;
		}else if(action.equalsIgnoreCase("ScriptDownload")){ 			
			String gzipNeeded=request.getParameter("gzip");
			// The requested name is resolved against the target folder and rejected if its
			// canonical path leaves it, for example through ../ segments.
			boolean inScriptFolder=isWithinFolder(new File(scriptFolder),new File(scriptFolder+'/'+scriptFileName));
			// In gzip mode, a name outside the folder still gets a reply, carrying an empty line
			// list instead of an error message.
			if(gzipNeeded!=null && (gzipNeeded.equalsIgnoreCase("true") || gzipNeeded.equalsIgnoreCase("yes"))){
				ArrayList fileContents=inScriptFolder?readFile(scriptFolder+'/'+scriptFileName):new ArrayList();
				sendFileInGZIP(fileContents,response);
			} else{
				if(inScriptFolder)
					xmlFile=readFile(decryptedUserName,scriptFolder+'/'+scriptFileName);
				else
					xmlFile=createXmlFile("FAILED: File does not exist");
				out.write(xmlFile);
				out.close();
				return;
			}
			// sendFileInGZIP has already written and closed the response stream, so nothing more
			// is written here.
			return;
			
		}else if(action.equalsIgnoreCase("ScriptUpload")){ 
			String WASScript=request.getParameter("WASScript");
			String scriptFileType=request.getParameter("ScriptFileType");
			String overrideIfPresent=request.getParameter("OverrideFile");
			if(StringUtils.isNull(overrideIfPresent))
				overrideIfPresent="false";
			if(StringUtils.isNull(scriptFileType))
				scriptFileType="xml";
			// Both checks run in turn. If content and name are both missing, the later name
			// message is the one reported.
			if(StringUtils.isNull(WASScript)){
				proceed=false;
				result="FAILED: Script file content is null or empty";
			}
			if(StringUtils.isNull(scriptFileName)){
				proceed=false;
				result="FAILED: Script file name is null or empty";		
			}else if(scriptFileName.lastIndexOf(".")!=-1){
				isFileNameWithExtn=true;
			}
			if(proceed){
				try{
					File file = new File(scriptFolder);
					// The per-user folder is created on first upload, including the scripts root
					// if it is absent.
					if(!file.exists()) file.mkdirs();
					String destFileName=file + "/";
					if(isFileNameWithExtn)
						destFileName=destFileName+scriptFileName;					
					else
						destFileName=destFileName+scriptFileName+'.'+scriptFileType;
					File applicationScriptFile=new File(destFileName);
					// The containment check runs on the final name with its extension, before any
					// existence test or write.
					if(!isWithinFolder(file,applicationScriptFile)){
						result="FAILED: Invalid script file name";
					}else if(applicationScriptFile.exists()){
						// An existing file is replaced only when OverrideFile is "true", ignoring
						// case. Any other value leaves it untouched and reports a failure.
						if(overrideIfPresent.equalsIgnoreCase("true")){
							writeFile(destFileName,WASScript);
							// In cluster mode, the same write is queued for the other managers.
							// The inner vector's order (folder, file path, content) follows the
							// comments beside it, and the command string comes first.
							if(EgInstallInfo.isClusterSupported){								
								TransmitInfosToAllSMs transmitInstance=TransmitInfosToAllSMs.getInstance();
								Vector xmldata=new Vector();
								xmldata.add(scriptFolder);//dir name should goes first
								xmldata.add(destFileName);//filename should goes 2nd								
								xmldata.add(WASScript);//file content should goes 3rd
								Vector sendData=new Vector();
								sendData.add("UPLOAD_SYNTHETICSCRIPTS_FOLDER");//replicationProtocolCommand
								sendData.add(xmldata);
								transmitInstance.setData(sendData);								
							}
						}else
							result="FAILED: File already exist";
					} else{
						writeFile(destFileName,WASScript);
						if(EgInstallInfo.isClusterSupported){							
							TransmitInfosToAllSMs transmitInstance=TransmitInfosToAllSMs.getInstance();
							Vector xmldata=new Vector();
							xmldata.add(scriptFolder);//dir name should goes first
							xmldata.add(destFileName);//filename should goes 2nd							
							xmldata.add(WASScript);//file content should goes 3rd
							Vector sendData=new Vector();
							sendData.add("UPLOAD_SYNTHETICSCRIPTS_FOLDER");//replicationProtocolCommand
							sendData.add(xmldata);
							transmitInstance.setData(sendData);							
						}
					}
				}catch(Exception e){
					// The exception's toString is returned in the XML reply, and the stack trace
					// goes to the server log.
					result="FAILED: "+e;
					e.printStackTrace();
				}
			}
			xmlFile=createXmlFile(result);		
			out.write(xmlFile);
			out.close();
			return;
		}else if(action.equalsIgnoreCase("LastModTime")){
			// This action replies with a Java-serialized HashMap rather than XML, so clients must
			// read it with ObjectInputStream.
			response.setContentType("text/html;charset=UTF-8");
			ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(response.getOutputStream()));
			HashMap fileModifiedMap=new HashMap();
			if(!StringUtils.isNull(scriptFileName) && scriptFileName.trim().length() > 0){
				ArrayList fileList = new ArrayList();
				// ScriptFileName may list several names separated by commas. Each name is timed
				// separately, and names that are missing or outside the folder are left out of the
				// map.
				StringTokenizer st = new StringTokenizer(scriptFileName,",");
				while(st.hasMoreTokens())
					fileList.add(st.nextToken());
				fileModifiedMap=getLastModifiedTimeMap(scriptFolder,fileList);
			}else{//we need to send all files available in that directory
				File sFolder=new File(scriptFolder);
				if(sFolder.exists()){
					// With no names given, every entry in the folder is timed. If the folder is
					// missing, the map stays empty but is still sent.
					String [] files=sFolder.list();
					ArrayList fileList=new ArrayList(Arrays.asList(files));
					fileModifiedMap=getLastModifiedTimeMap(scriptFolder,fileList);
				}
			}
			// Keys are file names as requested. Values are Long milliseconds since the epoch from
			// File.lastModified.
			oos.writeObject(fileModifiedMap);
			oos.flush();
			oos.close();		
			return;
		}
		else{
			// Unknown or missing actions, including the empty default, end here with an XML
			// failure reply.
			result="FAILED: Invalid action";
			xmlFile=createXmlFile(result);
			out.write(xmlFile);
			out.close();
			return;
		}
	}
	
	private String getUserNameForPath(String userName){
		String uName=userName;
		if(userName.indexOf('\\') > -1){
			userName=userName.replace('\\','/');
			uName=uName.replace('\\','/');
		}
		if(userName.indexOf("/") > -1){
			String tmp="";
			ArrayList tkn=StringUtils.egTokenizer(userName,"/");
			int sTkn=tkn.size();
			for(int i=0;i<sTkn;i++){
				String token=(String)tkn.get(i);
				tmp += token+"~slash~";
			}
			uName=tmp.substring(0,tmp.lastIndexOf("~slash~"));
		}
		return uName.toLowerCase();
	}
	
	// Returns true only when target's canonical path lies strictly inside folder's. Any
	// IOException while resolving either path yields false.
	private boolean isWithinFolder(File folder,File target){
		try{
			String base=folder.getCanonicalPath();
			// The trailing separator stops sibling prefixes from matching. Without it, .../user1
			// would accept .../user10/a.xml.
			if(!base.endsWith(File.separator))
				base=base+File.separator;
			return target.getCanonicalPath().startsWith(base);
		}catch(IOException e){
			return false;
		}
	}
	
	// Writes the content as UTF-8 preceded by a byte-order mark, replacing any existing file. The
	// writer is closed only after both writes succeed.
	private void writeFile(String fileName,String fileContent)throws IOException{
		byte[] bom = {(byte)0xEF, (byte)0xBB, (byte)0xBF };
		String bomMarker=new String(bom,"UTF-8");
		Writer sFile=new  BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),"UTF-8")); 
		sFile.write(bomMarker);
		sFile.write(fileContent);
		sFile.close();
	}
	// Wraps a status message in a single result element. Text-node escaping keeps characters like
	// < or & from breaking the reply. On any failure it logs and returns null.
	private byte[] createXmlFile(String content){
		ByteArrayOutputStream baos = null;
		try{
			String root="result";
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// root elements
			Document doc = dBuilder.newDocument();
			Element rootElement = doc.createElement(root);
			rootElement.appendChild(doc.createTextNode(content));
			doc.appendChild(rootElement);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(doc);
	        baos = new ByteArrayOutputStream();
	        StreamResult result = new StreamResult(baos);
	        transformer.transform(source, result);
			return baos.toByteArray();		
		}catch(Exception pce){
			 System.out.println("Error : Unable to generate XML file[ScriptFileReceiver.java/createXmlFile] for ("+content+").");
			 return null;
		}
	}	
	
	// A user without all-component access sees only the files in their own folder. A user with it
	// sees every file in every subfolder of the scripts root. Each entry is passed on as
	// name~#~owner for createXmlFileForFilesList.
	private byte[] getScriptList(String userName,String appDir,String scriptFolder,Hashtable appDirMap){
		File sFolder=null; String [] files=null;
		ErUserData userDataServer=new ErUserData(userName,false);		
		if(userDataServer.hasAllComponentAccess()==false){
			sFolder=new File(scriptFolder);
			if(sFolder.exists()){
				files=sFolder.list();
				if(files ==null || files.length==0){
					return createXmlFile("FAILED: No files found under the user directory");
				}else{
					if(appDirMap!=null && !appDirMap.isEmpty()){
						String realAppDir=(String)appDirMap.get(userName);
						userName=realAppDir;
					}					
					ArrayList fileList=new ArrayList();
					for(int i=0;i<files.length;i++)
						fileList.add(files[i]+"~#~"+userName.toLowerCase());
					return createXmlFileForFilesList((String [])fileList.toArray(new String[]{}));												
				}
			}else{
				return createXmlFile("FAILED: User directory does not exist");
			}
		}else{//for admin user
			String installDir=EgInstallInfo.getInstallDir();
			String scriptsFolder=installDir+'/'+"manager"+'/'+"config"+'/'+"SyntheticScripts"+'/';
			sFolder=new File(scriptsFolder); 
			files=sFolder.list();			
			if(files == null || files.length == 0){
				return createXmlFile("FAILED: No directories found ");
			}else{
				ArrayList fileList=new ArrayList();
				for(int i=0;i<files.length;i++){
					String eachChildNode=files[i]; String appName="";
					// A folder name like dom~slash~user1 is turned back into dom/user1 for the
					// owner tag. It is then swapped for its backslash form when it matches the
					// caller's entry in appDirMap.
					if(eachChildNode.indexOf("~slash~")!=-1){
						ArrayList tkn=StringUtils.egTokenizer(eachChildNode,"~slash~");
						int sTkn=tkn.size();
						for(int j=0;j<sTkn;j++){
							String token=(String)tkn.get(j);
							appName += token+"/";
						}
						appName=appName.substring(0,appName.lastIndexOf("/"));
						if(appDirMap!=null && !appDirMap.isEmpty()){
							String realAppDir=(String)appDirMap.get(appName);
							if(!StringUtils.isNull(realAppDir) && realAppDir.trim().length() > 0){
								appName=realAppDir;
							}
						}
					}
					if(StringUtils.isNull(appName))
						appName=eachChildNode;
					appName=appName.toLowerCase(); eachChildNode=eachChildNode.toLowerCase();
					String userAppDir=scriptsFolder + eachChildNode;
					sFolder=new File(userAppDir); 
					String [] scriptFiles=sFolder.list();
					// skip entries that are not directories or hold no scripts
					if(scriptFiles==null || scriptFiles.length==0)continue;
					for(int j=0;j<scriptFiles.length;j++)
						fileList.add(scriptFiles[j]+"~#~"+appName);
				}
				return createXmlFileForFilesList((String [])fileList.toArray(new String[]{}));				
			}
		}		
	}	
	
	// Builds a root element holding ScriptFiles, with one File element per entry. Name is set to
	// the part before the first ~#~, and User to the part after it, when present.
	private byte[] createXmlFileForFilesList(String [] result){
		ByteArrayOutputStream baos = null;
		String root="root";
		try{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// root elements
			Document doc = dBuilder.newDocument();
			Element rootElement=doc.createElement(root);
			doc.appendChild(rootElement);
			Element rootTest=doc.createElement("ScriptFiles");
			rootElement.appendChild(rootTest);
			for(int id=0;id<result.length;id++){
				String file=result[id]; String appName="";
				int index=file.indexOf("~#~");
				// index > 0 requires a non-empty name before the marker. An entry starting with
				// ~#~ is kept whole as the name, with no User attribute.
				if(index > 0){
					appName=file.substring(index+3);
					file=file.substring(0,index);
				}
				Element resultElement = doc.createElement("File");
				resultElement.setAttribute("Name",file);				
				if(!appName.equals(""))
					resultElement.setAttribute("User",appName);
				rootTest.appendChild(resultElement);
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(doc);
	        baos = new ByteArrayOutputStream();
	        StreamResult resultV = new StreamResult(baos);
	        transformer.transform(source, resultV);
			return baos.toByteArray();		
		}catch(Exception pce){
			System.out.println("Error : Unable to generate XML file[ScriptFileReceiver.java/createXmlFileForFilesList].");
			return null;
		}
	}
	
	// Returns the script as re-serialized XML. A missing file or parse failure becomes an XML
	// failure reply instead. userName does not affect the result.
	private byte[] readFile(String userName,String fileName){ 
		File applicationScriptFile=new File(fileName);
		Document document=null;
		if(!applicationScriptFile.exists()){
			return createXmlFile("FAILED: File does not exist");
		}else{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder documentBuilder;
	        try {
	            // uploaded scripts must not pull in external entities or DTDs
	            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	            documentBuilder = documentBuilderFactory.newDocumentBuilder();
	            document = documentBuilder.parse(applicationScriptFile);
		        Source xmlSource = new DOMSource(document);
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        Result outputTarget = new StreamResult(baos);
				// Parsing and re-serializing means the client receives well-formed XML in the
				// transformer's default output form, not the raw file bytes.
				TransformerFactory.newInstance().newTransformer().transform(xmlSource, outputTarget);
		        return baos.toByteArray();
	        } catch (Exception e) {
	        	System.out.println("Error : Problem parsing XML File");
	            e.printStackTrace();
	            return createXmlFile("FAILED: Invalid XML file format");
	        }
		}
	}
	
	// Reads the file as UTF-8 lines, without line terminators. On a read error it logs and returns
	// whatever lines were read, which may be none.
	private ArrayList readFile(String fName){
		ArrayList scriptList=new ArrayList();
		FileInputStream fis=null;
  		BufferedReader br=null;
		try{
			fis=new FileInputStream(fName);
			br=new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String s="";
			while ((s = br.readLine()) != null) {
				scriptList.add(s);
			}
		}catch(Exception e){
			System.err.println("ScriptFileReceiver.java readFile(fileName) : Problem while reading XML file");
			e.printStackTrace();
		}finally{
			try{
				if(br != null) br.close();
				if(fis != null) fis.close();
			}catch(Exception e){
				// close failures are ignored
			}			
		}
		return scriptList;
    }
	
	// tcId is the folder path. Each name is joined to it and kept only if it stays inside that
	// folder and exists.
	private HashMap getLastModifiedTimeMap(String tcId,ArrayList fileList){
		HashMap fileModifiedMap=new HashMap();
		for(int i=0;i<fileList.size();i++){
			String fileName=(String)fileList.get(i);
			File f=new File(tcId+"/"+fileName);
			if(isWithinFolder(new File(tcId),f) && f.exists()){
				long modTime=f.lastModified();
				fileModifiedMap.put(fileName,new Long(modTime));
			}
		}				
		return fileModifiedMap;
	}
	
	// Streams a gzip-compressed, Java-serialized ArrayList. A null content list is sent as empty.
	private void sendFileInGZIP(ArrayList fileContent,HttpServletResponse response) {
		if(fileContent==null)
			fileContent=new ArrayList();
		GZIPOutputStream gos=null; ObjectOutputStream oos = null;
		try{				
			response.setHeader("Content-Type", "application/x-gzip");
			response.setHeader("Content-Encoding", "gzip");
			gos = new GZIPOutputStream(response.getOutputStream());
			oos = new ObjectOutputStream(gos);
			ArrayList fileList=new ArrayList();
			// The line list is wrapped as the single element of an outer list, so the client reads
			// element 0 to get the lines.
			fileList.add(fileContent);
			oos.writeObject(fileList);
			oos.flush();
			oos.close();
		}catch(Exception e1){
			e1.printStackTrace();
		}finally{
			try{
				if(oos != null) oos.close();
				if(gos != null) gos.close();
				}catch(Exception e){
					// close failures are ignored
				}
		}
	}
}
