// Stand-in for the host platform's API: the properties of a type.
package gw.lang.reflect;

import java.util.List;

public interface ITypeInfo {

  List<? extends IPropertyInfo> getProperties();

  /**
   * Returns null when the type has no property of that name.
   */
  IPropertyInfo getProperty(String name);
}
