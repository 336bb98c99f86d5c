/*
 * Matches an entity whose entity type string equals the configured one exactly, compared
 * case-sensitively with equals on the entity's own type.
 */
package gw.expimp.common.configurer.conditions;

import gw.expimp.common.datamodel.entity.Entity;

public final class EntityTypeMatchesCondition implements Condition<Entity> {

  private final String type;

  public EntityTypeMatchesCondition(String _type) {
    type = _type;
  }

  @Override
  public boolean matches(Entity entity) {
    return entity.getEntityType()
        .equals(type);
  }
}
