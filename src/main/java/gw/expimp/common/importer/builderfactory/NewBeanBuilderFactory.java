/*
 * Creates a builder for an imported entity from the entity and its payload, with no existing bean
 * given.
 */
package gw.expimp.common.importer.builderfactory;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.importer.builder.ImportEntityBuilder;

public interface NewBeanBuilderFactory {
  ImportEntityBuilder newBuilder(Entity entityToImport, EntityPayload payload);
}
