/*
 * Carries an administrator user name together with its current and new passwords as plain mutable
 * fields. The setters the interface requires fill them, and the matching getters read them back.
 * No validation or copying happens, so any value, null included, is stored and returned exactly as
 * given.
 */
package com.hp.tpd.foundation.web.v1.wrappers.trusted;

import com.hp.tpd.foundation.web.v1.model.trusted.AdminCredentialSetV1;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;

public class AdminCredentialSetWrapperV1
    extends BaseHypermediaWrapper
    implements AdminCredentialSetV1
{
    private String adminUsername;

    private String currentPassword;

    private String newPassword;

    @Override
    public void setAdminUsername( String adminUsername )
    {
        this.adminUsername = adminUsername;
    }

    public String getAdminUsername()
    {
        return adminUsername;
    }

    @Override
    public void setCurrentPassword( String currentPassword )
    {
        this.currentPassword = currentPassword;
    }

    public String getCurrentPassword()
    {
        return currentPassword;
    }

    @Override
    public void setNewPassword( String newPassword )
    {
        this.newPassword = newPassword;
    }

    public String getNewPassword()
    {
        return newPassword;
    }
}
