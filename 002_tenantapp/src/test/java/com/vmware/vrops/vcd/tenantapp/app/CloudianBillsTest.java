/*
 * Checks that the object-storage billing endpoint, switched on by the class's test property,
 * returns exactly one bill for the org id in the path and a month two months back, and that the
 * bill id is built from that month.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

/**
 * Object-storage bills of an ORG, read from its monthly properties; the API answers only when enabled.
 */
@TestPropertySource(properties = "cloudian.billing.enabled=true")
class CloudianBillsTest extends AppTest {

    @Test
    void returnsTheOrgsBillOfAPastMonth() {
        // Takes the current month in UTC, goes back two months and formats it as six digits, year
        // then month; the same string is the query parameter and the tail of the expected bill id.
        String month = YearMonth.now(ZoneOffset.UTC).minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM"));
        Map<String, List<Map<String, Object>>> bills = admin().getForObject(
                "/api/internal/cloudian/bills/b0000000-0000-0000-0000-00000000000b?yearMonth=" + month, Map.class);
        assertEquals(1, bills.get("orgBills").size());
        assertEquals("cloudian-orgb-" + month, bills.get("orgBills").get(0).get("billId"));
    }
}
