/*
 * Describes the per-session context exchanged as JSON: the session id, the available and selected
 * system sets, locale and format locale, local-admin and internal flags, the timeout, and a
 * string-keyed map of mapped credentials. Each getter and setter pair carries the same
 * @JsonProperty name, so one key is written and read through both.
 */
package com.hp.tpd.foundation.web.v1.model.session;

import com.hp.tpd.share.sp.model.MapUserV1;
import com.tpd.inform.data.user.TPDArrayUser;

import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;

public interface SessionContextV1
{
    /**
     * Has no annotation and is neither a getter nor a setter, so it acts on the context rather
     * than mapping a JSON key.
     */
    void removeArray(String key);

    @JsonProperty("id")
    String getId();

    @JsonProperty("id")
    void setId(String id);

    @JsonProperty("availableSystems")
    void setAvailableSystems(Set<String> systems);

    @JsonProperty("availableSystems")
    Set<String> getAvailableSystems();

    @JsonProperty("selectedSystems")
    void setSelectedSystems(Set<String> selectedSystems);

    @JsonProperty("selectedSystems")
    Set<String> getSelectedSystems();

    @JsonProperty("locale")
    String getLocale();

    @JsonProperty("locale")
    void setLocale(String locale);

    @JsonProperty("formatLocale")
    String getFormatLocale();

    @JsonProperty("formatLocale")
    void setFormatLocale(String formatLocale);

    @JsonProperty("isLocalAdmin")
    boolean isLocalAdmin();

    /**
     * The setter name differs from the isLocalAdmin getter, so the shared annotation binds both to
     * one key.
     */
    @JsonProperty("isLocalAdmin")
    void setIsLocalAdmin(boolean isLocalAdmin);

    @JsonProperty("sessionTimeout")
    int getSessionTimeout();

    @JsonProperty("sessionTimeout")
    void setSessionTimeout(int sessionTimeout);

    @JsonProperty("mappedCred")
    Map<String, MapUserV1> getUID2MappedCred();

    @JsonProperty("mappedCred")
    void setUID2MappedCred(Map<String, TPDArrayUser> uid2MappedCred);

    @JsonProperty("isInternal")
    boolean isInternal();

    @JsonProperty("isInternal")
    void setIsInternal(boolean isInternal);

}
