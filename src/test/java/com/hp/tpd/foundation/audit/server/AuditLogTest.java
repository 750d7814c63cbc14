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
    receiver.setDaemon(true);
    receiver.start();
  }

  private static List<AuditEntry> entriesWith(String marker) throws InterruptedException {
    // the receiver writes asynchronously
    for (int i = 0; i < 100 && AuditLogReceiver.getQueue().size() > 0; i++) {
      Thread.sleep(50);
    }
    Thread.sleep(100);
    return new AuditLogReader().listAllEntries().stream()
        .filter(e -> e.getMsg() != null && e.getMsg().startsWith(marker)).collect(Collectors.toList());
  }

  @Test
  public void writtenEntriesComeBackWithTheirColumns() throws Exception {
    String marker = UUID.randomUUID().toString();
    AuditLogWriter.success("sys1", "alice", "CREATE", marker + " ok");
    AuditLogWriter.fail("sys2", "bob", "DELETE", marker + " failed");
    AuditLogWriter.info("sys3", null, "LOGIN", marker + " info");

    List<AuditEntry> entries = entriesWith(marker);
    assertEquals(3, entries.size());
    AuditEntry failed = entries.get(1);
    assertEquals("sys2", failed.getSystemName());
    assertEquals("bob", failed.getUser());
    assertEquals("DELETE", failed.getAction());
    assertEquals(AuditResult.FAILURE, failed.getResult());
    assertEquals("CRITICAL", failed.getSeverity());
    assertTrue(Long.parseLong(failed.getTimestamp()) > 0);
    assertEquals("unknown", entries.get(2).getUser());
    assertEquals("INFO", entries.get(2).getResult());
  }

  @Test
  public void theFileRollsAndTheReaderStillListsEveryEntry() throws Exception {
    String marker = UUID.randomUUID().toString();
    String text = StringUtils.repeat('x', 2000);
    int count = (int) (AuditLogConfig.MAX_FILE_SIZE / 2000) + 50;
    for (int i = 0; i < count; i++) {
      AuditLogWriter.info("sys", "carol", "UPDATE", marker + " " + i + " " + text);
    }
    List<AuditEntry> entries = entriesWith(marker);
    assertTrue(AuditLogReceiver.listLogFiles().size() >= 2);
    assertEquals(count, entries.size());
    assertTrue(entries.get(0).getMsg().startsWith(marker + " 0 "));
    assertTrue(entries.get(count - 1).getMsg().startsWith(marker + " " + (count - 1) + " "));
  }
}
