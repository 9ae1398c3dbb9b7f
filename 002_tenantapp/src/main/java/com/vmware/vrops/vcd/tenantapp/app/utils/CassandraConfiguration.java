/*
 * Gives Spring Data Cassandra the contact points, port, keyspace and plain-text credentials it
 * builds its cluster and session from. On startup the keyspace is created when it is absent.
 * Tables for the entities in Bill's package are created when they are missing.
 */
package com.vmware.vrops.vcd.tenantapp.app.utils;

import com.datastax.driver.core.AuthProvider;
import com.datastax.driver.core.PlainTextAuthProvider;
import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.data.model.Bill;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.cassandra.config.AbstractCassandraConfiguration;
import org.springframework.data.cassandra.config.SchemaAction;
import org.springframework.data.cassandra.core.cql.keyspace.CreateKeyspaceSpecification;

/**
 * Cassandra session of the app from the cassandra.* settings; the password comes from the conf
 * folder. Creates the keyspace and the entities' tables when they are missing.
 */
@Configuration
public class CassandraConfiguration extends AbstractCassandraConfiguration {

    @Value("${cassandra.contactpoints}")
    private String contactPoints;

    @Value("${cassandra.port}")
    private int port;

    @Value("${cassandra.keyspace}")
    private String keyspace;

    @Value("${cassandra.username}")
    private String username;

    @Override
    protected String getContactPoints() {
        return contactPoints;
    }

    @Override
    protected int getPort() {
        return port;
    }

    @Override
    protected String getKeyspaceName() {
        return keyspace;
    }

    @Override
    protected AuthProvider getAuthProvider() {
        // The password is read through Utils each time the auth provider is built and is not kept
        // in a field. The username comes from the settings.
        return new PlainTextAuthProvider(username, Utils.fetchCassandraPassword());
    }

    @Override
    protected List<CreateKeyspaceSpecification> getKeyspaceCreations() {
        // ifNotExists leaves an existing keyspace and its replication settings unchanged.
        return Collections.singletonList(CreateKeyspaceSpecification.createKeyspace(keyspace).ifNotExists().withSimpleReplication());
    }

    @Override
    public String[] getEntityBasePackages() {
        // Only entities in the package that holds Bill are scanned. An entity class placed in
        // another package gets no table.
        return new String[] { Bill.class.getPackage().getName() };
    }

    @Override
    public SchemaAction getSchemaAction() {
        // Existing tables are left as they are, so columns added to an entity are not added to its
        // table.
        return SchemaAction.CREATE_IF_NOT_EXISTS;
    }
}
