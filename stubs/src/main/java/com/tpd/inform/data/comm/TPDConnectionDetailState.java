/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.comm;

/**
 * Why a connection is in its state.
 */
public enum TPDConnectionDetailState {
  NONE, CONNECTED, DISCONNECTED_BY_USER, CERTIFICATE_NOT_TRUSTED, CONNECTION_FAILED
}
