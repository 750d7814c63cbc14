package com.hp.tpd.share.search;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property that the search index holds; subFields names the parts of it that are indexed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IndexFieldForSearch {
  /**
   * RUNTIME retention lets SearchIndexDiscovery find this mark by reflection; an empty subFields
   * is the default.
   */
  String[] subFields() default {};
}
