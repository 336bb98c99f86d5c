/*
 * Turns an entity payload into beans in a bundle, in four ordered passes that share one map of
 * builders keyed by entity reference. First a builder is made for each entity: an existing-bean
 * builder if its configured lookup finds a match, otherwise a new-bean builder. Then each builder
 * gets its entity's properties and child entities are registered with their parent's builder. Next
 * only the builders of parentless entities are asked to create beans. Last, foreign key fields are
 * set from each builder's last created bean, which is why that pass must come after creation.
 */
package gw.expimp.common.importer;

import entity.KeyableBean;

import gw.expimp.common.configurer.EntityImportConfig;
import gw.expimp.common.configurer.Registry;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.importer.builder.ImportEntityBuilder;
import gw.expimp.common.importer.builderfactory.ExistingBeanBuilderFactory;
import gw.expimp.common.importer.builderfactory.NewBeanBuilderFactory;
import gw.expimp.common.importer.lookup.BeanLookup;
import gw.expimp.common.importer.lookup.BeanLookupFactory;
import gw.expimp.common.importer.lookup.cache.KeyableBeansCache;
import gw.expimp.common.importer.lookup.cache.KeyableBeansCacheFactory;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Bundle;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports entity by either referencing to identical entities using {@link gw.expimp.common.importer.lookup.BeanLookup}
 * or by creating entities using {@link gw.expimp.common.importer.builder.ImportEntityBuilder}.
 */
public class EntityImporter {
  private static final Logger LOG = LoggerFactory.getLogger(EntityImporter.class);
  private final Registry<Entity, EntityImportConfig> entityImportConfigsRegistry;
  private final KeyableBeansCacheFactory cacheFactory;

  public EntityImporter(Registry<Entity, EntityImportConfig> entityImportConfigsRegistry) {
    // Uses the default cache factory when none is given.
    this(entityImportConfigsRegistry, KeyableBeansCacheFactory.DEFAULT);
  }

  public EntityImporter(Registry<Entity, EntityImportConfig> entityImportConfigsRegistry, KeyableBeansCacheFactory cacheFactory) {
    this.entityImportConfigsRegistry = entityImportConfigsRegistry;
    this.cacheFactory = cacheFactory;
  }

  public ImportedEntities doImport(EntityPayload entityPayload, Bundle bundle) {
    Map<EntityReference, ImportEntityBuilder> buildersByReference = createBuilders(entityPayload);
    Set<Entity> entities = entityPayload.getEntities();
    populatePropertiesAndRegisterChildren(entities, buildersByReference);
    List<KeyableBean> roots = createKeyableBeans(entityPayload, buildersByReference, bundle);
    registerForeignKeys(entities, buildersByReference);
    // Builders that created no bean are filtered out first because Collectors.toMap throws on null
    // values; the result maps only the references that produced a bean.
    return new ImportedEntities(roots, buildersByReference.entrySet().stream().filter(entry -> entry.getValue().lastCreatedBean() != null).collect(Collectors
        .toMap(Map.Entry::getKey, entry -> entry.getValue().lastCreatedBean())));
  }

  private void populatePropertiesAndRegisterChildren(Set<Entity> entities, Map<EntityReference, ImportEntityBuilder> buildersByReference) {
    LOG.trace("Iterating through {} entities started", entities.size());
    for (Entity entity : entities) {
      populateProperties(entity, buildersByReference);
      registerChild(entity, buildersByReference);
    }
    LOG.trace("Iterating through {} entities finished", entities.size());
  }

  private List<KeyableBean> createKeyableBeans(EntityPayload entityPayload, Map<EntityReference, ImportEntityBuilder> buildersByReference, Bundle bundle) {
    List<ImportEntityBuilder> rootBuilders = getRootBuilders(entityPayload, buildersByReference);
    LOG.trace("Creating keyable beans {} entities started", rootBuilders.size());
    LinkedList<KeyableBean> roots = new LinkedList<>();
    // A root builder that returns null adds nothing to the roots list, so it can be shorter than
    // the number of root entities.
    for (ImportEntityBuilder rootBuilder : rootBuilders) {
      KeyableBean importedRoot = rootBuilder.create(bundle);
      if (importedRoot != null) {
        roots.add(importedRoot);
      }
    }
    LOG.trace("Creating keyable beans {} entities finished", roots.size());
    return roots;
  }

  private void registerForeignKeys(Set<Entity> entities, Map<EntityReference, ImportEntityBuilder> buildersByReference) {
    LOG.trace("Registering foreign keys started");
    for (Entity entity : entities) {
      registerForeignKeys(entity, buildersByReference);
    }
    LOG.trace("Registering foreign keys finished");
  }

  private Map<EntityReference, ImportEntityBuilder> createBuilders(EntityPayload entityPayload) {
    LOG.trace("Creating builders started");
    // One cache is created per import and handed to every entity's lookup, so all lookups in this
    // payload share it.
    KeyableBeansCache beansCache = cacheFactory.create();
    // Collectors.toMap throws IllegalStateException if two entities share a reference, so
    // references must be unique in the payload.
    Map<EntityReference, ImportEntityBuilder> buildersByReference = entityPayload.getEntities().stream()
        .collect(Collectors.toMap(Entity::getReference, entity -> createBuilder(entity, entityPayload, beansCache)));
    LOG.trace("Creating builders finished ({} builders created)", buildersByReference.size());
    return buildersByReference;
  }

  private ImportEntityBuilder createBuilder(Entity entityToImport, EntityPayload payload, KeyableBeansCache beansCache) {
    // The config, and therefore the lookup and both builder factories, is chosen per entity from
    // the registry.
    EntityImportConfig entityImportConfig = entityImportConfigsRegistry.findFor(entityToImport);
    BeanBuilderFactory builderFactory = new BeanBuilderFactory(entityImportConfig);
    return builderFactory.newBuilder(entityToImport, payload, beansCache);
  }

  private void populateProperties(Entity entity, Map<EntityReference, ImportEntityBuilder> buildersByReference) {
    ImportEntityBuilder builder = buildersByReference.get(entity.getReference());
    LOG.trace("[{}] - Populating properties", entity.getEntityType());
    builder.populateProperties(entity);
  }

  private void registerChild(Entity entity, Map<EntityReference, ImportEntityBuilder> buildersByReference) {
    // Parents must be registered before bean creation, since only root builders are asked to
    // create; a missing parent builder stops the import with an exception rather than leaving the
    // child unattached.
    if (entity.hasParent()) {
      ImportEntityBuilder parentBuilder = buildersByReference.get(entity.getParent());
      LOG.trace("[{}] - '{}' parent found, registering child", entity.getEntityType(), entity.getParent().getEntityType());
      checkParentBuilderExists(parentBuilder, entity);
      parentBuilder.registerChild(entity, buildersByReference.get(entity.getReference()));
    } else {
      LOG.trace("[{}] - No parent for entity", entity.getEntityType());
    }
  }

  private void registerForeignKeys(Entity entity, Map<EntityReference, ImportEntityBuilder> buildersByReference) {
    LOG.trace("[{}] - Registering {} foreign keys", entity.getEntityType(), entity.getForeignKeys().size());
    for (ForeignKey foreignKey : entity.getForeignKeys()) {
      // The same builder and bean are fetched on every pass, so returning early below skips all of
      // this entity's remaining keys at once.
      ImportEntityBuilder entityBuilder = buildersByReference.get(entity.getReference());
      Bean bean = lastCreatedBean(entityBuilder);
      // An entity whose builder created no bean, such as a NoopBuilder's, gets no foreign keys.
      if (bean == null) {
        return;
      }
      LOG.trace("[{}] - Using foreign key entity '{}' from builder", bean.getIntrinsicType().getRelativeName(), foreignKey.getEntityReference());
      ImportEntityBuilder foreignEntityBuilder = buildersByReference.get(foreignKey.getEntityReference());
      // A key that points at a reference absent from the payload fails the whole import.
      if (foreignEntityBuilder == null) {
        throw new IllegalStateException("Cannot set '" + foreignKey.getFieldName() + "' foreign key because referenced entity is missing.");
      }
      // When the referenced builder created no bean this is null, and null is what the field gets.
      Bean fkBean = lastCreatedBean(foreignEntityBuilder);
      bean.setFieldValue(foreignKey.getFieldName(), fkBean);
    }
  }

  private void checkParentBuilderExists(ImportEntityBuilder builder, Entity entity) {
    if (builder == null) {
      // The message names both entities as type:id, for example parent 'Policy:12' for entity
      // 'Coverage:40'.
      throw new IllegalStateException("Cannot find parent '" + entity.getParent().getEntityType() + ":" + entity.getParent().getId() + "' for entity '" + entity
          .getEntityType() + ":" + entity.getId() + "'");
    }
  }

  private Bean lastCreatedBean(ImportEntityBuilder builder) {
    return builder.lastCreatedBean();
  }

  private List<ImportEntityBuilder> getRootBuilders(EntityPayload entityPayload, Map<EntityReference, ImportEntityBuilder> buildersByReference) {
    LinkedList<ImportEntityBuilder> rootBuilders = new LinkedList<>();
    // Root order follows the payload's entity iteration order; every root has a builder because
    // createBuilders made one for each entity.
    entityPayload.getEntities().stream()
        .filter(entity -> !entity.hasParent())
        .forEach(rootEntity -> rootBuilders.add(buildersByReference.get(rootEntity.getReference())));
    return rootBuilders;
  }

  /**
   * Holds the three factories taken from one entity's config and picks between existing-bean and
   * new-bean building.
   */
  private static class BeanBuilderFactory {
    private final BeanLookupFactory lookupFactory;
    private final ExistingBeanBuilderFactory existingBeanBuilderFactory;
    private final NewBeanBuilderFactory newBeanBuilderFactory;

    private BeanBuilderFactory(EntityImportConfig entityImportConfig) {
      this.lookupFactory = entityImportConfig.lookupFactory();
      this.existingBeanBuilderFactory = entityImportConfig.existingBeanBuilderFactory();
      this.newBeanBuilderFactory = entityImportConfig.newBeanBuilderFactory();
    }

    ImportEntityBuilder newBuilder(Entity entityToImport, EntityPayload payload, KeyableBeansCache beansCache) {
      BeanLookup lookup = lookupFactory.create(beansCache);
      // An empty result means no matching bean was found, so a new-bean builder is used instead.
      Optional<KeyableBean> existingBeanOptional = lookup.find(entityToImport, payload);
      return existingBeanOptional
          .map(bean -> existingBeanBuilderFactory.newBuilder(entityToImport, payload, bean))
          .orElseGet(() -> newBeanBuilderFactory.newBuilder(entityToImport, payload));
    }
  }
}
