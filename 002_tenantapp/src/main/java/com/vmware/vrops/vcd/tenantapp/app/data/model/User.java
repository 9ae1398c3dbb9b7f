/*
 * Cassandra row of one tenant sign-in client, keyed by username, so a second write with the same
 * username replaces the row.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import lombok.Data;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

/**
 * A tenant's sign-in client with its org. The password is encrypted.
 */
@EnableAutoConfiguration
@Table(value = "user")
@Data
public class User {

    @PrimaryKey
    private String username;

    @Column
    private String password;

    /**
     * orgId is a plain column, not part of the key.
     */
    @Column
    private String orgId;
}
