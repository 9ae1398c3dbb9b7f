/*
 * Reads and writes single boolean price settings in Cassandra, one row per string key. Both public
 * methods select the row by priceSettingKey from the table named in PriceSettingModel's @Table
 * annotation and map it to PriceSetting through CassandraOperations. Writes go through
 * MyCassandraTemplate. The read happens first because whether a row for the key already exists
 * decides between create and update.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao.impl;

import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.datastax.driver.core.querybuilder.Select;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.PriceSettingDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSettingModel;
import com.vmware.vrops.vcd.tenantapp.app.data.util.MyCassandraTemplate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.data.cassandra.core.mapping.Table;
import org.springframework.stereotype.Service;

@Service
public class PriceSettingDAOImpl implements PriceSettingDAO {
	@Autowired
	private MyCassandraTemplate myCassandraTemplate;

	@Autowired
	private CassandraOperations cassandraOperations;

	private final Logger logger = LogManager.getLogger(getClass());


	@Override
	public PriceSetting getPriceSetting(String priceSettingKey) {

		// The table name is read from the annotation on every call, so the table is renamed by
		// changing the annotation alone.
		String tableName = getTableName();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("priceSettingKey", priceSettingKey));

		PriceSetting selectedRecord = cassandraOperations.selectOne(select, PriceSetting.class);

		// A missing key gives an empty PriceSetting instead of null, so callers need no null
		// check; its fields hold whatever PriceSetting's no-argument constructor leaves.
		if (selectedRecord == null) {
			selectedRecord = new PriceSetting();
		}
		return selectedRecord;
	}

	@Override
	public PriceSetting setPriceSetting(String priceSettingKey, Boolean priceSettingValue) {
		String tableName = getTableName();
		Select select = QueryBuilder.select().all().from(tableName);
		select.where(QueryBuilder.eq("priceSettingKey", priceSettingKey));
		PriceSetting selectedRecord = cassandraOperations.selectOne(select, PriceSetting.class);
		// The record written is built fresh from the two arguments, and the row read above only
		// decides between create and update.
		PriceSetting priceSetting = new PriceSetting();
		priceSetting.setPriceSettingKey(priceSettingKey);
		priceSetting.setPriceSettingValue(priceSettingValue);

		if (selectedRecord == null) {
			priceSetting = createPriceSetting(priceSetting);
		} else {
			priceSetting = updatePriceSetting(priceSetting);
		}
		return priceSetting;
	}

	private PriceSetting createPriceSetting(PriceSetting priceSetting) {

		return myCassandraTemplate.create(priceSetting, PriceSetting.class);
	}

	private PriceSetting updatePriceSetting(PriceSetting priceSetting) {

		return myCassandraTemplate.update(priceSetting, PriceSetting.class);
	}

	private static String getTableName() {
		return PriceSettingModel.class.getAnnotation(Table.class).value();
	}
}
