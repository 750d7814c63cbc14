package com.hp.tpd.foundation.web.v1.model.trusted;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Exposes credential result details.
 */
public interface AdminCredentialGetV1 {
	/**
	 * get if local admin password set
	 * @return if local admin password set
	 */
	@JsonProperty("isAdminPasswordSet")
	boolean isLocalAdminPasswordSet();	
}
