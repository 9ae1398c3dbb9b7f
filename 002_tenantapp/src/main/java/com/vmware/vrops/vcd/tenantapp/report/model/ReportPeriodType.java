/*
 * Enumerates report period kinds by id 1 to 9, each with a name and description.
 * getReportPeriodType resolves a stored id back to its constant.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.exception.ObjectNotFoundException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;

import java.util.Collections;

public enum ReportPeriodType
{

    CUSTOM(1, "Custom", "Customizable Duration"),
    NOW(2, "Now", "Duration Using Given Dates"), 
    DAILY(3, "Daily", "Daily Billing Type"), 
    WEEKLY(4, "Weekly", "Weekly Billing Type"), 
    MONTHLY(5, "Monthly", "Monthly Billing Type"), 
    QUARTERLY(6, "Quarterly", "Quarterly Billing Type"), 
    HALFYEARLY(7, "HalfYearly", "Half Yearly Billing Type"),
    YEARLY(8, "Yearly", "Yearly Billing Type"),
    DAYSINFUTURE(9, "DaysInFuture", "Number Of Days In Future Billing Type");

    private final int id;
    private final String name;
    private final String description;

    private ReportPeriodType(int id, String name, String description)
    {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }

    public String getDescription()
    {
        return this.description;
    }

    /**
     * Scans values() linearly and returns the constant with the matching id: for example, 5 gives
     * MONTHLY. Ids outside 1 to 9, such as 0, throw ObjectNotFoundException with parameter id="0"
     * from the CBErrorMessages bundle, using code 5120.
     */
    public static ReportPeriodType getReportPeriodType(int reportPeriodTypeId) throws VCenterBaseException
    {
        for (ReportPeriodType billingType : ReportPeriodType.values())
        {
            if (reportPeriodTypeId == billingType.getId())
            {
                return billingType;
            }
        }
        throw new ObjectNotFoundException("reporting.error.reportPeriodTypeNotFound", Collections.singletonMap("id", String.valueOf(reportPeriodTypeId)),
            "CBErrorMessages", 5120);
    }
    
}
