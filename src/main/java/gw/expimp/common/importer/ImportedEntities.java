/*
 * Read-only holder for an import's result: the root beans in creation order, and a map from each
 * entity reference to the bean its builder created. Both are wrapped as unmodifiable views, not
 * copies.
 */
package gw.expimp.common.importer;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.EntityReference;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds the root beans of an import and the created beans keyed by their
 * {@link gw.expimp.common.datamodel.entity.EntityReference}.
 */
public class ImportedEntities {
  private final List<KeyableBean> roots;
  private final Map<EntityReference, KeyableBean> beansByReference;

  public ImportedEntities(List<KeyableBean> roots, Map<EntityReference, KeyableBean> beansByReference) {
    this.roots = Collections.unmodifiableList(roots);
    this.beansByReference = Collections.unmodifiableMap(beansByReference);
  }

  /**
   * Returns null for a reference whose builder created no bean or that was not in the payload.
   */
  public KeyableBean findBeanReferencedBy(EntityReference reference) {
    return beansByReference.get(reference);
  }

  public List<KeyableBean> allRootBeans() {
    return roots;
  }

  public Map<EntityReference, KeyableBean> createdBeansByReference() {
    return beansByReference;
  }
}
