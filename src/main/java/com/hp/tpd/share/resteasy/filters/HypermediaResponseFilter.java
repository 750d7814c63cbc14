/*
 * Fills in missing URIs and self links on a response entity. A single BaseHypermediaWrapper gets
 * the request URI without its query. For a BaseCollection, WrappersList or WrappersSet, each
 * member that is a wrapper and whose class carries @URITemplate gets the collection URI, a slash
 * and its template filled from its own getters. Other entities and members are left as they are.
 */
package com.hp.tpd.share.resteasy.filters;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;
import com.hp.tpd.share.web.wrappers.list.WrappersList;
import com.hp.tpd.share.web.wrappers.list.WrappersSet;

import java.lang.reflect.Method;
import java.util.Collection;

import org.jboss.resteasy.spi.touri.URITemplate;

/**
 * Gives an answer's resources their URIs and self links: the resource itself the request URI, the
 * members of a collection the request URI followed by their class's URI template, filled from
 * their properties.
 */
public class HypermediaResponseFilter {

  public void filter(String requestUriNoQuery, String requestUri, Object entity) throws BaseException {
    if (entity instanceof BaseHypermediaWrapper) {
      setUri((BaseHypermediaWrapper) entity, requestUriNoQuery);
    } else if (entity instanceof BaseCollection) {
      filterMembers(requestUriNoQuery, ((BaseCollection<?>) entity).getMembers());
    } else if (entity instanceof WrappersList) {
      filterMembers(requestUriNoQuery, ((WrappersList<?>) entity).getMembers());
    } else if (entity instanceof WrappersSet) {
      filterMembers(requestUriNoQuery, ((WrappersSet<?>) entity).getMembers());
    }
  }

  private void filterMembers(String collectionUri, Collection<?> members) throws BaseException {
    for (Object member : members) {
      URITemplate template = member != null ? member.getClass().getAnnotation(URITemplate.class) : null;
      if (member instanceof BaseHypermediaWrapper && template != null) {
        setUri((BaseHypermediaWrapper) member, collectionUri + "/" + fill(template.value(), member));
      }
    }
  }

  /**
   * An existing URI or self link is kept, so values already set on the resource win; the self link
   * always points at the resource's final URI.
   */
  private static void setUri(BaseHypermediaWrapper resource, String uri) {
    if (resource.getUri() == null) {
      resource.setUri(uri);
    }
    if (resource.getSelfLink() == null) {
      resource.addLink("self", "GET", resource.getUri());
    }
  }

  /**
   * Replaces each {property} of the template by the value of the member's getter of that name.
   */
  private static String fill(String template, Object member) throws BaseException {
    StringBuilder filled = new StringBuilder();
    int at = 0;
    // Example: template "{id}" on a member whose getId returns 7, under "/api/systems", gives
    // "/api/systems/7".
    while (at < template.length()) {
      int open = template.indexOf('{', at);
      int close = open >= 0 ? template.indexOf('}', open) : -1;
      // Once no complete {...} pair remains, the rest of the template is copied literally.
      if (close < 0) {
        filled.append(template.substring(at));
        break;
      }
      filled.append(template, at, open).append(property(member, template.substring(open + 1, close)));
      at = close + 1;
    }
    return filled.toString();
  }

  private static Object property(Object member, String name) throws BaseException {
    try {
      // Only public no-argument getters are found; a missing getter or one that throws becomes a
      // BaseException.
      Method getter = member.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
      return getter.invoke(member);
    } catch (ReflectiveOperationException e) {
      throw new BaseException("No property " + name + " on " + member.getClass().getName(), e);
    }
  }
}
