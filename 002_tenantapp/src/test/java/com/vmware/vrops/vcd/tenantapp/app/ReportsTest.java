/*
 * Covers two report paths. The first is the tenant's generated reports, listed and downloaded as
 * PDF through the stored admin credential. The second is the /cbm endpoint, which takes an XML
 * request and answers XML whose status attribute says whether it succeeded. The cbm helper sets
 * both Content-Type and Accept to XML and posts as the admin.
 */
package com.vmware.vrops.vcd.tenantapp.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The tenant's report list and download, and the XML cost and utilization report (/cbm).
 */
class ReportsTest extends AppTest {

    /**
     * Id of a report that must appear in the tenant's list and that is then downloaded.
     */
    private static final String REPORT = "71000000-0000-0000-0000-000000000001";

    @Test
    void listsAndDownloadsTheTenantsReports() {
        // The reports are read with the stored service-admin credentials.
        admin().postForObject("/admincredential", Map.of("username", ADMIN, "password", ADMIN_PASSWORD), Map.class);
        List<Map<String, Object>> reports = tenant().getForObject("/internal/report", List.class);
        assertTrue(reports.stream().anyMatch(r -> REPORT.equals(r.get("id"))));

        // The bytes are decoded as US-ASCII so the PDF header, a text literal from the content and
        // the end-of-file trailer can be checked as plain strings.
        String pdf = new String(tenant().getForObject("/internal/report/" + REPORT + "/download?format=pdf", byte[].class), StandardCharsets.US_ASCII);
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(name: Tenant VDC usage)") && pdf.endsWith("%%EOF\n"));
    }

    @Test
    void answersTheCostReportAsXml() {
        // The report period is the last seven days in epoch milliseconds: 7 × 86,400,000 =
        // 604,800,000 ms before now.
        long now = System.currentTimeMillis();
        // One entity under one hierarchy, priced with the cost model that is also listed under
        // CostModels; the same model id has to appear in both places.
        String request = "<Request><Reports><Report><MetaData><Name>VDC cost</Name><ReportType>COST_REPORT</ReportType>"
                + "<Hierarchies><Hierarchy id=\"10000000-0000-0000-0000-000000000001\"><Entities>"
                + "<Entity id=\"20000000-0000-0000-0000-000000000001\" costModelId=\"50000000-0000-0000-0000-000000000001\"/>"
                + "</Entities></Hierarchy></Hierarchies><CostModels><CostModel id=\"50000000-0000-0000-0000-000000000001\"/></CostModels>"
                + "<ReportPeriod><From>" + (now - 7 * 86_400_000L) + "</From><To>" + now + "</To></ReportPeriod>"
                + "</MetaData></Report></Reports></Request>";
        String report = cbm(request);
        assertTrue(report.contains("status=\"success\""), report);
        assertTrue(report.contains("<Name>Standard pricing</Name>") && report.contains("<Name>orga-web-01</Name>"), report);

        // A truncated document checks that malformed input still yields an XML body, carrying
        // failure status and the invalid-input message key.
        String failure = cbm("<Request><Reports>");
        assertTrue(failure.contains("status=\"failure\"") && failure.contains("vcenter.facade.invalid.input"), failure);
    }

    /**
     * Returns the raw response body as a String, so callers can search it without binding XML.
     */
    private String cbm(String xml) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_XML));
        return admin().postForObject("/cbm", new HttpEntity<>(xml, headers), String.class);
    }
}
