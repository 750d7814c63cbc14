package com.hp.tpd.share.collections;

/**
 * A collection of resources that a query filtered.
 */
public class FilterableCollection<T> extends BaseCollection<T> {
}
