/*
 * Presents a stored trusted-credentials record as a read-only REST resource. Nearly every getter
 * casts the wrapped object kept by DeviceGetWrapper to TPDTrustedCredentials and then returns or
 * converts one of its values, so the constructor must receive a non-null object of that type
 * before any getter is called. The name is the host name, and status codes are turned into display
 * strings by WrapperUtil. Timestamps are wrapped in LocalizedCalendar, and an unset port becomes
 * null. The initial-poll flag and the error message do not come from the wrapped object; callers
 * set them after construction.
 */
package com.hp.tpd.foundation.web.v1.wrappers.trusted;

import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsGetV1;
import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.wrappers.base.DeviceGetWrapper;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.share.web.wrappers.util.WrapperUtil;
import com.tpd.inform.data.comm.TPDTrustedCredentials;

import org.codehaus.jackson.annotate.JsonCreator;

import org.jboss.resteasy.spi.touri.URITemplate;

@URITemplate( "{UID}" )
public class TrustedCredentialsGetWrapperV1
    extends DeviceGetWrapper
    implements TrustedCredentialsGetV1
{

    public TrustedCredentialsGetWrapperV1()
    {
        super();
    }

    /**
     * Jackson builds the wrapper through this constructor. The superclass keeps the record as
     * apiObject, which every cast below relies on.
     */
    @JsonCreator
    public TrustedCredentialsGetWrapperV1( TPDTrustedCredentials actual )
    {
        super( actual );
    }

    @Override
    public String getName()
    {
        return this.getHostName();
    }

    @Override
    public OverallState getState()
    {
        return null;
    }

    @Override
    public String getSystemWWN()
    {
        return apiObject.getArrayUID();
    }

    @Override
    public String getHostName()
    {
        return ( (TPDTrustedCredentials) apiObject ).getHostName();
    }

    @Override
    public String getIpAddress()
    {
        return ( (TPDTrustedCredentials) apiObject ).getIpAddress();
    }

    @Override
    public Integer getPort()
    {
        // A stored port of -1 means none was set, so it is reported as null rather than -1. Any
        // other value, 0 included, is boxed and returned unchanged.
        int port = ( (TPDTrustedCredentials) apiObject ).getPort();
        if ( port == -1 )
        {
            return null;
        }
        else
        {
            return port;
        }
    }

    @Override
    public String getUserName()
    {
        return ( (TPDTrustedCredentials) apiObject ).getUserName();
    }

    @Override
    public Boolean isSecure()
    {
        return ( (TPDTrustedCredentials) apiObject ).isSecure();
    }

    @Override
    public Boolean isConnect()
    {
        return ( (TPDTrustedCredentials) apiObject ).isConnect();
    }

    @Override
    public Boolean isSave()
    {
        return ( (TPDTrustedCredentials) apiObject ).isSave();
    }

    @Override
    public LocalizedCalendar getLastConnected()
    {
        // A new calendar is built from the raw last-connect value on each call, so callers never
        // share one instance.
        return new LocalizedCalendar( ( (TPDTrustedCredentials) apiObject ).getLastConnect() );
    }

    @Override
    public LocalizedCalendar getLastDisconnected()
    {
        return new LocalizedCalendar( ( (TPDTrustedCredentials) apiObject ).getLastDisconnect() );
    }

    @Override
    public String getConnectionState()
    {
        // WrapperUtil translates the raw state value into its display string. The detail and
        // credentials states below follow the same pattern.
        return WrapperUtil.getConnectionState( ( (TPDTrustedCredentials) super.apiObject ).getConnectionState() );
    }

    @Override
    public String getConnectionDetailState()
    {
        return WrapperUtil.getConnectionDetailState(
            ( (TPDTrustedCredentials) apiObject ).getConnectionDetailState() );
    }

    @Override
    public String getCredentialsState()
    {
        return WrapperUtil.getCredentialsState( ( (TPDTrustedCredentials) super.apiObject ).getCredentialsState() );
    }

    /**
     * This flag is not read from the wrapped object. It stays false until setInitialLoadComplete
     * is called, and isInitialPollComplete reports it.
     */
    private boolean initialLoadComplete;

    @Override
    public boolean isInitialPollComplete()
    {
        return initialLoadComplete;
    }

    public void setInitialLoadComplete( boolean initialLoadComplete )
    {
        this.initialLoadComplete = initialLoadComplete;
    }

    @Override
    public LocalizedCalendar getLastUpdated()
    {
        return new LocalizedCalendar( ( (TPDTrustedCredentials) apiObject ).getLastUpdated() );
    }

    @Override
    public String getCertFingerprint()
    {
        return ( (TPDTrustedCredentials) apiObject ).getCertFingerprint();
    }

    @Override
    public String getCategory()
    {
        return "credentials";
    }

    private String arrayType;

    private String arrayId;

    private boolean oiu;

    private String errorMessage;

    @Override
    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage( String errMessage )
    {
        errorMessage = errMessage;
    }
}
