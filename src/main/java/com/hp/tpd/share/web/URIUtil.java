package com.hp.tpd.share.web;

import com.hp.tpd.share.BaseException;

import java.net.URI;

/**
 * URI helpers.
 */
public class URIUtil {

  /**
   * The scheme and authority of the base followed by the path; an absolute path is returned as it
   * is, a null one gives the base's root.
   */
  public static URI buildServiceURI(URI base, String path) throws BaseException {
    try {
      URI root = new URI(base.getScheme(), base.getAuthority(), "/", null, null);
      if (path == null) {
        return root;
      }
      return root.resolve(path.startsWith("/") || URI.create(path).isAbsolute() ? path : "/" + path);
    } catch (Exception e) {
      // Any failure, a null base or a path that does not parse included, is reported as status
      // 400.
      throw new BaseException("Cannot build a service URI from " + base + " and " + path, 400, e);
    }
  }
}
