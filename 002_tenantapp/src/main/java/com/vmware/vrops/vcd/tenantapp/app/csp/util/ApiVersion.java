package com.vmware.vrops.vcd.tenantapp.app.csp.util;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * The Class ApiVersion.
 */
@Component
@PropertySource("classpath:api_version.properties")
public class ApiVersion {

    private final String major;
    private final String minor;
    private final String minorMinor;
    private final String currentApiVersion;
    private final List<String> supportedApiVersions;

    /**
     * Instantiates a new api version.
     *
     * @param major                the major
     * @param minor                the minor
     * @param minorMinor           the minor minor
     * @param currentApiVersion    the current api version
     * @param supportedApiVersions the supported api versions
     */
    @Autowired
    public ApiVersion(
            @Value("${tenantapp.api.version.major}") String major,
            @Value("${tenantapp.api.version.minor}") String minor,
            @Value("${tenantapp.api.version.minor.minor}") String minorMinor,
            @Value("${tenantapp.api.version.current}") String currentApiVersion,
            @Value("#{${tenantapp.api.version.supported.versions}}") List<String> supportedApiVersions) {

        this.major = major;
        this.minor = minor;
        this.minorMinor = minorMinor;
        this.currentApiVersion = currentApiVersion;
        this.supportedApiVersions = supportedApiVersions;
    }


    /**
     * Gets the major.
     *
     * @return the major
     */
    @JsonIgnore
    public String getMajor() {
        return major;
    }

    /**
     * Gets the minor.
     *
     * @return the minor
     */
    @JsonIgnore
    public String getMinor() {
        return minor;
    }

    /**
     * Gets the minor minor.
     *
     * @return the minor minor
     */
    @JsonIgnore
    public String getMinorMinor() {
        return minorMinor;
    }

    /**
     * Gets the current api version.
     *
     * @return the current api version
     */
    public String getCurrentApiVersion() {
        return currentApiVersion;
    }

    /**
     * Gets the supported api versions.
     *
     * @return the supported api versions
     */
    public List<String> getSupportedApiVersions() {
        return supportedApiVersions;
    }
}
