/*
 * Holds one exported entity type: its full and relative names, its fields and foreign keys as
 * sorted sets, and the names of its parent type. Equality covers all six parts. The parent names
 * are compared with Objects.equals, so a root's nulls match, while the type names and both sets
 * must be non-null. Schema keeps definitions in a LinkedHashSet, so this equality decides which
 * repeated definitions collapse into one when schemas are merged.
 */
package gw.expimp.common.datamodel.schema;

import java.util.Objects;
import java.util.SortedSet;

/**
 * One exported entity type: its names, its fields, the type it is a child of (null for a root)
 * and its foreign keys.
 */
public final class EntityDefinition {

  private final String type;
  private final String relativeType;
  private final SortedSet<FieldDefinition> fields;
  /**
   * Both parent names are null for a root type, and hashCode and equals handle that through
   * Objects.
   */
  private final String parentType;
  private final String parentRelativeType;
  private final SortedSet<ForeignKeyDefinition> foreignKeys;

  public EntityDefinition(String _type, String _relativeType, SortedSet<FieldDefinition> _fields,
                          String _parentType, String _parentRelativeType, SortedSet<ForeignKeyDefinition> _foreignKeys) {
    type = _type;
    relativeType = _relativeType;
    fields = _fields;
    parentType = _parentType;
    parentRelativeType = _parentRelativeType;
    foreignKeys = _foreignKeys;
  }

  public String getType() {
    return type;
  }

  public String getRelativeType() {
    return relativeType;
  }

  public SortedSet<FieldDefinition> getFields() {
    return fields;
  }

  public String getParentType() {
    return parentType;
  }

  public SortedSet<ForeignKeyDefinition> getForeignKeys() {
    return foreignKeys;
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, relativeType, fields, parentType, parentRelativeType, foreignKeys);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof EntityDefinition)) {
      return false;
    }
    EntityDefinition another = (EntityDefinition) obj;
    return type.equals(another.type) && relativeType.equals(another.relativeType) && fields.equals(another.fields)
        && Objects.equals(parentType, another.parentType) && Objects.equals(parentRelativeType, another.parentRelativeType)
        && foreignKeys.equals(another.foreignKeys);
  }
}
