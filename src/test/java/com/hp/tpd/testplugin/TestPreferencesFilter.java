package com.hp.tpd.testplugin;

import com.hp.tpd.foundation.resteasy.filters.Audited;
import com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter;

import javax.ws.rs.ext.Provider;

/**
 * The test plugin's client preferences filter, for its @Audited resources.
 */
@Provider
@Audited
public class TestPreferencesFilter extends ClientPreferencesSessionDataFilter {
}
