package com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers;

import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.DomainViewV1;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;

/**
 * The wrapper to hold a domain of a storage system in dialog data.
 */
public class DomainViewWrapperV1 extends BaseHypermediaWrapper implements DomainViewV1 {
    private String domain;

    @Override
    public String getDomain() {
        return domain;
    }

    /**
     * Only the getter belongs to DomainViewV1; the setter is for filling the wrapper.
     */
    public void setDomain(final String domain) {
        this.domain = domain;
    }
}
