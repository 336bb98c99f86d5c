/*
 * Matches a visited bean when its intrinsic type equals or extends the configured type, checked
 * with isAssignableFrom.
 */
package gw.expimp.common.configurer.conditions;

import gw.expimp.common.exporter.entity.BeanToVisit;
import gw.lang.reflect.IType;

public final class BeanIsCondition implements Condition<BeanToVisit> {

  private IType type;

  public BeanIsCondition(IType _type) {
    type = _type;
  }

  @Override
  public boolean matches(BeanToVisit object) {
    return type.isAssignableFrom(object.getBean().getIntrinsicType());
  }
}
