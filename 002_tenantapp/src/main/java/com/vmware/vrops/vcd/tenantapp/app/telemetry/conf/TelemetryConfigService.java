/*
 * Loads telemetry settings from a properties file under /opt/vmware/conf into one static
 * PropertiesConfiguration shared by every instance. On first run it seeds that file from the
 * classpath copy of telemetry.properties. Getters read the in-memory configuration, while
 * setProperties changes it and writes the whole configuration back to the same file.
 * getCollectorID builds on both, creating and persisting a random instance id the first time one
 * is asked for.
 */
package com.vmware.vrops.vcd.tenantapp.app.telemetry.conf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class TelemetryConfigService {
   /**
    * Static, so each construction reloads and replaces the single configuration that all callers
    * read.
    */
   private static PropertiesConfiguration configuration;
   final Logger logger = LogManager.getLogger(TelemetryConfigService.class);

   public TelemetryConfigService() {
      this.initTelemetryProperties();
   }

   public void initTelemetryProperties() {
      String telemetryFile = "/opt/vmware/conf" + File.separator + "telemetry.properties";
      File file = FileUtils.getFile(new String[]{telemetryFile});
      if (!file.exists()) {
         try {
            // touch creates the file and the classpath copy then overwrites it; if the classpath
            // resource is missing, the file stays empty, which still loads as an empty
            // configuration.
            FileUtils.touch(file);
            InputStream telemetryPropertiesStream = this.getClass().getClassLoader().getResourceAsStream("telemetry.properties");
            if (Objects.nonNull(telemetryPropertiesStream)) {
               FileUtils.copyInputStreamToFile(telemetryPropertiesStream, file);
            } else {
               this.logger.error("Failed to load telemetry.properties from classpath");
            }
         } catch (IOException e) {
            this.logger.error("Failed to write telemetry.properties", e);
         }
      }

      try {
         // Assigned before load, so the getters below never meet a null field even when loading
         // fails; they just find keys missing.
         configuration = new PropertiesConfiguration();
         configuration.load(file);
      } catch (ConfigurationException e) {
         this.logger.error("Error loading telemetry settings");
      }

   }

   public Boolean getProperties(String key, Boolean defaultValue) {
      return configuration.getBoolean(key, defaultValue);
   }

   /**
    * Commons Configuration's getBoolean(key) throws NoSuchElementException when the key is absent,
    * unlike the overload that takes a default.
    */
   public Boolean getBooleanProperty(String key) throws NoSuchElementException {
      return configuration.getBoolean(key);
   }

   public String getStringProperty(String key) throws NoSuchElementException {
      return configuration.getString(key);
   }

   public String getProperties(String key, String defaultValue) {
      return configuration.getString(key, defaultValue);
   }

   public void setProperties(String key, Object value) {
      configuration.setProperty(key, value);
      String telemetryFile = "/opt/vmware/conf" + File.separator + "telemetry.properties";
      File file = FileUtils.getFile(new String[]{telemetryFile});

      try {
         // If the save fails, the new value is still held in memory for this run but is lost at
         // the next reload from the file.
         configuration.save(file);
      } catch (ConfigurationException e) {
         this.logger.error("Error updating telemetry settings");
      }

   }

   public String getCollectorID() {
      String collectorID = this.getStringProperty("telemetry.instance.id");
      // A missing key reads as null, so the first call stores a fresh random UUID, and later
      // calls, including later runs that reload the saved file, return that same id.
      if (Objects.isNull(collectorID)) {
         collectorID = this.getProperties("telemetry.instance.id", UUID.randomUUID().toString());
         this.setProperties("telemetry.instance.id", collectorID);
      }

      return collectorID;
   }
}
