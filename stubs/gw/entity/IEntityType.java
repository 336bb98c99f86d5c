// Stand-in for the host platform's API: an entity type, with its properties and subtypes.
package gw.entity;

import gw.lang.reflect.IType;

import java.util.Iterator;
import java.util.List;

public interface IEntityType extends IType {

  /**
   * Every property, the inherited ones included.
   */
  Iterator<IEntityPropertyInfo> getEntityProperties();

  /**
   * Every subtype below this type, at any depth.
   */
  List<IEntityType> getAllSubtypes();
}
