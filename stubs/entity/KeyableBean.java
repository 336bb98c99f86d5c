// Stand-in for the host platform's API: the one bean class for every entity type; its values live in a map.
package entity;

import gw.entity.EntityProperty;
import gw.entity.IEntityType;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class KeyableBean implements Bean {

  private static final AtomicLong LAST_ID = new AtomicLong();

  private final IEntityType type;
  private final Key id;
  private final Map<String, Object> values = new HashMap<>();

  /**
   * A new bean of the type gets a fresh ID and joins the bundle.
   */
  public KeyableBean(IEntityType _type, Bundle bundle) {
    type = _type;
    id = new Key(_type, LAST_ID.incrementAndGet());
    bundle.add(this);
  }

  public Key getID() {
    return id;
  }

  @Override
  public IEntityType getIntrinsicType() {
    return type;
  }

  public Object getFieldValue(String name) {
    return values.get(name);
  }

  @Override
  public void setFieldValue(String name, Object value) {
    values.put(name, value);
    if (type.getTypeInfo().getProperty(name) instanceof EntityProperty.Array array) {
      array.linkBack(this, (KeyableBean[]) value);
    }
  }
}
