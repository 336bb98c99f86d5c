/*
 * Collects entity-export converters and children finders, each keyed by a BeanToVisit condition,
 * in two separate Configurers, and turns each into a Registry on demand. The two kinds are
 * independent, and each needs its own default before its registry is built, otherwise
 * createRegistry throws IllegalStateException. A registry is a copy made at build time, so later
 * registrations do not reach it.
 */
package gw.expimp.common.configurer;

import gw.expimp.common.configurer.conditions.Condition;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.entity.BeanToVisit;

public final class EntityExportConfigurer {

  private final Configurer<BeanToVisit, Converter<BeanToVisit, Entity>> convertersConfigurer = new Configurer<>();
  private final Configurer<BeanToVisit, ChildrenFinder<BeanToVisit>> findersConfigurer = new Configurer<>();

  public void registerConverter(Condition<BeanToVisit> condition, Converter<BeanToVisit, Entity> converter) {
    convertersConfigurer.register(condition, converter);
  }

  /**
   * Calling this again replaces the earlier default, because Configurer keeps only one default
   * object.
   */
  public void registerDefaultConverter(Converter<BeanToVisit, Entity> converter) {
    convertersConfigurer.registerDefault(converter);
  }

  public void registerChildrenFinder(Condition<BeanToVisit> condition, ChildrenFinder<BeanToVisit> finder) {
    findersConfigurer.register(condition, finder);
  }

  public void registerDefaultChildrenFinder(ChildrenFinder<BeanToVisit> finder) {
    findersConfigurer.registerDefault(finder);
  }

  public Registry<BeanToVisit, Converter<BeanToVisit, Entity>> convertersRegistry() {
    return convertersConfigurer.createRegistry();
  }

  public Registry<BeanToVisit, ChildrenFinder<BeanToVisit>> findersRegistry() {
    return findersConfigurer.createRegistry();
  }
}
