/*
 * Manages certificates in the JVM trust store file at java.home/lib/security/cacerts: it lists
 * aliases, reads entries, imports and deletes them, and exports them to the install's
 * manager/tomcat/temp folder. Each call opens and loads that file again with the password it is
 * given, so no keystore state is kept between calls. Several methods do not throw on failure.
 * Instead they append an error pair to errorResult and return "", false or an empty list.
 * generateCertificateInfo exports an entry with exportX509SSLCertificate, parses the file back as
 * X.509 to fill the fields the getters return, then deletes the file.
 */
package com.eg;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.security.auth.x500.X500Principal;

public class EgSSLCertificateManager implements EgSSLCertificateAware 
{
	/**
	 * Shared error log. Each recorded failure adds two entries, the marker string "EXCEPTION"
	 * followed by the exception object. Nothing in this class clears it, so it keeps growing for
	 * the life of the instance.
	 */
	public ArrayList errorResult = new ArrayList();

	String aliasName 				= "";
	String certificateIssuerName 	= "";
	String certificateValidity 		= "";
	String version					= "";
	/**
	 * Set to true only by generateCertificateInfo after a successful parse and never reset, so a
	 * later failed call leaves the earlier certificate's values readable.
	 */
	boolean isCertInfoGenerated     = false;
	Date certFrom                   = null;
	Date certTill                   = null;

	/**
	 * Returns every alias in the store's enumeration order. If the load fails (missing file, wrong
	 * password), the list comes back empty and an error pair is recorded.
	 */
	public ArrayList getAllCertificateAlias(String keyStorePwd)
	{	
		ArrayList list = new ArrayList();
		FileInputStream fis = null;
		
		try
		{
			String javaDir= System.getProperty ( "java.home" );
			String javaDefKeyStore = javaDir + "/lib/security/cacerts";

			File jks = new File(javaDefKeyStore); 
			fis = new FileInputStream(jks);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = "changeit";//default password
			// A wrong password makes load throw IOException, which lands in the IOException
			// handler below.
			ks.load(fis,keyStorePwd.toCharArray());

			for (Enumeration e = ks.aliases(); e.hasMoreElements(); )
			{
				String alias = (String)e.nextElement();
			
				list.add(alias);
			}
		} 
		catch (CertificateException ex) 
		{
			errorResult.add("EXCEPTION");	
			errorResult.add(ex);
					ex.printStackTrace();
		} 
		catch (NoSuchAlgorithmException ex) 
		{	
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		} 
		catch (FileNotFoundException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		}
		catch (KeyStoreException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		}
		catch (IOException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
			ex.printStackTrace();
		}
		finally
		{
			// fis stays null when the FileInputStream constructor threw, so the close is only
			// tried on a stream that was actually opened.
			if(null != fis)
			{
				try
				{
					fis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the certificate's toString text, a readable dump rather than an encoded form. ""
	 * means an unknown alias or a failed load. exportSSLCertificate relies on that empty string to
	 * detect a missing certificate.
	 */
	public String getCertificateByAlias(String certAlias, String keyStorePwd)
	{
		String certificate = "";
		FileInputStream fis = null;
		try
		{
			String javaDir= System.getProperty ( "java.home" );
			String javaDefKeyStore = javaDir + "/lib/security/cacerts";

			File jks = new File(javaDefKeyStore); 
			fis = new FileInputStream(jks);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = "changeit";//default password
			ks.load(fis,keyStorePwd.toCharArray());
			
			// getCertificate returns null for an unknown alias; "" is then returned.
			Certificate cert = ks.getCertificate(certAlias);
			if ( cert != null )
			{
				certificate = cert.toString();
			}
			
		} 
		catch (CertificateException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		} 
		catch (NoSuchAlgorithmException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		} 
		catch (FileNotFoundException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		}
		catch (KeyStoreException ex) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
					ex.printStackTrace();
		}
		catch (IOException ex) 
		{	
			errorResult.add("EXCEPTION");
			errorResult.add(ex);
			ex.printStackTrace();
		}
		finally
		{
			if(null != fis)
			{
				try
				{
					fis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}		
		return certificate;
	}
	
	/**
	 * Imports under the fixed alias "adcert" using the method's own store password, then rewrites
	 * the whole cacerts file. Being synchronized only serializes the load-modify-store sequence
	 * among calls on this same instance.
	 */
	public synchronized boolean importSSLCertificate(String pCertPath)
	{		
		String alias = "adcert";
		BufferedInputStream bis = null;		
		boolean result = false;
		try 
		{
			String javaDir= System.getProperty ( "java.home" );
			String serviceKeyStore = javaDir + "/lib/security/cacerts";

			KeyStore keystore = KeyStore.getInstance("JKS");
			String password = "changeit";//default password
			keystore.load(new FileInputStream(serviceKeyStore), password.toCharArray());

			FileInputStream fis = new FileInputStream(pCertPath);				
				bis = new BufferedInputStream(fis);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			
			Certificate cert = null;
			
			// Reads one certificate per pass until the buffered stream reports no bytes left.
			// Every pass stores under the same alias, so for a file holding two certificates only
			// the second stays in the keystore.
			while (bis.available() > 0) 
			{
				cert = cf.generateCertificate(bis);				
				keystore.setCertificateEntry(alias, cert);
			}
			keystore.setCertificateEntry(alias, cert);
			// Save the new keystore contents
			FileOutputStream out = new FileOutputStream(serviceKeyStore);
			// The whole keystore is written back to cacerts, protected by this password.
			keystore.store(out, password.toCharArray());
		
			// Reached only after the store completes. Any exception along the way yields false
			// plus an error pair.
			result = true;
		} 
		catch (Exception e) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(e);
			e.printStackTrace();
			result = false;
		}
		finally
		{
			if(bis != null)
			{
				try
				{
					bis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}			
		}
		return result;
	}
	
	/**
	 * Same flow as the fixed-alias import, but with the caller's password and alias. An existing
	 * trusted-certificate entry under that alias is replaced.
	 */
	public synchronized boolean importSSLCertificate(String pCertPath,String keystorePwd,String alias)
	{
		BufferedInputStream bis = null;		
		boolean result = false;
		try 
		{
			String javaDir= System.getProperty ( "java.home" );
			String serviceKeyStore = javaDir + "/lib/security/cacerts";

			KeyStore keystore = KeyStore.getInstance("JKS");
			keystore.load(new FileInputStream(serviceKeyStore), keystorePwd.toCharArray());

			FileInputStream fis = new FileInputStream(pCertPath);				
				bis = new BufferedInputStream(fis);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			
			Certificate cert = null;
			
			while (bis.available() > 0) 
			{
				cert = cf.generateCertificate(bis);				
				keystore.setCertificateEntry(alias, cert);
			}
			keystore.setCertificateEntry(alias, cert);
			// Save the new keystore contents
			FileOutputStream out = new FileOutputStream(serviceKeyStore);
			keystore.store(out, keystorePwd.toCharArray());
		
			result = true;
		} 
		catch (Exception e) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(e);
			e.printStackTrace();
			result = false;
		}
		finally
		{
			if(bis != null)
			{
				try
				{
					bis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}			
		}
		return result;
	}
	
	/**
	 * Writes the text from getCertificateByAlias to <install>/manager/tomcat/temp/<alias>.cer,
	 * replacing any file already there. Lookup failures are recorded by getCertificateByAlias and
	 * show up here only as the empty-string check.
	 */
	public boolean exportSSLCertificate(String alias, String keystorePassword) 
	{
		boolean result = false;
		String tmpDir = "";
		tmpDir = EgInstallInfo.getInstallDir() + "/manager/tomcat/temp/";
		String certificateStr = getCertificateByAlias(alias, keystorePassword);
		 
		try 
		{
			if ( certificateStr.length() == 0 )
			{
				throw new IOException("Certificate not available: " + alias);
			}
			File file = new File(tmpDir+alias+".cer");
			// Rejects aliases that resolve outside the temp folder before anything is deleted or
			// written. For example, with tmpDir /opt/x/manager/tomcat/temp/ the alias "../conf/a"
			// resolves to /opt/x/manager/tomcat/conf/a.cer, which lacks the temp prefix.
			if ( !isInsideDir(new File(tmpDir), file) )
			{
				throw new IOException("Invalid certificate alias: " + alias);
			}
			
			if ( file.exists() ) 
			{
				file.delete();
			}
			FileWriter fileWriter = new FileWriter(file);
			BufferedWriter bufferWriter = new BufferedWriter(fileWriter);
				
			bufferWriter.write(certificateStr);
			bufferWriter.close();
			
			result = true;
			
		} 
		catch (Exception e) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(e);
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns true only if the store loads with this password and holds the alias. A wrong
	 * password also returns false, told apart from absence only by the error pair it adds.
	 */
	public boolean isCertificateImported(String alias, String keystorePassword)
	{
		boolean result = false;
		FileInputStream fis = null;
		try
		{
			String javaDir= System.getProperty ( "java.home" );
			String javaDefKeyStore = javaDir + "/lib/security/cacerts";

			File jks = new File(javaDefKeyStore); 
			fis = new FileInputStream(jks);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = "changeit";//default password
			ks.load(fis,keystorePassword.toCharArray());
			result = ks.containsAlias(alias);
			
		} 
		catch (Exception e) 
		{
			result = false;
			errorResult.add("EXCEPTION");
			errorResult.add(e);
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}			
		}	
		return result;
	}
	
	/**
	 * Removes the alias and rewrites cacerts with keyStorePwd. A KeyStoreException from
	 * deleteEntry is only printed, so the file is still rewritten and true is returned.
	 */
	public synchronized boolean deleteSSLCertificate(String alias,String keyStorePwd)
	{
		boolean result = false;
		FileInputStream fis = null;
		try
		{
			String javaDir= System.getProperty ( "java.home" );
			String javaDefKeyStore = javaDir + "/lib/security/cacerts";

			File jks = new File(javaDefKeyStore); 
			fis = new FileInputStream(jks);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = "changeit";//default password
			ks.load(fis,keyStorePwd.toCharArray());
			try
			{
				ks.deleteEntry(alias);
			}
			catch(KeyStoreException e1)
			{
				e1.printStackTrace();
			}
			// Save the new keystore contents
			FileOutputStream out = new FileOutputStream(javaDefKeyStore);
			// The store is saved with keyStorePwd, which also becomes the password for later
			// loads.
			ks.store(out, keyStorePwd.toCharArray());
			
			result = true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			errorResult.add("EXCEPTION");
			errorResult.add(e);
			result = false;
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}			
		}
		return result;
	}
	
	/**
	 * This default type, taken from the keystore.type security property, is what the read and
	 * delete methods load with. Both import methods ask for "JKS" explicitly.
	 */
	public String getKeyStoreType()
	{
		return java.security.KeyStore.getDefaultType();
	}
	
	/**
	 * Returns the entry's creation date as Date.toString text. For an unknown alias
	 * getCreationDate gives null, the toString call throws, and the catch leaves "" and records an
	 * error pair.
	 */
	public String getCertificateImportedDate(String alias, String keystorePassword)
	{
		String certImportDate = "";
		FileInputStream fis = null;
		Certificate cert = null;
		try
		{
			String javaDir= System.getProperty ( "java.home" );
			String javaDefKeyStore = javaDir + "/lib/security/cacerts";

			File jks = new File(javaDefKeyStore); 
			fis = new FileInputStream(jks);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			String password = "changeit";//default password
			ks.load(fis,keystorePassword.toCharArray());
			Date dd = ks.getCreationDate(alias);
			
			certImportDate = dd.toString();
		} 
		catch (Exception e) 
		{
			errorResult.add("EXCEPTION");
			errorResult.add(e);
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}			
		}		
		return certImportDate;
	}
	
	/**
	 * Order matters: export the DER file, parse it, copy fields, then delete the file. On any
	 * failure the fields keep their previous values and the exception is only printed, not added
	 * to errorResult.
	 */
	public void generateCertificateInfo(String certAlias, String keyStorePwd)
	{
		InputStream inStream = null;
		X509Certificate getCertificate = null;
		try 
		{
			String javaDir= System.getProperty ( "java.home" );
			String javaDefKeyStore = javaDir + "/lib/security/cacerts";
			
			if(exportX509SSLCertificate(certAlias, keyStorePwd))
			{
				String exportPath = EgInstallInfo.getInstallDir() + "/manager/tomcat/temp/" + certAlias + ".cer";
				
				// open the binary .cer file on hard disk
				inStream = new FileInputStream(exportPath);
		
				// the input stream is now passed to the CertificateFactory
				getCertificate = (X509Certificate) CertificateFactory
				.getInstance("X.509").generateCertificate(inStream);
		
				// close the input stream
				inStream.close();	
				
				isCertInfoGenerated = true;
				
				X500Principal info = getCertificate.getIssuerX500Principal();
				
				// getVersion is 1-based, so an X.509 v3 certificate is stored as "3".
				version                  = String.valueOf(getCertificate.getVersion());
				certificateIssuerName    = info.toString();
				certFrom                 = getCertificate.getNotBefore();
				certTill                 = getCertificate.getNotAfter();
				// Joins the two Date.toString values with " - ". certFrom and certTill keep the
				// same bounds as Date objects.
				certificateValidity      =	getCertificate.getNotBefore()+" - "+getCertificate.getNotAfter();
				
				File cert = new File(exportPath);
				if ( cert.exists() ) 
				{
					cert.delete();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }	
		
	/**
	 * aliasName is only ever set through this setter; generateCertificateInfo never fills it.
	 */
	public void setAliasName(String aaliasName)
	{
		aliasName = aaliasName;
	}	
	
	public String getAliasName()
	{
		return aliasName;
	}
	
	public void setCertificateIssuerName(String certIssuerName)
	{
		certificateIssuerName = certIssuerName;
	}	
	
	public String getCertificateIssuerName()
	{
		return certificateIssuerName;
	}
	
	public void setCertificateValidity(String certValidity)
	{
		certificateValidity = certValidity;
	}	
	
	public String getCertificateValidity()
	{
		return certificateValidity;
	}
	
	public void setVersion(String pversion)
	{
		version = pversion;
	}	
	
	public String getVersion()
	{
		return version;
	}
	
	public boolean isCertificateInfoGenerated()
	{
		return isCertInfoGenerated;
	}
	public void setCertFrom(Date ccertFrom)
	{
		certFrom = ccertFrom;
	}
	
	public Date getCertFrom()
	{
		return certFrom;
	}
	
	public void setCertTill(Date ccertTill)
	{
		certTill = ccertTill;	
	}
	
	public Date getCertTill()
	{
		return certTill;				
	}
	
	/**
	 * The same cacerts path that every instance method builds from java.home.
	 */
	public static String getCertificateInstalledPath()
	{
		String javaDir= System.getProperty ( "java.home" );
		return javaDir + "/lib/security/cacerts";
	}	
	
	/**
	 * Writes the entry's DER encoding from getEncoded to
	 * <install>/manager/tomcat/temp/<alias>.cer, after the same folder check that
	 * exportSSLCertificate applies. An unknown alias yields a null certificate, so getEncoded
	 * fails and false is returned. Failures are printed but not added to errorResult.
	 */
	public boolean exportX509SSLCertificate(String certAlias, String keyStorePwd)
	{
		boolean result = false;
		try 
		{
			String tmpDir = "";
			tmpDir = EgInstallInfo.getInstallDir() + "/manager/tomcat/temp/";
			
			String javaDir  = System.getProperty ( "java.home" );
			String keystore = javaDir + "/lib/security/cacerts";

			FileInputStream fisKS = new FileInputStream(keystore);

			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(fisKS,keyStorePwd.toCharArray());
			
			Certificate cert = ks.getCertificate(certAlias);
			
			File resultFile = new File(tmpDir + certAlias + ".cer");
			if ( !isInsideDir(new File(tmpDir), resultFile) )
			{
				throw new IOException("Invalid certificate alias: " + certAlias);
			}
            if ( resultFile.exists() ) 
			{
				resultFile.delete();
			}
			
		  	byte[] derbytes = cert.getEncoded();
		  	FileOutputStream os = new FileOutputStream(resultFile);
		  	os.write(derbytes);
		  	
		  	final String s = new String(derbytes, Charset.forName("UTF-8"));
		  	final String encodeString = Base64Coder.encodeString(s);
		  	final OutputStreamWriter outw = new OutputStreamWriter(os, Charset.forName("UTF-8"));

		  	outw.write(encodeString);
		  	outw.flush();

		  	os.close();
	        result = true;
		}
		catch (Exception e) 
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}
		
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
	 * stops a sibling such as /a/temp2/x.cer from matching the base /a/temp/.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Prints the alias list loaded with a fixed password.
	 */
	public static void main(String[] args)
	{
		EgSSLCertificateManager certManager = new EgSSLCertificateManager();
		System.out.println("Certs " + certManager.getAllCertificateAlias("changeit"));
	 }
}
