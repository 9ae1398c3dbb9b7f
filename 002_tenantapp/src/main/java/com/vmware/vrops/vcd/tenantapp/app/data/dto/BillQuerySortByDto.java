/*
 * Describes how bill queries are sorted, naming one of six bill fields plus a reverse flag.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

public class BillQuerySortByDto {
   public enum SortBy {
      title,
      resourceName,
      billingDate,
      startTime,
      endTime,
      totalCost
   }
   
   /**
    * If neither setter is called, sorting is by billingDate with reverse set to true.
    */
   private boolean reverse = true;
   private SortBy by = SortBy.billingDate;

   public boolean isReverse() {
      return reverse;
   }
   public void setReverse(boolean reverse) {
      this.reverse = reverse;
   }
   public SortBy getBy() {
      return by;
   }
   public void setBy(SortBy by) {
      this.by = by;
   }
}
