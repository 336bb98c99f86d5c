/*
 * Builds the Registry that maps an incoming Entity to the EntityImportConfig used to import it.
 * Entries from registerBuilder or the default get a lookup that always finds nothing and no
 * existing-bean builder factory, while registerLookupWithBuilders supplies all three factories.
 * The first matching condition in registration order wins, and the required default covers the
 * rest.
 */
package gw.expimp.common.configurer;

import gw.expimp.common.configurer.conditions.Condition;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.importer.builderfactory.ExistingBeanBuilderFactory;
import gw.expimp.common.importer.builderfactory.NewBeanBuilderFactory;
import gw.expimp.common.importer.lookup.BeanLookupFactory;

import java.util.Optional;

public final class ImportConfigurer {

  /**
   * Ignores its cache argument and returns a lookup that yields Optional.empty for any reference
   * and keys.
   */
  private static final BeanLookupFactory DO_NOTHING_LOOKUP_FACTORY = keyableBeansCache -> (entityReference, keys) -> Optional.empty();
  private static final ExistingBeanBuilderFactory NULL_FACTORY = null;

  private final Configurer<Entity, EntityImportConfig> buildersConfigurer = new Configurer<>();

  public void registerBuilder(Condition<Entity> condition, NewBeanBuilderFactory newBeanBuilderFactory) {
    buildersConfigurer.register(condition, new EntityImportConfig(DO_NOTHING_LOOKUP_FACTORY, NULL_FACTORY, newBeanBuilderFactory));
  }

  public void registerLookupWithBuilders(
      Condition<Entity> condition, BeanLookupFactory lookupFactory,
      ExistingBeanBuilderFactory existingBeanBuilderFactory, NewBeanBuilderFactory newBeanBuilderFactory) {
    buildersConfigurer.register(condition, new EntityImportConfig(lookupFactory, existingBeanBuilderFactory, newBeanBuilderFactory));
  }

  public void registerDefaultBuilder(NewBeanBuilderFactory newBeanBuilderFactory) {
    buildersConfigurer.registerDefault(new EntityImportConfig(DO_NOTHING_LOOKUP_FACTORY, NULL_FACTORY, newBeanBuilderFactory));
  }

  /**
   * Throws IllegalStateException unless registerDefaultBuilder was called first.
   */
  public Registry<Entity, EntityImportConfig> registry() {
    return buildersConfigurer.createRegistry();
  }
}
