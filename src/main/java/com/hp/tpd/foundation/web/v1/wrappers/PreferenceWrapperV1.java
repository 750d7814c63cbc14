/*
 * A plain JSON bean for one user preference whose id, name and value map to JSON keys of the same
 * names through the annotated getters and setters.
 */
package com.hp.tpd.foundation.web.v1.wrappers;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One preference of a user: its ID, name and value.
 */
public class PreferenceWrapperV1 {

    private Integer id;
    private String name;
    private String value;

    public PreferenceWrapperV1() {
        // default constructor
    }

    /**
     * The id is left null. Because it is an Integer rather than an int, a JSON body without an id
     * also leaves it null.
     */
    public PreferenceWrapperV1(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(final Integer id) {
        this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(final String name) {
        this.name = name;
    }

    @JsonProperty("value")
    public String getValue() {
        return value;
    }

    @JsonProperty("value")
    public void setValue(final String value) {
        this.value = value;
    }
}
