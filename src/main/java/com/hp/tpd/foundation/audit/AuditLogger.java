/*
 * Sends one audit entry to the foundation audit REST service through a proxy client, and never
 * writes the log itself. Before sending, it fills in a missing client IP from the current thread's
 * session data and reads a local challenge from the lockbox to send as a header. Failures are
 * logged and never rethrown to the caller.
 */
package com.hp.tpd.foundation.audit;

import com.hp.tpd.foundation.audit.interfaces.AuditLogClient;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.logic.module.ApiVersion;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.share.web.URIUtil;

import java.net.URI;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * This class provides auditing capability. This class forwards audit entries to the foundation
 * audit REST service, using a REST proxy client.
 * 
 */
public class AuditLogger {

  /**
   * Sends the entry with a null session token, so only the local challenge is sent to authorise
   * the write.
   */
  public static void log(URI reqBaseURI, AuditEntry entry) {
    log(reqBaseURI, null, entry);
  }

  public static void log(URI reqBaseURI, String userSessionToken,
      AuditEntry entry) {
    // Without a base URI there is nowhere to build the service address from, so the entry is
    // dropped silently.
    if (reqBaseURI == null) {
      return;
    }
    Response resp = null;
    try {
      String threadClientIp =
          ClientSessionDataStore.INSTANCE.getSessionData() != null
              ? ClientSessionDataStore.INSTANCE.getSessionData()
                  .getClientIp()
          : null;
      // A client IP already set on the entry is kept, and the thread's IP fills it in only when
      // the entry's is empty. The entry must not be null.
      if (StringUtils.isEmpty(entry.getClientIP())
          && StringUtils.isNotEmpty(threadClientIp))
      {
        entry.setClientIP(threadClientIp);
      }
      URI foundationUri =
          URIUtil.buildServiceURI(reqBaseURI, "/foundation/REST");
      LockBox<String> box = LockBoxFactory.getInstance("lockbox");
      String challenge = box.get("local_audit_challenge");
      AuditLogClient client =
          ResteasyClientHelper.getProxyClient(AuditLogClient.class, foundationUri);
      resp =
          client.addEntry(ApiVersion.V1.toString(), userSessionToken, challenge,
              entry);
      // Any status outside 200..299 is only logged, so callers never learn that the write failed.
      if (resp.getStatus() < 200 || resp.getStatus() > 299) {
        Logger.getLogger(AuditLogger.class).error(
            "Failed to write log entry");
      }

    } catch (BaseException | LockBoxException ex) {
      Logger.getLogger(AuditLogger.class).error(
          "Failed to write log entry, ex = " + ex.getMessage());
    } finally {
      // The response is closed on every path, including after a caught exception.
      if (resp != null) {
        resp.close();
      }
    }
  }
}
