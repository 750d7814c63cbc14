/*
 * Holds one session's per-user state: its id, the systems it may see and has selected, its display
 * and format locales, local-admin and internal flags, an idle timeout in minutes, and mapped
 * credentials keyed by system UID. The copy constructor copies another SessionContextV1 into new
 * collections, while the setters store what they are given by reference. The timeout setter never
 * lets the value fall below the server's configured minutes. The credential setter turns raw
 * TPDArrayUser values into MapUserWrapperV1 values under the same keys.
 */
package com.hp.tpd.foundation.web.v1.wrappers.session;

import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.sp.model.MapUserV1;
import com.hp.tpd.share.sp.wrappers.MapUserWrapperV1;
import com.tpd.inform.data.user.TPDArrayUser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.codehaus.jackson.annotate.JsonProperty;

public class SessionContextWrapperV1 implements SessionContextV1, Serializable {

    // === private fields ===
    private String id;
    /**
     * Both system sets start as CopyOnWriteArraySet. The copy constructor replaces them with
     * HashSet copies or null, and the setters replace them with whatever set the caller passes, so
     * the concrete type depends on how the object was filled.
     */
    private Set<String> availableSystems = new CopyOnWriteArraySet<String>();
    private Set<String> selectedSystems = new CopyOnWriteArraySet<String>();
    private String locale = "en-US";
    private String formatLocale = "en-US";
    private boolean isLocalAdmin;
    /**
     * This is read once per instance at construction and is not clamped here. It equals the floor
     * that setSessionTimeout applies, so a fresh object already meets that floor.
     */
    private int sessionTimeout = ServerConfig.getSessionTimeoutMinutes();
    private Map<String, MapUserV1> uid2MapCred;
    /**
     * This stays null until setUID2MappedCred or the copy constructor fills it, so
     * getUID2MappedCred can return null.
     */
    private boolean isInternal;

    // === constructors ===
    public SessionContextWrapperV1() {
        // do nothing
    }

    /**
     * Copy constructor
     * 
     * @param wrapper
     */
    public SessionContextWrapperV1(final SessionContextV1 wrapper) {
        // A null wrapper throws NullPointerException here. Each collection goes into a new
        // container, so later adds or removes on one object do not reach the other, but both maps
        // hold the same MapUserV1 value objects.
        this.id = wrapper.getId();
        this.availableSystems = (wrapper.getAvailableSystems() != null) ? new HashSet<>(wrapper.getAvailableSystems()) : null;
        this.selectedSystems = (wrapper.getSelectedSystems() != null) ? new HashSet<>(wrapper.getSelectedSystems()) : null;
        this.locale = wrapper.getLocale();
        this.formatLocale = wrapper.getFormatLocale();
        // This is assigned directly, so the source's value is kept as-is rather than passing
        // through the floor in setSessionTimeout.
        this.sessionTimeout = wrapper.getSessionTimeout();
        this.uid2MapCred = (wrapper.getUID2MappedCred() != null) ? new HashMap<>(wrapper.getUID2MappedCred()) : null;
        this.isLocalAdmin = wrapper.isLocalAdmin();
        this.isInternal = wrapper.isInternal();
    }

    // === public methods ===

    /**
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getId()
     */
    @Override
    public String getId() {
        return this.id;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setId(java.lang.String)
     */
    @Override
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * This removes the system only from the selected set and leaves it in the available set.
     * Removing a UID that is not selected does nothing, and a null selected set throws
     * NullPointerException.
     */
    @Override
    public void removeArray(final String systemWWN) {
        selectedSystems.remove(systemWWN);
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setAvailableSystems(java.util.Set)
     */
    @Override
    public void setAvailableSystems(final Set<String> availableSystems) {
        this.availableSystems = availableSystems;

    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setSelectedSystems(java.util.Set)
     */
    @Override
    public void setSelectedSystems(final Set<String> selectedSystems) {
        this.selectedSystems = selectedSystems;

    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getAvailableSystems()
     */
    @Override
    public Set<String> getAvailableSystems() {
        return availableSystems;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getSelectedSystems()
     */
    @Override
    @JsonProperty("selectedSystems")
    public Set<String> getSelectedSystems() {
        return selectedSystems;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getLocale()
     */
    @Override
    public String getLocale() {
        return locale;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setLocale(java.lang.String)
     */
    @Override
    public void setLocale(final String locale) {
        this.locale = locale;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getFormatLocale()
     */
    @Override
    public String getFormatLocale() {
        return formatLocale;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setFormatLocale(java.lang.String)
     */
    @Override
    public void setFormatLocale(final String formatLocale) {
        this.formatLocale = formatLocale;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#isLocalAdmin()
     */
    @Override
    public boolean isLocalAdmin() {
        return isLocalAdmin;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setIsLocalAdmin(boolean)
     */
    @Override
    public void setIsLocalAdmin(final boolean isLocalAdmin) {
        this.isLocalAdmin = isLocalAdmin;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getSessionTimeout()
     */
    @Override
    public int getSessionTimeout() {
        return sessionTimeout;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setSessionTimeout(int)
     */
    @Override
    public void setSessionTimeout(final int sessionTimeout) {
        // The timeout is floored at the server default. With a server value of 30, a request for
        // 10 gives 30 and a request for 60 gives 60.
        this.sessionTimeout = Math.max(ServerConfig.getSessionTimeoutMinutes(), sessionTimeout);
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#getUID2MappedCred()
     */
    @Override
    public Map<String, MapUserV1> getUID2MappedCred() {
        return uid2MapCred;
    }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionContextV1#setUID2MappedCred(java.util.Map)
     */
    @Override
    public void setUID2MappedCred(final Map<String, TPDArrayUser> uid2MapCred) {
        // A whole new map is built and swapped in, so earlier entries are dropped rather than
        // merged. An empty input gives an empty map, and a null input throws NullPointerException
        // at keySet.
        Map<String, MapUserV1> uid2Map_temp = new HashMap<String, MapUserV1>();
        for (String arrayUID : uid2MapCred.keySet()) {
            uid2Map_temp.put(arrayUID, new MapUserWrapperV1(uid2MapCred.get(arrayUID)));

        }
        this.uid2MapCred = uid2Map_temp;
    }

    @Override
    public boolean isInternal() {
        return isInternal;
    }

    @Override
    public void setIsInternal(final boolean internal) {
        isInternal = internal;
    }

}
