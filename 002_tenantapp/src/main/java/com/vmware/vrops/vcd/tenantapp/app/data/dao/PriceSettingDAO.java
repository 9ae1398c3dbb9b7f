/*
 * Declares reading an organization's PriceSetting and setting its isPriceBased flag, which returns
 * the resulting setting.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dao;

import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;

public interface PriceSettingDAO {

    public PriceSetting getPriceSetting(String organization);

    public PriceSetting setPriceSetting(String organization, Boolean isPriceBased);

}
