/*
 * Describes the JSON credential set used to open a session: source token, username, password,
 * admin-login flag, timeout, authentication method, local challenge, purpose and internal flag.
 * Each one is bound to a single JSON key through matching getter and setter annotations.
 */
package com.hp.tpd.foundation.web.v1.model.session;

import com.tpd.inform.api.TPDAuthenticationMethod;

import org.codehaus.jackson.annotate.JsonProperty;

public interface SessionCredentialsSetV1
{
    @JsonProperty("sourceToken")
    String getSourceToken();

    /**
     * The JSON key is lower-case "username" while the accessors say UserName, and the annotation
     * keeps the key fixed.
     */
    @JsonProperty("username")
    String getUserName();

    @JsonProperty("password")
    String getPassword();

    @JsonProperty("adminLogin")
    boolean getAdminLogin();

    @JsonProperty("sourceToken")
    void setSourceToken(String sourceToken);

    @JsonProperty("username")
    void setUserName(String userName);

    @JsonProperty("password")
    void setPassword(String password);

    /**
     * Takes a boxed Boolean while the getter returns a primitive boolean, yet both map to the
     * adminLogin key.
     */
    @JsonProperty("adminLogin")
    void setAdminLogin(Boolean adminLogin);
    
    @JsonProperty("sessionTimeout")
    int getSessionTimeout();

    @JsonProperty("sessionTimeout")
    void setSessionTimeout(int sessionTimeout);

    @JsonProperty("authMethod")
    TPDAuthenticationMethod getAuthMethod();

    @JsonProperty("authMethod")
    void setAuthMethod(TPDAuthenticationMethod authMethod);
    
    @JsonProperty("localChallenge")
    String getLocalChallenge();
    
    @JsonProperty("localChallenge")
    void setLocalChallenge(String localChallenge);

    @JsonProperty("purpose")
    String getPurpose();
    
    @JsonProperty("purpose")
    void setPurpose(String purpose);
    
    @JsonProperty("isInternal")
    boolean isInternal();
    
    @JsonProperty("isInternal")
    void setIsInternal(boolean isInternal);
}
