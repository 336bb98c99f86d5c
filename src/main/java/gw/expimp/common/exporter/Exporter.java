/*
 * Walks a graph from each root and converts every node it reaches into results. Each root is first
 * mapped to a visit element by the supplied function. A GraphWalker then yields that element and
 * its descendants breadth-first, looking up a children finder for each element in the first
 * registry. For every yielded element, a converter is looked up in the second registry and its
 * output is appended to one shared list.
 */
package gw.expimp.common.exporter;

import gw.expimp.common.configurer.Registry;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

public class Exporter<ELEMENT_TO_VISIT,SOURCE, RESULT> {

  private final Registry<ELEMENT_TO_VISIT, ChildrenFinder<ELEMENT_TO_VISIT>> childrenFinderRegistry;

  private final Registry<ELEMENT_TO_VISIT, Converter<ELEMENT_TO_VISIT,RESULT>> entityConverterRegistry;

  private final Function<SOURCE,ELEMENT_TO_VISIT> convert;

  public Exporter(Registry<ELEMENT_TO_VISIT, ChildrenFinder<ELEMENT_TO_VISIT>> _childrenFinderRegistry,
                  Registry<ELEMENT_TO_VISIT, Converter<ELEMENT_TO_VISIT,RESULT>> _entityConverterRegistry,
                  Function<SOURCE, ELEMENT_TO_VISIT> _convert) {
    childrenFinderRegistry = _childrenFinderRegistry;
    entityConverterRegistry = _entityConverterRegistry;
    convert = _convert;
  }

  /**
   * Each root gets its own walker and visited set, so a node reachable from two roots is converted
   * once per root; results stay in walk order.
   */
  public Collection<RESULT> export(Collection<SOURCE> roots) {
    List<RESULT> entities = new LinkedList<>();
    for (SOURCE root : roots) {
      GraphWalker<ELEMENT_TO_VISIT> graphWalker = new GraphWalker<>(convert.apply(root), childrenFinderRegistry);
      graphWalker.forEachRemaining(beanToVisit -> convertBean(beanToVisit, entities));
    }
    return entities;
  }

  private void convertBean(ELEMENT_TO_VISIT beanToVisit, Collection<RESULT> entities) {
    Converter<ELEMENT_TO_VISIT, RESULT> entityConverter = entityConverterRegistry.findFor(beanToVisit);
    entities.addAll(entityConverter.convert(beanToVisit));
  }
}
