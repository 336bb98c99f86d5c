package gw.expimp.common.configurer;

import gw.expimp.common.configurer.conditions.Condition;

import java.util.LinkedList;

/**
 * Registry for objects that belongs to some condition.
 * Allows to define default value to be used for all object not matching condition.
 */
final class Configurer<CHECKED, STORED> {

  private final LinkedList<Condition<CHECKED>> conditions = new LinkedList<>();
  private final LinkedList<STORED> objects = new LinkedList<>();

  private STORED defaultObject;

  /**
   * Order matters: conditions are checked in registration order and the first match wins.
   */
  public void register(Condition<CHECKED> condition, STORED object) {
    conditions.add(condition);
    objects.add(object);
  }

  public void registerDefault(STORED _defaultObject) {
    defaultObject = _defaultObject;
  }

  /**
   * Works on copies and appends a match-all condition paired with the default, so the default is
   * tried last and every object finds a match.
   */
  public Registry<CHECKED, STORED> createRegistry() {
    if (defaultObject == null) {
      throw new IllegalStateException("No Default option has been configured.");
    }
    var _conditions = new LinkedList<>(conditions);
    _conditions.add(o -> true);
    var _objects = new LinkedList<>(objects);
    _objects.add(defaultObject);
    return new Registry<>(_conditions, _objects);
  }
}
