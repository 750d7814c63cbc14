package com.hp.tpd.foundation.logic.util.dialogdata.v1.model;

import com.hp.tpd.share.web.model.base.DeviceGet;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The minimal view of a StorageArray that is part of a Federation cluster
 */
public interface FedSystemViewV1 extends DeviceGet {
    /**
     * @return the name of the storage array
     */
    @Override
    @JsonProperty("name")
    String getName();

    /**
     * @return the ip address of the storage array
     */
    @JsonProperty("ipAddress")
    String getIpAddress();

    /**
     * Identifies the federation the array belongs to.
     */
    @JsonProperty("fedUid")
    String getFedUid();

    /**
     * True when the array owns an active peer motion in its federation cluster.
     */
    @JsonProperty("hasActiveMigrations")
    boolean hasActiveMigrations();
}
