/*
 * Builds the device map index incrementally. The constructor can seed a category order with empty
 * buckets, then addCategoryEntry places each entry in a bucket, registers it for URI lookup and
 * links it to its parents. Categories are reconciled through MapUtil's original/alternate pairing,
 * so an original category folds into its alternate whenever the alternate bucket exists or arrives
 * later. Equality, hashing and ordering use only the origin URI.
 */
package com.hp.tpd.foundation.map;

import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class DeviceMapIndexWrapper extends BaseGetWrapper<DeviceMapIndexWrapper> implements DeviceMapIndex {

	private Map<String, LinkedHashSet<DeviceMapEntry>> category2entries = new HashMap<>();
	private Map<String, Set<String>> parent2childURIs = new HashMap<>();
	private String originURI = null;
	private List<String> categoriesOrder = new ArrayList<>();

	/**
	 * Lookup table behind getEntry. It is not a JSON property, and a later entry with the same URI
	 * replaces the earlier one.
	 */
	private Map<String, DeviceMapEntry> uri2entry = new HashMap<>();

	public DeviceMapIndexWrapper() {

	}

	/**
	 * For example ("a", "b") gives order [a, b] and two empty buckets. A null array leaves both
	 * empty. A repeated name appears twice in the order list but gets one bucket.
	 */
	public DeviceMapIndexWrapper(final String... categoriesInOrder) {
		if (categoriesInOrder != null) {
			for (final String category : categoriesInOrder) {
				categoriesOrder.add(category);
				category2entries.put(category, new LinkedHashSet<>());
			}
		}
	}

	@Override
	public Map<String, LinkedHashSet<DeviceMapEntry>> getCategory2Entries() {
		return category2entries;
	}

	@Override
	public Map<String, Set<String>> getParent2ChildURIs() {
		return parent2childURIs;
	}

	@Override
	public String getOriginURI() {
		return originURI;
	}

	@Override
	public List<String> getCategoriesOrder() {
		return categoriesOrder;
	}

	//-------------------------------------------------------------------------------------------------------
	// Override the Object class methods.
	//-------------------------------------------------------------------------------------------------------

	@Override
	public int hashCode() {
		// Only the origin URI is hashed, matching equals. Two indexes with the same origin are
		// equal whatever their contents.
		return Objects.hash(originURI);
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

		final DeviceMapIndexWrapper rhs = (DeviceMapIndexWrapper) o;

		return new EqualsBuilder().append(originURI, rhs.originURI).isEquals();
	}

	//-------------------------------------------------------------------------------------------------------
	// Override the Comparable class methods.
	//-------------------------------------------------------------------------------------------------------

	@Override
	public int compareTo(final DeviceMapIndexWrapper o) {
		return new Integer(this.hashCode()).compareTo(o.hashCode());
	}

	//-------------------------------------------------------------------------------------------------------
	// Local methods
	//-------------------------------------------------------------------------------------------------------

	void addCategoryEntry(final DeviceMapEntry entry, final String... parentURIs) {

		final String category = entry.getCategory();
		String key = category;

		// An original category is relabelled only if the alternate bucket already exists.
		// Otherwise it keeps its own bucket until its alternate shows up.
		if (MapUtil.isOriginalCategory(category)) {
			final String alternateCategory = MapUtil.getAlternateCategory(category);
			if (alternateCategory != null) {
				if (category2entries.containsKey(alternateCategory)) {
					entry.setCategory(alternateCategory);
					key = alternateCategory;
				}
			}

		} else if (MapUtil.isAlternateCategory(category)) {
			// When an alternate arrives, the original bucket is merged into the alternate one:
			// entries are relabelled and the original's slot in the order list is taken over,
			// unless the alternate already has its own.
			final String originalCategory = MapUtil.getOriginalCategory(category);
			if (category2entries.containsKey(originalCategory)) {
				final LinkedHashSet<DeviceMapEntry> existingEntries = category2entries.remove(originalCategory);
				existingEntries.forEach(existingEntry -> {existingEntry.setCategory(category);});
				category2entries.computeIfAbsent(category, c -> new LinkedHashSet<>()).addAll(existingEntries);

				// With order [X, Y] and X the original of incoming Z, the order becomes [Z, Y]. If
				// Z was already listed, it becomes just Y plus Z's existing position.
				final int index = categoriesOrder.indexOf(originalCategory);
				if (index >= 0) {
					categoriesOrder.remove(index);
					if (!categoriesOrder.contains(category)) {
						categoriesOrder.add(index, category);
					}
				}
			}
		}

		// With DeviceMapEntryWrapper entries, set equality is by URI, so a second entry with the
		// same URI leaves the first in the bucket while uri2entry below points to the new one.
		category2entries.computeIfAbsent(key, c -> new LinkedHashSet<>()).add(entry);
		uri2entry.put(entry.getUri(), entry);

		if (parentURIs != null) {
			for (final String parentURI : parentURIs) {
				// Children of a parent are kept in a HashSet, so duplicates collapse and no order
				// is kept.
				parent2childURIs.computeIfAbsent(parentURI, p -> new HashSet<>()).add(entry.getUri());
			}
		}
	}

	public void setOriginURI(final String originURI) {
		this.originURI = originURI;
	}

	@Override
	public DeviceMapEntry getEntry(String uri) {
		return uri2entry.get(uri);
	}
}
