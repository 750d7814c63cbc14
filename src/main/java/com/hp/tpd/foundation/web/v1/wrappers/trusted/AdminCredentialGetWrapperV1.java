/*
 * Reports whether a local administrator password is set. The flag is fixed when the object is
 * built, and nothing here changes it afterwards.
 */
package com.hp.tpd.foundation.web.v1.wrappers.trusted;

import com.hp.tpd.foundation.web.v1.model.trusted.AdminCredentialGetV1;

public class AdminCredentialGetWrapperV1
    implements AdminCredentialGetV1
{
    boolean isAdminPasswordSet;

    public AdminCredentialGetWrapperV1( boolean isAdminPasswordSet )
    {
        this.isAdminPasswordSet = isAdminPasswordSet;
    }

    @Override
    public boolean isLocalAdminPasswordSet()
    {
        return isAdminPasswordSet;
    }
}
