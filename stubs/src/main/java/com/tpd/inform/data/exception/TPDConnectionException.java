/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.exception;

public class TPDConnectionException extends TPDException {

  private static final long serialVersionUID = 1L;

  public TPDConnectionException(String msg) {
    super(msg);
  }
}
