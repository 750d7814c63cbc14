package com.hp.tpd.foundation.registration.model;

/**
 * Interface for a service registration item.
 *
 */
public interface RegisteredItemV1 extends RegisteredGuiItemV1, RegisteredServerItemV1 {

}
