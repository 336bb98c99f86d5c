// Stand-in for the host platform's API: a query over the committed beans of one entity type and its subtypes.
package gw.api.database;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Query<T extends Bean> {

  private final IEntityType type;
  private final List<Predicate<Bean>> conditions = new ArrayList<>();

  Query(IEntityType _type) {
    type = _type;
  }

  /**
   * Relop.Equals, the one operator the stand-in knows, keeps the beans whose value equals the
   * given one.
   */
  public Query<T> compare(IEntityPropertyInfo property, Relop op, Object value) {
    conditions.add(bean -> Objects.equals(property.getAccessor().getValue(bean), value));
    return this;
  }

  @SuppressWarnings("unchecked")
  public IQueryBeanResult<T> select() {
    List<T> beans = Bundle.committedBeans().stream()
        .filter(bean -> type.isAssignableFrom(bean.getIntrinsicType()))
        .filter(bean -> conditions.stream().allMatch(condition -> condition.test(bean)))
        .map(bean -> (T) bean)
        .collect(Collectors.toList());
    return beans::iterator;
  }
}
