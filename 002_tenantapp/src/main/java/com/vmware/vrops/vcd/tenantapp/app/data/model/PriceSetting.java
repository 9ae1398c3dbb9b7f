/*
 * Maps the pricesetting table, which holds one Boolean flag per string key. It is marked
 * @Deprecated, so any code that uses it gets compiler deprecation warnings.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.model;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.data.cassandra.core.mapping.Column;
import org.springframework.data.cassandra.core.mapping.PrimaryKey;
import org.springframework.data.cassandra.core.mapping.Table;

@EnableAutoConfiguration
@Table(value = "pricesetting")
@Deprecated
public class PriceSetting {

    /**
     * Whole primary key: one row per key, and saving the same key replaces the flag.
     */
    @PrimaryKey
    private String priceSettingKey;

    /**
     * A wrapper type, so an unset flag is null rather than false.
     */
    @Column
    private Boolean priceSettingValue;

    public String getPriceSettingKey() {
        return priceSettingKey;
    }

    public void setPriceSettingKey(String priceSettingKey) {
        this.priceSettingKey = priceSettingKey;
    }

    public Boolean getPriceSettingValue() {
        return priceSettingValue;
    }

    public void setPriceSettingValue(Boolean priceSettingValue) {
        this.priceSettingValue = priceSettingValue;
    }

}
