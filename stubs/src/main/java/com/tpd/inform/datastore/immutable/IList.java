/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.datastore.immutable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An immutable list.
 */
public interface IList<T> extends Iterable<T> {

  @SuppressWarnings("rawtypes")
  IList EMPTY = adapt(Collections.emptyList());

  int size();

  /** An immutable copy of the list. */
  static <T> IList<T> adapt(List<T> list) {
    final List<T> copy = Collections.unmodifiableList(new ArrayList<>(list));
    return new IList<T>() {
      @Override
      public int size() {
        return copy.size();
      }

      @Override
      public Iterator<T> iterator() {
        return copy.iterator();
      }
    };
  }
}
