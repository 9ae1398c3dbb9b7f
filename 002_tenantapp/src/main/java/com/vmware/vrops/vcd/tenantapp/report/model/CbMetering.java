/*
 * A plain bean for one metering setting: charge period, base rate, charging by power state,
 * overage and its rate, unit and charge basis. Every value is kept as an unparsed String, so
 * callers handle any numeric or enum meaning, and each field stays null until its setter runs.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

public class CbMetering {
	private String chargePeriod;
	/**
	 * Rates are text, so a value such as "0.5" has to be parsed by whoever reads it.
	 */
	private String baseRate;
	private String chargeOnPowerState;
	private String overAge;
	private String overageRate;
	private String unit;
	private String chargeBasedOn;

	public String getChargePeriod() {
		return this.chargePeriod;
	}
	public void setChargePeriod(String chargePeriod) {
		this.chargePeriod = chargePeriod;
	}
	public String getBaseRate() {
		return this.baseRate;
	}
	public void setBaseRate(String baseRate) {
		this.baseRate = baseRate;
	}
	public String getChargeOnPowerState() {
		return this.chargeOnPowerState;
	}
	public void setChargeOnPowerState(String chargeOnPowerState) {
		this.chargeOnPowerState = chargeOnPowerState;
	}
	public String getOverAge() {
		return this.overAge;
	}
	public void setOverAge(String overAge) {
		this.overAge = overAge;
	}
	public String getOverageRate() {
		return this.overageRate;
	}
	public void setOverageRate(String overageRate) {
		this.overageRate = overageRate;
	}
	public String getUnit() {
		return this.unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getChargeBasedOn() {
		return this.chargeBasedOn;
	}
	public void setChargeBasedOn(String chargeBasedOn) {
		this.chargeBasedOn = chargeBasedOn;
	}
	
}
