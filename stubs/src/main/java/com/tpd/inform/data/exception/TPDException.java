/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.exception;

public class TPDException extends Exception {

  private static final long serialVersionUID = 1L;

  public TPDException(String msg) {
    super(msg);
  }

  public TPDException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
