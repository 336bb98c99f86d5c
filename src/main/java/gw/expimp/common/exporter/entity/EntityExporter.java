/*
 * Specializes the generic Exporter for beans. Each root bean is wrapped as a BeanToVisit, walked
 * through its children and converted to entities, and the collected entities are wrapped in an
 * EntityPayload.
 */
package gw.expimp.common.exporter.entity;

import entity.KeyableBean;

import gw.expimp.common.configurer.Registry;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.exporter.ChildrenFinder;
import gw.expimp.common.exporter.Converter;
import gw.expimp.common.exporter.Exporter;

import java.util.Collection;
import java.util.Collections;

public class EntityExporter {

  private final Exporter<BeanToVisit, KeyableBean, Entity> exporter;

  public EntityExporter(Registry<BeanToVisit, ChildrenFinder<BeanToVisit>> _childrenFinderRegistry,
                        Registry<BeanToVisit, Converter<BeanToVisit, Entity>> _entityConverterRegistry) {
    // BeanToVisit::new resolves to the one-argument constructor here, so roots carry a null parent
    // reference.
    exporter = new Exporter<>(_childrenFinderRegistry, _entityConverterRegistry, BeanToVisit::new);
  }

  public EntityPayload export(KeyableBean root) {
    return export(Collections.singleton(root));
  }

  public EntityPayload export(Collection<KeyableBean> roots) {
    return new EntityPayload(exporter.export(roots));
  }
}
