/*
 * Describes a list resource as a BaseGet whose JSON "members" array holds plain strings.
 */
package com.hp.tpd.foundation.web.v1.model.lists;

import com.hp.tpd.share.web.model.base.BaseGet;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/** 
 * Interface for list resources. 
 */

public interface ListV1 extends BaseGet {

    @JsonProperty("members")
    List<String> getMembers();
}
