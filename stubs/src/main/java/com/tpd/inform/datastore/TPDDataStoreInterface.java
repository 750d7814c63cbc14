/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.datastore;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.datastore.immutable.IList;

import java.util.Set;

public interface TPDDataStoreInterface {

  /** The object of that UID, or null. */
  <T extends TPDBaseObject> T get(String uid);

  /** Every object of the type. */
  <T extends TPDBaseObject> IList<T> get(Class<T> type);

  /** Every object of the type on the array. */
  <T extends TPDBaseObject> IList<T> get(Class<T> type, String arrayUID);

  /** The objects of the type on the array that the domains give access to. */
  <T extends TPDBaseObject> IList<T> getByDomains(Class<T> type, String arrayUID, Set<String> domains);

  /** The objects of the type on the array in the domain. */
  <T extends TPDBaseObject> IList<T> getByDomain(Class<T> type, String arrayUID, String domain);
}
