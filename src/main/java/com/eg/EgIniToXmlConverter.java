package com.eg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *Main class for converting INI file to XML file. This
 *class converts the data in the specified
 *INI file into a XML (Extensible Markup Language) and returns
 *the same in the form of an array of bytes
 */

public class EgIniToXmlConverter
{
	private String xml = "";
	private String fileName = "";

	/**
	 *Returns the content of the specified ini file in the XML format as an array of bytes.
	 *@param iniFile	IniFile object representing the ini file
	 *whose contents are needed to be converted to XML format (xml string)
	 *@return		XML format of the specified ini file as an array of bytes
	 */
	private byte[] createXML( IniFile iniFile )
	{
		String[] sections = null;
		byte byteData[] = null;
		IniFile file = new IniFile(EgConfigInfo.egMgrConfigDir+"eg_scom.ini");
                // Under the file's name, eg_scom.ini may list comma-separated sections to export.
                // When that entry is absent or empty, every section is exported.
                String sectionsToRead =file.getValue("INI_SECTIONS_TO_READ",this.fileName);
                if(sectionsToRead!=null && !sectionsToRead.equals(""))
                {
                      StringTokenizer st = new StringTokenizer(sectionsToRead,",");
                      sections = new String[st.countTokens()];
                      for(int i=0; i<sections.length;i++){
                         sections[i]= st.nextToken();
                      }
                }else
                    sections = iniFile.getSubjects();

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			Element rootElement = doc.createElement( "Config" );
			doc.appendChild( rootElement );
			Element fileNameElement = doc.createElement( "Name" );
			fileNameElement.appendChild( doc.createTextNode( fileName ) );
			rootElement.appendChild( fileNameElement );
			Element sectionsElement = doc.createElement( "Sections" );
			rootElement.appendChild( sectionsElement );
			for ( int x = 0; x < sections.length; x++ )
			{
				String sec = sections[ x ];
				Element secElement = doc.createElement( "Section" );
				secElement.setAttribute( "name", sec );
				sectionsElement.appendChild( secElement );
				String[] variables = iniFile.getVariables( sec );
				Vector values = iniFile.getAllValues( sec );
				for ( int y = 0; y < variables.length; y++ )
				{
					String currentVariable = variables[ y ];
					// This relies on the y-th value from getAllValues belonging to the y-th
					// variable name.
					String currentValue = (String)values.get( y );
					Element variableElement = doc.createElement( "item" );
					variableElement.setAttribute( "key", currentVariable );
					variableElement.appendChild( doc.createTextNode( currentValue ) );
					secElement.appendChild( variableElement );
				}
			}
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			DOMSource source = new DOMSource( doc );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StreamResult result = new StreamResult( baos );
			transformer.transform( source, result );
			byteData = baos.toByteArray();
		}
		catch ( Exception exp )
		{
			System.out.println( "Error : Unable to generate XML file." );
		}
		// Null when building or transforming the document failed.
		return byteData;
	}

	/**
	 *Returns the content of the specified ini file in the XML format as an array of bytes.
	 *@param fileName	Name of the ini file whose content is returned in the XML format
	 *@return		XML format of the specified ini file as an array of bytes
	 */
	public byte[] getXMLData( String fileName )
	{
		String configDir = EgInstallInfo.getInstallDir() +"/manager/config/";
		String fName = configDir +fileName;
		// A name that resolves outside the config directory returns null without reading anything.
		if ( !isInsideDir( configDir, fName ) )
			return null;
		IniFile file = new IniFile( fName );
		// This must be set before createXML, which uses it for the Name element and for the
		// INI_SECTIONS_TO_READ lookup.
		this.fileName = fileName;
		return createXML( file );
	}

	private static boolean isInsideDir( String dir, String path )
	{
		try
		{
			String base = new File( dir ).getCanonicalPath();
			String target = new File( path ).getCanonicalPath();
			// Canonical paths resolve ".." and links before the prefix test. The appended
			// separator keeps a sibling such as config_old from matching config.
			return target.startsWith( base.endsWith( File.separator ) ? base : base + File.separator );
		}
		catch ( IOException ioe )
		{
			return false;
		}
	}

	/**
	 * Wraps inMsg in a single result element. When a version is given, it is first checked against
	 * ManagerVersion in eg_dbase.ini.
	 */
	public byte[] getXMLDataForAuthCheck(String inMsg, String version, String chkType)
	{
		byte byteData[] = null;
                boolean cmpRslt = true;

                // An empty version skips the check, and the message is returned as given.
                if(!version.equals(""))
                {
                    String propsFile = EgInstallInfo.getInstallDir() + "/manager/config/eg_dbase.ini";
                    IniFile dbProps = new IniFile(propsFile);
                    String mgrVersion = dbProps.getValue("MANAGER_DETAILS", "ManagerVersion");
                    if(mgrVersion == null)
                    {
                        mgrVersion = "";
                    }
                    // For build checks only major and minor are compared. A manager at 5.2.1 and a
                    // caller at 5.2.7 both become "5.2." and match. A two-part manager version 5.2
                    // is compared with the caller's version cut to "5.2".
                    if(chkType.equalsIgnoreCase("build"))
                    {
                        StringTokenizer managerST = new StringTokenizer(mgrVersion,".");
                        int mgrTokens = managerST.countTokens();
                        if(mgrTokens == 3)
                        {
                            mgrVersion = managerST.nextToken() + "." + managerST.nextToken() + ".";
                        }
                        StringTokenizer st = new StringTokenizer(version,".");

                        if(st.countTokens() == 3)
                        {
                            if(mgrTokens == 2)
                                version = version.substring(0, version.lastIndexOf("."));
                            else
                                version = st.nextToken() + "." + st.nextToken() + ".";
                        }
                    }

                    if(!mgrVersion.equals(version))
                    {
                        cmpRslt = false;
                    }
                }

                // A mismatch replaces the caller's message, so the result element reports the
                // version error instead.
                if(cmpRslt == false)
                    inMsg = "Invalid eG manager version";

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
                        Element outEl = doc.createElement( "result" );
                        outEl.appendChild( doc.createTextNode( inMsg ) );
			doc.appendChild( outEl );
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource( doc );
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StreamResult result = new StreamResult( baos );
			transformer.transform( source, result );
			byteData = baos.toByteArray();
		}
		catch ( Exception exp )
		{
			System.out.println( "Error : Unable to generate XML file." );
		}
		return byteData;
        }

	/**
	 *The main method. Converts the ini file named by the first argument.
	 *@param args	arguments passed to run this program
	 */
	public static void main( String[] args ) throws IOException
	{
		EgIniToXmlConverter converter = new EgIniToXmlConverter();
		byte[] xmlData = converter.getXMLData( args[ 0 ] );
		// getXMLData gives null for a file outside the config directory.
		if ( xmlData != null )
			System.out.write( xmlData );
		System.out.flush();
	}

}
