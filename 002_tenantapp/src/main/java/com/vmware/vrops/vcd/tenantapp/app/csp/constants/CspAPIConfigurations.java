/*
 * Loads key-value settings from a properties file under /opt/vmware/conf, first seeding it from
 * the classpath copy when it is absent, and serves typed lookups from the loaded copy. The
 * constructor runs the load into a static configuration shared by every instance, so each new
 * instance reloads and replaces it. Writes go through a separate configuration that reopens the
 * file, sets one key and saves it. Lookups keep returning the old value until the next load.
 */
package com.vmware.vrops.vcd.tenantapp.app.csp.constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class CspAPIConfigurations {
    private static PropertiesConfiguration configuration;
    private static PropertiesConfiguration writerConfiguration;
    private static final String CSP_API_FILE = "/opt/vmware/conf" + File.separator +"csp_api.properties";
    final Logger logger = LogManager.getLogger(getClass());

    public CspAPIConfigurations() {
        initCspAPIProperties();
    }

    public void initCspAPIProperties() {
        File file = FileUtils.getFile(CSP_API_FILE);

        //Copy the file from resources if not found in /opt/vmware/conf
        if(!file.exists()) {
            // touch creates the file and any missing parent directories; if the classpath resource
            // is missing, the empty file stays and the load below finds no keys.
            try {
                FileUtils.touch(file);
                InputStream cspPropertiesStream = getClass().getClassLoader().getResourceAsStream("csp_api.properties");

                if(Objects.nonNull(cspPropertiesStream)) {
                    FileUtils.copyInputStreamToFile(cspPropertiesStream, file);
                } else {
                    logger.error("Failed to load csp_api.properties from classpath");
                }
            } catch (IOException e) {
                logger.error("Failed to write to csp_api.properties", e);
            }
        }

        // The object is replaced before load, so a failed load leaves every lookup running against
        // an empty configuration.
        try {
            configuration = new PropertiesConfiguration();
            configuration.load(file);
        } catch (ConfigurationException e) {
            logger.error("Error loading CSP API settings");

        }
    }

    public Boolean getProperties(String key, Boolean defaultValue) {
        return configuration.getBoolean(key, defaultValue);
    }

    /**
     * Unlike getProperties, the library's getBoolean without a default throws
     * NoSuchElementException when the key is absent.
     */
    public Boolean getBooleanProperty(String key) throws NoSuchElementException {
        return configuration.getBoolean(key);
    }

    /**
     * With the library's default settings, a missing key yields null here rather than an
     * exception.
     */
    public String getStringProperty(String key) throws NoSuchElementException {
        return configuration.getString(key);
    }

    public String getStringProperty(String key, String defaultValue) throws NoSuchElementException {
        return configuration.getString(key, defaultValue);
    }

    /**
     * Reopens the file from disk, so the saved key persists, but the static configuration read by
     * the getters is not refreshed.
     */
    public void setProperty(String key, String value) throws ConfigurationException {
        writerConfiguration = new PropertiesConfiguration(CSP_API_FILE);
        writerConfiguration.setProperty(key, value);
        writerConfiguration.save();
        logger.debug(String.format("Successfully updated csp property %s", key));
    }

    public String getProperties(String key, String defaultValue) {
        return configuration.getString(key, defaultValue);
    }
}
