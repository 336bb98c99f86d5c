// Stand-in for the host platform's API: what the host knows of a property beyond its public type.
package com.guidewire.commons.entity.type2;

import gw.datatype.IDataType;

public interface IEntityPropInfoInternal {

  IDataType getDataType();

  boolean allowNullValue();
}
