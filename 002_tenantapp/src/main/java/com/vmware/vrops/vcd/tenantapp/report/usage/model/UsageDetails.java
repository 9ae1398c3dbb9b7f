/*
 * Holds one time window's usage figures for an entity: start and end times, a usage value, an
 * attribution percentage, a per-component breakdown, cost, base rate and an overage flag. The
 * constructor creates the component list and sets cost and base rate to 0.0 and overage to false.
 * That is what lets addComponentUsage work on any instance; the other fields change only through
 * setters.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.model;

import java.util.ArrayList;
import java.util.List;

public class UsageDetails {
   private long startTime;
   private long endTime;
   

   /**
    * Starts at 100.0 on every instance, because the constructor does not set it; it stays 100.0
    * until setAttrPercent is called.
    */
   private Double attrPercent = 100.0;
   private Double usage;
   private List<ComponentUsage> componentUsage;
   private Double cost;
   
   private Boolean overage;
   private Double baserate;
   public long getStartTime() {
      return startTime;
   }
   public void setStartTime(long startTime) {
      this.startTime = startTime;
   }
   public long getEndTime() {
      return endTime;
   }
   public void setEndTime(long endTime) {
      this.endTime = endTime;
   }
   public Double getAttrPercent() {
      return attrPercent;
   }
   public void setAttrPercent(Double attrPercent) {
      this.attrPercent = attrPercent;
   }
   public Double getUsage() {
      return usage;
   }
   public void setUsage(Double usage) {
      this.usage = usage;
   }
   /**
    * Returns the list itself, not a copy, so changes made by callers show up in this object.
    */
   public List<ComponentUsage> getComponentUsage() {
      return componentUsage;
   }
   /**
    * Appends to the list created in the constructor; an entry equal to one already present is kept
    * as a second element.
    */
   public void addComponentUsage(ComponentUsage componentUsage) {
      this.componentUsage.add(componentUsage);
   }
   public Double getCost() {
      return cost;
   }
   public void setCost(Double cost) {
      this.cost = cost;
   }
   public Boolean getOverage() {
      return overage;
   }
   public void setOverage(Boolean overage) {
      this.overage = overage;
   }
   public Double getBaserate() {
      return baserate;
   }
   public void setBaserate(Double baserate) {
      this.baserate = baserate;
   }
   
   public UsageDetails (long startTime, long endTime, Double usage) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.usage = usage;
    this.componentUsage = new ArrayList<>();
    cost = 0.0;
    overage = false;
    baserate = 0.0;
   }
   
   
   
}
