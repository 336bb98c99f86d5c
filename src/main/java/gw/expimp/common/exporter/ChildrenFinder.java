/*
 * Given one node of a graph, returns the nodes to visit after it.
 */
package gw.expimp.common.exporter;

import java.util.Collection;

public interface ChildrenFinder<T> {

  Collection<T> all(T parent);
}
