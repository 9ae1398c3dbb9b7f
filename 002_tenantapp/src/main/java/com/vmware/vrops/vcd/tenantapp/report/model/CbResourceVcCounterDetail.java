/*
 * Value object that ties one vCenter statistic counter to a computing resource id. It records the
 * stat's name, group, rollup type and unit, plus a BigDecimal conversion factor. Equality and
 * hashing use all six fields, so two details match only when every field matches, with nulls
 * treated as equal to nulls. No serialVersionUID is declared, so the JVM derives one from the
 * class shape, and any field change alters it.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CbResourceVcCounterDetail extends VCenterBaseObject implements Serializable{


   private int computingResourceId;
   private String vcStatName;
   private String vcStatGroup;
   private String vcStatRollupType;
   private String vcStatUnit;
   /**
    * BigDecimal.equals also compares scale, so factors 1.0 and 1.00 make two details unequal;
    * hashCode agrees, because BigDecimal's hashCode also includes scale.
    */
   private BigDecimal conversionFactor;
   

   public CbResourceVcCounterDetail() {
      super();
   }
   
   public CbResourceVcCounterDetail(int computingResourceId, String vcStatName, String vcStatGroup, String vcStatRollupType, String vcStatUnit, BigDecimal conversionFactor) {
      super();
      this.computingResourceId = computingResourceId;
      this.vcStatName = vcStatName;
      this.vcStatGroup = vcStatGroup;
      this.vcStatRollupType = vcStatRollupType;
      this.vcStatUnit = vcStatUnit;
      this.conversionFactor = conversionFactor;
   }


   public int getComputingResourceId() {
      return computingResourceId;
   }

   public void setComputingResourceId(int computingResourceId) {
      this.computingResourceId = computingResourceId;
   }

   public String getVcStatName() {
      return vcStatName;
   }

   public void setVcStatName(String vcStatName) {
      this.vcStatName = vcStatName;
   }

   public String getVcStatGroup() {
      return vcStatGroup;
   }

   public void setVcStatGroup(String vcStatGroup) {
      this.vcStatGroup = vcStatGroup;
   }

   public String getVcStatRollupType() {
      return vcStatRollupType;
   }

   public void setVcStatRollupType(String vcStatRollupType) {
      this.vcStatRollupType = vcStatRollupType;
   }

   public String getVcStatUnit() {
      return vcStatUnit;
   }

   public void setVcStatUnit(String vcStatUnit) {
      this.vcStatUnit = vcStatUnit;
   }

   public BigDecimal getConversionFactor() {
      return conversionFactor;
   }

   public void setConversionFactor(BigDecimal conversionFactor) {
      this.conversionFactor = conversionFactor;
   }

   /**
    * Standard 31-multiplier fold over the same six fields that equals compares, with a null field
    * adding 0. A field added to or removed from equals must be handled here too, or equal objects
    * would hash differently.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // The primitive id is added directly; for id 3 with every other field null, the result is
      // 31^6 + 3*31^5.
      result = prime * result + computingResourceId;
      result = prime * result + ((conversionFactor == null) ? 0 : conversionFactor.hashCode());
      result = prime * result + ((vcStatGroup == null) ? 0 : vcStatGroup.hashCode());
      result = prime * result + ((vcStatName == null) ? 0 : vcStatName.hashCode());
      result = prime * result + ((vcStatRollupType == null) ? 0 : vcStatRollupType.hashCode());
      result = prime * result + ((vcStatUnit == null) ? 0 : vcStatUnit.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Uses an exact class comparison rather than instanceof, so a subclass instance is never
      // equal to a base-class instance, even when every field matches.
      if (getClass() != obj.getClass())
         return false;
      CbResourceVcCounterDetail other = (CbResourceVcCounterDetail) obj;
      if (computingResourceId != other.computingResourceId)
         return false;
      // Each nullable field follows the same pattern: null matches only null, and otherwise String
      // or BigDecimal equals decides.
      if (conversionFactor == null) {
         if (other.conversionFactor != null)
            return false;
      } else if (!conversionFactor.equals(other.conversionFactor))
         return false;
      if (vcStatGroup == null) {
         if (other.vcStatGroup != null)
            return false;
      } else if (!vcStatGroup.equals(other.vcStatGroup))
         return false;
      if (vcStatName == null) {
         if (other.vcStatName != null)
            return false;
      } else if (!vcStatName.equals(other.vcStatName))
         return false;
      if (vcStatRollupType == null) {
         if (other.vcStatRollupType != null)
            return false;
      } else if (!vcStatRollupType.equals(other.vcStatRollupType))
         return false;
      if (vcStatUnit == null) {
         if (other.vcStatUnit != null)
            return false;
      } else if (!vcStatUnit.equals(other.vcStatUnit))
         return false;
      return true;
   }

  
  

}
