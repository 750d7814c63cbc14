package com.hp.tpd.share.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a REST method's path as a link relation of its service; the value is the relation
 * name.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RegisterLinkRelation {
  /**
   * Kept at run time so it can be read by reflection.
   */
  String value();
}
