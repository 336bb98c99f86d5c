/*
 * Resolves an exported entity reference back to its IEntityType by prefixing "entity." to the
 * reference's type name, so a reference of type Foo resolves "entity.Foo". The cast throws
 * ClassCastException if that name resolves to a non-entity type.
 */
package gw.expimp.common;

import gw.entity.IEntityType;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.lang.reflect.TypeSystem;

public final class ToEntityType {

  public static IEntityType toEntityType(EntityReference entityReference) {
    var entityType = entityReference.getEntityType();
    return (IEntityType) TypeSystem.getByFullName("entity." + entityType);
  }

  public static IEntityType toEntityType(Entity entity) {
    return toEntityType(entity.getReference());
  }
}
