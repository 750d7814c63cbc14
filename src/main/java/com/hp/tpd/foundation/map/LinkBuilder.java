/*
 * Builds hypermedia link strings through HypermediaUtil for a fixed plugin, service and relation.
 * It is configured once with flags saying whether the link needs a system WWN, a resource UID or
 * both. build checks that each required value is present, then passes only the flagged values as
 * path arguments.
 */
package com.hp.tpd.foundation.map;

import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.share.BaseException;

import javax.ws.rs.core.UriInfo;

public class LinkBuilder {

	private String plugin = null;
	private String service = null;
	private String rel = null;
	private boolean hasSystemWWN = false;
	private boolean hasResourceUID = false;

	LinkBuilder(final String plugin, final String service, final String rel, final boolean hasSystemWWN, final boolean hasResourceUID) {
		this.plugin = plugin;
		this.service = service;
		this.rel = rel;
		this.hasSystemWWN = hasSystemWWN;
		this.hasResourceUID = hasResourceUID;
	}

	/**
	 * Checks the requirements first, so a missing value fails before any link is made. With both
	 * flags false, build always throws. When only hasSystemWWN is set, any resourceUID given is
	 * ignored, and the reverse holds for resourceUID.
	 */
	String build(final UriInfo uriInfo, final String systemWWN, final String resourceUID) throws BaseException {

		if (hasSystemWWN && systemWWN == null) {
			throw new BaseException("systemWWN is required for: " + this.toString());

		} else if (hasResourceUID && resourceUID == null) {
			throw new BaseException("resourceUID is required for: " + this.toString());
		}

		if (hasSystemWWN && !hasResourceUID) {
			return HypermediaUtil.getLinkRelation(plugin, service, rel, "", uriInfo, systemWWN);

		} else if (!hasSystemWWN && hasResourceUID) {
			return HypermediaUtil.getLinkRelation(plugin, service, rel, "", uriInfo, resourceUID);

		} else if (hasSystemWWN && hasResourceUID) {
			return HypermediaUtil.getLinkRelation(plugin, service, rel, "", uriInfo, systemWWN, resourceUID);

		} else {
			throw new BaseException("Unknown configuration for LinkBuilder: " + this.toString());
		}
	}

	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder();
		buf.append("plugin=").append(plugin).append(", service=").append(service).append(", rel=").append(rel);
		buf.append(", hasSystemWWN=").append(hasSystemWWN).append(", hasResourceUID=").append(hasResourceUID);
		return buf.toString();
	}
}
