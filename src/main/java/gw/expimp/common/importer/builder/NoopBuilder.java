/*
 * Builder that ignores every call: children and fields are discarded, and both lastCreatedBean and
 * create return null, so callers must handle a null bean.
 */
package gw.expimp.common.importer.builder;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.pl.persistence.core.Bundle;

public class NoopBuilder implements ImportEntityBuilder {
  @Override
  public void registerChild(Entity childEntity, ImportEntityBuilder builder) {
    // no operation
  }

  @Override
  public void populateProperties(Entity entity) {
    // no operation
  }

  @Override
  public KeyableBean lastCreatedBean() {
    return null;
  }

  @Override
  public KeyableBean create(Bundle b) {
    return null;
  }
}
