/*
 * Maps an input to a stored object by testing conditions in list order and returning the object at
 * the index of the first match. The constructor checks that both lists have equal size and copies
 * them, so later changes to the caller's lists do not affect lookups.
 */
package gw.expimp.common.configurer;

import gw.expimp.common.configurer.conditions.Condition;

import java.util.ArrayList;
import java.util.List;

public final class Registry<CHECKED, STORED>{

  private final List<Condition<CHECKED>> conditions;
  private final List<STORED> objects;

  public Registry(List<Condition<CHECKED>> _conditions, List<STORED> _objects) {
    if (_conditions.size() != _objects.size()) {
      throw new IllegalArgumentException("Conditions and objects count has to be the same.");
    }
    conditions = new ArrayList<>(_conditions);
    objects = new ArrayList<>(_objects);
  }

  public STORED findFor(CHECKED object) {
    int i;
    for (i = 0; i < conditions.size(); i++) {
      if (conditions.get(i).matches(object)) {
        break;
      }
    }
    // Example: with conditions [A, B, always-true], if A fails and B matches, i is 1 and object 1
    // is returned. If nothing matches, i ends equal to the size. Registries from Configurer never
    // reach this throw, because their last condition always matches.
    if (i >= objects.size()) {
      throw new IllegalStateException("Object " + object + " do not pass any condition");
    }

    return objects.get(i);
  }
}
