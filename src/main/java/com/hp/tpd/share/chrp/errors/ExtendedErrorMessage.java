package com.hp.tpd.share.chrp.errors;

/**
 * The error body of a REST answer: a message code, its text and the parameters of the localized
 * message.
 */
public class ExtendedErrorMessage {

  private String code;
  private String message;
  private String[] params;

  /**
   * Needed for JSON binding.
   */
  public ExtendedErrorMessage() {
  }

  public ExtendedErrorMessage(String code, String message, String... params) {
    this.code = code;
    this.message = message;
    // Kept as passed, not copied. With no params given it is an empty array, not null.
    this.params = params;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String[] getParams() {
    return params;
  }

  public void setParams(String[] params) {
    this.params = params;
  }
}
