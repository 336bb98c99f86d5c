// Stand-in for the host platform's API: what the host knows of a typekey property beyond its public type.
package com.guidewire.commons.entity.type2;

import gw.entity.TypeKey;

import java.util.List;
import java.util.function.Predicate;

public interface ITypekeyPropInfoInternal extends IEntityPropInfoInternal {

  /**
   * The typekeys the property may hold that pass the filter; a null filter lists them all.
   */
  List<? extends TypeKey> getTypeKeys(Predicate<? super TypeKey> filter);
}
