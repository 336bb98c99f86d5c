// Stand-in for the host platform's API: a persisted bean.
package gw.pl.persistence.core;

import gw.entity.IEntityType;

public interface Bean {

  IEntityType getIntrinsicType();

  void setFieldValue(String name, Object value);
}
