package com.vmware.vrops.vcd.tenantapp.report.usage.model;

/**
 * Usage of one component (by stat key id) within a usage period.
 */
public class ComponentUsage {
   private int id;
   private Double usage;

   public ComponentUsage(int id, Double usage) {
      this.id = id;
      this.usage = usage;
   }

   public int getId() {
      return id;
   }
   public Double getUsage() {
      return usage;
   }
}
