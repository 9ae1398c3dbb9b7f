/*
 * Checks tenant UI access settings (page access, stat-key access and the price setting in two API
 * versions), email configuration CRUD, and data retention for bills. The admin writes each value
 * and the tenant reads it back. Access rows are deleted directly from Cassandra afterwards, and
 * retention is checked down to the bills table's TTL.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.vcd.tenantapp.app.data.model.PageAccess;
import com.vmware.vrops.vcd.tenantapp.app.data.model.PriceSetting;
import com.vmware.vrops.vcd.tenantapp.app.data.model.StatKeysAccess;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.cassandra.core.CassandraOperations;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Tenant UI access settings, email configurations and the bills' data retention.
 */
class SettingsTest extends AppTest {

    @Autowired
    CassandraOperations cassandra;

    @Test
    void storesAndReadsAccessSettings() {
        // A random key avoids clashes with real settings; the finally block deletes the rows the
        // test wrote to all three tables, even when an assertion fails.
        String key = "issue6-" + UUID.randomUUID();
        try {
            admin().postForObject("/access/page", List.of(Map.of("pageName", key, "accessEnabled", true)), Map[].class);
            // Posting the same page name again with false must leave the tenant reading the later
            // value.
            admin().postForObject("/access/page", List.of(Map.of("pageName", key, "accessEnabled", false)), Map[].class);
            assertTrue(List.of(tenant().getForObject("/access/page", Map[].class)).contains(Map.of("pageName", key, "accessEnabled", false)));

            admin().postForObject("/access/statkeys/" + key, List.of(Map.of("statKeyName", "cpu|usage", "accessEnabled", true)), Map[].class);
            assertEquals("cpu|usage", tenant().getForObject("/access/statkeys/" + key, Map[].class)[0].get("statKeyName"));

            // The same key is written through both price-setting forms: the path form sets true,
            // then the v1 JSON form with snake_case keys sets false, which is read back through
            // v1.
            admin().postForObject("/access/pricesetting/" + key + "/true", Map.of(), Map.class);
            assertEquals(true, tenant().getForObject("/access/pricesetting/" + key, Map.class).get("priceSettingValue"));
            admin().postForObject("/access/v1/setting/price-setting", Map.of("price_setting_key", key, "price_setting_value", false), Map.class);
            assertEquals(false, tenant().getForObject("/access/v1/setting/price-setting/" + key, Map.class).get("price_setting_value"));
        } finally {
            cassandra.deleteById(key, PageAccess.class);
            cassandra.deleteById(key, StatKeysAccess.class);
            cassandra.deleteById(key, PriceSetting.class);
        }
    }

    @Test
    void createsUpdatesAndDeletesEmailConfig() {
        String id = UUID.randomUUID().toString();
        admin().postForObject("/configure/emailconfig", Map.of("id", id, "emailIds", List.of("a@example.test")), Map.class);
        admin().put("/configure/emailconfig/" + id, Map.of("id", id, "emailIds", List.of("b@example.test")));
        assertEquals(List.of("b@example.test"), tenant().getForObject("/configure/emailconfig/" + id, Map.class).get("emailIds"));
        admin().delete("/configure/emailconfig?ids=" + id);
        // After deletion the read returns no body, so getForObject gives null.
        assertEquals(null, tenant().getForObject("/configure/emailconfig/" + id, Map.class));
    }

    @Test
    void setsDataRetentionAndRefusesNonPositiveDays() {
        admin().postForObject("/configure/data-retention", Map.of("retentionType", "GENERATED_BILLS", "retentionPeriodInDays", 90), Map.class);
        // Zero days is refused with 400, and the stored 90 must stay in place.
        ResponseEntity<Map> refused = admin().postForEntity("/configure/data-retention",
                Map.of("retentionType", "GENERATED_BILLS", "retentionPeriodInDays", 0), Map.class);
        assertEquals(HttpStatus.BAD_REQUEST, refused.getStatusCode());

        assertEquals(90, admin().getForObject("/configure/data-retention", Map.class).get("retentionPeriodInDays"));
        // Retention is applied as the tenantapp.bills table's default TTL in seconds: 90 × 86,400
        // = 7,776,000.
        assertEquals(90 * 86400, cassandra.getCqlOperations().queryForObject(
                "SELECT default_time_to_live FROM system_schema.tables WHERE keyspace_name = ? AND table_name = ?",
                Integer.class, "tenantapp", "bills"));
    }
}
