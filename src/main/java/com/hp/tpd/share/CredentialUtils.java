package com.hp.tpd.share;

import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.tpd.inform.data.comm.TPDTrustedCredentials;

/**
 * The trusted credentials of the arrays, kept in the lock box TRUSTED_CREDENTIALS by array
 * address.
 */
public class CredentialUtils {

  public static final String TRUSTED_CREDENTIALS = "trustedcredentials";

  /**
   * The credentials stored for the array address, or null.
   */
  @SuppressWarnings("unchecked")
  public static TPDTrustedCredentials getFromLockBoxByIP(String ip) throws LockBoxException {
    LockBox<TPDTrustedCredentials> box = LockBoxFactory.getInstance(TRUSTED_CREDENTIALS);
    // Looked up by the address string exactly as given.
    return box.get(ip);
  }
}
