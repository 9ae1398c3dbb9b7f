/*
 * Stores tenant app users in Cassandra through two injected templates and reads connection
 * settings from the Spring Environment. Creating a user first opens a short-lived driver Cluster
 * to inspect the user table's schema, adds the orgId column when it is absent, and then inserts.
 * Lookups select by username or orgid. Deletion looks the user up first and does nothing when no
 * row is found.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.ColumnMetadata;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.admin.utils.Utils;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.UserDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.User;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class UserDAOImpl implements UserDAO {

	/**
	 * These are the Environment property keys read by the private getters at the bottom.
	 */
	private static final String KEYSPACE = "cassandra.keyspace";
	private static final String CONTACTPOINTS = "cassandra.contactpoints";
	private static final String CASSANDRA_USERNAME = "cassandra.username";
	private static final String CASSANDRA_PASSWORD = "cassandra.password";

	private final Logger logger = LogManager.getLogger(getClass());

	@Autowired
	private MyCassandraTemplate myCassandraTemplate;

	@Autowired
	private CassandraOperations cassandraTemplate;

	@Autowired
	private Environment environment;

	@Override public User createUser(User user) {

		// Older schemas lack the orgId column; add it before inserting
		Cluster cluster = Cluster.builder()
				.addContactPoint(getContactpoints())
				.withMaxSchemaAgreementWaitSeconds(20)
				.withCredentials(getCassandraUserName(), getCassandraPassword()).build();
		// The cluster is closed in finally, so the separate connection opened for this metadata
		// check never outlives the call, even when the keyspace or table lookup throws.
		ColumnMetadata column;
		try {
			column = cluster.getMetadata().getKeyspace(getKeyspaceName()).getTable(getTableName())
					.getColumn("orgId");
		} finally {
			cluster.close();
		}

		if (column == null) {
			// Runs only when the metadata check found no orgId column, so creates after that skip
			// the schema change.
			myCassandraTemplate.execute("ALTER TABLE tenantapp.user ADD orgId text;");
		}

		return myCassandraTemplate.create(user, User.class);
	}

	@Override public User updateUser(User user) {

		return myCassandraTemplate.update(user, User.class);
	}

	@Override public List<User> getAllUsers() {

		List<User> allUsers = myCassandraTemplate.findAll(User.class);
		logger.debug("Total number of available users : " + allUsers.size());

		return allUsers;
	}

	@Override public User getUser(String username) {

		String tableName = User.class.getAnnotation(Table.class).value();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("username", username));
		// Matches on username and returns the single row, or null when none exists.
		return cassandraTemplate.selectOne(select, User.class);
	}

	@Override public User getUserByOrgId(String orgId) {

		String tableName = User.class.getAnnotation(Table.class).value();
		// allowFiltering lets Cassandra accept the orgid condition without it being the partition
		// key. When several users share an orgId, selectOne keeps only the first row.
		Select select = QueryBuilder.select().all().from(tableName).allowFiltering();
		select.where(QueryBuilder.eq("orgid", orgId));
		return cassandraTemplate.selectOne(select, User.class);
	}

	@Override public void deleteUser(String username) {

		User user = getUserByOrgId(username);
		// Deleting a user that cannot be found is a silent no-op.
		if (user == null) {
			return;
		}
		myCassandraTemplate.delete(user);

	}

	private static String getTableName() {
		return User.class.getAnnotation(Table.class).value();
	}

	private String getKeyspaceName() {
		return environment.getProperty(KEYSPACE);
	}

	private String getContactpoints() {
		return environment.getProperty(CONTACTPOINTS);
	}

	private String getCassandraUserName() {
		return environment.getProperty(CASSANDRA_USERNAME);
	}

	private String getCassandraPassword() {
		return Utils.fetchCassandraPassword();
	}
}
