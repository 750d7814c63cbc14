/*
 * Snapshots a federated storage array for views. The array constructor copies the name, IP address
 * and federation id, then queries the federation manager once to flag active migrations. The
 * getters only return the stored values.
 */
package com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers;

import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.FedSystemViewV1;
import com.hp.tpd.share.web.client.base.DeviceGetClient;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDFederationManagerIfc;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederationCluster;

public class FedSystemViewWrapperV1 extends DeviceGetClient implements FedSystemViewV1 {
    private String name = null;
    private String ipAddress = null;
    private String feduid = null;
    private boolean hasActiveMigrations = false;

    /**
     * Leaves every field null or false and does not query the federation manager.
     */
    public FedSystemViewWrapperV1() {
    }

    public FedSystemViewWrapperV1(TPDStorageArray array) {
        this.name = array.getName();
        this.ipAddress = array.getIpAddress();
        this.feduid = array.getFederationUID();
        setHasActiveMigrations();
    }

    /**
     * Must run after feduid is set, because the cluster is looked up by it; it only ever sets the
     * flag to true, never back to false.
     */
    private void setHasActiveMigrations() {
        TPDFederationManagerIfc fedMgr = TPDApi.getInstance().getFederationManager();

        TPDFederationCluster fedCluster = fedMgr.getFederationCluster(feduid);
        if (fedMgr.ownActivePeerMotion(fedCluster)) {
            this.hasActiveMigrations = true;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String getFedUid() {
        return feduid;
    }

    @Override
    public boolean hasActiveMigrations() {
        return hasActiveMigrations;
    }
}
