/*
 * Models one node of an entity tree used for usage reporting: an entity, its parent reference,
 * child nodes, a set of resource usages, per-type entity counts, usage details keyed by integer,
 * and cost totals. Both constructors create the child list, count map and usage-detail map and set
 * total and entity cost to 0.0, so a fresh instance is ready for addChild, addEntityCountMap and
 * getUsageDetails. Only the second constructor takes the resource-usage set from the caller. The
 * report ids start equal to entityId and parentid and follow setEntityId and setParentid, though
 * each can also be set on its own.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VropsEntityContainer {
   private String parentid;
   private String parentName;
   private int parentType;
   private int childCount;
   private int entityCount;
   private String entityId;
   private String EntityName;
   private int EntityType;
   private String costModelId;
   private String reportEntityId;
   private String parentReportEntityId;
   /**
    * With the first constructor this is a HashSet, so addResourceUage skips an item that equals,
    * by equals and hashCode, one already present.
    */
   private Set<ResourceUsage> resourceUage;
   /**
    * The null initializer never survives construction; both constructors replace it with an empty
    * ArrayList.
    */
   private List<VropsEntityContainer> container = null;
   /**
    * Maps an entity type to the number of addEntityCountMap calls made for it.
    */
   private Map<Integer, Integer> entitycountMap;
   /**
    * The getter hands out this map itself, so callers add their usage lists straight into it.
    */
   private Map<Integer, List<UsageDetails>> UsageDetails;
   private Double entityCost;
   private Double totalCost;
   private Double fixedCost;

   public String getParentName() {
      return parentName;
   }

   public void setParentName(String parentName) {
      this.parentName = parentName;
   }

   public int getParentType() {
      return parentType;
   }

   public void setParentType(int parentType) {
      this.parentType = parentType;
   }

   public Map<Integer, List<UsageDetails>> getUsageDetails() {
      return UsageDetails;
   }

   public void setUsageDetails(Map<Integer, List<UsageDetails>> usageDetails) {
      UsageDetails = usageDetails;
   }

   
   public String getCostModelId() {
      return costModelId;
   }
   public void setCostModelId(String costModelId) {
      this.costModelId = costModelId;
   }

   public int getEntityCount() {
      return entityCount;
   }

   public void setEntityCount(int entityCount) {
      this.entityCount = entityCount;
   }

   /**
    * The childCount field is not changed when a child is added; it only changes through
    * setChildCount.
    */
   public void addChild(VropsEntityContainer child) {
      container.add(child);
   }

   public List<VropsEntityContainer> getChildern() {
      return container;
   }

   public Set<ResourceUsage> getResourceUage() {
      return resourceUage;
   }

   public void addResourceUage(ResourceUsage resourceUage) {
      this.resourceUage.add(resourceUage);
   }

   public String getParentid() {
      return parentid;
   }

   /**
    * Also overwrites parentReportEntityId, so a parent report id set earlier is lost; call
    * setParentReportEntityId afterwards if the two must differ.
    */
   public void setParentid(String parentid) {
      this.parentid = parentid;
      setParentReportEntityId(parentid);
   }

   public int getChildCount() {
      return childCount;
   }

   public void setChildCount(int childCount) {
      this.childCount = childCount;
   }

   public String getEntityId() {
      return entityId;
   }

   /**
    * Also overwrites reportEntityId, so call setReportEntityId after this if the report id must
    * differ from the entity id.
    */
   public void setEntityId(String entityId) {
      this.entityId = entityId;
      setReportEntityId(entityId);
   }

   public String getEntityName() {
      return EntityName;
   }

   public void setEntityName(String entityName) {
      EntityName = entityName;
   }

   public int getEntityType() {
      return EntityType;
   }

   public void setEntityType(int entityType) {
      EntityType = entityType;
   }

   public String getReportEntityId() {
      return reportEntityId;
   }

   public void setReportEntityId(String reportEntityId) {
      this.reportEntityId = reportEntityId;
   }

   public String getParentReportEntityId() {
      return parentReportEntityId;
   }

   public void setParentReportEntityId(String parentReportEntityId) {
      this.parentReportEntityId = parentReportEntityId;
   }


   public Double getEntityCost() {
      return entityCost;
   }

   public void setEntityCost(Double entityCost) {
      this.entityCost = entityCost;
   }

   public Double getTotalCost() {
      return totalCost;
   }

   public void setTotalCost(Double totalCost) {
      this.totalCost = totalCost;
   }

   public Double getFixedCost() {
      return fixedCost;
   }

   /**
    * Adds one to the count for the given type, starting at 1 for a type not seen before. For
    * example, three calls with type 5 leave 5 mapped to 3.
    */
   public void addEntityCountMap (Integer type) {
     Integer count = entitycountMap.get(type);
     if (count == null) {
        entitycountMap.put(type, 1);
     }else {
        entitycountMap.put(type, count.intValue() + 1);  
      
     }
   }
   /**
    * Replaces the map made in the constructor; later addEntityCountMap calls update the map passed
    * here, and a null map makes them throw NullPointerException.
    */
   public void setEntitycountMap(Map<Integer, Integer> entitycountMap) {
      this.entitycountMap = entitycountMap;
   }

   public Map<Integer, Integer> getEntityCountMap() {
      return entitycountMap;
   }

   public VropsEntityContainer(String parentid, int childCount, String entityId,
                               String entityName, int entityType, String costModelId) {
      super();
      this.parentid = parentid;
      // The childCount argument is stored in entityCount; the childCount field stays 0 until
      // setChildCount is called.
      this.entityCount = childCount;
      this.entityId = entityId;
      this.EntityName = entityName;
      this.EntityType = entityType;
      this.costModelId = costModelId;
      this.resourceUage = new HashSet<>();
      container = new ArrayList<>();
     this.parentReportEntityId = parentid;
     this.reportEntityId = entityId;
     entitycountMap = new HashMap<>();
     UsageDetails = new HashMap<>();
     totalCost = 0.0;
     entityCost = 0.0;
   }

   public VropsEntityContainer(String parentid, int childCount, String entityId,
                               String entityName, int entityType, String costModelId, Set<ResourceUsage> usage) {
      super();
      this.parentid = parentid;
      this.entityCount = childCount;
      this.entityId = entityId;
      this.EntityName = entityName;
      this.EntityType = entityType;
      this.costModelId = costModelId;
      // Keeps the caller's set rather than copying it, so addResourceUage writes into a set the
      // caller still holds.
      this.resourceUage = usage;
      container = new ArrayList<>();
     this.parentReportEntityId = parentid;
     this.reportEntityId = entityId;
     entitycountMap = new HashMap<>();
     UsageDetails = new HashMap<>();
     totalCost = 0.0;
     entityCost = 0.0;
   }

}
