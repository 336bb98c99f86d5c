// Stand-in for the host platform's API: a bean's ID, unique within its entity type.
package gw.pl.persistence.core;

import gw.entity.IEntityType;

public record Key(IEntityType type, long value) {

  /**
   * The number alone.
   */
  @Override
  public String toString() {
    return Long.toString(value);
  }
}
