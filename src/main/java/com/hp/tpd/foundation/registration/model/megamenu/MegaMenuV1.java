/*
 * Read-only model giving a map from section key to a boolean flag and a set of category strings,
 * each under a fixed JSON name.
 */
package com.hp.tpd.foundation.registration.model.megamenu;

import com.hp.tpd.share.web.model.base.BaseGet;

import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;

public interface MegaMenuV1 extends BaseGet {
    @JsonProperty( "megaMenuSections" )
    Map<String, Boolean> getMegaMenuSections();

    @JsonProperty( "showLessCategories" )
    Set<String> getShowLessCategories();
}
