/*
 * Defines the fixed set of report kinds, each with a numeric id, a display name and a description,
 * and turns an id back into its constant. getReportType scans the constants in declaration order
 * and throws ObjectNotFoundException when none carries the requested id.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.exception.ObjectNotFoundException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;

import java.util.Collections;

public enum ReportType {

    /**
     * Ids run from 0 to 4 in declaration order. getReportType returns the first constant whose id
     * matches, so each id must stay unique.
     */
    COST_REPORT(0, "Cost Report", "Cost Report"),
    COST_COMPARISON_REPORT(1, "Cost Comparison Report", "Cost Comparison Report"),
    UTILIZATION_REPORT(2, "Utilization Report", "Utilization Report"),
    SHOWBACK_REPORT(3, "Showback Report", "Showback Report"),
    COST_OPTIMIZATION_REPORT(4, "Cost Optimization Report", "Cost Optimization Report");

    private final int id;
    private final String name;
    private final String description;

    ReportType(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    public static ReportType getReportType(int reportTypeId) throws VCenterBaseException {
        for (ReportType tmpReportType : ReportType.values()) {
            if (reportTypeId == tmpReportType.getId()) {
                return tmpReportType;
            }
        }
        // For an unmatched id such as 7, the id is passed as a string under key "id" together with
        // the message key.
        ObjectNotFoundException exp = new ObjectNotFoundException("reporting.error.reportingTypeNotFound",
                Collections.singletonMap("id", String.valueOf(reportTypeId)), "CBErrorMessages", 5120);
        throw exp;
    }

}
