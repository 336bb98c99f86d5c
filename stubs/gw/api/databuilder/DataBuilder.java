// Stand-in for the host platform's API: builds a bean of one entity type with its values and array elements.
package gw.api.databuilder;

import entity.KeyableBean;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.pl.persistence.core.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataBuilder<B extends KeyableBean, S extends DataBuilder<B, S>> {

  private final IType valueType;
  private final Map<IPropertyInfo, Object> values = new LinkedHashMap<>();
  private final Map<IPropertyInfo, List<DataBuilder<?, ?>>> arrayElements = new LinkedHashMap<>();
  private final Set<IPropertyInfo> additiveArrays = new HashSet<>();
  private B lastCreatedBean;

  public DataBuilder(IType _valueType) {
    valueType = _valueType;
  }

  public void set(IPropertyInfo property, Object value) {
    values.put(property, value);
  }

  /**
   * The elements added here make up the array of the created bean.
   */
  public void addArrayElement(IPropertyInfo arrayProperty, DataBuilder<?, ?> element) {
    arrayElements.computeIfAbsent(arrayProperty, property -> new ArrayList<>()).add(element);
  }

  /**
   * The elements added here are appended to what the bean's array already holds.
   */
  public void addAdditiveArrayElement(IPropertyInfo arrayProperty, DataBuilder<?, ?> element) {
    additiveArrays.add(arrayProperty);
    addArrayElement(arrayProperty, element);
  }

  public IType getValueType() {
    return valueType;
  }

  public B getLastCreatedBean() {
    return lastCreatedBean;
  }

  /**
   * Creates the bean, sets its values, then creates the array elements in the same bundle and puts
   * them into their arrays.
   */
  public B create(Bundle bundle) {
    B bean = createBean(new BuilderContext(bundle));
    values.forEach((property, value) -> bean.setFieldValue(property.getName(), value));
    arrayElements.forEach((property, elementBuilders) -> {
      // An array holds each element once, in its order.
      Set<KeyableBean> elements = new LinkedHashSet<>();
      if (additiveArrays.contains(property)) {
        elements.addAll(Arrays.asList((KeyableBean[]) ((IEntityPropertyInfo) property).getAccessor().getValue(bean)));
      }
      elementBuilders.forEach(elementBuilder -> elements.add(elementBuilder.create(bundle)));
      bean.setFieldValue(property.getName(), elements.toArray(new KeyableBean[0]));
    });
    lastCreatedBean = bean;
    return bean;
  }

  /**
   * A new bean of the value type in the context's bundle.
   */
  @SuppressWarnings("unchecked")
  protected B createBean(BuilderContext context) {
    return (B) new KeyableBean((IEntityType) valueType, context.getBundle());
  }
}
