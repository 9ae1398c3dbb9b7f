/*
 * Per-resource usage row whose two constructors fill either the charge basis or the usage. The
 * other of those two fields, and cost, stay null until set.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.model;

/**
 * Usage and cost of one computing resource of an entity, with what its charge is based on.
 */
public class ResourceUsage {
   private int resourceId;
   private String resourceName;
   private String chargeBasedOn;
   private Double usage;
   private Double cost;

   /**
    * Usage and cost start null here and are filled through their setters.
    */
   public ResourceUsage(int resourceId, String resourceName, String chargeBasedOn) {
      this.resourceId = resourceId;
      this.resourceName = resourceName;
      this.chargeBasedOn = chargeBasedOn;
   }

   /**
    * getchargeBasedOn returns null for rows built here.
    */
   public ResourceUsage(int resourceId, String resourceName, Double usage) {
      this.resourceId = resourceId;
      this.resourceName = resourceName;
      this.usage = usage;
   }

   public int getResourceId() {
      return resourceId;
   }
   public String getResourceName() {
      return resourceName;
   }
   public String getchargeBasedOn() {
      return chargeBasedOn;
   }
   public Double getUsage() {
      return usage;
   }
   public void setUsage(Double usage) {
      this.usage = usage;
   }
   /**
    * Null until setCost is called.
    */
   public Double getCost() {
      return cost;
   }
   public void setCost(Double cost) {
      this.cost = cost;
   }
}
