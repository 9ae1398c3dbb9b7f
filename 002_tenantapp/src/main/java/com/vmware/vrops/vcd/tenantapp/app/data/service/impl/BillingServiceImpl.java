/*
 * Converts between stored Bill records and the DTOs handed to callers, and passes storage and
 * queries through to BillsDAO. In a Bill, metering, policy, resources and the metering breakdowns
 * are held as JSON strings. Reads run DAO → map(Bill) → BillingResponseDto, while writes run DTO →
 * Bill → DAO and then map the Bill the DAO returns back into a DTO. The older BillDto shape has
 * its own pair of mappings, and its read mapping derives pricing model, policy, price and resource
 * name from the parsed JSON. JSON failures in any mapping are rethrown as TenantAppAdminException.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dozermapper.core.Mapper;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.resource.ResourceKey;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.BillsDAO;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingPolicyDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.BillingResponseDto;
import com.vmware.vrops.vcd.tenantapp.app.data.dto.ResourceMeteringDto;
import com.vmware.vrops.vcd.tenantapp.app.data.model.Bill;
import com.vmware.vrops.vcd.tenantapp.app.data.model.BillSchedule;
import com.vmware.vrops.vcd.tenantapp.app.data.service.BillingService;
import com.vmware.vrops.vcd.tenantapp.report.utils.Range;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class BillingServiceImpl implements BillingService {

   final Logger logger = LogManager.getLogger(this.getClass());

   @Autowired
   private Mapper mapper;
   @Autowired
   private BillsDAO billsDAO;

   /**
    * One static ObjectMapper is shared by every instance and call. The shown code never configures
    * it, so JSON is read and written with Jackson defaults.
    */
   static final ObjectMapper jacksonMapper = new ObjectMapper();


   @Override public List<BillingResponseDto> getAllBills() {
      // Each stored bill goes through map(Bill), so one bill whose JSON cannot be parsed makes the
      // whole list call throw TenantAppAdminException.
      return billsDAO.getAllBills().stream().map(b -> map(b)).collect(Collectors.toList());
   }

   @Override public BillingResponseDto getBill(String id) {
      return map(billsDAO.getBill(id));
   }

   @Override public void deleteBill(String id) {
      billsDAO.deleteBill(id);
   }

   @Override public void deleteBillSchedule(String id) {
      billsDAO.deleteBillSchedule(id);
   }

   @Override public BillingResponseDto addBill(BillingResponseDto billDto) {
      // Round trip: the DTO becomes a Bill with JSON columns, the DAO stores it, and the Bill the
      // DAO returns is mapped back, so the result shows what the DAO handed back rather than the
      // input DTO.
      return map(billsDAO.addBill(map(billDto)));
   }

   @Override public void scheduleBill(BillSchedule billSchedule) {
      billsDAO.scheduleBill(billSchedule);
   }

   @Override public List<BillSchedule> getBillSchedules() {
      return billsDAO.getBillSchedules();
   }

   /***************** old path ***************************/

   @Override public BillDto addBill(BillDto billDto) {
      // The older BillDto path goes through the same DAO addBill call but is mapped back with
      // mapOldBill, so the caller gets a BillDto and not a BillingResponseDto.
      return mapOldBill(billsDAO.addBill(map(billDto)));
   }

   /**
    * Dozer first copies the properties whose names match, then the JSON strings are parsed into
    * typed objects. Pricing model, billing policy, total price and resource name are then filled
    * from the parsed policy, metering and resources map, overwriting what Dozer copied.
    */
   private BillDto mapOldBill(Bill bill) {
      final BillDto obj = new BillDto();
      mapper.map(bill, obj);
      try {

         // Metering is parsed without a null or empty check, unlike resources and policy below,
         // and any parse failure is wrapped.
         obj.setMetering(jacksonMapper.readValue(bill.getMetering(), ResourceMeteringDto.class));
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }
      try {
         // A null or empty resources string leaves resources as Dozer set them.
         if (!StringUtils.isEmpty(bill.getResources())) {
            obj.setResources(jacksonMapper.readValue(bill.getResources(), new TypeReference<Map<String, ResourceKey>>() {
            }));
         }
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }

      try {
         if (!StringUtils.isEmpty(bill.getPolicy())) {
            obj.setPolicy(jacksonMapper.readValue(bill.getPolicy(), MeteringPolicy.class));
            // Pricing model and billing policy are set only when the policy has a charge model;
            // the pricing model is the charge model enum constant's name.
            if (obj.getPolicy() != null && obj.getPolicy().getChargeModel() != null) {
               obj.setPricingModel(obj.getPolicy().getChargeModel().name());
               obj.setBillingPolicy(new BillingPolicyDto(obj.getPolicy().getName(), obj.getPolicy().getId().toString()));
            }
         }
         if (bill.getMetering() != null) {
            obj.setTotalPrice(obj.getMetering().getTotalPrice());
         }
         // The resource name is found by looking up the bill's resourceId in the parsed resources
         // map; if that id is not a key, the name stays as Dozer copied it.
         if (obj.getResources() != null && obj.getResources().containsKey(bill.getResourceId())) {
            obj.setResourceName(obj.getResources().get(bill.getResourceId()).getName());
         }
         return obj;
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }
   }

   // model to dto
   private BillingResponseDto map(Bill bill) {
      // Builds the response field by field, with no Dozer pass. Each JSON column is parsed only
      // when it is non-null: the breakdowns become untyped lists and maps, while policy, metering
      // and resources become typed objects. Stored totalPrice and resourceName take priority, and
      // the fallbacks below fill them only when they are null.
      final BillingResponseDto obj = new BillingResponseDto();
      try {
         obj.setTitle(bill.getTitle());
         obj.setPolicyId(bill.getPolicyId());
         obj.setCalculateStorageOnVM(bill.getCalculateStorageOnVM());
         obj.setDescription(bill.getDescription());
         if (bill.getMeteringDetails() != null) {
            obj.setMeteringDetails(jacksonMapper.readValue(bill.getMeteringDetails(), new TypeReference<List>() {
            }));
         }
         if (bill.getSubResourcesMetering() != null) {
            obj.setSubResourcesMeteringDetails(jacksonMapper.readValue(bill.getSubResourcesMetering(), new TypeReference<Map>() {
            }));
         }
         if (bill.getOVdcBills() != null) {
            obj.setOvdcResourceBills(jacksonMapper.readValue(bill.getOVdcBills(), new TypeReference<List>() {
            }));
         }

         if (bill.getPolicy() != null) {
            obj.setPolicy(jacksonMapper.readValue(bill.getPolicy(), new TypeReference<MeteringPolicy>() {
            }));
         }

         if (bill.getMetering() != null) {
            obj.setMetering(jacksonMapper.readValue(bill.getMetering(), ResourceMeteringDto.class));
         }
         if (bill.getResources() != null) {
            obj.setResources(jacksonMapper.readValue(bill.getResources(), new TypeReference<Map<String, ResourceKey>>() {
            }));
         }
         obj.setBillId(bill.getId());
         obj.setBillingTimeMillis(bill.getTimestamp());
         obj.setBillingEndTimeMillis(bill.getEndTime());
         obj.setBillingStartTimeMillis(bill.getStartTime());
         // A BillingPolicyDto is always created, even when the stored policy name and id are both
         // null.
         obj.setBillingPolicy(new BillingPolicyDto(bill.getPolicyName(), bill.getPolicyId()));
         obj.setResourceId(bill.getResourceId());
         obj.setResourceName(bill.getResourceName());
         obj.setTotalPrice(bill.getTotalPrice());
         obj.setPricingModel(bill.getPricingModel());
         // Fallback example: a bill stored with totalPrice null and with a metering JSON gets its
         // price from the parsed metering's total price.
         if (obj.getTotalPrice() == null && bill.getMetering() != null) {
            obj.setTotalPrice(obj.getMetering().getTotalPrice());
         }
         // A stored resource name wins; only when it is null is the name taken from the resources
         // map entry keyed by resourceId.
         if (obj.getResourceName() == null && obj.getResources() != null && obj.getResources().containsKey(bill.getResourceId())) {
            obj.setResourceName(obj.getResources().get(bill.getResourceId()).getName());
         }
         return obj;
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }
   }

   // dto to model
   private Bill map(BillingResponseDto bill) {
      // Dozer copies first and the explicit setters then overwrite. Unlike the read direction,
      // every JSON field is serialized even when null, and Jackson writes a null value as the text
      // "null", which map(Bill) then finds non-null and parses.
      final Bill obj = new Bill();
      mapper.map(bill, obj);
      try {
         obj.setMeteringDetails(jacksonMapper.writeValueAsString(bill.getMeteringDetails()));
         obj.setSubResourcesMetering(jacksonMapper.writeValueAsString(bill.getSubResourcesMeteringDetails()));
         obj.setOVdcBills(jacksonMapper.writeValueAsString(bill.getOvdcResourceBills()));
         obj.setMetering(jacksonMapper.writeValueAsString(bill.getMetering()));
         obj.setPolicy(jacksonMapper.writeValueAsString(bill.getPolicy()));
         obj.setResources(jacksonMapper.writeValueAsString(bill.getResources()));
         obj.setId(bill.getBillId());
         obj.setResourceId(bill.getResourceId());
         obj.setResourceName(bill.getResourceName());
         obj.setTimestamp(bill.getBillingTimeMillis());
         obj.setEndTime(bill.getBillingEndTimeMillis());
         obj.setStartTime(bill.getBillingStartTimeMillis());
      } catch (JsonProcessingException e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }
      // Policy id and name come from the BillingPolicyDto only when one is present; otherwise the
      // values Dozer copied are kept.
      if (bill.getBillingPolicy() != null) {
         obj.setPolicyId(bill.getBillingPolicy().getPolicyId());
         obj.setPolicyName(bill.getBillingPolicy().getPolicyName());
      }
      return obj;
   }

   //dto to old model
   private Bill map(BillDto bill) {
      // Metering is always serialized, while resources and policy are written only when non-null,
      // so otherwise the values Dozer copied remain.
      final Bill obj = new Bill();
      mapper.map(bill, obj);
      try {
         obj.setMetering(jacksonMapper.writeValueAsString(bill.getMetering()));
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }

      try {
         if (bill.getResources() != null) {
            obj.setResources(jacksonMapper.writeValueAsString(bill.getResources()));
         }
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }

      try {
         if (bill.getPolicy() != null) {
            obj.setPolicy(jacksonMapper.writeValueAsString(bill.getPolicy()));
         }
      } catch (Exception e) {
         throw new TenantAppAdminException("Object mapper failed to map", e);
      }

      return obj;
   }

   @Override public List<BillingResponseDto> queryBills(List<String> resourcesId, List<String> policyId, List<String> id) throws ParseException {
      // The DAO filters by resource ids, policy ids and bill ids, and each match is mapped through
      // map(Bill). ParseException from the DAO propagates unchanged.
      return billsDAO.queryBills(resourcesId, policyId, id).stream().map(b -> map(b)).collect(Collectors.toList());
   }

   @Override public List<BillingResponseDto> queryBillsByResourceIdAndRange(Set<String> resourcesId, Range range) throws ParseException {
      // The DAO selects bills for the given resources within the Range, and each result is mapped
      // like the other queries.
      return billsDAO.queryBillsByResourceIdAndRange(resourcesId, range).stream().map(b -> map(b)).collect(Collectors.toList());
   }

   @Override public List<BillingResponseDto> queryBillsByOrgInBatches(Set<String> resourceIds, long startTimeMillis, long endTimeMillis)
      throws ParseException {
      // The DAO gathers bills for the resource ids between the two millisecond bounds, and the
      // results are mapped into one list.
      return billsDAO.queryBillsByOrgInBatches(resourceIds, startTimeMillis, endTimeMillis).stream().map(b -> map(b))
         .collect(Collectors.toList());
   }

   /**
    * The setters let the mapper and DAO be supplied without field injection.
    */
   public void setMapper(final Mapper mapper) {
      this.mapper = mapper;
   }

   public void setBillsDAO(final BillsDAO billsDAO) {
      this.billsDAO = billsDAO;
   }
}
