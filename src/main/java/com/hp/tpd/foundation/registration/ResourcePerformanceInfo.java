/*
 * Maps resource category names to the performance-report plugin, view service and link relation
 * that describe them, and builds a performance URI for one resource. The static block fills the
 * map once, when the class loads. getResourcePerformanceURI reads the category's entries and hands
 * the view service and relation, plus the system and resource ids, to HypermediaUtil. URIUtil then
 * resolves the result against the request's base URI.
 */
package com.hp.tpd.foundation.registration;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.URIUtil;
import com.tpd.inform.data.util.TPDCollectionUtil;

import java.net.URI;
import java.util.List;

import javax.ws.rs.core.UriInfo;

/**
 * Category parameters for linking the performance information for each resource category
 *
 */
public class ResourcePerformanceInfo
{
	/**
	 * Each category holds three entries in insertion order: plugin name, view service name,
	 * relation name. Lookups read indices 1 and 2, so adding a category a second time only appends
	 * entries after them and the first registration wins.
	 */
	private static ListMultimap<String, String> CATEGORY_PERF_MAP = ArrayListMultimap.create();
	/**
	 * Stored at index 0 of every list, but the lookup passes this constant directly instead of
	 * reading it back.
	 */
	private static final String PLUGIN_NAME = "performancereports";

	static
	{
		// Categories can share a view service and differ only in relation, as hosts and
		// virtual-volumes do.
		addCategory("hosts", "performancereportsviewvlunservice", "historicalhostperformance");
		addCategory("virtual-volumes", "performancereportsviewvlunservice", "historicalvolumeperformance");
		addCategory("hw-disks", "performancereportsviewpdservice", "historicaldriveperformance");
		addCategory("hw-ports", "performancereportsviewportservice", "historicalportperformance");
		addCategory("hw-controller-nodes", "performancereportsviewnodeservice", "historicalnodecpuperformance");
		addCategory("vv-sets", "performancereportsviewvlunservice", "historicalvvsetperformance");
		addCategory("host-sets", "performancereportsviewvlunservice", "historicalhostsetperformance");
		addCategory("exported-volumes", "performancereportsviewvlunservice", "historicalexportedvolumesperformance");
		addCategory("system-hosts", "performancereportsviewvlunservice", "historicalhostsperformance");
		addCategory("drives", "performancereportsviewpdservice", "historicaldrivesperformance");
		addCategory("host-ports", "performancereportsviewportservice", "historicalhostportsperformance");
		addCategory("controller-node-cpu", "performancereportsviewnodeservice", "historicalnodescpuperformance");
		addCategory("controller-node-cache", "performancereportsviewnodeservice", "historicalnodescacheperformance");
		addCategory("storage-containers", "performancereportsviewvlunservice", "historicalstoragecontainersperformance");
		addCategory("virtual-machines", "performancereportsviewvlunservice", "historicalvirtualmachinesperformance");
		addCategory("system-capacity", "performancereportsviewsystemspaceservice", "systemcapacityforecast");
		addCategory("cpg-capacity", "performancereportsviewcpgservice", "cpgcapacityforecast");
	}

	/**
	 * The order of the three puts fixes the index layout that getResourcePerformanceURI depends
	 * on.
	 */
	private static void addCategory(String category, String viewServiceName, String relationName)
	{
		CATEGORY_PERF_MAP.put(category, PLUGIN_NAME);
		CATEGORY_PERF_MAP.put(category, viewServiceName);
		CATEGORY_PERF_MAP.put(category, relationName);
	}

	/**
	 * Build the performance URI for the given category
	 * 
	 * @return the performance resource URI
	 * @throws BaseException if the category is unknown
	 */
	public static URI getResourcePerformanceURI(String category, UriInfo uriInfo, String systemWWN, String resourceUID) throws BaseException
	{
		// ListMultimap.get returns an empty list rather than null for a category never added.
		List<String> performanceProperties = CATEGORY_PERF_MAP.get(category);
		if (TPDCollectionUtil.nullOrEmpty(performanceProperties))
		{
			// An unmapped category becomes a 400 error with code Foundation.0045 and the category
			// as its argument.
			throw new BaseException("Unknown category " + category, 400).setExtendedErrorMessage("Foundation.0045", new String[]{category});
		}
		// For hw-disks the list is [performancereports, performancereportsviewpdservice,
		// historicaldriveperformance], so the last two are passed as view service and relation.
		return buildResourceURI(uriInfo, PLUGIN_NAME, performanceProperties.get(1), performanceProperties.get(2), systemWWN, resourceUID);
	}

	private static URI buildResourceURI(UriInfo uriInfo, String pluginName, String viewServiceName, String relationName, String systemWWN,
			String resourceUID) throws BaseException
	{
		// systemWWN and resourceUID are forwarded unchanged to fill the relation's link.
		String uriStr = HypermediaUtil.getLinkRelation(pluginName, viewServiceName, relationName, "", uriInfo, systemWWN, resourceUID);
		// Resolves the link string against the request's base URI.
		return URIUtil.buildServiceURI(uriInfo.getBaseUri(), uriStr);
	}
}
