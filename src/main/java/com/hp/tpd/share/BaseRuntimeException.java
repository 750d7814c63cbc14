package com.hp.tpd.share;

/**
 * Unchecked carrier of a BaseException, for code that may not throw checked exceptions. Its error
 * ID is the HTTP status of the wrapped exception.
 */
public class BaseRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  private final int errorID;

  public BaseRuntimeException(BaseException cause) {
    super(cause.getMessage(), cause);
    // Copied at construction, so a later setHttpStatusCode on the cause is not seen. The cause
    // must not be null.
    this.errorID = cause.getHttpStatusCode();
  }

  public int getErrorID() {
    return errorID;
  }
}
