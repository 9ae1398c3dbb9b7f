/*
 * Provides a fixed static lookup between integer computing-resource ids and item names, and
 * converts CbComputingResource objects to their ids. The table is filled once when the class
 * initialises and is only read by the methods here.
 */
package com.vmware.vrops.vcd.tenantapp.report.cost.calculator;

import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbComputingResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CostComputingResourceManager    {
    /**
     * Names are not unique: networkTransmit is stored under both 8 and 111, and networkReceive
     * under both 7 and 112. A lookup by name cannot tell these apart.
     */
    private static HashMap<Integer, String> resourceMap = new HashMap<Integer, String>() {{
        put(1, "cpu");
        put(2, "DiskReadandWrite");
        put(3, "DiskRead");
        put(4, "DiskWrite");
        put(5, "memory");
        put(6, "networkReceiveAndTransmit");
        put(7, "networkReceive");
        put(8, "networkTransmit");
        put(9, "storage");
        put(10, "vcpu");
        put(102, "CountofNetworks");
        put(110, "FullGatewayConfiguration");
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
        }};

    public static synchronized int convert(CbComputingResource resource) throws VCenterBaseException  {
            return resource.getComputingResourceId();
    }

    /**
     * Returns an empty string instead of null for an id missing from the table, including a null
     * id.
     */
    public static synchronized String getVropsResourceName(Integer resource){
        String cresource;
        if ((cresource = resourceMap.get(resource)) != null) {
            return cresource;
        }else{
            return "";
        }
    }

    /**
     * Matches case-insensitively and scans every entry, keeping the last match in HashMap
     * iteration order. Returns 0 when nothing matches, including for a null name; 0 is not a key
     * in the table.
     */
    public static synchronized Integer getVropsResourceId(String resourceName){
        Integer rid = 0;
        for (Map.Entry<Integer, String> x : resourceMap.entrySet()){
            if(x.getValue().equalsIgnoreCase(resourceName)){
                rid = x.getKey();
            }
        }

        return rid;
    }

    /**
     * Produces one id per resource in iteration order, keeping duplicates. The first convert that
     * throws stops the loop.
     */
    public static synchronized Collection<Integer> convert(Collection<CbComputingResource> resources) throws VCenterBaseException {
        Collection<Integer> result = new ArrayList<Integer>();
        for (CbComputingResource resource: resources) {
            result.add(convert(resource));
        }
        return result;
    }

}
