package com.hp.tpd.share.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A log file that rolls over to numbered backups (name.1 is the newest backup) when the next entry
 * would take it past its size limit; backups past the given count are deleted. Writes and rolls
 * happen under the file's lock, which readers take too.
 */
public class RollingLogFile {

  /**
   * Each entry ends with the platform's line separator, so entries take one or two extra bytes
   * depending on the OS.
   */
  private static final String ENTRY_SEPARATOR = System.lineSeparator();

  private final File dir;
  private final String fileName;
  private final long maxFileSize;
  private final int maxBackupFiles;
  private final ReentrantLock lock = new ReentrantLock();

  public RollingLogFile(String dir, String fileName, long maxFileSize, int maxBackupFiles) {
    this.dir = new File(dir);
    this.fileName = fileName;
    this.maxFileSize = maxFileSize;
    this.maxBackupFiles = maxBackupFiles;
  }

  /**
   * Handed out so that a reader can hold off writes and rolls while it reads the files.
   */
  public ReentrantLock getLock() {
    return lock;
  }

  /**
   * The names of the log files, relative to the directory: the current file first, then the
   * backups from newest to oldest. Only files that exist are listed.
   */
  public List<String> listLogFiles() {
    // Taken so that the list cannot change halfway through a roll.
    lock.lock();
    try {
      List<String> names = new ArrayList<>();
      // Index 0 is the current file, so the list runs from the current file through name.1 up to
      // name.<maxBackupFiles>.
      for (int i = 0; i <= maxBackupFiles; i++) {
        String name = backupName(i);
        if (new File(dir, name).isFile()) {
          names.add(name);
        }
      }
      return names;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Appends the text and the entry separator, rolling the file first if the entry would not fit.
   */
  public void writeEntry(String text) throws IOException {
    // The size check counts UTF-8 bytes, not characters. The bytes are built before taking the
    // lock so that the lock is held for less time.
    byte[] bytes = (text + ENTRY_SEPARATOR).getBytes(StandardCharsets.UTF_8);
    lock.lock();
    try {
      if (!dir.isDirectory() && !dir.mkdirs()) {
        throw new IOException("Cannot create log directory " + dir);
      }
      File current = new File(dir, fileName);
      // An empty file is never rolled, so an entry larger than maxFileSize is still written,
      // alone, to a fresh file. With a limit of 100 bytes, a file of 90 and an entry of 20 gives
      // 110, so the file rolls first.
      if (current.length() > 0 && current.length() + bytes.length > maxFileSize) {
        roll();
      }
      // Appends. After a roll the current file no longer exists, and this creates it.
      try (OutputStream out = new FileOutputStream(current, true)) {
        out.write(bytes);
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * The oldest backup is deleted first, and the renames run from the highest index down, so each
   * rename goes to a name that is free. With 3 backups: name.3 is deleted, then name.2 becomes
   * name.3, name.1 becomes name.2, and name becomes name.1.
   */
  private void roll() throws IOException {
    // With maxBackupFiles 0 this is the current file itself, so a roll only deletes it.
    File oldest = new File(dir, backupName(maxBackupFiles));
    if (oldest.exists() && !oldest.delete()) {
      throw new IOException("Cannot delete " + oldest);
    }
    for (int i = maxBackupFiles - 1; i >= 0; i--) {
      File file = new File(dir, backupName(i));
      if (file.exists() && !file.renameTo(new File(dir, backupName(i + 1)))) {
        throw new IOException("Cannot roll " + file);
      }
    }
  }

  /**
   * Index 0 is the current file; any other index n is the backup "name.n".
   */
  private String backupName(int index) {
    return index == 0 ? fileName : fileName + "." + index;
  }
}
