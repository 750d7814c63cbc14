package com.hp.tpd.foundation.resteasy.filters;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.NameBinding;

/**
 * Name binding: the auditing filter runs only for resource classes or methods carrying this
 * annotation.
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@NameBinding
public @interface Audited {
	// no elements are required for this named annotation to be used as a filter in JAX-RS
}
