/*
 * Describes a smaller JSON credential body of username, password, local-admin flag and
 * authentication method, with each getter and setter pair sharing one key.
 */
package com.hp.tpd.foundation.web.v1.model.session;

import com.tpd.inform.api.TPDAuthenticationMethod;

import org.codehaus.jackson.annotate.JsonProperty;

public interface SessionCredentialsV1 {


    @JsonProperty("username")
    String getUserName();

    @JsonProperty("username")
    void setUserName(String username);

    @JsonProperty("password")
    String getPassword();

    @JsonProperty("password")
    void setPassword(String pass);

    @JsonProperty("isLocalAdmin")
    boolean isLocalAdmin();

    /**
     * The annotation, not the setLocalAdmin name, binds this setter to the isLocalAdmin key that
     * isLocalAdmin reads.
     */
    @JsonProperty("isLocalAdmin")
    void setLocalAdmin(boolean isLocalAdmin);

    @JsonProperty("authMethod")
    TPDAuthenticationMethod getAuthMethod();

    @JsonProperty("authMethod")
    void setAuthMethod(TPDAuthenticationMethod authMethod);
        
}
