/*
 * Matches a type being visited when its entity type equals or is a subtype of the configured type,
 * checked with isAssignableFrom.
 */
package gw.expimp.common.configurer.conditions;

import gw.expimp.common.exporter.schema.TypeToVisit;
import gw.lang.reflect.IType;

public final class TypeIsCondition implements Condition<TypeToVisit> {

  private IType type;

  public TypeIsCondition(IType _type) {
    type = _type;
  }

  @Override
  public boolean matches(TypeToVisit object) {
    return type.isAssignableFrom(object.getEntityType());
  }

}
