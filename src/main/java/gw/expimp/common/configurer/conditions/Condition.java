/*
 * A single-method test over objects of type T that answers whether one of them matches.
 */
package gw.expimp.common.configurer.conditions;

public interface Condition<T> {

  boolean matches(T object);
}
