package com.hp.tpd.security;

import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-time challenges that prove a request comes from this server: each generated challenge is
 * accepted once.
 */
public class LocalChallenge {

  private static final SecureRandom random = new SecureRandom();
  private static final Set<String> issued = ConcurrentHashMap.newKeySet();

  public static String generate() {
    // 24 random bytes, written as two lowercase hex digits each, make a 48-character challenge.
    byte[] bytes = new byte[24];
    random.nextBytes(bytes);
    StringBuilder challenge = new StringBuilder();
    for (byte b : bytes) {
      challenge.append(String.format("%02x", b));
    }
    issued.add(challenge.toString());
    return challenge.toString();
  }

  /**
   * True, once, for a challenge that was generated here.
   */
  public static boolean accept(String challenge) {
    // remove answers true only for the first caller, so a challenge used twice or never issued is
    // refused.
    return challenge != null && issued.remove(challenge);
  }
}
