/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api.direct;

import com.tpd.inform.api.TPDAuthenticationMethod;

/**
 * The credentials a session uses on one array.
 */
public class TPDSessionCredentials {

  private final String userName;
  private final String password;
  private final TPDAuthenticationMethod method;

  public TPDSessionCredentials(String userName, String password, TPDAuthenticationMethod method) {
    this.userName = userName;
    this.password = password;
    this.method = method;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public TPDAuthenticationMethod getMethod() {
    return method;
  }
}
