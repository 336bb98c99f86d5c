// Stand-in for the host platform's API: a property of a type.
package gw.lang.reflect;

public interface IPropertyInfo {

  String getName();

  IType getFeatureType();
}
