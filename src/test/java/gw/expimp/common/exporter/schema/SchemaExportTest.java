/*
 * Checks the schema side of export: the exporter from TestModel's configurer turns entity types
 * into entity definitions (fields, foreign keys, parent type) and typelist dictionaries, the
 * discoverable wrapper follows foreign-key targets, and JsonPrinter renders the result. Two
 * converters are also tested alone. Each test builds its own configurer, so a whitelist registered
 * in one test does not reach the others.
 */
package gw.expimp.common.exporter.schema;

import static gw.expimp.common.TestModel.ADDRESS;
import static gw.expimp.common.TestModel.COMPANY;
import static gw.expimp.common.TestModel.CONTACT;
import static gw.expimp.common.TestModel.NOTE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import gw.expimp.common.TestModel;
import gw.expimp.common.configurer.ExportConfigurer;
import gw.expimp.common.datamodel.schema.Dictionary;
import gw.expimp.common.datamodel.schema.EntityDefinition;
import gw.expimp.common.datamodel.schema.FieldDefinition;
import gw.expimp.common.datamodel.schema.ForeignKeyDefinition;
import gw.expimp.common.datamodel.schema.Schema;
import gw.expimp.common.exporter.schema.converter.DictionaryConverter;
import gw.expimp.common.exporter.schema.converter.EntityDefinitionConverterWithBlacklist;
import gw.expimp.common.exporter.schema.jsonprint.JsonPrinter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SchemaExportTest {

  /**
   * Takes the first field with exactly this name; orElseThrow fails the test with
   * NoSuchElementException when the definition lacks it.
   */
  private static FieldDefinition field(EntityDefinition definition, String name) {
    return definition.getFields().stream().filter(field -> field.getName().equals(name)).findFirst().orElseThrow();
  }

  /**
   * Builds an expected foreign key whose full type list is the relative names with "entity."
   * prepended, in argument order; e.g. fk("Referrer", "Contact", "Company") gives
   * ["entity.Contact", "entity.Company"] and ["Contact", "Company"]. Order matters because lists
   * compare element by element.
   */
  private static ForeignKeyDefinition fk(String name, String... relativeTypes) {
    List<String> relative = List.of(relativeTypes);
    return new ForeignKeyDefinition(name, relative.stream().map(type -> "entity." + type).collect(Collectors.toList()), relative);
  }

  /**
   * Asserts that a converter produced exactly one definition and returns it.
   */
  private static EntityDefinition only(Collection<EntityDefinition> definitions) {
    assertEquals(1, definitions.size());
    return definitions.iterator().next();
  }

  @Test
  void schemaExportListsFieldsForeignKeysChildTypesAndDictionaries() {
    // Exporting one root type also yields its child type: Contact first, then Address as asserted
    // below.
    Schema schema = TestModel.exportConfigurer().schemaExporter().export(CONTACT);

    List<EntityDefinition> entities = new ArrayList<>(schema.getEntities());
    assertEquals(List.of("Contact", "Address"), entities.stream().map(EntityDefinition::getRelativeType).collect(Collectors.toList()));
    EntityDefinition contact = entities.get(0);
    // A root has a null parent type, while a child records its parent's full name, as in
    // "entity.Contact" below.
    assertEquals(null, contact.getParentType());
    // Field names are expected in alphabetical order.
    assertEquals(List.of("Active", "Balance", "BirthDate", "Kind", "Name", "Rating"),
        contact.getFields().stream().map(FieldDefinition::getName).collect(Collectors.toList()));
    // The fourth argument is nullability ("not_nullable" for Name in the JSON test). 100 is the
    // VARCHAR length, and 18 and 2 are the DECIMAL numbers printed as "DECIMAL 18 2". The last
    // flag is true only in the typekey case.
    assertEquals(new FieldDefinition("Name", "java.lang.String", "String", false, "VARCHAR", 100, 0, 0, false), field(contact, "Name"));
    assertEquals(new FieldDefinition("Balance", "java.math.BigDecimal", "BigDecimal", true, "DECIMAL", 0, 18, 2, false),
        field(contact, "Balance"));
    assertEquals(new FieldDefinition("Kind", "typekey.ContactKind", "ContactKind", true, "INTEGER", 0, 0, 0, true), field(contact, "Kind"));
    // Referrer may point at a Contact or a Company, so both targets appear in one key.
    assertEquals(Set.of(fk("Referrer", "Contact", "Company")), contact.getForeignKeys());
    EntityDefinition address = entities.get(1);
    assertEquals("entity.Contact", address.getParentType());
    // Exported as Contact's child, Address has none of the links that the last test shows it
    // owning on its own.
    assertEquals(Set.of(), address.getForeignKeys());
    // One dictionary for each typelist the exported types use. TreeSet sorts the values, and the
    // expected list order is ContactKind before Rating.
    assertEquals(List.of(new Dictionary("typekey.ContactKind", "ContactKind", new TreeSet<>(Set.of("company", "person"))),
        new Dictionary("typekey.Rating", "Rating", new TreeSet<>(Set.of("high", "low")))), new ArrayList<>(schema.getDictionaries()));
  }

  @Test
  void discoverableSchemaExportFollowsForeignKeyTypes() {
    // Starting from Note, the wrapper adds each type Note's foreign keys target. Address appears
    // once under each of its parents, Contact and Company.
    Schema schema = new DiscoverableSchemaExporter(TestModel.exportConfigurer().schemaExporter()).export(NOTE);

    assertEquals(List.of("Note under null", "Contact under null", "Address under entity.Contact", "Company under null",
            "Address under entity.Company"),
        schema.getEntities().stream().map(entity -> entity.getRelativeType() + " under " + entity.getParentType()).collect(Collectors.toList()));
  }

  @Test
  void jsonPrinterNestsChildTypesUnderTheirParentAndListsDictionaries() {
    ExportConfigurer configurer = TestModel.exportConfigurer();
    // Whitelisting Contact to three fields also drops Rating, so only the ContactKind dictionary
    // is printed at the end.
    configurer.registerWhiteListConverter(CONTACT, Set.of("Name", "Balance", "Kind"));
    JsonPrinter printer = new JsonPrinter(configurer.schemaExporter().export(List.of(NOTE, CONTACT)));

    // Each field prints as "type nullability SQL type", then the length for VARCHAR or the
    // precision and scale for DECIMAL. A foreign key prints as "[targets] FK". A child type nests
    // inside its parent's object.
    assertEquals("{\"Note\":{\"Text\":\"java.lang.String nullable VARCHAR 1000\",\"Author\":\"[Contact, Company] FK\","
            + "\"Subject\":\"[Contact, Company] FK\"},"
            + "\"Contact\":{\"Balance\":\"java.math.BigDecimal nullable DECIMAL 18 2\",\"Kind\":\"typekey.ContactKind nullable INTEGER\","
            + "\"Name\":\"java.lang.String not_nullable VARCHAR 100\","
            + "\"Address\":{\"City\":\"java.lang.String not_nullable VARCHAR 60\"}}}",
        printer.entityDefinitionsAsString());
    assertEquals("{\"typekey.ContactKind\":[\"company\",\"person\"]}", printer.dictionariesAsString());
  }

  @Test
  void dictionaryConverterGivesOneDictionaryPerTypelistLessExcludedFields() {
    // The set names fields to skip: with Rating excluded, Company's fields give only the
    // ContactKind dictionary.
    Collection<Dictionary> dictionaries = new DictionaryConverter(Set.of("Rating")).convert(new TypeToVisit(COMPANY));

    assertEquals(List.of(new Dictionary("typekey.ContactKind", "ContactKind", new TreeSet<>(Set.of("company", "person")))),
        new ArrayList<>(dictionaries));
  }

  @Test
  void schemaForeignKeysListConcreteSubtypesLessExcludedNamesTypesAndLinksThatCanHoldTheParent() {
    // Constructed with no entries in the first set, the Author field name excluded and the Company
    // type excluded.
    EntityDefinitionConverterWithBlacklist converter = new EntityDefinitionConverterWithBlacklist(Set.of(), Set.of("Author"), Set.of(COMPANY));

    // Author is gone entirely, and Subject keeps only the Contact target because Company is
    // excluded.
    assertEquals(Set.of(fk("Subject", "Contact")), only(converter.convert(new TypeToVisit(NOTE))).getForeignKeys());
    assertEquals(Set.of(fk("Contact", "Contact"), fk("Owner", "Contact")), only(converter.convert(new TypeToVisit(ADDRESS))).getForeignKeys());
    // Visited with COMPANY as parent, both Contact-typed links are dropped because they can hold
    // that parent.
    assertEquals(Set.of(), only(converter.convert(new TypeToVisit(ADDRESS, COMPANY))).getForeignKeys());
  }
}
