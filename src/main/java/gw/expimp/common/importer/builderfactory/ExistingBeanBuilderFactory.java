/*
 * Supplies the builder for an imported entity whose bean was found already persisted; DEFAULT
 * wraps that bean in ImportPersistedEntityBuilder and ignores the entity and payload.
 */
package gw.expimp.common.importer.builderfactory;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.importer.builder.ImportEntityBuilder;
import gw.expimp.common.importer.builder.ImportPersistedEntityBuilder;

public interface ExistingBeanBuilderFactory {

  ExistingBeanBuilderFactory DEFAULT = (entity, payload, bean) -> new ImportPersistedEntityBuilder(bean);

  ImportEntityBuilder newBuilder(Entity entity, EntityPayload payload, KeyableBean bean);
}
