/*
 * Gives callers a way to queue audit entries for the receiver thread without blocking for long.
 * success, fail and info build an entry with a fixed result and severity, and log queues it.
 */
package com.hp.tpd.foundation.audit.server;

import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.foundation.audit.AuditResult;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.logger.Logger;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Puts audit entries on the queue read by AuditLogReceiver.
 * 
 */
public class AuditLogWriter {

  /**
   * Shared by all callers, so the error is logged once per run of failed offers and re-armed after
   * the next successful offer.
   */
  private static boolean throttle = false;

  public static void success(String systemName, String user, String action, String msg) throws BaseException {
    log(new AuditEntry(systemName, user, action, AuditResult.SUCCESS, "INFO", msg));
  }

  public static void fail(String systemName, String user, String action, String msg) throws BaseException {
    log(new AuditEntry(systemName, user, action, AuditResult.FAILURE, "CRITICAL", msg));
  }

  public static void info(String systemName, String user, String action, String msg) throws BaseException {
    log(new AuditEntry(systemName, user, action, AuditResult.INFO, "INFO", msg));
  }

  public static void log(AuditEntry entry) throws BaseException {
    BlockingDeque<AuditEntry> queue = AuditLogReceiver.getQueue();
    try {
      // Waits up to 1000 ms for room in the 100-entry queue. When it times out, the caller gets a
      // 503 with extended code "Foundation.0013".
      if (!queue.offerLast(entry, 1000, TimeUnit.MILLISECONDS)) {
        if (!throttle) {
          Logger.getLogger(AuditLogWriter.class).error("Could not write to audit log.  Is log locked or write protected?");
          throttle = true;
        }
        // 503: service unavailable
        throw new BaseException("Could not write to audit log", 503)
            .setExtendedErrorMessage("Foundation.0013");
      } else {
        throttle = false;
      }
    } catch (InterruptedException e) {
      // ignore
    }
  }
}
