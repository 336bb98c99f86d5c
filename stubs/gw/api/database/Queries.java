// Stand-in for the host platform's API: starts queries over the stored beans.
package gw.api.database;

import gw.entity.IEntityType;
import gw.pl.persistence.core.Bean;

public final class Queries {

  public static <T extends Bean> Query<T> createQuery(IEntityType type) {
    return new Query<>(type);
  }
}
