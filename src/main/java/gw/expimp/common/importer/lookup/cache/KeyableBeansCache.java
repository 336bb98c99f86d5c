package gw.expimp.common.importer.lookup.cache;

import gw.expimp.common.datamodel.entity.EntityReference;

/**
 * Cache for Entities mappings to beans. Cache has to enable to put information if particular {@link EntityReference}
 * is in DB and what the bean is {@link CachedItem}, but also during cache life time, check once again if the cache
 * for particular {@link EntityReference} is present.
 *
 * @see CachedItem
 * @see KeyableBeansCacheFactory
 */
public interface KeyableBeansCache {

    /**
     * Will return either: {@link CachedItem#missing()} or {@link CachedItem#presentEmpty()} or
     * {@link CachedItem#presentNonEmpty(KeyableBean)} depending on the state of the entry
     */
    CachedItem get(EntityReference entityReference);

    /**
     * Puts {@link CachedItem#presentEmpty()} or {@link CachedItem#presentNonEmpty(KeyableBean)} -
     * {@link CachedItem#missing()} is not a valid cache item state to put.
     *
     * @param itemToCache must not be {@link CachedItem#missing()}
     */
    void put(EntityReference entityReference, CachedItem itemToCache);

}
