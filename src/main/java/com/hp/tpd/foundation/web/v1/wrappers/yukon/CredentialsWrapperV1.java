/*
 * A JSON bean holding a user name and a password under the keys "username" and "password". It has
 * value equality over both fields, so two instances with the same pair are equal and hash alike.
 */
package com.hp.tpd.foundation.web.v1.wrappers.yukon;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The user name and password for a management instance.
 */
public class CredentialsWrapperV1
{
    private String username;

    private String password;

    @JsonProperty( "username" )
    public String getUsername()
    {
        return username;
    }

    @JsonProperty( "username" )
    public void setUsername( String username )
    {
        this.username = username;
    }

    @JsonProperty( "password" )
    public String getPassword()
    {
        return password;
    }

    @JsonProperty( "password" )
    public void setPassword( String password )
    {
        this.password = password;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, in the same order, which keeps hashing
        // consistent with equality. Null fields are allowed.
        return new HashCodeBuilder().append( username ).append( password ).toHashCode();
    }

    @Override
    public boolean equals( Object obj )
    {
        // The exact-class check makes a subclass instance never equal to this class, even when
        // both fields match.
        if ( obj == null || obj.getClass() != getClass() )
        {
            return false;
        }
        CredentialsWrapperV1 rhs = (CredentialsWrapperV1) obj;
        return new EqualsBuilder().append( username, rhs.username ).append( password, rhs.password ).isEquals();
    }
}
