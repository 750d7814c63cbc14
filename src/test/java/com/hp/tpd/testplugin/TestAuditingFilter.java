package com.hp.tpd.testplugin;

import com.hp.tpd.foundation.resteasy.filters.AuditingFilter;
import com.hp.tpd.foundation.resteasy.filters.Audited;

import javax.ws.rs.ext.Provider;

/**
 * The test plugin's auditing filter, for its @Audited resources.
 */
@Provider
@Audited
public class TestAuditingFilter extends AuditingFilter {
}
