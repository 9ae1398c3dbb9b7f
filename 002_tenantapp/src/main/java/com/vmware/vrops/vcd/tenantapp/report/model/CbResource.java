/*
 * Serializable record for a resource, holding a string id, type id, creator id and creation time.
 * Equality and hashing depend only on resourceId. The hash treats that id as a UUID string.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CbResource extends VCenterBaseObject implements Serializable {

   protected final static Log logger            = LogFactory.getLog(CbResource.class);

   private static final long  serialVersionUID  = -3887203239809204366L;

   private String             resourceId;
   private int                resourceTypeId;
   /**
    * Defaults to -2 only when the no-argument constructor is used; every other constructor
    * overwrites it.
    */
   private int                createdBy         = -2;

   
   private Date          createTime;

   public CbResource() {
   }

   public CbResource(int createdBy, int resourceTypeId) {
      this.createdBy = createdBy;
      this.resourceTypeId = resourceTypeId;
     
   }

   public CbResource(int createdBy, int resourceTypeId, Date createTime) {
      this.createdBy = createdBy;
      this.resourceTypeId = resourceTypeId;
      this.createTime = createTime;
   }

   public CbResource(String resourceId, int resourceTypeId, int createdBy, Date createTime) {
      this.resourceId = resourceId;
      this.resourceTypeId = resourceTypeId;
      this.createdBy = createdBy;
      this.createTime = createTime;
    
   }


   public String getResourceId() {
      return resourceId;
   }

   public void setResourceId(String resourceId) {
      this.resourceId = resourceId;
   }

   public int getResourceTypeId() {
      return resourceTypeId;
   }

   public void setResourceTypeId(int resourceTypeId) {
      this.resourceTypeId = resourceTypeId;
   }

   public int getCreatedBy() {
      return createdBy;
   }

   public void setCreatedBy(int createdBy) {
      this.createdBy = createdBy;
   }

   public Date getCreateTime() {
      return createTime;
   }

   public void setCreateTime(Date createTime) {
      this.createTime = createTime;
   }

 
   /**
    * Compares resourceId alone, so two resources with the same id are equal even when type,
    * creator or time differ, and two resources whose ids are both null are equal.
    */
   @Override
   public boolean equals(Object cbResource) {
      if (cbResource == null) {
         return false;
      } else if (cbResource instanceof CbResource) {
         CbResource cbRes = (CbResource) cbResource;
         return Objects.equals(this.getResourceId(), cbRes.getResourceId());
      } else {
         return false;
      }
   }
   
   /**
    * Parses resourceId with UUID.fromString, so any non-null id that is not UUID text throws
    * IllegalArgumentException here, including when the object is put into a HashSet. The cast
    * keeps the low 32 bits of the upper 64; for "123e4567-e89b-12d3-a456-426614174000" the upper
    * bits are 0x123e4567e89b12d3 and the hash is the int 0xe89b12d3, which is negative. A null id
    * hashes to 0, which agrees with equals treating two null ids as equal.
    */
   @Override
   public int hashCode() {
      if(this.getResourceId()!=null){
      UUID resId = UUID.fromString(this.getResourceId());
      return (int)resId.getMostSignificantBits();
      }
      return 0;
   }

}
