/*
 * Checked exception raised for a missing lock box name, key or value.
 */
package com.hp.tpd.share.lockbox;

public class LockBoxException extends Exception {

  private static final long serialVersionUID = 1L;

  public LockBoxException(String msg) {
    super(msg);
  }
}
