/*
 * Holds one row of the Cassandra table vcd_metadata: a host name as the key, login credentials,
 * AMQP connection settings and a tenant app proxy value. Each field is public and also has a
 * getter/setter pair.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table("vcd_metadata")
public class VcdMetadata {

    /**
     * The hostname alone is the primary key, so saving a second object with the same hostname
     * overwrites the stored row instead of adding a new one.
     */
    @PrimaryKey
    public String hostname;

    @Column
    public String username;

    @Column
    public String password;

    @Column
    public String amqphostname;

    /**
     * The AMQP port is kept as text, not a number, so callers must parse it before use; nothing
     * here checks its range.
     */
    @Column
    public String amqpport;

    /**
     * A primitive boolean, so an object that is never given a value holds false rather than null.
     */
    @Column
    public boolean amqpusessl;

    @Column
    public String amqpusername;

    @Column
    public String amqppassword;

    @Column
    public String tenantappproxy;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAmqphostname() {
        return amqphostname;
    }

    public void setAmqphostname(String amqphostname) {
        this.amqphostname = amqphostname;
    }

    public String getAmqpport() {
        return amqpport;
    }

    public void setAmqpport(String amqpport) {
        this.amqpport = amqpport;
    }

    /**
     * The getter uses the get prefix rather than is, although the property is a primitive boolean.
     */
    public boolean getAmqpusessl() {
        return amqpusessl;
    }

    public void setAmqpusessl(boolean amqpusessl) {
        this.amqpusessl = amqpusessl;
    }

    public String getAmqpusername() {
        return amqpusername;
    }

    public void setAmqpusername(String amqpusername) {
        this.amqpusername = amqpusername;
    }

    public String getAmqppassword() {
        return amqppassword;
    }

    public void setAmqppassword(String amqppassword) {
        this.amqppassword = amqppassword;
    }

    public String getTenantappproxy() {
        return tenantappproxy;
    }

    public void setTenantappproxy(String tenantappproxy) {
        this.tenantappproxy = tenantappproxy;
    }

}
