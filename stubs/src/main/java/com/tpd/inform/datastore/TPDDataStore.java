/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.datastore;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.immutable.IList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The objects of every array, by UID, in the order they were put in.
 */
public class TPDDataStore implements TPDDataStoreInterface {

  /** Access to this domain gives access to every object. */
  public static final String NO_DOMAIN = "DOMAIN_###_NONE";

  private static final TPDDataStore INSTANCE = new TPDDataStore();

  private final Map<String, TPDBaseObject> objects = new LinkedHashMap<>();

  public static TPDDataStore getInstance() {
    return INSTANCE;
  }

  public synchronized void put(TPDBaseObject object) {
    objects.put(object.getUID(), object);
  }

  public synchronized void remove(String uid) {
    objects.remove(uid);
  }

  @SuppressWarnings("unchecked")
  @Override
  public synchronized <T extends TPDBaseObject> T get(String uid) {
    return uid == null ? null : (T) objects.get(uid);
  }

  @Override
  public <T extends TPDBaseObject> IList<T> get(Class<T> type) {
    return select(type, o -> true);
  }

  @Override
  public <T extends TPDBaseObject> IList<T> get(Class<T> type, String arrayUID) {
    return select(type, o -> Objects.equals(arrayUID, o.getArrayUID()));
  }

  @Override
  public <T extends TPDBaseObject> IList<T> getByDomains(Class<T> type, String arrayUID, Set<String> domains) {
    return select(type, o -> Objects.equals(arrayUID, o.getArrayUID())
        && (domains.contains(NO_DOMAIN) || (o instanceof TPDDomain ? domains.contains(o.getName())
            : !o.isDomainAllowed() || domains.contains(o.getDomain()))));
  }

  @Override
  public <T extends TPDBaseObject> IList<T> getByDomain(Class<T> type, String arrayUID, String domain) {
    return select(type, o -> Objects.equals(arrayUID, o.getArrayUID()) && Objects.equals(domain, o.getDomain()));
  }

  private synchronized <T extends TPDBaseObject> IList<T> select(Class<T> type, Predicate<TPDBaseObject> filter) {
    List<T> selected = new ArrayList<>();
    for (TPDBaseObject object : objects.values()) {
      if (type.isInstance(object) && filter.test(object)) {
        selected.add(type.cast(object));
      }
    }
    return IList.adapt(selected);
  }
}
