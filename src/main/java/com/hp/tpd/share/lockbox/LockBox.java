package com.hp.tpd.share.lockbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A store of secrets by key, held in memory.
 */
public class LockBox<T> {

  /**
   * ConcurrentHashMap refuses null keys and values, so both are checked first to raise
   * LockBoxException instead.
   */
  private final Map<String, T> values = new ConcurrentHashMap<>();

  /**
   * The value of the key, or null.
   */
  public T get(String key) throws LockBoxException {
    // Unknown keys give null, so null is never a stored value.
    return values.get(checked(key));
  }

  public void put(String key, T value) throws LockBoxException {
    // Rejected here because the map cannot hold null, and a null value would not be told apart
    // from a missing key on get.
    if (value == null) {
      throw new LockBoxException("A value is required for " + key);
    }
    values.put(checked(key), value);
  }

  public void remove(String key) throws LockBoxException {
    values.remove(checked(key));
  }

  /**
   * Every key is checked here; removing a key that is not present does nothing.
   */
  private static String checked(String key) throws LockBoxException {
    if (key == null) {
      throw new LockBoxException("A key is required");
    }
    return key;
  }
}
