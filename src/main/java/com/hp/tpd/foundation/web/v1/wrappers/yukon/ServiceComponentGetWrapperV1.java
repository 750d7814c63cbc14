/*
 * Describes one management console endpoint as a read-only resource built from a single base URI.
 * The constructor trims that URI to its scheme, host and port. The UID, host, published base URI
 * and resource-type catalog are all derived from the trimmed value, while the name, component
 * type, version and description are fixed strings. Ordering compares UIDs, and equality and
 * hashing use the trimmed URI.
 */
package com.hp.tpd.foundation.web.v1.wrappers.yukon;

import com.hp.tpd.foundation.logic.YukonLogic;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jboss.resteasy.spi.touri.URITemplate;

/**
 * Serializable description of the IMC instance that defines the "Common Services" that we use to
 * talk to it.
 */
@URITemplate( "{uid}" )
public class ServiceComponentGetWrapperV1
    extends BaseGetWrapper<ServiceComponentGetWrapperV1>
{
    private static final Logger logger = Logger.getLogger( ServiceComponentGetWrapperV1.class );

    protected URI baseUri;

    /**
     * Keeps only the scheme, host and port of the given URI.
     * 
     * @param baseUri
     */
    public ServiceComponentGetWrapperV1( URI baseUri )
    {
        super( );
        try
        {
            // The URI built looks like this:
            // schemeName://host[:port]/
            String minUriString =
                baseUri.getScheme() + "://" + baseUri.getHost() + ( baseUri.getPort() != -1
                    ? ":" + baseUri.getPort()
                    : "" ) + "/";
            this.baseUri = new URI( minUriString );
        }
        catch ( URISyntaxException e )
        {
            System.err.println( e.getMessage() );
            System.err.println( "@@@@@@@@@@@@@" );
            System.err.println( baseUri.getScheme() + "://" + baseUri.getHost() + ":" + baseUri.getPort() + "/" );

            // If the trimmed string cannot be parsed, the URI passed in is kept unchanged, path
            // included.
            this.baseUri = baseUri;
        }
    }

    @JsonProperty( "uid" )
    public String getUid()
    {
        // UID is derived from the host; dots are spelled out so the UID can be used in paths.

        String host = baseUri.getHost();
        host = host.replace( ".", "dot" );
        return host + "dashIMC";
    }

    @JsonProperty( "name" )
    public String getName()
    {
        return "HP 3PAR StoreServ Management Console";
    }

    @JsonProperty( "componentType" )
    public String getComponentType()
    {
        return "HP 3PAR StoreServ Management Console";
    }

    @JsonProperty( "version" )
    public String getVersion()
    {
        return "1.y";
    }

    @JsonProperty( "description" )
    public String getDescription()
    {
        return "HP 3PAR StoreServ Management Console";
    }

    @JsonProperty( "host" )
    public String getHost()
    {
        return this.baseUri.getHost();
    }

    @JsonProperty( "baseUri" )
    public URI getBaseUri()
    {
        String temp = this.baseUri.toASCIIString();
        URI tempURI = baseUri;
        if ( temp.startsWith( "http" ) )
        {
            int idx = temp.indexOf( "://" );
            temp = temp.substring( idx + 3 );
            try
            {
                tempURI = new URI( temp );
            }
            catch ( URISyntaxException e )
            {
                logger.error( "URI constructor bombed on input of " + temp );
                logger.error( "returning unmodified URI of " + tempURI + " instead." );
                logger.error( "Error occurred parsing URI", e );

            }
        }

        return tempURI;
    }

    @JsonProperty( "resourceTypeCatalog" )
    public List<ResourceTypeWrapperV1> getResourceTypeCatalog()
    {
        // The catalog is fetched from YukonLogic with the trimmed base URI on every call; nothing
        // is cached here.
        return YukonLogic.getResourceTypeCatalog( this.baseUri );
    }

    @Override
    public int compareTo( ServiceComponentGetWrapperV1 o )
    {
        // Orders by UID, which means by host name with its dots spelled out.
        return getUid().compareTo( o.getUid() );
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
        ServiceComponentGetWrapperV1 rhs = (ServiceComponentGetWrapperV1) obj;
        // Equality and hashCode both rest on the trimmed URI. Two wrappers built from different
        // paths on the same scheme, host and port are therefore equal.
        return new EqualsBuilder().append( this.baseUri, rhs.baseUri ).isEquals();
    }

    @Override
    public int hashCode()
    {
        return this.baseUri.hashCode();
    }
}
