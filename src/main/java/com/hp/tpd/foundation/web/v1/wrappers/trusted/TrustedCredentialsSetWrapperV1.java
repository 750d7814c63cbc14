/*
 * Collects the fields of a trusted-credentials request. Address, user name, password, the secure,
 * connect and save flags, and the certificate fingerprint are written straight into a
 * TPDTrustedCredentials created in the constructor. getApiObject hands that same object to
 * whichever caller acts on the request. Certificate validation, the update-connect flag, the UID
 * list and the final detail state are kept on this wrapper instead, and each is read back through
 * its own getter.
 */
package com.hp.tpd.foundation.web.v1.wrappers.trusted;

import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsSetV1;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;
import com.tpd.inform.data.comm.TPDTrustedCredentials;

import java.util.ArrayList;
import java.util.List;

public class TrustedCredentialsSetWrapperV1
    extends BaseHypermediaWrapper
    implements TrustedCredentialsSetV1
{
    /**
     * This object is created once per wrapper and never replaced, so every setter changes the same
     * instance that getApiObject returns.
     */
    private final TPDTrustedCredentials apiObject;

    public TrustedCredentialsSetWrapperV1()
    {
        apiObject = new TPDTrustedCredentials();
    }

    @Override
    public void setSystemAddress( String systemAddress )
    {
        apiObject.setSystemAddress( systemAddress );
    }

    @Override
    public void setUserName( String userName )
    {
        apiObject.setUserName( userName );
    }

    @Override
    public void setPassword( String password )
    {
        apiObject.setPassword( password );
    }

    @Override
    public void setSecure( Boolean secure )
    {
        // A null flag leaves the object's existing secure value in place. By contrast, setConnect
        // and setSave pass their argument on without a null check.
        if ( secure != null )
            apiObject.setSecure( secure );
    }

    @Override
    public void setConnect( Boolean connect )
    {
        apiObject.setConnect( connect );
    }

    @Override
    public void setSave( Boolean save )
    {
        apiObject.setSave( save );
    }

    @Override
    public void setCertFingerprint( String certFingerprint )
    {
        apiObject.setCertFingerprint( certFingerprint );
    }

    /**
     * Starts false and is kept on the wrapper, not on the credentials object.
     */
    private boolean validated = false;

    @Override
    public void setCertValidated( boolean validated )
    {
        this.validated = validated;
    }

    @Override
    public String getCertFingerprint()
    {
        return apiObject.getCertFingerprint();
    }

    public TPDTrustedCredentials getApiObject()
    {
        return apiObject;
    }

    @Override
    public String getSystemAddress()
    {
        return apiObject.getSystemAddress();
    }

    @Override
    public boolean getCertValidated()
    {
        return this.validated;
    }

    @Override
    public String getUserName()
    {
        return apiObject.getUserName();
    }

    @Override
    public String getPassword()
    {
        return apiObject.getPassword();
    }

    @Override
    public Boolean isSecure()
    {
        return apiObject.isSecure();
    }

    @Override
    public Boolean isConnect()
    {
        return apiObject.isConnect();
    }

    @Override
    public Boolean isSave()
    {
        return apiObject.isSave();
    }

    /**
     * Starts true; only setUpdateConnect changes it.
     */
    private boolean updateConnect = true;

    @Override
    public void setUpdateConnect( boolean updateConnect )
    {
        this.updateConnect = updateConnect;
    }

    @Override
    public boolean isUpdateConnect()
    {
        return this.updateConnect;
    }

    private String oiuArrayId;

    private String oiuArrayType;

    private boolean oiu = false;

    private int port;

    /**
     * Starts as an empty list, so getUidList returns null only if setUidList was given null. The
     * setter stores the caller's list reference itself.
     */
    private List<String> uidList = new ArrayList<String>();

    @Override
    public void setUidList( List<String> uidList )
    {
        this.uidList = uidList;
    }

    public List<String> getUidList()
    {
        return this.uidList;
    }

    private String finalDetailState;

    @Override
    public String getFinalDetailState()
    {
        return this.finalDetailState;
    }

    @Override
    public void setFinalDetailState( String finalDetailState )
    {
        this.finalDetailState = finalDetailState;
    }
}
