/*
 * Stores one admin credential record in Cassandra. Reads and deletes treat the table as holding a
 * single row, while creates and updates go through the project's MyCassandraTemplate wrapper.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.AdminCredentialDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.AdminCredential;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class AdminCredentialDAOImpl implements AdminCredentialDAO {

    @Autowired
    private MyCassandraTemplate myCassandraTemplate;

    @Autowired
    private CassandraOperations cassandraTemplate;

    @Override
    public AdminCredential updateUser(final AdminCredential user) {
        return myCassandraTemplate.update(user, AdminCredential.class);
    }

    /**
     * Selects the whole table but keeps only one row, so the table is treated as single-row. An
     * empty table yields null.
     */
    @Override
    public AdminCredential getUser() {
        final String tableName = AdminCredential.class.getAnnotation(Table.class).value();
        final Select select = QueryBuilder.select().all().from(tableName);
        return cassandraTemplate.selectOne(select, AdminCredential.class);
    }

    /**
     * Looks the row up first because the delete works from the loaded entity. With no row present
     * it returns without touching the database.
     */
    @Override
    public void deleteUser() {
        final AdminCredential user = getUser();
        if (user == null) {
            return;
        }
        cassandraTemplate.delete(user);
    }

    @Override
    public AdminCredential addUser(AdminCredential user) {
        return myCassandraTemplate.create(user, AdminCredential.class);
    }

}
