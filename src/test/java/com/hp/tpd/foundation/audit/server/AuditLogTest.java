/*
 * Tests AuditLogWriter, the receiver thread and AuditLogReader together. A receiver is started
 * once for the class, entries are written through the writer, and the reader's full listing is
 * filtered by a random marker at the start of each message. One test checks the stored columns for
 * each writer method. The other writes past the configured maximum file size and checks that no
 * entry is lost across the rolled files.
 */
package com.hp.tpd.foundation.audit.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.foundation.audit.AuditResult;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class AuditLogTest {

  @BeforeClass
  public static void startReceiver() {
    Thread receiver = new Thread(new AuditLogReceiver(), "audit-test");
    // Daemon, so the receiver never keeps the JVM alive after the tests end.
    receiver.setDaemon(true);
    receiver.start();
  }

  /**
   * The logged entries whose message starts with the marker, once there are as many as expected;
   * the receiver writes asynchronously.
   */
  private static List<AuditEntry> entriesWith(String marker, int expected) throws InterruptedException {
    List<AuditEntry> entries = null;
    // At most 200 polls of 50 ms, about ten seconds. The loop always runs once, so a list is
    // returned even when it is short, and the caller's size check then reports the shortfall.
    for (int i = 0; i < 200 && (entries == null || entries.size() < expected); i++) {
      Thread.sleep(50);
      // Each poll reads every entry again, and entries with a null message are skipped before the
      // prefix test.
      entries = new AuditLogReader().listAllEntries().stream()
          .filter(e -> e.getMsg() != null && e.getMsg().startsWith(marker)).collect(Collectors.toList());
    }
    return entries;
  }

  @Test
  public void writtenEntriesComeBackWithTheirColumns() throws Exception {
    String marker = UUID.randomUUID().toString();
    AuditLogWriter.success("sys1", "alice", "CREATE", marker + " ok");
    AuditLogWriter.fail("sys2", "bob", "DELETE", marker + " failed");
    // A null user is expected to come back as "unknown".
    AuditLogWriter.info("sys3", null, "LOGIN", marker + " info");

    List<AuditEntry> entries = entriesWith(marker, 3);
    assertEquals(3, entries.size());
    AuditEntry failed = entries.stream().filter(e -> e.getMsg().endsWith("failed")).findFirst().get();
    assertEquals("sys2", failed.getSystemName());
    assertEquals("bob", failed.getUser());
    assertEquals("DELETE", failed.getAction());
    assertEquals(AuditResult.FAILURE, failed.getResult());
    assertEquals("CRITICAL", failed.getSeverity());
    assertTrue(Long.parseLong(failed.getTimestamp()) > 0);
    AuditEntry info = entries.stream().filter(e -> e.getMsg().endsWith("info")).findFirst().get();
    assertEquals("unknown", info.getUser());
    assertEquals("INFO", info.getResult());
  }

  @Test
  public void theFileRollsAndTheReaderStillListsEveryEntry() throws Exception {
    String marker = UUID.randomUUID().toString();
    String text = StringUtils.repeat('x', 2000);
    // Each message is over 2000 bytes, so count messages exceed the maximum size by at least 50
    // messages' worth, forcing at least one roll.
    int count = (int) (AuditLogConfig.MAX_FILE_SIZE / 2000) + 50;
    for (int i = 0; i < count; i++) {
      AuditLogWriter.info("sys", "carol", "UPDATE", marker + " " + i + " " + text);
    }
    List<AuditEntry> entries = entriesWith(marker, count);
    assertTrue(AuditLogReceiver.listLogFiles().size() >= 2);
    // The marker is a UUID without spaces, so piece 1 of the split is the loop index. count
    // distinct indexes means each written entry was read from one of the files.
    assertEquals(count, entries.stream().map(e -> e.getMsg().split(" ")[1]).distinct().count());
  }
}
