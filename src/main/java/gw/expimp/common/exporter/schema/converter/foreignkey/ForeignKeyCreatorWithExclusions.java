/*
 * Builds the sorted set of foreign key definitions that an entity type exports. It keeps only the
 * entity's properties that pass the foreign key predicate, built from the excluded names and
 * types, and drops any property whose type can hold the parent type. Each kept property becomes
 * one definition that lists every concrete target type, by both full and relative name.
 */
package gw.expimp.common.exporter.schema.converter.foreignkey;

import com.google.common.collect.Iterators;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.exporter.ForeignKeyCreator;
import gw.expimp.common.exporter.predicate.ForeignKeyPropertyPredicate;
import gw.expimp.common.exporter.schema.TypeUtils;
import gw.lang.reflect.IType;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates definition of foreign key for defined entity for defined parent
 */
public class ForeignKeyCreatorWithExclusions implements ForeignKeyCreator<IEntityType, IEntityType, ForeignKeyDefinition> {
  private static final Logger LOG = LoggerFactory.getLogger(ForeignKeyCreatorWithExclusions.class);

  private final Set<String> excludedFks;
  private final Set<IType> excludedFkTypes;

  public ForeignKeyCreatorWithExclusions(Set<String> _excludedFks, Set<IType> _excludedFkTypes) {
    excludedFks = _excludedFks;
    excludedFkTypes = _excludedFkTypes;
  }

  @Override
  public SortedSet<ForeignKeyDefinition> createFKs(IEntityType entityType, IEntityType parent) {
    // A TreeSet sorts by ForeignKeyDefinition's natural order, so definitions must be mutually
    // comparable, and two that compare equal keep only the first.
    TreeSet<ForeignKeyDefinition> fields = new TreeSet<>();
    Iterator<IEntityPropertyInfo> foreignKeyIterator = Iterators.filter(entityType.getEntityProperties(), new ForeignKeyPropertyPredicate(excludedFks, excludedFkTypes));
    foreignKeyIterator.forEachRemaining(prop -> {
      // A property whose type is the parent type or a supertype of it is left out, so the link
      // back to the enclosing parent is not exported as a separate key.
      if (!prop.getFeatureType().isAssignableFrom(parent)) {
        LOG.trace("[{}] - Exporting foreign key '{}'", entityType.getRelativeName(), prop.getName());
        addSubtypesAsFkForAbstractType(fields, prop);
      }
    });
    return fields;
  }

  private void addSubtypesAsFkForAbstractType(Set<ForeignKeyDefinition> fields, IEntityPropertyInfo prop) {
    IType featureType = prop.getFeatureType();
    List<IEntityType> subtypes = TypeUtils.allNonAbstractTypesInHierarchy(featureType, excludedFkTypes);
    // Both name lists come from the same subtype list in the same order, so index i in each refers
    // to the same type.
    List<String> typeNames = subtypes.stream().map(IType::getName).collect(Collectors.toList());
    List<String> relativeTypeNames = subtypes.stream().map(IType::getRelativeName).collect(Collectors.toList());
    fields.add(new ForeignKeyDefinition(prop.getName(), typeNames, relativeTypeNames));
  }
}
