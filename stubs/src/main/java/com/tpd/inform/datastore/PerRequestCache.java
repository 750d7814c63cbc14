/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.datastore;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

/**
 * Caches values for the current request. No request scope is opened here, so every call runs its
 * creator; a creator's exception comes back as the cause of an InvocationTargetException.
 */
public class PerRequestCache {

  public static <T> T getOrCreate(Callable<T> creator, String... keys) throws InvocationTargetException {
    try {
      return creator.call();
    } catch (Exception e) {
      throw new InvocationTargetException(e);
    }
  }

  public static <T> T oncePerRequest(Callable<T> creator, String... keys) throws InvocationTargetException {
    return getOrCreate(creator, keys);
  }
}
