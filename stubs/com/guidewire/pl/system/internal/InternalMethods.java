// Stand-in for the host platform's API: reaches the internal view of a property.
package com.guidewire.pl.system.internal;

import com.guidewire.commons.entity.type2.IEntityPropInfoInternal;
import com.guidewire.commons.entity.type2.ITypekeyPropInfoInternal;

import gw.entity.IEntityPropertyInfo;
import gw.entity.ITypekeyPropertyInfo;

public final class InternalMethods {

  public static IEntityPropInfoInternal asIEntityPropInfoInternal(IEntityPropertyInfo property) {
    return (IEntityPropInfoInternal) property;
  }

  public static ITypekeyPropInfoInternal asITypekeyPropInfoInternal(ITypekeyPropertyInfo property) {
    return (ITypekeyPropInfoInternal) property;
  }
}
