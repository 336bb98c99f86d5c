/*
 * Expands one visited entity type into the types reached through its child properties, for a
 * schema walk over TypeToVisit nodes. Each property passing ChildrenPropertyPredicate contributes
 * its element entity type and that type's non-abstract hierarchy, minus the omitted types. Each
 * resulting type is wrapped with the parent's entity type as its parent.
 */
package gw.expimp.common.exporter.schema.children;

import com.google.common.collect.Iterators;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.predicate.ChildrenPropertyPredicate;
import gw.expimp.common.exporter.schema.TypeToVisit;
import gw.expimp.common.exporter.schema.TypeUtils;
import gw.lang.reflect.IType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TypeChildrenFinder implements ChildrenFinder<TypeToVisit> {
  private static final Logger LOG = LoggerFactory.getLogger(TypeChildrenFinder.class);
  /**
   * Held as given and turned into a fresh HashSet for each child property; the no-argument
   * constructor leaves it empty, so nothing is omitted.
   */
  private final IType[] typesToOmit;

  public TypeChildrenFinder() {
    this(new IType[0]);
  }

  public TypeChildrenFinder(IType[] _typesToOmit) {
    typesToOmit = _typesToOmit;
  }

  @Override
  public Collection<TypeToVisit> all(TypeToVisit parent) {

    List<TypeToVisit> children = new LinkedList<>();

    Iterator<IEntityPropertyInfo> childrenProperties = Iterators.filter(parent.getEntityType().getEntityProperties(), new ChildrenPropertyPredicate());

    childrenProperties.forEachRemaining(prop -> {

      // The property's feature type is a collection-like type whose component type is the element
      // entity; the cast throws ClassCastException if that component is not an IEntityType.
      IEntityType childEntityType = (IEntityType) prop.getFeatureType().getComponentType();
      //NB. Non-abstract derived entity types have to be included in children
      List<IEntityType> entityTypes = TypeUtils.allNonAbstractTypesInHierarchy(childEntityType, new HashSet<>(Arrays.asList(typesToOmit)));

      // Nothing removes repeats here: if two properties lead to the same entity type, the list
      // gets one TypeToVisit per property.
      for (IEntityType entityType : entityTypes) {
        children.add(new TypeToVisit(entityType, parent.getEntityType()));
      }
    });

    LOG.trace("[{}] - Returning {} children", parent.getEntityType().getRelativeName(), children.size());
    return children;
  }

}
