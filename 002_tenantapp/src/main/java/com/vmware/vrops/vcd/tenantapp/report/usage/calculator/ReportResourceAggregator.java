/*
 * Fetches resources, relationships, stats, properties, metering data and currency from a remote
 * server through a Client built from each caller's HTTP headers, and reshapes the results for
 * reports. Each method gets its own Client through getClient, so every request carries the
 * caller's own credentials. The only state kept across calls is meteringPolicyMap, which
 * getVropsMeteringPolicy fills and getMeteringPolicy reads through it. The queryResourcesWith
 * methods fetch one page of resources, then look up the latest stats or properties for those ids
 * and join them into one ResourceDetails per resource, while queryAllResources runs one task per
 * page on a thread pool.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

import com.vmware.ops.api.internalclient.Client;
import com.vmware.ops.api.model.common.NameValuePair;
import com.vmware.ops.api.model.common.PageInfo;
import com.vmware.ops.api.model.costconfig.Currency;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.metering.MeteringPolicy;
import com.vmware.ops.api.model.metering.ResourceMetering;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceProperties;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.stat.LatestStatQuery;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.vrops.vcd.tenantapp.app.model.LatestResourceMetrics;
import com.vmware.vrops.vcd.tenantapp.app.model.LatestResourceProperties;
import com.vmware.vrops.vcd.tenantapp.app.model.ResourceCount;
import com.vmware.vrops.vcd.tenantapp.app.model.ResourceDetails;
import com.vmware.vrops.vcd.tenantapp.app.utils.VROpsUtil;
import com.vmware.vrops.vcd.tenantapp.report.exception.VropsException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbCostModel;
import com.vmware.vrops.vcd.tenantapp.report.model.CbCurrency;
import com.vmware.vrops.vcd.tenantapp.report.model.CbMeteringPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Spring creates one instance of this service by default, so meteringPolicyMap lives as long as the
 * application.
 */
@Service
public class ReportResourceAggregator {
   final Logger logger = LogManager.getLogger(getClass());
   /**
    * Cache of metering policies keyed by the caller's Authorization header and the policy id, so a
    * caller only gets a policy that the server gave to its own credentials. Entries are never
    * removed, so later edits to a policy on the server are not seen.
    */
   Map<String, CbMeteringPolicy> meteringPolicyMap = new ConcurrentHashMap<>();
   
   /**
    * This class keeps no Client of its own; each call asks the VROpsUtil singleton for one built
    * from these headers.
    */
   private Client getClient(HttpHeaders headers) {
      return VROpsUtil.getInstance().getClient(headers);
   }

   /**
    * Returns only the page that a default PageInfo describes; queryAllResources is the method that
    * walks every page.
    */
   public List<ResourceDto> queryResources(HttpHeaders headers, ResourceQuery resourceQuery) {
      return queryResources(headers, resourceQuery, new PageInfo());
   }
   
   public ResourceCount getCount(HttpHeaders headers, ResourceQuery resourceQuery) {
      // Asks for page 0 with a page size of 1, the same argument order queryAllResources uses, so
      // the reply stays small while totalCount still reports every match.
      int count = getClient(headers).resourcesClient().lookupResources(resourceQuery, new PageInfo(0,1,1)).getPageInfo().getTotalCount();
      ResourceCount rc = new ResourceCount();
      rc.setCount(count);
      return rc;
   }
    
   public ResourceCount getCount(HttpHeaders headers) {
       // Counts with a ResourceQuery that sets no criteria here.
       return getCount(headers, new ResourceQuery());
    }

   /**
    * Any failure from the client, runtime errors included, is logged and rethrown as
    * VropsException carrying the text from getMessage.
    */
   public ResourceRelations.ResourcesRelations queryResourceRelationship(HttpHeaders headers, ResourceRelationshipsQuery resourceRelationshipQuery, PageInfo pageInfo) throws VropsException {  	
	   try {
		   ResourceRelations.ResourcesRelations resourceRelations = getClient(headers).resourcesClient().getResourcesRelationships(
			   resourceRelationshipQuery, pageInfo);    
		   return resourceRelations;        
	   } catch (Exception e) {			
		   logger.info(e);			
		   e.printStackTrace();
		   String msg = getMessage(e);			
		   // The original exception is wrapped as the cause.
		   throw new VropsException(msg, Collections.singletonMap("id", "1"), "vCenterCBErrorMessages", e,
	   1900);		
	   }    
   }

   /**
    * The currency is fetched before the policy and outside any try, so a currency failure
    * propagates unwrapped, while a bad policy id surfaces as VropsException.
    */
   public CbCostModel getMeteringPolicy(HttpHeaders headers, String id) throws VropsException{
	   Currency currency = getCurrency(headers);
	   CbMeteringPolicy policy = getVropsMeteringPolicy(headers, id);
       // Fallback pair used only when the server returns no currency; both values are replaced
       // together, so the code and the numeric code always come from the same source.
       String numericcode = "840";
       String code = "USD";
       if (currency != null){
           numericcode = currency.getNumericCode();
           code = currency.getCode();
       }       
       CbCostModel model = new CbCostModel(policy.getName(),policy.getDescription(),new CbCurrency(numericcode,code));

	   return model; 
   }	 
   
   /**
    * getMeteringPolicy treats a null result as no configured currency and keeps its defaults.
    */
   public Currency getCurrency(HttpHeaders headers){
       return getClient(headers)
                .costConfigurationClient().getCurrency();
   }
   
	/**
	 * When the Authorization header is absent, getFirst returns null and the key begins with the
	 * text null.
	 */
	public CbMeteringPolicy getVropsMeteringPolicy(HttpHeaders headers, String id)
			throws VropsException {
		CbMeteringPolicy policy = null;
		// The first lookup of an id with these credentials fetches and caches the policy. Later
		// lookups with the same credentials return the cached object.
		String key = headers.getFirst(HttpHeaders.AUTHORIZATION) + " " + id;
		// ConcurrentHashMap cannot hold null values, so a null from get always means this key has
		// not been cached.
		if (meteringPolicyMap.get(key) == null) {
			try {
				// A malformed id makes UUID.fromString throw inside the try, so it surfaces as
				// VropsException and nothing is cached.
				MeteringPolicy meteringPolicy = getClient(headers).meteringClient()
						.getMeteringPolicy(UUID.fromString(id));
				policy = new CbMeteringPolicy(id, meteringPolicy.getName(), meteringPolicy.getDescription(),
						meteringPolicy.getChargeModel());
				List<Metering.MeteringItem> meteringItem = meteringPolicy.getMeterings();
				// Flattens the items into two maps keyed by item name, one holding only the charge
				// basis and one holding the full Metering; if two items share a name, the later
				// item overwrites the earlier in both maps.
				Map<String, Metering.ChargeBasedOn> itemMeteringMap = new HashMap<>();
				Map<String, Metering> itemMeteringDetails = new HashMap<>();
				for (Metering.MeteringItem item : meteringItem) {
					itemMeteringMap.put(item.getItemName(), item.getMetering().getChargeBasedOn());
					itemMeteringDetails.put(item.getItemName(), item.getMetering());
				}
				policy.setItemMeteringMap(itemMeteringMap);
				policy.setItemMeteringDetails(itemMeteringDetails);
				// The policy is cached only after both maps are set, so the cache never holds a
				// half-built policy.
				meteringPolicyMap.put(key, policy);
			} catch (Exception e) {
				logger.error(e);
				throw new VropsException(getMessage(e), Collections.singletonMap("id", "1"),
						"vCenterCBErrorMessages", e, 1900);
			}
		} else {
			logger.info("else meteringPolicyMap");
			// Every cache hit returns the same CbMeteringPolicy instance, so a change made to it
			// by one caller is visible to later callers.
			policy = meteringPolicyMap.get(key);
		}

		return policy;
	}
	
	/**
	 * Failures here are logged and not rethrown: the method then returns null, including for a
	 * malformed costModelID, because UUID.fromString runs inside the try.
	 */
	public ResourceMetering.ResourcesMetering getResourcesMetering(HttpHeaders headers, long startTime, long endTime, String costModelID, UUID[] resourceUUIDs) {		
		ResourceMetering.ResourcesMetering result = null;
		try {
			result = getClient(headers).meteringClient().getResourcesMetering(startTime, endTime, UUID.fromString(costModelID), resourceUUIDs);	
		} catch (Exception e) {			
			logger.info(e);			
			e.printStackTrace();
		}
		return result;
	}
	 
	/**
	 * Returns the server's list of values as it is; any failure, including one from getValues,
	 * becomes VropsException.
	 */
	public List<Stat.ResourceStats> queryResourceStats(HttpHeaders headers, StatQuery query) throws VropsException {
        try {
            Stat.ResourcesStats resourceStat = getClient(headers).resourcesClient().getStats(query);
     	     List<Stat.ResourceStats> resource = resourceStat.getValues();
     	     return resource;
        }catch(Exception e) {
         logger.info(e);
         e.printStackTrace();
         String msg = getMessage(e);
         throw new VropsException(msg, Collections.singletonMap("id", "1"), "vCenterCBErrorMessages", e, 1900);
        }
	 }

	/**
	 * Does the same lookup as getResource but wraps every failure, including a malformed id, in
	 * VropsException.
	 */
	public ResourceDto getCbmResource(HttpHeaders headers, String id) throws VropsException {
       logger.info("resourceid: " + id);
         try {
            return getClient(headers).resourcesClient().get(UUID.fromString(id));
        }catch(Exception e) {
         logger.info(e);
         e.printStackTrace();
         String msg = getMessage(e);
         throw new VropsException(msg, Collections.singletonMap("id", "1"), "vCenterCBErrorMessages", e, 1900);
        } 
    }

	/**
	 * Falls back to toString when there is no message, which for a Throwable gives at least its
	 * class name, so the text is not null.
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
	 * Returns only the requested page; exceptions from the client propagate unwrapped.
	 */
	public List<ResourceDto> queryResources(HttpHeaders headers, ResourceQuery resourceQuery, PageInfo pageInfo) {
		return getClient(headers).resourcesClient().lookupResources(resourceQuery, pageInfo).getResourceList();    
	}

	/**
	 * Makes two server calls, one for the page of resources and one for the latest stats of all
	 * their ids at once; the stats call is made even when the page is empty.
	 */
	public List<ResourceDetails> queryResourcesWithMetrics(HttpHeaders headers, ResourceQuery resourceQuery, PageInfo pageInfo, List<String> metrics){
		List<ResourceDetails> result = new ArrayList<>();
		List<ResourceDto> resources = queryResources(headers, resourceQuery, pageInfo);
		List<String> resourceIds = resources.stream().map(resource -> resource.getIdentifier().toString()).collect(Collectors.toList());
		LatestResourceMetrics metricMap = queryMetrics(headers, resourceIds, metrics);
		for (ResourceDto  resource : resources) {
			result.add(new ResourceDetails(resource, (Map) metricMap.get(resource.getIdentifier().toString()), null));
		}
		return result;
	}
	
	/**
	 * Each lookup runs only when its key list is not null, so passing null skips that server call
	 * and leaves the matching map null in every ResourceDetails, while an empty list still makes
	 * the call.
	 */
	public List<ResourceDetails> queryResourcesWithMetricsAndProperties(HttpHeaders headers, ResourceQuery resourceQuery, PageInfo pageInfo, List<String> metrics, List<String> properties){
		List<ResourceDetails> result = new ArrayList<>();
		List<ResourceDto> resources = queryResources(headers, resourceQuery, pageInfo);
		List<String> resourceIds = resources.stream().map(resource -> resource.getIdentifier().toString()).collect(Collectors.toList());
		LatestResourceMetrics metricMap = null;
		if (metrics != null) {
			metricMap = queryMetrics(headers, resourceIds, metrics);
		}
		
		LatestResourceProperties propertyMap = null;
		if (properties != null) {
			propertyMap = queryProperties(headers, resourceIds, properties);
		}
		
		for (ResourceDto  resource : resources) {
			Map<String, String> metric = null;
			if (metricMap != null) {
				metric = (Map) metricMap.get(resource.getIdentifier().toString());
			}
			
			Map<String, String> property = null;
			if (propertyMap != null) {
				property = (Map) propertyMap.get(resource.getIdentifier().toString());
			}
			result.add(new ResourceDetails(resource, metric, property));
		}
		return result;
	}
	
	/**
	 * A null properties list fails as soon as any returned resource has properties, because
	 * queryProperties calls contains on it.
	 */
	public List<ResourceDetails> queryResourcesWithProperties(HttpHeaders headers, ResourceQuery resourceQuery, PageInfo pageInfo, List<String> properties){
		List<ResourceDetails> result = new ArrayList<>();
		List<ResourceDto> resources = queryResources(headers, resourceQuery, pageInfo);
		List<String> resourceIds = resources.stream().map(resource -> resource.getIdentifier().toString()).collect(Collectors.toList());
		LatestResourceProperties propertyMap = queryProperties(headers, resourceIds, properties);
		for (ResourceDto  resource : resources) {
			result.add(new ResourceDetails(resource, null, (Map) propertyMap.get(resource.getIdentifier().toString())));
		}
		return result;
	}		
	
	/**
	 * Fetches all properties of the given resources in one call, then keeps only pairs whose key
	 * is in propertyKeys. Each returned resource gets a map, empty when no key matched; for
	 * example, keys [a] and a resource with a=1 and b=2 give {a=1}. Every id must parse as a UUID.
	 */
	public LatestResourceProperties queryProperties(HttpHeaders headers, List<String> resources, List<String>propertyKeys){
		LatestResourceProperties result = new LatestResourceProperties();
		ResourceProperties.ResourcePropertiesList properties = getClient(headers).resourcesClient().getResourcePropertiesList(resources.stream().map(uid -> UUID.fromString(uid)).collect(Collectors.toList()).toArray(new UUID[] {}));
		for (ResourceProperties resourceProperties : properties.getResourcePropertiesList()) {
			String resourceId = resourceProperties.getResourceId().toString();
			List<NameValuePair> rps = resourceProperties.getResourceProperties();
			Map<String, String> propertiesMap = new HashMap<>();
			for (NameValuePair nameValuePair : rps) {
				String key = nameValuePair.getKey();
				if (propertyKeys.contains(key)) {
					propertiesMap.put(nameValuePair.getKey(),nameValuePair.getValue());
				}
			}
			result.put(resourceId,propertiesMap);
		}
		
		return result;
	}

    /**
     * Requests the latest values of only the listed stat keys for all ids in a single call, and
     * stores one text value per stat. A stat with neither values nor data is left out, and a
     * resource with no stats gets an empty map.
     */
    public LatestResourceMetrics queryMetrics(HttpHeaders headers, List<String> resources, List<String>metricKeys){
        LatestResourceMetrics result = new LatestResourceMetrics();
		LatestStatQuery latestStatQuery = new LatestStatQuery();
		latestStatQuery.setStatKey(metricKeys.toArray(new String[] {}));
		latestStatQuery.setResourceId(resources.stream().map(uid -> UUID.fromString(uid)).collect(Collectors.toList()).toArray(new UUID[] {}));

		Stat.ResourcesStats stats = getClient(headers).resourcesClient().getLatestStats(latestStatQuery);
		for (Stat.ResourceStats resourceStats : stats.getValues()) {
			String resourceId = resourceStats.getId().toString();
			List<Stat> statList = resourceStats.getStats().getStatList();
			Map<String, String> statResult = new HashMap<>();
			for (Stat stat : statList) {
				String key = stat.getStatKey().getKey();
				String[] values = stat.getValues();
				// Prefer the string value, fall back to the numeric data
				if (values != null && values.length > 0) {
					statResult.put(key, values[0]);
				}else {
					double[] data = stat.getData();
					if (data != null && data.length > 0) {
						// String.valueOf keeps the double's decimal form, so data [42.0] is stored
						// as "42.0" and 1e7 as "1.0E7".
						statResult.put(key, String.valueOf(data[0]));
					}
				}
			}
			result.put(resourceId,statResult);						
		}

		return result;
	}

	/**
	 * Exceptions, including IllegalArgumentException from a malformed id, propagate unwrapped;
	 * getCbmResource is the variant that wraps them.
	 */
	public ResourceDto getResource(HttpHeaders headers, String id) {
		return getClient(headers).resourcesClient().get(UUID.fromString(id));
	}
	
	/**
	 * Counts first, then fetches every page at the same time; a count of zero returns an empty
	 * list without starting a pool. The count and the pages are separate requests, so the list
	 * length can differ from the count if resources change in between.
	 */
	public List<ResourceDto> queryAllResources(HttpHeaders headers, ResourceQuery resourceQuery){
		List<ResourceDto> result =new ArrayList<>();
		ResourceCount rc = getCount(headers, resourceQuery);
		int count = rc.getCount();
		if (count == 0) {
			return result;
		}else {
			// Each task below asks for a page of VROpsUtil.PAGE_SIZE, the size getPageCount counts
			// pages by.
			int totalPages = VROpsUtil.getInstance().getPageCount(count);
			// A new cached pool is created for each call and can grow to one thread per page,
			// because every task is submitted before any result is taken.
			ExecutorService executor = Executors.newCachedThreadPool();
			ExecutorCompletionService<List<ResourceDto>> completionService = new ExecutorCompletionService<>(executor);

			// Fetch all pages in parallel
			for (int i = 0; i < totalPages; i++) {
				// Page i is requested with PAGE_SIZE and the total count, and each task gets its
				// own Client; if getPageCount returns 3, pages 0, 1 and 2 are requested.
				ResourceQueryRunner task = new ResourceQueryRunner(getClient(headers),resourceQuery,new PageInfo(i, VROpsUtil.PAGE_SIZE,count));
				completionService.submit(task);
			}

			// Results are added in completion order, so the list is not sorted by page. A failed
			// page is logged and the call throws, so no partial list is returned.
			for (int i = 0; i < totalPages; i++) {
				try {
					result.addAll(completionService.take().get());
				} catch (InterruptedException e) {
					// Restores the interrupt flag for the caller, and shutdownNow interrupts the
					// page tasks still running before the exception is thrown.
					Thread.currentThread().interrupt();
					executor.shutdownNow();
					throw new IllegalStateException("Interrupted while collecting resources", e);
				} catch (Exception e) {
                                   logger.error("Failed to complete Task: ",e);
					executor.shutdownNow();
					throw new IllegalStateException("Failed to collect all resources", e);
				}
			}
		    // All tasks have finished by this point, so shutdownNow only releases idle pool
		    // threads.
		    executor.shutdownNow();		
			return result;
		}
		
	}
	/**
	 * Fetches one page with a fixed client, query and page; the same ResourceQuery object is
	 * passed to every task and only read here.
	 */
	static class ResourceQueryRunner implements Callable<List<ResourceDto>> {

		Client client;
		private ResourceQuery resourceQuery;
		private PageInfo pageInfo;
		
		public ResourceQueryRunner (Client client, ResourceQuery resourceQuery, PageInfo pageInfo) {
			this.client = client;
			this.resourceQuery = resourceQuery;
			this.pageInfo = pageInfo;
		}
		@Override
		public List<ResourceDto> call() throws Exception {			
			return client.resourcesClient().lookupResources(resourceQuery, pageInfo).getResourceList();
		}

	}


}
