/*
 * Serializable mutable bean that pairs a stat key name with a flag saying whether access to that
 * key is enabled.
 */
package com.vmware.vrops.vcd.tenantapp.app.data.dto;

import java.io.Serializable;

public class StatKeysAccessDto implements Serializable {
   
   private static final long serialVersionUID = 2376872797488598601L;
   
   protected String statKeyName;
   /**
    * This is a boxed Boolean, so it stays null until set and callers must handle that third state
    * before unboxing.
    */
   protected Boolean accessEnabled;
   
   public StatKeysAccessDto() {
   }
   
   public String getStatKeyName() {
      return statKeyName;
   }
   
   public void setStatKeyName(String statKeyName) {
      this.statKeyName = statKeyName;
   }
   
   public Boolean getAccessEnabled() {
      return accessEnabled;
   }
   
   public void setAccessEnabled(Boolean accessEnabled) {
      this.accessEnabled = accessEnabled;
   }
   
   @Override
   public String toString() {
      return "StatKeyAccessDto{" +
            "statKeyName='" + statKeyName + '\'' +
            ", accessEnabled=" + accessEnabled +
            '}';
   }
}
