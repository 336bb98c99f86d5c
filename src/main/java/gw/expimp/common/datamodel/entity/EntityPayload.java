package gw.expimp.common.datamodel.entity;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The exported entities, in the order they were given, each found by its reference.
 */
public final class EntityPayload {

  private final Set<Entity> entities;
  private final Map<EntityReference, Entity> entitiesByReference = new HashMap<>();

  public EntityPayload(Collection<Entity> _entities) {
    entities = Collections.unmodifiableSet(new LinkedHashSet<>(_entities));
    entities.forEach(entity -> entitiesByReference.putIfAbsent(entity.getReference(), entity));
  }

  public Set<Entity> getEntities() {
    return entities;
  }

  public boolean containsEntity(EntityReference reference) {
    return entitiesByReference.containsKey(reference);
  }

  /**
   * Returns null when no entity has that reference.
   */
  public Entity getByReference(EntityReference reference) {
    return entitiesByReference.get(reference);
  }

  /**
   * Returns a new payload with this payload's entities, then the other's.
   */
  public EntityPayload merge(EntityPayload other) {
    return new EntityPayload(Sets.union(entities, other.entities));
  }
}
