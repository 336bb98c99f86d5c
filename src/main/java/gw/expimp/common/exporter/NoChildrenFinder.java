/*
 * Children finder that stops the walk at any element it is used for by returning an empty list.
 */
package gw.expimp.common.exporter;

import java.util.Collection;
import java.util.Collections;

public final class NoChildrenFinder<T> implements ChildrenFinder<T> {

  @Override
  public Collection<T> all(T parent) {
    return Collections.emptyList();
  }
}
