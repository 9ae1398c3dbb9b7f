/*
 * Builds usage reports for a tree of monitored resources. For each requested root entity it runs
 * descendant, child and parent relationship queries to build a flat list of VropsEntityContainer
 * nodes under the root. It then fetches the latest value of each relevant stat and writes
 * per-resource usage onto every node. calculateUsage stores the requested resource ids in the
 * inherited resources field, which every later step reads, so it must run before vropsCompute.
 * Relationship discovery must finish before computeUsage, because usage rollup depends on the
 * parent ids and parent types it sets. Org VDC values are summed into their organization and VM
 * values into their cluster or resource pool, and a second stat query turns each VM time series
 * into periods of constant value.
 */
package com.vmware.vrops.vcd.tenantapp.report.usage.calculator;

import com.vmware.ops.api.model.common.types.RelationshipType;
import com.vmware.ops.api.model.metering.Metering;
import com.vmware.ops.api.model.resource.ResourceDto;
import com.vmware.ops.api.model.resource.ResourceQuery;
import com.vmware.ops.api.model.resource.ResourceRelations;
import com.vmware.ops.api.model.resource.ResourceRelationshipsQuery;
import com.vmware.ops.api.model.stat.Stat;
import com.vmware.ops.api.model.stat.StatQuery;
import com.vmware.vrops.vcd.tenantapp.report.exception.VCenterBaseException;
import com.vmware.vrops.vcd.tenantapp.report.exception.VropsException;
import com.vmware.vrops.vcd.tenantapp.report.model.CbComputingResource;
import com.vmware.vrops.vcd.tenantapp.report.model.CbMeteringPolicy;
import com.vmware.vrops.vcd.tenantapp.report.model.CbVropsStatkeyConstants;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ComponentUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.EntityParentDetails;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.ResourceUsage;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.UsageDetails;
import com.vmware.vrops.vcd.tenantapp.report.usage.model.VropsEntityContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;

/**
 * Relies on members inherited from AbstractCalculator: the resources and hierarchyId fields,
 * resourceAggregator for queries, the CHARGEBASEDON_* labels and the per-entity-type stat key
 * helpers.
 */
public class UsageCalculator extends AbstractCalculator {

	protected static final Logger logger = LogManager.getLogger(UsageCalculator.class);

	/**
	 * Factor of 1000, applied only to positive readings. It divides vApp storage, VM memory and
	 * template storage, and multiplies VM storage; for example, a VM memory reading of 4096000
	 * becomes 4096.0.
	 */
	public static final int CONVERT_KB_TO_MB = 1000;
	/**
	 * Divisor used only for media storage: a positive reading of 3000000 becomes 3.0, while zero
	 * or negative readings are kept as read.
	 */
	public static final int CONVERT_B_TO_MB = 1000000;

	/**
	 * Declares VCenterBaseException because the superclass constructor is its only work.
	 */
	public UsageCalculator() throws VCenterBaseException {
		super();
	}

	/**
	 * Entry point for one calculation. entityIdByCostModel maps each root entity id (key) to the
	 * cost model id (value) whose metering policy later decides how that root's org VDCs are
	 * charged.
	 */
	public List<VropsEntityContainer> calculateUsage(HttpHeaders headers, String hierarchyId,
			final Map<String, String> entityIdByCostModel, Calendar startTime, Calendar endTime,
			Collection<CbComputingResource> resources) 
					throws VCenterBaseException{
		logger.info("calculateUsage");
		logger.info("hierarchyId:" + hierarchyId);
		
		this.hierarchyId = hierarchyId;
		// Must be set before vropsCompute: computeUsage iterates this collection for every entity
		// to choose stat keys and create usage entries, so a stale value from an earlier call
		// would be reused.
		this.resources = ComputingResourceConvertor.convert(resources);
		
	
		return vropsCompute(headers, entityIdByCostModel, startTime, endTime);

	}
	
	/**
	 * Processes roots in map iteration order. For each one it fetches the resource and builds a
	 * root container with parent id "-1" and entity count 0, then discovers descendants and
	 * computes usage. The result holds one container per map entry. Any failure, including a
	 * VCenterBaseException thrown by the steps, is rewrapped into a VCenterBaseException with code
	 * 1900, so one failing root aborts the whole list.
	 */
	public List<VropsEntityContainer> vropsCompute(HttpHeaders headers, Map<String, String> entityIdByCostModel,
             		Calendar startTime, Calendar endTime) throws VCenterBaseException {
		List<VropsEntityContainer> entitylist = new ArrayList<VropsEntityContainer>();
		try {
			for (Map.Entry<String, String> pair : entityIdByCostModel.entrySet()) {
				logger.info("entityIdByCostModel id:" + pair.getKey());
				ResourceDto resource = getCbmResource(headers, pair.getKey());
				// This string becomes the entity id that later steps parse back with
				// UUID.fromString, so it must be UUID-shaped.
				String resourceid = resource.getIdentifier().toString();
				logger.info("resourceid: " + resourceid);
				VropsEntityContainer entity = new VropsEntityContainer("-1",
						0,
						resourceid,
						resource.getResourceKey().getName(), 
						getEntityType(resource.getResourceKey().getResourceKindKey()),
						pair.getValue());
		
			    // Order matters: computeUsage reads the children, parent ids and parent types that
			    // findDescentantNodes fills in.
			    findDescentantNodes(headers,entity);
			    computeUsage(headers,entity,startTime,endTime);
			    entitylist.add(entity);
			}
		}catch(Exception e) {
			logger.error(e);
			throw new VCenterBaseException(getMessage(e), 
					 Collections.singletonMap("id", "1"),
					"vCenterCBErrorMessages", e,
					 1900);
		}
		return entitylist;
	}
	
	/**
	 * Flattens the entire subtree under the entity into its direct children list: every descendant
	 * becomes a child whose parent id is first the root's id, and findParentUUID later replaces
	 * that with the real parent. It also fills per-type descendant counts, immediate child counts
	 * and parent details. Failures are logged and rewrapped as VCenterBaseException with code 1900
	 * and the raw exception message.
	 */
	public void findDescentantNodes(HttpHeaders headers,VropsEntityContainer entity) throws VCenterBaseException {
		logger.info("findDescentantNodes entityID:" + entity.getEntityId());
		try{
		Set<UUID> resourceUUIDs = new HashSet<UUID>();
		ResourceRelationshipsQuery query = new ResourceRelationshipsQuery();
		Set<UUID> uuids = new HashSet<>();
		uuids.add(UUID.fromString(entity.getEntityId()));
		query.setResourceIds(uuids);
		query.setRelationshipType(RelationshipType.DESCENDANT);
		ResourceRelations.ResourcesRelations resourcesRelations = queryResourceRelationship(headers, entity, query);
		// The total count from the page info, not the size of the returned list, becomes the
		// entity count. When it is zero, the child and type-count steps are skipped, but child
		// counts and parent details are still looked up for the root alone.
		int count = resourcesRelations.getPageInfo().getTotalCount();
		entity.setEntityCount(count);			
		if (count != 0 ) {
			List<ResourceRelations> resourceRelations = resourcesRelations.getResourcesRelations();
			for (ResourceRelations resourceRelation : resourceRelations) {
				 VropsEntityContainer child = new VropsEntityContainer(entity.getEntityId(),
						0,
						resourceRelation.getResource().getIdentifier().toString(),
						resourceRelation.getResource().getResourceKey().getName(), 
						getEntityType(resourceRelation.getResource().getResourceKey().getResourceKindKey()),
						entity.getCostModelId());
				// Collects descendant ids. The root id is added only after findEntityCountMap, so
				// the per-descendant type-count query covers descendants only.
				resourceUUIDs.add(resourceRelation.getResource().getIdentifier());
				logger.info("id:" + resourceRelation.getResource().getIdentifier());
				entity.addChild(child);
				// Bumps the root's tally for this child's entity type, so the root ends with a
				// count of all its descendants by type.
				entity.addEntityCountMap(child.getEntityType());
			}
			findEntityCountMap(headers, entity, resourceUUIDs);
		}
		// From here the set holds every descendant plus the root, so child counts and parents are
		// resolved for the root as well.
		resourceUUIDs.add(UUID.fromString(entity.getEntityId()));
		findImmediateChildCount(headers, entity, resourceUUIDs);
		findParentUUID(headers,entity,resourceUUIDs);
		
		}catch(Exception e) {
			logger.error(e);
			throw new VCenterBaseException(e.getMessage(), 
															 Collections.singletonMap("id", "1"),
															"vCenterCBErrorMessages", e,
															 1900);
		}
	}
	
	/**
	 * Sets childCount on the root and on each of its children from one CHILD relationship query
	 * over resourceUUIDs. Each returned entry's resource lists related ids, and each listing adds
	 * one to that id's count. For example, if three entries list id A, A gets 3; ids never listed
	 * get 0. Errors are rewrapped as VropsException with code 1900.
	 */
	public void findImmediateChildCount(HttpHeaders headers,VropsEntityContainer entity,Set<UUID> resourceUUIDs) throws VCenterBaseException {
		Map<String,Integer> childCount = new HashMap<String,Integer>();
		try {
		ResourceRelationshipsQuery query = new ResourceRelationshipsQuery();
		query.setResourceIds(resourceUUIDs);
		query.setRelationshipType(RelationshipType.CHILD);
		ResourceRelations.ResourcesRelations resourcesRelations = queryResourceRelationship(headers, entity, query);
		for (ResourceRelations rrelatn: resourcesRelations.getResourcesRelations()){
			for (UUID rUUID: rrelatn.getResource().getRelatedResources()) {
				String uuid = rUUID.toString();
				if (childCount.get(uuid) == null) 
					childCount.put(uuid, 1);
				else 
					childCount.put(uuid, childCount.get(uuid)+1 );
			}
		}
		logger.info("childCount:" + childCount);
		List<VropsEntityContainer> entityList = new ArrayList<VropsEntityContainer>();
		entityList.add(entity);
		// The root is included here because the caller added its id to resourceUUIDs before this
		// call.
		entityList.addAll(entity.getChildern());
		logger.info("entity size:" + entityList.size());
		for (VropsEntityContainer child: entityList) {
			if (childCount.get(child.getEntityId()) != null) 
				child.setChildCount(childCount.get(child.getEntityId()));
			else
				child.setChildCount(0);
		}
		}catch(Exception e) {
			logger.error(e);
			throw new VropsException(getMessage(e), 
					 Collections.singletonMap("id", "1"),
					"vCenterCBErrorMessages", e,
					 1900);
		}
	}
	
	/**
	 * Builds, for each descendant, a map from entity type to count, using one DESCENDANT query
	 * over the descendant ids. Every returned entry adds its own resource's type to each id it
	 * lists as related. For example, if entries of types 0, 0 and 112 all list child X, X gets
	 * {0=2, 112=1}. Only children that appear in some entry receive a map. Errors become
	 * VropsException with code 1900.
	 */
	public void findEntityCountMap(HttpHeaders headers,VropsEntityContainer entity,Set<UUID> resourceUUIDs) throws VCenterBaseException {
		logger.info("findEntityCountMap ");
		Map<String,Map<Integer,Integer>> entityCountMap = new HashMap<String,Map<Integer,Integer>>();
		try {
		ResourceRelationshipsQuery query = new ResourceRelationshipsQuery();
		query.setResourceIds(resourceUUIDs);
		query.setRelationshipType(RelationshipType.DESCENDANT);
		ResourceRelations.ResourcesRelations resourcesRelations = queryResourceRelationship(headers, entity, query);
		for (ResourceRelations rrelatn: resourcesRelations.getResourcesRelations()){
			for (UUID rUUID: rrelatn.getResource().getRelatedResources()) {
				String uuid = rUUID.toString();
				if (entityCountMap.get(uuid) != null) {
					SumupEntityCount(entityCountMap.get(uuid), 
							getEntityType(rrelatn.getResource().getResourceKey().getResourceKindKey()));
				}else {
					Map<Integer,Integer> res = new HashMap<>();
					res.put(getEntityType(rrelatn.getResource().getResourceKey().getResourceKindKey()), 1);
					entityCountMap.put(uuid, res);
				}
			}
		}
		logger.info("entityCountMap:" + entityCountMap);
		for (VropsEntityContainer child: entity.getChildern()) 
			if (entityCountMap.get(child.getEntityId()) != null)
				child.setEntitycountMap(entityCountMap.get(child.getEntityId()));
		 
		}catch(Exception e){
			logger.error(e);
			throw new VropsException(getMessage(e), 
					 Collections.singletonMap("id", "1"),
					"vCenterCBErrorMessages", e,
					 1900);
		}
	}
	
	/**
	 * Increments the count stored under resId in place, starting at 1 when the key is absent.
	 */
	public void SumupEntityCount(Map<Integer,Integer> entityCountMap,Integer resId) {
		if (entityCountMap.get(resId) == null)
			entityCountMap.put(resId,1);
		else 
			entityCountMap.put(resId, entityCountMap.get(resId)+1);
	}
	
	
	/**
	 * Resolves the direct parent of the root and of each child using one PARENT query. Each
	 * returned entry's resource is taken as the parent of every id in its related set, and when
	 * two entries claim the same child the later one in the list wins. Nodes with no parent entry
	 * get parent id "-1" and keep their previous parent name and type. This method has no catch of
	 * its own, so failures propagate to findDescentantNodes, which wraps them.
	 */
	public void findParentUUID(HttpHeaders headers, VropsEntityContainer entity,Set<UUID> resourceUUIDs) 
			throws VCenterBaseException {
		logger.info("findParentUUID: entityID: " + entity.getEntityId());
		logger.info("entity size:" + entity.getChildern().size());
		logger.info("resourceUUID size:" + resourceUUIDs.size());
		
		ResourceRelationshipsQuery query = new ResourceRelationshipsQuery();
		query.setResourceIds(resourceUUIDs);
		query.setRelationshipType(RelationshipType.PARENT);
		List<ResourceRelations> resourcesRelations = queryResourceRelationship(headers, entity, query).getResourcesRelations();
		
		HashMap<UUID,EntityParentDetails> childParentRelation = new HashMap<>();
		for(ResourceRelations resourceRelation : resourcesRelations) {
			Set<UUID> childern = resourceRelation.getRelatedResources();
			EntityParentDetails parentdetail =  new EntityParentDetails(
					resourceRelation.getResource().getIdentifier().toString(),
					resourceRelation.getResource().getResourceKey().getName(),
					getEntityType(resourceRelation.getResource().getResourceKey().getResourceKindKey()));  
			childern.forEach(uuid -> childParentRelation.put(uuid, parentdetail));
		}

		logger.info("childParentRelation size:" + childParentRelation.size());
		for (Map.Entry<UUID, EntityParentDetails> x : childParentRelation.entrySet())
			logger.info(x.getKey() + ":" + x.getValue().getId() +":" + x.getValue().getName() +":" + x.getValue().getType());
		List<VropsEntityContainer> childEntities = entity.getChildern();
		// The root is appended to the list returned by getChildern so that its parent is resolved
		// in the same loop as the children.
		childEntities.add(entity);
		for (VropsEntityContainer child : childEntities) {
			// Node ids were built from UUID strings, so parsing them here matches the UUID keys of
			// childParentRelation.
			if (childParentRelation.get(UUID.fromString(child.getEntityId())) != null) {	
				EntityParentDetails parent = childParentRelation.get(UUID.fromString(child.getEntityId()));
				child.setParentid(parent.getId());
				child.setParentName(parent.getName());
				child.setParentType(parent.getType());
			} else
				child.setParentid("-1");
		}
		logger.info(entity.getChildern().size());
		
	}
	
	/**
	 * Runs two passes over the entity's children, or over the entity itself when it has none. The
	 * first pass attaches one ResourceUsage per requested resource with a charge basis and
	 * collects stat keys by entity type. A single stat query then fetches every key for every id
	 * over the time window, keeping each key's latest value. The second pass writes values onto
	 * the usage entries and sums org VDCs per parent and VMs per cluster or resource pool. A final
	 * pass copies those sums onto organization, cluster and resource pool nodes.
	 */
	public  void computeUsage(HttpHeaders headers,VropsEntityContainer entity,Calendar startTime, Calendar endTime) throws VCenterBaseException {

		Set<UUID> resourceuuids = new HashSet<>();
		Set<UUID> vmResourceuuids = new HashSet<>();
		Set<String> statKeys = new HashSet<>();

		// entityList is a new list holding the same nodes, so children added to the root later, by
		// computeOrglevelStorage, are not visited by the passes below.
		List<VropsEntityContainer> entityList = new ArrayList<>();
		for (VropsEntityContainer child: entity.getChildern()) 
			entityList.add(child);
		// A root with no descendants is measured directly.
		if (entity.getChildern().size() == 0)
			entityList.add(entity);
		logger.info("entityList.size():" + entityList.size());
		
		Set<String> vmStatkey = new HashSet<>();
		Set<String> vappStatkey = new HashSet<>();
		Set<String> orgvdcStatkey = new HashSet<>();
		Set<String> mediaStatkey = new HashSet<>();
		Set<String> storagePolicyStatkey = new HashSet<>();
		Set<String> vappTemplateStatkey = new HashSet<>();
		Set<String> edgeGatewayStatkey = new HashSet<>();
		
		// Entity types: 111 org vdc, 112 vApp, 0 VM, 114 media, 121 storage policy,
		// 115 vApp template, 100 organization, 3 cluster, 4 resource pool, 119 edge gateway.
		// Resources: 1 cpu, 5 memory, 9 storage.
		for (VropsEntityContainer child : entityList) {
			// Every node is added to the stat query ids, including organizations, clusters and
			// resource pools, which contribute no stat keys.
			resourceuuids.add(UUID.fromString(child.getEntityId()));
			// Org VDCs choose their stat keys from the metering policy of the cost model stored on
			// the node, fetched once per org VDC.
			if (child.getEntityType() == 111) {
				String costmodelid = child.getCostModelId();
				CbMeteringPolicy policy = resourceAggregator.getVropsMeteringPolicy(headers, costmodelid);
				for (Map.Entry<String, Metering.ChargeBasedOn> x : policy.getItemMeteringMap().entrySet()) 
					logger.info(x.getKey() + ":" + x.getValue());
				// For cpu, memory and storage, the policy entry under "cpu", "memory" or "storage"
				// decides the charge basis, defaulting to ALLOCATION when the policy has no entry.
				// Any other resource uses the generic org VDC stat key with ALLOCATION.
				for (Integer res : resources) {
					if (res == 1) {
						if (policy.getItemMeteringMap().containsKey("cpu")) {
							setSatkeyforOrgVdc(res,policy.getItemMeteringMap().get("cpu"), 
									child, orgvdcStatkey);		
						} else {
							setSatkeyforOrgVdc(res, Metering.ChargeBasedOn.ALLOCATION, 
									child, orgvdcStatkey);		
						}
					}else if(res == 5) {
						if (policy.getItemMeteringMap().containsKey("memory")) {
							setSatkeyforOrgVdc(res, policy.getItemMeteringMap().get("memory"), 
									child, orgvdcStatkey);		
						} else {
							setSatkeyforOrgVdc(res, Metering.ChargeBasedOn.ALLOCATION, 
									child, orgvdcStatkey);		
						}
					}else if(res == 9) {
						if (policy.getItemMeteringMap().containsKey("storage")) {
							setSatkeyforOrgVdc(res, policy.getItemMeteringMap().get("storage"), 
									child, orgvdcStatkey);		
						} else {
							setSatkeyforOrgVdc(res, Metering.ChargeBasedOn.ALLOCATION, 
									child, orgvdcStatkey);		
						}
					}else {
						orgvdcStatkey.add(getOrgVDCStatkey(res));
						child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
								CHARGEBASEDON_ALLOCATION));
					}
				}
			}else if (child.getEntityType() == 112) {
				for (Integer res : resources) {
					vappStatkey.add(getVappStatkey(res));
					child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
							CHARGEBASEDON_ALLOCATION));
				}
			}else if (child.getEntityType() == 0) {
				vmResourceuuids.add(UUID.fromString(child.getEntityId()));
				for (Integer res : resources){
					vmStatkey.add(getVmStatkey(res));
					child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
							CHARGEBASEDON_ALLOCATION));
				}	
			}else if (child.getEntityType() == 114) {
				for (Integer res : resources) {
					mediaStatkey.add(getMediaStatkey(res));
					// Resources with a blank media stat key get no usage entry on the node; the
					// same rule applies to storage policies and vApp templates below.
					if (!getMediaStatkey(res).equals(""))
						child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
								CHARGEBASEDON_ALLOCATION));			
				}
			} else if (child.getEntityType() == 121) {
				for (Integer res : resources) {
					storagePolicyStatkey.add(getStoragePolicyStatKey(res));
					if (!getStoragePolicyStatKey(res).equals(""))
						child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
								CHARGEBASEDON_ALLOCATION));			
				}
			}else if (child.getEntityType() == 115) {
				for (Integer res : resources) {
					vappTemplateStatkey.add(getVappTemplateStatKey(res));
					if (!getVappTemplateStatKey(res).equals(""))
						child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
								CHARGEBASEDON_ALLOCATION));			
				}
			}else if(child.getEntityType() == 100) {
				// Organizations, clusters and resource pools get usage entries but no stat keys;
				// their values are filled later from the sums of their org VDCs or VMs.
				logger.info("ORG resources:" + resources.size());
				for(Integer res : resources) {
					logger.info("org res:" + res);
					child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
							CHARGEBASEDON_ALLOCATION));
				}
			}else if(child.getEntityType() == 3)  {
				logger.info("CLUSTER_COMPUTE_RESOURCE resources:" + resources.size());
				for(Integer res : resources) 
					child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
							CHARGEBASEDON_ALLOCATION));
			}else if(child.getEntityType() == 4)  {
				logger.info("RESOURCEPOOL resources size:" + resources.size());
				for(Integer res : resources) 
					child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
							CHARGEBASEDON_ALLOCATION));
			} else if (child.getEntityType() == 119) {
				for (Integer res : resources) {
					edgeGatewayStatkey.add(getEdgeGatewayStatKey(res));
					child.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
							CHARGEBASEDON_ALLOCATION));			
				}
			}
		}
		
		// The per-type key sets are merged so one query covers every node; each node's values are
		// later looked up only by the keys of its own type.
		statKeys.addAll(orgvdcStatkey);
		statKeys.addAll(vappStatkey);
		statKeys.addAll(vmStatkey);
		statKeys.addAll(mediaStatkey);
		statKeys.addAll(storagePolicyStatkey);
		statKeys.addAll(vappTemplateStatkey);
		statKeys.addAll(edgeGatewayStatkey);
		
		StatQuery query = new StatQuery();
		logger.info("resourceuuids.size():" + resourceuuids.size());
		for (UUID r : resourceuuids) 
			logger.info("resourceuuid:" + r);
		for (String x : statKeys)
			logger.info("statKey:" + x);
		logger.info("start:" + startTime.getTimeInMillis() +" end: " + endTime.getTimeInMillis());
		query.setResourceId(resourceuuids.toArray(new UUID[resourceuuids.size()]));
		query.setStatKey(statKeys.toArray(new String[statKeys.size()]));
		query.setBegin(startTime.getTimeInMillis());
		query.setEnd(endTime.getTimeInMillis());
		List<Stat.ResourceStats> resourceStat = resourceAggregator.queryResourceStats(headers, query);
		// Keyed by entity id string, then by stat key, holding the latest sample of each series.
		HashMap<String,Map<String,Double>> usageMap = createResourceUsageList(resourceStat);
		logger.info("usageMap:" + usageMap);
		// orgUsage maps parent id to resource id to summed org VDC value. rpclusterUsage maps
		// parent id to resource id to summed VM value. orgSP maps storage policy id to its parent
		// id, and spUsage maps storage policy id to {policy name: value}.
		Map<String,Map<Integer,Double>> orgUsage = new HashMap<String,Map<Integer,Double>>();
		Map<String,Map<Integer,Double>> rpclusterUsage = new HashMap<String,Map<Integer,Double>>();
		Map<String,String> orgSP  = new HashMap<String,String>();
		Map<String,Map<String,Double>> spUsage  = new HashMap<String,Map<String,Double>>(); 
		for(VropsEntityContainer child : entityList) {
			if(child.getEntityType() == 111) {
				logger.info("orgvdc:" + child.getEntityId());
				Map<Integer,Double> orgvdcUsage;
				// The running total is reused only when the parent is an organization already
				// seen; otherwise a fresh map starts, and the put after the loop replaces any
				// earlier total under the same parent id.
				if (orgUsage.containsKey(child.getParentid()) && child.getParentType() == 100)
					orgvdcUsage = orgUsage.get(child.getParentid());	
				else
					orgvdcUsage = new HashMap<Integer,Double>();
				// When there are no stats for this org VDC, no value is set, but its possibly
				// empty map is still stored under the parent id.
				Map<String,Double> usage = usageMap.get(child.getEntityId());
				logger.info("usage:" + usage);
				if (usage != null) {
					for(ResourceUsage res : child.getResourceUage()) {
						 // Charge bases are matched case-insensitively against the labels set by
						 // setSatkeyforOrgVdc. The max bases take the larger of the usage and
						 // allocated readings: for example, cpu usage 3.5 and allocated 8.0 give
						 // 8.0, which is also added to the parent total. Both readings must be
						 // present, since Math.max unboxes them.
						 if (res.getchargeBasedOn().equalsIgnoreCase(CHARGEBASEDON_MAX_USAGEALLOCATION)) {
								if (res.getResourceId() == 1) {
									Double val = Math.max(usage.get(getStatkey("ORG_VDC.cpu_usage")), 
											usage.get(getStatkey("ORG_VDC.cpu_allocated"))) ;
									res.setUsage(val);
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),val);
								}
								else if (res.getResourceId() == 5) {
									Double val = Math.max(usage.get(getStatkey("ORG_VDC.memory_usage")),
											usage.get(getStatkey("ORG_VDC.memory_allocated"))); ;
									res.setUsage(val);
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),val);
								}
								else if (res.getResourceId() == 9) {	
									Double val = Math.max(usage.get(getStatkey("ORG_VDC.storage_usage")),
											usage.get(getStatkey("ORG_VDC.storage_allocated"))); 
									res.setUsage(val);
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),val);
								}
								 else {
										String name = getOrgVDCStatkey(res.getResourceId());
										if (usage.containsKey(name)) {
											res.setUsage(usage.get(name));
											SumupResourceUsage(orgvdcUsage,res.getResourceId(),usage.get(name));
									}
								}	
						  } else if (res.getchargeBasedOn().equalsIgnoreCase(CHARGEBASEDON_MAX_USAGERESERVATION)) {	
							  if (res.getResourceId() == 1) {
									Double val = Math.max(usage.get(getStatkey("ORG_VDC.cpu_usage")),
											usage.get(getStatkey("ORG_VDC.cpu_reserved"))); 
									res.setUsage(val);
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),val);
								}
								else if (res.getResourceId() == 5) {
									Double val = Math.max(usage.get(getStatkey("ORG_VDC.memory_usage")),
											usage.get(getStatkey("ORG_VDC.memory_reserved"))); ;
									res.setUsage(val);
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),val);
								}
								else if (res.getResourceId() == 9) {
									Double val = Math.max(usage.get(getStatkey("ORG_VDC.storage_usage")),
											usage.get(getStatkey("ORG_VDC.storage_usage"))); 
									res.setUsage(val);
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),val);
								}
								else {
									String name = getOrgVDCStatkey(res.getResourceId());
									if (usage.containsKey(name)) {
										res.setUsage(usage.get(name));
										SumupResourceUsage(orgvdcUsage,res.getResourceId(),usage.get(name));
								}
							}			  
						} else if (res.getchargeBasedOn().equalsIgnoreCase(CHARGEBASEDON_USAGE)) {
							if (res.getResourceId() == 1 ||
									res.getResourceId() == 5 ||
									res.getResourceId() == 9) {
								res.setUsage(usage.get(getOrgVDCUsageStatkey(res.getResourceId())));	
								SumupResourceUsage(orgvdcUsage,res.getResourceId(),
										usage.get(getOrgVDCUsageStatkey(res.getResourceId())));
							} else {
								String name = getOrgVDCStatkey(res.getResourceId());
								if (usage.containsKey(name)) {
									res.setUsage(usage.get(name));
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),usage.get(name));
							}
						}							
					  } else if (res.getchargeBasedOn().equalsIgnoreCase(CHARGEBASEDON_ALLOCATION)) {
							if (res.getResourceId() == 1 ||
									res.getResourceId() == 5 ||
									res.getResourceId() == 9) {
								res.setUsage(usage.get(getOrgVDCAllocationStatkey(res.getResourceId())));
								SumupResourceUsage(orgvdcUsage,res.getResourceId(),
										usage.get(getOrgVDCAllocationStatkey(res.getResourceId())));
							} else {
								String name = getOrgVDCStatkey(res.getResourceId());
								if (usage.containsKey(name)) {
									res.setUsage(usage.get(name));
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),usage.get(name));
							}
						}							
					  } else if (res.getchargeBasedOn().equalsIgnoreCase(CHARGEBASEDON_RESERVATION)) {
							if (res.getResourceId() == 1 ||
									res.getResourceId() == 5 ||
									res.getResourceId() == 9) {
								res.setUsage(usage.get(getOrgVDCReservationStatkey(res.getResourceId())));
								SumupResourceUsage(orgvdcUsage,res.getResourceId(),
										usage.get(getOrgVDCReservationStatkey(res.getResourceId())));

							} else {
								String name = getOrgVDCStatkey(res.getResourceId());
								if (usage.containsKey(name)) {
									res.setUsage(usage.get(name));
									SumupResourceUsage(orgvdcUsage,res.getResourceId(),usage.get(name));
							}
						}	
					  }
					}			
				}
				// The total is stored under the parent id whatever the parent's type; only keys
				// matching an organization node are read in the final pass.
				orgUsage.put(child.getParentid(), orgvdcUsage);
			} else if(child.getEntityType() == 112) {
				// vApp values are copied as read, except positive storage readings, which are
				// divided by 1000; for example, 2048000 becomes 2048.0.
				Map<String,Double> usage = usageMap.get(child.getEntityId());
				if (usage != null) {
					for(ResourceUsage res : child.getResourceUage()) {
						String name = getVappStatkey(res.getResourceId());
						if (usage.containsKey(name)) {
							res.setUsage(usage.get(name));
							if ((res.getResourceId() == 9) && (usage.get(name) > 0))
								res.setUsage(usage.get(name)/CONVERT_KB_TO_MB);
							} 
					}
				}
			}else if(child.getEntityType() == 0) {
				logger.info("vm id:" + child.getEntityId());
				// VMs under a cluster or resource pool add to that parent's running total. VMs
				// with any other parent type start a fresh map under their parent id, but only
				// cluster and resource pool ids are looked up in rpclusterUsage later.
				Map<Integer,Double> parentUsage = new HashMap<Integer,Double>();
				if (child.getParentType() == 4 ||
							child.getParentType() == 3  ) {
					if (rpclusterUsage.containsKey(child.getParentid()))
						parentUsage = rpclusterUsage.get(child.getParentid());
					else
						parentUsage = new HashMap<Integer,Double>();
				}
				
				Map<String,Double> usage = usageMap.get(child.getEntityId());
				logger.info("usage:" + usage);
				if (usage != null) {
					for(ResourceUsage res : child.getResourceUage()) {
						String name = getVmStatkey(res.getResourceId());
						// Positive memory readings are divided by 1000 and positive storage
						// readings multiplied by 1000; for example, memory 8192000 becomes 8192.0
						// and storage 20.0 becomes 20000.0. The converted value is what gets
						// summed into the parent.
						if (usage.get(name) != null) {
							res.setUsage(usage.get(name));
							if ((res.getResourceId() == 5) && (usage.get(name) > 0))
								res.setUsage(usage.get(name)/CONVERT_KB_TO_MB);
							if ((res.getResourceId() == 9) && (usage.get(name) > 0))
								res.setUsage(usage.get(name)*CONVERT_KB_TO_MB);
							SumupResourceUsage(parentUsage,res.getResourceId(),res.getUsage());
						}
					} 
				}
				rpclusterUsage.put(child.getParentid(), parentUsage);
			} else if(child.getEntityType() == 114) {
				// Only the storage entry is set. Its stat must be present, since the comparison
				// with zero unboxes it.
				Map<String,Double> usage = usageMap.get(child.getEntityId());
				if (usage != null) {
					for(ResourceUsage res : child.getResourceUage()) {
						if (res.getResourceId() == 9) {
							if (usage.get(getMediaStatkey(res.getResourceId())) > 0)
								res.setUsage(usage.get(getMediaStatkey(res.getResourceId()))/CONVERT_B_TO_MB);
							else 
								res.setUsage(usage.get(getMediaStatkey(res.getResourceId())));
						}
					}
				}
			} else if (child.getEntityType() == 121) {
				// Records each storage policy's parent and its value keyed by policy name, which
				// feeds the organization-level regrouping. Each resource writes the same name
				// entry, so the last resource's value is kept.
				orgSP.put(child.getEntityId(),child.getParentid());
				HashMap<String, Double> spuse = new HashMap<String,Double>();
				Map<String,Double> usage = usageMap.get(child.getEntityId());
				if (usage != null) {
					for(ResourceUsage res : child.getResourceUage()) {
						res.setUsage(usage.get(getStoragePolicyStatKey(res.getResourceId())));
						spuse.put(child.getEntityName(), res.getUsage());
						spUsage.put(child.getEntityId(), spuse);
					}
				}
			} else if (child.getEntityType() == 115) {
				// Same handling as media, but positive template storage readings are divided by
				// 1000.
				Map<String,Double> usage = usageMap.get(child.getEntityId());
				if (usage != null) {
					for(ResourceUsage res : child.getResourceUage()) {
						if (res.getResourceId() == 9) {
							if (usage.get(getVappTemplateStatKey(res.getResourceId())) > 0)
								res.setUsage(usage.get(getVappTemplateStatKey(res.getResourceId()))/CONVERT_KB_TO_MB);
							else 
								res.setUsage(usage.get(getVappTemplateStatKey(res.getResourceId())));
						}
					}
				}
			} else if(child.getEntityType() == 119) {
				// Edge gateway values are copied without conversion, and only for keys present in
				// the stats.
				Map<String, Double> usage = usageMap.get(child.getEntityId());
				logger.info("EDGEGATEWAY usage: " + usage);
				if (usage != null) {
					for (ResourceUsage res : child.getResourceUage()) {
						String statkey = getEdgeGatewayStatKey(res.getResourceId());
						if (usage.containsKey(statkey)) {
							res.setUsage(usage.get(statkey));
						}
					}
				}	
			}
		}
		
		// Storage policy regrouping runs only when the root itself is an organization; the
		// children it adds are outside entityList, so the rollup below ignores them.
		if(entity.getEntityType() == 100) {
			computeOrglevelStorage(orgSP,spUsage,headers,entity);
		}
			
		logger.info("orgUsage");
		if (!orgUsage.isEmpty())
			for (Map.Entry<String, Map<Integer, Double>> x : orgUsage.entrySet())
				logger.info(x.getKey() + ":" + x.getValue());
		else
			logger.info("org usage is empty");
		
		logger.info("rpclusterUsage:" + rpclusterUsage);
		for (VropsEntityContainer vropsentity : entityList) {
			logger.info(vropsentity.getEntityName() +":" + vropsentity.getEntityType());
			// Each usage entry on an organization takes the summed org VDC value for its resource
			// id, or null when no org VDC reported that resource.
			if (vropsentity.getEntityType() == 100) {
				if (!orgUsage.isEmpty()) {
					Map<Integer, Double> use = orgUsage.get(vropsentity.getEntityId());
					if (use != null && !use.isEmpty()) {
						for (ResourceUsage res: vropsentity.getResourceUage()) 
							res.setUsage(use.get(res.getResourceId()));
					}
				}
			} else if (vropsentity.getEntityType() == 3 ||
					vropsentity.getEntityType() == 4) {
			 	if (! rpclusterUsage.isEmpty()) {
			 		Map<Integer, Double> use = rpclusterUsage.get(vropsentity.getEntityId());
			 		logger.info("use:" + use);
			 		if (use != null && !use.isEmpty()) {
						for (ResourceUsage res: vropsentity.getResourceUage()) 
							res.setUsage(use.get(res.getResourceId()));
					}
			 	}
			 }
		}
		logger.info("usage set done");
		
		// Time-series details are fetched only for the VM ids and VM stat keys gathered in the
		// first pass.
		createResourceUsageDetails(headers,entityList,vmResourceuuids,vmStatkey,startTime,endTime);
	}
	
	
	/**
	 * Re-keys storage policy ownership from org VDC to PRO_VDC. One PARENT query, limited to
	 * vCloud PRO_VDC resources, runs over the parent ids recorded in orgSP, and each id listed as
	 * related maps to the returned PRO_VDC. orgSP values are then rewritten in place where a
	 * mapping exists; unmapped ones keep their original id. Every orgSP value must be a UUID
	 * string.
	 */
	public void computeOrglevelStorage(Map<String,String> orgSP, 
			Map<String,Map<String,Double>> spUsage, HttpHeaders headers, VropsEntityContainer entity) throws VropsException {
		logger.info("computeOrglevelStorage");
		logger.info("orgSP:" + orgSP);
		logger.info("spUsage:" + spUsage);
		Set<UUID> orgvdcKey = new HashSet<>();
		Map<String,String> orgvdcPvdcMap = new HashMap<>();
		for (Map.Entry<String, String> orgvdc : orgSP.entrySet()) 
			orgvdcKey.add(UUID.fromString(orgvdc.getValue()));
		
		ResourceRelationshipsQuery query = new ResourceRelationshipsQuery();
		query.setResourceIds(orgvdcKey);
		query.setRelationshipType(RelationshipType.PARENT);
		ResourceQuery rquery = new ResourceQuery();
		rquery.setAdapterKind(new String[]{"vCloud"});
		rquery.setResourceKind(new String[]{"PRO_VDC"});
		query.setResourceQuery(rquery);
		ResourceRelations.ResourcesRelations relation = resourceAggregator.queryResourceRelationship(headers, query, null);
		List<ResourceRelations> rr = relation.getResourcesRelations();
		// Each returned entry's resource is a PRO_VDC, and every id in its related set maps to
		// that PRO_VDC's id.
		for (ResourceRelations x: rr) {
			Set<UUID> orgvdcId = x.getRelatedResources();
			orgvdcId.forEach(uuid -> orgvdcPvdcMap.put(uuid.toString(),x.getResource().getIdentifier().toString()));
		}
		
		// setValue on the entry set writes through to orgSP, so the caller's map also holds
		// PRO_VDC ids afterwards.
		for (Map.Entry<String, String> val: orgSP.entrySet()) {
			if (orgvdcPvdcMap.containsKey(val.getValue()))
				val.setValue(orgvdcPvdcMap.get(val.getValue()));
		}
		findPvdcChildStoragePolicy(headers,orgvdcPvdcMap, orgSP, spUsage,entity);
	}
	
	/**
	 * Sums storage policy usage per PRO_VDC and policy name, then adds one type-121 child to the
	 * root for each pair. Each child has the root as parent, the root's cost model and a usage set
	 * holding only storage (9). For example, policies named Gold in two org VDCs under one
	 * PRO_VDC, with 100.0 and 50.0, become one Gold child with storage 150.0.
	 */
	public void findPvdcChildStoragePolicy(HttpHeaders headers,Map<String,String> orgvdcPvdcMap, 
			Map<String,String> orgSp, Map<String,Map<String,Double>> spUsage, VropsEntityContainer entity) throws VropsException {
		logger.info("findPvdcChildStoragePolicy");
		logger.info("orgvdcPvdcMap:" + orgvdcPvdcMap);
		logger.info("spUsage:" + spUsage);
		
		Set<UUID> pvdc = new HashSet<>();
		Map<String,Map<String,String>> pvdcSPnameMap = new HashMap<>();
		Map<String,Map<String,Double>> pvdcUsage = new HashMap<String,Map<String,Double>>();
		
		for (Map.Entry<String, String> x: orgvdcPvdcMap.entrySet() ) 
			pvdc.add(UUID.fromString(x.getValue()));
		
		ResourceRelationshipsQuery query = new ResourceRelationshipsQuery();
		query.setResourceIds(pvdc);
		query.setRelationshipType(RelationshipType.CHILD);
		ResourceQuery rquery = new ResourceQuery();
		rquery.setAdapterKind(new String[]{"vCloud"});
		rquery.setResourceKind(new String[]{"PRO_VDC_STORAGE_PROFILE"});
		query.setResourceQuery(rquery);
		ResourceRelations.ResourcesRelations relation = resourceAggregator.queryResourceRelationship(headers, query, null);
		List<ResourceRelations> rr = relation.getResourcesRelations();
	
        // Builds pvdcSPnameMap, which maps PRO_VDC id to {profile name: profile id}, from one
        // CHILD query limited to vCloud PRO_VDC_STORAGE_PROFILE resources.
        for(ResourceRelations x: rr) {
			Set<UUID> pvdcId = x.getRelatedResources();
			pvdcId.forEach(uuid -> {if (pvdcSPnameMap.containsKey(uuid.toString()))
										pvdcSPnameMap.get(uuid.toString()).put(x.getResource().getResourceKey().getName(),
												x.getResource().getIdentifier().toString()); 
									else {
										Map<String,String> first = new HashMap<>();
										first.put(x.getResource().getResourceKey().getName(),x.getResource().getIdentifier().toString());
										pvdcSPnameMap.put(uuid.toString(),first);
									}			          
			});
		}
        
        Map<String,Double> use = new HashMap<>();
        // Policies whose id is missing from orgSP are skipped. The first policy seen for a PRO_VDC
        // stores its own name-to-value map as the total, and later policies are merged into that
        // same map object by addValue.
        for (Map.Entry<String, Map<String,Double>> spUse : spUsage.entrySet()) {
        	if (orgSp.containsKey(spUse.getKey()) && !pvdcUsage.containsKey(orgSp.get(spUse.getKey()))) 
        		pvdcUsage.put(orgSp.get(spUse.getKey()), spUse.getValue());
        	else if (orgSp.containsKey(spUse.getKey()) && pvdcUsage.containsKey(orgSp.get(spUse.getKey()))) {
        		use = spUse.getValue();
        		addValue(pvdcUsage.get(orgSp.get(spUse.getKey())), spUse.getValue());
        	}
        			
        }
        logger.info("pvdcSPnameMap:" + pvdcSPnameMap);
        logger.info("pvdcUsage:" + pvdcUsage);
        // The child id is the profile with the same name under that PRO_VDC; a name with no
        // matching profile yields a null id.
        for (Map.Entry<String,Map<String,Double>> usage : pvdcUsage.entrySet()) {
        	for (Map.Entry<String, Double> name: usage.getValue().entrySet()) {
				Set<ResourceUsage> resourceUse = new HashSet<>();
				resourceUse.add(new ResourceUsage(9,
						ComputingResourceConvertor.getResourceName(9),
						name.getValue()));
				entity.addChild(new VropsEntityContainer(entity.getEntityId(),
						0,
						pvdcSPnameMap.get(usage.getKey()).get(name.getKey()),
						name.getKey(),
						121,
						entity.getCostModelId(),
						resourceUse));
			}
		}
	}
	
	/**
	 * Adds each value of addVal into pvdcUsage under the same key, inserting absent keys; only
	 * pvdcUsage is modified. For example, {Gold=100} plus {Gold=50, Silver=10} gives {Gold=150,
	 * Silver=10}.
	 */
	public void addValue(Map<String,Double> pvdcUsage, Map<String,Double> addVal) {
		logger.info("pvdcUsage:" + pvdcUsage);
		logger.info("newMap:" + addVal);
		for (Map.Entry<String, Double> val : addVal.entrySet()) {
			if (pvdcUsage.get(val.getKey()) == null)
				pvdcUsage.put(val.getKey(), val.getValue());
			else 
				pvdcUsage.put(val.getKey(), pvdcUsage.get(val.getKey())+val.getValue());		
		}
		logger.info("NewpvdcUsage:" + pvdcUsage);
	}
	/**
	 * The same in-place sum keyed by resource id: {1=4.0} plus (1, 6.0) gives {1=10.0}.
	 */
	public void SumupResourceUsage(Map<Integer,Double> parentUsage,Integer resId,Double val) {
		if (parentUsage.get(resId) == null)		
			parentUsage.put(resId, val);
		else 
			parentUsage.put(resId,parentUsage.get(resId)+val);
	}
	/**
	 * Translates a metering charge basis into the org VDC stat keys to query and a ResourceUsage
	 * tagged with the matching label, which computeUsage later uses to decide how to read values.
	 * The two max bases request both keys they compare, and a basis not matched here falls back to
	 * allocation.
	 */
	public void setSatkeyforOrgVdc(int res,Metering.ChargeBasedOn chargeBasedOn, VropsEntityContainer entity ,Set<String> orgvdcStatkey) {
		if (chargeBasedOn.equals(Metering.ChargeBasedOn.ALLOCATION)) {
			orgvdcStatkey.add(getOrgVDCAllocationStatkey(res));
			entity.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
					CHARGEBASEDON_ALLOCATION));
			
		} else if (chargeBasedOn.equals(Metering.ChargeBasedOn.RESERVATION)) {
			orgvdcStatkey.add(getOrgVDCReservationStatkey(res));
			entity.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
					CHARGEBASEDON_RESERVATION));
		} else if (chargeBasedOn.equals(Metering.ChargeBasedOn.MAX_FROM_USAGE_AND_ALLOCATION)) {
			orgvdcStatkey.add(getOrgVDCUsageStatkey(res));
			orgvdcStatkey.add(getOrgVDCAllocationStatkey(res));
			entity.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
					CHARGEBASEDON_MAX_USAGEALLOCATION));
		} else if (chargeBasedOn.equals(Metering.ChargeBasedOn.MAX_FROM_USAGE_AND_RESERVATION)) {
			orgvdcStatkey.add(getOrgVDCUsageStatkey(res));
			orgvdcStatkey.add(getOrgVDCReservationStatkey(res));
			entity.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
					CHARGEBASEDON_MAX_USAGERESERVATION));
		} else if (chargeBasedOn.equals(Metering.ChargeBasedOn.USAGE)) {
			orgvdcStatkey.add(getOrgVDCUsageStatkey(res));
			entity.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
					CHARGEBASEDON_USAGE));
		}else {
			orgvdcStatkey.add(getOrgVDCAllocationStatkey(res));
			entity.addResourceUage(new ResourceUsage(res,ComputingResourceConvertor.getResourceName(res),
					CHARGEBASEDON_ALLOCATION));
		}	
	}
	
	/**
	 * Reduces each stat series to its last sample, giving entity id to stat key to value; for
	 * example, data [2.0, 4.0, 3.0] yields 3.0. Each series needs at least one sample, because an
	 * empty array makes the index -1.
	 */
	public HashMap<String,Map<String,Double>> createResourceUsageList(List<Stat.ResourceStats> resourceStats){
		HashMap<String,Map<String,Double>> usageMap = new HashMap<String,Map<String,Double>>();
		for (Stat.ResourceStats resourceStat : resourceStats){
			Map<String,Double> usage = new HashMap<String,Double>();
			for(Stat stat : resourceStat.getStats().getStatList()) {
				int x = stat.getData().length-1;
				usage.put(stat.getStatKey().getKey(), stat.getData()[x]);
			}
			usageMap.put(resourceStat.getId().toString(), usage);
			logger.info(resourceStat.getId().toString() + ":" + usage);
		}             
		return usageMap;
	}
			
	/**
	 * Splits each VM stat series into runs of equal value. The runs are stored on the VM node as a
	 * map keyed by the id CbVropsStatkeyConstants.getResourceid returns for the stat key. Each
	 * period ends at the timestamp where the value changes. For example, data [2, 2, 4] at times
	 * t0, t1, t2 gives (t0, t2, 2), then the final (t2, t2, 4). Every series needs at least one
	 * sample.
	 */
	public void createResourceUsageDetails(HttpHeaders headers, List<VropsEntityContainer> entityList, Set<UUID> vmResourceuuids,
			Set<String> vmStatkey, Calendar startTime, Calendar endTime) throws VCenterBaseException {
		logger.info("createResourceUsageDetails");
		HashMap<String,Map<Integer,List<UsageDetails>>> EntityusageDetails = new HashMap<String,Map<Integer,List<UsageDetails>>>();
		StatQuery query = new StatQuery();
		query.setResourceId(vmResourceuuids.toArray(new UUID[vmResourceuuids.size()]));
		query.setStatKey(vmStatkey.toArray(new String[vmStatkey.size()]));

		query.setBegin(startTime.getTimeInMillis());
		query.setEnd(endTime.getTimeInMillis());
		List<Stat.ResourceStats> resourceStats = resourceAggregator.queryResourceStats(headers, query);
		for (Stat.ResourceStats resourceStat : resourceStats) {
			String resourceId = resourceStat.getId().toString();
			logger.info("resourceId:" + resourceId);
			Map<Integer, List<UsageDetails>> resourceUsageDetails = new HashMap<Integer, List<UsageDetails>>();
			for (Stat stat : resourceStat.getStats().getStatList()) {
				int statkeyId = CbVropsStatkeyConstants.getResourceid(stat.getStatKey().getKey());
				List<UsageDetails> usageDetails = new ArrayList<UsageDetails>();
				Double dataVal = stat.getData()[0];
				long start = stat.getTimestamps()[0];

				// A new usage period starts whenever the sampled value changes
				for (int i = 1; i < stat.getData().length; i++) {
					if (dataVal.doubleValue() != stat.getData()[i]) {
						UsageDetails usage = new UsageDetails(start, stat.getTimestamps()[i], dataVal);
						// For ids 3, 4, 7 and 8, the period also records a ComponentUsage holding
						// the unconverted value.
						if (statkeyId == 3 || statkeyId == 4
								|| statkeyId == 7
								|| statkeyId == 8)
							usage.addComponentUsage(new ComponentUsage(statkeyId, dataVal));
						// Positive id 9 values are multiplied by 1000 and positive id 5 values
						// divided by 1000, matching the conversion the VM summary applies to
						// storage and memory.
						if (statkeyId == 9 && usage.getUsage()> 0)
							usage.setUsage(usage.getUsage()*CONVERT_KB_TO_MB);
						else if (statkeyId == 5 && usage.getUsage() > 0)
							usage.setUsage(usage.getUsage()/CONVERT_KB_TO_MB);
						usageDetails.add(usage);
						// The change point becomes the next period's start, so consecutive periods
						// share a boundary timestamp.
						dataVal = stat.getData()[i];
						start = stat.getTimestamps()[i];
					}
				}
				// The final period runs from the last change (or the first timestamp when the value
				// never changes) to the last timestamp, converted the same way as inside the loop.
				int len = stat.getTimestamps().length;
				if (statkeyId == 9 && dataVal > 0)
					usageDetails.add(new UsageDetails(start, stat.getTimestamps()[len-1], dataVal*CONVERT_KB_TO_MB));
				else if (statkeyId == 5 && dataVal > 0) 
					usageDetails.add(new UsageDetails(start, stat.getTimestamps()[len-1],dataVal/CONVERT_KB_TO_MB));
				else
					usageDetails.add(new UsageDetails(start, stat.getTimestamps()[len-1], dataVal));	
				// If two stat keys map to the same id, the later list replaces the earlier one.
				resourceUsageDetails.put(statkeyId, usageDetails);
			}
			EntityusageDetails.put(resourceId, resourceUsageDetails);
		}
		
		
		for (Map.Entry<String, Map<Integer,List<UsageDetails>>> x : EntityusageDetails.entrySet())
			logger.info(x.getKey());
		
		// Only VM nodes with a non-empty details map receive it; other nodes keep their existing
		// details.
		for (VropsEntityContainer entity : entityList)
			if (entity.getEntityType() == 0) {
				logger.info("vm resourceid: " + entity.getEntityId());
				if (EntityusageDetails.containsKey(entity.getEntityId())) {
					if (!EntityusageDetails.get(entity.getEntityId()).isEmpty()) 
						entity.setUsageDetails(EntityusageDetails.get(entity.getEntityId()));
				}					
			} 
	}
}
