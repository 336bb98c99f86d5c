/*
 * Wraps a bean that already exists in the database so that imported children can be attached to it
 * while its own fields stay unchanged. createBean adds the existing bean to the builder context's
 * bundle instead of constructing a new one. Children are attached with addAdditiveArrayElement
 * rather than addArrayElement.
 */
package gw.expimp.common.importer.builder;

import entity.KeyableBean;

import gw.api.databuilder.BuilderContext;
import gw.api.databuilder.DataBuilder;
import gw.expimp.common.datamodel.entity.Entity;
import gw.lang.reflect.IPropertyInfo;

public class ImportPersistedEntityBuilder extends DataBuilder<KeyableBean, ImportPersistedEntityBuilder>
                                          implements ImportEntityBuilder {

  private final KeyableBean bean;

  public ImportPersistedEntityBuilder(KeyableBean _bean) {
    super(_bean.getIntrinsicType());
    this.bean = _bean;
  }

  @Override
  public void registerChild(Entity childEntity, ImportEntityBuilder childBuilder) {
    IPropertyInfo childProperty = ImportEntityBuilderUtils.findPropertyForChild(bean.getIntrinsicType(), childEntity);
    // As in the generic builder, the child must be a DataBuilder for this cast to succeed.
    addAdditiveArrayElement(childProperty, (DataBuilder) childBuilder);
  }

  @Override
  public void populateProperties(Entity entity) {
    // Bean exists in the DB. Nothing to populate
  }

  @Override
  public KeyableBean lastCreatedBean() {
    return (KeyableBean) getLastCreatedBean();
  }

  @Override
  public KeyableBean createBean(BuilderContext context) {
    return context.getBundle().add(bean);
  }
}
