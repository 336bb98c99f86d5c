/*
 * A NewBeanBuilderFactory that never returns a builder: every call throws BeanLookupException, so
 * using it makes a missing bean an error instead of creating a new one. The stored type is used
 * only in the message.
 */
package gw.expimp.common.importer.builderfactory;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.importer.builder.ImportEntityBuilder;
import gw.expimp.common.importer.lookup.exception.BeanLookupException;
import gw.lang.reflect.IType;

public class ThrowBeanLookupExceptionBuilderFactory implements NewBeanBuilderFactory {

  private final IType type;

  public ThrowBeanLookupExceptionBuilderFactory(IType _type) {
    this.type = _type;
  }

  @Override
  public ImportEntityBuilder newBuilder(Entity entityToImport, EntityPayload payload) {
    throw new BeanLookupException("Lookup for " + type.getRelativeName() + " entity did not find existing bean.");
  }
}
