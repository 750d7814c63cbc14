/*
 * Carries the fields of a login request: user name, password, source token, admin-login flag,
 * authentication method, local challenge, purpose and internal flag, plus a requested session
 * timeout. With nothing set, it describes a non-admin login using CLEAR authentication and the
 * server's default timeout.
 */
package com.hp.tpd.foundation.web.v1.wrappers.session;

import com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsSetV1;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;
import com.tpd.inform.api.TPDAuthenticationMethod;

public class SessionCredentialsSetWrapperV1 extends BaseHypermediaWrapper implements SessionCredentialsSetV1 {
	private String userName;
	private String password;
	private boolean adminLogin = false;
	private String sourceToken;
	private int sessionTimeout = ServerConfig.getSessionTimeoutMinutes();
	private TPDAuthenticationMethod authMethod = TPDAuthenticationMethod.CLEAR;
	private String localChallenge;
	private String purpose;
	private boolean isInternal = false;

	@Override
	public String getSourceToken() { return sourceToken; }

	@Override
	public String getUserName() { return userName; }

	@Override
	public String getPassword() { return password; }

	@Override
	public boolean getAdminLogin() { return adminLogin; }

	@Override
	public void setSourceToken(final String aSourceToken) { sourceToken = aSourceToken; }

	@Override
	public void setUserName(final String aUserName) { userName = aUserName; }

	@Override
	public void setPassword(final String aPassword) { password = aPassword; }

	/**
	 * The parameter is a boxed Boolean so that a missing value becomes false instead of failing on
	 * unboxing. Only an explicit true turns admin login on.
	 */
	@Override
	public void setAdminLogin(final Boolean adminLogin) {
		if (adminLogin != null) {
			this.adminLogin = adminLogin;
		} else {
			this.adminLogin = false;
		}
	}

	@Override
	public int getSessionTimeout() { return sessionTimeout; }

    /* (non-Javadoc)
     * @see com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsSetV1#setSessionTimeout(int)
     */
    @Override
    public void setSessionTimeout(final int sessionTimeout) {
        // A requested timeout below the server's configured minutes is raised to that value, and a
        // larger one is kept. For example, with a server value of 30, 15 becomes 30 and 45 stays
        // 45.
        this.sessionTimeout = Math.max(ServerConfig.getSessionTimeoutMinutes(), sessionTimeout);
    }

    @Override
	public TPDAuthenticationMethod getAuthMethod() {
		return authMethod;
	}

	@Override
	public void setAuthMethod(final TPDAuthenticationMethod aAuthMethod) {
		// There is no null check, so passing null replaces the CLEAR default with null.
		authMethod = aAuthMethod;
	}

	@Override
	public String getLocalChallenge() {
		return localChallenge;
	}

	@Override
	public void setLocalChallenge(final String challenge) {
		localChallenge = challenge;
	}

	@Override
	public String getPurpose() {
		return purpose;
	}

	@Override
	public void setPurpose(final String purpose) {
		this.purpose = purpose;
	}

	@Override
	public boolean isInternal() {
		return isInternal;
	}

	@Override
	public void setIsInternal(final boolean internal) {
		this.isInternal = internal;
	}

}
