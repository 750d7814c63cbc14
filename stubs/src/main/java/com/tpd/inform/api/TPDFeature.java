/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

/**
 * Licensed features of an array.
 */
public enum TPDFeature {
  REMOTE_COPY, FILE_PERSONA, ADAPTIVE_OPTIMIZATION
}
