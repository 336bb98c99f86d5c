/*
 * Stores cache entries in a HashMap keyed by entity reference, so equal references share one
 * entry.
 */
package gw.expimp.common.importer.lookup.cache;

import gw.expimp.common.datamodel.entity.EntityReference;

import java.util.HashMap;
import java.util.Map;

public class HashMapCache implements KeyableBeansCache {

    private Map<EntityReference, CachedItem> beansCache;

    public HashMapCache() {
        beansCache = new HashMap<>();
    }

    @Override
    public CachedItem get(EntityReference entityReference) {
        // Unknown references come back as missing rather than null; a later put overwrites any
        // earlier entry.
        return beansCache.getOrDefault(entityReference, CachedItem.missing());
    }

    @Override
    public void put(EntityReference entityReference, CachedItem itemToCache) {
        beansCache.put(entityReference, itemToCache);
    }
}
