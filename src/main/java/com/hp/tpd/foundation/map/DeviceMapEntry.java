/*
 * Describes one node of a device map, which is either a single resource (name, status,
 * description) or an aggregate that counts its resources by status and may carry an association
 * name and URI. Jackson builds a DeviceMapEntryWrapper whenever it reads JSON into this interface.
 * The resource UID list and system WWN getters have no JSON property annotation.
 */
package com.hp.tpd.foundation.map;

import com.hp.tpd.share.web.AssociationNames;
import com.hp.tpd.share.web.model.base.BaseGet;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonDeserialize(as = DeviceMapEntryWrapper.class)
public interface DeviceMapEntry extends BaseGet {

	@JsonProperty("singleNodeName")
	String getSingleNodeName();

	@JsonProperty("singleNodeStatus")
	String getSingleNodeStatus();

	@JsonProperty("singleNodeDescription")
	String getSingleNodeDescription();

	/**
	 * The only mutator here; it changes the single-node description in place after the entry is
	 * built.
	 */
	void appendToSingleNodeDescription(String text);

	@JsonProperty("aggregateNode")
	boolean isAggregateNode();

	@JsonProperty("aggregateNodeTotal")
	int getAggregateNodeTotal();

	@JsonProperty("aggregateNodeStatusCounts")
	Map<String, AtomicInteger> getAggregateNodeStatusCounts();

	@JsonProperty("aggregateNodeAssociationName")
	AssociationNames getAggregateNodeAssociationName();

	@JsonProperty("aggregateNodeAssociationURI")
	String getAggregateNodeAssociationURI();

	List<String> getResourcesUIDs();

	String getSystemWWN();
}
