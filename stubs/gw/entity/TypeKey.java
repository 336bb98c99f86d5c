// Stand-in for the host platform's API: a value of a typelist.
package gw.entity;

import gw.lang.reflect.IEnumConstant;

public interface TypeKey extends IEnumConstant {
}
