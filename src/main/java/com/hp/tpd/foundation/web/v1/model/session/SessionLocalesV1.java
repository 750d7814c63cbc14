/*
 * Describes the hypermedia JSON body that carries locale settings. With them it holds the session
 * token, username, the isSP and isMM flags, the login-disabled state and reason, the link-enabled
 * flags, a login banner message and spVersion. Each property has a getter and a setter under the
 * same @JsonProperty key, so renaming a Java method leaves the JSON unchanged, while editing an
 * annotation changes the wire format.
 */
package com.hp.tpd.foundation.web.v1.model.session;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import org.codehaus.jackson.annotate.JsonProperty;

//CHECKSTYLE:OFF
public interface SessionLocalesV1 extends BaseHypermedia {

    @JsonProperty("locale")
    String getLocale();

    @JsonProperty("locale")
    void setLocale(String locale);
    
    @JsonProperty("formatLocale")
    String getFormatLocale();
    
    @JsonProperty("formatLocale")
    void setFormatLocale(String formatLocale);
    
    @JsonProperty("sessionToken")
    String getSessionToken();
    
    @JsonProperty("sessionToken")
    void setSessionToken(String sessionToken);
    
    @JsonProperty("username")
    String getUsername();
    
    @JsonProperty("username")
    void setUsername(String username);
    
    @JsonProperty("isSP")
    void setIsSP(boolean isSP);
    
    @JsonProperty("isSP")
    boolean isSP();
    
    @JsonProperty("isMM")
    void setIsMM(boolean isMM);
    
    @JsonProperty("isMM")
    boolean isMM();
    
    @JsonProperty("isLoginDisabled")
    boolean isLoginDisabled();
    
    /**
     * The setter drops the "is" prefix, but the key stays isLoginDisabled to match the getter.
     */
    @JsonProperty("isLoginDisabled")
    void setLoginDisabled(boolean isLoginDisabled);
    
    @JsonProperty("loginDisabledReason")
    String getLoginDisabledReason();
    
    /**
     * The parameter is named as a message, yet it fills the loginDisabledReason key.
     */
    @JsonProperty("loginDisabledReason")
    void setLoginDisabledReason(String loginDisabledMessage);
    
    @JsonProperty("isLogoutLinkEnabled")
    boolean isLogoutLinkEnabled();
    
    @JsonProperty("isLogoutLinkEnabled")
    void setLogoutLinkEnabled(boolean isLogoutEnabled);
    
    @JsonProperty("isAdminConsoleLinkEnabled")
    boolean isAdminConsoleLinkEnabled();
    
    @JsonProperty("isAdminConsoleLinkEnabled")
    void setAdminConsoleLinkEnabled(boolean isAdminEnabled);
    
    @JsonProperty("loginBannerMsg")
    String getLoginBannerMsg();
    
    @JsonProperty("loginBannerMsg")
    void setLoginBannerMsg(String loginBannerMsg);
    
    @JsonProperty("spVersion")
    String getSPVersion();
    
    @JsonProperty("spVersion")
    void setSPVersion(String spVersion);
    
    
}
