/*
 * Holds one typelist's full name, relative name and sorted codes. compareTo looks only at the full
 * name, while equals covers all three parts. In the TreeSet that Schema builds, two dictionaries
 * with the same full name therefore compare as 0, and only the first one added is kept.
 */
package gw.expimp.common.datamodel.schema;

import java.util.Objects;
import java.util.SortedSet;

/**
 * The codes of one typelist. Ordered by the typelist's full name.
 */
public final class Dictionary implements Comparable<Dictionary> {

  private final String type;
  private final String relativeType;
  private final SortedSet<String> values;

  public Dictionary(String _type, String _relativeType, SortedSet<String> _values) {
    type = _type;
    relativeType = _relativeType;
    values = _values;
  }

  public String getType() {
    return type;
  }

  public SortedSet<String> getValues() {
    return values;
  }

  @Override
  public int compareTo(Dictionary other) {
    return type.compareTo(other.type);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, relativeType, values);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Dictionary)) {
      return false;
    }
    Dictionary another = (Dictionary) obj;
    return type.equals(another.type) && relativeType.equals(another.relativeType) && values.equals(another.values);
  }
}
