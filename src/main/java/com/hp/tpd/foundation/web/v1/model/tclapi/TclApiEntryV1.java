package com.hp.tpd.foundation.web.v1.model.tclapi;

import com.hp.tpd.share.web.model.base.BaseGet;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * API entry
 */
public interface TclApiEntryV1 extends BaseGet
{
    /**
     * Gets the date this event occurred
     *
     * @return Date this event occurred
     */
    @JsonProperty("date")
    String getDate();

    /**
     * Sets the date this event occurred
     *
     * @param time Date this event occurred
     */
    @JsonProperty("date")
    void setDate(String time);

    /**
     * Gets the system this event occurred on
     *
     * @return System this event occurred on
     */
    @JsonProperty("systemIpAddress")
    String getSystemIpAddress();

    /**
     * Sets the system this event occurred on
     *
     * @param system System this event occurred on
     */
    @JsonProperty("systemIpAddress")
    void setSystemIpAddress(String system);

    /**
     * Gets the system this event occurred on
     *
     * @return System this event occurred on
     */
    @JsonProperty("systemSerialNumber")
    String getSystemSerialNumber();

    /**
     * Sets the system this event occurred on
     *
     * @param system System this event occurred on
     */
    @JsonProperty("systemSerialNumber")
    void setSystemSerialNumber(String system);

    /**
     * Gets the user this event occurred for
     *
     * @return User this event occurred for
     */
    @JsonProperty("user")
    String getUsername();

    /**
     * Sets the user this event occurred for
     *
     * @param user User this event occurred for
     */
    @JsonProperty("user")
    void setUsername(String user);

    /**
     * Gets the message for this event
     *
     * @return The message for this event
     */
    @JsonProperty("message")
    String getMessage();

    /**
     * Sets the message for this event
     *
     * @param message The message for this event
     */
    @JsonProperty("message")
    void setMessage(String message);
}
