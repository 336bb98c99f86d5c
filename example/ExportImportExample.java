// The library's jobs, one after another, against the stand-in host: the host's part (a data model,
// a few stored beans, a bundle) is declared here; everything printed was computed by the library.

import entity.KeyableBean;

import gw.entity.EntityType;
import gw.entity.TypeList;
import gw.expimp.common.ToEntityType;
import gw.expimp.common.configurer.ExportConfigurer;
import gw.expimp.common.configurer.ImportConfigurer;
import gw.expimp.common.configurer.conditions.EntityTypeMatchesCondition;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.exporter.entity.DiscoverableEntityExporter;
import gw.expimp.common.exporter.entity.EntityExporter;
import gw.expimp.common.exporter.entity.children.GenericChildrenFinder;
import gw.expimp.common.exporter.entity.converter.GenericEntityConverterWithBlacklist;
import gw.expimp.common.exporter.schema.DiscoverableSchemaExporter;
import gw.expimp.common.exporter.schema.children.TypeChildrenFinder;
import gw.expimp.common.exporter.schema.converter.EntityDefinitionConverter;
import gw.expimp.common.exporter.schema.jsonprint.JsonPrinter;
import gw.expimp.common.importer.EntityImporter;
import gw.expimp.common.importer.ImportedEntities;
import gw.expimp.common.importer.builder.BaseImportGenericEntityBuilder;
import gw.expimp.common.importer.builderfactory.ExistingBeanBuilderFactory;
import gw.expimp.common.importer.builderfactory.NewBeanBuilderFactory;
import gw.expimp.common.importer.fieldparser.factory.ImportFieldParserFactory;
import gw.expimp.common.importer.lookup.LoadBeanByFieldNameFromDatabase;
import gw.expimp.common.importer.lookup.cache.CacheableBeanLookupFactory;
import gw.lang.reflect.IType;
import gw.pl.persistence.core.Bundle;

import java.sql.JDBCType;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.stream.Collectors;

/**
 * Runs the library against a small in-memory data model: it declares types, stores beans, exports
 * them, prints the schema, then imports the payload into a new bundle.
 */
public class ExportImportExample {

  public static void main(String[] args) {
    // Declaring the typelist registers it in TypeSystem as "typekey.ContactKind", with one typekey
    // per code, in the order given.
    TypeList contactKind = TypeList.declare("ContactKind", "person", "company");
    EntityType address = EntityType.declare("Address")
        .column("City", String.class, false, JDBCType.VARCHAR, 60, 0, 0);
    // Address must be declared first because the Contacts array takes its element type.
    EntityType contact = EntityType.declare("Contact")
        .column("Name", String.class, false, JDBCType.VARCHAR, 100, 0, 0)
        .column("BirthDate", java.util.Date.class, true, JDBCType.DATE, 0, 0, 0)
        .typekey("Kind", contactKind, true)
        .array("Addresses", address, "Contact");
    // The Contact link can only be added now, once the contact type exists; together with the
    // array, this gives each address a way back to its owner.
    address.link("Contact", contact);
    EntityType.declare("Company", contact, false)
        .column("TaxId", String.class, true, JDBCType.VARCHAR, 20, 0, 0);
    EntityType note = EntityType.declare("Note")
        .column("Text", String.class, true, JDBCType.VARCHAR, 1000, 0, 0)
        .link("Contact", contact);

    Bundle bundle = new Bundle();
    // Each bean takes the next value of a shared counter as its ID and joins the bundle, so IDs
    // grow in creation order.
    KeyableBean alice = new KeyableBean(contact, bundle);
    alice.setFieldValue("Name", "Alice");
    // Calendar months count from zero, so 4 is May.
    alice.setFieldValue("BirthDate", new GregorianCalendar(1990, 4, 17).getTime());
    // getTypeKey returns null for a code the typelist lacks, so a misspelled code would store null
    // here.
    alice.setFieldValue("Kind", contactKind.getTypeKey("person"));
    KeyableBean home = new KeyableBean(address, bundle);
    home.setFieldValue("City", "Lisbon");
    KeyableBean office = new KeyableBean(address, bundle);
    office.setFieldValue("City", "Porto");
    // Setting an array property also passes the owner and the elements to the property's linkBack.
    alice.setFieldValue("Addresses", new KeyableBean[]{home, office});
    KeyableBean reminder = new KeyableBean(note, bundle);
    reminder.setFieldValue("Text", "Call back on Monday");
    reminder.setFieldValue("Contact", alice);
    // Queries read only committed beans, so without this commit the import's lookup by Name could
    // not find Alice.
    bundle.commit();

    ExportConfigurer exportConfigurer = new ExportConfigurer();
    exportConfigurer.registerDefaultChildrenFinder(new GenericChildrenFinder(new IType[0]), new TypeChildrenFinder());
    exportConfigurer.registerDefaultConverter(
        new GenericEntityConverterWithBlacklist(Collections.emptySet(), Collections.emptySet(), Collections.emptySet()),
        new EntityDefinitionConverter());
    EntityExporter entityExporter = exportConfigurer.entityExporter();
    print("EntityExporter on a contact", entityExporter.export(alice));
    // Starts from the note and is given the bundle; the import below reuses this payload.
    EntityPayload payload = new DiscoverableEntityExporter(entityExporter, bundle).export(reminder);
    print("DiscoverableEntityExporter from a note", payload);

    // The schema is built from the note's type alone, and the printer renders its definitions and
    // dictionaries.
    JsonPrinter jsonPrinter = new JsonPrinter(new DiscoverableSchemaExporter(exportConfigurer.schemaExporter()).export(note));
    System.out.println("Schema from the note's type:\n  " + jsonPrinter.entityDefinitionsAsString());
    System.out.println("Dictionaries:\n  " + jsonPrinter.dictionariesAsString());

    ImportFieldParserFactory fieldParserFactory = new ImportFieldParserFactory();
    // One factory builds new beans of every imported type, and all of them share the same field
    // parser factory.
    NewBeanBuilderFactory newBeanBuilderFactory =
        (entity, entityPayload) -> new BaseImportGenericEntityBuilder(ToEntityType.toEntityType(entity), fieldParserFactory);
    ImportConfigurer importConfigurer = new ImportConfigurer();
    // For entities whose type matches Contact, the lookup searches stored beans by the Name field.
    // The existing-bean and new-bean builders are passed in with it.
    importConfigurer.registerLookupWithBuilders(new EntityTypeMatchesCondition("Contact"),
        new CacheableBeanLookupFactory(cache -> new LoadBeanByFieldNameFromDatabase(fieldParserFactory, "Name")),
        ExistingBeanBuilderFactory.DEFAULT, newBeanBuilderFactory);
    importConfigurer.registerDefaultBuilder(newBeanBuilderFactory);
    // The import goes into a fresh bundle, kept apart from the one used for export.
    ImportedEntities imported = new EntityImporter(importConfigurer.registry()).doImport(payload, new Bundle());
    System.out.println("Imported roots: " + imported.allRootBeans().stream()
        .map(bean -> bean.getIntrinsicType().getRelativeName() + " " + bean.getID()).collect(Collectors.toList()));
    // A bean whose ID equals the exported reference's ID is taken to be the stored bean that was
    // matched. A bean built new takes a later counter value, so its ID differs.
    imported.createdBeansByReference().forEach((reference, bean) -> System.out.println("  " + reference + " -> "
        + bean.getIntrinsicType().getRelativeName() + " " + bean.getID()
        + (bean.getID().toString().equals(reference.getId()) ? ", matched in the store" : ", built new")));
  }

  private static void print(String title, EntityPayload payload) {
    System.out.println(title + ":");
    // Entities come out in payload order. A root's parent prints as null.
    for (Entity entity : payload.getEntities()) {
      System.out.println("  " + entity.getEntityType() + " " + entity.getId()
          + " fields " + entity.getFields().stream().map(field -> field.getName() + "=" + field.getValue()).collect(Collectors.toList())
          + " parent " + entity.getParent()
          + " foreign keys " + entity.getForeignKeys().stream().map(fk -> fk.getFieldName() + "->" + fk.getEntityReference()).collect(Collectors.toList()));
    }
  }
}
