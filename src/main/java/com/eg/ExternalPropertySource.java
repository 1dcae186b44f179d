package com.eg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.apache.tomcat.util.IntrospectionUtils;

/**
 * A PropertySource that is capable of reading a properties file from the file
 * system. The file name is specified in CATALINA_BASE/conf/catalina.properties
 * under the property com.eg.ExternalPropertySource.file.
 */
public class ExternalPropertySource implements IntrospectionUtils.PropertySource {

    /**
     * Relative path to the catalina properties file
     */
    private static final String CATALINA_PROPERTIES = "conf/catalina.properties";

    /**
     * Name of the property representing the external properties location
     */
    private static final String CATALINA_PROPERTIES_FILE_PROPERTY = "com.eg.ExternalPropertySource.file";

    /**
     * Internal logger instance
     */
    private static final Log LOGGER = LogFactory.getLog(ExternalPropertySource.class);

    /**
     * An internal reference to the External properties file
     */
    private Properties externalProperties;

    /**
     * Constructor.
     *
     * Reads catalina.properties to locate the external properties file and
     * loads that file. On failure no external properties are available.
     */
    public ExternalPropertySource() {
        try {
            // Read the catalina.properties and find where the external Properties file is located at
            String catalinaBase = System.getProperty("catalina.base");
            File catalinaPropertiesFile = new File(catalinaBase, CATALINA_PROPERTIES);
            if (!catalinaPropertiesFile.exists()) {
                throw new IOException("Unable to find the file " + CATALINA_PROPERTIES + " in CATALINA_BASE (" + catalinaBase + ")");
            }

            FileInputStream catalinaProps = new FileInputStream(catalinaPropertiesFile);

            Properties props = new Properties();
            props.load(catalinaProps);

            String propertiesLocation = props.getProperty(CATALINA_PROPERTIES_FILE_PROPERTY);

            // A missing or empty location is treated like an unreadable file: it is logged as
            // fatal and there are no properties.
            if ((propertiesLocation == null) || (propertiesLocation.isEmpty())) {
                throw new IOException("The external property file location is not set in " + CATALINA_PROPERTIES + " (expected value for " + CATALINA_PROPERTIES_FILE_PROPERTY + ")");
            }

            // Read the external properties from the specified file
            FileInputStream externalPropsInput = new FileInputStream(catalinaBase + "/conf/" + propertiesLocation);
            externalProperties = new Properties();
            externalProperties.load(externalPropsInput);
        } catch (IOException ex) {
            LOGGER.fatal("Unable to read the external property file", ex);
            // After any IOException every lookup returns null instead of throwing.
            externalProperties = null;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.tomcat.util.IntrospectionUtils.PropertySource#getProperty(java.lang.String)
     */
    @Override
    public String getProperty(String name) {
        if (externalProperties != null) {
            // Every stored value is passed through EgCrypt.decrypt, so this source expects
            // encrypted values. A name that is not in the file passes null to decrypt.
            return EgCrypt.decrypt(externalProperties.getProperty(name));
        } else {
            // no external file
            return null;
        }
    }
}
