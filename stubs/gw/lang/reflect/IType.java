// Stand-in for the host platform's API: a type of the host's type system.
package gw.lang.reflect;

public interface IType {

  String getName();

  String getRelativeName();

  /**
   * True for this type and its subtypes, false for null.
   */
  boolean isAssignableFrom(IType type);

  boolean isAbstract();

  boolean isArray();

  IType getComponentType();

  ITypeInfo getTypeInfo();
}
