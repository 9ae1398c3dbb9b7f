/*
 * Fixed catalogue of computing resources, each with a numeric id, display name, description, unit
 * and enabled flag. getComputingResource turns an id into a new CbComputingResource built from the
 * matching constant, and throws ObjectNotFoundException when no constant has that id. Ids 1 to 10
 * are the same ids that CbVropsStatkeyConstants assigns to stat keys. The gaps are meaningful: no
 * constant uses 101 or 110, so those ids throw.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.exception.ObjectNotFoundException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;

import java.util.Collections;

public enum ComputingResourceManager {

   /**
    * The first argument is the lookup id and must stay unique across constants, because
    * getComputingResource returns the first match.
    */
   CPU(1, "CPU", "CPU", "MHz", true),
   DISKREADWRITE(2, "Disk Read and Write", "Disk Read and Write", "GB per Hour", true),
   DISKREAD(3, "Disk Read", "Disk Read", "GB per Hour", true),
   DISKWRITE(4, "Disk Write", "Disk Write", "GB per Hour", true),
   MEMORY(5, "Memory", "Memory", "MB", true),
   NETWORKRESOURCE(6, "Network Received and Transmitted", "Network Received and Transmitted", "GB per Hour", true),
   NETWORKRECEIVED(7, "Network Received", "Network Received", "GB per Hour", true),
   NETWORKTRANSMIT(8, "Network Transmitted", "Network Transmitted", "GB per Hour", true),
   STORAGE(9, "Storage", "Storage", "MB", true),
   VCPU(10, "vCPU", "vCPU", "count", true),
   /**
    * Network and edge entries leave the description empty; their name doubles as the only label.
    */
   COUNTOFNETWORKS(102, "Count of Networks", "","count",true),
   VPN(103, "Enabled IPSec VPN Tunnel Count", "", "count",true),
   NAT(104, "NAT Service", "", "NA",true),
   DHCP(105, "DHCP Service", "", "NA",true),
   FIREWALL(106, "FIREWALL Service", "", "NA",true),
   LOADBALANCER(107, "Load Balancer Service", "", "NA",true),
   STATICROUTING(108, "Static Routing Service", "", "NA",true),
   HAENABLED(109, "Gateway HA Enabled", "", "NA",true),  
   EXTERNALNETWORKTRANSMIT(111, "External Network Transmit", "", "Bytes", true),
   EXTERNALNETWORKRECEIVE(112, "External Network Receive", "", "Bytes", true),
   EXTERNALNETWORKTRANSMITRATE(113, "External Network Transmit Rate", "", "MBPS", true),
   EXTERNALNETWORKRECEIVERATE(114, "External Network Receive Rate", "", "MBPS", true),
   
   OSPF(115, "Dynamic Routing OSPF", "", "NA", true),
   BGP(116, "Dynamic Routing BGP", "", "NA", true),
   L2VPN(117, "L2 VPN", "", "NA", true),
   SSLVPN(118, "SSL VPN", "", "NA", true),
   DISTRIBUTEDFIREWALL(119, "Distributed Firewall", "", "NA", true);
 

   private int     computingResourceId;
   private String  computingResourceName;
   private String  computingResourceDesc;
   private String  computingResourceUnit;
   /**
    * Boxed, but the constructor takes a primitive, so it is never null; every constant as listed
    * passes true.
    */
   private Boolean isEnabled;

   private ComputingResourceManager(int cr, String name, String desc, String unit, boolean isEnabled) {
      this.computingResourceId = cr;
      this.computingResourceName = name;
      this.computingResourceDesc = desc;
      this.computingResourceUnit = unit;
      this.isEnabled = isEnabled;
   }

   public int getId() {
      return this.computingResourceId;
   }

   public String getName() {
      return this.computingResourceName;
   }

   public String getDescription() {
      return this.computingResourceDesc;
   }

   public String getUnit() {
      return this.computingResourceUnit;
   }
   
   public Boolean getEnabled(){
      return this.isEnabled;
   }

   /**
    * Scans values() linearly on each call and builds a fresh CbComputingResource every time, so
    * callers may modify the result without affecting the enum. The last two constructor arguments
    * are always null here.
    */
   public static CbComputingResource getComputingResource(int computeResourceId) throws VCenterBaseException {

      for (ComputingResourceManager type : ComputingResourceManager.values()) {
         if (computeResourceId == type.getId()) {

            CbComputingResource resource = new CbComputingResource(type.getId(), type.getName(), type.getDescription(), type.getUnit(),type.getEnabled(),null,null);
            return resource;

         }
      }
            // Reports the missing id as a string parameter, using the CBErrorMessages bundle and
            // code 1005; a call with 110 produces the parameter id="110".
            throw new ObjectNotFoundException("reporting.error.computeResourceNotFound", Collections.singletonMap("id", String.valueOf(computeResourceId))
         ,"CBErrorMessages", 1005);

   }

}
