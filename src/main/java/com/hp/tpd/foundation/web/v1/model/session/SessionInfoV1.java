/*
 * Describes a readable session record as a BaseGet: id, username, client IP, login date as a
 * LocalizedCalendar, idle time, locale, format locale and local-admin flag. Matching @JsonProperty
 * names on each getter and setter keep one JSON key per field for both writing and reading.
 */
package com.hp.tpd.foundation.web.v1.model.session;

import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.model.base.BaseGet;

import org.codehaus.jackson.annotate.JsonProperty;

public interface SessionInfoV1 extends BaseGet
{

    @JsonProperty("id")
    String getId();

    @JsonProperty("id")
    void setId(String sessionId);

    @JsonProperty("username")
    String getUserName();

    @JsonProperty("username")
    void setUserName(String userName);

    @JsonProperty("clientIP")
    String getClientIP();

    @JsonProperty("clientIP")
    void setClientIP(String clientIP);

    @JsonProperty("loginDate")
    LocalizedCalendar getLoginDate();

    @JsonProperty("loginDate")
    void setLoginDate(LocalizedCalendar loginDate);

    @JsonProperty("idleTime")
    long getIdleTime();

    @JsonProperty("idleTime")
    void setIdleTime(long idleTime);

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
     * Named setIsLocalAdmin, unlike the setLocalAdmin of SessionCredentialsV1, yet the annotation
     * gives both the same isLocalAdmin key.
     */
    @JsonProperty("isLocalAdmin")
    void setIsLocalAdmin(boolean isLocalAdmin);

}
