/*
 * Each method returns the enum constant's name() unchanged, so CONNECTION_FAILED becomes
 * "CONNECTION_FAILED". A null state gives null instead of throwing.
 */
package com.hp.tpd.share.web.wrappers.util;

import com.tpd.inform.data.comm.TPDConnectionDetailState;
import com.tpd.inform.data.comm.TPDConnectionState;
import com.tpd.inform.data.comm.TPDCredentialsState;

/**
 * The strings that the array states are shown as; null for null.
 */
public class WrapperUtil {

  public static String getConnectionDetailState(TPDConnectionDetailState state) {
    return state != null ? state.name() : null;
  }

  public static String getConnectionState(TPDConnectionState state) {
    return state != null ? state.name() : null;
  }

  public static String getCredentialsState(TPDCredentialsState state) {
    return state != null ? state.name() : null;
  }
}
