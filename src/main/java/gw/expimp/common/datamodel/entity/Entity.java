package gw.expimp.common.datamodel.entity;

import java.util.List;
import java.util.Objects;

/**
 * One exported bean: its type and ID, its fields as strings, its parent (null for a root) and its
 * foreign keys.
 */
public final class Entity {

  private final String entityType;
  private final String id;
  private final List<EntityField> fields;
  private final EntityReference parent;
  private final List<ForeignKey> foreignKeys;

  public Entity(String _entityType, String _id, List<EntityField> _fields, EntityReference _parent, List<ForeignKey> _foreignKeys) {
    entityType = _entityType;
    id = _id;
    fields = _fields;
    parent = _parent;
    foreignKeys = _foreignKeys;
  }

  public String getEntityType() {
    return entityType;
  }

  public String getId() {
    return id;
  }

  public EntityReference getReference() {
    return new EntityReference(entityType, id);
  }

  public EntityReference getParent() {
    return parent;
  }

  public boolean hasParent() {
    return parent != null;
  }

  public List<EntityField> getFields() {
    return fields;
  }

  public List<ForeignKey> getForeignKeys() {
    return foreignKeys;
  }

  /**
   * Returns null when the entity has no field of that name.
   */
  public String valueOf(String fieldName) {
    return fields.stream()
        .filter(field -> field.getName().equals(fieldName))
        .map(EntityField::getValue)
        .findFirst()
        .orElse(null);
  }

  public boolean containsField(String fieldName) {
    return fields.stream().anyMatch(field -> field.getName().equals(fieldName));
  }

  @Override
  public int hashCode() {
    return Objects.hash(entityType, id, fields, parent, foreignKeys);
  }

  /**
   * Equal over all parts, so two entities that share a reference but differ stay apart in a set.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Entity)) {
      return false;
    }
    Entity anotherEntity = (Entity) obj;
    return entityType.equals(anotherEntity.entityType) && id.equals(anotherEntity.id)
        && fields.equals(anotherEntity.fields) && Objects.equals(parent, anotherEntity.parent)
        && foreignKeys.equals(anotherEntity.foreignKeys);
  }

  @Override
  public String toString() {
    return getReference().toString();
  }
}
