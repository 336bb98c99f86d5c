/*
 * Exercises the lookups that map a payload entity to an already stored bean: a caching wrapper,
 * lookups that go through a parent or join a parent with a foreign-key target, field-matching
 * database lookups, and a required variant that throws. Stored beans come from Bundles committed
 * inside each test and are visible to every later query, so names carry a "-lookup" suffix to
 * avoid matching beans committed elsewhere.
 */
package gw.expimp.common.importer.lookup;

import static gw.expimp.common.TestModel.ADDRESS;
import static gw.expimp.common.TestModel.COMPANY;
import static gw.expimp.common.TestModel.CONTACT;
import static gw.expimp.common.TestModel.KIND;
import static gw.expimp.common.TestModel.addressByCity;
import static gw.expimp.common.TestModel.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import entity.KeyableBean;

import gw.expimp.common.datamodel.entity.Entity;
import gw.expimp.common.datamodel.entity.EntityField;
import gw.expimp.common.datamodel.entity.EntityPayload;
import gw.expimp.common.datamodel.entity.EntityReference;
import gw.expimp.common.datamodel.entity.ForeignKey;
import gw.expimp.common.importer.lookup.cache.CacheWithStatistics;
import gw.expimp.common.importer.lookup.cache.CacheableBeanLookupFactory;
import gw.expimp.common.importer.lookup.cache.KeyableBeansCacheFactory;
import gw.expimp.common.importer.lookup.exception.BeanLookupException;
import gw.pl.persistence.core.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LookupTest {

  /**
   * Empty payload for lookups that need no other entities.
   */
  private static final EntityPayload NO_PAYLOAD = new EntityPayload(List.of());

  /**
   * Fields come as alternating name and value, e.g. ("City", "Braga") gives one field City =
   * Braga. An odd count throws ArrayIndexOutOfBoundsException on the unpaired name.
   */
  private static Entity entity(String type, String id, EntityReference parent, List<ForeignKey> foreignKeys, String... fieldsAndValues) {
    List<EntityField> fields = new ArrayList<>();
    for (int i = 0; i < fieldsAndValues.length; i += 2) {
      fields.add(new EntityField(fieldsAndValues[i], fieldsAndValues[i + 1]));
    }
    return new Entity(type, id, fields, parent, foreignKeys);
  }

  /**
   * A root Contact with no foreign keys.
   */
  private static Entity contact(String id, String... fieldsAndValues) {
    return entity("Contact", id, null, List.of(), fieldsAndValues);
  }

  /**
   * Arrays.stream throws NullPointerException if the contact has no Addresses array.
   */
  private static Stream<KeyableBean> addresses(KeyableBean contact) {
    return Arrays.stream((KeyableBean[]) contact.getFieldValue("Addresses"));
  }

  @Test
  void cachedLookupRunsTheInnerLookupOncePerReferenceAndCachesNotFound() {
    KeyableBean dora = bean(new Bundle(), CONTACT, "Name", "Dora");
    List<EntityReference> calls = new ArrayList<>();
    // The inner lookup records each call and finds a bean only for id "1". Dora is never
    // committed; she is returned directly.
    CacheableBeanLookupFactory factory = new CacheableBeanLookupFactory(cache -> (entity, payload) -> {
      calls.add(entity.getReference());
      return entity.getId().equals("1") ? Optional.of(dora) : Optional.empty();
    });
    Entity found = contact("1");
    Entity absent = contact("2");
    BeanLookup lookup = factory.create(KeyableBeansCacheFactory.DEFAULT.create());

    // Two rounds, yet the inner lookup runs once per reference, so even the not-found answer is
    // cached.
    for (int i = 0; i < 2; i++) {
      assertEquals(Optional.of(dora), lookup.find(found, NO_PAYLOAD));
      assertEquals(Optional.empty(), lookup.find(absent, NO_PAYLOAD));
    }
    assertEquals(List.of(found.getReference(), absent.getReference()), calls);

    // A new cache gives a new lookup. The first of four finds is a miss and the other three are
    // hits (3). The single absent find is a miss (0) that is still stored, and the inner calls
    // grow by two to 4.
    CacheWithStatistics statistics = new CacheWithStatistics();
    BeanLookup countedLookup = factory.create(statistics);
    for (int i = 0; i < 4; i++) {
      countedLookup.find(found, NO_PAYLOAD);
    }
    countedLookup.find(absent, NO_PAYLOAD);
    assertEquals(List.of(3, 0, true), List.of(statistics.hits(found.getReference()), statistics.hits(absent.getReference()),
        statistics.contains(absent.getReference())));
    assertEquals(4, calls.size());
  }

  @Test
  void childAndJoiningLookupsFindABeanThroughItsParent() {
    Bundle store = new Bundle();
    // Frank owns the Braga address, which sits in Erin's Addresses.
    KeyableBean frank = bean(store, CONTACT, "Name", "Frank-lookup");
    KeyableBean braga = bean(store, ADDRESS, "City", "Braga", "Owner", frank);
    bean(store, CONTACT, "Name", "Erin-lookup", "Addresses", new KeyableBean[]{braga});
    store.commit();
    EntityReference erinReference = new EntityReference("Contact", "e");
    EntityReference frankReference = new EntityReference("Contact", "f");
    // a has Erin as parent and Frank as Owner. orphan's parent, Nobody, is never stored.
    Entity address = entity("Address", "a", erinReference, List.of(new ForeignKey("Owner", frankReference)), "City", "Braga");
    Entity orphan = entity("Address", "o", new EntityReference("Contact", "n"), List.of(), "City", "Braga");
    EntityPayload payload = new EntityPayload(List.of(contact("e", "Name", "Erin-lookup"), contact("f", "Name", "Frank-lookup"),
        contact("n", "Name", "Nobody-lookup"), address, orphan));
    BeanLookup contactByName = new LoadBeanByFieldNameFromDatabase("Name");
    BeanLookup addressByCity = addressByCity(contactByName);
    // Finds the parent and the Owner target with the two lookups, then picks the parent's address
    // whose Owner is that exact bean (identity, not equals).
    BeanLookup addressByOwner = new JoiningEntityLookup<KeyableBean, KeyableBean>(contactByName, contactByName, "Owner") {
      @Override
      protected KeyableBean findJoinBetweenParentAndFk(KeyableBean contact, KeyableBean owner) {
        return addresses(contact).filter(bean -> bean.getFieldValue("Owner") == owner).findFirst().orElse(null);
      }
    };

    assertEquals(Optional.of(braga), addressByCity.find(address, payload));
    assertEquals(Optional.of(braga), addressByOwner.find(address, payload));
    assertEquals(Optional.empty(), addressByCity.find(orphan, payload));
    // orphan has no Owner key, and the message names the key and the entity type.
    assertEquals("ForeignKey with name 'Owner' does not exist in entity 'Address'",
        assertThrows(BeanLookupException.class, () -> addressByOwner.find(orphan, payload)).getMessage());
  }

  @Test
  void fieldLookupMatchesEveryGivenFieldOfTheExactTypeAndGivesEmptyOnSeveralMatches() {
    Bundle store = new Bundle();
    // Two Twins are stored, only one with Kind. A Contact and a Company share the name Gina.
    bean(store, CONTACT, "Name", "Twin-lookup");
    KeyableBean person = bean(store, CONTACT, "Name", "Twin-lookup", "Kind", KIND.getTypeKey("person"));
    KeyableBean gina = bean(store, CONTACT, "Name", "Gina-lookup");
    bean(store, COMPANY, "Name", "Gina-lookup");
    store.commit();
    LoadBeanByFieldNameFromDatabase byNameAndKind = new LoadBeanByFieldNameFromDatabase("Name", "Kind");

    // Only Name is given, and both Twins match, so the result is empty.
    assertEquals(Optional.empty(), byNameAndKind.find(contact("1", "Name", "Twin-lookup"), NO_PAYLOAD));
    assertEquals(Optional.of(person), byNameAndKind.find(contact("1", "Name", "Twin-lookup", "Kind", "person"), NO_PAYLOAD));
    // Only the Contact Gina counts, because the match is on the exact type and the Company is
    // excluded.
    assertEquals(Optional.of(gina), byNameAndKind.find(contact("1", "Name", "Gina-lookup"), NO_PAYLOAD));
    // The entity carries neither Name nor Kind, so the result is empty.
    assertEquals(Optional.empty(), byNameAndKind.find(contact("1", "Balance", "7"), NO_PAYLOAD));
    // Nickname is not a Contact field, so the lookup throws.
    assertThrows(BeanLookupException.class, () -> new LoadBeanByFieldNameFromDatabase("Nickname").find(contact("1", "Nickname", "G"), NO_PAYLOAD));
  }

  @Test
  void requiredLookupThrowsOnAMissingFieldOrWhenNoBeanIsFound() {
    // Unlike the plain lookup, this variant throws when the entity lacks the field or when no bean
    // is found.
    LoadRequiredBeanByFieldNameFromDatabase byName = new LoadRequiredBeanByFieldNameFromDatabase("Name");

    assertEquals("Entity 'Contact' with id '1' does not contain 'Name' entity field",
        assertThrows(BeanLookupException.class, () -> byName.find(contact("1", "Balance", "7"), NO_PAYLOAD)).getMessage());
    assertEquals("Cannot find bean 'Contact' that has 'Name' equal to 'Nobody-lookup'",
        assertThrows(BeanLookupException.class, () -> byName.find(contact("1", "Name", "Nobody-lookup"), NO_PAYLOAD)).getMessage());
  }
}
