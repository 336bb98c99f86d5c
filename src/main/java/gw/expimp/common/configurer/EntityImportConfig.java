/*
 * Keeps, in final fields, the three factories used to import entities that match one condition: a
 * bean lookup factory, a builder factory for existing beans and one for new beans.
 * ImportConfigurer creates these and stores them in a Registry keyed by Entity conditions. The
 * accessors return the constructor arguments unchanged, including null, since nothing is checked
 * here.
 */
package gw.expimp.common.configurer;

import gw.expimp.common.importer.builderfactory.ExistingBeanBuilderFactory;
import gw.expimp.common.importer.builderfactory.NewBeanBuilderFactory;
import gw.expimp.common.importer.lookup.BeanLookupFactory;

public class EntityImportConfig {

  private final BeanLookupFactory lookupFactory;
  private final ExistingBeanBuilderFactory existingBeanBuilderFactory;
  private final NewBeanBuilderFactory newBeanBuilderFactory;

  public EntityImportConfig(
      BeanLookupFactory lookupFactory,
      ExistingBeanBuilderFactory existingBeanBuilderFactory,
      NewBeanBuilderFactory newBeanBuilderFactory) {
    this.lookupFactory = lookupFactory;
    this.existingBeanBuilderFactory = existingBeanBuilderFactory;
    this.newBeanBuilderFactory = newBeanBuilderFactory;
  }

  public BeanLookupFactory lookupFactory() {
    return lookupFactory;
  }

  public ExistingBeanBuilderFactory existingBeanBuilderFactory() {
    return existingBeanBuilderFactory;
  }

  public NewBeanBuilderFactory newBeanBuilderFactory() {
    return newBeanBuilderFactory;
  }
}
