/*
 * Wraps a HashMapCache and counts, per entity reference, how many get calls found an entry already
 * stored, whether a bean or a cached not-found.
 */
package gw.expimp.common.importer.lookup.cache;

import gw.expimp.common.datamodel.entity.EntityReference;

import java.util.HashMap;
import java.util.Map;

public class CacheWithStatistics implements KeyableBeansCache {

    private KeyableBeansCache cache;
    private Map<EntityReference, Integer> hitsRegistry;

    public CacheWithStatistics() {
        hitsRegistry = new HashMap<>();
        cache = new HashMapCache();
    }

    /**
     * Reads the inner cache directly, so checking membership does not count as a hit.
     */
    public boolean contains(EntityReference parentEntityReference) {
        return !cache.get(parentEntityReference).isMissing();
    }

    public int hits(EntityReference entityReference) {
        return hitsRegistry.getOrDefault(entityReference, 0);
    }

    @Override
    public CachedItem get(EntityReference entityReference) {
        CachedItem result = cache.get(entityReference);
        if (!result.isMissing()) {
            // Misses are not counted; the first hit stores 1 and each later hit adds 1.
            hitsRegistry.merge(entityReference, 1, (currentHitCount, oneHit) -> currentHitCount + oneHit);
        }
        return result;
    }

    @Override
    public void put(EntityReference entityReference, CachedItem itemToCache) {
        cache.put(entityReference, itemToCache);
    }
}
