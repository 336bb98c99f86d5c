// Stand-in for the host platform's API: a property of an entity type.
package gw.entity;

import gw.lang.reflect.IPropertyAccessor;
import gw.lang.reflect.IPropertyInfo;

public interface IEntityPropertyInfo extends IPropertyInfo {

  IPropertyAccessor getAccessor();
}
