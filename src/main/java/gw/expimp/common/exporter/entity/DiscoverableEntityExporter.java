/*
 * Exports a set of root beans plus every bean they reach through foreign keys, repeating until no
 * new reference turns up. Each dequeued reference not already in the payload is loaded from the
 * bundle. It is then exported with its children by EntityExporter, and its foreign-key targets are
 * queued. The per-bean payloads are merged into one result.
 */
package gw.expimp.common.exporter.entity;

import entity.KeyableBean;

import gw.expimp.common.ToEntityType;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class DiscoverableEntityExporter {

  private final EntityExporter entityExporter;

  private final Bundle bundle;

  public DiscoverableEntityExporter(EntityExporter _entityExporter, Bundle _bundle) {
    entityExporter = _entityExporter;
    bundle = _bundle;
  }

  public EntityPayload export(KeyableBean root) {
    return export(new KeyableBean[]{root});
  }

  public EntityPayload export(KeyableBean[] roots) {
    Queue<EntityReference> queue = initQueue(roots);

    EntityPayload payload = new EntityPayload(Collections.emptyList());

    while (!queue.isEmpty()) {
      EntityReference reference = queue.poll();
      // References the payload already contains are skipped, which lets the queue hold duplicates
      // and lets the loop end once no fresh reference appears.
      if (!payload.containsEntity(reference)) {
        KeyableBean bean = bundle.loadBean(asKey(reference));
        EntityPayload currentPayload = entityExporter.export(bean);
        Set<EntityReference> references = findForeignKeyReferences(currentPayload);
        queue.addAll(references);
        payload = payload.merge(currentPayload);
      }
    }

    return payload;
  }

  private Queue<EntityReference> initQueue(KeyableBean[] roots) {
    LinkedList<EntityReference> queue = new LinkedList<>();

    for (KeyableBean root : roots) {
      // Built the same way BeanToVisit builds a parent reference: relative type name plus the ID
      // as a string.
      EntityReference rootReference = new EntityReference(root.getIntrinsicType().getRelativeName(), root.getID().toString());
      queue.add(rootReference);
    }
    return queue;
  }

  private Set<EntityReference> findForeignKeyReferences(EntityPayload payload) {
    LinkedHashSet<EntityReference> entityReferences = new LinkedHashSet<>();
    for (Entity entity : payload.getEntities()) {
      for (ForeignKey foreignKey : entity.getForeignKeys()) {
        entityReferences.add(foreignKey.getEntityReference());
      }
    }
    return entityReferences;
  }

  private Key asKey(EntityReference reference) {
    // The reference ID is held as a string, so it must parse as a long; a non-numeric ID throws
    // NumberFormatException.
    return new Key(ToEntityType.toEntityType(reference), Long.parseLong(reference.getId()));
  }

}
