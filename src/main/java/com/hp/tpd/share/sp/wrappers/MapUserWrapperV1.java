/*
 * Serializable bean form of MapUserV1, either copied from a TPDArrayUser's name and password or
 * filled through setters; the no-argument constructor leaves both fields null.
 */
package com.hp.tpd.share.sp.wrappers;

import com.hp.tpd.share.sp.model.MapUserV1;
import com.tpd.inform.data.user.TPDArrayUser;

import java.io.Serializable;

public class MapUserWrapperV1 implements MapUserV1, Serializable {

  private static final long serialVersionUID = 1L;

  private String name;
  private String password;

  public MapUserWrapperV1() {
  }

  /**
   * Copies the values once, so later changes to the array user are not seen here.
   */
  public MapUserWrapperV1(TPDArrayUser user) {
    this.name = user.getName();
    this.password = user.getPassword();
  }

  @Override
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
