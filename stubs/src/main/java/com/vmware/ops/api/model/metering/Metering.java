// Replacement for the Suite API client library's model type Metering, written from the project's calls
// (002_tenantapp); no registry serves the maker's library. See the README, "Stand-ins".
package com.vmware.ops.api.model.metering;

import com.vmware.ops.api.model.common.UnknownProperties;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Metering extends UnknownProperties implements Serializable {
    private Metering.ChargeBasedOn chargeBasedOn;
    private boolean overage;
    private double baseRate;

    @Getter
    @Setter
    public static class MeteringItem extends UnknownProperties implements Serializable {
        private String itemName;
        private Metering metering;
    }

    /** The cloud director's allocation models, which the project shows in the same pricingModel field. */
    public enum ChargeModel {
        PAY_AS_YOU_GO, ALLOCATION_POOL, RESERVATION_POOL, FLEX
    }

    public enum ChargeBasedOn {
        ALLOCATION, RESERVATION, MAX_FROM_USAGE_AND_ALLOCATION, MAX_FROM_USAGE_AND_RESERVATION, USAGE
    }

    public enum PolicyCreatedBy {
        TA, UNKNOWN
    }
}
