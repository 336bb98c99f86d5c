/*
 * Decorates another lookup factory: the same cache instance goes both to the wrapped factory and
 * to the CacheableLookup around its product, so the inner lookup and the wrapper share entries.
 */
package gw.expimp.common.importer.lookup.cache;

import gw.expimp.common.importer.lookup.BeanLookupFactory;

/**
 * Bean lookup factory that wrap each created lookup with CacheableLookup.
 *
 * @see CacheableLookup
 */
public final class CacheableBeanLookupFactory implements BeanLookupFactory {

    private final BeanLookupFactory beanLookupFactory;

    public CacheableBeanLookupFactory(BeanLookupFactory beanLookupFactory) {
        this.beanLookupFactory = beanLookupFactory;
    }

    @Override
    public CacheableLookup create(KeyableBeansCache cachedBeansCache) {
        return new CacheableLookup(cachedBeansCache, beanLookupFactory.create(cachedBeansCache));
    }
}
