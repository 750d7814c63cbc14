/*
 * Turns array actions reported by the TCL layer into audit entries and forwards them to the audit
 * service. It only works inside a request: it reads the session token and the request URI from the
 * thread's session data. It also uses that data to replace the reported user with the session's
 * logged-in user.
 */
package com.hp.tpd.foundation.audit;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.tpd.inform.comm.tcl.util.TPDTclAuditEntry;
import com.tpd.inform.comm.tcl.util.TPDTclAuditWriter;
import com.tpd.inform.util.TPDStringUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes audit entries for array actions reported through the TCL layer.
 *
 */
public class SSMCTclAuditWriter implements TPDTclAuditWriter {

    private void audit(String systemName, String systemSerial, String user, String auditValue) {
        // Outside a request there is no token or URI to use, so nothing is audited.
        if (ClientSessionDataStore.INSTANCE.getSessionData() == null) {
            // No session data
            return;
        }
        String sessionToken = ClientSessionDataStore.INSTANCE.getSessionData().getSessionToken();
        try {
            String loggedInUser =
                    SessionCommunicator.getSessionUserName(new URI(ServerConfig.getUrlBase()), sessionToken);
            // The session's user wins over the user the TCL layer reported. If the lookup throws,
            // the reported user is kept.
            if (!TPDStringUtil.nonNullEquals(user, loggedInUser)) {
                user = loggedInUser;
            }
        } catch (BaseException | URISyntaxException e) {
            // Ignore
        }
        String result = AuditResult.UNKNOWN;
        // The result is picked from the message prefix. For example, "FAILURE: disk" maps to
        // FAILURE, and any unmatched prefix stays UNKNOWN. auditValue must not be null.
        if (auditValue.startsWith("OPERATION")) {
            result = AuditResult.OPERATION;
        } else if (auditValue.startsWith("SUCCESSFULL")) {
            result = AuditResult.SUCCESS;
        } else if (auditValue.startsWith("FAILURE")) {
            result = AuditResult.FAILURE;
        }

        String name = systemName;
        // A name "arrayA" with serial "1234" becomes "arrayA(1234)". An empty serial leaves the
        // name as it is.
        if (StringUtils.isNotEmpty(systemSerial)) {
            name += "(" + systemSerial + ")";
        }

        AuditEntry entry = new AuditEntry();
        entry.setSystemName(name);
        entry.setUserSession(sessionToken);
        entry.setUser(user);
        entry.setResult(result);
        entry.setAction(AuditAction.ARRAY_ACTION);
        entry.setMsg(auditValue);

        // The request URI is the base for building the service address, so without it the entry is
        // built but never sent.
        if (ClientSessionDataStore.INSTANCE.getSessionData().getCurrentRequestUri() != null) {
            AuditLogger.log(ClientSessionDataStore.INSTANCE.getSessionData().getCurrentRequestUri()
                    .getRequestUri(), entry);
        }

    }

    @Override
    public void audit(TPDTclAuditEntry entry) {
        // The system's IP address, not its name, is what goes into the entry's system name.
        audit(entry.getSystemIpAddress(), entry.getSystemSerial(), entry.getUser(), entry.getAuditValue());

    }

}
