/*
 * Finds a bean's children by reflecting over its entity type's properties and keeping those the
 * children predicate accepts. It reads each property's value as an array of beans. Every child
 * whose type is not a subtype of an omitted type becomes a BeanToVisit that carries a parent
 * reference to the current bean.
 */
package gw.expimp.common.exporter.entity.children;

import com.google.common.collect.Iterators;

import entity.KeyableBean;

import gw.entity.IEntityPropertyInfo;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.entity.BeanToVisit;
import gw.expimp.common.exporter.predicate.ChildrenPropertyPredicate;
import gw.lang.reflect.IType;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses data model metadata and finds all beans that are related to parent with child relationship
 * The @see ChildrenPropertyPredicate selects only part of data model.
 */
public class GenericChildrenFinder implements ChildrenFinder<BeanToVisit> {

  private static final Logger LOG = LoggerFactory.getLogger(GenericChildrenFinder.class);

  private final IType[] typesToOmit;

  public GenericChildrenFinder(IType[] _typesToOmit) {
    typesToOmit = _typesToOmit;
  }

  @Override
  public Collection<BeanToVisit> all(final BeanToVisit parent) {

    final LinkedList<BeanToVisit> children = new LinkedList<>();
    final Iterator<IEntityPropertyInfo> childrenIterator = Iterators.filter(parent.getBean().getIntrinsicType().getEntityProperties(), new ChildrenPropertyPredicate());

    childrenIterator.forEachRemaining(prop -> {
      // Each property that passes the predicate is expected to hold a KeyableBean array; the value
      // is cast and iterated directly.
      KeyableBean[] array = (KeyableBean[]) prop.getAccessor().getValue(parent.getBean());
      for (KeyableBean child : array) {
        if (shouldVisit(child)) {
          children.add(new BeanToVisit(child, parent.getBean()));
        }
      }
    });

    LOG.trace("[{}] - Returning {} children", parent.getBean().getIntrinsicType().getRelativeName(), children.size());
    return children;
  }

  /**
   * Rejects a bean if any omitted type equals or is a supertype of its intrinsic type; with an
   * empty array every bean is visited.
   */
  private boolean shouldVisit(KeyableBean bean) {
    for (int i = 0; i < typesToOmit.length; i++) {
      IType type = typesToOmit[i];
      if (type.isAssignableFrom(bean.getIntrinsicType())) {
        return false;
      }
    }
    return true;
  }

}
