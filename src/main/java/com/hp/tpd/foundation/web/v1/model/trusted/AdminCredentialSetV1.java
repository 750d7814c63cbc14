package com.hp.tpd.foundation.web.v1.model.trusted;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Exposes credential set details.
 */
public interface AdminCredentialSetV1 {
	/**
	 * set the current password
	 * @param currentPassword the current password
	 */
	@JsonProperty("currentPassword")
	void setCurrentPassword(String currentPassword);
    
	/**
	 * set the new password
	 * @param newPassword the new password 
	 */
	@JsonProperty("newPassword")
	void setNewPassword(String newPassword);
	
	/**
	 * set the admin username
	 * @param userName the admin username
	 */
	@JsonProperty("adminUsername")
	void setAdminUsername(String userName);
}
