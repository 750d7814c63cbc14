/*
 * A list of member strings held as a JSON bean. Equality and hashing look only at the members, and
 * ordering looks only at how many there are.
 */
package com.hp.tpd.foundation.web.v1.wrappers.lists;

import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A named list of UIDs.
 */
public class ListWrapperV1 extends BaseGetWrapper<ListWrapperV1> implements ListV1 {

    /**
     * Starts empty, and setMembers replaces null with an empty list, so getMembers never returns
     * null.
     */
    private List<String> members = new ArrayList<String>();

    public ListWrapperV1() {
        // default constructor
    }

    public ListWrapperV1(final List<String> members) {
        setMembers(members);
    }

    @Override
    public List<String> getMembers() {
        return members;
    }

    /**
     * A null list is kept as an empty one.
     */
    @JsonProperty("members")
    public void setMembers(final List<String> members) {
        this.members = (members != null) ? members : new ArrayList<String>();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(members).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        // Two wrappers are equal when their lists hold the same elements in the same order. Any
        // state held in BaseGetWrapper is ignored.
        return new EqualsBuilder().append(members, ((ListWrapperV1) obj).members).isEquals();
    }

    @Override
    public int compareTo(final ListWrapperV1 o) {
        // Orders by size alone, so a list of 2 members sorts before a list of 5. Two different
        // lists of equal size compare as 0 even though equals is false.
        return Integer.compare(members.size(), o.members.size());
    }
}
