/*
 * Loads TLS settings once into static fields and applies them to the JVM. getInstance builds the
 * single instance, whose constructor reads the protocol list, provider class and protocol handler
 * package from eg_ssl.ini in the agent config directory or, failing that, the manager one.
 * enableSSL then sets https.protocols, registers the provider by reflection and sets
 * java.protocol.handler.pkgs. enableSSL reads only the static fields, so if called before
 * getInstance it applies the defaults declared here.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.File;
import java.lang.reflect.Constructor;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;

import javax.net.ssl.KeyManagerFactory;

public class EgSSL
{
  private static String sslfile = EgInstallInfo.getInstallDir() + "/agent/config/eg_ssl.ini";

  /**
   * Holds the result of Security.addProvider: the position the provider was added at, or -1 if one
   * with that name was already installed; stays -1 when no provider class is set.
   */
  public static int providerStatus = -1;

  public static String tlsVersion = "SSLv3,TLSv1,TLSv1.1,TLSv1.2";

  public static String keyMgrFactory = "Sunx509";

  public static String securityProvider = "com.sun.net.ssl.internal.ssl.Provider";

  public static String protocolHandler = "com.sun.net.ssl.internal.www.protocol";

  public static KeyManagerFactory keyManagerFactory = null;

  private static EgSSL egssl = null;

  private EgSSL()
  {
    File filePtr = new File(sslfile);
    String OS = System.getProperty("os.name");
    String javaVersion = System.getProperty("java.version");
    int year = 2014;
    int osType = 0;
    String secInfo = "SUNSSL";
    if ((OS != null) && (OS.equalsIgnoreCase("aix")))
    {
      osType = 1;
      secInfo = "IBMSSL";
      // Only when os.name is aix are the section name switched and year taken from the bundled
      // runtime; elsewhere year stays 2014 and the narrowing checks below never apply.
      year = getJreYearForJava16();
    }
    if (!filePtr.exists())
    {
      // sslfile is static, so the switch to the manager path lasts for the rest of the run. With
      // no file at either path only tlsVersion is set and the other fields keep their defaults.
      sslfile = EgInstallInfo.getInstallDir() + "/manager/config/eg_ssl.ini";
      filePtr = new File(sslfile);
      if (!filePtr.exists())
      {
        // Version strings are compared as text: 1.6.0_45, 1.5.0_22 and 11.0.2 all sort above "1.5"
        // and get the four-protocol list, while 1.4.2 and exactly 1.5 get SSLv3,TLSv1.
        if (javaVersion.compareTo("1.5") > 0)
        {
          tlsVersion = "SSLv3,TLSv1,TLSv1.1,TLSv1.2";
          if ((osType != 0) && (year < 2014))
          {
            tlsVersion = "SSLv3,TLSv1";
          }
        }
        else
        {
          tlsVersion = "SSLv3,TLSv1";
        }
        return;
      }
    }
    IniFile iniPtr = new IniFile(sslfile);
    if (javaVersion.compareTo("1.5") > 0)
    {
      tlsVersion = iniPtr.getValue(secInfo, "https.protocols");
    }
    else {
      tlsVersion = "SSLv3,TLSv1";
    }
    if ((osType != 0) && (year < 2014))
    {
      tlsVersion = "SSLv3,TLSv1";
    }

    // Values from the file replace the defaults; enableSSL skips any that come back null or empty.
    keyMgrFactory = iniPtr.getValue(secInfo, "KeyManagerFactory");

    securityProvider = iniPtr.getValue(secInfo, "SecurityProvider");

    protocolHandler = iniPtr.getValue(secInfo, "ProtocolHandler");
  }

  public static EgSSL getInstance()
  {
    if (egssl == null)
    {
      egssl = new EgSSL();
    }
    return egssl;
  }

  public static void enableSSL()
  {
    try
    {
      if ((tlsVersion != null) && (tlsVersion.length() > 0))
      {
        System.setProperty("https.protocols", tlsVersion);
      }

      if ((securityProvider != null) && (securityProvider.length() > 0))
      {
        Constructor cons = Class.forName(securityProvider).getConstructor(new Class[0]);

        Provider provider = (Provider)cons.newInstance(new Object[0]);
        providerStatus = Security.addProvider(provider);
      }

      if ((protocolHandler != null) && (protocolHandler.length() > 0))
      {
        System.setProperty("java.protocol.handler.pkgs", protocolHandler);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same as enableSSL except that https.protocols is not set.
   */
  public static void enableSSL(String keyStore)
  {
    try
    {
      if ((securityProvider != null) && (securityProvider.length() > 0))
      {
        Constructor cons = Class.forName(securityProvider).getConstructor(new Class[0]);

        Provider provider = (Provider)cons.newInstance(new Object[0]);
        providerStatus = Security.addProvider(provider);
      }

      if ((protocolHandler != null) && (protocolHandler.length() > 0))
      {
        System.setProperty("java.protocol.handler.pkgs", protocolHandler);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs the bundled java -version, takes the result's first list, or its second when the first is
   * empty, and finds a line starting with "J9VM -", parsing the first four characters after the
   * prefix as a number. For "J9VM - 20140108_1818" the text after the prefix trims to
   * 20140108_1818 and yields 2014. Missing output, short text, a parse failure or any exception
   * leaves the default 2014.
   */
  public int getJreYearForJava16()
  {
      int version = 2014;
      try
      {
        String cmd = EgInstallInfo.getInstallDir() + "/jre/bin/java -version";
        EgUtilities cu = EgUtilities.createInstance();
        ArrayList ar = cu.getExecOutputLines(cmd);

        if ((ar == null) || (ar.size() < 2)) {
          return version;
        }
        ArrayList l_err = (ArrayList)ar.get(0);
        ArrayList l_out = (ArrayList)ar.get(1);
        if (((l_err == null) || (l_err.size() == 0)) && (l_out != null) && (l_out.size() > 0))
        {
          l_err = l_out;
        }
        if ((l_err != null) && (l_err.size() > 0))
        {
          int count = l_err.size();
          for (int i = 0; i < count; i++)
          {
            String data = (String)l_err.get(i);
            if ((data == null) || (!data.startsWith("J9VM -")))
              continue;
            String s_version = data.substring(6);
            // The length is checked before trimming, so a leading space counts toward the four
            // characters.
            if ((s_version == null) || (s_version.length() <= 4)) {
              break;
            }
            s_version = s_version.trim();
            s_version = s_version.substring(0, 4);
            try
            {
              version = Integer.parseInt(s_version);
              return version;
            }
            catch (Exception e)
            {
              return version;
            }
          }

        }

      }
      catch (Exception e)
      {
      }

    return version;
  }

  public static void main(String[] args)
  {
    getInstance();
    System.out.println(tlsVersion + " " + securityProvider + " " + protocolHandler);

    enableSSL();
  }
}
