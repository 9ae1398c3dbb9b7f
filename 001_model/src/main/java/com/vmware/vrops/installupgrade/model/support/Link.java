package com.vmware.vrops.installupgrade.model.support;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A link entry of a slice validation status. No caller reads its fields, so its keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Link {
}
