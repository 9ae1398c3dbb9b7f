/*
 * Keeps, for each resource type, a list of StatKeysAccessDto stored as a single JSON string in the
 * accesses field of a Cassandra row. Reading selects the row by resourceType and decodes that JSON
 * with Jackson. Writing encodes the list, creates or updates the row depending on whether one for
 * that type already exists, and then decodes the stored JSON to build the return value. A
 * JsonProcessingException in either direction is logged and rethrown as TenantAppException with
 * INTERNAL_SERVER_ERROR.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.vrops.vcd.tenantapp.app.TenantAppErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.StatKeysAccessDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.StatKeysAccessDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.StatKeysAccess;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class StatKeysAccessDAOImpl implements StatKeysAccessDAO {

	@Autowired
	private MyCassandraTemplate myCassandraTemplate;

	@Autowired
	private CassandraOperations cassandraOperations;

	private final Logger logger = LogManager.getLogger(getClass());

	@Override public List<StatKeysAccessDto> getStatKeysAccess(String resourceType) throws TenantAppException {

		List<StatKeysAccessDto> retStatKeys = new ArrayList<>();

		String tableName = getTableName();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("resourceType", resourceType));

		StatKeysAccess selectedRecord = cassandraOperations.selectOne(select, StatKeysAccess.class);
		// An unknown resource type gives an empty list, neither null nor an error.
		if (selectedRecord == null) {
			return retStatKeys;
		}

		// A new ObjectMapper is made on each call, so no mapper state is shared between calls.
		ObjectMapper mapper = new ObjectMapper();

		try {
			// The TypeReference keeps the element type, so Jackson builds StatKeysAccessDto
			// objects rather than generic maps. For example, a stored JSON array of two objects
			// yields a list of two DTOs.
			retStatKeys = mapper
					.readValue(selectedRecord.getAccesses(), new TypeReference<List<StatKeysAccessDto>>() {
					});
		} catch (JsonProcessingException e) {
			logger.error("JsonProcessingException while converting Entity into string", e);
			throw new TenantAppException(
					"Failed to get stats keys " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes
							.getTenantAppErrorCode(this.getClass(), "Database Exception"));
		}
		return retStatKeys;
	}

	@Override public List<StatKeysAccessDto> createStatKeysAccess(String resourceType,
		List<StatKeysAccessDto> statKeysAccessDtos) throws TenantAppException {

		List<StatKeysAccessDto> retStatKeys = new ArrayList<>();

		String tableName = getTableName();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("resourceType", resourceType));
		// The existing row is read only to choose between create and update. Its stored JSON is
		// replaced wholesale by the new list, never merged with it.
		StatKeysAccess selectedRecord = cassandraOperations.selectOne(select, StatKeysAccess.class);

		ObjectMapper mapper = new ObjectMapper();

		String reqStatKeys;
		try {
			reqStatKeys = mapper.writeValueAsString(statKeysAccessDtos);
			StatKeysAccess statKeysAccess = new StatKeysAccess();
			statKeysAccess.setResourceType(resourceType);
			statKeysAccess.setAccesses(reqStatKeys);
			if (selectedRecord == null) {
				createStatKeysAccess(statKeysAccess);
			} else {
				updateStatKeysAccess(statKeysAccess);
			}
			// The return value is decoded from the JSON just written rather than being the
			// argument itself, so callers get what a later getStatKeysAccess would decode.
			retStatKeys = mapper
					.readValue(statKeysAccess.getAccesses(), new TypeReference<List<StatKeysAccessDto>>() {
					});
		} catch (JsonProcessingException e) {
			logger.error("JsonProcessingException while converting Entity into string", e);
			throw new TenantAppException(
					"Failed to get stats keys " + e.getMessage(),
					ErrorCodes.INTERNAL_SERVER_ERROR,
					TenantAppErrorCodes
							.getTenantAppErrorCode(this.getClass(), "Database Exception"));
		}

		return retStatKeys;
	}

	private StatKeysAccess createStatKeysAccess(StatKeysAccess statKeysAccess) {

		return myCassandraTemplate.create(statKeysAccess, StatKeysAccess.class);
	}

	private StatKeysAccess updateStatKeysAccess(StatKeysAccess statKeysAccess) {

		return myCassandraTemplate.update(statKeysAccess, StatKeysAccess.class);
	}

	private static String getTableName() {
		return StatKeysAccess.class.getAnnotation(Table.class).value();
	}
}
