// Stand-in for the host platform's API: a unit of work over beans; commit() stores them in the in-memory database that queries read.
package gw.pl.persistence.core;

import entity.KeyableBean;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Bundle {

  private static final Map<Key, KeyableBean> DATABASE = new LinkedHashMap<>();

  private final Map<Key, KeyableBean> beans = new LinkedHashMap<>();

  public <T extends KeyableBean> T add(T bean) {
    beans.put(bean.getID(), bean);
    return bean;
  }

  /**
   * Finds the bean in this bundle, else in the database; null when neither holds it.
   */
  public KeyableBean loadBean(Key key) {
    return beans.getOrDefault(key, DATABASE.get(key));
  }

  public void commit() {
    DATABASE.putAll(beans);
  }

  public static Collection<KeyableBean> committedBeans() {
    return DATABASE.values();
  }
}
