/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.user;

import java.io.Serializable;

/**
 * A user account on an array.
 */
public class TPDArrayUser implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;
  private String password;

  public TPDArrayUser() {
  }

  public TPDArrayUser(String name, String password) {
    this.name = name;
    this.password = password;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
