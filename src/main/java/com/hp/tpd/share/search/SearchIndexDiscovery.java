package com.hp.tpd.share.search;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;

/**
 * Finds, for each plugin, the resource types whose properties the search index holds: the classes
 * of its packages with methods marked @IndexFieldForSearch.
 */
public enum SearchIndexDiscovery {
  INSTANCE;

  /**
   * Plugin name to resource classes; each set is concurrent, so scans that overlap can add to it
   * safely.
   */
  private final Map<String, Set<Class<?>>> resources = new ConcurrentHashMap<>();

  /**
   * Scans the package for the plugin; a null or empty package adds nothing.
   */
  public void discoverResources(String pluginName, String packageName) {
    // Created before the package check, so a plugin with no package is still listed, with an empty
    // set.
    Set<Class<?>> found = resources.computeIfAbsent(pluginName, p -> ConcurrentHashMap.newKeySet());
    if (packageName == null || packageName.isEmpty()) {
      return;
    }
    // A repeated call for the same plugin adds to the classes already found.
    Reflections reflections = new Reflections(packageName, new MethodAnnotationsScanner());
    for (Method method : reflections.getMethodsAnnotatedWith(IndexFieldForSearch.class)) {
      // Only the class that declares the marked method is added; a subclass that inherits it is
      // not.
      found.add(method.getDeclaringClass());
    }
  }
}
