/*
 * Hands out one shared in-memory LockBox per name, created on its first request; a null name is
 * refused.
 */
package com.hp.tpd.share.lockbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One lock box per name.
 */
public class LockBoxFactory {

  private static final Map<String, LockBox<?>> boxes = new ConcurrentHashMap<>();

  @SuppressWarnings("rawtypes")
  public static LockBox getInstance(String name) throws LockBoxException {
    if (name == null) {
      throw new LockBoxException("A lock box name is required");
    }
    // computeIfAbsent gives concurrent first calls for a name the same box.
    return boxes.computeIfAbsent(name, n -> new LockBox<>());
  }
}
