package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;

/**
 * Both fields stay null until set, and subclasses inherit them as their shared identity and
 * version.
 */
public class VCenterBaseObject implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 0x1000000L;

    /**
     * Used to distinctively identify all derived VCenterBaseObject objects i.e Id and Version are common across all derived classes
     */
    private Serializable objectId;
    private String version;

    public Serializable getObjectId() {
        return this.objectId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setObjectId(Serializable objectIdParam) {
        this.objectId = objectIdParam;
    }

    public void setVersion(String versionParam) {
        this.version = versionParam;
    }

}
