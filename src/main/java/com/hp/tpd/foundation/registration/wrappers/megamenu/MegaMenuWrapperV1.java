/*
 * Holds mega-menu settings: a map from section name to an enabled flag, and a set of category
 * names shown in reduced form, both filled one entry at a time and returned as the live
 * collections.
 */
package com.hp.tpd.foundation.registration.wrappers.megamenu;

import com.hp.tpd.foundation.registration.model.megamenu.MegaMenuV1;
import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class MegaMenuWrapperV1 extends BaseGetWrapper implements MegaMenuV1 {

	private Map<String, Boolean> sections;
    private Set<String> showLessCategories;

    public MegaMenuWrapperV1() {
    	this.sections = new HashMap<String, Boolean>();
        this.showLessCategories = new HashSet<>();
    }
    
    @Override
    public Map<String, Boolean> getMegaMenuSections() {
        return sections;
    }

    /**
     * A repeated section name overwrites its earlier flag.
     */
    public void addSection(String sectionName, boolean isEnabled) {
        this.sections.put(sectionName, isEnabled);
    }

    @Override
    public Set<String> getShowLessCategories() {
        return showLessCategories;
    }

    /**
     * Each call adds one category rather than replacing the set, and a repeated name is kept once.
     */
    public void setShowLessCategories(String showLessCategories) {
        this.showLessCategories.add(showLessCategories);
    }

    /**
     * Only the sections map counts, as in equals, so wrappers differing only in show-less
     * categories are equal and hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sections);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (getClass() != obj.getClass())
            return false;
        final MegaMenuWrapperV1 other = (MegaMenuWrapperV1) obj;
        return new EqualsBuilder()
                .append(this.sections, other.sections)
                .isEquals();
    }

    /**
     * This wrapper orders before any object of another type, null included, by returning -1.
     * Copying into a TreeMap sorts the keys, so sections {b=true, a=false} compare as the text
     * "{a=false, b=true}" whatever their insertion order.
     */
    public int compareTo(final Object obj) {
        if (this == obj) return 0;
        if (!(obj instanceof MegaMenuWrapperV1)) return -1;
        final MegaMenuWrapperV1 other = (MegaMenuWrapperV1) obj;
        // The maps are not comparable, so their sorted text forms are compared.
        return new CompareToBuilder()
                .append(new TreeMap<>(this.sections).toString(), new TreeMap<>(other.sections).toString())
                .toComparison();
    }

}
