/*
 * Static lookup between computing resource ids and the name strings this component uses for them.
 * getVropsResourceName and getVropsResourceId translate in each direction, and the convert
 * overloads extract ids from CbComputingResource objects. All methods synchronize on the class,
 * but resourceMap is only written while the class initializes.
 */
package com.vmware.vrops.vcd.tenantapp.report.model;

import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CostComputingResourceManager {

   /**
    * Names repeat across ids: 8 and 111 both map to "networkTransmit", and 7 and 112 both map to
    * "networkReceive". Id-to-name lookup is one-to-one, but name-to-id lookup for these names is
    * ambiguous.
    */
   private static HashMap<Integer, String> resourceMap  = new HashMap<Integer, String>() {
                                                         {
                                                            put(1, "cpu");
                                                            put(5, "memory");
                                                            put(6, "networkReceiveAndTransmit");
                                                            put(7, "networkReceive");
                                                            put(8, "networkTransmit");
                                                            put(9, "storage");
                                                            put(10, "vcpu");
                                                            put(103, "edgeIPSec");
                                                            put(104, "edgeNAT");
                                                            put(105, "edgeDHCP");
                                                            put(106, "edgeFirewall");
                                                            put(107, "edgeLB");
                                                            put(108, "staticRouting");
                                                            put(109, "edgeHA");
                                                            put(111, "networkTransmit");
                                                            put(112, "networkReceive");
                                                            put(113, "networkTransmitRate");
                                                            put(114, "networkReceiveRate");
                                                            put(115, "ospfRouting");
                                                            put(116, "bgpRouting");
                                                            put(117, "edgeL2VPN");
                                                            put(118, "edgeSSLVPN");
                                                            put(119, "distributedFirewall");
                                                            
                                                            //Counter
                                                            put(2, "DiskReadandWrite");
                                                            put(3, "DiskRead");
                                                            put(4, "DiskWrite");
                                                            put(102, "CountofNetworks");
                                                            put(110, "FullGatewayConfiguration");
                                                         }                                                      
                                                      };

   /**
    * Returns the resource's own id without any mapping; a null resource throws
    * NullPointerException, and nothing here throws the declared exception.
    */
   public static synchronized int convert(CbComputingResource resource) throws VCenterBaseException {
      return resource.getComputingResourceId();
   }
   
   /**
    * An id that is unknown or null gives an empty string, never null; the initial empty-string
    * assignment is always overwritten by the map lookup.
    */
   public static synchronized String getVropsResourceName(Integer resource) {
      String cresource ="";
      if((cresource=resourceMap.get(resource))!=null){
         return cresource;
      }
      return "";
   }
   
   /**
    * Case-insensitive linear scan with no early exit, so the last matching entry in HashMap
    * iteration order wins. For "networkTransmit", whether 8 or 111 comes back depends on that
    * order, not on insertion order. A name that is unknown or null returns 0, because
    * equalsIgnoreCase(null) is false.
    */
   public static synchronized Integer getVropsResourceId(String resourceName) {
      Integer rid = 0;
      for (Map.Entry<Integer, String> x : resourceMap.entrySet()) {
         if (x.getValue().equalsIgnoreCase(resourceName)) {
            rid =  x.getKey();
         }
      }
      return rid; 
   }

   /**
    * Returns ids in the input's iteration order, duplicates included; an empty input gives an
    * empty list, and a null collection throws NullPointerException.
    */
   public static synchronized Collection<Integer> convert(Collection<CbComputingResource> resources) throws VCenterBaseException {
      Collection<Integer> result = new ArrayList<Integer>();
      for (CbComputingResource resource : resources) {
         result.add(convert(resource));
      }
      return result;
      
   }
   

}
