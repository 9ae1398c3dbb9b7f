/*
 * Pairs a search value with the bill field it is matched against, either title or resource name.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

public class BillQueryFilterByDto {
   public enum FilterBy {
      title,
      resourceName,
   }

   private String value;
   private FilterBy by;

   public String getValue() {
      return value;
   }
   public void setValue(String value) {
      this.value = value;
   }
   public FilterBy getBy() {
      return by;
   }
   public void setBy(FilterBy by) {
      this.by = by;
   }
}
