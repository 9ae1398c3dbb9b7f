/*
 * Converts computing resource ids to display names and back through one static table, and turns
 * CbComputingResource objects into their integer ids. All methods are static and synchronized on
 * the class, so lookups and conversions run one at a time.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbComputingResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ComputingResourceConvertor {
   
	/*
    * This Map object contains the list of resources in VCD and vCenter,
    * keyed by computing resource id. New chargeback resources need to be
    * added into this map below.
    */
	
	   private static HashMap<Integer,String> resourceMap=new HashMap<Integer,String>()
	   {{
		   // The anonymous subclass fills the table once, when the class is initialised; both ids
		   // and names are distinct, and getResourceId's reverse search depends on the names
		   // staying distinct.
		   put(1,"CPU");
		   put(2,"Disk Read and Write");
		   put(3,"Disk Read");
		   put(4,"Disk Write");
		   put(5,"Memory");
		   put(6,"Network Received and Transmitted");
		   put(7,"Network Received");
		   put(8,"Network Transmitted");
		   put(9,"Storage");
		   put(10,"vCPU");
		   put(102,"Count of Networks");
		   put(103,"Enabled IPSec VPN Tunnel Count");
		   put(104,"NAT Service");
		   put(105,"DHCP Service");
		   put(106,"FIREWALL Service");
		   put(107,"Load Balancer Service");
		   put(108,"Static Routing Service");
		   put(109,"Gateway HA Enabled");
		   put(110,"Full Gateway Configuration");
		   put(111,"External Network Transmit");
		   put(112,"External Network Receive");
		   put(113,"External Network Transmit Rate");
		   put(114,"External Network Receive Rate");
		   put(115,"Dynamic Routing OSPF");
		   put(116,"Dynamic Routing BGP");
		   put(117,"L2 VPN");
		   put(118,"SSL VPN");
		   put(119,"Distributed Firewall");
		   
	   }};


	/**
	 * Returns the id stored on the resource unchanged; a null resource throws
	 * NullPointerException.
	 */
	public static  synchronized int convert(CbComputingResource resource) throws VCenterBaseException
	{
		return resource.getComputingResourceId();
		
	}
	
	/**
	 * Unknown ids, including null, give "" rather than null.
	 */
	public static synchronized String getResourceName(Integer resource)
	{
		String cresource;
		if((cresource=resourceMap.get(resource))!=null)
			return cresource;
		else
			return "";
		
	}
	
	/**
	 * Reverse lookup by exact, case-sensitive name: "Storage" gives 9 and "storage" gives -1.
	 * containsValue screens out misses before the scan; the loop does not stop at a match, so if
	 * two ids shared a name the one iterated last would win.
	 */
	public static  synchronized int getResourceId(String resource)
	{
		int resourceId =-1;
		
		if(resourceMap.containsValue(resource))
		{
			for(Map.Entry<Integer,String> x: resourceMap.entrySet())
			{
				if(x.getValue().equals(resource))
					resourceId=x.getKey();
			}
		}
		
		return resourceId;
		
	}
	
	
	/**
	 * Keeps the input's iteration order; an empty collection gives an empty list.
	 */
	public static  synchronized Collection<Integer> convert(Collection<CbComputingResource> resources) throws VCenterBaseException
	{
		Collection<Integer> result = new ArrayList<Integer>();
		for (CbComputingResource resource: resources)
		{
			result.add(convert(resource));
		}
		return result;
	}
}
