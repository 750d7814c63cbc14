/*
 * Implements the device map entry as a mutable object that can only be filled through the static
 * build methods, since its fields have no setters except category. One build turns one resource
 * into a single node. The others turn a list of resources into an aggregate node that tallies
 * statuses and collects UIDs. Equality, hashing and ordering depend only on the stored URI path,
 * so entries from different builds with the same path count as the same entry in sets.
 */
package com.hp.tpd.foundation.map;

import com.google.common.collect.ImmutableList;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.AssociationNames;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class DeviceMapEntryWrapper extends BaseGetWrapper<DeviceMapEntryWrapper> implements DeviceMapEntry {

	private String uri = null;
	private String category = null;

	private String singleNodeName = null;
	private String singleNodeStatus = null;
	private String singleNodeDescription = null;

	private boolean aggregateNode = false;
	private int aggregateNodeTotal = 0;
	/**
	 * Maps a status name to how many resources had that status. Only the list build fills it;
	 * single nodes keep it empty.
	 */
	private Map<String, AtomicInteger> aggregateNodeStatusCounts = new HashMap<>();
	private AssociationNames aggregateNodeAssociationName = null;
	private String aggregateNodeAssociationURI = null;

	private String systemWWN = null;

	/**
	 * A set, so a UID seen twice is stored once. For an aggregate, its size can then be smaller
	 * than aggregateNodeTotal.
	 */
	private Set<String> resourcesUIDs = new HashSet<>();

	@Override
	public String getUri() {
		return uri;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public void setCategory(final String category) {
		this.category = category;
	}

	@Override
	public String getSingleNodeName() {
		return singleNodeName;
	}

	@Override
	public String getSingleNodeStatus() {
		return singleNodeStatus;
	}

	@Override
	public String getSingleNodeDescription() {
		return singleNodeDescription;
	}

	@Override
	public void appendToSingleNodeDescription(final String text) {
		// Joins with four spaces, e.g. "Disk" and "ok" give "Disk    ok". If the description is
		// still null, Java string concatenation makes the result start with "null".
		singleNodeDescription = singleNodeDescription + "    " + text; // NOPMD
	}

	@Override
	public boolean isAggregateNode() {
		return aggregateNode;
	}

	@Override
	public int getAggregateNodeTotal() {
		return aggregateNodeTotal;
	}

	@Override
	public Map<String, AtomicInteger> getAggregateNodeStatusCounts() {
		return aggregateNodeStatusCounts;
	}

	@Override
	public AssociationNames getAggregateNodeAssociationName() {
		return aggregateNodeAssociationName;
	}

	@Override
	public String getAggregateNodeAssociationURI() {
		return aggregateNodeAssociationURI;
	}

	@Override
	public List<String> getResourcesUIDs() {
		// Returns a fresh immutable copy on each call, so callers cannot change the internal set.
		// The order follows HashSet iteration.
		return ImmutableList.copyOf(resourcesUIDs);
	}

	@Override
	public String getSystemWWN() {
		return systemWWN;
	}

	/**
	 * Builds a single node. Only the raw path of resourceUri is kept, e.g. "/api/disks/5?view=x"
	 * becomes "/api/disks/5". The status is stored as the enum constant's name. A malformed URI is
	 * rethrown as BaseException.
	 */
	static <T extends DeviceGet> DeviceMapEntryWrapper build(final String resourceUri, final T resource) throws BaseException {

		try {
			final DeviceMapEntryWrapper instance = new DeviceMapEntryWrapper();
			instance.uri = new URI(resourceUri).getRawPath();
			instance.category = resource.getCategory();
			instance.singleNodeName = resource.getMapName();
			instance.singleNodeStatus = resource.getAtlasStatus().name();
			instance.singleNodeDescription = resource.getMapNodeDescription();
			instance.resourcesUIDs.add(resource.getUID());
			instance.systemWWN = resource.getSystemWWN();

			return instance;

		} catch (final URISyntaxException ex) {
			throw new BaseException(ex);
		}
	}

	/**
	 * Aggregate without an association; name and URI stay null.
	 */
	static <T extends DeviceGet> DeviceMapEntryWrapper build(final String resourceUri, final List<T> resources) throws BaseException {
		return build(resourceUri, null, null, resources);
	}

	static <T extends DeviceGet> DeviceMapEntryWrapper build(final String resourceUri, final AssociationNames associationName,
														final String associationUri, final List<T> resources) throws BaseException {
		try {
			final DeviceMapEntryWrapper instance = new DeviceMapEntryWrapper();
			instance.uri = new URI(resourceUri).getRawPath();
			instance.aggregateNode = true;
			// The total is the list size, counted before iteration. An empty list gives 0, with no
			// category, no WWN and empty counts.
			instance.aggregateNodeTotal = resources.size();

			if (associationName != null) {
				instance.aggregateNodeAssociationName = associationName;
			}

			if (associationUri != null) {
				// Like the entry URI, only the raw path of the association URI is stored.
				instance.aggregateNodeAssociationURI = new URI(associationUri).getRawPath();
			}

			resources.forEach(resource -> {

				// Category and system WWN come from the first resource whose value is non-null;
				// later resources never override them.
				if (instance.category == null) {
					instance.category = resource.getCategory();
				}

				if (instance.systemWWN == null) {
					instance.systemWWN = resource.getSystemWWN();
				}

				// Tallies statuses, e.g. statuses A, B, A give {A=2, B=1}.
				instance.aggregateNodeStatusCounts.computeIfAbsent(resource.getAtlasStatus().name(), s -> new AtomicInteger(0))
				                                  .incrementAndGet();
				instance.resourcesUIDs.add(resource.getUID());
			});

			return instance;

		} catch (final URISyntaxException ex) {
			throw new BaseException(ex);
		}
	}

	//-------------------------------------------------------------------------------------------------------
	// Override the Object class methods.
	//-------------------------------------------------------------------------------------------------------

	@Override
	public int hashCode() {
		// Hashes only the URI path, matching equals below, so other fields never affect set
		// membership.
		return Objects.hash(uri);
	}

	@Override
	public boolean equals(final Object o) {

		if (o == null) {
			return false;

		} else if (o == this) {
			return true;

		} else if (o.getClass() != this.getClass()) {
			return false;
		}

		final DeviceMapEntryWrapper rhs = (DeviceMapEntryWrapper) o;

		return new EqualsBuilder().append(uri, rhs.uri).isEquals();
	}

	//-------------------------------------------------------------------------------------------------------
	// Override the Comparable class methods.
	//-------------------------------------------------------------------------------------------------------

	@Override
	public int compareTo(final DeviceMapEntryWrapper o) {
		// Orders by the hash of the URI path, not by its text. Entries with equal paths compare as
		// 0.
		return new Integer(this.hashCode()).compareTo(o.hashCode());
	}
}
