/*
 * Defines the JSON shape of the minimal storage-system view: Jackson annotations on each getter
 * and setter fix the property names, and DialogData fills implementations of it through the
 * wrapper setters.
 */
package com.hp.tpd.foundation.logic.util.dialogdata.v1.model;

import com.hp.tpd.share.search.IndexFieldForSearch;
import com.hp.tpd.share.view.menu.AllocationTypeMenuItemV1;
import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.model.base.VersionGet;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The minimal view of a StorageArray
 */
public interface StorageSystemViewV1 extends DeviceGet {
    /**
     * @return the name of the storage system
     */
    @Override
    @JsonProperty("name")
    String getName();

    /**
     * Read-only here; the setter exists only on the wrapper class, which DialogData calls through
     * its SW type.
     */
    @JsonProperty("domains")
    List<DomainViewV1> getDomains();

    @JsonProperty("isDedupeSupported")
    boolean getIsDedupeSupported();

    /**
     * Getter and setter share one property name, so the same JSON key is read and written.
     */
    @JsonProperty("isDedupeSupported")
    void setIsDedupeSupported(boolean value);

    @JsonProperty("version")
    @IndexFieldForSearch(subFields = "full")
    VersionGet getVersion();

    @JsonProperty("version")
    void setVersion(VersionGet value);

    @JsonProperty("minComprVolSizeMiB")
    double getMinComprVolSizeMiB();

    @JsonProperty("maxComprVolSizeTiB")
    double getMaxComprVolSizeTiB();

    /**
     * With no name given, Jackson derives minComprVolSizeMiB from the setter name, matching the
     * getter's property; the same holds for maxComprVolSizeTiB below.
     */
    @JsonProperty
    void setMinComprVolSizeMiB(double minComprVolSizeMiB);

    @JsonProperty
    void setMaxComprVolSizeTiB(double maxComprVolSizeTiB);

    @JsonProperty("isCompressionSupported")
    boolean getIsCompressionSupported();

    @JsonProperty("isCompressionSupported")
    void setIsCompressionSupported(boolean value);

    @JsonProperty("supportedAllocationTypes")
    List<AllocationTypeMenuItemV1> getSupportedAllocationTypes();

    @JsonProperty("supportedAllocationTypes")
    void setSupportedAllocationTypes(List<AllocationTypeMenuItemV1> supportedAllocationTypes);
}
