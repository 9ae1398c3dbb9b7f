/*
 * Shared base for usage calculators. At construction it loads the stat key properties into a map.
 * It then turns a computing resource id into the stat key set for an entity kind, using the ids
 * from ComputingResourceConvertor such as 1 for CPU, 5 for Memory and 9 for Storage. It also maps
 * resource kind names to the codes in EntityTypeMapping and passes relationship and resource
 * queries to a ReportResourceAggregator. Subclasses share the cost model, hierarchy id, selected
 * resource ids and custom attribute filters through protected fields.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VropsException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbCostModel;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;

public abstract class AbstractCalculator {
   private static final Logger logger = LogManager.getLogger(AbstractCalculator.class);

   /**
    * Only the no-argument constructor creates the aggregator, so queryResourceRelationship and
    * getCbmResource need that constructor or a subclass that sets this field.
    */
   protected ReportResourceAggregator resourceAggregator = null;

   public static final int BILLING_POLICY_TYPE_NA = (Integer.MIN_VALUE);
   protected String hierarchyId = null;
   protected CbCostModel costModel = null;
   /**
    * Filled by getResourceStatkeys and read by every stat key lookup below; both constructors load
    * it before returning.
    */
   protected HashMap<String ,String > StatkeyMapping = null;
   /**
    * Computing resource ids; the no-argument constructor keeps this empty list, and the other
    * constructor replaces it with the caller's collection.
    */
   protected Collection<Integer> resources = new ArrayList<>();
   protected  Map<String, AttributeCriteriaFilter> customAttributeRequestMap=null;
   protected AttributeCriteriaFilter currentCustomAttributeFilter;

   protected String CHARGEBASEDON_USAGE="Usage";
   protected String CHARGEBASEDON_ALLOCATION="Allocation";
   protected String CHARGEBASEDON_RESERVATION="Reservation";
   protected String CHARGEBASEDON_MAX_USAGEALLOCATION="max_UsageAllocation";
   protected String CHARGEBASEDON_MAX_USAGERESERVATION="max_UsageReservation";

   public AbstractCalculator() throws VCenterBaseException {
      this.resourceAggregator = new ReportResourceAggregator();
      getResourceStatkeys();
   }
      
   /**
    * Stores the caller's collection reference without copying it, so later changes made by the
    * caller are seen here.
    */
   public AbstractCalculator(CbCostModel costModel, String hierarchyId, Collection<Integer> resources) {
      this.hierarchyId = hierarchyId;
      this.resources = resources;
      this.costModel = costModel;
      getResourceStatkeys();
   }

   /**
    * Maps a resource kind name to its EntityTypeMapping code by exact, case-sensitive match; for
    * example "EDGEGATEWAY" gives 119 and "ResourcePool" gives 4. A null name throws, because a
    * switch on a null String does.
    */
   int getEntityType(String resourceKind){
      int type =0;
      switch(resourceKind){
         case "ORG":
            type= EntityTypeMapping.ORG;
            break;
         case "ORG_VDC":
            type= EntityTypeMapping.ORG_VDC;
            break;
         case "VAPP":
            type= EntityTypeMapping.VAPP;
            break;
         case "VirtualMachine":
            type= EntityTypeMapping.VIRTUAL_MACHINE;
            break;
         case "Media":
            type= EntityTypeMapping.MEDIA;
            break;
         case "ORG_VDC_STORAGE_PROFILE":
            type= EntityTypeMapping.ORG_VDC_STORAGE_PROFILE;
            break;
         case "VAPP_TEMPLATE":
            type= EntityTypeMapping.VAPP_TEMPLATE;
            break;
         case "ClusterComputeResource":
            type= EntityTypeMapping.CLUSTER_COMPUTE_RESOURCE;
            break;
         case "ResourcePool":
            type= EntityTypeMapping.RESOURCEPOOL;
            break;
         case "EDGEGATEWAY":
            type= EntityTypeMapping.EDGEGATEWAY;
            break;
         default:
            // 99 matches no EntityTypeMapping constant, so unknown kinds stay distinct; the
            // starting 0 could not serve, since it equals VIRTUAL_MACHINE.
            type =99;
      }
      return type;
   }

   public void getResourceStatkeys( ) {
      logger.info("inside getResourceStatkeys");
      // A new map is built on each call, so calling again reloads the file instead of merging into
      // old entries.
      StatkeyMapping= new HashMap<>();
      Properties propertyfile = new Properties();

      // When statkey.properties is not on the classpath the stream is null and Properties.load
      // throws; the catch only prints the trace, so the map ends up empty and every lookup returns
      // null.
      try (InputStream configfilepath = this.getClass().getClassLoader().getResourceAsStream("statkey.properties")) {

         propertyfile.load(configfilepath);

      } catch (Exception e) {
         e.printStackTrace();
      }
      Set<Object> keys = propertyfile.keySet();
      for (Object key : keys) {

         StatkeyMapping.put(key.toString(), propertyfile.getProperty(key.toString()));

      }

      logger.info("StatkeyMapping");
      // Logs each loaded pair, which shows which keys the lookups below will find.
      for (Map.Entry<String, String> x : StatkeyMapping.entrySet()) {
         logger.info("key: "+x.getKey()+"  value: "+x.getValue());
      }



   }

   /**
    * Returns null for a key absent from the properties file.
    */
   public String getStatkey(String key) {

      return StatkeyMapping.get(key);
   }



   public ResourceRelations.ResourcesRelations queryResourceRelationship(HttpHeaders headers, VropsEntityContainer entity,
         ResourceRelationshipsQuery query) throws VCenterBaseException {

      ResourceQuery rquery = new ResourceQuery();

      // Cluster and resource pool entities are queried with vCenter kinds under the VMWARE adapter
      // only; all other entities also search the vCloud adapter and its organisation, vApp, media,
      // storage profile, template and edge gateway kinds.
      if(entity.getEntityType()==  EntityTypeMapping.CLUSTER_COMPUTE_RESOURCE || entity.getEntityType()==  EntityTypeMapping.RESOURCEPOOL) {
         rquery.setAdapterKind(new String[] { "VMWARE" });
         rquery.setResourceKind(new String[] { "VirtualMachine", "ClusterComputeResource", "ResourcePool"});
         // The caller's query object is changed in place, so it keeps this resource filter after
         // the call.
         query.setResourceQuery(rquery);
      }
      else {
         rquery.setAdapterKind(new String[] { "VMWARE", "vCloud" });
         rquery.setResourceKind(new String[] { "ORG", "ORG_VDC", "VAPP", "VirtualMachine", "Media",
               "ORG_VDC_STORAGE_PROFILE", "VAPP_TEMPLATE","EDGEGATEWAY" });
         query.setResourceQuery(rquery);
      }

      ResourceRelations.ResourcesRelations resourcesRelations = resourceAggregator.queryResourceRelationship(headers, query, null);
      return resourcesRelations;
   }

   public ResourceDto getCbmResource(HttpHeaders headers, String id) throws VropsException {
      return resourceAggregator.getCbmResource(headers, id);
   }


   /**
    * Falls back to toString when there is no message; for example, a NullPointerException without
    * a message gives its class name.
    */
   public String getMessage(Exception e) {
      String msg;

      if (e.getMessage() != null) {
         msg = e.getMessage();
      } else {
         msg = e.toString();
      }
      return msg;
   }
   
   /**
    * Ids 1 to 10 each read a VirtualMachine.* property, e.g. 5 reads "VirtualMachine.memory".
    * Other ids such as 102 give "", a property missing from the file gives null, and a null id
    * throws when the switch unboxes it.
    */
   public String getVmStatkey(Integer resource) {
      String key;
      
      switch(resource) {
      

       case 1:   key= StatkeyMapping.get("VirtualMachine.cpu");break; 
       case 2:  key= StatkeyMapping.get("VirtualMachine.diskreadwrite"); break;
       case 3:    key= StatkeyMapping.get("VirtualMachine.diskread"); break;
       case 4:   key= StatkeyMapping.get("VirtualMachine.diskwrite"); break;
       case 5:    key= StatkeyMapping.get("VirtualMachine.memory"); break;
       case 6:   key= StatkeyMapping.get("VirtualMachine.network") ;break;
       case 7:   key= StatkeyMapping.get("VirtualMachine.networkreceived"); break;
       case 8:  key= StatkeyMapping.get("VirtualMachine.networktransmitted"); break;
       case 9:  key= StatkeyMapping.get("VirtualMachine.storage"); break;
       case 10: key= StatkeyMapping.get("VirtualMachine.vcpu");break;
       default : key="";
      }
    return key;
   }
   
   
   /**
    * vApps cover only CPU, Memory, Storage and vCPU (1, 5, 9, 10); every other id gives "".
    */
   public String getVappStatkey(Integer resource) {
      String key;

      switch(resource) {
   
         case 1: key= StatkeyMapping.get("VAPP.cpu");break;
         case 5: key= StatkeyMapping.get("VAPP.memory"); break;
         case 9: key= StatkeyMapping.get("VAPP.storage"); break;
         case 10: key= StatkeyMapping.get("VAPP.vcpu");break;
         default : key="";
      }
      return key;
   }

   /**
    * Only CPU, Memory and Storage (1, 5, 9) have allocated keys for an organisation VDC; other ids
    * give "".
    */
   public String getOrgVDCAllocationStatkey(Integer resource) {
      String key;
      switch(resource) {
         case 1:   key= StatkeyMapping.get("ORG_VDC.cpu_allocated");break;
         case 5:    key= StatkeyMapping.get("ORG_VDC.memory_allocated"); break;
         case 9:  key= StatkeyMapping.get("ORG_VDC.storage_allocated"); break;
         default : key="";
      }
      return key;
   }

   /**
    * Reads the ORG_VDC usage properties for ids 1, 5 and 9, giving "" for any other id.
    */
   public String getOrgVDCUsageStatkey(Integer resource) {
      String key;
      switch(resource) {
         case 1:   key= StatkeyMapping.get("ORG_VDC.cpu_usage");break;
         case 5:    key= StatkeyMapping.get("ORG_VDC.memory_usage"); break;
         case 9:  key= StatkeyMapping.get("ORG_VDC.storage_usage"); break;
         default : key="";
      }
      return key;
   }

   public String getOrgVDCReservationStatkey(Integer resource) {
      String key;
      switch(resource) {
         case 1:   key= StatkeyMapping.get("ORG_VDC.cpu_usage");break;
         case 5:    key= StatkeyMapping.get("ORG_VDC.memory_usage"); break;
         case 9:  key= StatkeyMapping.get("ORG_VDC.storage_usage"); break;
         default : key="";
      }
      return key;
   }
   /**
    * Covers the per-VDC items vCPU (10), Count of Networks (102) and Distributed Firewall (119),
    * and gives "" for every other id.
    */
   public String getOrgVDCStatkey(Integer resource) {
      String key = "";
      switch(resource) {             
         case 10: key= StatkeyMapping.get("ORG_VDC.vcpu");break;   
         case 119: key= StatkeyMapping.get("ORG_VDC.distributedFirewall");break; 
         case 102: key= StatkeyMapping.get("ORG_VDC.countoffNetworks");break;            
         default : key="";
      }
      return key ;
   }

   /**
    * Media items are charged only on Storage (9).
    */
   public String getMediaStatkey(Integer resource) {
      String key = "" ;
      switch(resource) {
         case 9: 
            key= StatkeyMapping.get("Media.storage");
            break;
         default : 
            key="";
      }
      return key;
   }

   /**
    * Storage profiles map only id 9 to a stat key.
    */
   public String getStoragePolicyStatKey(Integer resource) {
      String key = "" ;
      switch(resource) {
         case 9: 
            key= StatkeyMapping.get("ORG_VDC_STORAGE_PROFILE.storage");
            break;
         default : 
            key= ""; 
      }
      return key ;
   }
 
   /**
    * vApp templates map only id 9 to a stat key.
    */
   public String getVappTemplateStatKey(Integer resource) {
      String key = "" ;
      switch(resource) {
         case 9: 
            key= StatkeyMapping.get("VAPP_TEMPLATE.storage");
            break;
         default : 
            key= ""; 
      }
      return key ;
   }
   /**
    * Maps the edge gateway service ids 104 to 109 and 111 to 118 to EdgeGatway.* properties, e.g.
    * 106 FIREWALL Service reads "EdgeGatway.edgeFirewall". Ids 103 and 110 are named in
    * ComputingResourceConvertor but fall to the default here and give "".
    */
   public String getEdgeGatewayStatKey(Integer resource) {			

      String key = "";
      switch (resource) {
         case 108:	
            key = StatkeyMapping.get("EdgeGatway.staticRouting");
            break;
         case 109:	
            key = StatkeyMapping.get("EdgeGatway.edgeHA");
            break;	
         case 105:	
            key = StatkeyMapping.get("EdgeGatway.edgeDHCP");
            break;
         case 106:	
            key = StatkeyMapping.get("EdgeGatway.edgeFirewall");
            break;
         case 117:	
            key = StatkeyMapping.get("EdgeGatway.edgeL2VPN");
            break;
         case 118:	
            key = StatkeyMapping.get("EdgeGatway.edgeSSLVPN");
            break;
         case 107:	
            key = StatkeyMapping.get("EdgeGatway.edgeLB");
            break;
         case 104:	
            key = StatkeyMapping.get("EdgeGatway.edgeNAT");
            break;
         case 116:	
            key = StatkeyMapping.get("EdgeGatway.bgpRouting");
            break;
         case 115:	
            key = StatkeyMapping.get("EdgeGatway.ospfRouting");
            break;
         case 114:	
            key = StatkeyMapping.get("EdgeGatway.networkReceiveRate");
            break;
         case 113:	
            key = StatkeyMapping.get("EdgeGatway.networkTransmitRate");
            break;
         case 112:	
            key = StatkeyMapping.get("EdgeGatway.networkReceive");
            break;
         case 111:	
            key = StatkeyMapping.get("EdgeGatway.networkTransmit");
            break;
         default:
            key = "";
      }
      return key;
   }

   /**
    * @return the customAttributeRequestMap
    */
   public Map<String, AttributeCriteriaFilter> getCustomAttributeRequestMap() {
      return customAttributeRequestMap;
   }

   /**
    * Sets the custom attribute request map.
    * @param customAttributeRequestMap
    */
   public void setCustomAttributeRequestMap(Map<String, AttributeCriteriaFilter> customAttributeRequestMap) {
      // Stores the given map reference as is; null is accepted.
      this.customAttributeRequestMap = customAttributeRequestMap;
   }

}
