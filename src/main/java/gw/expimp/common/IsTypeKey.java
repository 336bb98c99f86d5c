/*
 * Tests whether a Gosu IType is TypeKey or a subtype of it, using the TypeSystem's view of
 * TypeKey.
 */
package gw.expimp.common;

import gw.entity.TypeKey;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

public final class IsTypeKey {

  public static boolean isTypeKey(IType type) {
    return TypeSystem.get(TypeKey.class).isAssignableFrom(type);
  }
}
