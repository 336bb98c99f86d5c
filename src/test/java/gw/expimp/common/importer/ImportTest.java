/*
 * Exercises EntityImporter: each payload entity (type, id, fields, optional parent reference,
 * foreign keys) gets a builder chosen from an ImportConfigurer registry and becomes a bean in the
 * target Bundle. The returned ImportedEntities maps payload references to beans and lists the root
 * beans. The tests cover building new beans, a builder that makes nothing, reuse of stored beans
 * found by lookups, failure messages, and field parsers. Stored beans become visible to lookups
 * only after commit, and the committed set is shared by every test, so stored names carry a
 * test-specific suffix.
 */
package gw.expimp.common.importer;

import static gw.expimp.common.TestModel.ADDRESS;
import static gw.expimp.common.TestModel.CONTACT;
import static gw.expimp.common.TestModel.KIND;
import static gw.expimp.common.TestModel.RATING;
import static gw.expimp.common.TestModel.addressByCity;
import static gw.expimp.common.TestModel.bean;
import static gw.expimp.common.TestModel.date;
import static gw.expimp.common.TestModel.ref;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import entity.KeyableBean;

import gw.expimp.common.TestModel;
import gw.expimp.common.ToEntityType;
import gw.expimp.common.configurer.ImportConfigurer;
import gw.expimp.common.configurer.conditions.EntityTypeMatchesCondition;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityField;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.exporter.entity.DiscoverableEntityExporter;
import gw.expimp.common.importer.builder.BaseImportGenericEntityBuilder;
import gw.expimp.common.importer.builder.NoopBuilder;
import gw.expimp.common.importer.builderfactory.ExistingBeanBuilderFactory;
import gw.expimp.common.importer.builderfactory.NewBeanBuilderFactory;
import gw.expimp.common.importer.builderfactory.ThrowBeanLookupExceptionBuilderFactory;
import gw.expimp.common.importer.fieldparser.FieldParser;
import gw.expimp.common.importer.fieldparser.factory.ImportFieldParserFactory;
import gw.expimp.common.importer.lookup.LoadBeanByFieldNameFromDatabase;
import gw.expimp.common.importer.lookup.exception.BeanLookupException;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bundle;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ImportTest {

  /**
   * One parser factory shared by all new-bean builders made through NEW_BEANS.
   */
  private static final ImportFieldParserFactory FIELD_PARSERS = new ImportFieldParserFactory();
  /**
   * Ignores the payload and builds a fresh bean of the entity's type. It serves as the default
   * builder and as the not-found branch of the lookups below.
   */
  private static final NewBeanBuilderFactory NEW_BEANS =
      (entity, payload) -> new BaseImportGenericEntityBuilder(ToEntityType.toEntityType(entity), FIELD_PARSERS);

  /**
   * Imports into a fresh Bundle with only the default new-bean builder registered; used by the
   * failure cases.
   */
  private static ImportedEntities importNew(Entity... entities) {
    ImportConfigurer configurer = new ImportConfigurer();
    configurer.registerDefaultBuilder(NEW_BEANS);
    return new EntityImporter(configurer.registry()).doImport(new EntityPayload(List.of(entities)), new Bundle());
  }

  @Test
  void importBuildsNewBeansWithParsedValuesChildrenAndForeignKeys() {
    // Ann refers to Bob and owns one address. The discoverable exporter exports Ann together with
    // what she reaches, so the payload holds all three.
    Bundle source = new Bundle();
    KeyableBean ann = TestModel.ann(source);
    KeyableBean bob = (KeyableBean) ann.getFieldValue("Referrer");
    KeyableBean home = ((KeyableBean[]) ann.getFieldValue("Addresses"))[0];
    EntityPayload payload = new DiscoverableEntityExporter(TestModel.exportConfigurer().entityExporter(), source).export(ann);
    ImportConfigurer configurer = new ImportConfigurer();
    configurer.registerDefaultBuilder(NEW_BEANS);

    ImportedEntities imported = new EntityImporter(configurer.registry()).doImport(payload, new Bundle());

    KeyableBean newAnn = imported.findBeanReferencedBy(ref(ann));
    KeyableBean newBob = imported.findBeanReferencedBy(ref(bob));
    KeyableBean newHome = imported.findBeanReferencedBy(ref(home));
    // Roots are the beans without a parent, in payload order. The address is a child, so it counts
    // only toward the three created beans.
    assertEquals(List.of(newAnn, newBob), imported.allRootBeans());
    assertEquals(3, imported.createdBeansByReference().size());
    // Each string came back as its field's type. BigDecimal.equals is scale-sensitive, so "12.50"
    // must keep two decimals, and Referrer now points at the new Bob rather than the source one.
    assertEquals(List.of("Ann", date(1990, 5, 17), new BigDecimal("12.50"), true, KIND.getTypeKey("person"), newBob),
        List.of(newAnn.getFieldValue("Name"), newAnn.getFieldValue("BirthDate"), newAnn.getFieldValue("Balance"),
            newAnn.getFieldValue("Active"), newAnn.getFieldValue("Kind"), newAnn.getFieldValue("Referrer")));
    // Attaching the child filled the parent's Addresses array. KeyableBean.setFieldValue links
    // array elements back, which sets the address's Contact to the new Ann.
    assertArrayEquals(new KeyableBean[]{newHome}, (KeyableBean[]) newAnn.getFieldValue("Addresses"));
    assertEquals("Lisbon", newHome.getFieldValue("City"));
    assertSame(newAnn, newHome.getFieldValue("Contact"));
  }

  @Test
  void importSkipsAnEntityWhoseBuilderCreatesNoBeanTogetherWithItsForeignKeys() {
    EntityReference annReference = new EntityReference("Contact", "c1");
    EntityPayload payload = new EntityPayload(List.of(
        new Entity("Note", "n1", List.of(new EntityField("Text", "skipped")), null, List.of(new ForeignKey("Author", annReference))),
        new Entity("Contact", "c1", List.of(new EntityField("Name", "Ann")), null, List.of())));
    ImportConfigurer configurer = new ImportConfigurer();
    // The Note-specific registration comes before the default. Its NoopBuilder creates no bean, so
    // the Note and its Author key are skipped and only Ann is created.
    configurer.registerBuilder(new EntityTypeMatchesCondition("Note"), (entity, entityPayload) -> new NoopBuilder());
    configurer.registerDefaultBuilder(NEW_BEANS);

    ImportedEntities imported = new EntityImporter(configurer.registry()).doImport(payload, new Bundle());

    KeyableBean newAnn = imported.findBeanReferencedBy(annReference);
    assertEquals(List.of(newAnn), imported.allRootBeans());
    assertEquals(Map.of(annReference, newAnn), imported.createdBeansByReference());
  }

  @Test
  void importReusesTheStoredBeanUnchangedAndAttachesTheNewChildren() {
    Bundle store = new Bundle();
    // Carl is stored with Balance 5 and the Braga address. The commit is what lets Query.select,
    // which reads Bundle.committedBeans(), see them.
    KeyableBean oldHome = bean(store, ADDRESS, "City", "Braga");
    KeyableBean carl = bean(store, CONTACT, "Name", "Carl-import", "Balance", new BigDecimal("5"), "Addresses", new KeyableBean[]{oldHome});
    store.commit();
    // The payload offers Balance "7" and two addresses: a0 matches the stored Braga, and a1 (Faro)
    // is new.
    EntityReference carlReference = new EntityReference("Contact", "c1");
    EntityPayload payload = new EntityPayload(List.of(
        new Entity("Contact", "c1", List.of(new EntityField("Name", "Carl-import"), new EntityField("Balance", "7")), null, List.of()),
        new Entity("Address", "a0", List.of(new EntityField("City", "Braga")), carlReference, List.of()),
        new Entity("Address", "a1", List.of(new EntityField("City", "Faro")), carlReference, List.of())));
    ImportConfigurer configurer = new ImportConfigurer();
    // Contacts are looked up by Name. A found bean goes to the existing-bean builder and a missing
    // one to NEW_BEANS.
    configurer.registerLookupWithBuilders(new EntityTypeMatchesCondition("Contact"),
        cache -> new LoadBeanByFieldNameFromDatabase("Name"), ExistingBeanBuilderFactory.DEFAULT, NEW_BEANS);
    // Addresses are found through their parent Contact, located by Name, and then by City.
    configurer.registerLookupWithBuilders(new EntityTypeMatchesCondition("Address"),
        cache -> addressByCity(new LoadBeanByFieldNameFromDatabase("Name")), ExistingBeanBuilderFactory.DEFAULT, NEW_BEANS);
    configurer.registerDefaultBuilder(NEW_BEANS);

    ImportedEntities imported = new EntityImporter(configurer.registry()).doImport(payload, new Bundle());

    // The stored Carl itself is returned and keeps Balance 5, so the payload's "7" is not written
    // over an existing bean.
    assertEquals(List.of(carl), imported.allRootBeans());
    assertSame(carl, imported.findBeanReferencedBy(carlReference));
    assertSame(oldHome, imported.findBeanReferencedBy(new EntityReference("Address", "a0")));
    assertEquals(new BigDecimal("5"), carl.getFieldValue("Balance"));
    KeyableBean faro = imported.findBeanReferencedBy(new EntityReference("Address", "a1"));
    // The new Faro is appended after the existing address and linked back to Carl.
    assertArrayEquals(new KeyableBean[]{oldHome, faro}, (KeyableBean[]) carl.getFieldValue("Addresses"));
    assertSame(carl, faro.getFieldValue("Contact"));
  }

  @Test
  void importFailsOnMissingParentMissingForeignKeyTargetSharedReferenceOrRefusedBuild() {
    // No entity in any payload here has this reference.
    EntityReference missing = new EntityReference("Contact", "missing");
    Entity ann = new Entity("Contact", "c1", List.of(new EntityField("Name", "Ann")), null, List.of());

    // The message names both the missing parent and the child as "type:id".
    assertEquals("Cannot find parent 'Contact:missing' for entity 'Address:a1'", assertThrows(IllegalStateException.class,
        () -> importNew(new Entity("Address", "a1", List.of(), missing, List.of()))).getMessage());
    assertEquals("Cannot set 'Referrer' foreign key because referenced entity is missing.", assertThrows(IllegalStateException.class,
        () -> importNew(new Entity("Contact", "c1", List.of(), null, List.of(new ForeignKey("Referrer", missing))))).getMessage());
    // Two entities share the reference Contact:c1; only the exception type is checked.
    assertThrows(IllegalStateException.class,
        () -> importNew(ann, new Entity("Contact", "c1", List.of(new EntityField("Name", "Bob")), null, List.of())));

    ImportConfigurer configurer = new ImportConfigurer();
    // Here a lookup that finds nothing throws instead of building. No committed Contact named Ann
    // is expected, so the lookup fails.
    configurer.registerLookupWithBuilders(new EntityTypeMatchesCondition("Contact"), cache -> new LoadBeanByFieldNameFromDatabase("Name"),
        ExistingBeanBuilderFactory.DEFAULT, new ThrowBeanLookupExceptionBuilderFactory(CONTACT));
    configurer.registerDefaultBuilder(NEW_BEANS);
    EntityImporter importer = new EntityImporter(configurer.registry());
    assertEquals("Lookup for Contact entity did not find existing bean.", assertThrows(BeanLookupException.class,
        () -> importer.doImport(new EntityPayload(List.of(ann)), new Bundle())).getMessage());
  }

  @Test
  void fieldParsersFollowTheFieldTypeAndCustomParsersReplaceBuiltIns() {
    // The custom parser for String trims its input and takes the place of the built-in one.
    Map<IType, Function<IType, FieldParser<?>>> custom = Map.of(TypeSystem.get(String.class), type -> value -> value.trim());
    ImportFieldParserFactory parsers = new ImportFieldParserFactory(custom);

    assertEquals("Ann", parsers.getFieldParser(TypeSystem.get(String.class)).parse(" Ann "));
    // The typekey is resolved to the very instance the typelist holds.
    assertSame(RATING.getTypeKey("high"), parsers.getFieldParser(RATING).parse("high"));
    assertEquals(date(1990, 5, 17), parsers.getFieldParser(TypeSystem.get(Date.class)).parse("1990-05-17"));
    // A type without a parser fails when the parser is requested, before any parsing.
    assertEquals("Field value parser not found for type: java.lang.Short",
        assertThrows(IllegalStateException.class, () -> parsers.getFieldParser(TypeSystem.get(Short.class))).getMessage());
  }
}
