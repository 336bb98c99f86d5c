/*
 * The default factory gives each create call a new, empty HashMapCache.
 */
package gw.expimp.common.importer.lookup.cache;

public interface KeyableBeansCacheFactory {
    KeyableBeansCacheFactory DEFAULT = HashMapCache::new;
    KeyableBeansCache create();
}
