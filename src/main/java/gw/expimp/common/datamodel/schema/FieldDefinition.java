/*
 * Describes one column of an exported entity type. It records the value type's full and relative
 * names, whether the column is nullable, the database type name, the length, precision and scale,
 * and whether the field is a typekey. equals and hashCode cover all nine values, while ordering
 * uses only the name.
 */
package gw.expimp.common.datamodel.schema;

import java.util.Objects;

/**
 * One field of an entity definition: its type's full and relative names, nullability and database
 * type with its sizes. Ordered by name.
 */
public final class FieldDefinition implements Comparable<FieldDefinition> {

  private final String name;
  private final String type;
  private final String relativeType;
  private final boolean nullable;
  private final String dbType;
  private final int length;
  private final int precision;
  private final int scale;
  private final boolean typeKey;

  public FieldDefinition(String _name, String _type, String _relativeType, boolean _nullable, String _dbType,
                         int _length, int _precision, int _scale, boolean _typeKey) {
    name = _name;
    type = _type;
    relativeType = _relativeType;
    nullable = _nullable;
    dbType = _dbType;
    length = _length;
    precision = _precision;
    scale = _scale;
    typeKey = _typeKey;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getRelativeType() {
    return relativeType;
  }

  public boolean isNullable() {
    return nullable;
  }

  public String getDbType() {
    return dbType;
  }

  public int getLength() {
    return length;
  }

  public int getPrecision() {
    return precision;
  }

  public int getScale() {
    return scale;
  }

  @Override
  public int compareTo(FieldDefinition other) {
    // The ordering looks only at the name, so it does not agree with equals. Two definitions with
    // the same name but different types compare as 0, and a TreeSet keeps only the first one
    // added.
    return name.compareTo(other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, type, relativeType, nullable, dbType, length, precision, scale, typeKey);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof FieldDefinition)) {
      return false;
    }
    FieldDefinition another = (FieldDefinition) obj;
    return name.equals(another.name) && type.equals(another.type) && relativeType.equals(another.relativeType)
        && nullable == another.nullable && dbType.equals(another.dbType) && length == another.length
        && precision == another.precision && scale == another.scale && typeKey == another.typeKey;
  }
}
