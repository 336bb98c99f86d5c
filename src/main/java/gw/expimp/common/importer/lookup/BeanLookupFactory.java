package gw.expimp.common.importer.lookup;

import gw.expimp.common.importer.lookup.cache.KeyableBeansCache;

/**
 * Creator of {@link BeanLookup}
 *
 * @see BeanLookup
 */
public interface BeanLookupFactory {
    /**
     * @param cachedBeansCache cache available to the created lookup
     * @return specific lookup to find bean in DB
     */
    BeanLookup create(KeyableBeansCache cachedBeansCache);
}
