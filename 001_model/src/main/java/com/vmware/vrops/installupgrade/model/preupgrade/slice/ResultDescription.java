package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of a validation log's result description. No caller reads its fields, so its keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultDescription {
}
