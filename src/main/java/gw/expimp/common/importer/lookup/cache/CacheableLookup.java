/*
 * Consults the cache by the entity's reference before delegating. On a miss the wrapped lookup
 * runs once and its outcome is stored either as the found bean or as a found-nothing marker, so
 * later calls for that reference are answered from the cache.
 */
package gw.expimp.common.importer.lookup.cache;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.importer.lookup.BeanLookup;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches the result of the wrapped lookup per entity reference, both when a bean is found and when it is not.
 *
 * @see CacheableBeanLookupFactory
 */
public class CacheableLookup implements BeanLookup {

    private static final Logger LOG = LoggerFactory.getLogger("CacheableLookup");

    private KeyableBeansCache cache;
    private BeanLookup lookup;

    public CacheableLookup(KeyableBeansCache cache, BeanLookup lookup) {
        this.cache = cache;
        this.lookup = lookup;
    }

    @Override
    public Optional<KeyableBean> find(Entity entity, EntityPayload entityPayload) {
        EntityReference entityReference = entity.getReference();
        CachedItem result = cache.get(entityReference);
        if (result.isMissing()) {
            LOG.debug("Cache miss for entity: {}", entityReference);
            // If the wrapped lookup throws, nothing is stored and the next call for the reference
            // runs it again.
            result = lookup.find(entity, entityPayload).map(CachedItem::presentNonEmpty).orElseGet(CachedItem::presentEmpty);
            cache.put(entityReference, result);
        } else {
            LOG.debug("Cache hit for entity: {}", entityReference);
        }
        // result is never missing here, so toOptional cannot throw.
        return result.toOptional();
    }
}
