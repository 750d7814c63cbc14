package com.hp.tpd.share.collections;

import java.util.List;

/**
 * A collection of resources that a query filtered.
 */
public class FilterableCollection<T> extends BaseCollection<T> {

  public FilterableCollection() {
  }

  public FilterableCollection(List<T> members) {
    super(members);
  }
}
