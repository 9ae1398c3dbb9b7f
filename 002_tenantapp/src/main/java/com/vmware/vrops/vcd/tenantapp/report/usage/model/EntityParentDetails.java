package com.vmware.vrops.vcd.tenantapp.report.usage.model;

/**
 * The parent of an entity: its id, name and entity type.
 */
public class EntityParentDetails {
   private String id;
   private String name;
   private int type;

   public EntityParentDetails(String id, String name, int type) {
      this.id = id;
      this.name = name;
      this.type = type;
   }

   public String getId() {
      return id;
   }
   public String getName() {
      return name;
   }
   public int getType() {
      return type;
   }
}
