/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.exception;

/**
 * Thrown when the connection to an array is shut down while it is used.
 */
public class TPDConnectionShutdownException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public TPDConnectionShutdownException(String msg) {
    super(msg);
  }
}
