package gw.expimp.common.datamodel.schema;

import java.util.List;
import java.util.Objects;

/**
 * A foreign key of an entity definition and the full and relative names of the types it may point
 * at, in the same order. Ordered by name.
 */
public final class ForeignKeyDefinition implements Comparable<ForeignKeyDefinition> {

  private final String name;
  private final List<String> types;
  private final List<String> relativeTypes;

  public ForeignKeyDefinition(String _name, List<String> _types, List<String> _relativeTypes) {
    name = _name;
    types = _types;
    relativeTypes = _relativeTypes;
  }

  public String getName() {
    return name;
  }

  public List<String> getTypes() {
    return types;
  }

  public List<String> getRelativeTypes() {
    return relativeTypes;
  }

  @Override
  public int compareTo(ForeignKeyDefinition other) {
    return name.compareTo(other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, types, relativeTypes);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ForeignKeyDefinition)) {
      return false;
    }
    ForeignKeyDefinition another = (ForeignKeyDefinition) obj;
    return name.equals(another.name) && types.equals(another.types) && relativeTypes.equals(another.relativeTypes);
  }
}
