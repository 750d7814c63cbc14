/*
 * Holds a flat set of values returned to a client: the session's locale and format locale, a
 * session token and user name, the isSP and isMM flags, whether login is disabled and why, whether
 * two links are shown, a login banner message and a version string. Every member is a plain getter
 * or setter with no validation, so whatever is set is returned unchanged.
 */
package com.hp.tpd.foundation.web.v1.wrappers.session;

import com.hp.tpd.foundation.web.v1.model.session.SessionLocalesV1;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;

public class SessionLocalesWrapperV1 extends BaseHypermediaWrapper implements SessionLocalesV1 {
    private String locale;
    private String formatLocale;
    /**
     * The token is stored alongside the locale and user details, and nothing in this class checks
     * it against a live session.
     */
    private String sessionToken;
    private String username;
    private boolean isSP;
    private boolean isMM;
    private boolean loginDisabled;
    private String loginDisabledReason;
    /**
     * Both link flags default to true, so they stay enabled unless a caller turns them off. Every
     * other flag starts false and every string starts null.
     */
    private boolean isLogoutLinkEnabled = true;
    private boolean isAdminConsoleLinkEnabled = true;
    private String loginBannerMsg;
    private String spVersion;

    @Override
    public String getLocale() { return locale; }

    @Override
    public void setLocale(final String locale) { this.locale = locale; }

    @Override
    public String getFormatLocale() { return formatLocale; }

    @Override
    public void setFormatLocale(final String formatLocale) { this.formatLocale = formatLocale; }
    
    @Override
    public String getSessionToken(){ return sessionToken;}
    
    @Override
    public void setSessionToken( final String sessionToken){this.sessionToken = sessionToken;}
    
    @Override
    public String getUsername(){ return username;}
    
    @Override
    public void setUsername( final String username){this.username = username;}
    
    @Override
    public void setIsSP(final boolean isSP)
    {
        this.isSP = isSP;
    }
    
    @Override
    public void setIsMM(final boolean isMM)
    {
        this.isMM = isMM;
    }

    @Override
	public boolean isSP() {
		return isSP;
	}
    
    @Override
	public boolean isMM() {
		return isMM;
	}

	@Override
	public boolean isLoginDisabled() {
		return loginDisabled;
	}

	@Override
	public void setLoginDisabled(final boolean loginDisabled) {
		this.loginDisabled = loginDisabled;
	}

	@Override
	public String getLoginDisabledReason() {
		return loginDisabledReason;
	}

	/**
	 * The parameter has a different name, but it is stored as the single reason that
	 * getLoginDisabledReason returns.
	 */
	@Override
	public void setLoginDisabledReason(final String remoteLoginDisabledReason) {
		loginDisabledReason = remoteLoginDisabledReason;
	}

    @Override
    public boolean isLogoutLinkEnabled() {
        return isLogoutLinkEnabled;
    }
    
    @Override
    public void setLogoutLinkEnabled(final boolean isLogoutLinkEnabled) {
        this.isLogoutLinkEnabled = isLogoutLinkEnabled;
    }
    
    @Override
    public boolean isAdminConsoleLinkEnabled() {
        return isAdminConsoleLinkEnabled;
    }
    
    @Override
    public void setAdminConsoleLinkEnabled(final boolean isAdminConsoleLinkEnabled) {
        this.isAdminConsoleLinkEnabled = isAdminConsoleLinkEnabled;
    }
    
    @Override
    public String getLoginBannerMsg() {
        return loginBannerMsg;
    }

    @Override
    public void setLoginBannerMsg(final String msg) {
        loginBannerMsg = msg;
    }

    @Override
    public String getSPVersion() {
        return spVersion;
    }

    @Override
    public void setSPVersion(final String spVersion) {
        this.spVersion = spVersion;
    }

}
