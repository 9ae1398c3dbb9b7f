/*
 * Adds to the CbMetering settings a policy identity (id, name, description) and a charge model. It
 * also holds two maps keyed by String: one gives a ChargeBasedOn value per key, the other full
 * Metering details. The only constructor takes the identity and the charge model, so the class
 * cannot be built without arguments.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.ops.api.model.metering.Metering;

import java.util.Map;

public class CbMeteringPolicy extends CbMetering {

	private String id;
	private String name;
	private String description;
	private Metering.ChargeModel chargeModel;

	/**
	 * Package-private and null until its setter runs; like itemMeteringDetails, the setter keeps
	 * the caller's map rather than a copy.
	 */
	Map<String, Metering.ChargeBasedOn> itemMeteringMap;

	Map<String, Metering> itemMeteringDetails;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Metering.ChargeModel getChargeModel() {
		return chargeModel;
	}

	public void setChargeModel(Metering.ChargeModel chargeModel) {
		this.chargeModel = chargeModel;
	}

	public Map<String, Metering.ChargeBasedOn> getItemMeteringMap() {
		return itemMeteringMap;
	}

	public void setItemMeteringMap(Map<String, Metering.ChargeBasedOn> itemMeteringMap) {
		this.itemMeteringMap = itemMeteringMap;
	}

	public Map<String, Metering> getItemMeteringDetails() {
		return itemMeteringDetails;
	}

	public void setItemMeteringDetails(Map<String, Metering> itemMeteringDetails) {
		this.itemMeteringDetails = itemMeteringDetails;
	}

	/**
	 * Fields inherited from CbMetering stay null here and must be set afterwards.
	 */
	public CbMeteringPolicy(String id, String name, String desc,
			Metering.ChargeModel chargemodel) {
		this.id = id;
		this.name = name;
		this.description = desc;
		this.chargeModel = chargemodel;

	}

}
