/*
 * Builds the schema definition for one visited entity type: its name and relative name, a sorted
 * set of field definitions, the parent's names, and sorted foreign keys. The injected predicate
 * decides which properties count as fields, and the injected creator decides which foreign keys
 * appear. The blacklist and whitelist converters reuse this class by swapping those two parts.
 */
package gw.expimp.common.exporter.schema.converter;

import com.google.common.collect.Iterators;
import com.guidewire.commons.entity.type2.IEntityPropInfoInternal;
import com.guidewire.pl.system.internal.InternalMethods;

import gw.datatype.IPersistentDataType;
import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.expimp.common.IsTypeKey;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.FieldDefinition;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.ForeignKeyCreator;
import gw.expimp.common.exporter.predicate.FieldPropertyPredicate;
import gw.expimp.common.exporter.schema.TypeToVisit;
import gw.expimp.common.exporter.schema.converter.foreignkey.ForeignKeyCreatorWithExclusions;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityDefinitionConverter implements Converter<TypeToVisit, EntityDefinition> {

  private static final Logger LOG = LoggerFactory.getLogger(EntityDefinitionConverter.class);

  /**
   * Chooses which entity properties become FieldDefinitions; each property passing it yields one
   * field.
   */
  private final Predicate<IEntityPropertyInfo> fieldPropertyPredicate;
  private final ForeignKeyCreator<IEntityType, IEntityType, ForeignKeyDefinition> foreignKeyCreator;

  public EntityDefinitionConverter() {
    // Defaults to FieldPropertyPredicate and a foreign key creator given empty exclusion sets.
    this(new FieldPropertyPredicate(), new ForeignKeyCreatorWithExclusions(Collections.emptySet(), Collections.emptySet()));
  }

  public EntityDefinitionConverter(Predicate<IEntityPropertyInfo> _fieldPropertyPredicate,
                                   ForeignKeyCreator<IEntityType, IEntityType, ForeignKeyDefinition> _foreignKeyCreator) {
    fieldPropertyPredicate = _fieldPropertyPredicate;
    foreignKeyCreator = _foreignKeyCreator;
  }

  @Override
  public Collection<EntityDefinition> convert(TypeToVisit typeToVisit) {
    IEntityType type = typeToVisit.getEntityType();

    LOG.trace("[{}] - Converting type started", type.getRelativeName());

    // Always exactly one definition per type, in an immutable singleton set. A TypeToVisit with no
    // parent yields a null parent name and relative name, and the parent, possibly null, is still
    // passed on to the foreign key creator.
    Set<EntityDefinition> entities = Collections.singleton(new EntityDefinition(type.getName(),
                                                                                type.getRelativeName(),
                                                                                createFields(type),
                                                                                typeToVisit.getParent() == null ? null : typeToVisit.getParent().getName(),
                                                                                typeToVisit.getParent() == null ? null : typeToVisit.getParent().getRelativeName(),
                                                                                new TreeSet<>(foreignKeyCreator.createFKs(type, typeToVisit.getParent()))));

    LOG.trace("[{}] - Converting type finished", type.getRelativeName());

    return entities;
  }

  private SortedSet<FieldDefinition> createFields(IEntityType entityType) {

    // Fields are kept in a TreeSet, so their order comes from FieldDefinition's ordering, and two
    // definitions that compare equal collapse into one.
    TreeSet<FieldDefinition> fields = new TreeSet<>();

    Iterator<IEntityPropertyInfo> fieldIterator = Iterators.filter(entityType.getEntityProperties(), fieldPropertyPredicate::test);

    fieldIterator.forEachRemaining(prop -> fields.add(createField(prop)));

    return fields;
  }

  private FieldDefinition createField(IEntityPropertyInfo prop) {
    IEntityPropInfoInternal propInternal = InternalMethods.asIEntityPropInfoInternal(prop);
    IPersistentDataType       persistentDataType = propInternal.getDataType().asPersistentDataType();

    // Length applies only to character-based types, and precision and scale only to decimal-based
    // ones; everything else gets 0. For example, a decimal type with precision 10 and scale 2
    // yields length 0, precision 10, scale 2. The constructor below takes precision before scale.
    int length = persistentDataType.isCharacterBased() ? persistentDataType.getLength() : 0;
    int scale = persistentDataType.isDecimalBased() ? persistentDataType.getScale() : 0;
    int precision = persistentDataType.isDecimalBased() ? persistentDataType.getPrecision() : 0;

    return new FieldDefinition(prop.getName(),
                               prop.getFeatureType().getName(),
                               prop.getFeatureType().getRelativeName(),
                               propInternal.allowNullValue(),
                               persistentDataType.getJdbcType().name(),
                               length,
                               precision,
                               scale,
                               IsTypeKey.isTypeKey(prop.getFeatureType()));
  }
}
