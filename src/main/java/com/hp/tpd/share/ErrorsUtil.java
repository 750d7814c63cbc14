/*
 * Factory methods that build BaseExceptions with a fixed English message and an HTTP status,
 * without throwing them. The statuses are 404 for a missing object, 403 for a forbidden system,
 * object, domain or operation, and 503 for a failed array connection. Callers throw what they get
 * back.
 */
package com.hp.tpd.share;

/**
 * The errors that services report, with their HTTP status.
 */
public class ErrorsUtil {

  public static BaseException makeObjectNotFound(String objectType, String name) {
    // For example, ("volume", "v1") gives "The volume v1 was not found". Null arguments print as
    // "null".
    return new BaseException("The " + objectType + " " + name + " was not found", 404);
  }

  public static BaseException reportSystemForbidden() {
    return new BaseException("Access to the storage system is forbidden", 403);
  }

  public static BaseException reportObjectForbidden() {
    return new BaseException("Access to the object is forbidden", 403);
  }

  public static BaseException reportDomainForbidden() {
    return new BaseException("Access to the domain is forbidden", 403);
  }

  public static BaseException reportOperationForbidden() {
    return new BaseException("The operation is forbidden", 403);
  }

  public static BaseException reportArrayConnectionFailed(String systemWWN) {
    return new BaseException("The connection to storage system " + systemWWN + " failed", 503);
  }
}
