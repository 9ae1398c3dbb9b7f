package com.vmware.vrops.vcd.tenantapp.app.data.model;

import java.util.List;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * The mail recipients of one org VDC, keyed by the org VDC id.
 */
@EnableAutoConfiguration
@Table(value = "emailconfig")
@Data
public class EmailConfig {

    @PrimaryKey
    private String id;

    @Column
    private List<String> emailIds;
}
