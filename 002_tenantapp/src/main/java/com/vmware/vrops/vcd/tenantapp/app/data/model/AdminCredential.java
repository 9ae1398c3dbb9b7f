package com.vmware.vrops.vcd.tenantapp.app.data.model;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * The stored service-admin credential; the table holds one row. The password is encrypted.
 */
@EnableAutoConfiguration
@Table(value = "admincredential")
@Data
public class AdminCredential {

    @PrimaryKey
    private String username;

    @Column
    private String password;
}
