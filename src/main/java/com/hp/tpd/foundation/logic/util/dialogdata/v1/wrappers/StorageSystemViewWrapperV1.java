/*
 * Holds a mutable storage-system view that setters fill and getters return unchanged, with the
 * system WWN kept by the inherited device client. DialogData creates it through the no-argument
 * constructor and then sets the name, WWN, domains and compression support. The other fields keep
 * their defaults unless set elsewhere.
 */
package com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers;

import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.DomainViewV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.StorageSystemViewV1;
import com.hp.tpd.share.view.menu.AllocationTypeMenuItemV1;
import com.hp.tpd.share.web.client.base.DeviceGetClient;
import com.hp.tpd.share.web.model.base.VersionGet;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper to hold minimal data of a StorageSystem
 */
public class StorageSystemViewWrapperV1 extends DeviceGetClient implements StorageSystemViewV1 {
    /**
     * Fields with no access modifier are package-private, so classes in this package can read and
     * write them directly as well as through the accessors.
     */
    String name = null;
    /**
     * Both size limits default to 0.0 until their setters are called.
     */
    private double minComprVolSizeMiB;
    private double maxComprVolSizeTiB;
    /**
     * Starts as an empty list, so getDomains returns an empty list, not null, before setDomains;
     * supportedAllocationTypes has no such default and is null until set.
     */
    List<DomainViewV1> domains = new ArrayList<DomainViewV1>();
    boolean isDedupeSupported = false;
    VersionGet version = null;
    boolean isCompressionSupported = false;
    private List<AllocationTypeMenuItemV1> supportedAllocationTypes;

    /**
     * Required by DialogData, which builds instances reflectively with newInstance.
     */
    public StorageSystemViewWrapperV1() { }

    public StorageSystemViewWrapperV1(String name, String systemWWN) {
        this.name = name;
        super.setSystemWWN(systemWWN);
    }

    /**
     * @return the name of the storage system
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public List<DomainViewV1> getDomains() {
        return domains;
    }

    /**
     * Stores the given list reference, so later changes to that list show through getDomains, and
     * passing null makes getDomains return null.
     */
    public void setDomains(List<DomainViewV1> domains) {
        this.domains = domains;
    }

    @Override
    public boolean getIsDedupeSupported() {
        return isDedupeSupported;
    }

    @Override
    public void setIsDedupeSupported(boolean isDedupeSupported) {
        this.isDedupeSupported = isDedupeSupported;
    }

    @Override
    public VersionGet getVersion() {
        return version;
    }

    @Override
    public void setVersion(VersionGet version) {
        this.version = version;
    }

    @Override
    public void setMinComprVolSizeMiB(final double minComprVolSizeMiB) {
        this.minComprVolSizeMiB = minComprVolSizeMiB;
    }

    @Override
    public void setMaxComprVolSizeTiB(final double maxComprVolSizeTiB) {
        this.maxComprVolSizeTiB = maxComprVolSizeTiB;
    }

    @Override
    public double getMinComprVolSizeMiB() {
        return this.minComprVolSizeMiB;
    }

    @Override
    public double getMaxComprVolSizeTiB() {
        return this.maxComprVolSizeTiB;
    }

    @Override
    public boolean getIsCompressionSupported() {
        return isCompressionSupported;
    }

    @Override
    public void setIsCompressionSupported(final boolean isCompressionSupported) {
        this.isCompressionSupported = isCompressionSupported;
    }

    /**
     * @return the supported allocation types of the storage system
     */
    @Override
    public List<AllocationTypeMenuItemV1> getSupportedAllocationTypes() {
        return supportedAllocationTypes;
    }

    @Override
    public void setSupportedAllocationTypes(final List<AllocationTypeMenuItemV1> supportedAllocationTypes) {
        this.supportedAllocationTypes = supportedAllocationTypes;
    }
}
