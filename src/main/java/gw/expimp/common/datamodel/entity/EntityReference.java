/*
 * Identifies an exported entity by its type's relative name and its ID. Entity.getReference builds
 * one and EntityPayload keys its lookup map by it, so equals and hashCode use exactly these two
 * strings, and equals needs both to be non-null.
 */
package gw.expimp.common.datamodel.entity;

import java.util.Objects;

/**
 * Points at one entity by its type's relative name and its ID.
 */
public final class EntityReference {

  private final String entityType;
  private final String id;

  public EntityReference(String _entityType, String _id) {
    entityType = _entityType;
    id = _id;
  }

  public String getEntityType() {
    return entityType;
  }

  public String getId() {
    return id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(entityType, id);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof EntityReference)) {
      return false;
    }
    EntityReference anotherReference = (EntityReference) obj;
    return entityType.equals(anotherReference.entityType) && id.equals(anotherReference.id);
  }

  @Override
  public String toString() {
    // Prints as type@id; for example, a Contact with ID 7 prints as Contact@7, and Entity.toString
    // uses the same form.
    return entityType + "@" + id;
  }
}
