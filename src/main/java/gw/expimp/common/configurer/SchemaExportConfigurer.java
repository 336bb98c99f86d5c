/*
 * Schema-side twin of EntityExportConfigurer: it keeps converters from TypeToVisit to
 * EntityDefinition, and children finders for TypeToVisit, in two separate Configurers keyed by
 * TypeToVisit conditions. Each registry method builds a new Registry snapshot on every call and
 * throws IllegalStateException if that kind's default is missing.
 */
package gw.expimp.common.configurer;

import gw.expimp.common.configurer.conditions.Condition;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.schema.TypeToVisit;

public final class SchemaExportConfigurer {

  private final Configurer<TypeToVisit, Converter<TypeToVisit, EntityDefinition>> entityDefinitionConvertersConfigurer = new Configurer<>();
  private final Configurer<TypeToVisit, ChildrenFinder<TypeToVisit>> findersConfigurer = new Configurer<>();

  public void registerEntityDefinitionConverter(Condition<TypeToVisit> condition, Converter<TypeToVisit, EntityDefinition> converter) {
    entityDefinitionConvertersConfigurer.register(condition, converter);
  }

  public void registerDefaultEntityDefinitionConverter(Converter<TypeToVisit, EntityDefinition> converter) {
    entityDefinitionConvertersConfigurer.registerDefault(converter);
  }

  public void registerChildrenFinder(Condition<TypeToVisit> condition, ChildrenFinder<TypeToVisit> finder) {
    findersConfigurer.register(condition, finder);
  }

  public void registerDefaultChildrenFinder(ChildrenFinder<TypeToVisit> finder) {
    findersConfigurer.registerDefault(finder);
  }

  /**
   * The default is always placed last, whenever it was registered, so it never shadows a specific
   * rule added after it.
   */
  public Registry<TypeToVisit, Converter<TypeToVisit, EntityDefinition>> entityConvertersRegistry() {
    return entityDefinitionConvertersConfigurer.createRegistry();
  }

  public Registry<TypeToVisit, ChildrenFinder<TypeToVisit>> findersRegistry() {
    return findersConfigurer.createRegistry();
  }
}
