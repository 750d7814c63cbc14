/*
 * Describes the grouped device map: entries bucketed by category, parent URIs linked to child
 * URIs, the origin URI, and the display order of categories. Jackson materialises it as a
 * DeviceMapIndexWrapper, and getEntry looks up an entry by URI.
 */
package com.hp.tpd.foundation.map;

import com.hp.tpd.share.web.model.base.BaseGet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonDeserialize(as = DeviceMapIndexWrapper.class)
public interface DeviceMapIndex extends BaseGet {

	/**
	 * Each category's entries sit in an insertion-ordered set, so entry order within a category is
	 * kept.
	 */
	@JsonProperty("category2entries")
	Map<String, LinkedHashSet<DeviceMapEntry>> getCategory2Entries();

	@JsonProperty("parent2childURIs")
	Map<String, Set<String>> getParent2ChildURIs();

	@JsonProperty("originURI")
	String getOriginURI();

	@JsonProperty("categoriesOrder")
	List<String> getCategoriesOrder();

	DeviceMapEntry getEntry(String uri);
}
