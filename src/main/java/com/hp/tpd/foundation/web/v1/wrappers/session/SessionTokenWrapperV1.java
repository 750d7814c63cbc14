/*
 * Represents a session token together with its creation time, a local-admin flag and an optional
 * count of systems. The token can be set only through the two-argument constructor, because no
 * setter exists for it. Equality and hashing cover all four fields, and ordering is derived from
 * the hash code.
 */
package com.hp.tpd.foundation.web.v1.wrappers.session;

import com.hp.tpd.foundation.web.v1.model.session.SessionTokenV1;
import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.util.Calendar;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jboss.resteasy.spi.touri.URITemplate;

/**
 * RESTEasy's URITemplate lets a URI for this object be built by filling the {token} placeholder
 * from its token property.
 */
@URITemplate("{token}")
public class SessionTokenWrapperV1 extends BaseGetWrapper<SessionTokenWrapperV1> implements SessionTokenV1 {

    private String token = null;
    /**
     * The constructor and setter keep the caller's Calendar object itself, so changing that
     * Calendar later changes this object's hash code and equality.
     */
    private Calendar creationdate = null;
    private boolean localAdmin = false;
    /**
     * This is boxed so that null, meaning no count was set, can be told apart from a count of
     * zero.
     */
    private Integer systemsCount = null;

    public SessionTokenWrapperV1() {
        // default constructor
    }

    /**
     * @param token
     * @param creationdate
     */
    public SessionTokenWrapperV1(final String token, final Calendar creationdate) {
        super();
        this.token = token;
        this.creationdate = creationdate;
    }

    /**
     * @return the token
     */
    @Override
    public String getToken() {
        return token;
    }

    /**
     * @return the creationdate
     */
    @Override
    public Calendar getCreationDate() {
        return creationdate;
    }

    /**
     * @param date the creationdate to set
     */
    @Override
    public void setCreationDate(final Calendar date) {
        this.creationdate = date;
    }

    @Override
    public boolean isLocalAdmin() {
        return localAdmin;
    }

    @Override
    public void setLocalAdmin(final boolean localAdmin) {
        this.localAdmin = localAdmin;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionTokenV1#getSystemsCount()
     */
    @Override
    public Integer getSystemsCount() {
        return systemsCount;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionTokenV1#setSystemsCount(java.lang.Integer)
     */
    @Override
    public void setSystemsCount(final Integer systemsCount) {
        this.systemsCount = systemsCount;
    }

    /**
     * {@inheritDoc}
     *
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        //@formatter:off
        return new HashCodeBuilder()
                .append(token)
                .append(creationdate)
                .append(localAdmin)
                .append(systemsCount)
                .toHashCode();
        //@formatter:on
    }

    /**
     * {@inheritDoc}
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {

            return false;
        }

        if (obj == this) {

            return true;
        }

        // Equality needs the exact class, so a subclass instance never equals this type, even with
        // matching fields.
        if (obj.getClass() != getClass()) {

            return false;
        }

        final SessionTokenWrapperV1 rhs = (SessionTokenWrapperV1) obj;

        //@formatter:off
        return new EqualsBuilder()
                .append(token, rhs.token)
                .append(creationdate, rhs.creationdate)
                .append(localAdmin, rhs.localAdmin)
                .append(systemsCount, rhs.systemsCount)
                .isEquals();
        //@formatter:on

    }

    /**
     * {@inheritDoc}
     *
     * @see Comparable#compareTo
     */
    @Override
    public int compareTo(final SessionTokenWrapperV1 o) {
        // Ordering uses the hash code only. Equal tokens give 0, but two different tokens whose
        // hashes match also give 0, and a null argument throws NullPointerException. The resulting
        // order has no relation to the creation date or the token text.
        return new Integer(this.hashCode()).compareTo(o.hashCode());
    }
}
