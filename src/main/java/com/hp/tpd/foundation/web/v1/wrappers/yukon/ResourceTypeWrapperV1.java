/*
 * A JSON bean for a resource type's name and URI under the keys "name" and "uri". Value equality
 * covers both fields, so instances can be compared or used as set and map keys.
 */
package com.hp.tpd.foundation.web.v1.wrappers.yukon;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A resource type of a management instance's catalog: its name and URI.
 */
public class ResourceTypeWrapperV1
{
    private String name;

    private String uri;

    public ResourceTypeWrapperV1()
    {
        // default constructor
    }

    /**
     * Sets both fields at once. The no-argument constructor leaves them null for Jackson to fill
     * through the setters.
     */
    public ResourceTypeWrapperV1( String name, String uri )
    {
        this.name = name;
        this.uri = uri;
    }

    @JsonProperty( "name" )
    public String getName()
    {
        return name;
    }

    @JsonProperty( "name" )
    public void setName( String name )
    {
        this.name = name;
    }

    @JsonProperty( "uri" )
    public String getUri()
    {
        return uri;
    }

    @JsonProperty( "uri" )
    public void setUri( String uri )
    {
        this.uri = uri;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal instances always share a hash code. Null fields
        // are allowed.
        return new HashCodeBuilder().append( name ).append( uri ).toHashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        // Exact class matching keeps equals symmetric, because a subclass is never equal to this
        // class.
        if ( obj == null || obj.getClass() != getClass() )
        {
            return false;
        }
        ResourceTypeWrapperV1 rhs = (ResourceTypeWrapperV1) obj;
        return new EqualsBuilder().append( name, rhs.name ).append( uri, rhs.uri ).isEquals();
    }
}
