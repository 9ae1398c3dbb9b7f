/*
 * Maps the dataretentionconfiguration table, which holds one retention period in days per
 * Constants.DataRetention value. Lombok supplies accessors, equals and hashCode, while the
 * hand-written toString replaces Lombok's.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import com.vmware.vrops.vcd.tenantapp.report.utils.Constants;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "dataretentionconfiguration")
@Data
public class DataRetentionConfiguration {

    /**
     * As the whole primary key, each retention type has at most one row, and saving again replaces
     * its period.
     */
    @PrimaryKey
    public Constants.DataRetention retentionType;

    @Column
    public int retentionPeriodInDays;

    @Override
    public String toString() {
        return "DataRetentionConfiguration{" +
                "retentionType='" + retentionType + '\'' +
                ", retentionPeriodInDays='" + retentionPeriodInDays + '\'' +
                '}';
    }

}
