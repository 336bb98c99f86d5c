/*
 * Builds a new KeyableBean of a given type from an imported Entity. populateProperties parses each
 * field's string value with a parser chosen for that property's type and sets it on the builder.
 * registerChild attaches a child builder to the matching array property. The bean is made by the
 * create(Bundle) inherited from DataBuilder, so properties and children must be registered before
 * that call.
 */
package gw.expimp.common.importer.builder;

import entity.KeyableBean;

import gw.api.databuilder.DataBuilder;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityField;
import gw.expimp.common.importer.fieldparser.factory.ImportFieldParserFactory;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseImportGenericEntityBuilder extends DataBuilder<KeyableBean, BaseImportGenericEntityBuilder>
                                            implements ImportEntityBuilder {

  private final static Logger LOG = LoggerFactory.getLogger(BaseImportGenericEntityBuilder.class);
  private final ImportFieldParserFactory _fieldParserFactory;

  public BaseImportGenericEntityBuilder(IType type, ImportFieldParserFactory importFieldParserFactory) {
    super(type);
    _fieldParserFactory = importFieldParserFactory;
  }

  @Override
  public void registerChild(Entity childEntity, ImportEntityBuilder childBuilder) {
    IPropertyInfo childProperty = ImportEntityBuilderUtils.findPropertyForChild(getValueType(), childEntity);
    // The child builder is cast to DataBuilder, so a child that does not extend it, such as
    // NoopBuilder, fails here with ClassCastException.
    addArrayElement(childProperty, (DataBuilder) childBuilder);
  }

  @Override
  public void populateProperties(Entity entity) {
    for (EntityField field : entity.getFields()) {
      Object fieldValue = parseField(entity, field, _fieldParserFactory);
      LOG.trace("[{}] - Setting '{}' to '{}'", getValueType().getRelativeName(), field.getName(), fieldValue);
      setFieldValue(field.getName(), fieldValue);
    }
  }

  @Override
  public KeyableBean lastCreatedBean() {
    return (KeyableBean) getLastCreatedBean();
  }

  private void setFieldValue(String propertyName, Object value) {
    // The property is looked up on this builder's value type by the exact name the field carries.
    IPropertyInfo prop = getValueType().getTypeInfo().getProperty(propertyName);
    this.set(prop, value);
  }

  private Object parseField(Entity entity, EntityField field, ImportFieldParserFactory fieldParserFactory) {
    return ImportEntityBuilderUtils.parseField(entity, field, fieldParserFactory);
  }
}
