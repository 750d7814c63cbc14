/*
 * Single predicate over a resource and a destination category name.
 */
package com.hp.tpd.foundation.map;

import com.hp.tpd.share.web.model.base.DeviceGet;

public interface MapEntryValidator<T extends DeviceGet> {
	boolean isChild(T resource, String destinationCategory);
}
