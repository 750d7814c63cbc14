package com.hp.tpd.share.logic.module;

/**
 * Marks the logic of a service.
 */
public interface LogicModule {
}
