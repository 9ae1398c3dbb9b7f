/*
 * Thin generic wrapper that forwards entity inserts, updates, deletes, full-table selects, row
 * counts and raw CQL to the injected CassandraOperations.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.util;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Entity-level shortcuts over the application's CassandraOperations.
 */
@Repository
public class MyCassandraTemplate {

    @Autowired
    private CassandraOperations cassandraOperations;

    public <T> T create(T entity) {
        return cassandraOperations.insert(entity);
    }

    public <T> T create(T entity, Class<T> claz) {
        return cassandraOperations.insert(entity);
    }

    public <T> T update(T entity, Class<T> claz) {
        return cassandraOperations.update(entity);
    }

    public <T> void delete(T entity) {
        cassandraOperations.delete(entity);
    }

    public <T> List<T> findAll(Class<T> claz) {
        // An empty query selects every row of the entity's table, so the whole table is loaded
        // into the list.
        return cassandraOperations.select(Query.empty(), claz);
    }

    /**
     * Counts all rows of the entity's table.
     */
    public long getCount(Class<?> claz) {
        return cassandraOperations.count(claz);
    }

    public void execute(String cql) {
        // Runs the CQL text exactly as given, with no bound parameters.
        cassandraOperations.getCqlOperations().execute(cql);
    }
}
