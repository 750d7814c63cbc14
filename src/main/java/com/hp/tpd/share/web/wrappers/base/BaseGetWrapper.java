package com.hp.tpd.share.web.wrappers.base;

import com.hp.tpd.share.web.model.base.BaseGet;

/**
 * A resource that a GET returns, ordered by the subclass.
 */
public abstract class BaseGetWrapper<T> extends BaseHypermediaWrapper implements BaseGet, Comparable<T> {

  /**
   * Null until set; the project's mapper skips null values, so no "category" is written then.
   */
  private String category;

  @Override
  public String getCategory() {
    return category;
  }

  @Override
  public void setCategory(String category) {
    this.category = category;
  }
}
