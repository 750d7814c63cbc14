/*
 * Holds the description of one Yukon instance as a JSON-mapped bean: credentials, name,
 * description, version, UID, base URI and a catalog of named common services. Its annotated
 * getters and setters share the same property names. The two lookup methods scan the catalog for
 * the first entry with a matching name and turn that entry's URI string into a URI. One returns it
 * alone; the other prefixes it with getQualifiedBaseUri. Ordering is by name, and equality and
 * hashing cover all seven data fields.
 */
package com.hp.tpd.foundation.web.v1.wrappers.yukon;

import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jboss.resteasy.spi.touri.URITemplate;

@URITemplate( "{uid}" )
public class YukonInstanceWrapperV1
    extends BaseGetWrapper<YukonInstanceWrapperV1>
{
    protected URI baseUri;

    protected String name;

    protected String description;

    protected String version;

    protected String uid;

    protected CredentialsWrapperV1 creds;

    /**
     * Starts empty so the lookups can iterate at once. setCommonServicesCatalog, however, stores
     * whatever list it is given, null included.
     */
    protected List<ResourceTypeWrapperV1> commonServicesCatalog = new ArrayList<ResourceTypeWrapperV1>();

    /**
     * Includes all of the instance's fields in the serialized output.
     */
    public YukonInstanceWrapperV1()
    {
        super();
        // The names listed are the JsonProperty names used below, plus uri and links, which this
        // class does not declare itself.
        setFieldsToInclude( parseFieldsToInclude(
            "credentials,name,description,version,baseUri,commonServicesCatalog,uid,uri,links" ) );
    }

    @JsonProperty( "credentials" )
    public CredentialsWrapperV1 getCredentials()
    {
        return creds;
    }

    @JsonProperty( "uid" )
    public String getUid()
    {
        return uid;
    }

    @JsonProperty( "name" )
    public String getName()
    {
        return name;
    }

    @JsonProperty( "description" )
    public String getDescription()
    {
        return description;
    }

    @JsonProperty( "version" )
    public String getVersion()
    {
        return version;
    }

    @JsonProperty( "baseUri" )
    public URI getBaseUri()
    {
        return baseUri;
    }

    @JsonProperty( "commonServicesCatalog" )
    public List<ResourceTypeWrapperV1> getCommonServicesCatalog()
    {
        return commonServicesCatalog;
    }

    @JsonProperty( "credentials" )
    public void setCredentials( CredentialsWrapperV1 creds )
    {
        this.creds = creds;
    }

    @JsonProperty( "uid" )
    public void setUid( String uid )
    {
        this.uid = uid;
    }

    @JsonProperty( "name" )
    public void setName( String name )
    {
        this.name = name;
    }

    @JsonProperty( "description" )
    public void setDescription( String description )
    {
        this.description = description;
    }

    @JsonProperty( "version" )
    public void setVersion( String version )
    {
        this.version = version;
    }

    @JsonProperty( "baseUri" )
    public void setBaseUri( URI baseUri )
    {
        this.baseUri = baseUri;
    }

    @JsonProperty( "commonServicesCatalog" )
    public void setCommonServicesCatalog( List<ResourceTypeWrapperV1> commonServicesCatalog )
    {
        this.commonServicesCatalog = commonServicesCatalog;
    }

    public URI retrieveCommonServicesCatalogUri( String serviceName )
    {
        for ( ResourceTypeWrapperV1 typeWrapperV1 : this.getCommonServicesCatalog() )
        {
            // Names are compared exactly and case-sensitively, and entries with a null name are
            // skipped. The first matching entry whose URI parses wins.
            if ( typeWrapperV1.getName() != null && typeWrapperV1.getName().equals( serviceName ) )
            {
                try
                {
                    return new URI( typeWrapperV1.getUri() );
                }
                catch ( URISyntaxException e )
                {
                    // malformed entry: keep looking
                }
            }
        }
        // Null means either no entry had the name or every matching entry's URI failed to parse.
        return null;
    }

    public URI retrieveCommonServicesCatalogFullUri( String serviceName )
    {
        for ( ResourceTypeWrapperV1 typeWrapperV1 : this.getCommonServicesCatalog() )
        {
            // When there is no base URI, no entry can match, so the method returns null.
            if ( typeWrapperV1.getName() != null && typeWrapperV1.getName().equals( serviceName ) && baseUri != null )
            {
                try
                {
                    return new URI( getQualifiedBaseUri() + typeWrapperV1.getUri() );
                }
                catch ( URISyntaxException e )
                {
                    // malformed entry: keep looking
                }
            }
        }
        return null;
    }

    public String getQualifiedBaseUri()
    {
        String fullBaseURI = baseUri != null ? baseUri.toASCIIString() : null;
        if ( fullBaseURI != null && !( fullBaseURI.startsWith( "https://" ) || fullBaseURI.startsWith( "http://" ) ) )
        {
            fullBaseURI = "https://" + fullBaseURI;
        }
        return fullBaseURI;
    }

    @Override
    public int compareTo( YukonInstanceWrapperV1 o )
    {
        // Compares names directly, so both wrappers need a non-null name.
        return name.compareTo( o.name );
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null )
        {
            return false;
        }
        if ( obj == this )
        {
            return true;
        }
        if ( obj.getClass() != getClass() )
        {
            return false;
        }
        YukonInstanceWrapperV1 rhs = (YukonInstanceWrapperV1) obj;
        return new EqualsBuilder().append( this.baseUri, rhs.baseUri )
            .append( this.commonServicesCatalog, rhs.commonServicesCatalog ).append( this.creds, rhs.creds )
            .append( this.description, rhs.description ).append( this.name, rhs.name ).append( this.uid, rhs.uid )
            .append( this.version, rhs.version ).isEquals();
    }

    @Override
    public int hashCode()
    {
        // Uses the same seven fields as equals, which keeps hashing consistent with equality.
        return Objects.hash( baseUri, commonServicesCatalog, creds, description, name, uid, version );
    }

}
