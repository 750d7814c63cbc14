package com.hp.tpd.share;

import com.hp.tpd.share.chrp.errors.ExtendedErrorMessage;

/**
 * Checked exception of the console's services. It carries the HTTP status that a REST answer
 * reports for it (500 unless one is given) and, optionally, the code and parameters of a localized
 * extended error message.
 */
public class BaseException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Stays 500 for every constructor that takes no status, including those with a cause.
   */
  private int httpStatusCode = 500;
  private ExtendedErrorMessage extendedErrorMessage;

  public BaseException(String msg) {
    super(msg);
  }

  public BaseException(String msg, int httpStatusCode) {
    super(msg);
    this.httpStatusCode = httpStatusCode;
  }

  public BaseException(String msg, int httpStatusCode, Throwable cause) {
    super(msg, cause);
    this.httpStatusCode = httpStatusCode;
  }

  public BaseException(String msg, Throwable cause) {
    super(msg, cause);
  }

  /**
   * The message becomes cause.toString(), which is then the text of any extended error message set
   * later.
   */
  public BaseException(Throwable cause) {
    super(cause);
  }

  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  public void setHttpStatusCode(int httpStatusCode) {
    this.httpStatusCode = httpStatusCode;
  }

  public ExtendedErrorMessage getExtendedErrorMessage() {
    return extendedErrorMessage;
  }

  /**
   * Sets the extended error message by its code and parameters; returns this exception so it can
   * be thrown in the same statement.
   */
  public BaseException setExtendedErrorMessage(String code, String... params) {
    // Uses the exception's current message as the text; params may be empty.
    return setExtendedErrorMessage(new ExtendedErrorMessage(code, getMessage(), params));
  }

  public BaseException setExtendedErrorMessage(ExtendedErrorMessage extendedErrorMessage) {
    this.extendedErrorMessage = extendedErrorMessage;
    return this;
  }
}
