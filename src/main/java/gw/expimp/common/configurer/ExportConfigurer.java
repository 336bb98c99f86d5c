/*
 * Export setup that keeps entity export and schema export in step: each public registration feeds
 * a bean-side rule to an EntityExportConfigurer and a matching type-side rule to a
 * SchemaExportConfigurer. Type-based helpers wrap one IType into both a BeanIsCondition and a
 * TypeIsCondition, so both sides select on the same type. Rules are tried in registration order,
 * with the defaults always tried last. All four defaults must be set before entityExporter or
 * schemaExporter is called, since building a registry without its default throws
 * IllegalStateException.
 */
package gw.expimp.common.configurer;

import gw.expimp.common.configurer.conditions.BeanIsCondition;
import gw.expimp.common.configurer.conditions.Condition;
import gw.expimp.common.configurer.conditions.TypeIsCondition;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.NoChildrenFinder;
import gw.expimp.common.exporter.entity.BeanToVisit;
import gw.expimp.common.exporter.entity.EntityExporter;
import gw.expimp.common.exporter.entity.children.GenericChildrenFinder;
import gw.expimp.common.exporter.entity.converter.ExportFieldConverter;
import gw.expimp.common.exporter.entity.converter.GenericEntityConverterWithBlacklist;
import gw.expimp.common.exporter.entity.converter.GenericEntityConverterWithWhitelist;
import gw.expimp.common.exporter.schema.SchemaExporter;
import gw.expimp.common.exporter.schema.TypeToVisit;
import gw.expimp.common.exporter.schema.children.TypeChildrenFinder;
import gw.expimp.common.exporter.schema.converter.EntityDefinitionConverterWithBlacklist;
import gw.expimp.common.exporter.schema.converter.EntityDefinitionConverterWithWhitelist;
import gw.lang.reflect.IType;

import java.util.Set;

public final class ExportConfigurer {

  /**
   * Both configurers are private and never returned, so rules can only be added through the paired
   * methods below, each of which writes to both sides.
   */
  private final EntityExportConfigurer entityConfigurer = new EntityExportConfigurer();
  private final SchemaExportConfigurer schemaConfigurer = new SchemaExportConfigurer();

  /**
   * Builds fresh registries on every call, so only exporters created after a registration see it.
   * Throws IllegalStateException unless the entity-side default finder and default converter are
   * both set.
   */
  public EntityExporter entityExporter() {
    return new EntityExporter(entityConfigurer.findersRegistry(), entityConfigurer.convertersRegistry());
  }

  /**
   * Schema-side counterpart of entityExporter, which needs the type-side default finder and
   * default converter.
   */
  public SchemaExporter schemaExporter() {
    return new SchemaExporter(schemaConfigurer.findersRegistry(), schemaConfigurer.entityConvertersRegistry());
  }

  /**
   * The two conditions are separate objects, so keeping them aimed at matching beans and types is
   * up to the caller.
   */
  public void registerChildrenFinder(
      Condition<BeanToVisit> entityCondition, ChildrenFinder<BeanToVisit> entityChildrenFinder,
      Condition<TypeToVisit> typeCondition, ChildrenFinder<TypeToVisit> typeChildrenFinder) {
    entityConfigurer.registerChildrenFinder(entityCondition, entityChildrenFinder);
    schemaConfigurer.registerChildrenFinder(typeCondition, typeChildrenFinder);
  }

  public void registerChildrenFinderForType(
      IType type, ChildrenFinder<BeanToVisit> entityChildrenFinder, ChildrenFinder<TypeToVisit> typeChildrenFinder) {
    entityConfigurer.registerChildrenFinder(beanIs(type), entityChildrenFinder);
    schemaConfigurer.registerChildrenFinder(typeIs(type), typeChildrenFinder);
  }

  /**
   * The same typesToOmit array is handed to both the bean finder and the type finder.
   */
  public void registerGenericChildrenFinder(IType type, IType[] typesToOmit) {
    registerChildrenFinderForType(type, new GenericChildrenFinder(typesToOmit), new TypeChildrenFinder(typesToOmit));
  }

  public void registerNoChildrenFinder(IType type) {
    registerChildrenFinderForType(type, new NoChildrenFinder<>(), new NoChildrenFinder<>());
  }

  public void registerDefaultChildrenFinder(ChildrenFinder<BeanToVisit> entityChildrenFinder,
                                            ChildrenFinder<TypeToVisit> typeChildrenFinder) {
    entityConfigurer.registerDefaultChildrenFinder(entityChildrenFinder);
    schemaConfigurer.registerDefaultChildrenFinder(typeChildrenFinder);
  }

  public void registerConverter(
      Condition<BeanToVisit> entityCondition, Converter<BeanToVisit, Entity> entityConverter,
      Condition<TypeToVisit> typeCondition, Converter<TypeToVisit, EntityDefinition> typeConverter) {
    entityConfigurer.registerConverter(entityCondition, entityConverter);
    schemaConfigurer.registerEntityDefinitionConverter(typeCondition, typeConverter);
  }

  public void registerConverterForType(
      IType type, Converter<BeanToVisit, Entity> entityConverter, Converter<TypeToVisit, EntityDefinition> typeConverter) {
    registerConverter(beanIs(type), entityConverter, typeIs(type), typeConverter);
  }

  /**
   * Uses a newly built ExportFieldConverter with no builder options set, and passes the same
   * whitelist set to both the entity converter and the schema converter.
   */
  public void registerWhiteListConverter(IType type, Set<String> fieldWhiteList) {
    registerWhiteListConverter(defaultExportFieldConverter(), type, fieldWhiteList);
  }

  public void registerWhiteListConverter(ExportFieldConverter exportFieldConverter, IType type, Set<String> fieldWhiteList) {
    var entityConverter = new GenericEntityConverterWithWhitelist(exportFieldConverter, fieldWhiteList);
    var schemaConverter = new EntityDefinitionConverterWithWhitelist(fieldWhiteList);
    registerConverterForType(type, entityConverter, schemaConverter);
  }

  /**
   * All three blacklist sets are passed unchanged to both the entity converter and the schema
   * converter.
   */
  public void registerBlackListConverter(
      IType type, Set<String> fieldBlackList, Set<String> fkBlackList, Set<IType> fkTypeBlackList) {
    registerBlackListConverter(defaultExportFieldConverter(), type, fieldBlackList, fkBlackList, fkTypeBlackList);
  }

  public void registerBlackListConverter(
      ExportFieldConverter exportFieldConverter,
      IType type, Set<String> fieldBlackList, Set<String> fkBlackList, Set<IType> fkTypeBlackList) {
    var entityConverter = new GenericEntityConverterWithBlacklist(
        exportFieldConverter, fieldBlackList, fkBlackList, fkTypeBlackList);
    var entityDefinitionConverter = new EntityDefinitionConverterWithBlacklist(fieldBlackList, fkBlackList, fkTypeBlackList);
    registerConverterForType(type, entityConverter, entityDefinitionConverter);
  }

  /**
   * Builds a new instance on each call, so converters from separate registrations never share one.
   */
  private ExportFieldConverter defaultExportFieldConverter() {
    return ExportFieldConverter.builder().build();
  }

  /**
   * Sets both converter defaults together, which is half of what entityExporter and schemaExporter
   * require before they can build.
   */
  public void registerDefaultConverter(
      Converter<BeanToVisit, Entity> entityConverter, Converter<TypeToVisit, EntityDefinition> typeConverter) {
    entityConfigurer.registerDefaultConverter(entityConverter);
    schemaConfigurer.registerDefaultEntityDefinitionConverter(typeConverter);
  }

  private Condition<TypeToVisit> typeIs(IType type) {
    return new TypeIsCondition(type);
  }

  private Condition<BeanToVisit> beanIs(IType type) {
    return new BeanIsCondition(type);
  }
}
