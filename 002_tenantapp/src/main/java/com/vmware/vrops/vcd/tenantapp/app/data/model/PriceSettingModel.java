/*
 * Reuses PriceSetting's key and flag against the same pricesetting table, adding snake_case
 * Jackson names such as price_setting_key and price_setting_value.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "pricesetting")
@JsonNaming(value = PropertyNamingStrategy.SnakeCaseStrategy.class)
public class PriceSettingModel extends PriceSetting {

}
