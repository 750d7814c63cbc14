package com.hp.tpd.foundation.logic.util.dialogdata.v1.model;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The minimal view of a Domain
 */
public interface DomainViewV1 extends BaseHypermedia {
    /**
     * Serialized under the key "domain"; DialogData sorts domains by this value.
     */
    @JsonProperty("domain")
    String getDomain();
}
