/*
 * Pairs a link property's name with the reference of the entity it points at, so an exported
 * entity records its links without holding the beans. Both parts take part in equality, which lets
 * Entity.equals compare foreign key lists item by item, in order.
 */
package gw.expimp.common.datamodel.entity;

import java.util.Objects;

/**
 * A link property of an exported entity and the entity it points at.
 */
public final class ForeignKey {

  private final String fieldName;
  private final EntityReference entityReference;

  public ForeignKey(String _fieldName, EntityReference _entityReference) {
    fieldName = _fieldName;
    entityReference = _entityReference;
  }

  public String getFieldName() {
    return fieldName;
  }

  public EntityReference getEntityReference() {
    return entityReference;
  }

  @Override
  public int hashCode() {
    return Objects.hash(fieldName, entityReference);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ForeignKey)) {
      return false;
    }
    ForeignKey anotherKey = (ForeignKey) obj;
    return fieldName.equals(anotherKey.fieldName) && entityReference.equals(anotherKey.entityReference);
  }
}
