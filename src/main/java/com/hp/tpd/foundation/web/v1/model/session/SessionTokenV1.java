package com.hp.tpd.foundation.web.v1.model.session;

import com.hp.tpd.share.web.model.base.BaseGet;

import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Specification for session token's V1.
 */
public interface SessionTokenV1 extends BaseGet {

    /** Session token. */
    @JsonProperty("Authorization")
    String getToken();

    /**
     * Session token creation date.
     * 
     * @return the creationDate
     */
    @JsonProperty("creationDate")
    Calendar getCreationDate();

    /**
     * Creation date setter.
     * 
     * @param value to be set.
     */
    @JsonProperty("creationDate")
    void setCreationDate(Calendar value);

    /**
     * Get if the user has local admin role.
     * 
     * @return true if local admin role
     */
    @JsonProperty("localAdmin")
    boolean isLocalAdmin();

    /**
     * Get number of systems.
     * 
     * @return number of systems
     */
    @JsonProperty("systemsCount")
    Integer getSystemsCount();

    /**
     * Set role of user.
     * 
     * @param isLocalAdmin
     *            true if local admin role
     */
    @JsonIgnore
    void setLocalAdmin(boolean isLocalAdmin);
    
    /**
     * Set number of systems.
     * 
     * @param systemsCount
     *            number of systems
     */
    @JsonIgnore
    void setSystemsCount(Integer systemsCount);
    
}
