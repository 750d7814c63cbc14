package com.hp.tpd.foundation.audit.server;

import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.share.file.RollingLogFile;
import com.hp.tpd.share.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Takes queued audit entries and writes them to the rolling audit log file.
 * 
 */
public class AuditLogReceiver implements Runnable {

  /**
   * Created lazily under the class lock in getQueue, so writer and receiver share one bounded
   * deque.
   */
  private static BlockingDeque<AuditEntry> queue = null;
  private static RollingLogFile logFile =
      new RollingLogFile(AuditLogConfig.LOG_DIR, AuditLogConfig.LOG_FILENAME, AuditLogConfig.MAX_FILE_SIZE,
          AuditLogConfig.MAX_BACKUP_FILES);
  private volatile boolean running = true;

  static synchronized BlockingDeque<AuditEntry> getQueue() {
    if (queue == null) {
      queue = new LinkedBlockingDeque<AuditEntry>(AuditLogConfig.QUEUE_SIZE);
    }
    return queue;
  }

  public static ReentrantLock getLock() {
    return logFile.getLock();
  }

  public static List<String> listLogFiles() {
    return logFile.listLogFiles();
  }

  @Override
  public void run() {

    File logsDir = new File(AuditLogConfig.LOG_DIR);
    if (!logsDir.exists()) {
      logsDir.mkdirs();
    }
    // Creates the logs directory first; a failed mkdirs surfaces later as write IOExceptions.
    BlockingDeque<AuditEntry> localQueue = getQueue();
    boolean throttle = false;
    // The loop still writes whatever entry it takes after stop, including the STOPPING marker.
    while (running) {
      AuditEntry entry = null;
      try {
        // Blocks until an entry arrives. stop relies on its marker entry to wake this call.
        entry = localQueue.takeFirst();
        if (entry != null) {
          writeEntry(entry);
          if (throttle) {
            Logger.getLogger(AuditLogReceiver.class).error("Resuming writes to audit log.");
            throttle = false;
          }
        }
      } catch (InterruptedException e) {
        // We were probably told to stop running, ignore exception
      } catch (IOException e) {
        if (entry != null) {
          try {
            // Failed to write log entry. Don't lose it.
            if (!localQueue.offerFirst(entry, 1000, TimeUnit.MILLISECONDS)) {
              Logger.getLogger(AuditLogReceiver.class).error("Failed to put audit entry back on queue.");
            }
            // Failed to write entry, back off and try again later.
            Thread.sleep(1000);
          } catch (InterruptedException e1) {
            // We were probably told to stop running, ignore exception and shut down
          }
        }
        // Errors are logged once per failure streak. The first successful write clears the flag
        // and logs a resume message.
        if (!throttle) {
          Logger.getLogger(AuditLogReceiver.class)
              .error("Failed to write audit entry: " + e.getMessage() + ". Will try again later.");
          throttle = true;
        }
      }
    }
  }

  /**
   * Clearing running alone would leave the thread blocked in takeFirst, so a marker entry is
   * queued as well.
   */
  public void stop() {
    try {
      running = false;
      // Add an entry to the queue in case we are blocked, which will unblock the logging thread
      AuditEntry entry = new AuditEntry();
      entry.setAction("STOPPING");
      entry.setMsg("Stopping audit log service");
      // putLast blocks while the queue is full.
      getQueue().putLast(entry);
    } catch (InterruptedException e) {
      // ignore if we cannot write
    }
  }

  public int queueLenth() {
    return getQueue().size();
  }

  private void writeEntry(AuditEntry entry) throws IOException {
    String entryText = AuditEntrySerializer.serialize(entry);
    logFile.writeEntry(entryText);
  }

}
