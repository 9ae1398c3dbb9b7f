package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

import org.jdom.Element;

/**
 * The Class AttributeCriteriaFilter holds a custom attribute filter element
 * for chargeback.
 *
 */
public class AttributeCriteriaFilter {
   /**
    * Null until setFilter is called.
    */
   private Element filter;

   /**
    * @return the filter
    */
   public Element getFilter() {
      return filter;
   }

   /**
    * @param filter
    *           the filter to set
    */
   public void setFilter(Element filter) {
      this.filter = filter;
   }

}
