/*
 * Mutable, serializable bill record that extends BillRequestDto; Lombok generates the accessors,
 * equals, hashCode and toString from the fields declared here.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.resource.ResourceKey;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * With callSuper = false, equals and hashCode compare only the fields below, so two bills that
 * differ only in inherited BillRequestDto fields count as equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Deprecated
public class BillDto extends BillRequestDto implements Serializable {
   /**
    * Fixed serialization version; changing it stops previously serialized instances from
    * deserializing.
    */
   private static final long serialVersionUID = 2376872797488598601L;
   private String id;
   private Long timestamp;
   private ResourceMeteringDto metering;
   private MeteringPolicy policy;
   private Map<String, ResourceKey> resources;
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
   private List<BillingResponseDto> ovdcResourceBills;
}
