package gw.expimp.common.datamodel.schema;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Entity definitions in export order and dictionaries sorted by type.
 */
public final class Schema {

  private final Set<EntityDefinition> entities;
  private final Set<Dictionary> dictionaries;

  public Schema(Set<EntityDefinition> _entities, Set<Dictionary> _dictionaries) {
    entities = Collections.unmodifiableSet(new LinkedHashSet<>(_entities));
    dictionaries = Collections.unmodifiableSet(new TreeSet<>(_dictionaries));
  }

  public Set<EntityDefinition> getEntities() {
    return entities;
  }

  public Set<Dictionary> getDictionaries() {
    return dictionaries;
  }

  /**
   * Returns a new schema with this schema's definitions, then the other's, and both dictionaries.
   */
  public Schema merge(Schema other) {
    return new Schema(Sets.union(entities, other.entities), Sets.union(dictionaries, other.dictionaries));
  }
}
