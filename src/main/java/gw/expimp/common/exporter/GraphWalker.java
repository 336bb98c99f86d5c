/*
 * Breadth-first iterator over a graph that starts from one element and uses a registry to pick a
 * children finder for each element as it leaves the queue. Elements are marked visited when they
 * are queued, not when they are returned, so each is queued at most once even if several parents
 * lead to it. The visited set relies on the element's equals and hashCode.
 */
package gw.expimp.common.exporter;

import gw.expimp.common.configurer.Registry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GraphWalker<T> implements Iterator<T> {

  private static final Logger LOG = LoggerFactory.getLogger(GraphWalker.class);

  private final Queue<T> queue = new LinkedList<>();

  private final Set<T> visited = new HashSet<>();

  private final Registry<T, ChildrenFinder<T>> childrenFinders;

  public GraphWalker(T elementToVisit, Registry<T, ChildrenFinder<T>> _childrenFinders) {
    childrenFinders = _childrenFinders;
    addToQueue(elementToVisit);
  }

  /**
   * Returns null instead of throwing once the queue is empty. Children are queued only when their
   * parent is returned, so the walk advances one element per call.
   */
  @Override
  public T next() {
    T nextToVisit = null;

    if (hasNext()) {
      nextToVisit = queue.poll();
      ChildrenFinder<T> finder = childrenFinders.findFor(nextToVisit);
      queueNotVisited(nextToVisit, finder);
    }

    return nextToVisit;
  }

  @Override
  public boolean hasNext() {
    return !queue.isEmpty();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  private void queueNotVisited(T nextToVisit, ChildrenFinder<T> finder) {
    for (T bean : finder.all(nextToVisit)) {
      if (!visited.contains(bean)) {
        addToQueue(bean);
      }
    }
  }

  private void addToQueue(T elementToVisit) {
    logVisit(elementToVisit);
    visited.add(elementToVisit);
    queue.add(elementToVisit);
  }

  private void logVisit(T elementToVisit) {
    LOG.trace(elementToVisit.toString());
  }
}
