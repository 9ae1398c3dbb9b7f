/*
 * Checks that the valueOf parsers of three install-upgrade response models map snake_case JSON
 * keys onto their getters, skip keys they do not model, and report malformed JSON. Each test
 * builds its input as a string literal and asserts on the parsed object, so no files or network
 * are involved.
 */
package com.vmware.vrops.installupgrade.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vrops.installupgrade.model.postupgrade.cluster.ClusterPostUpgradeCheckResponse;
import com.vmware.vrops.installupgrade.model.preupgrade.slice.SliceValidationLogs;
import com.vmware.vrops.installupgrade.model.preupgrade.slice.SliceValidationStatus;
import com.vmware.vrops.installupgrade.model.support.exception.InstallUpgradeException;
import org.junit.jupiter.api.Test;

class ResponseParseTest {

    @Test
    void parsesClusterPostUpgradeCheck() {
        // cluster_result is read through getUpgradeCheckResult; the slice entry also carries
        // cpu_count, which no assertion reads.
        ClusterPostUpgradeCheckResponse response = ClusterPostUpgradeCheckResponse.valueOf(
                "{\"cluster_result\":true,\"slice_post_upgrade_check_responses\":"
                        + "[{\"node\":\"n1\",\"end_result\":true,\"cpu_count\":4}]}");
        assertTrue(response.getUpgradeCheckResult());
        assertEquals(1, response.getSlicePostUpgradeCheckResponses().size());
        assertEquals("n1", response.getSlicePostUpgradeCheckResponses().get(0).getNode());
    }

    @Test
    void parsesSliceValidationResults() {
        SliceValidationLogs logs = SliceValidationLogs.valueOf("{\"slice_address\":\"10.0.0.1\",\"http_code\":200,"
                + "\"validation_results\":[{\"name\":\"disk\",\"result\":false,"
                + "\"result_description\":[{\"text\":\"low\"}],\"criticality\":\"high\"}]}");
        assertEquals(200, logs.getHttpCode());
        assertEquals("disk", logs.getValidationLogs().get(0).getName());
        // ResultDescription takes none of the entry's keys, so the "text" entry still yields one
        // element and only the list size can be checked.
        assertEquals(1, logs.getValidationLogs().get(0).getResultDescription().size());

        // Neither the top-level "extra" key nor the link's "href" is modeled, so this input also
        // checks that unknown keys are skipped rather than rejected.
        SliceValidationStatus status = SliceValidationStatus.valueOf(
                "{\"validation_results_available\":true,\"links\":[{\"href\":\"/x\"}],\"extra\":1}");
        assertTrue(status.getValidationResultsAvailable());
        assertEquals(1, status.getLinks().size());
    }

    @Test
    void badJsonEndsInTheFilesException() {
        // The two parsers fail differently: SliceValidationLogs raises IllegalArgumentException,
        // while ClusterPostUpgradeCheckResponse raises InstallUpgradeException.
        assertThrows(IllegalArgumentException.class, () -> SliceValidationLogs.valueOf("{not json"));
        InstallUpgradeException e = assertThrows(InstallUpgradeException.class,
                () -> ClusterPostUpgradeCheckResponse.valueOf("{\"cluster_result\":"));
        // The exception message must contain the rejected input text verbatim.
        assertTrue(e.getMessage().contains("{\"cluster_result\":"));
    }
}
