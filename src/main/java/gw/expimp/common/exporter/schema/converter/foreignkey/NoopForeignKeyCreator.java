package gw.expimp.common.exporter.schema.converter.foreignkey;

import gw.entity.IEntityType;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.exporter.ForeignKeyCreator;

import java.util.Collection;
import java.util.Collections;

/**
 * No foreign key will be chosen from one entity to another. Basically, it is an ignorer pattern.
 */
public class NoopForeignKeyCreator implements ForeignKeyCreator<IEntityType, IEntityType, ForeignKeyDefinition> {
  @Override
  public Collection<ForeignKeyDefinition> createFKs(IEntityType entityType, IEntityType parent) {
    // Returns the same immutable empty list for any entity and parent, so callers must not add to
    // the result.
    return Collections.emptyList();
  }
}
