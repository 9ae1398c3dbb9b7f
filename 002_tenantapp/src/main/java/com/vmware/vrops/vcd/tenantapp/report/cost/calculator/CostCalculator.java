/*
 * Prices tenant entities. calculateCost first gets usage containers from UsageCalculator and then
 * fills in cost for each top-level container. For each container it loads the container's metering
 * policy and one batch of per-resource meterings for its children, or for the container itself if
 * it is a leaf. It then writes total and per-item prices onto the children, rolls org VDC costs up
 * into their parent org, and copies price, overage flag and base rate onto VM usage-detail
 * samples. Every step changes the containers returned by the usage step in place, so usage must be
 * computed first.
 */
package com.vmware.vrops.vcd.tenantapp.report.cost.calculator;

import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.ResourceMetering;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VropsException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbComputingResource;
import com.vmware.vrops.vcd.tenantapp.report.model.CbMeteringPolicy;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.AbstractCalculator;
import com.vmware.vrops.vcd.tenantapp.report.usage.calculator.UsageCalculator;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ResourceUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.UsageDetails;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;
import com.vmware.vrops.vcd.tenantapp.report.utils.Duration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;

public class CostCalculator extends AbstractCalculator {

   private static final Logger logger = LogManager.getLogger(CostCalculator.class);
   /**
    * Builds the entity containers, usage entries and usage details that the cost steps later
    * change in place.
    */
   UsageCalculator usageCalculator = new UsageCalculator();

   public CostCalculator() throws VCenterBaseException {
      super();
   }

   /**
    * @param startTime
    *           start time of the duration
    * @param endTime
    *           end time of the duration
    * @throws VCenterBaseException
    */

   public List<VropsEntityContainer> calculateCost(HttpHeaders headers, String hierarchyId, final Map<String, String> entityIdByCostModel, Calendar startTime, Calendar endTime,
         Collection<CbComputingResource> resources, boolean isCostVarianceNeeded, Duration costVarianceGranularityPeriod, boolean considerGranularUsageSamples)
         throws VCenterBaseException {
      logger.info("calculate Usage");
      // The cost steps only write values into the containers returned here and never add entities,
      // so anything this call leaves out gets no cost.
      List<VropsEntityContainer> entitylist = usageCalculator.calculateUsage(headers, hierarchyId, entityIdByCostModel, startTime, endTime, resources);
      logger.info("calculate cost");
      CalculateCostForEntities(headers, entitylist, startTime, endTime);
      return entitylist;
   }

   public void CalculateCostForEntities(HttpHeaders headers, List<VropsEntityContainer> entities, Calendar startTime, Calendar endTime) throws VropsException {

      logger.info("CalculateCostForEntities");
      // Each container is priced on its own, with its own policy lookup and metering request.
      for (VropsEntityContainer entity : entities) {
         entityCostBasedOnMeteringPolicy(headers,entity, startTime, endTime);

      }
   }

   public void entityCostBasedOnMeteringPolicy(HttpHeaders headers, VropsEntityContainer entity, Calendar startTime, Calendar endTime) throws VropsException {
      try {
         logger.info("entityCostBasedOnMeteringPolicy entity id:" + entity.getEntityId());
         // A container with children is priced only through its children, so the container itself
         // gets no cost in this method. A leaf container is wrapped in a one-element list and
         // priced as itself.
         List<VropsEntityContainer> totalEntitylist = entity.getChildern();
         if (entity.getChildern().size() == 0) {
            totalEntitylist = new ArrayList<>();
            totalEntitylist.add(entity);
         }
         logger.info("totalentities.size():" + totalEntitylist.size());
         Set<UUID> entityids = new HashSet();
         logger.info("get baserate and slab enabled value to a map");
         logger.info("entity.getCostModelId():" + entity.getCostModelId());
         // resourceAggregator is inherited. The policy is looked up by the container's cost model,
         // and that model is applied to all of its children.
         CbMeteringPolicy meteringPolicy = resourceAggregator.getVropsMeteringPolicy(headers,entity.getCostModelId());
         Map<String, Boolean> slabenabled = new HashMap<>();
         Map<String, Double> baserate = new HashMap<>();
         if (meteringPolicy.getItemMeteringDetails().size() != 0) {
            logger.info("getItemMeteringDetails.size >0");

            // Stores each policy item's overage flag and base rate under the item's name, so
            // setCostForDetails can later match them to VM usage details.
            for (Map.Entry<String, Metering> itemMeteringDetail : meteringPolicy.getItemMeteringDetails().entrySet()) {
               slabenabled.put(itemMeteringDetail.getKey(), itemMeteringDetail.getValue().isOverage());
               baserate.put(itemMeteringDetail.getKey(), itemMeteringDetail.getValue().getBaseRate());
            }
         }
         logger.info("slabenabled:" + slabenabled);
         logger.info("baserate:" + baserate);
         // UUID.fromString throws IllegalArgumentException for an id that is not UUID text, and
         // this method does not catch it, since it only handles VropsException.
         for (VropsEntityContainer x : totalEntitylist) {
            entityids.add(UUID.fromString(x.getEntityId()));
         }
         logger.info("get metering details for each entity");
         // One request covers all entity ids of this container for the window, given in epoch
         // milliseconds.
         ResourceMetering.ResourcesMetering resourcesMetering = resourceAggregator.getResourcesMetering(headers,startTime.getTimeInMillis(), endTime.getTimeInMillis(), entity.getCostModelId(),
               entityids.toArray(new UUID[entityids.size()]));
         List<ResourceMetering> resourceMeter = resourcesMetering.getMeterings();
         HashMap<String, Double> ResourceTotalPriceUUIDMap = new HashMap<String, Double>();
         HashMap<String, Map<String, Double>> ResourceMeteringDetailMap = new HashMap<String, Map<String, Double>>();
         // Flattens the response into two maps keyed by resource id string: total price, and item
         // name to price. Sub-resource meterings go into the same maps, so a later entry with the
         // same id overwrites an earlier one.
         for (ResourceMetering x : resourceMeter) {
            HashMap<String, Double> meterdetail = new HashMap();
            ResourceTotalPriceUUIDMap.put(x.getResourceId().toString(), x.getTotalPrice());
            for (ResourceMetering.MeteringDetail detail : x.getMeteringDetails()) {
               meterdetail.put(detail.getName(), detail.getPrice());
            }
            ResourceMeteringDetailMap.put(x.getResourceId().toString(), meterdetail);
            for (ResourceMetering submeter : x.getSubResourcesMetering()) {
               HashMap<String, Double> submeterdetail = new HashMap();
               ResourceTotalPriceUUIDMap.put(submeter.getResourceId().toString(), submeter.getTotalPrice());
               for (ResourceMetering.MeteringDetail detail : submeter.getMeteringDetails()) {
                  submeterdetail.put(detail.getName(), detail.getPrice());
               }
               ResourceMeteringDetailMap.put(submeter.getResourceId().toString(), submeterdetail);

            }
         }
         logger.info("ResourceTotalPriceUUIDMap:" + ResourceTotalPriceUUIDMap);
         logger.info("ResourceMeteringDetailMap:" + ResourceMeteringDetailMap);

         Map<String, Map<Integer, Double>> orgResourceCost = new HashMap<>();
         Map<String, Double> orgTotalCost = new HashMap<>();

         for (VropsEntityContainer child : totalEntitylist) {
            // An entity with no metering entry keeps whatever total cost it already had.
            if (ResourceTotalPriceUUIDMap.containsKey(child.getEntityId())) {
               child.setTotalCost(ResourceTotalPriceUUIDMap.get(child.getEntityId()));
               // org VDC: roll its cost up to the parent org
               if (child.getEntityType() == 111) {
                  // Example: two org VDCs under parent org o1, priced 5.0 and 3.0, leave
                  // orgTotalCost holding o1 → 8.0.
                  addEntityTotalCost(orgTotalCost, child.getParentid(), child.getTotalCost());

               }
            }
            if (ResourceMeteringDetailMap.containsKey(child.getEntityId())) {
               Map<String, Double> childresourcecost = ResourceMeteringDetailMap.get(child.getEntityId());
               for (ResourceUsage usage : child.getResourceUage()) {
                  String name = com.vmware.vrops.vcd.tenantapp.report.model.CostComputingResourceManager.getVropsResourceName(usage.getResourceId());
                  // A usage is priced only when its resource name is non-empty and present among
                  // this entity's metering items; otherwise its existing cost stays.
                  if (!(name.equals("")) && childresourcecost.containsKey(name)) {
                     usage.setCost(childresourcecost.get(name));
                  }
                  // Org VDC usages are summed per parent org and resource id. The cost summed is
                  // whatever the usage holds at this point, whether it was set just above or
                  // earlier.
                  if (child.getEntityType() == 111) {
                     addResourceCost(orgResourceCost, child.getParentid(), usage.getResourceId(), usage.getCost());
                  }
               }
               // VM: fill in the per-sample usage details
               if (child.getEntityType() == 0) {
                  setCostForDetails(child, ResourceMeteringDetailMap.get(child.getEntityId()), slabenabled, baserate);
               }
            }

         }
         // Rolled-up totals are applied only to org entities in this same list. An org VDC's cost
         // therefore reaches its parent only when both are children of this container.
         setOrglevelCost(totalEntitylist, orgTotalCost, orgResourceCost);
      } catch (VropsException e) {
         // Logs and rethrows, which ends the loop in CalculateCostForEntities and leaves later
         // containers unpriced.
         logger.error(e);
         throw e;
      }
   }

   /**
    * Overwrites the total cost and per-resource cost of each org entity that has rolled-up values.
    * Orgs with none, and usages for resources no org VDC reported, are left unchanged.
    */
   public void setOrglevelCost(List<VropsEntityContainer> totalEntitylist, Map<String, Double> orgTotalCost, Map<String, Map<Integer, Double>> orgResourceCost) {

      for (VropsEntityContainer org : totalEntitylist) {
         // org entity
         if (org.getEntityType() == 100) {
            if (orgTotalCost.containsKey(org.getEntityId())) {
               org.setTotalCost(orgTotalCost.get(org.getEntityId()));
            }
            if (orgResourceCost.containsKey(org.getEntityId())) {
               for (ResourceUsage usage : org.getResourceUage()) {
                  if (orgResourceCost.get(org.getEntityId()).containsKey(usage.getResourceId())) {
                     usage.setCost(orgResourceCost.get(org.getEntityId()).get(usage.getResourceId()));
                  }
               }
            }
         }
      }
   }

   /**
    * Makes three passes that write price, overage flag and base rate onto every usage-detail
    * sample of a resource. Each pass finds the samples through the id that the item name maps to,
    * and skips names whose id is not in the entity's usage-detail map. Every sample of a resource
    * gets the same whole-period price, not a per-sample share.
    */
   public void setCostForDetails(VropsEntityContainer entity, Map<String, Double> resourcecost, Map<String, Boolean> slabenabled, Map<String, Double> baserate) {
      Map<Integer, List<UsageDetails>> UsageDetails1 = entity.getUsageDetails();
      for (Map.Entry<String, Double> rcost : resourcecost.entrySet()) {
         Integer x = com.vmware.vrops.vcd.tenantapp.report.model.CostComputingResourceManager.getVropsResourceId(rcost.getKey());
         if (UsageDetails1.containsKey(x)) {
            for (UsageDetails usageDetail : UsageDetails1.get(x)) {
               usageDetail.setCost(rcost.getValue());
            }
         }
      }
      // Policy items cover the whole container, so a VM gets an overage flag and base rate even
      // for an item that has no price in its own metering.
      for (Map.Entry<String, Boolean> slab : slabenabled.entrySet()) {
         Integer x = com.vmware.vrops.vcd.tenantapp.report.model.CostComputingResourceManager.getVropsResourceId(slab.getKey());
         if (UsageDetails1.containsKey(x)) {
            for (UsageDetails usageDetail : UsageDetails1.get(x)) {
               usageDetail.setOverage(slab.getValue());
            }
         }
      }

      for (Map.Entry<String, Double> slab : baserate.entrySet()) {
         Integer x = com.vmware.vrops.vcd.tenantapp.report.model.CostComputingResourceManager.getVropsResourceId(slab.getKey());
         if (UsageDetails1.containsKey(x)) {
            for (UsageDetails usageDetail : UsageDetails1.get(x)) {
               usageDetail.setBaserate(slab.getValue());
            }
         }
      }
   }

   /**
    * Adds val into resourceContainer[entityid][resId], creating the inner map on first use.
    * Example: adding 2.0 and then 1.5 for resource 1 under org o1 gives 3.5.
    */
   public void addResourceCost(Map<String, Map<Integer, Double>> resourceContainer, String entityid, Integer resId, Double val) {
      Map<Integer, Double> orgvdcCost = new HashMap();
      if (resourceContainer.containsKey(entityid)) {
         orgvdcCost = resourceContainer.get(entityid);
      }
      if (orgvdcCost.get(resId) == null) {
         orgvdcCost.put(resId, val);
      } else {
         orgvdcCost.put(resId, orgvdcCost.get(resId) + val);
      }
      // Putting the map back matters only when the inner map is new; an existing one has already
      // been updated in place.
      resourceContainer.put(entityid, orgvdcCost);
   }

   /**
    * Adds val to the running total for entityid, starting from val on the first call.
    */
   public void addEntityTotalCost(Map<String, Double> entityCost, String entityid, Double val) {
      if (entityCost.get(entityid) == null) {
         entityCost.put(entityid, val);
      } else {
         entityCost.put(entityid, entityCost.get(entityid) + val);
      }
   }

}
