/*
 * Common contract for import builders: they take field values and child builders, create a
 * KeyableBean in a bundle and return the last one created.
 */
package gw.expimp.common.importer.builder;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.pl.persistence.core.Bundle;

public interface ImportEntityBuilder {

  void registerChild(Entity childEntity, ImportEntityBuilder childBuilder);

  void populateProperties(Entity entity);

  KeyableBean lastCreatedBean();

  KeyableBean create(Bundle b);
}
