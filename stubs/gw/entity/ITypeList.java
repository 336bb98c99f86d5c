// Stand-in for the host platform's API: a typelist: its typekeys, found by code.
package gw.entity;

import java.util.List;

public interface ITypeList<T extends TypeKey> {

  List<T> getTypeKeys(boolean includeRetired);

  /**
   * Returns null when no typekey has that code.
   */
  T getTypeKey(String code);
}
