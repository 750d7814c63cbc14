package com.hp.tpd.share.chrp.collections;

import com.hp.tpd.share.collections.BaseCollection;

/**
 * A collection of resources, as a REST answer's body.
 */
public class CollectionResponse<T> extends BaseCollection<T> {
}
