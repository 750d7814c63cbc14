/*
 * A mutable holder for the user name, password, local-admin flag and authentication method of a
 * login, implementing SessionCredentialsV1.
 */
package com.hp.tpd.foundation.web.v1.wrappers.session;

import com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsV1;
import com.tpd.inform.api.TPDAuthenticationMethod;

/**
 * The credentials of a session.
 */
public class SessionCredentialsWrapperV1 implements SessionCredentialsV1 {

    private String userName;
    private String password;
    /**
     * False unless it is set.
     */
    private boolean localAdmin;
    /**
     * CLEAR is the default, so credentials that never call setAuthMethod keep it. setAuthMethod
     * can still set the method to null, since nothing here rejects it.
     */
    private TPDAuthenticationMethod authMethod = TPDAuthenticationMethod.CLEAR;

    public SessionCredentialsWrapperV1() {
        // default constructor
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(final String username) {
        this.userName = username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(final String pass) {
        this.password = pass;
    }

    @Override
    public boolean isLocalAdmin() {
        return localAdmin;
    }

    @Override
    public void setLocalAdmin(final boolean isLocalAdmin) {
        this.localAdmin = isLocalAdmin;
    }

    @Override
    public TPDAuthenticationMethod getAuthMethod() {
        return authMethod;
    }

    @Override
    public void setAuthMethod(final TPDAuthenticationMethod authMethod) {
        this.authMethod = authMethod;
    }
}
