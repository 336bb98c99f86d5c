// Stand-in for the host platform's API: reads a property's value from a bean.
package gw.lang.reflect;

public interface IPropertyAccessor {

  Object getValue(Object bean);
}
