/*
 * Holds one exported field as a name and a string value. Equality and the hash cover both parts:
 * the name must not be null for equals, while a null value still compares through Objects.equals.
 */
package gw.expimp.common.datamodel.entity;

import java.util.Objects;

/**
 * One exported field: its property name and its value as a string.
 */
public final class EntityField {

  private final String name;
  private final String value;

  public EntityField(String _name, String _value) {
    name = _name;
    value = _value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, value);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof EntityField)) {
      return false;
    }
    EntityField anotherField = (EntityField) obj;
    return name.equals(anotherField.name) && Objects.equals(value, anotherField.value);
  }
}
