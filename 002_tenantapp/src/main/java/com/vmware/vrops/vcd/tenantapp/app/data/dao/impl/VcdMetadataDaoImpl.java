/*
 * Registers, lists, updates and removes VcdMetadata records in Cassandra, looking single records
 * up by hostname. Writes go through MyCassandraTemplate. Reads build selects on the table named in
 * VcdMetadata's @Table annotation and run them through CassandraOperations. Deletion first loads
 * the record by hostname and then removes that loaded entity.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.VcdMetadataDao;
import com.vmware.vrops.vcd.tenantapp.app.data.model.VcdMetadata;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class VcdMetadataDaoImpl implements VcdMetadataDao {

	private final Logger logger = LogManager.getLogger(getClass());

	@Autowired
	private MyCassandraTemplate myCassandraTemplate;
	@Autowired
	private CassandraOperations cassandraOperations;

	@Override public void addVcdEndpoint(VcdMetadata vcdMetadata) {

		myCassandraTemplate.create(vcdMetadata, VcdMetadata.class);
	}

	@Override public List<VcdMetadata> fetchRegisteredVcdEndpoints() {
		String tableName = getTableName();

		// The select has no where clause, so every registered endpoint row is read and the count
		// is logged at debug level.
		Select select = QueryBuilder.select().from(tableName);

		List<VcdMetadata> vcdMetadataList = cassandraOperations.select(select, VcdMetadata.class);
		logger.debug("Total number of vcd endpoints: " + vcdMetadataList.size());
		return vcdMetadataList;
	}

	@Override public VcdMetadata getVcdEndpointDetailsByHostname(String hostname) {
		String tableName = VcdMetadata.class.getAnnotation(Table.class).value();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("hostname", hostname));
		// Returns null when no row has this hostname, and deleteVcdEndpoint relies on that null to
		// skip the deletion.
		return cassandraOperations.selectOne(select, VcdMetadata.class);
	}

	@Override public void updateVcdEndpoint(VcdMetadata vcdMetadata) {
		myCassandraTemplate.update(vcdMetadata, VcdMetadata.class);
	}

	@Override public void deleteVcdEndpoint(String vcd_host) {

		VcdMetadata vcdMetadata = getVcdEndpointDetailsByHostname(vcd_host);
		// An unknown host is logged at info level and treated as already deleted rather than
		// raising an error.
		if (vcdMetadata == null) {
			logger.info("vcd metadata is empty");
			return;
		}
		myCassandraTemplate.delete(vcdMetadata);
	}

	private static String getTableName() {
		return VcdMetadata.class.getAnnotation(Table.class).value();
	}
}
