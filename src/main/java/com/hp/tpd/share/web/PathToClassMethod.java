package com.hp.tpd.share.web;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The in-process index of REST resources, for in-band calls: each resource method by "VERB@path"
 * (the path is the base REST path, the class's @Path and the method's @Path, joined by one slash),
 * the resource classes by their path, and the class loader of each base REST path. A method that
 * implements an annotated interface method is indexed with that interface method's annotations.
 */
public class PathToClassMethod {

  /**
   * Keys look like "GET@/rest/volumes/{id}": the verb, "@", and the joined path.
   */
  private static final Map<String, Pair<Class, Method>> services = new ConcurrentHashMap<>();
  private static final Map<String, Set<Class>> serviceClasses = new ConcurrentHashMap<>();
  /**
   * A LinkedHashMap keeps the base paths in the order they were first indexed. It is not a
   * concurrent map, so every access holds its lock.
   */
  private static final LinkedHashMap<String, ClassLoader> classLoaders = new LinkedHashMap<>();

  public static void index(Class<?> serviceClass, String baseRESTPath) {
    Path classPath = serviceClass.getAnnotation(Path.class);
    String servicePath = join(baseRESTPath, classPath != null ? classPath.value() : "");
    serviceClasses.computeIfAbsent(servicePath, p -> ConcurrentHashMap.newKeySet()).add(serviceClass);
    synchronized (classLoaders) {
      // The first class loader seen for a base path is kept.
      classLoaders.putIfAbsent(baseRESTPath, serviceClass.getClassLoader());
    }
    // getMethods gives the public methods only, inherited ones included.
    for (Method classMethod : serviceClass.getMethods()) {
      // The stored Method may be the interface method; invoking it on an instance of the class
      // still runs the class's code.
      Method method = annotated(classMethod);
      String verb = verbOf(method);
      if (verb != null) {
        Path methodPath = method.getAnnotation(Path.class);
        String path = methodPath != null ? join(servicePath, methodPath.value()) : servicePath;
        // Indexing a second method under the same key replaces the first.
        services.put(verb + "@" + path, new ImmutablePair<>(serviceClass, method));
      }
    }
  }

  /**
   * The class and method indexed under the key, or null.
   */
  public static Pair<Class, Method> getService(String key) {
    return services.get(key);
  }

  /**
   * The resource classes whose path is the prefix; never null.
   */
  public static Set<Class> getServiceClasses(String pathPrefix) {
    // The key must equal an indexed service path exactly. The result is a copy, so later indexing
    // does not change it.
    Set<Class> classes = serviceClasses.get(pathPrefix);
    return classes != null ? new HashSet<>(classes) : new HashSet<>();
  }

  public static HashMap<String, ClassLoader> getClassLoaders() {
    synchronized (classLoaders) {
      // A copy taken under the lock, so callers can iterate it without holding the lock.
      return new LinkedHashMap<>(classLoaders);
    }
  }

  /**
   * The method, or the interface method it implements when only that one carries the JAX-RS
   * annotations.
   */
  private static Method annotated(Method method) {
    // Only the interfaces that the declaring class names itself are searched, not their
    // super-interfaces; the first one whose method has a verb is used.
    if (verbOf(method) == null) {
      for (Class<?> iface : method.getDeclaringClass().getInterfaces()) {
        try {
          Method declared = iface.getMethod(method.getName(), method.getParameterTypes());
          if (verbOf(declared) != null) {
            return declared;
          }
        } catch (NoSuchMethodException e) {
          // not this interface's method
        }
      }
    }
    return method;
  }

  private static String verbOf(Method method) {
    // Only these four verbs are indexed; a method with only HEAD, OPTIONS or PATCH is skipped. A
    // method with several gets the first in this order.
    if (method.isAnnotationPresent(GET.class)) {
      return "GET";
    } else if (method.isAnnotationPresent(PUT.class)) {
      return "PUT";
    } else if (method.isAnnotationPresent(POST.class)) {
      return "POST";
    } else if (method.isAnnotationPresent(DELETE.class)) {
      return "DELETE";
    }
    return null;
  }

  /**
   * Joins two paths with exactly one slash; a trailing slash is dropped.
   */
  static String join(String base, String path) {
    // Examples: "/rest/" and "volumes/" give "/rest/volumes"; "/rest" and "/volumes" give
    // "/rest/volumes".
    String joined = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base)
        + (path.isEmpty() || path.startsWith("/") ? path : "/" + path);
    // A lone "/" is kept. Only one trailing slash is dropped, and double slashes inside the path
    // are not merged.
    return joined.length() > 1 && joined.endsWith("/") ? joined.substring(0, joined.length() - 1) : joined;
  }
}
