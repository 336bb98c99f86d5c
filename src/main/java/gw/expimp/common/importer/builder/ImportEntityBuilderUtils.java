/*
 * Static helpers shared by the import builders. One picks the parent's array property that should
 * hold a child entity, and the other turns a field's string value into a typed value. Field
 * parsing first finds the property of the same name on the entity's type. It then asks the parser
 * factory for a parser for that property's type.
 */
package gw.expimp.common.importer.builder;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.expimp.common.ToEntityType;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityField;
import gw.expimp.common.importer.fieldparser.FieldParser;
import gw.expimp.common.importer.fieldparser.factory.ImportFieldParserFactory;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportEntityBuilderUtils {

  private static final Logger LOG = LoggerFactory.getLogger(ImportEntityBuilderUtils.class);

  /**
   * Only entity array properties are considered. Among them, an exact match on the component
   * type's relative name wins. Failing that, the first array whose component type the child's type
   * is assignable to is used, in the order getProperties returns them.
   */
  public static IPropertyInfo findPropertyForChild(IType _entityType, Entity childEntity) {
    List<? extends IPropertyInfo> properties = _entityType.getTypeInfo().getProperties();
    // In case we find multiple properties whose type matches
    // filter out only those which are array properties
    List<? extends IPropertyInfo> childPropertyCandidates = properties.stream()
                                                                      .filter(prop -> IEntityPropertyInfo.class.isAssignableFrom(prop.getClass()))
                                                                      .filter(info -> info.getFeatureType().isArray())
                                                                      .collect(Collectors.toList());

    // First try to find a case when entity type exactly matches the array component type
    // This is useful when there are multiple arrays of the same type
    // Eg. consider a type A with a property A1 & A2 of type [B]
    Optional<? extends IPropertyInfo> childProperty = childPropertyCandidates.stream()
                                                                             .filter(info -> info.getFeatureType().getComponentType().getRelativeName().equals(childEntity.getEntityType()))
                                                                             .findFirst();

    // If match is not found, we check for assignability
    if (!childProperty.isPresent()) {
      // Example: a child of type C, a subtype of B, has no exact match but is placed in the first
      // [B] array.
      childProperty = childPropertyCandidates.stream()
                                             .filter(info -> info.getFeatureType().getComponentType().isAssignableFrom(ToEntityType.toEntityType(childEntity)))
                                             .findFirst();
    }

    // Neither pass matched, for example because the parent has no array of the child's type or of
    // any of its supertypes.
    if (!childProperty.isPresent()) {
      throw new IllegalStateException(
          "Unable to find child property for " + childEntity.getEntityType() + " in parent entity " + _entityType.getRelativeName()
      );
    }
    LOG.trace("[{}] - child '{}' will be registered using property '{}'", _entityType.getRelativeName(), childEntity.getEntityType(), childProperty.get());
    return childProperty.get();
  }

  public static Object parseField(Entity entity, EntityField field, ImportFieldParserFactory fieldParserFactory) {
    IType fieldType = fieldType(entity, field.getName());
    return parseField(fieldType, field, fieldParserFactory);
  }

  /**
   * Takes the type directly, for callers that already know it; a type with no registered parser
   * makes the factory throw IllegalStateException.
   */
  public static Object parseField(IType fieldType, EntityField field, ImportFieldParserFactory fieldParserFactory) {
    FieldParser<?> fieldParser = fieldParserFactory.getFieldParser(fieldType);
    return fieldParser.parse(field.getValue());
  }

  private static IType fieldType(Entity entity, String fieldName) {
    IEntityType entityType = ToEntityType.toEntityType(entity);
    // Names are compared with String.equals, so matching is case-sensitive, and a missing name
    // throws IllegalArgumentException rather than returning null.
    IPropertyInfo propertyInfo = entityType.getTypeInfo().getProperties()
                                           .stream()
                                           .filter(prop -> prop.getName().equals(fieldName))
                                           .findFirst()
                                           .orElseThrow(() -> new IllegalArgumentException("Could not find property:'" + fieldName + "' in type: '" + entityType.getName() + '"'));
    return propertyInfo.getFeatureType();
  }
}
