/*
 * Tests the export side against TestModel. It covers per-type converters, discovery over foreign
 * keys, the graph walk, the property predicates, foreign key exclusions and field formatting. Each
 * test builds its beans in a fresh Bundle and compares whole Entity lists or reference lists, so
 * the order of entities and fields is part of what is checked.
 */
package gw.expimp.common.exporter;

import static gw.expimp.common.TestModel.ADDRESS;
import static gw.expimp.common.TestModel.COMPANY;
import static gw.expimp.common.TestModel.CONTACT;
import static gw.expimp.common.TestModel.KIND;
import static gw.expimp.common.TestModel.NOTE;
import static gw.expimp.common.TestModel.PARTY;
import static gw.expimp.common.TestModel.bean;
import static gw.expimp.common.TestModel.date;
import static gw.expimp.common.TestModel.ref;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import entity.KeyableBean;

import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.expimp.common.TestModel;
import gw.expimp.common.configurer.ExportConfigurer;
import gw.expimp.common.configurer.Registry;
import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityField;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.exporter.entity.DiscoverableEntityExporter;
import gw.expimp.common.exporter.entity.converter.ExportFieldConverter;
import gw.expimp.common.exporter.entity.converter.foreignkey.ForeignKeyCreatorWithExclusions;
import gw.expimp.common.exporter.predicate.FieldPropertyBlacklistPredicate;
import gw.expimp.common.exporter.predicate.FieldPropertyPredicate;
import gw.expimp.common.exporter.predicate.FieldPropertyWhitelistPredicate;
import gw.expimp.common.exporter.predicate.ForeignKeyPropertyPredicate;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EntityExportTest {

  /**
   * Keeps the payload's order, which follows the order the entities were given.
   */
  private static List<EntityReference> refs(EntityPayload payload) {
    return payload.getEntities().stream().map(Entity::getReference).collect(Collectors.toList());
  }

  @Test
  void exportsBeanAndChildrenWithStringFieldsParentsAndForeignKeys() {
    KeyableBean ann = TestModel.ann(new Bundle());
    KeyableBean referrer = (KeyableBean) ann.getFieldValue("Referrer");
    KeyableBean home = ((KeyableBean[]) ann.getFieldValue("Addresses"))[0];
    ExportConfigurer configurer = TestModel.exportConfigurer();
    // Active is blacklisted on Contact and only City is whitelisted on Address, so Ann keeps Name,
    // BirthDate, Balance and Kind. Rating is unset and does not appear.
    configurer.registerBlackListConverter(CONTACT, Set.of("Active"), Set.of(), Set.of());
    configurer.registerWhiteListConverter(ADDRESS, Set.of("City"));

    List<Entity> entities = new ArrayList<>(configurer.entityExporter().export(ann).getEntities());

    // Bob appears only as a Referrer foreign key, because this export follows arrays and not
    // links. The address lists no foreign key, because its link to Ann is its parent.
    assertEquals(List.of(new Entity("Contact", ann.getID().toString(),
            List.of(new EntityField("Name", "Ann"), new EntityField("BirthDate", "1990-05-17"), new EntityField("Balance", "12.50"),
                new EntityField("Kind", "person")),
            null, List.of(new ForeignKey("Referrer", ref(referrer)))),
        new Entity("Address", home.getID().toString(), List.of(new EntityField("City", "Lisbon")), ref(ann), List.of())), entities);
  }

  @Test
  void discoverableExportFollowsForeignKeysUntilNoNewReferenceAppears() {
    Bundle bundle = new Bundle();
    KeyableBean bob = bean(bundle, CONTACT, "Name", "Bob");
    KeyableBean home = bean(bundle, ADDRESS, "City", "Lisbon");
    // Ann and Bob become referrers of each other, which gives a cycle the discovery has to stop
    // on.
    KeyableBean ann = bean(bundle, CONTACT, "Name", "Ann", "Referrer", bob, "Addresses", new KeyableBean[]{home});
    bob.setFieldValue("Referrer", ann);
    KeyableBean note = bean(bundle, NOTE, "Text", "Call", "Subject", ann, "Author", bob);

    EntityPayload payload = new DiscoverableEntityExporter(TestModel.exportConfigurer().entityExporter(), bundle).export(note);

    // The note comes first, then Ann with her address as a child, then Bob, each once, even though
    // Bob is reachable from both Author and Ann's Referrer.
    assertEquals(List.of(ref(note), ref(ann), ref(home), ref(bob)), refs(payload));
  }

  @Test
  void graphWalkerReturnsEachElementOnceAndEndsOnCycles() {
    // The map holds the cycles a→b→a and c→a, and c is reachable both from a and from b.
    Map<String, List<String>> graph = Map.of("a", List.of("b", "c"), "b", List.of("c", "a"), "c", List.of("a"));
    ChildrenFinder<String> finder = graph::get;
    // One always-true condition sends every element to the same finder.
    GraphWalker<String> walker = new GraphWalker<>("a", new Registry<>(List.of(element -> true), List.of(finder)));

    List<String> visited = new ArrayList<>();
    walker.forEachRemaining(visited::add);

    // Each node is visited once, in the order it was first found, even though the cycles lead back
    // to a.
    assertEquals(List.of("a", "b", "c"), visited);
    assertFalse(walker.hasNext());
    // Once the walk is done, next returns null rather than throwing.
    assertNull(walker.next());
  }

  /**
   * Collects the names of the properties that pass the predicate, in the order the type lists
   * them.
   */
  private static List<String> names(IEntityType type, Predicate<IEntityPropertyInfo> predicate) {
    List<String> names = new ArrayList<>();
    Iterators.filter(type.getEntityProperties(), predicate).forEachRemaining(property -> names.add(property.getName()));
    return names;
  }

  @Test
  void propertyPredicatesLeaveOutDenormalizedColumnsOneToOneLinksAndListedNames() {
    // Columns and typekeys pass. The two denormalized columns, the Addresses array, the Profile
    // one-to-one link and the Referrer link do not.
    assertEquals(List.of("Name", "BirthDate", "Balance", "Active", "Kind", "Rating"), names(CONTACT, new FieldPropertyPredicate()));
    assertEquals(List.of("BirthDate", "Balance", "Active", "Kind", "Rating"),
        names(CONTACT, new FieldPropertyBlacklistPredicate(Set.of("Name"))));
    // A whitelist keeps only names that are also field properties, so Referrer and Addresses are
    // dropped.
    assertEquals(List.of("Name"), names(CONTACT, new FieldPropertyWhitelistPredicate(Set.of("Name", "Referrer", "Addresses"))));
    // Of Contact's links only Referrer counts as a foreign key; the Profile one-to-one link and
    // the Addresses array do not.
    assertEquals(List.of("Referrer"), names(CONTACT, new ForeignKeyPropertyPredicate(Set.of(), Set.of())));
    // Owner is excluded by name, which leaves Contact.
    assertEquals(List.of("Contact"), names(ADDRESS, new ForeignKeyPropertyPredicate(Set.of("Owner"), Set.of())));
    // Subject is declared as a link to PARTY, so excluding that type drops it, while Author
    // remains.
    assertEquals(List.of("Author"), names(NOTE, new ForeignKeyPropertyPredicate(Set.of(), Set.of(PARTY))));
  }

  @Test
  void foreignKeysLeaveOutExcludedNamesExcludedTypesAndTheParent() {
    Bundle bundle = new Bundle();
    KeyableBean ann = bean(bundle, CONTACT, "Name", "Ann");
    KeyableBean acme = bean(bundle, COMPANY, "Name", "Acme");
    KeyableBean home = bean(bundle, ADDRESS, "City", "Lisbon", "Contact", ann, "Owner", acme);

    // Passing Ann's reference as the parent drops the Contact link to her and leaves Owner.
    assertEquals(List.of(new ForeignKey("Owner", ref(acme))),
        new ForeignKeyCreatorWithExclusions(Set.of(), Set.of()).createFKs(home, ref(ann)));
    // With no parent, the Contact link is kept, and Owner is dropped by name.
    assertEquals(List.of(new ForeignKey("Contact", ref(ann))),
        new ForeignKeyCreatorWithExclusions(Set.of("Owner"), Set.of()).createFKs(home, null));
    // Owner is declared as a link to Contact, yet holding a Company is enough for the COMPANY
    // exclusion to drop it.
    assertEquals(List.of(new ForeignKey("Contact", ref(ann))),
        new ForeignKeyCreatorWithExclusions(Set.of(), Set.of(COMPANY)).createFKs(home, null));
  }

  @Test
  void fieldConverterWritesTypekeyCodesDatesWithThePatternAndUsesCustomConverters() {
    IType string = TypeSystem.get(String.class);
    // The converter registered for String replaces the default, which is why "Ann" comes back
    // upper case.
    ExportFieldConverter converter = ExportFieldConverter.builder()
        .withConverterForType(string, value -> value.toString().toUpperCase())
        .build();

    // A typekey is written as its code, and a date is written in year-month-day form.
    assertEquals("company", converter.convert(KIND, KIND.getTypeKey("company")));
    assertEquals("1990-05-17", converter.convert(TypeSystem.get(Date.class), date(1990, 5, 17)));
    assertEquals("ANN", converter.convert(string, "Ann"));
    // A BigDecimal is written through toString, so 1E+3 stays in exponent form and does not become
    // "1000".
    assertEquals("1E+3", converter.convert(TypeSystem.get(BigDecimal.class), new BigDecimal("1E+3")));
  }
}
