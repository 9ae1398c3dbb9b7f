/*
 * Adds the fields of a stored or computed bill to the request fields it inherits; because
 * callSuper is false, equals and hashCode ignore the inherited request fields.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.resource.ResourceKey;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * A bill as stored and answered; the current form of BillDto.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BillingResponseDto extends BillRequestDto {
   private String id;
   private Long timestamp;
   private ResourceMeteringDto metering;
   private MeteringPolicy policy;
   private Map<String, ResourceKey> resources;
   /**
    * Redeclares calculateStorageOnVM, so the generated accessors of this class read and write this
    * field, and the inherited field of the same name is not set through them.
    */
   private Boolean calculateStorageOnVM;
   private String resourceName;
   private String hierarchy;
   private Double totalPrice;
   private String billId;
   private Long billingTimeMillis;
   private Long billingStartTimeMillis;
   private Long billingEndTimeMillis;
   private List<MeteringDetailDto> meteringDetails;
   private Map<String, ResourceMeteringResponseDto> subResourcesMeteringDetails;
   private BillingPolicyDto billingPolicy;
   private String parentId;
   private String description;
   private String resourceType;
   private String pricingModel;
   /**
    * Child bills of the same type, so one bill can hold others nested inside it.
    */
   private List<BillingResponseDto> ovdcResourceBills;
}
